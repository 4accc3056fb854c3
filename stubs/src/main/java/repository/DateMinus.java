/*
 * Stand-in part of the repository database: the vendor's date arithmetic, where a date less a
 * date is a number of days; H2 makes it an interval, which no number compares with. SYSDATE less
 * a column (as in SYSDATE - f.last_time_stamp) is written as that interval's seconds over 86400.
 * SYSDATE less a number or an INTERVAL stays a date. A bind subtracted from anything is a number
 * (as in tgt_time - ?), which H2 could not type.
 */
package repository;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DateMinus
{
  /** A string literal (kept), SYSDATE - column or - bind outside literals. */
  private static final Pattern MINUS = Pattern.compile(
    "(?i)'(?:[^']|'')*'|(?<![\\w.$#\"])SYSDATE\\s*-\\s*(?!INTERVAL\\b)([A-Za-z_][\\w$#]*(?:\\.[A-Za-z_][\\w$#]*)?)(?![\\w$#.(])"
    + "|(?<!-)-\\s*\\?");

  private DateMinus() {}

  static String translate(String sql)
  {
    Matcher m = MINUS.matcher(sql);
    StringBuffer b = new StringBuffer();
    while (m.find())
      m.appendReplacement(b, Matcher.quoteReplacement(m.group(1) != null
        ? "(EXTRACT(EPOCH FROM (SYSDATE - " + m.group(1) + ")) / 86400)"
        : m.group().startsWith("-") ? "- CAST(? AS NUMBER)" : m.group()));
    return m.appendTail(b).toString();
  }
}
