/*
 * Backs the role and administrator privilege pages. It reads the user's choices from form
 * submissions and keeps page state in a per-session Hashtable that a cache manager holds under a
 * caller-supplied key. It also builds the row lists that the UI tables display. Repository
 * queries, run on a connection from ConnectionService and closed in finally blocks, load target
 * and group privilege definitions, the privileges each one includes, and super-user privileges.
 * Target privilege lists are reordered so that each whole-numbered sort order is followed by its
 * fractional children, and each row is tagged with indent values. getSuperUserPrivileges must run
 * before getSelectedSuperUserPrivileges and viewSuperUserPrivileges, because they read the
 * "SuperUserPrivs" entries it caches.
 */
package oracle.sysman.eml.admin.rep;

import java.math.BigDecimal;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.CollationKey;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.sel.TargetSelectionUIBean;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.util.crypt.Verifier;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.SortVector;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Holds only static helpers and no instance state. The constants of Constants and RepConstants are
 * inherited through the interfaces it implements.
 */
public class PrivDataHandler  implements Constants, RepConstants
{
 
  /**
   * Shared logger for every helper. Debug and info calls are guarded by the matching isXEnabled
   * check, so the message strings are only concatenated when that level is on.
   */
  private static final Log4jLogger m_log=
    Log4jLogger.getInstance(PrivDataHandler.class);
    
  /**
   * Indent values stored as strings by preparePrivListObject. A top-level privilege gets
   * ZERO_SPACE for its name and TWENTY_SPACE for its description.
   */
  private static final String ZERO_SPACE = "0";

  /**
   * Used for top-level descriptions and for child names, which pushes a child's name in to where a
   * parent's description starts.
   */
  private static final String TWENTY_SPACE = "20";

  /**
   * Used only for child descriptions, one step further in than TWENTY_SPACE.
   */
  private static final String FORTY_SPACE = "40";

  
  /**
   * 
   * @param bajaContext
   * @param event
   * @param cacheStr
   * 
   * @return Returns the selected roles, each paired with its description
   */
  protected static String[][] processSelectedRoles(
      BajaContext bajaContext,
      PageEvent   event,
      String      cacheStr)
  {
    // j walks the sorted available roles while i walks the sorted chosen names in the merge loop
    // below.
    int j = 0;
    // The cache table for cacheStr. When nothing is cached, this overload hands back a new table
    // that is not registered, so anything put into it lasts only for this call.
    Hashtable cacheData = getCachedObject(bajaContext, cacheStr);
    String [][] newRoles;
    
    // Available roles are loaded at most once per cache table and kept under "availRole". Each row
    // holds the name at index 0 and the description at index 1.
    String[][] availRoles = (String[][]) cacheData.get("availRole");
    
    if (availRoles == null)
    {
      availRoles = PrivData.getAvailableRoles(bajaContext, cacheData, cacheStr);
      cacheData.put("availRole", availRoles);
    }
    
    // Raw values of the shuttle's trailing list. Each value is passed to
    // AdminUtil.getShuttleItems, which returns the vector to keep accumulating into.
    String[] tempRoles = event.getParameterValues("roleShuttle:trailing:items");
    
    Vector tempRoleVector = new Vector();
    int i;
    // An absent trailing list becomes an empty array, so both loops run zero times and the method
    // returns an empty two-dimensional array.
    if (tempRoles == null)
    {
      tempRoles = new String[0];
      if (m_log.isDebugEnabled())
        m_log.debug("tempRoles is null");
    }
    
    for (i = 0; i < tempRoles.length; i++)
    {
      if (m_log.isDebugEnabled())
        m_log.debug("tempRoles["+i+"]="+tempRoles[i]);
      tempRoleVector = AdminUtil.getShuttleItems(tempRoles[i],tempRoleVector);
    }
    
    // Copies the accumulated items back into a String array so they can be sorted in parallel with
    // their collation keys.
    tempRoles = new String[tempRoleVector.size()];
    tempRoleVector.copyInto(tempRoles);
    
    // One collator, for the JVM default locale rather than the request locale, sorts both lists
    // and does the comparisons, so the merge sees a single consistent order.
    Collator coll = Collator.getInstance(Locale.getDefault());
        
    CollationKey[] keys = new CollationKey[tempRoles.length];
    
    // Key for the empty string, used as a fallback for any key the collator does not produce.
    CollationKey nullKey = coll.getCollationKey("");
    
    for (i = 0; i < tempRoles.length; i++)
    {
      keys[i] = coll.getCollationKey(tempRoles[i]);
      if (keys[i] == null)
      {
        keys[i] = nullKey;
      }
    }
    
    // Sorts the names and their keys together by key order.
    SortVector.quickSortItemsByCollKey(keys, tempRoles);

    
    // Same key building for the available roles, using column 0 as the sort text.
    CollationKey[] keys1 = new CollationKey[availRoles.length];

    for (i = 0; i < availRoles.length; ++i)
    {
      keys1[i] = coll.getCollationKey(availRoles[i][0]);
      if (keys1[i] == null)
      {
        keys1[i] = nullKey;
      }
    }
    
    // Sorts the rows of availRoles in place. This is the same array object stored under
    // "availRole", so the cached copy ends up sorted as well.
    SortVector.quickSortItemsByCollKey(keys1, availRoles);

    // One output row per chosen name. Each row is preallocated with two slots, for the name and
    // the description.
    newRoles = new String[tempRoles.length][2];
    
    // Merge walk over two sorted lists. Equal names take the available row. A chosen name that
    // sorts lower is not available, so it gets an empty description. A chosen name that sorts
    // higher skips one available row. Example: chosen A, C against available A, B, D gives A
    // matched, then C past B (j++), then C before D, so C gets "".
    for (i = 0, j = 0; (i < tempRoles.length && j < availRoles.length);)
    {
      if (m_log.isDebugEnabled())
        m_log.debug("comparing temp "+tempRoles[i]+" to "+availRoles[j][0]);
      int comp = coll.compare(tempRoles[i], availRoles[j][0]);
      if (comp == 0)
      {
        if (m_log.isDebugEnabled())
          m_log.debug("found a match");
        // Stores a reference rather than a copy, so newRoles[i] and the cached availRoles[j] are
        // the same array, and editing one changes the other.
        newRoles[i] = availRoles[j]; 
        i++;
        j++;
      }
      else if ( comp < 0)
      {
        if (m_log.isDebugEnabled())
          m_log.debug("temp < avail");
        newRoles[i][0] = tempRoles[i]; 
        newRoles[i][1] = "";
        i++;
      }
      else
      {
        if (m_log.isDebugEnabled())
          m_log.debug("temp > avail");
        j++;
      }
    }
    
    // Chosen names still left after the available list is used up all get empty descriptions.
    for (; i < tempRoles.length; i++)
    {
      newRoles[i][0] = tempRoles[i]; 
      newRoles[i][1] = "";
    }
    
    return(newRoles);
  }
  
  
  /**
   * 
   * @return DataObject
   */
  protected static DataObject getSelectedRoles()
  {
    return(null);
  }
  
  /**
   * 
   * @param bajaContext
   * @param event
   * @param cacheStr
   * @param beanName
   *
   * @return A Vector of selected system privileges is returned
   */
  protected static Vector processSystemPrivileges(
      BajaContext bajaContext,
      PageEvent   event,
      String      cacheStr,
      String      beanName) throws NumberFormatException
  {
    
    HttpServletRequest request = bajaContext.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(AdminResourceBundle.class.getName(),
                                          request);
    Hashtable cacheData = getCachedObject(bajaContext, cacheStr);
    UserModelBean userModelBean = (UserModelBean) cacheData.get(beanName);

    // Full list of system privileges as PrivProperties, obtained through PrivData using this cache
    // table.
    Vector defaultSysPrivs = PrivData.getDefaultSystemPrivileges(bajaContext,
                                                                 cacheData);
      

     int len = 0;
     Vector newPrivs = new Vector();
     String privName = null;
     PrivProperties privProps = null; 

     String lenString = event.getParameter("roleAdminSysPrivsTable:length");

     DataObject selRows = 
       new ServletRequestDataSet(request, "roleAdminSysPrivsTable");

     String defaultPriv = null;
     String privSel = null;

     // Scans every request parameter name. A parameter selects a privilege when its name contains
     // the upper-cased privilege name at a position above 0 (a name at the very start is not
     // matched) and the parameter has a value.
     Map paramMap = request.getParameterMap();
     Iterator paramIterator = paramMap.keySet().iterator();
     
     while (paramIterator.hasNext())
     {
       String paramKey = (String) paramIterator.next();
       for (int i = 0; i < defaultSysPrivs.size(); i++)
       {
         privProps = (PrivProperties) defaultSysPrivs.elementAt(i);
         defaultPriv = privProps.getPrivName().toUpperCase();

         // The inner loop stops at the first privilege found in the key, so a key adds at most one
         // name. The order of defaultSysPrivs decides which wins when one privilege name occurs
         // inside another. Two keys that both match the same privilege add it twice.
         if (paramKey.indexOf(defaultPriv) > 0)
         {
           privSel = event.getParameter(paramKey);

           if (null != privSel)
           {
             privName = privProps.getPrivName();
             // Adds the name in its original case, not the upper-cased form used for matching.
             // Result order follows the iteration order of the parameter map.
             newPrivs.add(privName);
             break;
           }
         }
       }
     }
     
     return(newPrivs);
  }
  

  
  
  /**
   * 
   * @param bajaContext
   * @param cacheStr
   * @param beanName
   *
   * @return An object of GenDataObjectList is returned
   */
  protected static GenDataObjectList getSystemPrivileges(
      BajaContext bajaContext,
      String      cacheStr,
      String      beanName)
  {
    HttpServletRequest request = bajaContext.getServletRequest();

    GenDataObjectList list = null;
    list = new GenDataObjectList(true);
    DictionaryData oneRow = null;

    Hashtable cacheData = getCachedObject(bajaContext, cacheStr);
    UserModelBean userModelBean = (UserModelBean) cacheData.get(beanName);
    
    // Names the bean currently holds. They are compared to the defaults by exact, case-sensitive
    // equality.
    Vector sysPrivs = userModelBean.getSystemPrivileges();
    
    Vector defaultSysPrivs = PrivData.getDefaultSystemPrivileges(bajaContext,
                                                                 cacheData);
    String privName = null;
    String privLabel = null;
    String privDesc = null;

    String selected = null;
    
    PrivProperties privProps = null; 
    // One row for every default system privilege, in the order the defaults come back. Each row's
    // "selected" value is the string "true" or "false", not a Boolean.
    for (int i = 0; i < defaultSysPrivs.size(); i++)
    {
      privProps = (PrivProperties) defaultSysPrivs.elementAt(i);
      oneRow = new DictionaryData();
      
      privName = privProps.getPrivName();
      privLabel = privProps.getPrivLabel();
      privDesc = privProps.getPrivDescription();
      
      selected = isSystemPrivilegeSelected(sysPrivs, privName);
      
      // "value" carries the label, "roleDescription" the description and "priv_name" the internal
      // name. Each row is a DictionaryData.
      oneRow.put("value", privLabel);
      oneRow.put("roleDescription", privDesc);
      oneRow.put("priv_name", privName);
      oneRow.put("selected", selected);

      if (m_log.isDebugEnabled())
      {
        m_log.debug("privName="+privName+" privDesc="+privDesc+" selected="+
                    selected);
      }
      list.addItem(oneRow);
    }
    
    return(list);
  }
  
  /**
   * 
   * @param sysPrivs
   * @param privName
   *
   * @return "true" if privName is among sysPrivs, otherwise "false"
   */
  private static String isSystemPrivilegeSelected(
      Vector sysPrivs, String privName)
  {
    String result = "false";

    // A null list, or a null or empty name, counts as not selected.
    if ((sysPrivs == null) || (privName == null) || (privName.length() < 1))
    {
      return(result);
    }
    
    String sysPriv = null;
    for (int i = 0; i < sysPrivs.size(); i++)
    {
      sysPriv = (String) sysPrivs.elementAt(i);
      // Null entries in the list are skipped. Matching is case-sensitive and stops at the first
      // hit.
      if ((privName != null) && (sysPriv != null) && (sysPriv.equals(privName)))
      {
        result="true";
        break;
      }
    }
      
    return(result);
  }
  
  
  /**
   * 
   * @param bajaContext
   * @param cacheStr
   * @param beanName
   *
   * @return An object of GenDataObjectList is returned
   */
  protected static GenDataObjectList viewSystemPrivileges(
      BajaContext bajaContext,
      String      cacheStr,
      String      beanName)
  {
    GenDataObjectList list = null;
    Hashtable cacheData = getCachedObject(bajaContext, cacheStr);
    UserModelBean userModelBean = (UserModelBean) cacheData.get(beanName);

    Vector sysPrivs = userModelBean.getSystemPrivileges();
    Vector defaultSysPrivs = null;
    // Map of PrivProperties keyed by privilege name, expected in the cache under
    // "defaultSystemPrivilegesMap".
    HashMap defaultSysPrivsMap = (HashMap) cacheData.get("defaultSystemPrivilegesMap");
    PrivProperties privProps = null;
    
    // When the map is missing or empty, getDefaultSystemPrivileges is called and the key is read
    // again. If it is still absent, the method returns null.
    if ((defaultSysPrivsMap == null)|| (defaultSysPrivsMap.size() == 0))
    {
      defaultSysPrivs = PrivData.getDefaultSystemPrivileges(bajaContext,
                                                            cacheData);
      defaultSysPrivsMap = 
        (HashMap) cacheData.get("defaultSystemPrivilegesMap");
    }

    // Returns null, not an empty list, when the bean holds no system privileges or no map is
    // available.
    if ((sysPrivs != null) && (sysPrivs.size() > 0) && 
        (defaultSysPrivsMap != null ))
    {
      list = new GenDataObjectList(true);
      for (int i = 0; i < sysPrivs.size(); i++)
      {
        DictionaryData oneRow = new DictionaryData();
        String privName = (String) sysPrivs.elementAt(i);

        // Held names that have no entry in the map are left out of the list without any message.
        privProps = (PrivProperties) defaultSysPrivsMap.get(privName);
        if (privProps != null)
        {
          oneRow.put("value", privProps.getPrivLabel());  
          oneRow.put("roleDescription", privProps.getPrivDescription());  
          list.addItem(oneRow);
        }
      }          
    }
    
    return(list);
  }
   
  
  
  /**
   * 
   * @param bajaContext
   * @param page
   * @param event
   * @param cacheStr
   * @param beanName
   *
   */
  protected static void processTargetPrivileges(
      BajaContext bajaContext,
      Page        page,
      PageEvent   event,
      String      cacheStr,
      String      beanName) throws NumberFormatException
  {
 
    // The cache table for cacheStr and the bean stored in it under beanName. The bean must be
    // present, because it is dereferenced on the next lines.
    Hashtable cacheData = getCachedObject(bajaContext, cacheStr);
    UserModelBean userModelBean = (UserModelBean) cacheData.get(beanName);
 
 
    
    // get the targetPrivileges from the role
    Vector targetPrivsChoices = new Vector();
    // The bean's TargetPrivileges objects. They are changed in place below, so the bean sees every
    // assignment without being written back.
    Vector privData = userModelBean.getTargetPrivileges();

    // Store current selections.
 

    Vector selTarget =  
      getSelectedTargets(bajaContext, page, event, privData, cacheStr);
    
     // A target type name from the "groupKey" parameter. Any target in the visible window whose
     // type equals it is marked as a group below.
     String groupPriv = (String)event.getParameter("groupKey");
    
     if (m_log.isInfoEnabled())
       m_log.info("groupPriv is " + groupPriv);
     
     int columns = PrivData.getColumnSize(bajaContext, cacheData);
    int addTargetIndex = columns - 2;
    
     int len = 0;
     int j = 0;
     int start = 0;

     // "privTableValue" is the 1-based position of the first visible row, or "all". The size
     // property decides whether that value is used at all.
     String size      = page.getProperty("size");
     String val       = page.getProperty("privTableValue");
     String eventName = event.getName();
     String eventSize = event.getParameter("size");
     String eventVal  = event.getParameter("privTableValue");
     int columnIndex = 1;
     boolean listing = false;     

     if (privData == null)
       privData = new Vector();

     
     // start is only taken from val when the size property is non-empty. For example, "11" gives
     // start 10, while "all" or a missing val leaves 0. A non-numeric val makes Integer.parseInt
     // throw the NumberFormatException that the method declares.
     if ( (null != size) && (size.length() > 0))
     {
       if ((val != null) && (!"all".equals(val)))
       {
         start = Integer.parseInt(val) - 1;
       }
       if (start < 0)
         start = 0;
     }

     // Saves the position so that getSelectedTargets can recover it on requests whose page lacks
     // the property.
     if (val != null)
       cacheData.put("targetPrivGotoVal", val);
     
     
     // Number of rows posted for the table. When the parameter is absent, len stays 0 and no row
     // falls inside the window.
     String lenString = event.getParameter("roleAdminTargetPrivsTable:length");
     if (null != lenString)
       len = Integer.parseInt(lenString);

     // Rows with index in [start, privLen) are the ones visible on this page. For example, start
     // 10 and len 10 cover indexes 10 to 19.
     int privLen = start + len;

     int index;

     if (m_log.isInfoEnabled())
     {
       m_log.info("roleAdminTargetPrivsTable:length="+len);
       m_log.info("eventVal="+eventVal+" eventSize="+eventSize);
       m_log.info("privLen="+privLen+" start="+start+" val="+val+
                  " privData.length="+privData.size());
     }
     
     TargetPrivileges target = null;
     index = 0;
     // Rows outside the window are added unchanged. Only visible rows can take a new choice.
     for (int i = 0; i <  privData.size(); i++)
     {
       target = (TargetPrivileges) privData.elementAt(i);

       if ((i < start) || (i >= (privLen)))
       {
         targetPrivsChoices.addElement(target);
         continue;
       }       
       
       boolean found = false;
       
       // On the "batchAssign" event, the single "privChoice" value replaces the privileges of
       // every visible row.
       if (eventName.equals("batchAssign"))
       {
         String value = event.getParameter("privChoice");
         
         if ((value != null) && (value.length() > 0))
         {
           target.removeAllTargetPrivileges();
           target.addPrivilege(value);
           found = true;
         }
       }
       else
       {
         // assign the choice to the current target if changes made
         String comboNameString = "privilegeChoice";
         // Otherwise each row has its own combo parameter, indexed from the top of the page rather
         // than the whole list. For example, i = 12 with start = 10 reads
         // "roleAdminTargetPrivsTable:privilegeChoice:2".
         String value = event.getParameter("roleAdminTargetPrivsTable:"+
                                           comboNameString+":"+
                                           (new Integer(i-start)).toString());

         // A missing or empty choice leaves that target's current privileges untouched.
         if ((value != null) && (value.length() > 0))
         {
           target.removeAllTargetPrivileges();
           target.addPrivilege(value);
           found = true;
         }
       }
       
       
       // check to see if the target is a group target      
        if ((target.getTargetName() != null) && 
            ((target.getTargetType()).equals(groupPriv)))
          {
            // Group marking needs a non-null name and a type equal to groupPriv. The type is
            // dereferenced directly, so it must be non-null whenever the name is.
            target.setGroup(true);
            target.setGroupPrivilege("CREATE_TARGET_IN_GROUP");
            found = true;
            if (m_log.isInfoEnabled())
              m_log.info("Set add target to group for "+
                         target.getTargetName()+" "+
                         target.getTargetType());
          }
        else
        {
          if (m_log.isInfoEnabled())
            m_log.info("name="+target.getTargetName()+" groupPriv="+groupPriv);
            
        }
       
       // only add to the returned choices if
       // a privilege was chosen or the target is a group target,
       // or if the sort event occured (to reflect
       // the current data in the sorted table)
       // or if the listing was generated (to keep track of things)

       if (found || eventName.equals("sort") || listing)
       {
         targetPrivsChoices.addElement(target);
       }
       index++;
     }
  }
  
  
  /**
   * 
   * @param bajaContext
   * @param cacheString
   * 
   * @return Returns a hashtable containing all the values of the cache
   */
  private static Hashtable getCachedObject(
      BajaContext bajaContext,
      String      cacheString)
  {
    // Looks up the cache manager service by class name. getSession() creates a session when the
    // request has none, as the servlet API specifies.
    CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(bajaContext,
                                                "oracle.sysman.emSDK.svc.cache.CacheManager");
    HttpSession session = bajaContext.getServletRequest().getSession();
    
    Hashtable cacheData = (Hashtable) cacheMgr.getCachedObject(session,
                                                               cacheString);
    
    // A missing table is replaced by a new, unregistered one. Values put into it are not seen by
    // later calls with the same key.
    if (cacheData == null)
    {
      cacheData = new Hashtable();
    }

    return(cacheData);
  }

  
  /**
   * 
   * @param request
   * @param cacheString
   * 
   * @return Returns a hashtable containing all the values of the cache
   */
  private static Hashtable getCachedObject(
      HttpServletRequest request,
      String      cacheString)
  {
    // This overload reaches the cache manager through the session's servlet context instead of the
    // BajaContext.
    HttpSession session = request.getSession();
    ServletContext context = session.getServletContext();
    
    CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(context,
                                                "oracle.sysman.emSDK.svc.cache.CacheManager");

    Hashtable cacheData = (Hashtable) cacheMgr.getCachedObject(session,
                                                               cacheString);
    
    // Unlike the BajaContext overload, a missing table is created and registered here, with
    // Long.MAX_VALUE as the last argument. Later calls with the same key therefore get the same
    // table back.
    if (cacheData == null)
    {
      cacheData = new Hashtable();
      cacheMgr.setCachedObject(session, cacheString, cacheData,
                               Long.MAX_VALUE);
    }
    return(cacheData);
  }
    
  
  /**
   * 
   * @param bajaContext
   * @param cacheData
   * @param privs
   * 
   * @return privilege string display
   */
  protected static String getPrivilegeString(
      BajaContext bajaContext,Hashtable cacheData,ArrayList privs)
  {
    // PrivProperties keyed by target privilege name, kept under "TargetPrivileges".
    HashMap privPropMap = (HashMap) cacheData.get("TargetPrivileges");
    
    PrivProperties privProps = null;
    String privDisp = null;

    // When the map is missing, PrivData.getTargetPrivilegeList is called with this cache table and
    // the key is read again.
    if (privPropMap == null)
    {
      PrivData.getTargetPrivilegeList(bajaContext, cacheData);
      privPropMap = (HashMap) cacheData.get("TargetPrivileges");
    }
      
    String privString = "";
    // A null or empty list gives "".
    if ( (privs == null) || (privs.size() < 1))
    {
      return(privString);
    }
      
    // Joins the display strings with ", ". For example, names whose display strings are "View" and
    // "Operate" give "View, Operate".
    for (int i = 0; i < privs.size(); i++)
    {
      String privName = (String)privs.get(i);
      
      // Every name must be a key of the map, because the properties are dereferenced without a
      // null check.
      privProps = (PrivProperties) privPropMap.get(privName);
      privDisp = privProps.getPrivDispString();
      privString = "".equals(privString) ? privDisp : privString + ", " + privDisp;
    }
      
    return(privString);
  }
  
  
  /**
   * 
   * @param bajaContext
   * @param page
   * @param event
   * @param cacheStr
   * @param beanName
   *
   * 
   */
  protected static void removeSelectedTargets(
      BajaContext bajaContext,
      Page        page,
      PageEvent   event,
      String      cacheStr,
      String      beanName)
  {
    HttpServletRequest request = bajaContext.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(AdminResourceBundle.class.getName(),
                                          request);
    Hashtable cacheData = getCachedObject(bajaContext, cacheStr);
    UserModelBean userModelBean = (UserModelBean) cacheData.get(beanName);
    Vector privData = userModelBean.getTargetPrivileges();
    
    // getSelectedTargets first merges this request's checkbox states into the stored selection, so
    // selections made on earlier pages are included.
    Vector selTarget =  
      getSelectedTargets(bajaContext, page, event, privData, cacheStr);
    
    TargetPrivileges target;
    String errMsg = "";
    
    // getSelectedTargets always returns a vector, so this check reduces to the selection being
    // empty. In that case a localized message is stored under "errMsg" and nothing is removed.
    if ((selTarget != null) && (selTarget.size() <= 0))
    {
      errMsg += rb.getString("SELECT_ZERO_ERROR");
      cacheData.put("errMsg", errMsg);
    }
    else
    {
      // Removes each selected target from the bean's own vector. Vector.removeElement drops the
      // first element equal to the target.
      for (int i = 0; i < selTarget.size(); i++)
      {
        target = (TargetPrivileges) selTarget.elementAt(i);
        if ((target != null) && (privData.contains(target)))
            privData.removeElement(target);
      }
    }

    // The selection is cleared after removal, so the next view of the table starts with nothing
    // checked.
    cacheData.remove("selectedTargets");
  }
  
  
  /**
   * 
   * @param bajaContext
   * @param page
   * @param event
   * @param cacheStr
   * @param beanName
   *
   * 
   */
  protected static void editPrivileges(
      BajaContext bajaContext,
      Page        page,
      PageEvent   event,
      String      cacheStr,
      String      beanName)
  {
    HttpServletRequest request = bajaContext.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(AdminResourceBundle.class.getName(),
                                          request);
    Hashtable cacheData = getCachedObject(bajaContext, cacheStr);
    UserModelBean userModelBean = (UserModelBean) cacheData.get(beanName);
    Vector privData = userModelBean.getTargetPrivileges();
    
    Vector selTarget =  
      getSelectedTargets(bajaContext, page, event, privData, cacheStr);

    String errMsg = "";
    // getSelectedTargets has already stored the selection under "selectedTargets". This stores it
    // again only when it is non-empty, and records a localized error otherwise.
    if ((selTarget != null) && (selTarget.size() > 0))
    {
      cacheData.put("selectedTargets", selTarget);
    }
    else
    {
      errMsg += rb.getString("SELECT_ZERO_ERROR");
      cacheData.put("errMsg", errMsg);
    }
  }
  
  
  /**
   * 
   * @param bajaContext
   * @param page
   * @param event
   * @param privData
   * @param cacheStr
   *
   * @return Vector of selected targets
   */
  private static Vector getSelectedTargets(
      BajaContext bajaContext,
      Page        page,
      PageEvent   event,
      Vector      privData,
      String      cacheStr)
  {
    String size      = page.getProperty("size");
    String val       = page.getProperty("privTableValue");
    String eventSize = event.getParameter("size");
    String eventVal  = event.getParameter("privTableValue");
    boolean listing = false;
    
    int start = 0;
    int len   = 0;
    
    Hashtable cacheData = getCachedObject(bajaContext, cacheStr);
    // The selection persists in the cache across page views of the table. This lets rows checked
    // on other pages stay selected.
    Vector selVector = (Vector) cacheData.get("selectedTargets");
    
    String lenStr = event.getParameter("roleAdminTargetPrivsTable:length");
    
    if (selVector == null)
      selVector = new Vector();
    
    // When the page lacks a position, the last one saved by processTargetPrivileges or by this
    // method is used.
    if (val == null)
    {
      val = (String)cacheData.get("targetPrivGotoVal");
    }
    
    // Turns the 1-based position into a 0-based start. A missing value or "all" gives 0. Unlike
    // processTargetPrivileges, this ignores the size property.
    if ((val != null) && (!"all".equals(val)))
    {
      start = Integer.parseInt(val) - 1;
    }
    if (start < 0)
      start = 0;
    
    // Number of rows posted. When the parameter is absent, len is 0, no row is examined and the
    // stored selection is returned as it was.
    if (lenStr != null)
      len = Integer.parseInt(lenStr);
    
    int index = 0;
    
    // get the selected and store them
    for (int i = 0; i < len; i++)
    {
      // A row's checkbox parameter is present only when that row is checked.
      String privSel = 
        event.getParameter("roleAdminTargetPrivsTable:selected:" + 
                           (new Integer(i)).toString());
      
      // Converts the row's position on the page to its index in the full list. For example, start
      // 10 and i 2 give index 12.
      index = start + i;
      
      TargetPrivileges target = null;
      // Rows whose index falls outside privData leave target null. Such rows are neither added nor
      // removed.
      if ((index > -1) && (privData != null) && (index < privData.size()))
        target = (TargetPrivileges) privData.elementAt(index);


      // check to see if the select item is in the selVector
      boolean prevAdded = isTargetPreviouslyAdded(selVector, target);

      // A checked row is added only if no stored entry already has its name and type, so repeated
      // submissions do not duplicate it.
      if ((privSel != null) && (target != null) && (prevAdded == false))
        { 
          selVector.add(target);
        }
      
      // A row that is unchecked now but was stored before is removed. Vector.remove(Object) drops
      // the first element equal to target.
      if ((prevAdded) && (privSel == null))
      {
        selVector.remove(target);
      }
    }
 
    if (val != null)
      cacheData.put("targetPrivGotoVal", val);
      
    // Writes the selection back under "selectedTargets", into the table obtained above.
    cacheData.put("selectedTargets", selVector);
    
    return(selVector);
  }    
  
  
  /**
   * 
   * @param selVector
   * @param target
   *
   * @return boolean value
   */
  protected static boolean isTargetPreviouslyAdded(Vector selVector, 
                                                   TargetPrivileges target)
  {
    boolean result = false;
    TargetPrivileges tempTarget = null;
     
    // Returns false for an empty or null selection or a null target.
    if ((selVector == null) || (selVector.size() == 0) || (target == null))
      return(result);

    String tgtName = target.getTargetName();
    String tgtType = target.getTargetType();

    for (int i = 0; i < selVector.size(); i++)
    {
      tempTarget = (TargetPrivileges) selVector.elementAt(i);
      // A match needs the probe's name and type to be non-null and equal to the stored entry's.
      // Stored entries with null fields simply fail the comparison.
      if ((tgtName != null) && (tgtType != null) &&
          (tgtName.equals(tempTarget.getTargetName())) &&
          (tgtType.equals(tempTarget.getTargetType())))
      {
        result = true;
        break;
      }
    }
    
    return(result);
  }
  
  
  /**
   * 
   * @param returnUrlPageName
   * 
   * @return Returns a new TargetSelectionUIBean instance
   */
  protected static TargetSelectionUIBean initTargetSelection(
                                                String returnUrlPageName)
  {
    // Builds a fresh target selection bean. It returns to returnUrlPageName, hides the on-host
    // option, shows four columns and all target and child types, searches on load and does not
    // keep earlier picks.
    TargetSelectionUIBean targetSelectionUIBean = 
                            new TargetSelectionUIBean();

    // set return
    
    String returnUrl = 
      URLUtil.getURL(returnUrlPageName, (String)null);
    
    // The return URL comes from URLUtil.getURL with no extra parameters.
    targetSelectionUIBean.setReturnURL(returnUrl);

    targetSelectionUIBean.setShowOnHost(false);
    
    // Column keys for the selection table, in display order.
    String [] strTableColumns = new String[4];
    strTableColumns[0] = "TARGET_NAME";
    strTableColumns[1] = "TARGET_TYPE";
    strTableColumns[2] = "HOST_NAME";
    strTableColumns[3] = "CURRENT_STATUS";
    targetSelectionUIBean.setTableColumns(strTableColumns);
    
    targetSelectionUIBean.setShowAllTargetType(true);
    targetSelectionUIBean.setShowAllChildType(true);
    
    targetSelectionUIBean.setSearchOnLoad(true);
    targetSelectionUIBean.setKeepPreviousSelection(false);
    
    return(targetSelectionUIBean);
  }
  
  
  /**
   * 
   * @param cacheName
   * 
   * @return string
   */
  protected static String getTargetSelPopupString(String cacheName)
  {
    // Builds the JavaScript text of a window.open call for the target selection popup. cacheName
    // is inserted without encoding, so it must not contain a quote or an ampersand.
    String str = "window.open('/em/console/admin/rep/selectTarget?event=";
    str += "disptargets"+"&cache="+cacheName+"',";
    str +=
        
    "'AddTargetPopup','toolbar=no,location=no,directories=no,status=no,"+
    "menubar=no,scrollbars=yes,resizable=yes,width=650,height=350')";
    return(str);
  }
  

  
  /**
   * 
   * @param pageInfo
   * @param cacheData
   * 
   * @return List of all default targetPrivileges
   */

  
  protected static ArrayList getDefaultTargetPrivileges(PageInfo pageInfo,
                                                        Hashtable cacheData)
  {
    Connection conn = null;
    OracleCallableStatement stmt = null;
    ResultSet resultSet = null;
    
    HttpServletRequest request = pageInfo.getServletRequest();
    HttpSession session = request.getSession();
    ServletContext context = session.getServletContext();
    
    ResourceBundle rb = NLSUtil.getBundle(AdminResourceBundle.class.getName(),
                                          request);
    
    // list stays null if the code never reaches the query. A null return therefore means there was
    // no connection or something failed before executeQuery.
    ArrayList list = null;
    String errMsg = null;

    try
    {
      // Connection for this request from ConnectionService. It is closed in the finally block
      // below.
      conn = getConnection(context, request);
      if (conn == null)
      {
        m_log.error("Connection is null");
        errMsg += rb.getString("NULL_CONNECTION");
      }
      else
      {
        
          // Selects active TARGET-class privileges with scope type 1 that are not in the GROUP
          // category. The join supplies each one's resource bundle. Rows come back in ascending
          // ui_sort_order and then by name, which is the order changePrivOrderDisplay expects.
          stmt = (OracleCallableStatement) conn.prepareCall("SELECT a.priv_name," +
                                                            "a.priv_display_name, a.priv_desc, a.priv_display_nlsid,  a.priv_desc_nlsid, " +
                                                            "a.ui_sort_order,b.resource_bundle "+
                                                            " FROM MGMT_PRIVS a,MGMT_SECURITY_CLASSES b "+
                                                            " WHERE priv_scope_type = 1" +
                                                            " AND SECURITY_CLASS ='TARGET' "+ 
                                                            " AND (a.PRIV_CATEGORY IS NULL " +
                                                            " OR a.PRIV_CATEGORY <> 'GROUP') AND a.SECURITY_CLASS = " + 
                                                            "b.SECURITY_CLASS_NAME AND IS_ACTIVE = 1 "+ 
                                                            " ORDER BY a.ui_sort_order, a.priv_name");
        
        resultSet = stmt.executeQuery();
        list = new ArrayList();
      
        HashMap data = null;
        PrivProperties privProps = null;         
        ArrayList privList = new ArrayList();         
        // Builds one PrivProperties per row, with its display and description text resolved for
        // the request locale.
        while(resultSet.next())
          {
            privProps = new PrivProperties();
            // Get privilege name              
            String privName = resultSet.getString("priv_name");
            
            // Constructing priv display string             
            String resBundle = resultSet.getString("resource_bundle");
            
            String privNlsString = resultSet.getString("priv_display_nlsid");
            
            String privLabel = resultSet.getString("priv_display_name");
            
            // The display NLS id is looked up in the security class's bundle. The plain label is
            // used when that lookup is not possible.
            String privDispString = getPrivilegeDisplayString(privNlsString,
                                                              privLabel,resBundle,
                                                              request);
            
            // Constructing priv description string             
            String privDescNlsString = resultSet.getString("priv_desc_nlsid");
            
            String privDescLabel = resultSet.getString("priv_desc");
            
            String privDescString = getPrivilegeDisplayString(privDescNlsString,
                                                              privDescLabel,
                                                              resBundle,request);

            // JDBC getDouble returns 0 for SQL NULL, so a privilege with no sort order counts as a
            // whole number, which makes it a parent.
            double weightage = resultSet.getDouble("ui_sort_order");

            privProps.setPrivName(privName);
            privProps.setResourceBundleName(resBundle);
            privProps.setPrivDispString(privDispString);
            privProps.setPrivDescription(privDescString);
            privProps.setUiSortOrder(weightage);
            privList.add(privProps);            


          }
        // Reorders the list in place so that the backward walk in preparePrivListObject puts
        // parents before their children.
        changePrivOrderDisplay(privList);
        
        // Replaces the empty list created above with one HashMap per privilege.
        list = preparePrivListObject(privList);  
      }

    }
    catch(SQLException e)
    {
      m_log.error(e.getMessage());
      errMsg += MessageFormat.format(rb.getString("SQL_ERROR"),
                                     new Object[] { e.getMessage() });
      return(list);
    }
    catch(Exception e)
    {
      m_log.error(e.getMessage(), e);
      errMsg += MessageFormat.format(rb.getString("SYSTEM_ERROR"),
                                     new Object[] {e.getMessage()});
      return(list);
    }
    finally
    {
      // Runs on the early returns as well. The result set is closed first, then the connection and
      // statement.
      JDBCUtil.close(resultSet);
      JDBCUtil.close(conn, stmt);
    }
    
    return(list);
  }


  
  
  /**
   * 
   * @param pageInfo
   * @param cacheData
   * 
   * @return List of all default GroupTargetPrivileges
   */

  
  protected static ArrayList getDefaultGroupTargetPrivileges(PageInfo pageInfo,
                                                        Hashtable cacheData)
  {
    Connection conn = null;
    OracleCallableStatement stmt = null;
    ResultSet resultSet = null;
    
    HttpServletRequest request = pageInfo.getServletRequest();
    HttpSession session = request.getSession();
    ServletContext context = session.getServletContext();
    
    ResourceBundle rb = NLSUtil.getBundle(AdminResourceBundle.class.getName(),
                                          request);
    
    ArrayList list = null;
    String errMsg = null;

    try
    {
      conn = getConnection(context, request);
      if (conn == null)
      {
        m_log.error("Connection is null");
        errMsg += rb.getString("NULL_CONNECTION");
      }
      else
      {
        
          // Same query as the target version, but only for the GROUP category, and ordered by
          // ui_sort_order alone.
          stmt = (OracleCallableStatement) conn.prepareCall("SELECT a.priv_name,a.priv_display_name, "+
                                                            "a.priv_desc, a.priv_display_nlsid,  a.priv_desc_nlsid, "+
                                                            "a.ui_sort_order,b.resource_bundle "+
                                                            " FROM MGMT_PRIVS a,MGMT_SECURITY_CLASSES b "+
                                                            " WHERE priv_scope_type = 1" +
                                                            " AND SECURITY_CLASS ='TARGET' "+
                                                            " AND a.PRIV_CATEGORY = 'GROUP' AND a.SECURITY_CLASS = b.SECURITY_CLASS_NAME "+
                                                            "AND IS_ACTIVE = 1 "+
                                                            " ORDER BY a.ui_sort_order");
        
        
        resultSet = stmt.executeQuery();
        list = new ArrayList();
      
        HashMap data = null;
        PrivProperties privProps = null;         
        ArrayList privList = new ArrayList();         
        // Builds rows exactly as getDefaultTargetPrivileges does, including the fallback from NLS
        // id to plain label.
        while(resultSet.next())
          {
            privProps = new PrivProperties();
            // Get privilege name              
            String privName = resultSet.getString("priv_name");
            
            // Constructing priv display string             
            String resBundle = resultSet.getString("resource_bundle");
            
            String privNlsString = resultSet.getString("priv_display_nlsid");
            
            String privLabel = resultSet.getString("priv_display_name");
            
            String privDispString = getPrivilegeDisplayString(privNlsString,privLabel, resBundle, request);
            
            // Constructing priv description string             
            String privDescNlsString = resultSet.getString("priv_desc_nlsid");
            
            String privDescLabel = resultSet.getString("priv_desc");
            
            String privDescString = getPrivilegeDisplayString(privDescNlsString, privDescLabel,resBundle,request);

            // SQL NULL reads as 0 here too, so an unsorted privilege is treated as a parent.
            double weightage = resultSet.getDouble("ui_sort_order");

            privProps.setPrivName(privName);
            privProps.setResourceBundleName(resBundle);
            privProps.setPrivDispString(privDispString);
            privProps.setPrivDescription(privDescString);
            privProps.setUiSortOrder(weightage);
            privList.add(privProps);            


          }
        // Same parent and child reordering, followed by the same backward walk.
        changePrivOrderDisplay(privList);
        
        list = preparePrivListObject(privList);  
      }

    }
    catch(SQLException e)
    {
      m_log.error(e.getMessage());
      errMsg += MessageFormat.format(rb.getString("SQL_ERROR"),
                                     new Object[] { e.getMessage() });
      // As in the target version, a failure returns null before the list is created and the empty
      // list after.
      return(list);
    }
    catch(Exception e)
    {
      m_log.error(e.getMessage(), e);
      errMsg += MessageFormat.format(rb.getString("SYSTEM_ERROR"),
                                     new Object[] {e.getMessage()});
      return(list);
    }
    finally
    {
      // One call closes the connection, statement and result set.
      JDBCUtil.close(conn, stmt, resultSet);
    }
    
    return(list);
  }


  /**
   * Reverses each run of child privileges that follows a whole-numbered
   * parent privilege.
   *
   * @param privList
   * 
   */
  private static void changePrivOrderDisplay(ArrayList privList)
  {
    // found is true while a run is open. startIndex marks where the open run began.
    int startIndex = 0;
    int endIndex = 0;
    boolean found = false;
    // Reverses each run that starts at a whole-numbered entry and ends just before
    // the next whole-numbered one. The backward walk in preparePrivListObject then puts each
    // parent before its children. Example with sort orders 1, 2, 2.1, 2.2, 3: the run at indexes
    // 1..3 gives 1, 2.2, 2.1, 2, 3, and the backward walk yields 3, 2, 2.1, 2.2, 1. The input must
    // already be in ascending ui_sort_order, as both queries return it.
    for(int i=0; i< privList.size(); i++)
    {
      PrivProperties privProps = (PrivProperties)privList.get(i);
      double dbVal = privProps.getUiSortOrder();
      // Index 0 opens a run only when it is whole-numbered. If no run is open when the last entry
      // is a fraction, the reversal starts at index 0, because startIndex still holds its initial value.
      if( i != 0 || isWholeNumber(dbVal))
      {
        if( isWholeNumber(dbVal) && ( !found ))
        {
         found  = true;
         startIndex = i;
         }
         else if(isWholeNumber(dbVal) && (found))
         {
           // The open run ends just before this whole-numbered entry. i-- makes the loop revisit
           // the entry with found false, so it opens the next run.
           endIndex = i-1;
           changeSort(startIndex,endIndex,privList);
           found = false;
           // When the last entry is whole-numbered and a run is open, the revisit opens a
           // one-entry run that is never reversed. Reversing a single entry would change nothing.
           i--;
         }
         else if(i == (privList.size()-1))
         {
         
           // A fractional last entry closes the open run including itself.
           endIndex = i;
           changeSort(startIndex,endIndex,privList);
           found = false;
         }
      }
        

    }
        
  }
 /**
  * Reverses privList between first and last inclusive, in place. For example, first 1 and last 3
  * on [a, b, c, d] give [a, d, c, b]. Callers always pass first <= last.
  */
 private static void changeSort(int first, int last,ArrayList privList)
 {
   int num = last - first + 1;
   // Copies the range in reverse order into tempValues, then writes it back over the same
   // positions.
   PrivProperties[] tempValues = new PrivProperties[num];
   int i = 0;
   int j = last;
   while( i < num)
   {
      tempValues[i] =  (PrivProperties)privList.get(j);
     i++;
     j--;
   }
   
   int k = first;
   int m = 0;
   while(k <= last)
   {
     privList.set(k,tempValues[m]);
     k++;
     m++;
     
   }
   
   
 }
  
    
  /**
   * 
   * @param privList
   * 
   * @return List of all changed target Privileges
   */

 private static ArrayList preparePrivListObject(ArrayList privList)
  {
    // Walks privList from its end, so the result is in reverse list order. Each entry becomes a
    // HashMap with "priv_name", "priv_label", "description" and two indent strings.
    ArrayList list = new ArrayList();
    HashMap data = null;
    for(int i= privList.size() -1 ;i>=0; i--)
    {
      data = new HashMap();
      PrivProperties privProps = (PrivProperties)privList.get(i);
      data.put("priv_name",privProps.getPrivName());
      data.put("priv_label",privProps.getPrivDispString());
      data.put("description",privProps.getPrivDescription());
      double weightage = privProps.getUiSortOrder();
      // Children, meaning entries with a fractional sort order, are indented one step more than
      // parents. For example, 2.1 gets "20" and "40", and 2 gets "0" and "20".
      if(isChildPrivilege(weightage))
      {
        data.put("privNameSpace",TWENTY_SPACE);
        data.put("privDescSpace",FORTY_SPACE);
      }
      else
      {
        data.put("privNameSpace",ZERO_SPACE);
        data.put("privDescSpace",TWENTY_SPACE);
      }
      list.add(data);
    }
    return list;
  }

  /**
   * 
   * @param weightage
   * 
   * @return true if the sort order has a fractional part
   */

private static boolean isChildPrivilege(double weightage)
  {
    // Subtracts the truncated integer part and reports a child when the remainder is positive. For
    // example, 2.1 minus 2 leaves about 0.1, so it is a child. intValue truncates toward zero, so
    // -1.5 leaves -0.5 and is not a child.
    boolean result = false;
    Double doubleObj = new Double(weightage+"");
    int intVal = doubleObj.intValue();
    double doubleVal = weightage - intVal;
    if(doubleVal > 0)
      result = true;
    
    return result;
  }

    
  /**
   * 
   * @param weightage
   * 
   * @return true if the sort order has no fractional part
   */

private static boolean isWholeNumber(double weightage)
  {
    // Whole only when subtracting the truncated integer part leaves exactly 0. For example, 3.0 is
    // whole and 2.5 is not. A negative fractional value fails both this test and isChildPrivilege.
    boolean result = false;
    Double doubleObj = new Double(weightage+"");
    int intVal = doubleObj.intValue();
    double doubleVal = weightage - intVal;
    if(doubleVal == 0)
      result = true;
    
    return result;
  }





  /**
   * 
   * @param selTarget
   * @param selPrivs
   * @param cacheData
   * @param request
   * 
   */

  protected static void processPrivilegeSelection(Vector selTarget,Vector selPrivs, 
                                                  Hashtable cacheData,
                                                  HttpServletRequest request)
  {
    TargetPrivileges target = null;
    String privName = null;
    HttpSession session = request.getSession();
    ServletContext context = session.getServletContext();

    // Properties keyed by privilege name from "TargetPrivileges". Every name in selPrivs must be a
    // key, because getPrivCategory is called on the result without a check.
    HashMap privPropMap = (HashMap) cacheData.get("TargetPrivileges");
    PrivProperties privProps = null;
    // Gives every selected target exactly the chosen privileges. Earlier assignments are cleared
    // first and the chosen ones are added in selPrivs order.
    for (int i = 0; i < selTarget.size(); i++)
    {
      target = (TargetPrivileges) selTarget.elementAt(i);
      // Clear all the previously assigned privileges
            target.removeAllTargetPrivileges();
            for (int j=0; j<selPrivs.size(); j++)
            {
              privName = (String)selPrivs.elementAt(j);
              privProps = (PrivProperties) privPropMap.get(privName);
            
              // A GROUP-category privilege on a target whose type is not "composite" is replaced
              // by the privileges it includes. On composite targets, and for every other category,
              // the name is added as is.
              if ("GROUP".equals(privProps.getPrivCategory()))
              {
      
                if(!"composite".equals(target.getTargetType()))
                {
                  // Adds the included privileges, minus those already implied by another included
                  // privilege.
                  assignNonGroupTargetPriv(target,privName,request);   
                }
                else
                {
                  target.addPrivilege(privName);
                }
              }
              else
              {
                target.addPrivilege(privName);
              }
            }
    }

  }
  
  
  
  
  /**
   * 
   * @param target
   * @param privName
   * @param request
   * 
   * 
   */

  private static void assignNonGroupTargetPriv(TargetPrivileges target,String privName, 
                                               HttpServletRequest request)
  {
    String eqvPrivName = null;
    
    // Get the list of implicitly covered privileges
    ArrayList inclPrivList = getIncludedPrivileges(request,privName);
    // getIncludedPrivileges always returns a list, possibly empty, so this branch does not return
    // in practice.
    if(inclPrivList == null)
      return;
    else
    {
      // Drops included names that another included name already covers, then adds the rest one by
      // one.
      ArrayList tempList = removeImplicitPrivileges(inclPrivList,request);
      for(int i =0; i< tempList.size(); i++)
      {
        eqvPrivName = (String) tempList.get(i);
        target.addPrivilege(eqvPrivName);
      }
    }
   
  }
  
  /**
   * 
   * @param pageInfo
   * @param cacheData
   * 
   *
   */
   
   protected static HashMap getIncludedTargetPrivileges(PageInfo pageInfo,Hashtable cacheData)
   {
     // Loads the target privilege list, which is one query, then runs one more query per
     // privilege. The result maps each privilege name to the list of names it includes.
     ArrayList defaultPrivs = PrivDataHandler.getDefaultTargetPrivileges(pageInfo,cacheData);
     HashMap privMap = null;
     String privName = null;
     ArrayList privList = null;     
     HashMap includedPrivs = new HashMap();

     // When the privilege list could not be loaded, an empty map is returned. cacheData is only
     // passed along.
     if (defaultPrivs == null)
       return includedPrivs;
     for(int i =0; i< defaultPrivs.size(); i++)
     {
       privMap = (HashMap) defaultPrivs.get(i);
       privName = (String)privMap.get("priv_name");
       privList = getIncludedPrivileges(pageInfo,privName);
       // A privilege that includes nothing still gets a key, mapped to an empty list.
       includedPrivs.put(privName,privList);
       }
     return includedPrivs;
   }



   
  /**
   * 
   * @param pageInfo
   * @param cacheData
   * 
   *
   */
   
   protected static HashMap getIncludedGroupTargetPrivileges(PageInfo pageInfo,Hashtable cacheData)
   {
     // Same mapping built from the group privilege list, with one query per group privilege.
     ArrayList defaultPrivs = PrivDataHandler.getDefaultGroupTargetPrivileges(pageInfo,cacheData);
     HashMap privMap = null;
     String privName = null;
     ArrayList privList = null;     
     HashMap includedPrivs = new HashMap();

     if (defaultPrivs == null)
       return includedPrivs;
     for(int i =0; i< defaultPrivs.size(); i++)
     {
       privMap = (HashMap) defaultPrivs.get(i);
       privName = (String)privMap.get("priv_name");
       privList = getIncludedPrivileges(pageInfo,privName);
       includedPrivs.put(privName,privList);
       }
     return includedPrivs;
   }






  
  
  /**
   * 
   * @param pageInfo
   * @param privName
   * 
   *
   */
   
   private static ArrayList getIncludedPrivileges(PageInfo pageInfo,String privName)
   {
     // Delegates to the request overload, using the request held by pageInfo.
     HttpServletRequest request = pageInfo.getServletRequest();
     return(getIncludedPrivileges(request,privName));
   }

  
  /**
   * 
   * @param request
   * @param privName
   * 
   *
   */
   private static ArrayList getIncludedPrivileges(HttpServletRequest request,String privName)
   {
    
    Connection conn = null;
    OracleCallableStatement stmt = null;
    ResultSet resultSet = null;
    
    HttpSession session = request.getSession();
    ServletContext context = session.getServletContext();
    
    ResourceBundle rb = NLSUtil.getBundle(AdminResourceBundle.class.getName(),
                                          request);
    
    // Starts with an empty list. The caller never gets null, even when there is no connection or
    // the query fails part way, in which case the rows read so far are returned.
    ArrayList list = new ArrayList();
    String errMsg = null;

    try
    {
      conn = getConnection(context, request);
      if (conn == null)
      {
        m_log.error("Connection is null");
        errMsg += rb.getString("NULL_CONNECTION");
      }
      else
      {
        
          // Included privilege names for one privilege, leaving out any name that belongs to an
          // inactive privilege. privName is bound as a parameter.
          stmt = (OracleCallableStatement) conn.prepareCall("SELECT priv_name,ipriv_name" +
                                                            " FROM MGMT_PRIV_INCLUDES " + 
                                                            "WHERE PRIV_NAME=? " +
                                                            " AND ipriv_name NOT IN (SELECT PRIV_NAME FROM MGMT_PRIVS WHERE IS_ACTIVE = 0)");
        
        stmt.setString(1,privName);
        resultSet = stmt.executeQuery();
        list = new ArrayList();
      
        HashMap data = null;

        // Keeps only the included name column, in the order the database returns it.
        while(resultSet.next())
          {
            // Get included privilege name              
            String incPrivName = resultSet.getString("ipriv_name");          
            list.add(incPrivName);

          }

       
      }

    }
    catch(SQLException e)
    {
      m_log.error(e.getMessage());
      errMsg += MessageFormat.format(rb.getString("SQL_ERROR"),
                                     new Object[] { e.getMessage() });
      return(list);
    }
    catch(Exception e)
    {
      m_log.error(e.getMessage(), e);
      errMsg += MessageFormat.format(rb.getString("SYSTEM_ERROR"),
                                     new Object[] {e.getMessage()});
      return(list);
    }
    finally
    {
      // Closes the result set, then the connection and statement. This also runs on the error
      // returns.
      JDBCUtil.close(resultSet);
      JDBCUtil.close(conn, stmt);
    }
    
    return(list);
  }


  
  /**
   * 
   * @param servletContext
   * @param request
   * 
   * @return Successful connection would be returned
   */
  private static Connection getConnection(ServletContext servletContext,
                                            HttpServletRequest request) throws SQLException
  { 
    // Looks up ConnectionService by its class name in the servlet context and asks it for a
    // connection for this request. The caller must close it.
    ConnectionService connSrc = (ConnectionService)ServiceUtil.getService(servletContext,
                                                                          ConnectionService.class.getName());
    return connSrc.getConnection(request);
  }
  
  /**
   * 
   * @param nlsid
   * @param defaultLabel
   * @param bundleName
   * @param request
   * @return String
   */

  public static String getPrivilegeDisplayString(String nlsid,String defaultLabel,String bundleName,
                                                 HttpServletRequest request)
  {
    String dispLabel = null ;
    ResourceBundle rb = null;
    // With no NLS id and an empty or null label, there is nothing to show, so the result is "".
    if((nlsid == null) && ((defaultLabel == null) || (defaultLabel.length()<=0)))
    {
      return "";
    }
    // Localizing needs both an NLS id and a bundle name. Otherwise the default label is returned,
    // which can be null when only the id was given.
    if((nlsid != null) && (bundleName != null) )
    {
      try
      {
        // Loads the bundle for the request. ResourceBundle.getString throws for an unknown key,
        // and the catch block then falls back to defaultLabel.
        rb = NLSUtil.getBundle(bundleName,request);
        if ( rb != null )
          dispLabel = rb.getString(nlsid);
        
        if (dispLabel == null)
          dispLabel = defaultLabel;
      }
      catch(Exception e)
      {
        dispLabel = defaultLabel;       
      }
    }
    else
      dispLabel = defaultLabel;
    return dispLabel;
  }  
  
  /**
   * 
   * @param bajaContext
   * @param cacheData 
   * @param userName
   * @param editUserName
   *
   */
  public static GenDataObjectList getSuperUserPrivileges(BajaContext bajaContext,
                                                         Hashtable cacheData,
                                                         String userName, 
                                                         String editUserName)
  {
    Connection conn = null;
    OracleCallableStatement stmt = null;
    ResultSet resultSet = null;
    // Starts as an empty list, so callers never get null, even when there is no connection or an
    // error occurs.
    GenDataObjectList list = new GenDataObjectList(true);
    HttpServletRequest request = bajaContext.getServletRequest();
    request.getSession();
    // The servlet context comes from the BajaContext services here, not from the session.
    ServletContext context = (ServletContext)bajaContext.getService(ServletContext.class, null);
    

    ResourceBundle rb = NLSUtil.getBundle(AdminResourceBundle.class.getName(),
                                          request);

    // Get the stored SU privileges from the cache
    AdministratorBean adminBean = (AdministratorBean) cacheData.get("adminBean");
    Vector selSuperPrivs = adminBean.getSuperUserPrivileges();
    
    String errMsg = null;
    
    DictionaryData oneRow = null;
    ArrayList superUserPrivs = new ArrayList();
    PrivProperties privProps = null; 
    MgmtPrivilegeObj[] privObjArr = null;
    HashMap privHash = null; 
    
    try
    {
      conn = getConnection(context, request);
      if (conn == null)
      {
        m_log.error("Connection is null");
        errMsg += rb.getString("NULL_CONNECTION");
      }
      else
      {      
        // Calls the mgmt_user.get_privs_not_grant_to_su procedure with the user name and reads
        // back an OUT collection of type MGMT_PRIVILEGE_ARRAY.
        stmt = (OracleCallableStatement) conn.prepareCall("begin mgmt_user.get_privs_not_grant_to_su(?,?); end;");
        stmt.clearParameters();
        stmt.setString(1,userName);
        stmt.registerOutParameter(2,OracleTypes.ARRAY,"MGMT_PRIVILEGE_ARRAY");
        stmt.execute();
        ARRAY objArray = stmt.getARRAY(2);
        privHash = new HashMap();
        // A null or empty array yields no privileges. An empty table is still built, and empty
        // entries are still cached.
        if(objArray != null && objArray.length() != 0)
        {
          // MgmtPrivilegeObj.fromARRAY turns the Oracle collection into typed objects, which are
          // read in array order.
          privObjArr = MgmtPrivilegeObj.fromARRAY(objArray);
          for(int i=0; i < privObjArr.length;i++)
          {
            MgmtPrivilegeObj privObj = privObjArr[i];
            privProps = new PrivProperties();
            // Get the privilege name and display string             
            String privName = privObj.getPrivName();
            String privDispname = privObj.getPrivDisplayName();
            String privNlsId = privObj.getPrivDisplayNlsid();
            String privDesc = privObj.getPrivDesc();
            String privDescNlsId = privObj.getPrivDescNlsid();
            String secClassName = privObj.getSecurityClass();
            // Each privilege's resource bundle name is found from its security class through
            // PrivData, using this cache table.
            String resBundle = PrivData.getResourceBundleString(bajaContext,cacheData,secClassName);
            double ui_sort_order = privObj.getUiSortOrder();
            String privDispString = getPrivilegeDisplayString(privNlsId,privDispname,
                                                              resBundle,request);
            String privDescString = getPrivilegeDisplayString(privDescNlsId,privDesc,
                                                              resBundle,request);
            
            privProps.setPrivName(privName);
            privProps.setResourceBundleName(resBundle);
            privProps.setPrivDispString(privDispString);
            privProps.setPrivDescription(privDescString);
            privProps.setUiSortOrder(ui_sort_order);
            superUserPrivs.add(privProps);
            // privHash indexes the same PrivProperties objects held in superUserPrivs by name.
            privHash.put(privName,privProps);
          }
          
        }
        // Builds the grouped table, then caches the list and the map for
        // getSelectedSuperUserPrivileges and viewSuperUserPrivileges to read later.
        list = constructSUPrivTableData(request,superUserPrivs,privHash,selSuperPrivs,cacheData);
        cacheData.put("SuperUserPrivs",superUserPrivs);
        cacheData.put("SuperUserPrivsMap",privHash);
      }
      
    }
    catch(SQLException sqle)
    {
      // On an SQL failure, the formatted message is logged and the empty list is returned. The
      // cache entries are not updated.
      errMsg += MessageFormat.format(rb.getString("SQL_ERROR"),
                                     new Object[] {sqle.getMessage() });
      m_log.error(errMsg);
      return list;
    }
    catch(Exception e)
    {
      m_log.error(e.getMessage(), e);
      return list;
    }
    finally
    {
      JDBCUtil.close(conn, stmt, resultSet);
    }
    
    return list;
  }


  private static GenDataObjectList constructSUPrivTableData(HttpServletRequest request,ArrayList privList, 
                                                            HashMap privHash, Vector selSuperPrivs,
                                                            Hashtable cacheData)
  {
    // One outer row per group. A group is a privilege not yet placed, followed by its included
    // privileges that appear in privHash. Three column lists hold the same row objects, for the
    // checkbox, name and description columns.
    GenDataObjectList list=  new GenDataObjectList(false);

    GenDataObjectList   checkBoxList=null;
    GenDataObjectList   privNameList=null;
    GenDataObjectList   privDescList=null;
    
    // Names already placed. An included privilege shown under its parent does not later start its
    // own group, as long as the parent comes first in privList.
    ArrayList addedPrivs = new ArrayList();
    PrivProperties privprops = null;
    for(int i=0; i < privList.size(); i++)
    {
      privprops = (PrivProperties)privList.get(i);
      String privName = privprops.getPrivName(); 
      String clickScript = "";
      // Order matters. For privList [A, B] where A includes B, there is one group A, B. For [B,
      // A], B forms its own group first and then appears again under A.
      if(!addedPrivs.contains(privName))
      { 
        DictionaryData row = new DictionaryData();
        checkBoxList= new GenDataObjectList();
        privNameList= new GenDataObjectList();
        privDescList= new GenDataObjectList();
        
        // Get implicitly covered list of privileges
        // and construct the click script to be associated with
        // parent privileges

        ArrayList inclprivs = getIncludedPrivileges(request,privName);
        // getIncludedPrivileges never returns null, so a click script is built for every parent. A
        // parent with no included privileges gets "changeStatus('A','');".
        if((inclprivs != null) || (inclprivs.size() != 0))
        {
          clickScript  = getSuperClickScript(privName,inclprivs);
        }

        // Only the parent row carries the click script. Child rows get an empty one.
        DictionaryData oneRow = getSuperPrivsRow(privprops,clickScript);
        
        // Retrieve the selected super user privileges
        // and display them in add mode.
        if((selSuperPrivs != null) && (selSuperPrivs.contains(privName)) )
          oneRow.put("selected", "true");
        



        // The same row object goes into all three column lists.
        checkBoxList.addItem(oneRow);
        privNameList.addItem(oneRow);
        privDescList.addItem(oneRow);
        addedPrivs.add(privName);        
        
        for(int j=0; j < inclprivs.size(); j++)
        {          
          String incPrivName = (String) inclprivs.get(j);
          // Only included names present in privHash get child rows. Child rows are never marked
          // selected.
          if(privHash.containsKey(incPrivName))
          {
            // Get the privilege properties for the implicitly 
            // covered privilege
            PrivProperties incPrivProps = (PrivProperties) privHash.get(incPrivName);
            
            DictionaryData childRow = getSuperPrivsRow(incPrivProps,"");            
            
            checkBoxList.addItem(childRow);
            privNameList.addItem(childRow);
            privDescList.addItem(childRow);
            addedPrivs.add(incPrivName);        
            
          }
        }
        
        // Keys under which the table reads each column's rows.
        row.put("checkBoxList", checkBoxList);
        row.put("privNameList",privNameList);
        row.put("privDescList",privDescList);
        list.addItem(row);
      }
    }


    return list;
  }
  
  private static DictionaryData getSuperPrivsRow(PrivProperties privProps,
                                                 String clickScript )
  {
    DictionaryData oneRow = new DictionaryData();
    // childPriv is true when the sort order has a fractional part. It is stored as a Boolean
    // through autoboxing.
    boolean childPrivilege = isChildPrivilege(privProps.getUiSortOrder());
    
    oneRow.put("value", privProps.getPrivDispString());
    oneRow.put("roleDescription", privProps.getPrivDescription());
    oneRow.put("priv_name", privProps.getPrivName());
    oneRow.put("childPriv", childPrivilege);
    oneRow.put("clickscript",clickScript);
    
    return oneRow;
  }


  
  

  /**
   * 
   * @param bajaContext
   * @param cacheData
   * @param userName
   * 
   */
  
  protected static String constructSUAssignedPrivScript(BajaContext bajaContext,
                                                        Hashtable cacheData,
                                                        String userName)
  {

    HttpServletRequest request = bajaContext.getServletRequest();
    String onLoadScript = "";
    // Returns "" when the cache has no "adminBean", or when the bean holds no selected super-user
    // privileges.
    AdministratorBean adminBean = (AdministratorBean) cacheData.get("adminBean");
    if(adminBean == null)
      return onLoadScript;

    // Get the list of selected super user privileges
    Vector selSuperPrivs = adminBean.getSuperUserPrivileges();
    if((selSuperPrivs == null) || (selSuperPrivs.size() == 0))
      return  onLoadScript;

    String inclScript = "";
    String inclPrivName = null;
    
    // Builds "name:included,included" segments joined by ";", running one query per selected
    // privilege. For example, A including B and C, plus D including nothing, gives "A:B,C;D".
    for(int i=0; i < selSuperPrivs.size(); i++)
    {
      String privname = (String)selSuperPrivs.elementAt(i);
      inclScript = "";
      // Get the list of implicitly covered privileges
      ArrayList inclprivs = getIncludedPrivileges(request,privname);
      if("".equals(onLoadScript))
        onLoadScript += privname;
      else
        onLoadScript = onLoadScript + ";"+privname;
      // Append the implicitly covered privileges of each
      // selected privilege
      for(int j=0; j < inclprivs.size(); j++)
      {
        inclPrivName = (String)inclprivs.get(j);
        if("".equals(inclScript))
          inclScript += ":"+inclPrivName;
        else
          inclScript = inclScript+","+inclPrivName;
      }
      if(!"".equals(inclScript))
        onLoadScript +=inclScript;      
    }
    return onLoadScript;
  }


  /**
   * 
   * @param bajaContext
   * @param event
   * @param cacheStr
   * @param beanName
   * 
   * @return A Vector of selected super user privileges is returned
   */
  protected static Vector getSelectedSuperUserPrivileges(
                                                         BajaContext bajaContext,
                                                         PageEvent   event,
                                                         String      cacheStr,
                                                         String      beanName)
  {
    HttpServletRequest request = bajaContext.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(AdminResourceBundle.class.getName(),
                                          request);
    Hashtable cacheData = getCachedObject(bajaContext, cacheStr);
    AdministratorBean adminBean = (AdministratorBean) cacheData.get(beanName);

    // The "SuperUserPrivs" list cached by getSuperUserPrivileges must already be in this table,
    // because it is iterated without a null check.
    ArrayList superUserPrivs = (ArrayList) cacheData.get("SuperUserPrivs");
    Vector selSuperPrivs = new Vector();

    String privName = null;
    PrivProperties privProps = null; 

    String defaultPriv = null;
    String privSel = null;
    
    Map paramMap = request.getParameterMap();
    Iterator paramIterator = paramMap.keySet().iterator();
    
    // Uses the same key-matching rule as processSystemPrivileges. The upper-cased name must occur
    // after the first character of the key, and the first match per key wins.
    while (paramIterator.hasNext())
    {
      String paramKey = (String) paramIterator.next();
      for(int i = 0; i < superUserPrivs.size(); i++)
      {
        privProps = (PrivProperties) superUserPrivs.get(i);
        defaultPriv = privProps.getPrivName().toUpperCase();
        
        if (paramKey.indexOf(defaultPriv) > 0)
        {
          privSel = event.getParameter(paramKey);
          
          if (null != privSel)
          {
            privName = privProps.getPrivName();
            selSuperPrivs.add(privName);
            break;
          }
        }
      }
    }
    return(selSuperPrivs);
  }

    
  /**
   * 
   * @param bajaContext
   * @param cacheStr
   * @param beanName
   *
   * @return An object of GenDataObjectList is returned
   */
  public static GenDataObjectList viewSuperUserPrivileges(BajaContext bajaContext, String cacheStr, String beanName)
  {
    GenDataObjectList list = null;
    Hashtable cacheData = getCachedObject(bajaContext, cacheStr);
    // The bean stored under beanName and the super-user lists cached by getSuperUserPrivileges.
    AdministratorBean adminBean = (AdministratorBean) cacheData.get(beanName);
    Vector superPrivs = adminBean.getSuperUserPrivileges();
    ArrayList defaultSuPrivs = (ArrayList) cacheData.get("SuperUserPrivs");
    HashMap privHashMap = (HashMap) cacheData.get("SuperUserPrivsMap");
    ArrayList privList = new ArrayList();
    
    PrivProperties privProps = null;
    
    // Returns null when nothing is assigned or the map was never cached. Lookup below still
    // searches the list.
    if ((superPrivs != null) && (superPrivs.size() > 0) && 
        (privHashMap != null ))
    {
      list = new GenDataObjectList(true);
      for (int i = 0; i < superPrivs.size(); i++)
      {
        DictionaryData oneRow = new DictionaryData();
        String privName = (String) superPrivs.elementAt(i);
        // Linear search through the cached list for each assigned name. Names not found are left
        // out.
        for(int j = 0; j < defaultSuPrivs.size(); j++)
        {
          privProps = (PrivProperties)defaultSuPrivs.get(j);
          if (privProps.getPrivName().equals(privName))
          {
            oneRow.put("value", privProps.getPrivDispString());  
            oneRow.put("roleDescription", privProps.getPrivDescription());  
            list.addItem(oneRow);
            break;
          }
          
        }
      }          
    }
    
    return(list);
  }




  /**
   * 
   * @param bajaContext
   * @param cacheData
   * @param userName
   * 
   * @return Returns a map of the assigned privileges keyed by privilege name
   */
  
  protected static HashMap retrieveSUAssignedPrivileges(
                                                        BajaContext bajaContext, 
                                                        Hashtable cacheData,
                                                        String userName)
  {

    Connection conn = null;
    OracleCallableStatement stmt = null;
    ResultSet resultSet = null;
    
    HttpServletRequest request = bajaContext.getServletRequest();
    request.getSession();
    ServletContext context=(ServletContext)bajaContext.getService(ServletContext.class, null);
    
    ResourceBundle rb = NLSUtil.getBundle(AdminResourceBundle.class.getName(),
                                          request);

    // Any existing error text is kept, and messages from this call are appended to it.
    String errMsg = (String)cacheData.get("errMsg");
    String loggedinUser = EMSecurityContext.getSecurityContext().getEMUser();
    
    DictionaryData oneRow = null;
    HashMap superUserPrivs = new HashMap();

    PrivProperties privProps = null; 
    
    if(errMsg == null)
      errMsg = "";

    try
    {
      conn = getConnection(context, request);
      if (conn == null)
      {
        m_log.error("Connection is null");
        errMsg += rb.getString("NULL_CONNECTION");
      }
      else
      {      
        // Privileges granted directly to this grantee that have is_grant_to_su = 0 and scope type
        // 2 or 3, each with its security class's resource bundle.
        stmt = (OracleCallableStatement) conn.prepareCall(" SELECT mpg.grantee, "+
                                                          "mp.priv_name,mp.priv_desc,mp.priv_desc_nlsid, "+
                                                          " mp.priv_display_name,mp.priv_display_nlsid,"+
                                                          "mp.is_view_priv,mp.is_grant_to_su, mp.is_active,"+
                                                          "mp.priv_scope_type,mp.security_class,msc.resource_bundle "+
                                                          " FROM MGMT_PRIVS mp, MGMT_PRIV_GRANTS mpg, MGMT_SECURITY_CLASSES msc "+
                                                          " WHERE mpg.grantee = ? AND mp.is_grant_to_su = 0 "+
                                                          "AND mp.priv_name = mpg.priv_name AND mp.security_class = msc.security_class_name "+
                                                          "AND  ( mp.PRIV_SCOPE_TYPE = 2 OR  "+
                                                          " mp.PRIV_SCOPE_TYPE = 3 ) ") ;
        
        stmt.clearParameters();
        // userName is compared exactly with the grantee.
        stmt.setString(1,userName);
        resultSet = stmt.executeQuery();
        
        if(resultSet != null)
        {
          while(resultSet.next())
          {
            // Only names and localized strings are set. The sort order is not read here.
            privProps = new PrivProperties();
            // Get the privilege name and display string             
            String privName = resultSet.getString("priv_name");
            String privDispname = resultSet.getString("priv_display_name");
            String privNlsId = resultSet.getString("priv_display_nlsid");
            String privDesc = resultSet.getString("priv_desc");
            String privDescNlsId = resultSet.getString("priv_desc_nlsid");
            resultSet.getString("security_class");
            String resBundle = resultSet.getString("resource_bundle");
            String privDispString = getPrivilegeDisplayString(privNlsId,privDispname,
                                                              resBundle,request);
            String privDescString = getPrivilegeDisplayString(privDescNlsId,
                                                              privDesc,
                                                              resBundle,request);

           
            privProps.setPrivName(privName);
            privProps.setResourceBundleName(resBundle);
            privProps.setPrivDispString(privDispString);
            privProps.setPrivDescription(privDescString);
            // Keyed by name, so rows with the same privilege name collapse into one and the last
            // row read wins.
            superUserPrivs.put(privName,privProps);
          }
        }
      }        
    }
    catch(SQLException sqle)
    {
      // Errors are logged and stored under "errMsg", and whatever was read so far is returned.
      errMsg += MessageFormat.format(rb.getString("SQL_ERROR"),
                                     new Object[] {sqle.getMessage() });
      m_log.error(errMsg, sqle);
      cacheData.put("errMsg", errMsg);
      return superUserPrivs;
    }
    catch(Exception e)
    {
      // Other failures return the privileges read so far, without logging or recording an error.
      return superUserPrivs;
    }
    finally
    {
      JDBCUtil.close(conn, stmt, resultSet);
    }
    
    return(superUserPrivs);
  }

   
  /**
   * 
   * @param bajaContext
   * @param cacheData
   * @param userName
   *
   * @return An object of GenDataObjectList is returned
   */
  public static final GenDataObjectList viewAssignedSuperUserPrivileges(BajaContext bajaContext,
                                                                        Hashtable cacheData,
                                                                        String 
                                                                        userName)
  {
    // Queries the repository on every call rather than reading the cache.
    HashMap superUserPrivs = retrieveSUAssignedPrivileges(bajaContext,cacheData,userName);
    
    GenDataObjectList list = new GenDataObjectList(true);
    DictionaryData oneRow = null;
    
    if ((superUserPrivs != null) && (superUserPrivs.size() >= 1))
    {
      Iterator privIterator = superUserPrivs.keySet().iterator();
      String privName = null;
      PrivProperties privProps = null;  
      // Rows follow HashMap key order, so their order is not tied to the query or to any sort
      // order.
      while(privIterator.hasNext())
      {
        oneRow = new DictionaryData();
        privName = (String)privIterator.next();
        privProps = (PrivProperties)superUserPrivs.get(privName);
        oneRow.put("value", privProps.getPrivDispString());
        oneRow.put("roleDescription", privProps.getPrivDescription());
        list.addItem(oneRow);
      }
      return(list);
    }
    return(list);
  }
  
  /**
   * 
   * @param bajaContext
   * @param cacheStr
   * @param sysPrivName
   *
   * @return An boolean result.
   */
  protected static boolean isSystemPrivilegeScoped(BajaContext bajaContext,
                                                   String cacheStr,
                                                   String sysPrivName)
  {
    Hashtable cacheData = getCachedObject(bajaContext, cacheStr);

    Vector defaultSysPrivs = PrivData.getDefaultSystemPrivileges(bajaContext,
                                                                 cacheData);


    PrivProperties privProps = null; 
    
    String defaultPriv = null;
    boolean result = false;

     // Returns false when no system privileges are known.
     if((defaultSysPrivs == null) || (defaultSysPrivs.size() == 0))
       return result;
   
    for(int i = 0; i < defaultSysPrivs.size(); i++)
    {
      privProps = (PrivProperties) defaultSysPrivs.elementAt(i);
      // Compares the upper-cased stored name with sysPrivName exactly, so the argument must
      // already be upper case. For example, stored "view_x" matches "VIEW_X" but not "view_x".
      defaultPriv = privProps.getPrivName().toUpperCase();
      if((defaultPriv != null) && (sysPrivName != null) &&
         (defaultPriv.equals(sysPrivName)))
      {
        result = true;
        break;
      }
    } 
    return result;
  }



  /**
   * 
   * @param bajaContext
   * @param cacheData
   * @param cacheString
   * 
   * 
   * @return GenDataObjectList 
   */
  
  protected static GenDataObjectList getSuperUserColumnHeaderList(BajaContext bajaContext,
                                                                  Hashtable cacheData,
                                                                  String cacheString)
  {
    GenDataObjectList columnList=   new GenDataObjectList(false);
    ResourceBundle rb = NLSUtil.getBundle(AdminResourceBundle.class.getName(),
                                          bajaContext.getServletRequest());
    // Localized headers for the select, name and description columns, in that order.
    String[] columnHeaders = {rb.getString("SELECT"), 
                              rb.getString("NAME"),
                              rb.getString("DESCRIPTION") };  
      String  sortState = "no";     
      for (int i =0; i < columnHeaders.length; i++)
      {
        // Only the text attribute gets a value. The sortable key sizes the map but is never set.
        String dataKeys[] = {  UIConstants.TEXT_ATTR.getAttributeName(),
                               UIConstants.SORTABLE_ATTR.getAttributeName()};    
        ArrayMap oneCol = new ArrayMap(dataKeys.length, dataKeys.length);       
        oneCol.put(dataKeys[0], columnHeaders[i]);
        DictionaryData colData = new DictionaryData(oneCol);         
        columnList.addItem(colData);
      }
    return columnList;
  }

  
  /**
   * 
   * @param privName
   * @param inclprivs
   * 
   *
   */
   private static  String getSuperClickScript(String privName,ArrayList inclprivs)
   {
     // Builds "changeStatus('A','B,C');" from the privilege and its included names. Names are
     // inserted without escaping, so they must not contain a single quote.
     String privScript = "changeStatus('"+privName+"','";
     String inclPrivScript = "";
     String inclPrivName = null;
     for(int i=0; i < inclprivs.size(); i++)
     {
       inclPrivName = (String)inclprivs.get(i);
       
       if("".equals(inclPrivScript))
         inclPrivScript += inclPrivName;
       else
         inclPrivScript = inclPrivScript+","+inclPrivName;
     }
     
     privScript = privScript+inclPrivScript+"');";
     return privScript;
   }

  /**
   * 
   * @param request
   * @param selTargetName
   * @param selTargetType
   * 
   *
   */
   
   public static boolean checkPropagatingGroupTargets(HttpServletRequest request, 
                                                      String selTargetName, 
                                                      String selTargetType)
   { 
     boolean result = false;
     
     // Wraps one target in a one-element vector and reads back the flag the list check sets on it.
     // If the check fails, the flag keeps the value the new object starts with.
     TargetPrivileges target = new TargetPrivileges(selTargetName,selTargetType);
     Vector tempVector = new Vector();
     tempVector.add(target);     
     checkPropagatingGroupTargetsList(request,tempVector);
     result = target.isPropagatingGroup();
     return result;
   }

  /**
   * 
   * @param request
   * @param selTargets
   * 
   *
   */
   protected static void checkPropagatingGroupTargetsList(HttpServletRequest request,Vector selTargets)
   { 
     HttpSession session = request.getSession();
     ServletContext context = session.getServletContext();

     String targetName = null;
     String targetType = null;
     
     String sqlString = " begin " + "em_user_model_ui.check_propagating_targets_list(?, ?); " +
       "end; ";
     
     OracleConnection conn= null;
     OracleCallableStatement stmt = null;

    // Copies each target's name and type into a two-column array, the shape converted to the
    // MGMT_TARGET_ARRAY collection.
    Object[][] selTargetsObj = new Object[selTargets.size()][2];
    
    for(int i=0; i < selTargets.size(); i++)
    {
      TargetPrivileges target = (TargetPrivileges) selTargets.get(i);
      targetName = target.getTargetName();
      targetType = target.getTargetType();
      selTargetsObj[i][0]= targetName;
      selTargetsObj[i][1]=targetType;
    }

    
    try
    {
      // The cast requires ConnectionService to hand back an OracleConnection, because creating the
      // descriptor and ARRAY needs one.
      conn = (OracleConnection)getConnection(context,request);
      stmt = (OracleCallableStatement) conn.prepareCall(sqlString);
      ArrayDescriptor selpairDesc = 
        ArrayDescriptor.createDescriptor("MGMT_TARGET_ARRAY",conn);
      ARRAY newArray = new ARRAY(selpairDesc,conn,selTargetsObj);
      
      stmt.setARRAY(1, newArray);     
      // OUT parameter of type PROPAGATING_GRP_ARRAY. Each element is a struct of name, type and a
      // numeric flag.
      stmt.registerOutParameter(2, Types.ARRAY,"PROPAGATING_GRP_ARRAY");     
      stmt.execute();
      
      ARRAY result = stmt.getARRAY(2);
      if(result != null)
      {
        Object []elements = (Object[])result.getArray();
        
        // Result element j is paired with selTargets element j by position. The flag is set only
        // when name and type also match, so results in a different order set nothing.
        for(int j=0; j < elements.length; j++)
        {
          STRUCT objStruct=(STRUCT)elements[j];
          Object[] fields=objStruct.getAttributes();
          String tName = (String) fields[0];
          String tType = (String) fields[1];          
          BigDecimal bd = (BigDecimal)fields[2];
          int value = bd.intValue();
          // A flag of 1 means propagating. Any other number means not propagating.
          boolean propVal = (value == 1) ? true : false;
          TargetPrivileges target = (TargetPrivileges)selTargets.get(j);
          if((target.getTargetName()!= null ) && 
             (target.getTargetName().equals(tName)) && (target.getTargetType() != null)&&
             (target.getTargetType().equals(tType)))
          {
            target.setPropagatingGroup(propVal);
          }
          
        }
      }
    }
    catch(SQLException sqle)
    {
      // Errors are logged and the method returns. Targets not yet reached keep their earlier
      // flags.
      m_log.error(sqle.getMessage(),sqle);
      return;
    }
    catch(Exception e)
    {
      m_log.error(e.getMessage(),e);

      return;
    }
    finally
    {
      // Closes the connection and statement, including on the error returns.
      JDBCUtil.close(conn, stmt);
    }
     
   }





  /**
   * 
   * @param inclPrivList
   * @param request
   * 
   * @return List
   */

  private static ArrayList removeImplicitPrivileges(ArrayList inclPrivList,
                                                    HttpServletRequest request)
  {
    HttpSession session = request.getSession();
    ServletContext context = session.getServletContext();

    CacheManager cacheMgr = 
            (CacheManager) ServiceUtil.getService(context,
                                                  "oracle.sysman.emSDK.svc.cache.CacheManager");

    // Reads the "privsCache" table directly from the cache manager. It must already exist, because
    // it is dereferenced without a check.
    Hashtable cacheData = 
             (Hashtable) cacheMgr.getCachedObject(session, "privsCache");   
    
    ArrayList tempList = new ArrayList();
    // Works on a copy, so the caller's list is left unchanged.
    ArrayList tempOrigInclList = new ArrayList(inclPrivList);
    String inclPrivName = null;
    // Get the map containing the lists of 
    // implicitly covered privileges
    HashMap includedPrivs = (HashMap)cacheData.get("targetPrivsImplCache");
    // For each included name, removes from the copy every name it in turn includes. For example,
    // [A, B, C] with A including B gives [A, C]. Matching runs over the original list, so a name
    // already removed from the copy still removes the names it includes.
    for(int i=0; i < inclPrivList.size() ;i++)
    {
      inclPrivName = (String)inclPrivList.get(i);
      if((includedPrivs !=null )&& (includedPrivs.containsKey(inclPrivName)))
      {
        // Get all the privileges implicitly granted for this privilege
        tempList = (ArrayList)includedPrivs.get(inclPrivName);        
        for(int j=0; j < tempList.size(); j++)
        {
          String tempPrivName = (String) tempList.get(j);
          if(tempOrigInclList.contains(tempPrivName))
          {
            int index = tempOrigInclList.indexOf(tempPrivName);
            // Removes only the first occurrence of each covered name.
            tempOrigInclList.remove(index);
          }
        }
      }
    }
    return tempOrigInclList;
  }    

  
  /**
   * 
   * @param request
   * @param cacheStr
   * @param userName
   * 
   * @return Returns the hash of the user name
   */
  
  protected static String convertUserNametoHash(HttpServletRequest request, String cacheStr,String userName)
  {
    // This overload registers a new table when none exists, so the map stored below persists for
    // the session.
    Hashtable cacheData = getCachedObject(request, cacheStr);

    HashMap userNameMap = (HashMap) cacheData.get("userNameList");
    
    String hashString = null;

    try 
    {
      String[] sourceElements = new String[1];
      sourceElements[0] = userName;
      // Passes the user name as a one-element array to Verifier.getMD5String.
      hashString = Verifier.getMD5String(sourceElements);
    } catch (NoSuchAlgorithmException nsae) {
      // After a failure, hashString stays null, and null is what gets mapped to the user name and
      // returned.
      m_log.error(nsae.getMessage());
      
    } catch(Exception e) {
      m_log.error(e.getMessage());
    }

  // The map is created on first use and stored under "userNameList".
  if(userNameMap == null)
  {
    userNameMap = new HashMap();
    
    // Store the userNameList in cache
    cacheData.put("userNameList",userNameMap);      
  }
  
  // Records the hash-to-name pair so that resolveHashtoUserName can reverse it within this
  // session. Hashing the same name again overwrites the same entry.
  userNameMap.put(hashString,userName);    
  return hashString;
  }

  
  /**
   * 
   * @param request
   * @param cacheStr
   * @param hashString
   * 
   * @return Returns the user name for the hash, or the hash itself if unknown
   */
  
  protected static String resolveHashtoUserName(HttpServletRequest request, 
                                                String cacheStr, String hashString)
  {

    Hashtable cacheData = getCachedObject(request, cacheStr);

    HashMap userNameMap = (HashMap) cacheData.get("userNameList");
    String userName = null;
    // An unknown hash, or a missing map, returns the input unchanged.
    if((userNameMap != null)&& (userNameMap.containsKey(hashString)))
    {
      userName = (String)userNameMap.get(hashString);
    }
    else
      userName = hashString;

    return(userName);
  }
  
}
