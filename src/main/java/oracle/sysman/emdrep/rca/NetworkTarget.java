/*
 * Builds the single network target used in root cause analysis, and offers host lists that a
 * network fault test can compare. The constructor loads the target's properties and its
 * NetworkConnectivity/State metric in one query. getComponentHosts walks the analysed service's
 * dependents. getFailedBeaconHosts reads the beacons behind the current severity and adds the host
 * from the service's homepage URL property. Every query uses the connection from the
 * RootCauseAnalysis object and closes only its own statement and cursor, leaving the connection
 * open for later callers.
 */
package oracle.sysman.emdrep.rca;

import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/*
 *   Represents the network target.
 *   Loaded with all of the target properties and the network connectivity metric.
 */
public class NetworkTarget extends Target
{
    /**
     * Joins the target, its load time and the metric definition. A metric category property of a
     * single space matches any target value, so a metric row defined for all categories joins to
     * every network target with the same type meta version. The marker timestamp is the current
     * time in the target's time zone region, and current_status is always 1.
     */
    private static final String GET_NET_TGT_SQL = 
        "SELECT " +
        "    t.target_guid, t.target_name, t.target_type, mtlt.last_load_time, t.timezone_region, " +
        "    t.type_meta_ver, t.category_prop_1, t.category_prop_2, t.category_prop_3, t.category_prop_4, t.category_prop_5, t.emd_url, " +
        "    m.metric_guid, m.metric_name, m.metric_column, m.key_column, m.num_keys, m.column_label, m.column_label_nlsid, " +
        "    mgmt_global.SYSDATE_TZRGN(t.timezone_region) marker_timestamp, 1 current_status " +
        "FROM   mgmt_targets t, mgmt_targets_load_times mtlt, mgmt_metrics m " +
        "WHERE  t.target_type = ? AND " +
        "    m.metric_name=? and m.metric_column=? AND " +
        "    m.target_type = t.target_type AND " +
        "    t.type_meta_ver = m.type_meta_ver AND " +
        "    (t.category_prop_1 = m.category_prop_1 OR m.category_prop_1 = ' ') AND " +
        "    (t.category_prop_2 = m.category_prop_2 OR m.category_prop_2 = ' ') AND " +
        "    (t.category_prop_3 = m.category_prop_3 OR m.category_prop_3 = ' ') AND " +
        "    (t.category_prop_4 = m.category_prop_4 OR m.category_prop_4 = ' ') AND " +
        "    (t.category_prop_5 = m.category_prop_5 OR m.category_prop_5 = ' ') AND " +
        "    mtlt.target_guid = t.target_guid";
    
    /**
     * The first bind is the RCA event's severity GUID, matched as the violation GUID. Each
     * composite key's first part must name an availability test (avail_test = 1) of the violated
     * metric. Its second part is looked up as a target name of the second bound type, which gives
     * the beacon's host.
     */
    private static final String GET_FAILED_BEACONS_SQL = 
        "SELECT v.target_guid as svc_guid, v.policy_guid as txn_status_guid, v.key_value, " +
        "   k.key_part2_value as beacon_name, t.host_name as beacon_host FROM " +
        "mgmt_current_violation v, mgmt_metrics_composite_keys k, " +
        "mgmt_gensvc_avail_tests ts, mgmt_targets t " +
        "WHERE v.violation_guid = ? " +
        "AND k.composite_key = v.key_value " +
        " AND ts.target_guid = v.target_guid " +
        "AND ts.metric_guid = v.policy_guid " +
        "AND ts.test_name = k.key_part1_value AND ts.avail_test = 1 AND t.target_name = k.key_part2_value AND t.target_type = ? ";
    
    /**
     * The first bind is the target GUID as a hex string, converted with HEXTORAW; the second is
     * the property name.
     */
    private static final String GET_HOMEPAGE_URL =
        "SELECT property_value FROM mgmt_target_properties WHERE target_guid = HEXTORAW(?) AND property_name = ?";
    
    /**
     * Stays null when the constructor's query returns no row.
     */
    private Metric networkConnectivityMetric ;
    /**
     * The service under analysis; its GUID keys the homepage URL lookup.
     */
    private Target service;
     
    public static final String NETWORK_TARGET_TYPE = "network";
    public static final String NETWORK_CONNECTIVITY_METRIC =  "NetworkConnectivity";
    public static final String NETWORK_CORRELATION_METRIC = "NetworkCorrelation";
    public static final String NETWORK_COMMAND_METRIC = "NetworkCommand";
    public static final String NETWORK_CORR_EVENT_LIST_METRIC = "NetworkEventList";
    
    public static final String NETWORK_CONNECTIVITY_STATE = "State";
    
    /**
     * Each matching row overwrites the fields, so with several network targets the last row read
     * wins. With no row the target is left unloaded and the metric null. A SQLException from the
     * query reaches the caller after the statement and cursor are closed.
     */
    protected NetworkTarget ( RootCauseAnalysis rca, Target service)
        throws SQLException
    {
    	this.service = service;
    	
    	OracleConnection   conn = null;
        OraclePreparedStatement  stmt = null;
        ResultSet  cursor   = null;
        this.networkConnectivityMetric = null;
        try
        {
	        conn = rca.getConnection();
	        stmt = (OraclePreparedStatement)conn.prepareStatement(GET_NET_TGT_SQL);
	        stmt.setString(1,NETWORK_TARGET_TYPE);
	        stmt.setString(2,NETWORK_CONNECTIVITY_METRIC);
	        stmt.setString(3,NETWORK_CONNECTIVITY_STATE);
	        
	        cursor = stmt.executeQuery();
	        while (cursor.next())
	        {
	            setGuid(cursor.getString("TARGET_GUID"));
	            setName(cursor.getString("TARGET_NAME"));
	            setType(cursor.getString("TARGET_TYPE"));
	            setLastLoadTime(cursor.getTimestamp("LAST_LOAD_TIME"));
	            setTimeZoneRegion(cursor.getString("TIMEZONE_REGION"));
	            setMetaVer(cursor.getString("TYPE_META_VER"));
	            setCategoryProp(0,cursor.getString("CATEGORY_PROP_1"));
	            setCategoryProp(1,cursor.getString("CATEGORY_PROP_2"));
	            setCategoryProp(2,cursor.getString("CATEGORY_PROP_3"));
	            setCategoryProp(3,cursor.getString("CATEGORY_PROP_4"));
	            setCategoryProp(4,cursor.getString("CATEGORY_PROP_5"));
	            setEmdUrl( cursor.getString("EMD_URL"));
	            setLastAvailMarker ( cursor.getTimestamp("MARKER_TIMESTAMP"));
	            setCurrentStatus( cursor.getInt("CURRENT_STATUS"));
	            // 0 marks this target as not a service, which keeps it apart from the service it
	            // is attached to.
	            setIsService(0);
	            setLoaded(true);
	            s_log.debug("RCA Debug:NetworkTarget loaded:" + this);
	            // A fresh Metric is built for each row, so only the one from the last row
	            // survives.
	            networkConnectivityMetric = new Metric();
	            networkConnectivityMetric.setGuid( cursor.getString("METRIC_GUID"));
	            networkConnectivityMetric.setName( cursor.getString("METRIC_NAME"));
	            networkConnectivityMetric.setColumn(cursor.getString("METRIC_COLUMN"));
	            networkConnectivityMetric.setKeyColumn(cursor.getString("KEY_COLUMN"));
	            networkConnectivityMetric.setNumKeys( cursor.getInt("NUM_KEYS"));
	            networkConnectivityMetric.setColumnLabel(cursor.getString("COLUMN_LABEL"));
	            networkConnectivityMetric.setColumnNlsId(cursor.getString("COLUMN_LABEL_NLSID"));
	            networkConnectivityMetric.setTargetType(this.getType());
	            networkConnectivityMetric.setType(0);
	            networkConnectivityMetric.setLoaded(true);
	        }
        }
        finally
        {
            JDBCUtil.close(stmt,cursor);
        }
    }
    
    
    /*
     *  There is only one test for a NetworkTarget, NetworkFaultTest
     */
    protected ArrayList getTests( RootCauseAnalysis rca, Target service, Target parent, boolean compHostScope)
       throws SQLException
    {
        // The list is built once and reused. Later calls return the cached list without looking at
        // their arguments, so a different service or rca passed in has no effect.
        if ( tests != null)
            return tests;
        tests = new ArrayList();
        tests.add( new NetworkFaultTest(rca,service,this));
        return tests;
    }
    
    
    
    
    /**
     * Returns null when the service has no dependent list. Otherwise returns the distinct host
     * names of every dependent that is not itself a NetworkTarget, in dependent order. For
     * example, dependents on hosts a, b and a, plus a network target, give [a, b].
     */
    protected ArrayList getComponentHosts(RootCauseAnalysis rca)
    	throws SQLException
    {
    	ArrayList deps = rca.getService().getDependents(rca);
    	if (deps == null)
    		return null;
    	ArrayList hosts = new ArrayList();
    	Iterator it = deps.iterator();
    	Target dep;
    	while ( it.hasNext())
    	{
    		dep = (Target) it.next();
    		if ( (dep instanceof NetworkTarget) == false )
    			if ( hosts.contains( dep.getHostName()) == false)
    					hosts.add( dep.getHostName());
    	}
    	s_log.debug( "RCA Debug:NetworkTarget:hosts:" + hosts);
    	return hosts;
    }
    
    /**
     * Beacon hosts are gathered in query order without duplicates. The homepage URL host, if any,
     * is then appended last without that duplicate check, so it may appear twice. An exception
     * from the beacon query propagates, and the homepage lookup is then not run.
     */
    protected ArrayList getFailedBeaconHosts(RootCauseAnalysis rca)
    	throws SQLException
    {
    	OracleConnection   conn = null;
        OraclePreparedStatement  stmt = null;
        ResultSet  cursor   = null;
        ArrayList beaconHosts = null;
        try
        {
	        conn = rca.getConnection();
	        stmt = (OraclePreparedStatement)conn.prepareStatement(GET_FAILED_BEACONS_SQL);
	        // Relies on the service having an RCA event with a severity; the severity GUID scopes
	        // the query to the beacons of that one violation.
	        stmt.setString(1,rca.getService().getRcaEvent().getSeverity().getGuid());
	        stmt.setString(2,"oracle_beacon");
	        
	        cursor = stmt.executeQuery();
	        beaconHosts = new ArrayList();
	        String hst;
	        while (cursor.next())
	        {
	            cursor.getString("BEACON_NAME");
	            hst = cursor.getString( "BEACON_HOST");
	            if (beaconHosts.contains(hst) == false)
	            	beaconHosts.add(hst);
	        }
        }
        finally
        {
            JDBCUtil.close(stmt,cursor);
        }
    	String urlHost = this.getHostFromHomepage(rca);
    	if ( urlHost != null)
    	{
    		if (beaconHosts == null)
    			beaconHosts = new ArrayList();
    		beaconHosts.add(urlHost);
    	}
    	s_log.debug( "RCA Debug:NetworkTarget:beaconHosts:" + beaconHosts);
    	return beaconHosts;
    }
    
    /**
     * With several property rows, the last one read wins. A missing property yields null, and so
     * does a value that java.net.URL cannot parse; that parse failure is logged rather than
     * thrown.
     */
    private String getHostFromHomepage ( RootCauseAnalysis rca)
    	throws SQLException
    {
    	OracleConnection   conn = null;
        OraclePreparedStatement  stmt = null;
        ResultSet  cursor   = null;
        String url = null;
        try
        {
        	conn = rca.getConnection();
	        stmt = (OraclePreparedStatement)conn.prepareStatement(GET_HOMEPAGE_URL);
	        stmt.setString(1,service.getGuid());
	        stmt.setString(2,"homepageUrl");
	        
	        cursor = stmt.executeQuery();
	        while ( cursor.next())
	        	url = cursor.getString(1);
        }
        finally
        {
            JDBCUtil.close(stmt,cursor);
        }
        String urlHost = null;
        if (url != null)
        {
        	try
        	{
        		// Only the host part is kept; scheme, port and path are dropped.
        		urlHost= (new URL(url)).getHost();
        	}
        	catch (Exception e)
        	{
        		s_log.error(e);
        	}
        }
        return urlHost;
    }
    
    
    /**
     * @return Returns the networkConnectivityMetric.
     */
    protected Metric getNetworkConnectivityMetric()
    {
        // Null if the constructor found no matching row.
        return networkConnectivityMetric;
    }
    
    static final Log4jLogger s_log = Log4jLogger.getInstance( "em.rca" );
}
