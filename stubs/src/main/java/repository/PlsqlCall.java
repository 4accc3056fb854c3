/*
 * Stand-in part of the repository database: a PL/SQL block or call escape run as calls of the
 * package classes (see Repository). Understood: {call P.F(..)}, {? = call P.F(..)}, and BEGIN ...
 * END; holding calls (P.PROC(..); ? := P.FN(..);), COMMIT, ROLLBACK, NULL and plain DML. Binds are
 * ? or :name; an argument that is no bind (a literal, HEXTORAW(?), SYSDATE...) is evaluated by H2.
 * EXECUTE IMMEDIATE 'ALTER SESSION SET NLS_...|OPTIMIZER_... = ...' is accepted and does nothing:
 * H2 has no such session settings (it reads date text as ISO 'YYYY-MM-DD HH24:MI:SS' itself).
 * A block with declarations (DECLARE ... BEGIN ... END;) runs as DeclareCall.
 */
package repository;

import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.SimpleResultSet;

import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;
import oracle.sql.TIMESTAMPTZ;

/**
 * Parses the PL/SQL text once into steps, then answers the statement methods called on a proxy.
 * Setters fill the in map keyed by bind index. Each execute clears and refills the out map by
 * running every step in order, either on H2 or by reflection on a static method of the package
 * class. Getters read only from out and convert the stored value to the requested type, so they
 * need an execute first. addBatch copies the in map, and executeBatch runs once per copy.
 */
final class PlsqlCall implements InvocationHandler
{
  private static final String NAME = "([A-Za-z_][\\w$#]*(?:\\s*\\.\\s*[A-Za-z_][\\w$#]*){0,2})";
  private static final Pattern CALL = Pattern.compile("(?is)(\\?\\s*(?:=|:=)\\s*)?(?:call\\s+)?" + NAME + "\\s*(?:\\((.*)\\))?");
  private static final Pattern ESCAPE = Pattern.compile("(?is)\\{\\s*(\\?\\s*=\\s*)?call\\s+(.*)\\}");
  private static final Pattern BLOCK = Pattern.compile("(?is)BEGIN\\b(.*)\\bEND\\s*;?");
  private static final Pattern DML = Pattern.compile("(?is)(SELECT|INSERT|UPDATE|DELETE|MERGE)\\b.*");
  private static final Pattern SESSION_SETTING =
    Pattern.compile("(?is)EXECUTE\\s+IMMEDIATE\\s+'\\s*ALTER\\s+SESSION\\s+SET\\s+(NLS|OPTIMIZER)_\\w+\\s*=.*'");

  /** A statement of the block: a call (proc set) or SQL run on H2 (sql set), with its binds. */
  private static final class Step
  {
    Integer result;
    String pkg, proc, sql, block;
    List<Arg> args = new ArrayList<Arg>();
    List<Integer> binds = new ArrayList<Integer>();
  }

  /** An argument: a bind, or an expression with its binds; name is set for name => value. */
  private static final class Arg
  {
    Integer bind;
    String expr, name;
    List<Integer> binds = new ArrayList<Integer>();
  }

  private final RepositoryConnection conn;
  private final String text;
  private final List<Step> steps = new ArrayList<Step>();
  private final Map<String, Integer> names = new HashMap<String, Integer>();
  private final List<int[]> marks = new ArrayList<int[]>();
  private Map<Integer, Object> in = new HashMap<Integer, Object>();
  private final Map<Integer, Integer> outType = new HashMap<Integer, Integer>();
  private final Map<Integer, String> outTypeName = new HashMap<Integer, String>();
  private final Map<Integer, Object> out = new HashMap<Integer, Object>();
  private final List<Map<Integer, Object>> batch = new ArrayList<Map<Integer, Object>>();
  private boolean wasNull, closed;

  private PlsqlCall(RepositoryConnection conn, String text)
  {
    this.conn = conn;
    this.text = text;
  }

  /** The call for a PL/SQL text, or null when the text is plain SQL. */
  static PlsqlCall parse(RepositoryConnection conn, String sql) throws SQLException
  {
    PlsqlCall c = new PlsqlCall(conn, sql);
    String t = c.normalize(sql);
    if (DeclareCall.isBlock(t))
    {
      Step step = new Step();
      step.block = t;
      c.steps.add(step);
      return c;
    }
    Matcher m = ESCAPE.matcher(t);
    if (m.matches())
    {
      c.call(t, t.indexOf('{') + 1, t.lastIndexOf('}'));
      return c;
    }
    m = BLOCK.matcher(t);
    if (m.matches())
    {
      int from = m.start(1);
      for (int[] s : split(t, from, m.end(1), ';'))
      {
        String st = t.substring(s[0], s[1]).trim();
        if (st.isEmpty() || st.equalsIgnoreCase("NULL") || SESSION_SETTING.matcher(st).matches()) continue;
        if (DML.matcher(st).matches() || st.equalsIgnoreCase("COMMIT") || st.equalsIgnoreCase("ROLLBACK"))
        {
          Step step = new Step();
          step.sql = st;
          step.binds = c.binds(s[0], s[1]);
          c.steps.add(step);
        }
        else
          c.call(t, s[0], s[1]);
      }
      return c;
    }
    if (t.toLowerCase().startsWith("call "))
    {
      c.call(t, 0, t.length());
      return c;
    }
    return null;
  }

  /** Drops comments and leading blanks, turns every bind (? or :name) into ? and records its index. */
  private String normalize(String sql)
  {
    StringBuilder b = new StringBuilder();
    int next = 0;
    for (int i = 0; i < sql.length(); i++)
    {
      char ch = sql.charAt(i);
      if (ch == '\'' || ch == '"')
      {
        int j = sql.indexOf(ch, i + 1);
        while (j > 0 && j + 1 < sql.length() && sql.charAt(j + 1) == ch) j = sql.indexOf(ch, j + 2);
        j = j < 0 ? sql.length() - 1 : j;
        b.append(sql, i, j + 1);
        i = j;
      }
      else if (sql.startsWith("--", i))
        i = sql.indexOf('\n', i) < 0 ? sql.length() : sql.indexOf('\n', i);
      else if (sql.startsWith("/*", i))
        i = sql.indexOf("*/", i) < 0 ? sql.length() : sql.indexOf("*/", i) + 1;
      else if (ch == '?')
      {
        marks.add(new int[] { b.length(), ++next });
        b.append('?');
      }
      else if (ch == ':' && i + 1 < sql.length() && Character.isLetterOrDigit(sql.charAt(i + 1)))
      {
        int j = i + 1;
        while (j < sql.length() && (Character.isLetterOrDigit(sql.charAt(j)) || sql.charAt(j) == '_')) j++;
        String n = sql.substring(i + 1, j).toUpperCase();
        if (!names.containsKey(n)) names.put(n, ++next);
        marks.add(new int[] { b.length(), names.get(n) });
        b.append('?');
        i = j - 1;
      }
      else if (b.length() > 0 || !Character.isWhitespace(ch))
        b.append(ch);
    }
    return b.toString().trim();
  }

  /** The bind indexes between two positions of the normalized text. */
  private List<Integer> binds(int from, int to)
  {
    List<Integer> r = new ArrayList<Integer>();
    for (int[] mk : marks)
      if (mk[0] >= from && mk[0] < to) r.add(mk[1]);
    return r;
  }

  /** Splits at the separator outside quotes and parentheses. */
  private static List<int[]> split(String t, int from, int to, char sep)
  {
    List<int[]> r = new ArrayList<int[]>();
    int depth = 0, start = from;
    char quote = 0;
    for (int i = from; i < to; i++)
    {
      char ch = t.charAt(i);
      if (quote != 0) { if (ch == quote) quote = 0; }
      else if (ch == '\'' || ch == '"') quote = ch;
      else if (ch == '(') depth++;
      else if (ch == ')') depth--;
      else if (ch == sep && depth == 0) { r.add(new int[] { start, i }); start = i + 1; }
    }
    if (t.substring(start, to).trim().length() > 0) r.add(new int[] { start, to });
    return r;
  }

  private void call(String t, int from, int to) throws SQLException
  {
    String st = t.substring(from, to).trim();
    int at = from + t.substring(from, to).indexOf(st);
    Matcher m = CALL.matcher(st);
    if (!m.matches()) throw new SQLException("PL/SQL not offered by the repository stand-in: " + st + " in " + text);
    Step step = new Step();
    if (m.group(1) != null) step.result = binds(at, at + m.end(1)).get(0);
    String[] name = m.group(2).replaceAll("\\s", "").split("\\.");
    step.pkg = name.length > 1 ? name[name.length - 2] : null;
    step.proc = name[name.length - 1];
    if (m.group(3) != null)
      for (int[] s : split(st, m.start(3), m.end(3), ','))
      {
        Arg a = new Arg();
        String e = st.substring(s[0], s[1]).trim();
        int off = s[0] + st.substring(s[0], s[1]).indexOf(e);
        Matcher nm = Pattern.compile("(?s)([A-Za-z_]\\w*)\\s*=>\\s*(.*)").matcher(e);
        if (nm.matches())
        {
          a.name = nm.group(1);
          off += nm.start(2);
          e = nm.group(2);
        }
        a.binds = binds(at + off, at + off + e.length());
        if (e.equals("?")) a.bind = a.binds.get(0);
        else a.expr = e;
        step.args.add(a);
      }
    steps.add(step);
  }

  public Object invoke(Object proxy, Method m, Object[] a) throws Throwable
  {
    String n = m.getName();
    switch (n)
    {
      case "setNull": in.put(index(a[0]), null); return null;
      case "clearParameters": in.clear(); return null;
      case "registerOutParameter":
        int i = index(a[0]);
        outType.put(i, (Integer) a[1]);
        if (a.length > 2 && a[2] instanceof String) outTypeName.put(i, ((String) a[2]).toUpperCase());
        return null;
      case "execute": run(); return false;
      case "executeUpdate": run(); return 0;
      case "executeQuery": // the block's cursor result, else no rows
        if (a != null) break;
        run();
        for (Object v : out.values()) if (v instanceof ResultSet) return conn.wrapResultSet((ResultSet) v);
        return conn.wrapResultSet(new SimpleResultSet());
      case "addBatch": if (a != null) break; batch.add(new HashMap<Integer, Object>(in)); return null;
      case "executeBatch":
        // Each element of the returned counts stays 0 in this stub. JDBC instead gives one update
        // count or SUCCESS_NO_INFO for each batched command.
        int[] r = new int[batch.size()];
        for (Map<Integer, Object> b : batch) { in = b; run(); }
        batch.clear();
        return r;
      case "clearBatch": batch.clear(); return null;
      case "wasNull": return wasNull;
      // Only the flag changes here, so later set, execute and get calls still work. JDBC throws
      // SQLException on a closed statement.
      case "close": closed = true; return null;
      case "isClosed": return closed;
      case "getConnection": return conn;
      case "getWarnings": case "getResultSet": return null;
      case "getUpdateCount": return -1;
      case "getMoreResults": return false;
      // Always 1 in this stub, and setExecuteBatch is ignored below. The Oracle driver instead
      // reports the batch value last set.
      case "getExecuteBatch": return 1;
      case "sendBatch": return 0;
      // These settings are accepted and ignored here, so no timeout, fetch size or row limit takes
      // effect. JDBC applies them.
      case "clearWarnings": case "setQueryTimeout": case "setFetchSize": case "setEscapeProcessing": case "setPoolable":
      case "setMaxRows": case "setExecuteBatch": case "closeOnCompletion":
        return null;
      case "unwrap": if (((Class<?>) a[0]).isInstance(proxy)) return proxy; break;
      case "isWrapperFor": return ((Class<?>) a[0]).isInstance(proxy);
      case "toString": return text;
      case "hashCode": return System.identityHashCode(proxy);
      case "equals": return proxy == a[0];
      default:
        if (n.startsWith("set") && a != null && a.length >= 2)
        {
          // An integer index is stored without checking it against the binds of the text. JDBC
          // throws SQLException for an index that matches no parameter marker.
          in.put(index(a[0]), inValue(a[1]));
          return null;
        }
        if (n.startsWith("get") && a != null && a.length >= 1 && (a[0] instanceof Integer || a[0] instanceof String))
          return get(m, index(a[0]), a);
    }
    throw new SQLFeatureNotSupportedException(n + " is not offered on a PL/SQL call");
  }

  private int index(Object o) throws SQLException
  {
    if (o instanceof Integer) return (Integer) o;
    Integer i = names.get(String.valueOf(o).toUpperCase().replaceFirst("^:", ""));
    if (i == null) throw new SQLException("no bind :" + o + " in " + text);
    return i;
  }

  private Object inValue(Object v) throws Exception
  {
    if (v instanceof ORAData) return ((ORAData) v).toDatum(conn);
    if (v instanceof Reader)
    {
      StringBuilder b = new StringBuilder();
      char[] buf = new char[4096];
      for (int k; (k = ((Reader) v).read(buf)) > 0;) b.append(buf, 0, k);
      return b.toString();
    }
    if (v instanceof InputStream) return ((InputStream) v).readAllBytes();
    return v;
  }

  private void run() throws SQLException
  {
    out.clear();
    Connection h2 = conn.h2();
    for (Step st : steps)
    {
      if (st.block != null)
        DeclareCall.run(conn, st.block, in, out);
      else if (st.sql != null)
      {
        PreparedStatement p = h2.prepareStatement(RepositoryConnection.h2Sql(st.sql));
        try
        {
          for (int k = 0; k < st.binds.size(); k++)
            p.setObject(k + 1, RepositoryConnection.h2Value(in.get(st.binds.get(k))));
          p.execute();
        }
        finally
        {
          p.close();
        }
      }
      else
        call(st, h2);
    }
  }

  private void call(Step st, Connection h2) throws SQLException
  {
    Class<?> cls = st.pkg == null ? Standalone.class : Repository.packageClass(st.pkg);
    if (cls == null) throw new SQLException("no stand-in for PL/SQL package " + st.pkg + " (" + text + ")");
    int n = st.args.size();
    Object[] vals = new Object[n];
    for (int i = 0; i < n; i++)
    {
      Arg a = st.args.get(i);
      vals[i] = a.bind != null ? in.get(a.bind) : evaluate(h2, a);
    }
    // exact arity first, then procedures with more parameters (PL/SQL defaults: null)
    for (int pass = 0; pass < 2; pass++)
    for (Method m : cls.getMethods())
    {
      if (!Modifier.isStatic(m.getModifiers()) || !m.getName().equalsIgnoreCase(st.proc.replace("_", ""))) continue;
      Class<?>[] pt = m.getParameterTypes();
      int off = pt.length > 0 && pt[0] == Connection.class ? 1 : 0;
      if (pass == 0 ? pt.length - off != n : pt.length - off <= n) continue;
      int[] order = order(m, off, st.args);
      Object[] args = new Object[pt.length];
      if (off == 1) args[0] = h2;
      try
      {
        for (int k = off; k < pt.length; k++)
          args[k] = pt[k] == Out.class ? new Out(null) : convert(pt[k], null);
        for (int i = 0; i < n; i++)
          args[order[i] + off] = pt[order[i] + off] == Out.class ? new Out(vals[i]) : convert(pt[order[i] + off], vals[i]);
      }
      catch (SQLException e)
      {
        continue;
      }
      Object r;
      try
      {
        r = m.invoke(null, args);
      }
      catch (InvocationTargetException e)
      {
        if (e.getCause() instanceof SQLException) throw (SQLException) e.getCause();
        throw new SQLException(st.pkg + "." + st.proc + ": " + e.getCause(), e.getCause());
      }
      catch (IllegalAccessException e)
      {
        throw new SQLException(e);
      }
      if (st.result != null) out.put(st.result, r);
      for (int i = 0; i < n; i++)
        if (args[order[i] + off] instanceof Out && st.args.get(i).bind != null)
          out.put(st.args.get(i).bind, ((Out) args[order[i] + off]).value);
      return;
    }
    throw new SQLException("no procedure " + st.pkg + "." + st.proc + " for " + n + " such arguments in " + cls.getName());
  }

  /** The parameter position of each argument: by name for name => value where names are known. */
  private static int[] order(Method m, int off, List<Arg> args) throws SQLException
  {
    int[] o = new int[args.size()];
    Parameter[] ps = m.getParameters();
    for (int i = 0; i < o.length; i++)
    {
      o[i] = i;
      String an = args.get(i).name;
      if (an == null || !ps[off].isNamePresent()) continue;
      for (int k = off; k < ps.length; k++)
        if (ps[k].getName().equalsIgnoreCase(an.replace("_", "")) || ps[k].getName().equalsIgnoreCase(an.replaceFirst("(?i)^p_", "").replace("_", "")))
          o[i] = k - off;
    }
    return o;
  }

  private Object evaluate(Connection h2, Arg a) throws SQLException
  {
    PreparedStatement p = h2.prepareStatement(RepositoryConnection.h2Sql("SELECT " + a.expr + " FROM DUAL"));
    try
    {
      for (int k = 0; k < a.binds.size(); k++)
        p.setObject(k + 1, RepositoryConnection.h2Value(in.get(a.binds.get(k))));
      ResultSet r = p.executeQuery();
      r.next();
      return r.getObject(1);
    }
    finally
    {
      p.close();
    }
  }

  /** A bound or returned value as the Java type t. */
  static Object convert(Class<?> t, Object v) throws SQLException
  {
    if (v == null)
    {
      if (!t.isPrimitive()) return null;
      v = t == boolean.class ? Boolean.FALSE : BigDecimal.ZERO;
    }
    v = Datum.javaValue(v);
    if (t.isInstance(v)) return v;
    if (t == Object[].class)
    {
      if (v instanceof ARRAY) return ((ARRAY) v).getArray();
      if (v instanceof STRUCT) return ((STRUCT) v).getAttributes();
      if (v instanceof List) return ((List<?>) v).toArray();
    }
    if (v instanceof ARRAY || v instanceof STRUCT || v instanceof Object[])
      throw new SQLException("cannot pass " + v.getClass().getSimpleName() + " as " + t.getSimpleName());
    try
    {
      if (t == String.class) return v instanceof byte[] ? new RAW((byte[]) v).stringValue()
        : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
      if (t == byte[].class && v instanceof String) return RAW.hexString2Bytes((String) v);
      if (t == byte[].class && v instanceof Datum) return ((Datum) v).getBytes();
      if (t == boolean.class || t == Boolean.class)
        return v instanceof BigDecimal ? ((BigDecimal) v).signum() != 0 : v.toString().matches("(?i)true|y|1");
      if (t == Timestamp.class || t == java.sql.Date.class || t == java.sql.Time.class)
      {
        long ms = v instanceof java.util.Date ? ((java.util.Date) v).getTime() : Timestamp.valueOf(v.toString()).getTime();
        return t == Timestamp.class ? new Timestamp(ms) : t == java.sql.Date.class ? new java.sql.Date(ms) : new java.sql.Time(ms);
      }
      BigDecimal d = v instanceof BigDecimal ? (BigDecimal) v : v instanceof Boolean ? ((Boolean) v ? BigDecimal.ONE : BigDecimal.ZERO)
        : new BigDecimal(v.toString().trim());
      if (t == BigDecimal.class || t == Number.class) return d;
      if (t == int.class || t == Integer.class) return d.intValue();
      if (t == long.class || t == Long.class) return d.longValue();
      if (t == double.class || t == Double.class) return d.doubleValue();
      if (t == float.class || t == Float.class) return d.floatValue();
      if (t == short.class || t == Short.class) return d.shortValue();
      if (t == byte.class || t == Byte.class) return d.byteValue();
    }
    catch (IllegalArgumentException e)
    {
      // not convertible: reported below
    }
    throw new SQLException("cannot pass " + v.getClass().getSimpleName() + " as " + t.getSimpleName());
  }

  private Object get(Method m, int i, Object[] a) throws SQLException
  {
    if (!out.containsKey(i)) throw new SQLException("parameter " + i + " is no OUT parameter of " + text);
    Object v = out.get(i);
    wasNull = v == null;
    Integer type = outType.get(i);
    String tn = outTypeName.get(i);
    switch (m.getName())
    {
      case "getARRAY": return array(v, tn);
      case "getSTRUCT": return struct(v, tn);
      case "getCursor": return conn.wrapResultSet((ResultSet) v);
      case "getRAW": return v == null ? null : new RAW((byte[]) convert(byte[].class, v));
      case "getCLOB": return v == null ? null : v instanceof CLOB ? v : new CLOB((String) convert(String.class, v));
      case "getBLOB": return v == null ? null : new BLOB((byte[]) convert(byte[].class, v));
      case "getORAData":
        Object o = object(v, type, tn);
        return o == null ? null : ((ORADataFactory) a[1]).create(Datum.datumValue(o), type == null ? Types.OTHER : type);
      case "getObject": return object(v, type, tn);
      default: return convert(m.getReturnType(), v);
    }
  }

  private Object object(Object v, Integer type, String tn) throws SQLException
  {
    if (v == null || type == null) return v instanceof ResultSet ? conn.wrapResultSet((ResultSet) v) : Datum.javaValue(v);
    switch (type)
    {
      case OracleTypes.ARRAY: return array(v, tn);
      case OracleTypes.STRUCT: return struct(v, tn);
      case OracleTypes.CURSOR: return conn.wrapResultSet((ResultSet) v);
      case OracleTypes.CLOB: return v instanceof CLOB ? v : new CLOB((String) convert(String.class, v));
      case Types.BLOB: return new BLOB((byte[]) convert(byte[].class, v));
      case OracleTypes.RAW: case Types.VARBINARY: return convert(byte[].class, v);
      case OracleTypes.TIMESTAMPTZ: return new TIMESTAMPTZ(conn, (Timestamp) convert(Timestamp.class, v));
      case Types.TIMESTAMP: case Types.DATE: return convert(Timestamp.class, v);
      case Types.VARCHAR: case Types.CHAR: return convert(String.class, v);
      case Types.NUMERIC: case Types.DECIMAL: case Types.INTEGER: case Types.BIGINT: case Types.SMALLINT:
      case Types.DOUBLE: case Types.FLOAT:
        return convert(BigDecimal.class, v);
      default: return Datum.javaValue(v);
    }
  }

  private ARRAY array(Object v, String tn) throws SQLException
  {
    if (v == null || v instanceof ARRAY) return (ARRAY) v;
    return new ARRAY(ArrayDescriptor.createDescriptor(tn == null ? "ARRAY" : tn, conn), conn,
      v instanceof List ? ((List<?>) v).toArray() : v);
  }

  private STRUCT struct(Object v, String tn) throws SQLException
  {
    if (v == null || v instanceof STRUCT) return (STRUCT) v;
    return new STRUCT(StructDescriptor.createDescriptor(tn == null ? "STRUCT" : tn, conn), conn, (Object[]) v);
  }
}
