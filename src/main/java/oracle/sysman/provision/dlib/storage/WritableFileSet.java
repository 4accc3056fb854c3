/*
 * File set that can take new content. Single entries come from a stream or a local file under a
 * given path, optionally with a content type. addFileEntries adds a whole local directory,
 * filtered by include and exclude patterns.
 */
package oracle.sysman.provision.dlib.storage;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;

import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryUsageException;

public interface WritableFileSet extends FileSet
{
	public void addFileEntry(InputStream in, String path) throws LibraryException, SQLException, LibraryUsageException;
	
	public void addFileEntry(InputStream in, String path, String contentType) throws LibraryException, SQLException, LibraryUsageException;

	public void addFileEntry(File localFile, String path) throws LibraryException, SQLException, LibraryUsageException;

	public void addFileEntry(File localFile, String path, String contentType) throws LibraryException, SQLException, LibraryUsageException;
	
	public void addFileEntries(File localDir, boolean recursive, String includes, String excludes) throws LibraryException, SQLException;
	
}
