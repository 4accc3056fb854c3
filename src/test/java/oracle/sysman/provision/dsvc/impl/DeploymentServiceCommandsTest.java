/*
 * Tests DeploymentServiceCommands.executeCommand for the directive, stage, compute, jmx and java
 * steps, through a console-style CommandManager that hands out one shared system connection and
 * collects what the command writes. Each run uses the same job and execution ids. This lets
 * agentRuns read the large parameters stored under them and execute the command they name as a
 * real process, as the target's agent would. So in each test agentRuns must follow the run whose
 * step it checks. Repository services and the connection are started once for the class and torn
 * down after every test has finished.
 */
package oracle.sysman.provision.dsvc.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.job.CommandManager;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.storage.WritableFileSet;
import oracle.sysman.provision.dsvc.api.DeploymentServiceManager;
import oracle.sysman.provision.util.FixedLengthInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of the deployment service's job steps in the console: the command that a directive
 * step's execution is given stages and runs the directive with its arguments as they are written,
 * its input, its 10.2 properties, and cleans up as the step says; staged files keep their text,
 * however long a file's stream; a step whose parameters name nothing to work on fails and says why.
 */
public class DeploymentServiceCommandsTest
{
  private static ServletContext s_ctx;
  private static Connection s_conn;

  @BeforeClass
  public static void start() throws Exception
  {
    s_ctx = RepositoryServices.start("dsvccommands");
    // The system connection is shared by all tests and also handed to the command by the
    // CommandManager that run builds.
    s_conn = ((ConnectionService) ServiceUtil.getService(s_ctx, ConnectionService.class.getName())).getSystemConnection();
  }

  @AfterClass
  public static void stop() throws Exception
  {
    // Teardown clears the deployment service context first, then closes the connection, then
    // cleans up the services that start created.
    DeploymentServiceManager.instance().setDeploymentServiceContext(null);
    s_conn.close();
    ServiceUtil.cleanupServices(s_ctx);
  }

  /** Runs the command in the console; returns its status and what it wrote. */
  private static String[] run(String command, Object... params)
  {
    HashMap<String, Object> p = new HashMap<String, Object>();
    // Fixed ids, so agentRuns can fetch the parameters stored for this execution under the same
    // pair.
    p.put("job_id", "0A");
    p.put("execution_id", "0B");
    // The varargs are name/value pairs, and values may be String or String[]. An odd count throws
    // ArrayIndexOutOfBoundsException at params[i + 1]. A pair named job_id or execution_id would
    // replace the fixed ids.
    for (int i = 0; i < params.length; i += 2)
      p.put((String) params[i], params[i + 1]);
    final StringBuilder out = new StringBuilder();
    // Only getConnection and writeOutput are overridden. The first two returned ints become the
    // status, e.g. {4, 2} gives "4/2".
    int[] r = new DeploymentServiceCommands().executeCommand(command, p, new CommandManager()
    {
      public Connection getConnection()
      {
        return s_conn;
      }

      public void writeOutput(String text)
      {
        out.append(text);
      }
    });
    // The output is every writeOutput text joined in order, or "" when the command wrote nothing.
    return new String[] { r[0] + "/" + r[1], out.toString() };
  }

  /** Runs the command that the execution was given, as the target's agent does; returns its exit code and output. */
  private static String agentRuns() throws Exception
  {
    JobManager jm = JobManager.instance();
    List<String> command = new ArrayList<String>();
    command.add(jm.getLargeParameter(s_conn, "0A", "0B", "command").stringValue());
    // Each comma-separated piece becomes one argv element with no shell between, so quotes, $ and
    // spaces reach the program as written. An argument that itself holds a comma would be split in
    // two.
    for (String a : jm.getLargeParameter(s_conn, "0A", "0B", "args").stringValue().split(","))
      command.add(a);
    // Stderr is merged into stdout, so the returned text holds both streams.
    Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
    p.getOutputStream().write(jm.getLargeParameter(s_conn, "0A", "0B", "os_script").stringValue().getBytes(StandardCharsets.UTF_8));
    // Closing stdin gives the process end of input, without which cat would never finish.
    p.getOutputStream().close();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // The result is the exit code, a colon, then the output, e.g. "0:yes\nno\n".
    return p.waitFor() + ":" + out;
  }

  @Test
  public void directivesRunAsTheirStepsSay() throws Exception
  {
    File stage = Files.createTempDirectory("stage").toFile();
    // A quote, a dollar sign and a space; the expected "it's|$HOME|a b|" shows each arrived
    // unexpanded and unsplit.
    String[] args = { "it's", "$HOME", "a b" };
    assertArrayEquals(new String[] { "5/0", "" }, run("directive", "target_dir", stage.getPath(), "directive_command",
      "printf %s|", "directive_args", args));
    assertEquals("0:it's|$HOME|a b|", agentRuns());
    // With no do_cleanup given, the stage directory is left empty after the directive runs.
    assertEquals(0, stage.list().length);

    // The args are written as properties lines that cat prints, and do_cleanup false leaves one
    // file behind.
    run("directive", "target_dir", stage.getPath(), "directive_command", "cat", "entry_script", "properties",
      "directive_args", new String[] { "Directive.port=80", "Directive.host=h1" }, "stage_102_properties_file", "true",
      "do_cleanup", "false");
    assertEquals("0:Directive.port=80\nDirective.host=h1\n", agentRuns());
    assertEquals(1, stage.list().length);

    // The command false would exit 1, so the 0 exit code with no output shows the directive was
    // skipped.
    run("directive", "target_dir", stage.getPath(), "directive_command", "false", "execute_directive", "false");
    assertEquals("0:", agentRuns());
    assertEquals(1, stage.list().length);

    run("directive", "target_dir", stage.getPath(), "directive_command", "cat", "command_line_inputs",
      new String[] { "yes", "no" });
    assertEquals("0:yes\nno\n", agentRuns());
    // The exit status of the directive itself passes through to the agent, here 1 from false.
    run("directive", "target_dir", stage.getPath(), "directive_command", "false");
    assertTrue(agentRuns().startsWith("1:"));
  }

  @Test
  public void stagedFilesKeepTheirText() throws Exception
  {
    LibraryManagerFactory.setLibraryContext(s_conn, "SYSMAN");
    EntityManager em = LibraryManagerFactory.getEntityManager();
    PackageEntityRevision app = em.createPackage();
    app.getLibraryEntity().setDisplayName("Long");
    WritableFileSet files = LibraryManagerFactory.getStorageManager().createDefaultFileSet();
    String text = "a line of text that is longer than one line of the encoded copy\n";
    // A single line of 64 bytes, stored in a new library package and committed before staging
    // reads it back.
    files.addFileEntry(new ByteArrayInputStream(text.getBytes("UTF-8")), "/long.txt", "text/plain");
    app.setFileSet(files);
    em.saveAsNewEntity(app);
    em.commit(app);
    File stage = Files.createTempDirectory("stage").toFile();
    run("stage", "target_dir", stage.getPath(), "entity_urn", app.getRevisionURN().toString());
    assertEquals("0:", agentRuns());
    assertEquals(text, Files.readString(new File(stage, "long.txt").toPath()));
    // a file's stream longer than an int counts gives all its bytes
    InputStream in = new FixedLengthInputStream(new ByteArrayInputStream(text.getBytes("UTF-8")), (1L << 32) + 1, null);
    // All 64 bytes come back, and reading ends where the underlying stream ends, short of the
    // declared length.
    assertEquals(text, new String(in.readAllBytes(), "UTF-8"));
  }

  @Test
  public void stepsWithoutWhatTheyWorkOnFail() throws Exception
  {
    // Failures report "4/2" and write the exception's class name and message as output.
    String missing = "oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException: Required parameter ";
    assertArrayEquals(new String[] { "4/2", missing + "target_dir is missing" }, run("stage", "entity_urn", "x"));
    // Each step type needs its own parameter: compute is given instance_guid but not
    // step_inst_guid.
    assertArrayEquals(new String[] { "4/2", missing + "step_inst_guid is missing" }, run("compute", "instance_guid", "AB"));
    assertArrayEquals(new String[] { "4/2", missing + "jmxStepInstanceGuid is missing" }, run("jmx"));
    // Both guids present, but instance AB has no step CD, so the failure names the step and the
    // instance.
    assertArrayEquals(new String[] { "4/2", "oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException: No step CD in"
      + " deployment instance AB" }, run("java", "instance_guid", "AB", "step_inst_guid", "CD"));
  }
}
