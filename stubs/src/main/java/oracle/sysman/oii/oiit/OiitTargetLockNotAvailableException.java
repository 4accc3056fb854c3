/* Stand-in for the installer inventory library's exception OiitTargetLockNotAvailableException:
   another program holds the inventory lock. */
package oracle.sysman.oii.oiit;

public class OiitTargetLockNotAvailableException extends Exception
{
  public OiitTargetLockNotAvailableException(String message)
  {
    super(message);
  }
}
