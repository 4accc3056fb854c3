package oracle.sysman.emSDK.conf;

import javax.management.MBeanServerConnection;

/**
 * A console (OMS) instance as its management server sees it: the server connection and the
 * instance's homes.
 */
public class OracleManagementServer
{
	private final MBeanServerConnection m_conn;
	private final String m_instanceHome;
	private final String m_oracleHome;

	OracleManagementServer(MBeanServerConnection conn, String instanceHome, String oracleHome)
	{
		m_conn = conn;
		m_instanceHome = instanceHome;
		m_oracleHome = oracleHome;
	}

	public String toString()
	{
		return "OMS[instance=" + m_instanceHome + ", home=" + m_oracleHome + ", server=" + m_conn + "]";
	}
}
