package oracle.sysman.emSDK.sec.targetauth;

/**
 * Thrown when a null permission is given to a target permission check.
 */
public class NullTargetPermissionException extends Exception
{
  public NullTargetPermissionException()
  {
    super("Target permission is null");
  }
}
