package oracle.sysman.emSDK.tgt;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svc.ServiceUtil;

/**
 * Registries keyed by target type or page name. The maps are created in init and cleared and
 * dropped in destroy.
 */
public class ConfigHandlerManager implements Service
{
    public static final String  SERVICE_NAME     = "oracle.sysman.emSDK.tgt.ConfigHandlerManager";
    public static final String  SERVICES_FOLDER  = "Services";
    public static final String  SYSTEMS_FOLDER   = "Systems";
    
    //mapping class name of config handler with target type
    // <TargetType, Config Handler>
    private HashMap             configHdlrClass;
    
    // mapping Page FM name on which target-type can be added
    // <PageName, ArrayList(TargetTypeNames)>
    private HashMap             typeRegMap;

    // mapping Page FM name on which link can be added
    // <PageName, ArrayList(Links)>
    private HashMap             linkRegMap;
    
    /* (non-Javadoc)
     * @see oracle.sysman.emSDK.svc.Service#init(javax.servlet.ServletContext)
     */
    public void init(ServletContext context) throws Exception
    {
        configHdlrClass = new HashMap();
		typeRegMap = new HashMap();
		linkRegMap = new HashMap();
    }

    /* (non-Javadoc)
     * @see oracle.sysman.emSDK.svc.Service#destroy()
     */
    public void destroy()
    {
        configHdlrClass.clear();
        configHdlrClass = null;
		typeRegMap.clear();
		typeRegMap = null;
		linkRegMap.clear();
		linkRegMap = null;
    }
    
    /**
     * Registering the same target type again replaces the earlier handler.
     */
    public void setConfigHandler(String targetType, TargetConfigHandler configHdlr)
    {
        configHdlrClass.put(targetType, configHdlr);
    }
    
    /**
     * Never returns null. An unregistered type gets a new default handler on each call, and that
     * handler is not stored.
     */
    public TargetConfigHandler getConfigHandler(String targetType)
    {
        TargetConfigHandler handler = (TargetConfigHandler)configHdlrClass.get(targetType);
        if(handler == null)
            handler = new TargetConfigHandler();
        
        return handler;
    }
	
	/**
	* API to enable target-type for target configuration from a funciton map, like Systems
	* @param String page - page func-id
	* @param String targetType - target type
	*/
	public void allowAddInPage(String page, String targetType)
	{
		// Recreates the map if this is called after destroy.
		if(typeRegMap == null)
		{
			typeRegMap = new HashMap();
		}

		ArrayList typeList = (ArrayList)typeRegMap.get(page);

		if(typeList == null)
		{
			typeList = new ArrayList();
		}

		// Duplicates are kept, so registering the same type twice lists it twice.
		typeList.add(targetType);
		typeRegMap.put(page, typeList);
	}

	/**
	* API to enable a link for target configuration from a funciton map, like Systems
	* @param String page - page func-id
	* @param Link link - link
	*/
	public void allowAddInPage(String page, Link link)
	{
		if(linkRegMap == null)
		{
			linkRegMap = new HashMap();
		}

		ArrayList linkList = (ArrayList)linkRegMap.get(page);
		
		if(linkList == null)
		{
			linkList = new ArrayList();
		}

		linkList.add(link);
		linkRegMap.put(page, linkList);
	}

	/**
	* API to get list of allowed target-types from a function map for the passed funcid
	* @param String page - page func-id
	* @return String[] - list of allowed types
	*/
	public String[] getAllowAddTypes(String page)
	{
		// Returns null, not an empty array, when nothing is registered for the page.
		if(typeRegMap != null && typeRegMap.get(page) != null)
		{
			ArrayList typeList = (ArrayList)typeRegMap.get(page);
			return (String[])typeList.toArray(new String[0]);
		}
		return null;
	}

	/**
	* API to get list of allowed links from a function map for the passed funcid
	* @param String page - page func-id
	* @return Link[] - list of links(oracle.sysman.emSDK.nav.Link)
	*/
	public Link[] getAllowAddLinks(String page)
	{
		if(linkRegMap != null && linkRegMap.get(page) != null)
		{
			ArrayList linkList = (ArrayList)linkRegMap.get(page);
			return (Link[])((ArrayList)linkRegMap.get(page)).toArray(new Link[0]);
		}
		return null;
	}

	/**
	 * Searches the links of every page and returns the first whose name equals name. Page order
	 * follows HashMap iteration, so the match is unspecified when several pages share a name. name
	 * must not be null.
	 */
	public Link getAllowAddLink(String name)
	{	
		Link link = null;

		if(linkRegMap == null)
			return null;

		Object[] list = linkRegMap.values().toArray();

		for(int i = 0; list != null && i < list.length; i++)
		{
			ArrayList linkList = (ArrayList)list[i];
			for(int j = 0; j < linkList.size(); j++)
			{
				link = (Link)linkList.get(j);
				if(name.equals(link.getName()))
					return link;
			}
		}

		return null;
	}
    
    public static ConfigHandlerManager getInstance(ServletContext context)
    {
        return (ConfigHandlerManager)ServiceUtil.getService(context, SERVICE_NAME);
    }
}
