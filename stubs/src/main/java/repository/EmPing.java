/*
 * Stand-in for the repository's PL/SQL package EM_PING: whether the ping system is enabled (a
 * setting, on by default) and the recording of agent heartbeats in batches.
 */
package repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sql.STRUCT;

public final class EmPing
{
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
      + " IS_FIRST_HB, IS_CLEAN_HB, STATUS_SENT_UPTO_TIME, EMD_UPTIME, RECORDER_URL, AGENT_ERRORS)"
      + " KEY (EMD_URL) VALUES (?, ?, SYSDATE, ?, ?, ?, ?, ?, ?)");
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
      }
    }
    finally
    {
      p.close();
    }
    errorCount.value = Integer.valueOf(errors.size());
    responses.value = errors.toArray();
  }
}
