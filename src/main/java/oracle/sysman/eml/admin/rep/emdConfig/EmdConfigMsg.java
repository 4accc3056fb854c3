/*
 * Supplies the English user-interface text for the agent and target configuration pages as a fixed
 * table of string keys and message values. The standard ResourceBundle machinery calls getContents
 * and turns the returned pairs into its own lookup map, so callers fetch text by key through
 * ResourceBundle.getString or getObject rather than by touching the array. Keys are plain
 * identifiers, and values are either fixed labels or patterns with numbered {0} and {1} slots that
 * callers must fill. No state changes after class loading, and no call order is needed beyond
 * obtaining the bundle first.
 */
package oracle.sysman.eml.admin.rep.emdConfig;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means the base class does all lookup, key enumeration and
 * parent-bundle fallback, and this class only has to supply the pairs. ResourceBundle.getBundle
 * creates bundles of this kind through reflection, so the class has to stay public and keep an
 * accessible no-argument constructor. Here that is the implicit public default constructor, which
 * adding any constructor with parameters would remove. A lookup for a key found neither here nor
 * in any parent bundle ends in a MissingResourceException from the base class, not a null.
 */
public class EmdConfigMsg extends ListResourceBundle
{
    /**
     * The base class calls this method when it first needs a value and builds its key-to-value map
     * from the result. Each inner array is read as a String key at index 0 and a value at index 1.
     * A null key or value makes that build throw a NullPointerException, and a key that is not a
     * String fails the cast.
     */
    public Object[][] getContents()
    {
        // Hands back the shared static array itself rather than a fresh copy, so every bundle
        // instance of this class reads the same table.
        return contents;
    }

    /**
     * Each row pairs a lookup key with its text. Long messages are split into several literals
     * joined with "+". Because every piece is a constant, the compiler folds each message into a
     * single string, and no joining happens at run time. Slots such as {0} and {1} are left as
     * literal text here. For example, "Target {0} ({1}) has been added." only becomes a finished
     * sentence once a caller substitutes the target name and type. Embedded "\n" sequences are
     * real line breaks inside the message text. When the base class builds its map, a key that
     * appears more than once keeps the value from its last row. Several error and credential keys
     * occur twice with identical text, so their lookups give the same result whichever row is
     * kept. The extra trailing comma in the "OK" row is legal in a Java array initializer and
     * still yields a two-element row. Rows can be added or reordered freely, because lookup goes
     * by key, not by position.
     */
    final static Object[][] contents =
    {
        { "MAIN_HELP", "If you want to modify target properties, press the "
          + "Configure button. Depending on the target type, you may be able "
          + "to update credentials, or choose monitoring levels if monitoring "
          + "has been defined for that target type."
        },
        { "MAIN_HEAD", "Monitored Targets" },
        { "HOME_HEAD", "Agent: {0}" },
        { "MET_HELP" , "Oracle has provided the following default monitoring "
          + "levels.  Select the one best suited for your environment.  You "
          + "can later change the default metric alert thresholds from the "
          + "target's homepage.\nUse Oracle Recommended to monitor target "
          + "availability, comprehensive performance indicators, and overall "
          + "target health.\n Use Minimum to monitor target availability and "
          + "critical performance indicators."
        },
        { "MET_DEF" , "Oracle has automatically enabled monitoring for this "
          + "target's availability and performance, so no further monitoring "
          + "configuration is necessary.  You can edit the metric thresholds "
          + "from the target's homepage."
        },
        { "DIS_HELP", "The following targets were successfully discovered by "
          + "the Agent.  By clicking the OK button, all the iAS targets and "
          + "their member targets will be added to monitor automatically." 
        },
        { "DEL_MET", "By switching to the Minimum monitoring level, the "
          + "following metrics will no longer be monitored.  "
          + "Do you want to continue?" 
        },
        { "DEL_HOST", "There are other monitored targets exist on this host.  "
          + "Before removing this target, you must first remove other targets."
        },
        { "DEL_HOSTAGENT", "To delete this target, you must shut down the "
          + "management agent first."
        },
        { "DEL_TGT", "You have chosen to remove {0} ({1}). Do you want to "
          + "proceed?"
        },
        { "DEL_NOPRIV" ,  "You must have the FULL TARGET privilege to perform "
          + "this operation."
        },
        { "CONF_NOPRIV" , "You must have CONFIGURE TARGET privilege to "
          + "perform this operation."
        },
        { "DEL_TARGET_NOT_EXISTS", "The target you are trying to remove no "
          + "longer exists." 
        },
        { "EDIT_TARGET_NOT_EXISTS", "The target you are trying to modify no "
          + "longer exists."
        },
        { "CONF_GROUP", "To configure or delete a group target, click "
          + "Configuration at the top of the page and click the Groups in the "
          + "vertical navigation bar." 
        },
        { "CRT_NOPRIV" , "You must have CREATE TARGET system privilege to "
          + "perform this opertaion."
        },
        { "EDT_HEADER"  ,     "Monitoring Configuration"},
        { "GEN_HEADER"  ,     "Enter a name that will uniquely identify this "
          + "target in the Enterprise Manager.  Target names cannot be "
          + "duplicated within the same target type."
        },
        {"NO_EDITABLE_PROP_TEXT" , 
         "There are no editable configuration properties for this target."
        },
        {"DIS_HEAD"  ,        "Find Targets: Results"},
        {"UNCONFIG_TGT" ,     "Unconfigured Targets"},
        {"PROP_DES" ,         "Properties"},
        {"NAME", "Name"},
        {"TGTTYPE",           "Type"},
        {"MNTRLVL",           "Monitoring Level"},
        {"MET_DESC",          "Monitoring"},
        {"UNCONF" , "Unconfigured"},
        {"REM_HEAD" , "Remove {0} ({1})" },
        {"ADD_HEAD" , "Add {0}" },
        {"EDIT", "Configure"},
        {"ADD" , "Add"},
        {"METLVL" , "Recommended"},
        {"MISPRO_HEAD" , "Target properties"},
        {"MISPRO",  
         "Missing the following required target property values : {0}" },
        {"SUC"   , "Success" },
        {"DBSUCMSG", "The connection test was successful." },
        {"FAILED" , "Failed" },
        {"AGENTS" , "Agents" },
        {"TGTNAME",  "Target Name" },
        {"TGT_ERR_INL", "Target name is empty" },
        {"TARGET_DUP_NAME_ERR_INLINE", "{0} name {1} already exists" },
        {"TGT_ERR_ACT", "Target name is empty"},
        {"DB_RESP_HEAD",        "Response Measurement"},
        {"DB_RESP_HELP",        "You can specify a PL/SQL black that will be " 
          + "executed to determine the 'Respresentative Command Response' "
          + "value for this target."
        },
        {"DB_RESP_PROM",        "PL/SQL Block:"},
        {"AGENT" , "Agent" },
        {"MANAGEMENT_AGENT", "Management Agent" },
        {"MSG" , "Message" },
        {"LST_CONF_TIME" , "Last Configuration Change"},
        {"TOT_CONF_TGTS" , "Targets Configured"},
        {"TOT_UNCONF_TGTS" , "Targets Not Configured"},
        {"UNCONF_HELPER" , "These are the targets that are not monitored by "
         + "the agent due to configuration error. To modify a target, select "
         + "the target below."
        },
        {"UNAVAIL" , "Unavailable"},
        {"SELHOST" , "In order to add targets to be monitored by Enterprise "
          + "Manager, you must first specify the host on which those targets "
          + "reside."
        },
        {"NO_EMD_ERR" , "Unable to find the host name entered."},        
        {"MANY_EMD_ERR" , "There are more than one agent running on this host."                 + "  You must select one on which you would like to add the target."},        
        {"SEL_HOST_HEADER" , "Add {0} Target: Specify Host"},        
        {"MODIFY_OK" , "Configuration changes have been saved."},
        { "ADD_OK" , 
          "Target {0} ({1}) has been added."
        },
        { "DELETE_TARGET_SUCCEED" , 
          "Target {0} ({1}) has been deleted."
        },        
        {"DEL_TGT_AGT_DN" , "The Agent that is monitoring this target is not "
          + "available currently.\n"
          + "If you know that the Agent has not been permanently removed from "
          + "service, cancel this operation, start the Agent and try removing "
          + "the target again.\n"
        },        
        {"HOST_FIELD_INSTRUCTION" , 
         "Type the host name or click the icon to select the host."
        },                
        {"CASE_SENSITIVE_TIP" , "Field is case sensitive."},        
        {"OVERVIEW_HEADER" ,  "Overview"},
        {"ADD_TARGET_REASON" ,  "This process allows you to add databases, "
          + "listeners, and Automated Storage Managers (ASM) as monitored "
          + "targets.  A monitored target is an entity that you want to "
          + "monitor and administer using Enterprise Manager.  Enterprise "
          + "Manager will search for targets of these types on the host that "
          + "you specify."
        },
        {"ADD_TARGET_REQUIREMENT" ,  
	 "Targets may be discovered by an Oracle Agent on the host machine, " +
	 "or else they can be identified manually."
	},
        {"UPLOAD_HDR" , "Metric Data Upload"},
        {"UPLOAD_FILE_PEND" , "Data Pending Upload (MB)"},
        {"UPLOAD_DIR" , "Upload Directory"},
	{"UPLOAD_ATTEMPTED" , "Last Upload Attempted"},
        {"UPLOAD_LAST_SUC" , "Last Successful Upload"},
        {"UPLOAD_BUTTON" , "Upload Metric Data"},
        {"UPLOAD_HELP" , "Immediate upload to OMS"},
        {"UPLOAD_SUC_MSG" , "Agent operation completed successfully. "
                          + "{0} of data was uploaded."},
	{"UPLOAD_SUC_MSG1" , "Agent operation completed successfully. "
                           + "No data was available for upload." },
        {"UPLOAD_ERR_LINK" , "Failed at {0}" },
        {"RSC_UTL" , "Resource Utilization"},  
        {"NO_TGT_ERR" , "Target selected to delete does not exist." },
        {"AGT_DOWN_ERR" , "Communication between the Oracle Management " + 
          "Service host to the Agent host is unavailable. Any functions or " +
          "displayed information requiring this communication link will be " +
          "unavailable. For example: deleting/configuring/adding targets, " +
          "uploading metric data, or displaying Agent home page information " +
          "such as Agent to Management Service Response Time (ms)." },
	{"SFTWRMGMT","Software Management"},
        {"PATCH","Patch"},
        { "NO_DELETE"    , "Delete operation is not allowed for this target "
          + "type."
        },
        { "NO_MODIFY"    , "Edit operation is not allowed for this target "
          + "type." 
        },
        { "READONLY_PROP_TIP"    , "This property value cannot be changed "
          + "after target is added to the Enterprise Manager."
        },
        { "INVLAID_OMS_URL"    , "Management service URL specified is invalid."
        },
        { "TARGET_LIST_LINK"    , "Click here for the list of targets running "
          + "on this host."
        },
        { "TARGET_LIST_CONTINUE_MESSAGE" , "Click continue for the list of "
          + "targets running on this target."
        },
        { "ADD_HOST_DESC" , "You cannot add a host target from Enterprise "
          + "Manager Grid Control."
        },
        { "ADD_HOST_DESC1" , "To add a host target, install the Oracle "
          + "Management Agent on the host computer you want to manage. When "
          + "the Management Agent begins communicating with the Oracle "
          + "Management Service, the Management Agent target and the Host "
          + "target will appear in the list of targets."
        },
        { "ADD_HOST_DESC2" , "For more information, see" },
        { "ADD_HOST_LINK" , "Adding Host Targets"},
        { "DEL_HOST_AGENT_ERR_MSG" , "There are other monitored targets on "
          + "this {0}. Before removing this {0},  you must first remove all "
          + "the other targets."
        },
        { "NO_PRIV_ERR_MSG" , "You must have {0} privilege to perform this "
          + "operation."
        },
        { "MONITOR_PROPS"   ,  "Monitoring Properties" },
        { "GENERAL_PROPS"   ,  "General Properties" },
        { "SNMP_WARNING1",   "Hostname or IP Address specified is incorrect"},         
        { "SNMP_WARNING2",   "SNMP may not be correctly configured on the " + 
          "Network Appliance Filer."},        
        { "SNMP_WARNING3",   "The average response time to the Network " +
          "Appliance Filer is higher than the recommended 3 milliseconds. " +
          "Choose an agent that is closer to the Network Appliance Filer " +
          "target. If a closer agent is not available for monitoring, " + 
	  "increase the SNMP Timeout parameter appropriately."},        
        { "CLICK_OK_MESSAGE",   "Click OK button to add the Network Appliance" +
          " Filer target anyway."},
        { "CONN_FAILED_MESSAGE_HEADER",  "Failed to contact the target to be " +
          "added. It could have happened due to one of the following " +
	  "reasons. Update the properties accordingly, try Test Connection " + 
	  "for testing the properties before saving."},
        { "CONN_FAILED_GENERIC_HEADER",  "Failed to contact the target to be " +
          "added. Following errors were received while testing the connection "+
	  "to the target. Update the properties accordingly, try Test " +
	  "Connection for testing the properties before saving."},
        { "CONN_FAILED_TIMEOUT_HEADER", "Average response time to Network " +
          "Appliance Filer is too high.Update the properties accordingly, " +
	  "try Test Connection for testing the properties before saving."},
	{ "CONN_SUCCESS", " Test Successful."},
        { "CLUSTER_DB_DISCOVERY_TIP",  "If the host you specify is a member of a " +
          "cluster target, the process will allow you to add cluster database " + 
	  "targets on the cluster. "},
        { "CLICK_FOR_HOST"  ,  "Click to find a host." },
	{ "CONFIG_PROP_PAGE_TITLE", "Agent Properties"},
	{ "CONFIG_PROP_PAGE_HEADER", "Agent Properties"},
	{ "CONFIG_PROP_TABLE_HEADER", "Configuration Properties"},
	{ "CONFIG_PROP_DESC", "You can view and modify the Agent's " +
	  "configuration properties here."},
	{ "PROPERTY_NAME", "Name" },
	{ "PROPERTY_VALUE", "Value" },
        { "FILE_NAME", "File Name"},
        { "DESCRIPTION", "Description"},
	{"APPLY", "Apply"},
	{"REVERT", "Revert"},
	{"GO", "Go"},
	{"SEARCH", "Search"},
	{"CANCEL", "Cancel"},
	{"CONTINUE", "Continue"},
	{"OK", "OK", },
	{"CONFIRM", "Confirm"},
	{"EMPTY_TABLE_TXT", "No data found"},
	{"PROCEED_TXT", "Do you want to proceed?"},
	{"CATEGORIES_ID", "Categories"},
	{ "EMD_CONFIRM_MSG", "Changes you have made will be saved and take "+
	  "effect immediately."},
	{ "ALL", "All"},
	{ "EDITABLE", "Editable"},
	{ "READ_ONLY", "Read Only"},
	{ "ALL_PROPS", "All Properties"},
	{ "BASIC_PROPS", "Basic Properties"},
	{ "ADVANCED_PROPS", "Advanced Properties"},
	{ "PROCEED_POPUP_TITLE", "Confirmation"},
	{ "ERROR_INVALID_PROP_NAME", "Invalid Property Name - {0}"},
	{ "ERROR_NON_MODIFIABLE", "Non Modifiable Property - {0}"},
	{ "ERROR_NON_VIEWABLE", "Non Viewable Property - {0}"},
	{ "ERROR_INVALID_VALUE", "Invalid value for the property - {0}"},
	{ "NO_PROPS_MODIFIED", "No properties have been modified"},
	{ "PROPS_SAVED_SUCCESSFULLY", "properties have been saved successfully"},
        { "STOP", "Stop"},
        { "START", "Start"},
        { "RESTART", "Restart"},
        { "UNSECURE", "Unsecure"},
        { "SECURE", "Secure"},
        { "RESECURE", "Resecure"},
        { "RELOAD", "Reload"},
        { "ADMINISTRATION", "Administration" },
        { "CONFIGURATION", "Configuration" },
        { "SHUT_DOWN", "Shut Down" },
        { "START_UP", "Start Up" },
        { "SHUT_DOWN_ELLIPSE", "Shut Down..." },
        { "START_UP_ELLIPSE", "Start Up..." },
        { "RESTART_ELLIPSE", "Restart..." },
        { "UNSECURE_ELLIPSE", "Unsecure..." },
        { "SECURE_ELLIPSE", "Secure..." },
        { "RESECURE_ELLIPSE", "Resecure..." },
        { "START_CRED_TXT", "The host credentials must be provided to start "+
	  "the agent"},
        { "STOP_CRED_TXT", "The host credentials must be provided to stop "+
          "the agent"},
        { "RESTART_CRED_TXT", "The host credentials must be provided to "+
          "restart the agent"},
        { "RELOAD_CRED_TXT", "Are you sure that you want to reload the agent?"},
        { "UNSECURE_CRED_TXT", "The host credentials must be provided to "+
          "unsecure the agent"},
        { "SECURE_CRED_TXT", "The host credentials must be provided to secure "+
          "the agent"},
        { "RESECURE_CRED_TXT", "The host credentials must be provided to "+
          "resecure the agent"},
        { "NO_ACTION_FOUND", "No action was found"},
        { "REGISTRATION_PWD", "Registration Password"},
        { "CONFIRMATION", "Confirmation"},
        { "CLOSE", "Close"},
        { "AGENT_START_FAILED", "Starting agent failed."},
        { "AGENT_STOP_FAILED", "Stopping agent failed."},
        { "AGENT_RESTART_FAILED", "Restarting agent failed."},
        { "AGENT_RELOAD_FAILED", "Reloading agent failed."},
        { "AGENT_UNSECURE_FAILED", "Unsecuring agent failed."},
        { "AGENT_SECURE_FAILED", "Securing agent failed."},
        { "AGENT_RESECURE_FAILED", "Resecuring agent failed."},
        { "AGENT_START_SUCCESS", "The Agent \"{0}\" has been started "+
	  "successfully."},
        { "AGENT_STOP_SUCCESS", "The Agent \"{0}\" has been stopped "+
          "successfully."},
        { "AGENT_RESTART_SUCCESS", "The Agent \"{0}\" has been restarted "+
          "successfully."},
        { "AGENT_RELOAD_SUCCESS", "The Agent \"{0}\" has been reloaded "+
          "successfully."},
        { "AGENT_UNSECURE_SUCCESS", "The Agent \"{0}\" has been unsecured "+
          "successfully."},
        { "AGENT_SECURE_SUCCESS", "The Agent \"{0}\" has been secured "+
          "successfully."},
        { "AGENT_RESECURE_SUCCESS", "The Agent \"{0}\" has been resecured "+
          "successfully."},  
        { "TRACE_INFORMATION", "Trace Information" },
        { "TRACE_INFO_NOT_FOUND", "Trace Information not found" },
        { "PROPERTIES", "Properties" },
        { "EXPAND_ALL", "Expand All" },
        { "COLLAPSE_ALL", "Collapse All"},
        { "SHOW", "Show"},
        { "SHOW_ONLY_EDITABLE", "Show Only Editable" },
        { "ERR_GETTING_AGENT_INFO", "Error in getting agent information."},
        { "ERR_GETTING_AGENT_PROPS", "Error in getting agent properties."},
        { "ERR_IN_SAVING_PROPS", "Error in saving the properties"},
        { "INT_VALUE_REQUIRED", "Provide the value as whole number. For example, 68"},
        { "DECIMAL_VALUE_REQUIRED", "Provide the value in numbers with decimal point. For example, 68.56"},
        { "PRIV_HOST_CRED_NOT_FOUND", "Privileged host credentials not found"},
        { "NORMAL_HOST_CRED_NOT_FOUND", "Normal host credentials not found"},
        { "AGENT_NAME_NOT_FOUND", "Agent name not found"},
        { "ERR_GETTING_CONN", "Error in getting connection"},
        { "ERR_GETTING_CREDS", "Error occurred in getting credentials"},
        { "AGENT_HOME_NOT_FOUND", "Agent home is not found"},
        { "CONN_TO_AGENT_FAILED", "Connection to the agent failed"},
        { "TIMEOUT_ERR", "Timeout error occurred"},
        { "AGENT_UP_RUNNING", "Agent is up and running"},
        { "AGENT_COMPS_NOT_READY", "Agents components are not ready"},
        { "IO_ERR", "IO Error occurred"},
        { "INTERNAL_SERV_ERR", "Internal Server Error occurred"},
        { "OPERATION_ABORTED_BY_AGENT", "Operation aborted by the agent"},
        { "UNKOWN_ERR", "Unknown error occurred"},
        { "ERR_REVERSE_PING", "Error occurred while pinging the agent back."},
        { "WAIT_FOR_STATUS", "It will take few minutes to show the real "+
	  "status in the page."},
        { "PING_FAILED_WAIT_FOR_STATUS", "Reverse pinging agent failed, "+
          "please wait for sometime to see the real status in the UI."},
        { "USER_NAME_REQ_MSG", "User Name cannot be empty. "},
        { "PWD_REQ_MSG", "Password cannot be empty."},
        { "REGIS_PWD_REQ_MSG", "Registration Password cannot be empty."},
        { "PROCESSING_TITLE_START", "Processing: Start Up"},
        { "PROCESSING_TITLE_STOP", "Processing: Shut Down"},
        { "PROCESSING_TITLE_RESTART", "Processing: Restart"},
        { "PROCESSING_TITLE_UNSECURE", "Processing: Unsecure"},
        { "PROCESSING_TITLE_SECURE", "Processing: Secure"},
        { "PROCESSING_TITLE_RESECURE", "Processing: Resecure"},
        { "START_PROCESSING_TXT", "The Start Up operation is in progress for "+
	  "the following component: {0}"},
        { "STOP_PROCESSING_TXT", "The Shut Down operation is in progress for "+
          "the following component: {0}"},
        { "RESTART_PROCESSING_TXT", "The Restart operation is in progress for "+
          "the following component: {0}"},
        { "UNSECURE_PROCESSING_TXT", "The Unsecure operation is in progress "+
	  "for the following component: {0}"},
        { "SECURE_PROCESSING_TXT", "The Secure operation is in progress for "+
          "the following component: {0}"},
        { "RESECURE_PROCESSING_TXT", "The Resecure operation is in progress "+
          "for the following component: {0}"},
        { "PROCESSING_TIP_TXT", "This operation can not be cancelled. It will continue even if the browser window is closed."},
        { "AUTHENTICATION_FAILUER", "Authentication failed."},
        {"RELOAD_ERROR_OCCURRED", "An error occurred when reloading the Agent "+
        "\"{0}\"."},
        {"RETRY", "Retry"},
        {"HELP", "Help"},
        {"WANT_TO_RETRY", "Do you want to retry?"},
        {"TIP", "TIP"},
        {"REMOTE_HOSTS", "Remote Hosts"},
        {"REMOTE_READY", "Remote Capable"},
        {"DECIMAL_VALUE_REQUIRED", "Provide the value in numbers with decimal point. For example, 68.56"},
        {"PRIV_HOST_CRED_NOT_FOUND", "Privileged host credentials not found"},
        {"NORMAL_HOST_CRED_NOT_FOUND", "Normal host credentials not found"},
        {"AGENT_NAME_NOT_FOUND", "Agent name not found"},
        {"ERR_GETTING_CONN", "Error in getting connection"},
        {"ERR_GETTING_CREDS", "Error occurred in getting credentials"},
        {"AGENT_HOME_NOT_FOUND", "Agent home is not found"},
        {"CONN_TO_AGENT_FAILED", "Connection to the agent failed"},
        {"TIMEOUT_ERR", "Timeout error occurred"},
        {"AGENT_UP_RUNNING", "Agent is up and running"},
        {"AGENT_COMPS_NOT_READY", "Agents components are not ready"},
        {"IO_ERR", "IO Error occurred"},
        {"INTERNAL_SERV_ERR", "Internal Server Error occurred"},
        {"OPERATION_ABORTED_BY_AGENT", "Operation aborted by the agent"},
        {"UNKOWN_ERR", "Unknown error occurred"},
        {"NO_AGENT_ERROR", "No Agent found with the name {0}."},
        {"METRIC_COL_ERROR", "Error in collecting the metric data. {0}"},
        {"UNKNOWN_ERROR", "Unknown error. {0}"},
        {"RELOAD_DEFAULT_ERR_MSG", "Failed to get the agent information. Please refresh the main page and retry this operation."},
        {"CREDENTIAL_TYPE", "Type"},
        {"METRIC_UPLOAD_SUC_MSG2", "Agent operation completed successfully."},
        {"METRIC_UPLOAD_OPERATION_ERROR", "Agent uploading data operation failed."},
        {"METRIC_UPLOAD_COMM_ERROR", "Communication failure occurred in uploading data."},
         {"TOTAL_PROPERTIES", "Total Properties :"},
	{"EMD_CONNECTION_FAIL","Connecting to the agent failed. Agent may be down."},        
	{"EMD_REFRESH_FAIL","Error in Refreshing the properties."},        
	{"EMD_SSH_CONNECTION_FAIL","Connecting to SSH failed."},    
        {"ERROR_TARGET_DELETE", "Error removing target"},
        {"EMD_ADMIN_SET_PROP_PRIV","You don't have sufficient privilege to perform this action."},
        {"EMD_ADMIN_SET_PROP_SUCCESS","Agent Property {0} has been successfully updated to the value {1}."},
        {"EMD_ADMIN_SET_PROP_NULL","Invalid Input - Agent property name and value cannot be null."},
        {"PROGRESSING_DEL_HDR","Target Deletion"},
        {"DEL_IN_PROGRESS_PM","Deletion in progress"},
        {"DEL_IN_PROGRESS_SM","Please wait while target {0}({1}) is removed."},
        {"DELETING","Deleting"},
        {"ERROR_IN_DEL","Error encountered. Check log files for details."},
      	{"EMD_UPLOAD_OP_HEADER","Agent Upload"},
      	{"EMD_UPLOAD_OP_MSG","Agent Upload operation is in progress."},
        {"EMD_LIST_TIP","Last Successful Load is the last time agent data was stored into the repository by the loader service of the OMS." },
	{"CONFIG_HELP","Configure selected target"},
	{"REMOVE_HELP","Remove selected target"},
        {"DUP_EMREP_TGT_ERR_MSG","A target ({0}) is already existing for OMS and Repository. Adding more than one target is not allowed for OMS and Repository."}	
    };
}
