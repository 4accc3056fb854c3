/*
 * Base model for host monitoring pages. Subclasses supply a thresholds bean and the table refresh;
 * the target name and type come from inherited getters. initializeData checks that the bean points
 * at a named host target, loads configuration data once through the host session manager, then
 * runs initPageData, which refreshes severities before calling refreshTableData. The other getters
 * serve latest metric values, thresholds, the OS name and the refresh interval, mostly timed by
 * PerfLog begin and end pairs closed in finally blocks.
 */
package oracle.sysman.core.model.host;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.core.model.host.data.HostDataException;
import oracle.sysman.core.model.host.data.HostDataUtil;
import oracle.sysman.core.model.host.data.cache.HostCacheManager;
import oracle.sysman.core.view.host.rsc.HostResourceBundle;
import oracle.sysman.emSDK.model.EMObject;
import oracle.sysman.emSDK.pagemodel.ContextObject;
import oracle.sysman.emSDK.pagemodel.EMContext;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.perf.PerfLog;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public abstract class HostModelBean extends EMObject
{
    private Log4jLogger m_log = Log4jLogger.getLogger(HostModelBean.class);
    
    private FacesContext facesContext = null;
    private HttpServletRequest request = null;
    protected static final String HOST_TARGET_TYPE = "host";
    protected int timeSpan =22;
    protected String targetType = HOST_TARGET_TYPE;
    
    /**
     * Set as a side effect of getConfigData; null until configuration data has been loaded through
     * the session manager.
     */
    protected String majorOSName=null; 

   public static final String REGISTERED_BEAN_NAME = "emPageScope.model_host_hostMonitoring";   
   public static String THRESHOLDS_BEAN_NAME = "emPageScope.model_host_thresholds";
   public static final String NOT_AVAILABLE = "N/A";
 
    public static final String METRIC_LOAD = "Load";
    public static final String METRIC_PROCESS = "Processes";
    protected Map configDataCache = new HashMap();
    
    /**
     * Cached configuration data; once non-null, getConfigData returns it without contacting the
     * session manager again.
     */
    protected List configData = null;
    protected List m_TopMemoryCustomerData =null;
    protected List m_TopCPUCustomerData =null;
    
    public static final int MAX_DATA_RANGE_MINUTES=7200;
    
    /**
     * Must return a non-null bean: refreshSeverities reloads its severities map and the threshold
     * getters expose its warning and critical maps.
     */
    protected abstract HostThresholds getHostThresholdsBean();
    
    /**
     * Called from initPageData after the severities refresh, while the bean's lock is held.
     */
    protected abstract void refreshTableData();
    
    @Override
    public void initializeData()
    {
        if (PerfLog.isEnabled() ) {
            PerfLog.begin("HOSTMON: HostModelBean: Time taken for initilaizeData()");
        }
        try
        {
            if ( m_log.isDebugEnabled()) {
                m_log.debug("---------- HM initializeData() called. Instance is :" + this.hashCode());
            }
            
            // A bean bound to a non-host or nameless target stops here, before any data is loaded;
            // the check logs the error itself.
            if( !IsModelBeanInOKState() ) {
                return;
            }
                       
            // The argument is not used; configuration data is always fetched for this bean's own
            // target name.
            this.getConfigData (null);
    
            // initialize all the data for the page
            initPageData();    
        }
        finally {
            // Ending in finally closes the timing begun above even on the early return or an
            // exception.
            if (PerfLog.isEnabled() ) {
                PerfLog.end();
            }
        }
    }
    
    
    /**
     * Synchronized, so concurrent calls on the same bean run the severity refresh and table
     * refresh one caller at a time.
     */
    protected synchronized void initPageData() {
        if (PerfLog.isEnabled() ) {
            PerfLog.begin("HOSTMON: HostModelBean: Time taken for initPageData()");
        }
        try
        {
            if (m_log.isDebugEnabled())
            {
                m_log.debug("initPageData:IN");
            }
            
            // The state check is repeated here because subclasses can reach initPageData without
            // going through initializeData.
            if( !IsModelBeanInOKState() ) {
                return;
            }
            
            // This will refresh the severities cache in this bean               
            this.refreshSeverities();   
            
            // make the data refresh as well
            this.refreshTableData();
        }
        finally {
            if (PerfLog.isEnabled() ) {
                PerfLog.end();
            }
        }
    }
    
    public void refreshSeverities() {
        if( (m_log.isDebugEnabled()) ) {
            m_log.debug("refreshSeverities called");
        }                  
        
        HostThresholds theHostThresholds = getHostThresholdsBean();
        theHostThresholds.getSeveritiesMap().refresh();     
    }
    
    /**
     * Loads configuration data at most once per bean. If the session manager bean can't be found,
     * null is returned and the cache stays empty, so a later call tries again.
     */
    public List getConfigData(String targetName)
    {
        if (PerfLog.isEnabled() ) {
            PerfLog.begin("HOSTMON: HostHomeBean: Time taken for getConfigData(String targetName)");
        }
        try
        {
            if (configData != null)
                return configData;
            
    
            HostSessionManager hostSessionManager = (HostSessionManager) HostDataUtil.getHostManagedBean("model_host_hostSessionManager");
            if (m_log.isDebugEnabled())
            {
                m_log.debug("HostConfigData:Host Session Manager is :" + hostSessionManager);
            }
    
            if (hostSessionManager != null) {
    
                // Session data is keyed by this bean's target name; the same object provides the
                // OS name stored in majorOSName.
                HostSessionManager.HostSessionData theHostSessionData = hostSessionManager.getHostSessionData(this.getTargetName());
                configData = theHostSessionData.getConfigData(this.getConnection(), this.getTargetName(), this.getLocale());
                
                majorOSName = theHostSessionData.m_OSName;
                if (m_log.isDebugEnabled())
                {
                    m_log.debug("HostConfigData: Session Data is :" + theHostSessionData + configData);
                }
            }
    
            return configData;
        }
        finally {
            if (PerfLog.isEnabled() ) {
                PerfLog.end();
            }
        }
    }
    
  public boolean getRepoMode() {
      if (PerfLog.isEnabled() ) {
          PerfLog.begin("HOSTMON: HostMonitoring: Time taken for getRepoMode()");
      }
      try
      {
          // Repository mode is the negation of the servlet's repositoryless flag.
          boolean isRepoMode = !EMServletUtil.isEMRepositoryless();
          if (m_log.isDebugEnabled()) {
              m_log.debug("Is Repo Mode = " + isRepoMode);
          }
          return isRepoMode;
      }
      finally {
          if (PerfLog.isEnabled() ) {
              PerfLog.end();
          }
      }
  }
  
  /**
   * Reads the latest cached value of the given metric columns for the matching key values on this
   * host and formats it for display. Any exception during lookup or formatting returns
   * NOT_AVAILABLE instead of propagating.
   */
  public String getRealDataPoint(String MetricName,String[] MetricColumns, Map metricKeys) {
      if (PerfLog.isEnabled() ) {
          PerfLog.begin("HOSTMON: HostMonitoring: Time taken for getRealDataPoint(String MetricName,String[] MetricColumns,Map metricKeys)");
      }
      try
      {
          if (m_log.isDebugEnabled()) {
              m_log.debug("getRealDataPoint:"+this.getTargetName()+":"+MetricName+":"+MetricColumns[0]+":"+metricKeys);
          }
          // The cache is queried with the fixed host type constant rather than the targetType
          // field.
          return HostDataUtil.getDisplayValue
          (HostCacheManager.getInstance().getLatestData(this.getTargetName(),HOST_TARGET_TYPE,MetricName,MetricColumns,metricKeys));
      }
      catch (Exception exp) {
          return NOT_AVAILABLE;
      }   
      finally {
          if (PerfLog.isEnabled() ) {
              PerfLog.end();
          }
      }
  } 
  
  /**
   * Same as the keyed overload but without key values, for metrics with no key columns; errors
   * also return NOT_AVAILABLE.
   */
  public String getRealDataPoint(String MetricName,String[] MetricColumns) {
      if (PerfLog.isEnabled()) {
          PerfLog.begin("HOSTMON: HostMonitoring: Time taken for getRealDataPoint(String MetricName,String[] MetricColumns)");
      }
      try
      {
          return HostDataUtil.getDisplayValue(HostCacheManager.getInstance().getLatestData(this.getTargetName(),HOST_TARGET_TYPE,MetricName,MetricColumns));
      }
      catch (Exception exp)
      {
          return NOT_AVAILABLE;
      }
      finally {
          if (PerfLog.isEnabled()) {
              PerfLog.end();
          }
      }

  }
    
    /**
     * Needs a current FacesContext and servlet request; NLSUtil picks the host resource bundle for
     * that request.
     */
    public static ResourceBundle getHostBundle() {
        if (PerfLog.isEnabled() ) {
            PerfLog.begin("HOSTMON: HostMonitoring: Time taken for getHostBundle()");
        }
        try
        {
            FacesContext context = FacesContext.getCurrentInstance();
            HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
            ResourceBundle hostBundle = NLSUtil.getBundle(HostResourceBundle.class.getName(),request);
            return hostBundle;
        }
        finally {
            if (PerfLog.isEnabled() ) {
                PerfLog.end();
            }
        }
    }
  
  /**
   * Delegates to the subclass's thresholds bean; the returned HostMapImpl logs each lookup at
   * debug level.
   */
  public HostMapImpl getWarningThresholds()
  {
      if (PerfLog.isEnabled() ) {
          PerfLog.begin("HOSTMON: HostMonitoring: Time taken for getWarningThresholds()");
      }
      try
      {
          HostThresholds hostThresholds = this.getHostThresholdsBean();
          return hostThresholds.getWarningThresholds();
      }
      finally {
          if (PerfLog.isEnabled() ) {
              PerfLog.end();
          }
      }
  }
  
  public HostMapImpl getCriticalThresholds()
  {
      if (PerfLog.isEnabled() ) {
          PerfLog.begin("HOSTMON: HostMonitoring: Time taken for getCriticalThresholds()");
      }
      try
      {
          HostThresholds hostThresholds = this.getHostThresholdsBean();
          return hostThresholds.getCriticalThresholds();
      }
      finally {
          if (PerfLog.isEnabled() ) {
              PerfLog.end();
          }
      }
  }
  
  /**
   * Null until getConfigData has loaded data through the session manager.
   */
  public String getMajorOSName() {
      if (PerfLog.isEnabled() ) {
          PerfLog.begin("HOSTMON: HostHomeBean: Time taken for getMajorOSName()");
      }
      try
      {
          if (m_log.isDebugEnabled()) {
              m_log.debug("getMajorOSName returned "+majorOSName) ;
          }
          return majorOSName;
      }
      finally {
          if (PerfLog.isEnabled() ) {
              PerfLog.end();
          }
      }
  }

  
 /**
  * Check method to be called from UI pages. It will help identify the model bean object in the heap.
  */
 public String getCheck() {
     if (PerfLog.isEnabled() ) {
         PerfLog.begin("HOSTMON: HostMonitoring: Time taken for getCheck()");
     }
     try
     {

         // With debug logging off the comparison is skipped and an empty string is returned, so
         // the page shows nothing.
         if ( !m_log.isDebugEnabled()) {
             return "";
         }
         
         String targetNameInThisInstance = this.getTargetName();
         String targetNameInRequest = this.getCurrentHostName();
         // Names are compared ignoring case; a mismatch is logged and returned as an error text
         // for the page to display.
         if ( targetNameInThisInstance.equalsIgnoreCase(targetNameInRequest) ) {
             m_log.debug("CHECK:OK The target name in HostMonitoring instance("+this+") is "+ 
                     targetNameInThisInstance+". The target name in request is "+targetNameInRequest);
             return "";
         }
         else {
             m_log.debug("CHECK:Error:Target Name in request and in HostMonitoring Does not match. Report this issue immediately!" +
                 " The target name in HostMonitoring instance("+this+") is "+ 
                 targetNameInThisInstance+". The target name in request is "+targetNameInRequest);
              return "Error:Target Name in request and in HostMonitoring Does not match. Report this issue immediately!";
         }
     }
     finally {
         if (PerfLog.isEnabled() ) {
             PerfLog.end();
         }
     }
}
 
 /**
  * Method to check if rendering is happening for the necessary model bean instance. To be called from JSF page.
  */
 public String getRenderCheck() {
     if (PerfLog.isEnabled() ) {
         PerfLog.begin("HOSTMON: HostMonitoring: Time taken for getRenderCheck()");
     }
     try
     {

         // The result depends only on the debug log level: "true" when debug is on, "false"
         // otherwise.
         if ( !m_log.isDebugEnabled()) {
             return "false";
         }
         
         return "true";
     }
     finally {
         if (PerfLog.isEnabled() ) {
             PerfLog.end();
         }
     }
 }



  public String getCurrentHostName()
 {
     if (PerfLog.isEnabled() ) {
         PerfLog.begin("HOSTMON: HostMonitoring: Time taken for getCurrentHostName()");
     }
     try
     {
         // The host name is the name of the current EM page context, which getCheck compares with
         // this bean's target name.
         EMContext emContext = EMContext.getCurrentEMContext();
         ContextObject pageContext = emContext.getPageContext();
         String currentHostName = pageContext.getName();
         return currentHostName;
     }
     finally {
         if (PerfLog.isEnabled() ) {
             PerfLog.end();
         }
     }
 }
 
  public int getRefreshTimeInMilliSec() {
      
      if ( PerfLog.isEnabled()) {
          PerfLog.begin("HOSTMON: HostMonitoring: Time taken for getRefreshTimeInMilliSec()");
      }
      try
      {
          // Defaults to 60000 ms when the refresh interval can't be read; otherwise seconds are
          // scaled, e.g. 300 seconds becomes 300000 ms.
          int time = 60*1000;    //1 minute
          try {
              time = HostDataUtil.getRefreshTimeInSec(this.getTargetType(), this.getTargetName()) * 1000;
          }
          catch (HostDataException e) {
              m_log.error(e,e);
          }
          if (m_log.isDebugEnabled()) {
              m_log.debug("Refresh Rate for target "+this.getTargetName()+" set to "+time+"ms.");
          }
          return time;
      }
      finally {
          if ( PerfLog.isEnabled()) {
              PerfLog.end();
          }
      }
 }
  
  /**
   * Validates the current state of the model: the model bean is in a valid state
   * when its target name is not null and its target type equals "HOST" (ignoring case).
   * Otherwise an error is logged and false is returned.
   */
  public boolean IsModelBeanInOKState() {
      if ( this.getTargetName()!=null && this.getTargetType().equalsIgnoreCase(HostModelBean.HOST_TARGET_TYPE)) {
          return true;
      }
      else {
          m_log.error("IsModelBeanInOKState:ERROR! The model bean instance "+this.hashCode()+
                  " is injected with target name="+this.getTargetName()+" and target type="+this.getTargetType()+
                  ". This is a very very serious error and should have never happened!");
          return false;
      }
  }
  
  
}
