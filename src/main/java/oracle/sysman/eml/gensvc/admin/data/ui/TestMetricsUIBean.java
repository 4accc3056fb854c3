package oracle.sysman.eml.gensvc.admin.data.ui;

import javax.servlet.http.HttpServletRequest;

/**
 * Page view bean for the metrics segment of the test page: the metrics shown follow the test
 * type chosen.
 */
public class TestMetricsUIBean extends PageViewBean
{
  private String m_testType;

  public String getTestType()
  {
    return m_testType;
  }

  public void setTestType(String testType)
  {
    m_testType = testType;
    put("testType", testType);
  }

  public void validate(HttpServletRequest request)
  {
  }

  public void prepareData(HttpServletRequest request)
  {
    put("testType", m_testType);
  }
}
