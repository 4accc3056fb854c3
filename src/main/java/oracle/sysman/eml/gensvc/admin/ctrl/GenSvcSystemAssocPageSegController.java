package oracle.sysman.eml.gensvc.admin.ctrl;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.eml.gensvc.admin.data.ui.SystemAssocPageViewBean;

/**
 * Controls the system association page segment: takes the submitted system (systemName and
 * systemTimeZone, the names the segment shows them under) into its view bean, and so into the
 * service.
 */
public class GenSvcSystemAssocPageSegController extends GenSvcPageSegController
{
  protected void updateForm(PageSegmentContext psc)
  {
    Object bean = psc.getPageSegmentBean();
    HttpServletRequest request = psc.getHttpServletRequest();
    if (bean instanceof SystemAssocPageViewBean && !GenSvcUtil.updateFormRequired(request)
        && request.getParameter("systemName") != null)
    {
      ((SystemAssocPageViewBean) bean).setSystem(request.getParameter("systemName").trim(),
                                                 request.getParameter("systemTimeZone"));
    }
    super.updateForm(psc);
  }
}
