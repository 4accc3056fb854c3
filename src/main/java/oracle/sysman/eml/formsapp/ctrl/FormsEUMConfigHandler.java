/*
 * Runs the Forms end-user monitoring configuration flow for one target, from login to section
 * editing, confirmation and a return to the end-to-end configuration URL. One FormsEUMConfigData
 * per target is read from and written back to the session cache, keyed by "target". Login state,
 * section-table edits and errors therefore survive across requests. handleEvent dispatches on the
 * "event" parameter, with unprivileged events forced to the login page. prepareData hands the
 * cached object to the page as "formsEUMConfigData".
 */
package oracle.sysman.eml.formsapp.ctrl;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.beans.table.SingleSelectionBean;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ecm.policy.util.PolicyJspMsg;
import oracle.sysman.eml.formsapp.FormsappConstants;
import oracle.sysman.eml.formsapp.data.FormsEUMConfigData;
import oracle.sysman.eml.webapp.WebappHelpTopics;
import oracle.sysman.resources.eml.formsapp.FormsappStr;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class FormsEUMConfigHandler extends PageHandler implements FormsappConstants{
	
    /**
     * Chooses the header by request path: login and section headers come from the page data, and
     * the confirm page uses the localized "LBL_WARNING" label. Other paths or any exception give
     * null, which is still stored as the "header" attribute.
     */
    @Override
    protected String getPageHeader(PageInfo pageinfo) {
        HttpServletRequest request = pageinfo.getServletRequest();
        String header = null;
        String urlPath = pageinfo.getPath();
        try
        {
            FormsEUMConfigData webserverConfig = getConfigData(pageinfo);
            if ("formsapp/formsEUMConfigLogin".equals(urlPath)) 
            {
                header = webserverConfig.getFormsEUMConfigLoginHeader();
            }
            else if ("formsapp/formsEUMConfigSection".equals(urlPath)) 
            {
                header = webserverConfig.getFormsEUMConfigSectionHeader();
            } 
            else if ("formsapp/formsEUMConfigConfirm".equals(urlPath)) 
            {
                ResourceBundle rsrc = ResourceBundle.getBundle(PolicyJspMsg.class.getName(), NLSUtil.getClientLocale(request));
                header = rsrc.getString("LBL_WARNING");
            }
        } catch(Exception e)
        {
            header = null;
        }
        request.setAttribute("header", header);
        return header;
    }
    
    @Override
    protected PageForward handleEvent(PageInfo pageinfo) throws ServletException, IOException {
        PageForward forward = null;
        HttpServletRequest request = pageinfo.getServletRequest();
        String event = request.getParameter("event");
        String source = request.getParameter("source");
        if (m_log.isDebugEnabled()) 
        {
            m_log.debug("EVENT : " + event);
        }
        // From the session cache, or newly built when this target has nothing cached.
        FormsEUMConfigData pageData = getConfigData(pageinfo);
    
        // Any event clears the last error and login warning, so each message is shown once.
        if(event != null)
        {
            pageData.resetError();
            pageData.resetLoginWarning();
        }

        // Either cancel leaves the flow immediately, without writing the cache.
        if(CANCEL_LOG_IN_EVENT.equals(event) || CANCEL_CONFIG_EVENT.equals(event))
        {
            forward = new PageForward(pageData.getE2EConfigURL(), true);
            return forward; 
        }
        else if("doLoad".equals(event))
        {
            // new page is coming
            pageData = new FormsEUMConfigData(pageinfo);
        }
        else if((!pageData.getHasPrivilege() && (event != null) && !event.equals(LOG_IN_EVENT)))
        {
            // Every non-login event without privilege is saved and redirected to the login page,
            // so configuration events cannot run first. Cancel and "doLoad" are handled before
            // this check.
            cacheConfigData(pageinfo, pageData);
            forward = new PageForward(pageData.getLoginURL(), true);
            return forward;
        }
        else if(LOG_IN_EVENT.equals(event))
        {
            // Logging into Forms Config pages
            pageData.checkPrivilege(pageinfo);
            if(!pageData.getHasPrivilege()||pageData.getHasError()){
                pageData.setLoginWarning();
                pageData.clearPrivilege();
            }else{
                cacheConfigData(pageinfo, pageData);
                forward = new PageForward(pageData.getFormsEUMConfigSectionURL(), true);
                return forward;
            }

        }
        else if(APPLY_CONFIG_EVENT.equals(event))
        { 
            // Captures the current section-table edits first, so applyConfigData sees what the
            // user changed.
            pageData.setSelectedItemsList(pageinfo, "sectionConfigTable", false, false);
            pageData.applyConfigData(pageinfo);
            // The confirmation message is set before the error check, so it is stored even when
            // the apply fails and the page stays put.
            pageData.setConfirmationMsg(FormsappStr.getMessage(pageinfo, "FORMS_EUMCONFIG_CONFIRM_MSG"));
            if (pageData.getHasError() == false)
            {
                cacheConfigData(pageinfo, pageData);
                forward = new PageForward(pageData.getFormsEUMConfigConfirmURL(), true);
                return forward;
            }
        }
        else if(ENABLE_ALL_EVENT.equals(event))
        {
            // Enable-all and disable-all differ from a plain capture only by the two flags passed.
            pageData.setSelectedItemsList(pageinfo, "sectionConfigTable", true, false);
        }
        else if(DISABLE_ALL_EVENT.equals(event))
        {
            pageData.setSelectedItemsList(pageinfo, "sectionConfigTable", false, true);
        }
        else if(ADD_NEW_SECTION_EVENT.equals(event))
        {
            // Edits are captured before adding, so unsaved changes to existing rows are kept.
            pageData.setSelectedItemsList(pageinfo, "sectionConfigTable", false, false);
            pageData.addSection(pageinfo);
        }
        else if(REMOVE_NEW_SECTION_EVENT.equals(event))
        {
            pageData.setSelectedItemsList(pageinfo, "sectionConfigTable", false, false);
            // The selected row is read from the submitted "sectionConfigTable" data. With no
            // selection (a negative index) nothing is removed, but the captured edits still stand.
            ServletRequestDataSet dataset = new ServletRequestDataSet(request, "sectionConfigTable");
            int index = SingleSelectionBean.getSelectedIndex(dataset);
            if(index >= 0)
            {
                pageData.removeSection(index);
            }
        }
        else if(CONFIRM_CONFIG_EVENT.equals(event))
        {
        
            // Success is judged by getHasError after the update rather than by an exception. On
            // success the E2E URL is refreshed and followed without writing the cache.
            pageData.updateFormsConfiguration(pageinfo);
            if(pageData.getHasError() == false)
            {
                pageData.setE2EConfigURL(pageinfo);
                forward = new PageForward(pageData.getE2EConfigURL(), true);
                return forward;
            }
            else{
                // On failure the error message is set and the handler falls through to re-render
                // with the data cached.
                pageData.setErrorTypeMsg(FormsappStr.getMessage(pageinfo, "CONFIG_FORMS_SECTION_ERROR"));
            }
        }
        else if(CANCEL_CONFIRM_EVENT.equals(event))
        {
            // Returns from the confirm page to section editing with the current edits kept.
            cacheConfigData(pageinfo, pageData);
            forward = new PageForward(pageData.getFormsEUMConfigSectionURL(), true);
            return forward;
        }
        else if ("goto".equals(event))
        {
            // "source" names the table being paged, whose edits are captured before navigating.
            pageData.setSelectedItemsList(pageinfo, source, false, false);
            pageData.doGoto(pageinfo, source);
        }
        cacheConfigData(pageinfo, pageData);
        return super.handleEvent(pageinfo);
    }

    @Override
    public final PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException {
        FormsEUMConfigData pageData = getConfigData(pageInfo);
        HttpServletRequest req = pageInfo.getServletRequest();
        req.setAttribute(FORMS_EUM_CONFIG_DATA, pageData);
        WebappHelpTopics.setHelpTopic(pageInfo, pageInfo.getFileName());
        return super.prepareData(pageInfo);
    }

    /**
     * Key example: target "f1" is stored under "formsEUMConfigCachef1". A missing target gives
     * "formsEUMConfigCachenull".
     */
    private void cacheConfigData(PageInfo pageInfo, FormsEUMConfigData pageData)
    {
        HttpServletRequest req = pageInfo.getServletRequest();
        String targetName = req.getParameter("target");
        CacheManager cacheMgr;
        cacheMgr = (CacheManager)ServiceUtil.getService(pageInfo.getServletContext(), CacheManager.class.getName());
        HttpSession session = req.getSession();
        cacheMgr.setCachedObject(session, FORMS_EUM_CACHE_NAME + targetName, pageData, Long.MAX_VALUE);
    }

    /**
     * Mirror of cacheConfigData. A newly built object is returned without being cached.
     */
    private FormsEUMConfigData getConfigData(PageInfo pageInfo) throws ServletException, IOException {
        CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(pageInfo.getServletContext(), CacheManager.class.getName());
        HttpServletRequest req = pageInfo.getServletRequest();
        String targetName = req.getParameter("target");
        HttpSession session = req.getSession();
        FormsEUMConfigData pageData = (FormsEUMConfigData) cacheMgr.getCachedObject(session, FORMS_EUM_CACHE_NAME + targetName);
        if (pageData == null)
        {
            pageData = new FormsEUMConfigData(pageInfo);
        }
        return pageData;
    }

    private static final Log4jLogger m_log = Log4jLogger.getInstance(FormsEUMConfigHandler.class);

    private static final String FORMS_EUM_CACHE_NAME = "formsEUMConfigCache";
    private static final String FORMS_EUM_CONFIG_DATA = "formsEUMConfigData";
    private static final String APPLY_CONFIG_EVENT="applyConfig";
    private static final String ENABLE_ALL_EVENT="enableAll";
    private static final String DISABLE_ALL_EVENT="disableAll";
    private static final String ADD_NEW_SECTION_EVENT="addNewSection";
    private static final String REMOVE_NEW_SECTION_EVENT="removeNewSection";
    private static final String CANCEL_CONFIG_EVENT="cancelConfig";
    private static final String CONFIRM_CONFIG_EVENT="confirmConfig";
    private static final String CANCEL_CONFIRM_EVENT="cancelConfirm";
    private static final String LOG_IN_EVENT="login";
    private static final String CANCEL_LOG_IN_EVENT="cancelLogin";
 
}
