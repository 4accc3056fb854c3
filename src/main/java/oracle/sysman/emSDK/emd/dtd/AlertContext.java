package oracle.sysman.emSDK.emd.dtd;

/**
 * A named value carried with an alert; type 0 is a number, 1 a string.
 */
public class AlertContext
{
	private String m_name;
	private int m_type;
	private String m_value;

	public AlertContext(String name, int type, String value)
	{
		m_name = name;
		m_type = type;
		m_value = value;
	}
}
