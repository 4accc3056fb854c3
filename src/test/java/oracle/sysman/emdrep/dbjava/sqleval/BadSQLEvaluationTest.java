package oracle.sysman.emdrep.dbjava.sqleval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static oracle.sysman.eml.app.WebStart.await;
import static oracle.sysman.eml.app.WebStart.sql;
import static oracle.sysman.eml.app.WebStart.threadRuns;
import static oracle.sysman.eml.app.WebStart.value;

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
    sql("INSERT INTO MGMT_SQL_METRICS (TARGET_GUID, METRIC_GUID, SQL_TEXT) VALUES"
      + " (HEXTORAW('4A01'), HEXTORAW('4B01'), 'SELECT COUNT(*) FROM MGMT_TARGETS WHERE TARGET_GUID = HEXTORAW(?)'),"
      + " (HEXTORAW('4A01'), HEXTORAW('4B02'), 'SELECT FROM NOWHERE')");
    Server server = WebStart.start();
    try
    {
      String evaluated = await(() -> value("SELECT LISTAGG(RAWTOHEX(METRIC_GUID) || ' ' || IS_BAD || ' '"
        + " || NVL(LAST_VALUE, '-'), ', ') WITHIN GROUP (ORDER BY METRIC_GUID) FROM MGMT_SQL_METRICS WHERE LAST_EVAL_TIME IS NOT NULL"),
        both -> both != null && both.contains(","));
      assertEquals("4B01 0 0, 4B02 1 -", evaluated);
      assertTrue(threadRuns("BadSQLEvaluation"));
    }
    finally
    {
      server.stop();
    }
    assertFalse(await(() -> threadRuns("BadSQLEvaluation"), runs -> !runs));
  }
}
