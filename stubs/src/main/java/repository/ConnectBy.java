/*
 * Stand-in part of the repository database: the vendor's hierarchical queries (START WITH ..
 * CONNECT BY [NOCYCLE] .. PRIOR .., LEVEL, ORDER SIBLINGS BY), which H2 does not know, written as
 * its recursive queries. A query block
 *   SELECT list FROM a x, b y WHERE conds START WITH start CONNECT BY cond [ORDER SIBLINGS BY keys] [rest]
 * becomes
 *   WITH RECURSIVE CONNECT_BYn(CB_SEEN, CB_ORDER, CB_LEVEL, CB_LOOP, CB_R1, CB_R2, CB_T1, CB_T2) AS (
 *     SELECT .. FROM a x, b y WHERE joins
 *     UNION ALL SELECT .. FROM a x, b y, CONNECT_BYn WHERE CB_LOOP = 0 AND joins AND (cond))
 *   SELECT list FROM a x, b y, CONNECT_BYn WHERE x._ROWID_ = CB_R1 AND y._ROWID_ = CB_R2
 *     AND <the root row CB_T1, CB_T2 meets start> AND (conds) rest
 * The walk starts from every row and keeps those whose root meets START WITH: H2's recursive
 * queries see no table of an enclosing query and take no binds but as the statement's first, both
 * of which START WITH may name. CB_R1.. are the row ids of the block's tables, by which PRIOR expr
 * reads the expression on the parent row; CB_LEVEL the depth (LEVEL). Conditions
 * of WHERE that name two of the block's tables are its joins, applied before the walk; all of
 * WHERE filters the walk's rows after. CB_SEEN holds the row ids of a row's path: a row met again
 * on its own path (CB_LOOP) is ORA-01436, or with NOCYCLE left out. CB_ORDER appends, at each
 * level, a row's rank among its siblings (by ORDER SIBLINGS BY keys, then row id): the order of the
 * depth-first walk, which the rows of a statement's own block take when it orders them no other
 * way, and which ROWNUM in the select list follows. A block beside a set operator (UNION...) goes in as
 * SELECT * FROM (WITH ...). Binds in the joins or CONNECT BY condition are not taken.
 */
package repository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ConnectBy
{
  private static final Pattern CONNECT = Pattern.compile("(?i)\\bCONNECT\\s+BY\\b");
  private static final Pattern CLAUSE = Pattern.compile("(?i)\\b(SELECT|FROM|WHERE|START\\s+WITH|CONNECT\\s+BY(\\s+NOCYCLE)?"
    + "|ORDER\\s+SIBLINGS\\s+BY|GROUP\\s+BY|HAVING|ORDER\\s+BY|UNION|INTERSECT|MINUS|EXCEPT)\\b");
  private static final Pattern PRIOR = Pattern.compile("(?i)\\bPRIOR\\s+((?:[\\w$#]+\\s*\\.\\s*)?(?:[\\w$#]+|\"[^\"]*\"))");
  private static final Pattern QUALIFIER = Pattern.compile("([A-Za-z_][\\w$#]*)\\s*\\.\\s*(?:[\\w$#]+|\"[^\"]*\")(?!\\s*\\()");
  private static final Pattern ALIAS = Pattern.compile("(?:^|[\\s).])\"?([\\w$#]+)\"?$");
  private static final Pattern COMMA = Pattern.compile(",");
  private static final Pattern AND = Pattern.compile("(?i)\\bAND\\b");
  private static final Pattern ORDERED = Pattern.compile("(?i)\\b(ORDER|GROUP)\\s+BY\\b");
  private static final Pattern DISTINCT = Pattern.compile("(?i)^\\s*(DISTINCT|UNIQUE)\\b");

  private ConnectBy() {}

  /** The statement with its hierarchical blocks written as recursive queries; one without CONNECT BY as it is. */
  static String translate(String sql)
  {
    if (!CONNECT.matcher(sql).find()) return sql;
    return level(sql, new int[1], true);
  }

  /** The text with the contents of its parentheses (subqueries) translated first, then its own blocks. */
  private static String level(String s, int[] count, boolean top)
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      int end = OuterJoin.skip(s, i);
      if (end > i || s.charAt(i) != '(')
      {
        b.append(s, i, end + 1);
        i = end;
        continue;
      }
      int close = OuterJoin.close(s, i);
      b.append('(').append(level(s.substring(i + 1, close), count, false)).append(close < s.length() ? ")" : "");
      i = close;
    }
    return blocks(b.toString(), count, top);
  }

  /** Each SELECT block of this level (the statement's own when top) that holds CONNECT BY, written as a recursive query. */
  private static String blocks(String s, int[] count, boolean top)
  {
    String m = OuterJoin.mask(s);
    if (!CONNECT.matcher(m).find()) return s;
    List<int[]> kw = new ArrayList<int[]>();
    for (Matcher k = CLAUSE.matcher(m); k.find();)
      kw.add(new int[] { k.start(), k.end() });
    StringBuilder out = new StringBuilder();
    int done = 0;
    for (int i = 0; i < kw.size(); i++)
    {
      if (!word(m, kw.get(i)).equals("SELECT")) continue;
      int j = i + 1;
      while (j < kw.size() && !setOperator(word(m, kw.get(j))) && !word(m, kw.get(j)).equals("SELECT")) j++;
      int end = j < kw.size() ? kw.get(j)[0] : s.length();
      List<int[]> clauses = kw.subList(i, j);
      boolean beside = j < kw.size() && setOperator(word(m, kw.get(j))) || i > 0 && setOperator(word(m, kw.get(i - 1)));
      String block = block(s, m, clauses, end, beside, top, ++count[0]);
      if (block == null) continue;
      out.append(s, done, kw.get(i)[0]).append(block);
      done = end;
    }
    return out.append(s.substring(done)).toString();
  }

  private static String word(String m, int[] k)
  {
    return m.substring(k[0], k[1]).toUpperCase().replaceAll("\\s+", " ");
  }

  private static boolean setOperator(String w)
  {
    return w.equals("UNION") || w.equals("INTERSECT") || w.equals("MINUS") || w.equals("EXCEPT");
  }

  /** The block of these clauses (SELECT first) up to end, written as a recursive query; null without CONNECT BY. */
  private static String block(String s, String m, List<int[]> clauses, int end, boolean beside, boolean top, int n)
  {
    int[] select = null, from = null, where = null, start = null, cond = null, siblings = null;
    boolean nocycle = false;
    StringBuilder rest = new StringBuilder();
    for (int c = 0; c < clauses.size(); c++)
    {
      int[] k = clauses.get(c), text = { k[1], c + 1 < clauses.size() ? clauses.get(c + 1)[0] : end };
      String w = word(m, k);
      if (w.equals("SELECT")) select = text;
      else if (w.equals("FROM") && from == null) from = text;
      else if (w.equals("WHERE") && where == null) where = text;
      else if (w.equals("START WITH")) start = text;
      else if (w.startsWith("CONNECT BY"))
      {
        cond = text;
        nocycle = w.endsWith("NOCYCLE");
      }
      else if (w.equals("ORDER SIBLINGS BY")) siblings = text;
      else rest.append(s, k[0], text[1]);
    }
    if (cond == null || from == null) return null;
    String q = "CONNECT_BY" + n;
    List<String> items = new ArrayList<String>(), aliases = new ArrayList<String>();
    for (int[] it : OuterJoin.split(m, COMMA, from[0], from[1]))
    {
      Matcher a = ALIAS.matcher(m.substring(it[0], it[1]).trim());
      if (!a.find()) return null;
      items.add(s.substring(it[0], it[1]).trim());
      aliases.add(a.group(1));
    }
    Set<String> local = new HashSet<String>();
    for (String a : aliases)
      local.add(a.toUpperCase());
    List<String> joins = new ArrayList<String>();
    if (where != null)
      for (int[] c : OuterJoin.split(m, AND, where[0], where[1]))
        if (qualifiers(m.substring(c[0], c[1]), local).size() > 1) joins.add(s.substring(c[0], c[1]).trim());
    String fromList = String.join(", ", items), key = "", rowids = "", order = "", roots = "", join = "", rootJoin = "";
    String columns = "CB_SEEN, CB_ORDER, CB_LEVEL, CB_LOOP", tColumns = "";
    for (int i = 0; i < items.size(); i++)
    {
      String id = aliases.get(i) + "._ROWID_";
      key += (i > 0 ? " || '.' || " : "") + id;
      rowids += ", " + id;
      order += ", " + id;
      roots += ", " + q + ".CB_T" + (i + 1);
      join += (i > 0 ? " AND " : "") + id + " = " + q + ".CB_R" + (i + 1);
      rootJoin += (i > 0 ? " AND " : "") + id + " = " + q + ".CB_T" + (i + 1);
      columns += ", CB_R" + (i + 1);
      tColumns += ", CB_T" + (i + 1);
    }
    // PRIOR expr: the expression on the parent row, read again by its row ids (the walk's columns
    // are untyped while H2 prepares the recursive part, and a RAW compares with no such column)
    Matcher p = PRIOR.matcher(s.substring(cond[0], cond[1]));
    StringBuffer cb = new StringBuffer();
    while (p.find())
      p.appendReplacement(cb, Matcher.quoteReplacement("(SELECT " + p.group(1) + " FROM " + fromList + " WHERE " + join + ")"));
    String connect = levelAs(p.appendTail(cb).toString().trim(), "(" + q + ".CB_LEVEL + 1)");
    order = siblings == null ? order.substring(2) : s.substring(siblings[0], siblings[1]).trim() + order;
    String joined = String.join(" AND ", joins);
    String root = start == null ? "" : "EXISTS (SELECT 1 FROM " + fromList + " WHERE " + rootJoin + " AND (" + s.substring(start[0], start[1]).trim() + "))";
    if (nocycle)
      root = q + ".CB_LOOP = 0" + (root.isEmpty() ? "" : " AND " + root);
    else
      root = "CASE " + (root.isEmpty() ? "" : "WHEN NOT " + root + " THEN FALSE ") + "WHEN " + q + ".CB_LOOP = 1 THEN STANDALONE.CONNECT_BY_LOOP() ELSE TRUE END";
    StringBuilder r = new StringBuilder("WITH RECURSIVE ").append(q).append('(').append(columns).append(tColumns)
      .append(") AS (SELECT CAST('/' || ").append(key).append(" || '/' AS VARCHAR), ")
      .append("CAST(LPAD(ROW_NUMBER() OVER (ORDER BY ").append(order).append("), 10, '0') AS VARCHAR), 1, 0")
      .append(rowids).append(rowids).append(" FROM ").append(fromList).append(joins.isEmpty() ? "" : " WHERE " + joined)
      .append(" UNION ALL SELECT ").append(q).append(".CB_SEEN || ").append(key).append(" || '/', ")
      .append(q).append(".CB_ORDER || LPAD(ROW_NUMBER() OVER (PARTITION BY ").append(q).append(".CB_SEEN ORDER BY ").append(order)
      .append("), 10, '0'), ").append(q).append(".CB_LEVEL + 1, CASE WHEN INSTR(").append(q).append(".CB_SEEN, '/' || ").append(key)
      .append(" || '/') > 0 THEN 1 ELSE 0 END").append(rowids).append(roots)
      .append(" FROM ").append(fromList).append(", ").append(q).append(" WHERE ").append(q).append(".CB_LOOP = 0 AND ")
      .append(joins.isEmpty() ? "" : joined + " AND ").append('(').append(connect).append(")) SELECT ")
      .append(selectList(s.substring(select[0], select[1]), aliases, q))
      .append(" FROM ").append(fromList).append(", ").append(q).append(" WHERE ").append(join).append(" AND ").append(root);
    if (where != null) r.append(" AND (").append(levelAs(s.substring(where[0], where[1]).trim(), q + ".CB_LEVEL")).append(')');
    String tail = levelAs(rest.toString(), q + ".CB_LEVEL").trim();
    r.append(tail.isEmpty() ? "" : " " + tail);
    if (top && !ORDERED.matcher(OuterJoin.mask(tail)).find() && !beside && !DISTINCT.matcher(s.substring(select[0], select[1])).find())
      r.append(" ORDER BY ").append(q).append(".CB_ORDER");
    return beside ? "SELECT * FROM (" + r + ") " + q + "_Q " : r.append(' ').toString();
  }

  /** The local tables that a condition names (qualifiers outside subqueries). */
  private static Set<String> qualifiers(String masked, Set<String> local)
  {
    Set<String> r = new HashSet<String>();
    for (Matcher q = QUALIFIER.matcher(masked); q.find();)
      if (local.contains(q.group(1).toUpperCase())) r.add(q.group(1).toUpperCase());
    return r;
  }

  /** The text with LEVEL (outside literals and quoted names) read as the given expression. */
  private static String levelAs(String text, String expr)
  {
    Matcher l = Pattern.compile("(?i)'(?:[^']|'')*'|\"[^\"]*\"|(?<![\\w$#.])LEVEL(?![\\w$#])").matcher(text);
    StringBuffer b = new StringBuffer();
    while (l.find())
      l.appendReplacement(b, Matcher.quoteReplacement(l.group().equalsIgnoreCase("LEVEL") ? expr : l.group()));
    return l.appendTail(b).toString();
  }

  /** The select list with * as each table's columns, LEVEL as the row's depth and ROWNUM as its place in the walk. */
  private static String selectList(String select, List<String> aliases, String q)
  {
    if (select.trim().equals("*"))
      return String.join(".*, ", aliases) + ".*";
    String m = OuterJoin.mask(select);
    List<String> items = new ArrayList<String>();
    for (int[] it : OuterJoin.split(m, COMMA, 0, m.length()))
    {
      String item = select.substring(it[0], it[1]);
      String bare = item.trim().toUpperCase();
      item = levelAs(item, q + ".CB_LEVEL" + (bare.equals("LEVEL") ? " AS \"LEVEL\"" : ""));
      item = item.replaceAll("(?i)(?<![\\w$#.\"])ROWNUM(?![\\w$#\"])", "ROW_NUMBER() OVER (ORDER BY " + q + ".CB_ORDER)"
        + (bare.equals("ROWNUM") ? " AS \"ROWNUM\"" : ""));
      items.add(item);
    }
    return String.join(",", items);
  }
}
