/*
 * Key of the transient target cache made of secure target name, type and login user. Two keys that
 * differ only in user are separate entries.
 */
package oracle.sysman.emdrep.repoless;

/**
 * Key of the transient target cache: a secure target and the user logged in to it.
 */
public class TransientTargetCacheKey
{
	private final String m_secureTargetName;
	private final String m_secureTargetType;
	/**
	 * Has no getter and is used only by equals and hashCode.
	 */
	private final String m_loginUser;

	public TransientTargetCacheKey(String secureTargetName, String secureTargetType, String loginUser)
	{
		m_secureTargetName = secureTargetName;
		m_secureTargetType = secureTargetType;
		m_loginUser = loginUser;
	}

	public String getSecureTargetName()
	{
		return m_secureTargetName;
	}

	public String getSecureTargetType()
	{
		return m_secureTargetType;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof TransientTargetCacheKey))
			return false;
		TransientTargetCacheKey k = (TransientTargetCacheKey) o;
		// Null fields match only null fields, via eq.
		return eq(m_secureTargetName, k.m_secureTargetName) && eq(m_secureTargetType, k.m_secureTargetType)
				&& eq(m_loginUser, k.m_loginUser);
	}

	public int hashCode()
	{
		// Combining with 31 over null-safe hashes gives equal keys equal hashes; e.g. all three
		// fields null hash to (0*31+0)*31+0 = 0.
		return (h(m_secureTargetName) * 31 + h(m_secureTargetType)) * 31 + h(m_loginUser);
	}

	private static boolean eq(String a, String b)
	{
		return (a == null) ? b == null : a.equals(b);
	}

	private static int h(String s)
	{
		return (s == null) ? 0 : s.hashCode();
	}
}
