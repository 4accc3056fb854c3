package oracle.sysman.provision.dsvc.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Set;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleConnection;

import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.eml.app.WebStart;
import oracle.sysman.provision.dsvc.api.DeploymentServiceManager;
import oracle.sysman.provision.dsvc.dal.AQCommand;
import oracle.sysman.provision.dsvc.dal.DALException;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.dal.SyncFunction;
import oracle.sysman.provision.dsvc.util.Base64;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * The deployment service as the web start runs it: this OMS is up while the console runs and
 * down once it stopped, and a request sent to it through the repository's request queue runs on
 * its background worker, which answers the result. A call whose connection is lost runs again on a
 * new one, with all that it was given.
 */
public class DSVCDepotTest
{
  /** A request that tells which thread ran it. */
  static class ThreadName implements SyncFunction
  {
    public Object execute()
    {
      return Thread.currentThread().getName();
    }
  }

  @Test
  public void omsServesRequestsWhileTheConsoleRuns() throws Exception
  {
    WebStart.properties();
    Server server = WebStart.start();
    String oms = DSVCDepot.instance().getOmsGUID();
    try (Connection conn = WebStart.repository())
    {
      assertEquals("U", status(conn, oms));
      DeploymentServiceManager.instance().setDeploymentServiceContext(conn, "SYSMAN");
      assertEquals("ProvisioningDaemon", DepSvcDataSource.instance().executeServerCmd(oms, new ThreadName()));
      server.stop();
      assertEquals("D", status(conn, oms));
    }
    finally
    {
      DeploymentServiceManager.instance().setDeploymentServiceContext(null);
      if (server.isStarted())
        server.stop();
    }
  }

  /** A request is sent Base64-encoded; one of 1026 bytes comes back whole. */
  @Test
  public void requestTextKeepsItsLastBytes() throws Exception
  {
    byte[] request = new byte[1026];
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    new Base64().encode(new ByteArrayInputStream(request), text);
    ByteArrayOutputStream back = new ByteArrayOutputStream();
    new Base64().decode(new ByteArrayInputStream(text.toByteArray()), back);
    assertArrayEquals(request, back.toByteArray());
  }

  /** A request holds a function of the deployment service: an object of another kind is not read. */
  @Test(expected = DALException.class)
  public void requestOfAnotherKindIsNotRead() throws Exception
  {
    new AQCommand("1", null, null).decodeObject("obj:" + new Base64().encodeObject(new File("request")));
  }

  @Test
  public void aCallOnALostConnectionRunsAgainWithAllItsInput() throws Exception
  {
    ServletContext ctx = RepositoryServices.start("dsvclost");
    DSVCDepot.instance().setConnectionService(
      (ConnectionService) ServiceUtil.getService(ctx, ConnectionService.class.getName()));
    DSVCDepot.AutoDeploymentServiceContext auto = DSVCDepot.instance().new AutoDeploymentServiceContext();
    DSVCDepot.instance().setDeploymentServiceContext(auto);
    DepSvcDataSource ds = DepSvcDataSource.instance();
    try
    {
      auto.m_oConn = new DSVCConnection(losing(auto.getConnection(), "INTO MGMT_DSVC_CLOB_DATA"));
      String guid = ds.saveCLOBData(new ByteArrayInputStream("<a>text</a>".getBytes()), null);
      assertEquals("<a>text</a>", new String(ds.getCLOBData(guid).readAllBytes()));
      Set<String> guids = Collections.singleton("0A1B");
      auto.m_oConn = new DSVCConnection(losing(auto.getConnection(), "mgmt_dsvc_dinst_custom_props"));
      assertEquals(guids, ds.getTaggedProperties(guids.iterator()).keySet());
      auto.m_oConn = new DSVCConnection(losing(auto.getConnection(), "mgmt_dsvc_dinst_targets"));
      assertEquals(guids, ds.getTargetsForInstance(guids.iterator()).keySet());
    }
    finally
    {
      auto.closeConnection();
      DSVCDepot.instance().setDeploymentServiceContext(null);
      DSVCDepot.instance().setConnectionService(null);
      ServiceUtil.cleanupServices(ctx);
    }
  }

  /** conn, on which a statement whose SQL holds text finds the connection lost. */
  private static Connection losing(Connection conn, String text)
  {
    return (Connection) Proxy.newProxyInstance(OracleConnection.class.getClassLoader(),
      new Class<?>[] { OracleConnection.class }, (proxy, m, args) -> {
        if ("prepareStatement".equals(m.getName()) && String.valueOf(args[0]).contains(text))
          throw new SQLException("No more data to read from socket", "08006", 17410);
        try
        {
          return m.invoke(conn, args);
        }
        catch (InvocationTargetException e)
        {
          throw e.getCause();
        }
      });
  }

  private static String status(Connection conn, String oms) throws Exception
  {
    PreparedStatement p = conn.prepareStatement("SELECT STATUS FROM MGMT_DSVC_OMS_STATUS WHERE OMS_GUID = HEXTORAW(?)");
    p.setString(1, oms);
    ResultSet rs = p.executeQuery();
    rs.next();
    return rs.getString(1);
  }
}
