package oracle.sysman.eml.webapp.eum.ctrl;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;

/**
 * Handler of the page webapp/analyze, registered by ChronosIntegration (the base class gives it its
 * properties and renders it), and the links to the end-user analysis pages.
 */
public class AnalyzeLinksController extends PageHandler
{
  /** The link to the analysis reports (webapp/analyzeReports) of the target. */
  public static String getAnalyzeLink(ServletContext context, String target, String type)
  {
    Map params = new HashMap();
    params.put("target", target);
    params.put("type", type);
    return URLUtil.getURL(EMServletUtil.getConsoleServletPath(context) + "/webapp/analyzeReports", params);
  }

  /** The link to the advanced analysis reports (webapp/analyzeReportsAdvanced) of the page's target. */
  public static String getAdvAnalyzeLink(PageInfo pageInfo)
  {
    return HomeUtil.getPageLink("webapp/analyzeReportsAdvanced", pageInfo);
  }
}
