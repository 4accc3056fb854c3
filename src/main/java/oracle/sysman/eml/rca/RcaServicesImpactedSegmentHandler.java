package oracle.sysman.eml.rca;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageSegmentHandler;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Controller of the segment that lists the services impacted by a target: the services whose
 * current root cause analysis names a failure of the target as a root cause.
 */
public class RcaServicesImpactedSegmentHandler extends PageSegmentHandler
{
  private static final Log4jLogger m_log =
    Log4jLogger.getInstance(RcaServicesImpactedSegmentHandler.class);

  /** The impacted services (rows of "target" and "type"); an empty list when the read fails. */
  public static GenDataObjectList getServicesImpacted(HttpServletRequest request, String targetName,
                                                      String targetType)
  {
    try
    {
      return RcaQueries.query(request, RcaQueries.SERVICES_IMPACTED, targetName, targetType,
                              RcaQueries.SERVICES_IMPACTED_KEYS);
    }
    catch (SQLException e)
    {
      m_log.error("Could not read the services impacted by " + targetType + " " + targetName, e);
      return new GenDataObjectList(false);
    }
  }

  protected PageForward prepareData(PageSegmentContext psc)
  {
    HttpServletRequest request = psc.getHttpServletRequest();
    psc.setAttribute("svcsImpacted", getServicesImpacted(request, request.getParameter("target"),
                                                         request.getParameter("type")));
    return super.prepareData(psc);
  }
}
