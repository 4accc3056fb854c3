/* Stand-in for the vendor crypto library's Utils: base64 decoding through java.util.Base64 (line
   breaks allowed, as in PEM bodies). */
package oracle.security.crypto.util;

import java.util.Base64;

public class Utils
{
  public static byte[] fromBase64(String b64)
  {
    return Base64.getMimeDecoder().decode(b64);
  }
}
