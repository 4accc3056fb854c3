/* Stand-in for the UI framework's SpacerBean: a layout of its children. */
package oracle.cabo.ui.beans.layout;

import oracle.cabo.ui.beans.BaseWebBean;

public class SpacerBean extends BaseWebBean
{
  public SpacerBean()
  {
    super("spacer");
  }
}
