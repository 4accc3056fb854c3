/*
 * Counts, checksums and base64-encodes the bytes written to it, storing them under a data record
 * created when the stream is built. Bytes pass through write, which updates the CRC32, the MD5
 * digest and the byte count before handing them to the encoder. The encoder writes into a
 * Base64RepositoryOutputStream that stores the text as chunk rows for the same GUID. Closing the
 * stream closes the encoder, then stores the totals on the record.
 */
package oracle.sysman.provision.dlib.dal;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.zip.CRC32;

import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.util.Base64OutputStream;

/**
 * Stores the bytes written to it as a new base64 data record (MGMT_DLIB_BASE64_DATA and its
 * chunks). Closing it records the size, CRC32 checksum and MD5 digest of the bytes.
 */
public class Base64DataOutputStream extends OutputStream
{
	private final BaseDataSource m_dataSource;
	private final String m_guid;
	private final OutputStream m_encoder;
	private final CRC32 m_crc = new CRC32();
	private final MessageDigest m_digest;
	private long m_size = 0;
	private boolean m_closed = false;

	/**
	 * The data record is created first, because its GUID names the chunk rows the encoder chain
	 * will write.
	 */
	public Base64DataOutputStream(BaseDataSource dataSource) throws SQLException, NoSuchAlgorithmException
	{
		m_digest = MessageDigest.getInstance("MD5");
		m_dataSource = dataSource;
		StorageDataSource storage = LibraryDepotImpl.instance().getStorageDataSource();
		m_guid = storage.m_insertBase64Data.createBase64Data(dataSource);
		m_encoder = new Base64OutputStream(new Base64RepositoryOutputStream(storage, m_guid));
	}

	public String getGUID()
	{
		return m_guid;
	}

	/**
	 * Number of bytes written so far.
	 */
	public long getSize()
	{
		return m_size;
	}

	@Override
	public void write(int b) throws IOException
	{
		// Sends the single byte through the array write, so it is counted and checksummed in one
		// place.
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		// Size, CRC32 and digest cover the raw bytes, not the base64 text; write(b, 0, 3) adds 3
		// to m_size.
		m_crc.update(b, off, len);
		m_digest.update(b, off, len);
		m_size += len;
		m_encoder.write(b, off, len);
	}

	@Override
	public void close() throws IOException
	{
		if (m_closed)
		{
			return;
		}
		// Set before anything can fail, so a second close returns at once even after a failed
		// first close.
		m_closed = true;
		m_encoder.close();
		try
		{
			LibraryDepotImpl.instance().getStorageDataSource().m_insertBase64Data.updateBase64Data(m_dataSource, m_guid,
					m_crc.getValue(), DataAccessObject.toString(m_digest.digest()), m_size);
		}
		catch (SQLException e)
		{
			// The SQLException is wrapped because close may only throw IOException.
			throw new IOException("Failed to complete base64 data " + m_guid, e);
		}
	}
}
