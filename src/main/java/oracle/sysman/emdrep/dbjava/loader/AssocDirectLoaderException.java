package oracle.sysman.emdrep.dbjava.loader;

/**
 * A failure of a direct load, with its error code (100 XML parsing, 200 connection, 300 and 900
 * repository, 400 and 500 metadata), which starts the message.
 */
public class AssocDirectLoaderException extends Exception
{
  public AssocDirectLoaderException(int errorCode, String message)
  {
    super(errorCode + ": " + message);
  }
}
