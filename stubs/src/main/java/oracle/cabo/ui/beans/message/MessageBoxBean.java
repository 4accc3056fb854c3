/* Stand-in for the UI framework's MessageBoxBean: a box of messages to the user. */
package oracle.cabo.ui.beans.message;

import oracle.cabo.ui.beans.BaseWebBean;

public class MessageBoxBean extends BaseWebBean
{
  public MessageBoxBean()
  {
    super("messageBox");
  }

  public void setText(String value)
  {
    setAttributeValue("text", value);
  }

  public void setMessage(String value)
  {
    setAttributeValue("message", value);
  }

  public void setMessageType(String value)
  {
    setAttributeValue("messageType", value);
  }
}
