package oracle.sysman.emSDK.nav;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svc.ServiceUtil;

/**
 * The console's link factories, by name (a service of the servlet context).
 */
public class LinkFactoryManager implements Service
{
	private static final String SERVICE_NAME = LinkFactoryManager.class.getName();

	private Map<String, BaseLinkFactory> m_factories = new ConcurrentHashMap<String, BaseLinkFactory>();

	public static LinkFactoryManager getInstance(ServletContext context)
	{
		return (LinkFactoryManager) ServiceUtil.getService(context, SERVICE_NAME);
	}

	public void init(ServletContext context)
	{
	}

	public void destroy()
	{
		m_factories.clear();
	}

	/** Adds the factory, replacing one of the same name. */
	public void addLinkFactory(BaseLinkFactory factory)
	{
		m_factories.put(factory.getName(), factory);
	}
}
