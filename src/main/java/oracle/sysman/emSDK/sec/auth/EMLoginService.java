/*
 * Authenticates an EM user by a path chosen from the em.authmode property and the user's row in
 * mgmt_created_users, then builds an EMSecurityContext around a filled EMUserInfo. The
 * request-level doEMLogin and doSSOLogin delegate to worker overloads. They then put the resulting
 * context into the session and the calling thread, and in a finally block audit a SUCCESS or
 * FAILURE logon event. Users found in the repository log in through a direct credential check or
 * the EMLoginContext JAAS configuration. Other users go through a target handler or a named login
 * module, and may optionally be bootstrapped into the repository. Every successful path then needs
 * the repository privilege query to flag the user as an EM user.
 */
package oracle.sysman.emSDK.sec.auth;

import java.security.Principal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.jdbc.OracleCallableStatement;
import oracle.security.jps.JpsContext;
import oracle.security.jps.JpsContextFactory;
import oracle.security.jps.JpsException;
import oracle.security.jps.service.idstore.IdentityStoreService;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.creds.CredRecord;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.sec.audit.AuditInitiatorCtx;
import oracle.sysman.emSDK.sec.audit.AuditManager;
import oracle.sysman.emSDK.sec.audit.AuditRecord;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.sec.targetauth.EMTargetInfo;
import oracle.sysman.emSDK.sec.targetauth.EMTargetInfoHelper;
import oracle.sysman.emSDK.sec.targetauth.EMTargetLoginService;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.http.UserAgentUtil;
import oracle.sysman.emdrep.audit.AuditSessionHandler;
import oracle.sysman.eml.sec.auth.AuthUtils;
import oracle.sysman.eml.sec.auth.EMCallbackHandler;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Authenticates EM users (repository, external or SSO) and builds their security context.
 */
public class EMLoginService
{

	public static final String EM_SEED_ROLE         = "em.seed_role";
	public static final String EM_MAP_ROLE          = "em.map_role";
	public static final String EM_AUTH_MODE         = "em.authmode";
	public static final String EM_AUTH_MODE_NO_LOGIN_MODULE  = "no_login_module";
	public static final String EM_AUTH_MODE_REPOS   = "repos_login_module";
	public static final String EM_AUTH_MODE_TARGET_HANDLER = "target-handler";
	public static final String EM_AUTH_MODE_LOGIN_MODULE = "login-module";
	public static final String EM_AUTH_TARGET_HANDLER_TARGET_NAME = "em.auth.targethandler.name";
	public static final String EM_AUTH_TARGET_HANDLER_TARGET_TYPE = "em.auth.targethandler.type";
	public static final String EM_AUTH_BOOT_STRAP_USERS = "em.auth.bootstrap-users"; 
	public static final String EM_AUTH_LOGIN_MODULE_NAME = "em.auth.login-module";
	public static final String EM_AUTH_SSO          = "SSO";

	/**
	 * Values of SYSTEM_USER in mgmt_created_users as returned by getUserType; either one selects
	 * the repository branch of doEMLogin, while -1 (null user, no row or lookup error) selects the
	 * external branches.
	 */
	private static final int EM_REPOS_EM_USER           = 0;
	private static final int EM_REPOS_SYSTEM_USER   = 1;

	public static final String BROWSER_UPSTREAM_COMP_TYPE       = "Browser";
	public static final String EMCLI_UPSTREAM_COMP_TYPE             = "EMCLI";

	public static final String AUTH_MOD = "Authentication";
	public static final String LOGON_EVENT = "Login";
	public static final String USER_OBJ_CLASS = "USER";

	private static final Log4jLogger s_log = Log4jLogger.getLogger(EMLoginService.class);

	/**
	 * Authenticates the user and, if successful, stores the security context
	 * in a fresh session and in the calling thread. The login attempt is audited.
	 * @return a valid EM user
	 * @throws InvalidEMUserException
	 */

	public static EMSecurityContext doEMLogin(HttpServletRequest req, String user, String pwd)
			throws InvalidEMUserException
			{
		// Set only after the context has been stored, so any exception from login or session
		// handling leaves it false and the finally block audits a FAILURE under the typed name.
		boolean success = false;
		try {
			EMSecurityContext sc = EMLoginService.doEMLogin(user, pwd);

			// An existing session is handed to AuthUtils.invalidateOldSession, and the session it
			// returns is the one that receives the context and the inactivity timeout.
			HttpSession session = req.getSession();
			if (session != null) {
				session = AuthUtils.invalidateOldSession(req);
			}
			else {
				session = req.getSession(true);
			}

			session.setAttribute("em.securitycontext", sc);
			EMSecurityContext.setSecurityContext(sc);
			AuthUtils.setMaxInactiveTime(session);
			success = true;
			return sc;
		}
		finally {
			// log the login action
			if (success) {
				setAuditContext(req, "SUCCESS", user);
			}
			else
			{
				setAuditContext(req, "FAILURE", user);	
			}
		}
	}

	/**
	 * Authenticates the user and, if successful, creates a user-info object
	 * and returns a security context for this user.
	 * @return a valid EM user
	 * @throws InvalidEMUserException
	 */

	public static EMSecurityContext doEMLogin(String user, String pwd)
			throws InvalidEMUserException
			{
		// The context wraps userInfo from the start so the target-handler path can use its target
		// login service; userInfo is filled in only after a login succeeds.
		EMUserInfo userInfo        = new EMUserInfo();
		EMSecurityContext securityContext = new EMSecurityContext(userInfo);
		boolean loginDone    = false;
		Subject t_subject            = null;
		String authtype                   = "";
		InvalidEMUserException t_exception = null;
		int userType = -1;
		EMPrincipal m_emPrincipal = null;
		String userName = null;
		// Chooses the branch: 0 or 1 means a repository user, and -1 falls through to whichever
		// external mechanism em.authmode names.
		userType = getUserType(user);
		if (s_log.isDebugEnabled())
			s_log.debug("User:" + user + " type=" + userType);
		if (userType == EM_REPOS_EM_USER || userType == EM_REPOS_SYSTEM_USER) 
		{
			try
			{
				// When em.authmode is no_login_module, the password is checked directly through
				// ConnectionService; any other mode sends a repository user through the
				// EMLoginContext JAAS configuration.
				if (validateUserUsingDirectConnection())
				{
					if (s_log.isDebugEnabled())
						s_log.debug("Authenticating using repository. (No JAAS LoginModule)");
					ConnectionService connectionService = ConnectionService.getInstance();
					// The name returned by the credential check, not the typed one, becomes the
					// principal and the stored user name.
					userName = connectionService.validateEMCredential(user, pwd, null);
					EMPrincipal p = new EMPrincipal(userName);
					t_subject = new Subject();
					t_subject.getPrincipals().add(p);
					authtype = EMLoginService.EM_AUTH_MODE_NO_LOGIN_MODULE;
					loginDone = true;
				}
				else
				{
					if (s_log.isDebugEnabled())
						s_log.debug("Initializing LoginContext");
					LoginContext lc = new LoginContext("EMLoginContext", new EMCallbackHandler(null, user, pwd));
					lc.login();
					t_subject = lc.getSubject();

					// get the user name
					Set emPrincipals = t_subject.getPrincipals(EMPrincipal.class);
					// If the subject carries several EMPrincipals, the last one iterated wins;
					// with none, userName stays null.
					for (Iterator iter = emPrincipals.iterator(); iter.hasNext();) {
						m_emPrincipal = (EMPrincipal)iter.next();
						userName = m_emPrincipal.getName();
					}  
					authtype = EMLoginService.EM_AUTH_MODE_REPOS;
					loginDone = true;
				}
			}
			catch (SQLException e)
			{
				if (s_log.isDebugEnabled())
					s_log.debug("Failed to login using Repository/EMRepoLoginModule", e);
				t_exception = new InvalidEMUserException("Failed to login using repository", e);
			}
			catch (LoginException e)
			{
				if (s_log.isDebugEnabled())
					s_log.debug("Failed to login using Repository/EMRepoLoginModule", e);
				// A login module may throw InvalidEMUserException itself; it is kept as is so its
				// message reaches the caller, while other LoginExceptions are wrapped.
				if (e instanceof InvalidEMUserException)
				{
					t_exception = (InvalidEMUserException)e;
				}
				else
				{
					t_exception = new InvalidEMUserException("Failed to login using repository", e);
				}
			}
		}
		else
		{
			if (!loginDone)
			{
				// For non-repository users the mode checks are exclusive: target-handler first,
				// then login-module. Any other mode, including both repository modes, rejects the
				// user with a wrapped SQLException carrying code 1017.
				if (EMLoginService.isAuthUsingTargetHandlerConfigured()) {
					try {
						if (s_log.isDebugEnabled())
							s_log.debug("Trying to authenticate using target handler");
						t_subject = authenticateUsingTargetHandler(securityContext, user, pwd);
						authtype = EMLoginService.EM_AUTH_MODE_TARGET_HANDLER;
						loginDone = true;
					}
					catch (Exception e)
					{
						if (s_log.isDebugEnabled())
						{
							s_log.debug("Error authenticating using target handler", e);
						}
						t_exception = new InvalidEMUserException("Failed to login using repository", e);
					}
				}
				else if (isAuthUsingLoginModule()) {
					try {
						if (s_log.isDebugEnabled())
							s_log.debug("Trying to authenticate using login module");
						ConfigManager cm = ConfigManager.getInstance();
						// The em.auth.login-module value is used both as the JAAS configuration
						// name and as the JPS context name for the identity store lookup.
						String loginModule = cm.getProperty(EM_AUTH_LOGIN_MODULE_NAME, "");
						if (s_log.isDebugEnabled())
							s_log.debug("Trying to authenticate using login module " + loginModule);
						IdentityStoreService iss = getIdentityStoreService(loginModule);
						LoginContext lc = new LoginContext(loginModule, new EMCallbackHandler(iss, user, pwd));
						lc.login();
						t_subject = lc.getSubject();
						authtype = EMLoginService.EM_AUTH_MODE_LOGIN_MODULE;
						loginDone = true;
					} 
					catch (Exception e)
					{
						if (s_log.isDebugEnabled())
						{
							s_log.debug("Error authenticating using login module", e);

							// The cause is logged as well, so a wrapped module error appears in
							// the debug log.
							Throwable t = e.getCause();
							if (t != null)
							{
								s_log.debug("Error authenticating using login module", t);
							}
						}
						t_exception = new InvalidEMUserException("Failed to login using repository", e);
					}
				}
				else {
					t_exception = new InvalidEMUserException("Invalid user", 
							new SQLException("Invalid User", "Invalid User", 1017));
				}
			}
			if (loginDone)
			{
				// An external login names the user as typed, as its subject does.
				userName = user;
				ConfigManager cm = ConfigManager.getInstance();
				// Bootstrapping runs when em.auth.bootstrap-users is true and happens before
				// privileges are read. This lets an external user with no repository row still
				// pass the EM-user check below; a failure here aborts the login.
				if (cm.getBooleanProperty(EM_AUTH_BOOT_STRAP_USERS, false)
						&&
						!authtype.equals(EMLoginService.EM_AUTH_MODE_REPOS))
				{
					try {
						EMLoginService.createUser(user, pwd, t_subject);
					}
					catch (Exception e)
					{
						if (s_log.isDebugEnabled())
						{
							s_log.debug("Failed to create user", e);
						}
						throw new InvalidEMUserException("Boot-strapping failed", e);
					}
				}
			}
		}

		// Every path that leaves loginDone false has set t_exception, so the thrown exception
		// describes the branch that failed.
		if (!loginDone) {
			throw t_exception;
		}

		// successful login. Get the user type
		if (s_log.isDebugEnabled())
			s_log.debug("Subject:" + t_subject);
		StringBuffer sbUserType = new StringBuffer();
		// Throws unless the repository flags the user as an EM user, so passing the credential
		// check alone is not enough; the buffer collects the user type text from the same query.
		boolean privBits[] = getPrivilegeBits(user, sbUserType);
		userInfo.setEMUser(userName);
		userInfo.setEMSubject(t_subject);
		userInfo.setPrivBits(privBits);
		userInfo.setEMUserType(sbUserType.toString());
		// The raw mode constant is stored; EMUserInfo.getAuthtype maps it to Repository, External
		// or SSO when read.
		userInfo.setInternalAuthtype(authtype);
		return securityContext;
			}

	/**
	 * Builds the security context for an SSO user and stores it, together with
	 * the SSO user name, in a fresh session and in the calling thread.
	 * The login attempt is audited.
	 * @return a valid EM user
	 * @throws InvalidEMUserException
	 */

	public static EMSecurityContext doSSOLogin(HttpServletRequest request, String user, boolean validEMUser) 
			throws InvalidEMUserException
			{
		boolean success = false;
		try {
			// Throws before any session change when SSO is off or validEMUser is false, which
			// leaves success false so the finally block audits a failure.
			EMSecurityContext sc = doSSOLogin(user, validEMUser);
			HttpSession session = request.getSession();
			if (session != null) {
				session = AuthUtils.invalidateOldSession(request);
			}
			else {
				session = request.getSession(true);
			}
			session.setAttribute("em.securitycontext", sc);
			session.setAttribute("em.sec.sso.Username", user);
			EMSecurityContext.setSecurityContext(sc);
			AuthUtils.setMaxInactiveTime(session);
			success = true;

			return sc;
		}
		finally
		{
			if (success)
			{
				// log audit success
				setAuditContext(request, "SUCCESS", user);
			}
			else
			{
				// log audit failure
				setAuditContext(request, "FAILURE", user);
			}
		}
			}

	/**
	 * Creates the security context for an already validated SSO user.
	 * @throws InvalidEMUserException if SSO is not configured or the user is not a valid EM user
	 */

	private static EMSecurityContext doSSOLogin(String user, boolean validEMUser) 
			throws InvalidEMUserException
			{
		EMUserInfo userInfo        = new EMUserInfo();
		EMSecurityContext securityContext = new EMSecurityContext(userInfo);
		boolean loginDone    = false;
		Subject t_subject            = null;
		String authtype      = EMLoginService.EM_AUTH_SSO;

		// The caller's validEMUser decision is taken as given; no password is checked here, only
		// the SSO switch and later the repository privilege bits.
		if(!OSSOLogin.isOssoEnabled()){
			throw new InvalidEMUserException("SSO is not configured");
		}
		if (s_log.isDebugEnabled())
			s_log.debug("SSO User :" + user);

		if ( validEMUser )
		{
			// An SSO login builds its own subject holding one EMPrincipal named after the SSO
			// user.
			EMPrincipal p = new EMPrincipal(user);
			t_subject = new Subject();
			t_subject.getPrincipals().add(p);
			StringBuffer sbUserType = new StringBuffer();
			boolean privBits[] = getPrivilegeBits(user, sbUserType);
			userInfo.setEMUser(user);
			userInfo.setEMSubject(t_subject);
			userInfo.setPrivBits(privBits);
			userInfo.setEMUserType(sbUserType.toString());
			userInfo.setInternalAuthtype(authtype);
			return securityContext;
		}
		else
		{
			throw new InvalidEMUserException("Invalid EM User");
		}
			}


	/**
	 * This method checks to see whether the current user is valid user in EM repository, 
	 * and if he is, wether he has OMS level AD or Admin priviliges.  
	 *
	 * @param user
	 * @param userType
	 * @return boolean array with four elements
	 * @throws InvalidEMUserException
	 */

	private static boolean[] getPrivilegeBits(String user, StringBuffer userType)
			throws InvalidEMUserException
			{
		boolean privVal[] = EMLoginService.isUserPrivileged(user, userType);
		// Index 3 is the EM-user flag and index 0 the privileged flag, as the log messages show;
		// indices 1 and 2 are returned unchanged.
		if (!privVal[3])
		{
			if (EMLoginService.s_log.isInfoEnabled())
				EMLoginService.s_log.info("User " + user + " is not a valid EM user, failing login");
			throw new InvalidEMUserException("Not a valid EM user");
		}
		else
		{
			if (EMLoginService.s_log.isInfoEnabled())
				EMLoginService.s_log.info("User: " + user + " is an EM repository user");        	
		}

		if (privVal[0])
		{
			if (EMLoginService.s_log.isInfoEnabled())
				EMLoginService.s_log.info("User: " + user + " is a privileged user");
		}
		else
		{
			if (EMLoginService.s_log.isInfoEnabled())
				EMLoginService.s_log.info("User: " + user + " is not a privileged user");
		}
		return privVal;
			}


	private static boolean[] isUserPrivileged(String user, StringBuffer userType)
	{
		// All four flags start false. On any exception the method logs it and returns this
		// all-false array, which makes getPrivilegeBits reject the user.
		boolean b[]                    = new boolean[4];
		int bInt[]                     = new int[4];
		Connection conn               = null;
		OracleCallableStatement stmt              = null;
		ConnectionService connSrv = ConnectionService.getInstance();

		try {

			String query                  = "";

			conn = connSrv.getPrivateConnection(user);

			query = " begin mgmt_user.get_mgmt_privs(?,?,?,?,?); end;";

			stmt = (OracleCallableStatement) conn.prepareCall(query);

			stmt.clearParameters();
			stmt.registerOutParameter(1,Types.INTEGER);
			stmt.registerOutParameter(2,Types.INTEGER);
			stmt.registerOutParameter(3,Types.INTEGER);
			stmt.registerOutParameter(4,Types.INTEGER);
			stmt.registerOutParameter(5,Types.VARCHAR);

			stmt.execute();

			bInt[0] = stmt.getInt(1);
			bInt[1] = stmt.getInt(2);
			bInt[2] = stmt.getInt(3);
			bInt[3] = stmt.getInt(4);
			// The fifth out parameter is appended to the caller's buffer; a null result appends
			// the text null.
			userType.append(stmt.getString(5));
			if (s_log.isDebugEnabled())
				s_log.debug("USER TYPE is : " + userType);

			// Any nonzero out value counts as true; for example, outputs 1, 0, 0, 2 give true,
			// false, false, true.
			for (int i=0 ; i<bInt.length ; i++){
				if (bInt[i] == 0){
					b[i] = false;
				} else {
					b[i] = true;
				}
			}

		} catch (Exception e) {
			s_log.error("Exception while getting priv information: ", e);
			return b;
		} finally {
			// Runs on both paths, including the early return from the catch block.
			JDBCUtil.close(conn, stmt); 
		}
		return b;
	}

	/**
	 * Checks the typed credentials against the target named by em.auth.targethandler.name and
	 * .type. Success means doTargetLogin did not throw, after which a subject with one EMPrincipal
	 * for the typed name is returned.
	 */
	private static Subject authenticateUsingTargetHandler(EMSecurityContext securityContext, String u, String p) throws Exception
	{
		Connection conn = null;
		Exception p_e = null;
		Subject p_subject = null;
		try
		{
			ConnectionService connectionService = ConnectionService.getInstance();
			conn = connectionService.getPrivateConnection();
			CredRecord credRecord = makeCredRecord(u, p);

			ConfigManager cm = ConfigManager.getInstance();
			String secureTargetName = cm.getProperty(EM_AUTH_TARGET_HANDLER_TARGET_NAME, "");
			String secureTargetType = cm.getProperty(EM_AUTH_TARGET_HANDLER_TARGET_TYPE, "");
			s_log.debug("SecureTargetName=" + secureTargetName);
			EMTargetInfo targetInfo = EMTargetInfoHelper.getTargetInfo(secureTargetName, secureTargetType, conn);

			EMTargetLoginService tls = securityContext.getTargetLoginService();
			tls.doTargetLogin(credRecord, targetInfo, null, false, EMSecurityContext.getConnection());
			p_subject = new Subject();
			p_subject.getPrincipals().add(new EMPrincipal(u));
		}
		catch (Exception e)
		{
			// The exception is held so that the private connection is closed in finally before the
			// exception is rethrown unchanged.
			p_e = e;
		}
		finally
		{
			JDBCUtil.close(conn);
		}
		if (p_e != null) {
			throw p_e;
		}
		return p_subject;
	}

	private static void createUser(String userName, String password, Subject subject) 
			throws Exception 
			{
		// The role list is PUBLIC, then the configured seed roles, then the EM role mapped from
		// each subject principal name. Principals without a mapping add nothing, and duplicates
		// are kept.
		Vector emRoles = getSeedRoles();
		for (Iterator iter = subject.getPrincipals().iterator(); iter.hasNext();)
		{
			String emRole = mapToEmRoles(((Principal) iter.next()).getName());
			if (emRole != null)
				emRoles.addElement(emRole);
		}
		EMLoginService.s_log.debug("Mapped roles are:" + emRoles);
		String[] roles = convertVectorToStringArray(emRoles);

		String sql = "begin mgmt_user.boot_strap_user(?,?,?,?,?); end; ";
		ConnectionService connectionService = ConnectionService.getInstance();

		Connection conn = null;
		OracleCallableStatement stmt = null;
		boolean commited = false;
		Exception ee = null;
		try
		{
			conn = connectionService.getPrivateConnection();
			stmt = (OracleCallableStatement)conn.prepareCall(sql);
			stmt.clearParameters();
			stmt.setString(1, userName);
			stmt.setString(2, password);
			stmt.setString(3, (String) null);
			// Parameter 4 carries the roles as an SMP_EMD_STRING_ARRAY; parameters 3 and 5 are
			// bound as null.
			JDBCUtil.setArray(conn, stmt, 4, "SMP_EMD_STRING_ARRAY", roles);
			JDBCUtil.setArray(conn, stmt, 5, "MGMT_USER_PRIVILEGES", null);

			stmt.execute();
			conn.commit();
			commited = true;
		}
		catch (Exception e)
		{
			if (EMLoginService.s_log.isDebugEnabled())
				EMLoginService.s_log.debug("Error in create user:", e);
			ee = e;
		}
		finally
		{
			JDBCUtil.close(stmt);
			// Any failure before the commit rolls the transaction back before the connection is
			// closed, so a partial bootstrap is not left pending on it.
			if (!commited) {
				JDBCUtil.forceTransactionRollback(conn);
			}
			JDBCUtil.close(conn);
		}
		if (ee != null) {
			throw ee;
		}
			}

	private static boolean validateUserUsingDirectConnection()
	{
		ConfigManager cm = ConfigManager.getInstance();
		// Each mode check reads em.authmode afresh; the empty default matches none of the mode
		// constants.
		String s = cm.getProperty(EM_AUTH_MODE, "");
		if (s.equals(EM_AUTH_MODE_NO_LOGIN_MODULE))
		{
			return true;
		}
		return false;
	}

	private static boolean isAuthUsingTargetHandlerConfigured()
	{
		ConfigManager cm = ConfigManager.getInstance();
		String s = cm.getProperty(EM_AUTH_MODE, "");
		if (s.equals(EM_AUTH_MODE_TARGET_HANDLER))
		{
			return true;
		}
		return false;
	}

	private static boolean isAuthUsingLoginModule()
	{
		ConfigManager cm = ConfigManager.getInstance();
		String s = cm.getProperty(EM_AUTH_MODE, "");
		if (s.equals(EM_AUTH_MODE_LOGIN_MODULE))
		{
			return true;
		}
		return false;
	}

	private static CredRecord makeCredRecord(String u, String p)
	{
		CredRowRecord credRowRecord[] = new CredRowRecord[2];
		String user = u;
		credRowRecord[0] = new CredRowRecord("username", user);
		credRowRecord[1] = new CredRowRecord("password", p);
		// Packs the typed name and password as two named rows of one credential record for
		// doTargetLogin; the other two constructor values are fixed.
		CredRecord credRecord = new CredRecord("", "SomeCredSetName", credRowRecord);
		return credRecord;
	}

	private static String mapToEmRoles(String role)
	{
		String s = null;
		ConfigManager cm = ConfigManager.getInstance();
		// Looks up em.map_role.<principal name>; for example, a principal named admins is looked
		// up as em.map_role.admins, and an absent key yields null.
		s = cm.getProperty(EM_MAP_ROLE + "." + role, null);
		return s;
	}

	private static Vector getSeedRoles()
	{		
		Vector seedRoles = new Vector();
		seedRoles.addElement("PUBLIC"); // always add public
		ConfigManager cm = ConfigManager.getInstance();
		String s = cm.getProperty(EM_SEED_ROLE, "");
		if (s.length() != 0)
		{
			try 
			{
				// Splits on commas and spaces with no empty tokens, so a value of "A, B" adds A
				// and B after PUBLIC.
				StringTokenizer st = new StringTokenizer(s, ", ");
				while (st.hasMoreTokens())
				{
					String role = st.nextToken();
					seedRoles.addElement(role);
				}
			}
			catch (Exception e)
			{
				s_log.error("Error in getSeedRoles", e);
			}
		}
		return seedRoles;
	}

	private static String[] convertVectorToStringArray(Vector emRoles)
	{
		// Copies in vector order into an array of the same size, so every slot is filled.
		int size = emRoles.size();
		String[] ret = new String[size];
		int i = 0;
		Enumeration e = emRoles.elements();
		while (e.hasMoreElements())
		{
			String s = (String) e.nextElement();
			ret[i++] = s;
		}
		return ret;
	}

	/**
	 * 0 => user in DB and created in EM
	 * 1 => system user
	 * -1 => we couldnt determine
	 * @param user
	 * @return 0 =>user in DB and created in EM
	 * 1 => system user
	 * -1 => we couldnt determine
	 */

	private static int getUserType (String user)
	{
		int retVal = -1;
		Connection conn       = null;
		PreparedStatement ps  = null;
		ResultSet rs          = null;

		if (user== null){
			return retVal;
		}

		ConnectionService connSrv = ConnectionService.getInstance();
		String sql = "select SYSTEM_USER from mgmt_created_users where user_name = ?";

		try {
			conn = connSrv.getPrivateConnection(user);
			ps = conn.prepareStatement(sql);
			// The name is upper-cased before matching, so the case the user typed does not matter.
			// If several rows match, the last one read wins, and no row leaves -1.
			ps.setString(1, user.toUpperCase());	
			rs = ps.executeQuery();

			while (rs.next()) {
				retVal = rs.getInt(1);
			}
		} catch (SQLException e) {
			s_log.error("Error", e);
		} finally {
			JDBCUtil.close(conn,ps,rs);
		}

		return retVal;
	}

	private static IdentityStoreService getIdentityStoreService(String loginModule)
	{
		IdentityStoreService iss = null;
		try {
			// An identity store is looked up only when the oracle.farm.name system property is set
			// and non-empty. Otherwise, or on a JPS error, null is passed on to the callback
			// handler.
			String farm = System.getProperty("oracle.farm.name");
			if (farm != null && farm.length() != 0)
			{
				JpsContextFactory ctxFactory = JpsContextFactory.getContextFactory();
				JpsContext ctx = ctxFactory.getContext(loginModule);
				if (ctx != null)
				{
					iss = (IdentityStoreService) ctx.getServiceInstance(IdentityStoreService.class);
				}
			}
		}
		catch (JpsException e)
		{
			s_log.error("Error", e);
		}
		return iss;
	}

	private static void setAuditContext(HttpServletRequest request, String eventStatus, String userName)
	{

		AuditManager asm = AuditManager.getInstance();
		AuditRecord audRecord = null;
		String audSessGuid = null;
		AuditInitiatorCtx ctx = null;
		String upstreamComp = null;
		// The status is upper-cased; anything other than SUCCESS or FAILURE is ignored, as is
		// every call while the audit switch is off.
		String status = eventStatus.toUpperCase();
		HttpSession session = request.getSession();

		boolean isEMCLI = UserAgentUtil.isUserAgentEmCli(request);
		upstreamComp = isEMCLI ? EMCLI_UPSTREAM_COMP_TYPE: BROWSER_UPSTREAM_COMP_TYPE;

		if(! asm.checkAuditSwitch())
		{
			return;
		}

		if (!status.equals("SUCCESS") && !status.equals("FAILURE"))
		{
			return;
		}

		if (status.equals("SUCCESS"))
		{
			try {
				// On success an audit session is created and its id stored both in the HTTP
				// session and in the audit handler. If that fails, the error is logged and the
				// logon event is still attempted.
				audSessGuid = AuditSessionHandler.createAuditSession(request, upstreamComp);
				session.setAttribute("audit_session_guid", audSessGuid);   
				AuditSessionHandler.setAuditSessionGuid(audSessGuid);
			} catch (SQLException e) {
				s_log.error("Audit Context setup failed for User :" + userName);
			}
			if(asm.isAuditEnabled(AUTH_MOD, LOGON_EVENT, status, userName, USER_OBJ_CLASS, null, null))
			{
				audRecord = new AuditRecord(AUTH_MOD, LOGON_EVENT, "SUCCESS");  
				audRecord.setEventMessage(userName + " Logged on successfully");
				audRecord.setPrimaryObject(USER_OBJ_CLASS, null, userName, null);
				try 
				{
					asm.auditLog(request, audRecord, 0);
					if (s_log.isDebugEnabled()) 
						s_log.debug(" EMLoginService: Logged audit record for user :"  + userName);
				}catch(SQLException e)
				{
					s_log.error("Could not audit Logon success event for user " + userName + ", Error: ", e);
				}
			}

		} else
		{
			if(asm.isAuditEnabled(AUTH_MOD, LOGON_EVENT, status, userName, USER_OBJ_CLASS, null, null))
			{
				audRecord = new AuditRecord(AUTH_MOD, LOGON_EVENT, "FAILURE");

				audRecord.setPrimaryObject(USER_OBJ_CLASS, null, userName, null);
				audRecord.setEventMessage("Authentication failed for " + userName);
				try {
					// No audit session is created for failures, so an initiator context built from
					// the request, the typed name and the client kind (EMCLI or Browser) goes with
					// the record.
					ctx = new AuditInitiatorCtx(request,userName, upstreamComp);
					asm.auditLog(request,ctx, audRecord, 1);
					if (s_log.isDebugEnabled()) 
						s_log.debug(" EMLoginServlet: Logged audit record for failed login action for user :"  + userName);
				} catch (SQLException exc){
					s_log.error("Could not audit Logon Failure event, Error:" + exc);
				}                
			}
		}  
	}//setAuditContext
}
