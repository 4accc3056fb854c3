/*
 * Runs the PL/SQL call that the loader context prepares for a table, protocol version, column
 * values and action, then sorts out any database error. A DELETE that fails with the
 * invalid-parameter code is recorded as a load error and the row is skipped. Any other
 * SQLException is recorded as a load error when it counts as fatal, and is then rethrown to the
 * caller. The rowset begin and end hooks do nothing.
 */
package oracle.sysman.emdrep.dbjava.loader;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emdrep.dbjava.loader.rsc.LoaderResourceBundle;

/*
 * Class implementing PL/SQL Data Handling.
 */
public class PLSQLHandler {

	private XMLLoaderContext m_ctxt              = null;
	/**
	 * Application error code that is tolerated only for DELETE actions.
	 */
	private static final int INVALID_PARAM_ERROR = 20233;
	public static final Logger m_log         	 = Logger.getLogger("eml.XMLLoader.PLSQLHandler", 
																 LoaderResourceBundle.class.getName());
	public PLSQLHandler(XMLLoaderContext ctxt)
	{
		m_ctxt = ctxt;
	}

	public void rowsetBegin() {}
	
	/*
	 * Executes the PL/SQL statement for the given row and action.
	 */
	@SuppressWarnings("unchecked")
	public void handleRow(String version, String protocolVer, String tableName, HashMap columnValueList,
						  String action) throws RetryLoadException, Exception {
		TableStatements tblStmt         = null;
		
		int rowsUpdated = 0;
		
		Connection conn = m_ctxt.getConnection();
		
		// The action is passed along with the table and columns, and the returned statements carry
		// the callable statement run below.
		tblStmt = m_ctxt.getTableStatements(tableName,
											protocolVer, 
		                                    columnValueList,
		                                    action); 
	try {
		conn = m_ctxt.getConnection();
		tblStmt.plsqlCS.execute();
	}
	catch (SQLException ex) {
		// A DELETE rejected with this code is recorded and then swallowed, so the load goes on to
		// the next row.
		if("DELETE".equals(action) && ex.getErrorCode() == INVALID_PARAM_ERROR) {
			m_ctxt.logLoadError(ex, null);
			return;
		}
		
		if(m_log.isFinestEnabled())
			m_log.finest("SQLException while executing PLSQL proc", ex);

		// Codes above 20000 are checked as application errors and lower codes as Oracle errors; in
		// either case only fatal ones are recorded.
		if (ex.getErrorCode() > 20000) {
			if (XMLLoader.isFatalApplicationError(ex.getErrorCode()))
				m_ctxt.logLoadError(ex, null);
		} 
		else {
			if (XMLLoader.isFatalOracleError(ex.getErrorCode()))
				m_ctxt.logLoadError(ex, null);
		}
		
		// Rethrown even after it has been recorded, so the caller handles the failure.
		throw ex;
	}
   }
	
	public void rowsetEnd() {}
}
