package oracle.sysman.emSDK.nav;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Makes the navigation path (the links leading to a page) of the pages of one application
 * area; the area is the factory's name, the first part of the page link names ("formsapp/...").
 */
public abstract class BaseLinkFactory
{
	private String m_name;

	public String getName()
	{
		return m_name;
	}

	protected void setName(String name)
	{
		m_name = name;
	}

	/** The links leading to the page of the link, outermost first. */
	public abstract Link[] getNavigatorPath(ServletContext context, HttpServletRequest request, Link link);
}
