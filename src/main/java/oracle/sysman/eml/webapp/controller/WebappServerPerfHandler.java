package oracle.sysman.eml.webapp.controller;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;

import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.eml.webapp.data.Webapp;
import oracle.sysman.eml.webapp.data.WebappEndUserJ2eeUrlTable;
import oracle.sysman.eml.webapp.data.WebappTimeContext;

/**
 * Prepares the server-side performance part of webapp/webappServerSidePerf: the table of the
 * application's slowest J2EE URLs for the chosen period (request attribute "j2eeUrlTable"), read
 * with the same query parameters as the all-URLs page (detailBy, minHitsBy, minHits, application).
 */
public class WebappServerPerfHandler extends PageHandler
{
  protected PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException
  {
    Map params = pageInfo.getQueryParams();
    String timeBy = (String)params.get("detailBy");
    if (timeBy == null)
      timeBy = "$ALL$";
    String app = (String)params.get("application");
    if (app == null)
      app = "$ALL$";
    int minHits = 0;
    try
    {
      if (params.get("minHits") != null)
        minHits = Integer.parseInt((String)params.get("minHits"));
    }
    catch (NumberFormatException e)
    {
      minHits = 0;
    }
    Webapp webapp = Webapp.getWebapp(pageInfo);
    WebappTimeContext timeContext = WebappTimeContext.getTimeContext(pageInfo, webapp);
    boolean refresh = WebappTimeContext.isRefreshFlag(pageInfo);
    WebappEndUserJ2eeUrlTable table = new WebappEndUserJ2eeUrlTable(pageInfo, webapp, timeBy, timeContext,
      (String)params.get("minHitsBy"), minHits, false, refresh, app);
    pageInfo.getServletRequest().setAttribute("j2eeUrlTable", table);
    timeContext.setRefreshState(pageInfo, webapp.getUrlLoadedTime(pageInfo), true, true);
    return null;
  }
}
