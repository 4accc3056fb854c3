/*
 * Stand-in for the repository's PL/SQL package MGMT_DSVC_AQ: the queue of requests between the
 * consoles that run the deployment service (MGMT_DSVC_AQ_REQUESTS). A console sends a request to
 * another one, known and up in MGMT_DSVC_OMS_STATUS, and waits for its response; each console
 * dequeues the requests sent to it and enqueues their responses. Sending commits the request,
 * as the queue makes it visible at once.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public final class MgmtDsvcAq
{
  /** How long a sender waits for a response, and how often a wait looks at the queue. */
  private static final long RESPONSE_WAIT_MS = 60000L;
  private static final long POLL_MS = 200L;

  private MgmtDsvcAq() {}

  /**
   * EXECUTE_SERVER_CMD(server, cmd, result, status): sends the command to the console and waits
   * for its response: SUCCESS with the result, INVALID_ID for an unknown console, SRVDOWN for one
   * that is not up, TIMEOUT when no response came.
   */
  public static void executeServerCmd(Connection c, String server, String cmd, Out result, Out status)
    throws SQLException, InterruptedException
  {
    List<Object[]> oms = Repository.rows(c, "SELECT STATUS FROM MGMT_DSVC_OMS_STATUS WHERE OMS_GUID = HEXTORAW(?)", server);
    if (oms.isEmpty())
    {
      status.value = "INVALID_ID";
      return;
    }
    if (!"U".equals(oms.get(0)[0]))
    {
      status.value = "SRVDOWN";
      return;
    }
    byte[] id = Repository.guid();
    Repository.update(c, "INSERT INTO MGMT_DSVC_AQ_REQUESTS (REQUEST_ID, NODE_ID, XML_DATA, ENQUEUED)"
      + " VALUES (?, HEXTORAW(?), ?, CURRENT_TIMESTAMP)", id, server, cmd);
    c.commit();
    for (long end = System.currentTimeMillis() + RESPONSE_WAIT_MS; System.currentTimeMillis() < end; Thread.sleep(POLL_MS))
    {
      List<Object[]> r = Repository.rows(c, "SELECT RESPONSE FROM MGMT_DSVC_AQ_REQUESTS WHERE REQUEST_ID = ? AND RESPONDED IS NOT NULL", id);
      if (!r.isEmpty())
      {
        Repository.update(c, "DELETE FROM MGMT_DSVC_AQ_REQUESTS WHERE REQUEST_ID = ?", id);
        result.value = r.get(0)[0];
        status.value = "SUCCESS";
        return;
      }
    }
    Repository.update(c, "DELETE FROM MGMT_DSVC_AQ_REQUESTS WHERE REQUEST_ID = ?", id);
    status.value = "TIMEOUT";
  }

  /**
   * DEQUEUE_REQUEST(node, wait, data, requestId, timestamp, status): the oldest request sent to
   * the console that it has not taken yet, waiting up to wait seconds for one while the console is
   * up; status SUCCESS with the request, else NO_REQUEST.
   */
  public static void dequeueRequest(Connection c, String node, int waitSeconds, Out data, Out requestId, Out timestamp,
    Out status) throws SQLException, InterruptedException
  {
    for (long end = System.currentTimeMillis() + waitSeconds * 1000L;; Thread.sleep(POLL_MS))
    {
      List<Object[]> r = Repository.rows(c, "SELECT REQUEST_ID, XML_DATA, ENQUEUED FROM MGMT_DSVC_AQ_REQUESTS"
        + " WHERE NODE_ID = HEXTORAW(?) AND DEQUEUED IS NULL ORDER BY ENQUEUED", node);
      if (!r.isEmpty() && Repository.update(c, "UPDATE MGMT_DSVC_AQ_REQUESTS SET DEQUEUED = CURRENT_TIMESTAMP"
        + " WHERE REQUEST_ID = ? AND DEQUEUED IS NULL", r.get(0)[0]) == 1)
      {
        requestId.value = r.get(0)[0];
        data.value = r.get(0)[1];
        timestamp.value = (Timestamp) r.get(0)[2];
        status.value = "SUCCESS";
        return;
      }
      if (System.currentTimeMillis() >= end
        || Repository.rows(c, "SELECT 1 FROM MGMT_DSVC_OMS_STATUS WHERE OMS_GUID = HEXTORAW(?) AND STATUS = 'U'", node).isEmpty())
      {
        status.value = "NO_REQUEST";
        return;
      }
    }
  }

  /** ENQUEUE_RESPONSE(node, requestId, data, status): the response to a request the console took. */
  public static void enqueueResponse(Connection c, String node, String requestId, String data, Out status) throws SQLException
  {
    status.value = Repository.update(c, "UPDATE MGMT_DSVC_AQ_REQUESTS SET RESPONSE = ?, RESPONDED = CURRENT_TIMESTAMP"
      + " WHERE REQUEST_ID = HEXTORAW(?) AND NODE_ID = HEXTORAW(?)", data, requestId, node) == 1 ? "SUCCESS" : "NO_REQUEST";
  }
}
