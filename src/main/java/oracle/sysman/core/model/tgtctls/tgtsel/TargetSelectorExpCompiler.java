package oracle.sysman.core.model.tgtctls.tgtsel;

import java.sql.Connection;

import oracle.jdbc.OracleConnection;
import oracle.sysman.cmdb.dmql.api.CompilationException;
import oracle.sysman.cmdb.dmql.api.QueryManager;
import oracle.sysman.cmdb.dmql.rep.DMQLRepUtilAPIs;
import oracle.sysman.emSDK.tgt.filter.exp.Exp;
import oracle.sysman.emdrep.target.DyTarget;
import oracle.sysman.emdrep.target.DyTargetException;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * A utility class to compile queries to SQL.  It accepts a filter expression
 * AST, and also has a convenient interface to directly compile DMQL.
 */
public class TargetSelectorExpCompiler
{
	/**
   * Compile a common query AST.
   * 
   * @param conn connection
   * @param queryAST query AST
   * @return SQL string of the query, or null on failure
   */
  public static String compile(Connection conn, Exp queryAST)
  {
    // A DyTargetException yields null and is logged.
    DyTarget dyt = new DyTarget();
    dyt.setFilterExpression(queryAST);
    String sql  = null;
    try {
      sql = dyt.getSQLStmt(conn);
    } catch (DyTargetException e) {
      m_log.error(e);
    }
    return sql;
  }
  
  /**
   * Compile a DMQL query.
   * 
   * @param conn connection
   * @param DMQLStmt DMQL query statement
   * @return SQL string of the query
   */
  public static String compileDMQL(Connection conn,
                                   String DMQLStmt)
  {
    // conn must be an OracleConnection, or the cast throws ClassCastException. Returns null if no
    // query manager could be created; that failure is logged.
    QueryManager qm = getQueryManager((OracleConnection)conn);
    if (qm == null)
      return null;
    String sql = compileDMQL(qm, DMQLStmt);
    return sql;
  }
  
  private static QueryManager getQueryManager(OracleConnection oraConn)
  {
    QueryManager qm = null;
    try
    {
      qm = DMQLRepUtilAPIs.createQueryManager(oraConn);
    } catch (Exception e)
    {
      m_log.error(e);
    }
    return qm;
  }

  private static String compileDMQL(QueryManager qm,
                                    String  DMQLStmt)
  {
    String sql = null;
    try
    {
      // Any failure is logged and leaves sql null. At debug level a compilation error's stack
      // trace also goes to standard error.
      sql = qm.getCompiledQueryString(DMQLStmt);
    } catch(CompilationException e) {
      if (m_log.isDebugEnabled()) {
        m_log.error("Diagnostic info for DMQL Compilation");
        m_log.error(e.getMessage() + " \n ");
        m_log.debug("Diagnostic info for DMQL Compilation");
        e.printStackTrace();
      }
      else {
	  	m_log.error("Diagnostic info for DMQL Compilation");
        m_log.error(e.getMessage() + " \n ");
      }
    }catch (Exception e) {
      m_log.error("Diagnostic info for DMQL Compilation");
      m_log.error(e.getMessage() + " \n ");
    }
    // At debug level the result is logged even when it is null.
    if (m_log.isDebugEnabled())
    {
    	m_log.debug(" SQL Statement = \n" + sql );
    }
    
    return sql;
  }

  /**
   * Logger.
   */
  public static final Log4jLogger m_log = Log4jLogger.getLogger(TargetSelectorExpCompiler.class.getName());
}
