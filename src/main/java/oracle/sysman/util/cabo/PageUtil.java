package oracle.sysman.util.cabo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Helpers for page URLs that carry page properties in the path info, as a list of
 * "$name=value" pairs.
 */
public class PageUtil
{
  /**
   * Appends a page property name or value so that it cannot be mistaken for the list's
   * separators: '$', '=' and '%' are always percent-escaped; with urlEncode every character
   * that is not safe in a URL is escaped too (as UTF-8).
   */
  public static void _appendPagePropertyEncodedForm(StringBuffer sb, String s, boolean urlEncode)
  {
    if (s == null)
      return;
    if (urlEncode)
    {
      try
      {
        sb.append(URLEncoder.encode(s, "UTF-8").replace("+", "%20"));
      }
      catch (UnsupportedEncodingException e)
      {
        throw new IllegalStateException(e);
      }
      return;
    }
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '$' || c == '=' || c == '%')
        sb.append('%').append(Integer.toHexString(c).toUpperCase());
      else
        sb.append(c);
    }
  }

  /**
   * Servlet containers decode percent-escapes of the path info before the page sees it, which
   * would turn escaped separators back into separators. Escaping each '%' once more lets the
   * page properties come out of getPathInfo() still in their encoded form.
   */
  public static String __encodePathInfoWorkaround(String pathInfo)
  {
    return pathInfo == null ? null : pathInfo.replace("%", "%25");
  }
}
