/*
 * Stand-in part of the repository database: the vendor connection over the H2 connection.
 * Statements and result sets are the H2 ones behind proxies that add the vendor calls (RAW,
 * ARRAY, STRUCT, CLOB... binds and reads); PL/SQL blocks go to PlsqlCall.
 */
package repository;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnectionWrapper;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleResultSetMetaData;
import oracle.jdbc.OracleStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sql.Datum;
import oracle.sql.ORADataFactory;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

public class RepositoryConnection extends OracleConnectionWrapper
{
  RepositoryConnection(Connection h2) { super(h2); }

  /** The H2 connection underneath. */
  public Connection h2() { return connection; }

  /** Index of the client id among the end-to-end metrics (module, action, client id, ECID). */
  private static final int CLIENT_ID = 2;

  private String[] metrics = new String[4];

  /** The client id names the console user of the session, as MGMT_USER sees it. */
  public void setEndToEndMetrics(String[] m, short sequence) throws SQLException
  {
    metrics = m.clone();
    MgmtUser.setClientId(connection, m.length > CLIENT_ID ? m[CLIENT_ID] : null);
  }

  public String[] getEndToEndMetrics() { return metrics.clone(); }

  public Statement createStatement() throws SQLException
  {
    return wrap(connection.createStatement(), OracleStatement.class);
  }

  public Statement createStatement(int type, int concurrency) throws SQLException
  {
    return wrap(connection.createStatement(type, concurrency), OracleStatement.class);
  }

  public PreparedStatement prepareStatement(String sql) throws SQLException
  {
    PlsqlCall call = PlsqlCall.parse(this, sql);
    if (call != null) return (PreparedStatement) proxy(call);
    return wrap(connection.prepareStatement(sql), OraclePreparedStatement.class);
  }

  public PreparedStatement prepareStatement(String sql, int type, int concurrency) throws SQLException
  {
    return wrap(connection.prepareStatement(sql, type, concurrency), OraclePreparedStatement.class);
  }

  public Statement createStatement(int type, int concurrency, int holdability) throws SQLException
  {
    return wrap(connection.createStatement(type, concurrency, holdability), OracleStatement.class);
  }

  public PreparedStatement prepareStatement(String sql, int type, int concurrency, int holdability) throws SQLException
  {
    return wrap(connection.prepareStatement(sql, type, concurrency, holdability), OraclePreparedStatement.class);
  }

  public PreparedStatement prepareStatement(String sql, int keys) throws SQLException
  {
    return wrap(connection.prepareStatement(sql, keys), OraclePreparedStatement.class);
  }

  public PreparedStatement prepareStatement(String sql, int[] keys) throws SQLException
  {
    return wrap(connection.prepareStatement(sql, keys), OraclePreparedStatement.class);
  }

  public PreparedStatement prepareStatement(String sql, String[] keys) throws SQLException
  {
    return wrap(connection.prepareStatement(sql, keys), OraclePreparedStatement.class);
  }

  /** A PL/SQL block or call escape runs as a call of a package class; other SQL goes to H2. */
  public CallableStatement prepareCall(String sql) throws SQLException
  {
    PlsqlCall call = PlsqlCall.parse(this, sql);
    if (call != null) return proxy(call);
    return wrap(connection.prepareCall(sql), OracleCallableStatement.class);
  }

  private CallableStatement proxy(PlsqlCall call)
  {
    return (CallableStatement) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class<?>[] { OracleCallableStatement.class }, call);
  }

  public CallableStatement prepareCall(String sql, int type, int concurrency) throws SQLException
  {
    return prepareCall(sql);
  }

  public CallableStatement prepareCall(String sql, int type, int concurrency, int holdability) throws SQLException
  {
    return prepareCall(sql);
  }

  @SuppressWarnings("unchecked")
  private <T> T wrap(Object target, Class<T> type)
  {
    return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, new Vendor(target));
  }

  ResultSet wrapResultSet(ResultSet rs)
  {
    return rs == null || rs instanceof OracleResultSet ? rs : wrap(rs, OracleResultSet.class);
  }

  /** The vendor calls on an H2 statement, result set or metadata; the rest goes to it unchanged. */
  private class Vendor implements InvocationHandler
  {
    private final Object target;

    Vendor(Object target) { this.target = target; }

    public Object invoke(Object proxy, Method m, Object[] a) throws Throwable
    {
      String n = m.getName();
      switch (n)
      {
        case "setRAW": case "setNUMBER": case "setTIMESTAMPTZ": case "setARRAY": case "setSTRUCT":
        case "setStringForClob": case "setCLOB": case "setBLOB":
          ((PreparedStatement) target).setObject((Integer) a[0], h2Value(a[1]));
          return null;
        case "setObject":
          a[1] = h2Value(a[1]);
          break;
        case "setExecuteBatch":
          return null;
        case "getExecuteBatch":
          return 1;
        case "sendBatch":
          return 0;
        case "getConnection":
          return RepositoryConnection.this;
        case "getMetaData":
          if (target instanceof ResultSet)
            return wrap(((ResultSet) target).getMetaData(), OracleResultSetMetaData.class);
          break;
        case "getRAW":
          byte[] b = (byte[]) column(a[0], "getBytes");
          return b == null ? null : new RAW(b);
        case "getCLOB":
          String s = (String) column(a[0], "getString");
          return s == null ? null : new CLOB(s);
        case "getBLOB":
          byte[] bl = (byte[]) column(a[0], "getBytes");
          return bl == null ? null : new BLOB(bl);
        case "getCursor":
          return wrapResultSet((ResultSet) column(a[0], "getObject"));
        case "getARRAY":
          java.sql.Array arr = (java.sql.Array) column(a[0], "getArray");
          return arr == null ? null : new ARRAY(ArrayDescriptor.createDescriptor(typeName(a[0]), null),
            RepositoryConnection.this, arr.getArray());
        case "getSTRUCT":
          Object[] attrs = (Object[]) column(a[0], "getObject");
          return attrs == null ? null : new STRUCT(StructDescriptor.createDescriptor(typeName(a[0]), null), RepositoryConnection.this, attrs);
        case "getORAData":
          Object v = column(a[0], "getObject");
          return v == null ? null : ((ORADataFactory) a[1]).create(Datum.datumValue(v), 0);
        default:
      }
      Object r;
      try
      {
        r = m.invoke(target, a);
      }
      catch (InvocationTargetException e)
      {
        throw e.getCause();
      }
      return r instanceof ResultSet ? wrapResultSet((ResultSet) r) : r;
    }

    private String typeName(Object col) throws SQLException
    {
      ResultSet rs = (ResultSet) target;
      return rs.getMetaData().getColumnTypeName(col instanceof Integer ? (Integer) col : rs.findColumn((String) col));
    }

    /** Reads a column by index or name with a plain ResultSet getter. */
    private Object column(Object col, String getter) throws Throwable
    {
      try
      {
        return ResultSet.class.getMethod(getter, col instanceof Integer ? int.class : String.class).invoke(target, col);
      }
      catch (InvocationTargetException e)
      {
        throw e.getCause();
      }
    }
  }

  /** A vendor value as the Java value H2 takes: RAW as byte[], ARRAY as its elements... */
  static Object h2Value(Object v) throws SQLException
  {
    if (v instanceof ARRAY) return ((ARRAY) v).getArray();
    if (v instanceof STRUCT) return ((STRUCT) v).getAttributes();
    if (v instanceof CLOB) return ((CLOB) v).stringValue();
    if (v instanceof BLOB) return ((BLOB) v).getBytes();
    return Datum.javaValue(v);
  }
}
