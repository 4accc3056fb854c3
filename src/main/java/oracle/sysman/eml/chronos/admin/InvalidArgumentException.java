package oracle.sysman.eml.chronos.admin;

/**
 * Thrown when a website or transaction object is given an argument it cannot take, such as a
 * missing target name or type.
 */
public class InvalidArgumentException extends Exception
{
  public InvalidArgumentException(String msg)
  {
    super(msg);
  }
}
