package oracle.sysman.emdrep.dbjava.loader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sysman.emSDK.util.jdk.Base64;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emdrep.dbjava.loader.rsc.LoaderResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;

/*
 * Class implementing the Multi Table Insert Data Handling Mechanism.
 * It manages the insertion of the given XML rows in the associated 
 * tables.  It first attempts to insert and then updates if the insert fails.
 */
public class MultiTableInsertHandler {

	/**
	 * m_ctxt is set once by the constructor; every handler method reads the connection, statements
	 * and LOB files through it.
	 */
	private XMLLoaderContext m_ctxt              = null;
	public static final Logger m_log         	 = Logger.getLogger("loader.XMLLoader.Handler", 
																 LoaderResourceBundle.class.getName());

	public MultiTableInsertHandler(XMLLoaderContext ctxt) {
		
		m_ctxt = ctxt;
		
	}

	public void init() {}
	
	public void rowsetBegin() {}


	/*
	 * Handles a row from a RowSet.  Executes the insert first on the
	 * given table by name and falls back to an update if the insert
	 * fails.  On unrecoverable errors the statements are cleared and
	 * the connection is rolled back.
	 */
	@SuppressWarnings("unchecked")
	public void handleRow(String version, String protocolVer, String tableName, HashMap columnValueList) 
		throws RetryLoadException, Exception {

		TableStatements tblStmt         = null;
		PreparedStatement insertStatement        = null;
		PreparedStatement updateStatement        = null;
		
		int rowsUpdated = 0;
		
		Connection conn = m_ctxt.getConnection();
		
		tblStmt = m_ctxt.getTableStatements(tableName,
											protocolVer, 
		                                    columnValueList,
											null); 
		
		insertStatement = tblStmt.insertPS; 
		
		if(tblStmt.isUpdatePossible)
			updateStatement = tblStmt.updatePS;
		
           
	try {
	
		rowsUpdated = insertStatement.executeUpdate();
		
		// A SQLException from the LOB writes goes to the same error-code dispatch below as a
		// failed insert.
		if(tblStmt.hasLOBColumns)
			updateLobColumns(tblStmt, columnValueList);
		
	}
	catch(SQLException ex) {
		
		// This cast assumes the driver's statement is an OraclePreparedStatement.
		int batch_size  	 = ((OraclePreparedStatement)insertStatement).getExecuteBatch();
		int sql_errcode 	 = ex.getErrorCode();
		
		// Error 20620 drops the row with no update and no rollback.
		if(sql_errcode == 20620) {				/* Severity for crs_event metric on cluster target type */
			if(m_log.isFinestEnabled())
				m_log.finest("Received severity for metric (crs_event, Status) for cluster target type.  Exception is: " + ex.toString());
			return;
		}
		else if ((sql_errcode == 1) || (sql_errcode == 20601)) {  /* ERROR: Primary Key Exception */
			// Codes 1 and 20601 on a batch above one restart the whole load. On a batch of one,
			// 20601 drops the row and code 1 goes on to the update.
			if ( batch_size > 1 ) {
				/* The whole load is retried when a PK error occurs
				 * in a batch of more than one row.
				 */
				if (m_log.isFinestEnabled())
					m_log.finest("PK Error returned on batch larger than 1. Exception is: " + ex.toString());
				// Statements are cleared and the transaction rolled back first, so the retried
				// load starts with nothing from this attempt.
				m_ctxt.clearAllStatements();
				conn.rollback();
				if(m_log.isFinestEnabled())
					m_log.finest("RetryLoadException thrown from MultitableInsertHandler...");
				
				throw new RetryLoadException("PK Error returned on batch larger than 1.", ex);
			} 
			else if (sql_errcode == 20601) { 
				return;
			}

		}
		else if (sql_errcode == 20615) {
			// Error 20615 is only logged, then the row goes on to the update.
			if(m_log.isFinestEnabled())
				m_log.finest(ex.getMessage());
		}
		else if (sql_errcode == 20617) {		/* ERROR: Severity not received sequentially */
			// The TARGET_GUID value must be a String. After the target is marked discarded, the
			// update is still attempted.
			String targetGuid = (String) columnValueList.get("TARGET_GUID");
			if(m_log.isFinestEnabled())
				m_log.finest("Severity received out of sequence. Adding target in discarded targets list.");
			m_ctxt.getDocumentSplitter().addDiscardedTarget(m_ctxt.getTargetNameType(targetGuid));
		}
		else {
			// A true result means the error was handled and the row is dropped. False allows
			// exactly one more insert; if that fails and is again unhandled, everything is rolled
			// back and the error rethrown.
			if (!processInsertException(m_ctxt, ex, tableName)) {
				// Try the insert again
				try {
					rowsUpdated = insertStatement.executeUpdate();

					if(tblStmt.hasLOBColumns)
						updateLobColumns(tblStmt, columnValueList);
				}
				catch (SQLException retryInsertEx) {
					if (!processInsertException(m_ctxt, retryInsertEx, tableName)) {
						if(m_log.isFinestEnabled()) {
							m_log.finest("SQLException received on INSERT :  batch_size = " + batch_size + " sql error = " + sql_errcode + " sql msg = " + retryInsertEx.toString() + 
									" Insert SQL = " + tblStmt.insertString);
						}
						m_ctxt.clearAllStatements();
						conn.rollback();
						throw retryInsertEx;
					}
				}
			}
			// Rows reaching this branch never reach the update.
			return;
		}

		// This point is reached after a successful insert, and after codes 1 (batch of one), 20615
		// and 20617.
		if (!tblStmt.isUpdatePossible)		/* No update statement available */
			return;

		try {
			// The flag is raised for every MGMT_METRICS_RAW row that reaches the update, whatever
			// the update's result.
			if(m_ctxt.getSaveDupMetricErrorFile() && "MGMT_METRICS_RAW".equals(tableName))
				m_ctxt.setMetricRawPKOccurred(true);
			
			// The -1 makes sure rowsUpdated never keeps the insert's count once the update has
			// begun.
			rowsUpdated = -1;
			rowsUpdated = updateStatement.executeUpdate();

			if (tblStmt.hasLOBColumns)
				updateLobColumns(tblStmt, columnValueList);

			// Zero updated rows is not an error; it is only logged.
			if (rowsUpdated == 0) {
				StringBuffer errMsg = new StringBuffer("Zero Rows Updated for SQL = ");
				errMsg.append(updateStatement.toString()); 
				if(m_log.isFinestEnabled())
					m_log.finest(errMsg.toString());
			}
 	    }
		catch (SQLException updateEx) {

			int updateBatchSize = ((OraclePreparedStatement)insertStatement).getExecuteBatch();
			int updateErrCode = updateEx.getErrorCode();

			if(m_log.isFinestEnabled()) {
				m_log.finest("SQLException received on UPDATE :  batch_size = " + updateBatchSize + " sql error = " + updateErrCode + " sql msg = " + updateEx.toString() + 
						" update SQL = " + updateStatement.toString());
			}

			// True means the error was handled. False allows one more update, and a second
			// unhandled failure rolls back and rethrows.
			if (!processUpdateException(m_ctxt, updateEx, tableName)) {
				// Try the update again
				try {
					rowsUpdated = -1;
					rowsUpdated = updateStatement.executeUpdate();
					
					if(tblStmt.hasLOBColumns)
						updateLobColumns(tblStmt, columnValueList);

					if (rowsUpdated == 0) {
						StringBuffer errMsg = new StringBuffer("Zero Rows Updated for SQL = "); 
						errMsg.append(updateStatement.toString());
						if(m_log.isFinestEnabled())
							m_log.finest(errMsg.toString());
					} 
					
				}
				catch (SQLException retryUpdateEx) {
					if (!processUpdateException(m_ctxt, retryUpdateEx, tableName)) {
						// At this point we give up on the updates.
						m_ctxt.clearAllStatements();
						conn.rollback();
						throw retryUpdateEx;
					}
				}
 			} 
         }
	}
}

	/*
	 * Processes SQL exception thrown from insert(). 
	 * 
	 *  - Fatal application or Oracle errors are logged as load errors
	 *    and 'true' is returned, as are the errors that are only logged
	 *  - Returns 'false' for agent deletion in progress, a deleted
	 *    target, and any other non-fatal Oracle error
	 */
	private static boolean processInsertException(XMLLoaderContext ctxt, SQLException ex, 
											      String tableName) throws Exception {
		// Returning false makes the caller retry the insert once.
		boolean retVal = true;
		 
		int errorCode = ex.getErrorCode();
		XMLDocumentSplitter splitter = ctxt.getDocumentSplitter();
		String emdUrl = splitter.getEMDURL();

		if(m_log.isFinestEnabled()) {
			StringBuffer infoBuf = new StringBuffer();
			infoBuf.append("Process Insert SQL Exception " + ex.getMessage());
			infoBuf.append(" loadFile = " + ctxt.getLoadFile());
			infoBuf.append(" emdURL = " + ctxt.getEMDURL());
			infoBuf.append(" tableName = " + tableName);
	        m_log.finest(infoBuf.toString(), ex);
		}
		  
		// Codes 20001 to 20999 are treated as application errors; 20000 itself falls to the
		// Oracle-error branch. An application code matching no branch still returns true, with no
		// load error logged.
		if (ex.getErrorCode() > 20000 && ex.getErrorCode() < 21000) {

			// Special processing for duplicate target
	    	if (XMLLoader.isDuplicateTargetError(tableName, errorCode)) {
	    		// The duplicate target is recorded and true is returned, so the insert is not
	    		// retried.
	    		XMLLoader.insertDuplicateTarget(ctxt.getConnection(), emdUrl, 
	    										splitter.getColumnValueList());
	    		splitter.addDuplicateTarget();
	    	} 
			
			// Special processing for agent deletion in progress
	    	else if (XMLLoader.isAgentDeletionInProgressError(tableName, errorCode)) {
	    		retVal = false;
	    	} 
			
			// Special processing for dropping a deleted target
	    	else if ("MGMT_TARGETS".equals(tableName) &&
	    			 ex.getErrorCode() == 20603) {
	    		retVal = false;
	    	} 
			
			// Only logged
	    	else if (ex.getErrorCode() == 20619) {
	    		if(m_log.isFinestEnabled())
	    			m_log.finest(ex.getMessage());
	    	} 
			
			// Only logged
	    	else if (ex.getErrorCode() == 20613) {
	    		if(m_log.isFinestEnabled())
	    			m_log.finest(ex.getMessage());
	    	} 
			
			// Process fatal Oracle application 
	    	else if (XMLLoader.isFatalApplicationError(ex.getErrorCode())) {
	    		if(m_log.isFinestEnabled())
	    			m_log.finest(ex.getMessage(), ex);
	    		ctxt.logLoadError(ex, null);
	    	}
		}
		
		// Process fatal Oracle error
		else if (XMLLoader.isFatalOracleError(ex.getErrorCode())) 
			ctxt.logLoadError(ex, null);
		else 
			retVal = false;
		return retVal;
	}

	/*
	 * Processes SQL exception thrown from update(). 
	 * 
	 *  - Fatal application or Oracle errors are logged as load errors
	 *    and 'true' is returned
	 *  - Returns 'false' for a deleted target and any other non-fatal
	 *    Oracle error
	 */
	private static boolean processUpdateException(XMLLoaderContext ctxt, SQLException ex, String tableName)
		throws Exception {
		// There is no agent-deletion case here, and 20613 and 20619 fall through to the
		// fatal-application check.
		boolean retVal = true;
		 
		XMLDocumentSplitter splitter = ctxt.getDocumentSplitter();
		String emdUrl = ctxt.getEMDURL();

		if(m_log.isFinestEnabled()) {
			StringBuffer infoBuf = new StringBuffer();
			infoBuf.append("Process Update SQL Exception " + ex.getMessage());
			infoBuf.append(" loadFile = " + ctxt.getLoadFile());
			infoBuf.append(" emdURL = " + ctxt.getEMDURL());
			infoBuf.append(" tableName = " + tableName);
			m_log.finest(infoBuf.toString());
		}
		
		// Codes 20001 to 20999 are treated as application errors. Unmatched ones return true
		// without a load error.
		if ((ex.getErrorCode() > 20000) && (ex.getErrorCode() < 21000)) {
			
			// Special processing for duplicate target
	    	if (XMLLoader.isDuplicateTargetError(tableName, ex.getErrorCode())) {
	    		XMLLoader.insertDuplicateTarget(ctxt.getConnection(), emdUrl, 
	    										splitter.getColumnValueList());
	    		splitter.addDuplicateTarget();
	    	}
			
			// Special processing for dropping a deleted target
	    	else if ("MGMT_TARGETS".equals(tableName) && ex.getErrorCode() == 20603) {
	    		retVal = false;
	    	} 
			
			// Process fatal application error
	    	else if (XMLLoader.isFatalApplicationError(ex.getErrorCode())) {
				StringBuffer infoBuf = new StringBuffer();
    			infoBuf.append("Update exception tableName = " + tableName);
	    		ctxt.logLoadError(ex, infoBuf.toString());
	    	}
		}
		
		// Process fatal Oracle error
		else if (XMLLoader.isFatalOracleError(ex.getErrorCode())) {
			StringBuffer infoBuf = new StringBuffer();
			infoBuf.append("Update exception tableName = " + tableName);
			ctxt.logLoadError(ex, infoBuf.toString());
		}
		else retVal = false;
		return retVal;
	}
	
	
	/*
	 * Updates LOB columns in the table.  Reads contents from LOB files
	 * and writes them into the selected LOBs.  Deletes the LOB files in
	 * case of an I/O error. 
	 */	
	@SuppressWarnings("unchecked")
	public void updateLobColumns(TableStatements tblStmt, HashMap columnValueList) 
	throws SQLException, RetryLoadException {
	    
	    PreparedStatement selectStatement = tblStmt.selectLOBPS;	
		String fileName = "";
		File file = null;
		Writer writer = null;	
		OutputStream outputStream = null;
		BufferedReader reader = null;
		ResultSet rs = null;
		TableObject to = null;

		String columnName = null;
		String columnType = null;
		int bufLen = 0;
		
		try {				
			rs = selectStatement.executeQuery();
			to = m_ctxt.getTableObject(tblStmt.tableName);
			// Only the first row of the LOB select is read, and its columns are fetched by name.
			rs.next();
				
			for(Iterator columnList = tblStmt.sortedColumnList.iterator(); columnList.hasNext();) {

				columnName = (String) columnList.next();
				// Only LOB columns with a non-blank file name in the row are written. Other
				// columns are left as they are.
				if(to.lobColumnList.containsKey(columnName) 
						&& (fileName = (String) columnValueList.get(columnName)) != null
						&& !fileName.trim().equals("")) {
					
					columnType = ((TableColumnObject)to.lobColumnList.get(columnName)).columnType;
					
					if (columnType.equalsIgnoreCase("clob")) {
							CLOB clob = (CLOB) rs.getObject(columnName);
							writer = clob.getCharacterOutputStream();	
							bufLen = clob.getBufferSize();
					}
					else {	
							BLOB blob = (BLOB) rs.getObject(columnName);
							outputStream = blob.getBinaryOutputStream();
							// Integer division keeps whole 3-byte groups, so each decoded chunk
							// fits the buffer. For example, 32768 bytes gives 10922 groups, which
							// is 43688 Base64 characters.
							bufLen = blob.getBufferSize();
							// Base64 text length for the binary buffer size
							bufLen = (bufLen / 3) * 4;
					}
					file = m_ctxt.getLOBFile(fileName);
					
					// LOB files are always read as UTF-8 text; BLOB data is Base64 text.
					reader = new BufferedReader(new InputStreamReader(
							new FileInputStream(file), "UTF-8"));
					
					if (columnType.equalsIgnoreCase("clob")) {
						char[] cbuf = new char[bufLen];
						int len;
						while ((len = reader.read(cbuf, 0, bufLen)) >= 0) {
							// keepAlive runs once per chunk, so long LOBs keep the context alive
							// while they are written.
							m_ctxt.keepAlive();
							writer.write(cbuf, 0, len);
						}
					}
					else {
						Base64 b64 = new Base64();
					    b64.decode(reader, outputStream, bufLen);
					}
					
					// Streams are set to null after closing so the finally block does not close
					// them again, and the next column starts without a stale stream.
					reader.close();
					reader = null;
					if(writer != null) {
						writer.flush();
						writer.close();
						writer = null;
					}
				
					if(outputStream != null){
						outputStream.flush();
						outputStream.close();
						outputStream = null;
					}
				}
			}
		}	
		catch (IOException e) {
			// All LOB files of the row are deleted before the retry signal. A SQLException is not
			// caught here and goes to the caller.
			m_ctxt.deleteAllLOBFiles(to.lobColumnList, columnValueList);
			if(m_log.isFinestEnabled())
				m_log.finest(e.getMessage(), e);
			throw new RetryLoadException("error while updating clob column", 
					new LOBProcessException("Error while updating clob column", e));
		}
		finally {	
			// Close failures are only logged, so they never hide an exception already thrown
			// above.
			JDBCUtil.close(rs);
			try {
				if (reader != null)
					reader.close();
				if(writer != null) {
					writer.flush();
				}
				if(writer != null) {
					writer.close();
				}
				
				if(outputStream != null) {
					outputStream.flush();
				 }
				if(outputStream != null) {
					 outputStream.close();
				}
				
			} catch(IOException e) {	
				if(m_log.isFinestEnabled())
					m_log.finest("Error in deleting temporary LOB files " + e.getMessage(), e);
			}
		}
	}

	public void rowsetEnd() {}
}
