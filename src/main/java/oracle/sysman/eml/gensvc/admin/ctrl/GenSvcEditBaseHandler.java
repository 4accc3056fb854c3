package oracle.sysman.eml.gensvc.admin.ctrl;

import oracle.sysman.emSDK.svlt.PageHandler;

/**
 * Base of the handlers of the pages that edit a service's configuration.
 */
public abstract class GenSvcEditBaseHandler extends PageHandler
{
}
