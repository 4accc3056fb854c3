package oracle.sysman.eml.gensvc.admin.data.ui;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;
import oracle.sysman.eml.gensvc.admin.data.Test;

/**
 * Property page of an HTTP test: either a basic test of one URL or an advanced, recorded
 * transaction.
 */
public class HTTPTestPropUIBean extends TestPropUIBean
{
  private static final String BASIC = "HTTPTestOptionBasic";
  private static final String ADVANCED = "HTTPTestOptionAdvanced";

  private String m_option = BASIC;
  private boolean m_recorded;
  private String m_basicURL;

  public HTTPTestPropUIBean(GenServiceTargetConfigData service, Test test)
  {
    super(service, test);
    Object url = test == null ? null : test.getProperty("url");
    m_basicURL = url == null ? null : url.toString();
  }

  public void setHTTPBasicOption()
  {
    m_option = BASIC;
  }

  public void setHTTPAdvancedOption()
  {
    m_option = ADVANCED;
  }

  /** The advanced option, with its transaction recorded. */
  public void setHTTPAdvancedOptionRecorded()
  {
    m_option = ADVANCED;
    m_recorded = true;
  }

  public void setHTTPBasicURL(String url)
  {
    m_basicURL = url;
  }

  /** With the basic option, the test's single step is the basic URL. */
  public void createStep(HttpServletRequest request)
  {
    if (BASIC.equals(m_option) && m_basicURL != null && getTest() != null)
    {
      if (m_basicURL.length() == 0)
        removeTestProperty("url");
      else
        setTestProperty("url", m_basicURL);
    }
  }

  public void prepareData(HttpServletRequest request) throws GenSvcException
  {
    super.prepareData(request);
    put("HTTPTestOption", m_option);
    put("basicURL", m_basicURL);
    put("isRecorded", Boolean.valueOf(m_recorded));
  }
}
