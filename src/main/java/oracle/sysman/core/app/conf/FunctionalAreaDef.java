package oracle.sysman.core.app.conf;

/**
 * A functional area of the console (a group of function pages): the bundle and message id
 * of its name.
 */
public class FunctionalAreaDef
{
  private final String m_messageBundle;
  private final String m_messageId;

  public FunctionalAreaDef(String messageBundle, String messageId)
  {
    m_messageBundle = messageBundle;
    m_messageId = messageId;
  }

  public String getMessageBundle()
  {
    return m_messageBundle;
  }

  public String getMessageId()
  {
    return m_messageId;
  }
}
