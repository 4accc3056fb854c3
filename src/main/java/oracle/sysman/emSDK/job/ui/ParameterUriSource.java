package oracle.sysman.emSDK.job.ui;

/**
 * The controller class a job type names for its parameters page, and whether that page shows
 * target properties. Read from the repository object (class name, show target properties).
 */
public class ParameterUriSource
{
	private String m_className;
	private boolean m_showTargetProperties;

	ParameterUriSource(String className, boolean showTargetProperties)
	{
		m_className = className;
		m_showTargetProperties = showTargetProperties;
	}

	public boolean getShowTargetProperties()
	{
		return m_showTargetProperties;
	}

	/** A new instance of the controller class. */
	public Object getClassObject() throws ReflectiveOperationException
	{
		return Class.forName(m_className).getDeclaredConstructor().newInstance();
	}
}
