/*
 * Checked exception signalling that an LOB callback class could not be initialized; each of the
 * four constructors passes its optional message and root cause straight to Exception.
 */
package oracle.sysman.emdrep.dbjava.loader;

/**
 * Thrown when an LOB callback class cannot be initialized.
 */
public class LOBCbkClassInitializationException
  extends Exception
{
  public LOBCbkClassInitializationException()
  {
    super();
  }

  /**
   * Chaining the root cause keeps the underlying initialization failure visible in the stack
   * trace.
   */
  public LOBCbkClassInitializationException(String errMsg, Throwable rootException)
  {
    super(errMsg, rootException);
  }

  public LOBCbkClassInitializationException(Throwable rootException)
  {
    super(rootException);
  }


  public LOBCbkClassInitializationException(String errMsg)
  {
    super(errMsg);
  }
}
