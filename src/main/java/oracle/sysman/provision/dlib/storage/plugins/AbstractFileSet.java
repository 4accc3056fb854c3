/*
 * Base for the file sets of a storage plugin. It holds the set's GUID and plugin, normalizes
 * lookup paths before handing them to the subclass, and records every input stream it hands out so
 * that close() can close them all. After close(), the stream map is null and any further
 * getInputStream call fails.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.storage.FileTransferOperation;
import oracle.sysman.provision.dlib.storage.StoragePlugin;
import oracle.sysman.provision.util.JavaUtils;

public abstract class AbstractFileSet implements FileSet
{
	
	protected String m_guid;
	protected StoragePlugin m_store;
	/**
	 * Open streams keyed by entry path; close() sets this to null to mark the set closed.
	 */
	protected HashMap<String, InputStream> m_inStreams = new HashMap<String, InputStream>();


	public AbstractFileSet(String guid, StoragePlugin store)
	{
		m_guid = guid;
		m_store = store;
	}


	/**
	 * Registers a new file set through the depot's storage data source and keeps the GUID it
	 * returns.
	 */
	public AbstractFileSet(StoragePlugin store) throws SQLException
	{
		m_store = store;
		m_guid = LibraryDepotImpl.instance().getStorageDataSource().createFileSet(store);
	}

	
	@Override
	public String getGUID()
	{
		return m_guid;
	}
	
	
	protected abstract InputStream getInputStreamInternal(FileEntry f) throws LibraryException, SQLException;

	protected abstract FileEntry getFileEntryInternal(String normalizedPath) throws SQLException;

	@Override
	public InputStream getInputStream(FileEntry f) throws LibraryException, SQLException
	{
		if (m_inStreams == null)
		{
			throw new IllegalStateException("FileSet already closed !");
		}
		
		InputStream in = getInputStreamInternal(f);
		if (in != null)
		{
			// Example: a second stream for "a/b" replaces the first under "a/b"; with one entry in
			// the map, the first moves to "a/b" plus '\0' plus "1", so close() still reaches both.
			InputStream prev = m_inStreams.put(f.getPath(), in);
			if (prev != null && prev != in)
			{
				// An earlier stream for the same path stays tracked under a separate key.
				m_inStreams.put(f.getPath() + '\0' + m_inStreams.size(), prev);
			}
		}
		return in;
	}

	@Override
	public void close() 
	{
		if (m_inStreams != null)
		{
			for (InputStream in : m_inStreams.values())
			{
				JavaUtils.closeSafely(in);
			}
			m_inStreams.clear();
			// Nulling the map makes a second close() a no-op.
			m_inStreams = null;
		}
		
	}
	
	
	@Override
	public final FileEntry getFileEntry(String path) throws LibraryException, SQLException
	{
		return getFileEntryInternal(normalizePath(path));
	}
	
	
	/**
	 * Trims, then strips one leading slash: " /lib/x " gives "lib/x" and "//x" gives "/x", while
	 * null, blank or "/" input throws IllegalArgumentException.
	 */
	public String normalizePath(String path)
	{
		if (path == null)
			throw new IllegalArgumentException("null path");
		
		path = path.trim();
		
		if (path.length() == 0)
			throw new IllegalArgumentException("empty path");
		
		if (path.charAt(0) == '/')
			path = path.substring(1);
		
		if (path.length() == 0)
			throw new IllegalArgumentException("empty path");

		return path;
	}
	
	@Override
	public Iterable<FileTransferOperation> getFileTransferOperations(String targetName, String targetType)
	{
		return null;
	}

	@Override
	public Iterable<FileTransferOperation> getAllFileTransferOperations()
	{
		return null;
	}
	

}
