package oracle.sysman.eml.webapp.controller;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.eml.webapp.WebappHelpTopics;
import oracle.sysman.eml.webapp.WebappLinkFactory;
import oracle.sysman.eml.webapp.WebappUserPriv;
import oracle.sysman.eml.webapp.WebappUtil;
import oracle.sysman.eml.webapp.data.Webapp;
import oracle.sysman.eml.webapp.data.WebappEndUserJ2eeUrlTable;
import oracle.sysman.eml.webapp.data.WebappJ2eeUrlTable;
import oracle.sysman.eml.webapp.data.WebappTimeContext;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class WebappAllJ2EEURLsHandler extends PageHandler
{
	private static final Log4jLogger s_log = Log4jLogger.getInstance(WebappAllJ2EEURLsHandler.class);

	/**
   * Gets the page header for this handler.
   */
	protected String getPageHeader(PageInfo pageInfo)
  {
		return WebappJ2eeUrlTable.getPageHeader(pageInfo);
  }

	protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException
  {

		// Add client logic to handle specific events here. Once you're done
    // then call super.handleEvent() unless you have specific reasons
    // not to do this.
		HttpServletRequest request = pageInfo.getServletRequest();
    String event = request.getParameter("event");

		return super.handleEvent(pageInfo);

  }

	
	/**
	 * Required page properties; the same list is passed to setCurrentUrlAttribute, so adding a
	 * name here also carries it into the current-URL attribute.
	 */
	private static String _properties[] = { "target", "type"};
	
	/**
   * Validates the required properties for this page.
   * 
   */
	protected PageForward validate(PageInfo pageInfo) throws IOException, ServletException
  {
		WebappUtil.validateProperties(pageInfo, _properties);
        
    return super.validate(pageInfo);
  }
	
	
	
	private static final String J2EE_URL_TABLE = "j2eeUrlTable";
	private static final int DEFAULT_MIN_HITS = 0;
  /**
   * Gather all the data specific to this page and prepare and render the output.
   * 
   */
	protected final PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException
	{
		ServletContext context = pageInfo.getServletContext();
		HttpServletRequest request = pageInfo.getServletRequest();
		Map props = pageInfo.getProperties();
		Map params = (Map)pageInfo.getQueryParams();
		String timeBy = (String)params.get("detailBy");
		// With no "detailBy" filter, the table is built for "$ALL$"; a missing "application" falls
		// back to "$ALL$" the same way.
		if (timeBy == null)
			timeBy = "$ALL$";
		String minHitsBy = (String)params.get("minHitsBy");
		String app = (String)params.get("application");
		if (app == null)
			app = "$ALL$";

		// A posted "minHitsPost" value replaces "minHits" in the query parameters.
		String minHitsPara = (String)params.get("minHitsPost");
		
		// Removing "minHitsPost" after copying it means later reads of the query parameters see
		// only "minHits".
		if(minHitsPara != null)
		{
			params.put("minHits", minHitsPara);
			params.remove("minHitsPost");
		}
		else
		{
			minHitsPara = (String)params.get("minHits");
		}
		
		// A missing or non-numeric value gives 0, so "abc" becomes 0 while "-5" is kept as -5.
		int minHits = DEFAULT_MIN_HITS;
		if(minHitsPara != null)
		{
			try
		    { 
			   minHits= Integer.parseInt(minHitsPara);
			} 
		     catch(NumberFormatException nfe)
		    {  
		    	 minHits = DEFAULT_MIN_HITS;
		     }
		}
		
		// Users without view privilege are sent to "error" before any table data is built.
		if (!WebappUserPriv.hasViewTargetPriv(pageInfo))
			return new PageForward("error");

		WebappHelpTopics.setHelpTopic(pageInfo,pageInfo.getFileName());
					
		Map qparams = pageInfo.getQueryParams();
		boolean refresh = WebappTimeContext.isRefreshFlag(pageInfo);
		Webapp app1 = Webapp.getWebapp(pageInfo);

		WebappTimeContext timeContext = WebappTimeContext.getTimeContext(pageInfo, app1);
		// Now we need to create the j2eeUrlTable and set it to the page's request so they can see it.
		WebappEndUserJ2eeUrlTable j2eeUrlTable = new WebappEndUserJ2eeUrlTable(pageInfo, app1, timeBy, timeContext , minHitsBy, minHits, true, refresh, app);
		// The page reads the table under the "j2eeUrlTable" request attribute.
		request.setAttribute(J2EE_URL_TABLE, j2eeUrlTable);

		WebappUtil.setCurrentUrlAttribute(pageInfo, _properties);

		
		// Refresh state is recorded only after the table is built, using the time the URL data was
		// loaded.
		timeContext.setRefreshState(pageInfo, app1.getUrlLoadedTime(pageInfo), true, true);         
		return super.prepareData(pageInfo);
	}

    /**
     * Specifies the navigation path to the current page.
     * 
   * @param pageInfo  the PageInfo object with data
     */
    public Link[] getNavigatorPath(PageInfo pageInfo)
    {
		
		ServletContext context = pageInfo.getServletContext();
		HttpServletRequest request = pageInfo.getServletRequest();
        HashMap params = (HashMap)pageInfo.getQueryParams();
        HashMap props  = (HashMap)pageInfo.getProperties();
        

        Link links[] = null;
        Vector vect  = new Vector();
    	String linkName = pageInfo.getFileName();
        
		Link curLink = new Link();
		curLink.setName(linkName);
        curLink.setText(WebappEndUserJ2eeUrlTable.getPageHeader(pageInfo));
        curLink.setName(linkName);
		HashMap urlparams = new HashMap();

		curLink.setProperty("target", (String)props.get("target"));
		curLink.setProperty("type", (String)props.get("type"));
		// "ctxType" is copied only when present, so links without it carry no empty property.
		if(props.get("ctxType") != null){
			curLink.setProperty("ctxType", (String)props.get("ctxType"));
		}
					
		// Target links are added first and the current page last, so it ends the navigation path.
		WebappLinkFactory.addJSPTargetLinks(context, request, curLink, vect, true, linkName);
		vect.addElement(curLink);

		links = new Link[vect.size()];
		vect.copyInto(links);
        
        return(links);
    }
	
    /**
     * Entry point for this page; no page-specific preparation is done here.
     * 
     */
    public static final PageForward preparePage(PageInfo pageInfo) throws ServletException, IOException
    {
            return null;
    }
}
