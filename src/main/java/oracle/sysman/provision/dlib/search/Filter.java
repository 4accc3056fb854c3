package oracle.sysman.provision.dlib.search;

import java.util.Calendar;

/**
 * Represents a base interface to handle various types of filters.
 *
 */
public interface Filter
{

   /**
    * Returns the property associated with this filter.
    *
    * @return SearchProperty The search property associated with the filter.
    */
   public SearchProperty getProperty();


   /**
    * Gets the String value used for comparison. Implemented for string based type.
    *
    * @return the String value to be used for comparison.
    */
   public String getStringValue();

   /**
    * Gets the Date value used for comparison. Implemented for Date based type.
    *
    * @return the date value to be used for comparison.
    */
   public java.util.Calendar getDateValue();

   /**
    * Gets the Integer value used for comparison. Implemented for numeric based type.
    *
    * @return the numeric value to be used for comparison.
    */
   public int getIntValue();


   /**
    * Gets the boolean value used for comparison. Implemented for boolean based type.
    * @return the boolean value to be used for comparison.
    */
   public boolean getBooleanValue();


   /**
    * Gets the operator for comparison.
    * @return the operator to be used for comparison.
    *        ( = != < > <= or >=)
    */
   public String getOperator();

   /**
    * Is the filter's context positive.  Examples: Positive filters
    * include "= 'DISK'", "BETWEEN 1 and 3", "IN ('DISK','FILE')".
    * Negative filters include "!= 'DISK'", "NOT IN ('DISK','FILE')",
    * "NOT BETWEEN 1 and 3".
    * 
    * @return true, if filter is positive, otherwise false
    */
   public boolean isPositive();
}
