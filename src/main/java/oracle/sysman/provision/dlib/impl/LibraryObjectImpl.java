/*
 * Base class for library objects that stores shared metadata (GUID, directory, dates, creator,
 * owner, last updater, privacy flag, metadata property folder) and delegates display name and
 * description to a NameDescriptionImpl. Both the metadata folder and the name/description holder
 * get permission delegates built from this object, so their edit checks follow the subclass's
 * getEditPermission. Static helpers decide whether the current library context may modify an
 * object or place it under a directory.
 */
package oracle.sysman.provision.dlib.impl;

import java.util.Calendar;

import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.LibraryObject;
import oracle.sysman.provision.dlib.api.PropertyFolder;

public abstract class LibraryObjectImpl implements LibraryObject,
		HasEditPermission
{

	Calendar createdOn;
	LibraryDirectory directory;
	GUID guid;
	Calendar lastUpdated;
	String createdBy;
	String owner;
	String lastUpdatedBy;
	boolean isPrivate;
	/**
	 * Field initializers run before any constructor body, so this is handed to
	 * GetMethodPermissionDelegates before the subclass has set its own fields.
	 */
	PropertyFolderImpl metadataProperties = new PropertyFolderImpl(
			GetMethodPermissionDelegates.getInstance(this));

	boolean isOracleAuthored;

	public LibraryObjectImpl(GUID guid)
	{
		this.guid = guid;
		nameAndDescription = new NameDescriptionImpl(
				GetMethodPermissionDelegates.getInstance(this));
	}

	@Override
	public abstract MethodPermission getEditPermission();

	@Override
	public Calendar getCreatedOn()
	{
		// Asserts rather than defaulting, so subclasses must assign createdOn before this getter
		// is used; getLastUpdated follows the same rule.
		DepLibUtils.doAssert(createdOn != null,
				"createdOn should have been initialized");
		return createdOn;
	}

	@Override
	public LibraryDirectory getDirectory()
	{
		return directory;
	}

	@Override
	public GUID getGUID()
	{
		return guid;
	}

	@Override
	public Calendar getLastUpdated()
	{
		DepLibUtils.doAssert(lastUpdated != null,
				"lastUpdated should have been initialized");
		return lastUpdated;
	}

	@Override
	public String getLastUpdatedBy()
	{
		return lastUpdatedBy;
	}

	@Override
	public String getOwner()
	{
		return owner;
	}

	@Override
	public String getCreatedBy()
	{
		return createdBy;

	}

	@Override
	public boolean isPrivate()
	{
		return isPrivate;
	}

	@Override
	public void setDirectory(LibraryDirectory parentDirectory)
			throws LibraryException
	{
		// Assigns directly through setDirectoryNoChecks.
		setDirectoryNoChecks(parentDirectory);
	}

	public void setDirectoryNoChecks(LibraryDirectory parentDirectory)
			throws LibraryException
	{
		directory = parentDirectory;
	}

	public void setOwner(String user) throws LibraryException
	{
		owner = user;
	}

	@Override
	public void setPrivate(boolean b) throws LibraryException
	{
		this.isPrivate = b;
	}

	@Override
	public PropertyFolder getMetadata()
	{
		return metadataProperties;
	}

	// User name and description
	private final NameDescriptionImpl nameAndDescription;

	@Override
	public LocalizableString getDescription()
	{
		return nameAndDescription.getDescription();
	}

	@Override
	public LocalizableString getDisplayName()
	{
		return nameAndDescription.getDisplayName();
	}

	@Override
	public void setDescription(LocalizableString desc)
	{
		// A failure from the holder is rethrown as a new UneditablePropertyException built from
		// this object and the original; the other three name and description setters do the same.
		try
		{
			nameAndDescription.setDescription(desc);
		}
		catch (UneditablePropertyException ex)
		{
			throw new UneditablePropertyException(this, ex);
		}
	}

	@Override
	public void setDescription(String desc)
	{
		try
		{
			nameAndDescription.setDescription(desc);
		}
		catch (UneditablePropertyException ex)
		{
			throw new UneditablePropertyException(this, ex);
		}
	}

	@Override
	public void setDisplayName(LocalizableString name)
	{
		try
		{
			nameAndDescription.setDisplayName(name);
		}
		catch (UneditablePropertyException ex)
		{
			throw new UneditablePropertyException(this, ex);
		}
	}

	@Override
	public void setDisplayName(String name)
	{
		try
		{
			nameAndDescription.setDisplayName(name);
		}
		catch (UneditablePropertyException ex)
		{
			throw new UneditablePropertyException(this, ex);
		}
	}

	@Override
	public MethodPermission getPermissionSetDescription()
	{
		return nameAndDescription.getPermissionSetDescription();
	}

	@Override
	public MethodPermission getPermissionSetDisplayName()
	{
		return nameAndDescription.getPermissionSetDisplayName();
	}

	@Override
	public boolean isOracleAuthored()
	{
		return isOracleAuthored;
	}

	/**
	 * An object counts as flagged only if it exists, has a non-null creator and reports
	 * isOracleAuthored; example: a null createdBy returns false even when the flag is true.
	 */
	protected static boolean isOracleObject(LibraryObject entity)
	{
		if (entity != null && entity.getCreatedBy() != null)
		{

			return entity.isOracleAuthored();
		}
		else
		{
			// No object or no creator
			return false;
		}
	}

	/**
	 * With no library context, every change is permitted; otherwise a context whose isOracle is
	 * true may change anything, and other contexts only objects for which isOracleObject is false.
	 */
	static boolean isGrantedToModify(LibraryObject entity)
	{

		if (LibraryManagerFactory.getLibraryContext() == null)
		{
			return true;
		}

		// Allowed if the current user is Oracle or the object being modified
		// is not an Oracle object
		return (LibraryManagerFactory.getLibraryContext()
				.isOracle() || !isOracleObject(entity));
	}

	/**
	 * Same rule applied to the target directory; a null directory counts as unflagged and is
	 * allowed.
	 */
	static boolean isGrantedToSetDirectory(LibraryDirectory directory)
	{

		if (LibraryManagerFactory.getLibraryContext() == null)
		{
			return true;
		}

		// Allowed if the current user is Oracle or the requested parent
		// directory is not an Oracle object
		return (LibraryManagerFactory.getLibraryContext()
				.isOracle() || !isOracleObject(directory));

	}

	/**
	 * Both checks must pass; the entity check runs first and short-circuits the directory check.
	 */
	static boolean isGrantedToModifyAndSetDirectory(
			LibraryObject entity, LibraryDirectory directory)
	{

		return isGrantedToModify(entity)
				&& isGrantedToSetDirectory(directory);

	}

}
