package oracle.sysman.emSDK.intg;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.core.navigation.TargetURLGenerator;
import oracle.sysman.emSDK.nav.DynamicLink;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.http.Em2goUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emSDK.util.tgt.TargetUtil;
import oracle.sysman.util.jdk.SortVector;

public class IntegrationManager implements Service
{
	/**
	 * Page type keys are a target type plus one of these postfixes; for example, type t with
	 * HOMEPAGE_POSTFIX gives the key "t_homepage".
	 */
	public static final String HOMEPAGE_POSTFIX = "_homepage";
	public static final String CREATE_POSTFIX = "_create";
	public static final String EDIT_POSTFIX = "_edit";

	public static final String PATCHING_PROCEDURES_PAGE = "/paf/provisioningAdvisor?procType=PatchOracleSoftware";

	// variables for registering service beans and region types for Views
	private HashMap viewIDServiceBeanNamesMap = new HashMap();
	private HashMap viewIDRegionTypesMap = new HashMap();
	private HashMap regionTypeServiceBeanNamesMap = new HashMap();

	/**
	 * Per page type: one unconditional default plus conditional generators kept in registration
	 * order.
	 */
	class Generators
	{
		public URLGenerator defaultGenerator = null;
		public List         conditionGenerators = null;

		public Generators()
		{
			this.conditionGenerators = new ArrayList();
		}
	}

	class FolderDefinition
	{
		public String[] targetTypes = null;
		public Link folderDef = null;

		public FolderDefinition(Link folderDefn, String[] types)
		{
			folderDef = folderDefn;
			targetTypes = types;
		}

	}

	public static final String DEFAULT_HOMEPAGE = "default_homepage";


	// Map of Page Types => Generators
	private HashMap pageURLs;

	// Map of Page Types => List of ConditionLink
	private HashMap relatedLinks;

	// Map of folder names => FolderDefinition
	private HashMap folderDetails;

	private HashMap<String, Collection<String>> validRegionsForView = new HashMap<String, Collection<String>>();

	class ConditionGenerator
	{
		public URLGenerator generator = null;
		public Condition    condition = null;

		public ConditionGenerator(URLGenerator generator, Condition condition)
		{
			this.generator = generator;
			this.condition = condition;
		}
	}

	class ConditionLink
	{
		public Link link = null;
		public Condition condition = null;
		public ArrayList disableConditions = null;

		public ConditionLink(Link link, Condition condition)
		{
			this.link = link;
			this.condition = condition;
		}
		public void setConditionLink(Link link, Condition condition)
		{
			this.link = link;
			this.condition = condition;
		}
		public void addDisableCondition(Condition condition)
		{
			if(disableConditions == null)
			{
				disableConditions = new ArrayList();
			}
			disableConditions.add(condition);
		}
		/**
		 * A satisfied disable condition hides the link whatever its enabling condition says. A
		 * null enabling condition means the link always applies.
		 */
		public boolean isApplicable(ServletContext context, ServletRequest request,
		                            String pageType, Map arguments)
		{
			if(disableConditions != null)
			{
				int size = disableConditions.size();
				for(int i=0; i < size; i++)
				{
					if(((Condition)disableConditions.get(i)).isSatisified(context, request, pageType, arguments))
					{
						// there are conditions which shouldn't apply this link
						return false;
					}
				}
			}
			if(condition != null)
			{
				if(!condition.isSatisified(context, request, pageType, arguments))
				{
					return false;
				}
			}
			return true;
		}
	}

	private static URLGenerator defaultTargetHomepageURL = null;

	private static IntegrationManager instance = null;

	private static final Logger log = Logger.getLogger(IntegrationManager.class);

	/**
	 * The last initialised instance becomes the one returned by getInstance. The static helpers
	 * dereference it, so they need init to have run and destroy not to have been called.
	 */
	public void init(ServletContext context) throws Exception
	{
		instance = this;
		pageURLs = new HashMap();
		relatedLinks = new HashMap();
	}

	/**
	 * Only pageURLs is cleared. Related links, folders and bean registrations stay on the instance
	 * object.
	 */
	public void destroy()
	{
		instance = null;

		pageURLs.clear();
		pageURLs = null;
	}

	/**
	 * Returns the default homepage URLGenerator registered for the given
	 * target type.
	 */
	public URLGenerator getTargetURLGenerator(String targetType)
	{
		return getPageURLGenerator(targetType + HOMEPAGE_POSTFIX);
	}

	private URLGenerator getGenericTargetURLGenerator(ServletRequest request, String targetType)
	{
		HttpServletRequest httpSvltReq    = (HttpServletRequest) request;
		URLGenerator       urlGen         = getTargetURLGenerator(targetType);

		if (urlGen != null)
		{
			return urlGen;
		}

		if (!EMServletUtil.isEMRepositoryless())
		{
			if (TargetUtil.isGroup(httpSvltReq, targetType))
			{
				return getTargetURLGenerator("composite");
			}

			if (TargetUtil.isRedundancyGroup(httpSvltReq, targetType))
			{
				return getTargetURLGenerator("generic_redundancy_group");
			}

			if (TargetUtil.isSystem(httpSvltReq, targetType))
			{
				return getTargetURLGenerator("generic_system");
			}

			if (TargetUtil.isAggregateService(httpSvltReq, targetType))
			{
				return getTargetURLGenerator("aggregate_service");
			}

			if (TargetUtil.isService(httpSvltReq, targetType))
			{
				return getTargetURLGenerator("generic_service");
			}
		}

		return null;
	}

	/**
	 * Sets the URLGenerator associated with a given target type.
	 */
	public void setTargetURLGenerator(String targetType, URLGenerator generator)
	{
		setPageURLGenerator(targetType + HOMEPAGE_POSTFIX, generator);
	}

	/**
	 * Sets a TargetURLGenerator as the URLGenerator for a given
	 * target type, using the given generator for the listed version
	 * categories.
	 */
	public void setTargetURLGenerator(String targetType,
	                                  List<String> versionCategories,
	                                  URLGenerator generator)
	{
		setTargetURLGenerator(targetType, versionCategories, (String)null, (VCCalculator)null, generator);
	}

	public void setTargetURLGenerator(String targetType,
	                                  List<String> versionCategories,
	                                  String vcPropName,
	                                  URLGenerator generator)
	{
		setTargetURLGenerator(targetType, versionCategories, vcPropName, (VCCalculator)null, generator);
	}

	public void setTargetURLGenerator(String targetType,
	                                  List<String> versionCategories,
	                                  VCCalculator vcCalculator,
	                                  URLGenerator generator)
	{
		setTargetURLGenerator(targetType, versionCategories, null, vcCalculator, generator);
	}


	private void setTargetURLGenerator(String targetType,
	                                   List<String> versionCategories,
	                                   String vcPropName,
	                                   VCCalculator vcCalculator,
	                                   URLGenerator generator)
	{
		if(versionCategories == null)
		{
			setTargetURLGenerator(targetType, generator);
			return;
		}
		// An existing TargetURLGenerator default is reused. All four versioning settings are
		// overwritten on every call, so passing null clears the earlier value.
		TargetURLGenerator targetUG = null;
		URLGenerator ug = getTargetURLGenerator(targetType);
		if(ug instanceof TargetURLGenerator)
		{
			targetUG = (TargetURLGenerator)ug;
		}
		else
		{
			// A plain default already registered for the type is replaced by the new
			// TargetURLGenerator, which triggers the "set twice" log message.
			targetUG = new TargetURLGenerator();
			setTargetURLGenerator(targetType, targetUG);
		}
		targetUG.setVersionedURLGenerator(generator);

		targetUG.setVersionCategories(versionCategories);
		targetUG.setVCPropertyName(vcPropName);
		targetUG.setVCCalculator(vcCalculator);
	}

 /**
   * Returns the URLGenerator associated with a page type
   * that didn't set a condition for determining which
   * URL should be generated.
  */
	public URLGenerator getPageURLGenerator(String pageType)
	{
		return getPageURLGenerator(null, null, pageType, null);
	}

	/**
	 * Returns the URLGenerator associated with pageType.
	 */
	public URLGenerator getPageURLGenerator(ServletContext context, ServletRequest request,
	                   String pageType, Map arguments)
	{
		if (pageType == null)
		{
			return null;
		}

		Generators generators = (Generators)pageURLs.get(pageType);
		if(generators == null)
		{
			return null;
		}
		// Without a context, a request and an argument map, conditions cannot be tested, so only
		// the unconditional default is considered.
		if((context == null)||(request == null)||(arguments == null))
		{
			return generators.defaultGenerator;
		}

		List generatorList = generators.conditionGenerators;

		URLGenerator firstMatchedGenerator = null;

		// the most recently registered conditions are checked first
		for(int i = generatorList.size()-1; i >= 0; i--)
		{
 			ConditionGenerator conditionGenerator = (ConditionGenerator)generatorList.get(i);
			if(conditionGenerator.condition.isSatisified(context, request, pageType, arguments))
			{
				if(firstMatchedGenerator == null)
				{
					firstMatchedGenerator = conditionGenerator.generator;
				}

				// a matching generator that yields a null URL means
				// no URL can be produced
				if(conditionGenerator.generator.getURL(context, request, arguments) == null)
				{
					return null;
				}
			}
		}// end of list iterator

		if(firstMatchedGenerator != null)
			return firstMatchedGenerator;
		else
			return generators.defaultGenerator;
	}

	/**
	 * Sets the URLGenerator associated with the given page type.
	 */
	public void setPageURLGenerator(String pageType, URLGenerator generator)
	{
		setPageURLGenerator(pageType, generator, null);
	}

	public void setPageURLGenerator(String pageType, URLGenerator generator, Condition condition)
	{
		// A null page type or generator is ignored without any error.
		if((generator != null)&&(pageType != null))
		{
			Generators generators = (Generators)pageURLs.get(pageType);
			if(generators == null)
			{
				generators = new Generators();
				pageURLs.put(pageType, generators);
			}

			if(condition == null)
			{
				// if there is no condition, generator is the default generator
				if(pageType.endsWith(HOMEPAGE_POSTFIX))
				{
					URLGenerator ug = generators.defaultGenerator;
					if(!(ug instanceof TargetURLGenerator))
					{
						//1st time we are setting, we don't care message,
						// 2nd time, it isn't TargetURLGenerator, it might be user error - show message
						// 3rd time and beyond , it is user error - show message
						if(ug != null)
						{
							log.fine("For page type: " + pageType + ", the " +
								"URLGenerator is being set twice.");
						}
						generators.defaultGenerator = generator;
					}
					else
					{
						log.fine("For page type: " + pageType + ", the " +
							"URLGenerator is being set twice.");
					}
				}
				else
				{
					generators.defaultGenerator = generator;
				}
			}
			else
			{
				// Conditional generators are only ever appended. Registering the same condition
				// again adds a second entry, and the newer entry is checked first.
				generators.conditionGenerators.add(new ConditionGenerator(generator, condition));
			}
		}
	}

	/**
	 * Adds a related link to the given page type.  The first link
	 * added will appear as the first related link; the next link
	 * added will appear below the first, etc.
	 */
	public void addRelatedLink(String pageType, Link link)
	{
		addRelatedLink(pageType, link, null);
	}

	/**
	 * Adds a related link to the given page type.  The first link
	 * added will appear as the first related link; the next link
	 * added will appear below the first, etc.
	 */
	public void addRelatedLink(String pageType, Link link, Condition condition)
	{
		if((link != null)&&(pageType != null))
		{
			boolean linkExisting = false;
			List list = (List)relatedLinks.get(pageType);
			if(list == null)
			{
				list = new ArrayList(7);
			}
			else
			{
				List linkList = (List)relatedLinks.get(pageType);

				int size = (linkList == null?0: linkList.size());
				for(int i=0; i < size; i++)
				{
					ConditionLink conditionLink = (ConditionLink)linkList.get(i);
					if(conditionLink.link != null)
					{
						// Entries are matched only by their "pageType" property. A link without
						// that property is always appended, and every matching entry, not only the
						// first, is overwritten in place so its position is kept.
						if(		(link.getProperty("pageType") != null)
							&&(link.getProperty("pageType").equals(conditionLink.link.getProperty("pageType")))
						  )
						{
							// this link already exists, now we have to override it
							conditionLink.setConditionLink(link, condition);
							list.set(i, conditionLink);
							linkExisting = true;
						}
					}
				}
			}
			if(!linkExisting)
			{
				list.add(new ConditionLink(link, condition));
			}
			relatedLinks.put(pageType, list);
		}
	}

	/**
	 * Disables a related link in a page type if the disable Condition is satisfied.
	 */
	public void disableRelatedLink(String linkPageType, String linkExistingInPageType, Condition condition)
	{
		if((linkPageType == null)||(linkExistingInPageType == null)||(condition == null))
		{
			throw new IllegalArgumentException("linkPageType, linkExistingInPageType, condition cannot be null");
		}

		List list = (List)relatedLinks.get(linkExistingInPageType);
		boolean linkExisting = false;
		if(list == null)
		{
			list = new ArrayList(7);
		}
		else
		{
			List linkList = (List)relatedLinks.get(linkExistingInPageType);

			int size = (linkList == null?0: linkList.size());
			for(int i=0; i < size; i++)
			{
				ConditionLink conditionLink = (ConditionLink)linkList.get(i);
				if(conditionLink.link != null)
				{
					if(linkPageType.equals(conditionLink.link.getProperty("pageType")))
					{
						// this link already exists, now we have to disable it by the condition
						conditionLink.addDisableCondition(condition);
						linkList.set(i, conditionLink);
						linkExisting = true;
					}
				}
			}
		}
		// No link for linkPageType exists yet, so a placeholder carrying only the page type is
		// added. A later addRelatedLink with the same pageType property overrides the placeholder
		// but keeps its disable conditions. Until then the placeholder is itself listed whenever a
		// URL exists for linkPageType and the condition is false.
		if(!linkExisting)
		{
			Link link = new Link();
			link.setName(linkPageType);
			link.setProperty("pageType", linkPageType);
			ConditionLink conditionLink = new ConditionLink(link, null);
			conditionLink.addDisableCondition(condition);
			list.add(conditionLink);
		}
		relatedLinks.put(linkExistingInPageType, list);
	}

	/**
	 * Adds a folder link to the list of folder definitions. Also associates
	 * the proper folder definition with the given list of target types.
	 */
	public void addFolderDefinition(Link def, String[] targetTypes)
	{
		// Folder names must be unique; a second definition with the same name throws. The map is
		// created on the first call.
		if ((def == null) || (def.getName() == null) || (targetTypes == null) || (targetTypes.length == 0))
			throw new IllegalArgumentException("Invalid Folder Definition");

		if (folderDetails == null)
		{
			folderDetails = new HashMap();
		}
		else if (folderDetails.get(def.getName()) != null)
			throw new IllegalArgumentException("Folder Name already in use");

		folderDetails.put(def.getName(), new FolderDefinition(def, targetTypes));
	}

	/**
	 * Returns the URL of a target's Homepage, using the following heuristics:
	 * 1. If there is a PageURLGenerator registered for the desired targetType
	 * then that is used.
	 * 2. If there is no registered PageURLGenerator and EM is not running
	 * repository-less, the target type's metadata is checked and
	 * 2a. if it is a composite - point to the Composite Homepage
	 * 2b. if it is a generic redundancy group - point to the Redundancy Group
	 * Homepage
	 * 2c. if it is a generic system - point to the System Homepage
	 * 2d. if it is an aggregate service - point to the Aggregate Service Homepage
	 * 2e. if it is a generic service - point to the Service Homepage
	 * 3. Else, we have a last resort "target/homepage" fallback.
	 */
	public static String getTargetHomepageURL(String targetType, Map arguments)
	{
		// Requires a current FacesContext, so it works only inside a JSF request. getSession()
		// creates a session when none exists.
		FacesContext fContext = FacesContext.getCurrentInstance();
		HttpServletRequest request = (HttpServletRequest)fContext.getExternalContext().getRequest();
		ServletContext context = request.getSession().getServletContext();

		return getTargetHomepageURL(context,
				                    (ServletRequest)request,
				                    targetType,
				                    arguments);
	}

	public static String getTargetHomepageURL(ServletContext context, ServletRequest request, String targetType, Map arguments)
	{
		String url = null;
		IntegrationManager im = getInstance(context);

		URLGenerator ug = im.getPageURLGenerator(context, request,
			targetType + HOMEPAGE_POSTFIX, arguments);
		// A null here also results when a satisfied conditional generator produced a null URL. In
		// that case the category fallback below is used instead of returning no URL.
		if(ug == null)
		{
			// fall back to the generic homepage of the target's category
			ug = im.getGenericTargetURLGenerator(request, targetType);
			if(ug == null)
			{
				if(defaultTargetHomepageURL == null)
				{
					defaultTargetHomepageURL = URLGenerator.create("target/homepage");
				}

				ug = defaultTargetHomepageURL;
			}
		}

		url = ug.getURL(context, request, arguments);
		return url;
	}

	public static String getPageURL(ServletContext context, ServletRequest request,
	                                String pageType, Map arguments)
	{
		String url = null;
		IntegrationManager im = getInstance(context);

		URLGenerator ug = im.getPageURLGenerator(context, request, pageType, arguments);
		if(ug != null)
		{
			url = ug.getURL(context, request, arguments);
		}
		return url;
	}

	public static String getPageURLEm2go(ServletContext context, ServletRequest request,
	                                String pageType, Map arguments)
	{
		String url = null;
		IntegrationManager im = getInstance(context);

		URLGenerator ug = im.getPageURLGenerator(context, request, pageType, arguments);
		if(ug != null)
		{
			url = ug.getURL(context, request, arguments);
		}
		String em2goUrl = Em2goUtil.getEm2goPathForLink(url);
		return em2goUrl;
	}


	/**
	 * Returns a list of target types associated with a given Folder
	 */
	public static String[] getFolderTargetTypes(ServletContext context, String folderName)
	{
		IntegrationManager im = getInstance(context);
		if ((im.folderDetails == null) || (folderName == null))
			return null;

		FolderDefinition fdef = (FolderDefinition) im.folderDetails.get(folderName);
		if (fdef != null)
			return fdef.targetTypes;
		else
			return null;
	}

	/**
	 * Returns a map of folder name to folder Link containing all added folders.
	 * The caller should use this method as a READ only method to obtain
	 * information on a folder
	 */
	public static HashMap getFolderLinks(ServletContext context)
	{
		// Returns null if no folder was ever added. Otherwise it returns a new map, so changing it
		// does not alter the registered folders.
		IntegrationManager im = getInstance(context);
		if (im.folderDetails == null)
			return null;

		HashMap folderMap = new HashMap();
		FolderDefinition fdef = null;
		for (Iterator keyIter = im.folderDetails.keySet().iterator(); keyIter.hasNext();)
		{
			String id = (String) keyIter.next();
			fdef = (FolderDefinition) im.folderDetails.get(id);
			if (fdef != null)
				folderMap.put(id, fdef.folderDef);
		}
		return folderMap;
	}

	/**
	 * Returns an array of related links for a given page type
	 */
	public static Link[] getRelatedLinks(ServletContext context, ServletRequest request,
	                                     String pageType, Map arguments)
	{
		return getRelatedLinks(context, request, pageType, arguments, true, null);
	}

	/**
	 * pageType must not be null. The request must be an HttpServletRequest. The result is null,
	 * not an empty array, when no link qualifies.
	 */
	public static Link[] getRelatedLinks(ServletContext context, ServletRequest request,
	                                     String pageType, Map arguments, boolean addDefaultLinks,
	                                     String[] excludedPageTypes)
	{
		Vector relatedLinks = new Vector();

		Locale locale = NLSUtil.getClientLocale((HttpServletRequest)request);
		IntegrationManager im = getInstance(context);
		List linkList = (List)im.relatedLinks.get(pageType);

		int size = (linkList == null?0:linkList.size());
		for(int i=0; i < size; i++)
		{
			ConditionLink conditionLink = (ConditionLink)linkList.get(i);
			if(conditionLink.isApplicable(context, request, pageType, arguments))
			{
				// Get a clone of the link, because if a destination is
				// bound - we want that destination bound to the current pageType
				// (context dependency)
				Link link = (Link) conditionLink.link.clone();
				link.setLocale(locale);
				// make sure that it has a destination
				String dest = link.getDestination();
				// The destination is resolved in this order: the link's own destination, then the
				// one computed by a DynamicLink, then the page URL for its "pageType". A link with
				// none of these is dropped.
				if(dest == null)
				{
					// if no destination, determine the link
					if (conditionLink.link instanceof DynamicLink)
					{
						dest = ((DynamicLink)conditionLink.link).getDestination(context, request, arguments);
					}
					if(dest == null)
					{
						String type = link.getProperty("pageType");
						if(type != null)
						{
							dest = getPageURL(context, request, type, arguments);
						}
					}
				}
				if(dest != null)
				{
					link.setDestination(dest);
					relatedLinks.add(link);
				}
			}
		}

		// Default links are added only for homepage page types other than default_homepage, and
		// only after the page's own links. The recursive call passes false so it cannot recurse
		// again.
		if (!pageType.equals(DEFAULT_HOMEPAGE) && pageType.endsWith(HOMEPAGE_POSTFIX) && addDefaultLinks)
		{
			Link[] defaultLinks = getRelatedLinks(context, request, DEFAULT_HOMEPAGE, arguments, false, null);
			size = (defaultLinks == null?0:defaultLinks.length);
			for(int i=0; i < size; i++)
			{
				// the default links were already cloned by the recursive call
				Link defaultLink = defaultLinks[i];
				String defaultPageType = defaultLink.getProperty("pageType");
				boolean excluded = false;
				// Exclusion applies only to default links, and only to those carrying a "pageType"
				// property. A default link whose pageType matches one of the page's own links is
				// still added, so it appears twice.
				if ((defaultPageType != null)&&(excludedPageTypes != null))
				{
					for(int j = 0; j<excludedPageTypes.length; j++)
					{
						if (defaultPageType.equals(excludedPageTypes[j]))
						{
							excluded = true;
							break;
						}
					}
				}
				if (!excluded)
				{
					relatedLinks.add(defaultLink);
				}
			}
		}

		Link[] links = null;
		size = relatedLinks.size();
		if(size > 0)
		{
			links = new Link[size];
			relatedLinks.copyInto(links);
		}

		return links;
	}

	public static void sortRelatedLinks(ServletContext context, ServletRequest request,
	                                    Link[] links)
	{
		if(links == null)
		{
			return;
		}

		// Sorts the array in place by the link text, using the collation rules of the client's
		// locale. A null array is left alone.
		Locale locale = NLSUtil.getClientLocale((HttpServletRequest)request);
		Collator coll = Collator.getInstance(locale);
		CollationKey[] keys = new CollationKey[links.length];
		for(int i=0; i < links.length; i++)
		{
			keys[i] = coll.getCollationKey(links[i].getText());
		}
		SortVector.quickSortItemsByCollKey(keys, links);
	}

	//
	// Internal utility methods
	//
	public static IntegrationManager getInstance(ServletContext context)
	{
		return IntegrationManager.getInstance();
	}

	public static IntegrationManager getInstance()
	{
		return instance;
	}

	/**
	 *	Returns the Patching Procedure Page URL
	 */
	public static String getPatchingProceduresPageURL(ServletContext context, ServletRequest request,
            Map arguments)
	{
		String url = null;

		IntegrationManager im = getInstance(context);

		// The page path itself is used as the page type key, and it doubles as the fallback URL.
		// Arguments only influence which generator is chosen, because getURL receives null.
		URLGenerator ug = im.getPageURLGenerator(context, request, PATCHING_PROCEDURES_PAGE, arguments);
		if(ug == null)
		{
			ug = URLGenerator.create(PATCHING_PROCEDURES_PAGE);
		}

		url = ug.getURL(context, request, null);
		return url;
	}

	//
	//Methods to retrieve service beans and region types during navigation.
	//
	/**
	 * Register all the service beans that must be refreshed on navigation to the given <code>viewID</code>
	 * @param viewID
	 * @param serviceBeanNames
	 */
	public void registerServiceBeanNamesForView(String viewID, String[] serviceBeanNames)
	{
		// Names are appended on every call and duplicates are kept. A null array throws
		// NullPointerException.
		ArrayList serviceNames = (ArrayList)viewIDServiceBeanNamesMap.get(viewID);
		if(serviceNames == null)
		{
			serviceNames = new ArrayList();
			viewIDServiceBeanNamesMap.put(viewID, serviceNames);
		}
		for(int i=0; i < serviceBeanNames.length; i++)
			serviceNames.add(serviceBeanNames[i]);
	}

	/**
	 * This key shares the map with real view IDs, so a view registered under the same string would
	 * merge with the template beans.
	 */
	private static final String ALL_VIEW_IDS = "ALL_VIEW_IDS";

	/**
	 * Register a service bean that will be refreshed on nav to all views
	 * @param templateServiceBeanName service id
	 */
	public void registerTemplateServiceBeanName(String templateServiceBeanName)
	{
		ArrayList serviceNames = (ArrayList)viewIDServiceBeanNamesMap.get(ALL_VIEW_IDS);
		if (serviceNames == null)
		{
			serviceNames = new ArrayList();
			viewIDServiceBeanNamesMap.put(ALL_VIEW_IDS, serviceNames);
		}
		serviceNames.add(templateServiceBeanName);
	}

	/**
	 * Get the service bean names that will be refreshed on navigation to the given view
	 * @param viewID view id
	 */
	public List getServiceBeanNames(String viewID, boolean includeTemplateServiceBeans)
	{
		// Returns a new list with the template beans first, followed by the view's own beans.
		// Duplicates are not removed.
		List allServiceBeanNames = new ArrayList();

		if (includeTemplateServiceBeans)
		{
			List templateServiceBeanNames = (List)viewIDServiceBeanNamesMap.get(ALL_VIEW_IDS);
			if(templateServiceBeanNames != null)
			{
				int numTemplateServiceBeans = templateServiceBeanNames.size();
				for(int i=0;i<numTemplateServiceBeans;i++)
				{
					allServiceBeanNames.add(templateServiceBeanNames.get(i));
				}
			}
		}

		if (viewID != null)
		{
			List serviceBeanNames = (List)viewIDServiceBeanNamesMap.get(viewID);
			if(serviceBeanNames != null)
			{
				int numServiceBeans = serviceBeanNames.size();
				for(int i=0;i<numServiceBeans;i++)
				{
					allServiceBeanNames.add(serviceBeanNames.get(i));
				}

			}
		}

		return allServiceBeanNames;
	}


	/**
	 * Register monitoredRegionTypes for a particular view
	 * @param viewID view id
	 * @param regionTypes region types that are being displayed in the view
	 */
	public void registerRegionTypesForView(String viewID, String[] regionTypes)
	{
		ArrayList regions = (ArrayList)viewIDRegionTypesMap.get(viewID);
		if(regions == null)
		{
			regions = new ArrayList();
			viewIDRegionTypesMap.put(viewID, regions);
		}
		for(int i=0;i<regionTypes.length;i++)
		{
			regions.add(regionTypes[i]);
		}
	}

	/**
	 * Register all the service beans for a particular regionType
	 * @param regionType
	 * @param serviceBeanNames
	 */
	public void registerServiceBeanNamesForRegion(String regionType, String[] serviceBeanNames)
	{
		ArrayList services = (ArrayList)regionTypeServiceBeanNamesMap.get(regionType);
		if(services == null)
		{
			services = new ArrayList();
			regionTypeServiceBeanNamesMap.put(regionType, services);
		}
		for(int i=0;i<serviceBeanNames.length; i++)
		{
			services.add(serviceBeanNames[i]);
		}
	}

	/**
	 * GET regionServiceBeanNames by supplying a view name
	 * @param viewID
	 * @return the service bean names of all regions registered for the view
	 */
	public List getRegionServiceBeanNamesWithView(String viewID)
	{
		// The map value holds region types. Each type's beans are appended in the order the types
		// were registered, and the result is empty when nothing matches.
		List regionServiceBeanNames = (List)viewIDRegionTypesMap.get(viewID);
		List result = new ArrayList();
		if(regionServiceBeanNames != null)
		{
			Iterator iter = regionServiceBeanNames.iterator();
			while(iter.hasNext())
			{
			     String regionType = (String)iter.next();
			     List regionBeans = (List)regionTypeServiceBeanNamesMap.get(regionType);
			     if(regionBeans != null)
			     {
			          int numServiceBeans = regionBeans.size();
			          for(int i=0;i<numServiceBeans;i++)
			          {
			               result.add(regionBeans.get(i));
			          }
			     }
			}
		}
		return result;
	}

	/**
	 * GET ServiceBeanNames of a particular region.
	 * @param regionType region type
	 * @return the registered service bean names, or null if none
	 */
	public List getServiceBeanNamesForRegion(String regionType)
	{
		// Returns the stored list itself, so changes made by the caller alter the registration.
		List serviceBeanNames = (List)regionTypeServiceBeanNamesMap.get(regionType);
		return serviceBeanNames;
	}

	
	public void setValidRegionsForView(String viewid, String[] regiontypes){
		// Arrays.asList gives a fixed-size list backed by the caller's array, so later writes to
		// that array show through. Each call replaces the previous regions for the view.
		validRegionsForView.put(viewid, Arrays.asList(regiontypes));
	}
	
	public Collection<String> getValidRegionsForView(String viewid){
		return validRegionsForView.get(viewid);
	}
	
}
