/*
 * Compiles and caches DMQL queries in repository tables, keyed by a query list id and each query's
 * 1-based position. recompileIfNeeded asks the database whether CMDB metadata changed since the
 * list was last compiled. If it did, the method compiles every query through a QueryManager from
 * createQueryManager, merges the SQL text into mgmt_dmql_compiled_queries, merges the new
 * timestamp into mgmt_dmql_compiled_queries_ts, then commits. purgeCompiledQueryList removes both
 * kinds of rows for one list and commits. Each method commits directly on the caller's connection,
 * so any earlier uncommitted work on that connection is committed with it.
 */
package oracle.sysman.cmdb.dmql.rep;

import java.sql.SQLException;
import java.util.ArrayList;

import oracle.jdbc.OracleConnection;
import oracle.sql.TIMESTAMPTZ;
import oracle.sysman.cmdb.api.CmdbManagerFactory;
import oracle.sysman.cmdb.dmql.api.CompilationException;
import oracle.sysman.cmdb.dmql.api.QueryManager;
import oracle.sysman.cmdb.dmql.api.QueryManagerFactory;
import oracle.sysman.cmdb.dmql.compiler.CompilationRTException;
import oracle.sysman.cmdb.rep.CmdbRepositoryContext;
import oracle.sysman.emSDK.app.exception.EMSystemException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.emSDK.app.exception.MessageType;
import oracle.sysman.eml.ecm.track.TrackUtilities;
import oracle.sysman.util.jdbc.ConnectionWrapper;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class DMQLRepUtilAPIs {
	@Deprecated
    private static final Log4jLogger s_log = Log4jLogger.getInstance(DMQLRepUtil.class.getName());

    /*****************************************************************************
     * Method: createQueryManager 
     * Input:  con is the database connection to be used
     * Description: Its convenient function to get the QueryManager instance       
     ****************************************************************************/
    public static QueryManager createQueryManager(OracleConnection con)
    {
		// A ConnectionWrapper with no underlying connection is rejected in the same way as a null
		// connection.
		if ( con == null || ((con instanceof ConnectionWrapper) && ((ConnectionWrapper)con).getUnWrappedConnection() == null)) {
			throw new IllegalArgumentException("Failed to create DMQL query manager: repository connection is null");
		}
		
		CmdbRepositoryContext crc = new CmdbRepositoryContext();
		crc.setConnection (con);
		// The context is set on the current thread before the factory call and stays set after
		// this method returns, until a later call replaces it.
		CmdbManagerFactory.setThreadsCmdbContext(crc);
        return QueryManagerFactory.createQueryManager();
    }

    /*****************************************************************************
     * Method: getMetadataChangeTS 
     * Input:  con is the database connection to be used
     * Description: Returns the CMDB metadata change timestamp as a string.
     ****************************************************************************/
    public static String getMetadataChangeTS(OracleConnection con) throws EMSystemException 
    {
        // Delegates to DMQLRepUtil.getTS with the flag set to true; its failures reach the caller
        // as EMSystemException.
        return DMQLRepUtil.getTS(con, true);
    }
    
    /*****************************************************************************
     * Method: recompileIfNeeded 
     * Description: Compares the metadata change ts with the one used to compile the query list and if metadata change is greater
     * then all query in the queryListId are recompiled with latest metadata info
     ****************************************************************************/
    public static void recompileIfNeeded(OracleConnection con, String queryListId, String[] dmqlQueries) throws CompilationException, CompilationRTException {
    	Object[] tsList = null;
    	try {    		
            // Any failure of the metadata check, including a database error, is logged and
            // rethrown as CompilationRTException, so nothing is compiled or written.
            tsList = TrackUtilities.executeCallableStatement(con, "BEGIN ? := MGMT_DMQL_UTIL.MD_CHANGE_CHECK(?); END;",
                    new int[]{1},  new Object[]{queryListId}, new int[]{2}, new int[]{10}, new int[]{1});
        }
        catch(Exception e) {
        	String errorMessage = "Failed to check CMDB metadata timestamp and compare it with last compilation timestamp for query list " + queryListId;
        	s_log.error("DMQL API: " + errorMessage, e);
			throw new CompilationRTException (errorMessage, e);
        }
    	// A null or empty result array skips recompilation entirely, the same as an unchanged
    	// timestamp.
    	if (tsList != null && tsList.length != 0) {    			
    		TIMESTAMPTZ cmdbMDChangeTS = (TIMESTAMPTZ)tsList[0];
    		if (cmdbMDChangeTS == null) {
    			// MD timestamp indicates it hasn't changed since last recompilation
    			return; 
    		}
        	QueryManager qm = createQueryManager(con);
        	// A null dmqlQueries array causes a NullPointerException here, but only when the
        	// timestamp says recompilation is needed.
        	int numQueries = dmqlQueries.length;
        	String compiledText;
        	ArrayList<Object[]> compResults = new ArrayList<Object[]>(numQueries);
        	// Query ids are 1-based, so dmqlQueries[0] is stored as query_id 1. Every query is
        	// compiled before anything is written, so a compile failure leaves the tables
        	// untouched by this call.
        	for (int i = 1; i <= numQueries; i++) {
        		compiledText = qm.getCompiledQueryString(dmqlQueries[i - 1], false);
        		// check if length > VARCHAR2 literal max length is 4000 characters
        		if (compiledText.length() > 4000) {
        			String errorMessage = "Length of generated SQL for query " + i + " exceeds the limit of 4000 characters: DMQL statement: [" + dmqlQueries[i - 1] + "]";
        			s_log.error("DMQL API: " + errorMessage);
        			throw new CompilationRTException (errorMessage);
        		}
        		Integer queryId = new Integer(i);
        		// Each row holds six values, one for each placeholder in the MERGE: the id pair
        		// for ON, the text for UPDATE, then the id pair and text again for INSERT.
        		compResults.add(new Object[] {queryListId, queryId, compiledText, queryListId, queryId, compiledText});
        	}
        	try {
        		// A row's existence is decided by (query_list_id, query_id), so a rerun updates
        		// the text in place. Rows whose query_id is larger than the current array length
        		// are not touched.
        		TrackUtilities.executePreparedStatement(con, 
    					"MERGE INTO mgmt_dmql_compiled_queries " +
					    "USING dual " +
					    "  ON (query_list_id = ? and query_id = ?) " +
					    " WHEN MATCHED THEN" +
					    "   UPDATE SET compiled_text = ?" +
					    " WHEN NOT MATCHED THEN" +
					    "   INSERT (query_list_id, query_id, compiled_text) VALUES (?, ?, ?)",
        				new int[] {1, 2, 1, 1, 2, 1}, 
        				compResults, null, null, true);
        	}
        	catch (Exception e) {
        		String errorMessage = "Failed to insert or update compiled queries in query list " + queryListId + " of size " + numQueries;
        		s_log.error("DMQL API: " + errorMessage, e);
        		throw new CompilationRTException (errorMessage, e);
        	}
        		
        	// record new MD timestamp
        	ArrayList<Object[]> params = new ArrayList<Object[]>(1);
        	// The timestamp is merged only after every compiled query has been merged, so a
        	// failure before this step leaves the stored timestamp row unchanged.
        	params.add(new Object[] {queryListId, cmdbMDChangeTS, queryListId, cmdbMDChangeTS});
        	try {
        		TrackUtilities.executePreparedStatement(con, 
					"MERGE INTO mgmt_dmql_compiled_queries_ts " +
				    "USING dual " +
				    "  ON (query_list_id = ?) " +
				    " WHEN MATCHED THEN" +
				    "   UPDATE SET ts = ?" +
				    " WHEN NOT MATCHED THEN" +
				    "   INSERT (query_list_id, ts) VALUES (?, ?)",
				    new int[] {1, 10, 1, 10}, 
        			params, null, null, true); 
        	}
        	catch (Exception e) {
        		String errorMessage = "Failed to insert or update the CMDB metadata change timestamp for the last compilation of DMQL query list " + queryListId;
        		s_log.error("DMQL API: " + errorMessage, e);
        		throw new CompilationRTException (errorMessage, e);
        	}

        	// commit the changes
        	try {
        		// Both merges become durable only here. If an earlier step throws, this method
        		// commits nothing and does not roll back, so the caller must decide what to do
        		// with the open transaction.
        		con.commit();
        	}
        	catch (SQLException e) {
         		String errorMessage = "Failed to commit recompilation changes for DMQL query list " + queryListId;
        		s_log.error("DMQL API: " + errorMessage, e);
        		throw new CompilationRTException (errorMessage, e);
        	}
    	}
    }
    
    /*****************************************************************************
     * Method: purgeCompiledQueryList 
     * Description: Deletes a compiled query list
     ****************************************************************************/
    public static void purgeCompiledQueryList(OracleConnection con, String queryListId) throws EMSystemException {
    	
    	// One parameter row is reused by both deletes, because each delete binds only the query
    	// list id.
    	ArrayList<Object[]> params = new ArrayList<Object[]>(1);
		params.add(new Object[] {queryListId});
    	try {
    		// The timestamp row is deleted before the compiled rows, and the commit below makes
    		// both deletes durable together.
    		TrackUtilities.executePreparedStatement(con, 
    				"DELETE FROM mgmt_dmql_compiled_queries_ts WHERE query_list_id = ?",
    				new int[] {1},
    				params, null, null, true); 
    	}
		catch (Exception e) {
			String errorMessage = "Failed to delete query list id " + queryListId + " from query list timestamp table";
			s_log.error("DMQL API: " + errorMessage, e);
			// Failures here are wrapped as EMSystemException, not as the CompilationRTException
			// that recompileIfNeeded throws.
			throw new EMSystemException (MessageType.ERROR, new LocalizedMessage(errorMessage), null, e);
		}
		
    	try {
    		TrackUtilities.executePreparedStatement(con, 
					"DELETE FROM mgmt_dmql_compiled_queries WHERE query_list_id = ?",
					new int[] {1},
					params, null, null, true); 
    	}
		catch (Exception e) {
			String errorMessage = "Failed to delete compiled queries for query list with id " + queryListId;
			s_log.error("DMQL API: " + errorMessage, e);
			throw new EMSystemException (MessageType.ERROR, new LocalizedMessage(errorMessage), null, e);
		}
		
    	try {
    		con.commit();
    	}
        catch (SQLException e) {
 			String errorMessage = "Failed to commit deletion of DMQL query list " + queryListId;
			s_log.error("DMQL API: " + errorMessage, e);
			throw new EMSystemException (MessageType.ERROR, new LocalizedMessage(errorMessage), null, e);
		}
    }
    
}
