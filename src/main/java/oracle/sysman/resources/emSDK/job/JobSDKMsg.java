/*
 * Supplies the default English display text for job schedule terms, step and stepset kinds,
 * execution statuses, status filter buckets, job activity summary headings and job function error
 * messages, each keyed by a fixed string. Callers reach the text through the standard
 * ResourceBundle lookup: the runtime calls getContents to build its key map, and callers then
 * fetch a value with getString or getObject using one of the keys below. Values containing {0},
 * {1} or {2} are patterns whose slots the caller fills, for instance through
 * java.text.MessageFormat. The keys and the slot numbers therefore form a contract with the
 * calling code.
 */
package oracle.sysman.resources.emSDK.job;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle subclass, this is the base bundle for its name. ResourceBundle.getBundle
 * falls back to it when no locale-specific class with the same base name plus a locale suffix
 * supplies a key. A key missing from every bundle in that chain makes getString throw
 * MissingResourceException.
 */
public class JobSDKMsg extends ListResourceBundle
{
	/**
	 * ResourceBundle calls this when it first needs a lookup and builds its key map from the
	 * returned rows. In each row the first element is the key and the second is the value. A null
	 * key or value in any row causes a NullPointerException at that point.
	 */
	public Object[][] getContents()
	{
		// Returns the shared static array itself, so every call and every instance sees the same
		// rows.
		return contents;
	}

	/**
	 * Keys must stay unique and unchanged, because callers look them up by exact string and a
	 * renamed key only fails at lookup time. Several keys share the same text, such as
	 * TYPE_PARAMSRC and TYPE_PARAMSRC_RESTART. Display text need not match its key: ON_INTERVAL
	 * reads Hourly, STATUS_ABORTED reads Error and STATUS_COMPLETED reads Succeeded. Slot order
	 * can differ from reading order: DAY_OF_THE_MONTH is "{1}/{0}", so arguments 5 and 3 produce
	 * "3/5". EVERY_N__WK_MON__ON_FMT3 takes three arguments, so 2, Weeks and Monday give "Every 2
	 * Weeks on Monday". The DAY_OF_WEEK keys run from 1 for Sunday to 7 for Saturday.
	 */
	static final Object[][] contents = {

//Constants begin
		{ "IMMEDIATELY", "Immediately" },
		{ "ONCE", "Once" },
		{ "ON_INTERVAL", "Hourly" },
		{ "DAILY", "Daily" },
		{ "WEEKLY", "Weekly" },
		{ "MONTHLY", "Monthly" },
		{ "YEARLY", "Yearly" },
		{ "UNKNOWN", "Unknown" },
		{ "IMMEDIATE", "Immediate" },
		{ "MINUTES", "Minutes" },
		{ "HOURS", "Hours" },
		{ "DAYS", "Days" },
		{ "WEEKS", "Weeks" },
		{ "MONTHS", "Months" },
		{ "YEARS", "Years" }, //$NON-NLS-1$
//Constants end

		{ "HOURS_MINUTES_FMT2", "{0}:{1}" },
		{ "EVERY_N_FREQUENCY_FMT2", "Every {0} {1}" },
		{ "ON_DAYS", "on {0}" },
		{ "DAY_OF_THE_MONTH", "{1}/{0}" },
		{ "BEGIN_DATE_FMT", "beginning {0}" },
		{ "END_DATE_FMT", "ending {0}" }, 
		
		{"EVERY_N__MIN_HR_DAY_FMT2", "Every {0} {1}" },		
		{"ON_EVERY_1_MIN", "Every Minute" },
		{"ON_EVERY_1__HR_DAY_FMT", "{0}" },
		{"EVERY_N__WK_MON__ON_FMT3", "Every {0} {1} on {2}" },
		{"ON_EVERY_1__WK_MON_YR_FMT", "On every {0}" },
		{"DAY_OF_WEEK1", "Sunday" },	 
		{"DAY_OF_WEEK2", "Monday" },
		{"DAY_OF_WEEK3", "Tuesday" },
		{"DAY_OF_WEEK4", "Wednesday" },
		{"DAY_OF_WEEK5", "Thursday" },
		{"DAY_OF_WEEK6", "Friday" },
		{"DAY_OF_WEEK7", "Saturday" },


		{ "TYPE_STEP", "Step" },
		{ "TYPE_SERIAL_STEPSET", "Serial Stepset" },
		{ "TYPE_SWITCH_STEPSET", "Switch Stepset" },
		{ "TYPE_PARALLEL_STEPSET", "Parallel Stepset" },
		{ "TYPE_ITERATIVE_SERIAL_STEPSET", "Iterative Serial Stepset" },
		{ "TYPE_ITERATIVE_PARALLEL_STEPSET",
				"Iterative Parallel Stepset" },
		{ "TYPE_JOB", "Job" },
		{ "TYPE_PARAMSRC", "Initialize Parameters" },
		{ "TYPE_PARAMSRC_RESTART", "Initialize Parameters" },
		{ "TYPE_SUBSCRIBE", "Subscribe" },
		{ "TYPE_SUSPEND", "Suspend" },
		{ "TYPE_ACTION_REQUIRED", "Action Required" },
		{ "TYPE_WHILE_STATEMENT", "While Statement" },
		{ "TYPE_ASSIGN_STATEMENT", "Assign Statement" },
		{ "TYPE_FOREACH_SERIAL_STATEMENT", "Foreach Serial" },
		{ "TYPE_FOREACH_PARALLEL_STATEMENT", "Foreach Parallel" },
		{ "TYPE_CHOOSE_STATEMENT", "Choose Statement" },
		{ "TYPE_THROW_STATEMENT", "Throw Statement" },
		{"TYPE_RTL", "Running Time Limit Step"},
		{ "TYPE_RETURN_STATEMENT", "Return Statement" },
		{ "TYPE_UNKNOWN", "Unknown" },

		{ "STATUS_SCHEDULED","Scheduled"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_EXECUTING","Running"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_RETRYING", "Retrying"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_ABORTED", "Error"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_FAILED", "Failed"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_RETRIED_FAILURE", "Failed and Retried"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_COMPLETED", "Succeeded"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_SUSPEND_PENDING", "Suspend Pending"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_SUSPENDED_USER", "Suspended by User"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_SUSPENDED_AGENT_DOWN","Suspended on Agent Unreachable"},//$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_SUSPENDED_LOCK","Suspended on Lock"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_SUSPENDED_EVENT","Suspended on Event"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_SUSPENDED_BLACKOUT","Suspended on Blackout"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_REASSIGNED","Reassigned"},     //$NON-NLS-1$
		{ "STATUS_MISSING_CREDS","Credentials Missing"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_ACTION_REQUIRED","Action Required"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_RTL_EXCEEDED","Running Time Limit Exceeded"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_STOPPED","Stopped"}, //$NON-NLS-1$     
		{ "STATUS_STOP_PENDING","Stop Pending"}, //$NON-NLS-1$     
		{ "STATUS_INACTIVE","Inactive"}, //$NON-NLS-1$
		{ "STATUS_QUEUED", "Queued"},  //$NON-NLS-1$
		{ "STATUS_WAITING", "Waiting"},  //$NON-NLS-1$
		{ "STATUS_SKIPPED", "Skipped"}, //$NON-NLS-1$
		{ "STATUS_UNKNOWN", "Unknown"}, //$NON-NLS-1$

		{ "STATUS_BUCKET_FILTER_ALL","All"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_BUCKET_FILTER_ACTIVE","Active"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_BUCKET_SCHEDULED","Scheduled"}, //$NON-NLS-1$
		{ "STATUS_BUCKET_RUNNING","Running"}, //$NON-NLS-1$
		{ "STATUS_BUCKET_ACTION_REQUIRED","Action Required"},	 //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_BUCKET_SUSPENDED","Suspended"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_BUCKET_OK", "Succeeded"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_BUCKET_PROBLEM", "Problems"}, //$NON-NLS-1$ //$NON-NLS-2$
		{ "STATUS_BUCKET_RTL_EXCEEDED", "Running Time Limit Exceeded"}, //$NON-NLS-1$ //$NON-NLS-2$             
		{ "ALL_TARGETS_JOBS", "All Targets Jobs"}, //$NON-NLS-1$
		{ "TARGET_TYPE_JOBS", "{0} Jobs"},  //$NON-NLS-1$


		{ "JOBS_TABLE_HEADER_ALL", "Job Activity" }, //$NON-NLS-1$
		{ "SUMMARY_STATUS", "Status" }, //$NON-NLS-1$
		{ "SUMMARY_SCHEDULED", "Scheduled Executions" }, //$NON-NLS-1$
		{ "SUMMARY_ACTION_REQUIRED", "Action Required Executions" }, //$NON-NLS-1$
		{ "SUMMARY_SUSPENDED", "Suspended Executions" }, //$NON-NLS-1$
		{ "SUMMARY_PROBLEMS", "Problem Executions" }, //$NON-NLS-1$
		{ "SUMMARY_RUNNING", "Running Executions" }, //$NON-NLS-1$
		{ "SUMMARY_PROBLEMS_LAST_WEEK", "Problem Executions (last 7 days)" }, //$NON-NLS-1$
		{ "SUMMARY_ACTION_REQUIRED_LAST_WEEK", "Action Required Executions (last 7 days)" }, //$NON-NLS-1$
		{ "SUMMARY_SUSPENDED_LAST_WEEK", "Suspended Executions (last 7 days)" }, //$NON-NLS-1$
		{ "SUMMARY_GROUP", "Submitted to the Group" }, //$NON-NLS-1$
		{ "SUMMARY_MEMBER", "Submitted to Any Member" }, //$NON-NLS-1$
		{ "SUMMARY_MEMBER_INSTANCE", "Submitted to Any Member Instance" }, //$NON-NLS-1$
		{ "SUMMARY_MEMBER_HOST", "Submitted to Any Member Host" }, //$NON-NLS-1$
		{ "SUMMARY_RAC_DATABASE", "Submitted to the Cluster Database" }, //$NON-NLS-1$
		{ "SUMMARY_CLUSTER", "Submitted to the Cluster" }, //$NON-NLS-1$

		{ "GROUP_JOB_ACTIVITY", "Group Job Activity" }, //$NON-NLS-1$
		{ "MEMBER_JOB_ACTIVITY", "Job Activity on Any Member" }, //$NON-NLS-1$

		{ "NO_JOB_ACTIVITY", "(No Job Activity)" }, //$NON-NLS-1$
		{ "LAST", "Last" }, //$NON-NLS-1$
		{ "LAST_DAY_OF_FEBRUARY","Last day of February" },        //$NON-NLS-1$
		{"JOB_FUN_NULL_PARAMETERS","Function {0} cannot be invoked with null parameters" }, //$NON-NLS-1$
		 {"JOB_FUN_INVALID_NUM_PARAMS","Unexpected number of parameters passed to function {0}" }, //$NON-NLS-1$
		 {"JOB_FUN_INCOMPATIBLE_PARAMETERS","Parameters passed to function {0} are not of expected type" }, //$NON-NLS-1$
		 {"JOB_FUN_INVALID_INDEX","The index value passed to function {0} is invalid" }, //$NON-NLS-1$
		 {"JOB_FUN_INDEX_OUT_OF_BOUNDS","The index value passed to function {0} is out of bounds" }, //$NON-NLS-1$
		 {"JOB_FUN_UNSAFE_PARAMS","The Parameter passed to function {1} is not safe" }, //$NON-NLS-1$
		 {"OUTPUT_HARD_LIMIT_EXCEEDED", "Error: Output exceeds hard limit - There may be more output available." } //$NON-NLS-1$

		};

}
