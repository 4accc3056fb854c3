package oracle.sysman.eml.jobs.create;

import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.STRUCT;

/**
 * A target property that a job parameter may refer to as a %token%: its name, display name and
 * the message id of the display name.
 */
public class TargetProperty
{
	private String m_propertyName;
	private String m_propertyDisplayName;
	private String m_propertyDisplayNlsID;

	public TargetProperty(String propertyName, String propertyDisplayName, String propertyDisplayNlsID)
	{
		m_propertyName = propertyName;
		m_propertyDisplayName = propertyDisplayName;
		m_propertyDisplayNlsID = propertyDisplayNlsID;
	}

	/**
	 * The properties of a collection of property records (name, display name, display name
	 * message id); an empty array for a null collection.
	 */
	public static TargetProperty[] fromARRAY(ARRAY arr) throws SQLException
	{
		if (arr == null)
			return new TargetProperty[0];
		Object[] elements = (Object[]) arr.getArray();
		TargetProperty[] props = new TargetProperty[elements.length];
		for (int i = 0; i < elements.length; i++)
		{
			Object[] attr = ((STRUCT) elements[i]).getAttributes();
			props[i] = new TargetProperty((String) attr[0], (String) attr[1], (String) attr[2]);
		}
		return props;
	}

	public String getPropertyName()
	{
		return m_propertyName;
	}

	public String getPropertyDisplayName()
	{
		return m_propertyDisplayName;
	}

	public void setPropertyDisplayName(String name)
	{
		m_propertyDisplayName = name;
	}

	public String getPropertyDisplayNlsID()
	{
		return m_propertyDisplayNlsID;
	}
}
