/*
 * Opens a local SNMP listener on an ephemeral UDP port, makes recordNotification callable from
 * SQL, inserts five devices and one queued notification with the same attributes for each, then
 * starts the web application. It checks the trap's enterprise and two of its variable bindings,
 * the three entries the PL/SQL procedure and Listener put into CALLED, and the annotation left on
 * the event of the delivery to a procedure that does not exist. CALLED is static so code the
 * server calls, with no reference from the test, can report back.
 */
package oracle.sysman.emdrep.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static oracle.sysman.eml.app.WebStart.loaded;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import oracle.sql.STRUCT;
import oracle.sysman.emSDK.notification.EventNotificationListener;
import oracle.sysman.emSDK.notification.EventNotificationMessage;
import oracle.sysman.emSDK.notification.NotificationHelper;
import oracle.sysman.eml.app.WebStart;

import org.eclipse.jetty.server.Server;
import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * At the web start the notification manager delivers queued notifications to every kind of
 * device: an SNMP trap to a trap receiver of this machine (the event type's trap, the rule and the
 * event's values as its variables), the PL/SQL procedure of a PL/SQL device (a missing one is a
 * failed delivery), and the Java class of a callback device and of a ticketing device (its own
 * queue).
 */
public class NotificationDevicesTest
{
  /**
   * Filled by recordNotification and Listener.notify, drained by the test with timed polls.
   */
  static final BlockingQueue<String> CALLED = new LinkedBlockingQueue<String>();

  /** The PL/SQL procedure of a device: records the rule and device of the notification. */
  public static void recordNotification(Connection c, STRUCT notification) throws SQLException
  {
    // Attributes are read by position; the expected "plsql down logger" shows index 6 holds the
    // rule name and index 3 the device name.
    Object[] n = notification.getAttributes();
    CALLED.add("plsql " + n[6] + " " + n[3]);
  }

  /** The Java class of a callback or ticketing device. */
  public static class Listener implements EventNotificationListener
  {
    public void init(String[][] params, NotificationHelper helper) {}

    public void notify(EventNotificationMessage m, NotificationHelper helper)
    {
      // For this test the event type is the queue row's target_avail.
      CALLED.add("java " + m.getRuleName() + " " + m.getDeviceName() + " " + m.getEvent().getEventType());
    }

    public void destroy() {}
  }

  @Test
  public void queuedNotificationsReachEachKindOfDevice() throws Exception
  {
    WebStart.properties();
    // Port 0 on the loopback address lets the system pick a free port, read back below.
    Snmp snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0")));
    BlockingQueue<PDUv1> traps = new LinkedBlockingQueue<PDUv1>();
    snmp.addCommandResponder(new CommandResponder()
    {
      public <A extends Address> void processPdu(CommandResponderEvent<A> e)
      {
        // The cast assumes a version 1 trap; getEnterprise below needs PDUv1.
        traps.add((PDUv1) e.getPDU());
      }
    });
    // Started before the server so a trap sent early is not lost.
    snmp.listen();
    // The single transport mapping's bound port becomes device D3's SNMP_PORT.
    int port = ((UdpAddress) snmp.getMessageDispatcher().getTransportMappings().iterator().next().getListenAddress()).getPort();
    try (Connection c = WebStart.repository())
    {
      // Makes the static method callable from SQL as RECORD_NOTIFICATION, the procedure device D4
      // names.
      c.createStatement().execute("CREATE ALIAS RECORD_NOTIFICATION FOR '" + getClass().getName() + ".recordNotification'");
      // the 10g trap setting, present without a value: the traps stay the current ones
      c.createStatement().execute("INSERT INTO MGMT_PARAMETERS VALUES ('SEND_10G_TRAPS', NULL)");
      // Type 3 is the SNMP device with host, port and community; type 4 names a procedure (D5's
      // does not exist); types 9 and 10 name the Listener class.
      c.createStatement().execute("INSERT INTO MGMT_NOTIFY_DEVICES (DEVICE_GUID, DEVICE_NAME, PROFILE_NAME, TYPE, PROGRAM,"
        + " SNMP_HOST, SNMP_PORT, SNMP_COMMUNITY) VALUES (HEXTORAW('D3'), 'trapd', 'SYSMAN', 3, NULL, 'localhost', " + port
        + ", 'public'), (HEXTORAW('D4'), 'logger', 'SYSMAN', 4, 'record_notification', NULL, NULL, NULL),"
        + " (HEXTORAW('D5'), 'gone', 'SYSMAN', 4, 'no_such_proc', NULL, NULL, NULL),"
        + " (HEXTORAW('D6'), 'callback', 'SYSMAN', 9, '" + Listener.class.getName() + "', NULL, NULL, NULL),"
        + " (HEXTORAW('D7'), 'tickets', 'SYSMAN', 10, '" + Listener.class.getName() + "', NULL, NULL, NULL)");
      // Each row holds message id, queue name, device guid, device name and device type.
      String[][] queued = { { "A3", "SNMP", "D3", "trapd", "3" }, { "A4", "PLSQL", "D4", "logger", "4" },
        { "A5", "PLSQL", "D5", "gone", "4" }, { "A6", "JAVA", "D6", "callback", "9" }, { "A7", "TICKET", "D7", "tickets", "10" } };
      for (String[] q : queued)
      {
        // The event instance id is "E" plus the message id's second character, e.g. A5 gives E5,
        // the event checked at the end.
        c.createStatement().execute("INSERT INTO MGMT_NOTIFY_QUEUE (MSG_ID, SEQ_NO, QNAME, NOTIFICATION_TYPE, DEVICE_GUID,"
          + " DEVICE_NAME, DEVICE_OWNER, DEVICE_TYPE, RULE_GUID, RULE_NAME, RULE_OWNER, EVENT_TYPE, EVENT_INSTANCE_ID, TARGET_GUID,"
          + " REPO_DATE) VALUES (HEXTORAW('" + q[0] + "'), MGMT_NOTIFY_QUEUE_SEQ.NEXTVAL, '" + q[1] + "', 1, HEXTORAW('" + q[2] + "'), '"
          + q[3] + "', 'SYSMAN', " + q[4] + ", HEXTORAW('B1'), 'down', 'SYSMAN', 'target_avail', HEXTORAW('E" + q[0].charAt(1) + "'), NULL, SYSDATE)");
        c.createStatement().execute("INSERT INTO MGMT_NOTIFY_QUEUE_ATTRS VALUES (HEXTORAW('" + q[0] + "'), 'sys_severity', '25'),"
          + " (HEXTORAW('" + q[0] + "'), 'severity_guid', 'C0FFEE'), (HEXTORAW('" + q[0] + "'), 'sys_resolution_state',"
          + " '1F9E5750BB6E1256E040578C4F01391C')");
      }
      c.commit();
    }
    Server server = WebStart.start();
    try
    {
      // Returns null after 60 seconds without a trap, which assertNotNull then reports.
      PDUv1 trap = traps.poll(60, TimeUnit.SECONDS);
      assertNotNull(trap);
      assertEquals("1.3.6.1.4.1.111.15.1.1.1.2", trap.getEnterprise().toString());
      List<String> vars = new ArrayList<String>();
      for (VariableBinding vb : trap.getVariableBindings())
        vars.add(vb.getOid() + "=" + vb.getVariable());
      assertTrue(vars.toString(), vars.contains("1.3.6.1.4.1.111.15.1.1.1.1.1.1=down")
        && vars.contains("1.3.6.1.4.1.111.15.1.1.1.1.1.51=C0FFEE"));
      List<String> called = new ArrayList<String>();
      // Three calls are expected, from D4, D6 and D7: D3 is reached over SNMP and D5's procedure
      // is missing.
      for (int i = 0; i < 3; i++)
        called.add(CALLED.poll(60, TimeUnit.SECONDS));
      // Sorted because the queues may deliver in any order.
      Collections.sort(called);
      assertEquals("[java down callback target_avail, java down tickets target_avail, plsql down logger]", called.toString());
      String history = loaded("SELECT MESSAGE FROM MGMT_EVENT_ANNOTATIONS WHERE SYS_EVENT_INSTANCE_ID = HEXTORAW('E5')");
      assertTrue(history, history.contains("no_such_proc"));
    }
    finally
    {
      // Stops the server before closing the SNMP session, even when an assertion fails.
      server.stop();
      snmp.close();
    }
  }
}
