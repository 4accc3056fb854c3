/*
 * Stand-in for the management agent, the host program on each managed host that the console
 * reaches over HTTP through oracle.sysman.emSDK.emd.comm.EMDClient, at the URL that
 * MGMT_TARGETS.EMD_URL holds. It listens on the port it is given, at http://HOST:PORT/emd/main/
 * (HOST that of EMD_URL in emd.properties, else localhost), and answers each request document
 * that EMDClient posts (<EMDRequest OP=".."> with its arguments; the forms are listed in EMDClient) with an
 * <EMDResponse> or an <EMDError>, from what its agent home holds:
 *   sysman/emd/targets.xml                <Targets> of <Target TYPE NAME ..> elements (TargetInstance form)
 *   sysman/admin/metadata/TYPE.xml        <TargetMetadata TYPE META_VER> whose Metric elements hold their
 *                                         Column elements and a QueryDescriptor (see Fetchlet)
 *   sysman/emd/collection/TYPE/NAME.xml   the target's <TargetCollection>, as the console saves it
 *                                         (a Metric of the metadata with a <Schedule> of that form is
 *                                         collected so by default, in an item of its name)
 *   sysman/config/emd.properties          REPOSITORY_URL (the console's /em/upload), EMD_URL, agentVersion
 *                                         (default 10.2.0.5.0), perlBin, host.USER=PASSWORD for each host
 *                                         account that remote operations run for, and what the console sets
 * Metric values are collected when the console asks for them (getMetric, collectDefinedColls) and
 * at the schedule of each enabled collection by running the metric's command as a process of this
 * machine (a user-defined metric's own command, for its host account); the agent keeps them for the
 * history and severity requests. Remote operations run their command as a process, with the given arguments
 * and input, and answer its output and exit code; one for a job step (stepId) is answered once it
 * runs, and its output and exit status are reported to the console's job receiver (/em/jobrecv
 * beside REPOSITORY_URL). A metric with a PushDescriptor in the metadata gets JMX notifications,
 * which the post-processor that the descriptor names turns into alerts (see subscribe). With
 * REPOSITORY_URL set the agent uploads to the console at start the metric metadata of its types and
 * its targets, its own (oracle_emd, named HOST:PORT) among them, each with its type's META_VER, its
 * properties, its collections (again when one is saved or its collection changes) and its
 * associations; the values of its scheduled collections as metric data; it sends heartbeats at the
 * interval the console answers, and at each one collects each target's Response metric and uploads its Status as the target's availability
 * severity when it changed (1 up: clear, else critical; a collection that fails: metric error);
 * it uploads the alerts as severities. A stopped agent answers nothing.
 * Start: java -cp CP agent.Agent PORT AGENT_HOME [CONSOLE_UPLOAD_URL] (example home: stubs/agenthome)
 * A new request form is a method (Element request, StringBuilder response) and a line in OPERATIONS.
 */
package agent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServerConnection;
import javax.management.Notification;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.sysman.emSDK.emd.GUIDGen;
import oracle.sysman.emSDK.emd.dtd.Alert;
import oracle.sysman.emSDK.emd.dtd.DaySchedule;
import oracle.sysman.emSDK.emd.dtd.DtdXml;
import oracle.sysman.emSDK.emd.dtd.IntervalSchedule;
import oracle.sysman.emSDK.emd.dtd.MonthSchedule;
import oracle.sysman.emSDK.emd.dtd.Schedule;
import oracle.sysman.emSDK.emd.dtd.WeekSchedule;
import oracle.sysman.emSDK.emd.recvlet.jmx.core.CustomProcessedNotification;
import oracle.sysman.emSDK.emd.recvlet.jmx.core.JMXRecvletException;
import oracle.sysman.emSDK.emd.recvlet.jmx.core.NotificationPostProcessor;
import oracle.sysman.emSDK.util.mtrx.MetricUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Agent
{
  /** An operation: reads its arguments from the request and appends its result to the response. */
  interface Operation
  {
    void run(Agent agent, Element request, StringBuilder response) throws Failure;
  }

  /** What the agent answers as an EMDError: TYPE NoSuchTarget, NoSuchMetric, Operation, ... */
  static class Failure extends Exception
  {
    final String m_type;
    final int m_code;
    final String m_item;

    Failure(String type, String message)
    {
      this(type, message, -1, null);
    }

    Failure(String type, String message, int code, String item)
    {
      super(message);
      m_type = type;
      m_code = code;
      m_item = item;
    }
  }

  private static final Map<String, Operation> OPERATIONS = new HashMap<String, Operation>();
  static
  {
    OPERATIONS.put("getAgentVersion", Agent::getAgentVersion);
    OPERATIONS.put("getMetric", Agent::getMetric);
    OPERATIONS.put("getMetricHistory", Agent::getMetricHistory);
    OPERATIONS.put("collectDefinedColls", Agent::collectDefinedColls);
    OPERATIONS.put("getTargetMetadata", Agent::getTargetMetadata);
    OPERATIONS.put("getMetadataTypes", Agent::getMetadataTypes);
    OPERATIONS.put("getAllTargets", Agent::getAllTargets);
    OPERATIONS.put("saveTarget", Agent::saveTarget);
    OPERATIONS.put("removeTarget", Agent::removeTarget);
    OPERATIONS.put("getActiveTargetCollection", Agent::getActiveTargetCollection);
    OPERATIONS.put("getCollectionItem", Agent::getCollectionItem);
    OPERATIONS.put("setCollectionItem", Agent::setCollectionItem);
    OPERATIONS.put("unscheduleCollectionItem", Agent::unscheduleCollectionItem);
    OPERATIONS.put("saveTargetCollection", Agent::saveTargetCollection);
    OPERATIONS.put("getSevState", Agent::getSevState);
    OPERATIONS.put("getUploadManagerStatus", Agent::getUploadManagerStatus);
    OPERATIONS.put("setConfigProperties", Agent::setConfigProperties);
    OPERATIONS.put("remoteOperation", Agent::remoteOperation);
    OPERATIONS.put("getFiles", Agent::getFiles);
  }

  /** Severity codes of a condition's state and of a metric error, as the repository keeps them. */
  static final int CLEAR = 15, WARNING = 20, CRITICAL = 25, METRIC_ERROR = 325;

  private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
  private static final int HISTORY_SIZE = 100;

  private final File m_home;
  private final Properties m_config = new Properties();
  private Document m_targets;
  /** Collected values, oldest first, by target type, target name and metric. */
  private final Map<String, List<Fetchlet.Values>> m_history = new HashMap<String, List<Fetchlet.Values>>();
  /** REPOS_ID, LAST_PING_TIME, LAST_SUCC_PING_TIME, LAST_PING_ERROR_MSG of the heartbeats sent. */
  private final Properties m_status = new Properties();
  private boolean m_firstHeartbeat = true;
  /** The agent's own target, which it uploads beside those of targets.xml. */
  private Element m_self;
  /** The availability severity code last uploaded of each target, by target type and name. */
  private final Map<String, Integer> m_availability = new HashMap<String, Integer>();
  /** The JMX connections that each target's pushed metrics listen on, by target type and name. */
  private final Map<String, List<JMXConnector>> m_subscriptions = new HashMap<String, List<JMXConnector>>();
  /** The scheduled runs of each target's collections, by target type and name. */
  private final Map<String, List<ScheduledFuture<?>>> m_runs = new HashMap<String, List<ScheduledFuture<?>>>();

  private HttpServer m_server;
  private ExecutorService m_pool;
  private ScheduledExecutorService m_console;
  private ScheduledExecutorService m_collector;
  private String m_url;

  private Agent(File home) throws IOException
  {
    m_home = home.getAbsoluteFile();
    File config = file("sysman/config/emd.properties");
    if (config.exists())
      try (InputStream in = new FileInputStream(config))
      {
        m_config.load(in);
      }
    File targets = file("sysman/emd/targets.xml");
    m_targets = targets.exists() ? read(targets) : parse("<Targets/>");
  }

  /**
   * Runs an agent on the port (0: a free one) for the agent home, uploading to the console's
   * upload URL if given (else to REPOSITORY_URL of emd.properties), until the process ends.
   */
  public static void main(String[] args) throws Exception
  {
    if (args.length != 2 && args.length != 3)
    {
      System.err.println("Usage: agent.Agent PORT AGENT_HOME [CONSOLE_UPLOAD_URL]");
      System.exit(1);
    }
    Agent agent = start(Integer.parseInt(args[0]), new File(args[1]), args.length == 3 ? args[2] : null);
    System.out.println("Agent " + agent.getUrl() + " serving " + agent.m_home);
  }

  /** Starts an agent listening on the port (0: a free one) for the agent home. */
  public static Agent start(int port, File home) throws IOException
  {
    return start(port, home, null);
  }

  /** As above, uploading to the console's upload URL when one is given. */
  public static Agent start(int port, File home, String repositoryUrl) throws IOException
  {
    Agent agent = new Agent(home);
    if (repositoryUrl != null)
      agent.m_config.setProperty("REPOSITORY_URL", repositoryUrl);
    agent.m_server = HttpServer.create(new InetSocketAddress(port), 0);
    String host = agent.m_config.getProperty("EMD_URL", "http://localhost/").replaceFirst("^[a-z]+://([^:/]*).*$", "$1");
    agent.m_url = "http://" + host + ":" + agent.m_server.getAddress().getPort() + "/emd/main/";
    agent.m_self = agent.m_targets.createElement("Target");
    agent.m_self.setAttribute("TYPE", "oracle_emd");
    agent.m_self.setAttribute("NAME", host + ":" + agent.m_server.getAddress().getPort());
    agent.m_self.setAttribute("HOST", host);
    agent.m_console = Executors.newSingleThreadScheduledExecutor(r -> {
      Thread t = new Thread(r, "agent-upload");
      t.setDaemon(true);
      return t;
    });
    agent.m_collector = Executors.newSingleThreadScheduledExecutor(r -> {
      Thread t = new Thread(r, "agent-collect");
      t.setDaemon(true);
      return t;
    });
    agent.m_server.createContext("/emd/main", agent::serve);
    agent.m_pool = Executors.newCachedThreadPool();
    agent.m_server.setExecutor(agent.m_pool);
    agent.m_server.start();
    if (agent.m_config.getProperty("REPOSITORY_URL") != null)
    {
      agent.m_console.execute(agent::uploadMetadata);
      agent.m_console.execute(agent::uploadTargets);
      agent.m_console.execute(agent::uploadAssociations);
      agent.m_console.execute(agent::heartbeat);
    }
    for (Element t : DtdXml.children(agent.m_targets.getDocumentElement(), "Target"))
    {
      agent.subscribe(t);
      agent.scheduleCollections(t);
    }
    return agent;
  }

  /** The URL that the console reaches the agent at (MGMT_TARGETS.EMD_URL of its targets). */
  public String getUrl()
  {
    return m_url;
  }

  /** Stops answering and uploading. */
  public void stop()
  {
    m_server.stop(0);
    m_console.shutdownNow();
    m_collector.shutdownNow();
    m_pool.shutdownNow();
    synchronized (this)
    {
      for (List<JMXConnector> l : m_subscriptions.values())
        close(l);
      m_subscriptions.clear();
    }
  }

  private void serve(HttpExchange x) throws IOException
  {
    StringBuilder out = new StringBuilder();
    int status = 200;
    try (InputStream in = x.getRequestBody())
    {
      if (!"POST".equals(x.getRequestMethod()))
        throw new Failure("UnsupportedAPI", "The agent takes POST requests of EMDRequest documents");
      Element request = DtdXml.parse(in);
      Operation op = OPERATIONS.get(request.getAttribute("OP"));
      if (op == null)
        throw new Failure("UnsupportedAPI", "Unsupported operation " + request.getAttribute("OP"));
      op.run(this, request, out);
      out.insert(0, "<EMDResponse>").append("</EMDResponse>");
    }
    catch (Failure f)
    {
      out.setLength(0);
      out.append("<EMDError");
      DtdXml.attr(out, "TYPE", f.m_type);
      DtdXml.attr(out, "CODE", f.m_code == -1 ? null : String.valueOf(f.m_code));
      DtdXml.attr(out, "ITEM", f.m_item);
      out.append('>').append(DtdXml.esc(String.valueOf(f.getMessage()))).append("</EMDError>");
      status = 500;
    }
    catch (org.xml.sax.SAXException e)
    {
      out.setLength(0);
      out.append("<EMDError TYPE=\"Comm\">").append(DtdXml.esc("Unreadable request: " + e.getMessage())).append("</EMDError>");
      status = 400;
    }
    catch (RuntimeException e)
    {
      out.setLength(0);
      out.append("<EMDError TYPE=\"Operation\">").append(DtdXml.esc(String.valueOf(e.getMessage()))).append("</EMDError>");
      status = 500;
    }
    byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
    x.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
    x.getResponseHeaders().set("X-EM-Agent-Version", version());
    x.sendResponseHeaders(status, body.length);
    try (OutputStream o = x.getResponseBody())
    {
      o.write(body);
    }
  }

  // ---- operations

  private void getAgentVersion(Element request, StringBuilder out)
  {
    out.append("<Version>").append(DtdXml.esc(version())).append("</Version>");
  }

  /** MetricQuery*: the last values collected (cached) or values collected now. */
  private void getMetric(Element request, StringBuilder out) throws Failure
  {
    boolean cached = "true".equals(arg(request, "cached"));
    for (Element q : DtdXml.children(request, "MetricQuery"))
    {
      Fetchlet.Values v = cached ? last(q) : collect(q);
      v.toXml(out, time(q.getAttribute("TARGET_TYPE"), q.getAttribute("TARGET_NAME"), new Date(v.m_time)));
    }
  }

  /** MetricQuery; from (the target's wall-clock time) or seconds: the values collected since then, oldest first. */
  private void getMetricHistory(Element request, StringBuilder out) throws Failure
  {
    Element q = DtdXml.child(request, "MetricQuery");
    if (q == null)
      throw new Failure("Operation", "No metric query", 24, null);
    metric(target(q.getAttribute("TARGET_TYPE"), q.getAttribute("TARGET_NAME")), q.getAttribute("METRIC"));
    String from = arg(request, "from");
    long since = from != null ? 0 : System.currentTimeMillis() - 1000L * Long.parseLong(arg(request, "seconds"));
    for (Fetchlet.Values v : history(q))
    {
      String at = time(q.getAttribute("TARGET_TYPE"), q.getAttribute("TARGET_NAME"), new Date(v.m_time));
      if (from != null ? at.compareTo(from) >= 0 : v.m_time >= since)
        v.toXml(out, at);
    }
  }

  /** MetricQuery*: collects the metrics now. */
  private void collectDefinedColls(Element request, StringBuilder out) throws Failure
  {
    for (Element q : DtdXml.children(request, "MetricQuery"))
      collect(q);
  }

  private void getTargetMetadata(Element request, StringBuilder out) throws Failure
  {
    String type = arg(request, "targetType");
    if (arg(request, "targetName") != null)
      target(type, arg(request, "targetName"));
    out.append(xml(metadata(type)));
  }

  private void getMetadataTypes(Element request, StringBuilder out) throws Failure
  {
    File[] files = file("sysman/admin/metadata").listFiles((d, n) -> n.endsWith(".xml"));
    for (File f : files == null ? new File[0] : files)
    {
      Element md = read(f).getDocumentElement();
      out.append("<TargetType");
      DtdXml.attr(out, "NAME", md.getAttribute("TYPE"));
      DtdXml.attr(out, "META_VER", DtdXml.attr(md, "META_VER"));
      out.append("/>");
    }
  }

  /** includeMembers, includeAssocs: the targets, without their Member or association elements when not asked for. */
  private synchronized void getAllTargets(Element request, StringBuilder out)
  {
    for (Element t : DtdXml.children(m_targets.getDocumentElement(), "Target"))
    {
      Element c = (Element) t.cloneNode(true);
      for (Element m : DtdXml.children(c, "Member"))
        if (!"true".equals(arg(request, "includeMembers")))
          c.removeChild(m);
      for (Element a : DtdXml.children(c, "AssocTargetInstance"))
        if (!"true".equals(arg(request, "includeAssocs")))
          c.removeChild(a);
      out.append(xml(c));
    }
  }

  /** Target: adds the target, or replaces the one of its type and name; its type needs metadata. */
  private void saveTarget(Element request, StringBuilder out) throws Failure
  {
    Element t = DtdXml.child(request, "Target");
    if (t == null)
      throw new Failure("Operation", "No target to save", 24, null);
    if (!file("sysman/admin/metadata/" + t.getAttribute("TYPE") + ".xml").exists())
      throw new Failure("Operation", "No metadata for target type " + t.getAttribute("TYPE"), 24, null);
    synchronized (this)
    {
      Element root = m_targets.getDocumentElement();
      Element saved = (Element) m_targets.importNode(t, true);
      saved.setAttribute("EMD_URL", m_url);
      Element old = find(t.getAttribute("TYPE"), t.getAttribute("NAME"));
      if (old == null)
        root.appendChild(saved);
      else
        root.replaceChild(saved, old);
      write(m_targets, file("sysman/emd/targets.xml"));
      subscribe(saved);
      scheduleCollections(saved);
    }
    if (m_config.getProperty("REPOSITORY_URL") != null)
    {
      m_console.execute(this::uploadTargets);
      m_console.execute(this::uploadAssociations);
      m_console.execute(this::uploadAvailability);
    }
  }

  private void removeTarget(Element request, StringBuilder out) throws Failure
  {
    String type = arg(request, "targetType");
    String name = arg(request, "targetName");
    synchronized (this)
    {
      Element t = find(type, name);
      if (t == null)
        throw new Failure("Operation", "No target " + name + " of type " + type, 24, null);
      m_targets.getDocumentElement().removeChild(t);
      write(m_targets, file("sysman/emd/targets.xml"));
      collectionFile(type, name).delete();
      close(m_subscriptions.remove(type + "\n" + name));
      cancel(m_runs.remove(type + "\n" + name));
    }
  }

  private synchronized void getActiveTargetCollection(Element request, StringBuilder out) throws Failure
  {
    out.append(xml(collection(arg(request, "targetType"), arg(request, "targetName"))));
  }

  /** The named item of the target's collection; nothing when it has none of that name. */
  private synchronized void getCollectionItem(Element request, StringBuilder out) throws Failure
  {
    Element item = item(collection(arg(request, "targetType"), arg(request, "targetName")), arg(request, "collName"));
    if (item != null)
      out.append(xml(item));
  }

  /** CollectionItem: adds the item to the target's collection, or replaces the one of its name. */
  private synchronized void setCollectionItem(Element request, StringBuilder out) throws Failure
  {
    String type = arg(request, "targetType");
    String name = arg(request, "targetName");
    Element coll = collection(type, name);
    Element item = DtdXml.child(request, "CollectionItem");
    if (item == null)
      throw new Failure("SetCollection", "No collection item", -1, null);
    checkItem(type, item);
    Node saved = coll.getOwnerDocument().importNode(item, true);
    Element old = item(coll, item.getAttribute("NAME"));
    if (old == null)
      coll.appendChild(saved);
    else
      coll.replaceChild(saved, old);
    write(coll.getOwnerDocument(), collectionFile(type, name));
    collectionChanged(type, name, item.getAttribute("NAME"));
  }

  /** Stops collecting the item: it stays in the collection, disabled. */
  private synchronized void unscheduleCollectionItem(Element request, StringBuilder out) throws Failure
  {
    String type = arg(request, "targetType");
    String name = arg(request, "targetName");
    Element coll = collection(type, name);
    Element item = item(coll, arg(request, "collName"));
    if (item == null)
      throw new Failure("SetCollection", "No collection item " + arg(request, "collName") + " on " + name, -1,
        arg(request, "collName"));
    item.setAttribute("DISABLED", "TRUE");
    write(coll.getOwnerDocument(), collectionFile(type, name));
    collectionChanged(type, name, item.getAttribute("NAME"));
  }

  /** TargetCollection TYPE NAME: replaces the target's whole collection. */
  private synchronized void saveTargetCollection(Element request, StringBuilder out) throws Failure
  {
    Element coll = DtdXml.child(request, "TargetCollection");
    if (coll == null)
      throw new Failure("SetCollection", "No target collection", -1, null);
    String type = coll.getAttribute("TYPE");
    target(type, coll.getAttribute("NAME"));
    for (Element item : DtdXml.children(coll, "CollectionItem"))
      checkItem(type, item);
    Document d = newDocument();
    d.appendChild(d.importNode(coll, true));
    write(d, collectionFile(type, coll.getAttribute("NAME")));
    collectionChanged(type, coll.getAttribute("NAME"), null);
  }

  /**
   * targetType, targetName, metric, key: a CondState for each condition on the metric in the
   * enabled items of the target's collection, from the values last collected (collected now when
   * there are none): critical or warning when the condition's last OCCURRENCES collections all
   * met that threshold, else clear. A key restricts the rows to those whose key columns, joined
   * by ';', equal it.
   */
  private void getSevState(Element request, StringBuilder out) throws Failure
  {
    String type = arg(request, "targetType");
    String name = arg(request, "targetName");
    String metric = arg(request, "metric");
    if (type == null || name == null || metric == null)
      throw new Failure("Operation", "Target type, target name and metric are needed", 24, null);
    Element query = newDocument().createElement("MetricQuery");
    query.setAttribute("TARGET_TYPE", type);
    query.setAttribute("TARGET_NAME", name);
    query.setAttribute("METRIC", metric);
    last(query);
    List<Fetchlet.Values> history = history(query);
    List<Element> conditions = new ArrayList<Element>();
    synchronized (this)
    {
      for (Element item : DtdXml.children(collection(type, name), "CollectionItem"))
        if (!"TRUE".equalsIgnoreCase(item.getAttribute("DISABLED")))
          for (Element mc : DtdXml.children(item, "MetricColl"))
            if (metric.equals(mc.getAttribute("NAME")))
              conditions.addAll(DtdXml.children(mc, "Condition"));
    }
    for (Element c : conditions)
    {
      int occurrences = Math.max(1, DtdXml.intAttr(c, "OCCURRENCES", 1));
      int state = history.size() < occurrences ? CLEAR : CRITICAL;
      for (int i = history.size() - occurrences; i < history.size() && state > CLEAR; i++)
        state = Math.min(state, history.get(i).state(c, arg(request, "key")));
      out.append("<CondState STATE=\"").append(state).append("\"/>");
    }
  }

  private synchronized void getUploadManagerStatus(Element request, StringBuilder out)
  {
    for (String n : m_status.stringPropertyNames())
    {
      out.append("<Property");
      DtdXml.attr(out, "NAME", n);
      out.append('>').append(DtdXml.esc(m_status.getProperty(n))).append("</Property>");
    }
  }

  /** Property*: sets the agent's configuration properties and keeps them in emd.properties. */
  private synchronized void setConfigProperties(Element request, StringBuilder out) throws Failure
  {
    for (Element p : DtdXml.children(request, "Property"))
      m_config.setProperty(p.getAttribute("NAME"), p.getTextContent());
    File f = file("sysman/config/emd.properties");
    f.getParentFile().mkdirs();
    try (OutputStream o = new FileOutputStream(f))
    {
      m_config.store(o, "agent configuration");
    }
    catch (IOException e)
    {
      throw new Failure("Operation", "Could not save " + f + ": " + e.getMessage());
    }
  }

  /**
   * user, password, command, arg*, stdin: runs the command for a host account that the agent was
   * given (host.USER=PASSWORD), as a process of this machine, with %NAME% in the command and its
   * arguments replaced as in metric commands; answers its output and exit code. With stepId and
   * sequenceNumber (a job step) it answers at once and reports them to the console's job receiver.
   */
  private void remoteOperation(Element request, StringBuilder out) throws Failure
  {
    checkAccount(request);
    Map<String, String> vars = variables(null, null);
    List<String> command = new ArrayList<String>();
    command.add(Fetchlet.substitute(arg(request, "command"), vars));
    for (String a : args(request, "arg"))
      command.add(Fetchlet.substitute(a, vars));
    String step = arg(request, "stepId");
    if (step != null)
    {
      if (m_config.getProperty("REPOSITORY_URL") == null)
        throw new Failure("RemoteOperation", "The agent has no console to report job step " + step + " to");
      String stdin = arg(request, "stdin");
      String seq = arg(request, "sequenceNumber");
      m_pool.execute(() -> {
        Fetchlet.Run run;
        try
        {
          run = Fetchlet.run(command, stdin, environment(), m_home, false);
        }
        catch (IOException e)
        {
          run = null;
          String error = "Could not run " + command.get(0) + ": " + e.getMessage();
          m_console.execute(() -> reportStep(step, seq, "error", "", "errorMessage", error));
        }
        String output = run == null ? "" : run.m_output;
        String exit = String.valueOf(run == null ? -1 : run.m_exit);
        m_console.execute(() -> {
          reportStep(step, seq, "output", output, "lastChunk", "true");
          reportStep(step, seq, "status", "", "exitStatus", exit);
        });
      });
      return;
    }
    Fetchlet.Run r;
    try
    {
      r = Fetchlet.run(command, arg(request, "stdin"), environment(), m_home, false);
    }
    catch (IOException e)
    {
      throw new Failure("RemoteOperation", "Could not run " + command.get(0) + ": " + e.getMessage());
    }
    out.append("<RemoteOperationResult EXIT_VAL=\"").append(r.m_exit).append("\"><Output>")
      .append(DtdXml.esc(r.m_output)).append("</Output></RemoteOperationResult>");
  }

  /** The request's user and password must be a host account that the agent was given. */
  private void checkAccount(Element request) throws Failure
  {
    checkAccount(arg(request, "user"), arg(request, "password"));
  }

  /** The user and password must be a host account that the agent was given. */
  private void checkAccount(String user, String password) throws Failure
  {
    if (user == null || password == null || !password.equals(m_config.getProperty("host." + user)))
      throw new Failure("RemoteOperation", "Error from external process: 7");
  }

  /**
   * user, password, path: for a host account that the agent was given, the file at the path on
   * this host, or each file under the directory at the path and its subdirectories; answers each
   * as <File PATH="name or dir/sub/name">its bytes in base64</File>.
   */
  private void getFiles(Element request, StringBuilder out) throws Failure
  {
    checkAccount(request);
    File f = new File(arg(request, "path"));
    if (!f.exists())
      throw new Failure("RemoteOperation", "No file or directory " + f);
    appendFiles(f, f.getName(), out);
  }

  private static void appendFiles(File f, String path, StringBuilder out) throws Failure
  {
    if (f.isDirectory())
    {
      File[] children = f.listFiles();
      for (int i = 0; children != null && i < children.length; i++)
        appendFiles(children[i], path + "/" + children[i].getName(), out);
      return;
    }
    try
    {
      out.append("<File");
      DtdXml.attr(out, "PATH", path);
      out.append('>').append(Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath()))).append("</File>");
    }
    catch (IOException e)
    {
      throw new Failure("RemoteOperation", "Could not read " + f + ": " + e.getMessage());
    }
  }

  // ---- metrics

  /** The values last collected for the query, collected now when there are none. */
  private Fetchlet.Values last(Element query) throws Failure
  {
    List<Fetchlet.Values> h = history(query);
    return h.isEmpty() ? collect(query) : h.get(h.size() - 1);
  }

  /** Runs the metric's command for the target and keeps the values it gives. */
  private Fetchlet.Values collect(Element query) throws Failure
  {
    Element target = target(query.getAttribute("TARGET_TYPE"), query.getAttribute("TARGET_NAME"));
    Element metric = metric(target, query.getAttribute("METRIC"));
    Fetchlet.Values v = Fetchlet.collect(metric, variables(target, query), environment(), m_home);
    synchronized (this)
    {
      List<Fetchlet.Values> h = m_history.computeIfAbsent(key(query), k -> new ArrayList<Fetchlet.Values>());
      h.add(v);
      if (h.size() > HISTORY_SIZE)
        h.remove(0);
    }
    return v;
  }

  private synchronized List<Fetchlet.Values> history(Element query)
  {
    List<Fetchlet.Values> h = m_history.get(key(query));
    return h == null ? new ArrayList<Fetchlet.Values>() : new ArrayList<Fetchlet.Values>(h);
  }

  private static String key(Element query)
  {
    return query.getAttribute("TARGET_TYPE") + "\n" + query.getAttribute("TARGET_NAME") + "\n" + query.getAttribute("METRIC");
  }

  /** The metric of the target's type, from the type's metadata. */
  private Element metric(Element target, String name) throws Failure
  {
    for (Element m : DtdXml.children(metadata(target.getAttribute("TYPE")), "Metric"))
      if (m.getAttribute("NAME").equals(name))
        return m;
    throw new Failure("NoSuchMetric", "No metric " + name + " for target type " + target.getAttribute("TYPE"));
  }

  /** The metrics of a collection item must be metrics of the type. */
  private void checkItem(String type, Element item) throws Failure
  {
    Element md = metadata(type);
    for (Element mc : DtdXml.children(item, "MetricColl"))
    {
      boolean known = false;
      for (Element m : DtdXml.children(md, "Metric"))
        known |= m.getAttribute("NAME").equals(mc.getAttribute("NAME"));
      if (!known)
        throw new Failure("SetCollection", "No metric " + mc.getAttribute("NAME") + " for target type " + type, -1,
          item.getAttribute("NAME"));
    }
  }

  /**
   * The values of %NAME% in commands: the query's properties, then the target's, its targetName and
   * targetType, then the agent's configuration, and emdRoot (emd_root), scriptsDir, perlBin, and
   * javaHome and classPath of the agent's own JVM; names in any case.
   */
  private synchronized Map<String, String> variables(Element target, Element query)
  {
    Map<String, String> vars = new HashMap<String, String>();
    vars.put("emdroot", m_home.getPath());
    vars.put("emd_root", m_home.getPath());
    vars.put("scriptsdir", file("sysman/admin/scripts").getPath());
    vars.put("perlbin", Fetchlet.perlBin());
    vars.put("javahome", System.getProperty("java.home"));
    StringBuilder cp = new StringBuilder();
    for (String e : System.getProperty("java.class.path").split(File.pathSeparator))
      cp.append(cp.length() == 0 ? "" : File.pathSeparator).append(new File(e).getAbsolutePath());
    vars.put("classpath", cp.toString());
    for (String n : m_config.stringPropertyNames())
      if (!n.startsWith("host."))
        vars.put(n.toLowerCase(), m_config.getProperty(n));
    if (target != null)
    {
      vars.put("targetname", target.getAttribute("NAME"));
      vars.put("targettype", target.getAttribute("TYPE"));
    }
    if (target != null)
      for (Element p : DtdXml.children(target, "Property"))
        vars.put(p.getAttribute("NAME").toLowerCase(), p.getAttribute("VALUE"));
    if (query != null)
      for (Element p : DtdXml.children(query, "Property"))
        vars.put(p.getAttribute("NAME").toLowerCase(), p.getTextContent());
    return vars;
  }

  private Map<String, String> environment()
  {
    Map<String, String> env = new HashMap<String, String>();
    env.put("EMDROOT", m_home.getPath());
    return env;
  }

  // ---- targets, metadata and collections

  /** The target of the type and name, or NoSuchTarget. */
  private synchronized Element target(String type, String name) throws Failure
  {
    Element t = find(type, name);
    if (t == null)
      throw new Failure("NoSuchTarget", "No target " + name + " of type " + type + " on this agent");
    return t;
  }

  private Element find(String type, String name)
  {
    for (Element t : DtdXml.children(m_targets.getDocumentElement(), "Target"))
      if (t.getAttribute("TYPE").equals(type) && t.getAttribute("NAME").equals(name))
        return t;
    return null;
  }

  /** The type's TargetMetadata element, or NoSuchTarget when the agent has none. */
  private Element metadata(String type) throws Failure
  {
    File f = file("sysman/admin/metadata/" + type + ".xml");
    if (type == null || !f.exists())
      throw new Failure("NoSuchTarget", "No metadata for target type " + type + " on this agent");
    return read(f).getDocumentElement();
  }

  /** The target's TargetCollection element (a new, empty one when none is saved). */
  private Element collection(String type, String name) throws Failure
  {
    target(type, name);
    File f = collectionFile(type, name);
    if (f.exists())
      return read(f).getDocumentElement();
    Document d = newDocument();
    Element c = d.createElement("TargetCollection");
    c.setAttribute("TYPE", type);
    c.setAttribute("NAME", name);
    d.appendChild(c);
    return c;
  }

  private static Element item(Element collection, String collName)
  {
    for (Element i : DtdXml.children(collection, "CollectionItem"))
      if (i.getAttribute("NAME").equals(collName))
        return i;
    return null;
  }

  private File collectionFile(String type, String name)
  {
    try
    {
      return file("sysman/emd/collection/" + type + "/" + URLEncoder.encode(name, "UTF-8") + ".xml");
    }
    catch (java.io.UnsupportedEncodingException e)
    {
      throw new IllegalStateException(e);
    }
  }

  // ---- collections: their schedules, their runs and the metric data they upload

  /**
   * The target's collections: the items of its collection file, then, for each metric of its type's
   * metadata that has a Schedule and that no item collects, an item of the metric's name with that
   * schedule. None for a target that targets.xml does not hold (the agent's own).
   */
  private synchronized List<Element> collectionItems(Element target)
  {
    List<Element> items = new ArrayList<Element>();
    String type = target.getAttribute("TYPE");
    Element coll;
    Element md;
    try
    {
      coll = collection(type, target.getAttribute("NAME"));
      md = metadata(type);
    }
    catch (Failure f)
    {
      return items;
    }
    List<String> collected = new ArrayList<String>();
    for (Element i : DtdXml.children(coll, "CollectionItem"))
    {
      items.add(i);
      for (Element mc : DtdXml.children(i, "MetricColl"))
        collected.add(mc.getAttribute("NAME"));
    }
    Document d = coll.getOwnerDocument();
    for (Element m : DtdXml.children(md, "Metric"))
      if (DtdXml.child(m, "Schedule") != null && !collected.contains(m.getAttribute("NAME")))
      {
        Element i = d.createElement("CollectionItem");
        i.setAttribute("NAME", m.getAttribute("NAME"));
        i.appendChild(d.importNode(DtdXml.child(m, "Schedule"), true));
        ((Element) i.appendChild(d.createElement("MetricColl"))).setAttribute("NAME", m.getAttribute("NAME"));
        items.add(i);
      }
    return items;
  }

  /** The collection item's schedule, or null when it has none. */
  private static Schedule schedule(Element item) throws SAXException
  {
    Element e = DtdXml.child(item, "Schedule");
    if (e == null)
      return null;
    Schedule s = new Schedule();
    DtdXml.fill(s, e);
    return s;
  }

  /**
   * MGMT_COLLECTIONS rows of the target's collections (of the one of the name, if given), a row a
   * metric (with columns) of an item: the metric by the GUID of its first column, the item's name,
   * whether it is enabled and its schedule (SCHEDULE_EX; an interval also as minutes, frequency code
   * 2, or days, code 3).
   */
  private void collectionRows(Element target, String collName, StringBuilder rows)
  {
    String type = target.getAttribute("TYPE");
    String name = target.getAttribute("NAME");
    for (Element item : collectionItems(target))
    {
      if (collName != null && !collName.equals(item.getAttribute("NAME")))
        continue;
      for (Element mc : DtdXml.children(item, "MetricColl"))
        try
        {
          List<Element> columns = DtdXml.children(metric(target, mc.getAttribute("NAME")), "Column");
          if (columns.isEmpty())
            continue;
          Map<String, String> row = new LinkedHashMap<String, String>();
          row.put("TARGET_GUID", GUIDGen.generateGUID(type + ";" + name));
          row.put("METRIC_GUID", GUIDGen.generateGUID(type + ";" + mc.getAttribute("NAME") + ";" + columns.get(0).getAttribute("NAME")));
          row.put("COLL_NAME", item.getAttribute("NAME"));
          row.put("IS_ENABLED", "TRUE".equalsIgnoreCase(item.getAttribute("DISABLED")) ? "0" : "1");
          Schedule s = schedule(item);
          if (s != null && s.getScheduleable() instanceof IntervalSchedule)
          {
            IntervalSchedule i = (IntervalSchedule) s.getScheduleable();
            boolean days = "Day".equals(i.getTimeUnit());
            row.put("FREQUENCY_CODE", days ? "3" : "2");
            row.put("INTERVAL", String.valueOf(days ? i.getTimeLength() : i.getLengthInSec() / 60));
          }
          if (s != null)
            row.put("SCHEDULE_EX", xml(DtdXml.child(item, "Schedule")));
          row(rows, row);
        }
        catch (Failure | SAXException e)
        {
          System.err.println("Agent " + m_url + ": collection " + item.getAttribute("NAME") + " of " + name + " left out: " + e);
        }
    }
  }

  /**
   * Schedules the runs of the target's enabled collections in place of those before: an interval
   * schedule at once and then every interval; a week or month schedule each day at its start time
   * (midnight by default), run on its days only.
   */
  private synchronized void scheduleCollections(Element target)
  {
    String key = target.getAttribute("TYPE") + "\n" + target.getAttribute("NAME");
    cancel(m_runs.get(key));
    List<ScheduledFuture<?>> runs = new ArrayList<ScheduledFuture<?>>();
    m_runs.put(key, runs);
    for (Element item : collectionItems(target))
      try
      {
        Schedule s = schedule(item);
        if (s == null || "TRUE".equalsIgnoreCase(item.getAttribute("DISABLED")))
          continue;
        if (s.getScheduleable() instanceof IntervalSchedule)
        {
          long period = ((IntervalSchedule) s.getScheduleable()).getLengthInSec();
          if (period > 0)
            runs.add(m_collector.scheduleAtFixedRate(() -> runCollection(target, item, null), 0, period, TimeUnit.SECONDS));
          continue;
        }
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime first = now.with(LocalTime.parse(s.getStartTimeStr() == null ? "00:00:00" : s.getStartTimeStr()));
        if (first.isBefore(now))
          first = first.plusDays(1);
        runs.add(m_collector.scheduleAtFixedRate(() -> runCollection(target, item, (DaySchedule) s.getScheduleable()),
          Duration.between(now, first).toMillis(), TimeUnit.DAYS.toMillis(1), TimeUnit.MILLISECONDS));
      }
      catch (SAXException | RuntimeException e)
      {
        System.err.println("Agent " + m_url + ": collection " + item.getAttribute("NAME") + " of "
          + target.getAttribute("NAME") + " not scheduled: " + e);
      }
  }

  private static void cancel(List<ScheduledFuture<?>> runs)
  {
    for (ScheduledFuture<?> f : runs == null ? new ArrayList<ScheduledFuture<?>>() : runs)
      f.cancel(false);
  }

  /**
   * The target's collection changed (its item of the name, if given): its runs are scheduled again and
   * the changed collections uploaded.
   */
  private void collectionChanged(String type, String name, String collName)
  {
    Element target;
    synchronized (this)
    {
      target = find(type, name);
    }
    scheduleCollections(target);
    if (m_config.getProperty("REPOSITORY_URL") == null)
      return;
    m_console.execute(() -> {
      StringBuilder rows = new StringBuilder();
      collectionRows(target, collName, rows);
      if (rows.length() > 0)
        post("type=metadata&", upload("MGMT_COLLECTIONS", rows), "collections");
    });
  }

  /**
   * Runs the collection item (on a day of its day schedule, if one is given): each of its metrics is
   * collected, as for the console's calls, a user-defined metric by its own command; the values go
   * up to the console as metric data. A metric without a command to collect it by is left out.
   */
  private void runCollection(Element target, Element item, DaySchedule days)
  {
    LocalDate today = LocalDate.now();
    if (days instanceof WeekSchedule && !days.isScheduleOnDay(today.getDayOfWeek().getValue() % 7 + 1)
      || days instanceof MonthSchedule && !days.isScheduleOnDay(today.getDayOfMonth())
      && !(((MonthSchedule) days).isScheduleOnLastDay() && today.getDayOfMonth() == today.lengthOfMonth()))
      return;
    String type = target.getAttribute("TYPE");
    String name = target.getAttribute("NAME");
    for (Element mc : DtdXml.children(item, "MetricColl"))
      try
      {
        String metric = mc.getAttribute("NAME");
        Fetchlet.Values v;
        if ("UDM".equals(metric))
          v = udm(target, mc);
        else if (DtdXml.child(metric(target, metric), "QueryDescriptor") == null)
          continue;
        else
        {
          Element query = newDocument().createElement("MetricQuery");
          query.setAttribute("TARGET_TYPE", type);
          query.setAttribute("TARGET_NAME", name);
          query.setAttribute("METRIC", metric);
          v = collect(query);
        }
        if (m_config.getProperty("REPOSITORY_URL") != null)
          uploadValues(type, name, metric, v);
      }
      catch (Failure f)
      {
        System.err.println("Agent " + m_url + ": collection " + item.getAttribute("NAME") + " of " + name + " failed: "
          + f.getMessage());
      }
  }

  /**
   * A user-defined metric's value: its command (ItemProperty command) run with its arguments (args,
   * {NAME=VALUE} each, %NAME% replaced as in metric commands) for its host account (username and
   * password, an account the agent was given); the value is that of its output's line
   * em_result=VALUE, a row of the UDM metric keyed by the metric's ID, its NumValue or, as its
   * valuetype says, its StrValue.
   */
  private Fetchlet.Values udm(Element target, Element metricColl) throws Failure
  {
    Map<String, String> props = new HashMap<String, String>();
    for (Element p : DtdXml.children(metricColl, "ItemProperty"))
      props.put(p.getAttribute("NAME"), p.getTextContent());
    checkAccount(props.get("username"), props.get("password"));
    Map<String, String> vars = variables(target, null);
    List<String> command = new ArrayList<String>();
    command.add(Fetchlet.substitute(props.get("command"), vars));
    String args = props.get("args");
    for (String a : args == null || args.length() < 2 ? new String[0] : args.substring(1, args.length() - 1).split("\\}\\{"))
      command.add(Fetchlet.substitute(a, vars));
    Fetchlet.Run r;
    try
    {
      r = Fetchlet.run(command, null, environment(), m_home, true);
    }
    catch (IOException e)
    {
      throw new Failure("Operation", "Could not run " + command.get(0) + ": " + e.getMessage());
    }
    Fetchlet.Values v = new Fetchlet.Values();
    for (Element c : DtdXml.children(metric(target, "UDM"), "Column"))
    {
      v.m_columns.add(c.getAttribute("NAME"));
      v.m_keys.add("TRUE".equalsIgnoreCase(c.getAttribute("IS_KEY")));
    }
    String column = "STRING".equals(props.get("valuetype")) ? "StrValue" : "NumValue";
    for (String line : r.m_output.split("\r?\n"))
      if (line.startsWith("em_result="))
      {
        String[] row = new String[v.m_columns.size()];
        for (int i = 0; i < row.length; i++)
          row[i] = v.m_keys.get(i) ? props.get("ID") : column.equals(v.m_columns.get(i)) ? line.substring(10) : "";
        v.m_rows.add(row);
      }
    return v;
  }

  /**
   * Uploads values as the metric's data (MGMT_METRICS_RAW rows): a row a column with a value of each
   * row of values, other than its key columns, as a number (VALUE) or else as text (STRING_VALUE),
   * keyed by its key column's value, of several their composite key GUID.
   */
  private void uploadValues(String type, String name, String metric, Fetchlet.Values v)
  {
    StringBuilder rows = new StringBuilder();
    String time = time(type, name, new Date(v.m_time));
    for (String[] values : v.m_rows)
    {
      List<String> keys = new ArrayList<String>();
      for (int i = 0; i < values.length && i < v.m_keys.size(); i++)
        if (v.m_keys.get(i))
          keys.add(values[i]);
      for (int i = 0; i < values.length && i < v.m_keys.size(); i++)
      {
        if (v.m_keys.get(i) || values[i].trim().isEmpty())
          continue;
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("TARGET_GUID", GUIDGen.generateGUID(type + ";" + name));
        row.put("METRIC_GUID", GUIDGen.generateGUID(type + ";" + metric + ";" + v.m_columns.get(i)));
        row.put("KEY_VALUE", keys.isEmpty() ? null : keys.size() == 1 ? keys.get(0)
          : MetricUtil.getCompositeKeyGuid(keys.toArray(new String[keys.size()])));
        row.put("COLLECTION_TIMESTAMP", time);
        try
        {
          row.put("VALUE", new BigDecimal(values[i].trim()).toPlainString());
        }
        catch (NumberFormatException e)
        {
          row.put("STRING_VALUE", values[i]);
        }
        row(rows, row);
      }
    }
    if (rows.length() > 0)
      post("", upload("MGMT_METRICS_RAW", rows), "metric data");
  }

  // ---- pushed metrics: the JMX receivelet

  /**
   * For each metric of the target's type that has a PushDescriptor, connects to the JMX server
   * of the descriptor's serviceURL and listens to the notifications of the MBean of its
   * objectName; the descriptor's postProcessor class (the agent loads it by name) turns each
   * notification into an alert, which the agent uploads as the target's severity. The
   * descriptor's properties, %NAME% replaced as in commands, go to the post-processor.
   */
  private void subscribe(Element target)
  {
    String type = target.getAttribute("TYPE");
    String name = target.getAttribute("NAME");
    List<JMXConnector> connectors = new ArrayList<JMXConnector>();
    File md = file("sysman/admin/metadata/" + type + ".xml");
    for (Element m : md.exists() ? DtdXml.children(read(md).getDocumentElement(), "Metric") : new ArrayList<Element>())
    {
      Element push = DtdXml.child(m, "PushDescriptor");
      if (push == null)
        continue;
      String metric = m.getAttribute("NAME");
      Properties props = new Properties();
      for (Element p : DtdXml.children(push, "Property"))
        props.setProperty(p.getAttribute("NAME"), Fetchlet.substitute(p.getTextContent(), variables(target, null)));
      try
      {
        NotificationPostProcessor processor = (NotificationPostProcessor) Class.forName(props.getProperty("postProcessor"))
          .getConstructor().newInstance();
        JMXConnector c = JMXConnectorFactory.connect(new JMXServiceURL(props.getProperty("serviceURL")));
        connectors.add(c);
        MBeanServerConnection mbs = c.getMBeanServerConnection();
        mbs.addNotificationListener(new ObjectName(props.getProperty("objectName")),
          (n, handback) -> received(type, name, metric, mbs, props, n, processor), null, null);
      }
      catch (Exception e)
      {
        System.err.println("Agent " + m_url + ": metric " + metric + " of " + name + " gets no notifications: " + e);
      }
    }
    synchronized (this)
    {
      close(m_subscriptions.put(type + "\n" + name, connectors));
    }
  }

  private void received(String type, String name, String metric, MBeanServerConnection mbs, Properties props,
    Notification n, NotificationPostProcessor processor)
  {
    try
    {
      CustomProcessedNotification r = processor.processNotification(name, type, metric, mbs, props, n, null);
      if (r == null || r.getAlert() == null)
        return;
      Alert a = r.getAlert();
      System.out.println("Agent " + m_url + ": alert on " + type + " " + name + ", " + a.getMetricName() + "/"
        + a.getColumnName() + " severity " + a.getSeverityCode() + ": " + a.getMessage());
      if (m_config.getProperty("REPOSITORY_URL") != null)
        m_console.execute(() -> uploadSeverity(type, name, a, r.getKeyParts()));
    }
    catch (JMXRecvletException | RuntimeException e)
    {
      System.err.println("Agent " + m_url + ": notification for metric " + metric + " of " + name + " dropped: " + e);
    }
  }

  private static void close(List<JMXConnector> connectors)
  {
    for (JMXConnector c : connectors == null ? new ArrayList<JMXConnector>() : connectors)
      try
      {
        c.close();
      }
      catch (IOException e)
      {
        // the server went already
      }
  }

  // ---- the console: uploads and heartbeats

  /**
   * Uploads an alert as a severity of the target: its metric's GUID is that of type;metric;column,
   * its key that of its key parts (several: their composite key GUID), its message parameters
   * joined by '&' with '%', '&' and ';' escaped.
   */
  private void uploadSeverity(String type, String name, Alert alert, String[] keyParts)
  {
    String[] ps = alert.getMessageParams();
    StringBuilder params = new StringBuilder();
    for (int i = 0; ps != null && i < ps.length; i++)
      params.append(i == 0 ? "" : "&").append(ps[i].replace("%", "%25").replace("&", "%26").replace(";", "%3b"));
    Map<String, String> row = severity(type, name, alert.getMetricName(), alert.getColumnName(), alert.getCollectionTime(),
      alert.getSeverityCode(), alert.getMessage());
    row.put("KEY_VALUE", keyParts == null || keyParts.length == 0 ? null
      : keyParts.length == 1 ? keyParts[0] : MetricUtil.getCompositeKeyGuid(keyParts));
    row.put("MESSAGE_NLSID", alert.getMessageNlsId());
    row.put("MESSAGE_PARAMS", ps == null ? null : params.toString());
    uploadSeverity(row);
  }

  /** A severity row of the target's metric column. */
  private Map<String, String> severity(String type, String name, String metric, String column, Date time, int code,
    String message)
  {
    Map<String, String> row = new LinkedHashMap<String, String>();
    row.put("TARGET_GUID", GUIDGen.generateGUID(type + ";" + name));
    row.put("METRIC_GUID", GUIDGen.generateGUID(type + ";" + metric + ";" + column));
    row.put("COLLECTION_TIMESTAMP", time(type, name, time));
    row.put("SEVERITY_CODE", String.valueOf(code));
    row.put("MESSAGE", message);
    return row;
  }

  private boolean uploadSeverity(Map<String, String> row)
  {
    StringBuilder up = new StringBuilder("<UPLOAD VERSION=\"1.0\" UPLOAD_TYPE=\"severity\"><ROWSET TABLE=\"MGMT_SEVERITY\">");
    row(up, row);
    return post("type=severity&", up.append("</ROWSET></UPLOAD>"), "severity");
  }

  /**
   * Collects the Response metric of each target whose type has one and uploads its Status as the
   * target's availability where it changed since the last upload: 1 up (clear), else down
   * (critical); a collection that fails is a metric error.
   */
  private void uploadAvailability()
  {
    for (Element t : uploadedTargets())
    {
      String type = t.getAttribute("TYPE");
      String name = t.getAttribute("NAME");
      Element response = null;
      try
      {
        for (Element m : DtdXml.children(metadata(type), "Metric"))
          if ("Response".equals(m.getAttribute("NAME")))
            for (Element c : DtdXml.children(m, "Column"))
              if ("Status".equals(c.getAttribute("NAME")))
                response = m;
      }
      catch (Failure f)
      {
        continue;
      }
      if (response == null)
        continue;
      int code;
      String message;
      try
      {
        Fetchlet.Values v = Fetchlet.collect(response, variables(t, null), environment(), m_home);
        int col = v.m_columns.indexOf("Status");
        String status = v.m_rows.isEmpty() || col >= v.m_rows.get(0).length ? null : v.m_rows.get(0)[col].trim();
        code = "1".equals(status) ? CLEAR : CRITICAL;
        message = "Status of " + name + " is " + status;
      }
      catch (Failure f)
      {
        code = METRIC_ERROR;
        message = f.getMessage();
      }
      String key = type + "\n" + name;
      if (Integer.valueOf(code).equals(m_availability.get(key)))
        continue;
      if (uploadSeverity(severity(type, name, "Response", "Status", new Date(), code, message)))
        m_availability.put(key, code);
    }
  }

  /** The target's time zone: its TIMEZONE_REGION, else the agent's. */
  private static String zone(Element t)
  {
    String zone = DtdXml.attr(t, "TIMEZONE_REGION");
    return zone != null ? zone : TimeZone.getDefault().getID();
  }

  /** The time as the wall clock of the target of the type and name shows it: in its zone, the agent's for its own. */
  private synchronized String time(String type, String name, Date time)
  {
    SimpleDateFormat f = new SimpleDateFormat(TIME_FORMAT);
    Element t = find(type, name);
    if (t != null)
      f.setTimeZone(TimeZone.getTimeZone(zone(t)));
    return f.format(time);
  }

  /** The targets that the agent uploads: its own, then those of targets.xml. */
  private synchronized List<Element> uploadedTargets()
  {
    List<Element> l = new ArrayList<Element>();
    l.add(m_self);
    l.addAll(DtdXml.children(m_targets.getDocumentElement(), "Target"));
    return l;
  }

  /**
   * Uploads the metric metadata of the target types of the agent home (sysman/admin/metadata), a row
   * of MGMT_METRICS for each column of each metric with its type's META_VER, its key columns; a host
   * metric for the platform that the agent runs on.
   */
  private void uploadMetadata()
  {
    StringBuilder rows = new StringBuilder();
    File[] files = file("sysman/admin/metadata").listFiles((d, n) -> n.endsWith(".xml"));
    for (File f : files == null ? new File[0] : files)
    {
      Element md = read(f).getDocumentElement();
      String type = md.getAttribute("TYPE");
      for (Element m : DtdXml.children(md, "Metric"))
      {
        List<String> keys = new ArrayList<String>();
        for (Element c : DtdXml.children(m, "Column"))
          if ("TRUE".equalsIgnoreCase(c.getAttribute("IS_KEY")))
            keys.add(c.getAttribute("NAME"));
        for (Element c : DtdXml.children(m, "Column"))
        {
          Map<String, String> row = new LinkedHashMap<String, String>();
          row.put("METRIC_GUID", GUIDGen.generateGUID(type + ";" + m.getAttribute("NAME") + ";" + c.getAttribute("NAME")));
          row.put("TARGET_TYPE", type);
          row.put("TYPE_META_VER", metaVer(type));
          row.put("METRIC_NAME", m.getAttribute("NAME"));
          row.put("METRIC_COLUMN", c.getAttribute("NAME"));
          row.put("KEY_ORDER", String.valueOf(keys.indexOf(c.getAttribute("NAME")) + 1));
          row.put("NUM_KEYS", String.valueOf(keys.size()));
          row.put("KEY_COLUMN", keys.isEmpty() ? null : String.join(";", keys));
          row.put("CATEGORY_PROP_1", platform(type));
          row(rows, row);
        }
      }
    }
    post("type=metadata&", upload("MGMT_METRICS", rows), "metadata");
  }

  /** The META_VER of the type's metadata in the agent home, null when it has none. */
  private String metaVer(String type)
  {
    File f = file("sysman/admin/metadata/" + type + ".xml");
    return f.exists() ? DtdXml.attr(read(f).getDocumentElement(), "META_VER") : null;
  }

  /** The platform of a host (its metrics and its target are of the platform the agent runs on); null for other types. */
  private static String platform(String type)
  {
    return "host".equals(type) ? System.getProperty("os.name") : null;
  }

  /**
   * Uploads the agent's targets (its own first; one that names no time zone is in the agent's), their
   * memberships, their properties (the Property elements of targets.xml) and their collections to the
   * console, loaded at once as metadata.
   */
  private void uploadTargets()
  {
    StringBuilder up = new StringBuilder("<UPLOAD VERSION=\"1.0\"");
    DtdXml.attr(up, "EMD_URL", m_url);
    up.append("><ROWSET TABLE=\"MGMT_TARGETS\">");
    StringBuilder members = new StringBuilder();
    StringBuilder properties = new StringBuilder();
    StringBuilder collections = new StringBuilder();
    synchronized (this)
    {
      for (Element t : uploadedTargets())
      {
        String type = t.getAttribute("TYPE");
        String name = t.getAttribute("NAME");
        for (Element p : DtdXml.children(t, "Property"))
        {
          Map<String, String> row = new LinkedHashMap<String, String>();
          row.put("TARGET_GUID", GUIDGen.generateGUID(type + ";" + name));
          row.put("PROPERTY_NAME", p.getAttribute("NAME"));
          row.put("PROPERTY_VALUE", p.getAttribute("VALUE"));
          row(properties, row);
        }
        collectionRows(t, null, collections);
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("TARGET_GUID", GUIDGen.generateGUID(type + ";" + name));
        row.put("TARGET_NAME", name);
        row.put("TARGET_TYPE", type);
        row.put("DISPLAY_NAME", DtdXml.attr(t, "DISPLAY_NAME"));
        row.put("HOST_NAME", DtdXml.attr(t, "HOST"));
        row.put("EMD_URL", m_url);
        row.put("TIMEZONE_REGION", zone(t));
        row.put("TYPE_META_VER", metaVer(type));
        row.put("CATEGORY_PROP_1", platform(type));
        row(up, row);
        for (Element cm : DtdXml.children(t, "CompositeMembership"))
          for (Element of : DtdXml.children(cm, "MemberOf"))
          {
            row = new LinkedHashMap<String, String>();
            row.put("COMPOSITE_TARGET_NAME", of.getAttribute("NAME"));
            row.put("COMPOSITE_TARGET_TYPE", of.getAttribute("TYPE"));
            row.put("MEMBER_TARGET_NAME", name);
            row.put("MEMBER_TARGET_TYPE", type);
            row(members, row);
          }
      }
    }
    up.append("</ROWSET>");
    if (members.length() > 0)
      up.append("<ROWSET TABLE=\"MGMT_TARGET_MEMBERSHIPS\">").append(members).append("</ROWSET>");
    if (properties.length() > 0)
      up.append("<ROWSET TABLE=\"MGMT_TARGET_PROPERTIES\">").append(properties).append("</ROWSET>");
    if (collections.length() > 0)
      up.append("<ROWSET TABLE=\"MGMT_COLLECTIONS\">").append(collections).append("</ROWSET>");
    post("type=metadata&", up.append("</UPLOAD>"), "targets");
  }

  /**
   * Uploads the associations of each target (its AssocTargetInstance elements in targets.xml), one
   * an upload as the console adds them; one that the console holds already stays as it is.
   */
  private void uploadAssociations()
  {
    for (Element t : uploadedTargets())
      for (Element a : DtdXml.children(t, "AssocTargetInstance"))
      {
        Element source = (Element) t.cloneNode(false);
        source.appendChild(a.cloneNode(true));
        String answer = send("type=metadata&metadata_subtype=metadata_add_assoc&", "<Targets>" + xml(source) + "</Targets>");
        if (!"SUCCESS".equals(answer) && !answer.contains("Duplicate Association"))
          System.err.println("Agent " + m_url + ": the console did not take the association upload: " + answer);
      }
  }

  /** Posts an upload document to the console; false, with the refusal reported on standard error, unless taken. */
  private boolean post(String query, StringBuilder upload, String what)
  {
    String answer = send(query, upload.toString());
    if ("SUCCESS".equals(answer))
      return true;
    System.err.println("Agent " + m_url + ": the console did not take the " + what + " upload: " + answer);
    return false;
  }

  /** Posts an upload document to the console: its answer, SUCCESS when taken, else the refusal or the failure. */
  private String send(String query, String upload)
  {
    try
    {
      HttpURLConnection c = toConsole(query);
      c.setRequestMethod("POST");
      c.setRequestProperty("Content-Type", "text/xml");
      c.setDoOutput(true);
      try (OutputStream o = c.getOutputStream())
      {
        o.write(upload.getBytes(StandardCharsets.UTF_8));
      }
      String answer = c.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE");
      return answer != null ? answer : String.valueOf(c.getHeaderField("X-ORCL-EMRS"));
    }
    catch (IOException e)
    {
      return e.toString();
    }
  }

  /**
   * Reports on a job step to the console's job receiver: the data type, the text (output), and a
   * header of its own (name, value); a refusal is reported on standard error.
   */
  private void reportStep(String stepId, String seqNo, String dataType, String text, String header, String value)
  {
    try
    {
      HttpURLConnection c = toConsole(new URL(new URL(m_config.getProperty("REPOSITORY_URL")), "jobrecv").toString(), "");
      c.setRequestMethod("POST");
      c.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
      c.setRequestProperty("dataType", dataType);
      c.setRequestProperty("stepId", stepId);
      c.setRequestProperty("sequenceNumber", seqNo);
      c.setRequestProperty(header, value);
      c.setDoOutput(true);
      try (OutputStream o = c.getOutputStream())
      {
        o.write(text.getBytes(StandardCharsets.UTF_8));
      }
      String answer = c.getHeaderField("EM_JOB_NOTIF_RESPONSE");
      if (!"SUCCESS".equals(answer))
        System.err.println("Agent " + m_url + ": the console refused the " + dataType + " of job step " + stepId + ": "
          + (answer != null ? answer : c.getHeaderField("X-ORCL-EMRS")));
    }
    catch (IOException e)
    {
      System.err.println("Agent " + m_url + ": could not report the " + dataType + " of job step " + stepId + ": " + e);
    }
  }

  /**
   * Sends a heartbeat, records its outcome, and schedules the next at the interval the console
   * answers; the targets' availability is uploaded first where it changed.
   */
  private void heartbeat()
  {
    uploadAvailability();
    String now = new SimpleDateFormat(TIME_FORMAT).format(new Date());
    String error = null;
    int next = 60;
    try
    {
      HttpURLConnection c = toConsole("ACTION=" + (m_firstHeartbeat ? "FIRST_HEARTBEAT" : "HEARTBEAT")
        + "&EMD_URL=" + URLEncoder.encode(m_url, "UTF-8") + "&HEARTBEAT_TIME=" + URLEncoder.encode(now, "UTF-8")
        + "&OUTSTANDING_SEVS=FALSE&");
      String answer = c.getHeaderField("EM_PING_NOTIF_RESPONSE");
      if (answer != null && answer.matches("\\d+"))
        next = Integer.parseInt(answer);
      else
        error = answer != null ? answer : "HTTP " + c.getResponseCode() + " " + c.getHeaderField("X-ORCL-EMRS");
      synchronized (this)
      {
        if (c.getHeaderField("X-ORCL-EMID") != null)
          m_status.setProperty("REPOS_ID", c.getHeaderField("X-ORCL-EMID"));
      }
    }
    catch (IOException e)
    {
      error = e.toString();
    }
    synchronized (this)
    {
      m_status.setProperty("LAST_PING_TIME", now);
      if (error == null)
      {
        m_status.setProperty("LAST_SUCC_PING_TIME", now);
        m_status.remove("LAST_PING_ERROR_MSG");
        m_firstHeartbeat = false;
      }
      else
        m_status.setProperty("LAST_PING_ERROR_MSG", error);
    }
    if (!m_console.isShutdown())
      m_console.schedule(this::heartbeat, next, TimeUnit.SECONDS);
  }

  /** A request to the console's upload URL with the agent's version handshake and the query given. */
  private HttpURLConnection toConsole(String query) throws IOException
  {
    return toConsole(m_config.getProperty("REPOSITORY_URL"), query);
  }

  /** A request to the console's URL with the agent's version handshake and the query given. */
  private HttpURLConnection toConsole(String url, String query) throws IOException
  {
    String v = URLEncoder.encode(version(), "UTF-8");
    HttpURLConnection c = (HttpURLConnection) new URL(url + "?" + query
      + "X-ORCL-EMCV=" + v + "&X-ORCL-EMSV=" + v + "&X-ORCL-EMOV=" + v).openConnection(Proxy.NO_PROXY);
    c.setRequestProperty("X-ORCL-EMUR", m_url);
    return c;
  }

  /** The agent's upload of the rows of the table. */
  private StringBuilder upload(String table, StringBuilder rows)
  {
    StringBuilder up = new StringBuilder("<UPLOAD VERSION=\"1.0\"");
    DtdXml.attr(up, "EMD_URL", m_url);
    return up.append("><ROWSET TABLE=\"").append(table).append("\">").append(rows).append("</ROWSET></UPLOAD>");
  }

  private static void row(StringBuilder sb, Map<String, String> columns)
  {
    sb.append("<ROW>");
    for (Map.Entry<String, String> c : columns.entrySet())
      if (c.getValue() != null)
        sb.append('<').append(c.getKey()).append('>').append(DtdXml.esc(c.getValue())).append("</").append(c.getKey()).append('>');
    sb.append("</ROW>");
  }

  // ---- helpers

  private synchronized String version()
  {
    return m_config.getProperty("agentVersion", "10.2.0.5.0");
  }

  private File file(String path)
  {
    return new File(m_home, path);
  }

  /** The text of the request's first Arg of the name, or null. */
  static String arg(Element request, String name)
  {
    List<String> l = args(request, name);
    return l.isEmpty() ? null : l.get(0);
  }

  static List<String> args(Element request, String name)
  {
    List<String> l = new ArrayList<String>();
    for (Element a : DtdXml.children(request, "Arg"))
      if (name.equals(a.getAttribute("NAME")))
        l.add(a.getTextContent());
    return l;
  }

  private static Document newDocument()
  {
    try
    {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (javax.xml.parsers.ParserConfigurationException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private static Document parse(String xml)
  {
    try
    {
      return parse(new java.io.ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** A document whose nodes are all built at once, so that threads may read it together. */
  private static Document parse(InputStream in) throws Exception
  {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
    return f.newDocumentBuilder().parse(in);
  }

  /** The document of an agent file; a file that cannot be read is the agent's own failure. */
  private static Document read(File f)
  {
    try (InputStream in = new FileInputStream(f))
    {
      return parse(in);
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Unreadable agent file " + f + ": " + e.getMessage(), e);
    }
  }

  private static void write(Document d, File f) throws Failure
  {
    f.getParentFile().mkdirs();
    try (OutputStream o = new FileOutputStream(f))
    {
      TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(o));
    }
    catch (Exception e)
    {
      throw new Failure("Operation", "Could not save " + f + ": " + e.getMessage());
    }
  }

  static String xml(Node n)
  {
    try
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      StringWriter w = new StringWriter();
      t.transform(new DOMSource(n), new StreamResult(w));
      return w.toString();
    }
    catch (javax.xml.transform.TransformerException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
