package oracle.sysman.emdrep.jobs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The job dispatcher service: a daemon thread that starts the job executions whose scheduled
 * time has come. Starting an execution marks it executing and runs the first step of its job
 * type (JobEngine): on each of the job's targets, through the target's agent, or in the console;
 * each step that ends starts the next one, and the last one ends the execution.
 */
public class Dispatcher implements Service, Runnable
{
	private static final Log4jLogger s_log = Log4jLogger.getInstance(Dispatcher.class);

	private static final String INTERVAL_PROP = "em.jobs.dispatchInterval";
	private static final int STATUS_SCHEDULED = 1;

	private ConnectionService m_connSrc;
	private long m_interval;
	private volatile boolean m_stop = false;
	private Thread m_thread;

	public void init(ServletContext ctx) throws Exception
	{
		m_connSrc = (ConnectionService) ServiceUtil.getService(ctx, ConnectionService.class.getName());
		if (m_connSrc == null)
			m_connSrc = ConnectionService.getInstance();
		m_interval = ConfigManager.getInstance().getIntProperty(INTERVAL_PROP, 30) * 1000L;
		m_thread = new Thread(this, "JobDispatcher");
		m_thread.setDaemon(true);
		m_thread.start();
	}

	public void destroy()
	{
		m_stop = true;
		if (m_thread != null)
			m_thread.interrupt();
	}

	public void run()
	{
		while (!m_stop)
		{
			try
			{
				dispatchDue();
			}
			catch (SQLException e)
			{
				s_log.error("Job dispatch failed: " + e.getMessage(), e);
			}
			try
			{
				Thread.sleep(m_interval);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	/** Starts the executions that are due; returns how many were started. */
	public int dispatchDue() throws SQLException
	{
		Connection conn = m_connSrc.getPrivateConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int started = 0;
		try
		{
			conn.setAutoCommit(false);
			List<String[]> due = new ArrayList<String[]>();
			stmt = conn.prepareStatement("SELECT RAWTOHEX(EXECUTION_ID), RAWTOHEX(JOB_ID) FROM MGMT_JOB_EXEC_SUMMARY"
					+ " WHERE STATUS = ? AND (SCHEDULED_TIME IS NULL OR SCHEDULED_TIME <= ?)");
			stmt.setInt(1, STATUS_SCHEDULED);
			stmt.setTimestamp(2, JobEngine.now());
			rs = stmt.executeQuery();
			while (rs.next())
				due.add(new String[] { rs.getString(1), rs.getString(2) });
			JDBCUtil.close(stmt, rs);
			stmt = null;
			rs = null;
			for (String[] exec : due)
			{
				if (JobEngine.update(conn, "UPDATE MGMT_JOB_EXEC_SUMMARY SET STATUS = ?, START_TIME = ?"
						+ " WHERE EXECUTION_ID = HEXTORAW(?) AND STATUS = ?", JobEngine.STATUS_EXECUTING,
						JobEngine.now(), exec[0], STATUS_SCHEDULED) == 0)
					continue;
				JobEngine.instance().continueExecution(conn, exec[0]);
				conn.commit();
				started++;
			}
			return started;
		}
		catch (SQLException e)
		{
			JDBCUtil.forceTransactionRollback(conn);
			throw e;
		}
		finally
		{
			JDBCUtil.close(conn, stmt, rs);
		}
	}
}
