/*
 * Backs the configuration page for the collection items (chronos_collection_set or
 * e2eme_collection_set) that a web application's OC4J or web server components, or its Forms
 * targets, have on their agents. It shows for each component whether the item is scheduled and at
 * what interval, and lets the user schedule or unschedule it. The constructor loads one HashMap
 * per target into dataArray and builds an HGrid tree from it. OC4J rows come from E2EConfigModel;
 * other components come from PL/SQL cursors followed by a query to each agent. Posted edits are
 * merged into parsedArray by parseReturnVals and marked with actions by verifyChanges. They are
 * listed by populateConfirmTable and sent to the agents by handleConfirmEvent. Between events the
 * arrays, refresh time, start row and Forms table are kept in a session array, which each handler
 * restores before use.
 */
package oracle.sysman.eml.webapp.data;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.beans.table.SingleSelectionBean;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ListDataObjectList;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.cabo.ui.data.tree.ClientStateHGridDataProxy;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.NoSuchTargetException;
import oracle.sysman.emSDK.emd.comm.SetCollectionException;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.IntervalSchedule;
import oracle.sysman.emSDK.emd.dtd.ItemProperty;
import oracle.sysman.emSDK.emd.dtd.MetricColl;
import oracle.sysman.emSDK.emd.dtd.Schedule;
import oracle.sysman.emSDK.license.LicenseUtil;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.util.mtrx.MetricUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.emSDK.view.util.AdfUtil;
import oracle.sysman.eml.chronos.admin.MetaDataException;
import oracle.sysman.eml.chronos.admin.MetaDataUtil;
import oracle.sysman.eml.formsapp.FormsappUtil;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;
import oracle.sysman.eml.gensvc.util.ServiceConfigUtil;
import oracle.sysman.eml.mntr.target.TargetUtil;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.NamedStringComparator;
import oracle.sysman.eml.webapp.WebappConstants;
import oracle.sysman.eml.webapp.WebappMsg;
import oracle.sysman.eml.webapp.WebappStr;
import oracle.sysman.resources.eml.formsapp.FormsappStr;
import oracle.sysman.resources.eml.gensvc.GensvcResourceBundle;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.SAXException;

public class WebappE2EConfig implements WebappConstants
{
  private static final Log4jLogger m_log =
    Log4jLogger.getInstance("console.csm.target");

  /**
   * Each PL/SQL block is bound by position. The callers register the OUT parameters in this order
   * and then read them back from last to first by decrementing the bind index.
   */
  private static final String GET_WEBAPP_CONFIG_DATA =
    "BEGIN  emd_mntr_website.getWebappConfigData(?, ?, ?, ?, ?, ?, ?);END;";

  private static final String GET_FORMS_CONFIG_DATA =
    "BEGIN  emd_mntr_website.getFormsConfigData(?, ?, ?, ?, ?, ?, ?);END;";

  private static final String GET_FORMS_TARGETS =
    "BEGIN  emd_mntr_website.getFormsTargetsForEUM(?, ?, ?, ?, ?);END;";

  private static final String GET_TARGET_PROPS =
    "BEGIN  emd_mntr_website.getTargetProperties(?, ?, ?, ?, ?, ?);END;";

  /**
   * Values that verifyChanges stores under ACTION in a target map. applyChanges and
   * populateConfirmTable branch on them, and a map without ACTION has nothing to apply.
   */
  private static final String ACTION        = "action";
  private static final String STOP          = "stop";
  private static final String START         = "start";
  private static final String MODIFY        = "modify";

  /**
   * Separator in posted field names such as e2eConfig:freq:3, which join the table name, the
   * column key and the HGrid row index.
   */
  private static final String COL = ":";

  /**
   * WebappMsg bundle in the request locale. The constructor sets it, and throwErr, verifyChanges
   * and the header getters need it, so none of them may run before the constructor has set it.
   */
  private ResourceBundle bundle = null;
  /**
   * Confirm table built by populateConfirmTable. The sort and navigation handlers and the range
   * getters also read it, and the getters fall back to 1 or 0 while it is null.
   */
  private GenDataObjectList tableData = null;

  /**
   * Root of the HGrid. Each ungrouped target and each group gets one top-level child, and grouped
   * targets sit under their group's node in a nodes list.
   */
  private DictionaryData hgridData = null;
  /**
   * One-based position of the selected HGrid node. populateTableData resets it to the first
   * top-level node, and getSelectedNode overwrites it from the request.
   */
  private int selectedHGridIndex = 1;
  /**
   * Maps HGrid indexes to tree nodes in getTreeNodeWithIndex. populateTableData installs a new
   * proxy on each rebuild, so it must run before any index is resolved.
   */
  private ClientStateHGridDataProxy proxy;

  private ListDataObjectList configSteps = null;
  private String instructHeader = null;
  private String instructLeadIn;
  private String configTip;
  private String oc4j1013Tip;
  private String component = null;
  private Webapp webapp = null;
  private String editComponentsLink = null;
  
  /**
   * Maps each target name to its row map, as returned by getDBData or retrieveDBData. A later
   * duplicate name replaces the earlier entry.
   */
  private HashMap dataMap = null;  
  
  /**
   * Values of dataMap as an array. Its order is the row order that parsedArray follows, and
   * sortNameColumn reorders it.
   */
  private Object[] dataArray = null;
  
  /**
   * One row per dataArray entry with the page's edited values: [0] Boolean collect flag, [1]
   * frequency string, [2] String[] of selected applications or null. Null means nothing has been
   * edited yet, and populateTableData then shows the stored values.
   */
  private Object[][] parsedArray = null;
    
  private E2EConfigModel e2eModel = null;
  /**
   * True once any agent could not be reached or did not know the target, whether during loading or
   * while starting or stopping a collection.
   */
  private boolean oneAgentDown = false;

  private String contextPath = null;
  private String reloadDest = null;
  private String cancelDest = null;
  /**
   * Message shown to the user. Validation problems and agent failures are reported only by setting
   * it, and handleApplyEvent clears it first.
   */
  private String error = null;
  private String confirmed = null;
  /**
   * String flag read by the page. It is true while the confirm table is shown, and throwErr and a
   * confirmed apply reset it.
   */
  private String needConf = Boolean.FALSE.toString();
  private String refreshTime = null;
  private String confConfigChange;
  private String tableHeader;
  private String configURL;
  private String enableURL;
  private String disableURL;
  private String configFormsURL;
  private String configButtonTxt;
  
  /**
   * Rows per page of the main table and of the confirm table.
   */
  private int BLOCK_SIZE = 10;
  private int CONFIRM_BLOCK_SIZE = 25;

  private String targetNameSortable = null;
  
  private static String VERSION_STR = "version";
  private static String V_10_1_3_STR = "10.1.3";
  
  /**
   * Static, so it is shared by all instances and holds whatever the last
   * convertObjectDataToHashMapForUIX call left. That value is "true" unless some OC4J had a
   * version category other than 10.1.3.
   */
  private static String    loggingDisabledBind;
  /**
   * Also static. The same conversion sets it to "true" when any OC4J has the 10.1.3 version
   * category.
   */
  private static String    display1013Tip;

  /**
   * Version categories compared with E2EConfigInfo.getOc4jVersionCategory. A 10.1.3 row is
   * disabled, the other two choose the tracing page of the configure link, and any other category
   * gets the faces-based page.
   */
  private static String OC4J_VERSION_1013 = "10.1.3";
  private static String OC4J_VERSION_10131_AND_GREATER = "10.1.3.1+";
  private static String OC4J_VERSION_1012_AND_LOWER = "10.1.2-";

  /**
   * Static and so shared across instances. The constructor resets and recomputes it before
   * loading, and the static retrieveDBData reads it to choose between the Forms and the webapp
   * PL/SQL call.
   */
  private static boolean isFormsApp = false;
  private GenDataObjectList formsTableData = null;
  
  private int FORMS_BLOCK_SIZE = 10;
  

  private String formsNameSortable = null;
  
  private boolean displayAppsCols = false;
  /**
   * Disable flags for the configure, enable and disable buttons, kept as strings and recomputed by
   * updateButtons for the selected node.
   */
  private String disabledConfButton = "false";
  private String disabledEnableButton = "false";
  private String disabledDisableButton = "false";

  private static final String ORACLE_EMD_COMPONENT_TYPE = "oracle_emd";
  private static final String TARGET_NAME_KEY           = "targetName";
  private static final String TARGET_TYPE_KEY           = "targetType";
  private static final String TARGET_GUID_KEY           = "targetGUID";
  private static final String ORACLE_HOME_TARGET_PROP_KEY = "OracleHome";  
  private static final String ORACLE_HOME_COLLECTION_PROP_KEY = "oracleHome";
  private static final String ORACLE_INSTANCE_KEY       = "OracleInstance";
  private static final String VERSION_CATEGORY_KEY      = "VersionCategory";
  private static final String DISPLAY_NAME_KEY          = "displayName";
  
  /**
   * Target properties read from the repository for a proxy-monitored web server before its
   * collection item is built.
   */
  private static final String[] CHRONOS_TARGET_PROPS =
  {
    "logFileDir", "pageidparams", "logFileName", "optionalProps"
  };

  /**
   * Item properties copied onto the chronos_collection metric of a remote collection. A key
   * missing from the fetched map is written as an empty string.
   */
  private static final String[] REMOTE_CHRONOS_COLLECTION_USER_PROPS =
  {
    "logFileDir", "pageidparams", "logFileName", "optionalProps", TARGET_NAME_KEY, 
    TARGET_TYPE_KEY, TARGET_GUID_KEY 
  };
  
  /**
   * Item properties copied onto the chronos_run metric of a remote collection.
   */
  private static final String[] REMOTE_CHRONOS_RUN_USER_PROPS =
  {
    "optionalProps", TARGET_NAME_KEY, TARGET_TYPE_KEY, 
    TARGET_GUID_KEY 
  };

  /**
   * OC4J properties read by startCollection. OracleHome is copied to the oracleHome key,
   * OracleInstance gives the trace directory, and VersionCategory decides whether that directory
   * is set.
   */
  private static final String [] OC4J_TARGET_PROPS =
  {
    ORACLE_HOME_TARGET_PROP_KEY, ORACLE_INSTANCE_KEY, VERSION_CATEGORY_KEY
  };

  /**
   * Item properties for the oc4j_aggregate metric when the OC4J is monitored through a proxy
   * agent.
   */
  private static final String [] REMOTE_OC4J_COLLECTION_USER_PROPS =
  {
    TARGET_NAME_KEY, TARGET_TYPE_KEY, TARGET_GUID_KEY, ORACLE_HOME_COLLECTION_PROP_KEY 
  };

  /**
   * Paths for the OC4J configure link in populateTableData. The first two are appended to the
   * standalone console URL, and the third to the faces URI.
   */
  private static final String OC4J_TRACING_PROPERTIES_PAGE =
                                         "/ias/oc4j/tracingProperties";
  private static final String OC4J_TRACING_PROPERTIES_PAGE_10131 =
    "/console/ias/cluster/groups/svrproperty/tracingProps";
  private static final String OC4J_TRACING_PROPERTIES_PAGE_11 =
    "/as/oc4j/admin/serverProperties";

  private static final String WEBCACHE_CONFIGURATION_PAGE =
                                         "/ias/webCache/admin";

  private static final String FORMS_SERVER_CONFIG_PAGE =
                                         "/forms/configSections";
  public static final String E2E_CONFIG             = "e2eConfig";
  public static final String TARGET                 = "target";
  public static final String TARGET_DISP            = "targetDisplay";
  public static final String PROXY_AGENT_TGT_NAME   = "proxyAgentTargetName";
  public static final String DISABLED_BIND          = "selectionBind";
  public static final String OC4J_VERSION           = "oc4jVersion";
  public static final String TARGET_TYPE_DISP       = "targetTypeDisplay";
  public static final String TARGET_VERSION         = "version";
  public static final String MAS_GROUP_TGT          = "masGroupTgt";
  public static final String MAS_GROUP_MEMBER       = "masGroupMember";
  public static final String MAS_GROUP_TYPE_DISP    = "masGroupTypeDisplay";
  public static final String SYNCHRONIZED_GROUP     = "synchronizedGroup";
  public static final String COLLECTION_CHECKBOX_ENABLED = "checkboxEnabled";
  public static final String SINGLE_SELECTION_DISABLED = "singleSelectionDisabled";

  public static final String TARGET_LINK            = "targetLink";

  public static final String FORMS_STATUS_CODE      = "formsStatusCode";

  public static final String COMP_TYPE              = "compType";
  public static final String COMP_TYPE_DISP         = "compTypeDisp";
  public static final String OC4J_NAME_ONLY         = "oc4jNameOnly";
  
  public static final String APPLY_EVENT            = "apply";

  public static final String EMD_URL                = "emdUrl";
  public static final String IAS_NAME               = "iasName";
  public static final String COLLECT                = "collect";
  public static final String FREQ                   = "freq";
  public static final String CONFIG_LINK            ="configLink";
  public static final String ENABLE_LINK            ="enableLink";
  public static final String DISABLE_LINK           = "disableLink";
  public static final String CONFIG_LINK_DISABLED   = "configLinkDisabled";
  public static final String EBS_CONFIG_URL         = "ebsConfigURL";
  public static final String OPEN_NEW_WINDOW        = "openNewWindow";

  public final static String TABLE_NAME             = "e2eConfig";
  public final static String FORMS_TABLE_NAME       = "formsConfig";

  public static final String DENIED_PRIV            = "noPriv";
  public static final String NO_LICENSE             = "noLicense";
  public static final String AGENT_DOWN             = "agentStat";
  public static final String AGENT_GREY             = "agentGrey";
  public static final String STATUS_ICON            = "statusIcon";
  public static final String STATUS_DESC            = "statusDesc";
  
  /**
   * Base collection names. For a proxy-monitored target the name is extended to
   * base_compType_targetName, for example chronos_collection_set_oracle_apache_web1, so that items
   * for different targets on one proxy agent get different names.
   */
  public static final String CHRONOS_COLLECTION_NAME = 
    "chronos_collection_set";

  public static final String OC4J_COLLECTION_NAME   = 
    "e2eme_collection_set";

  public static final String LENGTH                 = "length";
  public static final String LABEL                  = "label";
  public static final String ACTION_STR             = "actionString";
  public static final String CONFIRMED              = "confirmed";

  public static final String DISPLAY_APPLICATION_COL = "displayAppsColumn";
  public static final String AVAILABLE_APPS         = "avalableApps";
  public static final String SELECTED_APPS          = "selectedApps";
  
  /**
   * Session key under which the table state is cached.
   */
  private static final String CACHED_OBJECT_KEY =                             
                     "cached_WebappE2EConfig";
  
  
  /**
   * Logs the detailed text, then stores the localized INTERNAL_ERR_MSG, formatted with msgParam,
   * in error and clears needConf. Nothing is thrown, so callers carry on and the page shows the
   * message instead of a confirm step.
   */
  private void throwErr(String errMsg, String msgParam) throws ServletException
  {
    m_log.error(errMsg);
    errMsg = bundle.getString("INTERNAL_ERR_MSG");
    errMsg = MessageFormat.format(errMsg, msgParam);
    error = errMsg;
    needConf = Boolean.FALSE.toString();
  }


  /**
   * Same as the two-argument form, with an empty message parameter.
   */
  private void throwErr(String errMsg) throws ServletException
  {
    throwErr(errMsg,"");
  }

  /**
   * Model for the oc4j path, keyed by the web application's name and type. getDBData refreshes it
   * before reading its rows.
   */
  private static E2EConfigModel getE2EConfigModel(Webapp app, PageInfo pageInfo)
  {
    E2EConfigModel e2eModel = new E2EConfigModel();
    e2eModel.setTargetName(app.getName());
    e2eModel.setTargetType(app.getType());
    e2eModel.setPageInfo(pageInfo);
    
    return e2eModel;
    
  }

  /**
   * Refreshes the model, checks the user's configure privilege on the web application, and
   * converts the model's rows. The same connection is reused for the per-target privilege checks.
   * Any failure is logged and rethrown as a ServletException carrying INTERNAL_ERR_MSG, and the
   * connection is closed in every case.
   */
  private static HashMap getDBData(PageInfo pageInfo, E2EConfigModel e2eModel, Webapp app) throws ServletException
  {
        
    
    OracleConnection conn = null;
    try
    {
      e2eModel.refreshData();

      conn = HomeUtil.getConnection(pageInfo);
      
      boolean webappPriv = verifyConfigPrivilege(conn, app.getName(),
                                                 app.getType());
      
      return convertObjectDataToHashMapForUIX(e2eModel.getE2eConfigInfoList(), webappPriv, pageInfo, conn);
           
    }
    catch(Exception e)
    {
      m_log.error("Exception", e);
      throw new ServletException(WebappStr.getMessage(pageInfo,
                                                      "INTERNAL_ERR_MSG",
                                                      new Object[]
                                                      {
                                                        e.getMessage()
                                                      }));
    }
    finally
    {
      JDBCUtil.close(conn, null, null);
    }
      
  }
  
  
  /**
   * Builds one map per OC4J, keyed by target name, with the same keys that retrieveDBData and
   * retrieveAgentData produce for other components, so populateTableData treats both alike.
   * Collection state and frequency come from the model, not from a live agent query. The static
   * tip and logging-button flags are reset at the start and updated row by row.
   */
  private static HashMap convertObjectDataToHashMapForUIX(ArrayList<E2EConfigInfo> e2eConfigInfoList, boolean webappPriv, 
                                                          PageInfo pageInfo, OracleConnection conn) throws Exception
  {
   HashMap targetMap = new HashMap(3);
   display1013Tip = "false";
   loggingDisabledBind = "true";
   
   for(int i = 0; i < e2eConfigInfoList.size(); i++)
   {      
     E2EConfigInfo singleObj = e2eConfigInfoList.get(i);
     String tgtName = singleObj.getOc4j_targetName();
     HashMap tgtMap = new HashMap(11);
     targetMap.put(tgtName, tgtMap);
     tgtMap.put(TARGET, tgtName);
     tgtMap.put(TARGET_DISP, tgtName);
     tgtMap.put(EMD_URL, singleObj.getEmd_url());
     
     if ( singleObj.isRemotelyMonitored() )
     {
        tgtMap.put(PROXY_AGENT_TGT_NAME, singleObj.getProxyAgentName());
     }
          
     //Hardcode component type , in Webapp object these should actually be oc4j
     tgtMap.put(COMP_TYPE, "oc4j");
     tgtMap.put(COMP_TYPE_DISP, singleObj.getOc4j_targetTypeDisplayName());
     tgtMap.put(OC4J_NAME_ONLY, singleObj.getOc4j_targetDisplayName());
     
     // The per-target privilege is queried only when the user may configure the web application
     // itself. Otherwise the row is denied without a query.
     boolean tgtPriv = webappPriv;
     if (webappPriv)
     {
       tgtPriv = verifyConfigPrivilege(conn, tgtName, (String)tgtMap.get(COMP_TYPE));
     }
        
     tgtMap.put(DENIED_PRIV, !tgtPriv);

     boolean tgtLicense = verifyTargetLicense(pageInfo, (String)tgtMap.get(TARGET),(String)tgtMap.get(COMP_TYPE));
       
        
     tgtMap.put(NO_LICENSE, !tgtLicense);
     // Rows start enabled and are disabled when privilege or license is missing. DENIED_PRIV and
     // NO_LICENSE hold autoboxed Booleans, so the casts below are valid.
     tgtMap.put(DISABLED_BIND, "false");

     if ((Boolean)tgtMap.get(DENIED_PRIV) || 
         (Boolean)tgtMap.get(NO_LICENSE))

     {
       tgtMap.put(DISABLED_BIND, "true");      
     }
      
     tgtMap.put("StandaloneConsoleURL", singleObj.getIasStandAloneUrl());
     tgtMap.put(IAS_NAME,singleObj.getIasName());
     String oc4jVersion=singleObj.getOc4jVersion();
     String oc4jVersionCategory=singleObj.getOc4jVersionCategory();
     tgtMap.put(OC4J_VERSION, oc4jVersionCategory);
     tgtMap.put(TARGET_VERSION, oc4jVersion);
     // A 10.1.3 category disables the row and turns the tip on. Any other category enables the
     // logging button for the whole page.
     if (OC4J_VERSION_1013.equals(oc4jVersionCategory))
     {
       tgtMap.put(DISABLED_BIND, "true");
       display1013Tip = "true";      
     }
     else
     {
       loggingDisabledBind = "false";
     }
    tgtMap.put("collect",singleObj.isCollectionEnabled());
    // A frequency of -1 or 0 is shown as an empty field. Any other value is stored as text, for
    // example 5 becomes "5".
    if(singleObj.getCollectionFreq() ==-1 || singleObj.getCollectionFreq()==0)
    {
      tgtMap.put(FREQ,"");    
    }else
    {
      tgtMap.put(FREQ,Integer.toString(singleObj.getCollectionFreq()));
    }
    // The literal "agentStat" is the AGENT_DOWN key. The agent status is inverted, so true means
    // the agent is down.
    tgtMap.put("agentStat", !singleObj.isAgentStatus());
     
     // The applications column is offered only when E2EConfigInfo.is11GVersionAndAbove accepts the
     // agent version. Each application becomes a text, value and selected map for the choice
     // control, and the enabled array is kept as the current selection.
     boolean displayApp = E2EConfigInfo.is11GVersionAndAbove(singleObj.getAgentVersion());
     m_log.debug("IS 11G and ABOVE for :" + singleObj.getAgentVersion() + ":" + displayApp);
     tgtMap.put(DISPLAY_APPLICATION_COL, displayApp);
     ArrayList appMapList = null;
     if (displayApp)
     {
       String[] appArr = singleObj.getJ2eeTargetArr();
       
       String[] enabledArr = singleObj.getEnabledJ2eeArr();

       // A null application array gives an empty list, so verifyChanges treats the row as having
       // no applications available.
       if (appArr == null)
       {
         appMapList = new ArrayList();
       }
       else
       {
         
         appMapList = new ArrayList(appArr.length);
         for(int j = 0; j < appArr.length; ++j)
         {
           HashMap appMap = new HashMap(2);
           appMap.put("text", appArr[j]);
           appMap.put("value", appArr[j]);
           if (singleObj.isE2EEnabled(appArr[j]))
           {
             appMap.put("selected", "true");
           }
           else
           {
             appMap.put("selected", "false");
           }
           appMapList.add(appMap);
         }
       }

       tgtMap.put(AVAILABLE_APPS, appMapList);
       tgtMap.put(SELECTED_APPS, enabledArr);
     }

     m_log.debug("tgtMap:" + tgtMap);
   }

  
  return targetMap;
  }
  
  /**
   * True if any row offers the applications column. The identity test against Boolean.TRUE works
   * because autoboxing a boolean yields the cached Boolean.TRUE instance.
   */
  private boolean getDisplayAppSetting(HashMap map)
  {
    Iterator iter = map.keySet().iterator();
    while(iter.hasNext())
    {
      String tgtName = (String)iter.next();
      HashMap tgtMap = (HashMap)map.get(tgtName);
      
      m_log.debug("TGT DISPLAY APPS:" + tgtMap.get(DISPLAY_APPLICATION_COL));
      if (tgtMap.get(DISPLAY_APPLICATION_COL) == Boolean.TRUE)
      {
        //At least one of the targets in the table has a display app column.
        return true;
      }

    }
    return false;
 
    
  }

  /**
   * True if any row's agentStat entry is Boolean.TRUE. It relies on the same identity test, which
   * holds for both the autoboxed values and the explicit Boolean.TRUE.
   */
  private boolean getIsOneAgentDown(HashMap map)
  {
    Iterator iter = map.keySet().iterator();
    while(iter.hasNext())
    {
      String tgtName = (String)iter.next();
      HashMap tgtMap = (HashMap)map.get(tgtName);
      if(tgtMap.get("agentStat") == Boolean.TRUE)
      {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Loads dataMap and dataArray for the current component. For oc4j the rows come from the model
   * with collection state filled in, and displayAppsCols is also set. For other components the
   * rows come from PL/SQL, and then each agent is asked for its collection item. oneAgentDown is
   * set in both cases.
   */
  private void getCollectionSettings(PageInfo pageInfo) throws ServletException
  { 
    if(component.equals("oc4j"))
    {      
      E2EConfigModel e2eModel = getE2EConfigModel(webapp, pageInfo);
      try
      {
        dataMap = getDBData(pageInfo, e2eModel, webapp);
        displayAppsCols = getDisplayAppSetting(dataMap);
        dataArray = dataMap.values().toArray();
        oneAgentDown = getIsOneAgentDown(dataMap);
      }
      catch(ServletException se)
      {
        throw se;
      }
      catch(Exception e)
      {
        m_log.error("Exception", e);
        throw new ServletException(WebappStr.getMessage(pageInfo,
                                                        "INTERNAL_ERR_MSG",
                                                        new Object[]
                                                        {
                                                          e.getMessage()
                                                        }));
      }
    }
    else
    {
      dataMap = retrieveDBData(pageInfo, webapp, component);
      dataArray = dataMap.values().toArray();
      oneAgentDown = retrieveAgentData(pageInfo, dataArray, component);
    }      
  }

  /**
   * Static variant that returns only the row maps and leaves instance fields alone. For non-oc4j
   * components it still fills in collection state from the agents but discards the agent-down
   * result.
   */
  protected static Object[] getCollectionSettings(PageInfo pageInfo,
                                       Webapp app,
                                       String comp)
    throws ServletException
  {
             
    if(comp.equals("oc4j"))
    {
      E2EConfigModel e2eModel = getE2EConfigModel(app, pageInfo);
      try
      {
        HashMap targetMap = getDBData(pageInfo, e2eModel, app);
        Object[] targetArray = targetMap.values().toArray();
        return targetArray;
      }
      catch(ServletException se)
      {
        throw se;
      }
      catch(Exception e)
      {
        m_log.error("Exception", e);
        throw new ServletException(WebappStr.getMessage(pageInfo,
                                                        "INTERNAL_ERR_MSG",
                                                        new Object[]
                                                        {
                                                          e.getMessage()
                                                        }));
      }
    }
    else
    {
      HashMap targetMap = retrieveDBData(pageInfo, app, comp);
      Object[] targetArray = targetMap.values().toArray();
      retrieveAgentData(pageInfo, targetArray, comp);
      return targetArray;
    }
  }

  /**
   * Runs the Forms or webapp configuration call for the web application and component type, chosen
   * by the static isFormsApp. A non-zero error code or any JDBC or metadata failure becomes a
   * ServletException. Otherwise populateDataHash turns the target and group cursors into row maps.
   */
  private static HashMap retrieveDBData(PageInfo pageInfo, Webapp app,
                                        String comp)
    throws ServletException
  {
    ResultSet    data = null;
    ResultSet    groups_data = null;
    OracleConnection conn = null;
    OracleCallableStatement cStmt = null;
    HashMap map = null;
          
    String sqlCall = null;      
    if(isFormsApp)
    {
      sqlCall = GET_FORMS_CONFIG_DATA;
    }
    else
    {
      sqlCall = GET_WEBAPP_CONFIG_DATA;
    }

    try
    {
      int iBind = 1;
      conn = HomeUtil.getConnection(pageInfo);
      
      boolean webappPriv = verifyConfigPrivilege(conn, app.getName(),
                                                 app.getType());
      
      cStmt = (OracleCallableStatement)conn.prepareCall(sqlCall);
      cStmt.clearParameters();

      // Parameters 1-3 are inputs, 4 is the target cursor, 5 the group cursor, 6 the error code
      // and 7 the error text, which leaves iBind at 7 for reading back downward.
      cStmt.setString(iBind++, app.getName()); // webapp name
      cStmt.setString(iBind++, app.getType()); // webapp type
      cStmt.setString(iBind++, comp);          // component type
      
      //Register CURSOR type for OUT params.
      cStmt.registerOutParameter(iBind++, oracle.jdbc.OracleTypes.CURSOR);

      cStmt.registerOutParameter(iBind++, oracle.jdbc.OracleTypes.CURSOR);
            
      //Register the error code as int type
      cStmt.registerOutParameter(iBind++, java.sql.Types.INTEGER);
      //Register err_msg param as STRING type.
      cStmt.registerOutParameter(iBind, java.sql.Types.VARCHAR);
      
      // Timing is taken only when debug logging is on, so dateStart is non-null exactly when the
      // elapsed-time block after the call runs.
      Date dateStart = null;
      if(m_log.isDebugEnabled() == true)
      {
        dateStart = new Date(System.currentTimeMillis());
        m_log.debug("==================================");
        m_log.debug("PL/SQL stmt(" + sqlCall + ")");
      }

      // Make the call.
      cStmt.execute();

      if(m_log.isDebugEnabled() == true)
      {
        Date dateEnd = new Date(System.currentTimeMillis());
        float iElapsed = (float)(dateEnd.getTime() -
             dateStart.getTime())/(float)1000;
        
        m_log.debug("   Elapsed Time:  " + iElapsed + " seconds");
        m_log.debug("==================================");
      }

      // Decrement iBind to point to final 2 select parameters.
      //Handle the error message target prop param
      String errMsg = cStmt.getString(iBind--);
      
      //Extract all the out params
      int errCode = cStmt.getInt(iBind--); 
      // By this point the error text has been read from parameter 7 and the code from parameter 6.
      // Zero means success.
      if (errCode !=0)
      {
        errMsg = "Error while running PL/SQL(" + sqlCall + "). " +
        "Error code: " + errCode + " Error msg: " + errMsg;
        m_log.error(errMsg);
        throw new ServletException(WebappStr.getMessage(pageInfo,
                                                        "INTERNAL_ERR_MSG",
                                                        new Object[]{errMsg}));
                                   
      }
      else if(m_log.isDebugEnabled() == true)
      {
        m_log.debug("No error code from DB API.");
      }

      
      //Fetch the groups cursor
      groups_data = (ResultSet)cStmt.getCursor(iBind--);
      //Fetch the main webcache list cursor
      data = (ResultSet)cStmt.getCursor(iBind--);
      // groups_data came from parameter 5 and data from parameter 4. Both are fully consumed here,
      // before the finally block closes them with the statement.
      map = populateDataHash(pageInfo, data, groups_data, comp, webappPriv, conn);
    }
    catch(SQLException sqlex)
    {
      String msg = "SQLException message: " + sqlex.getMessage();
      m_log.error("SQLException", sqlex);
      throw new ServletException(WebappStr.getMessage(pageInfo,
                                                    "INTERNAL_ERR_MSG",
                                                    new Object[]{msg}));
    }
    catch(MetaDataException mdex)
    {
      String msg = "MetaDataException message: " + mdex.getMessage();
      throw new ServletException(WebappStr.getMessage(pageInfo,
                                                    "INTERNAL_ERR_MSG",
                                                    new Object[]{msg}));
        
    }
    finally
    {
      JDBCUtil.close(conn, cStmt, data);
      JDBCUtil.close(conn, cStmt, groups_data);
    }

    return map;
  }

  //Retrieve the DB collection settings from agent.
  private static boolean retrieveAgentData(PageInfo pageInfo, Object[] targArray, String comp)
    throws ServletException
  {    
    // For each row, asks the row's agent (or its proxy agent) for the chronos collection item, and
    // writes COLLECT, FREQ and AGENT_DOWN into the row map. Returns true if any agent failed.
    boolean agentDown = false;
    int len = targArray.length;
    for(int i = 0; i < len; i++)
    {
      HashMap tgtMap = (HashMap)targArray[i];
      String emdUrl = (String) tgtMap.get(EMD_URL);
      String tgtName = (String)tgtMap.get(TARGET);
      String compType = (String)tgtMap.get(COMP_TYPE);
      EMDClient emdClient = EMDClient.createRemoteEMDClient(emdUrl);
      
      String collectionTargetType;
      String collectionTargetName;
      String collectionName;
      
      // Without a proxy agent the item is looked up on the target itself. With one, it is looked
      // up on the proxy's oracle_emd target under a name that includes the component type and
      // target name.
      if ( tgtMap.get(PROXY_AGENT_TGT_NAME) == null )
      {
        collectionTargetType = compType;
        collectionTargetName = tgtName;
        collectionName = CHRONOS_COLLECTION_NAME; 
      }
      else
      {
        // proxy target exist so collection as to be done on the 
        // proxy agent
        collectionTargetType = ORACLE_EMD_COMPONENT_TYPE;
        
        collectionTargetName = (String)tgtMap.get(PROXY_AGENT_TGT_NAME);
        collectionName = CHRONOS_COLLECTION_NAME +"_" + compType + "_" + 
          tgtName; 
      }
            
      try
      {
        int interval = 0;
        CollectionItem collectionItem =
          emdClient.getCollectionItem(collectionTargetType,
                                      collectionTargetName,
                                      collectionName);

        if( collectionItem != null)
        {
          Schedule schedule = collectionItem.getSchedule();
          IntervalSchedule intsched =
            (IntervalSchedule)schedule.getScheduleable();
          // The interval in seconds becomes whole minutes, rounded up when more than 30 seconds
          // remain or when the result would be zero. For example, 150 s gives 2, 155 s gives 3 and
          // 20 s gives 1.
          int intervalInSec = intsched.getLengthInSec();
          //Convert freq to minutes
          interval = intervalInSec/60;
          //Ensure complete min freq.
          int remainder = intervalInSec%60;
          if(remainder > 30 || interval == 0)
          {
            interval+=1;    //round up
          }
          tgtMap.put(COLLECT, Boolean.TRUE);
          tgtMap.put(FREQ, Integer.toString(interval));
        }
        else
        {
          //Collection does not exist on the agent.
          tgtMap.put(COLLECT, Boolean.FALSE);
          tgtMap.put(FREQ, "");
        }
        tgtMap.put(AGENT_DOWN, Boolean.FALSE);
      }
      catch(CommException ex)
      {
        // An unreachable agent or unknown target shows the row as not collecting and marks it
        // down. The loop then moves on to the next row, so one failure does not stop the others.
        m_log.error("Got CommException", ex);
        tgtMap.put(COLLECT, Boolean.FALSE);
        tgtMap.put(FREQ, "");
        tgtMap.put(AGENT_DOWN, Boolean.TRUE);
        agentDown = true;
      }
      catch(NoSuchTargetException ex)
      {
        m_log.error("Got NoSuchTargetException", ex);
        tgtMap.put(COLLECT, Boolean.FALSE);
        tgtMap.put(FREQ, "");
        tgtMap.put(AGENT_DOWN, Boolean.TRUE);
        agentDown = true;
      }
      
    }
    return agentDown;
  }

  /**
   * Reads a target's GUID, display name and the requested properties from the repository, and
   * returns a map that also holds targetName and targetType. Property rows with a null name or
   * value are skipped. An empty request list is bound as a null array.
   */
  protected static HashMap getRemoteCollectionProps( 
    PageInfo pageInfo, String targetName, String targetType, 
    String[] properties) throws ServletException
  {
    ResultSet    data = null;
    OracleConnection conn = null;
    OracleCallableStatement cStmt = null;
    HashMap tgtPropsMap = null;
    try
    {
      int iBind = 1;
      conn = HomeUtil.getConnection(pageInfo);
      
      cStmt = (OracleCallableStatement)conn.prepareCall(GET_TARGET_PROPS);
      cStmt.clearParameters();
      
      cStmt.setString(iBind++, targetName); // target_name
      cStmt.setString(iBind++, targetType); // target_type
      
      
      //Bind the requested property names as an array.
      ArrayDescriptor  arrayDesc = ArrayDescriptor.createDescriptor( 
        "SMP_EMD_STRING_ARRAY", conn );      
      // The names are passed as an SMP_EMD_STRING_ARRAY collection. An empty Java array is bound
      // as null instead of as an empty collection.
      ARRAY array = new ARRAY( 
        arrayDesc, conn, 
        properties.length == 0 ? null : properties );      
      
      cStmt.setARRAY(iBind++, array);
      
      // Parameter 4 returns the GUID as RAW, 5 the display name and 6 the property cursor. They
      // are read back from 6 down to 4.
      cStmt.registerOutParameter(iBind++, oracle.jdbc.OracleTypes.RAW);      
      cStmt.registerOutParameter(iBind++, java.sql.Types.VARCHAR);      
      cStmt.registerOutParameter(iBind, oracle.jdbc.OracleTypes.CURSOR);      
      
      Date dateStart = null;
      if(m_log.isDebugEnabled() == true)
      {
        dateStart = new Date(System.currentTimeMillis());
        m_log.debug("==================================");
        m_log.debug("PL/SQL stmt(" + GET_TARGET_PROPS + ")");
      }
      
      // Make the call.
      cStmt.execute();
      
      if(m_log.isDebugEnabled() == true)
      {
        Date dateEnd = new Date(System.currentTimeMillis());
        float iElapsed = (float)(dateEnd.getTime() -
          dateStart.getTime())/(float)1000;
        
        m_log.debug("   Elapsed Time:  " + iElapsed + " seconds");
        m_log.debug("==================================");
      }
      
      tgtPropsMap = new HashMap();
      data = (ResultSet)cStmt.getCursor(iBind--);
      String display_name =  cStmt.getString(iBind--);      
      String target_guid = cStmt.getRAW(iBind--).stringValue();
      
      tgtPropsMap.put(TARGET_NAME_KEY, targetName);
      tgtPropsMap.put(TARGET_TYPE_KEY, targetType);
      tgtPropsMap.put(TARGET_GUID_KEY, target_guid);
      tgtPropsMap.put(DISPLAY_NAME_KEY, display_name);
      while(data.next())
      {
        if(data.getString(1) != null  && data.getString(2) != null)
        {
          tgtPropsMap.put(data.getString(1), data.getString(2));
        }
      }

              
    }
    catch(SQLException sqlex)
    {
      String msg = "SQLException message: " + sqlex.getMessage();
      m_log.error("SQLException", sqlex);
      throw new ServletException(WebappStr.getMessage(pageInfo,
                                                      "INTERNAL_ERR_MSG",
                                                      new Object[]{msg}));
    }
    finally
    {
      JDBCUtil.close(conn, cStmt, data);
    }
    
    return tgtPropsMap;
  }

  /**
   * Adds one item property per key, writing an empty string for keys absent from the map. A
   * SAXException for one key is only logged, and the remaining keys are still added.
   */
  private static void addPropsToMetricCollection(HashMap properties,
    String[] keys, MetricColl metricCollection)
  {
    for(String key : keys)
    {
      try
      {
        ItemProperty item = new ItemProperty();

        String value = (String) properties.get(key);

        if(value == null)
        {
          value = "";
        }

        item.setName(key);
        item.setValue(value);

        metricCollection.addItemProperty(item);
      }
      catch(SAXException e)
      {
        m_log.error("SAXException", e);
      }
    }
  }

  /**
   * Adds one named property. A SAXException is only logged, so the collection is sent without that
   * property.
   */
  public static void addPropToMetricCollection(String name, String value,
    MetricColl metricCollection)
  {
    try
    {
      ItemProperty item = new ItemProperty();
      
      item.setName(name);
      item.setValue(value);

      metricCollection.addItemProperty(item);
    }
    catch(SAXException e)
    {
      m_log.error("SAXException", e);
    }

    return;
  }
  
  /**
   * Loads the application's Forms targets into formsTableData. It runs the Forms targets call,
   * rejects a non-zero error code, merges the cursor rows per target, and then builds the table
   * rows.
   */
  private void retrieveFormsData(PageInfo pageInfo, Webapp app) throws ServletException
  {
    ResultSet    data           = null;
    OracleConnection conn       = null;
    OracleCallableStatement cStmt = null;
    HashMap map = null;
    String sqlCall = GET_FORMS_TARGETS;

    try
    {
      conn = HomeUtil.getConnection(pageInfo);
      boolean formsappPriv = verifyConfigPrivilege(conn, app.getName(), app.getType());
      cStmt = (OracleCallableStatement)conn.prepareCall(sqlCall);
      cStmt.clearParameters();
      // Parameters 1-2 are inputs, 3 the target cursor, 4 the error code and 5 the error text.
      // iBind ends at 5 and is walked back down to 3.
      int iBind = 1;
      
      // Bind the caller arguments
      cStmt.setString(iBind++, app.getName());              // p_formsapp_name
      cStmt.setString(iBind++, app.getType());              // p_formsapp_type

      //Register the targets cursor.
      cStmt.registerOutParameter(iBind++, oracle.jdbc.OracleTypes.CURSOR);

      //Register the error code as int type.
      cStmt.registerOutParameter(iBind++, java.sql.Types.INTEGER);
      
      //Register err_msg param as STRING type.
      cStmt.registerOutParameter(iBind, java.sql.Types.VARCHAR);
      
      Date dateStart = null;
      if(m_log.isDebugEnabled() == true)
      {
        dateStart = new Date(System.currentTimeMillis());
        m_log.debug("==================================");
        m_log.debug("PL/SQL stmt GET_FORMS_TARGETS:" + sqlCall);
      }

      // Make the call.
      cStmt.execute();

      if(m_log.isDebugEnabled() == true)
      {
        Date dateEnd = new Date(System.currentTimeMillis());
        float iElapsed = (float)(dateEnd.getTime() - dateStart.getTime())/(float)1000;
        
        m_log.debug("   Elapsed Time:  " + iElapsed + " seconds");
        m_log.debug("==================================");
      }

      //Handle the error message prop param
      String errMsg = cStmt.getString(iBind--);

      //Extract all the out params.
      int errCode = cStmt.getInt(iBind--);

      if (errCode !=0)
      {
        errMsg = "Error while running PL/SQL(GET_FORMS_TARGETS). " +
        "Error code: " + errCode + " Error msg: " + errMsg;
        m_log.error(errMsg);
        throw new ServletException(WebappStr.getMessage(pageInfo,
                                                        "INTERNAL_ERR_MSG",
                                                        new Object[]{errMsg}));
      }
      else if(m_log.isDebugEnabled() == true)
      {
        m_log.debug("No error code from DB API.");
      }

      
      //Fetch the targets cursor
      data = (ResultSet)cStmt.getCursor(iBind--);
      Object[] formsArray = populateFormsDataHash(pageInfo, data, formsappPriv, conn);
      populateFormsTableData(pageInfo, formsArray);
    }
    catch(SQLException sqlex)
    {
      String msg = "SQLException message: " + sqlex.getMessage();
      m_log.error("SQLException", sqlex);
      throw new ServletException(WebappStr.getMessage(pageInfo,
                                                    "INTERNAL_ERR_MSG",
                                                    new Object[]{msg}));
    }
    catch(MetaDataException mdex)
    {
      String msg = "MetaDataException message: " + mdex.getMessage();
      throw new ServletException(WebappStr.getMessage(pageInfo,
                                                    "INTERNAL_ERR_MSG",
                                                    new Object[]{msg}));
    }
    finally
    {
      JDBCUtil.close(conn, cStmt, data);
    }
      
  }
    
  /**
   * Folds the cursor into one map per target name. The columns are 1 name, 2 type, 3 availability
   * status code, and 4 and 5 a property name and value. Each map is built from the target's first
   * row only. A missing localized type label falls back to the raw type.
   */
  private Object[] populateFormsDataHash(PageInfo pageInfo, ResultSet data, boolean formsappPriv,
    OracleConnection conn)
    throws SQLException, ServletException, MetaDataException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap formsMap = new HashMap(3);

    while(data.next())
    {
      String tgtName = data.getString(1);
      HashMap tgtMap = null;
      tgtMap = (HashMap) formsMap.get(tgtName);
      if(tgtMap == null)
      {
        tgtMap = new HashMap(9);
        formsMap.put(tgtName, tgtMap);
        tgtMap.put(TARGET, tgtName);
        tgtMap.put(TARGET_DISP, tgtName);
        String tgtType = data.getString(2);
        tgtMap.put(COMP_TYPE, tgtType);
        int tgtStatusCode = data.getInt(3);
        tgtMap.put(FORMS_STATUS_CODE, new Integer(tgtStatusCode));
        if(data.getString(4) != null && data.getString(5) != null)
        {
          tgtMap.put(data.getString(4), data.getString(5));
        }
        String tgtTypeDisp = TargetMetricUtil.getLocalizedTargetTypeLabel(
          request, tgtType);
        if(tgtTypeDisp == null)
        {
          tgtTypeDisp = tgtType;
        }
        tgtMap.put(TARGET_TYPE_DISP, tgtTypeDisp);
        boolean tgtPriv = formsappPriv;
        if(formsappPriv)
        {
          tgtPriv = verifyConfigPrivilege(conn, tgtName, tgtType);
        }
        tgtMap.put(DENIED_PRIV, !tgtPriv);
        boolean tgtLicense = verifyTargetLicense(pageInfo, tgtName, tgtType);
        tgtMap.put(NO_LICENSE, !tgtLicense);
        tgtMap.put(DISABLED_BIND, "false");
        if(tgtPriv && tgtLicense)
        {
          // Do nothing for the case where priv and license are both ok.
        }
        else
        {
          tgtMap.put(DISABLED_BIND, "true");
        }
      }
    }
    Object[] formsArray = formsMap.values().toArray();
    return formsArray;
  }

  /**
   * Turns the Forms row maps into table rows with a target link, a status icon and label derived
   * from the status code, and a configure link. Rows that lack privilege or license, or an EBS row
   * without its configuration URL, are disabled with their configure link marked disabled.
   */
  private void populateFormsTableData(PageInfo pageInfo, Object[] formsArray)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ServletContext context = pageInfo.getServletContext();

    formsTableData = new GenDataObjectList();
    int len = formsArray.length;
    for(int i = 0; i < len; i++)
    {
      HashMap tgtMap = (HashMap) formsArray[i];
      DictionaryData rowData = new DictionaryData();

      String tgtName = (String) tgtMap.get(TARGET);
      String tgtType = (String) tgtMap.get(COMP_TYPE);
      String tgtTypeDisp = (String) tgtMap.get(TARGET_TYPE_DISP);

      rowData.put(TARGET, tgtName);
      rowData.put(TARGET_DISP, tgtMap.get(TARGET_DISP));

      String tgtLink = TargetUtil.getTargetDest(context, request, null,
                                                tgtName, tgtType, null);
      rowData.put(TARGET_LINK, tgtLink);

      rowData.put(TARGET_TYPE_DISP, tgtTypeDisp);

      int currentStatus =
        ((Integer)tgtMap.get(FORMS_STATUS_CODE)).intValue();
      // The icon source is relative to the web context, so contextPath is prefixed.
      rowData.put(STATUS_ICON, contextPath + 
                  MetricUtil.getAvailShortIconSource(currentStatus));

      rowData.put(STATUS_DESC, MetricUtil.getAvailabilityLabel(request,
        currentStatus));
      rowData.put(DISABLED_BIND, tgtMap.get(DISABLED_BIND));
      rowData.put(CONFIG_LINK_DISABLED, "0");
             
      String link = null;
      String openNewWindow = "0";
      // Forms rows get a link only for the web server component. Otherwise configLink stays null.
      if(component.equals("oracle_webserver"))
      {
        String oamConfigLink = (String)tgtMap.get(EBS_CONFIG_URL);
        if(FormsappUtil.isOracleEbs(request, webapp.getType()))
        {
          // EBS rows are treated as licensed, so only a missing privilege can still disable them
          // in the check below. An EBS configuration URL opens in a new window, and without one
          // the row is disabled and error names the target.
          tgtMap.put(NO_LICENSE, false);
          if( oamConfigLink != null && !oamConfigLink.trim().equals("") )
          {
            //Case of oracle EBS webapp with a configuration link.
            link = oamConfigLink;
            openNewWindow = "1";
          }
          else
          {
            //Case of oracle EBS webapp without a configuration link.
            //disable the row.
            error = FormsappStr.getMessage(pageInfo,
                                           "APPS_LINK_PROPERTY_MISSING_ERROR",
                                           new Object [] {tgtName});
            //clear the link
            link = "";
            tgtMap.put(DISABLED_BIND, "true");

            rowData.put(DISABLED_BIND, tgtMap.get(DISABLED_BIND));
            rowData.put(CONFIG_LINK_DISABLED, "1");
          }
          
        }
        else
        {
        //case of non oracle ebs app.
          if( oamConfigLink != null && !oamConfigLink.trim().equals("") )
          {
            link = oamConfigLink;
            openNewWindow = "1";
            
          }
          else
          {
            //Create a link to go to the self configure flow.
            HashMap params = new HashMap(3);
            params.put("formsName", tgtName);
            params.put("formsType", tgtType);
            
            //Set the event type to doLoad.
            params.put("event", "doLoad");           
            
            link = HomeUtil.getPageLink("formsapp/formsEUMConfigLogin",
                                        pageInfo, params);
            openNewWindow = "0";
          }
        }
      }

      rowData.put("configLink", link);
      rowData.put(OPEN_NEW_WINDOW, openNewWindow);

      // Checked after the link logic because the EBS branch may have cleared NO_LICENSE.
      if((Boolean) tgtMap.get(DENIED_PRIV) ||
         (Boolean) tgtMap.get(NO_LICENSE))
      {
        tgtMap.put(DISABLED_BIND, "true");
        rowData.put(DISABLED_BIND, tgtMap.get(DISABLED_BIND));
        rowData.put(CONFIG_LINK_DISABLED, "1");
      }
      formsTableData.addItem(rowData);
    }
    // One sortable target column, compared by NamedStringComparator, and ten rows per page.
    populateFormsColumnHeaderData();
    formsTableData.setBlockSize(FORMS_BLOCK_SIZE);
  }


  /**
   * Merges the target cursor, which can hold several rows per target, into one map per target
   * name. The columns are 1 name, 2 agent URL, 3 and 4 a property name and value, 5 application
   * server name, 6 type, 7 type label, 8 proxy flag and 9 proxy agent name. The first row for a
   * target sets the fixed fields, privilege and license.
   */
  private static HashMap populateDataHash(PageInfo pageInfo, ResultSet data, 
    ResultSet groups_data, String comp,
    boolean webappPriv, OracleConnection conn)
    throws SQLException, ServletException, MetaDataException
  {
    HashMap targetMap = new HashMap(3);
    ArrayList tgtNameList = new ArrayList();
    while(data.next())
    {
      String tgtName = data.getString(1);
      HashMap tgtMap = null;
      tgtMap = (HashMap)targetMap.get(tgtName);
      if(tgtMap == null)
      {
        tgtMap = new HashMap(11);
        targetMap.put(tgtName, tgtMap);
        tgtNameList.add(tgtName);
        tgtMap.put(TARGET, tgtName);
        tgtMap.put(TARGET_DISP, tgtName);
        tgtMap.put(EMD_URL, data.getString(2));
        tgtMap.put(COMP_TYPE, data.getString(6));
        tgtMap.put(COMP_TYPE_DISP, data.getString(7));
        // The proxy agent name is kept only when the flag is 1. Its presence later switches
        // collection calls to the proxy agent.
        if(data.getInt(8) == 1)
        {
          tgtMap.put(PROXY_AGENT_TGT_NAME, data.getString(9));
        }

        boolean tgtPriv = webappPriv;
        if (webappPriv)
        {
         tgtPriv = verifyConfigPrivilege(conn, tgtName, (String)tgtMap.get(COMP_TYPE));
        }
        
        tgtMap.put(DENIED_PRIV, !tgtPriv);

        boolean tgtLicense = verifyTargetLicense(pageInfo, (String)tgtMap.get(TARGET),(String)tgtMap.get(COMP_TYPE));
        //generic_apache targets are always treated as licensed
        if ((((String)tgtMap.get(COMP_TYPE)).equals("generic_apache")))
       {
       tgtLicense = true;
      }
        
        tgtMap.put(NO_LICENSE, !tgtLicense);
        tgtMap.put(DISABLED_BIND, "false");

        if ((Boolean)tgtMap.get(DENIED_PRIV) || 
            (Boolean)tgtMap.get(NO_LICENSE))

        {
          tgtMap.put(DISABLED_BIND, "true");      
        }
      }

      // Every row, including later rows for a target already seen, may add one property under its
      // own name and set the server name.
      if(data.getString(3) != null && data.getString(4) != null)
      {
        tgtMap.put(data.getString(3), data.getString(4));
      }

      if (data.getString(5) != null)
      {
        tgtMap.put(IAS_NAME, data.getString(5));
      }
    }

    // Group rows have the columns group name, group type, group type label, member name, member
    // type and synchronized flag. Only members already loaded from the first cursor are tagged.
    while(groups_data.next())
    {
          String masGroupName = groups_data.getString(1);
          String masGroupTypeName = groups_data.getString(2);
          String masGroupTypeDisplayName = groups_data.getString(3);
          String memberName = groups_data.getString(4);
          String memberTypeName = groups_data.getString(5);
          String synchronizedGroup = groups_data.getString(6);
          HashMap tgtMap = null;
          tgtMap = (HashMap)targetMap.get(memberName);
          if (tgtMap != null)
          {
            tgtMap.put(MAS_GROUP_TGT, masGroupName);
            tgtMap.put(MAS_GROUP_TYPE_DISP, masGroupTypeDisplayName);
            tgtMap.put(SYNCHRONIZED_GROUP, synchronizedGroup);
          }
    }
    
    return targetMap;
  }

  /**
   * Returns the number after the last colon of a posted field name, for example e2eConfig:freq:3
   * gives 3. A non-numeric suffix is reported through throwErr, which records an error without
   * throwing, and 0 is returned.
   */
  private int getLineNum(String propName) throws ServletException, IOException
  {
    int num = 0;
    int pos = 1 + propName.lastIndexOf(COL.charAt(0), propName.length());
    String lineNum = propName.substring(pos);
    try
    {
      num = Integer.parseInt(lineNum);
    }
    catch(NumberFormatException ex)
    {
      throwErr("Table row number returned is not a number:" + lineNum);
    }
    return num;
  }

  /**
   * Merges the values posted from the HGrid into parsedArray. Posted fields are indexed by HGrid
   * row, so each row's node is fetched through the proxy and matched to dataArray by target name.
   * Returns at once without dataArray, clears parsedArray when no e2eConfig:length field is
   * posted, and expects the session cache to exist.
   */
  public void parseReturnVals( Map properties, HttpSession session)
    throws ServletException, IOException 
  {
    
    if(dataArray == null)
    {
      return;
    }
    
    String lenStr = (String) properties.get(E2E_CONFIG + COL + LENGTH);
    if(lenStr == null)
    {
      parsedArray = null;
      return;
    }
    Object[] cachedObject = (Object[])session.getAttribute(
      CACHED_OBJECT_KEY);
    int len = dataArray.length;
    int startIndex = 0;
    Integer iStart = (Integer)cachedObject[3];
    if(iStart != null)
    {
      startIndex = iStart.intValue();
    }

    if (m_log.isDebugEnabled())
    {
    m_log.debug("PROPERTIES :" + properties);    
    }
    
    // On the first edit, every row is seeded from the stored state so that rows not shown on this
    // page keep their values. A row that is off gets an empty frequency and no applications.
    if(parsedArray == null)
    {
      parsedArray = new Object[len][3];
      for(int i = 0; i<len; i++)
      {
        HashMap dataMap = (HashMap)dataArray[i];
        if (dataMap.get(COLLECT).equals(Boolean.TRUE))
        {
          parsedArray[i][0] = Boolean.TRUE;
          parsedArray[i][1] = (String)dataMap.get(FREQ);
          if (dataMap.get(SELECTED_APPS) != null)
          {
            parsedArray[i][2] = (String[])dataMap.get(SELECTED_APPS);
          }
        }
        else
        {
          parsedArray[i][0] = Boolean.FALSE;
          parsedArray[i][1] = "";
          parsedArray[i][2] = null;
        }
      }
    }

    // Example: e2eConfig:length 3 with e2eConfig:collect:2=on and e2eConfig:freq:2=15, where HGrid
    // row 2 holds the target at dataArray position 0, sets parsedArray[0] to TRUE and "15". An
    // unchecked box posts nothing, which reads as off.
    int length = Integer.parseInt(lenStr);
    for(int j = 0; j < length; j++)
    {
      DictionaryData node = getTreeNodeWithIndex(j);
      String tgtName = (String)node.selectValue(null,TARGET);
      
      if(tgtName != null )
      {

        HashMap selectedTarget = new HashMap();
        int i;
        // Linear search by name. The root node has no TARGET and is skipped above. A group node's
        // name normally matches no target, so i reaches the length and the row is skipped below.
        for(i = 0; i < dataArray.length; i++)
        {
          selectedTarget = (HashMap)dataArray[i];
          if(tgtName.equals(selectedTarget.get(TARGET)))
          {
            break;
          }
        }

        //If a entry was found in dataArray then the target
        //is still in the table, so lets get its return vals
        if (i < dataArray.length)
        {
          String propValue = (String)properties.get(E2E_CONFIG +
                                                    COL +
                                                    COLLECT +
                                                    COL +
                                                    j);
          if(propValue != null && propValue.equals("on"))
          {
            parsedArray[i][0] = Boolean.TRUE;
          }
          else
          {
            parsedArray[i][0] = Boolean.FALSE;
          }
          propValue = (String)properties.get(E2E_CONFIG +
                                             COL +
                                             FREQ +
                                             COL +
                                             j);
          
          if(propValue == null)
          {
            parsedArray[i][1] = "";
          }
          //This needs to be set regardless, as perhaps the user changed it back to 
          //its original value. Since we need to retrieve it for comparison it needs to
          //be kept in parsedArray.
          else
          {
            parsedArray[i][1] = propValue;
          }
          // Selected applications may arrive as one String or as a String[]. An empty selection is
          // stored as null.
          String[] selectedApps = getSelectedStrings(properties.get(E2E_CONFIG +
                                                                    COL +
                                                                    SELECTED_APPS +
                                                                    COL +
                                                                    j)); 
          if (selectedApps == null || selectedApps.length ==0 )
          {
            parsedArray[i][2] = null;
          }
          else
          {
            parsedArray[i][2] = selectedApps;
            for (int k =0 ;k< selectedApps.length; k++)
            {
              m_log.debug(" ARRAY VAL  :" + selectedApps[k]);
            }
          }
        }
      }
    }
  }

  /**
   * Normalizes a request value to an array. Null stays null, a String[] is returned as is, and a
   * single String becomes a one-element array.
   */
  public static String[] getSelectedStrings(Object selection)
  {
    if(selection == null)
    {
      return null;
    }
    if (selection instanceof String[] )
      return (String[])selection;
    String[] arr = new String[1];
    arr[0] = (String)selection;
    return arr;
  }
  
  /**
   * Builds the confirm table from the targets that verifyChanges marked with an action. Each row
   * shows the action label, group membership and the frequency to be applied: N/A for a stop, the
   * edited value for a start or modify. parsedArray is read at the same index as dataArray.
   */
  private void populateConfirmTable()
  {
    // This presumes that the confirm table is only created if the
    // change table is valid
    if(component.equals("oc4j"))
    {
      confConfigChange = bundle.getString("CONF_CONFIG_CHANGE_OC4J");      
    }
    else
    {
      confConfigChange = bundle.getString("CONF_CONFIG_CHANGE");      
    }
    
    tableData = new GenDataObjectList();
    int len = dataArray.length;
    String naString = bundle.getString("N_A");
    for(int i = 0; i < len; i++)
    {
      HashMap tgtMap = (HashMap)dataArray[i];
      if(tgtMap.get(ACTION) == null)
      {
        continue;
      }
      DictionaryData rowData = new DictionaryData();
      rowData.put(TARGET_DISP, (String)tgtMap.get(TARGET_DISP));
      
      if ( tgtMap.get(MAS_GROUP_TGT) == null )        
      {   
        rowData.put(MAS_GROUP_MEMBER, false);  
      } 
      else 
      { 
        rowData.put(MAS_GROUP_MEMBER, true);
        rowData.put(MAS_GROUP_TGT, tgtMap.get(MAS_GROUP_TGT)); 
      }
      
      rowData.put(ACTION_STR, tgtMap.get(ACTION_STR));
      if(STOP.equals((String)tgtMap.get(ACTION)))
      {
        rowData.put(FREQ, naString);
      }
      else if(START.equals((String)tgtMap.get(ACTION)) || 
        MODIFY.equals((String)tgtMap.get(ACTION)))
      {
        rowData.put(FREQ, (String)parsedArray[i][1]);
      }
      tableData.addItem(rowData);
    }
    tableData.setBlockSize(CONFIRM_BLOCK_SIZE);
  }

  
  /**
   * Joins the non-empty entries of a String[] with commas for the appNames property, for example
   * {"a", null, "b"} gives "a,b". Expects a non-empty array.
   */
  private String getFlatString(Object selectedListObj)
  {
    //selectedList.length should always be > 0
  
    StringBuffer buffer = new StringBuffer(30);
    String[] selectedList = null;
    if (selectedListObj != null)
    {
      selectedList = (String[])selectedListObj;
    }
    
    
    if(selectedList[0] != null && !selectedList[0].equals(""))
    {
      buffer.append(selectedList[0]);
    }
  
    for( int i =1; i < selectedList.length; i++)
    {
      if(selectedList[i] != null && !selectedList[i].equals(""))
      {
        buffer.append(",");
        buffer.append(selectedList[i]);
      }
    }
  
    return buffer.toString();
  }
  
  /**
   * Rebuilds the HGrid tree and a fresh proxy from dataArray. Each target row gets its status,
   * grey flag, collection values, type label, application choices, and the configure, enable and
   * disable links for its component and version. Edited values from parsedArray are used when
   * present. Grouped targets go under a group node, and the first top-level node is selected and
   * sets the buttons.
   */
  private void populateTableData(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ServletContext context = pageInfo.getServletContext();
    
    hgridData = new DictionaryData();
    hgridData.put("expandable", "expanded");
    if (component.equals("oracle_webserver"))
      hgridData.put(TARGET_DISP, WebappStr.getMessage(pageInfo, "WEBSERVERS") );
    else      
      hgridData.put(TARGET_DISP, WebappStr.getMessage(pageInfo, "OC4JS") );
    hgridData.put(COLLECTION_CHECKBOX_ENABLED, "false");
    hgridData.put(SINGLE_SELECTION_DISABLED, "true");
    Map groupNodes = new HashMap();
    setProxy(new ClientStateHGridDataProxy());
    int len = dataArray.length;
    for(int i = 0; i < len; i++)
    {
      HashMap tgtMap = (HashMap)dataArray[i];
      DictionaryData rowData = new DictionaryData();

      String tgtName = (String) tgtMap.get(TARGET);
      String iasName = (String) tgtMap.get(IAS_NAME);
      String compType = (String) tgtMap.get(COMP_TYPE);
      String tgtVersion= (String) tgtMap.get(TARGET_VERSION);

      rowData.put(TARGET, tgtName);
      
      rowData.put(TARGET_DISP, tgtMap.get(TARGET_DISP));
      if (tgtVersion != null)
      {
        rowData.put(TARGET_VERSION, tgtVersion);
      }
      String tgtLink = TargetUtil.getTargetDest(context, request, null,
                                                tgtName, compType, null);
      rowData.put(TARGET_LINK, tgtLink);

      // A row is greyed out when its agent is down, or when configuration is denied or unlicensed.
      if((Boolean)tgtMap.get(AGENT_DOWN) || 
         (Boolean)tgtMap.get(DENIED_PRIV) ||
         (Boolean)tgtMap.get(NO_LICENSE))
      {
        rowData.put(AGENT_GREY, Boolean.TRUE);
      }
      else
      {
        rowData.put(AGENT_GREY, Boolean.FALSE);
      }
      rowData.put(AGENT_DOWN, tgtMap.get(AGENT_DOWN));
      if( (Boolean)tgtMap.get(AGENT_DOWN) )
      {
        rowData.put(STATUS_ICON, contextPath+ 
          MetricUtil.getAvailShortIconSource(0));

        //"Down"
        rowData.put(STATUS_DESC, 
          MetricUtil.getAvailabilityLabel(request, 0));
      }
      else
      {
        rowData.put(STATUS_ICON, contextPath+ 
          MetricUtil.getAvailShortIconSource(1));

        //"Up"
        rowData.put(STATUS_DESC, 
          MetricUtil.getAvailabilityLabel(request, 1));        
      }
      
      // Without edited values show the stored settings; otherwise
      // show the values the user entered, kept in parsedArray.
      if(parsedArray == null)
      {
        rowData.put(COLLECT, tgtMap.get(COLLECT));
        rowData.put(FREQ, tgtMap.get(FREQ));
      }
      else
      {
        rowData.put(COLLECT, parsedArray[i][0]);
        rowData.put(FREQ, parsedArray[i][1]);
      }

      String link = null;
      String enableLink = null;
      String disableLink = null;
      String openNewWindow = "0";
      rowData.put(COMP_TYPE, compType);
      String compTypeDisplay = TargetMetricUtil
        .getLocalizedTargetTypeLabel(request, compType);
      rowData.put(TARGET_TYPE_DISP, compTypeDisplay);
      rowData.put(DISABLED_BIND, tgtMap.get(DISABLED_BIND));
      rowData.put(CONFIG_LINK_DISABLED, "0");

      // Only rows whose agent supports applications get application choices. Without a stored
      // selection, an array holding one empty string is shown.
      if (
           tgtMap.get(DISPLAY_APPLICATION_COL) == Boolean.TRUE
         )
      {
        //For OC4J only. So set the col values.
        rowData.put(AVAILABLE_APPS, tgtMap.get(AVAILABLE_APPS));

        String[] selectedApps = (String[])tgtMap.get(SELECTED_APPS);

        if (selectedApps != null)
        {
          rowData.put(SELECTED_APPS, selectedApps);
        }
        else
        {
          rowData.put(SELECTED_APPS, new String[] {""});
        }
      }

      // OC4J configure links open a tracing page in a new window. OC4J_VERSION_1012_AND_LOWER uses
      // the console's OC4J page with ias context parameters, OC4J_VERSION_10131_AND_GREATER uses
      // the cluster JSP page with a cg of ias name plus OC4J name, and any other category uses the
      // faces-based server properties page.
      if(component.equals("oc4j"))
      {
        String page = (String)tgtMap.get("StandaloneConsoleURL");
        Hashtable props = new Hashtable();
        Hashtable evts = new Hashtable();
        evts.put("event", "doLoad");

        if (OC4J_VERSION_1012_AND_LOWER.equals(tgtMap.get(OC4J_VERSION)))
        {
          page += OC4J_TRACING_PROPERTIES_PAGE;
          props.put("ctxName1",iasName);
          props.put("ctxType1","oracle_ias");
          props.put("type","oc4j");
          props.put("target",tgtName);
          link = PageUtil.getDestination(page, props, evts);
        }
        else if  (OC4J_VERSION_10131_AND_GREATER.equals(tgtMap.get(OC4J_VERSION)))
        {
          page += OC4J_TRACING_PROPERTIES_PAGE_10131;
          props.put("targetType", "inst");
          props.put("cg", iasName +" " + tgtMap.get(OC4J_NAME_ONLY));

          link = PageUtil.getJSPDestination(page, props, evts);
        }
        else
        {
          page = AdfUtil.getFacesURI();
          page = page + OC4J_TRACING_PROPERTIES_PAGE_11;
          props.put("type","oc4j");
          props.put("target",tgtName);
          link = URLUtil.getURL(page, props);

        }


        openNewWindow = "1";
        
      }
      else
      {
        if(compType.equals("oracle_webcache"))
        {
          // Web Cache: a version that parses to 11 or more uses the target's targetLink entry plus
          // enable and disable links. For example, "11.1" gives 11.1, while "10.1.2" fails to
          // parse and stays -1, so an older-style link is built.
          double version = -1;
          String versionStr = (String)tgtMap.get(VERSION_STR);
          try
          {
          if(versionStr !=null)
          {
            version =  Double.parseDouble(versionStr);
          }
          }
          catch(NumberFormatException e)
          {
          }
          if(version >=11)
          {
            
           link = (String)tgtMap.get(TARGET_LINK);
           openNewWindow = "1";
           // plug in enable/disable links here
           enableLink = getOurEUMConfigPageLink(tgtName, compType, "enable", false,pageInfo);
           disableLink = getOurEUMConfigPageLink(tgtName, compType, "disable", false,  pageInfo);
          }
          else
          {
            if(tgtMap.get("VersionCategory") != null && tgtMap.get("VersionCategory").equals("10plus") && 
              tgtMap.get("StandaloneConsoleURL") != null && iasName !=null)
            {
              //Link to the Web Cache admin page of the standalone console.
              String page = (String)tgtMap.get("StandaloneConsoleURL") +
                                               WEBCACHE_CONFIGURATION_PAGE;
              Hashtable props = new Hashtable();
              props.put("ctxName1",iasName);
              props.put("ctxType1","oracle_ias");
              props.put("type","oracle_webcache");
              props.put("target",tgtName);
              props.put("cont", "Chronos");
              link = URLUtil.getURL(page, props);
            
            }
            else
            {
              link = tgtMap.get("HTTPProtocol") + "://" + tgtMap.get("HTTPMachineForAdmin") + ":" +
                     tgtMap.get("AdminPort") + "/";
            }
            openNewWindow = "1";
          }
        }
        else if(isFormsApp)
        {
          // Forms web servers follow the same EBS rules as populateFormsTableData. The one
          // difference is the fallback, which is the Forms Apache login page built by
          // getOurEUMConfigPageLink.
          String oamConfigLink = (String)tgtMap.get(EBS_CONFIG_URL);
          if(FormsappUtil.isOracleEbs(request, webapp.getType()))
          {
            tgtMap.put(NO_LICENSE, false);
            if( oamConfigLink != null && !oamConfigLink.trim().equals("") )
            {
              link = oamConfigLink;
              openNewWindow = "1";
            }
            else
            {
              error = FormsappStr.getMessage(pageInfo,
                                             "APPS_LINK_PROPERTY_MISSING_ERROR",
                                             new Object [] {tgtName});
              link = "";
              tgtMap.put(DISABLED_BIND, "true");
        
              rowData.put(DISABLED_BIND, tgtMap.get(DISABLED_BIND));
              rowData.put(CONFIG_LINK_DISABLED, "1");
            }
            
          }
          else
          {
            if( oamConfigLink != null && !oamConfigLink.trim().equals("") )
            {
              link = oamConfigLink;
              openNewWindow = "1";
              
            }
            else
            {
              link = getOurEUMConfigPageLink(tgtName, compType, null, true,pageInfo);
              openNewWindow = "0";
            }
          }
        }
        else
        {
          // Other web servers use the built-in configuration page, with enable and disable
          // variants that carry the action parameter.
          link = getOurEUMConfigPageLink(tgtName, compType, null,false,pageInfo);
          // plug in enable/disable links here
          enableLink = getOurEUMConfigPageLink(tgtName, compType, "enable", false,pageInfo);
          disableLink = getOurEUMConfigPageLink(tgtName, compType, "disable", false,  pageInfo);
          openNewWindow = "0";
        }
      }
      
      rowData.put("configLink", link);
      if(enableLink != null)
      {
       rowData.put(ENABLE_LINK, enableLink);
      }
      if(disableLink != null)
      {
       rowData.put(DISABLE_LINK, disableLink);
      }
      rowData.put(OPEN_NEW_WINDOW, openNewWindow);
     
      // Applied after the link logic because the Forms EBS branch can clear NO_LICENSE.
      if((Boolean)tgtMap.get(DENIED_PRIV) ||
         (Boolean)tgtMap.get(NO_LICENSE))
      {
        tgtMap.put(DISABLED_BIND, "true");      
        rowData.put(DISABLED_BIND, tgtMap.get(DISABLED_BIND));
        rowData.put(CONFIG_LINK_DISABLED, "1");
      }
      
      rowData.put("expandable", "no");
      rowData.put(COLLECTION_CHECKBOX_ENABLED, "true");
      
      // The first member of a group creates the group's node. For a synchronized group, the node
      // takes that member's links and every member's links become "-1", which updateButtons treats
      // as absent, so the group is configured through its node. For other groups only the group
      // node is unselectable.
      String masGroupName = (String) tgtMap.get(MAS_GROUP_TGT);
      String masGroupType = (String) tgtMap.get(MAS_GROUP_TYPE_DISP);
      String synchronizedGroup = (String) tgtMap.get(SYNCHRONIZED_GROUP);
      if (masGroupName != null) {
        DictionaryData groupNode = (DictionaryData) groupNodes.get(masGroupName);
        if (groupNode == null) {
          groupNode = new DictionaryData();
          groupNodes.put(masGroupName, groupNode);
          groupNode.put("expandable", "expanded");
          groupNode.put(TARGET, masGroupName);
          groupNode.put(TARGET_DISP, masGroupName);
          groupNode.put(TARGET_TYPE_DISP, masGroupType);
          groupNode.put(COLLECTION_CHECKBOX_ENABLED, "false");
          if("true".equals(synchronizedGroup)) {
            groupNode.put(SYNCHRONIZED_GROUP, "true");
            groupNode.put(CONFIG_LINK, link);
            groupNode.put(ENABLE_LINK, enableLink);
            groupNode.put(DISABLE_LINK, disableLink);
            groupNode.put(OPEN_NEW_WINDOW, openNewWindow);
            rowData.put(CONFIG_LINK, "-1");
            rowData.put(ENABLE_LINK, "-1");
            rowData.put(DISABLE_LINK, "-1");
            rowData.put(SINGLE_SELECTION_DISABLED, "true");
          } else {
            groupNode.put(SYNCHRONIZED_GROUP, "false");
            groupNode.put(SINGLE_SELECTION_DISABLED, "true");
          }
          addChildToParent(hgridData, groupNode);
        } else {
          if("true".equals(synchronizedGroup)) {
            rowData.put(CONFIG_LINK, "-1");
            rowData.put(ENABLE_LINK, "-1");
            rowData.put(DISABLE_LINK, "-1");
            rowData.put(SINGLE_SELECTION_DISABLED, "true");
          }
        }
        addChildToParent(groupNode, rowData);
      } else {
          addChildToParent(hgridData, rowData);
      }
    }

    // Selects the first top-level node (HGrid indexes are one-based, list items zero-based) and
    // sets the buttons from it. Without any nodes the buttons keep their previous state.
    GenDataObjectList topLevelNodes =
      (GenDataObjectList)hgridData.selectValue(null, "nodes");

    if (topLevelNodes != null)
    {
      selectedHGridIndex = 1;
      DictionaryData selectedNode =
        (DictionaryData)topLevelNodes.getItem(selectedHGridIndex - 1);
      updateButtons(selectedNode);
    }
  }
  
  /**
   * Carries out each marked action. A privilege or license problem only sets error, STOP
   * unschedules the item, and START or MODIFY schedules it at the edited frequency with the edited
   * application list. parsedArray[i] must still line up with dataArray[i].
   */
  private void applyChanges(PageInfo pageInfo) throws ServletException
  {
    int len = dataArray.length;
    for(int i = 0; i < len; i++)
    {
      HashMap changeElem = (HashMap)dataArray[i];
      String action = (String)changeElem.get(ACTION);
      if(action == null)
      {
        continue;
      }
      if (Boolean.TRUE.equals(changeElem.get(DENIED_PRIV)))
      {
        error = bundle.getString("INVALID_PRIVILEGES");
      }
      else if (Boolean.TRUE.equals(changeElem.get(NO_LICENSE)))
      {
        error = bundle.getString("INVALID_LICENSE");
      }
      else if ( STOP.equals( action) )
      {
        stopCollection(pageInfo, changeElem);
      }
      else
      {
        int freqVal = 0; 
        try
        {
          freqVal = Integer.parseInt((String)parsedArray[i][1]);
        }
        catch(NumberFormatException ex)
        {
          throwErr("Freq number returned is not a number:" + 
            changeElem.get(FREQ));
        }
        if( START.equals(action) ||
            MODIFY.equals(action) )
        {
          startCollection(changeElem, freqVal, parsedArray[i][2],pageInfo);
        }
      }
    }
  }

  //Returns 0 when the string is not a number
  private int parsePositiveInt(String strNum)
  {
    // Negative numbers come back unchanged, for example "-5" gives -5, while "" or "abc" gives 0.
    int intNum = 0;
    try 
    {
      intNum = Integer.parseInt(strNum);
    }
    catch(NumberFormatException ex)
    {
    }
    
    return intNum;
  }
  
  //Marks each target with the action to apply; returns true iff
  //there are changes and no validation error
  private boolean verifyChanges() throws ServletException
  {    
    // Compares parsedArray with the stored state row by row, after clearing any earlier marks. On
    // to off becomes a stop. Off to on becomes a start that needs a positive frequency and, where
    // applications are offered, at least one selected application. A row that stays on is checked
    // further below.
    int len = parsedArray.length;
    if(len != dataArray.length)
    {
      // Rows must correspond one to one, because parsedArray[i] is read for dataArray[i]. A
      // mismatch is reported through throwErr.
      throwErr("Array lengths don't match: " + len + "/" + dataArray.length);
    }

    boolean changedCol = false;
    String start = bundle.getString("START_COL");
    String stop = bundle.getString("STOP_COL");
    String interval = bundle.getString("INTERVAL_COL");
    String modify = bundle.getString("MODIFY_COL");
    
    for(int i = 0; i < len; i++)
    {
      HashMap dataVal = (HashMap)dataArray[i];
      
      boolean collect = ((Boolean)dataVal.get(COLLECT)).booleanValue() ;
      String[] selectedAppList = ((String[])parsedArray[i][2]);
      
      ArrayList availableAppsList = ((ArrayList)dataVal.get(AVAILABLE_APPS));
      boolean displayApp = false;
      boolean appsAvailable = true;
      // Application checks apply only to oc4j rows. A row with no available applications is
      // treated as needing none.
      if(component.equals("oc4j"))
      {
       displayApp = ((Boolean)dataVal.get(DISPLAY_APPLICATION_COL)).booleanValue();
       if (availableAppsList == null || availableAppsList.size() ==0)
       {
         appsAvailable =false;
       }
      }

        // Denied or unlicensed rows lose any earlier mark, so applyChanges and the confirm table
        // skip them.
        if ((Boolean)dataVal.get(DENIED_PRIV) || 
            (Boolean)dataVal.get(NO_LICENSE))
        {
          dataVal.remove(ACTION);
          dataVal.remove(ACTION_STR);
          continue;
        }
      else
      {
        dataVal.remove(ACTION);
        dataVal.remove(ACTION_STR);

        if((Boolean)dataVal.get(COLLECT) && !(Boolean)parsedArray[i][0])
        {
          changedCol = true;
          dataVal.put(ACTION, STOP);
          dataVal.put(ACTION_STR, stop);
        }
        else if(!(Boolean)dataVal.get(COLLECT) && (Boolean)parsedArray[i][0])
        {
          changedCol = true;
          dataVal.put(ACTION, START);
          dataVal.put(ACTION_STR, start);
          if (displayApp && appsAvailable)
          {
            if(selectedAppList == null || selectedAppList.length ==0)
            {
              error = bundle.getString("NO_APP_SELECTED");
            }
          }
          int newFreqVal = parsePositiveInt((String)parsedArray[i][1]);
          if ( (error == null)  && (newFreqVal <= 0) )
          {
              error = bundle.getString("INV_INTERVAL");            
          }
        }
        else if((Boolean)dataVal.get(COLLECT))
        {
          // parsePositiveInt turns an empty or non-numeric stored frequency into 0, so only a
          // negative stored number reaches throwErr.
          int prevFreqVal = parsePositiveInt((String)dataVal.get(FREQ));
          if ( prevFreqVal < 0 )
          {
            throwErr("Freq number returned is not a number:" + dataVal.get(FREQ));
          }
          int newFreqVal = parsePositiveInt((String)parsedArray[i][1]);
          if ( (error == null) && (newFreqVal <= 0) )
          {
            error = bundle.getString("INV_INTERVAL");            
          }
          if (displayApp && appsAvailable)
          {
            if(selectedAppList == null || selectedAppList.length ==0)
            {
              error = bundle.getString("NO_APP_SELECTED");
            }
            else
            {
              if (selectedAppListChanged(dataVal,selectedAppList))
              {
                changedCol = true;
                dataVal.put(ACTION, MODIFY);
                dataVal.put(ACTION_STR, modify);
              }
            }
          }
          // A frequency change is written last and so replaces a MODIFY mark. For example, stored
          // 5 and posted 10 gives START with the interval label.
          if(newFreqVal != prevFreqVal)
          {
            changedCol = true;
            dataVal.put(ACTION, START);
            dataVal.put(ACTION_STR, interval);
          }
        }
        else
        {
          //Collection stays off
          dataVal.remove(ACTION);
          dataVal.remove(ACTION_STR);
        }

        //Individual app collection stops are not supported,
        //so if an app was stopped, and the target is getting
        //a start/modify call due to another app, this discrepancy
        //is ignored.
        if (displayApp)
        {
          updateAppsSelection(dataVal, selectedAppList);      
        }

      }
    }

    // With no change at all, the request fails with NO_CHANGES_MADE, so the confirm step appears
    // only when something would be applied.
    if(error == null && !changedCol)
    {
      error = bundle.getString("NO_CHANGES_MADE");
    }

    if(error == null)
    {
      return true;
    }
    return false;
  }

  /**
   * Compares the stored and new selections as sorted arrays. Both arrays are sorted in place, and
   * the stored one must be non-null.
   */
  private boolean selectedAppListChanged(HashMap dataVal,
                                         String[] newAppList)
      {
    String[] prevAppList = (String[])dataVal.get(SELECTED_APPS);
    Arrays.sort(prevAppList);
    Arrays.sort(newAppList);
    return !Arrays.equals(prevAppList, newAppList);
      }

  /**
   * Marks each available application as selected exactly when it is in the new array. A null or
   * empty array clears them all. The AVAILABLE_APPS list must be present.
   */
  private void updateAppsSelection(HashMap dataVal, String[] newAppArray)
      {

        //Update the selected flags every time, so each available
        //app entry carries a true/false value.

        List appsAsList = null;
        if (newAppArray!=null)
        {
          appsAsList = Arrays.asList(newAppArray);
        }
    
        ArrayList availableAppsList = ((ArrayList)dataVal.get(AVAILABLE_APPS));
      
        Iterator iter = availableAppsList.iterator();
      
        while(iter.hasNext())
        {
          HashMap singleAppData = (HashMap)iter.next();
          String selected = (String)singleAppData.get("selected");
        
          String appName = (String)singleAppData.get("value");
      
          if (appsAsList!=null && appsAsList.size()!=0)
          {
            if(appsAsList.contains(appName))
            {
              singleAppData.put("selected", "true");
            }
            else
            {
              singleAppData.put("selected", "false");
              
            }
          }
          else
          {
            //none selected.
            singleAppData.put("selected", "false");

          }


        }

  }
  
  /**
   * Builds the collection item for one target and sends it to the target's agent or proxy agent,
   * scheduled every freq minutes. Web servers get chronos_collection and chronos_run metrics with
   * a URI list. OC4Js get oc4j_aggregate and oc4j_aggregate_sm metrics with an optional trace
   * directory and application list.
   */
  private void startCollection(HashMap tgtMap, int freq, Object appList,
    PageInfo pageInfo) throws ServletException
  {    
    String emdUrl = (String) tgtMap.get(EMD_URL);
    String tgtName = (String)tgtMap.get(TARGET);
    String compType = (String)tgtMap.get(COMP_TYPE);
    String compName = (String)tgtMap.get(TARGET);

    EMDClient emdClient = EMDClient.createRemoteEMDClient(emdUrl);
    CollectionItem collectionItem = null;
    String collectionTargetType;
    String collectionTargetName;
    boolean isRemoteCollection = 
      (tgtMap.get(PROXY_AGENT_TGT_NAME) != null) ? true : false;
    // Web servers use the chronos collection and OC4Js the e2eme one. For a proxy target, the name
    // is extended and the item is set on the proxy's oracle_emd target, as in retrieveAgentData.
    String collectionName = component.equals("oracle_webserver") ?
      CHRONOS_COLLECTION_NAME : OC4J_COLLECTION_NAME;
    
    if ( isRemoteCollection == false )
    {
        collectionTargetType = compType;
        collectionTargetName = tgtName;
    }
    else
    {
        collectionTargetType = ORACLE_EMD_COMPONENT_TYPE;        
        collectionTargetName = (String)tgtMap.get(PROXY_AGENT_TGT_NAME);
        collectionName = collectionName + "_" + compType + "_" + tgtName; 
    }
      
    if(component.equals("oracle_webserver"))
    {
      collectionItem = new CollectionItem(collectionTargetType, collectionName);
      MetricColl cc = 
        new MetricColl(collectionTargetType, 
                       collectionName, "chronos_collection");
      MetricColl cr = 
        new MetricColl(collectionTargetType, 
                       collectionName, "chronos_run");

      if (isRemoteCollection)
      {
        // Remote web servers need the target's log settings and identity copied into the metric
        // properties. The proxy also needs the target's name, type and time-zone region.
        HashMap collectionProps = getRemoteCollectionProps(pageInfo, tgtName, 
                                                           compType, 
                                                           CHRONOS_TARGET_PROPS);
        addPropsToMetricCollection(collectionProps, 
                                   REMOTE_CHRONOS_COLLECTION_USER_PROPS, cc);
        addPropsToMetricCollection(collectionProps, 
                                   REMOTE_CHRONOS_RUN_USER_PROPS, cr);
        collectionItem.setProxyCollProps(tgtName, 
                                         compType, 
                                         Webapp.getTZRegion(tgtName, compType, 
                                                            pageInfo));
      }
      
      // getUriList returns {list, flag}. The list is passed only when the flag is yes in any
      // letter case and the list is non-empty; otherwise URIList=ALL is sent.
      String[] uriList = getUriList(pageInfo, compName, compType);

      if ("yes".equalsIgnoreCase(uriList[1]) && !"".equals(uriList[0])) 
      {
        addPropToMetricCollection("URIList", uriList[0], cc);        
      }
      else 
      {
        addPropToMetricCollection("URIList", "URIList=ALL", cc);                
      }

      collectionItem.addMetricColl(cc);
      collectionItem.addMetricColl(cr);
      collectionItem.setCollectWhenDown(true);
    }
    else
    {
      //retrieve properties of interest
      HashMap collectionProps = 
         getRemoteCollectionProps(pageInfo, tgtName, compType, 
                                  OC4J_TARGET_PROPS);
      // The repository's OracleHome is copied to the oracleHome key the collection uses, and
      // targetName is replaced by the display name before the remote properties are added.
      collectionProps
                 .put(ORACLE_HOME_COLLECTION_PROP_KEY, collectionProps
                      .get(ORACLE_HOME_TARGET_PROP_KEY));
      collectionProps
      .put(TARGET_NAME_KEY,collectionProps
           .get(DISPLAY_NAME_KEY));
      Boolean displayApp = ((Boolean)tgtMap.get(DISPLAY_APPLICATION_COL));
      ArrayList availableAppsList = ((ArrayList)tgtMap.get(AVAILABLE_APPS));
      String versionCat = (String)collectionProps
                                           .get(VERSION_CATEGORY_KEY);
      String oracleInstance = (String)collectionProps.get(ORACLE_INSTANCE_KEY);
      boolean appsListAvailable = true;
      
      if (availableAppsList == null || availableAppsList.size() ==0)
      {
        appsListAvailable = false;
      }

      collectionItem = new CollectionItem(collectionTargetType, collectionName);
      
      MetricColl oc4j_aggr = 
        new MetricColl(collectionTargetType, 
                       collectionName, 
                       "oc4j_aggregate");
      MetricColl oc4j_aggr_sm=
        new MetricColl(collectionTargetType, 
                               collectionName, 
                               "oc4j_aggregate_sm");
      if ( isRemoteCollection == true )
      {
        addPropsToMetricCollection(collectionProps, 
                                   REMOTE_OC4J_COLLECTION_USER_PROPS, 
                                   oc4j_aggr);
        addPropToMetricCollection(TARGET_NAME_KEY, 
                                  (String)collectionProps
                                  .get(TARGET_NAME_KEY), 
                                  oc4j_aggr_sm);
        addPropToMetricCollection(TARGET_TYPE_KEY, 
                                  (String)collectionProps
                                  .get(TARGET_TYPE_KEY), 
                                  oc4j_aggr_sm);
        collectionItem.setProxyCollProps(tgtName, 
                                         "oc4j", 
                                         Webapp.getTZRegion(tgtName, compType, 
                                                            pageInfo));
      }
      
      //Set the trace directory for all versions other than 904plus
      if (versionCat != null &&
          oracleInstance != null &&          
          "904plus".equals(versionCat) == false)
      {
        // For example, an OracleInstance of /u01/inst gives an inDir of
        // /u01/inst/diagnostics/trace/.
        addPropToMetricCollection("inDir", oracleInstance + "/" +
                                  "diagnostics/trace/", oc4j_aggr);      
      }

      // appNames is added only when the target offers applications and the comma-joined edited
      // selection is non-empty.
      if(displayApp && appsListAvailable)
      {
        String enabledApps = getFlatString(appList);
        if(enabledApps != null && enabledApps.length() != 0)
        {
          addPropToMetricCollection("appNames", enabledApps, oc4j_aggr);
        }
      }

          
      collectionItem.addMetricColl(oc4j_aggr);
      collectionItem.addMetricColl(oc4j_aggr_sm);
    }

    // Shared by both kinds: the item uploads on fetch and runs on an interval schedule in minutes.
    // For example, freq 15 schedules it every 15 Min.
    collectionItem.setUploadOnFetch(true);
    collectionItem.setTimeout(-1);

    Schedule schedule = new Schedule();

    try
    {
      IntervalSchedule intsched = new IntervalSchedule();
      intsched.setTimeUnit("Min");
      intsched.setTimeLength(freq);
      schedule.setScheduleable(intsched);
      collectionItem.setSchedule(schedule);
      
      // On success the row map takes the new state, so the page can show it without reloading. An
      // agent or target failure marks the row down and not collecting. A rejected item or an XML
      // error is reported through throwErr.
      emdClient.setCollectionItem(collectionTargetType, collectionTargetName,
                                  collectionItem);
      tgtMap.put(COLLECT, Boolean.TRUE);
      tgtMap.put(FREQ, Integer.toString(freq));
      tgtMap.put(AGENT_DOWN, Boolean.FALSE);
    }
    catch(CommException ex)
    {
      m_log.error("Got CommException", ex);
      tgtMap.put(COLLECT, Boolean.FALSE);
      tgtMap.put(FREQ, "");
      tgtMap.put(AGENT_DOWN, Boolean.TRUE);
      oneAgentDown = true;
    }
    catch(NoSuchTargetException ex)
    {
      m_log.error("Got NoSuchTargetException", ex);
      tgtMap.put(COLLECT, Boolean.FALSE);
      tgtMap.put(FREQ, "");
      tgtMap.put(AGENT_DOWN, Boolean.TRUE);
      oneAgentDown = true;
    }
    catch(SetCollectionException ex)
    {
      m_log.error("SetCollectionException", ex);
      throwErr("SetCollectionException message: " + ex.getMessage(), ex.getMessage() );
    }
    catch(SAXException ex)
    {
      m_log.error("SAXException", ex);
      throwErr("SAXExcpetion message: " + ex.getMessage(), ex.getMessage());
    }
    
  }

  /**
   * Unschedules the target's item, found on the target or its proxy agent in the same way as
   * startCollection. The row is shown as not collecting on success or on an agent failure, and as
   * down after the failure. A rejected request goes through throwErr.
   */
  private void stopCollection(PageInfo pageInfo, HashMap tgtMap)
    throws ServletException
  {
    String emdUrl = (String) tgtMap.get(EMD_URL);
    String tgtName = (String)tgtMap.get(TARGET);
    String compType = (String)tgtMap.get(COMP_TYPE);
    
    EMDClient emdClient = EMDClient.createRemoteEMDClient(emdUrl);
    
    String collectionName = component.equals("oracle_webserver") ? 
                                  CHRONOS_COLLECTION_NAME : OC4J_COLLECTION_NAME;
    String collectionTargetType;
    String collectionTargetName;
    if ( tgtMap.get(PROXY_AGENT_TGT_NAME) == null )
    {
      collectionTargetType = compType;
      collectionTargetName = tgtName;
    }
    else
    {
      collectionTargetType = ORACLE_EMD_COMPONENT_TYPE;    
      collectionTargetName = (String)tgtMap.get(PROXY_AGENT_TGT_NAME);
      collectionName = collectionName + "_" + compType + "_" + tgtName; 
    }

    try
    {
      emdClient.unscheduleCollectionItem(collectionTargetType, 
                                         collectionTargetName,
                                         collectionName);

      tgtMap.put(COLLECT, Boolean.FALSE);
      tgtMap.put(FREQ, "");
      tgtMap.put(AGENT_DOWN, Boolean.FALSE);
    }
    catch(CommException ex)
    {
      m_log.error("Got CommException", ex);
      tgtMap.put(COLLECT, Boolean.FALSE);
      tgtMap.put(FREQ, "");
      tgtMap.put(AGENT_DOWN, Boolean.TRUE);
      oneAgentDown = true;
    }
    catch(NoSuchTargetException ex)
    {
      m_log.error("Got NoSuchTargetException", ex);
      tgtMap.put(COLLECT, Boolean.FALSE);
      tgtMap.put(FREQ, "");
      tgtMap.put(AGENT_DOWN, Boolean.TRUE);
      oneAgentDown = true;
    }
    catch(SetCollectionException ex)
    {
      m_log.error("SetCollectionException", ex);
      throwErr("SetCollectionException message: " + ex.getMessage(), ex.getMessage());
    }
  }
  
  /**
   * True only when MetaDataUtil.getHasPrivilege returns 0 for this target and the privilege code
   * passed. Any other result denies configuration.
   */
  private static boolean verifyConfigPrivilege(OracleConnection conn,
                                               String tgtName,
                                               String tgtType)
    throws MetaDataException
  {
    int priv = MetaDataUtil.getHasPrivilege(tgtName, tgtType,
                                            17,
                                            conn);
    boolean findSuccess = priv==0;
    return findSuccess;
  }

  /**
   * True when LicenseUtil reports the target licensed for the single pack in packList.
   */
  private static boolean verifyTargetLicense(PageInfo pageInfo,
                                             String tgtName, String tgtType)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ArrayList packList = new ArrayList(1);
    packList.add("as_diag");
    if (LicenseUtil.isTargetLicensedForPacks(tgtType,	
                                               tgtName,
                                               packList,
                                               request,
                                               null))      	
    {
      return true;
    }
    return false;
  }
  

  /**
   * Fills the instruction header, lead-in, tip and numbered step labels: four steps for a Forms
   * application, three for OC4J (plus the 10.1.3 tip), and three for web servers. The first step
   * names the system configuration page, taken from the generic service bundle in the client
   * locale.
   */
  private void setConfigSteps(PageInfo pageInfo) throws ServletException
  {
    configSteps = new ListDataObjectList();
    DictionaryData step;
    ResourceBundle genSvcBundle =
    ResourceBundle.getBundle(GensvcResourceBundle.class.getName(),
    NLSUtil.getClientLocale(pageInfo.getServletRequest()));
    
    //inst head, stepLeadIn, configTip, oc4j1013Tip
    if(isFormsApp)
    {
      instructHeader =
      FormsappStr.getMessage(pageInfo, "FORMS_EUM_CONF_INST_HEAD");
      instructLeadIn =
      FormsappStr.getMessage(pageInfo, "FORMS_EUM_CONFIG_STEPS");
      configTip =
      FormsappStr.getMessage(pageInfo,"FORMS_WEBSERVER_SYSTEM_CONFIG_TIP");
      //Step 1 of the list
      step = new DictionaryData();
      step.put(LABEL, FormsappStr.getMessage(pageInfo, "ADD_COMPONENTS",
      new Object [] {genSvcBundle.getString("SYSTEM_CONFIGURATION")}));
      configSteps.addItem(step);
    
      //Step 2 of the list.
      step = new DictionaryData();
      step.put(LABEL, FormsappStr.getMessage(pageInfo, "CONFIGURE_EUM_FORMS_COMPONENTS"));
      configSteps.addItem(step);
    
      //Step 3 of the list.
      step = new DictionaryData();
      step.put(LABEL, FormsappStr.getMessage(pageInfo, "CONFIGURE_WEBSERVER_COMPONENTS"));
      configSteps.addItem(step);
    
      //Step 4 of the list.
      step = new DictionaryData();
      step.put(LABEL,WebappStr.getMessage(pageInfo,"ENABLE_ENDUSER_COLLECTION",
               new Object[] {WebappStr.getMessage(pageInfo, "COLLECTION_ENABLED")}));
      configSteps.addItem(step);
    }
    else if (component.equals("oc4j"))
    {
      instructHeader =
      WebappStr.getMessage(pageInfo, "OC4J_CONF_INST_HEAD");
      instructLeadIn =
      WebappStr.getMessage(pageInfo, "OC4J_CONFIG_STEPS");
      configTip =
      WebappStr.getMessage(pageInfo,"OC4J_SYSTEM_CONFIG_TIP");
      oc4j1013Tip =
      WebappStr.getMessage(pageInfo,"OC4J_1013_CONFIG_TIP");
      //Step 1 of the list
      step = new DictionaryData();
      step.put(LABEL,WebappStr.getMessage(pageInfo,"ADD_J2EE_COMPONENTS",
                 new Object [] {genSvcBundle.getString("SYSTEM_CONFIGURATION")}));
      configSteps.addItem(step);
    
      //Step 2 of the list.
      step = new DictionaryData();
      step.put(LABEL,WebappStr.getMessage(pageInfo,"ENABLE_J2EE_LOGGING",
               new Object[] {WebappStr.getMessage(pageInfo, "ENABLE_LOGGING")}));
      configSteps.addItem(step);
    
      //Step 3 of the list.
      step = new DictionaryData();
      step.put(LABEL,WebappStr.getMessage(pageInfo,"ENABLE_E2E_COLLECTION",
               new Object[] {WebappStr.getMessage(pageInfo, "COLLECTION_ENABLED")}));
      configSteps.addItem(step);
    }
    else
    {
      instructHeader =
      WebappStr.getMessage(pageInfo, "WEBSERVER_CONF_INST_HEAD");
      instructLeadIn =
      WebappStr.getMessage(pageInfo, "WEBCACHE_CONFIG_STEPS");
      configTip =
      WebappStr.getMessage(pageInfo,"WEBSERVER_SYSTEM_CONFIG_TIP");
      //Step 1 of the list
      step = new DictionaryData();
      step.put(LABEL,WebappStr.getMessage(pageInfo,"ADD_WEBCACHE_COMPONENTS",
                 new Object [] {genSvcBundle.getString("SYSTEM_CONFIGURATION")}));
      configSteps.addItem(step);
    
      //Step 2 of the list.
      step = new DictionaryData();
      step.put(LABEL,WebappStr.getMessage(pageInfo,"ENABLE_WEBCACHE_LOGGING"));
      configSteps.addItem(step);
    
      //Step 3 of the list.
      step = new DictionaryData();
      step.put(LABEL, WebappStr.getMessage(pageInfo,"ENABLE_ENDUSER_COLLECTION",
              new Object [] {WebappStr.getMessage(pageInfo, "COLLECTION_ENABLED")}));
      configSteps.addItem(step);
    }
  }
  
  /**
   * Prepares the page for a web application. It decides whether the application is a Forms one,
   * takes the component from the query, builds the reload and edit links, loads the Forms table
   * when relevant, loads collection settings, builds the HGrid and stores the initial session
   * cache. bundle, component and contextPath must be set before the loading and table methods run,
   * as they are here.
   */
  public WebappE2EConfig(PageInfo pageInfo, Webapp webapp)
    throws ServletException, IOException
  {
    Object[] cachedObject = null;

    HttpServletRequest request = pageInfo.getServletRequest();

    HttpSession session = request.getSession();
    ServletContext context = pageInfo.getServletContext();

    // Get the query parameters.
    Map properties = pageInfo.getQueryParams();
    this.webapp = webapp;

    //Check if this is a forms app or a regular web app.
    
    isFormsApp = false;
    // isFormsApp is static and was reset just above, because it may still hold another
    // application's value.
    if(FormsappUtil.isFormsEUM(pageInfo.getServletRequest(), webapp.getName(),
                                                        webapp.getType()) )
    {
      isFormsApp = true;
    }
    
    // component comes from the compType query parameter; without one the page shows the OC4J
    // components, the first of its two configuration links.
    component = (String)properties.get(COMP_TYPE);
    if (component == null)
      component = "oc4j";

    // get the bundle for later use
    bundle = NLSUtil.getBundle(WebappMsg.class.getName(), request);
    
    // The configure button uses the CONFIGURE message for Forms web servers,
    // ADVANCED_CONFIGURATION for other web servers, and ENABLE_LOGGING for OC4J.
    if("oracle_webserver".equals(component))
    {
      if(isFormsApp)
      {
        configButtonTxt = WebappStr.getMessage(pageInfo, "CONFIGURE");
      }
      else
      {
        configButtonTxt = WebappStr.getMessage(pageInfo, "ADVANCED_CONFIGURATION");
      }
    }
    else
    {
      configButtonTxt = WebappStr.getMessage(pageInfo, "ENABLE_LOGGING");
    }
    
    HashMap params = new HashMap(1);
    params.put("edit","true");
    HashMap events = new HashMap(2);

    events.put("event", "Go");
    events.put("itemTypeChoice", component);
    editComponentsLink = getEditComponentsLink(pageInfo);

     params = new HashMap(1);
    
    params.put(COMP_TYPE,component);
    // The reload link keeps the component, so the page reopens on the same tab.
    reloadDest =
      HomeUtil.getPageLink("webapp/webappURLConf", pageInfo, params);

    contextPath = EMServletUtil.getContextPath(context);

    // The Forms table exists only for Forms applications on the web server tab. With descending as
    // the prior state, the first sort takes the branch that sorts with true and leaves the state
    // ascending.
    if(isFormsApp && "oracle_webserver".equals(component))
    {
      retrieveFormsData(pageInfo,webapp);
      formsNameSortable = "descending";
      sortFormsNameColumn(pageInfo);
    }
        
    // Runs after contextPath and component are set. The refresh time is taken right after the data
    // is loaded.
    getCollectionSettings(pageInfo);
    refreshTime = GenSvcUtil.getTimestampInTargetTZ
      (pageInfo.getServletRequest(), null);
    populateTableData(pageInfo);
    
    // The main table's name sort starts as descending, so the first sort event sorts with true.
    targetNameSortable = "descending";
    
    // Session cache layout used by every handler: [0] dataArray, [1] parsedArray, [2] refreshTime,
    // [3] start row of the main table, and [4] formsTableData, which the Forms sort and navigate
    // handlers set.
    cachedObject = new Object[5];
    cachedObject[0] = dataArray;
    cachedObject[1] = parsedArray;
    cachedObject[2] = refreshTime; 
    cachedObject[3] = new Integer(0);
    session.setAttribute(CACHED_OBJECT_KEY, cachedObject);

    setConfigSteps(pageInfo);
  }  
  
  /**
   * Handles the apply button. It restores state from the session cache, merges the posted values
   * and validates them. On success it builds the confirm table with a cancel link to the service
   * configuration page; otherwise it rebuilds the main table from the first row so the user can
   * correct the input.
   */
  public void handleApplyEvent(PageInfo pageInfo) throws ServletException,
                                                         IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HttpSession session = request.getSession();
    // Cleared first, so a leftover message from an earlier request cannot make verifyChanges fail.
    error =  null;
    Object[] cachedObject =
    (Object[])session.getAttribute(CACHED_OBJECT_KEY);

    if(cachedObject != null)
    {
      dataArray = (Object[])cachedObject[0];
      parsedArray = (Object[][])cachedObject[1];
      refreshTime = (String)cachedObject[2];
    }
    else
    {
      // Without a cache an empty one is stored. Its null start slot then reads as 0 in
      // parseReturnVals.
      cachedObject = new Object[5];
      session.setAttribute(CACHED_OBJECT_KEY, cachedObject);
    }

  
      parseReturnVals(pageInfo.getQueryParams(), session);
     
    
    
      if(verifyChanges())
      {
        populateConfirmTable();
        // The edited values are cached for handleConfirmEvent. The action marks themselves were
        // written into the row maps held by dataArray.
        cachedObject[1] = parsedArray;
        needConf = Boolean.TRUE.toString();
        HashMap cancelParams = new HashMap(3);
        cancelParams.put("target",request.getParameter("target"));
        cancelParams.put("ctxType",request.getParameter("ctxType"));
        cancelParams.put("type",request.getParameter("type"));
        cancelDest = HomeUtil.getPageLink("gensvc/view/gensvcMntrConfig",
                                          pageInfo, cancelParams);
      }
      else
      {
        //Let the user retry
        cachedObject[3] = new Integer(0);
        populateTableData(pageInfo);
        cachedObject[0] = dataArray;
        cachedObject[2] = refreshTime; 

        setConfigSteps(pageInfo);
      }
  }

  
  //To link back to service configuration
  private String getEditComponentsLink( PageInfo pageInfo )
  {      
      // call this util to build redirect back url
      String returnUrl = 
                buildReturnUrl(pageInfo,
                  pageInfo.getFileName() );
      // Returns the system configuration page link, whose return URL brings the user back to this
      // page with the same target, type, context and component.
      return ServiceConfigUtil.getSystemConfigurationLink
                        (pageInfo, returnUrl);
  }

  /**
   * Builds a link to returnPage that carries target, type, ctxType when present, and the current
   * compType query parameter, so the return lands on the same tab.
   */
  private static String buildReturnUrl(PageInfo pageInfo, String returnPage)
  {
    Map props = pageInfo.getProperties();
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap properties = new HashMap();

    String ctx = (String) props.get("ctxType");
    if(ctx != null)
    {
      properties.put("ctxType", ctx);
    }
    properties.put(TARGET, (String) props.get(TARGET));
    properties.put("type", (String)props.get("type"));

    HashMap queryParams = null;
    // pass the component type, if any present 
    if (pageInfo.getQueryParams().get(COMP_TYPE) != null)
    {
      queryParams = new HashMap();
      queryParams.put(COMP_TYPE,
                      pageInfo.getQueryParams().get(COMP_TYPE));
    }
      String returnUrl = URLUtil.getURL(returnPage, properties,
                                        queryParams );
      return returnUrl;
  }

  public void buildConfigURL(PageInfo pageInfo)
  {
    configURL = buildURL(pageInfo, CONFIG_LINK);
  }

  public void buildEnableURL(PageInfo pageInfo)
  {
    enableURL = buildURL(pageInfo, ENABLE_LINK);
  }

  public void buildDisableURL(PageInfo pageInfo)
  {
    disableURL = buildURL(pageInfo, DISABLE_LINK);
  }

  /**
   * Returns the link named by selector from the selected HGrid node. It returns null and sets
   * error when the matching dataArray target, found by name, is denied or unlicensed.
   */
  private String buildURL(PageInfo pageInfo, String selector)
  {
    DictionaryData row = getSelectedNode(pageInfo);
    String tgtName = (String)row.selectValue(null, TARGET);
    
    HashMap selectedTarget = new HashMap();
    for(int i = 0; i < dataArray.length; i++)
    {
      selectedTarget = (HashMap)dataArray[i];
      if(tgtName.equals(selectedTarget.get(TARGET)) )
      {
        break;
      }
    }

    if (Boolean.TRUE.equals(selectedTarget.get(DENIED_PRIV)))
    {
      error = bundle.getString("INVALID_PRIVILEGES");
      return null;
    }
    
    else if (Boolean.TRUE.equals(selectedTarget.get(NO_LICENSE)))
    {
      error = bundle.getString("INVALID_LICENSE");
      return null;
    }

    return (String)row.selectValue(null, selector);
  }

  /**
   * Applies the same privilege and license checks to a Forms table row chosen by its actual index.
   * On success it stores the row's configLink in configFormsURL.
   */
  public void buildConfigFormsURL(int selectedIndex)
  {
    DictionaryData row =
      (DictionaryData)formsTableData.getActualItem(selectedIndex);
    String tgtName = (String)row.selectValue(null, TARGET);
    
    HashMap selectedTarget = new HashMap();
    for(int i = 0; i < dataArray.length; i++)
    {
      selectedTarget = (HashMap)dataArray[i];
      if(tgtName.equals(selectedTarget.get(TARGET)) )
      {
        break;
      }
    }

    if (Boolean.TRUE.equals(selectedTarget.get(DENIED_PRIV)))
    {
      error = bundle.getString("INVALID_PRIVILEGES");
      return;
    }
    
    else if (Boolean.TRUE.equals(selectedTarget.get(NO_LICENSE)))
    {
      error = bundle.getString("INVALID_LICENSE");
      return;
    }
    configFormsURL = (String)row.selectValue(null, CONFIG_LINK);
  }
  
  public GenDataObjectList getTableData()
  {
    return tableData;
  }
  
  public String getCompType()
  {
    return component;
  }
  
  public String getName()
  {
    return webapp.getName();
  }

  public String getType()
  {
    return webapp.getType();
  }

  public String getWebappCompLink()
  {
    return editComponentsLink;
  }
  
  public String getHeader()
  {
    if(component.equals("oracle_webserver"))
    {
      return bundle.getString("MANAGE_WEBAPP_WEBSERVER");
    }
    return bundle.getString("MANAGE_WEBAPP_OC4J");
  }

  
  public String getOneAgentDown()
  {
    if(oneAgentDown)
    {
      return Boolean.TRUE.toString();
    }
    return Boolean.FALSE.toString();
  }

  public String getDisplayAppsCols()
  {
    if(displayAppsCols)
    {
      return Boolean.TRUE.toString();
    }
    return Boolean.FALSE.toString();
  }

  public String getRefreshIcon()
  {
    return new StringBuilder().append(contextPath).append("/")
               .append("images/refresh.gif").toString();
  }
  
  public ListDataObjectList getConfigSteps()
  {
    return configSteps;
  }

  public String getInstructHeader()
  {
    return instructHeader;
  }
  
  public String getInstructLeadIn()
  {
    return instructLeadIn;
  }
  
  public String getConfigTip()
  {
    return configTip;
  }

  public String getOc4j1013Tip()
  {
    return oc4j1013Tip;
  }

  public String getReloadDest()
  {
    return reloadDest;
  }
  
  public String getCancelDest()
  {
    return cancelDest;
  }
  
  public String getError()
  {
    return error;
  }
  
  public String getIfError()
  {
    if(error != null)
    {
      return Boolean.TRUE.toString();
    }
    return Boolean.FALSE.toString();
  }

  public String getNeedConf()
  {
    return needConf;
  }

  public String getRefreshTime()
  {
    return refreshTime;
  }
  
  public String getConfConfigChange()
  {
    return confConfigChange;
  }

  public String getTableHeader()
  {
    if(component.equals("oracle_webserver"))
    {
      return bundle.getString("WEBSERVER");
    }
    return bundle.getString("OC4J");
  }

  public String getConfigURL()
  {
    return configURL;
  }

  public String getEnableURL()
  {
    return enableURL;
  }

  public String getDisableURL()
  {
    return disableURL;
  }

  public String getConfigFormsURL()
  {
    return configFormsURL;
  }

  public String getConfigButtonTxt()
  {
    return configButtonTxt;
  }

  /**
   * Returns the static flag left by the last OC4J conversion. It is null if no conversion has run.
   */
  public String getLogButtonBind()
  {
    return loggingDisabledBind;
  }

  public String getDisplay1013Tip()
  {
    return display1013Tip;
  }

  /**
   * Toggles the confirm table's name sort and keeps the arrays in step. When parsedArray exists,
   * its collect and frequency columns are reversed end to end. For a sort event dataArray is
   * reversed as well; otherwise dataArray is rebuilt in the sorted table's order by matching
   * target name and component type.
   */
  private void sortNameColumn(PageInfo pageInfo)
    throws ServletException, IOException
  {
    HttpSession session = pageInfo.getServletRequest().getSession();
    
    int nameColIdx = 0;

    if (parsedArray != null)
    {
    
      //reverse parsedArray too if it is not null
      int arrLength = parsedArray.length;
    
      for( int i = 0; i < arrLength/2; i++)      
      {    
        Object tmp0 = parsedArray[i][0];
        Object tmp1 = parsedArray[i][1];
        
        parsedArray[i][0] = parsedArray[arrLength-1-i][0];
        parsedArray[i][1] = parsedArray[arrLength-1-i][1];
      
        parsedArray[arrLength-1-i][0] = tmp0;
        parsedArray[arrLength-1-i][1] = tmp1;
      
      }
    
    }
    if( "ascending".equals(targetNameSortable) )
    {
      tableData.sort(nameColIdx, false);
      targetNameSortable = "descending";
    }
    else
    {
      tableData.sort(nameColIdx, true);
      targetNameSortable = "ascending";
    }


    
    if("sort".equals(pageInfo.getServletRequest().
                     getParameter("event")) )
    {    
      //Reverse the dataObj
      int arrLength = dataArray.length;
      for(int i = 0; i < arrLength/2; i++)
      { 
      
        Object tmp0 = dataArray[i];
        dataArray[i] = dataArray[arrLength-1-i];
        dataArray[arrLength-1-i] = tmp0;
      }
    }
    else
    {
      Object[] dataList = dataArray;
      dataArray = new Object[tableData.getMax()];
      for(int i = 0; i< tableData.getMax(); i++)
      {
        DictionaryData row =  
              (DictionaryData)tableData.getActualItem(i);
    
        for (int j = 0; j < dataList.length; j++)
        {
          HashMap targetData = (HashMap)dataList[j];
          if(((String)targetData.get(TARGET)).equals(
            (String)row.selectValue(null, TARGET)) && 
             ((String)targetData.get(COMP_TYPE)).equals(
            (String)row.selectValue(null, COMP_TYPE)) )
          {
            dataArray[i] = targetData;
            break;
          }
        }    
      }    
    } 

  }
  
  /**
   * Sorts the table named by the source parameter after merging posted edits. It then rebuilds the
   * HGrid, restores the cached start row and writes the arrays back to the session cache. Any
   * other source is ignored.
   */
  public void handleSortEvent(String value, PageInfo pageInfo) throws ServletException, IOException
  {
  
    String tableSource = (String)pageInfo.getQueryParams().get("source");
    HttpSession session = pageInfo.getServletRequest().getSession();
    Object[] cachedObject =
                        (Object[])session.getAttribute(CACHED_OBJECT_KEY);
    
    if( E2E_CONFIG.equals(tableSource))
    {

     parseReturnVals(pageInfo.getQueryParams(), session);

      sortNameColumn(pageInfo);
      cachedObject[0] = dataArray;
      
      populateTableData(pageInfo);
      tableData.setStart(((Integer)cachedObject[3]).intValue());
      cachedObject[1] = parsedArray;

      session.setAttribute(CACHED_OBJECT_KEY, cachedObject);  
      
    }
    else if (FORMS_TABLE_NAME.equals(tableSource))
    {
      
      parseReturnVals(pageInfo.getQueryParams(), session);

      sortFormsNameColumn(pageInfo);
      cachedObject[0] = dataArray;
      
      populateTableData(pageInfo);
      tableData.setStart(((Integer)cachedObject[3]).intValue());
      cachedObject[1] = parsedArray;

      cachedObject[4] = formsTableData;
      session.setAttribute(CACHED_OBJECT_KEY, cachedObject);  
    }

    

  }
  

  /**
   * Restores cached state. Only when the confirmed parameter is "true" and rows exist does it
   * apply the marked changes, stamp the refresh time in the client locale and the server's default
   * time zone, leave confirm mode and drop the edits, so the table shows the new stored state.
   */
  public void handleConfirmEvent(PageInfo pageInfo) throws ServletException, IOException
  {    
    HttpSession session = pageInfo.getServletRequest().getSession();
    Object[] cachedObject =
      (Object[])session.getAttribute(CACHED_OBJECT_KEY);

      if(cachedObject != null)
      {
        dataArray = (Object[])cachedObject[0];
        parsedArray = (Object[][])cachedObject[1];
        refreshTime = (String)cachedObject[2];
      }
      else
      {
        cachedObject = new Object[5];
        session.setAttribute(CACHED_OBJECT_KEY, cachedObject);  
      }

      Map properties = pageInfo.getQueryParams();
      //Set confirmed flag based on button pressed in confirmation page
      confirmed = (String)properties.get(CONFIRMED);
      if(confirmed == null)
      {
        confirmed = Boolean.FALSE.toString();
      }

      
      if(confirmed.equals(Boolean.TRUE.toString()) &&
         dataArray != null)
      {
        applyChanges(pageInfo);

        refreshTime =
          NLSUtil.getFormattedDateWithTZ(NLSUtil.getClientLocale
                                         (pageInfo.getServletRequest()),
                                         new Date(System.currentTimeMillis()),
                                         TimeZone.getDefault().getID(), 0);

        needConf = Boolean.FALSE.toString();
        
        parsedArray = null;
        
      }

  }

  public void handleSelectionChangeEvent(PageInfo pageInfo) throws ServletException, IOException
  {
    DictionaryData selectedNode = getSelectedNode(pageInfo);
    updateButtons(selectedNode);
  }

  /**
   * Sets the three button flags from the selected node. A missing configure link (null or the "-1"
   * marker) disables all three; a missing enable link disables only enable and disable. A null
   * node leaves the flags unchanged.
   */
  private void updateButtons(DictionaryData selectedNode)
  {
    if (selectedNode == null)
    {
      return;
    }
    
    disabledConfButton = "false";
    disabledEnableButton = "false";
    disabledDisableButton = "false";
    if (selectedNode.selectValue(null, CONFIG_LINK) == null ||
        selectedNode.selectValue(null, CONFIG_LINK).equals("-1"))
    {
        disabledConfButton = "true";
        disabledEnableButton = "true";
        disabledDisableButton = "true";
    }
    else if (selectedNode.selectValue(null, ENABLE_LINK) == null ||
        selectedNode.selectValue(null, ENABLE_LINK).equals("-1"))
    {
        disabledEnableButton = "true";
        disabledDisableButton = "true";
    }
  }

  /**
   * Removes the cached page state from the session, so handlers find no cache until a constructor
   * stores a new one.
   */
  public static void clearCache(HttpSession session)
  {
    session.removeAttribute(CACHED_OBJECT_KEY);
  }
  
  /**
   * Gives the confirm table one sortable target column, compared by NamedStringComparator.
   */
  private void populateColumnHeaderData()
  {
    if (tableData == null)
    {
      return;
    }
                      
    ColumnInfo[] columnInfoArray = null;

    columnInfoArray = new ColumnInfo[1];
    columnInfoArray[0] = new ColumnInfo(TARGET, new NamedStringComparator(TARGET), true);
    tableData.setColumnInfo(columnInfoArray);
  }
  

  public long getMinValue()
  {
    return 1;
  }

  public long getMaxValue()
  {
    if( tableData == null)
    {
      return 1;
    }
    
    return tableData.getMax();
  }

  /**
   * One-based first visible row for the navigation bar, for example a start of 10 gives 11.
   * Returns 0 before any confirm table exists.
   */
  public long getTableValue()
  {
    if( tableData == null )
    {
      return 0;
    }
    long start = tableData.getStart() + 1;
    return start;
  }
  
  public int getBlockSize()
  {
    return BLOCK_SIZE;
          }
          
  public int getConfirmBlockSize()
          {
    return CONFIRM_BLOCK_SIZE;
  }
  
  /**
   * Moves a table to the one-based row val, so 11 becomes start 10. For the main table it also
   * merges edits, rebuilds the HGrid and caches the start. For the Forms table it keeps the main
   * table at its cached start and caches the Forms table. Any other source only moves the confirm
   * table.
   */
  public void handleNavigateEvent(String val, PageInfo pageInfo)
    throws ServletException, IOException
    {

    String tableSource = (String)pageInfo.getQueryParams().get("source");
    HttpSession session = pageInfo.getServletRequest().getSession();
    Object[] cachedObject =
                        (Object[])session.getAttribute(CACHED_OBJECT_KEY);
    
    if( E2E_CONFIG.equals(tableSource))
    {
    int start = Integer.parseInt(val) - 1;
      parseReturnVals(pageInfo.getQueryParams(), session);
      populateTableData(pageInfo);
    tableData.setStart(start);
      cachedObject[1] = parsedArray;
    cachedObject[3] = new Integer(start);  
    
    
    session.setAttribute(CACHED_OBJECT_KEY, cachedObject);  
    }
    else if (FORMS_TABLE_NAME.equals(tableSource)) 
  {
      int start = Integer.parseInt(val) - 1;

      formsTableData.setStart(start);
      parseReturnVals(pageInfo.getQueryParams(), session);
      populateTableData(pageInfo);
      tableData.setStart(((Integer)cachedObject[3]).intValue());
      cachedObject[1] = parsedArray;
      cachedObject[4] = formsTableData;
      session.setAttribute(CACHED_OBJECT_KEY, cachedObject);  
    }
    else
    {
      int start = Integer.parseInt(val) - 1;
      tableData.setStart(start);
    }
  }

  public String getTargetNameSortable()
  {
    return targetNameSortable;
  }

  private void populateFormsColumnHeaderData()
  {
    if (formsTableData == null)
    {
      return;
    }
                      
    ColumnInfo[] columnInfoArray = null;

    columnInfoArray = new ColumnInfo[1];
    columnInfoArray[0] = new ColumnInfo(TARGET,
                                        new NamedStringComparator(TARGET),
                                        true);
    formsTableData.setColumnInfo(columnInfoArray);
  }
  
  /**
   * Toggles the Forms table's name sort and records the new direction in formsNameSortable, which
   * the page reads.
   */
  private void sortFormsNameColumn(PageInfo pageInfo)
    throws ServletException, IOException
  {
    int nameColIdx = 0;

    if( "ascending".equals(formsNameSortable) )
    {
      formsTableData.sort(nameColIdx, false);
      formsNameSortable = "descending";
    }
    else
    {
      formsTableData.sort(nameColIdx, true);
      formsNameSortable = "ascending";
    }
  }

  public Boolean getIsFormsApp()
  {
    if(isFormsApp)
    {
      return Boolean.TRUE;
    }
    return Boolean.FALSE;
  }

  public long getFormsMinValue()
  {
    return 1;
  }

  public long getFormsMaxValue()
  {
    if( formsTableData == null)
    {
      return 1;
    }
    
    return formsTableData.getMax();
  }

  public long getFormsTableValue()
  {
    if( formsTableData == null )
    {
      return 0;
    }
    long start = formsTableData.getStart() + 1;
    return start;
  }

  /**
   * Asks the repository for the URI list set for this web server within the web application.
   * Parameters 1-4 are the application name and type and the server name and type. The list is
   * read from parameter 6 and the pass flag from 5, with null turned into "". A SQLException
   * becomes a ServletException after the resources are closed.
   */
  private String[] getUriList(PageInfo pageInfo, String wsName, 
    String wsType) throws ServletException {
    ResultSet cursor = null;
    OracleConnection conn = null;
    OracleCallableStatement stmt = null;
    Exception ex = null;
    String uriList = "";
    String passUriList = "no";
    String tName = webapp.getName();
    String tType = webapp.getType();
    
    try 
    {
      conn = (OracleConnection) HomeUtil.getConnection(pageInfo);
      String sql = 
        "begin emd_mntr_website.getUriList(?,?,?,?,?,?); end;";
      
      stmt = (OracleCallableStatement)conn.prepareCall(sql);
      
      int sqlParamCount = 0;      
      stmt.setString(++sqlParamCount, tName);
      stmt.setString(++sqlParamCount, tType);
      stmt.setString(++sqlParamCount, wsName);
      stmt.setString(++sqlParamCount, wsType);
      
      stmt.registerOutParameter(++sqlParamCount, java.sql.Types.VARCHAR);
      stmt.registerOutParameter(++sqlParamCount, java.sql.Types.VARCHAR);
      
      cursor = stmt.executeQuery();

      uriList = stmt.getString(sqlParamCount);
      
      --sqlParamCount;      

      passUriList = stmt.getString(sqlParamCount);
      
      if (uriList == null)
      {
        uriList = "";
      }

      if (passUriList == null)
      {
        passUriList = "";
      }
    }
    catch (SQLException e) 
    {
      ex = e;
    }
    finally 
    {
      JDBCUtil.close(conn, stmt, cursor);
    }
    
    if (ex != null) 
    {
      throw new ServletException();
    }
    
    return new String[] {uriList, passUriList};
  }
                       

  public int getFormsBlockSize()         
  {
    return FORMS_BLOCK_SIZE;
  }

  public GenDataObjectList getFormsTableData()
  {
    return formsTableData;
  }

  public String getFormsNameSortable()
  {
    return formsNameSortable;    
  }

  public DictionaryData getHGridData()
  {
    return hgridData;
  }
  
  /**
   * Appends childNode to the parent's nodes list, creating the list on first use and storing it
   * back on the parent each time.
   */
  private static void addChildToParent(DictionaryData parentNode,
                                       DictionaryData childNode) {
    GenDataObjectList childList =
      (GenDataObjectList)parentNode.selectValue(null, "nodes");
    if (childList == null) {
      childList = new GenDataObjectList();
    }
    childList.addItem(childNode);
    parentNode.put("nodes", childList);
  }

  public String getDisabledConfButton()
  {
    return disabledConfButton;
  }
  
  public String getDisabledEnableButton()
  {
    return disabledEnableButton;
  }

  public String getDisabledDisableButton()
  {
    return disabledDisableButton;
  }

  /**
   * Breadcrumbs are turned off on every proxy before it is stored.
   */
  public void setProxy(ClientStateHGridDataProxy proxy)
  {
    proxy.setBreadCrumbsEnabled(false);
    this.proxy = proxy;
  }

  /**
   * Creates a proxy with breadcrumbs off when the page asks for one before populateTableData has
   * installed it.
   */
  public ClientStateHGridDataProxy getProxy()
  {
    if (proxy == null) {
      proxy = new ClientStateHGridDataProxy();
      setProxy(proxy);
    }
    return proxy;
  }

  public int getSelectedHGridIndex()
  {
    return selectedHGridIndex;
  }

  /**
   * Builds a doLoad link to the Apache configuration login page, or the Forms one when formsApp is
   * true, with the server's name and type. A non-null action is added as the action parameter, as
   * the enable and disable links do.
   */
  private String getOurEUMConfigPageLink
    (String targetName, String targetType, String action,
     boolean formsApp, PageInfo pageInfo)
  {
       HashMap params = new HashMap(3);      
      params.put("apacheName",targetName);
      params.put("apacheType",targetType);
      if (action !=null)
      params.put(ACTION,action);
      params.put("event", "doLoad");
      String base_url = formsApp ? "formsapp/formsApacheLogin"
                                 : "webapp/apacheConfigLogin";

    return HomeUtil.getPageLink(base_url,
                                pageInfo, params);

  }

  /**
   * Reads the single-selection index posted for the e2eConfig table, stores it in
   * selectedHGridIndex, and returns the matching tree node, or null for a negative index.
   */
  private DictionaryData getSelectedNode(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ServletRequestDataSet dataSet = 
      new ServletRequestDataSet(request, E2E_CONFIG);
    selectedHGridIndex = SingleSelectionBean.getSelectedIndex(dataSet);

    DictionaryData selectedNode =
      getTreeNodeWithIndex(selectedHGridIndex);
    
    return selectedNode;
  }
  
  /**
   * Resolves an HGrid index through the proxy. A negative index gives null without touching the
   * proxy.
   */
  private DictionaryData getTreeNodeWithIndex(int i)
  {
    DictionaryData node = null;
    if (i >= 0)
    {
      node = (DictionaryData)proxy.getTreeNode(null, hgridData, i);
    }
    return node;
  }
}
