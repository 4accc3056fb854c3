package oracle.sysman.emSDK.page.cfm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.sysman.emSDK.svlt.PageForward;

/**
 * Shows the confirmation page for data a page stored, and gives that data back when the
 * answer returns.
 */
public class ConfirmationPageUtils
{
  public static final String CONFIRMATION_PAGE = "confirmation";

  public static ConfirmationPageData getConfirmationPageData(HttpServletRequest request)
  {
    HttpSession session = request.getSession(false);
    return (session == null) ? null
      : (ConfirmationPageData)session.getAttribute(ConfirmationPageData.SESSION_ATTR);
  }

  /** Forwards to the confirmation page, which shows the question and links to the return URL. */
  public static PageForward getPageForward(HttpServletRequest request, ConfirmationPageData data)
  {
    data.storeData(request);
    PageForward forward = new PageForward(CONFIRMATION_PAGE);
    forward.setForwardProperty("questionText", data.getQuestionText());
    forward.setForwardProperty("returnURL", data.getReturnURL());
    return forward;
  }
}
