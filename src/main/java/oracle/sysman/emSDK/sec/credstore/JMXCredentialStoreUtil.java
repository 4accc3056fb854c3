package oracle.sysman.emSDK.sec.credstore;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import oracle.sysman.emSDK.sec.credstore.data.EMKeyInfo;
import oracle.sysman.emctl.util.passwd.Password;

/**
 * Reads the credential store of a management server over JMX.
 */
public class JMXCredentialStoreUtil
{
  /** The MBean of the credential store and its attribute holding the emkey. */
  public static final String CREDSTORE_MBEAN = "oracle.sysman.emSDK.sec.credstore:type=CredentialStore";
  public static final String EMKEY_ATTRIBUTE = "EMKey";

  /**
   * The emkey held by the server's credential store, or null when the server has no credential
   * store MBean or it holds no key.
   */
  public static EMKeyInfo getEMKeyInfo(MBeanServerConnection conn) throws Exception
  {
    ObjectName name = new ObjectName(CREDSTORE_MBEAN);
    if (!conn.isRegistered(name))
      return null;
    Object key = conn.getAttribute(name, EMKEY_ATTRIBUTE);
    if (key == null)
      return null;
    char[] chars = key instanceof char[] ? (char[]) key : key.toString().toCharArray();
    return new EMKeyInfo(new Password(chars));
  }
}
