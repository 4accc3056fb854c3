package oracle.sysman.emSDK.sec.credstore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oracle.sysman.emSDK.conf.ConfigManager;

/**
 * The console's own credential store when it runs without a repository: the properties file
 * config/emcredstore.properties of the instance's sysman directory. It holds the base64 CA
 * certificate (CACertB64) and one key per agent (agentKey.host:port). The file is read on each
 * call, so keys added while the console runs are found; no file means an empty store.
 */
public class EMCredentialStore
{
  public static final String STORE_FILE = "emcredstore.properties";
  public static final String CA_CERT_B64 = "CACertB64";
  public static final String AGENT_KEY_PREFIX = "agentKey.";

  /**
   * The base64 CA certificate, or null when the store holds none.
   */
  public static String getCACertB64() throws IOException
  {
    return load().getProperty(CA_CERT_B64);
  }

  /**
   * The key of the agent at host:port, or null when the store holds none for it.
   */
  public static String getAgentKey(String hostPort) throws IOException
  {
    return load().getProperty(AGENT_KEY_PREFIX + hostPort);
  }

  private static Properties load() throws IOException
  {
    Properties props = new Properties();
    File file = new File(ConfigManager.getSysmanDirForInstance() + File.separator + "config", STORE_FILE);
    if (!file.isFile())
      return props;
    InputStream in = new FileInputStream(file);
    try
    {
      props.load(in);
    }
    finally
    {
      in.close();
    }
    return props;
  }
}
