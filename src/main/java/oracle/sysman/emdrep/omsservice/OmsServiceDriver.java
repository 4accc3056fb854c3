/*
 * Runs registered tasks on one daemon thread. init builds the two recorders, gives each this
 * driver and registers it with the context. Once started, run copies the task list, calls each
 * preTask, then loops: it calls every periodic mainTask that is due and sleeps until the earliest
 * next run. init must finish before start, because tasks added later are never run. Every task
 * shares one connection, opened lazily with manual commit. releaseConnection rolls it back, closes
 * it and tells every task, so the next getConnection opens a fresh one.
 */
package oracle.sysman.emdrep.omsservice;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emdrep.failover.OMSHeartbeatRecorder;
import oracle.sysman.emdrep.ping.PingHeartBeatRecorder;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Runs the OMS background tasks (OMS heartbeat, agent heartbeat recording) on one thread and one
 * repository connection, for the modes that run with a single small connection pool (everything
 * but the enterprise mode). It builds the OMSHeartbeatRecorder and PingHeartBeatRecorder and
 * registers them as services, so their users find them as in the enterprise mode.
 */
public class OmsServiceDriver extends Thread implements OmsServiceDriverIf
{
	private static final Log4jLogger s_log = Log4jLogger.getInstance("emdrep.omsservice");

	private static OmsServiceDriver s_instance = null;

	private final List<OmsServiceIf> m_services = new ArrayList<OmsServiceIf>();
	/**
	 * The next due time in milliseconds of each task, indexed like the array copied in run.
	 */
	private long[] m_nextRun;
	private ConnectionService m_connSrc = null;
	/**
	 * Guarded by this, and null while no connection is open.
	 */
	private Connection m_conn = null;

	private OmsServiceDriver()
	{
		super("OmsServiceDriver");
		setDaemon(true);
	}

	public static synchronized OmsServiceDriver getInstance()
	{
		if (s_instance == null)
			s_instance = new OmsServiceDriver();
		return s_instance;
	}

	/**
	 * Builds the tasks and registers them as services of the context.
	 */
	public void init(ServletContext ctx) throws Exception
	{
		m_connSrc = (ConnectionService) ServiceUtil.getService(ctx, ConnectionService.class.getName());
		// Falls back to the singleton when the context holds no connection service.
		if (m_connSrc == null)
			m_connSrc = ConnectionService.getInstance();

		OMSHeartbeatRecorder omsHb = new OMSHeartbeatRecorder();
		omsHb.init(ctx);
		ServiceUtil.setService(ctx, OMSHeartbeatRecorder.class.getName(), omsHb);
		addService(omsHb);

		PingHeartBeatRecorder pingHb = new PingHeartBeatRecorder(ctx, m_connSrc);
		ServiceUtil.setService(ctx, PingHeartBeatRecorder.class.getName(), pingHb);
		addService(pingHb);
	}

	private synchronized void addService(OmsServiceIf service)
	{
		// The driver is set before the task is added, so preTask can already ask for the
		// connection.
		service.setServiceDriver(this);
		m_services.add(service);
	}

	public void run()
	{
		OmsServiceIf[] services;
		synchronized (this)
		{
			services = m_services.toArray(new OmsServiceIf[m_services.size()]);
		}
		m_nextRun = new long[services.length];
		for (int i = 0; i < services.length; i++)
		{
			try
			{
				services[i].preTask();
			}
			catch (RuntimeException e)
			{
				s_log.error("OMS service pre-task failed", e);
			}
			m_nextRun[i] = System.currentTimeMillis();
		}
		while (true)
		{
			long now = System.currentTimeMillis();
			// The wait is capped at one minute, so a task whose interval was zero or less is
			// looked at again within that time.
			long wake = now + 60000L;
			for (int i = 0; i < services.length; i++)
			{
				long interval = services[i].getSleepInterval();
				if (interval <= 0)
					continue;
				if (m_nextRun[i] <= now)
				{
					try
					{
						services[i].mainTask();
					}
					catch (RuntimeException e)
					{
						s_log.error("OMS service task failed", e);
					}
					// The next run is counted from the end of mainTask. With a 30 s interval and a
					// 5 s task, runs start about 35 s apart.
					m_nextRun[i] = System.currentTimeMillis() + interval;
				}
				wake = Math.min(wake, m_nextRun[i]);
			}
			long sleep = wake - System.currentTimeMillis();
			// The sleep is zero or less when a long task makes another task due already, and the
			// loop then goes straight round.
			if (sleep > 0)
			{
				try
				{
					Thread.sleep(sleep);
				}
				catch (InterruptedException e)
				{
					// An interrupt ends the thread.
					return;
				}
			}
		}
	}

	public synchronized Connection getConnection() throws SQLException
	{
		if (m_conn == null)
		{
			m_conn = m_connSrc.getSystemConnection();
			m_conn.setAutoCommit(false);
		}
		return m_conn;
	}

	public void releaseConnection(OmsServiceIf service)
	{
		OmsServiceIf[] services;
		synchronized (this)
		{
			if (m_conn != null)
			{
				// Rolling back before the close discards any work the failing task did not commit.
				JDBCUtil.forceTransactionRollback(m_conn);
				JDBCUtil.close(m_conn);
				m_conn = null;
			}
			services = m_services.toArray(new OmsServiceIf[m_services.size()]);
		}
		// The tasks are told outside the lock, and every one is told, including the caller.
		for (int i = 0; i < services.length; i++)
			services[i].connectionReleased();
	}
}
