/*
 * Holds the result of compiling one query: its name, number, reuse and result-reporting flags,
 * what it references (this, external functions, parameters, other queries) and the names and types
 * of its result properties. The query text exists in one of two forms, either a finished string or
 * a list of pieces. The pieces are later joined, and the joined text is stored through
 * setQueryText, which drops the pieces. getText, getTextPieces and getConcatenatedPieces throw
 * IllegalArgumentException when asked for a form that is absent while the other form is present.
 */
package oracle.sysman.cmdb.dmql.compiler;

import java.util.ArrayList;

import oracle.sysman.cmdb.api.CmdbBasicType;

public class CompiledQuery
{
  
  private String          m_queryText;
  private ArrayList<String> m_queryTextPieces;
  private String          m_queryName;
  private boolean         m_isReusable;
  private boolean         m_reportResults;
  private boolean         m_refsThisFlag;
  private boolean         m_refsExtFuncs                = false;
  private ArrayList<String> m_refedParamNames;
  private ArrayList<String> m_refedQueryNames;
  private ArrayList<String> m_propertyNames;
  private ArrayList<CmdbBasicType>
                          m_propertyTypes;
  /**
   * A value of -1 means no number has been assigned, and toString then leaves the number out.
   */
  private int             m_queryNumber                 = -1;

  public CompiledQuery(String queryText, String queryName,
                       boolean isReusable, boolean reportResults, 
                       int queryNumber)
  {
    this(queryText, queryName, isReusable, reportResults, queryNumber, 
         false, false, null, null, null, null);
  }
  
  /**
   * Builds a query whose text is still in pieces: the text starts null and the list is stored
   * afterwards, so getText throws until setQueryText supplies the joined text.
   */
  public CompiledQuery(ArrayList<String> queryTextPieces, String queryName,
                       boolean isReusable, boolean reportResults, 
                       int queryNumber, boolean refsThisFlag, boolean refsExtFuncs, 
                       ArrayList<String> refedParamNames, ArrayList<String> refedQueryNames,
                       ArrayList<String> propertyNames, ArrayList<CmdbBasicType> propertyTypes)
  {
    this((String) null, queryName, isReusable, 
         reportResults, queryNumber, refsThisFlag, refsExtFuncs, 
         refedParamNames, refedQueryNames, propertyNames, propertyTypes);

    m_queryTextPieces = queryTextPieces;
  }

  public CompiledQuery(String queryText, String queryName,
                       boolean isReusable, boolean reportResults, 
                       int queryNumber, boolean refsThisFlag, boolean refsExtFuncs, 
                       ArrayList<String> refedParamNames, ArrayList<String> refedQueryNames,
                       ArrayList<String> propertyNames, ArrayList<CmdbBasicType> propertyTypes)
  {
    m_queryText = queryText;
    m_queryName = queryName;
    m_isReusable = isReusable;
    m_reportResults = reportResults;
    m_queryNumber = queryNumber;
    m_refsThisFlag = refsThisFlag;
    m_refsExtFuncs = refsExtFuncs;
    m_refedParamNames = refedParamNames;
    m_refedQueryNames = refedQueryNames;
    m_propertyNames = propertyNames;
    m_propertyTypes = propertyTypes;
  }

  /**
   * Shorthand that uses query number -1, sets both reference flags false and leaves all four lists
   * null.
   */
  public CompiledQuery(String queryText, String queryName,
                       boolean isReusable, boolean reportResults)
  {
    this(queryText, queryName, isReusable, reportResults, -1);
  }

  public void setQueryNumber(int queryNumber)
  {
    m_queryNumber = queryNumber;
  }
  
  public int getQueryNumber()
  {
    return m_queryNumber;
  }

  public String getName()
  {
    return m_queryName;
  }
  
  public String getText()
  {
    // Throws only when the text is unset but pieces exist; when both are null it returns null.
    if ((m_queryText == null) && (m_queryTextPieces != null))
    {
      throw new IllegalArgumentException("Tried to access non-generated query text");
    }
    
    return m_queryText;
  }

  /**
   * Package-private; joins the pieces and skips null entries, so ["a", null, "b"] gives "ab".
   * Throws once setQueryText has cleared the pieces.
   */
  StringBuilder getConcatenatedPieces()
  {
    if (m_queryTextPieces == null)
    {
      throw new IllegalArgumentException("Tried to access unintialized query text pieces");
    }
    
    return CompilerUtils.concatenateStrings(m_queryTextPieces);
  }
  
  ArrayList<String> getTextPieces()
  {
    // Throws only when the pieces are gone but a text is present; when both are null it returns
    // null.
    if ((m_queryTextPieces == null) && (m_queryText != null)) 
    {
      throw new IllegalArgumentException(
        "Tried to access null query pieces for already generated query text");
    }
    
    return m_queryTextPieces;
  }

  public boolean isReusable()
  {
    return m_isReusable;
  }
  
  public void setIsReusable(boolean isReusable)
  {
    m_isReusable = isReusable;
  }
  
  public boolean reportResults()
  {
    return m_reportResults;
  }
  
  public String toString()
  {
    // Prints the text field, which reads "null" while only pieces exist; external-function
    // references, parameter and query names and the property lists are not shown.
    return m_queryName + ": {" + m_queryText + "}; " +
           (m_isReusable ? "IS reusable" : "is NOT reusable") +
           (m_reportResults ? "; results TO BE recorded" : "; results NOT to be recorded" ) + 
           (m_refsThisFlag ? "; refs 'this'" : "; does NOT ref 'this'") + 
           (m_queryNumber != -1 ? "; number: " + m_queryNumber : "");
  }

  void setQueryText(String queryText)
  {
    // Setting the text clears the pieces, so the query counts as generated: with a non-null text,
    // getTextPieces throws afterwards.
    m_queryText = queryText;
    m_queryTextPieces = null;
  }

  public void setRefsThisFlag(boolean refsThisFlag)
  {
    m_refsThisFlag = refsThisFlag;
  }
  
  public boolean isRefsThisFlag()
  {
    return m_refsThisFlag;
  }
  
  public void setRefsExtFuncs(boolean refsExtFuncs)
  {
    m_refsExtFuncs = refsExtFuncs;
  }
  
  public boolean isRefsExtFuncs()
  {
    return m_refsExtFuncs;
  }

  public void setRefedParamNames(ArrayList<String> refedParamNames)
  {
    // The list is stored as given, not copied, so later changes the caller makes to it are seen
    // here.
    m_refedParamNames = refedParamNames;
  }
  
  public ArrayList<String> getRefedParamNames()
  {
    return m_refedParamNames;
  }

  public void setRefedQueryNames(ArrayList<String> refedQueryNames)
  {
    m_refedQueryNames = refedQueryNames;
  }
  
  public ArrayList<String> getRefedQueryNames()
  {
    return m_refedQueryNames;
  }

  public void setPropertyNames(ArrayList<String> propertyNames)
  {
    m_propertyNames = propertyNames;
  }
  
  public ArrayList<String> getPropertyNames()
  {
    return m_propertyNames;
  }

  /** 
   * Sets the resultset property (column) types.
   */
  public void setPropertyTypes(ArrayList<CmdbBasicType> propertyTypes)
  {
    m_propertyTypes = propertyTypes;
  }
  
  public ArrayList<CmdbBasicType> getPropertyTypes()
  {
    return m_propertyTypes;
  }

  /**
   * A query relies on other queries if it references any other query names.
   */
  public boolean reliesOnOtherQueries()
  {
    // An empty list counts the same as null: the query then relies on no other query.
    return (m_refedQueryNames != null) && (m_refedQueryNames.size() != 0);
  }
}
