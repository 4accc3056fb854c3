package oracle.sysman.eml.gensvc;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.intg.Integration;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageHandlerManager;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcBeaconsPageSegController;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcCreationWizardHandler;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcFormsTestPropPageSegController;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcGeneralPageSegController;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcHTTPTestPropPageSegController;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcPageSegController;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcSystemAssocPageSegController;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcTestGenPageSegController;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcTestMetricsPageSegController;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcTestPropPageSegController;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcTestsBcnsHandler;
import oracle.sysman.eml.gensvc.admin.ctrl.InteractiveTestHandler;
import oracle.sysman.eml.gensvc.admin.ctrl.RCAConfigHandler;

/**
 * Wires the generic service pages into the console (enterprise mode only): the service creation
 * wizard and the segments of its pages, the tests and beacons page, the root cause analysis
 * configuration and the interactive test; and names the pages of the service tabs: the home page,
 * the monitoring configuration page, and for any page the default page of the tab it belongs to.
 */
public class GenSvcIntegration extends Integration
{
  private static final String HOMEPAGE = "gensvc/view/gensvcHome";
  private static final String MNTR_CONFIG = "gensvc/view/gensvcMntrConfig";

  private static final String WIZARD = "gensvc/admin/wizard/";
  private static final String SEGMENTS = "gensvc/admin/segments/";

  public void init(ServletContext context)
  {
    if (!EMServletUtil.isEnterpriseMode(context))
      return;

    PageHandlerManager phm = PageHandlerManager.getInstance(context);
    GenSvcCreationWizardHandler wizard = new GenSvcCreationWizardHandler();
    String[] pages = { "general", "availability", "test", "beacons", "performance", "usage", "review" };
    for (int i = 0; i < pages.length; i++)
      phm.setPageHandler(WIZARD + pages[i], wizard);
    GenSvcPageSegController segController = new GenSvcPageSegController();
    phm.setPageSegmentHandler(SEGMENTS + "general", new GenSvcGeneralPageSegController());
    phm.setPageSegmentHandler(SEGMENTS + "systemAssoc", new GenSvcSystemAssocPageSegController());
    phm.setPageSegmentHandler(SEGMENTS + "testGeneral", new GenSvcTestGenPageSegController());
    phm.setPageSegmentHandler(SEGMENTS + "testProps", new GenSvcTestPropPageSegController());
    phm.setPageSegmentHandler(SEGMENTS + "httpTestProps", new GenSvcHTTPTestPropPageSegController());
    phm.setPageSegmentHandler(SEGMENTS + "formsTestProps", new GenSvcFormsTestPropPageSegController());
    phm.setPageSegmentHandler(SEGMENTS + "testMetrics", new GenSvcTestMetricsPageSegController());
    phm.setPageSegmentHandler(SEGMENTS + "beacons", new GenSvcBeaconsPageSegController());
    phm.setPageSegmentHandler(SEGMENTS + "perfMetrics", segController);
    phm.setPageSegmentHandler(SEGMENTS + "usageMetrics", segController);
    phm.setPageHandler("gensvc/admin/gensvcTestsBcns", new GenSvcTestsBcnsHandler());
    phm.setPageHandler("gensvc/admin/gensvcRCAConfig", new RCAConfigHandler());
    phm.setPageHandler("gensvc/admin/gensvcInteractiveTest", new InteractiveTestHandler());
  }

  public static String getDefaultHomepagePath()
  {
    return HOMEPAGE;
  }

  public static String getDefaultMntrConfigPath()
  {
    return MNTR_CONFIG;
  }

  /**
   * The default page of the tab of currentPage: the monitoring configuration page for the
   * configuration pages (gensvc/admin, gensvc/test, rca, metrics), the home page otherwise.
   */
  public static String getServiceHomepage(String currentPage)
  {
    if (currentPage != null
        && (currentPage.startsWith("gensvc/admin/") || currentPage.startsWith("gensvc/test/")
            || currentPage.startsWith("rca/") || currentPage.startsWith("metrics/")
            || currentPage.equals(MNTR_CONFIG)))
      return MNTR_CONFIG;
    return HOMEPAGE;
  }
}
