/*
 * Reads and writes end-to-end application-subsystem mappings for a target, through
 * EMD_MNTR_WEBSITE procedures and direct queries on the mapping and snapshot tables. Each method
 * works on a connection the caller supplies, opens its own statement and result set, and closes
 * them in finally while leaving the connection open. Write methods bind fields of a
 * WebappE2EAppSubsystemInfo by position. Read methods turn rows, mostly from a REF CURSOR
 * registered as the last parameter, into info objects, a name list or a GUID-to-name map. The
 * procedure and discovery methods log any SQLException and rethrow it, while the two check methods
 * let it propagate unlogged.
 */
package oracle.sysman.eml.webapp.data;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class WebappE2EAppSubsystemData {

    /**
     * These are anonymous PL/SQL blocks whose ? placeholders are bound by position. The bind order
     * in the methods below must match each procedure's parameter list.
     */
    private static final String SQL_ADD_APP_SUB_SYSTEM_E2E  = "BEGIN EMD_MNTR_WEBSITE.addAppSubsystemForE2E(?,?,?,?,?); end;";
    private static final String SQL_DEL_APP_SUB_SYSTEM_E2E  = "BEGIN EMD_MNTR_WEBSITE.deleteAppSubsystemForE2E(?,?,?); end;";
    private static final String SQL_GET_APP_SUB_SYSTEMS_E2E = "BEGIN EMD_MNTR_WEBSITE.getE2EAppSubsystemInfo(?,?,?); end;";
    private static final String SQL_GET_OC4JS_E2E = "BEGIN EMD_MNTR_WEBSITE.getOC4JsforE2EAppMapping(?,?,?); end;";
    private static final String SQL_GET_APP_SUB_SYSTEM_DETAILS_E2E = "BEGIN EMD_MNTR_WEBSITE.getE2EAppSubsystemDetails(?,?,?); end;";
    
    /**
     * Lists distinct application names from configuration snapshots of the target whose GUID is
     * passed as hex text.
     */
    private static final String DISCOVER_WEBAPP_NAME_SQL = "SELECT DISTINCT APP.APPLICATIONNAME FROM MGMT_OC4J_WEBMODULEURLS APP, MGMT_ECM_GEN_SNAPSHOT ECM WHERE APP.ECM_SNAPSHOT_ID =  ECM.SNAPSHOT_GUID AND ECM.TARGET_GUID = HEXTORAW( ? )";
    private static final String CHECK_E2E_APPSUBSYS_NAME = "select mapping_name from mgmt_e2e_webapp_appln_mapping where  mapping_name=?";
    /**
     * Matches a mapping by application name, oc4j GUID and the name of a target whose type is
     * website.
     */
    private static final String CHECK_MAPPING = 
        "select mapping_name from mgmt_e2e_webapp_appln_mapping m, mgmt_targets tgts where  m.app_name=? and m.oc4j_guid=?   AND m.webapp_guid=tgts.target_guid  AND tgts.target_name=? AND tgts.target_type='website'";

    private static final Log4jLogger s_log = 
        Log4jLogger.getInstance(WebappE2EAppSubsystemData.class);


    /**
     * Binds application name, subsystem name, target name, target type and oc4j GUID as parameters
     * 1 to 5, then runs the procedure. Any SQL error is logged and rethrown unchanged.
     */
    public void addAppSubsystemForE2E(OracleConnection conn, 
                                     WebappE2EAppSubsystemInfo appInfo) throws SQLException {

        OracleCallableStatement stmt = null;

        try {
            stmt = (OracleCallableStatement)conn.prepareCall(SQL_ADD_APP_SUB_SYSTEM_E2E);

            // Pre-incrementing from 0 gives the 1-based positions JDBC expects.
            int iBind = 0;

            stmt.setString(++iBind, appInfo.getApplicationName());
            stmt.setString(++iBind, appInfo.getAppSubsystemName());
            stmt.setString(++iBind, appInfo.getTargetName());
            stmt.setString(++iBind, appInfo.getTargetType());
            stmt.setString(++iBind, appInfo.getOc4jGuid());
            
            stmt.execute();

        } catch (SQLException e) {

            s_log.error("Exception caught!", e);
            throw e;
        } finally {

            // Only the statement is closed, because the connection belongs to the caller.
            JDBCUtil.close(stmt);
        }
    }
    
    /**
     * Returns true only when no mapping row already carries this name. The name is compared
     * exactly as bound.
     */
    public boolean IsAppNameUnique (OracleConnection conn, String appName) throws Exception {
        
            PreparedStatement ps = null;
            ResultSet rs = null;
            boolean uniqueName = false;
            try {
                    ps =conn.prepareStatement(CHECK_E2E_APPSUBSYS_NAME);
                    ps.clearParameters();
                    ps.setString(1,appName);
                    
                    rs = ps.executeQuery();
           
            if (rs.next()) {
                //appName is not unique
                uniqueName = false;
            } else  {
                uniqueName = true;
            }  
            } finally {
              JDBCUtil.close(rs);
              JDBCUtil.close(ps);
            }
        return uniqueName;
    }
    
    /**
     * Returns true as soon as the query yields one row, and no further rows are read.
     */
    public boolean mappingExists (OracleConnection conn, String appName, String oc4jGuid, String webappName) throws Exception {
            
                PreparedStatement ps = null;
                ResultSet rs = null;
                boolean mappingExists = false;
                try {
                        ps =conn.prepareStatement(CHECK_MAPPING);
                        ps.clearParameters();
                        ps.setString(1,appName);
                        ps.setString(2,oc4jGuid);
                        ps.setString(3,webappName);
                        
                        rs = ps.executeQuery();

                if (rs.next()) {
                    //mapping_name exists
                    mappingExists = true;
                } else  {
                    mappingExists = false;
                }
                } finally {
                  JDBCUtil.close(rs);
                  JDBCUtil.close(ps);
                }
                return mappingExists;
            }
            
            
    
    
    /**
     * Deletes by subsystem name, target name and target type. The application name and oc4j GUID
     * held in appInfo are not bound.
     */
    public void removeAppSubsystemForE2E(OracleConnection conn, 
                                     WebappE2EAppSubsystemInfo appInfo) throws SQLException {

        OracleCallableStatement stmt = null;

        try {
            stmt = (OracleCallableStatement)conn.prepareCall(SQL_DEL_APP_SUB_SYSTEM_E2E);

            int iBind = 0;

            stmt.setString(++iBind, appInfo.getAppSubsystemName());
            stmt.setString(++iBind, appInfo.getTargetName());
            stmt.setString(++iBind, appInfo.getTargetType());
            
            stmt.execute();

        } catch (SQLException e) {

            s_log.error("Exception caught!", e);
            throw e;
        } finally {

            JDBCUtil.close(stmt);
        }
    }

  /**
   * Calls the info procedure with target name and type, reads the REF CURSOR returned in parameter
   * 3, and builds one info object per row. With no rows it returns an empty list, not null.
   */
  public List<WebappE2EAppSubsystemInfo> getAppSubsystemsForE2E(OracleConnection conn, 
                                                String targetName, String targetType) throws SQLException {

    OracleCallableStatement stmt = null;
    ResultSet cursor = null;
    List<WebappE2EAppSubsystemInfo> appList = new ArrayList<WebappE2EAppSubsystemInfo>();

    try {

      stmt = (OracleCallableStatement)conn.prepareCall(SQL_GET_APP_SUB_SYSTEMS_E2E);

      int iBind = 0;

      stmt.setString(++iBind,targetName);  
      stmt.setString(++iBind, targetType);      

      stmt.registerOutParameter(++iBind, OracleTypes.CURSOR);
      stmt.execute();

      // iBind is 3 here, the same position registered as the out cursor above.
      cursor = stmt.getCursor(iBind);

      int rsCount = 0;
      while (cursor.next()) {

        WebappE2EAppSubsystemInfo appInfo = new WebappE2EAppSubsystemInfo();
        
        // Columns 1, 3 and 4 hold subsystem name, oc4j GUID and application name. Target name and
        // type are copied from the arguments, not read from the row.
        appInfo.setAppSubsystemName(cursor.getString(1));
        appInfo.setTargetName(targetName);
        appInfo.setTargetType(targetType);
        appInfo.setOc4jGuid(cursor.getString(3));
        appInfo.setApplicationName(cursor.getString(4));
        
        appList.add(appInfo);
      }
    } catch (SQLException e) {

      s_log.error("Exception caught!", e);
      throw e;
    } finally {

      JDBCUtil.close(cursor);
      JDBCUtil.close(stmt);
    }
    return appList;
  }

    /**
     * Follows the same call pattern as getAppSubsystemsForE2E but uses the details procedure. Its
     * six columns carry the subsystem and application names plus the oc4j name, display name, type
     * and status.
     */
    public List<WebappE2EAppSubsystemInfo> getAppSubsystemsDetailsForE2E(OracleConnection conn, 
                                                  String targetName, String targetType) throws SQLException {

      OracleCallableStatement stmt = null;
      ResultSet cursor = null;
      List<WebappE2EAppSubsystemInfo> appList = new ArrayList<WebappE2EAppSubsystemInfo>();

      try {

        stmt = (OracleCallableStatement)conn.prepareCall(SQL_GET_APP_SUB_SYSTEM_DETAILS_E2E);

        int iBind = 0;

        stmt.setString(++iBind,targetName);
        stmt.setString(++iBind, targetType);      

        stmt.registerOutParameter(++iBind, OracleTypes.CURSOR);
        stmt.execute();

        cursor = stmt.getCursor(iBind);

        int rsCount = 0;
        while (cursor.next()) {

          WebappE2EAppSubsystemInfo appInfo = new WebappE2EAppSubsystemInfo();

          appInfo.setAppSubsystemName(cursor.getString(1));

          appInfo.setApplicationName(cursor.getString(2));
          appInfo.setOc4jName(cursor.getString(3));
          appInfo.setOc4jDisplayName(cursor.getString(4));
          appInfo.setOc4jType(cursor.getString(5));
          // getInt yields 0 when the status column is SQL NULL, so a null status cannot be told
          // apart from 0.
          appInfo.setOc4jStatus(cursor.getInt(6));
          appInfo.setTargetName(targetName);
          appInfo.setTargetType(targetType);

          appList.add(appInfo);
        }
      } catch (SQLException e) {

        s_log.error("Exception caught!", e);
        throw e;
      } finally {

        JDBCUtil.close(cursor);
        JDBCUtil.close(stmt);
      }
      return appList;
    }

    
    /**
     * Binds the oc4j GUID to the SELECT above and collects one application name per row, in the
     * order returned. An empty list means no snapshot rows matched.
     */
    public List<String> discoverApplications(OracleConnection conn, 
                                                String targetName, String oc4jGuid) throws SQLException {

        ResultSet result   = null;
        OracleCallableStatement stmt = null;


        List<String> data = new ArrayList<String>();

        try {
            stmt = (OracleCallableStatement)conn.prepareCall(DISCOVER_WEBAPP_NAME_SQL);

            int iBind = 0;
            stmt.setString(++iBind, oc4jGuid);
            
            result = stmt.executeQuery();

            while (result.next()) {

                String appName = result.getString(1);
                data.add(appName);
            }
        } catch (SQLException e) {

            s_log.error("Exception caught!", e);
            throw e;
        } finally {

            JDBCUtil.close(result);
            JDBCUtil.close(stmt);

        }
        return data;

    }
    
    /**
     * Maps oc4j GUID (column 1) to display name (column 3) from the cursor the procedure returns
     * in parameter 3. A GUID seen twice keeps the last row's name, and HashMap iteration order
     * does not follow row order.
     */
    public Map<String, String> discoverOC4Js(OracleConnection conn, 
                                                String targetName, String targetType) throws SQLException {
    
    ResultSet result   = null;
    OracleCallableStatement stmt = null;
    Map<String, String> data = new HashMap<String, String>();

    try {
        stmt = (OracleCallableStatement)conn.prepareCall(SQL_GET_OC4JS_E2E);

        int iBind = 0;
        stmt.setString(++iBind, targetName);
        // Incrementing before each use gives the same positions 2 and 3 as the ++iBind style
        // elsewhere.
        iBind++;
        stmt.setString(iBind, targetType);
   
        iBind++;
        stmt.registerOutParameter(iBind, OracleTypes.CURSOR);
        
        stmt.execute();
        result = stmt.getCursor(iBind);

        while (result.next()) {

            String oc4jGuid = result.getString(1);
            String oc4jDisplayName = result.getString(3);
            
            data.put(oc4jGuid, oc4jDisplayName); 
            
        }
    } catch (SQLException e) {

        s_log.error("Exception caught!", e);
        throw e;
    } finally {

        JDBCUtil.close(result);
        JDBCUtil.close(stmt);

    }
    return data;

}
}
