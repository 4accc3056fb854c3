package oracle.sysman.eml.webapp.data;

import java.io.Serializable;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.chronos.CacheHelper;

/**
 * The time period a web application's performance pages show: the last day ("byDay"), week
 * ("byWeek") or month ("byMonth"), chosen by the "pageType" parameter and kept for the user
 * and the application between pages.
 */
public class WebappTimeContext implements Serializable
{
  public static final String BY_DAY = "byDay";
  public static final String BY_WEEK = "byWeek";
  public static final String BY_MONTH = "byMonth";

  /** Request attributes for the page's refresh area. */
  public static final String REFRESH_TIME_ATTR = "refreshTime";
  public static final String SHOW_REFRESH_ATTR = "showRefresh";
  public static final String SHOW_REFRESH_TIME_ATTR = "showRefreshTime";

  private String m_selectedContext = BY_DAY;

  /** The period chosen on this request, or else the one last chosen for the application. */
  public static WebappTimeContext getTimeContext(PageInfo pageInfo, Webapp webapp)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String key = CacheHelper.getCachedObjectKey(webapp.getName(), webapp.getType(), WebappTimeContext.class);
    WebappTimeContext tc = (WebappTimeContext)CacheHelper.getCachedObject(pageInfo.getServletContext(), request, key);
    if (tc == null)
      tc = new WebappTimeContext();
    String pageType = request.getParameter("pageType");
    if (BY_DAY.equals(pageType) || BY_WEEK.equals(pageType) || BY_MONTH.equals(pageType))
      tc.m_selectedContext = pageType;
    CacheHelper.setCachedObject(pageInfo.getServletContext(), request, key, tc);
    return tc;
  }

  /** Whether the user asked for fresh data ("refresh" parameter or event). */
  public static boolean isRefreshFlag(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    return "true".equalsIgnoreCase(request.getParameter("refresh"))
           || "refresh".equals(request.getParameter("event"));
  }

  /** The period: byDay, byWeek or byMonth. */
  public String getSelectedContext()
  {
    return m_selectedContext;
  }

  /** Identifies the period, so that data loaded for another period is not reused. */
  public String getId()
  {
    return m_selectedContext;
  }

  /** The length of the period in days: 1, 7 or 31. */
  public int getNumDays()
  {
    if (BY_WEEK.equals(m_selectedContext))
      return 7;
    if (BY_MONTH.equals(m_selectedContext))
      return 31;
    return 1;
  }

  /**
   * Tells the page when its data was loaded and what to show of it.
   * @param loaded when the data shown was read
   * @param showRefresh whether the page offers to refresh
   * @param showTime whether the page shows the load time
   */
  public void setRefreshState(PageInfo pageInfo, Date loaded, boolean showRefresh, boolean showTime)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    request.setAttribute(REFRESH_TIME_ATTR, loaded);
    request.setAttribute(SHOW_REFRESH_ATTR, Boolean.valueOf(showRefresh));
    request.setAttribute(SHOW_REFRESH_TIME_ATTR, Boolean.valueOf(showTime));
  }
}
