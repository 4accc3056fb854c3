package oracle.sysman.util.crypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import oracle.sysman.util.jdk.StringUtil;

/**
 * Digests, random tokens and the agent key's decryption.
 */
public class Verifier {

	/** Seed of the agent key's encryption (see Crypt for the format). */
	private static final byte[] AGENT_KEY_SEED = "oracle.sysman.emd.agentKey".getBytes(StandardCharsets.UTF_8);

	private static final SecureRandom s_random = new SecureRandom();

	/** Hexadecimal MD5 digest of the UTF-8 bytes of the strings, one after another. */
	public static String getMD5String(String[] elements) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		for (String s : elements)
			if (s != null)
				md.update(s.getBytes(StandardCharsets.UTF_8));
		return StringUtil.byteArrayToAsciiString(md.digest());
	}

	/** A fresh random token: 20 random bytes in hexadecimal. */
	public static String generateSeedStr() {
		byte[] b = new byte[20];
		s_random.nextBytes(b);
		return StringUtil.byteArrayToAsciiString(b);
	}

	/** The agent key from its encrypted bytes. */
	public static String decypherBytes(byte[] data) {
		return new String(Crypt.decrypt(data, AGENT_KEY_SEED), StandardCharsets.UTF_8);
	}
}
