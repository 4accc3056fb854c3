package oracle.sysman.eml.mntr.metrics;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.emd.comm.NVProperty;
import oracle.sysman.emSDK.emd.dtd.InstanceProperty;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.ValueRow;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.creds.CredsUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.target.TargetUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Helpers that build the choice lists and page titles for the user-defined
 * metric launcher, plus the database connection and agent metric query methods.
 */
public class UserDefinedMetricLauncherDataObject implements Constants
{
	private static String DEFAULT_OPERATOR = "EQ";
	private static String DEFAULT_HOURS    = "12";
	private static String DEFAULT_MINUTES  = "00";
	private static String DEFAULT_INTERVAL = "15";

	private static String TRUE_VALUE       = "true";
	private static String FALSE_VALUE      = "false";

	private static String SQL_UDM			= "SQLUDM";
	private static String SQL_UDM_NUM		= "SQLUDMNUM";
	private static String SQL_UDM_STR		= "SQLUDMSTR";
	private static String ONE_COL			= "1col";
	private static String DB_TYPE = "oracle_database";

	private static final Log4jLogger m_log = Log4jLogger.getInstance(
			UserDefinedMetricLauncherDataObject.class);


	/**
	 * Retrieves a list of properties that can be used in scripts.
	 *
	 * @param data The dictionary data element to be filled in with properties.
	 * @param names List of <code>InstanceProperty</code> instances.
	 * @param mrb MntrResourceBundle on which to lookup our strings on
	 */
	public static void getAvailableProperties(DictionaryData data, Vector names, ResourceBundle mrb)
	{
		if ( m_log.isDebugEnabled() )
			m_log.debug("UserDefinedMetricLauncherDataObject.getAvailableProperties(): IN");

		// The six built-in script properties are always listed first, in this order, followed by
		// the target's instance properties.
		GenDataObjectList listProps = new GenDataObjectList(false);
		DictionaryData entry;

		// include perl and scripts dir properties first
		entry = new DictionaryData();
		entry.put("propName", "%perlBin%");
		entry.put("propDisplay", mrb.getString("PERL_BIN_DESC"));
		listProps.addItem(entry);

		entry = new DictionaryData();
		entry.put("propName", "%scriptsDir%");
		entry.put("propDisplay", mrb.getString("SCRIPTS_DIR_DESC"));
		listProps.addItem(entry);

		// target name
		entry = new DictionaryData();
		entry.put("propName", "%NAME%");
		entry.put("propDisplay", mrb.getString("TARGET_INSTANCE_DESC"));
		listProps.addItem(entry);

		// target type
		entry = new DictionaryData();
		entry.put("propName", "%TYPE%");
		entry.put("propDisplay", mrb.getString("TARGET_TYPE_DESC"));
		listProps.addItem(entry);

		// instance display name
		entry = new DictionaryData();
		entry.put("propName", "%DISPLAY_NAME%");
		entry.put("propDisplay", mrb.getString("INSTANCE_DISPLAY_DESC"));
		listProps.addItem(entry);

		// type display name
		entry = new DictionaryData();
		entry.put("propName", "%TYPE_DISPLAY_NAME%");
		entry.put("propDisplay", mrb.getString("TYPE_DISPLAY_DESC"));
		listProps.addItem(entry);

		// iterate through all the properties
		if (names != null)
		{
			for (Enumeration e=names.elements(); e.hasMoreElements();)
			{
				entry = new DictionaryData();

				InstanceProperty ip = (InstanceProperty) e.nextElement();
				// Each instance property name is wrapped in percent signs, so a property named
				// OracleHome is listed as "%OracleHome%".
				entry.put("propName", "%" + ip.getName() + "%");
				entry.put("propDisplay", ip.getDisplayLabel());

				listProps.addItem(entry);
			}
		}

		// When names is null, only the six built-in entries are stored.
		data.put("availableProperties", listProps);

		if ( m_log.isDebugEnabled() )
			m_log.debug("UserDefinedMetricLauncherDataObject.getAvailableProperties(): OUT");
	}

    /**
     * Retrieves the list of operators that can be compared in user defined
     * metrics.
     *
     * @param data The data dictionary to be filled in.
     * @param operator The current value of the operator.
     */
    private static void getOperatorChoices(DictionaryData data, String operator)
    {
    	if ( m_log.isDebugEnabled() )
    		m_log.debug("UserDefinedMetricLauncherDataObject.getOperatorChoices(): IN");

    	GenDataObjectList choiceList = new GenDataObjectList(false);
    	DictionaryData choiceData = null;

    	// A blank or null operator selects "=" (EQ). A code outside the eight below leaves no
    	// choice selected.
    	if (operator == null || operator.trim().length() == 0)
    		operator = DEFAULT_OPERATOR;

		choiceData = new DictionaryData();
		choiceData.put("name", "=");
		choiceData.put("value", "EQ");
		if ("EQ".equals(operator))
		    choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);
		choiceList.addItem (choiceData);

		choiceData = new DictionaryData();
		choiceData.put("name", ">");
		choiceData.put("value", "GT");
		if ("GT".equals(operator))
		    choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);
		choiceList.addItem (choiceData);

		choiceData = new DictionaryData();
		choiceData.put("name", "<");
		choiceData.put("value", "LT");
		if ("LT".equals(operator))
		    choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);
		choiceList.addItem (choiceData);

		choiceData = new DictionaryData();
		choiceData.put("name", ">=");
		choiceData.put("value", "GE");
		if ("GE".equals(operator))
		    choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);
		choiceList.addItem (choiceData);

		choiceData = new DictionaryData();
		choiceData.put("name", "<=");
		choiceData.put("value", "LE");
		if ("LE".equals(operator))
		    choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);
		choiceList.addItem (choiceData);

		choiceData = new DictionaryData();
		choiceData.put("name", "!=");
		choiceData.put("value", "NE");
		if ("NE".equals(operator))
		    choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);
		choiceList.addItem (choiceData);

		choiceData = new DictionaryData();
		choiceData.put("name", "CONTAINS");
		choiceData.put("value", "CONTAINS");
		if ("CONTAINS".equals(operator))
		    choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);
		choiceList.addItem (choiceData);

		choiceData = new DictionaryData();
		choiceData.put("name", "MATCH");
		choiceData.put("value", "MATCH");
		if ("MATCH".equals(operator))
		    choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);
		choiceList.addItem (choiceData);

		data.put("operators", choiceList);

		if ( m_log.isDebugEnabled() )
			m_log.debug("UserDefinedMetricLauncherDataObject.getOperatorChoices(): OUT");
	}

	/**
	 * Maps the operator codes onto their displayable symbols.
	 *
	 * @param operator One of the operator codes.
	 * @return The displayable operator; "=" when no operator is given.
	 */
	static String getSymbol(String operator)
	{
		if(operator == null || operator.trim().length() == 0)
		    return "=";
		if (operator.equals("EQ"))
			return "=";
		if (operator.equals("GT"))
			return ">";
		if (operator.equals("LT"))
			return "<";
		if (operator.equals("GE"))
			return ">=";
		if (operator.equals("LE"))
			return "<=";
		if (operator.equals("NE"))
			return "!=";

		// Codes without a symbol, such as CONTAINS and MATCH, are shown as given.
		return operator;
	}

    /**
     * Retrieves a list of items for the start hour and minute select lists.
     *
     * @param data The data dictionary element to be filled in.
     * @param hours The current value of the hours.
     * @param minutes The current value of the minutes.
     * @param ampm The current value of the am pm.
     */
    private static void getStartTimeChoices(DictionaryData data, String hours, String minutes, String ampm)
    {
    	if ( m_log.isDebugEnabled() )
    		m_log.debug("UserDefinedMetricLauncherDataObject.getStartTimeChoices(): IN ");

		GenDataObjectList hoursChoiceList = new GenDataObjectList(false);
    	GenDataObjectList minutesChoiceList = new GenDataObjectList(false);
    	DictionaryData choiceData = null;

	    if (hours == null || hours.trim().length() == 0)
	        hours = DEFAULT_HOURS;
	    if (minutes == null || minutes.trim().length() == 0)
	        minutes = DEFAULT_MINUTES;

	    for (int index=1; index <= 12; index++)
	    {
	        String indexToString = Integer.toString(index);

	        choiceData = new DictionaryData();
	        // Hours compare as plain strings, so only "1" to "12" without a leading zero can
	        // select an entry.
	        if (indexToString.equals(hours))
	            choiceData.put("selected", TRUE_VALUE);
	        else
			    choiceData.put("selected", FALSE_VALUE);
			choiceData.put("name", indexToString);
			choiceData.put("value", indexToString);

			hoursChoiceList.addItem (choiceData);
	    }

        data.put("hours", hoursChoiceList);

	    for (int index=0; index <= 59; index++)
	    {
	        String indexToString = Integer.toString(index);

	        choiceData = new DictionaryData();
	        // minutes may come in plain ("5") or zero-padded ("05")
	        if (indexToString.equals(minutes) || ("0" + indexToString).equals(minutes))
	            choiceData.put("selected", TRUE_VALUE);
	        else
			    choiceData.put("selected", FALSE_VALUE);
            // Padding is applied after the comparison, so the stored name and value are always two
            // digits, for example "07".
            if (indexToString.length() == 1)
                indexToString = "0" + indexToString;
			choiceData.put("name", indexToString);
			choiceData.put("value", indexToString);

			minutesChoiceList.addItem (choiceData);
	    }

        data.put("minutes", minutesChoiceList);

        // ampm must not be null. Any value other than "am" or "pm" leaves both flags unset.
        if (ampm.equals("am"))
        {
            data.put("amSelected", TRUE_VALUE);
            data.put("pmSelected", FALSE_VALUE);
        }
        else
            if (ampm.equals("pm"))
            {
                data.put("amSelected", FALSE_VALUE);
                data.put("pmSelected", TRUE_VALUE);
            }

        if ( m_log.isDebugEnabled() )
			m_log.debug("UserDefinedMetricLauncherDataObject.getStartTimeChoices(): OUT ");
    }


    /**
     * Retrieves the list of choices available for the interval unit (minutes or
     * hours).
     *
     * @param request The servlet's request object.
     * @param data The dictionary data element to be filled in.
     * @param intervalUnit The current value for the interval unit.
     */
    private static void getIntervalUnitChoices(HttpServletRequest request, DictionaryData data, String intervalUnit)
    {
    	if ( m_log.isDebugEnabled() )
    		m_log.debug("UserDefinedMetricLauncherDataObject.getIntervalUnitChoices(): IN ");

		ResourceBundle mrb = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);

		GenDataObjectList choiceList = new GenDataObjectList(false);
    	DictionaryData choiceData = null;

        if (intervalUnit == null || intervalUnit.trim().length() == 0)
        	intervalUnit = DEFAULT_INTERVAL;

        choiceData = new DictionaryData();

		choiceData.put("name", mrb.getString("MINUTES"));
		choiceData.put("value", "intervalMinutes");
		// Besides the stored codes, any value starting with "m" or "h" in any case is accepted. A
		// value such as the default "15" starts with neither letter, so neither choice is marked
		// selected.
		if ((intervalUnit.toLowerCase().startsWith("m")) || ("intervalMinutes".equals(intervalUnit)))
		    choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);
		choiceList.addItem (choiceData);

		choiceData = new DictionaryData();


        choiceData.put("name", mrb.getString("HOURS"));
        choiceData.put("value", "intervalHours");
        if ((intervalUnit.toLowerCase().startsWith("h")) || ("intervalHours".equals(intervalUnit)))
            choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);

        choiceList.addItem (choiceData);

		data.put("intervalUnits", choiceList);

		if ( m_log.isDebugEnabled() )
			m_log.debug("UserDefinedMetricLauncherDataObject.getIntervalUnitChoices(): OUT ");
    }

    /**
     * Sets the page title, the header on the page, and the breadcrumbs for the
     * title of the template.
     *
     * @param bajaCtx Used to retrieve the servlet context
     * @param request the servlet's request
     * @param data the data dictionary element to fill in
     * @param metricName the metric name
     * @param mode the mode that we are in
     * @param targetName the target name
     * @param targetType the target type
     * @param page Page object
     */
    static private void setPageTitleAndHeader(BajaContext bajaCtx,
    		HttpServletRequest request,
    		DictionaryData data,
    		String metricName,
    		String mode,
    		String targetName,
    		String targetType,
    		Page page)
    {
        if ( m_log.isDebugEnabled() )
            m_log.debug("UserDefinedMetricLauncherDataObject.setPageTitleAndHeader(): IN ");

        ServletContext sContext = (ServletContext) bajaCtx.getService(ServletContext.class, null);
        String modeTitle = "";
        ResourceBundle mrb = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);

        // set up the baseName and baseDest for the title
        String typeDisplayName = TargetUtil.getTypeName (sContext, request, targetName, targetType);
        String baseName = typeDisplayName + ": " + targetName;

        String baseDest = TargetUtil.getTargetDest (sContext, request, null, targetName, targetType,
					null, null);
        data.put("baseName", baseName);
        data.put("baseDest", baseDest);

        // t1 is the metrics page name for the target type, d1 its destination
        String t1;
        String d1;

        // Both single-instance and RAC databases get the SQL-metric page name. Every other type
        // gets the generic name.
        if (targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
        	t1 = mrb.getString("USER_DEFINED_SQL_METRICS");
        else
        	t1 = mrb.getString("USER_DEFINED_METRICS");

        d1 = getButtonDestination(bajaCtx, page);

        data.put("t1", t1);
        data.put("d1", d1);

        // Any mode not listed here leaves the title, header and t2 empty.
        if ((mode.equals("create")) || (mode.equals("createError")))
            modeTitle = mrb.getString("CREATE_USER_DEFINED_METRIC");
        else
            if ((mode.equals("createLike")) || (mode.equals("createLikeError")))
            {
                CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(bajaCtx,
                		"oracle.sysman.emSDK.svc.cache.CacheManager");
                HttpSession session = request.getSession();
                // For create-like, the title names the metric being copied, taken from the session
                // cache. When nothing is cached, it falls back to metricName.
                String originalMetric = (String) cacheMgr.getCachedObject(session, "originalMetric");
                if ( originalMetric == null )
                    originalMetric = metricName;
                modeTitle = MessageFormat.format(mrb.getString("CREATE_LIKE_USER_DEFINED_METRIC"), originalMetric);
            }
            else
                if ((mode.equals("edit")) || (mode.equals("editError")))
                    modeTitle = MessageFormat.format(mrb.getString("EDIT_USER_DEFINED_METRIC"), metricName);
                else
                    if (mode.equals("view"))
                        modeTitle = MessageFormat.format(mrb.getString("VIEW_USER_DEFINED_METRIC"), metricName);

        // The browser title is formatted, while header and t2 carry the same raw title.
        data.put("browserTitle", MntrUtil.getFormattedPageTitle(request, modeTitle));
        data.put("header", modeTitle);
        data.put("t2", modeTitle);

        if ( m_log.isDebugEnabled() )
            m_log.debug("UserDefinedMetricLauncherDataObject.setPageTitleAndHeader(): OUT ");
    }

    /**
     * Opens a connection to the target database using the address looked up in the repository.
     * Returns null if the repository or the new connection throws SQLException, so callers must
     * check for null.
     */
    public static Connection getDBConnection(BajaContext bajaContext, String targetName,
    		String targetType, String dbUser, String dbPassword)
    {
    	javax.servlet.http.HttpServletRequest request = bajaContext.getServletRequest();
    	javax.servlet.ServletContext servletContext = (javax.servlet.ServletContext) bajaContext.getService(javax.servlet.ServletContext.class, null);

    	Connection dbConn = null;

    	try{
    		ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(
    				servletContext, ConnectionService.class.getName());
    		Connection repConn = connSrv.getConnection(request);
    		
    		String tnsaddr = null;
    		try {
    			// RAC targets use their own address lookup, which takes no target type.
    			if (targetType.equals("rac_database")) {
    				tnsaddr = CredsUtil.getRacTNSAddr(repConn, targetName);	
    			} else {
    				tnsaddr = CredsUtil.getTNSAddr(repConn, targetName, targetType);	
    			}
    		} catch (SQLException e) {
    			// no address found; the descriptor is formed from null
    		}
    		
    		dbConn = connSrv.createConnection(CredsUtil.formDescriptor(tnsaddr), dbUser,
    				dbPassword, "Normal",
    				false);
    	} catch (SQLException sqle){
    		m_log.error("UserDefinedMetricLauncherDataObject.getDBConnection(): ", sqle);
    	}
    	return dbConn;

    }

    /**
     * Runs the SQL on the agent and returns rows as maps with "key" and "value", or null on
     * failure with the message appended to errBuf. cardinality, metricType and sql must not be
     * null. A multi-column request whose type is neither NUMBER nor STRING returns null without
     * querying.
     */
    public static List getResultsFromAgent(EMDClient emdClient, String targetName,
    		String targetType, String sql, String metricName, String userName,
    		String password, String metricType, String cardinality, StringBuffer errBuf,
    		Map intMap, String noKey, NumberFormat nf)
    {
		String version = "";
		boolean pre102 = true;

		// Trailing semicolons and blanks are stripped one by one, so "select 1 from dual ; ;"
		// becomes "select 1 from dual".
		sql = sql.trim();
		while (sql.endsWith(";"))
		{
			sql = sql.substring(0, sql.length() - 1);
			sql = sql.trim();
		}

		// The test ignores case, so "select ..." passes unchanged, while a bare expression such as
		// "sysdate" becomes "SELECT sysdate FROM DUAL".
		if (!sql.toUpperCase().startsWith("SELECT"))
			sql = "SELECT " + sql + " FROM DUAL";

		String errMsg = "";

		// The one-column case has a single row, keyed by the caller's noKey text.
		if (cardinality.equals(ONE_COL))
		{
			MetricQuery query = new MetricQuery(targetType, targetName, SQL_UDM);
			query.addNVProperty(new NVProperty("ID", metricName));
			query.addNVProperty(new NVProperty("sqlstmt", sql));
			// Both credentials are marked encrypted before being added to the query.
			NVProperty uProp = new oracle.sysman.emSDK.emd.comm.NVProperty("UserName",userName);
			uProp.setEncrypted(true);
			query.addNVProperty(uProp);
			NVProperty pProp = new oracle.sysman.emSDK.emd.comm.NVProperty("password",password);
			pProp.setEncrypted(true);
			query.addNVProperty(pProp);
			query.addNVProperty(new NVProperty("valuetype", metricType));

			try
			{
				MetricResult result = emdClient.getMetric(query,false);
				List rows = new ArrayList();
				Map row = new HashMap();

				// An empty result makes get(0) throw, which lands in the catch below and returns
				// null.
				ValueRow vr = (ValueRow) result.getValueRows().get(0);
				row.put("key", noKey);
				if (metricType.equals("NUMBER"))
					row.put("value", nf.format(vr.getNumValue(1)));
				else
					row.put("value", vr.getValue(2));
				rows.add(row);

				intMap.put("rowCount", new Integer(1));
				return rows;
			}
			catch (Exception e)
			{
				m_log.error("Exception at getResultsFromAgent ONE_COL ", e);
				if (e.getMessage() != null)
					errMsg = e.getMessage();
				// Only text before the first ORA-06512 is kept, so "ORA-00942: table or view does
				// not exist ORA-06512: at line 1" is cut to "ORA-00942: table or view does not
				// exist ". A message that begins with ORA-06512 (index 0) is kept whole.
				int endIndex = errMsg.indexOf("ORA-06512");
				if (endIndex > 0)
					errMsg = errMsg.substring(0, endIndex);
				errBuf.append(errMsg);

				// rowCount is set to 1 on both success and failure in the one-column case; only
				// the null return and errBuf tell the two apart.
				intMap.put("rowCount", new Integer(1));
				return null;
			}
		}
		else
		{
			if (metricType.equals("NUMBER"))
			{
				MetricQuery query = new MetricQuery(targetType, targetName, SQL_UDM_NUM);
				query.addNVProperty(new NVProperty("ID", metricName));
				query.addNVProperty(new NVProperty("sqlstmt", sql));
				query.addNVProperty(new NVProperty("keytype", "STRING"));
				NVProperty uProp = new oracle.sysman.emSDK.emd.comm.NVProperty("UserName",userName);
				uProp.setEncrypted(true);
				query.addNVProperty(uProp);
				NVProperty pProp = new oracle.sysman.emSDK.emd.comm.NVProperty("password",password);
				pProp.setEncrypted(true);
				query.addNVProperty(pProp);
				query.addNVProperty(new NVProperty("valuetype", metricType));

				try
				{
					MetricResult result = emdClient.getMetric(query,false);
					Vector v = result.getValueRows();

					List rows = new ArrayList();
					// At most the first 10 rows are returned, but rowCount holds the full size, so
					// the caller can tell that more rows came back than are shown.
					for (int i = 0; (i < v.size() && i < 10); i++)
					{
						ValueRow vr = (ValueRow) v.get(i);
						Map row = new HashMap();
						row.put("key", vr.getValue(1));
						// Numeric values go through the caller's NumberFormat, so the caller
						// decides grouping and decimals.
						row.put("value", nf.format(vr.getNumValue(2)));
						rows.add(row);
					}

					intMap.put("rowCount", new Integer(v.size()));
					return rows;
				}
				catch (Exception e)
				{
					m_log.error("Exception at getResultsFromAgent METRIC_TYPE_NUMBER ", e);
					if (e.getMessage() != null)
						errMsg = e.getMessage();
					int endIndex = errMsg.indexOf("ORA-06512");
					if (endIndex > 0)
						errMsg = errMsg.substring(0, endIndex);
					errBuf.append(errMsg);

					return null;
				}
			}
			else if (metricType.equals("STRING"))
			{
				MetricQuery query = new MetricQuery(targetType, targetName, SQL_UDM_STR);
				query.addNVProperty(new NVProperty("ID", metricName));
				query.addNVProperty(new NVProperty("sqlstmt", sql));
				query.addNVProperty(new NVProperty("keytype", "STRING"));
				NVProperty uProp = new oracle.sysman.emSDK.emd.comm.NVProperty("UserName",userName);
				uProp.setEncrypted(true);
				query.addNVProperty(uProp);
				NVProperty pProp = new oracle.sysman.emSDK.emd.comm.NVProperty("password",password);
				pProp.setEncrypted(true);
				query.addNVProperty(pProp);
				query.addNVProperty(new NVProperty("valuetype", metricType));

				try
				{
					MetricResult result = emdClient.getMetric(query,false);
					Vector v = result.getValueRows();

					List rows = new ArrayList();
					for (int i = 0; (i < v.size() && i < 10); i++)
					{
						ValueRow vr = (ValueRow) v.get(i);
						Map row = new HashMap();
						row.put("key", vr.getValue(1));
						row.put("value", vr.getValue(2));
						rows.add(row);
					}

					intMap.put("rowCount", new Integer(v.size()));
					return rows;
				}
				catch (Exception e)
				{
					m_log.error("Exception at getResultsFromAgent METRIC_TYPE_STRING ", e);
					if (e.getMessage() != null)
						errMsg = e.getMessage();
					int endIndex = errMsg.indexOf("ORA-06512");
					if (endIndex > 0)
						errMsg = errMsg.substring(0, endIndex);
					errBuf.append(errMsg);

					return null;
				}
			}
		}

		return null;
    }
}
