package oracle.sysman.emdrep.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static oracle.sysman.eml.app.WebStart.loaded;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.mail.internet.MimeMessage;

import oracle.sysman.eml.app.WebStart;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * At the web start the notification manager serves the e-mail queue: a notification queued for an
 * e-mail device is sent through the repository's mail gateway to the device's address in the long
 * (HTML) format an e-mail device gets, with the event's text and its severity, and the delivery is
 * recorded in the event's history. A page queued at the same time goes out beside it through the same
 * gateway.
 */
public class EmailDeliveryTest
{
  @Test
  public void queuedNotificationIsMailedThroughTheGateway() throws Exception
  {
    WebStart.properties();
    GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
    smtp.start();
    try (Connection c = WebStart.repository())
    {
      PreparedStatement p = c.prepareStatement("UPDATE MGMT_NOTIFY_EMAIL_GATEWAY SET SMTP_PORT = ?");
      p.setInt(1, smtp.getSmtp().getPort());
      p.execute();
      c.createStatement().execute("INSERT INTO MGMT_NOTIFY_DEVICES (DEVICE_GUID, DEVICE_NAME, PROFILE_NAME, TYPE)"
        + " VALUES (HEXTORAW('D2'), 'ops@localhost', 'SYSMAN', 1), (HEXTORAW('D3'), 'pager@localhost', 'SYSMAN', 5)");
      c.createStatement().execute("INSERT INTO MGMT_NOTIFY_QUEUE (MSG_ID, SEQ_NO, QNAME, NOTIFICATION_TYPE, DEVICE_GUID,"
        + " DEVICE_NAME, DEVICE_OWNER, DEVICE_TYPE, EMAIL_FORMAT, RULE_NAME, RULE_OWNER, EVENT_TYPE, EVENT_INSTANCE_ID, REPO_DATE)"
        + " VALUES (HEXTORAW('A2'), MGMT_NOTIFY_QUEUE_SEQ.NEXTVAL, 'EMAIL', 1, HEXTORAW('D2'), 'ops@localhost', 'SYSMAN', 1, 1,"
        + " 'down', 'SYSMAN', 'target_avail', HEXTORAW('E2'), SYSDATE), (HEXTORAW('A3'), MGMT_NOTIFY_QUEUE_SEQ.NEXTVAL, 'PAGER',"
        + " 1, HEXTORAW('D3'), 'pager@localhost', 'SYSMAN', 5, 2, 'down', 'SYSMAN', 'target_avail', HEXTORAW('E3'), SYSDATE)");
      c.createStatement().execute("INSERT INTO MGMT_NOTIFY_QUEUE_ATTRS VALUES (HEXTORAW('A2'), 'sys_severity', '25'),"
        + " (HEXTORAW('A2'), 'sys_msg', 'Host web1 is down'), (HEXTORAW('A3'), 'sys_severity', '25'),"
        + " (HEXTORAW('A3'), 'sys_msg', 'Host web2 is down')");
      c.commit();
    }
    Server server = WebStart.start();
    try
    {
      String history = loaded("SELECT MESSAGE FROM MGMT_EVENT_ANNOTATIONS WHERE SYS_EVENT_INSTANCE_ID = HEXTORAW('E2')");
      assertEquals("E-mail sent to ops@localhost (Rule Owner=SYSMAN, Rule Name=down)", history);
      // the page, delivered at the same time by the pager queue's thread, goes out too
      String page = loaded("SELECT MESSAGE FROM MGMT_EVENT_ANNOTATIONS WHERE SYS_EVENT_INSTANCE_ID = HEXTORAW('E3')");
      assertEquals("Pager sent to pager@localhost (Rule Owner=SYSMAN, Rule Name=down)", page);
      MimeMessage[] mails = smtp.getReceivedMessages();
      assertEquals(2, mails.length);
      if (!"ops@localhost".equals(mails[0].getHeader("To", null)))
        mails = new MimeMessage[] { mails[1], mails[0] };
      assertTrue(GreenMailUtil.getBody(mails[1]), GreenMailUtil.getBody(mails[1]).contains("Host web2 is down"));
      String body = GreenMailUtil.getBody(mails[0]);
      assertEquals("ops@localhost", mails[0].getHeader("To", null));
      assertTrue(mails[0].getSubject(), mails[0].getSubject().contains("Host web1 is down"));
      assertTrue(body, mails[0].getContentType().startsWith("text/html") && body.contains("Host web1 is down</A>")
        && body.contains("<td>Critical</td>"));
    }
    finally
    {
      server.stop();
      smtp.stop();
    }
  }
}
