package oracle.sysman.emdrep.target;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sysman.cmdb.dmql.api.CompilationException;
import oracle.sysman.cmdb.dmql.api.QueryManager;
import oracle.sysman.cmdb.dmql.rep.DMQLRepUtilAPIs;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.util.jdbc.JDBCUtil;

/* helper class that generate SQL for input DMQL statements / DyTarget Objects
 */
public class CompileDyTarget
{
  // logger
  public static final Logger m_log
    = Logger.getLogger("emdrep.target.CompileDyTarget");

  // stmt info holder
  private String   m_targetName;
  private String   m_targetType;
  private DyTarget m_tgtObj;
  /**
   * Starts empty, so an instance built from a single DyTarget runs bulkCompile as a no-op. The
   * list constructor replaces it with the caller's list, which must not be null.
   */
  private List<DyTarget> m_dyTgtObjList = new ArrayList<DyTarget>();

  // DB function that update DyTarget information
  private static final String UPD_DY_TARGET_SQL =
    "begin EM_TARGET.UPD_DY_TARGET "          +
    "(p_target_name => ?, "                   +
    " p_target_type => ?, "                   +
    " p_dmql_stmt => ?, "                     +
    " p_sql_stmt => ?, "                      +
    " p_failure_message => ? ); end; ";

  /**
   * constructor to be used to invoke the bulkCompile method
   * 
   * @param dyTgtObjList list of dynamic target objects
   */
  public CompileDyTarget(List<DyTarget> dyTgtObjList)
  {
    // The caller's list is kept as given, and bulkCompile changes its elements in place.
    m_dyTgtObjList = dyTgtObjList;
  }

  /**
   * constructor to be used to invoke the compile method
   * 
   * @param tgtObj - dynamic target object
   */
  public CompileDyTarget(DyTarget tgtObj)
  {
    // Only compile uses this field, so compile on an instance built from a list fails on the null
    // target.
    m_tgtObj = tgtObj;
  }

  /**
   * API to generate SQL stmt for the DyTarget Object. If force compile flag is
   * true it will generate SQL stmt from Filter expression(which is more 
   * expensive) else it simply just uses SQLStmt available in the DyTarget
   * Object
   * 
   * @param conn DB connection
   * @param forceCompile if true forces SQL stmt generation
   * @throws DyTargetException if error occurs during SQL stmt generation 
   */
  public void compile(Connection conn, boolean forceCompile) 
    throws DyTargetException
  {
    // The connection must be an OracleConnection or this cast throws ClassCastException. The query
    // manager is built even when the stored SQL is reused, so a failure here (code 105) aborts
    // compile on either path.
    QueryManager qm = getQueryManager((OracleConnection)conn);

    String       sql = null;

    // return SQL stmt available in the DyTarget Object unless 
    // compile is forced
    if (!forceCompile && m_tgtObj.getSQLStmt() != null)
      sql = m_tgtObj.getSQLStmt();
    else
    {
      try
      {
        // getDMQLStmt generates and caches DMQL from the filter expression when none is held. With
        // no expression it throws code 100.
        sql = compileDMQL(qm, m_tgtObj.getDMQLStmt());
      }
      catch (DyTargetException e)
      {
        throw e;
      }
    }
    
    // update DyTarget Information in the DB
    if (m_tgtObj.getTargetName() != null &
        m_tgtObj.getTargetType() != null )
    {
    // The repository row is written only when both name and type are set, and updateDyTarget
    // rejects a null DMQL or SQL with code 101. DMQL is read again here, so on the reuse path this
    // is where it may first be generated.
    try
    {
      updateDyTarget(conn, 
                     m_tgtObj.getTargetName(),
                     m_tgtObj.getTargetType(),
                     m_tgtObj.getDMQLStmt(),
                     sql);
    }
    catch (DyTargetException e)
    {
      throw e;
    }
    }
    // Set only after the update succeeds, so a failed update leaves the previous SQL and validity
    // flag in place.
    m_tgtObj.setSQLStmt(sql);
  }
  
  /**
   * API to generate SQL stmt for all the DyTarget Object in the list. 
   * It will regenerate the SQL stmt from Filter expression and will set
   * the failure message if compilation error ocurrs
   * 
   * @param conn DB connection 
   */
  public void bulkCompile(Connection conn) 
    throws DyTargetException 
  {
    QueryManager qm  = null;
    try
    {
      qm = getQueryManager((OracleConnection)conn);
    }
    catch (DyTargetException e)
    {
      throw e;
    }

    // Objects that already carry a failure message, such as rows that failed to load in
    // getDyTargetObjArray, are skipped. Nothing is written to the repository; results stay on the
    // objects.
    for(int i=0; i < m_dyTgtObjList.size(); i++)
    {
      if (m_dyTgtObjList.get(i).getFailureMessage() == null)
      {
        String sql = null;
  
        // if DMQL does not exist, generate DMQL first and then compile into
        // SQL stmt. 
        try
        {
          sql = compileDMQL(qm, m_dyTgtObjList.get(i).getDMQLStmt());
          m_dyTgtObjList.get(i).setSQLStmt(sql);
        }
        catch (DyTargetException e)
        {
          sql = null;
          m_dyTgtObjList.get(i).setSQLStmt(null);
          // Failures are recorded per object rather than thrown, so one bad expression does not
          // stop the rest. The text is the error code, a colon, then the message.
          m_dyTgtObjList.get(i).setFailureMessage(e.getErrorCode() + ":" +
                                                  e.getMessage());  
        }
      }
    }
  }

  /**
   * wrapper API that updates Dynamic Target Information in to the 
   * DB repository
   * 
   * @param conn DB connection
   * @param targetName name of the dynamic target
   * @param targetType of the dynamic target
   * @param DMQLStmt DMQL statement generated or edited for the dynamic target
   * @param SQLStmt compiled SQL statement of the DMQLStmt
   * @throws DyTargetException if fails to update any value
   */
  private void updateDyTarget(Connection conn,
                              String     targetName,
                              String     targetType,
                              String     DMQLStmt,
                              String     SQLStmt) 
    throws DyTargetException
  {

    // All five values are required; any null fails with code 101 before a statement is prepared.
    if (targetName == null || targetType == null || conn == null ||
        DMQLStmt == null || SQLStmt == null)
      throw new DyTargetException(101, "Invalid or null parameter");

    OracleCallableStatement cStmt = null;
    
    try
    {
      cStmt = (OracleCallableStatement)conn.prepareCall(UPD_DY_TARGET_SQL);
      cStmt.setString(1,targetName);
      cStmt.setString(2,targetType);
      cStmt.setString(3,DMQLStmt);
      cStmt.setString(4,SQLStmt);
      // The failure message parameter is always bound as null.
      cStmt.setString(5,null);

      cStmt.execute();
    }
    catch (SQLException e)
    {
      if (m_log.isFineEnabled())
        m_log.fine("CompileDyTarget : Fail to update DMQL/SQL statement : " +
                   e.getMessage());
      // The driver's message travels in the params list of the code 107 exception.
      List<String> params = new ArrayList<String>();
      params.add(e.getMessage());
      throw new DyTargetException(107,
                "Fauilt to update DMQL/SQL statement", params);
    }
    finally
    {
      // Closed on both the success and the failure path.
      JDBCUtil.close(cStmt);
    }
  }

  /**
   * helper API that returns query manager by which DMQL statments can be
   * compiled to SQL stmt.
   * 
   * @param oraConn oracle connection
   * @return QueryMnager query manager class.
   */
  private QueryManager getQueryManager(OracleConnection oraConn)
    throws DyTargetException 
  {
    QueryManager qm = null;

   // Get QueryManager from model manager
    try
    {
      // Any exception becomes code 105; its cause is kept only in the fine log.
      qm = DMQLRepUtilAPIs.createQueryManager(oraConn);
    }
    catch (Exception e)
    {
      if (m_log.isFineEnabled())
        m_log.fine("Failed to get CmdbModelManager connection", e);

      throw new DyTargetException(105,
                                  "Failed to get CmdbModelManager connection");
    } 

    return qm;
  }

  /**
   * helper API that generates SQL stmt from DMQL statment
   * @param qm query manager used for compilation
   * @param DMQLStmt DMQL statement
   * @return SQL stmt
   */
  private String compileDMQL(QueryManager qm, String DMQLStmt) 
    throws DyTargetException
  {
    String sql = null;
    
    try
    {
      // Compilation errors and any other exception both become code 106 carrying the original
      // message.
      sql = qm.getCompiledQueryString(DMQLStmt);
    }
    catch (CompilationException e)
    {
      if (m_log.isFineEnabled())
      {
        m_log.fine("Diagnostic info for DMQL Compilation");
        m_log.fine("DMQL Compilation error - " + e.getMessage() + " \n ");
      }
      if (m_log.isFinestEnabled())
      {
        m_log.finest("Diagnostic info for DMQL Compilation");
        // Only this path dumps a stack trace, and it goes to standard error rather than the
        // logger.
        e.printStackTrace();
      }
      List<String> params = new ArrayList<String>();
      params.add(e.getMessage());
      throw new DyTargetException(106, "DMQL Compilation error", params);
    }
    catch (Exception e)
    {
      if (m_log.isFineEnabled())
      {
        m_log.fine("Diagnostic info for DMQL Compilation");
        m_log.fine("DMQL Compilation error - " + e.getMessage() + " \n ");
      }
      List<String> params = new ArrayList<String>();
      params.add(e.getMessage());
      throw new DyTargetException(106, "DMQL Compilation error", params);
    }
    if (m_log.isFinestEnabled())
      m_log.finest(" SQL Statement = \n" + sql);  
    return sql;
  }
}
