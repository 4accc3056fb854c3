/*
 * Gathers the shared values that the Log Management page models and views agree on: navigation
 * outcomes, view paths, bean names in page scope, component IDs, pixel sizes, and enums whose
 * constants serve as drop-down choices. The class holds only static final values and nested enums,
 * and it runs no logic. Several strings repeat a view path or an enum constant name found
 * elsewhere in the class. A changed value should therefore be checked against its counterparts
 * here.
 */
package oracle.sysman.core.pagemodel.logmgmt.common;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import oracle.sysman.core.model.logmgmt.msgs.ExportAsChoices;

/**
 * Provides constants for use in the Log Management pages (view, model, pagemodel) and beans.
 *
 */
public class LogMgmtPageConstants 
{
	// *************************************************************************************
	// ************** Common Constants     *************************************************
	// *************************************************************************************

	/**
	 * This defines the string that indicates that the DisplayHint is an EM Template.
	 */
	public static final String EM_TEMPLATE_PREFIX = "emTemplate:" ;

	/**
	 * The position within a line in the Details section at which the text is wrapped.
	 */
	public static final int DETAIL_SECTION_WRAP_POSITION = 80;

	/**
	 * Private, so no code outside the class can create an instance; every field is static.
	 */
	private LogMgmtPageConstants () { }
	
	/**
	 * Enum propagating booleans for use in a dropDown listBox
	 *
	 */
	public static enum BOOLEANS{
		/**
		 * Declared FALSE then TRUE, so ordinal() gives 0 for FALSE and 1 for TRUE. Reordering
		 * would change both ordinal() and the order of values().
		 */
		FALSE,
		TRUE;
	}

	/**
	 * File.separatorChar is read from the platform, so this list holds '/' on Unix-like systems
	 * and '\\' on Windows. Arrays.asList returns a fixed-size list: add and remove throw
	 * UnsupportedOperationException, but set can still replace an element.
	 */
	public static final List <Character> breakCharsPrimary = Arrays.asList(new Character []{ ',', File.separatorChar, '.', '(', '{' });
	/**
	 * The secondary set holds hyphen, underscore and semicolon, and like the primary list it is a
	 * fixed-size view.
	 */
	public static final List <Character> breakCharsSecondary = Arrays.asList(new Character[]{ '-', '_', ';' }) ;
	
	public static final int MINUS_ONE_INT = -1;

	// *************************************************************************************
	// ************** Log Messages Page Model Constants ************************************
	// *************************************************************************************
	
	// View IDs
	public static final String LOG_MESSAGES_VIEW_ID = "/logmgmt/msgs/logMessages";
	/**
	 * The page model and model bean names carry the emPageScope. prefix, while the view name on
	 * the next line does not.
	 */
	public static final String LOGMGMT_PAGEMODEL_MSGS_LOGMESSAGES = "emPageScope.logmgmt_pagemodel_msgs_logMessages" ;
	public static final String LOGMGMT_MODEL_MSGS_LOGMESSAGES = "emPageScope.logmgmt_model_msgs_logMessages" ;
	public static final String LOGMGMT_VIEW_MSGS_LOGMESSAGES = "logmgmt_view_msgs_logMessages" ;
	
	/**
	 * Each navigation outcome is goto_ followed by the view path without its leading slash. For
	 * example, goto_logmgmt/msgs/logMessages comes from LOG_MESSAGES_VIEW_ID. The next two values
	 * follow the same rule with MESSAGES_BY_TYPE_VIEW_ID and UNIQUE_MESSAGES_VIEW_ID.
	 */
	public static final String GOTO_LOG_MESSAGES = "goto_logmgmt/msgs/logMessages" ;
	public static final String GOTO_MESSAGES_BY_TYPE = "goto_logmgmt/msgs/messagesByType" ;
	public static final String GOTO_UNIQUE_MESSAGES = "goto_logmgmt/msgs/uniqueMessages" ;
	
	// PageScope attributes
	public static final String LOG_MESSAGES_IPM_BEAN = "logMessagesIpmBean";
	public static final String PAGE_REFRESH_CHOICES = "pageRefreshChoices";
	
	public static final String SELECTED_TARGETS = "selectedTargets";
	/**
	 * Most panel collection and toolbar IDs in this class start with dc, but not all of them:
	 * SELECTED_TARGETS_TOOLBAR and ALERT_RULES_TOOLBAR do not.
	 */
	public static final String SELECTED_TARGETS_PANEL_COLLECTION = "dcSelectedTargets";
	public static final String SELECTED_TARGETS_TABLE = "targets";
	public static final String SELECTED_TARGETS_TOOLBAR = "selectedTargetsToolbar";
	
	public static final String SEARCH_CRITERIA = "searchCriteria";
	// - first line
	public static final String MOST_RECENT = "mostRecent";
	public static final String TIME_INTERVAL = "timeInterval";
	public static final String MOST_RECENT_INPUT = "mostRecentInput";
	public static final String START_DATE = "startDate";
	public static final String END_DATE = "endDate";
	public static final String MAX_ROWS_DISPLAYED = "maxRowsDisplayed";
	// - second line
	public static final String SEARCH_BUTTON_HORI_LAYOUT = "searchClearAddFieldButtonsHoriLayout";
	
	public static final String RESULTS_PANEL = "resultsPanel";
	public static final String SEARCH_RESULTS_PANEL_COLLECTION = "dcSearchResults";
	public static final String SEARCH_RESULTS_TOOLBAR = "dcSearchResultsToolbar";
	public static final String RESULTS_PANEL_DETAIL = "resultsPanelDetail";

	public static final int PANELCOLLECTION_CHROME_HEIGHT_PIX = 24;
	public static final int TABLE_CHROME_HEIGHT_PIX = 72 ;
	/**
	 * 96 equals PANELCOLLECTION_CHROME_HEIGHT_PIX plus TABLE_CHROME_HEIGHT_PIX (24 + 72). It is a
	 * literal, so a changed chrome height no longer adds up unless this value is updated as well.
	 */
	public static final int PANELCOLLECTION_MIN_HEIGHT_PIX = 96 ;
	/**
	 * At this height, ten rows take 10 × 20 = 200 pixels.
	 */
	public static final int TABLE_ROW_HEIGHT_PIX = 20 ;
	
	public static final int MOST_RECENT_DEFAULT = 1;
	public static final String RELATED_MESSAGES_POPUP_MENU_PREFIX = "_relatedMessagesPopup";
	public static final String MESSAGES_RESULT_CONTEXT_MENU_PREFIX = "_messagesResultContext";
	public static final String MESSAGES_RESULT_TABLE = "messagesResult";
	/**
	 * Refresh choices for the Log Messages home page
	 *
	 */
	public static enum LOG_MESSAGES_PAGE_REFRESH_CHOICES{
		/**
		 * Declared in increasing order of the delays their names give, so MANUAL has ordinal 0 and
		 * AUTO_1_MIN has ordinal 2.
		 */
		MANUAL,
		AUTO_30_SEC,
		AUTO_1_MIN;
	}
	
	/**
	 * Each field holds the same enum instance as its ExportAsChoices constant, so == and equals
	 * both match it.
	 */
	public static final ExportAsChoices EXPORT_AS_CSV = ExportAsChoices.EXPORT_AS_CSV;
	public static final ExportAsChoices EXPORT_AS_ODL = ExportAsChoices.EXPORT_AS_ODL;
	public static final ExportAsChoices EXPORT_AS_TEXT = ExportAsChoices.EXPORT_AS_TEXT;
	
	// Common identifiers
	public static final String AUTO_REFRESH_POLL_PANEL_GROUP = "autoRefreshPollPanelGroup";

	// URL query parameters
	public static final String OCCUR_TIME_URL_PARAM = "occur_time";
	public static final String ECID_URL_PARAM = "ecid";
	
	//identifiers (id of the jspx component using them) - used for various reasons generally by pageModel only
	public static final String ADD_FIELDS_LISTBOX = "multiSelectAddFields";
	public static final String EXPORT_TO_FILE_MENU = "exportToFileMenu";
	public static final String ADD_FIELDS_POPUP_PANEL_GROUP = "addFieldsPopupPanelGroup";
	
		
	// *************************************************************************************
	// ************** Messages By Type Page Model Constants ************************************
	// *************************************************************************************

	public static final String MESSAGES_BY_TYPE_VIEW_ID = "/logmgmt/msgs/messagesByType";
	
	

	// *************************************************************************************
	// ************** Unique Messages Page Model Constants ************************************
	// *************************************************************************************
	
	public static final String UNIQUE_MESSAGES_VIEW_ID = "/logmgmt/msgs/uniqueMessages";

	


	// *************************************************************************************
	// ************** Log Files Page Model Constants ***************************************
	// *************************************************************************************
	
    public static final String LOG_FILES_VIEW_ID = "/logmgmt/files/logFiles";
    /**
     * Follows the goto_ rule: goto_logmgmt/files/logFiles is goto_ plus LOG_FILES_VIEW_ID without
     * its leading slash, and GOTO_VIEW_LOG_FILE pairs with VIEW_LOG_FILE_VIEW_ID the same way.
     */
    public static final String GOTO_LOG_FILES = "goto_logmgmt/files/logFiles";
    public static final String VIEW_LOG_FILE_VIEW_ID = "/logmgmt/files/viewLogFile";
    public static final String GOTO_VIEW_LOG_FILE = "goto_logmgmt/files/viewLogFile";
    /**
     * As in the Log Messages section, page model and model names carry emPageScope. and view names
     * do not.
     */
    public static final String LOGMGMT_PAGEMODEL_FILES_LOGFILES = "emPageScope.logmgmt_pagemodel_files_logFiles" ;
    public static final String LOGMGMT_VIEW_FILES_LOGFILES = "logmgmt_view_files_logFiles" ;
    public static final String LOGMGMT_MODEL_FILES_VIEWLOGFILE = "emPageScope.logmgmt_model_files_viewLogFile" ;
    public static final String LOGMGMT_PAGEMODEL_FILES_VIEWLOGFILE = "emPageScope.logmgmt_pagemodel_files_viewLogFile" ;
    public static final String LOGMGMT_VIEW_FILES_VIEWLOGFILE = "logmgmt_view_files_viewLogFile" ;

    public static final String LOG_FILE = "logFile" ;
    public static final String VIEWLOGFILE_LAUNCH_CONTEXT = "viewLogFileLaunchContext" ;

    /**
     * The value is selectedTarget, singular, which differs from SELECTED_TARGETS (selectedTargets)
     * above, so the two keys are not interchangeable.
     */
    public static final String SELECTED_TARGET_INSTANCE = "selectedTarget";
	public static final String LOG_FILES_PANEL_COLLECTION = "dcLogFiles";
	public static final String LOG_FILES_TOOLBAR = "dcLogFilesToolbar";
	public static final String MASTER_ACTION_COMPONENTS = "masterActionComponents" ;
	
	public static final String LOG_FILE_CONTENTS_DETAIL_SECTION = "logFileContentsPanelDetail";
	
	// View Log File components and constants
	public static final String ODL_LOG_FILE_CONTENTS_PANEL_SPLITTER = "odlLogFileContents" ;
	/**
	 * ODL contents get a splitter, a panel collection, a toolbar and a table ID, while non-ODL
	 * contents get only their own table ID.
	 */
	public static final String ODL_LOG_FILE_CONTENTS_PANEL_COLLECTION = "dcLogFileContents";
	public static final String ODL_LOG_FILE_CONTENTS_TOOLBAR = "dcLogFileContentsToolbar";
	public static final String ODL_LOG_FILE_CONTENTS_TABLE = "logFileContentsODL";
	public static final String NON_ODL_LOG_FILE_CONTENTS_TABLE = "logFileContentsNonODL";
	public static final String LOG_FILE_NAME = "logFileName";

	// Messages By Time View
	public static final String RELATED_MESSAGES_BY_TIME_VIEW_ID = "/logmgmt/msgs/relatedMessagesByTime";
	// Messages By ECID View
	public static final String RELATED_MESSAGES_BY_EC_VIEW_ID = "/logmgmt/msgs/relatedMessagesByEC";
	/**
	 * Both outcomes follow the goto_ rule using the two related-messages view paths just above.
	 */
	public static final String GOTO_RELATED_MESSAGES_BY_TIME = "goto_logmgmt/msgs/relatedMessagesByTime";
	public static final String GOTO_RELATED_MESSAGES_BY_EC = "goto_logmgmt/msgs/relatedMessagesByEC";
	public static final String LOGMGMT_PAGEMODEL_MSGS_RELATEDMESSAGES = "emPageScope.logmgmt_pagemodel_msgs_relatedMessages";
	
	// Alert Rules Page Constants
	// View IDs
	public static final String LOGMGMT_ALERT_RULES_VIEW_ID = "/logmgmt/rules/alertRules";
	/**
	 * Follows the same emPageScope. and goto_ patterns, built from LOGMGMT_ALERT_RULES_VIEW_ID.
	 */
	public static final String LOGMGMT_PAGEMODEL_RULES_ALERTRULES = "emPageScope.logmgmt_pagemodel_rules_alertRules" ;
	public static final String GOTO_ALERT_RULES = "goto_logmgmt/rules/alertRules" ;
	// PageScope attributes.
	public static final String ALERT_RULES_PANEL_COLLECTION = "alertRulesPanelCollection";
	public static final String ALERT_RULES_TABLE = "alertRulesTable";
	public static final String ALERT_RULES_TOOLBAR = "alertRulesToolbar";
	/**
	 * Unlike LOGMGMT_ALERT_RULES_VIEW_ID, this value and ALERT_RULE_EDIT_VIEW_ID include the
	 * /em/faces prefix, so the two alert rules paths cannot be swapped.
	 */
	public static final String ALERT_RULES_VIEW_ID = "/em/faces/logmgmt/rules/alertRules";
	public static final String ALERT_RULES_INFO_MSG = "alertRulesInfoMsg";
	public static final String LOGMGMT_PAGEMODEL_RULES_ALERTRULEEDIT = "emPageScope.logmgmt_pagemodel_rules_alertRuleEdit" ;
	public static final String SELECTED_ALERT_RULE = "logAlertRule";
	public static final String ALERT_RULE_EDIT_PARAMETERS = "alertRuleParameters";	
	public static final String ALERT_RULE_EDIT_VIEW_ID = "/em/faces/logmgmt/rules/alertRuleEdit" ;
	
	//constants for alert rules corrective action 
	public static final String ALERT_METRIC_NAME = "LogMessageAlerts";
	/**
	 * ALERT_METRIC_NAME and ALERT_METRIC_COLL_NAME hold the same string, but they are separate
	 * constants, so changing one leaves the other as it is.
	 */
	public static final String ALERT_METRIC_COLUMN_NAME = "odl_log_message_event";
	public static final String ALERT_METRIC_COLL_NAME = "LogMessageAlerts";	
	
	// Edit/Add Rule Constants.
	public static final String ALERT_RULE_EDIT_CORRECTIVE_ACTIOIN_GROUP = "correctiveActionGroup";
	public static final String ACTION_TYPE = "actionType";
	public static final String EDIT_ALERT_RULE_BREADCRUMB = "editAlertRuleBreadcrumb";
	public static final String ALERT_RULE_NAME = "alertRuleName";		
	/**
	 * The values on the following lines match constant names in the launched-from enums at the end
	 * of the class.
	 */
	public static final String LAUNCHED_FROM = "launchedFrom";
	/**
	 * MP has no matching constant in either launched-from enum, so valueOf on those enums throws
	 * IllegalArgumentException for it; the same holds for Template.
	 */
	public static final String LAUNCHED_FROM_MP = "MP";
	/**
	 * Matches a constant in both launched-from enums, so
	 * EDIT_ALERT_RULE_LAUNCHED_FROM.valueOf(LAUNCHED_FROM_MP_TABLE) returns MPTable. valueOf is
	 * case-sensitive, so the spelling here must match exactly.
	 */
	public static final String LAUNCHED_FROM_MP_TABLE = "MPTable";
	/**
	 * Matches only EDIT_ALERT_RULE_LAUNCHED_FROM. ALERT_RULES_LAUNCHED_FROM.valueOf on this string
	 * throws IllegalArgumentException, and the same is true for TemplateTableDefault.
	 */
	public static final String LAUNCHED_FROM_MP_TABLE_DEFAULT = "MPTableDefault";
	public static final String LAUNCHED_FROM_TEMPLATE = "Template";
	public static final String LAUNCHED_FROM_TEMPLATE_TABLE = "TemplateTable";
	public static final String LAUNCHED_FROM_TEMPLATE_TABLE_DEFAULT = "TemplateTableDefault";
	/**
	 * Default matches a constant in both launched-from enums.
	 */
	public static final String LAUNCHED_FROM_DEFAULT = "Default";	
	
	public static final int SYSTEM_ALERT_RULES_LIMIT = 4;
	public static final int USER_ALERT_RULES_LIMIT = 10;
	
	/**
	 * Reasons for going to the LogMessages Page.
	 */
	public enum LOG_MESSAGES_UI_IPM_BEAN_DESTINATION { MESSAGES_BY_TYPE_PAGE, UNIQUE_MESSAGES_PAGE, RELATED_MESSAGES_BROADEN_TARGET_SCOPE };


	/**
	 * Refresh choices for the View Log File page
	 *
	 */
	public static enum VIEW_LOG_FILE_PAGE_REFRESH_CHOICES{
		/**
		 * AUTO_15_SEC takes ordinal 1, so each later choice here has an ordinal one higher than
		 * its namesake in LOG_MESSAGES_PAGE_REFRESH_CHOICES; for example, AUTO_30_SEC is 2 here
		 * and 1 there.
		 */
		MANUAL,
		AUTO_15_SEC,
		AUTO_30_SEC,
		AUTO_1_MIN;
	}
	
	/**
	 * Scopes for the related messages by time page
	 *
	 */
	public static enum RELATED_MESSAGES_BY_TIME_SCOPE_CHOICES{
		/**
		 * The eleven scopes are declared in increasing order of the spans their names give, from
		 * ordinal 0 (SCOPE_1_SEC) to ordinal 10 (SCOPE_1_HOUR). values() returns them in this
		 * order, and inserting a constant shifts every later ordinal.
		 */
		SCOPE_1_SEC,
		SCOPE_3_SEC,
		SCOPE_5_SEC,
		SCOPE_10_SEC,
		SCOPE_15_SEC,
		SCOPE_30_SEC,
		SCOPE_1_MIN,
		SCOPE_5_MIN,
		SCOPE_10_MIN,
		SCOPE_30_MIN,
		SCOPE_1_HOUR;
	}
	
	/**
	 * Possible locations from which Alert Rules page is launched.
	 */
	public enum ALERT_RULES_LAUNCHED_FROM { Default, MPTable, TemplateTable };
	
	/**
	 * Possible locations from which create/view/modify Alert Rule page is launched.
	 */
	public enum EDIT_ALERT_RULE_LAUNCHED_FROM { Default, MPTableDefault, TemplateTableDefault, MPTable, TemplateTable };
	
	/**
	 * Possible values for action type when launching create/view/modify Alert Rule page.
	 */
	public enum EDIT_ALERT_RULE_ACTION_TYPES {ADD, EDIT, VIEW };
	

	
}
