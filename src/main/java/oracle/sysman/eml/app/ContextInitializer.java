/*
 * Starts and stops the console web application as a servlet context listener. contextInitialized
 * runs one long ordered chain: MBeans, ConfigManager and the home directory, log4j setup, core
 * services registered through ServiceUtil, a repository check with OMSModeChecks, integrations and
 * URL generators from configuration, the navigation tree, the daemons for the current mode, and
 * the EMDClient trust certificate. It then records the start through storeOmsAdminOp and hands
 * further work to background initializers. The quiescent and decommissioned flags are read once at
 * startup and steer both OMSModeChecks and which daemons start. The "loadedIntegration" context
 * attribute carries the integrations to contextDestroyed, which destroys them in reverse order
 * before cleaning up services.
 */
package oracle.sysman.eml.app;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.security.auth.login.LoginContext;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import oracle.security.crypto.cert.X509;
import oracle.security.crypto.util.Utils;
import oracle.sysman.cmdb.rep.CmdbRepositoryModelManager;
import oracle.sysman.core.app.menu.XMLMenuManager;
import oracle.sysman.core.model.events.evtmodel.CacheManager;
import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.model.events.rulefwk.ruleengine.EventRuleEngineManager;
import oracle.sysman.core.model.host.data.cache.HostCacheManager;
import oracle.sysman.core.model.logmgmt.registration.LogMgmtTargetRegistrationManager;
import oracle.sysman.util.threadPoolManager.ThreadPoolManager;
import oracle.sysman.emSDK.app.ApplicationManager;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.conf.MBeanInitializer;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.intg.Integration;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.intg.URLGenerator;
import oracle.sysman.emSDK.license.LicenseManager;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.sch.ScheduleTZServiceBGInitializer;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.sec.credstore.EMCredentialStore;
import oracle.sysman.emSDK.svc.EMServiceUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svc.conn.EMReposConnectionDataSource;
import oracle.sysman.emSDK.svc.houseKeeping.HouseKeepingService;
import oracle.sysman.emSDK.svlt.EMRedirectFilter;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.NavCfgHandler;
import oracle.sysman.emSDK.target.DyTargetManager;
import oracle.sysman.emSDK.tgt.grps.GroupManager;
import oracle.sysman.emSDK.tgt.svc.ServiceConfigManager;
import oracle.sysman.emSDK.topo.TopoManager;
import oracle.sysman.emSDK.util.jdk.VersionUtil;
import oracle.sysman.emSDK.xml.ReaderFactory;
import oracle.sysman.emWebservices.inbound.servletContextService.ServletContextWrapper;
import oracle.sysman.emdrep.adminmsg.AdminMsgListener;
import oracle.sysman.emdrep.dbjava.sqleval.BadSQLEvaluation;
import oracle.sysman.emdrep.event.EventCoordinator;
import oracle.sysman.emdrep.failover.OMSHeartbeatRecorder;
import oracle.sysman.emdrep.notification.NotificationMgr;
import oracle.sysman.emdrep.omsservice.OmsServiceDriver;
import oracle.sysman.emdrep.receiver.AbstractOMSHandshake;
import oracle.sysman.emdrep.receiver.FxferRecv;
import oracle.sysman.emdrep.receiver.JobReceiver;
import oracle.sysman.emdrep.repoless.RepolessTargetManager;
import oracle.sysman.eml.app.about.AboutApplicationUtil;
import oracle.sysman.eml.health.HealthUtil;
import oracle.sysman.eml.sec.auth.EMCallbackHandler;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.util.DLibInitializer;
import oracle.sysman.provision.dsvc.impl.DSVCDepot;
import oracle.sysman.provision.virtualization.util.VirtualizationInitializer;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.install.help.BuildMasterHelpSet;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.apache.log4j.PropertyConfigurator;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The servlet container calls contextInitialized once when the application is deployed and
 * contextDestroyed when it is removed. Both methods share the static context reference and the two
 * OMS mode flags held below.
 */
public class ContextInitializer implements ServletContextListener
{
  /**
   * A single static logger serves the instance methods, the static helpers, and the
   * storeOmsAdminOp call made from contextInitialized.
   */
  final private static Log4jLogger m_log = Log4jLogger.getLogger(ContextInitializer.class);

  /**
   * Context attribute that holds the outcome of startup. It is set to "1" when connSrvcStatus
   * ended at 0 and to "2" for any other status.
   */
  static final String SERVLET_CTX_CORRECTLY_INITALIZED = "oracle.sysman.emSDK.svlt.ConsoleInitStatus";
  static final String CTX_INIT_COMPLETE_VALID_CONN_SRVC = "1";
  static final String CTX_INIT_COMPLETE_INVALID_CONN_SRVC = "2";
  
  /**
   * Context attribute for the console state. Note the inverted values: "TRUE" means the console is
   * disabled. contextInitialized writes only the disabled value, so the attribute is absent while
   * the console is enabled.
   */
  static final String SERVLET_CTX_CONSOLE_STATUS = "em.console.status";
  static final String CTX_INIT_CONSOLE_DISABLED = "TRUE";
  static final String CTX_INIT_CONSOLE_ENABLED = "FALSE";
  
  static final String CTX_INIT_REPOLESS_CONFIG_STATUS = "repo_less_config_ok";
  static final String CTX_INIT_REPOLESS_CONFIG_OK = "ok";
  static final String CTX_INIT_REPOLESS_CONFIG_ERROR = "error";

  /**
   * Set early in contextInitialized, before any service is registered, so getServletContext
   * returns null until startup reaches that step. The same reference is passed to the background
   * initializers at the end.
   */
  private static ServletContext s_context = null;
  
  /**
   * Read from ConfigManager in contextInitialized and defaulting to false when the property is
   * missing. They select which query OMSModeChecks runs and keep group, admin-message, event,
   * notification, deployment and bad-SQL services from starting.
   */
  private boolean m_isOMSQuiescent = false;
  private boolean m_isOMSDecommissioned = false;
  
  /**
   * Returns null before contextInitialized has run, and in any case before it reaches the
   * assignment right after MBean initialization.
   */
  public static final ServletContext getServletContext()
  {
    return s_context;
  }

  /**
   * Any RuntimeException thrown inside the large try block is recorded as a START_OMS failure and
   * rethrown, so deployment fails. SUCCESS is recorded only after the whole block completes.
   * Background initializers are registered after that, so they run only when startup succeeded.
   */
  public void contextInitialized(ServletContextEvent sce)
  {
    // Runs first, before any framework class loads, and never throws: its own failure only prints
    // a message.
    initjava2dDisposer();
    
    // Obtained before the try block but used only once startup has succeeded.
    BackgroundInitializationHelper bih =  BackgroundInitializationHelper.getInstance();

    try
    {
      // init the MBeanServer
      MBeanInitializer mbeanInit = new MBeanInitializer();
      // The MBean server is set up before anything else inside the try, so a failure here is
      // already recorded as a failed start.
      mbeanInit.contextInitialized(sce);

      // init core framework modules
      ServletContext context = sce.getServletContext();
      // Published before the services start so that code reached from them can call
      // getServletContext.
      s_context = context;

      // ConfigManager has to be registered with ServiceUtil before getInstance is called. Nearly
      // every later step reads its properties.
      ServiceUtil.initService(context, ConfigManager.class.getName(), ConfigManager.class.getName());
      ConfigManager cm = ConfigManager.getInstance();
      String oracleHome = ConfigManager.getOracleHome();
      // IllegalStateException is a RuntimeException, so a missing home reaches the outer catch and
      // is stored as a START_OMS failure.
      if(oracleHome == null) {
    	  throw new IllegalStateException("Can not find oracle home");
      }
      // Copied into a JVM system property. The UI class preload near the end of this method reads
      // it back from there.
      System.setProperty("ORACLE_HOME", oracleHome);
      // The sysman and log directories are created before logging is configured, because the
      // fallback log paths in initLoggingSystem point into the sysman log directory.
      cm.checkAndCreateSysmanDir();
      cm.checkAndCreateLogDir();

      // If property does not exist, it is initialized to "false"
      m_isOMSQuiescent = cm.getBooleanProperty("OMSQuiescent",Boolean.FALSE);
      
      // If property does not exist, it is initialized to "false"
      m_isOMSDecommissioned = cm.getBooleanProperty("OMSDecommissioned",Boolean.FALSE);
      
      // The mode comes from a JVM system property, not ConfigManager. Only "singleNode", compared
      // ignoring case, selects emiasconsolelogging.properties. A null mode fails the
      // equalsIgnoreCase test and selects emomslogging.properties.
      String mode =  System.getProperty("oracle.sysman.emSDK.svlt.ConsoleMode");
      
      // This empty value is always overwritten by one of the two branches below.
      String loggingPropertyFileName = "";
      
      if("singleNode".equalsIgnoreCase(mode))
        loggingPropertyFileName = "emiasconsolelogging.properties";
      else
        loggingPropertyFileName = "emomslogging.properties"; //Use OMS logging properties for repositoryless console also
      
      // configure repository based framework logging
      initLoggingSystem(context, loggingPropertyFileName);
            
      // mkdir creates only the last path element, so the parent instance directory must already
      // exist. A failure throws and is recorded as a failed start.
      File mdsDir = new File(ConfigManager.getSysmanMdsDirForInstance());
      if(!mdsDir.exists()) {
  		if(!mdsDir.mkdir()) {
  			throw new RuntimeException("Cannot create mds directory " + mdsDir.getAbsolutePath());
  		        }
		}
      
      // These diagnostic lines show each source of the mode side by side, because the system
      // property and the ConfigManager value for the same key are read separately and may differ.
      m_log.info("Ignoreable: app mode from system property " + 
    		  System.getProperty("oracle.sysman.emSDK.svlt.ConsoleMode"));
      
      m_log.info("Ignoreable: repo mode from system is " + 
    		  System.getProperty("oracle.sysman.emRep.repositoryMode"));
      
      m_log.info("Ignoreable: app mode from config manager is " + 
    		  cm.getProperty("oracle.sysman.emSDK.svlt.ConsoleMode"));

      m_log.info("Ignoreable: repo mode from config manager is " + 
    		  cm.getProperty("oracle.sysman.emRep.repositoryMode"));

      m_log.info("Ignoreable: repo mode from ServletUtil.isEMRepositoryless is " + 
    		  EMServletUtil.isEMRepositoryless(context));
      
      m_log.info("Ignoreable: OMS quiescent mode from config manager is " + 
    		  m_isOMSQuiescent);
      
      m_log.info("Ignoreable: OMS Decommissioned mode from config manager is " + 
        		  m_isOMSDecommissioned);		  
     
      // Each initService call registers a service under a key in the servlet context. The key and
      // the class name passed here are identical.
      ServiceUtil.initService(context, EMDClientInitializer.class.getName(), EMDClientInitializer.class.getName());

      ServiceUtil.initService(context, IntegrationManager.class.getName(), IntegrationManager.class.getName());
      // Kept for the later registration of the target-folder URL generator, the target URL
      // generators and the related links.
      IntegrationManager im = IntegrationManager.getInstance(context);

      ServiceUtil.initService(context, TopoManager.class.getName(), TopoManager.class.getName());
      ServiceUtil.initService(context, HouseKeepingService.class.getName(), HouseKeepingService.class.getName());
      
      EMServiceUtil.initService(XMLMenuManager.class.getName(), XMLMenuManager.class.getName());

      // cs stays null in repository-less mode, or when ConnectionService fails to register before
      // getInstance runs.
      ConnectionService cs = null;
      // A status of 0 means the repository checked out, or that there is no repository at all. It
      // becomes 2 on a connection failure, or takes whatever nonzero value verifyRepository
      // returns. It later selects the init attribute value and whether the deployment service
      // starts.
      int connSrvcStatus = 0;
      
      m_log.info("Context Initialization : Start");
      
      // A failure to read the release version is logged and startup continues without setting
      // VersionUtil.
      try
      {
        AboutApplicationUtil.init(context);

        VersionUtil.setVersion(AboutApplicationUtil.getCoreReleaseVersion());
      }
      
      catch(Exception ex)
      {
        m_log.error("Exception message: " + ex.getMessage(), ex);
      }      	       

            
      // The repository-backed path. The else branch below only registers LicenseManager.
      if (EMServletUtil.isEMRepositoryless(context) == false) 
      {
		    ServiceUtil.initService(context, LicenseManager.class.getName(), LicenseManager.class.getName());
		    LicenseManager.getInstance(context);       	
		    
      	// Only the three ActiveOMS exceptions abort startup. Any other failure sets status 2 and
      	// switches the console mode to dbStandalone, and startup continues.
      	try
      	{      	  
      	  ServiceUtil.initService(context, ConnectionService.class.getName(), ConnectionService.class.getName());
          cs = ConnectionService.getInstance();
          cs.saveAttributesInContext(context);
          // Sequence: register the service, save its attributes in the context, then verify.
          // OMSModeChecks runs only when verification returned 0, so it never runs against an
          // unverified repository.
          connSrvcStatus = cs.verifyRepository();
          if(connSrvcStatus == 0)
          {
            OMSModeChecks(context, cs);  
          }
          
          // Bind the JNDI datasource
          EMReposConnectionDataSource eRCDS = new EMReposConnectionDataSource();
          InitialContext ic = new InitialContext();
          ic.bind("jdbc/EMReposDS", eRCDS);
        }
        catch (ActiveOMSException e)
        {
           // There is another OMS that is active. 
          if (e.GetRequestedMode() == 1)
          {
            // requestedMode comes from OMSModeChecks: 1 means this OMS asked for quiescent mode.
            // Any other value is reported as a decommissioned request.
            m_log.error("Can't start quiescent OMS. Another OMS is active. ", e);
            throw new RuntimeException("Can't start quiescent OMS. Another OMS is active: " + e.toString());
          }
          else
          {
            m_log.error("Can't start decommissioned OMS. Another OMS is active. ", e);
            throw new RuntimeException("Can't start decommissioned OMS. Another OMS is active: " + e.toString());
          }
        }
        catch (ActiveOMSQuiescentException e) 
        {
          // there is an active quiescent OMS running. Exit
          m_log.error("Can't start OMS. A quiescent OMS is active. ", e);
          // This OMS is starting in active mode while a live OMS reports OMSQuiescent = true.
          throw new RuntimeException("Can't start OMS. A quiescent OMS is active: " + e.toString());
        }
        catch (ActiveOMSDecommissionedException e) {
          // there is an active decommissioned OMS running. Exit
          m_log.error("Can't start OMS. A decommissioned OMS is active. ", e);
          // This OMS is starting in active mode while a live OMS reports OMSDecommissioned = true.
          throw new RuntimeException("Can't start OMS. A decommissioned OMS is active: " + e.toString());
        }
        catch (Exception e)
        {
          // Status 2 later stores CTX_INIT_COMPLETE_INVALID_CONN_SRVC in the context. It also
          // keeps the deployment service from starting.
          connSrvcStatus = 2;
          m_log.error("Exception message: " + e.getMessage(), e);
          //Reset the mode of server to dbStandalone
          cm.setProperty("oracle.sysman.emSDK.svlt.ConsoleMode", "dbStandalone");
        }

        // Registered whenever a repository is configured, even if the connection attempt above
        // failed.
        ServiceUtil.initService(context, DyTargetManager.class.getName(), DyTargetManager.class.getName());
        DyTargetManager.getInstance(context);
      }
      else
      {
        m_log.info("Initializing the License Manger");
        // With no repository, startup counts as a valid connection, so the init attribute ends up
        // as "1".
        connSrvcStatus = 0;
        ServiceUtil.initService(context, LicenseManager.class.getName(), LicenseManager.class.getName());
        LicenseManager.getInstance(context);       	
      }
      
      try
      {
        // A failure here is logged and does not stop startup.
        EMRedirectFilter.initialize(cm);
      }
      catch(Exception e)
      {
        m_log.error("Exception message: " + e.getMessage(), e);
      }
      
      // initialize the Target Authorization Configuration Service
      initTargetAuthConfigService(cm);
    
      // check for the session, authentication handler configuration parameters
      validateEMSecurityContextProperties(cm);
      
      // initialize the Log Management Target Registration Manager
      initLogMgmtTargetRegistrationManager(context);

      
      // init other managers
      ServiceUtil.initService(context, "oracle.sysman.emSDK.svc.cache.CacheManager", "oracle.sysman.emSDK.svc.cache.CacheManager");
      // These services are named by string instead of by class literal, but they follow the same
      // initService pattern.
      ServiceUtil.initService(context, "oracle.sysman.emSDK.chart.EmChartCacheManager", "oracle.sysman.emSDK.chart.EmChartCacheManager");
      ServiceUtil.initService(context, "oracle.sysman.emSDK.nav.LinkFactoryManager", "oracle.sysman.emSDK.nav.LinkFactoryManager");
      ServiceUtil.initService(context, "oracle.sysman.emSDK.img.ImageFactoryManager", "oracle.sysman.emSDK.img.ImageFactoryManager");
      ServiceUtil.initService(context, "oracle.sysman.emSDK.svlt.PageHandlerManager", "oracle.sysman.emSDK.svlt.PageHandlerManager");
      ServiceUtil.initService(context, "oracle.sysman.emSDK.creds.CredentialManager", "oracle.sysman.emSDK.creds.CredentialManager");
      ServiceUtil.initService(context, "oracle.sysman.emSDK.tgt.ConfigHandlerManager", "oracle.sysman.emSDK.tgt.ConfigHandlerManager");
      ServiceUtil.initService(context, "oracle.sysman.eml.app.SessionObjectManager", "oracle.sysman.eml.app.SessionObjectManager");
      ServiceUtil.initService(context, "oracle.sysman.emSDK.sec.audit.AuditManager", "oracle.sysman.emSDK.sec.audit.AuditManager");
      ServiceUtil.initService(context, ServiceConfigManager.class.getName(), ServiceConfigManager.class.getName());

      // Groups are available only on an enterprise OMS that has a repository and is neither
      // quiescent nor decommissioned.
      if (EMServletUtil.isEnterpriseMode(context) 
          && !EMServletUtil.isEMRepositoryless(context)
          && !m_isOMSQuiescent 
          && !m_isOMSDecommissioned) 
      {
        ServiceUtil.initService(context, GroupManager.class.getName(), GroupManager.class.getName());
      }
      
      // The port manager and IAS config manager are started only in single-node mode.
      if (EMServletUtil.isSingleNodeMode(context))
      {
        // init IAS managers
        ServiceUtil.initService(context, "oracle.sysman.emSDK.ias.port.PortManager", "oracle.sysman.emSDK.ias.port.PortManager");
        ServiceUtil.initService(context, "oracle.sysman.emSDK.ias.conf.ConfigManager", "oracle.sysman.emSDK.ias.conf.ConfigManager");
      }
      
      // register target folder page URL
      if (EMServletUtil.isEnterpriseMode(context) || EMServletUtil.isEmbeddedDBConsoleMode(context))
        im.setPageURLGenerator("TARGET_FOLDER", URLGenerator.create("targets", "PATHINFO"));
      
      //init application manager
      ApplicationManager.getInstance().initialize(cm.getVirtualDirectory());

      // This one array is reused for the integration, target home page URL and related link
      // settings read below.
      Properties[] props;
      
      // load integration
      props = cm.getConfigOfType(ConfigManager.INTEGRATION);
      // The list keeps load order. An integration is added only after its init succeeded, so
      // contextDestroyed never destroys one whose init failed.
      ArrayList<Integration> loadedIntegration = new ArrayList<Integration>();
      for (int i = 0; i < props.length; i++)
      {
        String className = null;
        try
        {
          String name = props[i].getProperty(ConfigManager.NAME);
          className = props[i].getProperty(ConfigManager.CLASS);
          if (m_log.isDebugEnabled()) m_log.debug("Loading integration: " + name + ", " + className);
          // The class must have a public no-argument constructor and implement Integration. A
          // ClassCastException, like any other failure, is caught below and skips only this entry.
          Integration intg = (Integration) Class.forName(className).newInstance();
          // initialize the new integration
          intg.init(context);
          //Add the newly initialized integration object to the list
          loadedIntegration.add(intg);
        }
        catch (ClassNotFoundException ce)
        {
          // A missing class is logged only at debug level, so optional integrations that are
          // absent from the deployment stay quiet.
          if (m_log.isDebugEnabled()) m_log.debug("Integration Class not found: " + className);
        }
        catch (NoClassDefFoundError nce)
        {   
          if (m_log.isDebugEnabled()) m_log.debug("Integration Class not found: " + className);
        }        
        catch (Exception e)
        {
          // Any other failure is also logged only at debug level, and the loop moves on to the
          // next integration.
          if (m_log.isDebugEnabled()) m_log.debug("Exception message: " + e.getMessage(), e);
        }
      }
      
      // Save loadedIntegration in context for contextDestroyed() to process
      // with number of loaded integration elements going backward (last element -> first element)
      context.setAttribute("loadedIntegration", loadedIntegration);
      
      if (m_log.isDebugEnabled())
        m_log.debug("Total loaded integration : " + loadedIntegration.size());

      // register URL generators
      props = cm.getConfigOfType(ConfigManager.TARGET_HOMEPAGE_URL);
      
      // Each entry has its own try, so one bad URL only drops that target type's generator.
      for (int i = 0; props != null && i < props.length; i++)
      {
        try
        {
          String targetType = props[i].getProperty(ConfigManager.TARGET_TYPE);
          String url = props[i].getProperty(ConfigManager.URL);
          String encodeCharacter = props[i].getProperty(ConfigManager.ENCODE_CHARACTER);
          
          URLGenerator ug = URLGenerator.create(url);
          // Only an explicit "false", in any case, turns off character encoding. A missing value
          // keeps the generator's default.
          if ("false".equalsIgnoreCase(encodeCharacter))
            ug.setEncodeCharacter(false);
          im.setTargetURLGenerator(targetType ,ug);
        }
        catch (Exception e)
        {
          m_log.error("Exception message: " + e.getMessage(), e);
        }
      }
      
      props = cm.getConfigOfType(ConfigManager.RELATED_LINK);
      
      for (int i = 0; props != null && i < props.length; i++)
      {
        // This loop has no try of its own. A RuntimeException while building a link reaches the
        // outer catch and fails the start.
        String pageType = props[i].getProperty(ConfigManager.PAGE_TYPE);
        String text = props[i].getProperty(ConfigManager.TEXT);
        String url = props[i].getProperty(ConfigManager.URL);
        String encodeCharacter = props[i].getProperty(ConfigManager.ENCODE_CHARACTER);
        
        Link link = new Link();
        link.setText(text);
        link.setDestination(url);

        if ("false".equalsIgnoreCase(encodeCharacter))
        {
          // set disposition to false.
        }

        im.addRelatedLink(pageType, link);
      }
      
      // parse the Console navigation configuration file
      ReaderFactory rdrFactory = ReaderFactory.instance();
      // Declared outside the try so that the finally block can return the reader to its factory
      // and close the stream.
      XMLReader rdr = null;
      InputStream istream = null;
      try 
      {
        // get default reader
        rdr = rdrFactory.getReader();
        // set the content handler
        NavCfgHandler navCfgHandler = new NavCfgHandler(context);
        rdr.setContentHandler(navCfgHandler);
        // locate resource to parse
        String cfgFileName = "/WEB-INF/config/consoleConfig.xml";
        // The file is read as a web application resource through ConfigManager. A missing or
        // malformed file is logged and startup continues without a navigation tree.
        istream = cm.getResourceAsStream(cfgFileName);
        InputSource is = new InputSource(istream);
        // parse navigation configuration, since we
        // are using embedded handler, the nav tree
        // will be built
        rdr.parse(is);
      }
      catch (Exception e)
      {
        m_log.error("Exception message: " + e.getMessage(), e);
      }
      finally
      {
        // release resources
        if (rdr != null)
          rdrFactory.returnReader(rdr);
        try
        {
          if (istream != null)
            istream.close();
        }
        catch (Exception ie) {}
      }

      // start health monitor daemon
      HealthMonitor.start(context);
      
      // Repository mode only. Repository-less mode starts RepolessTargetManager instead.
      if (EMServletUtil.isEMRepositoryless(context) == false) 
      {
        // An enterprise OMS records heartbeats, which OMSModeChecks on other OMS instances read
        // from mgmt_failover_table. Other repository modes run the service driver. A failure in
        // either is fatal.
        if (EMServletUtil.isEnterpriseMode(context))    
        {
          //OMS Failover
          //create and init an heart beat recorder for this oms
          OMSHeartbeatRecorder rec = new OMSHeartbeatRecorder();
          try 
          {
            rec.init(context);
            rec.start();
          }
          catch (Exception e)
          {
            m_log.error("Could not initialize OMS heartbeat recorder", e);
            throw new RuntimeException("Could not initialize OMS heartbeat recorder: " + e.toString());
          }
          // The recorder is registered only after both init and start succeeded.
          ServiceUtil.setService(context, OMSHeartbeatRecorder.class.getName(), rec);
        }
        else 
        {
          if (m_log.isDebugEnabled()) m_log.debug("create oms service driver");    
          OmsServiceDriver driver = OmsServiceDriver.getInstance();
          try
          {
            driver.init(context);
            driver.start();
          }
          catch (Exception e)
          {
            m_log.error("Could not initialize OMS service driver", e);
            throw new RuntimeException("Could not initialize OMS service driver: " + e.toString());
          }
        } 
        
        // start the admin message listener
        if ((EMServletUtil.isEMRepositoryless(context) == false) && 
            (m_isOMSQuiescent == false) && 
            (m_isOMSDecommissioned == false)) 
        {        
          // The listener is registered as a service only on an active OMS, after its init has run.
          AdminMsgListener admMsgListener= AdminMsgListener.getInstance();
          admMsgListener.init();
          ServiceUtil.setService(context, AdminMsgListener.class.getName(), admMsgListener);
        }        
        
        // Only a case-insensitive "TRUE" disables events. A missing property leaves them on.
        String disableEvents = cm.getProperty("em.events.disable");
        // the event system is started only on an active OMS with a repository, unless disabled
        if ((EMServletUtil.isEMRepositoryless(context) == false) && 
            (m_isOMSQuiescent == false) && 
            (m_isOMSDecommissioned == false) &&
            (!("TRUE".equalsIgnoreCase(disableEvents)))) 
        {
          // init event coordinator
          EventCoordinator evtCoordinator = new EventCoordinator();
          try 
          {
            evtCoordinator.init(context);
          }
          catch (Exception e)
          {
            m_log.error("Could not initialize OMS EventCoordinator", e);
            throw new RuntimeException("Could not initialize OMS EventCoordinator: " + e.toString());
          }
          ServiceUtil.setService(context, EventCoordinator.class.getName(), evtCoordinator);
          
          // init event metadata manager 
          EventMetadataManager.initialize();
          
          // init event cache manager 
          CacheManager cacheMgr = CacheManager.getInstance();
          try 
          {
            cacheMgr.init(context);
          }
          catch (Exception e)
          {
            m_log.error("Could not initialize OMS Event CacheManager", e);
            throw new RuntimeException("Could not initialize OMS Event CacheManager: " + e.toString());
          }
          ServiceUtil.setService(context, CacheManager.class.getName(), cacheMgr);
          
          EventRuleEngineManager.init(); // init Rule Engine
        }
        
        // A missing property does not disable notifications.
        String disableNotifications = cm.getProperty("em.notifications.disable");
        // Notifications start unless (enterprise mode and the property is "TRUE") or the OMS is
        // quiescent or decommissioned. Example: in a non-enterprise mode with the property "TRUE",
        // the first term is false and both flags are false, so the OR is false, the comparison
        // with false holds, and notifications start.
        if (((EMServletUtil.isEnterpriseMode(context) && 
            disableNotifications != null &&	
            "TRUE".equalsIgnoreCase(disableNotifications)) || 
            m_isOMSQuiescent ||
            m_isOMSDecommissioned)==false 
           ) 
        {          
          NotificationMgr nm = new NotificationMgr();
          try 
          {
            nm.init(context);
            nm.start();
          }
          catch (Exception e)
          {
            m_log.error("Could not initialize OMS Notification Manager", e);
            throw new RuntimeException("Could not initialize OMS Notification Manager: " + e.toString());
          }
          ServiceUtil.setService(context, NotificationMgr.class.getName(), nm);        
        } 
        else 
        {
          m_log.info("em.notifications.disable value: " + disableNotifications);
          m_log.info("Notification system disabled on this OMS");      
        }
        
        // The file-transfer and job receivers start in every repository mode, including quiescent
        // and decommissioned OMS.
        FxferRecv.init(context);
        JobReceiver.init(context); 
        // The deployment service (its request daemon and this OMS's status) runs on an active
        // enterprise OMS whose repository checked out.
        if (EMServletUtil.isEnterpriseMode(context) && !m_isOMSQuiescent && !m_isOMSDecommissioned && connSrvcStatus == 0)
        {
          // Within this branch, connSrvcStatus can only be 0 when verifyRepository returned 0
          // after cs was assigned, so cs is not null here.
          DSVCDepot.instance().setConnectionService(cs);
          DSVCDepot.instance().setHostURL(Console.getOmsUrl(context));
          DSVCDepot.instance().startup();
        }
        // Unlike the deployment service, bad-SQL evaluation does not depend on the repository
        // check result.
        if (EMServletUtil.isEnterpriseMode(context) && !m_isOMSQuiescent && !m_isOMSDecommissioned) {
          
          // The evaluator is registered inside the try, so it appears as a service only after it
          // started.
          BadSQLEvaluation eval = new BadSQLEvaluation();
          try 
          {
            eval.init(context);
            eval.start();
            ServiceUtil.setService(context, BadSQLEvaluation.class.getName(), eval);
          }
          catch (Exception e)
          {
            m_log.error("Could not initialize BadSQLEvaluation", e);
            throw new RuntimeException("Could not initialize BadSQLEvaluation : " + e.toString());
          }
        }
      } 
      else 
      {
      	// Without a repository, the target manager that works without one is started instead of
      	// the daemons above.
      	if (m_log.isDebugEnabled()) m_log.debug("Start RepolessTargetManager Thread");
      	RepolessTargetManager repolessManager = RepolessTargetManager.getInstance();
      	repolessManager.init(context);
      }
            
      //init EMD Client with user-defined base64 certificate regardless of environment is enterprise or standalone 
      try 
      {
    	  // set static trusted store for the client if in repo less mode
    	  if(cm.isOMSSecured())
    	  {      
    		 // When no repository is configured, the CA certificate comes from the credential
    		 // store as base64. It is decoded, read by the X509 helper, then re-encoded and parsed
    		 // by the standard CertificateFactory to get a java.security X509Certificate. A null
    		 // value sets no trust certificate.
    		 if (EMServletUtil.isEMRepositoryless(context))
             {
        	    String certB64 = EMCredentialStore.getCACertB64();
	            if (certB64 != null) 
	            {
                   byte[] certBytes = Utils.fromBase64(certB64);
	               X509 cert = new X509(certBytes);
	               CertificateFactory cf = CertificateFactory.getInstance("X.509"); 
	               X509Certificate x509Cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(cert.getEncoded()));
		           EMDClient.setStaticTrustCertificate(x509Cert);          	
	            }
             } 
             else 
             {
    	   	    // With a repository, EMDClient receives the path of the base64 local certificate
    	   	    // file under the sysman config directory, not a parsed certificate.
    	   	    String certFile = ConfigManager.getSysmanDirForInstance() + 
                                  File.separator + 
                                  "config" + 
                                  File.separator + 
                                  "b64LocalCertificate.txt";
		        
                EMDClient.setStaticTrustCertificate(certFile);
	         }
    	  }
          
          // Set whether or not the OMS is secured. A failure here or in the certificate handling
          // is fatal.
          EMDClient.setHandshakeHost(AbstractOMSHandshake.getInstance(context));	  
      }
      catch (Exception e)
      {
        m_log.error("Could not initialize EMDClient", e);
        throw new RuntimeException("Could not initialize EMDClient " + e.toString());
      }

      // Set the context initialization field to true 
      if(connSrvcStatus == 0)
      {
        context.setAttribute(SERVLET_CTX_CORRECTLY_INITALIZED,CTX_INIT_COMPLETE_VALID_CONN_SRVC);
      }
      else
      {
        context.setAttribute(SERVLET_CTX_CORRECTLY_INITALIZED,CTX_INIT_COMPLETE_INVALID_CONN_SRVC);  	
      }
      
		  // Set the status of the OMS Console whether it is enabled or in Brown-Out state
      String disableConsole = cm.getProperty("em.console.disable");
      // The console is marked disabled only in enterprise mode with the property set to "TRUE".
      // Otherwise no status attribute is set, and the UI classes may be preloaded.
      if (EMServletUtil.isEnterpriseMode(context) && 
          disableConsole != null && 
          disableConsole.equalsIgnoreCase(CTX_INIT_CONSOLE_DISABLED))
      {
        m_log.info("em.console.disable value: " + disableConsole);
        m_log.info("Console disabled on this OMS");
        context.setAttribute(SERVLET_CTX_CONSOLE_STATUS, CTX_INIT_CONSOLE_DISABLED);
      }
      else
      {
        // Skip pre-loading of UI classes if disableClassLoading is specified and set to true
        String disableClassLoading = cm.getProperty("oracle.sysman.emSDK.svlt.disableClassLoading");
        // Only "TRUE", in any case, skips the preload. A missing property allows it.
        if(disableClassLoading != null && disableClassLoading.equalsIgnoreCase("TRUE"))
        {
          m_log.debug("disableClassLoading set to true. Skip pre-loading of UI classes");
        }
        else
        {
          /* pre-load UI classes */
          String oh = System.getProperty("ORACLE_HOME");
          if(oh == null) 
          {
            m_log.debug("Environment variable ORACLE_HOME is null. Skip pre-loading of UI classes");
          }
          else
          {
            String configDir = oh + File.separator + "sysman" + File.separator + "config" + File.separator;
            String classFile = null;
            
            // These are the no-argument forms of the mode checks. Only an enterprise OMS with a
            // repository gets a class list. In other modes classFile stays null and nothing is
            // preloaded.
            if(EMServletUtil.isEMRepositoryless() == false && EMServletUtil.isEnterpriseMode() == true)
            {
        	    classFile = "gridcontrol_classes.lst";
            }
            if(classFile != null)
        	    loadClasses(configDir + classFile);
          }
        }
      }
      
		// Online help set list rebuilding
      String webappPath = ConfigManager.getSysmanDirForInstance() + File.separator + "config";
      try
      {
    	BuildMasterHelpSet mhs = new BuildMasterHelpSet(webappPath, null);
    	m_log.info("in ContextInitializer: rebuilding helpset");
        mhs.writeHelpSetList();
      }
      catch (Exception e)
      {
    	m_log.warn("Exception in building ohwconfig.xml");
        m_log.error(e,e);
      }    	 

      // The last step inside the try. Anything after the catch assumes startup succeeded.
      ServletContextWrapper.init(context);
    }
    catch(RuntimeException e) {
      // store the oms start operation in the repository
      System.out.println("EM:Error in ContextInitializer");
      e.printStackTrace();
      // storeOmsAdminOp catches its own exceptions, so the original exception is always rethrown
      // after it returns.
      storeOmsAdminOp("START_OMS", "FAILURE", e.getMessage(), null, m_log);
      throw e;
    }
    
    // store the oms start operation in the repository
    storeOmsAdminOp("START_OMS", "SUCCESS", "START_SUCCESS", null, m_log);
    
    // DLib, CMDB and virtualization run only on an enterprise OMS with a repository. The schedule
    // time-zone service also runs in embedded DB console mode.
    if (!EMServletUtil.isEMRepositoryless() && EMServletUtil.isEnterpriseMode())
    {
        bih.registerBackgroundInitializer(new DLibInitializer());
        bih.registerBackgroundInitializer(new CmdbRepositoryModelManager());
    }
      
    if (!EMServletUtil.isEMRepositoryless() && EMServletUtil.isEnterpriseMode())
    {
	bih.registerBackgroundInitializer(new VirtualizationInitializer());
    }
    
    if((EMServletUtil.isEnterpriseMode() || EMServletUtil.isEmbeddedDBConsoleMode()) &&
    			!EMServletUtil.isEMRepositoryless())
    {
    	bih.registerBackgroundInitializer(new ScheduleTZServiceBGInitializer());
    }
    
    // Registered initializers are started with the context saved at the beginning of startup.
    bih.startBackgroundInitialization(s_context);
    
    // Startup may have left a security and execution context bound to the container thread. Both
    // are cleared before the thread goes back to the container.
    EMSecurityContext.clearSecurityContext();
    EMExecutionContext.clearExecutionContext();

    m_log.info("Done Successfully");
    
  }

  /**
   * Teardown order: MBeans, integrations in reverse, the repository-less manager, a STOP_OMS
   * record, the deployment service, the library cache load, registered services, the host cache,
   * the thread contexts, EMDClient, and finally the health monitor.
   */
  public void contextDestroyed(ServletContextEvent sce)
  {
    m_log.info("Context Destroying : Started");
    // A new MBeanInitializer instance does the teardown. Nothing from contextInitialized is kept.
    MBeanInitializer mbeanInit = new MBeanInitializer();
    mbeanInit.contextDestroyed(sce);
    
    ServletContext context = sce.getServletContext();
    
    // Needs to clean up loaded Integration
    ArrayList loadedIntegration = (ArrayList) context.getAttribute("loadedIntegration");
        
    if(loadedIntegration != null)
    {
      if (m_log.isDebugEnabled())
        m_log.debug("Total number of loaded integration that needed to be destroyed: " + loadedIntegration.size());
            
      Integration intg;
      //Need to loop the loadedIntegration from backward to head
      for(int i = loadedIntegration.size()-1; i >= 0; i--)
      {
        if (m_log.isDebugEnabled())
          m_log.debug("Destroying integration: " + (i+1));
          
        intg = (Integration)loadedIntegration.get(i);
        
        // destroy integration here
        intg.destroy(context);
      }
        
      // Removed so that a second teardown finds no list and skips this loop.
      context.removeAttribute("loadedIntegration");
          
      m_log.info("All integrations have been destroyed. Moving to ServiceUtil.cleanupServices");
    }
    else
    {
      m_log.info("Context may not be initialized correctly. No loaded integration list can be retrieved.");
      m_log.info("Moving to ServiceUtil.cleanupServices");
    }
        
    if (EMServletUtil.isEMRepositoryless(sce.getServletContext()))
    {
      RepolessTargetManager repolessTargetManager = RepolessTargetManager.getInstance();
      repolessTargetManager.stop();
    }

    // storeOmsAdminOp returns without writing on a repository-less, quiescent or decommissioned
    // OMS, and it swallows any failure.
    storeOmsAdminOp("STOP_OMS", "SUCCESS", "STOP_SUCCESS", null, m_log);
    
    // the deployment service marks this OMS down while its connections are still there
    DSVCDepot.instance().shutdown();

    // a load of the software library's cache that the start began stops
    LibraryDepotImpl.instance().stopInitEntityManagerCache();

    // destroy core framework services
    ServiceUtil.cleanupServices(sce.getServletContext());

    //Stop Host Cache Manager
    HostCacheManager hcmInstance = HostCacheManager.getExistingInstance();
        
    if(hcmInstance != null) {
    	hcmInstance.shutdown();
    }

    // These run after the services are cleaned up, so the services' own teardown can still use the
    // thread contexts and the agent client.
    EMExecutionContext.destroy();
    EMSecurityContext.destroy();
    
    EMDClient.destroy();

    // stop health monitor daemon
    HealthMonitor.stop();
  }

  /**
   * Reads one fully qualified class name per line and loads and initializes each with
   * Class.forName. A bad line, a missing file or a read error is logged only at debug level, so
   * this method never makes startup fail through an exception. The elapsed time is logged at the
   * end.
   */
  private void loadClasses(String fileName)
  {
    m_log.debug("Loading UI classes started.");
    long t1 = System.currentTimeMillis();
    BufferedReader br = null;
    try
    {
      // The file is closed in the finally block on every path.
      br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
      String line = null;
      while((line = br.readLine()) != null)
      {
        try
        {
          // A blank or unknown line throws ClassNotFoundException. It is caught here, and reading
          // continues with the next line.
          Class.forName(line);
        }
        catch(Exception e)
        {
          m_log.debug("Failed to load class " + line);
        }
      }
    }
    catch (FileNotFoundException e)
    {
      m_log.debug("Can't find file " + fileName);
    }
    catch (IOException e)
    {
      m_log.debug("Error reading file " + fileName);
    }
    finally
    {
      try
      {
        if(br != null)
          br.close();
      }
      catch (IOException e)
      {
      }
    }
    long t2 = System.currentTimeMillis();
    m_log.debug("Loading UI classes ended. Time taken (ms) = " + (t2-t1));
  }
  
  /**
   * Tries two sources in turn. First it loads emomslogging.properties through ConfigManager,
   * whatever loggingPropertyFileName says, rewrites the trace and log file paths, configures log4j
   * and returns. If the properties are null or anything is thrown, it falls through to configuring
   * log4j from the named file under the instance directory.
   */
  public static void initLoggingSystem(ServletContext context, String loggingPropertyFileName)
  {
    // On the first path this fixed name is used. loggingPropertyFileName matters only on the
    // second path.
    String logPropertyFile = "emomslogging.properties";
    {
      try
      {
        Properties props = oracle.sysman.emSDK.conf.ConfigManager.loadProperties(logPropertyFile);

        File f = null;
        File parentDir = null;

        if(props != null)
          {
            String trcFile = props.getProperty("log4j.appender.emtrcAppender.File");
            String logFile = props.getProperty("log4j.appender.emlogAppender.File");

			//Handle trc file
			if(trcFile != null)
			{
				// Example: a trace path "%domain.home%/sysman/log/emoms.trc" with config home
				// "/cfg" becomes "/cfg/sysman/log/emoms.trc". Its parent "/cfg/sysman/log" must
				// exist, or the fallback path is used.
				trcFile = trcFile.replace("%domain.home%", ConfigManager.getEMConfigHomeForInstance());
				f = new File(trcFile);
				if(f.getParent() != null)
				{
					parentDir = new File(f.getParent());
				}	
			}
            // parentDir is null when the property is missing or the path has no parent. Either way
            // the fallback assigns a non-null path, so setProperty never gets null.
            if(parentDir == null || !parentDir.exists())
            {
				// trc directory do not exist. Just log to emoms.trc in the instance sysman log directory
				trcFile = oracle.sysman.emSDK.conf.ConfigManager.getSysmanDirForInstance() + File.separator + "log" + File.separator + "emoms.trc";
			}
               
	        props.setProperty("log4j.appender.emtrcAppender.File",trcFile);
	        
	        // Reset so that the log file check does not see the trace file's directory.
	        f = null;
	        parentDir = null;
	        
	        //Handle log file
	        if(logFile != null)
	        {
	        	logFile = logFile.replace("%domain.home%", ConfigManager.getEMConfigHomeForInstance());
	        	f = new File(logFile);
	        	if(f.getParent() != null)
				{
					parentDir = new File(f.getParent());
	        	}
	        }
	        if(parentDir == null || !parentDir.exists())
	        {
				// log directory do not exist. Just log to emoms.log in the instance sysman log directory
				logFile = oracle.sysman.emSDK.conf.ConfigManager.getSysmanDirForInstance() + File.separator + "log" + File.separator + "emoms.log";
	        }
                
	    // Both appender paths are now settled, so the configure call below sees final values.
	    props.setProperty("log4j.appender.emlogAppender.File",logFile);

            PropertyConfigurator.configure(props);
 
            m_log.info("Load log configuration from ConfigMBean. Log4j configuration file: " + logFile);
	    // Returning here skips the file-based path below. Any Throwable above, including one
	    // thrown by configure, is silently ignored and leads to that path instead.
	    return;
	}	
	} catch(Throwable th) {}
    }

    // The instance directory is built from the oracle.instance and oracle.oc4j.instancename system
    // properties.
    String is = System.getProperty("oracle.instance");
    
    String instanceDir = is + File.separator +
    		                   "OC4JComponent" + File.separator +
    		                   System.getProperty("oracle.oc4j.instancename") + File.separator;
        
    // In JMX console mode rootDir is the real path of /WEB-INF. Otherwise it comes from EMSTATE,
    // falling back to ORACLE_HOME when null or empty. rootDir only decides whether to go on; the
    // properties file path itself is built from instanceDir.
    String rootDir;
    if(EMServletUtil.isJMXConsoleMode(context)) {
      rootDir = context.getRealPath("/WEB-INF");
    } else {
      rootDir = System.getProperty("EMSTATE", null);
    }
    if (rootDir == null || rootDir.length() <= 0)
    {
      // no configuration directory found
      rootDir = System.getProperty("ORACLE_HOME");
    }
    if (rootDir != null)
    {
      if(EMServletUtil.isJMXConsoleMode(context)) {
        logPropertyFile = instanceDir +
                          "sysman" + File.separator +
                          "config" + File.separator +
                          loggingPropertyFileName; // emomslogging OR emiasconsolelogging
      }
      else
      {             
        logPropertyFile = instanceDir + File.separator +
                          "sysman" + File.separator +
                          "config" + File.separator +
                          loggingPropertyFileName; // emomslogging OR emiasconsolelogging
      }
      
      File logConfigFile = logPropertyFile == null ? null : new File(logPropertyFile);
      
      if (logPropertyFile != null)
      {
        // log4j reads the properties file from its absolute path.
        PropertyConfigurator.configure(logConfigFile.getAbsolutePath());
        m_log.info("log4j configuration file: " + logPropertyFile);
      }
      else
        throw new RuntimeException("Cannot find logging configuration file: " + logPropertyFile);
    }
    else
      throw new RuntimeException ("ORACLE_HOME property not defined");
  }
  
  /**
   * Initialize the Target Authorization Configuration Service
   * @param cm The ConfigManager used to get the Config directory
   */
  private void initTargetAuthConfigService(ConfigManager cm)
  {
    // Called once during startup, after the repository steps and before the security property
    // checks. The singleton takes the config directory that ConfigManager reports.
    String configDir = cm.getConfigDirectory();

    //fetch the targetauthconfigservice instance
    EMTargetAuthConfigService targetAuthConfigService = EMTargetAuthConfigService.getInstance(); 
    
    //init the targetauthconfigservice instance with the specified config dir
    targetAuthConfigService.init(configDir);    
  }

  /**
   * Only logs. It never throws and never changes configuration. Creating a LoginContext checks
   * whether the JAAS configuration has an entry under the given name, and any exception from the
   * constructor is logged as a missing module.
   */
  @SuppressWarnings("unused")
  private void validateEMSecurityContextProperties(ConfigManager cm)
  {
    //Look for LoginModule named EMRepoLoginModule in JAZN
    String LOGIN_MODULE_NAME = "EMRepoLoginModule";
    
    //create a login context to see if there is a login-module with a name same as the one above in jazn
    LoginContext lc = null;
    try
    {
     lc = new LoginContext(LOGIN_MODULE_NAME,new EMCallbackHandler(null, "", ""));
    }
    catch  (Exception e)
    {
      m_log.info("EMRepoLoginModule not found in JAZN config");
    }
    
    // Accepted values, ignoring case, are target-handler, login-module and repos_login_module. A
    // blank value is logged as blank, and a missing property skips all checks.
    String s = cm.getProperty("em.authmode");
    if (s != null)
    {
      if (s.length() == 0)
      {
        //a blank value is okay, deal with it
        m_log.info("Property em.authmode is blank");
      }
      else
      {
        //not blank but also make sure it takes one of the supported values
        if (!( s.equalsIgnoreCase("target-handler") || s.equalsIgnoreCase("login-module") ||s.equalsIgnoreCase("repos_login_module")))
         m_log.info("Property em.authmode has invalid value. Value=" + s);
      }

      //now just look for values that need separate validations
      if (s.equalsIgnoreCase("target-handler"))
      {
        //verify existence of name and type properties
        String n = cm.getProperty("em.auth.targethandler.name");
        // Name and type are checked separately, so each one that is missing or empty gets its own
        // log line.
        String t = cm.getProperty("em.auth.targethandler.type");
        if (n == null || n.length() == 0)
          m_log.info("Property em.auth.targethandler.name is not set");
        if (t == null || t.length() == 0)
          m_log.info("Property em.auth.targethandler.type is not set");
      }
      else if (s.equalsIgnoreCase("login-module"))
      {
        String n = cm.getProperty("em.auth.login-module");
        if (n == null || n.length() == 0)
          m_log.info("Property em.auth.login-module is not set");
       
        // The module name from em.auth.login-module replaces the default before the second lookup.
        // A null or empty name is logged above, and the lookup is still attempted.
        LOGIN_MODULE_NAME = n; 
        //create a login context to see if there is a login-module with a name same as that in EMProperties
        lc = null;
        try
        {
          lc = new LoginContext(LOGIN_MODULE_NAME, new EMCallbackHandler(null, "", ""));
        }
        catch  (Exception e)
        {
          m_log.info("LoginModule " + LOGIN_MODULE_NAME + " not found in JAZN config");
        } 
      }
    }
  }
  
  
  /**
   * Loads and initializes the class with the system class loader while that loader is also the
   * thread's context loader. Any thread started by the class's static initializer therefore
   * inherits the system loader rather than the web application's. The original loader is restored
   * in finally, even when loading fails.
   */
  private void initjava2dDisposer()
  {
      final String DisposerClassName = "sun.java2d.Disposer";

      Thread thread = Thread.currentThread();

      ClassLoader sysLoader = ClassLoader.getSystemClassLoader();
      ClassLoader origLoader = thread.getContextClassLoader();
      thread.setContextClassLoader(sysLoader);

      try {
           // Load and initialize Disposer with the system ClassLoader
           Class.forName(DisposerClassName, true, sysLoader);
      }
      catch (Throwable t)
      {
              // A load failure only prints to stdout, because log4j is not yet configured this
              // early in startup.
              System.out.println("EM:In ContextInitializer failed to load class: " + DisposerClassName);
              return;
      }
      finally
      {
        thread.setContextClassLoader(origLoader);
      }
  }
  
  /**
   * call the Log Management Target Registration Manager init, and give the log searches
   * (LogMessagesModel) their worker threads.
   */
  private void initLogMgmtTargetRegistrationManager(ServletContext context) {
    LogMgmtTargetRegistrationManager logMgmtTargetRegistrationManager =
                                         LogMgmtTargetRegistrationManager.getInstance();
    // The manager is initialized before the pool is published as the "LogMgmtThreadPoolManager"
    // context attribute.
    logMgmtTargetRegistrationManager.init();
    context.setAttribute("LogMgmtThreadPoolManager", new ThreadPoolManager(1, 10));
  }

  /**
   * Check a quiescent or decommissioned OMS is running. If yes, then the console should not start.
   * Also if the running OMS is running in a different mode (decomm or quiesc) this one tries to start, 
   * then throw an exception.
   */
  private void OMSModeChecks(ServletContext context, ConnectionService cs)
    throws ActiveOMSDecommissionedException, ActiveOMSQuiescentException,
           ActiveOMSException, SQLException {
      
    // Finds any other OMS whose host URL does not start with this one's (LIKE with the bound URL
    // plus '%') and whose heartbeat is fresh. SYSDATE minus the timestamp is in days, and times
    // 24*60*60 gives seconds. Example: interval 60, last beat 100 s ago, 100 < 120, so it counts
    // as live; 130 s ago it does not. rownum = 1 returns at most one row.
    String otherOMSSql = 
            "select f.host_url from mgmt_oms_parameters p, mgmt_failover_table f" +
            " where p.host_url = f.host_url and p.host_url not like ? || '%'" +
            " and((SYSDATE - f.last_time_stamp)*24*60*60) < (2 * f.heartbeat_interval)" +
            " and rownum = 1"; 
    
    // Same liveness test, further limited to an OMS whose parameter table has the given name set
    // to the given value.
    String otherModeOMSSql = 
            "select f.host_url from mgmt_oms_parameters p, mgmt_failover_table f" +
            " where p.host_url = f.host_url and p.host_url not like ? || '%'" +
            " and p.name = ? and p.value = ?" +
            " and ((SYSDATE - f.last_time_stamp)*24*60*60) < (2 * f.heartbeat_interval)" +
            " and rownum = 1";
    
    // A null URL is only logged at debug level before being bound into the queries.
    String thisHostUrl = Console.getHostUrl(context);
    String otherHostUrl = null;
    
    // The private connection is closed by the finally block of whichever branch runs.
    Connection conn = cs.getPrivateConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    int requestedMode = 0;
    
    if (m_log.isDebugEnabled())
    {
      if(thisHostUrl == null) 
        m_log.debug("OMS mode check host URL is NULL");
      else
        m_log.debug("OMS mode check host URL is: [" + thisHostUrl + "]");
    }
      
    // A quiescent or decommissioned OMS may start only when no other OMS is live. When both flags
    // are set, decommissioned wins and requestedMode is 2.
    if (m_isOMSQuiescent || m_isOMSDecommissioned)
    {      
      try
      {
        stmt = conn.prepareStatement(otherOMSSql);
        stmt.setString(1, thisHostUrl);
        rs = stmt.executeQuery();
              
        if (rs.next())
        {
          // 2 = decommissioned mode requested, 1 = quiescent mode requested
          if (m_isOMSDecommissioned)
            requestedMode = 2; 
          else
            requestedMode = 1;
            
          otherHostUrl =  rs.getString(1);
          // ActiveOMSException is not an SQLException, so it skips the rollback catch. The finally
          // block still closes conn, stmt and rs.
          throw new ActiveOMSException(otherHostUrl, requestedMode);
        }
      }
      // rethrow the exception after rolling back the transaction
      catch(SQLException e)
      {
         // The transaction is rolled back before the SQLException reaches the caller. The caller's
         // generic catch then sets status 2.
         JDBCUtil.forceTransactionRollback(conn);
         throw e;
      }
      finally
      {
        JDBCUtil.close(conn, stmt, rs);
      }
    }
    else
    {
      try
      {
        // An active OMS checks first for a live decommissioned OMS, then for a live quiescent one.
        // If both exist, the decommissioned exception is thrown.
        stmt = conn.prepareStatement(otherModeOMSSql);
        stmt.setString(1, thisHostUrl);
        stmt.setString(2, "OMSDecommissioned");
        stmt.setString(3, "true");
        rs = stmt.executeQuery();
        
        // if there is a different OMS running in a decommissioned mode, throw an exception
        if (rs.next())
        {
          otherHostUrl = rs.getString(1);
          throw new ActiveOMSDecommissionedException(otherHostUrl);
        }
      
        // The first statement and result set are closed before the variables are reused. The
        // connection stays open for the second query.
        JDBCUtil.close(stmt, rs); 
      
        stmt = conn.prepareStatement(otherModeOMSSql);
        stmt.setString(1, thisHostUrl);
        stmt.setString(2, "OMSQuiescent");
        stmt.setString(3, "true");
        rs = stmt.executeQuery();
        
        if (rs.next())
        {
          otherHostUrl = rs.getString(1);
          throw new ActiveOMSQuiescentException(otherHostUrl);
        }
      }
      // rethrow the exception after rolling back the transaction
      catch(SQLException e)
      {
         // Rolled back here as in the other branch. The finally block below closes whatever is
         // still open.
         JDBCUtil.forceTransactionRollback(conn);
         throw e;
      }
      finally
      {
        JDBCUtil.close(conn, stmt, rs);
      }
    }   
  }
  
  /**
   * stores the oms admin operations in the repository
   */
  public static void storeOmsAdminOp(String action, String action_status, 
                                     String action_output, String userName, Log4jLogger log) {

    // Reads the quiescent and decommissioned flags from ConfigManager again instead of using
    // instance fields, so static callers can use it. Every failure is swallowed and logged only at
    // debug level when a logger is supplied. The connection is closed in finally.
    ConfigManager cm = null;    
    ConnectionService cs = null;
    Connection conn = null;
    String omsName = null;   

    try {
      cm = ConfigManager.getInstance();
      boolean isOMSQuiescent = cm.getBooleanProperty("OMSQuiescent",Boolean.FALSE);
      boolean isOMSDecommissioned = cm.getBooleanProperty("OMSDecommissioned",Boolean.FALSE);
            
      // nothing is stored in repository-less mode or on a quiescent or decommissioned OMS
      if(EMServletUtil.isEMRepositoryless() || isOMSQuiescent || isOMSDecommissioned) {
        return;                 
      }

      cs = ConnectionService.getInstance();
      conn = cs.getPrivateConnection();
      // The OMS name stored with the record comes from ConsoleServerName. The user name may be
      // null, as both calls in contextInitialized and contextDestroyed pass.
      omsName = cm.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerName");
      
      HealthUtil.storeOmsAdminOpInRepos(action, action_status, action_output,
                                        omsName, userName, conn); 
      
    }
    catch(Exception e) {
      // A null logger is allowed and means failures go unreported.
      if(log != null && log.isDebugEnabled()) {
        log.debug("Failed to store the oms admin action into the repository. "+e.getMessage(), e);
      }
    }
    finally {   
      JDBCUtil.close(conn);
    }
  }

}
