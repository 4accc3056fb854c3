/*
 * Supplies the English display text for the administration pages as a static table of key/value
 * string pairs, handed to the standard ListResourceBundle machinery. Callers look strings up by
 * key through ResourceBundle, typically via ResourceBundle.getBundle with this class's fully
 * qualified name, and getString or getObject. ListResourceBundle calls getContents the first time
 * a key is looked up and copies every pair into a hash map that later lookups read. Keys the table
 * does not hold are passed on to any parent bundle, and ResourceBundle throws
 * MissingResourceException if no bundle in the chain has them. Many values hold {0} or {1}
 * placeholders, which callers fill in with java.text.MessageFormat.
 */
package oracle.sysman.eml.admin.rep;

import java.util.ListResourceBundle;

/**
 * Is a ListResourceBundle whose only data is the contents array, so all lookup, caching and parent
 * fallback comes from the JDK base class. ResourceBundle.getBundle creates bundle classes by
 * reflection, which needs this class to stay public and keep a public no-argument constructor.
 * With a base name and no locale suffix, the class is the root bundle for its family, so lookups
 * for any locale end up here when a more specific bundle lacks a key.
 */
public class AdminResourceBundle extends ListResourceBundle 
{
	/**
	 * Each row is a two-element array: a String key, then the text shown for it.
	 * ListResourceBundle casts the first element to String, so a non-String key throws
	 * ClassCastException, and a null key or value throws NullPointerException when the map is
	 * built. Rows are added to that map in order with put, so when a key appears twice the later
	 * row wins. For example "SYS_PRIV_1" resolves to "View any Target", not "System Privilege",
	 * and "JOB_PRIV_1" resolves to "View Access". With MessageFormat, a doubled apostrophe such as
	 * "doesn''t" prints as one apostrophe.
	 */
	static final Object[][] contents = {

	{ "CONFIRMATION", "Confirmation" },
    { "WARNING", "Warning" },

	{ "TARGET_ALREADY_EXISTS",
	"Target with the name {0} already exists." },

	{ "TARGET_DOES_NOT_EXIST",
	"Target {0} does not exist." },

	{ "ADD_ROLE_CONFIRMATION_HEADER",
	"Create Target Group" },

	{ "UPDATE_ROLE_CONFIRMATION_HEADER",
	"Update Role Results" },
	
	{ "ADD_USER_CONFIRMATION_HEADER",
	"Create Administrator Results"},

	{ "UPDATE_USER_CONFIRMATION_HEADER",
	"Update Administrator Results"},

	{ "ROLE_NAME_NOT_SPECIFIED",
	"Role name not specified"},

	{ "USER_NAME_NOT_SPECIFIED",
	"Administrator name not specified"},

	{ "USER_NAME",
	"Name"},

	{ "ROLE_NAME",
	"Name"},
	
	{ "ROLE_DESC",
	"Description"},
	
	{ "SELECT",
	"Select"},

	{ "SETUP_ADMIN_HEADER",
	"Setup"},

    { "USER_ADMIN_TITLE",
	"Administrators"},

    { "USER_ADMIN_TITLE_BAR",
	" Administrators"},

	{ "TABLE_DOES_NOT_EXIST",
	"Table does not exist"},      

	{ "SYSTEM",
	"Repository Information"},

	{ "AGENT",
	"Agent"},

	{ "AGENTS",
	"Management Agents"},    

	{ "MANAGE_USERS",
	"Administrators"},

	{ "MANAGE_ACCESS_LEVELS",
	"Groups"},

	{ "NOTIF_DEVICES_SETUP",
	"Notification Methods"},

	{ "NOTIF_PREFERENCES",
	"Mail Server Setup"},

	{ "SNMP_TRAP_SETUP",
	"SNMP Trap Setup"},

	{ "MONITORING_TEMPLATES",
	"Monitoring Templates"},    

	{ "TARGET_EXTENSIONS",
	"Management Plug-ins"},

	{ "MANAGEMENT_CONNECTOR",
	"Management Connectors"},

	{ "PROGRAM_NOTIF_DEVICE_SETUP",
	"Scripts for Notification Rules"},

	{ "USER_MANAGER_DESCRIPTION",
	"Administrators are database users defined in the Management Repository who can login to Enterprise Manager to perform management tasks. The breadth of  management tasks available in Enterprise Manager depends on the privileges and roles assigned to the administrators."},       

	{ "USER_MANAGER_DESCRIPTION_EMBEDDEDDB",
	"Administrators are database users who can login to Enterprise Manager to perform management tasks like set Blackouts, email notification schedules."},

	{ "ROLE_MANAGER_DESCRIPTION",
	"From this page you can create, edit or delete user-defined groups. "},

	{ "ROLE_PRIVS_ROLE_DESCRIPTION",
	"You can include existing roles as part of this role."},

	{ "ROLE_PRIVS_SYS_PRIV_DESCRIPTION",
	"Select the System Privileges that you want to grant to this Enterprise Manager role. System Privileges give the administrator the right to perform particular management actions."},

	{ "ROLE_PRIVS_USER_DESCRIPTION",
	"Select the administrators that you want to grant this Enterprise Manager role to."},    

	{ "ROLE_PRIVS_TARGET_DESCRIPTION",
	"For this role, you can include privileges specific to a particular target. Select the targets whose privileges are to be considered for this role."},

	{ "ROLE_PRIVS_TARGET_PRIV_DESCRIPTION",
	"Select the Target Privileges that you want to grant to this Enterprise Manager role. Target Privileges give the administrator the right to perform particular actions on targets selected on the previous page."},

	{ "EDIT_USER_ROLE_DESCRIPTION",
	"Granting roles is a convenient way to grant multiple privileges to this administrator."},

	{ "EDIT_USER_ROLE_INSTR",
	"Roles are sets of permissions that can be applied to individual Administrators. Granting Roles is a convenient way to grant multiple privileges to this administrator. You can assign multiple roles to an administrator. Select the roles which you want to assign to the administrator from the available roles below. "},

	{ "EDIT_ROLES_ROLE_PAGE_INSTR",
	"Roles are sets of permissions that can be applied to individual Administrators, administrators can be granted with more than one role. Granting Roles is a convenient way of managing privileges. Select the roles which you want to assign to the Role from the Available roles below."},

	{ "EDIT_USER_TARGET_DESCRIPTION",
	"For this administrator, you can include privileges specific to a particular target. Select the targets whose privileges are to be considered for this administrator."},

	{ "ROLE_PRIVS_MANAGER_DESCRIPTION",
	"Roles allow you to group Enterprise Manager system and target privileges, and grant these to administrators or to other roles. Privileges give the administrator rights to perform management actions within Enterprise Manager."},    

	{ "HOST_INCLUDE",
	"All targets include 'View' permission on the target's host."},

	{ "EDIT",
	"Edit"},

	{ "EDIT_PRIVILEGES",
	"Batch Assign"}, 

	{ "EDIT_PRIVILEGES_MOUSE_OVER",
	"Batch Assign Privileges"}, 

	{ "EDIT_INDIVIDUAL_PRIVILEGES",
	"Edit Individual Privileges"}, 

	{ "ASSIGN_RULES",
	"Subscribe to Rules"},    

	{ "DELETE",
	"Delete"},

	{ "VIEW",
	"View"},    

	{ "REFRESH",
	"Refresh"},       

	{ "TARGET_NAME",
	"Name"},

	{ "AGENT_NAME",
	"Agent Name"},

	{ "ROLE",
	"Role"},

	{ "ADMINISTRATORS_OR_ROLES",
	"Administrators or Roles"},

	{ "TARGET_TYPE",
	"Type"},

	{ "ASSIGN_USERS",
	"Assign Administrators"},

	{ "CREATE_NEW_USER",
	"Create"},

	{ "CREATE_NEW_ROLE",
	"Create Group"},

	{ "CREATE_NEW_PRIV_ROLE_HEADER_1",
	"Create Role {0}: System Privileges"},

	{ "EDIT_ROLE_PRIV_HEADER_1",
	"Edit Role {0}: System Privileges"},

	{ "CREATE_NEW_PRIV_ROLE_HEADER",
	"Create Role: Properties"},

	{ "CREATE_NEW_PRIV_ROLE",
	"Create"},

	{ "EDIT_ROLE_HEADER",
	"Edit Target Group: {0}"},

	{ "VIEW_ROLE_HEADER",
	"View Target Group: {0}"},

	{ "USER_INFORMATION",
	"Properties"},

	{ "GRANT_ACCESS",
	"Grant Access"},

	{ "SUMMARY",
	"Review"},  

	{ "CREATE_USER_STEP_0_HEADER",
	"Create Administrator: Properties"},

	{ "CREATE_USER_LIKE_STEP_0_HEADER",
	"Create Administrator Like {0}: System Privileges"},

	{ "CREATE_USER_LIKE_STEP_0A_HEADER",
	"Create Administrator Like {0}: General"},

	{ "CREATE_USER_STEP_2_HEADER",
	"Create Administrator {0}: System Privileges"},

	{ "EDIT_USER_STEP_2_HEADER",
	"Edit Administrator {0}: System Privileges"},

	{ "CREATE_USER_STEP_2A_HEADER",
	"Create Administrator {0}: Role Admin Privileges"},

	{ "EDIT_USER_STEP_2A_HEADER",
	"Edit Administrator {0}: Role Admin Privileges"},

	{ "CREATE_USER_STEP_3A_HEADER",
	"Create Administrator {0}: Targets"},

	{ "EDIT_USER_STEP_3A_HEADER",
	"Edit Administrator {0}: Targets"},

	{ "CREATE_USER_STEP_5_HEADER",
	"Create Administrator {0}: Job Privileges"},

	{ "CREATE_USER_STEP_5_HEADER_DRILLDOWN",
	"Create Administrator {0}: Job Privileges: Select Jobs"},

	{ "EDIT_USER_STEP_5_HEADER",
	"Edit Administrator {0}: Job Privileges"},

	{ "EDIT_USER_STEP_5_HEADER_DRILLDOWN",
	"Edit Administrator {0}: Job Privileges: Select Jobs"},

	{ "CREATE_USER_STEP_3_HEADER",
	"Create Administrator {0}: Target Privileges"},

	{ "CREATE_USER_STEP_1A_HEADER",
	"Create Administrator {0}: Roles"},

	{ "CREATE_USER_STEP_1B_HEADER",
	"Create New Administrator {0}: Review"},

	{ "CREATE_USER_STEP_0_PROMPT",
	"Select the System Privileges that you want to grant to this Enterprise Manager administrator. System Privileges give the administrator the right to perform particular management actions."},

	{ "EDIT_USER_STEP_0_HEADER",
	"Edit Administrator {0}: Properties"},

	{ "EDIT_USER_STEP_3_HEADER",
	"Edit Administrator {0}: Target Privileges"},

	{ "EDIT_USER_STEP_1A_HEADER",
	"Edit Administrator {0}: Roles"},

	{ "CREATE_LIKE",
	"Create Like"},

	{ "EDIT_USER_STEP_1A_HEADER_ALL",
	"Edit Administrator {0}: Grant Super Administrator Access"},

	{ "EDIT_USER_STEP_1B_HEADER",
	"Edit Administrator: Review"},

	{ "EDIT_USER_STEP_0_PROMPT",
	"Select the System Privileges that you want to grant to this Enterprise Manager administrator. System Privileges give the administrator the right to perform particular management actions."},

	{ "ACCESS_ALL",
	"Super Administrator"},

	{ "ACCESS_NONE",
	"No Access"},

	{ "ACCESS_USER_DEFINED",
	"Administrator"},

	{ "NEXT",
	"Next"},

	{ "CANCEL",
	"Cancel"},


	{ "OK",
	"OK"},

	{ "AVAILABLE_ROLES",
	"Available Roles"},

	{ "SELECTED_ROLES",
	"Selected Roles"},

	{ "AVAILABLE_USERS",
	"Available Administrators"},

	{ "SELECTED_USERS",
	"Selected Administrators"},

	{ "AVAILABLE_TARGETS",
	"Available Targets"},

	{ "MEMBER_TARGETS",
	"Selected Targets"},
	
	{ "SELECTED_TARGETS",
	"Selected Targets"},

	{ "AVAILABLE_TYPE_ROLES",
	"Available Target Types"},

	{ "SELECT_TARGET_TYPE",
	"Select target type"},

	{ "NO_SELECTED_TARGETS",
	"No target is selected"},

	{ "NO_TARGET_PRIVILEGES",
	"No target privileges are granted"},

	{ "SELECT_TARGET",
	"Select Target"},       

	{ "SELECT_METRIC",
	"Select Metric"},

	{ "SELECTED_TYPE_ROLES",
	"Selected Target Types"},

	{ "ALL_TARGET_TYPE",
	"All target types"},

	{ "SELECT_ROLES",
	"Select the access roles you want to grant to this Enterprise Manager administrator."},

	{ "SELECT_USERS",
	"Select the Users you want to grant this Target Group."},

	{ "SUMMARY_INFO",
	"You have specified the following information for creating a new Enterprise Manager administrator.\nVerify that this information is correct, and then click the Finish button to create the administrator."},

	{ "ACCESS_TO_ALL_TARGETS",
	"Access to All Targets"},

	{ "NAME",
	"Name"},

	{ "PASSWORD",
	"Password"},

	{ "NEW_PASSWORD",
	"New Password"},

	{ "CONFIRM_PASSWORD",
	"Confirm Password"},

	{ "CONFIRM_NEW_PASSWORD",
	"Confirm New Password"},

	{ "TARGET_ACCESS_LEVEL",
	"Target Group"},

	{ "ASSIGN_ACCESS_LEVEL",
	"Assign Target Group {0} to Users"},

	{ "CREATE",
	"Create"},

	{ "BACK",
	"Back"},

	{ "FINISH",
	"Finish"},

	{ "CREATE_USER_BUTTON",
	"Create"},

	{ "EDIT_USER_BUTTON",
	"Edit Administrator"},

	{ "CREATE_TARGET_BUTTON",
	"Create Target"},

	{ "EDIT_TARGET_BUTTON",
	"Edit Target"},

	{ "ADD_USER_SUCCESS_MESSAGE",
	"The Administrator was created successfully ..."},

	{ "UPDATE_USER_SUCCESS_MESSAGE",
	"The Administrator update succeeded ..."},        

	{ "CREATE_USER_SUCCESS_MSG",
	"Administrator {0} was created successfully"},

	{ "EDIT_USER_SUCCESS_MSG",
	"Administrator {0} was edited successfully"},

	{ "DELETE_USER_SUCCESS_MSG",
	"Administrator {0} was deleted successfully"},

	{ "CREATE_ROLE_SUCCESS_MSG",
	"Role {0} was created successfully"},

	{ "EDIT_ROLE_SUCCESS_MSG",
	"Role {0} was edited successfully"},

	{ "DELETE_ROLE_SUCCESS_MSG",
	"Role {0} was deleted successfully"},

	{ "ADD_ROLE_SUCCESS_MESSAGE",
	"The Target Group was created successfully ..."},

	{ "UPDATE_ROLE_SUCCESS_MESSAGE",
	"The Target Group update succeeded ..."},

	{ "ERROR_MESSAGE",
	"An error has occurred!"},

	{ "ERROR_MESSAGE_1",
	"An error has occurred: "},

	{ "TYPE_SELECTION_INFO",
	"Select the specific target type(s) to which the administrator will have access."},

	{ "USER_SELECTION_INFO",
	"Select the user-defined target group(s) that you want to grant to this administrator."},

	{ "TARGET_SELECTION_INFO",
	"Select the specific target(s) to assign to this target group."},

	{ "SYSTEM_PRIVS_SELECTION_INFO",
	"Select the system privileges to assign to this role."},

	{ "USER_ROLE_SELECTION_INFO",
	"Select the specific user(s) to assign to this target group."},

	{ "USER_DELETE_CONFIRM_MESSAGE",
	"You have chosen to delete administrator {0}. Do you want to proceed?"},

	{ "USER_REASSIGN_CONFIRM_MESSAGE",
	"Upon deleting adminstrator {0}, objects owned by this administrator would be reassigned to administrator {1}. The credentials belonging to administrator {0} will be deleted from the repository before any reassignment takes place."},	
	
	{ "USER_DELETE_TITLE",
	"Delete Administrator {0} Confirmation"},

	{ "ROLE_DELETE_CONFIRM_MESSAGE",
	"You have chosen to delete Role {0}. Do you want to proceed?"},

	{ "ROLE_DELETE_TITLE",
	"Delete Role {0} Confirmation"},

	{ "ERROR_SYSMAN_DELETE",
	"You cannot delete the Repository Owner."},

	{ "ERROR_SYS_DELETE",
	"You cannot delete the System Users."},

	{ "ERROR_SYSMAN_EDIT",
	"You cannot alter or duplicate the Repository Owner. The Repository Owner has unique system privileges and is created during installation. There can be only one Repository Owner for a given Enterprise Manager installation."},

	{ "ERROR_SYSMAN_VIEW",
	"You cannot View the Repository owner information. Only the Repository owner can View the Repository owner information"},

	{ "ERROR_SELF_DELETE",
	"You cannot delete yourself using the Administrators page."},

	{ "ERROR_SELF_EDIT",
	"You cannot edit yourself using the Administrators page. Please use the \'Preferences\' link to change your preferences."},

	{ "UNKNOWN_ERROR_MESSAGE",
	"Unknown Error"},

	{ "ERROR_NO_NAME",
	"Name must be not be left blank"},

	{ "ERROR_NO_OPERATION",
	"Invalid operation. Possibly corrupted url"},

	{ "ERROR_NO_PASSWORD",
	"Password must be not be left blank"},    

	{ "ERROR_NO_PASSWORD_VERIFY",
	"You must verify the password"},

	{ "ERROR_PASSWORD_DOESNT_MATCH",
	"Passwords do not match. Verify password."},

	{ "ERROR_DUPLICATE_ROLENAME",
	"Target Group {0} already exists. Select another Target Group name"},

	{ "ERROR_DUPLICATE_USERNAME",
	"Administrator name {0} already exists. Select another administrator name"},

	{ "ERROR_USERNAME_TOO_LONG",
	"Administrator name {0} is too long. Select an administrator name no more than {1} characters long"},

	{ "ERROR_PASSWORD_TOO_LONG",
	"Password is too long. Select a Password no more than 30 characters long"},

	{ "ERROR_VERIFY_PASSWORD_TOO_LONG",
	"Password is too long. Select a Verify Password no more than 30 characters long"},

	{ "ERROR_ROLENAME_TOO_LONG",
	"Target Group name {0} is too long. Select a Target Group name no more than 25 characters long"},

	{ "ERROR_NO_SELECTED_TARGETS",
	"At least one target must be selected in the target group."},

	{ "ERROR_DESCRIPTION_TOO_LONG",
	"Description is too long. Enter a description no more than 256 characters long"},

	{ "ERROR_NAME_INVALID",
	"Name {0} is invalid. Names must begin with an alphabetic character and contain only alphanumeric characters, \".\" or \"_\""},

	{ "ERROR_PASSWORD_INVALID",
	"Password is invalid. Passwords must begin with an alphabetic character and contain only alphanumeric characters or \"_\""},

	{ "NULL_CONNECTION",
	"System error. Could not get a repository connection" },

	{ "SQL_ERROR",
	"SQL Error {0}" },

	{ "USER_CREATE_ERR",
	"Error creating user" },

	{ "TARGET_ERR",
	"Invalid target" },

	{ "SYSTEM_ERROR",
	"System Error {0}" },

	{ "SELECT_ZERO_ERROR",
	"Select atleast one Target." },

	{ "DESCRIPTION",
	"Description" },

	{ "YES",
	"Yes" },

	{ "NO",
	"No" },

	{ "CANCEL_BUTTON",
	"Cancel" },

	{ "OK_BUTTON",
	"OK" },

	{ "CONTINUE_BUTTON",
	"Continue" },

	{ "ALL_TARGETS_DESCRIPTION",
	"Allows access to all targets to an administrator"},

	{ "ALL_TARGETS_EDIT_MESSAGE",
	"This is a pre-defined target group which permits access to any target. This cannot be edited or deleted"},

	{ "ALL_TARGETS_HEADER",
	"Access All Targets"},

	{ "SPLATS",
	"******"},

	{ "ROLE_ADMIN_HEADER",
	"Role Administration - Enterprise Manager Administration"},

	//Strings related to monitoring starts here

    { "UPDATE_TIME",
	"Last Updated Time:"},

	{ "TOTAL_AGENTS",
	"Total Number of Agents"},

	{ "TOTAL_TARGETS",
	"Total Number of Targets"},

	{ "TOTAL_METRICS",
	"Total Number of Metrics"},

	{ "LOADER_ERRNO",
	"Number of Loader Errors"},

	{ "LOADER_DIR",
	"Metric Loader Directory"},

	{ "LOADER_STATUS",
	"Metric Loader Status"},
	
	{ "LOADER_NO_JOBS",
	"no loader jobs"},

	{ "UP",
	"up"},

	{ "DOWN",
	"down"},

	{ "MAIN_DESC",
	"This site permits you to check the overall health of Enterprise Manager system components."},

	{ "REP_SIZE",
	"Repository Size"},

	{ "LOADER_THROUGHOUT",
	"Loader Throughput"},
	
	{ "UNKNOWN",
	"Unknown"},

	{ "REC_PER_SEC",
	" records/second"},

	{ "REP_DB",
	"Repository Database"},

	{ "REP_HOST",
	"Repository Host"},

	{ "REP_USER",
	"Repository User"},

	{ "DB_UP",
	"Repository Database up since:"},

	{ "NO_FILES_PENDING",
	"Number of Files Pending Load"},

	{ "OLDEST_PENDING",
	"Oldest File Pending Load"},

	{ "MILLISECONDS",
	"{0} milliseconds"},
		 
	{ "SECONDS",
	"{0} seconds"},

	{ "MINUTES",
	"{0} minutes"},

	{ "HOURS",
	"{0} hours "},

	{ "DAYS",
	"{0} days "},
	
	{ "FILES_WAITING",
	"Files Waiting to Load"},

	{ "LONGEST_WAIT",
	"Longest Wait"},

	{ "NO_DAEMONS",
	"No Agents found."},

	{ "AGENT_HOST",
	"Agent Host" },

	{ "NO_TARGETS",
	"Number of Targets" },

	{ "LAST_LOAD",
	"Last Successful Load" },

	{ "GENERAL",
	"Configuration" }, 

	{ "STATUS",
	"Status" },

	{ "DATABASE_JOB",
	"Repository Jobs"  },

	{ "METRICS_LOADER",
	"Performance" },

	{ "ADMINISTRATION",
	"Administration" },

	{ "ERROR_LOG",
	"Error Log"  },

	{ "ERROR_HEADER",
	"Loader Error Log for " },

	{ "NO_LOAD_ERR",
	"No errors exist." },

	{ "OTHER",
	"Other" },

	{ "XML_PARSER",
	"XML Parser" },

	{ "REPOSITORY",
	"Repository" },

	{ "TIMESTAMP",
	"Timestamp" },

	{ "LOAD_FILENAME",
	"Load Filename" },

	{ "ERROR_TYPE",
	"Error Type" },

	{ "ERROR_TEXT",
	"Error Text" },

	{ "LOADER_TIP",
	"If you are not sure how to fix an error, clicking a\nlink in the \"Error Type\" column will give you some advice." },

	{ "ROLLUP_AVG_REC",
	"Average records processed per Metric Rollup" },

	{ "ROLLUP_AVG_TIME",
	"Average processing time per Metric Rollup" },

	{ "CHRONOS_ROLLUP_AVG_REC",
	"Average records processed per Chronos Rollup" },

	{ "CHRONOS_ROLLUP_AVG_TIME",
	"Average processing time per Chronos Rollup" },

	{ "ALL_TARGETS_ROLE_ERR",
	"The 'All Targets' role cannot be edited or deleted"},

	{ "ADMIN_ROLE_HEADER",
	"Role Administration - Enterprise Manager Administration"},
	
	{ "MANAGE_WEBSITE",
	"Web Applications"},

	{ "COMPOSITE_TARGET_NAME",
	"Group"},

	{ "METRIC",
	"Metric"},

	{ "TYPE",
	"Type"},

	{ "CHART_DISPLAY",
	"Display Chart on Homepage"},

	{ "MANAGE_COMPOSITE_TARGETS",
	"Groups"},

	{ "COMPOSITE_TARGETS_SUMMARY_HEADER",
	"Group Summary"},

	{ "COMPOSITE_TARGETS_HOST_SUMMARY_HEADER",
	"Group Host Summary"},

	{ "COMPOSITE_MANAGER_DESCRIPTION",
	"Groups allow you to group targets together. A group is considered down if any of its member targets are not up."},    

	{ "NO_COMPOSITE_TARGETS_FOUND",
	"No Groups Found."},

	{ "NO_TARGETS_AVAILABLE",
	"No Targets Available."},

	{ "NO_TARGETS_SELECTED",
	"No Targets Selected."},

	{ "GENERAL_PROPERTIES",
	"Properties"},

	{ "SELECT_TARGETS",
	"Targets"},

	{ "PERFORMANCE",
	"Performance"},

	{ "MONITOR",
	"Monitor"},

	{ "AVAILABILITY",
	"Availability"},

	{ "SELECT_PERF_METRICS",
	"Performance Metrics"},

	{ "DEFINE_PERFORMANCE",
	"Performance Definition"},

	{ "DEFINE_AVAILABILITY",
	"Availability Definition"},

	{ "COMPOSITE_AVAILABILITY",
	"Group Availability"},

	{ "COMP_TARGET_CREATE_PROMPT",
	"Select the type of group that you would like to create."},

	{ "COMP_TARGET_NAME_PROMPT",
	"Specify the name for this group"},

	{ "COMP_TARGET_NAME_LENGTH_PROMPT",
	"Specify a Group Name within {0} characters"},

	{ "COMP_TARGET_NAME_INVALID_PROMPT",
	"Group Name must begin with an alphabetic character and may contain only alphanumeric characters, a space, '-', '_', '.' or ':'"},

	{ "COMP_TARGET_NAME_ERROR",
	"Group Name is empty"},

	{ "COMP_TARGET_NAME_INVALID_ERROR",
	"Group Name is invalid"},

	{ "COMP_TARGET_NAME_LENGTH_ERROR",
	"Group Name is longer than {0} characters"},

	{ "SELECT_TARGETS_ERROR",
	"Selected targets list is empty"},

	{ "TARGETS_ERROR",
	"Targets list is empty"},

	{ "SELECT_TARGETS_HELP",    	
	"To populate the Available Targets list, make a target type selection in the drop list."},

	{ "SELECT_TARGETS_PROMPT",
	"At least one target should be selected."},

	{ "SELECT_PERF_METRICS_PROMPT",
	"Select metrics that will be used to determine the performance of this group. At least one target type's metric must be selected."},

	{ "SELECT_PERF_METRICS_HEADER",
	"Performance Metrics by target type"},

	{ "SELECT_PERF_METRICS_HELP", 
	" Choose metrics that have a significant impact on the overall performance of the group."},

	{ "PERF_METRICS_ERROR_PROMPT",
	"No performance metric selected."},

	{ "SELECT_PERF_METRICS_ERROR",
	"At least one metric should be selected."},

	{ "NO_PERF_METRICS_FOUND",
	"No metrics found"},

	{ "SELECT_DISPLAY_CHOICE_PROMPT",
	"Select a target type that has a performance metric (selected above) that you wish to be shown by default on the group home page. Any other performance metrics of other target types will be available for display by selecting the appropriate target type." },

	{ "SELECT_DISPLAY_CHOICE_ERROR",
	"Select a target type that has a performance metric selected above."},

	{ "DISPLAY_CHOICE_ERROR_PROMPT",
	"Selected target type does not have a performance metric."},

	{ "DEFINE_PERF_PROMPT",
	"Select a method for determining when this group is below its performance thresholds."},

	{ "INVALID_PCT_ERROR",
	"Invalid percentage value entered."},

	{ "INVALID_PCT_ERROR_PROMPT",
	"Enter a percentage value greater than 0 and less than 100."},

	{ "INVALID_SEL_ERROR",
	"At least one target/target type should be selected."},

	{ "DEF_PERF_ALL_TARGETS_PROMPT",
	"All Targets below performance thresholds"},

	{ "DEF_PERF_NUM_TARGETS_PROMPT",
	"Number of targets below performance thresholds "},

	{ "DEF_PERF_PCT_TARGETS_PROMPT",
	"Percentage of Targets below performance thresholds "},

	{ "DEF_PERF_SEL_TARGETS_PROMPT_1",
	"Selected targets below the performance thresholds "},

	{ "DEF_PERF_SEL_TARGETS_PROMPT",
	"Following targets below the performance thresholds "},

	{ "DEFINE_AVAIL_PROMPT",
	"Select a method for determining the availability of this group."},

	{ "DEF_AVAIL_ALL_TARGETS_PROMPT",
	"All Targets are available"},

	{ "DEF_AVAIL_NUM_TARGETS_PROMPT",
	"Number of targets available "},

	{ "DEF_AVAIL_PCT_TARGETS_PROMPT",
	"Percentage of Targets available "},

	{ "DEF_AVAIL_SEL_TARGETS_PROMPT",
	"Following targets are available "},

	{ "DEF_AVAIL_SEL_TARGETS_PROMPT_1",
	"Following targets are available "},

	{ "SAVE_FAILED_HEADER",
	"Save to the repository failed. The reason is "},

	{ "NO_PERFORMANCE_DEFINED",
	"No Performance Defined"},    

	{ "PERF_SUMMARY_PROMPT",
	"This group is considered to be below its performance thresholds if "},

	{ "PERF_CHOICE_ALL_TARGETS",
	"This group is considered to be below its performance thresholds if all of its targets are below their respective performance thresholds."},

	{ "PERF_CHOICE_PCT_TARGETS",
	"% of its targets are below their respective performance thresholds."},

	{ "PERF_CHOICE_NUM_TARGETS",
	" of its targets are below their respective performance thresholds."},

	{ "PERF_CHOICE_SEL_TARGETS",
	"This group is considered to be below its performance thresholds if all of the following targets are below their respective performance thresholds."},

	{ "PERF_DISPLAY_CHOICE",
	"Default Performance Metric to show on Homepage"},

	{ "NO_AVAILABILITY_DEFINED",
	"No Availability Defined"},

    { "AVAIL_SUMMARY_PROMPT",
	"This group is considered available if "},

	{ "AVAIL_CHOICE_ALL_TARGETS",
	"This group is considered available if all of its targets are available."},

	{ "AVAIL_CHOICE_PCT_TARGETS",
	"% of its targets are available."},

	{ "AVAIL_CHOICE_NUM_TARGETS",
	" of its targets are available."},

	{ "AVAIL_CHOICE_SEL_TARGETS",
	"This group is considered available if all of the following targets are available."},

	{ "WEBSITE_DEL_FAILURE_PROMPT1",
	"The Web Application Target "},

	{ "COMP_DEL_FAILURE_PROMPT1",
	"The group "},

	{ "COMP_DEL_FAILURE_PROMPT2",
	" cannot be deleted for the following reason:"},

	{ "COMP_DEL_CONFIRM_PROMPT1",
	"You have chosen to remove the {0} "},

    { "COMP_DEL_CONFIRM_PROMPT2",
	"Do you wish to proceed?"},

	{ "WEBSITE_DEL_CONFIRM_PROMPT1",
	"You have chosen to remove the web application target  "},

	{ "EDIT_COMPOSITE_HEADER",
	"Edit Group {0}:{1}"},

	{ "EDIT_COMPOSITE_HEADER2",
	"Edit Group {0}"},

	{ "VIEW_COMPOSITE_HEADER",
	"View Group {0}"},

	{ "VIEW_GROUP_HEADER",
	"View {0} {1}"},
	
	{ "VIEW_COMPOSITE_DEFINITION",
	"View Definition"},

	{ "CREATE_COMPOSITE_HEADER",
	"Create Group: {0}"},

	{ "CREATE_COMPOSITE_HEADER2",
	"Create Group"},

	{ "CACHE_ERROR_HEADER",
	"Warning: Cached data expired."},

	{ "CACHE_ERROR_CONTINUE_MSG",
	"Click here to continue."},

	{ "CACHE_EXPIRED_MSG",
	"The page you requested expects some cached information - which is not currently available. The data could have expired from the cache due to lack of activity."},

	{ "ERROR_COMP_REP_SAVE_FAILED",
	"Saving group data to repository failed."},

	{ "ERROR_COMP_DEL_CHECK_FAILED",
	"Error checking pre-deletion conditions. Try again."},

	{ "ERROR_COMP_TARGET_GET_FAILED",
	"Error retrieving target data: {0}"},

	{ "ERROR_COMP_TARGET_GET_HEADER",
	"Error retrieving target data"},
	
	{ "ERROR_TARGET_DOES_NOT_EXIST", 
	"Target does not exist" },

	{ "ERROR_ACCESS_DENIED",
	"Access Denied"},

	{ "ERROR_TARGET_DOES_NOT_EXIST_MSG",
	"Target {0} does not exist"},

	{ "ERROR_INSUFFICIENT_ACCESS_PRIVS",
	"User has insufficient access privileges to complete requested operation for target {0}. Check the log for more details."},

	{ "ERROR_DEL_INSUFFICIENT_ACCESS_PRIVS",
	"User has insufficient access privileges to complete requested operation"},

	{ "INSUFFICIENT_ACCESS_PRIVS_REASSIGN_ERR",
	"The following objects shown in the table below cannot be assigned to Administrator {0}. Please Refer to the Reason column in the table below for details."},

	{ "INSUFFICIENT_ACCESS_PRIVS_REASSIGN_ERR_1",
	"Objects which cannot be assigned to {0}"},

    { "INSUFFICIENT_ACCESS_PRIVS_REASSIGN_ERR_2",
	"Choose another Administrator"},
	
	{ "INSUFFICIENT_ACCESS_PRIVS_REASSIGN_ERR_3",
	"List of objects which cannot be assigned to Administrator {0}"},
	
	{ "INSUFFICIENT_ACCESS_PRIVS_OBJECT_NAME",
	"Object Name"},
	
	{ "INSUFFICIENT_ACCESS_PRIVS_OBJECT_TYPE",
	"Object Type"},
	
	{ "INSUFFICIENT_ACCESS_PRIVS_TARGET_NAME",
	"Target Name"},

	{ "INSUFFICIENT_ACCESS_PRIVS_TARGET_TYPE",
	"Target Type"},

	{ "INSUFFICIENT_ACCESS_PRIVS_CURRENT_PRIVILEGES",
	"Current Privileges"},

	{ "INSUFFICIENT_ACCESS_PRIVS_REQUIRED_PRIVILEGES",
	"Reason"},

	{ "NO_OBJECTS_FOUND",
	"No Objects found"},

	{ "ERROR_ACCESS_DENIED_MSG",
	"User does not have modify privileges for {0}"},

	{ "ERROR_COMP_TARGET_DEL_FAILED",
	"Error deleting target. Try again."},

	{ "ERROR_COMP_TARGET_DEL_NOT_EXIST",
	"Target does not exist."},

	{ "GEN_ERROR_HEADER",
	"Correct the following error(s)"},
	
	// HTTPS
	{ "SSL_SETUP",
	"SSL Setup"},
	
	{ "REGISTRATION_PASSWORDS",
	"Registration Passwords"},


	{ "NO_METRICS_DEFINED",
	"No Metrics Defined."},

	{ "ADD_NEW_METRIC",
	"Add New Metric"},

	{ "DEFINE_NEW_METRICS",
	"Summary Metrics Definition"},

	{ "INVALID_NEW_METRIC_ERROR",
	"More than one summary metric defined for a metric."},

	{ "INVALID_NEW_METRIC_ERROR_PROMPT",
	"Define only one new summary metric for a given metric."},
	
	{ "INVALID_NEW_METRIC_NAME_ERROR",
	"The Metric names have to be unique."},

	{ "INVALID_NEW_METRIC_NAME_ERROR_PROMPT",
	"Use metric names that are unique."},

	{ "NO_SUMMARY_METRICS_MESSAGE",
	"No summary metrics have been found for the any of the currently selected member targets of this group." },

	{ "DEFINE_NEW_METRICS_PROMPT",
	"The maximum, minimum and averages are collected for all the targets of a particular type for the selected metric.Select metrics that you would want to summarize for a given type of member targets of this group."},

	{ "DEFINE_NEW_METRICS_HEADER",
	"Summary Metrics" },

	{ "DEFINE_NEW_METRICS_HELP",
	" Choose metrics that would give a good overall picture when summarized in terms of average, maximum and minimum." },

    { "INSTALL_AGENT_LABEL",
	"Install Agent" },

	{ "ERRORS",
	"Errors" },

	{ "PRIVILEGES",
	"Privileges:" },

	{ "SYSTEM_PRIVILEGES",
	"System Privileges" },

	{ "TARGET_PRIVILEGES",
	"Target Privileges" },

	{ "SUPER_USER_PRIVILEGES",
	"Super User Privileges" },

	{ "EDIT_ROLE_STEP_2_HEADER",
	"Assign System Privileges to {0}" },

	{ "EDIT_ROLE_STEP_3_HEADER",
	"Edit Role {0}: Targets" },

	{ "CREATE_ROLE_STEP_3_HEADER",
	"Create Role {0}: Targets" },

	{ "EDIT_ROLE_STEP_4_HEADER",
	"Edit Role {0}: Target Privileges" },

	{ "CREATE_ROLE_STEP_4_HEADER",
	"Create Role {0}: Target Privileges" },

	{ "EDIT_USER_STEP_4_HEADER",
	"Edit Administrator {0}: Target Privileges" },

    { "CREATE_ROLE_STEP_5_HEADER",
	"Create Role {0}: Job Privileges" },

	{ "CREATE_ROLE_STEP_5_HEADER_DRILLDOWN",
	"Create Role {0}: Job Privileges: Select Jobs" },

	{ "EDIT_ROLE_STEP_5_HEADER",
	"Edit Role {0}: Job Privileges" },

	{ "EDIT_ROLE_STEP_5_HEADER_DRILLDOWN",
	"Edit Role {0}: Job Privileges: Select Jobs" },

	{ "MANAGE_ROLES",
	"Roles" },

	{ "MANAGE_ROLES_TITLE_BAR",
	" Roles" },

	{ "MANAGE_ROLES_HEADER",
	"Roles" },

	{ "ROLE_PRIVILEGES",
	"Roles" },

	{ "ROLE_PRIVILEGES_B",
	"Targets" },

	{ "TARGET_PRIVILEGES_TIP",
	"'View' gives the administrator the right to view the target. 'Operator' gives the ability to do operations on the target, except for delete. 'Full' allows the administrator to do all operations including delete. 'Create Target in Group' automatically adds any target the user creates to the group specified." },

	{ "USER_SYSTEM_PRIVILEGES_DESCRIPTION",
	"Select the System Privileges that you want to grant to this Enterprise Manager Administrator. System Privileges give the administrator the right to perform particular management actions." },

    { "USER_TARGET_PRIVILEGES_DESCRIPTION",
	"Target Privileges give the Administrator the right to perform particular actions on targets. Table below shows privileges on the targets which would be granted to the Administrator" },

	{ "TARGET_PRIVILEGES_ASSIGNMENT_INSTR",
	"Use \"Batch Assign\" button to assign privileges to multiple targets. Privileges for the selected targets will be replaced by the batch settings. To edit individual privileges use the \"Edit\" icon." },
	
	{ "ACCESS_PAGE_PRIVLEGES_ASSIGNMENT_INSTR",
	"Use \"Batch Assign\" button to assign privileges to multiple Administrators or Roles. Privileges for the selected Administrators or Roles will be replaced by the batch settings. To edit individual privileges use the \"Edit\" icon. " },

	{ "ROLE_TARGET_PRIVILEGES_DESCRIPTION",
	"Target Privileges give the Administrator the right to perform particular actions on targets. Table below shows privileges on the targets which would be granted to the Role" },

    { "TARGET_PRIVILEGES_DESCRIPTION",
	"Select the Target Privileges that you want to grant to this Enterprise Manager administrator. Target Privileges give the administrator the right to perform particular actions on targets selected on the previous page." },

	{ "EDIT_ROLE_PRIVS_USERS_HEADER",
	"Edit Role {0}: Administrators" },

	{ "VIEW_ROLE_PRIVS_HEADER",
	"View Role: {0}" },

	{ "VIEW_USER_HEADER",
	"View Administrator: {0}" },

	{ "VIEW_USERS_BREADCRUMB",
	"View Administrator" },

	{ "VIEW_ROLE_PRIVS_BREADCRUMB",
	"View Role" },

    { "CREATE_ROLE_PRIVS_USERS_HEADER",
	"Create Role {0}: Administrators" },

	{ "EDIT_ROLE_PRIVS_SUMMARY_HEADER",
	"Edit Role {0}: Review" },

	{ "CREATE_ROLE_PRIVS_SUMMARY_HEADER",
	"Create Role {0}: Review" },

	{ "EDIT_USER_SUMMARY_HEADER",
	"Edit Administrator {0}: Review" },

	{ "CREATE_USER_SUMMARY_HEADER",
	"Create Administrator {0}: Review" },

	{ "ROLE_PRIVILEGES_A",
	"Role Privileges" },

	{ "ROLE_PRIVS_ROLE_CREATE_HEADER",
	"Create Role {0}: Roles" },

	{ "ROLE_PRIVS_ROLE_EDIT_HEADER",
	"Edit Role {0}: Roles" },

	{ "EDIT_ROLE_PRIV_SYS_HEADER",
	"Edit Role {0}: Properties" },

	{ "CREATE_LIKE_ROLE_PRIV_SYS_HEADER",
	"Create Role Like {0}: Properties" },

	{ "CREATE_LIKE_USER_PRIV_SYS_HEADER",
	"Create Administrator Like {0}" },

	{ "SELECT_SYSTEM_PRIVILEGES",
	"Select System Privileges" },

	{ "SYS_PRIV_1",
	"System Privilege" },

	{ "SYS_PRIV_2",
	"Description" },

	{ "EMAIL_ADDRESS",
	"E-mail Address" },

	{ "SELECT_ROLE_ADMIN",
	"Select the roles to which you wish to assign admin privileges." },

    { "SELECT_ALL",
	"Select all" }, 

    { "ALL_SELECTED",
	"allSelected" }, 

	{ "TARGET_PRIV_1",
	"View"},

	{ "TARGET_PRIV_2",
	"Operator"},

	{ "TARGET_PRIV_3",
	"Maintain"},

	{ "TARGET_PRIV_4",
	"Clone"},

	{ "TARGET_PRIV_5",
	"Full"},

    { "TARGET_PRIV_6",
	"Create \nTarget \nin Group" },

	{ "TARGET_PRIV_6A",
	"Create Target in Group" },

	{ "TARGET_PRIV_7",
	"Manage \nGroup"},

	{ "TARGET_PRIV_8",
	"at least Blackout Target"},
	
	{ "TARGET_PRIV_1_M",
	"View"},

	{ "TARGET_PRIV_2_M",
	"Operator"},

	{ "TARGET_PRIV_5_M",
	"Full"},

	{ "TARGET_PRIV_7_M",
	"Manage Group"},


	{ "SYS_PRIV_1",
	"View any Target"},

	{ "SYS_PRIV_2",
	"Add any Target"},

	{ "SYS_PRIV_3",
	"Use any Beacon"},

	{ "SYS_PRIV_4",
	"Monitor Enterprise Manager"},

	{ "SYS_PRIV_5",
	"Grant any Report Viewer"},

	{ "SYS_PRIV_DESC_1",
	"View all discovered targets in the environment (including Agents, and Management Service and Repository targets). This system privilege automatically includes the Monitor Enterprise Manager system privilege. "},

	{ "SYS_PRIV_DESC_2",
	"Add any target in Enterprise Manager"},

	{ "SYS_PRIV_DESC_3",
	"Use any Beacon on any monitored host to monitor transactions, URLs, and network components. Beacon is installed with the Oracle Agent. "},

	{ "SYS_PRIV_DESC_4",
	"Monitor Enterprise Manager performance. Performance is determined by how efficiently the Management Services and their components are running and processing, and how well the DBMS jobs handling the maintenance and monitoring of Enterprise Manager are running. "},

	{ "SYS_PRIV_DESC_5",
	"Grant ability to allow reports to be viewed by anyone including non-administrators. Administrators with this system privilege can use the reporting feature \"Allow viewing without logging in to Enterprise Manager\"."},

	{ "ROLE_PRIVS_SUMMARY",
	"Review"},

	{ "EDIT_USER_SUMMARY",
	"Review"},

	{ "ROLE_TABLE_DOES_NOT_EXIST",
	"No roles are available."},

	{ "USER_TABLE_DOES_NOT_EXIST",
	"No administrators are available."},      

	{ "TARGET_TABLE_DOES_NOT_EXIST",
	"No targets are available."},

	{ "TARGET_PRIVS_TABLE_DOES_NOT_EXIST",
	"No target privileges can be defined."},

	{ "NO_DESCRIPTION",
	"No description is defined for this role."},

	{ "NO_ROLES",
	"No roles are granted."},

	{ "NO_EMAIL",
	"No Email address is defined for this administrator."},

	{ "NO_SYS_PRIV",
	"No system privileges are granted."},

	{ "NO_TARGET_PRIV",
	"No target privileges are granted."},

	{ "NO_SUPER_PRIV",
	"No super user privileges are granted."},

	{ "NO_JOB_PRIV",
	"No job privileges are granted."},

	{ "NO_FULL_JOB_PRIV",
	"No Full Access job privileges are granted."},

	{ "NO_USERS",
	"No administrators are granted to this role."},

	{ "NO_JOB_PRIV",
	"No job privileges are granted."},

	{ "SUPER_USER_INFO",
	"Super Administrator privileges with Full access to all targets, View access to all jobs and Full access to jobs granted by the job owner."},

	{ "DB_SYS_PRIV_GRANTED",
	"Database system privilege: {0}"},      

	{ "DB_ROLE_GRANTED",
	"Database role: {0}"},

	{ "PATCH_PARAMS",
	"Patching Setup"},

	{ "SUBMIT_BUTTON",
	"Submit & Run Script"},

    { "SKIP_BUTTON",
	"Skip"},
	
	{ "CONFIG_BUTTON",
	"Configure"},

	{ "PING_BUTTON",
	"Ping Agent"},

	{ "BLACKOUT_TITLE",
	"Blackouts"},

	{ "SEARCH",
	"Search"},

	{ "DB_USER_SELECT_SHORT_DESC",
	"Click to select a non EM user from database"},

	{ "DB_USER_TITLE",
	"Database User"},

	{ "SELECT_DB_USER_TITLE",
	"Select Database User"},

	{ "AGENT_HELPER_TEXT",
	"Provides a list of  Management Agents within your monitored environment. You can drill down on any Agent to access its home page, providing access to detailed information about the Agent and targets monitored by that Agent."},

	{ "AGENT_HELPER_TEXT2",
	"Any targets not monitored by an Agent because of monitoring configuration issues can be found by drilling down on 'Targets Not Configured'. This provides convenient access to monitoring configuration parameters for all targets in question. "},

	{ "AGENT_HELPER_TEXT3",
	"To search for Agents monitoring specific targets or target types, select 'Find Agents for Targets' under the 'Related Links' section."},

	{ "TOTAL_CONFIGURED",
	"Total Targets Configured"},

	{ "TOTAL_UNCONFIGURED",
	"Total Targets Unconfigured"},

	{ "UPLOAD_SECURE",
	"Secure Upload"},

	{ "TGT_CONFIG",
	"Configured Targets"},

	{ "TGT_UNCONFIG",
	"Unconfigured Targets"},

	{ "CPU_USAGE",
	"CPU Usage (%)" },

	{ "MEMORY_USAGE",
	"Virtual Memory Usage (MB)" },

	{ "NUM_FILES_OPEN",
	"Regular Files Open" },

	{ "FILE_HANDLES",
	"File Handles Open" },

	{ "NUM_THREAD",
	"Threads Created" },

	{ "CHOOSE_USER_AUTHENTICATION",
	"Create Administrator: Authentication" },	

	{ "SELECT_USER",
	"Authentication" },	

	{ "CREATE_USER_AUTHENTICATE_USING",
	"Authenticate Enterprise Manager Administrator using :" },	

	{ "CREATE_USER_SELECT_DIRECTORY_TEXT",
	"Oracle Internet Directory" },

    { "CREATE_USER_SELECT_REPO_TEXT",
	"Enterprise Manager Repository" },
	
	{ "CREATE_USER_SELECT_SSO_DESC",
	"Choose a user from the Directory to become a new Enterprise Manager Administrator. The password for this user is managed in the Directory." },	

	{ "CREATE_USER_SELECT_EUSER_DESC",
	"Choose a user from the Directory to become a new Enterprise Manager Administrator. This user will then be able to logon to Enterprise Manager and Target Databases using their password managed in the Directory." },	

	{ "CREATE_USER_SELECT_REPO_DESC",
	"Create a user in the Enterprise Manager Repository. Authentication will not require Oracle Internet Directory to be available." },

	{ "SSO_USER_SELECT_SHORT_DESC",
	"Click to select a user from Single Sign-On database"},

	{ "SSO_USER_DELETE_CONFIRM_MESSAGE",
	"You have chosen to delete administrator {0}. This user will no longer be recognized by Enterprise Manager. Note that the Single Sign On user will not be removed from Oracle Internet Directory. Do you want to proceed?" },

	{ "EUSER_USER_SELECT_SHORT_DESC",
	"Click to select a user from Enterprise User database"},
	
	{ "EUSER_USER_DELETE_CONFIRM_MESSAGE",
	"You have chosen to delete administrator {0}. This user will no longer be recognized by Enterprise Manager. Note that the user will not be removed from Oracle Internet Directory. Do you want to proceed?" },

	{ "UNAUTHORIZED_OP_ERR",
	"Unauthorized operation performed." },

	{ "CHANGE_SSO_PASSWORD",
	"Change Single Sign On Password"},

	{ "AUTHENTICATION_SSO",
	"Authenticate Enterprise Manager Administrator using Oracle Internet Directory." },

	{ "AUTHENTICATION_EUSER",
	"Authenticate Enterprise Manager Administrator using Oracle Internet Directory." },

	{ "AUTHENTICATION_OMS",
	"Authenticate Enterprise Manager Administrator using Enterpirse Manager Repository." },

	{ "PASSWORD_IN_DIRECTORY",
	"The password is maintained in Oracle Internet Directory." },

	{ "FOR",
	" for "},

	{ "ALERT_METRIC_NAME",
	"Metric Name"},

	{ "ALERT_SEVERITY",
	"Severity"},

	{ "ALERT_TRIGGERED",
	"Alert Triggered"},

	{ "ALERT_VALUE",
	"Value"},

	{ "ALERT_MESSAGE",
	"Message"},

	{ "ALERT_LAST_CHECKED",
	"Last Checked"},

	{ "NO_ALERTS",
	"No current alerts or warnings"},

	{ "EVENT_TRIGGERED",
	"Event Triggered"},

	{ "UPLOAD_COMBO_MSG_1",
	"Data Pending Upload"},

	{ "UPLOAD_COMBO_MSG_2",
	"{0} MB in {1} Files"},

	{ "UPLOAD_COMBO_MSG_3",
	"{0} MB in 1 File"},

	{ "UPLOAD",
	"Upload"},

	{ "OP_SYS_OWNER",
	"Operating System Owner"},

	{ "METRIC_ERRORS",
	"Metric Collection Errors"},

	{ "METRIC_ERRORS_1",
	"Metric Collection Errors: {0}"},

	{ "UPLOAD_KB",
	"Uploaded data ({0} past hour)"},

	{ "KB",
	"KB" },

	{ "MB",
	"MB" },

	{ "AGENTS_FOR_TARGETS",
	"Find Agents For Targets" },

	{ "NO_SEARCH",
	"No Search Done" },

	//jobs related strings start here

	{ "JOBS",
	"Jobs" },
    { "ASSIGN_JOBS",
	"Job Privileges" },
	{ "JOB_PRIVILEGES",
	"Job Privileges" },
	{ "OWNER",
	"Owner"},
	{ "REP_OWNER",
	  "Repository Owner" },
	{ "ALL_JOB_TYPES",
	"All Job Types" },
	{ "NO_JOBS",
	"No Jobs Selected" },
    { "JOB_NAME",
	"Name" },
    { "JOB_TYPE",
	"Type" },
    { "JOB_OWNER",
	"Owner" },
	{ "JOB_ISLIB",
	"Library Job" },
	{ "JOB_PRIV_1",
	"View Job" },
	{ "JOB_PRIV_2",
	"Full Access" },
	{ "JOB_DELETE",
	"Delete" },
	{ "ADD",
	"Add" },
	{ "SELECT_JOBS",
	"Select Jobs" },
	{ "RESULTS",
	"Results" },
	{ "NEW_OWNER",
	"New Owner" },
	{ "SELECT_ADMIN",
	"Click to select New Owner" },
	{ "JOB_PRIV_VIEW_ROLE_MESSAGE",
	"This role has been granted the View Job privilege for the following jobs:"},
	{ "JOB_PRIV_VIEW_USER_MESSAGE",
	"This user has been granted the View Job or Full Access privilege for the following jobs:"},
    { "obsolete",
	"This role will be granted the View Job privilege for the selected jobs."},
	{ "JOB_SELECT_ROLE_MESSAGE",
	"Select the jobs to assign View Job privilege on."},
	{ "JOB_PRIV_USER_MESSAGE",
	"This Administrator will be granted the View Job privilege for the selected jobs. If you own a job, checking the \"Full Access\" column will allow all operations on the job except access changes."},
	{ "JOB_SELECT_USER_MESSAGE",
	"Select the jobs to assign privileges on."},
	{ "NO_SEARCH",
	"(No Search Performed)" },
	{ "NO_JOBS_FOUND",
	"(No Jobs Found)" },
	{ "JOBS",
	"Jobs" },
    { "ASSIGN_JOBS",
	"Job Privileges" },
	{ "JOB_PRIVILEGES",
	"Job Privileges" },
	{ "ALL_JOB_TYPES",
	"All Job Types" },
	{ "NO_JOBS",
	"No Jobs Selected" },
    { "JOB_NAME",
	"Name" },
    { "JOB_TYPE",
	"Type" },
	{ "JOB_ISLIB",
	"Library Job" },
	{ "JOB_ACTIVE_OR_LIB",
	"Active or Library Job" },
	{ "JOB_PRIV_1",
	"View Access" },
	{ "JOB_PRIV_2",
	"Full Access" },
	{ "JOB_DELETE",
	"Delete" },
	{ "JOB_DELETING",
	"(Deleting)" },
	{ "ADD",
	"Add" },
	{ "SELECT_JOBS",
	"Select Jobs" },
	{ "RESULTS",
	"Results" },
	{ "JOB_SELECT_ROLE_MESSAGE",
	"Select the jobs for which the role will be granted the View Job privilege."},
	{ "JOB_PRIV_USER_MESSAGE_1",
	"This administrator will be granted the View Job privilege for the selected jobs."},
	{ "JOB_SELECT_USER_MESSAGE",
	"Select the jobs for which the administrator will be granted privileges."},
	{ "ACTIVE",
	"Active"},
	{ "LIBRARY",
	"Library"},
	{ "DELETE_USER_PENDING",
	  "(Delete Pending)"},
	{"DELETE_USER_JOB_LIST",
	 "Jobs owned by {0}:"},
	{"DELETE_USER_HAS_JOBS",
	 "The Administrator you have chosen to delete owns jobs. If you delete this Administrator, the jobs owned by this Administrator will also be deleted."},
	{"DELETE_PENDING_NEW_USER",
	 "An Administrator with the name {0} still exists but is in delete pending state. You can either rename this new Administrator or retry this operation once Administrator {0} has been successfully deleted."},
	{ "PRIV_BATCH_BUTTON_1", "Assign"},
	{ "PRIV_BATCH_BUTTON_2", "Clear"},
	{ "PRIV_BATCH", "Batch Assignment"},
	{ "PRIV_BATCH_INSTRUCTION", "Add or remove privileges for all targets of a given type."},
	{ "PRIV_BATCH_INSTRUCTION_1", "Add or remove privileges for all targets of a given type or all targets on a given host."},
	{ "PRIV_BATCH_INSTRUCTION_2", "Assign a privilege to all targets below."},
	{ "PRIV_BATCH_MULTI_TIP", "Press and hold the control key to select multiple target types."},
	{ "PRIV_BATCH_MULTI_TIP_1", "Privileges selected below will be applied to all selected target types."},
	{ "PRIV_BATCH_MULTI_TIP_2", "Privileges selected below will be applied to visible targets on selected host."},
	{ "PRIV_BATCH_REMOVE_CONFIRM", "You have chosen to remove all privileges from the selected target types. Do you want to proceed?"},
    { "MANAGE_TARGET_GROUP_TIP",
	  "Manage Groups privilege is required in order to add or remove targets from a group."
	},
    { "GROUP_ABOUT_JOB_TIP",
	  "If you add or move a target, that target will be impacted by any existing jobs or blackouts scheduled for this group. For more information see Help."
	},
	{"NO_WIZARD_CONTEXT", ""},
    { "ADMIN_TYPE",
	  "Access" },
	{ "RESTART_COUNT",
	  "Number of Restarts (last 24 hours)" },
	{ "INVALID_USER",
	  "Invalid"},
	{ "INVALID_USER_TIP",
	  "Invalid users may have been manually deleted from the database users table. They must also be deleted from Enterprise Manager before the name can be reused." },
	{ "MISSING_SEC_PROP",
	  "Missing emoms.property entry. The following three properties must be defined in the emoms.properties file:\n 1)oracle.sysman.emSDK.sec.Domain\n 2)oracle.sysman.emSDK.sec.DASHostUrl\n 3)oracle.sysman.emSDK.sec.DirectoryAuthenticationType"},
	
	
	{ "EM_CONFIG",
	  "Enterprise Manager Configuration" },
	{ "EM_CONFIG_HEADER",
	  "Overview of Setup"
	},
	
	{ "EM_CONFIG_TIP_1a",
	  "Setup allows you to access general Enterprise Manager configuration and system monitoring functions. Depending on the system and target privileges that have been granted, you can access setup functions for the following administrative area(s):"
	},
	
	{ "EM_CONFIG_TIP_2a",
	  "Enterprise Manager Configuration: "
	},
	
	{ "EM_CONFIG_TIP_2b",
	  "lets you perform administrative operations such as adding new Administrators, managing Monitoring Templates, and establishing Blackouts. Your administrator privileges determine which configuration operations are displayed. See "
	},
	
	{ "EM_CONFIG_TIP_2c",
	  " for more information."
	},

	{ "EM_CONFIG_TIP_2_LINK",
	  "Introduction to Setting Up Enterprise Manager"
	},

	{ "EM_CONFIG_TIP_3a",
	  "Management Services and Repository: "
	},

	{ "EM_CONFIG_TIP_3b",
	  "lets you monitor system performance and access diagnostic information for the Oracle Management Services and Management Repository. You can view:"
	},

	{ "EM_CONFIG_TIP_3c",
	  "The overall health of Enterprise Manager."
	},

	{ "EM_CONFIG_TIP_3d",
	  "The status and performance of the Repository DBMS Jobs that handle Enterprise Manager's maintenance and monitoring functionality."
	},

	{ "EM_CONFIG_TIP_3e",
	  "The health and configuration of all Management Services."
	},

	{ "EM_CONFIG_TIP_3f",
	  "Performance errors for the DBMS jobs and Management Service components (Repository Metrics)."
	},

	{ "EM_CONFIG_TIP_3g",
	  "See "
	},

	{ "EM_CONFIG_TIP_3h",
	  " for more information."
	},

	{ "EM_CONFIG_TIP_3_LINK",
	  "Monitoring The Management System"
	},

	{ "EM_CONFIG_TIP_4a",
	  "Agents: "
	},

	{ "EM_CONFIG_TIP_4b",
	  "lets you view general configuration, status, and performance information of the Oracle Management Agents that have been installed and configured for managed hosts. See  "
	},

	{ "EM_CONFIG_TIP_4c",
	  " for more information."
	},

	{ "EM_CONFIG_TIP_4_LINK",
	  "About Oracle Management Agents"
	},

	{ "EM_CONFIG_TIP_5a",
			 "Only Super Administrators can access Setup functions for all administrative areas."},

    { "NO_EMAIL_ADDRESS_MSG",
			 "Administrator {0} doesn''t have e-mail addresses."},
            { "VIEW_TARGET",
			 "View"},
			 { "OPERATOR_TARGET",
			 "Operator"},
			 { "FULL_TARGET",
			 "Full"},
			 { "PRIVILEGE",
			 "Privilege"},
			 { "USER",
			 "User"},
			 { "ASSIGN_PRIV_ERROR_MSG", "Select atleast one administrator or role."},
			 { "ASSIGN_PRIV_ERROR_HEADER", "Error"},
			 { "SELECT_USER_ROLE_HEADER", "Search and Select Administrator or Role"},
			 { "SEARCH_NAME_NOT_FOUND", "No Data Found"},
			 { "NONE", "None"},
			 { "SUPER_ADMIN", "Super Administrator"},
			 { "ADMIN", "Administrator"},
             { "VIEW_OBJECTS", "View Objects"},
			 { "OBJ_CONFLICT_MSG", "Cannot delete administrator.Conflicts found in following objects."},
			 { "DEL_USER_SUCCESS_MESSAGE", "The Administrator was deleted successfully"},
			 { "OBJECT_TYPE", "Type"},
			 { "OBJECT_NAME", "Name"},
			 { "DEL_CASCADE_INFO", "This will delete the administrator and all his or her associated Job Types, Jobs, Corrective Actions, Report Definitions, Reports and Templates. Blackouts will not be deleted."},
			 { "DEL_USER_REASSIGN_INFO", "This will assign the administrator's objects to another administrator. The credentials belonging to the administrator will be deleted from the repository before any reassignment takes place."},
			 { "DEL_USER_OBJ", "Delete Administrator Objects"},
             { "REASSIGN_USER_OBJ", "Reassign Administrator Objects"},
			 { "DEL_USER_HEADER", "Delete administrator:  "},
			 { "NEW_USER_NAME", "Enter the New Owner's name"},
			 { "REASSIGN_SAME_USER_ERR", "Both the administrator being deleted and New Owner can not be the same"},
			 { "NOT_VALID_USER", "{0} is not a valid administrator"},
			 { "USER_SEARCH_STRING_TOO_LONG", "User names search string cannot be more than 255 Characters"},
			 { "VIEW_OBJECT_HEADER", " Objects Owned By {0}"},
             { "VIEW_OBJECT_MSG", " View List of Objects Owned"},
			 { "DELETE_CONFIRM_MSG", "This will delete the administrator {0}. Do you want to continue?"},
			 { "TARGET_HOME_TIP", "Owner has Full privilege on the target. Super Administrators have Full privilege on all targets."},
			 { "REPORT_HOME_TIP", "Owner has Full privilege on the Reports. Super Administrators have Full privilege on all Reports."},
			 {"ACCESS_PAGESEG_TABLE_SUMMARY",
			 "The following table displays the privileges given to the users on this target. Click OK button to commit the privileges. In order to remove all privileges given to a user, select that user, click Remove button and finally click OK button. To change the privileges for an administrator, select the appropriate privilege from the drop down and click OK button."},
			    {"SELECT_USER_ROLE_TABLE_SUMMARY",
			 "The following table displays the users and roles. Select a user and click OK button to add user to the privileges list    for this target."},
             {"NO_OWNER_SPECIFIED",
			 "No Owner Specified"},
			 {"DELETE_USER_ERROR_HEADER",
			 "Error"},
			 {"INVALID_USER_HEADER",
			 "Invalid User"},
             { "CREATE_ANY_ROLE_NLSID",
			 "Create Any Role" },
			 { "CREATE_ANY_PRIVILEGE_NLSID",
			 "Create Any Privilege" },
			 { "CREATE_TARGET_NLSID",
			 "Add any Target" },
			 { "DELETE_ANY_TARGET_NLSID",
			 "Delete any Target" },        
			 { "VIEW_ANY_TARGET_NLSID",
			 "View any Target" },           
			 { "USE_ANY_BEACON_NLSID",
			 "Use any Beacon" },
			 { "PUBLISH_TARGETLESS_UDE_NLSID_OLD",
			 "Ability to publish targetless User Defined Events" },
			 { "PUBLISH_TARGETLESS_UDE_DESCRIPTION_NLSID",
			 "Ability to publish user-defined events that are not associated with any target. User-defined events are neither detected nor raised by Enterprise Manager but are created by administrators, typically as a result of another externally detected event, and then published to Enterprise Manager. Only Enterprise Manager Super Administrators and administrators with this privilege can create  user-defined events that are not associated with targets." },
			 { "PUBLISH_TARGETLESS_UDE_NLSID",
			 "Publish Targetless User-Defined Events" },           
			 { "EM_MONITOR_NLSID",
			 "Monitor Enterprise Manager" },        
			 { "PUBLISH_REPORT_NLSID",
			 "Grant any Report Viewer" },
			 { "SUPER_USER_NLSID",
			 "Super User" },         
			 { "VIEW_TARGET_NLSID",
			 "View" },                 
			 { "OPERATOR_TARGET_NLSID",
			 "Operator" },          
			 { "MAINTAIN_TARGET_NLSID",
			 "Maintain Target" },           
			 { "CLONE_FROM_TARGET_NLSID",
			 "Clone from Target" },
			 { "FULL_TARGET_NLSID",
			 "Full" },        
			 { "VIEW_ANY_REPORT_NLSID",
			 "View any report" },
			 { "CREATE_TARGET_GROUP_NLSID",
			 "Create Target Group" }, 
			 { "VIEW_JOB_NLSID",
			 "View Job" },                
			 { "FULL_JOB_NLSID",
			 "Full Job" },
			 { "VIEW_REPORT_NLSID",
			 "View Report" },        
			 { "VIEW_TEMPLATE_NLSID",
			 "View Template" },                          
			 { "FULL_TEMPLATE_NLSID",
			 "Full Template" },        
			 { "VIEW_CA_NLSID",
			 "View CA" },                                  
			 { "FULL_CA_NLSID",
			 "Full CA" },
			 { "BLACKOUT_TARGET_NLSID",
			 "Blackout Target" },           
			 { "MANAGE_TARGET_METRICS_NLSID_OLD", "Manage Target Metrics" },           
			 { "MANAGE_TARGET_METRICS_NLSID", "Manage Target's Metrics" },                    
	         { "CLEAR_ALERT_TARGET_NLSID",                            
			 "Clear Alerts" },            
			 { "CONFIGURE_TARGET_NLSID",                  
			 "Configure Target" },            
	         { "MANAGE_COMPLIANCE_TARGET_NLSID",   
			 "Manage Compliance" },            
			 { "MANAGE_TARGET_EVENT_NLSID_OLD", "Manage Target Event" },
			 { "MANAGE_TARGET_EVENT_NLSID", "Manage Target's Event" },
			 { "ADMINISTER_AUDIT_CONFIG_NLSID",                         
			 "Administer Audit Config" },            
			 { "VIEW_AUDIT_DATA_NLSID",                   
			 "View Audit Data" },            
			 { "CREATE_PROPAGATING_GROUP_NLSID",             
			 "Create Propagating Group" },            
			 { "GROUP_ADMINISTRATION_NLSID",         
			 "Group Administration" },
			 { "CREATE_ANY_ROLE_DESCRIPTION_NLSID", "Ability to create any role in the system" },
			 { "CREATE_ANY_PRIVILEGE_DESCRIPTION_NLSID", "Ability to create any privilege in the system" },
			 { "CREATE_TARGET_DESCRIPTION_NLSID", "Add any target in Enterprise Manager" },
             { "DELETE_ANY_TARGET_DESCRIPTION_NLSID", "Ability to delete any target in the system" },
			 { "VIEW_ANY_TARGET_DESCRIPTION_NLSID", "View all discovered targets in the environment (including Agents, and Management Service and Repository targets). This system privilege automatically includes the Monitor Enterprise Manager system privilege. " },
			 { "USE_ANY_BEACON_DESCRIPTION_NLSID", "Use any Beacon on any monitored host to monitor transactions, URLs, and network components. Beacon is installed with the Oracle Agent." },
			 { "EM_MONITOR_DESCRIPTION_NLSID", "Monitor Enterprise Manager performance. Performance is determined by how efficiently the Management Services and their components are running and processing, and how well the DBMS jobs handling the maintenance and monitoring of Enterprise Manager are running." },
			 { "PUBLISH_REPORT_DESCRIPTION_NLSID", "Grant ability to allow reports to be viewed by anyone including non-administrators. Administrators with this system privilege can use the reporting feature \"Allow viewing without logging in to Enterprise Manager\"." },
             { "SUPER_USER_DESCRIPTION_NLSID" , "Provides all the privileges to any target in the system" },
             { "VIEW_TARGET_DESCRIPTION_NLSID", "Ability to view properties, inventory and monitor information about a target" },
			 { "OPERATOR_TARGET_DESCRIPTION_NLSID", "Ability to startup, shutdown and modify monitoring configuration" },
			 { "MAINTAIN_TARGET_DESCRIPTION_NLSID", "Ability to view properties, inventory and monitor information about a target" },
			 { "CLONE_FROM_TARGET_DESCRIPTION_NLSID", "Ability to patch software/data and clone configuration/data" },
			 { "FULL_TARGET_DESCRIPTION_NLSID", "Includes all target privileges and the ability to delete the target and configure credentials" },
			 { "VIEW_ANY_REPORT_DESCRIPTION_NLSID", "View all the reports available in Enterprise Manager" },
			 { "CREATE_TARGET_GROUP_DESCRIPTION_NLSID", "Ability to create targets in a target group and grant privileges on the group" },
			 { "VIEW_JOB_DESCRIPTION_NLSID", "Ability to view, and do a create like on a job" },
	         { "FULL_JOB_DESCRIPTION_NLSID", "Ability to submit, modify, do a create like and delete a job" },
             { "VIEW_REPORT_DESCRIPTION_NLSID", "Ability to view report definition and stored reports, generate on demand reports and do a create like" },
             { "VIEW_TEMPLATE_DESCRIPTION_NLSID", "Ability to view a template and apply it to any target on which you have Operator_Target" },
             { "FULL_TEMPLATE_DESCRIPTION_NLSID", "Ability to view a template and apply it to any target on which you have Operator_Target" },
             { "VIEW_CA_DESCRIPTION_NLSID", "Internal privilege, not for granting" },
             { "FULL_CA_DESCRIPTION_NLSID", "Internal privilege, not for granting" },
			 { "BLACKOUT_TARGET_DESCRIPTION_NLSID", "Ability to Schedule a blackout on a Target" },
			 { "MANAGE_TARGET_METRICS_DESCRIPTION_NLSID_OLD", "Ability to Edit threshold from metrics and policy setttings, apply templates, manage User Defined Metrics and create User Defined Events on the target" },
			 { "MANAGE_TARGET_METRICS_DESCRIPTION_NLSID_OBS", "Ability to edit metric settings including thresholds and corrective actions, apply monitoring standards to the target, and create user-defined metrics and user-defined events on the target." },
			 { "MANAGE_TARGET_METRICS_DESCRIPTION_NLSID", "Ability to edit metric settings including thresholds and corrective actions, apply monitoring standards to the target, and create user-defined metrics and user-defined events on the target." },
			 { "CLEAR_ALERT_TARGET_DESCRIPTION_NLSID", "Ability to clear alerts" },
			 { "CONFIGURE_TARGET_DESCRIPTION_NLSID", "Ability to configure the target properties" },
			 { "MANAGE_COMPLIANCE_TARGET_DESCRIPTION_NLSID", "Ability to manage compliance" },
			 { "MANAGE_TARGET_EVENT_DESCRIPTION_NLSID_OLD", "Ability to manage Target Events" },
			 { "MANAGE_TARGET_EVENT_DESCRIPTION_NLSID", "Ability to clear any event, suppress any event, and change event attributes for the target such as owner, priority, and resolution status." },
			 { "ADMINISTER_AUDIT_CONFIG_DESCRIPTION_NLSID", "Privilege to administer audit config data" },
			 { "VIEW_AUDIT_DATA_DESCRIPTION_NLSID", "Privilege to view audit data" },			 
			 { "CREATE_PROPAGATING_GROUP_DESCRIPTION_NLSID", "Ability to create privilege propagating groups" },
	         { "GROUP_ADMINISTRATION_DESCRIPTION_NLSID", "Ability to administer groups" },
			{ "SUPER_USER_PRIVILEGES_HEADER",
			 "Super User Privileges"},
			{ "SUPER_USER_PRIVILEGES_TIP",
			 "The Privileges listed in the table below are not granted to Super Administrator or a Enterprise Manager Administrator by default. Please select the Privileges that you want to grant to this Enterprise Manager administrator."},
			 { "NEW_RESTART_COUNT",
			 "Restarts (last 24 hours)" },
			 { "GROUP_PRIVILEGES_HEADER",
			  "Group Privileges" },
			 { "GROUP_MEMBER_PRIVILEGES_HEADER",
			  "Member Target Privileges" },
			 { "GROUP_PRIVILEGES_INSTRUCTION_HEADER",
			  "Privilege Propagation"},
             { "GROUP_PRIVILEGES_INSTRUCTION_TEXT",
			  "This Group is enabled for Privilege propagation. This means if the Administrator is granted a privilege on the group, then he/she automatically gets the same privilege on all targets that are added to the group."},
			 { "MUL_GROUP_PROP_PRIV_INSTR_TEXT",
			  "One or more of the selected group(s) is/are Privilege Propagation Enabled. Enabling privilege propagation implies granting a privilege on the group to an Administrator, the said privilege is granted on its members as well. For Example granting \"Operator\" privilege on the Group to an Administrator will grant him/her \"Operator\" privilege on its member targets as well" },
             { "GROUP_PRIVILEGES_ENABLED_TEXT",
			  "Privilege Propagation enabled" },
			{ "GROUP_PRIVILEGES_BULK_ASSIGN_HEADER",
			  "Bulk Assign Privileges" },
			{ "GROUP_PRIVILEGES_BULLK_ASSIGN_TEXT",
			  "Your current selection of targets includes composite and non-composite targets, If you select a Group privilege, an equivalent included  privilege would be automatically assigned for the non-composite target(s)" },
             { "Job", "Job" }, { "Corrective Action", "Corrective Action"},
             { "Blackout", "Blackout" }, {"Target", "Target" },  { "Group", "Group" },
             { "Template", "Template" }, { "Report Definition", "Report Definition" },
             { "Standard", "Standard" },{ "Event", "Event" },
             {"ADMIN_PAGE_TIMEOUT_MESSAGE",
			  "Your session could have been in-active for a long time, hence has timedout. All your previous modification(s) have been lost. Please re-start the Administrator Create or Edit process from the options below." },
             {"ROLE_PAGE_TIMEOUT_MESSAGE",
			  "Your session could have been in-active for a long time, hence has timedout. All your previous modification(s) have been lost. Please re-start the Role Create or Edit process from the options below." },
			 {"USER_DELETE_HEADER",
			  "Delete Administrator"},
			 {"USER_DELETE_PM",
			  "Deletion in progress"},
			 {"USER_DELETE_SM",
			  "Please wait while the User \"{0}\" is being deleted"},
			 {"USER_DELETING",
			  "Deleting"},
			 {"USER_DEL_ERROR",
			  "Error encountered while deleting Administrator. Check log files for details."},
			 { "DESIGN_ANY_LIBRARY_ENTITY_NLSID",
			  "Design any software library entity" },
			 { "OPERATOR_ANY_LIBRARY_ENTITY_NLSID",
			  "Deploy any software library entity" },
			 { "DESIGN_VIEW_LIBRARY_ENTITY_NLSID",
			  "View all software library entities" },
			 { "DESIGN_EDIT_LIBRARY_ENTITY_NLSID",
			  "Edit any software library entity" },
			 { "DESIGN_DELETE_LIBRARY_ENTITY_NLSID",
			  "Delete any software library entity" },
			 { "DESIGN_CREATE_LIBRARY_ENTITY_NLSID",
			  "Create any software library entity" },
			 { "DEPLOY_AGENT_NLSID",
			  "Deploy agent" },
			 { "DEPLOYMENT_LIBRARY_NLSID",
			  "Software Library" },
			 { "DESIGN_ANY_LIBRARY_ENTITY_DESCRIPTION_NLSID",
			  "Ability to design any software library entity" },
			 { "OPERATOR_ANY_LIBRARY_ENTITY_DESCRIPTION_NLSID",
			  "Ability to deploy any software library entity" },
			 { "DESIGN_VIEW_LIBRARY_ENTITY_DESCRIPTION_NLSID",
			  "Ability to view all software library entities" },
			 { "DESIGN_EDIT_LIBRARY_ENTITY_DESCRIPTION_NLSID",
			  "Ability to edit any software library entity" },
			 { "DESIGN_DELETE_LIBRARY_ENTITY_DESCRIPTION_NLSID",
			  "Ability to delete a software library entity" },
			 { "DESIGN_CREATE_LIBRARY_ENTITY_DESCRIPTION_NLSID",
			  "Ability to create a software library entity" },
			 { "DEPLOY_AGENT_DESCRIPTION_NLSID",
			  "Ability to deploy agent" },
			 { "DEPLOYMENT_LIBRARY_DESCRIPTION_NLSID",
			 "Privileges that can be granted to users of the software library" },
                         { "USER_DEL_ERROR",
			  "Error encountered while deleting Administrator. Check log files for details."},
			   {"USER_EVENT_OBJ_HEADER",
               "{0} Events owned by {1}"},
			   { "OPR_PRIV_REQD_FOR_REASSIGN",
			  "Atleast Operator privilege is required for the target"},               
			  { "VIEW_PRIV_REQD_FOR_REASSIGN",
			  "Atleast View privilege is required for the target"},

	};

	/**
	 * Takes no arguments and sets no state, because all data sits in the static contents array.
	 * ResourceBundle.getBundle calls this constructor when it instantiates the bundle.
	 */
	public AdminResourceBundle()
	{
		// Runs ListResourceBundle's constructor, which leaves the lookup map unset until the first
		// key is requested.
		super();
	}

	/**
	 * Returns the shared static array itself, so every instance and every caller sees the same
	 * rows; anything written into the returned array changes the table for all of them.
	 * ListResourceBundle reads this array once per instance and caches the resulting map, so a
	 * change made after the first lookup on an instance does not show in that instance's later
	 * lookups.
	 */
	@Override
	public Object[][] getContents()
	{
		// The same array object is returned on every call.
		return contents;
	}
}
