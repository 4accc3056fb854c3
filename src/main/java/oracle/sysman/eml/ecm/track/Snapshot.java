/*
 * Models one configuration snapshot of a target and writes it to, or removes it from, the
 * repository through JDBC calls and stored procedures. init fills the target and timing fields
 * from parsed XML attributes. captureIntoRepository runs one transaction that inserts the snapshot
 * row, an optional saved-config row, each collected component and then one info row per component,
 * and commits. If a component fails to insert for the first time, the transaction is rolled back,
 * that component is marked COLLECTION_FAILED and the whole capture runs again; a second failure of
 * the same component aborts it. The static helpers soft-delete snapshots by setting is_current to
 * 'D', and save or delete saved target configurations in CMDB.
 */
package oracle.sysman.eml.ecm.track;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.dmql.api.CompilationException;
import oracle.sysman.comm.ecm.trk.BaseSnapshot;
import oracle.sysman.comm.ecm.trk.BaseTypeRegistry;
import oracle.sysman.comm.ecm.trk.ObjectDescriptionBuilderInterface;
import oracle.sysman.comm.ecm.trk.SnapshotTypeInterface;
import oracle.sysman.core.cmdb.util.TargetUtil;
import oracle.sysman.core.model.cmdb.util.CmdbUtil;
import oracle.sysman.core.model.cmdb.util.TargetRootNodeInfo;
import oracle.sysman.emSDK.util.perf.PerfLog;
import oracle.sysman.eml.ecm.resources.TrackResourceBundle;
import oracle.sysman.eml.ecm.ui.EcmUIUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.Attributes;

/**
 * Component slots are addressed by index throughout, and the same index i picks componentTypes[i],
 * getComponentStatus(i), getCollectionMessage(i) and getComponent(i).
 */
public class Snapshot extends BaseSnapshot implements SnapshotInterface, ObjectDescriptionBuilderInterface
{  
   private static final Log4jLogger  s_log = Log4jLogger.getInstance(Snapshot.class.getName());
   
   private static final int FETCH_SIZE = 10;
   
   public static final int FIRST_SNAPSHOT = 0;
   public static final int SECOND_SNAPSHOT = 1;
   
   /**
    * Repository identifier of the snapshot row, set from the result of INSERT_SNAPSHOT_INFO;
    * replaceFailedComponents briefly points it at an older stored snapshot so that component data
    * can be read from it.
    */
   private RAW                              m_id = null;
   /**
    * A non-null file name makes captureIntoRepository also insert a MGMT_ECM_SAVEDHOSTCONFIG row
    * for this snapshot.
    */
   private String                           m_filename = null;
   /**
    * Only read and written through isCurrent and setCurrent; captureIntoRepository decides current
    * handling from its own parameter, not from this field.
    */
   private boolean                          m_isCurrent;
   private String                           m_savetoReposTS = null;
   private String                           m_creator = null;
   private String                           m_timezone = null;
   
   /**
    * Status written with the snapshot row when it is captured as current; any other capture writes
    * "N".
    */
   private static final String TEMPORARY_SNAPSHOT_STATUS = "T";
   
   Snapshot()
   {
   }
   
   Snapshot(SnapshotTypeInterface type, String targetName, String targetType)
   {
      super(type, targetName, targetType);
   }
   
   public RAW getId()
   {
      return m_id;
   }
   
   public void setId(RAW id)
   {
      m_id = id;
   }
   
   public String getSaveToReposTS()
   {
      return m_savetoReposTS;
   }
   
   public void setSaveToReposTS(String timestamp)
   {
      m_savetoReposTS = timestamp;
   }
   
   public String getCreator()
   {
      return m_creator;
   }
   
   public void setCreator(String creator)
   {
      m_creator = creator;
   }
   
   public String getTimezone()
   {
      return m_timezone;
   }
   
   public void setTimezone(String timezone)
   {
      m_timezone = timezone;
   }
   
   public String getFilename()
   {
      return m_filename;
   }
   
   public void setFilename(String filename)
   {
      m_filename = filename;
   }
   
   public void setCurrent(boolean current)
   {
      m_isCurrent = current;
   }
   
   @Override
   public SnapshotComponentInterface[] getComponents()
   {
      // The cast needs the base array's runtime type to be SnapshotComponentInterface[]; otherwise
      // it throws ClassCastException rather than converting each element.
      return (SnapshotComponentInterface[])super.getBaseComponents();
   }
   
   @Override
   public SnapshotComponentInterface getComponent(int index)
   {
      return (SnapshotComponentInterface)super.getBaseComponent(index);
   }
   
   public void init(Attributes attribs)
   {
      // Each getValue returns null for a missing attribute, so the string fields are simply left
      // null in that case.
      m_targetName = attribs.getValue("TARGET_NAME");
      m_targetType = attribs.getValue("TARGET_TYPE");
      m_generatedByProductName = attribs.getValue("GENERATED_BY_PRODUCT");
      m_generatedByVersion = attribs.getValue("GENERATED_BY_VERSION");      
      m_timestamp = attribs.getValue("SNAPSHOT_TIMESTAMP");
      // A missing or non-numeric ELAPSED_TIME throws NumberFormatException from Long.parseLong
      // after the earlier fields are already assigned; for example "1500" becomes 1500.
      m_elapsedTime = Long.parseLong(attribs.getValue("ELAPSED_TIME"));
      return;
   }
   
   public boolean isCurrent()
   {
      return m_isCurrent;
   }
   
   @Override
   protected BaseTypeRegistry getTypeRegistry()
   {
      return TypeRegistry.getInstance();
   }
   
   public void delete(OracleConnection connection) throws RepositoryOperationException
   {
      // Wraps this snapshot in a one-element vector so the batch path, which gathers ids and
      // soft-deletes them, does all the work.
      Vector<Snapshot> singleSnapshot = new Vector<Snapshot>(1);
      singleSnapshot.addElement(this);
      delete(singleSnapshot, connection);
   }
   
   /**
    * Soft-deletes snapshots by setting is_current to 'D'; each entry of params is an Object[]
    * holding the one value bound to the HEXTORAW placeholder, and paramType is that placeholder's
    * type code. Null or empty params returns 0 without touching the connection.
    */
   public static int delete(ArrayList params, OracleConnection connection, int paramType) throws RepositoryOperationException
   {
      if (params == null || params.isEmpty())
         return 0;
      
      // Set only after commit succeeds, so the finally block rolls back on any failure, including
      // unchecked exceptions that skip the catch.
      boolean transactionDone = false;
      boolean prevAutoCommit = false;
      
      int numberOfDeletedSnapshots = 0;
      
      try
      {
         // The caller's mode is remembered so it can be restored once the transaction ends.
         prevAutoCommit = connection.getAutoCommit();
         connection.setAutoCommit(false);
         
         ArrayList result = TrackUtilities.executePreparedStatement(connection,
                                                "UPDATE MGMT_ECM_SNAPSHOT SET is_current = 'D' WHERE snapshot_guid = HEXTORAW(?) ", 
                                                new int[]{paramType},
                                                params,
                                                null,
                                                null,
                                                true);
         // The first element of the result is read as the affected-row count and returned to the
         // caller.
         numberOfDeletedSnapshots = (Integer)result.get(0);
         
         connection.commit();
         
         transactionDone = true;
      }
      catch (SQLException e)
      {
         // The driver's message becomes the argument of the CANNOT_DELETE_SNAPS resource text.
         String[] args = new String[]{e.getMessage()};
         throw new RepositoryOperationException("Cannot delete snapshots.",
                                                TrackResourceBundle.class.getName(),
                                                "CANNOT_DELETE_SNAPS",
                                                args,
                                                null);
      }
      finally
      {
         if (!transactionDone)
         {
            // Runs when the update or commit failed, so no partial soft-delete is left pending on
            // the connection.
            JDBCUtil.forceTransactionRollback(connection);
         }
         try
         {
            // Errors here are swallowed so that they cannot replace the exception being thrown or
            // the count being returned.
            connection.setAutoCommit(prevAutoCommit);
         }
         catch (Exception ignore)
         {
            // do nothing
         }
      }
      
      return numberOfDeletedSnapshots;
   }
   
   /**
    * Every element must be a Snapshot, or the cast below throws ClassCastException; each element's
    * id becomes one parameter row, so three snapshots give three rows in one batch.
    */
   public static int delete(Vector snapshots, OracleConnection connection) throws RepositoryOperationException
   {
      // Build the array of parameters
      if (snapshots == null || snapshots.isEmpty())
         return 0;
      
      // A null connection is reported with an empty-string message argument, while an empty or
      // null vector still returns 0 before this check.
      if (connection == null)
      {
         String[] args = {""};
         throw new RepositoryOperationException("Cannot delete snapshots.",
                 TrackResourceBundle.class.getName(),
                 "CANNOT_DELETE_SNAPS",
                 args,
                 null);
      }
      
      ArrayList<Object[]> params = new ArrayList<Object[]>();
      
      int num = snapshots.size();
      for (int i = 0; i < num; i++)
      {
         params.add(new Object[]{((Snapshot)snapshots.elementAt(i)).getId()});
      }
      
      // The type code given here is the one used for every id bound in the batch update.
      return Snapshot.delete(params, connection, 5);
   }
   
   public RAW captureIntoRepository(OracleConnection connection, boolean current) throws RepositoryOperationException
   {
      // Capture with no session id and no forced saved-config row; a saved-config row is still
      // written when a file name is set.
      return captureIntoRepository(connection, current, null, false);
   }
   
   public RAW captureIntoRepository(OracleConnection connection, boolean current, RAW sessionId, boolean saveConfig) throws RepositoryOperationException
   {   
      // Requires a connection and a snapshot timestamp, and returns the new snapshot id; the retry
      // loop can insert the snapshot row more than once, and only the last pass's id is kept.
      if (s_log.isDebugEnabled())
         s_log.debug("ECM: Starting to capture [" + shortObjectDescription() + "] into repository...");
   
      String paramValue;

      if (connection == null)
      {
         s_log.error("ECM: Cannot capture snapshot for [" + shortObjectDescription() + "]: do not have repository connection.");
         // The localized NO_REPOS_CONN text is passed as the argument of the outer
         // CANNOT_CAPTURE_SNAP message; the same nesting is used for each capture error below.
         paramValue = EcmUIUtil.getResourceString((HttpServletRequest)null,
                                                  TrackResourceBundle.class.getName(),
                                                  "NO_REPOS_CONN",
                                                  null);
         String[] args = new String[] {paramValue};
         throw new RepositoryOperationException("Cannot capture snapshot.",
                                                TrackResourceBundle.class.getName(),
                                                "CANNOT_CAPTURE_SNAP",
                                                args,
                                                null);
      }
      
      // The timestamp is needed because it is converted into the repository timestamp of the
      // snapshot row; null would fail there anyway, so it is rejected early with a clearer
      // message.
      if (m_timestamp == null)
      {
         s_log.error("ECM: Cannot capture snapshot for [" + shortObjectDescription() + "]: unknown snapshot timestamp.");
         paramValue = EcmUIUtil.getResourceString((HttpServletRequest)null,
                                                  TrackResourceBundle.class.getName(),
                                                  "NO_SNAP_TS",
                                                  null);
         String[] args = new String[] {paramValue};
         throw new RepositoryOperationException("Cannot capture snapshot.",
                                                TrackResourceBundle.class.getName(),
                                                "CANNOT_CAPTURE_SNAP",
                                                args,
                                                null);
      }
            
      // The snapshot type fixes how many component slots exist, and both the failure-tracking
      // array and the component loop are sized from it.
      String[] componentTypes = m_type.getComponentTypes();
      int numOfComponents = componentTypes.length;
      
      boolean snapshotInsertDone = false;
      boolean prevAutoCommit = false;
      boolean retryDueToComponentInsertionFailure = false;
      
      /**
       *  Keeps track of whether this is the first time a specific component of this snapshot 
       *  magically failed inserting itself into the repository.     
       */
      boolean[] failedComponents = new boolean[numOfComponents];
            
      // failedComponents lives outside the loop, so a component that failed on the first pass is
      // remembered, and failing again on the next pass throws instead of retrying forever.
      do
      {
         // Cleared at the start of each pass so that only a fresh first-time component failure in
         // this pass causes another pass.
         retryDueToComponentInsertionFailure = false;

         try
         {
            // Read again on each pass; because the finally block restores the mode at the end of a
            // pass, every pass sees the caller's original setting.
            prevAutoCommit = connection.getAutoCommit();
            connection.setAutoCommit(false);
         
            // Only current captures try to fill COLLECTION_FAILED components with data from the
            // latest stored snapshot, so a failed collection does not hide the last good data.
            if (current)
            {
               //
               // Check first if snapshot already exist in history table.
               //
               replaceFailedComponents(connection);
            }
         
            try
            {         
               // Every string goes through fitIntoRepository with a column limit, for example 256
               // for the target name, 1024 for the description and 2048 for the error stream. The
               // status is "T" for a current capture, otherwise "N", and the returned RAW replaces
               // m_id, including any old id set by replaceFailedComponents.
               m_id = (RAW)TrackUtilities.executeCallableStatement(connection,
                                                    "begin ECM_CT.INSERT_SNAPSHOT_INFO(?, ?, ?, ?, ?,  ?, ?, ?, ?, ?, ?, ?); end; ", 
                                                    new int[]{1,
                                                              1,
                                                              1,
                                                              1,
                                                              1,
                                                              1,
                                                              1,
                                                              4,
                                                              3,
                                                              1,
                                                              1},                                                 
                                                    new Object[]{TrackUtilities.fitIntoRepository(m_type.getInternalName(), 
                                                                                                  64,
                                                                                                  false,
                                                                                                  "internal snapshot type",
                                                                                                   this,
                                                                                                   false),   
                                                                 TrackUtilities.fitIntoRepository("1", 
                                                                                                  16,
                                                                                                  false,
                                                                                                  "internal snapshot type version",
                                                                                                  this,
                                                                                                  false),                                        
                                                                 TrackUtilities.fitIntoRepository(m_targetName, 
                                                                                                  256,
                                                                                                  false, 
                                                                                                  "internal target name", 
                                                                                                  this,
                                                                                                  false),
                                                                 TrackUtilities.fitIntoRepository(m_targetType, 
                                                                                                  64,
                                                                                                  false,
                                                                                                  "internal target type", 
                                                                                                  this,
                                                                                                  false), 
                                                                 TrackUtilities.fitIntoRepository(m_displayTargetName, 
                                                                                                  256,
                                                                                                  true, 
                                                                                                  "display target name", 
                                                                                                  this,
                                                                                                  false),
                                                                 TrackUtilities.fitIntoRepository(m_displayTargetType, 
                                                                                                  128,
                                                                                                  false,
                                                                                                  "display target type", 
                                                                                                  this,
                                                                                                  false), 
                                                                 TrackUtilities.fitIntoRepository(m_description, 
                                                                                                  1024,
                                                                                                  true, 
                                                                                                  "snapshot description", 
                                                                                                  this,
                                                                                                  true),    
                                                                 TrackUtilities.convertStringToTS(m_timestamp),
                                                                 new Long(m_elapsedTime),
                                                                 current ? TEMPORARY_SNAPSHOT_STATUS : "N",
                                                                 TrackUtilities.fitIntoRepository(m_collectionErrorStreamMsg, 
                                                                                                  2048, 
                                                                                                  true,
                                                                                                  "snapshot collection error stream", 
                                                                                                  this,
                                                                                                  true)},
                                                    5);
            }
            catch (SQLException e)
            {
               // Rethrown so the outer catch wraps it as CANNOT_WRITE_SNAP_INFO, and the finally
               // block rolls back.
               s_log.error("ECM: Cannot record [" + shortObjectDescription() + "]: " + TrackUtilities.getMessageAndStackTrace(e));
               
               throw e;
            }
            catch (ParseException e)
            {
               // The timestamp string could not be converted; since this is not an SQLException,
               // the outer catch does not see it, and the finally block still rolls back before
               // the exception leaves the method.
               s_log.error("ECM: Cannot capture [" + 
                                              shortObjectDescription() +
                                              "]: invalid snapshot timestamp: " +
                                              m_timestamp + ". " +
                                              TrackUtilities.getMessageAndStackTrace(e));
               
               String[] args0 = new String[]{m_timestamp};
               paramValue = EcmUIUtil.getResourceString((HttpServletRequest)null,
                                                        TrackResourceBundle.class.getName(),
                                                        "INVALID_SNAP_TS",
                                                        args0);
               String[] args = new String[] {paramValue};
               throw new RepositoryOperationException("Cannot capture snapshot.",
                                                      TrackResourceBundle.class.getName(),
                                                      "CANNOT_CAPTURE_SNAP",
                                                      args,
                                                      null);
            }         
            // A saved host-config row ties the target guid, the creator, the new snapshot id and
            // the trimmed file name together. It is written in the same transaction, so a later
            // rollback undoes it too.
            if (m_filename != null || saveConfig)
            {
               // May be null when no MGMT_TARGETS row matches the name and type; that null is then
               // bound as the target guid.
               RAW targetGuid = getTargetGuid(connection);
               
               ArrayList<Object[]> params = new ArrayList<Object[]>(1);
               params.add(new Object[]{targetGuid, m_creator, m_id, 
                  TrackUtilities.fitIntoRepository(m_filename, 
                        1024,
                        false, 
                        "loaded file name", 
                        this,
                        true)});
               
               TrackUtilities.executePreparedStatement(connection,
                                     "INSERT INTO MGMT_ECM_SAVEDHOSTCONFIG (TARGET_GUID, CREATOR, hostconfig_contents_guid, filename) " +
                                     " VALUES (?, ?, ?,?)", 
                                     new int[]{5, 1, 5, 1},
                                     params,
                                     null,
                                     null,
                                     true);
            }            
               
            // A false result means a component failed to insert for the first time. The method has
            // already rolled back and recorded the failure in that component's status and message,
            // so the next pass writes a new snapshot row that marks the component failed instead
            // of saving it.
            retryDueToComponentInsertionFailure = !captureSnapshotComponentsIntoRepository(connection, failedComponents);
            if (retryDueToComponentInsertionFailure)
            {
               // established the cause and decided to retry with the new snapshot
               // continue to the bottom of this enclosing do-while loop
               continue;
            }
            
            // Snapshot, saved-config row, components and info rows commit together; the post-load
            // calls below run after this commit and are not committed inside this method.
            connection.commit();
            
            if (current)
            {
               if (s_log.isDebugEnabled())
                  s_log.debug("ECM: Finishing loading current snapshot for [" + shortObjectDescription() +
                           "] with id " + (m_id == null ? "null" : m_id.stringValue()) + 
                           ": about to compute history, make the snapshot current and delete " +
                           "old current snapshot... ");
               
                  // Post-processing of the new current snapshot by id. With autocommit still off,
                  // this work and the next block stay pending until the restore in the finally
                  // block or the caller's own commit.
                  TrackUtilities.executeCallableStatement(connection,
                     "BEGIN ECM_CT.HOST_CONFIG_POSTLOAD(?); END;",
                     new int[]{5},
                     new Object[]{m_id},
                     0);
                  // Both placeholders, the policy setup host and the collection target, are bound
                  // to the same internal target name.
                  Object[] args = new Object[] {m_targetName, m_targetName};
                  TrackUtilities.executeCallableStatement(connection,
                     "BEGIN " +
                     " CPF_POLICY.SETUP_CPF_FOR_NAMED_HOST(?); " +
                     "      EM_COLL_UTIL.RUN_SNAPSHOT_DEPENDENT_COLLS('Inventory', 'host', ?);" +
                     " END;" ,
                     new int[]{1, 1},
                     args,
                     0);
            }
         
            if (s_log.isDebugEnabled())
               s_log.debug("ECM: Successfully captured [" + shortObjectDescription() + 
                        "] into repository with id " + (m_id == null ? "null" : m_id.stringValue()) +
                        ".");
               
            // Set only after every step of the pass has succeeded, so the finally block skips its
            // rollback only for a complete capture.
            snapshotInsertDone = true;
         }
         catch (SQLException e)
         {
            s_log.error("ECM: Could not write out snapshot information for [" + shortObjectDescription() + "]: " + 
                        TrackUtilities.getMessageAndStackTrace(e));
                           
            // The SQL message becomes the argument of CANNOT_WRITE_SNAP_INFO, and the exception
            // ends the loop because it is thrown out of it.
            String[] args = {e.getMessage()};
            throw new RepositoryOperationException("Cannot write snapshot information to repository.", 
                                                   TrackResourceBundle.class.getName(),
                                                   "CANNOT_WRITE_SNAP_INFO",
                                                   args,
                                                   null);
         }
         finally
         {
            // Covers both thrown errors and retry passes; on a retry the component method has
            // already rolled back, so this rollback finds nothing new, and the error log is
            // skipped because the retry is expected.
            if (!snapshotInsertDone)
            {
               if (!retryDueToComponentInsertionFailure)
                  s_log.error("ECM: Failed to capture [" + shortObjectDescription() + "]. " + 
                              "Rolling back any changes we have made...");

               if (connection != null)
               {
                  try
                  {
                     connection.rollback();
                  }
                  catch (Throwable t)
                  {
                     s_log.error("ECM: Rollback failed for [" + shortObjectDescription() + "]: " + 
                                 TrackUtilities.getMessageAndStackTrace(t));
                  }
               }
            }
               
            // Autocommit should still be off at this point; the check only logs and never throws.
            checkAutoCommitIsOff(connection, "capturing", null);
            
            try
            {
               // Under standard JDBC, switching autocommit back on while a transaction is open
               // commits it, so when the caller had autocommit on, the post-load calls are
               // committed here.
               connection.setAutoCommit(prevAutoCommit);
            }
            catch (Throwable ignore)
            {
               s_log.error("ECM: Internal Error: Failed to set autocommit mode back to " + prevAutoCommit +
                        " for repository connection when " +
                        "trying to finish capturing [" + shortObjectDescription() + "]. " +
                        TrackUtilities.getMessageAndStackTrace(ignore));
            }
         }
      } while (retryDueToComponentInsertionFailure);
      
      // Holds the id from the final successful pass; earlier passes' rows were rolled back.
      return m_id;
   }
   /**
    * Looks up the target guid by internal name and type and returns the first column of the first
    * row, or null when the result or the row is empty; SQL errors are wrapped as
    * CANNOT_GET_REQUESTEDINFO.
    */
   public RAW getTargetGuid(OracleConnection conn) throws RepositoryOperationException
   {
      try
      {
         ArrayList<Object[]> inputParams = new ArrayList<Object[]>(1);
         inputParams.add(new Object[]{m_targetName, m_targetType});
         // The two input codes belong to the name and type placeholders, and the two output arrays
         // describe the single selected target_guid column.
         ArrayList result =  TrackUtilities.executePreparedStatement(
                 conn,
                 "select target_guid from " +
                 " mgmt_targets where " + 
                 " target_name = ? and " + 
                 " target_type = ? ", 
                 new int[]{1, 1}, 
                 inputParams,
                 new int[]{5},
                 new int[]{0},
                 false);
         
         Object[] row = null;
         if (result == null || result.size() <= 0)
            return null;
         else
            row = (Object[])result.get(0);
         
         if (row == null || row.length <= 0)
            return null;
         else
            return (RAW)row[0];
      }
      catch (SQLException e)
      {
        String[] args = {e.getMessage()};
        throw new RepositoryOperationException("SQLException: Could not get target guid.",TrackResourceBundle.class.getName(),
                                     "CANNOT_GET_REQUESTEDINFO",args, null);
      
      }
   }
   
   /**
    * Diagnostic only: it logs when autocommit is on, or when reading the mode fails, and never
    * throws, so callers can use it inside finally blocks and loops.
    */
   private void checkAutoCommitIsOff(OracleConnection connection, String action, String componentName)
   {
      try
      {
         if (connection.getAutoCommit())
            s_log.error("ECM: Internal Error: " + (action==null?" [" + shortObjectDescription() + "]:":action + " [" + shortObjectDescription() + "]:") +
                     " connection auto commit mode is true. " +
                     (componentName==null?"":"Component name: " + componentName));
      }
      catch (Throwable ignore)
      {
         s_log.error("ECM: Internal Error: " + (action==null?" [" + shortObjectDescription() + "]:":action + " [" + shortObjectDescription() + "]:") +
                  " failed to get autocommit mode for repository connection. " +
                  (componentName==null?"":"Component name: " + componentName) + ": " +
                  TrackUtilities.getMessageAndStackTrace(ignore));                               
      }
      
      return;
   }

   /**
    * For each component whose collection failed, loads that component from the latest stored
    * snapshot of the same target and type, and rewrites its collection message to explain that the
    * data is stale.
    */
   private void replaceFailedComponents(OracleConnection connection) throws RepositoryOperationException
   {
      boolean          foundAtLeastOne = false;
      
      String[] componentTypes = m_type.getComponentTypes();
      int numOfComponents = componentTypes.length;
      
      boolean[] componentsToBeReplaced = new boolean[numOfComponents];
      for (int i=0; i<numOfComponents; i++)
      {
         // Calling equals on the literal keeps a null status from throwing; null simply counts as
         // not failed.
         if ("COLLECTION_FAILED".equals(getComponentStatus(i)))
         {
            componentsToBeReplaced[i] = true;
            foundAtLeastOne = true;
         }
      }
      
      // Without any failed component there is nothing to replace, so no repository query is made.
      if (!foundAtLeastOne)
         return;
      
      Snapshot oldSnapshot = null;
      // Check to see if there is an old snapshot in the repository
      try
      {
         // The call fetches snapshot headers only, without component data; the first element
         // returned is taken as the snapshot to borrow from.
         Vector oldSnapshotList =
                 SnapshotFactory.getSnapshotsWithoutComponentsFromRepository(m_targetName,
                                                                             m_targetType,
                                                                             m_type,
                                                                             null,
                                                                             null,
                                                                             null,
                                                                             true,
                                                                             true,
                                                                             connection);
                                                 
         if (oldSnapshotList != null && !oldSnapshotList.isEmpty())
            oldSnapshot = (Snapshot)oldSnapshotList.elementAt(0); 
      }
      catch (RepositoryOperationException e)
      {
         // just dump this for now and go ahead and save the recently collected snapshot 
         // in the repository  
      }                  
      
      // A missing old snapshot, or a lookup error swallowed above, leaves the failed components as
      // they are, and the new snapshot is saved with its failure messages.
      if (oldSnapshot == null)
         return;
      
      // old snapshot found for this type, type version and target info
      m_id = oldSnapshot.getId();
      
      // m_id now names the old snapshot, so the extraction below reads that snapshot's rows; the
      // later insert in captureIntoRepository overwrites m_id with the new id.
      for (int i=0; i<componentsToBeReplaced.length; i++)
      {
         if (componentsToBeReplaced[i])
         {
            // Kept before extraction, because extraction loads the old snapshot's status and
            // message into slot i.
            String newCollectionMessage = getCollectionMessage(i);
            SnapshotFactory.extractSnapshotComponentFromRepository(connection, this, componentTypes[i]);
            String oldStatus = getComponentStatus(i);
            String oldCollectionMessage = getCollectionMessage(i);
            // Both snapshots failed on this component, so the new failure text is put back in
            // place of the loaded one.
            if (oldStatus.equals("COLLECTION_FAILED"))
            {
               // the old snapshot failed on this component as well, so keep the new message
               setCollectionMessage(i, newCollectionMessage);
            }
            else
            {
               // First part of the stale-data message; it is followed by the new collection
               // message, or by the unknown-problem text when the new message is null.
               String mess = EcmUIUtil
                     .getResourceString(
                           (HttpServletRequest) null,
                           TrackResourceBundle.class.getName(),
                           "STALE_SNAPSHOT_COMPONENT1", null);
               String mess1 = EcmUIUtil
                     .getResourceString(
                           (HttpServletRequest) null,
                           TrackResourceBundle.class.getName(),
                           "STALE_SNAPSHOT_UNKNOWN_PROBLEM", null);
               // If the loaded old message already starts with this exact prefix, it was wrapped
               // the same way by an earlier capture and is left as loaded, so repeated captures do
               // not nest the wrapping.
               String message = mess + (newCollectionMessage == null ? mess1 : newCollectionMessage);
               // wrap the two messages in other explanatory information
               if ( (oldCollectionMessage == null) || (!oldCollectionMessage.startsWith(message)) ) //If not repeating the same message
                  {
                  String oldTimestamp = null;
                  try
                  {
                     // Formats the old snapshot's timestamp for the message; if it cannot be
                     // parsed, the raw string is shown instead.
                     oldTimestamp = TrackUtilities.getTimeToLog(oldSnapshot.getTimestamp());
                  }
                  catch (ParseException e)
                  {
                     oldTimestamp = oldSnapshot.getTimestamp();
                  }
               
                  String[] args = {oldTimestamp};
                  // Line two names when the borrowed data was collected, using the old snapshot's
                  // timestamp.
                  message = message + TrackUtilities.getLineSeparator() + 
                      EcmUIUtil.getResourceString((HttpServletRequest)null,
                                               TrackResourceBundle.class.getName(),
                                               "STALE_SNAPSHOT_COMPONENT2",
                                               args);
                  // Line three, when present, carries the old component's own collection message;
                  // the result looks like prefix+reason, separator, STALE2(time), separator,
                  // STALE3(old message).
                  if (oldCollectionMessage != null)
                  {
                     String[] args1 = {oldCollectionMessage};
                     message = message + TrackUtilities.getLineSeparator() +
                            EcmUIUtil.getResourceString((HttpServletRequest)null,
                                                     TrackResourceBundle.class.getName(),
                                                     "STALE_SNAPSHOT_COMPONENT3",
                                                     args1);
                  }
               
                  setCollectionMessage(i, message);
               }               
            }
         }
      }
   }
   
   /**
    * Builds one info row per component, saves only the COLLECTED components, and inserts all info
    * rows last. It returns false after a first-time save failure that has been rolled back, and
    * throws on a repeated failure or a failed rollback.
    */
   private boolean captureSnapshotComponentsIntoRepository(OracleConnection connection, boolean[] failedComponents) throws SQLException, RepositoryOperationException
   {
      String[] componentTypes = m_type.getComponentTypes();
      int numOfComponents = componentTypes.length;
      
      ArrayList<Object[]> componentInfoParams = new ArrayList<Object[]>(1);
      for (int i = 0; i < numOfComponents; i++)
      {
         String status = getComponentStatus(i);
         String collectionMessage = getCollectionMessage(i);
         // Every component gets an info row whatever its status, so failed or skipped components
         // are still recorded with their status and message.
         componentInfoParams.add(new Object[]{m_id, 
                                              TrackUtilities.fitIntoRepository(componentTypes[i], 
                                                                               64,
                                                                               false, 
                                                                               "internal snapshot component name", 
                                                                               this,
                                                                               false),
                                              TrackUtilities.fitIntoRepository(status, 
                                                                               32,
                                                                               false, 
                                                                               "snapshot component collection status", 
                                                                               this,
                                                                               false),
                                              TrackUtilities.fitIntoRepository(collectionMessage, 
                                                                               2048,
                                                                               true,
                                                                               "snapshot component collection message", 
                                                                               this,
                                                                               true)});
         
         checkAutoCommitIsOff(connection,
                              "about to capture a component of", 
                              componentTypes[i]);
         
         // Only COLLECTED components carry data to save; every other status is recorded only by
         // the info row built above.
         if (status.equals("COLLECTED"))
         {
            // OK, successfully collected component, let's store it in the repository:
            try
            {
               // Saves the component's data under the new snapshot id, which is why m_id must
               // already come from INSERT_SNAPSHOT_INFO.
               getComponent(i).saveIntoRepository(connection, m_id);
            }
            catch (Throwable t)
            {
               // The external name is used only for messages; if the lookup throws, the internal
               // name is used instead.
               String componentExternalName = null;
               try
               {
                  componentExternalName = TypeRegistry.getInstance().getSnapshotComponentType(componentTypes[i]).getExternalName();
               }
               catch (Throwable ignore)
               {
                  s_log.error("ECM: Internal Error: Failed to get (external) name of component " + 
                           componentTypes[i] + 
                           " for [" + shortObjectDescription() + 
                           "]. Assuming the internal name \"" + componentTypes[i] + "\" instead.");
                  componentExternalName = componentTypes[i];
               }
               s_log.error("ECM: Failed to insert " + componentExternalName + " component for [" + 
                        shortObjectDescription() + "]: " + 
                        TrackUtilities.getMessageAndStackTrace(t));
               // This slot already failed on an earlier pass, so another pass would not help, and
               // the error is thrown. The finally block in captureIntoRepository still rolls back.
               if (failedComponents[i])
               {
                  // already failed once and collected the log this time as well, so I can give up
                  s_log.error("ECM: This is the second time we fail to insert " + componentExternalName + " component. " +
                           "Giving up on inserting [" + shortObjectDescription() + "]");
                  String[] args = new String[] {componentExternalName, t.getMessage()};
                  throw new RepositoryOperationException("Failed inserting snapshot component.", 
                                                         TrackResourceBundle.class.getName(),
                                                         "COMP_INSERTION_FAILED",
                                                         args,
                                                         null);
               }
               else
               {
                  // this is the first time we failed, so record this in the snapshot that we are will capture next
                  setComponentStatus(i, "COLLECTION_FAILED");
                  String oldCollectionMessage = getCollectionMessage(i);
                  // Example message: "Failed to insert component X of [..] into repository: ORA
                  // msg", followed on a new line by "Collection problem(s) for failed component: "
                  // and the earlier message when there was one.
                  setCollectionMessage(i, "Failed to insert component " + componentExternalName + " of [" + 
                                          shortObjectDescription(false) + "] into repository: " +
                                          (t.getMessage()==null?t.toString():t.getMessage()) +
                                          (oldCollectionMessage==null?"":(TrackUtilities.getLineSeparator() + "Collection problem(s) for failed component: " + oldCollectionMessage)));
                  
                  try
                  {
                     // Undoes the snapshot row, the saved-config row and any components saved
                     // earlier in this pass, so the next pass starts from an empty transaction.
                     connection.rollback();
                  }
                  catch (Throwable t2)
                  {
                     s_log.error("ECM: After insertion failed for component " + componentExternalName + 
                              ", rollback failed for [" + shortObjectDescription() + "]: " + 
                              TrackUtilities.getMessageAndStackTrace(t2));
                     String[] args = new String[] {componentExternalName, t2.getMessage()};
                     throw new RepositoryOperationException("Unable to rollback snapshot component.", 
                                                            TrackResourceBundle.class.getName(),
                                                            "COMP_ROLLBACK_FAILED",
                                                            args,
                                                            null);
                  }
                  
                  // Marked only after a successful rollback, so a later failure of the same slot
                  // is treated as the second one.
                  failedComponents[i] = true;
                  
                  // Returns before the info rows are inserted; info rows for this pass were only
                  // built in memory.
                  return false;
               }
            }                        
         }
         
         checkAutoCommitIsOff(connection,
                              "just captured a component of", 
                              componentTypes[i]);
         
         // The name lookup sits outside the message expression, so a lookup failure is logged on
         // its own and the debug line falls back to the internal name.
         if (s_log.isDebugEnabled())
         {
            // instead of making this part of the message construction part of the statement and
            // having to catch an exception without logging enough information, let's try to 
            // get the name we need here.
            String componentExternalName = null;
            try
            {
               componentExternalName = TypeRegistry.getInstance().getSnapshotComponentType(componentTypes[i]).getExternalName();
            }
            catch (Throwable ignore)
            {
               s_log.error("ECM: Internal Error: Failed to get (external) name of component " + componentTypes[i] +
                        " that was captured into repository for [" + shortObjectDescription() + "]");
            }
            s_log.debug("ECM: Recorded " +
                     (componentExternalName==null?componentTypes[i]:componentExternalName) +
                     " component of [" + shortObjectDescription() + "] into repository. " +
                     "Snapshot ID: " + (m_id == null ? "null" : m_id.stringValue()));
         }
      }
      
      // the following logic is very simple: this is the last part of the snapshot to be inserted
      // into the repository in this transaction, so if it succeeds, then the whole snapshot
      // commits.
      TrackUtilities.executePreparedStatement(connection,
                            "INSERT INTO MGMT_ECM_SNAP_COMPONENT_INFO (snapshot_guid, component_name, " +
                            " collection_status, collection_message) " +
                            " VALUES (?, ?, ?, ?)",
                            new int[]{5, 1, 1, 1},
                            componentInfoParams,
                            null,
                            null,
                            true);
      
      // Reached only after the batch insert of all info rows, the last write of the transaction,
      // has succeeded; captureIntoRepository then commits.
      return true;
   }      
   
   /**
    * Soft-deletes every current ('Y') snapshot of the given target, snapshot type and version by
    * setting is_current to 'D'. It returns the affected-row count, or -1 when the count cannot be
    * read from the result.
    */
   private int deleteSnapshots(OracleConnection connection, String targetName, String targetType, String snapshotType, String snapshotVersion) throws RepositoryOperationException, SQLException
   {
      ArrayList<Object[]> params = new ArrayList<Object[]>();
      params.add(new Object[]{targetName, targetType, snapshotType, snapshotVersion});
      
      ArrayList list = TrackUtilities.executePreparedStatement(
                                            connection,
                                            "UPDATE MGMT_ECM_SNAPSHOT SET is_current = 'D' " +
                                            "WHERE target_name =  ? AND " +
                                            "target_type = ? AND " +
                                            "snapshot_type = ? AND " +
                                            "snapshot_type_version = ? AND " +
                                            "is_current = 'Y' ",
                                            new int[]{1, 1, 1, 1},
                                            params,
                                            null,
                                            null,
                                            true);
      
      int numOfUpdatedRows = 0;
      try
      {
         // Any failure reading the count, such as an empty result or a non-Integer value, is
         // logged and reported as -1 instead of being thrown.
         numOfUpdatedRows = ((Integer)list.get(0)).intValue();
      }
      catch (Throwable t)
      {
         s_log.error("ECM: Internal Error: Failed to extract number of deleted snapshots after " + 
                  "deleting " + snapshotType + " snapshots for target (internal name) " + targetName + 
                  " of type " + targetType + ": " + TrackUtilities.getMessageAndStackTrace(t));
         numOfUpdatedRows = -1;
      }
      
      return numOfUpdatedRows;
   }
   
   /**
    * Saves the target configuration for the target specified by the argument into CMDB
    */
   public static RAW saveTargetConfigurationToCMDB(OracleConnection connection, String targetName, String targetType, String description) throws RepositoryOperationException, SQLException
   {
      // Timing starts only when performance logging is on, and the finally block ends it under the
      // same check, so begin and end stay paired on every exit.
      if ( PerfLog.isEnabled() )
      {
         PerfLog.begin( "Time taken for Snapshot.saveTargetConfigurationToCMDB()" );
      }
      try
      {
         RAW targetGuid = null;
         CmdbTypeName packageClass = null;
         RAW ivid = null;
   
         try
         {
            // Resolves the target guid by name and type; a null guid ends the save with
            // CANNOT_GET_REQUESTEDINFO.
            targetGuid = TargetUtil.getTargetGUID(connection, targetName, targetType);
            if (targetGuid == null)
               throw new RepositoryOperationException("SQLException: Could not get target .", TrackResourceBundle.class.getName(),
                     "CANNOT_GET_REQUESTEDINFO", null, null);
   
            Exception error = null;
            TargetRootNodeInfo targetInfo = null;
            try
            {
               // CMDB and DMQL compilation errors are caught and only remembered, so a failed
               // lookup becomes the "Could not get class" error below instead of escaping.
               targetInfo = CmdbUtil.getTargetRootClass(targetName, targetType, connection);
            }
            catch (CmdbException e)
            {
               error = e;
            }
            catch (CompilationException ce)
            {
               error = ce;
            }
            if (error == null && targetInfo != null)
            {
               // The root class supplies the package and name passed to SAVE_CONFIG, and the
               // instance id is wrapped as a RAW.
               packageClass = targetInfo.m_rootClass;
               ivid = RAW.newRAW(targetInfo.m_ivid);
            }
   
            if (packageClass == null)
               throw new RepositoryOperationException("SQLException: Could not get class .", TrackResourceBundle.class.getName(),
                     "CANNOT_GET_REQUESTEDINFO", null, null);
            if (ivid == null)
               throw new RepositoryOperationException("SQLException: Could not get instance .", TrackResourceBundle.class.getName(),
                     "CANNOT_GET_REQUESTEDINFO", null, null);
   
         }
         catch (SQLException e)
         {
            String[] args = { e.getMessage() };
            // SQL errors from the lookups are wrapped with the driver message; exceptions thrown
            // above are not SQLExceptions and pass through unchanged.
            throw new RepositoryOperationException("SQLException: Could not get target ivid." + e.getMessage(), TrackResourceBundle.class.getName(),
                  "CANNOT_GET_REQUESTEDINFO", args, null);
         }
         // Arguments go in this order: root class package, root class name, instance id, target
         // guid and the caller's description; the returned value is cast to RAW as the saved
         // configuration's id.
         RAW savedConfigGuid = (RAW) TrackUtilities.executeCallableStatement(connection, "BEGIN ECM_SAVED_CONFIG.SAVE_CONFIG(?,?,?,?,?,?); END;",
               new int[] { 1, 1, 5, 5, 1 },
               new Object[] { packageClass.getPackage(), packageClass.getName(), ivid, targetGuid, description }, 5);
         return savedConfigGuid;
      }
      finally
      {
      if ( PerfLog.isEnabled() )
      {
         PerfLog.end( );
      }
      }
   }
   
   /**
    * Deletes saved configurations in one procedure call by passing all guid strings as one Oracle
    * collection; a null list throws NullPointerException at toArray.
    */
   public static void deleteSavedTargetConfigurationFromCMDB(OracleConnection connection, List<String> guids) throws RepositoryOperationException, SQLException
   {
      if ( PerfLog.isEnabled() )
      {
         PerfLog.begin( "Time taken for Snapshot.deleteSavedTargetConfigurationFromCMDB()" );
      }
      try
      {
         // The collection type is looked up by name on this connection, and the guid strings
         // become the elements of the ARRAY bound to the single placeholder.
         ArrayDescriptor propertiesArrayDesc = ArrayDescriptor.createDescriptor("MGMT_SHORT_STRING_TABLE", connection);
         ARRAY array = new ARRAY(propertiesArrayDesc, connection, guids.toArray());
      
         // The procedure's return value is assigned but not used, and the method returns nothing.
         RAW savedConfigGuid = (RAW) TrackUtilities.executeCallableStatement(connection, "BEGIN ECM_SAVED_CONFIG.DELETE_SAVED_CONFIGS(?); END;",
            new int[] { 7 },new Object[] { array}, 0);
         return;
      }
      finally
      {
      if ( PerfLog.isEnabled() )
      {
         PerfLog.end( );
      }
      }
      
   }
}
