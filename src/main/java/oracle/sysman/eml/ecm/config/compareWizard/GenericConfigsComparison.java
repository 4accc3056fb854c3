package oracle.sysman.eml.ecm.config.compareWizard;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.Vector;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.comm.ecm.trk.SnapshotTypeInterface;
import oracle.sysman.emSDK.job.CommandExecutor;
import oracle.sysman.emSDK.job.CommandManager;
import oracle.sysman.eml.ecm.track.InventorySnapshotComponent;
import oracle.sysman.eml.ecm.track.Snapshot;
import oracle.sysman.eml.ecm.track.SnapshotFactory;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The comparison job (job type GenericConfigsComparison_11g, which CompareWizUtils submits), run
 * in the console: compares the first configuration with each of the others, and stores each
 * comparison for the session that asked for it (session_id) and for the job's execution, with
 * its differences. A configuration is a snapshot of the type whose class packageName.className
 * names: a saved one by its GUID (firstSavedGuid, rhsSavedGuids), else the latest, the current
 * snapshot of its target (leftTargetName, rightTargetNames, of type configTargetType). Its items
 * are its installer inventory's homes (by location: the home's name) and their components (by
 * location and name: the version); an item that the two have with other values, or that one of
 * them lacks, is a difference. The step fails, saying why, when a configuration is not there.
 */
public class GenericConfigsComparison implements CommandExecutor
{
   private static final Log4jLogger s_log = Log4jLogger.getInstance(GenericConfigsComparison.class);

   private static final int COMPLETED = 5;
   private static final int FAILED = 4;

   public int[] executeCommand(String commandName, HashMap params, CommandManager manager)
   {
      OracleConnection conn = null;
      try
      {
         conn = (OracleConnection) manager.getConnection();
         SnapshotTypeInterface type = (SnapshotTypeInterface) Class.forName(params.get("packageName") + "."
            + params.get("className")).newInstance();
         String targetType = (String) params.get("configTargetType");
         RAW session = new RAW(RAW.hexString2Bytes((String) params.get("session_id")));
         Snapshot left = configuration(conn, type, (String) params.get("leftTargetName"), targetType,
                                       (String) params.get("firstSavedGuid"), session);
         Map<String, String> leftItems = items(left);
         String[] names = (String[]) params.get("rightTargetNames");
         String[] saved = (String[]) params.get("rhsSavedGuids");
         StringBuilder out = new StringBuilder();
         for (int i = 0; i < names.length; i++)
         {
            Snapshot right = configuration(conn, type, names[i], targetType, saved != null && i < saved.length ? saved[i]
               : null, session);
            Map<String, String> rightItems = items(right);
            byte[] guid = RAW.hexString2Bytes(UUID.randomUUID().toString().replace("-", ""));
            update(conn, "INSERT INTO MGMT_DELTA_SAVED_COMPARISON (DELTA_COMP_GUID, SESSION_ID, SAVED_TIMESTAMP, LEFT_TARGET_NAME,"
               + " LEFT_SNAPSHOT_GUID, RIGHT_TARGET_NAME, RIGHT_SNAPSHOT_GUID) VALUES (?, ?, SYSDATE, ?, ?, ?, ?)", guid,
               session.getBytes(), left.getTargetName(), left.getId().getBytes(), right.getTargetName(),
               right.getId().getBytes());
            update(conn, "INSERT INTO MGMT_COMP_RESULT_TO_JOB_MAP (DELTA_COMP_GUID, JOB_ID, EXECUTION_ID) VALUES (?, HEXTORAW(?),"
               + " HEXTORAW(?))", guid, params.get("job_id"), params.get("execution_id"));
            TreeSet<String> all = new TreeSet<String>(leftItems.keySet());
            all.addAll(rightItems.keySet());
            int differences = 0;
            for (String item : all)
            {
               String l = leftItems.get(item), r = rightItems.get(item);
               if (l == null ? r == null : l.equals(r))
                  continue;
               update(conn, "INSERT INTO MGMT_DELTA_COMP_DIFFERENCES (DELTA_COMP_GUID, ITEM, LEFT_VALUE, RIGHT_VALUE)"
                  + " VALUES (?, ?, ?, ?)", guid, item, l, r);
               differences++;
            }
            out.append(left.shortObjectDescription()).append(" - ").append(right.shortObjectDescription()).append(": ")
               .append(differences).append(" differences\n");
         }
         conn.commit();
         manager.writeOutput(out.toString());
         return new int[] { COMPLETED, 0 };
      }
      catch (Exception e)
      {
         s_log.error("Configuration comparison failed: " + e.getMessage(), e);
         JDBCUtil.forceTransactionRollback(conn);
         try
         {
            manager.writeOutput(e.getMessage());
         }
         catch (SQLException ignored)
         {
         }
         return new int[] { FAILED, 0 };
      }
   }

   /** The saved snapshot of the GUID, else the target's current one; with its components. */
   private static Snapshot configuration(OracleConnection conn, SnapshotTypeInterface type, String target,
                                         String targetType, String savedGuid, RAW session) throws Exception
   {
      Snapshot snapshot = null;
      if (savedGuid != null)
         snapshot = SnapshotFactory.getSnapshotWithoutComponentsFromRepository(new RAW(RAW.hexString2Bytes(savedGuid)),
                                                                               session, conn);
      else
      {
         Vector current = SnapshotFactory.getSnapshotsWithoutComponentsFromRepository(target, targetType, type, null, null,
                                                                                      null, true, false, conn);
         if (current != null && !current.isEmpty())
            snapshot = (Snapshot) current.elementAt(0);
      }
      if (snapshot == null)
         throw new IllegalArgumentException("No " + type.getExternalName() + " configuration of " + target + " ("
                                            + targetType + ")" + (savedGuid == null ? "" : " saved as " + savedGuid));
      SnapshotFactory.populateSnapshotComponentsFromRepository(conn, snapshot);
      return snapshot;
   }

   /** The items of the snapshot's installer inventory, by name. */
   private static Map<String, String> items(Snapshot snapshot)
   {
      Map<String, String> items = new TreeMap<String, String>();
      Object[] components = snapshot.getBaseComponents();
      for (int i = 0; components != null && i < components.length; i++)
         if (components[i] instanceof InventorySnapshotComponent)
            for (InventorySnapshotComponent.Home home : ((InventorySnapshotComponent) components[i]).getHomes())
            {
               items.put(home.getLocation(), home.getName());
               for (Map.Entry<String, String> c : home.getComponents().entrySet())
                  items.put(home.getLocation() + ": " + c.getKey(), c.getValue());
            }
      return items;
   }

   private static void update(OracleConnection conn, String sql, Object... binds) throws SQLException
   {
      PreparedStatement stmt = conn.prepareStatement(sql);
      try
      {
         for (int i = 0; i < binds.length; i++)
            stmt.setObject(i + 1, binds[i]);
         stmt.executeUpdate();
      }
      finally
      {
         JDBCUtil.close(stmt);
      }
   }
}
