package oracle.sysman.eml.slm;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.intg.Integration;
import oracle.sysman.emSDK.svlt.PageHandlerManager;

/**
 * The service level pages' integration (WEB-INF/config/intg/admin.xml): a target's service level
 * agreements.
 */
public class SlmIntegration extends Integration
{
  public void init(ServletContext context)
  {
    PageHandlerManager.getInstance(context).setPageHandler(SlaPageHandler.PAGE, new SlaPageHandler());
  }
}
