/*
 * Names a logged-in console user as a principal that can be kept in a Subject and serialized; two
 * principals are equal when their names are equal, both null included.
 */
package oracle.sysman.emSDK.sec.auth;

import java.io.Serializable;
import java.security.Principal;

/**
 * The console user put in a Subject after login.
 */
public class EMPrincipal implements Principal, Serializable
{
    private static final long serialVersionUID = 1L;

    private String m_name = null;

    public EMPrincipal(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    public boolean equals(Object o)
    {
        return (o instanceof EMPrincipal) && java.util.Objects.equals(m_name, ((EMPrincipal) o).m_name);
    }

    public int hashCode()
    {
        // A null name hashes to 0, matching equals, which treats two null names as equal.
        return m_name == null ? 0 : m_name.hashCode();
    }

    public String toString()
    {
        return "EMPrincipal: " + m_name;
    }
}
