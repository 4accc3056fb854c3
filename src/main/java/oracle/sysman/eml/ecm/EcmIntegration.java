package oracle.sysman.eml.ecm;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.intg.Integration;
import oracle.sysman.emSDK.svlt.PageHandlerManager;
import oracle.sysman.eml.ecm.config.compareWizard.CompareWizardHandler;
import oracle.sysman.eml.ecm.track.SnapshotHandler;

/**
 * The configuration pages' integration (WEB-INF/config/intg/admin.xml): a target's configuration
 * snapshot, and the comparison of configurations.
 */
public class EcmIntegration extends Integration
{
  public void init(ServletContext context)
  {
    PageHandlerManager.getInstance(context).setPageHandler(SnapshotHandler.PAGE, new SnapshotHandler());
    PageHandlerManager.getInstance(context).setPageHandler(CompareWizardHandler.PAGE, new CompareWizardHandler());
  }
}
