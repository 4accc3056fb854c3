/*
 * A single SQL bind value, either a string or a NUMBER, tagged STRING (1) or NUMERIC (2) so the
 * caller knows which getter to use. The getter for the other kind returns null.
 */
package oracle.sysman.core.model.events.evtmodel;

import oracle.sql.NUMBER;

public class FilterSQLParam
{
  public static final int STRING = 1;
  public static final int NUMERIC = 2;
  private String mStrParam = null;
  private NUMBER mNumParam = null;
  private int mDataType;
  
  public FilterSQLParam(String argStrParam)
  {
    mStrParam = argStrParam;
    mDataType = STRING;    
  }
  
  public FilterSQLParam(NUMBER argNumParam)
  {
    mNumParam = argNumParam;
    mDataType = NUMERIC;
  }
  
  public int getDataType()
  {
    return mDataType;
  }
  
  public String getStrParamValue()
  {
    return mStrParam;
  }
  
  public NUMBER getNumericParamValue()
  {
    return mNumParam;
  }
}
