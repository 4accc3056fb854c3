package oracle.sysman.emSDK.nav;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A navigation link: its name, text, destination URL, properties (target, type, the "ctx"
 * navigation context ...) and the locale it is shown in.
 */
public class Link implements Cloneable
{
	private String m_name;
	private String m_text;
	private String m_destination;
	private Locale m_locale;
	private Map<String, String> m_properties = new HashMap<String, String>();

	public Link()
	{
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	public String getText()
	{
		return m_text;
	}

	public void setText(String text)
	{
		m_text = text;
	}

	public String getDestination()
	{
		return m_destination;
	}

	public void setDestination(String destination)
	{
		m_destination = destination;
	}

	public String getProperty(String name)
	{
		return m_properties.get(name);
	}

	public void setProperty(String name, String value)
	{
		m_properties.put(name, value);
	}

	Map<String, String> getProperties()
	{
		return m_properties;
	}

	public void setLocale(Locale locale)
	{
		m_locale = locale;
	}

	/** A copy with its own properties. */
	public Object clone()
	{
		try
		{
			Link l = (Link) super.clone();
			l.m_properties = new HashMap<String, String>(m_properties);
			return l;
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
