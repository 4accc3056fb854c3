/*
 * Base storage plugin that keeps a name, display name and description set through setters. It
 * routes file-set listing, lookup and deletion to the depot's storage data source. The GUID is
 * either given at construction or looked up from the data source on first request and then cached.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.sql.SQLException;

import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.dal.DALException;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.storage.FileSetInfo;
import oracle.sysman.provision.dlib.storage.StoragePlugin;

public abstract class AbstractStoragePlugin<T extends FileSet> implements StoragePlugin<T>
{

	String m_guid;
	String m_name;
	LocalizableString m_displayName;
	LocalizableString m_description;
	
	
	
	public AbstractStoragePlugin(String guid)
	{
		m_guid = guid;
	}

	public AbstractStoragePlugin()
	{
	}
	
	
	@Override
	public String getGUID() throws SQLException
	{
		// A null result from the lookup is not cached, so the next call queries the data source
		// again.
		if (m_guid == null)
		{
			m_guid = LibraryDepotImpl.instance().getStorageDataSource().getStoragePluginGUID(this);
		}
		return m_guid;
	}

	@Override
	public String getName()
	{
		return m_name;
	}

	@Override
	public LocalizableString getDisplayName()
	{
		return m_displayName;
	}

	@Override
	public LocalizableString getDescription()
	{
		return m_description;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Iterable<T> getAllFileSets() throws SQLException
	{
		return LibraryDepotImpl.instance().getStorageDataSource().getAllFileSets(this);
	}
	
	@Override
	public void deleteFileSet(String guid) throws SQLException
	{
		LibraryDepotImpl.instance().getStorageDataSource().deleteFileSet(guid);
		// Commits straight away, so the deletion is committed before returning rather than left
		// for a later commit.
		LibraryDepotImpl.instance().getStorageDataSource().commit();
	}

	@Override
	@SuppressWarnings("unchecked")
	public T getFileSet(String guid) throws SQLException
	{
		FileSetInfo info = LibraryDepotImpl.instance().getStorageDataSource().getFileSetInfo(guid);
		// An unknown GUID raises DALException instead of returning null; otherwise createFileSet
		// builds the file set from the stored info.
		if (info == null)
		{
			throw new DALException("invalid fileset guid : " + guid);
		}
		return createFileSet(info);
	}
	
	public void setName(String name)
	{
		m_name = name;
	}
	
	public void setDisplayName(LocalizableString displayName)
	{
		m_displayName = displayName;
	}
	
	public void setDescription(LocalizableString description)
	{
		m_description = description;
	}
}
