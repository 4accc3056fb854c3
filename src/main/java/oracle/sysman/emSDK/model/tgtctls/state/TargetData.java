package oracle.sysman.emSDK.model.tgtctls.state;

import javax.servlet.http.HttpServletRequest;

/**
 * Tells the target controls when their cached target data went stale: a page that changes
 * targets (creates or removes one) marks the data stale, and data built before that moment is
 * rebuilt on its next use.
 */
public final class TargetData
{
  private static volatile long s_staleSince = 0L;

  private TargetData()
  {
  }

  /** Marks all target data built until now as stale. */
  public static void setTargetDataStale(HttpServletRequest request)
  {
    s_staleSince = System.currentTimeMillis();
  }

  /** Whether data built at creationTime (millis) was built before the last change of targets. */
  public static boolean isTargetDataStale(long creationTime)
  {
    return creationTime <= s_staleSince;
  }
}
