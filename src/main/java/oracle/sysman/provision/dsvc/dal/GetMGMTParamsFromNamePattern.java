/*
 * Returns the values of every parameter whose name matches a SQL LIKE pattern. SQL errors pass to
 * the caller after the statement and result set are closed.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.util.jdbc.JDBCUtil;

public class GetMGMTParamsFromNamePattern extends DataAccessObject {

	public GetMGMTParamsFromNamePattern() {
		super();
	}

	public List<String> getMGMTParamsFromNamePattern ( Connection conn, String namePattern ) throws SQLException {

		PreparedStatement stmt = null;
		ResultSet set = null;
		// Stays empty when nothing matches, so callers get an empty list rather than null.
		List<String> groupCreationClasses = new ArrayList<String>();

		try {
			// The caller supplies any % or _ wildcards. With no ORDER BY, the query does not fix
			// the order of the values.
			stmt = conn.prepareStatement( "select PARAM_NAME, PARAM_VALUE from MGMT_DSVC_PARAMETERS where PARAM_NAME like :1" );
			stmt.setString ( 1, namePattern );

			set = stmt.executeQuery();

			while( set.next() ){
				String pName = set.getString ( 1 );
				String pValue = set.getString ( 2 );
				groupCreationClasses.add( pValue );
			}
		}finally {
			JDBCUtil.close(stmt, set); // close the DB resources
		}

		return groupCreationClasses;
	}

}
