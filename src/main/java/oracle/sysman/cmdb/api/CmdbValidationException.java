package oracle.sysman.cmdb.api;

/**
 * One finding of CmdbInstanceManager.validateInstance against the instance's class definition.
 */
public class CmdbValidationException extends CmdbException
{
  public CmdbValidationException(String id)
  {
    super(id);
  }
}
