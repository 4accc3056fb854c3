package oracle.sysman.eml.rca;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageSegmentHandler;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Controller of the segment that lists the root causes found by the current analyses of a
 * service (request parameters target and type): the failed target, when and what failed.
 * A failed read is logged and shown as the segment attribute "errorMessage".
 */
public class RcaCausesPageSegmentHandler extends PageSegmentHandler
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(RcaCausesPageSegmentHandler.class);

  protected PageForward prepareData(PageSegmentContext psc)
  {
    HttpServletRequest request = psc.getHttpServletRequest();
    String targetName = request.getParameter("target");
    String targetType = request.getParameter("type");
    try
    {
      psc.setAttribute("rcaCauses", RcaQueries.query(request, RcaQueries.CAUSES, targetName,
                                                     targetType, RcaQueries.CAUSES_KEYS));
    }
    catch (SQLException e)
    {
      m_log.error("Could not read the root causes of " + targetType + " " + targetName, e);
      psc.setAttribute("errorMessage", e.getMessage());
    }
    return super.prepareData(psc);
  }
}
