package oracle.sysman.cmdb.dmql.api;

/**
 * Iterator for the results of the query set evaluation. Properties must be in order TE, F, PF when requesting fetching results.
 */
public interface ResultIterator 
{
  /** Returns the next row in the results for this query.
   * @return next row in the results
   */
  public ResultRow getNext();
  
  /** Performs cleanup during result set closing. Must be called once the result set is no longer needed.
   */
  public void closeResultIterator();

  /** 
   * Allows to reset result iterator to a different index. Allows re-use of the same instance of the ResultIterator. One of the uses is: 
   * once all results are fetched, just call setIteratorIndex(0) and use result iterator to extract the results all over again.
   * @param indexVal if index value is negative, the call would not cause an exception, but result iterator's index would stay the same 
   */
  public void setIteratorIndex(int indexVal);
  /** Immediately enhances current ResultIterator instance with the rest of the result set and returns results as an array.
   *  After this method is called, ResultIterator's count for index is incremented by the size of the result set.
   *  This allows a user to first get all remaining rows first and be able 
   *  to use iterator loop if desired.
   */
  public ResultRow[] getAllRows();
  /** Indicates whether all of the results from this iterator has been retrieved
   * @return true if all rows have been retrieved, false if not
   */
  public boolean isComplete();
  /** Returns number of rows in the result set
   * @return number of rows
   */
  public int numResults();

  
  /** Returns the recommended metadata for the result set, based on the analysis for the query set.
   * @return result set descriptor. Its properties can be modified by the caller
   */
  public ResultSetDescriptor getResultSetDescriptor();
}
