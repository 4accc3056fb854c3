package oracle.sysman.snmp;

import java.nio.charset.StandardCharsets;

/**
 * An OCTET STRING value holding text (UTF-8).
 */
public class SnmpOString
{
	private final byte[] m_bytes;

	public SnmpOString(String value)
	{
		m_bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
	}

	byte[] encode()
	{
		return Ber.tlv(Ber.OCTET_STRING, m_bytes);
	}
}
