package oracle.sysman.util.crypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import oracle.sysman.util.jdk.StringUtil;

/**
 * Decrypts secrets kept encrypted with a seed (a user name, a credential GUID). An encrypted
 * value is hexadecimal text of: a 16-byte IV, then the AES/CBC/PKCS5 cipher text of the
 * secret's UTF-8 bytes, under the key made of the first 16 bytes of SHA-256 of the seed.
 */
public class Crypt {

	public String decrypt(String value, String seed) {
		return new String(decrypt(StringUtil.asciiStringToByteArray(value), seed.getBytes(StandardCharsets.UTF_8)),
			StandardCharsets.UTF_8);
	}

	static byte[] decrypt(byte[] data, byte[] seed) {
		if (data.length < 32)
			throw new IllegalArgumentException("Not an encrypted value");
		try {
			byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
			return c.doFinal(data, 16, data.length - 16);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("Cannot decrypt value", e);
		}
	}
}
