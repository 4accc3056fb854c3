/* Stand-in for the UI framework's MessageTextInputBean: a text field with its prompt. */
package oracle.cabo.ui.beans.message;

import oracle.cabo.ui.beans.BaseWebBean;

public class MessageTextInputBean extends BaseWebBean
{
  public MessageTextInputBean(String name, Object value)
  {
    super("messageTextInput");
    setAttributeValue("name", name);
    setAttributeValue("value", value);
  }

  public void setPrompt(String value)
  {
    setAttributeValue("prompt", value);
  }

  public void setColumns(int value)
  {
    setAttributeValue("columns", Integer.valueOf(value));
  }

  public void setRequired(String value)
  {
    setAttributeValue("required", value);
  }

  public void setTip(String value)
  {
    setAttributeValue("tip", value);
  }
}
