/* Stand-in for the UI framework's StackLayoutBean: a layout of its children. */
package oracle.cabo.ui.beans.layout;

import oracle.cabo.ui.beans.BaseWebBean;

public class StackLayoutBean extends BaseWebBean
{
  public StackLayoutBean()
  {
    super("stackLayout");
  }
}
