package oracle.sysman.emSDK.sec.targetauth;

/**
 * Thrown when there is no usable connection to a secure target, for example before a target login.
 */
public class TargetConnectionException extends Exception
{
  public TargetConnectionException(String message)
  {
    super(message);
  }
}
