/*
 * Looks up one parameter by its exact name and returns its value, or null when no row matches.
 * Statement resources are closed in every case.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

public class GetMGMTParam extends DataAccessObject {

	public GetMGMTParam() {
		super();
	}

	public String getMGMTParam ( Connection conn, String paramName ) throws SQLException {

		PreparedStatement stmt = null;
		ResultSet set = null;

		try {
			// ":1" is bound by position through setString index 1. The name column is read but
			// only the value is returned.
			stmt = conn.prepareStatement( "select PARAM_NAME, PARAM_VALUE from MGMT_DSVC_PARAMETERS where PARAM_NAME  = :1" );
			stmt.setString ( 1, paramName );

			set = stmt.executeQuery();

			if( !set.next() )
				return null;

			String pName = set.getString ( 1 );
			String pValue = set.getString ( 2 );
			return pValue;
		}catch ( SQLException e ) {
			throw e ;
		} finally {
			JDBCUtil.close(stmt, set); // close the DB resources
		}	

	}

}
