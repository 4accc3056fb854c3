/*
 * Supplies English texts for rule engine message keys: exception messages, audit action names, and
 * a privilege name with its description. Callers look up a text by passing its key to a
 * ResourceBundle loaded under this class name. getContents hands the static key/value array to
 * ListResourceBundle, which builds its lookup table from it. Each inner pair is a key followed by
 * its text, and comment blocks inside the array only group the pairs.
 */
package oracle.sysman.core.model.events.rulefwk.store.rsc;

import java.util.ListResourceBundle;

/**
 * 
 *         This is property list of messages and exceptions.
 */
public class EventRuleMsg extends ListResourceBundle
{

	/**
	 * Returns the shared static array itself on each call. ListResourceBundle reads it once when
	 * it first builds its lookup, and a null key or value there would make that load fail with a
	 * NullPointerException.
	 */
	public Object[][] getContents()
	{
		return contents;
	}

	/**
	 * FULL_EVENT_RULE_NLSID and FULL_EVENT_RULE_DESCRIPTION_NLSID each occur twice.
	 * ListResourceBundle stores pairs in array order, so the later pair replaces the earlier one.
	 * As a result, lookups return "Create Event Rules" and the long ability text. Keys must match
	 * exactly what callers pass to getString, and a missing key raises MissingResourceException at
	 * lookup.
	 */
	static final Object[][]	contents	=
										{
	            				/**************************************************************
	            				 *
	            				 * Exceptions for Rule Engine
	            				 *
         /**************************************************************/
	    {
	        "INVALID_RULE_DATA_EXCEPTION",
	        "Invalid Rule Data Exception"
	    },
	    {
	        "DUPLICATE_RULE_EXCEPTION",
	        "Duplicate Rule Exception"
	    }, 
	    {
	        "INSUFFICIENT_RULE_PRIVILEGE_EXCEPTION",
	        "Insufficient Rule Privilege Exception"
	    },
	    {
	        "DUPLICATE_SUBSCRIPTION_EXCEPTION",
	        "Duplicate Subscription Exception"
	    }, 
	    {
	        "RULE_NOT_FOUND_EXCEPTION",
	        "Rule Not Found Exception"
	    },
	    {
	        "DB_OPERATION_FAILED_EXCEPTION",
	        "DB Operation Failed Exception"
	    }, 
	    {
	        "BULK_OPERATION_FAILED_EXCEPTION",
	        "Bulk Operation Failed Exception"
	    }, 
	    {
	        "EI_EXCEPTION",
	        "Exception In Export/Import"
	    }, 
	    {
	        "EI_PRIVILEGE_EXCEPTION",
	        "Only super user can Export/Import"
	    }, 
	    {
	        "EI_EXPORT_NORULE_EXCEPTION",
	        "No Rule to Export"
	    }, 
	    {
	        "EI_EXPORT_INVALID_DIR_EXCEPTION",
	        "Input directory is invalid."
	    }, 
	    {
	        "EI_EXPORT_EXCEPTION",
	        "Export Failed"
	    }, 
	    {
	        "EI_IMPORT_EXCEPTION",
	        "Import Failed"
	    }, 
	    {
	        "EI_IMPORT_NORULE_EXCEPTION",
	        "No Rule to Import"
	    }, 
	    {
	        "EI_IMPORT_VERSION_EXCEPTION",
	        "Source and Destination EM Verion Mismatch"
	    },
	    {
	        "UNKNOWN_EXCEPTION",
	        "Unknown Exception"
	    },
	    {
	        "DB_CONNECTION_EXCEPTION",
	        "DB Connection Exception"
	    },
	    {
	        "INTERNAL_ERROR",
	        "Internal Error In Rule Engine Processing"
	    },
	    /**************************************************************
	     *
	     * Audit Messages For Rule Engine
	     *
	/**************************************************************/
	    {
	        "AUDMSG_ADD_EVENT_RULE",
	        "Add Event Rule"
	    },
	    {
	        "AUDMSG_UPDATE_EVENT_RULE",
	        "Update Event Rule"
	    },
	    {
	        "AUDMSG_DELETE_EVENT_RULE",
	        "Delete Event Rule"
	    },
	    {
	        "AUDMSG_ADD_DEVICE_TO_EVENT_RULE",
	        "Add Device To Event Rule"
	    },
	    {
	        "AUDMSG_DELETE_DEVICE_FROM_EVENT_RULE",
	        "Delete Device From Event Rule"
	    },
	    {
	        "AUDMSG_CHANGE_OWNER",
	        "Change Event Rule Owner"
	    },
	    {
	        "AUDMSG_MARK_BROKEN",
	        "Mark Broken Event Rule"
	    },
	    {
	        "AUDMSG_CHANGE_SEQUENCE",
	        "Change Event Rule Sequence"
	    },
	    {
	        "AUDMSG_CHANGE_STATUS",
	        "Change Event Rule Status"
	    },
	    {
	        "AUDMSG_CHANGE_SUBS",
	        "Change Event Rule Subscription"
	    },
	    /**************************************************************
	     *
	     * Super Admin Privilege related credential
	     *
	/**************************************************************/
	    {
	        "FULL_EVENT_RULE_NLSID",
	        "Manage Event Rule"
	    },
	    {    "FULL_EVENT_RULE_NLSID",          "Create Event Rules"},
	    {    "FULL_EVENT_RULE_DESCRIPTION_NLSID",          "Create System Event Rules"},
	    {    "FULL_EVENT_RULE_DESCRIPTION_NLSID",          
		        "Ability to create Event Rules that are used as business rules. These rules encapsulate and enforce business "+
		        "and operational IT practices for events such as sending event notifications to appropriate administrators, "+
				"opening help desk tickets for events, assigning ownership to an event, and escalating an event. " +
				" Only Enterprise Manager Super Administrators and administrators with this privilege can create such rules."}
										};

}
