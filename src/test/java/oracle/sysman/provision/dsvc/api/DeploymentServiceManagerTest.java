/*
 * Drives deployment instances through DeploymentServiceManager on one repository connection shared
 * by the library and the deployment service. library() commits a package Echo with a string
 * property cmd defaulting to "echo", a host target list hosts, and an operation deploy with one
 * host command step; each test makes instances from that package's revision URN. The tests cover
 * saving, finding by name and by search, saving as a package, delete and purge, and refusal to
 * delete a scheduled instance unless forced. They also check that resaving drops removed targets.
 * Expressions are evaluated against an instance, including a function registered in the functions
 * table.
 */
package oracle.sysman.provision.dsvc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.PropertyTypes;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.TargetListProperty;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.oper.HostCommandStep;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.dsvc.api.search.Condition;
import oracle.sysman.provision.dsvc.api.search.ConditionGroup;
import oracle.sysman.provision.dsvc.api.search.DeploymentServiceExplorer;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.el.ELContext;
import oracle.sysman.provision.el.ELEvaluationException;
import oracle.sysman.provision.el.ExpressionManager;
import oracle.sysman.provision.el.Function;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Deployment instances through DeploymentServiceManager, as its callers use it with a deployment
 * service context on a repository connection: created from a package of the library, saved,
 * found by name and by search, saved as a new package, deleted and purged; an instance that is
 * not stopped is deleted only when forced. The expressions of an instance's steps evaluated on its
 * properties, with the functions registered with the service, and assigned through its setters.
 */
public class DeploymentServiceManagerTest
{
  private static ServletContext s_ctx;
  private static Connection s_conn;
  /**
   * The manager is a singleton obtained when the class loads; its service context is set in
   * library() and cleared in stop().
   */
  private static DeploymentServiceManager s_dsm = DeploymentServiceManager.instance();
  /**
   * The package revision URN as a string, the form createDeploymentInstance takes.
   */
  private static String s_urn;

  @BeforeClass
  public static void library() throws Exception
  {
    s_ctx = RepositoryServices.start("dsvcinstances");
    s_conn = ((ConnectionService) ServiceUtil.getService(s_ctx, ConnectionService.class.getName())).getPrivateConnection();
    // Autocommit is off, so the library and deployment service calls share this connection's
    // transaction.
    s_conn.setAutoCommit(false);
    LibraryManagerFactory.setLibraryContext(s_conn, "SYSMAN");
    s_dsm.setDeploymentServiceContext(s_conn, "SYSMAN");
    EntityManager em = LibraryManagerFactory.getEntityManager();
    PackageEntityRevision pkg = em.createPackage();
    pkg.getLibraryEntity().setDisplayName("Echo");
    // cmd's value "echo" is what ${properties.cmd} evaluates to on a fresh instance.
    ConfigurationProperty cmd = pkg.getConfigurationProperties().createProperty(CanonicalName.valueOf("cmd"));
    cmd.setPropertyType(PropertyTypes.DEFAULTS.STRING);
    cmd.setValue(new CmdbStringValue("echo"));
    // hosts is a target list of type "host"; one test adds and removes a target on it.
    pkg.getConfigurationProperties().createTargetListProperty(CanonicalName.valueOf("hosts"), "host");
    Operation op = pkg.addOperation(CanonicalName.valueOf("deploy"));
    HostCommandStep step = s_dsm.getOperationManager().createHostCommandStep();
    step.setCommand("echo");
    op.addChildStep(step);
    em.saveAsNewEntity(pkg);
    em.commit(pkg);
    s_urn = pkg.getRevisionURN().toString();
  }

  @AfterClass
  public static void stop() throws Exception
  {
    // The service context is cleared before the connection it refers to is closed.
    s_dsm.setDeploymentServiceContext(null);
    s_conn.close();
    ServiceUtil.cleanupServices(s_ctx);
  }

  private static List<? extends DeploymentInstance> named(String pattern) throws Exception
  {
    ConditionGroup cg = new ConditionGroup();
    // A LIKE condition on the instance name, so the pattern takes % wildcards, as in "echo-s%".
    cg.addCondition(new Condition(Condition.Attribute.ATTRIB_INST_NAME, Condition.RelationalOperator.OPERATOR_LIKE, pattern));
    ConditionGroup filter = new ConditionGroup();
    // The name condition sits in an inner group nested in the outer group passed to the explorer.
    filter.addConditionGroup(cg);
    return DeploymentServiceExplorer.getDeploymentInstances(filter);
  }

  @Test
  public void instanceSavedFoundSavedAsPackageDeletedAndPurged() throws Exception
  {
    // Arguments are the package revision URN, the operation to run and the instance name.
    DeploymentInstance inst = s_dsm.createDeploymentInstance(s_urn, "deploy", "echo-saved");
    s_dsm.saveDeploymentInstance(inst);
    // After saving, the name is taken, so it is no longer unique.
    assertFalse(s_dsm.isUniqueDeploymentInstanceName("echo-saved"));
    DeploymentInstance read = s_dsm.getDeploymentInstance("echo-saved");
    assertEquals(BaseInstance.StatusCode.STATUS_SAVED, read.getStatusCode());
    assertEquals("deploy", read.getOperationName());
    assertEquals("echo-saved", named("echo-s%").get(0).getName());
    assertTrue(named("other%").isEmpty());

    // saveAsPackage names the new library entity from the given name, read back through the
    // entity's URN.
    PackageEntityRevision copy = s_dsm.saveAsPackage(read, CanonicalName.valueOf("EchoCopy"));
    assertEquals("EchoCopy", LibraryManagerFactory.getEntityManager().getPackageRevision(copy.getRevisionURN())
      .getLibraryEntity().getURN().getName().toString());

    s_dsm.deleteDeploymentInstance("echo-saved");
    // Delete hides the instance from getDeploymentInstance; purge below removes its stored row.
    assertNull(s_dsm.getDeploymentInstance("echo-saved"));
    s_dsm.purgeDeploymentInstance("echo-saved");
    ResultSet rs = s_conn.createStatement().executeQuery("SELECT COUNT(*) FROM MGMT_DSVC_DEPL_INSTANCES");
    rs.next();
    assertEquals(0, rs.getInt(1));
  }

  @Test
  public void aSubmittedInstanceIsDeletedOnlyWhenForced() throws Exception
  {
    DeploymentInstance inst = s_dsm.createDeploymentInstance(s_urn, "deploy", "echo-submitted");
    // Submitting moves the instance to STATUS_SCHEDULED instead of STATUS_SAVED.
    s_dsm.submitDeploymentInstance(inst, null);
    assertEquals(BaseInstance.StatusCode.STATUS_SCHEDULED, s_dsm.getDeploymentInstance("echo-submitted").getStatusCode());
    try
    {
      s_dsm.deleteDeploymentInstance("echo-submitted");
      fail("a scheduled instance was deleted");
    }
    catch (DeploymentServiceException e)
    {
      // Plain delete refuses with a message telling the caller to stop the instance first.
      assertTrue(e.getMessage(), e.getMessage().contains("stop the instance"));
    }
    // The two-argument delete with true forces removal of the scheduled instance.
    s_dsm.deleteDeploymentInstance("echo-submitted", true);
    assertNull(s_dsm.getDeploymentInstance("echo-submitted"));
  }

  /** A path's names, from the top down; the root has none. */
  @Test
  public void pathsListTheirNames() throws Exception
  {
    assertEquals(List.of(CanonicalName.valueOf("a"), CanonicalName.valueOf("b")),
      CanonicalPath.valueOf("/a/b").asList());
    assertEquals(List.of(), CanonicalPath.ROOT.asList());
  }

  /** An instance type stored by its code is found again by it. */
  @Test
  public void instanceTypeFoundByItsCode() throws Exception
  {
    assertEquals(BaseInstance.InstType.TASK_EXEC_INST,
      BaseInstance.InstType.TASK_EXEC_INST.enumValueOf(ServiceConstants.TASK_EXEC_INST));
  }

  @Test
  public void everyInstanceFoundWithoutCriteria() throws Exception
  {
    s_dsm.saveDeploymentInstance(s_dsm.createDeploymentInstance(s_urn, "deploy", "echo-any"));
    // Null criteria return an iterator over every instance; here echo-any is expected first.
    assertEquals("echo-any", s_dsm.getDeploymentInstances(null, null).next().getName());
    // An empty condition group also matches every instance.
    assertEquals("echo-any", DeploymentServiceExplorer.getDeploymentInstances(new ConditionGroup()).get(0).getName());
    s_dsm.deleteDeploymentInstance("echo-any");
    s_dsm.purgeDeploymentInstance("echo-any");
  }

  @Test
  public void aResavedInstanceStoresOnlyItsCurrentTargets() throws Exception
  {
    // Cast to the implementation for access to its property folder and internal GUID.
    DeploymentInstanceImpl inst = (DeploymentInstanceImpl) s_dsm.createDeploymentInstance(s_urn, "deploy", "echo-targets");
    TargetListProperty hosts = (TargetListProperty) inst.getConfigurationPropertyFolder()
      .getTargetListProperty(CanonicalName.valueOf("hosts"));
    hosts.addTarget("h1");
    s_dsm.saveDeploymentInstance(inst);
    // The same prepared statement is run after each save, so both counts query the same instance's
    // rows.
    PreparedStatement targets = s_conn.prepareStatement("SELECT COUNT(*) FROM MGMT_DSVC_DINST_TARGETS WHERE DEPL_INSTANCE_GUID = ?");
    targets.setString(1, inst.getInternalGUID());
    ResultSet rs = targets.executeQuery();
    rs.next();
    assertEquals(1, rs.getInt(1));
    hosts.removeTarget("h1");
    // After the target is removed, resaving leaves no rows, so a save replaces the stored targets
    // instead of adding to them.
    s_dsm.saveDeploymentInstance(inst);
    rs = targets.executeQuery();
    rs.next();
    assertEquals(0, rs.getInt(1));
    s_dsm.deleteDeploymentInstance("echo-targets");
    s_dsm.purgeDeploymentInstance("echo-targets");
  }

  /** A function of the expression language: its argument in upper case. */
  public static class Upper implements Function
  {
    /**
     * Takes args[0] through String.valueOf, so a null argument becomes "NULL". A call with no
     * arguments throws ArrayIndexOutOfBoundsException.
     */
    public Object execute(ELContext ctxt, Object[] args)
    {
      return String.valueOf(args[0]).toUpperCase();
    }
  }

  @Test
  public void expressionsEvaluatedOnTheInstanceWithItsFunctions() throws Exception
  {
    // Registers the function under the name upper with its class name, directly in the functions
    // table on the shared connection.
    s_conn.createStatement().execute("INSERT INTO MGMT_DSVC_FUNCTIONS VALUES ('upper', '" + Upper.class.getName()
      + "', 'FUNC_UPPER', 'FUNC_UPPER_DESC')");
    assertEquals("upper", s_dsm.getServiceFunctionsManager().allBuiltinFunctions().next().getName());
    DeploymentInstanceImpl inst = (DeploymentInstanceImpl) s_dsm.createDeploymentInstance(s_urn, "deploy", "echo-el");
    DSVCExecutionContextImpl ctx = new DSVCExecutionContextImpl(inst);
    ExpressionManager el = ExpressionManager.instance();
    // ${properties.cmd} reads the instance's cmd property, which still holds the package's default
    // "echo".
    assertEquals("run echo now", el.evaluateExpression("run ${properties.cmd} now", ctx));
    // In the two-argument form an unknown name evaluates to an empty string, leaving two spaces
    // between the words.
    assertEquals("run  now", el.evaluateExpression("run ${current} now", ctx));
    // With the false argument the nested expression is evaluated first, and its value "echo" is
    // passed to upper, giving "ECHO".
    assertEquals("ECHO", el.evaluateExpression("${upper(${properties.cmd})}", ctx, false));
    // assign writes through the same path it reads from, so the next evaluation sees "ls".
    el.assign("${properties.cmd}", ctx, "ls");
    assertEquals("ls", el.evaluateExpression("${properties.cmd}", ctx));
    // Assigning to deployment_instance.stagingArea reaches the instance's own setter, checked
    // through getStagingArea.
    el.assign("${deployment_instance.stagingArea}", ctx, "/stage");
    assertEquals("/stage", inst.getStagingArea());
    // Each of these must throw ELEvaluationException: lower was never registered, and data is not
    // an object the service provides.
    for (String bad : new String[] { "${lower(${properties.cmd})}", "${data.cmd}" })
    {
      try
      {
        el.evaluateExpression(bad, ctx, false);
        fail(bad + " evaluated");
      }
      catch (ELEvaluationException e)
      {
        // neither a registered function nor an object of the service
      }
    }
  }
}
