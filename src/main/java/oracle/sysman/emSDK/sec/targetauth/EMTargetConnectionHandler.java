package oracle.sysman.emSDK.sec.targetauth;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.creds.CredRecord;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.TargetCredRecord;
import oracle.sysman.emSDK.pagemodel.ContextObject;
import oracle.sysman.emSDK.pagemodel.EMContext;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emdrep.repoless.RepolessTargetManager;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Target implementers will subclass from the EMTargetConnectionHandler class for handling all target authentication requests.
 * 
 */
public abstract class EMTargetConnectionHandler
{
  /********************************************************************************[STATIC]*/
  public static final String USERNAME = "USERNAME";
  /**
   * The row names USERNAME and PASSWORD label the two rows that getCredentials builds.
   */
  public static final String PASSWORD = "PASSWORD";
  
  //Suffix of URIs and view ids that are always treated as supported
  public static final String decommOMS = "decommissionedOMS";
  
  public static final String m_SpecialTargetName = "m_SpecialTargetName123_#!Imporssible345987";


  /********************************************************************************[SLOTS]*/
  private EMTargetAuthConfigInfo m_targetAuthConfigInfo = null;

  /********************************************************************************[LOGGER]*/
  private final static Log4jLogger m_log = Log4jLogger.getLogger(EMTargetConnectionHandler.class);

  /********************************************************************************[INIT]*/
  /**
   * Initializes an EMTargetConnectionHandler. There's no need for subclasses to override this method.
   * 
   * @param p_targetAuthConfigInfo {@link EMTargetAuthConfigInfo} instance corresponding to this connection
   */
  public void init(EMTargetAuthConfigInfo p_targetAuthConfigInfo)
  {
    // This must be called before isURLSupportedByTarget, isViewIdSupportedByTarget or getHomePage,
    // because each of them dereferences this configuration.
    m_targetAuthConfigInfo = p_targetAuthConfigInfo;
  }

  public EMTargetAuthConfigInfo getTargetAuthConfigInfo()
  {
    return m_targetAuthConfigInfo;
  }

  /********************************************************************************[API/ABSTRACT]*/
  /**
   * <p>
   * An EMTargetConnection should be obtained from target by the target implementer. The task of providing and instantiating the connection may be handled in the implementation by classes belonging to an abstraction layer such as a database connectivity layer or authentication layer.
   * </p>
   * 
   * @param p_targetInfo {@link EMTargetInfo} object to access database target information
   * @param p_targetCredentials {@link CredRecord} credentials to use for authentication
   * @param p_targetProperties <tt>Map</tt> containing miscellaneous properties specific to this connection
   * @exception Exception <tt>Exception</tt> thrown by target implementations
   * @return The EMTargetConnection that wraps and encapsulates the handle to the actual connection at the target end
   */
  public abstract EMTargetConnection authenticate(final EMTargetInfo p_targetInfo, final CredRecord p_targetCredentials, final Map p_targetProperties) throws Exception;
  
  public abstract EMTargetConnection authenticate(EMTargetInfo targetInfo, final byte[] targetCredentials, final Map targetProperties) throws Exception;

  /********************************************************************************[API/CONCRETE]*/

  /**
   * Indicates whether the target supports SSO for the given target. The default implementation returns <code>false</code>; subclasses may override this.
   * 
   * @param p_targetInfo {@link EMTargetInfo} object to access target information
   * @return <code>boolean</code> <code>true</code> if the target supports SSO for the requested operation, else <code>false</code>
   */
  public boolean isSSOSupported(final EMTargetInfo p_targetInfo)
  {
    return false;
  }


  /**
   * This method is used to determine if the Target supports EM enterprise user authentication. The default implementation returns <code>false</code>; subclasses may override this.
   * 
   * @param p_targetInfo {@link EMTargetInfo} object to access target information
   * @return <code>boolean</code> <code>true</code> if the target's {@link #authenticate(EMTargetInfo, CredRecord, Map)} method supports enterprise user login, else <code>false</code>
   */
  public boolean isEnterpriseUserSupported(final EMTargetInfo p_targetInfo)
  {
    return false;
  }

  /**
   * This method is used to determine whether authentication is needed for this target type.
   * 
   * @param p_request The current link {@link HttpServletRequest} object
   * @return <code>true</code> in the default implementation
   * 
   * @see #isAuthenticationRequired(String, EMContext)
   */
  public boolean isAuthenticationRequired(HttpServletRequest p_request)
  {
    // Default method, just return true for now TODO: Figure out a better way to do this that allow non
    // URL based matching
    return true;
  }

  /**
   * The default implementation requires authentication for every view id.
   */
  public boolean isAuthenticationRequired(final String viewId, final EMContext emcontext)
  {
    // Default method, just return true for now TODO: Figure out a better way to do this that allow non
    // URL based matching
    return true;
  }

  /**
   * <p>
   * Obtains target credentials from the HttpServletRequest, using the username and password parameter names from the target authentication configuration.
   * </p>
   * 
   * @param p_request The current link {@link HttpServletRequest} object
   * @param targetAuthConfigInfo {@link EMTargetAuthConfigInfo} object to access target authentication configuration
   * @param p_targetInfo {@link EMTargetInfo} object to access target information
   * @exception Exception if the username or password parameter is missing from the request
   * @return {@link CredRecord} EM credential record
   */
  public CredRecord getCredentials(final HttpServletRequest p_request, final EMTargetAuthConfigInfo targetAuthConfigInfo, final EMTargetInfo p_targetInfo) throws Exception
  {
    // The request parameter names come from the target auth configuration, not from the USERNAME
    // and PASSWORD constants.
    String username_att   = targetAuthConfigInfo.getUsernameAtt();
    String password_att   = targetAuthConfigInfo.getPasswordAtt();
    
    String username = p_request.getParameter(username_att);
    // Only an absent parameter is rejected. An empty string is accepted.
    if (username == null)
      throw new Exception("Invalid target login configuration.");
    
    String password = p_request.getParameter(password_att);
    if (password == null)
      throw new Exception("Invalid target login configuration.");
    
    // The record is owned by the EM user of the session and has an empty set name.
    String emuser   = LoginUtil.getUserName(p_request.getSession());
    String setname  = "";
    CredRowRecord[]  credRowRecord = new CredRowRecord[2];
    credRowRecord[0] = new CredRowRecord(USERNAME,username);
    credRowRecord[1] = new CredRowRecord(PASSWORD,password);
    CredRecord credRecord = new CredRecord(emuser,setname,credRowRecord);
    return credRecord;
  }

  /**
   * Checks if save credentials option is passed in the Http servlet request. The default implementation returns <tt>false</tt>.
   * 
   * @param p_request The current link {@link HttpServletRequest} object
   * @param p_targetAuthConfigInfo {@link EMTargetAuthConfigInfo} object to access target authentication configuration
   * @return <tt>true</tt> if client opted to save credentials; <tt>false</tt> otherwise
   */
  public boolean isSaveCredentialsSelected(final HttpServletRequest p_request, final EMTargetAuthConfigInfo p_targetAuthConfigInfo)
  {
    return false;
  }

  /**
   * <p>
   * Obtains the <tt>{@link EMTargetInfo}</tt> object for the request Http servlet request. This is usually implemented to determine the target name and target type for the current request in order for the EM Platform to determine the customized login page look and feel for the target.
   * </p>
   * 
   * @param p_request The current link {@link HttpServletRequest} object
   * @return {@link EMTargetInfo} the EM target object, or <code>null</code> if the target cannot be determined
   */
  public EMTargetInfo getTargetInfo(final HttpServletRequest p_request)
  {
    // A missing "type" or "target" parameter becomes "" so the length checks below need no null
    // test.
    String targetType = p_request.getParameter("type");
    if (targetType == null) targetType = "";
    String targetName = p_request.getParameter("target");
    if (targetName == null) targetName = "";
    if (m_log.isDebugEnabled()) m_log.debug("targettype=" + targetType);
    if (targetType.length() == 0)
    {
      // If it is another recognized parameter, we could get the TargetType here
    }
    // If either value is missing, both are replaced from the page context. For example, target=db1
    // without a type discards db1.
    if (targetName.length() == 0 || targetType.length() == 0)
    {
      // Fall back to the target of the current page context
      EMContext emcontext = EMContext.getCurrentEMContext();
      ContextObject contextObject = emcontext.getPageContext();
      targetType = contextObject.getType();
      targetName = contextObject.getName();
      // Just to be safe...
      if (targetType == null) targetType = "";
      if (targetName == null) targetName = "";
    }
    // Null is returned only if the page context also lacks a name or type.
    if (targetName.length() == 0 || targetType.length() == 0)
    {
      return null;
    } else
    {
      // Single target mode resolves the target without a JDBC connection.
      if (isSingleTargetMode())
      {
        return getTargetInfoForSingleTargetMode(targetName, targetType);
      } else
      {
        Connection connection = null;
        try
        {
          // A connection failure is only logged. The lookup still runs, with a null connection.
          connection = this.getConnection(p_request);
        } catch (Exception e)
        {
          m_log.error(e);
        }
        EMTargetInfo targetInfo = EMTargetInfoHelper.getTargetInfo(targetName, targetType, connection);
        return targetInfo;
      }
    }
  }

  /**
   * Obtains a JDBC connection for the request from the ConnectionService.
   * Subclasses may override this.
   * 
   * @param request The current link {@link HttpServletRequest} object
   * @return JDBC Connection
   */
  protected Connection getConnection(HttpServletRequest request) throws Exception
  {
    // The ConnectionService is looked up in the servlet context by its class name.
    ServletContext ctxt = request.getSession().getServletContext();
    ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(ctxt, ConnectionService.class.getName());
    Connection c = connSrv.getConnection(request);
    return c;
  }
  
  
  /**
   * <p>
   * Obtains the parameters that have been encoded into the HTTP servlet request.
   * </p>
   * 
   * @param request The current link {@link HttpServletRequest} object
   * @return The parameters
   */
  public static HashMap getUIXParams(HttpServletRequest request)
  {
    HashMap<String, String> map = new HashMap<>();
    String pathInfo = request.getPathInfo();
    if (m_log.isDebugEnabled()) m_log.debug("pathinfo=" + pathInfo);
    if (pathInfo == null)
      return map;
    // The order matters. "$|" becomes "/" before splitting on "$", and "*_" becomes "_" before
    // "_20" becomes a space, so "*_20" also ends as a space. For example,
    // "/p$target=db*_1$type=a_20b" becomes "/p$target=db_1$type=a b".
    pathInfo = pathInfo.replace("$|", "/");
    pathInfo = pathInfo.replace("*_", "_");
    pathInfo = pathInfo.replace("_20", " ");
    if (m_log.isDebugEnabled()) m_log.debug("pathinfo=" + pathInfo);
    if (pathInfo == null)
      return map;
    StringTokenizer st = new StringTokenizer(pathInfo, "$");
    // The first token is not a parameter
    if (st.hasMoreTokens())
    {
      // The first token is the path before the first "$", which is not a parameter.
      st.nextToken();
    }
    while (st.hasMoreTokens())
    {
      String s = st.nextToken();
      // Empty tokens between adjacent "$" are skipped. A token without a value maps its key to
      // an empty string, a value is cut at its first "=", and a repeated key keeps its last value.
      StringTokenizer st1 = new StringTokenizer(s, "=");
      if (!st1.hasMoreTokens())
        continue;
      String k = st1.nextToken();
      String v = st1.hasMoreTokens() ? st1.nextToken() : "";
      map.put(k, v);
    }
    return map;
  }


  /**
   * <p>
   * Obtains a set of preferred credentials pulled from persistent store for the current request.
   * </p>
   * <p>
   * If login credentials are not available in persistent store for the target, null should be returned. The default implementation returns null.
   * </p>
   * 
   * @param p_request The current link {@link HttpServletRequest} object
   * @param p_targetInfo {@link EMTargetInfo} target information
   * @return The credentials from persistent store
   */
  public CredRecord getPreferredCredentials(final HttpServletRequest p_request, final EMTargetInfo p_targetInfo)
  {
    return null;
  }

  /**
   * Indicates if <code>p_request</code> is a supported URI type for the underlying target. This is the first level validation of a URL - the
   * returned <code>boolean</code> value indicates if the decoded request URI starts with one of the configured URLs - more fine grained authentication can also be delegated to {@link #authenticate(EMTargetInfo, CredRecord, Map)} by the implementor
   * 
   * @param p_request The current link {@link HttpServletRequest} object
   * @return <tt>true</tt> if the underlying target supports the Http servlet request resource, else <tt>false</tt>
   */
  public final boolean isURLSupportedByTarget(final HttpServletRequest p_request)
  {
    if (m_log.isDebugEnabled())
    {
    }
    String uri = p_request.getRequestURI();
    // Now decode based on the encoding for the page
    String enc = p_request.getCharacterEncoding();    
    // The URI is decoded with the request's own character encoding before it is matched.
    String decodedUri = URLUtil.decode(uri,enc);
    if (m_log.isDebugEnabled())
    {
      m_log.debug("Request uses encoding="+enc);
      m_log.debug("Original URI="+uri);
      m_log.debug("Decoded URI="+decodedUri);
    }
    
    // A URI that cannot be decoded is reported as not supported.
    if (decodedUri == null)
      return false;
    
    // Decommissioned OMS URIs are always supported
    if (decodedUri.endsWith(decommOMS)) 
      return true; 
    // This is a plain prefix match, not a regex, and the first match wins. For example,
    // "/em/console/database" matches both "/em/console/database/instance" and
    // "/em/console/databaseX".
    Enumeration e = m_targetAuthConfigInfo.getUrlList();
    while (e.hasMoreElements())
    {
      String t_uri = (String) e.nextElement();
      if (m_log.isDebugEnabled())
      {
        m_log.debug("uri=" + decodedUri);
        m_log.debug("list=" + t_uri);
      }
      boolean x = decodedUri.startsWith(t_uri);
      if (m_log.isDebugEnabled()) m_log.debug("regex=" + t_uri + " str=" + decodedUri + " result=" + x);
      if (x)
        return x;
    }
    return false;
  }

    /**
   * Indicates if <code>viewId</code> is supported by the underlying target, i.e. it starts with one of the configured URLs.
   * 
   * @param viewId ViewID of the current Request
   * @return <tt>true</tt> if the underlying target supports the view, else <tt>false</tt>
   */
  public final boolean isViewIdSupportedByTarget(final String viewId)
  {
    // The view id is matched as given, without URI decoding, but follows the same suffix and
    // prefix rules as isURLSupportedByTarget.
    if (viewId.endsWith(decommOMS)) 
      return true; 
    Enumeration e = m_targetAuthConfigInfo.getUrlList();
    while (e.hasMoreElements())
    {
      String t_uri = (String) e.nextElement();
      boolean x = viewId.startsWith(t_uri);
      if (x)
        return x;
    }
    return false;
  }

  /**
   * <p>
   * Obtains the EM application link that this target sends the user back to.
   * </p>
   * 
   * @param p_targetInfo {@link EMTargetInfo} target information
   * @return The home page for the EM authenticator target
   */
  public String getHomePage(final EMTargetInfo p_targetInfo)
  {
    // Example: home page "/em/home", name "db1" and type "t1" give "/em/home?target=db1&type=t1".
    // The values are URL-encoded.
    StringBuffer sb = new StringBuffer(256);
    sb.append(m_targetAuthConfigInfo.getHomePage());
    sb.append("?");
    sb.append("target=" + URLUtil.encode(p_targetInfo.getTargetName()));
    sb.append("&");
    sb.append("type=" + URLUtil.encode(p_targetInfo.getTargetType()));
    return sb.toString();
  }

  /**
   * <p>
   * Subclasses should use this to persist credentials.
   * </p>
   * 
   * @param p_targetInfo {@link EMTargetInfo} target information
   * @param p_credentialRecord {@link CredRecord} Credential record object
   * @param p_connection <tt>Connection</tt> base connection
   * @exception SQLException if the credentials cannot be saved
   */
  public void saveCredentials(final EMTargetInfo p_targetInfo, final CredRecord p_credentialRecord, final Connection p_connection) throws SQLException
  {
    // Only the set name is logged, not the credential values.
    if (m_log.isDebugEnabled()) m_log.debug("In saveCreds: credSetName=" + p_credentialRecord.getSetName());
    // txnDone becomes true only after the commit. Any earlier failure, including a runtime
    // exception, triggers the rollback in finally.
    boolean txnDone = false;
    try
    {
      CredentialManager credsManager = CredentialManager.getInstance();
      TargetCredRecord[] targetCreds = new TargetCredRecord[1];
      targetCreds[0] = new TargetCredRecord(p_targetInfo.getSecureTargetName(), p_targetInfo.getSecureTargetType(), p_credentialRecord.getUserName(), p_credentialRecord.getSetName(), p_credentialRecord
          .getValues());
      // The commit is issued here on the caller's connection, so the caller's pending work on it
      // is committed too.
      credsManager.setTargetCredentials(p_connection, targetCreds);
      p_connection.commit();
      txnDone = true;
    } catch (SQLException e)
    {
      // SQL errors are logged and rethrown after the rollback in finally. Other exceptions
      // propagate unlogged.
      m_log.error("Error saving credentials", e);
      throw e;
    } finally
    {
      if (!txnDone)
      {
        JDBCUtil.forceTransactionRollback(p_connection);
      }
    }
  }
  
  /**
   * <P>
   * There are two running modes in EM.
   * </P>
   * <P>
   * The multiple-tenant mode will have many targets instances registered in EM. So it has a managment repository and manager-related targets (management service and management agent).
   * </P>
   * <P>
   * The single-tenant mode will start only one target instance registered in EM. And it doesn't contain a managment repository so all the related information is retrieved locally. This method is to indicate the current running mode.
   * </P>
   * 
   * @return TRUE is in single-tenant mode. Otherwise FALSE.
   */
  protected boolean isSingleTargetMode()
  {
    RepolessTargetManager manager = RepolessTargetManager.getInstance();
    // Single target mode means exactly one secure target is registered. Zero or several targets
    // give false.
    int number = manager.getNumberOfSecureTargets();
    return number == 1 ? true : false;
  }
  
  /**
   * <P>
   * Inherited objects are supposed to implement this method to figure out the targetInfo according to the given target name and type. It is used under the single-tenant mode.
   * </P>
   * 
   * @param targetName - The target name.
   * @param targetType - The target type.
   */
  public abstract EMTargetInfo getTargetInfoForSingleTargetMode(String targetName, String targetType);
  
  /**
   * <P>
   * Inherited objects are supposed to override this method to figure out the targetInfo according to the given target name and type without a repository. It is used under the single-tenant mode.
   * </P>
   * 
   * <P>
   * The default implementation throws {@link TargetTypeNotSupportedException}, telling directly that the given target type is NOT supported.
   * </P>
   * 
   * @throws TargetTypeNotSupportedException
   */
  public EMTargetInfo getTargetInfoNoRepos(String targetName, String targetType) throws TargetTypeNotSupportedException
  {
    // The default rejects every target type. Subclasses that support the no-repository path must
    // override this.
    throw new TargetTypeNotSupportedException(targetName, targetType);
  }
}
