/*
 * Represents one monitored web application target, identified by name and type, and reads its data
 * from the management repository over JDBC: member components, the guids of associated J2EE
 * container and end-user monitoring targets, and per-URL performance rows. Most query methods get
 * a connection from HomeUtil, bind the target name and type first, hold any SQLException in a
 * local, close resources in finally and then rethrow it as a ServletException. Component maps are
 * filled lazily by prepareData, guid arrays are kept in four fields, URL lists are stored through
 * WebappJ2eeUrlList and WebappEndUserUrlList, and getWebapp caches whole instances for one hour.
 * The HEXTORAW guid arrays put a comma-separated placeholder clause at index 0 and the guids to
 * bind at indexes 1 onward.
 */
package oracle.sysman.eml.webapp.data;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import oracle.cabo.servlet.BajaContext;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.chart.ChartColorTable;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.util.search.SearchUtil;
import oracle.sysman.eml.chronos.admin.InvalidArgumentException;
import oracle.sysman.eml.chronos.admin.MetaDataException;
import oracle.sysman.eml.chronos.admin.MetaDataUtil;
import oracle.sysman.eml.formsapp.FormsappUtil;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;
import oracle.sysman.eml.webapp.WebappConstants;
import oracle.sysman.eml.webapp.WebappDataAccessException;
import oracle.sysman.eml.webapp.WebappStr;
import oracle.sysman.util.chronos.CacheHelper;
import oracle.sysman.util.chronos.ControllerUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

/***************************
 *
 * Webapp
 *
 ****************************/
public class Webapp  implements WebappConstants
{

  /*
   * Constants
   */
  private static final String APPSERVER_TIER = "APPSERVER"; 
  /**
   * Tier names passed to the request-performance procedure in getEUMJ2eeUrls; which one is sent
   * depends on minHitsType, and APPSERVER_TIER is the default.
   */
  private static final String DATABASE_TIER = "DATABASE"; 
  private static final String WEBSERVER_TIER = "WEBSERVER"; 
  /**
   * Totals for a single URI over a window measured from the target's own clock. MessageFormat
   * fills {0} with the summary table and {1} with the HEXTORAW placeholder clause. The binds then
   * follow SQL order: target name, target type, one per guid, the URI and the number of days. The
   * inline view computes the target's current time with SYSDATE_TARGET, so the window is (tgt_time
   * - days, tgt_time]. The select list order is what the *_IDX constants below read.
   */
  private static final String GET_URL_SQL = 
    "SELECT " +
    "   uri, sum(hit_count) hits, sum(total_time), sum(servlet_count), sum(servlet_time), " +
    "          sum(jsp_count), sum(jsp_time), sum(ejb_count), sum(ejb_time), sum(jdbc_time) " +
    "FROM " +
    "     {0}, " +
    "     ( SELECT MGMT_TARGET.SYSDATE_TARGET(mt.target_guid) tgt_time " +
    "             FROM MGMT_TARGETS mt " +
    "           WHERE mt.target_name = ? " +
    "              AND mt.target_type = ? ) webapp" +
    " WHERE " +
    "    target_guid in ({1}) " +
    "  AND    uri = ? " +
    "  AND    rollup_timestamp > (webapp.tgt_time - ?) " +
    "  AND    rollup_timestamp <= webapp.tgt_time GROUP BY  uri";

  
  
  
  /**
   * Same aggregation for all URIs. Rows are sorted by the expression MessageFormat puts in {2},
   * then by average total time, and the outer query keeps rows with hits >= the last bind. Bind
   * order: name, type, each guid, days, minimum hits.
   */
  private static final String GET_URLS_SQL = 
    "SELECT * FROM (SELECT " +
    "   uri, sum(hit_count) hits, sum(total_time), sum(servlet_count), sum(servlet_time), " +
    "          sum(jsp_count), sum(jsp_time), sum(ejb_count), sum(ejb_time), sum(jdbc_time) " +
    "FROM " + 
    "     {0}, " +
    "     ( SELECT MGMT_TARGET.SYSDATE_TARGET(mt.target_guid) tgt_time " +
    "             FROM MGMT_TARGETS mt " +
    "           WHERE mt.target_name = ? " + 
    "              AND mt.target_type = ? ) webapp" +
    " WHERE  " +
    "     target_guid in ({1}) " +
    "  AND    rollup_timestamp > (webapp.tgt_time - ?) " +
    "  AND    rollup_timestamp <= webapp.tgt_time GROUP BY  uri " + 
    " ORDER BY  {2} desc," +
    "           sum(total_time)/sum(hit_count) desc ) " +
    "WHERE hits >= ? ";

   /**
    * Variant used when getJ2eeUrls gets a positive rowCount. The extra rownum bind comes after the
    * minimum hits. Because the sort is done inside the inline view, it keeps the first N sorted
    * rows that pass the hits filter.
    */
   private static final String GET_URLS_SQL_ROWLIM = 
    "SELECT * FROM (SELECT " +
    "   uri, sum(hit_count) hits, sum(total_time), sum(servlet_count), sum(servlet_time), " +
    "          sum(jsp_count), sum(jsp_time), sum(ejb_count), sum(ejb_time), sum(jdbc_time) " +
    "FROM " + 
    "     {0}, " +
    "     ( SELECT MGMT_TARGET.SYSDATE_TARGET(mt.target_guid) tgt_time " +
    "             FROM MGMT_TARGETS mt " +
    "           WHERE mt.target_name = ? " + 
    "              AND mt.target_type = ? ) webapp" +
    " WHERE  " +
    "     target_guid in ({1}) " +
    "  AND    rollup_timestamp > (webapp.tgt_time - ?) " +
    "  AND    rollup_timestamp <= webapp.tgt_time GROUP BY  uri " + 
    " ORDER BY  {2} desc," +
    "           sum(total_time)/sum(hit_count) desc ) " +
    "WHERE hits >= ? AND rownum <= ?";


  /**
   * Reads the stored timezone region for the target; getTZRegion keeps the last row returned, and
   * an empty string when there is none.
   */
  private static final String GET_WEBAPP_TZREGION_SQL = 
    "SELECT timezone_region FROM mgmt_targets " +
    "WHERE target_name = ? and target_type = ?"; 

  /**
   * Anonymous PL/SQL block whose third parameter is an out VARCHAR carrying the application type;
   * getWebAppType registers and reads it.
   */
  private static final String GET_WEBAPP_TYPE_SQL = 
    "begin emd_mntr_user.getWebAppType(?,?,?); end;";

  /**
   * Returns the guid and target type of every target linked to this webapp through the association
   * named by the third bind, such as supports_e2e_on or supports_eum_on.
   */
  private static final String GET_E2E_GUIDS_SQL = 
    "SELECT mta.assoc_target_guid, e2etgt.target_type " + 
      "FROM MGMT_TARGET_ASSOCS mta, MGMT_TARGET_ASSOC_DEFS def, MGMT_TARGETS mt, MGMT_TARGETS e2etgt " +
     "  WHERE  mt.target_name = ? " +
     "         AND mt.target_type = ? " +
     "         AND mt.target_guid = mta.source_target_guid " +
     "         AND mta.assoc_guid = def.assoc_guid " +
     "         AND mta.assoc_target_guid = e2etgt.target_guid " +
     "         AND def.assoc_def_name = ? ";
  
  /**
   * Like GET_E2E_GUIDS_SQL, but the association is fixed to supports_e2e_on and the associated
   * targets are narrowed to the target type given as the third bind.
   */
  private static final String GET_E2E_GUIDS_BY_TYPE_SQL = 
    "SELECT e2etgt.target_guid FROM MGMT_TARGET_ASSOCS mta," +
    "       MGMT_TARGET_ASSOC_DEFS def, MGMT_TARGETS mt, MGMT_TARGETS e2etgt " +
     "  WHERE  mt.target_name = ? " +
     "         AND mt.target_type = ? " +
     "         AND mt.target_guid = mta.source_target_guid " +
     "         AND mta.assoc_guid = def.assoc_guid " +
     "         AND def.assoc_def_name = 'supports_e2e_on' " +
     "         AND mta.assoc_target_guid = e2etgt.target_guid " +
     "         AND e2etgt.target_type = ? ";

  /**
   * Lists the application subsystems mapped to this target as guid and name pairs, sorted by name;
   * the scalar subquery picks the target guid by name and type.
   */
  private static final String GET_EUM_APP_SUBSYSTEMS = 
	   "select app_guid,app_name " +
	   "from MGMT_WEBAPP_APPLN_MAPPING " +
	   "where target_guid = (select target_guid from MGMT_TARGETS where target_name = ? AND target_type = ? ) order by app_name asc";

  /**
   * Looks up one subsystem name by its app guid, for getAppSubsystemName.
   */
  private static final String GET_APP_SUBSYSTEM_NAME = 
	  "select app_name from MGMT_WEBAPP_APPLN_MAPPING where app_guid = ?" ;
  /*
   * Attributes
   */

  /**
   * The target name
   */
  private String name;

  /**
   * The target type
   */
  private String type;

  /**
   * The target timezone_region
   */
  private String tz_region;

  /*
   * The application type
   */
  private String app_type;
  
  /**
   * Rows from getAppSubsystemInfo, each a two-element String array of app guid then app name; the
   * list is replaced on every call to that method.
   */
  private ArrayList appSubsystemInfo;

  /** true if the EUM targets of the webapp are of more than one type, including webcache **/ 
  private boolean mixedEnvironment; 

  /*
   * Constructor
   */
  public Webapp(){
     // Both maps start empty, so before any load hasComponentOfType returns false and getTypeLabel
     // returns null. loadComponents later replaces componentTypes but keeps adding to this
     // componentTypeLabels map.
     componentTypes = new HashMap();
     componentTypeLabels = new HashMap();
  }

  /*
   * Constructor
   */
  public Webapp(String name){
     componentTypes = new HashMap();
     componentTypeLabels = new HashMap();
     // Type stays null with this constructor, so queries that bind the target type match no target
     // until setType is called.
     this.name = name;
  }

  /*
   * Constructor
   */
  public Webapp(String name, String type){
     componentTypes = new HashMap();
     componentTypeLabels = new HashMap();
     this.name = name;
     this.type = type;
  }

  /*
   * Setters
   */
  public void setName(String name){
    this.name = name;
  }

  public void setType(String type){
    this.type = type;
  }

  /*
   * Getters
   */

  public String getName(){
    return name;
  }

  public String getType(){
    return type;
  }

  /**
   * Set by getWebapp from getWebAppType; instances built directly keep null until setAppType is
   * called.
   */
  public String getAppType(){
    return app_type;
  }
  public void setAppType(String appType){
    app_type = appType;
  }

  /**
   * Reflects the last getCollectionTargetGuids call made with supports_eum_on; false until such a
   * call happens.
   */
  public boolean isMixedEnvironment(){
	    return mixedEnvironment;
  }
  /**
   * Get the timezone region of the given target.
   */
  public static String getTZRegion (String targetName, String targetType, PageInfo pageInfo) 
    throws ServletException {  
    // Delegates to GenSvcUtil using the current servlet request; unlike the instance getTZRegion,
    // it does not read this object's name and type.
    return GenSvcUtil.getTargetTZ (pageInfo.getServletRequest(), targetName, targetType);	
  }
  
  /**
   * Get the current time in the target's timezone.
   * 
   */
  public Date getWebappTimeZone (PageInfo pageInfo) 
  throws ServletException
  {
    // Returns a Date whose wall-clock fields, read in the JVM's default zone, show the current
    // time as it is in the target's zone. The current instant is formatted in the target zone and
    // the text is parsed back in the local zone. With a local zone of UTC and a target zone of
    // UTC+5, 12:00 UTC is formatted as 17:00 and parsed as 17:00 UTC. Detail finer than the
    // default date-time format is lost in the round trip.
    Calendar calendar = Calendar.getInstance ();
    Date curTime = calendar.getTime ();
    TimeZone curTZ = calendar.getTimeZone ();
    // An empty or unknown region from getTZRegion makes TimeZone.getTimeZone fall back to GMT.
    TimeZone tgtTZ = TimeZone.getTimeZone (getTZRegion (pageInfo));
    DateFormat dateFormat = DateFormat.getDateTimeInstance ();
    dateFormat.setTimeZone (tgtTZ);
    String dateString = dateFormat.format (curTime);
    // The zone is switched back before parsing; parsing in the target zone would just return the
    // original instant.
    dateFormat.setTimeZone (curTZ);
    Date endTime = null;
    try {
      endTime = dateFormat.parse (dateString);
    }
    catch (ParseException e) {
      // The parse error is replaced by a ServletException with no message or cause.
      throw new ServletException ();
    }
  
    return endTime;
  }

  /**
   * Get the timezone region of this target from the database.
   */
  public String getTZRegion(PageInfo pageInfo)
    throws ServletException 
  {  
    OracleConnection conn = null;
    OracleCallableStatement stmt = null;
    ResultSet cursor = null;
    Exception ex = null;
    // This local shadows the tz_region field, so the field is not updated by this method.
    String tz_region = "";
    
    try {
      conn = HomeUtil.getConnection(pageInfo);
      // A callable statement runs a plain SELECT here; the binds are the target name, then the
      // type.
      stmt = (OracleCallableStatement)
      conn.prepareCall(Webapp.GET_WEBAPP_TZREGION_SQL);
      
      int sqlParamCount = 0;
      sqlParamCount++;
      stmt.setString(sqlParamCount, name);
      sqlParamCount++;
      stmt.setString(sqlParamCount, type);
      cursor = stmt.executeQuery();
      // With several matching rows the last one wins; with none, the method returns the empty
      // string.
      while (cursor.next())
        tz_region = cursor.getString(1);
    }
    catch (SQLException e) {
      ex = e;
    }
    finally {
     JDBCUtil.close(conn, stmt, cursor);
    }
    // The saved SQLException is rethrown only after finally has passed the connection, statement
    // and cursor to JDBCUtil.close; its message and cause are dropped.
    if (ex != null)
      throw new ServletException();

    return tz_region;
  }

  /**
   * Returns the guid of every target linked by the given association, in cursor order, or an empty
   * list when there are none. For supports_eum_on it also sets mixedEnvironment. The flag is true
   * only when more than one distinct target type was seen and one of them is oracle_webcache:
   * webcache plus any second type gives true, while webcache alone gives false. Other associations
   * leave mixedEnvironment untouched.
   */
  public ArrayList getCollectionTargetGuids(String assoc, PageInfo pageInfo) 
        throws ServletException {
        OracleConnection conn = null;
        OracleCallableStatement stmt = null;
        Exception ex = null;
        ResultSet cursor = null;
        
        ArrayList guidList = new ArrayList();

        ArrayList typeList = new ArrayList();

        
        try {
            conn = HomeUtil.getConnection(pageInfo);
            stmt = (OracleCallableStatement)
               conn.prepareCall(Webapp.GET_E2E_GUIDS_SQL);
            
            int sqlParamCount = 0;
            sqlParamCount++;
            stmt.setString(sqlParamCount, name);
            sqlParamCount++;
            stmt.setString(sqlParamCount, this.type);
            sqlParamCount++;
            stmt.setString(sqlParamCount, assoc);
            
            cursor = stmt.executeQuery();
            
            while (cursor.next()){
                guidList.add(cursor.getString(1)); 
                // This type is the associated target's type, a local that is separate from the
                // webapp's own type field bound above.
                String type = cursor.getString(2); 

                // typeList keeps each distinct type once, in first-seen order, so its size counts
                // distinct types.
                if (!typeList.contains(type))
                	typeList.add(type);
            }
            
            if ("supports_eum_on".equals(assoc)){
                if (typeList.size() > 1 && typeList.contains("oracle_webcache"))
                	mixedEnvironment = true;
                else
                	mixedEnvironment = false;            	
            }

        }
        catch (SQLException e) {
          ex = e;
        }
        finally {
          JDBCUtil.close(conn,stmt,cursor);
        }
        if (ex != null)
            throw new ServletException();

        return guidList;
    }

  /**
   * Returns the guids of supports_e2e_on targets of the given target type, in cursor order; the
   * list is empty when none match.
   */
  public ArrayList getE2ETargetGuidsByType(String targetType, 
                                               PageInfo pageInfo) 
        throws ServletException {
        OracleConnection conn = null;
        OracleCallableStatement stmt = null;
        Exception ex = null;
        ResultSet cursor = null;
        
        ArrayList guidList = new ArrayList();
        
        try {
            conn = HomeUtil.getConnection(pageInfo);
            stmt = (OracleCallableStatement)
               conn.prepareCall(Webapp.GET_E2E_GUIDS_BY_TYPE_SQL);
            
            int sqlParamCount = 0;
            sqlParamCount++;
            stmt.setString(sqlParamCount, name);
            sqlParamCount++;
            stmt.setString(sqlParamCount, type);
            sqlParamCount++;
            stmt.setString(sqlParamCount, targetType);
            
            cursor = stmt.executeQuery();
            
            while (cursor.next())
                guidList.add(cursor.getString(1)); 
        }
        catch (SQLException e) {
          ex = e;
        }
        finally {
          JDBCUtil.close(conn,stmt,cursor);
        }
        if (ex != null)
            throw new ServletException();

        return guidList;
    }

    /**
     * Returns the guid array for an association: supports_e2e_on is served from E2EguidArray, and
     * any other association name from EUMguidArray. When the field is null, the array is built
     * fresh from getCollectionTargetGuids, which also refreshes mixedEnvironment for
     * supports_eum_on. Once getE2ETargetGuidStrings has set E2EguidArray to a host-filtered array,
     * later supports_e2e_on calls here return that filtered array. Null means no associated
     * targets.
     */
    public String[] getCollectionTargetGuidStrings(String assoc,
                                                   PageInfo pageInfo)
        throws ServletException {
        
        if ("supports_e2e_on".equals(assoc)){
            if (E2EguidArray != null) return E2EguidArray;
            return constructGuidArray (E2EguidArray, getCollectionTargetGuids (assoc, pageInfo));
        }
        else {
            if (EUMguidArray != null) return EUMguidArray;
            return constructGuidArray (EUMguidArray, getCollectionTargetGuids (assoc, pageInfo));
        }
    }

    /**
     * Uses the same cache selection as getCollectionTargetGuidStrings, but the arrays it builds
     * have an empty string at index 0 instead of a placeholder clause. getEUMJ2eeUrls passes these
     * whole arrays, index 0 included, to a SQL array parameter.
     */
    public String[] getCollectionTargetGuidStringsNoHexToRaw(String assoc,
                                                   PageInfo pageInfo)
        throws ServletException {
        
        if ("supports_e2e_on".equals(assoc)){
            if (E2EGuidsNoHexToRaw != null) return E2EGuidsNoHexToRaw;
            return constructGuidArrayNoHexToRaw (E2EGuidsNoHexToRaw, getCollectionTargetGuids (assoc, pageInfo));
        }
        else {
            if (EUMGuidsNoHexToRaw != null) return EUMGuidsNoHexToRaw;
            return constructGuidArrayNoHexToRaw (EUMGuidsNoHexToRaw, getCollectionTargetGuids (assoc, pageInfo));
        }
    }

    /**
     * Whenever E2EguidArray is already set, this returns that cached array and ignores targetType;
     * otherwise it builds the HEXTORAW array for guids of the given type.
     */
    public String[] getE2ETargetGuidStringsByType(String targetType, 
                                                   PageInfo pageInfo)
        throws ServletException {
        

            if (E2EguidArray != null) return E2EguidArray;

            return constructGuidArray (E2EguidArray, 
                                       getE2ETargetGuidsByType (targetType, 
                                                                pageInfo));
    }

    /**
     * Turns a guid list into the layout the SQL builders use: for guids g1 and g2 it returns
     * [HEXTORAW(?),HEXTORAW(?), g1, g2]. Index 0 goes into the IN list through MessageFormat, and
     * indexes 1..n are bound in the same order as the placeholders. An empty list yields null,
     * which callers treat as no associated targets. The guidArray argument is only overwritten,
     * never read.
     */
    private String[] constructGuidArray (String[] guidArray, ArrayList guidList)
    {
        StringBuffer clause = new StringBuffer();
        
        int numElements = guidList.size();
        if (numElements == 0) return null;
        
        guidArray = new String[numElements + 1];
        
        for (int i = 0; i < numElements; ++i){
            guidArray[i + 1] = (String)guidList.get (i);
            // HEXTORAW converts each bound hex string to a RAW value for comparison with the guid
            // columns.
            clause.append("HEXTORAW(?)");
            // No comma follows the last element, so the clause fits directly inside IN (...).
            if (i < numElements - 1)
                clause.append(",");
        }
        
        guidArray[0] = clause.toString();
        return guidArray;
    }

    /**
     * Builds an array the same size as constructGuidArray does, with the guids at 1..n, but
     * nothing is appended to clause, so index 0 is the empty string.
     */
    private String[] constructGuidArrayNoHexToRaw (String[] guidArray, ArrayList guidList)
    {
        StringBuffer clause = new StringBuffer();
        
        int numElements = guidList.size();
        if (numElements == 0) return null;
        
        guidArray = new String[numElements + 1];
        
        for (int i = 0; i < numElements; ++i){
            guidArray[i + 1] = (String)guidList.get (i);
        }
        
        guidArray[0] = clause.toString();
        return guidArray;
    }

    /**
     * Returns E2E container guids, limited to components on onHost when a host is given. A cached
     * E2EguidArray is returned first, whatever host is asked for, and a null host falls through to
     * getCollectionTargetGuidStrings. Otherwise each guid is paired by position with the component
     * list stored under this webapp's own type. Both lists must therefore be in the same order,
     * and the component list at least as long as the guid list. Example: guids g1, g2, g3 on hosts
     * A, B, A with onHost A give [HEXTORAW(?),HEXTORAW(?), g1, g3], stored in E2EguidArray.
     */
    public String[] getE2ETargetGuidStrings(PageInfo pageInfo,
                                            String onHost)
        throws ServletException {
        
        if (E2EguidArray != null) return E2EguidArray;
        
        if (onHost == null)
            return getCollectionTargetGuidStrings ("supports_e2e_on",
                                                   pageInfo);
        ArrayList guidList = getCollectionTargetGuids ("supports_e2e_on",
                                                       pageInfo);
        ArrayList targets = (ArrayList)getComponentTypes().get (type);
        if (targets != null && targets.size() != 0){
            StringBuffer clause = new StringBuffer();
            
            int numElements = guidList.size();
            // c counts matches and is also the next slot index, since slots start at 1; a comma is
            // added before every match after the first.
            int c = 0;
            String[] guidArray = new String[numElements + 1];
            for (int i = 0; i < numElements; ++i){
                WebappGenericComponent target = 
                    (WebappGenericComponent)targets.get (i);
                if (target.getHostName().equals (onHost)){
                  if (c > 0)
                    clause.append(",");
                  c++;
                  guidArray[c] = (String)guidList.get (i);
                  clause.append("HEXTORAW(?)");
                }
            }
            // With no host match, null is returned and E2EguidArray stays unset.
            if (c == 0) return null;
            E2EguidArray = new String[c + 1];
            // Copies only the filled slots 1..c into a tightly sized array, whose index 0 is then
            // set to the clause.
            System.arraycopy (guidArray, 1, E2EguidArray, 1, c);
            E2EguidArray[0] = clause.toString();
            return E2EguidArray;
        }
        return null;
    }
    /**
     * Returns the application subsystems mapped for this target, as produced by
     * WebappE2EAppSubsystemData.getAppSubsystemsForE2E; that result replaces the initial empty
     * list. A SQLException becomes a ServletException carrying the localized
     * ERR_GETTING_MAPPEDAPPLICATION_INFO message with the exception text.
     */
    public List getMappedApplications(PageInfo pageInfo)
	throws ServletException
   {
	  OracleConnection conn = null;
	  Exception ex = null;
	  List list = new ArrayList(4);;
      try {
		  conn = HomeUtil.getConnection(pageInfo);

		  WebappE2EAppSubsystemData dataObj = new WebappE2EAppSubsystemData();
		  list = dataObj.getAppSubsystemsForE2E(conn,getName(),getType());
      }
	  catch(SQLException sqle)
	  {
		  ex = sqle; 
	  }
	  finally
	  {
          JDBCUtil.close(conn);
	  }
      if(ex != null)
      {
          throw new ServletException(WebappStr.getMessage(pageInfo, "ERR_GETTING_MAPPEDAPPLICATION_INFO", 
                                                         new Object[]{ex.toString()}));
      }
	  return list;
   }
  
  /**
   * Static lookup of the application type through emd_mntr_user.getWebAppType: target name and
   * type go in, and a VARCHAR comes out in the third position. On SQLException the message is the
   * localized ERR_LOADING_ENDUSERURLS text.
   */
  public static String getWebAppType(String targetName, String targetType, PageInfo pageInfo) 
    throws ServletException
  {
    OracleConnection conn = null;
    OracleCallableStatement stmt = null;
    Exception ex = null;
    String app_type = "";

	try {
	  conn = HomeUtil.getConnection(pageInfo);
	  stmt = (OracleCallableStatement)
        conn.prepareCall(Webapp.GET_WEBAPP_TYPE_SQL);
    
	  int sqlParamCount = 0;
      sqlParamCount++;
	  stmt.setString(sqlParamCount, targetName);
      sqlParamCount++;
	  stmt.setString(sqlParamCount, targetType);
      sqlParamCount++;
	  stmt.registerOutParameter(sqlParamCount, java.sql.Types.VARCHAR);
	  stmt.execute();
      // sqlParamCount still points at the out parameter registered above, so it is reused to read
      // the value.
      app_type = stmt.getString(sqlParamCount);
	}
	catch (SQLException e) {
	  ex = e;
	}
	finally {
	  JDBCUtil.close(conn, stmt);
	}

	if (ex != null)
      throw new ServletException(WebappStr.getMessage(pageInfo, "ERR_LOADING_ENDUSERURLS", new Object[]{ex.toString()}));

    return app_type;
  }

  /**
   * True for any target of type formsapp, regardless of app_type. Otherwise it is true only when
   * app_type equals one of FORMS_IDENTIFIERS, and false when app_type is null.
   */
  public static boolean isFormsAppType(String app_type, String tgtType){ 

    if (tgtType != null && tgtType.equals("formsapp"))
      return true;

    if (app_type == null) 
      return false;

    for (int i = 0; i < FORMS_IDENTIFIERS.length; i++)
      if (app_type.equals(FORMS_IDENTIFIERS[i]))
        return true;

    return false;
  }

  
  /**
   * Check if the webapp has any member of the given target type.
   * @param t target type to check
   */
  public boolean hasComponentOfType (String t){
    // Reads componentTypes as loaded so far without triggering a load, so it reports false for
    // every type before prepareData; a null type is also false.
    if (t == null) return false;
    else
      return componentTypes.get(t) != null;
  }


  /**
   * Get list of components of the given type.  If the given type is null,
   * null is returned.
   * @param t target type for component to list
   */
  protected ArrayList getComponentsOfType(PageInfo pageInfo, String t)
     throws ServletException, java.io.IOException
  {
      return getComponentsOfType (pageInfo, t, false);
  }

  protected ArrayList getComponentsOfType(PageInfo pageInfo, String t,
                                          boolean nameOnly)
     throws ServletException, java.io.IOException
  {
      if (t == null) return null;

      // The default key components are loaded only when nothing has been loaded yet; an earlier
      // load done with another selection is used as is.
      if (loaded == null)
          prepareData(pageInfo);
      // Returns the stored list itself, or null if the type has no components. The nameOnly branch
      // instead requires the type to be present, since it iterates the stored list.
      if (!nameOnly)
          return (ArrayList)componentTypes.get(t);
      else {
          ArrayList names = new ArrayList();
          Iterator compIter = 
              ((ArrayList)componentTypes.get (t)).iterator();
          while (compIter.hasNext()){
              WebappGenericComponent target = 
                  (WebappGenericComponent)compIter.next();
              names.add (target.getName());
          }
          return names;
      }
  }

  /**
   * Filters the components of type t to those whose host name equals onHost, and returns null
   * rather than an empty list when none match. A null host returns the unfiltered list. Type t
   * must be present in componentTypes, and each component's host name must be non-null.
   */
  protected ArrayList getComponentsOfType(PageInfo pageInfo, String t,
                                          String onHost)
     throws ServletException, java.io.IOException
  {
      if (t == null) return null;
      if (onHost == null)
          return getComponentsOfType (pageInfo, t, false);
      if (loaded == null)
          prepareData (pageInfo);

      ArrayList filteredList = new ArrayList();
      Iterator compIter = ((ArrayList)componentTypes.get(t)).iterator();
      while (compIter.hasNext()){
          WebappGenericComponent target = 
              (WebappGenericComponent)compIter.next();
          if (target.getHostName().equals (onHost)){
              filteredList.add (target);
          }
      }
      if (filteredList.size() == 0) return null;
      return filteredList;
  }

  /**
   * Get a list of distinct component types associated with this 
   * application.
   */
  public Object [] getDistinctComponentTypes(PageInfo pageInfo) 
    throws ServletException, java.io.IOException
  {
    // Uses key components, reloading if the current load used another selection.
    return getDistinctComponentTypes (pageInfo, SHOW_KEY_COMPONENTS);
  }

  /**
   * Get a list of distinct component types associated with this 
   * application, loading the requested components if needed.
   */
  public Object [] getDistinctComponentTypes(PageInfo pageInfo, 
                                             int whichComponents) 
    throws ServletException, java.io.IOException
  {
      // Reloads when nothing is loaded yet or the previous load used a different selection. For
      // example, a SHOW_KEY_COMPONENTS load followed by a request for SHOW_SYSTEM_COMPONENTS
      // replaces all component maps. The returned keys follow HashMap order, which is not sorted.
      if (loaded == null || selectedComponents != whichComponents)
          prepareData (pageInfo, whichComponents);
      Object[] typeArray = componentTypes.keySet().toArray();
      return typeArray;
  }

  /**
   * Get the display label for the type
   */
  protected String getTypeLabel (PageInfo pageInfo, String type) 
  {
    // Labels come from the last loaded row of each type and are never cleared, so a type seen in
    // an earlier load keeps its label after a reload that no longer returns it.
    return (String) componentTypeLabels.get(type);
  }

  public static int getDeltaTime(WebappTimeContext filter)
   {
     // The day count is bound as an integer and subtracted from the target's current time in the
     // window predicates, so 7 selects rows newer than seven days before tgt_time.
     return filter.getNumDays();
   }

  /**
   * Builds the HEXTORAW layout from the loaded components of one type, using each component's
   * guid: index 0 is the placeholder clause and indexes 1..n hold the guids in list order. Returns
   * null when that type has no components; it does not trigger a load.
   */
  public String[] getGuidsInList(String targetType)
  {
    StringBuffer clause = new StringBuffer();
    ArrayList targets = (ArrayList)getComponentTypes().get (targetType);
    if (targets != null && targets.size() != 0){
      String[] retArray = new String[targets.size() + 1];
	      
      for (int i = 0; i < targets.size(); ++i){
        WebappGenericComponent target = 
          (WebappGenericComponent)targets.get (i);
        retArray[i + 1] = target.getGuid();
        clause.append("HEXTORAW(?)");
        if (i < targets.size() - 1)
          clause.append(",");
      }
      retArray[0] = clause.toString();
      return retArray;
    }
    return null;
  }

  /**
   * Host-filtered version. Matches are packed from index 0 of retArray, then copied to 1..c of
   * trimArray so the layout matches the unfiltered version. For components on hosts A, B, A and
   * onHost A, c ends at 2 and the result is [clause of two placeholders, guid1, guid3]. Returns
   * null when no component is on the host.
   */
  public String[] getGuidsInList(String targetType, String onHost)
  {
    if (onHost == null)
      return getGuidsInList (targetType);
    StringBuffer clause = new StringBuffer();
    ArrayList targets = (ArrayList)getComponentTypes().get (targetType);
    if (targets != null && targets.size() != 0){
      String[] retArray = new String[targets.size()];
      int c = 0;
      for (int i = 0; i < targets.size(); ++i){
        WebappGenericComponent target = 
        (WebappGenericComponent)targets.get (i);
        if (target.getHostName().equals (onHost)){
          retArray[c] = target.getGuid();
          if (c > 0)
            clause.append(",");
          c++;
          clause.append("HEXTORAW(?)");
        }
      }
      if (c == 0) return null;
      String[] trimArray = new String[c + 1];
      System.arraycopy (retArray, 0, trimArray, 1, c);
      trimArray[0] = clause.toString();
      return trimArray;
    }
    return null;
  } 

  
  /*
   * J2EE URL constants
   */
  private static int URI_IDX = 1; 
  /**
   * Result-set column positions for GET_URL_SQL and GET_URLS_SQL: URI 1, hits 2, total time 3,
   * servlet count 4 and time 5, JSP count 6 and time 7, EJB count 8 and time 9, JDBC time 10.
   * Their order must follow the select lists.
   */
  private static int HIT_IDX = URI_IDX + 1;
  private static int TOTAL_TIME_IDX = HIT_IDX + 1;
  private static int SERVLET_COUNT_IDX = TOTAL_TIME_IDX + 1;
  private static int SERVLET_TIME_IDX = SERVLET_COUNT_IDX + 1;
  private static int JSP_COUNT_IDX = SERVLET_TIME_IDX + 1;
  private static int JSP_TIME_IDX = JSP_COUNT_IDX + 1;
  private static int EJB_COUNT_IDX = JSP_TIME_IDX + 1;
  private static int EJB_TIME_IDX = EJB_COUNT_IDX + 1;
  private static int JDBC_TIME_IDX = EJB_TIME_IDX + 1;
  private static int J2EE_TIME_IDX = JDBC_TIME_IDX + 1;
  /* 
   * Cache related
   */
  private static int CACHE_HITS_IDX = J2EE_TIME_IDX + 1;
  private static int CACHE_TIME_IDX = CACHE_HITS_IDX + 1;
  private static int NONCACHE_HITS_IDX = CACHE_TIME_IDX + 1;
  private static int NONCACHE_TIME_IDX = NONCACHE_HITS_IDX + 1;

  /**
   * Get the  urls list of set of metrics
   */
  public WebappJ2eeUrlList getJ2eeUrls (PageInfo pageInfo,
						String    filter,           
						WebappTimeContext timeContext,  
						int       rowCount,         
						int		  minHits,
						boolean	  reload)
     throws ServletException, java.io.IOException, WebappDataAccessException
  {
     // Serves the cached list when reload is false and filterEquals matches the time context id,
     // ordering filter, row count and minimum hits, with null for the mapped application; any
     // difference triggers a new query. getEUMJ2eeUrls and the private getJ2eeUrl read and store
     // lists through the same WebappJ2eeUrlList calls.
     WebappJ2eeUrlList j2eeUrls = WebappJ2eeUrlList.getCachedUrls (pageInfo, this);
     if (!reload && 
         j2eeUrls != null && j2eeUrls.filterEquals (timeContext.getId(), 
                                                    filter,
						    rowCount,
						    minHits,
						    null))
	  return j2eeUrls;

     OracleConnection conn = null;
     OraclePreparedStatement stmt = null;
     ResultSet cursor = null;
     Exception ex = null;
     ArrayList urls = new ArrayList();
     HashMap urlMap = new HashMap();
     boolean maxRowsReached = false;

     try {
          // maxRowCount from SearchUtil caps how many rows are kept; a value of 0 or less means no
          // cap.
          int maxRowCount = SearchUtil.getMaxNumRows(pageInfo.getServletContext());
          conn = HomeUtil.getConnection(pageInfo);
          String guids[] = getCollectionTargetGuidStrings ("supports_e2e_on", 
                                                           pageInfo);
        
          // Without E2E container guids there is nothing to query. This exception is not a
          // SQLException, so it leaves the method directly while finally still runs.
          if (guids == null){
            throw new WebappDataAccessException ("NO_J2EE_CONTAINERS", 
                                                 pageInfo);
          }

          // Maps the filter to a sort column: servlet, jsp, jdbc and ejb select that time column,
          // and hits selects sum(hit_count). Null or any other value keeps total_time.
          String orderColumn = "total_time";
          if (filter != null){
            if (filter.equals("servlet"))
                orderColumn = "servlet_time";
            else if (filter.equals("jsp"))
                orderColumn = "jsp_time";
            else if (filter.equals("jdbc"))
                orderColumn = "jdbc_time";
	        else if (filter.equals("ejb"))
                orderColumn = "ejb_time";
	        else if (filter.equals("hits"))
                orderColumn = "sum(hit_count)";
          }

          // Every filter except hits becomes an average per hit, so jsp turns into
          // sum(jsp_time)/sum(hit_count), while hits keeps sum(hit_count) unchanged.
          if (!"hits".equals(filter))
            orderColumn = "sum(" + orderColumn + ")/sum(hit_count)";

	      //Select the aggregate table based on the currently selected time filter.
          String tableName = null;
		  // byDay reads hourly rollups, and byWeek or byMonth read daily rollups; any other
		  // context leaves tableName null, which MessageFormat writes as the text null.
		  if (timeContext.getSelectedContext().equals("byDay"))
          	tableName = "mgmt_e2e_summary_1hour" ; 
		  else if (timeContext.getSelectedContext().equals("byWeek"))
           tableName = "mgmt_e2e_summary_1day";  
		  else if (timeContext.getSelectedContext().equals("byMonth"))
          tableName = "mgmt_e2e_summary_1day";  
		
	      int deltaDays = getDeltaTime (timeContext);
          // The row-limited SQL is chosen only for a positive rowCount, which also decides whether
          // the last bind is set.
          String sql = rowCount > 0?GET_URLS_SQL_ROWLIM:GET_URLS_SQL;
          sql = MessageFormat.format(sql, new Object[] {tableName, 
                                                        guids[0],
                                                        orderColumn});
          stmt = (OraclePreparedStatement)
            conn.prepareStatement(sql);

          // Bind positions must follow the placeholders in order: name, type, one per guid
          // starting at index 1 of guids, days, minimum hits, and the row limit only when the
          // row-limited SQL was chosen. For two guids and a row limit, that is binds 1 to 7.
          int sqlParamCount = 0;
          sqlParamCount++;
          stmt.setString(sqlParamCount, name); 
          sqlParamCount++;
          stmt.setString(sqlParamCount, type);

          for (int i = 1; i < guids.length; i++) {
             sqlParamCount++;
             stmt.setString(sqlParamCount, guids[i]);
          }
          sqlParamCount++;
          stmt.setInt(sqlParamCount, deltaDays);
          sqlParamCount++;
          stmt.setInt(sqlParamCount, minHits);
          if (rowCount > 0){
             sqlParamCount++;
             stmt.setInt(sqlParamCount, rowCount);
          }
            
          cursor = stmt.executeQuery();
          int numRows = 0;

          while (cursor.next()){
	    
            // The cap is checked before the row is counted, so exactly maxRowCount rows are kept
            // and seeing one more sets maxRowsReached; with a cap of 3, the fourth row stops the
            // loop.
            if(maxRowCount > 0 && numRows == maxRowCount){
                  maxRowsReached = true;
                    break;
              }
          numRows++;

          String uri = cursor.getString(URI_IDX);
          // This constructor takes total time before hits, unlike the column order.
          WebappJ2eeUrl url = new WebappJ2eeUrl (this,
                         uri,
                         cursor.getDouble(TOTAL_TIME_IDX),
                         cursor.getDouble(HIT_IDX),
                         cursor.getDouble(SERVLET_TIME_IDX),
                         cursor.getDouble(JSP_TIME_IDX),
                         cursor.getDouble(EJB_TIME_IDX),
                         cursor.getDouble(JDBC_TIME_IDX));
          url.setComponentCounts (cursor.getDouble(SERVLET_COUNT_IDX),
                      cursor.getDouble(JSP_COUNT_IDX),
                      cursor.getDouble(EJB_COUNT_IDX));

          urls.add (url);
          // urlMap is keyed by URI, so getJ2eeUrl with a refresh flag can find a single URL in the
          // cached list.
          urlMap.put (uri, url);
     }
   }
   catch (SQLException e) {
            ex = e;
   }
   finally {
            JDBCUtil.close(conn, stmt, cursor);
   }
   // On SQLException the cached list is left as it was, and a ServletException with the localized
   // ERR_LOADING_URLS message is thrown.
   if (ex != null)
     throw new ServletException(WebappStr.getMessage(pageInfo, "ERR_LOADING_URLS", new Object[]{ex.toString()}));
    
   // The new list records every filter value that filterEquals compares, then is stored as the
   // cached list, replacing the previous one.
   j2eeUrls = new WebappJ2eeUrlList();
   j2eeUrls.webappName = getName();
   j2eeUrls.urlsMap = urlMap;
   j2eeUrls.urlsList = urls;
   j2eeUrls.urlsLoaded = new Date();
   j2eeUrls.timeContextId = timeContext.getId();
   j2eeUrls.orderBy = filter;
   j2eeUrls.rowCount = rowCount;
   j2eeUrls.minHits = minHits;
   j2eeUrls.maxRowsReached = maxRowsReached;
 
   j2eeUrls.setCachedUrls (pageInfo);

   return j2eeUrls;
}

  /**
   * Get a J2ee URL 
   */
  private WebappJ2eeUrl getJ2eeUrl (PageInfo pageInfo,
                    WebappTimeContext timeContext,
                    String urlString)
     throws ServletException, java.io.IOException, WebappDataAccessException
  {
     OracleConnection conn = null;
     OraclePreparedStatement stmt = null;
     ResultSet cursor = null;
     Exception ex = null;
     ArrayList urls = new ArrayList();
     HashMap urlMap = new HashMap();
     WebappJ2eeUrl url = null;
     
     try {
          conn = HomeUtil.getConnection(pageInfo);
          String guids[] = getCollectionTargetGuidStrings ("supports_e2e_on", 
						       pageInfo);
          if (guids == null){
              throw new WebappDataAccessException ("NO_J2EE_CONTAINERS", 
                                       pageInfo);
          }

      //Select the aggregate table based on the currently selected time filter.
    	String tableName = null;
        if (timeContext.getSelectedContext().equals("byDay"))
          	tableName = "mgmt_e2e_summary_1hour" ; 
        else if (timeContext.getSelectedContext().equals("byWeek"))
            tableName = "mgmt_e2e_summary_1day";  
        else if (timeContext.getSelectedContext().equals("byMonth"))
            tableName = "mgmt_e2e_summary_1day";  
    	    
        int deltaDays = getDeltaTime (timeContext);

        // The URI bind comes before the day count here because the URI predicate precedes the
        // window predicate in GET_URL_SQL.
        String sql = GET_URL_SQL;
        sql = MessageFormat.format(sql, new Object[] {tableName, guids[0]});
        stmt = (OraclePreparedStatement)
        conn.prepareStatement(sql);
                    
        int sqlParamCount = 0;
        sqlParamCount++;
        stmt.setString(sqlParamCount, name); 
        sqlParamCount++;
        stmt.setString(sqlParamCount, type);
                    
        for (int i = 1; i < guids.length; i++) {
          sqlParamCount++;
          stmt.setString(sqlParamCount, guids[i]);
        }
        sqlParamCount++;
        stmt.setString(sqlParamCount, urlString);
                    
        sqlParamCount++;
        stmt.setInt(sqlParamCount, deltaDays);
                
        cursor = stmt.executeQuery();
                    
        // GROUP BY uri combined with an equality test on uri yields at most one row.
        while (cursor.next()){
     
          url = new WebappJ2eeUrl (this,
                        urlString,
                        cursor.getDouble(TOTAL_TIME_IDX),
                        cursor.getDouble(HIT_IDX),
                        cursor.getDouble(SERVLET_TIME_IDX),
                        cursor.getDouble(JSP_TIME_IDX),
                        cursor.getDouble(EJB_TIME_IDX),
                        cursor.getDouble(JDBC_TIME_IDX));
          url.setComponentCounts (cursor.getDouble(SERVLET_COUNT_IDX),
                      cursor.getDouble(JSP_COUNT_IDX),
                      cursor.getDouble(EJB_COUNT_IDX));
          urls.add (url);
          urlMap.put (urlString, url);
        }
     }
     catch (SQLException e) {
            ex = e;
     }
     finally {
            JDBCUtil.close(conn, stmt, cursor);
     }
     if (ex != null)
          throw new ServletException(WebappStr.getMessage(pageInfo, "ERR_LOADING_URLS", new Object[]{ex.toString()}));
     
         WebappJ2eeUrlList j2eeUrls = new WebappJ2eeUrlList();
        j2eeUrls.webappName = getName();
     j2eeUrls.urlsMap = urlMap;
     j2eeUrls.urlsList = urls;
     j2eeUrls.urlsLoaded = new Date();
        j2eeUrls.timeContextId = timeContext.getId();
        j2eeUrls.setCachedUrls (pageInfo);
    
         return url;
  }

  /**
   * Existence test on an E2E summary table: {0} is the table, {1} the placeholder clause and {2}
   * the timestamp column. rownum = 1 stops at the first matching row, so count(*) is 0 or 1.
   */
  private static String GET_LOWER_CHECK_SQL = 
    "SELECT " +
    "  count(*) " +
    "FROM " +
    "     {0} e2edata, " +
    "     ( SELECT MGMT_TARGET.SYSDATE_TARGET(mt.target_guid) tgt_time " +
    "             FROM MGMT_TARGETS mt " +
    "           WHERE mt.target_name = ? " + 
    "              AND mt.target_type = ? ) webapp" +
    " WHERE " +
    "   e2edata.target_guid in ({1}) " +
    "  AND  {2} > (webapp.tgt_time - ?) " +
    "  AND  rownum = 1";

  /**
   * Tells whether the summary table for the selected time context holds any row for this webapp's
   * E2E containers within the window. Returns false when there are no E2E guids; that early return
   * still runs finally.
   */
  public boolean isE2EDataInLowerAggregate (PageInfo pageInfo,
                                            WebappTimeContext timeContext)
  throws ServletException, java.io.IOException
  {
    boolean lowerData = false;
    OracleConnection conn = null;
    OraclePreparedStatement stmt = null;
    ResultSet cursor = null;
    Exception ex = null;

    try {
      conn = HomeUtil.getConnection (pageInfo);
      String[] guids = getCollectionTargetGuidStrings ("supports_e2e_on", 
                                                       pageInfo);
      if (guids == null)
        return false;

      // byWeek and byMonth share the daily table; any other context leaves both the table and the
      // column null.
      String tableName = null;
      String timeColumn = null;
      if (timeContext.getSelectedContext().equals("byDay")){
            tableName = "mgmt_e2e_summary_1hour" ;
          timeColumn = "rollup_timestamp";
      }
      else if (timeContext.getSelectedContext().equals("byMonth") 
           || timeContext.getSelectedContext().equals("byWeek")){
          tableName = "mgmt_e2e_summary_1day";  
          timeColumn = "rollup_timestamp";                   
      }
          
      int deltaDays = getDeltaTime (timeContext);
      String sql = GET_LOWER_CHECK_SQL;
      sql = MessageFormat.format (sql, new Object[] {tableName, 
                                                     guids[0],
                                                     timeColumn});
      stmt = (OraclePreparedStatement)
        conn.prepareStatement(sql);
      int sqlParamCount = 0;
      sqlParamCount++;
      stmt.setString(sqlParamCount, name); 
      sqlParamCount++;
      stmt.setString(sqlParamCount, type);    
      for (int i = 1; i < guids.length; i++) {
        sqlParamCount++;
        stmt.setString(sqlParamCount, guids[i]);
      }
      sqlParamCount++;
      stmt.setInt(sqlParamCount, deltaDays);
      cursor = stmt.executeQuery();
      // count(*) always returns exactly one row, so next is called without checking its result.
      cursor.next();
      int numRow = cursor.getInt(1);
      if (numRow > 0)
        lowerData = true;
    }
    catch (SQLException e) {
      ex = e;
    }
    finally {
      JDBCUtil.close(conn, stmt, cursor);
    }
    if (ex != null)
      throw new ServletException(WebappStr.getMessage(pageInfo, "ERR_LOADING_URLS", new Object[]{ex.toString()}));

    return lowerData;
  }
  /**
   * Existence test on raw end-user monitoring data. Only {0}, the placeholder clause, is filled;
   * the table and the collection_timestamp column are fixed. Binds are name, type, guids and days.
   */
  private static String GET_LOWER_EUM_CHECK_SQL = 
    "SELECT " +
    "  count(*) " +
    "FROM " +
    "     mgmt_rt_metrics_raw eum_data, " +
    "     ( SELECT MGMT_TARGET.SYSDATE_TARGET(mt.target_guid) tgt_time " +
    "             FROM MGMT_TARGETS mt " +
    "           WHERE mt.target_name = ? " + 
    "              AND mt.target_type = ? ) webapp" +
    " WHERE " +
    "   eum_data.target_guid in ({0}) " +
    "  AND  collection_timestamp > (webapp.tgt_time - ?) " +
    "  AND  rownum = 1";

  /**
   * Same check as isE2EDataInLowerAggregate, against raw end-user data for supports_eum_on
   * targets; the time context supplies only the day count. Building the guid array can run
   * getCollectionTargetGuids, which also updates mixedEnvironment.
   */
  public boolean isEUMDataInLowerAggregate (PageInfo pageInfo,
                                            WebappTimeContext timeContext)
  throws ServletException, java.io.IOException
  {
    boolean lowerData = false;
    OracleConnection conn = null;
    OraclePreparedStatement stmt = null;
    ResultSet cursor = null;
    Exception ex = null;

    try {
      conn = HomeUtil.getConnection (pageInfo);
      String[] guids = getCollectionTargetGuidStrings ("supports_eum_on", 
                                                       pageInfo);
      if (guids == null)
        return false;
          
      int deltaDays = getDeltaTime (timeContext);
      String sql = GET_LOWER_EUM_CHECK_SQL;
      sql = MessageFormat.format (sql, new Object[] {guids[0]});
      stmt = (OraclePreparedStatement)
        conn.prepareStatement(sql);
      int sqlParamCount = 0;
      sqlParamCount++;
      stmt.setString(sqlParamCount, name); 
      sqlParamCount++;
      stmt.setString(sqlParamCount, type);    
      for (int i = 1; i < guids.length; i++) {
        sqlParamCount++;
        stmt.setString(sqlParamCount, guids[i]);
      }
      sqlParamCount++;
      stmt.setInt(sqlParamCount, deltaDays);
      cursor = stmt.executeQuery();
      cursor.next();
      int numRow = cursor.getInt(1);
      if (numRow > 0)
        lowerData = true;
    }
    catch (SQLException e) {
      ex = e;
    }
    finally {
      JDBCUtil.close(conn, stmt, cursor);
    }
    if (ex != null)
      throw new ServletException(WebappStr.getMessage(pageInfo, "ERR_LOADING_URLS", new Object[]{ex.toString()}));

    return lowerData;
  }

  /*
   * Get the time the URL list was loaded.
   */
  public Date getUrlLoadedTime(PageInfo pageInfo)
  {
    // Null when no URL list is cached for this webapp.
    WebappJ2eeUrlList j2eeUrls = WebappJ2eeUrlList.getCachedUrls (pageInfo, this);
    if (j2eeUrls != null)
      return j2eeUrls.urlsLoaded;
    return null;
  }

  /*
   * Get the time the URL list was loaded.
   */
  public Date getEndUserUrlLoadedTime(PageInfo pageInfo)
  {
    // Reads the load time of the cached end-user URL list, the one getEndUserUrls stores; null
    // when there is none.
    WebappEndUserUrlList endUserUrls = WebappEndUserUrlList.getCachedUrls (pageInfo, this);
    if (endUserUrls != null)
      return endUserUrls.urlsLoaded;
    return null;
  }

  /**
   * Get a J2ee URL, this could be cached (determined by the refresh flag), so
   * only go to database if no cached object
   */
  public WebappJ2eeUrl getJ2eeUrl (PageInfo pageInfo,
                    WebappTimeContext timeContext,
                    String urlString,
                    boolean refresh)
    throws ServletException, java.io.IOException
  {
    // Uses the cached URL unless refresh is set, no list is cached, the list was loaded for
    // another time context, or the URL is absent from its map. The map lookup in the last test
    // runs, and assigns url, only when the earlier tests are all false. Otherwise the private
    // getJ2eeUrl queries the database, which also replaces the cached list. A
    // WebappDataAccessException is turned into a ServletException carrying its text.
    WebappJ2eeUrl url = null;
    try {
      WebappJ2eeUrlList j2eeUrls = WebappJ2eeUrlList.getCachedUrls (pageInfo, 
                                                                     this);
      if (refresh || j2eeUrls == null || 
          !j2eeUrls.timeContextId.equals(timeContext.getId()) ||
          (url = (WebappJ2eeUrl)j2eeUrls.urlsMap.get(urlString)) == null)
	    url = getJ2eeUrl (pageInfo, timeContext, urlString);
    }
    catch (WebappDataAccessException dae){
      throw new ServletException (dae.toString());
    }
    return url;
  }


  /**
   * Get the time this object was loaded (default time)
   */
  public Date getLoadedTime()
  {
    // Null until prepareData runs; getComponentsOfType treats null here as the signal to load.
    return loaded;
  }

  /**
   * Prepare the webapp details (default)
   */
  protected void prepareData (PageInfo pageInfo) 
    throws ServletException, java.io.IOException
  {
      prepareData (pageInfo, SHOW_KEY_COMPONENTS);
  }
  
  /**
   * Prepare the webapp details (default)
   */
  protected void prepareData (PageInfo pageInfo, int whichComponents) 
    throws ServletException, java.io.IOException
  {
    // loaded is stamped before loading, so if loadComponents throws it stays set and
    // getComponentsOfType will not retry. selectedComponents, which getDistinctComponentTypes
    // checks, is updated only when the load succeeds.
    loaded = new Date();
    loadComponents(pageInfo, whichComponents);
  }


  /*
   * Member details container table
   */
  private static int COMP_NAME_IDX = 1;
  /**
   * Column positions in the component cursor returned by get_component_summary: name 1, type 2,
   * display name 3, display type 4, status 5, warning and critical alerts 6 and 7, guid 8, group
   * 9, host 10, and policy info, warning and critical counts 11 to 13.
   */
  private static int COMP_TYPE_IDX = COMP_NAME_IDX + 1;
  private static int COMP_NAME_DISPLAY_IDX = COMP_TYPE_IDX + 1;
  private static int COMP_TYPE_DISPLAY_IDX = COMP_NAME_DISPLAY_IDX + 1;
  private static int COMP_CURRENT_STATUS_IDX = COMP_TYPE_DISPLAY_IDX + 1;
  private static int COMP_WARNING_ALERT_IDX = COMP_CURRENT_STATUS_IDX + 1;
  private static int COMP_CRITICAL_ALERT_IDX = COMP_WARNING_ALERT_IDX + 1;
  private static int COMP_GUID_IDX = COMP_CRITICAL_ALERT_IDX + 1;
  private static int COMP_GROUP_IDX = COMP_GUID_IDX + 1;
  private static int COMP_HOST_NAME_IDX = COMP_GROUP_IDX + 1;
  private static int COMP_POLICY_INFO = COMP_HOST_NAME_IDX + 1;
  private static int COMP_POLICY_WARNING = COMP_POLICY_INFO + 1;
  private static int COMP_POLICY_CRITICAL = COMP_POLICY_WARNING + 1;
  /**
   * These are parameter positions of the get_component_summary call, not cursor columns: the
   * member cursor is out parameter 4, and the system name and type are out parameters 5 and 6.
   */
  private static int COMP_MEMBER_CURSOR_IDX = 4;
  private static int SYSTEM_NAME_IDX = 5;
  private static int SYSTEM_TYPE_IDX = SYSTEM_NAME_IDX + 1;
  /**
   * Component selections: -1 none, 0 key, 1 system, 2 E2E-associated. loadComponents sends Y for
   * key, E for E2E-associated and N for anything else, so system and none both send N.
   */
  public static int SHOW_NO_COMPONENTS = -1;
  public static int SHOW_KEY_COMPONENTS = 0;
  public static int SHOW_SYSTEM_COMPONENTS = SHOW_KEY_COMPONENTS + 1;
  public static int SHOW_E2E_ASSOC_COMPONENTS = SHOW_SYSTEM_COMPONENTS + 1;

  /*
   * URL container table
   */ 
  private static final int URL_SQL_IDX = 1;
  private static final int QUERY_SQL_IDX = URL_SQL_IDX + 1;
  private static final int FULLURL_SQL_IDX = QUERY_SQL_IDX + 1;
  private static final int HITS_SQL_IDX = FULLURL_SQL_IDX + 1;
  private static final int AVGTIME_SQL_IDX = HITS_SQL_IDX + 1;
  private static final int SERVERTIME_SQL_IDX = AVGTIME_SQL_IDX + 1;
  private static final int DATABASETIME_SQL_IDX = SERVERTIME_SQL_IDX + 1;
  /**
   * Skips four positions, giving 12 and 13 for the incomplete hit count and time; these match the
   * literal columns the byUrl branch of getEndUserUrls reads.
   */
  private static final int INCOMPLETE_HIT_SQL_IDX = DATABASETIME_SQL_IDX + 5;
  private static final int INCOMPLETE_TIME_SQL_IDX = INCOMPLETE_HIT_SQL_IDX + 1;

  /*
   * WatchList SQL
   */
  private static final String GETWEBAPPWATCHLISTDATA = 
    "BEGIN " +  
    "  EMD_MNTR_WEBSITE.GETWEBAPPWATCHLISTDATA(?, ?, ?, ?, ?, ?, ?, ?);"  +
    "END;";

  /**
   * Attribute positions within each watch-list STRUCT, matching the literals populateWatchList
   * reads: query 0, display name 1, average time 2, server time 3, database time 4, hits 5, full
   * URL 12, incomplete hits 14 and incomplete average time 15. GETWEBAPPWATCHLISTDATA above takes
   * four inputs and returns four outputs: the stats array, the homepage URL, an error code and an
   * error message.
   */
  private static final int QUERY_ARRAY_IDX = 0;
  private static final int URL_ARRAY_IDX = QUERY_ARRAY_IDX + 1;
  private static final int AVGTIME_ARRAY_IDX = URL_ARRAY_IDX + 1;
  private static final int SERVERTIME_ARRAY_IDX = AVGTIME_ARRAY_IDX + 1;
  private static final int DATABASETIME_ARRAY_IDX = SERVERTIME_ARRAY_IDX + 1;
  private static final int HITS_ARRAY_IDX = DATABASETIME_ARRAY_IDX + 1;
  private static final int FULLURL_ARRAY_IDX = 12;
  private static final int INCOMPLETE_HITS_ARRAY_IDX = 14;
  private static final int INCOMPLETE_AVGTIME_ARRAY_IDX = 15;

  /*
   * Instance variables
   * Content attributes
   */
  private HashMap componentTypes; 
  /**
   * One WebappTargetType per distinct component type, in first-seen order. It is null until the
   * first load, so getTargetType needs a load first.
   */
  private ArrayList componentTargetTypes; 
  private HashMap componentTypeLabels; 
  /**
   * Maps each component guid to its component; a later row with the same guid replaces the earlier
   * entry here, while both stay in componentTypes.
   */
  private HashMap componentsByGuid = new HashMap();
  private Date loaded; 

  /**
   * Set by getWatchListUrls from the procedure's output and read by populateWatchList to build
   * visit URLs, so the two must run in that order.
   */
  private String homepageUrl;

  private boolean showingKeyComps = false;
  /**
   * Starts at SHOW_NO_COMPONENTS, which no load records, and is compared by
   * getDistinctComponentTypes to decide whether to reload.
   */
  private int selectedComponents = SHOW_NO_COMPONENTS;
  /**
   * Filled by loadComponents from the system name and type out parameters; null before the first
   * load.
   */
  private String systemName;
  private String systemType;

  /** 
   * cached guid arrays for e2e and eum targets
   */
  private String[] E2EguidArray; 
  private String[] EUMguidArray; 
  /**
   * Same caching role for the arrays built without a placeholder clause, whose index 0 is empty.
   */
  private String[] E2EGuidsNoHexToRaw;
  private String[] EUMGuidsNoHexToRaw;
  /**
   * Rebuilds componentTypes, componentsByGuid and componentTargetTypes from get_component_summary,
   * while componentTypeLabels keeps accumulating. The binds are name, type and a selector,
   * followed by out parameters for the member cursor, system name and system type. Each cursor row
   * becomes a WebappGenericComponent filed under both its type and its guid. On SQLException the
   * maps keep the rows read before the failure, and a ServletException with the localized
   * ERR_LOADING_WEBAPP message is thrown.
   */
  private void loadComponents (PageInfo pageInfo, 
                               int whichComponents) 
    throws ServletException 
  {
    OracleCallableStatement stmt = null;
    OraclePreparedStatement pstmt = null;
    ResultSet result = null;
    Exception ex = null;

    OracleConnection conn = null;
    String componentsToSelect = null;

    componentTypes = new HashMap();
    componentsByGuid = new HashMap();
    componentTargetTypes = new ArrayList();

    try {
      conn = HomeUtil.getConnection(pageInfo);
      String sql =
        "begin gensvc_view.get_component_summary(?,?,?,?,?,?); end;";
        
      stmt = (OracleCallableStatement)
           conn.prepareCall(sql);

      // Selector mapping: SHOW_KEY_COMPONENTS sends Y, SHOW_E2E_ASSOC_COMPONENTS sends E, and any
      // other value, SHOW_SYSTEM_COMPONENTS included, sends N.
      if (SHOW_KEY_COMPONENTS == whichComponents)
          componentsToSelect = "Y";
      else if (SHOW_E2E_ASSOC_COMPONENTS == whichComponents)
          componentsToSelect = "E";
      else
          componentsToSelect = "N";

      int sqlParamCount = 0;
      sqlParamCount++;
      stmt.setString(sqlParamCount, name);
      sqlParamCount++;
      stmt.setString(sqlParamCount, type);
      sqlParamCount++;
      stmt.setString(sqlParamCount, componentsToSelect);
      sqlParamCount++;      
      stmt.registerOutParameter(sqlParamCount, OracleTypes.CURSOR);
      sqlParamCount++;      
      stmt.registerOutParameter(sqlParamCount, java.sql.Types.VARCHAR);
      sqlParamCount++;
      stmt.registerOutParameter(sqlParamCount, java.sql.Types.VARCHAR);
      stmt.execute();

      // System name and type are read from out parameters 5 and 6 before the cursor rows.
      systemName = stmt.getString(SYSTEM_NAME_IDX);
      systemType = stmt.getString(SYSTEM_TYPE_IDX);

      result = (ResultSet)stmt.getCursor(COMP_MEMBER_CURSOR_IDX);
    
      // A null cursor ends the loop at once, leaving the component maps empty.
      while (result != null && result.next()){
            String targetName = result.getString(COMP_NAME_IDX);
        String typeName = result.getString (COMP_TYPE_IDX);
        WebappGenericComponent component = new WebappGenericComponent (this,
                                  targetName, typeName);
        component.setLoadTime (new Date());
 
        String typeDisplay = result.getString(COMP_TYPE_DISPLAY_IDX);

        // The label map is keyed by type, so the last row of a type sets its label.
        componentTypeLabels.put (typeName, typeDisplay);  
            component.setDisplayLabels (result.getString(COMP_NAME_DISPLAY_IDX), 
                                        typeDisplay);
        component.setCurrentStatus (result.getString(COMP_CURRENT_STATUS_IDX));
        component.setAlertCounts (result.getInt(COMP_WARNING_ALERT_IDX), 
                result.getInt(COMP_CRITICAL_ALERT_IDX));        
        component.setGuid (result.getString (COMP_GUID_IDX));
        component.setGroup (result.getInt (COMP_GROUP_IDX));
        component.setHostName (result.getString (COMP_HOST_NAME_IDX));
            component.setPolicyCounts (result.getInt(COMP_POLICY_INFO), 
                            result.getInt(COMP_POLICY_WARNING), 
                            result.getInt(COMP_POLICY_CRITICAL));

            ArrayList componentsOfType = 
            (ArrayList) componentTypes.get(typeName);

        // The first row of a new type creates its list and its WebappTargetType, so each type
        // appears once in componentTargetTypes.
        if (componentsOfType == null) {
          componentsOfType = new ArrayList();
          componentTypes.put(typeName, componentsOfType);
          // create targetType for same
          if (componentTargetTypes == null) 
            componentTargetTypes = new ArrayList();
          componentTargetTypes.add (new WebappTargetType (this, 
              typeName, typeDisplay));
         } 
        componentsOfType.add(component);
        componentsByGuid.put(component.getGuid(), component);
      } 
        
      JDBCUtil.close (stmt, result);

    }
    catch (SQLException e) {
          ex = e;
    }
	finally {
      JDBCUtil.close(conn, stmt, result);
      JDBCUtil.close(conn,pstmt,result);
	}

    if (ex != null)
      throw new ServletException(WebappStr.getMessage(pageInfo, "ERR_LOADING_WEBAPP", new Object[]{ex.toString()}));

    // Recorded only after a successful load, so a selection whose load failed does not count as
    // loaded for getDistinctComponentTypes.
    selectedComponents = whichComponents;
  }

  /*
   * Get a target type by typeid
   */
  public WebappTargetType getTargetType(String typeId) {
    // Linear search by type id; returns null when nothing matches. It requires a prior load, since
    // componentTargetTypes is null until then.
    Iterator iter = componentTargetTypes.iterator();
    while (iter.hasNext()){
      WebappTargetType targetType = (WebappTargetType)iter.next();
      if (targetType.getType().equals(typeId))
        return targetType;
    }
    return null;
  }

  /*
   * Get the map of component types to the components of that type
   * associated with this webapp.
   */
  public HashMap getComponentTypes() {
    // Returns the live map, not a copy. Each load replaces it wholesale, so a reference kept
    // across a reload goes stale.
    return componentTypes;
  }

  /*
   * get a list of targetTypes
   */
  public ArrayList getComponentTargetTypes() {
    return componentTargetTypes;
  }

  /*
   * Get a component by it's target guid
   */
  public WebappGenericComponent getComponentByGuid (String guid) {
    // Null for an unknown guid or before any load.
    return (WebappGenericComponent)componentsByGuid.get(guid);
  }

  /*
   * Get a component by it's name and type
   */
  public WebappGenericComponent getComponentByNameType (String name, String type) 
  {
    // Linear search by exact name among components of the given type. Returns null when either
    // argument is null, the type is absent or no name matches.
    if (name == null || type == null) return null;
    ArrayList targets = (ArrayList)getComponentTypes().get (type);
    if (targets != null && targets.size() != 0){
      Iterator iter = targets.iterator();
      while (iter.hasNext()){
        WebappGenericComponent target = (WebappGenericComponent)iter.next();
        if (target.getName().equals (name))
          return target;
      }
    }
    return null;
  }


  /**
   * Get the end user urls list of set of metrics
   */
  public WebappEndUserUrlList getEndUserUrls (PageInfo pageInfo,
                                       WebappTimeContext timeContext,
                                       int minHits,
                                       String objectType,
                                       String appId,
                                       Map<String, String> appSystems)
     throws ServletException, java.io.IOException, WebappDataAccessException
  {
     // Queries end-user performance rows for one grouping and builds a new WebappEndUserUrlList;
     // unlike the J2EE methods, it never reads the cache first but always stores its result.
     // byWebserver calls getOverallWebfarmPerf, and every other objectType calls
     // getRowsByObjAndStat, whose integer output is the minimum-hits threshold used to filter
     // rows. At most maxRowCount (five) rows that pass the threshold are kept. The column layout
     // read depends on objectType and on whether the target is a Forms EUM application.
     OracleConnection conn = null;
     OracleCallableStatement stmt = null;
     ResultSet result = null;
     Exception ex = null;
     ArrayList urls = new ArrayList();
     int minHitsFilter = 0;
     int maxRowCount = 5;
	 // isFormType switches byUrl requests to the byFormUrl object type and to the forms column
	 // layout below.
	 boolean isFormType = FormsappUtil.isFormsEUM(pageInfo.getServletRequest(), getName(), getType());
     WebappEndUserUrlList endUserUrls = new WebappEndUserUrlList();

     try {
       conn = HomeUtil.getConnection(pageInfo);
       String[] eum_guids = 
       getCollectionTargetGuidStrings ("supports_eum_on", pageInfo);
        
       // The EUM guid array is only checked for presence; the procedures receive the target name
       // and type, not the guids.
       if (eum_guids == null)
         throw new WebappDataAccessException ("NO_WEBCACHE_MEMBERS", pageInfo);
       if(objectType.equals("byWebserver"))
       {
          stmt = (OracleCallableStatement)
          conn.prepareCall("BEGIN " +  
          "   emd_mntr_user.getOverallWebfarmPerf(?,?,?,?,?,?);" +
          "END;");
         // Binds for getOverallWebfarmPerf: name, type, time context, the fixed statistic latency,
         // appId, then the output cursor at position 6. minHitsFilter stays 0 on this path, so
         // every row passes the hits test.
         stmt.clearParameters();
         int iBind = 1;
         stmt.setString(iBind, getName());
         iBind++;
         stmt.setString(iBind,getType());
         iBind++;
         stmt.setString(iBind,timeContext.getSelectedContext());
         iBind++;
         stmt.setString(iBind,"latency");
         iBind++;
         stmt.setString(iBind, appId);
         iBind++;
         stmt.registerOutParameter(iBind, OracleTypes.CURSOR);
         java.util.Date dateStart = new java.util.Date(System.currentTimeMillis());
         stmt.execute();
         java.util.Date dateEnd = new java.util.Date(System.currentTimeMillis());
         float iElapsed = (float)(dateEnd.getTime() - dateStart.getTime())/1000;
         result = (ResultSet) stmt.getCursor(iBind);
       } else {
          stmt = (OracleCallableStatement)
          conn.prepareCall("BEGIN " +  
          "   emd_mntr_user.getRowsByObjAndStat(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);" +
          "END;");
         // Binds for getRowsByObjAndStat: name, type, time context, latency, object type,
         // showPerf, a null seventh argument, minHits and appId. An integer and a cursor follow as
         // outputs 10 and 11.
         stmt.clearParameters();
         int iBind = 1;
         stmt.setString(iBind++, getName()); 
         stmt.setString(iBind++, getType());
         stmt.setString(iBind++, timeContext.getSelectedContext());
         stmt.setString(iBind++, "latency");
		 if(objectType.equals("byUrl") && isFormType)
			stmt.setString(iBind++, "byFormUrl");
		 else
			stmt.setString(iBind++, objectType);
         stmt.setString(iBind++, "showPerf");
         stmt.setString(iBind++, null);
         stmt.setInt(iBind++, minHits);
         stmt.setString(iBind++, appId);
         int firstOutParam = iBind;
         stmt.registerOutParameter(iBind++, java.sql.Types.INTEGER);
         stmt.registerOutParameter(iBind++, OracleTypes.CURSOR);
         stmt.execute();
         // Rewinds to the first output, so the threshold is read from 10 and the cursor from 11.
         iBind = firstOutParam;
         minHitsFilter = stmt.getInt(iBind++);
         result = (ResultSet)stmt.getCursor(iBind);
       }
       WebappEndUserURL url = null;
       boolean urlsFound = false;
       int rowNum = 0;
       // Each branch reads a different column layout for its object type; an objectType that
       // matches none of them leaves the list empty.
       if(objectType.equals("byUrl") && !isFormType)
       {
          // Rows below minHitsFilter are skipped but still set urlsFound, and rowNum counts only
          // the rows kept. If three rows all fall below the threshold, urlsFound is true and
          // rowNum is 0, which leads to EUM_DATA_BLOCKED_BY_FILTER after the list is cached.
          while (result.next() && rowNum < maxRowCount){
             int numHits = result.getInt(4);
             urlsFound = true;
             if (numHits >= minHitsFilter){
                 String query_url = result.getString(2);
                 String display_name = result.getString(1);
                // A null display name or full URL falls back to the query URL.
                if (display_name == null)
                    display_name = query_url;
                 String full_url = result.getString(3);
                 if(full_url == null)
                    full_url = query_url;

                 url = new WebappEndUserURL (display_name);
                 urls.add (url);
                 url.setHitCount (numHits);
                 url.setQueryString (query_url);
                 url.setFullyQualifiedURL (full_url);
                 url.setAvgTime (result.getDouble (5));
                 url.setAvgServerTime (result.getDouble (6));
                 url.setIncompleteHitCount (result.getInt (12));
                 url.setIncompleteAvgTime (result.getDouble(13));                                                  
                 // A null or empty APP_GUID becomes a single space, the key then looked up in
                 // appSystems. A guid absent from the map also falls back to the single-space key,
                 // so guid X not in appSystems leaves the URL with a space as guid and the space
                 // entry's value as context. Without appSystems, neither guid nor context is set.
                 String appguid = result.getString("APP_GUID");
                 if(appguid == null || appguid.equals(""))
                     appguid = " ";		  
		         if(appSystems != null)
		         {
		              String tAppCtx = appSystems.get(appguid);
		              if(tAppCtx == null)
		              {
		                appguid = " ";
		                tAppCtx = appSystems.get(appguid);
		              }
                      url.setAppGuid(appguid);
                      url.setAppContext(tAppCtx);
		         }
                   rowNum++;
               }
         }
       }
	   else if(objectType.equals("byUrl")&& isFormType)
       {
          // Forms layout: display name 1, query 2, full URL 3, hits 4, and average, server and
          // database times 5 to 7. There are no incomplete counts and no fallbacks for null names.
          while (result.next() && rowNum < maxRowCount){
             int numHits = result.getInt(4);
             urlsFound = true;
             if (numHits >= minHitsFilter){
                url = new WebappEndUserURL (result.getString(1));
                urls.add (url);
                url.setHitCount (numHits);
                url.setQueryString (result.getString(2));
	            url.setFullyQualifiedURL (result.getString(3));
                url.setAvgTime (result.getDouble (5));
                url.setAvgServerTime (result.getDouble (6));
                url.setAvgDatabaseTime (result.getDouble (7));
                String appguid = result.getString("APP_GUID");
                if(appguid == null || appguid.equals(""))
                     appguid = " ";		  
		         if(appSystems != null)
		         {
		              String tAppCtx = appSystems.get(appguid);
		              if(tAppCtx == null)
		              {
		                appguid = " ";
		                tAppCtx = appSystems.get(appguid);
		              }
                      url.setAppGuid(appguid);
                      url.setAppContext(tAppCtx);
		         }
                rowNum++;
             }
          }
       }
       else if(objectType.equals("byDom") ||
            objectType.equals("byIp") || 
                objectType.equals("byReg"))
       {
          // Domain, IP and region layout: column 1 is both the display name and the query string,
          // and hits are in column 2. Column 3 is read both as text for the full URL and as a
          // number for the average time, followed by server and database times in 4 and 5.
          while (result.next() && rowNum < maxRowCount){
             int numHits = result.getInt(2);
             urlsFound = true;
            if (numHits >= minHitsFilter){
              url = new WebappEndUserURL (result.getString(1));
              urls.add (url);
              url.setHitCount (numHits);
              url.setQueryString (result.getString(1));
              url.setFullyQualifiedURL (result.getString(3));
              url.setAvgTime (result.getDouble (3));
              url.setAvgServerTime (result.getDouble (4));
              url.setAvgDatabaseTime (result.getDouble (5));
              String appguid = result.getString("APP_GUID");
              if(appguid == null || appguid.equals(""))
                  appguid = " ";		  
              if(appSystems != null)
              {
                   String tAppCtx = appSystems.get(appguid);
                   if(tAppCtx == null)
                   {
                       appguid = " ";
                       tAppCtx = appSystems.get(appguid);
                   }
                   url.setAppGuid(appguid);
                   url.setAppContext(tAppCtx);
              }
              rowNum++;
             }
            }
          }
          else if(objectType.equals("byWebserver"))
          {
             // Web server layout: name in column 1, web server type in 2 and hits in 6, with
             // column 3 read as both text and number, as in the domain branch.
             while (result.next() && rowNum < maxRowCount){
                 int numHits = result.getInt(6);
                urlsFound = true;
                
                  if (numHits >= minHitsFilter)
                  {
                    url = new WebappEndUserURL (result.getString(1));
                    urls.add (url);
                    url.setHitCount (numHits);
                    url.setQueryString (result.getString(1));
                    url.setWebserverType (result.getString(2));
                    url.setFullyQualifiedURL (result.getString(3));
                    url.setAvgTime (result.getDouble (3));
                    url.setAvgServerTime (result.getDouble (4));
                    url.setAvgDatabaseTime (result.getDouble (5));
                    String appguid = result.getString("APP_GUID");
                    if(appguid == null || appguid.equals(""))
					    appguid = " ";
				    if(appSystems != null)
                    {      
              			 String tAppCtx = appSystems.get(appguid);
				         if(tAppCtx == null)
				         {
				          appguid = " ";
				          tAppCtx = appSystems.get(appguid);
				         }
                        url.setAppGuid(appguid);
                        url.setAppContext(tAppCtx);
                     }
                    rowNum++;
                  }
            }
        }
           // The list is stored in the cache before the filter check, so the blocked-by-filter
           // exception still leaves the empty list cached.
           endUserUrls.webappName = getName();
           endUserUrls.urls = urls;
           endUserUrls.minHitsFilter = minHitsFilter;
           endUserUrls.urlsLoaded = new Date();
           endUserUrls.setCachedUrls (pageInfo);
           // Raised only when rows existed but none passed the threshold; no rows at all yields an
           // empty list without an exception.
           if (urlsFound && rowNum == 0){
             throw new WebappDataAccessException 
               (WebappDataAccessException.EUM_DATA_BLOCKED_BY_FILTER,
                minHitsFilter);
           }
     }
     catch (SQLException e) {
         ex = e;
     }
         finally {
       JDBCUtil.close(conn, stmt, result);
     }
     // Only SQLException is wrapped; a WebappDataAccessException thrown inside the try passes out
     // unchanged after finally closes the resources.
     if (ex != null){ 
       throw new ServletException(WebappStr.getMessage(pageInfo, "ERR_LOADING_ENDUSERURLS", new Object[]{ex.toString()}));
     }
     return endUserUrls;
  }

  /**
   * Get watchList urls
   */
  public ArrayList getWatchListUrls (PageInfo pageInfo, 
                                     WebappTimeContext timeContext) 
     throws ServletException, java.io.IOException, WebappDataAccessException 
  {
     // Calls GETWEBAPPWATCHLISTDATA with name, type, time context and latency, then reads back the
     // stats array, homepage URL, error code and message. A non-zero code throws the exception
     // built by ControllerUtil.getPrepareDataException. The homepage URL is saved in homepageUrl
     // before populateWatchList runs on a new connection and turns the array into WebappEndUserURL
     // objects.
     OracleCallableStatement stmt = null;
     ARRAY array = null;
     Object[] watchListObjArr = null;
     Exception ex = null;
     OracleConnection conn = null;

     try {
       conn = HomeUtil.getConnection(pageInfo);
       
       stmt = (OracleCallableStatement)
         conn.prepareCall(GETWEBAPPWATCHLISTDATA);

       int iBind = 1;
       stmt.clearParameters();
       stmt.setString(iBind++, getName());
       stmt.setString(iBind++, getType());
       stmt.setString(iBind++, timeContext.getSelectedContext());
       stmt.setString(iBind++, "latency");
       // The outputs occupy positions 5 to 8; firstOutParam marks the array so the reads below can
       // walk from there.
       int firstOutParam = iBind;
       stmt.registerOutParameter(iBind++, OracleTypes.ARRAY,
                                 "MGMT_MNTR_USER_STATS_ARRAY");
       stmt.registerOutParameter(iBind++, java.sql.Types.VARCHAR);
       stmt.registerOutParameter(iBind++, java.sql.Types.INTEGER);
       stmt.registerOutParameter(iBind, java.sql.Types.VARCHAR);
       stmt.execute();

       // iBind still points at 8, the message; stepping back once gives 7, the error code.
       int lastParam = iBind;
       String errMsg = stmt.getString(lastParam);
       iBind--;
       int errCode = stmt.getInt(iBind);
       // Back to 5 for the array; the increment below then reaches 6, the homepage URL.
       iBind = firstOutParam;

       if (errCode != 0)
         throw ControllerUtil.getPrepareDataException (pageInfo, errCode, errMsg);

       array = stmt.getARRAY(iBind);
       // A null array leaves watchListObjArr null, and populateWatchList then returns null instead
       // of an empty list.
       if (array != null)
         watchListObjArr = (Object[])array.getArray();
       iBind++;
       
       homepageUrl = stmt.getString(iBind);      
     }
     catch (SQLException e) {
       ex = e;
     }
     finally {
          JDBCUtil.close (stmt);
          JDBCUtil.close (conn);
     }

     if (ex != null)
       throw new ServletException(WebappStr.getMessage(pageInfo, "ERR_LOADING_ENDUSERURLS", new Object[]{ex.toString()}));

    return populateWatchList (pageInfo, watchListObjArr);
     
  }
  
  /*
   * private helper routine to populate the watch list
   */
  private ArrayList populateWatchList (PageInfo pageInfo,
                                       Object[] watchListObjArr) 
     throws ServletException
  {

    if (watchListObjArr == null) return null;

    ArrayList urls = new ArrayList();
    OracleConnection conn = null;
    Exception ex = null;
    
    try {
      conn = HomeUtil.getConnection(pageInfo);
      String urlBase = null;
      // Prefers the base derived from the homepage URL the procedure just returned, and falls back
      // to looking it up in the repository by name and type.
      if (homepageUrl != null)
        urlBase = MetaDataUtil.getURLBase (homepageUrl);
      if (urlBase == null)
        urlBase = MetaDataUtil.getURLBase (conn, getName(), getType());
            
      WebappEndUserURL url = null;
      for (int i = 0; i < watchListObjArr.length ; i++) {
              
        STRUCT struct = (STRUCT) watchListObjArr[i];
        Object objAttr[] = struct.getAttributes();
        // The query name is URL-encoded before use, and the display name falls back to this
        // encoded form.
        String queryName = URLUtil.encode((String)objAttr[0]);
        String displayName  = (String) objAttr[1];
        if (displayName == null)
          displayName = queryName;
        // The numbers arrive as strings; a null or non-numeric value throws an unchecked exception
        // that the catches here do not handle.
        double avgTime = Double.parseDouble((String)objAttr[2]);
        double serverTime = Double.parseDouble((String)objAttr[3]);
        double databaseTime = Double.parseDouble((String)objAttr[4]);
        int hits = Integer.parseInt((String)objAttr[5]);
        String visitUrl = null;
        // A URL with hits uses the full URL from attribute 12. One without hits gets the base plus
        // the query name, with a slash inserted only when absent, so base B with q.jsp or /q.jsp
        // both give B/q.jsp. A null query name with no hits leaves visitUrl null.
        if (hits > 0)
                visitUrl = (String)objAttr[FULLURL_ARRAY_IDX];
        else if (queryName != null){
                if (queryName.startsWith("/"))
          visitUrl = urlBase + queryName;
                else
                        visitUrl = urlBase + "/" + queryName;
        }

        int incompleteHits = Integer.parseInt((String)objAttr[INCOMPLETE_HITS_ARRAY_IDX]);
        double incompleteAvgTime = Double.parseDouble((String)objAttr[INCOMPLETE_AVGTIME_ARRAY_IDX]);
        url = new WebappEndUserURL (displayName);
        urls.add (url);
        url.setHitCount (hits);
        url.setQueryString (queryName);
        url.setFullyQualifiedURL (visitUrl);
        url.setAvgTime (avgTime);
        url.setAvgServerTime (serverTime);
        url.setAvgDatabaseTime (databaseTime);
        url.setIncompleteHitCount (incompleteHits);
        url.setIncompleteAvgTime (incompleteAvgTime);
      }
    }
    catch (SQLException e) {
      ex = e;
    }
    catch (MetaDataException mde) {
      ex = mde;
    }
    catch (InvalidArgumentException iae) {
      ex = iae;
    }
    finally {
          JDBCUtil.close (conn);
    }

        // SQL, metadata and argument errors all become a ServletException with the localized
        // ERR_LOADING_ENDUSERURLS message.
        if (ex != null)
      throw new ServletException (WebappStr.getMessage (pageInfo, 
"ERR_LOADING_ENDUSERURLS", new Object[]{ex.toString()}));
    
    return urls;
  }  

  public String getSystemName()
  {
     return systemName;
  }
  
  public String getSystemType(){
     return systemType;
  }

/* ************************ Caching logic ***********************************/

  /** cache time out in milliseconds **/
  private static final long WEBAPP_CACHE_TIMEOUT = 60 * 60 * 1000;

  /**
   * Returns the webapp for the page's target and type properties from CacheHelper, building a new
   * one when none is cached or the cached one has another name. A new instance gets its app type
   * from getWebAppType and its key components through prepareData. It is then cached for
   * WEBAPP_CACHE_TIMEOUT: 60 * 60 * 1000 = 3,600,000 ms, one hour. If either step throws, nothing
   * is cached.
   */
  public static final Webapp getWebapp (PageInfo pageInfo) 
     throws ServletException, java.io.IOException
  {
     HashMap properties = (HashMap)pageInfo.getProperties();
     String name = (String)properties.get ("target");
     String type = (String)properties.get ("type");
     String cacheKey = getCacheKey (pageInfo);
     Webapp webapp = (Webapp)CacheHelper.getCachedObject 
       (pageInfo.getServletContext(), pageInfo.getServletRequest(), cacheKey);
     // Only the name is compared here; the type takes part through the cache key.
     if (webapp == null || !webapp.getName().equals (name)){
       webapp = new Webapp (name, type);
       String app_type = getWebAppType (name, type, pageInfo);
       webapp.setAppType (app_type);
       webapp.prepareData (pageInfo);
       CacheHelper.setCachedObject (pageInfo.getServletContext(), 
        pageInfo.getServletRequest(), 
        cacheKey,
        webapp, WEBAPP_CACHE_TIMEOUT);
     }
     return webapp;
  }

  /*
   * Cache key
   */
  public static final String getCacheKey (PageInfo pageInfo)
  {
     // Both overloads must build the same text so invalidation hits the entry getWebapp stored.
     // Name N and type T give the class name followed by :N:T, and a null part appears as null.
     HashMap properties = (HashMap)pageInfo.getProperties();
     String name = (String)properties.get ("target");
     String type = (String)properties.get ("type");
     return Webapp.class.getName() + ":" + name + ":" + type;
  }

  public static final String getCacheKey(String name, String type){
    return Webapp.class.getName() + ":" + name + ":" + type;
  }

  /*
   * Invalidate the cache
   */
  public static final void invalidateWebapp (BajaContext context, 
                                             String target, String targetType)
  {
     // Gets the servlet context from the BajaContext as a service and builds the key from explicit
     // name and type, matching the key getCacheKey builds from page properties.
     ServletContext svltCtx = (ServletContext)
       context.getService (ServletContext.class, null);
     String cacheKey = getCacheKey (target, targetType);
     CacheHelper.cleanCache (svltCtx, context.getServletRequest(), cacheKey);
  }
    
  public static final void invalidateWebapp (PageInfo pageInfo)
  {
     CacheHelper.cleanCache (pageInfo.getServletContext(), 
                             pageInfo.getServletRequest(), 
                             getCacheKey (pageInfo));
  }

  /**
   * Get the E2E UrlList metrics
   */
  public WebappJ2eeUrlList getEUMJ2eeUrls (PageInfo pageInfo,
                                        String    filter,           
                        WebappTimeContext timeContext,  
                        int       rowCount, 
                        String minHitsType,        
                                      int         minHits,
                        boolean    reload,
                                      String oc4jGuid,
                                      String mappedAppSubsystem) 
     throws ServletException, java.io.IOException, WebappDataAccessException
  {
     // Serves the cached list when reload is false and filterEquals matches the time context id,
     // filter, row count, minimum-hits type, minimum hits and mapped subsystem; it reads through
     // the same WebappJ2eeUrlList call as getJ2eeUrls. A new load calls
     // CHRONOS_GET_REQUEST_PERF_DATA with the webcache and container guid lists as SQL arrays,
     // caps rows as getJ2eeUrls does, and stores the result with all filter values.
     WebappJ2eeUrlList eumJ2eeUrls = WebappJ2eeUrlList.getCachedUrls (pageInfo,this);
     if (!reload && 
            eumJ2eeUrls != null && eumJ2eeUrls.filterEquals (
            timeContext.getId(), 
            filter,
            rowCount,
                                minHitsType,     
            minHits,
                                mappedAppSubsystem)) {
      return eumJ2eeUrls;
	   }

     OracleConnection conn = null;
     OracleCallableStatement stmt = null;
     ResultSet cursor = null;
     Exception ex = null;
     ArrayList urls = new ArrayList();
     HashMap urlMap = new HashMap();
     boolean maxRowsReached = false;

	try {
          int maxRowCount = SearchUtil.getMaxNumRows(pageInfo.getServletContext());
        conn = HomeUtil.getConnection(pageInfo);
        
        String oc4jguids[] = 
           getCollectionTargetGuidStringsNoHexToRaw ("supports_e2e_on",pageInfo);

        String webcacheguids[] = 
           getCollectionTargetGuidStringsNoHexToRaw ("supports_eum_on",pageInfo);

        // The exception is raised only when both guid lists are absent.
        if (oc4jguids == null && webcacheguids == null){
             throw new WebappDataAccessException ("NO_J2EE_CONTAINERS", 
                                       pageInfo);
        }

		// An explicit container guid replaces the container list with a two-element array whose
		// index 0 is empty, the same layout as the NoHexToRaw arrays.
		if(oc4jGuid != null)
		{
		  oc4jguids = new String[2];
		  oc4jguids[0] = "";
		  oc4jguids[1] = oc4jGuid;
		}


        // webServerRequests selects the web server tier and databaseRequests the database tier;
        // null or any other value selects the application server tier.
        String selectedTier = APPSERVER_TIER;
        if(minHitsType != null)
        {
          if(minHitsType.equals("webServerRequests"))
            selectedTier = WEBSERVER_TIER;
          else if(minHitsType.equals("databaseRequests"))
            selectedTier = DATABASE_TIER;
          else
            selectedTier = APPSERVER_TIER;           
        }

        // Ten parameters: webcache array, container array, name, type, tier, time context, minimum
        // hits, row count, mapped subsystem and the output cursor. rowCount is always bound here,
        // including zero.
        String sql = "begin EMD_CHRONOS_PRMAPPING.CHRONOS_GET_REQUEST_PERF_DATA(?,?,?,?,?,?,?,?,?,?); end;";

              stmt = (OracleCallableStatement)
                    conn.prepareCall(sql);

        //oracle.sql.ARRAY maps to a SQL array type, used to pass to webcache SP
        //Create ArrayDescriptor using type name.
        ArrayDescriptor webcacheArrayDesc = 
          ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
        //Create an ARRAY object with array descriptor webcacheArrayDesc and target guids
        ARRAY webcacheArray = new ARRAY(webcacheArrayDesc, conn, webcacheguids);
                
        //oracle.sql.ARRAY
        //Create ArrayDescriptor using type name.
        ArrayDescriptor oc4jArrayDesc = 
          ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);

        //Create an ARRAY object with array descriptor oc4jArrayDesc and target guids
        ARRAY oc4jArray = new ARRAY(oc4jArrayDesc, conn, oc4jguids);
              
        int iBind = 1;
        stmt.setARRAY (iBind, webcacheArray); 
        iBind++;
        stmt.setARRAY (iBind, oc4jArray); 
        iBind++;
        stmt.setString (iBind, name);   
        iBind++;
        stmt.setString (iBind, type);   
        iBind++;
        stmt.setString (iBind, selectedTier);   
        iBind++;
        stmt.setString (iBind, timeContext.getSelectedContext());
        iBind++;
        stmt.setInt    (iBind, minHits); 
        iBind++;
        stmt.setInt (iBind, rowCount);
        iBind++;
        stmt.setString (iBind, mappedAppSubsystem);
        iBind++;
        stmt.registerOutParameter (iBind, OracleTypes.CURSOR);
              stmt.execute();   
              cursor = (ResultSet)stmt.getCursor (iBind);
        int numRows = 0;

        while (cursor.next()){
	   
           // Same cap as in getJ2eeUrls: exactly maxRowCount rows are kept, and the next row sets
           // maxRowsReached.
           if(maxRowCount > 0 && numRows == maxRowCount){
                     maxRowsReached = true;
                       break;
                    
                    }
                   numRows++;

                   String uri = cursor.getString(URI_IDX);
                   // column positions in the result cursor
                   int hitIdx = 2;
                   int j2eeTimeIdx = 3;
                   int jdbcTimeIdx = 4; 
                   int cacheHitsIdx = 5; 
                   int nonCacheHitsIdx = 6; 
                   int nonCacheTimeIdx = 7;
                   int servletCountIdx = 8;
                   int servletTimeIdx = 9;
                   int jspCountIdx = 10;
                   int jspTimeIdx = 11;
                   int ejbCountIdx = 12;
                   int ejbTimeIdx = 13;
                   int combinedTimeIdx = 14;
                   int applicationNameIdx = 15;

                   // Arguments in order: J2EE time, hits, servlet, JSP, EJB and JDBC times, then
                   // the combined time, cache hits, a cache time passed as 0.0, non-cache hits and
                   // non-cache time.
                   WebappJ2eeUrl url = new WebappJ2eeUrl (this,
                                   uri,
                                   cursor.getDouble(j2eeTimeIdx),
                                   cursor.getDouble(hitIdx),
                                   cursor.getDouble(servletTimeIdx),
                                   cursor.getDouble(jspTimeIdx),
                                   cursor.getDouble(ejbTimeIdx),
                                   cursor.getDouble(jdbcTimeIdx), 
                                   cursor.getDouble(combinedTimeIdx),
                                   cursor.getDouble(cacheHitsIdx),
                                   0.0,
                                   cursor.getDouble(nonCacheHitsIdx),
                                   cursor.getDouble(nonCacheTimeIdx));
                   
                   url.setComponentCounts (cursor.getDouble(servletCountIdx),
                                                               cursor.getDouble(jspCountIdx),
                                                               cursor.getDouble(ejbCountIdx));
                   // A null or empty application name is shown under the localized OTHER label.
                   String appName = cursor.getString(applicationNameIdx);
                   if(appName == null || appName.equals(""))
                  appName = WebappStr.getMessage (pageInfo, 
                         "OTHER");
                   url.setApplication(appName);
                   urls.add (url);
                   urlMap.put (uri, url);
        }                  
        }
        catch (SQLException e) {
             ex = e;
        }
	  finally {
             JDBCUtil.close(conn, stmt, cursor);
	  }
        if (ex != null)
             throw new ServletException(WebappStr.getMessage(pageInfo, "ERR_LOADING_URLS", new Object[]{ex.toString()}));
    
	  // Records every value filterEquals compares, including minHitsType and the mapped subsystem,
	  // before replacing the cached list.
	  eumJ2eeUrls = new WebappJ2eeUrlList();
	  eumJ2eeUrls.webappName = getName();
	  eumJ2eeUrls.urlsMap = urlMap;
	  eumJ2eeUrls.urlsList = urls;
	  eumJ2eeUrls.urlsLoaded = new Date();
          eumJ2eeUrls.timeContextId = timeContext.getId();
	  eumJ2eeUrls.orderBy = filter;
	  eumJ2eeUrls.rowCount = rowCount;
          eumJ2eeUrls.minHitsType = minHitsType;
	  eumJ2eeUrls.minHits = minHits;
	  eumJ2eeUrls.maxRowsReached = maxRowsReached;
          eumJ2eeUrls.mappedApp = mappedAppSubsystem;

	  eumJ2eeUrls.setCachedUrls (pageInfo);

	  return eumJ2eeUrls;
	  }  


  /**
   * Create a color palette from the default ChartColorTable 
   * based on the given colorScheme value
   */
  public static String[] getCustomColorPalette(int colorScheme) {
      // Bit i of colorScheme, for i from 0 to 15, selects chip i of the default chart color table;
      // higher bits are ignored. For colorScheme 5, binary 101, chips 0 and 2 are returned as
      // strings in chip order; a colorScheme of 0 returns an empty array.
      ArrayList colorPalette = new ArrayList();

      int numElements = 16;
      int mask = 1;

	 ChartColorTable colorTable = ChartColorTable.getDefault();

	 for(int chipIndex = 0; chipIndex < numElements; chipIndex++) {
	    if((colorScheme & mask) != 0) 
	        colorPalette.add(colorTable.getColorChip(chipIndex).toString());

	    mask = mask<<1;
	 }
	 
	 String[] colorArray = new String[colorPalette.size()];
	 for(int i=0;i<colorPalette.size();i++) {
	    colorArray[i] = (String)colorPalette.get(i) ;
	 }
	    
        return colorArray; 
  }

  /**
   * Create a color palette ArrayList from the default ChartColorTable 
   * based on the given colorScheme value
   */
  public static ArrayList getCustomColorPaletteList(int colorScheme) {
      // Same bit selection as getCustomColorPalette, but it returns the chip objects from peek
      // instead of their strings.
      ArrayList colorPalette = new ArrayList();

      int numElements = 16;
      int mask = 1;

	 ChartColorTable colorTable = ChartColorTable.getDefault();

	 for(int chipIndex = 0; chipIndex < numElements; chipIndex++) {
	    if((colorScheme & mask) != 0) 
		colorPalette.add(colorTable.peek(chipIndex));

	    mask = mask<<1;
	 }
	 	    
        return colorPalette; 
  }
/**
 * Replaces appSubsystemInfo with the guid and name pairs mapped to this target, sorted by name,
 * and returns that same list. A SQLException becomes a ServletException with no message and leaves
 * the field holding the rows read before the failure.
 */
public ArrayList getAppSubsystemInfo(PageInfo pageInfo)
throws ServletException  
    {
        OracleConnection conn = null;
        OracleCallableStatement stmt = null;
        Exception ex = null;
        ResultSet cursor = null;
        
        appSubsystemInfo = new ArrayList();

        
        try {
            conn = HomeUtil.getConnection(pageInfo);
            stmt = (OracleCallableStatement)
               conn.prepareCall(Webapp.GET_EUM_APP_SUBSYSTEMS);
            
            int sqlParamCount = 0;
            sqlParamCount++;
            stmt.setString(sqlParamCount, name);
            sqlParamCount++;
            stmt.setString(sqlParamCount, type);
            cursor = stmt.executeQuery();
            while (cursor.next())
            {
                appSubsystemInfo.add(new String[] { cursor.getString(1), cursor.getString(2) });
            }
        }
        catch (SQLException e) {
          ex = e;
        }
        finally {
          JDBCUtil.close(conn,stmt,cursor);
        }
        if (ex != null)
            throw new ServletException();

        return appSubsystemInfo;

    }
	
	
  /**
   * Returns the subsystem name for an app guid. A null guid, or the single space getEndUserUrls
   * substitutes for absent guids, gives Not Mapped without a query; so does a null or single-space
   * name from the table. An unknown guid returns no rows and yields the empty string; with several
   * rows, the last name wins.
   */
  public String getAppSubsystemName(PageInfo pageInfo, String app_guid)
     throws ServletException  
 {
      OracleConnection conn = null;
      OracleCallableStatement stmt = null;
      Exception ex = null;
      ResultSet cursor = null;
      String appName = "";

      if(app_guid != null && !app_guid.equals(" ") )
      {     
      try {
             conn = HomeUtil.getConnection(pageInfo);
             stmt = (OracleCallableStatement)
    conn.prepareCall(Webapp.GET_APP_SUBSYSTEM_NAME);
   
             int sqlParamCount = 0;
   sqlParamCount++;
   stmt.setString(sqlParamCount, app_guid);
   cursor = stmt.executeQuery();
   while (cursor.next())
   {
       appName = cursor.getString(1);
   }
      }
      catch (SQLException e) {
     ex = e;
      }
      finally {
     JDBCUtil.close(conn,stmt,cursor);
      }
      if (ex != null)
     throw new ServletException();
      if(appName == null || appName.equals(" "))
      {
         appName = "Not Mapped";
      }
      }
      else
      {
          appName = "Not Mapped";
      }

      return appName;

    } 

}
