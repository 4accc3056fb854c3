package oracle.sysman.emSDK.svc;

/**
 * A service that needs no servlet context; EMServiceUtil creates, initialises and registers it
 * by name.
 */
public interface EMService
{
  public void init() throws Exception;

  public void destroy();
}
