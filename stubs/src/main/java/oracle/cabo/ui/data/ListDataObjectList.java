/* Stand-in for the UI framework's ListDataObjectList: a data object list over a java.util.List. */
package oracle.cabo.ui.data;

import java.util.ArrayList;
import java.util.List;

public class ListDataObjectList implements DataObjectList
{
  private final List m_list = new ArrayList();

  public void addItem(DataObject item)
  {
    m_list.add(item);
  }

  public int getLength()
  {
    return m_list.size();
  }

  public DataObject getItem(int index)
  {
    return (DataObject)m_list.get(index);
  }

  public String toString()
  {
    return m_list.toString();
  }
}
