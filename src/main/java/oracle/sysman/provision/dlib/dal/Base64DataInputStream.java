/*
 * Streams the decoded bytes of a stored base64 record while computing their MD5 digest. An inner
 * stream fetches the record's chunk rows one query at a time, joins each row's piece columns into
 * ASCII text and feeds it to the JDK MIME base64 decoder. The outer read methods add each returned
 * byte to the digest. At the end of data they compare the result with the digest stored for the
 * record and throw IOException on a mismatch. Queries run lazily, so the connection must stay open
 * until the stream is read to its end.
 */
package oracle.sysman.provision.dlib.dal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;

/**
 * Reads back the bytes of a base64 data record: the pieces of the rows of
 * MGMT_DLIB_BASE64_CHUNKS in chunk order, decoded. A row is fetched only when the previous one
 * has been read. At the end the MD5 digest of the bytes is checked against the record's digest.
 */
public class Base64DataInputStream extends FilterInputStream
{
	private static final String CHUNK_SQL;

	static
	{
		// Builds one select of all piece columns, numbered from data_0; if PIECES were 3, the text
		// would start "select data_0, data_1, data_2 from".
		StringBuilder sb = new StringBuilder("select ");
		for (int i = 0; i < Base64RepositoryOutputStream.PIECES; i++)
		{
			sb.append(i == 0 ? "" : ", ").append("data_").append(i);
		}
		CHUNK_SQL = sb.append(" from mgmt_dlib_base64_chunks where data_guid = ? and chunk_num = ?").toString();
	}

	private final MessageDigest m_digest;
	private final String m_expectedDigest;
	private boolean m_checked = false;

	public Base64DataInputStream(Connection conn, String guid) throws SQLException, NoSuchAlgorithmException
	{
		// The MIME decoder ignores line separators and other characters outside the base64
		// alphabet in the joined text.
		super(Base64.getMimeDecoder().wrap(new ChunkTextStream(conn, guid)));
		m_digest = MessageDigest.getInstance("MD5");
		// The stored digest is read eagerly, so a record with no mgmt_dlib_base64_data row fails
		// here with SQLException before any chunk is fetched.
		m_expectedDigest = readDigest(conn, guid);
	}

	private static String readDigest(Connection conn, String guid) throws SQLException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			stmt = conn.prepareStatement("select digest from mgmt_dlib_base64_data where data_guid = ?");
			stmt.setString(1, guid);
			rs = stmt.executeQuery();
			if (!rs.next())
			{
				throw new SQLException("No base64 data with guid " + guid);
			}
			return rs.getString(1);
		}
		finally
		{
			DataAccessObject.closeResultSet(rs);
			DataAccessObject.closeStatement(stmt);
		}
	}

	@Override
	public int read() throws IOException
	{
		byte[] one = new byte[1];
		// Goes through the bulk read so that single bytes are also digested and the end-of-data
		// check still runs.
		int n = read(one, 0, 1);
		return n < 0 ? -1 : one[0] & 0xFF;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		int n = in.read(b, off, len);
		if (n > 0)
		{
			m_digest.update(b, off, n);
		}
		else if (n < 0 && !m_checked)
		{
			m_checked = true;
			String actual = DataAccessObject.toString(m_digest.digest());
			// A null stored digest skips the comparison, otherwise letter case is ignored;
			// m_checked keeps this to one pass, as digest() also resets the MessageDigest.
			if (m_expectedDigest != null && !m_expectedDigest.equalsIgnoreCase(actual))
			{
				throw new IOException("Digest mismatch in base64 data: stored " + m_expectedDigest + ", read " + actual);
			}
		}
		return n;
	}

	@Override
	public long skip(long n) throws IOException
	{
		// Skipped bytes are read and digested rather than jumped over, so the end check still
		// covers every byte; fewer than n are returned if the data ends first.
		byte[] buf = new byte[4096];
		long done = 0;
		while (done < n)
		{
			int r = read(buf, 0, (int) Math.min(buf.length, n - done));
			if (r < 0)
			{
				break;
			}
			done += r;
		}
		return done;
	}

	@Override
	public boolean markSupported()
	{
		return false;
	}

	/**
	 * The base64 text of the record, one chunk row after another.
	 */
	private static class ChunkTextStream extends InputStream
	{
		private final Connection m_conn;
		private final String m_guid;
		private int m_chunk = 0;
		private byte[] m_text = new byte[0];
		private int m_pos = 0;
		private boolean m_end = false;

		ChunkTextStream(Connection conn, String guid)
		{
			m_conn = conn;
			m_guid = guid;
		}

		private boolean fill() throws IOException
		{
			// Loops because a row whose pieces are all null yields empty text, and the next chunk
			// is then queried. Chunk numbers start at 0 and rise by one, so the first missing
			// number ends the stream.
			while (!m_end && m_pos >= m_text.length)
			{
				PreparedStatement stmt = null;
				ResultSet rs = null;
				try
				{
					stmt = m_conn.prepareStatement(CHUNK_SQL);
					stmt.setString(1, m_guid);
					stmt.setInt(2, m_chunk++);
					rs = stmt.executeQuery();
					if (!rs.next())
					{
						m_end = true;
						break;
					}
					StringBuilder sb = new StringBuilder();
					// Result columns are 1-based, so index i reads data_(i-1).
					for (int i = 1; i <= Base64RepositoryOutputStream.PIECES; i++)
					{
						String piece = rs.getString(i);
						if (piece != null)
						{
							sb.append(piece);
						}
					}
					m_text = sb.toString().getBytes(StandardCharsets.US_ASCII);
					m_pos = 0;
				}
				catch (SQLException e)
				{
					// JDBC errors surface as IOException to fit the InputStream contract.
					throw new IOException("Failed to read base64 chunk of " + m_guid, e);
				}
				finally
				{
					DataAccessObject.closeResultSet(rs);
					DataAccessObject.closeStatement(stmt);
				}
			}
			return m_pos < m_text.length;
		}

		@Override
		public int read() throws IOException
		{
			return fill() ? m_text[m_pos++] & 0xFF : -1;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException
		{
			if (len == 0)
			{
				return 0;
			}
			if (!fill())
			{
				return -1;
			}
			// Returns at most what is left of the current chunk's text, so a read can return fewer
			// bytes than asked for.
			int n = Math.min(len, m_text.length - m_pos);
			System.arraycopy(m_text, m_pos, b, off, n);
			m_pos += n;
			return n;
		}
	}
}
