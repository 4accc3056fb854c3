/* Stand-in for the business components' JboException: an unchecked data-layer failure. */
package oracle.jbo;

public class JboException extends RuntimeException
{
  public JboException(Throwable cause)
  {
    super(cause);
  }
}
