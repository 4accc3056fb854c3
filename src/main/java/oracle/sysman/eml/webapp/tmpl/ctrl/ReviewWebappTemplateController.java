package oracle.sysman.eml.webapp.tmpl.ctrl;

import oracle.sysman.emSDK.svlt.PageSegmentHandler;

/**
 * Handler of the segment that reviews a web application template before it is applied
 * (webapp/tmpl/reviewWebappTemplateSegment). It is registered by ChronosIntegration; the base
 * class gives the segment its properties.
 */
public class ReviewWebappTemplateController
{
  private final PageSegmentHandler m_segmentHandler = new PageSegmentHandler() { };

  public PageSegmentHandler getPageSegmentHandler()
  {
    return m_segmentHandler;
  }
}
