/*
 * Repository lookups for forms targets. isFormsEUM calls a PL/SQL procedure and reads an INTEGER
 * OUT value; isOracleEbs counts matching target-type properties. Both open their own connection
 * through GenSvcUtil, close it in finally, and report false on null arguments or a caught
 * exception. getMASUrl uses the caller's connection, leaves it open, and lets SQLException
 * propagate.
 */
package oracle.sysman.eml.formsapp;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class FormsappUtil {

	private static final Log4jLogger m_log = Log4jLogger.getInstance(FormsappUtil.class);
	
	// JDBC
    private final static String SERVICE_URL_PROP              = "serviceURL";    
    /**
     * Two IN binds (target name, target type) followed by one INTEGER OUT bind.
     */
    private final static String IS_FORMS_EUM                  = "BEGIN  emd_mntr_user.isFormsEUM(?, ?, ?);END;";
    /**
     * count(1) with no GROUP BY returns exactly one row, zero when nothing matches.
     */
    private final static String IS_ORACLE_EBS                 = "SELECT count(1) FROM mgmt_type_properties WHERE target_type = ? AND property_name = ? AND property_value = ? ";

    /**
     * Finds the farm target linked to the forms target through an association whose definition is
     * named 'farm', and returns that farm's property value.
     */
    private final static String GET_MAS_URL_SQL               = 
        "SELECT farm_prop.property_value " +
        "  FROM MGMT_TARGETS forms_t, MGMT_TARGETS farm_t, " +
        "       MGMT_TARGET_PROPERTIES farm_prop, MGMT_TARGET_ASSOCS assoc, " +
        "       MGMT_TARGET_ASSOC_DEFS assoc_def " +
        " WHERE forms_t.target_name = ? " +
        "   AND forms_t.target_type = ? " +
        "   AND forms_t.target_guid = assoc.source_target_guid " +
        "   AND farm_t.target_guid = assoc.assoc_target_guid " +
        "   AND assoc.assoc_guid = assoc_def.assoc_guid " +
        "   AND assoc_def_name = 'farm' " +
        "   AND farm_t.target_guid = farm_prop.target_guid " +
        "   AND farm_prop.property_name = ?";
    
	/**
	 * Returns true only when the procedure's OUT value is greater than zero.
	 */
	public static boolean isFormsEUM(HttpServletRequest request, String targetName, String targetType) {
		
		if(request==null || targetName==null || targetType==null){
			return false;
		}
		else{
			  OracleConnection conn = null;
		      OracleCallableStatement stmt = null;
		      int iBind = 1;
		      Integer isFormsEum = null;
		   
		      try 
		      {
		    	  conn = GenSvcUtil.getConnection(request);
		    	  stmt = (OracleCallableStatement)conn.prepareCall(IS_FORMS_EUM);
		
		    	  stmt.clearParameters();
		    	  stmt.setString(iBind++, targetName);
		    	  stmt.setString(iBind++, targetType);
		    	  stmt.registerOutParameter(iBind, Types.INTEGER);
		    	  
		    	  Date dateStart = null;
		          if (m_log.isDebugEnabled())
		          {
		            dateStart = new Date(System.currentTimeMillis());
		            m_log.debug("==================================");
		            m_log.debug("PL/SQL stmt IS_FORMS_EUM:" + IS_FORMS_EUM);
		          }
		          
		    	  stmt.execute();
		    	  
		    	  if (m_log.isDebugEnabled())
		          {
		            Date dateEnd = new Date(System.currentTimeMillis());
		            // The difference in milliseconds is divided by 1000, so for example 1500 ms is
		            // logged as 1.5 seconds.
		            float iElapsed = (float)(dateEnd.getTime()-dateStart.getTime())/1000;
		            m_log.debug("   Elapsed Time:  "+iElapsed+" seconds");
		            m_log.debug("==================================");
		          }

		    	  isFormsEum = new Integer(stmt.getInt(iBind));
		      } 
		      catch (GenSvcException gsex) 
		      { 
		    	  // After either exception isFormsEum stays null, so the method returns false.
		    	  GenSvcUtil.handleException(request, gsex);
		      }
		      catch (SQLException sqlex) 
		      { 
		    	  m_log.error("SQLException", sqlex);
		      }	
		      finally 
		      {
		    	  // Runs on success and on failure, releasing the statement and connection
		    	  // obtained above.
		    	  JDBCUtil.close(conn, stmt);
		      }
		      if(isFormsEum!=null && isFormsEum.intValue()>0)
				return true;
			  return false;
		}
		
	}
	
	/**
	 * Returns true when the target type has property isEbsService with value "1".
	 */
	public static boolean isOracleEbs(HttpServletRequest request, String targetType) {
		
		 if(request==null || targetType==null){
			return false;
		}
		else{
			 OracleConnection conn = null;
		      OraclePreparedStatement stmt = null;
		      ResultSet cursor = null;
		      int iBind = 1;
		      int isEbsService=0;

		      try 
		      {
		    	  conn = GenSvcUtil.getConnection(request);
		    	  stmt = (OraclePreparedStatement)conn.prepareStatement(IS_ORACLE_EBS);

		    	  stmt.setString(iBind++, targetType);
		    	  stmt.setString(iBind++, "isEbsService");
		    	  stmt.setString(iBind++, "1");
		    	  

		    	  Date dateStart = null;
		    	  if (m_log.isDebugEnabled())
		    	  {
		    		  dateStart = new Date(System.currentTimeMillis());
		    		  m_log.debug("==================================");
		    		  m_log.debug("PL/SQL stmt IS_ORACLE_EBS:" + IS_ORACLE_EBS);
		          }
		   
		    	  cursor = stmt.executeQuery();
		    	  
		    	  if (m_log.isDebugEnabled()) {
			          Date dateEnd = new Date(System.currentTimeMillis());
			          float iElapsed = (float)(dateEnd.getTime()-dateStart.getTime())/1000;
			          m_log.debug("   Elapsed Time:  "+iElapsed+" seconds");
			          m_log.debug("==================================");
		    	  }
		   
		    	  // The count query yields one row, so the loop stores that single count.
		    	  while(cursor.next()){
		    		  isEbsService = cursor.getInt(1);
		          }
		      } 
		      catch (GenSvcException gsex) 
		      { 
		    	  GenSvcUtil.handleException(request, gsex);
		      }
		      catch (SQLException sqlex) 
		      { 
		    	  m_log.error("SQLException", sqlex);
		      }	
		      finally 
		      {
		    	  // Closes the cursor too, as well as the statement and connection.
		    	  JDBCUtil.close(conn, stmt, cursor);
		      }
		      if(isEbsService>0)
		    	  return true;
		      return false;
		}
		
	}
	
	/**
	 * Returns null when no farm row matches. If several rows match, the last one read wins. Only
	 * the statement and cursor are closed; the connection stays with the caller.
	 */
	public static String getMASUrl(String targetName, String targetType, OracleConnection connection) throws SQLException{
		
		OraclePreparedStatement stmt = null;
        ResultSet cursor = null;        
	
		String masServiceUrl = null;
		
		try {
			String sql = GET_MAS_URL_SQL;
		    stmt = (OraclePreparedStatement) connection.prepareStatement(sql);

			stmt.setString(1, targetName);
			stmt.setString(2, targetType);
			stmt.setString(3, SERVICE_URL_PROP);
						            
			cursor = stmt.executeQuery();            
			while(cursor.next()){
				masServiceUrl = cursor.getString(1);				
			}    
		
		}finally{ 
			JDBCUtil.close(stmt, cursor);
		}
		return masServiceUrl;
	}

}
