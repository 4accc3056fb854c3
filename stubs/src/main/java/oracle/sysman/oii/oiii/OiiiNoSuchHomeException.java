/* Stand-in for the installer inventory library's exception OiiiNoSuchHomeException: the home is
   not listed in the inventory. */
package oracle.sysman.oii.oiii;

public class OiiiNoSuchHomeException extends Exception
{
  public OiiiNoSuchHomeException(String message)
  {
    super(message);
  }
}
