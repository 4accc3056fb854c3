package oracle.sysman.eml.ecm.dmql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.jdbc.OracleConnection;
import oracle.sysman.cmdb.api.CmdbManagerFactory;
import oracle.sysman.cmdb.dmql.api.CompilationException;
import oracle.sysman.cmdb.dmql.api.QueryManager;
import oracle.sysman.cmdb.dmql.rep.DMQLRepUtil;
import oracle.sysman.cmdb.rep.CmdbRepositoryContext;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Runs DMQL or plain SQL through a prepared statement and reads every column with getString, so
 * each value comes back as a String or null, whatever its database type.
 */
public class DMQLUtil
  extends DMQLRepUtil
{
  private static final Log4jLogger s_log = Log4jLogger.getInstance(DMQLUtil.class.getName());

  /**
   * Compiles and executes a DMQL query.
   * <p>
   *
   * @param      conn             Database connection
   * @param      dmql             DMQL query
   * @param      dynamicAttr      List containing the values for dynamic attributes in this DMQL query
   * @return                      Query result
   *
   * @exception  CompilationException  Exception
   * @exception  SQLException     Exception
   * @exception  Exception        Exception
   */
  public static ArrayList executeDMQL(OracleConnection conn, String dmql, String[] dynamicAttr) throws CompilationException, SQLException, Exception
  {
    PreparedStatement stmt = null;
    CmdbRepositoryContext crc = new CmdbRepositoryContext();
    crc.setConnection(conn);
    // The connection is registered in a context held for the calling thread before the query
    // manager is created and the DMQL is compiled.
    ResultSet rs = null;
    ArrayList resultList = null;

    try
    {
      CmdbManagerFactory.setThreadsCmdbContext(crc);
      QueryManager queryManager = createQueryManager(conn);
      stmt = conn.prepareStatement(queryManager.getCompiledQueryString(dmql, false));

      if (dynamicAttr != null)
      {
        // JDBC parameter indexes start at 1, so dynamicAttr[0] binds the first placeholder; a null
        // array binds nothing.
        for (int i = 0; i < dynamicAttr.length; i++)
        {
          stmt.setString( i + 1, dynamicAttr[i]);
        }
      }
      rs = stmt.executeQuery();

      ResultSetMetaData rsmd = rs.getMetaData();

      int fetchSize = rsmd.getColumnCount();

      if (rs != null)
      {
        resultList = new ArrayList();

        while (rs.next())
        {
          // One Object[] per row, sized to the column count; for example, 3 columns and 2 rows
          // give a list of two 3-element arrays.
          Object[] arr = new Object[fetchSize];
          for (int i = 0; i < fetchSize; i++) arr[i] = rs.getString(i + 1);
          resultList.add(arr);
        }
      }
    }
    catch (CompilationException e)
    {
      String errMsg = "CompilationException - Exception message: " + e.getMessage();
      s_log.error(errMsg, e);
      // Logged, then rethrown unchanged, so callers still see the original exception type.
      throw e;
    }
    catch (SQLException e)
    {
      String errMsg = "SQLException - Exception message: " + e.getMessage();
      s_log.error(errMsg, e);
      throw e;
    }

    catch (Exception e)
    {
      String errMsg = "Exception message: " + e.getMessage();
      s_log.error(errMsg, e);
      throw e;
    }
    finally
    {
      // Runs on every path, so the statement and result set are closed and the thread's context
      // is cleared even when compiling or fetching fails.
      CmdbManagerFactory.setThreadsCmdbContext(null);
      JDBCUtil.close(stmt, rs);
      rs = null;
      stmt = null;
    }
    return resultList;
  }

  /**
   * Executes SQL query.
   * <p>
   *
   * @param      conn    Database connection
   * @param      sql     SQL query
   * @param      dynamicAttr   List containing the values for dynamic attributes in this snippet
   * @return     Search result
   */
  public static ArrayList executeSQL(Connection conn, String sql, String[] dynamicAttr) throws SQLException
  {
    PreparedStatement stmt = null;

    ResultSet rs = null;

    ArrayList resultList = null;

    try
    {
      stmt = conn.prepareStatement(sql);
      if (dynamicAttr != null)
      {
        for (int i = 0; i < dynamicAttr.length; i++)
        {
          stmt.setString( i + 1, dynamicAttr[i]);
        }
      }
      rs = stmt.executeQuery();

      if (rs != null)
      {
        ResultSetMetaData rsmd = rs.getMetaData();
        int fetchSize = rsmd.getColumnCount();
        resultList = new ArrayList();

        while (rs.next())
        {
          // Unlike executeDMQL, rows are flattened into one list in row order; for example, 2 rows
          // of 3 columns give 6 strings, and the caller must know the column count to split them
          // back into rows.
          for (int i = 0; i < fetchSize; i++)
            resultList.add(rs.getString(i + 1));
        }
      }
    }

    catch (SQLException e)
    {

      String errMsg = "SQLException - Exception message: " + e.getMessage();

      s_log.error(errMsg, e);

      throw e;

    }
    finally
    {
      JDBCUtil.close(stmt, rs);
      rs = null;
      stmt = null;
    }

    return resultList;
  }
}
