/*
 * Confirms whether an agent whose heartbeats failed is really down, and records the outcome in the
 * repository. A job run enters at executeCommand, and instantReversePing runs the same path
 * without a job. pingEMDURL asks the agent for its upload status up to m_max_retries times. Only a
 * result of -1 makes pingHost run an operating-system ping against the agent's host.
 * updateEMDStatus then passes the final code and the two collected messages to a stored procedure.
 * The message slots are shared by position: slot 0 is filled by the agent check and slot 1 by the
 * host check, while the ping command template is cached statically across instances.
 */
package oracle.sysman.emdrep.ping;

import HTTPClient.ProtocolNotSuppException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import oracle.jdbc.OracleCallableStatement;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.job.CommandExecutor;
import oracle.sysman.emSDK.job.CommandManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emdrep.jobs.commands.CommandHelper;
import oracle.sysman.emdrep.receiver.OMSHandshake;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Each executeCommand call stores the agent URL in the instance field m_emd_url, while the
 * ping-command cache below is static and shared by all instances.
 */
public class PingFailureCfm implements CommandExecutor {
	// Static Constants

	/** For Logging */

	private static final Log4jLogger s_log = Log4jLogger
			.getInstance("em.jobs.pingCfmEMDDown");

	/** Job parameter for the Agent URL */
	private static final String EMDURL_PARAM = "emd_url";

	/** Config property which tells us how to ping */
	private static final String PINGCMD_PROP_KEY = "emdrep.ping.pingCommand";

	/** Hostname literal in ping command */
	private static final String HOSTNAME_LITERAL = "<hostname>";

	/** Timeout for pinging the agent */
	private static final String PINGAGENT_TIMEOUT_PROP_KEY = "emdrep.ping.pingAgentTimeout";

	/** Timeout for pinging the host */
	private static final String PINGHOST_TIMEOUT_PROP_KEY = "emdrep.ping.pingHostTimeout";

	/** Repository id */
	private static final String REPOSITORY_ID_PROP = "REPOS_ID";

	/** Property used to get Last Heartbeat Time of the Agent */
	private static final String LAST_HB_TIME_PROP = "LAST_PING_TIME";

	/** Property used to get Last Successfull Heartbeat Time of the Agent */
	private static final String LAST_SUC_HB_TIME_PROP = "LAST_SUCC_PING_TIME";

	/** Property used to get Last Heartbeat Error of the Agent */
	private static final String LAST_HEARTBEAT_ERROR = "LAST_PING_ERROR_MSG";

	/** Zero Value for Time. */
	private static final String ZERO_DATE = "1970-01-01 00:00:00";

	/** Format in which we store date in database */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Status codes passed to the repository. pingEMDURL returns -1 when every try fails, before
	 * the host has been tested; it keeps that meaning only if pingHost then gets an answer from
	 * the host, and otherwise becomes -2.
	 */
	private static final int AGENT_UP_HOST_UP = 0;

	private static final int AGENT_UNRCH_HOST_UP = -1;

	private static final int AGENT_UNRCH_HOST_UNRCH = -2;

	private static final int AGENT_CONFIGED_TO_OTHER_OMS = -3;

	private static final int BROKEN_AGENT_OMS_COMM = -4;

	/**
	 * Fills out-parameter 2 with the version string for the agent URL bound to parameter 1;
	 * is102Agent only tests its prefix.
	 */
	private static final String GET_AGENT_VERSION = 
		"BEGIN MGMT_TARGET.get_agent_version(?, ?); END;";

	/**
	 * Default Value of maximum time in seconds to wait for contacting the
	 * target.
	 */
	private static final int PING_TIMEOUT = 40;

	// Job input parameters. These are initialized in validateRuntimeParameters
	// method.
	private String m_emd_url = null;

	/**
	 * Number of status requests pingEMDURL makes before reporting the agent unreachable; the tries
	 * stop early on success or on a -3 or -4 result.
	 */
	private int m_max_retries = 2;
	
	/** Default Ping command */
	private static final String[] DEFAULT_PING_COMMAND = { "ping",
			HOSTNAME_LITERAL };

	/**
	 * cache the call to configmanager.
	 */
	private static volatile String[] m_basePingCmd = null;

	/**
	 * Position in the cached template that getPingCommand overwrites with the host. It starts at 1
	 * to match the default command, and it is set from the configured command when that command's
	 * tokens include the literal; when the literal appears more than once, the last match wins.
	 */
	private static int m_hostnameIndex = 1;

	/**
	 * Returns the ping command for the given hostname from the configuration
	 * parameter.
	 * 
	 * @param cm
	 *            configuration manager
	 * @param hostname
	 *            host to ping
	 * @return String[] ping command for the given hostname
	 */

	private static String[] getPingCommand(ConfigManager cm, String hostname) {
		
		// Double-checked lazy init, so the configuration is read once per JVM and later changes to
		// the property are not seen. m_hostnameIndex is written before the volatile m_basePingCmd,
		// so a thread that sees the cached array also sees its index.
		if (m_basePingCmd == null) {
			synchronized (PingFailureCfm.class) {
				if (m_basePingCmd == null) {
					String pingCmdStr = cm.getProperty(PINGCMD_PROP_KEY);
					if (pingCmdStr == null || pingCmdStr.length() == 0) {
						if (s_log.isInfoEnabled())
							s_log
									.info("getPingCommand: using default ping command");

						m_basePingCmd = DEFAULT_PING_COMMAND;
					} else {
						if (s_log.isInfoEnabled())
							s_log.info("getPingCommand: ping command = "
									+ pingCmdStr);

						// Splits on whitespace: "ping -c 3 <hostname>" gives four tokens with the
						// literal at index 3.
						StringTokenizer tokenizer = new StringTokenizer(
								pingCmdStr);
						int tokenCount = tokenizer.countTokens();
						// A value of only whitespace passes the length check but yields no tokens,
						// so it falls back to the default too.
						if (tokenCount == 0) {
							m_basePingCmd = DEFAULT_PING_COMMAND;
						} else {
							String[] baseCmd = new String[tokenCount];
							for (int i = 0; i < tokenCount; ++i) {
								baseCmd[i] = tokenizer.nextToken();
								if (HOSTNAME_LITERAL
										.equals(baseCmd[i])) {
									m_hostnameIndex = i;
								}
							}
							m_basePingCmd = baseCmd;
						}
					}
				}
			}
		}
		// Copies the template so each caller gets its own array and the cached one keeps the
		// literal; with the template above and host h1 the result is [ping, -c, 3, h1].
		String[] pingCmd = new String[m_basePingCmd.length];
		System.arraycopy(m_basePingCmd, 0, pingCmd, 0, m_basePingCmd.length);
		pingCmd[m_hostnameIndex] = hostname;
		return pingCmd;
	}

	/**
	 * Reads the EMD URL job parameter. Returns 1 if it is missing (the error
	 * message is placed in l_param_arr[0]), 0 otherwise.
	 */
	private int validateRuntimeParameters(HashMap commandParameters,
			String[] l_param_arr) {
		// Also sets m_emd_url, which the rest of executeCommand reads.
		if ((m_emd_url = CommandHelper.getStringParam(commandParameters,
				EMDURL_PARAM, l_param_arr)) == null) {
			return 1;
		}

		return 0;
	}

	/**
	 * Writes the message to the command manager. Ignores any SQLException that
	 * might be raised.
	 * 
	 * @param msg
	 *            message to be written
	 */

	private void writeOutput(CommandManager manager, String msg) {
		try {
			manager.writeOutput(msg);
		} catch (SQLException e) {
			/* just ignore the exception - no recovery possible */}
	}

	/**
	 * This method executes the Ping failure confirmation job.
	 * 
	 * @return command status and error code.
	 */
	public int[] executeCommand(String commandName, HashMap commandParameters,
			CommandManager manager) {
		// Stays 4 if anything throws, becomes 5 only when the repository update succeeds, and 3 is
		// returned instead for missing parameters.
		int commandStatus = 4;

		if (s_log.isInfoEnabled())
			s_log.info("pingCfmEMDDown: IN executeCommand");

		long startTime = System.currentTimeMillis();
		try {
			// Parameters initialized / validated

			String[] l_param_arr = new String[1];

			int errCode = validateRuntimeParameters(commandParameters,
					l_param_arr);
			if (errCode > 0) {
				s_log
						.warn("pingCfmEMDDown: Aborting, insufficient params");

				/*
				 * Write the error message to the command manager if one of the
				 * required parameters is missing.
				 */
				writeOutput(manager, l_param_arr[0]);
				return new int[] { 3, errCode };
			} else {
				if (s_log.isInfoEnabled())
					s_log.info("pingCfmEMDDown: validated parameters");
			}

			int statusCode = 0;
			// Slot 0 holds the agent-check message and slot 1 the host-check message; either may
			// stay null and is passed to the update as is.
			String[] errorMsg = new String[2];
			String[] hostErrorMsg = new String[1];

			statusCode = pingEMDURL(manager, m_emd_url, errorMsg);

			// Only the unreachable result from the agent check triggers a host ping, which
			// replaces the code with -1 if the host answered or -2 if not. The codes 0, -3 and -4
			// go straight to the update.
			if (statusCode == AGENT_UNRCH_HOST_UP) {
				statusCode = pingHost(manager, m_emd_url, errorMsg);
			}

			int operStatus = 0;

			operStatus = updateEMDStatus(manager, m_emd_url, statusCode,
					errorMsg[0], errorMsg[1]);

			// updateEMDStatus returns 0 on success and -1 on SQLException.
			if (operStatus >= 0)
				commandStatus = 5;

		} catch (Throwable r) {
			// A throw from any step leaves commandStatus at 4; if it comes before updateEMDStatus,
			// no status is written.
			s_log.error("pingCfmEMDDown: Throwable caught "
					+ r.getMessage());

			if (s_log.isInfoEnabled())
				s_log.info(r, r);
		} finally {
			if (s_log.isInfoEnabled()) {
				StringBuffer iMsg = new StringBuffer(
						"Ping Failure Confirmation for EMD = ");
				iMsg.append(m_emd_url).append(" DONE. Time taken = ");
				iMsg.append(System.currentTimeMillis() - startTime).append(
						" ms");
				s_log.info(iMsg.toString());
			}
		}

		return new int[] { commandStatus, 0 };
	}

	/**
	 * Asks the repository for the agent's version and reports whether it starts with "10.2". A
	 * null version or any SQLException gives false, so such agents take the plain reachability
	 * path in pingEMDURL. Without a job manager it uses a private connection, and the connection
	 * is closed in finally whichever source supplied it.
	 */
	private boolean is102Agent(CommandManager manager, String emd_url) {
		Connection conn = null;
		OracleCallableStatement stmt = null;
		String agentVersion = null;
		boolean retVal = false;
		
		try {
			if (manager != null) {
				// Get connection from manager
				conn = manager.getConnection();
				
			} else {
				ConnectionService connSvc = ConnectionService.getInstance();
				conn = connSvc.getPrivateConnection();												
			}
			stmt = (OracleCallableStatement)conn.prepareCall(GET_AGENT_VERSION);
			stmt.setString(1, emd_url);
			stmt.registerOutParameter(2, Types.VARCHAR);
			stmt.execute();
			agentVersion = stmt.getString(2);
			if (agentVersion != null && agentVersion.startsWith("10.2")){
				retVal = true;
			}else{
				retVal = false;
			}
			
		} catch(SQLException e) {
			s_log.error(e.getMessage());
			s_log.debug(e, e); 
		} finally {
			JDBCUtil.close(conn, stmt);
		}
		return retVal;
	}

	/**
	 * @param manager
	 * @param emd_url
	 * @param l_param_arr
	 * @return value of error code. E.g. 0 for up etc.
	 */
	private int pingEMDURL(CommandManager manager, String emd_url,
			String[] l_param_arr) {
		
		// Parses the heartbeat times the agent reports, which use the same pattern as ZERO_DATE.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		
		EMDClient client = null;
		int retryCnt = 0;
		int errorCode = -1;
		// The configured timeout is in seconds and is turned into milliseconds, so the default 40
		// gives 40000.
		int timeout = PING_TIMEOUT * 1000;
		long startTime = 0;

		ConfigManager cm = null;
		OMSHandshake ohs = null;
		Properties prop = null;
		String repId = null;
		Date lastHBTime = null;
		Date lastSuccessfulHBTime = null;
		String lastHBStr = ZERO_DATE;
		String lastSuccessfulHBStr = ZERO_DATE;
		
		cm = ConfigManager.getInstance();
		ohs = OMSHandshake.instance();
		if (cm != null) {
			timeout = cm.getIntProperty(PINGAGENT_TIMEOUT_PROP_KEY,
					PING_TIMEOUT) * 1000;
		}

		// Try pinging the EMD max_tries times
		for (retryCnt = 1; retryCnt <= m_max_retries; retryCnt++) {
			startTime = System.currentTimeMillis();
			// A fresh client is made on each try and released in finally, which also runs on the
			// early returns below.
			client = EMDClient.createRemoteEMDClient(emd_url);
			try {
				// Get the UploadManager Status of EMD with timeout
				prop = client.getUploadManagerStatus(timeout);

				// The repository-id and heartbeat checks apply only to agents whose version starts
				// with 10.2; any other agent that answered counts as up.
				if (is102Agent(manager, emd_url)) {
					repId = prop.getProperty(REPOSITORY_ID_PROP);
					// A blank id is not treated as a mismatch. A non-blank id that differs from
					// this OMS's repository gives -3 at once, with no further tries.
					if (repId != null
							&& (!repId.trim().equals(""))
							&& (!repId.trim().equals(
									ohs.getRepositoryID()))) {
						errorCode = AGENT_CONFIGED_TO_OTHER_OMS;
						l_param_arr[0] = prop.getProperty(LAST_HEARTBEAT_ERROR);
						if (s_log.isInfoEnabled()) {
							StringBuffer iMsg = new StringBuffer();
							iMsg
									.append("pingCfmEMDDown: pingEMDURL : Failed to reverse ping.");
							iMsg.append(" Try = (").append(retryCnt).append(
									"/").append(m_max_retries).append(")");
							iMsg.append(" EMD = ").append(emd_url);
							iMsg.append(" status code = ").append(errorCode);
							iMsg.append(" status message = ").append(
									l_param_arr[0]);
							s_log.info(iMsg.toString());
						}
						return errorCode;
					} else {
						lastHBStr = prop.getProperty(LAST_HB_TIME_PROP);
						lastSuccessfulHBStr = prop
								.getProperty(LAST_SUC_HB_TIME_PROP);

						// Missing or blank times become ZERO_DATE, so an absent value compares as
						// the earliest possible time.
						if (lastHBStr == null || lastHBStr.trim().equals("")) {
							lastHBStr = ZERO_DATE;
						}

						if (lastSuccessfulHBStr == null
								|| lastSuccessfulHBStr.trim().equals("")) {
							lastSuccessfulHBStr = ZERO_DATE;
						}

						// The same ParsePosition is reused, so its index must go back to 0 before
						// the second parse, or parsing would start past the end and yield null. A
						// string that fails to parse also gives null, and a null on either side
						// skips the comparison and counts as up.
						ParsePosition pp = new ParsePosition(0);

						lastHBTime = sdf.parse(lastHBStr, pp);
						pp.setIndex(0);
						lastSuccessfulHBTime = sdf.parse(lastSuccessfulHBStr,
								pp);

						/*
						 * If last heartbeat time is greater than last
						 * successful heartbeat time, the agent to OMS
						 * communication is broken
						 */
						if (lastHBTime != null && lastSuccessfulHBTime != null
								&& lastHBTime.compareTo(lastSuccessfulHBTime) > 0) {
							// Returned without retrying, like -3.
							errorCode = BROKEN_AGENT_OMS_COMM;
							l_param_arr[0] = "Agent is Unreachable (REASON : Agent to OMS Communication is broken"
									+ prop.getProperty(LAST_HEARTBEAT_ERROR);
							if (s_log.isInfoEnabled()) {
								StringBuffer iMsg = new StringBuffer();
								iMsg
										.append("pingCfmEMDDown: pingEMDURL : Failed to reverse ping.");
								iMsg.append(" Try = (").append(retryCnt)
										.append("/").append(m_max_retries)
										.append(")");
								iMsg.append(" EMD = ").append(emd_url);
								iMsg.append(" status code = ").append(errorCode);
								iMsg.append(" status message = ").append(
										l_param_arr[0]);
								s_log.info(iMsg.toString());
							}
							return errorCode;
						} else {
							errorCode = AGENT_UP_HOST_UP;
							break;
						}
					}
				} else {
					errorCode = AGENT_UP_HOST_UP;
					break;
				}
			} catch (CommException ce) {
				// A failed request keeps -1 and its message, and the loop tries again; after the
				// last try, -1 and the final message are returned.
				errorCode = -1;
				l_param_arr[0] = ce.getMessage();
			} catch (MalformedURLException me) {
				errorCode = -1;
				l_param_arr[0] = me.getMessage();
			} catch (IOException ioe) {
				errorCode = -1;
				l_param_arr[0] = ioe.getMessage();
			} finally {
				client.returnConnection();

				if (s_log.isDebugEnabled()) {
					StringBuffer iMsg = new StringBuffer();
					iMsg.append("Reverse ping for EMD = ").append(m_emd_url);
					iMsg.append(" Try = (").append(retryCnt).append("/")
							.append(m_max_retries).append(")");
					iMsg.append(" (timeout = ").append(timeout);
					iMsg.append(") DONE. (errorCode = ").append(errorCode)
							.append(") Time taken = ");
					iMsg.append(System.currentTimeMillis() - startTime).append(
							" ms");
					s_log.debug(iMsg.toString());
				}
			}
		}

		return errorCode;
	}

	/**
	 * @param l_emd_url
	 * @param l_param_arr
	 * @param manager
	 * @return return value
	 */
	private int pingHost (CommandManager manager, String l_emd_url,
			String[] l_param_arr) {
		URL url = null;
		// Starts as host unreachable. Only a zero exit status from the ping command raises it to
		// -1, and every catch leaves it at -2.
		int retVal = AGENT_UNRCH_HOST_UNRCH;
		EMDClient client = null;
	
		ConfigManager cm = null;
		int timeout = PING_TIMEOUT * 1000;
		ProcessExecutor pxe = new ProcessExecutor();
		ProcessExecutor.ProcessExecutionResult result = null;
		String[] cmdArray = null;
		long startTime = System.currentTimeMillis();

		try {
			// The client is built here only to get the host name from the URL.
			client = EMDClient.createRemoteEMDClient(l_emd_url);
			cm = ConfigManager.getInstance();
			cmdArray = getPingCommand(cm, client.getHost());

			// Uses a timeout property separate from the agent check, with the same default,
			// converted to milliseconds.
			timeout = cm.getIntProperty(PINGHOST_TIMEOUT_PROP_KEY,
					PING_TIMEOUT) * 1000;

			// Runs the built command with null as the second argument and the millisecond timeout.
			// A non-zero exit stores the result's m_error content as the slot 1 message.
			result = ProcessExecutor.execute(cmdArray, null, timeout);
			if (result.m_retCode == 0)
				retVal = AGENT_UNRCH_HOST_UP;
			else
				l_param_arr[1] = new String(result.m_error);
		} catch (java.net.MalformedURLException mfue) {
			l_param_arr[1] = "Bad URL " + l_emd_url + "." + mfue.getMessage();
			s_log.error(l_param_arr[1]);
		} catch (ProtocolNotSuppException pnse) {
			l_param_arr[1] = "Bad Protocol for URL " + l_emd_url + "."
					+ pnse.getMessage();

			s_log.error(l_param_arr[1]);
		} catch (ProcessTimeoutException pte) {
			l_param_arr[1] = "Timed out pinging the host for EMD URL"
					+ l_emd_url + "." + pte.getMessage();
			s_log
					.error("TimeoutException caught pinging the host for EMD URL "
							+ l_emd_url);
		} catch (ProcessExecutionException pee) {
			l_param_arr[1] = "Internal Error pinging the host for EMD_URL "
					+ l_emd_url + "." + pee.getMessage();
			s_log
					.error("ExecutionException caught while pinging the host for URL "
							+ l_emd_url);
		} catch (java.lang.Exception e) {
			retVal = AGENT_UNRCH_HOST_UNRCH;
			l_param_arr[1] = "Unknown Error pinging the host of URL "
					+ l_emd_url + "." + e.getMessage();
			s_log.error("Exception caught while pinging the host of URL "
					+ l_emd_url + " msg = " + e.getMessage());
		} finally {
			if (s_log.isDebugEnabled()) {
				StringBuffer iMsg = new StringBuffer();
				iMsg.append("Pinging Host of URL = ").append(l_emd_url);
				iMsg.append(" using pingCommand = (");
				if (cmdArray != null) {
					for (int i = 0; i < cmdArray.length; i++)
						iMsg.append(cmdArray[i] + " ");
				}
				iMsg.append(") (timeout = ").append(timeout);
				iMsg.append(") DONE. (retVal = ").append(retVal).append(
						"). Time taken = ");
				iMsg.append(System.currentTimeMillis() - startTime).append(
						" ms");
				s_log.debug(iMsg.toString());
			}
		}

		return retVal;
	}

	/**
	 * Writes the final status code and both messages through EM_PING.update_emd_status and commits
	 * after the call. Returns 0, or -1 on SQLException; that exception is also written to the job
	 * output when a manager is present.
	 */
	private int updateEMDStatus(CommandManager manager, String emd_url,
			int pingStatus, String errorMsg1, String errorMsg2) {
		int retVal = 0;
		long startTime = System.currentTimeMillis();

		String sqlUpdateEMDStat = "BEGIN EM_PING.update_emd_status(?,?,?,?); END;";

		Connection conn = null;
		OracleCallableStatement stmt = null;
		try {
			if (manager != null) {
				// Get connection from manager
				conn = manager.getConnection();
				
			} else {
				ConnectionService connSvc = ConnectionService.getInstance();
				conn = connSvc.getPrivateConnection();												
			}
			
			// Auto-commit is off so that the explicit commit below ends the transaction.
			conn.setAutoCommit(false);

			if (s_log.isDebugEnabled())
				s_log
						.debug("pingCfmEMDDown: IN updateEMDStatus.. Got connection..");

			stmt = (OracleCallableStatement) conn
					.prepareCall(sqlUpdateEMDStat);
			stmt.setString(1, emd_url);
			stmt.setInt(2, pingStatus);
			stmt.setString(3, errorMsg1);
			stmt.setString(4, errorMsg2);
			stmt.execute();
			conn.commit();
		} catch (SQLException e) {
			retVal = -1;
			s_log
					.error("pingCfmEMDDown: IN updateEMDStatus..  SQLException caught while updating the status for  EMDURL = "
							+ emd_url + " Message = " + e.toString());
			// Without a job manager there is no output to write to, so only the log records the
			// error.
			if (manager != null)
				writeOutput(manager, "Could not execute query: "
					+ e.toString());
		} finally {
			JDBCUtil.close(conn, stmt);

			if (s_log.isInfoEnabled()) {
				StringBuffer iMsg = new StringBuffer();
				iMsg.append("Updating Status for EMD = ").append(emd_url);
				iMsg.append(" DONE. (retVal = ").append(retVal).append(
						"). Time taken = ");
				iMsg.append(System.currentTimeMillis() - startTime).append(
						" ms");
				s_log.info(iMsg.toString());
			}
		}

		return retVal;
	};

	/**
	 * Performs an immediate reverse ping of the agent and updates its status.
	 * 
	 * @param emdUrl
	 */
	public static void instantReversePing(String emdUrl) {
		// A fresh instance keeps the default two tries, and passing null for the manager makes
		// each step take a private connection from ConnectionService. The update result is
		// ignored, so failures show only in the log.
		PingFailureCfm pingFailureCfm = new PingFailureCfm();
		
		int statusCode = 0;
		String[] errorMsg = new String[2];

		statusCode = pingFailureCfm.pingEMDURL(null, emdUrl, errorMsg);

		if (statusCode == AGENT_UNRCH_HOST_UP) {
			statusCode = pingFailureCfm.pingHost(null, emdUrl, errorMsg);
		}

		pingFailureCfm.updateEMDStatus(null, emdUrl, statusCode, errorMsg[0],
				errorMsg[1]);
	}

}
