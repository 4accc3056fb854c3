/*
 * Describes how the console configures targets of one type. It holds flags for whether the home
 * page is used and whether add, modify or delete are turned off, plus an optional doc name, and
 * builds the URLs and confirmation data that drive those actions. ConfigHandlerManager hands out a
 * fresh default instance when no handler is registered for a type, so the no-argument
 * constructor's field defaults decide behaviour for unregistered types. The URL methods join the
 * console servlet path with a fixed page and pass the caller's properties map to URLUtil.getURL.
 */
package oracle.sysman.emSDK.tgt;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.model.cnfdlg.ConfirmationData;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.emSDK.view.util.AdfUtil;

public class TargetConfigHandler
{
    private static String CONFIG_PAGE = "admin/rep/emdConfig/targetConfig";
    private static String DELETE_PAGE = "admin/rep/emdConfig/targetDelete";
    private static String DOC_PAGE = "targets/config/readme";

    private String        m_docName   			= null;

	// Default config handler.
    private boolean       m_useHomePage   		= true;
    private boolean       m_disableAdd    		= false;
    private boolean       m_disableModify 		= false;
    private boolean       m_disableDelete 		= false;

    /**
     * Keeps the field defaults: home page on, add, modify and delete enabled, and no doc name.
     */
    public TargetConfigHandler()
    {
        
    }
    
    public TargetConfigHandler(boolean useHomePage)
    {
        this(useHomePage, false, false, false, null);
    }    

    /**
     * Giving a doc name turns the home page off, so useHostPage returns false for handlers built
     * this way.
     */
    public TargetConfigHandler(String docName)
    {
        this(false, false, false, false, docName);
    }        
    
    public TargetConfigHandler(boolean useHomePage, boolean disableAdd, boolean disableModify, boolean disableDelete)
    {
        this(useHomePage, disableAdd, disableModify, disableDelete, null);
    }
    public TargetConfigHandler(boolean useHomePage, boolean disableAdd, boolean disableModify, boolean disableDelete, String docName)
    {
        m_useHomePage     = useHomePage;
        m_disableAdd      = disableAdd;
        m_disableModify   = disableModify;
        m_disableDelete   = disableDelete;
        m_docName         = docName;
    }
    
    public boolean useHostPage()
    {        
        return m_useHomePage;
    }
    
    public boolean disableAdd()
    {        
        return m_disableAdd;
    }
    
    public boolean disableModify()
    {        
        return m_disableModify;
    }

    public boolean disableDelete()
    {        
        return m_disableDelete;
    }
    
    /**
     * Delete is the only flag with a setter; add, modify and the home page flag are fixed at
     * construction.
     */
    public void setDisableDelete(boolean disableDelete)
    {
        m_disableDelete = disableDelete;
    }
    
    public void setDocName(String docName)
    {
        m_docName = docName;
    }
    
    public String getDocName()
    {
        return m_docName;
    }    

    public String getDocPageName()
    {
        return DOC_PAGE;
    }    
    
    public String getAddURL(ServletContext context, ServletRequest request, Map properties)
    {        
        HttpServletRequest req = (HttpServletRequest)request;
        // For example, with a console servlet path of /em/console the base becomes
        // /em/console/admin/rep/emdConfig/targetConfig, and the properties map is passed along
        // with it.
        return URLUtil.getURL(EMServletUtil.getConsoleServletPath(context) +"/"+CONFIG_PAGE, properties, null, true);
    }
    /**
     * Add and modify share the same config page, so only the properties passed in can tell them
     * apart.
     */
    public String getModifyURL(ServletContext context, ServletRequest request, Map properties)
    {
        HttpServletRequest req = (HttpServletRequest)request;       
        return URLUtil.getURL(EMServletUtil.getConsoleServletPath(context)+"/"+CONFIG_PAGE, properties, null, true);
    }    
    public String getDeleteURL(ServletContext context, ServletRequest request, Map properties)
    {
        HttpServletRequest req = (HttpServletRequest)request;       
        // Built the same way as the add URL, but aimed at the delete page.
        return URLUtil.getURL(EMServletUtil.getConsoleServletPath(context)+"/"+DELETE_PAGE, properties, null, true);
    }

    /**
    * Method to get the data for the remove confirmation dialog
    */
    public Map getDeleteConfirmationData(ServletContext context, ServletRequest request, Map properties)
    {
	    // Missing keys leave these null, and MessageFormat then writes the text null into the
	    // question.
	    String targetName = (String)properties.get("target");
	    String targetType = (String)properties.get("type");
        
	    HttpServletRequest req = (HttpServletRequest)request; 

        // The bundle is chosen from the request, while the ConfirmationData below takes the client
        // locale from NLSUtil.
        ResourceBundle resourceBundle = NLSUtil.getBundle("oracle.sysman.eml.admin.rep.emdConfig.EmdConfigMsg", req);

        String localizedType = TargetMetricUtil.getLocalizedTargetTypeLabel(req, targetType);

	    // DEL_TGT is filled with the target name as argument 0 and the localized type label as
	    // argument 1.
	    String question =  MessageFormat.format(resourceBundle.getString("DEL_TGT"),new Object[]{targetName, localizedType});       
	    
	    // Create the confirmation data class here.
		ConfirmationData confirmationData = new ConfirmationData(AdfUtil.MESSAGE_TYPE.CONFIRMATION, "oracle.sysman.eml.admin.rep.emdConfig.EmdConfigMsg", "DEL_TGT", null, NLSUtil.getClientLocale());		
		
		confirmationData.setQuestionText(question);
			    
		// Callers read the dialog data under CONFIRMATIONDATA, and the name of the handler to run
		// on confirm under ACTIONHANDLER.
		Map deleteConfirmData = new HashMap();		
		deleteConfirmData.put("CONFIRMATIONDATA", confirmationData);
	    deleteConfirmData.put("ACTIONHANDLER", "defaultRemoveTarget_ConfirmationHandler");

        return deleteConfirmData;
   }   
}
