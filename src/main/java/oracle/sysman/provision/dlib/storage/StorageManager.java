/*
 * Entry point for storage. It creates file sets through a storage plugin chosen by name, looks up
 * plugins, and fetches or deletes existing file sets by GUID. The PLUGIN_NAME constants are name
 * values a plugin reports from getName; for example, Base64StoragePlugin uses PLUGIN_NAME_BASE64.
 */
package oracle.sysman.provision.dlib.storage;

import java.sql.SQLException;

import oracle.sysman.provision.dlib.api.LibraryException;

public interface StorageManager
{


	public static String PLUGIN_NAME_BASE64 = "BASE64";
	public static String PLUGIN_NAME_URL = "URL";
	public static String PLUGIN_NAME_NFS = "NFS";
	public static String PLUGIN_NAME_BLOB = "BLOB";
	public static String PLUGIN_NAME_OMS = "OMS";
	public static String PLUGIN_NAME_NETAPP = "NETAPP";

	public WritableFileSet createDefaultFileSet() throws LibraryException, SQLException;
	
	public WritableFileSet createWritableFileSet(String pluginName) throws LibraryException, SQLException;
	
	public FileSet createFileSet(String pluginName) throws LibraryException, SQLException;
	
	public <T extends FileSet> StoragePlugin<T> getStoragePlugin(String pluginName);
	
	public Iterable<String> getAllPluginNames() throws LibraryException, SQLException;
	
	public FileSet getFileSet(String guid)  throws LibraryException, SQLException;
	
	public void deleteFileSet(String guid) throws LibraryException, SQLException;
	
}
