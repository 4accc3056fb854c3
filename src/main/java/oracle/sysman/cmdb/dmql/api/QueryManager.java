package oracle.sysman.cmdb.dmql.api;

import java.util.ArrayList;

import oracle.jdbc.OracleConnection;
import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbInstanceManager;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.dmql.compiler.CompilationRTException;

/**
 * Query manager is used to compile and evaluate query sets of one or more DMQL
 * queries.
 * Implementations of this API are specific to a particular target: DMQL persistence
 * mechanism, performance requirements, etc. The specific implementation of QueryManager 
 * should be returned by the QueryManagerFactory.
 */
public interface QueryManager 
{
  /**
   * Evaluates a single query. Packing the call to evaluateQuery() into a try-catch block is the means of 
   * handling query diagnostics. Allows user-specified fetch size to be passed.
   * @param queryName query name
   * @param fetchSize the fetch size to be used during the query execution. A negative value specifies that 
   * implementation-dependent default fetch size should be used.
   * @return result of evaluating the query
   * @throws CompilationException if there is a problem compiling the query / query set 
   * @throws EvaluationException exception thrown by query evaluation layer
   */
  public ResultIterator evaluateQuery(String queryName, int fetchSize) throws CompilationException, EvaluationException;
  
  /**
   * Returns the compiled form (SQL) of a single query, for debugging purposes.
   * @param queryName name of the query 
   * @return the SQL equivalent of the query
   * @throws CompilationException
   */
  public String getCompiledQueryString(String queryName) throws CompilationException;
  
  /**
   * Returns the compiled form (SQL) of a single query, for debugging purposes. Allows the caller to choose whether
   * to include compiler-generated comments in the SQL text.
   * @param queryName name of the query 
   * @param includeDetails if true, the returned value will contain compiler-generated comments
   * @return the SQL equivalent of the query
   * @throws CompilationException
   */
  public String getCompiledQueryString(String queryName, boolean includeDetails) throws CompilationException;
  
  /** 
   * Compiles a single set of queries. Each query in the query set will be compiled into a SQL equivalent.
   *
   * @param querySet contains the queries to be compiled.
   * @param defaultPackageName the default name of the package. Can be null or empty. Used to resolve entity types.
   * @param contextName optional name of the compiled set (can be null). Will be used as a prefix for views and function names corresponding to the query set.
   * @return compiled query set: SQL-equivalent of each query that was successfully compiled, and the query set structure that was compiled
   * @throws CompilationException
   * @throws MetadataChangeException
   */
  public CompiledQuerySet compile(QuerySet querySet,
                                  String defaultPackageName,
                                  String contextName ) throws CompilationException, MetadataChangeException;
  
  /**
   * Given compiled forms of queries from a query set, installs them in the CMDB repository
   * @param compiledQueries compiled queries (in SQL) to be installed. Compiled queries can be obtained by calling compile().
   * @param contextName contains the context name of the query set to be installed. This name should match the contextName passed to
   *                    a corresponding call to compile() that generated compiledQueries.
   * @throws InstallationException
   */
  public void installCompiledQuerySet(StringBuilder[] compiledQueries, String contextName) throws InstallationException;
  
  /** Uninstalls all queries associated with a provided set name. Assumption is that a query set has been 
   * installed to CMDB repository previously. For example, if a query set name was "pnmrcl", then uninstalling this
   * query set will drop all views (pnmrclV1, pnmrclV2, ...Vn) and database packages (pnmrclP1, pnmrclP2, ...Pk)
   * that were created by QueryManager.
   * @param querySetName name of the query set that was used to install queries to the repository, using installCompiledQuerySet(). 
   * Cannot be null or empty; 
   * @throws UninstallationException thrown if unable to uninstall the query set (for example, because queries from this query set were never installed to the repository)
   */
  void uninstallCompiledQuerySet (String querySetName) throws UninstallationException;
  
  /** Given an evaluation context, evaluates a query, and stores the resulting rows in a specified sub-context.
   * This method may throw exceptions and must be properly invoked inside a try-catch block.
   * @param evaluationContext evaluation context associated with the targets of the query evaluation
   * @param queryName name of the query to be stored; query must exist. 
   * @param destContextName String value whose length cannot exceed 6 characters. Must be unique. (The reason for
   *           the request of 6 or fewer characters is to account for extra storage used by QueryManager when storing
   *           metadata)
   * @throws MetadataChangeException if context storage fails
   * @throws EvaluationException exception raised during evaluation
   */
  public void evaluateAndStore (EvaluationContext evaluationContext, 
                                String queryName,
                                String destContextName)   
    throws EvaluationException, MetadataChangeException;
  
  /** Given an evaluation context, evaluates a query, and stores the resulting rows in a specified sub-context.
   * This method may throw exceptions and must be properly invoked inside a try-catch block.
   * This method allows storing of context results into an arbitrary database (based on the connection passed in), even one other 
   * than where the evaluation context is defined. Thus, it avoids creating a whole set of 
   * evaluation context tables in this new database.
   * 
   * The limitations on the database to be specified are: (a) it must have its own Decorator Manager paugin installed, and 
   * (b) the ordering of results within each class must be TE, F, PF. If unable to evaluate correctly, please use version of 
   * evaluateAndStore() that does not provide the database connection. This version of evaluateAndStore() should be invokable 
   * on systems where context tables and DM plugins are not available.
   * 
   * @param evaluationContext evaluation context associated with the targets of the query evaluation
   * @param queryName name of the query to be stored; query must exist. 
   * @param destContextName String value whose length cannot exceed 6 characters. Must be unique. (The reason for
   *           the request of 6 or fewer characters is to account for extra storage used by QueryManager when storing
   *           metadata)
   * @param conn database connection where results need to be stored. 
   * @throws MetadataChangeException if context storage fails
   * @throws EvaluationException exception raised during evaluation
   */
  public void evaluateAndStore (EvaluationContext evaluationContext, 
                                String queryName,
                                String destContextName,
                                OracleConnection conn)   
    throws EvaluationException, MetadataChangeException; 
  
  /** Returns array of supported DMQL versions. First element of the returned array 
   * contains the latest supported version.
   * @return array of supported DMQL versions
   */
  public String[] getSupportedDMQLVersions();
  
  /**
   * Opens partial evaluation of compiled query sets. To evaluate various combinations of queries from 
   * the same query set, the same EvaluationContext should be passed to each evaluation request. 
   * @param evalContext targets on which the query will be evaluated. IT IS EXPECTED THAT 
   * THIS CONTEXT IS SPECIFIC TO THIS CALL. IT SHOULD NOT BE REUSED until closeEvaluation() is called. Once closeEvaluation() is called,
   * one can reuse it for another call to openEvaluation().
   * @param compiledQuerySet compiled query set containing queries to be evaluated (previously compiled by a call to compile())
   * @throws EvaluationException
   * @throws MethodNotSupportedException
   */
  public void openEvaluation(EvaluationContext evalContext, 
                             CompiledQuerySet compiledQuerySet) throws EvaluationException, MethodNotSupportedException;
  
  /**
   * Returns a result iterator for the query. Allows user-specified fetch size to be 
   * passed.
   * @param queryName name of the query 
   * @param fetchSize the fetch size to be used during the query execution. A negative value specifies that 
   * implementation-dependent default fetch size should be used.
   * @return a ResultIterator all rows in result can be obtained from 
   * @throws MethodNotSupportedException 
   * @throws EvaluationException 
   */
  public ResultIterator getResultIterator(String queryName, int fetchSize) 
         throws MethodNotSupportedException, EvaluationException;
  
  /**
   * Closes partial evaluation previously opened by call to openEvaluation(). Dereference any ResultIterator instances created and make a call to this method.
   * @throws MethodNotSupportedException 
   */
  public void closeEvaluation() throws MethodNotSupportedException;
  
  /**
   * Checks for the availability and return external function metadata.
   * 
   * It is expected that clients will interrogate the query manager about metadata.
   * 
   * The metadata passed in will be incomplete, in particular, it may not have the
   * package name set.  If the requested function is an AMBIGUOUS EXTERNAL FUNCTION,
   * then the package name is needed; it will implicitly or explicitly be the name of
   * the current package.
   * 
   * It is expected that the query manager will determine whether the package exists,
   * and if so, whether the function in question exists in that package.
   * 
   * @param functionMetaData function metadata (includes the function name and type, but maybe not the package name)
   * @return list of matching function metadata
   * @throws CompilationRTException 
   * @throws QueryDiagnostic
   */
  public ArrayList<FunctionMetadata> getExternalFunctionMetadata ( FunctionMetadata functionMetaData ) throws CompilationRTException, QueryDiagnostic;
  
  /**
   * Returns metadata about a native query. Throws a QueryDiagnostic exception to indicate that the query name is invalid.
   * @param queryName database query name, potentially with context, external package and/or remote name
   * @return metadata for the native query 
   * @throws CompilationRTException 
   * @throws QueryDiagnostic
   */
  public CmdbClass getNativeQueryMetadata ( String queryName ) throws CompilationRTException, QueryDiagnostic;
  
  /** 
   * Sets instances of CmdbModelManager and CmdbInstanceManager classes. 
   * @param cmdbModelMgr instance of CmdbModelManager class. Required.
   * @param cmdbInstMgr instance of CmdbInstanceManager class. Optional: if not set, models would be accessed, but instances would not be.
   */
  public void setCmdbManagers(CmdbModelManager cmdbModelMgr, CmdbInstanceManager cmdbInstMgr );
}
