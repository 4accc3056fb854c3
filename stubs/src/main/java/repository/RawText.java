/*
 * Stand-in part of the repository database: the vendor's database compares a RAW column with a
 * text column by reading the text as hex; H2 refuses to compare them (error 90110). A statement
 * that H2 refuses so is prepared again (RepositoryConnection) with its comparisons of two columns
 * written as STANDALONE.RAW_EQUALS(a, b) = 1, which compares them as the vendor's database does.
 */
package repository;

import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sql.RAW;

import org.h2.value.Value;
import org.h2.value.ValueNull;
import org.h2.value.ValueVarbinary;

final class RawText
{
  private static final String COLUMN = "(?:[\\w$#]+|\"[^\"]*\")\\s*\\.\\s*(?:[\\w$#]+|\"[^\"]*\")";
  private static final Pattern EQUALS = Pattern.compile("'(?:[^']|'')*'|(" + COLUMN + ")\\s*=\\s*(" + COLUMN + ")");

  private RawText() {}

  /** The SQL with its comparisons of two columns written as STANDALONE.RAW_EQUALS(a, b) = 1. */
  static String columns(String sql)
  {
    Matcher m = EQUALS.matcher(sql);
    StringBuffer b = new StringBuffer();
    while (m.find())
      m.appendReplacement(b, Matcher.quoteReplacement(m.group(1) == null ? m.group()
        : "STANDALONE.RAW_EQUALS(" + m.group(1) + ", " + m.group(2) + ") = 1"));
    return m.appendTail(b).toString();
  }

  /** 1 when the values are equal, a RAW and text when the text is its hex; null when one is null. */
  static Integer equal(Value a, Value b) throws SQLException
  {
    if (a == ValueNull.INSTANCE || b == ValueNull.INSTANCE) return null;
    boolean ra = a instanceof ValueVarbinary, rb = b instanceof ValueVarbinary;
    if (ra == rb) return a.equals(b) ? 1 : 0;
    return new RAW((ra ? a : b).getBytes()).stringValue().equalsIgnoreCase((ra ? b : a).getString()) ? 1 : 0;
  }
}
