/*
 * Maps event-model message keys to English texts as a ListResourceBundle. ResourceBundle.getBundle
 * finds it by this class's full name, and for a requested locale it falls back to this base table
 * when no locale-specific bundle exists. getString looks a key up in the table below and returns
 * its text. Callers fill the placeholders by position, so each key's arguments must keep the order
 * its text uses. A key found neither here nor in a parent bundle makes getString throw
 * MissingResourceException.
 */
package oracle.sysman.core.model.events.evtmodel.rsc;

import java.util.ListResourceBundle;

/**
 * Messages of the event model: errors of the event, metadata, parser and event SDK classes, the
 * system annotations that event updates and event rules write, and the annotation type labels.
 * Each row is {key, text}; {0}, {1}... are the message's parameters in order.
 */
public class EventSysMsg extends ListResourceBundle
{
	/**
	 * Returns the static table itself, not a copy. ListResourceBundle reads it into its own lookup
	 * map the first time a bundle instance is asked for a key, so changes made to the array
	 * afterwards are not seen by that instance.
	 */
	public Object[][] getContents()
	{
		// Each row must be exactly {String key, String text}. The lookup map takes element 0 as
		// the key and element 1 as the value, and a null in either throws NullPointerException
		// when that map is built. getString casts the value to String, so a non-String value would
		// fail there.
		return contents;
	}

	/**
	 * Keys must be unique: rows are put into one map in order, so a repeated key keeps only its
	 * last text. Most update annotations take the new value and then the user; for example,
	 * PRIORITY_UPDATE with High and ADMIN1 reads "Priority changed to High by ADMIN1".
	 * CUSTOM_ATTRIBUTE_UPDATE takes three arguments (attribute, value, user) and
	 * RULE_CUSTOM_ATTRIBUTE_UPDATE takes four. Rule actions without a value, such as
	 * RULE_SUPPRESS_UPDATE, start with the user. The NLS_ID_ rows are found by prefix plus type:
	 * NLS_ID_ plus COMMENT gives Comment.
	 */
	static final Object[][]	contents	=
	{
		/* Arguments and connections */
		{ "PARAMETER_NULL_EMPTY_ERROR", "One or more parameters to the method are either null or empty." },
		{ "CONNECTION_ERROR", "Connection is null." },
		{ "INVALID_INPUT_PARAM_INSTANCE", "Invalid input parameter instance." },
		{ "UNKNOWN_PRIV_NAME", "Unknown privilege name." },

		/* Events */
		{ "EVEM_ANNOT_MSG_SIZE_ERROR", "Message cannot be greater than {0} characters." },
		{ "INVALID_TYPE_SPECIFIC_ATTRIB_ERROR", "Invalid event-type specific attribute name: {0}" },
		{ "MISSING_TARGET_GUID_ERROR", "Failed to instantiate event, Target GUID is required." },
		{ "MISSING_SOURCE_OBJ_ID_ERROR", "Failed to instantiate event, SourceObject ID is required." },
		{ "MISSING_IDENTIFIER_VALUE_ERROR", "Missing identifier attribute value." },
		{ "EVEM_UNSUPPORTED_EVENT_TYPE", "Unsupported event type for publish. Event type should be generic_userdef." },
		{ "USER_DEF_EVENT_GET_FAILED", "Failed to get detailed user defined event for publish." },
		{ "GET_PRIORITY_FAIL", "Failed to get event priority." },
		{ "GET_SEVERITY_FAIL", "Failed to get event severity." },
		{ "GET_IMPACT_FAIL", "Failed to get event impact." },
		{ "GET_URGENCY_FAIL", "Failed to get event urgency." },
		{ "INVALID_RES_STATE_NAME", "Invalid resolution state name." },
		{ "INVALID_CUST_ATTRIB_NAME", "Invalid custom attribute name." },
		{ "CANNOT_SET_CLOSED_RES_STATE", "CLOSED resolution state cannot be set directly." },
		{ "SET_ACTION_MSG_VALUE_FAIL", "Cannot set action message while severity is not set." },
		{ "CONTEXT_INIT_FAILED", "Failed to construct context value." },
		{ "CONTEXT_DATATYPE_NOT_NUMERIC", "Unable to get numeric value, datatype is String." },
		{ "CONTEXT_NUMERIC_DATA_FAILED", "Failed to get numeric value." },
		{ "NO_MESSAGE_FOR_EVENT", "No message is provided" },

		/* Event manager */
		{ "BULK_UPDATE_VIEWS_FAILED", "Failed in bulk update of views." },
		{ "PRIV_CHECK_FAILED", "Insufficient privilege to perform the update operation." },
		{ "EVENT_STALE_ERROR", "Event in repository has changed." },
		{ "EVENT_BULK_OWNER_UPDATE_FAILED", "Failed to update owner in one or more events." },
		{ "EVENT_BULK_RES_STATE_UPDATE_FAILED", "Failed to update resolution state in one or more events." },
		{ "EVENT_BULK_ACK_UPDATE_FAILED", "Failed to update acknowledgement in one or more events." },
		{ "EVENT_BULK_PRIORITY_UPDATE_FAILED", "Failed to update priority in one or more events." },
		{ "EVENT_BULK_ESCALATION_UPDATE_FAILED", "Failed to update escalation level in one or more events." },
		{ "EVENT_BULK_SUPPRESSION_UPDATE_FAILED", "Failed to update suppression in one or more events." },
		{ "EVENT_BULK_CUSTOM_ATTRIB_UPDATE_FAILED", "Failed to update custom attribute in one or more events." },
		{ "EVENT_SET_CUSTOM_ATTRIB_FAILED", "Failed to set custom attribute." },
		{ "EVENT_BULK_SEV_CLEAR_UPDATE_FAILED", "Failed to clear one or more stateless events." },
		{ "EVENT_BULK_IMPACT_UPDATE_FAILED", "Failed to update impact in one or more events." },
		{ "EVENT_BULK_URGENCY_UPDATE_FAILED", "Failed to update urgency in one or more events." },
		{ "EVENT_BULK_ITIL_TYPE_UPDATE_FAILED", "Failed to update ITIL type in one or more events." },
		{ "INVALID_INSTANCE_COMPARE", "Instance IDs for comparison do not match." },

		/* Names and values checked before they are stored */
		{ "VIEW_NAME_SYNTAX_ERR", "Specified view name is not valid. Max length can be 64 characters and only letters (a-z), numbers (0-9), comma (,), space ( ), colon (:), hyphen (-) and apostrophe (') are allowed." },
		{ "RES_STATE_NAME_SYNTAX_ERR", "Specified resolution state name is not valid. Max length can be 256 characters and only letters (a-z), numbers (0-9), comma (,), space ( ), colon (:), hyphen (-) and apostrophe (') are allowed." },
		{ "CUST_ATTR_NAME_SYNTAX_ERR", "Specified custom attribute name is not valid. Max length can be 64 characters and only letters (a-z), numbers (0-9), comma (,), space ( ), colon (:), hyphen (-) and apostrophe (') are allowed." },
		{ "CUST_ATTR_VALUE_SYNTAX_ERR", "Specified custom attribute value is not valid. Max length can be 256 characters and only letters (a-z), numbers (0-9), comma (,), space ( ), colon (:), hyphen (-) and apostrophe (') are allowed." },
		{ "UDE_NAME_SYNTAX_ERR", "Specified name value is not valid. Max length can be 512 characters and only letters (a-z), numbers (0-9), comma (,), space ( ), colon (:), hyphen (-), slash (/ and \\) and apostrophe (') are allowed." },
		{ "UDE_OBJ_SYNTAX_ERR", "Specified object value is not valid. Max length can be 512 characters and only letters (a-z), numbers (0-9), comma (,), space ( ), colon (:), hyphen (-), slash (/ and \\) and apostrophe (') are allowed." },
		{ "UDE_MSG_SYNTAX_ERR", "Specified message value is not valid. Max length can be 4000 characters and only letters (a-z), numbers (0-9), comma (,), space ( ), colon (:), hyphen (-), slash (/ and \\) and apostrophe (') are allowed." },

		/* Event metadata */
		{ "METADATA_MGR_NOT_INIT_ERROR", "Event metadata manager not initialized." },
		{ "EVENT_TYPES_FILE_READ_FAIL", "Event type file cannot be read or does not exist." },
		{ "UNSUPPORTED_EVENT_TYPE_REG", "Registering an event type that uses a separate store is not supported." },
		{ "EVENT_TYPE_FILE_NOT_FOUND_ERROR", "Event type file not found." },
		{ "EVENT_TYPE_FILE_PARSE_ERROR", "Failed to parse event type XML file." },
		{ "EVENT_TYPE_FILE_IO_ERROR", "Failed to read event type XML file." },
		{ "INVALID_EVENT_TYPE_NAME", "Invalid event type name." },
		{ "INVALID_SEVERITY_NAME", "Invalid severity name." },
		{ "INVALID_PRIORITY_NAME", "Invalid priority name." },
		{ "INVALID_IMPACT_NAME", "Invalid impact name - {0}" },
		{ "INVALID_URGENCY_NAME", "Invalid urgency name - {0}" },
		{ "INVALID_ATTRIB_DATATYPE_NAME", "Invalid attribute datatype name." },
		{ "INVALID_SEVERITY_VALUE", "Severity value obtained from repository is not numeric." },
		{ "INVALID_PRIORITY_VALUE", "Priority value obtained from repository is not numeric." },
		{ "INVALID_URGENCY_VALUE", "Urgency value {0} obtained from repository is not numeric." },
		{ "INVALID_IMPACT_VALUE", "Impact value ({0}) obtained from repository is not numeric." },
		{ "GET_SEVERITIES_FAIL", "Failed to get severities from repository." },
		{ "GET_PRIORITIES_FAIL", "Failed to get priorities from repository." },
		{ "GET_URGENCIES_FAIL", "Failed to get urgencies from repository." },
		{ "GET_IMPACTS_FAIL", "Failed to get impacts from repository." },
		{ "GET_CUSTOM_ATTRIBS_FAIL", "Failed to get custom attributes from repository." },
		{ "GET_RESOLUTION_STATES_FAIL", "Failed to get resolution states from repository." },
		{ "GET_SYSTEM_ATTRIBS_FAIL", "Failed to get system attributes from repository." },
		{ "GET_OPERATORS_FAIL", "Failed to get operators from repository." },
		{ "GET_EVENT_TYPES_FAIL", "Failed to get event types from repository." },
		{ "INVALID_DISPLAY_FORMAT_ERROR", "Invalid display format specified in the event type definition." },

		/* Event type definitions */
		{ "EVENT_TYPE_XSD_LOCATE_FAIL", "Unable to find the EventType.xsd in the classpath." },
		{ "EVENT_TYPE_XSD_LOAD_FAIL", "Failed to load event type schema file." },
		{ "EVENT_TYPE_XML_PARSE_ERROR", "Error occurred while parsing event type definition XML file." },
		{ "MAX_EVENT_TYPE_NAME_ERROR", "Event type name cannot be more than 16 characters." },
		{ "TRANSIENT_VIEWABLE_BOTH_TRUE_ERROR", "Event type cannot have both transient and viewable as true." },
		{ "IDENTIFIER_MISSING_ERROR", "Event type does not specify identifiers." },
		{ "SQL_SOURCE_NOT_SPECIFIED_ERROR", "Event type has referenced attributes, but SQL source not specified." },
		{ "COMMON_TABLE_MAX_ATTRIBS_ERROR", "Event type specifies common event storage table, and cannot define more than 20 attributes." },
		{ "INVALID_TARGETAWARE_SOURCEOBJTYPE_COMBINATION", "The TargetAware and SourceObjectType values specified in the event type are not a valid combination." },
		{ "MISSING_ATTRIBS_DISPLAY_FORMAT", "Missing attributes in DisplayFormat element." },
		{ "INVALID_ATTRIB_IN_SIGNATURE_DISPLAY_FORMAT", "The attribute name specified in DisplayFormat element for Signature is not a valid attribute name." },
		{ "INVALID_ATTRIB_IN_TITLE_DISPLAY_FORMAT", "The attribute name specified in DisplayFormat element for Title is not a valid attribute name." },
		{ "MAX_TABLE_NAME_LEN_ERROR", "Table/View name length exceeds maximum (30) characters." },
		{ "MAX_COL_NAME_LEN_ERROR", "Column name length exceeds maximum (30) characters." },

		/* System annotations of event updates: the new value, then the user */
		{ "OWNER_UPDATE", "Assigned to {0} by {1}" },
		{ "RESOLUTION_STATE_UPDATE", "Status changed to {0} by {1}" },
		{ "PRIORITY_UPDATE", "Priority changed to {0} by {1}" },
		{ "IMPACT_UPDATE", "Impact changed to {0} by {1}" },
		{ "URGENCY_UPDATE", "Urgency changed to {0} by {1}" },
		{ "SEVERITY_UPDATE", "Severity changed to {0} by {1}" },
		{ "CUSTOM_ATTRIBUTE_UPDATE", "{0} changed to {1} by {2}" },
		{ "ORCL_SR_ID_SET", "Oracle SR ID set to {0} by {1}" },
		{ "ORCL_SR_ID_UNSET", "Oracle SR ID removed by {0}" },
		{ "ITIL_TYPE_INCIDENT_SET", "Event is marked as incident by {0}" },
		{ "ITIL_TYPE_EVENT_SET", "Incident flag is removed by {0}" },
		{ "ESCALATED_UPDATE", "Escalated by {0}" },
		{ "DEESCALATED_UPDATE", "Escalation removed by {0}" },
		{ "ACKNOWLEDGEMENT_UPDATE", "Acknowledged by {0}" },
		{ "SUPPRESS_UPDATE", "Suppressed by {0}" },
		{ "SUPPRESS_UPDATE_UNTIL_MANUAL_CLEARED", "Suppressed by {0} until manually cleared." },
		{ "SUPPRESS_UPDATE_UNTIL_DATE", "Suppressed by {0} until {1}" },
		{ "SUPPRESS_UPDATE_UNTIL_STATE_CHANGE", "Suppressed by {0} until severity changes." },
		{ "SUPPRESS_UPDATE_UNTIL_CLEAR", "Suppressed by {0} until clear severity is generated." },
		{ "SUPPRESS_UPDATE_UNTIL_RC_CLEAR", "Suppressed by {0} until root cause is cleared." },
		{ "UNSUPRESS_UPDATE", "Suppression removed by {0}" },

		/* Annotations of event rule actions: the new value (if any), the rule owner, the rule */
		{ "RULE_OWNER_UPDATE", "Owner is updated to new value {0} by user {1} through event rule {2}" },
		{ "RULE_PRIORITY_UPDATE", "Priority is updated to new value {0} by user {1} through event rule {2}" },
		{ "RULE_IMPACT_UPDATE", "Impact is updated to new value {0} by user {1} through event rule {2}" },
		{ "RULE_URGENCY_UPDATE", "Urgency is updated to new value {0} by user {1} through event rule {2}" },
		{ "RULE_RESOLUTION_STATE_UPDATE", "Resolution State is updated to new value {0} by user {1} through event rule {2}" },
		{ "RULE_CUSTOM_ATTRIBUTE_UPDATE", "{0} is updated to new value {1} by user {2} through event rule {3}" },
		{ "RULE_ITIL_TYPE_UPDATE", "Event is marked as Incident by user {0} through event rule {1}" },
		{ "RULE_SUPPRESS_UPDATE", "Event is suppressed by user {0} through event rule {1}" },
		{ "RULE_UNSUPRESS_UPDATE", "Event is un-suppressed by user {0} through event rule {1}" },
		{ "RULE_ESCALATED_UPDATE", "Event is escalated by user {0} through event rule {1}" },
		{ "RULE_DEESCALATED_UPDATE", "Event is de-escalated by user {0} through event rule {1}" },
		{ "RULE_SEVERITY_UPDATE", "Severity is updated to new value {0} by user {1} through event rule {2}" },
		{ "RULE_SEVERITY_CLEAR", "Closing stateless severity." },

		/* Annotation types (AnnotateType), as NLS_ID_<type> */
		{ "NLS_ID_EVENT_RULES", "Event Rules" },
		{ "NLS_ID_NOTIFICATION", "Notification" },
		{ "NLS_ID_CA", "Corrective Action" },
		{ "NLS_ID_SYSTEM", "System" },
		{ "NLS_ID_COMMENT", "Comment" },
		{ "NLS_ID_EXTERNAL", "External" },
		{ "NLS_ID_TICKET", "Ticket" },
	};
}
