package oracle.sysman.eml.gensvc.admin.data.ui;

import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;

/**
 * Page view bean for the usage metrics of a generic service.
 */
public class UsagePageViewBean extends MetricsPageViewBean
{
  public static final String METRICS_KEY = "usageMetrics";

  public UsagePageViewBean(GenServiceTargetConfigData service)
  {
    sync(service);
  }

  /** Loads the service level metrics of the "Usage" category. */
  public void sync(GenServiceTargetConfigData service)
  {
    super.sync(service, "Usage");
  }

  public String getMetricsTableId()
  {
    return METRICS_KEY;
  }
}
