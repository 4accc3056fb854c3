/*
 * Splits the base64 text it is given into pieces of up to 4000 characters and groups them into
 * rows of up to 32 pieces. Each row is inserted for one data GUID, with chunk numbers counting up
 * from 0. For example, 130000 characters give row 0 with 32 full pieces (128000 characters) and
 * row 1 with one piece of 2000.
 */
package oracle.sysman.provision.dlib.dal;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.sysman.provision.util.FillBufferOutputStream;

/**
 * Takes base64 text and stores it as rows of MGMT_DLIB_BASE64_CHUNKS: each row holds up to 32
 * pieces of up to 4000 characters, rows numbered from 0.
 */
public class Base64RepositoryOutputStream extends FillBufferOutputStream
{
	static final int PIECE_SIZE = 4000;
	/**
	 * One row holds at most 32 × 4000 = 128000 characters.
	 */
	static final int PIECES = 32;

	/**
	 * Binds: 1 the data GUID, 2 the chunk number, 3 to 34 the pieces DATA_0 to DATA_31.
	 */
	public static final String INSERT_SQL;

	static
	{
		// Builds columns data_0 to data_31 and 34 placeholders, matching the bind order of
		// INSERT_SQL.
		StringBuilder sb = new StringBuilder("insert into mgmt_dlib_base64_chunks ( data_guid, chunk_num");
		for (int i = 0; i < PIECES; i++)
		{
			sb.append(", data_").append(i);
		}
		sb.append(" ) values ( ?, ?");
		for (int i = 0; i < PIECES; i++)
		{
			sb.append(", ?");
		}
		INSERT_SQL = sb.append(" )").toString();
	}

	private final StorageDataSource m_dataSource;
	private final String m_guid;
	private final ArrayList<String> m_pieces = new ArrayList<String>();
	private int m_chunk = 0;

	Base64RepositoryOutputStream(StorageDataSource dataSource, String guid)
	{
		// The inherited buffer holds one piece, so bufferFilled runs each time 4000 characters
		// have gathered.
		super(PIECE_SIZE);
		m_dataSource = dataSource;
		m_guid = guid;
	}

	@Override
	protected void bufferFilled() throws IOException
	{
		takePiece();
		// The 32nd piece completes a row, which is stored at once.
		if (m_pieces.size() == PIECES)
		{
			writeChunk();
		}
	}

	private void takePiece()
	{
		// An empty buffer adds no piece, so close after an exact multiple of 4000 characters adds
		// nothing.
		if (m_fill > 0)
		{
			m_pieces.add(new String(buffer, 0, m_fill, java.nio.charset.StandardCharsets.US_ASCII));
			m_fill = 0;
		}
	}

	private void writeChunk() throws IOException
	{
		if (m_pieces.isEmpty())
		{
			return;
		}
		try
		{
			// m_chunk++ gives rows the numbers 0, 1, 2 in the order they are written.
			m_dataSource.m_insertBase64Data.insertBase64Chunk(m_dataSource, m_guid, m_chunk++, m_pieces);
		}
		catch (SQLException e)
		{
			throw new IOException("Failed to store base64 chunk of " + m_guid, e);
		}
		m_pieces.clear();
	}

	@Override
	public void close() throws IOException
	{
		// Turns the partial buffer into a piece, then stores the partial row; with nothing
		// pending, no row is written.
		takePiece();
		writeChunk();
	}
}
