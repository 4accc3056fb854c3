package oracle.sysman.emdrep.jobs.commands;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import oracle.sysman.core.model.creds.pdp.HostPdpSettingModel;
import oracle.sysman.core.model.creds.pdp.PdpSetting;
import oracle.sysman.core.model.creds.pdp.PdpUtil;
import oracle.sysman.core.model.creds.pdp.SearchApplySettingsModel;
import oracle.sysman.emSDK.emd.comm.AgentException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.SetCollectionException;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.Condition;
import oracle.sysman.emSDK.emd.dtd.IntervalSchedule;
import oracle.sysman.emSDK.emd.dtd.KeyColumn;
import oracle.sysman.emSDK.emd.dtd.MetricColl;
import oracle.sysman.emSDK.emd.dtd.Schedule;
import oracle.sysman.emSDK.job.CommandExecutor;
import oracle.sysman.emSDK.job.CommandManager;
import oracle.sysman.emSDK.xml.DelegatingHandler;
import oracle.sysman.eml.metrics.target.CollectionConfig;
import oracle.sysman.eml.metrics.target.MonitoringSettings;
import oracle.sysman.eml.metrics.target.Policy;
import oracle.sysman.eml.metrics.target.PolicyConfig;
import oracle.sysman.resources.eml.creds.PrefCredsMsg;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.InputSource;

/**
 * Stores target settings in the repository (and pushes them to the target's agent): the
 * privilege delegation (PDP) setting of a host. As the step of the ApplyPdpSetting job, which
 * runs in the console, it carries the copy of a setting applied to hosts (the job's
 * operation_guid) to each host of the operation and its agent.
 */
public class PropagateTargetData implements CommandExecutor
{
  private static final Log4jLogger s_log = Log4jLogger.getInstance(PropagateTargetData.class);

  private static final int COMPLETED = 5;
  private static final int FAILED = 4;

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
   * Applies the operation's copy of the setting to each of its hosts not done yet, as the host's
   * own page saves it (repository and agent); a host's detail ends completed (5) or failed (4),
   * and the step's output says where the setting was applied or why not.
   */
  public int[] executeCommand(String commandName, HashMap commandParameters, CommandManager manager)
  {
    String[] errors = new String[1];
    String operation = CommandHelper.getStringParam(commandParameters, "operation_guid", errors);
    StringBuilder out = new StringBuilder();
    int status = COMPLETED;
    try
    {
      Connection conn = manager.getConnection();
      if (operation == null)
        throw new SQLException(errors[0]);
      List<String[]> hosts = new ArrayList<String[]>();
      String settingGuid = null;
      PreparedStatement stmt = conn.prepareStatement("SELECT RAWTOHEX(d.DESTINATION_TARGET_GUID), t.TARGET_NAME,"
        + " t.TARGET_TYPE, t.EMD_URL, RAWTOHEX(m.SETTING_GUID) FROM MGMT_UPDATE_OPERATIONS_DETAILS d, MGMT_TARGETS t,"
        + " MGMT_UPDATE_PDP_DATA_MAP m WHERE d.OPERATION_GUID = HEXTORAW(?) AND t.TARGET_GUID = d.DESTINATION_TARGET_GUID"
        + " AND m.OPERATION_GUID = d.OPERATION_GUID AND d.EXECUTION_STATUS != 5");
      ResultSet rs = null;
      try
      {
        stmt.setString(1, operation);
        rs = stmt.executeQuery();
        while (rs.next())
        {
          hosts.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4) });
          settingGuid = rs.getString(5);
        }
      }
      finally
      {
        JDBCUtil.close(stmt, rs);
      }
      ResourceBundle msgs = ResourceBundle.getBundle(PrefCredsMsg.class.getName());
      List<PdpSetting> settings = hosts.isEmpty() ? null : PdpUtil.getPdpSettingInfo(conn, settingGuid);
      for (String[] host : hosts)
      {
        SearchApplySettingsModel applied = new SearchApplySettingsModel(settings.isEmpty() ? null : settings.get(0),
          operation, (String) commandParameters.get("execution_id"), host[3], null, null, 0, null);
        int hostStatus = COMPLETED;
        try
        {
          PdpUtil.arrangeSettingvalues(conn, applied);
          HostPdpSettingModel model = new HostPdpSettingModel();
          model.setConnection(conn);
          model.setTargetName(host[1]);
          model.setTargetType(host[2]);
          model.setPdpSetting(applied.getPdpSetting());
          model.updateHostSetting();
          String format = "SUDO".equals(applied.getPdpType()) ? "PDP_SUDO_SETTING_ON_AGENT_FMT"
            : "POWERBROKER".equals(applied.getPdpType()) ? "PDP_PB_SETTING_ON_AGENT_FMT" : "PDP_SETTING_ON_AGENT_FMT";
          out.append(MessageFormat.format(msgs.getString(format), applied.getPdpSettingName(), host[3])).append('\n');
        }
        catch (Exception e)
        {
          s_log.error("The setting of operation " + operation + " was not applied to " + host[1], e);
          JDBCUtil.forceTransactionRollback(conn);
          out.append(host[1]).append(": ").append(e).append('\n');
          hostStatus = status = FAILED;
        }
        PreparedStatement update = conn.prepareStatement("UPDATE MGMT_UPDATE_OPERATIONS_DETAILS SET EXECUTION_STATUS = ?"
          + " WHERE OPERATION_GUID = HEXTORAW(?) AND DESTINATION_TARGET_GUID = HEXTORAW(?)");
        try
        {
          update.setInt(1, hostStatus);
          update.setString(2, operation);
          update.setString(3, host[0]);
          update.executeUpdate();
          conn.commit();
        }
        finally
        {
          JDBCUtil.close(update);
        }
      }
    }
    catch (SQLException e)
    {
      s_log.error("The apply operation " + operation + " failed", e);
      out.append(e.getMessage()).append('\n');
      status = FAILED;
    }
    try
    {
      manager.writeOutput(out.toString());
    }
    catch (SQLException e)
    {
      s_log.debug(e, e);
    }
    return new int[] { status, status == COMPLETED ? 0 : 1 };
  }

  /**
   * Pushes the collection settings to the target's agent: agent-side collections that are
   * disabled are unscheduled; an enabled one is set on the agent (added when the agent has none of
   * its name) with its schedule and, on its metric, the conditions of the settings' thresholds of
   * that metric (warning and critical thresholds, occurrences and message; the operator, column
   * type and key columns of the agent's condition for the same column and key are kept; a new one of a
   * key names the metric's key columns). Returns the failures, one a collection item (empty when all
   * went through).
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
          if (item == null)
            item = new CollectionItem(targetType, config.getCollName());
          item.setDisabled(false);
          Schedule schedule = schedule(config);
          if (schedule != null)
            item.setSchedule(schedule);
          MetricColl metric = item.getMetricColl(config.getMetricName());
          if (metric == null)
            item.addMetricColl(metric = new MetricColl(targetType, config.getCollName(), config.getMetricName()));
          setConditions(metric, settings, config);
          client.setCollectionItem(targetType, targetName, item);
        }
      }
      catch (SetCollectionException e)
      {
        failures.add(e);
      }
    }
    return failures.toArray(new SetCollectionException[failures.size()]);
  }

  /**
   * The agent's schedule of the collection: its schedule document when it has one, else every
   * interval minutes (days for frequency code 3) as the repository keeps it; null without either.
   */
  private static Schedule schedule(CollectionConfig config) throws SetCollectionException
  {
    Schedule schedule = new Schedule();
    try
    {
      if (config.getScheduleEx() != null && config.getScheduleEx().trim().length() > 0)
        DelegatingHandler.parseObj(new InputSource(new StringReader(config.getScheduleEx().trim())), schedule);
      else if (config.getInterval() > 0)
      {
        IntervalSchedule interval = new IntervalSchedule();
        interval.setTimeLength(config.getInterval());
        interval.setTimeUnit(config.getFrequencyCode() == 3 ? "Day" : "Min");
        schedule.setScheduleable(interval);
      }
      else
        return null;
    }
    catch (Exception e)
    {
      throw new SetCollectionException(config.getCollName(), "Bad schedule: " + e.getMessage());
    }
    return schedule;
  }

  /** The metric's conditions become those of the settings' thresholds on it, one a column and key value. */
  private static void setConditions(MetricColl metric, MonitoringSettings settings, CollectionConfig config)
  {
    List<Condition> agent = new ArrayList<Condition>(metric.getConditions());
    metric.getConditions().clear();
    for (Iterator it = settings.getPolicyMap().values().iterator(); it.hasNext();)
    {
      Policy policy = (Policy) it.next();
      if (!config.getMetricName().equals(policy.getMetricName())
          || (policy.getIsTransposed() != 0 && !config.getCollName().equals(policy.getCollName())))
        continue;
      for (Iterator keys = policy.getPolicyConfigMap().values().iterator(); keys.hasNext();)
      {
        PolicyConfig threshold = (PolicyConfig) keys.next();
        Condition c = null;
        for (Condition old : agent)
          if (policy.getPolicyName().equals(old.getColumnName()) && threshold.getKeyValue().equals(keyValue(old)))
            c = old;
        if (c == null)
        {
          c = new Condition();
          c.setColumnName(policy.getPolicyName());
          if (!" ".equals(threshold.getKeyValue()))
          {
            String[] names = policy.getKeyColumns().split(";"), values = threshold.getKeyValue().split(";", -1);
            for (int i = 0; i < policy.getNumKeyColumns(); i++)
            {
              KeyColumn k = new KeyColumn();
              k.setName(names[i]);
              k.setValue(values[i]);
              c.addKeyColumn(k);
            }
          }
        }
        c.setWarning(threshold.getWarningThreshold());
        c.setCritical(threshold.getCriticalThreshold());
        c.setOccurrence(String.valueOf(threshold.getNumOccurrences()));
        if (threshold.getMessage() != null)
          c.setMessage(threshold.getMessage());
        metric.addCondition(c);
      }
    }
  }

  /** The condition's key value: its key columns' values joined by ';', " " when it has none. */
  private static String keyValue(Condition c)
  {
    StringBuilder key = new StringBuilder();
    boolean first = true;
    for (Object k : c.getKeyColumns())
    {
      key.append(first ? "" : ";").append(((KeyColumn) k).getValue());
      first = false;
    }
    return key.length() == 0 ? " " : key.toString();
  }
}
