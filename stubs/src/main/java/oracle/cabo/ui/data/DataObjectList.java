/* Stand-in for the UI framework's DataObjectList: rows of data objects (a table's data). */
package oracle.cabo.ui.data;

public interface DataObjectList
{
  public int getLength();

  public DataObject getItem(int index);
}
