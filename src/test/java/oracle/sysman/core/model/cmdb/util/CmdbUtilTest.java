/*
 * Runs CmdbUtil's command line entry point against a repository reached over JDBC and checks what
 * it prints. The test stores and commits one host instance, then calls main with four arguments
 * and expects the target's root class and instance id, and with three arguments expects the usage
 * text.
 */
package oracle.sysman.core.model.cmdb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import oracle.sql.RAW;
import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.cmdb.api.CmdbProperty;
import oracle.sysman.cmdb.api.CmdbPropertyValueSet;
import oracle.sysman.cmdb.api.CmdbStringValue;

import org.junit.Test;

/** The command line CmdbUtil: the root class of a target's configuration in the repository given. */
public class CmdbUtilTest
{
  /**
   * Sends System.out to a buffer while main runs and returns the printed text trimmed; the finally
   * block puts the original stream back even when main throws.
   */
  private static String run(String... args)
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try
    {
      CmdbUtil.main(args);
    }
    finally
    {
      System.setOut(out);
    }
    return buf.toString().trim();
  }

  @Test
  public void rootClassOfATargetWithItsInstance() throws Exception
  {
    // Points emrep.dir at a fresh temporary directory before main runs.
    System.setProperty("emrep.dir", Files.createTempDirectory("emrep").toString());
    Class.forName("oracle.jdbc.driver.OracleDriver");
    Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:emrep", "sysman", "sysman");
    CmdbInstance host = new CmdbInstance("oracle.sysman.host", "Host", "CLASS", new CmdbPropertyValueSet(new CmdbProperty[] {
      new CmdbProperty("targetName", new CmdbStringValue("h1.example")), new CmdbProperty("targetType", new CmdbStringValue("host")) }), null);
    CmdbUtil.getCmdbInstanceManager(conn).createInstance(host);
    // Committed, so the instance is visible outside this connection's transaction.
    conn.commit();

    // Four arguments: repository address, target name, target type and user; the output is the
    // same IVID/TYPE line that TargetRootNodeInfo prints.
    assertEquals("IVID=" + new RAW(host.getInstanceUId().getBytes()) + " TYPE=oracle.sysman.host:CLASS:Host",
      run("localhost:1521:emrep", "h1.example", "host", "sysman"));
    // With the fourth argument missing, main prints usage instead of a result.
    assertTrue(run("localhost:1521:emrep", "h1.example", "host").startsWith("Usage: CmdbUtil"));
    conn.close();
  }
}
