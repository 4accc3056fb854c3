package oracle.sysman.snmp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * A UDP session that sends SNMP messages without waiting for an answer.
 */
public class SnmpAsyncSession
{
	private final int m_localPort;
	private int m_maxOutSize = 65507;

	/** @param localPort the local UDP port to send from, 0 for any free port */
	public SnmpAsyncSession(int localPort) throws SocketException
	{
		if (localPort < 0 || localPort > 65535)
			throw new SocketException("bad local port " + localPort);
		m_localPort = localPort;
	}

	/** The largest message, in bytes, that this session sends. */
	public void setMaxOutSize(int size)
	{
		m_maxOutSize = size;
	}

	/**
	 * Sends the trap message to the host and port.
	 *
	 * @throws IOException when the message is larger than the maximum out size or cannot be sent
	 */
	public void sendTrap(SnmpMessage message, InetAddress address, int port) throws IOException
	{
		byte[] data = message.encode();
		if (data.length > m_maxOutSize)
			throw new IOException("SNMP message of " + data.length + " bytes exceeds the maximum of " + m_maxOutSize);
		DatagramSocket socket = new DatagramSocket(m_localPort);
		try
		{
			socket.send(new DatagramPacket(data, data.length, address, port));
		}
		finally
		{
			socket.close();
		}
	}
}
