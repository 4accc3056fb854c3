/* Stand-in for the security library's checksum helper: MD5 and SHA digests of data, with an
   optional key mixed in first (null for none). */
package oracle.security.misc;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Checksum
{
  private Checksum()
  {
  }

  public static byte[] MD5(byte[] data, byte[] key) throws NoSuchAlgorithmException
  {
    return digest("MD5", data, key);
  }

  public static byte[] SHA(byte[] data, byte[] key) throws NoSuchAlgorithmException
  {
    return digest("SHA-1", data, key);
  }

  private static byte[] digest(String algorithm, byte[] data, byte[] key) throws NoSuchAlgorithmException
  {
    MessageDigest md = MessageDigest.getInstance(algorithm);
    if (key != null)
      md.update(key);
    return md.digest(data);
  }
}
