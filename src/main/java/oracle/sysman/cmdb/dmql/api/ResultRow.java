package oracle.sysman.cmdb.dmql.api;

import java.util.LinkedHashMap;

import oracle.sql.RAW;
import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbClobValue;
import oracle.sysman.cmdb.api.CmdbDateValue;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbRawValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.cmdb.dmql.compiler.CompilerUtils;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Describes a single row in a result set for a dmql query. 
 * Values of the supported basic types can be retrieved with the typed getters of this API.
 */
public class ResultRow
{
  /**
   * Uses the QuerySet class name, so messages from this class are logged under that category.
   */
  @Deprecated
  private final static Log4jLogger s_log = Log4jLogger.getInstance(QuerySet.class.getName());
  
  /**  Map containing column names and object representation of the column values */
  private LinkedHashMap<String, CmdbPropertyValue> m_columnNameValues = null;
    
  /** Constructs a result row. 
   * @param colNames array of column names
   * @param val array of column values
   * @throws IllegalArgumentException if array lengths do not match
   */
  public ResultRow(String[] colNames, CmdbPropertyValue[] val)
  {
    // Null column names map to -1, so a null array and an empty array both fail the positive-count
    // check below.
    int numColumns = colNames == null ? -1 : colNames.length;
    if ( numColumns > 0 )
    {
      // LinkedHashMap keeps columns in the order of colNames.
      m_columnNameValues = new LinkedHashMap<String, CmdbPropertyValue>(numColumns);
      // A null value array or a length mismatch is rejected. For example, 3 names with 2 values
      // reports "3; number of values is 2"; a null array reports 0.
      if ( val != null && numColumns == val.length )
      {
        // Do create the rows
        for (int i = 0; i < numColumns; i++ )
        {
          // Individual values may be null. A repeated column name keeps the later value at the
          // first name's position, leaving fewer entries than numColumns.
          m_columnNameValues.put(colNames[i], val[i]);
        }
      }
      else 
      {
         IllegalArgumentException e = new IllegalArgumentException("Array lengths of column name and column value arrays do not match: number of column names is " + 
            numColumns + "; number of values is " + (val == null ? 0 : val.length));
         s_log.error("DMQL Compiler: ", e);
         throw e; 
      }
    }
    else 
    {
      IllegalArgumentException e = new IllegalArgumentException ("Invalid Result Row: column count is not positive: " + numColumns);
      s_log.error("DMQL Compiler: ", e);
      throw e; 
    }
  }
    
  /** Returns a value for the given column name if it exists; throws an IllegalArgumentException otherwise.
   * @param columnName name of the column in the result set
   * @return value of the given column name (can be null if a column with that name exists and its value was indeed null)  
   * @throws IllegalArgumentException if this column name is not present in the result row
   */
  public CmdbPropertyValue getValue(String columnName)
  { 
    // containsKey() separates an absent column, which throws, from a present column whose value is
    // null, which returns null.
    if (m_columnNameValues.containsKey(columnName))
    {
      return m_columnNameValues.get(columnName);
    }
    IllegalArgumentException e = new IllegalArgumentException("Could not get value for a column. Column " + columnName + " is not found.");
    s_log.error("DMQL Compiler: ", e);
    throw e;
  }
  
  /** Returns a value as a CLOB value based on the given column name if the column exists in the result row and its type
   * can be correctly converted to a CLOB; throws an IllegalArgumentException otherwise. Call getValue() method to obtain this property's eventual (concrete) type.
   * @param columnName name of the column in the result set
   * @return a value of the given column 
   * @throws IllegalArgumentException if this column name is not present in the result row
   */
  public CmdbClobValue getClob(String columnName)
  {
    // The cast cannot fail: the private getValue() has already checked the runtime class or
    // returned null.
    return (CmdbClobValue) getValue(columnName, CompilerUtils.TopBasicType.CLOB);
  }
  
  /** Returns a value as a boolean value based on the given column name if the column exists in the result row and its type
   * can be correctly converted to a Boolean; throws an IllegalArgumentException otherwise. Call getValue() method to obtain this property's eventual (concrete) type.
   * @param columnName name of the column in the result set 
   * @return a value of the given column 
   * @throws IllegalArgumentException if this column name is not present in the result row
   */
  public CmdbBooleanValue getBoolean(String columnName)
  {
    return (CmdbBooleanValue) getValue(columnName, CompilerUtils.TopBasicType.BOOLEAN);
  }
  
  /** Returns a value as a String based on the given column name if the column exists in the result row and its type
   * can be correctly converted to a String; throws an IllegalArgumentException otherwise. Call getValue() method to obtain this property's eventual (concrete) type.
   * @param columnName name of the column in the result set 
   * @return a value of the given column 
   * @throws IllegalArgumentException if this column name is not present in the result row
   */
  public CmdbStringValue getString(String columnName)
  {
    return (CmdbStringValue) getValue(columnName, CompilerUtils.TopBasicType.STRING);
  }
  
  /** Returns a value as a Date based on the given column name if the column exists in the result row and its type
   * can be correctly converted to a Date; throws an IllegalArgumentException otherwise. Call getValue() method to obtain this property's eventual (concrete) type.
   * @param columnName name of the column in the result set 
   * @return a value of the given column 
   * @throws IllegalArgumentException if this column name is not present in the result row
   */
  public CmdbDateValue getDate(String columnName)
  {
    return (CmdbDateValue) getValue(columnName, CompilerUtils.TopBasicType.DATE);
  }
  
  /** Returns a value as an Oracle NUMBER based on the given column name if the column exists in the result row and its type
   * can be correctly converted to a Number; throws an IllegalArgumentException otherwise. Call getValue() method to obtain this property's eventual (concrete) type.
   * @param columnName name of the column in the result set 
   * @return a value of the given column 
   * @throws IllegalArgumentException if this column name is not present in the result row
   */
  public CmdbNumberValue getNumber(String columnName)
  {
    return (CmdbNumberValue) getValue(columnName, CompilerUtils.TopBasicType.NUMBER);
  }
  
  /** Returns a value as an Oracle RAW based on the given column name if the column exists in the result row and its type
   * can be correctly converted to a Raw; throws an IllegalArgumentException otherwise. Call getValue() method to obtain this property's eventual (concrete) type.
   * @param columnName name of the column in the result set 
   * @return a value of the given column 
   * @throws IllegalArgumentException if this column name is not present in the result row
   */
  public CmdbRawValue getRaw(String columnName)
  {
    return (CmdbRawValue) getValue(columnName, CompilerUtils.TopBasicType.RAW);
  }
  
  /**
   * Returns a value for the given column name if it exists; throws an IllegalArgumentException otherwise.
   * @param columnName name of the column in the result set
   * @param type type of the property which we expect it to be. If this method completes with no exceptions and returns
   *    a non-null value, then there is a guarantee that property can be cast to this type correctly.
   * @return value of the given column name, or null if the column's value is null
   * @throws IllegalArgumentException if this column name is not present in the result row or its type does not match requested column type
   */
  private CmdbPropertyValue getValue(String columnName, CompilerUtils.TopBasicType type)
  {
    if (m_columnNameValues.containsKey(columnName))
    {
      CmdbPropertyValue prop =  m_columnNameValues.get(columnName);
      // A null value is returned before any type check, so it passes every typed getter.
      if ( prop == null )
      {
        return null;
      }
      boolean isCorrectType = false;
      // There is no default branch. Any TopBasicType not listed leaves isCorrectType false and
      // ends in the exception below.
      switch ( type )
      {
        case STRING :
          isCorrectType = prop instanceof CmdbStringValue;
          break;
        case NUMBER :
          isCorrectType = prop instanceof CmdbNumberValue;
          break;
        case RAW :
          isCorrectType = prop instanceof CmdbRawValue;
          break;
        case BOOLEAN :
          isCorrectType = prop instanceof CmdbBooleanValue;
          break;
        case DATE :
          isCorrectType = prop instanceof CmdbDateValue;
          break;
        case CLOB :
          isCorrectType = prop instanceof CmdbClobValue;
          break;
      }
      if (isCorrectType)
      {
        return prop;
      }
      // The message names both the requested type and the value's actual runtime class.
      IllegalArgumentException e = new IllegalArgumentException("Column " + columnName + " is not of type: " + type + "; its class is " + prop.getClass().toString());
      s_log.error("DMQL Compiler: ", e);
      throw e;
    }
    IllegalArgumentException e = new IllegalArgumentException("Could not get value of a given type. Column " + columnName + " is not found.");
    s_log.error("DMQL Compiler: ", e);
    throw e; 
  }
  
  /** 
   * Returns a formatted result set
   * @param columnNames list of column names whose values should be synthesized into a string. Returned value will maintain the same order of columns and each column 
   * next to its value. Caller is responsible for returning in the correct order.
   * @return string representation of the result set
   */
  public String toString(String[] columnNames)
  {
    StringBuilder str = new StringBuilder();  
    
    // The map is always set once construction succeeds. A null columnNames gives "empty row",
    // while an empty array gives an empty string.
    if (m_columnNameValues != null && columnNames != null) 
    {
      // Build the string representation of column names and their values
      for ( int i = 0; i < columnNames.length; i++ ) 
      {
        // A name not in the row prints as null, the same as a null value. Map.get() does not throw
        // the way getValue() does.
        CmdbPropertyValue value =  m_columnNameValues.get(columnNames[i]);
        // Display column values separated by comma (No difference for single value column)
        str.append((i > 0 ? ", " : "") + columnNames[i] + ":[");
        if ( value != null )
        {
          if ( value != null && value instanceof CmdbRawValue )
          {
            // RAW values are printed through oracle.sql.RAW's string form rather than the value's
            // own toString(). A null byte array prints as null.
            byte[] bytes = ((CmdbRawValue) value).getValue();
            if ( bytes != null )
            {
              str.append(new RAW (bytes).stringValue());
            }
            else
            {
              str.append("null");
            }
          }
          else 
          {
            str.append(value.toString());
          }
        }
        else 
        {
          str.append("null");
        }

        str.append("]");
      }
      
      return str.toString();
    }
    
    return "empty row";
  }
}
