package oracle.sysman.core.model.logmgmt.msgs;

import oracle.sysman.emSDK.logmgmt.LogProvider;
import oracle.sysman.emSDK.logmgmt.LogViewer;

/**
 * An open log query of one provider: the viewer's query handle, with the provider and the
 * viewer that opened it.
 */
public class TargetQueryHandle
{
	private final Object m_queryHandle;
	private final LogProvider m_logProvider;
	private final LogViewer m_logViewer;

	public TargetQueryHandle(Object queryHandle, LogProvider logProvider, LogViewer logViewer)
	{
		m_queryHandle = queryHandle;
		m_logProvider = logProvider;
		m_logViewer = logViewer;
	}

	public Object getQueryHandle()
	{
		return m_queryHandle;
	}

	public LogProvider getLogProvider()
	{
		return m_logProvider;
	}

	public LogViewer getLogViewer()
	{
		return m_logViewer;
	}
}
