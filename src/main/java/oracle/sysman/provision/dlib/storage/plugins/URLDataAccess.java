/*
 * Stores and reads URL file-set rows, one URL per row under a file-set GUID. The reader rebuilds
 * entries through URLFileSetImpl.createFileEntry, keyed by the full URL string.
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

public class URLDataAccess extends DataAccessObject {

	public URLDataAccess()
	{

	}
	/**
	 * Inserts through the data source's connection without committing, and stores the URL exactly
	 * as given.
	 */
	public void addURLEntry(StorageDataSource ds, String guid, String url, String contentType) throws SQLException
	{
		PreparedStatement stmt = null;
		try
		{
			stmt = ds.getConnection().prepareStatement("insert into mgmt_dlib_url_fs_entries ( fileset_guid , url , content_type ) " +
					" values ( :1 , :2 , :3 ) ");
			stmt.setString(1, guid);
			stmt.setString(2, url);
			stmt.setString(3, contentType);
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

	public HashMap<String, FileEntry> getURLFileEntries(Connection conn, String guid) throws SQLException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			stmt = conn.prepareStatement("select url from mgmt_dlib_url_fs_entries where fileset_guid = :1");
			stmt.setString(1, guid);
			rs = stmt.executeQuery();
			HashMap<String, FileEntry> entries = new HashMap<String, FileEntry>();
			while(rs.next())
			{
				String url = rs.getString(1);
				// The key is the URL exactly as stored, so lookups must use the same external
				// form. A repeated URL keeps only the last entry.
				entries.put(url, URLFileSetImpl.createFileEntry(url));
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
