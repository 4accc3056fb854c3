/*
 * Holds the outcome of an EM login: user name, JAAS subject, repository privilege flags, user type
 * text and the internal authentication mode. The mode is stored as the raw EMLoginService constant
 * and translated on read through a static table into Repository, External or SSO, or Unknown when
 * unmapped.
 */
package oracle.sysman.emSDK.sec.auth;

import java.util.HashMap;

import javax.security.auth.Subject;

public class EMUserInfo
{
	private String  m_emuser                = null;
	private Subject m_emsubject             = null;

	private String m_authtype            = null;      // internal authtype
	private String m_authtypeDisplayString  = null;

	private boolean m_privBits[]         = null;
	private String m_userType            = null;
	public static final String REPOSITORY = "Repository";
	public static final String EXTERNAL	  = "External";
	public static final String SSO	  	  = "SSO";
	public static final String UNKNOWN	  = "Unknown";

	/**
	 * Both repository modes map to Repository and both external modes to External; for example,
	 * target-handler reads back as External, while a null or unlisted mode finds no entry and
	 * yields Unknown.
	 */
	private static HashMap s_authTypeMap = new HashMap();

	static
	{
		s_authTypeMap.put(EMLoginService.EM_AUTH_MODE_NO_LOGIN_MODULE, REPOSITORY);
		s_authTypeMap.put(EMLoginService.EM_AUTH_MODE_REPOS, REPOSITORY);
		s_authTypeMap.put(EMLoginService.EM_AUTH_MODE_TARGET_HANDLER, EXTERNAL);
		s_authTypeMap.put(EMLoginService.EM_AUTH_MODE_LOGIN_MODULE, EXTERNAL);
		s_authTypeMap.put(EMLoginService.EM_AUTH_SSO, SSO);
	}

	public void setEMUserType(String emUserType)
	{
		m_userType = emUserType;
	}

	public String getEMUserType()
	{
		return m_userType;
	}

	public void setEMUser(String emuser)
	{
		m_emuser = emuser;
	}

	public String getEMUser()
	{
		return m_emuser;
	}

	public void setEMSubject(Subject emsubject)
	{
		m_emsubject = emsubject;
	}

	public Subject getEMSubject()
	{
		return m_emsubject;
	}

	public void setInternalAuthtype(String authtype)
	{
		m_authtype = authtype;
	}

	public String getAuthtype()
	{
		String ret = (String) s_authTypeMap.get(m_authtype);
		if (ret == null)
		{
			ret = UNKNOWN;
		}
		return ret;
	}

	public String getInternalAuthtype()
	{
		return m_authtype;
	}

	public void setPrivBits(boolean privVal[])
	{
		// Stores the caller's array itself, so later changes to it show through getPrivBits.
		m_privBits = privVal;
	}


	public boolean[] getPrivBits()
	{
		return m_privBits;
	}    
}
