/*
 * Stand-in for the repository's top-level PL/SQL procedures (those of no package), one public
 * static method each, reached by PL/SQL calls as the package classes are (see Repository).
 */
package repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sql.RAW;

public final class Standalone
{
  private Standalone() {}

  /**
   * SETEMKEY(key): hands the console's key to the session (H2 session variable @EM_KEY), for its
   * decrypt(); the stored values of MGMT_CREDENTIAL are under the repository's own key.
   */
  public static void setEmKey(Connection c, String key) throws SQLException
  {
    PreparedStatement p = c.prepareStatement("SET @EM_KEY = ?");
    try
    {
      p.setString(1, key);
      p.execute();
    }
    finally
    {
      p.close();
    }
  }

  /** RAWTOHEX(raw): the bytes as upper-case hex, as the vendor's database gives them (H2's own is lower-case). */
  public static String rawToHex(byte[] raw) throws SQLException
  {
    return raw == null ? null : new RAW(raw).stringValue();
  }

  /** SETEMUSERCONTEXT(client, op): makes the user the console user of the session (MGMT_USER.SET_EM_USER_CONTEXT). */
  public static void setemusercontext(Connection c, String client, int op) throws SQLException
  {
    MgmtUser.setEmUserContext(c, client);
  }
}
