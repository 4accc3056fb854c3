package oracle.sysman.snmp;

import java.nio.charset.StandardCharsets;

/**
 * An SNMP message: version (0 for SNMPv1), community and PDU.
 */
public class SnmpMessage
{
	private final int m_version;
	private final String m_community;
	private final SnmpV1TrapPdu m_pdu;

	public SnmpMessage(int version, String community, SnmpV1TrapPdu pdu)
	{
		m_version = version;
		m_community = (community == null) ? "public" : community;
		m_pdu = pdu;
	}

	/** The message in its wire form. */
	byte[] encode()
	{
		return Ber.tlv(Ber.SEQUENCE, Ber.concat(Ber.integer(Ber.INTEGER, m_version),
				Ber.tlv(Ber.OCTET_STRING, m_community.getBytes(StandardCharsets.UTF_8)), m_pdu.encode()));
	}
}
