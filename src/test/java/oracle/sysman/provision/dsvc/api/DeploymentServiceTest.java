package oracle.sysman.provision.dsvc.api;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.TargetCredRecord;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emdrep.jobs.Dispatcher;
import oracle.sysman.eml.app.WebStart;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.PropertyTypes;
import oracle.sysman.provision.dlib.api.TargetListProperty;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.oper.HostCommandStep;
import oracle.sysman.provision.dsvc.api.oper.Operation;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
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
  @Test
  public void instancesRunTheirStepsOnTheTargetsAgent() throws Exception
  {
    WebStart.properties();
    Server server = WebStart.start();
    File home = Files.createTempDirectory("agent").toFile();
    new File(home, "sysman/config").mkdirs();
    try (FileWriter w = new FileWriter(new File(home, "sysman/config/emd.properties")))
    {
      w.write("host.oracle=secret\n");
    }
    Agent agent = Agent.start(0, home);
    Dispatcher dispatcher = (Dispatcher) ServiceUtil.getService(((WebAppContext) server.getHandler()).getServletContext(),
      Dispatcher.class.getName());
    DeploymentServiceManager dsm = DeploymentServiceManager.instance();
    try (Connection conn = WebStart.repository())
    {
      conn.setAutoCommit(false);
      conn.createStatement().execute("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, EMD_URL)"
        + " VALUES (HEXTORAW('0C'), 'h1', 'host', '" + agent.getUrl() + "')");
      CredentialManager.getInstance().setTargetCredentials(conn, new TargetCredRecord[] { new TargetCredRecord("h1", "host",
        "SYSMAN", "HostCredsNormal", new CredRowRecord[] { new CredRowRecord("HostUserName", "oracle"),
          new CredRowRecord("HostPassword", "secret") }) });
      conn.commit();

      LibraryManagerFactory.setLibraryContext(conn, "SYSMAN");
      dsm.setDeploymentServiceContext(conn, "SYSMAN");
      EntityManager em = LibraryManagerFactory.getEntityManager();
      PackageEntityRevision pkg = em.createPackage();
      pkg.getLibraryEntity().setDisplayName("Echo");
      pkg.getConfigurationProperties().createTargetListProperty(CanonicalName.valueOf("hosts"), "host");
      ConfigurationProperty cmd = pkg.getConfigurationProperties().createProperty(CanonicalName.valueOf("cmd"));
      cmd.setPropertyType(PropertyTypes.DEFAULTS.STRING);
      cmd.setValue(new CmdbStringValue("echo"));
      Operation op = pkg.addOperation(CanonicalName.valueOf("deploy"));
      HostCommandStep step = dsm.getOperationManager().createHostCommandStep();
      step.setCommand("${properties.cmd}");
      step.setArgs("hello");
      step.setTargets("${properties.hosts}");
      op.addChildStep(step);
      em.saveAsNewEntity(pkg);
      em.commit(pkg);

      for (String[] run : new String[][] { { "echo1", "echo" }, { "fails1", "false" } })
      {
        DeploymentInstance inst = dsm.createDeploymentInstance(pkg.getRevisionURN().toString(), "deploy", run[0]);
        ((TargetListProperty) inst.getConfigurationPropertyFolder().getTargetListProperty(CanonicalName.valueOf("hosts")))
          .addTarget("h1");
        inst.getConfigurationPropertyFolder().getProperty(CanonicalName.valueOf("cmd")).setValue(new CmdbStringValue(run[1]));
        dsm.submitDeploymentInstance(inst, null);
        conn.commit();
      }
      // the start jobs, then the host command jobs
      dispatcher.dispatchDue();
      dispatcher.dispatchDue();
      assertEquals(BaseInstance.StatusCode.STATUS_SUCCEEDED, finalStatus(dsm, "echo1"));
      assertEquals(BaseInstance.StatusCode.STATUS_FAILED, finalStatus(dsm, "fails1"));
      ResultSet rs = conn.createStatement().executeQuery("SELECT OUTPUT FROM MGMT_JOB_HISTORY WHERE STEP_NAME = 'command'"
        + " AND STATUS = 5");
      rs.next();
      assertEquals("hello\n", rs.getString(1));
      rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM MGMT_JOB_HISTORY WHERE STEP_NAME = 'command' AND EXIT_CODE = 1");
      rs.next();
      assertEquals(1, rs.getInt(1));
    }
    finally
    {
      dsm.setDeploymentServiceContext(null);
      agent.stop();
      server.stop();
    }
  }

  /** The status of the instance once its steps' outcomes reached it (they move on in the background). */
  private static BaseInstance.StatusCode finalStatus(DeploymentServiceManager dsm, String name) throws Exception
  {
    BaseInstance.StatusCode s = null;
    for (int i = 0; i < 50; i++, Thread.sleep(100))
      if ((s = dsm.getDeploymentInstance(name).getStatusCode()) == BaseInstance.StatusCode.STATUS_SUCCEEDED
        || s == BaseInstance.StatusCode.STATUS_FAILED)
        break;
    return s;
  }
}
