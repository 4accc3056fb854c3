package oracle.sysman.emdrep.dbjava.loader;

/**
 * Thrown when the rest of an upload is to be dropped without an error.
 */
public class DiscardLoadException extends Exception
{
  public DiscardLoadException(String message)
  {
    super(message);
  }
}
