package oracle.sysman.emdrep.dbjava.sqleval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import oracle.sysman.eml.app.WebStart;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * The web start runs the repository's own metric queries in the background: a query's value is
 * stored, a failing query is marked bad with its error; the stop ends the evaluation thread.
 */
public class BadSQLEvaluationTest
{
  @Test
  public void queriesAreEvaluatedUntilTheConsoleStops() throws Exception
  {
    WebStart.properties();
    try (Connection c = WebStart.repository())
    {
      c.createStatement().execute("INSERT INTO MGMT_SQL_METRICS (TARGET_GUID, METRIC_GUID, SQL_TEXT) VALUES"
        + " (HEXTORAW('4A01'), HEXTORAW('4B01'), 'SELECT COUNT(*) FROM MGMT_TARGETS WHERE TARGET_GUID = HEXTORAW(?)'),"
        + " (HEXTORAW('4A01'), HEXTORAW('4B02'), 'SELECT FROM NOWHERE')");
      c.commit();
    }
    Server server = WebStart.start();
    try (Connection c = WebStart.repository())
    {
      String evaluated = null;
      for (int i = 0; i < 100 && evaluated == null; i++, Thread.sleep(100))
      {
        ResultSet rs = c.createStatement().executeQuery("SELECT LISTAGG(RAWTOHEX(METRIC_GUID) || ' ' || IS_BAD || ' '"
          + " || NVL(LAST_VALUE, '-'), ', ') WITHIN GROUP (ORDER BY METRIC_GUID) FROM MGMT_SQL_METRICS WHERE LAST_EVAL_TIME IS NOT NULL");
        rs.next();
        evaluated = rs.getString(1) != null && rs.getString(1).contains(",") ? rs.getString(1) : null;
      }
      assertEquals("4B01 0 0, 4B02 1 -", evaluated);
      assertTrue(running());
    }
    finally
    {
      server.stop();
    }
    for (int i = 0; i < 50 && running(); i++)
      Thread.sleep(100);
    assertFalse(running());
  }

  private static boolean running()
  {
    for (Thread t : Thread.getAllStackTraces().keySet())
      if ("BadSQLEvaluation".equals(t.getName()) && t.isAlive())
        return true;
    return false;
  }
}
