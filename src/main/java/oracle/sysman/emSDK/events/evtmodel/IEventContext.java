package oracle.sysman.emSDK.events.evtmodel;

import oracle.sql.NUMBER;
import oracle.sysman.emSDK.events.metadata.AttributeDataType;

/**
 * Context value of an event.
 * This interface provides various methods to extract data of the context value.
 */ 
public interface IEventContext
{
  /**
   * Return data type of value
   */
  public AttributeDataType getDataType();
  
  /**
   * Return string value if available,
   *  else null will be returned.
   */
  public String getStringValue();
  
  /**
   * Return numeric value. Use isNull() to know whether the value is null.
   */
  public double getNumericValue();
  
  /**
   * Returns true if context value is
   * null, false otherwise.
   */
  public boolean isNull();
  
  /**
   * Numeric value rendered as text.
   */
  public String getNumericValAsString();
  
  /**
   * Unlike getNumericValue, this conversion may fail and throw.
   */
  public long getNumericValueAsLong() throws EventOperationFailedException;

  /**
   * Numeric value as an oracle.sql.NUMBER.
   */
  public NUMBER getNumberValue();
  
}
