/*
 * Stand-in part of the repository database: the vendor's SELECT UNIQUE, which H2 does not know,
 * written as SELECT DISTINCT (the same query), outside string literals and quoted names.
 */
package repository;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SelectUnique
{
  private static final Pattern UNIQUE = Pattern.compile("(?i)'(?:[^']|'')*'|\"[^\"]*\"|\\b(SELECT\\s+)UNIQUE\\b");

  private SelectUnique() {}

  static String translate(String sql)
  {
    Matcher m = UNIQUE.matcher(sql);
    StringBuffer b = new StringBuffer();
    while (m.find())
      m.appendReplacement(b, Matcher.quoteReplacement(m.group(1) == null ? m.group() : m.group(1) + "DISTINCT"));
    return m.appendTail(b).toString();
  }
}
