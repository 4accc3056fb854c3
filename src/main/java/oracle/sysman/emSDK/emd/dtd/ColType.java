package oracle.sysman.emSDK.emd.dtd;

/**
 * A column of a metric result's header (element ColType NAME).
 */
public class ColType
{
	private String m_name;

	ColType(String name)
	{
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}
}
