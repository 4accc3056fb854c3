/* Stand-in for the UI framework's MessageData: the error messages collected for a page. */
package oracle.cabo.ui.data;

public class MessageData
{
  private final ListDataObjectList m_messages = new ListDataObjectList();

  public void addError(String text)
  {
    DictionaryData msg = new DictionaryData("text", text);
    msg.put("messageType", "error");
    m_messages.addItem(msg);
  }

  /** The messages as page data: "messages" holds the list, "messageCount" its size. */
  public DataObject toDataProvider()
  {
    DictionaryData data = new DictionaryData("messages", m_messages);
    data.put("messageCount", Integer.valueOf(m_messages.getLength()));
    return data;
  }
}
