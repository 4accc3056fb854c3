package oracle.sysman.eml.webapp.e2e.ctrl;

import oracle.sysman.emSDK.svlt.PageHandler;

/**
 * Handler of the pages of webapp/e2e/trace (mainresults, tracedetails, tracetree, traceNodeStack,
 * postresults, browserresults, testdataupload). It is registered by ChronosIntegration; the base
 * class gives each page its properties and renders it.
 */
public class TraceController extends PageHandler
{
}
