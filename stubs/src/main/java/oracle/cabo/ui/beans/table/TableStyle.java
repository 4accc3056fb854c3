/* Stand-in for the UI framework's TableStyle: table formats. */
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;

public class TableStyle
{
  /** Rows shown in alternating bands. */
  public static DataObject getRowBandingFormat()
  {
    return new DictionaryData("tableBanding", "rowBanding");
  }
}
