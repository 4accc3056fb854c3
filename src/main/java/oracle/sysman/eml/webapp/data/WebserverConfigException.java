package oracle.sysman.eml.webapp.data;

/**
 * Thrown by WebserverConfigIntf operations when a web server cannot be read, set up or controlled
 * for monitoring. It carries a message only.
 */
public class WebserverConfigException extends Exception
{
  public WebserverConfigException(String message)
  {
    super(message);
  }
}
