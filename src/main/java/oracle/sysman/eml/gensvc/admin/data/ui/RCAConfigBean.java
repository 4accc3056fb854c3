/*
 * Prepares the data for a page that shows and edits root-cause-analysis settings for one service.
 * It covers the automatic/manual mode, a sortable table of the key components of the service's
 * system with their test counts and links, and the configuration-change analysis parameters.
 * prepareData puts the mode keys, then calls prepareInit once to build column formats and
 * comparators, and populateData to fill the table until setDoPopulateData(true) asks for a refill.
 * Last it sets localized column labels. setCfgChgTestParams writes posted form values back into
 * the key targets and the service, and isPerformRCAChanged compares the current flag with the
 * snapshot taken in populateData.
 */
package oracle.sysman.eml.gensvc.admin.data.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;
import oracle.sysman.eml.gensvc.admin.data.SystemMemberTargetData;
import oracle.sysman.eml.gensvc.admin.data.SystemServiceAssoc;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.NamedIntValueComparator;
import oracle.sysman.eml.mntr.util.NamedStringComparator;
import oracle.sysman.resources.CommonResourceBundle;
import oracle.sysman.resources.eml.gensvc.GensvcResourceBundle;

/**
 * Data bean for the RCA configuration information.
 * 
 */
public class RCAConfigBean extends PageViewBean {

	public static final String PERFORM_RCA_OPTION_KEY = "performRCAOption";

	// Define table keys
	public static final String KEY_COMPONENTS_KEY = "RCAConfigBean.keyComps";
	/**
	 * Keys inside each key-component row entry; the five table columns sort on name, type,
	 * config-change test, config-standard test count and fault test count, in that order.
	 */
	public static final String KEY_COMPONENT_NAME = "RCAConfigBean.keyCompName";
	public static final String KEY_COMPONENT_TYPE = "RCAConfigBean.keyCompType";
	public static final String KEY_COMPONENT_TEST = "RCAConfigBean.keyCompTest";
	public static final String KEY_COMPONENT_TEST_LINK = "RCAConfigBean.keyCompTestLink";
	public static final String KEY_COMPONENT_CFGSTD_TEST = "RCAConfigBean.keyCompCfgStdTest";
	public static final String KEY_COMPONENT_CFGSTD_TEST_LINK = "RCAConfigBean.keyCompCfgStdTestLink";
	public static final String KEY_COMPONENT_CFGCHG_TEST = "RCAConfigBean.keyCompCfgChgTest";
	/**
	 * Page keys for the selected analysis type and the duration and change-count fields; a stored
	 * value of -1 is shown as a blank field.
	 */
	public static final String KEY_COMPONENT_CFGCHG_ANALYSIS_SEL = "RCAConfigBean.keyCompCfgChgTestSelectedAnalysisType";
	public static final String KEY_COMPONENT_CFGCHG_DURATION = "RCAConfigBean.keyCompCfgChgTestDuration";
	public static final String KEY_COMPONENT_CFGCHG_NO_OF_CHGS = "RCAConfigBean.keyCompCfgChgTestNoOfChgs";

	//Key used in jsp file
	public static final String SERVICE_NAME_KEY = "RCAConfigBean.serviceName";
	public static final String SYSTEM_NAME_KEY = "RCAConfigBean.systemName";
	public static final String AUTO_RCA_SETTING_KEY = "RCAConfigBean.autoRcaSetting";
	public static final String AUTO_RCA_BUTTON_KEY = "RCAConfigBean.autoRcaButton";
	public static final String AUTO_RCA_VALUE_KEY = "RCAConfigBean.autoRcaValue";
	public static final String AUTO_RCA_ENABLED_KEY = "RCAConfigBean.autoRcaEnabled";

	/**
	 * The value put under AUTO_RCA_VALUE_KEY is the opposite of the current mode, so it names the
	 * mode the button switches to.
	 */
	public static final String AUTO_RCA_ENABLE = "enable";
	public static final String AUTO_RCA_DISABLE = "disable";
	
	//Config Change analysis parameters
	public static final String CFGCHG_ANALYSIS_TYPE							=	"cfgChgAnalysisType";
	public static final String CFGCHG_DURATION_ANALYSIS_STR					=	"cfgChgTimePeriod";
	/**
	 * The integer codes are what the service stores; the _STR strings serve both as request
	 * parameter names for the two input fields and as the posted value of the analysis-type
	 * choice.
	 */
	public static final int CFGCHG_DURATION_ANALYSIS						=   0;
	public static final String CFGCHG_NO_OF_CHANGES_ANALYSIS_STR			=	"cfgChgTestNoOfChgs";
	public static final int CFGCHG_NO_OF_CHANGES_ANALYSIS					=   1;

	
	// Member variables
	private GenServiceTargetConfigData m_service;
	//Key Components
	private GenDataObjectList m_keyComps; 

	/**
	 * Stays true until prepareInit has built the column setup, so that work runs once per bean.
	 */
	private boolean m_doInit;
	/**
	 * Starts true and is cleared at the end of populateData; setDoPopulateData(true) forces the
	 * next prepareData to rebuild the table.
	 */
	private boolean m_doPopulateData;
	/**
	 * Snapshot of the service's perform-RCA flag taken in populateData; false until that runs.
	 */
	private boolean m_origPerformRCA;


	/**
	 * Constructor
	 * @param serviceData   The service data (can be NULL).
	 */
	public RCAConfigBean (GenServiceTargetConfigData serviceData)
	{
		// With a null service the methods that check m_service skip their service-dependent work,
		// leaving the table empty and the mode keys unset.
		m_service = serviceData;
		// data items
		m_keyComps = new GenDataObjectList();
		// Flags
		m_doInit = true;
		m_doPopulateData = true;

	}


	/**
	 * Get the configuration data
	 * @return The data
	 */
	public GenServiceTargetConfigData getServiceData()
	  { return m_service; }


	/**
	 * Validate the data (does nothing).
	 * @param request   The servlet request.
	 */
	public void validate(HttpServletRequest request)
	{
	}


	/**
	 * Runs prepareInit before the label block because prepareInit creates the ColumnInfo array
	 * that the labels are written into. Labels are reassigned on every call, so they follow the
	 * bundle looked up for the current request.
	 */
	public void prepareData (HttpServletRequest request)
			throws GenSvcException
	{
		ResourceBundle grb = NLSUtil.getBundle (GensvcResourceBundle.class.getName(),request); 
		ResourceBundle crb = NLSUtil.getBundle (CommonResourceBundle.class.getName(),request); 

		if (m_service != null)
		{
			boolean performRCA = m_service.getPerformRCA();
			// Example: performRCA true puts enabled=TRUE, the automatic setting text, the
			// switch-to-manual button text and the value "disable".
			if (performRCA) {
				put (AUTO_RCA_ENABLED_KEY, Boolean.TRUE);
				put (AUTO_RCA_SETTING_KEY, grb.getString("RCA_MODE_AUTOMATIC"));
				put (AUTO_RCA_BUTTON_KEY, grb.getString("RCA_MODE_TO_MANUAL"));
				put (AUTO_RCA_VALUE_KEY, AUTO_RCA_DISABLE);
			} else {
				put (AUTO_RCA_ENABLED_KEY, Boolean.FALSE);
				put (AUTO_RCA_SETTING_KEY, grb.getString("RCA_MODE_MANUAL"));
				put (AUTO_RCA_BUTTON_KEY, grb.getString("RCA_MODE_TO_AUTOMATIC"));
				put (AUTO_RCA_VALUE_KEY, AUTO_RCA_ENABLE);
			}

		}
		
		prepareInit();
		populateData(request);

		// Localized column labels
		ColumnInfo[] columnInfoArray = m_keyComps.getColumnInfo();
		// Indexes 0 to 4 follow the order of the column formats and comparators built in
		// prepareInit.
		columnInfoArray[0].label = grb.getString("KEY_COMPONENT"); 
		columnInfoArray[1].label = crb.getString("TYPE");
		columnInfoArray[2].label = grb.getString("RCA_CONFIG_CFGCHG"); 
		columnInfoArray[3].label = grb.getString("RCA_CONFIG_CFGSTD"); 
		columnInfoArray[4].label = grb.getString("RCA_CONFIG_METRIC");

		// Call prepareTableData to fill in the table model
		prepareTableData (m_keyComps, 10);
	}


	/**
	 * Changes only the service object; isPerformRCAChanged then reports the difference from the
	 * populated snapshot.
	 */
	public void setPerformRCA(boolean value)
	{
		if (m_service != null)
			m_service.setPerformRCA (value);
	}


	/**
	 * Returns false without a service. If populateData has not yet run, the snapshot is false, so
	 * a true flag counts as changed.
	 */
	public boolean isPerformRCAChanged()
	{
		if (m_service != null)
			return (m_service.getPerformRCA() != m_origPerformRCA);
		return false;
	}


	private void prepareInit()
	{
		if (m_doInit)
		{

			// Five formats in table-column order: two text columns and three icon-button columns,
			// with widths 30+25+15+15+15 = 100%.
			ArrayList columnFormatsData = new ArrayList();
			DictionaryData column = null;

			// Component Name
			column = new DictionaryData();
			column.put ("columnDataFormat",
					"textFormat");
			column.put ("width", "30%");
			columnFormatsData.add(column);
			
			//Type
			column = new DictionaryData();
			column.put ("columnDataFormat",
					"textFormat");
			column.put ("width", "25%");
			columnFormatsData.add(column);
			
			//Config change test
			column = new DictionaryData();
			column.put ("columnDataFormat",
					"iconButtonFormat");
			column.put ("width", "15%");
			columnFormatsData.add(column);
			
			//Config standards
			column = new DictionaryData();
			column.put ("columnDataFormat",
					"iconButtonFormat");
			column.put ("width", "15%");
			columnFormatsData.add(column);

			// Metrics
			column = new DictionaryData();
			column.put ("columnDataFormat",
					"iconButtonFormat");
			column.put ("width", "15%");
			columnFormatsData.add(column);

			 
			ColumnInfo [] columnInfoArray = null;

			//Set up column info
			//Key Components table
			columnInfoArray = new ColumnInfo[5];
			// Labels start empty and are filled in prepareData. Columns 3 and 4 use int
			// comparators because populateData stores Integer counts under those keys.
			columnInfoArray[0] = new ColumnInfo (
					"",
					new NamedStringComparator (KEY_COMPONENT_NAME),
					true
			);
			columnInfoArray[1] = new ColumnInfo (
					"",
					new NamedStringComparator (KEY_COMPONENT_TYPE),
					true
			);
			columnInfoArray[2] = new ColumnInfo (
					"",
					new NamedStringComparator (KEY_COMPONENT_CFGCHG_TEST),
					true
			);
			columnInfoArray[3] = new ColumnInfo (
					"",
					new NamedIntValueComparator (KEY_COMPONENT_CFGSTD_TEST),
					true
			);
			columnInfoArray[4] = new ColumnInfo (
					"",
					new NamedIntValueComparator (KEY_COMPONENT_TEST),
					true
			);


			m_keyComps.setColumnInfo (columnInfoArray);



			put ("tableData", m_keyComps);
			put ("columnFormatsData", columnFormatsData);


			// No longer first time through
			m_doInit = false;

		}

	}


	/**
	 * Set to true when the service data has changed and the table and field keys must be rebuilt
	 * on the next prepareData.
	 */
	public void setDoPopulateData(boolean value)
	{ m_doPopulateData = value; }


	/**
	 * Does nothing unless m_doPopulateData is set, so repeated prepareData calls keep the same
	 * rows.
	 */
	private void populateData(HttpServletRequest request)
	{
		
		ResourceBundle grb = NLSUtil.getBundle (GensvcResourceBundle.class.getName(),request); 
		if (m_doPopulateData)
		{
			if (m_service != null)
			{
				// Service / system name 
				put (SERVICE_NAME_KEY, m_service.getTargetName());
				// Captures the flag before any setPerformRCA call, giving isPerformRCAChanged its
				// baseline.
				m_origPerformRCA = m_service.getPerformRCA();
				// System information
				SystemServiceAssoc system = m_service.getSystemServiceAssoc();				
				
				// Config change analysis settings
				if(m_service.getConfigChgAnalysisType() == CFGCHG_DURATION_ANALYSIS)
					put(KEY_COMPONENT_CFGCHG_ANALYSIS_SEL,CFGCHG_DURATION_ANALYSIS_STR);
				// A type code other than 0 or 1 leaves the selection key unset.
				if(m_service.getConfigChgAnalysisType() == CFGCHG_NO_OF_CHANGES_ANALYSIS)
					put(KEY_COMPONENT_CFGCHG_ANALYSIS_SEL,CFGCHG_NO_OF_CHANGES_ANALYSIS_STR);
				
				// -1 marks an unset value and is shown as an empty string.
				if(m_service.getConfigChgDuration() == -1)
					put(KEY_COMPONENT_CFGCHG_DURATION,"");
				else
					put(KEY_COMPONENT_CFGCHG_DURATION,m_service.getConfigChgDuration());
				
				if(m_service.getConfigChgNoOfChgs() == -1)
					put(KEY_COMPONENT_CFGCHG_NO_OF_CHGS,"");
				else
					put(KEY_COMPONENT_CFGCHG_NO_OF_CHGS,m_service.getConfigChgNoOfChgs());

					
				if (system != null) {
					// System name
					if(system.getTargetName() != null && system.getTargetName().length() > 0)
						put (SYSTEM_NAME_KEY, system.getTargetName());
					else
						put (SYSTEM_NAME_KEY, grb.getString("NO_SYSTEM_SELECTED"));
					
					// Key components list
					ArrayList keyTargets = system.getKeyTargets();
					// With no key targets the table is not cleared and keeps any earlier rows.
					if (keyTargets != null)
					{
						// One map is reused for every row and cleared each time, so each link
						// carries only that row's component.
						Map linkProps = new HashMap(5);
						String serviceName = m_service.getTargetName(); 
						String serviceType = m_service.getTargetType(); 	
						// ctxType is copied into the links only when the request carries it.
						String ctxType = request.getParameter ("ctxType");
						
						//Empty member targets table
						m_keyComps.clear();
												
						int n = keyTargets.size();
						for (int i=0; i < n; i++)
						{
							SystemMemberTargetData keyTarget = (SystemMemberTargetData)keyTargets.get(i);
							DictionaryData entry = new DictionaryData();
							String name = keyTarget.getTargetName();
							String type = keyTarget.getTargetType();
							// Localized target type label
							String label =  TargetMetricUtil.getLocalizedTargetTypeLabel (request, keyTarget.getTargetType()); 
							// A null name leaves the name key out. The type column prefers the
							// localized label and falls back to the raw type.
							if (name != null)
								entry.put (KEY_COMPONENT_NAME, name);
							if(label != null)
								entry.put (KEY_COMPONENT_TYPE, label);
							else if (type != null)
								entry.put (KEY_COMPONENT_TYPE, type);
							

							// Test settings and counts
							entry.put(KEY_COMPONENT_CFGCHG_TEST,keyTarget.isConfigChgTestEnabled());
							entry.put(KEY_COMPONENT_CFGSTD_TEST, new Integer(keyTarget.getConfigStdTestCount()));
							entry.put(KEY_COMPONENT_TEST, new Integer(keyTarget.getFaultTestCount()));

							//Define fault tests link
							linkProps.clear();
							linkProps.put ("target", serviceName);
							linkProps.put ("type", serviceType);
							linkProps.put ("depTarget", name);
							linkProps.put ("depType", type);
							if (ctxType != null) 
								linkProps.put ("ctxType", ctxType);
							// The fault-tests link is prefixed with the console servlet path; the
							// config-standards link below uses a fixed path without that prefix,
							// built from the same properties.
							String url = EMServletUtil.getConsoleServletPath (request.getSession().getServletContext()) + "/"
							+ URLUtil.getURL ("rca/defineFaultTests", linkProps);
							if (url != null)
								entry.put (KEY_COMPONENT_TEST_LINK, url);
							
							//Define config standards link
							url = URLUtil.getURL ("/em/faces/rca/rcaConfigStdSel", linkProps);
							if (url != null)
								entry.put (KEY_COMPONENT_CFGSTD_TEST_LINK, url);

							// Add to table model
							m_keyComps.addItem (entry);
						}
					}
				}
			}
			// Don't do this again unless instructed to
			m_doPopulateData = false;
		}
	}


	public GenDataObjectList getTableData()
	{ return m_keyComps; }

	
	/**
	 * Expects the service to have a system with a key-target list. Each checkbox parameter is
	 * named keyComps key + ":cfgChgTestEnabled:" + index; any value enables the target, and
	 * absence disables it. For example, only index 2 posted enables target 2 and disables all
	 * others.
	 */
	public void setCfgChgTestParams(HttpServletRequest request) throws GenSvcException
	{
		// System information
		SystemServiceAssoc system = m_service.getSystemServiceAssoc();
		
		//Key components list
		ArrayList keyTargets = system.getKeyTargets();
		
		for(int index = 0; index < keyTargets.size(); index++)
		{
			String value = request.getParameter(KEY_COMPONENTS_KEY+":"+"cfgChgTestEnabled"+":"+index);
			System.out.println("RCA Debug:setCfgChgTestParams():"+"index: "+index + " value: " +value);
			if(value != null)
				((SystemMemberTargetData)keyTargets.get(index)).setConfigChgTestEnabled(true);
			else
				((SystemMemberTargetData)keyTargets.get(index)).setConfigChgTestEnabled(false);
		}
		
		// The raw strings are put back so the form shows what was typed, even when it fails to
		// parse.
		String duration = request.getParameter(CFGCHG_DURATION_ANALYSIS_STR);
		System.out.println("RCA Debug:setCfgChgTestParams():"+"duration: "+duration);
		put(KEY_COMPONENT_CFGCHG_DURATION,duration);
		String noOfChanges = request.getParameter(CFGCHG_NO_OF_CHANGES_ANALYSIS_STR);
		System.out.println("RCA Debug:setCfgChgTestParams():"+"noOfChanges: "+noOfChanges);
		put(KEY_COMPONENT_CFGCHG_NO_OF_CHGS,noOfChanges);

		
		// -1 means unset or invalid. A null, unparsable or negative entry becomes -1. Examples:
		// "2.5" gives a duration of 2.5 and "-5" gives -1; for the count, "7.0" and null both
		// throw NumberFormatException and give -1.
		double durationVal = -1;
		int noOfChangesVal = -1;

		try {
			 durationVal = (duration == null) ? -1 : Double.parseDouble(duration);
			 if(durationVal < 0)
				 durationVal = -1;
		}
	    catch (NumberFormatException e)
	    {
	    	durationVal = -1;
	    }
	    
	    try {
	    	 noOfChangesVal = Integer.parseInt(noOfChanges);
	    	 if(noOfChangesVal < 0)
	    		 noOfChangesVal = -1;
	    }
	    catch (NumberFormatException e)
	    {
	    	noOfChangesVal = -1;
	    }

		String analysisType = request.getParameter(CFGCHG_ANALYSIS_TYPE);
		System.out.println("RCA Debug:setCfgChgTestParams():"+"analysisType: "+analysisType);

		// The type and selection are stored before the value is checked, so the choice survives
		// the exception. Both values are then saved, and the unused one may be -1. An analysis
		// type matching neither string changes only the per-target flags.
		if(CFGCHG_DURATION_ANALYSIS_STR.equals(analysisType))
		{
			m_service.setConfigChgAnalysisType(CFGCHG_DURATION_ANALYSIS);
			put(KEY_COMPONENT_CFGCHG_ANALYSIS_SEL,CFGCHG_DURATION_ANALYSIS_STR);
			if(durationVal == -1)
				throw new GenSvcException(52);
			else
			{
				m_service.setConfigChgDuration(durationVal);
				m_service.setConfigChgNoOfChgs(noOfChangesVal);
			}
		}
		
		if(CFGCHG_NO_OF_CHANGES_ANALYSIS_STR.equals(analysisType))
		{
			m_service.setConfigChgAnalysisType(CFGCHG_NO_OF_CHANGES_ANALYSIS);
			put(KEY_COMPONENT_CFGCHG_ANALYSIS_SEL,CFGCHG_NO_OF_CHANGES_ANALYSIS_STR);
			// The exception leaves the service already switched to change-count analysis.
			if(noOfChangesVal == -1)
				throw new GenSvcException(54);
			else
			{
				m_service.setConfigChgNoOfChgs(noOfChangesVal);
				m_service.setConfigChgDuration(durationVal);
			}
		}

	}

	
}
