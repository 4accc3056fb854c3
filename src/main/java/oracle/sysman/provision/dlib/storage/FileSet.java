/*
 * Read side of a stored group of files identified by a GUID. Entries are listed or looked up by
 * path, content is opened as streams, and close ends use of the set. DEFAULT_CONTENT_TYPE is the
 * type assumed when none is given.
 */
package oracle.sysman.provision.dlib.storage;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import oracle.sysman.provision.dlib.api.LibraryException;

public interface FileSet
{
	public static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

	public String getGUID();
	
	public Iterable<FileEntry> getFileEntries() throws LibraryException, SQLException;
	
	public FileEntry getFileEntry(String path) throws LibraryException, SQLException;
	
	public InputStream getInputStream(FileEntry f) throws LibraryException, SQLException;

	public Iterable<FileTransferOperation> getFileTransferOperations(String targetName, String targetType) throws LibraryException, SQLException;
	
	public Iterable<FileTransferOperation> getAllFileTransferOperations() throws LibraryException, SQLException;
	
	public void close() throws LibraryException, IOException;
	
}
