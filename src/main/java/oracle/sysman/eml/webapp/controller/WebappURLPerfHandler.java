package oracle.sysman.eml.webapp.controller;

import java.io.IOException;

import javax.servlet.ServletException;

import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.eml.webapp.data.Webapp;
import oracle.sysman.eml.webapp.data.WebappTimeContext;
import oracle.sysman.eml.webapp.data.WebappURLPerfData;

/**
 * Prepares the end-user URL performance part of webapp/webappURLPerf: the URL table data of the
 * application for the chosen period (request attribute "urlPerfData").
 */
public class WebappURLPerfHandler extends PageHandler
{
  protected PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException
  {
    Webapp webapp = Webapp.getWebapp(pageInfo);
    WebappTimeContext timeContext = WebappTimeContext.getTimeContext(pageInfo, webapp);
    boolean refresh = WebappTimeContext.isRefreshFlag(pageInfo);
    WebappURLPerfData data = new WebappURLPerfData(pageInfo, webapp, timeContext, refresh);
    pageInfo.getServletRequest().setAttribute("urlPerfData", data);
    timeContext.setRefreshState(pageInfo, webapp.getEndUserUrlLoadedTime(pageInfo), true, true);
    return null;
  }
}
