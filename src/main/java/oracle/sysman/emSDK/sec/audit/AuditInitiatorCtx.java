/*
 * Records who started an audited action and from where, for AuditManager to pass along with an
 * AuditRecord. Callers fill it from explicit values, from an incoming servlet request, or field by
 * field through setters after the no-argument constructor. Both filling constructors resolve the
 * given host to an address with a forward lookup, then back to a name with a reverse lookup, and
 * fall back to the raw input when the host is unknown. AuditManager reads getEmUser as the user
 * name to check and log under, and throws IllegalArgumentException when it is null.
 */
package oracle.sysman.emSDK.sec.audit;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.sysman.util.logging.log4j.Log4jLogger;

public class AuditInitiatorCtx 
{
	/**
	 * Organization and component ids start with these fixed values in every instance; only the
	 * setters change them.
	 */
	private String	m_organizationId	= "ORACLE";
	private String	m_componentId		= "EMGC";
	private String	m_remoteCompType	= null;
	private String	m_userName			= null;
	private String	m_authType			= null;
	private String	m_remoteSessionId	= null;
	private String	m_ipAddress			= null;
	private String	m_hostName			= null;
	private String	m_upstreamCompName	= null;
	/**
	 * No constructor fills the three custom attribute name and value slots, so they stay null
	 * unless set.
	 */
	private String	m_caName1			= null;
	private String	m_caName2			= null;
	private String	m_caName3			= null;
	private String	m_caValue1			= null;
	private String	m_caValue2			= null;
	private String	m_caValue3			= null;
	
	
    private static final Log4jLogger m_log = Log4jLogger.getInstance(AuditInitiatorCtx.class);

	
	// A default constructor
	public AuditInitiatorCtx( )
	{
		
	}
	
	/***
	 * Builds the initiator context from the given values. The host name is
	 * resolved to an IP address and back to a host name; if it cannot be
	 * resolved, the given host name is used for both.
	 * @param remoteCompType
	 * @param userName
	 * @param authType
	 * @param remoteSessionID
	 * @param hostName
	 * @param upstreamCompName
	 */
	
	public AuditInitiatorCtx( String	remoteCompType,
						   String	userName,
						   String	authType,
						   String	remoteSessionID,
						   String	hostName,
						   String	upstreamCompName)
	{
		m_remoteCompType	= remoteCompType;
		m_userName			= userName;
		m_authType			= authType;
		m_remoteSessionId	= remoteSessionID;
		
		try
		{
			// getByName on the given name yields an address whose text form is stored. Looking
			// that text up again needs no DNS query, and getHostName then does the reverse lookup,
			// returning the address text itself if no name is found. A null host name resolves to
			// the loopback address.
			m_ipAddress	= (InetAddress.getByName(hostName)).getHostAddress();
			m_hostName	= (InetAddress.getByName(m_ipAddress)).getHostName();
		}
		
		catch( UnknownHostException ex)
		{
			if(m_log.isDebugEnabled())
				m_log.debug("UnknownHostException in AuditInitiatorCtx", ex);
			// When the name cannot be resolved, both fields get the raw input, so getIPAddress may
			// return a host name rather than an address.
			m_hostName	= hostName;
			m_ipAddress = hostName;
		}
		
		m_upstreamCompName	= upstreamCompName;
		
	}
	
	/**
	 * User and request source come from the caller; every other field comes from the request in
	 * createObject.
	 */
	public AuditInitiatorCtx( HttpServletRequest req, String user, String reqSRC )
	{
		m_userName = user;
		m_remoteCompType = reqSRC;
			
		createObject( req );
		
		// Each field is logged at info level; the session id is masked so only its presence shows.
		m_log.info( "m_remoteCompType :" + m_remoteCompType );
		m_log.info( "m_userName :" + m_userName );
		m_log.info( "m_authType :" + m_authType );
		m_log.info( "m_remoteSessionId :" + ( m_remoteSessionId != null ? "<hidden>" : null ) );
		m_log.info( "m_ipAddress :" + m_ipAddress );
		m_log.info( "m_hostName :" + m_hostName );
		m_log.info( "m_upstreamCompName :" + m_upstreamCompName );
	}
	
	private void createObject( HttpServletRequest req )
	{
        String	temp_address= null;
	
		// getSession without an argument creates a session if the request has none, so building
		// this context can start a new session for the client.
		HttpSession sess = req.getSession( );
		
		m_upstreamCompName = req.getHeader( "user-agent" );
		m_remoteSessionId = sess.getId( );
		m_authType = req.getAuthType( );
		
		temp_address = req.getRemoteHost( );
        
		try
		{
			m_ipAddress	= (InetAddress.getByName(temp_address)).getHostAddress( );
			m_hostName	= (InetAddress.getByName(m_ipAddress)).getHostName( );
		}
		
		catch( UnknownHostException ex)
		{
			if(m_log.isDebugEnabled())
				m_log.debug("UnknownHostException in AuditInitiatorCtx", ex);
			// Unlike the explicit-value constructor, this fallback takes the IP from
			// getRemoteAddr, so the address field keeps the client's address text even when no
			// name resolves.
			m_hostName	= req.getRemoteHost( );
			m_ipAddress = req.getRemoteAddr( );
		}
	}
	
	public String getOrganizationId() {
		return m_organizationId;
	}
	public void setOrganizationId(String organizationId) {
		this.m_organizationId = organizationId;
	}
	public String getComponentId() {
		return m_componentId;
	}
	public void setComponentId(String componentId) {
		this.m_componentId = componentId;
	}
	public String getRemoteCompType() {
		return m_remoteCompType;
	}
	public void setRemoteCompType(String remoteCompType) {
		this.m_remoteCompType = remoteCompType;
	}
	public String getSessionId() {
		return m_remoteSessionId;
	}
	public void setSessionId(String remoteSessionId) {
		this.m_remoteSessionId = remoteSessionId;
	}
	public String getEmUser() {
		return m_userName;
	}
	public void setEmUser(String userName) {
		this.m_userName = userName;
	}
	public String getAuthType() {
		return m_authType;
	}
	public void setAuthType(String authType) {
		this.m_authType = authType;
	}
	public String getIPAddress() {
		return m_ipAddress;
	}
	public void setIPAddress(String ipAddress) {
		this.m_ipAddress = ipAddress;
	}
	public String getHostName() {
		return m_hostName;
	}
	public void setHostName(String hostName) {
		this.m_hostName = hostName;
	}
	public String getUpstreamCompName() {
		return m_upstreamCompName;
	}
	public void setUpstreamCompName(String upstreamCompName) {
		this.m_upstreamCompName = upstreamCompName;
	}
	public String getCAName1() {
		return m_caName1;
	}
	public void setCAName1(String caName) {
		this.m_caName1 = caName;
	}
	public String getCAName2() {
		return m_caName2;
	}
	public void setCAName2(String caName) {
		this.m_caName2 = caName;
	}
	public String getCAName3() {
		return m_caName3;
	}
	public void setCAName3(String caName) {
		this.m_caName3 = caName;
	}
	public String getCAValue1() {
		return m_caValue1;
	}
	public void setCAValue1(String caValue) {
		this.m_caValue1 = caValue;
	}
	public String getCAValue2() {
		return m_caValue2;
	}
	public void setCAValue2(String caValue) {
		this.m_caValue2 = caValue;
	}
	public String getCAValue3() {
		return m_caValue3;
	}
	public void setCAValue3(String caValue) {
		this.m_caValue3 = caValue;
	}
}
