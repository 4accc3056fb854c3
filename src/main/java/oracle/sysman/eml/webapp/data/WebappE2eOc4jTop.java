package oracle.sysman.eml.webapp.data;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.ServletException;

import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.eml.webapp.WebappDataAccessException;

/**
 * Data of the page of a web application's top servlets and JSPs (webapp/topServletsJsps): its
 * J2EE URLs that spent the most time in servlets and in JSPs over the chosen period
 * (WebappJ2eeUrl items), or the reason there are none.
 */
public class WebappE2eOc4jTop implements Serializable
{
  /** How many URLs each list holds. */
  public static final int TOP_COUNT = 10;

  private ArrayList m_topServletUrls = new ArrayList();
  private ArrayList m_topJspUrls = new ArrayList();
  private String m_noDataMessage;

  public WebappE2eOc4jTop(PageInfo pageInfo, WebappTimeContext timeContext)
    throws ServletException, IOException
  {
    Webapp webapp = Webapp.getWebapp(pageInfo);
    boolean refresh = WebappTimeContext.isRefreshFlag(pageInfo);
    try
    {
      m_topServletUrls = webapp.getJ2eeUrls(pageInfo, "servlet", timeContext, TOP_COUNT, 0, refresh).urlsList;
      m_topJspUrls = webapp.getJ2eeUrls(pageInfo, "jsp", timeContext, TOP_COUNT, 0, refresh).urlsList;
    }
    catch (WebappDataAccessException e)
    {
      m_noDataMessage = e.getMessage();
    }
  }

  public ArrayList getTopServletUrls()
  {
    return m_topServletUrls;
  }

  public ArrayList getTopJspUrls()
  {
    return m_topJspUrls;
  }

  /** Why there is no data (null when there is). */
  public String getNoDataMessage()
  {
    return m_noDataMessage;
  }
}
