package oracle.sysman.eml.rca;

import oracle.sysman.emSDK.svlt.PageHandler;

/**
 * The interactive root cause analysis page of a service; its data comes from its causes segment
 * (RcaCausesPageSegmentHandler).
 */
public class InteractiveRcaPageHandler extends PageHandler
{
}
