/*
 * Tests EMDClient against a local agent. Before each test, the temporary folder is filled with an
 * agent home: a host target h1 with a usageFile property, host metadata for three script-based
 * metrics, their shell scripts, an account in emd.properties and usage.txt. An Agent is started on
 * that home and a remote EMDClient is connected to its URL; the agent is stopped after each test.
 * The tests cover metric collection, collection items, severity states, remote operations, target
 * save and remove, and reaching a stopped agent.
 */
package oracle.sysman.emSDK.emd.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import agent.Agent;

import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.Condition;
import oracle.sysman.emSDK.emd.dtd.MetricColl;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.ValueRow;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The agent client's operations on an agent of this machine: a host target whose Usage metric
 * is the output of a script reading the file that its target property names.
 */
public class EMDClientTest
{
  @Rule
  public TemporaryFolder m_dir = new TemporaryFolder();

  private Agent m_agent;
  private EMDClient m_client;

  @Before
  public void startAgent() throws Exception
  {
    // The usageFile property's value "usage.txt" replaces %usageFile% in the Usage metric's args.
    write("sysman/emd/targets.xml", "<Targets><Target TYPE=\"host\" NAME=\"h1\"><Property NAME=\"usageFile\" VALUE=\"usage.txt\"/>"
      + "</Target></Targets>");
    // Usage keeps only output lines starting with "em_result=" and keys its rows on disk; Document
    // takes the whole output; Broken runs a script that fails.
    write("sysman/admin/metadata/host.xml", "<TargetMetadata TYPE=\"host\" META_VER=\"3.0\">"
      + "<Metric NAME=\"Usage\"><Column NAME=\"disk\" IS_KEY=\"TRUE\"/><Column NAME=\"pct\"/><QueryDescriptor>"
      + "<Property NAME=\"command\">sh</Property><Property NAME=\"script\">%scriptsDir%/usage.sh</Property>"
      + "<Property NAME=\"args\">%usageFile%</Property><Property NAME=\"startsWith\">em_result=</Property></QueryDescriptor></Metric>"
      + "<Metric NAME=\"Broken\"><Column NAME=\"x\"/><QueryDescriptor><Property NAME=\"command\">sh</Property>"
      + "<Property NAME=\"script\">%scriptsDir%/broken.sh</Property></QueryDescriptor></Metric>"
      + "<Metric NAME=\"Document\"><Column NAME=\"doc\"/><Column NAME=\"errors\"/><QueryDescriptor><Property NAME=\"command\">sh"
      + "</Property><Property NAME=\"script\">%scriptsDir%/doc.sh</Property><Property NAME=\"args\">%targetName% %KIND%</Property>"
      + "<Property NAME=\"wholeOutput\">true</Property></QueryDescriptor></Metric></TargetMetadata>");
    // Prints "collecting", which lacks the prefix and is dropped, then one em_result= line per
    // line of usage.txt, e.g. "/u01|40" becomes the row disk=/u01, pct=40.
    write("sysman/admin/scripts/usage.sh", "echo collecting\nwhile read l; do echo \"em_result=$l\"; done < \"$EMDROOT/$1\"\n");
    // Exits with 3 after printing text that the client's error message must contain.
    write("sysman/admin/scripts/broken.sh", "echo no such disk; exit 3\n");
    // Writes an element named by the second argument (the KIND) with the target name as its "of"
    // attribute, plus "partial" on the error stream.
    write("sysman/admin/scripts/doc.sh", "echo \"<$2 of=\\\"$1\\\">\"; echo \"</$2>\"; echo partial >&2\n");
    // Gives the agent the account oracle with password welcome1, which remoteOperation must
    // present.
    write("sysman/config/emd.properties", "host.oracle=welcome1\n");
    write("usage.txt", "/u01|40\n/u02|95\n");
    m_agent = Agent.start(0, m_dir.getRoot());
    m_client = EMDClient.createRemoteEMDClient(m_agent.getUrl());
  }

  @After
  public void stopAgent()
  {
    m_agent.stop();
  }

  /**
   * Creates any missing parent folders, so a path like "sysman/admin/scripts/usage.sh" can be
   * written directly.
   */
  private void write(String path, String text) throws Exception
  {
    File f = new File(m_dir.getRoot(), path);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes("UTF-8"));
  }

  /**
   * Formats each row as disk=pct, e.g. "/u01=40".
   */
  private static List<String> rows(MetricResult r)
  {
    List<String> l = new ArrayList<String>();
    for (Object row : r.getValueRows())
      l.add(((ValueRow) row).getValue("disk") + "=" + ((ValueRow) row).getValue("pct"));
    return l;
  }

  private MetricQuery usage()
  {
    return new MetricQuery("host", "h1", "Usage");
  }

  @Test
  public void metricValuesAreTheOutputOfTheMetricsCommandAndAreKept() throws Exception
  {
    // With false the metric is collected afresh; with true (below) the last kept result comes back
    // with the same compute date.
    MetricResult first = m_client.getMetric(usage(), false);
    assertEquals("[/u01=40, /u02=95]", rows(first).toString());
    write("usage.txt", "/u01|50\n");
    // the values kept, then new ones
    assertEquals(first.getComputeDate(), m_client.getMetric(usage(), true).getComputeDate());
    assertEquals("[/u01=50]", rows(m_client.getMetric(usage(), false)).toString());
    // Holds the two fresh collections so far; index 1 is the later one, after usage.txt changed.
    MetricResultSet history = m_client.getMetricHistory(usage(), 60);
    assertEquals(2, history.getNumResults());
    assertEquals("[/u01=50]", rows(history.getResult(1)).toString());

    // a document: the whole output and the error stream, for the kind of document asked for
    MetricQuery doc = new MetricQuery("host", "h1", "Document");
    // KIND fills %KIND% in the Document metric's args.
    doc.addNVProperty(new NVProperty("KIND", "snapshot"));
    ValueRow row = (ValueRow) m_client.getMetric(doc, false).getValueRows().get(0);
    // The doc column is the script's whole stdout, "<snapshot of=\"h1\">\n</snapshot>\n"; errors
    // holds its stderr, "partial\n".
    assertEquals("<snapshot of=\"h1\">\n</snapshot>\n|partial\n", row.getValue("doc") + "|" + row.getValue("errors"));

    try
    {
      // h2 is not in targets.xml.
      m_client.getMetric(new MetricQuery("host", "h2", "Usage"), false);
      fail();
    }
    catch (NoSuchTargetException e)
    {
    }
    try
    {
      // Load is not defined in the host metadata.
      m_client.getMetric(new MetricQuery("host", "h1", "Load"), false);
      fail();
    }
    catch (NoSuchMetricException e)
    {
    }
    try
    {
      // A non-zero exit is reported with the exit code and the script's output.
      m_client.getMetric(new MetricQuery("host", "h1", "Broken"), false);
      fail();
    }
    catch (CommException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("exited with 3: no such disk"));
    }
  }

  @Test
  public void collectionItemsAreKeptForTheMetricsOfTheTargetsType() throws Exception
  {
    // Condition on pct: greater than 80 warns, greater than 90 is critical, after one occurrence.
    m_client.setCollectionItem("host", "h1", item("usage", "Usage", "GT", "80", "90", "1"));
    assertTrue(m_client.getCollectionItem("host", "h1", "usage").getMetricColl("Usage") != null);
    // An item name that was never set returns null.
    assertNull(m_client.getCollectionItem("host", "h1", "other"));
    try
    {
      // The host type has no Load metric, so the item is refused.
      m_client.setCollectionItem("host", "h1", item("load", "Load", "GT", "1", "2", "1"));
      fail();
    }
    catch (SetCollectionException e)
    {
    }
    m_client.unscheduleCollectionItem("host", "h1", "usage");
    Enumeration<?> items = m_client.getActiveTargetCollection("host", "h1").getCollections();
    assertTrue(((CollectionItem) items.nextElement()).isDisabled());
    // Unscheduling keeps the item but disables it; it is the only item.
    assertTrue(!items.hasMoreElements());
    try
    {
      // An item that was never set cannot be unscheduled.
      m_client.unscheduleCollectionItem("host", "h1", "other");
      fail();
    }
    catch (SetCollectionException e)
    {
    }
  }

  @Test
  public void severityStatesFollowTheThresholdsKeysAndOccurrencesOfTheConditions() throws Exception
  {
    m_client.setCollectionItem("host", "h1", item("usage", "Usage", "GT", "80", "90", "1"));
    // A second condition on the same metric: at least 50 warns, with no critical threshold, and
    // needs two occurrences.
    m_client.setCollectionItem("host", "h1", item("usage2", "Usage", "GE", "50", null, "2"));
    // A null key returns states across all keys, and a key restricts them to that key's row.
    assertEquals("[25, 15]", states(null));
    assertEquals("[15, 15]", states("/u01"));
    // The new values make /u01 exceed 80 and /u02 reach 50.
    write("usage.txt", "/u01|85\n/u02|60\n");
    m_client.collectDefinedColls(new Vector<MetricQuery>(Collections.singletonList(usage())));
    // the second condition was met by the last two collections
    assertEquals("[20, 20]", states(null));
    m_client.unscheduleCollectionItem("host", "h1", "usage");
    // Unscheduling "usage" drops its state, leaving only usage2's.
    assertEquals("[20]", states(null));
    try
    {
      // Without a metric name the call fails with error code 24.
      m_client.getSevState("host", "h1", null, null);
      fail();
    }
    catch (OperationException e)
    {
      assertEquals(24, e.getErrCode());
    }
  }

  /**
   * Collects each CondState's state for metric Usage on h1, for one key or, with null, all keys.
   */
  private String states(String key) throws Exception
  {
    List<Integer> l = new ArrayList<Integer>();
    for (Object s : m_client.getSevState("host", "h1", key, "Usage"))
      l.add(((CondState) s).getState());
    return l.toString();
  }

  /**
   * Builds a single condition on the pct column inside a metric collection inside a collection
   * item, all for the host type.
   */
  private static CollectionItem item(String name, String metric, String op, String warning, String critical, String occurrences)
  {
    Condition c = new Condition();
    c.setColumnName("pct");
    c.setOperator(op);
    c.setWarning(warning);
    c.setCritical(critical);
    c.setOccurrence(occurrences);
    MetricColl mc = new MetricColl("host", name, metric);
    mc.addCondition(c);
    CollectionItem item = new CollectionItem("host", name);
    item.addMetricColl(mc);
    return item;
  }

  @Test
  public void remoteOperationsRunAsProcessesForTheAccountsTheAgentWasGiven() throws Exception
  {
    // the agent's own folder (%emd_root%) as the callers name its scripts
    RemoteOperationResult r = m_client.remoteOperation("oracle", "welcome1", "sh", new String[] { "-s", "%emd_root%/bin" },
      "echo \"$1\"; read x; exit 4");
    assertEquals(4, r.getExitVal());
    assertEquals(m_dir.getRoot() + "/bin\n", r.getOutput());
    try
    {
      // The wrong password for oracle is refused with the external process error.
      m_client.remoteOperation("oracle", "guess", "sh", new String[0], "");
      fail();
    }
    catch (RemoteOperationException e)
    {
      assertEquals("Error from external process: 7", e.getMessage());
    }
  }

  @Test
  public void targetsAreSavedForTypesTheAgentHasMetadataFor() throws Exception
  {
    // h2 can be saved because the agent has metadata for the host type.
    m_client.saveTarget(new TargetInstance("host", "h2"), false);
    try
    {
      // The agent has no metadata for this type, so saving fails.
      m_client.saveTarget(new TargetInstance("nosuchtype", "x"), false);
      fail();
    }
    catch (OperationException e)
    {
    }
    TargetInstance[] all = m_client.getAllTargets(true, true);
    assertEquals(2, all.length);
    // The list holds h1 and then h2, and the saved target carries the agent's own URL.
    assertEquals("h2 " + m_agent.getUrl(), all[1].getName() + " " + all[1].getEmdUrl());
    m_client.removeTarget("host", "h2");
    assertEquals(1, m_client.getAllTargets(true, true).length);
    try
    {
      // Removing a target that is already gone fails.
      m_client.removeTarget("host", "h2");
      fail();
    }
    catch (OperationException e)
    {
    }
    // The metadata version is META_VER from host.xml.
    assertEquals("3.0", m_client.getTargetMetadata("host").getMetaVer());
    try
    {
      m_client.getTargetMetadata("nosuchtype");
      fail();
    }
    catch (NoSuchTargetException e)
    {
    }
  }

  @Test
  public void aStoppedAgentIsSeenDown() throws Exception
  {
    assertEquals("10.2.0.5.0", m_client.getAgentVersion());
    m_agent.stop();
    try
    {
      m_client.getAgentVersion();
      fail();
    }
    catch (CommException e)
    {
      // Once the agent is stopped, the client reports it cannot reach the agent instead of
      // returning a version.
      assertTrue(e.getMessage(), e.getMessage().startsWith("Could not reach agent"));
    }
  }
}
