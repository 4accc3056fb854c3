/* Stand-in for the component framework's ProvisionException: a component could not be created
   or removed. */
package oracle.as.config;

public class ProvisionException extends Exception
{
  public ProvisionException()
  {
  }

  public ProvisionException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
