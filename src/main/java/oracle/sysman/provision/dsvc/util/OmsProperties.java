/*
 * Works out the home, instance base and log directories from JVM properties and environment
 * variables, and gathers the repository settings into one Properties object that the getters read.
 * The constructor first tries ConfigManager and copies every property name it reports. If that
 * throws before the Properties object is created, it looks for emoms.properties under the instance
 * base, then the agent state home, then ORACLE_HOME, and loads that file. Both paths set the
 * password-encrypted flag to false. The getters depend on the constructor having filled
 * m_properties and return whatever directories that search settled on.
 */
package oracle.sysman.provision.dsvc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emd.targetIntg.agent.AgentTargetInstaller;
import oracle.sysman.util.crypt.Crypt;

public class OmsProperties {

  public static final String PROP_REP_SID = "oracle.sysman.eml.mntr.emdRepSID";
  public static final String PROP_REP_SERVER = "oracle.sysman.eml.mntr.emdRepServer";
  public static final String PROP_REP_PORT = "oracle.sysman.eml.mntr.emdRepPort";
  public static final String PROP_REP_PASSWD = "oracle.sysman.eml.mntr.emdRepPwd";
  public static final String PROP_REP_PASSWD_ENCRYPTED = "oracle.sysman.eml.mntr.emdRepPwdEncrypted";
  public static final String PROP_REP_USER = "oracle.sysman.eml.mntr.emdRepUser";
  public static final String PROP_REP_PASSWD_SEED = "oracle.sysman.eml.mntr.emdRepPwdSeed";
  public static final String PROP_REP_CONNSTRING = "oracle.sysman.eml.mntr.emdRepConnectDescriptor";

  public static final String PROP_OMS_HOSTNAME = "oracle.sysman.emSDK.svlt.ConsoleServerHost";


  public static final String EM_ORACLE_HOME = "ORACLE_HOME";
  public static final String EM_INSTANCE_HOME = "EM_INSTANCE_HOME";

  public static final String EM_OC4J_NAME_DEFAULT = "oc4j_em";

  public static final String EM_OC4J_NAME_PROP = "oracle.oc4j.instancename";
  public static final String EM_ORACLE_INSTANCE = "oracle.instance";

  public static final String OC4J_COMP = "OC4JComponent";

  public final static String SYSMAN_CONFIG = "sysman" + File.separator + "config";
  public final static String SYSMAN_LOG = "sysman" + File.separator + "log";
  public final static String EMOMS_PROPS = "emoms.properties";

  public final static String EM_INTG_DIR =  "applications" + File.separator + "em" + File.separator +
   "em" + File.separator + "WEB-INF" + File.separator + "config";

  /**
   * Null until one of the constructor's two loading paths assigns it; the file path runs only
   * while it is still null.
   */
  Properties m_properties;

  String m_emHome;
  String m_emLogLoc;
  String m_emInstBase;

  public OmsProperties() throws IOException {

    // Determine what the OMS home directory is.
    String sep = File.separator;
    // The JVM property wins over the environment variable, and an environment value is copied into
    // the JVM property so later System.getProperty lookups see it.
    String oraHome = System.getProperty(EM_ORACLE_HOME);
    if (oraHome == null){
        oraHome = System.getenv(EM_ORACLE_HOME);
        if(oraHome != null) System.setProperty(EM_ORACLE_HOME, oraHome);
    }
    m_emHome = oraHome;

    // Set the oracle.instance JVM property from the first available source.
    String emInstHome = System.getProperty(EM_ORACLE_INSTANCE);
    // Empty strings count as unset here, so an empty oracle.instance falls through to the
    // EM_INSTANCE_HOME property and then to the environment variable.
    if (emInstHome == null || emInstHome.length() == 0) {
      emInstHome = System.getProperty(EM_INSTANCE_HOME);
    }
    if (emInstHome == null || emInstHome.length() == 0) {
      emInstHome = System.getenv(EM_INSTANCE_HOME);
    }
    // When no source gives a value, oracle.instance is left as it was.
    if (emInstHome != null) {
      System.setProperty(EM_ORACLE_INSTANCE, emInstHome);
    }

    // Determine the instance base location.
    String oc4jEmName = System.getProperty(EM_OC4J_NAME_PROP);
    if (oc4jEmName == null) {
      oc4jEmName = EM_OC4J_NAME_DEFAULT;
    }

    // For example, instance home /u01/inst with no OC4J name property gives
    // /u01/inst/OC4JComponent/oc4j_em on a '/' separator system.
    m_emInstBase = emInstHome + sep + OC4J_COMP + sep + oc4jEmName;
    try {
      ConfigManager cfgMgr = ConfigManager.getInstance();
      // When there is no shared instance, a new ConfigManager is pointed at the integration config
      // directory under the instance base and initialised before any property is read.
      if (cfgMgr == null) {
        cfgMgr = new ConfigManager();
        String intgDir = m_emInstBase + sep + EM_INTG_DIR;
        cfgMgr.setIntgDirectory(intgDir);
        cfgMgr.init();
      }
      if (cfgMgr != null) {
        // The instance base is replaced by ConfigManager's config home, so the log directory
        // computed after the try block is built from it.
        m_emInstBase = ConfigManager.getEMConfigHomeForInstance();
        // The Properties object is created before the copy loop, so an exception thrown mid-copy
        // leaves it non-null and the emoms.properties fallback below is skipped.
        m_properties = new Properties();
        Enumeration propEnum = cfgMgr.getPropertyNames();
        while(propEnum.hasMoreElements()) {
          String propName = (String)propEnum.nextElement();
          String propValue = cfgMgr.getProperty(propName);
          m_properties.setProperty(propName, propValue);
        }
        // Mark the repository password as not encrypted.
        m_properties.setProperty(PROP_REP_PASSWD_ENCRYPTED, Boolean.FALSE.toString());
      }
    } catch (Exception ex) {
      // Recover by loading the emoms.properties file directly
      ex.printStackTrace();
    }

    // Determine the em log directory location
    m_emLogLoc = m_emInstBase + sep + SYSMAN_LOG;

    // Load the emoms.properties file if something fails in ConfigManager or
    // if ConfigManager is not available.
    if (m_properties == null) {

      // Locate the emoms.properties file by first trying the instance base.
      String emomsProps = m_emInstBase + sep + SYSMAN_CONFIG + sep + EMOMS_PROPS;
      // First candidate: the config directory under the instance base.
      File emoms = new File(emomsProps);
      if (!emoms.isFile()) {
        // Cannot find the emoms.properties file in the instance base location, try the agent state home
        String emHome = AgentTargetInstaller.getAgentState(oraHome);
        // Second candidate: the agent state home, falling back to ORACLE_HOME when getAgentState
        // returns null.
        m_emHome = (emHome == null) ? oraHome : emHome;

        emomsProps = m_emHome + sep + SYSMAN_CONFIG + sep + EMOMS_PROPS;
        emoms = new File(emomsProps);
        // Third candidate: the config directory under ORACLE_HOME, which is used without a further
        // existence check here.
        if (!emoms.isFile()) {
          // Cannot find the emoms.properties file there either, fall back to ORACLE_HOME
          m_emHome = oraHome;
          // Update log directory location
          m_emLogLoc = m_emHome + sep + SYSMAN_LOG;
          emomsProps = m_emHome + sep + SYSMAN_CONFIG + sep + EMOMS_PROPS;
          emoms = new File(emomsProps);
        }
        // Update instance base location.
        m_emInstBase = m_emHome;
        // Whenever the instance-base file is missing, the instance base and log directory are
        // rebased on whichever home was chosen.
        m_emLogLoc = m_emHome + sep + SYSMAN_LOG;
      }

      // Failed to locate the emoms.property file.
      if (!emoms.isFile()) {
        // Only the last candidate chosen is checked, and the failure is unchecked rather than the
        // IOException the constructor declares.
        throw new RuntimeException("Unable to locate emoms.properties!");
      }

      // Read the emoms.properties
      m_properties = new Properties();
      // The close sits in finally so the stream is released even when load throws.
      FileInputStream emomsIn = new FileInputStream(emoms);
      try {
        m_properties.load(emomsIn);
      } finally {
        emomsIn.close();
      }
      // The set returned by processProperties replaces the one read from the file.
      m_properties = ConfigManager.processProperties(emomsProps, m_properties);

      // Mark the repository password as not encrypted.
      m_properties.setProperty(PROP_REP_PASSWD_ENCRYPTED, Boolean.FALSE.toString());

    }
  }

  public String getEmHome() {
    return m_emHome;
  }

  public String getEmLogDirectory() {
    return m_emLogLoc;
  }

  public String getEmInstanceBase() {
    return m_emInstBase;
  }

  /**
   * An explicit connect descriptor wins; otherwise one is built, e.g. server db1, port 1521, SID
   * orcl gives
   * (DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(Host=db1)(Port=1521))(CONNECT_DATA=(SID=orcl))), and a
   * missing part appears as the text "null".
   */
  public String getConnectString() {
    String connString = m_properties.getProperty(PROP_REP_CONNSTRING);
    if (connString == null) {
      connString = "(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(Host=" + getRepServer() + ")(Port=" + getRepPort() +
       "))(CONNECT_DATA=(SID=" + getRepSID() + ")))";
    }
    return connString;
  }

  public String getSysmanUser() {
    return m_properties.getProperty(PROP_REP_USER);
  }

  public String getRepSID() {
    return m_properties.getProperty(PROP_REP_SID);
  }

  public String getRepPort() {
    return m_properties.getProperty(PROP_REP_PORT);
  }

  public String getRepServer() {
    return m_properties.getProperty(PROP_REP_SERVER);
  }

  public String getOmsHostname() {
    return m_properties.getProperty(PROP_OMS_HOSTNAME);
  }

  /**
   * Returns the stored password unless the encrypted flag parses as true; in that case it passes
   * the password to Crypt.decrypt with the seed property, or with the upper-cased repository user
   * when no seed is set.
   */
  protected String drowssaPnamsySteg() {
    String repPwd = m_properties.getProperty(PROP_REP_PASSWD);
    if (Boolean.valueOf(m_properties.getProperty(PROP_REP_PASSWD_ENCRYPTED))) {
      String repUser = m_properties.getProperty(PROP_REP_USER);
      String seed = m_properties.getProperty(PROP_REP_PASSWD_SEED);
      if (seed == null)
        seed = repUser.toUpperCase();
      repPwd = new Crypt().decrypt(repPwd, seed);
    }
    return repPwd;
  }



}
