/*
 * Caches, per target, the mapping from a composite key identifier to five key part values.
 * buildCompositeKeyCache fills the map from the repository by joining mgmt_targets and
 * mgmt_metrics_composite_keys on the target name and type. addCompositeKey adds single entries and
 * get looks them up. All three are synchronized on the instance, so a lookup waits while a build
 * runs. In repoless mode the build does nothing and the map holds only added entries.
 */
package oracle.sysman.core.model.host.data.cache;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.jdbc.OracleResultSet;
import oracle.sysman.core.model.host.data.HostDataException;
import oracle.sysman.core.model.host.data.HostDataUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/** Holds information about the 
 *  composite metric keys for  a target 
 *  
 */

public class TargetCompositeKeys {
	
	private static Log4jLogger 	  logger	 	= Log4jLogger.getLogger(TargetCompositeKeys.class);
	/**
	 * Maps each composite key string to a five-element String[] of key part values.
	 */
	private Map  				  mCompositeKeyMap      = null;
	private String 				  mTargetType 		= null;
	private String                mTargetName       = null;
	
    
	
	public TargetCompositeKeys(String targetType,String targetName) {
        mTargetType  = targetType;
        mTargetName  = targetName;

		mCompositeKeyMap        = new HashMap();
		
		
	}
	
	/**
	 * Adds to the existing map rather than clearing it; a row whose composite key is already
	 * present replaces the earlier values.
	 */
	public synchronized void buildCompositeKeyCache() throws HostDataException {
		if (logger.isDebugEnabled()) {
	        logger.debug("Start buildCompositeKeyCache for target: " + mTargetName);
	    }

		if(HostDataUtil.isEMRepoless()) {
            if (logger.isDebugEnabled()) {
                logger.debug("!!! Running in Repoless no repository composite cache");
            }
			return;
		}

		PreparedStatement stmt           = null;
		OracleResultSet    result         = null;
		
		String query = "select c.composite_key as compositeKey, " + 
					   "c.key_part1_value as part1, " + 
					   "c.key_part2_value as part2, " + 
					   "c.key_part3_value as part3, " + 
					   "c.key_part4_value as part4, " + 
					   "c.key_part5_value as part5 " + 
					   "  from mgmt_targets t, mgmt_metrics_composite_keys c" + 
					   "  where t.target_name = ?" + 
					   "  and t.target_type = ?" + 
					   "  and t.target_guid = c.target_guid";
					   
		if (logger.isDebugEnabled()) {
			logger.debug("query : " + query);
		}
		
		Connection connection = null;
		
		try {
			
			connection = HostDataUtil.getConnection();
			// The exception thrown here still passes through the finally block before leaving the
			// method.
			if(connection == null) {
				logger.error("Error in getting the connection. No connection returned");
				throw new HostDataException();
			}

			stmt = connection.prepareStatement(query);
			stmt.setString(1, mTargetName);
			stmt.setString(2, mTargetType);
			result = (OracleResultSet)stmt.executeQuery();
            String compositeKey = null;

			while (result.next()) {
                // A new array per row is needed because the map keeps the reference; reusing one
                // would make every entry share the last row's values.
                String[]        compositeKeyValues      = new String[5];
                compositeKeyValues[0] = result.getString("part1");
                compositeKeyValues[1]   = result.getString("part2");
                compositeKeyValues[2]    = result.getString("part3");
                compositeKeyValues[3]   = result.getString("part4");
                compositeKeyValues[4]    = result.getString("part5");
                compositeKey = result.getString("compositeKey");
				mCompositeKeyMap.put(compositeKey,compositeKeyValues);
			}
		} catch (SQLException e) {
			logger.error("Exception occured" + e);
			logger.error(e,e);
		} finally {
			JDBCUtil.close(stmt, result);
			JDBCUtil.close(connection);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("End buildCompositeKeyCache for target: " + mTargetName + " map is: ");
			logCompKeysMap();
		}
	}
	
	
	/**
	 * Builds one debug line with entries such as key=[a][b][null][null][null]; and skips entries
	 * whose value is null.
	 */
	private void logCompKeysMap() {
		StringBuffer  logStr = new StringBuffer();
		if (mCompositeKeyMap == null) return;
		
		Set   compKeys = mCompositeKeyMap.keySet();
        String key   = null;
        String[] value = null;
		
		for (Iterator iter = compKeys.iterator(); iter.hasNext();) {
			key  = (String)iter.next();
			value = (String[])mCompositeKeyMap.get(key);
			if (value == null) continue;
			logStr.append(key + "=");
			for (int k=0;k<value.length;k++) {
				logStr.append("[" + value[k] + "]");
			}
			logStr.append("; ");
		}
		logger.debug(logStr);
	}
	
	
	
	/**
	 * Stores the caller's array itself, not a copy, so later changes to it show through get; an
	 * existing key is replaced.
	 */
	public synchronized void addCompositeKey(String compositeGuid, String[] values)
			throws HostDataException {

		if (logger.isDebugEnabled()) {
			logger.debug("Adding compositeKey: " + compositeGuid + " values : "
					+ values);
			HostDataUtil.printArray(logger, values);
		}
		mCompositeKeyMap.put(compositeGuid, values);
	}


	
	/**
	 * Returns null for an unknown key; the returned array is the stored one.
	 */
	public synchronized String[] get(String compositeGuid) {
		return (String[])mCompositeKeyMap.get(compositeGuid);
	}
	
}
