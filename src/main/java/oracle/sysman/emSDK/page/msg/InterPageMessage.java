package oracle.sysman.emSDK.page.msg;

/**
 * A message one page hands to the next through MessageManager; the body is any object.
 */
public class InterPageMessage
{
  private Object m_body;

  public Object getBody()
  {
    return m_body;
  }

  public void setBody(Object body)
  {
    m_body = body;
  }
}
