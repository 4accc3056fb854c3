/*
 * Writable file set for the Base64 plugin that stores each entry's content through the depot's
 * storage data source and caches entries by normalized path. An existing set is built from its
 * loaded record and reads its entries lazily on first access. A new set creates its record,
 * commits, and starts with an empty cache. Adds reject an existing path, write and commit the
 * data, then cache the new entry.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryUsageException;
import oracle.sysman.provision.dlib.dal.Base64DataOutputStream;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSetInfo;

class Base64FileSetImpl extends AbstractWritableFileSet
{

	
	/**
	 * Null for an existing set until first needed; getEntries then fills it from the data source.
	 */
	HashMap<String, FileEntry> m_cachedEntries;
	FileSetInfo m_info;
	

	public Base64FileSetImpl(FileSetInfo info, Base64StoragePlugin store)
	{
		super(info.guid, store);
		m_info = info;
		m_guid = info.guid;
	}
	
	public Base64FileSetImpl(Base64StoragePlugin store) throws SQLException
	{
		// super(store) creates the set record, and the commit below makes it persistent before any
		// entries are added.
		super(store);
		m_cachedEntries = new HashMap<String, FileEntry>();
		m_info = new FileSetInfo();
		LibraryDepotImpl.instance().getStorageDataSource().commit();
	}


	private HashMap<String, FileEntry> getEntries() throws SQLException
	{
		if (m_cachedEntries == null)
		{
			m_cachedEntries = LibraryDepotImpl.instance().getStorageDataSource().getAllBase64FileEntries(getGUID());
		}
		return m_cachedEntries;
	}
	
	
	@Override
	public Iterable<FileEntry> getFileEntries() throws LibraryException, SQLException
	{
		return getEntries().values();
	}

	@Override
	public FileEntry getFileEntryInternal(String normalizedPath) throws SQLException
	{
		return getEntries().get(normalizedPath);
	}
	
	
	@Override
	public InputStream getInputStreamInternal(FileEntry f) throws LibraryException, SQLException
	{
		// Entries of other classes carry no data GUID, so null is returned and AbstractFileSet
		// tracks no stream.
		if (f instanceof Base64FileEntry)
		{
			Base64FileEntry entry = (Base64FileEntry)f;
			try
			{
				return LibraryDepotImpl.instance().getStorageDataSource().retrieveBase64Data(entry.getDataGUID());
			}
			catch (IOException e)
			{
				throw new LibraryException(e);
			}
		}
		return null;
	}


	@Override
	public void addFileEntryInternal(InputStream in, String normalizedPath, String contentType)
			throws LibraryException, SQLException
	{
		// A duplicate path is refused before any data is written, because the cache holds one
		// entry per path.
		FileEntry existingEntry = getEntries().get(normalizedPath);
		if (existingEntry != null)
		{
			throw new LibraryUsageException("There is already an entry in the FileSet for path=" + normalizedPath);
		}
		
		Base64DataOutputStream b64;
		try
		{
			b64 = LibraryDepotImpl.instance().getStorageDataSource().createBase64FileEntry(getGUID(), normalizedPath, in, contentType);
			LibraryDepotImpl.instance().getStorageDataSource().commit();
		}
		catch (IOException e)
		{
			throw new LibraryException(e);
		}
		
		// The cache is updated only after the write and commit succeed, so a failed write leaves
		// no cached entry.
		Base64FileEntry entry = new Base64FileEntry(b64, normalizedPath, contentType);
		getEntries().put(normalizedPath, entry);
	}
	

	
	
	
	
}
