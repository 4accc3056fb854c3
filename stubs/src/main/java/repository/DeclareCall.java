/*
 * Stand-in part of the repository database: an anonymous PL/SQL block with declarations sent as a
 * callable statement with binds (DECLARE ... BEGIN ... END;), as the compliance API writes them
 * (CompileCS, RootCSResults, Rqs*). Declarations: name type [:= ? | literal | type()], TYPE ...
 * (left out) and CURSOR name(params) IS select. Statements run in order: SELECT .. [BULK COLLECT]
 * INTO vars FROM .., ? := var or package function, var := expr, OPEN ? FOR select, OPEN cursor(args),
 * FETCH cursor BULK COLLECT INTO vars, CLOSE, DML (MERGE, INSERT, UPDATE, DELETE), NULL and
 * IF cond THEN .. END IF (cond: var IS [NOT] NULL, var.COUNT op n, AND, OR). In the SQL, a declared
 * variable is bound, TABLE(CAST(var AS type)) is the rows of the collection (columns as the type
 * names them), and the package constants of MGMT_GLOBAL and MGMT_CONFIG_STD are their values. What
 * else a block holds (loops, records) is refused with its text.
 */
package repository;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sql.ARRAY;
import oracle.sql.RAW;
import oracle.sql.STRUCT;

/**
 * Runs a DECLARE block against the H2 connection: declarations fill the variable map, then
 * statements run in order. Each `?` takes the next bind number from one counter, which eval and
 * the OUT and OPEN FOR statements share. SQL inside the block goes through prepare, which binds
 * declared variables and writes collection variables out as rows.
 */
final class DeclareCall
{
  private static final Pattern BLOCK = Pattern.compile("(?is)\\s*DECLARE\\b(.*?)\\bBEGIN\\b(.*)\\bEND\\s*;\\s*");
  private static final Pattern CURSOR = Pattern.compile("(?is)CURSOR\\s+(\\w+)\\s*(?:\\((.*?)\\))?\\s+IS\\s+(.*)");
  private static final Pattern VARIABLE = Pattern.compile("(?is)(\\w+)\\s+[\\w.%]+(?:\\s*\\([^)]*\\))?\\s*(?::=\\s*(.*))?");
  private static final Pattern INTO = Pattern.compile("(?is)SELECT\\s+(.*?)\\s+(BULK\\s+COLLECT\\s+)?INTO\\s+(.*?)\\s+(FROM\\s.*)");
  private static final Pattern OUT = Pattern.compile("(?is)\\?\\s*:=\\s*(.*)");
  private static final Pattern ASSIGN = Pattern.compile("(?is)(\\w+)\\s*:=\\s*(.*)");
  private static final Pattern OPEN_FOR = Pattern.compile("(?is)OPEN\\s+\\?\\s+FOR\\s+(.*)");
  private static final Pattern OPEN = Pattern.compile("(?is)OPEN\\s+(\\w+)\\s*(?:\\((.*)\\))?");
  private static final Pattern FETCH = Pattern.compile("(?is)FETCH\\s+(\\w+)\\s+BULK\\s+COLLECT\\s+INTO\\s+(.*)");
  private static final Pattern CLOSE = Pattern.compile("(?is)CLOSE\\s+\\w+");
  private static final Pattern DML = Pattern.compile("(?is)(MERGE|INSERT|UPDATE|DELETE)\\b.*");
  private static final Pattern IF = Pattern.compile("(?is)IF\\b(.*?)\\bTHEN\\b(.*)\\bEND\\s+IF");
  private static final Pattern CALL = Pattern.compile("(?is)([A-Za-z_]\\w*\\.[A-Za-z_]\\w*)\\s*\\((.*)\\)");
  private static final Pattern OBJECT = Pattern.compile("(?is)\\w+_(?:OBJ|DEF)\\s*\\((.*)\\)");
  private static final Pattern TABLE_CAST = Pattern.compile("(?is)TABLE\\s*\\(\\s*CAST\\s*\\(\\s*(\\w+)\\s+AS\\s+(\\w+)\\s*\\)\\s*\\)");
  private static final Pattern WORD = Pattern.compile("'(?:[^']|'')*'|(?<![\\w.$#])([A-Za-z_][\\w$#]*)(?:\\.([A-Za-z_][\\w$#]*))?");

  /** The columns of the rows of a collection type, in the order of its object type's attributes. */
  private static final Map<String, List<String>> COLUMNS = Map.of(
    "GUID_ARRAY", List.of("column_value"),
    "MGMT_TARGET_ARRAY", List.of("target_name", "target_type"),
    "MGMT_CS_RULE_VIOL_CTX_TBL", List.of("rule_guid", "column_iname", "column_type", "column_position", "is_key", "is_target_guid"),
    "MGMT_CS_RULE_ARRAY", List.of("rule_iname", "rule_dname", "rule_guid", "rule_dname_nlsid"));

  /** Package constants that the SQL of the blocks reads. */
  private static final Map<String, Integer> CONSTANTS = Map.ofEntries(
    Map.entry("MGMT_GLOBAL.G_TRUE", 1), Map.entry("MGMT_GLOBAL.G_FALSE", 0),
    Map.entry("MGMT_GLOBAL.G_SEVERITY_CRITICAL", 25), Map.entry("MGMT_GLOBAL.G_SEVERITY_WARNING", 20),
    Map.entry("MGMT_GLOBAL.G_SEVERITY_INFORMATIONAL", 18),
    Map.entry("MGMT_CONFIG_STD.G_ELEMENT_RULEFOLDER", 2), Map.entry("MGMT_CONFIG_STD.G_ELEMENT_RULE", 3),
    Map.entry("MGMT_CONFIG_STD.G_ELEMENT_INCLUSION", 4),
    Map.entry("MGMT_CONFIG_STD.G_STATUS_NONCOMPLIANT", 1), Map.entry("MGMT_CONFIG_STD.G_STATUS_ERROR", 2),
    Map.entry("MGMT_CONFIG_STD.G_STATUS_COMPLIANT", 3),
    Map.entry("MGMT_CONFIG_STD.G_IMPORTANCE_HIGH", 3), Map.entry("MGMT_CONFIG_STD.G_IMPORTANCE_NORMAL", 2),
    Map.entry("MGMT_CONFIG_STD.G_IMPORTANCE_LOW", 1));

  private final RepositoryConnection conn;
  private final Map<Integer, Object> in, out;
  private final Map<String, Object> vars = new HashMap<String, Object>();
  private final Map<String, String[]> cursors = new HashMap<String, String[]>();
  private final Map<String, List<Object[]>> open = new HashMap<String, List<Object[]>>();
  private int bind;

  private DeclareCall(RepositoryConnection conn, Map<Integer, Object> in, Map<Integer, Object> out)
  {
    this.conn = conn;
    this.in = in;
    this.out = out;
  }

  static boolean isBlock(String sql)
  {
    return BLOCK.matcher(sql).matches();
  }

  /** Runs the block (its binds ? numbered in text order) with the values bound; its OUT values go to out. */
  static void run(RepositoryConnection conn, String sql, Map<Integer, Object> in, Map<Integer, Object> out) throws SQLException
  {
    Matcher m = BLOCK.matcher(sql);
    if (!m.matches()) throw new SQLException("PL/SQL block not offered by the repository stand-in: " + sql);
    DeclareCall b = new DeclareCall(conn, in, out);
    for (String d : split(m.group(1)))
      b.declare(d.trim());
    b.statements(m.group(2));
  }

  private void declare(String d) throws SQLException
  {
    Matcher m;
    // TYPE declarations are dropped in this stub, unlike PL/SQL, where they define types; the
    // columns of a collection come only from the fixed COLUMNS map.
    if (d.isEmpty() || d.regionMatches(true, 0, "TYPE ", 0, 5)) return;
    if ((m = CURSOR.matcher(d)).matches())
      cursors.put(m.group(1).toLowerCase(), new String[] { m.group(2), m.group(3) });
    else if ((m = VARIABLE.matcher(d)).matches())
      vars.put(m.group(1).toLowerCase(), m.group(2) == null ? null : eval(m.group(2)));
    else
      throw new SQLException("declaration not offered by the repository stand-in: " + d);
  }

  /** Runs the statements of a text, an IF .. END IF as one. */
  private void statements(String body) throws SQLException
  {
    StringBuilder pending = null;
    int depth = 0;
    for (String st : split(body))
    {
      String t = st.trim();
      if (pending == null && !t.regionMatches(true, 0, "IF", 0, 2))
      {
        statement(t);
        continue;
      }
      pending = pending == null ? new StringBuilder(t) : pending.append(';').append(st);
      if (t.matches("(?is)IF\\b.*")) depth++;
      if (t.matches("(?is).*\\bEND\\s+IF")) depth--;
      if (depth == 0)
      {
        statement(pending.toString().trim());
        pending = null;
      }
    }
  }

  private void statement(String st) throws SQLException
  {
    Matcher m;
    if (st.isEmpty() || st.equalsIgnoreCase("NULL") || CLOSE.matcher(st).matches()) return;
    if ((m = IF.matcher(st)).matches())
    {
      if (condition(m.group(1))) statements(m.group(2));
    }
    else if ((m = INTO.matcher(st)).matches())
    {
      String[] into = m.group(3).split("\\s*,\\s*");
      Matcher object = OBJECT.matcher(m.group(1));
      // an object constructor's arguments, collected as that object
      List<Object[]> rows = select("SELECT " + (m.group(2) != null && into.length == 1 && object.matches() ? object.group(1) : m.group(1))
        + " " + m.group(4));
      if (m.group(2) != null)
        collect(rows, into);
      else if (rows.size() != 1)
        throw rows.isEmpty() ? new SQLException("ORA-01403: no data found", "02000", 1403)
          : new SQLException("ORA-01422: exact fetch returns more than requested number of rows", "21000", 1422);
      else
        for (int i = 0; i < into.length; i++)
          vars.put(into[i].trim().toLowerCase(), rows.get(0)[i]);
    }
    else if ((m = OPEN_FOR.matcher(st)).matches())
    {
      int at = ++bind;
      out.put(at, query(m.group(1)));
    }
    else if ((m = OUT.matcher(st)).matches())
    {
      int at = ++bind;
      out.put(at, eval(m.group(1)));
    }
    else if ((m = OPEN.matcher(st)).matches() && cursors.containsKey(m.group(1).toLowerCase()))
    {
      String[] c = cursors.get(m.group(1).toLowerCase());
      List<String> params = c[0] == null ? new ArrayList<String>() : DeclareBlock.split(c[0], ',');
      List<String> args = m.group(2) == null ? new ArrayList<String>() : DeclareBlock.split(m.group(2), ',');
      for (int i = 0; i < params.size(); i++)
        vars.put(params.get(i).trim().split("\\s+")[0].toLowerCase(), i < args.size() ? eval(args.get(i)) : null);
      open.put(m.group(1).toLowerCase(), select(c[1]));
    }
    else if ((m = FETCH.matcher(st)).matches())
    {
      // A cursor's rows are dropped at FETCH and CLOSE does nothing here. A second FETCH of the
      // same cursor without a new OPEN therefore gives ORA-01001 in this stub, while PL/SQL
      // fetches no rows from a cursor that is still open.
      List<Object[]> rows = open.remove(m.group(1).toLowerCase());
      if (rows == null) throw new SQLException("ORA-01001: invalid cursor " + m.group(1));
      collect(rows, m.group(2).split("\\s*,\\s*"));
    }
    else if (DML.matcher(st).matches())
    {
      PreparedStatement p = prepare(st);
      try
      {
        p.executeUpdate();
      }
      finally
      {
        p.close();
      }
    }
    else if ((m = ASSIGN.matcher(st)).matches() && vars.containsKey(m.group(1).toLowerCase()))
      vars.put(m.group(1).toLowerCase(), eval(m.group(2)));
    else
      throw new SQLException("PL/SQL statement not offered by the repository stand-in: " + st);
  }

  /** The rows' columns as collections into the variables; a row of an object constructor's arguments is that object. */
  private void collect(List<Object[]> rows, String[] into)
  {
    for (int i = 0; i < into.length; i++)
    {
      List<Object> l = new ArrayList<Object>();
      for (Object[] r : rows)
        l.add(into.length == 1 && r.length > 1 ? r : r[i]);
      vars.put(into[i].trim().toLowerCase(), l);
    }
  }

  private boolean condition(String c) throws SQLException
  {
    c = c.trim();
    if (c.startsWith("(") && c.endsWith(")")) c = c.substring(1, c.length() - 1);
    List<String> or = Arrays.asList(c.trim().split("(?i)\\s+OR\\s+"));
    for (String alt : or)
    {
      boolean all = true;
      for (String t : alt.split("(?i)\\s+AND\\s+"))
        all &= test(t.trim().replaceAll("^\\((.*)\\)$", "$1").trim());
      if (all) return true;
    }
    return false;
  }

  private boolean test(String t) throws SQLException
  {
    Matcher m;
    if ((m = Pattern.compile("(?i)(\\w+)\\s+IS\\s+(NOT\\s+)?NULL").matcher(t)).matches())
      return (vars.get(m.group(1).toLowerCase()) == null) == (m.group(2) == null);
    if ((m = Pattern.compile("(?i)(\\w+)\\.COUNT\\s*(=|>|<|>=|<=|<>|!=)\\s*(\\d+)").matcher(t)).matches())
    {
      Object v = vars.get(m.group(1).toLowerCase());
      int n = v == null ? 0 : elements(v).length, k = Integer.parseInt(m.group(3));
      switch (m.group(2))
      {
        case "=": return n == k;
        case ">": return n > k;
        case "<": return n < k;
        case ">=": return n >= k;
        case "<=": return n <= k;
        default: return n != k;
      }
    }
    throw new SQLException("PL/SQL condition not offered by the repository stand-in: " + t);
  }

  private Object eval(String expr) throws SQLException
  {
    String e = expr.trim();
    Matcher m;
    if (e.equals("?")) return in.get(++bind);
    if (e.startsWith("'") && e.endsWith("'") && e.length() >= 2) return e.substring(1, e.length() - 1).replace("''", "'");
    if (e.matches("-?\\d+(\\.\\d+)?")) return new BigDecimal(e);
    if (e.equalsIgnoreCase("NULL")) return null;
    if (CONSTANTS.containsKey(e.toUpperCase())) return BigDecimal.valueOf(CONSTANTS.get(e.toUpperCase()));
    if (vars.containsKey(e.toLowerCase())) return vars.get(e.toLowerCase());
    // Any name with empty parentheses gives an empty list in this stub, whereas PL/SQL would call
    // a function of that name or build an empty collection of that type.
    if (e.matches("(?i)\\w+\\s*\\(\\s*\\)")) return new ArrayList<Object>(); // an empty collection
    if ((m = CALL.matcher(e)).matches())
    {
      List<String> args = DeclareBlock.split(m.group(2), ',');
      StringBuilder call = new StringBuilder("BEGIN ? := ").append(m.group(1)).append('(');
      for (int i = 0; i < args.size(); i++)
        call.append(i == 0 ? "?" : ", ?");
      CallableStatement cs = conn.prepareCall(call.append("); END;").toString());
      for (int i = 0; i < args.size(); i++)
        cs.setObject(i + 2, eval(args.get(i)));
      cs.registerOutParameter(1, java.sql.Types.OTHER);
      cs.execute();
      return cs.getObject(1);
    }
    throw new SQLException("PL/SQL expression not offered by the repository stand-in: " + e);
  }

  /** The query's rows as an open cursor. */
  private ResultSet query(String sql) throws SQLException
  {
    return prepare(sql).executeQuery();
  }

  private List<Object[]> select(String sql) throws SQLException
  {
    PreparedStatement p = prepare(sql);
    try
    {
      ResultSet rs = p.executeQuery();
      int n = rs.getMetaData().getColumnCount();
      List<Object[]> rows = new ArrayList<Object[]>();
      while (rs.next())
      {
        Object[] r = new Object[n];
        for (int i = 0; i < n; i++)
          r[i] = rs.getObject(i + 1) instanceof java.sql.Clob ? rs.getString(i + 1) : rs.getObject(i + 1);
        rows.add(r);
      }
      return rows;
    }
    finally
    {
      p.close();
    }
  }

  /** The H2 statement of the block's SQL: variables bound, collections as rows, constants as values. */
  private PreparedStatement prepare(String sql) throws SQLException
  {
    List<Object> binds = new ArrayList<Object>();
    Matcher t = TABLE_CAST.matcher(sql);
    StringBuffer b = new StringBuffer();
    while (t.find())
      t.appendReplacement(b, Matcher.quoteReplacement(rows(t.group(1), t.group(2))));
    t.appendTail(b);
    Matcher w = WORD.matcher(b.toString());
    StringBuffer s = new StringBuffer();
    while (w.find())
    {
      String word = w.group(1) == null ? null : w.group(2) == null ? w.group(1) : w.group(1) + "." + w.group(2);
      if (word != null && CONSTANTS.containsKey(word.toUpperCase()))
        w.appendReplacement(s, String.valueOf(CONSTANTS.get(word.toUpperCase())));
      else if (word != null && w.group(2) == null && vars.containsKey(word.toLowerCase()))
      {
        binds.add(RepositoryConnection.h2Value(vars.get(word.toLowerCase())));
        w.appendReplacement(s, "?");
      }
      else
        w.appendReplacement(s, Matcher.quoteReplacement(w.group()));
    }
    w.appendTail(s);
    PreparedStatement p = conn.prepareStatement(s.toString());
    for (int i = 0; i < binds.size(); i++)
      p.setObject(i + 1, binds.get(i));
    return p;
  }

  /** A collection variable's elements as a derived table (values written out), columns as its type names them. */
  private String rows(String var, String type) throws SQLException
  {
    List<String> cols = COLUMNS.get(type.toUpperCase());
    if (cols == null) throw new SQLException("collection type " + type + " not offered by the repository stand-in");
    StringBuilder b = new StringBuilder("(");
    Object v = vars.get(var.toLowerCase());
    Object[] elements = v == null ? new Object[0] : elements(v);
    for (int r = 0; r < Math.max(1, elements.length); r++)
    {
      Object[] attrs = elements.length == 0 ? new Object[cols.size()] : attributes(elements[r]);
      b.append(r == 0 ? "SELECT " : " UNION ALL SELECT ");
      for (int i = 0; i < cols.size(); i++)
        b.append(i == 0 ? "" : ", ").append(literal(i < attrs.length ? attrs[i] : null)).append(" AS ").append(cols.get(i));
      b.append(" FROM DUAL");
    }
    return b.append(elements.length == 0 ? " WHERE 1 = 0)" : ")").toString();
  }

  private static Object[] elements(Object v) throws SQLException
  {
    Object[] e = v instanceof List ? ((List<?>) v).toArray() : v instanceof ARRAY ? (Object[]) ((ARRAY) v).getArray()
      : (Object[]) PlsqlCall.convert(Object[].class, v);
    return e == null ? new Object[0] : e;
  }

  private static Object[] attributes(Object e) throws SQLException
  {
    if (e instanceof STRUCT) return ((STRUCT) e).getAttributes();
    if (e instanceof Object[]) return (Object[]) e;
    return new Object[] { e };
  }

  private static String literal(Object v) throws SQLException
  {
    v = RepositoryConnection.h2Value(v);
    if (v == null) return "NULL";
    if (v instanceof byte[]) return "X'" + new RAW((byte[]) v).stringValue() + "'";
    if (v instanceof Boolean) return (Boolean) v ? "1" : "0";
    if (v instanceof Number) return new BigDecimal(v.toString()).toPlainString();
    return "'" + v.toString().replace("'", "''") + "'";
  }

  private static List<String> split(String t)
  {
    return DeclareBlock.split(t, ';');
  }
}
