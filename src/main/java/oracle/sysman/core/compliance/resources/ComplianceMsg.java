/*
 * Supplies the English text for the compliance screens as a ListResourceBundle: getContents hands
 * the JDK one static table of key and text pairs, and the base ResourceBundle class turns that
 * table into its lookup map. Callers fetch text by key, for example getString("BTN_OK") returns
 * "OK". Entries holding {0} or {1} are patterns whose holes the caller fills, so formatting
 * "Schedule Evaluation: {0}" with "Nightly" gives "Schedule Evaluation: Nightly". Four keys appear
 * twice with the same text each time, so lookups return the same string whichever copy the map
 * keeps. Keys marked OBSOLETE still resolve, and they return that word as their text.
 */
package oracle.sysman.core.compliance.resources;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by its fully qualified name, and it is the base bundle
 * because that name has no locale suffix. Locale variants named with a suffix, if any exist, fall
 * back to it for keys they lack. A key that none of them holds makes getString and getObject throw
 * MissingResourceException rather than return null. The values are plain Strings, so getString
 * works for every entry and no cast is needed.
 */
public class ComplianceMsg extends ListResourceBundle
{

  /**
   * get contents
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself, not a copy. ListResourceBundle reads it when it
    // first needs a key and builds its own map from the rows, so edits to the array after that
    // first lookup do not reach later lookups. Every row must be a two-element pair with a String
    // key first. A null key or value makes that load fail with NullPointerException.
    return contents;
  }

  // Hooks for NLS
  static final Object[][] contents =
  {
      {"PAGECONTEXT_COMPLIANCE_LIBRARY",
          "Compliance Standards Library"
      },
      {"PAGECONTEXT_COMPLIANCE_STDEVAL",
          "Compliance Central"
      },

      // page titles
      {"PAGE_TITLE_RESULTSSUMMARY", "Compliance Central"},
      {"PAGE_TITLE_LIBRARY", "Standards Library"},
      {"PAGE_TITLE_CONFIGSTDTREE", "Configuration Standard Tree"},
      {"PAGE_TITLE_SCHEDULEDSUMMARY", "Scheduled Evaluations Summary"},
      {"EVALUATION_ERRORS", "Evaluation Errors"},

      {"COMPLIANCECENTRAL", "Compliance Central"},

      // page headers
      {"PAGEHEADER_LIBRARY", "{0} (Configuration Standard)"},
      {"PAGEHEADER_STDEVAL", "{0} (Configuration Standard)"},
      {"PAGEHEADER_SCHEDULEEVAL", "Schedule Evaluation: {0}"},
      {"PAGEHEADER_EVALSSCHEDULED", "Scheduled Evaluations: {0} (Standard)"},

      // pages instructions
      {"INTRO_LIBRARY", "A standard is a set of structured tests that represents best practices against which to judge targets for compliance.  Compliance assessments can be automated by scheduling the evaluation of a standard on a repeating basis for continuous audits or on a one-time, periodic basis.   By viewing these evaluation results, you can determine if targets are properly configured with established standards, thereby reducing the risk of non-compliance, security breaches, and business disruption."},
      {"INTRO_RESULTSSUMMARY", "By viewing evaluation results, you can determine if targets are properly configured with established standards, thereby reducing the risk of non-compliance, security breaches, and business disruption.  From this page you can view compliance evaluation summaries, including compliance scores that indicate level of compliance, as well as drill down to details that allow quick remediation."},
      {"INTRO_EVALUATION_ERRORS", "This page lists the errors detected during a compliance evaluation. Evaluation errors impact the accuracy of evaluation results and therefore should be resolved. Refer to the error message for details."},
      {"INTRO_SCHEDULEDSUMMARY", "This page lists evaluations that are scheduled to be run.  You can schedule a new evaluation, as well as edit or delete an existing scheduled evaluation. "},
      {"INTRO_SCHEDULEDEVAL", "Automate compliance assessments by scheduling the evaluation of a standard on a repeating basis for continuous audits or on a one-time, periodic basis."},
      {"INTRO_RESULTS_EVENTS", "The following table lists information about violations of this rule.  Select an individual violation to view a detailed impact statement as well as recommended actions for quick remediation, or to clear, assign or escalate the associated event."},
      {"INTRO_SUPPRESS_EVENTS", "The following table lists violations that have been suppressed.  To remove the suppression flag, select the individual violation and click on the More -> Undo Clear menu in the Attributes region."},

      // menu items
      {"MENU_ACTION", "Actions"},
      {"MENU_SCHEDULE_EVAL", "Schedule Evaluation..."},
      {"MENU_SHOW_DETAILS", "Show Details"},
      {"MENU_DELETE", "Delete..."},
      {"MENU_VALIDATE", "Validate..."},
      {"MENU_EXPORT", "Export..."},
      {"MENU_IMPORT", "Import..."},
      {"MENU_CREATE", "Create"},
      {"MENU_CREATE_LIKE", "Create Like..."},
      {"MENU_CREATE_CS", "Configuration Standard..."},
      {"MENU_CREATE_FOLDER", "Create Rule Folder..."},
      {"MENU_CREATE_RULE", "Create Rule..."},
      {"MENU_INCLUDE_CS", "Include Configuration Standard..."},
      {"MENU_REMOVE_FOLDER", "Remove Rule Folder..."},
      {"MENU_REMOVE_RULE", "Remove Rule..."},
      {"MENU_REMOVE_ICS", "Remove Included Configuration Standard..."},
      {"MENU_MOVE_FOLDER", "Move Rule Folder..."},
      {"MENU_MOVE_RULE", "Move Rule..."},
      {"MENU_MOVE_ICS", "Move Included Configuration Standard..."},
      {"MENU_DELETE_EVAL_RESULTS", "Delete Results..."},
      {"MENU_EDIT", "Edit"},

      // button labels
      {"BTN_ADD", "Add"},
      {"BTN_REMOVE", "Remove"},
      {"BTN_EDIT", "Edit"},
      {"BTN_ADD_CDN", "Add Condition"},
      {"BTN_ALLTRUE", "All of the following are true"},
      {"BTN_ATLEASTTRUE", "At least one of the following is true"},
      {"BTN_CLOSE", "Close"},
      {"BTN_NO", "No"},
      {"BTN_YES", "Yes"},
      {"BTN_OK", "OK"},
      {"BTN_CANCEL", "Cancel"},
      {"BTN_SAVE", "Save"},
      {"BTN_SAVE_AND_EXIT", "Save and Return"},
      {"BTN_VALIDATE", "Validate"},
      {"BTN_CREATE_NEWVER", "Create New Version"},
      {"BTN_CREATE_NEWSTD", "Create New Standard"},
      {"BTN_SETFILTERS", "Update Target Filters"},
      {"BTN_RETURN", "Return"},
      {"BTN_FILTERBYTARGETS", "Filter by Targets ({0})"},
      {"BTN_INCLUDECS_1", "Evaluate {0}"},
      {"BTN_INCLUDECS_2", "Evaluate targets associated with the {0}"},
      {"BTN_CHECK_RULE", "Check Rule"},
      {"BTN_CHECK_SYN", "Check Syntax"},
      {"BTN_SETDATE", "Set Date Range"},
      {"BTN_SWITCH_SIMPLE_MODE", "Switch to Simple Mode"},
      {"BTN_SET_EVENT_SETTINGS", "Set Event Settings"},
      {"BTN_CMDB_NAVIGATOR", "CMDB Navigator"},
      {"BTN_CLEAR_ALL", "Clear All Errors..."},
      {"BTN_DELETE", "Delete"},

      // dialog labels
      {"DIALOG_TITLE_CREATE_LIKE", "Create Like"},
      {"DIALOG_TITLE_CREATE_CONFIG_STD", "Create Configuration Standard"},
      {"DIALOG_TITLE_IMPORT_CONFIG_STD", "Import Standard"},
      {"DIALOG_TITLE_EXPORT_CONFIG_STD", "Export Standard"},
      {"DIALOG_TITLE_EDIT_TARGET_SCORECARD", "Customize Target Scorecard"},
      {"DIALOG_TITLE_EDIT_MY_COMPL_ASSGNS", "Customize My Compliance Assignments"},
      {"DIALOG_TITLE_FILTERTARGETS", "Filter By Targets"},
      {"DIALOG_TITLE_DELETETARGETS", "Delete Evaluation Results By Target"},
      {"DIALOG_TITLE_DELETE_CONFIG_STD", "Delete Standard"},
      {"DIALOG_TITLE_ADD_PARAM", "Add Parameter"},
      {"DIALOG_TITLE_VALIDATE_CONFIG_STD", "Validate Standard"},
      {"DIALOG_TITLE_VALIDATE_PRG_CONFIG_STD", "Validation Status"},
      {"DIALOG_TITLE_CREATE_FOLDER", "Create Rule Folder"},
      {"DIALOG_TITLE_CREATE_RULE", "Create Rule"},
      {"DIALOG_TITLE_INCLUDE_STANDARD", "Include Configuration Standard"},
      {"DIALOG_TITLE_DELETE_EVAL", "Delete Evaluation"},
      {"DIALOG_TITLE_SCORECARDTARGETS", "Scorecard Targets"},
      {"DIALOG_TITLE_TARGETS", "Targets: {0}"},
      {"DIALOG_TITLE_TARGETSCOMPLIANT", "Compliant Targets"},
      {"DIALOG_TITLE_TARGETSNONCOMPLIANT", "Non-Compliant Targets"},
      {"DIALOG_TITLE_TARGETSSUPPRESSED", "Supppressed Targets"},
      {"DIALOG_TITLE_CRITEVENTS", "Critical Events"},
      {"DIALOG_TITLE_WARNEVENTS", "Warning Events"},
      {"DIALOG_TITLE_INFOEVENTS", "Informational Events"},

      // misc text labels
      {"HDR_STANDARD", "{0} (Configuration Standard)"},
      {"HDR_ICS_STANDARD", "{0} (Included Configuration Standard)"},
      {"HDR_FOLDER", "{0} (Folder)"},
      {"HDR_RULE", "{0} (Rule)"},
      {"HDR_RESULTS", "Results by Target"},
      {"HDR_STANDARDS_EVALUATED", "Standards with Evaluation Results"},
      {"HDR_STANDARD_SUMMARY", "Standards Summary ({0})"},
      {"SUB_HDR_INCLUDE_CS", "Evaluation Context for Included Configuration Standard"},
      {"PROCESSING", "Processing"},
      {"DELETINGEVALRESULTS", "Deleting Evaluation Results..."},
      {"DIALOG_TITLE_ADDSTANDARDCRITERIA", "Add Standard Selection Criteria"},
      {"DIALOG_TITLE_EDITSTANDARDCRITERIA", "Edit Standard Selection Criteria"},
      {"DIALOG_TITLE_REMOVESTANDARDCRITERIA", "Remove Standard Selection Criteria"},
      {"NO_CONDITION", "No Condition Selected"},
      {"MSG_REMOVESTANDARDCRITERIA", "You have selected {0} conditon(s) to remove."},
      {"MSG_REMOVESTANDARDCRITERIA_1", "Do you want to continue?"},
      {"INSTR_RULE_STANDARDCRITERIA", "Select specific standards for which you want to receive notification of rule violation events for."},
      {"INSTR_SCORE_STANDARDCRITERIA", "Select specific standards for which you want to receive notification of score events for."},
      {"SEVERITY_STATES", "Severity States"},
      {"INSTR_RULE_SEVERITYCRITERIA", "Specify the rule violation severity states for the selected standards."},
      {"INSTR_SCORE_SEVERITYCRITERIA", "Specify the compliance score severity states for the selected standards."},
      {"INSTR_EDITRULE_SEVERITYCRITERIA", "Specify the rule violation severity states for the above standards."},
      {"INSTR_EDITSCORE_SEVERITYCRITERIA", "Specify the compliance score severity states for the above standards."},
      {"MSG_ROWSSELECTED", "Rows Selected {0}"},
      {"LBL_CURRENTSEVERITYSTATE", "Current Severity"},
      {"MSG_NOVIOLATIONS", "There are no violation events associated with this standard.  It is 100% compliant."},
      {"MSG_NOSUPPRESSIONS", "There are no suppressed violation events for this standard."},
      {"INSTR_ENTERTEST", "Enter a DMQL query to test compliance of configuration data.  Rows returned from the query are considered to be violations. "},
      {"LBL_RULEVIOLTEST", "Rule Violation Test"},

      // dialog error messages
      {"DIALOG_TITLE_REMOVE_PARAMS", "Remove Parameters"},
      {"MSG_REMOVEACCESS", "You have chosen to remove access for {0} role(s) or administrator(s)."},
      {"DIALOG_TITLE_REMOVE_ACCESS", "Remove Access"},
      {"MSG_REMOVEPARAMS", "You have selected {0} parameter(s) to remove. "},
      {"DIALOG_TITLE_RMVSTANDARDS", "Remove Standard Filters"},
      {"DIALOG_TITLE_RMVTARGETS", "Remove Target Filters"},
      {"MSG_REMOVETARGETFILTERS", "You have selected {0} target(s) to remove."},
      {"MSG_REMOVESTANDARDFILTERS", "You have selected {0} standard(s) to remove."},
      {"RULE_PAGE_SUBHEADER", "Test {0} For"},
      {"DIALOG_TITLE_ACCESS_DLG", "Select Administrator or Role"},
      {"HDR_WARNING", "Warning"},
      {"DIALOG_TITLE_ADD_PARAM", "Add Parameter"},
      {"DIALOG_TITLE_DEL", "Remove {0}"},
      {"MOVE_DLG_TITLE", "Move {0} {1}"},
      {"EVENT_KEY_COL_HDR", "Event Key Columns"},
      {"CHANGE_ADVISOR_TAG_HDR", "Change Advisor Tags ({0} tags)"},
      {"VALIDATE_ERROR_TITLE", "Validation Errors "},
      {"VALIDATE_RESULTS_TITLE", "Validation Results "},
      {"ERR_INVALID_INCLUDED_CS", "Included standard is invalid."},
      {"ERR_DUPLICATE_KEY", "Evaluation results could not be stored because duplicate key values were found.  Verify the key settings for this rule can be used to uniquely identify a violation."},

      // table header labels
      {"STANDARD", "Standard"},
      {"ROOT_STANDARD", "Root Standard"},
      {"INCLUDED_STANDARD", "Included Standard"},
      {"OBJECT_NAME", "Object Name"},
      {"OBJECT_TYPE", "Object Type"},
      {"ERROR_DATE", "Error Date"},
      {"VERSION", "Version"},
      {"KEYWORDS", "Keywords"},
      {"MAX_KEYWORD_LENGTH_EXCEEDED", "Maximum keyword length of {0} exceeded."},
      {"SCORE", "Average Compliance Score %"},
      {"TARGETS", "Targets"},
      {"TARGET", "Target"},
      {"RELATED_TARGET", "Related Target"},
      {"RELATED_TARGET_TYPE", "Related Target Type"},
      {"HOST", "Host"},
      {"EVT_TRIGGERED", "Event Triggered"},
      {"EVENT_TYPES", "Events by Severity"},
      {"WORKFLOW_ATTRS", "Workflow Attributes"},
      {"ESCALATED", "Escalated"},
      {"UNACKNOWLEDGED", "Unacknowledged"},
      {"PRIORITY", "Priority"},
      {"TARGET_TYPE", "Target Type"},
      {"TARGETTYPE", "Applicable To"},
      {"VIOLATIONS", "Events"},
      {"EVALUATIONSSCHEDULED", "Scheduled Evaluations"},
      {"DESCRIPTION", "Description"},
      {"CREATEDON", "Creation Date"},
      {"LASTUPDATED", "Last Updated"},
      {"LASTUPDATEDBY", "Last Updated By"},
      {"NAME", "Name"},
      {"AUTHOR", "Author"},
      {"ICS_AUTHOR", "Included Standard Author"},
      {"OWNER", "Owner"},
      {"SCHEDULEDBY", "Scheduled By"},
      {"LIFECYCLESTATUS", "Lifecycle Status"},
      {"LOCKED", "Locked"},

      // editor headers
      {"CONFIG_CREATE_DIALOG_LABEL", "Enter the following details to create the configuration standard."},
      {"CONFIG_CREATE_LIKE_DIALOG_LABEL", "Use this dialog to either create a new version of or a new standard like {0}."},
      {"CONFIG_IMPORT_DIALOG_LABEL", "Use this dialog to import a standard that was previously exported from the Standards Library page. Select the exported file and click 'OK' to import the standard into repository."},
      {"CONFIG_EXPORT_DIALOG_LABEL", "Use this dialog to export the chosen standard to a file."},
      {"DETAIL_DESC", "Detailed Description URL"},
      {"DETAIL_DESC_MSG", "Specify a URL to more detailed information"},
      {"IMPORTANCE_MSG", "The measurement of compliance is calculated using a rule's importance.  A low compliance score indicates a target may need attention. By changing the importance you impact the compliance rating."},
      {"RATIONALE", "Rationale"},
      {"RECOMMENDATION", "Recommendation"},
      {"IMPORTANCE", "Importance"},
      {"PARAM", "Parameters"},
      {"OVERRIDE_PARAMS", "Override Parameters"},
      {"PARAM_MSG", "The following parameters can be referenced by rules defined in this standard.  The Prohibit Changes value indicates whether or not a user is able to change a parameter's value if this standard is included in another standard."},
      {"TYPE", "Type"},
      {"VALUE", "Value"},
      {"PROHIBIT_CHANGE", "Prohibit Changes"},
      {"USEDBYRULES", "Used by Rules"},
      {"PROPERTY", "Property"},
      {"OPERATOR", "Operator"},
      {"CONFIG", "Configuration"},
      {"MONITORING", "Monitoring"},
      {"PROVISIONING", "Provisioning"},
      {"PARAM_TYPE_NUM", "Number"},
      {"PARAM_TYPE_STR", "String"},

      // viewer headers
      {"SUMMARY", "Summary"},
      {"TARGETNAME", "Target Name"},
      {"COMPLIANCESCORE", "Compliance Score %"},
      {"RULES", "Rules"},
      {"RULENAME", "Rule Name"},
      {"NONCOMPLIANT", "Non-Compliant"},
      {"COMPLIANT", "Compliant"},
      {"SUPPRESSED", "Suppressed"},
      {"NOTEVALUATED", "Not Evaluated"},
      {"TOTALEVALUATIONS", "Total Evaluations"},
      {"EVENTS", "Events"},
      {"LASTEVAL", "Last Evaluation"},
      {"NEXTEVAL", "Next Evaluation"},
      {"TARGETCOUNT", "Targets"},
      {"NONCOMPLIANTSINCE", "Non-Compliant Since"},
      {"LASTCHECKED", "Last Checked"},
      {"STATUS", "Status"},
      {"DETAILS", "Details"},
      {"RULEEVALUATIONS", "Rule Evaluations"},
      {"TARGETSCORECARD", "Target Scorecard"},
      {"TARGETSBYSEVERITY", "Targets by Severity"},
      {"EVENTREMIDIATION", "Compliance Score Event Status"},
      {"COMPLIANCE_ASSGN", "My Compliance Assignments"},

      {"TARGET_SECURITY_SCORECARD", "Target Scorecard: Security Standards"},
      {"TARGET_CS_SCORECARD", "Target Scorecard"},
      {"CRITICAL_TARGETS", "Targets with Critical Compliance Score Events"},
      {"WARNING_TARGETS", "Targets with Warning Compliance Score Events"},
      {"ACCEPTABLE_TARGETS", "Targets with Acceptable Compliance Scores"},
      {"ALL_TARGETS", "All Targets"},
      {"CRIT_TARGETS_INSTR", "The following table lists targets with a critical compliance score event."},
      {"WARN_TARGETS_INSTR", "The following table lists targets with a warning compliance score event."},
      {"OK_TARGETS_INSTR", "The following table lists targets with an acceptable compliance score."},
      {"ALL_TARGETS_INSTR", "The following table lists compliance scores for all targets."},
      {"CRIT_TARGETS_FOR_STANDARD_INSTR", "The following table lists {0} targets evaluated against Standard {1} that had a compliance score which resulted in a critical severity score event."},
      {"WARN_TARGETS_FOR_STANDARD_INSTR", "The following table lists {0} targets evaluated against Standard {1} that had a compliance score which resulted in a warning severity score event."},
      {"OK_TARGETS_FOR_STANDARD_INSTR", "The following table lists {0} targets evaluated against Standard {1} that had an acceptable compliance score."},
      {"CRITICAL", "Critical"},
      {"WARNING", "Warning"},
      {"ACCEPTABLE", "Acceptable"},
      {"CRITICALCOUNT", "Critical ({0} targets)"},
      {"WARNINGCOUNT", "Warning ({0} targets)"},
      {"ACCEPTABLECOUNT", "Acceptable ({0} targets)"},
      {"INFORMATIONAL", "Informational"},
      {"TOTALEVENTS", "Total Events"},
      {"VALIDATE_MESSAGE", "Message"},
      {"EVALUATION_MESSAGE", "Message"},
      {"ADD_KEYWORD_MSG", "Add Keywords to the list of keywords by entering them into the text field. You may specify multiple keywords by separating them with a semi-colon (;)."},
      {"ADD_KEYWORD_DLG_LABEL", "New Keyword(s)"},
      {"ADD_KEYWORD_LABEL", "Add Keyword"},
      {"ACCESS_MSG", "This table contains Administrators and Roles that have access to this standard."},
      {"ACCESS_MSG_TIP", "Owner and all Super Administrators have FULL_STANDARD privilege on all standards."},
      {"INCLUDECS_PARAM_LBL", "The following parameters are referenced by rules in the included standard. It is possible to override the default value with a custom value."},
      {"INCLUDECS_EVAL_CNTXT", "By default, the {0} being evaluated by the including standard will be passed through to the included standard. However, using a DMQL query it is possible to indicate that targets associated with the {0} be passed to the included standard instead."},
      {"ICS_PARAM_DEFAULT", "Default Value"},
      {"ICS_PARAM_CUSTOM", "Custom Value"},
      {"VIOLATION_CONTEXT", "Violation Context"},
      {"ISKEY", "Key"},
      {"CS_INVALID_TIP", "Invalid Standard"},

      // confirmation
      {"DELETE_MSG", "Are you sure you want to remove {0} {1} ?"},
      {"DELETE_OBJ_WITH_KIDS_MSG", "Are you sure you want to remove {0} {1} and all of its contents?"},
      {"INCLUDE_CS_MSG", "Select the standard to be included."},
      {"EDIT_PRODUCTION_MSG", "Only the lifecycle status and the access list can be modified."},
      {"EDIT_RETIRED_MSG", "Only the access list can be modified."},
      {"RULE_EVENT_SETTINGS", "Event Settings"},
      {"RULE_EVENT_LABEL", "Initially when a rule is defined or when the select columns change, you must specify event key columns and Change Advisor tags because they are dependent on the select columns. Note, the required target guid column is automatically selected as a key column and is displayed using the name of the target."},
      {"CONFIG_DELETE_MSG", "You have chosen to delete Standard {0}. This will delete the definition as well as all existing evaluation results and scheduled evaluations."},
      {"CONFIG_VALIDATE_MSG_1", "Do you want to continue?"},
      {"VALIDATE_PROGRESS_MSG", "Validation in progress. Please wait ........"},
      {"VALIDATE_SUCCESS", "Validation completed successfully."},
      {"VALIDATE_FAILURE", "Validation of Standard {0} failed with errors."},
      {"VALIDATE_FAILURE_1", "Do you want to resolve these errors now?"},
      {"CONFIG_CREATE_FOLDER_LABEL", "Enter the name of the folder to be created."},
      {"CONFIG_CREATE_RULE_LABEL", "Enter the name of the rule to be created"},
      {"IMPORT_MESSAGE", "This operation may take a minute or more to complete."},
      {"VALIDATION_ERROR_MSG", "The updates to Standard {0} have been successfully saved; however, there are validation errors.  "},
      {"VALIDATION_ERROR_WARN_MSG", "The updates to Standard {0} have been successfully saved; however, there are validation errors and warnings.  "},
      {"VALIDATION_WARN_MSG", "The updates to Standard {0} have been successfully saved; however, there are validation warnings.  "},
      {"VALIDATION_ERROR_WARN_MSG_1", "Do you want to resolve these errors and warnings now?"},
      {"VALIDATION_ERROR_MSG_1", "Do you want to resolve these errors now?"},
      {"VALIDATION_WARN_MSG_1", "Do you want to resolve these warnings now?"},
      {"INVALID_LIFE_CYCLE_VALIDATION_ERROR_MSG", "The lifecycle status change was not saved due to following validation errors. "},
      {"NOTIFYMODEREVERTED", "Lifecycle change reverted"},
      {"EVALUATIONNAME", "Evaluation Name"},
      {"CRITICALTHRESHOLD", "Critical Threshold %"},
      {"WARNINGTHRESHOLD", "Warning Threshold %"},
      {"SCHEDULE", "Schedule"},
      {"UNKNOWN", "Unknown"},
      {"TOTAL", "Total"},
      {"STANDARDVERSION", "Standard Version"},
      {"VALIDATIONERR", "Validation Errors ({0} errors)"},
      {"VALIDATIONWARN", "Validation Warnings ({0} warnings)"},
      {"PARAM_MSG_READONLY", "The following parameters can be referenced by rules defined in this standard."},
      {"VIOLATION_COUNT", "Violations"},
      {"TITLE", "Title"},
      {"ALL_STANDARDS", "All Standards"},
      {"SPECIFIC_STANDARDS", "Specific Standards"},
      {"LBL_STANDARD", "Standards"},
      {"LBL_STANDARDNAME", "Standard Name"},
      {"SELECT", "Select"},
      {"NO_STD_SELECTED", "No Standards Selected"},
      {"SELECT_STANDARDS", "Select Standards"},
      {"SEVERITY", "Severity"},
      {"IN_PROGRESS", "In Progress"},
      {"CHANGEADVISOR", "Change Advisory"},
      {"MAXSEVERITY", "Maximum Rule Severity"},
      {"SCORESEVERITY", "Compliance Score Summary"},

      // no rows selected
      {"NO_ROWS_SELECTED_FOR_DEL", "Please select a row to be deleted."},
      {"NO_ROWS_SELECTED", "Please select a row"},

      {"REMOVE_PARAM_ERR_TITLE", "Remove Parameter Errors"},
      {"ACCESS_LEVEL", "Access Level"},
      {"MSG_SSUMMARY_STSR", "{0} target has been evaluated against the {1} rule in this standard."}, // 1 target s. rule
      {"MSG_SSUMMARY_STMR", "{0} target has been evaluated against the {1} rules in this standard."}, // 1 target m.s. rules
      {"MSG_SSUMMARY_MTSR", "{0} targets have been evaluated against the {1} rule in this standard."}, // n targets s. rule
      {"MSG_SSUMMARY", "{0} targets have been evaluated against the {1} rules in this standard."},

      {"MSG_FSUMMARY_STSR", "{0} target has been evaluated against the {1} rule in this folder."}, // 1 targets s. rule
      {"MSG_FSUMMARY_STMR", "{0} target has been evaluated against the {1} rules in this folder."}, // 1 target m. rules
      {"MSG_FSUMMARY_MTSR", "{0} targets have been evaluated against the {1} rule in this folder."}, // n targets s. rule

      {"MSG_FSUMMARY", "{0} targets have been evaluated against the {1} rules in this folder."},

      {"MSG_RSUMMARY_ST", "{0} target has been evaluated against this rule."}, // 1 target
      {"MSG_RSUMMARY", "{0} targets have been evaluated against this rule."}, // n targets

      {"MSG_FSUMMARY", "{0} targets have been evaluated against the {1} rules in this folder."},
      {"MSG_RSUMMARY", "{0} targets have been evaluated against this rule."}, // n targets

      {"MSG_ISRETIREDSTANDARD", "This standard has been retired."},
      {"MSG_RETIREDSTANDARDS", "This standard includes retired standards."},
      {"SD_WARNINGRETIRED", "Show list of included configuration standards that have been retired."},
      {"TITLE_RETIREDSTANDARDS", "Included Retired Standards: {0}"},

      // tab labels
      {"RESULTS_BYRULE", "Results by Rule"},
      {"RESULTS_BYTARGET", "Results by Target"},
      {"RULESEVALUATED", "Rules Evaluated ({0} targets x {1} rules)"},
      {"SD_REEVALUATE", "Collect configuration data, reevaluate all standards and refresh."},
      {"SD_CLEARERRORS", "Clears all existing evaluation errors."},
      {"JOB_EVALNAME", "Evaluation {0} {1}"},

      //importance levels
      {"IMPORTANCE_LEVEL0", "Not Scored"},
      {"IMPORTANCE_LEVEL1", "Very Low"},
      {"IMPORTANCE_LEVEL2", "Low"},
      {"IMPORTANCE_LEVEL3", "Normal"},
      {"IMPORTANCE_LEVEL4", "High"},
      {"IMPORTANCE_LEVEL5", "Very High"},

      // labels
      {"NA", "Not Applicable"},
      {"OPT_IMMED", "One Time (Immediately)"},
      {"OPT_ONETIME", "One Time (Later)"},
      {"OPT_REPEAT", "Repeating"},
      {"OPT_CURRENTVERSION", "Use This Version"},
      {"OPT_LATESTPRODUCTION", "Use Latest Production Version"},
      {"OPT_SPECIFIEDVERSION", "Switch to Another Version"},
      {"FULL_STANDARD", "FULL_STANDARD"},
      {"VIEW_STANDARD", "VIEW_STANDARD"},
      {"S_ADMIN", "Administrator"},
      {"S_ROLE", "Role"},
      {"TAB_GENERAL", "General"},
      {"TAB_DECLARATIONS", "Parameters"},
      {"TAB_IMPLEMENTATION", "Implementation"},
      {"TAB_ACCESS", "Access"},

      {"TAB_SUMMARY", "Summary"},
      {"TAB_VIOLATIONS", "Events"},
      {"TAB_SUPPRESSIONS", "Suppressed Events"},
      {"TAB_VIOLATIONS", "Events"},
      {"TAB_TRENDOVERVIEW", "Trend Overview"},

      {"NODE_STANDARD", "Standard"},
      {"NODE_RULEFOLDER", "Rule Folder"},
      {"NODE_RULE", "Rule"},
      {"NODE_INCLUDECS", "Included Configuration Standard"},

      {"STATUS_DEV", "Development"},
      {"STATUS_PROD", "Production"},
      {"STATUS_RET", "Production (Retired)"},

      {"REUSABLE_QUERY", "Reusable Query"},

      {"FULLSTANDARDNAME", "{0} V{1}"},

      {"STANDARD_INAME", "Standard Internal Name"},
      {"RULEFOLDER_INAME", "Rule Folder Internal Name"},
      {"RULE_INAME", "Rule Internal Name"},
      {"INCLUDECS_INAME", "Included Standard Internal Name"},

      {"NOCONDFOUND", "No Condition Specified"},
      {"NOTARGETSPECIFIED", "No Targets Specified"},
      {"NORESULTSFOUND", "No Evaluation Results Found"},
      {"NOTARGETSFOUND", "No Targets Found"},
      {"NORULESFOUND", "No Rules Found"},
      {"NOEVENTSFOUND", "No Events Found"},
      {"NOPARAMFOUND", "No Parameters Found"},
      {"NOCSFOUND", "No Standards Found"},
      {"NOACCESSDATAFOUND", "No Access Data Found"},
      {"NOTARGETEVALSFOUND", "No Target Evaluation Results Found"},
      {"NOVIOLATIONSFOUND", "No Violations Found"},
      {"NOSCHEDULEEVALFOUND", "No Scheduled Evaluations Found"},

      // selection required messages
      {"MSG_SELECTIONREQ", "Selection Required"},
      {"MSG_MAKETABLESELECTION", "Please select a row from the table"},
      {"MSG_MAKESEVERITSELECTION", "Please select a severity state from the choice list"},

      {"NOEVALUATIONERRORFOUND", "No Evaluation Errors Found"},
      {"NOVALIDATEERRORFOUND", "No Validation Errors Found"},
      {"NOVALIDATEWARNINGFOUND", "No Validation Warnings Found"},
      {"MSG_NOSCORECARDRESULTS", "No Compliance Scorecard Results to display."},

      // submit evaluation success and error messages
      {"MSG_STANDARDDOESNOTEXIST", "The evaluation job has completed and this standard no longer exists."},
      {"MSG_EVALUATIONDOESNOTEXIST", "The scheduled evaluation has completed and no longer exists."},

      {"MSG_JOBSCHEDULED", "The evaluation has been successfully scheduled. Once the evaluation has completed, refer to the Compliance Central page to see compliance results."},
      {"MSG_JOBEDITED", "The scheduled evaluation has been successfully updated.  If the evaluation was switched to use a different and specific version of the standard, the evaluation is now associated with that standard's version."},
      // other msgs
      {"MSG_THRESHOLDCRITICAL", "A critical event will be raised if the compliance score calculated during evaluation is less than or equal to this threshold value."},
      {"MSG_THRESHOLDWARNING", "A warning event will be raised if the compliance score calculated during evaluation is less than or equal to this threshold value."},
      {"MSG_PRODUCTIONMODE", "This standard is in production mode and is subject to version updates.  For subsequent evaluations scheduled on a repeating interval, indicate the version of the standard that should be evaluated."},
      {"MSG_SUBSEQUENTEVALS", "For subsequent evaluations scheduled on a repeating interval, indicate the version of the standard that should be evaluated."},
      {"MSG_MISSINGDATA", "Missing Data"},
      {"MSG_BADDATA", " Invalid Data"},
      {"MSG_INVALIDTHRESHOLD", "Invalid threshold value.  Enter number between 0 and 100."},
      {"MSG_ADDTARGET", "Add at least one target is required.  Click Add to add a target."},
      {"MSG_NOTREEDATA", "(No Tree Data)"},
      {"MSG_FILTERTARGETS", "Choose the targets that will be used to filter the compliance evaluation results."},
      {"MSG_DELETETARGETS", "Targets evaluated against {0} are listed in the table below. "},
      {"MSG_DELETETARGETSSELECT", "Select the targets for which evaluation results are to be deleted.  Depending on the number of targets selected, this could take some time to complete."},
      {"MSG_DELETECONFIRM", "You have selected {0} targets. This delete cannot be canceled once it has started.  Do you still wish to delete?"},
      {"TIP_DELETETARGETS", "Only targets for which you have Manage Compliance target privilege granted are shown."},
      {"TIP_ADDTARGETS", "Only targets for which you have Manage Compliance target privilege granted are available."},
      {"TIP_RULESWITHERRORS", "Some of the rules resulted in errors during evaluation.  See Compliance Errors for more details."},
      {"ERR_SCHEDULEEVAL", "Error Scheduling Evaluation"},
      {"MSG_LIFECYCLERETIRED", "Standard {0} has been retired.  You cannot schedule an evaluation for a standard that has retired."},
      {"MSG_STANDARDINVALID", "Standard {0} is invalid. You cannot schedule an evaluation for an invalid standard. Select Validate under Actions menu to validate the standard. Validation errors must be resolved before scheduling the evaluation."},

      {"MSG_NOTARGETS", "No targets have been added to the list.  If you do not wish to filter evaluations, simply select All Targets and then click Update Target Filters, or optionally click Cancel to rollback any changes."},

      {"MSG_NEW_EVENTS_MSG", "New indicates the number of unresolved compliance score events triggered in last 7 days."},
      {"MSG_STD_SUMM_TBL", "The following table displays a summary of standards for compliance score events shown in the above circles."},
      {"MSG_DELETE_CONFIRM", "Delete {0}?"},
      {"MSG_EDIT_TGTSCORECARD_DIALOG", "Edit the title and filters for the Target Scorecard region. You may want to use a descriptive title to highlight the targets and filters you choose."},
      {"MSG_EDIT_COMP_ASSNGS_DIALOG", "Edit the title and filters for the My Compliance Assignments region. You may want to use a descriptive title to highlight the targets and filters you choose."},
      {"MSG_ADDSTANDARD", "At least one standard is required.  Click Add to add a standard."},
      {"MSG_ADDUSAGETYPE", "Choose one or more type filters or select All."},
      {"MSG_ADDKEYWORDS", "Choose one or more keyword filters or select All."},
      {"MSG_LATERDATEINVALID", "Later date is invalid. Enter a date later than the current date and time or select Immediately."},
      {"MSG_ENDDATEINVALID", "End date is invalid. Enter a date after the date specified for Later or after the current date and time."},
      {"MSG_FRQINTERVALINVALID", "Frequency specified is invalid. Enter a value greater than zero that does not exceed a calendar year. "},
      {"MSG_EVALUATIONCOMPLETED", "The scheduled evaluation you are trying to delete ({0}) no longer exists as the evaluation has completed."},
      {"MSG_EDITEVALUATIONCOMPLETED", "The scheduled evaluation you are trying to edit ({0}) no longer exists as the evaluation has completed."},
      {"MSG_SUBMITJOBFAILED", "Failed to schedule evaluation. An unexpected error occurred.  See log for details."},
      {"MSG_NOTARGETPRIVSTODELETE", "Manage Compliance target privilege is required in order to delete evaluation results. You do not have the required privilege."},
      {"SD_LINKTORESULTS", "Display Compliance Evaluation Results"},
      {"MSG_CLEARERRORS", "You have chosen to clear all existing evaluation errors."},
      {"MSG_EVALSCHED", "At least ({0}) previously scheduled evaluation is currently running and does not appear in this table."},
      {"MSG_EVENTDETAILS", "Select a row from the table to view event details..."},

      {"MSG_DELETERESULTSWARNING", "You have made changes to this standard that impact the ability to view existing evaluation results.  Saving these changes requires the deletion of existing evaluation results. "},
      {"MSG_DELETERESULTSCONFIRM", "Continue to save changes and delete existing evaluation results? "},
      {"MSG_DELETERESULTSCONFIRM_1", "Note: Deleting results may take some time to complete."},
      {"MSG_NAVIGATOR", "Reference the standard parameters and CMDB properties to assist with creating a valid rule violation test."},
      {"ERR_FAILEDVALIDATE", "Validation failed. An unexpected error occurred.  See log for details."},
      {"ERR_FAILEDSAVE", "Failed to save changes. An unexpected error occurred.  See log for details."},
      {"ERR_FAILEDDELETE", "Failed to delete evaluation results. An unexpected error occurred.  See log for details."},

      {"ERR_SQLERROR", "SQL Error"},
      {"ERR_EXCEPTION", "Exception: {0}"},
      {"ERR_UNKNOWNERROR", "Error during processing"},
      {"ERR_IMPORT_CS_MSG", "Standard defined in file {0} failed to import. {1}"},
      {"ERR_IMPORT_CS", "Import Failed"},
      {"NO_FILE_IMPORT", "Import failed because either there was no file specified or the specified file is empty."},
      {"ERR_STARTDATE", "Start Date"},
      {"ERR_ENDDATE", "End Date"},
      {"ERR_MISSINGSTARTDATE", "Start Date is required."},
      {"ERR_MISSINGENDDATE", "End Date is required."},
      {"ERR_MSGSTARTDATE", "Start Date is before available range."},
      {"ERR_MSGSENDDATE", "End Date is after available range."},
      {"ERR_MSGSSTARTAFTEREND", "Start Date is after available range."},
      {"ERR_MSGENDBEFORESTART", "End Date is before available range."},

      {"ERR_NAMETOOLONG", "Evaluation name too long. Length must be less than 64 characters."},
      {"ERR_NOPRIVSTOEDIT", "You cannot edit scheduled evaluation {0} as you do not have Manage Compliance target privilege for all targets on which this job will run."},
      {"ERR_NOPRIVSTODELETE", "You cannot delete scheduled evaluation {0} as you do not have Manage Compliance target privilege for all targets on which this job will run."},
      {"ERR_REMOVE_NOT_APPLICABLE", "Remove operation not applicable"},
      {"ERR_NO_ROWS_FOR_REMOVAL", "No rows selected for removal!"},
      {"ERR_REM_SPEC_STD_SELECT", "Remove operation is applicable only if Specific Standards radio button is selected."},
      {"ERR_REM_SPEC_TGT_SELECT", "Remove operation is applicable only if Specific Targets radio button is selected."},
      {"ERR_ADD_NOT_APPLICABLE", "Add operation not applicable"},
      {"ERR_ADD_SPEC_TGT_SELECT", "Add operation is applicable only if Specific Targets radio button is selected."},
      {"ERR_ADD_SPEC_STD_SELECT", "Add operation is applicable only if Specific Standards radio button is selected."},
      {"ERR_POPULATEEVENTS", "Failed to load events table data.  See error log for details."},
      {"ERR_CLEARERRORS", "Failed to clear errors.  See error log for details."},
      {"IMAGE_FOLDERICON", "Folder"},
      {"IMAGE_RULEICON", "Rule"},
      {"IMAGE_STANDARDICON", "Standard"},
      {"SD_FOLDERRED", "Folder containing violations"},
      {"SD_FOLDERNOTEVAL", "Folder not evaluated"},
      {"FSD_FOLDERGREEN", "Folder containing compliant rules"},
      {"SD_RULERED", "Rule violated"},
      {"SD_RULENOTEVAL", "Rule not evaluated"},
      {"SD_RULEGREEN", "Rule compliant"},
      {"SD_ICSRED", "Standard containing violations"},
      {"SDESC_ICSGREEN", "Standard containing compliant rules"},
      {"SD_RULEMESSAGE", "Violation message used for notifications, such as emails and trouble tickets, that happen as a result of the detection of the new violation.  Can include references to any column included in the violation context."},
      {"SD_CLEARMESSAGE", "Clear violation message used for notifications, such as emails and trouble tickets, that happen as a result of the clearing of a violation.  Can include references to any column included in the violation context."},
      {"FILTERED", "Filtered"},
      {"VIEWBY", "View By"},
      {"OPT_TARGETS", "Targets"},
      {"OPT_RULES", "Rules"},
      {"VIEW", "View"},
      {"OPT_ALLRESULTS", "All Results"},
      {"OPT_VIOLATIONS", "Violations Only"},
      {"OPT_SUPPRESSIONS", "Suppressed Violations Only"},
      {"OPT_ALL", "All"},
      {"OPT_ALLTARGETS", "All Targets"},
      {"OPT_SELECTTARGETS", "Selected Targets"},
      {"OPT_SPECIFIC_TARGETS", "Specific Targets"},
      {"PARAM_TYPE_1", "Number"},
      {"PARAM_TYPE_2", "String"},

      // graph labels
      {"MARKER_SCORE", "Average Compliance Score (%)"},
      {"MARKER_VIOLCNT", "Average Violation Count"},
      {"MARKER_TARGETCNT", "Targets Evaluated"},
      {"YAXIS_SCORE", "Compliance Score (%)"},
      {"YAXIS_VIOLCNT", "Violation Count"},
      {"YAXIS_TARGETCNT", "Target Count"},
      {"SHORTDESC_LEV1_COMPSCORE", "Number of Targets in 0-20% Range: {0}"},
      {"SHORTDESC_LEV2_COMPSCORE", "Number of Targets in 21-40% Range: {0}"},
      {"SHORTDESC_LEV3_COMPSCORE", "Number of Targets in 41-60% Range: {0}"},
      {"SHORTDESC_LEV4_COMPSCORE", "Number of Targets in 61-80% Range: {0}"},
      {"SHORTDESC_LEV5_COMPSCORE", "Number of Targets in 81-100% Range: {0}"},
      {"LBL_LEV1_COMPSCORE", "0-20%"},
      {"LBL_LEV2_COMPSCORE", "21-40%"},
      {"LBL_LEV3_COMPSCORE", "41-60%"},
      {"LBL_LEV4_COMPSCORE", "61-80%"},
      {"LBL_LEV5_COMPSCORE", "81-100%"},
      {"LBL_AVGCOMPLIANCESCORE", "Average Compliance Score (%)"},
      {"LBL_AVGVIOLCOUNTPERTGT", "Average Violation Count per Target"},
      {"LBL_AVENOOFVIOLATIONS", "Average Number Of Violations"},
      {"LBL_COMPSCOREDISTRIBUTION", "Number of Targets by Compliance Score"},
      {"LBL_TARGETSTESTED", "Targets Evaluated"},
      {"LBL_CSSCOREPERCENT", "Compliance Score %"},
      {"LBL_TARGETCOUNT", "Target Count"},
      {"LBL_AVEVIOLCOUNT", "Average Violation Count"},
      {"LBL_LATESTDATACOLLECTED", "Latest Data Collected"},
      {"LBL_DATERANGE", "Date Range"},
      {"HDR_DATA_COLLECTED_CUSTOM", "Data Available from {0} to {1}"},
      {"HDR_DATA_CUSTOM_RANGE", "Custom Range from {0} to {1}"},
      {"HDR_LATEST_DATA_COLLECTED", "Latest Data Collected {0}"},
      {"HDR_NO_DATA_AVAILABLE", "No data available "},
      {"OPT_DAYS7", "Last 7 Days"},
      {"OPT_DAYS30", "Last 30 Days"},
      {"OPT_DAYS90", "Last 90 Days"},
      {"OPT_CUSTOM", "Custom"},
      {"OPT_AM", "AM"},
      {"OPT_PM", "PM"},
      {"LBL_STARTDATE", "Start Date"},
      {"LBL_ENDDATE", "End Date"},
      {"LBL_STARTTIME", "Start Time"},

      {"LBL_ENDTIME", "End Time"},

      {"IS_SYSTEM_TIP", "Oracle-provided Standard"},
      {"SYSTEM_DELETE_MSG", "Oracle-provided standards cannot be deleted."},
      {"CS_DELETE_ERROR_INCLUDED", "Standard {0} cannot be deleted as it is included by the following standards."},
      {"SYSTEM_EXPORT_MSG", "Oracle-provided standards cannot be exported, but you can use Create Like to create a standard that can be exported."},
      {"SYSTEM_CREATE_NEW_VERSION_MSG", "You cannot create a new version of Oracle-provided standard, but you can use Create New Standard to create a standard that can be edited."},
      {"CREATE_LIKE_INSTR", "Select option to either create a new version of {0} or to create a new standard like {1}."},
      {"INSERT_AFTER", "Insert after"},
      {"CHILD", "As Child"},
      {"PEER", "As Peer"},
      {"ADV_TYPE", "Type"},
      {"SUBTYPE", "Subtype"},
      {"REASON", "Reason"},
      {"LBL_ERROR", "Error"},
      {"EVENT_RS_NEW", "New"},
      {"EVENT_RS_CLOSED", "Closed"},
      {"EVENT_RS_RESOLVED", "Resolved"},
      {"EVENT_RS_WORK_IN_PROGRESS", "Work In Progress"},
      {"EVENT_PRIORITY_NONE", "None"},
      {"EVENT_PRIORITY_URGENT", "Urgent"},
      {"EVENT_PRIORITY_VERY_HIGH", "Very High"},
      {"EVENT_PRIORITY_HIGH", "High"},
      {"EVENT_PRIORITY_MEDIUM", "Medium"},
      {"EVENT_PRIORITY_LOW", "Low"},
      {"FILE", "File"},
      {"ERR_CS_ALREADY_EXISTS", "Standard {0} already exists"},
      {"ERR_CS_BEING_DELETED", "Standard {0} is being deleted. Please wait and try to create the standard in a few minutes."},
      {"ERR_INSUFFICIENT_PRIVILEGES_DELETE", "You do not have sufficient privileges to delete Standard {0}."},
      {"ERR_INSUFFICIENT_PRIVILEGES_VALIDATE", "You do not have sufficient privileges to validate Standard {0}."},
      {"ERR_INSUFFICIENT_PRIVILEGES_CREATE_NEW_VERSION", "You do not have sufficient privileges to create a new version of Standard {0}."},
      {"TRUE", "True"},
      {"FALSE", "False"},

      {"RULE_CHECK_COMPLETE_MSG", "There are no errors in the rule syntax and the event settings are valid. No Change Advisor Tags are available for this rule."},
      {"RULE_CHECK_COMPLETE_WITH_CHANGE_ADV_MSG", "There are no errors in the rule syntax and the event settings are valid. Please find change advisor tags under \"Change Advisor Section\", which can be used to specify change actions for rule violations."},
      {"RULE_CHECK_COMPLETE_TITLE", "Rule check completed with no errors."},
      {"SYNTACTICAL_ERROR", "Check Rule Errors"},
      {"NOEVENTSETTINGSFOUND", "No Event Settings Found"},
      {"RULE_MESSAGE", "Message"},
      {"RULE_CLEAR_MESSAGE", "Clear Message"},
      {"DISPLAY_LABEL", "Display Label"},
      {"RULE_NONCOMPLIANT", "Rule is non-compliant"},
      {"RULE_COMPLIANT", "Rule is compliant"},
      {"NOCHANGEADVISORTAGFOUND", "No Change Advisor Types Found"},
      {"EDITCHANGEADVISORTAG", "Edit Change Advisor Type"},

      {"HDR_EVALERRORS", "Errors occurred during evaluation"},

      // short description
      {"SD_EVALERRORS", "Errors during evaluation may impact expected evaluation results."},

      {"STANDARD_RULE_VIOLATION", "Standard Rule Violation Event"},
      {"STANDARD_SCORE_VIOLATION", "Standard Score Event"},
      {"STANDARD_SCORE_EVENT_MSG", "Compliance score for {0} V{1} is {2}%"},
      {"STANDARD_SCORE_EVENT_CLEAR_MSG", "Compliance score for {0} V{1} is {2}%"},
      {"STANDARD_SCORE_EVENT_RECOMMENDATION", "A target's compliance score (%) reflects the degree of compliance for the target against a standard.  This target's compliance score has fallen below the user-specified threshold.  Click the name of the standard to view the complete evaluation results.  These results detail the issues for this target, as well as remediation information. To improve the compliance score for this target, resolve these issues and re-evaluate this standard."},

      // cs actions msgs
      {"VALIDATE_SUCCESS_MSG", "Validation of Standard {0} completed with no errors."},
      {"VALIDATE_SUCCESS_MSG_WITH_ONLY_WARN", "Validation of Standard {0} completed with validation warnings. Refer to the Validation Warnings section for details."},
      {"SAVE_SUCCESS_MSG_WITH_ONLY_WARN", "The updates to Standard {0} have been successfully saved; however, there are validation warnings. Refer to the Validation Warnings section for details."},
      {"VALIDATION_ERROR_WARN_IN_TABLE", "Validation of Standard {0} failed with errors and warnings. Refer to the Validation Errors and Warnings section for details."},
      {"VALIDATION_ERROR_IN_TABLE", "Validation of Standard {0} failed with errors. Refer to the Validation Errors section for details."},
      {"DELETE_SUCCESS_MSG", "Standard {0} was deleted."},
      {"IMPORT_SUCCESS_MSG", "Standard {0} was imported."},
      {"IMPORT_VALIDATE_FAILURE", "Standard {0} was imported; however, there are validation errors."},
      {"IMPORT_VALIDATE_FAILURE_1", "Do you want to resolve these errors now?"},

      {"EXPORT_SUCCESS_MSG", "Standard {0} was exported."},
      {"SCHEDULE_FAILURE", "Standard {0} is invalid either because it has yet to be validated or because it has validation errors. You cannot schedule an evaluation for an invalid standard. Validation errors must be resolved before scheduling the evaluation."},
      {"SCHEDULE_FAILURE_1", "Do you want to resolve these errors and validate now?"},
      {"CMDB_NAVIGATOR_LABLE", "CMDB Properties"},
      {"STANDARD_PARAMETER_LABLE", "Standard Parameters"},

      {"RULE_VIOL_ERR_MSG", "Rule check failed with errors. Refer to the \"Check Rule Errors\" section for details."},
      {"DUPLICATE_OBJ_ERR", "Standard object with the same name already exists. Please specify a different name."},

      // Report
      {"LBL_COMPL_EVAL_SUMM_DESC", "This report displays a compliance evaluation summary for all standards"},

      {"LBL_COMPL_EVAL_TARGET_DESC", "This report displays the compliance evaluation summary for the selected target"},
      {"LBL_COMPL_EVAL_GROUP_DESC", "This report displays the compliance evaluation summary for the selected group"},
      {"LBL_COMPL_EVAL_TREND_DESC", "This report displays the compliance trend for the selected target"},
      {"LBL_COMPL_EVAL_TREND_GROUP_DESC", "This report displays the compliance trend for the selected group"},
      {"LBL_COMPL_LOWEST_SCORE_DESC", "This report displays the targets with the lowest compliance scores"},
      {"LBL_STANDARD_NAME", "Configuration Standard"},
      {"LBL_RULE_NAME", "Rule"},
      {"LBL_RULE_OR_ICS", "Rule or Included Configuration Standard"},
      {"LBL_NAME", "Name"},
      {"LBL_AUTHOR", "Author"},
      {"LBL_TYPE", "Type"},
      {"LBL_LIFECYCLE_STATUS", "Lifecycle Status"},
      {"LBL_KEYWORDS", "Keywords"},
      {"LBL_APPLICABLE_TO", "Applicable To"},
      {"TIP_APPLICABLE_TO", "Click General Tab to change specified targets association."},
      {"LBL_IS_VALID", "Valid"},
      {"LBL_DESCRIPTION", "Description"},
      {"LBL_RATIONALE", "Rationale"},
      {"LBL_RECOMMENDATION", "Recommendation"},
      {"LBL_IMPORTANCE_LEVEL", "Importance Level"},
      {"LBL_TARGET", "Target"},
      {"LBL_TARGET_TYPE", "Target Type"},
      {"LBL_PARENT_STANDARD_NAME", "Standard"},
      {"LBL_PARENT_AUTHOR", "Author"},
      {"LBL_PARENT_LIFECYCLE_STATUS", "Lifecycle Status"},
      {"LBL_YES", "Yes"},
      {"LBL_NO", "No"},
      {"LBL_LIMIT_TARGET", "Maxiumum Targets to Display"},
      {"LBL_UNKNOWN", "Unknown"},
      {"LBL_CONFIGURATION", "Configuration"},
      {"LBL_MONITORING", "Monitoring"},
      {"LBL_PROVISIONING", "Provisioning"},
      {"LBL_DEVELOPMENT", "Development"},
      {"LBL_PRODUCTION", "Production"},
      {"LBL_RETIRED", "Production (Retired)"},

      {"LBL_NOT_SCORED", "Not Scored"},
      {"LBL_VERY_LOW", "Very Low"},
      {"LBL_LOW", "Low"},
      {"LBL_NORMAL", "Normal"},
      {"LBL_HIGH", "High"},
      {"LBL_VERY_HIGH", "Very High"},
      {"LBL_AVG_COMPLIANCE_SCORE", "Average Compliance Score (%)"},
      {"LBL_COMPLIANCE_SCORE", "Compliance Score (%)"},
      {"LBL_LAST_TIMESTAMP", "Last Evaluation"},
      {"LBL_INITIAL_TIMESTAMP", "Initially Discovered"},
      {"LBL_TARGET_COUNT", "Targets Evaluated"},
      {"LBL_RULES_HEADER", "Rules"},
      {"LBL_EVENTS_HEADER", "Rule Violation Events"},
      {"LBL_TARGETS_HEADER", "Targets"},
      {"LBL_INCLUDED_BY_HEADER", "Included By"},
      {"LBL_RULES_COMPLIANT", "Compliant"},
      {"LBL_RULES_NONCOMPLAINT", "Non-Compliant"},

      {"LBL_CRIT", "Critical"},
      {"LBL_WARN", "Warning"},
      {"LBL_INFO", "Informational"},
      {"LBL_ACCEPTABLE", "Acceptable"},
      {"LBL_SEVERITY", "Severity"},
      {"LBL_MESSAGE", "Message"},
      {"LBL_NO_SEARCH", "No search conducted."},
      {"LBL_SEARCH", "Search"},
      {"LBL_SEARCH_TIP", "Use the following search criteria to filter the data. Leaving all the fields empty would retrieve all the data, which may take longer."},
      {"LBL_GO_BUTTON", "Go"},
      {"LBL_SEARCH_BY_NAME", "Search by Name"},
      {"LBL_SEARCH_BY_AUTHOR", "Search by Author"},
      {"LBL_SEARCH_LIMIT_TARGET", "Maximum Number of Targets to Display"},
      {"ORACLE_PROVIDED_STD_TIP_MSG", "indicates an Oracle-provided standard.  Oracle-provided standards cannot be edited, but you can use Create Like to create a standard that can be edited."},
      {"EVAL_TARGET_POPUP_TITLE", "Targets By Compliance Score Severity"},
      {"LIFE_CYCLE_PRODUCTION_CHANGE_MSG", "Marking a standard as production indicates the standard is of production quality.  Once in production mode, with the exception of retiring the standard or changing its access controls, editing of the standard is no longer allowed."},
      {"LIFE_CYCLE_PRODUCTION_CHANGE_MSG_1", "Do you wish to make this standard a production standard?"},
      {"LIFE_CYCLE_RETIRE_CHANGE_MSG", "Retiring a standard indicates the standard should no longer be used.  Once retired, evaluations of this standard will continue to work as expected; however, evaluation results of a retired standard are annotated accordingly."},
      {"LIFE_CYCLE_RETIRE_CHANGE_MSG_1", "Do you wish to retire this standard?"},
      {"LIFE_CYCLE_UNRETIRE_CHANGE_MSG", "Unretiring a standard indicates the standard is of production quality.  Once in production mode, with the exception of retiring the standard or changing its access controls, editing of the standard is no longer allowed."},
      {"LIFE_CYCLE_UNRETIRE_CHANGE_MSG_1", "Do you wish to unretire this standard?"},
      {"BTN_MAKE_PRODUCTION", "Make Production"},
      {"BTN_RETIRE", "Retire"},
      {"BTN_UNRETIRE", "Unretire"},
      {"BTN_RESET_DEVELOPMENT", "Reset to Development"},
      {"BTN_RESET_PRODUCTION", "Reset to Production"},
      {"BTN_RESET_PRODUCTION_RETIRE", "Reset to Production (Retired)"},
      {"RESET_LABEL", "Reset"},
      {"DONT_SELECT_CHANGE_ADV_TAG", "Do not use Change Advisor Tag"},
      {"SELECT_CHANGE_ADV_TAG", "Use selected Change Advisor Tag"},
      {"CHANGE_ADVISOR_TAG_MSG", "Change Advisor tags allow you to specify actions for rules which are violated.  Change carts are then prepopulated with these actions which can then be deployed to bring the target back into compliance with the rule."},
      {"ADD_NEW_ROW", "Add Row"},
      {"CANCEL_SAVE_MSG", "Standard {0} has been modified. "},
      {"CANCEL_SAVE_MSG_1", "Do you want to save the changes you made?"},
      {"CANCEL_DIALOG", "Cancel Confirmation"},
      {"SAVE_DIALOG", "Save Confirmation"},
      {"SAVE_DELETE_CONFIRMATION", "Delete Existing Evaluation Results Confirmation"},
      {"RETURN_DIALOG", "Return Confirmation"},
      {"RETURN_CONFIRMATION", "Evaluation results successfully deleted for {0}. "},
      {"RETURN_CONFIRMATION_1", "Return to Compliance Standards Library? "},
      {"CONFIRM_DIALOG", "Confirmation"},
      {"CONFIRM_DIALOG_CONTINUE", "Do you want to continue?"},
      {"DMQL_TITLE", "When specifying the DMQL query, one of the selected columns must return a column named targetGuid or TARGET_GUID that represents the guid of the target being evaluated.  In addition, it must be possible to uniquely identify the violation using the selected columns."},
      {"INCLUDED_BY", "Included By"},
      {"CUSTOM_TIME_PERIOD", "Custom Time Period"},
      {"TREND_NO_DATA_TIP", "Trend overview data can only be seen when at least 2 days of data is available."},
  {"DELETE_CONFIRMATION", "Delete Confirmation"},
      {"VALIDATE_CONFIRMATION", "Validation Errors"},
      {"IMPORT_CONFIRMATION", "Validation Errors"},
      {"SCHEDULE_CONFIRMATION", "Schedule Evaluation Errors"},
      {"EVENT_ESCALATED", "Escalated"},
      {"EVENT_UNACKNOWLEDGED", "Unacknowledged"},
      {"EVENT_URGENT", "Urgent and High Priority"},
      {"EVENT_UNASSIGNED", "Unassigned"},
      {"EVENT_LASTDAY", "Last 24 Hours"},

      // short description
      {"SUMMARYEVALUATIONERRORS", "This table shows evaluation errors."},
      {"SUMMARYEVALUATIONRESULTS", "This table shows evaluation results."},
      {"SUMMARYEVALSSCHEDULED", "This table shows currently running or scheduled evaluations."},
      {"SUMMARYSCHEDSELECTTARGETS", "This table lists targets for schedule evaluation."},
      {"SUMMARYBYRULE", "This table shows a summary by rule."},
      {"SUMMARYBYTARGET", "This table shows a summary by target."},
      {"SUMMARYDELETETARGETS", "This table lists targets to be deleted."},
      {"SUMMARYEVALTARGETCOUNT", "This table shows evaluated targets."},
      {"SUMMARYEVALUATEDTARGETS", "This table shows evaluated targets."},
      {"SUMMARYRETIREDSTANDARDS", "This table shows retired standards."},
      {"SUMMARYTARGETFILTER", "This table shows the list of targets to filter evaluations by."},
      {"SUMMARYTARGETSUMMARY", "This table shows a summary of targets."},
      {"SUMMARYRULESUMMARY", "This table shows a summary of rules."},
      {"SUMMARYVIOLATIONS", "This table shows the events associated with the evaluation."},
      {"SD_TOTAL", "Display all targets and their compliance scores."},
      {"SD_RED", "Displays targets with critical compliance score events."},
      {"SD_YELLOW", "Displays targets with warning compliance score events."},
      {"SD_GREEN", "Display targets with acceptable compliance score events."},
      {"SD_EVENTRED", "Display list of critical events."},
      {"SD_EVENTYELLOW", "Display list of warning events."},
      {"SD_EVENTBLUE", "Display list of informational events."},
      {"SD_AVESCORE", "Average of compliance scores for all targets evaluated against this standard."},
      {"SD_COMPLIANCESCORE", "Standard compliance percentage"},
      {"SD_DISPLAYEVENTS", "Display list of events."},
      {"SD_DISPLAYRESULTS", "Display standard evaluation results."},
      {"SD_COMPLIANT", "Display list of compliant targets."},
      {"SD_NONCOMPLIANT", "Display list of non-compliant targets."},
      {"SD_EDITEVAL", "Edit evaluation."},
      {"SD_TABLETARGETS", "Table of available targets."},
      {"SD_TABLEEVALTARGETS", "Table of targets evaluated."},
      {"SD_TABLECONFIGSTDS", "Table of configuration standards."},
      {"SD_TABLESCORECARD", "Table displaying scorecard data."},
      {"SD_TABLE'CORESEVERITY", "Table displaying compliance score severity."},
      {"SD_TABLEADDADMINS", "Table displaying list of Administrators and Roles."},
      {"SD_TABLEPARAMS", "Table displaying list of associated parameters."},
      {"SD_TABLERULES", "Table of rules."},
      {"SD_TABLECHANGEADVICE", "Table displaying list of change advisories."},
      {"SD_TABLEVALIDATIONERRORS", "Table displaying list of validation errors."},
      {"SD_TABLERULECHECKMSGS", "Table displaying messages associated with the check rule."},
      {"SEARCH_HELP", "Matches strings which have the specified search pattern in the standard name."},
      {"CS_ALREADY_VALID", "Standard {0} is valid."},
      {"IMPORT_INVALID_FILE_TYPE", "Invalid file type for import.  The definition of a standard must be specified in an XML file."},
      {"PARAM_ALREADY_EXISTS", "Parameter {0} already exists.  Please specify a different name. "},
      {
          "SCORECARD", "Compliance Scorecard"
      },
      {
          "TIP_OPEN_EVENTS", "Displays open events triggered in the last 31 days"
      },

      // compliance score summary
      {"OVERALL_AVG_SCORE", "Overall Compliance Score"},
      {"OVERALL_TREND", "Trend Overview"},
      {"PERCENTAGE", "{0}%"},
      {"SCORE_TIP", "What is a Compliance Score?"},
      {"SCORE_TIP_POPUP", "A compliance score is a weighted value (0-100%) which reflects the degree of compliance that a target has with a standard. A low score indicates that a target may need attention."},
      {"OVERALL_SCORE_TIP", "What is an Overall Compliance Score?"},
      {"OVERALL_SCORE_TIP_POPUP", "A compliance score is generated for each target evaluated against a standard.  It is a weighted value (0-100%) which reflects the degree of compliance that target has with that standard. The overall compliance score is the average of the compliance scores for all targets."},

      // (setup page)
      {"SP_GETTING_STARTED", "Getting Started"},
      {"SP_HEADER_KEY_CONCEPTS", "Key Concepts"},
      {"SP_CONCEPT_STANDARDS", "Standards"},
      {"SP_CONCEPT_RULES", "Standard Rules"},
      {"SP_CONCEPT_SCORE", "Compliance Score (%)"},
      {"SP_CONCEPT_EVENTS", "Events"},
      {"SP_CONCEPT_EVENT_RULES", "Event Rules"},
      {"SP_CONCEPT_WHATS_NEW", "What's New for Enterprise Managers 10.2 Administrators"},
      {"SP_HEADER_SETUP", "Setting up Compliance Monitoring"},
      {"SP_SETUP_MONITORING", "Customizing Monitoring Settings Using Monitoring Standards"},
      {"SP_SETUP_CONFIGURATION", "Ensuring Proper Configurations Using Configuration Standards"},
      {"SP_HEADER_SETUP_NOTIFICATIONS", "Setting up Notifications"},
      {"SP_SETUP_NOTIFICATIONS", "Setting up Notifications and Escalations"},
      {"SP_SETUP_TICKETING", "Automating Ticketing Through Event Rules"},
      {"SP_HEADER_COMMON_TASKS", "Common Tasks and How Do I"},
      {"SP_TASKS_REGULATIONS", "Using Configuration Standards to Assist With Regulatory Requirements"},
      {"SP_TASKS_OVERVIEW", "Overview: Using the Standards Library"},
      {"SP_TASKS_OVERVIEW_CC", "Overview: Using Compliance Central"},
      {"SP_TASKS_CUSTOMIZE_ORACLE", "Customize Oracle-provided Standards"},
      {"SP_TASKS_AUTHORING", "Author Standards"},
      {"SP_TASKS_AUDITING", "Audit Changes to Standards and Scheduled Evaluations"},
      {"SP_TASK_IMPROVE_SCORE", "Improve Overall Compliance Score"},
      {"SP_TASKS_FILTERING", "Filter Evaluation Results"},
      {"SP_TASKS_EVENT_WRKFLOW", "Manage and Automate Event Workflows"},
      {"SP_TASKS_EVENT_SUPPRESS", "Suppress Events"},
      {"SP_TASKS_CHANGE_ADVISOR", "Resolve Issues with Change Advisor"},
      {"SP_TASKS_TRACKING", "Track Compliance Over Time"},

      // OBSOLETE
      {"IMPACT_VIOLATION", "OBSOLETE"},
      {"IMPACT_OF_VIOLATION", "OBSOLETE"},
      {
          "LBL_IMPACT", "OBSOLETE"
      },
      {
          "ERR_MISSINGTRENDDATES", "OBSOLETE"
      },
      {
          "ERR_MSGRANGEDATE", "OBSOLETE"
      },
      {
          "NEWTARGETTYPE", "OBSOLETE"
      },
      {
          "APPLIESTO", "OBSOLETE"
      },
      {"PAGECONTEXT_COMPLIANCE", "OBSOLETE"},
      {"PAGETITLE_STDEVAL", "OBSOLETE"},
      {"PAGETITLE_SCHEDULEEVAL", "OBSOLETE"},
      {"STANDARDLIBRARY", "OBSOLETE"},
      {"PAGE_HEADER_CONFIGSTDTREE", "OBSOLETE"},
      {
          "PAGE_HEADER", "OBSOLETE"
      },
      {
          "MENU_VIEW", "OBSOLETE"
      },
      {
          "MENU_CREATE_NEWVERSION", "OBSOLETE"
      },
      {
          "BTN_CREATE_CS", "OBSOLETE"
      },
      {
          "BTN_DETAILS", "OBSOLETE"
      },
      {
          "BTN_DELETEWOPTIONS", "OBSOLETE"
      },
      {
          "BTN_CREATE", "OBSOLETE"
      },
      {
          "BTN_IMPORT", "OBSOLETE"
      },
      {
          "BTN_SCHEDULE_EVAL", "OBSOLETE"
      },
      {
          "BTN_SCHEDULE_NEWEVAL", "OBSOLETE"
      },
      {
          "BTN_VIEW", "OBSOLETE"
      },
      {
          "BTN_SHOW_DETAILS", "OBSOLETE"
      },
      {
          "BTN_CREATE_LIKE", "OBSOLETE"
      },
      {
          "BTN_EXPORT", "OBSOLETE"
      },
      {
          "OPT_HOURS24", "OBSOLETE"
      },
      {
          "OPT_MONTH", "OBSOLETE"
      },
      {
          "INSTR_EVALUATIONRESULTS", "OBSOLETE"
      },
      {
          "INSTR_SCHEDEVAL", "OBSOLETE"
      },
      {
          "HDR_STANDARD_TREE", "OBSOLETE"
      },
      {
          "DIALOG_TITLE_ADDSTANDARDS", "OBSOLETE"
      },
      {
          "DIALOG_TITLE_EDITSTANDARDS", "OBSOLETE"
      },
      {
          "DIALOG_TITLE_REMOVE_STD", "OBSOLETE"
      },
      {
          "DIALOG_TITLE_SCOREADDSTANDARDS", "OBSOLETE"
      },
      {
          "DIALOG_TITLE_SCOREEDITSTANDARDS", "OBSOLETE"
      },
      {
          "DIALOG_TITLE_SCOREREMOVE_STD", "OBSOLETE"
      },
      {
          "INSTR_ADDSTANDARDS", "OBSOLETE"
      },
      {
          "INSTR_EDITSTANDARDS", "OBSOLETE"
      },
      {
          "MSG_VIOLREMOVESTANDARDS", "OBSOLETE"
      },
      {
          "MSG_SCOREREMOVESTANDARDS", "OBSOLETE"
      },
      {
          "INSTR_SCOREADDSTANDARDS", "OBSOLETE"
      },
      {
          "INSTR_SCOREEDITSTANDARDS", "OBSOLETE"
      },
      {
          "LBL_SCOREEVENTS", "OBSOLETE"
      },
      {
          "LBL_RULEVIOLCHOICE", "OBSOLETE"
      },
      {
          "HDR_STANDARD_RULE_VIOLATION", "OBSOLETE"
      },
      {
          "HDR_STANDARD_SCORE", "OBSOLETE"
      },
      {
          "VIOLATIONSSEVERITYSTATE", "OBSOLETE"
      },
      {
          "SCORESEVERITYSTATE", "OBSOLETE"
      },
      {
          "CONFIG_VALIDATE_MSG", "OBSOLETE"
      },
  };
}
