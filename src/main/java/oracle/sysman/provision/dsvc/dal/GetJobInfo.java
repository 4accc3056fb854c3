/*
 * Loads job execution details for a list of execution IDs from the job tables, following each
 * execution's chain of follow-on executions. Both queries walk the hierarchy from a starting
 * execution through rows whose source_execution_id points at it, then sort by depth, deepest
 * first. getJobInfo keeps one entry per job, and getJobExecutionStatus returns the status of the
 * single deepest row. Each method binds its inputs as parameters, wraps SQL errors in DALException
 * and closes the statement and result set on every path.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.provision.dsvc.api.inst.JobExecution;
import oracle.sysman.provision.dsvc.impl.inst.JobExecutionImpl;
import oracle.sysman.provision.util.Pair;
import oracle.sysman.util.jdbc.JDBCUtil;

public class GetJobInfo extends DataAccessObject {

	public GetJobInfo() {
		super();
	}

	// Returns Map of Job ID to Job Execution Info Object
	public Map<String, ? extends JobExecution> getJobInfo(Connection conn, List<String> jobIds) 
		throws SQLException {

		// The insertion-ordered map keeps the query's deepest-first row order. The synchronized
		// wrapper is what callers get back, even when it is empty.
		Map<String, JobExecutionImpl> jExecMap = Collections.synchronizedMap( new LinkedHashMap < String,JobExecutionImpl  >());

		// A null or empty list returns the empty map without a query, so the SQL never gets an
		// empty "IN ( )".
		if( ( jobIds == null ) || ( jobIds.size() == 0 ) )
			return jExecMap;

		PreparedStatement  stmt = null;
		ResultSet set = null;

		try {

			StringBuffer sBuf = new StringBuffer();

			sBuf.append ( "select /*+ NO_CONNECT_BY_FILTERING */ j.job_name, j.job_id, e.execution_id, j.job_type, " + 
										"j.job_description, e.status, level " + 
							"from mgmt_job j, mgmt_job_exec_summary e, mgmt_dsvc_instances i" + 
							" where j.job_id = e.job_id and j.job_id = i.job_guid" +
							" start with e.execution_id IN ( "  );

			// Adds one placeholder per ID, separated by commas; for example, three IDs give "?, ?,
			// ?".
			for (int i = 0; i < jobIds.size (); i++) {
				sBuf.append ( "?");
				if ( ( i+1 ) != jobIds.size() ) 
					sBuf.append ( ", " );
			}

			// Walks from each starting execution to its descendants. nocycle stops loops, and
			// "level desc" makes the deepest executions come first.
			sBuf.append ( " ) connect by nocycle prior e.execution_id=e.source_execution_id order by level desc" );
			String sql = sBuf.toString();			

			stmt = conn.prepareStatement( sql );

			// JDBC parameter indexes start at 1, so ID i binds to placeholder i + 1.
			for ( int i = 0; i < jobIds.size (); i ++ )
				stmt.setString ( i + 1, jobIds.get ( i ) );

			set = stmt.executeQuery();

			while ( set.next() ){

				String jName = set.getString ( 1 );
				String jID = set.getString ( 2 );
				String jExecID = set.getString ( 3 );
				String jType = set.getString ( 4 );				
				String jDesc = set.getString ( 5 );				
				int jStatus = set.getInt ( 6 );

				// keep only the first row seen for each job
				if ( jExecMap.get ( jID ) == null )  {
					
					// Rows arrive deepest level first, so the entry kept for a job comes from its
					// deepest execution found; later rows for the same job ID are ignored.
					JobExecutionImpl jExec = new JobExecutionImpl ( jID, jExecID );
					jExec.setJobName ( jName );
					jExec.setJobType ( jType );
					jExec.setJobDescription ( jDesc );
					jExec.setJobStatus ( jStatus );
					
					jExecMap.put ( jID, jExec );
				}
				
			}							
		}
		catch ( SQLException e ) {
			throw new DALException ( e );
		}
		finally {
			
			// Runs on success, on an early exit and on error.
			JDBCUtil.close( stmt, set );
		}

		return jExecMap;
	}


	/**
	 * Returns null when execId is null or when no execution matches. Otherwise it returns the raw
	 * status and its bucket as a pair.
	 */
	public Pair<Integer,Integer> getJobExecutionStatus(Connection conn, String execId) throws SQLException {

		if(execId == null) {
			return null;
		}

		PreparedStatement stmt = null;
		ResultSet set = null;

		try {

			// The inner query sorts the chain deepest first, and "rownum = 1" keeps only that top
			// row.
			String sql = "select * from ( "+
					"select /*+ NO_CONNECT_BY_FILTERING */ status, mgmt_jobs.get_status_bucket ( status ), level" + 
							" from mgmt_job_exec_summary " +
							          "start with execution_id = ? connect by nocycle prior execution_id=source_execution_id " +
							          "order by level desc" +
					") where rownum = 1";
			
			stmt = conn.prepareStatement( sql );
			stmt.setString(1, execId);
			set = stmt.executeQuery();

			if(!set.next()) {
				return null;
			}

			int status = set.getInt(1);
			int statusBucket = set.getInt(2);
			return Pair.make(status, statusBucket);

		} catch ( SQLException e ) {

			throw new DALException( e );
		}finally {
			
			JDBCUtil.close( stmt, set );
		}	
	}
}
