/*
 * Reads the signed-on user's identity and privilege flags from the HTTP session for pages and
 * servlets. Each getUserName and isUserPrivileged overload unwraps one layer (rendering context to
 * Baja context to request to session) and hands off to the next, so a null at any layer yields the
 * empty string or false. The flags are Boolean session attributes that read as false when absent.
 * The logon role and redirect URL are plain session attributes written here. The home URL and
 * redirect prefix come from other servlet helpers.
 */
package oracle.sysman.emSDK.sec.auth;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svlt.EMResponseWrapper;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageInfo;

public class LoginUtil 
{
	
	public static String getUserName(RenderingContext context)
	{
		if (context == null)
		{
			return "";
		}

		BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
		return getUserName(bajaContext);
	}


	
	public static String  getUserName(BajaContext bajaContext)
	{
		if (bajaContext == null)
			return "";
		
		HttpServletRequest request = bajaContext.getServletRequest();
		return getUserName(request);
	}


	
	public static String  getUserName(HttpServletRequest request)
	{
		if (request == null)
			return "";
		
		return getUserName(request.getSession());
	}


	
	/**
	 * Separates two empty cases: a null session gives the empty string, while a session with no EM
	 * security context gives null, so callers can tell a missing session from a user who has not
	 * logged in.
	 */
	public static String  getUserName(HttpSession session)
	{
		if (session == null)
			return "";
		
		EMSecurityContext securityContext = EMServletUtil.getEMSecurityContext(session);
		if (securityContext == null)
		{
			return null; // Not logged in.
		}

		return securityContext.getEMUser();
	}
	
	/**
	 * Joins user name, remote host and User-Agent header with '@', e.g. 'admin@host1@Mozilla/5.0';
	 * a missing header appears as the text null, and a session without a security context gives
	 * 'null@host1@...'.
	 */
	public static String getClientId(HttpServletRequest req)
	{
		return (LoginUtil.getUserName(req)
				+"@"+req.getRemoteHost()
				+"@"+req.getHeader("user-agent"));
	}

	public static boolean isUserPrivileged(RenderingContext context)
	{
		if (context == null)
			return false;
		
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
		return isUserPrivileged(bajaContext);
	}
	
	
	
	public static boolean isUserPrivileged(BajaContext bajaContext)
	{
		if (bajaContext == null)
			return false;
		

		HttpServletRequest request = bajaContext.getServletRequest();
		return isUserPrivileged(request);
	}
	
	
	
	/**
	 * Uses getSession(), which creates a session when none exists, then reads the privilege
	 * attribute; a missing attribute counts as not privileged, and so does any Boolean false
	 * stored there.
	 */
	public static boolean isUserPrivileged(HttpServletRequest request)
	{
		if (request == null)
			return false;
		
		Boolean privVal = (Boolean) request.getSession().getAttribute("oracle.sysman.signon.username.privilege");
		if (privVal == null)
		{
			return false;
		}
		return privVal.booleanValue();
	}
	
	public static boolean isUserEmrepView(HttpServletRequest request)
	{
		if (request == null)
			return false;
		
		Boolean privVal = (Boolean) request.getSession().getAttribute("emrep");
		if (privVal == null)
		{
			return false;
		}
		return privVal.booleanValue();
	}
	
	public static boolean isUserEmdView(HttpServletRequest request)
	{
		if (request == null)
			return false;
		
		Boolean privVal = (Boolean) request.getSession().getAttribute("emd_view");
		if (privVal == null)
		{
			return false;
		}
		return privVal.booleanValue();
	}
	
	
	/**
	 * Swallows the ServletException and returns null, so callers must handle a null prefix.
	 */
	public static String getUrlPrefix(HttpServletRequest request)
	{
		try 
		{
			return EMResponseWrapper.computeRedirectPrefix(request);
		} 
		catch (ServletException e) 
		{
			return null;
		}
	}
	
    public static boolean  isEMRepositoryUser(HttpServletRequest request)
    {
    	if (request == null)
			return false;
		
		Boolean privVal = (Boolean) request.getSession().getAttribute("oracle.sysman.signon.isEMRepositoryUser");
		if (privVal == null)
		{
			return false;
		}
		return privVal.booleanValue();
    }
    
    public static boolean  isDBAdminOnly(PageInfo pageInfo)
    {
    	return isDBAdminOnly(pageInfo.getServletContext(), pageInfo.getServletRequest());
    }
    
    /**
     * Modes are tested in order: enterprise mode wins and gives false, DB standalone gives true,
     * and anything else, embedded DB console included, gives false. For example, a context
     * reporting both enterprise and standalone mode returns false.
     */
    public static boolean  isDBAdminOnly(ServletContext context, HttpServletRequest request)
    {
    	if (EMServletUtil.isEnterpriseMode(context))
    	{
    		return false;
    	}
   		
   		if (EMServletUtil.isDBStandaloneMode(context))
   		{
   			return true;
   		}
   		
   		if (EMServletUtil.isEmbeddedDBConsoleMode(context)) 
   		{
   			return false;
   		}
   		return false;
    }
    
    public static void setLogonRole(HttpSession session, String role)
    {
    	session.setAttribute("oracle.sysman.signon.userRole", role);
    }
    
    /**
     * Unlike the flag readers, this passes false to getSession so no session is created; with no
     * session, or no role stored, the result is null.
     */
    public static String getLogonRole(HttpServletRequest request)
    {
        String emrole = null;
        HttpSession sess = request.getSession(false);
        if (sess != null) 
        {
        	emrole = (String)sess.getAttribute("oracle.sysman.signon.userRole");
        }
        return emrole;
    }
    
    public static String getHomeUrl(HttpServletRequest request)
	{
		// Delegate to the login adapter's getHomeUrl().
		EMBaseLoginAdapterImpl ladapter = (EMBaseLoginAdapterImpl)   EMBaseLoginAdapterImpl.instance();
		return ladapter.getHomeUrl(request);
	}
    
    
    public static void setSessionRedirectURL(HttpSession session, String url)
    {
    	session.setAttribute("EM_redirectURL", url);
    }
}
