package oracle.sysman.emSDK.conf;

import java.io.IOException;

import javax.management.MBeanServerConnection;

/**
 * Entry point to the console instances that a management (JMX) server manages.
 */
public class EnterpriseManager
{
	private final MBeanServerConnection m_conn;

	public EnterpriseManager(MBeanServerConnection conn)
	{
		m_conn = conn;
	}

	/**
	 * The console instance of the homes, after checking that the server answers.
	 */
	public OracleManagementServer getOMS(String instanceHome, String oracleHome)
		throws AuthenticationFailureException, OMSInitException
	{
		try
		{
			m_conn.getMBeanCount();
		}
		catch (SecurityException e)
		{
			throw new AuthenticationFailureException("Management server refused the connection", e);
		}
		catch (IOException e)
		{
			throw new OMSInitException("Management server does not answer", e);
		}
		return new OracleManagementServer(m_conn, instanceHome, oracleHome);
	}
}
