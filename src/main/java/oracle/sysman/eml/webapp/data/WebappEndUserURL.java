package oracle.sysman.eml.webapp.data;

import java.io.Serializable;

/**
 * End-user performance of one URL (or domain, region, visitor, web server...) of a web
 * application: its hits and average times, complete and incomplete page loads.
 */
public class WebappEndUserURL implements Serializable
{
  /** URLs longer than this are shortened for tables. */
  public static final int SHORT_URL_LENGTH = 60;

  private String m_url;
  private String m_queryString;
  private String m_fullyQualifiedURL;
  private String m_webserverType;
  private String m_appGuid;
  private String m_appContext;
  private int m_hitCount;
  private int m_incompleteHitCount;
  private double m_avgTime;
  private double m_avgServerTime;
  private double m_avgDatabaseTime;
  private double m_incompleteAvgTime;

  public WebappEndUserURL(String url)
  {
    m_url = url;
  }

  public String getURL()
  {
    return m_url;
  }

  /** The URL, shortened in the middle to SHORT_URL_LENGTH characters. */
  public String getShortURL()
  {
    if (m_url == null || m_url.length() <= SHORT_URL_LENGTH)
      return m_url;
    int half = (SHORT_URL_LENGTH - 3) / 2;
    return m_url.substring(0, half) + "..." + m_url.substring(m_url.length() - half);
  }

  public String getQueryString() { return m_queryString; }
  public void setQueryString(String queryString) { m_queryString = queryString; }

  public String getFullyQualifiedURL() { return m_fullyQualifiedURL; }
  public void setFullyQualifiedURL(String url) { m_fullyQualifiedURL = url; }

  public String getWebserverType() { return m_webserverType; }
  public void setWebserverType(String type) { m_webserverType = type; }

  public void setAppGuid(String appGuid) { m_appGuid = appGuid; }

  public String getAppContext() { return m_appContext; }
  public void setAppContext(String appContext) { m_appContext = appContext; }

  public int getHitCount() { return m_hitCount; }
  public void setHitCount(int hitCount) { m_hitCount = hitCount; }

  public int getIncompleteHitCount() { return m_incompleteHitCount; }
  public void setIncompleteHitCount(int count) { m_incompleteHitCount = count; }

  /** Average page load time (ms). */
  public double getAvgTime() { return m_avgTime; }
  public void setAvgTime(double avgTime) { m_avgTime = avgTime; }

  /** Average time spent on the servers (ms). */
  public double getAvgServerTime() { return m_avgServerTime; }
  public void setAvgServerTime(double time) { m_avgServerTime = time; }

  /** Average time spent in the database (ms). */
  public double getAvgDatabaseTime() { return m_avgDatabaseTime; }
  public void setAvgDatabaseTime(double time) { m_avgDatabaseTime = time; }

  public double getIncompleteAvgTime() { return m_incompleteAvgTime; }
  public void setIncompleteAvgTime(double time) { m_incompleteAvgTime = time; }

  /** Server time outside the database. */
  public double getAvgServerNonDBTime()
  {
    return m_avgServerTime - m_avgDatabaseTime;
  }

  /** Time outside the servers (network and browser). */
  public double getAvgClientTime()
  {
    return m_avgTime - m_avgServerTime;
  }
}
