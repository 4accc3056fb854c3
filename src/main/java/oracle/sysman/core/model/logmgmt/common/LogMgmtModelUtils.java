package oracle.sysman.core.model.logmgmt.common;

import java.io.PrintWriter;
import java.sql.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sysman.core.model.logmgmt.msgs.LogMessagesModel;
import oracle.sysman.core.model.logmgmt.msgs.TargetLogMessage;
import oracle.sysman.core.model.logmgmt.registration.LogMgmtTargetRegistrationInfo;
import oracle.sysman.core.model.logmgmt.registration.LogMgmtTargetRegistrationManager;
import oracle.sysman.core.pagemodel.logmgmt.common.LogMgmtPageConstants;
import oracle.sysman.core.view.logmgmt.rsc.LogMgmtViewResBundle;
import oracle.sysman.emSDK.app.exception.EMSystemException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.emSDK.app.exception.MessageType;
import oracle.sysman.emSDK.creds.CredRecord;
import oracle.sysman.emSDK.emd.dtd.TargetProperty;
import oracle.sysman.emSDK.logmgmt.LogFileMetadata;
import oracle.sysman.emSDK.logmgmt.LogViewer;
import oracle.sysman.emSDK.logmgmt.SupplementalAttribute;
import oracle.sysman.emSDK.logmgmt.TargetInstance;
import oracle.sysman.emSDK.model.tgtsel.TargetSelectorTarget;
import oracle.sysman.emSDK.repoless.TargetManager;
import oracle.sysman.emSDK.repoless.TargetNotFoundException;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.emdrep.repoless.TargetKey;
import oracle.sysman.eml.metrics.target.CollectionConfig;
import oracle.sysman.eml.metrics.target.MonitoringSettings;
import oracle.sysman.eml.metrics.target.MonitoringSettingsUtil;
import oracle.sysman.eml.metrics.target.TargetSettings;
import oracle.sysman.eml.metrics.template.Template;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * A util class.
 * 
 */
public class LogMgmtModelUtils
{
	private static final Log4jLogger s_log = Log4jLogger
			.getLogger(LogMgmtModelUtils.class);
	
    /*
    ** Constants private to this class
     */
    private static final String  SMP_EMD_NVPAIR_ARRAY = "SMP_EMD_NVPAIR_ARRAY";
 
    /*
    ** This query return details of the target specified in the parameters list. It returns the
    ** following information about the target - 
    ** 1) List of member targets if the target is a composite target
    ** 2) List of parent targets if the target is a member target of a composite target
    ** 3) Category name, version and properties
    */
    private final static String  TARGET_DETAILS_SQL = "begin logmgmt_log_messages.get_target_details( "
            + " target_name_in => ? , "
            + " target_type_in => ? , "
            + " version_category_props => ? , "
            + " member_target_list_out => ? , "
            + " parent_target_list_out => ? "
            + "); "
            + " end; ";
    
    /**
     * Gets the list of members (if the target chosen is a composite target)
     * and the parents (if the target is a member) of the chosen target and
     * sets them on the model bean.
     * 
     * If a list of Jobs page selected targets is given, the member targets
     * are filtered to include only those contained in that list.
     * 
     * @param chosenTgtName
     *            chosen target name
     * @param chosenTgtType
     *            chosen target type
     * @param jobsPgSelTgts
     *            List of Jobs page selected targets. This list of targets is
     *            not null if the link to this page is from the Jobs page.
     * @param locale
     * @param dbConnection
     * @param modelBean
     * @throws EMSystemException
     */
    public static void populateTargetDetails(String chosenTgtName,
            String chosenTgtType, ArrayList<TargetInstance> jobsPgSelTgts,
            Locale locale, Connection dbConnection,
            LogMessagesModel modelBean) throws EMSystemException
    {
        // A null model bean returns before any database or target manager access.
        if ( modelBean == null )
        {
            return;
        }
        
        ArrayList<SelectedTargetInstance> selectedMemberTargets = new ArrayList<SelectedTargetInstance>();
        ArrayList<LogTargetInstance>   selectedParentTargets = new ArrayList<LogTargetInstance>();
        new HashSet<LogMgmtTargetProperties>();

        _populateTargetDetailsForModelBean(chosenTgtName, chosenTgtType,
                                dbConnection, locale, 
                                selectedMemberTargets,
                                selectedParentTargets);
        
        if(s_log.isDebugEnabled())
        {
        	StringBuffer sbuf=new StringBuffer();
	        sbuf.append("Number of member targets (flat list) of target " +
	           chosenTgtName+"("+chosenTgtType+") = "+selectedMemberTargets.size()
	           +" => ");
	        for(SelectedTargetInstance sti: selectedMemberTargets)
	        {
	        	sbuf.append(sti.getName()+"("+sti.getType()+"), ");
	        }
	        
	        s_log.debug(sbuf.toString());
	        
	        sbuf=sbuf.delete(0, sbuf.length()-1);
	        
	        sbuf.append("Number of parent targets (flat list) of target " +
	             		chosenTgtName+"("+chosenTgtType+") = "+selectedParentTargets.size()
	             		+" => ");
	              		
	        for(LogTargetInstance lti : selectedParentTargets)
	        {
	        	sbuf.append(lti.getName()+"("+lti.getType()+"), ");
	        }
	              		
	        s_log.debug(sbuf.toString());
        }
        
        boolean compositeTarget=false;
        // The composite flag is decided on the unfiltered member count, before the Jobs page
        // filter below. A composite therefore stays composite even if filtering leaves only one
        // member. In the repository-less path the member list also contains the chosen target
        // itself, so more than one entry means it has members.
        if ( selectedMemberTargets.size() > 1 ) 
        {
            compositeTarget = true;
        }
        
        // If page is accessed from Jobs page, we will filter the list of targets to
        // include only those selected in the Jobs page. We will use the jobsPgSelTgts
        // list to do this.
        if ( ( jobsPgSelTgts != null ) && ( jobsPgSelTgts.size() > 0 ) )
        {
            ListIterator<SelectedTargetInstance> selectedMemberTargetsIterator = selectedMemberTargets.listIterator();
            while(selectedMemberTargetsIterator.hasNext())
            {
                SelectedTargetInstance selectedMemberTarget = selectedMemberTargetsIterator.next();
                // contains relies on the equals of the list elements, so a member is kept only if
                // it equals one of the Jobs page TargetInstance entries.
                if ( !jobsPgSelTgts.contains(selectedMemberTarget) )
                {
                    selectedMemberTargetsIterator.remove();
                }
            }
        }
        
        // The bean receives the list after Jobs page filtering.
        modelBean.setSelectedTargets(selectedMemberTargets);
        modelBean.setCompositeTarget(compositeTarget);
        ListIterator<LogTargetInstance> selectedParentTargetsIterator = selectedParentTargets.listIterator();
        while(selectedParentTargetsIterator.hasNext())
        {
            LogTargetInstance parentTarget = selectedParentTargetsIterator.next();
            // Parents whose type is found in UNSUPPORTED_PARENT_TARGETS are removed. Only the
            // parents that are kept get a logs menu entry in LogsMenuCache, and they are sorted
            // only after this filtering.
            if ( LogMgmtModelConstants.UNSUPPORTED_PARENT_TARGETS.indexOf(
                    parentTarget.getType()) != -1 )
            {
                selectedParentTargetsIterator.remove();
            }
            else
            {
                LogsMenuCache.setLogsMenu(parentTarget, true);
            }
        }
        
        // Sort the list
        Collections.sort(selectedParentTargets, new LogTargetInstanceComparator());
        modelBean.setParentTargets(selectedParentTargets);
    }

    
    /**
     * This method checks if the page is invoked outside the context of the
     * current target.
     * 
     * Note : If the Central Console is OFF, always it will be in target context
     * 
     * @param chosenTgtName
     *            Current target name
     * @param chosenTgtType
     *            Current target type
     * 
     * @return true if page is invoked in grid/LA context. false if it is invoked in
     *         target context.
     */
    public static boolean  isPageInvokedInGridContext(String chosenTgtName,
    		String chosenTgtType)
    {
    	
    	/* If the Central Console is OFF, always it will be in target context */
    	if(((chosenTgtName != null) && !"".equals(chosenTgtName)) ||
		   ((chosenTgtType != null) && !"".equals(chosenTgtType)) ||
		   EMServletUtil.isEMRepositoryless())
    	{
			return false;
		}
    	
    	return true;
    }
    
    /**
     * Returns the target types that have associated logs. In target context
     * only the types of the member targets of the chosen target are considered.
     * 
     * @param chosenTgtName
     * @param chosenTgtType
     * @param locale
     * @param dbConnection
     * @return list of target types with associated logs
     * @throws SQLException 
     * @throws TargetNotFoundException
     */
    public static List<String> getTargetTypesWithAssociatedLogs(String chosenTgtName, 
            String chosenTgtType, Locale locale, Connection dbConnection) 
            throws SQLException, TargetNotFoundException 
    {

        // In grid context every registered type with logs is returned. Otherwise only the member
        // types of the chosen target that are registered and have logs are returned. HashSet gives
        // no defined order.
        if(isPageInvokedInGridContext(chosenTgtName, chosenTgtType))
        {
           return LogMgmtTargetRegistrationManager.getInstance()
        		  .getTargetTypesWithAssociatedLogs();
        }
        
    	ArrayList<SelectedTargetInstance> memberTargets = new
            ArrayList<SelectedTargetInstance>();
    	ArrayList<LogTargetInstance> parentTargets = new
        	ArrayList<LogTargetInstance>();

    	_populateTargetDetailsCommon(chosenTgtName, chosenTgtType,
    					dbConnection, locale,
    					memberTargets, parentTargets);

        Set<String> targetTypeUnion = new HashSet<String>();
        LogMgmtTargetRegistrationInfo trInfo = null;
		
        for (SelectedTargetInstance memberTarget : memberTargets)
        {
    	    String memberTargetType = memberTarget.getType();
            // The contains check skips the registry lookup for a type that is already collected.
            // Types without logs are looked up again for each member of that type.
            if (!targetTypeUnion.contains(memberTargetType) &&
            	(trInfo = LogMgmtTargetRegistrationManager.getInstance()
            			 .getLogMgmtTargetRegistrationInfo(memberTargetType)) != null &&
            	trInfo.hasAssociatedLogs())
            {
            	targetTypeUnion.add(memberTargetType);
            }
        }
        
        return new ArrayList<String>(targetTypeUnion);
    }
    
    /**
     * This is the method invoked to download a log file.
     * It invokes the LogViewer method to read the file lines and writes
     * these to the print writer stream.
     * 
     */
    public static void downloadLogFile(LogViewer logViewer, 
            LogFileMetadata logFileMetadata, PrintWriter out) throws Exception
    {
        // A download ends when a chunk comes back null, empty, or shorter than chunkSize. A file
        // of exactly 4000 lines takes three reads: 2000, 2000, then 0.
        int chunkSize = 2000;
        boolean isFileDownloadComplete = false;
        try
        {
			long startT=System.currentTimeMillis();
			Object fileHandle = logViewer.getFileHandleToRead(logFileMetadata);
			try
			{
			while (!isFileDownloadComplete)
			{
				List<String> lines = null;
				lines = logViewer.readLines(fileHandle, chunkSize);
				// A null or empty chunk means there is nothing more to read.
				if (lines != null && lines.size() >= 1)
				{
					for (String line : lines)
					{
						out.write(line);
						out.println();
					}
					// Flushing after each chunk sends data to the client as it is read, instead of
					// holding the whole file.
					out.flush();
					
					if (lines.size() < chunkSize)
					{
						// write the last set of lines that are < chunkSize
						isFileDownloadComplete = true;
					}
				} else
				{
					isFileDownloadComplete = true;
				}
			}

			}
			finally
			{
				logViewer.closeFileHandleToRead(fileHandle);
			}
            
            if(s_log.isDebugEnabled())
                s_log.debug("** File download completed in = "+(System.currentTimeMillis()-startT)+
                        	" milliseconds");
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    /**
     * This is the method invoked to download a log file for a selected
     * target instance. It delegates the functionality to the method
     * that handles the download for a log viewer.
     * 
     */
    public static void downloadLogFile(SelectedTargetInstance selectedTarget, 
            LogFileMetadata logFileMetadata, PrintWriter out) throws Exception
    {
        downloadLogFile(selectedTarget.getLogViewer(),
          logFileMetadata, out);
    }
    
    /**
     * Returns the cached TargetSettings or Template for the launch source, or builds, initialises
     * and caches a new one. The result is null when launchedFrom matches none of the listed
     * sources. init reports failure by returning an exception; that is rethrown as
     * EMSystemException, and the object is then not cached.
     */
    public static Object populateTargetSettingsTemplateObject(ServletContext context,
        HttpServletRequest request, String launchedFrom, Map props)
    {
        Object retObject = null;
        if ( LogMgmtPageConstants.EDIT_ALERT_RULE_LAUNCHED_FROM.Default.name().equals(launchedFrom) ||
        	 LogMgmtPageConstants.EDIT_ALERT_RULE_LAUNCHED_FROM.MPTable.name().equals(launchedFrom) ||
             LogMgmtPageConstants.EDIT_ALERT_RULE_LAUNCHED_FROM.MPTableDefault.name().equals(launchedFrom))
        {
            String targetName =(String)props.get("target");
            String targetType =(String) props.get("type");
            retObject = MonitoringSettingsUtil.getCachedTargetModelBean(context, request, targetName, targetType);
            if (retObject == null)
            {
                retObject = new TargetSettings (targetName, targetType);
                Exception ex = ((TargetSettings)retObject).init(context, request);
        
                if (ex != null)
                {
                    s_log.error(ex.getMessage(), ex);
                    throw new EMSystemException(MessageType.ERROR,
                            new LocalizedMessage(
                                    LogMgmtViewResBundle.class.getName(),
                                    "FAILED_TO_GET_ALERT_RULES"), null, ex);
                }
                
                MonitoringSettingsUtil.setCachedTargetModelBean(context, request, targetName, targetType, (TargetSettings)retObject);
            }
        }
        else
        if ( LogMgmtPageConstants.EDIT_ALERT_RULE_LAUNCHED_FROM.TemplateTable.name().equals(launchedFrom) ||
             LogMgmtPageConstants.EDIT_ALERT_RULE_LAUNCHED_FROM.TemplateTableDefault.name().equals(launchedFrom) )
        {
            String targetName = (String)props.get("target");
            String templateName =(String)props.get("templateName");
            String templateTargetType =(String)props.get("templateTargetType");
            String mode =(String)props.get("mode");
            retObject = MonitoringSettingsUtil.getCachedTemplateModelBean(context, request, templateName, templateTargetType, mode);
            if (retObject == null) 
            {
                // In create mode the template is seeded with the target name and the requesting
                // user; in other modes it is looked up by template name.
                if ("create".equals(mode)) 
                {
                    retObject = new Template (targetName, templateTargetType, LoginUtil.getUserName(request), mode );
                }
                else
                {
                    retObject = new Template (templateName, templateTargetType,  mode);
                }
                Exception ex = ((Template)retObject).init(context, request);
                if (ex != null)
                {
                    s_log.error(ex.getMessage(), ex);
                    throw new EMSystemException(MessageType.ERROR,
                            new LocalizedMessage(
                                    LogMgmtViewResBundle.class.getName(),
                                    "FAILED_TO_GET_ALERT_RULES"), null, ex);
                }
                MonitoringSettingsUtil.setCachedTemplateModelBean(context, request, templateName, templateTargetType, mode, (Template)retObject);
            }    
        }
        
        return retObject;
    }
    
    /**
     * Builds a new CollectionConfig from every scalar field. Properties and credential records are
     * then copied key by key through the setters. A null map leaves the copy without entries of
     * that kind.
     */
    public static CollectionConfig cloneCollectionConfig(CollectionConfig collConfig)
    {
        if (collConfig == null)
            return null;
        
        CollectionConfig newCollConfig =
            new CollectionConfig(collConfig.getMetricGuid(), collConfig.getMetricName(),
                collConfig.getMetricLabel(), collConfig.getMetricLabelNLSID(), collConfig.
                getMetricType(), collConfig.getCollName(), collConfig.getIsEnabled(),
                collConfig.getScheduleEx(), collConfig.getStoreMetric(), collConfig.
                getUploadFrequency(), collConfig.getFrequencyCode(), collConfig.getStartTime(),
                collConfig.getEndTime(), collConfig.getExecutionHours(), collConfig.
                getExecutionMinutes(), collConfig.getInterval(), collConfig.getMonths(),
                collConfig.getDays(), collConfig.getIsRequired(), collConfig.getIsRepository(),
                collConfig.getIsTransposed(), collConfig.getHasPush(), collConfig.getHasPull(),
                collConfig.getRemote(), collConfig.getNonThresholdedAlerts());
        
        Map<String, String> propMap = collConfig.getPropertyMap();
        if (propMap != null)
        {
            for (String key : propMap.keySet())
            {
                newCollConfig.setProperty(key, collConfig.getProperty(key));
            }
        }
        
        Map<String, CredRecord> credRecordMap = collConfig.getCredRecordMap();
        if (credRecordMap != null)
        {
            for (String key : credRecordMap.keySet())
            {
                newCollConfig.setCredRecord(key, collConfig.getCredRecord(key));
            }
        }
        
        return newCollConfig;
    }
    
    /**
     * Null input is logged and gives null. An object that is neither TargetSettings nor Template
     * also gives null.
     */
    public static MonitoringSettings extractMonitoringSettings(Object targetSettingsTemplateObject)
    {
        if (targetSettingsTemplateObject == null)
        {
            s_log.error("m_targetSettingsTemplateObject object is null!");
            return null;
        }

        MonitoringSettings monitoringSettings = null;
        if (targetSettingsTemplateObject instanceof TargetSettings)
        {
            TargetSettings targetSettings = (TargetSettings)targetSettingsTemplateObject;
            if (targetSettings != null)
            {
                monitoringSettings = targetSettings.getMonitoringSettings();
            }
        }
        else if (targetSettingsTemplateObject instanceof Template)
        {
            Template template = (Template)targetSettingsTemplateObject;
            if (template != null)
            {
                monitoringSettings = template.getMonitoringSettings();
            }
        }

        return monitoringSettings;
    }
    
    /**
     * Builds the cache key for the alert rule model from props: launchedFrom, target/type or
     * templateName/templateTargetType/mode, plus metric and metricColumn. With launchedFrom
     * "Default", target "db1", type "host", metric "M" and metricColumn "C", the key is
     * "log_message_alert_rulesmetrics/target/advancedSettingsTabledb1hostMC". Null parts are
     * concatenated as the text "null".
     */
    public static String getLMARCacheName(Map<String, Object> props)
    {
        String cacheName = null;
        
        if (props == null)
            return cacheName;
        
        String launchedFrom =(String) props.get("launchedFrom");
        if ( LogMgmtPageConstants.EDIT_ALERT_RULE_LAUNCHED_FROM.Default.name().equals(launchedFrom) ||
            LogMgmtPageConstants.EDIT_ALERT_RULE_LAUNCHED_FROM.MPTable.name().equals(launchedFrom) ||
            LogMgmtPageConstants.EDIT_ALERT_RULE_LAUNCHED_FROM.MPTableDefault.name().equals(launchedFrom))
        {
            String targetName =(String) props.get("target");
            String targetType =(String) props.get("type");
            cacheName = new StringBuilder()
            		.append ("metrics/target/advancedSettingsTable")
            		.append (targetName)
            		.append (targetType)
            		.toString();
        }
        else
        if (LogMgmtPageConstants.EDIT_ALERT_RULE_LAUNCHED_FROM.TemplateTable.name().equals(launchedFrom) ||
            LogMgmtPageConstants.EDIT_ALERT_RULE_LAUNCHED_FROM.TemplateTableDefault.name().equals(launchedFrom))
        {
            String templateName = (String)props.get("templateName");
            String templateTargetType =(String) props.get("templateTargetType");
            String mode =(String) props.get("mode");
            // mode is dereferenced whenever templateName is set, so callers must supply it then.
            // In "create" and "createLike" modes the template name is left out of the key.
            if (templateName != null && !mode.equals("create") && !mode.equals("createLike"))
            {
                cacheName = new StringBuilder()
                		.append ("metrics/template/advancedSettingsTable")
                		.append (templateName)
                		.append (templateTargetType)
                		.append (mode)
                		.toString();
            }
            else
            {
                cacheName = new StringBuilder()
                		.append ("metrics/template/advancedSettingsTable")
                		.append (templateTargetType)
                		.append (mode)
                		.toString();
            }
        }
        
        String metricName = (String)props.get("metric");
        String metricColumn = (String)props.get("metricColumn");
        
        return "log_message_alert_rules" + cacheName + metricName + metricColumn;
    }
    
    
    /**
     * Returns a HashMap containing a SelectedTargetInstance and a LogMgmtTargetProperties instance. A 
     * SelectedTargetInstance encapsulates the target name, target type information of an EM target. 
     * A LogMgmtTargetProperties instance encapsulates the version, properties information of 
     * one of the target categories that this target (uniquely identified by the SelectedTargetInstance)
     * belongs to.
     * 
     * This method returns the information that returned by a call to the _populateTargetDetailsCommon
     * method. See that method for details on which targets will be returned.
     * 
     * @param chosenTgtName Name of the target for which we are invoking this Logs page
     * @param chosenTgtType Type of the target for which we are invoking this Logs page
     * @param dbConnection
     * @param locale
     * @param selectedMemberTargets List that the member targets are added to
     * @param selectedParentTargets List that the parent targets are added to
     * @return A map containing a LogMgmtTargetProperties instance, the key
     *  for which is the SelectedTargetInstance.
     * @throws EMSystemException
     */
    private static HashMap<TargetInstance, LogMgmtTargetProperties> _populateTargetDetailsForModelBean(  
    				String chosenTgtName,
                    String chosenTgtType, 
                    Connection dbConnection,
                    Locale locale,
                    ArrayList<SelectedTargetInstance> selectedMemberTargets,
                    ArrayList<LogTargetInstance> selectedParentTargets) throws EMSystemException
    {

        // Turns SQL and target lookup failures into a localized EMSystemException that names the
        // chosen target. The lists passed in may already be partly filled when this happens.
        HashMap<TargetInstance, LogMgmtTargetProperties> targetPropertiesMap = new HashMap<TargetInstance, LogMgmtTargetProperties>();
        
        try
        {
        	targetPropertiesMap=_populateTargetDetailsCommon(chosenTgtName, chosenTgtType,
        			dbConnection, locale, selectedMemberTargets, selectedParentTargets);
        }
        catch(SQLException e)
        {
            s_log.error(e.getMessage(), e);
        	throw new EMSystemException(MessageType.ERROR,
        	new LocalizedMessage(LogMgmtViewResBundle.class.getName(),
        	"ERROR_GETTING_DATA_FROM_REPOS",
        	new Object[] {chosenTgtName,
        				  e.getLocalizedMessage()}),
        				  null, e);
        }
        catch(TargetNotFoundException e)
        {
        	s_log.error(e, e);
        	throw new EMSystemException(MessageType.ERROR, 
        	new LocalizedMessage(LogMgmtViewResBundle.class.getName(),
        	"ERROR_GETTING_TARGET_DETAILS_REPOLESS",
        	new Object[] {chosenTgtName,
        				  e.getLocalizedMessage()}),
                    	  null, e);
        }
        
        
        return targetPropertiesMap;
    }
    
    /**
     * Returns a HashMap containing a SelectedTargetInstance and a LogMgmtTargetProperties instance. A 
     * SelectedTargetInstance encapsulates the target name, target type information of an EM target. 
     * A LogMgmtTargetProperties instance encapsulates the version, properties information of 
     * one of the target categories that this target (uniquely identified by the SelectedTargetInstance)
     * belongs to.
     * 
     * With a repository, the member and parent targets are read by a database call. Without a
     * repository, they are read from the target manager.
     * 
     * @param chosenTgtName Name of the target for which we are invoking this Logs page
     * @param chosenTgtType Type of the target for which we are invoking this Logs page
     * @param dbConnection
     * @param locale
     * @param selectedMemberTargets List that the member targets are added to
     * @param selectedParentTargets List that the parent targets are added to
     * @return A map containing a LogMgmtTargetProperties instance, the key
     *  for which is the SelectedTargetInstance.
     * @throws SQLException
     * @throws TargetNotFoundException
     */
    private static HashMap<TargetInstance, LogMgmtTargetProperties> _populateTargetDetailsCommon(  
    				String chosenTgtName,
                    String chosenTgtType, 
                    Connection dbConnection,
                    Locale locale,
                    ArrayList<SelectedTargetInstance> selectedMemberTargets,
                    ArrayList<LogTargetInstance> selectedParentTargets) throws SQLException, TargetNotFoundException
    {

        HashMap<TargetInstance, LogMgmtTargetProperties> targetPropertiesMap = new HashMap<TargetInstance, LogMgmtTargetProperties>();
               
        if(s_log.isDebugEnabled()) 
            s_log.debug("Getting details for target = "+chosenTgtName+ ", type = "+chosenTgtType);
        
        if(!EMServletUtil.isEMRepositoryless())
        {
	        String query = TARGET_DETAILS_SQL;
	        OracleCallableStatement orclStmt =null;
	        Array arr =null;
	        Object[] memberTargetsArr =null;
	        Object memberTargetRec[]=null;
	        ResultSet parentTargetsResSet = null;
            try
	        {
	            orclStmt = (OracleCallableStatement) dbConnection
	                    .prepareCall(query);
	            orclStmt.clearParameters();
	            orclStmt.setString(1, chosenTgtName);
	            orclStmt.setString(2, chosenTgtType);
	            getCategoryPropArray(dbConnection);
	            // Parameter 3 sends, for each registered target type, the property name that holds
	            // its version category, so the procedure can return version and properties per
	            // member.
	            orclStmt.setARRAY(3, getCategoryPropArray(dbConnection));
	            // register out parameters
	            orclStmt.registerOutParameter(4, OracleTypes.ARRAY, "MGMT_LOGMGMT_TARGET_RECORD_ARR");
	            orclStmt.registerOutParameter(5, OracleTypes.CURSOR);
	            long startT = System.currentTimeMillis();
	            boolean ignore = orclStmt.execute();

	            // Extract member targets details from output of SQL execution
	            // return ARRAY of Struct; Each Struct has 1) Name 2) type 3) Version 4) properties.
	            // Out parameter index is 4 for this oracle array 	            
	            // populate the list for model bean.
	            arr = orclStmt.getARRAY(4);

	            // Extract parent targets details from output of SQL execution
	            // returns cursor; Out parameter index is 5 for this cursor
	            parentTargetsResSet = orclStmt.getCursor(5);
	            	          
	            if(arr!=null)
	            {
		            memberTargetsArr= (Object [])arr.getArray();
		            if(memberTargetsArr!=null)
		            {
			            for (Object memberTarget : memberTargetsArr)
			            {
			                // Struct attributes are positional: [0] name, [1] type, [2] version,
			                // [3] properties. The SelectedTargetInstance constructor takes the
			                // type before the name.
			                memberTargetRec = ((Struct) memberTarget).getAttributes();
			                SelectedTargetInstance selectedTargetInstance = new SelectedTargetInstance(
			                        (String) memberTargetRec[1],
			                        (String) memberTargetRec[0]);
	                
			                String typeDisplayName=TargetMetricUtil.getLocalizedTargetTypeLabel(
			                							(String) memberTargetRec[1]);
	                
			                // When no localized type label exists, the raw type is shown instead.
			                if(typeDisplayName!=null && !"".equals(typeDisplayName))
			                {
			                	selectedTargetInstance.setTypeDisplayName(typeDisplayName);
			                }
			                else
			                {
			                	selectedTargetInstance.setTypeDisplayName((String) memberTargetRec[1]);
			                }
			                selectedMemberTargets.add(selectedTargetInstance);

			                LogMgmtTargetProperties logMgmtTargetProperties = new LogMgmtTargetProperties(
			                        (String) memberTargetRec[2],
			                        (String) memberTargetRec[3]);
			                targetPropertiesMap.put(selectedTargetInstance, logMgmtTargetProperties);
			            }
		            }
	            }
	            
        		// Cursor columns are 1 = name and 2 = type; LogTargetInstance is built as (type,
        		// name).
        		while (parentTargetsResSet != null && parentTargetsResSet.next())
	            {
	                LogTargetInstance logTargetInstance = new LogTargetInstance(
	                        parentTargetsResSet.getString(2), parentTargetsResSet.getString(1));
	                
	                String typeDisplayName = TargetMetricUtil
	                        .getLocalizedTargetTypeLabel(parentTargetsResSet.getString(2));
	                
	                if(typeDisplayName!=null && !"".equals(typeDisplayName))
	                {
	                	logTargetInstance.setTypeDisplayName(typeDisplayName);
	                }
	                else
	                {
	                	logTargetInstance.setTypeDisplayName(parentTargetsResSet.getString(2));
	                }
	                selectedParentTargets.add(logTargetInstance);
	            }
	            if(s_log.isDebugEnabled())
	            {
	                    s_log.debug("Query: "+query+" returned = "+ignore);
	                    s_log.debug("** Execution time for "+query+" = "+(System.currentTimeMillis()-
	                                startT)+" milliseconds");
	            }

	        } finally
	        {
	            // The statement and the parent cursor are closed in finally, so they are released
	            // on every exit path.
	            JDBCUtil.close(orclStmt,parentTargetsResSet);
	        }
        }
        else
        {
        	// Get Targets Tree for Repositoryless Host
        	TargetManager.getInstance();
        	// In this branch no version or properties are read, so the returned map stays empty.
        	// Only the member and parent lists are filled.
        	Collection<oracle.sysman.emSDK.emd.dtd.TargetInstance> repolessTargetsTree = getTargetsTree(chosenTgtName, chosenTgtType);
        	
        	for (oracle.sysman.emSDK.emd.dtd.TargetInstance repolessTarget : repolessTargetsTree)
        	{
        		SelectedTargetInstance selectedTargetInstance = 
        			new SelectedTargetInstance(
        					repolessTarget.getType(),
        					repolessTarget.getName(),
        					getDisplayName(repolessTarget)
        			);
        		
        		String typeDisplayName = TargetMetricUtil.getLocalizedTargetTypeLabel(repolessTarget.getType());
                
        		if (typeDisplayName != null && !"".equals(typeDisplayName))
                {
        			selectedTargetInstance.setTypeDisplayName(typeDisplayName);
                }
                else
                {
                	selectedTargetInstance.setTypeDisplayName(repolessTarget.getType());
                }
        		
        		selectedMemberTargets.add(selectedTargetInstance);
        	}
        	
        	// Gets flat parents
        	Collection<oracle.sysman.emSDK.emd.dtd.TargetInstance> parentTargets = _getParentsFlat(chosenTgtName, chosenTgtType);

        	for (oracle.sysman.emSDK.emd.dtd.TargetInstance parentTarget : parentTargets)
        	{           	
        		LogTargetInstance logTargetInstance = new LogTargetInstance(
        				parentTarget.getType(), parentTarget.getName());
        		
        		logTargetInstance.setDisplayName(getDisplayName(parentTarget));
        		
        		String typeDisplayName = TargetMetricUtil
        				.getLocalizedTargetTypeLabel(parentTarget.getType());
        		
        		if (typeDisplayName != null && !"".equals(typeDisplayName))
        		{
        			logTargetInstance.setTypeDisplayName(typeDisplayName);
        		}
        		else
        		{
        			logTargetInstance.setTypeDisplayName(parentTarget.getType());
        		}
        		
        		selectedParentTargets.add(logTargetInstance);
        	}
        }
        
        return targetPropertiesMap;
    }
            
    /* This method converts the Name-Value map of supplemental data to a list of NameValuePair. An entry from the
     * map is NOT added to the output list if the name is:
     *  1) "TN_ID" (internal identifier used by Log Repository)
     *  2) "TN_PATH" (internal identifer that specifies the hierarchy based grouping in the Log Repository)
     */
    public static List<NameValuePair> convertSupplAttributesMapToList(Map<String, String> supplAttrsMap, Map<String, SupplementalAttribute> supplAttrDefinitionsMap)
    {
    	List<NameValuePair> supplAttrList = null;
    	
    	if (supplAttrsMap == null)
    	{
    		return supplAttrList;
    	}
    	
		supplAttrList = new ArrayList<NameValuePair>();
        for (String saName : supplAttrsMap.keySet()) 
        {
        	// TN_ID and TN_PATH are dropped. supplAttrDefinitionsMap must not be null once any
        	// other key is present. The order follows the key iteration of supplAttrsMap.
        	if (!"TN_ID".equals(saName) &&
        		!"TN_PATH".equals(saName))
        	{
        		String saLabel = saName;
        		
        		// The label comes from the attribute definition when it has one; otherwise the raw
        		// attribute name is kept.
        		SupplementalAttribute saDefinition = supplAttrDefinitionsMap.get(saName);
        		
        		// Need to get label from the definitions to work out correctly
        		// for split attributes
        		if ((saDefinition != null) &&
        			(saDefinition.getLabel() != null))
        		{
        			saLabel = saDefinition.getLabel();
        		}
        		
        		NameValuePair sa = new NameValuePair(saLabel, supplAttrsMap.get(saName));
        		
        		supplAttrList.add(sa);
        	}
        }
        
        return supplAttrList;
    }
    
	public static String getTranslatedLabel(String label, Locale locale) 
	{
		if(locale == null) 
		{
			return label;
		}		
	
		if(label != null && label.length() > 0) 
		{
			int atIndex = label.indexOf('@');
			
			if (atIndex > -1 &&
				(atIndex + 1 < label.length()))
			{
				String rbName = null;
				try 
				{
					rbName = label.substring(atIndex + 1);
					ResourceBundle rb = ResourceBundle.getBundle(
								rbName, locale);
					String labelConstant = label.substring(0, atIndex);
					String nlsLabel = rb.getString(labelConstant);
					
					if(nlsLabel != null && nlsLabel.length() > 0)
					{
						return nlsLabel;
					}
					else
					{
						return label;
					}
				} 
				catch(Exception e) 
				{
					if(s_log.isDebugEnabled()) 
					{
						s_log.debug(e, e);
					}
					return label;
				}
			}
		}
		return label;
	}
	
    /**
     * Returns a collection of targets representing target's tree
     * 
     * @param rootTargetName the root target name
     * @param rootTargetType the root target type
     * @return a collection of all targets belonging to the target tree
     * @throws TargetNotFoundException
     */
    public static Collection<oracle.sysman.emSDK.emd.dtd.TargetInstance> getTargetsTree(
    		String rootTargetName, String rootTargetType)
    			throws TargetNotFoundException
    {
        // Keyed by TargetKey so a target reached through several composites appears once. The
        // returned collection includes the root target.
        Map<TargetKey, oracle.sysman.emSDK.emd.dtd.TargetInstance> targetsTreeMap = new HashMap<TargetKey, oracle.sysman.emSDK.emd.dtd.TargetInstance>();
        try
        {            
            oracle.sysman.emSDK.emd.dtd.TargetInstance targetInstance = TargetManager.getInstance()
            		.getTargetInfo(rootTargetName, rootTargetType);
            
            // Add all targets into targetMap recursively
            addTargetsRecursive(targetsTreeMap, targetInstance);
        } 
        catch (TargetNotFoundException e)
        {
            throw e;
        }
       
        return targetsTreeMap.values();
    }
    
    /**
     * A convenience method to return a list of targets name as a string. The names
     * are comma separated.
     * 
     * @param targets The collection of targets for which we need the names..
     * @return the comma separated target names
     */
    public static String getTargetsString(Collection<? extends TargetInstance> targets)
    {
        // Joins names with ", ", as in "a, b, c". Null or empty input gives "".
        StringBuffer result = new StringBuffer();
        if(targets != null && targets.size() >0)
        {
            Iterator <? extends TargetInstance>  targetsIterator = targets.iterator();
            result.append( targetsIterator.next().getName());
            while(targetsIterator.hasNext())
            {
            	result.append(", "+targetsIterator.next().getName());
            }
        }
        
        return result.toString();
    }
    
    /**
     * Returns the directory path from the file path. 
     * For example,
     * /u01/app/domains/base_domain/servers/AdminServer/log/access.log
     * will return 
     * /u01/app/domains/base_domain/servers/AdminServer/log/
     * @param filePath
     * @return the directory path
     */
    public static String getDirPath(String filePath)
    {
        // Paths starting with "/" are split at the last "/"; all others at the last backslash. For
        // "/a/b/c.log" the last "/" is at 4, so the result is "/a/b/". A path ending in its
        // separator, or with no separator, is returned unchanged. Empty input gives null.
        if (filePath == null || filePath.equals(""))
            return null;
        
        if (filePath.startsWith("/"))
        {
            int index = filePath.lastIndexOf("/");
            if (index >= 0)
            {
                index++;
            }
            
            if (index >= 0 && index < filePath.length())
            {
                 return filePath.substring(0, index);       
            }
        }
        else
        {
            int index = filePath.lastIndexOf("\\");
            if (index >= 0)
            {
                index++;
            }
            
            if (index >= 0 && index < filePath.length())
            {
                 return filePath.substring(0, index);       
            }
        }
        
        return filePath;
    }

    /**
     * Returns the file name from the file path.
     * For example,
     * /u01/app/domains/base_domain/servers/AdminServer/log/access.log
     * will return 
     * access.log
     * 
     * @param filePath
     * @return the file name
     */
    public static String getFileName(String filePath)
    {
        // Uses the same separator rule as getDirPath. "/a/b/c.log" gives "c.log". A path ending in
        // its separator, or with no separator, is returned unchanged.
        if (filePath == null || filePath.equals(""))
            return null;
        
        if (filePath.startsWith("/"))
        {
            int index = filePath.lastIndexOf("/");
            if (index >= 0)
            {
                index++;
            }
            
            if (index >= 0 && index < filePath.length())
            {
                return filePath.substring(index);
            }
        }
        else
        {
            int index = filePath.lastIndexOf("\\");
            if (index >= 0)
            {
                index++;
            }
            
            if (index >= 0 && index < filePath.length())
            {
                return filePath.substring(index);
            }
        }
        
        return filePath;
    }

    public static String handleHtmlSpecialChars(String inStr)
    {
		// Null, empty or whitespace-only input is returned as it is, without any escaping.
		if ((inStr == null) || ("".equals(inStr.trim())))
		{
			return inStr;
		}
		
		String lineBreakSequence = "<br>";

		StringBuffer outStrBuf = new StringBuffer();
		
		// Do a series of replaces
		String UNIX_NEW_LINE = "\n";
		String WINDOWS_NEW_LINE = "\r\n";
		
		// The order of these replaces matters. Already escaped "&amp;" is first turned back into
		// "&" so it is not escaped twice. Every "&" is then escaped before "<" becomes "&lt;"; the
		// other way round, the "&" of "&lt;" would itself become "&amp;". Spaces become "&nbsp;"
		// only after that, so their "&" stays as it is.
		inStr = inStr.replace("&amp;", "&");
		inStr = inStr.replace("&", "&amp;");
		inStr = inStr.replace("<lt;", "<");
		inStr = inStr.replace("<", "&lt;");
		inStr = inStr.replace(" ", "&nbsp;");
		// CRLF is folded into LF before splitting, so Windows line ends leave no stray "\r" in the
		// tokens. split drops trailing empty strings, so trailing newlines add no extra breaks.
		// For example, "a b\nc" gives "a&nbsp;b<br>c<br>".
		inStr = inStr.replace(WINDOWS_NEW_LINE, UNIX_NEW_LINE);
		
		String inStrTokens[] = inStr.split(UNIX_NEW_LINE);
		
		for (String token : inStrTokens)
		{
			// Every line, including the last, is followed by "<br>".
			outStrBuf.append(token);
			outStrBuf.append(lineBreakSequence);
		}
		
		return outStrBuf.toString();
    }
    
    public static TargetLogMessage escapeTargetLogMessage(TargetLogMessage targetLogMessage)
    {
    	TargetLogMessage escapedTargetLogMessage = null;
    	
    	if (targetLogMessage != null)
    	{
	    	// The escaping is applied to the clone's message text and supplemental detail. Null
	    	// input gives null.
	    	escapedTargetLogMessage = (TargetLogMessage)targetLogMessage.clone();
	    	
	    	escapedTargetLogMessage.getLogMessage().setMessageText(handleHtmlSpecialChars(escapedTargetLogMessage.getLogMessage().getMessageText()));
	    	escapedTargetLogMessage.getLogMessage().setSupplDetail(handleHtmlSpecialChars(escapedTargetLogMessage.getLogMessage().getSupplDetail()));	
    	}
    	
    	return escapedTargetLogMessage;
    }
    
    public static String getDisplayName(oracle.sysman.emSDK.emd.dtd.TargetInstance targetInstance)
    {
    	if (targetInstance == null)
    	{
    		return null;
    	}

    	String displayName = targetInstance.getDisplayName();
    	
    	// An empty display name falls back to the target name. When both appName and ServerNames
    	// are set, the server is appended, as in "shop (srv1)".
    	if (displayName == null ||
    		"".equals(displayName))
    	{
    		return targetInstance.getName();
    	}
    		
    	String appName = targetInstance.getProperty("appName");
    	String serverName = targetInstance.getProperty("ServerNames");
    	
    	if ((appName != null) &&
    		(!"".equals(appName)) &&
    		(serverName != null) &&
    		(!"".equals(serverName)))
    	{
    		displayName = displayName+" ("+serverName+")";
    	}
    	
    	return displayName;
    }
    
    public static String getDisplayName(TargetSelectorTarget targetSelectorTarget)
    {
    	if (targetSelectorTarget == null)
    	{
    		return null;
    	}

    	String displayName = targetSelectorTarget.getDisplayName();
    	
    	// Same rule as the other getDisplayName. A missing property map, appName or ServerNames
    	// returns the display name as it is.
    	if (displayName == null ||
    		"".equals(displayName))
    	{
    		return targetSelectorTarget.getTargetName();
    	}
    	
    	Map<String, TargetProperty> targetProperties = targetSelectorTarget.getTargetProperties();
    	
    	if (targetProperties == null)
    	{
    		return displayName;
    	}
    	
    	TargetProperty targetProperty = targetProperties.get("appName");
    	
    	if (targetProperty == null)
    	{
    		return displayName;
    	}
    		
    	String appName = targetProperty.getValue();
    	
    	targetProperty = targetProperties.get("ServerNames");
    	
    	if (targetProperty == null)
    	{
    		return displayName;
    	}

    	String serverName = targetProperty.getValue();
    	
    	if ((appName != null) &&
    		(!"".equals(appName)) &&
    		(serverName != null) &&
    		(!"".equals(serverName)))
    	{
    		displayName = displayName+" ("+serverName+")";
    	}
    	
    	return displayName;
    }
    
    public static List<oracle.sysman.emSDK.logmgmt.MessageType> getAllMessageTypes()
    {
    	List<oracle.sysman.emSDK.logmgmt.MessageType> messageTypes = new ArrayList<oracle.sysman.emSDK.logmgmt.MessageType>();
    	
    	// The list keeps the declaration order of the enum constants.
    	for (oracle.sysman.emSDK.logmgmt.MessageType mt : oracle.sysman.emSDK.logmgmt.MessageType.values())
    	{
    		messageTypes.add(mt);
    	}
    	
    	return messageTypes;
    }
    
    /**
     * Members are added before the target itself, so the map holds the whole tree including the
     * root. The containsKey check skips a target that is already in the map. If reading members
     * fails, the failure is logged and the target is still added without its members.
     */
    private static void addTargetsRecursive(Map<TargetKey, oracle.sysman.emSDK.emd.dtd.TargetInstance> targetsMap, oracle.sysman.emSDK.emd.dtd.TargetInstance target)
    {
    	if (target == null || targetsMap == null)
    	{
    		return;
    	}
    	
    	TargetKey targetKey = new TargetKey(target.getName(), target.getType());
    	
    	// Target is already in targetsMap
		if (targetsMap.containsKey(targetKey))
		{
			return;
		}
		
		Collection<oracle.sysman.emSDK.emd.dtd.TargetInstance> members = new ArrayList<oracle.sysman.emSDK.emd.dtd.TargetInstance>();
		
		try
		{
			members = TargetManager.getInstance().getMembers(target.getName(), target.getType());
		}
		catch (TargetNotFoundException e)
		{
			s_log.error("ERROR: Failed to get members for [" + target.getType() + ": " + target.getName() + "]", e);
		}
		
		for (oracle.sysman.emSDK.emd.dtd.TargetInstance member : members)
		{
			addTargetsRecursive(targetsMap, member);
		}
		
		if (!targetsMap.containsKey(targetKey))
		{
			targetsMap.put(targetKey, target);
		}
    }
    
    /**
     * Walks upward one level at a time. Each round collects the composites of the current level,
     * and the loop ends when a level has no composites. The result is every ancestor, keyed by
     * name and type.
     */
    private static Collection<oracle.sysman.emSDK.emd.dtd.TargetInstance> _getParentsFlat(
    		String targetName, String targetType) throws TargetNotFoundException
    {
    	Map<TargetKey, oracle.sysman.emSDK.emd.dtd.TargetInstance> parentTargetsRetVal = new HashMap<TargetKey, oracle.sysman.emSDK.emd.dtd.TargetInstance>();
    	Collection<oracle.sysman.emSDK.emd.dtd.TargetInstance> parents = new ArrayList<oracle.sysman.emSDK.emd.dtd.TargetInstance>();
    	Collection<oracle.sysman.emSDK.emd.dtd.TargetInstance> grandParents = new ArrayList<oracle.sysman.emSDK.emd.dtd.TargetInstance>();
    	TargetManager targetManager = TargetManager.getInstance();
    	
    	try
    	{
    		parents.addAll(targetManager.getComposites(targetName, targetType));
    		
    		while (parents.size() > 0)
    		{
    			for(oracle.sysman.emSDK.emd.dtd.TargetInstance parentTarget : parents)
    			{
    				// containsValue compares with the TargetInstance equals. Grandparents are
    				// still queried for every parent in the level.
    				if (!parentTargetsRetVal.containsValue(parentTarget))
    				{
    					parentTargetsRetVal.put(new TargetKey(parentTarget.getName(), parentTarget.getType()), parentTarget);
    				}
    				
    				grandParents.addAll(targetManager.getComposites(parentTarget.getName(), parentTarget.getType()));
    			}
    			
    			parents.clear();
    			
    			for (oracle.sysman.emSDK.emd.dtd.TargetInstance grandParent : grandParents)
    			{
    				parents.add(grandParent);
    			}
    			
    			grandParents.clear();
    		}
    	}
    	catch (TargetNotFoundException e)
    	{
    		throw e;
    	}
    		
    	return parentTargetsRetVal.values();
   }
    
    /**
     * Builds an SMP_EMD_NVPAIR_ARRAY holding, for each registered target type,
     * the target type and its version category property name.
     * 
     * @param conn The DB connection to use
     * @return the name-value pair array
     * @throws SQLException
     */
    private static ARRAY getCategoryPropArray(Connection conn) throws SQLException
    {
       // The descriptor needs the SMP_EMD_NVPAIR_ARRAY collection type in the connected schema.
       ArrayDescriptor nvpairDesc  =
            ArrayDescriptor.createDescriptor(SMP_EMD_NVPAIR_ARRAY, conn);

       Collection<LogMgmtTargetRegistrationInfo> regCollection = LogMgmtTargetRegistrationManager.getInstance().getTargetRegistrations().values();
       
       // The array has one row per registration, in the form {target type, version category
       // property name}. It is sized from the same collection it iterates, so index never passes
       // its bounds.
       Object[][] nvPairs = new String[regCollection.size()][2];
       int index = 0;
       Iterator<LogMgmtTargetRegistrationInfo> regCollectionIterator = regCollection.iterator();
       
       while(regCollectionIterator.hasNext())
       {
           LogMgmtTargetRegistrationInfo trInfo = regCollectionIterator.next();
           nvPairs[index][0] = trInfo.getTargetType();
           nvPairs[index][1] = trInfo.getVersionCategoryPropName();
           index++;        
       }
       
      ARRAY categoryPropNames = new ARRAY(nvpairDesc, conn, nvPairs);
      
      return categoryPropNames;
    }
}
