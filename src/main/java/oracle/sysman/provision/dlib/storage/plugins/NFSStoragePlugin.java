package oracle.sysman.provision.dlib.storage.plugins;

import java.sql.SQLException;

import oracle.sysman.provision.dlib.storage.FileSetInfo;
import oracle.sysman.provision.dlib.storage.NFSFileSet;
import oracle.sysman.provision.dlib.storage.StorageManager;

/**
 * Storage plugin named NFS: file sets whose entries are files and directories on a file system
 * that the console mounts, read when opened.
 */
class NFSStoragePlugin extends AbstractStoragePlugin<NFSFileSet>
{
	public NFSStoragePlugin(String guid)
	{
		super(guid);
		m_name = StorageManager.PLUGIN_NAME_NFS;
	}

	public NFSStoragePlugin()
	{
		super();
		m_name = StorageManager.PLUGIN_NAME_NFS;
	}

	@Override
	public NFSFileSet createFileSet(FileSetInfo info)
	{
		return new NFSFileSetImpl(info, this);
	}

	/**
	 * Creates a new fileset record.
	 */
	@Override
	public NFSFileSet createFileSet() throws SQLException
	{
		return new NFSFileSetImpl(this);
	}
}
