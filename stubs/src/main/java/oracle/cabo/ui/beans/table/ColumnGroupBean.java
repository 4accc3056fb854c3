/* Stand-in for the UI framework's ColumnGroupBean: a group of table columns. */
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.UINode;

public class ColumnGroupBean extends BaseWebBean
{
  public ColumnGroupBean()
  {
    super("columnGroup");
  }

  public void setColumnHeader(UINode value)
  {
    setAttributeValue("columnHeader", value);
  }
}
