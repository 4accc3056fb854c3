/*
 * Builds the data for a page that lists user-defined metrics for one target, and handles that
 * page's load, paging, sorting, row-disclosure and toolbar events. getUserDefinedMetrics first
 * returns any DictionaryData cached in the session under the page name. Otherwise it sends
 * database and RAC targets to getUserDefinedMetricsDB. Both builders read the target's active
 * collections from its agent through EMDClient, join them with current values, severities and
 * collection errors read from repository tables, and put a sortable GenDataObjectList under "row".
 * The builders store that object in the cache only when the rows exceed one block, so doGoto and
 * doSort, which edit the cached object in place, only have an effect after such a render.
 * handleButtonEvent picks the next page from the button name and the result of
 * getTargetStatusAndPrivileges, and runs a confirmed delete as a progress-page step.
 */
package oracle.sysman.eml.mntr.metrics;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.servlet.ui.data.PageEventFlattenedDataSet;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.MessageData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.Condition;
import oracle.sysman.emSDK.emd.dtd.MetricColl;
import oracle.sysman.emSDK.emd.dtd.TargetCollection;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.page.prog.ProcessBean;
import oracle.sysman.emSDK.page.prog.ProgressPageUtils;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.util.mtrx.MetricUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.user.UserMntrUtil;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.EMDLocator;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.eml.mntr.util.NamedIntValueComparator;
import oracle.sysman.eml.mntr.util.NamedStringComparator;
import oracle.sysman.eml.mntr.util.SeverityCodeComparator;
import oracle.sysman.eml.mntr.util.TimestampComparator;
import oracle.sysman.resources.CommonResourceBundle;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLevel;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This Data Object Class supplies the statuses and Metric Column(UDM) list to be displayed in Monitor>UserDefinedMetrics Page.
 * There are two main methods getUserDefinedMetrics().It is called for non DB targets. 
 * <p>
 * getUserDefinedMetricsDB() is called for DB and RAC targets.
 * <p>
 * The member Methods of this class use Arraylists,Hashmap and DictionaryData
 */

public class UserDefinedMetricsDataObject implements Constants
{
    /**
     * String flags written into page data keys such as "disabled" and "mode" and into page
     * properties such as "restricted" and "authorizedUser"; they are passed as text rather than as
     * Booleans.
     */
    private static String TRUE_VALUE = "true";

    private static String FALSE_VALUE = "false";
    /**
     * Metric name of single-value SQL UDMs.
     */
    private static String SQL_UDM = "SQLUDM";
    
    
    /**
     * Metric name for database-target metrics whose collections give a numeric value per key. The
     * value, severity and error queries match it together with SQL_UDM_STR, and a collection
     * holding either one becomes a keyed row with an inner key/value table.
     */
    private static String SQL_UDM_NUM = "SQLUDMNUM";
    
    
    /**
     * String-valued counterpart of SQL_UDM_NUM. Link builders choose between the two by the value
     * type NUMBER or STRING.
     */
    private static String SQL_UDM_STR = "SQLUDMSTR";
    /**
     * Represents the NotDefined String.
     */
    private static String NOT_DEFINED = "NotDefined";
    
    /**
     * Used in place of a null second key part, so that every entry of the TreeMap built in
     * getUserDefinedMetricsDB has a non-null key to sort on.
     */
    private static final String NULL_KEY_VALUE = "";
    /**
     * Page property holding the table's paging choice: "all" to show every row, or a 1-based
     * starting record number.
     */
    private static final String TABLE_NAVIGATION_VALUE = "tableNavValue";
    /**
     * Our log4j logger
     */
    private static final Log4jLogger m_log = Log4jLogger.getInstance(UserDefinedMetricsDataObject.class);


    /**
     * Checks that the page carries both the "target" and "type" properties. If either is missing
     * it returns an error page whose data provider holds the messages that checkParams collected;
     * otherwise it renders the same page again. The help topic is set on both paths.
     */
    public static EventResult doLoad(BajaContext context, Page page, PageEvent event)
    {
        if (m_log.isDebugEnabled())
        {
            m_log.debug("In UserDefinedMetricsDataObject.doLoad");
            m_log.debug("Page name: " + page.getName());
        }
        EventResult result = null;
        // target, target_type, 
        String[] params = null;
        // Required page properties. The list builders later call equals on the type without a null
        // check, so this check is what keeps a page without a type from reaching them through this
        // handler.
        params = new String[] {"target", "type"};
        MessageData msgData = new MessageData();
        boolean error = PageUtil.checkParams(page, params, msgData);

        // A true result from checkParams means at least one required property is absent, and
        // msgData then holds the text shown on the error page.
        if (error == true)
        {
            // We've got errors, return page containing the msgs
            m_log.error("Error occured in initial message page property validation ");
            Page errorPage = new Page("error");
            UIEventResult errResult = new UIEventResult(errorPage);
            errResult.setDataProvider(msgData.toDataProvider());
            result = errResult;
        }
        else
        {
            if (m_log.isDebugEnabled())
            {
                m_log.debug("No error occured in initial message page property validation ");
            }
            result = new EventResult(page);
        }
        // set up help topic
        HttpServletRequest request = context.getServletRequest();
        // Calling equals on the literal means a null type picks the generic list topic rather than
        // throwing, even on the error path above.
        String targetType = page.getProperty("type");
        if ("oracle_database".equals(targetType) || "rac_database".equals(targetType))
            Help.setHelpTopic(request, "udm_cs_metric_sql_list");
        else
            Help.setHelpTopic(request, "udm_cs_metric_list");
        return result;
    }


    /**
     * Table disclosure state after a show or hide event, used as the page's "detailData" property.
     * It wraps the rows submitted with the event, the toggled row index (-1 for all rows) and the
     * new state, and answers one Boolean DataObject per row.
     */
    private static final class DetailData implements DataObjectList
    {
        /**
         * The length is captured once here, so getLength and getItem both compare against the
         * number of rows submitted with this event.
         */
        public DetailData(final DataObjectList pageEvent, final int index, final boolean disclose)
        {
            _pageEvent = pageEvent;
            _length = pageEvent.getLength();
            _index = index;
            _disclose = disclose;
        }


        /**
         * Stretches the list to cover a toggled index past the submitted rows. Example: 3
         * submitted rows and index 5 give length 6. Index -1 or any index below 3 leaves the
         * length at 3.
         */
        public int getLength()
        {
            return _index >= _length ? (_index + 1) : _length;
        }


        /**
         * Decides each row's state. The toggled row, or every row when the index is -1, gets the
         * new state. Other submitted rows keep their state, and rows between the submitted length
         * and the toggled index are closed. Example with 3 rows, index 5 and disclose true: item 5
         * is open, items 0 to 2 follow their submitted values, and items 3 and 4 are closed.
         */
        public DataObject getItem(final int index)
        {
            final boolean disclose;
            if (index == _index || _index == -1)
                disclose = _disclose;
            else if (index < _length)
            {
                final DataObject row = _pageEvent.getItem(index);
                // A row counts as open when its submitted "disclosed" entry is present at all,
                // whatever its value.
                disclose = row.selectValue(null, "disclosed") != null;
            }
            else
                disclose = false;
            return disclose ? _DISCLOSE_TRUE : _DISCLOSE_FALSE;
        }

        private final DataObjectList _pageEvent;

        private final int _index;

        private final int _length;

        private final boolean _disclose;

        /**
         * Shared, immutable answers: selectValue ignores the key, so any attribute the table reads
         * from a row gets the same Boolean.
         */
        private static final DataObject _DISCLOSE_TRUE = new DataObject()
        {
            public Object selectValue(final RenderingContext rc, final Object key)
            {
                return Boolean.TRUE;
            }
        };

        private static final DataObject _DISCLOSE_FALSE = new DataObject()
        {
            public Object selectValue(final RenderingContext rc, final Object key)
            {
                return Boolean.FALSE;
            }
        };
    }


    /**
     * Handles the table's record-navigation event by moving the start of the cached list and
     * rewriting the range keys the navigation bar reads. It then renders the same page, and the
     * list builder hands back the edited cached object.
     */
    public static EventResult doGoto(BajaContext context, Page page, PageEvent event)
    {
        if (m_log.isDebugEnabled())
        {
            m_log.debug("UserDefinedMetricsDataObject.doGoto");
            m_log.debug("page: " + page);
            m_log.debug("page.getName(): " + page.getName());
        }
        EventResult result = null;

        // get the page cache and set to it
        int start = Integer.parseInt(event.getParameter("value"));

        // The "value" parameter was parsed above, outside this try, so it must be an integer. A
        // missing or non-numeric value ends the handler with an exception instead of reaching the
        // catch below. Inside the try, any failure leaves the cache untouched and the page renders
        // with its previous range.
        try
        {
            CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(context,
                    "oracle.sysman.emSDK.svc.cache.CacheManager");

            // The page name is the same cache key the list builders use when they store their
            // data, so this only finds an entry after a list longer than one block was rendered.
            String cacheName = page.getName();
            if (m_log.isDebugEnabled())
                m_log.debug("cacheName: " + cacheName);

            HttpSession session = context.getServletRequest().getSession();
            DictionaryData cacheData = (DictionaryData) cacheMgr.getCachedObject(session, cacheName);

            if (cacheData != null)
            {
                GenDataObjectList list = (GenDataObjectList) cacheData.selectValue(null, "row");

                // Start values of zero or less are ignored. The parameter is 1-based and the list
                // start is 0-based. Example: value 26 gives setStart(25). The "value" key is then
                // read back from the list as getStart()+1 rather than copied from the parameter.
                if (list != null && (start > 0))
                {
                    if (m_log.isDebugEnabled())
                    {
                        m_log.debug("list.getBlockSize(): " + list.getBlockSize());
                        m_log.debug("list.getMax(): " + list.getMax());
                        m_log.debug("list.getStart(): " + list.getStart());
                    }

                    list.setStart(start - 1);
                    cacheData.put("blockSize", list.getBlockSize() + "");
                    cacheData.put("minValue", "1");
                    cacheData.put("maxValue", list.getMax() + "");
                    cacheData.put("value", (list.getStart() + 1) + "");
                }
            }
        }
        catch (Exception e)
        {
        }

        // Rendering the original page
        result = new EventResult(page);
        return result;
    }

    /**
     * This method invokes methods to get list of UDM for non DB targets 
     */

    public static DataObject getUserDefinedMetrics(RenderingContext context, String namespaceURI, String name)
    {

        // Non-database path. It returns cached data if present, delegates database targets, and
        // builds the status banner and the privilege flags. It then fetches the agent's
        // collections and three repository result sets, joins them into one row per UDM
        // collection, adds column sort info, applies sorting and paging, and caches the result
        // only when it spans more than one block.
        DictionaryData data = new DictionaryData();
        BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
        HttpServletRequest request = bajaContext.getServletRequest();
        ServletContext servletContext = (ServletContext) bajaContext.getService(ServletContext.class, null);
        /** Normal Declaration Section Starts Here */
        Page page = BajaRenderingContext.getPage(context);
        BajaUtil.getServletContextPath(bajaContext, "monitoring/userDefinedMetrics");
        PageUtil.printPage(page);

        CacheManager cacheManager = (CacheManager) ServiceUtil.getService(bajaContext,
                "oracle.sysman.emSDK.svc.cache.CacheManager");

        ResourceBundle mrb = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
        ResourceBundle crb = NLSUtil.getBundle(CommonResourceBundle.class.getName(), request);
        ResourceBundle srb = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
        /** Normal Declaration Section Ends Here */

        /** Service Declaration Starts Here */
        String cache = page.getName();
        HttpSession httpSession = bajaContext.getServletRequest().getSession();
        // A cache hit returns the stored object exactly as it was built, including any success
        // message and privilege flags from that render. The remaining steps, including the
        // delegation to the database builder, are skipped until the entry is replaced or removed.
        DataObject cacheData = (DataObject) cacheManager.getCachedObject(httpSession, cache);
        /** Service Declaration Ends Here */
        if (cacheData != null)
        {
            if (m_log.isDebugEnabled())
            {
                m_log.debug("\n\t\t\tObject found in cache ...\n");
            }
            return cacheData;
        }
        else
        {
            if (m_log.isDebugEnabled())
            {
                m_log.debug("\n\t\t\tObject not found in cache ...\n");
            }
        }

        /**Getting Target name and TargetType from page and event declared from Request */
        String targetName = page.getProperty("target");
        String targetType = page.getProperty("type");
		// The request's event parameter decides the status banner: progressSuccess, progressError,
		// or neither. Neither means the one-shot flag in the session cache is checked.
		String event = request.getParameter("event");
		if (m_log.isDebugEnabled()) {
			m_log
					.debug("UserDefinedMetricsDataObject.getUserDefinedMetrics() event: "
							+ event);
		}
        // Delegation happens only after the cache lookup. getUserDefinedMetricsDB repeats the
        // lookup with the same key, and a null type would throw here, which doLoad's property
        // check guards against.
        if (targetType.equals("oracle_database") || targetType.equals("rac_database"))
        {

            return getUserDefinedMetricsDB(context, namespaceURI, name);
        }
        String tzRegion = UserMntrUtil.getTZRegion(context);
        Locale locale = NLSUtil.getClientLocale(request);

        // A missing abort property is passed on as the string "false", so the page always finds a
        // value under "abort".
        String abort = page.getProperty("abort");
        if (abort == null)
            abort = "false";
        data.put("abort", abort);
        
        // A progressSuccess event always reports a delete. The metric name comes from the page's
        // metric property, which the success URL built in handleButtonEvent carries as a
        // parameter.
        if("progressSuccess".equals(event)) {
			if (m_log.isDebugEnabled()) {
				m_log
						.debug("UserDefinedMetricsDataObject.getUserDefinedMetrics() progressSuccess event");
			}
			data.put("modeSuccess", "true");
			String rbID = "UDM_DELETE_SUCCESS";
			String successMetric = page.getProperty("metric");
			data.put("successMsg", MessageFormat.format(mrb.getString(rbID),
					new Object[] { successMetric }));
		}
		else if("progressError".equals(event)) {
			if (m_log.isDebugEnabled()) {
				m_log
						.debug("UserDefinedMetricsDataObject.getUserDefinedMetrics() progressError event");
			}
			// The distinct value "deleteUnSuccessful" lets the page tell a failed delete apart
			// from the "true" and "false" states set elsewhere.
			data.put("modeSuccess", "deleteUnSuccessful");
			data.put("deletefailureMsg", mrb.getString("ERROR_IN_DEL"));
		} else {
		    /* Checking the CacheManager: modeSuccess will not be null for getting message string after successful edit, create and delete operations. */
		    String modeSuccess = (String) cacheManager.getCachedObject(httpSession, "modeSuccess");
		    cacheManager.removeCachedObject(httpSession,"modeSuccess");
		    
		    if (modeSuccess != null && modeSuccess.length() > 0) {
		        String successMetric = page.getProperty("metric");
		        data.put("modeSuccess", "true");
		        String rbID = "UDM_CREATE_SUCCESS";
		        // Both checks run in turn, so the delete check is applied last.
		        if (modeSuccess.startsWith("edit")) {
		            rbID = "UDM_EDIT_SUCCESS";
		        }
		        if (modeSuccess.startsWith("delete")) {
		            rbID = "UDM_DELETE_SUCCESS";
		        }       
		        data.put("successMsg", MessageFormat.format(mrb.getString(rbID),new Object[] {successMetric}));
		    }
		    else {
		        data.put("modeSuccess", "false");
		    }
		}
        // Header and browser title use the same resource string; getFormattedPageTitle builds the
        // title from it.
        String userDefinedMetricsTitle = mrb.getString("USER_DEFINED_METRICS");
        String enterpriseManagerTitle = MntrUtil.getFormattedPageTitle(request, userDefinedMetricsTitle);
        data.put("header", userDefinedMetricsTitle);
        data.put("title", enterpriseManagerTitle);
        data.put("targetType", targetType);
        if (targetType.equals("oracle_database") || targetType.equals("rac_database"))
            data.put("modifiedTargetType", "database");
        else
            data.put("modifiedTargetType", targetType);
        int hostStatus = 6; // status is currently unknown
        request.setAttribute("targetName", targetName);
        request.setAttribute("targetType", targetType);
        String message = "";
        String informationMode = FALSE_VALUE;

        /**Gets Status of the clicked Target and Check from Privileges */
        Object statusArray[] = getTargetStatusAndPrivileges(bajaContext, targetName, targetType);
        boolean hasPriv = ((Boolean) statusArray[0]).booleanValue();
        hostStatus = ((Integer) statusArray[1]).intValue();
        request.setAttribute("hostStatus", new Integer(hostStatus));
        if (m_log.isDebugEnabled())
            m_log.debug("Has Privs: " + hasPriv + " -- Host status: " + hostStatus);

        // Without the privilege, the table is disabled and an information message naming the
        // target is shown. The list is still built, so values remain visible.
        if (hasPriv == true)
            data.put("disabled", FALSE_VALUE);
        if (hasPriv == false)
        {
            informationMode = TRUE_VALUE;
            message = MessageFormat.format(mrb.getString("PRIVILEGES_INFORMATION_MESSAGE"), new Object[] {targetName});
            data.put("informationMessage", message);
            data.put("disabled", TRUE_VALUE);
        }
        data.put("mode", informationMode);
        Exception exception = null;
        // Rows are added in agent collection order and reordered later by the sort step. count
        // tracks how many were added, to choose between the empty and ok nodes.
        GenDataObjectList list = new GenDataObjectList(true);
        int count = 0;
        Connection conn = null;
        PreparedStatement stmt = null, stmt2 = null, stmt3 = null;
        ResultSet rs = null, rs2 = null, rs3 = null;

        try
        {

            ArrayMap eventParams = new ArrayMap(1);
            eventParams.put("event", "doLoad");
            //Get Metrics List from Service
            if (m_log.isDebugEnabled())
                m_log.debug("Getting UDM's");
            // The agent that monitors the target supplies the active collection list. A
            // CommException thrown by this call or the next ends up in the catch and selects the
            // agent-unreachable message.
            String emd = EMDLocator.locateEMD(bajaContext, targetName, targetType);

            EMDClient emdClient = EMDClient.createRemoteEMDClient(emd);
            TargetCollection atc = emdClient.getActiveTargetCollection(targetType, targetName);

            // With no active collections, the method returns before the queries, the column setup
            // and caching. The page then gets the empty node with an empty list and no "column"
            // key.
            if (atc == null)
            {
                data.put("node", "emptyNode");
                data.put("row", list);
                data.put("tableName", getTableName());
                return data;
            }
            ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(servletContext,
                    ConnectionService.class.getName());
            conn = (Connection) connSrv.getConnection(request);

            // Without a repository connection only the header, status and privilege keys are
            // returned, with no "node" or "row". The finally block still runs with every handle
            // null.
            if (conn == null)
            {
                return data;
            }
            //Get latest set of udm metrics
            String getValSql = "select data.key_value, met.metric_column, data.value, data.string_value, data.collection_timestamp "
                    + "from mgmt_metrics met, mgmt_targets tgt, mgmt_current_metrics data where "
                    + " tgt.target_name=? AND tgt.target_type=? AND tgt.target_type = met.target_type AND met.metric_name=? AND met.metric_column IN (?, ?) "
                    + " AND met.metric_guid = data.metric_guid" + " AND tgt.target_guid = data.target_guid ";
            // Current UDM values for the target, one row per UDM name (key_value) and value
            // column. The same statement text is reused below for the single-value database
            // metrics under a different metric name.
            stmt = conn.prepareStatement(getValSql);

            stmt.setString(1, targetName);
            stmt.setString(2, targetType);
            stmt.setString(3, "UDM");
            stmt.setString(4, "NumValue");
            stmt.setString(5, "StrValue");

            rs = stmt.executeQuery();
            HashMap udmMap = new HashMap();
            // Each UDM keeps only a row whose matching value column is non-null. A later row for
            // the same name replaces an earlier one. Example: a StrValue row with a null string
            // value is skipped, while a NumValue row with 42 stores type NUMBER and value 42.
            while (rs.next())
            {
                HashMap row = new HashMap();
                String metricName = rs.getString(1);
                String metricType = rs.getString(2);
                // The type recorded here, NUMBER or STRING, must later equal the agent's valuetype
                // for the value to be shown.
                if (rs.getObject(4) != null && metricType.equals("StrValue"))
                {
                    row.put("metricType", "STRING");
                    row.put("value", rs.getObject(4));
                }
                else if (rs.getObject(3) != null && metricType.equals("NumValue"))
                {
                    row.put("metricType", "NUMBER");
                    row.put("value", rs.getObject(3));
                }
                else
                    continue;
                row.put("collectionTimestamp", rs.getTimestamp(5));
                udmMap.put(metricName, row);
            }
            JDBCUtil.close(stmt, rs);

            /* Secondly, get severities for all udms for this target */
            String getValSql2 = "select sev.key_value, sev.severity_code from mgmt_metrics met,"
                    + " mgmt_targets tgt, mgmt_current_severity sev where " + " tgt.target_name=? AND tgt.target_type=?"
                    + " AND tgt.target_type = met.target_type AND met.metric_name=?" + " AND sev.metric_guid= met.metric_guid"
                    + " and tgt.target_guid = sev.target_guid ";
            // Current severity per UDM name; a later row for the same name replaces an earlier
            // code.
            stmt2 = conn.prepareStatement(getValSql2);

            stmt2.setString(1, targetName);
            stmt2.setString(2, targetType);
            stmt2.setString(3, "UDM");
            HashMap sevMap = new HashMap();
            rs2 = stmt2.executeQuery();
            // Codes are stored as Integer so the row-building step can test for presence with a
            // null check.
            while (rs2.next())
            {
                String metricName = rs2.getString(1);
                sevMap.put(metricName, new Integer(rs2.getInt(2)));

            }
            JDBCUtil.close(stmt2, rs2);
            /* Now get errors for this target. */

            String getValSql3 = "select err.coll_name, err.collection_timestamp from mgmt_metrics met, "
                    + "mgmt_targets tgt, mgmt_current_metric_errors err where "
                    + " tgt.target_name=? AND tgt.target_type=? AND tgt.target_type = met.target_type AND met.metric_name=? AND err.metric_guid = met.metric_guid"
                    + " and tgt.target_guid = err.target_guid ";
            // UDM names that currently have a collection error. The timestamp stored as the value
            // is not read below; only whether the name is present matters.
            stmt3 = conn.prepareStatement(getValSql3);

            stmt3.setString(1, targetName);
            stmt3.setString(2, targetType);
            stmt3.setString(3, "UDM");
            HashMap errMap = new HashMap();
            rs3 = stmt3.executeQuery();
            // coll_name is the key, which the row loop compares with the agent collection's ID
            // property.
            while (rs3.next())
            {
                String udmName = rs3.getString(1);
                errMap.put(udmName, rs3.getTimestamp(2));
            }
            JDBCUtil.close(stmt3, rs3);
            // The connection is released before the row loop, which works only on the three maps
            // and the agent data; the finally block closes these handles again.
            JDBCUtil.close(conn);

            //populating list to be displayed from Service's Metrics List
            Enumeration collEnum = atc.getCollections();
            // Every agent collection that holds a "UDM" metric collection becomes exactly one
            // table row. Collections without one are passed over.
            while (collEnum.hasMoreElements())
            {
                CollectionItem coll_item = (CollectionItem) collEnum.nextElement();
                if (coll_item.getMetricColl("UDM") != null)
                {
                    DictionaryData newRow = new DictionaryData();
                    // pluck out the metric column
                    MetricColl mc = coll_item.getMetricColl("UDM");
                    // now we can get metric and column names and avoid
                    // crawling through collections more than once
                    String metricName = mc.getItemProperty("ID").getValue();
                    // valuetype is NUMBER or STRING. It picks number formatting for the value and
                    // thresholds and the value column used in chart links.
                    String newType = mc.getItemProperty("valuetype").getValue();
                    newRow.put("metricName", metricName);
                    newRow.put("metricType", newType);
                    newRow.put("metricDest", getLinkDestination(bajaContext, targetName, targetType, mc.getItemProperty("ID")
                            .getValue(), mc.getItemProperty("valuetype").getValue()));

                    // compTimestamp starts at epoch zero, so rows with no collection time sort
                    // together at one end of the timestamp column. The displayed
                    // collectionTimestamp is text and is not used for sorting.
                    newRow.put("collectionTimestamp", "");
                    newRow.put("compTimestamp", new Timestamp(0)); // this is for sorting purposes only
                    boolean collDisabled = coll_item.isDisabled();
                    // The text overrides for collectionTimestamp run in a fixed order, and the
                    // last one that applies wins: blank, then error, then disabled, then the same
                    // three again with a date once a collection time is known. Example: a disabled
                    // collection that also has an error shows the disabled text.
                    if (errMap.containsKey(metricName))
                    { // ERROR
                        newRow.put("collectionTimestamp", mrb.getString("COLLECTION_ERROR_1"));
                        newRow.put("errorDest", getErrorLinkDestination(bajaContext, targetName, targetType, metricName, page));
                    }
                    // Disabled is checked after the error so that its text replaces the error
                    // text.
                    if (collDisabled)
                        newRow.put("collectionTimestamp", mrb.getString("COLLECTION_CURRENTLY_DISABLED_1"));

                    // Defaults stand when no repository value matches. Severity code 15 is the
                    // fallback code and is also the baseline the database path compares against.
                    newRow.put("lastKnownValue", "");
                    newRow.put("currentSeverityCode", new Integer(15));
                    newRow.put("currentSeverity", MetricUtil.getSeverityIconDest(request, 15));
                    newRow.put("currentSeverityLabel", MetricUtil.getSeverityLabel(request, 15));

                    HashMap oldRow = (HashMap) udmMap.get(metricName);
                    String oldType = null;
                    if (oldRow != null)
                    {
                        oldType = (String) oldRow.get("metricType");
                    }
                    // Repository data is used only when its recorded type equals the agent's
                    // current valuetype. After a UDM changes from NUMBER to STRING, its old value,
                    // time and severity are ignored until new data arrives.
                    if (oldType != null && oldType.equals(newType))
                    {
                        if (oldRow.get("value") != null)
                        {
                            String lastKnownValue = oldRow.get("value").toString();
                            if (newType.equals("NUMBER"))
                            {
                                newRow.put("lastKnownValue", NLSUtil.formatNumber(request, lastKnownValue));
                            }
                            else
                                newRow.put("lastKnownValue", lastKnownValue);
                        }
                        // The timestamp is taken whenever the types match, even if the value was
                        // null.
                        Date ct = (Date) oldRow.get("collectionTimestamp");
                        if (ct != null && !collDisabled)
                        {
                            newRow.put("collectionTimestamp", NLSUtil.getFormattedDateWithTZ(locale, ct, tzRegion, false));
                            newRow.put("compTimestamp", new Timestamp(ct.getTime())); // this is for sorting purposes only
                        }
                        // Error with a known time shows the error message with the formatted date
                        // and sorts by that time.
                        if (errMap.containsKey(metricName) && ct != null)
                        { // ERROR
                            newRow.put("collectionTimestamp", MessageFormat.format(mrb.getString("COLLECTION_ERROR_2"),
                                    new Object[] {NLSUtil.getFormattedDateWithTZ(locale, ct, tzRegion, false)}));
                            newRow.put("compTimestamp", new Timestamp(ct.getTime())); // this is for sorting purposes only
                        }
                        if (ct != null && collDisabled)
                        {
                            newRow.put("collectionTimestamp", MessageFormat.format(
                                    mrb.getString("COLLECTION_CURRENTLY_DISABLED_2"), new Object[] {NLSUtil
                                            .getFormattedDateWithTZ(locale, ct, tzRegion, false)}));
                            newRow.put("compTimestamp", new Timestamp(ct.getTime())); // this is for sorting purposes only
                        }
                        // Severity comes only from the type-matched path, so a UDM whose value
                        // type changed keeps the default code 15.
                        if ((sevMap.get(metricName)) != null)
                        {
                            int severityCode = ((Integer) sevMap.get(metricName)).intValue();
                            newRow.put("currentSeverityCode", (Integer) sevMap.get(metricName));
                            newRow.put("currentSeverity", MetricUtil.getSeverityIconDest(request, severityCode));
                            newRow.put("currentSeverityLabel", MetricUtil.getSeverityLabel(request, severityCode));
                        }
                    }
                    newRow.put("warning", "");
                    newRow.put("critical", "");
                    // Only the first condition of the collection is shown. Its operator number
                    // indexes Condition.OPERATORS and is also the sort key of the operator column.
                    Vector condVec = mc.getConditions();
                    if (condVec != null && condVec.size() > 0)
                    {
                        Condition cond = (Condition) condVec.get(0);
                        // get operator info
                        int operatorNumber = cond.getOperator();
                        newRow.put("operatorNumber", new Integer(operatorNumber));
                        newRow.put("operatorSymbol",
                                UserDefinedMetricLauncherDataObject.getSymbol(Condition.OPERATORS[operatorNumber]));

                        // get warn/crit info
                        if (cond.getWarning() != null && !cond.getWarning().equals(NOT_DEFINED))
                        {
                            // NUMBER thresholds are formatted for the request locale, and STRING
                            // thresholds are shown as written. A threshold equal to NOT_DEFINED
                            // stays blank.
                            if (newType.equals("NUMBER"))
                                newRow.put("warning", NLSUtil.formatNumber(request, cond.getWarning()));
                            else
                                newRow.put("warning", cond.getWarning());
                        }
                        if (cond.getCritical() != null && !cond.getCritical().equals(NOT_DEFINED))
                        {
                            if (newType.equals("NUMBER"))
                                newRow.put("critical", NLSUtil.formatNumber(request, cond.getCritical()));
                            else
                                newRow.put("critical", cond.getCritical());
                        }
                    }
                    // The count moves only after a row is fully built, so an exception partway
                    // through a collection leaves that row out.
                    list.addItem(newRow);
                    count++;
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, from the agent, a query or a row, is kept and turned into the error
            // node after sorting. Rows added before the failure stay in the list, but the error
            // branch puts no "row" into the data.
            exception = e;
            m_log.error(e.getMessage(), (Throwable)e);
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
            JDBCUtil.close(stmt2, rs2);
            JDBCUtil.close(stmt3, rs3);
            JDBCUtil.close(conn);
        }

        // Add column sorting
        ColumnInfo[] columnInfoArray = new ColumnInfo[8];
        // Array positions are the column indexes that the "value" sort property refers to. Each
        // comparator reads the named row key. The timestamp column sorts on compTimestamp rather
        // than on the displayed text.
        columnInfoArray[0] = new ColumnInfo(crb.getString("NAME"), new NamedStringComparator("metricName"), true);
        columnInfoArray[1] = new ColumnInfo(mrb.getString("TYPE"), new NamedStringComparator("metricType"), true);
        columnInfoArray[2] = new ColumnInfo(mrb.getString("LAST_KNOWN_VALUE"), new NamedStringComparator("lastKnownValue"), true);
        columnInfoArray[3] = new ColumnInfo(mrb.getString("COLLECTION_TIMESTAMP"), new TimestampComparator("compTimestamp"),
                true);
        columnInfoArray[4] = new ColumnInfo(mrb.getString("COMPARISON_OPERATOR"),
                new NamedIntValueComparator("operatorNumber"), true);
        columnInfoArray[5] = new ColumnInfo(mrb.getString("WARNING"), new NamedStringComparator("warning"), true);
        columnInfoArray[6] = new ColumnInfo(mrb.getString("CRITICAL"), new NamedStringComparator("critical"), true);
        columnInfoArray[7] = new ColumnInfo(mrb.getString("CURRENT_SEVERITY"), new SeverityCodeComparator("currentSeverityCode"),
                true);
        list.setColumnInfo(columnInfoArray);

        page.getProperty("source");
        // These page properties are set by doSort; on first load they are absent and the list
        // sorts by name.
        String sortValue = page.getProperty("value");
        String sortState = page.getProperty("state");

        if (m_log.isDebugEnabled())
            m_log.debug("sortValue: " + sortValue);
        if (sortValue != null)
        {
            int columnIndex = 0;
            try
            {
                columnIndex = Integer.parseInt(sortValue);
            }
            catch (java.lang.NumberFormatException e)
            {
                if (m_log.isEnabledFor(Log4jLevel.ERROR))
                    m_log.error("Unexpected column index: " + sortValue);
                columnIndex = 0;
            }
            // Without a state the list's default direction applies. With a state, only "ascending"
            // sorts ascending and any other text sorts descending. A non-numeric column index
            // falls back to column 0.
            if (sortState == null || sortState.trim().equals(""))
            {
                list.sort(columnIndex);
            }
            else
            {
                boolean ascending = false;
                if (sortState.equals("ascending"))
                    ascending = true;
                // GenDataObjectList.sort() takes the reverseOrder param
                list.sort(columnIndex, !ascending);
            }
        }
        else
            list.sort(0);

        data.put("column", list.getColumnData());
        // Error node: a CommException means the agent could not be reached, and any other
        // exception puts its message into the communication error text. The table is also
        // disabled.
        if (exception != null)
        {
            m_log.error("Exception occurred for getUserDefinedMetrics : " + exception.toString(), exception);
            data.put("node", "errNode");
            // figure out why we're getting this error.
            // if we're unable to retrieve the collect the metrics
            // from the agent for some reason
            // this could be that the agent is down
            if (exception instanceof CommException)
            {
                // srb and crb supply the headers, and mrb the detailed messages.
                data.put("errHeader", srb.getString("AVAIL_UNREACHABLE"));
                data.put("errMsg", mrb.getString("AGENT_DOWN_ERROR_MSG"));
            }
            else
            {
                data.put("errHeader", crb.getString("ERROR"));
                data.put("errMsg", MessageFormat.format(mrb.getString("AGENT_COMM_ERROR_MSG"), new Object[] {exception
                        .getMessage()}));
            }
            data.put("tableName", getTableName());
            data.put("disabled", TRUE_VALUE);
        }
        else
        {
            // The empty node is chosen when no agent collection held a UDM, even if the repository
            // had values.
            if (count == 0)
            {
                data.put("node", "emptyNode");
                data.put("row", list);
                data.put("tableName", getTableName());
            }
            else
            {
                data.put("node", "okNode");
                data.put("row", list);
                data.put("tableName", getTableName());

                // Paging choice: "all" shows every row, a positive number n starts at row n-1, and
                // a missing or non-numeric value parses to 0 through NumberFormatException and
                // keeps the first block.
                String value = page.getProperty(TABLE_NAVIGATION_VALUE);
                boolean showAll = false;
                int start = 0;
                // "all" is tested first because it would fail the integer parse.
                if (value != null && value.equals("all"))
                    showAll = true;
                else
                {
                    try
                    {
                        start = Integer.parseInt(value);
                    }
                    catch (NumberFormatException e)
                    {
                        start = 0;
                    }
                }

                // Start takes precedence over showAll; both cannot be set, since "all" never
                // parses.
                if (start > 0)
                    list.setStart(start - 1);
                else if (showAll)
                    list.setShowAll(true);

                // Range keys and caching apply only when the list spans more than one block.
                // Example: 30 rows with a block of 25 give maxValue 30, and the data is cached
                // under the page name. With 20 rows nothing is cached and every render rebuilds
                // the list.
                if (list.getMax() > list.getBlockSize())
                {
                    data.put("blockSize", "" + list.getBlockSize());
                    data.put("minValue", "1");
                    data.put("maxValue", "" + list.getMax());
                    data.put("value", "" + (list.getStart() + 1));

                    CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(bajaContext,
                            "oracle.sysman.emSDK.svc.cache.CacheManager");
                    String cacheName = page.getName();
                    HttpSession session = bajaContext.getServletRequest().getSession();
                    // The whole data object is cached, banner and privilege keys included, and
                    // later renders of this page return it unchanged.
                    cacheMgr.setCachedObject(session, cacheName, data);
                }
                else if (m_log.isDebugEnabled())
                    m_log.debug("OBJECT CACHE: in getAlerts(), condition unsatisfied, not set cache");
            }
        }
        return data;
    }


    /**
     * This method invokes methods for metric list to be displayed on UDM page for DB and RAC targets
     * . It is almost a carbon copy of getUserDefinedMetrics method of this class but branched out for metrics for DB targets
     */

    public static DataObject getUserDefinedMetricsDB(RenderingContext context, String namespaceURI, String name)
    {
        // Database and RAC path. It follows the same outline as getUserDefinedMetrics but makes
        // two passes into one list. The first pass covers keyed metrics (SQLUDMNUM or SQLUDMSTR),
        // each with an inner table of at most ten key/value entries and the highest severity among
        // its keys. The second pass covers single-value SQLUDM metrics and rebuilds the value and
        // severity maps the same way as the non-database path.
        DictionaryData data = new DictionaryData();
        BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
        HttpServletRequest request = bajaContext.getServletRequest();
        ServletContext servletContext = (ServletContext) bajaContext.getService(ServletContext.class, null);
        Page page = BajaRenderingContext.getPage(context);
        BajaUtil.getServletContextPath(bajaContext, "monitoring/userDefinedMetrics");
        PageUtil.printPage(page);

        CacheManager cacheManager = (CacheManager) ServiceUtil.getService(bajaContext,
                "oracle.sysman.emSDK.svc.cache.CacheManager");
        ResourceBundle mrb = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
        ResourceBundle crb = NLSUtil.getBundle(CommonResourceBundle.class.getName(), request);
        ResourceBundle srb = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);

        String cache = page.getName();
        HttpSession httpSession = bajaContext.getServletRequest().getSession();
        // The same page-name key as the non-database builder, so a cached object from either is
        // returned here without further checks.
        DataObject cacheData = (DataObject) cacheManager.getCachedObject(httpSession, cache);
        /** Retrieving Cache Data Ends Here */
        if (cacheData != null)
        {
            if (m_log.isDebugEnabled())
            {
                m_log.debug("\n\t\t\tObject found in cache ...\n");
            }
            return cacheData;
        }
        else
        {
            if (m_log.isDebugEnabled())
            {
                m_log.debug("\n\t\t\tObject not found in cache ...\n");
            }
        }

        /**Getting Target name and TargetType from page and event declared from Request */
        String targetName = page.getProperty("target");
        String targetType = page.getProperty("type");
        String event = request.getParameter("event");
		if (m_log.isDebugEnabled()) {
			m_log
					.debug("UserDefinedMetricsDataObject.getUserDefinedMetrics() event: "
							+ event);
		}
        String tzRegion = UserMntrUtil.getTZRegion(context);
        Locale locale = NLSUtil.getClientLocale(request);

        // A distinct header string for database targets; the rest of the header keys match the
        // non-database builder.
        String userDefinedMetricsTitle = mrb.getString("USER_DEFINED_SQL_METRICS");
        String enterpriseManagerTitle = MntrUtil.getFormattedPageTitle(request, userDefinedMetricsTitle);
        data.put("header", userDefinedMetricsTitle);
        data.put("title", enterpriseManagerTitle);
        data.put("targetType", targetType);
        if (targetType.equals("oracle_database") || targetType.equals("rac_database"))
            data.put("modifiedTargetType", "database");
        else
            data.put("modifiedTargetType", targetType);
        int hostStatus = 6; // status is currently unknown
        request.setAttribute("targetName", targetName);
        request.setAttribute("targetType", targetType);
        // The abort default and the three-way banner choice below match the non-database builder.
        String abort = page.getProperty("abort");
        if (abort == null)
            abort = "false";
        data.put("abort", abort);
        
        if("progressSuccess".equals(event)) {
			if (m_log.isDebugEnabled()) {
				m_log
						.debug("UserDefinedMetricsDataObject.getUserDefinedMetrics() progressSuccess event");
			}
			data.put("modeSuccess", "true");
			String rbID = "UDM_DELETE_SUCCESS";
			String successMetric = page.getProperty("metric");
			data.put("successMsg", MessageFormat.format(mrb.getString(rbID),
					new Object[] { successMetric }));
		}
		else if("progressError".equals(event)) {
			if (m_log.isDebugEnabled()) {
				m_log
						.debug("UserDefinedMetricsDataObject.getUserDefinedMetrics() progressError event");
			}
			data.put("modeSuccess", "deleteUnSuccessful");
			data.put("deletefailureMsg", mrb.getString("ERROR_IN_DEL"));
		} else {
		    /* Checking the CacheManager: modeSuccess will not be null for getting message string after successful edit, create and delete operations. */
		    String modeSuccess = (String) cacheManager.getCachedObject(httpSession, "modeSuccess");
		    cacheManager.removeCachedObject(httpSession,"modeSuccess");
		
		    if (modeSuccess != null && modeSuccess.length() > 0) {
		        String successMetric = page.getProperty("metric");
		        data.put("modeSuccess", "true");
		        String rbID = "UDM_CREATE_SUCCESS";
		        if (modeSuccess.startsWith("edit")) {
		            rbID = "UDM_EDIT_SUCCESS";
		        }
		        if (modeSuccess.startsWith("delete")) {
		            rbID = "UDM_DELETE_SUCCESS";
		        }
		        data.put("successMsg", MessageFormat.format(mrb.getString(rbID),new Object[] {successMetric}));
		    }
		    else {
		        data.put("modeSuccess", "false");
		    }
		}
        String message = "";
        String informationMode = FALSE_VALUE;

        /**Gets Status of the clicked Target and Check from Privileges */
        Object statusArray[] = getTargetStatusAndPrivileges(bajaContext, targetName, targetType);
        boolean hasPriv = ((Boolean) statusArray[0]).booleanValue();
        hostStatus = ((Integer) statusArray[1]).intValue();
        request.setAttribute("hostStatus", new Integer(hostStatus));
        if (m_log.isDebugEnabled())
            m_log.debug("Has Privs: " + hasPriv + " -- Host status: " + hostStatus);

        if (hasPriv == true)
            data.put("disabled", FALSE_VALUE);
        if (hasPriv == false)
        {
            informationMode = TRUE_VALUE;
            message = MessageFormat.format(mrb.getString("PRIVILEGES_INFORMATION_MESSAGE"), new Object[] {targetName});
            data.put("informationMessage", message);
            data.put("disabled", TRUE_VALUE);
        }
        data.put("mode", informationMode);

        // viewDataDisabled is set to "true" for every target type that reaches this method.
        if (targetType.equals("oracle_database") || targetType.equals("rac_database"))
            data.put("viewDataDisabled", "true");
        else
            data.put("viewDataDisabled", "true");

        Exception exception = null;
        GenDataObjectList list = new GenDataObjectList(true);
        int count = 0;
        Connection conn = null;
        // Six statement and result pairs: values, severities and errors for keyed metrics, then
        // the same three for single-value metrics. The finally block closes each pair.
        PreparedStatement stmt = null, stmt2 = null, errStmt = null, stmt3 = null, stmt4 = null, errStmt2 = null;
        ResultSet rs = null, rs2 = null, errRs = null, rs3 = null, rs4 = null, errRs2 = null;

        try
        {
            ArrayMap eventParams = new ArrayMap(1);
            eventParams.put("event", "doLoad");

            //Get Metrics List from Service
            if (m_log.isDebugEnabled())
                m_log.debug("Getting UDM's");
            String emd = EMDLocator.locateEMD(bajaContext, targetName, targetType);

            EMDClient emdClient = EMDClient.createRemoteEMDClient(emd);
            TargetCollection atc = emdClient.getActiveTargetCollection(targetType, targetName);

            // No active collections gives the empty node before any query runs, with no column
            // info and no caching.
            if (atc == null)
            {
                data.put("node", "emptyNode");
                data.put("row", list);
                data.put("tableName", getTableName());
                return data;
            }
            ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(servletContext,
                    ConnectionService.class.getName());
            conn = (Connection) connSrv.getConnection(request);

            if (conn == null)
            {
                return data;
            }
            // Values for keyed metrics joined with the composite-key table. Column 6
            // (key_part1_value) is the UDM name, column 7 (key_part2_value) the inner key, and
            // column 1 the full composite key that chart links use.
            String getDBValSql = "select data.key_value, met.metric_column, data.value,"
                    + " data.string_value, data.collection_timestamp, compKeys.key_part1_value, compKeys.key_part2_value"
                    + " from mgmt_metrics met, mgmt_targets tgt, mgmt_current_metrics data,"
                    + "  mgmt_metrics_composite_keys compKeys " + " where "
                    + " tgt.target_name=? AND tgt.target_type=? AND tgt.target_type = met.target_type AND (met.metric_name=? or met.metric_name=?) AND met.metric_column IN (?, ?) "
                    + " AND met.metric_guid = data.metric_guid" + " AND tgt.target_guid = data.target_guid"
                    + " AND data.target_guid = compKeys.target_guid" + " AND  data.key_value = compKeys.composite_key  "
                    + " AND met.type_meta_ver = tgt.type_meta_ver ";

            // A category property of a single space on the metric matches any target; otherwise it
            // must equal the target's. The ORDER BY groups rows by UDM and then by inner key.
            getDBValSql += "  AND (met.category_prop_1 = tgt.category_prop_1 OR met.category_prop_1 = ' ') "
                    + "  AND (met.category_prop_2 = tgt.category_prop_2 OR met.category_prop_2 = ' ') "
                    + "  AND (met.category_prop_3 = tgt.category_prop_3 OR met.category_prop_3 = ' ') "
                    + "  AND (met.category_prop_4 = tgt.category_prop_4 OR met.category_prop_4 = ' ') "
                    + "  AND (met.category_prop_5 = tgt.category_prop_5 OR met.category_prop_5 = ' ')"
                    + " ORDER BY compKeys.key_part1_value, compKeys.key_part2_value";

            // first get the latest values of all udms for this target.
            stmt = conn.prepareStatement(getDBValSql);

            stmt.setString(1, targetName);
            stmt.setString(2, targetType);
            stmt.setString(3, SQL_UDM_NUM);
            stmt.setString(4, SQL_UDM_STR);
            stmt.setString(5, "NumValue");
            stmt.setString(6, "StrValue");

            rs = stmt.executeQuery();
            HashMap udmMap = new HashMap();
            // Each result row adds one entry to its UDM's aggregate row in udmMap. The aggregate
            // holds itemCount, is2Col, type, alignment, the last collection time and a TreeMap
            // "2ColTable" of inner rows keyed by inner key.
            while (rs.next())
            {
                String metricName = rs.getString(6);
                String metricType = rs.getString(2);
                String key = rs.getString(7);
         
                // A null inner key becomes NULL_KEY_VALUE so the TreeMap still has a key to sort
                // the entry on.
                if (key == null)
                    key = NULL_KEY_VALUE;

                Map miniRow = new HashMap();
                // An existing aggregate is reused with its TreeMap. A fresh aggregate only reaches
                // udmMap at the end of the loop body, so if the first row for a UDM is skipped by
                // the continue below, nothing is stored for it.
                Map row = (Map) udmMap.get(metricName);
                SortedMap miniMap = null;

                if (row != null)
                {
                    miniMap = (SortedMap) row.get("2ColTable");
                }
                else
                {
                    row = new HashMap();
                    miniMap = new TreeMap();
                }
                // itemCount counts every result row for the UDM, including rows later skipped for
                // lacking a value. Example: 12 rows give itemCount 12.
                int itemCount = 0;
                if (row.get("itemCount") == null)
                    itemCount = 1;
                else
                    itemCount = ((Integer) (row.get("itemCount"))).intValue() + 1;
                row.put("itemCount", new Integer(itemCount));

                // Only inner rows past the tenth carry itemCount.
                if (itemCount > 10)
                    miniRow.put("itemCount", new Integer(itemCount));

                // The key "seudo_key" marks a single value for the whole UDM: is2Col becomes
                // "false" and the value is copied to the aggregate. Any other key makes it "true".
                // The last row read decides.
                if (key.equals("seudo_key"))
                {
                    row.put("is2Col", "false");
                    if (rs.getObject(4) != null && metricType.equals("StrValue"))
                    {
                        row.put("value", rs.getObject(4));
                    }
                    else if (rs.getObject(3) != null && metricType.equals("NumValue"))
                    {
                        row.put("value", rs.getObject(3));
                    }
                }
                else
                    row.put("is2Col", "true");

                // Overwritten by each row, so the aggregate keeps the time of the last row in key
                // order.
                row.put("collectionTimestamp", rs.getTimestamp(5));

                // The value column that is non-null and matches metric_column sets the type,
                // alignment and inner value. Numbers are formatted for the request locale here. A
                // row matching neither is skipped after itemCount was already raised.
                if (rs.getObject(4) != null && metricType.equals("StrValue"))
                {
                    row.put("metricType", "STRING");
                    row.put("innerAlign", "textFormat");
                    row.put("hAlign", "left");
                    miniRow.put("hAlign", "left");
                    miniRow.put("key", key);
                    miniRow.put("value", rs.getObject(4));
                }
                else if (rs.getObject(3) != null && metricType.equals("NumValue"))
                {
                    row.put("metricType", "NUMBER");
                    row.put("innerAlign", "numberFormat");
                    row.put("hAlign", "right");
                    miniRow.put("hAlign", "right");
                    miniRow.put("key", key);
                    miniRow.put("value", NLSUtil.formatNumber(request, rs.getObject(3).toString()));
                }
                else
                    continue;
                // Inner chart links use the composite key and isSingle false, so the metric is
                // SQLUDMNUM or SQLUDMSTR by type.
                miniRow.put("chartDest", getLinkDestinationDB(bajaContext, targetName, targetType, rs.getString(1), (String) row
                        .get("metricType"), false));
                miniRow.put("sevDest", MetricUtil.getSeverityIconDest(request, 15));
                miniRow.put("sevLabel", MetricUtil.getSeverityLabel(request, 15));
                // A duplicate inner key replaces the earlier entry, and the map keeps entries in
                // key order for the ten-entry cut below.
                miniMap.put(key, miniRow); // these will be sorted by key
                row.put("2ColTable", miniMap);

                udmMap.put(metricName, row);
            }
            JDBCUtil.close(stmt, rs);

            // now get severities for all udms for this target
            String getDBValSql2 = "select sev.key_value, sev.severity_code, "
                    + "compKeys.key_part1_value, compKeys.key_part2_value "
                    + "from mgmt_metrics met, mgmt_targets tgt, "
                    + "mgmt_current_severity sev, mgmt_metrics_composite_keys compKeys "
                    + "where " 
                    + " tgt.target_name=? AND tgt.target_type=? "
                    + "AND tgt.target_type = met.target_type AND (met.metric_name=? or met.metric_name=?)"
                    + " AND sev.metric_guid= met.metric_guid "
                    + "and tgt.target_guid = sev.target_guid " 
                    + "AND sev.target_guid = compKeys.target_guid "
                    + "AND  sev.key_value = compKeys.composite_key "
                    + "ORDER BY sev.key_value";

            // Severities per composite key. Column 3 is the UDM name and column 4 the inner key,
            // used to find the aggregate and its inner row.
            stmt2 = conn.prepareStatement(getDBValSql2);

            stmt2.setString(1, targetName);
            stmt2.setString(2, targetType);
            stmt2.setString(3, SQL_UDM_NUM);
            stmt2.setString(4, SQL_UDM_STR);

            HashMap sevMap = new HashMap();
            rs2 = stmt2.executeQuery();

            // Severities for UDMs that have no aggregate row are skipped.
            while (rs2.next())
            {
                rs2.getString(1);
                int sevInt = rs2.getInt(2);
                String id = rs2.getString(3);
                String key2 = rs2.getString(4);
                Map row = (Map) udmMap.get(id);
                if (row == null)
                    continue;

                // worstSev starts at 15 and only rises. Example: codes 20 and 25 for two keys
                // leave 25, and codes of 15 or below leave the UDM with no worstSev at all.
                int worstSev = 0;
                if (row.get("worstSev") == null)
                    worstSev = 15;
                else
                    worstSev = ((Integer) row.get("worstSev")).intValue();

                if (worstSev < sevInt)
                    row.put("worstSev", new Integer(sevInt));

                // The inner table is looked up by the second key part, the same value used as the
                // TreeMap key above.
                Map miniMap = (Map) row.get("2ColTable");
                Map miniRow = (Map) miniMap.get(key2);

                // A severity whose inner row was skipped or never read still counts toward
                // worstSev, which was updated above, but sets no icon.
                if (miniRow == null)
                    continue;

                miniRow.put("sevDest", MetricUtil.getSeverityIconDest(request, sevInt));
                miniRow.put("sevLabel", MetricUtil.getSeverityLabel(request, sevInt));
                row.put("2ColTable", miniMap);
                udmMap.put(id, row);
            }
            JDBCUtil.close(stmt2, rs2);

            // and now get errors for this target.
            String getErrSql = "select err.coll_name, err.collection_timestamp, met.metric_name from mgmt_metrics met, "
                    + "mgmt_targets tgt, mgmt_current_metric_errors err where "
                    + " tgt.target_name=? AND tgt.target_type=? AND tgt.target_type = met.target_type AND (met.metric_name=? OR met.metric_name=?)"
                    + " AND err.metric_guid = met.metric_guid" + " and tgt.target_guid = err.target_guid ";
            // Collection errors for either keyed metric name. The value stored is the metric name,
            // SQLUDMNUM or SQLUDMSTR, and it becomes the metric parameter of the error link.
            errStmt = conn.prepareStatement(getErrSql);

            errStmt.setString(1, targetName);
            errStmt.setString(2, targetType);
            errStmt.setString(3, SQL_UDM_NUM);
            errStmt.setString(4, SQL_UDM_STR);
            HashMap errMap = new HashMap();
            errRs = errStmt.executeQuery();
            while (errRs.next())
            {
                String udmName = errRs.getString(1);
                errMap.put(udmName, errRs.getString(3));
            }
            JDBCUtil.close(errStmt, errRs);
            
            //populating list to be displayed from Service's Metrics List
            Enumeration collEnum = atc.getCollections();
            // First pass over the agent collections: only collections holding SQLUDMNUM or
            // SQLUDMSTR become rows here. The SQLUDM ones are added by the second pass further
            // down.
            while (collEnum.hasMoreElements())
            {
                CollectionItem coll_item = (CollectionItem) collEnum.nextElement();
                if (coll_item.getMetricColl(SQL_UDM_NUM) != null || coll_item.getMetricColl(SQL_UDM_STR) != null)
                {
                    DictionaryData newRow = new DictionaryData();
                    // pluck out the metric column
                    MetricColl mc = null;
                    // When a collection holds both, the numeric one is used.
                    mc = coll_item.getMetricColl(SQL_UDM_NUM);
                    if (mc == null)
                        mc = coll_item.getMetricColl(SQL_UDM_STR);

                    // now we can get metric and column names and avoid
                    // crawling through collections for these properties
                    // more than once
                    String metricName = mc.getItemProperty("ID").getValue();
                    String newType = mc.getItemProperty("valuetype").getValue();
                    newRow.put("metricName", metricName);
                    newRow.put("metricType", newType);
                    // The row's link leads to the per-key table page for this UDM and value type.
                    newRow.put("metricTableDest", getTableLinkDestination(bajaContext, targetName, targetType,
                            mc.getItemProperty("ID").getValue(), mc.getItemProperty("valuetype").getValue()));

                    // The per-key table link is hidden by default and shown only for two-column
                    // UDMs that have at least one inner entry.
                    newRow.put("showlink", "false");

                    newRow.put("collectionTimestamp", "");
                    // The error link uses the stored metric name so the error page looks up the
                    // right metric.
                    if (errMap.containsKey(metricName))
                    { // ERROR
                        String errType = (String) errMap.get(metricName);
                        newRow.put("collectionTimestamp", mrb.getString("COLLECTION_ERROR_1"));
                        newRow.put("errorDest", getErrorLinkDestinationDB(bajaContext, targetName, targetType, errType,
                                metricName, page));
                    }
                    // Disabled text is set after the error text and replaces it.
                    boolean collDisabled = coll_item.isDisabled();
                    if (collDisabled)
                        newRow.put("collectionTimestamp", mrb.getString("COLLECTION_CURRENTLY_DISABLED_1"));
                    newRow.put("compTimestamp", new Timestamp(0)); // this is for sorting purposes only

                    newRow.put("lastKnownValue", "");
                    newRow.put("currentSeverityCode", new Integer(15));
                    newRow.put("currentSeverity", MetricUtil.getSeverityIconDest(request, 15));
                    newRow.put("currentSeverityLabel", MetricUtil.getSeverityLabel(request, 15));

                    HashMap oldRow = (HashMap) udmMap.get(metricName);
                    String oldType = null;
                    if (oldRow != null)
                    {
                        oldType = (String) oldRow.get("metricType");
                    }

                    // As in the non-database path, repository data applies only when its type
                    // equals the agent's current valuetype.
                    if (oldType != null && oldType.equals(newType))
                    {
                        SortedMap miniMap = (SortedMap) oldRow.get("2ColTable");
                        String is2Col = (String) oldRow.get("is2Col");

                        // A single-value UDM links its name to the chart of its "seudo_key" entry.
                        // Two-column UDMs show the inner table instead.
                        if (is2Col.equals("false"))
                        {
                            newRow.put("is2Col", "false");
                            if (miniMap != null)
                            {
                                newRow.put("metricDest", ((Map) miniMap.get("seudo_key")).get("chartDest"));
                            }
                        }
                        else
                        {
                            newRow.put("is2Col", "true");
                            // A two-column UDM with a non-empty inner table gets the table link.
                            if (miniMap.size() > 0)
                                newRow.put("showlink", "true");
                        }

                        // Only single-value UDMs get a lastKnownValue; the value was taken from
                        // the "seudo_key" row.
                        if (((String) oldRow.get("is2Col")).equals("false"))
                        {
                            String lastKnownValue = oldRow.get("value").toString();
                            if (newType.equals("NUMBER"))
                            {
                                newRow.put("lastKnownValue", NLSUtil.formatNumber(request, lastKnownValue));
                            }
                            else
                                newRow.put("lastKnownValue", lastKnownValue);
                        }

                        if (miniMap != null)
                        {
                            // show at most the first 10 entries
                            List miniList = new ArrayList(miniMap.values());
                            int origSz = miniList.size();
                            // Each removal at index 10 shifts the rest down, so origSz-10 removals
                            // leave ten. Example: 14 entries give four removals and entries 0 to 9
                            // in key order.
                            for (int i = 10; i < origSz; i++)
                                miniList.remove(10);
                            ((Map) miniList.get(0)).put("isFirst", "true");
                            newRow.put("2ColTable", miniList);
                            newRow.put("innerAlign", (String) oldRow.get("innerAlign"));
                            // itemCount stays the full count read, so the page can show it even
                            // when only ten entries are listed.
                            newRow.put("itemCount", ((Integer) oldRow.get("itemCount")).toString());
                            newRow.put("hAlign", (String) oldRow.get("hAlign"));

                        }
                        // The collection-time overrides follow the non-database order: plain date,
                        // then error with date, then disabled with date, with the last applicable
                        // one shown.
                        Date ct = (Date) oldRow.get("collectionTimestamp");
                        if (ct != null && !collDisabled)
                        {
                            newRow.put("collectionTimestamp", NLSUtil.getFormattedDateWithTZ(locale, ct, tzRegion, false));
                            newRow.put("compTimestamp", new Timestamp(ct.getTime())); // this is for sorting purposes only
                        }
                        if (ct != null && errMap.containsKey(metricName))
                        {
                            String errType = (String) errMap.get(metricName);
                            newRow.put("collectionTimestamp", MessageFormat.format(mrb.getString("COLLECTION_ERROR_2"),
                                    new Object[] {NLSUtil.getFormattedDateWithTZ(locale, ct, tzRegion, false)}));
                            newRow.put("errorDest", getErrorLinkDestinationDB(bajaContext, targetName, targetType, errType,
                                    metricName, page));
                            newRow.put("compTimestamp", new Timestamp(ct.getTime())); // this is for sorting purposes only
                        }
                        if (ct != null && collDisabled)
                        {
                            newRow.put("collectionTimestamp", MessageFormat.format(
                                    mrb.getString("COLLECTION_CURRENTLY_DISABLED_2"), new Object[] {NLSUtil
                                            .getFormattedDateWithTZ(locale, ct, tzRegion, false)}));

                            newRow.put("compTimestamp", new Timestamp(ct.getTime())); // this is for sorting purposes only
                        }
                        // The row shows the highest code above 15 across the UDM's keys, or keeps
                        // the default 15.
                        int worstSev = 15;
                        if (oldRow.get("worstSev") != null)
                        {
                            worstSev = ((Integer) oldRow.get("worstSev")).intValue();
                            newRow.put("currentSeverityCode", new Integer(worstSev));
                            newRow.put("currentSeverity", MetricUtil.getSeverityIconDest(request, worstSev));
                            newRow.put("currentSeverityLabel", MetricUtil.getSeverityLabel(request, worstSev));
                        }
                    }
                    newRow.put("warning", "");
                    newRow.put("critical", "");
                    Condition cond = null;
                    Vector condVec = mc.getConditions();
                    if (condVec != null && condVec.size() > 0)
                    {
                        // Unlike the non-database path, the row uses the first condition that has
                        // exactly one key column. If no condition qualifies, operator and
                        // thresholds stay blank.
                        for (int condIndex = 0; condIndex < condVec.size(); condIndex++)
                        {
                            cond = (Condition) condVec.get(condIndex);
                            if (cond.getKeyColumns().size() != 1)
                                continue;

                            // get operator info
                            int operatorNumber = cond.getOperator();
                            newRow.put("operatorNumber", new Integer(operatorNumber));
                            newRow.put("operatorSymbol",
                                    UserDefinedMetricLauncherDataObject.getSymbol(Condition.OPERATORS[operatorNumber]));

                            // get warn/crit info
                            if (cond.getWarning() != null && !cond.getWarning().equals(NOT_DEFINED))
                            {
                                if (newType.equals("NUMBER"))
                                    newRow.put("warning", NLSUtil.formatNumber(request, cond.getWarning()));
                                else
                                    newRow.put("warning", cond.getWarning());
                            }
                            if (cond.getCritical() != null && !cond.getCritical().equals(NOT_DEFINED))
                            {
                                if (newType.equals("NUMBER"))
                                    newRow.put("critical", NLSUtil.formatNumber(request, cond.getCritical()));
                                else
                                    newRow.put("critical", cond.getCritical());
                            }
                            // The first qualifying condition ends the search.
                            break;
                        }
                    }
                    list.addItem(newRow);
                    count++;
                }
            }
            
            
            
            // next fetch and show Single UDM
            String getSingleSql = "select data.key_value, met.metric_column, data.value,"
                    + " data.string_value, data.collection_timestamp "
                    + "from mgmt_metrics met, mgmt_targets tgt, mgmt_current_metrics data where "
                    + " tgt.target_name=? AND tgt.target_type=? AND tgt.target_type = met.target_type AND met.metric_name=? AND met.metric_column IN (?, ?) "
                    + " AND met.metric_guid = data.metric_guid" + " AND tgt.target_guid = data.target_guid ";

            // Second pass: the same value query as the non-database path with metric name SQLUDM.
            // The maps are rebuilt so the keyed metrics' data cannot match these rows.
            stmt3 = conn.prepareStatement(getSingleSql);

            stmt3.setString(1, targetName);
            stmt3.setString(2, targetType);
            stmt3.setString(3, SQL_UDM);
            stmt3.setString(4, "NumValue");
            stmt3.setString(5, "StrValue");

            rs3 = stmt3.executeQuery();
            // udmMap now maps UDM name to a plain value row, replacing the aggregates used in the
            // first pass.
            udmMap = new HashMap();
            while (rs3.next())
            {
                HashMap row = new HashMap();
                String metricName = rs3.getString(1);
                String metricType = rs3.getString(2);

                if (rs3.getObject(4) != null && metricType.equals("StrValue"))
                {
                    row.put("metricType", "STRING");
                    row.put("value", rs3.getObject(4));
                }
                else if (rs3.getObject(3) != null && metricType.equals("NumValue"))
                {
                    row.put("metricType", "NUMBER");
                    row.put("value", rs3.getObject(3));
                }
                else
                    continue;

                row.put("collectionTimestamp", rs3.getTimestamp(5));
                udmMap.put(metricName, row);
            }
            JDBCUtil.close(stmt3, rs3);

            /* Secondly, get severities for all udms for this target */
            String getSingleSql2 = "select sev.key_value, sev.severity_code from mgmt_metrics met,"
                    + " mgmt_targets tgt, mgmt_current_severity sev where " + " tgt.target_name=? AND tgt.target_type=?"
                    + " AND tgt.target_type = met.target_type AND met.metric_name=?" + " AND sev.metric_guid= met.metric_guid"
                    + " and tgt.target_guid = sev.target_guid ";
            stmt4 = conn.prepareStatement(getSingleSql2);

            stmt4.setString(1, targetName);
            stmt4.setString(2, targetType);
            stmt4.setString(3, SQL_UDM);
            // sevMap is reused for single-value severities, with a later row replacing an earlier
            // one for the same name.
            sevMap = new HashMap();
            rs4 = stmt4.executeQuery();
            while (rs4.next())
            {
                String metricName = rs4.getString(1);
                sevMap.put(metricName, new Integer(rs4.getInt(2)));
            }
            JDBCUtil.close(stmt4, rs4);

            /* Now get errors for this target. */

            String getErrSql2 = "select err.coll_name, err.collection_timestamp, met.metric_name from mgmt_metrics met, "
                    + "mgmt_targets tgt, mgmt_current_metric_errors err where "
                    + " tgt.target_name=? AND tgt.target_type=? AND tgt.target_type = met.target_type AND met.metric_name=? "
                    + " AND err.metric_guid = met.metric_guid" + " and tgt.target_guid = err.target_guid ";
            // Errors for SQLUDM, stored as name to metric name for the error link.
            errStmt2 = conn.prepareStatement(getErrSql2);

            errStmt2.setString(1, targetName);
            errStmt2.setString(2, targetType);
            errStmt2.setString(3, SQL_UDM);
            HashMap errMap2 = new HashMap();
            errRs2 = errStmt2.executeQuery();
            while (errRs2.next())
            {
                String udmName = errRs2.getString(1);
                errMap2.put(udmName, errRs2.getString(3));
            }
            JDBCUtil.close(errStmt2, errRs2);
            // The connection is closed before the second pass over the collections, which uses
            // only the maps and agent data.
            JDBCUtil.close(conn);

            //populating list to be displayed from Service's Metrics List
            Enumeration collEnum1 = atc.getCollections();
            while (collEnum1.hasMoreElements())
            {
                CollectionItem coll_item = (CollectionItem) collEnum1.nextElement();
                // Only collections holding SQLUDM are added in this pass; they are appended after
                // the keyed rows and mixed in by the later sort.
                if (coll_item.getMetricColl(SQL_UDM) != null)
                {
                    DictionaryData newRow = new DictionaryData();
                    // get the udm
                    MetricColl mc = coll_item.getMetricColl(SQL_UDM);
                    // now we can get metric and column names and avoid
                    // crawling through collections more than once
                    String metricName = mc.getItemProperty("ID").getValue();
                    String newType = mc.getItemProperty("valuetype").getValue();
                    newRow.put("metricName", metricName);
                    newRow.put("metricType", newType);
                    newRow.put("metricDest", getLinkDestinationDB(bajaContext, targetName, targetType, mc
                            .getItemProperty("ID").getValue(), mc.getItemProperty("valuetype").getValue(), true));

                    newRow.put("collectionTimestamp", "");
                    newRow.put("compTimestamp", new Timestamp(0)); // this is for sorting purposes only
                    // isSingleUDM marks rows from this pass so the page can treat them apart from
                    // keyed rows.
                    newRow.put("isSingleUDM", "true");
                    if (errMap2.containsKey(metricName))
                    { // ERROR
                        String errType = (String) errMap2.get(metricName);
                        newRow.put("collectionTimestamp", mrb.getString("COLLECTION_ERROR_1"));
                        newRow.put("errorDest", getErrorLinkDestinationDB(bajaContext, targetName, targetType, errType,
                                metricName, page));
                    }
                    boolean collDisabled = coll_item.isDisabled();
                    if (collDisabled)
                        newRow.put("collectionTimestamp", mrb.getString("COLLECTION_CURRENTLY_DISABLED_1"));

                    newRow.put("lastKnownValue", "");
                    newRow.put("currentSeverityCode", new Integer(15));
                    newRow.put("currentSeverity", MetricUtil.getSeverityIconDest(request, 15));
                    newRow.put("currentSeverityLabel", MetricUtil.getSeverityLabel(request, 15));

                    // From here the steps mirror the non-database builder: type check, value, time
                    // overrides, then severity from sevMap.
                    HashMap oldRow = (HashMap) udmMap.get(metricName);
                    String oldType = null;
                    if (oldRow != null)
                        oldType = (String) oldRow.get("metricType");
                    if (oldType != null && oldType.equals(newType))
                    {
                        if (oldRow.get("value") != null)
                        {
                            String lastKnownValue = oldRow.get("value").toString();
                            if (newType.equals("NUMBER"))
                            {
                                newRow.put("lastKnownValue", NLSUtil.formatNumber(request, lastKnownValue));
                            }
                            else
                                newRow.put("lastKnownValue", lastKnownValue);
                        }
                        Date ct = (Date) oldRow.get("collectionTimestamp");
                        if (ct != null && !collDisabled)
                        {
                            newRow.put("collectionTimestamp", NLSUtil.getFormattedDateWithTZ(locale, ct, tzRegion, false));
                            newRow.put("compTimestamp", new Timestamp(ct.getTime())); // this is for sorting purposes only
                        }
                        // An error with a known time also sets the error link here, the same link
                        // set earlier when no time was known.
                        if (ct != null && errMap2.containsKey(metricName))
                        { // ERROR
                            String errType = (String) errMap2.get(metricName);
                            newRow.put("collectionTimestamp", MessageFormat.format(mrb.getString("COLLECTION_ERROR_2"),
                                    new Object[] {NLSUtil.getFormattedDateWithTZ(locale, ct, tzRegion, false)}));
                            newRow.put("compTimestamp", new Timestamp(ct.getTime())); // this is for sorting purposes only
                            newRow.put("errorDest", getErrorLinkDestinationDB(bajaContext, targetName, targetType, errType,
                                    metricName, page));
                        }
                        if (ct != null && collDisabled)
                        {
                            newRow.put("collectionTimestamp", MessageFormat.format(
                                    mrb.getString("COLLECTION_CURRENTLY_DISABLED_2"), new Object[] {NLSUtil
                                            .getFormattedDateWithTZ(locale, ct, tzRegion, false)}));
                            newRow.put("compTimestamp", new Timestamp(ct.getTime())); // this is for sorting purposes only
                        }
                        if ((sevMap.get(metricName)) != null)
                        {
                            int severityCode = ((Integer) sevMap.get(metricName)).intValue();
                            newRow.put("currentSeverityCode", (Integer) sevMap.get(metricName));
                            newRow.put("currentSeverity", MetricUtil.getSeverityIconDest(request, severityCode));
                            newRow.put("currentSeverityLabel", MetricUtil.getSeverityLabel(request, severityCode));
                        }
                    }
                    newRow.put("warning", "");
                    newRow.put("critical", "");
                    Vector condVec = mc.getConditions();
                    if (condVec != null && condVec.size() > 0)
                    {
                        Condition cond = (Condition) condVec.get(0);
                        // get operator info
                        int operatorNumber = cond.getOperator();
                        newRow.put("operatorNumber", new Integer(operatorNumber));
                        newRow.put("operatorSymbol",
                                UserDefinedMetricLauncherDataObject.getSymbol(Condition.OPERATORS[operatorNumber]));

                        // get warn/crit info
                        if (cond.getWarning() != null && !cond.getWarning().equals(NOT_DEFINED))
                        {
                            if (newType.equals("NUMBER"))
                                newRow.put("warning", NLSUtil.formatNumber(request, cond.getWarning()));
                            else
                                newRow.put("warning", cond.getWarning());
                        }
                        if (cond.getCritical() != null && !cond.getCritical().equals(NOT_DEFINED))
                        {
                            if (newType.equals("NUMBER"))
                                newRow.put("critical", NLSUtil.formatNumber(request, cond.getCritical()));
                            else
                                newRow.put("critical", cond.getCritical());
                        }
                    }
                    // count covers rows from both passes, so the empty node appears only when
                    // neither kind exists.
                    list.addItem(newRow);
                    count++;
                }
            }
        }
        catch (Exception e)
        {
            // A failure in either pass keeps the exception for the error node, and rows added
            // before it are not shown.
            exception = e;
            m_log.error(e.getMessage(), (Throwable)e);
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
            JDBCUtil.close(stmt2, rs2);
            JDBCUtil.close(errStmt, errRs);
            JDBCUtil.close(stmt3, rs3);
            JDBCUtil.close(stmt4, rs4);
            JDBCUtil.close(errStmt2, errRs2);
            JDBCUtil.close(conn);
        }
        // Columns and their indexes are the same as in the non-database builder, so sort values
        // from doSort apply to either list.
        ColumnInfo[] columnInfoArray = new ColumnInfo[8];
        columnInfoArray[0] = new ColumnInfo(crb.getString("NAME"), new NamedStringComparator("metricName"), true);
        columnInfoArray[1] = new ColumnInfo(mrb.getString("TYPE"), new NamedStringComparator("metricType"), true);
        columnInfoArray[2] = new ColumnInfo(mrb.getString("LAST_KNOWN_VALUE"), new NamedStringComparator("lastKnownValue"), true);
        columnInfoArray[3] = new ColumnInfo(mrb.getString("COLLECTION_TIMESTAMP"), new TimestampComparator("compTimestamp"),
                true);
        columnInfoArray[4] = new ColumnInfo(mrb.getString("COMPARISON_OPERATOR"),
                new NamedIntValueComparator("operatorNumber"), true);
        columnInfoArray[5] = new ColumnInfo(mrb.getString("WARNING"), new NamedStringComparator("warning"), true);
        columnInfoArray[6] = new ColumnInfo(mrb.getString("CRITICAL"), new NamedStringComparator("critical"), true);
        columnInfoArray[7] = new ColumnInfo(mrb.getString("CURRENT_SEVERITY"), new SeverityCodeComparator("currentSeverityCode"),
                true);
        list.setColumnInfo(columnInfoArray);

        page.getProperty("source");
        String sortValue = page.getProperty("value");
        String sortState = page.getProperty("state");

        if (m_log.isDebugEnabled())
            m_log.debug("sortValue: " + sortValue);
        if (sortValue != null)
        {
            int columnIndex = 0;
            try
            {
                columnIndex = Integer.parseInt(sortValue);
            }
            catch (java.lang.NumberFormatException e)
            {
                if (m_log.isEnabledFor(Log4jLevel.ERROR))
                    m_log.error("Unexpected column index: " + sortValue);
                columnIndex = 0;
            }
            // With no state the default direction applies; otherwise only "ascending" sorts
            // ascending.
            if (sortState == null || sortState.trim().equals(""))
            {
                list.sort(columnIndex);
            }
            else
            {
                boolean ascending = false;
                if (sortState.equals("ascending"))
                    ascending = true;
                // GenDataObjectList.sort() takes the reverseOrder param
                list.sort(columnIndex, !ascending);
            }
        }
        else
            list.sort(0);

        data.put("column", list.getColumnData());
        // Error node with the agent-unreachable text for a CommException and the communication
        // error text otherwise. The table is disabled.
        if (exception != null)
        {
            m_log.error("Exception occurred for getUserDefinedMetrics : " + exception.toString(), exception);
            data.put("node", "errNode");
            // figure out why we're getting this error.
            // if we're unable to retrieve the collect the metrics
            // from the agent for some reason
            // this could be that the agent is down
            if (exception instanceof CommException)
            {
                data.put("errHeader", srb.getString("AVAIL_UNREACHABLE"));
                data.put("errMsg", mrb.getString("AGENT_DOWN_ERROR_MSG"));
            }
            else
            {
                data.put("errHeader", crb.getString("ERROR"));
                data.put("errMsg", MessageFormat.format(mrb.getString("AGENT_COMM_ERROR_MSG"), new Object[] {exception
                        .getMessage()}));
            }
            data.put("tableName", getTableName());
            data.put("disabled", TRUE_VALUE);

        }
        else
        {      
            // The node choice, paging and caching rules match the non-database builder, including
            // caching only when rows exceed one block.
            if (count == 0)
            {
                data.put("node", "emptyNode");
                data.put("row", list);
                data.put("tableName", getTableName());
            }
            else
            {
                data.put("node", "okNode");
                data.put("row", list);
                data.put("tableName", getTableName());

                String value = page.getProperty(TABLE_NAVIGATION_VALUE);
                boolean showAll = false;
                int start = 0;
                if (value != null && value.equals("all"))
                    showAll = true;
                else
                {
                    try
                    {
                        start = Integer.parseInt(value);
                    }
                    catch (NumberFormatException e)
                    {
                        start = 0;
                    }
                }

                if (start > 0)
                    list.setStart(start - 1);
                else if (showAll)
                    list.setShowAll(true);

                // Caching stores the whole data object, so doGoto and doSort can reach this list
                // and later renders return it unchanged.
                if (list.getMax() > list.getBlockSize())
                {
                    data.put("blockSize", "" + list.getBlockSize());
                    data.put("minValue", "1");
                    data.put("maxValue", "" + list.getMax());
                    data.put("value", "" + (list.getStart() + 1));

                    CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(bajaContext,
                            "oracle.sysman.emSDK.svc.cache.CacheManager");
                    String cacheName = page.getName();
                    HttpSession session = bajaContext.getServletRequest().getSession();
                    cacheMgr.setCachedObject(session, cacheName, data);

                }
                else if (m_log.isDebugEnabled())
                    m_log.debug("OBJECT CACHE: in getAlerts(), condition unsatisfied, not set cache");
            }
        }
        return data;
    }

    /**
     * Sorts the cached table data by the requested column and reloads the page.
     */
    public static EventResult doSort(BajaContext context, Page page, PageEvent event) throws Throwable
    {
        // Records the sort column and direction as page properties, which a fresh list build
        // reads. It also re-sorts any cached list in place, since a cache hit skips that build. It
        // then runs doLoad to validate the page and render it.
        if (m_log.isDebugEnabled())
        {
            m_log.debug("MetricColumnData.doSort");
        }
        /**
         * getting the event data: "state" = "ascending" or "descending" "value" = column index
         */
        String eventSource = event.getParameter("source");
        String sortValue = event.getParameter("value");
        String sortState = event.getParameter("state");
        /** Following properties in page page tag*/
        page.setProperty("source", eventSource);
        // The event's "value" is the column index into the builders' ColumnInfo array, and "state"
        // is "ascending" or another direction text.
        page.setProperty("value", sortValue);
        page.setProperty("state", sortState);

        /* Get Cache Manager */
        CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(context,
                "oracle.sysman.emSDK.svc.cache.CacheManager");
       
        String cacheName = page.getName();
        HttpSession session = context.getServletRequest().getSession();
        // The cache entry exists only when the list spanned more than one block; without it the
        // sort happens when the page's data is rebuilt.
        DictionaryData cacheData = (DictionaryData) cacheMgr.getCachedObject(session, cacheName);
        if (m_log.isDebugEnabled())
            m_log.debug("OBJECT CACHE: in doSort(), " + cacheName + ", " + cacheData);

        if (cacheData != null) {
                GenDataObjectList list = (GenDataObjectList) cacheData
                        .selectValue(null, "row");
                
                if (sortValue != null && list != null) {
            		m_log.debug("Sorting column: " + sortValue
							+ " with state: " + sortState);
        			int columnIndex = 0;
        			try {
        				columnIndex = Integer.parseInt(sortValue);
        			} catch (java.lang.NumberFormatException e) {
        				if (m_log.isEnabledFor(Log4jLevel.ERROR))
        					m_log.error("Unexpected column index: " + sortValue);
        				columnIndex = 0;
        			}
        			// The same direction rule as the builders: no state uses the default,
        			// "ascending" sorts ascending, anything else descending.
        			if (sortState == null || sortState.trim().equals("")) {
        				list.sort(columnIndex);
        			} else {
        				boolean ascending = false;
        				if (sortState.equals("ascending"))
        					ascending = true;
        				// GenDataObjectList.sort() takes the reverseOrder param
        				list.sort(columnIndex, !ascending);
        			}

        			// The cached column data is rebuilt from the list after sorting, as the
        			// builders do after their own sort.
        			cacheData.put("column", list.getColumnData());
        		}
            }
        
        // display the page
        return doLoad(context, page, event);
    }

    /**
     * Turns a show or hide click into per-row disclosure data for the table. The value "all"
     * applies to every row (index -1); otherwise the value must be an integer row index, or
     * parsing throws. Only the event name "show" opens rows.
     */
    public static EventResult doHideShowEvent(BajaContext bc, Page page, PageEvent event)
    {

        // Flattens the table rows submitted with the event, using the same table name as
        // getTableName, so DetailData can read each row's current "disclosed" entry.
        PageEventFlattenedDataSet tableRows = new PageEventFlattenedDataSet(event, "userDefinedMetricsTable");

        int row;
        if (event.getParameter("value").equals("all"))
            row = -1;
        else
            row = Integer.parseInt(event.getParameter("value"));
        boolean disclose = "show".equals(event.getName());

        DataObjectList detailData = new DetailData(tableRows, row, disclose);
        EventResult result = new EventResult(page);
        // The result carries the disclosure data as a page property rather than changing the
        // table's row data.
        result.setProperty("detailData", detailData);

        HttpServletRequest request = bc.getServletRequest();
        // The SQL list help topic is set here for every target type.
        Help.setHelpTopic(request, "udm_cs_metric_sql_list");

        return result;
    }


    /**
     * Get the String with the URL for the destination for the metric chart.
     */
    private static String getLinkDestination(BajaContext bajaContext, String targetName, String targetType, String metricName,
            String valueType)
    {
        // URL of the metric detail page for one UDM's chart. The metric is SQLUDMNUM for database
        // types and "UDM" otherwise, the column follows the value type, the key is the UDM name,
        // and the context type is Hosts in every case.
        String linkDestination = "";
        ArrayMap linkMap = new ArrayMap(4);
        linkMap.put("target", targetName);
        linkMap.put("type", targetType);
        if (targetType.equals("oracle_database") || targetType.equals("rac_database"))
            linkMap.put("metric", SQL_UDM_NUM);
        else
            linkMap.put("metric", "UDM");
        if (valueType.equals("NUMBER"))
            linkMap.put("metricColumn", "NumValue");
        else
            linkMap.put("metricColumn", "StrValue");
        linkMap.put("keyValue", metricName);
        linkMap.put("pageType", "byDay");
        linkMap.put("ctxType", "Hosts");
        String pageName = BajaUtil.getServletContextPath(bajaContext, "monitoring/metricDetail");
        linkDestination = PageUtil.getDestination(pageName, linkMap, null);
        return linkDestination;
    }

    private static String getErrorLinkDestination(BajaContext bajaContext, String targetName, String targetType, String metricName,
            Page page)
    {
        // URL of the error page for a failing collection, carrying a return URL that points back
        // to the current page.
        String linkDestination = "";
        ArrayMap linkMap = new ArrayMap(4);
        // The return URL is built for the current page and then given the servlet context path.
        String returnUrl = URLUtil.getUixURL(bajaContext, page);
        returnUrl = BajaUtil.getServletContextPath(bajaContext, returnUrl);
        linkMap.put("target", targetName);
        linkMap.put("type", targetType);
        linkMap.put("returnUrl", returnUrl);
        if (targetType.equals("oracle_database") || targetType.equals("rac_database"))
            linkMap.put("metric", SQL_UDM_NUM);
        else
            linkMap.put("metric", "UDM");
        linkMap.put("collName", metricName);
        String pageName = BajaUtil.getServletContextPath(bajaContext, "monitoring/metricErrorMessage");
        linkDestination = PageUtil.getDestination(pageName, linkMap, null);
        return linkDestination;
    }


    private static String getLinkDestinationDB(BajaContext bajaContext, String targetName, String targetType, String keyValue,
            String valueType, boolean isSingle)
    {
        // Chart link for database metrics. isSingle selects SQLUDM; otherwise the value type
        // selects SQLUDMNUM or SQLUDMSTR. The key is the composite key for keyed metrics and the
        // UDM name for single-value ones.
        String linkDestination = "";
        ArrayMap linkMap = new ArrayMap(4);
        linkMap.put("target", targetName);
        linkMap.put("type", targetType);
        if (isSingle)
            linkMap.put("metric", SQL_UDM);
        else if (valueType.equals("NUMBER"))
            linkMap.put("metric", SQL_UDM_NUM);
        else
            linkMap.put("metric", SQL_UDM_STR);

        // The value column follows the value type independently of the metric choice, so a
        // single-value NUMBER UDM links with metric SQLUDM and column NumValue.
        if (valueType.equals("NUMBER"))
            linkMap.put("metricColumn", "NumValue");
        else
            linkMap.put("metricColumn", "StrValue");

        linkMap.put("keyValue", keyValue);
        linkMap.put("pageType", "byDay");
        linkMap.put("ctxType", "Databases");
        String pageName = BajaUtil.getServletContextPath(bajaContext, "monitoring/metricDetail");
        linkDestination = PageUtil.getDestination(pageName, linkMap, null);
        return linkDestination;
    }


    private static String getErrorLinkDestinationDB(BajaContext bajaContext, String targetName, String targetType, String udmType,
            String metricName, Page page)
    {
        // Database error link, where the metric parameter is the metric name stored by the error
        // queries rather than one derived from the target type.
        String linkDestination = "";
        ArrayMap linkMap = new ArrayMap(4);
        String returnUrl = URLUtil.getUixURL(bajaContext, page);
        returnUrl = BajaUtil.getServletContextPath(bajaContext, returnUrl);
        linkMap.put("target", targetName);
        linkMap.put("type", targetType);
        linkMap.put("metric", udmType);
        linkMap.put("collName", metricName);
        linkMap.put("returnUrl", returnUrl);
        String pageName = BajaUtil.getServletContextPath(bajaContext, "monitoring/metricErrorMessage");
        linkDestination = PageUtil.getDestination(pageName, linkMap, null);
        return linkDestination;
    }


    private static String getTableLinkDestination(BajaContext bajaContext, String targetName, String targetType, String keyValue,
            String valueType)
    {
        // Link to the per-key table page for a keyed database UDM, with the metric and column
        // chosen by value type.
        String linkDestination = "";
        ArrayMap linkMap = new ArrayMap(4);
        linkMap.put("target", targetName);
        linkMap.put("type", targetType);
        if (valueType.equals("NUMBER"))
            linkMap.put("metric", SQL_UDM_NUM);
        else
            linkMap.put("metric", SQL_UDM_STR);

        if (valueType.equals("NUMBER"))
            linkMap.put("metricColumn", "NumValue");
        else
            linkMap.put("metricColumn", "StrValue");

        linkMap.put("keyValue", keyValue);
        linkMap.put("pageType", "byDay");
        linkMap.put("ctxType", "Databases");
        // Unlike the other link builders, this one targets the table page rather than the chart or
        // error page.
        String pageName = BajaUtil.getServletContextPath(bajaContext, "monitoring/userDefinedMetricsTable");
        linkDestination = PageUtil.getDestination(pageName, linkMap, null);
        return linkDestination;
    }


    /**
     * Routes a toolbar button to its next page. ViewData goes straight to the metric detail page.
     * View opens the viewer. Every other event starts from the launcher page, which privilege and
     * availability status may restrict. With both present, Delete asks for confirmation, Yes
     * starts the delete in a progress page, and No goes back to the list. Target, type and metric
     * are then copied onto the chosen page.
     */
    public static EventResult handleButtonEvent(BajaContext bajaContext, Page page, PageEvent event)
    {
        if (m_log.isDebugEnabled())
            m_log.debug("* * * * * *\nUserDefinedMetricsDataObject.handleButtonEvent(): IN\n");
        HttpServletRequest request = bajaContext.getServletRequest();
        ServletContext servletContext = (ServletContext) bajaContext.getService(ServletContext.class, null);
        String targetName = page.getProperty("target");
        String targetType = page.getProperty("type");
        request.setAttribute("targetName", targetName);
        request.setAttribute("targetType", targetType);
        if (m_log.isDebugEnabled())
            m_log.debug("Target Name: " + targetName + " -- Target Type: " + targetType);
        // The privilege and status are fetched for every button, ViewData included, before the
        // event is examined.
        final Object[] statusArray = getTargetStatusAndPrivileges(bajaContext,targetName, targetType);
        boolean hasPriv = ((Boolean) statusArray[0]).booleanValue();
        int hostStatus = ((Integer) statusArray[1]).intValue();
        if (m_log.isDebugEnabled())
            m_log.debug("Has Privs: " + hasPriv + " -- host status: " + hostStatus);

        Page newPage = null;
        String metricName = "";
        String metricType = "";
        String selectedIndex = "";
        String eventName = event.getName();

        final String CREATE_LIKE_EVENT = "CreateLike";
        final String SELECTED_INDEX = "selectedIndex";

        if (m_log.isDebugEnabled())
            m_log.debug("event name: " + eventName);

        // Every event except Create reads the selected row through table-scoped parameter names.
        // Example: selection 2 reads "userDefinedMetricsTable:metricName:2" and
        // "userDefinedMetricsTable:metricType:2".
        if (!eventName.equals("Create"))
        {
            selectedIndex = event.getParameter(getTableName() + ":" + "selected");
            metricName = event.getParameter(getTableName() + ":" + "metricName" + ":" + selectedIndex);
            metricType = event.getParameter(getTableName() + ":" + "metricType" + ":" + selectedIndex);
        }
        if (m_log.isDebugEnabled())
        {
            m_log.debug("selectedIndex: " + selectedIndex);
            m_log.debug("metricName: " + metricName);
        }


        // ViewData needs neither the privilege nor an available target. The metric follows the
        // target type and value type, and the context type is Hosts for every target.
        if (eventName.equals("ViewData"))
        {
            newPage = new Page("monitoring/metricDetail");
            newPage.setProperty("target", targetName);
            newPage.setProperty("type", targetType);
            if (targetType.equals("oracle_database") || targetType.equals("rac_database"))
            {
                if (metricType.equals("NUMBER"))
                    newPage.setProperty("metric", SQL_UDM_NUM);
                else
                    newPage.setProperty("metric", SQL_UDM_STR);
            }
            else
                newPage.setProperty("metric", "UDM");
            if (metricType.equals("NUMBER"))
                newPage.setProperty("metricColumn", "NumValue");
            else
                newPage.setProperty("metricColumn", "StrValue");
            newPage.setProperty("keyValue", metricName);
            newPage.setProperty("pageType", "byDay");
            newPage.setProperty("ctxType", "Hosts");
            return new EventResult(newPage);
        }
       
        
        // The help topic for create, create-like and edit depends on whether the target is a
        // database.
        if (eventName.equals("Create") || eventName.equals(CREATE_LIKE_EVENT) || eventName.equals("Edit"))
        {
            if (targetType.equals("oracle_database") || targetType.equals("rac_database"))
                Help.setHelpTopic(request, "udm_cs_metric_sql");
            else
                Help.setHelpTopic(request, "udm_cs_metric");
        }
        // The viewer page is never restricted, whatever the privilege or status.
        if (eventName.equals("View"))
        {
            newPage = new Page("monitoring/userDefinedMetricViewer");
            newPage.setProperty("restricted", FALSE_VALUE);
        }
        else
        {
            // The launcher is the default page for every other event. Without the privilege it is
            // restricted and marks the user unauthorized.
            newPage = new Page("monitoring/userDefinedMetricLauncher");
            if (hasPriv == false)
            {
                newPage.setProperty("restricted", TRUE_VALUE);
                newPage.setProperty("authorizedUser", FALSE_VALUE);

            }
            else if (hostStatus != 1)
            {
                // An authorized user on a target whose status is not 1 gets a restricted launcher
                // flagged hostDown.
                newPage.setProperty("restricted", TRUE_VALUE);
                newPage.setProperty("authorizedUser", TRUE_VALUE);
                newPage.setProperty("hostStatus", "hostDown");
            }
            else
            {
                newPage.setProperty("restricted", FALSE_VALUE);
                // Delete and No replace the launcher page, so the "restricted" flag set just above
                // does not carry over to them.
                if (eventName.equals("Delete"))
                    newPage = new Page("monitoring/userDefinedMetricsDelConfirm");
                else if (eventName.equals("Yes"))
                {

                	if (m_log.isDebugEnabled()) {
    					m_log
    							.debug("UserDefinedMetricsDataObject eventName equals Yes ");
    				}
                    
                    // On Yes the metric comes from the confirmation page's metric property, not
                    // from a table selection.
                    metricName = page.getProperty("metric");
                    
                    boolean notCommitted = false;

                    Exception ex = null;
                    
                    EventResult eventResult = null;
                    
                    OracleConnection conn = null;
                    
                    ProcessBean pb = new ProcessBean();

                    NLSUtil.getBundle(SDKUIMsg.class
                    		.getName(), request);
                    
                    ResourceBundle mrb = NLSUtil.getBundle(MntrResourceBundle.class
                            .getName(), request);
                    try {
                        //get connection
                        ConnectionService connSrv = (ConnectionService) ServiceUtil
                                .getService(servletContext,
                                        ConnectionService.class.getName());
                        // The delete runs on a private connection obtained for the logged-in user,
                        // which the delete object receives along with the metric, target, type and
                        // agent.
                        conn = (OracleConnection) connSrv
                                .getPrivateConnection(LoginUtil
                                        .getUserName(request));
                        
                        String emd = EMDLocator.locateEMD(
								bajaContext, targetName, targetType);
                        
                        UserDefinedMetricsDeleteDataObject userDefinedMetricsDeleteDataObject = new UserDefinedMetricsDeleteDataObject(conn, metricName, targetName, targetType,
								emd); 
                        pb.setProcessingObject(userDefinedMetricsDeleteDataObject);
                        //set the processing method
                        String stepDesc = mrb.getString("DELETING");
                        // The step name is passed with the processing object set above; the
                        // progress page shows the localized step description.
                        pb.addStep("deleteUDMWithProgressIndicator", stepDesc);

                        pb.setPageHeader(mrb.getString("UDM"));
                        pb.setPrimaryMessage(mrb.getString("DEL_IN_PROGRESS_PM"));
                        pb.setSecondaryMessage(MessageFormat
                                .format(
                                        mrb
                                                .getString("DEL_IN_PROGRESS_SM"),
                                        new Object[] { metricName }));
                        HashMap param = new HashMap();
                        param.put("type", targetType);
                        param.put("target", targetName);
                        param.put("metric", metricName);
                        m_log.debug("UserDefinedMetricsDataObject "+ URLUtil.getUixURL(bajaContext,EMServletUtil
								.getConsoleServletPath(servletContext)
								+ "/"
								+ "monitoring/userDefinedMetrics", param, null));
                        // Success and return URLs both lead back to the list page with type,
                        // target and metric. The list builder uses the metric parameter in its
                        // success banner.
                        pb.setSuccessURL(URLUtil.getUixURL(bajaContext,EMServletUtil
								.getConsoleServletPath(servletContext)
								+ "/"
								+ "monitoring/userDefinedMetrics", param, null));
                        pb.setReturnURL(URLUtil.getUixURL(bajaContext,EMServletUtil
								.getConsoleServletPath(servletContext)
								+ "/"
								+ "monitoring/userDefinedMetrics", param, null));
                        pb.setSelectedGlobalTabOrButton("targets");
                        pb.setSelectedGlobalHeader("allTargets");
                        //store the ProcessBean in the request
                        pb.storeData(request);
						// The ProcessBean stored in the request above is what the progress page
						// result is built from.
						eventResult = ProgressPageUtils
								.getEventResultForProgressPage(request, pb);
						if (m_log.isDebugEnabled()) {
							m_log
									.debug("UserDefinedMetricsDataObject parameters set into ProcessBean");
						} 
                    } catch (Exception e) {
                    	e.printStackTrace();
            			ex = e;
            			// On failure the private connection is closed, and the delete error
            			// attributes are set for getDelConfirmDataObject before the current page
            			// is rendered again.
            			JDBCUtil.close(conn);
            			setDeleteError(request, mrb, e);
            			eventResult = new EventResult(page);
            			if (m_log.isDebugEnabled()) {
                            m_log.debug("UserDefinedMetricsDataObject exception ecnountered "+e);
            			}
            		}
                    if (m_log.isDebugEnabled())
                        m_log.debug("UserDefinedMetricsDataObject eventName Yes complete");
                    // The Yes branch returns the progress page, or on failure the confirmation
                    // page with its error, directly. It skips the mode and
                    // property handling below.
                    return eventResult;

                }
                else if (eventName.equals("No"))
                    newPage = new Page("monitoring/userDefinedMetrics");
            }
            // The mode tells the launcher whether it is creating, creating from an existing
            // metric, or editing. Delete sets it on the confirmation page.
            if (eventName.equals("Create"))
                newPage.setProperty("mode", "create");
            else if (eventName.equals(CREATE_LIKE_EVENT))
                newPage.setProperty("mode", "createLike");
            else if (eventName.equals("Edit"))
                newPage.setProperty("mode", "edit");
            else if (eventName.equals("Delete"))
                newPage.setProperty("mode", "delete");
        }

        if (newPage != null)
        {
            newPage.setProperty("target", targetName);
            newPage.setProperty("type", targetType);
            // Create carries no metric. Other events pass the selected metric name when it is not
            // blank.
            if (metricName != null && metricName.trim().length() > 0 && !eventName.equals("Create"))
                newPage.setProperty("metric", metricName);
        }
        if (m_log.isDebugEnabled())
            m_log.debug("UserDefinedMetricsDataObject.handleButtonEvent(): OUT");

        // Returning to the list page goes through a redirect page; the other pages are rendered
        // directly.
        if ("monitoring/userDefinedMetrics".equals(newPage.getName()))
        {
        	Page redirectPage = RedirectUtils.getRedirectPage(bajaContext, newPage);
        	return new EventResult(redirectPage);
        }
        else
        	return new EventResult(newPage);
    }


    /**
     * Data for the delete confirmation page: the metric name, the title, the confirmation text,
     * and any delete error recorded on this request by setDeleteError.
     */
    public static DataObject getDelConfirmDataObject(RenderingContext context, String namespaceURI, String name)
    {
        DictionaryData data = new DictionaryData();
        BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
        HttpServletRequest request = bajaContext.getServletRequest();
        Page page = BajaRenderingContext.getPage(context);
        // Both attributes are request-scoped, so they are present only when this render follows a
        // failed delete within the same request.
        String delErr = (String) request.getAttribute("delErr");
        String delErrMsg = (String) request.getAttribute("delErrMsg");
        if (m_log.isDebugEnabled())
            m_log.debug("Error deleting UDM:? " + delErr + "--message: " + delErrMsg);
        ResourceBundle mrb = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
        page.getProperty("target");
        page.getProperty("type");
        String metricName = page.getProperty("metric");
        data.put("metricName", metricName);
        String userDefinedMetricsTitle = mrb.getString("USER_DEFINED_METRICS");
        String enterpriseManagerTitle = MntrUtil.getFormattedPageTitle(request, userDefinedMetricsTitle);
        data.put("delErr", "false");
        // delErr is always present, as "false" unless the attribute is exactly "true".
        if (delErr != null && delErr.equals("true"))
        {
            data.put("delErr", "true");
            data.put("delErrMsg", delErrMsg);
        }
        String message = MessageFormat.format(mrb.getString("UDM_DELETE_CONFIRMATION"), new Object[] {metricName});
        data.put("title", enterpriseManagerTitle);
        data.put("confirmationMsg", message);
        return data;
    }


    // Marks a failed delete for the confirmation page: the agent-down message for a
    // CommException, else the communication error with the exception's message.
    private static void setDeleteError(HttpServletRequest request, ResourceBundle mrb, Exception e)
    {
        // Request attributes last only for the current request; getDelConfirmDataObject reads
        // these two keys.
        request.setAttribute("delErr", "true");
        if (e instanceof CommException)
            request.setAttribute("delErrMsg", mrb.getString("AGENT_DOWN_ERROR_MSG"));
        else
            request.setAttribute("delErrMsg", MessageFormat.format(mrb.getString("AGENT_COMM_ERROR_MSG"), new Object[] {e
                    .getMessage()}));
    }


    /**
     * Deletes one UDM directly. It removes the matching collection from the agent's active
     * collection list, runs the repository delete in a transaction, and saves the agent's list
     * before committing. On failure the page passed in is returned with error attributes. On
     * success it returns the list page, drops the list cache and stores the one-shot "delete"
     * flag.
     */
    private static Page deleteUserDefinedMetric(BajaContext bajaContext, Page page, String metricName)
    {
        if (m_log.isDebugEnabled())
            m_log.debug("UserDefinedMetricsDataObject.deleteUserDefinedMetric(): IN");
        HttpServletRequest request = bajaContext.getServletRequest();


        NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
        ResourceBundle mrb = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
        // Target name and type come from request attributes, which the event handlers set before
        // any page work.
        String targetName = (String) request.getAttribute("targetName");
        String targetType = (String) request.getAttribute("targetType");

        Page newPage = null;

        Exception e = null;

        // Stays true until commit, so the finally block rolls back for a failure at any step after
        // the connection is opened.
        boolean notCommitted = true;
        OracleCallableStatement stmt = null;

        Connection conn = null;
        try
        {
            String emd = EMDLocator.locateEMD(bajaContext, targetName, targetType);
            if (m_log.isDebugEnabled())
            {
                m_log.debug("Using EMD: " + emd);
            }
            EMDClient emdClient = EMDClient.createRemoteEMDClient(emd);
            TargetCollection atc = emdClient.getActiveTargetCollection(targetType, targetName);

            //get metric using the metric name
            Enumeration collEnum = atc.getCollections();
            while (collEnum.hasMoreElements())
            {
                CollectionItem coll_item = (CollectionItem) collEnum.nextElement();
                // Skips a collection unless its name matches and it has the right kind of metric.
                // For database or RAC targets that means SQLUDM, SQLUDMNUM or SQLUDMSTR; for other
                // targets it means "UDM". If no collection matches, nothing is deleted and the
                // success path still runs.
                if (!coll_item.getCollName().equals(metricName) || (!targetType.equals("oracle_database")
                        && !targetType.equals("rac_database") || coll_item.getMetricColl(SQL_UDM) == null
                        && coll_item.getMetricColl(SQL_UDM_NUM) == null && coll_item.getMetricColl(SQL_UDM_STR) == null)
                        && (targetType.equals("oracle_database") || targetType.equals("rac_database")
                                || coll_item.getMetricColl("UDM") == null))
                {
                    continue;
                }
                // remove this item 
                atc.removeCollectionItem(metricName);

                //delete record from database
                ServletContext servletContext = (ServletContext) bajaContext.getService(ServletContext.class, null);

                ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(servletContext,
                        ConnectionService.class.getName());


                // Auto-commit is turned off so the procedure call and the agent save below stand
                // or fall together.
                conn = (Connection) connSrv.getConnection(request);
                conn.setAutoCommit(false);

                // "multi" is passed for database collections with SQLUDMNUM or SQLUDMSTR. Every
                // other match, non-database UDMs included, is "single".
                String udmType = "single";
                if (targetType.equals("oracle_database") || targetType.equals("rac_database"))
                {
                    if (coll_item.getMetricColl(SQL_UDM_NUM) != null || coll_item.getMetricColl(SQL_UDM_STR) != null)
                        udmType = "multi";
                }
                String sql = "begin emd_mntr.delete_udm(?,?,?,?); end; ";
                stmt = (OracleCallableStatement) conn.prepareCall(sql);
                stmt.clearParameters();
                stmt.setString(1, targetName);
                stmt.setString(2, targetType);
                stmt.setString(3, metricName);
                stmt.setString(4, udmType);
                stmt.execute();

                // The agent's list is saved before the commit, so a failed save leaves the
                // repository change to be rolled back in the finally block.
                emdClient.saveTargetCollection(atc);
                conn.commit();
                notCommitted = false;
                conn.setAutoCommit(true);

                break;

            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace(System.out);
            m_log.error(ex);
            e = ex;
            setDeleteError(request, mrb, e);
        }
        
        finally
        {
            if (notCommitted && conn != null)
            {
                JDBCUtil.forceTransactionRollback(conn);
            }
            JDBCUtil.close(stmt);

        }
        // Any exception returns the page passed in, which the request's error attributes then
        // annotate.
        if (e != null)
        {
            newPage = page;
        }
        else
        {
            newPage = new Page("monitoring/userDefinedMetrics");
            // clear cache since we deleted the metric
            CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(bajaContext,
                    "oracle.sysman.emSDK.svc.cache.CacheManager");
            HttpSession session = request.getSession();
            // Removing the list page's cache entry forces a fresh build, and the "delete" flag
            // makes that build show the delete message once.
            cacheMgr.removeCachedObject(session, "monitoring/userDefinedMetrics");
            cacheMgr.setCachedObject(session, "modeSuccess", "delete");
        }
        if (m_log.isDebugEnabled())
            m_log.debug("UserDefinedMetricsDataObject.deleteUserDefinedMetric(): OUT");
        return newPage;
    }


    /**
     * Gets the target status and privileges of logged in user.
     */
    public static Object[] getTargetStatusAndPrivileges(ServletContext context, HttpServletRequest request, String targetName,
            String targetType)
    {
        // One database round trip returns both the user's MANAGE_TARGET_METRICS privilege on the
        // target and the target's current availability status, as a two-element array of Boolean
        // and Integer. Example: has_priv 1 and status 1 give {TRUE, 1}, which handleButtonEvent
        // treats as unrestricted.
        if (m_log.isDebugEnabled())
            m_log.debug("UserDefinedMetricsDataObject.getTargetStatusAndPrivileges(): IN");
        Object statusArray[] = new Object[2];
        String currentUser = LoginUtil.getUserName(request);
        ConnectionService connectionService = (ConnectionService) ServiceUtil.getService(context,
                ConnectionService.class.getName());
        OracleCallableStatement statement = null;
        OracleConnection connection = null;
        int result = 0;
        int state = 6;
        try
        {
            // An anonymous block with two out parameters: position 1 receives has_priv and
            // position 6 the current status. Positions 2 to 5 and 7 to 8 are inputs.
            String query = "begin ? := mgmt_user.has_priv(?, ?, ?, ?); ? := " + "mgmt_avail.get_avail_current_status(?,?); end;";

            connection = (OracleConnection) connectionService.getConnection(request);
            statement = (OracleCallableStatement) connection.prepareCall(query);

            statement.clearParameters();
            statement.registerOutParameter(1, java.sql.Types.INTEGER);
            statement.setString(2, currentUser);
            statement.setString(3, "MANAGE_TARGET_METRICS");
            statement.setString(4, targetName);
            statement.setString(5, targetType);
            statement.registerOutParameter(6, java.sql.Types.INTEGER);
            statement.setString(7, targetName);
            statement.setString(8, targetType);

            statement.executeUpdate();
            result = statement.getInt(1);
            state = statement.getInt(6);
            // Only a has_priv result of exactly 1 counts as privileged.
            statusArray[0] = new Boolean(result == 1);
            statusArray[1] = new Integer(state);
        }
        catch (Exception exception)
        {
            m_log.error(exception.getMessage(), (Throwable)exception);
            // Any failure, including a failed connection, reports no privilege and status 6, which
            // callers treat as restricted.
            statusArray[0] = Boolean.FALSE;
            statusArray[1] = new Integer(6);
        }
        finally
        {
            /** closing both the connection and statement. */
            JDBCUtil.close(connection, statement);

        }
        if (m_log.isDebugEnabled())
            m_log.debug("UserDefinedMetricsDataObject.getTargetStatusAndPrivileges(): OUT");
        return statusArray;
    }

    /**
     * Gets the target status and privileges of logged in user.
     */
    static Object[] getTargetStatusAndPrivileges(BajaContext bajaContext, String targetName,
            String targetType)
    {
        if (m_log.isDebugEnabled())
            m_log.debug("UserDefinedMetricsDataObject.getTargetStatusAndPrivileges(): IN");
        Object statusArray[] = new Object[2];
        HttpServletRequest request = bajaContext.getServletRequest();
        ServletContext servletContext = (ServletContext) bajaContext.getService(ServletContext.class, null);
        // Takes the request and servlet context from the Baja context and delegates to the
        // overload above.
        statusArray = getTargetStatusAndPrivileges(servletContext, request,
				targetName, targetType);
        return statusArray;
    }
    
    /**
     * returns table name.
     */
    private static String getTableName()
    {
        // The table name used in the page data and as the prefix of submitted row parameters.
        // doHideShowEvent passes the same literal to PageEventFlattenedDataSet, so the two must
        // stay equal.
        return "userDefinedMetricsTable";
    }
}
