/*
 * Tests the Xen XML-RPC client against a XenHost started once for the class with user root and
 * password xen, its URL built from the port the host reports after start. Each test opens its own
 * connection through XenClientConnectionFactory and logs in with connect. It then creates VMs,
 * disks and block devices through the static create methods, which take that connection. The last
 * test checks that wrong credentials, a shutdown of a halted VM and reuse of a logged-out session
 * each come back as the matching client exception.
 */
package oracle.sysman.provision.virtualization.xen.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.InetAddress;

import oracle.sysman.provision.virtualization.xen.faults.SessionAuthenticationFailedException;
import oracle.sysman.provision.virtualization.xen.faults.SessionInvalidException;
import oracle.sysman.provision.virtualization.xen.faults.VMBadPowerStateException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import xenhost.XenHost;

/**
 * The Xen client over XML-RPC against the Xen host stand-in: a session on the host, a virtual
 * machine created, started and shut down; the faults the host answers as the client's exceptions.
 */
public class XenClientTest
{
  private static XenHost s_host;
  private static String s_url;

  @BeforeClass
  public static void start() throws Exception
  {
    s_host = new XenHost(0, "root", "xen");
    s_host.start();
    // The port is read only after start, since the host is created with 0 rather than a fixed
    // port.
    s_url = "http://localhost:" + s_host.getPort() + "/";
  }

  @AfterClass
  public static void stop()
  {
    s_host.stop();
  }

  @Test
  public void virtualMachineRunsOnTheHostOfTheSession() throws Exception
  {
    XenClientConnection conn = XenClientConnectionFactory.getConnection("root", "xen", s_url);
    // The name label of the session's host is expected to equal the local machine's host name.
    Host host = conn.connect().getThisHost();
    assertEquals(InetAddress.getLocalHost().getHostName(), host.getNameLabel());

    VM.VMNewRecord rec = VM.getNewRecord();
    rec.setNameLabel("guest-a");
    VM vm = VM.create(conn, rec);
    vm.start(Boolean.FALSE);
    assertEquals(VM.VMPowerState.RUNNING, vm.getRecord().getPowerState());
    // Index 0 relies on guest-a being the first VM the host lists as resident.
    assertEquals("guest-a", host.getResidentVMs()[0].getNameLabel());

    vm.cleanShutdown();
    assertEquals(VM.VMPowerState.HALTED, vm.getPowerState());
    // After a clean shutdown the host lists no resident VMs at all.
    assertArrayEquals(new VM[0], host.getResidentVMs());
    conn.disconnect();
  }

  @Test
  public void diskOfAVirtualMachineKeepsItsTypeAndMode() throws Exception
  {
    XenClientConnection conn = XenClientConnectionFactory.getConnection("root", "xen", s_url);
    conn.connect();
    VM.VMNewRecord rec = VM.getNewRecord();
    rec.setNameLabel("guest-c");
    VDI vdi = VDI.create(conn, VDI.getNewRecord(null, VDI.VDIType.USER));
    assertEquals(VDI.VDIType.USER, vdi.getType());

    VBD vbd = VBD.create(conn, VBD.getNewRecord(VM.create(conn, rec), vdi));
    // The type and mode are changed after creation, and the getters must return the new values.
    vbd.setType(VBD.VBDType.CD);
    vbd.setMode(VBD.VBDMode.READ_ONLY);
    assertEquals(VBD.VBDType.CD, vbd.getType());
    assertEquals(VBD.VBDMode.READ_ONLY, vbd.getMode());
    conn.disconnect();
  }

  @Test
  public void faultsOfTheHost() throws Exception
  {
    try
    {
      // The wrong password is refused at connect, not when the connection object is built.
      XenClientConnectionFactory.getConnection("root", "wrong", s_url).connect();
      fail("logged in with a wrong password");
    }
    catch (SessionAuthenticationFailedException e)
    {
      // refused
    }
    XenClientConnection conn = XenClientConnectionFactory.getConnection("root", "xen", s_url);
    conn.connect();
    VM.VMNewRecord rec = VM.getNewRecord();
    rec.setNameLabel("guest-b");
    VM vm = VM.create(conn, rec);
    try
    {
      // guest-b was created but never started, so the host rejects the shutdown as a bad power
      // state.
      vm.cleanShutdown();
      fail("a halted VM shut down");
    }
    catch (VMBadPowerStateException e)
    {
      // refused
    }
    // The session id is saved before logout so it can be offered again through the two-argument
    // factory.
    String session = conn.getSession().getSessionId();
    conn.disconnect();
    try
    {
      XenClientConnectionFactory.getConnection(s_url, session).getSession().getThisHost();
      fail("a session went on after its logout");
    }
    catch (SessionInvalidException e)
    {
      // refused
    }
  }
}
