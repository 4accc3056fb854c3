/*
 * Supplies the English text for the monitoring standards pages as a ListResourceBundle, mapping
 * fixed string keys to labels, headers, tips, confirmations and error messages. Callers look a key
 * up through the ResourceBundle API, and the library reads the single static table on the first
 * lookup and answers each later lookup from its own map. Many values carry positional placeholders
 * such as {0} and {1}, which are returned as stored and must be filled by the caller. The class
 * holds no state of its own beyond that one shared table.
 */
package oracle.sysman.eml.metrics.template;

import java.util.ListResourceBundle;

/**
 * Keys are matched exactly and are case sensitive, so a caller asking for a key with a different
 * spelling or case gets no value from this class. A key absent from the table makes the inherited
 * getString or getObject fall back to any parent bundle and then throw MissingResourceException.
 * Every value here is a String, so getString can cast each one without a ClassCastException, and
 * getStringArray would fail on any of them.
 */
public class MonitoringStandardMsg extends ListResourceBundle
{
  /**
   * The public no-argument constructor lets ResourceBundle.getBundle create the class by
   * reflection from its fully qualified name. It does no work, because the inherited
   * ListResourceBundle loads the table lazily on the first lookup rather than at construction.
   */
  public MonitoringStandardMsg()
  {
  }

  /**
   * ListResourceBundle calls this method when it first needs a value and copies each key and value
   * pair into its own lookup map in array order. When a key appears more than once, the later pair
   * replaces the earlier one, so PENDING_STATUS resolves to "Pending Operations" and PAST_STATUS
   * to "Past Operations", not the first values listed. A null key or value in any row would make
   * that first lookup throw NullPointerException.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself, not a per-call copy, so each instance of the bundle
    // reads the same rows.
    return contents;
  }

  /**
   * Each row is a two-element array holding the lookup key and then its text, and row order
   * matters only where a key repeats. Pieces joined with + become one value with nothing inserted
   * between them, so spacing between sentences depends entirely on the spaces written inside the
   * pieces. Braced numbers such as {0} and {1} are positional arguments for the caller to
   * substitute; for example, APPLY_HEADER_DRILL_DOWN takes three, {0} through {2}. Tags such as
   * <br> and <BR> stay in the text unchanged, and whatever renders the message decides how they
   * display.
   */
  static final Object[][] contents = {
                                           {"TEMPLATES_SETUP_DESCRIPTIVE_TEXT",  "Monitoring Standards can be used to Apply a subset of monitoring " +
                                                                                 "and policy settings to multiple targets. This allows you to standardize " +
                                                                                 "monitoring across your enterprise. When a Monitoring Standard " +
                                                                                 "is applied to a target, any monitoring settings not specified in " +
                                                                                 "the Monitoring Standard remain unaffected on the target."},
                                           {"MONITORING_STANDARD_DESCRIPTIVE_TEXT",  "Monitoring Standards can be used to apply a subset of monitoring " +
                                                                                 "settings to multiple targets. This allows you to standardize " +
                                                                                 "monitoring across your enterprise. When a monitoring standard is " +
                                                                                 "applied to a target, any monitoring settings not specified in " +
                                                                                 "the monitoring standard remain unaffected on the target."},
                                           {"SETUP_TIP",                         "Oracle-provided Monitoring Standards are owned by <SYSTEM> and cannot be edited or deleted." +
                                                                                 " However, they can be viewed by any user."},
                                           {"SETUP_HEADER",                      "Monitoring Standards"},
                                           {"DELETE_CONFIRMATION_TEXT",          "You have chosen to delete Monitoring Standard {0}."},
                                           {"DELETE_CONFIRMATION_HEADER",        "Delete Monitoring Standard Confirmation"},
                                           {"DELETE_NON_PUBLIC_TEMPLATE_ERROR_MESSAGE", "Monitoring Standard {0} is owned by <SYSTEM> and cannot be deleted."},
                                           {"EDIT_NON_PUBLIC_TEMPLATE_ERROR_MESSAGE", "Monitoring Standard {0} is owned by <SYSTEM> and cannot be edited."},
                                           {"SELECT_TARGET_HEADER",              "Create Monitoring Standard: Copy Target Settings"},
                                           {"SELECT_TARGET_DESCRIPTIVE_TEXT",       "Select a representative target with monitoring settings you want " +
                                                                                 "copied into the Monitoring Standard. You can modify the copied settings in the next step."},
                                           {"CREATE_TEMPLATE_HEADER",            "Create Monitoring Standard"},
                                           {"CREATE_LIKE_TEMPLATE_HEADER",       "Create like Monitoring Standard"},
                                           {"PAST_SYNCHRONIZE_TEMPLATE_HEADER",  "Past Apply Monitoring Standard Operations"},
                                           {"PENDING_SYNCHRONIZE_TEMPLATE_HEADER", "Pending Apply Monitoring Standard Operations"},
                                           {"DELETE_TEMPLATE_HEADER",            "Delete Monitoring Standard"},
                                           {"EDIT_TEMPLATE_HEADER",              "Edit Monitoring Standard: {0}"},
                                           {"VIEW_TEMPLATE_HEADER",              "View Monitoring Standard: {0}"},
                                           {"CREATE_TEMPLATE_LIKE_HEADER",       "Create Monitoring Standard Like: {0}"},
                                           {"NO_TARGET_SPECIFIED",               "You need to provide a valid target name in order " +
                                                                                 "to continue with the Monitoring Standard creation process."},
                                           {"TEMPLATE_OVERRIDE_COLUMN_HEADER",   "Monitoring Standard Override"},
                                           {"TEMPLATE_SUCCESSFULLY_CREATED_INFO_MESSAGE", "Monitoring Standard {0} successfully created."},
                                           {"TEMPLATE_SUCCESSFULLY_EDITED_INFO_MESSAGE", "Monitoring Standard {0} successfully edited."},
                                           {"TEMPLATE_SUCCESSFULLY_DELETED_INFO_MESSAGE", "Monitoring Standard {0} successfully deleted."},
                                           {"METRIC_THRESHOLDS_TAB_DESCRIPTIVE_TEXT", "On this page you can set the thresholds of the metrics " +
                                                                                 "that will be part of this Monitoring Standard. Clicking the Edit " +
                                                                                 "icon for a specific metric allows you to modify more settings for " +
                                                                                 "this metric. You can also add metrics to the Monitoring Standard by " +
                                                                                 "clicking the Add Metrics button or remove metrics from the Monitoring Standard " +
                                                                                 "by making the appropriate selections and clicking the Remove button."},
                                           {"METRIC_THRESHOLDS_TAB_DESCRIPTIVE_TEXT_VIEW", "On this page you can view the threshold settings " +
                                                                                 "of the metrics that are part of this Monitoring Standard. Clicking the Details " +
                                                                                 "icon for a specific metric allows you to view more settings for this metric."},
                                           {"ADD_METRICS_BUTTON_LABEL",          "Import Metrics from Target"},
                                           {"ADD_METRICS_HEADER",                "Add Metrics to Monitoring Standard"},
                                           {"CREATE_TEMPLATE_ADD_METRICS_HEADER","Create Monitoring Standard: Add Metrics"},
                                           {"EDIT_TEMPLATE_ADD_METRICS_HEADER",  "Edit Monitoring Standard {0}: Add Metrics"},
                                           {"CREATE_LIKE_TEMPLATE_ADD_METRICS_HEADER", "Create Monitoring Standard Like {0}: Add Metrics"},
                                           {"ADD_METRICS_DESCRIPTIVE_TEXT",         "Select the metrics of target {0} whose threshold and " +
                                                                                 "collection settings you would like to be part of this Monitoring Standard."
                                                                                 + " If a selected metric is already present in the Monitoring Standard, only its threshold" +
																				    " settings will be imported. See the online help for more details."},
                                           {"DUPLICATE_TEMPLATE_ERROR_MESSAGE",  "Monitoring Standard {0} already exists. Specify a valid name for this Monitoring Standard."},
                                           {"SAVE_TEMPLATE_ERROR_MESSAGE",       "An error occurred while attempting to save the data of Monitoring Standard {0} to the repository: {1}"},
                                           {"APPLY_HEADER",                     "Apply Monitoring Standard {0}: {1}"},
                                           {"COMPARE_SETTINGS_HEADER",          "Compare Monitoring Standard {0}: {1}"},
                                           {"COMPARE_SETTINGS_UI_HEADER",       "Compare Monitoring Standard"},
                                           {"APPLY_HEADER_DRILL_DOWN",           "Apply Monitoring Standard {0}: {1}: {2}"},
                                           {"APPLY_SOURCE_TEMPLATE_PROMPT",      "Monitoring Standard"},
                                           {"MULTI_THRESHOLDS_OPTIONS_TIP",      "If any metric setting in this monitoring standard includes 'key values', " +
																					"then you can specify how these key value settings will be copied to the destination " +
																					"targets when you later apply the monitoring standard to these targets. The option you choose below "+
																					"will also be used when comparing the monitoring standard against the targets." +
																					"The default selection is used in most cases.  Refer to online help for more details."	  },
										   {"APPLY_OPTIONS_DESCRIPTION",         "Description of Apply options"},
										   {"APPLY_COMMON_DESCRIPTION",          "\"Apply common thresholds\" will Apply the monitoring settings " +
																					"of the source Monitoring Standard to the destination targets. Only the " +
																					"settings for metrics common to the source Monitoring Standard and " +
																					"destination targets will be applied."},
										   {"APPLY_ALL_DESCRIPTION",            "\"Apply all thresholds\" will make the monitoring settings " +
																					"of the destination targets essentially the same as the source " +
																					"Monitoring Standard. If a metric in the source Monitoring Standard " +
																					"has been customized to monitor different objects at different " +
																					"thresholds (such as monitoring different tablespaces at different " +
																					"thresholds), these settings are added to the destination targets. However, " +
																					"if multiple thresholds for a metric exist only on the destination " +
																					"targets, these will be deleted."},
                                           {"APPLY_DESTINATION_TARGETS_PROMPT",  "The table below shows the list of {0} targets to which this " +
                                                                                 "Monitoring Standard will be applied."},
                                           {"COMPARE_TEMPLATE_WTH_DESTINATION_TARGETS_PROMPT",  "Select the {0} targets to which this " +
                                                                                 "Monitoring Standard will be compared."},
                                           {"APPLY_REVIEW_DESCRIPTIVE_TEXT",     "This page summarizes important changes that will occur for " +
                                                                                 "each destination target once this Monitoring Standard has been applied to them."},
                                           {"APPLY_ERROR_MESSAGE",              "An error occurred while attempting to Apply Monitoring Standard {0}: {1}."},
                                           {"APPLY_SUCCESS_MESSAGE",            "Monitoring Standard {0} successfully applied."},
                                           {"APPLY_ALL_UDMS_ALL_TARGETS_TEXT",   "Specify credentials to be used for all User-Defined Metrics on all destination targets."},
                                           {"PENDING_CHANGES_HEADER",            "Pending Apply Operations"},
                                           {"PENDING_CHANGES_PAGE_HEADER_SIMPLE","Pending Apply Operations"},
                                           {"PENDING_CHANGES_DESCRIPTIVE_TEXT",  "The table lists all the {0} targets against which Monitoring Standard {1} " +
                                                                                 "is being applied. Click the eyeglasses icon to see the exact data being applied " +
                                                                                 "to a particular target."},
                                           {"PENDING_CHANGES_DESCRIPTIVE_TEXT_SIMPLE",  "The table lists pending changes for all the Monitoring Standards in " +
                                                                                 "the system, including Monitoring Standards that have been deleted. "},
                                           {"PENDING_CHANGES_PAGE_HEADER",       "Pending Apply Operations: {0}"},
                                           {"VIEW_PENDING_CHANGES_HEADER",       "Pending Apply Operations: Monitoring Standard {0} to Target {1}"},
                                           {"APPLIED_ON_HEADER",                 "Applied On"},
                                           {"APPLIED_BY_HEADER",                  "Applied By"},
                                           {"TEMPLATE_DOES_NOT_EXIST_ERROR_MESSAGE", "Monitoring Standard {0} does not exist."},
                                           {"INSUFFICIENT_PRIVILEGES_EDIT_ERROR_MESSAGE", "You do not have sufficient privileges to edit Monitoring Standard {0}."},
                                           {"INSUFFICIENT_PRIVILEGES_DELETE_ERROR_MESSAGE", "You do not have sufficient privileges to delete Monitoring Standard {0}."},
                                           {"DUPLICATE_NAME_INLINE_MESSAGE",        "Specify a valid name for this Monitoring Standard"},
                                           {"EMPTY_NAME_INLINE_MESSAGE",            "Specify a name for this Monitoring Standard"},
                                           {"TARGETS_AWAITING_APPLY",             "Targets Awaiting Apply"},
                                           {"TEMPLATE_NAME_PROMPT",               "Monitoring Standard"},
                                           {"DELETED_TEMPLATE_STRING",            "<Deleted Monitoring Standard>"},
                                           {"PENDING_CHANGES_SHORT_DESC_ENABLED", "View Apply Operations details."},
                                           {"PENDING_CHANGES_SHORT_DESC_DISABLED", "Monitoring Standard is deleted. View Apply Operation details is not available."},
                                           {"OLDER_AGENTS_INFORMATIONAL_MESSAGE", "This Monitoring Standard uses features only supported by version 10.2 or greater Management Agents. For this reason, the Monitoring Standard can only be applied to targets that are currently monitored by version 10.2 or greater Management Agents. Targets and group member targets that are monitored by earlier versions of the Management Agent will be unavailable for selection."},
                                           {"STOP_APPLY_OPERATION_CONFIRMATION_MESSAGE", "You have chosen to stop Pending Apply Operation of Monitoring Standard {0} to target {1}."},
                                           {"STOP_ALL_APPLY_OPERATIONS_CONFIRMATION_MESSAGE", "You have chosen to stop all Pending Apply Operations."},
                                           {"STOP_APPLY_OPERATION_ERROR_MESSAGE", "You cannot stop this Pending Apply Operation. It has either failed or already completed."},
                                           {"TEMPLATE_APPLY_CONFIRMATION_MESSAGE", "The Apply of Monitoring Standard {0} has been successfully submitted." +
                                                                                  " There may be a delay before the Monitoring Standard is applied to " +
                                                                                  "all targets."},
                                           {"TEMPLATE_APPLY_CONFIRMATION_MESSAGE_2", "The Apply of Monitoring Standard {0} has been successfully submitted" +
                                                                                  " for execution."},
                                           {"TEMPLATE_APPLY_CONFIRMATION_MESSAGE_3", "To view the progress of the apply operation, select the" +
                                                                                  " monitoring standard and choose the right-mouse menu option \"View Pending" +
                                                                                  " Apply Operations\". The apply operation is complete when there are no" +
                                                                                  " pending operations shown."},
                                           {"TEMPLATE_APPLY_CONFIRMATION_MESSAGE_4", "You can also monitor the target's continued compliance with the" +
                                                                                  " monitoring standard by scheduling automated evaluations of the target's" +
                                                                                  " metric settings against " +
                                                                                  "the monitoring standards. Do you want to set this up now? (This can also be" +
                                                                                  " done later via the Schedule Evaluation action)"},
                                           {"TARGETS_AWAITING_APPLY_HEADER_SIMPLE",  "Targets Awaiting Apply"},
                                           {"TARGETS_AWAITING_APPLY_HEADER_SIMPLE",  "Targets Awaiting Apply"},
                                           {"TARGETS_AWAITING_APPLY_HEADER_SIMPLE",  "Targets Awaiting Apply"},
                                           {"TARGETS_AWAITING_APPLY_HEADER",         "Targets Awaiting Apply: Monitoring Standard {0}"},
                                           {"APPLY_OPERATIONS_HEADER_SIMPLE",        "Apply Operations"},
                                           {"APPLY_OPERATIONS_HEADER",               "Apply Operations: {0}"},
                                           {"APPLY_TEMPLATE_UDM_INSTRUCTION_TEXT",  "Specify requisite credentials (username and password) for any User-Defined Metrics "
                                                                                    + "associated with the Monitoring Standard. Not providing credentials will result in "
                                                                                    + "broken User-Defined Metrics when the Monitoring Standard is applied to specific "
                                                                                    + "destination targets."},
                                           {"APPLY_TEMPLATE_UDM_CREDENTIALS_TIP", "For Monitoring Standards containing Host User-Defined Metrics, any scripts "
                                                                                    + "associated with these metrics must reside on the destination targets. "
                                                                                    + "Scripts that are not available locally at the destination target will result "
                                                                                    + "in broken User-Defined Metrics for that target."},
                                           {"DELETE_TEMPLATE_CONFIRMATION_MESSAGE", "You have chosen to delete Monitoring Standard {0}. This Monitoring "
                                                                                    + "Standard currently has {1} Pending Apply Operations against targets on which "
                                                                                    + "you have at least View privilege. Pending Apply Operations remain in effect "
                                                                                    + "even though the Monitoring Standard itself has been removed."},
                                           {"STOP_ALL_APPLY_OPERATIONS_CHECKBOX_LABEL", "Stop all Pending Apply Operations for Monitoring Standard {0}"},
                                           {"DELETE_TEMPLATE_CONFIRMATION_TIP", "Monitoring Standard {0} also has {1} Pending Apply Operations against targets on which "
                                                                                    + "you do not have any privilege. Pending Apply Operations cannot be stopped for these "
                                                                                    + "targets."},
                                           {"PENDING_STATUS",                   "Pending Apply Operations"},
                                           {"PAST_STATUS",                      "Past  Apply Operations"},
                                           {"EXECUTIONG_APPLY_OPERATIONS_TIP",  "Executing Apply Operations cannot be stopped."},
                                           {"STOP_APPLY_OPERATIONS_SUCCESSFUL_CONFIRMATION_MESSAGE", "Your request to stop Pending Apply Operations was successfully submitted."},
                                           {"PROCESSING_PAGE_PRIMARY_MESSAGE", "Monitoring Standard {0} is being applied to {1} destination targets."},
                                           {"APPLY_TEMPLATE_ERROR_MESSAGE_SIMPLE",  "An error occurred while attempting to Apply Monitoring Standard {0}"},
                                           {"PROCESSING_PAGE_HEADER", "Apply Monitoring Standard"},
                                           {"PROCESSING_PAGE_STEP_DESCRIPTION",     "Apply Monitoring Standard operation in progress..."},
                                           {"STOP_APPLY_OPERATION_CONFIRMATION_MESSAGE_SIMPLE", "You have chosen to stop the selected Pending Apply Operations."},
                                           {"STOP_APPLY_OPERATION_CONFIRMATION_TIP", "You can only stop Apply Operations in Scheduled state and you need atleast Manage Target Metrics" +
                                                                                    " privilege on the destination targets."},
                                           {"STOP_PENDING_APPLY_OPERATIONS_HEADER", "Stop Pending Apply Operations"},
                                           {"APPLY_HOST_UDM_INFORMATION_MESSAGE", "Only the User-Defined Metric definitions will be copied when Applying this Monitoring Standard. Ensure that all OS scripts used by any of the User-Defined Metrics exist on all destination targets."},
                                           {"STOP_ALL_PENDING_APPLY_OPERATIONS_HEADER", "Stop All Pending Apply Operations"},
                                           {"DELETE_PAST_APPLY_OPERATIONS_CONFIRMATION_MESSAGE",   "You have chosen to delete the selected Past Apply Operations." },
                                           {"DELETE_ALL_PAST_APPLY_OPERATIONS_CONFIRMATION_MESSAGE", "You have chosen to delete all Past Apply Operations."},
                                           {"DELETE_PAST_APPLY_OPERATIONS_PAGE_HEADER",  "Delete Past Apply Operations" },
                                           {"DELETE_ALL_PAST_APPLY_OPERATIONS_PAGE_HEADER", "Delete All Past Apply Operations" },
                                           {"PAST_APPLY_OPERATIONS_RELATED_LINK", "Past Apply Operations" },
                                           {"APPLY_OPERATION_DETAILS_BREADCRUMBS", "Apply Operations Details: {0}" },
                                           {"APPLY_OPERATION_DETAILS_HEADER", "Apply Operation Details: Monitoring Standard {0} to Target {1}" },
                                           {"APPLY_OPERATION_DETAILS_DESCRIPTIVE_TEXT", "This is the copy of the Monitoring Standard at the time the Apply operation was submitted." },
                                           {"ACCESS_TAB_TIP_1",                  "Owner has Full privilege on the Monitoring Standard. Super Administrators have Full privilege on all Monitoring Standards." },
                                           {"ACCESS_TAB_TIP_2",                  "Only the owner can change the access on the Monitoring Standard." },
                                           {"APPLY_CONFIRMATION_DESCRIPTIVE_TEXT", "You have chosen to Apply Monitoring Standard {0} to {1} targets." },
                                           {"SELECT_TARGET_CONTAINER", "Once the Monitoring Standard has been defined and applied to targets," +
                                                                                  " if you make any changes to the Monitoring Standard settings, you must reApply the " +
                                                                                  "Monitoring Standard to the affected targets. Conversely, any monitoring settings changes made to individual targets will not appear in the " +
                                                                                  "Monitoring Standard." },
                                           {"ADD_POLICIES_BUTTON_LABEL",         "Add Policies to Monitoring Standard" },
                                           {"REMOVE_BUTTON_LABEL",               "Remove from Standard" },
                                           {"ADD_METRICS_TARGET_SEARCH_DESCRIPTIVE_TEXT", "Select a target from which additional metrics can be copied into this Monitoring Standard." },
                                           {"DELETE_APPLY_OPERATION_CONFIRMATION_TIP", "To delete a Past Apply Operation, you need atleast Manage Target Metrics" +
                                                                                    " privilege on the destination target."},
                                           {"DELETE_TEMPLATE_ERROR_MESSAGE",     "An error occurred while attempting to delete Monitoring Standard {0}." },
                                           {"DELETE_TEMPLATE_STOP_JOBS_ERROR_MESSAGE", "An error occurred while attempting to delete Monitoring Standard {0}. The Pending Apply Operations were not stopped." },
                                           {"DELETE_TEMPLATE_STOP_JOBS_ERROR_MESSAGE_2", "Monitoring Standard {0} was successfully deleted but an error occurred " +
                                                                                 "while attempting to stop the Pending Apply Operations." },
                                           {"APPLY_NON_APPLICABLE_TARGETS_ERROR_MESSAGE", "Monitoring Standard {0} cannot be applied to the selected targets." +
                                                                                 " Verify the targets are monitored by version 10.2 or greater Management Agents."},
                                           {"SERVICE_TEST_CHANGES_DESCRIPTIVE_TEXT", "To review the status of service test changes, " +
                                                                                 "use the Apply Operations page of the destination targets. A link to this page " +
                                                                                 "is available in the Related Links section of the destination targets' homepages."},
                                           {"SERVICE_TEMPLATE_APPLY_CONFIRMATION_MESSAGE", "The Pending Apply Operations column does not " +
                                                                                 "include Pending Apply Operations to service tests. Use the Apply Operations page " +
                                                                                 "of the destination targets instead. A link to this page is available in the " +
                                                                                 "Related Links section of the destination targets' homepages."},
                                          {"SESSION_EXPIRED",                    "Invalid request. Select a source target for creating the Monitoring Standard."},
                                          {"ACCESS_TAB_WARNING",                 "This Monitoring Standard has post data potentially containing sensitive information." +
                                                                                 "The post data will be accessible to anyone with VIEW privileges on the Monitoring Standard."},
                                          {"TEMPLATE_HAS_POST_DATA_WARNING",     "This Monitoring Standard has post data potentially containing sensitive " +
                                          										 "information. Please review all Web Transaction tests and delete any sensitive " +
                                                                                 "information in post data fields before saving the Monitoring Standard."},
                                           {"TYPE_MISMATCH_ERROR",              "Some metrics with same name but different type are already present in the Monitoring Standard."},
                                           {"TYPE_MISMATCH_ERROR_TIP",           "Metric of this name but differnt type already exist in the Monitoring Standard."},

                                           //monitoring Standards Dependencies
                                            {"TEMPLATE",                          "Monitoring Standard"},
                                            {"DIFF_SETTINGS_DESC",                "Values in target and Monitoring Standard are different."},
                                            {"OVERRIDE_DISABLED_DESC",            "Override Disabled: Metric Setting for Target will not be replaced by Monitoring Standard Setting"},
                                            {"METRIC_ADDITIONAL_KEYS_DESC",       "Exists only in Monitoring Standard"},
                                            {"UDM_MARKED_FOR_DELETE_DESC",        "User-Defined Metric is marked for deletion in Monitoring Standard"},
                                            {"UDM_TYPE_MISMATCH_DESC",            "There is a mismatch in metric type of the User-Defined Metric in Monitoring Standard and target. Monitoring Standard Settings will not be applied."},
                                            {"COMPARE_MNTR_SETTINGS_DESC_1",      "Compare Monitoring Standard Setting with"},
                                            {"COMPARE_MNTR_SETTINGS_DESC_2",      "Compare Target and Monitoring Standard Settings"},
                                            {"COMPARE_MNTR_SETTINGS_DESC_3",      "Select a Monitoring Standard to compare with targets in the {0}"},
                                            {"COMPARE_MNTR_SETTINGS_DESC_4",      "Select a Monitoring Standard to compare with {0}"},
                                            {"COMPARE_MNTR_SETTINGS_DESC_5",      "Select a Monitoring Standard"},
                                            {"NO_TEMPLATE_MSG_1",                 "There are no applicable Monitoring Standards for this {0}."},
                                            {"NO_TEMPLATE_MSG_2",                 "There are no Monitoring Standards to compare with the {0}."},
                                            {"NO_TEMPLATE_MSG_3",                 "There are no Monitoring Standards present in the system"},
                                            {"APPLY_TEMPLATE",                    "Apply Monitoring Standard"},
                                            {"TEMPLATE_JOB_CONFIMATION",          "Compare Monitoring Standard job {0} successfully submitted. Click Ok to continue to view job results."},
                                            {"COMPARE_SUMMARY_HEADER",            "Metric Comparison Summary"},
                                            {"COMPARISON_JOB_SUMMARY_DESCRIPTION", "Monitoring Standard Settings Comparison: {0} to mutliple {1} targets"},
                                            {"COMPARE_TEMPLATE_SETTINGS",        "Compare Monitoring Standard Settings {0}"},
                                            {"UDM_TEMPLATE_DEFN_COMPARE",        "Compare User-Defined Metric Definition: {0}"},
                                            {"UDM_DEFINITION_TIP_TEXT",          "To view comparison of Target and Monitoring Standard User-Defined Metric Definitions, click on User-Defined Metric's link"},
                                            {"UDM_EXISTS_ONLY_TEMPLATE",         "The User-Defined Metric exists only in Monitoring Standard"},

										   {"KEYWORDS_TITLE",	"Manage Keywords" },
										   {"KEYWORD",	"Keyword" },
										   {"KEYWORDS",	"Keywords" },
										   {"NEW_KEYWORD",	"" },
										   {"ERROR_ADDING_KEYWORDS",	"Correct the following errors" },
										   {"DUPLICATE_KEYWORD",	"The keyword entered is a duplicate of an existing keyword." },
                                           {"KEYWORDS_DESC",   "Select a list of keywords to be associated with this Monitoring Standard." },
                                           {"NO_KEYWORDS_DEFINED", "Add Keywords" },
                                           {"NO_KEYWORDS_ASSOCIATED" , "No keywords associated." },
                                           {"SELECT_NONE" , "Select None" },
                                           {"MONITORING_STANDARD_NAME", "Standard Name" },
                                           {"APPLICABLE_TO", "Applicable To" },
                                           {"EVALUATION_SETTINGS", "Advanced Settings for Applying the Monitoring Standard" },
                                           {"MONITORING_STD_AUTHOR", "Author" },
                                           {"PENDING_STATUS", "Pending Operations" },
                                           {"PAST_STATUS", "Past Operations" },
                                           {"PENDING", "Pending" },
                                           {"FAILED", "Apply Operation Failed" },
                                           {"ABORTED", "Apply Operation Aborted" },
                                           {"EXECUTING", "Executing" },
                                           {"TARGET_NAME", "Target Name" },
                                           {"VIEW_APPLY_OPERATIONS_DROPDOWN_LABEL", "View"},
                                           {"SYNCHRONIZE",                        "Apply" },
                                           {"MENU_SYNCHRONIZE",                   "Apply..."},
                                           {"SYNCHRONIZE_STANDARD",                   "Apply Standard"},
                                           {"VIEW_PAST_SYNCHRONIZE_OPERATIONS",         "View Past Apply Operations"},
                                           {"MENU_VIEW_PAST_SYNCHRONIZE_OPERATIONS",    "View Past Apply Operations..."},
                                           {"VIEW_PENDING_SYNCHRONIZE_OPERATIONS",      "View Pending Apply Operations"},
                                           {"MENU_VIEW_PENDING_SYNCHRONIZE_OPERATIONS", "View Pending Apply Operations..."},
                                           {"BTN_CANCEL",                         "Cancel" },
						                   {"BTN_DELETE",                         "Delete" },
                                           {"BTN_OK",                            "OK" },
                                           {"BTN_SYNCHRONIZE_SCH_NOW",            "Define Schedule Now" },
                                           {"BTN_SYNCHRONIZE_SCH_LATER",          "No, will define later" },
                                           {"BTN_SYNCHRONIZE_NOW",                "Apply Now" },
                                           {"BTN_SYNCHRONIZE_LATER",              "Later" },
                                           {"BTN_CREATE_MONITORING", 				"Create Monitoring Standard" },
                                           {"MENU_CREATE_MONITORING", 				"Monitoring Standard..." },
                                           {"BTN_CREATE_CONFIG", 					"Create Configuration Standard" },
                                           {"CONFIGURATION_STANDARD", 				"Configuration Standard" },
                                           {"CONFIRMATION_HEADER", 					"Confirmation" },
                                           {"DELETE_CONFIRMATION_MSG_1",            "You have chosen to delete standard {0}. This standard has targets that are required to comply with it."},
                                           {"DELETE_CONFIRMATION_MSG_2",            "Deleting this standard will delete the definition as well as all existing evaluation results and scheduled evaluations."},
                                           {"DELETE_CONFIRMATION_MSG_3",            "This standard currently has {0} Pending Apply Operations. Pending Apply Operations will remain in effect even though the standard itself has been removed."},
                                           {"DELETE_CONFIRMATION_MSG_4",            "Do you want to continue?"},
                                           {"DELETE_CONFIRMATION_MSG_5",            "You have chosen to delete standard {0}."},
                                           {"DELETE_CONFIRMATION_STOP_CHECKBOX_MSG","Stop all Pending Apply Operations for standard \"{0}\"."},
                                           {"SERVICE_STANDARD_MSG_1",               "This standard has post data containing potentially sensitive information. " +
										   										    "Review all Web Transaction tests and delete any sensitive information " +
										   										    "in post data fields before saving the standard."},
										   {"SERVICE_STANDARD_CONTAINER",           "Usage Information" },
                                           {"SERVICE_STANDARD_CONTAINER_TIP",       "Contents of this tab will be used only during Apply operations related to this standard. It will not be considered during Compliance Evaluation between this standard and targets, it is compared against. Hence, no violations/event/notifications will be generated in this case."},
                                           {"AUTHOR_ERROR_MESSAGE",              	"Author cannot be \"Oracle\"."},
                                           {"EMPTY_NAME_ERROR_MESSAGE",             "Standard Name cannot be empty"},
                                           {"DELETE_EVAL_RESULTS_CONFIRMATION_MSG", "Do you want to delete the Evaluations Results Summary for the Standard \"{0}\"."},
                                           {"DELETE_EVAL_RESULTS_SUCCESS_MSG",      "You have successfully deleted the Evaluations Results Summary for the Standard \"{0}\"."},
                                           {"PAGEHEADER_SCHEDULEEVAL",	        "Monitoring Schedule Evaluation: {0}" },
                                           {"PAGEHEADER_EVALSSCHEDULED",	    "Monitoring Scheduled Evaluations: {0} (Standard)" },
                                           {"SCHEDULE_SYNC_DESCRIPTION",    	"The evaluation has been successfully scheduled. "+
                                                                                "Once the evaluation has completed, refer to the Evaluation Results page to see compliance results." +
                                                                                "The targets in the list below needs to be applied with the standard for effective evaluation."},
                                           {"SCHEDULE_SYNC_CONFIRMATION_MSG",	"Do you wish to apply now?"},
                                           {"COMPLIANCE_EVAL_RESULTS_SUMM_TITLE",	"Compliance Results Summary: {0}"},
                                           {"DIFF_REPORT_TITLE",	                "Difference between Monitoring Standard and Target Settings"},
                                           {"METRIC_COMPLIANCE_EVAL_RESULT_TITLE", "Monitoring Standard Compliance Evaluation Result"},
                                           {"LAST_SYNCHRONIZED",	                "Last Applied"},
                                           {"MOST_RECENT_VIOLATION",	            "Most Recent Compliance Evaluation"},
                                           {"NON_COMPLIANT_SINCE",	                "Non-Compliant Since"},
                                           {"NO_SYNC_OP_MSG",                       "No Apply Operation Found" },
                                           {"SEVERITY_LABEL", 	                    "Severity" },
                                           {"SEVERITY_TIP", 	                    "If differences are found between the Standard and the Target, during evaluation an event of severity specified here will be generated." },
                                           {"WARNING_LABEL",	                    "Warning" },
                                           {"CRITICAL_LABEL",	                    "Critical" },
										   {"CLEAR_LABEL",	                    	"Clear" },
 										   {"NA_CONFIG_STD",	                    "This functionality is applicable only for Monitoring Standards" },
										   {"NA_MON_STD",	                    	"This functionality is applicable only for Configuration Standards" },
										   {"EMPTY_AUTHOR_ERROR_MESSAGE",           "Author cannot be empty"},
										   {"EMPTY_AUTHOR_INLINE_MESSAGE",           "Author was empty. It is defaulted to \"{0}\"."},
										   {"UDM_DEFN_MISMATCH",           "There is a Difference in the User-Defined Metric Definition between {0} and {1}"},
										   {"METRIC_ALREADY_EXIST",      	   "Metric with same name already exist."},
										   {"METRIC_ALREADY_EXIST_COMMENT1",      	   "Following metrics that you are trying to import from {0}({1}) already exist in this Monitoring Standard."},
 										   {"METRIC_ALREADY_EXIST_COMMENT2",      	   "Click continue to override the metrics."},
										   {"APPLY_OPTION",                         "Metrics with Key Value Settings"},
										   {"APPLY_COMMON_THRESHOLDS",               "Only settings for key values common to both monitoring standard and target will be applied to the target"},
										   {"APPLY_ALL_THRESHOLDS",                  "All key value settings in the monitoring standard will be applied to target, any additional key value settings on the target will be removed"},
                                           {"APPLY_ALL_THRESHOLDS_WITH_RETAIN",      "All key value settings in the monitoring standard will be applied to the target, any additional key values settings on the target will not be removed"},
									       {"COMPARE_COMMON_RADIO",                  "Only settings for key values common to both monitoring standard and target will be applied to the target."},
										   {"COMPARE_COMMON_TIP",                    "Key value settings found only in the target or only in the monitoring standard will not generate diffs."},
										   {"REPLACE_ALL_RADIO",                     "All key value settings in the monitoring standard will be applied to the target, any additional key value settings on the target will be removed."},
										   {"REPLACE_ALL_TIP",                       "Key value settings found only in the target or only in the monitoring standard will generate diffs."},
										   {"COMPARE_FULLY_RADIO",                   "All key value settings in the monitoring standard will be applied to the target, any additional key value settings on the target will not be removed."},
										   {"COMPARE_FULLY_TIP",                     "Key value settings found only in the monitoring standard will generate diffs. Extra key values defined in the target will not generate diffs."},
										   {"ADVANCED_SETTINGS_TIP",                 "Threshold settings include thresholds and corrective actions."},
										   {"KEYWORDS_TIP",                          "Keywords are simply strings that user can specify as part of defining a standard. This will be used as a filter for search in standards related regions."},
										   {"KEY_VALUE_QSN_NEW",                     "What is a Metric Key Value?"},
										   {"KEY_VALUE_ANS_NEW",                     "A Metric Key Value is a name used to uniquely " +
										                                              "identify the object that is monitored by " +
                                                                                      "the metric.  For example, the Tablespace " +
                                                                                      "Space Used(%) metric monitors different " +
                                                                                      "tablespaces hence its key values are " +
                                                                                      "tablespace names such as  USERS or TEMP " +
                                                                                      "because they uniquely identify the " +
                                                                                      "tablespaces.<br>Key Values are used to identify " +
                                                                                      "the objects for which you want different " +
                                                                                      "warning and critical thresholds. " +
                                                                                      " For example, for the Tablespace Space Used(%) " +
                                                                                      "metric, if you want to use different threshold " +
                                                                                      "settings for the USERS and TEMP tablespaces, " +
                                                                                      "then in the Monitoring Standard, edit the metric " +
                                                                                      "to include these key values (tablespace " +
                                                                                      "names) and their associated threshold settings."+
                                                                                      "<br>Threshold settings include thresholds and corrective actions."+
                                                                                      "<br>Refer to online help for more details."},
                                           {"BLOCK_SHEDULE_EVAL_MSG",                "This Enterprise Manager Site is currently being upgraded. You can schedule evaluations after the upgrade is completed. Contact System Administrator for details."},
                                           {"SYNC_ACTIONLINK_LABEL",                "Apply Monitoring Standard"},
						                   {"COMP_MNT_STD_DIAGLINK_LABEL",                "View Differences"},
						                   {"STANDARD_SCORE_EVENT_RECOMMENDATION",                "Click Compare Monitoring Standard link below to view differences between the monitoring standard"+
								                " and the target's metric settings. If appropriate, click Apply Monitoring Standard"+
								                " to make the target's metric settings the same as the monitoring standard. Then"+
								                " re-evaluate the target against the monitoring standard. If no differences are found,"+
								                " the event will be cleared."},
                                           {"INSUFF_APPLY_PRIV_MSG",     "The current user does not have atleast \"Manage Target Metrics\" privilege on all destination targets"},
						          		   {"RE_EVAL_TAR",     "Re-evaluate target against Monitoring Standard"},
						          		   {"EDIT_METRIC_SETTINGS",      "Edit Metric Settings"},

						                   {"ANY_LABEL",                  				"Any" },
									       {"LAST_UPDATED_ON",                  				"Last Updated On" },
									       {"UPDATED_BY",                  				        "Updated By" },
									       {"START_CURRENT_DATE_ERROR",                  				        "Start Date cannot be greater than the Current Date" },
									       {"END_CURRENT_DATE_ERROR",                  				            "End Date cannot be greater than the Current Date" },
									       {"START_END_DATE_ERROR",                  				            "Start Date cannot be greater than the End Date" },
									       {"PURGE_INTERVAL_ERROR",                  				            "The difference between the Start Date and End Date is greater than the purge interval, i.e. {0} days. Select a date range which is less than or equal to the purge interval." },
									       {"NO_APPLIED_TEMPLATES_INFO",                  				        "There are no Monitoring Standards which have been applied to targets by the user." },
            						       {"EMPTY_TEMPLATE_FIELD_MSG",                  				        "Leaving the field empty will retrieve all Monitoring Standards that have apply operations associated with them." },
									       {"WILD_CARD_AND_PURGE_TIP",                  				        "The search filter is case sensitive. Use '%' as a wildcard. The apply data will be displayed for a maximum of {0} Days." },
									       {"SEARCH_HST_BY_TMPLT_NAME",                   				        "Search Apply History By Monitoring Standard" },
           								   {"SEARCH_HST_BY_TARGET_NAME",                  				        "Search Apply History By Target" },
           								   {"TEMPLATES_LIBRARY",               "Monitoring Standards Library"},
										   {"JOB_PENDING_STATUS",                  				        "Pending" },
										   {"JOB_EXECUTING_STATUS",                  				        "Executing" },
										   {"JOB_ABORTED_STATUS",                  				            "Aborted" },
										   {"JOB_FAILED_STATUS",                  				        "Failed" },
										   {"JOB_COMPLETED_STATUS",                  				    "Complete" },
										   {"APPLY_HST_MS_PAGE_HEADER",                  				"Apply History By Monitoring Standard" },
										   {"APPLY_HST_TGT_PAGE_HEADER",                  				"Apply History By Target" },
										   {"APPLY_HST_APPLIED_OPTION",                  				"Apply Option" },
							        	   {"EMPTY_TARGET_FIELD_MSG",                  				"Leaving the field empty will retrieve all Targets that have apply operations associated with them." },
							        	   {"NO_APPLIED_MS",                  				"No Applied Monitoring Standards" },
							        	   {"NO_APPLIED_TGT",                  				"No Applied Targets" } ,
							        	   {"COMMON_OPTION_SHORT",                  				"Update common keys" } ,
							        	   {"DUPLICATE_OPTION_SHORT",                  				"Superimpose standard" } ,
							        	   {"RETAIN_OPTION_SHORT",                  				"Retain extra keys in target" } ,
							        	   {"APPLY_TO_TARGET",                  				"Apply to Target"},
							        	   {"MS_LIB_SEARCH_TEXT",                  				"The search filter is case sensitive. Use '%' as a wildcard. Leaving the search field empty will display the full list of Monitoring Standards." },
							        	   {"SHOW_ALL_EVAL_RESULTS",                  				"Show All Compliance Results" },
										   {"MS_LIB_TEXT_INTRO",                  				"Monitoring Standards can be used to apply a subset of monitoring settings to multiple " +
								        	         "targets. This allows you to standardize monitoring across your enterprise. <BR>When a " +
							        	             "Monitoring Standard is applied to a target, any monitoring settings not specified in the " +
							        	             "Monitoring Standard remain unaffected on the target." },
								        	   {"VIEW_OR_EDIT",                  				"Edit/View" } ,
								        	   {"LAST_EVAL_DATE",                  				"Last Evaluation Date" } ,
								        	   {"LAST_EVAL",                  				"Last Evaluation" } ,
								        	   {"LESS_THAN_A_DAY",                  				"Less than a day ago" } ,
								        	   {"NUM_DAYS",                  				"{0} days ago" } ,
								        	   {"ONE_DAY",                  				"1 day ago" } ,
								        	   {"ERR_EXCEPTION",                  				"Exception: {0}" } ,
               							       {"ERR_SQLERROR",                  				"SQL Error" } ,
								        	   {"ERR_UNKNOWNERROR",                  				"Error during processing" } ,
								        	   {"MS_EVAL_RESULTS_PAGE_HEADER",                  				"Monitoring Standards Compliance Results" } ,
								        	   {"NO_ROWS_SELECTED",                  				"Select a row from the table and then retry the operation." } ,
								        	   {"MS_EVAL_SUMMARY_HEADER",                  				"Compliance Summary of Monitored Targets" } ,
								        	   {"MS_EVAL_SUMMARY_ROW1",                  				"Total Targets Evaluated" } ,
								        	   {"MS_EVAL_SUMMARY_ROW2",                  				"Targets with Compliance Event \"Critical\"" } ,
 								        	   {"MS_EVAL_SUMMARY_ROW3",                  				"Targets with Compliance Event \"Warning\"" } ,
								        	   {"MS_EVAL_RESULT_TEXT_INTRO",                  				"By viewing evaluation results, you can determine if targets are properly configured " +
								        	 		"with established standards, thereby reducing the risk of non-compliance, and business disruption. <BR>From this page " +
								        	 		"you can view Monitoring Standard evaluation summaries as well as drill down to details that allow quick remediation." } ,
								        	   {"MENU_SCHEDULE_EVAL",                  				"Schedule Compliance Evaluation..." } ,
								        	   {"COMPARE_WITH_TARGETS",                  				"Compare with Targets..." } ,
								        	   {"SHOW_COMPLIANCE_RESULTS",                  				"Show Compliance Results" } ,
								        	   {"COMPLIANCE_EVAL_RESULTS_SUMM_TITLE_WARN",                  				"Compliance Results Summary: Warning Violations" } ,
								        	   {"COMPLIANCE_EVAL_RESULTS_SUMM_TITLE_CRITICAL",                  				"Compliance Results Summary: Critical Violations" } ,
								        	   {"COMPLIANCE_EVAL_RESULTS_SUMM_TITLE_CLEAR",                  				"Compliance Results Summary: Compliant Members" } ,
								        	   {"NO_EVAL_RESULTS_FOUND",                  				"No evaluation results found." } ,
								        	    {"SUMMARY_EVALUATION_RESULTS",                  				"Table lists the compliance results summary for monitoring standard" } ,
								        	   {"NO_MS_FOUND",                  				"No monitoring standard found." } ,
								        	   {"SUMMARY_MS_LIBRARY",                  				"Table lists the monitoring standard in your Enterprise Manager" } ,
								        	   {"CONFIRM_DELETE_EVAL",                  				"Compliance results deleted successfully" } ,
								        	   {"ERROR_EVAL_ERROR_FETCH",                  				"An error occured while fetching the evaluation errors" } ,
								        	   {"ERROR_EVAL_ERROR_CLEAR",                  				"An error occured while clearing the evaluation errors" } ,
								        	   {"NO_EVAL_ERRORS_FOUND",                  				"No evaluation errors" } ,
								        	   {"SUMMARY_EVALUATION_ERRORS",                  				"Table list the errors encountered during scheduled evaluation." } ,
								        	   {"EVAL_ERROR_HEADER",                  				"EVAL_ERROR_HEADER" } ,
								        	   {"CLEAR_ALL_ERRORS",                  				"Clear all errors" } ,
								        	   {"KEY_BASED_METRICS",                  				"Key based metrics" } ,
								        	   {"METRICS",                  				"Metrics" } ,
								        	   {"SCHEDULE_MS",                  				"Schedule Monitoring Standard" } ,
								        	   {"MENU_ACTION",                  				"Actions" } ,
								        	   {"MENU_CREATE_LIKE",                  				"Create Like..." } ,
								        	   {"MENU_DELETE",                  				"Delete..." } ,
								        	   {"MENU_EXPORT",                  				"Export..." },
								        	   {"MENU_IMPORT",                  				"Import..." },
								        	   {"MENU_CREATE",                  				"Create" },
								        	   {"MENU_VALIDATE",                  				"Validate..." },
								        	   {"NAME",                  				"Name" },
								        	   {"CS_INVALID_TIP",                  				"Invalid Standard" },
								        	   {"OWNER",                  				"Owner" },
								        	   {"IS_SYSTEM_TIP",                  				"Oracle-provided Standard" },
								        	   {"DESCRIPTION",                  				"Description" },
								        	   {"LASTUPDATED",                  				"Last Updated" },
								        	   {"LASTUPDATEDBY",                  				"Last Updated By" },
								        	   {"EVALUATIONSSCHEDULED",                  		"Scheduled Evaluations" },
								        	   {"SP_GETTING_STARTED",                  		    "Getting Started" },
								        	   {"SP_HEADER_KEY_CONCEPTS",                  		"Key Concepts" },
								        	   {"SP_HEADER_COMMON_TASKS",                  		"Common Tasks and How Do I" },
								        	   {"CONFIRM_DIALOG",                  				"Confirmation" },
								        	   {"BTN_NO",                  						"No" },
								        	   {"BTN_YES",                  					"Yes" },
								        	   {"BTN_SAVE",                  					"Save" },
								        	   {"BTN_VALIDATE",                  					"Validate" },
								        	   {"BTN_CLEAR_ALL",                  				"Clear All Errors..." },
								        	   {"CONFIG_VALIDATE_MSG_1",                  		"Do you want to continue?" },
								        	   {"DIALOG_TITLE_IMPORT_CONFIG_STD",               "Import Standard" },
								        	   {"CONFIG_IMPORT_DIALOG_LABEL",                  		"Use this dialog to import a standard that was previously exported from the Monitoring Standards Library page. Select the exported file and click 'OK' to import the standard into repository." },
								        	    {"IMPORT_MESSAGE",                  	"This operation may take a minute or more to complete." },
								        	   {"FILE",                  			"File" },
								        	   {"DIALOG_TITLE_DELETE_CONFIG_STD",               "Delete Standard" },
								        	   {"DELETE_CONFIRMATION",                  		"Delete Confirmation" },
								        	   {"ERROR_DATE",                  			"Error Date" },
								        	   {"EVALUATION_MESSAGE",                  		"Message" },
								        	   {"LBL_TARGET_TYPE",                  		"Target Type" },
								        	   {"PROCESSING",                  		    "Processing" },
              						           {"IN_PROGRESS",						        "In Progress" },
              						           {"DELETINGEVALRESULTS",						        "Deleting Evaluation Results..." },
              						           {"DIALOG_TITLE_DELETETARGETS",						        "Delete Evaluation Results By Target" },
              						           {"STANDARD",						        "Standard" },
              						           {"MSG_DELETETARGETSSELECT",						        "Select the targets for which evaluation results are to be deleted. Depending on the number of targets selected, this could take some time to complete." },
              						           {"NOTARGETSFOUND",						        "No Targets Found" },
								        	   {"SUMMARYDELETETARGETS",                  	"This table lists targets to be deleted." },
 								        	   {"TARGETNAME",                  	"Target Name" },
								        	   {"TIP_DELETETARGETS",                  	"Only targets for which you have Manage Compliance target privilege granted are shown." },
								        	   {"SD_RED",                  	"Displays targets with critical compliance events." },
								        	   {"SD_YELLOW",                  	"Displays targets with warning compliance events." },
								        	   {"SD_GREEN",                  	"Displays targets with no violations." },
								        	   {"CRITICAL",                  	"Critical" },
								        	   {"WARNING",                  	"Warning" },
								        	   {"HDR_EVALERRORS",                  	"Errors occurred during evaluation" },
								        	   {"SD_EVALERRORS",                  	"Errors during evaluation may impact expected evaluation results." },
								        	   {"MENU_SHOW_DETAILS",                  	"Show Details" },
								        	   {"MENU_DELETE_EVAL_RESULTS",		      "Delete Results..." },
								        	   {"TARGETS",                  	"Targets" },
								        	   {"ERR_INSUFFICIENT_PRIVILEGES_DELETE",                  	"You do not have sufficient privileges to delete Standard {0}." },
								        	   {"NO_FILE_IMPORT",                  	"Import failed because either there was no file specified or the specified file is empty." },
								        	   {"IMPORT_INVALID_FILE_TYPE",                  	"Invalid file type for import.  The definition of a standard must be specified in an XML file." },
								        	   {"IMPORT_SUCCESS_MSG",                  	"Monitoring Standard {0} was successfully imported." },
								        	   {"ERR_IMPORT_CS_MSG",                  	"Monitoring Standard defined in file {0} failed to import. {1}" },
								        	   {"SCHEDULE_FAILURE",                  	"Monitoring Standard {0} is invalid either because it has yet to be validated or because it has validation errors. You cannot schedule an evaluation for an invalid standard. Validation errors must be resolved before scheduling the evaluation." },
			 							       {"SCHEDULE_FAILURE_1",                  	"Do you want to resolve these errors and validate now?" },
								        	   {"CS_ALREADY_VALID",                  	"Monitoring Standard {0} is already valid." },
								        	   {"ERR_INSUFFICIENT_PRIVILEGES_VALIDATE",                  	"You do not have sufficient privileges to validate Monitoring Standard {0}." },
									           {"VALIDATE_SUCCESS_MSG",                  	"Validation of Monitoring Standard {0} completed with no errors." },
									           {"IMPORT_VALIDATE_FAILURE",                  	"Standard {0} was imported; however, there are validation errors." },
									           {"MSG_MAKETABLESELECTION",                  	"Select a row from the table" },
									           {"DELETE_SUCCESS_MSG",                  	"Monitoring Standard {0} was successfully deleted." },
									           {"VALIDATE_FAILURE",                  	"Validation of Monitoring Standard {0} failed with errors." },
									           {"SYSTEM_DELETE_MSG",                  	"Oracle-provided standards cannot be deleted." },
									           {"CONFIG_DELETE_MSG",                  	"You have chosen to delete Standard {0}. This will delete the definition as well as all existing evaluation results and scheduled evaluations." },
									           {"CS_DELETE_ERROR_INCLUDED",                  	"Standard {0} cannot be deleted as it is included by the following standards." },
									           {"MSG_JOBSCHEDULED",                  	"The evaluation has been successfully scheduled. " +
														         						  "Once the evaluation has completed, refer to the Monitoring Standards Compliance Results page to see compliance results." },
									           {"MSG_JOBEDITED",                  	"The scheduled evaluation has been successfully updated." },
									           {"SCHEDULE_CONFIRMATION",                  	"Schedule Evaluation Errors" },
									           {"MSG_EVALSCHED",                  	"At least ({0}) previously scheduled evaluation is currently running and does not appear in this table." },
									           {"MSG_EDITEVALUATIONCOMPLETED",                  	"The scheduled evaluation you are trying to edit ({0}) no longer exists as the evaluation has completed." },
									           {"JOB_EVALNAME",                  	"Evaluation {0} {1}" },
									           {"MSG_EVALUATIONCOMPLETED",                  	"The scheduled evaluation you are trying to delete ({0}) no longer exists as the evaluation has completed." },
									           {"MSG_DELETE_CONFIRM",                  	"Delete {0}?" },
									           {"ERR_NOPRIVSTOEDIT",                  	"You cannot edit scheduled evaluation {0} as you do not have Manage Compliance target privilege for all targets on which this job will run." },
									           {"ERR_NOPRIVSTODELETE",                  	"You cannot delete scheduled evaluation {0} as you do not have Manage Compliance target privilege for all targets on which this job will run." },
									           {"MSG_ENDDATEINVALID",                  	"End date is invalid. Enter a date after the date specified for Later or after the current date and time." },
									           {"MSG_SUBMITJOBFAILED",		        "Failed to schedule evaluation. An unexpected error occurred.  See log for details." },
									           {"ERR_NAMETOOLONG",                  	"Evaluation name is too long. Length must be less than 64 characters." },
									           {"MSG_ADDTARGET",                  	"At least one target is required. Click Add to add a target." },
									           {"MSG_FRQINTERVALINVALID",                  	"Frequency specified is invalid. Enter a value greater than zero that does not exceed a calendar year. " },
									           {"MSG_LATERDATEINVALID",                  	"Later date is invalid. Enter a date later than the current date and time or select Immediately." },
						                       {"MSG_SELECTIONREQ",                  "Selection Required" },
									           {"MSG_NOTARGETS",                  	"No targets have been added to the list.  If you do not wish to filter evaluations, simply select All Targets and then click Update Target Filters, or optionally click Cancel to rollback any changes." },
									           {"TARGETTYPE",                  	    "Applicable To" },
									           {"INTRO_SCHEDULEDEVAL",              "Automate compliance assessments by scheduling the evaluation of a standard on a repeating basis for continuous audits or on a one-time, periodic basis."},
						    				   {"DETAILS",                  	    "Details" },
						    				   {"EVALUATIONNAME",                   "Evaluation Name" },
						    				   {"SCHEDULE",                   		"Schedule" },
						    				   {"TIP_ADDTARGETS",                   "Only targets for which you have Manage Compliance target privilege granted are available." },
						    				   {"BTN_ADD",                   		"Add" },
						    				   {"BTN_EDIT",                   		"Edit" },
						    				   {"BTN_REMOVE",                   	"Remove" },
						    				   {"SUMMARYSCHEDSELECTTARGETS",        "This table lists targets for schedule evaluation." },
						    				   {"MENU_EDIT",                   		"Edit" },
						    				   {"INTRO_SCHEDULEDSUMMARY",           "This page lists evaluations that are scheduled to be run.  You can schedule a new evaluation, as well as edit or delete an existing scheduled evaluation. " },
						    				   {"TYPE",                   		    "Type" },
						    				   {"NOSCHEDULEEVALFOUND",              "No Scheduled Evaluations Found" },
						    				   {"SUMMARYEVALSSCHEDULED",            "This table shows currently running or scheduled evaluations." },
						    				   {"SD_EDITEVAL",                 		"Edit evaluation." },
                                               {"SCHEDULEDBY",         				"Scheduled By" },
                                               {"NEXTEVAL",               			"Next Evaluation" },
                                               {"TARGETCOUNT",                  	"Targets" },
                                               {"SUMMARYEVALTARGETCOUNT",           "This table shows evaluated targets." },
                                               {"FULLSTANDARDNAME",                 "{0}" },
                                               {"CONFIG",                   		"Configuration" },
                                               {"MONITORING",               		"Monitoring" },
                                               {"PROVISIONING",               	    "Provisioning" },
                                               {"UNKNOWN",               	        "Unknown" },
                                               {"DIALOG_TITLE_DELETE_EVAL",         "Delete Evaluation" },
                                               {"MS_REGION_HEADER",                  	"Monitoring Standard Compliance Summary" },
                                               {"MS_REGION_CRITICAL",                  	"Members with Monitoring Standard Critical Event" },
                                               {"MS_REGION_WARNING",                  	"Members with Monitoring Standard Warning Event" },
                                               {"MS_REGION_CLEAR",                  	"Compliant Members" },
                                               {"LEGEND",                  	"Legend" },
                                               {"STANDARDNAMEWITHTYPE",                  	"{0} ({1})" },
                                               {"NODE_STANDARD",                  	"Standard" },
                                               {"MONITORING_STD_OWNER",                  	"Owner" },
                                               {"INFORMATIONAL", 						  "Informational"},
                                               {"CLEAR",	                    	       "Clear" },
                                               {"MSG_ROWSSELECTED",		      "{0} row(s) selected"},
                                               {"MSG_SCOREREMOVESTANDARDS",		      "You have chosen to remove the selected standards."},
                                               {"OPT_ALLTARGETS",		      "All Targets"},
                                               {"MSG_REMOVESTANDARDCRITERIA",		          "You have selected {0} conditon(s) to remove." },
                                               {"MSG_REMOVESTANDARDCRITERIA_1",                  	"Do you want to continue?" },
                                               {"NO_CONDITION",                  	"No Condition Selected" },
								        	   {"STANDARD_NAME",                  	"Monitoring Standard Name" },
								        	   {"DIALOG_TITLE_ADDSTANDARDCRITERIA",                  	"Add Monitoring Standard Event Criteria" },
								        	   {"INSTR_STANDARDCRITERIA",                  	"Select the monitoring standards for which you want to be notified when Monitoring Standard Events are raised due to differences " +
																				    													"between standard and targets in the rule." },
								        	   {"NOMSFOUND",                  	"No Standards Found" },
								        	   {"SEVERITY_STATES",                  	"Severity States" },
								        	   {"INSTR_SEVERITYCRITERIA",                  			"Specify the Monitoring Standard Event severity states for the selected standards." },
								        	   {"DIALOG_TITLE_EDITSTANDARDCRITERIA",                  	"Edit Monitoring Standard Event Criteria" },
								        	   {"INSTR_EDIT_STANDARDCRITERIA",                  		"Below is a list of Monitoring Standards selected for edit." },
								        	   {"INSTR_EDIT_SEVERITYCRITERIA",                  		"Specify the Monitoring Standard Event severity states for the standards listed above." },
								        	   {"DIALOG_TITLE_REMOVESTANDARDCRITERIA",                  	"Remove Standard Selection Criteria" },
								        	   {"CONFIG_VALIDATE_MSG",                  	"OBSOLETE" },

								        	   {"EXECUTION_STATUS_DROPDOWN_LABEL",                  	"Execution Status" },
								        	   {"EXECUTION_STATUS_ABORTED",                  	"Aborted" },
								        	   {"EXECUTION_STATUS_FAILED",                  	"Failed" },
								        	   {"EXECUTION_STATUS_COMPLETED",                  	"Completed" },
								        	   {"EXECUTION_STATUS_STOPPED",                  	"Stopped" },
								        	   {"EXECUTION_STATUS_SCHEDULED",                  	"Scheduled" },
								        	   {"EXECUTION_STATUS_EXECUTING",                  	"Executing" },
								        	   {"EXECUTION_STATUS_SUSPENDED"	, "Suspended" },
                                               {"LOV_SELECT_TEMPLATE_DESC", "Click to select a Monitoring Standard"},
                                               {"SELECT_TEMPLATE_HEADER", "Search and Select Monitoring Standard"},
                                               {"SEARCH", "Search"},
                                               {"SEARCH_NAME_NOT_FOUND", "No Data Found" },
                                               {"SELECT_TEMPLATE_TABLE_SUMMARY", "The following table displays the list the monitoring standards the user can select." },
                                               {"SELECT_TEMPLATE_NO_SEL_ERROR", "You must select at least one Monitoring Standard in order to perform this action"},
                                               {"SELECT_TEMPLATE_ERROR_HEADER", "Error"},
                                               {"TEXT_TEMPLATE_NAME_DESC", "Search Filter for template name."},
                                               {"CHOOSE_TARGET_TYPE_DESC", "Select a target type."},
                                               {"CHOOSE_TARGET_NAME_OPER_DESC", "Select a target name search operator."},
                                               {"TEXT_TARGET_NAME_DESC", "Search Filter for target name."},
                                               {"CHOOSE_VIEW_MODE_DESC", "Select a view mode."},
                                               {"CHOOSE_EXEC_STATUS_DESC", "Select an execution status."}
                                        };

}
