package oracle.sysman.emdrep.dbjava.loader;

/**
 * Thrown when a LOB column value could not be stored. The root exception is the cause.
 */
public class LOBProcessException extends Exception
{
  private final Exception m_root;

  public LOBProcessException(String message, Exception root)
  {
    super(message, root);
    m_root = root;
  }

  public Exception getRootException()
  {
    return m_root;
  }
}
