package oracle.sysman.eml.gensvc.admin.data.ui;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;
import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;
import oracle.sysman.eml.mntr.util.GenDataObjectList;

/**
 * Page view bean for a metric based on a test: the test chosen (by its index among the service's
 * tests), where its values come from (1 = transaction, 2 = step, 3 = step group, with the step or
 * step group name) and the table of beacons the metric depends on ("deps").
 */
public class TestBasedMetricPageViewBean extends PageViewBean
{
  public static final int SOURCE_TXN = 1;
  public static final int SOURCE_STEP = 2;
  public static final int SOURCE_STEPGROUP = 3;

  private int m_testIndex;
  private int m_metricSource = SOURCE_TXN;
  private String m_stepMetricSource;
  private String m_stepgroupMetricSource;
  private final GenDataObjectList m_tableData = new GenDataObjectList();

  /** Chooses the test at index among the service's tests. */
  public void changeTest(int index)
  {
    m_testIndex = index;
  }

  /** Chooses where the metric's values come from: SOURCE_TXN, SOURCE_STEP or SOURCE_STEPGROUP. */
  public void changeMetricSourceSelection(HttpServletRequest request, int selection)
  {
    if (selection < SOURCE_TXN || selection > SOURCE_STEPGROUP)
      throw new IllegalArgumentException("Unknown metric source: " + selection);
    m_metricSource = selection;
  }

  public void setStepMetricSource(String name)
  {
    m_stepMetricSource = name;
  }

  public void setStepgroupMetricSource(String name)
  {
    m_stepgroupMetricSource = name;
  }

  /** The beacons the metric depends on. */
  public GenDataObjectList getTableData()
  {
    return m_tableData;
  }

  public void validate(HttpServletRequest request)
  {
  }

  /** Shows the chosen test and source, with the service's beacons as the dependencies table. */
  public void prepareData(HttpServletRequest request)
  {
    GenServiceTargetConfigData service = GenSvcUtil.getServiceData(request, false);
    m_tableData.clear();
    if (service != null)
    {
      ArrayList tests = service.getTests();
      if (tests != null && m_testIndex >= 0 && m_testIndex < tests.size())
        put("test", tests.get(m_testIndex));
      ArrayList beacons = service.getBeacons();
      for (int i = 0; beacons != null && i < beacons.size(); i++)
      {
        DictionaryData row = new DictionaryData();
        row.put("beacon", beacons.get(i));
        m_tableData.addItem(row);
      }
    }
    prepareTableData(m_tableData, GenDataObjectList.DEF_WIZ_BLOCK_SIZE);
    put("testIndex", Integer.valueOf(m_testIndex));
    put("metricSource", Integer.valueOf(m_metricSource));
    put("testMetricSourceStep", m_stepMetricSource);
    put("testMetricSourceStepgroup", m_stepgroupMetricSource);
    put("deps", m_tableData);
  }
}
