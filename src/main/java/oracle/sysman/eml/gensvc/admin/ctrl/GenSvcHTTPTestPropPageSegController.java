package oracle.sysman.eml.gensvc.admin.ctrl;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.eml.chronos.admin.InvalidArgumentException;
import oracle.sysman.eml.chronos.data.TransactionData;
import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;
import oracle.sysman.eml.gensvc.admin.data.Test;
import oracle.sysman.eml.gensvc.admin.data.ui.HTTPTestPropUIBean;
import oracle.sysman.eml.gensvc.util.TestUIIntgMessage;
import oracle.sysman.eml.gensvc.util.TestUIIntgUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This is a page segment controller for the HTTP Module transaction page
 * 
 * HTTPTestPropPageSegController controls the HTTP test property page. It supports
 * creating, recording and editing HTTP transactions.
 * 
 * 
 */
public class GenSvcHTTPTestPropPageSegController extends GenSvcPageSegController
{
    /**
     * Copies the selected HTTP test option and basic URL from the request into the bean
     * and lets the bean create its step from the request.
     * 
     */
    protected void updateForm(PageSegmentContext psc)
    {
        Object obj = psc.getPageSegmentBean();
        HttpServletRequest request = psc.getHttpServletRequest();

        // Nothing is copied when updateFormRequired returns true or the bean is another type. The
        // superclass update still runs.
        if ( (obj instanceof HTTPTestPropUIBean) && (!GenSvcUtil.updateFormRequired(request)) )
        {
            HTTPTestPropUIBean bean = (HTTPTestPropUIBean) obj;

            String httpTestOption = request.getParameter("HTTPTestOption");

            // Option values other than the two known ones leave the current option unchanged.
            if ( httpTestOption != null )
            {
                if ( "HTTPTestOptionBasic".equals(httpTestOption) )
                    bean.setHTTPBasicOption();
                if ( "HTTPTestOptionAdvanced".equals(httpTestOption) )
                {
                    bean.setHTTPAdvancedOption();
                }
            }

            String httpBasicUrl = request.getParameter("basicURL");
            if ( httpBasicUrl != null )
            {
                // The basic URL is stored trimmed, so a whitespace-only value becomes an empty
                // string rather than being ignored.
                httpBasicUrl = httpBasicUrl.trim();
                bean.setHTTPBasicURL(httpBasicUrl);
            }

            // createStep runs on every qualifying submit, even when neither the option nor the URL
            // parameter was sent.
            bean.createStep(request);
        }

        super.updateForm(psc);
    }

    /**
     * This handleEvent method is invoked for all events. Intercept only the events
     * that are supported by this controller. Call super.handleEvent for all other events.
     */
    protected PageForward handleEvent(PageSegmentContext psc)
    {
        Object object = psc.getPageSegmentBean();
        PageForward newPage = null;

        if ( object instanceof HTTPTestPropUIBean )
        {
            HTTPTestPropUIBean bean = (HTTPTestPropUIBean) object;

            HttpServletRequest request = psc.getHttpServletRequest();
            String event = request.getParameter("event");

            if ( m_log.isDebugEnabled() )
            {
                m_log.debug("GenSvcHTTPTestPropPageSegController.handleEvent: " + event);
            }

            // A missing or unrecognised event leaves newPage null, and the superclass handles it.
            if ( null != event )
            {
                if ( "createTransactionEvent".equals(event) )
                {
                    newPage = handleCreateTransactionEvent(request, bean);
                }
                else if ( "editTransactionEvent".equals(event) )
                {
                    newPage = handleEditTransactionEvent(request, bean);
                }
                else if ( "recordTransactionEvent".equals(event) )
                {
                    newPage = handleRecordTransactionEvent(request, bean);
                }
                else if ( "processTransactionEvent".equals(event) )
                {
                    newPage = handleProcessTransactionEvent(request, bean);
                }
                else if ( "processTxnAndEditEvent".equals(event) )
                {
                    newPage = handleProcessTransactionEventAndEdit(request, bean);
                }
            }
        }

        if ( newPage == null )
        {
            return super.handleEvent(psc);
        }
        else
        {
            return newPage;
        }
    }

    /**
     * Handle the record transaction event
     * <ul>
     * <li> Dispatch the test recorder page.
     * </ul>
     * 
     * @param request
     */

    private PageForward handleRecordTransactionEvent(HttpServletRequest request,
            HTTPTestPropUIBean bean)
    {
        Test test = bean.getTest();
        GenServiceTargetConfigData service = bean.getServiceData();

        // Without both a test and service data nothing is dispatched, and the superclass handles
        // the event.
        if ( ((test != null) && (service != null)) )
        {
            // The recorder comes back with processTxnAndEditEvent. That event applies the recorded
            // data and then reopens the config page for editing.
            request.setAttribute("event", "processTxnAndEditEvent");

            /* Prepare the message which is passed to the Recorder page
             */
            String returnUrl = GenSvcUtil.getReturnURL(request);

            TestUIIntgMessage intgMessage = new TestUIIntgMessage("gensvcWizardMode", returnUrl);
            intgMessage.setTransactionData(test.getTransactionData().getCopy());
            intgMessage.setTypeMetaVer(service.getTypeMetaVer());

            PageForward newPage = TestUIIntgUtil.getTestRecordPage(request, intgMessage);
            return newPage;
        }

        return null;
    }

    /**
     * Handle the create transaction event
     * <ul>
     * <li> Dispatch the test config page.
     * </ul>
     */
    private PageForward handleCreateTransactionEvent(HttpServletRequest request,
            HTTPTestPropUIBean bean)
    {
        // Create and edit share one path and open the same test config page.
        return handleModifyTransactionEvent(request, bean);
    }

    /**
     * Handle the edit transaction event
     * <ul>
     * <li> Dispatch the test config page.
     * </ul>
     */
    private PageForward handleEditTransactionEvent(HttpServletRequest request, HTTPTestPropUIBean bean)
    {
        return handleModifyTransactionEvent(request, bean);
    }

    private PageForward handleModifyTransactionEvent(HttpServletRequest request,
            HTTPTestPropUIBean bean)
    {
        Test test = bean.getTest();
        GenServiceTargetConfigData service = bean.getServiceData();

        if ( ((test != null) && (service != null)) )
        {
            // The config page comes back with processTransactionEvent, which applies the data and
            // stays on this page.
            request.setAttribute("event", "processTransactionEvent");

            /* Prepare the message which is passed to the Test Config page
             */
            String returnUrl = GenSvcUtil.getReturnURL(request);

            TestUIIntgMessage intgMessage = new TestUIIntgMessage("gensvcWizardMode", returnUrl);
            intgMessage.setTransactionData(test.getTransactionData().getCopy());
            intgMessage.setTypeMetaVer(service.getTypeMetaVer());

            // Option passed to the test config page
            int testConfigOption = 1;

            PageForward newPage = TestUIIntgUtil.getTestConfigPage(request, intgMessage,
                    testConfigOption);

            return newPage;
        }

        return null;
    }

    /**
     * This method handles the result of recording the transaction and returns back to the
     * same edit transaction page for further editing.
     * 
     * <ul>
     * <li> obtain and process the TransactionData from the HttpRequest object.
     * <li> dispatch the edit transaction page.
     * </ul>
     * 
     */
    private PageForward handleProcessTransactionEventAndEdit(HttpServletRequest request,
            HTTPTestPropUIBean bean)
    {
        TransactionData txnData = TestUIIntgUtil.getTransactionDataFromRequest(request);

        if ( txnData != null )
        {
            Test test = bean.getTest();
            if ( test != null )
            {
                try
                {
                    // If setTransactionData throws, the error is reported and the option is not
                    // marked as recorded.
                    test.setTransactionData(txnData);
                    bean.setHTTPAdvancedOptionRecorded();
                }
                catch (InvalidArgumentException ex)
                {
                    GenSvcUtil.handleException(request, ex);
                }
            }
            // The config page is reopened whenever transaction data arrived, even if the test is
            // null or the data was rejected.
            return handleModifyTransactionEvent(request, bean);
        }

        // When the request carries no transaction data, the superclass handles the event.
        return null;
    }

    /**
     * This method handles the result of recording the transaction and stays on the
     * current page.
     * 
     * <ul>
     * <li> obtain and process the TransactionData from the HttpRequest object.
     * </ul>
     * 
     */
    private PageForward handleProcessTransactionEvent(HttpServletRequest request,
            HTTPTestPropUIBean bean)
    {
        TransactionData txnData = TestUIIntgUtil.getTransactionDataFromRequest(request);

        if ( txnData != null )
        {
            Test test = bean.getTest();

            if ( test != null )
            {
                try
                {
                    test.setTransactionData(txnData);
                    bean.setHTTPAdvancedOptionRecorded();
                }
                catch (InvalidArgumentException ex)
                {
                    GenSvcUtil.handleException(request, ex);
                }
            }
        }

        // This always returns null, so the current page is redisplayed through the superclass.
        return null;
    }

    private static final Log4jLogger m_log = Log4jLogger
            .getInstance(GenSvcTestPropPageSegController.class);
}
