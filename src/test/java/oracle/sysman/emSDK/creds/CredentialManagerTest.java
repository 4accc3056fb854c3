/*
 * Tests preferred target credentials through CredentialManager. The test inserts target h1, sets
 * the EM user context to BOB and initializes the manager. It then stores a user name and password
 * for h1, reads them back with the values decrypted, deletes them and checks they are gone.
 */
package oracle.sysman.emSDK.creds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

/**
 * Preferred credentials go through MGMT_CREDENTIAL: set for a target and user, read back (values
 * decrypted), and deleted.
 */
public class CredentialManagerTest
{
  @Test
  public void targetCredentialsAreSetReadAndDeleted() throws Exception
  {
    Class.forName("oracle.jdbc.driver.OracleDriver");
    Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@jdbc:h2:mem:credmgr", "sysman", "");
    try
    {
      // Credentials are stored against an existing target, so h1 has to be in MGMT_TARGETS first.
      conn.prepareStatement("INSERT INTO MGMT_TARGETS(TARGET_GUID, TARGET_NAME, TARGET_TYPE)"
        + " VALUES (HEXTORAW('0A0B0C0D0E0F00010203040506070809'), 'h1', 'host')").executeUpdate();
      CallableStatement user = conn.prepareCall("{call MGMT_USER.SET_EM_USER_CONTEXT(?)}");
      user.setString(1, "BOB");
      // Sets the EM user for this session.
      user.execute();
      // init has to run before getInstance.
      CredentialManager.init(conn);
      CredentialManager cm = CredentialManager.getInstance();

      CredRowRecord[] rows = { new CredRowRecord("HostUserName", "oracle"), new CredRowRecord("HostPassword", "s3cret") };
      // Stored for user "bob" and looked up as "BOB" below, so the lookup must match the two.
      cm.setTargetCredentials(conn, new TargetCredRecord[] { new TargetCredRecord("h1", "host", "bob", "HostCredsNormal", rows) });

      CredRecord rec = cm.getTargetCredentialsDefault(conn, "h1", "host", "HostCredsNormal", "BOB");
      // The password comes back first although it was set second, so the read order differs from
      // the order the rows were given.
      assertEquals("HostPassword", rec.getValues()[0].getCredentialSetColumn());
      assertEquals("s3cret", rec.getValues()[0].getCredentialValue());
      assertEquals("oracle", rec.getValues()[1].getCredentialValue());

      cm.deleteTargetCredentials(conn, "HostCredsNormal", "h1", "host");
      // After the delete, reading the same target, set and user returns null.
      assertNull(cm.getTargetCredentialsDefault(conn, "h1", "host", "HostCredsNormal", "BOB"));
    }
    finally
    {
      conn.close();
    }
  }
}
