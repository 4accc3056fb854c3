/* Stand-in for the UI framework's SortableHeaderBean: a table column header. */
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.beans.BaseWebBean;

public class SortableHeaderBean extends BaseWebBean
{
  public SortableHeaderBean()
  {
    super("sortableHeader");
  }

  public void setText(String value)
  {
    setAttributeValue("text", value);
  }

  public void setTextBinding(String value)
  {
    setAttributeValue("textBinding", value);
  }

  public void setSortableBinding(String value)
  {
    setAttributeValue("sortableBinding", value);
  }
}
