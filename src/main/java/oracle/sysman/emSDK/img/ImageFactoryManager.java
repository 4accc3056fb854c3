package oracle.sysman.emSDK.img;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svc.Service;

/**
 * The console's image factory service, started by name at console start. No image factory
 * is registered with it yet, so it holds nothing.
 */
public class ImageFactoryManager implements Service
{
  public void init(ServletContext ctx) throws Exception
  {
  }

  public void destroy()
  {
  }
}
