package oracle.sysman.emSDK.page.msg;

/**
 * An information message, as the body of an InterPageMessage.
 */
public class InformationMessage
{
  private final String m_text;

  public InformationMessage(String text)
  {
    m_text = text;
  }

  public String getText()
  {
    return m_text;
  }
}
