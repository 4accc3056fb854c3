package oracle.sysman.eml.ip.render;

import oracle.sysman.eml.ip.render.reg.IPReport;

/**
 * The report being rendered (previewed) in the current session.
 */
public class PreviewRenderBean
{
	private IPReport m_report;

	public PreviewRenderBean(IPReport report)
	{
		m_report = report;
	}

	public IPReport getReport()
	{
		return m_report;
	}
}
