/* Stand-in for the component framework's base of a component in an instance folder: its admin
   server connection, a progress listener that logs, the ports it records
   (<instance>/config/ports.properties, keys <component>.<name>) and its process-control snippet,
   kept as <instance>/config/processControl/<component>.xml. */
package oracle.as.config.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.as.config.DomainConnectionInfo;
import oracle.as.config.OracleASComponentProperties;
import oracle.as.config.ProgressEventListener;
import oracle.as.config.ProgressEventObject;
import oracle.as.config.ProvisionException;
import oracle.as.config.ProxyMBeanRegistrationInfo;

public abstract class OracleASComponentBaseImpl
{
  private final File m_instance;
  private final String m_name;
  private final DomainConnectionInfo m_domain;
  private final Logger m_logger;
  private final ProgressEventListener m_listener;

  protected OracleASComponentBaseImpl(File oracleInstance, String componentName, DomainConnectionInfo domain)
  {
    m_instance = oracleInstance;
    m_name = componentName;
    m_domain = domain;
    m_logger = Logger.getLogger(getClass().getName());
    m_listener = new ProgressEventListener()
    {
      public void onProgress(ProgressEventObject event)
      {
        m_logger.info(m_name + ": " + event.getProgressMessage());
      }
    };
  }

  protected abstract void onCreate(OracleASComponentProperties properties, ProxyMBeanRegistrationInfo info)
    throws ProvisionException;

  public abstract void onRemove() throws ProvisionException;

  public File getOracleInstance() { return m_instance; }
  public DomainConnectionInfo getDomainConnectionInfo() { return m_domain; }
  public Logger getLogger() { return m_logger; }
  public ProgressEventListener getEventListener() { return m_listener; }

  /** True when a server socket can be bound to the port on the address. */
  protected boolean isPortAvailable(InetAddress addr, int port)
  {
    try (ServerSocket s = new ServerSocket(port, 1, addr))
    {
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  /** The first available port from first to last, 0 when none is. */
  protected int findAvailablePort(InetAddress addr, int first, int last)
  {
    for (int p = first; p <= last; p++)
      if (isPortAvailable(addr, p))
        return p;
    return 0;
  }

  protected void recordPortUsage(String name, int port) throws IOException
  {
    File f = new File(configDir(), "ports.properties");
    Properties ports = new Properties();
    if (f.exists())
      try (InputStream in = new FileInputStream(f)) { ports.load(in); }
    ports.setProperty(m_name + "." + name, String.valueOf(port));
    try (OutputStream out = new FileOutputStream(f)) { ports.store(out, "ports in use"); }
  }

  protected void addOPMNSnippet(String snippetFile) throws IOException
  {
    File dir = new File(configDir(), "processControl");
    dir.mkdirs();
    Files.copy(new File(snippetFile).toPath(), new File(dir, m_name + ".xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  protected void removeOPMNSnippet() throws IOException
  {
    Files.deleteIfExists(new File(new File(configDir(), "processControl"), m_name + ".xml").toPath());
  }

  private File configDir()
  {
    File dir = new File(m_instance, "config");
    dir.mkdirs();
    return dir;
  }
}
