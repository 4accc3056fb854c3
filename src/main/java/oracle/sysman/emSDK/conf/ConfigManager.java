package oracle.sysman.emSDK.conf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The console's configuration: the settings of $ORACLE_HOME/sysman/config/emoms.properties
 * (ORACLE_HOME is a system property, else the environment), the console's directories, and the
 * integration entries of the XML files in the web application's config/intg directory.
 * ContextInitializer registers it as a service; getInstance returns the one initialised last.
 */
public class ConfigManager implements Service
{
	private static final Log4jLogger m_log = Log4jLogger.getInstance(ConfigManager.class);

	public static final String EMOMS_PROPERTIES = "emoms.properties";

	/** Element names of the integration entries read by getConfigOfType. */
	public static final String INTEGRATION = "integration";
	public static final String TARGET_HOMEPAGE_URL = "targetHomepageURL";
	public static final String RELATED_LINK = "relatedLink";

	/** Attribute names of the integration entries. */
	public static final String NAME = "name";
	public static final String CLASS = "class";
	public static final String TARGET_TYPE = "targetType";
	public static final String URL = "url";
	public static final String ENCODE_CHARACTER = "encodeCharacter";
	public static final String PAGE_TYPE = "pageType";
	public static final String TEXT = "text";

	/** Virtual (web application) directory of the console's configuration files. */
	private static final String DEFAULT_VIRTUAL_DIR = "/WEB-INF/config/";
	private static final String INTG_SUBDIR = "intg/";

	private static final String OMS_SECURED_PROP = "oracle.sysman.emSDK.svlt.OMSSecured";
	private static final String OMS_SECURE_LOCKED_PROP = "oracle.sysman.emSDK.svlt.OMSSecureLocked";
	private static final String SECURE_OMS_PORT_PROP = "oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort";
	private static final String MAS_CONNECT_URL_PROP = "oracle.sysman.emSDK.MASConnectURL";
	private static final String ORACLE_HOMES_PROP = "oracle.sysman.emSDK.OracleHomes";

	private static ConfigManager s_instance = null;

	private ServletContext m_context = null;
	private String m_virtualDir = DEFAULT_VIRTUAL_DIR;
	private final Properties m_props = new Properties();

	public ConfigManager()
	{
	}

	/**
	 * The ConfigManager initialised last, or null before any init.
	 */
	public static ConfigManager getInstance()
	{
		return s_instance;
	}

	/**
	 * The ConfigManager registered as a service of the context, else the one initialised last.
	 */
	public static ConfigManager getInstance(ServletContext ctx)
	{
		Object svc = (ctx == null) ? null : ServiceUtil.getService(ctx, ConfigManager.class.getName());
		if (svc instanceof ConfigManager)
			return (ConfigManager) svc;
		return s_instance;
	}

	public void init(ServletContext ctx) throws Exception
	{
		m_context = ctx;
		init();
	}

	/**
	 * Loads emoms.properties and makes this the shared instance.
	 */
	public void init() throws IOException
	{
		if (getOracleHome() == null)
			throw new IllegalStateException("ORACLE_HOME is not set");
		Properties props = loadProperties(EMOMS_PROPERTIES);
		props = processProperties(getConfigDirectory() + EMOMS_PROPERTIES, props);
		synchronized (m_props)
		{
			m_props.clear();
			m_props.putAll(props);
		}
		s_instance = this;
	}

	public void destroy()
	{
		if (s_instance == this)
			s_instance = null;
	}

	/**
	 * Sets the directory of the web application's configuration files; a plain file-system path
	 * when there is no servlet context.
	 */
	public void setIntgDirectory(String dir)
	{
		m_virtualDir = dir.endsWith("/") || dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	public String getVirtualDirectory()
	{
		return m_virtualDir;
	}

	// ---- settings

	public String getProperty(String key)
	{
		return m_props.getProperty(key);
	}

	public String getProperty(String key, String def)
	{
		return m_props.getProperty(key, def);
	}

	public void setProperty(String key, String value)
	{
		m_props.setProperty(key, value);
	}

	public Enumeration getPropertyNames()
	{
		return m_props.propertyNames();
	}

	public int getIntProperty(String key, int def)
	{
		String val = getProperty(key);
		if (val == null || val.trim().length() == 0)
			return def;
		try
		{
			return Integer.parseInt(val.trim());
		}
		catch (NumberFormatException e)
		{
			m_log.warn("Property " + key + " is not a number: " + val + "; using " + def);
			return def;
		}
	}

	/**
	 * The int setting held inside the bounds (a null bound is open).
	 */
	public int getIntProperty(String key, int def, Integer min, Integer max)
	{
		int val = getIntProperty(key, def);
		if (min != null && val < min.intValue())
		{
			m_log.warn("Property " + key + "=" + val + " is below " + min);
			val = min.intValue();
		}
		if (max != null && val > max.intValue())
		{
			m_log.warn("Property " + key + "=" + val + " is above " + max);
			val = max.intValue();
		}
		return val;
	}

	public Boolean getBooleanProperty(String key, Boolean def)
	{
		String val = getProperty(key);
		if (val == null || val.trim().length() == 0)
			return def;
		return Boolean.valueOf(val.trim());
	}

	public boolean isOMSSecured()
	{
		return getBooleanProperty(OMS_SECURED_PROP, Boolean.FALSE).booleanValue();
	}

	public boolean isOMSSecureLocked()
	{
		return getBooleanProperty(OMS_SECURE_LOCKED_PROP, Boolean.FALSE).booleanValue();
	}

	/**
	 * 0 unsecured, 1 secured, 2 secured and locked.
	 */
	public int getOMSState()
	{
		if (!isOMSSecured())
			return 0;
		return isOMSSecureLocked() ? 2 : 1;
	}

	public int getSecureOMSPort()
	{
		return getIntProperty(SECURE_OMS_PORT_PROP, -1);
	}

	/**
	 * host:port of the JMX server, or null when none is set.
	 */
	public String getMASConnectURL()
	{
		return getProperty(MAS_CONNECT_URL_PROP);
	}

	// ---- directories

	/**
	 * The ORACLE_HOME system property, else the environment variable.
	 */
	public static String getOracleHome()
	{
		String home = System.getProperty("ORACLE_HOME");
		if (home == null || home.length() == 0)
			home = System.getenv("ORACLE_HOME");
		return (home == null || home.length() == 0) ? null : home;
	}

	/**
	 * The homes listed (path separator between them) in the OracleHomes setting, else
	 * ORACLE_HOME alone; empty when there is none.
	 */
	public static ArrayList<String> getOracleHomeList()
	{
		ArrayList<String> homes = new ArrayList<String>();
		String list = (s_instance == null) ? null : s_instance.getProperty(ORACLE_HOMES_PROP);
		if (list != null)
		{
			String[] parts = list.split(File.pathSeparator);
			for (int i = 0; i < parts.length; i++)
				if (parts[i].trim().length() > 0)
					homes.add(parts[i].trim());
		}
		else if (getOracleHome() != null)
			homes.add(getOracleHome());
		return homes;
	}

	/**
	 * The instance's configuration home, the folder that holds sysman/.
	 */
	public static String getEMConfigHomeForInstance()
	{
		return getOracleHome();
	}

	/** $home/sysman, without a trailing separator. */
	public static String getSysmanDirForInstance()
	{
		return getEMConfigHomeForInstance() + File.separator + "sysman";
	}

	public static String getSysmanMdsDirForInstance()
	{
		return getSysmanDirForInstance() + File.separator + "mds";
	}

	/** $home/sysman/config/, with a trailing separator. */
	public String getConfigDirectory()
	{
		return getSysmanDirForInstance() + File.separator + "config" + File.separator;
	}

	public void checkAndCreateSysmanDir()
	{
		checkAndCreateDir(getSysmanDirForInstance());
	}

	public void checkAndCreateLogDir()
	{
		checkAndCreateDir(getSysmanDirForInstance() + File.separator + "log");
	}

	private static void checkAndCreateDir(String path)
	{
		File dir = new File(path);
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new IllegalStateException("Cannot create directory " + path);
	}

	/**
	 * Reads a properties file of $home/sysman/config.
	 */
	public static Properties loadProperties(String fileName) throws IOException
	{
		File file = new File(getSysmanDirForInstance() + File.separator + "config", fileName);
		Properties props = new Properties();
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

	/**
	 * The settings read from a file, values trimmed of the blanks that a properties file keeps at
	 * their ends.
	 */
	public static Properties processProperties(String fileName, Properties props)
	{
		Properties result = new Properties();
		for (Enumeration e = props.propertyNames(); e.hasMoreElements();)
		{
			String key = (String) e.nextElement();
			result.setProperty(key, props.getProperty(key).trim());
		}
		if (m_log.isDebugEnabled())
			m_log.debug("Read " + result.size() + " settings from " + fileName);
		return result;
	}

	/**
	 * Hands the EM key to the repository session, so that its decrypt() can read stored secrets.
	 */
	public static void setEmKeyInConnection(Connection conn, String emKey) throws SQLException
	{
		CallableStatement stmt = conn.prepareCall("BEGIN setEMKey(?); END;");
		try
		{
			stmt.setString(1, emKey);
			stmt.execute();
		}
		finally
		{
			stmt.close();
		}
	}

	// ---- web application resources

	/**
	 * A web application resource by virtual path, or a file when there is no servlet context.
	 */
	public InputStream getResourceAsStream(String path) throws IOException
	{
		if (m_context != null)
			return m_context.getResourceAsStream(path);
		File file = new File(path);
		return file.isFile() ? new FileInputStream(file) : null;
	}

	/**
	 * The paths directly under a virtual directory, or null when it does not exist.
	 */
	public Set getResourcePaths(String dir)
	{
		if (m_context != null)
			return m_context.getResourcePaths(dir);
		File[] files = new File(dir).listFiles();
		if (files == null)
			return null;
		Set paths = new HashSet();
		for (int i = 0; i < files.length; i++)
			paths.add(dir + files[i].getName() + (files[i].isDirectory() ? "/" : ""));
		return paths;
	}

	/**
	 * The paths under a virtual directory whose names end with the suffix, or null when the
	 * directory does not exist.
	 */
	public String[] getResourceFiles(String dir, String suffix)
	{
		Set paths = getResourcePaths(dir);
		if (paths == null)
			return null;
		List files = new ArrayList();
		for (Iterator it = paths.iterator(); it.hasNext();)
		{
			String path = (String) it.next();
			if (path.endsWith(suffix))
				files.add(path);
		}
		return (String[]) files.toArray(new String[files.size()]);
	}

	/**
	 * Every element named type in the XML files of the config/intg directory, each as the
	 * Properties of its attributes, in file-name order.
	 */
	public Properties[] getConfigOfType(String type)
	{
		List result = new ArrayList();
		String[] files = getResourceFiles(m_virtualDir + INTG_SUBDIR, ".xml");
		if (files == null)
			return new Properties[0];
		java.util.Arrays.sort(files);
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			for (int i = 0; i < files.length; i++)
			{
				InputStream in = getResourceAsStream(files[i]);
				if (in == null)
					continue;
				try
				{
					Document doc = builder.parse(in);
					NodeList nodes = doc.getElementsByTagName(type);
					for (int j = 0; j < nodes.getLength(); j++)
					{
						NamedNodeMap attrs = ((Element) nodes.item(j)).getAttributes();
						Properties props = new Properties();
						for (int k = 0; k < attrs.getLength(); k++)
						{
							Node attr = attrs.item(k);
							props.setProperty(attr.getNodeName(), attr.getNodeValue());
						}
						result.add(props);
					}
				}
				catch (Exception e)
				{
					m_log.error("Cannot read the " + type + " entries of " + files[i], e);
				}
				finally
				{
					in.close();
				}
			}
		}
		catch (Exception e)
		{
			m_log.error("Cannot read the " + type + " entries", e);
		}
		return (Properties[]) result.toArray(new Properties[result.size()]);
	}
}
