/*
 * Stand-in for the repository's PL/SQL package EM_PING: whether the ping system is enabled (a
 * setting, on by default), the recording of agent heartbeats in batches (an agent that beats is
 * up), the repository's periodic search for agents whose heartbeats stopped (each gets a job that
 * confirms it down, see 423_ping.sql) and the status that the confirmation finds. The targets of
 * an agent found unreachable are agent unreachable (severity 125 of their availability) until the
 * agent is found up or beats again (115).
 */
package repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sql.RAW;
import oracle.sql.STRUCT;

public final class EmPing
{
  private static final int UNREACHABLE_START = 125, UNREACHABLE_CLEAR = 115;

  private EmPing() {}

  /** IS_PING_SYSTEM_ENABLED: 1 when the setting PING_SYSTEM_ENABLED is positive (or unset), else 0. */
  public static int isPingSystemEnabled(Connection c) throws SQLException
  {
    PreparedStatement p = c.prepareStatement("SELECT VALUE FROM MGMT_PING_SETTINGS WHERE NAME = ?");
    try
    {
      p.setString(1, "PING_SYSTEM_ENABLED");
      ResultSet rs = p.executeQuery();
      if (!rs.next() || rs.getObject(1) == null) return 1;
      return rs.getInt(1) > 0 ? 1 : 0;
    }
    finally
    {
      p.close();
    }
  }

  /**
   * RECORD_BATCH_HEARTBEAT: records each heartbeat (agent URL, heartbeat time, first, clean, status
   * sent up to, agent uptime, recorder URL, agent errors) as the agent's latest. errorCount gets the
   * number of heartbeats not recorded, responses one (URL, code, message) each.
   */
  public static void recordBatchHeartbeat(Connection c, Object[] batch, Out errorCount, Out responses) throws SQLException
  {
    List<Object> errors = new ArrayList<Object>();
    PreparedStatement p = c.prepareStatement("MERGE INTO MGMT_EMD_PING (EMD_URL, LAST_HEARTBEAT, LAST_HEARTBEAT_TS,"
      + " IS_FIRST_HB, IS_CLEAN_HB, STATUS_SENT_UPTO_TIME, EMD_UPTIME, RECORDER_URL, AGENT_ERRORS, STATUS, POTENTIALLY_DOWN)"
      + " KEY (EMD_URL) VALUES (?, ?, SYSDATE, ?, ?, ?, ?, ?, ?, 0, 0)");
    try
    {
      for (Object e : batch == null ? new Object[0] : batch)
      {
        Object[] hb = e instanceof STRUCT ? ((STRUCT) e).getAttributes() : (Object[]) e;
        String url = hb == null || hb[0] == null ? null : hb[0].toString();
        if (url == null)
        {
          errors.add(Repository.struct("EM_AGENT_HEARTBEAT_RESP", "", "1", "no agent URL"));
          continue;
        }
        p.setString(1, url);
        for (int i = 1; i < 8; i++)
          p.setString(i + 1, i < hb.length && hb[i] != null ? hb[i].toString() : null);
        p.executeUpdate();
        reachable(c, url);
      }
    }
    finally
    {
      p.close();
    }
    errorCount.value = Integer.valueOf(errors.size());
    responses.value = errors.toArray();
  }

  /**
   * MARK_NODE_STATUS (a job of the repository's scheduler): each agent that was up and sent no
   * heartbeat for MAX_MISSED_HEARTBEAT_SECONDS becomes potentially down, and a PingCfmEMDDown job
   * (parameter emd_url) is submitted to confirm it.
   */
  public static void markNodeStatus(Connection c) throws SQLException
  {
    List<Object[]> grace = Repository.rows(c, "SELECT VALUE FROM MGMT_PING_SETTINGS WHERE NAME = 'MAX_MISSED_HEARTBEAT_SECONDS'");
    Object seconds = grace.isEmpty() || grace.get(0)[0] == null ? 180 : grace.get(0)[0];
    for (Object[] agent : Repository.rows(c, "SELECT EMD_URL FROM MGMT_EMD_PING WHERE STATUS = 0 AND POTENTIALLY_DOWN = 0"
      + " AND LAST_HEARTBEAT_TS < DATEADD(SECOND, -CAST(? AS INT), SYSDATE)", seconds))
    {
      if (Repository.update(c, "UPDATE MGMT_EMD_PING SET POTENTIALLY_DOWN = 1, STATUS_TIME = SYSDATE WHERE EMD_URL = ?"
        + " AND POTENTIALLY_DOWN = 0", agent[0]) == 0) continue;
      byte[] job = Repository.guid();
      Repository.update(c, "INSERT INTO MGMT_JOB (JOB_ID, JOB_NAME, JOB_OWNER, JOB_TYPE, SYSTEM_JOB_TYPE)"
        + " VALUES (?, ?, 'SYSMAN', 'PingCfmEMDDown', 'SYSTEM')", job, "PINGCFM_" + new RAW(job).stringValue());
      Repository.update(c, "INSERT INTO MGMT_JOB_PARAMETER (JOB_ID, PARAMETER_NAME, PARAMETER_TYPE, SCALAR_VALUE)"
        + " VALUES (?, 'emd_url', 1, ?)", job, agent[0]);
      Repository.update(c, "INSERT INTO MGMT_JOB_EXEC_SUMMARY (EXECUTION_ID, JOB_ID, STATUS, SCHEDULED_TIME)"
        + " VALUES (?, ?, 1, SYSDATE)", Repository.guid(), job);
    }
  }

  /**
   * UPDATE_EMD_STATUS(agent URL, status, agent message, host message): the status that the
   * confirmation found (0 up, else the kind of failure, 423_ping.sql); the agent is no longer
   * potentially down. The targets of an agent not up become agent unreachable, with the agent's
   * message.
   */
  public static void updateEmdStatus(Connection c, String emdUrl, int status, String agentMessage, String hostMessage)
    throws SQLException
  {
    Repository.update(c, "UPDATE MGMT_EMD_PING SET STATUS = ?, POTENTIALLY_DOWN = 0, STATUS_MESSAGE = ?,"
      + " HOST_STATUS_MESSAGE = ?, STATUS_TIME = SYSDATE WHERE EMD_URL = ?", status, agentMessage, hostMessage, emdUrl);
    if (status == 0)
      reachable(c, emdUrl);
    else
      for (Object[] t : Repository.rows(c, "SELECT t.TARGET_GUID FROM MGMT_TARGETS t LEFT JOIN MGMT_CURRENT_AVAILABILITY a"
        + " ON a.TARGET_GUID = t.TARGET_GUID WHERE t.EMD_URL = ? AND NVL(a.CURRENT_STATUS, -1) <> 4", emdUrl))
        SeverityTrigger.raise(c, t[0], null, UNREACHABLE_START, agentMessage);
  }

  /** The agent's targets that are agent unreachable are so no longer. */
  private static void reachable(Connection c, String emdUrl) throws SQLException
  {
    for (Object[] t : Repository.rows(c, "SELECT t.TARGET_GUID FROM MGMT_TARGETS t, MGMT_CURRENT_AVAILABILITY a"
      + " WHERE t.EMD_URL = ? AND a.TARGET_GUID = t.TARGET_GUID AND a.CURRENT_STATUS = 4", emdUrl))
      SeverityTrigger.raise(c, t[0], null, UNREACHABLE_CLEAR, "The agent is reachable again");
  }
}
