package oracle.sysman.eml.chronos.controller;

import oracle.sysman.emSDK.svlt.PageSegmentHandler;

/**
 * Handler of the segment monitoring/website/genericChart. It is registered by ChronosIntegration;
 * the base class gives the segment its properties and renders it.
 */
public class TxnPerfChartHandler extends PageSegmentHandler
{
}
