package oracle.sysman.emdrep.receiver;

import static org.junit.Assert.assertEquals;

import static oracle.sysman.eml.app.WebStart.agentHome;
import static oracle.sysman.eml.app.WebStart.agentPost;
import static oracle.sysman.eml.app.WebStart.await;
import static oracle.sysman.eml.app.WebStart.dispatchDueJobs;
import static oracle.sysman.eml.app.WebStart.loaded;
import static oracle.sysman.eml.app.WebStart.sql;
import static oracle.sysman.eml.app.WebStart.url;
import static oracle.sysman.eml.app.WebStart.value;

import java.sql.Connection;
import java.util.stream.Stream;

import agent.Agent;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.TargetCredRecord;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.emSDK.job.model.JobTarget;
import oracle.sysman.emSDK.job.model.JobVariable;
import oracle.sysman.eml.app.WebStart;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Agents report on the job steps they run to the web start's job receiver /em/jobrecv: the output
 * and exit status of a step handed to the agent end it; a command block sets the execution's
 * parameters, an error text goes to the step's error output, and an agent's restart fails the
 * steps it was running; a message of an unknown kind is refused.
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
  public void jobStepRunsOnTheAgentUntilItsReportEndsIt() throws Exception
  {
    Agent agent = Agent.start(0, agentHome("jobhost2", "host.oracle=secret"), url("upload"));
    try (Connection conn = WebStart.repository())
    {
      loaded("SELECT 1 FROM MGMT_TARGETS WHERE TARGET_NAME = 'jobhost2'");
      CredentialManager.getInstance().setTargetCredentials(conn, new TargetCredRecord[] { new TargetCredRecord("jobhost2",
        "host", "SYSMAN", "HostCredsNormal", new CredRowRecord[] { new CredRowRecord("HostUserName", "oracle"),
          new CredRowRecord("HostPassword", "secret") }) });
      Job job = new Job("sleeper", "OSCommand", null);
      job.addVariable(new JobVariable("command", "sh"));
      job.addVariable(new JobVariable("args", "-c,sleep 2; echo done"));
      job.addTarget(new JobTarget("jobhost2", "host"));
      JobManager.instance().submitJob(conn, job);
      conn.commit();
      dispatchDueJobs();
      String step = "SELECT h.STATUS || ' ' || h.OUTPUT || e.STATUS FROM MGMT_JOB_HISTORY h, MGMT_JOB_EXEC_SUMMARY e"
        + " WHERE e.EXECUTION_ID = h.EXECUTION_ID AND e.EXECUTION_ID = HEXTORAW(?)";
      assertEquals("2 2", value(step, job.getExecutionId()));
      assertEquals("5 done\n5", await(() -> value(step, job.getExecutionId()), v -> v.startsWith("5")));
    }
    finally
    {
      agent.stop();
    }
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
