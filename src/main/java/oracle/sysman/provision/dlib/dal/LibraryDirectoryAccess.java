/*
 * Reads, creates, updates and deletes rows of MGMT_DLIB_DIRECTORIES over JDBC, and lists the
 * entities stored in one directory. Lookups by path or GUID run an Oracle hierarchical query that
 * climbs from the requested directory through its ancestors. buildDirectoryRecord turns each row
 * into a DirectoryRecordDB, and buildParentChildRel links each record to the next as its parent,
 * then returns the requested one. Writes bind their first ten parameters through
 * populateStatementFromDirectory. They commit on success or roll back on SQLException, writing an
 * audit entry either way. Every public method checks a DLIBAccessControl privilege before any SQL
 * runs; reads use the caller's Connection, while writes commit and roll back through a
 * BaseDataSource.
 */
package oracle.sysman.provision.dlib.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStrings;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResourceBundle;
import oracle.sysman.provision.dlib.impl.DepLibUtils;
import oracle.sysman.provision.dlib.impl.DirectoryRecordDB;
import oracle.sysman.provision.dlib.impl.LibraryEntityImpl;
import oracle.sysman.provision.dlib.impl.LibraryEntityRevisionImpl;
import oracle.sysman.provision.dlib.util.AuditUtil;
import oracle.sysman.provision.dlib.util.DLIBAccessControl;

public class LibraryDirectoryAccess
{
  /**
   * Logger bound to the library resource bundle and shared by every static method in this class.
   */
  private static Logger m_log = Logger.getLogger(LibraryDirectoryAccess.class, LibraryResourceBundle.class.getName());
  /**
   * Read once when the class loads, so a later change to the logger's level does not switch finest
   * tracing on or off here. Every trace call is guarded by it, so the message strings are built
   * only when tracing was on at load time.
   */
  private static boolean isFinestEnabled = m_log.isFinestEnabled();
  /**
   * Oracle hierarchical clause: starting from the row picked by START WITH, each next row is the
   * one whose DIRECTORY_GUID equals the previous row's PARENT_GUID, so the result climbs from a
   * directory up to the top of its ancestry.
   */
  private static final String CONNECT_BY = " connect by DIRECTORY_GUID = prior PARENT_GUID ";
  private static final String ENTITIES_BY_DIRECTORY_GUID_QUERY = "select r.urn, r.xml.getClobVal() from mgmt_dlib_entity_revisions r, mgmt_dlib_directories d, mgmt_dlib_entities e where d.directory_guid = :1" + "and d.directory_guid = e.directory" + " and e.entity_guid = r.entity_guid";

  /**
   * buildDirectoryRecord reads columns by position in this order, so adding, removing or
   * reordering a column shifts every index after it.
   */
  private static final String GET_DIR = "select DIRECTORY_GUID, NAME, CANONICAL_PATH, PARENT_GUID, DISPLAY_NAME, DISPLAY_NAME_ID, DISPLAY_NAME_RES, DESCRIPTION, DESCRIPTION_ID, DESCRIPTION_RES, OWNER, PRIVATE, CREATED_ON, LAST_UPDATED, DELETED, EDITABLE, CREATED_BY, ORACLE_AUTHORED, LAST_UPDATED_BY from MGMT_DLIB_DIRECTORIES ";

  /**
   * Returns the directory at the given path first, then its parent, grandparent and so on; a path
   * that matches no row yields no rows at all.
   */
  private static final String DIR_BY_PATH_QUERY = "select DIRECTORY_GUID, NAME, CANONICAL_PATH, PARENT_GUID, DISPLAY_NAME, DISPLAY_NAME_ID, DISPLAY_NAME_RES, DESCRIPTION, DESCRIPTION_ID, DESCRIPTION_RES, OWNER, PRIVATE, CREATED_ON, LAST_UPDATED, DELETED, EDITABLE, CREATED_BY, ORACLE_AUTHORED, LAST_UPDATED_BY from MGMT_DLIB_DIRECTORIES  start with CANONICAL_PATH = :1 " + " connect by DIRECTORY_GUID = prior PARENT_GUID ";

  /**
   * Matches PARENT_GUID alone, with no hierarchical walk, so only direct children come back and
   * grandchildren do not.
   */
  private static final String DIRS_BY_PARENT_GUID_QUERY = "select DIRECTORY_GUID, NAME, CANONICAL_PATH, PARENT_GUID, DISPLAY_NAME, DISPLAY_NAME_ID, DISPLAY_NAME_RES, DESCRIPTION, DESCRIPTION_ID, DESCRIPTION_RES, OWNER, PRIVATE, CREATED_ON, LAST_UPDATED, DELETED, EDITABLE, CREATED_BY, ORACLE_AUTHORED, LAST_UPDATED_BY from MGMT_DLIB_DIRECTORIES " + " where PARENT_GUID = :1 ";

  private static final String DIR_BY_GUID_QUERY = "select DIRECTORY_GUID, NAME, CANONICAL_PATH, PARENT_GUID, DISPLAY_NAME, DISPLAY_NAME_ID, DISPLAY_NAME_RES, DESCRIPTION, DESCRIPTION_ID, DESCRIPTION_RES, OWNER, PRIVATE, CREATED_ON, LAST_UPDATED, DELETED, EDITABLE, CREATED_BY, ORACLE_AUTHORED, LAST_UPDATED_BY from MGMT_DLIB_DIRECTORIES start with DIRECTORY_GUID = :1 " + " connect by DIRECTORY_GUID = prior PARENT_GUID ";

  /**
   * Used by existsDirectory; a match yields the literal 1.
   */
  private static final String EXISTS_DIRECTORY_BY_CAN_PATH = "select 1 from mgmt_dlib_directories where canonical_path = :1";

  /**
   * Each row this header selects is handed to GetLibraryEntity.getLibraryEntity to build one
   * entity.
   */
  public static final String QUERY_BY_TYPE_HDR = "SELECT entity_guid, entity_type, name, namespace, application, visibility, display_name, description, description_res, owner, created_on, last_updated, directory, created_by, last_updated_by, oracle_authored, display_name_id, display_name_res, description_id, parent_guid  FROM mgmt_dlib_entities ";

  /**
   * The filter variants differ only in how many entity types they accept, and each ends with the
   * directory placeholder, so the directory is always bound last.
   */
  public static final String QUERY_BY_TYPE_FILTER_1 = "WHERE entity_type = ? AND directory = ?";

  public static final String QUERY_BY_TYPE_FILTER_2 = "WHERE entity_type IN (?, ?) AND directory = ?";

  public static final String QUERY_BY_TYPE_FILTER_3 = "WHERE entity_type IN (?, ?, ?) AND directory = ?";

  public static final String QUERY_BY_TYPE_FILTER_ALL = "WHERE entity_type IN (?, ?, ?, ?) AND directory = ?";

  /**
   * The first ten columns are in the order populateStatementFromDirectory binds them;
   * insertDirectory binds the last five afterwards.
   */
  private static final String INSERT_DIR_QUERY = "insert into MGMT_DLIB_DIRECTORIES ( PARENT_GUID, CANONICAL_PATH , DISPLAY_NAME , DISPLAY_NAME_ID , DISPLAY_NAME_RES , DESCRIPTION , DESCRIPTION_ID , DESCRIPTION_RES , OWNER , PRIVATE, NAME, CREATED_BY, LAST_UPDATED_BY, ORACLE_AUTHORED, DIRECTORY_GUID ) values ( :1 , :2 , :3 , :4 , :5 , :6 , :7 , :8 , :9 , :10 , :11 , :12 , :13, :14, :15)";

  /**
   * Parameters 1 to 10 keep the same order as the insert, and LAST_UPDATED comes from the database
   * clock rather than from a bound value.
   */
  private static final String UPDATE_DIR_SQL = "update MGMT_DLIB_DIRECTORIES set PARENT_GUID = :1, CANONICAL_PATH = :2, DISPLAY_NAME = :3, DISPLAY_NAME_ID = :4, DISPLAY_NAME_RES = :5, DESCRIPTION = :6, DESCRIPTION_ID = :7, DESCRIPTION_RES = :8, OWNER = :9, PRIVATE = :10, LAST_UPDATED_BY = :11, LAST_UPDATED = (SELECT SYSDATE FROM DUAL) where DIRECTORY_GUID = :12";

  private static final String DELETE_DIR_SQL = "DELETE FROM MGMT_DLIB_DIRECTORIES WHERE DIRECTORY_GUID = :1";

  /**
   * Looks up a directory by canonical path and returns it with its whole parent chain attached, or
   * null when no row has that path. The view privilege is checked first, and the caller keeps
   * ownership of conn; only the statement and result set are closed here.
   */
  public static DirectoryRecordDB getDirectory(Connection conn, CanonicalPath path)
    throws SQLException, LibraryException
  {
    if (isFinestEnabled) {
      m_log.entering(LibraryDirectoryAccess.class.getName(), "getDirectory", new Object[] { "canonicalPath: " + path.toString() });
    }

    DLIBAccessControl.ensureViewPrivilege();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String sql = "select DIRECTORY_GUID, NAME, CANONICAL_PATH, PARENT_GUID, DISPLAY_NAME, DISPLAY_NAME_ID, DISPLAY_NAME_RES, DESCRIPTION, DESCRIPTION_ID, DESCRIPTION_RES, OWNER, PRIVATE, CREATED_ON, LAST_UPDATED, DELETED, EDITABLE, CREATED_BY, ORACLE_AUTHORED, LAST_UPDATED_BY from MGMT_DLIB_DIRECTORIES  start with CANONICAL_PATH = :1  connect by DIRECTORY_GUID = prior PARENT_GUID ";

    if (isFinestEnabled) {
      m_log.finest("SQL Query is: " + sql);
    }

    try
    {
      stmt = conn.prepareStatement(sql);
      // The path's string form must equal CANONICAL_PATH exactly; the query applies no case
      // folding or trimming.
      stmt.setString(1, path.toString());
      rs = stmt.executeQuery();

      List<DirectoryRecordDB> list = buildDirectoryRecord(rs);

      // The first record is the requested directory, and each later one becomes the parent object
      // of the record before it.
      return buildParentChildRel(list);
    } catch (SQLException ex) {
      throw ex;
    } finally {
      DataAccessObject.closeStatement(stmt);
      DataAccessObject.closeResultSet(rs);
      if (isFinestEnabled)
        m_log.exiting(LibraryDirectoryAccess.class.getName(), "getDirectory");
    }
  }

  /**
   * Works like getDirectory but starts the climb from the directory's GUID, and returns null when
   * no directory has that GUID.
   */
  public static DirectoryRecordDB getDirectoryByGUID(Connection conn, GUID dirGuid)
    throws SQLException, LibraryException
  {
    if (isFinestEnabled) {
      m_log.entering(LibraryDirectoryAccess.class.getName(), "getDirectoryByGUID", new Object[] { "dirGuid: " + dirGuid.toString() });
    }

    DLIBAccessControl.ensureViewPrivilege();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String sql = "select DIRECTORY_GUID, NAME, CANONICAL_PATH, PARENT_GUID, DISPLAY_NAME, DISPLAY_NAME_ID, DISPLAY_NAME_RES, DESCRIPTION, DESCRIPTION_ID, DESCRIPTION_RES, OWNER, PRIVATE, CREATED_ON, LAST_UPDATED, DELETED, EDITABLE, CREATED_BY, ORACLE_AUTHORED, LAST_UPDATED_BY from MGMT_DLIB_DIRECTORIES start with DIRECTORY_GUID = :1 " + " connect by DIRECTORY_GUID = prior PARENT_GUID ";

    if (isFinestEnabled) {
      m_log.finest("SQL Query is: " + sql);
    }

    try
    {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, dirGuid.toString());
      rs = stmt.executeQuery();

      List<DirectoryRecordDB> list = buildDirectoryRecord(rs);

      return buildParentChildRel(list);
    } catch (SQLException ex) {
      throw ex;
    } finally {
      DataAccessObject.closeStatement(stmt);
      DataAccessObject.closeResultSet(rs);
      if (isFinestEnabled)
        m_log.exiting(LibraryDirectoryAccess.class.getName(), "getDirectoryByGUID");
    }
  }

  /**
   * Links a list given in child-to-parent order, as the CONNECT BY queries return it, and returns
   * the first element, or null for a null or empty list. For [c, p, g] the loop makes g the
   * directory of p and p the directory of c, so following parents from c reaches g. The last
   * element gets no parent object here, though its parent GUID was set when it was built.
   */
  private static DirectoryRecordDB buildParentChildRel(List<DirectoryRecordDB> list)
    throws LibraryException
  {
    if (isFinestEnabled) {
      m_log.entering(LibraryDirectoryAccess.class.getName(), "buildParentChildRel");
    }

    DirectoryRecordDB directoryRecord = null;

    if ((list != null) && (list.size() > 0))
    {
      directoryRecord = list.get(0);

      // each record's successor in the list is its parent directory
      DirectoryRecordDB prev = null;
      for (DirectoryRecordDB current : list) {
        if (prev != null)
        {
          // The being-created flag is raised only around setDirectoryNoChecks and cleared in
          // finally, so the record leaves this step with the flag off even if that call throws.
          prev.setIsBeingCreated(true);
          try {
            if (isFinestEnabled) {
              m_log.finest("Setting :" + current.getGUID().toString() + " as parent directory of " + prev.getGUID().toString() + " directory.");
            }

            prev.setDirectoryNoChecks(current);
          } finally {
            prev.setIsBeingCreated(false);
          }
        }
        prev = current;
      }
    }

    if (isFinestEnabled) {
      m_log.exiting(LibraryDirectoryAccess.class.getName(), "buildParentChildRel");
    }

    return directoryRecord;
  }

  /**
   * Turns each row of a directory result set into a DirectoryRecordDB, in row order, and a null
   * result set yields an empty list. Columns are read by position in the shared select-list order,
   * except CREATED_ON and LAST_UPDATED, which are read by name.
   */
  private static List<DirectoryRecordDB> buildDirectoryRecord(ResultSet rs)
    throws SQLException, LibraryException
  {
    List<DirectoryRecordDB> list = new ArrayList<>();

    if (isFinestEnabled) {
      m_log.entering(LibraryDirectoryAccess.class.getName(), "buildDirectoryRecord");
    }

    try
    {
      while ((rs != null) && (rs.next()))
      {
        // Position counter: NAME is at 2 and CANONICAL_PATH at 3 is skipped, so PARENT_GUID is
        // read at 4.
        int index = 1;

        String guidRaw = rs.getString(index++);
        GUID guid = GUID.valueOf(guidRaw);

        String canonicalNameRaw = rs.getString(index++);

        CanonicalName canonicalName = CanonicalName.valueOf(canonicalNameRaw);

        // CANONICAL_PATH column is not read
        index++;

        String parentGuidRaw = rs.getString(index++);
        GUID parentGuid = null;

        // A top-level directory has a null PARENT_GUID, which stays null instead of going through
        // GUID.valueOf.
        if (parentGuidRaw != null)
        {
          parentGuid = GUID.valueOf(parentGuidRaw);
        }

        // Each localizable string spans three columns (text, NLS id, resource), so the display
        // name takes 5 to 7 and the description 8 to 10, hence the steps of three.
        LocalizableString displayName = LocalizableStrings.extractFrom(rs, index);
        index += 3;

        LocalizableString description = LocalizableStrings.extractFrom(rs, index);
        index += 3;

        String owner = rs.getString(index++);
        String privateRaw = rs.getString(index++);
        boolean isPrivate = DataAccessObject.varChar1ToBoolean(privateRaw);

        // The dates are read by column name, so the counter is moved past them by hand: it stands
        // at 13 here and becomes 15, which is DELETED.
        Calendar createdOn = DataAccessObject.extractDate(rs, "CREATED_ON");

        Calendar lastUpdated = DataAccessObject.extractDate(rs, "LAST_UPDATED");
        index += 2;

        // DELETED column is read but not used
        rs.getString(index++);
        String editableRaw = rs.getString(index++);
        boolean isEditable = DataAccessObject.varChar1ToBoolean(editableRaw);
        String createdBy = rs.getString(index++);
        // ORACLE_AUTHORED at 18 is converted from its one-character form like PRIVATE and
        // EDITABLE; LAST_UPDATED_BY at 19 is the last column.
        boolean isOracleAuthored = DataAccessObject.varChar1ToBoolean(rs.getString(index++));
        String lastUpdatedBy = rs.getString(index++);

        if (isFinestEnabled) {
          m_log.finest("Directory info: canonical name: " + canonicalName.toString() + " guid: " + guid + " createdOn: " + createdOn + " lastUpdated: " + lastUpdated + " createdBy: " + createdBy + " lastUpdatedBy: " + lastUpdatedBy + " isOracleAuthored: " + isOracleAuthored + " parentGuid: " + parentGuidRaw + " displayName: " + displayName.getLocalizedStringDefaultLocale() + " description: " + description.getLocalizedStringDefaultLocale() + " owner: " + owner + " private: " + isPrivate + " editable: " + isEditable);
        }

        DirectoryRecordDB result = new DirectoryRecordDB(canonicalName, guid, createdOn, lastUpdated, createdBy, lastUpdatedBy, isOracleAuthored);

        result.setParentDirectoryGuid(parentGuid);

        // The setters run between setIsBeingCreated(true) and setIsBeingCreated(false), so every
        // record added to the list has the flag cleared.
        result.setIsBeingCreated(true);

        result.setDisplayName(displayName);

        result.setDescription(description);

        result.setOwner(owner);

        result.setPrivate(isPrivate);

        result.setEditable(isEditable);

        result.setIsBeingCreated(false);

        list.add(result);
      }
    } catch (SQLException exp) {
      throw exp;
    } finally {
      if (isFinestEnabled) {
        m_log.exiting(LibraryDirectoryAccess.class.getName(), "buildDirectoryRecord");
      }
    }

    return list;
  }

  /**
   * Returns true when some directory has exactly this canonical path, reading one column of one
   * row without building a record. The view privilege is checked first, and duplicate paths still
   * give true because only the first row is examined.
   */
  public static boolean existsDirectory(Connection conn, String path) throws SQLException, LibraryException
  {
    DLIBAccessControl.ensureViewPrivilege();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    int found = 0;
    try
    {
      int index = 1;
      try {
        stmt = conn.prepareStatement("select 1 from mgmt_dlib_directories where canonical_path = :1");
        stmt.setString(index++, path);
        rs = stmt.executeQuery();

        if (rs.next())
        {
          found = rs.getInt(1);
        }
      } catch (SQLException ex) {
        throw ex;
      }
    }
    finally {
      DataAccessObject.closeResultSet(rs);
      DataAccessObject.closeStatement(stmt);
    }
    // found stays 0 when no row matched, which gives false.
    boolean retVal = found == 1;
    return retVal;
  }

  /**
   * Lists the directories whose PARENT_GUID equals the given GUID, without linking them to parent
   * objects; an empty list means there are none.
   */
  public static List<DirectoryRecordDB> getChildDirectories(Connection conn, GUID parentGuid)
    throws SQLException, LibraryException
  {
    if (isFinestEnabled) {
      m_log.entering(LibraryDirectoryAccess.class.getName(), "getChildDirectories", new Object[] { "parentGuid: " + parentGuid.toString() });
    }

    DLIBAccessControl.ensureViewPrivilege();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    List<DirectoryRecordDB> results = new ArrayList<>();
    String sql = "select DIRECTORY_GUID, NAME, CANONICAL_PATH, PARENT_GUID, DISPLAY_NAME, DISPLAY_NAME_ID, DISPLAY_NAME_RES, DESCRIPTION, DESCRIPTION_ID, DESCRIPTION_RES, OWNER, PRIVATE, CREATED_ON, LAST_UPDATED, DELETED, EDITABLE, CREATED_BY, ORACLE_AUTHORED, LAST_UPDATED_BY from MGMT_DLIB_DIRECTORIES " + " where PARENT_GUID = :1 ";

    if (isFinestEnabled) {
      m_log.finest("SQL Query is: " + sql);
    }

    try
    {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, parentGuid.toString());
      rs = stmt.executeQuery();

      results = buildDirectoryRecord(rs);
    } catch (SQLException ex) {
      throw ex;
    } finally {
      DataAccessObject.closeStatement(stmt);
      DataAccessObject.closeResultSet(rs);
      if (isFinestEnabled) {
        m_log.exiting(LibraryDirectoryAccess.class.getName(), "getChildDirectories");
      }
    }

    return results;
  }

  /**
   * Builds a parenthesised, comma-separated list of quoted GUID strings for an IN clause, so GUIDs
   * a and b give ('a','b'). A null or empty list returns null, and i only records whether the
   * first element has been written.
   */
  private static String getDirSqlList(List<GUID> dirGuidList)
  {
    String sqlList = "";
    int i = 0;
    if ((dirGuidList != null) && (!dirGuidList.isEmpty()))
    {
      for (GUID curr : dirGuidList) {
        if (i == 0)
        {
          sqlList = sqlList + "('" + curr.toString() + "'";
          i++;
        }
        else
        {
          sqlList = sqlList + ",'" + curr.toString() + "'";
        }
      }

      sqlList = sqlList + ")";
    }
    else
    {
      sqlList = null;
    }

    return sqlList;
  }

  /**
   * Returns the direct children of any of the given parents in one query, with the GUIDs written
   * into the SQL text by getDirSqlList instead of being bound. When the list is null or empty the
   * query has no WHERE clause, so it returns every directory in the table.
   */
  public static List<DirectoryRecordDB> getChildDirectories(Connection conn, List<GUID> parentGuidList)
    throws SQLException, LibraryException
  {
    if (isFinestEnabled) {
      m_log.entering(LibraryDirectoryAccess.class.getName(), "getChildDirectories", new Object[] { "parentGuidList size: " + (parentGuidList != null ? parentGuidList.size() : 0) });
    }

    DLIBAccessControl.ensureViewPrivilege();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    List<DirectoryRecordDB> results = new ArrayList<>();
    String DIRS_BY_PARENT_GUIDS_QUERY = null;

    String sqlStringList = getDirSqlList(parentGuidList);
    if (sqlStringList == null)
    {
      DIRS_BY_PARENT_GUIDS_QUERY = "select DIRECTORY_GUID, NAME, CANONICAL_PATH, PARENT_GUID, DISPLAY_NAME, DISPLAY_NAME_ID, DISPLAY_NAME_RES, DESCRIPTION, DESCRIPTION_ID, DESCRIPTION_RES, OWNER, PRIVATE, CREATED_ON, LAST_UPDATED, DELETED, EDITABLE, CREATED_BY, ORACLE_AUTHORED, LAST_UPDATED_BY from MGMT_DLIB_DIRECTORIES ";
    }
    else
    {
      DIRS_BY_PARENT_GUIDS_QUERY = "select DIRECTORY_GUID, NAME, CANONICAL_PATH, PARENT_GUID, DISPLAY_NAME, DISPLAY_NAME_ID, DISPLAY_NAME_RES, DESCRIPTION, DESCRIPTION_ID, DESCRIPTION_RES, OWNER, PRIVATE, CREATED_ON, LAST_UPDATED, DELETED, EDITABLE, CREATED_BY, ORACLE_AUTHORED, LAST_UPDATED_BY from MGMT_DLIB_DIRECTORIES " + " where parent_guid in " + sqlStringList;
    }

    if (isFinestEnabled) {
      m_log.finest("SQL Query is: " + DIRS_BY_PARENT_GUIDS_QUERY);
    }

    try
    {
      // Nothing is bound, because the GUIDs are already in the SQL text.
      stmt = conn.prepareStatement(DIRS_BY_PARENT_GUIDS_QUERY);

      rs = stmt.executeQuery();

      results = buildDirectoryRecord(rs);
    } catch (SQLException ex) {
      throw ex;
    } finally {
      DataAccessObject.closeStatement(stmt);
      DataAccessObject.closeResultSet(rs);
      if (isFinestEnabled) {
        // results is replaced only on success, so after a failed query the size logged here is
        // that of the initial empty list.
        m_log.exiting(LibraryDirectoryAccess.class.getName(), "getChildDirectories", new Object[] { "Number of child directories found: " + results.size() });
      }
    }

    return results;
  }

  /**
   * Loads every entity of the given types in the directory whose GUID is dirGuid. Each entity is
   * built from its row by GetLibraryEntity.getLibraryEntity using the same connection, and the
   * view privilege is checked first.
   */
  public static List<LibraryEntityImpl<? extends LibraryEntityRevisionImpl>> getEntitiesInDirByType(Connection conn, EnumSet<LibraryEntityType> typeFilter, String dirGuid)
    throws SQLException, LibraryException
  {
    DLIBAccessControl.ensureViewPrivilege();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      String sql = "SELECT entity_guid, entity_type, name, namespace, application, visibility, display_name, description, description_res, owner, created_on, last_updated, directory, created_by, last_updated_by, oracle_authored, display_name_id, display_name_res, description_id, parent_guid  FROM mgmt_dlib_entities ";

      // The placeholder count must equal the number of types plus one, because setStmtTypeFilter
      // binds one string per type and then the directory. Sizes 1 to 3 pick the matching filter,
      // and any other size takes the four-type form.
      if (typeFilter.size() == 1)
        sql = sql + "WHERE entity_type = ? AND directory = ?";
      else if (typeFilter.size() == 2)
        sql = sql + "WHERE entity_type IN (?, ?) AND directory = ?";
      else if (typeFilter.size() == 3)
        sql = sql + "WHERE entity_type IN (?, ?, ?) AND directory = ?";
      else {
        sql = sql + "WHERE entity_type IN (?, ?, ?, ?) AND directory = ?";
      }

      stmt = conn.prepareStatement(sql);

      setStmtTypeFilter(stmt, typeFilter, dirGuid);

      rs = stmt.executeQuery();

      // The raw list accepts whatever getLibraryEntity returns and is returned under the wildcard
      // element type of the signature.
      List entList = new ArrayList();

      while (rs.next()) {
        LibraryEntityImpl entity = GetLibraryEntity.getLibraryEntity(conn, rs);

        entList.add(entity);
      }

      return entList;
    }
    finally
    {
      DataAccessObject.closeStatement(stmt);
      DataAccessObject.closeResultSet(rs);
    }
  }

  /**
   * Binds each type's toString() from position 1 in the EnumSet's iteration order, which is enum
   * declaration order, then binds dirGuid at the next position; with two types the directory lands
   * at 3.
   */
  private static void setStmtTypeFilter(PreparedStatement stmt, EnumSet<LibraryEntityType> typeFilter, String dirGuid)
    throws SQLException
  {
    int i = 1;
    for (LibraryEntityType et : typeFilter) {
      stmt.setString(i, et.toString());
      i++;
    }
    stmt.setString(i, dirGuid);
  }

  /**
   * Inserts one directory row, commits through the data source and returns the directory's own
   * GUID. The create privilege is required, and the root directory is refused through
   * DepLibUtils.assertionFailure; if that call returns, the method returns null without touching
   * the database.
   */
  public static GUID insertDirectory(BaseDataSource dataSource, LibraryDirectory directory)
    throws SQLException, LibraryException
  {
    DLIBAccessControl.ensureCreatePrivilege();

    if (directory.isRootDirectory()) {
      DepLibUtils.assertionFailure("We shouldn't be inserting the root directory within the Java");
      return null;
    }
    PreparedStatement stmt = null;

    String objectName = null;
    String objectPath = null;
    String objectType = "DIRECTORY";
    String objectAction = "CREATED";
    try
    {
      // parameters 1 to 10 are set by populateStatementFromDirectory
      int index = 11;
      stmt = dataSource.getConnection().prepareStatement("insert into MGMT_DLIB_DIRECTORIES ( PARENT_GUID, CANONICAL_PATH , DISPLAY_NAME , DISPLAY_NAME_ID , DISPLAY_NAME_RES , DESCRIPTION , DESCRIPTION_ID , DESCRIPTION_RES , OWNER , PRIVATE, NAME, CREATED_BY, LAST_UPDATED_BY, ORACLE_AUTHORED, DIRECTORY_GUID ) values ( :1 , :2 , :3 , :4 , :5 , :6 , :7 , :8 , :9 , :10 , :11 , :12 , :13, :14, :15)");

      String guid = directory.getGUID().toString();

      // The English name and path are computed before binding, so an audit entry written on
      // failure can name the directory; if prepareStatement itself fails, both are still null in
      // that entry.
      objectName = directory.getDisplayName().getLocalizedString(Locale.ENGLISH);
      objectPath = directory.getDisplayPath().getLocalizedString(Locale.ENGLISH);
      populateStatementFromDirectory(directory, stmt);

      // Positions 11 to 15 follow the column list: NAME, then CREATED_BY (filled from the owner),
      // LAST_UPDATED_BY, ORACLE_AUTHORED and finally DIRECTORY_GUID.
      stmt.setString(index++, directory.getName().toString());
      stmt.setString(index++, directory.getOwner());
      stmt.setString(index++, directory.getLastUpdatedBy());
      stmt.setString(index++, DataAccessObject.booleanToVarChar1(directory.isOracleAuthored()));

      stmt.setString(index++, guid);
      int i = stmt.executeUpdate();

      // Zero inserted rows becomes an SQLException, so it takes the same rollback and
      // failure-audit path as a database error.
      if (i < 1) {
        throw new SQLException("Failed to insert directory in database " + directory + " DIRECTORY_GUID=" + guid);
      }

      // The commit comes before the success audit, so a success entry is written only after the
      // row is committed.
      dataSource.commit();
      AuditUtil.auditLog(objectType, objectAction, objectName, objectPath, "Successfully created", null, true);

      return GUID.valueOf(guid);
    } catch (SQLException ex) {
      // On any SQLException, including the zero-row case, the data source is rolled back and a
      // failure audit is written before the exception is rethrown.
      dataSource.rollback();
      AuditUtil.auditLog(objectType, objectAction, objectName, objectPath, "Failed to insert", null, false);

      throw ex;
    } finally {
      DataAccessObject.closeStatement(stmt);
    }
  }

  /**
   * Returns the parent's GUID string, or null for a directory with no parent, which is then stored
   * as a null PARENT_GUID.
   */
  private static String getParentGuid(LibraryDirectory directory)
  {
    LibraryDirectory parentDirectory = directory.getDirectory();

    if (parentDirectory != null) {
      return parentDirectory.getGUID().toString();
    }
    return null;
  }

  /**
   * Binds parameters 1 to 10 in the order shared by the insert and update statements: parent GUID,
   * path, three display-name parts, three description parts, owner and the private flag. Both
   * callers bind from 11 onward, so changing the count here shifts both.
   */
  private static void populateStatementFromDirectory(LibraryDirectory directory, PreparedStatement stmt)
    throws SQLException
  {
    int index = 1;
    String parentGuid = getParentGuid(directory);
    stmt.setString(index++, parentGuid);

    stmt.setString(index++, directory.getPath().toString());

    LocalizableString displayName = directory.getDisplayName();

    stmt.setString(index++, displayName.getRawString());
    stmt.setString(index++, displayName.getNLSID());
    stmt.setString(index++, displayName.getResource());

    LocalizableString description = directory.getDescription();

    stmt.setString(index++, description.getRawString());
    stmt.setString(index++, description.getNLSID());
    stmt.setString(index++, description.getResource());

    stmt.setString(index++, directory.getOwner());
    // Booleans are stored as one-character strings, and buildDirectoryRecord reads them back with
    // varChar1ToBoolean.
    stmt.setString(index++, DataAccessObject.booleanToVarChar1(directory.isPrivate()));
  }

  /**
   * Rewrites a directory's stored metadata, including its parent and path, matching the row by
   * GUID, and commits. The edit privilege is checked against the directory owner before the root
   * test, so a caller without that privilege fails even for the root.
   */
  public static void updateDirectoryMetadata(BaseDataSource dataSource, LibraryDirectory directory)
    throws SQLException, LibraryException
  {
    DLIBAccessControl.ensureEditPrivilege(directory.getOwner());

    if (directory.isRootDirectory()) {
      DepLibUtils.assertionFailure("We shouldn't be updating the root directory");
      return;
    }
    PreparedStatement update = null;

    String objectName = null;
    String objectPath = null;
    String objectType = "DIRECTORY";
    String objectAction = "UPDATED";
    try
    {
      // parameters 1 to 10 are set by populateStatementFromDirectory
      int index = 11;
      update = dataSource.getConnection().prepareStatement("update MGMT_DLIB_DIRECTORIES set PARENT_GUID = :1, CANONICAL_PATH = :2, DISPLAY_NAME = :3, DISPLAY_NAME_ID = :4, DISPLAY_NAME_RES = :5, DESCRIPTION = :6, DESCRIPTION_ID = :7, DESCRIPTION_RES = :8, OWNER = :9, PRIVATE = :10, LAST_UPDATED_BY = :11, LAST_UPDATED = (SELECT SYSDATE FROM DUAL) where DIRECTORY_GUID = :12");

      String guid = directory.getGUID().toString();

      objectName = directory.getDisplayName().getLocalizedString(Locale.ENGLISH);
      objectPath = directory.getDisplayPath().getLocalizedString(Locale.ENGLISH);
      populateStatementFromDirectory(directory, update);
      // Parameter 11 stores the current library-context user as LAST_UPDATED_BY instead of a value
      // from the directory object, and 12 is the GUID used in the WHERE clause.
      update.setString(index++, LibraryManagerFactory.getLibraryContext().getUser());

      update.setString(index++, guid);
      int i = update.executeUpdate();

      // Zero updated rows means no directory has this GUID; it is treated as a failure, so the
      // change is rolled back and a failure audit is written.
      if (i < 1) {
        throw new SQLException("Failed to update directory in database " + directory + " - nothing to update for DIRECTORY_GUID=" + guid);
      }

      dataSource.commit();
      AuditUtil.auditLog(objectType, objectAction, objectName, objectPath, "Successfully updated", null, true);
    } catch (SQLException e) {
      dataSource.rollback();
      AuditUtil.auditLog(objectType, objectAction, objectName, objectPath, "Failed to update", null, false);

      throw e;
    } finally {
      DataAccessObject.closeStatement(update);
    }
  }

  /**
   * Deletes the directory row by GUID and commits, after checking the delete privilege against the
   * directory's owner. The root directory is refused as in the insert, and zero deleted rows is
   * reported as an SQLException.
   */
  public static void deleteDirectory(BaseDataSource dataSource, LibraryDirectory directory) throws SQLException, LibraryException
  {
    DLIBAccessControl.ensureDeletePrivilege(directory.getOwner());

    if (directory.isRootDirectory()) {
      DepLibUtils.assertionFailure("We shouldn't be deleting the root directory");
      return;
    }
    PreparedStatement stmt = null;

    String objectName = null;
    String objectPath = null;
    String objectType = "DIRECTORY";
    String objectAction = "DELETED";
    try
    {
      stmt = dataSource.getConnection().prepareStatement("DELETE FROM MGMT_DLIB_DIRECTORIES WHERE DIRECTORY_GUID = :1");

      String guid = directory.getGUID().toString();

      // The names are captured before the delete runs, so both the success and the failure audit
      // entries can use them.
      objectName = directory.getDisplayName().getLocalizedString(Locale.ENGLISH);
      objectPath = directory.getDisplayPath().getLocalizedString(Locale.ENGLISH);

      stmt.setString(1, guid);
      int i = stmt.executeUpdate();

      if (i < 1) {
        throw new SQLException("Failed to delete directory in database " + directory + " - DIRECTORY_GUID=" + guid);
      }

      dataSource.commit();
      AuditUtil.auditLog(objectType, objectAction, objectName, objectPath, "Successfully deleted", null, true);
    } catch (SQLException e) {
      dataSource.rollback();
      AuditUtil.auditLog(objectType, objectAction, objectName, objectPath, "Failed to delete", null, false);

      throw e;
    } finally {
      DataAccessObject.closeStatement(stmt);
    }
  }
}
