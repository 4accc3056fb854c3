package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

public class GetJobStatusBucket extends DataAccessObject
{
	/**
	 * The status bucket of a job status (MGMT_JOBS.GET_STATUS_BUCKET). The status is an Integer so
	 * that DepSvcDataSource's reflective retry, which names Integer, finds this method too.
	 */
	public int getJobStatusBucket(final Connection conn, final Integer jobStatus) throws SQLException
	{
		PreparedStatement stmt = null;
		ResultSet set = null;
		try
		{
			stmt = conn.prepareStatement("select mgmt_jobs.get_status_bucket(?) from dual");
			stmt.setInt(1, jobStatus.intValue());
			set = stmt.executeQuery();
			set.next();
			return set.getInt(1);
		}
		finally
		{
			JDBCUtil.close(stmt, set);
		}
	}
}
