package oracle.sysman.core.model.tgtctls.common.dataprovider;

/**
 * A data provider could not deliver the requested target data.
 */
public class DataProviderException extends Exception
{
  public DataProviderException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
