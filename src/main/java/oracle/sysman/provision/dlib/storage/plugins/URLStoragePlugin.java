/*
 * Supplies the URL storage plugin's file sets: createFileSet(info) wraps a file set its info
 * describes, while createFileSet() builds a new one and may fail with SQLException.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.sql.SQLException;

import oracle.sysman.provision.dlib.storage.FileSetInfo;
import oracle.sysman.provision.dlib.storage.StorageManager;
import oracle.sysman.provision.dlib.storage.URLFileSet;

/**
 * Storage plugin named URL: file sets whose entries are URLs, read when opened.
 */
class URLStoragePlugin extends AbstractStoragePlugin<URLFileSet>
{
	public URLStoragePlugin(String guid)
	{
		super(guid);
		// Set after super, so both constructors name the plugin URL whatever the GUID.
		m_name = StorageManager.PLUGIN_NAME_URL;
	}

	public URLStoragePlugin()
	{
		super();
		m_name = StorageManager.PLUGIN_NAME_URL;
	}

	@Override
	public URLFileSet createFileSet(FileSetInfo info)
	{
		return new URLFileSetImpl(info, this);
	}

	@Override
	public URLFileSet createFileSet() throws SQLException
	{
		return new URLFileSetImpl(this);
	}
}
