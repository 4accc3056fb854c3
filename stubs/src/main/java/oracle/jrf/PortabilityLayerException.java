/* Stand-in for the runtime foundation's PortabilityLayerException: the server type could
   not be determined. */
package oracle.jrf;

public class PortabilityLayerException extends Exception
{
  public PortabilityLayerException(String msg)
  {
    super(msg);
  }
}
