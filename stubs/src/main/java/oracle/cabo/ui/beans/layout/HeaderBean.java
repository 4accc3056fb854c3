/* Stand-in for the UI framework's HeaderBean: a header over its children. */
package oracle.cabo.ui.beans.layout;

import oracle.cabo.ui.beans.BaseWebBean;

public class HeaderBean extends BaseWebBean
{
  public HeaderBean(String text)
  {
    super("header");
    setAttributeValue("text", text);
  }
}
