package oracle.sysman.eml.webapp.controller;

import oracle.sysman.emSDK.svlt.PageHandler;

/**
 * Handler of the page webapp/webappURLCallStack. It is registered by ChronosIntegration; the base
 * class gives the page its properties and renders it.
 */
public class WebappProcessingDetailsHandler extends PageHandler
{
}
