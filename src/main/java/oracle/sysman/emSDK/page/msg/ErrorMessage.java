package oracle.sysman.emSDK.page.msg;

/**
 * An error message, as the body of an InterPageMessage.
 */
public class ErrorMessage
{
  private final String m_text;

  public ErrorMessage(String text)
  {
    m_text = text;
  }

  public String getText()
  {
    return m_text;
  }
}
