/*
 * Checks EM privilege decisions against grants seeded in MGMT_PRIV_GRANTS. The first test calls
 * EMAuthzService.checkEMPermission directly on a connection whose EM user context has been set.
 * The second starts the repository services and goes through the EMAuthService of the thread's
 * EMSecurityContext, with the connection registered on that context.
 */
package oracle.sysman.emSDK.sec.authz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.sec.auth.EMAuthService;
import oracle.sysman.emSDK.sec.auth.EMUserInfo;
import oracle.sysman.emSDK.sec.authz.perms.SystemPermission;
import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;

import org.junit.Test;

/**
 * An EM privilege check asks MGMT_USER.CHECK_PRIV for the session's user: a privilege granted to
 * him passes, one that is not fails.
 */
public class EMAuthzServiceTest
{
  @Test
  public void checkEMPermissionAnswersWhatTheRepositoryGranted() throws Exception
  {
    Class.forName("oracle.jdbc.driver.OracleDriver");
    Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@jdbc:h2:mem:emauthz", "sysman", "");
    try
    {
      // The grant is stored for 'BOB' while the context below is set with "bob", and the check
      // still passes, so the user name is matched regardless of case.
      PreparedStatement grant = conn.prepareStatement(
        "INSERT INTO MGMT_PRIV_GRANTS(GRANTEE, PRIV_NAME, GUARD_VALUE) VALUES ('BOB', 'CREATE_JOB', NULL)");
      grant.executeUpdate();
      CallableStatement user = conn.prepareCall("{call MGMT_USER.SET_EM_USER_CONTEXT(?)}");
      user.setString(1, "bob");
      user.execute();

      // Describes a job permission whose action is CREATE_JOB; EMPermissionFactory turns it into
      // the permission object checked below.
      PermissionDescriptor createJob = new PermissionDescriptor()
      {
        public String getPolicyType() { return "EM"; }
        public String getServiceName() { return null; }
        public String getCheckType() { return "Permission"; }
        public String getPermissionClassname() { return EMPermissionFactory.JOB_PERM_CLASSNAME; }
        public String getAction() { return "CREATE_JOB"; }
        public String getRole() { return null; }
      };
      assertTrue(EMAuthzService.checkEMPermission(conn, EMPermissionFactory.getPermission(createJob)));
      // A system privilege never granted to BOB must be refused.
      assertFalse(EMAuthzService.checkEMPermission(conn, new SystemPermission(SystemPermission.USE_ANY_BEACON_PRIV)));
    }
    finally
    {
      conn.close();
    }
  }

  @Test
  public void addingAndRemovingTargetsAndPluginsNeedTheirPrivileges() throws Exception
  {
    ServletContext context = RepositoryServices.start("emauthadd");
    Connection conn = ConnectionService.getInstance().getPrivateConnection();
    try
    {
      // Sets the session's EM user to BOB before any grant exists, so all four checks start false.
      conn.createStatement().execute("CALL MGMT_USER.SET_EM_USER_CONTEXT('BOB')");
      EMSecurityContext.setSecurityContext(new EMSecurityContext(new EMUserInfo()));
      EMSecurityContext.setConnection(conn);
      EMAuthService auth = EMSecurityContext.getSecurityContext().getAuthService();
      assertFalse(auth.checkAddTargetPermission());
      assertFalse(auth.checkRemoveTargetPermission());
      assertFalse(auth.checkAddRepoPermission());
      assertFalse(auth.checkAddPluginPermission());

      conn.createStatement().executeUpdate(
        "INSERT INTO MGMT_PRIV_GRANTS(GRANTEE, PRIV_NAME, GUARD_VALUE) VALUES ('BOB', 'CREATE_TARGET', NULL)");
      // The security context is replaced after the grant; the auth service fetched earlier then
      // reports the add-target privilege, while remove-target stays refused.
      EMSecurityContext.setSecurityContext(new EMSecurityContext(new EMUserInfo()));
      assertTrue(auth.checkAddTargetPermission());
      assertFalse(auth.checkRemoveTargetPermission());
    }
    finally
    {
      // Clears the thread's security context before closing the connection and stopping services,
      // so nothing later on this thread runs as BOB.
      EMSecurityContext.clearSecurityContext();
      conn.close();
      ServiceUtil.cleanupServices(context);
    }
  }
}
