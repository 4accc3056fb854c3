package oracle.sysman.eml.gensvc.admin.ctrl;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.page.msg.InterPageMessage;
import oracle.sysman.emSDK.page.msg.MessageManager;
import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.gensvc.admin.data.ui.FormsTestPropUIBean;
import oracle.sysman.resources.eml.formsapp.FormsappStr;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Page segment controller for the Forms transaction test properties page.
 * <p>
 * In this page a Forms transaction can be recorded, and the recorded properties
 * are received back through page messaging.
 */
public class GenSvcFormsTestPropPageSegController extends GenSvcTestPropPageSegController
{
    private static String HELP_TOPIC_ID = "generic_service_gc_cs_test_forms";

    /**
     * This handleEvent method is invoked for all events. Intercept only the events
     * that are supported by this controller. Call super.handleEvent for all other events.
     */
    protected PageForward handleEvent(PageSegmentContext psc)
    {
        Object obj = psc.getPageSegmentBean();
        PageForward newPage = null;

        // Only a FormsTestPropUIBean is handled here. Any other bean, or an event other than
        // formsRecord or formsSave, leaves newPage null so the superclass handles it.
        if ( obj instanceof FormsTestPropUIBean )
        {
            FormsTestPropUIBean bean = (FormsTestPropUIBean) obj;

            HttpServletRequest request = psc.getHttpServletRequest();
            String event = request.getParameter("event");

            if ( m_log.isDebugEnabled() )
            {
                m_log.debug("GenSvcFormsTestPropPageSegController.handleEvent: " + event);
            }

            if ( "formsRecord".equals(event) )
            {
                newPage = handleFormsRecordEvent(request, bean);
            }
            else if ( "formsSave".equals(event) )
            {
                newPage = handleFormsSaveEvent(request, bean);
            }
        }

        // A null forward means this controller did not take the event. Falling through to the
        // superclass keeps the default page flow.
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
     * handle the "record" event generated on the Forms transaction page
     * <ul>
     * <li> Dispatch the forms recording instructions page and also pass the default properties and return URL
     * </ul>
     * 
     */
    private PageForward handleFormsRecordEvent(HttpServletRequest request, FormsTestPropUIBean bean)
    {
        PageForward formsRecordingPage = null;

        String formsRecordingUrl = null;
        Map props = new Hashtable();

        GenSvcUtil.prepareDefaultProperties(request, props);
        GenSvcUtil.prepareReturnURL(request, props);

        Map params = new Hashtable();
        // The recorder instructions page is entered with event=doLoad. The default properties and
        // the return URL travel in props.
        params.put("event", "doLoad");

        formsRecordingUrl = URLUtil.getURL(request.getContextPath()
                + request.getServletPath() + "/"
                + "formsapp/formsRecorderInstruct", props, params);
        formsRecordingPage = new PageForward(formsRecordingUrl, true);

        return formsRecordingPage;
    }

    /**
     * Handle the save event of the Forms recorder from the IPM message body
     * that contains the recorded parameters in a Hashtable.
     * <p>
     * The recorder version is compared to LATEST_FORMS_VERSION and, if it is older,
     * an informational message is shown.
     * <p>
     * All other parameters are set as properties of the test; empty values remove the property.
     */
    private PageForward handleFormsSaveEvent(HttpServletRequest request, FormsTestPropUIBean bean)
    {
        // With no pending message there is nothing to save, and the superclass handles the event.
        InterPageMessage ipm = MessageManager.consumeMessage(request);

        if ( ipm == null )
        {
            return null;
        }

        Object messageBody = ipm.getBody();

        // A body that is not a Hashtable is ignored and changes no test property.
        if ( messageBody instanceof Hashtable )
        {
            Hashtable parameters = (Hashtable) messageBody;

            Iterator itr = parameters.keySet().iterator();

            while ( itr.hasNext() )
            {
                // Keys and values are cast to String, so a non-String entry throws
                // ClassCastException.
                String key = (String) itr.next();

                String propertyName = key;
                String propertyValue = (String) parameters.get(key);

                // The recorder version is only compared and is never stored as a test property.
                if ( "formsRecorderVersion".equals(propertyName) )
                {
                    try
                    {
                        // For example, "1.5" parses to 1.5, which is below 2.0, so the info
                        // message is shown. "2.0" or "2.1" shows nothing.
                        double recordedVersion = Double.valueOf(propertyValue).doubleValue();

                        if ( recordedVersion < LATEST_FORMS_VERSION )
                        {
                            GenSvcUtil.showInfo(request, FormsappStr.getMessage(request,
                                    "RECORDER_VERSION_MISMATCH_ERROR",
                                    new Object[] { propertyValue,
                                            String.valueOf(LATEST_FORMS_VERSION) }));
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        // An unparsable version is only logged, and the remaining parameters are
                        // still applied.
                        m_log.error(e);
                    }
                }
                else if ( propertyValue != null )
                {
                    propertyValue = propertyValue.trim();

                    if ( propertyValue.length() > 0 )
                    {
                        bean.setTestProperty(propertyName, propertyValue);
                    }
                    else
                    {
                        bean.removeTestProperty(propertyName);
                    }
                }
            }//end while
        }//end if

        // This always returns null, so the superclass still processes the save event after the
        // properties are copied.
        return null;
    }

    protected PageForward prepareData(PageSegmentContext psc)
    {
        Object obj = psc.getPageSegmentBean();
        if ( obj instanceof FormsTestPropUIBean )
        {
            FormsTestPropUIBean bean = (FormsTestPropUIBean) obj;

            if ( bean != null )
            {
                // The Forms properties section is shown only when the test has a FormsRecording
                // property, whatever its value.
                Object formsRecordingData = bean.getTest().getProperty("FormsRecording");

                if ( formsRecordingData != null )
                {
                    bean.setShowFormsProperties(true);
                }
                else
                    bean.setShowFormsProperties(false);
            }
        }
        return super.prepareData(psc);
    }

    private static final Log4jLogger m_log = Log4jLogger.getInstance(GenSvcFormsTestPropPageSegController.class);

    /**
     * Recorder versions below this value trigger the RECORDER_VERSION_MISMATCH_ERROR info message.
     */
    private static double LATEST_FORMS_VERSION = 2.0;

}
