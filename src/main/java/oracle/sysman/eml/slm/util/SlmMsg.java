/*
 * Supplies the default English display strings for the SLA configuration, status and reporting
 * screens, as one ResourceBundle keyed by uppercase identifiers. The strings sit in a single
 * static two-column table. Java's ListResourceBundle machinery calls getContents to get that table
 * and builds its own key-to-value map from it before the first lookup. Callers then ask the bundle
 * for a key and get the matching text. Some values hold numbered placeholders such as {0} and {1},
 * and the caller must fill these before the text is shown.
 */
package oracle.sysman.eml.slm.util;

import java.util.ListResourceBundle;

/**
 * The class has to stay public, and it needs a public no-argument constructor for
 * ResourceBundle.getBundle to create it by reflection. Here that constructor is the implicit
 * default one. Under standard bundle naming, this class is the base bundle for its own fully
 * qualified name. Locale-specific variants would be sibling classes whose names add a suffix such
 * as _fr. Their lookups fall back to this class for any key they do not define. If a key is in
 * neither the variant nor this table, the lookup throws MissingResourceException.
 */
public  class SlmMsg extends ListResourceBundle
{

/**
 * ListResourceBundle calls this method when it builds its lookup map, and it does so once per
 * bundle instance rather than on every getString call. Each call hands back the same shared static
 * array, not a new one. The inherited code reads each row's first element as a String key and its
 * second as the value. A null key or value there makes loading fail with NullPointerException. A
 * key that is not a String fails with ClassCastException.
 */
public Object[][] getContents()
    {
    	
		// The static contents field is set up during class initialization, which finishes before
		// any instance can call this method. For that reason, the field can be declared after the
		// method in the source and still never be null when it is read here. Every value in the
		// table is a String literal. So getString can be used for any key in it without the
		// ClassCastException that getString throws for values of other types.
		return contents;
    }

   /**
    * Each row is a {key, value} pair, and lookup goes by exact, case-sensitive key match, so a
    * key's position in the table does not matter. The loader puts the rows into a map one after
    * another. If a key appears twice, the later row's value replaces the earlier one, so only the
    * last definition of a key takes effect. The comment headings only group rows by screen and
    * play no part in lookup. Values with numbered placeholders need their arguments in order. For
    * example, the page-title template filled with "SLA Configuration" and a second argument X
    * reads "SLA Configuration - Oracle Enterprise Manager (X)". The escape \' in the period prefix
    * and suffix rows is a plain apostrophe in Java. So those two values are the text Last ' and
    * the text ' Period(s).
    */
   static final Object[][] contents =
      {
 
  	{"MENU_SLA_GROUP","SLA"},
  	
  	// Menu
  	
  	{"MENU_SLA_CONFIG","Configuration"},
  	{"MENU_SLA_STATUS", "Current Status"},
  	{"MENU_SLA_OPTIONS", "SLA Options"},
    {"EM_PAGE_TITLE_TEMPLATE","{0} - Oracle Enterprise Manager ({1})"},

    // Titles
    
    {"SLA_DEFINITIONS_TITLE",  "SLA Configuration"}, 
    {"VIEW_SLA_TITLE",  "View SLA"}, 
    {"TIME_PERIODS_TITLE",  "Business Calendars"}, 
    {"ADD_EDIT_TIME_PERIOD_TITLE",  "Add/Edit Business Calendar"}, 
    {"ADD_TIME_PERIOD_TITLE",  "Add Business Calendar"}, 
    {"EDIT_TIME_PERIOD_TITLE",  "Edit Business Calendar"}, 
    {"ADD_CUSTOM_TIME_PERIOD_TITLE", "Add Custom Business Calendar"},
    {"CREATE_COPY_TIME_PERIOD_TITLE","Create Business Calendar"},
    {"CONFIGURE_SLA_TITLE",  "Configure SLA"}, 
    {"EDIT_SLA_TITLE",  "Edit SLA"}, 
    {"CREATE_SLA_TITLE",  "Create SLA"}, 
    {"CREATE_COPY_SLA_TITLE",  "Create SLA"},
    {"CREATE_VERSION_SLA_TITLE",  "Create SLA"},
    {"CONFIGURE_SLO_TITLE",  "Configure Service Level Objective"}, 
    {"CREATE_SLO_TITLE",  "Create Service Level Objective"}, 
    {"CREATE_COPY_SLO_TITLE",  "Create Service Level Objective"}, 
    {"EDIT_SLO_TITLE",  "Edit Service Level Objective"}, 
    {"SLA_STATUS_TITLE",  "SLA Current Status"}, 
    

    // SLA Definition Page
    
    {"SLA", "SLA"}, 
    {"CUSTOMER", "Customer"}, 
    {"LIFECYCLE_STATUS", "Lifecycle Status"}, 
    {"SLA_PERIOD", "SLA Period"}, 
    {"VERSION", "Version"}, 
    {"CREATE_NEW_VERSION", "New Version..."},
    {"CREATE_COPY", "Create Copy"}, 
    {"CREATE", "Create"}, 
    {"CREATE_LIKE", "Create Like"}, 
    {"ENABLE", "Enable"}, 
    {"ENABLE_BUTTON_TEXT", "Enable..."}, 
    {"DISABLE",  "Disable"}, 
    {"DISABLE_BUTTON_TEXT","Disable..."}, 
    {"SYNCHRONIZE", "Synchronize"}, 
    {"UPDATE_CALENDAR", "Update Calendar"}, 
    {"REFRESH", "Refresh"}, 
    {"INDEFINITE","Indefinite"}, 
    {"DELETE_ALL_TITLE", "Delete All Confirmation"}, 
    {"CREATE_COPY_VERSION_SELECT_TITLE",  "SLA Create Like"}, 
    {"CREATE_COPY_VERSION_SELECT_MSG",  "This SLA has multiple versions. Select the version that you would like to make a copy of."}, 
    {"EDIT_SCHEDULED_TITLE",  "Edit Scheduled SLA"}, 
    {"EDIT_SCHEDULED_MSG", "This SLA is Scheduled. Editing will modify the existing version. This SLA will be put in the state of Definition first to prevent it from changing into Active while editing."}, 
    {"EDIT_ACTIVE_TITLE",  "Edit Active SLA"}, 
    {"EDIT_ACTIVE_MSG", "This SLA is Active. Editing will create a new version based on this SLA."}, 
    {"EDIT_RETIRED_TITLE","Edit Retired SLA"}, 
    {"EDIT_RETIRED_MSG", "This SLA is Retired. Editing will create a new version based on this SLA."}, 
    {"DELETE_TITLE",  "Delete Confirmation"}, 
    {"MULTIPLE_DELETE_MSG",  "The delete operation will delete all the SLAs in the same version series. All the data associated with the version series will be lost. You will not be able to schedule reports after deleting. Press OK to continue or Cancel to cancel."}, 
    {"DELETE_ONE_MSG",  "The delete operation will delete the selected SLA. Press OK to continue or Cancel to cancel."}, 
    {"VERSION_HISTORY", "Version History"}, 
    {"DELETE_ALL", "Delete All"}, 
    {"SLA_VERSION_DETAIL_TITLE", "SLA Versions For: "}, 
    {"CHECK_SLA_STATUS",  "SLA Current Status"}, 
    {"SLA_NOT_SYNCHABLE_MSG",  "{0} (version {1}) does not have to be synchronized. It is not using any Business Calendar template."}, 
 
 
    // SLA Definition Page Balloon Help
    
    {"SLA_DEFINITIONS_TOP_HELP", "This table lists the SLAs defined for this target. Select a SLA to see the versions of that SLA in the lower table."}, 
    {"SLA_DEFINITIONS_DETAIL_PANEL_HELP", "This table lists the versions for the selected SLA. If you want to make a SLA active, select the SLA version that has a Life Cycle Status of Definition and click Enable."}, 
    {"ENABLE_SLA_POPUP_TITLE",  "Enable SLA"}, 
    {"ENABLE_SLA_INSTRUCTION_MSG",  "When would you like to enable this SLA?"}, 
    {"DISABLE_SLA_POPUP_TITLE",  "Disable SLA"}, 
    {"DISABLE_SLA_INSTRUCTION_MSG",  "Are you sure you want to disable this SLA version?"}, 
    {"DISABLE_SLA_CONFIRMATION_MSG",  "Version {0} of {1} has been disabled successfully. The data is retained. If you want to activate this SLA later, select the SLA version that has a Life Cycle Status of Definition and click Enable. If there is no version with Defintion for the Life Cycle Status, select the Retired version and click Edit to create a new version."}, 
    {"CURRENT_TIME",  "Current Time"}, 
    {"SLA_TIME_ZONE",  "SLA Time Zone"}, 
    {"ENABLE_NOW",  "Enable Now"}, 
    {"ENABLE_LATER",  "Enable Later"}, 
    {"UPDATE_CAL_WARNING_MSG",  "Update Calendar will create a new version of the selected SLA. If the selected SLA is in the lifecycle status of Scheduled or Active, the selected version will be put in Definition or Retired, respectively."}, 
    
    
    // SLA View Page
    
    {"OBJECTIVES", "Objectives"}, 
    {"CREATION_DATE", "Created"}, 
    {"SERVICE_LEVEL_OBJECTIVES", "Service Level Objectives"}, 
    {"SLA_DESCRIPTION_MSG", "A SLA is composed of one or more Service Level Objectives."}, 
    
    
    // Configuration Page
    
    {"SLA_NAME","SLA Name"}, 
    {"SLO_NAME", "Service Level Objective Name"}, 
    {"TIME_ZONE", "Time Zone"}, 
    {"AGREEMENT_PERIOD", "Agreement Period"}, 
    {"BEGIN", "Begin"}, 
    {"EXPIRE", "Expire"}, 
    {"VERSION_START", "Version Start"}, 
    {"ALL_SLO_MET_MSG", "All Service Level Objectives must be met."}, 
    {"ANY_SLO_MET_MSG", "At Least One Service Level Objective must be met."}, 
    {"NAME", "Name"}, 
    {"TYPE", "Type"},  
    {"SLO_CONDITIONS", "Service Level Objective Conditions"},
    {"ALL_SLI_MET_MSG", "All Service Level Indicators must be met."}, 
    {"ANY_SLI_MET_MSG","At least one Service Level Indicator must be met."}, 
    {"EVALUATION_OPTION", "Evaluation Option"}, 
    {"SLI_EVAL_OPT_IF_MSG", "This Service Level Objective is \"met\" if"}, 
    {"ALL_SLI_TRUE_MSG", "All service level indicators are evaluated to be true."}, 
    {"ANY_SLI_TRUE_MSG", "Any service level indicators are evaluated to be true."}, 
    {"METRIC_NAME","Metric Name"}, 
    {"COMPARISON_OPERATOR", "Comparison Operator"}, 
    {"VALUE", "Value"}, 
    {"SERVICE_LEVEL_PERCENTAGE","Service Level Percentage"}, 
    {"TP_SERVICE_LEVEL_PERCENTAGE", "Percentage of time that service level objective conditions must be met"},
    {"CRITICAL_THRESHOLD", "Critical Threshold (%)"}, 
    {"WARNING_THRESHOLD", "Warning Threshold (%)"}, 
    {"MEASUREMENT_WINDOW", "Measurement Window"}, 
    {"BUSINESS_CALENDAR","Business Calendar"}, 
    {"DEFINITION", "Definition"}, 
    {"INCLUDE", "Include"}, 
    {"EXCLUDE", "Exclude"}, 
    {"INCLUDE_EXCLUDE", "Include/Exclude"}, 
    {"SLA_EVAL_OPT","SLA Evaluation Options"}, 
    {"INCLUDE_AS_MET","Include blackout times (planned downtimes) in Service Level Objective evaluation as \"met\""}, 
    {"INCLUDE_AS_NOT_MET","Include blackout times (planned downtimes) in Service Level Objective evaluation as \"not met\""}, 
    {"DO_NOT_INCLUDE", "Do not include blackout times (planned downtimes) in Service Level Objective evaluation"}, 
    {"BLACKOUT_EVAL_OPTION_TITLE", "Blackout Condition"}, 
    {"SLO_AVAILFN_EVAL_OPTION_TITLE", "Evaluation Condition"}, 
    {"LC_DEFINITION", "Definition"}, 
    {"LC_SCHEDULED", "Scheduled"}, 
    {"LC_ACTIVE", "Active"}, 
    {"LC_RETIRED_EXPIRED", "Retired"},
    {"LC_RETIRED_DISABLED", "Retired"},
    {"SERVICE_LEVEL_INDICATORS", "Service Level Indicators"},
    {"OBJECTIVE_DETAIL", "Objective Detail: "}, 
    {"SAME_AS_BEGIN", "Same as begin date by default"}, 
    {"SLO_EVAL_BLACKOUT_MSG", "Include blackout times (planned downtimes) in Service Level Objective evaluation"}, 
    {"SLO_EVAL_BLACKOUT_AS_MET_MSG", "Include time as met"}, 
    {"SLO_EVAL_BLACKOUT_AS_NOT_MET_MSG", "Include time as not met"}, 
    
    
    // Misc
    
    {"OK", "OK"}, 
    {"RETURN", "Return"}, 
    {"CONTINUE", "Continue"}, 
    {"CANCEL", "Cancel"}, 
    {"YES", "Yes"}, 
    {"NO", "No"}, 
    {"EDIT", "Edit"}, 
    {"DELETE", "Delete"}, 
    {"VIEW", "View"}, 
    {"AVAILABILITY","Availability"}, 
    {"PERFORMANCE","Performance"}, 
    {"BUSINESS", "Business"}, 
    {"SUPPORT", "Support"}, 
    {"SLO_TYPE", "Type"}, 
    {"DEFINE", "Define..."}, 
    {"AUTO_VERSION", "Will be generated"}, 
    {"MONTHLY", "Monthly"}, 
    {"AGREEMENT_END_HELP_TEXT", "Does not expire if empty"}, 


    // Edit SLA Confirmation Page

    
    {"EDIT_SLA_TOP_HELP", ""},     
    {"EDIT_SLA_CONFIRMATION_MSG", "{0} has been edited successfully. This SLA will remain in Definition until enabled manually."},                
    {"CREATE_SLA_CONFIRMATION_MSG", "{0} has been created successfully. This SLA will remain in Definition until enabled manually."}, 
    {"CREATE_LIKE_SLA_CONFIRMATION_MSG", "The new version of {0} has been created successfully. This version has the Life Cycle Status of Defintion, and can be edited again if needed. This version will not be active until you enable it."}, 
    {"EDIT_ENABLE_SLA_CONFIRMATION_MSG", "{0} has been edited and enabled successfully."}, 
    {"CREATE_ENABLE_SLA_CONFIRMATION_MSG", "{0} has been created and enabled successfully."}, 
    {"ENABLE_SLA_OPTION",  "SLA Version Saved - Enable SLA Option"}, 
    {"CONFIG_SAVE_SUCCESS_MSG", "Your SLA version changes have been saved."}, 
    {"ENABLE_SLA_OPTION_HELP", "When would you like to enable this SLA?"}, 
    {"DO_NOT_ENABLE", "Do Not Enable"},

    
    // Define SLA Period Popup

    
    {"DEFINE_SLA_PERIOD_TITLE","Define SLA Period"}, 
    {"MONDAY", "Monday"}, 
    {"TUESDAY", "Tuesday"}, 
    {"WEDNESDAY", "Wednesday"}, 
    {"THURSDAY", "Thursday"}, 
    {"FRIDAY", "Friday"}, 
    {"SATURDAY", "Saturday"}, 
    {"SUNDAY", "Sunday"}, 
    {"AM", "AM"},
    {"PM","PM"},
    {"DEFINE_SLA_PERIOD_HELP_TEXT","A SLA period is a repeating interval of time used to specify the availability and the performance terms of a Service Level Agreement"}, 
    {"SLA_PERIOD_NAME", "SLA Period Name"}, 
    {"REPEATING_TIME_INTERVAL", "Repeating Time Interval"}, 
    {"INTERVAL_CHOICE", "Number of Days/Weeks/Months in Each SLA Period"}, 
    {"STARTING_TIME", "Starting Time of the SLA Period"}, 
    {"STARTING_DAY_OF_WEEK", "Starting Day of the SLA Period"}, 
    {"STARTING_DATE", "Starting Date of the SLA Period"}, 
    {"DAYS", "Days"}, 
    {"WEEKS","Weeks"}, 
    {"MONTHS", "Months"}, 
    
    {"REPEAT", "Repeat"},
    {"BY_DAYS", "By Days"},
    {"BY_WEEKS", "By Weeks"},
    {"BY_MONTHS", "By Months"},
    {"FREQUENCY", "Frequency"},

    // Add Custom Time Periods Page

    
    {"ADD_CUSTOM_TIME_PERIOD", "Add Custom Business Calendars"}, 
    
    
    // Add Predefined Time Periods Page

    
    {"ADD_PREDEFINED_PERIODS_TITLE", "Add Business Calendars"}, 
    
    {"RESPONSE_STATUS_METRIC_DISPLAY_NAME", "Target Status"}, 
    
    
    
    // BEGIN Edit SLO Page
    
    {"EDIT_SLO_TOP_HELP", "A Service Level Objective measures the service level of one or more indicators for a specified measurement window"}, 
    {"SLI_THR_WARNING_MSG", "Warning: Ensure the value is appropriate for the unit of this metric."}, 
    {"CRITICAL_ALERT_LEVEL", "Expected Service Level (%)"}, 
    {"WARNING_ALERT_LEVEL","Warning Alert Level (%)"}, 
    {"CRITICAL_ALERT_MSG", "When not met or less than, a critical alert is generated. Default is 85%."}, 
    {"WARNING_ALERT_MSG", "When not met or less than, a warning alert is generated. Needs to be greater than or equal to the critical alert level. Default is 100%."}, 
    {"GENERATE_SLO_WARNING_MSG", "Generate service level warning when below warning alert level"}, 
    {"GENERATE_SLO_WARNING_HINT", "Check to generate service level warning."},
    
  
    {"STATUS_DOWN_LABEL", "0 - Down"},
  	{"STATUS_UP_LABEL", "1 - Up"},
  	{"STATUS_ERROR_LABEL", "2 - Availability Evaluation Error"},
  	{"STATUS_AGENT_DOWN_LABEL", "3 - Agent Down"},
  	{"STATUS_UNREACHABLE_LABEL", "4 - Agent Unreachable"},
  	{"STATUS_BLACKOUT_LABEL", "5 - Under Blackout"},
  	{"STATUS_UNKNOWN_LABEL", "6 - Status Pending"},
  	
  	{"ADD_METRIC_TITLE", "Add Service Level Indicator"},
	{"METRIC","Metric"},
	{"ADD_METRIC_CONFIG_HINT", "Here are the metrics defined for the target. Select one or more to be used as service level indicators."},
    
    // END --- SLO Metric Selction Page


	{"HELP", "Help"},
    // BEGIN---"View Custom Time Periods" Page
	{"SELECT", "Select"}, 
    {"CUSTOM_TIME_PERIODS", "Custom Time Periods"}, 
    {"HOLIDAY_TIME_PERIOD","Holiday Time Period"}, 
    {"WEEKLY_TIME_PERIOD", "Weekly Time Period"}, 
    {"WEEKLY", "Weekly"}, 
    {"BY_DATES", "By Dates"},
    {"REPEATING_DAYS", "Repeating Days"}, 
    {"ONE_TIME_ONLY", "One Time Only"}, 
    {"ALL_DAY","All Day"}, 
    {"PART_OF_THE_DAY","Part of the Day"}, 
    {"MAKE_ALL_DAY","Make all day"}, 
    {"DESCRIPTION","Description"}, 
    {"REPEATING_DATE", "Repeating Date"},
    {"SPECIFIC_DATE", "Specific Date"}, 
    {"REPEAT_INTERVAL",  "Repeat Interval"},
    {"DATES", "Dates"}, 
    {"ANNUALLY","Annually"}, 
    {"ONE_TIME",  "One Time"}, 
    {"EMPTY_TIME_NAME","Custom Time Period Name (auto-generated)"}, 
    {"EMPTY_HOLIDAY_NAME","Custom Holiday Period Name (auto-generated)"},
    {"EMPTY_DESCRIPTION","Enter a description by re-adding this cutom period"}, 
    {"DEFAULT_CUSTOM_TIME_NAME", "Custom Time Period"}, 
    {"DEFAULT_CUSTOM_HOLIDAY_NAME", "Custom Holiday Period"}, 
    {"PLEASE_ENTER_DESCRIPTION", "Enter fitting description"}, 
    {"START_TIME","Start Time"}, 
    {"END_TIME","End Time"}, 
    {"EDIT_TIME_TOP_HELP", "The custom business calendar that you define here will be available only to the Service Level Objective that you are defining. You can make this calendar available to all Service Level Objectives for all SLAs by defining this as a global business calendar by using SLA Options in the Setup menu."}, 
    // END---"View Custom Time Periods" Page
    

    
    // BEGIN---- SLA Current Status 
    
    {"TRACKING_STATUS","Tracking Status"}, 
    {"CURRENT_SLA_PERIOD", "Current SLA Period"}, 
    {"START_DATE", "Start Date"}, 
    {"CRITICAL", "Critical"}, 
    {"WARNING", "Warning"}, 
    {"SATISFIED", "Satisfied"}, 
    {"PERIOD", "Period"},
    {"CURRENT_PERIOD", "Current Period"}, 
    {"SERVICE_LEVEL_UNIT", "Service Level (%)"}, 
    {"TO_DATE","To-Date"}, 
    {"LAST_PERIOD", "Last Period"}, 
    {"EXPECTED", "Expected"}, 
    {"ACTUAL_VIOLATION","Actual Violation"}, 
    {"VIOLATION_ALLOWANCE", "Violation Allowance"}, 
    {"REMAINING", "Remaining"}, 
    {"USED", "Used"}, 
    {"TOTAL", "Total"}, 
    {"SLO_HISTORY", "Service Level Objective History: {0}"}, 
    {"PREVIOUS", "Previous"}, 
    {"NEXT", "Next"}, 
    {"STATUS", "Status"}, 
    {"INDICATORS", "Indicators"}, 
    {"EVENTS", "Events"}, 
    {"SHOW_SLO_HISTORY", "Show Service Level Objective History"}, 
    {"SEVERITY","Severity"}, 
    {"END_DATE", "End Date"}, 
    {"DURATION", "Duration"}, 
    {"CLEAR", "Clear"}, 
    {"UP", "Up"}, {"DOWN", "Down"}, {"BLACKOUT", "Blackout"}, {"UNKNOWN", "Unknown"}, {"INACTIVE", "Inactive"}, 
    {"NO_ROWS_YET", "No rows yet"}, 
    {"ACCESS_DENIED", "Access Denied"}, 
    {"ONGOING", "Ongoing"}, 
    {"TIME_DURATION_SHORT", "{0} hr {1} min {2} sec"}, 
    {"TIME_DURATION_SHORT_NO_HOUR", "{0} min {1} sec"}, 
    {"TIME_DURATION_SHORT_NO_HOUR_NO_MIN", "{0} sec"}, 
    {"TIME_DURATION_SHORT_JUST_HOUR","{0} hr"}, 
    {"TIME_DURATION_SHORT_JUST_MIN", "{0} min"}, 
    {"TIME_DURATION_SHORT_JUST_DAYS", "{0} days"}, 
    {"NO_LAST_PERIOD", "No last period"}, 
    {"CLOSE", "Close"}, 
    {"CONFIGURE", "Configure"}, 
    
    {"SLA_STATUS_TOP_HELP", "This page lists all of the active SLAs for this service. The bottom part of the page shows details for the selected SLA."}, 
    {"SLA_STATUS_DETAIL_PANEL_HELP", ""},
    {"PENDING","Pending"},
    {"LAST_UPDATED", "Last Updated"}, 
    {"TARGET_STATUS_METRICS", "Target Status Metrics"},
    {"NO_HISTORICAL_DATA_AVAILABLE", "No historical data available for this metric."}, 
    {"SLI_WITH_PARAM", "Service Level Indicator: {0}"}, 
    {"NO_HISTORICAL_DATA_AVAILABLE_TITLE", "No historical data available for these metrics:"},
    {"PROMOTED_METRICS_LINKS", "Promoted Metrics Links"},
    // END---- SLA Current Status 
    

    // Toolbar Buttons
    {"TB_CREATE_LIKE", "Create Like"},
    {"TB_CREATE", "Create"}, 
    {"TB_ADD", "Add"}, 
    {"TB_ADD_METRIC", "Add Metric"}, 
    {"TB_DELETE", "Delete"}, 
    {"TB_VIEW", "View"}, 
    {"TB_EDIT", "Edit"}, 
    {"TB_REMOVE", "Remove"}, 
    {"TB_ADD_PREDEFINED_TIME_PERIOD", "Add Business Calendars"}, 
    {"VIEW_ASSOCIATED_SLAS", "View Associated SLAs..."},     
    
    // BEGIN --- "View Predefined Time Periods" Page "
    {"TIME_PERIODS_TOP_HELP", "Business calendars are templates that define common time period patterns. Service Level Agreements (SLAs) can use these business calendars to define various measurement windows for computation."}, 
    {"DELETE_CALENDAR_POPUP_TITLE",  "Delete Business Calendar"}, 
    {"DELETE_CALENDAR_POPUP_MSG",  "Are you sure you want to delete?"}, 
    
    
	// Help text
	{"TP_EDIT_TIME", "To commit the change for editing a Time Period"},
	{"TP_CREATE_TIME", "To commit the information for creating a Time Period"},
	{"TP_VIEW_VERSIONS", "View SLA Versions"},

    
    {"EDIT_TIME_PERIODS_TOP_HELP",  "Information entered here defines a business calendar. Press OK to commit the information and Cancel to abort."}, 
    {"TIME_SYNC_TITLE",  "View Asssociated SLAs"}, 
    {"TIME_SYNC_TITLE_WITH_PERIOD_NAME", "View Asssociated SLAs for calendar \"{0}\""},
    {"TIME_SYNC_HELP", "This business calendar is used by SLAs listed in the table below. If you had made changes to the calendar definition, use \"Apply Changes\" to push the changes to those SLAs. Applying changes will automatically create new versions for these SLAs. Press Return if you do not wish to apply the changes."}, 
    {"ASSOCIATED_SLAS", "Associated SLAs"},
    {"APPLY_CHANGES", "Apply Changes"}, 
    {"TARGET_NAME", "Target Name"}, 
    {"TARGET_TYPE", "Target Type"}, 
    {"SLA_DESCRIPTION", "SLA Description"}, 
    {"SLA_SYNCH_CONFIRMATION_MESSAGE", "{0} (version {1}) has been synchronized with business calendar templates successfully."}, 
    {"EDIT_TIME_CONFIRMATION_MESSAGE",  "{0} has been edited successfully."}, 
    {"CREATE_TIME_CONFIRMATION_MESSAGE",  "{0} has been created successfully."}, 
    {"TIME_SYNC_CONFIRMATION_MESSAGE",  "{0} has been synchronized successfully."}, 
    {"TIME_SYNC_NO_ASSOCIATED_SLAS_MESSAGE",  "{0} does not have any associated SLAs. It is not used."}, 
    // END --- "View Predefined Time Periods" Page"


    
       
    // Left-Nav Labels

    {"LN_SERVICE_LEVEL_AGREEMENTS", "SLA Configuration"}, 
    {"LN_PREDEFINED_TIME_PERIODS", "Predefined Time Periods"}, 
    {"LN_SLA_STATUS_PAGE", "SLA Current Status"}, 
    {"CH_SLA_OPTIONS",  "SLA Options"}, 
    {"NO_HOLIDAYS_FOUND","No holidays found"}, 
    {"NO_SLAS_FOUND","No SLAs found"}, 
    {"NO_SLA_VERSIONS_FOUND","No SLA versions found"}, 
    {"NO_SLOS_FOUND","No objectives found"}, 
    {"NO_SLIS_FOUND","No indicators found"}, 
    {"NO_ALERTS_FOUND","No alerts found"}, 
    {"NO_METRICS_FOUND","No metrics found"}, 
    {"NO_SLAS_ENABLED","No SLAs enabled"}, 
    {"NO_BUSINESS_CALENDARS_FOUND","No Business Calendars found"}, 
    {"NO_HOLIDAYS_DEFINED","No holidays defined"}, 
    {"NO_SLAS_DEFINED","No SLAs defined"}, 
    {"NO_SLA_VERSIONS_DEFINED","No SLA versions defined"}, 
    {"NO_SLOS_DEFINED","No objectives defined"}, 
    {"NO_SLIS_DEFINED","No indicators defined"}, 
    {"NO_ALERTS_DEFINED","No alerts defined"}, 
    {"NO_METRICS_DEFINED","No metrics defined"}, 
    {"NO_BUSINESS_CALENDARS_DEFINED","No Business Calendars defined"}, 



	// Report Region Labels

    {"SLO_HISTORY_REGION_HEADER", "Service Level Objective History"}, 
    {"METRICS", "Metrics"}, 
    
    // BEGIN- SLA Report Parameters
    {"SLAREP_SLA_SUMM_PARAM_HEADER", "SLA Summary Element Parameters"},

    {"SLAREP_SLA_SUMM_INHERIT_TARGET_FIELD", "Inherit target from framework"},
    {"SLAREP_SLA_SUMM_ELEMENT_TARGET_FIELD", "Use the following target / SLA "},
    {"SLAREP_SLA_SUMM_TARGET_FIELD", "Target :"},
    {"SLAREP_SLA_SUMM_SLA_NAME_FIELD", "SLA Name :"},
    {"SLAREP_SLA_SUMM_SLA_VERSION_FIELD", "SLA Version :"},
    {"SLAREP_SLA_SUMM_BEGIN_DATE_FIELD", "Begin Date:"},
    {"SLAREP_SLA_SUMM_END_DATE_FIELD", "End Date:"},
    {"SLAREP_SLA_SUMM_CATEGORY_FIELD", "Category (If none selected all categories are displayed):"},
    
    {"SLAREP_SLA_SUMM_CATEGORY_AVAILABILITY", "Availability"},
    {"SLAREP_SLA_SUMM_CATEGORY_PERFORMANCE", "Performance"},
    {"SLAREP_SLA_SUMM_CATEGORY_BUSINESS", "Business"},
    {"SLAREP_SLA_SUMM_CATEGORY_SUPPORT", "Support"},
    
    {"SLAREP_SLA_SUMM_STATUS_FIELD", "Status (If none selected all categories are displayed):"},
    {"SLAREP_SLA_SUMM_STATUS_BREACHED", "Breached"},
    {"SLAREP_SLA_SUMM_STATUS_WARNING", "Warning"},
    {"SLAREP_SLA_SUMM_STATUS_OK", "OK"},

    {"SLAREP_SLA_SUMM_COMP_TARGETS_FIELD", "Should SLA Of Component Targets Be Displayed?"},
    
    {"SLAREP_SLA_SUMM_N_PERIOD", "Display SLA of Previous n periods only"},
    {"SLAREP_SLA_SUMM_N_PERIOD_NOTE", "If specified Time Period Parameter will be ignored"},
    

    {"SLAREP_SLA_SUMM_ELEM_HEADER", "SLA Summary"},

    {"SLAREP_SLA_SUMM_SVC_NAME", "Service Name"},
    {"SLAREP_SLA_SUMM_SLA_NAME", "SLA Name"},
    {"SLAREP_SLA_SUMM_SLA_STATUS", "SLA Status"},
    {"SLAREP_SLA_SUMM_SLA_VERSION", "SLA Version"},
    {"SLAREP_SLA_SUMM_BEGIN_DATE", "Begin Date"},
    {"SLAREP_SLA_SUMM_END_DATE", "End Date"},


    {"SLAREP_SLA_SUMM_SLO_SUMM", "Service Level Objective Summary"},
    {"SLAREP_SLA_SUMM_BREACHED", "Breached"},
    {"SLAREP_SLA_SUMM_WARNING", "Warning"},
    {"SLAREP_SLA_SUMM_SATISFIED", "Satisfied"},
    {"SLAREP_SLA_SUMM_OK", "OK"},
    {"SLAREP_SLA_SUMM_UNKNOWN", "Unknown"},
    {"SLAREP_SLA_ALT_TEXT", "No SLA Data"},
  	// END- SLA Report Parameters
  	
  	
  	{"NO_SVC_DASH_FOUND", "Services Monitoring Dashboard element is required for this report. Please add the element by editing the report definition."},
    
    // BEGIN- SLO Report Parameters
    
    {"SLAREP_SLO_SUMM_PARAM_HEADER", "Service Level Objective Summary Element Parameters"},

    {"SLAREP_SLO_SUMM_TARGET_FIELD", "Target :"},
    {"SLAREP_SLO_SUMM_INHERIT_TARGET_FIELD", "Inherit target from framework"},
    {"SLAREP_SLO_SUMM_ELEMENT_TARGET_FIELD", "Use the following target / SLA "},
    {"SLAREP_SLO_SUMM_SLA_NAME_FIELD", "SLA Name :"},
    {"SLAREP_SLO_SUMM_SLA_VERSION_FIELD", "SLA Version :"},
    {"SLAREP_SLO_SUMM_BEGIN_DATE_FIELD", "Begin Date:"},
    {"SLAREP_SLO_SUMM_END_DATE_FIELD", "End Date:"},
    {"SLAREP_SLO_SUMM_CATEGORY_FIELD", "Category (If none selected all categories are displayed):"},
  
    {"SLAREP_SLO_SUMM_CATEGORY_AVAILABILITY", "Availability"},
    {"SLAREP_SLO_SUMM_CATEGORY_PERFORMANCE", "Performance"},
    {"SLAREP_SLO_SUMM_CATEGORY_BUSINESS", "Business"},
    {"SLAREP_SLO_SUMM_CATEGORY_SUPPORT", "Support"},
   
    {"SLAREP_SLO_SUMM_STATUS_FIELD", "Status (If none selected all categories are displayed):"},
    {"SLAREP_SLO_SUMM_STATUS_BREACHED", "Breached"},
    {"SLAREP_SLO_SUMM_STATUS_WARNING", "Warning"},
    
    {"SLAREP_SLO_SUMM_PREVIOUS_PERIODS", "Service Levels For Previous Periods"},
    {"SLAREP_SLO_SUMM_NO_PREV_FOUND", "No previous periods found."},
    
    {"SLAREP_SLO_SUMM_STATUS_OK", "OK"},

    {"SLAREP_SLO_SUMM_COMP_TARGETS_FIELD", "Should Service Level Objective Of Component Targets Be Displayed?"},
    
    {"SLAREP_SLO_SUMM_ELEM_HEADER", "Service Level Objective Summary"},

    {"SLAREP_SLO_SUMM_SVC_NAME", "Service Name"},
    {"SLAREP_SLO_SUMM_SLA_NAME", "SLA Name"},
    {"SLAREP_SLO_SUMM_SLA_VERSION", "SLA Version"},
    {"SLAREP_SLO_SUMM_SLA_NAME", "SLA Name"},
    {"SLAREP_SLO_SUMM_BEGIN_DATE", "Begin Date"},
    {"SLAREP_SLO_SUMM_END_DATE", "End Date"},
    {"SLAREP_SLO_SUMM_SLO_NAME", "Service Level Objective Name"},
    {"SLAREP_SLO_SUMM_SLO_TYPE", "Service Level Objective Type"},
    {"SLAREP_SLO_SUMM_SLO_STATUS", "Service Level Objective Status"},
    {"SLAREP_SLO_SUMM_SVC_LEVEL", "Service Level %"},
    {"SLAREP_SLO_SUMM_ACTUAL", "Actual"},
    {"SLAREP_SLO_SUMM_EXPECTED", "Expected"},
    {"SLAREP_SLO_SUMM_VALL", "Violation Allowance"},
    {"SLAREP_SLO_SUMM_VALL_REMAINING", "Remaining Allowance"},
    {"SLAREP_SLO_SUMM_CURR_SVC_LVL", "Current Service Level"},
    {"SLAREP_SLO_SUMM_VALL_USED", "Used"},
    {"SLAREP_SLO_SUMM_VALL_TOTAL", "Total"},
    {"SLAREP_SLO_ALT_TEXT", "No Service Level Objective Data"},
    
  	{"SLAREP_SLO_LAST_24", "Last 24 Hours"},
  	
  	{"SLAREP_SLO_TRACKING_STATUS", "Current Status"},

  	// END- SLO Report Parameters


    // BEGIN- Alerts/Events Report Parameters
  	
  	{"SLAREP_ALERTS_PARAM_HEADER", "Alerts / Events Element Parameters"},
    {"SLAREP_ALERTS_TARGET_FIELD", "Target :"},
    {"SLAREP_ALERTS_INHERIT_TARGET_FIELD", "Inherit target from framework"},
    {"SLAREP_ALERTS_ELEMENT_TARGET_FIELD", "Use the following target / SLA "},
    {"SLAREP_ALERTS_SLA_NAME_FIELD", "SLA Name :"},
    {"SLAREP_ALERTS_SLA_VERSION_FIELD", "SLA Version :"},
    {"SLAREP_ALERTS_SLO_NAME_FIELD", "Service Level Objective Name :"},
    
    
    {"SLAREP_ALERTS_BEGIN_DATE_FIELD", "Begin Date:"},
    {"SLAREP_ALERTS_END_DATE_FIELD", "End Date:"},
    {"SLAREP_ALERTS_CATEGORY_FIELD", "Service Level Objective Category (If none selected all categories are displayed):"},
   
    {"SLAREP_ALERTS_CATEGORY_AVAILABILITY", "Availability"},
    {"SLAREP_ALERTS_CATEGORY_PERFORMANCE", "Performance"},
    {"SLAREP_ALERTS_CATEGORY_BUSINESS", "Business"},
    {"SLAREP_ALERTS_CATEGORY_SUPPORT", "Support"},
   
    {"SLAREP_ALERTS_STATUS_FIELD", "Service Level Objective Status (If none selected all categories are displayed):"},
    {"SLAREP_ALERTS_STATUS_BREACHED", "Breached"},
    {"SLAREP_ALERTS_STATUS_WARNING", "Warning"},
    {"SLAREP_ALERTS_STATUS_OK", "OK"},
  
    
    {"SLAREP_ALERTS_COMP_TARGETS_FIELD", "Should Alerts Of Component Targets Be Displayed?"},
    {"SLAREP_ALERTS_COMP_EVENTS_FIELD", "Should Events Of Targets Be Displayed?"},

    
    {"SLAREP_ALERTS_ELEM_HEADER", "Alerts / Events Summary"},

    {"SLAREP_ALERTS_SVC_NAME", "Service Name"},
    {"SLAREP_ALERTS_SLA_NAME", "SLA Name"},
    {"SLAREP_ALERTS_SLO_NAME", "Service Level Objective Name"},
    {"SLAREP_ALERTS_START_TIME", "Start Time"},
    {"SLAREP_ALERTS_END_TIME", "End Time"},
    {"SLAREP_ALERTS_DURATION", "Duration"},
    {"SLAREP_ALERTS_MESSAGE", "Message"},
    {"SLAREP_ALERTS_ALT_TEXT", "No Alerts / Events Data"},

  	// END- Alerts/Events Report Parameters
    
    // BEGIN- SLO History Report Parameters
  	
  	{"SLAREP_SLO_HIST_PARAM_HEADER", "Service Level Objective History"},
    {"SLAREP_SLO_HIST_TARGET_FIELD", "Target"},
    {"SLAREP_SLO_HIST_INHERIT_TARGET_FIELD", "Inherit target from framework"},
    {"SLAREP_SLO_HIST_ELEMENT_TARGET_FIELD", "Use the following target / SLA "},
    {"SLAREP_SLO_HIST_SLA_NAME_FIELD", "SLA Name"},
    {"SLAREP_SLO_HIST_SLA_VERSION_FIELD", "SLA Version"},
    {"SLAREP_SLO_HIST_SLO_NAME_FIELD", "Service Level Objective Name"},
    
    
    {"SLAREP_SLO_HIST_BEGIN_DATE_FIELD", "Begin Date"},
    {"SLAREP_SLO_HIST_END_DATE_FIELD", "End Date"},
    
    // END- SLO History Report Parameters 		

    {"SLAREP_OOTB_REPORTING_PERIOD", "Reporting Period"},   
    {"SLAREP_OOTB_TARGET_NAME", "Target(s)"},
    {"SLAREP_OOTB_CUSTOMER_NAME", "Customer"},
    {"SLAREP_OOTB_SLO_CATEGORY", "Service Level Objective Category"},
    {"SLAREP_OOTB_TO", " to "},
    {"SLAREP_OOTB_COMMA", ", "},
    
    {"SLAREP_SLO_HIST_NO_SLI",  "No SLI Data to Display"},
    
    {"SLAREP_SELECT_SERVICE", "Select Service"},
    
    {"SLAREP_LAST_PERIOD_PREPEND", "Last \'"},
    {"SLAREP_LAST_PERIOD_APPEND", "\' Period(s)."},
    {"SLAREP_NO_SLA_DATA", "No SLA Data to Display"},
   
   
   {"SLA_SELECTOR_SEARCH", "search and select: SLA"},
   {"SLA_SELECTOR_SEARCH_PROMPT", "Search and select SLA"},
   {"SLA_SELECTOR_SLO", "Service Level Objectives"},
   {"SLA_SELECTOR_CUSTOMER_NAME", "Customer Name"},
   {"SLA_SELECTOR_SELECT_SLA", "Select SLA"},
   {"SLA_SELECTOR_NO_SLA", "No SLA Selected"},
   {"SLA_SELECTION", "SLA Selection"}

    };

}
