package oracle.sysman.emdrep.jobs.commands;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.emSDK.emd.comm.AgentException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.SetCollectionException;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.eml.metrics.target.CollectionConfig;
import oracle.sysman.eml.metrics.target.MonitoringSettings;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Stores target settings in the repository (and pushes them to the target's agent): the
 * privilege delegation (PDP) setting of a host.
 */
public class PropagateTargetData
{
  private static final String DELETE_PDP_SQL =
    "DELETE FROM MGMT_PDP_HOST_SETTING WHERE target_guid IN " +
    "(SELECT target_guid FROM MGMT_TARGETS WHERE target_name = ? AND target_type = ?)";

  private static final String INSERT_PDP_SQL =
    "INSERT INTO MGMT_PDP_HOST_SETTING (target_guid, pdp_type, pdp_setting_name, pdp_setting_value) " +
    "SELECT target_guid, ?, ?, ? FROM MGMT_TARGETS WHERE target_name = ? AND target_type = ?";

  /** Removes the PDP setting of the target. */
  public static void deleteTargetPdpSetting(Connection conn, String targetName, String targetType)
    throws SQLException
  {
    PreparedStatement stmt = conn.prepareStatement(DELETE_PDP_SQL);
    try
    {
      stmt.setString(1, targetName);
      stmt.setString(2, targetType);
      stmt.executeUpdate();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  /**
   * Replaces the PDP setting of the target by the type and its name/value pairs (one row a
   * pair; one row without a name when there are no pairs).
   */
  public static void savePdpToRepos(Connection conn, String pdpType, String targetName, String targetType,
                                    String[][] nvPairs) throws SQLException
  {
    deleteTargetPdpSetting(conn, targetName, targetType);
    PreparedStatement stmt = conn.prepareStatement(INSERT_PDP_SQL);
    try
    {
      int n = (nvPairs == null || nvPairs.length == 0) ? 1 : nvPairs.length;
      for (int i = 0; i < n; i++)
      {
        String[] pair = (nvPairs == null || nvPairs.length == 0) ? new String[2] : nvPairs[i];
        stmt.setString(1, pdpType);
        stmt.setString(2, pair[0]);
        stmt.setString(3, pair.length > 1 ? pair[1] : null);
        stmt.setString(4, targetName);
        stmt.setString(5, targetType);
        stmt.executeUpdate();
      }
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  /**
   * Pushes the collection settings to the target's agent: agent-side collections that are
   * disabled are unscheduled, enabled ones are set enabled again. Returns the failures, one a
   * collection item (empty when all went through).
   */
  public static SetCollectionException[] saveMonitoringSettingsToEmd(EMDClient client,
      MonitoringSettings settings, String targetName, String targetType) throws AgentException
  {
    List<SetCollectionException> failures = new ArrayList<SetCollectionException>();
    for (Iterator it = settings.getCollectionMap().values().iterator(); it.hasNext();)
    {
      CollectionConfig config = (CollectionConfig) it.next();
      if (config.getIsRepository() == 1 || config.getCollName() == null)
        continue;
      try
      {
        if (config.getIsEnabled() == 0)
          client.unscheduleCollectionItem(targetType, targetName, config.getCollName());
        else
        {
          CollectionItem item = client.getCollectionItem(targetType, targetName, config.getCollName());
          if (item != null && item.isDisabled())
          {
            item.setDisabled(false);
            client.setCollectionItem(targetType, targetName, item);
          }
        }
      }
      catch (SetCollectionException e)
      {
        failures.add(e);
      }
    }
    return failures.toArray(new SetCollectionException[failures.size()]);
  }
}
