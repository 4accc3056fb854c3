package oracle.sysman.eml.webapp.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import oracle.sysman.emSDK.model.table.RowContextInfo;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Row data for one OC4J target in the end-to-end configuration table: collection settings, agent
 * and OC4J versions, and per-application e2e state. j2ee_apps holds the apps with their e2e flags,
 * and enabledJ2eeArr holds the current selection as j2ee target names. The *Cache fields hold the
 * snapshot used by resetValues and hasChanged.
 */
public class E2EConfigInfo implements RowContextInfo {

  private static final String OC4J_VERSION_11G_AND_ABOVE = "11.+";
  private static final String OC4J_VERSION_1013 = "10.1.3";
  private static final String OC4J_VERSION_10131_AND_GREATER = "10.1.3.1+";
  private static final String OC4J_VERSION_1012_AND_LOWER = "10.1.2-";
  private static final Log4jLogger m_log = Log4jLogger.getInstance("console.csm.target"); 
   
  private static final String OC4J_TRACING_PROPERTIES_PAGE = "/ias/oc4j/tracingProperties";
  private static final String OC4J_TRACING_PROPERTIES_PAGE_10131 = "/console/ias/cluster/groups/svrproperty/tracingProps";
  private static final String DELIMITER = ",";// used for parsing a comma delimited string
  public static final String REMOTE_MONITORING = "REMOTE";// Used to identify remote monitoring

  private String componentType;
  private String oc4j_targetName; // represents a UNIQUE ID of the OC4j.
  private String oc4j_targetDisplayName; // represents the name of the OC4j.
  private String oc4j_targetTypeDisplayName;
  private String emd_url;
  private String iasName;
  private String iasStandAloneUrl;
  private boolean collectionEnabled;
  private int collectionFreq;
  private boolean agentStatus;
  private String agentVersion;
  private String oc4jVersionCategory;
  private String oc4jVersion;
  private String destLink;
  private boolean remotelyMonitored;
  private String proxyAgentName;
  private String[] j2eeTargetArr;
  private String[] enabledJ2eeArr; 
  /**
   * Stays null until addJ2eeApp stores an app, which happens only for agents of version 11 or
   * above.
   */
  private HashMap<String, J2eeApp> j2ee_apps; // j2ee apps keyed by their j2ee target name.
  private int collectionFreqCache;
  private boolean collectionEnabledCache;
  private boolean agent11GAndAbove = false;
  
  void setComponentType(String comp)
  {
    componentType = comp;
  }
  
  /**
   * Gets the context name represented by this RowContextInfo. This is used as
   * part of the context URL parameters that are passed
   * to the destination page. If this method returns null, default context info
   * is used.
   *
   * @see                   #getContextType
   * @return                Name of the context as a String.
   */
  @Override
  public String getContextName()
  {
    return oc4j_targetName;
  }

  /**
   * Gets the context type represented by this RowContextInfo. This is used as
   * part of the context URL parameters that are passed
   * to the destination page. If this method returns null, default context info
   * is used.
   *
   * @see                   #getContextName
   * @return                Type of the context as a String.
   */
  @Override
  public String getContextType()
  {
    return componentType;
  }
  
  public void setOc4j_targetName(String oc4j_targetName)
  {
    this.oc4j_targetName = oc4j_targetName;
  }
  public String getOc4j_targetName()
  {
    return oc4j_targetName;
  }
  public void setOc4j_targetDisplayName(String oc4j_targetDisplayName)
  {
    this.oc4j_targetDisplayName = oc4j_targetDisplayName;
  }
  public String getOc4j_targetDisplayName()
  {
    return oc4j_targetDisplayName;
  }
  public void setOc4j_targetTypeDisplayName(String oc4j_targetTypeDisplayName)
  {
    this.oc4j_targetTypeDisplayName = oc4j_targetTypeDisplayName;
  }
  public String getOc4j_targetTypeDisplayName()
  {
    return oc4j_targetTypeDisplayName;
  }
  public void setEmd_url(String emd_url)
  {
    this.emd_url = emd_url;
  }
  public String getEmd_url()
  {
    return emd_url;
  }
  public void setIasName(String iasName)
  {
    this.iasName = iasName;
  }
  public String getIasName()
  {
    
    return iasName;
  }
  public void setCollectionEnabled(boolean collectionEnabled)
  {
    this.collectionEnabled = collectionEnabled;
  }
  public boolean isCollectionEnabled()
  {
    return collectionEnabled;
  }
  public void setCollectionFreq(int collectionFreq)
  {
    this.collectionFreq = collectionFreq;
  }
  public int getCollectionFreq()
  {
    return collectionFreq;
  }
  public void setAgentStatus(boolean agentStatus)
  {
    this.agentStatus = agentStatus;
  }
  public boolean isAgentStatus()
  {
    return agentStatus;
  }

  public String[] getEnabledJ2eeArr()
  {
    
    if (enabledJ2eeArr != null && m_log.isDebugEnabled())
        m_log.debug("E2ECONFIGINFO-getEnabledJ2eeArr:"+enabledJ2eeArr.length);
    return enabledJ2eeArr;
  }
  public void setJ2eeTargetArr(String[] j2eeTargetArr)
  {
    this.j2eeTargetArr = j2eeTargetArr;
  }
  public String[] getJ2eeTargetArr()
  {
    if (j2eeTargetArr != null && m_log.isDebugEnabled())
        m_log.debug("E2ECONFIGINFO-getJ2eeTargetArr:"+j2eeTargetArr.length);
   
    return j2eeTargetArr;    
  }


  public void setOc4jVersion(String version)
  {
    oc4jVersion = version;    
    if (is11GVersionAndAbove(version))
      oc4jVersionCategory =  OC4J_VERSION_11G_AND_ABOVE;
    else if ("10.1.3.0".equals(version) || "10.1.3".equals(version))
      oc4jVersionCategory =   OC4J_VERSION_1013;
    else if (version.startsWith("10.1.1") || 
              version.startsWith("10.1.2") ||
              version.startsWith("10.1.0") ||
              version.startsWith("10.0") || 
              version.startsWith("9."))
      oc4jVersionCategory =   OC4J_VERSION_1012_AND_LOWER;
    else
      oc4jVersionCategory =   OC4J_VERSION_10131_AND_GREATER;
    
  }
  
  
  public void setProxyAgentName(String proxyAgentName)
  {
    this.proxyAgentName = proxyAgentName;
  }
  
  public String getProxyAgentName()
  {
    return proxyAgentName;
  }
  
  public String getOc4jVersion()
  {
    return oc4jVersion;
  }
  
  public String getOc4jVersionCategory()
  {
    return oc4jVersionCategory;
  }
  
  public void setRemotelyMonitored(boolean remotelyMonitored)
  {
    this.remotelyMonitored = remotelyMonitored;
  }
  public boolean isRemotelyMonitored()
  {
    return remotelyMonitored;
  }
  public void setAgentVersion(String agentVersion)
  {
    // A null version is ignored, keeping the previous version and 11g flag.
    if (agentVersion != null)
    {
      this.agentVersion = agentVersion;
      agent11GAndAbove = is11GVersionAndAbove(agentVersion);
    }
    
  }
  public String getAgentVersion()
  {
    return agentVersion;
  }
  
  /**
   * Convenience method to store the enabled j2ee app info for an OC4J target
   * 
   * @param enabledJ2eeArr
   */
  public void setEnabledJ2eeArr(String[] enabledJ2eeArr)
  {
    this.enabledJ2eeArr = enabledJ2eeArr;    
  }
  
  public void setDestLink(String destLink)
  {
    this.destLink = destLink;
  }
  public String getDestLink()
  {
    return destLink;
  }
  
  /**
   * Convenience method to get the component type from RowContextInfo.
   * The component type for the given config info is set by
   * setComponentType.
   */
  public String getComponentType()
  {
    // set by setComponentType
    return componentType;
  }


  public void setIasStandAloneUrl(String iasStandAloneUrl)
  {
    this.iasStandAloneUrl = iasStandAloneUrl;
  }


  public String getIasStandAloneUrl()
  {
    return iasStandAloneUrl;
  }
  
  public boolean isAgent11GAndAbove()
  {
    return agent11GAndAbove;
  }
  
  public boolean isE2EEnabled(String appName)
  {
    // The map key is the j2ee target name, and it must be present in the cached apps.
    J2eeApp app = j2ee_apps.get(appName);
    if (app.e2eEnabled)
      return true;
    else return false;
  }

  public void addJ2eeApp(String targetName, String appName, boolean e2eEnabled)
  {
      // Calls are ignored for agents below 11. A repeated target name replaces the earlier entry.
      if (agentVersion == null || !agent11GAndAbove) {
          return;
      }
      if(j2ee_apps == null)
      {
          j2ee_apps = new HashMap<>();
      }
    j2ee_apps.put(targetName, new J2eeApp(targetName, appName, e2eEnabled));
  }
  
  //sets all the apps passed in as a comma delimited string, to be enabled. 
  void updateE2eEnabled(String appList)
  {
    // "ALL" enables every cached app. Any other value is a comma-separated list of application
    // names, not target names: "a,b" enables apps a and b. Tokens are not trimmed, and names with
    // no matching app are ignored.
    if (appList.equals("ALL"))
    {
      Iterator iter = j2ee_apps.values().iterator();
      J2eeApp app;
      while (iter.hasNext())
      {
        app = (J2eeApp)iter.next();
        app.e2eEnabled = true;
      }
    }
    else
    {
      String appName;
      StringTokenizer tokenizer = new StringTokenizer(appList, DELIMITER);
      int noOfApps = tokenizer.countTokens();
    
      for (int i=0; i< noOfApps; i++)
      {
        appName = tokenizer.nextToken();
        updateE2eEnabled(appName, true);
      }
    }
  }
  
  //Set the appNme passed in to the enabled true or false
  void updateE2eEnabled(String appName, boolean e2eEnabled)
  {
    // Only the first app found with this name is changed, and iteration follows HashMap order.
    Iterator iter = j2ee_apps.values().iterator();
    J2eeApp app;
    while (iter.hasNext())
    {
      app = (J2eeApp)iter.next();
      if (app.appName.equals(appName))
      {
        app.e2eEnabled = e2eEnabled;
        return;
      }
    }
  }
  
  String getEnabledAppStr()
  {
    String[] enabledTargetList = getEnabledJ2eeArr();
    return getEnabledAppStr(enabledTargetList);
  }
  
  /**
   * Converts the passed list into a comma delimited string of application name. 
   * The list is a list of j2ee target names, which is then converted using the 
   * configuration info cache into application names.
   */
  protected String getEnabledAppStr(String[] enabledTargetList) 
  {
    //Generate the enabled applications arr from the enabledJ2eeArr.
    StringBuffer buffer = new StringBuffer(30);
    // Every entry must be a key in j2ee_apps. Targets t1 and t2 holding apps x and y give "x,y". A
    // null or empty list returns null, not an empty string.
    if (enabledTargetList != null && enabledTargetList.length != 0)
    {
      int i = 0;
      J2eeApp app = j2ee_apps.get(enabledTargetList[i++]);
      buffer.append(app.appName);
      while (i<enabledTargetList.length)
      {
        buffer.append(",");
        app = j2ee_apps.get(enabledTargetList[i++]);
        buffer.append(app.appName);
      }
      return buffer.toString();
    }
    return null;
  }
  
  /**
   * Refreshes enabledJ2eeArr from the e2e enabled state of the
   * cached j2ee apps.
   *
   */
   void refreshSelectedArr()
   {
     // Nothing is done for agents below 11 or when no apps are cached, so enabledJ2eeArr keeps its
     // value.
     if (!agent11GAndAbove || j2ee_apps == null)
      return;  
    ArrayList tempList = new ArrayList();
     Iterator iter = j2ee_apps.values().iterator();
     J2eeApp app;
     while (iter.hasNext())
     {
       app = (J2eeApp)iter.next();
       if (app.e2eEnabled)
       {
         tempList.add(app.targetName);
       }
     }
     // Rebuilt from the app flags, so any selection set since the last cacheValues is replaced.
     // Order follows HashMap iteration.
     enabledJ2eeArr = (String[])tempList.toArray(new String[tempList.size()]); 
    if (enabledJ2eeArr != null)
        m_log.debug("E2ECONFIGINFO-refreshSelectedArr:"+enabledJ2eeArr.length);
   }  
  
  /**
   * Refreshes j2eeTargetArr from the target names of the
   * cached j2ee apps.
   *
   */
   void refreshJ2eeTargetArr()
   {
    if (!agent11GAndAbove)
      return;
    
     if (j2ee_apps != null)
     {
       ArrayList tempList = new ArrayList();
       Iterator iter = j2ee_apps.keySet().iterator();
       while (iter.hasNext())
       {
           tempList.add((String)iter.next());
       }
       j2eeTargetArr = (String[])tempList.toArray(new String[tempList.size()]);
     }
    
   }
   /**
    * Caches values that need to be saved off 
    * for reference
    *
    */
   void cacheValues()
   {
     //Cache the Freq and collectionEnabled values
     cacheCollectionProps();
     // Collection settings are cached for every agent, but app flags only for 11 or above with
     // cached apps.
     if (!agent11GAndAbove || j2ee_apps == null)
      return;  
     // Cache the enabledJ2eeArr values into the e2e enabled state of the apps
     Iterator iter = j2ee_apps.values().iterator();
     J2eeApp app;
     while (iter.hasNext())
     {
       app = (J2eeApp)iter.next();
       // All flags are cleared and then only the selected targets are set. The flags then mirror
       // enabledJ2eeArr and become the snapshot for hasChanged and resetValues.
       app.e2eEnabled = false;
     }
     
     if (enabledJ2eeArr != null)
       for (int i=0; i< enabledJ2eeArr.length; i++)
       {
         // Each selected target must be a key in j2ee_apps.
         app = j2ee_apps.get(enabledJ2eeArr[i]);
         app.e2eEnabled = true;
     }
     
   }
   
   /*
    * cache collection info so that when new values are set
    * the old value can be saved off
    */
   void cacheCollectionProps()
   {
     collectionEnabledCache = collectionEnabled;
     collectionFreqCache = collectionFreq;
   }
   
   /**
    * Resets all task values to the previous cached values
    *
    */
   void resetValues()
   {
     // Restores the collection settings and rebuilds the selection from the flags saved by
     // cacheValues.
     collectionEnabled = collectionEnabledCache;
     collectionFreq = collectionFreqCache;
     refreshSelectedArr();
   }
   
   boolean hasChanged()
   {
     
     // Compares current values with the snapshot from cacheValues.
     if (collectionEnabled != collectionEnabledCache)
     {
      return true;
     }
     if (collectionFreq != collectionFreqCache)
     {
      return true;
     }
     //No apps to compare against
     
     if (j2ee_apps == null || j2ee_apps.size() == 0 )
     {
        return false;
     }
     int oldEnabledCount = 0;
     Iterator oldIter = j2ee_apps.values().iterator();
     while (oldIter.hasNext())
       if (((J2eeApp)oldIter.next()).e2eEnabled)
         oldEnabledCount++;
     //Check to see if new target  selection == null
     
     if (enabledJ2eeArr == null || enabledJ2eeArr.length == 0)
     {
        return oldEnabledCount > 0;
     }
     
     // check that the old one has as many enabled apps as the new one.
     if (oldEnabledCount != enabledJ2eeArr.length)
     {
      return true;
     }
     // check if the foreach arr element in the new one exists in the old one.
     for (int i=0; i< enabledJ2eeArr.length; i++)
     {
       J2eeApp app = j2ee_apps.get(enabledJ2eeArr[i]);
       if (!app.e2eEnabled)
       {
        return true;
       }
     }
         
     return false;
   }
   
    /** Checks if the given OC4J's version is 11g or above
      * Refer OC4J_VERSION_11G_AND_ABOVE
      */
    protected static boolean is11GVersionAndAbove(String version)
    {
      // The major version is the text before the first dot: "11.1.1" gives 11 and "10.1.3" gives
      // 10. A non-numeric prefix returns false. A version with no dot, or null, throws, since this
      // line is outside the try.
      String majorVer = version.substring(0,version.indexOf('.'));
      try
      {
        int majorVerInt = Integer.parseInt(majorVer);      
        if(majorVerInt < 11)
          return false;      
        return true;
      }
      //In case an exception occurs parsing pre-11g versions will not have 
      //11. or above understood hence safely return false.
      catch (Exception e)
      { 
        return false;
      }      
    }
    
    protected void enableE2EForAllApps()
    {
      if (j2ee_apps != null)
        {
            Iterator iter = j2ee_apps.values().iterator();
            J2eeApp app;
            while (iter.hasNext())
            {
                app = (J2eeApp)iter.next();
                app.e2eEnabled = true;
            }
        }
    }
   
  class J2eeApp 
  {
    String targetName;
    String appName;
    boolean e2eEnabled;
    
    J2eeApp(String targetName, String appName, boolean e2eEnabled)
    {
      this.targetName = targetName;
      this.appName = appName;
      this.e2eEnabled = e2eEnabled;
    }
    
    
  }
  
}
