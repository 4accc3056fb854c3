package oracle.sysman.eml.webapp.tmpl.ctrl;

import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageSegmentHandler;

/**
 * Handler of the pages that create a web application template (webapp/tmpl/...), and of the
 * segment those pages hold. It is registered by ChronosIntegration; the base classes give each
 * page and segment its properties and render them.
 */
public class CreateWebappTemplateController extends PageHandler
{
  private final PageSegmentHandler m_segmentHandler = new PageSegmentHandler() { };

  public PageSegmentHandler getPageSegmentHandler()
  {
    return m_segmentHandler;
  }
}
