package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

public class GetDeploymentInstanceOmsGUID extends DataAccessObject
{
	/**
	 * The GUID of the management server that owns the deployment instance, or null when the
	 * instance is unknown or not owned.
	 */
	public String getOmsGUID(final Connection conn, final String instanceGUID) throws SQLException
	{
		PreparedStatement stmt = null;
		ResultSet set = null;
		try
		{
			stmt = conn.prepareStatement("select oms_guid from mgmt_dsvc_depl_instances where depl_instance_guid = ?");
			stmt.setString(1, instanceGUID);
			set = stmt.executeQuery();
			return set.next() ? set.getString(1) : null;
		}
		finally
		{
			JDBCUtil.close(stmt, set);
		}
	}
}
