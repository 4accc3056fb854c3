/*
 * Turns one system attribute of an event into name/value display rows for a notification email.
 * setMetaData stores the attribute name and an optional link taken from a configuration map.
 * getList reads the attribute's values through the static getAttributeValue and finds the matching
 * system attribute metadata entry to get its label. It then attaches links for three attributes:
 * an event details page link for the message, the external ticket URL for a ticket id, and a
 * target home page link for each target of the target name. getAttributeValue maps each known
 * attribute name to readable strings, taking fixed texts such as yes and no from a bundle in the
 * caller's locale.
 */
package oracle.sysman.core.model.events.rules.email;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.core.model.events.evtmodel.metadata.EventAttribute;
import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.view.events.rules.rsc.EventRulesMessage;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.events.console.Label;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.events.metadata.ITILType;
import oracle.sysman.emSDK.events.metadata.URLLink;
import oracle.sysman.emSDK.events.metadata.URLLinkType;
import oracle.sysman.emSDK.events.rules.email.EventNotificationContext;
import oracle.sysman.emSDK.events.rules.email.NameValueDisplay;
import oracle.sysman.emSDK.target.Target;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Basic system attributes to email.
 */
public class SystemAttributeElement implements EmailElement
{
    private static final Log4jLogger s_log = Log4jLogger.getLogger(SystemAttributeElement.class);
    private final String EVENT_DETAIL_PAGE = "/em/faces/events/console/detailedEvent?eventId=";
    /**
     * Name of the system attribute this element renders, such as sys_msg or sys_owner; it is null
     * until setMetaData supplies one, and getList matches it exactly against metadata names.
     */
    private String mAttributeName;
    /**
     * Link supplied through the metadata map under EmailFormatConstants.URL; getList builds its
     * own links from the event.
     */
    private URLLink mUrl;

    @Override
    public void setMetaData(Map<String, Object> attributes)
    {
        // A key that is absent or mapped to null leaves the earlier value in place, so a later
        // call with a partial map changes only the keys it carries.
        if (attributes.get(EmailFormatConstants.ATTRIBUTE_NAME) != null)
        {
            mAttributeName = (String) attributes.get(EmailFormatConstants.ATTRIBUTE_NAME);
        }
        if (attributes.get(EmailFormatConstants.URL) != null)
        {
            // The cast expects the URL entry to hold a URLLink; any other type throws
            // ClassCastException here.
            mUrl = (URLLink) attributes.get(EmailFormatConstants.URL);
        }
    }

    /**
     * Builds the rows for one event. The result is empty when the attribute has no value, when no
     * system attribute metadata entry has this name, or when reading metadata or event data fails.
     * Otherwise a row carries the metadata label and a map from displayed value to link, chosen by
     * the branches below.
     */
    @Override
    public List<NameValueDisplay> getList(EventNotificationContext evt)
    {
        ArrayList<NameValueDisplay> list = new ArrayList<NameValueDisplay>();
        NameValueDisplay entry = new NameValueDisplay();
        // The cast requires the context's event to be a DetailedEvent.
        DetailedEvent dev = (DetailedEvent) evt.getEvent();
        entry.setAttributeName(mAttributeName);
        Label lab = new Label();
        lab.setDisplayName(mAttributeName);
        EventMetadataManager mgr = EventMetadataManager.getInstance();
        try 
        {
            // Values are read in display form (rawData false), so severity, target type and
            // resolution state come back as localized labels rather than internal names.
            List<String> val = getAttributeValue(mAttributeName,dev,false);
            // An attribute with no value produces no row; for example sys_ticket_id yields an
            // empty list when the event has no ticket info.
            if (val == null || val.isEmpty())
                return list;
            List<EventAttribute> attrs =  mgr.getSystemAttribList();
            if (attrs != null)
            {
                for (EventAttribute attr : attrs)
                {
                    // Names are compared exactly and case-sensitively, so the metadata entry must
                    // carry the same spelling as mAttributeName.
                    if (attr.getName().equals(mAttributeName))
                    {
                        entry.setLabel(attr.getEventAttributeLabel());
                        // we have the label and we have the value and what we really needs is the URL so
                        // build it here
                        Map<String,URLLink> valmap = new HashMap<String, URLLink>();
                        // Several values become one comma-joined key with an empty link, e.g.
                        // values [a, b] give the key "a,b"; the default branch and the ticket
                        // branch without a URL show this map.
                        StringBuffer buf = new StringBuffer();
                     // MULTI String values will be separated by comma
                        for (String v : val) 
                        {
                            if ( buf.length()>0)
                                buf.append(",");
                            buf.append(v);
                        }
                        valmap.put( buf.toString() , new URLLink());

                        URLLink url = null;
                        
                        
                        // Untyped map of page parameters, filled only by the message and target
                        // name branches.
                        HashMap map = new HashMap();
                        // The message row links to the event details page and is keyed by the
                        // first message value only.
                        if (mAttributeName.equals("sys_msg"))
                        {
                            String link = "";
                            try
                            {
                                 
                                // The event instance id comes from the same helper; get(0) has a
                                // value because that attribute adds one entry unconditionally.
                                String eid = getAttributeValue("sys_event_instance_id",dev, false).get(0);
                                
                                String path = "/redirect";
                               
                                map.put("pageType", "EVENT_DETAILS");
                                map.put("eventId", eid);
                                List<Target> targets =dev.getTargets();
                                // Target name and type are added to the parameters only when
                                // exactly one target is attached; with several targets the link
                                // carries just the page type and event id.
                                if ( targets!=null && !targets.isEmpty() && targets.size()==1) {
                                    map.put("target", targets.get(0).getTargetName());
                                    map.put("type", targets.get(0).getTargetType());
                                }
                                // If building the redirect URL throws, the failure is logged and
                                // the row below is still produced from the same parameter map.
                                link = URLUtil.getURL(path,map);
                            }
                            catch( Exception e)
                            {
                                s_log.warn("Failed to obtain URL from NavigateToLogicalActivity", e);
                                link = null;
                            }
                            // The link is built from the parameter map, so entries put in before a
                            // failure above are still included.
                            url = new URLLink( URLLinkType.EM_PAGE_LINK);
                            url.setEMPage("", "JSP", "EVENT_DETAILS", map);
                            
                            valmap = new HashMap<String,URLLink>();
                            // A fresh map replaces the comma-joined one, keeping only the first
                            // message value as the key.
                            valmap.put( val.get(0), url);
                            entry.setValues(valmap);
                            list.add(entry);
                        }
                        else if (mAttributeName.equals("sys_ticket_id") && (val != null && !"0000000000".equals(val.get(0))))
                        {
                            // The ticket URL is looked up separately; if the event has none, the
                            // comma-joined map with an empty link is kept for the row.
                            List<String> ul = getAttributeValue("sys_ticket_url",dev, false);
                            if (ul != null && !ul.isEmpty() && val != null && !val.isEmpty())
                            {
                                
                                url = new URLLink( URLLinkType.EXTERNAL_LINK);
                                url.setExternalPage( ul.get(0) ) ;
                               
                               valmap = new HashMap<String,URLLink>();
                                valmap.put(val.get(0),url);
                            }
                            
                            entry.setValues(valmap);
                            list.add(entry);
                        }
                        else if (mAttributeName.equals("sys_target_name"))
                        {
                            // Events with no targets produce no row for the target name, even
                            // though getAttributeValue returned a value.
                            if (dev.getTargetCount() > 0)
                            {
                                List<Target> t = dev.getTargets();
                                // With more than one target each key gets the localized target
                                // type in parentheses, e.g. "host1 (type label)", so targets that
                                // share a name still get separate keys in the map.
                                boolean multiTarget = dev.getTargets().size() > 1;
                                valmap = new HashMap<String,URLLink>();
                                if (t != null)
                                {
                                    for (Target tgt : t) 
                                    {
                                    	// Null entries in the target list are skipped without
                                    	// affecting the other links.
                                    	if (tgt != null) 
                                    	{
                                            url = new URLLink();
                                            map = new HashMap();
                                            map.put("target", tgt.getTargetName());
                                            map.put("type", tgt.getTargetType());
                                            map.put("pageType", "TARGET_HOMEPAGE");
                                            // Each target links to its own target home page,
                                            // identified by name and type.
                                            url.setEMPage("TARGET_HOME", "", "TARGET_HOME", map);
                                            String tt = "";
                                            if (multiTarget)
                                                tt = " (" + TargetMetricUtil.getLocalizedTargetTypeLabel(tgt.getTargetType()) + ")";
                                            valmap.put(tgt.getTargetName() + tt, url);
                                        }
                                    }
                                }
                                entry.setValues(valmap);
                                list.add(entry);
                            }
                        }
                        else
                        {
                            // Every other attribute gets the comma-joined value with an empty
                            // link.
                            entry.setValues(valmap);
                            list.add(entry);
                        }
                    }
                }
            }
        }
        catch (EventMetadataUnavailableException e)
        {
            // Metadata failures are logged and whatever list was built so far is returned, which
            // is empty unless a row was already added.
            s_log.error("Failed to get system attribute list",e);
        } catch (EventOperationFailedException e) 
        {
            // Raised by the event's target accessors used above; the error is logged and the list
            // built so far is returned.
            s_log.error("Error getting event data: "+e.getMessage(),e);
        }
        return list;
    }
    
    /**
     * Maps a system attribute name to its value strings for one event. Each name is tested in
     * turn, so an unknown name returns an empty list. With rawData true, target type, severity and
     * resolution state come back as internal values instead of display labels. Failures while
     * reading the event are logged and add nothing for that attribute, except impact and urgency,
     * which fall back to the raw code value.
     */
    public static List<String> getAttributeValue ( String attrName, DetailedEvent evt, boolean rawData )
    {
        List<String> value = new ArrayList<String>(); 
        if (attrName.equals("sys_event_instance_id"))
        {
            value.add(evt.getEventInstanceID());
        }
        if (attrName.equals("sys_msg"))
        {
            value.add(evt.getMessage().getMsgLabel());
        }
        
        if (attrName.equals("sys_target_name"))
        {
            try
            {
                // Uses the event's target info; when it is null an empty string is added, so the
                // list still has one entry.
                Target evtTarget = evt.getTargetInfo();
                String targetName = "";
                if (evtTarget != null)
                {
                    targetName = evtTarget.getTargetName();
                }
                value.add(targetName);
            } 
            catch (EventOperationFailedException ex)
            {
                s_log.error("Failed to get target ", ex);
            }
        }
        if (attrName.equals("sys_target_type"))
        {
            try
            {
                List<Target> t = evt.getTargets();
                // the type is only listed for events with at most one target
                if (t != null && t.size() < 2)
                {
                    for( Target tgt:t)
                    {
                        if ( rawData)
                            value.add ( tgt.getTargetType() );
                        else
                            value.add (TargetMetricUtil.getLocalizedTargetTypeLabel(tgt.getTargetType()) );
                    }
                }
            } 
            catch (EventOperationFailedException ex)
            {
                s_log.error("Failed to get target type",ex);
            }
        }
        if (attrName.equals("sys_creation_date"))
        {
            value.add(evt.getEventCreationDateFormattedString());
        }
        if (attrName.equals("sys_modified_date"))
        {
            value.add(evt.getEventLastModifiedDateFormattedString());
        }
        if (attrName.equals("sys_severity"))
        {
            try
            {
                if ( rawData )
                    value.add ( evt.getSeverity().getName());
                else
                    value.add ( evt.getSeverity().getEventSeverityLabel());
            } catch (EventOperationFailedException ex)
            {
                s_log.error("Failed to get severity",ex);
            }
        }
        if (attrName.equals("sys_owner"))
        {
            // A null, empty or whitespace-only owner label shows the localized unassigned text
            // instead.
            if (evt.getOwnerLabel() == null || evt.getOwnerLabel().trim().length() == 0)
            {
                value.add(getRuleRB().getString("EMAIL_OWNER_UNASSIGNED"));
            }
            else
            {
                value.add(evt.getOwnerLabel());
            }
        }
        if (attrName.equals("sys_resolution_state"))
        {
            String id = evt.getResolutionState();
            // A null or empty resolution state adds nothing, so getList makes no row for it.
            if (id != null && id.length() > 0)
            {
                try
                {
                    if ( rawData )
                        value.add ( id );
                    else
                        value.add( EventMetadataManager.getInstance().getResolutionState((id)).getResolutionStateLabel() );
                } 
                catch (EventMetadataUnavailableException e)
                {
                    s_log.error("Failed to get resolution state name for "+id,e);
                }
            }
        }
        if (attrName.equals("sys_priority"))
        {
            try
            {
                value.add(evt.getPriority().getAttributeEnumLabel());
            } catch (EventOperationFailedException ex)
            {
                s_log.error("Failed to get priority",ex);
            }
        }
        if (attrName.equals("sys_escalated"))
        {
            // Any escalation level above zero counts as escalated, e.g. level 2 shows the yes text
            // and level 0 shows the no text.
            if (evt.getEscalationLevel() > 0)
            {
                value.add(getRuleRB().getString("YES_TEXT"));
            }
            else
            {
                value.add(getRuleRB().getString("NO_TEXT"));
            }
        }
        if (attrName.equals("sys_acknowledge"))
        {
            if (Boolean.valueOf(evt.getAcknowledgedFlag()))
            {
                value.add(getRuleRB().getString("YES_TEXT"));
            }
            else
            {
                value.add(getRuleRB().getString("NO_TEXT"));
            }
        }
        if (attrName.equals("sys_ca_status"))
        {
            // The job status is turned into text by concatenating it with an empty string.
            value.add(""+evt.getCAJobInfo().getJobStatus());
        }
        // Ticket id and ticket URL add nothing when the event has no ticket info.
        if (attrName.equals("sys_ticket_id") && evt.getTicketInfo() != null)
        {
            value.add(evt.getTicketInfo().getTicketID());
        }
        if (attrName.equals("sys_ticket_url") && evt.getTicketInfo() != null)
        {
            value.add(evt.getTicketInfo().getTicketURL());
        }
        if (attrName.equals("sys_impact"))
        {
            try
            {
                // If the impact label can't be loaded from metadata, the error is logged and the
                // raw impact code value is used instead.
                value.add(evt.getImpactCode().getImpact().getLabel());
            } catch ( EventMetadataUnavailableException e) 
            {
                s_log.error("Could not get IMPACT label",e);
                value.add(evt.getImpactCodeValue());
            }
                
        }
        if (attrName.equals("sys_urgency"))
        {
            try 
            {
                // As with impact, a metadata failure falls back to the raw urgency code value.
                value.add(evt.getUrgencyCode().getUrgency().getLabel());
            } catch ( EventMetadataUnavailableException e) 
            {
                s_log.error("Could not get URGENCY label",e);
                value.add( evt.getUrgencyCodeValue());
            }
        }
        if (attrName.equals("sys_itil_type"))
        {
            // Only incident events get a value; other ITIL types leave the list empty and produce
            // no row.
            if ( evt.getITILType().equals(ITILType.INCIDENT)) 
                value.add(getRuleRB().getString("EMAIL_INCIDENT"));
        }
        
        return value;
    }
    
    /**
     * The bundle is looked up on each call with the locale of that caller's execution context;
     * ResourceBundle caches loaded bundles itself.
     */
    private static ResourceBundle getRuleRB() {
        return ResourceBundle.getBundle(EventRulesMessage.class.getName(), EMExecutionContext.getExecutionContext().getLocale());
    }

}
