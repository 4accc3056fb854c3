/*
 * Resolves a requested target name and type into the target that authentication must be done
 * against, together with a map of that target's properties, returned as an EMTargetInfo.
 * getTargetInfo first checks a per-security-context LRU cache, then either calls a repository
 * PL/SQL procedure through getTargetInfoRepos or, when EM runs without a repository, asks the
 * target auth config service and falls back to the repoless target manager. Only non-null results
 * are cached. Repository errors are logged and give an info whose secure name and type equal the
 * requested ones.
 */
package oracle.sysman.emSDK.sec.targetauth;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetProperties;
import oracle.sysman.emSDK.emd.dtd.TargetProperty;
import oracle.sysman.emSDK.repoless.TargetNotFoundException;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emdrep.repoless.RepolessTargetManager;
import oracle.sysman.emdrep.util.LRUCache;
import oracle.sysman.eml.app.EMTargetAuthConfigService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class is responsible for providing the details of a requested target for which a target
 * connection is requested. The details provided by this class include : 1. Name Of Target 2.
 * Type of Target 3. Name of the target for which authentication has to be done 4. Type of the
 * target for which authentication has to be done 5. Set of attribute for the Target
 */
public class EMTargetInfoHelper {

    private static final Log4jLogger s_log = Log4jLogger.getLogger(EMTargetInfoHelper.class);

    //------------------------------------------------------------------------
    // Retrieves target info from repository (EM_TARGET pkg proc )
    //------------------------------------------------------------------------
    public static EMTargetInfo getTargetInfoRepos(Connection conn, String targetName,
            String targetType, List<String> authSupportedTargetTypes) throws SQLException {

        // Holds the caught SQLException so it can be rethrown after the finally block has closed
        // the statement and cursor.
        SQLException error = null;
        EMTargetInfo retObject = null;
        String shortStringType = "MGMT_SHORT_STRING_ARRAY";
        // Bind positions: 1 and 2 are the requested name and type, 3 is the list of auth-supported
        // types bound as a MGMT_SHORT_STRING_ARRAY, 4 and 5 return the secure target name and
        // type, and 6 returns a ref cursor of property rows.
        String authSuppTargetSql = "BEGIN" + " EM_TARGET.get_as_target_info( "
                + " p_target_name => ?, " + " p_target_type => ?, "
                + " p_as_target_types => ?, " + " p_as_target_name_out => ?, "
                + " p_as_target_type_out => ?, " + " p_as_target_props_cursor_out => ? " + " ); "
                + "END;";

        OracleCallableStatement cStmt = null;
        ResultSet propsCur = null;
        String asTargetName = null;
        String asTargetType = null;
        HashMap<String, String> propsMap = new HashMap<String, String>();

        try {
            cStmt = (OracleCallableStatement) conn.prepareCall(authSuppTargetSql);
            cStmt.clearParameters();

            cStmt.setString(1, targetName);
            cStmt.setString(2, targetType);
            // authSupportedTargetTypes must be non-null; its elements are passed in list order.
            JDBCUtil.setArray(conn, cStmt, 3, shortStringType, authSupportedTargetTypes
                    .toArray());
            cStmt.registerOutParameter(4, Types.VARCHAR);
            cStmt.registerOutParameter(5, Types.VARCHAR);
            cStmt.registerOutParameter(6, OracleTypes.CURSOR);
            cStmt.execute();

            propsCur = cStmt.getCursor(6);
            asTargetName = cStmt.getString(4);
            asTargetType = cStmt.getString(5);

            // Each row supplies the property name in column 1 and its value in column 2; when a
            // name repeats, the last row read wins.
            while (propsCur.next()) {
                String propName = propsCur.getString(1);
                String propValue = propsCur.getString(2);
                propsMap.put(propName, propValue);
            }

            retObject = new EMTargetInfo(targetName, targetType, asTargetName, asTargetType,
                    propsMap);

        } catch (SQLException sqle) {
            error = sqle;
        } finally {
            JDBCUtil.close(cStmt, propsCur);
        }

        // Runtime exceptions leave the try block before this point, so a null retObject here means
        // a SQLException was caught and error is set.
        if (retObject != null) {
            return retObject;
        } else {
            throw error;
        }
    }
    
    /**
     * 
     * @param targetName TargetName
     * @param targetType Target Type
     * @param connection Connection Object
     * @return EMTargetInfo Information of the requested Target
     */
    public static EMTargetInfo getTargetInfo(String targetName, String targetType,
            Connection connection) {
        if (s_log.isDebugEnabled()) {
            s_log.debug("In getTargetInfo targetName=" + targetName + " type=" + targetType
                    + " connection=" + connection);
        }
        EMTargetInfo retval = null;
        EMSecurityContext sc = EMSecurityContext.getSecurityContext();
        LRUCache cache = null;
        // For example, name "db1" and type "host" give the key "db1|host".
        String cacheKey = targetName + "|" + targetType;
        // The cache is used only when a security context exists; without one, every call runs a
        // fresh lookup and nothing is stored.
        if (sc != null) {
            cache = EMSecurityContext.getTargetInfoReqCache();
            if (cache != null) {
                retval = (EMTargetInfo) cache.get(cacheKey);
            }
        }

        if (retval == null) {
            boolean repoLessMode = EMServletUtil.isEMRepositoryless();
            if (s_log.isDebugEnabled()) {
                s_log.debug("repolessMode=" + repoLessMode);
            }
            if (repoLessMode) {
                retval = getTargetInfoNoRepo(targetName, targetType);
            } else {
                retval = getTargetInfoRepo(targetName, targetType, connection);
            }
            // Null results, such as a repoless target that is not found, are not cached, so a
            // later call repeats the lookup.
            if (cache != null && retval != null) {
                cache.put(cacheKey, retval);
            }
        }
        return retval;
    }

    //---------------------------------------------------------------------------
    // get TargetInfo for requested Target from repository
    //---------------------------------------------------------------------------
    private static EMTargetInfo getTargetInfoRepo(String targetName, String targetType,
            Connection connection) {

        Vector<String> list = null;

        // The secure types sent to the procedure come from the handler config for targetType. When
        // that config is missing or lists no types, every secure target type known to the config
        // service is used instead, in the set's iteration order.
        EMTargetAuthConfigService targetAuthConfigService = EMTargetAuthConfigService.getInstance();
        EMTargetAuthConfigInfo info = targetAuthConfigService
                .getTargetHandlerConfigInfo(targetType);
        if (info != null) {
            list = (Vector) (info.getSecureTargetTypes());
        }
        if ((list == null) || ((list != null) && (list.size() == 0))) {
            Set secureTargetTypeSet = targetAuthConfigService.getSecureTargetTypes();
            Object[] secureTypes_o = secureTargetTypeSet.toArray();
            list = new Vector<String>();
            for (int i = 0; i < secureTypes_o.length; i++) {
                list.addElement((String) secureTypes_o[i]);
            }
        }

        s_log.debug("SecureTargetList:" + list);

        // A SQLException is logged and swallowed here, so callers always receive an info object
        // from this method.
        try {
            EMTargetInfo tinfo = getTargetInfoRepos(connection, targetName, targetType, list);
            s_log.debug("TargetInfo=" + tinfo);
            return tinfo;
        }
        catch (SQLException e) {
            s_log.error("Error", e);
        }

        // on failure, the secure target name and type are the same as requested

        return(new EMTargetInfo(targetName, targetType, targetName, targetType, new HashMap<String, String>()));
        
    }
    
    /**
     * 
     * @param targetName TargetName
     * @param targetType Target Type
     * @return EMTargetInfo Information of the requested Target
     */
    public static EMTargetInfo getTargetInfoNoRepo(String targetName, String targetType) {
        // In repoless mode the config service resolves the info directly.
        // TargetTypeNotSupportedException switches to the repoless target manager.
        EMTargetAuthConfigService authConfigService = EMTargetAuthConfigService.getInstance();
        try {
            EMTargetInfo targetInfo = authConfigService.getTargetInfo(targetName, targetType);
            return targetInfo;
        }
        catch (TargetTypeNotSupportedException e) {
            s_log.error(e);
            // Map to emd.jar's target name/type

            EMTargetInfo retObj = null;
            try {
                // This fallback treats the requested target as its own secure target and copies
                // each TargetProperty name and value into the map, with later duplicates replacing
                // earlier ones.
                RepolessTargetManager repolessTargetManager = RepolessTargetManager.getInstance();
                TargetInstance ti = repolessTargetManager.getTargetInfo(targetName, targetType);
                TargetProperties props = ti.getProperties();
                HashMap<String, String> map = new HashMap<String, String>();
                Enumeration e1 = props.elements();

                while (e1.hasMoreElements()) {
                    TargetProperty tp = (TargetProperty) e1
                            .nextElement();
                    String k = tp.getName();
                    String v = tp.getValue();
                    map.put(k, v);
                }
                retObj = new EMTargetInfo(targetName, targetType, targetName, targetType, map);
            }
            catch (TargetNotFoundException e1) {
                s_log.debug("Error ", e1);
                retObj = null;
            }

            return retObj;
        }
    }
}
