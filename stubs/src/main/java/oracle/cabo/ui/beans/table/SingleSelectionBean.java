/* Stand-in for the UI framework's SingleSelectionBean: the single-selection column of a table; a
   submitted table names its selected row in "table:selected". */
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.data.FlattenedDataSet;

public class SingleSelectionBean
{
  /** The selected row, or -1 when none is selected. */
  public static int getSelectedIndex(FlattenedDataSet tableData)
  {
    Object selected = tableData.selectValue(null, "selected");
    try
    {
      return (selected == null) ? -1 : Integer.parseInt(selected.toString().trim());
    }
    catch (NumberFormatException e)
    {
      return -1;
    }
  }
}
