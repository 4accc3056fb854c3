package oracle.sysman.emSDK.job.model;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Constants of the job system: kinds of job values and execution statuses.
 */
public class JobEngineConstants
{
	/** Kinds of job variable values. */
	public enum ValueType
	{
		SCALAR, LIST, LARGE, CMDB
	}

	/** Message keys of execution statuses, by status code (index). */
	private static final String[] STATUS_KEYS = { "STATUS_UNKNOWN",
		"STATUS_SCHEDULED", "STATUS_EXECUTING", "STATUS_ABORTED", "STATUS_FAILED", "STATUS_COMPLETED",
		"STATUS_SUSPENDED_USER", "STATUS_SUSPENDED_AGENT_DOWN", "STATUS_STOPPED", "STATUS_SUSPENDED_LOCK",
		"STATUS_SUSPENDED_EVENT", "STATUS_SUSPENDED_BLACKOUT", "STATUS_STOP_PENDING", "STATUS_SUSPEND_PENDING",
		"STATUS_INACTIVE", "STATUS_QUEUED", "STATUS_RETRIED_FAILURE", "STATUS_WAITING", "STATUS_SKIPPED",
		"STATUS_RETRYING", "STATUS_REASSIGNED", "STATUS_MISSING_CREDS", "STATUS_ACTION_REQUIRED",
		"STATUS_RTL_EXCEEDED" };

	/** The status's label in the locale. */
	public static String getNLSStatus(Locale locale, int status)
	{
		String key = (status > 0 && status < STATUS_KEYS.length) ? STATUS_KEYS[status] : STATUS_KEYS[0];
		return ResourceBundle.getBundle("oracle.sysman.resources.emSDK.job.JobSDKMsg",
			locale == null ? Locale.getDefault() : locale).getString(key);
	}
}
