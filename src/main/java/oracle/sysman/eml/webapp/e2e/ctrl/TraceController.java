package oracle.sysman.eml.webapp.e2e.ctrl;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.chronos.CacheHelper;

/**
 * Handler of the pages of webapp/e2e/trace (mainresults, tracedetails, tracetree, traceNodeStack,
 * postresults, browserresults, testdataupload). It is registered by ChronosIntegration; the pages
 * show what the trace recorder posted (AdhocTraceController keeps it in the user's cache): its
 * outputs ("recOutputs") and the recorded transaction's name, status and error ("recTxn").
 */
public class TraceController extends PageHandler
{
  protected PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ServletContext context = pageInfo.getServletContext();
    request.setAttribute("recOutputs", CacheHelper.getCachedObject(context, request, "e2e_recOutputs"));
    request.setAttribute("recTxn", CacheHelper.getCachedObject(context, request, "e2e_recTxn"));
    return super.prepareData(pageInfo);
  }
}
