package oracle.sysman.emSDK.page.prog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * A long operation shown on the progress page: the object that does the work, its steps (public
 * no-argument methods of that object, each with a description), the page texts and where to go
 * when the work is done.
 */
public class ProcessBean
{
  /** The request attribute that holds the bean. */
  public static final String REQUEST_ATTR = ProcessBean.class.getName();

  private Object m_processingObject;
  private final List m_stepMethods = new ArrayList();
  private final List m_stepDescs = new ArrayList();
  private String m_pageHeader;
  private String m_primaryMessage;
  private String m_secondaryMessage;
  private String m_successURL;
  private String m_returnURL;
  private String m_selectedGlobalTabOrButton;
  private String m_selectedGlobalHeader;

  public void setProcessingObject(Object processingObject)
  {
    m_processingObject = processingObject;
  }

  public void addStep(String methodName, String description)
  {
    m_stepMethods.add(methodName);
    m_stepDescs.add(description);
  }

  public void setPageHeader(String pageHeader)
  {
    m_pageHeader = pageHeader;
  }

  public void setPrimaryMessage(String primaryMessage)
  {
    m_primaryMessage = primaryMessage;
  }

  public void setSecondaryMessage(String secondaryMessage)
  {
    m_secondaryMessage = secondaryMessage;
  }

  public void setSuccessURL(String successURL)
  {
    m_successURL = successURL;
  }

  public void setReturnURL(String returnURL)
  {
    m_returnURL = returnURL;
  }

  public void setSelectedGlobalTabOrButton(String tab)
  {
    m_selectedGlobalTabOrButton = tab;
  }

  public void setSelectedGlobalHeader(String header)
  {
    m_selectedGlobalHeader = header;
  }

  /** Keeps the bean in the request, for the progress page. */
  public void storeData(HttpServletRequest request)
  {
    request.setAttribute(REQUEST_ATTR, this);
  }

  String getSuccessURL()
  {
    return m_successURL;
  }

  String getReturnURL()
  {
    return m_returnURL;
  }

  /** Runs the steps in order on the processing object; the first failure stops the run. */
  void runSteps() throws Exception
  {
    for (int i = 0; i < m_stepMethods.size(); i++)
    {
      String name = (String)m_stepMethods.get(i);
      try
      {
        m_processingObject.getClass().getMethod(name).invoke(m_processingObject);
      }
      catch (InvocationTargetException e)
      {
        Throwable cause = e.getCause();
        throw (cause instanceof Exception) ? (Exception)cause : e;
      }
    }
  }
}
