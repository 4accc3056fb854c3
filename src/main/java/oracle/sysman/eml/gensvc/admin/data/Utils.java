package oracle.sysman.eml.gensvc.admin.data;

import org.apache.log4j.Category;

/**
 * Helpers of the service data classes.
 */
class Utils
{
  /** Logs at debug level how long the named query took since before (in milliseconds). */
  static void logQueryInfo(Category log, String queryName, long before)
  {
    if (log.isDebugEnabled())
      log.debug(queryName + " took " + (System.currentTimeMillis() - before) + " ms");
  }
}
