package oracle.sysman.eml.chronos.data;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.eml.chronos.admin.InvalidArgumentException;
import oracle.sysman.eml.mntr.user.UserMntrMsg;
import oracle.sysman.resources.website.WebsiteResourceBundle;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * View data for the Website performance metrics pages: the links to the
 * detail pages and their localized labels.
 */
public class GenericUIData extends MetricBaseObject
{

private static final Log4jLogger m_log = Log4jLogger.getInstance("console.csm.target");

String chartTitle = null;

private String urlMetricsLink = null;
private String domainMetricsLink = null;
private String regionMetricsLink = null;
private String ipMetricsLink = null;
private String webserverMetricsLink = null;

public GenericUIData()
{
  super();
}

public GenericUIData(String targetName, String type)
    throws InvalidArgumentException
{
    super(targetName, type);
}


/**
  * This method prepares the underlying links for the performance
  * metrics details pages for the Website target by passing along the
  * necessary parameter name/value pairs for the destination URLs.
  */
public void preparePerformaceMetricsLinks(HttpServletRequest req)
{
    Hashtable params = new Hashtable();

    // No links without target name and type
    if (getTargetName() == null || getTargetType() == null)
    {
        // Returns without touching any link field, so links from an earlier call stay and links
        // never set stay null.
        return;
    }
    params.put("target", getTargetName());
    params.put("type", getTargetType());

    // Default metric when not set
    if (getMetricName() == null)
        setMetricName("latency");
    params.put("metric", getMetricName());

    // Default time period when not set
    if (getTimePeriod() == null)
       setTimePeriod("byDay");
    params.put("pageType", getTimePeriod());

    if (m_log.isDebugEnabled())
    {
        m_log.debug("Servlet Path " + req.getServletPath());
        m_log.debug("Request Context Path " + req.getContextPath());
    }

    StringBuilder sb = new StringBuilder();
    // The path is the context path, then the servlet path, then the page. For example, "/em" and
    // "/console" give "/em/console/monitoring/userPerfBy".
    sb.append(req.getContextPath()).append(req.getServletPath()).
        append("/").append("monitoring/userPerfBy");

    String path = sb.toString();

    // For perf by URL
    params.put("objType", "byUrl");
    urlMetricsLink = PageUtil.getDestination(path, params, null);

    // For perf by domain
    params.put("objType", "byDom");
    domainMetricsLink = PageUtil.getDestination(path, params, null);

    // For perf by region
    params.put("objType", "byReg");
    regionMetricsLink = PageUtil.getDestination(path, params, null);

    // For perf by IP
    params.put("objType", "byIp");
    ipMetricsLink = PageUtil.getDestination(path, params, null);

    if (m_log.isDebugEnabled())
    {
        m_log.debug("Servlet Path " + req.getContextPath() + req.getServletPath());
    }


    // A new builder is needed because the old one still holds the userPerfBy path.
    sb = new StringBuilder();

    // Get the path to the performanceBy Webserver page.
    params.remove("objType");
    sb.append(req.getContextPath()).append(req.getServletPath()).
        append("/").append("monitoring/userPerfWebserver");

    String wsPagePath =  sb.toString();

    // For perf by webserver
    webserverMetricsLink =
        PageUtil.getDestination(wsPagePath, params, null);
}

  public String getUrlMetricsLink()
  {
    return urlMetricsLink;
  }


  public void setUrlMetricsLink(String inUrlMetricsLink)
  {
     urlMetricsLink = inUrlMetricsLink;
  }

  public String getDomainMetricsLink()
  {
    return domainMetricsLink;
  }

  public void setDomainMetricsLink(String inDomainMetricsLink)
  {
    domainMetricsLink = inDomainMetricsLink;
  }

  public String getIpMetricsLink()
  {
    return ipMetricsLink;
  }

  public void setIpMetricsLink(String inIpMetricsLink)
  {
    ipMetricsLink = inIpMetricsLink;
  }

  public String getRegionMetricsLink()
  {
    return regionMetricsLink;
  }

  public void setRegionMetricsLink(String inRegionMetricsLink)
  {
    regionMetricsLink = inRegionMetricsLink;
  }

  public String getWebserverMetricsLink()
  {
    return webserverMetricsLink;
  }

  public void setwebserverMetricsLink(String inWebserverMetricsLink)
  {
    webserverMetricsLink = inWebserverMetricsLink;
  }

  public String getUrlMetricsText()
  {
    return getString(UserMntrMsg.class.getName(), "DET_BY_URL");
  }


  public String getDomainMetricsText()
  {
    return getString(UserMntrMsg.class.getName(), "DET_BY_DOMAIN");
  }

  public String getRegionMetricsText()
  {
    return getString(UserMntrMsg.class.getName(), "DET_BY_REGION");
  }

  public String getIpMetricsText()
  {
    return getString(UserMntrMsg.class.getName(), "DET_BY_VISITOR");
  }

  public String getWebserverMetricsText()
  {
    return getString(UserMntrMsg.class.getName(), "DET_BY_WEBSERVER");
  }


  public String getChartTitle()
  {
    return chartTitle;
  }

  public String getMetricsHeader()
  {
     return getString(WebsiteResourceBundle.class.getName(), "METRICS_HEADER");
  }

   public String getShowDetailsStr()
  {
     return getString(WebsiteResourceBundle.class.getName(), "SHOW_DETAILS_BY");
  }

   public String getGoBtnStr()
  {
    return getString(WebsiteResourceBundle.class.getName(), "GO");
  }

  /**
   * Return the form submission destination.
   * @return The form destination URL.
   */
  public String getFormDest()
  {
      return getBasePath() + "monitoring/website/websiteRedirect";
  }
}
