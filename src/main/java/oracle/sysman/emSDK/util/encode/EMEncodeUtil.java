package oracle.sysman.emSDK.util.encode;

import java.nio.charset.StandardCharsets;

/**
 * Encoding helpers for values written to responses.
 */
public class EMEncodeUtil
{
  private static final String UNSAFE = " \"<>\\^`{|}";

  /**
   * Makes a URL safe to send in a redirect or a header: control characters (CR and LF
   * among them), spaces, the characters that may not stand in a URL and non-ASCII characters
   * are percent-encoded as UTF-8; everything else, %XX escapes included, stays as it is.
   *
   * @param url the URL
   * @return the encoded URL, null for null
   */
  public static String encodeRedirectURL(String url)
  {
    if (url == null)
      return null;
    StringBuilder sb = new StringBuilder(url.length() + 16);
    for (byte b : url.getBytes(StandardCharsets.UTF_8))
    {
      int c = b & 0xff;
      if (c <= 0x20 || c >= 0x7f || UNSAFE.indexOf(c) >= 0)
        sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
          .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
      else
        sb.append((char) c);
    }
    return sb.toString();
  }
}
