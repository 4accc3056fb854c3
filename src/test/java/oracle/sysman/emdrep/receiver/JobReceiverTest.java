package oracle.sysman.emdrep.receiver;

import static org.junit.Assert.assertEquals;

import static oracle.sysman.eml.app.WebStart.agentPost;
import static oracle.sysman.eml.app.WebStart.sql;
import static oracle.sysman.eml.app.WebStart.value;

import java.util.stream.Stream;

import oracle.sysman.eml.app.WebStart;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Agents report on the job steps they run to the web start's job receiver /em/jobrecv: a
 * command block sets the execution's parameters, an error text goes to the step's error output,
 * and an agent's restart fails the steps it was running; a message of an unknown kind is refused.
 */
public class JobReceiverTest
{
  private static final String AGENT = "http://jobhost:3872/emd/main/";
  private static Server s_server;

  @BeforeClass
  public static void start() throws Exception
  {
    WebStart.properties();
    s_server = WebStart.start();
    // two running steps on the agent, as the job dispatcher starts them
    sql("INSERT INTO MGMT_JOB_HISTORY (STEP_ID, EXECUTION_ID, JOB_ID, EMD_URL, SEQ_NO, STATUS)"
      + " VALUES (911, HEXTORAW('2E01'), HEXTORAW('2E02'), '" + AGENT + "', 0, 2),"
      + " (912, HEXTORAW('2E11'), HEXTORAW('2E12'), '" + AGENT + "', 0, 2)");
  }

  @AfterClass
  public static void stop() throws Exception
  {
    s_server.stop();
  }

  @Test
  public void commandErrorAndRestartReportsChangeTheAgentsSteps() throws Exception
  {
    assertEquals("SUCCESS", post("copied=3\nlast=/tmp/x", "dataType", "command", "stepId", "911", "sequenceNumber", "0"));
    assertEquals("copied=3, last=/tmp/x", value("SELECT LISTAGG(PARAMETER_NAME || '=' || SCALAR_VALUE, ', ') WITHIN GROUP"
      + " (ORDER BY PARAMETER_NAME) FROM MGMT_JOB_PARAMETER WHERE EXECUTION_ID = HEXTORAW('2E01')"));
    assertEquals("SUCCESS", post("", "dataType", "error", "stepId", "912", "sequenceNumber", "0", "errorMessage", "disk full"));
    assertEquals("SUCCESS", post("", "dataType", "startup", "emdUrl", AGENT));
    assertEquals("4 disk full\nThe agent " + AGENT + " restarted while the step was running.", value("SELECT STATUS || ' ' || ERROR"
      + " FROM MGMT_JOB_HISTORY WHERE STEP_ID = 912"));
    assertEquals("ERROR-Unknown datatype", post("", "dataType", "progress", "stepId", "911", "sequenceNumber", "0"));
  }

  /** The receiver's answer to a POST of the agent with its headers (name, value, ...). */
  private static String post(String body, String... headers) throws Exception
  {
    return agentPost(AGENT, "jobrecv", "", body, Stream.concat(Stream.of("Content-Type", "text/plain"), Stream.of(headers))
      .toArray(String[]::new)).getHeaderField("EM_JOB_NOTIF_RESPONSE");
  }
}
