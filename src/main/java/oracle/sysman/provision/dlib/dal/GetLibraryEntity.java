/*
 * Reads, checks, updates and deletes software library entities stored in the mgmt_dlib_entities
 * and mgmt_dlib_entity_revisions tables, and runs caller-built search SQL over them. The lookup,
 * existence, update and delete-by-URN methods call a DLIBAccessControl privilege check before
 * touching the database. Read methods take a plain Connection and leave transactions to the
 * caller; write methods take a BaseDataSource, commit on success and roll back on SQLException.
 * getEntityByURN passes the current row to the static getLibraryEntity, which also loads the
 * entity's directory through LibraryDirectoryAccess on the same connection. Statements and result
 * sets are closed in finally blocks through closeStatement and closeResultSet.
 */
package oracle.sysman.provision.dlib.dal;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringResource;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.NameSpace;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.DeleteDependence;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.LibraryDeleteException;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.LibrarySecurityException;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResourceBundle;
import oracle.sysman.provision.dlib.impl.LibraryEntityImpl;
import oracle.sysman.provision.dlib.impl.LibraryEntityRevisionImpl;
import oracle.sysman.provision.dlib.search.SearchResultRow;
import oracle.sysman.provision.dlib.search.SearchResultRowImpl;
import oracle.sysman.provision.dlib.search.SearchableTypesEnum;
import oracle.sysman.provision.dlib.search.SqlParameter;
import oracle.sysman.provision.dlib.util.AuditUtil;
import oracle.sysman.provision.dlib.util.DLIBAccessControl;

/**
 * Holds no instance fields, so one instance can serve several callers; all state lives in locals
 * and the connection or data source passed in.
 */
public class GetLibraryEntity extends DataAccessObject {


	/**
	 * The logger is bound to the library resource bundle, and all tracing below goes through it.
	 */
	private static Logger             m_log        = Logger.getLogger(GetLibraryEntity.class,LibraryResourceBundle.class.getName());

	

	/**
	 * Both level flags are read once, when the class loads, so a log level changed at runtime does
	 * not switch this class's finer or finest tracing on or off.
	 */
	private static boolean isFinerEnabled  = m_log.isFinerEnabled();
	private static boolean isFinestEnabled = m_log.isFinestEnabled();

	/**
	 * getLibraryEntity reads these columns by name, so any query whose row is passed to it must
	 * select at least the columns it reads.
	 */
	public final static String QUERY_BY_URN =
			"select " + 
			"ENTITY_GUID, " +
			"ENTITY_TYPE, " +
			"NAME, " + 
			"NAMESPACE, " + 
			"APPLICATION, " +
			"VISIBILITY, " +
			"DISPLAY_NAME, " +
			"DESCRIPTION, " + 
			"DESCRIPTION_RES, " + 
			"OWNER, " + 
			"CREATED_ON, " + 
			"LAST_UPDATED, " + 
			"DIRECTORY, " +
			"CREATED_BY, " + 
			"LAST_UPDATED_BY, " + 
			"ORACLE_AUTHORED, " + 
			"DISPLAY_NAME_ID, " + 
			"DISPLAY_NAME_RES, " + 
			"DESCRIPTION_ID, " + 
			"PARENT_GUID " +
			"from mgmt_dlib_entities " +
			"where urn = :1";
	
	
	/**
	 * Removes matching rows from the revision table; deleteEntityByURN binds the URN exactly as
	 * given, version part included.
	 */
	private final static String DELETE_BY_URN = "delete from mgmt_dlib_entity_revisions where urn = :1";


	
	/**
	 * Rows with a working_copy_label are skipped, so the result is the highest committed revision.
	 * max() always yields one row, which is NULL when nothing matches.
	 */
	public final static String LATEST_REVISION_NUMBER_BY_URN =
			"SELECT max(r.revision) FROM mgmt_dlib_entities e, mgmt_dlib_entity_revisions r " +
			"WHERE e.entity_guid = r.entity_guid AND e.urn = :1 AND r.working_copy_label IS NULL";
	
	/**
	 * Same as the URN form, but keyed by the entity GUID.
	 */
	public final static String LATEST_REVISION_NUMBER_BY_GUID =
			"SELECT max(r.revision) FROM mgmt_dlib_entities e, mgmt_dlib_entity_revisions r " +
			"WHERE e.entity_guid = r.entity_guid AND e.entity_guid = :1 AND r.working_copy_label IS NULL";

	
	/**
	 * RAWTOHEX turns the raw GUID column into a hex string, so callers receive the revision GUID
	 * as text.
	 */
	public final static String REVISION_GUID_GIVEN_URN_WITH_VER =
			"SELECT RAWTOHEX(revision_guid) FROM mgmt_dlib_entity_revisions WHERE urn = :1 ";
	
	/**
	 * The subquery finds the highest committed revision of the same entity, and the outer query
	 * returns that revision's GUID.
	 */
	public final static String REVISION_GUID_GIVEN_URN_NO_VER =
			"SELECT RAWTOHEX(r2.revision_guid) FROM mgmt_dlib_entities e2, mgmt_dlib_entity_revisions r2 " +
			 "WHERE r2.entity_guid = e2.entity_guid AND e2.urn = :1 AND r2.revision = (SELECT max(r.revision) FROM mgmt_dlib_entity_revisions r " +
			 "WHERE r.entity_guid = e2.entity_guid AND r.working_copy_label IS NULL) ";
	
	/**
	 * Returns one hex GUID per revision of the entity; with no ORDER BY, the order is whatever the
	 * database returns.
	 */
	public final static String REVISION_GUID_GIVEN_ENTITY_GUID =
			"SELECT RAWTOHEX(revision_guid) FROM mgmt_dlib_entity_revisions WHERE entity_guid = :1";

	
	/**
	 * Yields the constant 1 once for each matching row; the existence methods look only at the
	 * first row.
	 */
	public final static String CHK_ENTITY_REVISION_EXISTS =
			"SELECT 1 FROM mgmt_dlib_entity_revisions WHERE urn = ? ";
	
	public final static String CHK_ENTITY_EXISTS =
			"SELECT 1 FROM mgmt_dlib_entities WHERE urn = ? ";
	
	/**
	 * Each of these four PL/SQL calls takes the entity GUID and URN as inputs and fills three
	 * VARCHAR outputs, which prepareDelete reads as a can-delete flag, a reason name and the URN
	 * of the blocking object.
	 */
	public final static String DELETE_ENTITY_BY_GUID_OR_URN =
			"BEGIN mgmt_dlib_xml.deleteEntity(:1, :2, :3, :4, :5); end;";
	
	public final static String CAN_DELETE_ENTITY_BY_GUID_OR_URN =
			"BEGIN mgmt_dlib_xml.checkDeleteEntity(:1, :2, :3, :4, :5); end;";
	
	public final static String DELETE_ENTITY_REVISION_BY_GUID_OR_URN =
			"BEGIN mgmt_dlib_xml.deleteEntityRevision(:1, :2, :3, :4, :5); end;";
	
	public final static String CAN_DELETE_ENTITY_REVISION_BY_GUID_OR_URN =
			"BEGIN mgmt_dlib_xml.checkDeleteEntityRevision(:1, :2, :3, :4, :5); end;";
	
	/**
	 * Joins each entity to its directory row, matching on the directory's canonical path and the
	 * entity's name.
	 */
	public final static String GET_URN_GIVEN_PATH =
			"SELECT e.urn FROM mgmt_dlib_entities e, mgmt_dlib_directories d " +
			"WHERE d.canonical_path = :1 AND d.directory_guid = e.directory AND e.name = :2";
	
	
	/**
	 * The thirteen placeholders are bound by position in updateEntity, so the order of its
	 * setString calls must match this column list, with the GUID last.
	 */
	private static final String UPDATE_ENTITY_SQL =
			"update MGMT_DLIB_ENTITIES set DIRECTORY = :1, VISIBILITY = :2, DISPLAY_NAME = :3, DISPLAY_NAME_ID = :4, DISPLAY_NAME_RES = :5, DESCRIPTION = :6, DESCRIPTION_ID = :7, DESCRIPTION_RES = :8, OWNER = :9, LAST_UPDATED_BY = :10, PRIVATE = :11, APPLICATION = :12 where ENTITY_GUID = :13";

	
	/**
	 * Returns null when no entity has this URN, and builds the entity from the first matching row
	 * only. SQL and library errors are traced at finest level and rethrown unchanged.
	 */
	public LibraryEntityImpl<? extends LibraryEntityRevisionImpl> getEntityByURN(Connection conn, String urn) throws SQLException,LibraryException {
		if (isFinestEnabled)
			m_log.entering(GetLibraryEntity.class.getName(), "getEntityByURN", new Object[] {  "urn: "+urn
					                                                                         });
		
		// The view privilege check comes before any statement is opened, so nothing needs closing
		// if it fails.
		DLIBAccessControl.ensureViewPrivilege();
		
		PreparedStatement stmt = null;
		ResultSet rs = null;

		LibraryEntityImpl<? extends LibraryEntityRevisionImpl> entity = null;


		try {
			if (isFinestEnabled)
				m_log.finest("SQL Query: " + QUERY_BY_URN);

			stmt = conn.prepareStatement(QUERY_BY_URN);
			stmt.setString(1, urn);

			rs = stmt.executeQuery();

			if (rs.next()) {
				// The connection is passed on so that the entity's directory is loaded on the same
				// connection.
				entity = getLibraryEntity(conn, rs);
			}
		} catch (SQLException ex) {
			if (isFinestEnabled)
			m_log.finest("SQLException while fetching library entity identified by "+urn+" urn.", ex);
			throw ex;
		} catch (LibraryException ex ) {
			if (isFinestEnabled)
				m_log.finest("LibraryException while fetching library entity identified by "+urn+" urn.", ex);
			throw ex;
		} finally {
			closeStatement(stmt);
			closeResultSet(rs);
			if (isFinestEnabled)
				m_log.exiting(GetLibraryEntity.class.getName(), "getEntityByURN") ;
		}

		return entity;
	}// getEntityByURN

	
	/**
	 * Returns 0 when the entity has no committed revision or does not exist: max() then gives
	 * NULL, and getInt maps SQL NULL to 0.
	 */
	public int getLatestRevisionNumberByURN(Connection conn, String versionlessUrn) throws SQLException,LibraryException {
		if (isFinestEnabled)
			m_log.entering(GetLibraryEntity.class.getName(), "getLatestRevisionNumberByURN", new Object[] {"versionlessUrn: "+versionlessUrn});
		
		DLIBAccessControl.ensureViewPrivilege();
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int revNum = 0;

		try {
			if (isFinestEnabled)
				m_log.finest("SQL Query: " + LATEST_REVISION_NUMBER_BY_URN);

			stmt = conn.prepareStatement(LATEST_REVISION_NUMBER_BY_URN);
			stmt.setString(1, versionlessUrn);
			rs = stmt.executeQuery();

			// For example, with committed revisions 1, 2 and 3 plus a working copy labelled as
			// revision 4, the single row holds 3.
			if (rs.next()) {
				revNum = rs.getInt(1);
			}
		} catch (SQLException ex) {
			if (isFinestEnabled)
				m_log.finest("SQLException occured while fetching latest revision number.", ex);
			throw ex;
		} finally {
			if (isFinestEnabled)
				m_log.exiting(GetLibraryEntity.class.getName(), "getLatestRevisionNumberByURN");
			closeStatement(stmt);
			closeResultSet(rs);
		}
		return revNum;
	}// getLatestRevisionNumberByURN
	

	/**
	 * Returns an empty list, not null, when the entity has no revisions.
	 */
	public List<String> getRevisionGuidsGivenEntityGuid(Connection conn, String entity_guid) throws SQLException,LibraryException
	{
		if (isFinestEnabled)
			m_log.entering(GetLibraryEntity.class.getName(), "getRevisionGuidsGivenEntityGuid", new Object[] {"entity guid: "+entity_guid});
		
		DLIBAccessControl.ensureViewPrivilege();
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
			
		List<String> revGuidList = new ArrayList<String>();
	
		try {
			if (isFinestEnabled)
				m_log.finest("SQL Query: " + REVISION_GUID_GIVEN_ENTITY_GUID);
	
			stmt = conn.prepareStatement(REVISION_GUID_GIVEN_ENTITY_GUID);
			stmt.setString(1, entity_guid);
			
			rs = stmt.executeQuery();
	
			// The space-separated string exists only for the finest-level trace message, but it is
			// built on every row whatever the log level.
			String guidListString = "";
			while (rs.next()) {
				String revGuid = rs.getString(1);
				guidListString = guidListString + " " + revGuid;
				revGuidList.add(revGuid);
			}
			if (isFinestEnabled)
				m_log.finest("list of revision guid: " + guidListString);
		} 
		catch (SQLException ex) {
			throw ex;
		} finally {
			if (isFinestEnabled)
				m_log.exiting(GetLibraryEntity.class.getName(), "getRevisionGuidsGivenEntityGuid");
			closeStatement(stmt);
			closeResultSet(rs);
		}
		return revGuidList;		
	}
	
	
	/**
	 * Returns null when no revision row has this URN; if several match, only the first returned is
	 * used.
	 */
	public String getRevisionGuidGivenURNWithVersion(Connection conn, String urnWithVersion) throws  SQLException,LibraryException {
		DLIBAccessControl.ensureViewPrivilege();
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String revGuid = null;
		
		try {
			stmt = conn.prepareStatement(REVISION_GUID_GIVEN_URN_WITH_VER);
			stmt.setString(1, urnWithVersion);
			
			rs = stmt.executeQuery();

			if (rs.next()) {
				revGuid = rs.getString(1);
			}
		} catch (SQLException ex) {
			throw ex;
		} finally {				
			closeStatement(stmt);
			closeResultSet(rs);
		}
		return revGuid;
	}//getRevisionGuidGivenURNWithVersion
	
	
	/**
	 * Returns null when the URN matches no entity or the entity has no committed revision.
	 */
	public String getRevisionGuidGivenURNVersionless(Connection conn, String versionlessUrn) throws  SQLException,LibraryException {
		DLIBAccessControl.ensureViewPrivilege();
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String revGuid = null;
		
		try {
			stmt = conn.prepareStatement(REVISION_GUID_GIVEN_URN_NO_VER);
			stmt.setString(1, versionlessUrn);
			
			rs = stmt.executeQuery();

			if (rs.next()) {
				revGuid = rs.getString(1);
			}
		} catch (SQLException ex) {
			throw ex;
		} finally {				
			closeStatement(stmt);
			closeResultSet(rs);
		}
		return revGuid;
	}//getRevisionGuidGivenURNVersionless
	
	
	/**
	 * found becomes 1 only when at least one row exists, because the query selects the literal 1.
	 */
	public boolean existsEntityRevision(Connection conn, String urn) throws SQLException, LibraryException {
		DLIBAccessControl.ensureViewPrivilege();
		
		PreparedStatement  stmt     = null;
		ResultSet          rs       = null;
		int                found    = 0;

		try {
			stmt = conn.prepareStatement(CHK_ENTITY_REVISION_EXISTS);
			stmt.setString(1, urn);
			rs = stmt.executeQuery();
			if (rs.next())
				found = rs.getInt(1);
		} catch (SQLException ex) {
			throw ex;
		}
		finally {
           closeStatement(stmt);
           closeResultSet(rs);
		}
		return (found == 1);
	} // existsEntityRevision
	
	
	/**
	 * Same pattern as existsEntityRevision, checked against the entities table instead of the
	 * revision table.
	 */
	public boolean existsEntity(Connection conn, String urn) throws SQLException, LibraryException {
		DLIBAccessControl.ensureViewPrivilege();
		
		PreparedStatement  stmt     = null;
		ResultSet          rs       = null;
		int                found    = 0;

		try {
			stmt = conn.prepareStatement(CHK_ENTITY_EXISTS);
			stmt.setString(1, urn);
			rs = stmt.executeQuery();
			if (rs.next())
				found = rs.getInt(1);
		} catch (SQLException ex) {
			throw ex;
		}
		finally {
           closeStatement(stmt);
           closeResultSet(rs);
		}
		return (found == 1);
	} // existsEntity
	
	
	/**
	 * Loads the entity first, for its audit fields and owner; a load failure becomes an
	 * SQLException that the outer catch handles. That catch rolls back and writes a failure audit
	 * entry, whose name, type and URN are still null if the load failed.
	 */
	public void deleteEntityByURN(BaseDataSource dataSource, URN urn) throws SQLException, LibrarySecurityException {
		PreparedStatement stmt = null;
		
		String objectName = null;
		String objectType = null;
		String objectAction = "DELETED";
		String objectURN = null;

		try {
			LibraryEntity libraryEntity = null;
			try {
				EntityManager entityManager = LibraryManagerFactory.getEntityManager();
				// The entity is fetched by its versionless URN even when urn carries a version.
				libraryEntity = entityManager.getEntity(urn.asVersionlessURN());
				
				// The audit entry records the English display name, so audit text does not vary
				// with the user's locale.
				objectName = libraryEntity.getDisplayName().getLocalizedString(Locale.ENGLISH);
				
				objectType = libraryEntity.getEntityType().toString();
				objectURN = libraryEntity.getURN().toString();
			}
			catch ( LibraryException ex ) {
				throw new SQLException("Failed to load library entity identified by " + urn, ex);
			}
			finally
		     {
				// The delete privilege is checked against the loaded owner, and only when the load
				// succeeded; on a failed load the wrapped SQLException is already on its way out.
				if (libraryEntity != null)
                    DLIBAccessControl.ensureDeletePrivilege(libraryEntity.getOwner());
		     }
			
			// The update count is not examined, so a URN that matches no revision row still
			// commits and is audited as a success.
			stmt = dataSource.getConnection().prepareStatement(DELETE_BY_URN);
			stmt.setString(1, urn.toString());

			stmt.executeUpdate();
			dataSource.commit();
			AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Successfully deleted", null, true);
		} catch (SQLException e) {
			dataSource.rollback();
			AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Failed to delete", null, false);
			throw e;
		} finally {
			closeStatement(stmt);
		}

	} // deleteEntityByURN
	
	
	/**
	 * The edit privilege is checked against the owner held by the passed entity object, before any
	 * statement is prepared.
	 */
	public void updateEntity(BaseDataSource dataSource, LibraryEntity<?> entity) throws SQLException, LibrarySecurityException {
		DLIBAccessControl.ensureEditPrivilege( entity.getOwner() );
		
		PreparedStatement update = null;
		
		//audit log parameters
		String objectName = null;
		String objectType = null;
		String objectAction = "UPDATED";
		String objectURN = null;
		try {
			update = dataSource.getConnection().prepareStatement(UPDATE_ENTITY_SQL);
			
			String guid = entity.getGUID().toString();
			
			objectName = entity.getDisplayName().getLocalizedString(Locale.ENGLISH);
			objectType = entity.getEntityType().toString();
			objectURN = entity.getURN().toString();
			
			// An entity without a directory writes NULL into DIRECTORY.
			String directoryGuid = null;
			LibraryDirectory directory = entity.getDirectory();
			if( directory != null )
				directoryGuid = directory.getGUID().toString();
				
			update.setString(1, directoryGuid);
			update.setString(2, entity.getVisibility().toString());

			// Each localizable string is stored as three columns: raw text, NLS id and resource
			// name.
			LocalizableString displayName = entity.getDisplayName();
			update.setString(3, displayName.getRawString());
			update.setString(4, displayName.getNLSID());
			update.setString(5, displayName.getResource());
			LocalizableString description = entity.getDescription();
			update.setString(6, description.getRawString());
			update.setString(7, description.getNLSID());
			update.setString(8, description.getResource());

			update.setString(9, entity.getOwner());
			// LAST_UPDATED_BY comes from the current library context user, not from any field of
			// the entity.
			update.setString(10, LibraryManagerFactory.getLibraryContext().getUser());
			// The boolean is stored through booleanToVarChar1, the counterpart of the
			// varChar1ToBoolean used when reading.
			update.setString(11,booleanToVarChar1(entity.isPrivate()));
			
			update.setString(12, entity.getApplicationName());

			update.setString(13, guid);

			int i = update.executeUpdate();

			// An update count below 1 means no row has this ENTITY_GUID; the thrown SQLException
			// leads to the rollback and failure audit below.
			if (i < 1)
				throw new SQLException("Failed to update entity in database " + entity + " - nothing to update for ENTITY_GUID="+guid);

			dataSource.commit();
			AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Successfully updated", null, true);
		} catch (SQLException e) {
			dataSource.rollback();
			AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Failed to update", null, false);

			throw e;
		} finally {
			closeStatement(update);
		}
	}
	
	/**
	 * Builds an entity from the row the ResultSet is currently positioned on; the caller must
	 * already have called next(). Throws SQLException if the directory lookup fails.
	 */
	static LibraryEntityImpl getLibraryEntity(Connection conn, ResultSet rs) throws SQLException, LibraryException
	{
		if (isFinestEnabled)
			m_log.entering(GetLibraryEntity.class.getName(), "GetLibraryEntity");

		LibraryEntityImpl entity;
		
		try
		{
			String libraryEntityType        = rs.getString("ENTITY_TYPE");
			String nameSpace                = rs.getString("NAMESPACE");
			String entityGuid               = rs.getString("ENTITY_GUID");
			String canName                  = rs.getString("NAME");
			String createBy                 = rs.getString("CREATED_BY");
			String lastUpdatedBy            = rs.getString("LAST_UPDATED_BY");
			String oracleAut                = rs.getString("ORACLE_AUTHORED");
			String desc                     = rs.getString("DESCRIPTION");
			String displayName              = rs.getString("DISPLAY_NAME");
			String owner                    = rs.getString("OWNER");
			String visibility               = rs.getString("VISIBILITY");
			String app                      = rs.getString("APPLICATION");
			String descId                   = rs.getString("DESCRIPTION_ID");
			String descRes                  = rs.getString("DESCRIPTION_RES");
			String dNameRes                 = rs.getString("DISPLAY_NAME_RES");
			String dNameId                  = rs.getString("DISPLAY_NAME_ID");
			String dirGuidString            = rs.getString("DIRECTORY");
			
			
			if (isFinestEnabled)
				m_log.finest(" libraryEntityType:"+libraryEntityType+" nameSpace:"+nameSpace+" entityGuid:"+
						     entityGuid+" canName:"+canName+" createBy:"+createBy+" lastUpdatedBy:"+lastUpdatedBy+
						     " oracleAut:"+oracleAut+ " desc:"+desc+ " displayName:"+displayName+ " owner:"+owner+
						     " visibility:"+visibility+" app:"+app+" descId:"+descId+" descRes:"+descRes+
						     " dNameRes:"+dNameRes+" dNameId:"+dNameId+" dirGuidString:"+dirGuidString);
			
			
			// The URN is rebuilt from the NAMESPACE and NAME columns rather than read from the
			// table.
			entity = new LibraryEntityImpl<>(LibraryEntityType.valueOf(libraryEntityType), 
						URN.valueOf(NameSpace.valueOf(nameSpace), CanonicalName.valueOf(canName)), 
						GUID.valueOf(entityGuid), createBy, lastUpdatedBy, false, varChar1ToBoolean(oracleAut));
			
			// The flag stays false while the stored values are applied and is set back to true
			// only after every step succeeds. If any step throws, the entity is never returned.
			entity.setDoDBUpdate(false);
			
			// These plain-string values are replaced further down by LocalizableString objects
			// that also carry the resource and NLS id.
			entity.setDescription(desc);
			entity.setDisplayName(displayName);
				
			entity.setOwner(owner);
			entity.setVisibility(LibraryEntity.Visibility.valueOf(visibility));
			entity.setApplicationName(app);
			entity.setCreatedOn(extractDate(rs, "CREATED_ON"));
			entity.setLastUpdated(extractDate(rs, "LAST_UPDATED"));
			

			//==================Other properties=================================================//
			
			if (descRes == null)
				descRes = "";
			// Null resource names and ids are turned into empty strings, so
			// LocalizableStringResource.getInstance never receives null for them.
			if (descId == null)
				descId = "";
			LocalizableString desc1 = LocalizableStringResource.getInstance(descRes, descId, desc);
			entity.setDescription(desc1);
			
			if (dNameRes == null)
				dNameRes = "";
			if (dNameId == null)
				dNameId = "";
			LocalizableString dName = LocalizableStringResource.getInstance(dNameRes, dNameId , displayName);
			entity.setDisplayName(dName);
			
			
			//=====================DIRECTORY Property==============================================//
			if (!"ROOT_PACKAGE".equals(canName) && dirGuidString != null && dirGuidString.length() > 0) {
				// Reached only for an entity whose name is not ROOT_PACKAGE and whose DIRECTORY
				// column is non-null and non-empty; otherwise no directory is set.
				GUID dirGuid = GUID.valueOf(dirGuidString);
				try {
					// This runs on the same connection as the entity query, while the caller's
					// result set is still open.
					LibraryDirectory dir = LibraryDirectoryAccess.getDirectoryByGUID(conn, dirGuid);
					// set without security checks while loading from the database
					entity.setDirectoryNoChecks(dir);
				} catch (SQLException e) {
					
					// The new message names the directory GUID and the entity's default-locale
					// display name. The original exception is chained through setNextException
					// rather than passed as a cause.
					String expMesg = new StringBuilder()
					.append("SQLException occurred while retrieving directory, identified by ")
					.append(dirGuidString)
					.append(", for library entity, ")
					.append(" identified by ")
					.append(dName.getLocalizedStringDefaultLocale()).toString();
					
					if(isFinerEnabled) m_log.finer(expMesg, e);
					SQLException sqlExp = new SQLException( expMesg );
					sqlExp.setNextException(  e );
					throw sqlExp;
				}
			}
		    
			// Reached only after every column has been applied and any directory loaded.
			entity.setDoDBUpdate(true);
			
			return entity;
		}
		finally{

			if (isFinestEnabled)
				m_log.exiting(GetLibraryEntity.class.getName(), "getLibraryEntity");
		}
	}// GetLibraryEntity


	
	/**
	 * The SQL must return revision GUID, entity GUID, property name and property value as columns
	 * 1 to 4, with rows of the same entity and revision adjacent, since grouping only merges
	 * consecutive rows. paramList must not be null: the trace guard tolerates null, but the bind
	 * loop calls size() on it.
	 */
	public List<SearchResultRow> getSearchResults(Connection conn, String sql, List<SqlParameter> paramList) throws SQLException
	{
		if(isFinerEnabled)
			m_log.entering(GetLibraryEntity.class.getName(), "getSearchResults", new Object[] {"sql: "+sql, "paramList size: "+(paramList == null ? 0 : paramList.size()) });
				
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SearchResultRow> results = new ArrayList<SearchResultRow>();

		try {
			stmt = conn.prepareStatement(sql);

			for (int i = 0; i < paramList.size(); i++) {
				SqlParameter param = paramList.get(i);
				String strParam = param.toString();
				if(isFinerEnabled)
					m_log.finer("Input param "+i+": "+strParam);
				// NUMBER parameters are bound with setInt(toInt()) and all others as strings; JDBC
				// indexes are 1-based, hence i+1.
				if (param.getType().equals(SearchableTypesEnum.NUMBER)) 
					stmt.setInt(i+1, param.toInt());
				else 
					stmt.setString(i+1, strParam);
			}

			rs = stmt.executeQuery();

			// each row holds one property; a new result row starts whenever the entity/revision pair changes
			SearchResultRowImpl row = null;
			String key = "";
			while (rs.next()) {
				String revGUID = rs.getString(1);
				String entGUID = rs.getString(2);
				String propName = rs.getString(3);
				String propVal = rs.getString(4);
				// The first row read sets the initial key and row object.
				if(key.equals("") && results.isEmpty()){
					key = entGUID+revGUID;
					row = new SearchResultRowImpl(entGUID, revGUID);
				}
				// The key is entity GUID followed by revision GUID. For example, rows (r1,e1,a,x),
				// (r1,e1,b,y) and (r2,e1,a,z) give two results: e1/r1 with a=x and b=y, then e1/r2
				// with a=z.
				if(!key.equals(entGUID+revGUID)){
					results.add(row);
					key = entGUID+revGUID;
					row = new SearchResultRowImpl(entGUID, revGUID);
				}
				
				if(isFinerEnabled)
					m_log.finer("revGUID: "+revGUID+", entGUID: "+entGUID+", propName: "+propName+", propVal: "+propVal);
				
				// A null value is skipped, but its entity and revision pair still produces a
				// result row, which may hold no properties.
				if(propVal == null) 
					continue;
				row.set(propName, propVal);
			}
			
			// After the loop the last row has not yet been added; an empty result set leaves the
			// key empty and returns an empty list.
			if(!key.equals(""))
				results.add(row);
		} 
		finally {
			closeStatement(stmt);
			closeResultSet(rs);
			if(isFinerEnabled)
				m_log.exiting(GetLibraryEntity.class.getName(), "getSearchResults", new Object[] {"Number of entities found: "+results.size() });
		}
	
		return results;
	}
	
	

	/**
	 * Runs the delete procedure and commits through the data source. On SQLException it rolls back
	 * and rethrows; a LibraryDeleteException passes through without rollback.
	 */
	public void deleteEntity(BaseDataSource dataSource, GUID guid, URN.URNVersionless urn) throws SQLException, LibraryDeleteException, MalformedURNException
	{
		Connection conn = dataSource.getConnection();
		try
		{
		     prepareDelete(conn, guid, urn, DELETE_ENTITY_BY_GUID_OR_URN,  dataSource);
		}
		catch( SQLException ex)
		{
			dataSource.rollback();
			throw ex;
		}
		
	}
	
	
	/**
	 * Same flow as deleteEntity, but removes a single revision named by a versioned URN.
	 */
	public void deleteEntityRevision(BaseDataSource dataSource, GUID guid, URN.URNWithVersion urn)  throws SQLException, LibraryDeleteException, MalformedURNException
	{
		Connection conn = dataSource.getConnection();
		try
		{
		     prepareDelete(conn, guid, urn, DELETE_ENTITY_REVISION_BY_GUID_OR_URN, dataSource);
		}
		catch( SQLException ex)
		{
			dataSource.rollback();
			throw ex;
		}
	}
	
	
	/**
	 * Passing a null data source means no commit. The method returns normally when the entity can
	 * be deleted and throws LibraryDeleteException when the procedure reports it cannot.
	 */
	public void checkDeleteEntity(Connection conn, GUID guid, URN.URNVersionless urn) throws SQLException, MalformedURNException, LibraryDeleteException
	{
		prepareDelete(conn, guid, urn, CAN_DELETE_ENTITY_BY_GUID_OR_URN, null);
	}
	
	
	public void checkDeleteEntityRevision(Connection conn, GUID guid, URN.URNWithVersion urn)  throws SQLException, MalformedURNException, LibraryDeleteException
	{
		prepareDelete(conn, guid, urn, CAN_DELETE_ENTITY_REVISION_BY_GUID_OR_URN,  null);
	}
	
	
	
	/**
	 * Both the GUID and the URN are sent; the procedure decides how to use them.
	 */
	private void prepareDelete(Connection conn, GUID guid, URN urn, String sql, BaseDataSource dataSource) throws SQLException, MalformedURNException, LibraryDeleteException
	{
		String guidString = guid.toString();
		String urnString = urn.toString();
		
		CallableStatement stmt = null;
		LibraryDeleteException e = null;
		try
		{
			stmt = conn.prepareCall(sql);
			
			stmt.setString(1, guidString);
			stmt.setString(2, urnString);
			stmt.registerOutParameter(3, Types.VARCHAR);
			stmt.registerOutParameter(4, Types.VARCHAR);
			stmt.registerOutParameter(5, Types.VARCHAR);
			
			stmt.execute();
			
			// The commit happens right after execute and before the flag is read, so a
			// LibraryDeleteException is raised after the commit has already run.
			if( dataSource != null)
				dataSource.commit();
			
		
			String canDelete = stmt.getString(3);
		
			DeleteDependence dep = null;
			
			// Only the exact value N counts as blocked; any other value returns normally.
			if( canDelete.equals("N"))
		    {
				// OUT 4 must hold a CannotDeleteReason constant name, and OUT 5 the URN of the
				// object blocking the delete.
				dep = new DeleteDependence( LibraryDeleteException.CannotDeleteReason.valueOf(stmt.getString(4)), 
									 URN.valueOf(stmt.getString(5)));
																					 
				List<DeleteDependence> depList = new ArrayList<DeleteDependence>();
				depList.add(dep);
				 // canDelete.equals("Y") is always false at this point, because the flag was just
				 // found to be N.
				 e = new LibraryDeleteException(canDelete.equals("Y"), depList);
				 
				 throw e;
		    }
				
			// in case actual delete, if we get here then delete entity was successful
		}
		finally
		{
			closeStatement(stmt);
		}
	}
	
	
	/**
	 * Returns null when no entity of that name exists in the directory at that canonical path;
	 * otherwise the URN is parsed from the first matching row.
	 */
	public URN getURNForPath(Connection conn, CanonicalPath dirPath, CanonicalName entName) throws SQLException, MalformedURNException
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			pstmt = conn.prepareStatement(GET_URN_GIVEN_PATH);
			pstmt.setString(1, dirPath.toString());
			pstmt.setString(2,entName.toString());
			rs = pstmt.executeQuery();
			if(! rs.next())
				return null;
			
			return URN.valueOf(rs.getString(1));			
		}
		finally
		{
			closeStatement(pstmt);
			closeResultSet(rs);
		}
		
		
	}
	
	
	


}// class GetLibraryEntity
