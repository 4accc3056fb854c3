/*
 * Reads, creates, updates, deletes and applies PDP settings through stored procedures in
 * MGMT_CREDENTIALS_UI, using a JDBC connection the caller owns and commits, and builds Properties
 * for an agent client from setting name/value pairs. Create, update and apply share
 * createPdpSettingARRAY, which turns a PdpSetting's values into an Oracle collection of
 * MGMT_PDP_ACTUAL_SETTING structs. The two Properties builders merge metadata or user pairs with
 * fixed per-type values from getConstantPdpMetadataSettingValues. Each method closes its own
 * statement and cursor in a finally block, and only submitApplyOperation rolls back on failure. No
 * mutable state is shared between calls; the static fields are type-name constants and the logger.
 */
package oracle.sysman.core.model.creds.pdp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.app.exception.EMApplicationException;
import oracle.sysman.emSDK.app.exception.EMSystemException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.emSDK.app.exception.MessageType;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.PdpMetadata;
import oracle.sysman.emSDK.creds.PdpMetadataSetting;
import oracle.sysman.emSDK.job.dtd.Target;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.tgt.sel.SelectedTarget;
import oracle.sysman.emdrep.jobs.JobEngine;
import oracle.sysman.resources.eml.creds.PrefCredsMsg;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Static helpers only; every method takes what it needs as arguments.
 */
public class PdpUtil {
    protected static final Log4jLogger m_log =
    Log4jLogger.getInstance(PdpUtil.class);

    /**
     * Oracle SQL object type names; they must match the database types exactly, or struct and
     * array creation fails at run time.
     */
    private final static String MGMT_PDP_ACTUAL_SETTING_ARRAY = "MGMT_PDP_ACTUAL_SETTING_ARRAY";
    private final static String MGMT_PDP_ACTUAL_SETTING = "MGMT_PDP_ACTUAL_SETTING";

    /**
     * Collection type used to bind the guid list in deleteSetting.
     */
    public final static String MGMT_USER_GUID_ARRAY = "MGMT_USER_GUID_ARRAY";
    public final static String MGMT_JOB_GUID_ARRAY = "MGMT_JOB_GUID_ARRAY";

    /**
     * Reserved SETTING_NAME values in MGMT_UPDATE_PDP_DATA_COPY that carry the setting's status
     * and type rather than an ordinary value; arrangeSettingvalues routes them to fields.
     */
    public final static String PDP_SETTING_STATUS="SETTING_STATUS";
    public final static String PDP_SETTING_TYPE="SETTING_TYPE";

    /**
     * Struct and collection type names used by getEmdNVPairARRAY.
     */
    private final static String SMP_EMD_NVPAIR = "SMP_EMD_NVPAIR";

    private final static String SMP_EMD_NVPAIR_ARRAY = "SMP_EMD_NVPAIR_ARRAY";

    /**
     *  Get all PDP settigs information based on supplied guid. If guid is null
     * all PDP setting will be returned.
     *
     * @param conn  DB connection
     * @param inputGuid Setting guid. Can be null
     * @return  List of PDP setting matching the conditions
     */
    public final static List<PdpSetting> getPdpSettingInfo(Connection conn, String inputGuid) {
        /**
         * Get PDP setting information
         */

        /**
         * uniqueEntries holds unique PDP setting key is setting guid
         */
        Map<String, PdpSetting> uniqueEntries = new HashMap<String, PdpSetting>();
        // HashMap iteration order is arbitrary, so this list records guids in first-seen cursor
        // order and the returned list follows the procedure's row order.
        List<String> orderedEntries = new ArrayList<String>();
        OracleCallableStatement cstmt = null;
        StringBuffer query = new StringBuffer(2000);
        ResultSet result = null;
        query.append(" SELECT s.setting_guid, s.setting_name , v.value_name, v.value, s.pdp_type,s.created_by, ");
        query.append(" s.last_modified , s.is_enabled , nvl(ap.apply_pending_count,0) as apply_pending_count ");
        query.append(" FROM   MGMT_PDP_SETTINGS s, MGMT_PDP_SETTING_VALUES v, ");
        query.append(" (SELECT pm.setting_guid, count(od.DESTINATION_TARGET_GUID) as apply_pending_count ");
        query.append(" FROM  MGMT_UPDATE_OPERATIONS_DETAILS od,  ");
        query.append(" MGMT_UPDATE_PDP_DATA_MAP pm ");
        query.append(" WHERE  pm.operation_guid = od.operation_guid ");
        // do not count succeeded (5) operations
        query.append(" AND    od.execution_status !=5  ");
        query.append(" GROUP BY pm.setting_guid) ap ");
        query.append(" WHERE  s.setting_guid = ap.setting_guid(+) ");
        query.append(" AND  s.setting_guid = v.setting_guid(+) ");
        if (inputGuid != null) {
            query.append(" AND  s.setting_guid = '" + inputGuid + "'");
        }
        try{
            try {
                // The procedure returns a cursor with one row per setting value, each row
                // repeating the setting's own columns, so a setting with three values arrives as
                // three rows.
                cstmt =
                   (OracleCallableStatement)conn.prepareCall("BEGIN MGMT_CREDENTIALS_UI.GET_PDP_SETTINGS(?,?); END;");
                cstmt.clearParameters();
                // A null guid is bound as SQL NULL so the procedure returns every setting.
                if (inputGuid == null)
                    cstmt.setNull(1, Types.NULL);
                else
                    cstmt.setString(1, inputGuid);
                cstmt.registerOutParameter(2, OracleTypes.CURSOR);
                cstmt.execute();
                result = cstmt.getCursor(2);

                while (result.next()) {
                    // idx is post-incremented, so columns 1 to 9 are read in order; the cursor's
                    // column order must match these reads.
                    int idx = 1;
                    String guid = result.getString(idx++);
                    String settingName = result.getString(idx++);
                    String valueName = result.getString(idx++);
                    String value = result.getString(idx++);
                    String pdpType = result.getString(idx++);
                    String createdBy = result.getString(idx++);
                    Timestamp lastModDate = result.getTimestamp(idx++);
                    int enabledDisable = result.getInt(idx++);
                    int applyPendingCount = result.getInt(idx++);

                    PdpSetting setting = null;
                    // The first row for a guid builds the PdpSetting from the shared columns, and
                    // later rows reuse it. Example: rows (A,X), (A,Y), (B,Z) give two settings, A
                    // with values X and Y, and A listed before B.
                    if (uniqueEntries.get(guid) == null) {
                        setting =
                                new PdpSetting(guid, settingName, pdpType, createdBy, lastModDate, enabledDisable,
                                               applyPendingCount);

                        uniqueEntries.put(guid, setting);
                        orderedEntries.add(guid);
                    } else {
                        setting = uniqueEntries.get(guid);
                    }

                    // Every row, including the one that created the setting, adds its own
                    // name/value pair.
                    setting.setPdpSettingValue(valueName, value);
                }

                List<PdpSetting> orderedListToreturn = new ArrayList<PdpSetting>();
                for (String row : orderedEntries) {
                     orderedListToreturn.add(uniqueEntries.get(row));
                }
                return orderedListToreturn;
            } catch (SQLException e) {
                e.printStackTrace();
                throw new EMSystemException(MessageType.ERROR,
                                            new LocalizedMessage(PrefCredsMsg.class.getName(),
                                                                 "PDP_ERROR_RETRIVING_DATA"), null
                                            , e);
            }
        }finally{
            // Runs on both the normal return and the exception path, closing the cursor and the
            // statement.
            JDBCUtil.close(cstmt,result);
        }
    }

    /**
     * A null array makes no call. Otherwise the whole array is bound as one MGMT_USER_GUID_ARRAY,
     * so a single procedure call deletes all the listed settings.
     */
    public static void deleteSetting(Connection conn, String[] guid) throws SQLException {
        if (guid != null) {
            OracleCallableStatement cstmt = null;
            try{
                cstmt = (OracleCallableStatement)conn.prepareCall("BEGIN MGMT_CREDENTIALS_UI.DELETE_PDP_SETTINGS(?); END;");
                JDBCUtil.setArray(conn, cstmt, 1, MGMT_USER_GUID_ARRAY, guid);
                cstmt.execute();

            }finally{
                JDBCUtil.close(cstmt);
            }
        }
   }

    public static void updateSetting(Connection conn, PdpSetting setting) throws SQLException {
        OracleCallableStatement cstmt = null;
        if (setting == null)
            return;
        try{
            cstmt = (OracleCallableStatement)conn.prepareCall("BEGIN MGMT_CREDENTIALS_UI.UPDATE_PDP_SETTINGS(?,?,?); END;");
            cstmt.setString(1,setting.getPdpSettingGuid());
            // Values are sent only when the setting is enabled (1). Otherwise a typed NULL of the
            // collection type is bound, since Oracle needs the type name to bind a null
            // collection.
            if(setting.getEnabledInt()==1){
                ARRAY ary = createPdpSettingARRAY(conn,setting);
                cstmt.setARRAY(2,ary);
            }else{
                cstmt.setNull(2, Types.ARRAY, MGMT_PDP_ACTUAL_SETTING_ARRAY);
            }
            cstmt.setInt(3,setting.getEnabledInt());
            cstmt.execute();
        }finally{
            JDBCUtil.close(cstmt);
        }
    }

    /**
     * Builds one struct per value as (setting name, value), in the setting's list order. The
     * Vector is copied into an Object[] because getArray takes an array. An empty value list gives
     * an empty collection, and a null setting gives null.
     */
    private static ARRAY createPdpSettingARRAY(Connection conn, PdpSetting setting) throws SQLException {
        if (setting == null)
            return null;
        ARRAY ary = null;
        Vector<STRUCT> arrayelams = new Vector<STRUCT>();
        List<PdpSettingValue> list = setting.getPdpSettingValueList();
        for (PdpSettingValue row : list) {
            STRUCT str = JDBCUtil.getStruct(conn, MGMT_PDP_ACTUAL_SETTING, new Object[] {row.getPdpMetadataSetting().getPdpSettingName(), row.getSettingValue()});
            arrayelams.add(str);
        }
        Object[] objs = new Object[arrayelams.size()];
        arrayelams.copyInto(objs);
        ary = JDBCUtil.getArray(conn, MGMT_PDP_ACTUAL_SETTING_ARRAY, objs);
        return ary;
    }

    public static void createSetting(Connection conn,
                                           PdpSetting setting) throws SQLException, ProcessingAbortException {
        if (setting == null)
            return;
        OracleCallableStatement cstmt = null;
        try{
            // Parameters are name, type, values, enabled flag and an OUT status. No guid is passed
            // because the procedure creates the setting.
            cstmt = (OracleCallableStatement)conn.prepareCall("BEGIN MGMT_CREDENTIALS_UI.CREATE_PDP_SETTINGS(?,?,?,?,?); END;");
            cstmt.setString(1,setting.getPdpSettingName());
            cstmt.setString(2,setting.getPdpType());
            // Same rule as in updateSetting: values only when enabled, otherwise a typed NULL
            // collection.
            if(setting.getEnabledInt()==1){
                ARRAY ary = createPdpSettingARRAY(conn,setting);
                cstmt.setARRAY(3,ary);
            }else{
                cstmt.setNull(3, Types.ARRAY, MGMT_PDP_ACTUAL_SETTING_ARRAY);
            }
            cstmt.setInt(4,setting.getEnabledInt());
            cstmt.registerOutParameter(5,Types.VARCHAR);
            cstmt.execute();
            String status = cstmt.getString(5);

            // A null status means success. Any text returned by the procedure aborts processing as
            // a ProcessingAbortException carrying that text.
            if (status != null) {
                throw new ProcessingAbortException(null, status);
            }
        }finally{
            JDBCUtil.close(cstmt);
        }
    }

    /**
     * Each element of targetList must be a SelectedTarget, or the cast throws ClassCastException.
     * Unlike create and update, the values collection is always sent, whatever the enabled flag
     * is.
     */
    public static void submitApplyOperation(Connection conn, PdpSetting setting, List targetList) throws SQLException {
        Target[] targets = new Target[targetList.size()];

        for (int i = 0; i < targetList.size(); i++) {
            SelectedTarget row = (SelectedTarget)targetList.get(i);
            targets[i] = new Target(row.getTargetName(), row.getTargetType());
        }
        OracleCallableStatement cstmt =  null;
        try {
            cstmt = (OracleCallableStatement)conn.prepareCall("BEGIN MGMT_CREDENTIALS_UI.apply_pdp(?,?,?,?,?,?); END;");
            ARRAY ary = createPdpSettingARRAY(conn,setting);
            int bindIndex = 1;
            cstmt.setString(bindIndex++,setting.getPdpSettingGuid());
            cstmt.setARRAY(bindIndex++,ary);
            cstmt.setInt(bindIndex++,setting.getEnabledInt());
            cstmt.setString(bindIndex++,setting.getPdpType());
            // Name/type pairs are resolved by JobEngine into the MGMT_JOB_TARGET_LIST collection
            // bound as the fifth parameter.
            JDBCUtil.setArray(conn, cstmt, bindIndex++,"MGMT_JOB_TARGET_LIST",JobEngine.getTargetsList(conn,targets));
            cstmt.setInt(bindIndex++,1);
            cstmt.execute();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            conn.rollback();
            throw sqle;
        }finally {
            JDBCUtil.close(cstmt);
         }
    }

    /**
     * Matches the constructor order used in getPdpSettingInfo: guid, name, created-by and modified
     * date are null, enabled is 0 and the pending count is 0, so only the type is set.
     */
    public static PdpSetting getBlankPdpSetting(String pdpType) {
        return new PdpSetting(null, null, pdpType, null, null, 0,0);
    }

    /**
     * Fills the model's existing PdpSetting in place from the rows stored for the model's
     * operation guid. getPdpSetting() must return a non-null setting when any row exists.
     */
    public static void arrangeSettingvalues(Connection conn, SearchApplySettingsModel model) throws SQLException {
        // get inner data
       PreparedStatement cstmt=null;
        ResultSet rs=null;
        try{
            cstmt=conn.prepareCall("SELECT SETTING_NAME,SETTING_VALUE FROM MGMT_UPDATE_PDP_DATA_COPY WHERE OPERATION_GUID =?");
            cstmt.setString(1,model.getOperationGuid());
            rs = cstmt.executeQuery();
            PdpSetting setting = model.getPdpSetting();
            while(rs.next()){
                // Columns are looked up by name, so the order of the SELECT list does not matter
                // here.
                String name =rs.getString(rs.findColumn("SETTING_NAME"));
                String value = rs.getString(rs.findColumn("SETTING_VALUE"));
                // Status and type rows set fields and skip the value list; every other row becomes
                // an ordinary name/value pair.
                if(PDP_SETTING_STATUS.equals(name)){
                    setting.setEnabled("" + value);
                    continue;
                }
                if(PDP_SETTING_TYPE.equals(name)){
                    setting.setPdpType(value);
                    continue;
                }
                setting.setPdpSettingValue(name,value);
            }
        }finally{
            JDBCUtil.close(cstmt,rs);
        }
    }

    /**
     * The logger call depends on the debug level, but the message is also printed to standard
     * output with a fixed prefix on every call.
     */
    public final static void debug(Log4jLogger log ,Object message){

        if(log.isDebugEnabled()){
            log.debug(message);
        }
        System.out.println("%%%%%%%%%%%%%%%%%% " + message);
    }

    /**
     * Each inner array supplies a name at index 0 and a value at index 1, and an inner array
     * shorter than two throws ArrayIndexOutOfBoundsException. A null input gives null rather than
     * an empty collection.
     */
    public static ARRAY getEmdNVPairARRAY(Connection conn, String[][] value) throws SQLException{
        if(value == null)
            return null;
        ARRAY ary = null;
         Vector<STRUCT> arrayelams = new Vector<STRUCT>();
         for(int i=0; i<value.length; i++){
            STRUCT str = JDBCUtil.getStruct(conn,SMP_EMD_NVPAIR,new Object[]{ value[i][0],value[i][1] });
            arrayelams.add(str);
        }
        Object[] objs = new Object[arrayelams.size()];
        arrayelams.copyInto(objs);
        ary = JDBCUtil.getArray(conn,SMP_EMD_NVPAIR_ARRAY,objs);
        return ary;
    }

    /**
     * Gives every key an empty value, so the caller gets the full key set for the type without any
     * data. When no metadata exists for the type, an empty Properties is returned.
     */
    public static final Properties createEmptyPropertiesForEmdClient(String pdpType ){
         Properties props = new Properties();
         CredentialManager crdm =    CredentialManager.getInstance();
        PdpMetadata meta = crdm.getPdpMetadata(pdpType);
         if(meta !=null){
             List<PdpMetadataSetting> cols  = meta.getPdpMetadataSettings();
            if(cols != null && cols.size() > 0){
                for(PdpMetadataSetting col : cols){
                       String key =
                        HostPdpSettingModel.getConfigPropertyName(pdpType,
                                                                  col.getPdpSettingName());
                       debug(m_log," Generated pdpName key %%%"+key+"  for PDP "+pdpType);
                       String value = "";
                       props.put(key, value);
                   }
            }

            // The command is passed as null, so for SUDO only the two password prompt keys are
            // added and the TTY keys are not.
            List<PdpSettingValue> constantValues = getConstantPdpMetadataSettingValues(pdpType,null);
            if(constantValues != null){
                for(PdpSettingValue row : constantValues){
                    String key =  HostPdpSettingModel.getConfigPropertyName(pdpType,row.getPdpMetadataSetting().getPdpSettingName());
                    debug(m_log," Generated pdpName key %%%"+key+"  for PDP "+pdpType);
                    String value = "";
                    props.put(key, value);
                }
            }
       }
        return props;
    }

    /**
     * A null pair array returns null, not an empty Properties. Each value is trimmed, and a null
     * value becomes an empty string.
     */
    public final static Properties createPropertiesForEmdClient(String pdpType, String[][] nvPairs) {

        Properties props = new Properties();
        if(nvPairs == null) return null;
        String command = null;
        for (int i = 0; i < nvPairs.length; i++) {
            String key =
        HostPdpSettingModel.getConfigPropertyName(pdpType, nvPairs[i][0]);

            String value = nvPairs[i][1];

            value= value==null? "" : value.trim();
            props.put(key, value);
            // The value of the SETTINGS pair is kept as the command, which decides the SUDO TTY
            // values below.
            if ("SETTINGS".equals(nvPairs[i][0])){
                command=value;
            }
        }

        // Constant values are put after the user pairs, so a constant overwrites a user pair that
        // maps to the same key.
        List<PdpSettingValue> constantValues = getConstantPdpMetadataSettingValues(pdpType,command);
        if(constantValues != null){
            for(PdpSettingValue row : constantValues){
                String key =  HostPdpSettingModel.getConfigPropertyName(pdpType,row.getPdpMetadataSetting().getPdpSettingName());
                String value = row.getSettingValue();
                debug(m_log," Generated pdpName key %%%"+key+"  for PDP "+pdpType+" value "+value);
                props.put(key, value);
            }
        }
       return props;

    }

    /**
     * The TTY setting names shared by the SUDO and POWERBROKER branches.
     */
    private static String READPROMPT_TTY = "READPROMPT_TTY";
    private static String WRITEPWD_TTY = "WRITEPWD_TTY";

   /**
    * This method will give the constant dummy PdpSettingValue which is
    * require only for setting client based on pdp type
    * @param pdpType PDP type
    * @param command configured command; decides the TTY settings for SUDO, can be null
    * @return constant setting values, or null for an unknown or empty type
    */

   public static List<PdpSettingValue> getConstantPdpMetadataSettingValues(String pdpType,String command) {

      // A null or blank type returns null. An unrecognised type also returns null because
      // constantSettings is never assigned.
      if(pdpType == null || pdpType.trim().equals("")){
         return null;
      }

      List<PdpSettingValue> constantSettings = null;
      if("SUDO".equals(pdpType)){
         constantSettings = new ArrayList<PdpSettingValue>();

         PdpMetadataSetting settting =  new PdpMetadataSetting("PASSWORD_PROMPT",true,null,null,null,null);
         PdpSettingValue val =   new PdpSettingValue(settting,"MAYBE");
         constantSettings.add(val);

         settting =  new PdpMetadataSetting("PASSWORD_PROMPT_FLAG",true,null,null,null,null);
         val =   new PdpSettingValue(settting,"-p");
         constantSettings.add(val);

         // Without a command the SUDO list holds only the two prompt settings.
         if(command!=null) {
          String dynaValue ="";
          // The -S test looks for the flag at the end or surrounded by spaces. Example: "sudo -S
          // ls" contains " -S ", so both TTY values become FALSE; "sudo -u oracle" gives TRUE. A
          // form such as "-Su" is not recognised.
          if (!command.endsWith(" -S") && command.indexOf(" -S ")<=-1){
              dynaValue = "TRUE";
          }else{
              dynaValue= "FALSE";
          };

          settting =  new PdpMetadataSetting(READPROMPT_TTY,true,null,null,null,null);
          val =   new PdpSettingValue(settting,dynaValue);
          constantSettings.add(val);

         // WRITEPWD_TTY always takes the same value as READPROMPT_TTY.
         settting =  new PdpMetadataSetting(WRITEPWD_TTY,true,null,null,null,null);
         val =   new PdpSettingValue(settting,dynaValue);
           constantSettings.add(val);

         }
      } else if ("POWERBROKER".equals(pdpType)) {
              // POWERBROKER gets four fixed values and ignores the command.
              constantSettings = new ArrayList<PdpSettingValue>();

              PdpMetadataSetting settting =  new PdpMetadataSetting("PASSWORD_PROMPT",true,null,null,null,null);
              PdpSettingValue val =   new PdpSettingValue(settting,"NO");
              constantSettings.add(val);

              settting =  new PdpMetadataSetting("PASSWORD_PROMPT_FLAG",true,null,null,null,null);
              val =   new PdpSettingValue(settting,"-p");
              constantSettings.add(val);

              settting =  new PdpMetadataSetting(READPROMPT_TTY,true,null,null,null,null);
              val =   new PdpSettingValue(settting,"FALSE");
              constantSettings.add(val);

              settting =  new PdpMetadataSetting(WRITEPWD_TTY,true,null,null,null,null);
              val =   new PdpSettingValue(settting,"TRUE");
              constantSettings.add(val);
       }

         return constantSettings;

     }

   /**
    * throws exception if user is not super user
    *
    *
    * @return true when the current user is a super user
    */

    public static boolean performSuperUserCheck() throws EMApplicationException {

       // Returns true or throws; false is never returned, so callers can treat a normal return as
       // proof of super-user rights.
       boolean superFlag = false;

       // The context is taken from the current security context, not from a parameter.
       EMSecurityContext secC =
       EMSecurityContext.getSecurityContext();

       if (secC.isSuperUser()){
           superFlag = true;
       }else{
            throw new EMApplicationException(MessageType.ERROR,new LocalizedMessage(PrefCredsMsg.class.getName(),
                                "INSUFFICIENT_PRIV"),null);
       }
       return superFlag;
   }







}
