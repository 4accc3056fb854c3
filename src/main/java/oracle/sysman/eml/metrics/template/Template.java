/*
 * Holds the editable state of a monitoring template and moves it between the servlet UI and the
 * database. This state covers target, owner, description, keywords and author/version details. The
 * init methods call a PL/SQL procedure that returns scalar out-values plus cursors, and pass each
 * cursor to the MonitoringSettings instance to populate corrective actions, policies, violation
 * contexts and collections. save works the other way: it builds SQL arrays from those settings and
 * the keyword list, calls a create or modify procedure, compiles the result and commits. Keywords
 * are kept in three parallel forms: UI rows, an ArrayList of string pairs that save reads, and a
 * semicolon-joined display string.
 */
package oracle.sysman.eml.metrics.template;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ecm.compliance.api.CompileCS;
import oracle.sysman.eml.ecm.policy.util.PolicyJspUtil;
import oracle.sysman.eml.metrics.target.MonitoringSettings;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.webapp.tmpl.data.ServiceTemplateException;
import oracle.sysman.eml.webapp.tmpl.data.WebappTemplateData;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * 
 * This class takes care of any template operation. 
 *
 */
public class Template
{
	/**
	 * Used only by save, to warn when compiling the saved template fails.
	 */
	private static final Log4jLogger m_log = Log4jLogger.getInstance(Template.class);
	/**
	 * Bound as the lifecycle status by save on both create and edit, whatever getLifecycleStatus
	 * currently reports.
	 */
	private static final int LIFE_CYCLE_DEVELOPMENT =1;
	private MonitoringSettings m_monitoringSettings 		= null;
	private WebappTemplateData m_webappTemplateData 		= null;
	/**
	 * Contains the keywords selected in the current request.
	 */
	private HashSet m_selectedKeywords					    = new HashSet();
	/**
	 * This is the live list of keywords owned by the server. It is updated when a keyword is selected/deleted/added in the UI.
	 */
	private GenDataObjectList m_keywordsList 				= null;
	/**
	 * this list of keywords is constantly updated to match the list on the UI.
	 */
	private ArrayList    m_keywords							= null;
	/**
	 * this string is constantly updated to match the string on the UI. 
	 */
	private String	     m_keywordsStr							= null;
	
	private String m_name 									= null;
	/**
	 * Captured when init runs, so getKeywordsListFromDB looks keywords up under the name the
	 * template was loaded with even if setName later changes m_name.
	 */
	private String m_prevTemplateName 						= null;
	private String m_targetType 							= null;
	private String m_targetName 							= null;
	private String m_description 						= null;
	private String m_owner 								= null;
	private String m_mode 									= null;
	
	private String m_author									= null;
	private String m_lastUpdated 							= null;
	private String m_lastUpdatedBy 						= null;
	
	/**
	 * Read from the lifecycle_status column by getMntrStdMiscDetails; save never binds this field.
	 */
	private int m_lifecycleStatus 							= 0;
	//version is 0 by default
	private int m_version 									= 0;
	/**
	 * Filled from out-parameter 7; getMntrStdMiscDetails checks it to choose between real
	 * last-updated values and "n/a".
	 */
	private int m_isPublic 								= 0;
	/**
	 * Filled from out-parameter 8 of the settings procedure; only readable from outside through
	 * the getter.
	 */
	private int m_hasFullPrivilege 						= 0;

	/**
	 * Stays 2 until getMntrStdMiscDetails reads copy_common_flag or a caller sets it; save binds
	 * it as the copy-common-only flag.
	 */
	private int m_copyCommonFlag 							= 2;

	/**
	 * Set only in copyMode init, from the _em.coIFR request parameter, and only when that
	 * parameter is present.
	 */
	private String m_coIFR 							= null;
	
	/**
	 * Marks a keyword value that carries an NLS id instead of literal text;
	 * retreiveKeywordsResultSet adds it and getKeywordArray strips it before sending to the
	 * database.
	 */
	private static final String NLSID_PREFIX = "NLSID$";

	/**
	 * This is used for creating a new template
	 * @param p_targetName : target name for the template
	 * @param p_targetType : target type for the template
	 * @param p_owner      : owner of the template
	 * @param mode         : mode of the template
	 */
	public Template(String p_targetName, String p_targetType, String p_owner, String mode) 
	{
		m_targetName 		 = p_targetName;
		m_targetType 		 = p_targetType;
		m_name = "";
		m_owner 			 = p_owner;
		m_mode = mode;
		// Each constructor creates its own empty MonitoringSettings; init is what populates it
		// from the database.
		m_monitoringSettings = new MonitoringSettings();
	}

	/**
	 * This is used for creating a new template
	 * @param p_targetName : target name for the template
	 * @param p_targetType : target type for the template
	 * @param p_owner      : owner of the template
	 * @param mode         : mode of the template
	 */
	public Template(String p_targetName, String p_targetType, String p_owner, String mode, WebappTemplateData w_data) {
		m_targetName 		 = p_targetName;
		m_targetType 		 = p_targetType;
		m_name = "";
		m_owner 			 = p_owner;
		// Kept so save can persist it when the settings report remote data; init's default branch
		// replaces it in that case.
		m_webappTemplateData = w_data;
		m_mode = mode;
		m_monitoringSettings = new MonitoringSettings();
	}

	/**
	 * Creates a Template object for an existing template
	 * @param p_name       : name of the template
	 * @param p_targetType : target type for the template
	 * @param mode         : mode of the template
	 */
	public Template(String p_name, String p_targetType, String mode)
	{
		// Target name and owner stay null here; the non-create init branches read owner and
		// description from the database.
		m_name = p_name;
		m_targetType 		 = p_targetType;
		m_mode = mode;
		m_monitoringSettings = new MonitoringSettings();
	}

	public MonitoringSettings getMonitoringSettings()
	{
		return m_monitoringSettings;
	}

	public void setMonitoringSettings(MonitoringSettings monitoringSettings)
	{
		m_monitoringSettings = monitoringSettings;
	}
	
	public WebappTemplateData getWebappTemplateData(){
		return m_webappTemplateData;
	}
	
	public String getMode()
	{
		return m_mode;
	}

	public void setMode(String mode)
	{
		m_mode = mode;
	}

	public String getName() 
	{
		return m_name;
	}

	public void setName(String value) 
	{
		m_name = value;
	}

	public String getTargetType() 
	{
		return m_targetType;
	}

	public void setTargetType(String value) 
	{
		m_targetType  = value;
	}
	public String getTargetName() 
	{
		return m_targetName;
	}

	public void setTargetName(String value) 
	{
		m_targetName = value;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String description) 
	{
		m_description = description;
	}

	public String getOwner() 
	{
		return m_owner;
	}
	
	public void setOwner(String owner) 
	{
		m_owner = owner;
	}

	/**
	 * 0 until an init call reads out-parameter 8.
	 */
	public int getHasFullPrivilege()
	{
		return m_hasFullPrivilege;
	}

	private void setHasFullPrivilege(int hasfullprivilege)
	{
		m_hasFullPrivilege = hasfullprivilege;
	}

	public int getIsPublic()
	{
		return m_isPublic;
	}

	private void setIsPublic(int ispublic)
	{
		m_isPublic = ispublic;
	}
	
	public void setAuthor(String value)
	{
		m_author = value;
	}

	public String getAuthor()
	{
		return m_author;
	}
	
	public void setCopyCommonFlag(int value)
	{
		m_copyCommonFlag = value;
	}

	public int getCopyCommonFlag()
	{
		return m_copyCommonFlag;
	}
	
	private void setLastUpdated(String value)
	{
		m_lastUpdated = value;
	}
	
	public String getLastUpdated()
	{
		return m_lastUpdated;
	}
	
	private void setLastUpdatedBy(String value)
	{
		m_lastUpdatedBy = value;
	}
	
	public String getLastUpdatedBy()
	{
		return m_lastUpdatedBy;
	}

	private void setLifecycleStatus(int value)
	{
		m_lifecycleStatus = value;
	}

	public int getLifecycleStatus()
	{
		return m_lifecycleStatus;
	}

	private void setVersion(int value)
	{
		m_version = value;
	}
	
	public int getVersion()
	{
		return m_version;
	}
	
	/**
	 * Replaces the keywords with the given list.
	 * @param newKeywordsList - list of keywords selected from the UI box.
	 */
	public void setKeywordsList(HttpServletRequest request, ArrayList newKeywordsList)
	{

		// A null list leaves m_keywordsList, m_keywords and m_keywordsStr exactly as they were.
		if(newKeywordsList == null)
		{
			//no new keywords: the existing keywords are kept
		}
		else
		{
			// Each entry is String[]{text, value}. For example, [{"Prod","NLSID$p"},{"Linux",""}]
			// gives two rows marked SELECTED and the string "Prod;Linux". m_keywords receives the
			// same pairs in the same order, which save later turns into "NLSID$p" and "Linux".
			m_keywordsList = new GenDataObjectList();
			m_keywordsStr = new String();
			ArrayList keywordsList = new ArrayList();
			int iKeywordsCount = 0;
			int isize = newKeywordsList.size();
			for (int i = 0; i < isize; i++) 
			{					
				String[] keywordDef = (String[])newKeywordsList.get(i);
				String text = keywordDef[0];
				String value = keywordDef[1];
				DictionaryData tempRowData = new DictionaryData();
				tempRowData.put("TEXT" , text);
				tempRowData.put("VALUE" , value);
				tempRowData.put("SELECTED",Boolean.TRUE);
				m_keywordsList.addItem(tempRowData);
				if(m_keywordsStr.length() > 0)
				{
					m_keywordsStr += ";" +  text;
				}
				else
				{
					m_keywordsStr =  text;
				}
				keywordsList.add(iKeywordsCount , new String[]{text,value});
				iKeywordsCount++;
			}
			setKeywords(keywordsList);
		}
		// An empty result, from an empty list or because nothing was loaded, is replaced by the
		// localized no-keywords message, so the display string is never blank after this call.
		if(m_keywordsStr == null || m_keywordsStr.trim().length() == 0)
		{
			ResourceBundle srb = NLSUtil.getBundle(MonitoringStandardMsg.class.getName(),request);
			m_keywordsStr = srb.getString("NO_KEYWORDS_ASSOCIATED");
		}
	}
    
    /**
     * This method updates the keywords list in UI and the m_keywordsList based on what keywords are selected/deleted.
     */
    private void updateKeywordsList(HttpServletRequest request)
	{  
    	String event = request.getParameter("event");
    	Map queryParams  = request.getParameterMap();
		// Values from getParameterMap arrive as String arrays, so the cast holds; a missing
		// keywordName parameter is treated as an empty selection.
		Object[] selectedKeywords = (Object[])queryParams.get("keywordName");   
		if(selectedKeywords == null)
		{
			selectedKeywords = new Object[0];
		}
		for(int i = 0; i < selectedKeywords.length; i++)
		{
			m_selectedKeywords.add(selectedKeywords[i]);
		}

		GenDataObjectList tempKeywordsList = new GenDataObjectList();
		ArrayList keywordsList = new ArrayList();
		int iKeywordsCount = 0;
		// Requires m_keywordsList to be non-null. Every existing row is copied with its SELECTED
		// flag recomputed, but only selected rows go into m_keywords, stored here as {value,
		// text}.
		for (int i = m_keywordsList.getMin(); i < m_keywordsList.getMax(); i++) 
		{
			DictionaryData tempRowData = new DictionaryData();
			DictionaryData row = (DictionaryData)m_keywordsList.getActualItem(i);
			String id = (String)row.selectValue(null, "VALUE");
			boolean selected = isSelected(id,event);
			
			String keywordName = (String)row.selectValue(null, "TEXT");
			if(selected)
			{
				keywordsList.add(iKeywordsCount , new String[]{id,keywordName});
				iKeywordsCount++;
			}
			tempRowData.put("TEXT" , keywordName);
			tempRowData.put("VALUE" , id);
			tempRowData.put("SELECTED",new Boolean(selected));
			tempKeywordsList.addItem(tempRowData);
		}
		this.setKeywords(keywordsList);
		m_keywordsList = tempKeywordsList;
		// m_selectedKeywords is a field, so it is emptied to keep this request's choices from
		// affecting the next call.
		m_selectedKeywords.clear();
	}

    private boolean isSelected(Object obj_name, String event)
	{
		boolean returnFlag = false;
		// Returning from the add-keywords popup, including its cancel event, marks every existing
		// row selected; any other event uses the keywordName values collected from the request.
		if("fromAddKeywordsPopup".equals(event) || "fromAddKeywordsPopupCancel".equals(event))
		{
			returnFlag = true;
		}
		else
		{
			returnFlag = m_selectedKeywords.contains(obj_name);

		}
		return returnFlag;
	}
	/**
	 * Method to get keywords string.
	 * @return string of keyword names, never null.
	 */
	public String getKeywords()
	{  
		// Replaces null with an empty string and stores it, so later callers also get a non-null
		// value.
		if(m_keywordsStr == null)
		{
			m_keywordsStr = new String();
		}
		return m_keywordsStr;
	}
	
	/**     
	 * In view mode, and in edit or createLike mode without a list yet, the keywords are loaded from the DB;
	 * the GenDataObjectList is returned to be shown in the dialog box
	 */
	public GenDataObjectList getKeywordsList(HttpServletRequest request, ServletContext context)
	{  
		//get the keyword list from database
		if(("edit".equals(m_mode) && m_keywordsList == null) || "view".equals(m_mode) 
				|| ("createLike".equals(m_mode) && m_keywordsList == null))
		{
			// View mode reloads on every call. Edit and createLike reload only while no list
			// exists, so changes made through setKeywordsList or updateKeywordsList are not
			// overwritten. In view mode the reload builds only the string and leaves the list
			// empty.
			getKeywordsListFromDB(context,request);
		}
		
		// Same localized fallback as setKeywordsList, applied after any reload.
		if(m_keywordsStr == null || m_keywordsStr.trim().length() == 0)
		{
			ResourceBundle srb = NLSUtil.getBundle(MonitoringStandardMsg.class.getName(),request);
			m_keywordsStr = srb.getString("NO_KEYWORDS_ASSOCIATED");
		}
		return m_keywordsList;
	}

	/**
	 * @param keywordsList - list of keywords selected from the UI box
	 */
	private void setKeywords(ArrayList keywordsList)
	{
		m_keywords = keywordsList;
	}

	/**
	 * gets the keywords list stored in this Template
	 */
	public ArrayList getKeywordsArrayList()
	{  
		return m_keywords;
	}
	
	private void setCoIFR(String value)
	{
		m_coIFR = value;
	}

	public String getCoIFR()
	{
		return m_coIFR;
	}

	/**     
	 * Called to initialize a template 
	 */
	public Exception init(ServletContext context,HttpServletRequest request)
	{
		Locale locale = NLSUtil.getClientLocale(request, 1);

		// A connection is taken from the service per call and closed in the finally block below.
		ConnectionService connSrv =  (ConnectionService)ServiceUtil.getService(context,ConnectionService.class.getName());

		OracleConnection conn 								= null;
		OracleCallableStatement stmt 						= null;
		Exception ex 										= null;
		ResultSet policyCur 								= null;
		OracleResultSet collCur 							= null;
		ResultSet keyRenderCur 								= null;
		ResultSet policyCtxtCur 							= null;
		ResultSet caMultitaskCur 							= null;
		OracleResultSet caParamCur 							= null;
		ResultSet caCredCur									= null;
		ResultSet jobTypeCur 								= null;
		ResultSet mntrStdMiscDetCur 						= null;

		try
		{
			conn = (OracleConnection)connSrv.getConnection(request);

			// "create" derives default settings from the target, "copyMode" loads a template copy
			// named by a request parameter, and any other mode loads the stored template named
			// m_name.
			if ("create".equals(m_mode))
			{
				// MonitoringSettings.init reports failure through its return value, which becomes
				// this method's result without throwing.
				ex = m_monitoringSettings.init(conn, 
											   m_targetName, 
											   m_targetType,
											   7,
											   locale.getLanguage(),
											   PolicyJspUtil.getCountry(locale));
				m_monitoringSettings.stripOverrideCredentials();
				if(m_monitoringSettings.getHasRemote()){
				}
			}
			else if ("copyMode".equals(m_mode))
			{
				String templateCopyGuid = request.getParameter("templateCopyGuid"); 

				// Four inputs (copy guid, target type, language, country), a numeric has-remote
				// out-value at 5, and eight cursors at 6 to 13.
				stmt = (OracleCallableStatement)conn.prepareCall("begin emd_mntr.get_template_copy_settings(?,?,?,?,?,?,?,?,?,?,?,?,?); end;");
				stmt.clearParameters();
				stmt.setString(1, templateCopyGuid);
				stmt.setString(2, m_targetType);
				stmt.setString(3, locale.getLanguage());
				stmt.setString(4, PolicyJspUtil.getCountry(locale));
				stmt.registerOutParameter(5, Types.NUMERIC);
				stmt.registerOutParameter(6, OracleTypes.CURSOR);
				stmt.registerOutParameter(7, OracleTypes.CURSOR);
				stmt.registerOutParameter(8, OracleTypes.CURSOR);
				stmt.registerOutParameter(9, OracleTypes.CURSOR);
				stmt.registerOutParameter(10, OracleTypes.CURSOR);
				stmt.registerOutParameter(11, OracleTypes.CURSOR);
				stmt.registerOutParameter(12, OracleTypes.CURSOR);
				stmt.registerOutParameter(13, OracleTypes.CURSOR);
				stmt.execute();

				// Out-values can be read only after execute; the has-remote flag is stored before
				// any cursor is consumed.
				m_monitoringSettings.setHasRemote(stmt.getInt(5));

				// Cursors 10 to 13 feed the corrective-action setup, 6 and 8 the policies, 9 the
				// violation contexts and 7 the collections.
				caMultitaskCur = stmt.getCursor(10);
				caParamCur = (OracleResultSet)stmt.getCursor(11);
				caCredCur = stmt.getCursor(12);
				jobTypeCur = stmt.getCursor(13);

				m_monitoringSettings.initCA(conn, caMultitaskCur, caParamCur, caCredCur, jobTypeCur, m_targetType);

				policyCur = stmt.getCursor(6);
				keyRenderCur = stmt.getCursor(8);
 
				m_monitoringSettings.initPolicy(policyCur, keyRenderCur);

				policyCtxtCur = stmt.getCursor(9);
				m_monitoringSettings.initPolicyViolationCtxt(policyCtxtCur);

				collCur = (OracleResultSet)stmt.getCursor(7);
				m_monitoringSettings.initCollection(collCur);

				// When the parameter is absent, any earlier m_coIFR value is kept.
				String coIFR = request.getParameter("_em.coIFR");

				if (coIFR != null)
				{
					setCoIFR(coIFR);
				}
			}
			else
			{
				// Outputs are owner (5), description (6), is-public (7), full-privilege (8) and
				// has-remote (9), followed by cursors 10 to 18.
				stmt = (OracleCallableStatement)conn.prepareCall("begin emd_mntr.get_template_settings(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); end;");
				stmt.clearParameters();
				// Records the name used for this load, which getKeywordsListFromDB uses later.
				m_prevTemplateName = m_name;
				stmt.setString(1, m_name);
				stmt.setString(2, m_targetType);
				stmt.setString(3, locale.getLanguage());
				stmt.setString(4, PolicyJspUtil.getCountry(locale));
				stmt.registerOutParameter(5, Types.VARCHAR);
				stmt.registerOutParameter(6, Types.VARCHAR);
				stmt.registerOutParameter(7, Types.NUMERIC);
				stmt.registerOutParameter(8, Types.NUMERIC);
				stmt.registerOutParameter(9, Types.NUMERIC);
				stmt.registerOutParameter(10, OracleTypes.CURSOR);
				stmt.registerOutParameter(11, OracleTypes.CURSOR);
				stmt.registerOutParameter(12, OracleTypes.CURSOR);
				stmt.registerOutParameter(13, OracleTypes.CURSOR);
				stmt.registerOutParameter(14, OracleTypes.CURSOR);
				stmt.registerOutParameter(15, OracleTypes.CURSOR);
				stmt.registerOutParameter(16, OracleTypes.CURSOR);
				stmt.registerOutParameter(17, OracleTypes.CURSOR);
				stmt.registerOutParameter(18, OracleTypes.CURSOR);
				stmt.execute();

				setOwner(stmt.getString(5));
				setDescription(stmt.getString(6));
				setIsPublic(stmt.getInt(7));
				setHasFullPrivilege(stmt.getInt(8));
				
				m_monitoringSettings.setHasRemote(stmt.getInt(9));
				
				// Cursor 18 is read only after setIsPublic has run, because getMntrStdMiscDetails
				// branches on getIsPublic.
				mntrStdMiscDetCur = stmt.getCursor(18);
				
				getMntrStdMiscDetails(request,locale, mntrStdMiscDetCur);

				caMultitaskCur = stmt.getCursor(14);
				caParamCur = (OracleResultSet)stmt.getCursor(15);
				caCredCur = stmt.getCursor(16);
				jobTypeCur = stmt.getCursor(17);

				m_monitoringSettings.initCA(conn, caMultitaskCur, caParamCur, caCredCur, jobTypeCur, m_targetType);

				policyCur = stmt.getCursor(10);
				keyRenderCur = stmt.getCursor(12);

				m_monitoringSettings.initPolicy(policyCur, keyRenderCur);

				policyCtxtCur = stmt.getCursor(13);

				m_monitoringSettings.initPolicyViolationCtxt(policyCtxtCur);

				collCur = (OracleResultSet)stmt.getCursor(11);
				m_monitoringSettings.initCollection(collCur);

				// Web application data is rebuilt and loaded only when the settings report remote
				// data; otherwise the existing m_webappTemplateData is left as is.
				if(m_monitoringSettings.getHasRemote()){
					m_webappTemplateData = new WebappTemplateData(request.getContextPath() + "/");
					m_webappTemplateData.load(m_name, m_targetType, conn);
				}
			}
		}
		catch (ServiceTemplateException e) {
			// Converted to a plain Exception carrying the message localized for this request.
			String errorMessage = e.getMessage(request);			
			ex = new Exception (errorMessage);
		}
		catch (SQLException e)
		{
			// SQL errors are printed and returned rather than thrown.
			e.printStackTrace();
			ex = e;
		}
		finally
		{
			// Every cursor variable is closed whichever branch ran; variables the branch never
			// assigned are still null here.
			JDBCUtil.close(policyCur);
			JDBCUtil.close(collCur);
			JDBCUtil.close(keyRenderCur);
			JDBCUtil.close(policyCtxtCur);
			JDBCUtil.close(caMultitaskCur);
			JDBCUtil.close(caParamCur);
			JDBCUtil.close(caCredCur);
			JDBCUtil.close(jobTypeCur);

			// The connection is closed together with the statement because this method obtained
			// it.
			JDBCUtil.close(conn, stmt);
		}

		// Null means the template loaded without error.
		return ex;
	}

	/**     
	 * Saves the template to DB
	 */
	public Exception save(ServletContext context, HttpServletRequest request, String mode)
	{
		ConnectionService connSrv =  (ConnectionService)ServiceUtil.getService(context,ConnectionService.class.getName());

		OracleConnection conn = null;
		OracleCallableStatement stmt = null;
		Exception ex = null;
		String query = null;
		boolean createCAs = false;
		boolean createTests = false;
		String[] keywords;
		int keywordsSize = 0;
		// Each keyword pair becomes one string: the value if it is non-blank, otherwise the
		// display text. {"Linux",""} becomes "Linux" and {"Prod","NLSID$p"} becomes "NLSID$p",
		// which getKeywordArray later splits apart.
		if(m_keywords != null)
		{
			keywordsSize = m_keywords.size();
			keywords = new String[m_keywords.size()];
		}
		else
		{
			keywordsSize = 0;
			keywords = new String[0];
		}
		for (int isize = 0; isize < keywordsSize; isize++) 
		{
			String[] keywordDef = (String[])m_keywords.get(isize);
			String text = keywordDef[0];//display string
			String value = keywordDef[1];
			if(value == null || value.trim().length() == 0)
			{
				keywords[isize] = text;
			}
			else
			{
				keywords[isize] = value;				
			}
		}
		try
		{
			conn = (OracleConnection)connSrv.getConnection(request);
			// The SQL arrays are created on the same connection that executes the call.
			ARRAY newKeywordsArray = getKeywordArray(conn, keywords);
			// array[0] is bound as the metric list and array[1] as the collection list.
			ARRAY[] array = m_monitoringSettings.toArrayWithoutPolicies(conn,1);

			// Counts positional binds. Create adds a leading target-type bind, so its later binds
			// sit one position further than in edit: 11 parameters against 10.
			int ibindvar = 0;
			// create and createLike both create a new template and save its corrective actions and
			// tests as new.
			if("create".equals(mode) || "createLike".equals(mode))
			{
				query = "begin mgmt_monitoring_std.create_monitoring_std   " +
				"(p_target_type =>?,    p_std_name => ?,    p_author => ?,    p_lifecycle_status => ?,    p_description => ?,    p_copy_common_only_flag => ?,    p_is_public => ?,    p_keyword_list => ?,    p_access_list => ?,    p_metric_list => ?,    p_collection_list => ?); end;";
				
				stmt = (OracleCallableStatement)conn.prepareCall(query);
				stmt.clearParameters();
				ibindvar++; stmt.setString(ibindvar, m_targetType );
				createTests = true;
				createCAs = true;
				m_monitoringSettings.promoteModifiedCAs();
			}
			else if("edit".equals(mode))
			{
				query = "begin mgmt_monitoring_std.modify_monitoring_std   " +
				"(p_std_name => ?,    p_author => ?,    p_lifecycle_status => ?,    p_description => ?,    p_copy_common_only_flag => ?,    p_is_public => ?,    p_keyword_list => ?,    p_access_list => ?,    p_metric_list => ?,    p_collection_list => ?); end;";
				stmt = (OracleCallableStatement)conn.prepareCall(query);
				stmt.clearParameters();
				createCAs = false;
			}
			// Corrective actions are saved before the template call on the same connection, so any
			// later failure rolls them back together with the template.
			m_monitoringSettings.saveCAs(request,conn, m_name, m_author, m_targetType, 
										1,createCAs);
			ibindvar++; stmt.setString(ibindvar, m_name);
			ibindvar++; stmt.setString(ibindvar, m_author);
			// The lifecycle is bound as development and is-public as 0 on every save; the access
			// list is sent as an empty array.
			ibindvar++; stmt.setInt(ibindvar, LIFE_CYCLE_DEVELOPMENT);
			ibindvar++; stmt.setString(ibindvar, m_description);
			ibindvar++; stmt.setInt(ibindvar, m_copyCommonFlag);
			ibindvar++; stmt.setInt(ibindvar, 0);
			ibindvar++; stmt.setArray(ibindvar, newKeywordsArray);
			ibindvar++; stmt.setArray(ibindvar, JDBCUtil.getArray(conn, "MGMT_CS_ACCESS_ARRAY", new STRUCT[0]));
			ibindvar++; stmt.setArray(ibindvar, array[0]);
			ibindvar++; stmt.setArray(ibindvar, array[1]); 
			stmt.execute();

			// Web application data is written only when remote data is reported and an instance
			// exists, in the same transaction.
			if(m_monitoringSettings.getHasRemote() && m_webappTemplateData != null){
				m_webappTemplateData.save(m_name, m_targetType,createTests, conn);
			}
			
			// Compile the template
			try
			{
				// A compile failure is only logged and does not stop the commit below.
				CompileCS oComp = new CompileCS(conn, m_name, m_author, 1);			
				oComp.compile(conn, true, true);
			}
			catch(Exception e)
			{
				//If CS can't compile, only log it
				m_log.warn("Invalid MS" +m_name,e);
			}		
			// One commit covers the corrective actions, the template row and the web application
			// data.
			conn.commit();
		}
		catch (ServiceTemplateException e) {
			String errorMessage = e.getMessage(request);			
			ex = new Exception (errorMessage);
		}
		catch (Exception e)
		{
			ex = e;
		}
		finally
		{
			// Rollback runs only when an error was recorded, which includes errors thrown before
			// the connection was obtained.
			if (ex != null)
				JDBCUtil.forceTransactionRollback(conn);
			
			JDBCUtil.close(conn, stmt);
		}
		return ex;
	}
	
	/**     
	 * Initializes the template object using the given connection
	 */
	public Exception init(ServletContext context, String availableCountry, String availableLang, Connection availableConn, String availableContextPath)
	{
		// Request-free variant: the caller supplies language, country, an open connection and the
		// context path used for web application data.
		m_prevTemplateName = m_name;
		OracleConnection conn 								= null;
		OracleCallableStatement stmt 						= null;
		Exception ex 										= null;
		ResultSet policyCur 								= null;
		OracleResultSet collCur 							= null;
		ResultSet keyRenderCur 								= null;
		ResultSet policyCtxtCur 							= null;
		ResultSet caMultitaskCur 							= null;
		OracleResultSet caParamCur 							= null;
		ResultSet caCredCur									= null;
		ResultSet jobTypeCur 								= null;
		ResultSet mntrStdMiscDetCur 						= null;

		String contextPath = availableContextPath;
		try
		{
			// The caller owns this connection; the finally block closes only the cursors and
			// statement and does not commit.
			conn = (OracleConnection)availableConn;
			stmt = (OracleCallableStatement)conn.prepareCall("begin emd_mntr.get_template_settings(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); end;");
			stmt.clearParameters();
			stmt.setString(1, m_name);
			stmt.setString(2, m_targetType);
			stmt.setString(3, availableLang);
			stmt.setString(4, availableCountry);
			stmt.registerOutParameter(5, Types.VARCHAR);
			stmt.registerOutParameter(6, Types.VARCHAR);
			stmt.registerOutParameter(7, Types.NUMERIC);
			stmt.registerOutParameter(8, Types.NUMERIC);
			stmt.registerOutParameter(9, Types.NUMERIC);
			stmt.registerOutParameter(10, OracleTypes.CURSOR);
			stmt.registerOutParameter(11, OracleTypes.CURSOR);
			stmt.registerOutParameter(12, OracleTypes.CURSOR);
			stmt.registerOutParameter(13, OracleTypes.CURSOR);
			stmt.registerOutParameter(14, OracleTypes.CURSOR);
			stmt.registerOutParameter(15, OracleTypes.CURSOR);
			stmt.registerOutParameter(16, OracleTypes.CURSOR);
			stmt.registerOutParameter(17, OracleTypes.CURSOR);
			stmt.registerOutParameter(18, OracleTypes.CURSOR);
			stmt.execute();

			setOwner(stmt.getString(5));
			setDescription(stmt.getString(6));
			setIsPublic(stmt.getInt(7));
			setHasFullPrivilege(stmt.getInt(8));

			m_monitoringSettings.setHasRemote(stmt.getInt(9));
			
			mntrStdMiscDetCur = stmt.getCursor(18);
			
			// With a null request, getMntrStdMiscDetails skips date formatting, so for non-public
			// templates m_lastUpdated keeps its previous value.
			getMntrStdMiscDetails(null, null, mntrStdMiscDetCur);

			caMultitaskCur = stmt.getCursor(14);
			caParamCur = (OracleResultSet)stmt.getCursor(15);
			caCredCur = stmt.getCursor(16);
			jobTypeCur = stmt.getCursor(17);

			m_monitoringSettings.initCA(conn, caMultitaskCur, caParamCur, caCredCur, jobTypeCur, m_targetType);

			policyCur = stmt.getCursor(10);
			keyRenderCur = stmt.getCursor(12);

			m_monitoringSettings.initPolicy(policyCur, keyRenderCur);

			policyCtxtCur = stmt.getCursor(13);

			m_monitoringSettings.initPolicyViolationCtxt(policyCtxtCur);

			collCur = (OracleResultSet)stmt.getCursor(11);
			m_monitoringSettings.initCollection(collCur);
			
			if(m_monitoringSettings.getHasRemote()){
				m_webappTemplateData = new WebappTemplateData(contextPath + "/");
				m_webappTemplateData.load(m_name, m_targetType, conn);
			}
		}
		catch (ServiceTemplateException e) {
			// Unlike the request variant, this keeps the original exception as the cause and uses
			// its unlocalized message.
			ex = new Exception(e.getMessage(), e);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			ex = e;
		}
		finally
		{
			JDBCUtil.close(policyCur);
			JDBCUtil.close(collCur);
			JDBCUtil.close(keyRenderCur);
			JDBCUtil.close(policyCtxtCur);
			JDBCUtil.close(caMultitaskCur);
			JDBCUtil.close(caParamCur);
			JDBCUtil.close(caCredCur);
			JDBCUtil.close(jobTypeCur);
			JDBCUtil.close(stmt);
		}

		return ex;
	}

	/**     
	 * Called from init to get the details from the result set
	 */
	private void getMntrStdMiscDetails(HttpServletRequest request, Locale locale, ResultSet mntrStdMiscDetCur) throws SQLException
	{
		try
		{
			// A null cursor leaves every field unchanged; if several rows come back, the values
			// from the last row are kept.
			while(mntrStdMiscDetCur != null && mntrStdMiscDetCur.next() )
			{
				setCopyCommonFlag(mntrStdMiscDetCur.getInt(mntrStdMiscDetCur.findColumn("copy_common_flag")));
				Timestamp lastModifiedOn = mntrStdMiscDetCur.getTimestamp(mntrStdMiscDetCur.findColumn("last_updated_date"));
				
				// Public templates get "n/a" for both last-updated fields. Other templates get the
				// last_updated_by column, and the formatted date when a request is present.
				if(getIsPublic()==0)
				{
					if(request!=null)
					{
						String timezone = TimeZone.getDefault().getID();
						// The timestamp is formatted for the locale, parsed back with a MEDIUM
						// date-time formatter, then formatted again with the server's default time
						// zone ID; if parsing fails, the raw Timestamp is used as the Date.
						String dateToString = NLSUtil.getFormattedDate(locale, lastModifiedOn);
						DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,locale);
						Date dateWithTimestamp = null;
						try
						{
							dateWithTimestamp = formatter.parse(dateToString);
						}
						catch(Exception e)
						{
							e.printStackTrace();
							dateWithTimestamp = lastModifiedOn;
						}
						String lastModifiedOnString = NLSUtil.getFormattedDateWithTZ(locale, dateWithTimestamp, timezone);
						setLastUpdated(lastModifiedOnString);
					}
					setLastUpdatedBy(mntrStdMiscDetCur.getString(mntrStdMiscDetCur.findColumn("last_updated_by")));
					
				}
				else
				{
					setLastUpdated("n/a");
					setLastUpdatedBy("n/a");
				}

				setAuthor(mntrStdMiscDetCur.getString(mntrStdMiscDetCur.findColumn("author")));
				setVersion(mntrStdMiscDetCur.getInt(mntrStdMiscDetCur.findColumn("version")));
				setLifecycleStatus(mntrStdMiscDetCur.getInt(mntrStdMiscDetCur.findColumn("lifecycle_status")));
			}
		}
		finally
		{
			// Closed here because neither init method closes the misc-details cursor in its own
			// finally block.
			JDBCUtil.close(mntrStdMiscDetCur);
		}
	}
	
	/**     
	 * Called to get the keywords from DB
	 * Populates m_keywords the arrayList, also in view mode.
	 */
	private void getKeywordsListFromDB(ServletContext context, HttpServletRequest request)
	{
		// Uses m_prevTemplateName, which only init sets, so an init call must come first for the
		// lookup to name a template.
		ConnectionService connSrv =  (ConnectionService)ServiceUtil.getService(context,ConnectionService.class.getName());

		OracleConnection conn = null;
		OracleCallableStatement stmt = null;
		Exception ex = null;
		String query = null;
		ResultSet keywordsCur = null;

		try
		{
			conn = (OracleConnection)connSrv.getConnection(request);
			stmt = (OracleCallableStatement)conn.prepareCall(" begin em_monitoring_std_ui.get_monitoring_std_keywords( " +
															 " p_monitoring_std_name_in => ?, p_target_type_in => ? , p_keyword_cursor => ?); end;");
			stmt.clearParameters();
			stmt.setString(1, m_prevTemplateName);
			stmt.setString(2, m_targetType);
			stmt.registerOutParameter(3, OracleTypes.CURSOR);
	
			stmt.execute();
	
			keywordsCur = stmt.getCursor(3);
			// An SQL error is printed and swallowed, leaving the keyword fields as the partial
			// reload left them.
			retreiveKeywordsResultSet(keywordsCur, request);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			ex = e;
		}
		finally
		{
			JDBCUtil.close(conn, stmt);
		}
	}
	
	private void retreiveKeywordsResultSet(ResultSet keywordsCur,HttpServletRequest request)
	{
		// All three keyword forms are reset first, so a reload replaces the earlier contents
		// instead of appending to them.
		m_keywordsStr = new String();//this is a string of all the keywords 
		m_keywordsList = new GenDataObjectList();//this is the list of the keywords - This is created always 
		ArrayList selectedKeywordsList = new ArrayList();//this is m_keywords
		int iKeywordsCount = 0;
		Exception ex = null;
		try
		{
			while(keywordsCur != null && keywordsCur.next() )
			{
				String keyword = keywordsCur.getString(keywordsCur.findColumn("keyword"));
				String keyword_nlsid = keywordsCur.getString(keywordsCur.findColumn("keyword_nlsid"));
				Locale locale = NLSUtil.getClientLocale(request, 1);
				// With an NLS id "abc", the value is "NLSID$abc" and the text comes from the proxy
				// bundle for the client locale; without one, the raw keyword serves as the value.
				String value = (keyword_nlsid != null?NLSID_PREFIX+keyword_nlsid:keyword);
				String text = MonitoringStandardUtil.getProxyBundleString(keyword, keyword_nlsid, locale);
				
				// Edit and createLike fill the UI rows, the string and the pairs; view builds only
				// the display string.
				if("edit".equals(m_mode) || "createLike".equals(m_mode))
				{
					DictionaryData tempRowData = new DictionaryData();
					tempRowData.put("TEXT" , text);
					tempRowData.put("VALUE" , value);
					tempRowData.put("SELECTED",Boolean.TRUE);
					m_keywordsList.addItem(tempRowData);
					if(m_keywordsStr.length() > 0)
					{
						m_keywordsStr += ";" + text;
	
					}
					else
					{
						m_keywordsStr = text;
					}
					selectedKeywordsList.add(iKeywordsCount , new String[]{text,value});
					iKeywordsCount++;
				}
				else if("view".equals(m_mode))
				{
					if(m_keywordsStr.length() > 0)
					{
						m_keywordsStr += ";" + text;
					}
					else
					{
						m_keywordsStr = text;
					}
				}
			}
			// Set even in view mode, where it is an empty list.
			setKeywords(selectedKeywordsList);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			ex = e;
		}
		finally
		{
			JDBCUtil.close(keywordsCur);
		}
	}
	
    /**     
     * Returns an instance of an SQL array of keyword object. If keywords is null, 
     * returns an empty array.
     */
    private ARRAY getKeywordArray(OracleConnection conn, String[] keywords) throws SQLException
    {
    	// A null input yields an empty SQL keyword array.
    	if (keywords == null)
    		keywords = new String[0];
    	
    	Object[] kwArray = new Object[keywords.length];

    	for (int i = 0; i < keywords.length; i++)
    	{
    		String keyword = keywords[i];
    		String keyword_nlsid = null;
    		
    		// For an NLS-id value, the prefix is removed and the id fills both struct fields:
    		// "NLSID$abc" becomes {"abc","abc"}, while "Linux" becomes {"Linux", null}.
    		if (keyword.startsWith(NLSID_PREFIX))
    		{
    			keyword = keyword.substring(NLSID_PREFIX.length());
    			keyword_nlsid = keyword;
    		}
    		
    		Object[] keywordDef = new Object[] {keyword, keyword_nlsid};
    		// One MGMT_CS_KEYWORD_DEF struct is built per keyword, in input order, and the structs
    		// are wrapped in an MGMT_CS_KEYWORD_ARRAY.
    		kwArray[i] = JDBCUtil.getStruct(conn, "MGMT_CS_KEYWORD_DEF", keywordDef);
    	}

    	return JDBCUtil.getArray(conn, "MGMT_CS_KEYWORD_ARRAY", kwArray);
    }
}
