package oracle.sysman.eml.target.svc;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.intg.Integration;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.intg.URLGenerator;
import oracle.sysman.emSDK.svlt.PageHandlerManager;

/**
 * The service pages' integration (WEB-INF/config/intg/admin.xml): the general page of a service,
 * and the page its availability links to, the availability history.
 */
public class SvcIntegration extends Integration
{
  public void init(ServletContext context)
  {
    PageHandlerManager.getInstance(context).setPageHandler(SvcGeneralPageHandler.PAGE, new SvcGeneralPageHandler());
    IntegrationManager.getInstance(context).setPageURLGenerator("AVAILABILITY",
      URLGenerator.create("monitoring/website/txn/txnAvailData"));
  }
}
