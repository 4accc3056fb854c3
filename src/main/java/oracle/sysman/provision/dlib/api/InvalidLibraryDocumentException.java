package oracle.sysman.provision.dlib.api;

import oracle.sysman.provision.util.JavaUtils;

/**
 * Exception indicating that a library document is invalid.
 */
public class InvalidLibraryDocumentException extends LibraryException
{

  /**
   * Generated Serial Version UID
   */
  private static final long serialVersionUID = -3951833258625095226L;

  private final Throwable[] causes;

  public InvalidLibraryDocumentException(String message)
  {
    super(message);
    // An empty array, so getMessage can loop over causes without a null check.
    this.causes = new Throwable[0];
  }

  public InvalidLibraryDocumentException(String message, Throwable cause, Throwable... causes)
  {
    super(message, cause);
    // The varargs array may be empty but must not be null, because getMessage loops over it.
    this.causes = causes;
  }

  /**
   * Appends the cause exception messages to the super exception message
   */
  @Override
  public String getMessage()
  {
    // The message is built as the base message, then the primary cause's message, then each extra
    // cause's message. Each follows a platform line separator.
    StringBuilder message = new StringBuilder(super.getMessage());

    if (getCause() != null)
    {
      message.append(JavaUtils.getPlatformLineSeparator());
      message.append(getCause().getMessage());
    }

    for (Throwable currCause : causes)
    {
      message.append(JavaUtils.getPlatformLineSeparator());
      message.append(currCause.getMessage());
    }

    return message.toString();
  }
}
