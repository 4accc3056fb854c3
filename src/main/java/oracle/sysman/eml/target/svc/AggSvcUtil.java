package oracle.sysman.eml.target.svc;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;

/**
 * Helpers of the aggregate service pages.
 */
public class AggSvcUtil
{
  /** The alerts page of an aggregate service. */
  public static final String AGGSVC_ALERTS_PAGE = "target/svc/aggSvcAlerts";

  /**
   * @param category alert category: "Performance", "Usage" or "Business"
   * @return the console URL of the service's alerts of that category
   */
  public static String getAlertDestination(HttpServletRequest request, String targetName,
      String targetType, String category)
  {
    HashMap props = new HashMap();
    props.put("target", targetName);
    props.put("type", targetType);
    props.put("category", category);
    return EMServletUtil.getConsoleServletPath(request.getServletContext()) + "/"
      + URLUtil.getURL(AGGSVC_ALERTS_PAGE, props);
  }
}
