/* Stand-in for the UI framework's FlattenedDataSet: a table's rows as they come back in a submitted
   form, one parameter per cell named "table:key:row", the row count in "table:length" and other
   table values in "table:key". */
package oracle.cabo.ui.data;

import oracle.cabo.ui.RenderingContext;

public abstract class FlattenedDataSet implements DataObject, DataObjectList
{
  private final String m_name;

  protected FlattenedDataSet(String name)
  {
    m_name = name;
  }

  protected abstract String getParameter(String name);

  public int getLength()
  {
    String len = getParameter(m_name + ":length");
    try
    {
      return (len == null) ? 0 : Integer.parseInt(len.trim());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  public DataObject getItem(final int index)
  {
    return new DataObject()
    {
      public Object selectValue(RenderingContext context, Object select)
      {
        return getParameter(m_name + ":" + select + ":" + index);
      }
    };
  }

  public Object selectValue(RenderingContext context, Object select)
  {
    return getParameter(m_name + ":" + select);
  }
}
