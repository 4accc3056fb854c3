package oracle.sysman.eml.metrics.template;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.eml.metrics.target.EvalOrderComparator;
import oracle.sysman.eml.metrics.target.MonitoringSettings;
import oracle.sysman.eml.metrics.target.Policy;
import oracle.sysman.eml.metrics.target.PolicyConfig;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Compares the monitoring settings of a source (template or target)
 * with those of a destination target and audits the differences.
 *
 */

public class CompareSettingsBean extends CompareSettingsUIBean {
    private static final Log4jLogger m_log =
        Log4jLogger.getInstance(CompareSettingsBean.class);

    /**
     * Constructor
     * @param thetemplateName
     * @param templateTargetType
     */
    public CompareSettingsBean(String thetemplateName, String templateTargetType) {
        super(thetemplateName, templateTargetType);
    }

    /**
     * Constructor taking the servlet context and request.
     */
    public CompareSettingsBean(ServletContext sContext, HttpServletRequest hRequest,
    					String thetemplateName, 
						String templateTargetType) {
    	
    	super(sContext, hRequest, thetemplateName, templateTargetType);
    	
    }
    
    /**
     * Loads the source and destination settings, reads their policies and collection maps, then
     * compares every source metric row. With a servlet context, the first call caches both
     * settings objects and later calls reuse the cached pair, ignoring the objects passed in.
     * Without a context, the passed objects are used directly.
     */
    public void init(ServletContext sContext, HttpServletRequest hRequest,
    		 		 MonitoringSettings destObject, 
			         MonitoringSettings sourceObject, 
			         boolean sourceTemplate) 
    {
        // These values select which collection map getTargetProperties fills: 0 the destination, 1
        // the source.
        final int theDestContext    = 0;
        final int theSourceContext  = 1;
        boolean isDifferent 		=false;

        // if context is passed, use the cached settings
        if (sContext!= null) {
    		HashMap cacheMap = this.getCache(sContext, hRequest);
            // Nothing cached yet: store the passed objects under fixed keys so later requests read
            // the same pair.
            if(cacheMap == null) {
            	
            	m_destMntrObj = null;
            	m_sourceMntrObj = null;
            	
            	m_sourceMntrObj = sourceObject;
	        	m_destMntrObj = destObject;
		        
	            cacheMap = new HashMap();
	            cacheMap.put("destMntrObj", m_destMntrObj);
	            cacheMap.put("sourceMntrObj", m_sourceMntrObj);
			    //set the new cacheMap back to the cache
			    this.setCache(sContext, hRequest,cacheMap);
            }
            else {
    	        // get the settings objects from the cache
                m_sourceMntrObj = (MonitoringSettings)cacheMap.get("sourceMntrObj");
	            m_destMntrObj = (MonitoringSettings)cacheMap.get("destMntrObj");
            } //end of cache null or not null if loop
        }
        else {
        	m_sourceMntrObj = sourceObject;
	        m_destMntrObj = destObject;
        }// end of context null if loop

        Map policyMapForSource = null;

        // the source is read either as template or as target settings
        if(sourceTemplate == true) {
        	policyMapForSource = getTemplateProperties(m_sourceMntrObj);
        }
        else {
        	policyMapForSource = getTargetProperties(m_sourceMntrObj, theSourceContext,null);
        }
        
        // The destination is always read as a target.
        Map policyMapForDest = getTargetProperties(m_destMntrObj, theDestContext,null);

        // builds the policy object maps of source and destination
        if(sContext!=null)
        	this.getPolicyObjMap(sContext, hRequest, policyMapForSource, policyMapForDest);
        else {
        	this.getPolicyObjMap(policyMapForSource, policyMapForDest);
        }

        // compares each metric row of source and destination
        createMetricsTable(theSourceContext, theDestContext);
    }
    
    /**
     * Returns the policy map and stores the collection map by context; a context other than 0 or 1
     * stores none. The connection goes to getTargetProps unchanged, and init always passes null.
     */
    private Map getTargetProperties(MonitoringSettings mntrStngsObj,int theContext, Connection availableConn)
    {
        Map policyMap = mntrStngsObj.getPolicyMap();
        // 1 is the source context, 0 the destination context
        if(theContext == 1)
        {
            m_sourceCollConfigMap = mntrStngsObj.getCollectionMap();
        }
        else if(theContext == 0)
        {
            m_destCollConfigMap = mntrStngsObj.getCollectionMap();
        }

        getTargetProps(theContext,availableConn);

        return policyMap;
    }

    // pairs each source policy with the destination policy of the same row id and compares them
    private void createMetricsTable(int theSourceContext, int theDestContext)
    {
        // Only rows keyed in the source map are visited, so a row that exists only on the
        // destination is never compared.
        Iterator mapIterator = m_sourceMetricObjectMap.keySet().iterator();

        String rowID = null;
        Policy sourcePolicy = null;
        Policy destPolicy = null;

        while(mapIterator.hasNext())
        {
            rowID = (String)mapIterator.next();
            // Token 4 of the row id becomes the row placeholder. getMetricsRowData parses it as an
            // int, so it must be numeric or a NumberFormatException is thrown.
            String placeHolder = getSpecialToken(rowID,SPECIAL_DELIMITER1,4);

            sourcePolicy = (Policy)m_sourceMetricObjectMap.get(rowID);
            destPolicy = (Policy)m_destMetricObjectMap.get(rowID);

            if(destPolicy == null) // no matching policy on the destination
            {
                Policy tempDestPolicy = null;
                getMetricsRowData(sourcePolicy, tempDestPolicy, placeHolder,
                                  theSourceContext, theDestContext);
            }
            else
            {
                getMetricsRowData(sourcePolicy, destPolicy, placeHolder,
                                  theSourceContext, theDestContext);
            }
        } // end of while loop


    }

    /**
     * Compares the source and destination policy objects of one metric row
     * and audits the differences found.
     *
     * @params sourcePolicy - policy object from the source
     * @params destPolicy - policy object from the target, null if the target has none
     * @params policyPlaceHldr - internal key id "0","1"..etc of the row
     * @params theSourceContext - context of the source
     * theDestContext  - context of the destination
     *
     */

    private void getMetricsRowData(Policy sourcePolicy, Policy destPolicy,String policyPlaceHldr,
                                   int theSourceContext, int theDestContext){
        DictionaryData rowData = null;
        Map sourcePolicyConfigMap = null;
        Map destPolicyConfigMap = null;
        Iterator policyConfigIterator = null;
        String templateKeyValue = "";
        String targetKeyValue = "";
        String collectionName = sourcePolicy.getCollName();
        String metricLabel = sourcePolicy.getPolicyLabel();
        String metricName = sourcePolicy.getPolicyName();
        String metricGuid = sourcePolicy.getPolicyGuid();
        String templateMetricGuid = "";
        String rowDisplay = sourcePolicy.getKeyColumnRenderPart();
        int    templateNumberOfKeyColumns = sourcePolicy.getNumKeyColumns();
        
        int    isTransposed = sourcePolicy.getIsTransposed();

        // variables which store the row data
        String rowID = "";
        String ruleset = sourcePolicy.getMetricName();
        String alertid = sourcePolicy.getPolicyName();

        String keyValueLabel = null;

        // list of policy config of default threshold
        sourcePolicyConfigMap = sourcePolicy.getPolicyConfigMap();

        PolicyConfig sourcePolicyConfig = null;
        PolicyConfig destPolicyConfig = null;

        // sorted list of alerts config of source policy
        PolicyConfig tempPolicyConfig;
        PolicyConfig[] policyConfigs = null;
       // global flag to disable checkbox in case of datasource mismatch
        // or type of alert has not changed
        m_UDMTypeMismatch = false; 
		m_preventOverrideFlag = false;
		m_isMetricApplicable = true;
		Boolean udmDelete = Boolean.FALSE;
		Boolean additional = Boolean.FALSE;
		Boolean missing = Boolean.FALSE;
		Boolean different = Boolean.FALSE;
		m_isKeyThresholds = false;


        // to track "internal alert_id" or common key across template and target
        int listNum = Integer.parseInt(policyPlaceHldr);

        // default policy config, stored under the key " "
        PolicyConfig defaultPolicyConfig = (PolicyConfig)sourcePolicy.getPolicyConfig(" ");

       String[] keys = null;
	   int numKeyValCount = 0;
		   
	
        if(sourcePolicy != null)
        {
            templateMetricGuid = sourcePolicy.getMetricGuid();
        }
       
        // temporarily add to the source the configs that only the destination has
        if(destPolicy != null)
        {
			destPolicyConfigMap = destPolicy.getPolicyConfigMap();
			if(destPolicyConfigMap != null)
			{
				// keys is sized for every destination config, but only the first numKeyValCount
				// slots are filled, and only those are removed again after sorting.
				keys = new String[destPolicyConfigMap.size()];				
				
				Map tempConfigMap = new HashMap(destPolicyConfigMap);
				Iterator tempConfigIterator = tempConfigMap.keySet().iterator();
				while( tempConfigIterator.hasNext() )
				{
					String tempKeyValue = (String)tempConfigIterator.next();
					// Only keys missing from the source are borrowed, so existing source configs
					// are never replaced.
					if(!sourcePolicyConfigMap.containsKey(tempKeyValue))
					{
						sourcePolicy.setPolicyConfig(tempKeyValue,destPolicy.getPolicyConfig(tempKeyValue));
						keys[numKeyValCount] = tempKeyValue;							
						numKeyValCount++;							
						
					}
				}
			}            

        }
        else
        {
			// With no destination policy, a non-transposed metric is checked against the target
			// properties to see whether it applies to the target at all.
			if(isTransposed == 0)
			{
				m_isMetricApplicable = isMetricApplicableToTarget(templateMetricGuid, m_targetPropsMap);									
			}
        }
        
        
        // default config exists with others: sort the others by evaluation order,
        // the default config goes last
        if(defaultPolicyConfig != null && sourcePolicyConfigMap.size() > 1)
        {
            // Relies on sourcePolicyConfigMap following removePolicyConfig and setPolicyConfig:
            // without the default it holds n-1 configs to sort, and after re-adding it holds n.
            // For keys " ", "a", "b", the sorted a and b fill slots 0 and 1 and the default goes
            // in slot 2.
            sourcePolicy.removePolicyConfig(" ");
            PolicyConfig[] tempPolicyConfigs =
                new PolicyConfig[sourcePolicyConfigMap.size()];
            sourcePolicyConfigMap.values().toArray(tempPolicyConfigs);
            Arrays.sort(tempPolicyConfigs,new EvalOrderComparator());

            sourcePolicy.setPolicyConfig(" ",defaultPolicyConfig);
            policyConfigs =
                    new PolicyConfig[sourcePolicyConfigMap.size()];
            for(int index =0; index < tempPolicyConfigs.length ; index++)
            {
                policyConfigs[index] = tempPolicyConfigs[index];
            }
            policyConfigs[sourcePolicyConfigMap.size()-1]=defaultPolicyConfig;
        }
        // no default config: sort all configs by evaluation order
        else if(defaultPolicyConfig == null && sourcePolicyConfigMap.size()>=1)
        {
            policyConfigs = new PolicyConfig[sourcePolicyConfigMap.size()];

            sourcePolicyConfigMap.values().toArray(policyConfigs);
            Arrays.sort(policyConfigs,new EvalOrderComparator());
            
        }
		
		// only the default config exists
		else if(defaultPolicyConfig != null && sourcePolicyConfigMap.size() ==1)
		{
			// A lone default config needs no sorting.
			policyConfigs =
			new PolicyConfig[sourcePolicyConfigMap.size()];
			
			sourcePolicyConfigMap.values().toArray(policyConfigs);
			
		}

		// remove the configs added from the destination again
		for(int j=0; j < numKeyValCount; j++)
		{
			// The borrowed destination configs stay in policyConfigs but leave sourcePolicy, so
			// the source lookups in the audit loops below no longer find them.
			sourcePolicy.removePolicyConfig(keys[j]);
		}


        // if  number of source config alerts is greater than 1 or
        // source config alerts is 1 and default key value is not " ",
        // then it is handled as override either modified or new
        int size = policyConfigs.length;
        
        // Treated as overrides: several configs; one non-default key on a non-transposed metric;
        // or one non-default key on a transposed UDM metric with more than one key column. Any
        // other single config falls to the default-only branch below.
        if(size > 1 || ( size ==1 && isTransposed == 0 && 
        		!(policyConfigs[0].getKeyValue()).equals(" "))||
						   ( size ==1 && isTransposed == 1 && templateNumberOfKeyColumns > 1 && 
									   !(policyConfigs[0].getKeyValue()).equals(" ") &&
										sourcePolicy.getMetricName().indexOf("UDM") >=0))
        {
			m_preventOverrideFlag = false;
			
			rowData = new DictionaryData();
			
			// The first destination config with prevent-override above 0 sets m_overrideFlag and
			// stops the scan. checkDifferences then skips collection schedule and upload interval
			// differences.
			for(int j = 0; j < size; j++)
			{
				m_overrideFlag = false;
				tempPolicyConfig = policyConfigs[j];
				String tempKeyValue = tempPolicyConfig.getKeyValue();				
				
				// dest is not null, there exists override in both source and dest
				if(destPolicy != null)
				{
					destPolicyConfig = (PolicyConfig)destPolicy.getPolicyConfig(tempKeyValue);
					if(destPolicyConfig != null)
					{
						int preventOverride = destPolicyConfig.getPreventOverride();
						if( preventOverride > 0)
						{
							m_overrideFlag = true;
							break;
						}							
					}
				}
			}
			// keysReq stays true unless the whole metric is reported as added below.
			keysReq = true;

			// reset the UDM comparison state for this row
			m_isUDMDeleteInSource = 0;
			m_UDMTypeMismatch = false;
			m_UDMDefnMismatch = false;
			additional = Boolean.FALSE;
			
			if(isTransposed != 0)
			{				
				if(sourcePolicy.getMetricName().indexOf("UDM") >=0)
				{
					m_isTransposed = true;
					compareUDMDefinitions(sourcePolicy,destPolicy,collectionName);
				}
				
				// A transposed metric missing from the destination is audited once as an added
				// metric rather than per key.
				if(destPolicy == null)
				{
					if(m_UDMTypeMismatch == false && m_isUDMDeleteInSource == 0)
					{
						keysReq = false;
						additional = Boolean.TRUE;
						
						auditDifference(sourcePolicy.getMetricName(),
										sourcePolicy.getMetricGuid(),
										sourcePolicy.getPolicyName(),
										"",
										"Metric",
										"",
										"Added"); 
					}
					else additional = Boolean.FALSE;
				}
			}

			// A UDM type mismatch rules out delete. Otherwise delete needs a delete flagged in the
			// source and no prevent-override on the destination.
			if(m_UDMTypeMismatch == true)
			{
				udmDelete = Boolean.FALSE;
			}
			else if(m_isUDMDeleteInSource > 0 && m_overrideFlag == false)
			{
				udmDelete = Boolean.TRUE;
			}
			else
			{
				udmDelete = Boolean.FALSE;
			}
			
			if(m_auditChanges == 1)
			{		
			
				// for Apply and Prevent Override
				for(int j = 0; j < size; j++)
				{
					tempPolicyConfig = policyConfigs[j];
					String tempKeyValue = tempPolicyConfig.getKeyValue();
					sourcePolicyConfig = (PolicyConfig)sourcePolicy.getPolicyConfig(tempKeyValue);
					// if source doesnt have override for dest override, dont process other job as well
					if(sourcePolicyConfig != null)
					{
						// Both sides must be loaded into the member fields before
						// checkDifferences, which compares only those fields.
						setPolicyAttributes(sourcePolicy,tempKeyValue,"source");
						// source and dest both are not null, we want to apply common overrides
				
						if(destPolicy != null)
						{
							destPolicyConfig = (PolicyConfig)destPolicy.getPolicyConfig(tempKeyValue);
							
							if(destPolicyConfig != null)
							{								
								setPolicyAttributes(destPolicy,tempKeyValue,"dest");

								// check whether Template and Target related things are same with in an alert
								boolean diffCheck = checkDifferences();
							}
						}
					}
				} // end of for in case of override
			} // end of diff check

			// Without auditing, the row is treated as different.
			boolean diff = false;

			if(m_auditChanges == 1)
			{
				diff = checkDiffs(sourcePolicy, destPolicy, policyConfigs, size, m_applyOption);			
			}
			else diff=true;

        }
        // if  number of source config alerts is 1 and default key value is " "
        else if(size ==1)
        {
            // Single default config. Every source and destination field is reset so values from
            // the previous row cannot leak into this comparison.
            rowData = new DictionaryData();
            m_isKeyThresholds = false;
			
			// reset threshold information
			m_preventOverrideFlag = false;
			m_overrideFlag = false;
			
			m_sourceWarnThreshStr = "";
			m_sourceCritThreshStr = "";
			m_sourceIsEnabled = "";
			m_sourcePreventOverride = 0;
			m_sourceCollSched = "";
			m_sourceNumOcc = 0;
			m_sourceUploadFreq = 0;
			
			m_destWarnThreshStr = "";
			m_destCritThreshStr = "";
			m_destIsEnabled = "";
			m_destPreventOverride = 0;
			m_destCollSched = "";
			m_destNumOcc = 0;
			m_destUploadFreq = 0;
			m_isUDMDeleteInSource = 0;
			m_UDMTypeMismatch = false;
			
            tempPolicyConfig = policyConfigs[0];
            String tempKeyValue = tempPolicyConfig.getKeyValue();
			
			if(isTransposed > 0 )
			{
				// For a transposed metric, the key is the last one the iterator returns. If the
				// only config was borrowed from the destination, the map is now empty and the key
				// stays null.
				Iterator iterator = sourcePolicy.getPolicyConfigMap().keySet().iterator();
				String keyValue = null;
				while(iterator.hasNext()) {
					keyValue = (String)iterator.next();									
				}
				tempKeyValue = keyValue;
			}
			

            if(destPolicy != null)
            {
                destPolicyConfig = (PolicyConfig)destPolicy.getPolicyConfig(tempKeyValue);
                if(destPolicyConfig != null)
                {
                    int preventOverride = destPolicyConfig.getPreventOverride();
                    if( preventOverride > 0)
                    {
                       // Blocks udmDelete below.
                       m_preventOverrideFlag =  true;
					                      
                    }
                }
            }
			
			
			
			m_isUDMDeleteInSource = 0;
			m_UDMDefnMismatch = false;
			
			if(isTransposed != 0)
			{
				if(sourcePolicy.getMetricName().indexOf("UDM") >=0)
				{
					m_isTransposed = true;
					compareUDMDefinitions(sourcePolicy,destPolicy,collectionName);					

				}
			}
			
			if(m_UDMTypeMismatch == true)
			{
				udmDelete = Boolean.FALSE;
			}
			else if(m_isUDMDeleteInSource > 0 && m_preventOverrideFlag == false)
			{
				udmDelete = Boolean.TRUE;
			}
			else
			{
				udmDelete = Boolean.FALSE;
			}
			
			if(m_auditChanges == 1)
			{				
				// for Apply and Prevent Override
				for(int j = 0; j < size; j++)
				{ 				
					// The key is re-read from policyConfigs[0], so the transposed key chosen above
					// affects only the prevent-override check.
					tempKeyValue = tempPolicyConfig.getKeyValue();				
					sourcePolicyConfig = (PolicyConfig)sourcePolicy.getPolicyConfig(tempKeyValue);
				
					// if source doesnt have override for dest override, dont process other job as well
					if(sourcePolicyConfig != null)
					{
						setPolicyAttributes(sourcePolicy,tempKeyValue,"source");
						// source and dest both are not null, we want to apply common overrides
			        
						if(destPolicy != null)
						{
							destPolicyConfig = (PolicyConfig)destPolicy.getPolicyConfig(tempKeyValue);
							
							if(destPolicyConfig != null)
							{
								setPolicyAttributes(destPolicy,tempKeyValue,"dest");
								
								// check whether Template and Target related things are same with in an alert
								boolean diffCheck = checkDifferences();
								
							 }
						}
					}					
				}				
           }           				
		  
		   boolean diff = false;
		 
		   if(m_auditChanges == 1)
		   {
			   diff = checkDiffs(sourcePolicy, destPolicy, policyConfigs, size, m_applyOption);			
		   }
		   else diff=true;
			
       }
     }

	/**
	 * Audits the differences held in the source and destination fields. Returns whether
	 * thresholds, occurrences, schedule, upload interval or the enabled state differ. Corrective
	 * action changes are audited but do not change the result.
	 */
	private boolean checkDifferences()
	{
		boolean diff = false;

		if(m_diffCheckRequired || m_auditChanges == 1)
		{

			// A UDM definition mismatch counts as different at once, without auditing the
			// individual fields.
			if(m_UDMDefnMismatch == true)
			{
				diff = true;
				return diff;
			}
			
			// Nulls become empty strings so the equals calls below cannot throw and null matches
			// empty.
			if(m_sourceWarnThreshStr == null || "".equals(m_sourceWarnThreshStr))
			{
				m_sourceWarnThreshStr = "";
			}

			if(m_sourceCritThreshStr == null || "".equals(m_sourceCritThreshStr))
			{
				m_sourceCritThreshStr = "";
			}

			if(m_destWarnThreshStr == null || "".equals(m_destWarnThreshStr))
			{
				m_destWarnThreshStr = "";
			}

			if(m_destCritThreshStr == null || "".equals(m_destCritThreshStr))
			{
				m_destCritThreshStr = "";
			}

			if(m_destIsEnabled == null || "".equals(m_destIsEnabled))
			{
				m_destIsEnabled = "";
			}

			if(m_sourceIsEnabled == null || "".equals(m_sourceIsEnabled))
			{
				m_sourceIsEnabled = "";
			}

			if(m_destCollSched == null || "".equals(m_destCollSched))
			{
				m_destCollSched = "";
			}

			if(m_sourceCollSched == null || "".equals(m_sourceCollSched))
			{
				m_sourceCollSched = "";
			}

			// auditDifference takes the destination value before the source value.
			if(!m_destWarnThreshStr.equals(m_sourceWarnThreshStr))
			{
				diff = true;
				auditDifference("warningThreshold", m_destWarnThreshStr, m_sourceWarnThreshStr);																											
			}

			if(!m_destCritThreshStr.equals(m_sourceCritThreshStr))
			{
				diff = true;
				auditDifference("criticalThreshold", m_destCritThreshStr, m_sourceCritThreshStr);																											
			}

			if(m_destNumOcc != m_sourceNumOcc)
			{
				diff = true;
				auditDifference("numOccurrences", Integer.toString(m_destNumOcc), Integer.toString(m_sourceNumOcc));																											
			}

			// Schedule and upload interval are not compared when the destination prevents
			// override.
			if(!m_destCollSched.equals(m_sourceCollSched) && !m_overrideFlag)
			{
				diff = true;
				auditDifference("collectionSchedule", m_destCollSched, m_sourceCollSched);																											
			}

			if(m_destUploadFreq != m_sourceUploadFreq && !m_overrideFlag)
			{
				diff = true;
				auditDifference("uploadInterval", Integer.toString(m_destUploadFreq), Integer.toString(m_sourceUploadFreq));																											
			}

			if(!m_destIsEnabled.equals(m_sourceIsEnabled))
			{
				diff = true;
				auditDifference("collectionScheduleisEnabled", m_destIsEnabled, m_sourceIsEnabled);																											
			}

			if(m_sourceCreatedCAs != null)
			{
				Iterator iter = m_sourceCreatedCAs.entrySet().iterator();
				while(iter.hasNext())
				{
					Map.Entry entry = (Map.Entry) iter.next();
					String paramName = (String) entry.getKey();
					auditDifference("correctiveAction("+paramName+")", "", "Added");
				}						
			}

			if(m_sourceModifiedCAs != null)
			{
				Iterator iter = m_sourceModifiedCAs.entrySet().iterator();
				while(iter.hasNext())
				{
					Map.Entry entry = (Map.Entry) iter.next();
					String paramName = (String) entry.getKey();
					// Only modifications to the corrective action named for the warning or
					// critical threshold are audited, ignoring case.
					if(m_sourceCritCAName.equalsIgnoreCase(paramName) || m_sourceWarnCAName.equalsIgnoreCase(paramName))
					{
						auditDifference("correctiveAction("+paramName+")", "", "Modified");
					}
				}						
			}

			// Names are compared only when no created or modified corrective actions were
			// recorded. An empty name means none is set, so a name on one side only is audited as
			// Removed or Added.
			if((m_sourceModifiedCAs == null || m_sourceModifiedCAs.size() <= 0) && (m_sourceCreatedCAs == null || m_sourceCreatedCAs.size() <= 0))
			{
				if("".equalsIgnoreCase(m_sourceWarnCAName) && !"".equalsIgnoreCase(m_destWarnCAName))																					
				{
					auditDifference("correctiveAction("+m_destWarnCAName+")", "", "Removed");																					
				}																						
				else if(!"".equalsIgnoreCase(m_sourceWarnCAName) && "".equalsIgnoreCase(m_destWarnCAName))																					
				{
					auditDifference("correctiveAction("+m_sourceWarnCAName+")", "", "Added");																					
				}

				if("".equalsIgnoreCase(m_sourceCritCAName) && !"".equalsIgnoreCase(m_destCritCAName))																					
				{
					auditDifference("correctiveAction("+m_destCritCAName+")", "", "Removed");																					
				}																						
				else if(!"".equalsIgnoreCase(m_sourceCritCAName) && "".equalsIgnoreCase(m_destCritCAName))																					
				{
					auditDifference("correctiveAction("+m_sourceCritCAName+")", "", "Added");																					
				}
			}

		}
		
		return diff;
	}

	private void compareUDMDefinitions(Policy sourcePolicyObj,
								Policy destPolicyObj, 
								String collectionName)
	{
		String destMetricName = "";
		String destMetricGuid = "";
		String destMetricColumn = "";
		String destMetricColumnGuid = "";
		
		String sourceMetricGuid = "";
		String sourceMetricColumnGuid = "";

		// Runs only when both policies exist; with either missing, nothing is compared or audited
		// here.
		if(sourcePolicyObj != null && destPolicyObj != null)
		{
			UDMCompareSettingsUIBean UDMCompareBean = new UDMCompareSettingsUIBean();
		
			// Created on first use so the UDM bean is never handed null.
			if(m_auditRecords == null)
			{
				m_auditRecords = new ArrayList();																								
			}
			
													
			sourceMetricGuid = sourcePolicyObj.getMetricGuid();
			sourceMetricColumnGuid = sourcePolicyObj.getPolicyGuid();
				
			destMetricGuid = destPolicyObj.getMetricGuid();
			destMetricColumnGuid = destPolicyObj.getPolicyGuid();
			destMetricName = destPolicyObj.getMetricName();
			destMetricColumn = destPolicyObj.getPolicyName();
			
			
			// setting necessary and common for both source and target variables
			
			UDMCompareBean.setCollectionName(collectionName);
			UDMCompareBean.setTemplateTargetType(m_templateTargetType);
			UDMCompareBean.setMntrBundle(m_mntrBundle);
			
			UDMCompareBean.setTargetMetricName(destMetricName);
			UDMCompareBean.setTargetMetricColumn(destMetricColumn);
			UDMCompareBean.setAuditRecords(m_auditRecords);
			// Auditing is forced on for the UDM comparison regardless of m_auditChanges.
			UDMCompareBean.setAuditChanges(1);
			
			// The source is always loaded in the template context and the destination in the
			// target context, whatever the source kind.
			UDMCompareBean.getCollectionConfig(m_sourceMntrObj, 
													sourceMetricGuid, 
													sourceMetricColumnGuid, 
													UDMCompareSettingsUIBean.TEMPLATE_CONTEXT);
			UDMCompareBean.getCollectionConfig(m_destMntrObj,
													destMetricGuid,
													destMetricColumnGuid,
													UDMCompareSettingsUIBean.TARGET_CONTEXT);

			UDMCompareBean.createTable(m_context, m_request);
			
		} 
	}
}
