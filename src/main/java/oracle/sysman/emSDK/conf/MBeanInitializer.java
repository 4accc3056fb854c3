/*
 * Finds the em*-configbean.xml descriptors and reads each one's object name and config-file path,
 * then turns each pair into a config-MBean association. All the associations share one
 * CustomPersistenceManager. registerMbeans rewrites each descriptor's META-INF paths on disk,
 * registers its MBeans through a PortableMBeanFactory, and then calls startLocalMBeanServer. That
 * method publishes the factory's config MBean server over an RMI JMX connector on the port read
 * from emoms.properties. The port, the RMI registry and the connector server are static state:
 * getMBeanPort and startLocalMBeanServer write the port, and contextDestroyed tears down the
 * registry and the server.
 */
package oracle.sysman.emSDK.conf;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.rmi.NoSuchObjectException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.servlet.ServletContextEvent;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.as.jmx.framework.PortableMBeanFactory;
import oracle.as.jmx.framework.generic.spi.MBeansXmlUtil;
import oracle.as.jmx.framework.util.ConfigObjectMBeanAssociationInfo;
import oracle.as.jmx.framework.util.DefaultConfigObjectMBeanAssociationInfo;
import oracle.as.jmx.framework.util.ServletContextListenerSupport;
import oracle.jrf.ServerPlatformSupportFactory;
import oracle.sysman.emdrep.mbeans.CustomPersistenceManager;
import oracle.sysman.emdrep.mbeans.PropertyConfig;
import oracle.sysman.emdrep.mbeans.PropertyConfigHolder;
import oracle.sysman.emdrep.mbeans.PropertyConfigMXBean;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MBeanInitializer extends ServletContextListenerSupport {

	/**
	 * Cached port, where 0 means not yet loaded. While it stays 0, every getMBeanPort call reads
	 * emoms.properties again, and startLocalMBeanServer overwrites it unconditionally.
	 */
	private static int EM_CONFIG_MBEAN_PORT = 0;

	/**
	 * Key in the map built by getConfigMBeanDetails for the jmx-config-mbean objectname attribute.
	 */
	private static final String OBJECT_NAME = "mbean.object.name";

	/**
	 * Key in the same map for the config-file path attribute.
	 */
	private static final String PROP_FILE_NAME = "prop.file.name";

	/**
	 * Set by startLocalMBeanServer and stopped and cleared by contextDestroyed.
	 */
	private static JMXConnectorServer s_conServ = null;

	/**
	 * Created on the MBean port by startLocalMBeanServer and unexported and cleared by
	 * contextDestroyed.
	 */
	private static Registry s_registry = null;

	/**
	 * Each argument falls back first to a system property and then to a default when it is null or
	 * empty. For example, instanceHome "/i" with no oc4j name gives
	 * "/i/OC4JComponent/oc4j_em/applications/em/META-INF/emoms.properties". If the file is missing
	 * or unreadable, the error is printed and 0 is returned, so the next call tries again. A
	 * missing or non-numeric emConfigMBeanPort raises NumberFormatException, which is not caught
	 * here.
	 */
	public static int getMBeanPort(String instanceHome, String oc4jName) {
		if (EM_CONFIG_MBEAN_PORT == 0) {
			// Load all the properties
			Properties props = new Properties();

			if (instanceHome == null) {
				instanceHome = System.getProperty("oracle.instance");
			}

			if (instanceHome == null || instanceHome.length() == 0) {
				instanceHome = System.getProperty("ORACLE_HOME")
						+ File.separator + "work" + File.separator
						+ "instances" + File.separator + "instance_em";
			}

			if (oc4jName == null) {
				oc4jName = System.getProperty("oracle.oc4j.instancename");
			}

			if (oc4jName == null || oc4jName.length() == 0) {
				oc4jName = "oc4j_em";
			}

			String propFile = instanceHome + File.separator + "OC4JComponent"
					+ File.separator + oc4jName + File.separator
					+ "applications" + File.separator + "em" + File.separator
					+ "META-INF" + File.separator + "emoms.properties";

			try {
				try (FileInputStream in = new FileInputStream(new File(propFile))) {
					props.load(in);
				}

				// load EM_CONFIG_MBEAN_PORT value from emoms.properties
				EM_CONFIG_MBEAN_PORT = Integer.parseInt(props
						.getProperty("emConfigMBeanPort"));
			}

			catch (FileNotFoundException fnfe) {
				System.err.println("FileNotFoundException Occurred : " + fnfe);
				fnfe.printStackTrace();
			} catch (IOException ioe) {
				System.err.println("IOException Occurred : " + ioe);
				ioe.printStackTrace();
			}
		}
		return EM_CONFIG_MBEAN_PORT;
	}

	/**
	 * Passes nulls so both the instance home and the oc4j name come from system properties or
	 * their defaults.
	 */
	public static int getMBeanPort() throws OMSPropertyException {
		return getMBeanPort(null, null);
	}

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		try {
			super.contextInitialized(sce);
		} catch (Throwable e) {
			e.printStackTrace();
			do {
				System.err.println("--------" + e.getMessage());
				e = e.getCause();
			} while (e != null);
		}
	}

	/**
	 * Locates the descriptor directory as the parent of the emoms-configbean.xml resource found by
	 * the context class loader. A descriptor is skipped when its object name cannot be built or
	 * its association cannot be constructed, so the result can be shorter than the descriptor
	 * list, or empty.
	 */
	public ConfigObjectMBeanAssociationInfo[] getConfigObjectMBeanAssociationInfos()
			throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();

		URL metaInf = loader.getResource("META-INF/emoms-configbean.xml");
		File mbeanDir = new File(metaInf.getFile()).getParentFile();

		FileFilter ff = new MBeanFileFilter();
		File[] mbeanFiles = null;
		InputStream[] is = null;

		// On JBoss, read the emoms*-configbean.xml files as class path streams
		// instead of listing them in the file system.
		if( ServerPlatformSupportFactory.getInstance().isJBoss() == true ) {
			// On JBoss the array holds the directory twice, only so the loop runs once per stream
			// and has something to name in messages.
			mbeanFiles = new File[2];
			is = new InputStream[2];
			mbeanFiles[0] = mbeanDir;
			mbeanFiles[1] = mbeanDir;
			is[0] = loader.getResourceAsStream("META-INF/emoms-configbean.xml");
			is[1] = loader.getResourceAsStream("META-INF/emomslogging-configbean.xml");
		}
		else {
			mbeanFiles = mbeanDir.listFiles(ff);
		}


		ObjectName mbeanObjectName = null;

		String objectName = null;
		String propFileName = null;

		HashMap<String, String> mbeanDetails = null;

		// One persistence manager serves every association created below.
		CustomPersistenceManager persistenceManager = new CustomPersistenceManager();

		ArrayList<ConfigObjectMBeanAssociationInfo> configObjects = new ArrayList<ConfigObjectMBeanAssociationInfo>();

		ConfigObjectMBeanAssociationInfo[] configObjectMBeanAssociationInfos = null;
		ConfigObjectMBeanAssociationInfo configObjectMBeanAssociationInfo = null;

		// loop through all the mbeans
		for (int i = 0; i < mbeanFiles.length; i++) {
			// get objectname and property file name from mbeans
			if( is != null && is[i] != null ) {
				mbeanDetails = getConfigMBeanDetails(mbeanFiles[i], is[i]);
			}
			else {
				// A null stream makes getConfigMBeanDetails parse this File. On JBoss that is the
				// directory, so parsing fails and the map comes back empty.
				mbeanDetails = getConfigMBeanDetails(mbeanFiles[i], null);
			}

			objectName = mbeanDetails.get(OBJECT_NAME);
			propFileName = mbeanDetails.get(PROP_FILE_NAME);

			// create the mbean object name
			try {
				// An empty map yields a null objectName, which raises NullPointerException here;
				// that is why the catch also takes it and skips the descriptor.
				mbeanObjectName = new ObjectName(objectName);
			} catch (MalformedObjectNameException | NullPointerException mfone) {
				System.err.println(" Invalid object name in " + mbeanFiles[i] + " : " + mfone);
				continue;
			}

			try {
				// Each association binds the descriptor's property file to the PropertyConfig
				// implementation and the PropertyConfigMXBean interface, with its own single
				// PropertyConfigHolder.
				configObjects
						.add(new DefaultConfigObjectMBeanAssociationInfo(
								propFileName,
								persistenceManager,
								PropertyConfig.class,
								PropertyConfigMXBean.class,
								new PropertyConfigHolder[] { new PropertyConfigHolder() },
								mbeanObjectName));
			}

			catch (Throwable e) {
				do {
					System.err
					.println(" Exception occured in getConfigObjectMBeanAssociationInfos "
								+ e.getMessage());
							e.printStackTrace();
							e = e.getCause();
						} while (e != null);
			}
		}
		configObjectMBeanAssociationInfos = configObjects
				.toArray(new ConfigObjectMBeanAssociationInfo[0]);

		return configObjectMBeanAssociationInfos;
	}

	/**
	 * The relative directory resolves against the process working directory. Any parse or write
	 * failure ends the loop and skips the server start, while registration errors are ignored for
	 * each file separately.
	 */
	public void registerMbeans() {
		try {
			// Create PortableMbeanFactory
			PortableMBeanFactory portableMBeanFactory = new PortableMBeanFactory();

			// Get META-INF/em*-configbean.xml files
			File mbeanDir = new File("applications" + File.separator + "em"
					+ File.separator + "META-INF");

			FileFilter ff = new MBeanFileFilter();
			File[] mbeanFiles = mbeanDir.listFiles(ff);

			// loop through all the mbeans
			for (int i = 0; i < mbeanFiles.length; i++) {
				// update META-INF to ../META-INF in MBean location

				DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
						.newInstance();
				docBuilderFactory.setNamespaceAware(true);
				docBuilderFactory.setCoalescing(true);

				DocumentBuilder docBuilder = docBuilderFactory
						.newDocumentBuilder();
				// do not resolve external entities
				docBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));

				Document doc = docBuilder.parse(mbeanFiles[i].getAbsoluteFile());

				doc.getDocumentElement().normalize();

				// update config-mbeans element
				NodeList confMBeanNodeL = doc
						.getElementsByTagName("config-mbeans");
				if (confMBeanNodeL.getLength() > 0) {
					for (int j = 0; j < confMBeanNodeL.getLength(); j++) {
						Node confMBeanNode = confMBeanNodeL.item(j);
						if (confMBeanNode.getNodeType() == Node.ELEMENT_NODE) {
							Element confMBeanElement = (Element) confMBeanNode;

							String jarPath = confMBeanElement
									.getAttribute("location");
							if (jarPath.startsWith("META-INF")) {
								// replace changes every occurrence, so "META-INF/a.properties"
								// becomes "../META-INF/a.properties". The rewritten value no
								// longer starts with META-INF, so a later run leaves it alone.
								confMBeanElement.setAttribute("location",
										jarPath.replace("META-INF",
												"../META-INF"));
							}

						}
					}
				}

				// update config-file element
				NodeList confMBeanFileL = doc
						.getElementsByTagName("config-file");
				if (confMBeanFileL.getLength() > 0) {
					for (int j = 0; j < confMBeanFileL.getLength(); j++) {
						Node confMBeanFileNode = confMBeanFileL.item(j);
						if (confMBeanFileNode.getNodeType() == Node.ELEMENT_NODE) {
							Element confMBeanFileElement = (Element) confMBeanFileNode;

							String filePath = confMBeanFileElement
									.getAttribute("path");
							// Same rewrite as for config-mbeans location, applied to the property
							// file path.
							if (filePath.startsWith("META-INF")) {
								confMBeanFileElement.setAttribute("path",
										filePath.replace("META-INF",
												"../META-INF"));
							}

						}
					}
				}

				// write updated em*-configbean.xml file
				TransformerFactory tFactory = TransformerFactory.newInstance();
				// A transformer with no stylesheet copies the DOM as it is, so the only changes in
				// the output are the rewritten attributes and the indentation.
				Transformer transformer = tFactory.newTransformer();
				transformer.setOutputProperty(OutputKeys.METHOD, "xml");
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");

				DOMSource source = new DOMSource(doc);
				// Overwrites the descriptor in place; the next step reads this updated file.
				StreamResult result = new StreamResult(
						mbeanFiles[i].getAbsoluteFile());
				transformer.transform(source, result);

				// register mbeans using Portable Mbean Factory
				try {
					// Registration reads the rewritten file, so the ../META-INF paths are the ones
					// used.
					MBeansXmlUtil mbeansXmlUtil = new MBeansXmlUtil(
							mbeanFiles[i], portableMBeanFactory);
					mbeansXmlUtil.registerMBeans();
				} catch (Exception ie) {

				}
			}

			// set config mbean server
			startLocalMBeanServer(portableMBeanFactory);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike getMBeanPort, the path comes only from oracle.instance, and the oc4j name gets its
	 * default only when it is null. Any failure is printed and leaves the connector unstarted.
	 */
	private void startLocalMBeanServer(PortableMBeanFactory portableMBeanFactory) {
		// Start MBeanServer for EM ConfigMBeans.
		try {
			// Load all the properties to retrive the EM_CONFIG_MBEAN_PORT
			Properties props = new Properties();
			String oc4jName = System.getProperty("oracle.oc4j.instancename");

			if (oc4jName == null) {
				oc4jName = "oc4j_em";
			}

			String fileName = System.getProperty("oracle.instance")
					+ File.separator + "OC4JComponent" + File.separator
					+ oc4jName + File.separator + "applications"
					+ File.separator + "em" + File.separator + "META-INF"
					+ File.separator + "emoms.properties";

			try (FileInputStream in = new FileInputStream(new File(fileName))) {
				props.load(in);
			}

			// load EM_CONFIG_MBEAN_PORT value from emoms.properties
			EM_CONFIG_MBEAN_PORT = Integer.parseInt(props
					.getProperty("emConfigMBeanPort"));

			// The registry must exist on this port before start(), because the jndi/rmi URL makes
			// the connector bind its stub into it.
			s_registry = LocateRegistry.createRegistry(EM_CONFIG_MBEAN_PORT);

			s_conServ = JMXConnectorServerFactory.newJMXConnectorServer(
					new JMXServiceURL("service:jmx:rmi:///" + "jndi/rmi://"
							+ "localhost" + ":" + EM_CONFIG_MBEAN_PORT + "/"
							+ "ConfigMBeanServer"), null, portableMBeanFactory
							.getConfigMBeanServer());

			s_conServ.start();


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		// The connector stops before its registry is unexported. Clearing each field makes a
		// second call skip that step.
		if (s_conServ != null) {
			try {
				s_conServ.stop();
			} catch (IOException e) {
				e.printStackTrace();
			}
			s_conServ = null;
		}
		if (s_registry != null) {
			try {
				// true forces the unexport even while calls to the registry are in progress.
				UnicastRemoteObject.unexportObject(s_registry, true);
			} catch (NoSuchObjectException e) {
				e.printStackTrace();
			}
			s_registry = null;
		}
		super.contextDestroyed(sce);
	}

	/**
	 * Parses the em*-configbean.xml to get the objectname and property file
	 * name.
	 *
	 * @param mbeanFile - em*-configbean.xml file
	 * @param is - stream of the em*-configbean.xml, or null to read mbeanFile
	 *
	 * @return HashMap - containing Objectname and Property filename
	 */
	private HashMap<String, String> getConfigMBeanDetails(File mbeanFile, InputStream is) {
		// If parsing fails, the exception is printed and the empty map is returned, so both
		// lookups by the caller give null.
		HashMap<String, String> mbeanDetails = new HashMap<String, String>();

		String objectName = null;
		String propFileName = null;

		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			docBuilderFactory.setNamespaceAware(true);

			docBuilderFactory.setCoalescing(true);

			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			// do not resolve external entities
			docBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));

			Document doc = null;
			if( is != null ) {
				doc = docBuilder.parse(is);
			}
			else {
				doc = docBuilder.parse(mbeanFile.getAbsoluteFile());
			}
			doc.getDocumentElement().normalize();

			// get objectname
			NodeList confMBeanNodeL = doc.getElementsByTagName("jmx-config-mbean");
			if (confMBeanNodeL.getLength() > 0) {
				for (int j = 0; j < confMBeanNodeL.getLength(); j++) {
					Node confMBeanNode = confMBeanNodeL.item(j);
					if (confMBeanNode.getNodeType() == Node.ELEMENT_NODE) {
						Element confMBeanElement = (Element) confMBeanNode;

						// With several jmx-config-mbean elements, the last one's value is kept.
						objectName = confMBeanElement.getAttribute("objectname");
					}
				}
			}

			// get property filename
			NodeList confMBeanFileL = doc.getElementsByTagName("config-file");
			if (confMBeanFileL.getLength() > 0) {
				for (int j = 0; j < confMBeanFileL.getLength(); j++) {
					Node confMBeanFileNode = confMBeanFileL.item(j);
					if (confMBeanFileNode.getNodeType() == Node.ELEMENT_NODE) {
						Element confMBeanFileElement = (Element) confMBeanFileNode;

						// As with the object name, the last config-file element's path wins.
						propFileName = confMBeanFileElement.getAttribute("path");
					}
				}
			}

			// store objectname and property filename
			mbeanDetails.put(OBJECT_NAME, objectName);
			mbeanDetails.put(PROP_FILE_NAME, propFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mbeanDetails;
	}

	/**
	 * The match is case-sensitive: "emomslogging-configbean.xml" is accepted, while
	 * "Em-configbean.xml" and "em.xml" are rejected.
	 */
	private static class MBeanFileFilter implements FileFilter {
		@Override
		public boolean accept(File pathname) {
			// accept em*-configbean.xml
			if (pathname.getName().startsWith("em")
					&& pathname.getName().endsWith("configbean.xml")) {
				return true;
			} else {
				return false;
			}
		}
	}
}
