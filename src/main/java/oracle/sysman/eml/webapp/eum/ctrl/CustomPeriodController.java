package oracle.sysman.eml.webapp.eum.ctrl;

import oracle.sysman.emSDK.svlt.PageHandler;

/**
 * Handler of the page webapp/customPeriod. It is registered by ChronosIntegration; the base class
 * gives the page its properties and renders it.
 */
public class CustomPeriodController extends PageHandler
{
}
