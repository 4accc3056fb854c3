package oracle.sysman.eml.ip.render.reg;

import java.util.HashMap;

/**
 * A report definition: its title and its parameters (time period, time zone...).
 */
public class IPReport
{
	private String m_title;
	private HashMap m_parameters = new HashMap();

	public IPReport(String title)
	{
		m_title = title;
	}

	public String getTitle()
	{
		return m_title;
	}

	/**
	 * @return the report parameters, changed in place by the callers
	 */
	public HashMap getParameters()
	{
		return m_parameters;
	}
}
