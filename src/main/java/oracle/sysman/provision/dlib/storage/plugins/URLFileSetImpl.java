/*
 * Represents a file set whose entries are URLs, stored through the library depot's storage data
 * source under this set's GUID. addURL parses the string before storing it, so only well-formed
 * URLs are recorded. Entries are loaded once into a map keyed by path that backs lookups and
 * iteration. Content is read by opening a connection to an entry's source URL. For URLFileEntry,
 * the content type and length reported by that connection are copied onto the entry before the
 * stream is returned.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSetInfo;
import oracle.sysman.provision.dlib.storage.StoragePlugin;
import oracle.sysman.provision.dlib.storage.URLFileSet;

class URLFileSetImpl extends AbstractFileSet implements URLFileSet
{
	HashMap<String, FileEntry> m_cachedEntries;

	/**
	 * constructor for new entries
	 */
	public URLFileSetImpl(URLStoragePlugin store) throws SQLException
	{
		super((StoragePlugin) store);
	}

	/**
	 * Constructor for an existing file set
	 */
	public URLFileSetImpl(FileSetInfo info, URLStoragePlugin store)
	{
		super(info.guid, (StoragePlugin) store);
	}

	/**
	 * Add a file url to the fileset.
	 * @param path - the file path or url as a string
	 * @throws MalformedURLException
	 * @throws SQLException
	 */
	@Override
	public void addURL(String path) throws MalformedURLException, SQLException
	{
		// A string that cannot be parsed throws MalformedURLException here, before anything is
		// written.
		URL url = new URL(path);
		// The URL's external form is stored, not the raw input string, with the generic binary
		// content type.
		LibraryDepotImpl.instance().getStorageDataSource().addURLEntry(getGUID(), url.toExternalForm(), "application/octet-stream");
	}

	@Override
	protected InputStream getInputStreamInternal(FileEntry f) throws LibraryException
	{
		// An entry with no source yields a null stream instead of an exception.
		if(f.getSrc()!=null)
		{
			try
			{
				URL url = new URL(f.getSrc());
				URLConnection conn = url.openConnection();
				if(f instanceof URLFileEntry)
				{
					URLFileEntry uf = (URLFileEntry)f;
					// URLConnection.getContentLength returns -1 when the length is unknown, so the
					// entry's size becomes -1 in that case.
					uf.setContentType(conn.getContentType());
					uf.setSize(conn.getContentLength());
				}
				// The caller receives the open stream and is responsible for closing it.
				InputStream in = conn.getInputStream();
				return in;
			}
			catch (IOException e)
			{
				// Connection and read failures surface as LibraryException, matching the method's
				// declared exception.
				throw new LibraryException(e);
			}
		}
		return null;
	}

	@Override
	protected FileEntry getFileEntryInternal(String normalizedPath) throws SQLException
	{
		return this.getEntriesMap().get(normalizedPath);
	}

	@Override
	public Iterable<FileEntry> getFileEntries() throws SQLException
	{
		return this.getEntriesMap().values();
	}

	private HashMap<String, FileEntry> getEntriesMap() throws SQLException
	{
		// Loaded once per instance. A database error is raised and nothing is cached, so the query
		// is retried on the next call.
		if(m_cachedEntries==null)
		{
			this.m_cachedEntries = LibraryDepotImpl.instance().getStorageDataSource().getURLFileEntries(getGUID());
		}
		return this.m_cachedEntries;
	}

	public static URLFileEntry createFileEntry(String url)
	{
		return new URLFileEntry(url);
	}

	private static class URLFileEntry extends AbstractFileEntry
	{
		String m_url;

		/**
		 * m_url keeps the full URL for getSrc, while m_path is replaced by getFileName()'s result,
		 * computed after m_path holds the URL.
		 */
		URLFileEntry(String url)
		{
			m_url = url;
			m_path = url;
			m_path = this.getFileName();
		}

		void setContentType(String type)
		{
			this.m_contentType = type;
		}

		/**
		 * Takes a long, so the int content length from the connection is widened without loss.
		 */
		void setSize(long size)
		{
			m_size = size;
		}

		@Override
		public String getSrc()
		{
			return m_url;
		}
	}
}
