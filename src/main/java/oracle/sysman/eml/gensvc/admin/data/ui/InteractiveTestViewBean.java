package oracle.sysman.eml.gensvc.admin.data.ui;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.emd.comm.NVProperty;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.ValueRow;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.testMetadata.TestMetadata;
import oracle.sysman.emSDK.testMetadata.TestMetadataUtil;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;
import oracle.sysman.eml.gensvc.admin.data.InteractiveTestData;
import oracle.sysman.eml.gensvc.admin.data.Test;

/**
 * The interactive test page of a service: the test and beacons chosen, and a table with a row
 * (beacon, test, result) for each beacon the chosen test ran on.
 */
public class InteractiveTestViewBean implements Serializable
{
  public static final String BCN_LIST = "bcnList";
  public static final String TEST_LIST = "testList";
  public static final String BCN_INPUT_LIST = "bcnInputList";
  private static final String BEACON_TYPE = "oracle_beacon";

  private final String m_targetName;
  private final String m_targetType;
  private Locale m_locale;
  private String[] m_selectedBeacons;
  private String m_selectedTest;
  private InteractiveTestData m_data;
  private ResultsTable m_results;

  public InteractiveTestViewBean(PageInfo pageInfo)
  {
    m_targetName = (String)GenSvcUtil.getPropertyFromPageInfo("target", pageInfo);
    m_targetType = (String)GenSvcUtil.getPropertyFromPageInfo("type", pageInfo);
  }

  public void setLocale(Locale locale)
  {
    m_locale = locale;
  }

  /** The chosen beacon names (the request's parameter values). */
  public void setSelectedBeacons(Object beacons)
  {
    m_selectedBeacons = beacons == null ? null
      : beacons instanceof String[] ? (String[])beacons : new String[] { String.valueOf(beacons) };
  }

  /** The chosen test name (the first parameter value). */
  public void setSelectedTest(Object test)
  {
    if (test instanceof String[])
      m_selectedTest = ((String[])test).length > 0 ? ((String[])test)[0] : null;
    else
      m_selectedTest = test == null ? null : String.valueOf(test);
  }

  public InteractiveTestData getDataBean()
  {
    return m_data;
  }

  public void setDataBean(InteractiveTestData data)
  {
    m_data = data;
  }

  /** The results table, or null before results were prepared. */
  public ResultsTable getResultsTable()
  {
    return m_results;
  }

  /**
   * Reads the service's tests and beacons when there are none yet or a refresh is asked, then runs
   * the chosen test on each chosen beacon: the beacon's agent collects the metric that gives the
   * availability of the test's type, with the test's properties; a row (beacon, test, the metric's
   * values) for each, or (beacon, test, the error) when it could not run there. A test or beacon
   * the service lacks is refused.
   */
  public void prepareResults(PageInfo pageInfo, OracleConnection conn, boolean dataRefresh)
    throws SQLException, GenSvcException
  {
    if (m_data == null || dataRefresh)
      m_data = new InteractiveTestData(conn, m_targetName, m_targetType);
    List<String[]> rows = new ArrayList<String[]>();
    if (m_selectedTest != null && m_selectedBeacons != null)
    {
      Test test = m_data.getTest(m_selectedTest);
      if (test == null)
        throw new GenSvcException(GenSvcException.INVALID_TEST_NAME_ERR);
      String metric = null;
      TestMetadata[] types = TestMetadataUtil.getTestMetadatas(m_targetType, conn);
      for (int i = 0; i < types.length; i++)
        if (types[i].getTestType().equals(test.getType()))
          metric = types[i].getAvailabilityMetric();
      if (metric == null)
        throw new GenSvcException(GenSvcException.INVALID_TEST_TYPE_ERR);
      for (int i = 0; i < m_selectedBeacons.length; i++)
      {
        if (!m_data.getBeaconNames().contains(m_selectedBeacons[i]))
          throw new GenSvcException(GenSvcException.INVALID_BEACON_GUID_ERR);
        rows.add(runTest(m_selectedBeacons[i], test, metric));
      }
    }
    m_results = new ResultsTable(rows);
  }

  /** The test run on the beacon: (beacon, test, the metric's values) or (beacon, test, the error). */
  private static String[] runTest(String beacon, Test test, String metric)
  {
    List<String> row = new ArrayList<String>();
    row.add(beacon);
    row.add(test.getName());
    EMDClient agent = EMDClient.createRemoteEMDClient(beacon, BEACON_TYPE);
    try
    {
      if (agent == null)
        throw new GenSvcException(GenSvcException.INVALID_AGENT_ERR);
      MetricQuery query = new MetricQuery(BEACON_TYPE, beacon, metric);
      Map props = test.getTransactionData() == null ? new HashMap() : test.getTransactionData().getProperties();
      for (Iterator it = props.entrySet().iterator(); it.hasNext(); )
      {
        Map.Entry e = (Map.Entry)it.next();
        query.addNVProperty(new NVProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
      }
      MetricResult result = agent.getMetric(query, false);
      Vector values = result.getValueRows();
      if (values == null || values.isEmpty())
        throw new GenSvcException(GenSvcException.INTERACTIVE_TEST_EXECUTION_ERR);
      for (Object v : ((ValueRow)values.get(0)).getValues())
        row.add(String.valueOf(v));
    }
    catch (Exception e)
    {
      row.add(e.getMessage() != null ? e.getMessage() : e.toString());
    }
    return row.toArray(new String[row.size()]);
  }

  /** Rows of (beacon, test, result), sorted and paged by the table's events. */
  public static class ResultsTable implements Serializable
  {
    private final List<String[]> m_rows;
    private int m_start;

    ResultsTable(List<String[]> rows)
    {
      m_rows = rows;
    }

    public List<String[]> getRows()
    {
      return m_rows;
    }

    public int getStart()
    {
      return m_start;
    }

    /** "sort" orders the rows by the column given in "value" (0 beacon, 1 test); "goto" moves to row "value". */
    public void handleEvent(HttpServletRequest request)
    {
      String value = request.getParameter("value");
      if (value == null)
        return;
      try
      {
        final int n = Integer.parseInt(value);
        if ("sort".equals(request.getParameter("event")) && (n == 0 || n == 1))
        {
          final boolean desc = "descending".equals(request.getParameter("order"));
          Collections.sort(m_rows, new Comparator<String[]>()
          {
            public int compare(String[] a, String[] b)
            {
              return desc ? b[n].compareTo(a[n]) : a[n].compareTo(b[n]);
            }
          });
        }
        else if ("goto".equals(request.getParameter("event")) && n >= 0 && n < Math.max(m_rows.size(), 1))
          m_start = n;
      }
      catch (NumberFormatException e)
      {
        // a value that is no number leaves the table as it is
      }
    }
  }
}
