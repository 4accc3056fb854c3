/*
 * Represents one privilege on one resource as a java.security.Permission, where the permission
 * name is the resource ID and the actions string is the privilege. Instances are value objects:
 * equals, hashCode and toString are all built from the resource ID and the privilege together.
 */
package oracle.sysman.emSDK.sec.authz.perms;

import java.security.Permission;

public abstract class EMPermission extends Permission
{
	public static final String NO_GUID			= "0000000000000000";
	
	private String[] m_actions                  = new String[0];
	private String   m_privilege                = new String();
	
	public EMPermission(String privilege)
	{
       // A permission for no specific resource gets the NO_GUID constant as its resource ID.
       this(NO_GUID, privilege);
	}
	
	public EMPermission(String resourceID, String privilege)
	{
        super(resourceID);
        
        m_privilege = privilege;
	}

    public String getResourceID()
    {
        return this.getName();
    }
    
	public String getPrivilege()
	{
        return m_privilege;
	}

    public String getActions()
    {
        return m_privilege;
    }
    
	public boolean implies(Permission permission)
    {
        return false;
    }

    public boolean equals(Object obj)
    {
        if(obj == this)
        {
            return true;
        }
        
        // The exact-class test keeps two different subclasses apart even when they share a
        // resource ID and privilege.
        if(obj == null || obj.getClass() != this.getClass())
        {
            return false;
        }
        
        EMPermission ep = (EMPermission)obj;
        if(this.getName().equals(ep.getName()) && this.getPrivilege().equals(ep.getPrivilege()))
        {
            return true;
        }
        
        return false;
    }

    public int hashCode()
    {
        // This sums the same two fields that equals compares, so equal permissions hash alike; a
        // null privilege throws NullPointerException here.
        int rVal  = this.getName().hashCode() +  this.getPrivilege().hashCode();
        return rVal;
    }

    public String toString()
    {
        // For resource "abc" and privilege VIEW_TARGET, this yields "abc:VIEW_TARGET".
        return this.getName() + ":" + this.getPrivilege();
    }
}
