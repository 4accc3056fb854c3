/*
 * Fixed codes and default strings shared by the deployment service API, declared as constants on
 * an interface. Most groups are plain int codes: error modes, execution privileges, step types,
 * step instance types, statuses, schedule types, log levels and reason codes. The enums nested in
 * BaseInstance wrap several of these groups and register each constant under its int value. The
 * string constants give header keys, default commands and paths, and the internal key for the
 * stream buffer size. All of them are compile-time constants, so they are copied into each class
 * that uses them, and changing a value needs those classes recompiled.
 */
package oracle.sysman.provision.dsvc.api;

import oracle.sysman.provision.dsvc.rsc.DepSvcResourceBundle;

/** All constants/types used across various APIs are defined in this class
 */
public interface ServiceConstants
{
  /**
   * Holds the fully qualified class name of DepSvcResourceBundle; every display name built in
   * BaseInstance's enums looks up its text in this bundle, so moving or renaming that class
   * changes where those strings come from.
   */
  public static final String DSVC_RESOURCE_BUNDLE_NAME =
    DepSvcResourceBundle.class.getName();
  //
  // Deployment service error mode. Identifies the behavior of deployment
  // service in the event of a error while executing an step or an instruction
  // in the step.
  //
  public static final int ERROR_MODE_STOP_ON_ERROR                = 0;
  /**
   * Error modes are plain ints from 0 to 2; no range check is made here.
   */
  public static final int ERROR_MODE_CONTINUE_ON_ERROR            = 1;
  public static final int ERROR_MODE_SKIP_ELEMENT                 = 2;
  
  //
  // Remote execution privilege specifies which authorization command to use
  // to execute the scripts that will be generated into the remote hosts. 
  //
  public static final int EXEC_PRIV_SUDO  = 0;
  /**
   * Privilege codes run from 0 to 2 and form their own number space, apart from the step and
   * status codes below.
   */
  public static final int EXEC_PRIV_PAM   = 1;
  public static final int EXEC_PRIV_NORMAL  = 2;
  
  //
  // Step type codes.  
  //
  public static final int ROLLING_PHASE            = 0;
  /**
   * Step type codes (0 to 19) and step instance type codes (0 to 16) are separate numberings; for
   * example ROLLING_PHASE is 0 while ROLLING_INST is 1, so a value from one group must not be read
   * as the other.
   */
  public static final int PARALLEL_PHASE           = 1;
  public static final int FLOW                     = 2;
  public static final int GROUP                    = 3;
  public static final int CHOOSE                   = 4;
  public static final int SWITCH                   = 5;
  public static final int TASK                     = 6;
  public static final int MANUAL                   = 7;
  public static final int COMPUTE                  = 8;
  public static final int HOST_COMMAND             = 9;
  public static final int DIRECTIVE                = 10;
  public static final int OPERATION                = 11;
  public static final int PROCEDURE                = 12;
  public static final int COMPONENT_STEP_102       = 13;
  public static final int ENTITY_STAGE             = 14;
  public static final int EXEC_JAVA                = 15;
  public static final int CASE                     = 16;
  public static final int CHOICE                   = 17;
  public static final int JMX                      = 18;
  public static final int DIRECTIVE_STEP_102       = 19;
  
  //
  // StepInstance type codes.
  //
  public static final int OPERATION_INST            = 0;
  /**
   * BaseInstance.InstType registers its constants under these numbers, so changing a value here
   * changes which constant a stored number resolves to.
   */
  public static final int ROLLING_INST              = 1;
  public static final int PARALLEL_INST             = 2;
  public static final int FLOW_INST                 = 3;
  public static final int GROUP_INST                = 4;
  public static final int SWITCH_INST               = 5;
  public static final int CHOOSE_INST               = 6;
  public static final int TASK_INST                 = 7;
  public static final int TASK_EXEC_INST            = 8;
  public static final int JOB_PRODUCER_INST         = 9;
  public static final int MANUAL_INST               = 10;
  public static final int PHASE_ELEMENT_INST        = 11;
  public static final int OPERATION_STEP_INST       = 12;
  public static final int MAIN_TASK_EXEC_INST       = 13;
  public static final int REMEDY_TASK_EXEC_INST     = 14;
  public static final int CASE_INST                 = 15;
  public static final int CHOICE_INST               = 16;
  
  //
  // StepInstance status codes.
  //
  public static final int STATUS_SCHEDULED           = 0;
  /**
   * Status numbers don't follow the order of StatusCode's constants: COMPLETED_WITH_ERRORS is 10
   * here but is declared sixth there, so these codes, not enum ordinals, are the values to store
   * and compare.
   */
  public static final int STATUS_RUNNING             = 1;
  public static final int STATUS_ACTION_REQUIRED     = 2;
  public static final int STATUS_SUSPENDED           = 3;
  public static final int STATUS_FAILED              = 4;
  public static final int STATUS_SUCCEEDED           = 5;
  public static final int STATUS_STOPPED             = 6;
  public static final int STATUS_SKIPPED             = 7;
  public static final int STATUS_SAVED               = 8;
  public static final int STATUS_RECOVERED           = 9;
  public static final int STATUS_COMPLETED_WITH_ERRORS  = 10;
 
   
  //
  // StepInstance schedule type codes.
  //
  public static final int SCHEDULE_TYPE_IMMEDIATE   = 1;
  /**
   * Schedule type codes start at 1, not 0, unlike the other code groups in this interface.
   */
  public static final int SCHEDULE_TYPE_LATER       = 2;
  public static final int SCHEDULE_TYPE_STEP_LEVEL  = 3;
  public static final int SCHEDULE_TYPE_LATER_STEP_LEVEL = 4;
  
  //
  // StepInstance Log Level codes
  //
  public static final int LOG_LEVEL_OFF             = 0;
  /**
   * Log level values rise from OFF at 0 to DEBUG at 4.
   */
  public static final int LOG_LEVEL_ERROR           = 1;
  public static final int LOG_LEVEL_WARN            = 2;
  public static final int LOG_LEVEL_INFO            = 3;
  public static final int LOG_LEVEL_DEBUG           = 4;
  
  ////////////////////////////////////////////////////////////////////////////
  // SYSTEM MESSAGES
  ///////////////////////////////////////////////////////////////////////////
  public static final int REASON_STEP_SUCCEEDED            = 0   ;
  /**
   * System reasons take 0 to 10 and user reasons 11 to 20, with UNKNOWN at 99, so all reasons
   * share one number space that BaseInstance.ReasonCode registers under.
   */
  public static final int REASON_STEP_CONTINUE_ON_ERROR    = 1   ;
  public static final int REASON_STEP_ERROR_IGNORED        = 2   ;
  public static final int REASON_STEP_SKIP_ELEMENT         = 3   ;
  public static final int REASON_STEP_FAILED               = 4   ;
  public static final int REASON_STEP_RECOVERED            = 5   ;
  public static final int REASON_DATABASE_ERROR            = 6   ;
  public static final int REASON_JOB_SUCCEEDED             = 7   ;
  public static final int REASON_JOB_FAILED                = 8   ;
  public static final int REASON_JOB_SUSPENDED             = 9   ;
  public static final int REASON_JOB_RUNNING               = 10   ;
  
  ////////////////////////////////////////////////////////////////////////////
  // USER MESSAGES
  ///////////////////////////////////////////////////////////////////////////
  public static final int REASON_CONFIRM                   = 11  ;
  /**
   * User reasons carry on from 11 so that they never collide with the system reasons above.
   */
  public static final int REASON_SUSPENDED                 = 12  ;
  public static final int REASON_IGNORE                    = 13  ;
  public static final int REASON_RETRY                     = 14  ;
  public static final int REASON_STOPPED		               = 15  ;
  public static final int REASON_RESUME		               = 16  ;
  public static final int REASON_RECOVER		               = 17  ;
  public static final int REASON_CONTINUE		               = 18  ;
  public static final int REASON_RECOVER_AND_CONTINUE      = 19  ;
  public static final int REASON_IGNORE_FAILURE		         = 20  ;

  /**
   * 99 sits outside both reason ranges; ReasonCode.REASON_UNKNOWN is registered under it.
   */
  public static final int REASON_UNKNOWN                   = 99;
   
  // Headers for deployment service.
  public static final String HEADER_KEY_SUDO_COMMAND   = "em.prov.dsvc.sudo";
  /**
   * Header keys are dotted property names; the matching defaults for sudo, PAM, staging area and
   * interpreter follow below.
   */
  public static final String HEADER_KEY_PAM_COMMAND    = "em.prov.dsvc.pam";
  public static final String HEADER_KEY_STAGING_AREA   = "em.prov.dsvc.stagingArea";
  public static final String HEADER_KEY_SETUP_ENV_VAR  = "em.prov.dsvc.setupEnvVar";
  public static final String HEADER_KEY_INTERPRETER_TYPE  = "em.prov.dsvc.interpreterType";
  public static final String HEADER_KEY_INTERPRETER_COMMAND = "em.prov.dsvc.interpreterCommand";
  
  
  // Default values for deployment service.
  public static final String  DEFAULT_SUDO_COMMAND       = "sudo";
  public static final String  DEFAULT_PAM_COMMAND        = "pbrun"; 
  /**
   * The staging path keeps its %emd_state% token unexpanded; nothing in this interface substitutes
   * it.
   */
  public static final String  DEFAULT_STAGING_AREA       =
  "%emd_state%/EMStage";
  public static final String  INTERPRETER_TYPE_PERL    = "perl";
  public static final String  INTERPRETER_TYPE_SHELL   = "sh";
  /**
   * The default interpreter type is the PERL constant itself, so it equals "perl" and follows any
   * change to INTERPRETER_TYPE_PERL.
   */
  public static final String  DEFAULT_INTERPRETER_TYPE = INTERPRETER_TYPE_PERL;
  public static final String  DEFAULT_INTERPRETER_COMMAND = "%perlbin%/perl";
  /**
   * 8 * 1024 gives 8192; KEY_STREAM_BUFFER_SIZE below is the key under which a different size can
   * be given.
   */
  public static final int  DEFAULT_STREAM_BUFFER_SIZE   = 8 * 1024;
  public static final int  DEFAULT_TOTAL_TAGGED_PROPERTIES = 2;
  
  // Internal key for stream buffer size.
  public static final String  KEY_STREAM_BUFFER_SIZE   = "dsvc.streamBufferSize";
}
