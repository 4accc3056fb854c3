package oracle.sysman.util.threadPoolManager;

import java.util.TimerTask;

/**
 * Timer task that makes a pool apply its resource policy at each run.
 */
class PolicyTask extends TimerTask
{
	private final ThreadPoolManager m_manager;

	PolicyTask(ThreadPoolManager manager)
	{
		m_manager = manager;
	}

	public void run()
	{
		m_manager.enforceResourcePolicy();
	}
}
