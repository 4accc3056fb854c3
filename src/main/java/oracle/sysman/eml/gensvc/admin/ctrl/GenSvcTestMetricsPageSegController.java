/*
 * Controller for the metrics page segment whose bean is a TestMetricsUIBean. On a
 * testTypeChangedEvent it copies the testType request parameter into the bean.
 * handleChangeTestTypeEvent always returns null, so every request, this event included, ends in
 * the superclass handleEvent. The type change therefore only alters bean state and never picks a
 * new page by itself.
 */
package oracle.sysman.eml.gensvc.admin.ctrl;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.eml.gensvc.admin.data.ui.TestMetricsUIBean;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/** 
 * GenSvcTestMetricsPageSegController is used to handle the metrics page segment. This page shows
 * all metrics for a service
 * 
 *
 */
public class GenSvcTestMetricsPageSegController extends GenSvcPageSegController
{

  private static final Log4jLogger m_log = Log4jLogger
      .getInstance(GenSvcTestMetricsPageSegController.class);

  /**
   * This handles the test type change event.
   * 
   * @param psc - page segment context
   */
  protected PageForward handleEvent(PageSegmentContext psc)
  {
    final Object object = psc.getPageSegmentBean();
    PageForward newPage = null;

    if (object instanceof TestMetricsUIBean)
    {
      final TestMetricsUIBean bean = (TestMetricsUIBean) object;
      final HttpServletRequest request = psc.getHttpServletRequest();
      final String event = request.getParameter("event");
      if (event != null)
      {
        if ("testTypeChangedEvent".equals(event))
        {
          newPage = handleChangeTestTypeEvent(request, bean);
        }
      }
    }

    // Null means this class chose no page, so the base class decides where to forward.
    if (newPage == null)
    {
      return super.handleEvent(psc);
    }

    return newPage;

  }

  private PageForward handleChangeTestTypeEvent(HttpServletRequest request, TestMetricsUIBean bean)
  {
    if (bean == null)
    {
      return null;
    }

    // testType is null when the parameter is absent, and it is stored unchanged.
    final String testType = request.getParameter("testType");
    bean.setTestType(testType);

    return null;
  }

}
