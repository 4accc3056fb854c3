package oracle.sysman.provision.dlib.api;

/**
 * {@code ConstraintException} is an exception thrown when an error occurs during
 * bind-time constraints checking.
 */
public class ConstraintException extends Exception
{
  /**
   * Automatically generated default serial version UID declared as a constant field for safe and accurate serialization:
   */
  private static final long serialVersionUID = -8009452027878523014L;

  /**
   * Holds the text given to the string constructor. getMessage returns this field, not the
   * superclass detail message.
   */
  String m_message = null;

  /**
   * Default no-argument Constructor
   */
  public ConstraintException()
  {
    super();
  }

  /**
   * Constructor
   * @param sMsg the detailed message
   */
  public ConstraintException(String sMsg)
  {
    super();
    m_message = sMsg;
  }

  /**
   * Constructor
   * @param throwable the wrapped exception
   */
  public ConstraintException(Throwable throwable)
  {
    super(throwable);
  }

  /**
   * Returns only the stored field, so the no-argument and Throwable constructors give a null
   * message.
   */
  @Override
  public String getMessage()
  {
    return m_message;
  }
}
