package oracle.sysman.emSDK.creds;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.emdrep.creds.functions.GetPlainUserName;
import oracle.sysman.resources.eml.creds.PrefCredsMsg;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Singleton service that reads and writes Enterprise Manager credentials through the
 * MGMT_CREDENTIAL PL/SQL package and credential tables, and caches PDP metadata. Most methods take
 * the repository connection from the caller and close only the statements and result sets they
 * open.
 */
public class CredentialManager implements Service
{
  public static final Log4jLogger m_log = Log4jLogger.getInstance(CredentialManager.class);

  /**
   * Guards creation of the singleton and loading of PDP metadata.
   */
  private static Object s_lockObj = new Object();

  // Credential set names used to support 4.0 style credentials
  public static final String CRED_SET_40_TARGET_USER = "_4.0_CREDS_TARGET_USER_";
  public static final String CRED_SET_40_TARGET_SYSTEM = "_4.0_CREDS_TARGET_SYSTEM_";
  public static final String CRED_SET_40_CONTAINER_USER = "_4.0_CREDS_CONTAINER_USER_";
  public static final String CRED_SET_40_CONTAINER_SYSTEM = "_4.0_CREDS_CONTAINER_SYSTEM_";

  // Tables and columns used to directly access the Credential tables
  public static final String CRED_TABLE = "MGMT_CREDENTIALS2";
  public static final String CRED_GUID_COLUMN = "CREDENTIAL_GUID";
  public static final String CRED_VALUE_COLUMN = "CREDENTIAL_VALUE";

  private static CredentialManager s_credentialManager = null;

  private static ServletContext s_servletContext = null;

  private List<PdpMetadata> m_pdpMetadataList = null;
  
  private Map<String, PdpMetadata> m_pdpMetadataMap = null;
  
  /**
   * Static and shared by every instance. It is set only after a successful metadata load.
   */
  private static boolean m_pdpInitialized = false;
  //If true then product side will support privilege delegation feature for PDP. Supported by default in enterprise mode.
  private boolean m_isPdpEnabledProduct = true;
  private static final String PRIVILEDGE_DELEGATION_SUPPORT_STATUS = "em.creds.supportPdp";    

  /** 
   * Returns an instance of the <code>CredentialManager</code>.
   * This instance does not have a connection initialized, so methods 
   * that provide a connection must be used.
   * 
   * @return the instance of the CredentialManger class
   */
  public static CredentialManager getInstance()
  {
    return createInstance(null);
  }

  private static CredentialManager createInstance(Connection conn)
  {
    // Once an instance exists it is returned without taking the lock, and the connection argument
    // is ignored. A later init(conn) therefore does not reload PDP metadata through that
    // connection.
    if (s_credentialManager != null)
      return s_credentialManager;
    
    boolean extConn = (conn != null);

    synchronized (s_lockObj)
    {
      try
      {
        if (s_credentialManager == null)
        {
          if (extConn) // conn passed in by the caller
          {
            s_credentialManager = new CredentialManager();
            loadReposPdpData(conn);
          }
          else // get through the servlet context
          {
            // Without a caller connection the instance is the one stored in the servlet context
            // under this class name, so init(ServletContext) must have run first. PDP metadata is
            // not loaded on this path; getPdpMetadataList and getPdpMetadata load it on first use.
            s_credentialManager = (CredentialManager) s_servletContext.getAttribute(CredentialManager.class.getName());
            ConfigManager config = ConfigManager.getInstance();  
            // PDP support defaults to true only in enterprise mode, and the em.creds.supportPdp
            // property overrides that default either way.
            boolean temp = false;
            if(EMServletUtil.isEnterpriseMode() ) {
              temp = true;
            }
            
            s_credentialManager.m_isPdpEnabledProduct = config.
                getBooleanProperty(PRIVILEDGE_DELEGATION_SUPPORT_STATUS, temp);
          }          
        }        
      }
      catch (Exception e)
      {
        // Any failure, including a missing servlet context, leaves the singleton null so the next
        // call tries again. The error is only logged, so callers receive null instead of an
        // exception.
        s_credentialManager = null;
        m_log.error(e.getMessage());
      }
      finally
      {
        // A connection passed in by the caller is never closed here; the caller keeps ownership of
        // it.
        if (!extConn)
          JDBCUtil.close(conn);
      }

    }
    
    return s_credentialManager;
  }
    
  /**
   * Loads PDP metadata under the same lock as createInstance, which calls it while already holding
   * that lock; Java monitors are reentrant, so this does not deadlock. With a null connection it
   * borrows a private connection from the ConnectionService in the servlet context and closes it
   * afterwards. Failures are only logged, and m_pdpInitialized stays false so the next getter
   * retries the load.
   */
  private static void loadReposPdpData(Connection conn)
  {
    synchronized (s_lockObj)
    {
      boolean extConn = (conn != null);
      try
      {
        if (!extConn)
        {
          ConnectionService cs = (ConnectionService) s_servletContext.getAttribute(ConnectionService.class.getName());

          // Both are required because loadPdpMetadataList writes its results into the singleton's
          // fields.
          if ((cs == null) || s_credentialManager == null)
            throw new IllegalStateException(" Invalid ConnectionService or CredentialManager");

          conn = cs.getPrivateConnection();
        }
        
        //load EMPDP PDP Metadata
        loadPdpMetadataList(conn);
        
        // Set only after a successful load, so a failed load is retried on the next access.
        m_pdpInitialized = true;
      }
      catch (Exception e)
      {
        m_log.error(e.getMessage());
      }
      finally
      {
        if (!extConn)
          JDBCUtil.close(conn);
      }
    }
  }
  
  /**
   * Builds the list and a name-keyed map from the repository. Both are assigned to the singleton
   * only after the whole array has been read, so an exception leaves any earlier data in place. If
   * two entries share a PDP name, the later one wins in the map, while both stay in the list.
   */
  private static void loadPdpMetadataList(Connection conn) throws SQLException
  {
    final String SQL = "BEGIN ? := "
          + "MGMT_CREDENTIAL." + "get_pdp_types; END;";

    List<PdpMetadata> pdpMetadataList = null;
    Map<String, PdpMetadata> pdpMetadataMap = new HashMap<String, PdpMetadata>();
    OracleCallableStatement stmt = null;
    try
    {
      stmt = (OracleCallableStatement) conn.prepareCall (SQL);
      // The return value is a collection of the object type named by PdpMetadata.getArrayType(),
      // which PdpMetadata.getPdpMetadataList converts.
      stmt.registerOutParameter (1, Types.ARRAY, PdpMetadata.getArrayType());
      stmt.execute();

      pdpMetadataList = PdpMetadata.getPdpMetadataList(stmt.getARRAY(1));
      for (PdpMetadata pdp : pdpMetadataList)
      {
        pdpMetadataMap.put(pdp.getPdpName(), pdp);
      }
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    s_credentialManager.m_pdpMetadataList = pdpMetadataList;
    s_credentialManager.m_pdpMetadataMap = pdpMetadataMap;
  }
    
  /**
   * Initializes the class and prepares the class instance for methods that require a connection
   * to the repository to be passed in as a parameter.
   * 
   * @param conn the connection to the EM repository
   */
  public static void init(Connection conn)
  {
    // A null connection is rejected here because createInstance would otherwise take the
    // servlet-context path.
    if (conn == null)
      throw new IllegalArgumentException("Connection cannot be null");

    createInstance(conn);
  }  
  
  // 
  // methods for Service interface
  //

  /**
   * <code>init</code> used to initialize the <code>CredentialManager</code>
   * when obtained from the <code>ServiceFactory</code>. This method
   * is not useful to callers.
   * @param servletContext - an instance of the current <code>ServletContext</code>
   * 
   * @see oracle.sysman.emSDK.svc.Service#init(javax.servlet.ServletContext)
   * 
   */
  @Override
  public void init(ServletContext servletContext) throws Exception
  {
    // Must run before getInstance(); until then getInstance() returns null.
    s_servletContext = servletContext;
  }

  /**
   * <code>destroy</code> used to destroy a <code>CredentialManager</code> instance
   * obtained from the <code>ServiceFactory</code>
   * 
   * @see oracle.sysman.emSDK.svc.Service#destroy()
   * 
   */
  @Override
  public void destroy()
  {
    // After this, getInstance() returns null until init(ServletContext) is called again.
    s_credentialManager = null;
    s_servletContext = null;
  }

  //
  // Administrative support methods
  //
  
  /**
   * <code>createCredentialType</code> used to create a new credential type for the
   * target
   * 
   * @param conn - the repository connection
   * @param targetType
   * @param typeName
   * @param typeDisplayName
   * @param typeDisplayNLSID
   * @param description
   * @param refs
   * @param columns
   * @throws SQLException
   */
  public void createCredentialType(
                                    Connection conn, 
                                    String targetType, 
                                    String typeName, 
                                    String typeDisplayName, 
                                    String typeDisplayNLSID,
                                    String description, 
                                    CredTypeRef[] refs, 
                                    CredTypeColumn[] columns) throws SQLException
  {
    //TODO: TBD Deferred for now
  }

  /**
   * <code>deleteCredentialType</code> used to delete the specified credential
   * type for the target type
   * 
   * @param conn - the repository connection
   * @param targetType
   * @param typeName
   * @throws SQLException
   */
  public void deleteCredentialType(Connection conn, String targetType, String typeName) throws SQLException
  {
    // TODO: TBD Deferred for now
  }

  /**
   * <code>createCredentialSet</code> used to create a new credential set for the
   * target type
   * 
   * @param conn - the repository connection
   * @param targetType
   * @param setName
   * @param setContextType
   * @param setContext
   * @param setDisplayName
   * @param setDisplayNLSID
   * @param typeName
   * @param setColumns
   * @throws SQLException
   */
  public void createCredentialSet(
                                    Connection conn, 
                                    String targetType,
                                    String setName, 
                                    String setContextType, 
                                    String setContext, 
                                    String setDisplayName,
                                    String setDisplayNLSID, 
                                    String typeName, 
                                    CredSetColumn[] setColumns) throws SQLException
  {
    //TODO: TBD Deferred for now
  }

  /**
   * <code>deleteCredentialSet</code> used to delete the specified credential
   * type for the target type
   * 
   * @param conn - the repository connection
   * @param targetType
   * @param setName
   * @throws SQLException
   */
  public void deleteCredentialSet(Connection conn, String targetType, String setName) throws SQLException
  {
    //TODO: TBD Deferred for now
  }
  
  
  //
  // Credential management methods
  //
  
  /**
   * <code>setTargetCredentials</code> used to set one or more credentials for
   * the target, the credential set and the user specified
   * 
   * @param conn the repository connection
   * @param creds the structures containing the credentials
   * @throws SQLException
   */
  public void setTargetCredentials(Connection conn, TargetCredRecord[] creds) throws SQLException
  {
    final String SQL = "BEGIN "
        + "MGMT_CREDENTIAL." + "set_target_credentials(?); END;";

    OracleCallableStatement stmt = null;
    try
    {
      stmt = (OracleCallableStatement) conn.prepareCall (SQL);      
      // The records are bound as one array, so all credentials go to the repository in a single
      // call.
      TargetCredRecord.bindArray (conn, stmt, 1, creds);
      stmt.execute();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }
  
  /**
   * <code>setMonitoringCredentials</code> used to set the monitoring credentials
   * for the target, the credential set and the user specified
   * 
   * @param conn the repository connection
   * @param creds the structures containing the credentials
   * @throws SQLException
   */
  public void setMonitoringCredentials(Connection conn, TargetCredRecord[] creds) throws SQLException
  {
    final String SQL = "BEGIN "
      + "MGMT_CREDENTIAL." + "set_monitoring_credentials(?, true); END;";

    OracleCallableStatement stmt = null;
    try
    {
      stmt = (OracleCallableStatement) conn.prepareCall (SQL);      
      TargetCredRecord.bindArray (conn, stmt, 1, creds);
      stmt.execute();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }
  
  
  
  public void setCollectionCredentials(Connection conn, CollectionCredRecord[] creds) throws SQLException
  {
    final String SQL = "BEGIN "
      + "MGMT_CREDENTIAL." + "set_collection_credentials(?); END;";

    OracleCallableStatement stmt = null;
    try
    {
      stmt = (OracleCallableStatement) conn.prepareCall (SQL);      
      CollectionCredRecord.bindArray (conn, stmt, 1, creds);
      stmt.execute();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  /**
   * Repository rows for system-owned credentials use this user name. Other user names are
   * upper-cased before they are compared with user_name.
   */
  private final String SYSTEM_USER = "<SYSTEM>"; 

  private String getEMUser(String userName)
  {
    if (userName == null)
      return SYSTEM_USER;
    else
      return userName.toUpperCase();
  }
  
  
  /**
   * Returns a two-slot array: slot 0 holds the column/value rows in query order, and slot 1 holds
   * the PDP values parsed from the third column of the first row only. All rows of one credential
   * are therefore expected to carry the same pdp_data. With no rows, slot 0 is an empty array and
   * slot 1 is null.
   */
  private CredRowRecord[][] extractCredRows(ResultSet rs) throws SQLException
  {
    ArrayList<CredRowRecord> credRows = new ArrayList<CredRowRecord>();
    
    boolean pdpExtracted = false;
    CredRowRecord[][] rows = new CredRowRecord[2][];
    while (rs.next())
    {
      String column = rs.getString(1);
      String value = rs.getString(2);
     
      credRows.add(new CredRowRecord(column, value));
      
      // Reading pdp_data only once means a malformed value throws CredException even when later
      // rows would differ.
      if (!pdpExtracted)
      {
        rows[1] = getPdpValues(rs.getString(3));
        pdpExtracted = true;
      }      
    }
    
    rows[0] = credRows.toArray(new CredRowRecord[0]); 
    return rows;
    
  }
  
  /**
   * Returns the list of PdpMetadata loaded from the repository 
   *
   * @return the list of PDP metadata
   */
  public List<PdpMetadata> getPdpMetadataList()
  {
    // The first call without loaded metadata queries the repository on a borrowed connection. The
    // result may still be null if that load fails.
    if (!m_pdpInitialized)
    {
      loadReposPdpData(null);
    }
    return m_pdpMetadataList;
  }

  /**
   * Returns the PdpMetadata with the requested pdpName
   * @param pdpName the name of the PDP
   * @return The PDP Metadata for the pdpName
   */
  public PdpMetadata getPdpMetadata(String pdpName)
  {
    if (!m_pdpInitialized)
    {
      loadReposPdpData(null);
    }
    // The map is null when no load has succeeded, which callers such as validatePdpValues treat as
    // an unknown PDP.
    return m_pdpMetadataMap == null ? null : m_pdpMetadataMap.get(pdpName);
  }

  public List<String> getPdpNames() throws SQLException 
  {
    List<String> pdpNames = new ArrayList<String>();
    List<PdpMetadata> pdpMetadataList = getPdpMetadataList();
    if (pdpMetadataList == null)
      return pdpNames;
    for (PdpMetadata pdp : pdpMetadataList)
    {
      pdpNames.add(pdp.getPdpName());
    }
    return pdpNames;
  }

  /**
   * 
   * Creates a CredRowRecord[] for PDP values. It is caller's responsibility to 
   * handle credentials with PDP
   * @param pdpData the string representing the PDP name and other info 
   * @return CredRowRecord array with values populated from <code>pdpData</code> 
   * @throws CredException if the pdpData is malformed.
   */
  public CredRowRecord[] getPdpValues(String pdpData) throws CredException
  {
    // A null pdpData means the credential has no PDP values.
    if (pdpData == null)
      return null;

    // Expected format is NAME=VALUE pairs separated by ':'. For example, "PDP=P1:RUNAS=svc" gives
    // two records, (PDP, P1) and (RUNAS, svc). Neither names nor values may contain ':' or '='. A
    // pair with an empty value such as "RUNAS=" splits into one part, because String.split drops
    // trailing empty strings, so it is rejected as malformed; an empty pdpData string is rejected
    // the same way.
    String[] rows = pdpData.split(":");
    CredRowRecord[] pdpValues = new CredRowRecord[rows.length];

    for (int i = 0; i < rows.length; i++)
    {
      String[] values = rows[i].split("=");
      if (values.length != 2)
      {
        throw new CredException("Malformed PDP data " + rows[i]);
    }      
      pdpValues[i] = new CredRowRecord(values[0], values[1]);
    }
    
    // The parsed values must name a known PDP; otherwise this throws CredException.
    validatePdpValues(pdpValues);
    
    return pdpValues;
  }

  /**
   * 
   * Creates a PDP data string associated with CredRowRecord array specified with <code>pdpValues</code> 
   * @param pdpValues CredRowRecord array with values of credentials
   * @return string representing PDP values for saving in repository. 
   * @throws CredException if the <code>pdpValues</code> are malformed or EMPDP is missing or 
   * not provided.
   */
  public String getPdpData(CredRowRecord[] pdpValues) throws CredException
  {
    // A null array yields null; an empty array fails validation because it has no PDP entry.
    if (pdpValues == null)
    {
      return null;
    }
    
    validatePdpValues(pdpValues);
    
    // Repeated column names collapse here, and the last value wins.
    HashMap<String, String> pdpValuesMap = new HashMap<String, String>();
    for (CredRowRecord credRowRecord : pdpValues)
    {
      pdpValuesMap.put(credRowRecord.getCredentialSetColumn(), credRowRecord.getCredentialValue());
    }
    
    StringBuffer str = new StringBuffer();
    
    // The PDP entry is always written first. The remaining pairs follow HashMap iteration order,
    // which is unspecified, so the output is stable only up to the order of those pairs. For
    // example, (PDP, P1) and (RUNAS, svc) give "PDP=P1:RUNAS=svc", which getPdpValues parses back
    // into the same pairs.
    str.append("PDP");
    str.append("=");
    str.append(pdpValuesMap.get("PDP"));
    
    for (Map.Entry<String, String> entry : pdpValuesMap.entrySet())
    {
      if (!"PDP".equals(entry.getKey()))
      {
        str.append(":");
        str.append(entry.getKey());
        str.append("=");
        str.append(entry.getValue());
      }
    }
    
    return str.toString();
  }
  
  /**
   * Ensures that <code>pdpValues</code> have a PDP specified, the PDP is a known
   * EMPDP, and the values are valid for it. 
   * 
   * @param pdpValues the PDP to be validated
   * @throws CredException if any of the above is not true
   */
  public void validatePdpValues(CredRowRecord[] pdpValues) throws CredException
  {
    PdpMetadata pdpMetadata = null;
    
    // Only the first PDP column is looked up. The lookup may trigger the lazy metadata load, and
    // an unknown name and an unloaded map both yield null.
    for (CredRowRecord credRowRecord : pdpValues)
    {
      if ("PDP".equals(credRowRecord.getCredentialSetColumn()))
      {
        pdpMetadata = getPdpMetadata(credRowRecord.getCredentialValue());
        if (pdpMetadata == null)
          throw new CredException("EMPDP is invalid " + credRowRecord.getCredentialValue());
        break;
      }
    }
    
    // Every PDP value set must contain a PDP column naming known metadata before the per-PDP check
    // runs.
    if (pdpMetadata == null)
      throw new CredException("EMPDP Not Provided");  // EMPDP not provided 
    
    pdpMetadata.validatePdpValues(pdpValues);
  }
  
  /**
   * <code>getTargetCredentials</code> used to fetch the credentials set
   * 
   * @param conn - the repository connection
   * @param targetName - the target to obtain credentials for
   * @param targetType - the target type to obtain credentials for (may be null)
   * @param credentialSetName - the name of the credential set to obtain
   * @param userName - the Enterprise Manager user that owns the credentials in
   *          the repository
   * @return a <code>TargetCredRecord</code> containing the requested
   *         credentials and other information from the repository
   * @throws SQLException
   */
  public TargetCredRecord getTargetCredentials(
                                                Connection conn, 
                                                String targetName, 
                                                String targetType,
                                                String credentialSetName,
                                                String userName) throws SQLException
  {
    final String SQL = "SELECT credential_set_column, " + 
                       "decode(credential_value, null, null, decrypt(credential_value)) \"VALUE\", " + 
                       "pdp_data " +
                       "FROM MGMT_TARGET_CREDENTIALS tc, " + 
                       "MGMT_CREDENTIALS2 c, " + 
                       "MGMT_TARGETS t " + 
                       "WHERE t.target_guid=tc.target_guid " +
                       "AND tc.credential_guid=c.credential_guid " +                        
                       "AND t.target_name=? " +
                       "AND t.target_type=? " +
                       "AND tc.credential_set_name=? " +
                       "AND tc.user_name=? " +
                       "ORDER BY credential_set_column"; 
    
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try 
    {
      stmt = conn.prepareStatement(SQL);
      
      stmt.setString(1, targetName);
      stmt.setString(2, targetType);
      stmt.setString(3, credentialSetName);
      // The query uses the normalised user name, but the returned record keeps the caller's
      // userName as passed, which may be null. With no matching rows the record has empty values
      // and null PDP values, never null.
      stmt.setString(4, getEMUser(userName));
      
      rs = stmt.executeQuery();
      
      CredRowRecord[][] rows = extractCredRows(rs);
      
      return new TargetCredRecord(targetName, targetType, userName, credentialSetName, rows[0], rows[1]);
      
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    
  }

  public CredRecord getTargetCredentialsDefault(
                                                 Connection conn,
                                                 String targetName, 
                                                 String targetType,
                                                 String credentialSetName,
                                                 String userName) throws SQLException
  {
    final String SQL = "BEGIN "
        + "? := " + "MGMT_CREDENTIAL." + "get_target_creds_default(?,?,?,?); END; ";

    OracleCallableStatement stmt = null;
    try
    {
      stmt = (OracleCallableStatement) conn.prepareCall (SQL);
      stmt.registerOutParameter (1, Types.STRUCT, CredRecord.getType());
      
      stmt.setString(2, credentialSetName);
      stmt.setString(3, targetName);
      stmt.setString(4, targetType);
      // The user name is passed unchanged here, unlike getTargetCredentials, so null and
      // lower-case names are not mapped to the system user or upper-cased.
      stmt.setString(5, userName);
      
      stmt.execute();
    
      // A null struct means no credential was found. Attribute 2 holds the column/value array and
      // attribute 3 holds the PDP string.
      STRUCT struct = stmt.getSTRUCT(1);
      
      if (struct == null)
        return null;
      
      Object[] object = struct.getAttributes();
      
      return new TargetCredRecord(
                                    targetName,
                                    targetType,
                                    userName,
                                    credentialSetName,
                                    CredRowRecord.fromARRAY((ARRAY)object[2]),
                                    getPdpValues((String)object[3])); 
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    
  }
 
  /**
   * <code>setHostCredentials</code> used to store one or more credentials for
   * the specified host
   * 
   * @param conn - the repository connection
   * @param creds - the structures containing the credentials
   * @throws SQLException
   */
  public void setHostCredentials(Connection conn, HostCredRecord[] creds) throws SQLException
  {
    final String SQL = "BEGIN "
        + "MGMT_CREDENTIAL." + "set_host_credentials(?); END;";

    OracleCallableStatement stmt = null;
    try
    {
      stmt = (OracleCallableStatement) conn.prepareCall (SQL);      
      HostCredRecord.bindArray (conn, stmt, 1, creds);
      stmt.execute();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  /**
   * <code>getHostCredentials</code> used to fetch the credentials for the
   * specified host
   * 
   * @param conn - the repository connection
   * @param hostName - the host name to obtain credentials for
   * @param targetType - the target type to obtain credentials for (may be null)
   * @param credentialSetName - the name of the credential set to obtain
   * @param userName - the Enterprise Manager user that owns the credentials in
   *          the repository
   * @return an <code>HostCredRecord</code> containing the requested
   *         credentials and other information from the repository
   * @throws SQLException
   */
  public HostCredRecord getHostCredentials(
                                            Connection conn, 
                                            String hostName, 
                                            String targetType,
                                            String credentialSetName,
                                            String userName)  throws SQLException
  {
    final String SQL = "SELECT credential_set_column, " + 
                       "       decode(credential_value, null, null, decrypt(credential_value)) \"VALUE\", " +
                       "       pdp_data " +
                       "FROM MGMT_HOST_CREDENTIALS tc, " + 
                       "MGMT_CREDENTIALS2 c, " + 
                       "MGMT_TARGETS t " + 
                       "WHERE t.target_guid=tc.host_guid " +                        
                       "AND tc.credential_guid=c.credential_guid " +                              
                       "AND t.target_name=? " +
                       "AND t.target_type='host' " +
                       "AND tc.target_type=? " +
                       "AND tc.credential_set_name=? " +
                       "AND tc.user_name=? " +                             
                       "ORDER BY credential_set_column"; 

    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = conn.prepareStatement(SQL);
      
      stmt.setString(1, hostName);
      stmt.setString(2, targetType);
      stmt.setString(3, credentialSetName);
      stmt.setString(4, getEMUser(userName));
           
      rs = stmt.executeQuery();
      
      CredRowRecord[][] rows = extractCredRows(rs);
      
      return new HostCredRecord(hostName, targetType, userName, credentialSetName, rows[0], rows[1]);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    
  }

  /**
   * <code>setEnterpriseCredentials</code> used to set a global set of
   * credentials. The credential set name associated with the credentials
   * should be unique across all credentials of the same target type
   * 
   * @param conn the repository connection
   * @param creds the data structures surrounding the global credentials
   * @throws SQLException
   */
  public void setEnterpriseCredentials(Connection conn, EnterpriseCredRecord[] creds) throws SQLException
  {
    
    final String SQL = "BEGIN "
      + "MGMT_CREDENTIAL." + "set_enterprise_credentials(?); END;";

    OracleCallableStatement stmt = null;
    try
    {
      stmt = (OracleCallableStatement) conn.prepareCall (SQL);      
      EnterpriseCredRecord.bindArray (conn, stmt, 1, creds);
      stmt.execute();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  /**
   * <code>getEnterpriseCredentials</code> used to retrieve enterprise
   * credentials from the repository
   * 
   * @param conn - the repository connection
   * @param targetType - the enterprise credential target type
   * @param credentialSetName - the name of the credential set to be retrieved
   * @param userName - the Enterprise Manager user that owns the credentials in
   *          the repository
   * @return an <code>EnterpriseCredRecord</code> containing the requested
   *         credentials and other information from the repository
   * 
   * @throws SQLException
   */
  public EnterpriseCredRecord getEnterpriseCredentials(
                                                        Connection conn, 
                                                        String targetType,
                                                        String credentialSetName,
                                                        String userName) throws SQLException
  {
    final String SQL = "SELECT credential_set_column, " + 
                       "       decode(credential_value, null, null, decrypt(credential_value)) \"VALUE\", " + 
                       "       pdp_data " +
                       "FROM MGMT_ENTERPRISE_CREDENTIALS tc, " + 
                       "MGMT_CREDENTIALS2 c " + 
                       "WHERE tc.credential_guid=c.credential_guid " +                              
                       "AND tc.target_type=? " +
                       "AND tc.credential_set_name=? " +
                       "AND tc.user_name=? " +                              
                       "ORDER BY credential_set_column"; 

    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = conn.prepareStatement(SQL);
      
      stmt.setString(1, targetType);
      stmt.setString(2, credentialSetName);
      stmt.setString(3, getEMUser(userName));      
      
      rs = stmt.executeQuery();
      
      CredRowRecord[][] rows = extractCredRows(rs);
      
      return new EnterpriseCredRecord(targetType, userName, credentialSetName, rows[0], rows[1]);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    
  }

  /**
   * <code>setContainerCredentials</code> used to set one or more credentials for
   * an accessed target
   * 
   * @param conn the repository connection
   * @param creds the structures containing the credentials
   * @throws SQLException
   */
  public void setContainerCredentials(Connection conn, ContainerCredRecord[] creds) throws SQLException
  {
    final String SQL = "BEGIN "
        + "MGMT_CREDENTIAL." + "set_container_credentials(?); END;";

    OracleCallableStatement stmt = null;
    try
    {
      stmt = (OracleCallableStatement) conn.prepareCall (SQL);      
      ContainerCredRecord.bindArray (conn, stmt, 1, creds);
      stmt.execute();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }    
 }  
  
  /**
   * <code>getContainerCredentials</code> used to fetch the credentials for the
   * specified container target
   * 
   * @param conn - the repository connection
   * @param targetName - the name of the target obtain credentials for
   * @param targetType - the target type to obtain credentials for (may be null)
   * @param containerLocation - the location of the container
   * @param credentialSetName - the name of the credential set to obtain
   * @param userName - the Enterprise Manager user that owns the credentials in
   *          the repository
   * @return a <code>ContainerCredRecord</code> containing the requested
   *         credentials and other information from the repository
   * @throws SQLException
   */
  public ContainerCredRecord getContainerCredentials(
                                                      Connection conn, 
                                                      String targetName, 
                                                      String targetType,
                                                      String containerLocation,
                                                      String credentialSetName,
                                                      String userName)  throws SQLException
  {
    final String SQL = "BEGIN "
      + "? := " + "MGMT_CREDENTIAL." + "get_container_creds(?,?,?,?,?); END;";

    OracleCallableStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = (OracleCallableStatement)conn.prepareCall(SQL);
      
      stmt.registerOutParameter (1, Types.STRUCT, CredRecord.getType());
      // The PL/SQL argument order is set name, type, name, location and user, which is not the
      // order of this method's parameters.
      stmt.setString(2, credentialSetName);
      stmt.setString(3, targetType);     
      stmt.setString(4, targetName);
      stmt.setString (5, containerLocation);
      stmt.setString(6, getEMUser(userName));
      
      rs = stmt.executeQuery();
      
      // The function result is read from the out parameter after execution; the result set is not
      // read.
      STRUCT struct = stmt.getSTRUCT(1);
      
      if (struct == null)
        return null;
      
      CredRowRecord[][] rows = new CredRowRecord[2][];      
      
      rows[0] = CredRowRecord.fromARRAY((ARRAY)struct.getAttributes()[2]);
      // The PDP string at attribute 3 is parsed and validated, so a malformed or unknown PDP
      // throws CredException.
      rows[1] = getPdpValues((String)struct.getAttributes()[3]);
      
      
      return  new ContainerCredRecord(
                                      targetName, targetType, 
                                      containerLocation, userName, credentialSetName, 
                                      rows[0], rows[1]);      
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  public ContainerCredRecord getContainerCredentialsDefault(
                                                             Connection conn, 
                                                             String targetName, 
                                                             String targetType,
                                                             String containerLocation,
                                                             String credentialSetName,
                                                             String userName) throws SQLException
  {
    final String SQL = "BEGIN "
        + "? := " + "MGMT_CREDENTIAL." + "get_container_creds_def(?,?,?,?,?); END;";

    OracleCallableStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = (OracleCallableStatement)conn.prepareCall(SQL);
      
      stmt.registerOutParameter (1, Types.STRUCT, CredRecord.getType());
      // Arguments follow the same order as in getContainerCredentials.
      stmt.setString(2, credentialSetName);
      stmt.setString(3, targetType);     
      stmt.setString(4, targetName);
      stmt.setString (5, containerLocation);
      stmt.setString(6, getEMUser(userName));
      
      rs = stmt.executeQuery();
      
      STRUCT struct = stmt.getSTRUCT(1);
      
      if (struct == null)
        return null;
      
      CredRowRecord[][] rows = new CredRowRecord[2][];      
      
      rows[0] = CredRowRecord.fromARRAY((ARRAY)struct.getAttributes()[2]);
      rows[1] = getPdpValues((String)struct.getAttributes()[3]);
      
         
      return  new ContainerCredRecord(
                                      targetName, targetType, 
                                      containerLocation, userName, credentialSetName, 
                                      rows[0], rows[1]);      
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }    
    
  }
  
  
  public void setJobCredentials(
                                 Connection conn, 
                                 String jobName, 
                                 String owner, 
                                 boolean isLibrary,
                                 JobCredRecord[] creds) throws SQLException
  {
    final String SQL = "BEGIN "
        + "MGMT_CREDENTIAL." + "set_job_credentials(?,?,?,?); END;";

    OracleCallableStatement stmt = null;
    try
    {
      stmt = (OracleCallableStatement) conn.prepareCall (SQL);
      stmt.setString(1, jobName);
      stmt.setString(2, owner);     
      stmt.setBoolean(3, isLibrary);
      
      // The credential array is bound after the three scalar arguments, at position 4.
      JobCredRecord.bindArray (conn, stmt, 4, creds);
      stmt.execute();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }    
  }
  
  public JobCredRecord[] getJobCredentials(
                                            Connection conn, 
                                            String jobName, 
                                            String owner,
                                            boolean isLibrary)  throws SQLException
  {
                           
    // Job name and owner are compared after upper-casing in SQL, so callers may pass either case.
    final String SQL = "SELECT jc.credential_guid, t.target_name, jc.target_type, " +
                       "        jc.container_location, jc.credential_set_name, jc.user_name, " +
                       "        jc.pdp_data, c.credential_set_column, " + 
                       "       decode(c.credential_value, null, null, decrypt(c.credential_value)) " +
                       "FROM   MGMT_JOB j , MGMT_JOB_CREDENTIALS jc, " + 
                       "      MGMT_TARGETS t, MGMT_CREDENTIALS2 c " +
                       "WHERE  j.job_name         = UPPER(?) " +
                       "AND    j.job_owner        = UPPER(?) " +
                       "AND    j.is_library       = ? " +                              
                       "AND    j.job_id           = jc.job_id " +
                       "AND    jc.target_guid     = t.target_guid(+) " +
                       "AND    jc.credential_guid = c.credential_guid " +
                       "ORDER BY c.credential_guid"; 


    PreparedStatement stmt = null;
    ResultSet rs = null;
    
    Vector<String> cols = new Vector<String>(); 
    Vector<String> currValuesVector = null;
    
    try
    {
      stmt = conn.prepareStatement(SQL);
      
      stmt.setString(1, jobName);
      stmt.setString(2, owner);
      stmt.setBoolean(3,  isLibrary);
           
      rs = stmt.executeQuery();
           
      String currentCredentialGuid = null;
      SortedMap<String, JobCredRecord> loadedCreds = new TreeMap<String, JobCredRecord>();
      JobCredRecord currRecord = null;
      List<CredRowRecord> credRows = new ArrayList<CredRowRecord>();
      
      while (rs.next()) {
        
        String credentialGuid=rs.getString(1);
        String targetName=rs.getString(2);
        String targetType = rs.getString(3);
        String containerLoc=rs.getString(4);
        String setName=rs.getString(5);
        String userName=rs.getString(6);
        String pdpData = rs.getString(7);
        String columnName = rs.getString(8);
        String value = rs.getString(9);
              
        // rows are ordered by credential guid, so a new guid starts a new record
        if (!loadedCreds.containsKey(credentialGuid))
        {
          if (currRecord != null)
          {
            currRecord.setValues(credRows.toArray(
                                                  new CredRowRecord[credRows.size()]));
            credRows.clear();
          } 
          
          // Values start as null and are filled by setValues once all rows for this guid are read.
          // The outer join on MGMT_TARGETS allows targetName to be null.
          currRecord = new JobCredRecord(
                                            targetName, targetType, containerLoc,
                                            userName, setName, null,
                                            getPdpValues(pdpData));          
          loadedCreds.put(credentialGuid, currRecord);          
        }
        
        credRows.add(new CredRowRecord(columnName, value));        
      }
      
      if (currRecord != null)
        currRecord.setValues(credRows.toArray(new CredRowRecord[credRows.size()]));

      // The result is ordered by guid through the TreeMap. It is an empty array when the job has
      // no credentials, never null.
      JobCredRecord[] data = new JobCredRecord[loadedCreds.size()];
      data = loadedCreds.values().toArray(data);
      
      return data; 
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    } 

  }

  /**
   * <code>setARUCredentials</code> used to set the ARU credentials for the
   * current EM user
   * 
   * @param conn - the repository connection 
   * @param userName - the ARU user name
   * @param password - the ARU password
   * @throws SQLException
   */
  public void setARUCredentials(Connection conn, String userName, String password) throws SQLException
  {
    final String SQL = "BEGIN "
        + "MGMT_CREDENTIAL." + "set_aru_credentials(?,?); END;";

    OracleCallableStatement stmt = null;
    try
    {
      stmt = (OracleCallableStatement) conn.prepareCall (SQL);
      
      stmt.setString(1, userName);
      stmt.setString(2, password);
      
      stmt.execute();
   }
    finally
    {
      JDBCUtil.close(stmt);
    }    
  }

  /**
   * <code>getARUCredentials</code> used to retrieve the ARU credentials
   * for the current EM user
   * 
   * @param conn - the repository connection
   * @return string array of size 2 where the first element is ARU username and 
   * second is password. Returns <code>null</code> if no ARU credentials were 
   * found for user.
   * 
   * @throws SQLException
   */
  public String[] getARUCredentials(Connection conn) throws SQLException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    final String SQL = "SELECT decrypt(aru_username), decrypt(aru_password) FROM MGMT_ARU_CREDENTIALS";
    
    String[] ret = null;
    try 
    {
      stmt = conn.prepareStatement(SQL);
  
      rs = stmt.executeQuery();
      
      // Only the first row is used. With no row the method returns null, not an empty array.
      if (rs.next()) 
      {
        ret = new String[2];
        ret[0] = rs.getString(1);
        ret[1] = rs.getString(2);
      }      
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    
    return ret;
  }

  /**
   * <code>deleteARUCredentials</code> used to delete the ARU credentials
   * for the current EM user
   * 
   * @param conn - the repository connection
   * @throws SQLException
   */
  public void deleteARUCredentials(Connection conn) throws SQLException
  {
    PreparedStatement stmt = null;
    final String SQL = "BEGIN "
    + "MGMT_CREDENTIAL." + "delete_aru_credentials; END;";
    
    try 
    {
      stmt = conn.prepareStatement(SQL);
      stmt.execute();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }    
  }

  /**
   * <code>deleteTargetCredentials</code> used to delete the specified
   * credentials associated with the target and credential set.
   * 
   * @param conn the repository connection
   * @param credentialSetName the name of the credential set
   * @param targetName the name of the EM target
   * @param targetType the type of the EM target
   * @throws SQLException
   */
  public void deleteTargetCredentials(
                                       Connection conn, 
                                       String credentialSetName, 
                                       String targetName,
                                       String targetType) throws SQLException
  {
    final String SQL = "BEGIN " + "MGMT_CREDENTIAL." + 
                           "delete_target_credentials(?,?,?); END;";

    CallableStatement stmt = null;
    try
    {
      //TODO: TBD add a version that allows non-owners to delete credentials
      // needs to know the EM user and should make the credentials table call directly
      stmt = conn.prepareCall(SQL);
      stmt.setString(1, credentialSetName);
      stmt.setString(2, targetName);
      stmt.setString(3, targetType);
      
      stmt.execute();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    
    
  }
  
  /**
   * <code>deleteHostCredentials</code> used to delete the specified
   * credentials associated with the host and credential set.
   * 
   * @param conn - the repository connection
   * @param credentialSetName - the credential set name
   * @param hostName - the host name
   * @param targetType - the target type
   * 
   * @throws SQLException
   */
  
  public void deleteHostCredentials(
                                     Connection conn, 
                                     String credentialSetName, 
                                     String hostName,
                                     String targetType) throws SQLException
  {
    final String SQL = "BEGIN " + 
                       "MGMT_CREDENTIAL." +
                       "delete_host_credentials(?,?,?); END;";

    CallableStatement stmt = null;
    try
    {
      //TODO: TBD add a version that allows non-owners to delete credentials
      // needs to know the EM user and should make the credentials table call directly
      stmt = conn.prepareCall(SQL);
      stmt.setString(1, credentialSetName);
      stmt.setString(2, hostName);
      stmt.setString(3, targetType);
      
      stmt.execute();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    
  }
  
  /**
   * <code>deleteContainerCredentials</code> used to delete the specified
   * credentials associated with the host, container and credential set.
   * 
   * @param conn - the repository connection
   * @param credentialSetName - the credential set name
   * @param hostName - the host name
   * @param containerLocation - the container location
   * 
   * @throws SQLException
   */
  
  public void deleteContainerCredentials(
                                     Connection conn, 
                                     String credentialSetName, 
                                     String hostName,
                                     String containerLocation) throws SQLException
  {
    final String SQL = "BEGIN " + 
                       "MGMT_CREDENTIAL." +
                       "delete_container_credentials(?,?,?); END;";

    CallableStatement stmt = null;
    try
    {
      //TODO: TBD add a version that allows non-owners to delete credentials
      // needs to know the EM user and should make the credentials table call directly
      stmt = conn.prepareCall(SQL);
      stmt.setString(1, credentialSetName);
      stmt.setString(2, hostName);
      stmt.setString(3, containerLocation);
      
      stmt.execute();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    
  }
  
  
  /**
   * <code>deleteEnterpriseCredentials</code> used to delete the specified
   * credentials associated with the target type and credential set.
   * 
   * @param conn - the repository connection
   * @param credentialSetName
   * @param targetType
   * @throws SQLException
   */
  public void deleteEnterpriseCredentials(Connection conn, String credentialSetName, String targetType) throws SQLException
  {
    //TODO: TBD add a version that allows non-owners to delete credentials
    // needs to know the EM user and should make the credentials table call directly
    
    final String SQL = "BEGIN " + 
                       "MGMT_CREDENTIAL." + 
                       "delete_enterprise_credentials(?,?); END;";

    CallableStatement stmt = null;
    try
    {
      stmt = conn.prepareCall(SQL);
      stmt.setString(1, credentialSetName);
      stmt.setString(2, targetType);
      
      stmt.execute();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }  
  }

  /**
   * <code>changeCredential</code> used to change a specific credential set
   * column
   * 
   * @param conn - the repository connection
   * @param targetName - the target name
   * @param targetType - the target type
   * @param credType - the credential type (user)
   * @param keyColumns - the key column names
   * @param nonKeyColumns - the non-key column names
   * @param oldValues - the old values for each of the columns
   * @param systemOnly - true if only global credentials are to be changed
   * @throws SQLException
   */
  public void changeCredential(
                                Connection conn, 
                                String targetName, 
                                String targetType,
                                String credType,
                                String[] keyColumns,
                                String[] nonKeyColumns,
                                String[] oldValues,
                                boolean systemOnly) throws SQLException
  {
    //TODO: TBD Deferred for now
  }

  
  //
  // utility methods for nls cred handling
  //
  
  /**
   * <code>getLocalizedMessage</code> gets a localized NLS string.
   * 
   * @param request - the servlet request
   * @param targetType - the target type (perhaps plug-in)
   * @param nlsID - the name of the NLSID key
   * @param defaultValue - a default value for the NLS ID (may be null)
   * @return the string that corresponds to the NLSID key
   */
  public String getLocalizedMessage(
                                    HttpServletRequest request, 
                                    String targetType, 
                                    String nlsID, 
                                    String defaultValue)
  {
    return getLocalizedMessage(request, targetType, null, nlsID, defaultValue);
  }

  /**
   * <code>getLocalizedMessage</code> gets a localized NLS string.
   * 
   * @param request - the servlet request
   * @param targetType - the target type (perhaps plug-in)
   * @param wrapperTargetType- target type consulted when the NLSID is not
   *                           found for <code>targetType</code>
   * @param nlsID - the name of the NLSID key
   * @param defaultValue - a default value for the NLS ID (may be null)
   * @return the string that corresponds to the NLSID key, the defaultValue 
   * if the NLSID was not found.
   */
  public String getLocalizedMessage(HttpServletRequest request, String targetType, 
      String wrapperTargetType, String nlsID, String defaultValue)
  {
    // This sentinel separates "label not found" from a real label, so the wrapper target type is
    // consulted only when the first lookup found nothing.
    final String DUMMY_DEFAULT_VALUE = "DUMMY_DEFAULT_VALUE";
    
    if (m_log.isDebugEnabled()) {      
      m_log.debug("targetType $" + targetType + "$ wrapperTargetType $" + wrapperTargetType + "$ nlsID $" + nlsID+ "$ defaultValue $" + defaultValue + "$");
    }
    
    if (nlsID == null)
      return defaultValue;
    
    ResourceBundle bundle = null;
    
    // These four IDs are looked up first in the PrefCredsMsg bundle. A missing key falls through
    // to the target-type lookup below.
    if (nlsID.equals("CREDS_HOST_USER")
        ||nlsID.equals("CREDS_HOST_PASSWORD")
        ||nlsID.equals("PDP_COLUMN_RUNAS")
        ||nlsID.equals("PDP_COLUMN_PROFILE") 
        )
    {
      try
      {
        bundle = NLSUtil.getBundle(PrefCredsMsg.class.getName(), request);
        return bundle.getString(nlsID);
      }
      catch (MissingResourceException e) 
      {
        // fall to delegation in method
      }
    }

    
    // These two IDs, with the spelling exactly as written, are always resolved against the host
    // target type, whatever targetType was passed.
    if (nlsID.equals("CREDS_HOST_USERNAME") || nlsID.equals("CREDS_HOST_Password"))
      targetType = "host";
      
    String nlsMsg = TargetMetricUtil.getLocalizedLabel(request, targetType, DUMMY_DEFAULT_VALUE, nlsID);
    
    if (m_log.isDebugEnabled()) {
      m_log.debug("nlsMsg from first call $" + nlsMsg + "$" );
    }

    if (wrapperTargetType != null && nlsMsg != null && DUMMY_DEFAULT_VALUE.equals(nlsMsg)) {
      // The wrapper lookup uses the caller's default directly, so its result may already be
      // defaultValue.
      nlsMsg = TargetMetricUtil.getLocalizedLabel(request, wrapperTargetType, defaultValue, nlsID);
      if (m_log.isDebugEnabled()) {
        m_log.debug("nlsMsg from Wrapper call $" + nlsMsg + "$" );
      }
    }   
    
    if (m_log.isDebugEnabled()) {
      m_log.debug("Before returning nlsMsg  $" + nlsMsg + "$" + " defaultValue $" + defaultValue );
    }

    // An empty, missing or sentinel label all fall back to defaultValue.
    if (nlsMsg == null || "".equals(nlsMsg) || DUMMY_DEFAULT_VALUE.equals(nlsMsg))
      return defaultValue;
    else
      return nlsMsg;
  }
  
  
  /**
   * <code>getPDPsOnHost</code> gets the PDPs present on a host
   * @param conn
   * @param emdUrl
   * @return Array of PDPs on a specific host, or null if there are none
   * @throws SQLException
   */
  public String[] getPDPsOnHost(Connection conn, String emdUrl) throws SQLException
  {
    final String SQL = "SELECT DISTINCT pdp_type " +
                       "FROM MGMT_PDP_HOST_SETTING p, MGMT_TARGETS t " +
                       "WHERE  t.emd_url = ? " +
                       "AND    t.target_type = 'host' " +
                       "AND    t.target_guid = p.target_guid ";
       
    
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try 
    {
      stmt = conn.prepareStatement(SQL);
      
      stmt.setString(1, emdUrl);  
      
      rs = stmt.executeQuery();
      
      List<String> pdps = new ArrayList<String>();
      
      while (rs.next()) 
      {
        pdps.add(rs.getString(1));
      }
      
      // Returns null instead of an empty array when the host has no PDP settings; isPDPOnHost
      // relies on this.
      if (pdps.size() == 0)
        return null;
      
      return pdps.toArray(new String[0]);

    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }    
    
  }

  /**
   * <code>isPDPOnHost</code> Checks whether a PDP is present on the host
   * or not
   * @param conn
   * @param emdUrl
   * @param pdpType
   * @return true if the PDP is present on the remote host, otherwise false
   * @throws SQLException
   */
  public boolean isPDPOnHost(Connection conn, String emdUrl, String pdpType) throws SQLException
  {
    // A null pdpType means no PDP is required, so any host qualifies.
    if (pdpType == null)
      return true;
    
    String[] pdps = getPDPsOnHost(conn, emdUrl);
    
    if (pdps == null)
      return false;
    
    for (String pdp : pdps)
    {
      if (pdpType.equals(pdp))
        return true;
    }   
    
    return false;
  }
  
  
  /**
   * <code>registerCredentialBundle</code> used to register credential bundle
   * 
   * @param conn - the repository connection
   * @param credBundleName - the credential bundle Name
   * @param credBundleDesc - the credential bundle Description
   * @throws SQLException
   */
  public static void registerCredentialBundle(Connection conn, String credBundleName, String credBundleDesc) throws SQLException
  {
    String sql = "begin " + "mgmt_credential." +  
                 "register_credential_bundle(?,?); end;";
    
    OracleCallableStatement stmt = null;
    try
    {
      stmt = (OracleCallableStatement) conn.prepareCall (sql);
      
      int paramIndex = 1;
      stmt.setString (paramIndex, credBundleName);
      paramIndex++;
      stmt.setString (paramIndex, credBundleDesc);
      stmt.execute();    
    }
    catch (SQLException e) 
    {
      // The exception is logged only at debug level and then rethrown unchanged.
      if (m_log.isDebugEnabled()) {
        m_log.debug("caught SQLException " + e.toString(),e);
      }
      throw e;
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }
  
  /**
   * <code>deleteCredentialBundle</code> used to delete credential bundle
   * 
   * @param conn - the repository connection
   * @param credBundleName - the credential bundle Name
   * @throws SQLException
   */
  public static void deleteCredentialBundle(Connection conn, String credBundleName) throws SQLException
  {
    String sql = "begin " + "mgmt_credential." + 
                 "delete_credential_bundle(?); end;";
    
    OracleCallableStatement stmt = null;
    try
    {
      stmt = (OracleCallableStatement) conn.prepareCall (sql);
      
      int paramIndex = 1;
      stmt.setString (paramIndex, credBundleName);
      
      stmt.execute();    
    }
    catch (SQLException e) 
    {
      if (m_log.isDebugEnabled()) {
        m_log.debug("caught SQLException " + e.toString(),e);
      }
      throw e;
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }
  
  
  /**
   * <code>setGlobalCredential</code> used to set  global credential for the specified target, 
   * The credential set name associated with the credentials should be unique across all credentials 
   * of the same target type */
  public static void setGlobalCredential(Connection conn, 
                                         String credBundleName, 
                                         String targetType, 
                                         String targetName,
                                         String credSetName,
                                         CredRecord pCredValues ) throws SQLException
  {
    String sql = "begin " + "mgmt_credential." +  
                 "set_system_credential(?,?,?,?,?); end;";
    
    OracleCallableStatement  stmt = null;
    
    try {
      stmt = (OracleCallableStatement)conn.prepareCall(sql);

      int paramIndex = 1;
      stmt.setString(paramIndex, credBundleName);
      paramIndex++;
      stmt.setString(paramIndex, targetType);
      paramIndex++;
      stmt.setString(paramIndex, targetName);
      paramIndex++;
      stmt.setString(paramIndex, credSetName);
      paramIndex++;
      // The credential values are bound as a struct of CredRecord's type at the fifth position.
      CredRecord.bind(conn, stmt, paramIndex, CredRecord.getType(), pCredValues);
      stmt.execute();

    } catch (SQLException e) {
      if (m_log.isDebugEnabled()) {
        m_log.debug("caught SQLException " + e.toString(),e);
      }
      throw e;
    } finally {
      JDBCUtil.close(stmt);
    }
  }
  
  
  /**
   * <code>setMyCredential</code> used to set my credential for the specified target, 
   */
  public static void setMyCredential(Connection conn, 
                                      String credBundleName, 
                                      String targetType, 
                                      String targetName,
                                      String credSetName,
                                      CredRecord pCredValues ) throws SQLException
  {
    String sql = "begin " + "mgmt_credential." +  
                 "set_my_credential(?,?,?,?,?); end;";
    
    OracleCallableStatement  stmt = null;
    
    try {
      stmt = (OracleCallableStatement)conn.prepareCall(sql);

      int paramIndex = 1;
      stmt.setString(paramIndex, credBundleName);
      paramIndex++;
      stmt.setString(paramIndex, targetType);
      paramIndex++;
      stmt.setString(paramIndex, targetName);
      paramIndex++;
      stmt.setString(paramIndex, credSetName);
      paramIndex++;
      CredRecord.bind(conn, stmt, paramIndex, CredRecord.getType(), pCredValues);
      stmt.execute();

    } catch (SQLException e) {
      if (m_log.isDebugEnabled()) {
        m_log.debug("caught SQLException " + e.toString(),e);
      }
      throw e;
    } finally {
      JDBCUtil.close(stmt);
    }
  }
  
  /**
   * <code>getGlobalCredentials</code>used to retrieve Global credentials
   * 
   * @param conn - the repository connection
   * @param credBundleName - the credential bundle name
   * @param targetType - the target type
   * @param targetName - the target name
   * @param credSetName - the credential set name
   * @return the credential record, or null if none was found
   * @throws SQLException
   */
  public static CredRecord getGlobalCredentials(Connection conn, 
                                                String credBundleName, 
                                                String targetType, 
                                                String targetName,
                                                String credSetName) throws SQLException
  {
    String sql = "begin ? := " + "mgmt_credential." +  
                 "get_system_credential(?,?,?,?); end;";
    
    OracleCallableStatement  stmt = null;
    ResultSet rs = null;
    
    String user_name = null ;
    String credentialSetName = null;
    
    try {
      stmt = (OracleCallableStatement)conn.prepareCall(sql);

      // register out parameter
      int paramIndex = 1;
      stmt.registerOutParameter(paramIndex,Types.STRUCT, CredRecord.getType());
      paramIndex++;
      stmt.setString(paramIndex, credBundleName);
      paramIndex++;
      stmt.setString(paramIndex, targetType);
      paramIndex++;
      stmt.setString(paramIndex, targetName);
      paramIndex++;
      stmt.setString(paramIndex, credSetName);
      
      rs = stmt.executeQuery();
      
      STRUCT struct = stmt.getSTRUCT(1);
      
      if (struct == null){
        return null;
      }

      // Unlike the target and container getters, only attributes 0 to 2 (user name, set name and
      // column values) are read, so the result carries no PDP values.
      CredRowRecord[][] rows = new CredRowRecord[1][];      

      //note: using NAMED repos function , EM Pdp data and EM user values will not be provided.
      user_name =  (String)struct.getAttributes()[0];
      credentialSetName = (String)struct.getAttributes()[1];
      rows[0] = CredRowRecord.fromARRAY((ARRAY)struct.getAttributes()[2]);

        
      return  new CredRecord(user_name, credentialSetName, rows[0]);  
      
    }
    catch (SQLException e) 
    {
      if (m_log.isDebugEnabled()) {
        m_log.debug("caught SQLException " + e.toString(),e);
      }
      throw e;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    
  }
  
  
  /**
   * <code>getMyCredentials</code>used to retrieve my credentials 
   * @param conn - the repository connection
   * @param credBundleName - the credential bundle name
   * @param targetType - the target type
   * @param targetName - the target name
   * @param credSetName - the credential set name
   * @return the credential record, or null if none was found
   * @throws SQLException
   */
  public static CredRecord getMyCredentials(Connection conn, 
                                                String credBundleName, 
                                                String targetType, 
                                                String targetName,
                                                String credSetName) throws SQLException
  {
    String sql = "begin ? := " + "mgmt_credential." +   
                 "get_my_credential(?,?,?,?); end;";
    
    OracleCallableStatement  stmt = null;
    ResultSet rs = null;
    
    String user_name = null ;
    String credentialSetName = null;
    
    try 
    {
      stmt = (OracleCallableStatement)conn.prepareCall(sql);

      // register out parameter
      int paramIndex = 1;
      stmt.registerOutParameter(paramIndex,Types.STRUCT, CredRecord.getType());
      paramIndex++;
      stmt.setString(paramIndex, credBundleName);
      paramIndex++;
      stmt.setString(paramIndex, targetType);
      paramIndex++;
      stmt.setString(paramIndex, targetName);
      paramIndex++;
      stmt.setString(paramIndex, credSetName);
      
      rs = stmt.executeQuery();
      
      STRUCT struct = stmt.getSTRUCT(1);
      
      if (struct == null){
        return null;
      }

      // As in getGlobalCredentials, PDP data is not read from attribute 3.
      CredRowRecord[][] rows = new CredRowRecord[1][];      
      //note: using NAMED repos function, EM Pdp data and EM user values will not be provided.
      user_name =  (String)struct.getAttributes()[0];
      credentialSetName = (String)struct.getAttributes()[1];
      rows[0] = CredRowRecord.fromARRAY((ARRAY)struct.getAttributes()[2]);

        
      return  new CredRecord(user_name, credentialSetName, rows[0]);  
    }
    catch (SQLException e) 
    {
      if (m_log.isDebugEnabled()) {
        m_log.debug("caught SQLException " + e.toString(),e);
      }
      throw e;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }
  
  
  
  
  /**
   * <code>deleteSystemCredential</code> used to delete a global credential
   * for the specified target, and the credential set.
   * @param conn - the repository connection
   * @param credBundleName - the credential bundle name
   * @param targetType - the target type
   * @param targetName - the target name
   * @param credSetName - the credential set name
   * @throws SQLException
   */
  public static void deleteSystemCredential(Connection conn, 
                                            String credBundleName, 
                                            String targetType, 
                                            String targetName,
                                            String credSetName) throws SQLException
  {
    String sql = "begin " + "mgmt_credential." +  
                 "delete_system_credential(?,?,?,?); end;";

    OracleCallableStatement  stmt = null;
    
    try 
    {
      stmt = (OracleCallableStatement)conn.prepareCall(sql);
      
      int paramIndex = 1;
      stmt.setString (paramIndex, credBundleName);
      paramIndex++;
      stmt.setString (paramIndex, targetType);
      paramIndex++;
      stmt.setString (paramIndex, targetName);
      paramIndex++;
      stmt.setString (paramIndex, credSetName);
      stmt.execute();    
    }
    catch (SQLException e) 
    {
      if (m_log.isDebugEnabled()) {
        m_log.debug("caught SQLException " + e.toString(),e);
      }
      throw e;
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }
  
  
  /**
   * <code>deleteMyCredential</code> used to delete my credential
   * for the specified target, and the credential set.
   * @param conn - the repository connection
   * @param credBundleName - the credential bundle name
   * @param targetType - the target type
   * @param targetName - the target name
   * @param credSetName - the credential set name
   * @throws SQLException
   */
  public static void deleteMyCredential(Connection conn, 
                                            String credBundleName, 
                                            String targetType, 
                                            String targetName,
                                            String credSetName) throws SQLException
  {
    String sql = "begin " + "mgmt_credential." +  
                 "delete_my_credential(?,?,?,?); end;";
 
    OracleCallableStatement  stmt = null;
    
    try 
    {
      stmt = (OracleCallableStatement)conn.prepareCall(sql);
      
      int paramIndex = 1;
      stmt.setString (paramIndex, credBundleName);
      paramIndex++;
      stmt.setString (paramIndex, targetType);
      paramIndex++;
      stmt.setString (paramIndex, targetName);
      paramIndex++;
      stmt.setString (paramIndex, credSetName);
      stmt.execute();    
    }
    catch (SQLException e) 
    {
      if (m_log.isDebugEnabled()) {
        m_log.debug("caught SQLException " + e.toString(),e);
      }
      throw e;
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }
  
  /**
   * Returns true if product supports privilege delegation feature for PDP.
   * @return true if product supports privilege delegation feature for PDP 
   * otherwise false.
   */
  public final boolean isPdpSupportEnabledForProduct()
  {
    return this.m_isPdpEnabledProduct;
  }
  
  /**
   * Returns the string after appending the compound pdpdata string to <code>hostUserName</code>
   * @param hostUserName User name
   * @param pdpValues Privilege delegation values specified by the user.
   * @return plain EM user if <code>pdpValues</code> is not specified.
   * @throws CredException
   */
  public String getUserNameWithPdp(String hostUserName,CredRowRecord[] pdpValues) throws CredException
  {
    // A null user name is rejected, but an empty one is not.
    if (hostUserName == null)
    {
      throw new CredException("Invalid user.");
    }
    if (pdpValues == null || pdpValues.length == 0)
    {
      return hostUserName;
    }
    
    // The compound form is user name, '$', PDP data. For example, "admin" with (PDP, P1) and
    // (RUNAS, svc) gives "admin$PDP=P1:RUNAS=svc"; the order of the non-PDP pairs follows
    // getPdpData.
    return hostUserName + "$" + getPdpData(pdpValues);
  }
  
  /**
   * Returns the EM user name or null if there is no user name.
   * @param userNameWithPdp Username value with compound strings indicating other information.
   * @return null or valid user name
   * @throws CredException
   */
  public String getPlainUserName(String userNameWithPdp) throws CredException 
  {
    String val = GetPlainUserName.getPlainUserName(userNameWithPdp);
    // An empty plain name is reported as null.
    return "".equals(val) ? null : val;    
  }
  
  
  /**
   * Function that retrieves PDP Values from the compound string.
   * @param userNameWithPdp The compound string containing pdp values
   * @return CredRowRecord[] The array containing valid pdp values.
   */
  public CredRowRecord[] extractPdpValuesFromUserName(String userNameWithPdp) throws CredException 
  {
    // A blank input is treated as null, so the method returns null.
    if (userNameWithPdp == null || "".equals(userNameWithPdp.trim()))
    {
      userNameWithPdp = null;
    }
    String val = null;
    if (userNameWithPdp != null && userNameWithPdp.indexOf("$") > -1)
    {
      // Everything after the first '$' is taken as PDP data, so a user name part must not contain
      // '$'. For example, "admin$PDP=P1:RUNAS=svc" yields "PDP=P1:RUNAS=svc". Without a '$' the
      // result is null.
      val = userNameWithPdp.substring(userNameWithPdp.indexOf("$") + 1);
    }      
    return getPdpValues(val);
    
  }

  
}
