package oracle.sysman.eml.ip.render.elem.webapps;

import oracle.sysman.emSDK.svlt.PageHandler;

/**
 * Page handler of the single entry list of values page (ip/render/elem/webapps/entrySelector);
 * the page renders from its request parameters with the default page handling.
 */
public class SingleEntryLovController extends PageHandler
{
}
