package oracle.sysman.eml.gensvc.admin.ctrl;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.eml.gensvc.admin.data.ui.TestGenUIBean;

/**
 * Controls the test's general page segment: takes the submitted test name (testName) into its
 * view bean, and the type chosen (testType of a testTypeChangedEvent), so into the service's test.
 */
public class GenSvcTestGenPageSegController extends GenSvcPageSegController
{
  protected void updateForm(PageSegmentContext psc)
  {
    Object bean = psc.getPageSegmentBean();
    HttpServletRequest request = psc.getHttpServletRequest();
    if (bean instanceof TestGenUIBean && !GenSvcUtil.updateFormRequired(request))
    {
      TestGenUIBean testBean = (TestGenUIBean) bean;
      if (request.getParameter("testName") != null)
        testBean.setTestName(request.getParameter("testName").trim());
      if ("testTypeChangedEvent".equals(request.getParameter("event")))
        testBean.setTestType(request, request.getParameter("testType"));
    }
    super.updateForm(psc);
  }
}
