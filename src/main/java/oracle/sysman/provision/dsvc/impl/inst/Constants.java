/*
 * Holds shared constants for a deployment instance engine: small integer log-level indices, a
 * default java.util.logging level, and English labels for error modes, step kinds, run-as choices,
 * step statuses, schedule types, log level names, status reasons, instance kinds, and audit names
 * and messages. Being an interface, every field is implicitly public, static and final, so any
 * class that implements it reads them without qualification. The int and String fields are
 * compile-time constants and are inlined at each use, so changing one needs its users recompiled.
 * No methods or state are declared, so no call order applies.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import java.util.logging.Level;

/**
 * 
 * Implementation of commonly used in the implementation module constants
 */
public interface Constants
{
	// logging properties
	//NOTE - Level.SEVERE is 1000, Level.WARNING is 900, Level.INFO is 800, Level.CONFIG is 700,
	// Level.FINE is 500 etc., We care about those levels for now
	final static int    LEVEL_SEVERE = 0;
	/**
	 * Indices run opposite to java.util.logging: a smaller index is a more severe level, while
	 * Level.intValue grows with severity (SEVERE at 1000 maps to index 0, WARNING at 900 to 1). An
	 * index comparison therefore needs the reverse sense of an intValue comparison.
	 */
	final static int    LEVEL_WARNING = 1;
	final static int    LEVEL_INFO = 2;
	final static int    LEVEL_CONFIG = 3;
	/**
	 * The indices are not contiguous: FINE is 5, not 4, so CONFIG 3 plus 1 names no level, and an
	 * array indexed by these values needs at least 8 slots.
	 */
	final static int    LEVEL_FINE = 5;
	final static int    LEVEL_FINER = 6;
	final static int    LEVEL_FINEST = 7;

	// Default log level
	final static Level  DEFAULT_LOG_LEVEL = Level.CONFIG;	  

	// Error modes in the implementation module
	public static final String ERROR_MODE_STOP_DEFAULT = "stop";

	/**
	 * Error modes are all lower case, unlike the capitalised labels below, so a case-sensitive
	 * equals must keep that exact spelling.
	 */
	public static final String ERROR_MODE_CONTINUE_DEFAULT = "continue";

	public static final String ERROR_MODE_SKIP_DEFAULT = "skip";

	// Step types in the implementation module
    public static final String ROLLING_PHASE_DEFAULT = "Rolling Phase";

    /**
     * Step-kind labels are compile-time String constants, so a switch on a String can use them
     * directly as case labels.
     */
    public static final String PARALLEL_PHASE_DEFAULT = "Parallel Phase";

	public static final String FLOW_DEFAULT = "Flow";

	public static final String GROUP_DEFAULT = "Group";

	public static final String CHOOSE_DEFAULT = "Choose";

	public static final String SWITCH_DEFAULT = "Switch";

	public static final String CHOICE_DEFAULT = "Choice";

	public static final String CASE_DEFAULT = "Case";

	public static final String TASK_DEFAULT = "Task";

	public static final String TASK_MAIN_ACTION_DEFAULT = "Main Action";

	public static final String TASK_REMEDY_ACTION_DEFAULT = "Remedy Action";

	/**
	 * The value begins with a space, so " Manual".equals("Manual") is false; compare against this
	 * constant rather than a retyped word.
	 */
	public static final String MANUAL_DEFAULT = " Manual";

	public static final String COMPUTE_DEFAULT = "Compute";

	public static final String HOST_COMMAND_DEFAULT = "Host Command";

	public static final String DIRECTIVE_DEFAULT = "Directive";

	public static final String OPERATION_DEFAULT = "Operation Step";

	public static final String PROCEDURE_DEFAULT = "Procedure";

	public static final String COMPONENT_STEP_102_DEFAULT = "Component 102 Step";

	public static final String DIRECTIVE_STEP_102_DEFAULT = "Directive 102 Step";

	public static final String ENTITY_STAGE_DEFAULT = "Entity Stage";
    
	public static final String EXEC_JAVA_DEFAULT = "Execute Java";

	public static final String JMX_DEFAULT = "JMX Step";

	// While executing task steps, execute as choices
	public static final String EXEC_PRIV_SUDO_DEFAULT = "sudo";

	/**
	 * The run-as choices mix case: "PAM" is upper case while "sudo" and "normal" are lower case,
	 * which matters to any case-sensitive match.
	 */
	public static final String EXEC_PRIV_PAM_DEFAULT = "PAM";

	public static final String EXEC_PRIV_SUDO_NORMAL_DEFAULT = "normal";

	// Step status
	public static final String STATUS_SCHEDULED_DEFAULT = "Scheduled";

	public static final String STATUS_RUNNING_DEFAULT = "Running";

	public static final String STATUS_ACTION_REQUIRED_DEFAULT = "Action Required";

	public static final String STATUS_SUSPENDED_DEFAULT = "Suspended";

	public static final String STATUS_FAILED_DEFAULT = "Failed";

	public static final String STATUS_SUCCEEDED_DEFAULT = "Succeeded";

	/**
	 * Statuses are free-form strings; nothing here orders them or marks which are final, so that
	 * meaning lives with the code that sets them.
	 */
	public static final String STATUS_COMPLETED_WITH_ERRORS_DEFAULT = "Completed with errors";

	public static final String STATUS_STOPPED_DEFAULT = "Stopped";

	public static final String STATUS_SKIPPED_DEFAULT = "Skipped";

	public static final String STATUS_SAVED_DEFAULT = "Saved";
	
	public static final String STATUS_RECOVERED_DEFAULT = "Recovered";
	
	// The scheduling for the JOb
	public final static String SCHEDULE_TYPE_IMMEDIATE_DEFAULT = "Immediate";

	public final static String SCHEDULE_TYPE_LATER_DEFAULT = "Later";

	public final static String SCHEDULE_TYPE_STEP_LEVEL_DEFAULT = "Step Level";

	/**
	 * This is its own value, not a combination the code builds: "Later and Step
	 * Level".equals(SCHEDULE_TYPE_LATER_DEFAULT) is false, so a check for Later alone will not
	 * match it.
	 */
	public final static String SCHEDULE_TYPE_LATER_STEP_LEVEL_DEFAULT = "Later and Step Level";

	/**
	 * These names form a string scale separate from the integer indices above; the shown code ties
	 * neither to the other.
	 */
	public static final String LOG_LEVEL_OFF_DEFAULT = "Off";

	public static final String LOG_LEVEL_ERROR_DEFAULT = "Errorr";

	public static final String LOG_LEVEL_WARN_DEFAULT = "Warn";

	public static final String LOG_LEVEL_INFO_DEFAULT = "Info";

	public static final String LOG_LEVEL_DEBUG_DEFAULT = "Debug";

	/**
	 * Several reasons share their text with statuses, such as "Succeeded", "Suspended" and
	 * "Stopped", so a bare string cannot tell a status from a reason; the field it came from must.
	 */
	public static final String REASON_STEP_SUCCEEDED_DEFAULT = "Succeeded";

	/**
	 * This and REASON_CONTINUE_DEFAULT are both "Continue"; equal literals are interned, so even
	 * == holds between them and the two cannot be told apart at run time.
	 */
	public static final String REASON_STEP_CONTINUE_ON_ERROR_DEFAULT = "Continue";

	public static final String REASON_STEP_ERROR_IGNORED_DEFAULT = "Ingored";

	public static final String REASON_STEP_SKIP_ELEMENT_DEFAULT = "Skip element";

	public static final String REASON_STEP_FAILED_DEFAULT = "Step failed";

	public static final String REASON_STEP_RECOVERED_DEFAULT = "Step recovered";

	public static final String REASON_DATABASE_ERROR_DEFAULT = "Database error";

	public static final String REASON_JOB_SUCCEEDED_DEFAULT = "Job succeeded";

	public static final String REASON_JOB_FAILED_DEFAULT = "Job failed";

	public static final String REASON_JOB_SUSPENDED_DEFAULT = "Job suspended";

	public static final String REASON_JOB_RUNNING_DEFAULT = "Job running";

	public static final String REASON_CONFIRM_DEFAULT = "Confirm";

	public static final String REASON_SUSPENDED_DEFAULT = "Suspended";

	public static final String REASON_IGNORE_DEFAULT = "Ignore";

	public static final String REASON_IGNORE_FAILURE_DEFAULT = "Ignore failure";

	public static final String REASON_RETRY_DEFAULT = "Retry";

	public static final String REASON_STOPPED_DEFAULT = "Stopped";

	public static final String REASON_RESUME_DEFAULT = "Resume";

	public static final String REASON_RECOVER_DEFAULT = "Recover";

	public static final String REASON_CONTINUE_DEFAULT = "Continue";

	public static final String REASON_RECOVER_AND_CONTINUE_DEFAULT = "Recover and continue";

	public static final String REASON_UNKNOWN_DEFAULT = "Unknown";

	// Instance types
	public static final String INST_OPERATION_DEFAULT = "Operation Instance";

	/**
	 * Instance labels mostly repeat the step kinds with " Instance" appended, such as "Flow" and
	 * "Flow Instance"; the pairing is by spelling only, and no code here links the two.
	 */
	public static final String INST_ROLLING_DEFAULT = "Rolling Instance";

	public static final String INST_PARALLEL_DEFAULT = "Parallel Instance";

	public static final String INST_FLOW_DEFAULT = "Flow Instance";

	public static final String INST_GROUP_DEFAULT = "Group Instance";

	public static final String INST_SWITCH_DEFAULT = "Switch Instance";

	public static final String INST_CASE_DEFAULT = "Case Instance";

	public static final String INST_CHOICE_DEFAULT = "Choice Instance";

	public static final String INST_CHOOSE_DEFAULT = "Choose Instance";

	public static final String INST_TASK_DEFAULT = "Task Instance";

	public static final String INST_TASK_EXEC_DEFAULT = "Task Execution Instance";

	public static final String INST_JOB_PRODUCER_DEFAULT = "Job Producer Instance";

	public static final String INST_MANUAL_DEFAULT = "Manual Instance";

	public static final String INST_PHASE_ELEMENT_DEFAULT = "Phase Element Instance";

	public static final String INST_OPERATION_STEP_DEFAULT = "Operation Step  Instance";

    public static final String INST_MAIN_TASK_EXEC_DEFAULT = "Main Task Execution Instance";
    
    public static final String INST_REMEDY_TASK_EXEC_DEFAULT = "Remedy Task Execution Instance";
    
    // Status event types
	public static final String STATUS_EVENT_DETAILS_DEFAULT = "details";

	// common constants for auditing
	public static final String AUDIT_MODULE_NAME = "Deployment Service";

	/**
	 * Module, object class and event names are the same for every audit entry; the action-specific
	 * parts are the AUDMSG_ texts and AUDIT_ names below.
	 */
	public static final String AUDIT_OBJECT_CLASS_NAME = "Deployment Instance";

	public static final String AUDIT_EVENT_NAME = "Deployment Instance Event";

	// audit messages for deployment instance
	public static final String AUDMSG_SUBMIT_INST = "Successfully submitted deployment instance";

	public static final String AUDMSG_SAVE_INST = " Successfully saved deployment instance into the repository";

    public static final String AUDMSG_RETRY_INST = "Successfully retried deployment instance";

    public static final String AUDMSG_SUSPEND_INST = "Successfully suspended deployment instance";

    public static final String AUDMSG_RESUME_INST = "Successfully resumed deployment instance";

    public static final String AUDMSG_STOP_INST = "Successfully stopped deployment instance";

	public static final String AUDMSG_RETRY_STEP = "Successfully retried step";

	/**
	 * Singular and plural messages are separate constants and nothing here picks between them, so
	 * the caller chooses by how many steps it acted on.
	 */
	public static final String AUDMSG_RETRY_STEPS = "Successfully retried steps";

	public static final String AUDMSG_IGNORE_STEP = "Successfully ignored step";

	public static final String AUDMSG_IGNORE_STEPS = "Successfully ignored steps";

	public static final String AUDMSG_CONFIRM_MANUAL_STEP = "Successfully confirmed manual step";

	public static final String AUDMSG_CONFIRM_MANUAL_STEPS = "Successfully confirmed manual steps";

	/**
	 * Confirming all manual steps has its own message, distinct from confirming a listed set, so
	 * the two audit entries remain distinguishable.
	 */
	public static final String AUDMSG_CONFIRM_ALL_MANUAL_STEPS = "Successfully confirmed all manual steps";

    public static final String AUDMSG_RECOVER_TASK = "Successfully recovered task";

    public static final String AUDMSG_RECOVER_TASKS = "Successfully recovered tasks";

    public static final String AUDMSG_CONTINUE_TASK = "Successfully continued task";

    public static final String AUDMSG_CONTINUE_TASKS = "Successfully continued tasks";
    
	public static final String AUDMSG_SAVE_AS_PKG = "Successfully saved deployment instance as package into the deployment library";

	/**
	 * Action names pair with messages by meaning rather than by a fixed naming rule:
	 * AUDIT_RETRY_STEP matches AUDMSG_RETRY_STEP, but AUDIT_CONFIRM_STEP matches
	 * AUDMSG_CONFIRM_MANUAL_STEP.
	 */
	public static final String AUDIT_SUBMIT_INST = "Submit Instance";

	public static final String AUDIT_RETRY_INST = "Retry Instance";

    public static final String AUDIT_SUSPEND_INST = "Suspend Instance";

    public static final String AUDIT_RESUME_INST = "Resume Instance";

    public static final String AUDIT_STOP_INST = "Stop Instance";

	public static final String AUDIT_RETRY_STEP = "Retry Step";

	public static final String AUDIT_RETRY_STEPS = "Retry Steps";

	public static final String AUDIT_IGNORE_STEP = "Ignore Step";

	public static final String AUDIT_IGNORE_STEPS = "Ignore Steps";

	public static final String AUDIT_CONFIRM_STEP = "Confirm Manual Step";

	public static final String AUDIT_CONFIRM_STEPS = "Confirm Manual Steps";

	public static final String AUDIT_CONFIRM_ALL_STEPS = "Confirm All Manual Steps";

	/**
	 * Recover and continue act on tasks, not steps, and have their own singular and plural action
	 * names to match their messages.
	 */
	public static final String AUDIT_RECOVER_TASK = "Recover Task";

	public static final String AUDIT_RECOVER_TASKS = "Recover Tasks";

	public static final String AUDIT_CONTINUE_TASK = "Continue Task";

	public static final String AUDIT_CONTINUE_TASKS = "Continue Tasks";

	public static final String AUDIT_SAVE_INST = "Save Instance";
	
	/**
	 * Pairs with AUDMSG_SAVE_AS_PKG, the only message that names the deployment library as its
	 * target rather than the repository.
	 */
	public static final String AUDIT_SAVE_AS_PKG = "Save As Package";

}
