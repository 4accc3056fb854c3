package oracle.sysman.eml.gensvc.admin.ctrl;

import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageSegmentHandler;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.data.ui.PageViewBean;

/**
 * Controller of a page segment of the service pages. On an event, the segment's form values are
 * first taken into its bean (updateForm); subclasses then handle their own events and hand the
 * others to this class. Before the page is rendered, the segment's bean prepares the data it shows.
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

  protected PageForward prepareData(PageSegmentContext psc)
  {
    if (psc.getPageSegmentBean() instanceof PageViewBean)
      try
      {
        ((PageViewBean) psc.getPageSegmentBean()).prepareData(psc.getHttpServletRequest());
      }
      catch (GenSvcException e)
      {
        GenSvcUtil.handleException(psc.getHttpServletRequest(), e);
      }
    return super.prepareData(psc);
  }
}
