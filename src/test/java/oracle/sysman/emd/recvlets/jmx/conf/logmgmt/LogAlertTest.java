/*
 * Tests the log notification post-processor end to end and on its own. The first test serves a
 * broadcasting MBean over an RMI connector and starts the console. It then starts an agent whose
 * targets.xml and metadata point a JMX push metric at that connector and post-processor, sends
 * notifications and reads the resulting severity from the repository. The second test calls
 * processNotification directly to check rule-name decoding, key parts, truncation, dropping by
 * node and a missing rule name.
 */
package oracle.sysman.emd.recvlets.jmx.conf.logmgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import static oracle.sysman.eml.app.WebStart.await;
import static oracle.sysman.eml.app.WebStart.loaded;
import static oracle.sysman.eml.app.WebStart.url;
import static oracle.sysman.eml.app.WebStart.value;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import agent.Agent;

import oracle.core.ojdl.reader.LogRecord;
import oracle.sysman.emSDK.emd.GUIDGen;
import oracle.sysman.emSDK.emd.dtd.Alert;
import oracle.sysman.emSDK.emd.recvlet.jmx.core.CustomProcessedNotification;
import oracle.sysman.emSDK.emd.recvlet.jmx.core.JMXRecvletException;
import oracle.sysman.eml.app.WebStart;

import org.eclipse.jetty.server.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Log alerts: an agent whose metadata names the post-processor for a metric's JMX notifications
 * turns a log notification into an alert that the console records as the target's severity.
 */
public class LogAlertTest
{
  @Rule
  public TemporaryFolder m_dir = new TemporaryFolder();

  /** The log alerts of a server, as JMX notifications. */
  public interface LogAlertsMBean
  {
  }

  /**
   * The standard MBean naming rule pairs LogAlerts with LogAlertsMBean. The interface has no
   * members, so the bean only broadcasts through sendNotification.
   */
  public static class LogAlerts extends NotificationBroadcasterSupport implements LogAlertsMBean
  {
  }

  private static final ObjectName SOURCE = name("test:type=LogAlerts");
  /**
   * A fixed origin time, so the alert's key part can be expected as new Date(LOGGED).
   */
  private static final long LOGGED = 1797400000000L;

  /**
   * ObjectName's constructor throws a checked exception, which a static field initializer cannot
   * throw, so it is rethrown unchecked.
   */
  private static ObjectName name(String n)
  {
    try
    {
      return new ObjectName(n);
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** A log alert notification: the rule (URL-encoded), its severity and the last matching record. */
  private static Notification notification(String rule, String severity, String node, String text)
  {
    LogRecord rec = new LogRecord();
    rec.setField("TSTZ_ORIGINATING", LOGGED);
    rec.setField("MESSAGE_TEXT", text);
    // A node is set only when one is given; the second test relies on records without a node.
    if (node != null)
      rec.setField("SUPPL_ATTRS", Collections.singletonMap("TN_ID", node));
    HashMap<String, Object> data = new HashMap<String, Object>();
    data.put("name", rule);
    data.put("severity", severity);
    // The count reappears as the second message parameter of the stored alert.
    data.put("count", 3L);
    data.put("LogRecord", rec);
    Notification n = new Notification("log.alert", SOURCE, 1, "log alert");
    n.setUserData(data);
    return n;
  }

  @Test
  public void agentUploadsTheAlertOfALogNotificationAsTheTargetsSeverity() throws Exception
  {
    MBeanServer mbs = MBeanServerFactory.newMBeanServer();
    LogAlerts alerts = new LogAlerts();
    mbs.registerMBean(alerts, SOURCE);
    // A fresh MBean server rather than the platform one. The connector picks its own address, and
    // getAddress gives the URL written into targets.xml.
    JMXConnectorServer jmx = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL("service:jmx:rmi://localhost"),
      null, mbs);
    jmx.start();
    WebStart.properties();
    Server server = WebStart.start();
    File home = m_dir.getRoot();
    new File(home, "sysman/emd").mkdirs();
    new File(home, "sysman/admin/metadata").mkdirs();
    Files.write(new File(home, "sysman/emd/targets.xml").toPath(), ("<Targets><Target TYPE=\"oracle_ias\" NAME=\"as1\">"
      + "<Property NAME=\"jmxURL\" VALUE=\"" + jmx.getAddress() + "\"/><Property NAME=\"node\" VALUE=\"tn1\"/>"
      + "</Target></Targets>").getBytes("UTF-8"));
    // %jmxURL% and %node% are filled from the target's properties, so the recvlet connects to the
    // connector above and filters by node tn1.
    Files.write(new File(home, "sysman/admin/metadata/oracle_ias.xml").toPath(), ("<TargetMetadata TYPE=\"oracle_ias\">"
      + "<Metric NAME=\"LogAlert\"><Column NAME=\"alert\"/><PushDescriptor RECVLET_ID=\"JMX\">"
      + "<Property NAME=\"postProcessor\">" + LogNotificationPostProcessor.class.getName() + "</Property>"
      + "<Property NAME=\"serviceURL\">%jmxURL%</Property><Property NAME=\"objectName\">" + SOURCE + "</Property>"
      + "<Property NAME=\"severityCol\">alert</Property><Property NAME=\"topologyNodeID\">%node%</Property>"
      + "</PushDescriptor></Metric></TargetMetadata>").getBytes("UTF-8"));
    Agent agent = Agent.start(0, home, url("upload"));
    String guid = GUIDGen.generateGUID("oracle_ias;as1");
    try
    {
      // loaded waits until the target row names this agent's URL, so the target is registered
      // before any notification is sent.
      assertEquals(agent.getUrl(), loaded("SELECT emd_url FROM mgmt_targets WHERE target_guid = HEXTORAW(?)", guid));
      // another server node's alert is dropped
      alerts.sendNotification(notification("Other", "warning", "tn2", "not ours"));
      // TN1 matches the target's tn1 despite the case, and the rule name is URL-decoded. critical
      // is stored as 25, with rule, count and message text joined by &.
      alerts.sendNotification(notification("Fatal+errors", "critical", "TN1", "ORA-00600: internal error"));
      assertEquals("25 odl_message_alert_defined_message Fatal errors&3&ORA-00600: internal error",
        loaded("SELECT severity_code || ' ' || message_nlsid || ' ' || message_params FROM mgmt_current_severity"
          + " WHERE target_guid = HEXTORAW(?)", guid));
      // A single severity row shows that the tn2 notification was dropped rather than stored.
      assertEquals("1", await(() -> value("SELECT COUNT(*) FROM mgmt_severity WHERE target_guid = HEXTORAW(?)", guid),
        count -> count != null && !"0".equals(count)));
    }
    finally
    {
      agent.stop();
      server.stop();
      jmx.stop();
    }
  }

  @Test
  public void postProcessorDecodesTheRuleShortensLongMessagesAndNeedsARuleName() throws Exception
  {
    LogNotificationPostProcessor processor = new LogNotificationPostProcessor();
    Properties props = new Properties();
    props.setProperty("severityCol", "alert");
    String text = String.join("", Collections.nCopies(800, "x"));
    // Called without an agent, and props carry no topologyNodeID. a%26b+c URL-decodes to a&b c,
    // and Warning maps to 20.
    CustomProcessedNotification r = processor.processNotification("as1", "oracle_ias", "LogAlert", null, props,
      notification("a%26b+c", "Warning", null, text), null);
    Alert alert = r.getAlert();
    assertEquals("20 LogAlert/alert", alert.getSeverityCode() + " " + alert.getMetricName() + "/" + alert.getColumnName());
    assertEquals("a&b c " + new Date(LOGGED), r.getKeyParts()[0] + " " + r.getKeyParts()[1]);
    // The 800 characters are cut to the first 768, followed by the truncation marker.
    assertEquals(text.substring(0, 768) + " - [truncated...]", alert.getMessageParams()[2]);
    // a record of a server node, with no node given for the metric
    assertNull(processor.processNotification("as1", "oracle_ias", "LogAlert", null, props,
      notification("a", "warning", "tn1", "x"), null));
    try
    {
      // A notification without a rule name is refused with JMXRecvletException.
      processor.processNotification("as1", "oracle_ias", "LogAlert", null, props, notification(null, "warning", null, "x"), null);
      fail();
    }
    catch (JMXRecvletException e)
    {
    }
  }
}
