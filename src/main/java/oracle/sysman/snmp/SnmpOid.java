/*
 * Parses a dotted object identifier into numeric arcs and writes it in BER form. The first two
 * arcs are checked and then merged into one number, and every later arc is written base 128.
 */
package oracle.sysman.snmp;

import java.io.ByteArrayOutputStream;

/**
 * An object identifier, written in dotted form ("1.3.6.1.4.1.111...").
 */
public class SnmpOid
{
	private final long[] m_arcs;

	/**
	 * @throws IllegalArgumentException when the text is not a dotted list of at least two
	 *           numbers
	 */
	public SnmpOid(String dotted)
	{
		// A leading dot is removed after trimming, so ".1.3.6" and "1.3.6" parse the same.
		if (dotted == null)
			throw new IllegalArgumentException("null OID");
		String s = dotted.trim();
		if (s.startsWith("."))
			s = s.substring(1);
		String[] parts = s.split("\\.");
		if (parts.length < 2)
			throw new IllegalArgumentException("bad OID " + dotted);
		m_arcs = new long[parts.length];
		try
		{
			for (int i = 0; i < parts.length; i++)
				m_arcs[i] = Long.parseLong(parts[i]);
		}
		catch (NumberFormatException e)
		{
			throw new IllegalArgumentException("bad OID " + dotted);
		}
		// The first arc must be 0, 1 or 2, and under 0 or 1 the second arc must be below 40,
		// because the two arcs are merged as first * 40 + second.
		if (m_arcs[0] > 2 || m_arcs[1] >= 40 && m_arcs[0] < 2)
			throw new IllegalArgumentException("bad OID " + dotted);
	}

	byte[] encode()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		base128(out, m_arcs[0] * 40 + m_arcs[1]);
		for (int i = 2; i < m_arcs.length; i++)
			base128(out, m_arcs[i]);
		return Ber.tlv(Ber.OID, out.toByteArray());
	}

	/**
	 * Writes the value in 7-bit groups, most significant first, with 0x80 set on every group but
	 * the last; 311 becomes 0x82 0x37.
	 */
	private static void base128(ByteArrayOutputStream out, long v)
	{
		int groups = 1;
		while ((v >> (7 * groups)) != 0)
			groups++;
		for (int g = groups - 1; g >= 0; g--)
		{
			int b = (int) ((v >> (7 * g)) & 0x7F);
			out.write(g > 0 ? (b | 0x80) : b);
		}
	}

	/**
	 * The arcs are joined with dots, so a leading dot in the input does not come back.
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < m_arcs.length; i++)
			sb.append(i > 0 ? "." : "").append(m_arcs[i]);
		return sb.toString();
	}
}
