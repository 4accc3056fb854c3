/* Stand-in for the UI framework's ColumnBean: a table column. */
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.data.DataObject;

public class ColumnBean extends BaseWebBean
{
  public ColumnBean()
  {
    super("column");
  }

  public void setColumnHeader(UINode value)
  {
    setAttributeValue("columnHeader", value);
  }

  public void setColumnFormat(DataObject value)
  {
    setAttributeValue("columnFormat", value);
  }
}
