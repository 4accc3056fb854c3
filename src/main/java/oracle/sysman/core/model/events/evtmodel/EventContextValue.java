/*
 * Holds one event context value, either numeric or string, picked by an int type code. Code 0
 * means numeric, and every other code means string. The Double and Long constructors turn the
 * number into an oracle.sql NUMBER and wrap any SQLException from that step in
 * EventOperationFailedException. Each reader then switches on the same code. The numeric getters
 * return 0 for a missing number and throw LocalizedIllegalOperationException for a string-typed
 * value. isNull and toString look only at the field that the type code selects.
 */
package oracle.sysman.core.model.events.evtmodel;

import java.sql.SQLException;

import oracle.sql.NUMBER;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.evtmodel.IEventContext;
import oracle.sysman.emSDK.events.evtmodel.LocalizedIllegalOperationException;
import oracle.sysman.emSDK.events.metadata.AttributeDataType;

public class EventContextValue implements IEventContext
{
  /**
   * getNumericValue returns this for a numeric value that has no number, so a stored 0 and a
   * missing number look the same unless isNull is checked.
   */
  public static final double DEFAULT_NUMERIC_NULL_VAL = 0;
  /**
   * These two names serve both as the lookup keys for AttributeDataType.valueOf and as the type
   * labels that toString prints.
   */
  private static final String STRING = "STRING";
  private static final String NUMBER = "NUMBER";
  
  private int mDataType; // 0 is numeric, any other value is treated as string.
  private String mStrVal = null;
  /**
   * Stays null when the constructor got no number, and numeric reads then fall back to 0.
   */
  private NUMBER mNumVal = null;
  
  /**
   * Both the string and the number are kept whatever the type code is. A null numValue skips the
   * conversion and leaves mNumVal null.
   */
  public EventContextValue(int dataType, String strValue, Double numValue) throws EventOperationFailedException
  {
    mDataType = dataType;
    mStrVal = strValue;
    if (numValue != null)
    {
      try
      {
        mNumVal = new NUMBER(numValue);
      }
      catch (SQLException se)
      {
        throw new EventOperationFailedException("Failed to construct context value.", 
                                                "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "CONTEXT_INIT_FAILED", null, se, 20393);
      }
    }
  }
  
  public EventContextValue(int dataType, String strValue, Long numValue) throws EventOperationFailedException
  {
    mDataType = dataType;
    mStrVal = strValue;
    if (numValue != null)
    {
      try
      {
        mNumVal = new NUMBER(numValue);
      }
      catch (SQLException se)
      {
        throw new EventOperationFailedException("Failed to construct context value.", 
          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "CONTEXT_INIT_FAILED", null, se, 20393);
      }
    }
  }
  
  /**
   * Keeps the given NUMBER reference as it is, with no conversion step.
   */
  public EventContextValue(int dataType, String strValue, NUMBER number) throws EventOperationFailedException
  {
    mDataType = dataType;
    mStrVal = strValue;
    mNumVal = number;
  }  
    
  /**
   * Code 0 gives the NUMBER data type, and any other code, such as 1 or -1, gives STRING.
   */
  public AttributeDataType getDataType()
  {
    AttributeDataType retVal = null;
    switch (mDataType)
    {
      case 0:
        retVal = AttributeDataType.valueOf(NUMBER);
        break;
      default:
        retVal = AttributeDataType.valueOf(STRING);
    }
    return retVal;
  }
  
  public String getStringValue()
  {
    return mStrVal;
  }
  
  public NUMBER getNumberValue()
  {
    return mNumVal;   
  }
  
  /**
   * For example, type 0 holding 3.5 returns 3.5, type 0 with no number returns 0, and type 1
   * throws whatever mStrVal holds.
   */
  public double getNumericValue()
  {
    switch (mDataType)
    {
      case 0:
        if (mNumVal != null)
        {
          return mNumVal.doubleValue();
        }
        return DEFAULT_NUMERIC_NULL_VAL;
      default:
        // throw an exception.
        throw new LocalizedIllegalOperationException("Unable to get numeric value, datatype is String.", 
              "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "CONTEXT_DATATYPE_NOT_NUMERIC", null, null);
    }
  }
  
  public long getNumericValueAsLong() throws EventOperationFailedException
  {
    switch (mDataType)
    {
      case 0:
        if (mNumVal != null)
        {
          try
          {
             // longValue can raise SQLException, which is rethrown as
             // EventOperationFailedException with the cause attached.
             return mNumVal.longValue();
          }
          catch (SQLException se)
          {
            throw new EventOperationFailedException("Failed to get numeric value", 
              "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "CONTEXT_NUMERIC_DATA_FAILED", null, 
              se, 20393);
          }
        }
        return 0;
      default:
        // throw an exception.
        throw new LocalizedIllegalOperationException("Unable to get numeric value, datatype is String.", 
              "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "CONTEXT_DATATYPE_NOT_NUMERIC", null, null);
    }
  }
  
  /**
   * This does not check the type code, so a string-typed value that also carries a number still
   * returns that number's text; with no number it returns an empty string.
   */
  public String getNumericValAsString()
  {
    if (mNumVal != null)
    {
      return mNumVal.stringValue();
    }
    return "";
  }
  
  /**
   * Only the field that matches the type code counts, so a numeric value that has only a string
   * set still reports null.
   */
  public boolean isNull()
  {
    boolean retVal = true;
    switch (mDataType)
    {
      case 0:
        if (mNumVal != null)
        {
          retVal = false;
        }
        break;
      default:
        if (mStrVal != null)
        {
          retVal = false;
        }
    }
    return retVal;
  }
  
  /**
   * Builds text such as "(NUMBER->5)", or "(NUMBER->)" when the number is missing, or
   * "(STRING->null)" when the string is missing.
   */
  public String toString()
  {
    StringBuffer buff = new StringBuffer();
    switch (mDataType)
    {
      case 0:
        buff.append("(");
        buff.append(NUMBER);
        buff.append("->");
        buff.append(getNumericValAsString());
        buff.append(")");
       break;
      default:
        buff.append("(");
        buff.append(STRING);
        buff.append("->");
        buff.append(getStringValue());
        buff.append(")");
    }    
      
    return buff.toString();
  }
}
