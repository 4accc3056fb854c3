/*
 * Collects configuration facts about one host target into instance fields and returns them as a
 * list of labeled name/value beans for display. When no JDBC connection is given, the facts come
 * from the agent through EMDClient metric queries. Otherwise they come from the repository through
 * DMQL, plain SQL and the virtualization data store, and the connection is closed afterwards.
 * getNVBeans marks the instance as a general-region call, picks a DMQL query that returns boot
 * time instead of OS name, and fetches the logon count before the list is built. The fields
 * persist across calls, so one instance carries the flag, the query, the agent client and the last
 * values it read.
 */
package oracle.sysman.core.model.host.data.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleResultSet;
import oracle.sysman.core.model.generalRegion.NameValuePairBean;
import oracle.sysman.core.model.host.data.HostDataUtil;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.emd.comm.MetricResultSet;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.ValueRow;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.util.perf.PerfLog;
import oracle.sysman.emSDK.util.rsc.ProxyUtil;
import oracle.sysman.eml.ecm.dmql.DMQLUtil;
import oracle.sysman.eml.host.HostResourceBundle;
import oracle.sysman.eml.mntr.host.HostUtil;
import oracle.sysman.provision.virtualization.api.VirtualizationContext;
import oracle.sysman.provision.virtualization.api.VirtualizationContextFactory;
import oracle.sysman.provision.virtualization.api.VirtualizationDataStore;
import oracle.sysman.provision.virtualization.api.VirtualizationManagerFactory;
import oracle.sysman.provision.virtualization.entity.VMHost;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class HostConfigHolder {
	private Log4jLogger m_log = Log4jLogger.getLogger(HostConfigHolder.class);

	private String m_platform = "";
	private String m_ip = "";
	private String m_boottime = "";
	private String m_os = "";
	private String m_filesystem = "";
	private String m_realmem = "";
	private String m_ncpus = "";
	private String m_logons = "";
	private String m_virtualServer = "";
	private String m_virtualServerType = "";
	/**
	 * Empty until getAsmConfigData finds an ASM instance on the host. A non-empty value is both
	 * the link for the disk-group bean and the test that decides whether that bean is added at
	 * all.
	 */
	private String m_asmTarget = "";
	/**
	 * Stays "0" unless the repository sum of disk-group totals returns a non-null value.
	 */
	private String m_dgsize = "0";

	private boolean m_isVirtualMachine = false;
	/**
	 * Set by getNVBeans and never reset here. Once true, it keeps the OS bean out and makes the
	 * fifth DMQL column be read as boot time for every later call on this instance.
	 */
	private boolean m_isGeneralRegionCall = false;

	/**
	 * Created lazily by whichever of getLogonInfo or getConfigData runs first, then reused.
	 */
	private EMDClient m_emdClient = null;
	/**
	 * Query run by getDataFromRepo. Its two placeholders take the target name and type, and the
	 * meaning of its fifth column depends on m_isGeneralRegionCall.
	 */
	private String m_DmqlQuerry = "";

	private static final String OS_VERSION = "osVersion";
	private static final String OS_PATCHLEVEL = "osPatchLevel";
	private static final String PLATFORM = "Platform";
	private static final String BOOT_TIME = "Boottime";
	private static final String IPADDRESS = "IPAddress";
	private static final String SIZE = "size";
	private static final String REALMEM = "realMem";
	private static final String NUM_LOGONS = "noOfUsers";
	private static final String HOST_TARGET_TYPE = "host";

	/**
	 * This query joins the host to its computer and to the instance property named Boottime, so
	 * column five is the raw boot timestamp. Logons are read from the agent even when a connection
	 * is given, before getConfigNVBeans loads everything else.
	 */
	public List<NameValuePairBean>  getNVBeans(Connection conn, String targetName, String targetType, Locale locale) {
		m_isGeneralRegionCall = true;
		m_DmqlQuerry = "dmql:SELECT c.machineArchitecture ARCH, c.cpuCount CPUCOUNT, c.memorySizeInMB MEMSIZE," +
		          "c.localDiskSpaceInGB DSIZE,R.propertyValue PROPVALUE, h.targetName as TGTNAME, h.targetType as TGTTYPE " +
		          "FROM Host h,h->computer_r=>Computer as c,EMTarget t1, t1->instanceProperties_r R " +
		          "where  R.propertyName = 'Boottime' AND t1.targetType = h.targetType AND t1.targetName = h.targetName "+
		          "sql: select dmql.ARCH,dmql.CPUCOUNT,dmql.MEMSIZE,dmql.DSIZE,dmql.PROPVALUE from dmql " +
		          "WHERE dmql.TGTNAME=? and  dmql.TGTTYPE = ?";

		getLogonInfo(targetName, targetType, locale);
		return getConfigNVBeans(conn, targetName, targetType, locale);
	}

	/**
	 * Loads the fields, then builds one bean per label in label order. getConfigData never sets
	 * m_asmTarget, so on a fresh instance the disk-group bean only appears in repository mode.
	 * Example: a repository home-page call on a host without ASM yields 11 beans; the same host
	 * through getNVBeans yields 10, since OS is dropped too.
	 */
	public List<NameValuePairBean> getConfigNVBeans(Connection conn, String targetName, String targetType, Locale locale) {
		List<NameValuePairBean> integratorInfo = new ArrayList<NameValuePairBean>();
		boolean repoless = false;

		if (conn == null) {
			repoless = true;
		}

		String[] labels = { "OS", "PLATFORM", "IP_ADDRESS", "CPUS", "MEMORY_SIZE", "DISK_SPACE", "LAST_BOOT_TIME", "LOGONS", "VIRTUAL_SERVER", 
						"VIRTUAL_MACHINE", "VIRTUAL_SERVER_TYPE", "DISKGROUPS_SPACE" };

		if (repoless) {
			// Agent mode: the virtualization and ASM lookups are not made, and there is no
			// connection to close.
			getConfigData(targetName, targetType, locale);
			if (m_log.isDebugEnabled())
				m_log.debug("Repoless Mode Call.Instance ID is : " + hashCode());
		} else {
			// Only a home-page call replaces the query; a general-region call keeps the boot-time
			// query set by getNVBeans. This query reads the OS name in column five instead.
			if (!m_isGeneralRegionCall) {
				m_DmqlQuerry = "dmql:SELECT c.machineArchitecture ARCH, c.cpuCount CPUCOUNT, c.memorySizeInMB MEMSIZE,c.localDiskSpaceInGB DSIZE, o.name OSNAME,"+ 
          "h.targetName as TGTNAME, h.targetType as TGTTYPE "+ 
          "FROM Host h, h->osInstallation_r as o, h->computer_r=>Computer as c "+ 
           "sql: select dmql.ARCH,dmql.CPUCOUNT,dmql.MEMSIZE,dmql.DSIZE,dmql.OSNAME "+
           "from dmql "+ 
           "WHERE dmql.TGTNAME=? and  dmql.TGTTYPE = ?";
				if (m_log.isDebugEnabled())
					m_log.debug("getDataFromRepo : Call from Home Page ");
			}
			// getDataFromRepo closes conn before returning, so the caller cannot use it
			// afterwards.
			getDataFromRepo(conn, targetName, targetType, locale);
			if (m_log.isDebugEnabled())
				m_log.debug("getDataFromRepo.Instance ID is : " + hashCode());
		}

		// DISKGROUPS_SPACE is skipped when no ASM instance was found, and OS is skipped for
		// general-region calls. Every other label always yields a bean, even when its value is
		// NOT_AVAILABLE or empty.
		for (String label : labels) {
			if (label.equals("DISKGROUPS_SPACE")) {
				if (!m_asmTarget.equals("")) {
					NameValuePairBean nvBean = new NameValuePairBean();
					setNV(nvBean, label, targetName, targetType, locale);
					integratorInfo.add(nvBean);
				}
			} else if (label.equals("OS")) {
				if (!m_isGeneralRegionCall) {
					NameValuePairBean nvBean = new NameValuePairBean();
					setNV(nvBean, label, targetName, targetType, locale);
					integratorInfo.add(nvBean);
				}
			} else {
				NameValuePairBean nvBean = new NameValuePairBean();
				setNV(nvBean, label, targetName, targetType, locale);
				integratorInfo.add(nvBean);
			}
		}
		return (integratorInfo);
	}

	/**
	 * Reads fields loaded earlier, so it must run after getConfigData or getDataFromRepo. Names
	 * come from the host bundle, except CPUS, MEMORY_SIZE, DISK_SPACE and LAST_BOOT_TIME, which
	 * use the monitoring bundle. Only OS and DISKGROUPS_SPACE get an ID. A label matching no
	 * branch, including a null one turned into "", leaves the bean untouched.
	 */
	private void setNV(NameValuePairBean nvBean, String label, String targetName, String targetType, Locale locale) {
		if (label == null) {
			label = "";
		}

		ResourceBundle mntrBundle = ProxyUtil.getBundle(MntrResourceBundle.class.getName(), locale);
		ResourceBundle hostBundle = ProxyUtil.getBundle(HostResourceBundle.class.getName(), locale);
		String pageUrl = "";

		if (label.equals("OS")) {
			nvBean.setID("OS");
			nvBean.setName(hostBundle.getString(label));
			nvBean.setValue(m_os);
			pageUrl = "/console/ecm/track/hc/view/osGeneral$target=" + targetName + "$type="+targetType+"?event=doLoad";
			// getUrl returns null, so this and every other setUrl call through it stores null.
			nvBean.setUrl(getUrl(label, targetName, targetType));
		} else if (label.equals("PLATFORM")) {
			nvBean.setName(hostBundle.getString(label));
			nvBean.setValue(m_platform);
			pageUrl = "/console/ecm/track/hc/view/hardware$target=" + targetName + "$type="+targetType+"?event=doLoad";
			nvBean.setUrl(getUrl(label, targetName, targetType));
		} else if (label.equals("IP_ADDRESS")) {
			nvBean.setName(hostBundle.getString(label));
			nvBean.setValue(m_ip);
		} else if (label.equals("CPUS")) {
			nvBean.setName(mntrBundle.getString(label));
			nvBean.setValue(m_ncpus);
		} else if (label.equals("MEMORY_SIZE")) {
			nvBean.setName(mntrBundle.getString(label));
			nvBean.setValue(m_realmem);
		} else if (label.equals("DISK_SPACE")) {
			nvBean.setName(mntrBundle.getString(label));
			nvBean.setValue(m_filesystem);
			pageUrl = "/console/monitoring/hostFilesystemOverview$target=" + targetName + "$type="+targetType+"$pageType=current$ctxType=Hosts";
			nvBean.setUrl(getUrl(label, targetName, targetType));
		} else if (label.equals("LAST_BOOT_TIME")) {
			nvBean.setName(mntrBundle.getString(label));
			nvBean.setValue(m_boottime);
			nvBean.setUrl(getUrl(label, targetName, targetType));
		} else if (label.equals("LOGONS")) {
			nvBean.setName(hostBundle.getString(label));
			nvBean.setValue(m_logons);
			nvBean.setUrl(getUrl(label, targetName, targetType));
		} else if (label.equals("LAST_BOOT_TIME")) {
			nvBean.setName(hostBundle.getString(label));
			nvBean.setValue(m_boottime);
			nvBean.setUrl(getUrl(label, targetName, targetType));
		} else if (label.equals("VIRTUAL_SERVER")) {
			nvBean.setName(hostBundle.getString(label));
			nvBean.setValue(m_virtualServer);
			nvBean.setUrl(getUrl(label, targetName, targetType));
		} else if (label.equals("VIRTUAL_MACHINE")) {
			nvBean.setName(hostBundle.getString(label));
			// Concatenation turns the flag into "true" or "false".
			nvBean.setValue(m_isVirtualMachine + "");
			nvBean.setUrl(getUrl(label, targetName, targetType));
		} else if (label.equals("VIRTUAL_SERVER_TYPE")) {
			nvBean.setName(hostBundle.getString(label));
			nvBean.setValue(m_virtualServerType);
			nvBean.setUrl(getUrl(label, targetName, targetType));
		} else if (label.equals("DISKGROUPS_SPACE")) {
			nvBean.setID("DISKGROUPS_SPACE");
			nvBean.setName(hostBundle.getString(label));
			nvBean.setValue(m_dgsize);
			// This bean links to the ASM admin page URL built in getAsmConfigData rather than
			// going through getUrl.
			nvBean.setUrl(m_asmTarget);
		}

	}

	/**
	 * The client is created once and reused by getConfigData. Without rows or a numeric count,
	 * m_logons is set to NOT_AVAILABLE.
	 */
	void getLogonInfo(String targetName, String targetType, Locale locale) {

		if (PerfLog.isEnabled()) {
			PerfLog.begin("HOSTMON: HostConfigHolder: Time taken for getLogonInfo()");
		}
		Vector queries = new Vector();
		int usersVal = -1;
		try {
			if (m_emdClient == null) {
				m_emdClient = EMDClient.createRemoteEMDClient(targetName, targetType);
			}
			// get the logins data
			MetricResult theMetricResult = null;

			// Only the first row of the agent's Load metric is used; its noOfUsers column holds
			// the count.
			MetricQuery q = new MetricQuery(targetType, targetName, "Load");
			theMetricResult = m_emdClient.getMetric(q, false);
			Vector metricRows = theMetricResult.getValueRows();
			if (metricRows.size() > 0) {
				ValueRow theRow = (ValueRow) metricRows.elementAt(0);
				try {
					// The parse only decides whether the not-available fallback applies.
					usersVal = Integer.parseInt(theRow.getValue(NUM_LOGONS));
				} catch (NumberFormatException npe) {
					usersVal = -1;
				}
				// The raw string is stored even when the parse failed, and the check below then
				// replaces it. Example: "3" gives usersVal 3 and m_logons "3"; "abc" gives
				// usersVal -1, so m_logons becomes NOT_AVAILABLE.
				m_logons = theRow.getValue(NUM_LOGONS);
			}
			// With no rows, usersVal stays -1, so a value left from an earlier call is replaced as
			// well.
			if (m_logons == null || "".equals(m_logons) || usersVal == -1) {
				ResourceBundle mntrBundle = ProxyUtil.getBundle(MntrResourceBundle.class.getName(), locale);
				m_logons = mntrBundle.getString("NOT_AVAILABLE");
			}
		} catch (Exception e) {
			m_log.error("Error getting logon info for target: " + targetName + " type: " + targetType);
			// The same fallback applies when an exception is thrown.
			if (m_logons == null || "".equals(m_logons) || usersVal == -1) {
				ResourceBundle mntrBundle = ProxyUtil.getBundle(MntrResourceBundle.class.getName(), locale);
				m_logons = mntrBundle.getString("NOT_AVAILABLE");
			}
		} finally {
			if (PerfLog.isEnabled()) {
				PerfLog.end();
			}
		}
	}

	/**
	 * Sends four metric queries in one getMetrics call and reads the results back by position, so
	 * indexes 0 to 3 must match the order the queries are added. Only the first row of each result
	 * is used, except CPUUsage, where the row count is the CPU count. An exception is logged and
	 * the fields keep whatever they held.
	 */
	void getConfigData(String targetName, String targetType, Locale locale) {
		if (PerfLog.isEnabled()) {
			PerfLog.begin("HOSTMON: HostConfigHolder: Time taken for getConfigData()");
		}

		Vector queries = new Vector();
		ResourceBundle mntrBundle = ProxyUtil.getBundle(MntrResourceBundle.class.getName(),
			locale);
		try {
			if (m_emdClient == null) {
				m_emdClient = EMDClient.createRemoteEMDClient(targetName, targetType);
			}
			//get all the data....
			MetricResult theMetricResult = null;
			//Host config data--platform, ip, boottime, os
			queries.addElement(new MetricQuery(targetType, targetName, "_OSConfig"));
			//Filesystem data
			queries.addElement(new MetricQuery(targetType, targetName, "Filesystems"));

			//Host config data--physical memory
			queries.addElement(new MetricQuery(targetType, targetName, "_LoadInternal"));

			//CPU config data--cpu info
			queries.addElement(new MetricQuery(targetType, targetName, "CPUUsage"));

			MetricResultSet theMetricResultSet = m_emdClient.getMetrics(queries, false);

			theMetricResult = theMetricResultSet.getResult(0);

			Vector metricRows = theMetricResult.getValueRows();

			if (metricRows.size() > 0) {
				ValueRow theRow = (ValueRow) metricRows.elementAt(0);
				m_os = theRow.getValue(OS_VERSION);
                // Version and patch level are joined by one space, e.g. "5.10" and "Generic" give
                // "5.10 Generic".
                m_os = m_os + " " + theRow.getValue(OS_PATCHLEVEL);
				m_platform = theRow.getValue(PLATFORM);
				m_boottime = theRow.getValue(BOOT_TIME);
				m_ip = theRow.getValue(IPADDRESS);
			}

			// Runs even without rows; formatLastBootTime returns an unparsable value unchanged.
			m_boottime = formatLastBootTime(m_boottime, targetName, targetType);

			theMetricResult = theMetricResultSet.getResult(1);
			metricRows = theMetricResult.getValueRows();

			if (metricRows.size() > 0) {
				ValueRow theRow = (ValueRow) metricRows.elementAt(0);
				m_filesystem = theRow.getValue(SIZE);
				try {
					// The size is divided by 1024 before normalizing, e.g. "20480" gives 20.0. A
					// non-numeric value becomes NOT_AVAILABLE.
					double dsize = Double.valueOf(m_filesystem.trim()).doubleValue() / 1024;
					m_filesystem = HostUtil.normalizeNumStr(dsize, locale);

				} catch (NumberFormatException e) {
					m_filesystem = mntrBundle.getString("NOT_AVAILABLE");
				}
			}

			theMetricResult = theMetricResultSet.getResult(2);
			metricRows = theMetricResult.getValueRows();

			if (metricRows.size() > 0) {
				ValueRow theRow = (ValueRow) metricRows.elementAt(0);
				m_realmem = theRow.getValue(REALMEM);

				try {
					// Integer division truncates: "8192" gives 8 and "8191" gives 7.
					int msize = Integer.parseInt(m_realmem) / 1024;
					m_realmem = HostUtil.normalizeNumStr(msize, locale);
				} catch (NumberFormatException e) {
					m_realmem = mntrBundle.getString("NOT_AVAILABLE");
				}

			}

			theMetricResult = theMetricResultSet.getResult(3);
			metricRows = theMetricResult.getValueRows();

			if (metricRows.size() > 0) {
				// One row per CPU, so four rows give "4". With no rows, m_ncpus keeps its previous
				// value.
				m_ncpus = metricRows.size() + "";
			}

			// Agent mode does not look up virtualization, so these are reset and the
			// virtualization beans show empty values and "false".
			m_virtualServer = "";
			m_virtualServerType = "";
			m_isVirtualMachine = false;

		} catch (Exception e) {
			m_log.error("Error getting logon Config data for target: " + targetName + " type: " + targetType);
		} finally {
			if (PerfLog.isEnabled()) {
				PerfLog.end();
			}
		}
	}

	/**
	 * Needs m_DmqlQuerry set and a connection usable as an OracleConnection. It closes the
	 * connection in its outer finally, after the virtualization and ASM lookups that still use it.
	 * Each lookup catches its own failures, so one failing does not stop the later ones.
	 */
	void getDataFromRepo(Connection conn, String targetName, String targetType, Locale locale) {

		if (PerfLog.isEnabled()) {
			PerfLog.begin("HOSTMON: HostConfigHolder: Time taken for getDataFromRepo()");
		}

		try {
			ResourceBundle mntrBundle = ProxyUtil.getBundle(MntrResourceBundle.class.getName(), locale);

			try {

				String[] dynamicAttr = { targetName , targetType };

				int i = 0;
				Object oArray[];
				// Preset so that a NIC query that fails or returns no rows still leaves a
				// displayable value.
				m_ip = mntrBundle.getString("NOT_AVAILABLE");
				ArrayList hwList = new ArrayList();
				String lastboot = "";
				// Get the Hardware Config, like CPU, Platform, Realmem and Filesystem.
				try {
					hwList = DMQLUtil.executeDMQL((OracleConnection) conn, m_DmqlQuerry,dynamicAttr);

					if (hwList != null && hwList.size() > 0) {
						oArray = (Object[]) hwList.get(0);

						m_platform = (String) oArray[0];
						m_ncpus = (String) oArray[1];
						m_realmem = (String) oArray[2];
						m_filesystem = (String) oArray[3];
						// Column five is the boot timestamp for the general-region query and the
						// OS name for the home-page query.
						if (m_isGeneralRegionCall) {
							lastboot = (String) oArray[4];
						} else {
							m_os = (String) oArray[4];
						}
					}
				} catch (Exception e) {
					m_log.error("Error getting Hardware Config info (CPU,Platform,RealMem, Filesystem & Boottime) from repo for " + "target  using DMQL: " + targetName + " type: " + targetType +"Message: " + e.getMessage());
					m_log.error(e,e);
				} finally {
					/*Set all the values with NOT_AVAILABLE if it is returned as NULL or empty */
					if (m_platform == null || "".equals(m_platform.trim())) {
						m_platform = mntrBundle.getString("NOT_AVAILABLE");
					}
					if (m_ncpus == null || "".equals(m_ncpus.trim())) {
						m_ncpus = mntrBundle.getString("NOT_AVAILABLE");
					}
					if (m_realmem == null || "".equals(m_realmem.trim())) {
						m_realmem = mntrBundle.getString("NOT_AVAILABLE");
					}
					if (m_filesystem == null || "".equals(m_filesystem.trim())) {
						m_filesystem = mntrBundle.getString("NOT_AVAILABLE");
					}
					// In a general-region call m_os is not read from the query, so it can fall
					// back here; its bean is not shown in that case.
					if (m_os == null || "".equals(m_os.trim())) {
						m_os = mntrBundle.getString("NOT_AVAILABLE");
					}
					// lastboot is only filled for general-region calls, so a home-page call always
					// shows NOT_AVAILABLE for boot time.
					if (lastboot == null || "".equals(lastboot.trim())) {
						m_boottime = mntrBundle.getString("NOT_AVAILABLE");
					}else {
						m_boottime = formatLastBootTime(lastboot, targetName, targetType);
					}
					if (m_log.isDebugEnabled())
						m_log.debug("Command Returned the following value of platform :" + m_platform);
				}

				try {
					ArrayList IPList = new ArrayList();
					IPList = DMQLUtil.executeDMQL(
							(OracleConnection) conn,
							"dmql: "
									+ "select ip.name NAME, ip.inetAddress INET,ip.maxTransferUnit TRNSFR,ip.broadcastAddress ADDR,ip.mask MASK,"
					                +	" ip.flags FLAG, ip.macAddress MAC, ip.hostNameAliases HALIAS,h.targetName as TGTNAME,h.targetType as TGTTYPE "
					                + " from Host h,h->computer_r=>Computer as co,co-> networkInterfaceCards_r as ip"
							+ " "
							+ " sql: select NAME, INET, TRNSFR, ADDR, MASK, FLAG, MAC, " + "HALIAS from dmql where dmql.TGTNAME = ? and dmql.TGTTYPE = ? ",
							dynamicAttr);

					// take the first address that is not the loopback one
					while (IPList != null && IPList.size() > i) {
						oArray = (Object[]) IPList.get(i++);
						m_ip = (String) oArray[1];
						if (m_log.isDebugEnabled())
							m_log.debug("IP Address: " + m_ip);
						if (m_ip != null && !"127.0.0.1".equals(m_ip.trim()))
							break;
					}
				} catch (Exception e) {
					m_log.error("Error getting NIC Config info (IP Address) from repo for target using DMQL: " + targetName + " type: " + targetType +
							" Message: " + e.getMessage());
				} finally {
					if (m_ip == null || "".equals(m_ip.trim())) {
						m_ip = mntrBundle.getString("NOT_AVAILABLE");
					}
					if (m_log.isDebugEnabled())
						m_log.debug("Command Returned the following value of IP Address :" + m_ip);
				}

				// Both lookups run while conn is still open; the outer finally closes it
				// afterwards.
				getVirtualizationData(conn, targetName, targetType, locale);
				getAsmConfigData(conn, targetName);
			} catch (Exception ex) {
				m_log.error("Error getting Config info from repo for target: " + targetName + " type: " + targetType +" Message: " + ex.getMessage());
				m_log.error(ex,ex);
			}
		} finally {
			if (PerfLog.isEnabled()) {
				PerfLog.end();
			}
			JDBCUtil.close(conn);
		}
	}

	/**
	 * Builds a CMDB virtualization context on conn and installs it on VirtualizationManagerFactory
	 * before asking for the data store, so the store reads through that context. A non-null VMHost
	 * sets the virtual-machine flag and records that VMHost's target name and type. When none is
	 * found the fields keep their prior values; on an exception they are reset.
	 */
	private void getVirtualizationData(Connection conn, String targetName, String targetType, Locale locale) {

		if (PerfLog.isEnabled()) {
			PerfLog.begin("HOSTMON: HostConfigHolder: Time taken for getVirtualizationData()");
		}
		try {
			VirtualizationContextFactory ctxFactory = VirtualizationManagerFactory.getVirtualizationContextFactory();

			VirtualizationContext ctx = ctxFactory.createCmdbVirtualizationContext(conn, "", null, null);

			VirtualizationManagerFactory.setVirtualizationContext(ctx);

			VirtualizationDataStore dataStore = VirtualizationManagerFactory.getVirtualizationDataStore();

			VMHost vmHost = dataStore.getVMHostBasicInfoForVM(targetName, targetType);

			if (vmHost != null) {
				m_isVirtualMachine = true;
				m_virtualServer = vmHost.getTargetName();
				m_virtualServerType = vmHost.getTargetType();
			}
		} catch (Exception e) {
			m_log.error("Error getting Virtualization Config info from repo for target: " + targetName + " type: " + targetType +" Message: " + e.getMessage());
			m_isVirtualMachine = false;
			m_virtualServer = "";
			m_virtualServerType = "";

		} finally {
			if (PerfLog.isEnabled()) {
				PerfLog.end();
			}
		}

	}

	/**
	 * First finds an osm_instance target whose host_name equals targetName, keeping its GUID,
	 * metadata version and five category properties, and builds the admin URL. Then, only if a URL
	 * was built, it sums that target's current DiskGroup_Usage total_mb values. rownum=1 keeps a
	 * single row when several instances match.
	 */
	private void getAsmConfigData(Connection conn, String targetName) {

		if (PerfLog.isEnabled()) {
			PerfLog.begin("HOSTMON: HostConfigHolder: Time taken for getAsmConfigData()");
		}
		try {
			PreparedStatement stmnt = null;
			OracleResultSet result = null;

			String osm_target_guid = "";
			String type_meta_ver = "";
			String category_prop_1 = "";
			String category_prop_2 = "";
			String category_prop_3 = "";
			String category_prop_4 = "";
			String category_prop_5 = "";

			try {
				String queryString = "SELECT target_name, RAWTOHEX(target_guid), type_meta_ver, " + "category_prop_1," + "category_prop_2, " + "category_prop_3, "
						+ "category_prop_4, " + "category_prop_5 " + "FROM mgmt_targets " + "WHERE target_type = 'osm_instance' " + "AND host_name = ? "
						+ "AND rownum=1";
				stmnt = conn.prepareStatement(queryString);
				stmnt.setString(1, targetName);
				result = (OracleResultSet) stmnt.executeQuery();

				// A row with a null target_name counts as no match, leaving m_asmTarget empty.
				if (result != null && result.next() && result.getString(1) != null) {
					osm_target_guid = result.getString(2);
					type_meta_ver = result.getString(3);
					category_prop_1 = result.getString(4);
					category_prop_2 = result.getString(5);
					category_prop_3 = result.getString(6);
					category_prop_4 = result.getString(7);
					category_prop_5 = result.getString(8);
					HashMap properties = new HashMap();
					properties.put("target", result.getString(1));
					properties.put("type", "osm_instance");
					m_asmTarget = URLUtil.getURL("/console/database/osm/osmAdmin", properties);
				}
			} catch (Exception ex) {
				m_log.error("Error getting ASM Config info from repo for target: " + targetName + " Message: " + ex.getMessage());
			} finally {
				// Closed before stmnt and result are reused for the second query.
				JDBCUtil.close(result);
				JDBCUtil.close(stmnt);
			}

			if (!m_asmTarget.equals("")) {
				try {
					String queryString = "SELECT sum(d.value/1024) "
							+ "FROM mgmt_metrics m, mgmt_current_metrics d "
							+ "WHERE m.metric_name = 'DiskGroup_Usage' "
							+ "AND m.metric_column = 'total_mb' "
							+ "AND m.target_type = 'osm_instance' "
							+ "AND m.metric_guid = d.metric_guid "
							+ "AND m.type_meta_ver = ? "
							+ "AND (m.category_prop_1 = ? OR m.category_prop_1 = ' ') "
							+ "AND (m.category_prop_2 = ? OR m.category_prop_2 = ' ') "
							+ "AND (m.category_prop_3 = ? OR m.category_prop_3 = ' ') "
							+ "AND (m.category_prop_4 = ? OR m.category_prop_4 = ' ') "
							+ "AND (m.category_prop_5 = ? OR m.category_prop_5 = ' ') "
							+ "AND d.target_guid = HEXTORAW(?)";
					stmnt = conn.prepareStatement(queryString);
					// Each category filter also matches a metric row whose property is a single
					// space, so metrics defined without that property still count. Example: disk
					// groups with total_mb 2048 and 1024 sum to 2 + 1 = 3.
					stmnt.setString(1, type_meta_ver);
					stmnt.setString(2, category_prop_1);
					stmnt.setString(3, category_prop_2);
					stmnt.setString(4, category_prop_3);
					stmnt.setString(5, category_prop_4);
					stmnt.setString(6, category_prop_5);
					stmnt.setString(7, osm_target_guid);
					result = (OracleResultSet) stmnt.executeQuery();
					// SUM over no rows returns null, so m_dgsize then keeps its previous value,
					// "0" on a fresh instance.
					if (result != null && result.next() && result.getString(1) != null) {
						m_dgsize = result.getString(1);
					}
				} catch (Exception ex) {
					m_log.error("Error getting ASM Config info from repo for target: " + targetName + " Message: " + ex.getMessage());
				} finally {
					JDBCUtil.close(result);
					JDBCUtil.close(stmnt);
				}
			}
		} finally {
			if (PerfLog.isEnabled()) {
				PerfLog.end();
			}
		}
	}

	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" boot timestamp into elapsed days and hours measured against
	 * the target's current time, followed by the boot date and the target time zone.
	 */
	public String formatLastBootTime(String lastboot, String targetName, String targetType) {
		try {
			// Both formats use the JVM default locale and time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy 'at' HH:mm:ss");
			Date dt = null;
			dt = sdf.parse(lastboot);
			// The elapsed milliseconds are divided by 3600000 and truncated to whole hours, then
			// split into days and leftover hours. Example: 53 hours 40 minutes elapsed gives
			// difInHours 53, difInDays 2 and hoursleft 5, so the text starts "Before 2 Days 5
			// Hours".
			int difInHours = (int) ((HostDataUtil.getTargetCurrentTime(targetName, targetType) - dt.getTime()) / 3600000);
			int difInDays = difInHours / 24;
			int hoursleft = difInHours % 24;
			if (m_log.isDebugEnabled())
				m_log.debug("Difference in Days " + difInDays + " Hours " + hoursleft);
			String boottime = "Before " + difInDays + " Days " + hoursleft + " Hours " + "( " + df.format(dt) + " " + HostDataUtil.getTargetTimeZone(targetName, targetType) + ")";
			return boottime;
		} catch (ParseException p) {
			m_log.error("Date Exception" + p.toString());
			return lastboot;
		}
	}

   /**
    * Returns an empty string and reads no field.
    */
   public String getVersionPropertyName(){
       return("");
   }
   
   /**
    * Always returns true and reads no field.
    */
   public boolean isStandarNameValuePairsShown() {
       return(true);
   }

	/**
	 * Ignores its arguments, so every bean given a URL through this method gets null.
	 */
	private String getUrl(String label, String targetName, String targetType) {

		/* No URLs are provided for the name/value pairs. */
		return null;
	}
}
