/*
 * Holds static string keys, row limits and a list of target types as shared constants; the private
 * constructor keeps the class from being instantiated.
 */
package oracle.sysman.core.model.logmgmt.common;

import java.util.ArrayList;

public class LogMgmtModelConstants {

	static public final String FWK_MESSAGES    = "FWK_MESSAGES";
	static public final String FWK_FILES       = "FWK_FILES";
	static public final String FWK_ALERTS      = "FWK_ALERTS";

	/**
	 * Filled once by the static block below when the class loads, so it holds one entry.
	 */
	static public final ArrayList<String> UNSUPPORTED_PARENT_TARGETS = new ArrayList<String>();

	static {
		UNSUPPORTED_PARENT_TARGETS.add("composite");
	}

	
	public static final String AGENTLESS_DEPLOYMENT = "AGENTLESS_DEPLOYMENT";

	// PageScope attr that will cache the views info 
	public static final String LOGMGMT_MODEL_MSGS_LOGMESSAGES              = "emPageScope.logmgmt_model_msgs_logMessages";
	/**
	 * The default equals the upper limit, so the default sits at the top of the allowed 1 to 1000
	 * range.
	 */
	public static final int    MAX_ROWS_DISPLAYED_DEFAULT                  = 1000;
	public static final int    MAX_ROWS_DISPLAYED_LOWER_LIMIT              = 1;
	public static final int    MAX_ROWS_DISPLAYED_UPPER_LIMIT              = 1000;

	public static final String LOGMGMT_MODEL_FILES_LOGFILES               = "emPageScope.logmgmt_model_files_logFiles";
	public static final String LOGMGMT_MODEL_FILES_VIEWLOGFILE            = "emPageScope.logmgmt_model_files_viewLogFile";
	public static final int    LOG_FILE_DOWNLOAD_CHUNK_SIZE               = 2000;

	public static final String LOGMGMT_MODEL_RULES_ALERTRULES             = "emPageScope.logmgmt_model_rules_alertRules";

	public static final String ALERT_METRIC_NAME                          = "LogMessageAlerts";
	public static final String ALERT_METRIC_COLUMN_NAME                   = "odl_log_message_event";
	/**
	 * Shares the same value as ALERT_METRIC_NAME.
	 */
	public static final String ALERT_METRIC_COLL_NAME                     = "LogMessageAlerts";


	/**
	 * privatize constructor 
	 */
	private LogMgmtModelConstants() {

	}

}
