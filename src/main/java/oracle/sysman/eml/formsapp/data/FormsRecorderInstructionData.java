/*
 * Keeps the state of one recording session for a page: request parameters posted by the recorder,
 * the recorder object, a return URL, a random session id and an error flag. The state lives in a
 * PageSettings holder cached per target, so getCachedPageSettings must run first to load it, or to
 * create it on a cache miss, and to copy its fields into this object. The setters then change
 * those fields, and setCachedPageSettings copies them back into the holder and stores it again.
 * The formsRecording table stays null until getCachedPageSettings or cleanRecordingData runs, so
 * one of them has to come before setFormsRecording.
 */
package oracle.sysman.eml.formsapp.data;

import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.eml.formsapp.FormsappConstants;
import oracle.sysman.resources.eml.formsapp.FormsappStr;
import oracle.sysman.util.chronos.CacheHelper;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class FormsRecorderInstructionData implements FormsappConstants
{
	
	public static final String FORMS_DATA_POST_EVENT            = "formsDataPost";
	public static final String FORMS_SAVE_RECORDING_EVENT       = "formsSaveRecording";
	public static final String FORMS_CANCEL_RECORDING_EVENT     = "formsCancelRecording";
	public static final String FORMS_RECORD_AGAIN_EVENT         = "formsRecordAgain";
	public static final String FORMS_RECORDER_DATA              = "formsRecorderData";
	
	/**
	 * Request parameter names read by setFormsRecording. Most equal the matching key below, but
	 * ConnectionType, RecorderVersion and txnDesc are stored under FormsConnectionType,
	 * formsRecorderVersion and FormsRecordingDescription.
	 */
	public static final String PARAM_FORMS_RECORDING            = "FormsRecording";
	public static final String PARAM_FORMS_SERVER_URL           = "FormsServerURL";
	public static final String PARAM_FORMS_SERVER_HOST          = "FormsServerHost";
	public static final String PARAM_FORMS_SERVER_PORT          = "FormsServerPort";
	public static final String PARAM_FORMS_USERNAME             = "FormsUsername";
	public static final String PARAM_FORMS_PASSWORD             = "FormsPassword";
	public static final String PARAM_FORMS_DBCONNECT_STRING     = "FormsDBConnectString";
	public static final String PARAM_FORMS_CONNECTION_TYPE      = "ConnectionType";
	public static final String PARAM_FORMS_RECORDER_VERSION     = "RecorderVersion";
	public static final String PARAM_FORMS_RECORDING_DESCRIPTION = "txnDesc";
	public static final String PARAM_FORMS_SID                  = "FormsSID";
    public static final String PARAM_FORMS_ARCH               = "FormsArchive";
	
	/** Constant for Forms Recording key. */
    public static final String FORMS_RECORDING_KEY          = "FormsRecording";
    /** Constant for Forms Server Url key. */
    public static final String FORMS_SERVER_URL_KEY         = "FormsServerURL";
    /** Constant for Forms Server Host key. */
    public static final String FORMS_SERVER_HOST_KEY        = "FormsServerHost";
    /** Constant for Forms Server Port key. */
    public static final String FORMS_SERVER_PORT_KEY        = "FormsServerPort";
    /** Constant for Forms Username key. */ 
    public static final String FORMS_USERNAME_KEY           = "FormsUsername";
    /** Constant for Forms Password key. */
    public static final String FORMS_PASSWORD_KEY           = "FormsPassword";
    /** Constant for Forms DBConnectstring key. */    
    public static final String FORMS_DBCONNECT_STRING_KEY   = "FormsDBConnectString";
    /** Constant for Forms Connection type key. */
    public static final String FORMS_CONNECTION_TYPE_KEY    = "FormsConnectionType";
    /** Constant for Forms recording type key. */
    public static final String FORMS_RECORDING_TYPE_KEY     = "FormsRecordingType";    
    /** Constant for forms recording description. */
    public static final String FORMS_RECORDING_DESCRIPTION_KEY = "FormsRecordingDescription";    
    /** Constant for forms SID key */
    
    public static final String FORMS_SID_STRING_KEY          = "FormsSID";
    /** Constant for forms init config key (holds the forms archive setting). */
    public static final String FORMS_INIT_CFG_KEY            = "FormsInitConfig";
    public static final String FORMS_RECORDER_VERSION_KEY    = "formsRecorderVersion";
    /** Logger instance. */
    private static final Log4jLogger m_log = Log4jLogger.getInstance("console.csm.target");

    /**
     * Maps the *_KEY constants to the string values posted by the recorder; filled by
     * setFormsRecording and replaced by cleanRecordingData.
     */
    private Hashtable formsRecording;
    
    private FormsTxnRecorderData formsRecorder;
    
    private String returnUrl;

    /**
     * Random session id; a post is accepted only when its formsPostID equals it, and the recorder
     * is built with the same value.
     */
    private int id;

    private boolean hasError;
    private String errorMsg;

    /**
     * Cached holder whose fields mirror the ones above; this object shares its formsRecording
     * table reference after getCachedPageSettings.
     */
    private PageSettings pageSettings; 
    
    /**
     * Being a non-static inner class, each instance also holds a reference to the object that
     * created it, and that reference goes into the cache along with it.
     */
    class PageSettings
    {
        Hashtable formsRecording;
        FormsTxnRecorderData formsRecorder;
        String returnUrl;
        int id;
        boolean hasError;
        String errorMsg;
    }
    
    /**
     * Constructs FormsRecorderInstructionData using the specified <code>PageInfo</code>.
     * 
     * @param pageInfo page information
     */
    public FormsRecorderInstructionData(PageInfo pageInfo)
    {
    }

    /**
     * Copies the posted recorder values into formsRecording after checking that the post belongs
     * to the current session. An absent parameter leaves any earlier entry in place; the null
     * checks are also needed because Hashtable.put rejects null values.
     */
    public void setFormsRecording(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String formsPostIdStr = request.getParameter("formsPostID");
        // A missing or non-numeric formsPostID makes Integer.valueOf throw NumberFormatException,
        // which propagates to the caller.
        Integer formsPostId = Integer.valueOf(formsPostIdStr);
        // With id 42, formsPostID "42" passes, while "17" (for example a post tied to an id
        // replaced by cleanRecordingData) sets the error and stores nothing.
        if (formsPostId.intValue() != this.id)
        {
            this.setError(FormsappStr.getMessage(pageInfo, "RACE_CONDITION_ERROR"));
            return;
        }

        String formsRecorderVersion = request.getParameter(PARAM_FORMS_RECORDER_VERSION);
        if (formsRecorderVersion != null)
        {
            this.formsRecording.put(FORMS_RECORDER_VERSION_KEY, formsRecorderVersion);    
        }
        
        String formsRecordingData = request.getParameter(PARAM_FORMS_RECORDING);
        if (formsRecordingData != null)
        {
            this.formsRecording.put(FORMS_RECORDING_KEY, formsRecordingData);    
        }
        
        String formsServerUrl = request.getParameter(PARAM_FORMS_SERVER_URL);
        if (formsServerUrl != null)
        {
            this.formsRecording.put(FORMS_SERVER_URL_KEY, formsServerUrl);    
        }
        
        String formsServerHost = request.getParameter(PARAM_FORMS_SERVER_HOST);
        if (formsServerHost != null)
        {
            this.formsRecording.put(FORMS_SERVER_HOST_KEY, formsServerHost);    
        }
        
        String formsServerPortStr = request.getParameter(PARAM_FORMS_SERVER_PORT);
        if (formsServerPortStr != null)
        {
            try
            {
                // The parsed value is discarded: this only validates, and the original string is
                // stored. "8080" is stored as "8080"; "80a" logs, sets the error and skips the
                // port, but the remaining parameters are still copied because there is no return.
                Integer.valueOf(formsServerPortStr);
                this.formsRecording.put(FORMS_SERVER_PORT_KEY, formsServerPortStr);
            }
            catch (NumberFormatException nfe)
            {
                m_log.error(nfe);
                this.setError(FormsappStr.getMessage(pageInfo, "INVALID_PORT_ERROR", new Object[]{formsServerPortStr}));    
            }
        }
        
        String formsUsername = request.getParameter(PARAM_FORMS_USERNAME);
        if (formsUsername != null)
        {
            this.formsRecording.put(FORMS_USERNAME_KEY, formsUsername);    
        }
        
        String formsPassword = request.getParameter(PARAM_FORMS_PASSWORD);
        if (formsPassword != null)
        {
            this.formsRecording.put(FORMS_PASSWORD_KEY, formsPassword);    
        }
        
        String formsDBConnectString = request.getParameter(PARAM_FORMS_DBCONNECT_STRING);
        if (formsDBConnectString != null)
        {
            this.formsRecording.put(FORMS_DBCONNECT_STRING_KEY, formsDBConnectString);    
        }
        
        String formsConnectionType = request.getParameter(PARAM_FORMS_CONNECTION_TYPE);
        if (formsConnectionType != null)
        {
            this.formsRecording.put(FORMS_CONNECTION_TYPE_KEY, formsConnectionType);    
        }
        
        String formsSID = request.getParameter(PARAM_FORMS_SID);
        if (formsSID != null)
        {
            this.formsRecording.put(FORMS_SID_STRING_KEY, formsSID);
        }
        
        // The init config entry is written only for a non-blank archive. FormsArchive "a.jar"
        // gives "formsArchive=a.jar", while an empty or whitespace-only value leaves any earlier
        // entry untouched.
        StringBuffer formsInitCfgValue = new StringBuffer();
        String formsArch = request.getParameter(PARAM_FORMS_ARCH);
        if(formsArch != null && (!"".equals(formsArch.trim()))){
            formsInitCfgValue.append("formsArchive=");
            formsInitCfgValue.append(formsArch);            
        }          
        if(formsInitCfgValue.length()>0){
            this.formsRecording.put(FORMS_INIT_CFG_KEY, formsInitCfgValue.toString());            
        }

        
        String formsRecordingDescription = request.getParameter(PARAM_FORMS_RECORDING_DESCRIPTION);
        if (formsRecordingDescription != null)
        {
            this.formsRecording.put(FORMS_RECORDING_DESCRIPTION_KEY, formsRecordingDescription);    
        }
        
        // The recording type is written on every accepted post, whatever parameters were sent.
        String formsRecordingType = "txnFromRecorder";
        this.formsRecording.put(FORMS_RECORDING_TYPE_KEY, formsRecordingType);    
    }

    /**
     * Without a returnUrl parameter the previous value stays, which may be the one loaded from the
     * cache.
     */
    public void setReturnUrl(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        String returnUrlValue = request.getParameter("returnUrl");
        if (returnUrlValue != null)
        {
            this.returnUrl = returnUrlValue;    
        }
    }
     
    /**
     * Get formsRecording.
     *
     * @return Returns the formsRecording.
     */
    public Hashtable getFormsRecording()
    {
        return formsRecording;
    }
    
    /**
     * Get formsRecorder.
     *
     * @return Returns the formsRecorder.
     */
    public FormsTxnRecorderData getFormsRecorder()
    {
        return formsRecorder;
    }
    
    /**
     * Get return URL.
     *
     * @return Returns the return URL.
     */
    public String getReturnUrl()
    {
        return returnUrl;
    }
    
    /**
     * Set error detail and error message. 
     * @param errMsg error message
     */
    public void setError(String errMsg)
    {
        this.hasError = true;
        this.errorMsg = errMsg;
    }

    /**
     * Reset error detail and error message. 
     */
    public void clearError()
    {
        this.hasError = false;
        this.errorMsg = null;
    }
    
    /**
     * Get error.
     *
     * @return Returns true if error exists, otherwise false.
     */
    public Boolean getHasError()
    {
        return new Boolean(hasError);
    }

    /**
     * Get error message.
     *
     * @return Error message.
     */
    public String getErrorMsg()
    {
        return this.errorMsg;
    }
    
    /**
     * Looks up the holder under a key built from the target property. On a miss, it creates fresh
     * settings with an empty table, a new random id, a recorder built with that id, and no return
     * URL or error. It then copies every holder field into this object. Nothing is written to the
     * cache here; setCachedPageSettings does that.
     */
    public void getCachedPageSettings(PageInfo pageInfo)
    {
        Map properties = pageInfo.getProperties();
        String targetName = (String) properties.get("target");
        HttpServletRequest request = pageInfo.getServletRequest();
        // For target "hr" the key is
        // "oracle.sysman.eml.formsapp.data.FormsRecorderInstructionData$PageSettings:hr"; a
        // missing target gives a key ending in ":null".
        this.pageSettings = (PageSettings)CacheHelper.getCachedObject(pageInfo.getServletContext(), pageInfo.getServletRequest(), getCachedPageSettingsKey(targetName));
        if (this.pageSettings == null)
        {
            this.pageSettings = new PageSettings();
            this.pageSettings.formsRecording = new Hashtable();
            Random generator = new Random(System.currentTimeMillis());
            this.pageSettings.id = generator.nextInt();
            // The recorder is created with the same id that incoming posts are compared against.
            this.pageSettings.formsRecorder = new FormsTxnRecorderData(request, this.pageSettings.id);
            this.pageSettings.returnUrl = null;
            this.pageSettings.errorMsg = null;
            this.pageSettings.hasError = false;
        }
        this.formsRecording = pageSettings.formsRecording;
        this.formsRecorder = pageSettings.formsRecorder;
        this.returnUrl = pageSettings.returnUrl;
        this.id = pageSettings.id;
        this.hasError = pageSettings.hasError;
        this.errorMsg = pageSettings.errorMsg;
    }

    /**
     * Build the cache key for the page settings of the given target.
     * @param targetName target name
     * @return cache key
     */
    private String getCachedPageSettingsKey(String targetName)
    {
        // Binary name of the inner class plus the target, so each target keeps its own cached
        // settings.
        return PageSettings.class.getName() + ":" + targetName;
    }

    /**
     * Needs pageSettings to be set by an earlier getCachedPageSettings. It copies all six fields
     * back, including any fresh values from cleanRecordingData, and stores the holder under the
     * same per-target key.
     */
    public void setCachedPageSettings(PageInfo pageInfo)
    {
        this.pageSettings.formsRecording = this.formsRecording;
        this.pageSettings.formsRecorder = this.formsRecorder;
        this.pageSettings.returnUrl = this.returnUrl;
        this.pageSettings.id = this.id;
        this.pageSettings.hasError = this.hasError;
        this.pageSettings.errorMsg = this.errorMsg;
        Map properties = pageInfo.getProperties();
        String targetName = (String) properties.get("target");
        CacheHelper.setCachedObject(pageInfo.getServletContext(), pageInfo.getServletRequest(), getCachedPageSettingsKey(targetName), this.pageSettings);
    }

    /**
     * Removes only the cached entry; the fields of this object keep their values.
     */
    public void cleanCachedPageSettings(PageInfo pageInfo)
    {
        Map properties = pageInfo.getProperties();
        String targetName = (String) properties.get("target");
        CacheHelper.cleanCache(pageInfo.getServletContext(), pageInfo.getServletRequest(), getCachedPageSettingsKey(targetName));
    }

    /**
     * Starts a new session: a new empty table, a new random id, a recorder bound to that id, and
     * no error. Posts that still carry the old id then fail the check in setFormsRecording.
     * returnUrl and the cache are left alone, so setCachedPageSettings has to run for the reset to
     * persist.
     */
    public void cleanRecordingData(PageInfo pageInfo)
    {
        HttpServletRequest request = pageInfo.getServletRequest();
        this.formsRecording = new Hashtable();
        Random generator = new Random(System.currentTimeMillis());
        this.id = generator.nextInt();
        this.formsRecorder = new FormsTxnRecorderData(request, this.id);
        clearError();
    }
}
