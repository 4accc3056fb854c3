package oracle.sysman.cmdb.dmql.api;

import oracle.sysman.cmdb.dmql.compiler.CompilerUtils;
import oracle.sysman.emSDK.app.exception.EMSystemException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.emSDK.app.exception.MessageType;
import oracle.sysman.resources.cmdb.dmql.DMQLResourceBundle;

/** A diagnostic corresponding to an individual query in a query set. Diagnostics are expected to arise during
 * compilation and evaluation of a query set. If such a diagnostic arises, it is expected to be thrown out of the steps where these diagnostics
 * arise. This allows us to continue compilation of the rest of the queries, by collecting all QueryDiagnostics and bundling them into a
 * CompilationException / EvaluationException. 
 */
public class QueryDiagnostic extends EMSystemException 
{
  /** Name of the query */
  private String m_queryName = null;
  /** Range that provides location of the problem */
  private LocationRange m_range = null;
  /** Query object */
  private transient Query m_query = null;
  
  /** Constructs an objedct and sets the msgType field to ERROR. */
  public QueryDiagnostic ()
  {
    super();
    // Every constructor chains through here, so each diagnostic starts out as ERROR until a caller
    // changes the type.
    setMsgType(MessageType.ERROR);
  }
  
  /**
   * Constructs a diagnostic given the bundle key and the exception arguments. This will set msgType to ERROR.
   * 
   * @param bundleKey the non-localized bundle key for the exception message
   * @param args the arguments for the message
   * @param loc the location range within the query text. Can be null if location is difficult to determine.
   * 
   */
  public QueryDiagnostic (String bundleKey, Object[] args, LocationRange loc)
  {
    // Runs the default constructor first so the ERROR type is set before the message and range are
    // filled in.
    this();
    setConciseMessage(new LocalizedMessage(
                          DMQLResourceBundle.class.getName(), 
                          bundleKey,
                          args));
    // The range may be null. In that case toString() omits the lines/columns part and prints the
    // query text without highlighting.
    m_range = loc;
  }
  
  /**
   * Constructs a diagnostic message given the bundle key. This will set msgType to ERROR.
   * @param bundleKey the non-localized bundle key for the exception message
   * @param range the range, in query text, identifying the location of the diagnostic. Can be kept null if it is difficult to determine it.
   */
  public QueryDiagnostic ( String bundleKey, LocationRange range )  
  {
    this();
    setConciseMessage(new LocalizedMessage(
                          DMQLResourceBundle.class.getName(), 
                          bundleKey,
                          null));  // no additional arguments
    m_range = range;
  }
  
  /** Returns the query name that corresponds to this diagnostic.
   * @return name of the query, or null if not available. 
   */
  public String getQueryName()
  {
    return m_queryName;
  }
  
  /** Returns the text of the query. Convenience - not serialized.
   * @return text of the query or null if no query for identified by this diagnostic.
   */
  public String getDMQLQueryText()
  {
    // Stays null until setDMQLQuery() has been called with a non-null query.
    return m_query == null ? null : m_query.getQueryText();
  }
  
  /** Returns whether or not the query reports its results. Convenience - not serialized. If query is null, defaults to false.
   * @return true if query results should be reported to the client, false if not
   */
  public boolean doesQueryReportResults()
  {
    return m_query == null ? false : m_query.getReportResults();
  }
  
  /** Returns location range, within the query text, identifying the location of the diagnostic. Can be null (which implies that 
   * the location could not be easily determined).
   * @return location range or null if location could not be determined.
   */
  public LocationRange getLocationRange()
  {
    return m_range;
  }
  
  /** Returns the concise error message of this diagnostic. 
   * @return the concise error message
   */
  public LocalizedMessage getErrorMessage()
  {
    return getConciseMessage();
  }
  
  /** Sets the query name. Please note that a query name can also be set via setDMQLQuery() call. If query name is already set explicitly, it won't be
   * overridden by query name from the set Query.
   * @param queryName name of the query in the query set where the diagnostic originates. Locally unique within QuerySet.
   */
  public void setQueryName(String queryName)
  {
    m_queryName = queryName;
  }
  
  /** Sets the query from which the diagnostic originates.
   * @param query the query corresponding to the diagnostic
   */
  public void setDMQLQuery( Query query )
  {
    m_query = query;
    // An explicitly set name wins only if it was set first. A later setQueryName() still
    // overwrites a name taken from the query. A null query clears m_query but keeps any name
    // already held.
    if ( m_queryName == null && query != null )
      m_queryName = query.getQueryName();
  }
  
  /** Set the cause of this diagnostic. Wraps the call to initCause().
   * @param cause cause of this diagnostic
   */
  public void setCause(Throwable cause)
  {
    // Throwable.initCause() throws IllegalStateException if a cause is already set, so this can
    // succeed at most once per diagnostic.
    initCause(cause);
  }
  
  /** Sets the concise localized error message string.
   * @param localizedMessage localized message
   */
  public void setLocalizedMessage(String localizedMessage)
  {
    // Replaces any bundle-keyed message with the literal text, with no bundle lookup.
    setConciseMessage(new LocalizedMessage(localizedMessage));
  }
  
  /** Sets the location range for the diagnostic.
   * @param range location range identifying the location of the diagnostic
   */
  public void setLocationRange (LocationRange range)
  {
    m_range = range;
  }
  
  /** Overrides toString() method. Returns the query name, the concise message and, if available, the location range
   * and the query text with the range highlighted.
   * @return string representation of diagnostic
   */
  public String toString()
  {
    // prepare elements
    LocalizedMessage message = getConciseMessage();
    // Starts with the range line when a range exists, otherwise with an empty buffer, so the query
    // text below is appended after it.
    StringBuilder queryStr = new StringBuilder(m_range == null ? "" : "\nQuery lines/columns: " + m_range.toString());
    String dmqlText = getDMQLQueryText();
    boolean reportResults = (m_query == null) ? false : m_query.getReportResults();
    if ( dmqlText != null ) 
    {
      // The "(non-reportable results)" marker is added only when the query's report flag is false.
      queryStr.append("\nQuery" + (reportResults ? "" : "(non-reportable results)") + ":\n");
      // Highlighting needs a range. Without one, the query text is appended unchanged.
      if ( m_range == null )
        queryStr.append(dmqlText);
      else queryStr.append(CompilerUtils.highlight(dmqlText, m_range));
    }
    
    // return result
    return ( m_queryName == null ? "" : m_queryName + ": ")
          + ( message == null ? "<empty error message>" : message.toString())
          + queryStr.toString();
  }
}
