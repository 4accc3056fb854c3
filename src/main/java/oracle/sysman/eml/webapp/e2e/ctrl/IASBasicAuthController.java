package oracle.sysman.eml.webapp.e2e.ctrl;

import oracle.sysman.emSDK.svlt.PageHandler;

/**
 * Handler of the page webapp/e2e/trace/iasdmsloginpage. It is registered by ChronosIntegration;
 * the base class gives the page its properties and renders it.
 */
public class IASBasicAuthController extends PageHandler
{
}
