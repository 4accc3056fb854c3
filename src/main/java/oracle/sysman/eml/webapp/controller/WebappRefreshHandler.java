package oracle.sysman.eml.webapp.controller;

import oracle.sysman.emSDK.svlt.PageHandler;

/**
 * Handler of the page webapp/webappRefresh. It is registered by ChronosIntegration; the base class
 * gives the page its properties and renders it.
 */
public class WebappRefreshHandler extends PageHandler
{
}
