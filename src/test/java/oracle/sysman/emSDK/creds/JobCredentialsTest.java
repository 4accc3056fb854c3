/*
 * Tests that CredentialManager stores a job's credentials for two targets and reads them back with
 * their values decrypted. One target, h1, is in MGMT_TARGETS and the other, "gone", is not.
 * Reading back must still return both records.
 */
package oracle.sysman.emSDK.creds;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * A job's credentials are read back with their values decrypted, also the one for a target that
 * is not in MGMT_TARGETS (the outer join keeps it).
 */
public class JobCredentialsTest
{
  @Test
  public void jobCredentialsKeepThoseOfAbsentTargets() throws Exception
  {
    Class.forName("oracle.jdbc.driver.OracleDriver");
    Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@jdbc:h2:mem:jobcreds", "sysman", "");
    try
    {
      // Only h1 is inserted; "gone" never appears in MGMT_TARGETS.
      conn.prepareStatement("INSERT INTO MGMT_TARGETS(TARGET_GUID, TARGET_NAME, TARGET_TYPE) VALUES (HEXTORAW('0A'), 'h1', 'host')")
        .executeUpdate();
      // The job row is stored as J1 owned by BOB, while the calls below use "j1" and "bob".
      conn.prepareStatement("INSERT INTO MGMT_JOB(JOB_ID, JOB_NAME, JOB_OWNER, IS_LIBRARY) VALUES (HEXTORAW('01'), 'J1', 'BOB', 0)")
        .executeUpdate();
      CredentialManager.init(conn);
      CredentialManager cm = CredentialManager.getInstance();
      cm.setJobCredentials(conn, "j1", "bob", false, new JobCredRecord[] {
        new JobCredRecord("h1", "host", "u1", "HostCredsNormal", new CredRowRecord[] { new CredRowRecord("HostPassword", "p1") }),
        new JobCredRecord("gone", "host", "u2", "HostCredsNormal", new CredRowRecord[] { new CredRowRecord("HostPassword", "p2") }) });

      // Records are keyed by user name so the assertions do not depend on the order they are
      // returned in.
      Map<String, String> passwords = new HashMap<String, String>();
      for (JobCredRecord rec : cm.getJobCredentials(conn, "j1", "bob", false))
        passwords.put(rec.getUserName(), rec.getValues()[0].getCredentialValue());
      // Two records, not one: the record for the target missing from MGMT_TARGETS is kept.
      assertEquals(2, passwords.size());
      assertEquals("p1", passwords.get("u1"));
      assertEquals("p2", passwords.get("u2"));
    }
    finally
    {
      conn.close();
    }
  }
}
