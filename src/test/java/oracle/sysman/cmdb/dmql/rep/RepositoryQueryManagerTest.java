package oracle.sysman.cmdb.dmql.rep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import javax.servlet.ServletContext;

import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.cmdb.api.CmdbInstanceManager;
import oracle.sysman.cmdb.api.CmdbManagerFactory;
import oracle.sysman.cmdb.api.CmdbProperty;
import oracle.sysman.cmdb.api.CmdbPropertyValueSet;
import oracle.sysman.cmdb.api.CmdbRawValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.cmdb.dmql.api.ResultIterator;
import oracle.sysman.cmdb.dmql.api.ResultRow;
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
  private static ServletContext s_context;
  private static Connection s_conn;

  private static final byte[] SERVER_GUID = guid(1), HOST_GUID = guid(2), VM_SERVER_ID = guid(3);

  @BeforeClass
  public static void start() throws Exception
  {
    s_context = RepositoryServices.start("cmdbquery");
    s_conn = ((ConnectionService) ServiceUtil.getService(s_context, ConnectionService.class.getName())).getPrivateConnection();
    PreparedStatement p = s_conn.prepareStatement("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE) VALUES (?, ?, ?)");
    for (Object[] t : new Object[][] { { SERVER_GUID, "vmhost-a.example", "vm_server" }, { HOST_GUID, "host-a.example", "host" } })
    {
      p.setBytes(1, (byte[]) t[0]);
      p.setString(2, (String) t[1]);
      p.setString(3, (String) t[2]);
      p.executeUpdate();
    }
    JDBCUtil.close(p);

    CmdbManagerFactory.setThreadsCmdbContext(new CmdbRepositoryContext(s_conn));
    CmdbInstanceManager cim = CmdbManagerFactory.createCmdbInstanceManager();
    cim.createInstance(instance("oracle.sysman.xen", "XenVirtualServer", prop("targetGuid", SERVER_GUID),
      prop("targetName", "vmhost-a.example"), prop("targetType", "vm_server"), prop("status", "UP"),
      prop("virtServerID", VM_SERVER_ID), new CmdbProperty("vtEnabled", new CmdbBooleanValue(true)), prop("hostTargetGuid", HOST_GUID)));
    cim.createInstance(instance("oracle.sysman.host", "Host", prop("targetGuid", HOST_GUID), prop("targetName", "host-a.example"),
      prop("targetType", "host")));
    cim.createInstance(instance("oracle.sysman.host", "Computer", prop("cmdbTargetGuid", HOST_GUID), prop("machineArchitecture", "x86_64")));
    cim.createInstance(instance("oracle.sysman.host", "OperatingSystem", prop("cmdbTargetGuid", HOST_GUID), prop("name", "Linux")));
    cim.createInstance(instance("oracle.sysman.host", "NetworkInterfaceCard", prop("cmdbTargetGuid", HOST_GUID),
      new CmdbProperty("isNICPhysical", new CmdbBooleanValue(true))));
    for (String state : new String[] { "Running", "Halted" })
    {
      cim.createInstance(instance("oracle.sysman.xen", "XenVirtualComputer", prop("virtServerID", VM_SERVER_ID), prop("powerState", state)));
    }
    s_conn.commit();
  }

  @AfterClass
  public static void stop() throws Exception
  {
    JDBCUtil.close(s_conn);
    ServiceUtil.cleanupServices(s_context);
  }

  private static byte[] guid(int n)
  {
    byte[] g = new byte[16];
    g[15] = (byte) n;
    return g;
  }

  private static CmdbProperty prop(String name, Object value)
  {
    return new CmdbProperty(name, value instanceof byte[] ? new CmdbRawValue((byte[]) value) : new CmdbStringValue((String) value));
  }

  private static CmdbInstance instance(String pkg, String cls, CmdbProperty... props)
  {
    return new CmdbInstance(pkg, cls, "CLASS", new CmdbPropertyValueSet(props), null);
  }

  @Test
  public void virtualizationInitializerRunsItsXenQueries() throws Exception
  {
    assertTrue(new VirtualizationInitializer().doBackgroundInitialization(s_context));

    // the first of them, evaluated as the initializer does, gives the server with its machines
    CmdbManagerFactory.setThreadsCmdbContext(new CmdbRepositoryContext(s_conn));
    ResultIterator rows = CmdbHelper.executeQuery(XenQueryManager.getAllVMHostsQuery(), 10);
    ResultRow row = rows.getNext();
    assertEquals("00000000000000000000000000000001", CmdbHelper.getStringValue(row, "TARGETGUID"));
    assertEquals(Arrays.asList("UP", "1", "2", "true", "x86_64", "1", "Linux"),
      Arrays.asList(CmdbHelper.getStringValue(row, "STATUS"), CmdbHelper.getStringValue(row, "RUNNINGVM"),
        CmdbHelper.getStringValue(row, "TOTALVM"), CmdbHelper.getStringValue(row, "VTENABCHIP"), CmdbHelper.getStringValue(row, "CPUARCH"),
        CmdbHelper.getStringValue(row, "TOTALNIC"), CmdbHelper.getStringValue(row, "OPERATINGSYSTEM")));
    assertNull(rows.getNext());
    rows.closeResultIterator();
  }

  @Test
  public void dynamicTargetFilterCompilesToTheSqlOfItsTargets() throws Exception
  {
    DyTarget target = new DyTarget();
    target.setFilterExpression(ExpFactory.createEqExp(ExpFactory.createCMDBFilterProperty("EMTarget", null, "targetType", ExpType.CHR),
      ExpFactory.createLiteral(ExpType.CHR, "host")));
    new CompileDyTarget(Arrays.asList(target)).bulkCompile(s_conn);

    assertNull(target.getFailureMessage());
    ResultSet rs = s_conn.prepareStatement(target.getSQLStmt()).executeQuery();
    assertTrue(rs.next());
    assertTrue(Arrays.equals(HOST_GUID, rs.getBytes(1)));
    assertTrue(!rs.next());
    JDBCUtil.close(rs.getStatement(), rs);
  }
}
