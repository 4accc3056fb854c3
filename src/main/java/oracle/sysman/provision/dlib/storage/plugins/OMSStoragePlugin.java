package oracle.sysman.provision.dlib.storage.plugins;

import java.sql.SQLException;
import java.util.List;

import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.storage.FileSetInfo;
import oracle.sysman.provision.dlib.storage.StorageManager;
import oracle.sysman.provision.dlib.storage.StoragePlugin;
import oracle.sysman.provision.dlib.storage.WritableFileSet;

/**
 * Storage plugin named OMS: file sets kept as files on the console's file system, each in a
 * folder of its own under a storage location of mgmt_dlib_filesys_directories.
 */
class OMSStoragePlugin extends AbstractStoragePlugin<WritableFileSet> implements StoragePlugin.Writable
{
	public OMSStoragePlugin(String guid)
	{
		super(guid);
		m_name = StorageManager.PLUGIN_NAME_OMS;
	}

	public OMSStoragePlugin()
	{
		super();
		m_name = StorageManager.PLUGIN_NAME_OMS;
	}

	@Override
	public WritableFileSet createFileSet(FileSetInfo info)
	{
		return new OMSFileSetImpl(info, this);
	}

	/**
	 * Creates and commits a new fileset record, its folder under the first storage location.
	 */
	@Override
	public WritableFileSet createFileSet() throws LibraryException, SQLException
	{
		List<String> locations = LibraryDepotImpl.instance().getStorageDataSource().getOMSGlobalDirectories();
		if (locations.isEmpty())
		{
			throw new LibraryException("No storage location of the console's file system is set (mgmt_dlib_filesys_directories)");
		}
		return new OMSFileSetImpl(this, locations.get(0));
	}
}
