/* Stand-in for the UI framework's LinkBean: a link. */
package oracle.cabo.ui.beans.nav;

import oracle.cabo.ui.beans.BaseWebBean;

public class LinkBean extends BaseWebBean
{
  public LinkBean()
  {
    super("link");
  }

  public LinkBean(String text, String destination)
  {
    this();
    setText(text);
    setDestination(destination);
  }

  public void setText(String value)
  {
    setAttributeValue("text", value);
  }

  public void setDestination(String value)
  {
    setAttributeValue("destination", value);
  }

  public void setTargetFrame(String value)
  {
    setAttributeValue("targetFrame", value);
  }
}
