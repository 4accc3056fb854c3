package oracle.sysman.core.model.events.evtmodel;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import oracle.jdbc.OracleResultSet;
import oracle.sql.RAW;
import oracle.sysman.core.model.events.evtmodel.metadata.EventAttribute;
import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.model.events.evtmodel.metadata.EventResolutionState;
import oracle.sysman.core.model.events.evtmodel.metadata.EventType;
import oracle.sysman.core.model.events.evtmodel.metadata.TargetAwareType;
import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.events.evtmodel.EventInstantiationFailException;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.evtmodel.IEventAnnotation;
import oracle.sysman.emSDK.events.evtmodel.IEventSource;
import oracle.sysman.emSDK.events.evtmodel.IEventSuppression;
import oracle.sysman.emSDK.events.evtmodel.IHelpInfo;
import oracle.sysman.emSDK.events.evtmodel.IMessageInfo;
import oracle.sysman.emSDK.events.evtmodel.ITicketInfo;
import oracle.sysman.emSDK.events.evtmodel.LocalizedIllegalArgumentException;
import oracle.sysman.emSDK.events.evtmodel.MissingArgumentException;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.events.metadata.EventPriority;
import oracle.sysman.emSDK.events.metadata.EventSeverity;
import oracle.sysman.emSDK.events.metadata.ITILType;
import oracle.sysman.emSDK.events.metadata.ImpactCode;
import oracle.sysman.emSDK.events.metadata.PriorityCode;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.emSDK.events.metadata.SuppressionType;
import oracle.sysman.emSDK.events.metadata.UrgencyCode;
import oracle.sysman.emSDK.target.Target;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * An event held as a map of attribute names to string values, in insertion order. Setters record
 * changed names in mAttribChangeList and, where asked, an audit entry per change. Only
 * isValidSysAttribName is synchronized.
 */
public class EventHeader implements Cloneable {
	/*
	 * String constants for System supported attributes  
	 */
	public static final String EVENT_TYPE = "event_type";
	public static final String CREATION_DATE = "sys_creation_date";
	public static final String MODIFIED_DATE = "sys_modified_date";
	public static final String LAST_SOURCE_CHANGE_ID = "sys_last_source_change_id";
	public static final String LAST_SEVERITY_CHANGE = "sys_last_severity_change";
	public static final String LAST_OWNER_CHANGE = "sys_last_owner_change";
	public static final String LAST_RES_STATE_CHANGE = "sys_last_res_state_change";
	public static final String LAST_ESCALATE_CHANGE = "sys_last_escalated_change";
	public static final String LAST_ACK_CHANGE = "sys_last_ack_change";
	public static final String LAST_PRIORITY_CHANGE = "sys_last_priority_change";
	public static final String LAST_SUPPRESS_CHANGE = "sys_last_suppress_change";
	public static final String MODIFIED_BY = "sys_modified_by";
	public static final String PRIORITY = "sys_priority";
	public static final String OWNER = "sys_owner";
	public static final String RESOLUTION_STATE = "sys_resolution_state";
	public static final String ESCALATED = "sys_escalated";
	public static final String ACKNOWLEDGE = "sys_acknowledge";
	public static final String SEVERITY = "sys_severity";
	public static final String MSG = "sys_msg";
	public static final String MSG_NLSID = "sys_msg_nlsid";
	public static final String MSG_NLSPARAMS = "sys_msg_nlsparams";
	public static final String MSG_RESBUNDLE = "sys_msg_resbundle";
	public static final String ACTION_MSG = "sys_action_msg";
	public static final String ACTION_MSG_NLSID = "sys_action_msg_nlsid";
	public static final String ACTION_MSG_NLSPARAMS = "sys_action_msg_nlsparams";
	public static final String ACTION_MSG_RESBUNDLE = "sys_action_msg_resbundle";
	public static final String SUPPRESSED = "sys_suppressed";
	public static final String SUPPRESSION_TYPE = "sys_suppression_type";
	public static final String SUPPRESSION_UNTIL = "sys_suppression_until";
	public static final String HELP_ID = "sys_help_id";
	public static final String HELP_URL = "sys_help_url";
	public static final String TICKET_ID = "sys_ticket_id";
	public static final String TICKET_URL = "sys_ticket_url";
	public static final String STATELESS = "sys_stateless";
	public static final String SOURCE_OBJ_TYPE = "sys_source_obj_type";
	public static final String SOURCE_OBJ_NAME = "sys_source_obj_name";
	public static final String SOURCE_OBJ_ID = "sys_source_obj_id";
	public static final String SOURCE_OBJ_OWNER = "sys_source_obj_owner";
	public static final String SOURCE_OBJ_NLSID = "sys_source_obj_nlsid";
	public static final String SOURCE_OBJ_RESBUNDLE = "sys_source_obj_resbundle";
	public static final String EVENT_INSTANCE_ID = "sys_event_instance_id";
	public static final String EVENT_ID = "sys_event_id";
	public static final String SOURCE_REF_ID = "sys_source_ref_id";
	public static final String SOURCE_NAME = "sys_source_name";
	public static final String HAS_CA_JOB = "sys_has_ca_job";
	public static final String CA_JOB_ID = "sys_ca_execution_id";
	public static final String CA_JOB_STATUS = "sys_ca_status";
	public static final String CA_SEVERITY = "sys_ca_severity";
	public static final String HAS_CORRELATION = "sys_has_correlation";
	public static final String OPEN_FLAG = "sys_open_flag";
	public static final String ITIL_TYPE = "sys_itil_type";
	public static final String IMPACT = "sys_impact";
	public static final String URGENCY = "sys_urgency";
	public static final String ORCL_SR_ID = "sys_orcl_sr_id";
	public static final String LAST_IMPACT_CHANGE = "sys_last_impact_change";
	public static final String LAST_URGENCY_CHANGE = "sys_last_urgency_change";
	
	public static final String TARGET_GUID = "target_guid";
	public static final String TARGET_NAME = "sys_target_name";
	public static final String TARGET_TYPE = "sys_target_type";
	public static final String HOST_NAME = "sys_host_name";
	public static final String TARGET_LABEL = "sys_target_label";
	public static final String BROKEN_REASON = "sys_broken_reason";
	public static final String BROKEN_STRING = "sys_target_broken_string";
	public static final String TYPE_META_VER = "sys_type_meta_ver";
	public static final String TARGET_OWNER = "sys_target_owner";
	public static final String TARGET_TZREGION = "sys_target_tzregion";
	public static final String TARGET_EMD_URL = "sys_target_emd_url";
	public static final String TARGET_STATUS = "sys_target_status";
	public static final String TARGET_CATPROP_1 = "sys_target_catprop_1";
	public static final String TARGET_CATPROP_2 = "sys_target_catprop_2";
	public static final String TARGET_CATPROP_3 = "sys_target_catprop_3";
	public static final String TARGET_CATPROP_4 = "sys_target_catprop_4";
	public static final String TARGET_CATPROP_5 = "sys_target_catprop_5";
	
	public static final String TARGET_PROPS = "target_props";
	
	public static final String SYS_ATTRIB_1 = "sys_attrib1";	
	public static final String SYS_ATTRIB_2 = "sys_attrib2";
	public static final String SYS_ATTRIB_3 = "sys_attrib3";
	public static final String SYS_ATTRIB_4 = "sys_attrib4";
	public static final String SYS_ATTRIB_5 = "sys_attrib5";
	public static final String SYS_ATTRIB_6 = "sys_attrib6";	
	public static final String SYS_ATTRIB_7 = "sys_attrib7";
	public static final String SYS_ATTRIB_8 = "sys_attrib8";
	public static final String SYS_ATTRIB_9 = "sys_attrib9";
	public static final String SYS_ATTRIB_10 = "sys_attrib10";
	public static final String SYS_ATTRIB_11 = "sys_attrib11";
	public static final String SYS_ATTRIB_12 = "sys_attrib12";
	public static final String SYS_ATTRIB_13 = "sys_attrib13";
	public static final String SYS_ATTRIB_14 = "sys_attrib14";
	public static final String SYS_ATTRIB_15 = "sys_attrib15";	
	public static final String SYS_ATTRIB_16 = "sys_attrib16";
	public static final String SYS_ATTRIB_17 = "sys_attrib17";
	public static final String SYS_ATTRIB_18 = "sys_attrib18";	
	public static final String SYS_ATTRIB_19 = "sys_attrib19";
	public static final String SYS_ATTRIB_20 = "sys_attrib20";
	
	
	/**
	 * Matched against resolution state labels, not values, when looking up defaults and the Closed
	 * state.
	 */
	public static final String NEW_RESOLUTION_STATE  = "New";
	public static final String CLOSED_RESOLUTION_STATE  = "Closed";
	/**
	 * The default owner; getOwnerLabel shows it as an empty string.
	 */
	public static final String SYSTEM_USER  = "<SYSTEM>";
	public static final String TZ_GMT = "GMT";
	
	/*
	 * Constants used for representing boolean flags which are persisted
	 * in the event repository.
	 */
	protected static final int EVENT_NOT_ESCALATED = 0;
	/**
	 * These flags are kept in the map as the decimal strings "0" and "1".
	 */
	protected static final int EVENT_ESCALATED = 1;
	protected static final int EVENT_NOT_ACK = 0;
	protected static final int EVENT_ACK = 1;
	protected static final int STATELESS_TRUE = 1;
	protected static final int STATELESS_FALSE = 0;
	protected static final int SUPPRESSED_TRUE = 1;
	protected static final int SUPPRESSED_FALSE = 0;
	protected static final int HAS_CA_JOB_TRUE = 1;
	protected static final int HAS_CA_JOB_FALSE = 0;
	protected static final int HAS_CORRELATION_TRUE = 1;
	protected static final int HAS_CORRELATION_FALSE = 0;
	protected static final String EMPTY_STR = "";
	
	/**
	 * Fourteen digits: four for the year, then two each for month, day, 24-hour hour, minute and
	 * second. The pattern carries no time zone, so the zone depends on which getDate variant wrote
	 * or reads the value.
	 */
	private static String EVENT_ATTR_DATE_FORMAT = "yyyyMMddHHmmss";

	/*
	 * Event source object type names.
	 */
	private static final String EVENT_SOURCE_TARGET = "TARGET";
	private static final String EVENT_SOURCE_JOB = "JOB";
	private static final String EVENT_SOURCE_CONFIG = "CONFIG";
	private static final String EVENT_SOURCE_NONE = "NONE";

	
	/*
	 * Attribute list to maintain event object properties 
	 * in name-value pair.
	 */
	protected  LinkedHashMap<String,String> mAttribs = null;
	
	/*
	 * Attribute list to keep the names of the attribute if there 
	 * are changes in the value of the attribute. This list is
	 * used by the management tier component to decide which attribute
	 * value needs to be updated in the event repository. 
	 */
	protected  Set<String> mAttribChangeList  = null;
	
	/*
	 * List of Target names which has been subscribed for current event 
	 * based on group definitions.
	 */
	protected  List<String> mTargetGroups = null;
	
	/*
	 * List of Targets
	 */
	protected List<Target> mTargets = null;
	
	/*
	 * Current list of annotations which has been added using the interface
	 * instance IEventAnnotation.
	 */	
	protected  List<EventAnnotation> mcurrentAnnotations = null;
	
	/*
	 * Audit entries recorded for the attribute changes made to this event.
	 */
	protected List<EventUpdateAudit> mEventAudit = null;

	/*
	 * Number of targets related to this event.
	 */
	protected int  mTargetCount = 0;
	
	/*
	 * GUIDs of targets related to this event.
	 */
	
	protected List<String> mTargetGuids = null; 
	
	
	
	/*
	 * Flag to indicate whether this is a viewable event.
	 * Possible values:
	 * 0 - not viewable
	 * 1 - viewable.
	 */
	protected int mViewable;
	/*
	 * Flag to indicate whether this is a transient event. 
	 * Possible values:
	 * 0 - not a transient event
	 * 1 - a transient event
	 */
	protected int mTransient;
	
	/*
	 * Set to 1 if this is a newly created Event
	 * object, 0 otherwise.
	 */
	protected   int  mNew = 0;
	
	//logger object 
   private static final Log4jLogger s_log = Log4jLogger.getLogger("core.events.evtmodel.EventHeader");	   
    
	/*
	 * Holds the row SCN for this event.
	 */
	protected   long mRowSCN  = -1;
	
	/*
	 * Holds the current repository date, which is used to set to the
	 * mofified date etc. when this event is updated.
	 */
	protected Date mRepoDate = null;
	
	/*
	 * Holds the event occurred date.
	 */
	protected String mEventOccurDate = null;
	
	/*
	 * Holds the display time zone. 
	 */
	protected String mDisplayTZ = null;
	
	/*
	 * Constants representing column indexes in the event result set.
	 */
	protected static final int ORA_ROWSCN_IDX = 1;
	/**
	 * These are 1-based JDBC positions. Reordering the cursor requires renumbering every constant
	 * after the change. Positions 20 and 21 are not read by createEventHeader.
	 */
	protected static final int SYS_EVENT_INSTANCE_ID_IDX = 2;
	protected static final int EVENT_TYPE_IDX = 3;
	protected static final int SYS_EVENT_ID_IDX = 4;
	protected static final int IS_VIEWABLE_IDX  = 5;
	protected static final int OPEN_FLAG_IDX  = 6;
	protected static final int SYS_CREATION_DATE_IDX = 7;
	protected static final int SYS_MODIFIED_DATE_IDX = 8;
	protected static final int SYS_MODIFIED_BY_IDX = 9;
	protected static final int SYS_SEVERITY_IDX = 10;
	protected static final int SYS_OWNER_IDX = 11;
	protected static final int SYS_ACKNOWLEDGE_IDX = 12;
	protected static final int SYS_RESOLUTION_STATE_IDX = 13;
	protected static final int SYS_PRIORITY_IDX = 14;
	protected static final int SYS_ESCALATED_IDX = 15;
	protected static final int SYS_STATELESS_IDX = 16;
	protected static final int SYS_HAS_CA_JOB_IDX = 17;
	protected static final int SYS_HAS_CORRELATION_IDX = 18;
	protected static final int SYS_SOURCE_OBJ_TYPE_IDX = 19;
	protected static final int SYS_LAST_ANNOTATION_SEQ = 20;
	protected static final int SYS_LAST_SOURCE_CHANGE_ID_IDX = 21;
	protected static final int SYS_LAST_SEVERITY_CHANGE_IDX = 22;
	protected static final int SYS_LAST_OWNER_CHANGE_IDX = 23;
	protected static final int SYS_LAST_RES_STATE_CHANGE_IDX = 24;
	protected static final int SYS_LAST_PRIORITY_CHANGE_IDX = 25;
	protected static final int SYS_LAST_ACK_CHANGE_IDX = 26;
	protected static final int SYS_LAST_ESCALATED_CHANGE_IDX = 27;
	protected static final int SYS_LAST_SUPPRESS_CHANGE_IDX = 28;
	protected static final int SYS_SOURCE_REF_ID_IDX = 29;
	protected static final int SYS_SOURCE_OBJ_ID_IDX = 30;
	protected static final int TARGET_GUID_IDX = 31;
	protected static final int SYS_SUPPRESSED_IDX = 32;
	protected static final int SYS_SUPPRESSION_TYPE_IDX = 33;
	protected static final int SYS_SUPPRESS_UNTIL_DATE_IDX = 34;
	protected static final int SYS_HELP_ID_IDX = 35;
	protected static final int SYS_HELP_URL_IDX = 36;
	protected static final int SYS_TICKET_ID_IDX = 37;
	protected static final int SYS_TICKET_URL_IDX = 38;
	protected static final int SYS_ITIL_TYPE_IDX = 39;
	protected static final int SYS_IMPACT_IDX = 40;
	protected static final int SYS_URGENCY_IDX = 41;
	protected static final int SYS_ORCL_SR_ID_IDX = 42;
	protected static final int SYS_LAST_IMPACT_CHANGE_IDX = 43;
	protected static final int SYS_LAST_URGENCY_CHANGE_IDX = 44;
	protected static final int SYS_ATTRIB1_IDX = 45;
	protected static final int SYS_ATTRIB2_IDX = 46;
	protected static final int SYS_ATTRIB3_IDX = 47;
	protected static final int SYS_ATTRIB4_IDX = 48;
	protected static final int SYS_ATTRIB5_IDX = 49;
	protected static final int SYS_ATTRIB6_IDX = 50;
	protected static final int SYS_ATTRIB7_IDX = 51;
	protected static final int SYS_ATTRIB8_IDX = 52;
	protected static final int SYS_ATTRIB9_IDX = 53;
	protected static final int SYS_ATTRIB10_IDX = 54;
	protected static final int SYS_ATTRIB11_IDX = 55;
	protected static final int SYS_ATTRIB12_IDX = 56;
	protected static final int SYS_ATTRIB13_IDX = 57;
	protected static final int SYS_ATTRIB14_IDX = 58;
	protected static final int SYS_ATTRIB15_IDX = 59;
	protected static final int SYS_ATTRIB16_IDX = 60;
	protected static final int SYS_ATTRIB17_IDX = 61;
	protected static final int	SYS_ATTRIB18_IDX = 62;
	protected static final int	SYS_ATTRIB19_IDX = 63;
	protected static final int	SYS_ATTRIB20_IDX = 64;
	
	protected static final int TARGET_COUNT_IDX = 65;
	protected static final int DISPLAY_TIMEZONE_IDX = 66;
	
	//SYS_MSG 
	protected static final int SYS_MSG_IDX = 67;
	
	//SYS_MSG_NLSID
	protected static final int SYS_MSG_NLSID_IDX = 68;
	
	//SYS_MSG_NLSPARAMS 
	protected static final int SYS_MSG_NLSPARAMS_IDX = 69;
	
	//SYS_MSG_RESBUNDLE 
	protected static final int SYS_MSG_RESBUNDLE_IDX = 70;
	
	//SYS_ACTION_MSG
	protected static final int SYS_ACTION_MSG_IDX = 71;
	
	//SYS_ACTION_MSG_NLSID
	protected static final int SYS_ACTION_MSG_NLSID_IDX = 72;
	
	//SYS_ACTION_MSG_NLSPARAMS
	protected static final int SYS_ACTION_MSG_NLSPARAMS_IDX = 73;
	
	//SYS_ACTION_MSG_RESBUNDLE
	protected static final int SYS_ACTION_MSG_RESBUNDLE_IDX = 74;
	
	//SYS_SOURCE_OBJECT_NAME		
	protected static final int SYS_SOURCE_OBJ_NAME_IDX = 75;	
	
	//SYS_SOURCE_OBJECT_OWNER		
	protected static final int SYS_SOURCE_OBJ_OWNER_IDX = 76;	
	
	//TARGET_NAME
	protected static final int TARGET_NAME_IDX = 77;
	//TARGET_DISPLAYNAME
	protected static final int DISPLAY_NAME_IDX = 78;
	//TARGET_TYPE
	protected static final int TARGET_TYPE_IDX = 79;
	//TARGET_HOSTNAME
	protected static final int HOST_NAME_IDX = 80;
	//TARGET_BROKEN_REASON
	protected static final int BROKEN_REASON_IDX = 81;
	//TARGET_BROKEN_STR
	protected static final int BROKEN_STR_IDX = 82;
	//TARGET_TYPEMETAVER
	protected static final int TYPE_META_VER_IDX = 83;
	//TARGET_OWNER
	protected static final int TARGET_OWNER_IDX = 84;
	//TARGET TIMEZONE_REGION
	protected static final int TIMEZONE_REGION_IDX = 85;
	//TARGET EMD_URL
	protected static final int EMD_URL_IDX = 86;
	//TARGET CATPROP 1	
	protected static final int TARGET_CATPROP_1_IDX = 87;
	//TARGET CATPROP 2
	protected static final int TARGET_CATPROP_2_IDX = 88;
	//TARGET CATPROP 3	
	protected static final int TARGET_CATPROP_3_IDX = 89;
	//TARGET CATPROP 4
	protected static final int TARGET_CATPROP_4_IDX = 90;
	//TARGET CATPROP 5
	protected static final int TARGET_CATPROP_5_IDX = 91;
	//SYS_SOURCE_OBJECT_NLSID
	protected static final int SYS_SOURCE_OBJ_NLSID_IDX = 92;	
	//SYS_SOURCE_OBJECT_RESBUNDLE		
	protected static final int SYS_SOURCE_OBJ_RESBUNDLE_IDX = 93;
		
	protected static final int LAST_IDX = 93;
	
	
	/*
	 * *******************************CONSTRUCTORS*************************************
	 */
	

	/**
	 * 
	 * Constructs an empty Event object. It is used internally by the Oracle Enterprise Manager tool. 
	 * @throws EventInstantiationFailException 
	 *
	 */
	protected EventHeader() throws EventInstantiationFailException{
		init();
	}
	
	/**
	 * Constructs an Event object for the specified parameters, such as creation date, event type, severity
	 * and whether the event should be stateless. It is used internally by 
	 * the Oracle Enterprise Manager tool. 
	 * @param creationDate -  Event creation date.
	 * @param eventType -  Event type name.
     * @param severity - Severity code for the event.
     * @param isStateless - true if this is a stateless event, otherwise false.
     * @throws EventInstantiationFailException
     */
	protected EventHeader(Date creationDate,String eventType, SeverityCode severity,boolean isStateless ) throws EventInstantiationFailException{
		// The severity may be null; the event then has no severity key.
		this(creationDate,eventType,isStateless,severity, (String) null);
	}
	
	
	/**
	 * Constructs an Event object for the specified parameters for a target aware event. 
	 * This is used internally by the Oracle Enterprise Manager tool. 
	 * @param creationDate -  Event creation date.
	 * @param eventType -  Event type name.
	 * @param isStateless - true if this is a stateless event, otherwise false.
     * @param severity - Severity code for the event.
     * @param targetGUID - Target object GUID.
     * @throws EventInstantiationFailException
     */
	protected  EventHeader(Date creationDate,String eventType, boolean isStateless, SeverityCode severity, String targetGUID)
		throws EventInstantiationFailException{
		init();
		List<String> targets = null;
		// A null GUID gives an event with no target and a target count of 0.
		if(targetGUID != null){
			targets = new ArrayList<String>();
			targets.add(targetGUID);
		}
		internalSetVals(creationDate,eventType,isStateless,severity,targets);
	}
	
	
	/**
	 * Constructs an Event object for the specified parameters for a target aware event. This constructor can be used
	 * for Transient events where multiple targets are involved. 
	 * This is used internally by the Oracle Enterprise Manager tool. 
	 * @param creationDate -  Event creation date.
	 * @param eventType -  Event type name.
	 * @param isStateless - true if this is a stateless event, otherwise false.
     * @param severity - Severity code for the event.
     * @param targetGUID - Target object GUIDs.
     * @throws EventInstantiationFailException
     */
	protected  EventHeader(Date creationDate,String eventType, boolean isStateless, SeverityCode severity, List<String> targetGUID)
		throws EventInstantiationFailException{
		init();
		internalSetVals(creationDate,eventType,isStateless,severity,targetGUID);
	}
	
	
	/**
	 * Common setup for the value constructors; init must already have run. Nothing here goes on
	 * the change list or the audit.
	 */
	private void  internalSetVals(Date creationDate,String eventType, boolean isStateless, SeverityCode severity, List<String> targetGUID)
		throws EventInstantiationFailException{
		
		/* Add event occurred date to the map  if it is set.*/
		if(creationDate != null){
			mEventOccurDate = getDateGMT(creationDate);		
		}
		
		/*
		 * Add event type to the map
		 */	
		mAttribs.put(EventHeader.EVENT_TYPE,eventType);
		
		/*
		 * Convert the isStateless boolean value into String 
		 * representation
		 */
		String sFlag ;
		if(isStateless){
		 sFlag = Integer.toString(STATELESS_TRUE);
		}else{ 
			sFlag = Integer.toString(STATELESS_FALSE);
		}
		mAttribs.put(EventHeader.STATELESS,sFlag);
		
		/* Add target GUID to the list.
		 * 
		 */
		if( (targetGUID != null) &&(targetGUID.size() > 0) ) {
			// The TARGET_GUID attribute is written only for exactly one GUID. For several GUIDs
			// only the list and count are kept.
			if(targetGUID.size() == 1){
				mAttribs.put(EventHeader.TARGET_GUID,targetGUID.get(0));
			}
			// The caller's list is kept, not copied, so later changes to it change this event's
			// GUIDs.
			mTargetGuids = targetGUID;
			mTargetCount = targetGUID.size();			
			
		}
		
		/*
		 * Add severity code if passed.
		 */		
		if(severity != null){
			int val = severity.getInternalValue();
			String strVal = Integer.toString(val);
			mAttribs.put(EventHeader.SEVERITY,strVal);
		}
		
	}
	
	
	

	/**
	 * 
	 * Protected constructor which accepts the name-value pair for Event.
	 * @param attribs Name-value pair for all the properties associated with this Event.
	 * @throws EventInstantiationFailException 
	 */
	protected  EventHeader(LinkedHashMap<String,String> attribs) throws EventInstantiationFailException{
		this(attribs,null);
	}
     
	
	/**
	 * 
	 * Protected constructor which accepts the name-value pair for Event and the list of changed attributes.
	 * @param attribs Name-value pair for all the properties associated with this Event.
	 * @param attribChangeList Names of the attributes that have been changed.
	 * @throws EventInstantiationFailException 
	 */
	protected  EventHeader(LinkedHashMap<String,String> attribs, Set<String> attribChangeList) throws EventInstantiationFailException{
		
		init();
		/*
		 * Add the event properties map. 
		 */
		if(attribs != null){			
			Set<String> keySet =  attribs.keySet();
			Iterator itr = keySet.iterator();	
			while(itr.hasNext()){
		        String key = (String) itr.next();	        	        
		        mAttribs.put(key,attribs.get(key));	
			}
			
			
			/*			
			 * Set info that no message is there for this event.
			 */
			if(mAttribs.get(MSG) == null){
				mAttribs.put(MSG,"No message is provided");
				mAttribs.put(MSG_NLSID,"NO_MESSAGE_FOR_EVENT");
				mAttribs.put(MSG_NLSPARAMS,null);
				mAttribs.put(MSG_RESBUNDLE,"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg");
			}
		}
		
		// Copied into the LinkedHashSet from init, so duplicate names collapse.
		if(attribChangeList != null){
			Iterator itr = attribChangeList.iterator();
			while(itr.hasNext()){
				String key = (String) itr.next();	
				mAttribChangeList.add(key);
			}
		}
	}

	
	/**
	 * Method to create an Event Header instance from the cursor which is obtained from 
	 * evtsel. The cursor columns are in the same order which evtsel outputs.
	 *  
	 * @param rs Result set positioned on the event row.
	 * @return EventHeader
	 * @throws EventInstantiationFailException
	 */
	static EventHeader createEventHeader(OracleResultSet rs) throws EventInstantiationFailException{
		
		// Columns are read by position, so every index constant must match the column order of the
		// evtsel cursor. Inserting a column there shifts every later read. A null result set
		// raises MissingArgumentException directly, not wrapped in
		// EventInstantiationFailException.
		if( (null == rs) ){
			if(s_log.isDebugEnabled()){
				s_log.debug("Method createEventHeader(OracleResultSet): ResultSet is null.");
			}
			throw new MissingArgumentException(
											   "One or more parameter to method EventHeader.createEventHeader(): OracleResultSet - is either null or empty.",
											   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
											   "PARAMETER_NULL_EMPTY_ERROR",
											   new String[] { "EventHeader.createEventHeader(): OracleResultSet" }, null);
		}
		
		EventHeader eHdr = null;
	
		int sqlcode = 0;
		String sqlErrMsg = "";
		
		/* Variable to hold the attribute name and value
		 * */
		String sysEventInstanceId = null;
		LinkedHashMap<String, String> attrMap = new LinkedHashMap<String, String>();
		
		/* Start reading result set to fill up the event header.
		 */		
		try{
			
		//SYSTEM PROPERTIES 
			
		    // SYS_EVENT_INSTANCE_ID		
		    sysEventInstanceId = rs.getRAW(SYS_EVENT_INSTANCE_ID_IDX).stringValue();
			// The instance id and event id RAW columns are read without a null check, so the
			// cursor must always return both. The other RAW columns below are null-checked and may
			// be null.
			attrMap.put(EventHeader.EVENT_INSTANCE_ID, sysEventInstanceId);				
					
			//Oracle SCN
			long orascn = rs.getLong(ORA_ROWSCN_IDX);
			
			//EVENT_TYPE		
			String eventType = rs.getString(EVENT_TYPE_IDX);
			attrMap.put(EventHeader.EVENT_TYPE, eventType);				
			
			// SYS_EVENT_ID		
		    String sysEventId = rs.getRAW(SYS_EVENT_ID_IDX).stringValue();	
			attrMap.put(EventHeader.EVENT_ID, sysEventId);					
			
			//SYS_IS_VIEWABLE	
		    int isViewable  = rs.getInt(IS_VIEWABLE_IDX);		    
		    
		    //SYS_OPEN_FLAG
		    int sysOpenFlag  = rs.getInt(OPEN_FLAG_IDX);
		    // getInt returns 0 for SQL NULL. Every numeric flag stored below therefore turns a
		    // missing value into "0" instead of null, and the flag getters cannot tell the two
		    // apart.
		    attrMap.put(EventHeader.OPEN_FLAG, Integer.toString(sysOpenFlag ));
		    
		    //SYS_CREATION_DATE	    		
			String sysCreationDate = getDate(rs.getTimestamp(SYS_CREATION_DATE_IDX));		
			// A Timestamp is a Date, so this resolves to getDate(Date) and formats in the JVM
			// default time zone. A NULL column leaves the key present with a null value.
			attrMap.put(EventHeader.CREATION_DATE, sysCreationDate );			
		
						
			//SYS_MODIFIED_DATE
		    String sysModifiedDate =  getDate(rs.getTimestamp(SYS_MODIFIED_DATE_IDX));
			attrMap.put(EventHeader.MODIFIED_DATE, sysModifiedDate);
		
			//SYS_MODIFIED_BY
			String sysModifiedBy = rs.getString(SYS_MODIFIED_BY_IDX);
			attrMap.put(EventHeader.MODIFIED_BY,sysModifiedBy);
					
			//SYS_SEVERITY	
			int sysSeverity = rs.getInt(SYS_SEVERITY_IDX);		
			attrMap.put(EventHeader.SEVERITY, Integer.toString(sysSeverity));
			
			//SYS_OWNER 
			String sysOwner  = rs.getString(SYS_OWNER_IDX);
			attrMap.put(EventHeader.OWNER,sysOwner );
			
			//SYS_ACKNOWLEDGE
			int sysAcknowledge = rs.getInt(SYS_ACKNOWLEDGE_IDX);			
			attrMap.put(ACKNOWLEDGE,Integer.toString(sysAcknowledge));
			
			//SYS_RESOLUTION_STATE
			RAW sResolutionState = rs.getRAW(SYS_RESOLUTION_STATE_IDX);
			String sysResolutionState = null;
			if(sResolutionState != null){
				sysResolutionState = sResolutionState.stringValue();				
			}		
			attrMap.put(EventHeader.RESOLUTION_STATE,sysResolutionState);
			
			//SYS_PRIORITY
			int sysPriority = rs.getInt(SYS_PRIORITY_IDX);
			attrMap.put(EventHeader.PRIORITY,Integer.toString(sysPriority));
			
			//SYS_ESCALATED
			int sysEscalated = rs.getInt(SYS_ESCALATED_IDX);
			attrMap.put(EventHeader.ESCALATED,Integer.toString(sysEscalated));
			
			//SYS_STATELESS
			int sysStateless = rs.getInt(SYS_STATELESS_IDX);
			attrMap.put(EventHeader.STATELESS,Integer.toString(sysStateless));
			
			//SYS_HAS_CA_JOB
			int sysHasCaJob = rs.getInt(SYS_HAS_CA_JOB_IDX);
			attrMap.put(EventHeader.HAS_CA_JOB ,Integer.toString(sysHasCaJob));
			
			//SYS_HAS_CORRELATION
			int sysHasCorrelation= rs.getInt(SYS_HAS_CORRELATION_IDX);
			attrMap.put(EventHeader.HAS_CORRELATION ,Integer.toString(sysHasCorrelation));
			
			//SYS_SOURCE_OBJ_TYPE
			int sysSourceObjType = rs.getInt(SYS_SOURCE_OBJ_TYPE_IDX);
			String sourceObjType;
			// The repository code maps 1 to TARGET, 2 to JOB and 3 to CONFIG. Any other value,
			// including 0 and SQL NULL read as 0, becomes NONE. setEventSourceInfo writes the
			// reverse mapping as the digit strings "0" to "3".
			switch(sysSourceObjType){
				case 1:
					sourceObjType = EventHeader.EVENT_SOURCE_TARGET;
					break;
				case 2:
					sourceObjType = EventHeader.EVENT_SOURCE_JOB;
					break;
				case 3:
					sourceObjType = EventHeader.EVENT_SOURCE_CONFIG;
					break;				
				default:
					sourceObjType = EventHeader.EVENT_SOURCE_NONE;
					break;
			}			
			attrMap.put(EventHeader.SOURCE_OBJ_TYPE,sourceObjType );
					
			//SYS_LAST_SOURCE_CHANGE_ID is not in attribute fetch
			
			//SYS_LAST_SEVERITY_CHANGE
			String sysLastSeverityChange  =  getDate(rs.getTimestamp(SYS_LAST_SEVERITY_CHANGE_IDX));								
			attrMap.put(EventHeader.LAST_SEVERITY_CHANGE,sysLastSeverityChange  );
			
			//SYS_LAST_OWNTER_CHANGE
			String sysLastOwnerChange  =  getDate(rs.getTimestamp(SYS_LAST_OWNER_CHANGE_IDX));
			attrMap.put(EventHeader.LAST_OWNER_CHANGE,sysLastOwnerChange  );
			
			//SYS_LAST_RES_STATE_CHANGE
			String sysLastResStateChange =  getDate(rs.getTimestamp(SYS_LAST_RES_STATE_CHANGE_IDX));
			attrMap.put(EventHeader.LAST_RES_STATE_CHANGE,sysLastResStateChange );
			
			//SYS_LAST_PRIORITY_CHANGE
			String sysLastPriorityChange =  getDate(rs.getTimestamp(SYS_LAST_PRIORITY_CHANGE_IDX));
			attrMap.put(EventHeader.LAST_PRIORITY_CHANGE,sysLastPriorityChange );
			
			//SYS_LAST_ACK_CHANGE
			String sysLastAckChange   =  getDate(rs.getTimestamp(SYS_LAST_ACK_CHANGE_IDX));
			attrMap.put(EventHeader.LAST_ACK_CHANGE,sysLastAckChange  );
			
			//SYS_LAST_ESCALATED_CHANGE
			String sysLastEscalatedChange  =  getDate(rs.getTimestamp(SYS_LAST_ESCALATED_CHANGE_IDX));
			attrMap.put(EventHeader.LAST_ESCALATE_CHANGE,sysLastEscalatedChange  );
			
			//SYS_LAST_SUPPRESS_CHANGE
			String sysLastSuppressChange= getDate(rs.getTimestamp(SYS_LAST_SUPPRESS_CHANGE_IDX));
			attrMap.put(EventHeader.LAST_SUPPRESS_CHANGE,sysLastSuppressChange);
			
			//SYS_SOURCE_REF_ID	
			RAW sId = rs.getRAW(SYS_SOURCE_REF_ID_IDX);
			String sysSourceRefId= null;
			if(sId != null){
				sysSourceRefId =sId.stringValue(); 
				
			}
			attrMap.put(EventHeader.SOURCE_REF_ID,sysSourceRefId);
			
			//SYS_SOURCE_OBJ_ID
			RAW sSourceObjId = rs.getRAW(SYS_SOURCE_OBJ_ID_IDX);	
			String sysSourceObjId = null;
			if(sSourceObjId != null){
				sysSourceObjId = sSourceObjId.stringValue();				
			}
			attrMap.put(EventHeader.SOURCE_OBJ_ID,sysSourceObjId);
			
			// SYS_TARGET_GUID
			RAW targetGuidRAW = rs.getRAW(TARGET_GUID_IDX);
			String targetGuid = null;
			if(null != targetGuidRAW){
				targetGuid = targetGuidRAW.stringValue();
			}										
			attrMap.put(EventHeader.TARGET_GUID, targetGuid );		
			
			//SYS_SUPPRESSED
			int sysSuppressed = rs.getInt(SYS_SUPPRESSED_IDX);		
			attrMap.put(EventHeader.SUPPRESSED,Integer.toString(sysSuppressed ));
			
			//SYS_SUPPRESSION_TYPE
			int sysSuppressionType = rs.getInt(SYS_SUPPRESSION_TYPE_IDX);			
			attrMap.put(EventHeader.SUPPRESSION_TYPE,Integer.toString(sysSuppressionType));
			
			//SYS_SUPPRESS_UNTIL_DATE
			String sysSuppressUntilDate = getDate(rs.getTimestamp(SYS_SUPPRESS_UNTIL_DATE_IDX));	
			attrMap.put(EventHeader.SUPPRESSION_UNTIL, sysSuppressUntilDate );
			
			//SYS_HELP_ID
			String sysHelpId = rs.getString(SYS_HELP_ID_IDX);					
			attrMap.put(EventHeader.HELP_ID, sysHelpId);
			
			//SYS_HELP_URL
			String sysHelpUrl  = rs.getString(SYS_HELP_URL_IDX);				
			attrMap.put(EventHeader.HELP_URL ,sysHelpUrl);
			
			//SYS_TICKET_ID
			String sysTicketId  = rs.getString(SYS_TICKET_ID_IDX);				
			attrMap.put(EventHeader.TICKET_ID ,sysTicketId);
			
			//SYS_TICKET_URL
			String sysTicketUrl  = rs.getString(SYS_TICKET_URL_IDX);				
			attrMap.put(EventHeader.TICKET_URL ,sysTicketUrl);
			
			//SYS_ITIL_TYPE
			int sysITILType = rs.getInt(SYS_ITIL_TYPE_IDX);
			attrMap.put(EventHeader.ITIL_TYPE, Integer.toString(sysITILType));
			
			//SYS_IMPACT
			int sysImpact = rs.getInt(SYS_IMPACT_IDX);
			attrMap.put(EventHeader.IMPACT , Integer.toString(sysImpact));
			
			//SYS_URGENCY
			int sysUrgency = rs.getInt(SYS_URGENCY_IDX);
			attrMap.put(EventHeader.URGENCY , Integer.toString(sysUrgency));
			
			//SYS_ORCL_SR_ID
			String sysOrclSRID = rs.getString(SYS_ORCL_SR_ID_IDX);
			attrMap.put(EventHeader.ORCL_SR_ID , sysOrclSRID);
			
			//SYS_LAST_IMPACT_CHANGE
			String sysLastImpactChange   =  getDate(rs.getTimestamp(SYS_LAST_IMPACT_CHANGE_IDX));
			attrMap.put(EventHeader.LAST_IMPACT_CHANGE,sysLastImpactChange  );
			
			//SYS_LAST_URGENCY_CHANGE
			String sysLastUrgencyChange  =  getDate(rs.getTimestamp(SYS_LAST_URGENCY_CHANGE_IDX));
			attrMap.put(EventHeader.LAST_URGENCY_CHANGE,sysLastUrgencyChange  );
			
			//SYS_ATTRIB1 
			String sysAttrib1 = rs.getString(SYS_ATTRIB1_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_1 ,sysAttrib1);
			
			//SYS_ATTRIB2
			String sysAttrib2 = rs.getString(SYS_ATTRIB2_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_2 ,sysAttrib2);
			
			//SYS_ATTRIB3
			String sysAttrib3= rs.getString(SYS_ATTRIB3_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_3 ,sysAttrib3);
			
			//SYS_ATTRIB4
			String sysAttrib4= rs.getString(SYS_ATTRIB4_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_4 ,sysAttrib4);
			
			//SYS_ATTRIB5
			String sysAttrib5= rs.getString(SYS_ATTRIB5_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_5 ,sysAttrib5);
			
			//SYS_ATTRIB6
			String sysAttrib6= rs.getString(SYS_ATTRIB6_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_6 ,sysAttrib6);
			
			//SYS_ATTRIB7 
			String sysAttrib7= rs.getString(SYS_ATTRIB7_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_7 ,sysAttrib7);
			
			//SYS_ATTRIB8
			String sysAttrib8= rs.getString(SYS_ATTRIB8_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_8 ,sysAttrib8);
			
			//SYS_ATTRIB9
			String sysAttrib9= rs.getString(SYS_ATTRIB9_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_9 ,sysAttrib9);
			
			//SYS_ATTRIB10
			String sysAttrib10= rs.getString(SYS_ATTRIB10_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_10 ,sysAttrib10);
			
			//SYS_ATTRIB11
			String sysAttrib11= rs.getString(SYS_ATTRIB11_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_11 ,sysAttrib11);
			
			//SYS_ATTRIB12
			String sysAttrib12= rs.getString(SYS_ATTRIB12_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_12 ,sysAttrib12);
			
			//SYS_ATTRIB13
			String sysAttrib13= rs.getString(SYS_ATTRIB13_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_13 ,sysAttrib13);
			
			//SYS_ATTRIB14
			String sysAttrib14= rs.getString(SYS_ATTRIB14_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_14 ,sysAttrib14);
			
			//SYS_ATTRIB15
			String sysAttrib15= rs.getString(SYS_ATTRIB15_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_15 ,sysAttrib15);
			
			//SYS_ATTRIB16
			String sysAttrib16= rs.getString(SYS_ATTRIB16_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_16 ,sysAttrib16);
			
			//SYS_ATTRIB17
			String sysAttrib17= rs.getString(SYS_ATTRIB17_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_17 ,sysAttrib17);
			
			//SYS_ATTRIB18
			String sysAttrib18= rs.getString(SYS_ATTRIB18_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_18 ,sysAttrib18);
			
			//SYS_ATTRIB19
			String sysAttrib19= rs.getString(SYS_ATTRIB19_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_19 ,sysAttrib19);
			
			//SYS_ATTRIB20
			String sysAttrib20= rs.getString(SYS_ATTRIB20_IDX);		
			attrMap.put(EventHeader.SYS_ATTRIB_20 ,sysAttrib20);
			
			//Not in attrib list.			
			int tgtCount = rs.getInt(TARGET_COUNT_IDX);			
			
			//TIMEZONE			
		    String displayTZ = rs.getString(DISPLAY_TIMEZONE_IDX);
		    
		    //SYS_MSG 
		    String sysMsg = rs.getString(SYS_MSG_IDX);
		    
		    //SYS_MSG_NLSID 
		    String sysMsgNLSID = rs.getString(SYS_MSG_NLSID_IDX);
		    
		    //SYS_MSG_NLSPARAMS
		    String sysMsgNLSParams = rs.getString(SYS_MSG_NLSPARAMS_IDX);
		    
		    //SYS_MSG_RESBUNDLE
		    String sysMsgResBundle= rs.getString(SYS_MSG_RESBUNDLE_IDX);
		    
		    // A null or empty message is replaced as a whole. The text, NLS id and bundle get
		    // defaults, and any NLS params read from the row are dropped. The map-based
		    // constructor only does this for a missing or null message, not an empty one.
		    if( (sysMsg == null) ||(sysMsg.equals(EMPTY_STR)) ){
		    	sysMsg = "No message is provided";
		    	sysMsgNLSID = "NO_MESSAGE_FOR_EVENT";
		    	sysMsgNLSParams = null;
		    	sysMsgResBundle=	"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";  		
		    }		
		    
			attrMap.put(EventHeader.MSG ,sysMsg);
			attrMap.put(EventHeader.MSG_NLSID ,sysMsgNLSID);
			attrMap.put(EventHeader.MSG_NLSPARAMS ,sysMsgNLSParams);
			attrMap.put(EventHeader.MSG_RESBUNDLE ,sysMsgResBundle);
			
			//SYS_ACTION_MSG
			String sysActionMsg = rs.getString(SYS_ACTION_MSG_IDX);	
			attrMap.put(EventHeader.ACTION_MSG ,sysActionMsg);
			
			//SYS_ACTION_MSG_NLSID
			String sysActionMsgNLSID = rs.getString(SYS_ACTION_MSG_NLSID_IDX);
			attrMap.put(EventHeader.ACTION_MSG_NLSID ,sysActionMsgNLSID);
			
			//SYS_ACTION_MSG_NLSPARAMS
			String sysActionMsgNLSParams = rs.getString(SYS_ACTION_MSG_NLSPARAMS_IDX);				
			attrMap.put(EventHeader.ACTION_MSG_NLSPARAMS ,sysActionMsgNLSParams);
			
			//SYS_ACTION_MSG_RESBUNDLE
			String sysActionMsgResBundle = rs.getString(SYS_ACTION_MSG_RESBUNDLE_IDX);	
			attrMap.put(EventHeader.ACTION_MSG_RESBUNDLE ,sysActionMsgResBundle);
			
			//SYS_SOURCE_OBJECT_NAME
			String sysSourceObjectName = rs.getString(SYS_SOURCE_OBJ_NAME_IDX);
			attrMap.put(EventHeader.SOURCE_OBJ_NAME,sysSourceObjectName );
			//SYS_SOURCE_OBJECT_OWNER
			String sysSourceObjectOwner = rs.getString(SYS_SOURCE_OBJ_OWNER_IDX);
			attrMap.put(EventHeader.SOURCE_OBJ_OWNER,sysSourceObjectOwner );
									
			//TARGET_NAME
		    String tgtTargetName = rs.getString(TARGET_NAME_IDX);
		    //TARGET_DISPLAYNAME
		    String tgtDisplayName = rs.getString(DISPLAY_NAME_IDX);
		    //TARGET_TARGET_TYPE
		    String tgtTargetType = rs.getString(TARGET_TYPE_IDX);
		    //TARGET_HOST_NAME
		    String tgtHostName = rs.getString(HOST_NAME_IDX);
		    //TARGET_BROKEN_REASON
		    String tgtBrokenReason = rs.getString(BROKEN_REASON_IDX);
		    //TARGET_BROKEN_STR
		    String tgtBrokenStr = rs.getString(BROKEN_STR_IDX);
		  //TARGET_TYPEMETAVER
		    String tgtTypeMetaVer = rs.getString(TYPE_META_VER_IDX);
		    //TARGET_OWNER
		    String tgtOwner = rs.getString(TARGET_OWNER_IDX);
		    //TARGET_TIMEZONE_REGION
		    String tgtTimezoneRegion = rs.getString(TIMEZONE_REGION_IDX);
		    //TARGET_EMD_URL
			String tgtEmdUrl = rs.getString(EMD_URL_IDX);
		    //TARGET_CATPROP_1
			String tgtCatProp1 = rs.getString(TARGET_CATPROP_1_IDX);
		    //TARGET_CATPROP_2
			String tgtCatProp2 = rs.getString(TARGET_CATPROP_2_IDX);
		    //TARGET_CATPROP_3
			String tgtCatProp3 = rs.getString(TARGET_CATPROP_3_IDX);
		    //TARGET_CATPROP_4
			String tgtCatProp4 = rs.getString(TARGET_CATPROP_4_IDX);
		    //TARGET_CATPROP_5
			String tgtCatProp5 = rs.getString(TARGET_CATPROP_5_IDX);		    			

			String sysSourceObjectNlsid = rs.getString(SYS_SOURCE_OBJ_NLSID_IDX);
			String sysSourceObjectResbundle = rs.getString(SYS_SOURCE_OBJ_RESBUNDLE_IDX);
			attrMap.put(EventHeader.SOURCE_OBJ_NLSID,sysSourceObjectNlsid );
			attrMap.put(EventHeader.SOURCE_OBJ_RESBUNDLE,sysSourceObjectResbundle );
			//TARGET_STATUS
			int tgtStatus = rs.getInt(94);
			
			
			/*
			 * Update the last index when you add a new property
			 * for this event reading from the resultset.
			 */
			eHdr = new EventHeader();
			// The header is created only after every column has been read. A SQLException partway
			// through therefore leaves no half-filled object. mTransient and mNew are 0 because
			// the row describes an existing repository event.
			eHdr.mRowSCN = orascn;
			eHdr.mViewable = isViewable;
			eHdr.mTransient = 0;
			eHdr.mNew = 0;
			eHdr.mTargetCount = tgtCount;
			eHdr.setDisplayTimezone(displayTZ);
			
			/** Populate target information if it is a single targetGuid */
			if(null != targetGuid && tgtCount == 1 ) {		
				
				// Target details are built only when the row has one target GUID and a count of 1.
				// For a multi-target row, mTargets stays null and mTargetGuids keeps the empty
				// list from init, while mTargetCount still holds the count.
				HashMap<String, String> tgtAttribs = new HashMap<String,String>();
				tgtAttribs.put(EventHeader.TARGET_NAME, tgtTargetName);				
				tgtAttribs.put(EventHeader.TARGET_TYPE, tgtTargetType);
				tgtAttribs.put(EventHeader.TYPE_META_VER, tgtTypeMetaVer);
				tgtAttribs.put(EventHeader.TARGET_LABEL, tgtDisplayName);
				tgtAttribs.put(EventHeader.TARGET_OWNER, tgtOwner);
				tgtAttribs.put(EventHeader.TARGET_TZREGION,tgtTimezoneRegion);
				tgtAttribs.put(EventHeader.HOST_NAME, tgtHostName);
				tgtAttribs.put(EventHeader.TARGET_EMD_URL,tgtEmdUrl);
				tgtAttribs.put(EventHeader.BROKEN_REASON,tgtBrokenReason);
				tgtAttribs.put(EventHeader.BROKEN_STRING, tgtBrokenStr);
				tgtAttribs.put(EventHeader.TARGET_STATUS,Integer.toString(tgtStatus));
				tgtAttribs.put(EventHeader.TARGET_CATPROP_1,tgtCatProp1);
				tgtAttribs.put(EventHeader.TARGET_CATPROP_2,tgtCatProp2);
				tgtAttribs.put(EventHeader.TARGET_CATPROP_3,tgtCatProp3);
				tgtAttribs.put(EventHeader.TARGET_CATPROP_4,tgtCatProp4);
				tgtAttribs.put(EventHeader.TARGET_CATPROP_5,tgtCatProp5);
				
				// The Target gets an empty property map; target properties are not part of this
				// cursor.
				HashMap<String,String> tgtProps = new HashMap<String,String>();
												
				Target target = new Target(targetGuid,tgtAttribs,tgtProps);
				List<String> tgtGuids = new ArrayList<String>();
				tgtGuids.add(targetGuid);
				eHdr.mTargetGuids = tgtGuids;
				eHdr.setTargetInfo(target);
				
			}
			// Swapped in last, replacing the empty map from init. Key order follows the order of
			// the puts above.
			eHdr.mAttribs = attrMap;
		}catch(SQLException se){
			if(s_log.isDebugEnabled()){
				s_log.debug("Method createEventHeader(ResultSet): Failed to create event header for event_instance_id '" + sysEventInstanceId + "' from given result set. Error:" + se,se);
			}	
			sqlcode = se.getErrorCode();
			sqlErrMsg  = se.getMessage();
			
			// Codes 20390 to 20393 carry a message that parseEvtSQLExceptionMsg turns into a
			// structured ExceptionMessage. Any other SQL error is wrapped unchanged.
			if( (sqlcode == 20390) ||(sqlcode == 20391) || (sqlcode == 20392) || (sqlcode == 20393) ){
				
				ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
				throw new EventInstantiationFailException(exMsg,se);
			}
			
			throw new EventInstantiationFailException(se);		
		}	
		return eHdr;
	}
	
	
	
	/*
	 * ******************************PROPERTY GETTER***********************************************
	 */
		
	/**
	 * public LinkedHashMap<String,String> getAllAttributesStrValues()
	 * Return the complete list of properties of this Event object in the name-value pari.
	 * @return Properties of this Event object in the name-value pair.
	 */	
	public LinkedHashMap<String,String> getAllAttributesStrValues(){	
		// Returns the live map. Changes made through it bypass the change list and the audit.
		return mAttribs;
	}
	
	/**	
	 *     
	 * Returns the system supported attribute called event_type.
	 * @return  
	 * 
	 */
	public String getEventType(){
	
		return mAttribs.get(EventHeader.EVENT_TYPE);
	}
	
	/**	
	 * Returns label string of the event type of this event 
	 * @return EventType Label. 
	 * 
	 */
	public String getEventTypeLabel(){
		EventMetadataManager mgr = getMetadataManager();
		String eventType = mAttribs.get(EventHeader.EVENT_TYPE);
		String eventTypeLabel = null;
		// Falls back to the raw type name when the type is unknown, has no label, or metadata is
		// unavailable.
		try {
			EventType evtType = mgr.getEventType(eventType);
			if(evtType != null) {
				eventTypeLabel = evtType.getEventTypeLabel();
			}
			if(eventTypeLabel == null) {
				eventTypeLabel = eventType;
			}
		} catch (EventMetadataUnavailableException e) {
			if(s_log.isDebugEnabled()){
				s_log.debug("Failed to get Label for event type: "+eventType+". Defaulting to event type." , e);
			}
			eventTypeLabel = eventType;
		}	
			
		return eventTypeLabel;	
	}
	
	
	/**
	 * public EventInstanceID getInstanceID()    
	 * Returns the event instance identifier. Instance identifier uniquely identifies a event
	 * amoung all events in the Oracle Enterprise Manager event repository. This will be used for
	 * most of other event operation methods.
	 * @return Event instance identifier 
	 */
	public EventInstanceID getInstanceID()  {  
		String instanceId = mAttribs.get(EventHeader.EVENT_INSTANCE_ID);
		// A header that has not been read from the repository usually has no instance id, so this
		// returns null.
		if(instanceId == null){
			if(s_log.isDebugEnabled()){
				s_log.debug("Method getInstanceID(): System attribute 'sys_event_instance_id' is not found, returning null");
			}
			return null;
		}
		// The row SCN is -1 unless the header came from createEventHeader or a clone of one.
		return new EventInstanceID(instanceId,mRowSCN);
	}    
	  
	/**	
	 * Returns the system supported attribute called event_id.
	 * @return  
	 * 
	 */
	public String getEventID()
	{	  
		return  mAttribs.get(EventHeader.EVENT_ID);
	}
	
	
	/**	
	 * 
	 *
	 * Returns  the event creation date.
	 * @return event creation date.  
	 */
	public Date getEventCreationDate() {
		// Parsed in the JVM default zone; a missing or unparsable value gives null.
		return getDate(mAttribs.get(EventHeader.CREATION_DATE));		
	}
	 
	/**	
	 * 
	 *
	 * Returns  the event creation date in string format, formatted for the
	 * display time zone.
	 * @return event creation date.  
	 */
	public String getEventCreationDateFormattedString() {		
		// Passes GMT as the source zone and the JVM default zone as the target before formatting
		// in the display zone.
		return NLSUtil.getFormattedDateWithTZ(NLSUtil.getClientLocale(),
											  NLSUtil.getConvertedTimestamp(getEventCreationDate(), TZ_GMT, TimeZone.getDefault().getID()),
											  getDisplayTimezone());
	}
		

	/**		
	 * Returns the event last modified date.
	 *  
	 * @return event last modified date
	 */
	public Date getEventLastModifiedDate(){
		return getDate(mAttribs.get(EventHeader.MODIFIED_DATE));		
	}
	
	/**		
	 * Returns the event last modified date in string format, formatted for the
	 * display time zone.
	 *  
	 * @return event last modified date
	 */
	public String getEventLastModifiedDateFormattedString(){		
		// Same conversion as the creation date, applied to the last modified date.
		return NLSUtil.getFormattedDateWithTZ(NLSUtil.getClientLocale(),
			NLSUtil.getConvertedTimestamp(getEventLastModifiedDate(), TZ_GMT, TimeZone.getDefault().getID()),
			getDisplayTimezone());		
	}
	
	
	/**	
	 * Returns the last modifier of the event.
	 * @return User name(Enterprise Manager user name) 
	 * 
	 */
	public String getLastModifiedBy(){
	
		return mAttribs.get(EventHeader.MODIFIED_BY);
	}
	
		
	/**
	 * Returns the Priority code for the event. If a priority is not 
	 * set for this event then PriorityCode.PRIORITY_NONE is returned.     
	 * @return Priority code for the event.
	 */
	public PriorityCode getPriorityCode(){		
		String pCode = mAttribs.get(EventHeader.PRIORITY);
		PriorityCode p;
		// A missing or null value gives PRIORITY_NONE. A non-numeric value throws
		// NumberFormatException. A number that PriorityCode does not know throws
		// LocalizedIllegalArgumentException.
		if( pCode != null){
		   p = PriorityCode.getPriorityCode(new Integer(pCode));			
		   if(p == null){
			   if(s_log.isDebugEnabled()){
					s_log.debug("Method getPriorityCode(): No priority code found.");
			   }
			   throw new LocalizedIllegalArgumentException(
					   "Failed to get event priority.",
					   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					   "GET_PRIORITY_FAIL",null,null);	
		   }
			return p;
		}
		if(s_log.isDebugEnabled()){
			s_log.debug("Method getPriorityCode(): System attribute 'sys_priority' is not found, returning 'none'.");
		}
		return PriorityCode.PRIORITY_NONE;
	}
	
	
	/**
	 * Returns the String representing Priority code for the event. Returns null if no 
	 * priority code valur is set else returns a valid string.    
	 * @return String representing Priority code for the event.
	 */
	public String getPriorityCodeValue(){		
		return mAttribs.get(EventHeader.PRIORITY);
	}
			
	/**
	 * public String getOwner()
	 * Returns the owner of the event.     
	 * @return User name(Enterprise Manager user name), who is the current owner for the event.
	 */
	public String getOwner(){
		return mAttribs.get(EventHeader.OWNER);
	}
	
	/**
	 * public String getOwnerLabel()
	 * If the owner is the system user
	 * then this method returns empty string as the owner name.     
	 * @return User name(Enterprise Manager user name), who is the current owner for the event.
	 */
	public String getOwnerLabel(){
		String owner = getOwner();
		// The system user is shown as an empty string; any other owner, including null, is
		// returned as stored.
		if(EventHeader.SYSTEM_USER.equals(owner)){
			return "";
		}
		return owner;
	}
	
	/**
	 * public String getResolutionState()
	 * Returns the resolution state of the event, or null if no resolution state has been assigned.     
	 * @return Resolution state for the event. It can be customized thorugh metadata application.
	 */
	public String getResolutionState(){
		return mAttribs.get(EventHeader.RESOLUTION_STATE);
	}
	
	
	/**
	 * public EventResolutionState getEventResolutionState()
	 * Returns the resolution state of the event. If the resolution state
	 * is not found then an exception is thrown.     
	 * @return EventResolutionState instance for the resolution state.
	 */
	public EventResolutionState getEventResolutionState() throws EventOperationFailedException{
		EventMetadataManager mgr = getMetadataManager();
		EventResolutionState rState;
		try {
			String resolutionState = getResolutionState();
			rState = mgr.getResolutionState(resolutionState);
			// An unknown state name throws LocalizedIllegalArgumentException unwrapped; only a
			// metadata outage becomes EventOperationFailedException.
			if(rState == null){
				 if(s_log.isDebugEnabled()){
                     s_log.debug("Method getResolutionState(): Invalid resolution state name '" + resolutionState + "'");
				 }
				throw new LocalizedIllegalArgumentException(
						"Invalid resolution state name.",
						"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
						"INVALID_RES_STATE_NAME",null,null);
			}
			return rState;
		} catch (EventMetadataUnavailableException e) {
			 if(s_log.isDebugEnabled()){
	                s_log.debug("Method getEventResolutionState(): Failed to get resolution state. Error:" + e, e);
			 }
			throw new EventOperationFailedException(e);
		}	
	}
	
	
	
	/**
	 * public Boolean isEscalated()
	 * If the event has aleast one escalation level, then this method returns true.     
	 * @return Whether event has atleast one  escalation level or not.
	 */
	public Boolean isEscalated(){
		String eFlag;
		if(!mAttribs.containsKey(EventHeader.ESCALATED)){
			if(s_log.isDebugEnabled()){
				s_log.debug("Method isEscalated(): System attribute 'sys_escalated' is not found, returning false.");
			}
			return false;
		}
		eFlag = mAttribs.get(EventHeader.ESCALATED);
		// Only 0 means not escalated. Any other integer read from the repository counts as
		// escalated, and a non-numeric value throws NumberFormatException.
		int escalationLevel = Integer.parseInt(eFlag);
		if(escalationLevel == EVENT_NOT_ESCALATED)
			return false;
		return true;
	}
	
	
	/**
	 * public boolean isEventEscalated()
	 * If the event has aleast one escalation level, then this method returns true.     
	 * @return Whether event has atleast one  escalation level or not.
	 */
	public boolean isEventEscalated(){
		if( (isEscalated() == null) ||(isEscalated() == Boolean.FALSE)){
			return false;
		}
		return true;
	}
	
	
			
	/**
	 * public int getEscalationLevel()
	 * Returns the level of event escalation, which is zero
	 * if it has never been escalated     
	 * @return Escalation level of the event.
	 */
	public int getEscalationLevel(){
		if(!mAttribs.containsKey(EventHeader.ESCALATED)){
			if(s_log.isDebugEnabled()){
				s_log.debug("Method getEscalationLevel(): System attribute 'sys_escalated' is not found, returning 0");
			}
			return 0;
		}
		String eFlag = mAttribs.get(EventHeader.ESCALATED);
		if(eFlag != null){
			// Returns the stored integer as is. Values set through setEscalatedLevel are only ever
			// 0 or 1.
			return Integer.parseInt(eFlag);	
		}
		if(s_log.isDebugEnabled()){
			s_log.debug("Method getEscalationLevel(): System attribute 'sys_escalated' is not found, returning 0");
		}
		return 0;		
	}
	
	
	/**
	 * public Boolean isAcknowledged()
	 * Returns ture if event has been acknowledged and false otherwise     
	 * @return true or false
	 */
	public Boolean isAcknowledged(){
		if(!mAttribs.containsKey(EventHeader.ACKNOWLEDGE)){
			if(s_log.isDebugEnabled()){
				s_log.debug("Method isAcknowledged(): System attribute 'sys_acknowledge' is not found, returning false");
			}
			return false;
		}
		String aFlag = mAttribs.get(EventHeader.ACKNOWLEDGE);
		if(aFlag != null){
			int ack =  Integer.parseInt(aFlag);
			// Only exactly 1 counts as acknowledged; any other integer is false.
			if(EventHeader.EVENT_ACK == ack)
				return true;
			return false;
		}		
		if(s_log.isDebugEnabled()){
			s_log.debug("Method isAcknowledged(): System attribute 'sys_acknowledge' is not set, returning false");
		}
		return false;		
	}
	
	/**
	 * public String getAcknowledgedFlag()
	 * Returns ture if event has been acknowledged and false otherwise     
	 * @return true or false
	 */
	public String getAcknowledgedFlag(){
		// Always "true" or "false", never null.
		return isAcknowledged().toString();
	}
	

	protected int getOpenFlag(){
		String openFlag = mAttribs.get(OPEN_FLAG);
		if(openFlag != null){
			// Returns 0 when the flag is missing or null.
			return new Integer(openFlag).intValue();	
		}
		return 0;		
	}
	
	
	/**	
	 * Returns the severity code of the event.     
	 * @return SeverityCode instance of the severity code.
	 */
	public SeverityCode getSeverityCode() {
		// This method never returns null. A missing key, a null value and an unknown code all
		// throw LocalizedIllegalArgumentException, and a non-numeric value throws
		// NumberFormatException.
		if(mAttribs.containsKey(EventHeader.SEVERITY)){
			String sCode = mAttribs.get(EventHeader.SEVERITY);
			
			SeverityCode s;
			if(sCode != null){
			   s = SeverityCode.getSeverityCode(new Integer(sCode));	  
			   if(s == null){
				   if(s_log.isDebugEnabled()){
						s_log.debug("Method getSeverityCode(): No severity code found.");
				   }
				   throw new LocalizedIllegalArgumentException(
						   "Failed to get event severity.",
						   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
						   "GET_SEVERITY_FAIL",null,null);	
			   }
				
				return s;
			}
			if(s_log.isDebugEnabled()){
				s_log.debug("Method getSeverityCode(): System attribute 'sys_severity' is not set, returning null. (1)");
			}
			throw new LocalizedIllegalArgumentException(
					   "Failed to get event severity.",
					   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					   "GET_SEVERITY_FAIL",null,null);
		}
		if(s_log.isDebugEnabled()){
			s_log.debug("Method getSeverityCode(): System attribute 'sys_severity' is not set, returning null. (2)");
		}
		throw new LocalizedIllegalArgumentException(
				   "Failed to get event severity.",
				   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
				   "GET_SEVERITY_FAIL",null,null);
	}
	
	
	/**	
	 * Returns the String representing severity code of the event. Will return 
	 * null if no severity code has been set.    
	 * @return String representing - severity code of the event.
	 */
	public String getSeverityCodeValue() {
			return mAttribs.get(EventHeader.SEVERITY);		
	}
		
	
	/**
	 * Returns the ordered list all annotations for this event.
	 * 
	 * @return Annotations list
	 */
	public List<EventAnnotation> getCurrentAnnotations() {
		
		if(mcurrentAnnotations == null){
			if(s_log.isDebugEnabled()){
				s_log.debug("Method getCurrentAnnotations(): No annotations found, returning null");
			}
			return null;
		}
		
		// A new list on each call. The annotation objects inside are shared with this event.
		List<EventAnnotation> rList = new ArrayList<EventAnnotation>(); 
		for(int i=0; i<mcurrentAnnotations.size(); i++){
			rList.add(mcurrentAnnotations.get(i));
		}
		return rList;
	}
	
	

	/**	
	 * Returns the system supported attribute called sys_msg. This has 
	 * message associated with the event. The message can be internationalized by
	 * the consumer application for the specified name-value pair. If the 
	 * internationalization is not set for this message then this API will 
	 * return the default message set by the publisher application.	 
	 * 	 
	 * @return  An IMessageInfo instance for this event message. 
	 * 
	 */
	public IMessageInfo getMessage(){
		/*
		 * Get the values of
		 * sys_msg,  sys_msg_nlsid, sys_msg_nlsparams, sys_msg_resbundle.
		 */
		String msg = mAttribs.get(EventHeader.MSG);
		String nlsID = mAttribs.get(EventHeader.MSG_NLSID);
		String nlsParams = mAttribs.get(EventHeader.MSG_NLSPARAMS);
		String resBundle = mAttribs.get(EventHeader.MSG_RESBUNDLE);
		
		// When the text is missing, any stored NLS id, params or bundle are ignored.
		if(msg == null){
			if(s_log.isDebugEnabled()){
				s_log.debug("Method getMessage(): System attribute 'sys_msg' is not found, setting empty string.");
			}
			return new MessageInfo(EMPTY_STR,null,null,null);
		}
		
		return new MessageInfo(msg,nlsID,nlsParams,resBundle);		
	}
	
	
	/**	
	 * Returns the system supported attribute called MSG to get the 
	 * associated non internztionalized message string.	 	 
	 * @return  This will return associated message with the event. Will return null , if message is not set.  
	 * 
	 */
	public String getMessageString(){		
		return mAttribs.get(EventHeader.MSG);
	}
	
		
	/**	
	 * public IMessageInfo getActionMsg()
	 * Returns the system supported attribute called sys_action_msg. This is a helpful header which can
	 * can be used to take some actions on the event. The message can be internationalized by
	 * the consumer application for the specified name-value pair. If the 
	 * internationalization is not set for this message then this API will 
	 * return the default message set by the publisher application.	 	 
	 * @return  An IMessage instance for this event message. 
	 * 
	 */
	public IMessageInfo getActionMsg(){
		/*
		 * Get the values of
		 * sys_action_msg,  sys_action_msg_nlsid, sys_action_msg_nlsparams, sys_action_msg_resbundle.
		 */
		String msg = mAttribs.get(EventHeader.ACTION_MSG);
		String nlsID = mAttribs.get(EventHeader.ACTION_MSG_NLSID);
		String nlsParams = mAttribs.get(EventHeader.ACTION_MSG_NLSPARAMS);
		String resBundle = mAttribs.get(EventHeader.ACTION_MSG_RESBUNDLE);
		
		if(msg == null){
			if(s_log.isDebugEnabled()){
				s_log.debug("Method getActionMsg(): System attribute 'sys_action_msg' is not found, setting empty string.");
			}
			return new MessageInfo(EMPTY_STR,null,null,null);
		}
		return new MessageInfo(msg,nlsID,nlsParams,resBundle);
	}
	
		
	/**	
	 * public IEventSuppression getSuppressionInfo()
	 * Returns supression information. If the supression type is set to 
	 * SuppressionType.UNTIL_SPECIFIED_DATE, then suppression until date
	 * is returned along with suppression type. Returns null if no 
	 * supression information is set.
	 * @return  An instance of IEventSuppression
	 */
	public IEventSuppression getSuppressionInfo(){
		String type = mAttribs.get(EventHeader.SUPPRESSION_TYPE);
		if(type == null){
			if(s_log.isDebugEnabled()){
				s_log.debug("Method getSuppressionInfo(): System attribute 'sys_suppression_type' is not found, returning null.");
			}
			return null;		
		}	
		
		// A non-numeric stored type throws NumberFormatException.
		SuppressionType supType = SuppressionType.getSuppressionType(new Integer(type));
		if(SuppressionType.NONE.equals(supType)){
			if(s_log.isDebugEnabled()){
				s_log.debug("Method getSuppressionInfo(): System attribute 'sys_suppression_type' is set to NONE.");
			}
			return new Suppression(SuppressionType.NONE,null);			
		}
		/*
		 * Parse the suppression until date.
		 */
		Date sUntil = getDate(mAttribs.get(EventHeader.SUPPRESSION_UNTIL));
		
		// The until date is null if it is absent or cannot be parsed.
		return new Suppression(supType,sUntil);
	}
	
	
	/**	
	 * public IHelpInfo getEventHelp()
	 * Returns help information associated with the event. If this header
	 * has not been set by the publisher then this API will return null. Help 
	 * URL may be null if the event publisher has not set this attribute.	 	 
	 * @return  An IHelpInfo instance for this event.
	 * 
	 */
	public IHelpInfo getEventHelp(){
			String helpId = mAttribs.get(EventHeader.HELP_ID);
			String helpURL  = mAttribs.get(EventHeader.HELP_URL);
		// A URL without an id still gives null.
		if(helpId == null){
			if(s_log.isDebugEnabled()){
				s_log.debug("Method getEventHelp(): System attribute 'sys_help_id' is not set, returning null.");
			}
			return null;
		}
		
		return new HelpInfo(helpId,helpURL);		
	}

	
	/**	
	 * public ITicketInfo getTicketInfo()
	 * Returns ticket information associated with the event. If this header
	 * has not been set by the publisher then this API will return null. Ticket 
	 * URL may be null if the event publisher has not set this attribute.	 	 
	 * @return  An ITicketInfo instance for this event.
	 * 
	 */
	public ITicketInfo getTicketInfo(){
			String ticketId = mAttribs.get(EventHeader.TICKET_ID);
			String ticketURL  = mAttribs.get(EventHeader.TICKET_URL);
		if(ticketId == null){
			if(s_log.isDebugEnabled()){
				s_log.debug("Method getTicketInfo(): System attribute 'sys_ticket_id' is not set, returning null.");
			}
			return null;
		}
		
		return new TicketInfo(ticketId,ticketURL);		
	}
	
	
	/**
	 * public Boolean isStateless()
	 * Returns if the event is stateless or not.     
	 * @return If the event is stateless or stateful.
	 */
	public Boolean isStateless(){				
		String state;
		state = mAttribs.get(EventHeader.STATELESS);
		// Only exactly 1 counts as stateless.
		if(state != null){
			int stateless = Integer.parseInt(state);
			if(EventHeader.STATELESS_TRUE == stateless)
				return true;
			return false;	
		}
		if(s_log.isDebugEnabled()){
			s_log.debug("Method isStateless(): System attribute 'sys_stateless' is not set, returning false.");
		}
		return false;
	}
	
	/**
	 * public boolean isEventStateless()
	 * Returns if the event is stateless or not.     
	 * @return If the event is stateless or stateful.
	 */
	public boolean isEventStateless(){
		if( (isStateless() == null) ||(isStateless() == Boolean.FALSE)){
			return false;
		}
		return true;
	}
	
	
	/**
	 * public Boolean hasCAJob()
	 * If the event has associated ConnectorAgentJob or not.    
	 * @return True or False.
	 */
	public Boolean hasCAJob(){		
		String caJob ;
		caJob = mAttribs.get(EventHeader.HAS_CA_JOB);
		if(caJob != null){
			int hascaJob = Integer.parseInt(caJob);
			if(EventHeader.HAS_CA_JOB_TRUE == hascaJob)
				return true;
			return false;	
		}
		
		if(s_log.isDebugEnabled()){
			s_log.debug("Method hasCAJob(): System attribute 'sys_has_ca_job' is not set, returning false.");
		}
		return false;
	}
	
	
	/**
	 * public CAJobInfo getCAJobInfo()
	 * Returns the current CAJobInfo object if this events has associated ConnectorAgentJob.    
	 * @return CAJobInfo object.
	 */
	public CAJobInfo getCAJobInfo(){
		String caExecId = mAttribs.get(EventHeader.CA_JOB_ID);
		String caStatusValue = mAttribs.get(EventHeader.CA_JOB_STATUS);
		String sValue = mAttribs.get(EventHeader.CA_SEVERITY);
		// All three values must be present and the status non-empty; otherwise no job info is
		// returned.
		if( (caExecId == null) || (caStatusValue == null) || (caStatusValue.equals("")) || (sValue == null)){
			if(s_log.isDebugEnabled()){
				s_log.debug("Method getCAJobInfo(): System attribute 'sys_ca_execution_id' is not set, returning null.");
			}		
			return null;
		}
		
		/*
		 * Convert the severity integer value to corresponding
		 * SeverityCode.
		 */
		SeverityCode sCode = SeverityCode.getSeverityCode(new Integer(sValue));
		CAJobInfo caJob = new CAJobInfo(caExecId,Integer.parseInt(caStatusValue),sCode);
		return caJob;		
	}
	
	
	/**
	 * public Boolean hasCorrelation()
	 * If the event has correlation with other events in the category or not.    
	 * @return True or False.
	 */
	public Boolean hasCorrelation(){		
		String corr ;
		corr = mAttribs.get(EventHeader.HAS_CORRELATION);
		if(corr != null){
			int hasCorrelation = Integer.parseInt(corr);
			if(EventHeader.HAS_CORRELATION_TRUE == hasCorrelation)
				return true;
			return false;	
		}		
		if(s_log.isDebugEnabled()){
			s_log.debug("Method hasCorrelation(): System attribute 'sys_has_correlation' is not set, returning false.");
		}
		return false;
	}
	
	
	/**
	 * public boolean isCorrelated()
	 * If the event has correlation with other events in the category or not.    
	 * @return True or False.
	 */
	public boolean isCorrelated(){
		
		if( (hasCorrelation() == null) ||(hasCorrelation() == Boolean.FALSE)){
			return false;
		}
		return true;
		
	}
	
	
	/**
	 * public IEventSource getEventSourceInfo()
	 * Returns the source object details of this event.    
	 * @return IEventSource object.
	 */
	public IEventSource getEventSourceInfo(){		
		String sObjType = mAttribs.get(EventHeader.SOURCE_OBJ_TYPE);
		String sObjName = mAttribs.get(EventHeader.SOURCE_OBJ_NAME);
		String sObjId = mAttribs.get(EventHeader.SOURCE_OBJ_ID);
		String sObjOwner = mAttribs.get(EventHeader.SOURCE_OBJ_OWNER);
		String sObjSource = mAttribs.get(EventHeader.SOURCE_NAME);
		String sObjNLSId = mAttribs.get(EventHeader.SOURCE_OBJ_NLSID);
		String sObjResBundle = mAttribs.get(EventHeader.SOURCE_OBJ_RESBUNDLE);
		
		// No defaulting is done; any part may be null. The type holds a name after a repository
		// read, but the digit code after setEventSourceInfo.
		SourceInfo sInfo = new SourceInfo(sObjType,sObjId,sObjName,sObjOwner,sObjSource); 
		sInfo.setNLSID(sObjNLSId);
		sInfo.setResbundle(sObjResBundle);
		return sInfo;
	}
	
	
	
	/**	
	 * public String getEventSourceObjType()
	 * Returns the source object type of this event.  Valid source object type
	 * is 'TARGET','JOB','CONFIG'. Returns null if source obect type has not been set.
	 * @return Source object type of this event. 
	 * 
	 */
	public String getEventSourceObjType(){		
		return mAttribs.get(EventHeader.SOURCE_OBJ_TYPE);		
	}
	
	/**	
	 * public String getEventSourceObjOwner()
	 * Returns the source object owner of this event.  
	 * @return Source object owner of this event. 
	 * 
	 */
	public String getEventSourceObjOwner(){
		return mAttribs.get(EventHeader.SOURCE_OBJ_OWNER);
	}
	
	
	/**
	 * public List<String> getTargetGroups()
	 * List of Target names which has been subscribed for current event 
	 * based on group definitions. 
	 * 
	 * @return List of target names. 
	 */
	public List<String> getTargetGroups(){
		return mTargetGroups;
	}
	
	
	/**
	 * public Date getLastChangedDate(String attributeName)
	 * The time stamp of the last time when the property or attribute  value has  
	 * been changed for this event. Currently, below 
	 * property is supported for duration.
	 * 
	 * SYS_LAST_SEVERITY_CHANGE,
	 * SYS_LAST_OWNER_CHANGE,
	 * SYS_LAST_RES_STATE_CHANGE,
	 * SYS_LAST_ESCALATED_CHANGE,
	 * SYS_LAST_ACK_CHANGE,
	 * SYS_LAST_PRIORITY_CHANGE,
	 * SYS_LAST_SUPPRESS_CHANGE,
	 * SYS_LAST_URGENCY_CHANGE,
	 * SYS_LAST_IMPACT_CHANGE.
	 * 
	 * Returns null if property or attribute name is not supported for duration and 
	 * if the property or attribute value  has not been changed at all.
	 * 
	 * @param attributeName Event property name.
	 * @return Last change time stamp
	 */
	public Date  getLastChangedDate(String attributeName){
		
		if(!supportedDurationAttribs(attributeName)){
			if(s_log.isDebugEnabled()){
				s_log.debug("Method getLastChangedDate(): System attribute '"+attributeName+"' has no support for duration, returning null.");
			}
			return null;
		}
		return getDate(mAttribs.get(attributeName));
	}

		
	/**	
	 * public  EventSeverity getSeverity() throws EventOperationFailedException
	 * Returns the severity of the event.     
	 * @return EventSeverity instance of the severity.
	 */
	public EventSeverity getSeverity() throws EventOperationFailedException{
		try {
			SeverityCode sCode = getSeverityCode();
			if(sCode == null){
				if(s_log.isDebugEnabled()){
					s_log.debug("Method getSeverity(): System attribute 'sys_severity' has no corresponding severity code, returning null.");
				}
				throw new EventOperationFailedException(
						"Failed to get event severity.","oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg","GET_SEVERITY_FAIL",null,null,200004);				
			}		
			return sCode.getSeverity();
		} catch (EventMetadataUnavailableException e) {
			 if(s_log.isDebugEnabled()){
	                s_log.debug("Method getSeverity(): Failed to get event severity. Error" + e,e);
	                
			 }
			throw new EventOperationFailedException(e);
		}
	}
	
	
	/**	
	 * Returns the priority of the event.     
	 * @return EventPriority instance of the priority.
	 * @throws EventOperationFailedException 
	 */
	public EventPriority getPriority() throws EventOperationFailedException{
		try {
			PriorityCode pCode = getPriorityCode();
			if(pCode == null){
				if(s_log.isDebugEnabled()){
					s_log.debug("Method getPriority(): System attribute 'sys_priority' has no corresponding priority code.");
				}
				throw new EventOperationFailedException(
						"Failed to get event priority.","oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg","GET_PRIORITY_FAIL",null,null,200004);				
			}					
			return pCode.getPriority();
		} catch (EventMetadataUnavailableException e) {
			 if(s_log.isDebugEnabled()){
	                s_log.debug("Method getPriority(): Failed to get event priority. Error" + e,e);
			 }
			throw new EventOperationFailedException(e);
		}
	}
	
	/**
	 * public Boolean isSuppressed()
	 * Returns if the event is suppressed or not.     
	 * @return If the event is suppressed or not.
	 */
	public Boolean isSuppressed(){				
		String type;
		type = mAttribs.get(EventHeader.SUPPRESSION_TYPE);		
		if(type == null){
			if(s_log.isDebugEnabled()){
				s_log.debug("Method isSuppressed(): System attribute 'sys_suppression_type' is not set, returning false.");
			}
			return false;			
		}		
		SuppressionType supType = SuppressionType.getSuppressionType(new Integer(type));
		if(SuppressionType.NONE.equals(supType)){
			return false;	
		}	
		return true;
	}
	
	/**
	 * public boolean isEventSuppressed()
	 * Returns if the event is suppressed or not.     
	 * @return If the event is suppressed or not.
	 */
	public boolean isEventSuppressed(){
		if( (isSuppressed() == null) ||(isSuppressed() == Boolean.FALSE)){
			return false;
		}
		return true;
	}
	
	/**
	 * public String getCustomAttribValueOf(String attribName)
	 * Returns the value of the custom attribute for specified custom attribute.     
	 * @return Value of the custom attribute for the specified custom attribute.
	 * @throws IllegalArgumentException if supplied attribute name is not a valid name.
	 */
	public String getCustomAttribValueOf(String attribName){
		try {
			EventMetadataManager mgr = getMetadataManager();
			EventAttribute cAttrib = mgr.getCustomAttribute(attribName);
			// An unknown name throws; a metadata outage returns null, the same as an unset value.
			if(cAttrib == null){
				if(s_log.isDebugEnabled()){
					s_log.debug("Method getCustomAttribValueOf(): Custom attribute '" + attribName + "' is not a valid name.");
				}
				throw new LocalizedIllegalArgumentException(
						"Invalid custom attribute name.",
						"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
						"INVALID_CUST_ATTRIB_NAME",null,null);
			}
		} catch (EventMetadataUnavailableException ue) {
			 if(s_log.isDebugEnabled()){
	                s_log.debug("Method getCustomAttribValueOf(): Failed to get custom attribute.Error: " + ue,ue);
			 }			
			 return null;
		}
		
		return mAttribs.get(attribName);
	}
	
	/**
	 * public HashMap<String,String> getCustomAttribValues()
	 * Returns name-value pairs for all the supported custom attributes which has
	 * been set to the event instance.
	 * @return name-value map of all the custom attribute.
	 */
	public HashMap<String,String> getCustomAttribValues() throws EventOperationFailedException{
		
		List<String> cAttribs = null;
		try {
			EventMetadataManager mgr = getMetadataManager();
			cAttribs = mgr.getCustomAttribNames();
		} catch (EventMetadataUnavailableException ue) {
			 if(s_log.isDebugEnabled()){
	                s_log.debug("Method getCustomAttribValues(): Failed to get custom attribute values");
			 }			
			 throw new EventOperationFailedException(ue);
		}
		if(cAttribs != null){
			HashMap<String,String> retVal = new HashMap<String,String>();
			for(int i=0; i<cAttribs.size(); i++){
				String aName = cAttribs.get(i);
				// Every defined custom attribute appears in the result, mapped to null when this
				// event has no value for it.
				String val = mAttribs.get(aName);
				retVal.put(aName,val);
			}
			return retVal;	
		}
		if(s_log.isDebugEnabled()){
            s_log.debug("Method getCustomAttribValueOf(): No custom attributes are defined, returning null.");
		}		
		 return null;
	}
	
	/**
	 * public Date getEventOccurredDate()
	 * Returns the date when this event occured. 
	 * @return Date when this occured, returns null if it has not been set.
	 */
	public Date getEventOccurredDate(){
		if(mEventOccurDate == null){
			return null;
		}
		SimpleDateFormat m_formatter = new SimpleDateFormat(EVENT_ATTR_DATE_FORMAT);
		m_formatter.setTimeZone(TimeZone.getTimeZone(TZ_GMT));
		try {
			return m_formatter.parse(mEventOccurDate);
		} catch (Exception ex) {
			return null;
		}
	}
	
	/**
	 * public String getDisplayTimezone()
	 * Returns the display time zone of this event. Returns GMT as the 
	 * default timezone if not set.
	 * @return Display time zone.
	 */
	public String getDisplayTimezone(){
		return mDisplayTZ;
	}
	/**	
	 * Returns the impact code of the event.     
	 * @return ImpactCode instance of the impact code.
	 */
	public ImpactCode getImpactCode() {
		String iCode = mAttribs.get(EventHeader.IMPACT);
		if(iCode != null){
		   ImpactCode i = ImpactCode.getImpactCode(new Integer(iCode));	
		   if(i == null){
			   if(s_log.isDebugEnabled()){
					s_log.debug("Method getImpactCode(): No impact code found.");
			   }
			   throw new LocalizedIllegalArgumentException(
					   "Failed to get event impact.",
					   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					   "GET_IMPACT_FAIL",null,null);	
		   }
			
			return i;
		}
		if(s_log.isDebugEnabled()){
			s_log.debug("Method getImpactCode(): System attribute 'sys_impact' is not found, returning 'none'.");
		}
		return ImpactCode.IMPACT_NONE;
	}
	
	
	/**	
	 * Returns the String representing impact code of the event. Will return 
	 * null if no impact code has been set.    
	 * @return String representing - impact code of the event.
	 */
	public String getImpactCodeValue() {
			return mAttribs.get(EventHeader.IMPACT);		
	}
	
	/**	
	 * Returns urgency code of the event.     
	 * @return UrgencyCode instance of the urgency code.
	 */
	public UrgencyCode getUrgencyCode() {		
		String uCode = mAttribs.get(EventHeader.URGENCY);
		if(uCode != null){
		   UrgencyCode u = UrgencyCode.getUrgencyCode(new Integer(uCode));	
		   if(u == null){
			   if(s_log.isDebugEnabled()){
					s_log.debug("Method getUrgencyCode(): No urgency code found.");
			   }
			   throw new LocalizedIllegalArgumentException(
					   "Failed to get event urgency.",
					   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					   "GET_URGENCY_FAIL",null,null);	
		   }
			
			return u;
		}
		if(s_log.isDebugEnabled()){
			s_log.debug("Method getUrgencyCode(): System attribute 'sys_urgency' is not found, returning 'none'.");
		}
		return UrgencyCode.URGENCY_NONE;
	}
	
	
	/**	
	 * Returns the String representing urgency code of the event. Will return 
	 * null if no urgency code has been set.    
	 * @return String representing - urgency code of the event.
	 */
	public String getUrgencyCodeValue() {
			return mAttribs.get(EventHeader.URGENCY);	
	}
	
	
	/** 
	 * Returns the ITIL Type of the event. This will return an instance of ITILType enumeration. 
	 * If the type is not set then this api will return ITILType.EVENT.    
	 * @return ITILType instance.
	 */
	public ITILType getITILType(){
		String itilType = mAttribs.get(EventHeader.ITIL_TYPE);
		// A missing or empty value gives EVENT; a non-numeric value throws NumberFormatException.
		if((itilType != null) && (!itilType.equals(EMPTY_STR))){
			return ITILType.getITILType(new Integer(itilType));
		}
		return ITILType.EVENT;
	}

	
	/**
	 * public  boolean isIncident()
	 * Returns true, if event is marked as an Incident.    
	 * @return true or false.
	 */
	public  boolean isIncident(){
		ITILType type = getITILType();
		if((type != null) && (ITILType.INCIDENT.equals(type))){
			return true;
		}
		return false;
	}
	
	
	/**
	 * public String getORCLSRId()
	 * @return the ORCLSRId of the Event and null if not set.    
	 */
	public  String getORCLSRId(){		
		return mAttribs.get(EventHeader.ORCL_SR_ID);
	}
	
	
	/**
	 * public boolean hasSRId()
	 * Returns true if event has associated with SR Id.    
	 * @return true or false.
	 */
	public boolean hasSRId(){
		String srId = getORCLSRId();
		// An id of only whitespace counts as no id.
		if((srId != null) &&(!srId.trim().equals(EMPTY_STR))){
			return true;
		}
		return false;
	}	
	
	
	/**
	 * public void setDisplayTimezone(String displayTZ)
     * Sets the display time zone for this event object. This timezone is used to 
     * localized the date attributes. If a null or empty value is set then this
     * event object will take GMT as default time zone.
     * 
	 * @param displayTZ timezone string. 
	 */
	public void setDisplayTimezone(String displayTZ){
		// A null or empty zone falls back to GMT rather than being stored.
		if( (displayTZ == null) ||(displayTZ.length() == 0)){
			if(s_log.isDebugEnabled()){
				s_log.debug("Method setDisplayTimezone(): Timezone passed is null or empty, setting it to GMT");
			}
			mDisplayTZ = TZ_GMT;
			return; 
		}	
		mDisplayTZ = displayTZ;
	}
	
	
	/**
	 * public void setEventOccurredDate(Date date)
	 * Sets the event occurred date passed to this method as this event's event occurred
	 * date.
	 * @param date Date of event occurrence.
	 */		
	public void setEventOccurredDate(Date date){
		// Stored as a GMT string; a null date clears the occurred date.
		mEventOccurDate = getDateGMT(date);
	}
	

	/*
	 * *******************************PROPERTY SETTER***********************************************
	 */
	
	/**
	 * public void setTicketInfo(ITicketInfo ticket)
	 * Set ticket information associated with the event.
	 * @param ticket ITicketInfo instance.  
	 * 
	 */
	public void setTicketInfo(ITicketInfo ticket){
	
		if(ticket == null){
			throw new MissingArgumentException(
											   "One or more parameter to method EventHeader.setTicketInfo(): ITicketInfo - is either null or empty.",
											   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
											   "PARAMETER_NULL_EMPTY_ERROR",
											   new String[] { "EventHeader.setTicketInfo(): ITicketInfo" }, null);
		}
		if(! (ticket instanceof TicketInfo)){
			throw new LocalizedIllegalArgumentException(
					"Invalid input parameter instance.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					"INVALID_INPUT_PARAM_INSTANCE",null,null);
		}	
		
		String id = ticket.getTicketID();
		String url = ticket.getTicketURL();
		// Records no change-list or audit entry and does not update modified-by. The URL may be
		// null.
		mAttribs.put(EventHeader.TICKET_ID,id);
		mAttribs.put(EventHeader.TICKET_URL,url);
	}
		
		
	/**
	 * An empty value is accepted; only a null value, or a null or empty user or attribute name, is
	 * rejected.
	 */
	private void setCustomAttribValue(String userName, String attribName, String value, boolean maintainAttribList, boolean maintainAudit) throws EventOperationFailedException{
		if( (userName == null) ||(attribName == null) ||(value == null) ||(userName.length() == 0) ||(attribName.length() == 0) ){
			throw new MissingArgumentException(
											   "One or more parameter to method EventHeader.setCustomAttributeValue(): userName, attribName, value - is either null or empty.",
											   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
											   "PARAMETER_NULL_EMPTY_ERROR",
											   new String[] { "EventHeader.setCustomAttributeValue(): userName, attribName, value" }, null);

		}
		
		try {
			EventMetadataManager mgr = getMetadataManager();
			// The result is not used. This call only lets a metadata outage surface as
			// EventOperationFailedException before the map changes. An unknown name is caught by
			// getCustomAttribValueOf below, which throws before the put.
			mgr.getCustomAttribute(attribName);
		} catch (EventMetadataUnavailableException ue) {
			 if(s_log.isDebugEnabled()){
	                s_log.debug("Method setCustomAttribValue(): Failed to set custom attribute value. Error: " + ue,ue);
			 }
			 throw new EventOperationFailedException(ue);
		}
		
		// Read before the put so the audit carries the previous value. If metadata becomes
		// unavailable between the two lookups, the old value is recorded as null.
		String oldVal = getCustomAttribValueOf(attribName);
		mAttribs.put(attribName,value);
		if(maintainAttribList){
			maintainChangeList(attribName);	
		}		
		if(maintainAudit){
			maintainEventAudit(userName,attribName,oldVal,value);
		}
		
		setLastModifiedBy(userName);
	
	}
	

	/**
	 * public void setCustomAttribValue(String attribName,String Value)
	 * Method allows user to set the custom attrib value for a custom attribute. The caller info will be
	 * same as the oracle EM tool who is setting this user.
	 * @param attribName Name of the attribute.
	 * @param value Of the attribute
	 */	
	public void setCustomAttribValue(String attribName, String value)throws  EventOperationFailedException{
		
		String userName = getExecutionContextUser();
		setCustomAttribValue(userName,attribName,value,true,true);		
	}
	
	
	/**
	 * public void setCustomAttribValue(CallerContext context,String attribName,String Value)
	 * Method allows user to set the custom attrib value for a custom attribute. 
	 * @param context Caller context.
	 * @param attribName Name of the attribute.
	 * @param value Of the attribute
	 */	
	public void setCustomAttribValue(CallerContext context, String attribName, String value)throws  EventOperationFailedException{
	
		String userName = context.getEmUserName();
		setCustomAttribValue(userName,attribName,value,true,true);
	}
	
	
	/** 
	 * Method allows user to set the Escalated level for a Event. The caller info will be
	 * same as oracle EM tool who is setting this escalated level.
	 * @param level Escalation level of event.
	 */	
	public void setEscalatedLevel(int level){
		String userName = getExecutionContextUser();
		setEscalatedLevel(userName,level,true,true);
	}
	
	
	/**
	 * public void setEscalatedLevel(CallerContext context, int level)
	 * Method allows user to set the Escalated level for a Event.
	 * @param context context Caller context.
	 * @param level Escalation level of event.
	 */	
	public void setEscalatedLevel(CallerContext context, int level){
		String userName = context.getEmUserName();
		setEscalatedLevel (userName,level,true,true);
	}
	
	private void  setEscalatedLevel(String userName, int level, boolean maintainAttribList, boolean maintainAudit){
		if( (userName == null) ||(userName.length() == 0) ){
			throw new MissingArgumentException(
											   "One or more parameter to method EventHeader.setEscalatedLevel(): userName - is either null or empty.",
											   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
											   "PARAMETER_NULL_EMPTY_ERROR",
											   new String[] { "EventHeader.setEscalatedLevel(): userName" }, null);

		}
		
		/*
		 * Any level of 1 or more is stored as 1, anything else as 0.
		 */
		String oldVal = Integer.toString(getEscalationLevel());
		// For example, level 5 is stored and audited as "1", so getEscalationLevel returns 1
		// afterwards, not 5. Levels 0 and -2 are both stored as "0".
		level = (level >=1) ? 1 : 0;
		mAttribs.put(EventHeader.ESCALATED,Integer.toString(level));
		if(maintainAttribList){
			maintainChangeList(EventHeader.ESCALATED);	
		}
		
		
		if(maintainAudit){
			maintainEventAudit(userName,EventHeader.ESCALATED,oldVal,Integer.toString(level));
		}
		
		/*
		 * Change the last change timestamp.
		 */
		mAttribs.put(EventHeader.LAST_ESCALATE_CHANGE, getDate(mRepoDate));			
		if(maintainAttribList){
			maintainChangeList(EventHeader.LAST_ESCALATE_CHANGE);	
		}		
		setLastModifiedBy(userName);	
	}
	
	
	/**
	 * public void setSeverity(SeverityCode severity)
	 * Method allows user to set the severity of the event. 
	 * The caller info will be same as the oracle EM tool who is setting this event severity. 
	 * Please note that whenever a new severity is set, this method will automatically reset the
	 * resolution state of the Event to ClosedResolutionState application code; And event associated
	 * suppression will be turned off . Also care must be taken, when a new severity needs to be set to  
	 * the same value as existing one is that this call will reset resolution state and suppression for 
	 * that event.
	 * @param severity New Severity of the Event
	 */	
	public void setSeverity(SeverityCode severity) throws EventOperationFailedException{
		String userName = getExecutionContextUser();
		setSeverity(userName,severity,true,true);
	}
	
	/**
	 * public void setSeverity(CallerContext context, SeverityCode severity)
	 * Method allows user to set the severity of the event. Please note that whenever a new severity is set,
	 * this method will automatically reset the resolution state of the Event to ClosedResolutionState 
	 * application code; And event associated suppression will be turned off . Also care must be taken, 
	 * when a new severity needs to be set to the same value as existing one is that this call will reset 
	 * resolution state and suppression for that event.
	 * @param context Caller context
	 * @param severity New Severity of the Event 
	 */	
	public void setSeverity(CallerContext context, SeverityCode severity) throws EventOperationFailedException{
		String userName = context.getEmUserName();
		setSeverity (userName,severity,true,true);
	}
	
	/**
	 * The new severity is stored and audited first. Then the resolution state labelled Closed is
	 * set through the private setter, which skips the public check that refuses Closed.
	 * Suppression is always cleared. Each of these steps writes its own audit entry, even when the
	 * new severity equals the old one.
	 */
	private void setSeverity(String userName, SeverityCode severity, boolean maintainAttribList, boolean maintainAudit)  throws EventOperationFailedException{	
		
		if( (userName == null) ||(severity == null) || (userName.length() == 0) ){
			throw new MissingArgumentException(
											   "One or more parameter to method EventHeader.setSeverity(): userName, SeverityCode - is either null or empty.",
											   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
											   "PARAMETER_NULL_EMPTY_ERROR",
											   new String[] { "EventHeader.setSeverity(): userName, SeverityCode" }, null);

		}
		
		int newVal = severity.getInternalValue();
		String strNewVal = Integer.toString(newVal);
			
		String strOldVal = EMPTY_STR;
		// An absent severity is audited with an empty string as the old value. A key that is
		// present but holds null makes getSeverityCode throw LocalizedIllegalArgumentException
		// before anything is written.
		if(isAttribSet(SEVERITY)){
			int oldVal = getSeverityCode().getInternalValue();
			strOldVal = Integer.toString(oldVal);
		}
		
		/*
		 * Set the severity.
		 */
		mAttribs.put(EventHeader.SEVERITY,strNewVal);
		if(maintainAttribList){
			maintainChangeList(EventHeader.SEVERITY);	
		}
		
		
		if(maintainAudit){
			maintainEventAudit(userName,EventHeader.SEVERITY,strOldVal,strNewVal);
		}
		
		/*
		 * Set the resolution state to closed with in same transaction.
		 */
		try {		  
			String  resValue = null;
			
			EventMetadataManager mgr = getMetadataManager();
			List<EventResolutionState> rsList =  mgr.getResolutionStates();
			for(int i=0; i<rsList.size(); i++){
				EventResolutionState rs = rsList.get(i);
				if(EventHeader.CLOSED_RESOLUTION_STATE.equals(rs.getLabel())){					
					resValue = rs.getValue();
					break;
				}
			}
			
			/*The closed resolution state was found*/
			if(resValue != null){		
				// If no resolution state carries the Closed label, the current state is kept and
				// no error is raised. Suppression is still cleared below.
				setResolutionState(userName,resValue,true,true);		
			}		
				
			unSuppress(userName,true,true);	
			
			// With mRepoDate unset, this and every other LAST_* change timestamp is stored as null
			// rather than as the current time.
			mAttribs.put(EventHeader.LAST_SEVERITY_CHANGE, getDate(mRepoDate));			
			if(maintainAttribList){
				maintainChangeList(EventHeader.LAST_SEVERITY_CHANGE);	
			}
			
		} catch (EventMetadataUnavailableException ue) {
				if(s_log.isDebugEnabled()){
		                s_log.debug("Method setSeverity(): Failed to set event severity. Error: " + ue,ue);
			    }
			    throw new EventOperationFailedException(ue);	
		}
		
		setLastModifiedBy(userName);	
	}
		
	
	/**
	 * public void setResolutionState(String resolutionState)
	 * Method allows user to set the resolution state for an event. Please note that resolution state is
	 * populate through metadata application.
	 * The caller info will be same as oracle EM tool who is setting this resolution state.
	 * @param resolutionState Name of the new resolution state.
	 * @throws IllegalArgumentException if the closed resolution state is passed. 
	 */	
	public void setResolutionState(String resolutionState) throws EventOperationFailedException{
		
		try {			
			EventMetadataManager mgr = getMetadataManager();			
			List<EventResolutionState> rsList =  mgr.getResolutionStates();
			for(int i=0; i<rsList.size(); i++){
				EventResolutionState rs = rsList.get(i);
				// Matching is on the state value, not its label. Only the value whose label is
				// Closed is refused, and Closed can still be reached through setSeverity, which
				// calls the private setter.
				if(EventHeader.CLOSED_RESOLUTION_STATE.equals(rs.getLabel()) && (rs.getValue().equals(resolutionState)) ){
					throw new LocalizedIllegalArgumentException(
							"CLOSED resolution state cannot be set directly.",
							"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
							"CANNOT_SET_CLOSED_RES_STATE",null,null);	
				}
			}				
		} catch (EventMetadataUnavailableException ue) {
					if(s_log.isDebugEnabled()){
			                s_log.debug("Method setResolutionState(): Failed to set event resolution state. Error: " + ue,ue);
					}
					throw new EventOperationFailedException(ue);
			   
		}
		
		String userName = getExecutionContextUser();		
		setResolutionState(userName,resolutionState,true,true);
	}
	
	

	/**
	 * public void setResolutionState(CallerContext context, String resolutionState)
	 * Method allows user to set the resolution state for an event. Please note that resolution state is
	 * populate through metadata application.
	 * @param context Caller context
	 * @param resolutionState Name of the new resolution state.
	 */	
	public void setResolutionState(CallerContext context, String resolutionState) throws EventOperationFailedException{
		
		try {
			
			EventMetadataManager mgr = getMetadataManager();			
			List<EventResolutionState> rsList =  mgr.getResolutionStates();
			for(int i=0; i<rsList.size(); i++){
				EventResolutionState rs = rsList.get(i);
				// Same guard as the no-context overload: only the value labelled Closed is
				// refused, compared by value.
				if(EventHeader.CLOSED_RESOLUTION_STATE.equals(rs.getLabel()) && (rs.getValue().equals(resolutionState)) ){
					throw new LocalizedIllegalArgumentException(
							"CLOSED resolution state cannot be set directly.",
							"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
							"CANNOT_SET_CLOSED_RES_STATE",null,null);
					
				}
			}	
			
		} catch (EventMetadataUnavailableException ue) {
					if(s_log.isDebugEnabled()){
			                s_log.debug("Method setResolutionState(): Failed to set event resolution state. Error: " + ue,ue);
					}
					throw new EventOperationFailedException(ue);	   
		}
		
		String userName = context.getEmUserName();		
		setResolutionState(userName,resolutionState,true,true);
		
	}
	
	
	
	private void setResolutionState(String userName, String resolutionState, boolean maintainAttribList, boolean maintainAudit) throws EventOperationFailedException{
		if( (userName == null) ||(resolutionState == null) ||(userName.length() == 0) ||(resolutionState.length() == 0) ){
			throw new MissingArgumentException(
											   "One or more parameter to method EventHeader.setResolutionState(): userName, resolutionState - is either null or empty.",
											   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
											   "PARAMETER_NULL_EMPTY_ERROR",
											   new String[] { "EventHeader.setResolutionState(): userName, resolutionState" }, null);

		}
		
		try {			
			EventMetadataManager mgr = getMetadataManager();
			// The return value is not used; the call only turns a metadata outage into
			// EventOperationFailedException.
			mgr.getResolutionState(resolutionState);
			
		} catch (EventMetadataUnavailableException ue) {
					if(s_log.isDebugEnabled()){
			                s_log.debug("Method setResolutionState(): Failed to set event resolution state. Error: " + ue,ue);
					}
					throw new EventOperationFailedException(ue);	   
		}			
		// For an event that never had a state, the old value is null and the audit records null.
		String strOldVal = getResolutionState();		
		mAttribs.put(EventHeader.RESOLUTION_STATE,resolutionState);
		if(maintainAttribList){
			maintainChangeList(EventHeader.RESOLUTION_STATE);	
		}		
		
		if(maintainAudit){
			maintainEventAudit(userName,EventHeader.RESOLUTION_STATE,strOldVal,resolutionState);
		}
		
		mAttribs.put(EventHeader.LAST_RES_STATE_CHANGE, getDate(mRepoDate));			
		if(maintainAttribList){
			maintainChangeList(EventHeader.LAST_RES_STATE_CHANGE);	
		}
		
		setLastModifiedBy(userName);	
	}
	
	
	

	/**
	 * public void setPriority(PriorityCode priority)
	 * Method allows user to set the priority for an event. The caller info will be
	 * same as oracle EM tool who is setting this priority.
	 * @param priority Priority code for the event.
	 */	
	public void setPriority(PriorityCode priority){
	
		String userName = getExecutionContextUser();
		setPriority (userName,priority,true,true);
	}
	
	
	/**
	 * public void setPriority(CallerContext context, PriorityCode priority)
	 * Method allows user to set the priority for an event.
	 * @param context Caller context.
	 * @param priorityCode Priority code for the event.
	 */	
	public void setPriority(CallerContext context, PriorityCode priorityCode){
		
		String userName = context.getEmUserName();
		setPriority(userName,priorityCode,true,true);
	}
	
	
	private void setPriority(String userName, PriorityCode priority, boolean maintainAttribList, boolean maintainAudit){
		if( (userName == null) ||(priority == null) ||(userName.length() == 0) ){
			throw new MissingArgumentException(
					"One or more parameter to method EventHeader.setPriority(): userName, PriorityCode - is either null or empty.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					"PARAMETER_NULL_EMPTY_ERROR",
					new String[] { "EventHeader.setPriority(): userName, PriorityCode" }, null);
		}
		int newVal = priority.getInternalValue();
		String strNewVal = Integer.toString(newVal);		
			
		// getPriorityCode returns PRIORITY_NONE when the attribute is absent, so the audit old
		// value is that code rather than null. A stored code unknown to PriorityCode throws here,
		// before anything is changed.
		PriorityCode pCode = getPriorityCode();
		String strOldVal = null;
		if(pCode != null){
			int oldVal = pCode.getInternalValue();
			strOldVal = Integer.toString(oldVal);
		}
		
		/*
		 * Set the priority
		 */
		mAttribs.put(EventHeader.PRIORITY,strNewVal);
		if(maintainAttribList){
			maintainChangeList(EventHeader.PRIORITY);	
		}
		
		
		if(maintainAudit){
			maintainEventAudit(userName,EventHeader.PRIORITY,strOldVal,strNewVal);
		}	
		
		
		mAttribs.put(EventHeader.LAST_PRIORITY_CHANGE, getDate(mRepoDate));			
		if(maintainAttribList){
			maintainChangeList(EventHeader.LAST_PRIORITY_CHANGE);	
		}
		
		setLastModifiedBy(userName);	
	}
	

	/**
	 * public void setAcknowledgement(boolean ackFlag)
	 * Method allows user to set acknowledgement flag for an event. The caller info will be
	 * same as oracle EM tool who is trying to acknowledge a event. 
	 * @param ackFlag True if the event needs to acknowledge else false.
	 */	
	public void setAcknowledgement(boolean ackFlag){
		String userName =getExecutionContextUser();
		setAcknowledgement(userName,ackFlag,true,true);
	}
		
	
	/**
	 * public void setAcknowledgement(CallerContext context, boolean ackFlag)
	 * Method allows user to set acknowledgement flag for an event.
	 * @param context Caller context.
	 * @param ackFlag True if the event needs to acknowledge else false.
	 */	
	public void setAcknowledgement(CallerContext context, boolean ackFlag){
		String userName = context.getEmUserName();
		setAcknowledgement(userName,ackFlag,true,true);
	}
	
	
	private void  setAcknowledgement(String userName, boolean ackFlag, boolean maintainAttribList, boolean maintainAudit){
		if( (userName == null) ||(userName.length() == 0) ){
			throw new MissingArgumentException(
					"One or more parameter to method EventHeader.setAcknowledgement(): userName - is either null or empty.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					"PARAMETER_NULL_EMPTY_ERROR",
					new String[] { "EventHeader.setAcknowledgement(): userName" }, null);

		}
		String newVal = null;
		String oldVal = null;
		if(ackFlag)
			newVal = Integer.toString(EventHeader.EVENT_ACK);	
		else{
			newVal = Integer.toString(EventHeader.EVENT_NOT_ACK);
		}
		
		// The old flag is read before the put below so the audit entry carries the previous value.
		// An absent or null flag is recorded as "0", the same as an explicit not-acknowledged
		// flag.
		if(isAcknowledged()){
			oldVal = Integer.toString(EventHeader.EVENT_ACK);
		}else{
			oldVal = Integer.toString(EventHeader.EVENT_NOT_ACK);	
		}
		mAttribs.put(EventHeader.ACKNOWLEDGE,newVal);
				
		if(maintainAttribList){
			maintainChangeList(EventHeader.ACKNOWLEDGE);	
		}

		
		if(maintainAudit){
			maintainEventAudit(userName,EventHeader.ACKNOWLEDGE,oldVal,newVal);
		}
		
		/*
		 * Change the last change timestamp;
		 */
		mAttribs.put(EventHeader.LAST_ACK_CHANGE, getDate(mRepoDate));			
		if(maintainAttribList){
			maintainChangeList(EventHeader.LAST_ACK_CHANGE);	
		}		
		
		/*
		 * If the event is owned by the system user and is being acknowledged,
		 * the acknowledging user becomes the owner.
		 */		
		 String oldOwner = getOwner();
		 if(SYSTEM_USER.equals(oldOwner) && (ackFlag)){
			 // The nested setOwner calls back into setAcknowledgement with ackFlag true. By then
			 // the owner holds the upper-cased user name, not SYSTEM_USER, so that inner call does
			 // not reach this branch again and the recursion stops after one level. Both nested
			 // calls pass false for audit, so the owner change goes on the change list but gets no
			 // audit entry.
			 setOwner(userName,userName,true,false);
		 }			
		 setLastModifiedBy(userName);		
	}
	
	
	/**
	 * public void setOwner(String newOwnerName)
	 * Method allows user to set the owner for an event. The caller info will be
	 * same as oracle EM tool who is trying to set the owner of this event. 
	 * If the new owner name is different from the caller, then this event will get to un ack state.
	 * @param newOwnerName Owner name of this event.
	 */	
	public void setOwner(String newOwnerName) {
				
		String userName = getExecutionContextUser();
		setOwner(userName,newOwnerName,true,true);
	}
	
	
	/**
	 * public void setOwner(CallerContext context, String newOwnerName)
	 * Method allows user to set the owner for an event.If the new owner name is different from the 
	 * caller, then this event will get back to un ack state.
	 * @param context Caller context.
	 * @param newOwnerName Owner name of this event.
	 */	
	public void setOwner(CallerContext context, String newOwnerName) {
		
		String userName = context.getEmUserName();	
		setOwner(userName,newOwnerName,true,true);
	}
	
	
	/**
	 * public void setOwner(CallerContext context, String newOwnerName, boolean autoAck)
	 * Method allows user to set the owner for an event.If the new owner name is different from existing 
	 * one, then this event will get back to un ack state , when autoAck is set to true. If autoAck is false then
	 * caller must take care of setting of acknowledgement.
	 * @param newOwnerName Owner name of this event.
	 * @param autoAck Flag to indicate whether event needs to auto ack
	 */	
	public void setOwner(CallerContext context, String newOwnerName, boolean autoAck){
		// Unlike the private overload, this always updates the change list and the audit. Owner
		// comparisons with the caller ignore case, because the owner itself is stored upper-cased.
		String userName = context.getEmUserName();
		if( (userName == null) ||(newOwnerName == null) ||(userName.length() == 0) || (newOwnerName.length() == 0) ){
			throw new MissingArgumentException(
											   "One or more parameter to method EventHeader.setOwner(): userName, newOwnerName - is either null or empty.",
											   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
											   "PARAMETER_NULL_EMPTY_ERROR",
											   new String[] { "EventHeader.setOwner(): userName, newOwnerName" }, null);
		}
		
		String oldVal = getOwner();
		// The value is stored upper-cased, while the audit entry below receives the name as
		// passed.
		mAttribs.put(EventHeader.OWNER,newOwnerName.toUpperCase());		
		maintainChangeList(EventHeader.OWNER);	
		
		maintainEventAudit(userName,EventHeader.OWNER,oldVal,newOwnerName);
		
		mAttribs.put(EventHeader.LAST_OWNER_CHANGE, getDate(mRepoDate));			
		maintainChangeList(EventHeader.LAST_OWNER_CHANGE);
			
		/* If owner name is same as the caller then ack must be set to true
		 */
		if(autoAck){
			// With autoAck, the event is acknowledged only when the caller takes ownership itself;
			// assigning it to anyone else clears the acknowledgement. Neither nested call writes
			// an audit entry.
			if( userName.equalsIgnoreCase(newOwnerName) ){
				setAcknowledgement(userName,true,true,false);
			}else{
				setAcknowledgement(userName,false,true,false);				
			}
		}else{
			/*
			 * Make sure that if the existing owner is different from specified one
			 * user must set ack to false. The API users must take care to set the ack to true if needed.
			 */
			if( (!newOwnerName.equalsIgnoreCase(oldVal)) && (isAcknowledged()) ){
				setAcknowledgement(userName,false,true,false);
			}
		}
		setLastModifiedBy(userName);		
	}
	
	
	
	/**
	 * Always recomputes the acknowledgement from whether the caller is the new owner.
	 * Acknowledgement changes made from here are put on the change list but not audited.
	 */
	private void setOwner(String userName, String newOwnerName, boolean maintainAttribList, boolean maintainAudit){
		if( (userName == null) ||(newOwnerName == null) ||(userName.length() == 0) || (newOwnerName.length() == 0) ){
			throw new MissingArgumentException(
					"One or more parameter to method EventHeader.setOwner(): userName, newOwnerName - is either null or empty.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					"PARAMETER_NULL_EMPTY_ERROR",
					new String[] { "EventHeader.setOwner(): userName, newOwnerName" }, null);
		}
		
		String oldVal = getOwner();
		mAttribs.put(EventHeader.OWNER,newOwnerName.toUpperCase());
		if(maintainAttribList){
			maintainChangeList(EventHeader.OWNER);	
		}
		
		
		if(maintainAudit){
			maintainEventAudit(userName,EventHeader.OWNER,oldVal,newOwnerName);
		}
		
		mAttribs.put(EventHeader.LAST_OWNER_CHANGE, getDate(mRepoDate));			
		if(maintainAttribList){
			maintainChangeList(EventHeader.LAST_OWNER_CHANGE);	
		}

		/* If owner name is same as the caller then the event is
		 * acknowledged, otherwise it is unacknowledged.
		 */		
		if(userName != null){
			if( userName.equalsIgnoreCase(newOwnerName) ){
				setAcknowledgement(userName,true,true,false);
			}else{
				setAcknowledgement(userName,false,true,false);
			}
		}
		setLastModifiedBy(userName);		
	}
	
	
	
	/**
	 * public void addAnnotation(IEventAnnotation annotation)
	 * Methos allows user to add annotation to this event.
	 * @param annotation Annotation instance.
	 */	
	public void addAnnotation(IEventAnnotation annotation){
	
		// A null annotation fails this instanceof test and is reported as
		// LocalizedIllegalArgumentException, not MissingArgumentException.
		if( ! (annotation instanceof EventAnnotation) ){
			throw new LocalizedIllegalArgumentException(
					"Invalid input parameter instance.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					"INVALID_INPUT_PARAM_INSTANCE",null,null);
		}
		
		// Annotations are kept only in this list; adding one records nothing on the change list or
		// the audit.
		mcurrentAnnotations.add((EventAnnotation) annotation);
	}
	
		
	/**
	 * public void setMsg(IMessageInfo message)
	 * Method allows user to update the message for this event composite property. This can be used 
	 * to update event properties at run time.  
	 * @param message IMessageInfo instance for the message attribs.
	 */	
	public void setMsg(IMessageInfo message) {
		if(message == null){
			throw new MissingArgumentException(
											   "One or more parameter to method EventHeader.setMsg(): IMessageInfo - is either null or empty.",
											   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
											   "PARAMETER_NULL_EMPTY_ERROR",
											   new String[] { "EventHeader.setMsg(): IMessageInfo" }, null);
		}
		if( ! (message instanceof MessageInfo) ){
			throw new LocalizedIllegalArgumentException(
					"Invalid input parameter instance.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					"INVALID_INPUT_PARAM_INSTANCE",null,null);
		}
		
		String msg = message.getMsg();
		String nlsID = message.getNLSID();
		String nlsParams = message.getMsgParams();
		String resBundle = message.getResourcebundle();
		
		// All four message parts are overwritten together, even with null values, and all four are
		// marked changed. There is no audit entry and no modified-by update.
		mAttribs.put(EventHeader.MSG,msg);
		mAttribs.put(EventHeader.MSG_NLSID,nlsID);
		mAttribs.put(EventHeader.MSG_NLSPARAMS,nlsParams);
		mAttribs.put(EventHeader.MSG_RESBUNDLE,resBundle);
		
		maintainChangeList(EventHeader.MSG);
		maintainChangeList(EventHeader.MSG_NLSID);
		maintainChangeList(EventHeader.MSG_NLSPARAMS);
		maintainChangeList(EventHeader.MSG_RESBUNDLE);
	}
	
		
	/**
	 * public void setActionMsg(IMessageInfo message)
	 * Method allows user to update the actionmessage property of this Event. 
	 * The changes to this attributes needs to be persisted to the event repositor by the 
	 * management tier component which invokes these APIs.
	 * 
	 * @param actionMsg IMessageInfo instance for the message attribs.
	 * @throws EventOperationFailedException when severity is not set.
	 */	
	public void setActionMsg(IMessageInfo actionMsg)  throws EventOperationFailedException{
		if(actionMsg == null){
			throw new MissingArgumentException(
											   "One or more parameter to method EventHeader.setActionMsg(): IMessageInfo - is either null or empty.",
											   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
											   "PARAMETER_NULL_EMPTY_ERROR",
											   new String[] { "EventHeader.setActionMsg(): IMessageInfo" }, null);
		}
		if( ! (actionMsg instanceof MessageInfo) ){
			throw new LocalizedIllegalArgumentException(
					"Invalid input parameter instance.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					"INVALID_INPUT_PARAM_INSTANCE",null,null);
		}
		// Only presence of the key is checked; a severity key holding null passes.
		if(!mAttribs.containsKey(EventHeader.SEVERITY)){
			throw new EventOperationFailedException(
					"Cannot set action message while severity is not set.","oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg","SET_ACTION_MSG_VALUE_FAIL",null,null,200004);
		}
		
		String msg = actionMsg.getMsg();
		String nlsID = actionMsg.getNLSID();
		String nlsParams = actionMsg.getMsgParams();
		String resBundle = actionMsg.getResourcebundle();
		
		mAttribs.put(EventHeader.ACTION_MSG,msg);
		mAttribs.put(EventHeader.ACTION_MSG_NLSID,nlsID);
		mAttribs.put(EventHeader.ACTION_MSG_NLSPARAMS,nlsParams);
		mAttribs.put(EventHeader.ACTION_MSG_RESBUNDLE,resBundle);
		
		maintainChangeList(EventHeader.ACTION_MSG);
		maintainChangeList(EventHeader.ACTION_MSG_NLSID);
		maintainChangeList(EventHeader.ACTION_MSG_NLSPARAMS);
		maintainChangeList(EventHeader.ACTION_MSG_RESBUNDLE);	
	}
		
	/**
	 * public void setSuppression(IEventSuppression suppression)
	 * Method allows user to set the suppression of this event. If the suppression type is
	 * SuppressionType.UNTIL_SPECIFIED_DATE, the suppression until date is stored as well.
	 * @param suppression IEventSuppression instance .
	 */	
	public void setSuppression(IEventSuppression suppression){

		String userName = getExecutionContextUser();
		// An IEventSuppression that is not a Suppression fails this cast with ClassCastException
		// before any argument check. A null reference passes the cast and is rejected as
		// MissingArgumentException.
		setSuppression(userName,(Suppression)suppression,true,true);	
	}
	
	
	/**
	 * public void setSuppression(CallerContext context, Suppression suppression)
	 * Method allows user to set the suppression of this event. If the suppression type is
	 * SuppressionType.UNTIL_SPECIFIED_DATE, the suppression until date is stored as well.
	 * @param context Caller context.
	 * @param suppression Suppression instance.
	 */
	public void setSuppression(CallerContext context, Suppression suppression){
		String userName = context.getEmUserName();
		setSuppression(userName,suppression,true,true);
	}
	
	
	private void setSuppression(String userName, Suppression suppression, boolean maintainAttribList, boolean maintainAudit){
		
	
		if( (userName == null) ||(suppression == null) ||(userName.length() == 0) ){
			throw new MissingArgumentException(
					"One or more parameter to method EventHeader.setSuppression(): userName, Suppression - is either null or empty.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					"PARAMETER_NULL_EMPTY_ERROR",
					new String[] { "EventHeader.setSuppression(): userName, Suppression" }, null);
		}
		
		int newVal = suppression.getType().getInternalValue();
		String strNewVal = Integer.toString(newVal);				
			
		String strOldVal = null;

		// The old type and until date are captured before anything is overwritten, because
		// getSuppressionInfo reads them back from the map.
		Suppression sup = (Suppression) getSuppressionInfo();
		if(sup != null){
			int oldVal = getSuppressionInfo().getType().getInternalValue();
			strOldVal = Integer.toString(oldVal);
		}
		
		
		mAttribs.put(EventHeader.SUPPRESSION_TYPE,strNewVal);
		
		/* Change the value of the 
		 * SUPPRESSED flag.
		 */
		if (newVal == 0){
			mAttribs.put(EventHeader.SUPPRESSED,Integer.toString(SUPPRESSED_FALSE));
		}else{
			mAttribs.put(EventHeader.SUPPRESSED,Integer.toString(SUPPRESSED_TRUE));
		}
		
		if(maintainAttribList){
			maintainChangeList(EventHeader.SUPPRESSION_TYPE);	
			maintainChangeList(EventHeader.SUPPRESSED);	
		}
		
		// The type is audited only when it changes. Setting a type for the first time has a null
		// old value and is audited.
		if( (maintainAudit) &&(!strNewVal.equals(strOldVal)) ){
			maintainEventAudit(userName,EventHeader.SUPPRESSION_TYPE,strOldVal,strNewVal);
		}
				
		
		/*
		 * If type is SuppressionType.UNTIL_SPECIFIED_DATE, then store the
		 * suppression until date.
		 */
		if(SuppressionType.UNTIL_SPECIFIED_DATE.equals(suppression.getType())){
			
			// Only UNTIL_SPECIFIED_DATE writes the until date. Every other type leaves any earlier
			// until date in the map untouched.
			Date newSuppressUntil =  suppression.getSuppressUntilDate();
			strNewVal =  getDate(newSuppressUntil);
			strOldVal = null;
			if(sup != null){
				Date oldSuppressUntil = sup.getSuppressUntilDate();
				if(oldSuppressUntil != null){
					strOldVal = getDate(oldSuppressUntil);
				}
			}
			mAttribs.put(EventHeader.SUPPRESSION_UNTIL,strNewVal);
			
			if(maintainAttribList){
				maintainChangeList(EventHeader.SUPPRESSION_UNTIL);	
			}
			
			if(maintainAudit){
				// The until date is audited only when an earlier date existed and differs, so the
				// first until date set on an event produces no audit entry.
				if((strOldVal != null) &&(!strNewVal.equals(strOldVal)) ){
					maintainEventAudit(userName,EventHeader.SUPPRESSION_UNTIL,strOldVal,strNewVal);
				}
			}
		}
		mAttribs.put(EventHeader.LAST_SUPPRESS_CHANGE, getDate(mRepoDate));			
		if(maintainAttribList){
			maintainChangeList(EventHeader.LAST_SUPPRESS_CHANGE);	
		}		
		
		setLastModifiedBy(userName);	
	}
	
	
	
	/**
	 * public void unSuppress()
	 * Method allows user to unsuppress an event by setting its suppression type to
	 * SuppressionType.NONE.
	 */
	public void unSuppress(){
		String userName = getExecutionContextUser();
		unSuppress(userName,true,true);
	}
	
	
	/**
	 * public void unSuppress(CallerContext context)
	 * Method allows user to unsuppress the event by setting its suppression type to
	 * SuppressionType.NONE.
	 * @param context Caller context.
	 */
	public void unSuppress(CallerContext context){
		String userName = context.getEmUserName();
		unSuppress(userName,true,true);
	}
	
	
	
	/**
	 * Forces the type to NONE and SUPPRESSED to false, and nulls the until date. The type audit is
	 * written even when the event was already unsuppressed. Its old value is an empty string when
	 * the type was never set.
	 */
	private void unSuppress(String userName, boolean maintainAttribList, boolean maintainAudit){
		String strOldVal  = EMPTY_STR;
		// getSuppressionInfo is called only when the key exists, since it returns null for a
		// missing type. It throws NumberFormatException for a non-numeric stored type.
		if(isAttribSet(SUPPRESSION_TYPE)){
			int oldVal = getSuppressionInfo().getType().getInternalValue();
			strOldVal = Integer.toString(oldVal);
		}
		
		int newVal = SuppressionType.NONE.getInternalValue();
		String strNewVal = Integer.toString(newVal);						
			
		
		/*
		 * Change the value of the 
		 * SUPPRESSION Type to NONE
		 */
		IEventSuppression oldSup = getSuppressionInfo();
		mAttribs.put(EventHeader.SUPPRESSION_TYPE,strNewVal);
		
		/*
		 * Set the suppressed attribute to false.
		 */
		mAttribs.put(EventHeader.SUPPRESSED,Integer.toString(SUPPRESSED_FALSE));
		
		/*
		 * Add to maintain to list and audit if it is asked to do 
		 * so.
		 */
		if(maintainAudit){
			maintainEventAudit(userName, EventHeader.SUPPRESSION_TYPE,strOldVal,strNewVal);
		}		
		
		if((oldSup != null) && SuppressionType.UNTIL_SPECIFIED_DATE.equals(oldSup.getType())){
				
			strOldVal = null;			
			Date oldSuppressUntil = oldSup.getSuppressUntilDate();
			if(oldSuppressUntil != null){
				 strOldVal = oldSuppressUntil.toString();
			}
			if(maintainAudit){
					maintainEventAudit(userName,EventHeader.SUPPRESSION_UNTIL,strOldVal,null);
			}
		}		
		
		// The key stays in the map with a null value, so isAttribSet(SUPPRESSION_UNTIL) is still
		// true afterwards.
		mAttribs.put(EventHeader.SUPPRESSION_UNTIL,null);
		
		if(maintainAttribList){
			maintainChangeList(EventHeader.SUPPRESSION_TYPE);	
			maintainChangeList(EventHeader.SUPPRESSION_UNTIL);
			maintainChangeList(EventHeader.SUPPRESSED);
		}
		
		mAttribs.put(EventHeader.LAST_SUPPRESS_CHANGE,getDate(mRepoDate));			
		if(maintainAttribList){
			maintainChangeList(EventHeader.LAST_SUPPRESS_CHANGE);
		}			
		
		setLastModifiedBy(userName);
	}
	
	
	
	/**
	 * public void setCAJobInfo(boolean hasCAJob)
	 * Method allows user to set the flag called has_casjob for this event. 
	 * @param hasCAJob boolean value to indicate if it has connector agent job.
	 */	
	public void setCAJobInfo(boolean hasCAJob){
		String newVal = EMPTY_STR;
		if(hasCAJob)
			newVal = Integer.toString(HAS_CA_JOB_TRUE);	
		else{
			newVal = Integer.toString(HAS_CA_JOB_FALSE);
		}
		
		// Only the flag is changed; no audit entry or modified-by update is written.
		mAttribs.put(EventHeader.HAS_CA_JOB,newVal);
		
		maintainChangeList(EventHeader.HAS_CA_JOB);			
		
	}
	
	
	/**
	 * public void setEventSourceInfo(SourceInfo source)
	 * Method allows user to set the event source info to the event.
	 * @param source
	 */	
	public void setEventSourceInfo(SourceInfo source){
		if(source == null){
			throw new MissingArgumentException(
											   "One or more parameter to method EventHeader.setEventSourceInfo(): SourceInfo - is either null or empty.",
											   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
											   "PARAMETER_NULL_EMPTY_ERROR",
											   new String[] { "EventHeader.setEventSourceInfo(): SourceInfo" }, null);
		}
		
		String sObjType = source.getObjectType();
		String sObjName = source.getObjectName();
		String sObjId = source.getObjectID();
		String sObjOwner = source.getObjectOwner();
		
		source.getSourceName();
		
		String sObjNLSID = source.getNLSID();
		String sObjResbundle = source.getResbundle();
		
		// A null object type throws NullPointerException here. An unrecognised type leaves the
		// previous SOURCE_OBJ_TYPE in place while still marking it changed below.
		if(sObjType.equalsIgnoreCase(EVENT_SOURCE_NONE)){
			mAttribs.put(EventHeader.SOURCE_OBJ_TYPE,"0");
		}else if(sObjType.equalsIgnoreCase(EVENT_SOURCE_TARGET)){
			mAttribs.put(EventHeader.SOURCE_OBJ_TYPE,"1");
		}else if(sObjType.equalsIgnoreCase(EVENT_SOURCE_JOB)){
			mAttribs.put(EventHeader.SOURCE_OBJ_TYPE,"2");
		}else if(sObjType.equalsIgnoreCase(EVENT_SOURCE_CONFIG)){
			mAttribs.put(EventHeader.SOURCE_OBJ_TYPE,"3");
		}
		
		mAttribs.put(EventHeader.SOURCE_OBJ_NAME,sObjName);
		mAttribs.put(EventHeader.SOURCE_OBJ_ID,sObjId);
		mAttribs.put(EventHeader.SOURCE_OBJ_OWNER,sObjOwner);
		// The NLS id and bundle are written only when non-empty, so an empty value keeps the old
		// one. Neither is added to the change list.
		if (null != sObjNLSID && !sObjNLSID.equals("")){
			mAttribs.put(EventHeader.SOURCE_OBJ_NLSID, sObjNLSID);
		}
		if (null != sObjResbundle && !sObjResbundle.equals("")){
			mAttribs.put(EventHeader.SOURCE_OBJ_RESBUNDLE, sObjResbundle);
		}
		
		maintainChangeList(EventHeader.SOURCE_OBJ_TYPE);	
		maintainChangeList(EventHeader.SOURCE_OBJ_NAME);	
		maintainChangeList(EventHeader.SOURCE_OBJ_ID);	
		maintainChangeList(EventHeader.SOURCE_OBJ_OWNER);				
	}
	
	
	/**
	 * void setTargetGroups(List<String> groupNames)
	 * Sets the group names associated with this event. This can be used 
	 * to populate the event subscriber information. 
	 * @param groupNames
	 */	
	void setTargetGroups(List<String> groupNames) {
		// Stored by reference; later changes to the caller's list show up here.
		mTargetGroups = groupNames;
	}
	
		
	/**
	 * public void setEventHelp(IHelpInfo helpInfo)
	 * Method allows user to set the help information for this event. This is a helpful header which can
	 * can be used to get some help related to the event. 
	 * @param helpInfo IHelpInfo instance.  
	 * 
	 */
	public void setEventHelp(IHelpInfo helpInfo){
	
		if(helpInfo == null){
			throw new MissingArgumentException(
											   "One or more parameter to method EventHeader.setEventHelp(): IHelpInfo - is either null or empty.",
											   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
											   "PARAMETER_NULL_EMPTY_ERROR",
											   new String[] { "EventHeader.setEventHelp(): IHelpInfo" }, null);
		}
		
		if(! (helpInfo instanceof HelpInfo)){
			throw new LocalizedIllegalArgumentException(
					"Invalid input parameter instance.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					"INVALID_INPUT_PARAM_INSTANCE",null,null);
		}
		
		String helpId = helpInfo.getHelpID();
		String helpURL = helpInfo.getHelpURL();
		mAttribs.put(EventHeader.HELP_ID,helpId);
		mAttribs.put(EventHeader.HELP_URL,helpURL);
		// Both keys are marked changed even when the URL is null; no audit entry is written.
		maintainChangeList(EventHeader.HELP_ID);
		maintainChangeList(EventHeader.HELP_URL);
	}
	
	/**
	 * public void setUrgency(UrgencyCode urgencyCode)
	 * Method allows user to set the urgency code for an event. The caller info will be
	 * same as oracle EM tool who is setting this urgency.
	 * @param urgency Urgency code for the event.
	 */	
	public void setUrgency(UrgencyCode urgency){
	
		String userName = getExecutionContextUser();
		setUrgency (userName,urgency,true,true);
	}
	
	
	/**
	 * public void setUrgency(CallerContext context, UrgencyCode urgencyCode)
	 * Method allows user to set the urgency for an event.
	 * @param context Caller context.
	 * @param urgency Urgency for the event.
	 */	
	public void setUrgency(CallerContext context, UrgencyCode urgency){
		
		String userName = context.getEmUserName();
		setUrgency(userName,urgency,true,true);
	}
	
	
	private void setUrgency(String userName, UrgencyCode urgency, boolean maintainAttribList, boolean maintainAudit){
		if( (userName == null) ||(urgency == null) ||(userName.length() == 0) ){
			throw new MissingArgumentException(
											   "One or more parameter to method EventHeader.setUrgency(): userName, UrgencyCode - is either null or empty.",
											   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
											   "PARAMETER_NULL_EMPTY_ERROR",
											   new String[] { "EventHeader.setUrgency(): userName, UrgencyCode" }, null);
		}
		int newVal = urgency.getInternalValue();
		String strNewVal = Integer.toString(newVal);		
			
		// getUrgencyCode returns URGENCY_NONE when unset, so the old value is never null here. An
		// unknown stored code throws before the map is touched.
		UrgencyCode uCode = getUrgencyCode();
		String strOldVal = null;
		if(uCode != null){
			int oldVal = uCode.getInternalValue();
			strOldVal = Integer.toString(oldVal);
		}
		
		/*
		 * Set the urgency attrib along with its duration
		 * attrib.
		 */
		mAttribs.put(URGENCY,strNewVal);
		if(maintainAttribList){
			maintainChangeList(URGENCY);	
		}		
		
		if(maintainAudit){
			maintainEventAudit(userName,URGENCY,strOldVal,strNewVal);
		}		
		
		mAttribs.put(LAST_URGENCY_CHANGE, getDate(mRepoDate));			
		if(maintainAttribList){
			maintainChangeList(LAST_URGENCY_CHANGE);	
		}
		
		setLastModifiedBy(userName);	
	}

	/**
	 * public void setImpact(ImpactCode impact)
	 * Method allows user to set the impact code for an event. The caller info will be
	 * same as oracle EM tool who is setting this impact.
	 * @param impact Impact code for the event.
	 */	
	public void setImpact(ImpactCode impact){
	
		String userName = getExecutionContextUser();
		setImpact (userName,impact,true,true);
	}
	
	
	/**
	 * public void setImpact(CallerContext context, ImpactCode impact)
	 * Method allows user to set the impact for an event.
	 * @param context Caller context.
	 * @param impact Impact for the event.
	 */	
	public void setImpact(CallerContext context, ImpactCode impact){
		
		String userName = context.getEmUserName();
		setImpact(userName,impact,true,true);
	}
	
	
	private void setImpact(String userName, ImpactCode impact, boolean maintainAttribList, boolean maintainAudit){
		if( (userName == null) ||(impact == null) ||(userName.length() == 0) ){
			throw new MissingArgumentException(
											   "One or more parameter to method EventHeader.setImpact(): userName, ImpactCode - is either null or empty.",
											   "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
											   "PARAMETER_NULL_EMPTY_ERROR",
											   new String[] { "EventHeader.setImpact(): userName, ImpactCode" }, null);
		}
		int newVal = impact.getInternalValue();
		String strNewVal = Integer.toString(newVal);		
			
		// getImpactCode returns IMPACT_NONE when unset, so the old value is never null here. An
		// unknown stored code throws before the map is touched.
		ImpactCode iCode = getImpactCode();
		String strOldVal = null;
		if(iCode != null){
			int oldVal = iCode.getInternalValue();
			strOldVal = Integer.toString(oldVal);
		}
		
		/*
		 * Set the impact along with its duration
		 * attrib.
		 */
		mAttribs.put(IMPACT,strNewVal);
		if(maintainAttribList){
			maintainChangeList(IMPACT);	
		}
		
		
		if(maintainAudit){
			maintainEventAudit(userName,IMPACT,strOldVal,strNewVal);
		}
		
		mAttribs.put(LAST_IMPACT_CHANGE, getDate(mRepoDate));			
		if(maintainAttribList){
			maintainChangeList(LAST_IMPACT_CHANGE);	
		}
			
		setLastModifiedBy(userName);	
	}
	
	/**
	 * public void markAsIncident()
	 * Mark the current event as incident. 
	 */
	public void markAsIncident(){
		String userName = getExecutionContextUser();
		setITILType(userName,ITILType.INCIDENT,true,true);
	}
	
	
	/**
	 * public void markAsIncident(CallerContext context)
	 * mark the current event as incident
	 * @param context Caller context
	 */
	public void markAsIncident(CallerContext context){
		
		String userName = context.getEmUserName();
		setITILType(userName,ITILType.INCIDENT,true,true);
	}
	
	/**
	 * public void markAsEvent()
	 * Mark the current event type as  Event. 
	 */
	public void markAsEvent(){
		String userName = getExecutionContextUser();
		setITILType(userName,ITILType.EVENT,true,true);
	}
	
	
	/**
	 * public void markAsEvent(CallerContext context)
	 * mark the current event as  event
	 * @param context Caller context
	 */
	public void markAsEvent(CallerContext context){
		String userName = context.getEmUserName();
		setITILType(userName,ITILType.EVENT,true,true);
	}
	
	
	/**
	 * public void setITILType(ITILType itilType)
	 * Method allows user to set the ITIL Type for an event. The caller info will be
	 * same as oracle EM tool who is setting this ITIL Type.
	 * @param itilType ITILType for the event.
	 */	
	public void setITILType(ITILType itilType){
	
		String userName = getExecutionContextUser();
		setITILType(userName,itilType,true,true);
	}
	
		
	/**
	 * public void setITILType(CallerContext context, ITILType itilType)
	 * Method allows user to set the ITIL Type for an event.
	 * @param context Caller context.
	 * @param itilType ITILType for the event.
	 */	
	public void setITILType(CallerContext context, ITILType itilType){
		
		String userName = context.getEmUserName();
		setITILType(userName,itilType,true,true);
	}
	
	
	private void setITILType(String userName, ITILType itilType, boolean maintainAttribList, boolean maintainAudit){
		if( (userName == null) ||("".equals(userName)) ||(itilType == null) ){
			throw new MissingArgumentException(
					"One or more parameter to method EventHeader.setITILType(): userName, ITILType - is either null or empty.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					"PARAMETER_NULL_EMPTY_ERROR",
					new String[] { "EventHeader.setITILType(): userName, ITILType" }, null);
		}
		int newVal = itilType.getInternalValue();
		String strNewVal = Integer.toString(newVal);		
		
		String strOldVal = EMPTY_STR;
		// The literal equals ITIL_TYPE. The old value is an empty string when the type was never
		// set. ITIL type has no last-change timestamp, unlike the other audited setters.
		if(isAttribSet("sys_itil_type")){
			int oldVal = getITILType().getInternalValue();
			strOldVal = Integer.toString(oldVal);
		}
			
		mAttribs.put(EventHeader.ITIL_TYPE,strNewVal);		
		if(maintainAttribList){
			maintainChangeList(EventHeader.ITIL_TYPE);	
		}		
		
		if(maintainAudit){
			maintainEventAudit(userName,EventHeader.ITIL_TYPE,strOldVal,strNewVal);
		}		
					
		setLastModifiedBy(userName);					
	}
	
	
	/**
	 * public void setORCLSRId(String id)
	 * Method allows user to set the ORCL SR Id for an event. The caller info will be
	 * same as oracle EM tool who is setting this SR Id.
	 * @param id SR Id for the event.
	 */	
	public void setORCLSRId(String id){
	
		String userName = getExecutionContextUser();
		// Passes false for audit, so SR id changes reach the change list only.
		setORCLSRId(userName,id,true,false);
	}
	
	
	/**
	 * public void setORCLSRId(CallerContext context, String id)
	 * Method allows user to set the ORCL SR Id for an event.
	 * @param context Caller context.
	 * @param id SR Id for the event.
	 */	
	public void setORCLSRId(CallerContext context, String id){
		
		String userName = context.getEmUserName();
		setORCLSRId(userName,id,true,false);
	}
	
	
	private void setORCLSRId(String userName, String id, boolean maintainAttribList, boolean maintainAudit){
		if( (userName == null) ||("".equals(userName)) ||(id == null) ){
			throw new MissingArgumentException(
					"One or more parameter to method EventHeader.setORCLSRId(): userName, id - is either null or empty.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					"PARAMETER_NULL_EMPTY_ERROR",
					new String[] { "EventHeader.setORCLSRId(): userName, id" }, null);
		}		
		
		String oldVal = EMPTY_STR;
		if(isAttribSet("sys_orcl_sr_id")){
			oldVal = getORCLSRId();
		}
			
		// No audit entry is written for the SR id. An empty id is stored as given; only null is
		// rejected.
		mAttribs.put(EventHeader.ORCL_SR_ID,id);		
		if(maintainAttribList){
			maintainChangeList(EventHeader.ORCL_SR_ID);	
		}		
		
		setLastModifiedBy(userName);					
	}

	/**
	 * public List<Target> getTargets()
	 * Returns the list of targets for this event. For a non target aware event 
	 * this will return null.
	 * @throws EventOperationFailedException when the event type metadata is unavailable.
	 */	
	public List<Target> getTargets() throws EventOperationFailedException{	
				
		try {			
			EventType evType = getEventTypeInstance();
			// A type that is NEVER target-aware returns null even if targets are held.
			if(TargetAwareType.NEVER.equals(evType.getTargetAware())){
				return null;				
			}	
		} catch (EventMetadataUnavailableException ue) {
			throw new EventOperationFailedException(ue);
		}
		// Returns the held list itself, not a copy.
		return mTargets;
	}
	
	
	/**
	 * public Target getTargetInfo()
	 * For a target aware event this api will return the event's target info instance.
	 * @return EventTarget instance of the event target, if its not target aware then it will return null
	 * @throws EventOperationFailedException when the event type metadata is unavailable.
	 */
	public Target getTargetInfo() throws EventOperationFailedException{		
		
		try {			
			EventType evType = getEventTypeInstance();
			if(TargetAwareType.NEVER.equals(evType.getTargetAware())){
				if(s_log.isDebugEnabled()){
	                s_log.debug("Method getTargetInfo(): TargetAware is NEVER, retuning null.");
			    }	
				return null;				
			}	
		} catch (EventMetadataUnavailableException ue) {
			 if(s_log.isDebugEnabled()){
	                s_log.debug("Method getTargetInfo(): Failed to get Event Type from metadata manager. Error: " + ue,ue);
			 }			
			throw new EventOperationFailedException(ue);
		}
		
		/*
		 * Return the first target if any target information is held,
		 * otherwise null.
		 */
		if( (mTargetCount > 0) && (mTargets != null)){
			return mTargets.get(0);
		}
		return null;
	}
	
	
	void setTargetInfo(Target target){
		List<Target> tgt = new ArrayList<Target>();
		tgt.add(target);
		setTargetInfo(tgt);
	}
	
	void setTargetInfo(List<Target> targets){
		// Stored by reference, not copied.
		mTargets = targets;
	}
	
	
	/**
	 * public String getTargetName()
	 * Returns the target name of this event object for a single target, the target count
	 * for multiple targets, an empty string if no target information is held, or null otherwise.
	 * @return target name, target count, empty string or null
	 */
	public String getTargetName(){
		
		// For example, no target list gives "", a count of 1 gives the target name, and a count of
		// 3 gives "3". A list with a count of 0 gives null.
		if(mTargets == null){
			return "";
		}
		
		if(mTargetCount == 1){
			return mTargets.get(0).getTargetName();
		}else if (mTargetCount > 0){
			return "" + getTargetCount();
		}
		
		return null;		
	}
	
	/**
	 * public int getTargetCount()
	 * Returns the count of target guids associated with the event.
	 * @return count of target guids associated with the event
	 */
	public int getTargetCount(){
		return mTargetCount;
	}
	
	/**
	 * public String getTargetGUID()
	 * Returns the target guid of the first target in retruned list of target guids  associated with the event 
	 * or null, if it is a non target related event.
	 * @return target guid of the first target in the list or null
	 */
	public String getTargetGUID(){
		
		// Returns null when no GUID is held, even if mTargetCount is positive. setTargetCount
		// and setTargetGUIDs set the two separately, so callers must keep them in step.
		if(mTargetCount > 0 && !mTargetGuids.isEmpty()){
			return mTargetGuids.get(0);
		}
		return null;		
	}


	/**
	 * public List<String> getTargetGUIDS()
	 * Returns the target guids associated with the event.
	 * @return list of target guids associated with the event
	 */
	public List<String> getTargetGUIDS(){
		return mTargetGuids;
	}
	

	/**	
	 *     
	 * Returns the user asigned id value for the event via setSourceRefID.
	 * @return  
	 * 
	 */
	public String getSourceRefID(){
		return mAttribs.get(SOURCE_REF_ID);
	}
	
		
	/**	
	 *     
	 * Sets a user specified source reference id 
	 * @param sourceRefID 
	 * 
	 */
	 public void setSourceRefID(String sourceRefID){
		 mAttribs.put(SOURCE_REF_ID,sourceRefID);
	 }	
	
	
	/*
	 * ******************************OTHER APIS****************************************************
	 */
	
	public Set<String> getAttributeChangeList(){
		// Returns the live set; the caller sees later changes and can modify it.
		return mAttribChangeList;
	}
	
	public boolean isAttributeInChangeList(String attribName){
		// Matches the exact name, case included.
		if(mAttribChangeList.contains(attribName)){
			return true;
		}
		return false;
	}
	
	List<EventUpdateAudit> getEventAudit(){
		return mEventAudit;
	}
	
	
	public boolean supportedDurationAttribs(String attribName){
		// Case-insensitive check against the nine LAST_* change-timestamp attributes.
		if(    (EventHeader.LAST_SEVERITY_CHANGE.equalsIgnoreCase(attribName))
			|| (EventHeader.LAST_OWNER_CHANGE.equalsIgnoreCase(attribName))
			|| (EventHeader.LAST_RES_STATE_CHANGE.equalsIgnoreCase(attribName))
			|| (EventHeader.LAST_ESCALATE_CHANGE.equalsIgnoreCase(attribName))
			|| (EventHeader.LAST_ACK_CHANGE.equalsIgnoreCase(attribName))
			|| (EventHeader.LAST_PRIORITY_CHANGE.equalsIgnoreCase(attribName))
			|| (EventHeader.LAST_SUPPRESS_CHANGE.equalsIgnoreCase(attribName)) 
			|| (EventHeader.LAST_URGENCY_CHANGE.equalsIgnoreCase(attribName))
			|| (EventHeader.LAST_IMPACT_CHANGE.equalsIgnoreCase(attribName))
			){
			return true;
		}
		return false;
	}
	
	protected void maintainChangeList(String attribName){
		// A LinkedHashSet, so a repeated name keeps its first position and is not added twice.
		mAttribChangeList.add(attribName);
	}
	
	protected void maintainEventAudit(String  userName, String attribName, String oldValue, String newValue){
		// Every call appends an entry; repeated changes to one attribute produce several entries.
		EventUpdateAudit audit = new EventUpdateAudit(userName, attribName, oldValue, newValue);
		mEventAudit.add(audit);
	}
	
	
	/**
	 * Must run before any map or list is used; every constructor calls it first. Targets and
	 * groups stay null here, while the GUID list starts empty.
	 */
	private void init(){
		mAttribs = new LinkedHashMap<String,String>();					
		mAttribChangeList = new LinkedHashSet<String>();					
		mcurrentAnnotations = new ArrayList<EventAnnotation>();
		mEventAudit = new ArrayList<EventUpdateAudit>();		
		/*
		 * Set the default target count.
		 */
		mTargetGuids = new ArrayList<String>();	
		mTargetCount = 0;
		/*
		 * Set the default display timeZone as GMT.
		 */
		mDisplayTZ = TZ_GMT;	
		
	}
	
	
	/*
	 * Sets default values for the attributes which have not been set yet.
	 */
	protected void setDefaults() throws EventMetadataUnavailableException, EventOperationFailedException
	{
		// Only missing keys are filled. A key that is present but holds null is left untouched.
		if( ! mAttribs.containsKey(EventHeader.PRIORITY)){
			int val = PriorityCode.PRIORITY_NONE.getInternalValue();
			String strVal = Integer.toString(val);			
			mAttribs.put(EventHeader.PRIORITY,strVal);		
		}
				
		if( ! mAttribs.containsKey(EventHeader.OWNER)){
			mAttribs.put(EventHeader.OWNER,EventHeader.SYSTEM_USER);
		}
		
		if(!mAttribs.containsKey(EventHeader.ITIL_TYPE)){
			int val = ITILType.EVENT.getInternalValue();
			String strVal = Integer.toString(val);
			mAttribs.put(EventHeader.ITIL_TYPE,strVal);
		}
		
		if(!mAttribs.containsKey(EventHeader.IMPACT)){
			int val = ImpactCode.IMPACT_NONE.getInternalValue();
			String strVal = Integer.toString(val);
			mAttribs.put(EventHeader.IMPACT,strVal);
		}
		
		if(!mAttribs.containsKey(EventHeader.URGENCY)){
			int val = UrgencyCode.URGENCY_NONE.getInternalValue();
			String strVal = Integer.toString(val);
			mAttribs.put(EventHeader.URGENCY,strVal);
		}
		
		if(!mAttribs.containsKey(EventHeader.ACKNOWLEDGE)){
			mAttribs.put(EventHeader.ACKNOWLEDGE,Integer.toString(0));
		}

		if(!mAttribs.containsKey(EventHeader.ESCALATED)){
			mAttribs.put(EventHeader.ESCALATED,Integer.toString(0));
		}
		
				
		if(!mAttribs.containsKey(EventHeader.SUPPRESSION_TYPE)){
			int newVal = SuppressionType.NONE.getInternalValue();
			String strNewVal = Integer.toString(newVal);				
			mAttribs.put(EventHeader.SUPPRESSION_TYPE,strNewVal);		
		}
		
		// Uses the value whose label is New. If no such state exists, the key stays absent.
		if( ! mAttribs.containsKey(EventHeader.RESOLUTION_STATE)){
		
			String resVal  = null;
			
			EventMetadataManager mgr = getMetadataManager();
			List<EventResolutionState> rsList =  mgr.getResolutionStates();
			for(int i=0; i<rsList.size(); i++){
				EventResolutionState rs = rsList.get(i);
				if(EventHeader.NEW_RESOLUTION_STATE.equals(rs.getLabel())){					
					resVal = rs.getValue();
					break;
				}
			}
			
			if(resVal != null){			
			    mAttribs.put(EventHeader.RESOLUTION_STATE,resVal);			
			}
			return;				
		}	
	}
	
	
	/**
	 * Incoming attribute values overwrite existing ones, and the change lists are united.
	 * Annotations and audit entries are appended, so merging the same object twice duplicates
	 * them. The other object's collections must not be null. Targets, flags and dates are not
	 * merged.
	 */
	protected void merge(EventHeader evtObj){
		
		if(mAttribs == null){
			mAttribs = new LinkedHashMap<String,String>();	
		}
		
			Set<String> s = evtObj.mAttribs.keySet();
			Iterator<String> it = s.iterator();			
			while(it.hasNext()){
				String key = it.next();
				mAttribs.put(key,evtObj.mAttribs.get(key));				
			}
					
		
		if(mAttribChangeList == null){
			mAttribChangeList = new LinkedHashSet<String>();	
		}
		
		it = evtObj.mAttribChangeList.iterator();		
		while(it.hasNext()){
			String attribName = it.next();
			mAttribChangeList.add(attribName);						
		}
		
		if(mcurrentAnnotations == null){			
			mcurrentAnnotations = new ArrayList<EventAnnotation>();
		}
		
		for(int i=0; i<evtObj.mcurrentAnnotations.size(); i++){
			mcurrentAnnotations.add(evtObj.mcurrentAnnotations.get(i));
		}
		
		if(mEventAudit == null){
			mEventAudit = new ArrayList<EventUpdateAudit>();
		}
		
		for(int i=0; i<evtObj.mEventAudit.size(); i++){
			mEventAudit.add(evtObj.mEventAudit.get(i));
		}			
	}
	
	
	/**
	 * public EventType getEventTypeInstance()
     *  Returns the metadata about the EventType.
     *  @return Metadata for this EventType
     */
    protected EventType getEventTypeInstance()throws EventMetadataUnavailableException{
        String etName = getEventType();
        // Returns whatever the manager gives for the current type name, which may be null for an
        // unknown type.
        EventType type = getMetadataManager().getEventType(etName);
        return type;
    }
    
    
    /**         
     * Utility function which returns the metadata manager instance     
     * @return EventMetadataManager instance  
     */
    protected  EventMetadataManager getMetadataManager() {
        return EventMetadataManager.getInstance();
    }
	
    
	protected void updateModifiedDate() {
		// Without a repository date the modified date is left as it was.
		if (mRepoDate != null) {
			mAttribs.put(EventHeader.MODIFIED_DATE, getDate(mRepoDate));
		}
	}
    
	
	/**
	 * public String toString()
 	 * Returns the string representation of this event.
	 * @return String representing this event object as a string.
	 */	 
	@Override
	public String toString(){

		// Null attribute values and dates are printed as "null".
		StringBuffer buff = new StringBuffer();
		Set<String> s = mAttribs.keySet();
		Iterator<String> it = s.iterator();
		
		buff.append("Event:: [Attributes=");
		while(it.hasNext()){
			String key = it.next();
			String val = mAttribs.get(key);
			buff.append("{'"+key + "' => '"+val+"'}");			
		}
		
		buff.append("], ");		
		
		it = mAttribChangeList.iterator();
		buff.append("[Change Attribute List=");
		while(it.hasNext()){			
			String val = it.next();
			buff.append("{"+val+"}");			
		}
		
		buff.append("], ");
		buff.append("[Target Groups=");
		if(mTargetGroups != null){
			for(int i=0; i<mTargetGroups.size(); i++){
				String val = mTargetGroups.get(i);
				buff.append("{"+val+"}");			
			}	
		}
		
		buff.append("], ");
		buff.append("[Target Count ="+mTargetCount);
		buff.append("], ");
		buff.append("[Display Timezone ="+mDisplayTZ);
		buff.append("], ");
		buff.append("[Row SCN=");
		buff.append(mRowSCN);
		buff.append("], ");
		
		buff.append("[Target GUIDs = ");

		if(mTargetGuids != null){
			for(int i=0;i<mTargetGuids.size();i++){
				buff.append(mTargetGuids.get(i));
				/*Don't add , if it is the final one in the list.
				 */	
				if(i+1 != mTargetGuids.size()){
					buff.append(",");
				}			
			}
		}
		
		buff.append("], ");
		buff.append("[Target Info = ");
		if(mTargets != null){
			for(int i=0;i<mTargets.size();i++){
				Target t = mTargets.get(i);
				buff.append("{");
				buff.append("target_guid=>"+t.getTargetGUID()+",");				
				buff.append("sys_target_name=>"+t.getTargetName()+",");
				buff.append("sys_target_type=>"+t.getTargetType()+",");
				buff.append("sys_host_name=>"+t.getHostName()+"," );
				buff.append("sys_target_label=>" + t.getLabel() + ",");
				buff.append("sys_target_owner=>" + t.getOwner() + ",");
				buff.append("sys_target_status=>" + t.getTargetStatus() + ",");
				buff.append("sys_broken_reason=>" + t.getBrokenReason() + ",");
				buff.append("sys_target_broken_string=>" + t.getBrokenString() + ",");				
				buff.append("sys_target_emd_url=>" + t.getEmdURL() + ",");
				buff.append("sys_target_tzregion=>" + t.getTZRegion() + ",");
				buff.append("sys_type_meta_ver=>" + t.getTypeMetaVersion() + ",");
				buff.append("target_props=> {");
				HashMap<String,String> p = t.getTargetProperties();
				s = p.keySet();
				it = s.iterator();
				while(it.hasNext()){
					String key = it.next();
					String val = p.get(key);
					buff.append("('"+key + "' => '"+val+"')");
				}
				buff.append("}");
				buff.append("}");
				
				/*Don't add , if it is the final one in the list.
				 */	
				if(i+1 != mTargets.size()){
					buff.append(", ");
				}			
			}
		}
		
		buff.append("]");
		
		buff.append("[Repo Date=");
		buff.append("{"+ getDate(mRepoDate) +"}");
				
		buff.append("], ");
		buff.append("[Event Occurred Date=");
		buff.append("{"+ mEventOccurDate +"}");
		buff.append("], [Viewable="+mViewable);
		buff.append("], [Transient="+mTransient);
		buff.append("], [New="+mNew+"]");
		
		return buff.toString();	
	}	
	
	
	/*
	 * Utility function to set the viewable flag.
	 */
	protected void setViewable(int v){
		mViewable = v;
	}
		 
	
	/**
	 * Utility function to set the transient flag.
	 * @param t
	 */
	protected void setTransient(int t){
		mTransient = t;
	}
	
	
	/**
	 * Utility function to set the new flag.
	 * @param n
	 */
	protected void setNew(int n){
		mNew = n;
	}
	
	
	/**
	 * Utlity function to set the count of
	 * targets for the event.
	 * @param tgtCount
	 */
	protected void setTargetCount(int tgtCount) {
		mTargetCount = tgtCount;
	}
	
	/**
	 * Utility function to set target GUIDs 
	 * @param targetGUIDS
	 */
	protected void setTargetGUIDs(List<String> targetGUIDS){
		mTargetGuids = targetGUIDS;
	}
	
	/**
	 * Returns the int flag representing whether the event is viewable.
	 * @return 1 or 0
	 */
	public int getViewable(){
		return mViewable;
	}
	
	
	/**
	 * Returns the int flag representing whether the event is transient.
	 * @return 1 or 0
	 */
	public int getTransient(){
	
		return mTransient;
	}
	
	
	/**
	 * Returns the int flag representing whether the event is newly created.
	 * @return 1 or 0
	 */
	public int getNew(){
	
		return mNew;
	}
	
	
	/**
	 * Returns TRUE if this EventHeader instance is a newly created one, or FALSE, if it is 
	 * an instance representing an existing event.
	 */
	public boolean isNew(){
		// Only exactly 1 means new.
		if(getNew() == 1)
			return true;
		return false;
	}
	
	
	protected void setLastModifiedBy(String usrName){
		mAttribs.put(EventHeader.MODIFIED_BY,usrName);			
	}
	
	
	protected String  getExecutionContextUser(){
		// The user comes from the current EMExecutionContext; the public setters without a
		// CallerContext use it.
		EMExecutionContext execCtx = EMExecutionContext.getExecutionContext();
		return execCtx.getEMUser();
	}
	
	
	/**
	 * Parses the yyyyMMddHHmmss form in the JVM default time zone. Null or blank input returns
	 * null. An unparsable string also returns null, with only a debug log, so this never throws. A
	 * new SimpleDateFormat is made per call because SimpleDateFormat is not thread-safe.
	 */
	public static  Date getDate(String date){
		
		if( (date == null) ||(date.trim().length() == 0) ){
			return null;
		}
		
		Date d = null;
		try {
			SimpleDateFormat m_formatter = new SimpleDateFormat(EVENT_ATTR_DATE_FORMAT);
			d = m_formatter.parse(date);	
		} catch (Exception ex) {			
			if(s_log.isDebugEnabled()){
				s_log.debug("Method getDate():Exception occured while converting String to Date" + ex.getMessage(),ex); 
            }
		}
		
		return d;
	}
	
	/**
	 * Inverse of getDate(String): formats in the JVM default zone, with a fresh formatter per call
	 * for the same thread-safety reason. Null in gives null out.
	 */
	public static String getDate(Date date){
		if(date == null){
			return null;
		}
		
		SimpleDateFormat m_formatter = new SimpleDateFormat(EVENT_ATTR_DATE_FORMAT);
		return m_formatter.format(date);
	}
	
	/**
	 * Same 14-digit pattern, but formatted in GMT rather than the JVM default zone. For example,
	 * in a zone at UTC+05:00 an instant whose local hour is 14 comes out with hour 14 from
	 * getDate(Date) and hour 09 from here. The event occurred date is stored through this method.
	 */
	public static String getDateGMT(Date date){
		if(date == null){
			return null;
		}
		SimpleDateFormat m_formatter = new SimpleDateFormat(EVENT_ATTR_DATE_FORMAT);
		m_formatter.setTimeZone(TimeZone.getTimeZone(TZ_GMT));
		return m_formatter.format(date);
	}
		
	
	/**
	 * True for a key that is present with a null value.
	 */
	protected boolean isAttribSet(String attribName){
		if (mAttribs.containsKey(attribName)){
			return true;
		}
		
		return false;
	}
	
	
	private static List<String> sSysAttribList = null;
	public static synchronized boolean isValidSysAttribName(String attribName){
		
		// Built on the first call and kept afterwards. The match is exact-case. The
		// TARGET_CATPROP_* and TARGET_PROPS names are not in the list.
		if(sSysAttribList == null){
			sSysAttribList = new ArrayList<String>();
			sSysAttribList.add(EVENT_TYPE);
			sSysAttribList.add(CREATION_DATE);
			sSysAttribList.add(MODIFIED_DATE);
			sSysAttribList.add(LAST_SOURCE_CHANGE_ID);
			sSysAttribList.add(LAST_SEVERITY_CHANGE);
			sSysAttribList.add(LAST_OWNER_CHANGE);
			sSysAttribList.add(LAST_RES_STATE_CHANGE);
			sSysAttribList.add(LAST_ESCALATE_CHANGE);
			sSysAttribList.add(LAST_ACK_CHANGE);
			sSysAttribList.add(LAST_PRIORITY_CHANGE);
			sSysAttribList.add(LAST_SUPPRESS_CHANGE);
			sSysAttribList.add(MODIFIED_BY);
			sSysAttribList.add(PRIORITY);
			sSysAttribList.add(OWNER);
			sSysAttribList.add(RESOLUTION_STATE);
			sSysAttribList.add(ESCALATED);
			sSysAttribList.add(ACKNOWLEDGE);
			sSysAttribList.add(SEVERITY);
			
			sSysAttribList.add(MSG);
			sSysAttribList.add(MSG_NLSID);
			sSysAttribList.add(MSG_NLSPARAMS);
			sSysAttribList.add(MSG_RESBUNDLE);
			sSysAttribList.add(ACTION_MSG);
			sSysAttribList.add(ACTION_MSG_NLSID);
			sSysAttribList.add(ACTION_MSG_NLSPARAMS);
			sSysAttribList.add(ACTION_MSG_RESBUNDLE);
			
			sSysAttribList.add(SUPPRESSED);
			sSysAttribList.add(SUPPRESSION_TYPE);
			sSysAttribList.add(SUPPRESSION_UNTIL);
			
			sSysAttribList.add(HELP_ID);
			sSysAttribList.add(HELP_URL);
			sSysAttribList.add(TICKET_ID);
			sSysAttribList.add(TICKET_URL);
			
			sSysAttribList.add(STATELESS);
			sSysAttribList.add(SOURCE_OBJ_TYPE);
			sSysAttribList.add(SOURCE_OBJ_NAME );
			sSysAttribList.add(SOURCE_OBJ_ID);
			sSysAttribList.add(SOURCE_OBJ_OWNER);
			sSysAttribList.add(EVENT_INSTANCE_ID);
			sSysAttribList.add(EVENT_ID);
			sSysAttribList.add(SOURCE_REF_ID);
			sSysAttribList.add(SOURCE_NAME);
			sSysAttribList.add(HAS_CA_JOB);
			sSysAttribList.add(CA_JOB_ID);
			sSysAttribList.add(CA_JOB_STATUS);
			sSysAttribList.add(CA_SEVERITY);
			sSysAttribList.add(HAS_CORRELATION);
			
			sSysAttribList.add(ITIL_TYPE); 
			sSysAttribList.add(IMPACT); 
			sSysAttribList.add(URGENCY); 
			sSysAttribList.add(ORCL_SR_ID); 
			sSysAttribList.add(LAST_IMPACT_CHANGE);
			sSysAttribList.add(LAST_URGENCY_CHANGE);
			
			sSysAttribList.add(TARGET_GUID);
			sSysAttribList.add(TARGET_NAME);
			sSysAttribList.add(TARGET_TYPE);
			sSysAttribList.add(HOST_NAME);
			sSysAttribList.add(TARGET_LABEL);
			sSysAttribList.add(BROKEN_REASON);
			sSysAttribList.add(BROKEN_STRING);
			sSysAttribList.add(TYPE_META_VER);
			sSysAttribList.add(TARGET_OWNER);
			sSysAttribList.add(TARGET_TZREGION);
			sSysAttribList.add(TARGET_EMD_URL);
			sSysAttribList.add(TARGET_STATUS);
			
			sSysAttribList.add(SYS_ATTRIB_1);
			sSysAttribList.add(SYS_ATTRIB_2);
			sSysAttribList.add(SYS_ATTRIB_3);
			sSysAttribList.add(SYS_ATTRIB_4);
			sSysAttribList.add(SYS_ATTRIB_5);
			sSysAttribList.add(SYS_ATTRIB_6);
			sSysAttribList.add(SYS_ATTRIB_7);
			sSysAttribList.add(SYS_ATTRIB_8);
			sSysAttribList.add(SYS_ATTRIB_9);
			sSysAttribList.add(SYS_ATTRIB_10);
			sSysAttribList.add(SYS_ATTRIB_11);
			sSysAttribList.add(SYS_ATTRIB_12);
			sSysAttribList.add(SYS_ATTRIB_13);
			sSysAttribList.add(SYS_ATTRIB_14);
			sSysAttribList.add(SYS_ATTRIB_15);
			sSysAttribList.add(SYS_ATTRIB_16);
			sSysAttribList.add(SYS_ATTRIB_17);
			sSysAttribList.add(SYS_ATTRIB_18);
			sSysAttribList.add(SYS_ATTRIB_19);
			sSysAttribList.add(SYS_ATTRIB_20);						
		}
		
		return sSysAttribList.contains(attribName);
	}


	@Override
	public Object clone(){
		
		EventHeader clone=null;
		try{
			// The constructor already runs init; the second call only replaces the collections
			// again. The attribute map, change list, annotation list and audit list are shallow
			// copies whose entries are shared. The target, group and GUID lists are shared by
			// reference with the original. Any exception returns null instead of a clone.
			clone = new EventHeader();
			clone.init();
			if(null != mAttribs){
				clone.mAttribs = (LinkedHashMap<String,String>)mAttribs.clone();
			}
			if(null != mAttribChangeList){
				clone.mAttribChangeList = (Set<String>)((LinkedHashSet<String>)mAttribChangeList).clone();
			}
			clone.mTargetGuids = mTargetGuids;
			clone.mTargetCount = mTargetCount;
			clone.mTargetGroups = mTargetGroups;
			clone.mTargets = mTargets;
			if(null != mcurrentAnnotations){
				clone.mcurrentAnnotations = (List<EventAnnotation>)((ArrayList<EventAnnotation>)mcurrentAnnotations).clone();
			}
			if(null != mEventAudit){
				clone.mEventAudit = (List<EventUpdateAudit>)((ArrayList<EventUpdateAudit>)mEventAudit).clone();
			}
			clone.mViewable = mViewable;
			clone.mTransient = mTransient;
			clone.mNew = mNew;
			clone.mRowSCN = mRowSCN;
			if(null != mRepoDate){
				clone.mRepoDate = (Date)mRepoDate.clone();
			}
			clone.mEventOccurDate = mEventOccurDate;
			clone.mDisplayTZ = mDisplayTZ;
			
		}catch(Exception e){
			return null;
		}
		
		return clone;
	}	
}
