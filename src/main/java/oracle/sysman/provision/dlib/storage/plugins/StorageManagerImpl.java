/*
 * Holds the registered storage plugins by name and routes file-set creation, lookup and deletion
 * to the right one. When a file set's recorded plugin name is not registered, it uses a default
 * writable plugin. The constructor loads the plugins and the default name from the storage data
 * source, and on any failure falls back to a map holding only a BlobStoragePlugin.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.sql.SQLException;
import java.util.HashMap;

import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.storage.StorageManager;
import oracle.sysman.provision.dlib.storage.StoragePlugin;
import oracle.sysman.provision.dlib.storage.WritableFileSet;

public class StorageManagerImpl implements StorageManager
{

	StoragePlugin<WritableFileSet> m_default;
	HashMap<String, StoragePlugin<?>> m_stores;

	public StorageManagerImpl() {
		try {
			m_stores = LibraryDepotImpl.instance().getStorageDataSource().getStoragePlugins();
			if (m_stores == null || m_stores.size() == 0) {
				// An empty or missing plugin list is turned into an exception, so the catch block
				// installs the Blob-only fallback.
				throw new NullPointerException();
			}
			String defaultP = LibraryDepotImpl.instance().getStorageDataSource().getDefaultStoragePluginName();
			if (defaultP != null) {
				// An unknown name gives null here. setDefault(null) then takes the
				// Base64StoragePlugin branch, because null is never an instance of Writable.
				StoragePlugin<WritableFileSet> plugin = getStoragePlugin(defaultP);
				setDefault(plugin);
			}
			// This is only true when no default name was stored, since setDefault never leaves
			// m_default null once called.
			if (m_default == null)
				setDefault(new BlobStoragePlugin());
		}
		catch (Exception e) {
			e.printStackTrace();
			m_stores = new HashMap<String, StoragePlugin<?>>();
			BlobStoragePlugin b64 = new BlobStoragePlugin();
			m_stores.put(b64.getName(), b64);
			setDefault(b64);
		}
	}

	/**
	 * A plugin that is not writable is ignored if a default already exists; otherwise a new
	 * Base64StoragePlugin is used. That replacement is not put into m_stores, so it is absent from
	 * getAllPluginNames.
	 */
	private void setDefault(StoragePlugin<WritableFileSet> plugin) {
		if (plugin instanceof StoragePlugin.Writable) {
			m_default = plugin;
		}
		else if (m_default == null) {
			m_default = new Base64StoragePlugin();
		}
	}

	@Override
	public WritableFileSet createDefaultFileSet() throws LibraryException, SQLException
	{
		WritableFileSet fs = m_default.createFileSet();
		return fs;
	}

	@Override
	public FileSet getFileSet(String guid) throws SQLException, LibraryException
	{
		String pluginName = LibraryDepotImpl.instance().getStorageDataSource().getPluginName(guid);
		StoragePlugin<?> store = m_stores.get(pluginName);
		if(store!=null)
		{
			return store.getFileSet(guid);
		}
		// An unregistered or missing plugin name sends the lookup to the default plugin.
		return m_default.getFileSet(guid);
	}

	@Override
	public void deleteFileSet(String guid) throws SQLException, LibraryException
	{
		String pluginName = LibraryDepotImpl.instance().getStorageDataSource().getPluginName(guid);
		StoragePlugin<?> store = m_stores.get(pluginName);
		if(store!=null)
		{
			store.deleteFileSet(guid);
		}
		else m_default.deleteFileSet(guid);
	}

	@Override
	public FileSet createFileSet(String pluginName) throws LibraryException, SQLException
	{
		StoragePlugin<?> store = m_stores.get(pluginName);
		if(store!=null)
		{
			return store.createFileSet();
		}
		// Unlike createWritableFileSet, an unknown name yields null rather than an exception.
		return null;
	}

	@Override
	public WritableFileSet createWritableFileSet(String pluginName) throws LibraryException, SQLException
	{
		StoragePlugin<? extends FileSet> store = m_stores.get(pluginName);
		if(store==null)
		{
			throw new LibraryException("No plug-in found for name \"" +pluginName+"\"");
		}
		FileSet fileSet = store.createFileSet();
		if(fileSet instanceof WritableFileSet)
			return (WritableFileSet)fileSet;
		else throw new LibraryException("The plug-in \"" +pluginName+"\" does not support WritableFileSets");
	}
	@Override
	public Iterable<String> getAllPluginNames() {
		return m_stores.keySet();
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends FileSet> StoragePlugin<T> getStoragePlugin(String pluginName) {
		return (StoragePlugin<T>)(m_stores.get(pluginName));
	}


}
