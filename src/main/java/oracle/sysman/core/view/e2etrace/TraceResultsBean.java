package oracle.sysman.core.view.e2etrace;

import oracle.sysman.core.app.e2etrace.E2ETraceUtil;
import oracle.sysman.core.app.e2etrace.browser.BrowserData;
import oracle.sysman.core.app.e2etrace.browser.RecorderOutputs;

/**
 * The results of a transaction played back with tracing (bean "emcore_e2etrace_results"): the
 * browser's steps and requests, from the recorder outputs that the playback left in the session.
 */
public class TraceResultsBean
{
  private BrowserData m_browserTrace;

  /** The browser trace of the last playback, or null when there was none. */
  public BrowserData getBrowserTrace()
  {
    if (m_browserTrace == null)
    {
      RecorderOutputs outputs = E2ETraceUtil.getRecorderOutputs();
      if (outputs != null)
      {
        m_browserTrace = new BrowserData(outputs);
        E2ETraceUtil.cacheBrowserTrace(m_browserTrace);
        // a playback's results page: its breadcrumbs say so
        E2ETraceUtil.setTxnPlayFlagForBreadcrumbs();
      }
    }
    return m_browserTrace;
  }
}
