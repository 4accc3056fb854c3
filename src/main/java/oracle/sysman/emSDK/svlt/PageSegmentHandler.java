package oracle.sysman.emSDK.svlt;

import oracle.sysman.emSDK.page.seg.PageSegmentContext;

/**
 * Base of the controllers of page segments. The page's handler calls handleEvent for each of
 * its segments before its own, and prepareData after its own, before the page is rendered.
 * A non-null PageForward ends the request there.
 */
public abstract class PageSegmentHandler
{
  /** The bean that holds the segment's data; by default the one the context already has. */
  protected Object getPageSegmentBean(PageSegmentContext psc, boolean usePrivateCache)
  {
    return psc.getPageSegmentBean();
  }

  protected PageForward handleEvent(PageSegmentContext psc)
  {
    return null;
  }

  protected PageForward prepareData(PageSegmentContext psc)
  {
    return null;
  }
}
