package oracle.sysman.eml.chronos.controller;

import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.gensvc.util.TestUIIntgMessage;
import oracle.sysman.eml.gensvc.util.TestUIIntgUtil;
import oracle.sysman.resources.website.WebsiteResourceBundle;
import oracle.sysman.util.chronos.CacheHelper;

/**
 * Base of the transaction recorder and playback pages. The page flow is started from a test page
 * with a TestUIIntgMessage; the first request takes it from the request and keeps it in the user's
 * cache (per target) until the flow ends with clearUIBean.
 */
public abstract class TxnRecorderBaseController extends PageHandler
{
  /** The message the flow was started with (null when there is none). */
  protected TestUIIntgMessage getUIBean(HttpServletRequest request)
  {
    ServletContext context = request.getSession().getServletContext();
    String key = getUIBeanCacheKey(request);
    TestUIIntgMessage msg = (TestUIIntgMessage)CacheHelper.getCachedObject(context, request, key);
    if (msg == null)
    {
      msg = TestUIIntgUtil.peekTestUIIntgMessageFromRequest(request);
      if (msg != null)
        CacheHelper.setCachedObject(context, request, key, msg);
    }
    return msg;
  }

  /** Ends the flow: forgets its message. */
  protected void clearUIBean(HttpServletRequest request)
  {
    CacheHelper.cleanCache(request.getSession().getServletContext(), request, getUIBeanCacheKey(request));
  }

  /** The website texts in the user's locale. */
  protected ResourceBundle getWebsiteRB(HttpServletRequest request)
  {
    return NLSUtil.getBundle(WebsiteResourceBundle.class.getName(), request);
  }

  private static String getUIBeanCacheKey(HttpServletRequest request)
  {
    return CacheHelper.getCachedObjectKey(request.getParameter("target"), request.getParameter("type"),
                                          TestUIIntgMessage.class);
  }
}
