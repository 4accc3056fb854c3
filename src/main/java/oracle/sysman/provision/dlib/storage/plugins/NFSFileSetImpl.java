package oracle.sysman.provision.dlib.storage.plugins;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.LinkedHashMap;

import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSetInfo;
import oracle.sysman.provision.dlib.storage.FileUtil;
import oracle.sysman.provision.dlib.storage.NFSFileSet;
import oracle.sysman.provision.dlib.storage.StoragePlugin;

/**
 * A file set of paths on a file system that the console mounts (mgmt_dlib_nfs_fs_entries): a
 * file is the entry named by its archive path, a directory gives an entry for each file under it
 * (in its subdirectories when recursive) whose name matches its includes and not its excludes, at
 * its path under the directory's archive path. Entries are read from the file system when asked
 * for, so they are what the paths hold then.
 */
class NFSFileSetImpl extends AbstractFileSet implements NFSFileSet
{
	/**
	 * constructor for new entries
	 */
	public NFSFileSetImpl(NFSStoragePlugin store) throws SQLException
	{
		super((StoragePlugin) store);
	}

	/**
	 * Constructor for an existing file set
	 */
	public NFSFileSetImpl(FileSetInfo info, NFSStoragePlugin store)
	{
		super(info.guid, (StoragePlugin) store);
	}

	@Override
	public void addFile(String absolutePath) throws SQLException
	{
		LibraryDepotImpl.instance().getStorageDataSource().addNFSFile(getGUID(), absolutePath, null, null);
	}

	@Override
	public void addDirectory(String absolutePath, boolean recursive, String includes, String excludes) throws SQLException
	{
		LibraryDepotImpl.instance().getStorageDataSource().addNFSDirectory(getGUID(), absolutePath, null, recursive, includes,
			excludes, null);
	}

	/**
	 * Files of another server are not read: the console reads only the file systems it mounts.
	 */
	@Override
	public void addFile(String serverName, String path)
	{
		throw new UnsupportedOperationException("NFS file sets hold paths of the console's file systems, not of server "
			+ serverName);
	}

	@Override
	public Iterable<NFSPath> getNFSPaths() throws SQLException
	{
		return LibraryDepotImpl.instance().getStorageDataSource().getNFSPaths(getGUID());
	}

	@Override
	public Iterable<FileEntry> getFileEntries() throws LibraryException, SQLException
	{
		return getEntries().values();
	}

	@Override
	protected FileEntry getFileEntryInternal(String normalizedPath) throws SQLException
	{
		try
		{
			return getEntries().get(normalizedPath);
		}
		catch (LibraryException e)
		{
			throw new SQLException(e.getMessage(), e);
		}
	}

	@Override
	protected InputStream getInputStreamInternal(FileEntry f) throws LibraryException
	{
		try
		{
			return new FileInputStream(f.getSrc());
		}
		catch (FileNotFoundException e)
		{
			throw new LibraryException(e);
		}
	}

	/** The entries that the paths hold now, by path. */
	private LinkedHashMap<String, FileEntry> getEntries() throws LibraryException, SQLException
	{
		final LinkedHashMap<String, FileEntry> entries = new LinkedHashMap<String, FileEntry>();
		for (NFSPath p : getNFSPaths())
		{
			if (p.isDirectory())
			{
				FileUtil.traverseDirectory(new File(p.getPath()), p.archive_path, p.isRecursive(), p.getIncludeExpression(),
					p.getExcludeExpression(), new FileUtil.FileFunction()
					{
						@Override
						public void execute(File f, String path)
						{
							entries.put(path, new OMSFileEntry(f, path, (int) f.length(), 0, (String) null));
						}
					});
			}
			else
			{
				File f = new File(p.getPath());
				entries.put(p.archive_path, new OMSFileEntry(f, p.archive_path, (int) f.length(), 0, (String) null));
			}
		}
		return entries;
	}
}
