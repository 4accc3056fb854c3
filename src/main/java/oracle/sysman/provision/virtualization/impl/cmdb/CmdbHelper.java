package oracle.sysman.provision.virtualization.impl.cmdb;

import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.cmdb.dmql.api.QueryManager;
import oracle.sysman.cmdb.dmql.api.QueryManagerFactory;
import oracle.sysman.cmdb.dmql.api.ResultIterator;
import oracle.sysman.cmdb.dmql.api.ResultRow;
import oracle.sysman.provision.virtualization.api.exception.VirtualizationException;
import oracle.sysman.provision.virtualization.util.VirtualizationLogger;

/**
 * Helper class for CMDB based utilities
 * 
 */
public class CmdbHelper
{
  public static final String CLASS_NAME = "CmdbHelper";

  /**
   * Execute the given CMDB query
   * 
   * @param query
   *          Query to be executed
   * @param maxNumResultRows
   *          maximum Number of resultRows to return
   * @return ResultIterator after execution of the passed query
   * @throws VirtualizationException
   *           VirtualizationException
   */
  public static ResultIterator executeQuery(final String query,
      final int maxNumResultRows) throws VirtualizationException
  {
    // Stays null when the factory yields no QueryManager (it throws then), so callers get null
    // rather than an exception and must check for it.
    QueryManager queryManager = null;
    try
    {
      queryManager = QueryManagerFactory.createQueryManager();
    }
    catch (final RuntimeException e)
    {
      VirtualizationLogger.logFinest(CLASS_NAME, "executeQuery", "No query manager :- ", e);
    }
    ResultIterator iter = null;
    if (queryManager != null)
    {
      try
      {
        iter = queryManager.evaluateQuery(query, maxNumResultRows);
      }
      catch (final Exception e)
      {
        // Every failure from evaluation, checked or not, is logged and rethrown as a
        // VirtualizationException with the original cause kept.
        VirtualizationLogger
            .logFinest(CLASS_NAME, "executeQuery",
                "Exception while executing query :- ", e);
        throw new VirtualizationException(
            "Exception while executing query :- " + e.toString(), e);
      }
    }
    return iter;
  }

  /**
   * Get the string property value for the given ResultRow
   * 
   * @param row
   *          row from which the property value for the given alias must be
   *          retrieved
   * @param columnName
   *          column name whose value has to be retrieved
   * @return String String value of the alias property from the given row
   */
  public static String getStringValue(final ResultRow row,
      final String columnName)
  {
    // Null is returned both when the column has no value and when the lookup throws, so callers
    // cannot tell a missing column from an empty one.
    String strValue = null;

    try
    {
      final CmdbStringValue value = row.getString(columnName);
      if (value != null)
      {
        strValue = value.getValue();
      }
    }
    catch (final Exception e)
    {
      strValue = null;
    }
    return strValue;
  }

  /**
   * Get the number property value for the given ResultRow
   * 
   * @param row
   *          row from which the property value for the given alias must be
   *          retrieved
   * @param columnName
   *          column name whose value has to be retrieved
   * @return Number Number value of the alias property from the given row
   */
  public static Number getNumberValue(final ResultRow row,
      final String columnName)
  {
    // As with strings, a lookup failure and an absent value both give null.
    Number numValue = null;

    try
    {
      final CmdbNumberValue value = row.getNumber(columnName);
      if (value != null)
      {
        numValue = value.getValue();
      }
    }
    catch (final Exception e)
    {
      numValue = null;
    }
    return numValue;
  }

  /**
   * Get the Boolean property value for the given ResultRow
   * 
   * @param row
   *          row from which the property value for the given alias must be
   *          retrieved
   * @param columnName
   *          column name whose value has to be retrieved
   * @return Boolean Boolean value of the alias property from the given row
   */
  public static Boolean getBooleanValue(final ResultRow row,
      final String columnName)
  {

    // Null, not false, means no value or a failed lookup; unboxing the result into a boolean
    // without a check throws NullPointerException.
    Boolean boolValue = null;

    try
    {
      final CmdbBooleanValue value = row.getBoolean(columnName);
      if (value != null)
      {
        boolValue = value.getValue();
      }
    }
    catch (final Exception e)
    {
      boolValue = null;
    }
    return boolValue;

  }

}
