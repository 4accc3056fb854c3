package oracle.sysman.cmdb.dmql.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import oracle.sysman.cmdb.api.CmdbBasicType;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.dmql.compiler.CompilerUtils;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Representation of a set of queries, that can be compiled by the query
 * manager.
 * Queries are normally expected to be related to each other - dealing with a
 * few common elements of the model, having common parameters, etc.
 * Optimized processing of such queries is therefore possible.
 */

public class QuerySet
{
  /**
   * Static logger shared by all query sets. It is used for every rejected argument below.
   */
  @Deprecated
  private final static Log4jLogger s_log = Log4jLogger.getInstance(QuerySet.class.getName());
  /** Default DMQL version that will be assigned if version number is not set */
  public static final String DEFAULT_DMQL_VERSION = "1";
  /** DMQL version number (within the range of supported versions) that 
   * should be used to compile queries in the query set. 
   */
  private String m_languageVersion = null;
  /** HashMap that contains query string parameter names and their types  */
  private HashMap<String, CmdbBasicType> m_paramNamesAndTypes = null;   
  /** Hashtable containing query name as a key and Query object as a value */
  private HashMap<String, Query> m_queries = null;
  /** The list of query objects, need for access via iterator */
  private ArrayList<Query> m_queryList = null;
  /** Type name of the context entity type */
  private CmdbTypeName m_managedEntityType = null;
  /** Default package name used when analyzing the query set */ 
  private String m_cmdbDefaultPackageName = null;
  
  /** Max length for a parameter **/
  public static final int MAX_PARAM_LENGTH = 25;

  /**
   * Constructs a QuerySet.
   * Initializes all the members with appropriate values.
   * @param languageVersion the language version that should be used for compiling the queries in the query set
   */
  public QuerySet(String languageVersion)
  {
    m_paramNamesAndTypes = new HashMap<String, CmdbBasicType>(0);
    m_queries = new HashMap<String, Query>(1);
    m_queryList = new ArrayList<Query>(1);

    // Only null maps to the default version. An empty string is stored as given.
    if (languageVersion != null)
    {
      m_languageVersion = languageVersion;
    }
    else
    {
      m_languageVersion = DEFAULT_DMQL_VERSION;
    }
  }
  
  /**
   * Constructs a QuerySet.
   * Initializes all the members with appropriate values. Sets version number to be the default DMQL version number.
   */
  public QuerySet() 
  {
    m_paramNamesAndTypes = new HashMap<String, CmdbBasicType>(0);
    m_queries = new HashMap<String, Query>(1);
    m_queryList = new ArrayList<Query>(1);
    
    // Same state as QuerySet(null).
    m_languageVersion = DEFAULT_DMQL_VERSION;
  }

  /**
   * Adds a query set parameter and its type.
   * @param paramName name of the parameter. Can contain only characters allowed in SQL parameter names, and the maximum
   * name length cannot exceed 25 characters.
   * @param dataType THIS MUST BE AN INSTANCE OF CMDB_BASIC TYPE
   * @throws CompilationException
   */
  public void addParameter(String paramName, CmdbBasicType dataType) throws CompilationException
  {
    // Null and empty names are rejected first. The length limit is checked before the type, so an
    // overlong name with a null type yields CompilationException, not IllegalArgumentException.
    if ((paramName != null) && !(paramName.length() == 0))
    {
      // Names of exactly 25 characters are accepted; 26 are rejected.
      if ( paramName.length() > MAX_PARAM_LENGTH )
      {
        // Message arguments are the limit first, then the offending name.
        CompilationException e = new CompilationException("QUERY_SET_PARAM_LENGTH_ERR", new String[] {String.valueOf(MAX_PARAM_LENGTH), paramName});
        s_log.debug("DMQL Compiler: ", e);
        throw e;
      }
      if (dataType != null)
      {

        // If parameter is boolean or is CLOB - throw an exception. Support only String, Number, Date, Raw, or Untyped
        CompilerUtils.TopBasicType t = CompilerUtils.toTopBasicType(dataType);
        // Only BOOLEAN and CLOB are refused here. Every other top basic type is stored.
        if ( t == CompilerUtils.TopBasicType.BOOLEAN || t == CompilerUtils.TopBasicType.CLOB )
        {
          IllegalArgumentException e = new IllegalArgumentException(
                           "Query Sets do not support " + (t == CompilerUtils.TopBasicType.BOOLEAN? "Boolean" : "CLOB" ) + 
                           " parameters. Parameter " + paramName + " violates this condition.");
          s_log.error("DMQL Compiler: ", e);
          throw e;
        }
        
        // Adding an existing parameter name again replaces its type without error, unlike
        // addQuery().
        m_paramNamesAndTypes.put(paramName, dataType);   
      }
      else 
      {
        IllegalArgumentException e = new IllegalArgumentException("Tried to add a parameter to a query set, but parameter type is null");
        s_log.error("DMQL Compiler: ", e);
        throw e;
      }
    }
    else 
    {
      IllegalArgumentException e = new IllegalArgumentException("Tried to add empty query set parameter name");
      s_log.error("DMQL Compiler: ", e);
      throw e;
    }
  }
  /**
   * Adds a query to the query set.
   * @param queryName name of the query in the query set. Must be unique among other queries.
   * @param query string containing the query that should be added
   * @param reportResults whether this query reports results to client
   */
  public void addQuery(String queryName, String query, boolean reportResults)
  {
    // The name is validated before the query text, so a call with both empty reports the empty
    // name.
    if ((queryName != null) && !(queryName.length() == 0))
    {
      if ((query != null) && !(query.length() == 0))
      {
        Query queryObj = new Query(queryName, query, reportResults);
        // A name that is already present is rejected before the map and the list are changed.
        if ( m_queries.containsKey(queryName) )
        {
          IllegalArgumentException e = new IllegalArgumentException("A query with duplicate query name (" + queryName + ") cannot be added to a query set");
          s_log.error("DMQL Compiler: ", e);
          throw e;
        }
        m_queries.put(queryName, queryObj);
        // The list preserves insertion order for getQueries(), getQueryNames() and toString(). The
        // map serves lookups by name.
        m_queryList.add(queryObj);
      }
      else
      {
        IllegalArgumentException e = new IllegalArgumentException("Tried to add empty query string to a query set");
        s_log.error("DMQL Compiler: ", e);
        throw e;  
      }
    }
    else 
    {
        IllegalArgumentException e = new IllegalArgumentException("Tried to add empty query name to a query set");
        s_log.error("DMQL Compiler: ", e);
        throw e; 
    }
  }
  /**
   * Sets the type name of the managed entity type.
   * @param managedEntityTypeName type name of the managed entity type
   */
  public void setManagedEntityType(CmdbTypeName managedEntityTypeName)
  {
    // Null is refused, so once set, the managed entity type cannot be cleared through this method.
    if ( managedEntityTypeName == null )
    {
      IllegalArgumentException e = new IllegalArgumentException("Tried to set null managed entity type for the query set");
      s_log.error("DMQL Compiler: ", e);
      throw e; 
    }
    m_managedEntityType = managedEntityTypeName;
  }
  /**
   * Sets the default package name that will be used by the QueryManager.
   * @param cmdbPackageName the default package name
   */
  public void setDefaultPackageName(String cmdbPackageName)
  {
    // Null is accepted here. toString() then reports "none".
    m_cmdbDefaultPackageName = cmdbPackageName;
  }
  /**
   * @return names of the parameters that should be substituted into the 
   * query when it is evaluated
   */
  public String[] getParamNames()
  {
    // HashMap key order, not the order in which parameters were added.
    Set<String> keys = m_paramNamesAndTypes.keySet();
    return keys.toArray(new String[0]);
  }
  /**
   * Returns a parameter type associated to the parameter name, if found.
   * Otherwise throws an IllegalArgumentException.
   * @param paramName name of the parameter 
   * @return type of the parameter
   */
  public CmdbBasicType getParamType(String paramName)
  {
    // Uses containsKey(), so a name mapped to null through the exposed map returns null instead of
    // throwing.
    if (m_paramNamesAndTypes.containsKey(paramName))
    {
      return m_paramNamesAndTypes.get(paramName);
    }
    IllegalArgumentException e = new IllegalArgumentException("No such parameter in query set: " + paramName);
    s_log.error("DMQL Compiler: ", e);
    throw e;
  }
  /**
   * Returns query names.
   * @return array list of query names
   */
  public ArrayList<String> getQueryNames()
  {
    // Names come back in the order the queries were added.
    ArrayList<String> result = new ArrayList<String>(m_queryList.size());
    
    // Access the query objects via iterator and build the array of query names
    for ( Query q : m_queryList )
    {
      result.add(q.getQueryName());
    }
    return result;
  }
  
  /** Returns a query text based on given query name, if found. Otherwise throws an IllegalArgumentException.
   * @param queryName name of the query in the query set
   * @return returns query text associated with the query name, if the name is in the query set. 
  */
  public String getQuery(String queryName)
  {
    // Unknown names, including null, throw. addQuery() never stores a null or empty name.
    if (m_queries.containsKey(queryName))
    {
      return m_queries.get(queryName).getQueryText();
    } 
    IllegalArgumentException e = new IllegalArgumentException("Query name " + queryName + " not found in the query set");
    s_log.error("DMQL Compiler: ", e);
    throw e;
  }
  
  /** Returns the reportResults flag for a given query name.
   * @param queryName name of the query in the query set
   * @return true if the query corresponding to queryName reports results; false otherwise
   * @throws IllegalArgumentException - thrown if no query object is associated with the provided query name
   */ 
  public boolean getReportResultsFlag( String queryName )
  {
    if ( m_queries.containsKey(queryName))
    {
      return m_queries.get(queryName).getReportResults();
    }
    
    IllegalArgumentException e = new IllegalArgumentException("Tried to get reportResults flag but query name " + queryName + " is not found in the query set");
    s_log.error("DMQL Compiler: ", e);
    throw e;
  }
  
   /**
   * Returns the default package name that will be used by the query manager.
   * @return default package name that was set in the query set
   */
  public String getDefaultPackageName()
  {
    return m_cmdbDefaultPackageName;
  }
  /**
   * Returns the type name of the managed entity type.
   * @return managed entity type name that was used in the query set
   */
  public CmdbTypeName getManagedEntityType()
  {
    return m_managedEntityType;
  }
  /** Sets the version number that will be used to compile queries in the query set.
   * @param languageVersion specifies version number of the language to be used to compile queries in the query set. 
   * Its scope should be within the range of known DMQL versions for a particular implementation of the query manager. 
   */ 
  public void setLanguageVersion(String languageVersion)
  {    
    // Same defaulting rule as the constructor: only null becomes the default version.
    if ( languageVersion != null )
    {
      m_languageVersion = languageVersion;
    }
    else 
    {
      m_languageVersion = DEFAULT_DMQL_VERSION;
    }
  }
  
  /** 
   * Returns the version number which is a part of this query set.
   * @return version number in this query set. Currently if version is not set, the API assigns default DMQL version number to this query set.
   */
  public String getLanguageVersion()
  {    
    return m_languageVersion;
  }
  /**
   * Returns the query set parameters and their corresponding types.
   * @return query set parameters and their types. Can be modified by the caller, and changes will affect the query set.
   */
  public HashMap<String, CmdbBasicType> getParamNamesAndTypes()
  {
    // Live map. Entries added through it skip the length and type checks of addParameter().
    return m_paramNamesAndTypes;
  }
  /**
   * Returns Query objects in the query set. Can be modified by the caller, and changes will affect the query set.
   * @return query objects in the query set
   */
  public ArrayList<Query> getQueries()
  {
    // Live list. Queries added to it are not entered in the name map, so getQuery() and
    // getQueryObject() will not find them.
    return m_queryList;
  }
  
  /** Returns Query object based on given query name, if found. Otherwise throws an IllegalArgumentException.
   * @param queryName name of the query in the query set 
   * @return returns Query object associated with the query name if one is in the query set, throws an exception otherwise
   */
  public Query getQueryObject(String queryName)
  {
    if ( m_queries.containsKey(queryName) )
    {
      return m_queries.get(queryName);
    }
    IllegalArgumentException e = new IllegalArgumentException("Tried to get query object from a query set, but query name " + queryName + " is not found in the query set");
    s_log.error("DMQL Compiler: ", e);
    throw e;
  }
  
  /** Returns string representation of the query set.
   * Does NOT serialize the query set - this is simply a convenience method for viewing the contents of a query set.
   * Format of the result is not guaranteed - it can change at any point in time.
   * @return string representation of the query set
   */
  public String toString()
  {
    StringBuilder result = new StringBuilder("Queries: \n");
    
    // Iterate through queries
    for ( Query q : m_queryList )
    {
      result.append(q.toString() + "\n");
    }
    
    // Add default package name
    result.append("Default package: " + (m_cmdbDefaultPackageName == null ? "none" : m_cmdbDefaultPackageName) + "\n");
    
    // Add context entity type
    result.append("Context entity type: " + ( m_managedEntityType == null ? "none" : m_managedEntityType.toString()) + "\n");
    
    // Add all parameter names with their types
    String[] paramNames = getParamNames();
    if ( paramNames != null && paramNames.length > 0)
    {
      result.append("Parameters: ");
      for ( String paramName : paramNames )
      {
        CmdbBasicType type = m_paramNamesAndTypes.get(paramName);
        // Tolerates null types, which can only arrive through the exposed parameter map.
        CmdbTypeName typeName = type == null ? null : type.getTypeName();
        String typeNameStr = typeName == null ? "unknown" : typeName.toString();
        result.append(paramName + " (of type " + typeNameStr + "); ");
      }
    }
    else 
    {
      result.append("No parameters");
    }
    
    result.append("\n");
    
    // Done
    return result.toString();
  }
}
