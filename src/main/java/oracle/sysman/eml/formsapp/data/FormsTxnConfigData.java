/*
 * Backs the pages that configure recorder support for the named forms deployment given by the
 * formsName and formsType request parameters. The constructor clears the error, builds a
 * FormsTxnConfigUsingAgent helper over a database connection that is closed as soon as init ends,
 * and prepares the page links. checkPrivilege hands the posted credentials to the helper, checks
 * that they are not blank, and then asks the helper whether the recorder is installed.
 * installRecorderJars asks the helper to install it. Failures at each stage are logged and
 * recorded in hasError and errorMsg instead of being thrown.
 */
package oracle.sysman.eml.formsapp.data;

import java.sql.SQLException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.eml.formsapp.FormsConfigException;
import oracle.sysman.eml.formsapp.FormsappConstants;
import oracle.sysman.eml.formsapp.FormsappUtil;
import oracle.sysman.eml.webapp.WebappStr;
import oracle.sysman.resources.eml.formsapp.FormsappStr;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class FormsTxnConfigData implements FormsappConstants
{
    
    /** Logger instance. */
    private static final Log4jLogger m_log = Log4jLogger.getInstance(FormsTxnConfigData.class);
    
    private String formsName;
    private String formsType;
    private boolean recorderInstalled;

    /**
     * Left null when init catches an exception; the credential, privilege, host and recorder
     * methods all delegate to it.
     */
    private FormsTxnConfigHelper configHelper;

    private boolean hasError;
    private String errorMsg;
    /**
     * Set only through setErrorTypeMsg; resetError does not clear it.
     */
    private String errorTypeMsg;    

    /**
     * Chosen by checkRecorderState from the helper's answer.
     */
    private String confirmMsg;
    private boolean loginWarning;
    private String configLoginHeader;

    private String formsConfigURL;
    private String loginURL;
    private String formsConfigConfirmURL;
    
    /**
     * Constructor
     * @param pageInfo
     */
    public FormsTxnConfigData(PageInfo pageInfo)
    {
        resetError();
        init(pageInfo);
        prepareUrl(pageInfo);
    }

    /** Init data for the JSPage
     * @param pageInfo  
     */
    private void init(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        this.formsName = request.getParameter("formsName");
        this.formsType = request.getParameter("formsType");    
        // Built before the connection is opened, so the header is available even when init fails;
        // a missing formsName is passed to the message as null.
        this.configLoginHeader = FormsappStr.getMessage(pageInfo, "CONFIGURE_FORMS_LOGIN", new Object[]{this.formsName});

        OracleConnection connection = null;
        Exception ex = null;
        try
        {
            connection = HomeUtil.getConnection(pageInfo);
            String masServiceUrl = FormsappUtil.getMASUrl(this.formsName, this.formsType, connection);
            String appType = (String) pageInfo.getProperties().get("type");
            // The page property "type" and the request decide the flag passed to the helper.
            boolean isOracleEbs = FormsappUtil.isOracleEbs(request, appType);

            if(masServiceUrl!=null && !masServiceUrl.trim().equals("")){
                this.configHelper = new FormsTxnConfigUsingAgent(this.formsName, this.formsType, isOracleEbs, connection);
            }else {
                this.configHelper = new FormsTxnConfigUsingAgent(this.formsName, this.formsType, isOracleEbs, connection);
            }
        }
        catch (SQLException sqle)
        {
            //error message is set below
            ex = sqle;
        }
        catch (FormsConfigException fce)
        {
            //error message is set below
            ex = fce;
        }
        finally
        {
            // Runs whether or not the helper was built, so the connection never outlives init.
            JDBCUtil.close(connection);
        }        
        // Any exception is logged and shown as the page error.
        if (ex != null)
        {
            m_log.error(ex);  
            // Falls back to toString when the exception has no message. Only SQLException and
            // FormsConfigException are caught here; anything else propagates out of the
            // constructor.
            this.setError(ex.getMessage() != null ? ex.getMessage() : ex.toString());                
        }
    }

    /** Check the state of Forms Recorder to determine operations to take. 
     * @param pageInfo
     */
    private void checkRecorderState(PageInfo pageInfo)
    {
        // Asks the helper whether the recorder is present and chooses between the installed
        // message and the configure-confirmation message. On failure it keeps the previous
        // recorderInstalled value.
        try
        {
            this.recorderInstalled = this.configHelper.checkRecorderInstalled(pageInfo.getServletRequest());
            if (this.recorderInstalled)
            {
                this.confirmMsg = FormsappStr.getMessage(pageInfo, "FORMS_RECORDER_INSTALLED_MSG");
            }
            else
            {
                this.confirmMsg = FormsappStr.getMessage(pageInfo, "FORMS_CONFIG_CONFIRM_MSG");    
            }
        }
        catch (FormsConfigException e)
        {
            if (e != null && e.getMessage() != null)
            {
                this.setError(e.getMessage());    
            }
            else
            {
                this.setError(FormsappStr.getMessage(pageInfo, "GET_FORMS_SECTION_ERROR"));    
            }
            m_log.error(e);      
        }
    }
    
    /**
     * recorderInstalled becomes true only when installRecorder returns normally; on failure the
     * flag keeps its previous value and the error is set.
     */
    public void installRecorderJars(PageInfo pageInfo)
    {
        try
        {
            this.configHelper.installRecorder(pageInfo.getServletRequest());
            this.recorderInstalled = true;
        }
        catch (FormsConfigException e)
        {
            if (e != null && e.getMessage() != null)
            {
                this.setError(e.getMessage());    
            }
            else
            {
                this.setError(FormsappStr.getMessage(pageInfo, "INSTALL_RECORDER_JAR_ERROR"));    
            }
            m_log.error(e);      
        }
    }
    
    /**
     * The login and confirm links carry formsName and formsType so that those pages can rebuild
     * this object; the config link carries no parameters.
     */
    private void prepareUrl(PageInfo pageInfo)
    {
        HashMap params = new HashMap(2);
        params.put("formsName", this.formsName);
        params.put("formsType", this.formsType);
        this.loginURL = HomeUtil.getPageLink("formsapp/formsConfigLogin", pageInfo, params);     
        this.formsConfigConfirmURL = HomeUtil.getPageLink("formsapp/formsConfigConfirm", pageInfo, params);
        this.formsConfigURL = HomeUtil.getPageLink("formsapp/formsConf", pageInfo, null);
    }
    
    /**
     * Replaces the plain link built in prepareUrl with one that adds formsConfigCompleted=true.
     */
    public void setFormsConfigURL(PageInfo pageInfo)
    {
        HashMap params = new HashMap(1);
        params.put("formsConfigCompleted", Boolean.TRUE.toString());
        formsConfigURL = HomeUtil.getPageLink("formsapp/formsConf", pageInfo, params);
    }
    
    /**
     * The credentials go to the helper before validation, so blank values still replace earlier
     * ones. The username is checked first: if both are blank, only the username error is reported.
     * Values such as "  " count as blank after trimming. The recorder state is checked only when
     * both values pass.
     */
    public void checkPrivilege(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String userName = request.getParameter("username");
        String password = request.getParameter("password");
        this.configHelper.setUserName(userName);
        this.configHelper.setPassword(password);
        
        if (userName == null || userName.trim().equals(""))
        {
            this.setError(WebappStr.getMessage(pageInfo, "EMPTY_USERNAME_ERROR"));    
            m_log.error(this.errorMsg);
            return;
        }
        
        if (password == null || password.trim().equals(""))
        {
            this.setError(WebappStr.getMessage(pageInfo, "EMPTY_PASSWORD_ERROR"));    
            m_log.error(this.errorMsg);
            return;
        }

        this.checkRecorderState(pageInfo);
    }
    
    /**
     * Drops the password and the privilege flag but keeps the username, so getUserName still
     * returns it.
     */
    public void clearPrivilege()
    {
        this.configHelper.setPassword(null);
        this.configHelper.setHasPrivilege(false);
        
    }

    public void resetError()
    {
        this.hasError = false;
        this.errorMsg = null;
    }

    /**
     * Private here; errors reach this object only through its own methods.
     */
    private void setError(String errMsg)
    {
        this.hasError = true;
        this.errorMsg = errMsg;
    }
    
    public void setErrorTypeMsg(String errTypeMsg)
    {
        this.errorTypeMsg = errTypeMsg;
    }

    public void resetLoginWarning()
    {
        this.loginWarning = false;
    }
    
    public void setLoginWarning()
    {
        this.loginWarning = true;
    }
    
    public String getConfigLoginHeader()
    {
        return this.configLoginHeader;
    }
    
    public String getUserName()
    {
        return this.configHelper.getUserName();
    }

    public Boolean getHasError()
    {
        return new Boolean(this.hasError);
    }

    public String getErrorMsg()
    {
        return this.errorMsg;
    }

    public String getErrorTypeMsg()
    {
        return this.errorTypeMsg;
    }

    public Boolean getLoginWarning()
    {
        return new Boolean(this.loginWarning);
    }
    
    public Boolean getHasPrivilege()
    {
        return this.configHelper.getHasPrivilege();
    }
    
    public String getConfirmMsg()
    {
        return this.confirmMsg;
    }

    public Boolean getRecorderInstalled()
    {
        return new Boolean(this.recorderInstalled);
    }

    /**
     * Always the inverse of getRecorderInstalled.
     */
    public Boolean getRecorderUninstalled()
    {
        return new Boolean(!this.recorderInstalled);
    }
    
    public String getFormsConfigURL()
    {
        return this.formsConfigURL;
    }
    
    public String getLoginURL()
    {
        return this.loginURL;
    }
    
    public String getFormsConfigConfirmURL()
    {
        return this.formsConfigConfirmURL;
    }
    
    public String getHost()
    {
        return this.configHelper.getHost();
    }
    
    public String getFormsName()
    {
        return this.formsName;
    }
    
    public String getFormsType()
    {
        return this.formsType;
    }    
}
