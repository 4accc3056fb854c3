/*
 * Runs a root-cause test for a network target in two phases. It first sends a request to the
 * agent's NetworkCommand metric, naming the service's triggering severity and an IP list built
 * from component hosts and failed beacon hosts. It then reads from the repository the
 * semicolon-separated list of network event ids correlated with that severity. Those ids are bound
 * into a second query that loads the matching current NetworkConnectivity State violations as
 * Severity objects. evaluateTest turns each one into an Event and records failure, step status and
 * confidence through the shared RootCauseAnalysis object.
 */
package oracle.sysman.emdrep.rca;

import java.net.InetAddress;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.emSDK.emd.GUIDGen;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.emd.comm.NVProperty;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.ValueRow;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

// Calls the EMD network command handler and then looks up the correlated network events
public class NetworkFaultTest extends FaultTest {

  /**
   * Reads the current string value of the metric column named by parameters 2 and 3, for the
   * target whose hex GUID is parameter 1, keyed by parameter 4. Metric metadata rows with a blank
   * category property match any target value. This text is given straight to prepareStatement, so
   * its quotes are single.
   */
  private static final String GET_NET_CORR_SQL =
      "SELECT c.string_value " + "FROM   mgmt_current_metrics c, "
          + "mgmt_metrics m, " + "mgmt_targets t " +
          "WHERE  t.target_guid = HEXTORAW(?) " + "AND    m.metric_name = ? "
          + "AND    m.metric_column = ? "
          + "AND    m.target_type = t.target_type "
          + "AND    t.type_meta_ver = m.type_meta_ver "
          + "AND    (t.category_prop_1 = m.category_prop_1 OR m.category_prop_1 = ' ') "
          + "AND    (t.category_prop_2 = m.category_prop_2 OR m.category_prop_2 = ' ') "
          + "AND    (t.category_prop_3 = m.category_prop_3 OR m.category_prop_3 = ' ') "
          + "AND    (t.category_prop_4 = m.category_prop_4 OR m.category_prop_4 = ' ') "
          + "AND    (t.category_prop_5 = m.category_prop_5 OR m.category_prop_5 = ' ') "
          + "AND    c.target_guid = t.target_guid "
          + "AND    c.metric_guid = m.metric_guid "
          + "AND    c.key_value = ? ";

  // Quotes are doubled because this text is passed through MessageFormat
  private static final String GET_NET_EVENTS_SQL =
      "SELECT v.violation_guid, " + "v.collection_timestamp, "
          + "v.message, " + "v.message_nlsid, " + "v.message_params, "
          + "v.key_value " + "FROM     mgmt_current_violation v, " +
          "mgmt_targets t, " + "mgmt_metrics m " + "WHERE  t.target_guid = HEXTORAW(?) "
          + "AND    m.metric_name = ? "
          + "AND    m.metric_column = ? "
          + "AND    m.target_type = t.target_type "
          + "AND    t.type_meta_ver = m.type_meta_ver "
          + "AND    (t.category_prop_1 = m.category_prop_1 OR m.category_prop_1 = '' '') "
          + "AND    (t.category_prop_2 = m.category_prop_2 OR m.category_prop_2 = '' '') "
          + "AND    (t.category_prop_3 = m.category_prop_3 OR m.category_prop_3 = '' '') "
          + "AND    (t.category_prop_4 = m.category_prop_4 OR m.category_prop_4 = '' '') "
          + "AND    (t.category_prop_5 = m." +
          "category_prop_5 OR m.category_prop_5 = '' '') " + "AND    v.target_guid = t.target_guid "
          + "AND    v.policy_guid = m.metric_guid "
          + "AND    v.key_value in ({0}) ";;

  /**
   * Name of the NVProperty that carries the whole argument string to the NetworkCommand metric.
   */
  public static final String NETWORK_COMMAND_ARGS_PROP_NAME = "commandargs";

  /**
   * getArg renders each of these names as --name=value to give the command type, the requesting
   * severity GUID and the IP list.
   */
  public static final String NETWORK_COMMAND_TYPE_ARG = "com_type";
  public static final String NETWORK_COMMAND_REQUEST_ARG = "req_event_id";
  public static final String NETWORK_COMMAND_IP_ARG = "ip_addresses";

  public static final String NETWORK_COMMAND_TYPE_REQUEST = "request";

  /**
   * Separates event ids in the NetworkEventList value read by lookupNetworkEvents; for example
   * "e1;e2" yields two ids.
   */
  public static final String NETWORK_COMMAND_EVENT_DELIM = ";";
  public static final String NETWORK_COMMAND_IP_DELIM = ",";
  public static final String NETWORK_COMMAND_ARG_PREF = "--";
  public static final String NETWORK_COMMAND_ARG_EQ = "=";
  /**
   * Status expected in the first value of the first row that the command handler returns.
   */
  public static final String NETWORK_CMD_HANDLER_OK = "ok";

  protected NetworkFaultTest(final RootCauseAnalysis rca,final Target service, final Target network) {
    setGuid(GUIDGen.generateGUID("network;NetworkConnectivity;State"));
    setTarget(network);
    setRca(rca);
    setScopeObject(rca.getService());
    setScopeGuid(rca.getService().getGuid());
    setRawKey(" ");
    setThresholdSource(1);
    // The cast requires the network argument to be a NetworkTarget, otherwise a ClassCastException
    // is thrown here.
    setMetric(((NetworkTarget)network).getNetworkConnectivityMetric());
    final MetricThreshold thr =
        new MetricThreshold(getGuid(), 2);
    thr.addByKey(null, "1", true);
    setRcaThreshold(thr);
  }


  /**
   * Opens the EVALUATE_TEST step, resets the failed flag and events, then builds one Event per
   * severity returned by testNetwork. An SQLException sets failed to null and an RcaException is
   * only logged; both return null. Whatever the outcome, the finally block adds 10 possible
   * confidence points and ends the step.
   */
  @Override
  protected ArrayList evaluateTest() throws SQLException {
    try {
      getRca().startStep(RcaStep.EVALUATE_TEST, this);
      setFailed(Boolean.FALSE);
      setEvents(null);
      ArrayList events = null;
      Date oldestEventTime = null;
      // A null or empty result means no correlated network events were found, and the test is
      // reported as passed.
      final ArrayList severities = testNetwork();
      if (severities != null && !severities.isEmpty()) {
        Severity severity = null;
        events = new ArrayList();
        final Iterator sevIt = severities.iterator();
        while (sevIt.hasNext()) {
          severity = (Severity)sevIt.next();
          final Event event = new Event(getRca(), severity, this);
          event.getEventAction(getRca());
          events.add(event);
          // Keeps the earliest collection timestamp: severities stamped 10:05 and 09:50 leave
          // 09:50, which then sets the test confidence.
          if (oldestEventTime == null ||
              severity.getCollectionTimestamp().before(oldestEventTime)) {
            oldestEventTime = severity.getCollectionTimestamp();
          }
        }
        setFailed(Boolean.TRUE);
        setTestConfidence(oldestEventTime);
        // After the loop, severity holds the last element iterated, so that severity's message
        // becomes the step status.
        getRca().setStepStatus(severity.getMessage(),
                               severity.getMessageNlsId(),
                               severity.getMessageParams(),
                               "RcaCause");
      } else {
        getRca().setStepStatus(getRca().getString("TEST_SUCCEEDED"),
                               "TEST_SUCCEEDED", null, "RcaOk");
      }
      return events;
    } catch (final SQLException e) {
      setFailed(null);
      getRca().logException(e);
      return null;
    } catch (final RcaException e) {
      getRca().logException(e);
      return null;
    } finally {
      setTestConfidencePossible(10);
      getRca().updateConfidence(getConfidencePossible(),
                                getConfidenceActual(), 0);
      getRca().endStep();
    }
  }

  /**
   * A failure while asking the agent to collect is logged and does not stop the lookup, so
   * correlations already in the repository are still read. A lookup failure sets a
   * collection-error status and is rethrown to evaluateTest.
   */
  protected ArrayList testNetwork() throws SQLException, RcaException {
    try {
      collectNetworkEvents();
    } catch (final SQLException ex) {
      s_log.error(ex);
    } catch (final RcaException ex) {
      s_log.error(ex);
    }
    ArrayList severities = null;
    try {
      severities = lookupNetworkEvents();
    } catch (final SQLException ex0) {
      s_log.error(ex0);
      getRca()
          .setStepStatus(getRca().getString("COLLECTION_ERROR_SHORT"),
                         "COLLECTION_ERROR_SHORT", null);
      throw ex0;
    }
    return severities;
  }

  /**
   * Gathers the failed beacon hosts and the component hosts from the network target and sends them
   * to the agent in one request.
   */
  private void collectNetworkEvents()
    throws SQLException, RcaException {
    final NetworkTarget network =
      (NetworkTarget) getTarget();
    final ArrayList beaconHosts = network.getFailedBeaconHosts(getRca());
    final ArrayList componentHosts = network.getComponentHosts(getRca());
    invokeCommandHandler(componentHosts, beaconHosts);
  }

  /**
   * Runs two queries in sequence. The first fetches the correlated event-id string for the
   * triggering severity; if several rows match, only the last value read is kept. The second loads
   * the violations for those ids. Returns null when no id string is found.
   */
  private ArrayList lookupNetworkEvents() throws SQLException {
    OracleConnection conn = null;
    OraclePreparedStatement stmt = null;
    ResultSet cursor = null;
    String eventIdList = null;
	String eventIds [] = null;
    try {
      conn = getRca().getConnection();
      stmt = (OraclePreparedStatement) conn.prepareStatement(GET_NET_CORR_SQL);
      stmt.setString(1, getTarget().getGuid());
      stmt.setString(2, "NetworkCorrelation");
      stmt.setString(3, "NetworkEventList");
      // Keys the lookup by the same severity GUID that buildCommandArgs sends as req_event_id.
      stmt.setString(4,
                     getRca().getService().getRcaEvent().getSeverity()
                         .getGuid());
      cursor = stmt.executeQuery();
      while (cursor.next()) {
        eventIdList = cursor.getString(1);
        s_log.debug("RCA Debug:NetworkFaultTest:lookupNetworkEvents():Correlated Network Events:" + eventIdList);
      }
    }

    finally {
      JDBCUtil.close(stmt, cursor);
    }

    if (eventIdList == null)  // no correlated network events
      return null;

    // String.split takes a regular expression, but ';' has no special meaning there; trailing
    // empty pieces are dropped, so "e1;" gives one id.
    eventIds = eventIdList.split(NETWORK_COMMAND_EVENT_DELIM);

	
    if (eventIds == null || eventIds.length == 0) {
      return null;
    }
    final ArrayList severities = new ArrayList();
    try {
      conn = getRca().getConnection();
	  // MessageFormat puts one placeholder per id into {0} and turns each doubled quote back into
	  // a single quote; three ids give "in (?,?,?)".
	  String sql =MessageFormat.format(GET_NET_EVENTS_SQL,
                                     getKeyInList(eventIds));

      stmt = (OraclePreparedStatement)conn.prepareStatement(sql);
      stmt.setString(1, getTarget().getGuid());
      stmt.setString(2, "NetworkConnectivity");
      stmt.setString(3, "State");
      // Id binds start at position 4 because positions 1 to 3 hold the target GUID, metric name
      // and metric column.
      for (int i = 0; i < eventIds.length; i++)
        stmt.setString(i + 4, eventIds[i]);
      cursor = stmt.executeQuery();
      while (cursor.next()) {
        final Severity sev =
          new Severity(cursor.getString("VIOLATION_GUID"));
        sev.setCollectionTimestamp(cursor.getTimestamp("COLLECTION_TIMESTAMP"));
        sev.setMessage(cursor.getString("MESSAGE"));
        sev.setMessageNlsId(cursor.getString("MESSAGE_NLSID"));
        sev.setMessageParams(cursor.getString("MESSAGE_PARAMS"));
        sev.setKeyValue(cursor.getString("KEY_VALUE"));
        sev.setMetric(getMetric());
        sev.setTarget(getTarget());
        sev.setLoaded(true); // prevents being loaded later in evaluation
        severities.add(sev);
      }
    }

    finally {
      JDBCUtil.close(stmt, cursor);
    }

    return severities;
  }


	/**
	 * Builds a comma-separated list of JDBC placeholders, one per id; three ids give "?,?,?" and
	 * an empty array gives "".
	 */
	public String getKeyInList(String [] eventIds)
	{
		StringBuffer clause =new StringBuffer();
		for(int i=0; i<eventIds.length; i++)
		{
			clause.append("?");
			if(i<eventIds.length-1) clause.append(",") ;
		}
		return clause.toString();
	}

  /**
   * Queries the NetworkCommand metric on the agent at the target's EMD URL, passing the built
   * arguments as one property. A missing or non-ok status is only written to the debug log and
   * does not end the test. Any exception, including one from the EMD client, is wrapped in an
   * RcaException.
   */
  private void invokeCommandHandler(final ArrayList hosts,
                                    final ArrayList beaconHosts) throws RcaException 
  {
    try {
      Exception collExc = null;
      final String commandArgs = buildCommandArgs(hosts, beaconHosts);
      s_log.debug("RCA Debug: NetworkFaultTest: commandargs:" +
                  commandArgs);
      final MetricQuery query =
        new MetricQuery(getTarget().getType(), getTarget().getName(),
                        "NetworkCommand");
      query.addNVProperty(new NVProperty(NETWORK_COMMAND_ARGS_PROP_NAME,
                                         commandArgs));
      final EMDClient client =
        getRca().getRcaMgr().getEmdClient(getTarget().getEmdUrl());
      final MetricResult result = client.getMetric(query, false);
      
      boolean cmdHandlerSuccess = false;
      final Vector rows = result.getValueRows();
      // Reads the status only when there is at least one row with at least one value, so an empty
      // result leaves cmdHandlerSuccess false.
      if (rows != null && rows.size() > 0) {
        final ValueRow row = (ValueRow)rows.elementAt(0);
        if (row.getValues() != null && row.getValues().size() > 0) {
          final String status = row.getValue(0);
          s_log.debug("RCA Debug: NetworkFaultTest: status:" + status);
          cmdHandlerSuccess = NETWORK_CMD_HANDLER_OK.equals(status);
        }
      }
      if (!cmdHandlerSuccess && s_log.isDebugEnabled())
        s_log.debug("RCA Debug: NetworkFaultTest: command handler did not return status");
    } catch (Exception e) {
      throw new RcaException(e);
    }
    
  }

  /**
   * Produces, for example, "--com_type=request --req_event_id=G --ip_addresses=A,B ", where G is
   * the triggering severity GUID; each argument ends with a space.
   */
  private String buildCommandArgs(final ArrayList hosts,
                                  final ArrayList beaconHosts) {
    final StringBuffer buf = new StringBuffer();
    buf.append(getArg(NETWORK_COMMAND_TYPE_ARG,
                      NETWORK_COMMAND_TYPE_REQUEST));
    buf.append(getArg(NETWORK_COMMAND_REQUEST_ARG,
                      getRca().getService().getRcaEvent().getSeverity()
                          .getGuid()));
    buf.append(getArg(NETWORK_COMMAND_IP_ARG,
                      buildHostList(hosts, beaconHosts)));
    return buf.toString();
  }

  /**
   * The trailing space separates this argument from the next one when they are concatenated.
   */
  private String getArg(final String argName, final String argValue) {
    return NETWORK_COMMAND_ARG_PREF + argName + NETWORK_COMMAND_ARG_EQ +
      argValue + " ";
  }


  /**
   * Resolves a host name to its textual IP address. If the lookup fails, the error is logged and
   * the host name itself is returned. A null host returns null.
   */
  private static String getIpAddr(final String host) {
    String ipAddress = null;
    if (host != null) {
      try {
        ipAddress = InetAddress.getByName(host).getHostAddress();
      } catch (final Exception e) {
        s_log.error(e);
      }
    }
    if (ipAddress == null) {
      ipAddress = host;
    }
    return ipAddress;
  }

  /**
   * Lists component hosts first, then every beacon host, separated by commas; n counts the entries
   * written so the comma goes only between them. A component host is added only when beaconHosts
   * is non-null and does not already contain it. For hosts [a,b] and beacons [b,c] the result is
   * ip(a),ip(b),ip(c).
   */
  private String buildHostList(final ArrayList hosts,
                               final ArrayList beaconHosts) {
    final StringBuffer buf = new StringBuffer();
    int n = 0;
    if (hosts != null) {
      final Iterator h = hosts.iterator();
      while (h.hasNext()) {
        final String host = (String)h.next();
        if (beaconHosts != null && !beaconHosts.contains(host)) {
          if (n > 0) {
            buf.append(NETWORK_COMMAND_IP_DELIM);
          }
          buf.append(getIpAddr(host));
          n++;
        }
      }
    }

    if (beaconHosts != null) {
      final Iterator h = beaconHosts.iterator();
      while (h.hasNext()) {
        final String host = (String)h.next();
        if (n > 0) {
          buf.append(NETWORK_COMMAND_IP_DELIM);
        }
        buf.append(getIpAddr(host));
        n++;
      }
    }
    return buf.toString();
  }

  /**
   * Shared by instances and the static getIpAddr and writes to the "em.rca" log category.
   */
  static final Log4jLogger s_log =
    Log4jLogger.getInstance("em.rca");


}
