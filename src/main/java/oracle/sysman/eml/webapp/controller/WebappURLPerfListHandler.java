package oracle.sysman.eml.webapp.controller;

import oracle.sysman.emSDK.svlt.PageHandler;

/**
 * Handler of the page webapp/webappURLPerfList. It is registered by ChronosIntegration; the base
 * class gives the page its properties and renders it.
 */
public class WebappURLPerfListHandler extends PageHandler
{
}
