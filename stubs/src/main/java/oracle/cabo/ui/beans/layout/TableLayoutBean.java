/* Stand-in for the UI framework's TableLayoutBean: a layout of its children. */
package oracle.cabo.ui.beans.layout;

import oracle.cabo.ui.beans.BaseWebBean;

public class TableLayoutBean extends BaseWebBean
{
  public TableLayoutBean()
  {
    super("tableLayout");
  }
}
