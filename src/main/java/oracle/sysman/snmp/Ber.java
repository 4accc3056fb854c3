/*
 * Writes BER tag, length and contents encodings, which the SNMP value classes combine into a
 * message. tlv wraps ready contents, integer and unsigned build the shortest integer contents, and
 * concat joins encoded pieces in order. Callers build from the inside out, so nested lengths are
 * always computed from finished bytes.
 */
package oracle.sysman.snmp;

import java.io.ByteArrayOutputStream;

/**
 * Basic encoding rules (BER) for the SNMP types: tag, length, contents.
 */
final class Ber
{
	static final int INTEGER = 0x02;
	static final int OCTET_STRING = 0x04;
	static final int OID = 0x06;
	static final int SEQUENCE = 0x30;
	static final int IP_ADDRESS = 0x40;
	static final int TIME_TICKS = 0x43;
	static final int TRAP_V1 = 0xA4;

	private Ber()
	{
	}

	/**
	 * The length uses the short form below 128. Up to 255 it is 0x81 followed by one byte,
	 * otherwise 0x82 followed by two bytes, high first; for example a length of 300 becomes 82 01
	 * 2C.
	 */
	static byte[] tlv(int tag, byte[] contents)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		int len = contents.length;
		if (len < 0x80)
			out.write(len);
		else if (len < 0x100)
		{
			out.write(0x81);
			out.write(len);
		}
		else
		{
			out.write(0x82);
			out.write(len >> 8);
			out.write(len & 0xFF);
		}
		out.write(contents, 0, len);
		return out.toByteArray();
	}

	/** An integer in the fewest two's complement bytes. */
	static byte[] integer(int tag, long value)
	{
		// The loop drops leading bytes while the top nine bits of the n-byte form are all 0 or all
		// 1, so the sign still survives. For 128 it stops at n=2 (00 80), for 127 it reaches n=1
		// (7F), and for -1 it reaches n=1 (FF).
		int n = 8;
		while (n > 1)
		{
			long top9 = value >> ((n - 1) * 8 - 1);
			if (top9 != 0 && top9 != -1)
				break;
			n--;
		}
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) (value >> ((n - 1 - i) * 8));
		return tlv(tag, b);
	}

	/** Unsigned 32-bit value (time ticks, counters). */
	static byte[] unsigned(int tag, long value)
	{
		// Masking to 32 bits makes the value non-negative, so a set top bit gains a leading zero
		// byte; 0x80000000 is encoded as 00 80 00 00 00.
		value &= 0xFFFFFFFFL;
		byte[] b = integer(tag, value);
		return b;
	}

	static byte[] concat(byte[]... parts)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts)
			out.write(p, 0, p.length);
		return out.toByteArray();
	}
}
