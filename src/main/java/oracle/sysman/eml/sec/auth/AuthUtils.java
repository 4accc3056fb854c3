package oracle.sysman.eml.sec.auth;

import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.sysman.emSDK.sec.auth.EMBaseLoginAdapterImpl;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class AuthUtils
{
	private static final Log4jLogger s_log = Log4jLogger.getLogger(AuthUtils.class);
	/**
	 * This method is called to invalidate the old session and create a new session.
	 * Method copies selected values of the old session into the new session object. Caller should discard
	 * all the old objects and start using the new one.
	 * @param request
	 * @return httpsession - new session object where session data is copied from the
	 * old one.
	 */
	public static HttpSession invalidateOldSession(HttpServletRequest request) {
		HttpSession session = request.getSession();
		// store session attributes in the map.
		HashMap map = new HashMap();

		// copy all the attributes which are not client specific 
		copyAttribute( session, map, "EM_introStr");
		copyAttribute( session, map, "EM_redirectURL");
		copyAttribute( session, map, "EM_requestType");
		copyAttribute( session, map, "browser_compatible");
		copyAttribute( session, map, "svgVersion");

		//URL by bookmark
		copyAttribute( session, map, "URL_BY_BOOKMARK");

		// invalidate session 		
		if(s_log.isDebugEnabled()) s_log.debug("Old Session is beging invalidated:"+session.hashCode());
		session.invalidate();

		// create new session
		session = request.getSession(true);
		if(s_log.isDebugEnabled()) s_log.debug("New Session is beging created:"+session.hashCode());

		Iterator it = map.keySet().iterator();
		while( it.hasNext() ) {
			String s = (String) it.next();
			Object o = map.get(s);
			// restore the session attributes.
			session.setAttribute(s,o);
		}
		// return newly created session.
		return session;
	}

	private static void copyAttribute(HttpSession session, HashMap map, String attname)
	{
		Object o = session.getAttribute(attname);
		if(o != null) {
			map.put(attname,o);
		}
	}

	public static void setMaxInactiveTime(HttpSession session)
	{
		int sessionMaxInactiveTime = EMBaseLoginAdapterImpl.getMaxInactiveTime();
		
		if(session.getMaxInactiveInterval() != sessionMaxInactiveTime){
			session.setMaxInactiveInterval(sessionMaxInactiveTime);
		}

		if(s_log.isDebugEnabled()) s_log.debug("Session setMaxInactiveInterval set to :"+sessionMaxInactiveTime);
	
	}
}
