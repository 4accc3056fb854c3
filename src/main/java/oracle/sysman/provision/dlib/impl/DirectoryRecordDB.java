package oracle.sysman.provision.dlib.impl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.api.EntityRevisionFilter;
import oracle.sysman.provision.dlib.api.EntityRevisionFilterType;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.MaturityStatus;
import oracle.sysman.provision.dlib.dal.LibraryDataSource;
import oracle.sysman.provision.dlib.search.BasicPropertiesEnum;
import oracle.sysman.provision.dlib.search.Filter;
import oracle.sysman.provision.dlib.search.SearchManager;
import oracle.sysman.provision.dlib.search.SearchProperty;
import oracle.sysman.provision.dlib.search.SearchResultRow;

/**
 * 
 * Library Directory (metadata) database access class
 */
public class DirectoryRecordDB extends AbstractLibraryDirectoryImpl 
{
	/**
	 * Constructor.
	 */
	public DirectoryRecordDB(CanonicalName name, GUID guid)
	{
		super(name, guid);
	}

	public DirectoryRecordDB(
                          CanonicalName canonicalName,
                          GUID guid,
                          Calendar createdOn,
                          Calendar lastUpdated,
                          String createdBy,
                          String lastUpdatedBy,
                          boolean isOracleAuthored
									) {
	    // The audit fields are assigned directly rather than through the overriding setters, so
	    // building a record from stored values never triggers updateInDB.
	    this(canonicalName, guid);

	    this.createdOn = createdOn;
        this.lastUpdated = lastUpdated;
        this.createdBy = createdBy;
        this.lastUpdatedBy = lastUpdatedBy;
        this.isOracleAuthored = isOracleAuthored;
	}
	
	/**
	 * @see oracle.sysman.provision.dlib.impl.AbstractLibraryDirectoryImpl#getSubdirectory(oracle.sysman.provision.common.CanonicalName)
	 */
	@Override
	public AbstractLibraryDirectoryImpl getSubdirectory(CanonicalName name) 
	{
		
		// The child path is this directory's path plus the given name. Every call goes to the data
		// source, and any failure, checked or not, surfaces as a LibraryRuntimeException.
		CanonicalPath subdirectoryPath = CanonicalPath.getInstance(this.getPath(), name);
		try
		{
			return LibraryDepotImpl.instance().getLibraryDataSource().getDirectory(subdirectoryPath);
		}
		catch (Exception e)
		{
			throw new LibraryRuntimeException(e);
		}

	}
	
	/**
	 * @return true if root directory
	 */
	public boolean isRootDirectory()
	{
	    // Root status is decided by GUID alone, not by path or name.
	    return this.guid.equals(AbstractEntityManagerImpl.ROOT_DIRECTORY_GUID);
	}
	
	@Override
	public boolean isEmpty() 
	{
		// Child directories are checked first. The entity revision search runs only when there are
		// none, so a directory with subdirectories costs a single lookup.
		boolean hasChildDirs = getDirectories().iterator().hasNext();
		boolean hasEntities = false;
		
		if (!hasChildDirs)
		{
			try 
			{
				hasEntities = getEntityRevisions(
						EntityRevisionFilter.getInstance()).iterator().hasNext();
			}
			catch (LibraryException e) 
			{
				throw new RuntimeException("Could not retrieve entity revisions in directory", e);
			}
		}
		
		
		return !hasChildDirs && !hasEntities;
	}	

	/**
	 * @see oracle.sysman.provision.dlib.impl.AbstractLibraryDirectoryImpl#getDirectories()
	 */	
	public Iterable<? extends AbstractLibraryDirectoryImpl> getDirectories()
	{
		try 
		{
			Iterable<? extends AbstractLibraryDirectoryImpl> childDirectories = 
				LibraryDepotImpl.instance().getLibraryDataSource().getChildDirectories(guid);

			/*set the parent directory for each child*/ 
			if (childDirectories != null)
			{
				Iterator<? extends AbstractLibraryDirectoryImpl> itEntity = childDirectories.iterator();
				while (itEntity.hasNext())
				{
					AbstractLibraryDirectoryImpl curr = (AbstractLibraryDirectoryImpl)itEntity.next();
					// The field is set directly instead of calling setDirectory, so linking a
					// child to its parent writes nothing to the database.
					curr.directory = this;
				}
			}			
			
			return childDirectories;
		}
		catch (LibraryException le)
		{
			throw new RuntimeException ("Could not retrieve child directories", le);
		}
		catch (SQLException e) 
		{
			throw new RuntimeException ("Could not retrieve child directories", e);
		}
	}

	
	public Iterable<? extends LibraryEntity<?>> getEntities(EnumSet<LibraryEntityType> types)
	{
		LibraryDataSource libraryDataSource = LibraryDepotImpl.instance().getLibraryDataSource();
		try
		{
			// Entities are looked up by the string form of this directory's GUID.
			return libraryDataSource.getLibraryEntitiesInDirByType(types, getGUID().toString());
		}
		catch (Exception e)
		{
			throw new LibraryRuntimeException("Error getting entities by type", e);
		}
	}
	
	
	/**
	 * Builds the search filters and runs the search. The directory filter is always added, a type
	 * filter is added for one type or for several but not all types, and the revision choice
	 * selects the latest-only
	 * or all-revisions search plus an optional deployable or production filter. Any exception
	 * comes back as a LibraryException.
	 */
	public Iterable<? extends LibraryEntityRevision> getEntityRevisions(EntityRevisionFilter filter)
	throws LibraryException
	{
	    //Build a list of search filters
	    ArrayList<Filter> filterList = new ArrayList<Filter>();
	    
	    //result list.
	    ArrayList<LibraryEntityRevision> result = new ArrayList<LibraryEntityRevision>();
	    
	    //Default to finding all revisions in this directory.
	    boolean doLatestRevSearch = false;
	    
		try
		{   	    
    	    //All search results have to be from this directory.
    	    SearchProperty spDir = new SearchProperty(BasicPropertiesEnum.DIRECTORY);
    	    // This filter is added before all others, so every search is limited to this
    	    // directory.
    	    filterList.add(SearchManager.createEqualsFilter(spDir, this.getGUID().toString()));
    		
	        //Default to all of the above.
	        if (filter == null)
	        {
	            // A null filter means all entity types and all revisions.
	            filter = EntityRevisionFilter.getInstance(
	            		LibraryEntityType.ALL_ENTITY_TYPES, EntityRevisionFilterType.ALL);
	        }
	        
	        //convert type filter to a list of search filters.
	        EnumSet<LibraryEntityType> typesList = filter.getIncludedTypes();
	        // A type filter is added when exactly one type is included, and an IN filter on the
	        // type when two or more but not all of them are. With an empty set, or with every type,
	        // no type filter is added and every type matches.
	        if (typesList.size() == 1)
	        {
	        	for (LibraryEntityType et:typesList)
	        	{
	        		filterList.add(SearchManager.createEntityTypeFilter(et));
	        	}
	        }
	        else if (typesList.size() > 1
	        		&& !typesList.containsAll(LibraryEntityType.ALL_ENTITY_TYPES))
	        {
	        	List<String> typeNames = new ArrayList<String>();
	        	for (LibraryEntityType et:typesList)
	        	{
	        		typeNames.add(et.name());
	        	}
	        	filterList.add(SearchManager.createStringInFilter(new SearchProperty(BasicPropertiesEnum.ENTITY_TYPE), typeNames));
	        }
	        
	        //Do we need to run a query that finds the latest revision of each entity or all entity revisions?
	        EntityRevisionFilterType revFilter = filter.getIncludedRevisions();
	        // The LATEST_* values select the latest-revision search and the ALL_* values select
	        // the full search. The *_DEPLOYABLE values add deployable = true, and the *_PRODUCTION
	        // values add maturity PRODUCTION. Any other value leaves a full search with no extra
	        // filter.
	        if (EntityRevisionFilterType.LATEST_REVISION.equals(revFilter))
	        {
	            doLatestRevSearch = true;
	        }
	        else if (EntityRevisionFilterType.LATEST_DEPLOYABLE.equals(revFilter))
	        {
	            doLatestRevSearch = true;
	            SearchProperty sp = new SearchProperty(BasicPropertiesEnum.DEPLOYABLE);
	            filterList.add(SearchManager.createBooleanFilter(sp, true));
	        }
	        else if (EntityRevisionFilterType.LATEST_PRODUCTION.equals(revFilter))
	        {
	            doLatestRevSearch = true;
	            filterList.add(SearchManager.createMaturityStatusFilter(MaturityStatus.PRODUCTION));
	        }
	        else if (EntityRevisionFilterType.ALL.equals(revFilter))
	        {
	            doLatestRevSearch = false;
	        }
	        else if (EntityRevisionFilterType.ALL_DEPLOYABLE.equals(revFilter))
	        {
	            doLatestRevSearch = false;
	            SearchProperty sp = new SearchProperty(BasicPropertiesEnum.DEPLOYABLE);
	            filterList.add(SearchManager.createBooleanFilter(sp, true));
	        }
	        else if (EntityRevisionFilterType.ALL_PRODUCTION.equals(revFilter))
	        {
	            doLatestRevSearch = false;
                filterList.add(SearchManager.createMaturityStatusFilter(MaturityStatus.PRODUCTION));	            
	        }
	        	        
	        List<SearchResultRow> rows = null;
	        SearchManager sm = new SearchManager();
	        if (doLatestRevSearch)
	        {
	            rows = sm.searchLatestRevisions(filterList);
	        }
	        else
	        {
	            rows = sm.search(filterList);
	        }
	            
	        //retrieving the results from search 
	        for (SearchResultRow row: rows)
	        {
	            result.add(row.getEntityRevision());
	        }
	        
	        return result;
		} 
		catch (Exception e) 
		{
		    e.printStackTrace();
			// Only the cause's message is carried into the new exception.
			throw new LibraryException("Unable to retrieve the entity revisions of directory : " + e.getMessage());
		}
	}
	
	/**
	 * Wrapper method for updating directory object in DB
	 */
	private void updateInDB()
	{
		// While isBeingCreated is true, setters change only the in-memory object and nothing is
		// written. Both checked failures become RuntimeException, so the setters expose no checked
		// database errors.
		if (!this.isBeingCreated) 
		{
			try
			{
				LibraryDepotImpl.instance().getLibraryDataSource().updateDirectory(this);
			}
			catch (SQLException e)
			{
				throw new RuntimeException("Failed to update LibraryDirectory in the database: " + this,e);
			}
			catch (LibraryException e)
			{
				throw new RuntimeException("Failed to update LibraryDirectory in the database: " + this,e);
			}	
		}
	}
	
	public void setDirectory(LibraryDirectory parentDirectory) throws LibraryException
	{
		// Each setter calls super first and then updateInDB. If the write fails, the in-memory
		// value has already changed.
		super.setDirectory(parentDirectory);
		updateInDB();
	}
	
	public void setDescription(LocalizableString desc)
	{
		super.setDescription(desc);
		updateInDB();
	}

	public void setDescription(String desc)
	{
		super.setDescription(desc);
		updateInDB();
	}
	
	public void setDisplayName(LocalizableString name)
	{
		super.setDisplayName(name);
		updateInDB();
	}
	
	public void setDisplayName(String name)
	{
		super.setDisplayName(name);
		updateInDB();
	}
	
	public void setPrivate(boolean isPrivate)
								throws LibraryException
	{
		super.setPrivate(isPrivate);
        updateInDB();
	}

	public void setEditable(boolean isEditable)
	{
		super.setEditable(isEditable);
        updateInDB();
	}
	
	public void setOwner(String user)
								throws LibraryException
	{
		super.setOwner(user);
        updateInDB();
	}
	
	
}
