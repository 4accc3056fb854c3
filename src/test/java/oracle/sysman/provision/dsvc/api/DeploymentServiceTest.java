/*
 * An end-to-end test of the deployment service. A class-level setup starts the console, a local
 * agent with its own temporary home, and a repository connection. It then records a host target h1
 * that points at that agent, gives h1 host credentials, and binds the library and the deployment
 * service to that connection. Each test builds library entities, saves and commits them, creates
 * and submits instances, dispatches due jobs until the instance ends, and then checks job history.
 * The static server, agent, connection and manager are shared by all tests, so start must run
 * first and stop undoes it in reverse order.
 */
package oracle.sysman.provision.dsvc.api;

import static org.junit.Assert.assertEquals;

import static oracle.sysman.eml.app.WebStart.await;
import static oracle.sysman.eml.app.WebStart.dispatchDueJobs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.TargetCredRecord;
import oracle.sysman.eml.app.WebStart;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.ConfigurableEntityRevision;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.DirectiveEntityRevision;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.ProcedureEntityRevision;
import oracle.sysman.provision.dlib.api.PropertyTypes;
import oracle.sysman.provision.dlib.api.TargetListProperty;
import oracle.sysman.provision.dlib.storage.WritableFileSet;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.oper.Argument;
import oracle.sysman.provision.dsvc.api.oper.Component102Step;
import oracle.sysman.provision.dsvc.api.oper.ComputeStep;
import oracle.sysman.provision.dsvc.api.oper.DirectiveStep;
import oracle.sysman.provision.dsvc.api.oper.EntityStageStep;
import oracle.sysman.provision.dsvc.api.oper.ExecJavaStep;
import oracle.sysman.provision.dsvc.api.oper.HostCommandStep;
import oracle.sysman.provision.dsvc.api.oper.JMXInvoke;
import oracle.sysman.provision.dsvc.api.oper.JMXParam;
import oracle.sysman.provision.dsvc.api.oper.JMXSetAttribute;
import oracle.sysman.provision.dsvc.api.oper.JMXStep;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.dsvc.api.oper.ProcedureStep;
import oracle.sysman.provision.dsvc.impl.DeploymentServiceCommands;
import oracle.sysman.provision.dsvc.impl.oper.ExecJavaStepImpl;
import oracle.sysman.provision.el.ELContext;
import oracle.sysman.provision.el.Function;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import agent.Agent;

/**
 * A deployment procedure run by the console's start: the instance submitted from a package of
 * the library starts through its start job, its host command step runs as a job on the target's
 * agent with its command and targets evaluated from the instance's properties, and the job's
 * outcome moves the instance to its end state: succeeded, or failed when the command fails.
 */
public class DeploymentServiceTest
{
  private static Server s_server;
  private static Agent s_agent;
  private static Connection s_conn;
  /**
   * Taken when the class loads, before start runs; it has no context until start sets one.
   */
  private static DeploymentServiceManager s_dsm = DeploymentServiceManager.instance();

  @BeforeClass
  public static void start() throws Exception
  {
    WebStart.properties();
    s_server = WebStart.start();
    // The agent's home gets sysman/config/emd.properties holding host.oracle=secret, the same user
    // name and password later stored as h1's host credentials.
    File home = Files.createTempDirectory("agent").toFile();
    new File(home, "sysman/config").mkdirs();
    try (FileWriter w = new FileWriter(new File(home, "sysman/config/emd.properties")))
    {
      w.write("host.oracle=secret\n");
    }
    // The agent reports to the console URL built for upload; its own URL is written into h1's row
    // below so that jobs for h1 reach this agent.
    s_agent = Agent.start(0, home, WebStart.url("upload"));
    s_conn = WebStart.repository();
    // With auto-commit off, nothing done on s_conn is seen until an explicit commit, which is why
    // every test commits after saving and submitting.
    s_conn.setAutoCommit(false);
    // Target h1 of type host, whose EMD_URL is this agent's URL, is what the host-targeted steps
    // resolve to.
    s_conn.createStatement().execute("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, EMD_URL)"
      + " VALUES (HEXTORAW('0C'), 'h1', 'host', '" + s_agent.getUrl() + "')");
    CredentialManager.getInstance().setTargetCredentials(s_conn, new TargetCredRecord[] { new TargetCredRecord("h1", "host",
      "SYSMAN", "HostCredsNormal", new CredRowRecord[] { new CredRowRecord("HostUserName", "oracle"),
        new CredRowRecord("HostPassword", "secret") }) });
    s_conn.commit();
    // Both the library and the deployment service work as SYSMAN on the same connection, so their
    // changes share its transaction.
    LibraryManagerFactory.setLibraryContext(s_conn, "SYSMAN");
    s_dsm.setDeploymentServiceContext(s_conn, "SYSMAN");
  }

  @AfterClass
  public static void stop() throws Exception
  {
    // The context is released before its connection closes, then the agent and the server stop,
    // reversing the order of start.
    s_dsm.setDeploymentServiceContext(null);
    s_conn.close();
    s_agent.stop();
    s_server.stop();
  }

  @Test
  public void instancesRunTheirStepsOnTheTargetsAgent() throws Exception
  {
    Connection conn = s_conn;
    DeploymentServiceManager dsm = s_dsm;
    {
      EntityManager em = LibraryManagerFactory.getEntityManager();
      PackageEntityRevision pkg = em.createPackage();
      pkg.getLibraryEntity().setDisplayName("Echo");
      // The package declares a host target list hosts and a string property cmd whose default is
      // echo; each instance may override both.
      pkg.getConfigurationProperties().createTargetListProperty(CanonicalName.valueOf("hosts"), "host");
      ConfigurationProperty cmd = pkg.getConfigurationProperties().createProperty(CanonicalName.valueOf("cmd"));
      cmd.setPropertyType(PropertyTypes.DEFAULTS.STRING);
      cmd.setValue(new CmdbStringValue("echo"));
      Operation op = pkg.addOperation(CanonicalName.valueOf("deploy"));
      HostCommandStep step = dsm.getOperationManager().createHostCommandStep();
      // Command and targets are expressions resolved at run time from the instance's properties,
      // while the argument hello is literal.
      step.setCommand("${properties.cmd}");
      step.setArgs("hello");
      step.setTargets("${properties.hosts}");
      op.addChildStep(step);
      em.saveAsNewEntity(pkg);
      em.commit(pkg);

      // Each pair is an instance name and the command it runs: echo succeeds, and false exits with
      // 1, so its instance ends failed.
      for (String[] run : new String[][] { { "echo1", "echo" }, { "fails1", "false" } })
      {
        DeploymentInstance inst = dsm.createDeploymentInstance(pkg.getRevisionURN().toString(), "deploy", run[0]);
        ((TargetListProperty) inst.getConfigurationPropertyFolder().getTargetListProperty(CanonicalName.valueOf("hosts")))
          .addTarget("h1");
        // Overrides the package default of cmd for this instance only.
        inst.getConfigurationPropertyFolder().getProperty(CanonicalName.valueOf("cmd")).setValue(new CmdbStringValue(run[1]));
        dsm.submitDeploymentInstance(inst, null);
        conn.commit();
      }
      // the start jobs, then the host command jobs
      dispatchDueJobs();
      dispatchDueJobs();
      // Both instances move on in the background, so their status is polled until it ends.
      assertEquals(BaseInstance.StatusCode.STATUS_SUCCEEDED, finalStatus(dsm, "echo1"));
      assertEquals(BaseInstance.StatusCode.STATUS_FAILED, finalStatus(dsm, "fails1"));
      // One row is read; echo hello prints hello followed by a newline.
      ResultSet rs = conn.createStatement().executeQuery("SELECT OUTPUT FROM MGMT_JOB_HISTORY WHERE STEP_NAME = 'command'"
        + " AND STATUS = 5");
      rs.next();
      assertEquals("hello\n", rs.getString(1));
      // Exactly one command step exited with 1, the one from fails1.
      rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM MGMT_JOB_HISTORY WHERE STEP_NAME = 'command' AND EXIT_CODE = 1");
      rs.next();
      assertEquals(1, rs.getInt(1));
    }
  }

  /** A saved instance tells the status URL of its procedure's operation. */
  @Test
  public void instancesTellTheirStatusURL() throws Exception
  {
    EntityManager em = LibraryManagerFactory.getEntityManager();
    PackageEntityRevision pkg = em.createPackage();
    pkg.getLibraryEntity().setDisplayName("Status");
    // The status URL is set on the package's operation, and the instance created below from that
    // operation reports it.
    pkg.addOperation(CanonicalName.valueOf("deploy")).setStatusURL("http://status/deploy");
    em.saveAsNewEntity(pkg);
    em.commit(pkg);
    // The instance is only saved, not submitted, so no job runs for it.
    s_dsm.saveDeploymentInstance(s_dsm.createDeploymentInstance(pkg.getRevisionURN().toString(), "deploy", "status1"));
    s_conn.commit();
    assertEquals("http://status/deploy", s_dsm.getDeploymentInstance("status1").getStatusURL());
  }

  /** Sets the instance's property msg to its argument in capitals, which it returns. */
  public static class Shout implements Function
  {
    public Object execute(ELContext ctxt, Object[] args)
    {
      // String.valueOf turns a null argument into "null", which becomes NULL.
      String value = String.valueOf(args[0]).toUpperCase();
      ((DSVCExecutionContext) ctxt).getProperties().getProperty(CanonicalName.valueOf("msg")).setValue(new CmdbStringValue(value));
      return value;
    }
  }

  /** Sets the instance's property msg to the text with a suffix, and tells what it did in the step's output. */
  public static class Suffix
  {
    private final String m_suffix;

    public Suffix(String suffix)
    {
      m_suffix = suffix;
    }

    /**
     * Sets msg to text plus the suffix, writes appended as output, and returns text unchanged;
     * with msg HELLO and suffix !, msg becomes HELLO! and HELLO is returned.
     */
    public String append(DSVCExecutionContext ctxt, String text) throws Exception
    {
      ctxt.getProperties().getProperty(CanonicalName.valueOf("msg")).setValue(new CmdbStringValue(text + m_suffix));
      ctxt.getCommandManager().writeOutput("appended");
      return text;
    }
  }

  /**
   * By the standard JMX naming rule, Greeter implementing GreeterMBean makes it a standard MBean
   * with a read-write attribute Prefix and an operation greet.
   */
  public interface GreeterMBean
  {
    String getPrefix();

    void setPrefix(String prefix);

    String greet(String name);
  }

  public static class Greeter implements GreeterMBean
  {
    private String m_prefix;

    public String getPrefix()
    {
      return m_prefix;
    }

    public void setPrefix(String prefix)
    {
      m_prefix = prefix;
    }

    public String greet(String name)
    {
      // With prefix "got " and name HELLO!, this gives "got HELLO!"; an unset prefix gives "null"
      // plus the name.
      return m_prefix + name;
    }
  }

  /**
   * A procedure whose steps are of several kinds, each run as the job of its kind, in the console
   * or on the target's agent, each moving the instance on with its outcome and the properties that
   * it changed: a compute step whose expression sets a property, a Java step whose method changes it,
   * a JMX step that sets an attribute of an MBean and invokes its operation with it, a host
   * command that echoes it; a directive whose files are staged from the library on the target and
   * run there, an entity stage step that stages them in a folder of the target, and a 10.2
   * component step whose package and migrated directive are staged there, with the directive's
   * 10.2 properties, and the directive run; a procedure step run as the job type that its
   * procedure registers in the library.
   */
  @Test
  public void stepsOfEachKindRunAsTheirJobs() throws Exception
  {
    // Registers shout under its class name, so that expressions can call it by that name.
    s_conn.createStatement().execute("INSERT INTO MGMT_DSVC_FUNCTIONS VALUES ('shout', '" + Shout.class.getName()
      + "', 'FUNC_SHOUT', 'FUNC_SHOUT_DESC')");
    s_conn.commit();
    MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
    // Registered in the platform MBean server under the same object name that the JMX step
    // targets.
    mbs.registerMBean(new Greeter(), new ObjectName("test:type=Greeter"));
    // Its address is stored below as property jmxurl, which the JMX step resolves to reach this
    // server.
    JMXConnectorServer jmx = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL("service:jmx:rmi://localhost"),
      null, mbs);
    jmx.start();
    OperationManager om = s_dsm.getOperationManager();
    EntityManager em = LibraryManagerFactory.getEntityManager();
    PackageEntityRevision pkg = em.createPackage();
    pkg.getLibraryEntity().setDisplayName("Kinds");
    DirectiveEntityRevision directive = em.createDirective();
    directive.getLibraryEntity().setDisplayName("Deploy");
    directive.setCommand("sh");
    directive.setMainFile("deploy.sh");
    directive.getCommandLineArguments().add("one");
    directive.getStandardInput().add("input");
    // deploy.sh reads one line from standard input and echoes it with its first argument and the
    // text of conf/data.txt; with input, one and data it prints input one data.
    directive.setFileSet(files("/deploy.sh", "read x\necho \"$x $1 $(cat conf/data.txt)\"\n", "/conf/data.txt", "data"));
    em.saveAsNewEntity(directive);
    em.commit(directive);
    // The reference name deploy is the one the directive step asks for.
    pkg.getDirectives().addReference(CanonicalName.valueOf("deploy"), directive);
    pkg.getConfigurationProperties().createTargetListProperty(CanonicalName.valueOf("hosts"), "host");
    property(pkg, "msg", "hello");
    property(pkg, "jmxurl", jmx.getAddress().toString());
    Operation op = pkg.addOperation(CanonicalName.valueOf("deploy"));
    ComputeStep compute = om.createComputeStep();
    // With msg hello, shout sets msg to HELLO and the step's output is the expression followed by
    // = HELLO.
    compute.setExpression("${shout(${properties.msg})}");
    op.addChildStep(compute);
    ExecJavaStep java = om.createExecJavaStep();
    java.setJavaClassname(Suffix.class.getName());
    java.setMethodName("append");
    ((ExecJavaStepImpl) java).setHasConstructor(true);
    java.addConstructorArgument(argument(om, "java.lang.String", "!"));
    // The argument's class matches the first parameter of append; its value is null.
    java.addArgument(argument(om, DSVCExecutionContext.class.getName(), null));
    java.addArgument(argument(om, "java.lang.String", "${properties.msg}"));
    op.addChildStep(java);
    JMXStep mbean = om.createJMXStep();
    mbean.setJMXServiceURL("${properties.jmxurl}");
    mbean.setObjectName("test:type=Greeter");
    // Prefix is set to "got " before greet is invoked with msg, which the Java step has made
    // HELLO!, giving "got HELLO!".
    JMXSetAttribute set = om.createJMXSetAttribute();
    set.setAttributeName("Prefix");
    set.setAttributeValue("got ");
    mbean.setJMXSetAttribute(set);
    JMXInvoke greet = om.createJMXInvoke();
    greet.setOperationName("greet");
    JMXParam name = om.createJMXParam();
    name.setJavaClassName("java.lang.String");
    name.setValue("${properties.msg}");
    greet.addParam(name);
    mbean.setInvoke(greet);
    op.addChildStep(mbean);
    HostCommandStep echo = om.createHostCommandStep();
    echo.setCommand("echo");
    // By now msg is HELLO!, so echo prints HELLO!.
    echo.setArgs("${properties.msg}");
    echo.setTargets("${properties.hosts}");
    op.addChildStep(echo);
    DirectiveStep run = om.createDirectiveStep();
    run.setDirectiveName("deploy");
    run.setTargets("${properties.hosts}");
    op.addChildStep(run);
    // The entity stage step copies the directive's files into this folder; the test finally reads
    // conf/data.txt from it.
    File stage = Files.createTempDirectory("stage").toFile();
    EntityStageStep copy = om.createEntityStageStep();
    copy.setEntity(directive.getRevisionURN().toString());
    copy.setStageArea(stage.getPath());
    copy.setTargets("${properties.hosts}");
    op.addChildStep(copy);
    PackageEntityRevision app = em.createPackage();
    app.getLibraryEntity().setDisplayName("App");
    app.setFileSet(files("/app.txt", "app\n"));
    em.saveAsNewEntity(app);
    em.commit(app);
    DirectiveEntityRevision install = em.createDirective();
    install.getLibraryEntity().setDisplayName("Install");
    install.setCommand("sh");
    install.setMainFile("install.sh");
    // As a migrated directive, it carries a zip attachment with one entry, properties, whose XML
    // sets NAME_Executor to sh; the output shows these as Directive.* lines after app.
    install.setMigratedFrom102(true);
    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
    ZipOutputStream zip = new ZipOutputStream(zipped);
    zip.putNextEntry(new ZipEntry("properties"));
    zip.write("<properties><property name=\"NAME_Executor\"><Value>sh</Value></property></properties>".getBytes("UTF-8"));
    zip.close();
    install.addAttachment("documents/documents.zip", new ByteArrayInputStream(zipped.toByteArray()));
    // install.sh prints the staged package file app.txt and the properties file built for the
    // directive.
    install.setFileSet(files("/install.sh", "cat app.txt properties\n"));
    em.saveAsNewEntity(install);
    em.commit(install);
    Component102Step comp = om.createComponent102Step();
    comp.setComponent(app.getRevisionURN().toString());
    comp.setDirective(install.getRevisionURN().toString());
    comp.setTargets("${properties.hosts}");
    op.addChildStep(comp);
    ProcedureEntityRevision echoProc = em.createProcedure();
    echoProc.getLibraryEntity().setDisplayName("EchoProcedure");
    // The job type EchoProcedure has a remote command step and a status step that always runs; the
    // procedure's properties command echo and args procedure make it print procedure.
    echoProc.setFileSet(files("/echo.xml", "<jobType name=\"EchoProcedure\" version=\"1.0\"><step ID=\"command\""
      + " command=\"remoteOp\"/><step ID=\"status\" command=\"java\" class=\"" + DeploymentServiceCommands.class.getName()
      + "\" always=\"true\"/></jobType>"));
    property(echoProc, "command", "echo");
    property(echoProc, "args", "procedure");
    em.saveAsNewEntity(echoProc);
    em.commit(echoProc);
    // The reference name echoer is the one the procedure step asks for.
    pkg.getProcedures().addReference(CanonicalName.valueOf("echoer"), echoProc);
    ProcedureStep proc = om.createProcedureStep();
    proc.setProcedureName("echoer");
    proc.setTargets("${properties.hosts}");
    op.addChildStep(proc);
    // The package is saved last, after every entity it references is committed.
    em.saveAsNewEntity(pkg);
    em.commit(pkg);

    DeploymentInstance inst = s_dsm.createDeploymentInstance(pkg.getRevisionURN().toString(), "deploy", "kinds1");
    ((TargetListProperty) inst.getConfigurationPropertyFolder().getTargetListProperty(CanonicalName.valueOf("hosts")))
      .addTarget("h1");
    s_dsm.submitDeploymentInstance(inst, null);
    s_conn.commit();
    // Each round dispatches due jobs and reads the status, so the steps' jobs run one after
    // another until the instance succeeds or fails.
    BaseInstance.StatusCode s = await(() -> {
      dispatchDueJobs();
      return s_dsm.getDeploymentInstance("kinds1").getStatusCode();
    }, DeploymentServiceTest::ended);
    assertEquals(BaseInstance.StatusCode.STATUS_SUCCEEDED, s);
    // Outputs of kinds1's jobs, found by a job description ending in ": kinds1", without status
    // steps or empty outputs, ordered by step ID.
    ResultSet rs = s_conn.createStatement().executeQuery("SELECT h.STEP_NAME, h.OUTPUT FROM MGMT_JOB_HISTORY h, MGMT_JOB j"
      + " WHERE j.JOB_ID = h.JOB_ID AND j.JOB_DESCRIPTION LIKE '%: kinds1' AND h.STEP_NAME <> 'status' AND h.OUTPUT IS NOT NULL"
      + " ORDER BY h.STEP_ID");
    StringBuilder out = new StringBuilder();
    while (rs.next())
      out.append(rs.getString(1)).append(": ").append(rs.getString(2)).append('\n');
    jmx.stop();
    // One line per step kind in the order added: compute, java, jmx, host command, directive, 10.2
    // component, procedure.
    assertEquals("compute: ${shout(${properties.msg})} = HELLO\njava: appended\nHELLO\njmx: Prefix set\ngot HELLO!\n"
      + "command: HELLO!\n\ncommand: input one data\n\ncommand: app\nDirective.DirectivesCommandLineTypeId=\n"
      + "Directive.NAME_CmdLine=\nDirective.NAME_Executor=sh\n\ncommand: procedure\n\n", out.toString());
    assertEquals("data", Files.readString(new File(stage, "conf/data.txt").toPath()));
  }

  /** Files of the library's default storage, by their paths and texts. */
  private static WritableFileSet files(String... pathsAndTexts) throws Exception
  {
    // Arguments alternate path and text; an odd count throws ArrayIndexOutOfBoundsException, and
    // none gives an empty file set.
    WritableFileSet files = LibraryManagerFactory.getStorageManager().createDefaultFileSet();
    for (int i = 0; i < pathsAndTexts.length; i += 2)
      files.addFileEntry(new ByteArrayInputStream(pathsAndTexts[i + 1].getBytes("UTF-8")), pathsAndTexts[i], "text/plain");
    return files;
  }

  /**
   * Adds a string property with the given default, for packages as well as procedures.
   */
  private static void property(ConfigurableEntityRevision entity, String name, String value)
  {
    ConfigurationProperty p = entity.getConfigurationProperties().createProperty(CanonicalName.valueOf(name));
    p.setPropertyType(PropertyTypes.DEFAULTS.STRING);
    p.setValue(new CmdbStringValue(value));
  }

  /**
   * A null value leaves the argument without text, as for the execution context argument.
   */
  private static Argument argument(OperationManager om, String className, String value)
  {
    Argument a = om.createArgument();
    a.setJavaClassname(className);
    a.setValue(value);
    return a;
  }

  /** The status of the instance once its steps' outcomes reached it (they move on in the background). */
  private static BaseInstance.StatusCode finalStatus(DeploymentServiceManager dsm, String name) throws Exception
  {
    return await(() -> dsm.getDeploymentInstance(name).getStatusCode(), DeploymentServiceTest::ended);
  }

  private static boolean ended(BaseInstance.StatusCode s)
  {
    // Any other status keeps await polling.
    return s == BaseInstance.StatusCode.STATUS_SUCCEEDED || s == BaseInstance.StatusCode.STATUS_FAILED;
  }
}
