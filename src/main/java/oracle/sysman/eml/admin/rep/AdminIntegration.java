package oracle.sysman.eml.admin.rep;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.intg.Integration;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.intg.URLGenerator;
import oracle.sysman.emSDK.svlt.PageHandlerManager;
import oracle.sysman.eml.creds.HostCredsHandler;

/**
 * The administration pages' integration (WEB-INF/config/intg/admin.xml): the blackout pages that
 * a target's pages link to (create a blackout of the target, stop its blackout, the blackouts), and
 * the page of a user's preferred credentials for a host.
 */
public class AdminIntegration extends Integration
{
  public void init(ServletContext context)
  {
    IntegrationManager im = IntegrationManager.getInstance(context);
    im.setPageURLGenerator("CREATE_BLACKOUT", URLGenerator.create("admin/rep/blackout/createBlackout"));
    im.setPageURLGenerator("STOP_SINGLE_BLACKOUT", URLGenerator.create("admin/rep/blackout/stopBlackout"));
    im.setPageURLGenerator("STOP_BLACKOUT", URLGenerator.create("admin/rep/blackout/blackouts"));
    PageHandlerManager.getInstance(context).setPageHandler(HostCredsHandler.PAGE, new HostCredsHandler());
  }
}
