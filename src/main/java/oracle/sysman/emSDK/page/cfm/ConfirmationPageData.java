package oracle.sysman.emSDK.page.cfm;

import javax.servlet.http.HttpServletRequest;

/**
 * What a confirmation page shows (the question, the tab and header it sits under) and where
 * its answer goes (the return URL), kept in the session while the user answers.
 */
public class ConfirmationPageData
{
  static final String SESSION_ATTR = ConfirmationPageData.class.getName();

  private String m_questionText;
  private String m_returnURL;
  private String m_selectedGlobalTabOrButton;
  private String m_selectedGlobalHeader;
  private Object m_object;

  public String getQuestionText()
  {
    return m_questionText;
  }

  public void setQuestionText(String text)
  {
    m_questionText = text;
  }

  public String getReturnURL()
  {
    return m_returnURL;
  }

  public void setReturnURL(String url)
  {
    m_returnURL = url;
  }

  public String getSelectedGlobalTabOrButton()
  {
    return m_selectedGlobalTabOrButton;
  }

  public void setSelectedGlobalTabOrButton(String tab)
  {
    m_selectedGlobalTabOrButton = tab;
  }

  public String getSelectedGlobalHeader()
  {
    return m_selectedGlobalHeader;
  }

  public void setSelectedGlobalHeader(String header)
  {
    m_selectedGlobalHeader = header;
  }

  /** Data the asking page keeps with the question, to act on the answer. */
  public Object getObject()
  {
    return m_object;
  }

  public void setObject(Object object)
  {
    m_object = object;
  }

  public void storeData(HttpServletRequest request)
  {
    request.getSession().setAttribute(SESSION_ATTR, this);
  }
}
