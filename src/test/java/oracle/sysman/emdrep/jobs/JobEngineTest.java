/*
 * Drives the job dispatcher directly, without a web server, against repository services started
 * once for the class. Setup registers the Steps job type, whose three Java steps all run Outcome,
 * the last marked always. Each test submits through JobManager on the shared system connection,
 * commits, and calls dispatchDue. It reads the results right after that call, so it relies on
 * dispatchDue finishing the due executions before it returns. The steps and status helpers read
 * MGMT_JOB_HISTORY and MGMT_JOB_EXEC_SUMMARY by execution id.
 */
package oracle.sysman.emdrep.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.job.CommandExecutor;
import oracle.sysman.emSDK.job.CommandManager;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.defn.JobDefinitionParser;
import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.emSDK.job.model.JobTarget;
import oracle.sysman.emSDK.job.model.JobVariable;
import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;

import oracle.sysman.emSDK.creds.CredentialManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The job dispatcher runs a job's steps in the order of its job type's definition: a console
 * step's outcome ends it; after a failed step only the steps marked always run, and the
 * execution fails; a step on a target that no agent monitors fails with that reason; a stopped
 * execution does not run, and a restart runs the job again.
 */
public class JobEngineTest
{
  /**
   * Set in start and shared by every test; all tests use the one connection, so their commits
   * interleave on it.
   */
  private static ServletContext s_ctx;
  private static Connection s_conn;
  private static Dispatcher s_dispatcher;

  /** A console step whose outcome is the job's parameter outcome; it writes the job status it was given. */
  public static class Outcome implements CommandExecutor
  {
    /**
     * Writes "<step> after <job_status>" and returns the job's outcome variable as the step
     * status. For outcome 4, the first step writes "first after 5" because it receives the status
     * from before it ran, and the always step then writes "last after 4".
     */
    public int[] executeCommand(String commandName, HashMap params, CommandManager manager)
    {
      try
      {
        manager.writeOutput(commandName + " after " + params.get("job_status"));
      }
      catch (java.sql.SQLException e)
      {
        // executeCommand declares no checked exceptions, so the SQLException from writeOutput is
        // wrapped.
        throw new IllegalStateException(e);
      }
      // parseInt(null) throws NumberFormatException, so a Steps job needs its outcome variable.
      return new int[] { Integer.parseInt((String) params.get("outcome")), 0 };
    }
  }

  @BeforeClass
  public static void start() throws Exception
  {
    s_ctx = RepositoryServices.start("jobengine");
    ServiceUtil.initService(s_ctx, CredentialManager.class.getName(), CredentialManager.class.getName());
    // The service must be initialised here before getService can return it.
    ServiceUtil.initService(s_ctx, Dispatcher.class.getName(), Dispatcher.class.getName());
    s_dispatcher = (Dispatcher) ServiceUtil.getService(s_ctx, Dispatcher.class.getName());
    s_conn = ((ConnectionService) ServiceUtil.getService(s_ctx, ConnectionService.class.getName())).getSystemConnection();
    String cls = Outcome.class.getName();
    // Step order is first, second, last; only last carries always="true", so it is the only step
    // that runs after a failure.
    JobDefinitionParser.registerJobType(new StringReader("<jobType name=\"Steps\" version=\"1.0\">"
      + "<step ID=\"first\" command=\"java\" class=\"" + cls + "\"/><step ID=\"second\" command=\"java\" class=\"" + cls + "\"/>"
      + "<step ID=\"last\" command=\"java\" class=\"" + cls + "\" always=\"true\"/></jobType>"), s_conn, false, true);
  }

  @AfterClass
  public static void stop() throws Exception
  {
    // The connection is closed before the services are cleaned up.
    s_conn.close();
    ServiceUtil.cleanupServices(s_ctx);
  }

  private static String submit(String name, String type, String outcome, String target) throws Exception
  {
    Job job = new Job(name, type, null);
    // OSCommand jobs pass null and get no outcome variable, since their steps are not Outcome.
    if (outcome != null)
      job.addVariable(new JobVariable("outcome", outcome));
    if (target != null)
      job.addTarget(new JobTarget(target, "host"));
    JobManager.instance().submitJob(s_conn, job);
    // The submission is committed before dispatchDue runs.
    s_conn.commit();
    s_dispatcher.dispatchDue();
    return job.getExecutionId();
  }

  private static String steps(String execId) throws Exception
  {
    Statement s = s_conn.createStatement();
    // One string per execution, ordered by step id, as name:status:output plus error; an execution
    // with no history rows yields null.
    ResultSet rs = s.executeQuery("SELECT LISTAGG(STEP_NAME || ':' || STATUS || ':' || OUTPUT || ERROR, ', ')"
      + " WITHIN GROUP (ORDER BY STEP_ID) FROM MGMT_JOB_HISTORY WHERE EXECUTION_ID = HEXTORAW('" + execId + "')");
    rs.next();
    return rs.getString(1);
  }

  private static int status(String execId) throws Exception
  {
    ResultSet rs = s_conn.createStatement().executeQuery("SELECT STATUS FROM MGMT_JOB_EXEC_SUMMARY WHERE EXECUTION_ID = HEXTORAW('"
      + execId + "')");
    rs.next();
    return rs.getInt(1);
  }

  @Test
  public void stepsRunInOrderAndOnlyAlwaysStepsFollowAFailure() throws Exception
  {
    String ok = submit("ok", "Steps", "5", null);
    assertEquals("first:5:first after 5, second:5:second after 5, last:5:last after 5", steps(ok));
    assertEquals(JobEngine.STATUS_COMPLETED, status(ok));

    // Outcome 4 fails the first step, second is skipped and only last runs, so the history has two
    // entries.
    String failed = submit("failed", "Steps", "4", null);
    assertEquals("first:4:first after 5, last:4:last after 4", steps(failed));
    assertEquals(JobEngine.STATUS_FAILED, status(failed));
  }

  @Test
  public void aStepOnATargetWithoutAgentFails() throws Exception
  {
    String exec = submit("remote", "OSCommand", null, "nowhere");
    // The full history is passed as the assertion message so that a mismatch shows what ran.
    assertTrue(steps(exec), steps(exec).startsWith("Command:4:No agent monitors nowhere (host)"));
    assertEquals(JobEngine.STATUS_FAILED, status(exec));
    // a job without targets has nothing to run on them
    assertEquals(JobEngine.STATUS_COMPLETED, status(submit("none", "OSCommand", null, null)));
  }

  @Test
  public void aStoppedExecutionDoesNotRunAndARestartRunsTheJobAgain() throws Exception
  {
    Job job = new Job("later", "Steps", null);
    job.addVariable(new JobVariable("outcome", "5"));
    // Scheduled an hour ahead so that the stop request reaches the execution before dispatchDue
    // could start it.
    job.setSchedule(new oracle.sysman.emSDK.sch.Schedule(new java.sql.Timestamp(System.currentTimeMillis() + 3600000L), null));
    JobManager.instance().submitJob(s_conn, job);
    JobManager.instance().stopJobExecution(s_conn, job.getJobId());
    s_conn.commit();
    s_dispatcher.dispatchDue();
    assertEquals(8, status(job.getExecutionId()));
    // No step ran, so the history query returns null.
    assertEquals(null, steps(job.getExecutionId()));

    // The restart creates a new execution whose SOURCE_EXECUTION_ID points at the stopped one,
    // which is how the new execution is found below.
    JobManager.instance().restartJob(s_conn, job.getJobId());
    s_conn.commit();
    s_dispatcher.dispatchDue();
    ResultSet rs = s_conn.createStatement().executeQuery("SELECT RAWTOHEX(EXECUTION_ID) FROM MGMT_JOB_EXEC_SUMMARY"
      + " WHERE SOURCE_EXECUTION_ID = HEXTORAW('" + job.getExecutionId() + "')");
    rs.next();
    assertEquals(JobEngine.STATUS_COMPLETED, status(rs.getString(1)));
  }

  @Test
  public void anEditKeepsTheLargeValueAndReplacesTheCredentials() throws Exception
  {
    Job job = Job.createForNew("edited", "Steps", null);
    job.addVariable(new JobVariable("big"));
    JobManager.instance().createLibraryJob(s_conn, job);
    // The large value is written through the handle returned for update, after the library job
    // exists.
    JobManager.instance().getLargeParameterForUpdate(s_conn, job.getJobId(), null, "big").setString(1, "content");
    // Two edits each declare the variable without a value and add one credential; the large value
    // must survive both, and only one credential row may remain.
    for (int i = 0; i < 2; i++)
    {
      Job edit = Job.createForExisting("edited", null, true);
      edit.addVariable(new JobVariable("big"));
      edit.addJobCred(new oracle.sysman.emSDK.creds.CredRecord(null, "HostCredsNormal", null));
      JobManager.instance().editJob(s_conn, edit);
    }
    assertEquals("content", JobManager.instance().getLargeParameter(s_conn, job.getJobId(), null, "big").stringValue());
    ResultSet rs = s_conn.createStatement().executeQuery("SELECT COUNT(*) FROM MGMT_JOB_CREDENTIALS"
      + " WHERE JOB_ID = HEXTORAW('" + job.getJobId() + "')");
    rs.next();
    assertEquals(1, rs.getInt(1));
  }
}
