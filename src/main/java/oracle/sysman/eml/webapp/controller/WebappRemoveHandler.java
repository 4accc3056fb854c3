package oracle.sysman.eml.webapp.controller;

import oracle.sysman.emSDK.svlt.PageHandler;

/**
 * Handler of the page webapp/admin/websiteRemoveWarning. It is registered by ChronosIntegration;
 * the base class gives the page its properties and renders it.
 */
public class WebappRemoveHandler extends PageHandler
{
}
