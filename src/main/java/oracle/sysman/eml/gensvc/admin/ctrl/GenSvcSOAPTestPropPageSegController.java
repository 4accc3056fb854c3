/*
 * Handles a round trip between the SOAP test's property segment and the request-builder page. A
 * SoapIPBean carries the state both ways, appended to the URL by the message manager. Both events
 * end in this class without reaching the base handleEvent, so the base updateForm step is not run
 * for them.
 */
package oracle.sysman.eml.gensvc.admin.ctrl;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.page.msg.InterPageMessage;
import oracle.sysman.emSDK.page.msg.MessageManager;
import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.chronos.admin.InvalidArgumentException;
import oracle.sysman.eml.chronos.data.SoapIPBean;
import oracle.sysman.eml.chronos.data.TransactionData;
import oracle.sysman.eml.gensvc.admin.data.Test;
import oracle.sysman.eml.gensvc.admin.data.ui.SOAPTestPropUIBean;

/**
 * Controls the SOAP test's property page segment. Its buildSoapEvent sends the page that builds
 * the SOAP request (gensvc/admin/buildSoap) the test's WSDL (wsdlURL) and transaction, to come
 * back to this page with processSoapEvent; that event takes the transaction that the request was
 * built into (its endpoint, payload, action and content type) as the test's.
 */
public class GenSvcSOAPTestPropPageSegController extends GenSvcPageSegController
{
  protected PageForward handleEvent(PageSegmentContext psc)
  {
    HttpServletRequest request = psc.getHttpServletRequest();
    String event = request.getParameter("event");
    Object bean = psc.getPageSegmentBean();
    // Without a SOAP bean that holds a test, every event, these two included, goes to the base
    // handling.
    if (!(bean instanceof SOAPTestPropUIBean) || ((SOAPTestPropUIBean)bean).getTest() == null)
      return super.handleEvent(psc);
    SOAPTestPropUIBean soapBean = (SOAPTestPropUIBean)bean;
    Test test = soapBean.getTest();
    try
    {
      if ("buildSoapEvent".equals(event))
      {
        // The builder starts from the test's current transaction, or from a new one for the
        // service's target.
        TransactionData txn = test.getTransactionData();
        if (txn == null)
          txn = new TransactionData(soapBean.getServiceData().getTargetName(), soapBean.getServiceData().getTargetType());
        Map props = new HashMap();
        // Target, type and ctxType go on both URLs, so the builder and the return keep the service
        // context.
        GenSvcUtil.prepareDefaultProperties(request, props);
        Map query = new HashMap();
        query.put("event", "processSoapEvent");
        // currentPageIndex rides on the return URL so the wizard comes back to the same step.
        query.put("currentPageIndex", request.getParameter("currentPageIndex"));
        SoapIPBean soapIPBean = new SoapIPBean();
        soapIPBean.setWsdlURL(request.getParameter("wsdlURL"));
        soapIPBean.setTxnData(txn);
        soapIPBean.setWizardMode("true");
        soapIPBean.setPageMode("gensvcWizardMode");
        // Dropping the path's leading slash makes it a page path. For example,
        // "/gensvc/admin/wizard/test" becomes "gensvc/admin/wizard/test".
        soapIPBean.setReturnUrl(URLUtil.getURL(request.getPathInfo().substring(1), props, query));
        InterPageMessage ipm = new InterPageMessage();
        ipm.setBody(soapIPBean);
        // The same query map is reused. The return URL above must be built before event becomes
        // PARSE_WSDL and currentPageIndex is removed.
        query.put("event", "PARSE_WSDL");
        query.remove("currentPageIndex");
        String url = MessageManager.getInstance(request).appendToURL(
          URLUtil.getURL("gensvc/admin/buildSoap", props, query), ipm);
        return new PageForward(url, true);
      }
      if ("processSoapEvent".equals(event))
      {
        // Without a message, or with a body of another type, the test is left unchanged.
        InterPageMessage ipm = MessageManager.consumeMessage(request);
        if (ipm != null && ipm.getBody() instanceof SoapIPBean)
        {
          SoapIPBean soapIPBean = (SoapIPBean)ipm.getBody();
          // On an error the test keeps its earlier transaction.
          if (soapIPBean.isError())
            GenSvcUtil.showError(request, "The SOAP request could not be built from " + soapIPBean.getWsdlURL());
          else if (soapIPBean.getTxnData() != null)
            test.setTransactionData(soapIPBean.getTxnData());
        }
        return null;
      }
    }
    catch (InvalidArgumentException e)
    {
      // The failure is shown as a page error, and the user stays on this segment.
      GenSvcUtil.handleException(request, e);
      return null;
    }
    return super.handleEvent(psc);
  }
}
