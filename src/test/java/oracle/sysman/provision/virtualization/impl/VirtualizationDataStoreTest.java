/*
 * Builds a small configuration model with the CMDB instance manager and asks the virtualization
 * data store which server hosts a guest. Guest and server are tied only by shared byte ids: the
 * XenVirtualComputer instance carries the guest's target GUID and the virtServerID, and the
 * XenVirtualServer instance carries that virtServerID and the server's target GUID. The
 * virtualization context is set before any lookup and reset in finally, together with the
 * services.
 */
package oracle.sysman.provision.virtualization.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;

import javax.servlet.ServletContext;

import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.cmdb.api.CmdbInstanceManager;
import oracle.sysman.cmdb.api.CmdbManagerFactory;
import oracle.sysman.cmdb.api.CmdbProperty;
import oracle.sysman.cmdb.api.CmdbPropertyValueSet;
import oracle.sysman.cmdb.api.CmdbRawValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.provision.virtualization.api.VirtualizationDataStore;
import oracle.sysman.provision.virtualization.api.VirtualizationManagerFactory;
import oracle.sysman.provision.virtualization.entity.VMHost;

import org.junit.Test;

/**
 * The virtualization data store as the host pages use it (HostConfigHolder): through a CMDB
 * virtualization context, the Xen server that hosts a guest is found from the configuration
 * model; a host that no server hosts is no virtual machine.
 */
public class VirtualizationDataStoreTest
{
  private static CmdbProperty prop(String name, Object value)
  {
    // Byte arrays become raw values; any other value must be a String, or the cast fails.
    return new CmdbProperty(name, value instanceof byte[] ? new CmdbRawValue((byte[]) value) : new CmdbStringValue((String) value));
  }

  private static CmdbInstance instance(String pkg, String cls, CmdbProperty... props)
  {
    return new CmdbInstance(pkg, cls, "CLASS", new CmdbPropertyValueSet(props), null);
  }

  @Test
  public void serverOfAGuestFoundInTheModel() throws Exception
  {
    ServletContext ctx = RepositoryServices.start("virtstore");
    // Three 16-byte ids that differ only in their last byte (1, 2, 3), so each instance's id is
    // distinct.
    byte[] server = new byte[16], serverId = new byte[16], guest = new byte[16];
    server[15] = 1;
    serverId[15] = 2;
    guest[15] = 3;
    try (Connection conn = ((ConnectionService) ServiceUtil.getService(ctx, ConnectionService.class.getName())).getPrivateConnection())
    {
      VirtualizationManagerFactory.setVirtualizationContext(VirtualizationManagerFactory.getVirtualizationContextFactory()
        .createCmdbVirtualizationContext(conn, "", null, null));
      CmdbInstanceManager cim = CmdbManagerFactory.createCmdbInstanceManager();
      cim.createInstance(instance("oracle.sysman.xen", "XenVirtualServer", prop("targetGuid", server),
        prop("targetName", "vmhost-a.example"), prop("targetType", "vm_server"), prop("virtServerID", serverId)));
      cim.createInstance(instance("oracle.sysman.host", "Host", prop("targetGuid", guest), prop("targetName", "guest-a.example"),
        prop("targetType", "host")));
      cim.createInstance(instance("oracle.sysman.host", "Computer", prop("cmdbTargetGuid", guest)));
      cim.createInstance(instance("oracle.sysman.xen", "XenVirtualComputer", prop("virtServerID", serverId),
        prop("guestTargetGuid", guest)));
      // A plain Host whose GUID is the server's: no XenVirtualComputer names it as a guest, so its
      // lookup below gives null.
      cim.createInstance(instance("oracle.sysman.host", "Host", prop("targetGuid", server), prop("targetName", "plain.example"),
        prop("targetType", "host")));
      conn.commit();

      VirtualizationDataStore store = VirtualizationManagerFactory.getVirtualizationDataStore();
      VMHost host = store.getVMHostBasicInfoForVM("guest-a.example", "host");
      assertEquals("vmhost-a.example", host.getTargetName());
      assertEquals("vm_server", host.getTargetType());
      // The id is the virtServerID written as 32 hex digits: 2 in its last byte gives the trailing
      // 02.
      assertEquals("00000000000000000000000000000002", host.getId());
      // The form without a target type finds the same server for the guest.
      assertEquals("vmhost-a.example", store.getVMHostBasicInfoForVM("guest-a.example").getTargetName());
      assertNull(store.getVMHostBasicInfoForVM("plain.example", "host"));
    }
    finally
    {
      VirtualizationManagerFactory.setVirtualizationContext(null);
      ServiceUtil.cleanupServices(ctx);
    }
  }
}
