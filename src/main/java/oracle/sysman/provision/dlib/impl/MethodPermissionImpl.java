package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.common.MethodPermission;

/**
 * Object returned by various methods of Library classes
 * to indicate whether the method should be invoked.
 */

public class MethodPermissionImpl implements MethodPermission
{
	/**
	 * Allows invocation with an empty reason. All fields are final, so this one instance can be
	 * shared by every caller.
	 */
	public static final MethodPermission ALWAYS_OK
	   = new MethodPermissionImpl(true, LocalizableStringLiteral.EMPTY);
	  
	private final boolean canInvoke;

	private final LocalizableString reason;	
	
	/**
	 * Neither value is checked, so a null reason is returned as it was given.
	 */
	public MethodPermissionImpl(boolean canInvoke, LocalizableString reason)
	{
		this.canInvoke = canInvoke;
		this.reason = reason;
	}
	  
	@Override
	public boolean canInvoke()
	{
		return canInvoke;
	}

	@Override
	public LocalizableString getReason()
	{
		return reason;
	}	
}
