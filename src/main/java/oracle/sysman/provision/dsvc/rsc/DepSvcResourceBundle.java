/*
 * Supplies the deployment service's display text as a static table of key and value pairs, which
 * the standard Java resource bundle machinery serves by key. The class adds no lookup logic of its
 * own. When the bundle is first queried, ListResourceBundle calls getContents, copies every row
 * into its own map, and then answers getString and getObject from that map. The keys cover job and
 * step names, job parameters, event attributes, status and reason labels, procedure properties,
 * global property labels, and the names and descriptions of expression-language functions. A key
 * missing from this table and from any parent bundle makes getString throw
 * MissingResourceException.
 */
package oracle.sysman.provision.dsvc.rsc;

import java.util.ListResourceBundle;

/**
 * The class name has no locale suffix, so ResourceBundle.getBundle treats this class as the base
 * bundle of its family, and any locale without its own variant class falls back to these strings.
 * getBundle creates the class reflectively and so needs a public no-argument constructor, which
 * the implicit default constructor of this public class provides.
 */
public class DepSvcResourceBundle extends ListResourceBundle
{

  /**
   * ListResourceBundle declares this method protected, and overriding it as public also lets other
   * classes read the raw rows directly. The bundle reads the rows once per bundle instance while
   * building its lookup map. A row whose key or value is null makes that load fail with a
   * NullPointerException. If two rows share a key, the later row's value replaces the earlier one
   * in the map, so only the last value for a key is ever returned.
   */
  public Object[][] getContents()
  {
    // The static field itself is returned rather than a copy, so every call and every bundle
    // instance see the same array object.
    return contents;
  }

  /**
   * Each row is a two-element array: index 0 is the lookup key and index 1 is the String returned
   * for it. Keys are matched by exact String equality, so case and spelling must agree character
   * for character with the constant a caller passes; for example, a caller must ask for
   * "DEP_SVC_STATUS_FAILED" to get "Failed". Values are returned verbatim: text such as
   * "%staging_area%" or "[true/false]" is part of the label, and the bundle itself substitutes
   * nothing. Row order does not affect lookups, and the headings inside only group related keys
   * for readers. Every value here is a String, which getString needs because it casts the
   * looked-up object.
   */
  static final Object contents[][] = {
      //steps
      {"DEP_SVC_ENTITY_STAGE_JOB_NAME",               "Entity Stage Job"}
     ,{"DEP_SVC_ENTITY_STAGE_JOB_STAGE_STEP",         "Stage Entity Payload"}
     ,{"DEP_SVC_ENTITY_JOB_PARAM_ENTITY_URN",      "Entity URN"}
     ,{"DEP_SVC_ENTITY_JOB_PARAM_TARGET_DIR",      "Target Directory"}

     ,{"DEP_SVC_HOST_COMMAND_NAME",                          "Deployment Service Host Command"}
     ,{"DEP_SVC_HOST_COMMAND_EXEC_COMMAND_AS_NORMAL_STEP",   "Execute Command As Normal User"}
     ,{"DEP_SVC_HOST_COMMAND_EXEC_AND_SUSPEND_NORMAL_STEP",  "Execute Command As Normal User"}
     ,{"DEP_SVC_HOST_COMMAND_VERIFY_NORMAL_STEP",            "Verification Step"}
     ,{"DEP_SVC_HOST_COMMAND_WAIT_FOR_AGENT_STEP",           "Wait For Agent"}
     ,{"DEP_SVC_HOST_COMMAND_EXEC_COMMAND_NORMAL_STEP",      "Execute Command As Normal User"}
     ,{"DEP_SVC_HOST_COMMAND_EXEC_COMMAND_AS_SUDO_STEP",     "Execute Command Using sudo"}
     ,{"DEP_SVC_HOST_COMMAND_REMOVE_TIMESTAMP_BEFORE_STEP",  "Remove Timestamp Before Executing Command"}
     ,{"DEP_SVC_HOST_COMMAND_TEST_SUDO_POLICY_STEP",         "Test sudo Command (Will Fail If Password Policy Is Configured)"}
     ,{"DEP_SVC_HOST_COMMAND_EXEC_AND_SUSPEND_SUDO_NO_PASSWORD_STEP",      "Execute Command Using sudo"}
     ,{"DEP_SVC_HOST_COMMAND_VERIFY_SUDO_NO_PASSWORD_STEP",                "Verification Step"}
     ,{"DEP_SVC_HOST_COMMAND_EXEC_COMMAND_SUDO_NO_PASSWORD_STEP",          "Execute Command Using sudo"}
     ,{"DEP_SVC_HOST_COMMAND_EXEC_AND_SUSPEND_SUDO_PASSWORD_STEP",         "Execute Command Using sudo"}
     ,{"DEP_SVC_HOST_COMMAND_VERIFY_SUDO_PASSWORD_STEP",                   "Verification Step"}
     ,{"DEP_SVC_HOST_COMMAND_EXEC_COMMAND_SUDO_PASSWORD_STEP",             "Execute Command Using sudo"}
     ,{"DEP_SVC_HOST_COMMAND_REMOVE_TIMESTAMP_AFTER_STEP",                 "Remove Timestamp After Executing Command"}
     ,{"DEP_SVC_HOST_COMMAND_EXEC_COMMAND_USING_PAM_STEP",                     "Execute Command Using PAM"}
     ,{"DEP_SVDEP_SVC_HOST_COMMAND_EXEC_AND_SUSPEND_PAM_STEPC_DIRECTIVE_JOB_STAGE_STEP",     "Execute Command Using PAM"}
     ,{"DEP_SVC_HOST_COMMAND_VERIFY_PAM_STEP",                              "Verification Step"}
     ,{"DEP_SVC_HOST_COMMAND_EXEC_COMMAND_PAM_STEP",                        "Execute Command Using PAM"}
     ,{"DEP_SVC_HOST_COMMAND_TEST_PAM_POLICY_STEP",                            "Test PAM Command (Will Fail If Password Policy Is Configured)"}
     ,{"DEP_SVC_HOST_COMMAND_VERIFY_PAM_PASSWORD_STEP",                        "Verification Step"}
     ,{"DEP_SVC_HOST_COMMAND_EXEC_AND_SUSPEND_PAM_PASSWORD_STEP",              "Execute Command Using PAM"}
     ,{"DEP_SVC_HOST_COMMAND_EXEC_COMMAND_PAM_PASSWORD_STEP",                  "Execute Command Using PAM with Password"}

    //jobParams
     ,{"DEP_SVC_JOB_PARAM_USERNAME",               "Username"}
     ,{"DEP_SVC_JOB_PARAM_EXECUTE_MODE",           "Execution Mode"}

     ,{"DEP_SVC_JOB_PARAM_SUDO_COMMAND",           "Sudo Command"}
     ,{"DEP_SVC_JOB_PARAM_SUDO_ARGS",              "Sudo Arguments"}
     ,{"DEP_SVC_JOB_PARAM_PAM_COMMAND",            "PAM Command"}
     ,{"DEP_SVC_JOB_PARAM_PAM_ARGS",               "PAM Arguments"}

     ,{"DEP_SVC_JOB_PARAM_SHELL_TYPE",              "Interpreter Type"}
     ,{"DEP_SVC_JOB_PARAM_SHELL_COMMAND",          "Interpreter Command"}

     ,{"DEP_SVC_JOB_PARAM_SRC_USERNAME",               "Source Username"}
     ,{"DEP_SVC_JOB_PARAM_SRC_EXECUTE_MODE",           "Source Execution Mode"}
     ,{"DEP_SVC_JOB_PARAM_SRC_SUDO_COMMAND",           "Source Sudo Command"}
     ,{"DEP_SVC_JOB_PARAM_SRC_SUDO_ARGS",              "Source Sudo Arguments"}
     ,{"DEP_SVC_JOB_PARAM_SRC_PAM_COMMAND",            "Source PAM Command"}
     ,{"DEP_SVC_JOB_PARAM_SRC_PAM_ARGS",               "Source PAM Arguments"}

     ,{"DEP_SVC_JOB_PARAM_SRC_SHELL_TYPE",             "Source Interpreter Type"}
     ,{"DEP_SVC_JOB_PARAM_SRC_SHELL_COMMAND",          "Source Interpreter Command"}


     ,{"DEP_SVC_JOB_PARAM_DEST_USERNAME",               "Destination Username"}
     ,{"DEP_SVC_JOB_PARAM_DEST_EXECUTE_MODE",           "Destination Execution Mode"}
     ,{"DEP_SVC_JOB_PARAM_DEST_SUDO_COMMAND",           "Destination Sudo Command"}
     ,{"DEP_SVC_JOB_PARAM_DEST_SUDO_ARGS",              "Destination Sudo Arguments"}
     ,{"DEP_SVC_JOB_PARAM_DEST_PAM_COMMAND",            "Destination PAM Command"}
     ,{"DEP_SVC_JOB_PARAM_DEST_PAM_ARGS",               "Destination PAM Arguments"}

     ,{"DEP_SVC_JOB_PARAM_DEST_SHELL_TYPE",             "Destination Interpreter Type"}
     ,{"DEP_SVC_JOB_PARAM_DEST_SHELL_COMMAND",          "Destination Interpreter Command"}


     ,{"DEP_SVC_HOST_CMD_PARAM_COMMAND",               "Command"}
     ,{"DEP_SVC_HOST_CMD_PARAM_ARGS",                  "Args"}
     ,{"DEP_SVC_HOST_CMD_PARAM_OS_SCRIPT",             "OS Script"}
     ,{"DEP_SVC_HOST_CMD_PARAM_CMD_LINE_INPUTS",       "Command Line Inputs"}

    // CCA Directive Job
     ,{"DEP_SVC_DIRECTIVE_JOB_NAME",               "Deployment Service Directive Job"}
     ,{"DEP_SVC_DIRECTIVE_JOB_STAGE_STEP",         "Stage Directive Scripts"}
     ,{"DEP_SVC_DIRECTIVE_JOB_STAGE_HELPER_FILES_STEP",         "Stage Helper Files"}
     ,{"DEP_SVC_DIRECTIVE_JOB_STAGE_PROPS_STEP",         "Stage Configuration Properties"}
     ,{"DEP_SVC_DIRECTIVE_JOB_EXECUTE_STEP",       "Execute Scripts"}
     ,{"DEP_SVC_DIRECTIVE_JOB_INIT_EXECUTE_STEP",       "Initialize Directive Execution"}
     ,{"DEP_SVC_DIRECTIVE_JOB_CLEANUP_STEP",       "Clean Up Scripts"}

    //CCA Component Job
     ,{"DEP_SVC_COMPONENT_JOB_NAME",               "Deployment Service Component Job"}
     ,{"DEP_SVC_COMP_JOB_STAGE_STEP",         "Stage Component"}
     ,{"DEP_SVC_COMP_JOB_STAGE_EXEC_DIR_STEP",         "Stage and Execute Directive"}
    
    ,{"DEP_SVC_COMP_JOB_PARAM_COMP_ENTITY_URN",   "Component Entity URN"}
    ,{"DEP_SVC_COMP_JOB_PARAM_DOR_ENTITY_URN",    "Directive Entity URN"}

    // Compute step
    ,{"DEP_SVC_COMPUTE_STEP_JOB_NAME",    "Deployment Service Compute Step Job"}
    ,{"DEP_SVC_EVALUATE_EXPRESSION_STEP", "Evaluate expression"}

    // Execute java step
    ,{"DEP_SVC_EXECUTE_JAVA_JOB_NAME",    "Deployment Service Execute Java Step Job"}
    ,{"DEP_SVC_EXECUTE_JAVA_METHOD", "Execute java method"}

    // File transfer job
    ,{"DEP_SVC_FILE_TRANSFER_JOB_NAME",    "Deployment Service File Transfer Job"}
    ,{"DEP_SVC_FILE_TRANSFER_IMPL_JOB_NAME",    "Deployment Service File Transfer Job (internal)"}

    // file transfer params
    ,{"DEP_SVC_FILE_TRANSFER_SOURCE_TARGET_NAME",    "Soure Target Name"}
    ,{"DEP_SVC_FILE_TRANSFER_DEST_TARGET_NAME",    "Destination Target Name"}
    ,{"DEP_SVC_FILE_TRANSFER_SOURCE_DIRECTORY",    "Soure Directory"}
    ,{"DEP_SVC_FILE_TRANSFER_DEST_DIRECTORY",    "Destination Directory"}
    ,{"DEP_SVC_FILE_TRANSFER_SOURCE_FIEL_NAME",    "Soure File Name"}
    ,{"DEP_SVC_FILE_TRANSFER_DEST_FILE_NAME",    "Destination File Name"}
    ,{"DEP_SVC_FILE_TRANSFER_FTP_TRANSFER",    "Use FTP for transfer [true/false]"}
    ,{"DEP_SVC_FILE_TRANSFER_SKIP_ARCHIVE",    "Skip Archive creation (for single archived file) [true/false]"}
    ,{"DEP_SVC_FILE_TRANSFER_STAGING_AREA",    "Temporary staging folder(%emd_state%)"}
    ,{"DEP_SVC_FILE_TRANSFER_SRC_STAGING_AREA",    "Temporary staging folder(%staging_area%/source) at source"}
    ,{"DEP_SVC_FILE_TRANSFER_DEST_STAGING_AREA",    "Temporary staging folder(%staging_area%/dest) at destination`"}
    ,{"DEP_SVC_FILE_TRANSFER_TEMP_STAGING_AREA",    "Temporary staging location"}
    ,{"DEP_SVC_FILE_TRANSFER_TEMP_STAGING_AREA_UNIQUE",    "Temporary unique staging location"}
    ,{"DEP_SVC_FILE_TRANSFER_SRC_TEMP_STAGING_AREA",    "Temporary staging location at source"}
    ,{"DEP_SVC_FILE_TRANSFER_SRC_TEMP_STAGING_AREA_UNIQUE",    "Temporary unique staging location at source"}
    ,{"DEP_SVC_FILE_TRANSFER_DEST_TEMP_STAGING_AREA",    "Temporary staging location at destination"}
    ,{"DEP_SVC_FILE_TRANSFER_DEST_TEMP_STAGING_AREA_UNIQUE",   "Temporary unique staging location at destination"}
    ,{"DEP_SVC_FILE_TRANSFER_ARCHIVE_FILE_NAME",    "Temporary archive filename"}
    ,{"DEP_SVC_FILE_TRANSFER_SOURCE_FILE_LIST",    "File list to include (*)"}
    ,{"DEP_SVC_FILE_TRANSFER_ARCHIVE_COMMAND",    "Archive Command"}
    ,{"DEP_SVC_FILE_TRANSFER_RESTORE_COMMAND",    "Restore Command"}
    

    // file tranfer job step
     ,{"DEP_SVC_FILE_TRANSFER_JOB_INIT",    "Initialization Step"}
     ,{"DEP_SVC_FILE_TRANSFER_JOB_CREATE_DEST_DIR",    "Create Destination Directory"}
     ,{"DEP_SVC_DIRECTIVE_JOB_TRANSFER_FILE",   "Transfer File"}
     ,{"DEP_SVC_DIRECTIVE_JOB_FTP_TRANSFER_FILE_ERROR" ,   "Transfer File using FTP (fallback on error)"}
     ,{"DEP_SVC_DIRECTIVE_JOB_FTP_TRANSFER_FILE",   "Transfer File using FTP"}
     ,{"DEP_SVC_DIRECTIVE_JOB_PREPARE_SRC_AND_ARCHIVE",   "Prepare source and create archive"}
     ,{"DEP_SVC_DIRECTIVE_JOB_PREPARE_DEST",   "Prepare destination"}
     ,{"DEP_SVC_DIRECTIVE_JOB_TRANSFER_ARCHIVE",   "Transfer archive"}
     ,{"DEP_SVC_DIRECTIVE_JOB_RESTORE_ARCHIVE",   "Restore archive"}
     ,{"DEP_SVC_DIRECTIVE_JOB_CLEANUP_SRC",   "Cleanup source"}
     ,{"DEP_SVC_DIRECTIVE_JOB_CLEANUP_DEST",   "Cleanup destination"}


     ,{"DEP_SVC_DIR_JOB_PARAM_ENTITY_URN",   "Entity URN"}
     ,{"DEP_SVC_DIR_JOB_PARAM_SETUP_ENV_SCRIPT",   "Setup Environment Variables"}
     ,{"DEP_SVC_DIR_JOB_PARAM_COMP_FILE_NAME_102",   "Component Filename 10.2"}
     ,{"DEP_SVC_DIR_JOB_PARAM_ENTRY_SCRIPT",   "Entry Script"}
     ,{"DEP_SVC_DIR_JOB_PARAM_DIRECTIVE_COMMAND",   "Directive Command"}
     ,{"DEP_SVC_DIR_JOB_PARAM_DIRECTIVE_ARGS",   "Directive Arguments"}
     ,{"DEP_SVC_DIR_JOB_PARAM_CMD_LINE_INPUTS",   "Command Line Inputs"}
     ,{"DEP_SVC_DIR_JOB_PARAM_TARGET_DIR",   "Target Directory"}
      ,{"DEP_SVC_DIR_JOB_PARAM_DIR_PATH",   "Directive Path"}
      ,{"DEP_SVC_DIR_JOB_PARAM_PKG_PATH",   "Package Path"}
      ,{"DEP_SVC_DIR_JOB_PARAM_CONFIG_PROPS",   "Configuration Properties"}
      ,{"DEP_SVC_DIR_JOB_PARAM_PROPERTIES_102",   "Properties 10.2"}

      // JMX job
      ,{"DEP_SVC_JMX_STEP_NAME", "Deployment Service JMX Step Job"}
      ,{"DEP_SVC_JMX_JOB_PARAM_INST_NAME","Deployment Instance Name"}
      ,{"DEP_SVC_JMX_JOB_PARAM_INST_GUID","Deployment Instance GUID"}
      ,{"DEP_SVC_JMX_JOB_PARAM_STEP_NAME","JMX Step Name"}
      ,{"DEP_SVC_JMX_JOB_PARAM_JMX_STEP_INST_GUID","JMX Step Instance GUID"}
      ,{"DEP_SVC_JMX_STEP_JOB_EXEC_JMX_STEP","Execute JMX Step"}

     // Executor related job params
      ,{"DEP_SVC_EXECUTOR_JOB_NAME", "Deployment Service Executor Job"}
      ,{"DEP_SVC_EXECUTOR_JOB_PARAM_PACKAGE_URN", "Package URN"}
      ,{"DEP_SVC_EXECUTOR_JOB_PARAM_OPERATION", "Operation Name"}
      ,{"DEP_SVC_EXECUTOR_JOB_PARAM_INSTANCE_NAME", "Deployment Instance Name"}
      ,{"DEP_SVC_EXECUTOR_JOB_PARAM_CONFIG_PROPS", "Configuration Properties"}

      // Executor job step
      ,{"DEP_SVC_EXECUTOR_JOB_SUBMIT_DEP_INST_STEP", "Submit Deployment Instance"}

      //Dep Svc Events
      ,{"DEP_SVC_EVENT_DEPL_INST_STATUS",                 "Deployment Instance Status Update"}
      ,{"DEP_SVC_EVENT_DEPL_INST_STEP_STATUS",            "Deployment Instance Step Status Update"}
      ,{"DEP_SVC_EVENT_ATTRIB_PKG_URN",                   "Package URN"}
      ,{"DEP_SVC_EVENT_ATTRIB_PKG_NAME",                  "Package Name"}
      ,{"DEP_SVC_EVENT_ATTRIB_OPERATION_NAME",            "Operation Name"}
      ,{"DEP_SVC_EVENT_ATTRIB_DEPL_INST_GUID",            "Deployment Instance GUID"}
      ,{"DEP_SVC_EVENT_ATTRIB_DEPL_INST_NAME",            "Deployment Instance Name"}
      ,{"DEP_SVC_EVENT_ATTRIB_DEPL_INST_URL",             "Deployment Instance URL"}
      ,{"DEP_SVC_EVENT_ATTRIB_DEPL_INST_STATUS",          "Deployment Instance Status"}
      ,{"DEP_SVC_EVENT_ATTRIB_DETAILS",                   "Details of the event"}
      ,{"DEP_SVC_EVENT_ATTRIB_STEP_GUID",                 "Step GUID"}
      ,{"DEP_SVC_EVENT_ATTRIB_STEP_NAME",                 "Step Name"}
      ,{"DEP_SVC_EVENT_ATTRIB_STEP_TYPE",                 "Step Type"}
      ,{"DEP_SVC_EVENT_ATTRIB_STEP_INST_GUID",            "Step Instance GUID"}
      ,{"DEP_SVC_EVENT_ATTRIB_STEP_STATUS",               "Deployment Instance Step Status"}
      ,{"DEP_SVC_EVENT_ATTRIB_DEPL_INST_OWNER",           "Deployment Instance Owner"}
      ,{"DEP_SVC_EVENT_ATTRIB_STEP_OWNER",                "Step Owner"}
      ,{"DEP_SVC_EVENT_ATTRIB_ACTION_REQ_TXT",            "Action Required Status Instruction"}
      ,{"DEP_SVC_EVENT_ATTRIB_CHILD_INST_NAME",           "Child Instance Name"}
      ,{"DEP_SVC_EVENT_ATTRIB_CHILD_DEPL_INST_URL",       "Childe Deployment Instance URL"}
      ,{"DEP_SVC_EVENT_ATTRIB_ELAPSED_TIME",              "Elapsed Time"}
      ,{"DEP_SVC_EVENT_ATTRIB_CUSTOM_STATUS_URL",         "Custom Status URL"}
      ,{"DEP_SVC_EVENT_ATTRIB_JOB_NAME",                  "Job Name"}
      ,{"DEP_SVC_EVENT_ATTRIB_JOB_EXEC_ID",               "Job Execution ID"}
      ,{"DEP_SVC_EVENT_ATTRIB_ENABLE_EMAIL" ,             "Enable Email Notification"}

      //Error Mode
      ,{"DEP_SVC_ERROR_MODE_STOP_ON_ERROR",           "Stop on Error"}
      ,{"DEP_SVC_ERROR_MODE_CONTINUE_ON_ERROR",       "Continue on Error"}
      ,{"DEP_SVC_ERROR_MODE_SKIP_ELEMENT",            "Skip Element"}

      //Execution and privilege mode
      ,{"DEP_SVC_EXEC_PRIV_SUDO",             "sudo"}
      ,{"DEP_SVC_EXEC_PRIV_PAM",              "PAM"}
      ,{"DEP_SVC_EXEC_PRIV_NORMAL",           "Normal"}   
    
      //Element Flavor
      ,{"DEP_SVC_ROLLING_PHASE",            "Rolling Phase"}
      ,{"",                                 "Parallel Phase"}
      ,{"DEP_SVC_FLOW",                     "Flow"}
      ,{"DEP_SVC_GROUP",                    "Group"}
      ,{"DEP_SVC_CHOOSE",                   "Choose"}
      ,{"DEP_SVC_SWITCH",                   "Switch"}
      ,{"DEP_SVC_CASE",                     "Case"}
      ,{"DEP_SVC_CHOICE",                   "Choice"}
      ,{"DEP_SVC_TASK",                     "Task"}

      //Step Type
      ,{"DEP_SVC_MANUAL",                   "Manual Step"}
      ,{"DEP_SVC_COMPUTE",                  "Compute Step"}
      ,{"DEP_SVC_HOST_COMMAND",             "Host Command Step"}
      ,{"DEP_SVC_DIRECTIVE",                "Directive Step"}
      ,{"DEP_SVC_OPERATION",                "Operation Step"}
      ,{"DEP_SVC_PROCEDURE",                "Procedure Step"}
      ,{"DEP_SVC_COMPONENT_STEP_102",                "Component 102 Step"}
      ,{"DEP_SVC_DIRECTIVE_STEP_102",                "Directive 102 Step"}
      ,{"DEP_SVC_ENTITY_STAGE",             "Entity Stage Step"}
      ,{"DEP_SVC_EXEC_JAVA",                "Execute Java Step"}
      ,{"DEP_SVC_JMX",                      "JMX Step"}

      //Task flavor
      ,{"DEP_SVC_TASK_MAIN_ACTION",         "Main Action"}
      ,{"DEP_SVC_TASK_REMEDY_ACTION",       "Remedy Action"}

      //Instance Type
      ,{"DEP_SVC_OPERATION_INST",           "Operation Instance"}
      ,{"DEP_SVC_ROLLING_INST",             "Rolling Instance"}
      ,{"DEP_SVC_PARALLEL_INST",            "Parallel Instance"}
      ,{"DEP_SVC_FLOW_INST",                "Flow Instance"}
      ,{"DEP_SVC_GROUP_INST",               "Group Instance"}
      ,{"DEP_SVC_SWITCH_INST",              "Switch Instance"}
      ,{"DEP_SVC_CASE_INST",                "Case Instance"}
      ,{"DEP_SVC_CHOICE_INST",              "Choice Instance"}
      ,{"DEP_SVC_CHOOSE_INST",              "Choose Instance"}
      ,{"DEP_SVC_TASK_INST",                "Task Instance"}
      ,{"DEP_SVC_TASK_EXEC_INST",           "Task Execution Instnace"}
      ,{"DEP_SVC_JOB_PRODUCER_INST",        "Job Producer Instance"}
      ,{"DEP_SVC_MANUAL_INST",              "Manual Instance"}
      ,{"DEP_SVC_PHASE_ELEMENT_INST",       "Phase Element Instnace"}
      ,{"DEP_SVC_OPERATION_STEP_INST",      "Operation Step Instance"}
      ,{"DEP_SVC_MAIN_TASK_EXEC_INST",      "Main Task Execution Instance"}
      ,{"DEP_SVC_REMEDY_TASK_EXEC_INST",    "Remedy Task Execution Instance"}

      //Status
      ,{"DEP_SVC_STATUS_SCHEDULED",         "Scheduled"}
      ,{"DEP_SVC_STATUS_RUNNING",           "Running"}
      ,{"DEP_SVC_STATUS_ACTION_REQUIRED",   "Action Required"}
      ,{"DEP_SVC_STATUS_SUSPENDED",         "Suspended"}
      ,{"DEP_SVC_STATUS_FAILED",            "Failed"}
      ,{"DEP_SVC_STATUS_SUCCEEDED",         "Succeeded"}
      ,{"DEP_SVC_STATUS_COMPLETED_WITH_ERRORS",      "Completed with Errors"}
      ,{"DEP_SVC_STATUS_STOPPED",           "Stopped"}
      ,{"DEP_SVC_STATUS_SKIPPED",           "Skipped"}
      ,{"DEP_SVC_STATUS_SAVED",                  "Saved"}
      ,{"DEP_SVC_STATUS_RECOVERED",   "Recovered"}

      //Schedule type
      ,{"DEP_SVC_SCHEDULE_TYPE_IMMEDIATE",           "Immediate"}
      ,{"DEP_SVC_SCHEDULE_TYPE_LATER",               "Later"}
      ,{"DEP_SVC_SCHEDULE_TYPE_STEP_LEVEL",          "Step Level"}
      ,{"DEP_SVC_SCHEDULE_TYPE_LATER_STEP_LEVEL",    "Later and Step Level"}

      //Log Level
      ,{"DEP_SVC_LOG_LEVEL_OFF",            "Off"}
      ,{"DEP_SVC_LOG_LEVEL_ERROR",          "Error"}
      ,{"DEP_SVC_LOG_LEVEL_WARN",           "Warn"}
      ,{"DEP_SVC_LOG_LEVEL_INFO",           "Info"}
      ,{"DEP_SVC_LOG_LEVEL_DEBUG",          "Debug"}

      //Step status reason
      ,{"DEP_SVC_REASON_STEP_SUCCEEDED",             "Step Succeeded"}
      ,{"DEP_SVC_REASON_STEP_CONTINUE_ON_ERROR",     "Continue on Error"}
      ,{"DEP_SVC_REASON_STEP_ERROR_IGNORED",         "Ignored"}
      ,{"DEP_SVC_REASON_STEP_SKIP_ELEMENT",          "Skip Element"}
      ,{"DEP_SVC_REASON_STEP_FAILED",                "Step Failed"}
      ,{"DEP_SVC_REASON_STEP_RECOVERED",              "Step Recovered"}

      //status reason
      ,{"DEP_SVC_REASON_DATABASE_ERROR",             "Databse error"}
      ,{"DEP_SVC_REASON_JOB_SUCCEEDED",             "Job succeeded"}
      ,{"DEP_SVC_REASON_JOB_FAILED",             "Job failed"}
      ,{"DEP_SVC_REASON_JOB_SUSPENDED",             "Job suspended"}
      ,{"DEP_SVC_REASON_JOB_RUNNING",             "Job running"}

      ,{"DEP_SVC_REASON_CONFIRM",             "Confirmed"}
      ,{"DEP_SVC_REASON_SUSPENDED",             "Suspended"}
      ,{"DEP_SVC_REASON_IGNORE",             "Ignored"}
      ,{"DEP_SVC_REASON_IGNORE_FAILURE",             "Ignore failure"}
      ,{"DEP_SVC_REASON_RETRY",             "Retry"}
      ,{"DEP_SVC_REASON_STOPPED",             "Stopped"}
      ,{"DEP_SVC_REASON_RESUME",             "Resume"}
      ,{"DEP_SVC_REASON_RECOVER",             "Recover"}
      ,{"DEP_SVC_REASON_CONTINUE",             "Continue"}
      ,{"DEP_SVC_REASON_RECOVER_AND_CONTINUE",             "Recover and continue"}

      //other
      ,{"DEP_SVC_REASON_UNKNOWN",   "Unknown"}

  

      // DIRECTORY RESOURCES
      ,{"ORACLE_PROCS_DIRECTORY_NAME", "Oracle Shipped Procedures"}
      ,{"ORACLE_PROCS_DIRECTORY_DESC", "Directories containing Oracle Shipped Procedures"}

      // PROCEDURE RESOURCES
      ,{"FILE_TRANSFER_PROC_NAME", "File Transfer Procedure"}
      ,{"FILE_TRANSFER_PROC_DESC", "Tranfer files between 2 hosts"}
      ,{"SRC_DIR_PROP", "Source Directory"}
      ,{"SRC_DIR_PROP_DESC", "Location of source files"}
      ,{"DEST_DIR_PROP", "Destination Directory"}
      ,{"DEST_DIR_PROP_DESC", "Directory to transfer the files to"}
      ,{"SRC_FILENAME_PROP", "Source Filename"}
      ,{"SRC_FILENAME_PROP_DESC", "Name of file to transfer"}
      ,{"DEST_FILENAME_PROP", "Destination Filename"}
      ,{"DEST_FILENAME_PROP_DESC", "Name of file that will be created at the destination"}
      ,{"STAGING_AREA_PROP", "Staging Area"}
      ,{"STAGING_AREA_PROP_DESC", "Location to hold temporary files"}      
      ,{"FTP_TRANSFER_PROP", "FTP Transfer"}
      ,{"FTP_TRANSFER_PROP_DESC", "Flag to indicate if transfer is to be performed using FTP"}
      ,{"SKIP_ARCHIVE_PROP", "Skip Archive"}
      ,{"SKIP_ARCHIVE_PROP_DESC", "If set to true, source files will not be archived before transfer"}
      ,{"ARCHIVE_FILENAME_PROP", "Archive Filename"}
      ,{"ARCHIVE_FILENAME_PROP_DESC", "Name of archive file to be created"}
      ,{"SOURCE_FILE_LIST_PROP", "Source Files"}
      ,{"SOURCE_FILE_LIST_PROP_DESC", "Files to be archived"}
      ,{"ARCHIVE_COMMAND_PROP", "Archive Command"}
      ,{"ARCHIVE_COMMAND_PROP_DESC", "Command to archive"}
      ,{"RESTORE_COMMAND_PROP", "Restore Command"}
      ,{"RESTORE_COMMAND_PROP_DESC", "Command to restore"}
      
      
    // procedure name and description
      ,{"CONFIG_COLL_PROC_NAME", "Configuration Collection"}
      ,{"CONFIG_COLL_PROC_DESC", "Procedure to refresh the configuration information about EM Targets"}
      ,{"SNAP_TYPE_PROP", "snapshotType"}
      ,{"SNAP_TYPE_PROP_DESC", "snapshotType"}
      ,{"SNAP_KIND_PROP", "snapshotKind"}
      ,{"SNAP_KIND_PROP_DESC", "snapshotKind"}

      //Global properties
      ,{"DSVC_DEFAULT_STAGING_FOLDER_NAME", "Stage location"}
      ,{"DSVC_DEFAULT_STAGING_FOLDER_DESC", "Default staging location on the target"}
      ,{"DSVC_DEFAULT_SUDO_COMMAND_NAME", "Sudo command"}
      ,{"DSVC_DEFAULT_SUDO_COMMAND_DESC", "Default sudo command"}
      ,{"DSVC_DEFAULT_PAM_COMMAND_NAME", "PAM command"}
      ,{"DSVC_DEFAULT_PAM_COMMAND_DESC", "Default PAM command"}
      ,{"DSVC_DEFAULT_MAX_RETRY_NAME", "Maximum retry"}
      ,{"DSVC_DEFAULT_MAX_RETRY_DESC", "Maxinum number of retries attempted in case of repository database error"}
      ,{"DSVC_DEFAULT_RETRY_INTERVAL_NAME", "Retry interval"}
      ,{"DSVC_DEFAULT_RETRY_INTERVAL_DESC", "Interval (in seconds) between subsequent retries"}
      ,{"DSVC_DEFAULT_SHELL_TYPE_NAME", "Preferred Interpreter Type"}
      ,{"DSVC_DEFAULT_SHELL_TYPE_DESC", "Type of preferred interpreter"}
      ,{"DSVC_DEFAULT_SHELL_COMMAND_NAME", "Preferred Interpreter"}
      ,{"DSVC_DEFAULT_SHELL_COMMAND_DESC", "Preferred interpreter Command"}
      ,{"DSVC_DEFAULT_STREAM_BUFFER_SIZE_NAME", "Stream Buffer Size"}
      ,{"DSVC_DEFAULT_STREAM_BUFFER_SIZE_DESC", "Buffer Size for Input Streams"}
      ,{"DSVC_DEFAULT_TOTAL_TAGGED_PROPERTIES_NAME", "Number of Tagged Properties"}
      ,{"DSVC_DEFAULT_TOTAL_TAGGED_PROPERTIES_DESC", "The number of tagged properties that are stored in repository per instance."}

      // EL functions - names
       ,{"DSVC_FUNC_CONCAT_NAME", "Concat"}
       ,{"DSVC_FUNC_ADD_NAME", "Add"}
       ,{"DSVC_FUNC_AND_NAME", "And"}
       ,{"DSVC_FUNC_AVG_NAME", "Average"}
       ,{"DSVC_FUNC_CONTAINS_NAMe", "Contains"}
       ,{"DSVC_FUNC_DIVIDE_NAME", "Divide"}
       ,{"DSVC_FUNC_EQUALS_NAME", "Equals"}
       ,{"DSVC_FUNC_GET_SYSTEM_PROP_NAME", "Get system property"}
       ,{"DSVC_FUNC_GET_ENV_NAME", "Get environment variable"}
       ,{"DSVC_FUNC_GREATER_THAN_NAME", "Greater than"}
       ,{"DSVC_FUNC_GTEQ_NAME", "Greater than or equal to"}
       ,{"DSVC_FUNC_IS_NULL_NAME", "Is Null"}
       ,{"DSVC_FUNC_LESS_THAN_NAMe", "Less than"}
       ,{"DSVC_FUNC_LTEQ_NAME", "Less than or equal to"}
       ,{"DSVC_FUNC_LIST_GET_NAME", "Get list element"}
       ,{"DSVC_FUNC_MOD_NAME", "Mod"}
       ,{"DSVC_FUNC_MULTIPLY_NAME", "Multiply"}
       ,{"DSVC_FUNC_NOT_NAME", "Not"}
       ,{"DSVC_FUNC_NOT_EQUALS_NAME", "Not equals"}
       ,{"DSVC_FUNC_OR_NAME", "Or"}
       ,{"DSVC_FUNC_STRING_COMPARE_NAME", "String compare"}
       ,{"DSVC_FUNC_STRING_LENGTH_NAME", "String length"}
       ,{"DSVC_FUNC_SUBSTRING_NAME", "substring"}
       ,{"DSVC_FUNC_SUBSTRACT_NAME", "Substract"}
       ,{"DSVC_FUNC_SUM_NAME", "Sum"}
       ,{"DSVC_FUNC_TRACE_NAME", "Trace"}
       ,{"DSVC_FUNC_NULL_NAME", "Null"}
       ,{"DSVC_FUNC_CREATE_LIST_NAME", "Create list"}
       ,{"DSVC_FUNC_GET_CUR_ELEM_NAME", "Get current element"}
       ,{"DSVC_FUNC_GET_CUR_ELEM_INDEX_NAME", "Get current element index"}
       ,{"DSVC_FUNC_GET_SUB_PACKAGES_NAME", "Get sub packages"}
       ,{"DSVC_FUNC_CMDB_LIST_GET_NAME", "Get CMDB list element"}
       ,{"DSVC_FUNC_TARGET_LIST_GET_NAME", "Get target list element"}
       ,{"DSVC_FUNC_CREATE_TARGET_LIST_NAME", "Create target list"}
       ,{"DSVC_FUNC_GET_JMX_SERVICE_URL_NAME", "Get JMX Service URL"}
       ,{"DSVC_FUNC_GET_MAS_DEFAULT_CREDS_NAME", "Get default MAS credentials"}
       ,{"DSVC_FUNC_GET_URN_FROM_PATH_NAME", "Get URN for a path for a library entity"}
       ,{"DSVC_FUNC_GET_PREVIOUS_STEP_STATUS_NAME", "Get Status for the previous step"}

      // EL functions - descriptions
       ,{"DSVC_FUNC_CONCAT_DESC", "Concatinates the various arguments passed to it and returns the same"}
       ,{"DSVC_FUNC_ADD_DESC", "Numerical function : a + b"}
       ,{"DSVC_FUNC_AND_DESC", "Boolean function : a && b"}
       ,{"DSVC_FUNC_AVG_DESC", "Compute the average of a list of numbers"}
       ,{"DSVC_FUNC_CONTAINS_DESC", "Test if string a contains string b"}
       ,{"DSVC_FUNC_DIVIDE_DESC", "Numerical function : a/b"}
       ,{"DSVC_FUNC_EQUALS_DESC", "Boolean function : a equals b"}
       ,{"DSVC_FUNC_GET_SYSTEM_PROP_DESC", "Utility function : System.getProperty(name)."}
       ,{"DSVC_FUNC_GET_ENV_DESC", "Utility function : System.getenv(name)."}
       ,{"DSVC_FUNC_GREATER_THAN_DESC", "Numerical comparision : a > b"}
       ,{"DSVC_FUNC_GTEQ_DESC", "Numerical comparision : a >= b"}
       ,{"DSVC_FUNC_IS_NULL_DESC", "Boolean function : a == null"}
       ,{"DSVC_FUNC_LESS_THAN_DESC", "Numerical comparision : a < b"}
       ,{"DSVC_FUNC_LTEQ_DESC", "Numerical comparision : a <= b"}
       ,{"DSVC_FUNC_LIST_GET_DESC", "Utility function : get the nth elment of a list"}
       ,{"DSVC_FUNC_MOD_DESC", "Numerical function : a % b"}
       ,{"DSVC_FUNC_MULTIPLY_DESC", "Numerical function : a * b"}
       ,{"DSVC_FUNC_NOT_DESC", "Boolean function : not a"}
       ,{"DSVC_FUNC_NOT_EQUALS_DESC", "Boolean function : a not equals b"}
       ,{"DSVC_FUNC_OR_DESC", "Boolean function : a || b"}
       ,{"DSVC_FUNC_STRING_COMPARE_DESC", "String function : a.compareTo(b)"}
       ,{"DSVC_FUNC_STRING_LENGTH_DESC", "String function : string length"}
       ,{"DSVC_FUNC_SUBSTRING_DESC", "String fucntion : substring "}
       ,{"DSVC_FUNC_SUBSTRACT_DESC", "Numerical function : a - b"}
       ,{"DSVC_FUNC_SUM_DESC", "Numerical function : sum of a list of numbers"}
       ,{"DSVC_FUNC_TRACE_DESC", "utility function: writes to log file"}
       ,{"DSVC_FUNC_NULL_DESC", "Utility function : returns null"}
       ,{"DSVC_FUNC_CREATE_LIST_DESC", "Utility function : create inline ArrayList"}
       ,{"DSVC_FUNC_GET_CUR_ELEM_DESC", "Service function: het Current element at depth n"}
       ,{"DSVC_FUNC_GET_CUR_ELEM_INDEX_DESC", "Service function: het Current element index at depth n"}
       ,{"DSVC_FUNC_GET_SUB_PACKAGES_DESC", "service function: hets the list of all subpackages for the given package"} 
       ,{"DSVC_FUNC_CMDB_LIST_GET_DESC", "Utility function : get the nth elment of a CMDB list"}
       ,{"DSVC_FUNC_TARGET_LIST_GET_DESC", "Utility function : get the nth target of a target list"}
       ,{"DSVC_FUNC_CREATE_TARGET_LIST_DESC", "Utility function : creates a targetlist for the given targets"}
       ,{"DSVC_FUNC_GET_JMX_SERVICE_URL_DESC", "Service function: get current OMS JMX service URL"}
       ,{"DSVC_FUNC_GET_MAS_DEFAULT_CREDS_DESC", "service function: get default mas credentials"}
       ,{"DSVC_FUNC_GET_URN_FROM_PATH_DESC", "service function: get urn for a path for a library entity"}
       ,{"DSVC_FUNC_GET_PREVIOUS_STEP_STATUS_DESC", "service function: get status for the previous step"}

  };
}
