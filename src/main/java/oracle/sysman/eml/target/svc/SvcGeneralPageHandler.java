package oracle.sysman.eml.target.svc;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * The general section of a service's home page (target, type): its status since when, its
 * availability, its alerts by category, its blackout, policy violations, pending changes and
 * clients, as SvcGeneralSegmentViewBean reads them, in request attribute GEN_SEG_CACHE.
 */
public class SvcGeneralPageHandler extends PageHandler
{
  public static final String PAGE = "target/svc/general";

  protected PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    SvcGeneralSegmentViewBean bean = new SvcGeneralSegmentViewBean(request);
    bean.getGeneralData();
    request.setAttribute(SvcGeneralSegmentViewBean.CACHE_NAME, bean);
    return null;
  }
}
