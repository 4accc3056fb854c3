package oracle.sysman.provision.common;

/**
 * Utility to indicate the permission for a method to run, along with a verbose reason why a method may not run.
 */
public interface MethodPermission {

	/**
	 * When this is false, getReason explains why the method may not run.
	 */
	boolean canInvoke();
	
	LocalizableString getReason();
	
}
