/*
 * Stand-in for a Xen host, the virtualization server that the console's Xen client
 * (provision.virtualization.xen.api) reaches over XML-RPC: a plain XML-RPC server on this
 * machine that keeps the host's objects in memory. It offers the host itself (this machine: its
 * name, processors and memory), and the objects that a client creates (VM, network, VDI, ...).
 * Calls are "class.operation" with the session first; each answers {Status: Success, Value} or
 * {Status: Failure, ErrorDescription: [fault, ...]}:
 *   session.login_with_password(user, password)     for the account given at start
 *   session.logout, session.get_this_host, session.get_record
 *   C.get_all, C.get_all_records, C.get_record(ref), C.get_by_uuid(uuid), C.get_by_name_label(label)
 *   C.get_F(ref), C.set_F(ref, value), C.add_to_F(ref, key, value), C.remove_from_F(ref, key)
 *   C.create(fields), C.destroy(ref), VM.clone(ref, name)
 *   VM.start(ref, paused), clean_/hard_shutdown, clean_/hard_reboot, suspend, resume, pause, unpause:
 *   the power state moves as the operation allows, else VM_BAD_POWER_STATE
 * Start: java -cp CP xenhost.XenHost PORT USER PASSWORD
 */
package xenhost;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.server.XmlRpcHandlerMapping;
import org.apache.xmlrpc.webserver.WebServer;

/**
 * Serves Xen API calls over XML-RPC from objects held in memory. The constructor first stores a
 * host, its metrics and one host_cpu per processor, then maps every method name to one handler
 * that runs call() while holding this instance's lock. Every call except login needs a session
 * reference as its first argument. call() splits the class and operation from the method name, and
 * passes VM power operations to vmOperation(), which rebuilds the host's resident_VMs after each
 * move.
 */
public class XenHost
{
  /** A fault the host answers with: its name and parameters. */
  static class Fault extends Exception
  {
    final Object[] m_description;

    Fault(Object... description)
    {
      super(String.valueOf(description[0]));
      m_description = description;
    }
  }

  private final String m_user;
  private final String m_password;
  private final WebServer m_server;
  /** The objects by class, each by its reference: the fields of its record. */
  private final Map<String, Map<String, Map<String, Object>>> m_objects = new HashMap<String, Map<String, Map<String, Object>>>();
  private final String m_host;

  public XenHost(int port, String user, String password) throws Exception
  {
    m_user = user;
    m_password = password;
    int cpus = Runtime.getRuntime().availableProcessors();
    Map<String, Object> metrics = create("host_metrics", new HashMap<String, Object>());
    com.sun.management.OperatingSystemMXBean os = (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
    metrics.put("memory_total", String.valueOf(os.getTotalMemorySize()));
    metrics.put("memory_free", String.valueOf(os.getFreeMemorySize()));
    metrics.put("last_updated", new Date());
    Map<String, Object> host = new HashMap<String, Object>();
    host.put("name_label", InetAddress.getLocalHost().getHostName());
    host.put("name_description", "");
    host.put("API_version_major", "1");
    host.put("API_version_minor", "0");
    host.put("API_version_vendor", "");
    host.put("enabled", Boolean.TRUE);
    host.put("software_version", map("java.version", System.getProperty("java.version")));
    host.put("cpu_configuration", map("nr_cpus", String.valueOf(cpus)));
    host.put("metrics", ref(metrics));
    host.put("resident_VMs", new Object[0]);
    m_host = ref(create("host", host));
    List<Object> hostCpus = new ArrayList<Object>();
    for (int i = 0; i < cpus; i++)
    {
      Map<String, Object> cpu = new HashMap<String, Object>();
      cpu.put("host", m_host);
      cpu.put("number", String.valueOf(i));
      cpu.put("modelname", System.getProperty("os.arch"));
      hostCpus.add(ref(create("host_cpu", cpu)));
    }
    host.put("host_CPUs", hostCpus.toArray());
    m_server = new WebServer(port);
    m_server.getXmlRpcServer().setHandlerMapping(new XmlRpcHandlerMapping()
    {
      public XmlRpcHandler getHandler(String name)
      {
        return new XmlRpcHandler()
        {
          public Object execute(XmlRpcRequest request) throws XmlRpcException
          {
            Object[] params = new Object[request.getParameterCount()];
            for (int i = 0; i < params.length; i++)
              params[i] = request.getParameter(i);
            Map<String, Object> r = new HashMap<String, Object>();
            try
            {
              synchronized (XenHost.this)
              {
                r.put("Value", call(request.getMethodName(), params));
              }
              r.put("Status", "Success");
            }
            catch (Fault f)
            {
              r.put("Status", "Failure");
              r.put("ErrorDescription", f.m_description);
            }
            return r;
          }
        };
      }
    });
  }

  public void start() throws Exception
  {
    m_server.start();
  }

  public int getPort()
  {
    return m_server.getPort();
  }

  public void stop()
  {
    m_server.shutdown();
  }

  /** Runs a call; its value (never null: XML-RPC carries none). */
  private Object call(String method, Object[] p) throws Fault
  {
    int dot = method.indexOf('.');
    if (dot < 0)
      throw new Fault("MESSAGE_METHOD_UNKNOWN", method);
    String cls = method.substring(0, dot);
    String op = method.substring(dot + 1);
    if (method.equals("session.login_with_password"))
    {
      if (p.length < 2 || !m_user.equals(p[0]) || !m_password.equals(p[1]))
        throw new Fault("SESSION_AUTHENTICATION_FAILED", p.length > 0 ? p[0] : "", "Authentication failure");
      Map<String, Object> s = new HashMap<String, Object>();
      s.put("this_host", m_host);
      s.put("last_active", new Date());
      return ref(create("session", s));
    }
    Map<String, Object> session = p.length == 0 ? null : objects("session").get(p[0]);
    if (session == null)
      throw new Fault("SESSION_INVALID", p.length == 0 ? "" : p[0]);
    session.put("last_active", new Date());
    Map<String, Map<String, Object>> all = objects(cls);
    if (op.equals("logout") && cls.equals("session"))
    {
      all.remove(p[0]);
      return "";
    }
    if (op.equals("get_all"))
      return all.keySet().toArray();
    if (op.equals("get_all_records"))
      return new HashMap<String, Object>(all);
    if (op.equals("get_by_uuid"))
    {
      for (Map<String, Object> o : all.values())
        if (o.get("uuid").equals(arg(p, 1)))
          return o.get("ref");
      throw new Fault("UUID_INVALID", cls, arg(p, 1));
    }
    if (op.equals("get_by_name_label"))
    {
      List<Object> refs = new ArrayList<Object>();
      for (Map<String, Object> o : all.values())
        if (arg(p, 1).equals(o.get("name_label")))
          refs.add(o.get("ref"));
      return refs.toArray();
    }
    if (op.equals("create"))
    {
      Map<String, Object> o = new HashMap<String, Object>();
      if (p.length > 1 && p[1] instanceof Map)
        for (Map.Entry<?, ?> e : ((Map<?, ?>) p[1]).entrySet())
          o.put(String.valueOf(e.getKey()), e.getValue());
      if (cls.equals("VM"))
      {
        o.put("power_state", "Halted");
        o.put("resident_on", "OpaqueRef:NULL");
        o.put("domid", "-1");
      }
      return ref(create(cls, o));
    }
    Map<String, Object> o = all.get(arg(p, 1));
    if (o == null)
      throw new Fault("HANDLE_INVALID", cls, arg(p, 1));
    if (op.equals("destroy"))
    {
      if (cls.equals("VM") && !"Halted".equals(o.get("power_state")))
        throw new Fault("VM_BAD_POWER_STATE", o.get("ref"), "Halted", o.get("power_state"));
      all.remove(o.get("ref"));
      return "";
    }
    if (op.equals("get_record"))
      return o;
    // Any get_ name returns the record's field of that name, or an empty string when the record
    // has no such field; the Xen API has getters only for its defined fields and answers any other
    // name with MESSAGE_METHOD_UNKNOWN.
    if (op.startsWith("get_"))
    {
      Object v = o.get(op.substring(4));
      return v == null ? "" : v;
    }
    // Any field can be set here, including read-only fields and unknown names, while the Xen API
    // has setters only for its writable fields.
    if (op.startsWith("set_"))
    {
      o.put(op.substring(4), arg(p, 2));
      return "";
    }
    if (op.startsWith("add_to_") || op.startsWith("remove_from_"))
    {
      String field = op.substring(op.startsWith("add_to_") ? 7 : 12);
      Map<String, Object> m = new HashMap<String, Object>();
      if (o.get(field) instanceof Map)
        for (Map.Entry<?, ?> e : ((Map<?, ?>) o.get(field)).entrySet())
          m.put(String.valueOf(e.getKey()), e.getValue());
      if (op.startsWith("add_to_"))
        m.put(String.valueOf(arg(p, 2)), arg(p, 3));
      else
        m.remove(String.valueOf(arg(p, 2)));
      o.put(field, m);
      return "";
    }
    if (cls.equals("VM"))
      return vmOperation(op, o, p);
    throw new Fault("MESSAGE_METHOD_UNKNOWN", method);
  }

  /** A power operation of a VM, or its clone. */
  private Object vmOperation(String op, Map<String, Object> vm, Object[] p) throws Fault
  {
    String state = (String) vm.get("power_state");
    // The copy is made whatever the VM's power state; the Xen API clones a VM only when it is
    // Halted.
    if (op.equals("clone"))
    {
      Map<String, Object> copy = new HashMap<String, Object>(vm);
      copy.put("name_label", arg(p, 2));
      copy.put("power_state", "Halted");
      copy.put("resident_on", "OpaqueRef:NULL");
      return ref(create("VM", copy));
    }
    String[][] moves = { { "start", "Halted", Boolean.TRUE.equals(arg(p, 2)) ? "Paused" : "Running" },
      { "clean_shutdown", "Running", "Halted" }, { "hard_shutdown", "Running Paused Suspended", "Halted" },
      { "clean_reboot", "Running", "Running" }, { "hard_reboot", "Running Paused", "Running" },
      { "suspend", "Running", "Suspended" }, { "resume", "Suspended", Boolean.TRUE.equals(arg(p, 2)) ? "Paused" : "Running" },
      { "pause", "Running", "Paused" }, { "unpause", "Paused", "Running" } };
    for (String[] m : moves)
    {
      if (!m[0].equals(op))
        continue;
      if (!Arrays.asList(m[1].split(" ")).contains(state))
        throw new Fault("VM_BAD_POWER_STATE", vm.get("ref"), m[1].split(" ")[0], state);
      vm.put("power_state", m[2]);
      boolean resident = !m[2].equals("Halted") && !m[2].equals("Suspended");
      vm.put("resident_on", resident ? m_host : "OpaqueRef:NULL");
      List<Object> vms = new ArrayList<Object>();
      for (Map<String, Object> o : objects("VM").values())
        if (m_host.equals(o.get("resident_on")))
          vms.add(o.get("ref"));
      objects("host").get(m_host).put("resident_VMs", vms.toArray());
      return "";
    }
    throw new Fault("MESSAGE_METHOD_UNKNOWN", "VM." + op);
  }

  private Map<String, Map<String, Object>> objects(String cls)
  {
    Map<String, Map<String, Object>> m = m_objects.get(cls);
    if (m == null)
      m_objects.put(cls, m = new LinkedHashMap<String, Map<String, Object>>());
    return m;
  }

  /** Adds an object of the class with a new reference and uuid. */
  private Map<String, Object> create(String cls, Map<String, Object> fields)
  {
    String uuid = UUID.randomUUID().toString();
    fields.put("uuid", uuid);
    fields.put("ref", "OpaqueRef:" + uuid);
    objects(cls).put("OpaqueRef:" + uuid, fields);
    return fields;
  }

  private static String ref(Map<String, Object> o)
  {
    return (String) o.get("ref");
  }

  private static Object arg(Object[] p, int i)
  {
    return i < p.length ? p[i] : "";
  }

  private static Map<String, Object> map(String key, Object value)
  {
    Map<String, Object> m = new HashMap<String, Object>();
    m.put(key, value);
    return m;
  }

  public static void main(String[] args) throws Exception
  {
    XenHost host = new XenHost(Integer.parseInt(args[0]), args[1], args[2]);
    host.start();
    System.out.println("Xen host stand-in on port " + host.getPort());
  }
}
