package oracle.sysman.snmp;

import java.net.InetAddress;

/**
 * An IpAddress value: an IPv4 address (an IPv6 address is sent as 0.0.0.0).
 */
public class SnmpIpAddress
{
	private final byte[] m_addr;

	public SnmpIpAddress(InetAddress address)
	{
		byte[] a = (address == null) ? null : address.getAddress();
		m_addr = (a != null && a.length == 4) ? a : new byte[4];
	}

	byte[] encode()
	{
		return Ber.tlv(Ber.IP_ADDRESS, m_addr);
	}
}
