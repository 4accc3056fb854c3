package oracle.sysman.eml.gensvc.view.ctrl;

import oracle.sysman.emSDK.svlt.PageHandler;

/**
 * Base of the handlers of the pages that show a service (or a web application) and its
 * performance.
 */
public abstract class GenSvcViewBaseHandler extends PageHandler
{
}
