/*
 * Stand-in part of the repository database: the vendor's date arithmetic, where a date less a
 * date is a number of days; H2 makes it an interval, which no number compares with. SYSDATE less
 * a column (as in SYSDATE - f.last_time_stamp) is written as that interval's seconds over 86400.
 * SYSDATE less a number or an INTERVAL stays a date. A bind subtracted from anything is a number
 * (as in tgt_time - ?), which H2 could not type. And a division is exact there, where H2 divides
 * integers as integers (SYSDATE - 10/1440 would be SYSDATE): an integer literal divided or dividing
 * is written as a decimal (10.0/1440.0).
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

  /** A string literal or comment (kept), or an integer literal before or after a division sign. */
  private static final Pattern DIVISION = Pattern.compile(
    "'(?:[^']|'')*'|/\\*.*?\\*/|--[^\\n]*|(?<![\\w.$#])(\\d+)(?=\\s*/(?![*/]))|(?<![*/])(/\\s*)(\\d+)(?![\\w.$#])", Pattern.DOTALL);

  private DateMinus() {}

  static String translate(String sql)
  {
    Matcher m = MINUS.matcher(sql);
    StringBuffer b = new StringBuffer();
    while (m.find())
      m.appendReplacement(b, Matcher.quoteReplacement(m.group(1) != null
        ? "(EXTRACT(EPOCH FROM (SYSDATE - " + m.group(1) + ")) / 86400)"
        : m.group().startsWith("-") ? "- CAST(? AS NUMBER)" : m.group()));
    Matcher d = DIVISION.matcher(m.appendTail(b).toString());
    StringBuffer e = new StringBuffer();
    while (d.find())
      d.appendReplacement(e, Matcher.quoteReplacement(d.group(1) != null ? d.group(1) + ".0"
        : d.group(3) != null ? d.group(2) + d.group(3) + ".0" : d.group()));
    return d.appendTail(e).toString();
  }
}
