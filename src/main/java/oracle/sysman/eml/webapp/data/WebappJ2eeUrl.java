package oracle.sysman.eml.webapp.data;

import java.io.Serializable;

import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.eml.webapp.WebappUtil;

/**
 * Server-side performance of one J2EE URL of a web application over a period: its hits and the
 * time (summed over the hits) spent in the J2EE tier and its components, in the database, and at
 * the web server (cached and not cached).
 */
public class WebappJ2eeUrl implements Serializable
{
  private Webapp m_webapp;
  private String m_url;
  private String m_application;
  private double m_hits;
  private double m_j2eeTime;
  private double m_servletTime;
  private double m_jspTime;
  private double m_ejbTime;
  private double m_jdbcTime;
  private double m_servletCount;
  private double m_jspCount;
  private double m_ejbCount;
  private double m_combinedTime;
  private double m_cacheHits;
  private double m_cacheTime;
  private double m_noncacheHits;
  private double m_noncacheTime;

  public WebappJ2eeUrl(Webapp webapp, String url, double j2eeTime, double hits, double servletTime,
                       double jspTime, double ejbTime, double jdbcTime)
  {
    this(webapp, url, j2eeTime, hits, servletTime, jspTime, ejbTime, jdbcTime, 0, 0, 0, 0, 0);
  }

  /**
   * @param combinedTime time of the requests at the web server
   * @param cacheHits requests answered by the cache, cacheTime their time
   * @param noncacheHits requests passed to the web server, noncacheTime their time
   */
  public WebappJ2eeUrl(Webapp webapp, String url, double j2eeTime, double hits, double servletTime,
                       double jspTime, double ejbTime, double jdbcTime, double combinedTime,
                       double cacheHits, double cacheTime, double noncacheHits, double noncacheTime)
  {
    m_webapp = webapp;
    m_url = url;
    m_j2eeTime = j2eeTime;
    m_hits = hits;
    m_servletTime = servletTime;
    m_jspTime = jspTime;
    m_ejbTime = ejbTime;
    m_jdbcTime = jdbcTime;
    m_combinedTime = combinedTime;
    m_cacheHits = cacheHits;
    m_cacheTime = cacheTime;
    m_noncacheHits = noncacheHits;
    m_noncacheTime = noncacheTime;
  }

  public void setComponentCounts(double servletCount, double jspCount, double ejbCount)
  {
    m_servletCount = servletCount;
    m_jspCount = jspCount;
    m_ejbCount = ejbCount;
  }

  public String getURL()
  {
    return m_url;
  }

  /** The URL, shortened in the middle to WebappEndUserURL.SHORT_URL_LENGTH characters. */
  public String getShortURL()
  {
    int max = WebappEndUserURL.SHORT_URL_LENGTH;
    if (m_url == null || m_url.length() <= max)
      return m_url;
    int half = (max - 3) / 2;
    return m_url.substring(0, half) + "..." + m_url.substring(m_url.length() - half);
  }

  public String getApplication()
  {
    return m_application;
  }

  public void setApplication(String application)
  {
    m_application = application;
  }

  public double getTotalHits()
  {
    return m_hits;
  }

  public double getAvgJ2eeTierTime()
  {
    return avg(m_j2eeTime, m_hits);
  }

  public double getAvgDbTierTime()
  {
    return avg(m_jdbcTime, m_hits);
  }

  public double getCacheHits()
  {
    return m_cacheHits;
  }

  public double getNoncacheHits()
  {
    return m_noncacheHits;
  }

  /** Average time of the requests not answered by the cache. */
  public double getNoncacheTime()
  {
    return avg(m_noncacheTime, m_noncacheHits);
  }

  /**
   * The average time of a part: "webserver_component" (the whole request at the web server),
   * "j2ee_tier", "db_tier", or a J2EE component ("servlet", "jsp", "ejb", "jdbc"); 0 otherwise.
   */
  public double getItemValue(String id)
  {
    if ("webserver_component".equals(id) || "no_breakdown".equals(id))
      return avg(m_combinedTime, m_hits);
    if ("j2ee_tier".equals(id))
      return getAvgJ2eeTierTime();
    if ("db_tier".equals(id) || "jdbc".equals(id))
      return getAvgDbTierTime();
    if ("servlet".equals(id))
      return avg(m_servletTime, m_hits);
    if ("jsp".equals(id))
      return avg(m_jspTime, m_hits);
    if ("ejb".equals(id))
      return avg(m_ejbTime, m_hits);
    return 0;
  }

  /** getItemValue formatted for the user, with two fraction digits. */
  public String getItemValString(PageInfo pageInfo, String id)
  {
    return WebappUtil.formatNumber(pageInfo, getItemValue(id), 2);
  }

  private static double avg(double total, double count)
  {
    return (count == 0) ? 0 : total / count;
  }
}
