/*
 * Builds XenClientConnection instances, either from credentials for a later password login or
 * around an existing session id.
 */
package oracle.sysman.provision.virtualization.xen.api;

import java.net.MalformedURLException;

/**
 * Factory class for getting the XenClientConnection instance.
 * 
 */
public class XenClientConnectionFactory {

	/**
	 * No session exists yet; connect() must be called before any API call uses getSession().
	 */
	public static XenClientConnection getConnection(String uname, String pword, String url) throws MalformedURLException {
		return new XenClientConnection(uname, pword, url);
	}

	/**
	 * Wraps the given session id at once, so calls can run without connect().
	 */
	public static XenClientConnection getConnection(String url, String sessionID) throws MalformedURLException {
		return new XenClientConnection(url, sessionID);
	}

}
