package oracle.sysman.eml.gensvc.test.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The name/value pairs of a recorded step's form data, kept as one string in the form of a URL
 * query ("name=value&name2=value2", names and values URL-encoded in UTF-8).
 */
public class NameValuePairUtil
{
  /** One name and its value. */
  public static class NameValueStringPair
  {
    private final String m_name;
    private final String m_value;

    public NameValueStringPair(String name, String value)
    {
      m_name = name;
      m_value = value;
    }

    public String getName()
    {
      return m_name;
    }

    public String getValue()
    {
      return m_value;
    }
  }

  /** The pairs of the string, in order; an empty list for an empty string. */
  public static ArrayList getNameValuePairList(String pairs)
  {
    ArrayList list = new ArrayList();
    if (pairs == null || pairs.length() == 0)
      return list;
    String[] parts = pairs.split("&");
    for (int i = 0; i < parts.length; i++)
    {
      if (parts[i].length() == 0)
        continue;
      int eq = parts[i].indexOf('=');
      String name = (eq < 0) ? parts[i] : parts[i].substring(0, eq);
      String value = (eq < 0) ? "" : parts[i].substring(eq + 1);
      list.add(new NameValueStringPair(decode(name), decode(value)));
    }
    return list;
  }

  /** The string of the pairs (a list of NameValueStringPair), in order. */
  public static String getNameValuePair(List pairs)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < pairs.size(); i++)
    {
      NameValueStringPair pair = (NameValueStringPair)pairs.get(i);
      if (i > 0)
        sb.append('&');
      sb.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
    }
    return sb.toString();
  }

  private static String encode(String s)
  {
    try
    {
      return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private static String decode(String s)
  {
    try
    {
      return URLDecoder.decode(s, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
