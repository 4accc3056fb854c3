package oracle.sysman.eml.rca;

import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The page that lists every run of the root cause analyses of a service (request parameters
 * target and type), latest first.
 * A failed read is logged and shown as the request attribute "errorMessage".
 */
public class RcaHistoryPageHandler extends PageHandler
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(RcaHistoryPageHandler.class);

  protected PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String targetName = request.getParameter("target");
    String targetType = request.getParameter("type");
    try
    {
      request.setAttribute("rcaHistory", RcaQueries.query(request, RcaQueries.HISTORY, targetName, targetType,
                                                   RcaQueries.HISTORY_KEYS));
    }
    catch (SQLException e)
    {
      m_log.error("Could not read the root cause analysis of " + targetType + " " + targetName, e);
      request.setAttribute("errorMessage", e.getMessage());
    }
    return super.prepareData(pageInfo);
  }
}
