/*
 * Loads the out-of-box dynamic targets from the database once, at init, into two static
 * collections that all instances share, then answers lookups by name and type or by type alone.
 * initOOBTargetsData gets a private connection from the ConnectionService stored in the servlet
 * context, calls a PL/SQL function that returns an array of structs, and records each target and
 * its type. destroy sets both collections to null, so the static lookup methods must only be
 * called after init and before destroy.
 */
package oracle.sysman.emSDK.target;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class DyTargetManager implements Service {

	private static final Log4jLogger m_logger = Log4jLogger.getInstance(
			DyTargetManager.class);
	
	/**
	 * Static and never cleared before loading, so a second init adds to the existing entries; each
	 * type is kept once.
	 */
	private static List<String> oobTargetTypes = new ArrayList();
	/**
	 * Keyed by name + "_" + type; a repeated pair replaces the earlier TargetData.
	 */
	private static Map<String,TargetData> oobTargets = new HashMap();
	
	public void init(ServletContext context) throws Exception 
	{
		//initialize all the OOB dynamic targets..
		initOOBTargetsData(context);
	}
	
	public void destroy() 
	{
		if(oobTargetTypes != null) {
			oobTargetTypes = null;
		}
		
		if(oobTargets != null) {
			oobTargets = null;
		}
	}
	
	/**
	 * Returns the instance stored in the servlet context under this class's name, or null if none
	 * was stored.
	 */
	public static DyTargetManager getInstance(ServletContext context)
	{
		return (DyTargetManager)context.getAttribute(DyTargetManager.class.getName());
	}
	
	private void logDebugMessage(String message)
	{
		if(m_logger.isDebugEnabled())
		{
			m_logger.debug(message);
		}
	}
	
	/**
	 * Every failure is logged and not rethrown, so init still succeeds and the collections keep
	 * whatever was added before the error.
	 */
	public void initOOBTargetsData(ServletContext context)
	{
		OracleConnection conn = null;
		OracleCallableStatement stmt = null;
		try {
			ConnectionService connSrv =  null;
			connSrv = (ConnectionService) 
			context.getAttribute(ConnectionService.class.getName());
			
			conn = (OracleConnection) connSrv.getPrivateConnection();
			
			stmt = (OracleCallableStatement) conn.prepareCall(
				"begin ? := em_groups_ui.get_outofbox_dy_targets; end;");
			 
			stmt.clearParameters();
			
			// The single out parameter is the function's return value, bound as an array of the
			// SQL type MGMT_TARGET_ARRAY.
			stmt.registerOutParameter(1, OracleTypes.ARRAY, "MGMT_TARGET_ARRAY");
			
            // Call the function
            stmt.execute();
            
            ARRAY sqlArray = (ARRAY) stmt.getARRAY(1);

            // A null array adds nothing, but the debug lines below still run.
            if(sqlArray != null)
            {
            
	            Object[] elements = (Object[]) sqlArray.getArray();
	            
	            Object[] packNameArray = null;
	            int targetCount = 0;
	            TargetData targetData = null;
	            String type = "";
	            for (targetCount = 0; targetCount < elements.length; targetCount++) 
	            {
	               STRUCT struct = (STRUCT) elements[targetCount];
	               Object[] fields = struct.getAttributes();
	               
	               // Only the first two struct attributes are read, as name and type.
	               String name = (String)fields[0];
	               type = (String)fields[1];
	               
	               targetData = new TargetData(name,type);
	               
	               // For name "db1" and type "oracle_database" the key is "db1_oracle_database",
	               // the same key isOOBDynamicTarget builds.
	               oobTargets.put(name + "_" + type, targetData);
	               
	               if(!oobTargetTypes.contains(type))
	               {
	               	oobTargetTypes.add(type);
	               }
	            }
            }
            logDebugMessage("DyTargetManager :: initOOBTargetsData : OOB Targets :" + oobTargets);
            logDebugMessage("DyTargetManager :: initOOBTargetsData : OOB Target Types :" + oobTargetTypes);
		}
		catch(SQLException sqle)
		{
			logDebugMessage("DyTargetManager :: initOOBTargetsData : SQLException :" + sqle);
			m_logger.error("DyTargetManager :: initOOBTargetsData : SQLException ", sqle);
		}
		catch(Exception e)
		{
			logDebugMessage("DyTargetManager :: initOOBTargetsData : Exception :" + e);
			m_logger.error("DyTargetManager :: initOOBTargetsData : Exception ", e);
		}
		finally
		{
			// Runs on both success and failure, so the connection and statement are handed to
			// JDBCUtil.close on every path.
			JDBCUtil.close(conn, stmt);
		}
		
	}
	
	/**
	 * Returns the shared map itself, so changes made by callers affect later lookups.
	 */
	public static Map<String,TargetData> getOOBDynamicTargets()
	{
		return oobTargets;
	}
	
	public static boolean isOOBDynamicTarget(String _targetName,String _targetType)
	{
		return oobTargets.containsKey(_targetName + "_" + _targetType);
	}
	
	public static boolean isOOBTargetType(String _targetType)
	{
		return oobTargetTypes.contains(_targetType);
	}
	
	public class TargetData
	{
		private String targetName = "";	
		private String targetType = "";
		public TargetData(String name,String type)
		{
			targetName = name;
			targetType = type;
		}
		
		public String getTargetName(){return targetName;}
		public void setTargetName(String name) { targetName = name;}
		
		public String getTargetType(){return targetType;}
		public void setTargetType(String type) { targetType = type;}
		
		/**
		 * Two TargetData objects are equal only when both their names and their types are equal.
		 */
		public boolean equals(Object obj)
		{
			if(obj instanceof TargetData)
			{
				TargetData targetData = (TargetData)obj;
				if(targetData.getTargetName().equals(getTargetName()) && targetData.getTargetType().equals(getTargetType()))
				{
					return true;
				}
			}
			return false;
		}
		
		public String toString()
		{
			return ("[targetName = " + getTargetName() + "] & [ targetType = " + getTargetType() + "]");
		}
	}
		
}
