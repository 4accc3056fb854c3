/*
 * Database-backed library entity that loads its revisions and working copies from the library data
 * source and writes its own property changes back. Reads fetch a row by URN, which carries the
 * entity XML, revision GUID, upload status and job ID. The entity manager parses that XML into a
 * revision, and the remaining row fields are then set on it. Each overridden setter first changes
 * the value through the superclass, then calls updateInDB. updateInDB writes the whole entity and
 * clears the entity manager's cache, unless doDBUpdate is off or the entity is temporary.
 */
package oracle.sysman.provision.dlib.impl;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.WorkingCopyName;
import oracle.sysman.provision.dlib.dal.LibraryDataSource;

/**
 * T is the revision type that getRevision and getWorkingCopy return; the casts to T are unchecked.
 */
public final class LibraryEntityImpl<T extends LibraryEntityRevision>
	extends AbstractLibraryEntityImpl<T>
{
	/**
	 * Passes the entity type to the superclass after the GUID, not first as here.
	 */
	public LibraryEntityImpl(	final LibraryEntityType entityType,
								final URN.URNVersionless urn,
								final GUID GUID,
								final String createdBy,
								final String lastUpdatedBY,
								final boolean isTemp,
                                final boolean isOracleAuthored)
	{
		super(urn, GUID, entityType, createdBy, lastUpdatedBY, isTemp, isOracleAuthored);
	}	

	/**
	 * Leaves the creator, last-updater and authored flags to the superclass defaults.
	 */
	public LibraryEntityImpl(	final LibraryEntityType entityType,
								final URN.URNVersionless urn,
								final GUID GUID,
								final boolean isTemp)
	{
		super(urn, GUID, entityType, isTemp);
	}	

	@Override
	public int getLatestRevisionNumber()
	{
		int revNum = 0;
		final LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();

		try
		{
			// The lookup is keyed by the versionless URN string; any failure, checked or not, is
			// rethrown unchecked with the URN in the message.
			revNum = libraryDataSource.getLatestRevisionNumberByURN(getURN().toString());
		}
		catch (final Exception e)
		{
			throw new LibraryRuntimeException("Unable to retrieve latest revision number for " + getURN(), e);
		}
		return revNum;
	}

	@Override
	public Iterable<T> getAllCommittedRevisions()
	{
		final int latestRev = getLatestRevisionNumber();
		final List<T> list = new ArrayList<T>();

		// Revisions are numbered from 1 up to the latest, so a latest of 3 fetches 1, 2 and 3, and
		// a latest of 0 gives an empty list.
		for (int i=1; i<=latestRev; i++)
		{
			try
			{
				// A revision whose load throws is left out, so the list can be shorter than the
				// latest number, and nothing marks the gap.
				final T entityRev = getRevision(i);
				list.add(entityRev);
			}
			catch (final Exception e)
			{
				// skip items that would throw exceptions
			}		
		}
		return list;
	}

	@Override
	public T getRevision(final int revisionNumber)
	{
		final LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();

		try
		{
			// Selects by committed revision number.
			final GetEntityRevisionInternal getEntityRevisionInternal = libraryDataSource
					.getEntityRevisionInternalByRevision(getURN().toString(), revisionNumber);
			final InputStream xmlDoc = getEntityRevisionInternal.getEntityXML();
			final EntityManagerDBImpl em = (EntityManagerDBImpl) LibraryManagerFactory.getEntityManager();
			// The XML yields the revision content, while upload status is not part of it and is
			// copied from the row afterwards.
			final T result = (T) em.getRevisionFromStream(xmlDoc, getURN(), getEntityRevisionInternal.getRevisionGUID());
			((LibraryEntityRevisionImpl) result).setUploadStatus(getEntityRevisionInternal.getUploadStatus());
			// Only package revisions carry a job ID, and this check keeps the cast to
			// PackageEntityRevisionImpl from running for other entity types.
			if (LibraryEntityType.PACKAGE.equals(entityType)) // _REVIEWED : remove the dependency on entity type
			{
				((PackageEntityRevisionImpl) result).setJobID(getEntityRevisionInternal.getJobID());
			}
			return result;
		}
		catch (final Exception e)
		{
			throw new LibraryRuntimeException(
				"Unable to retrieve entity revision for rev=" + revisionNumber + " of entity " + getURN(), e);
		}
	}

	@Override
	public T getWorkingCopy(final WorkingCopyName name)
	{
		final LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();

		try
		{
			// Same steps as getRevision, but selected by working copy name; a null name fails
			// inside the try and comes out as LibraryRuntimeException.
			final GetEntityRevisionInternal getEntityRevisionInternal = libraryDataSource
					.getEntityRevisionInternalByWorkingCopyName(getURN().toString(), name.toString());
			final InputStream xmlDoc = getEntityRevisionInternal.getEntityXML();
			final EntityManagerDBImpl em = (EntityManagerDBImpl) LibraryManagerFactory.getEntityManager();
			final T result = (T) em.getRevisionFromStream(xmlDoc, getURN(), getEntityRevisionInternal.getRevisionGUID());
			((LibraryEntityRevisionImpl) result).setUploadStatus(getEntityRevisionInternal.getUploadStatus());
			if (LibraryEntityType.PACKAGE.equals(entityType)) // _REVIEWED : remove the dependency on entity type
			{
				((PackageEntityRevisionImpl) result).setJobID(getEntityRevisionInternal.getJobID());
			}
			return result;
		}
		catch (final Exception e)
		{
			throw new LibraryRuntimeException(
				"Unable to retrieve entity revision for working copy =" + name + " of entity " + getURN(), e);
		}
	}

	@Override
	public Iterable<? extends WorkingCopyName> getWorkingCopyNames()
	{
		final List<WorkingCopyName> wcNames = new ArrayList<WorkingCopyName>();
		final LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();

		try
		{
			// One name that WorkingCopyName.valueOf cannot convert aborts the whole listing,
			// unlike getAllCommittedRevisions, which skips failures.
			final List<String> wcList = libraryDataSource.getWorkingCopyNames(getURN().toString());
			for (final String wcName : wcList)
			{
				wcNames.add(WorkingCopyName.valueOf(wcName));
			}
		}
		catch (final Exception e)
		{
			throw new LibraryRuntimeException("Unable to retrieve working copy names of entity " + getURN(), e);
		}

		return wcNames;
	}

	/**
	 * This setter and the three below write inherited fields directly and never call updateInDB,
	 * so their changes stay in memory only.
	 */
	public void setCreatedOn(Calendar createdOn)
	{
		this.createdOn = createdOn;
	}

	public void setLastUpdated(Calendar lastUpdated)
	{
		this.lastUpdated = lastUpdated;
	}

	public void setApplicationName(String applicationName)
	{
		this.applicationName = applicationName;
	}

	public void setResourceBundleName(String resourceBundleName)
	{
		this.resourceBundleName = resourceBundleName;
	}

	/**
	 * True by default; copyValuesFrom turns it off only for the duration of the copy.
	 */
	private boolean doDBUpdate = true;

	/** Enable/Disable update of DB in response to a setter. */
	public void setDoDBUpdate(boolean enabled)
	{
		doDBUpdate = enabled;
	}

	/**
	 * Attempts to update in the DB.  If updating is turned off or the entity
	 * is temporary then nothing will happen.
	 * 
	 * @throws LibraryException
	 */
	private void updateInDB() throws LibraryException
	{
		// Temporary entities are never persisted, whatever the flag says.
		if (doDBUpdate && !isTemporary())
		{
			try
			{
				// As this method is only called if the updating of the DB is enabled we can always assume the DB if out of date 
				// in relation to this object
				LibraryDepotImpl.instance().getLibraryDataSource().updateEntity(this);
			}
			catch (SQLException e)
			{
				// SQL failures become a plain RuntimeException, not a LibraryException, so callers
				// catching LibraryException will not see them.
				throw new RuntimeException("Failed to update LibraryEntity in the database: " + this, e);
			}

			/** Clear that cache of this entity.
			 * Note use of global instance system, rather that that a client of this object 
			* may have associated an EM with it
			*/
			EntityManagerDBImpl em = (EntityManagerDBImpl) oracle.sysman.provision.dlib.api.LibraryManagerFactory.getEntityManager();
			// Clearing after the write makes the next lookup through the entity manager reload
			// this entity, not a stale cached copy.
			em.clearCache(this);
		}
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public void copyValuesFrom(AbstractLibraryEntityImpl<?> originalEntity) throws SQLException, LibraryException
	{
		// Block changes from firing the DB update - we already know about them.
		// XXX This could cause odd behavior in the event other threads do not call
		//     synchronize against this object, but we cannot fix this with poison on
		//     super classes methods.
		synchronized (this)
		{
			// While the flag is off, overridden setters reached during the copy skip their own
			// writes. The single updateInDB after this block then persists everything at once,
			// outside the lock.
			setDoDBUpdate(false);

			try
			{
				super.copyValuesFrom(originalEntity);
			}
			finally
			{
				// The finally block restores updates even if the copy throws; in that case no
				// write happens, because the exception skips the trailing updateInDB.
				setDoDBUpdate(true);
			}
		}

		// We change the values above using super.copyValuesFrom - so now update them together. 
		updateInDB();
	}

	@Override
	public void setDescription(final LocalizableString desc)
	{
		super.setDescription(desc);
		try
		{
			// The overridden signature declares no LibraryException, so a failed write is wrapped
			// as UneditablePropertyException. The in-memory value has already changed by then.
			updateInDB();
		}
		catch (LibraryException e)
		{
			throw new UneditablePropertyException(this, e);
		}
	}

	@Override
	public void setDescription(final String desc)
	{
		super.setDescription(desc);
		try
		{
			updateInDB();
		}
		catch (LibraryException e)
		{
			throw new UneditablePropertyException(this, e);
		}
	}

	@Override
	public void setDisplayName(final LocalizableString name)
	{
		super.setDisplayName(name);
		try
		{
			updateInDB();
		}
		catch (LibraryException e)
		{
			throw new UneditablePropertyException(this, e);
		}
	}

	@Override
	public void setDisplayName(final String name)
	{
		super.setDisplayName(name);
		try
		{
			updateInDB();
		}
		catch (LibraryException e)
		{
			throw new UneditablePropertyException(this, e);
		}
	}

	@Override
	public void setDirectory(LibraryDirectory parentDirectory) throws LibraryException
	{
		// These setters declare LibraryException, so a failed write propagates as is. The value is
		// still changed in memory before the write.
		super.setDirectory(parentDirectory);
		updateInDB();
	}

	@Override
	public void setPrivate(boolean isPrivate) throws LibraryException
	{
		super.setPrivate(isPrivate);
		updateInDB();
	}

	@Override
	public void setOwner(String user) throws LibraryException
	{
		super.setOwner(user);
		updateInDB();
	}

	@Override
	public void setVisibility(LibraryEntity.Visibility visibility) throws LibraryException
	{
		super.setVisibility(visibility);
		updateInDB();
	}
}
