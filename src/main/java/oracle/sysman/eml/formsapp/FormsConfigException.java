package oracle.sysman.eml.formsapp;

/**
 * Thrown when a Forms server cannot be configured for monitoring (its configuration cannot be
 * read, changed or the recorder installed). It carries a message only.
 */
public class FormsConfigException extends Exception
{
  public FormsConfigException(String message)
  {
    super(message);
  }
}
