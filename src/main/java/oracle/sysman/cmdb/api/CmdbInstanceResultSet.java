package oracle.sysman.cmdb.api;

/**
 *  This interface needs to be implemented, if a user wants to
 *  use the CmdbInstanceManager's getInstances or its variant
 *  api. An implementor of this api is the same as that of stream
 *  based resultset, ie, you need to initially opena connection to 
 *  database and close at the end.
 *
 *
 */
public interface CmdbInstanceResultSet
{

  /**
   * 
   *  This function returns true, if there are more instances in the
   *  resultset.
   *
   *   @return boolean true, if there are  more instances in the
   *                   resltset.
   *
   * @throws CmdbException In case of any internal error, an exception
   *         of this type is thrown.
   */
 

  public boolean hasNext() throws CmdbException;
  
  
  /**
   * 
   *  This function returns the next instance in the
   *  resultset.
   *
   *   @return CmdbInstance The next instance from the resultset.
   *
   * @throws CmdbException In case of any internal error, an exception
   *         of this type is thrown.
   */
  
  public CmdbInstance next() throws CmdbException;

  
 /**
  *  This api is used by the resultset implementor to close 
  *  any underlying streams it uses, eg:- a cursor on BLOBs, etc.
  *  This method is maps to how the timed cursor must close the
  *  connection after it finishes fetching the results.  
  *     
  *  
  */
  
  public void close();
}
