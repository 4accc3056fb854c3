package oracle.sysman.provision.dlib.storage.plugins;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryUsageException;
import oracle.sysman.provision.dlib.dal.StorageDataSource;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSetInfo;
import oracle.sysman.provision.util.JavaUtils;

/**
 * Writable file set kept on the console's file system: each file at its path under the file set's
 * folder (mgmt_dlib_filesys_filesets), recorded with its size, order, MD5 digest and CRC32
 * checksum in mgmt_dlib_filesys_fs_entries.
 */
class OMSFileSetImpl extends AbstractWritableFileSet
{
	HashMap<String, FileEntry> m_cachedEntries;

	public OMSFileSetImpl(FileSetInfo info, OMSStoragePlugin store)
	{
		super(info.guid, store);
	}

	/**
	 * A new file set, in a folder named by its GUID under the storage location; its record is
	 * committed.
	 */
	public OMSFileSetImpl(OMSStoragePlugin store, String location) throws SQLException
	{
		super(store);
		m_cachedEntries = new HashMap<String, FileEntry>();
		LibraryDepotImpl.instance().getStorageDataSource().addOMSFileSet(getGUID(), null,
			new File(location, getGUID()).getPath());
	}

	private HashMap<String, FileEntry> getEntries() throws SQLException
	{
		if (m_cachedEntries == null)
		{
			m_cachedEntries = LibraryDepotImpl.instance().getStorageDataSource().getOMSFileEntries(getGUID());
		}
		return m_cachedEntries;
	}

	@Override
	public Iterable<FileEntry> getFileEntries() throws SQLException
	{
		return getEntries().values();
	}

	@Override
	protected FileEntry getFileEntryInternal(String normalizedPath) throws SQLException
	{
		return getEntries().get(normalizedPath);
	}

	@Override
	protected InputStream getInputStreamInternal(FileEntry f) throws LibraryException
	{
		if (f instanceof OMSFileEntry)
		{
			try
			{
				return new FileInputStream(f.getSrc());
			}
			catch (IOException e)
			{
				throw new LibraryException(e);
			}
		}
		return null;
	}

	/**
	 * Writes the file under the file set's folder, then records and commits its entry; a path
	 * that the set holds already is refused.
	 */
	@Override
	protected synchronized void addFileEntryInternal(InputStream in, String normalizedPath, String contentType)
		throws LibraryException, SQLException
	{
		if (getEntries().get(normalizedPath) != null)
		{
			throw new LibraryUsageException("There is already an entry in the FileSet for path=" + normalizedPath);
		}
		StorageDataSource ds = LibraryDepotImpl.instance().getStorageDataSource();
		File file = new File(ds.getOMSFileSetPath(getGUID()), normalizedPath);
		int position = getEntries().size();
		OMSFileEntry entry;
		try
		{
			DigestInputStream din = new DigestInputStream(in, MessageDigest.getInstance("MD5"));
			CheckedInputStream cin = new CheckedInputStream(din, new CRC32());
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try
			{
				JavaUtils.writeStream(cin, out);
			}
			finally
			{
				out.close();
				cin.close();
			}
			entry = new OMSFileEntry(file, normalizedPath, (int) file.length(), position, cin.getChecksum().getValue(),
				din.getMessageDigest().digest(), contentType);
		}
		catch (IOException e)
		{
			throw new LibraryException(e);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new LibraryException(e);
		}
		ds.addOMSEntry(getGUID(), (int) entry.getSize(), position, normalizedPath, contentType, entry.getDigest(),
			entry.getCheckSum());
		ds.commit();
		getEntries().put(normalizedPath, entry);
	}
}
