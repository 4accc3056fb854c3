package oracle.sysman.core.model.host;

import java.sql.Connection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.core.model.generalRegion.NameValuePairBean;
import oracle.sysman.core.model.host.data.HostDataUtil;
import oracle.sysman.core.model.host.data.utils.HostConfigHolder;
import oracle.sysman.emSDK.pagemodel.ContextObject;
import oracle.sysman.emSDK.pagemodel.EMContext;
import oracle.sysman.emSDK.util.perf.PerfLog;
import oracle.sysman.emSDK.util.rsc.ProxyUtil;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The HostSessionManager class is responsible for maintaining state information per host
 *
 */

public class HostSessionManager
{
  private Log4jLogger m_log = Log4jLogger.getLogger(HostSessionManager.class);

  /**
   * One HostSessionData per host name, keyed by the same string that is stored in its m_hostName.
   */
  private HostMapImpl sessionsDataMap = new HostMapImpl();

  public HostSessionManager()
  {

  }


  public void initializeData()
  {
    if (PerfLog.isEnabled()) {PerfLog.begin("HOSTMON: HostSessionManager: Time taken for initializeData()");}
    try {
    if (m_log.isDebugEnabled())
      m_log.debug("HostSessionManager: initializeData");
    } finally {if (PerfLog.isEnabled()) {PerfLog.end();} }
  }

/**
 * Gets the HostSessionData object for the given host name.
 * Creates a new HostSessionData object for this host, if it does not exist.
 * 
 * @param hostname    host name for which the session data object is queried
 * 
 * @return            HostSessionData object for the given host name.
 */
    public HostSessionData getHostSessionData(String hostname)
    {
        if (PerfLog.isEnabled()) {PerfLog.begin("HOSTMON: HostSessionManager: Time taken for " +
                                                "getHostSessionData(String hostname)");}
        try {
            // Create a new HostSessionData object if the host name doesn't exist.
            if ( sessionsDataMap.get(hostname) == null )
            {
                // m_hostName is set before storing, so putHostSessionData can later store this
                // object again under the same key.
                HostSessionData theHostSessionData = new HostSessionData();
                theHostSessionData.m_hostName = hostname;
                sessionsDataMap.put(hostname, theHostSessionData);
            }
            return (HostSessionData)sessionsDataMap.get(hostname);
        } finally {
            if (PerfLog.isEnabled()) {PerfLog.end();} 
        }
    }

/**
 * Put HostSessionData object into the hashmap
 *
 */
  public void putHostSessionData(oracle.sysman.core.model.host.HostSessionManager.HostSessionData theHostSessionData)
  {
    // The host name is the map key, so an object without one is logged and dropped. An existing
    // entry under the same name is replaced.
    if( theHostSessionData.m_hostName == null)
    {
      m_log.error("HostSessionManager: HostSessionData passed with null hostname");
      return;
    }
    sessionsDataMap.put(theHostSessionData.m_hostName, theHostSessionData);
  }

  public String getCurrentHostName()
  {
    if (PerfLog.isEnabled()){PerfLog.begin("HOSTMON: HostSessionManager: Time taken for " +
                                             "X");}
    try {
      // The current host is the name of the page context of the current EMContext.
      EMContext emContext = EMContext.getCurrentEMContext();
      ContextObject pageContext = emContext.getPageContext();
      String currentHostName = pageContext.getName();
      return currentHostName;
    } finally { if (PerfLog.isEnabled()) {PerfLog.end();} }
  }
  
  /**
 * The HostSessionData class encapsulates state information of the model layer components per host.
 * The creation of the HostSessionData object is controlled by HostSessionManager 
 */
    public class HostSessionData
    {
        public Date     m_TimeSliderStartTime = null;    // Log Time window start
        public Date     m_TimeSliderEndTime = null;      // Log Time window end
        public boolean  m_bIsStayCurrent = true;         // Flag to indicate if the Host is in "Stay Current" mode
        public String   m_ShowTopProcessesBy = "cpu";    // Show Top Processes by cpu, memory or disk
        public String   m_hostName = null;
        public List m_configData = null;
        public String m_OSName = null;
        public int osSupport = 0;
        public int pre11g = 0;
        /**
         * Filled only as a side effect of getConfigData, from the first config row whose ID is OS.
         */
        private String m_OSDistro = null;
        public String m_yastRuntimePath = null;
        public String m_isYastPatched = null;
        public String m_yastScriptPath = null;

        /**
         * HostSessionData is a non-static inner class. It logs through the enclosing manager's
         * m_log and can only be created with a manager instance.
         */
        public HostSessionData()
        {
        }

        public String getOSDistro(String targetName, Locale locale)
        {

            // Config is loaded at most once. After m_configData is set, a host with no OS row
            // keeps m_OSDistro null and is not queried again.
            if(m_OSDistro == null && m_configData == null) {
            Connection connection = HostDataUtil.getConnection();
            m_configData = getConfigData(connection, targetName, locale);
            }

            if(m_log.isDebugEnabled())
                m_log.debug("getOSDistro: "+m_OSDistro);


            ResourceBundle mntrBundle = ProxyUtil.getBundle(MntrResourceBundle.class.getName(),locale);
            // A missing OS row and the localized NOT_AVAILABLE value are both reported as null.
            if(m_OSDistro == null || m_OSDistro.equalsIgnoreCase(mntrBundle.getString("NOT_AVAILABLE"))) {
                return null;
            }
            return m_OSDistro;
        }
        
        public List getConfigData(Connection connection, String targetName, Locale locale)
        {
            // The list is cached, so connection, target and locale are used only on the first
            // call.
            if(m_configData == null) {
            NameValuePairBean nvPair = null;
            int k;

            HostConfigHolder hostConfig = new HostConfigHolder();
            m_configData = hostConfig.getConfigNVBeans(connection, targetName, "host", locale);

            for(k=0; k < m_configData.size(); k++) {
                // the config data is a list of NameValuePairBean instances
                nvPair = (NameValuePairBean)m_configData.get(k);

                // Only the first row whose ID matches OS in any case is used, because every branch
                // breaks. The windows and Linux substring checks are case-sensitive.
                if(nvPair.getID() != null && nvPair.getID().equalsIgnoreCase("OS")) {

                    m_OSDistro = nvPair.getValue();

                    if( (m_OSDistro.indexOf("windows")) >= 0) {
                        m_OSName = "windows";

                        if(m_log.isDebugEnabled())
                            m_log.debug("getConfigData() : This is micorsoft windows");
                        break;
                    }
                    else if( (m_OSDistro.indexOf("Linux")) >= 0)
                    {
                        m_OSName = "Linux";
                        if(m_log.isDebugEnabled())
                            m_log.debug("getConfigData() : This is Linux");
                        break;
                    }
                    else
                    {
                        m_OSName = "Unknows OS";

                        if(m_log.isDebugEnabled())
                            m_log.debug("getConfigData() : os name is " + m_OSName);
                        break;
                    }
                }
              }
            }

            return m_configData;
        }
    }
}
