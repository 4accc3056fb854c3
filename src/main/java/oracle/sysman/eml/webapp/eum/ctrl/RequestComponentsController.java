package oracle.sysman.eml.webapp.eum.ctrl;

import oracle.sysman.emSDK.svlt.PageHandler;

/**
 * Handler of the page webapp/requestComponents. It is registered by ChronosIntegration; the base
 * class gives the page its properties and renders it.
 */
public class RequestComponentsController extends PageHandler
{
}
