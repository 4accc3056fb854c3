package oracle.sysman.eml.ip.render.reg;

/**
 * A target a report element renders for: its GUID (hex text) and its time zone region.
 */
public class IPTarget
{
	private String m_id;
	private String m_tz;

	public IPTarget(String id, String tz)
	{
		m_id = id;
		m_tz = tz;
	}

	/**
	 * @return the target GUID as hex text
	 */
	public String getID()
	{
		return m_id;
	}

	/**
	 * @return the target's time zone region, e.g. "US/Pacific"
	 */
	public String getTZ()
	{
		return m_tz;
	}
}
