/*
 * Supplies the RCA block of a notification email as label/value rows. getList builds rows only for
 * target_avail events whose rca_status attribute is one of two accepted codes. It then asks an
 * RcaContentProvider, obtained through the context's database connection, for content in the
 * execution context locale and turns each content item into a row. When there is at least one
 * item, a header row labelled from the event rules bundle comes first.
 */
package oracle.sysman.core.model.events.rules.email;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.core.view.events.rules.rsc.EventRulesMessage;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.events.metadata.URLLink;
import oracle.sysman.emSDK.events.metadata.URLLinkType;
import oracle.sysman.emSDK.events.rules.email.EventNotificationContext;
import oracle.sysman.emSDK.events.rules.email.NameValueDisplay;
import oracle.sysman.emdrep.notification.ContentItem;
import oracle.sysman.emdrep.rca.RcaContentProvider;
import oracle.sysman.emdrep.rca.RcaNotificationContent;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class RCADetailsElement implements EmailElement
{
    private static final Log4jLogger m_log =
        Log4jLogger.getLogger("core.model.events.rules.Email.RCADetailsElement");
    private final String ATTR_RCA_STATUS = "rca_status";
    private final String EVTTYPE_TARGET_AVAIL = "target_avail";
    /**
     * getList builds rows only when rca_status equals one of these two strings exactly.
     */
    private final String RCA_COMPLETED_NO_CAUSE = "3";
    private final String RCA_COMPLETED_CAUSE = "4";
    /**
     * Filled lazily by getRuleRB, so the locale in effect at this instance's first label lookup is
     * kept for all its later calls.
     */
    private ResourceBundle ruleRB = null;
    //Dummy element for RCA details

    public void setMetaData(Map<String, Object> attributes)
    {
        //doNothing

    }

    /**
     * The event must be a DetailedEvent, or the cast throws ClassCastException. Example: a
     * target_avail event with rca_status "4" and two items, the second with a link, gives three
     * rows: the header, the first item as plain text and the second item with a page link.
     */
    public List<NameValueDisplay> getList(EventNotificationContext evt)
    {
        String rcaStat = null;
        DetailedEvent ievt = (DetailedEvent) evt.getEvent();
        try
        {
            if (!ievt.getEventType().equals(EVTTYPE_TARGET_AVAIL))
            {
                return new ArrayList<NameValueDisplay>();
            }
            else
            {
                rcaStat = ievt.getAttribStrValueOf(ATTR_RCA_STATUS);
                if (rcaStat == null || (!rcaStat.equals(RCA_COMPLETED_CAUSE)
                                && !rcaStat.equals(RCA_COMPLETED_NO_CAUSE)))
                {
                    return new ArrayList<NameValueDisplay>();
                }

            }
        }
        catch (EventMetadataUnavailableException e)
        {
            // After logging, the method falls through to fetch content, so the status filter is
            // not applied in this case.
            m_log.error("Failed to get object for event type: " + evt.getEvent().getEventType(), e);
        }
        ResourceBundle.getBundle(EventRulesMessage.class.getName(),
                EMExecutionContext.getExecutionContext().getLocale());
        List<NameValueDisplay> list = new ArrayList<NameValueDisplay>();

        RcaContentProvider rcaCtProv = null;
        rcaCtProv = RcaContentProvider.getInstance(evt.getDbConnection());
        RcaNotificationContent rcaContent = rcaCtProv.getContent(evt.getEvent(), null, EMExecutionContext.getExecutionContext().getLocale());

        if (rcaContent != null)
        {
            ContentItem[] rcaItems = rcaContent.getItems();
            if (rcaItems != null)
            {   
                int cnt=rcaItems.length;
                if (cnt>0)
                {
                    NameValueDisplay entry = new NameValueDisplay();
                    entry.setLabel(this.getRuleRB().getString("AVLRCA_LABEL"));
                    HashMap<String, URLLink> map = new HashMap<String, URLLink>();
                    // The EM_EMAIL_SECTION_HEADER key with an empty link is the same value
                    // SectionHeaderElement puts in its header row.
                    map.put("EM_EMAIL_SECTION_HEADER", new URLLink());
                    entry.setValues(map);
                    list.add(entry);
                }

            // This loop runs inside the null check despite its indentation. With zero items it
            // adds nothing, so the list stays empty.
            for (int r = 0; r < rcaItems.length; r++)
            {
                NameValueDisplay nv = new NameValueDisplay();
                nv.setLabel(rcaItems[r].getName());
                HashMap<String, URLLink> map = new HashMap<String, URLLink>();
                // Each row first maps the item value to an empty link. If the item has a link, the
                // second put on the same key replaces that entry with an EM page link, so every
                // row holds exactly one value.
                map.put(rcaItems[r].getValue(), new URLLink());
                if (rcaItems[r].getLink()!=null)
                {
                    URLLink link= new URLLink();
                    link.setLinkType(URLLinkType.EM_PAGE_LINK);
                    link.setExternalPage(rcaItems[r].getLink());
                    map.put(rcaItems[r].getValue(), link);
                }
                nv.setValues(map);
                list.add(nv);
            }
            }
        }
        return list;
    }

    private ResourceBundle getRuleRB()
    {
        if (ruleRB == null)
        {
            ruleRB = ResourceBundle.getBundle(EventRulesMessage.class.getName(),
                    EMExecutionContext.getExecutionContext().getLocale());
        }
        return ruleRB;
    }

}
