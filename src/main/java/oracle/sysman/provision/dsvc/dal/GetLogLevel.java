/*
 * Reads the engine log level stored as a numeric code in the parameter table and converts it to a
 * java.util.logging Level, falling back to Constants.DEFAULT_LOG_LEVEL. getData is the generic
 * entry point and delegates to getLogLevel.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import oracle.sysman.provision.dsvc.impl.inst.Constants;
import oracle.sysman.util.jdbc.JDBCUtil;

public class GetLogLevel extends DataAccessObject {

	//get the current log level from DB
	public Level getLogLevel(Connection conn, Object obj) throws SQLException {

		PreparedStatement pStmt = null;
		ResultSet rs = null;

		try {
			pStmt = conn.prepareStatement(
					"Select PARAM_VALUE from MGMT_DSVC_PARAMETERS where  PARAM_NAME = 'dsvc.engine.log.level'");
			rs = pStmt.executeQuery();

			// With no row the default is used. SQL errors are not caught here and pass to the
			// caller after the finally block closes the resources.
			if ( rs.next() ) {
				String logLevel = rs.getString( 1 );
				return decodeLogLevel( logLevel );
			}
			else
				return Constants.DEFAULT_LOG_LEVEL;

		} finally {
			JDBCUtil.close(pStmt, rs);
		}
	}

	/* (non-Javadoc)
	 * @see oracle.sysman.provision.dsvc.dal.DataAccessObject#getData(java.sql.Connection, java.lang.Object)
	 */
	@Override
	public Object getData(Connection conn, Object arg) throws SQLException {

		// The argument is turned into a string but getLogLevel does not read its second parameter.
		return getLogLevel(conn, String.valueOf(arg));
	}

	
	//convert string level to Level
	private Level decodeLogLevel(String logLevel) {
		
		try {
			// A null or non-numeric value throws NumberFormatException, which is caught, so the
			// default is returned.
			int level = Integer.parseInt(logLevel);
			
			// Code 4 and any number outside 0–7 match no case and fall through to the default.
			switch(level){
				case 0 : return Level.SEVERE ;
				case 1 : return Level.WARNING ;
				case 2 : return Level.INFO;
				case 3 : return Level.CONFIG;
				case 5 : return Level.FINE ;
				case 6 : return Level.FINER ;
				case 7 : return Level.FINEST ;
			}
		}catch (NumberFormatException nfe) { 
			
		}
		return Constants.DEFAULT_LOG_LEVEL;
	}

}
