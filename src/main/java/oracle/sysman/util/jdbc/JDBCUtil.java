package oracle.sysman.util.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Static JDBC helpers: quiet closing of connections, statements and result sets, a rollback
 * that never throws, and values of the repository's collection and object types.
 */
public final class JDBCUtil
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(JDBCUtil.class);

  private JDBCUtil()
  {
  }

  /**
   * Closes the result set, then the statement, then the connection; nulls are skipped and
   * errors only logged.
   */
  public static void close(Connection conn, Statement stmt, ResultSet rs)
  {
    close(rs);
    close(stmt);
    close(conn);
  }

  public static void close(Connection conn, Statement stmt)
  {
    close(stmt);
    close(conn);
  }

  public static void close(Statement stmt, ResultSet rs)
  {
    close(rs);
    close(stmt);
  }

  public static void close(ResultSet rs)
  {
    if (rs == null)
      return;
    try
    {
      rs.close();
    }
    catch (SQLException e)
    {
      m_log.warn("Error closing result set", e);
    }
  }

  public static void close(Statement stmt)
  {
    if (stmt == null)
      return;
    try
    {
      stmt.close();
    }
    catch (SQLException e)
    {
      m_log.warn("Error closing statement", e);
    }
  }

  public static void close(Connection conn)
  {
    if (conn == null)
      return;
    try
    {
      conn.close();
    }
    catch (SQLException e)
    {
      m_log.warn("Error closing connection", e);
    }
  }

  /**
   * Rolls back the connection's open transaction; a failure is logged, never thrown.
   */
  public static void forceTransactionRollback(Connection conn)
  {
    if (conn == null)
      return;
    try
    {
      conn.rollback();
    }
    catch (SQLException e)
    {
      m_log.warn("Error rolling back transaction", e);
    }
  }

  /**
   * A value of the named collection type holding the elements.
   */
  public static ARRAY getArray(Connection conn, String typeName, Object[] elements)
    throws SQLException
  {
    return new ARRAY(ArrayDescriptor.createDescriptor(typeName, conn), conn, elements);
  }

  /**
   * A value of the named object type holding the attributes.
   */
  public static STRUCT getStruct(Connection conn, String typeName, Object[] attributes)
    throws SQLException
  {
    return new STRUCT(StructDescriptor.createDescriptor(typeName, conn), conn, attributes);
  }

  /**
   * Binds a value of the named collection type: an ARRAY as it is, an Object[] as its elements;
   * null binds SQL NULL.
   */
  public static void setArray(Connection conn, PreparedStatement stmt, int pos, String typeName,
                              Object elements)
    throws SQLException
  {
    if (elements == null)
      stmt.setNull(pos, Types.ARRAY, typeName);
    else if (elements instanceof ARRAY)
      stmt.setObject(pos, elements);
    else
      stmt.setObject(pos, getArray(conn, typeName, (Object[]) elements));
  }

  /**
   * Binds the attributes as a value of the named object type; null attributes bind SQL NULL.
   */
  public static void setStruct(Connection conn, PreparedStatement stmt, int pos, String typeName,
                               Object[] attributes)
    throws SQLException
  {
    if (attributes == null)
      stmt.setNull(pos, Types.STRUCT, typeName);
    else
      stmt.setObject(pos, getStruct(conn, typeName, attributes));
  }
}
