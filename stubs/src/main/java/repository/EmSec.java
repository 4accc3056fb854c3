/*
 * Stand-in for the repository's PL/SQL package EM_SEC, the part that the agent handshake uses:
 * the key of a secured agent, kept by its host and port in MGMT_AGENT_KEYS. Also the rows of view
 * V$TIMEZONE_NAMES (420_agent_comm.sql), whose agent time zones the handshake accepts.
 */
package repository;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.h2.tools.SimpleResultSet;

public final class EmSec
{
  private EmSec() {}

  /** GET_AGENT_KEY(host, port, OUT key): the agent's key, null when none is kept. */
  public static void getAgentKey(Connection c, String host, int port, Out key) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT AGENT_KEY FROM MGMT_AGENT_KEYS WHERE HOST_NAME = ? AND PORT = ?", host, port);
    key.value = r.isEmpty() ? null : r.get(0)[0];
  }

  /** SET_AGENT_KEY(host, port, key): keeps the key as the agent's. */
  public static void setAgentKey(Connection c, String host, int port, String key) throws SQLException
  {
    Repository.update(c, "MERGE INTO MGMT_AGENT_KEYS (HOST_NAME, PORT, AGENT_KEY) KEY (HOST_NAME, PORT) VALUES (?, ?, ?)",
      host, port, key);
  }

  /** The time zone names (TZNAME, TZABBREV) of the Java runtime's time-zone data. */
  public static ResultSet timezoneNames()
  {
    SimpleResultSet rs = new SimpleResultSet();
    rs.addColumn("TZNAME", Types.VARCHAR, 64, 0);
    rs.addColumn("TZABBREV", Types.VARCHAR, 64, 0);
    for (String zone : new TreeSet<String>(ZoneId.getAvailableZoneIds()))
      rs.addRow(zone, ZoneId.of(zone).getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
    return rs;
  }
}
