/*
 * Storage plugin whose instances are named NETAPP and hand out NetAppFileSetImpl file sets, either
 * opened from an existing FileSetInfo or newly created.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.sql.SQLException;

import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.storage.FileSetInfo;
import oracle.sysman.provision.dlib.storage.NetAppFileSet;
import oracle.sysman.provision.dlib.storage.StorageManager;

/**
 * Storage plugin named NETAPP: file sets whose entries are paths on a filer.
 */
class NetAppStoragePlugin extends AbstractStoragePlugin<NetAppFileSet>
{
	public NetAppStoragePlugin(String guid)
	{
		super(guid);
		// Set after the superclass constructor, so this name is the one each instance keeps.
		m_name = StorageManager.PLUGIN_NAME_NETAPP;
	}

	public NetAppStoragePlugin()
	{
		super();
		m_name = StorageManager.PLUGIN_NAME_NETAPP;
	}

	@Override
	public NetAppFileSet createFileSet(FileSetInfo info)
	{
		try
		{
			// Opening an existing set can throw SQLException, which this method cannot declare. It
			// is wrapped in LibraryRuntimeException with the set's GUID.
			return new NetAppFileSetImpl(info, this);
		}
		catch (SQLException e)
		{
			throw new LibraryRuntimeException("Failed to open NetApp file set " + info.guid, e);
		}
	}

	/**
	 * Creates and commits a new fileset record.
	 */
	@Override
	public NetAppFileSet createFileSet() throws SQLException
	{
		return new NetAppFileSetImpl(this);
	}
}
