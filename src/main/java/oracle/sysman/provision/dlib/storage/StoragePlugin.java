/*
 * One storage back end, typed by the kind of file set it produces. It has a GUID and localized
 * labels, and it creates, looks up, lists and deletes its file sets.
 */
package oracle.sysman.provision.dlib.storage;

import java.sql.SQLException;

import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.api.LibraryException;

public interface StoragePlugin<T extends FileSet> 
{
	public String getGUID() throws SQLException;
	
	public String getName();
	
	public LocalizableString getDisplayName();
	
	public LocalizableString getDescription();

	
	@SuppressWarnings("unchecked")
	public Iterable<T> getAllFileSets() throws LibraryException, SQLException;
	
	public void deleteFileSet(String guid) throws LibraryException, SQLException;	
	
	public T getFileSet(String guid) throws LibraryException, SQLException;
	
	public T createFileSet() throws LibraryException, SQLException;
	
	/**
	 * Empty marker interface; Base64StoragePlugin implements it while producing writable file
	 * sets.
	 */
	public interface Writable
	{
		
	}
	
	/**
	 * Builds a file set object from an already loaded record instead of creating a new stored set.
	 */
	public T createFileSet(FileSetInfo info);
	
}
