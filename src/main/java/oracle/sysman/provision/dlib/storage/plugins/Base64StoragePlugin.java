/*
 * Storage plugin for Base64 file sets, named BASE64 by both constructors and marked Writable.
 * createFileSet() makes a new set whose construction creates and commits a record, while
 * createFileSet(FileSetInfo) wraps an existing record. The base class's getFileSet uses the
 * latter.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.sql.SQLException;

import oracle.sysman.provision.dlib.storage.FileSetInfo;
import oracle.sysman.provision.dlib.storage.StorageManager;
import oracle.sysman.provision.dlib.storage.StoragePlugin;
import oracle.sysman.provision.dlib.storage.WritableFileSet;

class Base64StoragePlugin extends AbstractStoragePlugin<WritableFileSet> implements StoragePlugin.Writable
{

	
	public Base64StoragePlugin(String guid)
	{
		super(guid);
		m_name = StorageManager.PLUGIN_NAME_BASE64;
	}


	public Base64StoragePlugin()
	{
		super();
		m_name = StorageManager.PLUGIN_NAME_BASE64;
	}


	@Override
	public WritableFileSet createFileSet(FileSetInfo info)
	{
		return new Base64FileSetImpl(info, this);
	}

	@Override
	public WritableFileSet createFileSet() throws SQLException
	{
		return new Base64FileSetImpl(this);
	}
	
}
