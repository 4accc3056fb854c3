/*
 * Supplies the English display text for the configuration comparison wizard as a Java resource
 * bundle. A fixed table pairs each lookup key with a title, step label, button label, column
 * header or message. ResourceBundle.getBundle can load the class by its fully qualified name, and
 * ListResourceBundle then answers getString calls by reading the pairs that getContents returns.
 * Because the class name has no locale suffix, it is the base bundle that locale-specific variants
 * fall back to. Several values hold {0} and {1} placeholders that come back unfilled, so callers
 * must format them with the matching arguments.
 */
package oracle.sysman.resources.eml.ecm.track;

import java.util.ListResourceBundle;

/**
 * The keys are the only contract with callers. Renaming or removing a key makes getString throw
 * MissingResourceException wherever that key is still requested, while changing only a value just
 * alters the shown text. A locale variant would sit beside this class under a suffixed name, such
 * as one ending in _fr, and would need to list only the keys it translates.
 */
public class CompareConfigWizMsg extends ListResourceBundle
{
  /**
   * Returns the shared static table itself rather than a copy, so every instance reads the same
   * pairs. ListResourceBundle reads this array when it builds its key lookup, so each element must
   * be a two-element array whose first item is the String key.
   */
  public Object[][] getContents() { return contents; }

  /**
   * Package-private, so only classes in this package can reach the table directly; all others go
   * through the bundle. Values with braces are MessageFormat patterns: COMPARE_JOBDESC formatted
   * with "hostA" and "hostB" yields "Compare configurations: hostA to hostB".
   * MSG_COMPARE_JOB_CONFIRM keeps its escaped double quotes around the job name because
   * MessageFormat treats only single quotes and braces specially. The section comments group
   * entries by where the wizard shows them and have no effect at run time.
   */
  static final Object[][] contents =
  {
      //Title            
      {"COMPARE_CONFIGURATIONS_HDR","Compare Configurations"},
      {"COMPARE_FIRST_CONFIG_HDR","Compare Configurations: Select First Configuration"},
      {"COMPARE_SECOND_CONFIG_HDR","Compare Configurations: Select Second Configuration And Compare"},
      {"ADDMORE_CONFIGS_HDR","Compare Configurations: Add Configurations"},
      {"TITLE_COMPARE_FIRST_CONFIG","Oracle Enterprise Manager - Compare Configurations: First Configuration"},
      {"TITLE_COMPARE_SECOND_CONFIG","Oracle Enterprise Manager - Compare Configurations: Second Configuration"},
      {"TITLE_ADDMORE_CONFIGS","Oracle Enterprise Manager - Compare Configurations: Add Configurations"},
      //Wizard Step Labels
      {"COMPARE_WIZ_FIRSTCONFIG","Select First Configuration"},
      {"COMPARE_WIZ_COMPARISONCONFIGS","Add Comparison Configurations"},
      {"COMPARE_WIZ_SCHEDULE","Schedule Comparison Job"},
      {"COMPARE_WIZ_REVIEW","Review Comparison Job"},      
      //Labels           
      {"CTX_FIRST_CONFIG_TARGET_LBL","First Configuration Target"},
      {"CTX_FIRST_CONFIG_TARGET_TYPE_LBL","First Configuration Target Type"},
      {"CTX_FIRST_CONFIG_TARGET_COLLECTED_LBL","Collection Type"},
      {"SEARCH_NO_LBL",""}, // Invisible
      {"SEARCH_CONFIG_LBL","Search"},
      {"SEARCH_LATEST_CONFIG_LBL","Latest Configurations"},
      {"SEARCH_SAVED_CONFIG_LBL","Saved Configurations"}, 
      //Button Labels             
      {"BTN_COMPARE_CONFIGURATION","Compare Configuration"},
      {"BTN_COMPARE_CONFIGURATION_JOB","Compare to Multiple Configurations(Job)"},
      {"BTN_GO_SEARCH","Go"},
      {"BTN_ADD_CONFIGURATIONS","Add Configurations"},
      {"BTN_IMPORT_CONFIG","Import"},      
      
      {"MSG_NO_ITEMS_FOUND","(No configurations)"},
      {"MSG_SELECT_ROW","Select Row"},
      {"MSG_NOT_AVAILABLE","n/a"},
      {"MSG_ERROR","Error"},
      {"MSG_WARNING","Warning"},
      {"MSG_NOSELECT","You must select at least one comparison configuration to continue."},
      {"MSGHDR_NOSELECT","No Comparison Configuration Selected"},
      {"MSG_NOSELECT_SINGLE","You must select one comparison configuration to compare."},
      {"MSG_SCHEDULE_PAST","One time schedule for this job is in past, please select other schedule time."},
      {"MSGHDR_SCHEDULE_PAST","Job schedule time is in past"},
      {"MSG_COMPARE_JOB_CONFIRM","Configuration comparison job \"{0}\" successfully submitted. Click Ok to continue to view job results."},      
      //TableColumnLabel
      {"LBL_CONFIG_GUID", "Configuration Guid"},
      {"LBL_SNAPSHOT_TYPE", "Snapshot Type"},
      {"LBL_DISPLAY_TARGET_NAME", "Target Name"},      
      {"LBL_DISPLAY_TARGET_TYPE", "Target Type"},      
      {"LBL_TARGET_NAME", "Target Name"},      
      {"LBL_TARGET_TYPE", "Target Type"},      
      {"LBL_COLLECTED_TIME", "Collected"},
      {"LBL_NAME", "Target Name"},      
      {"LBL_TYPE", "Target Type"},      
      {"LBL_SAVED_TIME", "Saved to Repository"},
      {"LBL_DESC", "Description"},
      {"LBL_OWNER", "Owner"},
      {"LBL_SCHEDULE", "Scheduled"},
      {"LBL_JOBNAME", "Job Name"},
      
      {"LBL_COLLECTED_BEFORE", "Collected Before"},      
      {"LBL_COLLECTED_AFTER", "Collected After"},      
      {"LBL_LIST_TARGETS", "List of Targets"},      
      {"LBL_COLL_TIME_LATEST", "Latest Configuration"},
      {"LBL_COLL_TIME_SAVED", "Saved Configuration"},
      {"LBL_SAVED_AT", "Saved At"},
      {"LBL_COLL_TIME_UNAVAILABLE", "Unavailable"},           
      
      //Shuttle
      {"TXT_MULTIPLE_CONFIGS","<multiple configurations>"},

      //Top Level headings       
      {"HDR_TARGET_SEL","Select Targets"},
      {"COMPARED_CONFIGURATION_LABEL", "Compared Configuration"},
      {"COMPARISON_RESULT_COLUMN_HDR","Comparison Result"},
      {"CONFIGURATION_FOR_COLUMN_HDR","Configuration For"},
      {"MULTI_CONFIGS_COMPARISON_RESULTS_SUMMARY_PAGE_HDR", "Scheduled Configurations Comparison Summary"},
      {"ALL_TARGETS","All Targets"},
      {"HOST_TARGET","Host"},
      {"DATABASE_TARGET","Database"},
      {"IAS_TARGET","Application Server"},
      {"COMPARE_JOBNAME","Configuration Comparison Job {0}"},
      {"COMPARE_JOBDESC","Compare configurations: {0} to {1}"},


        
      //Special Instruction Texts     
      {"FIRST_CONFIG_PAGE_INFO",
      "Select the First Target in comparison from table of applicable targets below. Use Search to refine target list."},
      {"SECOND_CONFIG_PAGE_INFO",
      "Select the Second Target in comparison from table of applicable targets below. Press compare to start comparison between selected targets. Use Search to refine the targets list."},
      {"COMPARISON_CONFIGS_PAGE_INFO", 
      "The following configurations will be compared with the First Configuration Target. Click Add Configurations to populate the list."},
      {"ADDMORE_CONFIGS_PAGE_INFO", 
      "Search and select one or more configurations to be compared with First Configuration."},
      {"COMPARISON_CONFIGS_REVIEW_PAGE_INFO", 
      "First Configuration will be scheduled to be compared with the following Configurations."},
      {"MSG_NO_JOB_RESULT","Comparison Job has been scheduled, Please refresh to view comparison job results summary."},
      {"MSG_COMPARE_URL_NOT_FOUND","Comparison for {0} configurations completed successfully but Comparison Results Page could not be found."},
      {"ERROR_MSG_TITLE","Error"},
      {"WARNING_MSG_TITLE","Warning"},
      {"INFO_MSG_TITLE","Information"},
      {"TITLE_VIEW_URL_MISSING","Missing View Config Page"},
      {"TITLE_COMPARE_URL_MISSING","Missing Comparison Result Page"},
      {"MSG_VIEW_URL_MISSING","Cannot find view configuration details page for {0}"},
      {"MSG_COMPARE_URL_MISSING","Cannot find view configuration comparison details for {0}"},
      {"MSG_FIRST_CONFIG_INFO_ERROR_HDR", "Error in locating first configuration in the repository:"},
      {"MSG_FIRST_CONFIG_INFO_ERROR","Cannot load data for first configuration. Session may have expired or selected first configuration may have been updated or deleted from repository. Select first configuration again or press cancel to exit the comparison wizard."},
      {"MSG_FIRST_CONFIG_NOSELECT","No configuration selected. Select first configuration to continue with comparison."},
      {"SUMMARY_SELECTCONFIGITEM","This table displays a list of configurations from which you can select to compare."},
      {"SUMMARY_SELECTEDCONFIGITEMS","This table displays a list of selected comparison configurations."},
      {"MSG_REMOVE_ERROR","Selected row is not valid any more."},
      {"MSG_SESSION_EXPIRED","Your session has expired. You have been redirected to the first page."},
      {"REMOVE_ERROR","Error in removing"}
    
 };
}
