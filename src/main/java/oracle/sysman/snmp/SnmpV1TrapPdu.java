package oracle.sysman.snmp;

import java.io.ByteArrayOutputStream;

/**
 * An SNMPv1 trap PDU: enterprise, agent address, generic and specific trap type, time stamp
 * (hundredths of a second) and the variable bindings.
 */
public class SnmpV1TrapPdu
{
	private final SnmpOid m_enterprise;
	private final SnmpIpAddress m_agentAddr;
	private final int m_generic;
	private final int m_specific;
	private final long m_timeStamp;
	private final ByteArrayOutputStream m_varBinds = new ByteArrayOutputStream();

	public SnmpV1TrapPdu(SnmpOid enterprise, SnmpIpAddress agentAddr, int genericTrap, int specificTrap,
			long timeStamp)
	{
		m_enterprise = enterprise;
		m_agentAddr = agentAddr;
		m_generic = genericTrap;
		m_specific = specificTrap;
		m_timeStamp = timeStamp;
	}

	/** Adds a variable binding. */
	public void addVar(SnmpOid name, SnmpOString value)
	{
		byte[] vb = Ber.tlv(Ber.SEQUENCE, Ber.concat(name.encode(), value.encode()));
		m_varBinds.write(vb, 0, vb.length);
	}

	byte[] encode()
	{
		return Ber.tlv(Ber.TRAP_V1, Ber.concat(m_enterprise.encode(), m_agentAddr.encode(),
				Ber.integer(Ber.INTEGER, m_generic), Ber.integer(Ber.INTEGER, m_specific),
				Ber.unsigned(Ber.TIME_TICKS, m_timeStamp), Ber.tlv(Ber.SEQUENCE, m_varBinds.toByteArray())));
	}
}
