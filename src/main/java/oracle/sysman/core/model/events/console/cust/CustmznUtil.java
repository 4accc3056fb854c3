package oracle.sysman.core.model.events.console.cust;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.sysman.core.model.events.evtmodel.metadata.EventAttribute;
import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.model.events.evtmodel.metadata.EventType;
import oracle.sysman.emSDK.events.console.EventLink;
import oracle.sysman.emSDK.events.console.Label;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.evtmodel.IReadOnlyEvent;
import oracle.sysman.emSDK.events.metadata.URLLinkType;
import oracle.sysman.emSDK.target.Target;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Resolves event attribute names to values and labels. Names starting with "EVENT:" use the
 * event-specific attributes, and names starting with "TARGET:" use the single target's attributes
 * or properties. The listed sys_* names map to event fields, and any other name is looked up in
 * the type-specific attributes.
 */
public class CustmznUtil {
	private static final Log4jLogger 	m_log 					= 	Log4jLogger.getLogger(CustmznUtil.class);;
	
	private static final String			EVT_PREFIX				= 	"EVENT:";
	private static final String			TGT_PREFIX				= 	"TARGET:";
	private static final String			TGT_COUNT				=	"sys_event_tgt_count";
	private static final String			EVENT_DISP_TIMEZONE		=	"sys_event_display_tz";
	
	/**
	 * Gets the attribute value for a given attribute name. The
	 * methods first tries to resolve if this is one of the 
	 * system attributes, if not looks up in type specific attribs
	 * of the event.
	 */
	public final static String getAttribValue(IReadOnlyEvent event, String attribName)
	{
		return getAttribValue(event, attribName, false);
	}
	
	/**
	 * A null event or name gives null. The translated flag only affects "EVENT:" and type-specific
	 * names; system and "TARGET:" values are always returned raw.
	 */
	public final static String getAttribValue(IReadOnlyEvent event, String attribName, boolean translated)
	{
		if ((event == null) || (attribName == null))
		{
			return null;
		}
		int targetCount = event.getTargetCount();
		//If custom attribute we can handle only single target case
		if (attribName.startsWith(TGT_PREFIX) && targetCount != 1)
		{
			// Only "TARGET:" names need exactly one target, and this check runs before any lookup.
			// Every other name resolves for any target count.
			throw new IllegalArgumentException("Event is not single target related - cannot provide value for "+attribName);
		}
		HashMap<String, String> typeSpAttribs = event.getTypeSpecificAttribs();
		HashMap<String, String> evtSpAttribs = event.getEventSpecificAttribs();
		Target targetInfo = null;

		//Get targetInfo in case event is single target event
		if (targetCount == 1)
		{
			// The targets are fetched only for single-target events. If getTargets fails or does
			// not return exactly one entry, targetInfo stays null and a "TARGET:" name resolves to
			// null instead of throwing.
			try
			{
				List<Target> targetList = event.getTargets();
				if (targetList != null && targetList.size() == 1)
				{
					targetInfo = targetList.get(0);
				}
			}
			catch (EventOperationFailedException anyE)
			{
				m_log.error("Error getting target info from event", anyE);
				targetInfo = null;
			}
		}
		String value 	= null;
		// The exact sys_* names are tested before the prefixes and the type-specific fallback. A
		// type-specific attribute with one of these names therefore cannot be read here.
		if ("sys_severity".equals(attribName))
		{
			value = event.getSeverityCode().getInternalValue()+"";
		}
		else if("sys_event_instance_id".equals(attribName))
		{
			value = event.getEventInstanceID();
		}
		else if("sys_msg".equals(attribName))
		{
			if (event.getMessage() != null)
			{
				value = event.getMessage().getMsg();
			}
		}
		else if("sys_action_msg".equals(attribName))
		{
			if (event.getActionMsg() != null)
			{
				value = event.getActionMsg().getMsg();
			}
		}
		else if ("sys_stateless".equals(attribName))
		{
			value = event.isStateless().toString();
		}
		else if ("sys_suppressed".equals(attribName))
		{
			value = event.isSuppressed().toString();
		}
		else if ("sys_suppression_type".equals(attribName))
		{
			// When the event is not suppressed this stays null, not an empty string.
			if (event.isSuppressed())
			{
				value = event.getSuppressionInfo().getType().getInternalValue()+"";
			}
		}
		else if ("sys_help_id".equals(attribName))
		{
			if (event.getEventHelp() != null)
			{
				value = event.getEventHelp().getHelpID();				
			}
		}
		else if ("sys_orcl_sr_id".equals(attribName))
		{
			value = event.getORCLSRId();
		}
		else if ("sys_ticket_id".equals(attribName))
		{
			if (event.getTicketInfo() != null)
			{
				value = event.getTicketInfo().getTicketID();
			}
		}
		else if ("sys_source_obj_type".equals(attribName))
		{
			if (event.getEventSourceInfo() != null)
			{
				value = event.getEventSourceInfo().getObjectType();
			}
		}
		else if ("sys_source_obj_name".equals(attribName))
		{
			if (event.getEventSourceInfo() != null)
			{
				value = event.getEventSourceInfo().getObjectName();
			}
		}
		else if ("sys_source_obj_owner".equals(attribName))
		{
			if (event.getEventSourceInfo() != null)
			{
				value = event.getEventSourceInfo().getObjectOwner();
			}
		}
		else if ("sys_itil_type".equals(attribName))
		{
			if (event.getITILType() != null)
			{
				value = event.getITILType().getInternalValue()+"";
			}
		}
		else if ("sys_has_correlation".equals(attribName))
		{
			// The boolean becomes the text "true" or "false".
			value = event.isCorrelated()+"";
		}
		else if (TGT_COUNT.equals(attribName))
		{
			value = event.getTargetCount()+"";
		}
		else if ("sys_owner".equals(attribName))
		{
			value = event.getOwner();
		}
		else if (EVENT_DISP_TIMEZONE.equals(attribName)){
			
			value = event.getDisplayTimezone();
		}
		else if (attribName.startsWith(EVT_PREFIX))
		{
			//Event Custom Attributes
			String actAttribName = attribName.substring(EVT_PREFIX.length(), attribName.length());
			if (translated)
			{
				value = getTranslatedValue(actAttribName, evtSpAttribs);
			}
			else
			{
				value = evtSpAttribs.get(actAttribName);
			}
		}
		else if (attribName.startsWith(TGT_PREFIX))
		{
			// The prefix is stripped before the lookup, so "TARGET:Version" is looked up as
			// "Version".
			String actAttribName = attribName.substring(TGT_PREFIX.length(), attribName.length());
			value = getTargetValue(targetInfo, actAttribName);
		}
		else // if rest not available ..get it from typespecific attr list
		{	
			if (translated)
			{
				value = getTranslatedValue(attribName, typeSpAttribs);
			}
			else
			{
				value = typeSpAttribs.get(attribName);
			}
		}
		return value;
		
	}

	
	//Builds a Label from the value and its label/nls companion attributes
	//and returns its display name.
	private static	String getTranslatedValue(String attribName, HashMap<String, String> typeSpAttribs)
	{
		// Reads the companion keys <name>_label, <name>_nlsid, <name>_nlsparams and
		// <name>_resbundle from the same map; for "reason" that means "reason_label" and the
		// others. Any exception while building the Label returns null, not the raw value.
		if (attribName == null)
		{
			return null;
		}
		Label lbl = null;
		try
		{
			String value = typeSpAttribs.get(attribName);
			String vLabel = typeSpAttribs.get(attribName+"_label");
			String vNlsid = typeSpAttribs.get(attribName+"_nlsid");
			String vNlsParams= typeSpAttribs.get(attribName+"_nlsparams");
			String vRscBundle= typeSpAttribs.get(attribName+"_resbundle");
			lbl = new Label(value, vLabel, vNlsid, vRscBundle);
			lbl.setNlsParams(vNlsParams);
		}
		catch (Exception e)
		{
			lbl = null;
		}
		if (lbl == null)
		{
			return null;
		}
		else
		{
			return lbl.getDisplayName();
		}
	}
	
	/**
	 * Target attributes take precedence over target properties. A name missing or null in the
	 * attributes falls through to the properties.
	 */
	private static String getTargetValue(Target target, String attribName)
	{
		if ((target == null) || (attribName == null))
		{
			return null;
		}
		HashMap<String, String> tAttribs =target.getTargetAttributes();
		if (tAttribs != null)
		{
			String val = tAttribs.get(attribName);
			if (val != null)
			{
				return val;
			}
		}
		HashMap<String, String> tProps = target.getTargetProperties();
		if (tProps != null)
		{
			String val = tProps.get(attribName);
			if (val != null)
			{
				return val;
			}
		}
		return null;
	}
	
	/**
	 * Gets attribute label from attribute name
	 * @param event event for which label needs to be fetched
	 * @param attribName for which label is needed
	 * @return label for the attribute, may be attribute name itself if not found
	 */
	public final static String getAttribLabel(IReadOnlyEvent event, String attribName)
	{
		// The event must not be null; its type is read before any check.
		String evtType 	= event.getEventType();
		return getAttribLabel(evtType, attribName);
	}
	
	/**
	 * Name label mapping
	 * @param eType  event type
	 * @param attribName name for which label is needed
	 * @return label as picked from metadata. Returns attribute Name if label is not found.
	 */
	public final static String getAttribLabel(String eType, String attribName)
	{
		// A null name is returned as null.
		if (attribName == null)
		{
			return attribName;
		}		
		//Check if the attribute is EVENT: attribute, if so return correct label immediately
		if (attribName.startsWith(EVT_PREFIX))
		{
			// Prefixed names skip the metadata lookup and return the name without its prefix, so
			// "EVENT:x" gives "x".
			return attribName.substring(EVT_PREFIX.length(), attribName.length());
		}
		//Check if the attribute is TARGET: attribute, if so return correct label immediately
		if (attribName.startsWith(TGT_PREFIX))
		{
			return attribName.substring(TGT_PREFIX.length(), attribName.length());
		}
		EventType eTypeDef = null;
		try
		{
			eTypeDef = EventMetadataManager.getInstance().getEventType(eType);
		}
		catch (Exception anye)
		{
			//Unable to get event type for the given event
			m_log.error("Unable to get Event type definition for type: "+eType, anye);
		}
		// If the type definition cannot be loaded (the failure is logged), the raw attribute name
		// is used as the label.
		if (eTypeDef == null)
		{
			//If event type definition is not available return attribute name as it is.
			return attribName;
		}
		String label = null;
		EventAttribute	attribDef = null;
		
		//...else get the attribute label
		try
		{
			attribDef = eTypeDef.getAttribute(attribName);
			if (attribDef != null)
			{
				label = attribDef.getEventAttributeLabel();
			}
		}
		catch (Exception anye)
		{
			m_log.error("Unable to get attribute definition for : "+attribName, anye);
		}
		// An empty label is treated like a missing one and falls back to the name.
		if ((label == null) || (label.length() ==0))
		{
			return attribName;
		}
		return label;	
	}

    /**
     * Only EM page links are changed. Their parameter map is edited in place, and each value
     * written as ^name^ is replaced by that attribute's value for the event. An attribute with no
     * value leaves null in the map.
     */
    public static void replaceCaretWithValue(List<EventLink> links, IReadOnlyEvent event) {

        for (EventLink link:links) {

            if (link.getUrl().getURLType().equals(URLLinkType.EM_PAGE_LINK)) {
                Map urlMap = link.getUrl().getParams();
                if (urlMap != null) {
                    Iterator itr = urlMap.keySet().iterator();
                    while (itr.hasNext()) {
                        String name = (String) itr.next();
                        String val = (String) urlMap.get(name);
                        if (val != null && val.startsWith("^") && val.endsWith("^")) {
                            // Every caret is removed, not just the outer pair, so "^a^b^" looks up
                            // "ab".
                            String attribName = val.replace("^", "");
                            String attribValue = "";
                            // A "TARGET:" name on a multi-target event throws
                            // IllegalArgumentException out of this method. Parameters replaced
                            // before that point keep their new values.
                            attribValue = CustmznUtil.getAttribValue(event, attribName);
                            // Only keys already present are overwritten, so no key is added to the
                            // map while its key set is being iterated.
                            urlMap.put(name, attribValue);
                        }
                    }
                }
            }
        }
    }

}
