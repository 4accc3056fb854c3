package oracle.sysman.cmdb.dmql.api;

import java.util.ArrayList;

import oracle.sysman.cmdb.api.CmdbBasicType;

/** Describes metadata of a result set. */
public class ResultSetDescriptor 
{
  /** Names of the columns in the result set */
  private ArrayList<String> m_columnNames = new ArrayList<String>(0);
  /** Types of the columns in the result set */
  private ArrayList<CmdbBasicType> m_columnTypes = new ArrayList<CmdbBasicType>(0); 
  
  /** 
   * Constructs the result set descripor.
   * @param  columnNames names of the columns (if alias is used in the query, alias instead of the original column name should be used)
   * @param columnTypes types of the columns 
   */
  public ResultSetDescriptor(ArrayList<String> columnNames,
                             ArrayList<CmdbBasicType> columnTypes)
  {
    // Both lists are kept by reference, replacing the empty initial lists. Later changes by the
    // caller show through, and a null list makes the getters throw NullPointerException.
    m_columnNames = columnNames;
    m_columnTypes = columnTypes;
  }
  /**
   * Returns the number of columns in the result set.
   * @return column count
   */
  public int getColumnCount()
  {
    // The count comes from the names only. The types list is not checked for the same length.
    return m_columnNames.size();
  }
  /** Convenience method for returning column names
   * @return column names
   */
  public String[] getColumnNames()
  {
    return m_columnNames.toArray(new String[0]);
  }
  /** Convenience method for returning column types
   * @return column types
   */
  public CmdbBasicType[] getColumnTypes()
  {
    return m_columnTypes.toArray(new CmdbBasicType[0]);
  }
  /** Returns name of the column given its index (0 .. ColumnCount - 1)
   * @param columnIndex index of the column
   * @return name of the column 
   */
  public String getColumnName(int columnIndex)
  {
    // An index outside 0 .. getColumnCount() - 1 throws IndexOutOfBoundsException from ArrayList.
    return m_columnNames.get(columnIndex);
  }
  /** Returns type of the column given its index (0 .. ColumnCount - 1). 
   * @param columnIndex index of the column
   * @return type of the column 
   */
  public CmdbBasicType getColumnCmdbType(int columnIndex)
  {
    return m_columnTypes.get(columnIndex);
  }
}
