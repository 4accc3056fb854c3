package oracle.sysman.eml.chronos.admin;

/**
 * Thrown when the repository cannot answer a question about a target's metadata (its privileges or
 * its properties).
 */
public class MetaDataException extends Exception
{
  public MetaDataException(String msg)
  {
    super(msg);
  }

  public MetaDataException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
