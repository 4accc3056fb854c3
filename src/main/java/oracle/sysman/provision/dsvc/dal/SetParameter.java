package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Updates the value for a parameter in the MGMT_DSVC_PARAMETERS table
 * 
 */
public class SetParameter extends DataAccessObject {

	/**
	 * Updates the value for a parameter in the MGMT_DSVC_PARAMETERS table
	 * 
	 * @param paramName
	 *            The name of the parameter
	 * @param value
	 *            the new parameter value
	 * @throws SQLException
	 */
	public void setParameter(Connection conn, String paramName, String value) throws SQLException {
		PreparedStatement stmt = null;
		ResultSet set = null;
		try {
			// A name with no matching row updates nothing and raises no error.
			stmt = conn.prepareStatement("update " + "MGMT_DSVC_PARAMETERS"
					+ " set PARAM_VALUE = :1 WHERE PARAM_NAME = :2 ");
			stmt.setString(1, value);
			stmt.setString(2, paramName);
			stmt.executeUpdate();
			// The update commits immediately on the caller's connection.
			conn.commit();
		} finally {
			JDBCUtil.close(stmt, set);
		}
	}

}
