package oracle.sysman.eml.webapp.controller;

import oracle.sysman.emSDK.svlt.PageHandler;

/**
 * Handler of the component availability pages of a web application; its log category is also the
 * one the data collection configuration page logs under. The base class gives each page its
 * properties and renders it.
 */
public class WebappComponentAvailHandler extends PageHandler
{
}
