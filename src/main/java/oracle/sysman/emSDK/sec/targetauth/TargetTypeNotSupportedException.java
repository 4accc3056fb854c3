package oracle.sysman.emSDK.sec.targetauth;

/**
 * Thrown by a target connection handler that does not know the given target type.
 */
public class TargetTypeNotSupportedException extends Exception
{
  public TargetTypeNotSupportedException(String targetName, String targetType)
  {
    super("Target type not supported: target=" + targetName + " type=" + targetType);
  }
}
