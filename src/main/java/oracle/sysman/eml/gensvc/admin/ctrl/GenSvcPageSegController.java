package oracle.sysman.eml.gensvc.admin.ctrl;

import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageSegmentHandler;

/**
 * Controller of a page segment of the service pages. On an event, the segment's form values are
 * first taken into its bean (updateForm); subclasses then handle their own events and hand the
 * others to this class.
 */
public class GenSvcPageSegController extends PageSegmentHandler
{
  protected PageForward handleEvent(PageSegmentContext psc)
  {
    updateForm(psc);
    return super.handleEvent(psc);
  }

  /** Takes the request's form values into the segment's bean; subclasses copy their fields. */
  protected void updateForm(PageSegmentContext psc)
  {
  }
}
