package oracle.sysman.util.cabo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import oracle.cabo.servlet.Page;
import oracle.cabo.ui.data.MessageData;

import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Helpers for page URLs that carry page properties in the path info, as a list of
 * "$name=value" pairs.
 */
public class PageUtil
{
  private static final Log4jLogger s_log = Log4jLogger.getInstance(PageUtil.class);

  /**
   * The URL of a console page with its page properties and then its event parameters; the
   * console's servlet reads both from the request parameters.
   */
  public static String getDestination(String page, Map props, Map eventParams)
  {
    return URLUtil.getURL(page, props, eventParams);
  }

  /** The URL of a JSP page with the properties and event parameters as query parameters. */
  public static String getJSPDestination(String page, Map props, Map eventParams)
  {
    return URLUtil.getURL(page, props, eventParams);
  }

  /**
   * Checks that the page has a non-blank value for each named property; adds an error to
   * msgData for each one missing. Returns true when any is missing.
   */
  public static boolean checkParams(Page page, String[] params, MessageData msgData)
  {
    boolean error = false;
    for (int i = 0; params != null && i < params.length; i++)
    {
      String value = page.getProperty(params[i]);
      if (value == null || value.trim().length() == 0)
      {
        error = true;
        if (msgData != null)
          msgData.addError("Missing page property: " + params[i]);
      }
    }
    return error;
  }

  /** Writes the page's name and properties to the debug log. */
  public static void printPage(Page page)
  {
    if (page == null || !s_log.isDebugEnabled())
      return;
    s_log.debug("Page: " + page.getName());
    for (Iterator it = page.getProperties().entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry)it.next();
      s_log.debug("  " + e.getKey() + " = " + e.getValue());
    }
  }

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
