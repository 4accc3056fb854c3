/*
 * Holds the single process-wide depot that owns the library's data sources and its entity,
 * constraint, archive, search and storage managers, a per-thread LibraryContext, and lazily
 * resolved instance, temp and log directories. Callers reach it through instance().
 * setLibraryContext binds a context to the calling thread after forcing its connection to manual
 * commit, and getLibraryContext returns it for that thread only. initEntityManagerCache warms the
 * entity manager by loading each revision whose working-copy flag is false, then precomputes
 * required-but-unassigned configuration properties for a fixed set of package URNs.
 * stopInitEntityManagerCache sets a volatile flag that both warm-up loops check, so the warm-up
 * can exit early.
 */
package oracle.sysman.provision.dlib.impl;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.DefaultLibraryContext2;
import oracle.sysman.provision.dlib.api.LibraryContext;
import oracle.sysman.provision.dlib.api.LibraryContext2;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResourceBundle;
import oracle.sysman.provision.dlib.archive.ArchiveManagerImpl;
import oracle.sysman.provision.dlib.constraint.ConstraintManager;
import oracle.sysman.provision.dlib.constraint.impl.ConstraintManagerImpl;
import oracle.sysman.provision.dlib.dal.LibraryDataSource;
import oracle.sysman.provision.dlib.dal.StorageDataSource;
import oracle.sysman.provision.dlib.search.BasicPropertiesEnum;
import oracle.sysman.provision.dlib.search.Filter;
import oracle.sysman.provision.dlib.search.SearchManager;
import oracle.sysman.provision.dlib.search.SearchProperty;
import oracle.sysman.provision.dlib.search.SearchResultRow;
import oracle.sysman.provision.dlib.storage.StorageManager;
import oracle.sysman.provision.dlib.storage.plugins.StorageManagerImpl;
import oracle.sysman.provision.dlib.util.LogUtil;
import oracle.sysman.provision.dsvc.util.OmsProperties;
import oracle.sysman.provision.util.JavaUtils;

public class LibraryDepotImpl
{
	/**
	 * Created eagerly when the class loads, so instance() needs no locking and every caller shares
	 * one depot.
	 */
	private static LibraryDepotImpl s_instance = new LibraryDepotImpl();

	/** Logger Instance for this class */
	private static Logger m_log = Logger.getLogger(LibraryDepotImpl.class, LibraryResourceBundle.class.getName());

	public static LibraryDepotImpl instance()
	{
		return s_instance;
	}

	/**
	 * @return the libraryContext
	 */
	public LibraryContext2 getLibraryContext()
	{
		// A ThreadLocal starts as null, so a thread that never called setLibraryContext gets null
		// here.
		return m_libraryContext.get();
	}

	/**
	 * Sets the current LibraryContext for this thread.
	 */
	public void setLibraryContext( LibraryContext ctx )
	{
		// A null ctx skips validation entirely; validation runs before the value is stored for
		// this thread.
		validateLibraryContext(ctx);

		m_libraryContext.set(DefaultLibraryContext2.toLibraryContext2(ctx));
	}

	/**
	 * Validates a LibraryContext's connection.
	 */
	private void validateLibraryContext( LibraryContext ctx )
	{
		if( ctx != null )
		{
			Connection connection = ctx.getConnection();
			if( connection == null )
			{
				DepLibUtils.assertionFailure("A LibraryContext's connection should not be null");
			}
			else
			{
				try
				{
					// Connections with auto commit turned on are switched back to manual commit
					if( connection.getAutoCommit() == true )
					{
						connection.setAutoCommit(false);
					}
				}
				catch( SQLException e )
				{
					DepLibUtils.assertionFailure("Failed to check a LibraryContext's connection: " + JavaUtils.throwableToStackTraceString(e));
				}
			}
		}
	}

	/**
	 * @return the libraryDS
	 */
	public LibraryDataSource getLibraryDataSource()
	{
		return m_libraryDS;
	}

	/**
	 * @return the Storage Data Source
	 */
	public StorageDataSource getStorageDataSource()
	{
		return m_storageDS;
	}

	/**
	 * @return the constraintManager
	 */
	public ConstraintManager getConstraintManager()
	{
		return m_ConstraintManager;
	}

	/**
	 * @return the archiveManager
	 */
	public ArchiveManagerImpl getArchiveManager()
	{
		return m_archiveManager;
	}

	/**
	 * @return the searchManager
	 */
	public SearchManager getSearchManager()
	{
		return m_searchManager;
	}

	/**
	 * @return the entityManager
	 */
	public AbstractEntityManagerImpl getEntityManager()
	{
		return m_entityManager;
	}

	/**
	 * @return the storageManager
	 */
	public StorageManager getStorageManager()
	{
		// This is double-checked lazy creation. It relies on m_storageManager being volatile, so
		// that a thread passing the unlocked check sees a fully constructed instance. It locks on
		// this, the same monitor that setupDirs uses.
		if( m_storageManager == null )
		{
			synchronized( this )
			{
				if( m_storageManager == null )
				{
					m_storageManager = new StorageManagerImpl();
				}
			}
		}
		return m_storageManager;
	}

	// Instance Data

	private final LibraryDataSource m_libraryDS;

	private final StorageDataSource m_storageDS = new StorageDataSource();

	private final EntityManagerDBImpl m_entityManager;

	/**
	 * Each thread sees only the context it set itself; contexts are never shared across threads
	 * through this field.
	 */
	private final ThreadLocal<LibraryContext2> m_libraryContext = new ThreadLocal<LibraryContext2>();

	/**
	 * Volatile is required by the double-checked initialization in getStorageManager.
	 */
	private volatile StorageManagerImpl m_storageManager;

	private final ArchiveManagerImpl m_archiveManager = new ArchiveManagerImpl();

	private final SearchManager m_searchManager = new SearchManager();

	/**
	 * These three directories stay null until setupDirs runs, either directly or through the first
	 * call to one of their getters.
	 */
	private File m_emInstanceBase;

	private File m_dlibTempDir;

	private File m_dlibLogDir;

	private final ConstraintManagerImpl m_ConstraintManager;

	// Construction

	private LibraryDepotImpl()
	{
		m_libraryDS = new LibraryDataSource();
		m_entityManager = new EntityManagerDBImpl();
		m_ConstraintManager = new ConstraintManagerImpl();
	}

	/**
	 * Flushes the entity manager cache.
	 */
	public void resetEntityManagerCache()
	{
		m_entityManager.resetCache();
	}

	/**
	 * These are versionless package URN strings. initEntityManagerCache registers them as special
	 * revisions, and loadAllCommittedEntities matches search rows against them.
	 */
	private HashSet getSpecialPackagesForCaching()
	{
		// Packages registered as special revisions whose required but unassigned properties are precomputed during cache initialization

		final String COREID_PROV_PKG_URN = "oracle.sysman.pp.coreid.coreid_prov_pkg";
		final String BMP_SUSE_PROV_PKG_URN = "oracle.sysman.provision.bmp.SuseCompoundPackage";
		final String BMP_OEL_PROV_PKG_URN = "oracle.sysman.provision.bmp.OELCompoundPackage";
		final String BMP_RH_PROV_PKG_URN = "oracle.sysman.provision.bmp.RedHatCompoundPackage";
		final String RAC_COMPOUND_PKG_URN = "oracle.sysman.pp.racprov.rac_compound_package";

		HashSet splPkgUrnSet = new HashSet();
		splPkgUrnSet.add(COREID_PROV_PKG_URN);
		splPkgUrnSet.add(BMP_SUSE_PROV_PKG_URN);
		splPkgUrnSet.add(BMP_OEL_PROV_PKG_URN);
		splPkgUrnSet.add(BMP_RH_PROV_PKG_URN);
		splPkgUrnSet.add(RAC_COMPOUND_PKG_URN);

		return splPkgUrnSet;
	}

	/**
	 * Volatile so that a value set by the thread calling stopInitEntityManagerCache is seen by the
	 * caching thread. Nothing resets it to false, so a later initEntityManagerCache stops at the
	 * first row it checks.
	 */
	private volatile boolean m_OMSShuttingDown = false;

	/**
	 * Interrupts a running initialization of the entity manager cache.
	 */
	public void stopInitEntityManagerCache()
	{
		m_OMSShuttingDown = true;
		m_log.info("Stopping initialization of entity manager cache...");
	}

	/**
	 * This method pre-populates EntityManager cache by loading all committed entities and pre-calculating certain information regarding them.
	 */
	public void initEntityManagerCache()
	{
		try
		{
			// Prime the applications cache
			m_log.info("Initializing entity manager applications cache ...");
			// The applications cache is primed before any revision is loaded.
			this.getEntityManager().getApplications();

			long start = System.currentTimeMillis();
			m_log.info("Initializing entity manager cache ...");
			HashSet splPkgUrnSet = this.getSpecialPackagesForCaching();
			for( Object splURN : splPkgUrnSet )
			{
				try
				{
					// Each special URN is registered before the revisions are loaded. A string
					// that fails to parse as a URN is skipped instead of aborting the whole
					// warm-up.
					m_entityManager.addSpecialRevision(URN.valueOf((String) splURN).asVersionlessURN());
				}
				catch( MalformedURNException e )
				{
					continue;
				}
			}
			// A null result means loading was interrupted by the shutdown flag, so no properties
			// are computed.
			Iterable<? extends LibraryEntityRevision> splRevs = loadAllCommittedEntities(splPkgUrnSet);

			if( splRevs != null )
			{
				for( LibraryEntityRevision rev : splRevs )
				{
					// The flag is checked once per package, so a stop takes effect between
					// packages, not in the middle of one computation.
					if( m_OMSShuttingDown )
					{
						LogUtil.fine(m_log, "Entity manager caching was interrupted possibly because of imminent thread death. Exiting...");
						return;
					}
					URN revUrn = rev.getRevisionURN();
					LogUtil.fine(m_log, "Computing required and unassigned properties for package : " + revUrn.toString());
					long start2 = System.currentTimeMillis();
					((PackageEntityRevision) rev).getConfigurationProperties().getRequiredButUnassignedProperties(true);
					long end2 = System.currentTimeMillis();
					LogUtil.fine(m_log, "Finished computing required and unassigned properties for package : " + revUrn.toString()
							+ ". Time taken = " + (end2 - start2) + "ms.");
				}
			}
			long end = System.currentTimeMillis();
			m_log.info("Finished initializing entity manager cache. Time taken = " + (end - start) + "ms.");
		}
		catch( LibraryException e )
		{
			// Any LibraryException from the search or from loading ends the warm-up with only a
			// warning; it is not rethrown to the caller.
			m_log.warning("Error while initializing entity manager cache: " + e.getMessage());
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Loads every matching revision but returns only those whose entity URN is in splPkgUrnSet. It
	 * returns an empty list if none match, and null if the shutdown flag interrupts it.
	 */
	private Iterable<? extends LibraryEntityRevision> loadAllCommittedEntities( HashSet splPkgUrnSet ) throws LibraryException
	{
		long start = System.currentTimeMillis();
		LogUtil.fine(m_log, "Loading all committed library entity revisions ...");
		ArrayList<Filter> filterList = new ArrayList<Filter>();
		// A filter of working copy = false limits the search to committed revisions.
		filterList.add(SearchManager.createBooleanFilter(new SearchProperty(BasicPropertiesEnum.WORKING_COPY), false));

		// The search runs through the factory's SearchManager, not the m_searchManager field.
		SearchManager sm = LibraryManagerFactory.getSearchManager();

		List<SearchResultRow> rows = sm.search(filterList);

		long end1 = System.currentTimeMillis();
		LogUtil.fine(m_log, "Search completed in " + (end1 - start) + "ms." + " Found " + rows.size()
				+ " revisions. Caching library entity revisions ...");

		int count = 0;
		ArrayList<LibraryEntityRevision> result = new ArrayList<>();

		for( SearchResultRow row : rows )
		{
			if( m_OMSShuttingDown )
			{
				LogUtil.fine(m_log, "Caching was interrupted possibly because of imminent thread death. Exiting...");
				return null;
			}
			if( splPkgUrnSet.contains(row.getEntityURN()) )
			{
				LogUtil.fine(m_log, "Found " + row.getEntityURN() + ", adding to list for spl processing...");
				LibraryEntityRevision rev = row.getEntityRevision();
				result.add(rev);
			}
			else
			{
				// Loading the revision populates the cache
				LibraryEntityRevision rev = row.getEntityRevision();
			}
			// The count includes both special and ordinary rows, so it matches the number of rows
			// processed.
			count++;
		}

		long end2 = System.currentTimeMillis();
		LogUtil.fine(m_log, "Finished loading all (" + count + ") committed library entity " + "revisions. Time taken = " + (end2 - start)
				+ "ms.");

		return result;
	}

	public File getEmInstanceBase()
	{
		// The null check here is unsynchronized. setupDirs is synchronized and rechecks each
		// field, so concurrent first calls still resolve the directories once.
		if( (m_emInstanceBase == null) )
		{
			setupDirs();
		}
		return m_emInstanceBase;
	}

	public File getDlibTempDir()
	{
		if( (m_dlibTempDir == null) )
		{
			setupDirs();
		}
		return m_dlibTempDir;
	}

	public File getDlibLogDir()
	{
		if( (m_dlibLogDir == null) )
		{
			setupDirs();
		}
		return m_dlibLogDir;
	}

	/**
	 * Determines the EM instance base and creates the dlib temp and log directories below it.
	 */
	public synchronized void setupDirs()
	{
		// Each of the three blocks tests its own field, so repeated calls do no work after the
		// first and each directory is created at most once.
		if( m_emInstanceBase == null )
		{
			String emBase = null;

			try
			{
				OmsProperties omsProps = new OmsProperties();
				emBase = omsProps.getEmInstanceBase();
			}
			catch( IOException ioe )
			{
				// Fall back to $ORACLE_HOME as the EM Instance Base
				emBase = System.getProperty("ORACLE_HOME");
			}

			if( emBase != null )
			{
				m_emInstanceBase = new File(emBase);
			}
			else
			{
				m_emInstanceBase = new File(System.getProperty("user.home"));
			}

			if( !m_emInstanceBase.exists() )
			{
				m_emInstanceBase.mkdirs();
			}
		}

		if( m_dlibTempDir == null )
		{
			// For example, with an instance base of /u01/em, the temp directory becomes
			// /u01/em/sysman/dlib.
			m_dlibTempDir = new File(new File(m_emInstanceBase, "sysman"), "dlib");

			if( !m_dlibTempDir.exists() )
			{
				m_dlibTempDir.mkdirs();
			}
		}

		if( m_dlibLogDir == null )
		{
			// With the same base, the log directory becomes /u01/em/sysman/log/dlib, a sibling of
			// the temp directory under sysman.
			m_dlibLogDir = new File(new File(new File(m_emInstanceBase, "sysman"), "log"), "dlib");

			if( !m_dlibLogDir.exists() )
			{
				m_dlibLogDir.mkdirs();
			}
		}
	}
}
