/*
 * Represents a file set whose entries are NetApp volume and path pairs, recorded and read back
 * through the library depot's storage data source under this set's GUID. New entries are written
 * straight to the data source by addNetAppEntry. Lookups and iteration go through a map keyed by
 * path. Filer name, user ID and password are only held in fields on this object. No content stream
 * is offered for these entries.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSetInfo;
import oracle.sysman.provision.dlib.storage.NetAppFileSet;
import oracle.sysman.provision.dlib.storage.StoragePlugin;

class NetAppFileSetImpl extends AbstractFileSet implements NetAppFileSet
{
	String m_filerName = null;
	String m_filerUserID = null;
	String m_filerPassword = null;
	HashMap<String, HashMap<String, FileEntry>> m_cachedEntriesByVolume = null;
	HashMap<String, FileEntry> m_cachedEntries = null;

	public NetAppFileSetImpl(NetAppStoragePlugin store) throws SQLException
	{
		super((StoragePlugin) store);
	}
	public NetAppFileSetImpl(FileSetInfo info, NetAppStoragePlugin store) throws SQLException
	{
		super(info.guid, (StoragePlugin) store);
	}

	@Override
	public void addNetAppEntry(String volumeName, String path) throws SQLException
	{
		// Missing values fall back to volume "/" and path ".", which getPath joins into "/.", the
		// same string normalizePath returns for null.
		if(path==null)
		{
			path = ".";
		}
		if(volumeName==null)
		{
			volumeName = "/";
		}
		// Trimming here matches the trimming in normalizePath, so a stored path and a looked-up
		// path compare equal despite stray spaces.
		path = path.trim();
		volumeName = volumeName.trim();
		// Every NetApp entry is stored with the generic binary content type, keyed to this set by
		// its GUID.
		LibraryDepotImpl.instance().getStorageDataSource().addNetAppEntry(this.getGUID(), volumeName, path, "application/octet-stream");
	}



	@Override
	public void setFilerInfo(String filer_name, String userId, String password) throws SQLException
	{
		this.m_filerName = filer_name;
		this.m_filerUserID = userId;
		this.m_filerPassword = password;

	}

	public String getFilerName()
	{
		return m_filerName;
	}

	public String getUserID()
	{
		return m_filerUserID;
	}

	public String getPassword()
	{
		return this.m_filerPassword;
	}

	@Override
	public String normalizePath(String path)
	{
		// For example, null gives "/." and " vol1/a " gives "vol1/a"; no other rewriting of the
		// path happens.
		if(path==null)
		{
			return "/.";

		}
		return path.trim();
	}
	@Override
	protected FileEntry getFileEntryInternal(String normalizedPath) throws SQLException
	{
		// HashMap.get returns null for a path with no entry, so a miss is not an error here.
		return this.getEntriesMap().get(normalizedPath);
	}
	@Override
	protected InputStream getInputStreamInternal(FileEntry f) throws LibraryException
	{
		return null; // cannot return a stream for a netapp file
	}
	@Override
	public Iterable<FileEntry> getFileEntries() throws SQLException
	{
		// Returns the live values view of the map, so iteration reflects whatever the map holds.
		return this.getEntriesMap().values();
	}
	private HashMap<String, HashMap<String, FileEntry>> getEntriesMapByVoulme() throws SQLException
	{
		// The map is loaded once. A database error reaches the caller and nothing is cached.
		if(m_cachedEntriesByVolume==null)
		{
			this.m_cachedEntriesByVolume = LibraryDepotImpl.instance().getStorageDataSource().getNetAppFileEntriesByVolume(getGUID());
		}
		return this.m_cachedEntriesByVolume;
	}
	private HashMap<String, FileEntry> getEntriesMap() throws SQLException
	{
		// A database error reaches the caller instead of giving an empty map.
		if(m_cachedEntriesByVolume==null)
		{
			this.m_cachedEntries = LibraryDepotImpl.instance().getStorageDataSource().getNetAppFileEntries(getGUID());
		}
		return this.m_cachedEntries;
	}


	public static NetAppFileEntry createFileEntry(String volumeName, String path)
	{
		return new NetAppFileEntry(volumeName, path);
	}

	private static class NetAppFileEntry extends AbstractFileEntry
	{
		String m_volumeName=null;
		/**
		 * A volume-only entry takes "/." as its path, the same default used when addNetAppEntry
		 * gets no path.
		 */
		NetAppFileEntry(String volumeName)
		{
			m_volumeName = volumeName;
			m_path = "/.";
		}

		NetAppFileEntry(String volumeName, String path)
		{
			m_volumeName = volumeName;
			m_path = path;
		}

		@Override
		public String getPath()
		{
			// No separator is added, so volume "vol1" with path "/a" gives "vol1/a", while "vol1"
			// with "a" gives "vol1a".
			return m_volumeName+m_path;
		}

	}

}
