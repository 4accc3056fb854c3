/*
 * Checks that CmdbUtil hands out repository managers bound to the connection it is given. Contexts
 * registered on CmdbManagerFactory under a name must be seen only under that name and on that
 * thread. A model manager class that cannot be loaded must be reported as a CmdbException.
 */
package oracle.sysman.cmdb.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;

import oracle.sysman.cmdb.rep.CmdbRepositoryContext;
import oracle.sysman.cmdb.rep.CmdbRepositoryInstanceManager;
import oracle.sysman.cmdb.rep.CmdbRepositoryModelManager;
import oracle.sysman.core.model.cmdb.util.CmdbUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The managers of the configuration model, made by CmdbManagerFactory for the thread's context. */
public class CmdbManagerFactoryTest
{
  /**
   * One connection is opened before all tests and shared by them, then closed after the last.
   */
  private static Connection s_conn;

  @BeforeClass
  public static void connect() throws Exception
  {
    Class.forName("oracle.jdbc.driver.OracleDriver");
    s_conn = DriverManager.getConnection("jdbc:oracle:thin:@jdbc:h2:mem:cmdbfactory", "sysman", "");
  }

  @AfterClass
  public static void close() throws Exception
  {
    s_conn.close();
  }

  @Test
  public void managersOfTheRepositoryOnTheConnectionGiven() throws Exception
  {
    CmdbInstanceManager cim = CmdbUtil.getCmdbInstanceManager(s_conn);
    CmdbModelManager cmm = CmdbUtil.createModelManager(s_conn);

    assertTrue(cim instanceof CmdbRepositoryInstanceManager);
    assertTrue(cmm instanceof CmdbRepositoryModelManager);
    assertSame(s_conn, ((CmdbRepositoryContext) cim.getContext()).getConnection());
    assertEquals("Host", cmm.getModelType(new CmdbTypeName("oracle.sysman.host", "Host", "CLASS")).getName());
  }

  @Test
  public void contextsByNameAndThread() throws Exception
  {
    CmdbRepositoryContext named = new CmdbRepositoryContext(s_conn);
    // Registers the context under a name on this thread. A lookup under another name finds none,
    // so the instance manager asked for with session2 is null.
    CmdbManagerFactory.setThreadsCmdbContext(named, "session1");
    assertSame(named, CmdbManagerFactory.createCmdbModelManager(null, "session1").getContext());
    assertNull(CmdbManagerFactory.createCmdbInstanceManager(null, "session2"));

    // Starts as a non-null marker, so the null check below shows that the other thread ran its
    // lookup and found no context, rather than never writing.
    final Object[] other = { "unset" };
    Thread t = new Thread(() -> { other[0] = CmdbManagerFactory.getThreadsCmdbContext("session1"); });
    t.start();
    t.join();
    assertNull(other[0]);
  }

  @Test
  public void modelManagerThatCannotBeMadeIsAnError() throws Exception
  {
    // Names a class that does not exist as the default model manager, so making one must fail.
    System.setProperty(CmdbManagerFactory.DEFAULT_MODEL_MANAGER_PROP_NAME, "oracle.sysman.cmdb.rep.NoSuchModelManager");
    try
    {
      CmdbUtil.createModelManager(s_conn);
      fail("a model manager without its class");
    }
    catch (CmdbException e)
    {
      assertEquals("CMDB_ERR_FAILED", e.getExceptionId());
    }
    finally
    {
      // Cleared even on failure so that later tests get the default model manager.
      System.clearProperty(CmdbManagerFactory.DEFAULT_MODEL_MANAGER_PROP_NAME);
    }
  }
}
