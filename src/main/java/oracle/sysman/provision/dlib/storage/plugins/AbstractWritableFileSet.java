/*
 * Writable file set base that sends every add through one route. The overloads without a type use
 * the default content type, local files are opened as streams, and paths are normalized before the
 * subclass's addFileEntryInternal stores the data. addFileEntries walks a local directory with
 * FileUtil and adds each file under its root-relative path.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.sql.SQLException;

import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.storage.FileUtil;
import oracle.sysman.provision.dlib.storage.StoragePlugin;
import oracle.sysman.provision.dlib.storage.WritableFileSet;

public abstract class AbstractWritableFileSet extends AbstractFileSet implements WritableFileSet
{


	public AbstractWritableFileSet(String guid, StoragePlugin store)
	{
		super(guid, store);
	}
	
	
	public AbstractWritableFileSet(StoragePlugin store) throws SQLException
	{
		super(store);
	}
	

	protected abstract void addFileEntryInternal(InputStream in, String normalizedPath, String contentType) throws LibraryException, SQLException;
	
	
	@Override
	public final void addFileEntry(InputStream in, String path) throws LibraryException, SQLException
	{
		// The two-argument forms pass the octet-stream default instead of leaving the type null.
		addFileEntry(in, path, DEFAULT_CONTENT_TYPE);
	}
	
	@Override
	public final void addFileEntry(File localFile, String path) throws LibraryException, SQLException
	{
		addFileEntry(localFile, path, DEFAULT_CONTENT_TYPE);		
	}
	
	
	@Override
	public final void addFileEntry(InputStream in, String path, String contentType) throws LibraryException, SQLException
	{
		String normalizedPath = normalizePath(path);
		addFileEntryInternal(in, normalizedPath, contentType);
	}
	
	@Override
	public final void addFileEntry(File localFile, String path, String contentType) throws LibraryException, SQLException
	{
		try
		{
			// A missing or unreadable local file is reported as a LibraryException wrapping the
			// FileNotFoundException.
			addFileEntry(new FileInputStream(localFile), path, contentType);
		}
		catch (FileNotFoundException e)
		{
			throw new LibraryException(e);
		}
	}

	
	@Override
	public final void addFileEntries(File localDir, boolean recursive, String includes, String excludes) throws LibraryException, SQLException
	{
		// Passing null as the path roots entries at the directory's own name, so /tmp/dir/x/y.txt
		// is stored under dir/x/y.txt.
		FileUtil.traverseDirectory(localDir, null, recursive, includes, excludes, new FileUtil.FileFunction()
		{
			@Override
			public void execute(File f, String path) throws LibraryException, SQLException
			{
				addFileEntry(f, path);
			}
		});
	}
}
