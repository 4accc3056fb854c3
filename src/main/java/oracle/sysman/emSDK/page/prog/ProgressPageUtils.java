package oracle.sysman.emSDK.page.prog;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.util.RedirectUtils;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Runs the work of a ProcessBean and leads on to its success page, or back to its return page
 * when a step fails (the failure's message is then in the request attribute ERROR_ATTR).
 */
public class ProgressPageUtils
{
  public static final String ERROR_ATTR = "oracle.sysman.emSDK.page.prog.error";

  private static final Log4jLogger s_log = Log4jLogger.getInstance(ProgressPageUtils.class);

  public static EventResult getEventResultForProgressPage(HttpServletRequest request, ProcessBean pb)
  {
    String url = pb.getSuccessURL();
    try
    {
      pb.runSteps();
    }
    catch (Exception e)
    {
      s_log.error("A step of the process failed", e);
      request.setAttribute(ERROR_ATTR, e.getMessage());
      url = pb.getReturnURL();
    }
    return new EventResult(RedirectUtils.getRedirectPage(url));
  }
}
