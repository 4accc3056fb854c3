package oracle.sysman.emSDK.loader;

import java.io.InputStream;
import java.sql.Connection;
import java.util.Map;

/**
 * A class registered to store an uploaded LOB column itself, in place of the loader.
 */
public interface MgmtLoaderCallbackListener
{
  /**
   * Stores the LOB column value of one row.
   *
   * @param conn the loader's connection
   * @param fileContext the header values of the upload file
   * @param rowsetName the rowset (table) of the row
   * @param nonLOBColumnValues the row's other column values, by column name
   * @param columnName the LOB column
   * @param lobValue the column's value
   * @return true when the value was handled
   */
  public boolean handleLOBColumns(Connection conn, MgmtLoaderFileContext fileContext, String rowsetName,
      Map nonLOBColumnValues, String columnName, InputStream lobValue) throws Exception;
}
