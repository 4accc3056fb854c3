/*
 * Runnable that loads one metric of a target into a TargetCache on a separate thread. It carries
 * the caller's security context, installs it on the running thread, waits five seconds, and then
 * requests that metric's cache.
 */
package oracle.sysman.core.model.host.data.cache;

import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Builds the cache for one metric of a target in a separate thread.
 */
public class MetricCacheThread implements Runnable
{

  private TargetCache            mTargetCache     = null;
  private String                 mMetricName      = null;
  private EMSecurityContext      mSecurityContext = null;

  private static Log4jLogger     logger           = Log4jLogger.getLogger(MetricCacheThread.class);


  public MetricCacheThread(TargetCache targetCache, String metricName, EMSecurityContext securityContext)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("Constructor: " + metricName);
    }

    this.mTargetCache = targetCache;
    this.mMetricName = metricName;
    this.mSecurityContext = securityContext;
  }


  @Override
  public void run()
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("start run : " + this.mTargetCache + ":" + this.mMetricName);
    }
    // The context is set on the worker thread so that getCache runs under the caller's security
    // context.
    EMSecurityContext.setSecurityContext(this.mSecurityContext);
    try
    {
      // give the data model cache time to be up
      Thread.sleep(5000);
      // The returned cache is discarded; the run exists only for the call's effects.
      this.mTargetCache.getCache(this.mMetricName);
    }
    catch (Throwable t)
    {
      logger.error("Exception occured during buildCache " + this.mMetricName);
      logger.error(t, t);
    }
    if (logger.isDebugEnabled())
    {
      logger.debug("end run : " + this.mTargetCache + ":" + this.mMetricName);
    }
  }

}
