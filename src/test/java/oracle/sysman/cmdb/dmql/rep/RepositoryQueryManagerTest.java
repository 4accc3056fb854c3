/*
 * Fills the repository with a Xen server, its host with a computer, an operating system and a
 * network card, and two virtual machines in different power states, then runs DMQL over them in
 * several ways. Queries are compiled and evaluated through query managers from DMQLRepUtilAPIs and
 * CmdbHelper; some are installed as SQL views or stored query lists and read back with plain JDBC.
 * Every test shares the one private connection and the seven instances committed in start, and the
 * expected rows rest on those.
 */
package oracle.sysman.cmdb.dmql.rep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletContext;

import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.cmdb.api.CmdbInstanceManager;
import oracle.sysman.cmdb.api.CmdbManagerFactory;
import oracle.sysman.cmdb.api.CmdbProperty;
import oracle.sysman.cmdb.api.CmdbPropertyValueSet;
import oracle.sysman.cmdb.api.CmdbRawValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.dmql.api.CompilationException;
import oracle.sysman.cmdb.dmql.api.CompiledQuerySet;
import oracle.sysman.cmdb.dmql.api.QueryManager;
import oracle.sysman.cmdb.dmql.api.QuerySet;
import oracle.sysman.cmdb.dmql.api.ResultIterator;
import oracle.sysman.cmdb.dmql.api.ResultRow;
import oracle.sysman.cmdb.rep.CmdbRepositoryModelManager;
import oracle.jdbc.OracleConnection;
import oracle.sysman.cmdb.rep.CmdbRepositoryContext;
import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.tgt.filter.exp.ExpFactory;
import oracle.sysman.emSDK.tgt.filter.exp.ExpType;
import oracle.sysman.emdrep.target.CompileDyTarget;
import oracle.sysman.emdrep.target.DyTarget;
import oracle.sysman.provision.virtualization.impl.cmdb.CmdbHelper;
import oracle.sysman.provision.virtualization.impl.xen.XenQueryManager;
import oracle.sysman.provision.virtualization.util.VirtualizationInitializer;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DMQL queries of the console's start compiled and evaluated on the repository: the
 * virtualization initializer's Xen queries over stored instances, and a dynamic target's filter.
 */
public class RepositoryQueryManagerTest
{
  /**
   * Set in start and used by stop to shut the services down. The connection is the private one
   * taken from the connection service and is closed in stop.
   */
  private static ServletContext s_context;
  private static Connection s_conn;

  /**
   * Sixteen-byte ids whose last byte is 1, 2 or 3; see guid.
   */
  private static final byte[] SERVER_GUID = guid(1), HOST_GUID = guid(2), VM_SERVER_ID = guid(3);

  @BeforeClass
  public static void start() throws Exception
  {
    s_context = RepositoryServices.start("cmdbquery");
    s_conn = ((ConnectionService) ServiceUtil.getService(s_context, ConnectionService.class.getName())).getPrivateConnection();
    // Target rows for the server and the host are written straight into MGMT_TARGETS. The dynamic
    // target test below selects the host from these rows by its type.
    PreparedStatement p = s_conn.prepareStatement("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE) VALUES (?, ?, ?)");
    for (Object[] t : new Object[][] { { SERVER_GUID, "vmhost-a.example", "vm_server" }, { HOST_GUID, "host-a.example", "host" } })
    {
      p.setBytes(1, (byte[]) t[0]);
      p.setString(2, (String) t[1]);
      p.setString(3, (String) t[2]);
      p.executeUpdate();
    }
    JDBCUtil.close(p);

    // The instance manager works in the context set on this thread, so the context must be set
    // before the manager is created.
    CmdbManagerFactory.setThreadsCmdbContext(new CmdbRepositoryContext(s_conn));
    CmdbInstanceManager cim = CmdbManagerFactory.createCmdbInstanceManager();
    // Shares its virtual server id with the two machines created below and names the host by its
    // GUID. The first test's row expects both the machines and the host's parts to be counted for
    // this server.
    cim.createInstance(instance("oracle.sysman.xen", "XenVirtualServer", prop("targetGuid", SERVER_GUID),
      prop("targetName", "vmhost-a.example"), prop("targetType", "vm_server"), prop("status", "UP"),
      prop("virtServerID", VM_SERVER_ID), new CmdbProperty("vtEnabled", new CmdbBooleanValue(true)), prop("hostTargetGuid", HOST_GUID)));
    cim.createInstance(instance("oracle.sysman.host", "Host", prop("targetGuid", HOST_GUID), prop("targetName", "host-a.example"),
      prop("targetType", "host")));
    // The computer, operating system and network card point at the host through cmdbTargetGuid.
    // They give the CPUARCH, OPERATINGSYSTEM and TOTALNIC values checked in the first test.
    cim.createInstance(instance("oracle.sysman.host", "Computer", prop("cmdbTargetGuid", HOST_GUID), prop("machineArchitecture", "x86_64")));
    cim.createInstance(instance("oracle.sysman.host", "OperatingSystem", prop("cmdbTargetGuid", HOST_GUID), prop("name", "Linux")));
    cim.createInstance(instance("oracle.sysman.host", "NetworkInterfaceCard", prop("cmdbTargetGuid", HOST_GUID),
      new CmdbProperty("isNICPhysical", new CmdbBooleanValue(true))));
    // One running and one halted machine. The first test expects 1 running of 2 in all, and the
    // set queries below rest on this split.
    for (String state : new String[] { "Running", "Halted" })
    {
      cim.createInstance(instance("oracle.sysman.xen", "XenVirtualComputer", prop("virtServerID", VM_SERVER_ID), prop("powerState", state)));
    }
    // Committed once so the data stays in place for every test in the class.
    s_conn.commit();
  }

  @AfterClass
  public static void stop() throws Exception
  {
    JDBCUtil.close(s_conn);
    ServiceUtil.cleanupServices(s_context);
  }

  /**
   * For example, guid(1) is fifteen zero bytes followed by 0x01, which reads as 32 hex digits
   * ending in 01: the TARGETGUID value checked in the first test.
   */
  private static byte[] guid(int n)
  {
    byte[] g = new byte[16];
    g[15] = (byte) n;
    return g;
  }

  /**
   * Byte arrays become raw values and anything else is cast to String. Other value types, such as
   * the booleans, must be built as a CmdbProperty by hand.
   */
  private static CmdbProperty prop(String name, Object value)
  {
    return new CmdbProperty(name, value instanceof byte[] ? new CmdbRawValue((byte[]) value) : new CmdbStringValue((String) value));
  }

  /**
   * Every instance made here is of CLASS kind in the given package and class.
   */
  private static CmdbInstance instance(String pkg, String cls, CmdbProperty... props)
  {
    return new CmdbInstance(pkg, cls, "CLASS", new CmdbPropertyValueSet(props), null);
  }

  @Test
  public void virtualizationInitializerRunsItsXenQueries() throws Exception
  {
    // The initializer must report success with the stored data in place.
    assertTrue(new VirtualizationInitializer().doBackgroundInitialization(s_context));

    // the first of them, evaluated as the initializer does, gives the server with its machines
    CmdbManagerFactory.setThreadsCmdbContext(new CmdbRepositoryContext(s_conn));
    // The context set in start is replaced on this thread with a fresh one on the same connection
    // before querying.
    ResultIterator rows = CmdbHelper.executeQuery(XenQueryManager.getAllVMHostsQuery(), 10);
    ResultRow row = rows.getNext();
    assertEquals("00000000000000000000000000000001", CmdbHelper.getStringValue(row, "TARGETGUID"));
    // Two machines share the server's id and one of them is Running, so RUNNINGVM is 1 and TOTALVM
    // is 2. The one physical network card gives TOTALNIC 1.
    assertEquals(Arrays.asList("UP", "1", "2", "true", "x86_64", "1", "Linux"),
      Arrays.asList(CmdbHelper.getStringValue(row, "STATUS"), CmdbHelper.getStringValue(row, "RUNNINGVM"),
        CmdbHelper.getStringValue(row, "TOTALVM"), CmdbHelper.getStringValue(row, "VTENABCHIP"), CmdbHelper.getStringValue(row, "CPUARCH"),
        CmdbHelper.getStringValue(row, "TOTALNIC"), CmdbHelper.getStringValue(row, "OPERATINGSYSTEM")));
    // Only one XenVirtualServer exists, so a second row would mean the joins multiplied it.
    assertNull(rows.getNext());
    rows.closeResultIterator();
  }

  @Test
  public void dynamicTargetFilterCompilesToTheSqlOfItsTargets() throws Exception
  {
    // The filter is targetType = 'host' on EMTarget. Compiling it sets either the target's SQL or
    // its failure message.
    DyTarget target = new DyTarget();
    target.setFilterExpression(ExpFactory.createEqExp(ExpFactory.createCMDBFilterProperty("EMTarget", null, "targetType", ExpType.CHR),
      ExpFactory.createLiteral(ExpType.CHR, "host")));
    new CompileDyTarget(Arrays.asList(target)).bulkCompile(s_conn);

    assertNull(target.getFailureMessage());
    ResultSet rs = s_conn.prepareStatement(target.getSQLStmt()).executeQuery();
    assertTrue(rs.next());
    // Only the host row was inserted with type host, so exactly its GUID comes back.
    assertTrue(Arrays.equals(HOST_GUID, rs.getBytes(1)));
    assertTrue(!rs.next());
    JDBCUtil.close(rs.getStatement(), rs);
  }

  /**
   * Evaluates a DMQL string on a fresh query manager and collects one column of every row as text,
   * in the order the iterator returns them.
   */
  private static List<String> strings(String dmql, String column) throws Exception
  {
    QueryManager qm = DMQLRepUtilAPIs.createQueryManager((oracle.jdbc.OracleConnection) s_conn);
    List<String> values = new ArrayList<String>();
    ResultIterator rows = qm.evaluateQuery(dmql, 0);
    for (ResultRow r = rows.getNext(); r != null; r = rows.getNext())
    {
      values.add(CmdbHelper.getStringValue(r, column));
    }
    return values;
  }

  @Test
  public void queryFormsEvaluated() throws Exception
  {
    String vm = "\"oracle.sysman.xen\":XenVirtualComputer", server = "\"oracle.sysman.xen\":XenVirtualServer";
    // Running and Halted minus Running leaves Halted.
    assertEquals(Arrays.asList("Halted"), strings("select x.powerState s from " + vm + " x minus select y.powerState s from " + vm
      + " y where y.powerState = 'Running'", "s"));
    // The halted machine fails the all-satisfy test, so no server is returned.
    assertEquals(Arrays.asList(), strings("select v.targetName from " + server + " v where all x in v->virtualComputer_r"
      + " satisfies x.powerState = 'Running'", "targetName"));
    // The running machine alone meets both conditions, so the server is returned.
    assertEquals(Arrays.asList("vmhost-a.example"), strings("select v.targetName from " + server + " v where atLeastOne x in"
      + " v->virtualComputer_r satisfies x.powerState = 'Running' and not (x.powerState in ('Halted', 'Paused'))", "targetName"));
    // The count of the two machines gives 2, and max over the power states is Running because it
    // sorts after Halted.
    assertEquals(Arrays.asList("2:Running"), strings("select string(count(v->virtualComputer_r)) || ':' || max(select x.powerState from "
      + vm + " x) n from " + server + " v", "n"));
    // The Host instance was stored without maxSwap, so the null test keeps it.
    assertEquals(Arrays.asList("host-a.example"), strings("select h.targetName from Host h where h is exact instance of"
      + " \"oracle.sysman.host\":Host and h.maxSwap is null", "targetName"));
    assertEquals(1, strings("select x.powerState from " + vm + " x limit 1", "powerState").size());
  }

  @Test
  public void rowsReadFromTheIndexSet() throws Exception
  {
    String dmql = "select x.powerState from \"oracle.sysman.xen\":XenVirtualComputer x";
    ResultIterator rows = DMQLRepUtilAPIs.createQueryManager((oracle.jdbc.OracleConnection) s_conn).evaluateQuery(dmql, 0);
    // Index 1 skips the first of the two rows. The next getNext gives the second row, and the one
    // after that gives null.
    rows.setIteratorIndex(1);
    assertEquals(strings(dmql, "powerState").get(1), CmdbHelper.getStringValue(rows.getNext(), "powerState"));
    assertNull(rows.getNext());
  }

  /**
   * The result joins the bundle key of the first diagnostic to its location range. fail throws an
   * AssertionError, which the catch does not take, so the return after it is only there for the
   * compiler.
   */
  private static String diagnostic(String dmql)
  {
    try
    {
      DMQLRepUtilAPIs.createQueryManager((oracle.jdbc.OracleConnection) s_conn).getCompiledQueryString(dmql);
      fail("compiled: " + dmql);
      return null;
    }
    catch (CompilationException e)
    {
      return e.getQueryDiagnostics()[0].getErrorMessage().getBundleKey() + e.getQueryDiagnostics()[0].getLocationRange();
    }
  }

  @Test
  public void badQueriesGiveDiagnosticsWhereTheyAre()
  {
    assertEquals("PARSE_FAILURE<(1,25)/(1,28)>", diagnostic("select h.targetName frm Host h"));
    // Column 10 is where nosuch starts, after h. at columns 8 and 9.
    assertTrue(diagnostic("select h.nosuch from Host h").startsWith("CANT_FIND_PROPERTY<(1,10)"));
    // maxSwap is compared to a string here.
    assertTrue(diagnostic("select h.targetName from Host h where h.maxSwap = 'big'").startsWith("OPERAND_TYPES_NOT_SAME"));
    assertTrue(diagnostic("select h.targetName from Host h, Computer h").startsWith("DUPLICATE_ALIAS"));
    assertTrue(diagnostic("select count(select distinct c.cpuCount from Computer c) n from Host h").startsWith("DISTINCT_WITH_COUNT_NOT_ALLOWED"));
    assertTrue(diagnostic("select x.name from NoSuchClass x").startsWith("CLASS_OR_ALIAS_NOT_FOUND"));
  }

  @Test
  public void querySetCompiledWithItsParametersReusableQueriesAndThis() throws Exception
  {
    QueryManager qm = DMQLRepUtilAPIs.createQueryManager((oracle.jdbc.OracleConnection) s_conn);
    QuerySet qs = new QuerySet();
    qs.setManagedEntityType(new CmdbTypeName("oracle.sysman.host", "Host", "CLASS"));
    qs.addParameter("state", CmdbRepositoryModelManager.PreDefinedTypes.STRING);
    // machines reads from the query stopped and uses :state, so those are its referenced query and
    // parameter. self reads from this, which is reported as a parameter.
    qs.addQuery("machines", "select c.powerState from stopped c where c.powerState <> :state", true);
    qs.addQuery("stopped", "select x.powerState from \"oracle.sysman.xen\":XenVirtualComputer x where x.powerState <> 'Running'", false);
    qs.addQuery("self", "select t.targetName from this t", true);
    qs.addQuery("hosts", "select h.targetName from Host h", true);
    CompiledQuerySet cqs = qm.compile(qs, null, "HOSTQS");

    assertEquals(Arrays.asList("state"), Arrays.asList(cqs.getReferencedParamNames("machines")));
    assertEquals(Arrays.asList("stopped"), Arrays.asList(cqs.getReferencedQueryNames("machines")));
    assertEquals(Arrays.asList("this"), Arrays.asList(cqs.getReferencedParamNames("self")));
    assertEquals("powerState", cqs.getResultSetDescriptor("machines").getColumnName(0));

    // Installs the compiled set as SQL objects under HOSTQS, then a second set from the same
    // queries under HOSTQSVM, a name that begins with HOSTQS.
    qm.installCompiledQuerySet(cqs.getCompiledQuerySetStrings(), "HOSTQS");
    qm.installCompiledQuerySet(qm.compile(qs, null, "HOSTQSVM").getCompiledQuerySetStrings(), "HOSTQSVM");
    // This installed view returns the targetName of the single Host instance.
    ResultSet rs = s_conn.createStatement().executeQuery("SELECT \"targetName\" FROM HOSTQSV4");
    assertTrue(rs.next());
    assertEquals("host-a.example", rs.getString(1));
    // Uninstalling HOSTQS drops its view but leaves HOSTQSVM's view. Removal therefore goes by the
    // exact set name, not by prefix.
    qm.uninstallCompiledQuerySet("HOSTQS");
    assertFalse(s_conn.getMetaData().getTables(null, null, "HOSTQSV4", null).next());
    assertTrue(s_conn.getMetaData().getTables(null, null, "HOSTQSVMV4", null).next());
  }

  @Test
  public void queryListRecompiledWhenTheModelChanged() throws Exception
  {
    OracleConnection conn = (OracleConnection) s_conn;
    String[] first = { "select h.targetName from Host h" }, second = { "select h.targetType from Host h" };
    assertNotNull(DMQLRepUtilAPIs.getMetadataChangeTS(conn));
    // The second call, with changed text, keeps the first compile, so a list is recompiled only
    // after the model changes, which the new type below causes.
    DMQLRepUtilAPIs.recompileIfNeeded(conn, "list1", first);
    DMQLRepUtilAPIs.recompileIfNeeded(conn, "list1", second);
    // The pattern keeps the quoted column after SELECT "h". For example, SELECT "h"."targetName"
    // FROM … becomes "targetName".
    assertEquals("\"targetName\"", compiled("list1").replaceAll("^SELECT \"h\".(\"\\w+\").*", "$1"));

    CmdbModelManager cmm = new CmdbRepositoryModelManager();
    cmm.setContext(new CmdbRepositoryContext(s_conn));
    // Creating a model type changes the metadata. After that, the same call recompiles list1 from
    // the second text.
    cmm.createModelType(new CmdbClass(new CmdbTypeName("test.list", "Changed", "CLASS"), null, null, null, "me", 1), true);
    DMQLRepUtilAPIs.recompileIfNeeded(conn, "list1", second);
    assertEquals("\"targetType\"", compiled("list1").replaceAll("^SELECT \"h\".(\"\\w+\").*", "$1"));

    // Purging removes the stored compile, so the lookup below finds no row.
    DMQLRepUtilAPIs.purgeCompiledQueryList(conn, "list1");
    assertNull(compiled("list1"));
  }

  private static String compiled(String list) throws Exception
  {
    // Reads one compiled text for the list, or null when none is stored.
    PreparedStatement p = s_conn.prepareStatement("SELECT compiled_text FROM mgmt_dmql_compiled_queries WHERE query_list_id = ?");
    p.setString(1, list);
    ResultSet rs = p.executeQuery();
    String text = rs.next() ? rs.getString(1) : null;
    JDBCUtil.close(p, rs);
    return text;
  }
}
