package oracle.sysman.eml.metrics;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.intg.Integration;
import oracle.sysman.emSDK.svlt.PageHandlerManager;
import oracle.sysman.eml.metrics.target.MonitoringSettingsController;
import oracle.sysman.eml.metrics.template.ApplyTemplateController;

/**
 * Wires a target's monitoring settings pages into the console: metric thresholds, policies, tests
 * and the confirmation, all served by MonitoringSettingsController, and the segments that the
 * thresholds and policies pages show (their beans are set by the controller); and the page that
 * compares a monitoring template with a target and applies it.
 */
public class MetricsIntegration extends Integration
{
  public void init(ServletContext context)
  {
    PageHandlerManager phm = PageHandlerManager.getInstance(context);
    MonitoringSettingsController controller = new MonitoringSettingsController();
    phm.setPageHandler("metrics/target/metricThresholds", controller);
    phm.setPageHandler("metrics/target/policies", controller);
    phm.setPageHandler("metrics/target/tests", controller);
    phm.setPageHandler("metrics/target/confirm", controller);
    phm.addPageSegment("metrics/target/metricThresholds", "metrics/target/metricThresholdsSegment");
    phm.addPageSegment("metrics/target/policies", "metrics/target/policiesSegment");
    phm.setPageHandler("metrics/template/applyTemplate", new ApplyTemplateController());
  }
}
