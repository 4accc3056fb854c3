/*
 * Persists and reads file-system file sets. Each file set has one row giving its root directory,
 * and each file has one row with size, position, checksum, digest and content type.
 * getOMSFileEntries depends on getOMSFileSetPath to turn each stored relative path into an
 * absolute OMSFileEntry, so both must see the same fileset GUID. Only addOMSFileSet commits; the
 * entry insert uses the connection it is handed and leaves the transaction to the caller.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.sysman.provision.dlib.dal.DataAccessObject;
import oracle.sysman.provision.dlib.dal.StorageDataSource;
import oracle.sysman.provision.dlib.storage.FileEntry;

public class OMSDataAccess extends DataAccessObject {
	public OMSDataAccess()
	{
	}

	/**
	 * Records the root path of a new file set under its group and commits at once through the data
	 * source.
	 */
	public void addOMSFileSet(StorageDataSource ds, String filesetGuid, String groupGuid, String filesetPath) throws SQLException
	{
		PreparedStatement stmt = null;
		try
		{
			stmt = ds.getConnection().prepareStatement("insert into mgmt_dlib_filesys_filesets ( fileset_guid, group_guid, path) " +
					" values ( :1, :2, :3) ");
			stmt.setString(1, filesetGuid);
			stmt.setString(2, groupGuid);
			stmt.setString(3, filesetPath);
			stmt.executeUpdate();
			ds.commit();
		}
		catch(SQLException ex)
		{
			throw ex;
		}
		finally
		{
			closeStatement(stmt);
		}
	}

	/**
	 * Binds the seven columns in declared order, writing the digest as raw bytes and the checksum
	 * as a long. The connection is not committed here.
	 */
	public void addOMSEntry(Connection conn, String guid, int size, int position, String path, String contentType, byte[] digest, long checksum) throws SQLException
	{
		PreparedStatement stmt = null;
		try
		{
			stmt = conn.prepareStatement("insert into mgmt_dlib_filesys_fs_entries ( fileset_guid, file_size, position, path, content_type, digest, checksum) " +
					" values ( :1, :2, :3, :4, :5, :6, :7) ");
			stmt.setString(1, guid);
			stmt.setInt(2, size);
			stmt.setInt(3, position);
			stmt.setString(4, path);
			stmt.setString(5, contentType);
			stmt.setBytes(6, digest);
			stmt.setLong(7, checksum);
			stmt.executeUpdate();
		}
		catch(SQLException ex)
		{
			throw ex;
		}
		finally
		{
			closeStatement(stmt);
		}
	}

	/**
	 * DISTINCT collapses duplicate directory rows, so each path appears once. An empty table gives
	 * an empty list rather than null.
	 */
	public ArrayList<String> getOMSGlobalDirectories(Connection conn) throws SQLException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<String> directoryNames = new ArrayList<String>();
		try
		{
			stmt = conn.prepareStatement("select distinct path from mgmt_dlib_filesys_directories");
			rs = stmt.executeQuery();
			while (rs.next())
			{
				String path = rs.getString(1);
				directoryNames.add(path);
			}
		}
		catch(SQLException ex)
		{
			throw ex;
		}
		finally
		{
			closeStatement(stmt);
			closeResultSet(rs);
		}
		return directoryNames;
	}
	public HashMap<String, FileEntry> getOMSFileEntries(Connection conn, String guid) throws SQLException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		HashMap<String, FileEntry> entries = new HashMap<String, FileEntry>();
		try
		{
			// The root is looked up first. If no fileset row exists it is null, and new File(null,
			// path) treats path alone as the file name, which getAbsolutePath then resolves
			// against the working directory.
			String fileSetPath = getOMSFileSetPath(conn, guid);
			stmt = conn.prepareStatement("select path, file_size, position, checksum, digest, content_type from mgmt_dlib_filesys_fs_entries where fileset_guid = :1");
			stmt.setString(1, guid);
			rs = stmt.executeQuery();
			while (rs.next())
			{
				String path = rs.getString(1);
				int size = rs.getInt(2);
				int position = rs.getInt(3);
				long checksum = rs.getLong(4);
				byte[] digest = rs.getBytes(5);
				String contentType = rs.getString(6);
				File entryFile = new File(fileSetPath, path);
				OMSFileEntry entry = new OMSFileEntry(entryFile, path, size, position, checksum, digest, contentType);
				// Entries are keyed by the stored relative path. For root "/lib/fs1" and path
				// "bin/tool", the entry's source is "/lib/fs1/bin/tool" while its key stays
				// "bin/tool".
				entries.put(path, entry);
			}
		}
		catch(SQLException ex)
		{
			throw ex;
		}
		finally
		{
			closeStatement(stmt);
			closeResultSet(rs);
		}
		return entries;
	}

	public String getOMSFileSetPath(Connection conn, String guid) throws SQLException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String fileSetPath = null;
		try
		{
			stmt = conn.prepareStatement("select path from mgmt_dlib_filesys_filesets where fileset_guid = :1");
			stmt.setString(1, guid);
			rs = stmt.executeQuery();
			// Only the first matching row is read; no match returns null.
			if(rs.next())
			{
				fileSetPath = rs.getString(1);
			}
		}
		catch(SQLException ex)
		{
			throw ex;
		}
		finally
		{
			closeStatement(stmt);
			closeResultSet(rs);
		}
		return fileSetPath;
	}

}
