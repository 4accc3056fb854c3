/*
 * Stand-in part of the repository database: the vendor's old outer-join marker (+), which H2 does
 * not know, written as joins. In a query block FROM a, b, c WHERE a.k = c.k(+) AND c.x(+) = 'A'
 * AND ..., a table whose columns carry the marker is left-joined after the other tables, with the
 * conditions that mark it as the join's condition:
 * FROM a CROSS JOIN b LEFT JOIN c ON a.k = c.k AND c.x = 'A' WHERE ...
 * Binds are numbered first (?1, ?2...), as conditions move. A block read otherwise stays as it is:
 * an OR at the top of its WHERE, a JOIN already in its FROM, one condition marking two tables, a
 * marked table missing from its FROM, or joined tables that wait on each other.
 */
package repository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OuterJoin
{
  private static final Pattern BIND = Pattern.compile("'(?:[^']|'')*'|\"[^\"]*\"|\\?");
  private static final Pattern KEYWORD = Pattern.compile("(?i)\\b(SELECT|FROM|WHERE|GROUP\\s+BY|HAVING|ORDER\\s+BY|UNION"
    + "|INTERSECT|MINUS|CONNECT\\s+BY|START\\s+WITH|FOR\\s+UPDATE)\\b|;");
  private static final Pattern MARKED = Pattern.compile("([\\w$#]+)\\s*\\.\\s*(?:[\\w$#]+|\"[^\"]*\")\\s*\\(\\+\\)");
  private static final Pattern MARK = Pattern.compile("\\s*\\(\\+\\)");
  private static final Pattern QUALIFIER = Pattern.compile("([\\w$#]+)\\s*\\.");
  private static final Pattern ALIAS = Pattern.compile("(?:^|[\\s).])\"?([\\w$#]+)\"?$");
  private static final Pattern OR = Pattern.compile("(?i)\\bOR\\b");
  private static final Pattern JOIN = Pattern.compile("(?i)\\bJOIN\\b");
  private static final Pattern AND = Pattern.compile("(?i)\\bAND\\b");
  private static final Pattern COMMA = Pattern.compile(",");

  private OuterJoin() {}

  /** The statement with its (+) joins written as LEFT JOIN; a statement without (+) as it is. */
  static String translate(String sql)
  {
    if (!sql.contains("(+)")) return sql;
    Matcher m = BIND.matcher(sql);
    StringBuffer b = new StringBuffer();
    for (int n = 0; m.find();)
      m.appendReplacement(b, Matcher.quoteReplacement(m.group().equals("?") ? "?" + ++n : m.group()));
    return level(m.appendTail(b).toString());
  }

  /** The text with the contents of its parentheses (subqueries) translated first, then its own blocks. */
  private static String level(String s)
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      int end = skip(s, i);
      if (end > i || s.charAt(i) != '(' || s.startsWith("(+)", i))
      {
        b.append(s, i, end + 1);
        i = end;
        continue;
      }
      int close = close(s, i);
      b.append('(').append(level(s.substring(i + 1, close))).append(close < s.length() ? ")" : "");
      i = close;
    }
    return blocks(b.toString());
  }

  /** The last index of a quoted literal or name, or a comment, starting at i; i itself when none starts there. */
  static int skip(String s, int i)
  {
    if (s.startsWith("/*", i) || s.startsWith("--", i))
    {
      int e = s.startsWith("/*", i) ? s.indexOf("*/", i + 2) + 1 : s.indexOf('\n', i);
      return e <= 0 ? s.length() - 1 : e;
    }
    char q = s.charAt(i);
    if (q != '\'' && q != '"') return i;
    int j = s.indexOf(q, i + 1);
    while (j > 0 && q == '\'' && j + 1 < s.length() && s.charAt(j + 1) == q) j = s.indexOf(q, j + 2);
    return j < 0 ? s.length() - 1 : j;
  }

  /** The index of the parenthesis closing the one at open (the length when none). */
  static int close(String s, int open)
  {
    int depth = 0;
    for (int i = open; i < s.length(); i = skip(s, i) + 1)
      if (s.charAt(i) == '(') depth++;
      else if (s.charAt(i) == ')' && --depth == 0) return i;
    return s.length();
  }

  /** The text with quoted parts and the contents of parentheses (but a marker) blanked, at the same places. */
  static String mask(String s)
  {
    char[] c = s.toCharArray();
    for (int i = 0; i < c.length; i++)
    {
      int end = skip(s, i);
      if (end == i && c[i] == '(' && !s.startsWith("(+)", i)) end = Math.min(close(s, i), c.length - 1);
      for (int k = i + 1; k < end; k++) c[k] = ' ';
      i = end;
    }
    return new String(c);
  }

  /** Each FROM ... WHERE ... block of this level whose conditions carry the marker, joined. */
  private static String blocks(String s)
  {
    String m = mask(s);
    if (!m.contains("(+)")) return s;
    List<int[]> kw = new ArrayList<int[]>();
    Matcher k = KEYWORD.matcher(m);
    while (k.find())
      kw.add(new int[] { k.start(), k.end() });
    StringBuilder b = new StringBuilder();
    int done = 0;
    for (int i = 0; i + 1 < kw.size(); i++)
    {
      int[] from = kw.get(i), where = kw.get(i + 1);
      if (!m.substring(from[0], from[1]).equalsIgnoreCase("FROM") || !m.substring(where[0], where[1]).equalsIgnoreCase("WHERE")) continue;
      int stop = i + 2 < kw.size() ? kw.get(i + 2)[0] : s.length();
      String joined = join(s, m, from[1], where[0], where[1], stop);
      if (joined == null) continue;
      b.append(s, done, from[1]).append(joined);
      done = stop;
    }
    return b.append(s.substring(done)).toString();
  }

  /** FROM list and WHERE conditions (from..where, whereEnd..stop) as joins; null when not read. */
  private static String join(String s, String m, int from, int where, int whereEnd, int stop)
  {
    String cm = m.substring(whereEnd, stop);
    if (!cm.contains("(+)") || OR.matcher(cm).find() || JOIN.matcher(m.substring(from, where)).find()) return null;
    List<int[]> items = split(m, COMMA, from, where);
    Map<String, Integer> aliases = new HashMap<String, Integer>();
    for (int i = 0; i < items.size(); i++)
    {
      Matcher a = ALIAS.matcher(m.substring(items.get(i)[0], items.get(i)[1]).trim());
      if (a.find()) aliases.put(a.group(1).toUpperCase(), i);
    }
    List<List<String>> on = new ArrayList<List<String>>();
    List<Set<String>> refs = new ArrayList<Set<String>>();
    for (int i = 0; i < items.size(); i++)
    {
      on.add(new ArrayList<String>());
      refs.add(new HashSet<String>());
    }
    List<String> rest = new ArrayList<String>();
    for (int[] c : split(m, AND, whereEnd, stop))
    {
      String text = s.substring(c[0], c[1]), mc = m.substring(c[0], c[1]);
      Set<String> marked = new HashSet<String>();
      for (Matcher mk = MARKED.matcher(mc); mk.find();)
        marked.add(mk.group(1).toUpperCase());
      if (marked.isEmpty())
      {
        if (mc.contains("(+)")) return null;
        rest.add(text.trim());
        continue;
      }
      Integer t = aliases.get(marked.iterator().next());
      if (marked.size() > 1 || t == null) return null;
      StringBuilder cond = new StringBuilder();
      int at = 0;
      for (Matcher mk = MARK.matcher(mc); mk.find(); at = mk.end())
        cond.append(text, at, mk.start());
      on.get(t).add(cond.append(text.substring(at)).toString().trim());
      for (Matcher q = QUALIFIER.matcher(mc); q.find();)
        if (aliases.containsKey(q.group(1).toUpperCase())) refs.get(t).add(q.group(1).toUpperCase());
    }
    StringBuilder b = new StringBuilder(" ");
    Set<Integer> placed = new HashSet<Integer>();
    for (int i = 0; i < items.size(); i++)
      if (on.get(i).isEmpty())
      {
        b.append(placed.isEmpty() ? "" : " CROSS JOIN ").append(s.substring(items.get(i)[0], items.get(i)[1]).trim());
        placed.add(i);
      }
    while (placed.size() < items.size())
    {
      int next = -1;
      for (int i = 0; i < items.size() && next < 0; i++)
      {
        if (placed.contains(i)) continue;
        next = i;
        for (String r : refs.get(i))
          if (aliases.get(r) != i && !placed.contains(aliases.get(r))) next = -1;
      }
      if (next < 0 || placed.isEmpty()) return null;
      b.append(" LEFT JOIN ").append(s.substring(items.get(next)[0], items.get(next)[1]).trim())
        .append(" ON ").append(String.join(" AND ", on.get(next)));
      placed.add(next);
    }
    return b.append(rest.isEmpty() ? " " : " WHERE " + String.join(" AND ", rest) + " ").toString();
  }

  /** The parts of from..to split at the separator found in the masked text. */
  static List<int[]> split(String m, Pattern separator, int from, int to)
  {
    List<int[]> parts = new ArrayList<int[]>();
    Matcher sep = separator.matcher(m).region(from, to);
    int at = from;
    while (sep.find())
    {
      parts.add(new int[] { at, sep.start() });
      at = sep.end();
    }
    parts.add(new int[] { at, to });
    return parts;
  }
}
