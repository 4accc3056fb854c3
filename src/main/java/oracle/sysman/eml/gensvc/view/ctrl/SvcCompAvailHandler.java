package oracle.sysman.eml.gensvc.view.ctrl;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svlt.PageSegmentHandler;

/**
 * Controller of the segments that show the availability of a service's components.
 */
public class SvcCompAvailHandler extends PageSegmentHandler
{
  /** The request attribute that asks the segments to read their data again. */
  public static final String REFRESH_DATA_ATTR = "RefreshData";

  public static void setRefreshTrue(HttpServletRequest request)
  {
    request.setAttribute(REFRESH_DATA_ATTR, Boolean.TRUE);
  }
}
