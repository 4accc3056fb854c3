package oracle.sysman.core.model.host.data.cache;

import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.core.model.host.data.HostDataException;
import oracle.sysman.core.model.host.data.HostDataUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * HostCacheManager is the entry point for all the cache operations APIs that are exposed on it. Only one instance of this object is
 * created.
 */

public class HostCacheManager implements TargetDataProviderIfc
{

  private static Log4jLogger   logger                = Log4jLogger.getLogger(HostCacheManager.class);

  private TargetCacheManager   mTargetCacheManager   = null;

  /**
   * Stays null until getInstance runs inside a Faces request.
   */
  private static HostCacheManager mInstance          = null;


  /**
   * returns the singleton that is used for host metrics caching.
   */
  public static HostCacheManager getInstance()
  {

    // Class lock, so two callers cannot both create an instance.
    synchronized (HostCacheManager.class)
    {
      try
      {
        if (HostCacheManager.mInstance == null)
        {
          // Creation needs a current Faces request, because HostDataUtil must get the servlet
          // context before the constructor runs. Without a request nothing is created, and a later
          // call tries again.
          FacesContext context = FacesContext.getCurrentInstance();
          if (context != null)
          {
            HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
            if (request != null)
            {
              // getSession() creates a session if the request has none.
              ServletContext sercontext = request.getSession().getServletContext();
              HostDataUtil.setServletContext(sercontext);
              HostCacheManager.mInstance = new HostCacheManager();
            }
          }
        }
      }
      catch (Throwable e)
      {
        // Any failure is logged at debug level only and leaves no instance, so the next call
        // retries creation.
        logger.debug("Exception in getInstance");
        logger.debug(e, e);
        HostCacheManager.mInstance = null;
      }
    }

    // Null when no instance existed and this call could not create one; callers must check.
    return HostCacheManager.mInstance;
  }


  /**
   * Returns the existing instance without creating one, e.g. for cleanup.
   * 
   * @return HostCacheManager
   */
  public static HostCacheManager getExistingInstance()
  {
    // Never creates an instance, so this may return null.
    return HostCacheManager.mInstance;
  }


  private HostCacheManager()
  {
    // All cached data goes through this one manager for the "host" type.
    this.mTargetCacheManager = new TargetCacheManager("host");
  }


  /**
   * Shuts down the target cache manager.
   */
  public void shutdown()
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("Start shutdown");
    }

    // Errors from the target cache manager are logged, not rethrown, so shutdown always returns
    // normally.
    try
    {
      this.mTargetCacheManager.shutdown();
    }
    catch (Throwable t)
    {
      logger.warn(t, t);
      logger.warn("Exception during shutdown");
    }

    if (logger.isDebugEnabled())
    {
      logger.debug("End shutdown");
    }
  }


  @Override
  public List<List> getAllData(int pageName, String targetName, String targetType, String metricName,
      String[] metricColumns) throws HostDataException
  {

    // targetType is not passed on; the target cache manager looks data up by targetName and
    // metricName only. The same holds for the other delegating methods.
    return this.mTargetCacheManager.getAllData(pageName, targetName, metricName, metricColumns);
  }


  @Override
  public List<List> getAllData(int pageName, String targetName, String targetType, String metricName,
      String[] metricColumns, Map keyData) throws HostDataException
  {
    return this.mTargetCacheManager.getAllData(pageName, targetName, metricName, metricColumns, keyData);
  }


  @Override
  public List<List> getLastDurationData(int pageName, String targetName, String targetType, String metricName,
      String[] metricColumns, int duration) throws HostDataException
  {
    return this.mTargetCacheManager.getLastDurationData(pageName, targetName, metricName, metricColumns, duration);
  }


  @Override
  public List<List> getLastDurationData(int pageName, String targetName, String targetType, String metricName,
      String[] metricColumns, Map keyData, int duration) throws HostDataException
  {
    return this.mTargetCacheManager.getLastDurationData(pageName, targetName, metricName, metricColumns, keyData,
        duration);
  }


  @Override
  public List<Map> getLatestData(String targetName, String targetType, String metricName, String[] metricColumns)
      throws HostDataException
  {
    return this.mTargetCacheManager.getLatestData(targetName, metricName, metricColumns);
  }


  @Override
  public List<Map> getLatestData(String targetName, String targetType, String metricName, String[] metricColumns,
      Map keys) throws HostDataException
  {
    return this.mTargetCacheManager.getLatestData(targetName, metricName, metricColumns, keys);
  }


  /**
   * This API returns the cached data for the specified metric of targetName between fromTime and toTime. Note that cache holds
   * timestamp and columnvalues collectected for the metric. Please see MetricCacheEntry for details
   */
  @Override
  public List<MetricCacheEntry> getTimePeriodData(String targetName, String targetType, String metricName, String[] metricColumns,
      long fromTime, long toTime) throws HostDataException
  {
    // Returns entries whose collection time lies between fromTime and toTime, as selected by the
    // target cache manager.
    return this.mTargetCacheManager.getTimePeriodData(targetName, metricName, metricColumns, fromTime, toTime);
  }


  /**
   * Returns map with key column names and mapping value for the specified keyValue of metric metricName of target targetName.
   */
  public Map getKeyColumnNameValueMap(String targetName, String metricName, String key) throws HostDataException
  {
    return this.mTargetCacheManager.getKeyColumnNameValueMap(targetName, metricName, key);
  }


  /**
   * Returns list of key column names for metric metricName of target targetName.
   */
  public String[] getKeyColumnNames(String targetName, String metricName) throws HostDataException
  {
    return this.mTargetCacheManager.getKeyColumnNames(targetName, metricName);
  }


  /**
   * Returns the TargetCacheProperties for the specified target
   */
  public TargetCacheProps getTargetCacheProps(String targetName)
  {
    return this.mTargetCacheManager.getTargetCacheProps(targetName);
  }


  /**
   * Returns the timezone in which the targetName exists.
   * 
   * @param targetName
   * @throws HostDataException
   */
  public String getTargetTimezone(String targetName) throws HostDataException
  {
    return this.mTargetCacheManager.getTargetTimezone(targetName);
  }


  /**
   * Builds the cache for the given metrics in the background.
   */
  public void buildCacheBackGround(String targetName, String[] metricNames) throws HostDataException
  {
    this.mTargetCacheManager.buildCacheBackGround(targetName, metricNames);
  }

}
