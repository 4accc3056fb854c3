/* Stand-in for the UI framework's TableBean: a table over rows of data. */
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;

public class TableBean extends BaseWebBean
{
  public TableBean(String name, DataObjectList rows)
  {
    super("table");
    setAttributeValue("name", name);
    setAttributeValue("tableData", rows);
  }

  public void setSummary(String value)
  {
    setAttributeValue("summary", value);
  }

  public void setAlternateText(String value)
  {
    setAttributeValue("alternateText", value);
  }

  public void setFormSubmitted(boolean value)
  {
    setAttributeValue("formSubmitted", Boolean.valueOf(value));
  }

  public void setTableFormat(DataObject value)
  {
    setAttributeValue("tableFormat", value);
  }

  public void setPartialRenderMode(String value)
  {
    setAttributeValue("partialRenderMode", value);
  }

  public void setColumnHeaderStamp(UINode value)
  {
    setAttributeValue("columnHeaderStamp", value);
  }

  public void setWidth(String value)
  {
    setAttributeValue("width", value);
  }
}
