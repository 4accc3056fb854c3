package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Updates the values for parameters in the MGMT_DSVC_PARAMETERS table
 * 
 */
public class SetParameters extends DataAccessObject {

	/**
	 * Updates the values for parameters in the MGMT_DSVC_PARAMETERS table
	 * 
	 * @param params
	 *            the new parameter values, keyed by parameter name
	 * @throws SQLException
	 */
	public void setParameters(Connection conn, Map<String, String> params) throws SQLException {
		PreparedStatement stmt = null;
		ResultSet set = null;
		try {
			// A name with no matching row is skipped without an error.
			stmt = conn.prepareStatement("update " + "MGMT_DSVC_PARAMETERS"
					+ " set PARAM_VALUE = ?  WHERE PARAM_NAME = ? ");
			// A null map throws NullPointerException here. An empty map executes an empty batch.
			for (Map.Entry<String, String> param : params.entrySet()) {
				stmt.setString(1, param.getValue());
				stmt.setString(2, param.getKey());
				stmt.addBatch();
			}
			// All updates run in one batch and share a single commit.
			stmt.executeBatch();
			conn.commit();
		} finally {
			JDBCUtil.close(stmt, set);
		}
	}

}
