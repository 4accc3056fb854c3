package oracle.sysman.eml.webapp.controller;

import oracle.sysman.emSDK.svlt.PageHandler;

/**
 * Handler of the pages webapp/webappURLComponentPerf and webapp/webappURLSqlPerf. It is registered
 * by ChronosIntegration; the base class gives each page its properties and renders it.
 */
public class WebappURLComponentPerfHandler extends PageHandler
{
}
