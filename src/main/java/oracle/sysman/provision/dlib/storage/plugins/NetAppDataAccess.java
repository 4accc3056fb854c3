/*
 * Reads and writes NetApp file-set rows, each pairing a file-set GUID with a volume name, a path
 * and a content type. Inserts go through the StorageDataSource's connection. The two readers take
 * a Connection and build NetAppFileSetImpl entries, either in one map keyed by volume name plus
 * path or in a map of maps keyed by volume and then path.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.sysman.provision.dlib.dal.DataAccessObject;
import oracle.sysman.provision.dlib.dal.StorageDataSource;
import oracle.sysman.provision.dlib.storage.FileEntry;

public class NetAppDataAccess extends DataAccessObject {
	public NetAppDataAccess()
	{

	}
	/**
	 * Inserts one row with bind positions 1 to 4 in column order. No commit is issued here, and
	 * any SQLException is rethrown after the statement is closed.
	 */
	public void addNetAppEntry(StorageDataSource ds, String guid, String volumeName, String path, String contentType) throws SQLException
	{
		PreparedStatement stmt = null;
		try
		{
			stmt = ds.getConnection().prepareStatement("insert into mgmt_dlib_netapp_fs_entries ( fileset_guid , volume_name , path , content_type ) " +
					"values ( :1, :2 , :3, :4  )");
			stmt.setString(1, guid);
			stmt.setString(2, volumeName);
			stmt.setString(3, path);
			stmt.setString(4, contentType);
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

	public HashMap<String, FileEntry> getNetAppFileEntries(Connection conn, String guid) throws SQLException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			stmt = conn.prepareStatement("select volume_name , path , content_type from mgmt_dlib_netapp_fs_entries where fileset_guid = :1");
			stmt.setString(1, guid);
			rs = stmt.executeQuery();
			HashMap<String, FileEntry> entries = new HashMap<String, FileEntry>();
			while(rs.next())
			{
				String volumeName = rs.getString(1);
				String path = rs.getString(2);
				// The key is the plain concatenation of volume and path, the same string
				// NetAppFileEntry.getPath returns; volume "/vol1" and path "/a.txt" give
				// "/vol1/a.txt". A later row with the same key replaces the earlier one.
				entries.put(volumeName+path, NetAppFileSetImpl.createFileEntry(volumeName, path));
			}
			return entries;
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
	}
	public HashMap<String, HashMap<String,FileEntry>> getNetAppFileEntriesByVolume(Connection conn, String guid) throws SQLException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			stmt = conn.prepareStatement("select volume_name , path , content_type from mgmt_dlib_netapp_fs_entries where fileset_guid = :1");
			stmt.setString(1, guid);
			rs = stmt.executeQuery();
			HashMap<String, HashMap<String,FileEntry>> entries = new HashMap<String, HashMap<String,FileEntry>>();
			while(rs.next())
			{
				String volumeName = rs.getString(1);
				String path = rs.getString(2);
				// The first row seen for a volume creates its inner map. So every volume in the
				// result has at least one entry, and a fileset with no rows yields an empty outer
				// map.
				if(entries.containsKey(volumeName)==false)
				{
					entries.put(volumeName, new HashMap<String, FileEntry>());
				}
				entries.get(volumeName).put(path, NetAppFileSetImpl.createFileEntry(volumeName, path));
			}
			return entries;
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
	}
}
