package oracle.sysman.eml.rca;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * The page that lists the services impacted by a target (request parameters target and type).
 */
public class RcaServicesImpactedHandler extends PageHandler
{
  protected PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    request.setAttribute("svcsImpacted", RcaServicesImpactedSegmentHandler.getServicesImpacted(
      request, request.getParameter("target"), request.getParameter("type")));
    return super.prepareData(pageInfo);
  }
}
