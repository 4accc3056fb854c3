/*
 * Works on Host instances through the instance manager that CmdbUtil makes for the execution
 * context's connection. The tests create instances and read them back by id, update them and check
 * the data version, match them by name and property patterns, and delete them. They also read
 * saved copies by snapshot id and check that classes the manager does not store, and duplicates,
 * are refused. All tests share one manager and repository, so each uses host names and maxSwap
 * values that the others' queries do not match.
 */
package oracle.sysman.cmdb.rep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.servlet.ServletContext;

import oracle.sql.RAW;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.cmdb.api.CmdbInstanceManager;
import oracle.sysman.cmdb.api.CmdbInstanceName;
import oracle.sysman.cmdb.api.CmdbInstancePattern;
import oracle.sysman.cmdb.api.CmdbInstanceResultSet;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbProperty;
import oracle.sysman.cmdb.api.CmdbPropertyValueSet;
import oracle.sysman.cmdb.api.CmdbRawValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.core.model.cmdb.util.CmdbUtil;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Instances of the configuration model stored, read, changed, queried and deleted in the repository. */
public class CmdbRepositoryInstanceManagerTest
{
  private static ServletContext s_context;
  private static Connection s_conn;
  /**
   * Made once in start from the execution context's connection and used by every test.
   */
  private static CmdbInstanceManager s_cim;

  @BeforeClass
  public static void start() throws Exception
  {
    s_context = RepositoryServices.start("cmdbinstances");
    s_conn = EMExecutionContext.getExecutionContext().getConnection();
    s_cim = CmdbUtil.getCmdbInstanceManager(s_conn);
  }

  @AfterClass
  public static void stop() throws Exception
  {
    // The execution context is cleared before the services it came from are cleaned up.
    EMExecutionContext.clearExecutionContext();
    ServiceUtil.cleanupServices(s_context);
  }

  /**
   * Builds a Host with a targetName, targetType host and a maxSwap. No id is passed here; the
   * tests read the id from the object after createInstance.
   */
  private static CmdbInstance host(String name, int swap)
  {
    return new CmdbInstance("oracle.sysman.host", "Host", "CLASS", new CmdbPropertyValueSet(new CmdbProperty[] {
      new CmdbProperty("targetName", new CmdbStringValue(name)), new CmdbProperty("targetType", new CmdbStringValue("host")),
      new CmdbProperty("maxSwap", new CmdbNumberValue(swap)) }), null);
  }

  private static String name(CmdbInstance i)
  {
    return ((CmdbStringValue) i.getProperties().getProperty("targetName").getPropertyValue()).getValue();
  }

  @Test
  public void instanceStoredIsReadBackByItsId() throws Exception
  {
    CmdbInstance stored = host("store.example", 512);
    s_cim.createInstance(stored);

    // Read by package, class and the raw bytes of the stored object's id. A null snapshot reads
    // the live row, as the snapshot test also shows.
    CmdbInstance read = CmdbUtil.getCmdbInstance("oracle.sysman.host", "Host", new CmdbRawValue(stored.getInstanceUId().getBytes()), null);
    assertEquals("store.example", name(read));
    assertEquals(512, ((CmdbNumberValue) read.getProperties().getProperty("maxSwap").getPropertyValue()).getValue().intValue());
    assertEquals("Host", read.getTypeName().getName());
  }

  @Test
  public void instancesChangedQueriedAndDeleted() throws Exception
  {
    CmdbInstance a = host("a.example", 1), b = host("b.example", 2);
    s_cim.createInstances(new CmdbInstance[] { a, b });
    // The new set holds only maxSwap, and the name lookup below still finds a.example with maxSwap
    // 10.
    a.setProperties(new CmdbPropertyValueSet(new CmdbProperty[] { new CmdbProperty("maxSwap", new CmdbNumberValue(10)) }));
    s_cim.updateInstance(a);

    CmdbInstanceName nameA = s_cim.getInstanceName(host("a.example", 10));
    CmdbInstance readA = s_cim.getInstance(nameA);
    // cmdbDataVersion is 2 after one create and one update.
    assertEquals(2, ((CmdbNumberValue) readA.getProperties().getProperty("cmdbDataVersion").getPropertyValue()).getValue().intValue());

    // Package and class are regex patterns. maxSwap 2 matches only b, because a now has 10 and no
    // other test stores 2.
    CmdbInstanceResultSet swapped = s_cim.getInstances(new CmdbInstancePattern("^oracle\\.sysman\\.h.*$", "^Ho.*$", "CLASS",
      new CmdbPropertyValueSet(new CmdbProperty[] { new CmdbProperty("maxSwap", new CmdbNumberValue(2)) }), null));
    assertTrue(swapped.hasNext());
    assertEquals("b.example", name(swapped.next()));
    assertFalse(swapped.hasNext());

    s_cim.deleteInstance(nameA);
    try
    {
      s_cim.getInstance(nameA);
      fail("a deleted instance");
    }
    catch (CmdbException e)
    {
      assertEquals("CMDB_ERR_NOT_FOUND", e.getExceptionId());
    }
  }

  @Test
  public void savedCopiesReadByTheirSnapshot() throws Exception
  {
    CmdbInstance live = host("saved.example", 5);
    s_cim.createInstance(live);
    RAW snapshot = new RAW(new byte[16]);
    // Copies the live row into Host00S with the snapshot id added as a last column, so the saved
    // copy holds maxSwap 5 from before the update.
    PreparedStatement p = s_conn.prepareStatement("INSERT INTO \"Host00S\" SELECT h.*, ? FROM \"Host00\" h WHERE \"cmdbIVID\" = ?");
    p.setBytes(1, snapshot.getBytes());
    p.setBytes(2, live.getInstanceUId().getBytes());
    p.executeUpdate();
    p.close();
    // withId carries over the stored id, so the update changes that instance's maxSwap to 6.
    s_cim.updateInstance(withId(host("saved.example", 6), live));

    CmdbRawValue id = new CmdbRawValue(live.getInstanceUId().getBytes());
    assertEquals(5, swap(CmdbUtil.getCmdbInstance("oracle.sysman.host", "Host", id, snapshot)));
    assertEquals(6, swap(CmdbUtil.getCmdbInstance("oracle.sysman.host", "Host", id, null)));
    // An id with no saved copy gives null rather than an error.
    assertNull(CmdbUtil.getCmdbInstance("oracle.sysman.host", "Host", id, new RAW(new byte[] { 1 })));
  }

  private static CmdbInstance withId(CmdbInstance i, CmdbInstance from)
  {
    i.setInstanceUId(from.getInstanceUId());
    return i;
  }

  private static int swap(CmdbInstance i)
  {
    return ((CmdbNumberValue) i.getProperties().getProperty("maxSwap").getPropertyValue()).getValue().intValue();
  }

  @Test
  public void instancesOnlyOfClassesWhoseDataTheModelManages() throws Exception
  {
    try
    {
      // EMTarget of oracle.sysman.configuration must be refused with CMDB_ERR_INVALID_CLASS.
      s_cim.createInstance(new CmdbInstance("oracle.sysman.configuration", "EMTarget", "CLASS", null, null));
      fail("an instance of a class read from the targets");
    }
    catch (CmdbException e)
    {
      assertEquals("CMDB_ERR_INVALID_CLASS", e.getExceptionId());
    }
    CmdbInstance twice = host("twice.example", 1);
    s_cim.createInstance(twice);
    try
    {
      // Creating the same object a second time must be refused because its instance already
      // exists.
      s_cim.createInstance(twice);
      fail("the same instance twice");
    }
    catch (CmdbException e)
    {
      assertEquals("CMDB_ERR_ALREADY_EXISTS", e.getExceptionId());
    }
  }
}
