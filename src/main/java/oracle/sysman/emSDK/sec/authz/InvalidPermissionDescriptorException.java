package oracle.sysman.emSDK.sec.authz;

/**
 * Thrown when a permission descriptor names no known permission class.
 */
public class InvalidPermissionDescriptorException extends Exception
{
	public InvalidPermissionDescriptorException(PermissionDescriptor desc)
	{
		super("Invalid permission descriptor: class=" + desc.getPermissionClassname()
			+ " action=" + desc.getAction());
	}
}
