package oracle.sysman.provision.virtualization.xen.api;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.SessionAuthenticationFailedException;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.client.XmlRpcClientException;

/**
 * Connection class for the invoking the XMLRPC methods for the xen instance.
 * 
 */
public class XenClientConnection {

	/**
	 * Null for the credential form until connect runs. Set at once when built from a session id,
	 * and cleared by disconnect.
	 */
	private Session	session;
	private URL		url;
	private String	uname;
	private String	pword;

	/**
	 * Creates a Xen API session connection.
	 * 
	 * @param uname user-name
	 * @param pword password
	 * @param url url
	 * @throws MalformedURLException
	 */
	protected XenClientConnection(String uname, String pword, String url) throws MalformedURLException {
		this.uname = uname;
		this.pword = pword;
		this.url = new URL(url);
	}

	/**
	 * Creates a Xen API session connection.
	 * 
	 * @param url URL
	 * @param sessionID session id
	 * @throws MalformedURLException
	 */
	protected XenClientConnection(String url, String sessionID) throws MalformedURLException {
		this.url = new URL(url);
		// No login happens here. The given id is used as is, and uname and pword stay null.
		this.session = new Session(Ref.createNew(sessionID), this);
	}

	public Session connect() throws XenApiServiceException, SessionAuthenticationFailedException {
		Session rtnSession = null;
		rtnSession = Session.loginWithPassword(this);
		this.session = rtnSession;
		return this.session;
	}

	@SuppressWarnings("unchecked")
	protected Object execute(String method_name, Object[] method_params) throws XenApiServiceException {
		Map response = null;

		// A new client and config are built on every call, so nothing is shared between requests.
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		config.setServerURL(getURL());

		XmlRpcClient client = new XmlRpcClient();
		// Extensions are turned off, so only standard XML-RPC types are sent and accepted.
		config.setEnabledForExtensions(false);
		client.setConfig(config);

		try {
			// Making the XML-RPC call
			response = (Map) client.execute(method_name, method_params);
			// A Success response carries the result in Value. A Failure response carries the error
			// list in ErrorDescription.
			if (response.get("Status").equals("Success")) {
				return response.get("Value");
			} else if (response.get("Status").equals("Failure")) {
				Object[] error = (Object[]) response.get("ErrorDescription");
				throw new XenApiServiceException(error);
			}
		} catch (XmlRpcClientException xrce) {
			throw new XenApiServiceException(xrce.getMessage(), xrce);
		} catch (XmlRpcException xre) {
			throw new XenApiServiceException(xre.getMessage(), xre);
		}
		// Reached only when Status is neither Success nor Failure.
		return null;
	}

	/**
	 * Disconnects from xen API.
	 * 
	 * @throws XenApiServiceException
	 */
	public void disconnect() throws XenApiServiceException {
		// Invokes the logout method for the give session. After this call there cannot be any more operations on that
		// session.
		getSession().logout(this);
		// Cleared only after logout returns, so getSession returns null afterwards. If logout
		// throws, the session is kept.
		updateSession(null);
	}

	public Session getSession() {
		return this.session;
	}

	public URL getURL() {
		return this.url;
	}

	protected String getPword() {
		return this.pword;
	}

	protected String getUname() {
		return this.uname;
	}

	protected void updateSession(Session session) {
		this.session = session;
	}

}
