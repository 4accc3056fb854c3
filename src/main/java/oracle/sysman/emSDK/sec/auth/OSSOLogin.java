/*
 * Handles single sign-on login and logout for the console. login reads the user name that the SSO
 * front end supplies in the OSSO-USER request header and checks it against the repository's
 * mgmt_created_users table, falling back to a configured public user when needed. It records the
 * outcome and the SSO identity headers as HTTP session attributes, then returns a user name or
 * ends the response with a redirect or an error status. Settings come from ConfigManager
 * properties reached through the login adapter's servlet context, and the session attributes are
 * the state that the smaller helpers read back. Every method is static.
 */
package oracle.sysman.emSDK.sec.auth;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.encode.EMEncodeUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.view.util.AdfUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
* This is a utility class for Oracle SSO.
* <p> The following methods are used: <br>
* <ul>
*  <li> cleanUpSession(request, response) </li>
*  <li> isOssoUser(request)   </li>
*  <li> isOssoEnabled()  </li>
*  <li> login(request, response) </li>
*  <li> logout(request, response) </li>
*
* </ul>
*/

public class OSSOLogin {

	/**
	 * Shared logger; most branches log at debug level only when debug is enabled, so they do no
	 * string building otherwise.
	 */
	private static Log4jLogger s_log = Log4jLogger.getLogger("em.sec.auth");
	
	/*********************************************************************
	 * constants
	 ********************************************************************/
	// session attribute names
	protected static final String SSO_USERNAME_ATTR        = "em.sec.sso.Username";
	/**
	 * Filled from the matching Osso-* request headers by login after a user validates
	 * successfully.
	 */
	private static final String SSO_SUBSCRIBER_ATTR        = "em.sec.sso.Subscriber";
	private static final String SSO_USER_DN_ATTR		   = "em.sec.sso.UserDN";
	private static final String SSO_USER_GUID_ATTR         = "em.sec.sso.UserGUID";
	private static final String SSO_SUBSCRIBER_DN_ATTR     = "em.sec.sso.SubscriberDN";
	private static final String SSO_SUBSCRIBER_GUID_ATTR   = "em.sec.sso.SubscriberGUID";
	/**
	 * Session key under which setLogonPassword stores the logon password and getLogonPassword
	 * reads it back.
	 */
	private static final String EM_PASSWORD_ATTR           = "em.sec.sso.EM_password";
	/**
	 * Set by validateUser when the SSO user is mapped to the configured public user; while
	 * present, isOssoUser is false and login returns this name instead of the header name.
	 */
	private static final String EMPUBLIC_USER_ATTR         = "em.sec.sso.publicUser";
    /**
     * Holds Boolean.TRUE once setBackdoorLogin has run; any other value or absence counts as not
     * backdoor.
     */
    private static final String IS_BACKDOOR_LOGIN_ATTR     = "em.sec.sso.isBackdoor";

    /**
     * Shared by isEmSsoUser, isUserExisted and getUserType; the caller upper-cases the name first,
     * and the single column is read as an int type code.
     */
    private static final String QUERY_GET_USER ="SELECT system_user FROM mgmt_created_users WHERE user_name=?";
    
	/**
	 * Its value picks the external authentication mode and is matched against the EXTERN_AUTH_*
	 * strings ignoring case.
	 */
	private static final String EXTERNAL_AUTH_TYPE_PROPERTY     = "oracle.sysman.emSDK.sec.DirectoryAuthenticationType";
	private static final String DAS_URL_PROPERTY                = "oracle.sysman.emSDK.sec.sso.DASHostUrl";
	private static final String DOMAIN_PROPERTY                 = "oracle.sysman.emSDK.sec.sso.Domain";
	/**
	 * The EUS host and domain keys are used instead of the SSO ones when the auth type is
	 * EnterpriseUser.
	 */
	private static final String DAS_EUS_URL_PROPERTY                = "oracle.sysman.emSDK.sec.eus.DASHostUrl";
	private static final String EUS_DOMAIN_PROPERTY                 = "oracle.sysman.emSDK.sec.eus.Domain";
	private static final String PUBLIC_USER_PROPERTY            = "oracle.sysman.emSDK.sec.sso.PublicUser";
	/**
	 * When set to "true" (any case), isReuseLogonPassword reports true.
	 */
	private static final String REUSE_LOGON_PASSWORD_PROPERTY   = "oracle.sysman.emSDK.sec.ReuseLogonPassword";
	/**
	 * Its value is the name that validateUser refuses to log in through SSO.
	 */
	private static final String EM_SUPER_USER_PROPERTY          = "oracle.sysman.eml.mntr.emdRepUser";

	// url
	private static final String DAS_FRAME_REDIRECT        = "/em/dasFrameRedirect.jsp?redirect=";
	/**
	 * Appended after DAS_FRAME_REDIRECT, with the DAS host placed between them only when one is
	 * configured.
	 */
	private static final String DAS_SEARCH_URL            = "/ui/oracle/ldap/das/search/LOVUserSearch";
	private static final String DAS_SEARCH_TITLE          = "&amp;title=User";
	/**
	 * getChangePasswordUrl appends the doneURL, homeURL and cancelURL parameters to this path, so
	 * it ends in '?'.
	 */
	private static final String DAS_CHANGE_PASSWD_URL     = "/oiddas/ui/oracle/ldap/das/mypage/AppChgPwdMyPage?";


	/*********************************************************************
	 * constants
	 ********************************************************************/
	public static final String EXTERN_AUTH_NONE          = "None";
	/**
	 * These are both the accepted configuration values and the canonical spellings returned by
	 * getExternalAuthType, which maps "sso" to "SSO".
	 */
	public static final String EXTERN_AUTH_SSO           = "SSO";
	public static final String EXTERN_AUTH_EUSER         = "EnterpriseUser";

	/**
	 * String forms returned by getUserType; USER_TYPE_OMS is also its fallback when no row is
	 * found or the query fails.
	 */
	public final static String USER_TYPE_OMS             = "0";
	public final static String USER_TYPE_SSO             = "2";
	public final static String USER_TYPE_EUSER           = "3";
	
	/*********************************************************************
	 * constants
	 ********************************************************************/
	public static final String SSO_LOGIN_ERR_ATTR             = "em.sec.sso.err";
	/**
	 * Codes stored under SSO_LOGIN_ERR_ATTR by validateUser: "1" for the super user, "2" for a
	 * configured public user missing from the repository, "3" for no public user configured.
	 */
	public static final String SSO_LOGIN_ERR_SUPERUSER        = "1";
	public static final String SSO_LOGIN_ERR_EMPUBLIC_NOT_FOUND        = "2";
	public static final String SSO_LOGIN_ERR_EMPUBLIC_NOT_ENABLED        = "3";
	
	
	
	/**
	 * Never meant to run, since every member is static; reaching it only logs an error.
	 */
	private OSSOLogin() {
		s_log.error("should not be init");
		
	}
	
	/**
	 * Invalidates the current session if one exists; the response argument is not used.
	 */
	public static void cleanUpSession(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException{
		
		// Passing false avoids creating a fresh session only to invalidate it.
		HttpSession session = request.getSession(false);
		if (session != null){
			session.invalidate();
		}
		
	}
	
	/**
	 * check if user is logged on with sso
	 * @return true if not a backdoor login and not logged on as the public user
	 */
	public static boolean isOssoUser(HttpServletRequest request) {

		// Any exception, including a ClassCastException from a non-Boolean backdoor attribute,
		// yields false.
		try {
		    // request.getSession() here creates a session when none exists, so calling this can
		    // start one.
		    return !isBackdoorLogin(request) &&
		    		   request.getSession().getAttribute(EMPUBLIC_USER_ATTR) == null;
	    } catch(Exception e)  {
	    	s_log.error("isOssoUser error");
	        return false;
	    }
	}
	
    /**
     * Reads the flag without creating a session, so it returns false when there is no session or
     * when the attribute is missing or Boolean.FALSE.
     */
    public static boolean isBackdoorLogin(HttpServletRequest request) throws IOException, ServletException{
    	
		HttpSession session = request.getSession(false);

		Boolean attr;
		if (session != null){
			attr = (Boolean) session.getAttribute(IS_BACKDOOR_LOGIN_ATTR);
			if (attr != null && attr.booleanValue()){
				return true;
			}
			else{
				return false;
			}
		}
		else{
			return false;
		}

     	
    }
    
    /**
     * Creates the session if needed, so the flag survives into later requests of the same session.
     */
    public static void setBackdoorLogin(HttpServletRequest request) throws IOException, ServletException{
		HttpSession session = request.getSession();
		session.setAttribute(IS_BACKDOOR_LOGIN_ATTR, Boolean.TRUE);
	
    }
	

	/**
	 * log off from em
	 */
	public static void logout(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException{
		if(s_log.isInfoEnabled()) {
			s_log.info("SSO:logout:");
		}

		// The session is invalidated before the home URL is computed, so getHomeUrl must not
		// depend on attributes of the old session.
		cleanUpSession(request, response);
		
		EMBaseLoginAdapterImpl ladapter = (EMBaseLoginAdapterImpl) EMBaseLoginAdapterImpl.instance();
        String returnUrl = ladapter.getHomeUrl(request);
        
        // The encoded return URL travels in a response header, and the error status sent next ends
        // the response without a body of our own.
        response.setHeader("Osso-Return-Url", EMEncodeUtil.encodeRedirectURL(returnUrl));
        
        // send 470 for logout
        response.sendError(470,"Oracle SSO");

	}
	
	/**
	 * This function redirects the JSF-based pages to Oracl SSO logon page if Oracle SSO is
	 * enabled and user has not logged on. This method must be called before JSF-based pages
	 * are constructed.
	 *
	 * @param request the HttpServletRequest
	 * @param response the HttpServletResponse
	 *
	 * @return the SSO user name if user logged on successful,
	 *         or null if redirected to SSO server for login
	 *         or "" if called for adf post request
	 */
	public static String login(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

		// Returns one of three outcomes: a user name means continue rendering, null means the
		// response has already been committed by a redirect or error, and "" means an ADF post
		// that this method leaves alone.
		EMBaseLoginAdapterImpl ladapter = (EMBaseLoginAdapterImpl) EMBaseLoginAdapterImpl.instance();
		
        // check if user already logged on
		String userName = LoginUtil.getUserName(request);
        // A user already known to LoginUtil skips all SSO header handling, but the adapter's user
        // info is refreshed on every call.
        if (userName != null) {
            // already logged on so nothing to do
    		ladapter.setUserInfo(request, userName);
            return userName;
        }

        // no sso login for adf post request
        if (EMBaseLoginAdapterImpl.isRequestADFPost(request)) {
            // Returned before any header check, so a postback never triggers an SSO redirect.
            return"";
        }
        
        boolean isValidEMUser = false;

		// The SSO front end puts the authenticated name here; without it the user has not signed
		// on yet.
		String username = request.getHeader("OSSO-USER");
		
		if(username == null) {
			// not logged on yet, redirect to sso server
            response.setHeader("Osso-Paranoid", "false");
            // The response is ended with an error status plus the Osso-Paranoid header, and null
            // tells the caller to stop producing output.
            response.sendError(499,"Oracle SSO");
			
			if(s_log.isDebugEnabled()) {
				s_log.debug("SSO:login: redirect to sso for login");
			}
			return null;
		}
		
		// Created here if absent, because the rest of the flow stores its results in the session.
		HttpSession session = request.getSession();
		
		if (s_log.isDebugEnabled()){
			s_log.debug("SSO:login: session createed: " +  new Date(session.getCreationTime()));
		}

		// already logged on ?
		String emssoUser = (String) session.getAttribute(SSO_USERNAME_ATTR);
		
		if (s_log.isDebugEnabled()){
			s_log.debug("SSO:login: emssoUser=" + emssoUser);
		}

		String emUser = LoginUtil.getUserName(request);
		
		if (s_log.isDebugEnabled()){
			s_log.debug("SSO:login: emUser=" + emUser);
		}

		// Short-circuit only when the stored SSO name equals the header exactly and the EM name
		// equals it ignoring case, e.g. "JDOE" stored with header "JDOE" and EM name "jdoe".
		if (emssoUser != null && emssoUser.equals(username) &&
			emUser != null && emUser.equalsIgnoreCase(username)) {
			// already authenticated
			if (s_log.isDebugEnabled()){
				s_log.debug("SSO:login: already authenticated: " + username);
			}
			return username;
		}

		// public user already logged on
		String publicUser = (String) session.getAttribute(EMPUBLIC_USER_ATTR);
		// equalsIgnoreCase returns false for a null emUser, so a public user only short-circuits
		// when LoginUtil also reports a name.
		if (publicUser != null && publicUser.equalsIgnoreCase(emUser)) {
			if (s_log.isDebugEnabled()){
				s_log.debug("SSO:login: authenticated as public user: " + publicUser);
			}
			return publicUser;
		}

		if (s_log.isDebugEnabled()){
			s_log.debug("SSO:login: Try to authenticate user: " + username);
		}
		
		EMSecurityContext  securityContext = null;
		
		try{
			// validateUser may already have stored the public user or an error code in the
			// session; doSSOLogin receives the validity flag so it can act on both cases.
			isValidEMUser = validateUser(request, response, username);
			securityContext = EMLoginService.doSSOLogin(request, username, isValidEMUser);
	        session = request.getSession(); //reset the session after the doSSOLogin call
	        ladapter.setUserInfo(request, username);
		}catch(InvalidEMUserException e){
			// isValidEMUser keeps whatever validateUser returned, so an exception thrown by the
			// later calls does not by itself take the failure branch below.
			if (s_log.isDebugEnabled()) {
				s_log.debug("sso user: not a valid em user from setUserInfo()");
			}			
		}
		// check user authentication
		if (!isValidEMUser) {
			// not authenticated
			if (s_log.isDebugEnabled()){
				s_log.debug("SSO:login: not validated: " + username);
			}
			
			// remove ADF attributes
	        session.removeAttribute("oracle.sysman.signon.username");
	        // These removals clear any partial sign-on state that doSSOLogin or setUserInfo may
	        // have left before the session is dropped.
	        session.removeAttribute("oracle.sysman.signon.username.privilege");
	        // remove OMS session attributes
	        session.removeAttribute("emrep");
	        session.removeAttribute("emd_view");
	        // The error code and flag are read before invalidate because invalidating discards
	        // them; they are then copied into a new session for the login page.
	        String errCode = (String) session.getAttribute(SSO_LOGIN_ERR_ATTR);
	        Object errFlag = session.getAttribute("EM_isSSOLoginStr");
	        // After this call the old session object must not be used; only the new one created
	        // below carries data forward.
	        session.invalidate();
	        if (errCode != null) {
	            // keep the login error for the login page
	            session = request.getSession(true);
	            // Only created when validateUser recorded a reason, so a failure without a code
	            // leaves no session behind.
	            session.setAttribute(SSO_LOGIN_ERR_ATTR, errCode);
	            session.setAttribute("EM_isSSOLoginStr", errFlag);
	        }
	        
	        // forward to login page with errror message
			String loginUri = AdfUtil.getFacesURI() + "/login";

			// The faces login page reads the error code from the session to show its message; null
			// tells the caller the response is committed.
			response.sendRedirect(EMEncodeUtil.encodeRedirectURL(loginUri));
			
			return null;
		}

		// On success, error state left over from an earlier failed attempt in this session is
		// cleared so the login page shows no stale message.
		session.removeAttribute(SSO_LOGIN_ERR_ATTR);
		
		//remove the login page error flag
		session.removeAttribute("EM_isSSOLoginStr");

		// Identity headers are copied only after validation succeeds; a missing header stores
		// null.
		session.setAttribute(SSO_USER_DN_ATTR, 
				request.getHeader("Osso-User-Dn"));
		session.setAttribute(SSO_USER_GUID_ATTR, 
				request.getHeader("Osso-User-Guid"));
		session.setAttribute(SSO_SUBSCRIBER_ATTR, 
				request.getHeader("Osso-Subscriber"));
		session.setAttribute(SSO_SUBSCRIBER_DN_ATTR, 
				request.getHeader("Osso-Subscriber-Dn"));
		session.setAttribute(SSO_SUBSCRIBER_GUID_ATTR, 
				request.getHeader("Osso-Subscriber-GUID"));
				
		// When validateUser mapped the SSO user to the public user, the caller gets the public
		// user name rather than the SSO name.
		publicUser = (String) session.getAttribute(EMPUBLIC_USER_ATTR);
		if (publicUser != null){
			if (s_log.isDebugEnabled()){
				s_log.debug("SSO:login: public user: " + publicUser);
			}

			return publicUser;
		}
		
		if (s_log.isDebugEnabled()){
			s_log.debug("SSO:login: return username=" + username);
		}
		
		return username;
	}	
	
	
    /**
     * Check if the user is a valid EM sso user.
     * Return true if the user is sso enabled em user, or if an existing
     * public user is configured.
     * Return false if the user is
     * 1. em super user
     * 2. not sso enabled em user and no usable public user is configured.
     *
     * @param request, response, username
     * @return boolean
     */
	
	private static boolean validateUser(HttpServletRequest request, HttpServletResponse response,
			                            String username) 
	throws IOException, ServletException{
		
		String errCode =null;
		HttpSession session = request.getSession();
        // Taken from configuration, not the database; if the property lookup gives null,
        // equalsIgnoreCase below is simply false.
        String emSuper = getEmSuperUserName();

		// check for illegal em super user
        if(username.equalsIgnoreCase(emSuper)) {
            // The super-user check runs first, so that name is rejected even if it is also
            // registered as an SSO user; the order of the three branches decides which error code
            // wins.
            errCode= SSO_LOGIN_ERR_SUPERUSER;
		}
       
		else if (isEmSsoUser(request, username)){
			if (s_log.isDebugEnabled()){
				s_log.debug("SSO:validateUser: is em-sso user:" + username);
			}
		}
		// check if public user configured and enabled
		else{
			// Reached only for names that are not SSO-type users in the repository; the configured
			// public user then stands in for them.
			String publicUser = getPublicUser(request);
			
			if(publicUser != null) {
				if (isUserExisted(request, publicUser)){
					if (s_log.isDebugEnabled()){
						s_log.debug("SSO:validateUsre: public sso user enabled:" + publicUser);
					}
					
					// Marks the session as a public-user login and points the adapter at the
					// public user; login later returns this name.
					request.getSession().setAttribute(EMPUBLIC_USER_ATTR, publicUser);
					
					EMBaseLoginAdapterImpl ladapter = (EMBaseLoginAdapterImpl) EMBaseLoginAdapterImpl.instance();

					ladapter.setUserInfo(request, publicUser);

				}
				else{
					errCode = SSO_LOGIN_ERR_EMPUBLIC_NOT_FOUND;
				}
			}

			// Covers the case where no public user property is set, giving code "3"; a configured
			// but missing user gives "2" above instead.
			if (publicUser == null){
				errCode = SSO_LOGIN_ERR_EMPUBLIC_NOT_ENABLED;
			}
			
		}
		


		if (errCode != null){
			if (s_log.isDebugEnabled()){
				s_log.debug("SSO:validateUser: not valid: " + errCode);
			}
			
			// Both attributes are read back by login's failure path and kept across the session
			// reset.
			session.setAttribute(SSO_LOGIN_ERR_ATTR, errCode);
			session.setAttribute("EM_isSSOLoginStr", Boolean.TRUE);
			return false;

		}
		else{
			return true;	
		}

	}
	

	/**
	 * return authentication type
	 * <ul>
	 *   <li>oracle.sysman.emSDK.sec.DirectoryAuthenticationType<li>
	 * </ul>
	 */
	public static String getExternalAuthType() {
		// Stays "None" when the property is missing or holds an unrecognized value, so callers
		// always get one of the three constants.
		String authType = EXTERN_AUTH_NONE;
		
		String value = getSsoProperty(EXTERNAL_AUTH_TYPE_PROPERTY);
		
		if (value != null){
			if (value.equalsIgnoreCase(EXTERN_AUTH_NONE)){
				authType = EXTERN_AUTH_NONE;
			}
			else if (value.equalsIgnoreCase(EXTERN_AUTH_SSO)){
				authType = EXTERN_AUTH_SSO;
			}
			else if (value.equalsIgnoreCase(EXTERN_AUTH_EUSER)){
				authType = EXTERN_AUTH_EUSER;
			}
			else{
				// should not happen
				s_log.error("getExternalAuthType: unknown type:" + value);
			}
		}
		
		if (s_log.isDebugEnabled()){
			s_log.debug("getExternalAuthType: " + authType);
		}
		return authType;
	}
	
	/**
	 * return if external authentication is enabled
	 */
	public static boolean isExternAuthEnabled() {
		
		String authType = getExternalAuthType();
		
		// EnterpriseUser counts as external authentication here, while isOssoEnabled only accepts
		// SSO.
		if (authType.equals(EXTERN_AUTH_SSO) || authType.equals(EXTERN_AUTH_EUSER)){
			return true;
		}
		else{
		    return false;
		}

	}
	
	/**
	 * return if sso login is enabled
	 */
	public static boolean isOssoEnabled(){
		boolean enabled = false;
		// Reads the raw property and compares ignoring case, without going through
		// getExternalAuthType's logging.
		String authType = getSsoProperty(EXTERNAL_AUTH_TYPE_PROPERTY);
		
		if (authType != null && authType.equalsIgnoreCase(EXTERN_AUTH_SSO)){
			enabled = true;
		}
		
		return enabled;
	}

	/**
	 * return if sso login is enabled
	 */
	public static boolean isOssoEnabled(ServletContext ctx) {

		// The context argument is ignored; the property always comes from the login adapter's
		// servlet context, as in the two overloads below.
		return isOssoEnabled();
	}

	/**
	 * return if sso login is enabled
	 */
	public static boolean isOssoEnabled(RenderingContext rContext) {

		return isOssoEnabled();
	}
	
	/**
	 * return if sso login is enabled
	 */
	public static boolean isOssoEnabled(BajaContext bajaContext) {

		return isOssoEnabled();
	}

	
	/**
	 * return public sso user if configured
	 */
	private static String getPublicUser(HttpServletRequest request){
		// Returns the configured value as is; a null property means no public user is configured.
		String pubuser = getSsoProperty(PUBLIC_USER_PROPERTY);

		if (pubuser != null){
			return pubuser;
		}
		else{
			return null;
		}
	}
	
	/**
	 * generate das search url
	 */
	public static String getDASSearchUrl(RenderingContext context){
		
		// Default result with no host, kept if the host lookup or the parameter step fails.
		String searchUrl = DAS_FRAME_REDIRECT + DAS_SEARCH_URL;
		
		String authType = getExternalAuthType();
		
		try{

			String dasHostUrl = null;

			// With auth type None neither property is read, so dasHostUrl stays null and the
			// relative URL is used.
			if(authType.equalsIgnoreCase(EXTERN_AUTH_SSO))
				dasHostUrl = getSsoProperty(context, DAS_URL_PROPERTY) ;
			else if(authType.equalsIgnoreCase(EXTERN_AUTH_EUSER))
				dasHostUrl = getSsoProperty(context, DAS_EUS_URL_PROPERTY);

			if (dasHostUrl != null){
				// Removes a single trailing '/' or '\\', e.g. "dashost/" becomes "dashost", so
				// joining with DAS_SEARCH_URL does not double the separator.
				if (dasHostUrl.lastIndexOf('\\') == dasHostUrl.length() -1 ||
						dasHostUrl.lastIndexOf('/') == dasHostUrl.length() -1 ){
					dasHostUrl = dasHostUrl.substring(0, dasHostUrl.length() -1);
				}

				// The value "localhost" is treated like no host, leaving the frame-redirect path
				// relative.
				if (dasHostUrl != null && !dasHostUrl.equalsIgnoreCase("localhost")){
					searchUrl = DAS_FRAME_REDIRECT + dasHostUrl + DAS_SEARCH_URL;
				}
			}


			String hostDomain = null;
			if(authType.equalsIgnoreCase(EXTERN_AUTH_SSO))
				hostDomain = getSsoProperty(context, DOMAIN_PROPERTY) ;
			else if(authType.equalsIgnoreCase(EXTERN_AUTH_EUSER))
				hostDomain = getSsoProperty(context, EUS_DOMAIN_PROPERTY);

            /*
             * append parameters for EM call back
             *    callbackurl, title,  dasdomain
             */
            try{
                // The context must be a BajaRenderingContext; otherwise the cast fails, the error
                // is logged below and the URL goes out without callback parameters.
                BajaRenderingContext bajaContext = (BajaRenderingContext) context;
                ServletContext servletContext = bajaContext.getServletContext();
                HttpServletRequest request = (HttpServletRequest) bajaContext.getServletRequest();
                String scheme = request.getScheme();
                String serverName = request.getServerName();
                String serverPort = new Integer(request.getServerPort()).toString();
                                           
                // The callback points back at this server using the scheme, host and port of the
                // current request plus the console servlet path.
                String url = URLUtil.getURL(scheme + "://" + serverName + ":" + serverPort + 
                 EMServletUtil.getConsoleServletPath(servletContext) + "/admin/rep/ssocallback", null);                     
                
				// title, callbackurl and dasdomain become query parameters added by
				// URLUtil.getURL; dasdomain is null when the auth type is None.
				HashMap map = new HashMap(3);

				map.put("title", "User");
                map.put("callbackurl", url);
                map.put("dasdomain", hostDomain);
				searchUrl = URLUtil.getURL(searchUrl, map);


			}catch(Exception e){
				// Logged with the stack trace; searchUrl keeps the host-only form built above.
				s_log.error("err", e);
			}

		}catch(Exception e){
			// Outer failures are logged without the exception, and the default relative URL is
			// returned.
			s_log.error("err");
		}

		if (s_log.isDebugEnabled()){
			s_log.debug("searchUrl=" + searchUrl );
		}
			
		return searchUrl;

	}
	
	/**
	 * generate change password url for SSO user
	 * @param ctx
	 * @param retUrl
	 * @return url
	 */
	public static String getChangePasswordUrl(RenderingContext ctx, String retUrl) {

		// retUrl is appended unencoded as the value of all three parameters, e.g. "X" yields
		// "...AppChgPwdMyPage?doneURL=X&homeURL=X&cancelURL=X".
		String url = DAS_CHANGE_PASSWD_URL;
		
		url = url + "doneURL=" +retUrl;
		url = url + "&homeURL=" +retUrl;
		url = url + "&cancelURL=" +retUrl;

		try{

			String dasHostUrl = getSsoProperty(ctx, DAS_URL_PROPERTY) ;        

			// Only the SSO host property is consulted here, even when the auth type is
			// EnterpriseUser; without a usable host the URL stays relative.
			if (dasHostUrl != null && !dasHostUrl.equalsIgnoreCase("localhost")){
				url = dasHostUrl + url;
			}

		}catch(Exception e){
			s_log.error("getChangePasswordUrl err");
		}

		if (s_log.isDebugEnabled()){
			s_log.debug("getChangePasswordUrl url=" + url);
		}

		return url;
	}

	/**
	 * return SSO host domain
	 */
	public static String getHostDomain(RenderingContext context) {
		
		return getHostDomain();
	}
	
    /**
     * return SSO host domain
     */
	public static String getHostDomain() {
		// Always the SSO domain key, never the EUS one.
		return getSsoProperty(DOMAIN_PROPERTY);

	}




	/**
	 * Return a configruable property as a string.
	 */

	private static String getSsoProperty(String key) {
		// Every getSsoProperty overload starts from "" and returns it if an exception occurs, so a
		// failed lookup is indistinguishable from an empty setting.
		String prop= "";

		try{

			// Uses the adapter's application servlet context, so this form works without any
			// request or rendering context.
			EMBaseLoginAdapterImpl ladapter = (EMBaseLoginAdapterImpl) EMBaseLoginAdapterImpl.instance();
			ServletContext ctx = ladapter.getAppServletContext();

			prop = getSsoProperty(ctx, key);
		}catch(Exception e){
			s_log.error("SSO:getSsoProperty err", e);
		}

		return prop;
	}
	
	private static String getSsoProperty(ServletContext context, String key) {
		String prop = "";
		
		try{
			// All other overloads end here once they have obtained a ServletContext.
			ConfigManager mgr = ConfigManager.getInstance(context);
			prop = mgr.getProperty(key);
		}catch(Exception e){
			s_log.error("SSO:getSsoProperty err", e);
		}
		
		return prop;
	}
	
	private static String getSsoProperty(RenderingContext context, String key) {
		String prop = "";
		
		try{
			// The cast fails for any other RenderingContext, which is caught and gives the default
			// "".
			BajaRenderingContext bajaContext = (BajaRenderingContext) context;
			ServletContext servletContext = bajaContext.getServletContext();
			prop = getSsoProperty( servletContext, key);

		}catch(Exception e){
			s_log.error("SSO:getSsoProperty err", e);
		}
		
		return prop;
	}
	
	private static String getSsoProperty(BajaContext context, String key) {
		String prop = "";
		
		try{

			// Finds the running servlet through the Baja service lookup and takes the context from
			// its ServletConfig.
			Servlet svlt = (Servlet)context.getService(Servlet.class, null);
			ServletConfig sc = svlt.getServletConfig();
			ServletContext servletContext = sc.getServletContext();
			prop = getSsoProperty( servletContext, key);
			
			
		}catch(Exception e){
			s_log.error("SSO:getSsoProperty err", e);
		}
		
		return prop;
	}

	private static String getEmSuperUserName() {
		// Configuration-based name; validateUser compares the SSO name to this.
		return getSsoProperty(EM_SUPER_USER_PROPERTY);
	}

	/**
	 * Asks the repository connection for its database user name through JDBC metadata, returning
	 * null if anything fails.
	 */
	private static String getEmSuperUserName(HttpServletRequest request) {
		
		String emsuper = null;
		Connection conn = null;
		
		try{
			EMBaseLoginAdapterImpl ladapter = (EMBaseLoginAdapterImpl) EMBaseLoginAdapterImpl.instance();
			ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(ladapter.getAppServletContext(),
                                                                                  ConnectionService.class.getName());

			conn = connSrv.getConnection(request);
			DatabaseMetaData meta = conn.getMetaData();
			emsuper =  meta.getUserName();
            
		}catch(Exception e){
			s_log.error("SSO:getEmSuperUserName err", e);
		}finally{
			// Closed in finally so the connection is released whether or not the metadata call
			// succeeded.
			JDBCUtil.close(conn);
		}
        
		if(s_log.isDebugEnabled()) {
			s_log.debug("SSO:getEmSuperUserName: return: " + emsuper);
		}

		return emsuper;

	}
	
	/**
	 * check if is sso user in em
	 */
	public static boolean isEmSsoUser(HttpServletRequest request, String username){
		
		// Null or empty names return false without touching the database.
		if (username == null || username.length() <=0)
			return false;
		
		boolean emSsoUser = false;
		Connection conn = null;
		PreparedStatement stmt = null;
    	ResultSet rset = null;
		
		try{
			
			EMBaseLoginAdapterImpl ladapter = (EMBaseLoginAdapterImpl) EMBaseLoginAdapterImpl.instance();
			ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(ladapter.getAppServletContext() ,
                                                                                  ConnectionService.class.getName());
			
			// Upper-cased because the query compares against user_name directly, so "jdoe" and
			// "JDOE" match the same row.
			username = username.toUpperCase();
			conn = connSrv.getConnection(request);
			
			stmt = conn.prepareStatement(QUERY_GET_USER);
	        stmt.setString(1, username);

	        rset = stmt.executeQuery();

	        if(rset.next()) {

	            // Only the first row is read, and only type code 2 counts; any other code, or no
	            // row, leaves the result false.
	            int userType = rset.getInt(1);

	            // 2 is the sso user type in mgmt_created_users
	            if (userType == 2) {
	                emSsoUser = true ;
	            }
			}

	        rset.close();

			
		}catch(SQLException e){
			// Only SQLException is caught here and yields false; the connection and statement are
			// closed in finally either way.
			s_log.error("isEmSsoUser err", e);
		}finally{
			JDBCUtil.close(conn, stmt);
		}
		
		if (s_log.isDebugEnabled()){
			s_log.debug("isEmSsoUser return: " + emSsoUser);
		}
		
		return emSsoUser;

	}
	
	/**
	 * check if user is in em
	 */
	private static boolean isUserExisted(HttpServletRequest request, String username){
		// Like isEmSsoUser but true for any matching row whatever its type code; validateUser uses
		// it to confirm the public user exists.
		boolean existed = false;
		Connection conn = null;
		PreparedStatement stmt = null;
    	ResultSet rset = null;
		
		try{

			EMBaseLoginAdapterImpl ladapter = (EMBaseLoginAdapterImpl) EMBaseLoginAdapterImpl.instance();
			ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(ladapter.getAppServletContext(),
                                                                                  ConnectionService.class.getName());
			
			username = username.toUpperCase();
			conn = connSrv.getConnection(request);
			
			stmt = conn.prepareStatement(QUERY_GET_USER);
	        stmt.setString(1, username);

	        rset = stmt.executeQuery();

	        if(rset.next()) {
	        	existed = true;
	        }

	        rset.close();

			
		}catch(SQLException e){
			s_log.error("isUserExisted err", e);
		}finally{
			JDBCUtil.close(conn, stmt);
		}
		
		if (s_log.isDebugEnabled()){
			s_log.debug("isUserExisted: " + existed);
		}
		
		return existed;

	}
	
	/**
	 * get user type
	 * @param username
	 * @return String, user type
	 */
	public static String getUserType(HttpServletRequest request, String username){
		
		// Null or empty names return null rather than a type string.
		if (username == null || username.length()<=0){
			s_log.error("username null or empty");
			return null;
		}
		
		// Also the answer when no row matches or the stored code is outside 0 to 3.
		String userType = USER_TYPE_OMS;
		
		Connection conn = null;
		PreparedStatement stmt = null;
    	ResultSet rset = null;
		
		try{
			
			EMBaseLoginAdapterImpl ladapter = (EMBaseLoginAdapterImpl) EMBaseLoginAdapterImpl.instance();
			
			ServletContext ctx = ladapter.getAppServletContext();

			ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(ctx,
                                                                                  ConnectionService.class.getName());
			
			conn = connSrv.getConnection(request);
			
			stmt = conn.prepareStatement(QUERY_GET_USER);
	        // Upper-cased at binding time, matching how the other two lookups query user_name.
	        stmt.setString(1, username.toUpperCase());

	        rset = stmt.executeQuery();

	        if(rset.next()) {
			    int uType = rset.getInt(1);
			    if (s_log.isDebugEnabled()){
				    s_log.debug("SSO:getUserType uType=" + uType);
			    }

			    // map the stored system_user value to the user type string
			    switch(uType){
			      // Codes 0 and 1 both map to the OMS type, e.g. a stored 1 returns "0".
			      case 0:
			      case 1:
				       userType = USER_TYPE_OMS;
				       break;
			      case 2:
  					   userType = USER_TYPE_SSO;
  					   break;
			      case 3:
			    	   userType = USER_TYPE_EUSER;
			    	   break;
			      // An unknown code keeps the OMS default set before the query.
			      default:
				       break;
			    }
	        }

	        rset.close();

			
		}catch(SQLException e){
			s_log.error("SSO:getUserType err", e);
			// A database error also reports the OMS type instead of failing.
			userType = USER_TYPE_OMS;
		}finally{
			JDBCUtil.close(conn, stmt);
		}
		
		if (s_log.isDebugEnabled()){
			s_log.debug("SSO:getUserType userType=" + userType);
		}
		
		return userType;
		
		
	}
	
	/**
	 * check user type
	 * @param username
	 * @return boolean true if is a sso user
	 */
	public static boolean isUserTypeSSO(BajaContext bajaContext, String username){
		// Delegates to isEmSsoUser with the Baja context's request, so true means the stored type
		// code is 2.
		return isEmSsoUser(bajaContext.getServletRequest(), username);
	}
	
	/**
	 * Returns the adapter's application context, or null after logging if obtaining it throws.
	 */
	private static ServletContext getServletContext(){
		ServletContext ctx = null;
		
		try{
			EMBaseLoginAdapterImpl ladapter = (EMBaseLoginAdapterImpl) EMBaseLoginAdapterImpl.instance();
		
		    ctx = ladapter.getAppServletContext();

		}catch(Exception e){
			s_log.error("getServletContext err", e);
		}

		return ctx;
	}
	
	public static boolean isReuseLogonPassword(ServletContext ctx){
		
		String enabled = getSsoProperty(ctx, REUSE_LOGON_PASSWORD_PROPERTY);
		
		// True if the property says "true" in any case; otherwise EnterpriseUser authentication
		// also turns reuse on, and that check reads the adapter's context rather than ctx.
		if (enabled != null && enabled.equalsIgnoreCase("true")){
			return true;
		}
		
		// check enterprise user 
		if (EXTERN_AUTH_EUSER.equals(getExternalAuthType())) {
		    return true;
		}
		
		return false;
	}
	
	public static void setLogonPassword(HttpSession session, String password){
		// Stores the value in the given session under EM_PASSWORD_ATTR, replacing any earlier
		// value.
		session.setAttribute(EM_PASSWORD_ATTR, password);
	}
	
	public static String getLogonUsername(HttpServletRequest request){
		return LoginUtil.getUserName(request);
	}

	public static String getLogonPassword(HttpServletRequest request){
		// Does not create a session, so the result is null when there is no session or no stored
		// password.
		HttpSession sess = request.getSession(false);
		if (sess != null){
			return (String) sess.getAttribute(EM_PASSWORD_ATTR);
		}	
		
		return null;
	}
	
	public static String getSSOUsername(HttpSession session){
		// The session must be non-null; the value is whatever was stored under SSO_USERNAME_ATTR,
		// which login compares with the OSSO-USER header.
		return (String) session.getAttribute(SSO_USERNAME_ATTR);
	}
	public static String getLoginError(HttpSession session){
		// Returns one of the SSO_LOGIN_ERR_* codes recorded by validateUser, or null after a
		// successful login cleared it.
		return (String) session.getAttribute(SSO_LOGIN_ERR_ATTR);
	}


}
