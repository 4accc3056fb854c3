/*
 * Seeds the repository with an OS command device whose program is /bin/sh, its two arguments, and
 * two OSCMD queue entries, one of them for a device that has no row, then starts the web
 * application. It checks the annotation in the event's history, that the queue empties, that the
 * shell wrote the rule name and severity_guid value to a temporary file, and that the device got a
 * contact time and no error.
 */
package oracle.sysman.emdrep.notification;

import static org.junit.Assert.assertEquals;

import static oracle.sysman.eml.app.WebStart.await;
import static oracle.sysman.eml.app.WebStart.loaded;
import static oracle.sysman.eml.app.WebStart.value;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;

import oracle.sysman.eml.app.WebStart;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * At the web start the notification manager serves the delivery queues the repository announces:
 * a notification queued for an OS command device runs the device's program with the event's
 * values in its environment, and the device's contact and the event's history are recorded.
 */
public class NotificationDeliveryTest
{
  @Test
  public void queuedNotificationRunsTheDevicesCommand() throws Exception
  {
    WebStart.properties();
    // The file's path is written into the shell command, so the spawned program and the test share
    // it.
    File out = new File(Files.createTempDirectory("notif").toFile(), "out.txt");
    try (Connection c = WebStart.repository())
    {
      c.createStatement().execute("INSERT INTO MGMT_NOTIFY_DEVICES (DEVICE_GUID, DEVICE_NAME, PROFILE_NAME, TYPE, PROGRAM)"
        + " VALUES (HEXTORAW('D1'), 'log', 'SYSMAN', 2, '/bin/sh')");
      // Parameters are positional: 1 is "-c" and 2 the script, so the device runs /bin/sh -c with
      // it; the script expands $RULE_NAME and $severity_guid from its environment, giving "down
      // C0FFEE" for message A1.
      PreparedStatement p = c.prepareStatement("INSERT INTO MGMT_NOTIFY_DEVICE_PARAMS VALUES (HEXTORAW('D1'), ?, ?)");
      p.setInt(1, 1);
      p.setString(2, "-c");
      p.execute();
      p.setInt(1, 2);
      p.setString(2, "echo \"$RULE_NAME $severity_guid\" > " + out);
      p.execute();
      c.createStatement().execute("INSERT INTO MGMT_NOTIFY_QUEUE (MSG_ID, SEQ_NO, QNAME, NOTIFICATION_TYPE, DEVICE_GUID,"
        + " DEVICE_NAME, DEVICE_OWNER, DEVICE_TYPE, RULE_NAME, RULE_OWNER, EVENT_TYPE, EVENT_INSTANCE_ID, REPO_DATE)"
        + " VALUES (HEXTORAW('A1'), MGMT_NOTIFY_QUEUE_SEQ.NEXTVAL, 'OSCMD', 1, HEXTORAW('D1'), 'log', 'SYSMAN', 2,"
        + " 'down', 'SYSMAN', 'target_avail', HEXTORAW('E1'), SYSDATE)");
      // then one for a device deleted since it was queued: it has no command to run
      c.createStatement().execute("INSERT INTO MGMT_NOTIFY_QUEUE (MSG_ID, SEQ_NO, QNAME, NOTIFICATION_TYPE, DEVICE_GUID,"
        + " DEVICE_NAME, DEVICE_OWNER, DEVICE_TYPE, RULE_NAME, RULE_OWNER, EVENT_TYPE, EVENT_INSTANCE_ID, REPO_DATE)"
        + " VALUES (HEXTORAW('A9'), MGMT_NOTIFY_QUEUE_SEQ.NEXTVAL, 'OSCMD', 1, HEXTORAW('D9'), 'gone', 'SYSMAN', 2,"
        + " 'up', 'SYSMAN', 'target_avail', HEXTORAW('E9'), SYSDATE)");
      // severity_guid is the attribute the device's script echoes.
      c.createStatement().execute("INSERT INTO MGMT_NOTIFY_QUEUE_ATTRS VALUES (HEXTORAW('A1'), 'sys_severity', '25'),"
        + " (HEXTORAW('A1'), 'severity_guid', 'C0FFEE'), (HEXTORAW('A1'), 'sys_resolution_state', '1F9E5750BB6E1256E040578C4F01391C')");
      // Copies A1's attributes to A9, so the second entry differs from the first in its device,
      // rule and event.
      c.createStatement().execute("INSERT INTO MGMT_NOTIFY_QUEUE_ATTRS SELECT HEXTORAW('A9'), NAME, VALUE FROM MGMT_NOTIFY_QUEUE_ATTRS"
        + " WHERE MSG_ID = HEXTORAW('A1')");
      c.commit();
    }
    Server server = WebStart.start();
    try
    {
      String history = loaded("SELECT MESSAGE FROM MGMT_EVENT_ANNOTATIONS WHERE SYS_EVENT_INSTANCE_ID = HEXTORAW('E1')");
      assertEquals("Called /bin/sh (Rule Owner=SYSMAN, Rule Name=down)", history);
      // Waits until both OSCMD entries, including the one for device D9, have left the queue
      // before reading the output file.
      await(() -> value("SELECT COUNT(*) FROM MGMT_NOTIFY_QUEUE WHERE QNAME = 'OSCMD'"), "0"::equals);
      assertEquals("down C0FFEE", new String(Files.readAllBytes(out.toPath())).trim());
      // COUNT skips nulls: D1 is the only device row, so "1 0" means it has a contact time and no
      // contact error.
      assertEquals("1 0", value("SELECT COUNT(LAST_CONTACT_TIME) || ' ' || COUNT(CONTACT_ERROR) FROM MGMT_NOTIFY_DEVICES"));
      assertEquals("0", value("SELECT COUNT(*) FROM MGMT_NOTIFY_QUEUE WHERE QNAME = 'OSCMD'"));
    }
    finally
    {
      // In finally so the server stops even when an assertion fails.
      server.stop();
    }
  }
}
