package oracle.sysman.eml.chronos.controller;

/**
 * Handler of the pages txnRecord and txnRecordingResponse of monitoring/website/txn. It is
 * registered by ChronosIntegration; the base class gives each page its properties and renders it.
 */
public class TxnRecordController extends TxnRecorderBaseController
{
}
