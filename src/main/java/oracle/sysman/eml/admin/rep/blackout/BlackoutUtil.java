/*
 * Carries the blackout pages' view and search settings between requests by storing them as HTTP
 * session attributes, and reads blackout settings from the repository through PL/SQL calls.
 * Settings enter the session either from page event parameters (setPageProperties) or from page
 * properties (putPagePropertiesInSession), and getPageProperties copies the stored ones back out
 * into an ArrayMap for the page. clearSessionProperties is the shared reset that both writers use
 * when the view-by choice or the search criteria changes. The repository methods each borrow a
 * connection from the ConnectionService for the request, run one callable statement and close it
 * in a finally block. areReasonsRequired and isRBKEnabled return true when their call throws a
 * SQLException.
 */
package oracle.sysman.eml.admin.rep.blackout;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.PageEvent;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

 /**
 *  This utility class provides methods wrt blackout mangement
 *  primarily used for the UI aspects of Blackout Management
 **/

public class BlackoutUtil
{
  /* Logger Handler of the Blackout Management Framework. */
  private static final Log4jLogger m_log = Log4jLogger.getInstance(BlackoutUtil.class);
  
  /**
   * Constructor
   */
  public BlackoutUtil() {
      super();

  }
  
  /**
   * this api sets a defined set of page properties in user session
   * @param event
   * @param session
   */

  static void setPageProperties(PageEvent event, HttpSession session){
    
    if (m_log.isDebugEnabled()) m_log.debug("Inside method setPageProperties() of BlackoutUtil");
    String targetContext    = event.getParameter("targetCtx");
    
    // data view properties
    String selViewBy = event.getParameter("selectViewBy");
    String selView = event.getParameter("selectAView");
    String selTargetType = event.getParameter("selectTargetType");
    String searchCriteria = event.getParameter("searchCriteria");
    String selParentType = event.getParameter("selectParentType");
    String parentSearchCriteria = event.getParameter("parentSearchCriteria");
    String showIncludedTargets = event.getParameter("showIncludedTargets");
    String searchBlackoutName = event.getParameter("searchBlackoutName");
    String groupViewByType = event.getParameter("viewOptionVal");
    String groupMemberTargetType = event.getParameter("selectGroupTargetType");
    String groupMemberTargetCriteria= event.getParameter("searchGroupCriteria");
    
    
    // A null view-by parameter leaves the stored value untouched; only a non-null value is
    // compared with the session copy.
    if (selViewBy != null) {
      String selViewByOld = (String)session.getAttribute("selViewBy");
      // When the view-by value differs, including the first visit when the session holds none, the
      // dependent settings are discarded and the method returns at once, so the other parameters
      // in the same event are ignored. Example: the session holds "A" and the event sends "B": the
      // session is cleared, selViewBy becomes "B", and selView, searchCriteria and the rest from
      // this event are not stored.
      if (!selViewBy.equals(selViewByOld)) {
      
      // viewBy is changed
      // we need to do a clean up of all the associated 
      // attributes as the data model has changed
      // presently this is done by the clear/removeAttribute api
      
      clearSessionProperties(session);      
      // reset attrbs
      
      session.setAttribute("selViewBy", selViewBy);
      return;
     }
      else
        session.setAttribute("selViewBy", selViewBy);
    }
 
    // From here on, each parameter overwrites its session attribute only when present; an absent
    // parameter keeps the earlier value.
    if (selView != null)
      session.setAttribute("selView", selView);
    
    if (selTargetType != null) {      
      session.setAttribute("selTargetType", selTargetType);
    }
   if (searchCriteria != null) {
      session.setAttribute("searchCriteria", searchCriteria);
    }
     
      if (selParentType != null) {
      session.setAttribute("selParentType", selParentType);
    }  
   if (parentSearchCriteria != null) {
      session.setAttribute("parentSearchCriteria", parentSearchCriteria);
    }  
    // Unlike the other settings, showIncludedTargets is always written: an absent parameter stores
    // "false", and any value that is present, even "false", is stored as "true".
    if (showIncludedTargets == null) {
      session.setAttribute("showIncludedTargets", "false");  
    }
    else
      session.setAttribute("showIncludedTargets", "true");
    
    
    if(searchBlackoutName != null) {
       session.setAttribute("searchBlackoutName", searchBlackoutName);
    }
    if(groupViewByType != null) {
       session.setAttribute("viewOptionVal", groupViewByType);
    }
    if(groupMemberTargetType != null) {
       session.setAttribute("selectGroupTargetType", groupMemberTargetType);
    }
    if(groupMemberTargetCriteria != null) {
       session.setAttribute("searchGroupCriteria", groupMemberTargetCriteria);
    }
  }



  /**
   * this api fetches a defined set of properties from user session
   * and stores into a SE array map in which
   * modelName/key represents the property and modelValue/objectValue represents its value
   * @param session
   * @return
   */

 static ArrayMap getPageProperties(HttpSession session){
    
    if (m_log.isDebugEnabled()) m_log.debug("Inside method getPageProperties() of BlackoutUtil");
    String selView=(String)session.getAttribute("selView");
    String selViewBy=(String)session.getAttribute("selViewBy");
    String selTargetType=(String)session.getAttribute("selTargetType");
    String searchCriteria=(String)session.getAttribute("searchCriteria");
    String selParentType=(String)session.getAttribute("selParentType");
    String parentSearchCriteria=(String)session.getAttribute("parentSearchCriteria");
    String showIncludedTargets=(String)session.getAttribute("showIncludedTargets");
    String targetContext = (String) session.getAttribute("targetContext");
    String searchBlackoutName = (String)session.getAttribute("searchBlackoutName");
    String groupViewByType=(String)session.getAttribute("viewOptionVal");
    String groupMemberTargetType=(String)session.getAttribute("selectGroupTargetType");
    String groupMemberTargetCriteria=(String)session.getAttribute("searchGroupCriteria");
            
    // Attributes that are null are left out of the map rather than stored with null values, so
    // callers can test for a setting by key presence.
    ArrayMap pagePropertiesMap = new ArrayMap();
    
    if (selView != null) pagePropertiesMap.put("selView",selView);
    if (selViewBy != null) pagePropertiesMap.put("selViewBy",selViewBy);
    if (selTargetType != null) pagePropertiesMap.put("selTargetType",selTargetType);
    if (searchCriteria != null) pagePropertiesMap.put("searchCriteria",searchCriteria);
    if (selParentType!= null) pagePropertiesMap.put("selParentType",selParentType);
    if (parentSearchCriteria != null) 
    pagePropertiesMap.put("parentSearchCriteria",parentSearchCriteria);
    if (showIncludedTargets != null)
    pagePropertiesMap.put("showIncludedTargets",showIncludedTargets);
    // targetContext is written to the session only by putPagePropertiesInSession;
    // setPageProperties never sets it.
    if (targetContext != null) pagePropertiesMap.put("targetContext", targetContext);
    if(searchBlackoutName!=null)
    pagePropertiesMap.put("searchBlackoutName",searchBlackoutName);
    if(groupViewByType != null) pagePropertiesMap.put("viewOptionVal", groupViewByType);
    if(groupMemberTargetType!=null) pagePropertiesMap.put("selectGroupTargetType",groupMemberTargetType);
    if(groupMemberTargetCriteria!=null) pagePropertiesMap.put("searchGroupCriteria",groupMemberTargetCriteria);
    return pagePropertiesMap;
 }


/**
 * this api is used for a simple clean up of session attributes
 * @param session
 */

 public static void clearSessionProperties(HttpSession session){
    
    if (m_log.isDebugEnabled()) m_log.debug("Inside method clearSessionProperties() of BlackoutUtil");
    // Removes nine view and search attributes; selView, showIncludedTargets and searchBlackoutName
    // are not removed, so they survive a view-by change or a new search.
    session.removeAttribute("selViewBy");
    session.removeAttribute("selTargetType");
    session.removeAttribute("searchCriteria");
    session.removeAttribute("selParentType");
    session.removeAttribute("parentSearchCriteria");
    session.removeAttribute("targetContext");
    session.removeAttribute("viewOptionVal");
    session.removeAttribute("selectGroupTargetType");
    session.removeAttribute("searchGroupCriteria");
    
 }



 /**
  * fetches the reason-required setting from the repository. returns true
  * if the repository reports "true" or the value could not be fetched.
  * @param request - request used to obtain the connection
  * @param contextObject - ServletContext or BajaContext used to look up the connection service
  * @return
  */
 static boolean areReasonsRequired(HttpServletRequest request, Object contextObject)
 {
   if (m_log.isDebugEnabled()) m_log.debug("Inside method getReasonRequired() of BlackoutUtil");
 
   String      sql       = "begin ? := mgmt_blackout.get_reason_required(); end; ";
   OracleConnection      conn      = null;
   OracleCallableStatement stmt      = null;
   // This preset "true" is what the method returns if a SQLException occurs before the out
   // parameter is read.
   String strPropertyValue="true";
   
    try
    {
      ConnectionService connSrv = null;
      
      // Any contextObject that is not a ServletContext is cast to BajaContext.
      if  (contextObject instanceof ServletContext)  {
      connSrv = (ConnectionService) ServiceUtil.getService((ServletContext)contextObject, ConnectionService.class.getName());
      }
      else {
      connSrv = (ConnectionService) ServiceUtil.getService((BajaContext)contextObject, ConnectionService.class.getName());
      }
      
      conn = (OracleConnection)connSrv.getConnection(request);      
      
      stmt = (OracleCallableStatement)conn.prepareCall(sql);      
      stmt.clearParameters( );
      // The function result is bound to the single placeholder and read back as a string after
      // execute.
      stmt.registerOutParameter(1, Types.VARCHAR);
      stmt.execute();
      
      strPropertyValue = stmt.getString(1);
    }
    catch(SQLException e)
    {
      m_log.error("Error while Fetching the Reasons Required System Property from the Database " + e.getMessage(), e);
    }
    finally
    {
      // Closes the statement and connection whether or not the call succeeded.
      JDBCUtil.close(conn, stmt);          
      if (m_log.isDebugEnabled()) m_log.debug("Blackout Reasons System Property successfully fetched.");
    }
    // Only the exact string "true" yields true; a null result or any other value, such as "TRUE"
    // or "false", gives false.
    return "true".equals(strPropertyValue);
 }

 
  /* Copies a defined set of page properties into the user session.
   * A search criteria (or a target name) clears the existing session properties first.
   *  
   * @param page
   * @param session
   */
  
  static void putPagePropertiesInSession(Page page, HttpSession session){
    
    if (m_log.isDebugEnabled()) m_log.debug("Inside method putPagePropertiesInSession() of BlackoutUtil");
    String selView=page.getProperty("selView");
    String selViewBy=page.getProperty("selViewBy");
    String selTargetType=page.getProperty("selTargetType");
    String searchCriteria=page.getProperty("searchCriteria");
    String selParentType=page.getProperty("selParentType");
    String parentSearchCriteria=page.getProperty("parentSearchCriteria");    
    String showIncludedTargets = page.getProperty("showIncludedTargets");
    
    String targetName = page.getProperty("target");
    String targetType = page.getProperty("type");
    String targetPageContext =   page.getProperty("targetContext");
    
    String searchBlackoutName = page.getProperty("searchBlackoutName");
    String groupViewByType=(String)page.getProperty("viewOptionVal");
    
    
    // A target name from the page stands in for a missing search criteria, so opening the page for
    // one target searches for that target.
    if (searchCriteria == null && targetName != null) {
        searchCriteria = targetName;
    }
    // The target's type becomes the type filter only when a target context is also given and
    // included targets are not shown. Example: target "db1", type "host", a target context set and
    // no showIncludedTargets give searchCriteria "db1" and selTargetType "host".
    if (selTargetType == null && targetType != null && targetPageContext != null && !"true".equals(showIncludedTargets)) {
        selTargetType=targetType;
    }

    // Clearing runs before the remaining writes, so the values this page supplies are kept, while
    // cleared session values it does not supply (for example an earlier parent search) are
    // dropped.
    if (searchCriteria != null) {
      clearSessionProperties(session);
      session.setAttribute("searchCriteria",searchCriteria);
    }
    
    
    if (selView != null)
      session.setAttribute("selView", selView);
    if (selViewBy != null)
      session.setAttribute("selViewBy", selViewBy);
    if (selTargetType != null) 
       session.setAttribute("selTargetType", selTargetType);
    if (selParentType != null) 
      session.setAttribute("selParentType", selParentType);
    if (parentSearchCriteria != null)
      session.setAttribute("parentSearchCriteria", parentSearchCriteria);
    // showIncludedTargets is written only when the page has it, whereas setPageProperties always
    // writes it.
    if (showIncludedTargets != null)
      session.setAttribute("showIncludedTargets", showIncludedTargets);
    
    if (searchBlackoutName != null)
      session.setAttribute("searchBlackoutName", searchBlackoutName);
    if (groupViewByType != null)
     session.setAttribute("viewOptionVal", groupViewByType);
    
    if (targetPageContext != null)
      session.setAttribute("targetContext", targetPageContext);
  }


    /* This method checks if a target has a blackout on it, if yes returns a HashMap containing
  * blackout property values. Returns null if the target has more than one active blackout.
  * @param targetName
  * @param targetType
  * @param request
  * @param servletContext
  * @return HashMap
  */
 
  public static HashMap getBlackoutForTarget(String targetName,String targetType , HttpServletRequest request, ServletContext servletContext){
  // The map is returned empty when there is no active blackout, when the cursor is null, or when a
  // SQLException is caught before the first row.
  HashMap blackoutDetailsMap = new HashMap();
  
     String blkName=null;
     String blkCreator=null;
     String blkCreatedThru=null;
     int freqCode;
  
  
  OracleConnection     conn   = null;
  OracleCallableStatement    stmt   = null;
  ResultSet rs = null;
  int bnindx, fcindx, cbindx, ctindx;
  
     try {
          ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(servletContext,ConnectionService.class.getName());

          conn = (OracleConnection)connSrv.getConnection(request);//    for getting connection object from oracle.sysman.emSDK.svc
          String sql = "begin mgmt_blackout_ui.get_target_active_blackouts(?,?,?); end; ";
          
          stmt =  (OracleCallableStatement)conn.prepareCall(sql);
          stmt.clearParameters();
          stmt.setString(1, targetName);

          stmt.setString(2, targetType);

          // The active blackouts come back as a ref cursor in the third parameter, fetched with
          // getCursor after execute.
          stmt.registerOutParameter(3, oracle.jdbc.OracleTypes.CURSOR);

          stmt.execute();
          rs = (ResultSet) stmt.getCursor(3);

           if ( rs!=null)
          {
            // Column positions are looked up once by name so that each row is read by index.
            bnindx   = rs.findColumn("blackout_name");
            fcindx   = rs.findColumn("frequency_code");
            cbindx   = rs.findColumn("created_by");
            ctindx   = rs.findColumn("created_thru");
          
            int intBlackouts = 0;
            // The counter makes a second row end the method with null; the finally block still
            // closes the connection, statement and cursor on that return. Example: with two active
            // blackouts, the first row fills the map, the second raises the count to 2 and null is
            // returned.
            while (rs.next())
        
            {if(++intBlackouts >1)
              return null;
              blkName       =     rs.getString(bnindx);
           
              blkCreator    =     rs.getString(cbindx);
              
              blkCreatedThru=     rs.getString(ctindx);
              freqCode      =     rs.getInt(fcindx);
              
              blackoutDetailsMap.put("blkName",blkName);

              blackoutDetailsMap.put("blkCreator",blkCreator);

              // A null creation channel is stored as an empty string, so blkCreatedThru is never
              // null in the map; blkName and blkCreator may still be null.
              if (blkCreatedThru == null )
                blkCreatedThru = "";
              blackoutDetailsMap.put("blkCreatedThru",blkCreatedThru);
                          
              blackoutDetailsMap.put("targetName",targetName);

              blackoutDetailsMap.put("targetType",targetType);

              
              // Any frequency code other than 1 is reported as repeating; a SQL NULL code reads as
              // 0 through getInt and so also counts as repeating.
              if (freqCode != 1)
              {
                blackoutDetailsMap.put("repeat","true");
              }
              
              else
              {
                blackoutDetailsMap.put("repeat","false");
              }
            }
          }
          
          
      }
      catch ( SQLException e ){
         (m_log).error( e.getMessage(), e);
        }
      finally{
      JDBCUtil.close(conn, stmt, rs );
        }
       return blackoutDetailsMap;
      
     }
 
 
/**
	  * fetches the retroactive blackout enabled setting from the repository.
	  * returns true if the repository reports "true" or the value could not be fetched.
	  * @param request - request used to obtain the connection
	  * @param contextObject - ServletContext or BajaContext used to look up the connection service
	  * @return
	  */
	 static boolean isRBKEnabled(HttpServletRequest request, Object contextObject)
	 {
	   if (m_log.isDebugEnabled()) m_log.debug("Inside method isRBKEnabled() of BlackoutUtil");
	 
	   // The function result is the single out parameter, read as VARCHAR in the same way as in
	   // areReasonsRequired.
	   String      sql       = "begin ? := mgmt_blackout_ui.is_retroactive_blackout_enable(); end; ";
	   OracleConnection      conn      = null;
	   OracleCallableStatement stmt      = null;
	   // The preset "true" is kept and returned as true when a SQLException occurs before the
	   // result is read.
	   String strPropertyValue="true";
	   
	    try
	    {
	      ConnectionService connSrv = null;
	      
	      // A non-ServletContext argument is cast to BajaContext to look up the connection
	      // service.
	      if  (contextObject instanceof ServletContext)  {
	      connSrv = (ConnectionService) ServiceUtil.getService((ServletContext)contextObject, ConnectionService.class.getName());
	      }
	      else {
	      connSrv = (ConnectionService) ServiceUtil.getService((BajaContext)contextObject, ConnectionService.class.getName());
	      }
	      
	      conn = (OracleConnection)connSrv.getConnection(request);      
	      
	      stmt = (OracleCallableStatement)conn.prepareCall(sql);      
	      stmt.clearParameters( );
	      stmt.registerOutParameter(1, Types.VARCHAR);
	      stmt.execute();
	      
	      strPropertyValue = stmt.getString(1);
	    }
	    catch(SQLException e)
	    {
	      m_log.error("Error while Fetching the RBK enabled feature Property from the Database " + e.getMessage(), e);
	    }
	    finally
	    {
	      // The connection and statement are closed on both the success path and the error path.
	      JDBCUtil.close(conn, stmt);          
	      if (m_log.isDebugEnabled()) m_log.debug("RBK Config Property successfully fetched.");
	    }
	    // Only the exact string "true" enables the feature; a null or any other returned value
	    // gives false.
	    return "true".equals(strPropertyValue);
	 }

}
