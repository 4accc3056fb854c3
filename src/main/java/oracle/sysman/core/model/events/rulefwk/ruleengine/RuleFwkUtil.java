/*
 * Static helpers for the rule engine: they build generated rule and function names from rule
 * GUIDs, match SQL LIKE patterns, load or regenerate RL text through EventRuleManager, and build a
 * per-rule target inclusion/exclusion cache from mgmt_event_rule_targets. getRLExpression and
 * createTargetCache open a private connection through getConnection when given null, and close
 * only connections they opened; refreshTargetCache always opens its own. Checked failures are
 * logged rather than thrown, so callers get empty lists, EventRuleRLVOs with null text, or
 * whatever cache was built.
 */
package oracle.sysman.core.model.events.rulefwk.ruleengine;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sql.RAW;
import oracle.sysman.core.model.events.evtmodel.CallerContext;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleDetails;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleException;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleManager;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleRLVO;
import oracle.sysman.emSDK.svc.EMServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * A Utility class for rule framework
 * 
 */
public class RuleFwkUtil
{
	private static Log4jLogger sLog=Log4jLogger.getLogger(RuleFwkUtil.class);
	
	/**
	 * Generate a OBR rule name with the given rguid 
	 * @param ruleGUID
	 * @return
	 */
	public static String generateOBRRuleName(String ruleGUID)
	{
		// Wraps the GUID in the rule marker on both sides, so GUID AB12 gives RAB12R;
		// generateOBRFunctionName does the same with the function marker and gives FAB12F.
		return RuleEngineConstants.RULE + ruleGUID + RuleEngineConstants.RULE;
	}
	
	/**
	 * Generate a OBR function name with the given rguid 
	 * @param ruleGUID
	 * @return
	 */
	public static String generateOBRFunctionName(String ruleGUID)
	{
		return RuleEngineConstants.FUNC + ruleGUID + RuleEngineConstants.FUNC;
	}
	
	/**
	 * Get the max timestamp from a list of timestamp
	 * @param timeList
	 * @return the max timestamp
	 */
	public static Date getMaxTime(List<Long> timeList)
	{
		// Because max starts at 0, an empty list or a list of only negative values yields the
		// epoch Date(0); a null list or a null element throws NullPointerException.
		long max = 0;
		
		for(long time : timeList)
		{
			if(time>max)
			{
				max = time;
			}
		}
		
		return new Date(max);
	}
	
	/**
	 * The like method 
	 * @param Value
	 * @param likeExpr
	 * @return
	 */
	public static boolean like(String Value, String likeExpr)
	{
		String escape_percentage = "\\%";
		String escape_percentage_replacement = "_p_t_";
		String dot = ".";
		String dot_replacement = "[.]";
		
		// Null on either side never matches, and both sides are trimmed before matching.
		if(Value==null || likeExpr==null)
			return false;
		
		Value = Value.trim();
		likeExpr = likeExpr.trim();
		// Turns a SQL LIKE pattern into a regex. An escaped \% is parked in a placeholder so the %
		// conversion skips it, then restored as a literal %. Dots are bracketed before % becomes
		// .*, so the generated dots stay wildcards. Example: db.% becomes db[.].* and matches
		// db.host1 but not dbxhost1.
		likeExpr = likeExpr.replace(escape_percentage,escape_percentage_replacement );
		likeExpr = likeExpr.replace(dot,dot_replacement );
		likeExpr = likeExpr.replace("%",".*" );
		likeExpr = likeExpr.replace(escape_percentage_replacement,"%" );
		// Pattern.matches needs the whole value to match, so like("abc", "b") is false.
		return Pattern.matches(likeExpr, Value);
	}
	
	public static boolean like(int Value, String likeExpr)
	{
		return like(""+Value, likeExpr);
	}
	
	public static List<EventRuleRLVO> getRuleRLExpressions(Connection conn)
	{
		return getRLExpressions(true, conn);
	}
	
	public static List<EventRuleRLVO> getRuleRLFuctions(Connection conn)
	{
		return getRLExpressions(false, conn);
	}
	
	/**
	 * Get All Rules RL details
	 * @param all <true> if need the RLExpression
	 * <false> if need the RLFunctions
	 * @return List of RLFunctions <List<EventRuleRLVO>>
	 */
	@SuppressWarnings("deprecation")
	private static List<EventRuleRLVO> getRLExpressions(boolean all, Connection conn)
	{
		EventRuleManager manager = EventRuleManager.getInstance();
		List<EventRuleRLVO> ruleRLs = null;
		
		try
		{
			CallerContext ctx = getCallerContext();
			// The caller's connection goes straight into the context and is neither opened nor
			// closed here.
			ctx.setConnection(conn);
			ruleRLs = manager.getAllRulesRLDetails(ctx, all);
		} 
		catch (EventRuleException e)
		{
			sLog.error("Event Rule Error in getting RL: ",e);
		}
		
		// An EventRuleException and a null result both end in an empty list, so this never returns
		// null.
		if(ruleRLs==null)
		{
			ruleRLs = new ArrayList<EventRuleRLVO>();
		}
		
		return ruleRLs;
	}
	
	/**
	 * Get RL for a rule
	 * @param ruleGuid
	 * @return
	 */
	public static EventRuleRLVO getRLExpression(String ruleGuid)
	{
		return getRLExpression(ruleGuid, null);
	}
	
	/**
	 * Get RL for the rule
	 * @param ruleGuid
	 * @param conn
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static EventRuleRLVO getRLExpression(String ruleGuid, Connection conn)
	{
		EventRuleRLVO ruleRL = null;
		String ruleExp = null;
		String funcExp = null;
		Connection sqlConn = null;
		// Stays true for a caller's connection and turns false only when one is opened here; the
		// finally block closes only that case.
		boolean hasConn = true;
		
		try
		{
			CallerContext ctx = getCallerContext();
			if(conn==null)
			{
				sqlConn =  getConnection();
				hasConn = false;
			}
			else
				sqlConn = conn;
			
			ctx.setConnection(sqlConn);
			EventRuleManager eventRuleManager = EventRuleManager.getInstance();
			EventRuleDetails rule = eventRuleManager.getRuleDetails(ctx,ruleGuid);
			
			RuleGenerator generator = new RuleGenerator(rule,sqlConn);
			
			// The rule's RL expression and function are read only after createRule has run, and
			// the pair is then saved through setRLDetils on the same context.
			generator.createRule();
			
			ruleExp = rule.getRLExpression();
			
			funcExp = rule.getRLFunction();
			
			ruleRL = new EventRuleRLVO(ruleGuid, ruleExp, funcExp);
			
			eventRuleManager.setRLDetils(ctx, ruleRL);
		} 
		catch (RuleGeneratorException e)
		{
			// This catch must come before the EventRuleException catch because
			// RuleGeneratorException is its subclass. sqlConn is still open here because the
			// finally block runs later.
			sLog.error("Error in creating from RuleGenerator: ", e);
			sLog.error("Marking Rule " + ruleGuid +" as broken");
			
			markRuleBroken(ruleGuid,sqlConn);
		}  
		catch (EventRuleException e)
		{
			sLog.error("Error in EventRuleManager: ", e);
		}
		catch (SQLException e)
		{
			sLog.error("Error in getting connection: ", e);
		}
		finally
		{
			if(!hasConn)
			{
				JDBCUtil.close(sqlConn);
			}
		}
		
		// After any caught failure the result still carries the GUID, with null expression and
		// function.
		if(ruleRL==null)
		{
			ruleRL = new EventRuleRLVO(ruleGuid, null,null);
		}
			
		return ruleRL;
	}
	
	/**
	 * Update rule's status to Broken
	 * @param ruleGuid
	 * @param conn
	 */
	private static void markRuleBroken(String ruleGuid, Connection conn)
	{
		CallableStatement stmt = null;
		String sql = "begin em_event_rule.rl_exception(?); end;";
		boolean success = false;
		
		try
		{
			// Runs em_event_rule.rl_exception for the GUID and commits on the caller's connection.
			// Any failure is logged and rolled back, and nothing is thrown. The statement is
			// always closed, but the connection is left open for its owner.
			stmt = conn.prepareCall(sql);
			stmt.setString(1, ruleGuid);
			stmt.execute();
			conn.commit();
			success = true;
		} 
		catch (Exception e)
		{
			sLog.error("Error in marking the rule " + ruleGuid + " as broken: ",e);
		}
		finally
		{
			if(!success)
			{
				JDBCUtil.forceTransactionRollback(conn);
			}
			JDBCUtil.close(stmt);
		}
		
		return;
	}
	
	/**
	 * Create a hashmap caching the target of each rule<br>
	 * key is its rule guid;
	 * There will be two keys<br>
	 * 1) for inclusion, the value is its target list including the target guid<br>
	 * 2) for exclusion, the value is its target list excluding the target guid
	 * @param conn
	 * @return target cache
	 */
	public static HashMap<String, Set<String>> createTargetCache(Connection conn)
	{
		String sql = "select rule_guid,inclusion,target_guid from mgmt_event_rule_targets";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		boolean hasConn = true;
		HashMap<String, Set<String>> cache = new HashMap<String, Set<String>> ();
		Set<String> exclusionList = null;
		Set<String> inclusionList = null;
		
		try
		{
			if(conn==null)
			{
				conn= getConnection();
				hasConn = false;
			}
			
			stmt = conn.prepareStatement(sql);
			rs = stmt.executeQuery();
			
			while(rs.next())
			{
				String ruleGuid = rs.getString(1);
				int inclusion = rs.getInt(2);
				String targetGuid = rs.getString(3);
				
				// Inclusion 0 feeds the rule's exclude set and 1 its include set; other values are
				// skipped. Sets collapse repeated targets, and the put is needed when the set has
				// just been created.
				if(inclusion==0)
				{
					exclusionList = cache.get(EventRuleEngineManager.excludeKey(ruleGuid));
					if(exclusionList==null)
					{
						exclusionList = new HashSet<String>();
					}
					exclusionList.add(targetGuid);
					cache.put(EventRuleEngineManager.excludeKey(ruleGuid), exclusionList);
					
				}
				else if(inclusion==1)
				{
					inclusionList = cache.get(EventRuleEngineManager.includeKey(ruleGuid));
					if(inclusionList==null)
					{
						inclusionList = new HashSet<String>();
					}
					inclusionList.add(targetGuid);
					cache.put(EventRuleEngineManager.includeKey(ruleGuid), inclusionList);
				}
			}
		} 
		catch (SQLException e)
		{
			sLog.error("Error in creating the target cache: ", e);
		}
		finally
		{
			// On SQLException the rows read so far stay in the returned cache.
			if(hasConn)
			{
				JDBCUtil.close(stmt,rs);
			}
			else
				JDBCUtil.close(conn, stmt,rs);
		}
		
		return cache;	
	}
	
	/**
	 * Update the target list for a list for a given rule
	 * @param cache
	 * @param ruleGuid
	 * @return
	 */
	public static HashMap<String, Set<String>> refreshTargetCache
		(HashMap<String, Set<String>> cache, String ruleGuid)
	{
		String sql = "select inclusion,target_guid from mgmt_event_rule_targets where rule_guid=?";
		OraclePreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		Set<String> exclusionList = new HashSet<String>() ;
		Set<String> inclusionList = new HashSet<String>() ;
		
		try
		{
			conn= getConnection();
			stmt = (OraclePreparedStatement)conn.prepareStatement(sql);
			// The GUID must be a hex string, because it is converted to bytes and bound as RAW.
			stmt.setRAW(1, new RAW(RAW.hexString2Bytes(ruleGuid)));
			rs = stmt.executeQuery();
			
			while(rs.next())
			{
				int inclusion = rs.getInt(1);
				String targetGuid = rs.getString(2);
				if(inclusion==0)
				{
					exclusionList.add(targetGuid);
				}
				else if(inclusion==1)
				{
					inclusionList.add(targetGuid);
				}
			}
			
			// The new sets replace the rule's entries, and an empty set removes its key, so a rule
			// with no target rows drops out. The map passed in is modified and returned.
			if(exclusionList.isEmpty())
			{
				cache.remove(EventRuleEngineManager.excludeKey(ruleGuid)); 
			}
			else
			{
				cache.put(EventRuleEngineManager.excludeKey(ruleGuid), exclusionList);
			}
			
			if(inclusionList.isEmpty())
			{
				cache.remove(EventRuleEngineManager.includeKey(ruleGuid)); 
			}
			else
			{
				cache.put(EventRuleEngineManager.includeKey(ruleGuid), inclusionList);
			}
		} 
		catch (SQLException e)
		{
			// The cache changes only after the loop, so a SQL failure returns it untouched.
			sLog.error("Error in creating the target cache: ", e);
			return cache;
		}
		finally
		{
			JDBCUtil.close(conn,stmt,rs);
		}
				
		return cache;
	}
	
	/**
	 * Initialize Caller Context
	 * @return the caller context
	 */
	private static CallerContext getCallerContext()
	{
		// A new context on each call, set to the SYSMAN user; callers attach a connection
		// themselves.
		CallerContext ctx = new CallerContext();
		ctx.setEmUserName("SYSMAN");
		
		return ctx;
	}
	
	/**
	 * Get Database connection
	 * @return connection
	 * @throws SQLException
	 */
	public static Connection getConnection() throws SQLException
	{
		ConnectionService connSrv = (ConnectionService) EMServiceUtil.getEMService(ConnectionService.class.getName());
		
		// Waits until the service reports valid before taking a private connection, which the
		// caller must close.
		connSrv.blockUntilValid();
		Connection sqlConn = connSrv.getPrivateConnection();
		
		return sqlConn;
	}
}
