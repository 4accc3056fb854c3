package oracle.sysman.eml.chronos.controller;

import oracle.sysman.emSDK.svlt.PageHandler;

/**
 * Handler of the pages txnHomepage and txnMonitoringConfig of monitoring/website/txn. It is
 * registered by ChronosIntegration; the base class gives each page its properties and renders it.
 */
public class TxnHomepageHandler extends PageHandler
{
}
