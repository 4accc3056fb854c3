package oracle.sysman.eml.chronos.controller;

import oracle.sysman.emSDK.svlt.PageHandler;

/**
 * Handler of the page monitoring/website. It is registered by ChronosIntegration; the base class
 * gives the page its properties and renders it.
 */
public class TxnController extends PageHandler
{
}
