/*
 * Stand-in for the target login handler of the application server farm (secure target type
 * oracle_ias_farm), which the farm's own plug-in supplies and config/targetauth/farm.xml names: it
 * logs the user on to the farm's administration server over JMX at the console's setting
 * oracle.sysman.emSDK.MASConnectURL (host:port, the address the console's other admin-server
 * clients use), with the user name and password of the credential record; the server refuses
 * wrong ones. The pool lends connections over that one JMX session, whose handle is its
 * MBeanServerConnection.
 */
package farm;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.creds.CredRecord;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.sec.targetauth.EMTargetAuthPoolIntfc;
import oracle.sysman.emSDK.sec.targetauth.EMTargetConnection;
import oracle.sysman.emSDK.sec.targetauth.EMTargetConnectionHandler;
import oracle.sysman.emSDK.sec.targetauth.EMTargetConnectionPool;
import oracle.sysman.emSDK.sec.targetauth.EMTargetInfo;

public class FarmConnectionHandler extends EMTargetConnectionHandler implements EMTargetAuthPoolIntfc
{
  public EMTargetConnectionPool login(EMTargetInfo targetInfo, CredRecord cr, Map targetLoginInfo) throws Exception
  {
    String user = value(cr, USERNAME);
    String mas = ConfigManager.getInstance().getMASConnectURL();
    if (mas == null)
      throw new Exception("No administration server (oracle.sysman.emSDK.MASConnectURL) for farm " + targetInfo.getSecureTargetName());
    Map<String, Object> env = new HashMap<String, Object>();
    env.put(JMXConnector.CREDENTIALS, new String[] { user, value(cr, PASSWORD) });
    JMXConnector jmxc = JMXConnectorFactory.connect(
      new JMXServiceURL("service:jmx:rmi://" + mas + "/jndi/rmi://" + mas + "/casserver"), env);
    return new Pool(jmxc, user, targetInfo.getSecureTargetName(), targetInfo.getSecureTargetType());
  }

  public EMTargetConnectionPool login(EMTargetInfo targetInfo, byte[] credbytes, Map targetLoginInfo) throws Exception
  {
    throw new Exception("Credentials as bytes are not offered by the farm stand-in");
  }

  public EMTargetConnection authenticate(EMTargetInfo targetInfo, CredRecord cr, Map targetProperties) throws Exception
  {
    return login(targetInfo, cr, targetProperties).getConnection();
  }

  public EMTargetConnection authenticate(EMTargetInfo targetInfo, byte[] credbytes, Map targetProperties) throws Exception
  {
    return login(targetInfo, credbytes, targetProperties).getConnection();
  }

  /** A farm is its own secure target. */
  public EMTargetInfo getTargetInfoForSingleTargetMode(String targetName, String targetType)
  {
    return new EMTargetInfo(targetName, targetType, targetName, targetType, new HashMap<String, String>());
  }

  /** The value of the record's row of that name (any case), else null. */
  private static String value(CredRecord cr, String name)
  {
    for (CredRowRecord row : cr.getValues())
      if (name.equalsIgnoreCase(row.getCredentialSetColumn()))
        return row.getCredentialValue();
    return null;
  }

  /** The JMX session of one user with the farm; the connections it lends share it. */
  static class Pool implements EMTargetConnectionPool
  {
    private final JMXConnector m_jmxc;
    private final String m_user;
    private final String m_name;
    private final String m_type;

    Pool(JMXConnector jmxc, String user, String name, String type)
    {
      m_jmxc = jmxc;
      m_user = user;
      m_name = name;
      m_type = type;
    }

    public EMTargetConnection getConnection()
    {
      return new FarmConnection(this);
    }

    public void releaseConnection(EMTargetConnection conn)
    {
    }

    public boolean isAlive()
    {
      try
      {
        m_jmxc.getConnectionId();
        return true;
      }
      catch (Exception e)
      {
        return false;
      }
    }

    public void close()
    {
      try
      {
        m_jmxc.close();
      }
      catch (Exception e)
      {
        // the session is gone already
      }
    }

    public String getUsername()
    {
      return m_user;
    }

    public String getSecureTargetName()
    {
      return m_name;
    }

    public String getSecureTargetType()
    {
      return m_type;
    }
  }

  /** A connection lent by the pool: its handle is the MBeanServerConnection of the pool's session. */
  static class FarmConnection implements EMTargetConnection
  {
    private final Pool m_pool;

    FarmConnection(Pool pool)
    {
      m_pool = pool;
    }

    public Object getConnection()
    {
      try
      {
        return m_pool.m_jmxc.getMBeanServerConnection();
      }
      catch (IOException e)
      {
        return null;
      }
    }

    public boolean isAlive()
    {
      return m_pool.isAlive();
    }

    public void close()
    {
      m_pool.close();
    }

    public String getUsername()
    {
      return m_pool.getUsername();
    }

    public String getSecureTargetName()
    {
      return m_pool.getSecureTargetName();
    }

    public String getSecureTargetType()
    {
      return m_pool.getSecureTargetType();
    }
  }
}
