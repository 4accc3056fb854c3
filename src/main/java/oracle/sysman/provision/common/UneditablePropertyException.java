package oracle.sysman.provision.common;

/**
 * Exception thrown when trying to modify an object, that is currently existing Provisioning but is not yet able to be
 * modified, possible reasons: - it's corrupted (e.g. a corrupted working copy) - it's not editable immediately (e.g. a
 * working copy in edit mode, lock)
 */
public class UneditablePropertyException extends RuntimeException
{
  /**
   * Fixed serialization id. The class is unchecked, so interface methods can declare it without
   * forcing callers to catch it.
   */
  private static final long serialVersionUID = -337178855207343161L;

  /**
   * Constructor
   * 
   * @param message the message for the failure
   * @param cause the original exception
   */
  public UneditablePropertyException(String message, Throwable cause)
  {
    super(message, cause);
  }

  /**
   * Constructor
   * 
   * @param message error message
   */
  public UneditablePropertyException(String message)
  {
    super(message);
  }

  /**
   * Constructor
   * 
   * @param message the error message
   * @param instance the offending provisioning object
   */
  public UneditablePropertyException(String message, Object instance)
  {
    // The instance is appended through string concatenation, so a null instance shows as "null".
    super(message + " - Instance: " + instance);
  }

  /**
   * @param instance the offending provisioning object
   * @param cause the original exception, whose message is used
   */
  public UneditablePropertyException(Object instance, Throwable cause)
  {
    // The message is taken from the cause, so cause must not be null. For example, "locked"
    // becomes "locked - Instance: x".
    super(cause.getMessage() + " - Instance: " + instance, cause);
  }
}
