package oracle.sysman.eml.gensvc.admin.data.ui;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.data.Test;

/**
 * The test page of the service wizard: the test being defined, its name and the type chosen for
 * it; the type the test started with is kept to see the change.
 */
public class TestGenUIBean extends PageViewBean
{
  private Test m_test;
  private final String m_oldTestType;

  public TestGenUIBean(Test test)
  {
    m_test = test;
    m_oldTestType = test == null ? null : test.getType();
  }

  public Test getTest()
  {
    return m_test;
  }

  /** The test's type; the test's property pages keep working on the same test. */
  public void setTestType(HttpServletRequest request, String testType)
  {
    if (m_test != null && testType != null)
      m_test.setType(testType);
  }

  public void setTestName(String testName)
  {
    if (m_test != null)
      m_test.setName(testName);
  }

  public String getOldTestType()
  {
    return m_oldTestType;
  }

  public String getNewTestType()
  {
    return m_test == null ? null : m_test.getType();
  }

  /** A test needs a type. */
  public void validate(HttpServletRequest request) throws GenSvcException
  {
    if (m_test == null || m_test.getType() == null)
      throw new GenSvcException(GenSvcException.INVALID_TEST_TYPE_ERR);
  }

  public void prepareData(HttpServletRequest request) throws GenSvcException
  {
    put("testName", m_test == null ? null : m_test.getName());
    put("testType", getNewTestType());
  }
}
