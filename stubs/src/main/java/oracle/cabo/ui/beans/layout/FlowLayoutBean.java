/* Stand-in for the UI framework's FlowLayoutBean: a layout of its children. */
package oracle.cabo.ui.beans.layout;

import oracle.cabo.ui.beans.BaseWebBean;

public class FlowLayoutBean extends BaseWebBean
{
  public FlowLayoutBean()
  {
    super("flowLayout");
  }
}
