package oracle.sysman.core.model.message;

import java.util.Map;

/**
 * Holds a message passed to the next page (its type, texts or bundle keys, and flags) until
 * that page shows it.
 */
public class InterPageMessageDataBean implements java.io.Serializable
{
  private Map<String, Object> m_messageData;

  public Map<String, Object> getMessageData()
  {
    return m_messageData;
  }

  public void setMessageData(Map<String, Object> messageData)
  {
    m_messageData = messageData;
  }
}
