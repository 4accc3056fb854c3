/*
 * Stand-in for the Forms configuration MBeans of the farm's administration server (AdminServer): a
 * Forms instance's topology node, under the name it is given (the ObjectName property of the Forms
 * target), whose configMBeans operation lists its configuration files' MBeans; the MBean of the
 * instance's web configuration FORMS_HOME/forms/server/formsweb.cfg (name=formsweb.cfg), with its
 * application sections ([name] and its key=value lines) as MBeans whose properties are read and set,
 * and new sections added; and the configuration session manager
 * (oracle.as.jmx:type=ConfigurationSessionManager), whose sessions write the changes to the files
 * (commitSession) or read the files again (rollbackSession).
 */
package adminserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

public final class FormsConfig
{
  public interface TopologyNode
  {
    ObjectName[] configMBeans();
  }

  public interface WebConfiguration
  {
    String[] getAppsSectionNames();

    void addAppsSection(String name, String comment, String body) throws JMException;
  }

  public interface AppsSection
  {
    String getProperty(String name);

    void setProperty(String name, String value);
  }

  public interface SessionManager
  {
    ObjectName createSession() throws JMException;
  }

  public interface Session
  {
    void commitSession() throws IOException, JMException;

    void rollbackSession() throws IOException, JMException;
  }

  private static final List<FormsConfig> s_configs = new ArrayList<FormsConfig>();
  private static int s_sessions;

  private final MBeanServer m_mbs;
  private final File m_file;
  private final ObjectName m_name;
  private final String m_sectionPrefix;
  /** The sections in the file's order, each with its properties. */
  private final Map<String, Map<String, String>> m_sections = new LinkedHashMap<String, Map<String, String>>();

  private FormsConfig(MBeanServer mbs, ObjectName node, File home) throws JMException
  {
    m_mbs = mbs;
    m_file = new File(home, "forms/server/formsweb.cfg");
    String at = node.getDomain() + ":node=" + ObjectName.quote(node.getCanonicalName()) + ",";
    m_name = new ObjectName(at + "type=ConfigFile,name=formsweb.cfg");
    m_sectionPrefix = at + "type=AppsSection,name=";
  }

  /** Registers the Forms instance of that home with its topology node under that name. */
  public static void add(final MBeanServer mbs, ObjectName node, File home) throws IOException, JMException
  {
    final FormsConfig config = new FormsConfig(mbs, node, home);
    config.read();
    mbs.registerMBean(new StandardMBean(new TopologyNode()
    {
      public ObjectName[] configMBeans() { return new ObjectName[] { config.m_name }; }
    }, TopologyNode.class), node);
    mbs.registerMBean(new StandardMBean(new WebConfiguration()
    {
      public String[] getAppsSectionNames() { return config.sectionNames(); }

      public void addAppsSection(String name, String comment, String body) throws JMException
      {
        // the comment, which the console gives empty, is not kept
        Map<String, String> properties = new LinkedHashMap<String, String>();
        for (String line : body.split("\n"))
          if (line.indexOf('=') > 0)
            properties.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
        config.section(name, properties);
      }
    }, WebConfiguration.class), config.m_name);
    ObjectName manager = new ObjectName("oracle.as.jmx:type=ConfigurationSessionManager");
    if (!mbs.isRegistered(manager))
      mbs.registerMBean(new StandardMBean(new SessionManager()
      {
        public ObjectName createSession() throws JMException { return session(mbs); }
      }, SessionManager.class), manager);
    synchronized (s_configs)
    {
      s_configs.add(config);
    }
  }

  /** A new session: its commit writes every Forms configuration, its rollback reads them again. */
  private static ObjectName session(final MBeanServer mbs) throws JMException
  {
    final ObjectName name;
    synchronized (s_configs)
    {
      name = new ObjectName("oracle.as.jmx:type=ConfigurationSession,id=" + (++s_sessions));
    }
    mbs.registerMBean(new StandardMBean(new Session()
    {
      public void commitSession() throws IOException, JMException
      {
        synchronized (s_configs)
        {
          for (FormsConfig config : s_configs)
            config.write();
        }
        mbs.unregisterMBean(name);
      }

      public void rollbackSession() throws IOException, JMException
      {
        synchronized (s_configs)
        {
          for (FormsConfig config : s_configs)
            config.read();
        }
        mbs.unregisterMBean(name);
      }
    }, Session.class), name);
    return name;
  }

  private synchronized String[] sectionNames()
  {
    List<String> names = new ArrayList<String>();
    for (String section : m_sections.keySet())
      names.add(m_sectionPrefix + section);
    return names.toArray(new String[names.size()]);
  }

  /** Adds the section with its properties, an MBean of its own. */
  private synchronized void section(String name, final Map<String, String> properties) throws JMException
  {
    m_mbs.registerMBean(new StandardMBean(new AppsSection()
    {
      public String getProperty(String key)
      {
        synchronized (FormsConfig.this)
        {
          return properties.get(key);
        }
      }

      public void setProperty(String key, String value)
      {
        synchronized (FormsConfig.this)
        {
          properties.put(key, value);
        }
      }
    }, AppsSection.class), new ObjectName(m_sectionPrefix + name));
    m_sections.put(name, properties);
  }

  /** The sections of the file, in place of those held. */
  private synchronized void read() throws IOException, JMException
  {
    for (String section : m_sections.keySet())
      m_mbs.unregisterMBean(new ObjectName(m_sectionPrefix + section));
    m_sections.clear();
    String current = null;
    Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();
    for (String line : Files.readAllLines(m_file.toPath(), StandardCharsets.UTF_8))
    {
      line = line.trim();
      if (line.startsWith("[") && line.endsWith("]"))
        sections.put(current = line.substring(1, line.length() - 1).trim(), new LinkedHashMap<String, String>());
      else if (current != null && !line.startsWith("#") && line.indexOf('=') > 0)
        sections.get(current).put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
    }
    for (Map.Entry<String, Map<String, String>> section : sections.entrySet())
      section(section.getKey(), section.getValue());
  }

  private synchronized void write() throws IOException
  {
    StringBuilder text = new StringBuilder();
    for (Map.Entry<String, Map<String, String>> section : m_sections.entrySet())
    {
      text.append('[').append(section.getKey()).append("]\n");
      for (Map.Entry<String, String> property : section.getValue().entrySet())
        text.append(property.getKey()).append('=').append(property.getValue()).append('\n');
    }
    Files.write(m_file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
  }
}
