package oracle.sysman.emSDK.emd;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes the repository's GUIDs of named things (targets, types, metrics): the MD5 digest of the
 * name, as 32 upper case hex digits.
 */
public class GUIDGen
{
	public static String generateGUID(String name)
	{
		try
		{
			byte[] d = MessageDigest.getInstance("MD5").digest(name.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : d)
				sb.append(String.format("%02X", b & 0xff));
			return sb.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
