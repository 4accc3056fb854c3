/*
 * Holds one named query: its name, its source text and whether its results are reported.
 */
package oracle.sysman.cmdb.dmql.api;

public class Query
{
  private String m_queryName = null;
  private boolean m_reportResults = false;
  private String m_queryText = null;
  
  public Query(String queryName, String queryText, boolean reportResults)
  {
    m_queryName = queryName;
    m_queryText = queryText;
    m_reportResults = reportResults;
  }
  
  /**
   * The setters are package-private, so only code in this package can change a query after
   * construction.
   */
  void setQueryName(String name)
  {
    m_queryName = name;
  }
  
  public String getQueryName()
  {
    return (m_queryName);
  }
  
  void setReportResults(boolean reportResults)
  {
    m_reportResults = reportResults;
  }
  public boolean getReportResults()
  {
    return (m_reportResults);
  }
  void setQueryText(String queryText)
  {
    m_queryText = queryText;
  }
  public String getQueryText()
  {
    return (m_queryText);
  }
  public String toString()
  {
    // Renders as, for example, Query "q1": [text]; reportResults: true.
    return ("Query \"" + m_queryName + "\": [" + m_queryText + "]; reportResults: " + m_reportResults);
  }
}
