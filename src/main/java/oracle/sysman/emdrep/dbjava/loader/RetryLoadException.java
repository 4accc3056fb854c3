package oracle.sysman.emdrep.dbjava.loader;

/**
 * Thrown when a load failed in a way that loading the file again, row by row, may fix. The root exception is the cause.
 */
public class RetryLoadException extends Exception
{
  private final Exception m_root;

  public RetryLoadException(String message, Exception root)
  {
    super(message, root);
    m_root = root;
  }

  public Exception getRootException()
  {
    return m_root;
  }
}
