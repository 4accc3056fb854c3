package oracle.sysman.eml.chronos.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import oracle.sysman.eml.gensvc.test.util.NameValuePairUtil;

/**
 * Builds what an HTTP transaction's step sends when it is played: its form post data.
 */
public class HTTPTxnCollGeneratorV2
{
  /**
   * The step's form data, name=value pairs URL-encoded in the step's charset (UTF-8 without one)
   * and joined by '&': first its non-sensitive values, then its sensitive ones. A value list in
   * overriddenStepProps (under the same property name) replaces the step's own.
   * @return the post data, or null when the step posts no values
   */
  public static String getPostData(TransactionData.Step step, Map overriddenStepProps)
  {
    Object charsetObj = step.getProperty("charset", false);
    String charset = (charsetObj == null || charsetObj.toString().length() == 0) ? "UTF-8" : charsetObj.toString();
    StringBuilder sb = new StringBuilder();
    appendPairs(sb, values(step, overriddenStepProps, "nonsensitive_values"), charset);
    appendPairs(sb, values(step, overriddenStepProps, "sensitive_values"), charset);
    return (sb.length() == 0) ? null : sb.toString();
  }

  private static String values(TransactionData.Step step, Map overrides, String name)
  {
    Object value = (overrides != null) ? overrides.get(name) : null;
    if (value == null)
      value = step.getProperty(name, false);
    return (value == null) ? null : value.toString();
  }

  private static void appendPairs(StringBuilder sb, String pairs, String charset)
  {
    if (pairs == null || pairs.length() == 0)
      return;
    ArrayList list = NameValuePairUtil.getNameValuePairList(pairs);
    for (int i = 0; i < list.size(); i++)
    {
      NameValuePairUtil.NameValueStringPair pair = (NameValuePairUtil.NameValueStringPair)list.get(i);
      if (sb.length() > 0)
        sb.append('&');
      sb.append(encode(pair.getName(), charset)).append('=').append(encode(pair.getValue(), charset));
    }
  }

  private static String encode(String s, String charset)
  {
    if (s == null)
      return "";
    try
    {
      return URLEncoder.encode(s, charset);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new IllegalArgumentException("Unsupported charset " + charset);
    }
  }
}
