/*
 * Stand-in part of the repository database: the vendor connection over the H2 connection.
 * Statements and result sets are the H2 ones behind proxies that add the vendor calls (RAW,
 * ARRAY, STRUCT, CLOB... binds and reads); PL/SQL blocks go to PlsqlCall, a block that a statement
 * runs as a script to DeclareBlock. SQL text reaches H2
 * with the functions that H2 names otherwise renamed, binds written :1 or :name as ?, (+) outer
 * joins written as joins, hierarchical queries (CONNECT BY) as recursive ones, SELECT UNIQUE as
 * SELECT DISTINCT and SYSDATE less a column as days (h2Sql); a RAW bound where the SQL reads
 * HEXTORAW(?) goes as its hex text, which H2's HEXTORAW takes; text bound where the statement takes
 * a RAW goes as the bytes that it writes in hex, as the vendor's database reads it. A BLOB read by
 * SELECT .. FOR UPDATE writes what is written to it to its row. ALTER SESSION
 * SET TIME_ZONE = 'zone' sets H2's session time zone (SET TIME ZONE), which CURRENT_TIMESTAMP follows.
 */
package repository;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

  /** Closing commits the open transaction, as the vendor's connections do (H2's roll it back). */
  public void close() throws SQLException
  {
    if (!connection.isClosed() && !connection.getAutoCommit())
      connection.commit();
    connection.close();
  }

  /** Index of the client id among the end-to-end metrics (module, action, client id, ECID). */
  private static final int CLIENT_ID = 2;

  private String[] metrics = new String[4];

  /** The account the session was opened for (null: the H2 user). */
  private String user;

  /**
   * Opens the session for the account when REPOSITORY_ACCOUNTS holds it with this password (the
   * hash of name and password), else throws ORA-01017. The account becomes the session user.
   */
  void logOn(String name, String password) throws SQLException
  {
    String u = name == null ? null : name.toUpperCase();
    PreparedStatement q = connection.prepareStatement("SELECT 1 FROM REPOSITORY_ACCOUNTS"
      + " WHERE USER_NAME = ? AND PASSWORD_HASH = HASH('SHA-256', ? || ?)");
    try
    {
      q.setString(1, u);
      q.setString(2, u);
      q.setString(3, password);
      if (!q.executeQuery().next())
        throw new SQLException("ORA-01017: invalid username/password; logon denied", "28000", 1017);
    }
    finally
    {
      q.close();
    }
    PreparedStatement set = connection.prepareStatement("SET @DB_USER = ?");
    try
    {
      set.setString(1, u);
      set.execute();
    }
    finally
    {
      set.close();
    }
    user = u;
  }

  /** The database's metadata, naming the session user as its user. */
  public DatabaseMetaData getMetaData() throws SQLException
  {
    final DatabaseMetaData md = connection.getMetaData();
    return (DatabaseMetaData) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DatabaseMetaData.class },
      (p, m, a) -> {
        if (m.getName().equals("getUserName") && user != null) return user;
        if (m.getName().equals("getConnection")) return RepositoryConnection.this;
        try
        {
          return m.invoke(md, a);
        }
        catch (InvocationTargetException e)
        {
          throw e.getCause();
        }
      });
  }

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

  /** A query that locks rows of one table, whose LOB columns the caller may write through (SELECT .. FOR UPDATE). */
  private static final Pattern FOR_UPDATE =
    Pattern.compile("(?is)\\s*SELECT\\b.*?\\b(FROM)\\s+[\\w$#.]+(?:\\s+(?!WHERE\\b|FOR\\b)[\\w$#]+)?\\s+(?:WHERE\\b.*)?\\bFOR\\s+UPDATE\\b.*");

  public PreparedStatement prepareStatement(String sql) throws SQLException
  {
    PlsqlCall call = PlsqlCall.parse(this, sql);
    if (call != null) return (PreparedStatement) proxy(call);
    Matcher lock = FOR_UPDATE.matcher(OuterJoin.mask(sql));
    if (lock.matches()) // the row id last, for the locators of the rows' LOBs
      sql = sql.substring(0, lock.start(1)) + ", _ROWID_ " + sql.substring(lock.start(1));
    return wrap(h2Prepare(sql, h2 -> connection.prepareStatement(h2)), OraclePreparedStatement.class, sql);
  }

  public PreparedStatement prepareStatement(String sql, int type, int concurrency) throws SQLException
  {
    return wrap(h2Prepare(sql, h2 -> connection.prepareStatement(h2, type, concurrency)), OraclePreparedStatement.class, sql);
  }

  public Statement createStatement(int type, int concurrency, int holdability) throws SQLException
  {
    return wrap(connection.createStatement(type, concurrency, holdability), OracleStatement.class);
  }

  public PreparedStatement prepareStatement(String sql, int type, int concurrency, int holdability) throws SQLException
  {
    return wrap(h2Prepare(sql, h2 -> connection.prepareStatement(h2, type, concurrency, holdability)), OraclePreparedStatement.class, sql);
  }

  public PreparedStatement prepareStatement(String sql, int keys) throws SQLException
  {
    return wrap(h2Prepare(sql, h2 -> connection.prepareStatement(h2, keys)), OraclePreparedStatement.class, sql);
  }

  public PreparedStatement prepareStatement(String sql, int[] keys) throws SQLException
  {
    return wrap(h2Prepare(sql, h2 -> connection.prepareStatement(h2, keys)), OraclePreparedStatement.class, sql);
  }

  public PreparedStatement prepareStatement(String sql, String[] keys) throws SQLException
  {
    return wrap(h2Prepare(sql, h2 -> connection.prepareStatement(h2, keys)), OraclePreparedStatement.class, sql);
  }

  /** How a statement is prepared on the H2 connection. */
  private interface Prepare
  {
    PreparedStatement of(String h2) throws SQLException;
  }

  /** Hex text written as a literal ('0A1B...'), which the vendor's database reads as RAW where a RAW column compares with it. */
  private static final Pattern HEX_TEXT = Pattern.compile("'(?:[^']|'')*'|\"[^\"]*\"");

  /**
   * The H2 statement of the SQL (h2Sql); where H2 refuses to compare a RAW column with text, the
   * SQL again with its hex text literals as RAW literals (X'0A1B...') and its comparisons of two
   * columns through RawText, as the vendor's database converts them.
   */
  private PreparedStatement h2Prepare(String sql, Prepare prepare) throws SQLException
  {
    String h2 = h2Sql(sql);
    try
    {
      return prepare.of(h2);
    }
    catch (SQLException e)
    {
      if (e.getErrorCode() != 90110) throw e;
      if (e.getMessage().contains("BINARY"))
      {
        Matcher m = HEX_TEXT.matcher(h2);
        StringBuffer b = new StringBuffer();
        while (m.find())
          m.appendReplacement(b, Matcher.quoteReplacement(m.group().matches("'([0-9A-Fa-f]{2})+'") ? "X" + m.group() : m.group()));
        h2 = m.appendTail(b).toString();
      }
      return prepare.of(RawText.columns(h2));
    }
  }

  /** A PL/SQL block or call escape runs as a call of a package class; other SQL goes to H2. */
  public CallableStatement prepareCall(String sql) throws SQLException
  {
    PlsqlCall call = PlsqlCall.parse(this, sql);
    if (call != null) return proxy(call);
    return wrap(connection.prepareCall(h2Sql(sql)), OracleCallableStatement.class, sql);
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

  private <T> T wrap(Object target, Class<T> type)
  {
    return wrap(target, type, null);
  }

  /** The H2 object behind the vendor type; sql is the statement's given SQL, for its HEXTORAW binds. */
  @SuppressWarnings("unchecked")
  private <T> T wrap(Object target, Class<T> type, String sql)
  {
    return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, new Vendor(target, hexBinds(sql)));
  }

  private static final Pattern BIND = Pattern.compile("(?i)'(?:[^']|'')*'|\"[^\"]*\"|(HEXTORAW\\s*\\(\\s*)?(\\?|(?<![\\w$#:]):[\\w$#]+)(\\s*\\))?");

  /** The indexes of the binds (? from 1) that the SQL reads as HEXTORAW(?). */
  private static Set<Integer> hexBinds(String sql)
  {
    Set<Integer> r = new HashSet<Integer>();
    Matcher m = BIND.matcher(sql == null ? "" : sql);
    for (int n = 0; m.find();)
      if (m.group(2) != null && ++n > 0 && m.group(1) != null && m.group(3) != null) r.add(n);
    return r;
  }

  ResultSet wrapResultSet(ResultSet rs)
  {
    return rs == null || rs instanceof OracleResultSet ? rs : wrap(rs, OracleResultSet.class);
  }

  /** The vendor calls on an H2 statement, result set or metadata; the rest goes to it unchanged. */
  private class Vendor implements InvocationHandler
  {
    private final Object target;
    private final Set<Integer> hex;

    Vendor(Object target, Set<Integer> hex)
    {
      this.target = target;
      this.hex = hex;
    }

    /** The value H2 takes for the bind: RAW as byte[], or as hex text where the SQL reads HEXTORAW(?). */
    private Object bind(Object index, Object v) throws SQLException
    {
      v = h2Value(v);
      return v instanceof byte[] && hex.contains(index) ? new RAW((byte[]) v).stringValue() : v;
    }

    public Object invoke(Object proxy, Method m, Object[] a) throws Throwable
    {
      String n = m.getName();
      if (n.startsWith("execute") && a != null && a[0] instanceof String && DeclareBlock.isBlock((String) a[0]))
      {
        DeclareBlock.run(RepositoryConnection.this, (String) a[0]);
        return n.equals("execute") ? (Object) false : (Object) 0;
      }
      if ((n.startsWith("execute") || n.equals("addBatch")) && a != null && a[0] instanceof String) a[0] = h2Sql((String) a[0]);
      switch (n)
      {
        case "setString":
          if (a[1] == null || !(target instanceof PreparedStatement)) break;
          int pt = ((PreparedStatement) target).getParameterMetaData().getParameterType((Integer) a[0]);
          if (pt != java.sql.Types.VARBINARY && pt != java.sql.Types.BINARY) break;
          ((PreparedStatement) target).setBytes((Integer) a[0], RAW.hexString2Bytes((String) a[1]));
          return null;
        case "setBytes":
          if (!hex.contains(a[0])) break;
        case "setRAW": case "setNUMBER": case "setTIMESTAMPTZ": case "setARRAY": case "setSTRUCT":
        case "setStringForClob": case "setCLOB": case "setBLOB":
          ((PreparedStatement) target).setObject((Integer) a[0], bind(a[0], a[1]));
          return null;
        case "setObject":
          a[1] = bind(a[0], a[1]);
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
        case "getString": // a RAW column reads as its hex text
          if (!(target instanceof ResultSet) || !typeName(a[0]).matches("BINARY( VARYING)?")) break;
          byte[] h = (byte[]) column(a[0], "getBytes");
          return h == null ? null : new RAW(h).stringValue();
        case "getCLOB":
          String s = (String) column(a[0], "getString");
          return s == null ? null : new CLOB(s);
        case "getBLOB":
          byte[] bl = (byte[]) column(a[0], "getBytes");
          return bl == null ? null : locator(bl, a[0]);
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
        // a key already held is the vendor's error 1 (ORA-00001), which callers tell apart by its code
        if (e.getCause() instanceof SQLException && "23505".equals(((SQLException) e.getCause()).getSQLState()))
          throw new SQLException("ORA-00001: " + e.getCause().getMessage(), "23000", 1, e.getCause());
        throw e.getCause();
      }
      return r instanceof ResultSet ? wrapResultSet((ResultSet) r) : r;
    }

    /**
     * The BLOB of a column; of a row locked by SELECT .. FOR UPDATE (its row id last), one whose
     * changes are written to the row, as through the vendor's LOB locator.
     */
    private BLOB locator(byte[] bytes, Object col) throws SQLException
    {
      final ResultSet rs = (ResultSet) target;
      ResultSetMetaData md = rs.getMetaData();
      int last = md.getColumnCount(), c = col instanceof Integer ? (Integer) col : rs.findColumn((String) col);
      if (!"_ROWID_".equalsIgnoreCase(md.getColumnName(last))) return new BLOB(bytes);
      final String update = "UPDATE " + md.getSchemaName(c) + "." + md.getTableName(c) + " SET " + md.getColumnName(c) + " = ? WHERE _ROWID_ = ?";
      final long rowid = rs.getLong(last);
      return new BLOB(bytes)
      {
        public int setBytes(long pos, byte[] b, int offset, int len)
        {
          int n = super.setBytes(pos, b, offset, len);
          try (PreparedStatement u = connection.prepareStatement(update))
          {
            u.setBytes(1, getBytes(1, (int) length()));
            u.setLong(2, rowid);
            u.executeUpdate();
          }
          catch (SQLException e)
          {
            throw new IllegalStateException("the LOB cannot be written to its row", e);
          }
          return n;
        }
      };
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

  /**
   * Functions of the repository's SQL that H2 knows by another name or gives otherwise (DECRYPT is
   * H2's own, its RAWTOHEX writes lower-case hex, it has no TO_NUMBER, REGEXP_INSTR and EMPTY_BLOB,
   * XMLTYPE(text) is the XML column's value); the
   * column SYSTEM_USER (of MGMT_CREATED_USERS), which H2 reads as its function unless quoted, and
   * the column INTERVAL (of MGMT_JOB_SCHEDULE), which it reads as an interval literal's start; and
   * an XML column's text, column.getClobVal(), which is the column itself (a CLOB) here.
   */
  private static final Map<String, String> FUNCTIONS = Map.of("DECRYPT", "MGMT_CREDENTIAL.DECRYPT_VALUE", "RAWTOHEX", "STANDALONE.RAW_TO_HEX",
    "XMLTYPE", "STANDALONE.XMLTYPE", "TO_NUMBER", "STANDALONE.TO_NUMBER", "REGEXP_INSTR", "STANDALONE.REGEXP_INSTR",
    "EMPTY_BLOB", "STANDALONE.EMPTY_BLOB");
  private static final Pattern FUNCTION = Pattern.compile("(?i)'(?:[^']|'')*'|(?<![\\w.$#\"])(?:(" + String.join("|", FUNCTIONS.keySet())
    + ")(?=\\s*\\()|(SYSTEM_USER|INTERVAL(?!\\s*'))(?![\\w$#\"]))|(\\.\\s*GETCLOBVAL\\s*\\(\\s*\\))");

  /** Bind markers written by name or number (:1, :name), which the vendor's driver binds by position as ?. */
  private static final Pattern NAMED_BIND = Pattern.compile("'(?:[^']|'')*'|\"[^\"]*\"|(?<![\\w$#:]):[\\w$#]+");

  /** The vendor's statement that sets the session's time zone. */
  private static final Pattern TIME_ZONE = Pattern.compile("(?is)\\s*ALTER\\s+SESSION\\s+SET\\s+TIME_ZONE\\s*=\\s*('(?:[^']|'')*')\\s*");

  /** The SQL text with those functions renamed and those columns quoted (outside string literals), named binds as ?, (+) joins written as joins, CONNECT BY as recursive queries, SELECT UNIQUE as SELECT DISTINCT. */
  static String h2Sql(String sql)
  {
    Matcher tz = TIME_ZONE.matcher(sql);
    if (tz.matches()) return "SET TIME ZONE " + tz.group(1);
    Matcher n = NAMED_BIND.matcher(sql);
    StringBuffer nb = new StringBuffer();
    while (n.find())
      n.appendReplacement(nb, n.group().startsWith(":") ? "?" : Matcher.quoteReplacement(n.group()));
    sql = n.appendTail(nb).toString();
    Matcher m = FUNCTION.matcher(sql);
    StringBuffer b = new StringBuffer();
    while (m.find())
      m.appendReplacement(b, Matcher.quoteReplacement(m.group(1) != null ? FUNCTIONS.get(m.group(1).toUpperCase())
        : m.group(2) != null ? "\"" + m.group(2).toUpperCase() + "\"" : m.group(3) != null ? "" : m.group()));
    return DateMinus.translate(ConnectBy.translate(OuterJoin.translate(SelectUnique.translate(m.appendTail(b).toString()))));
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
