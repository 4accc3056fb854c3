/*
 * Shows a user-defined metric's definition in a monitoring template next to the same metric on one
 * target, and picks an explanatory tip. The PageInfo constructor copies names from the page
 * properties and loads four resource bundles. init then resolves metric and column GUIDs, reads
 * the two MonitoringSettings objects cached in the session under UDMCACHE, and calls
 * getCollectionConfig once per side to fill the template and target fields. createTable turns
 * those fields into one table row and sets difference flags, getUDMDefnTableUINode builds a table
 * with a template group and a target group, and setTip chooses a message from the flags. When
 * auditChanges is 1, no table is built and differences go to MetricsAuditManager with the list
 * given to setAuditRecords.
 */
package oracle.sysman.eml.metrics.template;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.DataScopeBean;
import oracle.cabo.ui.beans.ImageBean;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.layout.SpacerBean;
import oracle.cabo.ui.beans.layout.TableLayoutBean;
import oracle.cabo.ui.beans.table.ColumnBean;
import oracle.cabo.ui.beans.table.ColumnGroupBean;
import oracle.cabo.ui.beans.table.SortableHeaderBean;
import oracle.cabo.ui.beans.table.TableBean;
import oracle.cabo.ui.beans.table.TableStyle;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.metrics.target.CollectionConfig;
import oracle.sysman.eml.metrics.target.MetricsAuditManager;
import oracle.sysman.eml.metrics.target.MonitoringSettings;
import oracle.sysman.eml.metrics.target.Policy;
import oracle.sysman.eml.mntr.metrics.MetricColumnMetadata;
import oracle.sysman.eml.mntr.metrics.MetricDetailUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * UDM Policy compare settings Bean 
 **/
public class UDMCompareSettingsUIBean extends PageHandler
{
	//-----------------------------------------------------------
	// Member variables
	//-----------------------------------------------------------

	private static final Log4jLogger m_log = Log4jLogger.getInstance(CompareSettingsUIBean.class);
	/**
	 * Metric and key column names for the template side and the target side; init looks each pair
	 * up against the template's target type to get the GUIDs used as lookup keys.
	 */
	private String m_templateMetricName = "";
	private String m_templateMetricColumn = "";
	private String m_targetMetricName = "";
	private String m_targetMetricColumn = "";
	private String m_templateName = "";
	private String m_templateOwner = "";
	private String m_localizedTemplateType ="";
	/**
	 * Collection name; it is appended to the metric GUID to find a CollectionConfig, passed to
	 * getPolicy, and formatted into the sub-page header.
	 */
	private String m_collectionName = "";
	private String m_templateTargetType = "";
	/**
	 * Per-side values filled by getCollectionConfig: output type from the policy's key column
	 * count, value type from the valuetype property, and the command or SQL text in the PropValue
	 * fields; createTable compares them and copies them into the row.
	 */
	private String m_templateOutputType = "";
	private String m_templateValueType = "";
	private String m_templatePropValue = "";
	private String m_targetOutputType = "";
	private String m_targetValueType = "";
	private String m_targetPropValue = "";
	private String m_targetName = "";
	/**
	 * ID property of each side's collection; createTable uses the target one to tell a target
	 * definition that was found from one that was never filled.
	 */
	private String m_templateID = "";
	private String m_targetID = "";
	/**
	 * Alert message of each side's policy; stays null when no policy config has a message, and
	 * putData writes that null into the row as an empty string.
	 */
	private String m_templateMsg = "";
	private String m_targetMsg = "";
	private String m_subPageHeader = "";
	private String m_tipString = "";

	/**
	 * Request and context kept from PageInfo; getCollectionConfig initialises the Template bean
	 * with these, not with the pair passed to init.
	 */
	private HttpServletRequest m_request = null;
	private ServletContext m_context = null;
	/**
	 * Flags read by setTip to pick one tip; m_isOverride and m_isUDMDelete hold raw policy values
	 * tested with > 0, and the others are set to 0 or 1 by createTable and getUDMDefnTableUINode.
	 */
	private int m_isOverride = 0;
	private int m_isUDMDelete = 0 ;
	private int m_UDMTypeDiff = 0;
	private int m_UdmDefDiff = 0;
	private int m_UdmMsgMismatch = 0;
	private int m_additionalKeys =0;
	/**
	 * Context codes telling getCollectionConfig which side's fields to write; any other value
	 * writes nothing.
	 */
	public static    int TEMPLATE_CONTEXT = 3;
	public static    int TARGET_CONTEXT = 2;
	/**
	 * Columns per column group, recounted by getUDMDefnTableUINode and used as the loop bound in
	 * setTableData, so the two must run in that order.
	 */
	private int NUM_COLS = 0;

	
	/**
	 * Built table and its row list; tableData is filled once and reused by later createTable
	 * calls.
	 */
	private TableBean m_compareSettingsTable=null;
	private GenDataObjectList tableData = null;
	private DataObject m_tableData = null;
	private TableLayoutBean m_tableLayout = null;

	/**
	 * Bundles resolved for the request's locale by the PageInfo constructor; m_mntrStdBundle has
	 * no setter, so only that constructor sets it.
	 */
	private ResourceBundle m_mntrBundle = null;
	private ResourceBundle m_sdkBundle = null;
	private ResourceBundle m_templBundle= null;
	/**
	 * In audit mode (auditChanges equal to 1), differences found in createTable are added to
	 * auditRecords and no UI beans are built.
	 */
	private List auditRecords = null;
	private int auditChanges = 0;

	private ResourceBundle m_mntrStdBundle = null;





	/**
	 * Leaves every string at its empty default and every bundle unset.
	 */
	public UDMCompareSettingsUIBean()
	{

	}

	/**
	 * Copies the page properties into the name fields; an absent property leaves its field null
	 * instead of the empty default.
	 */
	public UDMCompareSettingsUIBean(PageInfo i_pageInfo)
	{	
		m_context = i_pageInfo.getServletContext();
		m_request = i_pageInfo.getServletRequest();
		Map properties = i_pageInfo.getProperties();
		m_localizedTemplateType = (String)properties.get("localizedTargetType");

		m_templateOwner = (String)properties.get("templateOwner");
		m_targetName = (String)properties.get("targetName");
		m_templateName = (String)properties.get("templateName");
		m_templateTargetType = (String)properties.get("templateTargetType");
		m_templateMetricName = (String)properties.get("templateMetricName");
		m_templateMetricColumn = (String)properties.get("templateMetricColumn");
		m_targetMetricName = (String)properties.get("targetMetricName");
		m_targetMetricColumn = (String)properties.get("targetMetricColumn");
		m_collectionName = (String)properties.get("collectionName");

		// Get resource bundles
		m_mntrBundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), m_request);
		m_sdkBundle = NLSUtil.getBundle(SDKUIMsg.class.getName(), m_request);
		m_templBundle = NLSUtil.getBundle(TemplateMsg.class.getName(), m_request);
		m_mntrStdBundle = NLSUtil.getBundle(MonitoringStandardMsg.class.getName(), m_request);

	}


	public String getTip()
	{
		return m_tipString;
	}
	
	public String getSubPageHeader()
	{
		return m_subPageHeader;
	}

	
	public String getTemplateOwner()
	{
		return m_templateOwner;
	}
	
	public String getTemplateName()
	{
		return m_templateName;
	}
	
	public String getLocalizedTemplateType()
	{
		return m_localizedTemplateType;
	}
	
	public String getCollectionName()
	{
		return m_collectionName;
	}
	
	public void setSubPageHeader(String m_subPageHeader)
	{
		this.m_subPageHeader = m_subPageHeader;
	}

	public void setTemplateOwner(String m_templateOwner)
	{
		this.m_templateOwner = m_templateOwner;
	}

	public void setLocalizedTemplateType(String m_localizedTemplateType)
	{
		this.m_localizedTemplateType = m_localizedTemplateType;
	}
	
	public void setTemplateName(String m_templateName)
	{
		this.m_templateName = m_templateName;
	}

	
	public TableBean getCompareSettingsTable()
	{
		return m_compareSettingsTable;
	}

	public void setCompareSettingsTable(TableBean i_table)
	{
		m_compareSettingsTable = i_table;
	}

	public TableLayoutBean getLegendTable()
	{
		return m_tableLayout;
	}

	public void setLegendTable(TableLayoutBean i_tableLayoutBean)
	{
		m_tableLayout = i_tableLayoutBean;
	}

	/**
	 * Resolves both metric GUIDs, loads both sides' settings, then builds the table and the tip;
	 * createTable reads the side fields and setTip reads flags that createTable sets, so this
	 * order is required.
	 */
	public void init(ServletContext i_servletcontext, HttpServletRequest i_httprequest) 
	{
		//Get Metric Metadata and extract metricGuid and metricColumnuid

		String templateMetricGuid = "";
		String templateMetricColumnGuid = "";
		String targetMetricGuid = "";
		String targetMetricColumnGuid = "";

		// Both lookups use the template's target type; a failed lookup leaves the GUIDs empty, so
		// the collection key is then just the collection name.
		MetricColumnMetadata wMetricMetadata = MetricDetailUtil.getMetricColumnMetadata(i_servletcontext, i_httprequest, null, m_templateTargetType, m_templateMetricName, m_templateMetricColumn);

		if(wMetricMetadata != null)
		{
			templateMetricGuid = wMetricMetadata.getMetricGuid();
			templateMetricColumnGuid = wMetricMetadata.getGuid();
		}

		wMetricMetadata = MetricDetailUtil.getMetricColumnMetadata(i_servletcontext, i_httprequest, null, m_templateTargetType, m_targetMetricName, m_targetMetricColumn);
		if(wMetricMetadata != null)
		{
			targetMetricGuid = wMetricMetadata.getMetricGuid();
			targetMetricColumnGuid = wMetricMetadata.getGuid();
		}
		//Get the two MonitoringSettings Object from the cache
		HashMap wDiffCollMntrSettingsCache = getMntrCache(i_servletcontext, i_httprequest);
		// With no cached settings every side value is reset to the empty literal; in createTable
		// the equal empty output types raise no type mismatch and all four target values are
		// empty, so m_additionalKeys becomes 1 and the tip says the metric exists only in the
		// template.
		if(wDiffCollMntrSettingsCache == null)
		{
			m_templatePropValue = "";
			m_templateOutputType = "";
			m_templateValueType = "";
			m_templateID = "";
			m_targetPropValue = "";
			m_targetOutputType = "";
			m_targetValueType = "";
			m_targetID = "";
			m_templateMsg = "";
			m_targetMsg = "";
			
		}
		else
		{
			//get the Monitoring Settings objects 
			MonitoringSettings sourceMntrObj = (MonitoringSettings)wDiffCollMntrSettingsCache.get("sourceMntrObj");
			MonitoringSettings destMntrObj = (MonitoringSettings)wDiffCollMntrSettingsCache.get("destMntrObj");

			// Reset first because only the template-side call writes this flag.
			m_isUDMDelete =0;
			getCollectionConfig(sourceMntrObj, templateMetricGuid, templateMetricColumnGuid, TEMPLATE_CONTEXT);
			getCollectionConfig(destMntrObj, targetMetricGuid, targetMetricColumnGuid, TARGET_CONTEXT);
		}
		// Also used as the table summary, so it must be set before createTable runs.
		m_subPageHeader = MessageFormat.format(m_mntrStdBundle.getString("UDM_TEMPLATE_DEFN_COMPARE"), m_collectionName); 
		
		createTable(i_servletcontext, i_httprequest);

		m_tipString = setTip(i_servletcontext, i_httprequest);


	}



	/**
	 * Reads one side's collection and policy settings and writes them into the fields chosen by
	 * context; any failed lookup leaves its values at defaults, so a missing collection gives
	 * empty strings, a null message, override 0 and delete 0.
	 */
	public void getCollectionConfig(MonitoringSettings mntrSttngsObj, String metricGuid, String metricColumnGuid, int context)

	{
		CollectionConfig wCollConfig = null;
		Map wCollectionConfigMap = mntrSttngsObj.getCollectionMap();
		int wNumberOfColumns = 0; 
		String wPropValue = "";
		String wOutputType = "";
		String wValueType = "";
		String wGuid = "";
		String localizedString = null;
		int isOverrideDisabled = 0;
		int isUDMDelete = 0;

		if (wCollectionConfigMap != null)
		{
			// Key is the metric GUID followed directly by the collection name; for example, GUID
			// AB with collection C gives key ABC.
			wCollConfig = (CollectionConfig) wCollectionConfigMap.get(metricGuid+m_collectionName);
			if (wCollConfig == null)
			{	
				m_log.debug("UDMCompareSettingsUIBean: getCollectionConfig is null");
			}
			else
			{
				Policy wPolicyObj = mntrSttngsObj.getPolicy(metricColumnGuid, m_collectionName);
				if (wPolicyObj != null)
				{
					wNumberOfColumns = wPolicyObj.getNumKeyColumns();
					if(m_mntrBundle != null)
					{
						// Key column count maps to a label: 1 gives SINGLE_VALUE, 2 or more gives
						// TWO_COLUMNS, and 0 leaves the output type empty; without the bundle the
						// raw count is used, so 0 becomes "0".
						if(wNumberOfColumns == 1)
						{
							wOutputType = m_mntrBundle.getString("SINGLE_VALUE");
						}
						else if(wNumberOfColumns > 1)
						{
							wOutputType = m_mntrBundle.getString("TWO_COLUMNS");
						}
					}
					else
					{
						wOutputType = String.valueOf(wNumberOfColumns);
					}
					// Keeps the last non-null message seen and stops at the first config whose
					// preventOverride is above 0, so messages of configs after that one are not
					// read.
					Iterator it = wPolicyObj.getPolicyConfigMap().keySet().iterator();
					String key = "";
					while(it.hasNext())
					{
						key = (String) it.next();
						String message = wPolicyObj.getPolicyConfig(key).getMessage();
						if ( message != null)
						{
							localizedString = message;
						}
						isOverrideDisabled = wPolicyObj.getPolicyConfig(key).getPreventOverride();	
						if ( isOverrideDisabled > 0)
						{
							break;
						}		
					}
					isUDMDelete = wPolicyObj.getToDelete();
				}

				HashMap wCollItemProps = (HashMap)wCollConfig.getPropertyMap();
				if (wCollItemProps != null)
				{
					// Number, in any letter case, maps to the NUMBER label; every other value maps
					// to STRING.
					wValueType = (String)wCollItemProps.get("valuetype");
					if(m_mntrBundle != null)
					{
						if(wValueType.equalsIgnoreCase("Number"))
						{
							wValueType = m_mntrBundle.getString("NUMBER"); 
						}
						else
						{
							wValueType = m_mntrBundle.getString("STRING");
						}
					}	
					wGuid = (String)wCollItemProps.get("ID"); 
					// The definition property depends on the template target type: host reads
					// command, the two database types read sqlstmt, and other types keep an empty
					// value.
					if ("host".equals(m_templateTargetType))
					{
						wPropValue = (String)wCollItemProps.get("command");
					}
					if ("oracle_database".equals(m_templateTargetType) || "rac_database".equals(m_templateTargetType))
					{
						wPropValue = (String)wCollItemProps.get("sqlstmt");
					}

				}
			}


		}

		// The template side also records the delete flag and, outside audit mode, loads the
		// Template bean to replace m_templateOwner; an init error is logged and the owner is still
		// read.
		if (context == TEMPLATE_CONTEXT)
		{
			m_templatePropValue = wPropValue;
			m_templateOutputType = wOutputType;
			m_templateValueType = wValueType;
			m_templateID = wGuid;
			m_isUDMDelete = isUDMDelete;
			m_templateMsg = localizedString;
			if (auditChanges != 1) {
				Template templateBean = new Template(m_templateName, m_templateTargetType, "view");
				Exception retVal = templateBean.init(m_context,  m_request);
				if (retVal != null)
				{
					m_log.debug("UDMCompareSettingsUIBean: Error in init for Template");
					m_log.error(retVal.getMessage(), retVal);
				}
				m_templateOwner = templateBean.getOwner();
			}

		}
		else if (context == TARGET_CONTEXT)
		{
			// The target side records only the override flag; the delete flag comes from the
			// template side alone.
			m_targetPropValue = wPropValue;
			m_targetOutputType = wOutputType;
			m_targetValueType = wValueType;
			m_targetID = wGuid;
			m_isOverride = isOverrideDisabled;
			m_targetMsg = localizedString;
		}
	}

	/**
	 * Stores one column's header, binding key, width and format under names suffixed with its
	 * index; placeHolder 2 writes HEADER2, KEY2, WIDTH2 and FORMAT2, which the get helpers below
	 * read back.
	 */
	private void setColumnHeaderInformation(DictionaryData rowData, String columnHeader, String columnKey, String columnFormat, String columnwidth, int placeHolder)
	{
		rowData.put("HEADER"+placeHolder, columnHeader);
		rowData.put("KEY"+placeHolder, columnKey);
		rowData.put("WIDTH"+placeHolder, columnwidth);
		rowData.put("FORMAT"+placeHolder, columnFormat);     
	}

	/**
	 * Group titles are keyed by template and target, the same names setTableData receives as its
	 * column argument.
	 */
	private void setTableHeader(DictionaryData rowData)
	{
		rowData.put("template", m_mntrStdBundle.getString("TEMPLATE") + " (" + m_templateName + ")");
		rowData.put("target", m_localizedTemplateType + " (" + m_targetName + ")" );		
	}

	private String getTableHeader(DictionaryData rowData, String placeHolder)
	{
		return (String)rowData.selectValue(null, placeHolder);
	}
	private String getColumnHeader(DictionaryData rowData, int placeHolder)
	{
		return (String)rowData.selectValue(null, "HEADER"+placeHolder);
	}

	private String getColumnKey(DictionaryData rowData, int placeHolder)
	{
		return (String)rowData.selectValue(null, "KEY"+placeHolder); 
	}

	private String getColumnWidth(DictionaryData rowData, int placeHolder)
	{
		return (String)rowData.selectValue(null, "WIDTH"+placeHolder);     
	}
	private String getColumnFormat(DictionaryData rowData, int placeHolder)
	{
		return (String)rowData.selectValue(null, "FORMAT"+placeHolder);     
	}


	/**
	 * Builds the single row and sets the difference flags on the first call only; later calls
	 * reuse tableData and keep the earlier flags, then outside audit mode the table bean is
	 * rebuilt.
	 */
	public void createTable(ServletContext i_servletcontext, HttpServletRequest i_httprequest)
	{
		if (tableData == null)
		{
			m_UdmDefDiff = 0;
			m_additionalKeys =0;
			m_UdmMsgMismatch = 0;
			tableData = new GenDataObjectList(true);
			DictionaryData rowData = new DictionaryData();
			// Row keys are the side name followed by a column key, matching the bindings
			// setTableData forms; template plus CmdStmt gives templateCmdStmt.
			putData(rowData, "templateMetricType",m_templateValueType);
			putData(rowData, "targetMetricType",m_targetValueType);
			putData(rowData, "templateCmdStmt",m_templatePropValue);
			putData(rowData, "targetCmdStmt",m_targetPropValue);
			putData(rowData, "templateOutput",m_templateOutputType);
			putData(rowData, "targetOutput",m_targetOutputType);
			putData(rowData, "templateAlertMessage",m_templateMsg);
			putData(rowData, "targetAlertMessage",m_targetMsg);


			m_UDMTypeDiff =0;

			// A type mismatch is an output type difference, else a value type difference, counted
			// only when the target value is not the empty literal it starts as; in audit mode both
			// values are recorded under UDMType.
			if(!m_templateOutputType.equals(m_targetOutputType) && m_targetOutputType != "")
			{
				m_UDMTypeDiff =1;
				if (auditChanges == 1) {
					MetricsAuditManager.auditDifference(m_targetMetricName, "", m_targetMetricColumn, "","UDMType", m_targetOutputType, m_templateOutputType,auditRecords);
				}
			}
			else if (!m_templateValueType.equals(m_targetValueType) && m_targetValueType != "")
			{
				m_UDMTypeDiff =1;
				if (auditChanges == 1) {
					MetricsAuditManager.auditDifference(m_targetMetricName, "", m_targetMetricColumn, "","UDMType", m_targetValueType, m_templateValueType,auditRecords);
				}
			}


			// Definition text is compared only when types match and override is not prevented;
			// differing text with all four target values set marks a definition difference unless
			// the template policy is marked for delete, while all four being the empty literal
			// marks a template-only metric.
			if(m_UDMTypeDiff !=1 && m_isOverride <= 0)
			{

				if (!m_targetPropValue.equals(m_templatePropValue) && m_targetPropValue != "" && m_targetValueType !="" && m_targetOutputType != "" && m_targetID != "")
				{

					if(m_isUDMDelete <= 0)
					{
						m_UdmDefDiff = 1;
						if (auditChanges == 1) {
							MetricsAuditManager.auditDifference(m_targetMetricName, "", m_targetMetricColumn, "","UDMDefinition", m_targetPropValue, m_templatePropValue,auditRecords);
						}
					}

				}
				else if (m_targetPropValue == "" && m_targetValueType == "" && m_targetOutputType == "" && m_targetID == "")
					m_additionalKeys= 1;

			}


			tableData.addItem(rowData);
			// Both paths wrap the same list under tableDataKey.
			m_tableData = new DictionaryData("tableDataKey", tableData);
		}
		else
			m_tableData = new DictionaryData("tableDataKey", tableData);


		// In audit mode no table is made, so getUDMDefnTableUINode never runs and m_UdmMsgMismatch
		// keeps the 0 set above.
		if (auditChanges != 1)
		{
			setCompareSettingsTable((TableBean) getUDMDefnTableUINode(i_httprequest, tableData));
		}

	}


	/**
	 * Setup UINode table data
	 * @param i_httprequest
	 * @param dataList
	 * @return the table bean
	 */

	private UINode getUDMDefnTableUINode(HttpServletRequest i_httprequest, GenDataObjectList dataList)
	{
		i_httprequest.getSession().getServletContext();
		i_httprequest.getSession();
		// Column descriptors go into a scratch dictionary counted by NUM_COLS: metric type always,
		// command or SQL always, output only for database types, alert message when either side
		// has one; an oracle_database target with messages gets indices 0 to 3.
		DictionaryData rowData = new DictionaryData();
		String wOutputStmt = "";
		String wCmdStmt = "";       
		NUM_COLS = 0;
		setColumnHeaderInformation(rowData, m_mntrBundle.getString("METRIC_TYPE"),"MetricType", "textFormat","5%", NUM_COLS++);

		if ("oracle_database".equals(m_templateTargetType) || "rac_database".equals(m_templateTargetType))
		{
			wOutputStmt = m_mntrBundle.getString("SQL_QUERY_OUTPUT");
			wCmdStmt = m_mntrBundle.getString("HDR_SQLQUERY");
		}
		else if ("host".equals(m_templateTargetType))
		{
			// Other target types get an empty header for the command column but still get the
			// column.
			wCmdStmt = m_mntrBundle.getString("SCRIPT");
		}
		setColumnHeaderInformation(rowData, wCmdStmt, "CmdStmt", "textFormat","20%", NUM_COLS++);

		if ("oracle_database".equals(m_templateTargetType) || "rac_database".equals(m_templateTargetType))
		{
			setColumnHeaderInformation(rowData, wOutputStmt, "Output", "textFormat","5%", NUM_COLS++);
		}
		// A message mismatch arises when the template message is null or differs from the
		// target's, unless marked for delete; template null with target set, or template set with
		// target null, both count.
		if (m_targetMsg != null || m_templateMsg != null)
		{
			if ((m_templateMsg == null || !m_templateMsg.equals(m_targetMsg)) && m_isUDMDelete <=0)
			{
				m_UdmMsgMismatch = 1;
			}

			setColumnHeaderInformation(rowData, m_mntrBundle.getString("ALERT_MESSAGE"),"AlertMessage", "textFormat","20%", NUM_COLS++);
		}

		setTableHeader(rowData);

		TableBean newTable = null;
		newTable = new TableBean("UDM_DEFN_TABLE",  dataList);
		newTable.setSummary(m_subPageHeader);

		newTable.setID("UDM_DEFN_TABLE");
		newTable.setAlternateText(m_mntrBundle.getString("NO_DATA_STR"));
		newTable.setFormSubmitted(true);
		newTable.setTableFormat(TableStyle.getRowBandingFormat());
		newTable.setPartialRenderMode("self");

		SortableHeaderBean header = new SortableHeaderBean();
		header.setTextBinding("text");
		header.setSortableBinding("sortable");
		newTable.setColumnHeaderStamp(header);

		// The template group is added before the target group, so it comes first in the table.
		setTableData(newTable, rowData,"template");
		setTableData(newTable, rowData,"target");

		newTable.setWidth("100%");

		return newTable;
	}

	/**
	 *		Setup the column group of the table for the template or the target
	 * @param i_table
	 * @param rowData
	 * @param column
	 */

	private void setTableData(TableBean i_table, DictionaryData rowData, String column)
	{
		// Builds one column group titled from the template or target header, with NUM_COLS columns
		// whose text binds to the group name plus each column key; NUM_COLS must already be
		// counted for this rowData.
		DictionaryData columnFormat = new DictionaryData();
		SortableHeaderBean header = new SortableHeaderBean();
		DataScopeBean dataScopeMain = null;
		SpacerBean wSpacerBean1 = new SpacerBean();
		StyledTextBean valueText = null;
		ColumnGroupBean wColumnGroupBeanInner = null;
		ColumnGroupBean wColumnGroupBean = new ColumnGroupBean();

		ColumnBean columnB = null;
		ImageBean image = null;
		wColumnGroupBean.setID("ColGrp"+column);	
		StyledTextBean wTableHeaderText = new StyledTextBean();
		wTableHeaderText.setText(getTableHeader(rowData, column));
		wColumnGroupBean.setColumnHeader(wTableHeaderText);


		for(int i=0; i<NUM_COLS; i++)
		{
			columnB = new ColumnBean();
			dataScopeMain = new DataScopeBean();
			valueText =  new StyledTextBean();
			valueText.setTextBinding(column+getColumnKey(rowData, i));
			valueText.setStyleClass("OraInstructionText");     
			dataScopeMain.addIndexedChild(valueText);
			columnB.addIndexedChild(dataScopeMain);

			columnFormat = new DictionaryData();
			columnFormat.put("columnDataFormat", getColumnFormat(rowData, i)); 
			columnFormat.put("width", getColumnWidth(rowData, i));
			// cellNoWrapFormat FALSE allows the long command or SQL text to wrap within the cell.
			columnFormat.put("cellNoWrapFormat", Boolean.FALSE);
			header = new SortableHeaderBean();				
			header.setText(getColumnHeader(rowData, i));
			columnB.setColumnHeader(header);
			columnB.setColumnFormat(columnFormat);
			wColumnGroupBean.addIndexedChild(columnB);	
		}

		i_table.addIndexedChild(wColumnGroupBean);
	}

	/**
	 * Returns the Tip String for this page
	 * @param i_servletcontext
	 * @param i_httprequest
	 * @return the tip string
	 */

	private String setTip(ServletContext i_servletcontext, HttpServletRequest i_httprequest)
	{

		// Defaults the informational flag to false so it becomes true only when a tip is chosen.
		i_httprequest.setAttribute("showInformationalMessage", Boolean.FALSE);
		String wTipString = "";

		// Checks run in priority order and only the first match sets the tip: type mismatch,
		// override prevented, marked for delete, template-only metric, then definition or message
		// mismatch.
		if (m_UDMTypeDiff == 1)
		{

			wTipString = m_mntrStdBundle.getString("UDM_TYPE_MISMATCH_DESC");
			i_httprequest.setAttribute("showInformationalMessage", Boolean.TRUE);
		}
		else if(m_isOverride > 0)
		{

			wTipString = m_mntrStdBundle.getString("OVERRIDE_DISABLED_DESC");

			i_httprequest.setAttribute("showInformationalMessage", Boolean.TRUE);
		}
		else if(m_isUDMDelete > 0)
		{
			wTipString = m_mntrStdBundle.getString("UDM_MARKED_FOR_DELETE_DESC");

			i_httprequest.setAttribute("showInformationalMessage", Boolean.TRUE);
		}
		else if(m_additionalKeys > 0)
		{
			wTipString = m_mntrStdBundle.getString("UDM_EXISTS_ONLY_TEMPLATE");

			i_httprequest.setAttribute("showInformationalMessage", Boolean.TRUE);
		}
		else if(m_UdmDefDiff > 0 || m_UdmMsgMismatch >0)
		{
			// The mismatch pattern is filled with the localized words for template and target.
			wTipString = MessageFormat.format(m_mntrStdBundle.getString("UDM_DEFN_MISMATCH"), m_mntrStdBundle.getString("TEMPLATE"), m_templBundle.getString("SELECT_TARGET_LOV_FIELD_LABEL"));
			i_httprequest.setAttribute("showInformationalMessage", Boolean.TRUE);
		}
		return wTipString;
	}

	/**
	 * Null values are stored as empty strings; a null dictionary or key stores nothing.
	 */
	void putData(DictionaryData data, String keyID, Object value)
	{
		if(data != null && keyID != null)
		{
			if (value == null)
				data.put(keyID, "");
			else	
				data.put(keyID, value);
		}
	}

	/**
	 * Stores FALSE under six flag keys, each a column key, then Diff or Miss, then the target-side
	 * row key.
	 */
	private void clearAllIcons(DictionaryData rowData)
	{
		putData(rowData, "CmdStmtDifftargetCmdStmt", Boolean.FALSE);
		putData(rowData, "MetricTypeDifftargetMetricType", Boolean.FALSE);
		putData(rowData, "OutputDifftargetOutput", Boolean.FALSE);
		putData(rowData, "CmdStmtMisstargetCmdStmt", Boolean.FALSE);
		putData(rowData, "MetricTypeMisstargetMetricType", Boolean.FALSE);
		putData(rowData, "OutputMisstargetOutput", Boolean.FALSE);   

	}



	/**
	 * This function is used to fetch the cached objects.
	 * @param i_servletcontext
	 * @param i_httprequest
	 * @return the cached map, or null
	 */
	private HashMap getMntrCache(ServletContext i_servletcontext, HttpServletRequest i_httprequest)
	{
		// The settings pair is cached per session under UDMCACHE; the result may be null, which
		// init treats as having no settings.
		CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(i_servletcontext, CacheManager.class.getName());
		// Get session
		HttpSession wSession = i_httprequest.getSession();
		HashMap wDiffCollectionMntrSettings = (HashMap)cacheMgr.getCachedObject(wSession, "UDMCACHE");
		return wDiffCollectionMntrSettings;
	}




	public void setTemplateMetricName(String m_templateMetricName) {
		this.m_templateMetricName = m_templateMetricName;
	}

	public String getTemplateMetricName() {
		return m_templateMetricName;
	}

	public void setTemplateMetricColumn(String m_templateMetricColumn) {
		this.m_templateMetricColumn = m_templateMetricColumn;
	}

	public String getTemplateMetricColumn() {
		return m_templateMetricColumn;
	}

	public void setTargetMetricName(String m_targetMetricName) {
		this.m_targetMetricName = m_targetMetricName;
	}

	public String getTargetMetricName() {
		return m_targetMetricName;
	}

	public void setTargetMetricColumn(String m_targetMetricColumn) {
		this.m_targetMetricColumn = m_targetMetricColumn;
	}

	public String getTargetMetricColumn() {
		return m_targetMetricColumn;
	}

	
	public void setCollectionName(String m_collectionName) {
		this.m_collectionName = m_collectionName;
	}

	
	public void setTemplateTargetType(String m_templateTargetType) {
		this.m_templateTargetType = m_templateTargetType;
	}

	public String getTemplateTargetType() {
		return m_templateTargetType;
	}
	
	public void setTargetName(String m_targetName) {
		this.m_targetName = m_targetName;
	}
	
	public String getTargetName() {
		return m_targetName;
	}

	
	public void setMntrBundle(ResourceBundle m_mntrBundle) {
		this.m_mntrBundle = m_mntrBundle;
	}

	public ResourceBundle getMntrBundle() {
		return m_mntrBundle;
	}

	/**
	 * Both audit setters must be called before init, since getCollectionConfig and createTable
	 * read these fields there.
	 */
	public void setAuditRecords(List auditRecords) {
		this.auditRecords = auditRecords;
	}

	public List getAuditRecords() {
		return auditRecords;
	}

	public void setAuditChanges(int auditChanges) {
		this.auditChanges = auditChanges;
	}

	public int getAuditChanges() {
		return auditChanges;
	}



}
