/*
 * Checks that DyTargetManager.init loads, as out-of-box dynamic targets, only the targets whose
 * oob_dynamic property is 1. Three composite targets are written and committed through one
 * connection. init then gets a ServletContext whose getAttribute yields a ConnectionService, which
 * opens fresh connections to the same URL, and the manager's static lookups are checked
 * afterwards.
 */
package oracle.sysman.emSDK.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svc.conn.ConnectionService;

import org.junit.Test;

/**
 * init reads the out-of-box dynamic targets from em_groups_ui.get_outofbox_dy_targets, a
 * MGMT_TARGET_ARRAY of (name, type) objects.
 */
public class DyTargetManagerTest
{
  private static final String URL = "jdbc:oracle:thin:@jdbc:h2:mem:dytargets";

  @Test
  public void initLoadsTheOutOfBoxDynamicTargets() throws Exception
  {
    Class.forName("oracle.jdbc.driver.OracleDriver");
    Connection conn = DriverManager.getConnection(URL, "sysman", "");
    try
    {
      // All three targets share the type composite and differ only in the flag, so the count of 2
      // and the false for my group show that the flag decides.
      addTarget(conn, "0A000000000000000000000000000001", "Windows Hosts", "composite", "1");
      addTarget(conn, "0A000000000000000000000000000002", "All Databases", "composite", "1");
      addTarget(conn, "0A000000000000000000000000000003", "my group", "composite", "0");
      // Committed before init, because init reads through connections of its own, and those would
      // not see uncommitted rows.
      conn.commit();

      final ConnectionService connections = new ConnectionService()
      {
        public Connection getPrivateConnection() throws SQLException
        {
          return DriverManager.getConnection(URL, "sysman", "");
        }
      };
      // Because of the short-circuit, args[0] is read only for getAttribute, which always takes
      // one argument; every other call, and any other attribute name, returns null.
      ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { ServletContext.class },
        (proxy, method, args) -> method.getName().equals("getAttribute")
          && ConnectionService.class.getName().equals(args[0]) ? connections : null);

      new DyTargetManager().init(context);

      assertEquals(2, DyTargetManager.getOOBDynamicTargets().size());
      assertTrue(DyTargetManager.isOOBDynamicTarget("Windows Hosts", "composite"));
      assertTrue(DyTargetManager.isOOBDynamicTarget("All Databases", "composite"));
      assertFalse(DyTargetManager.isOOBDynamicTarget("my group", "composite"));
      assertTrue(DyTargetManager.isOOBTargetType("composite"));
    }
    finally
    {
      conn.close();
    }
  }

  /**
   * Writes the target row and its oob_dynamic property row under the same GUID, which HEXTORAW
   * turns from hex text into the raw key both tables share.
   */
  private static void addTarget(Connection conn, String guid, String name, String type, String oob)
    throws SQLException
  {
    PreparedStatement target = conn.prepareStatement(
      "INSERT INTO MGMT_TARGETS(TARGET_GUID, TARGET_NAME, TARGET_TYPE) VALUES (HEXTORAW(?), ?, ?)");
    target.setString(1, guid);
    target.setString(2, name);
    target.setString(3, type);
    target.executeUpdate();
    PreparedStatement property = conn.prepareStatement(
      "INSERT INTO MGMT_TARGET_PROPERTIES(TARGET_GUID, PROPERTY_NAME, PROPERTY_VALUE) VALUES (HEXTORAW(?), ?, ?)");
    property.setString(1, guid);
    property.setString(2, "oob_dynamic");
    property.setString(3, oob);
    property.executeUpdate();
  }
}
