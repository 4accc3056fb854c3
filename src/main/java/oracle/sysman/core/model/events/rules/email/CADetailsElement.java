/*
 * Builds the corrective-action section of an event notification email as an ordered list of
 * label/value rows. getList first checks the event's changed attributes and string attribute
 * values to decide whether a corrective-action job applies. If one does, it reads display labels
 * for severity and status from the system attribute metadata. It then adds rows whose values come
 * from the notification content details, with the job name linked to its execution page. getRuleRB
 * loads the message bundle once and reuses it for the other row labels.
 */
package oracle.sysman.core.model.events.rules.email;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;

import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.core.model.events.evtmodel.metadata.EventAttribute;
import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.view.events.rules.rsc.EventRulesMessage;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.events.metadata.URLLink;
import oracle.sysman.emSDK.events.metadata.URLLinkType;
import oracle.sysman.emSDK.events.rules.email.EventNotificationContext;
import oracle.sysman.emSDK.events.rules.email.NameValueDisplay;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emdrep.notification.NotificationContentDetails;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 *     CADetailsElement class lists the corrective action job details of an event as name and value pairs
 **/
@SuppressWarnings("unchecked")
public class CADetailsElement implements EmailElement
{
    /**
     * Used only to record a failed metadata lookup for the severity and status labels.
     */
    private static final Log4jLogger m_log = Log4jLogger.getLogger("core.model.events.rules.email.CADetailsElement");
    /**
     * Attribute keys read from the event's string-valued attribute map; the job flag must equal
     * "1" for rows to be produced.
     */
    private final String HAS_CA_JOB = "sys_has_ca_job";
    private final String CA_EXEC_ID = "sys_ca_execution_id";
    private final String EVTTYPE_TARGET_AVAIL = "target_avail";

    /**
     * Stays null until the first getRuleRB call, which fixes the locale for every later label on
     * this instance.
     */
    private ResourceBundle ruleRB;

    /**
     * Constructor
     */
    public CADetailsElement()
    {
    }

    /**
     * Takes no configuration; the attributes are ignored.
     */
    public void setMetaData(Map<String, Object> attributes)
    {
    }

    /**
     * Returns an empty list, never null, unless the event qualifies. For example, hasCaJob "1"
     * with an empty execution id yields no rows.
     */
    public List<NameValueDisplay> getList(EventNotificationContext evt)
    {
        DetailedEvent ievt = (DetailedEvent) evt.getEvent();
        String hasCaJob = ievt.getAllAttributesStrValues().get(HAS_CA_JOB);
        String caExId = ievt.getAllAttributesStrValues().get(CA_EXEC_ID);
        Set<String> cList = ievt.getAttributeChangeList();

        // All four conditions must hold: the CA status attribute changed, the job flag is "1", and
        // the execution id is non-empty. The "1".equals form also covers a missing flag.
        if(cList.contains("sys_ca_status") && "1".equals(hasCaJob) && caExId != null && caExId.length() > 0)
        {
            ResourceBundle rb = 
                ResourceBundle.getBundle(EventRulesMessage.class.getName(), EMExecutionContext.getExecutionContext().getLocale());

            List<NameValueDisplay> list = new ArrayList<NameValueDisplay>();
            NotificationContentDetails ncd = evt.getNotifConDet();
            
            // Empty defaults let the severity and status rows still be built when the metadata
            // lookup fails or finds no match.
            String caSevLab = "";
            String caStLab = "";
            try
            {
        		// Scans the system attributes for the two names; if a name appears more than once,
        		// the later match's label wins.
        		List<EventAttribute> attrs = EventMetadataManager.getInstance().getSystemAttribList();
        		for (EventAttribute attr : attrs)
        		{
        			if(attr.getName().equals("sys_ca_severity")) {
        				caSevLab = attr.getEventAttributeLabel();
        			}
        			if(attr.getName().equals("sys_ca_status")) {
        				caStLab = attr.getEventAttributeLabel();
        			}
        		}
            }
            catch(EventMetadataUnavailableException eme)
            {
            	// The lookup failure is logged and processing continues with empty labels rather
            	// than dropping the section.
            	m_log.error("Unable to get label for attribute",eme);
            }

            // Header row whose single value is a section-header marker paired with an empty link.
            NameValueDisplay entry = new NameValueDisplay();
            entry.setLabel(getRuleRB().getString("AVLCA_LABEL"));
            Map<String, URLLink> map = new HashMap<String, URLLink>();
            map.put("EM_EMAIL_SECTION_HEADER", new URLLink());
            entry.setValues(map);
            list.add(entry);


            // Each row's map holds one display string as the key; a default URLLink means the
            // value is shown without a link.
            NameValueDisplay nv = new NameValueDisplay();
            nv.setLabel(caSevLab);
            map = new HashMap<String, URLLink>();
            map.put(ncd.getViolationLevel(), new URLLink());
            nv.setValues(map);
            list.add(nv);

            
            nv = new NameValueDisplay();
            nv.setLabel(getRuleRB().getString("EMAIL_CA_JOB_NAME"));
            map = new HashMap<String, URLLink>();
         
            // The execution id is passed as a page property so the link opens that specific job
            // execution.
            HashMap properties = new HashMap();
            properties.put("execId",  caExId);
            URLLink url = new URLLink(URLLinkType.EM_PAGE_LINK);
            url.setEMPage("JOB_EXECUTION", "", "JOB_EXECUTION",  properties);
            map.put(ncd.getJobName(), url);
            nv.setValues(map);
            list.add(nv);
            
            nv = new NameValueDisplay();
            nv.setLabel(getRuleRB().getString("EMAIL_CA_JOB_OWNER"));
            map = new HashMap<String, URLLink>();
            map.put(ncd.getJobOwner(), new URLLink());
            nv.setValues(map);
            list.add(nv);
            
            nv = new NameValueDisplay();
            nv.setLabel(caStLab);
            map = new HashMap<String, URLLink>();
            map.put(ncd.getJobStatus(), new URLLink());
            nv.setValues(map);
            list.add(nv);
            
            nv = new NameValueDisplay();
            nv.setLabel(getRuleRB().getString("EMAIL_CA_JOB_TS"));
            // Treats the stored timestamp as GMT and converts it to the JVM default zone. It then
            // formats the result with the client locale and the target's timezone.
            String convTS = NLSUtil.getFormattedDateWithTZ(NLSUtil.getClientLocale(), NLSUtil.getConvertedTimestamp(ncd.getOccurredTimestamp(), "GMT" , java.util.TimeZone.getDefault().getID()), ncd.getTargetTimezone());
            map = new HashMap<String, URLLink>();
            map.put(convTS, new URLLink());
            nv.setValues(map);
            list.add(nv);
            
            
            // Rows appear in this order: header, severity, job name, owner, status, timestamp.
            return list;
        }
        else
        {
            return new ArrayList<NameValueDisplay>();
        }
        
    }
    
    /**
     * Loads the bundle only on the first call, using the locale of the current execution context.
     */
    private ResourceBundle getRuleRB()
    {
        if( ruleRB == null )
        {
            ruleRB = ResourceBundle.getBundle(EventRulesMessage.class.getName(),EMExecutionContext.getExecutionContext().getLocale());
        }
        return ruleRB;
    }
}
