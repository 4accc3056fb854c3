/*
 * Stand-in part of the repository database: an anonymous PL/SQL block run as a script ([DECLARE
 * ...] BEGIN ... END;), as the event type registration and view scripts are written. Its statements
 * run in order: assignments (var := expr, var(i) := expr), var.extend(n), SELECT col INTO var FROM table
 * WHERE ... [FOR UPDATE] (var then stands for that column of that row, a LOB locator),
 * DBMS_LOB.WRITEAPPEND(var, amount, buffer) (appends to the located column), COMMIT, NULL and
 * package procedure calls (run as PL/SQL calls of the package classes). An object constructor with
 * named arguments (type(p_a => 1, ...)) gives a Map of them, a collection constructor a List;
 * UTL_RAW.CAST_TO_RAW, UTL_ENCODE.BASE64_DECODE, UTL_I18N.RAW_TO_CHAR and MGMT_GLOBAL.G_TRUE /
 * G_FALSE are evaluated. REM lines, -- comments and a closing / are left out.
 */
package repository;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DeclareBlock
{
  private static final Pattern BLOCK = Pattern.compile("(?is)\\s*(?:DECLARE\\b(.*?))?\\bBEGIN\\b(.*)\\bEND\\s*;\\s*/?\\s*");
  private static final Pattern DECLARATION = Pattern.compile("(?is)\\s*(\\w+)\\s+[\\w.]+(?:\\s*\\([^)]*\\))?\\s*(?::=\\s*(.*))?");
  private static final Pattern ASSIGN = Pattern.compile("(?is)(\\w+)\\s*(?:\\((.*)\\))?\\s*:=\\s*(.*)");
  private static final Pattern EXTEND = Pattern.compile("(?is)(\\w+)\\s*\\.\\s*extend\\s*\\((.*)\\)");
  private static final Pattern SELECT_INTO = Pattern.compile("(?is)SELECT\\s+(\\w+)\\s+INTO\\s+(\\w+)\\s+FROM\\s+(\\w+)\\s+WHERE\\s+(.*?)(\\s+FOR\\s+UPDATE)?");
  private static final Pattern CALL = Pattern.compile("(?is)([A-Za-z_][\\w.$#]*)\\s*(?:\\((.*)\\))?");

  /** A LOB column of one row, as SELECT ... INTO ... FOR UPDATE locates it. */
  private static final class Locator
  {
    String table, column, where;
  }

  private final RepositoryConnection conn;
  private final Map<String, Object> vars = new HashMap<String, Object>();

  private DeclareBlock(RepositoryConnection conn)
  {
    this.conn = conn;
  }

  static boolean isBlock(String sql)
  {
    return sql != null && strip(sql).matches("(?is)(DECLARE|BEGIN)\\b.*");
  }

  static void run(RepositoryConnection conn, String sql) throws SQLException
  {
    Matcher m = BLOCK.matcher(strip(sql));
    if (!m.matches()) throw new SQLException("PL/SQL block not offered by the repository stand-in: " + sql);
    DeclareBlock b = new DeclareBlock(conn);
    for (String d : split(m.group(1) == null ? "" : m.group(1), ';'))
    {
      Matcher dm = DECLARATION.matcher(d);
      if (!dm.matches()) throw new SQLException("declaration not understood: " + d);
      b.vars.put(dm.group(1).toLowerCase(), dm.group(2) == null ? null : b.eval(dm.group(2)));
    }
    for (String st : split(m.group(2), ';'))
      b.statement(st.trim());
  }

  /** The text without REM lines, -- comments and leading blanks. */
  private static String strip(String sql)
  {
    StringBuilder b = new StringBuilder();
    for (String line : sql.split("\r?\n"))
    {
      String t = line.trim();
      if (t.regionMatches(true, 0, "REM", 0, 3) && (t.length() == 3 || Character.isWhitespace(t.charAt(3))) || t.startsWith("--"))
        continue;
      b.append(line).append('\n');
    }
    return b.toString().trim();
  }

  private void statement(String st) throws SQLException
  {
    Matcher m;
    if (st.isEmpty() || st.equalsIgnoreCase("NULL"))
      return;
    if (st.equalsIgnoreCase("COMMIT"))
    {
      if (!conn.getAutoCommit()) conn.commit();
    }
    else if ((m = SELECT_INTO.matcher(st)).matches())
    {
      Locator l = new Locator();
      l.column = m.group(1);
      l.table = m.group(3);
      l.where = m.group(4);
      vars.put(m.group(2).toLowerCase(), l);
    }
    else if ((m = EXTEND.matcher(st)).matches())
    {
      List<Object> list = list(m.group(1));
      for (int n = number(eval(m.group(2))).intValue(); n > 0; n--)
        list.add(null);
    }
    else if ((m = ASSIGN.matcher(st)).matches())
    {
      Object v = eval(m.group(3));
      if (m.group(2) == null)
        vars.put(m.group(1).toLowerCase(), v);
      else
        list(m.group(1)).set(number(eval(m.group(2))).intValue() - 1, v);
    }
    else if ((m = CALL.matcher(st)).matches() && m.group(1).equalsIgnoreCase("DBMS_LOB.WRITEAPPEND"))
    {
      List<String> a = split(m.group(2), ',');
      Locator l = (Locator) vars.get(a.get(0).trim().toLowerCase());
      String text = String.valueOf(eval(a.get(2))).substring(0, number(eval(a.get(1))).intValue());
      Repository.update(conn.h2(), "UPDATE " + l.table + " SET " + l.column + " = COALESCE(" + l.column + ", '') || ? WHERE " + l.where, text);
    }
    else if (m.matches())
    {
      List<String> a = m.group(2) == null ? new ArrayList<String>() : split(m.group(2), ',');
      StringBuilder call = new StringBuilder("BEGIN ").append(m.group(1)).append('(');
      for (int i = 0; i < a.size(); i++)
        call.append(i == 0 ? "?" : ", ?");
      CallableStatement cs = conn.prepareCall(call.append("); END;").toString());
      try
      {
        for (int i = 0; i < a.size(); i++)
          cs.setObject(i + 1, eval(a.get(i)));
        cs.execute();
      }
      finally
      {
        cs.close();
      }
    }
    else
      throw new SQLException("PL/SQL statement not offered by the repository stand-in: " + st);
  }

  @SuppressWarnings("unchecked")
  private List<Object> list(String var) throws SQLException
  {
    Object v = vars.get(var.toLowerCase());
    if (!(v instanceof List)) throw new SQLException(var + " is no collection");
    return (List<Object>) v;
  }

  private static BigDecimal number(Object v)
  {
    return v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(String.valueOf(v).trim());
  }

  private Object eval(String expr) throws SQLException
  {
    String e = expr.trim();
    if (e.startsWith("'") && e.endsWith("'") && e.length() >= 2)
      return e.substring(1, e.length() - 1).replace("''", "'");
    if (e.matches("-?\\d+(\\.\\d+)?"))
      return new BigDecimal(e);
    if (e.equalsIgnoreCase("NULL"))
      return null;
    if (e.equalsIgnoreCase("MGMT_GLOBAL.G_TRUE"))
      return BigDecimal.ONE;
    if (e.equalsIgnoreCase("MGMT_GLOBAL.G_FALSE"))
      return BigDecimal.ZERO;
    if (vars.containsKey(e.toLowerCase()))
      return vars.get(e.toLowerCase());
    Matcher m = CALL.matcher(e);
    if (!m.matches() || m.group(2) == null)
      throw new SQLException("PL/SQL expression not offered by the repository stand-in: " + e);
    String fn = m.group(1).toUpperCase();
    List<String> args = split(m.group(2), ',');
    if (fn.equals("UTL_RAW.CAST_TO_RAW"))
      return String.valueOf(eval(args.get(0))).getBytes(StandardCharsets.ISO_8859_1);
    if (fn.equals("UTL_ENCODE.BASE64_DECODE"))
      return Base64.getMimeDecoder().decode((byte[]) eval(args.get(0)));
    if (fn.equals("UTL_I18N.RAW_TO_CHAR"))
      return new String((byte[]) eval(args.get(0)), StandardCharsets.UTF_8);
    if (vars.get(m.group(1).toLowerCase()) instanceof List)
      return list(m.group(1)).get(number(eval(m.group(2))).intValue() - 1);
    // an object or collection constructor
    if (args.isEmpty() || !args.get(0).contains("=>"))
    {
      List<Object> l = new ArrayList<Object>();
      for (String a : args)
        l.add(eval(a));
      return l;
    }
    Map<String, Object> o = new LinkedHashMap<String, Object>();
    for (String a : args)
    {
      int i = a.indexOf("=>");
      o.put(a.substring(0, i).trim().toLowerCase(), eval(a.substring(i + 2)));
    }
    return o;
  }

  /** The parts of the text between separators outside quotes and parentheses (blank parts left out). */
  static List<String> split(String t, char sep)
  {
    List<String> r = new ArrayList<String>();
    int depth = 0, start = 0;
    boolean quoted = false;
    for (int i = 0; i < t.length(); i++)
    {
      char ch = t.charAt(i);
      if (ch == '\'') quoted = !quoted;
      else if (quoted) continue;
      else if (ch == '(') depth++;
      else if (ch == ')') depth--;
      else if (ch == sep && depth == 0)
      {
        r.add(t.substring(start, i));
        start = i + 1;
      }
    }
    r.add(t.substring(start));
    r.removeIf(s -> s.trim().isEmpty());
    return r;
  }
}
