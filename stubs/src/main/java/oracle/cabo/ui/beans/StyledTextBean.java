/* Stand-in for the UI framework's StyledTextBean: styled text. */
package oracle.cabo.ui.beans;

public class StyledTextBean extends BaseWebBean
{
  public StyledTextBean()
  {
    super("styledText");
  }

  public StyledTextBean(String text, String styleClass)
  {
    this();
    setText(text);
    setStyleClass(styleClass);
  }

  public void setText(String value)
  {
    setAttributeValue("text", value);
  }

  public void setTextBinding(String value)
  {
    setAttributeValue("textBinding", value);
  }

  public void setStyleClass(String value)
  {
    setAttributeValue("styleClass", value);
  }
}
