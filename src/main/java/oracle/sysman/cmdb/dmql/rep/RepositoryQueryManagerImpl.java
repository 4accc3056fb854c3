/*
 * Compiles DMQL text with DMQLCompiler into SQL and runs it on the JDBC connection of the model
 * manager's repository context. Rows come back through RepositoryResultIterator, which fetches
 * them lazily and keeps them in a buffer. setCmdbManagers must be called first, because compiling
 * and getConnection both read the model manager it stores. compile turns a whole query set into a
 * RepositoryCompiledQuerySet in repeated rounds, so a query that reads a reusable query is retried
 * once that query has compiled. installCompiledQuerySet executes the set's view statements, and
 * uninstallCompiledQuerySet later finds those views by name and drops them; the evaluation-context
 * and store methods throw MethodNotSupportedException.
 */
package oracle.sysman.cmdb.dmql.rep;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import oracle.jdbc.OracleConnection;
import oracle.sysman.cmdb.api.CmdbBasicType;
import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbClobValue;
import oracle.sysman.cmdb.api.CmdbDateValue;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbInstanceManager;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbRawValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.cmdb.dmql.api.CompilationException;
import oracle.sysman.cmdb.dmql.api.CompiledQuerySet;
import oracle.sysman.cmdb.dmql.api.EvaluationContext;
import oracle.sysman.cmdb.dmql.api.EvaluationException;
import oracle.sysman.cmdb.dmql.api.FunctionMetadata;
import oracle.sysman.cmdb.dmql.api.InstallationException;
import oracle.sysman.cmdb.dmql.api.MetadataChangeException;
import oracle.sysman.cmdb.dmql.api.MethodNotSupportedException;
import oracle.sysman.cmdb.dmql.api.Query;
import oracle.sysman.cmdb.dmql.api.QueryDiagnostic;
import oracle.sysman.cmdb.dmql.api.QueryManager;
import oracle.sysman.cmdb.dmql.api.QuerySet;
import oracle.sysman.cmdb.dmql.api.ResultIterator;
import oracle.sysman.cmdb.dmql.api.ResultRow;
import oracle.sysman.cmdb.dmql.api.ResultSetDescriptor;
import oracle.sysman.cmdb.dmql.api.UninstallationException;
import oracle.sysman.cmdb.dmql.compiler.CompilationRTException;
import oracle.sysman.cmdb.dmql.compiler.CompiledQuery;
import oracle.sysman.cmdb.dmql.compiler.CompilerUtils;
import oracle.sysman.cmdb.dmql.compiler.DMQLCompiler;
import oracle.sysman.cmdb.dmql.compiler.NotCompiledReusableQueryException;
import oracle.sysman.cmdb.rep.CmdbRepositoryContext;
import oracle.sysman.cmdb.rep.CmdbRepositoryModelManager;
import oracle.sysman.emSDK.app.exception.EMSystemException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.emSDK.app.exception.MessageType;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The query manager of the repository: a DMQL query is compiled (DMQLCompiler) into one SELECT with
 * ? binds in the order of its parameters and the select-list names as its column names, and
 * evaluated on the connection of the model manager's context. A compiled query set is installed as
 * one view a query without binds, named after the set: <set>V1, <set>V2...
 */
public class RepositoryQueryManagerImpl implements QueryManager
{
  private static final Log4jLogger s_log = Log4jLogger.getLogger(RepositoryQueryManagerImpl.class);

  /** The name a single query gets in diagnostics. */
  private static final String QUERY_NAME = "DMQL";

  /**
   * Source of the compiler's model lookups and of the connection; it stays null until
   * setCmdbManagers, so compiling or evaluating before that call fails with a
   * NullPointerException.
   */
  private CmdbModelManager m_cmm = null;
  private CmdbInstanceManager m_cim = null;

  public void setCmdbManagers(CmdbModelManager cmdbModelMgr, CmdbInstanceManager cmdbInstMgr)
  {
    m_cmm = cmdbModelMgr;
    m_cim = cmdbInstMgr;
  }

  private Connection getConnection()
  {
    // Each call asks the context again, so statements use whatever connection the context holds at
    // that moment; the context must be a CmdbRepositoryContext or the cast throws
    // ClassCastException. Statements opened from it are closed by their callers, and this class
    // never closes the connection itself.
    return ((CmdbRepositoryContext) m_cmm.getContext()).getConnection();
  }

  /** Compiles the DMQL text of one query (the callers pass the text where the API names a query). */
  private CompiledQuery compileQuery(String dmql) throws CompilationException
  {
    try
    {
      // One query compiled alone: named DMQL for diagnostics, with its results reported, no
      // declared parameter types, no reusable queries to read and query number 1, in the same
      // argument order compile uses for each query of a set.
      return new DMQLCompiler(m_cmm, this).compile(QUERY_NAME, dmql, true, null, null, 1);
    }
    catch (QueryDiagnostic d)
    {
      // The diagnostic is given a Query rebuilt from the text to show which text failed, and it is
      // wrapped in a one-element list because CompilationException takes the list that a set
      // compile collects.
      d.setDMQLQuery(new Query(QUERY_NAME, dmql, true));
      ArrayList<QueryDiagnostic> diagnostics = new ArrayList<QueryDiagnostic>(1);
      diagnostics.add(d);
      throw new CompilationException(diagnostics);
    }
  }

  public String getCompiledQueryString(String queryName) throws CompilationException
  {
    return getCompiledQueryString(queryName, true);
  }

  public String getCompiledQueryString(String queryName, boolean includeDetails) throws CompilationException
  {
    // queryName is the DMQL text itself, and it is compiled afresh on every call.
    CompiledQuery q = compileQuery(queryName);
    if (!includeDetails)
    {
      return q.getText();
    }
    // Builds one SQL block comment ahead of the query: with columns a and b and parameter x it
    // reads DMQL query, columns a with its type name, b with its type name, then the word
    // parameters and the names, followed by the closing marker and a newline before the SQL.
    StringBuilder details = new StringBuilder("/* DMQL query, columns");
    // The null check runs before every step, so a query without property names gets a header with
    // no column entries instead of failing.
    for (int i = 0; q.getPropertyNames() != null && i < q.getPropertyNames().size(); i++)
    {
      details.append(i > 0 ? ", " : " ").append(q.getPropertyNames().get(i)).append(' ').append(q.getPropertyTypes().get(i).getName());
    }
    if (!q.getRefedParamNames().isEmpty())
    {
      details.append("; parameters ").append(q.getRefedParamNames());
    }
    return details.append(" */\n").append(q.getText()).toString();
  }

  public ResultIterator evaluateQuery(String queryName, int fetchSize) throws CompilationException, EvaluationException
  {
    CompiledQuery q = compileQuery(queryName);
    // The iterator executes the SQL in its constructor, so a SQL failure surfaces here as
    // EvaluationException; a fetchSize of zero or less keeps the driver's default.
    return new RepositoryResultIterator(getConnection(), q.getText(), q.getPropertyNames(), q.getPropertyTypes(), fetchSize);
  }

  public CompiledQuerySet compile(QuerySet querySet, String defaultPackageName, String contextName)
    throws CompilationException, MetadataChangeException
  {
    DMQLCompiler compiler = new DMQLCompiler(m_cmm, this);
    // A default package named by the set itself wins over the caller's argument.
    compiler.setDefaultPackageName(querySet.getDefaultPackageName() != null ? querySet.getDefaultPackageName() : defaultPackageName);
    ArrayList<QueryDiagnostic> diagnostics = new ArrayList<QueryDiagnostic>();
    // The managed entity type is checked before any query compiles. A failed lookup is only logged
    // at debug level and, like a type that is not a class, becomes UNKNOWN_MANAGED_ENTITY_TYPE; a
    // class without a UID property gets its own diagnostic. Any of these leaves diagnostics
    // non-empty, so the compile loop never starts.
    if (querySet.getManagedEntityType() != null)
    {
      CmdbModeledType me = null;
      try
      {
        me = m_cmm.getModelType(querySet.getManagedEntityType());
      }
      catch (CmdbException e)
      {
        s_log.debug("DMQL API: managed entity type " + querySet.getManagedEntityType(), e);
      }
      if (!(me instanceof CmdbClass))
      {
        diagnostics.add(new QueryDiagnostic("UNKNOWN_MANAGED_ENTITY_TYPE", new Object[] { querySet.getManagedEntityType() }, null));
      }
      else if (((CmdbClass) me).getUIdPropertyName() == null)
      {
        diagnostics.add(new QueryDiagnostic("MANAGED_ENTITY_TYPE_WITHOUT_UID", new Object[] { querySet.getManagedEntityType() }, null));
      }
      else
      {
        compiler.setManagedEntityType((CmdbClass) me);
      }
    }
    // Every query whose results are not reported counts as reusable, and the full list goes to
    // each compile, whether or not those queries have compiled yet.
    ArrayList<String> reusable = new ArrayList<String>();
    for (Query q : querySet.getQueries())
    {
      if (!q.getReportResults())
      {
        reusable.add(q.getQueryName());
      }
    }
    LinkedHashMap<String, CompiledQuery> compiled = new LinkedHashMap<String, CompiledQuery>();
    List<Query> pending = new ArrayList<Query>(querySet.getQueries());
    // a query that reads a reusable query not compiled yet waits for the next round
    while (diagnostics.isEmpty() && !pending.isEmpty())
    {
      // Worked case: A, which reads reusable B, comes first, then B. Round one tries A, which
      // waits, then compiles B; round two compiles A. The map holds B before A, so B's view
      // statement comes first, while each query keeps the number of its place in the set: A is 1
      // and B is 2.
      List<Query> waiting = new ArrayList<Query>();
      for (Query q : pending)
      {
        try
        {
          compiled.put(q.getQueryName(), compiler.compile(q.getQueryName(), q.getQueryText(), q.getReportResults(),
                                                          querySet.getParamNamesAndTypes(), reusable,
                                                          querySet.getQueries().indexOf(q) + 1));
        }
        catch (NotCompiledReusableQueryException e)
        {
          waiting.add(q);
        }
        catch (QueryDiagnostic d)
        {
          // The round still goes on with the other queries, so one call reports every failure of
          // that round, and the loop stops before another round.
          d.setDMQLQuery(q);
          diagnostics.add(d);
        }
      }
      // If every query left in a round was still waiting, none compiled and none failed, so they
      // can only be reading one another, as when A reads B and B reads A; this diagnostic names
      // them and ends the loop.
      if (waiting.size() == pending.size())
      {
        diagnostics.add(new QueryDiagnostic("REUSABLE_QUERY_CYCLE_ERR", new Object[] { waiting }, null));
      }
      pending = waiting;
    }
    if (!diagnostics.isEmpty())
    {
      throw new CompilationException(diagnostics);
    }
    // The map goes in unchanged, in compile order, and contextName becomes the prefix of the view
    // names.
    return new RepositoryCompiledQuerySet(compiled, contextName);
  }

  /**
   * Runs the statements in array order on one Statement, skipping null slots, which are the
   * queries that get no view. The first failing statement ends the call with INSTALL_SUPP_OBJ_ERR,
   * and views created before it are not dropped here.
   */
  public void installCompiledQuerySet(StringBuilder[] compiledQueries, String contextName) throws InstallationException
  {
    Statement stmt = null;
    try
    {
      stmt = getConnection().createStatement();
      for (StringBuilder ddl : compiledQueries)
      {
        if (ddl != null)
        {
          stmt.execute(ddl.toString());
        }
      }
    }
    catch (SQLException e)
    {
      throw new InstallationException("INSTALL_SUPP_OBJ_ERR", new Object[] { contextName }, e);
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  public void uninstallCompiledQuerySet(String querySetName) throws UninstallationException
  {
    ArrayList<String> views = new ArrayList<String>();
    ResultSet rs = null;
    Statement stmt = null;
    try
    {
      DatabaseMetaData md = getConnection().getMetaData();
      String prefix = querySetName.toUpperCase() + "V";
      String owner = md.getUserName();
      // The schema and name arguments are LIKE patterns, in which _ and % match other characters,
      // so each row is checked again below.
      rs = md.getTables(null, owner, prefix + "%", new String[] { "VIEW" });
      while (rs.next())
      {
        String name = rs.getString("TABLE_NAME");
        // A view is kept only if it belongs to the connecting user and its name is the prefix
        // followed by digits alone. For set inv, INVV1 and INVV12 are dropped but INVVX and INVV1A
        // are not; for set a_b the pattern can return AXBV1, which the startsWith test rejects.
        if (owner.equals(rs.getString("TABLE_SCHEM")) && name.startsWith(prefix)
            && name.substring(prefix.length()).matches("[0-9]+"))
        {
          views.add(name);
        }
      }
      if (views.isEmpty())
      {
        // Finding no view is an error too; this is not an SQLException, so it leaves the method as
        // thrown, with no cause.
        throw new UninstallationException("UNINSTALL_PKG_ERR", new Object[] { querySetName }, null);
      }
      stmt = getConnection().createStatement();
      for (String view : views)
      {
        // Views are dropped one by one in the order found; a failing drop stops the rest and is
        // reported as UNINSTALL_PKG_ERR with the SQL cause.
        stmt.execute("DROP VIEW " + view);
      }
    }
    catch (SQLException e)
    {
      throw new UninstallationException("UNINSTALL_PKG_ERR", new Object[] { querySetName }, e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  public void evaluateAndStore(EvaluationContext evaluationContext, String queryName, String destContextName)
    throws EvaluationException, MetadataChangeException
  {
    throw new MethodNotSupportedException();
  }

  public void evaluateAndStore(EvaluationContext evaluationContext, String queryName, String destContextName, OracleConnection conn)
    throws EvaluationException, MetadataChangeException
  {
    throw new MethodNotSupportedException();
  }

  public String[] getSupportedDMQLVersions()
  {
    return new String[] { QuerySet.DEFAULT_DMQL_VERSION };
  }

  public void openEvaluation(EvaluationContext evalContext, CompiledQuerySet compiledQuerySet)
    throws EvaluationException, MethodNotSupportedException
  {
    throw new MethodNotSupportedException();
  }

  public ResultIterator getResultIterator(String queryName, int fetchSize) throws MethodNotSupportedException, EvaluationException
  {
    throw new MethodNotSupportedException();
  }

  public void closeEvaluation() throws MethodNotSupportedException
  {
    throw new MethodNotSupportedException();
  }

  /** Functions of a package may be called only when the package is registered for DMQL. */
  public ArrayList<FunctionMetadata> getExternalFunctionMetadata(FunctionMetadata functionMetaData)
    throws CompilationRTException, QueryDiagnostic
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      // The package name is compared upper-cased, so inv_pkg is looked up as INV_PKG; when no row
      // matches, the functions are refused with INACCESSIBLE_EXTERNAL_FUNCTION.
      stmt = getConnection().prepareStatement("SELECT 1 FROM mgmt_dmql_allowed_pkgs WHERE package_name = ?");
      stmt.setString(1, functionMetaData.getContainer().toUpperCase());
      rs = stmt.executeQuery();
      if (!rs.next())
      {
        throw new QueryDiagnostic("INACCESSIBLE_EXTERNAL_FUNCTION", new Object[] { functionMetaData.getContainer() }, null);
      }
      // Closed here because the same variables are reused for the next query, and the finally
      // block closes only what they hold last.
      JDBCUtil.close(stmt, rs);
      // the package's functions of that name and number of arguments, from the dictionary
      stmt = getConnection().prepareStatement("SELECT a.subprogram_id, a.position, a.data_type FROM all_arguments a"
        + " WHERE a.package_name = ? AND a.object_name = ? AND a.data_level = 0 ORDER BY a.subprogram_id, a.position");
      stmt.setString(1, functionMetaData.getContainer().toUpperCase());
      stmt.setString(2, functionMetaData.getFunctionName().toUpperCase());
      rs = stmt.executeQuery();
      // Rows are grouped by subprogram_id into one list per overload of the name. The ORDER BY
      // keeps the lists in id order and each list in argument position order, so index 0 holds
      // position 0.
      LinkedHashMap<Integer, List<String>> signatures = new LinkedHashMap<Integer, List<String>>();
      while (rs.next())
      {
        if (!signatures.containsKey(rs.getInt(1)))
        {
          signatures.put(rs.getInt(1), new ArrayList<String>());
        }
        signatures.get(rs.getInt(1)).add(rs.getString(3));
      }
      ArrayList<FunctionMetadata> result = new ArrayList<FunctionMetadata>();
      for (List<String> types : signatures.values())
      {
        // position 0 is the result, the others the parameters
        if (types.size() - 1 != functionMetaData.getNumOfParams())
        {
          // Worked case: f(a, b) returning a value yields three rows, so a list of size 3 and 2
          // parameters; it is kept only when the caller asked for 2.
          continue;
        }
        CmdbModeledType[] params = new CmdbModeledType[types.size() - 1];
        // An overload is kept only if its result type and every parameter type map to a model
        // type, and the loop stops at the first type that does not. When no overload matches, the
        // result is an empty list, not an error.
        boolean supported = DMQLRepUtil.supportedPLSQLFuncDataType(types.get(0)) != null;
        for (int i = 0; i < params.length && supported; i++)
        {
          params[i] = DMQLRepUtil.supportedPLSQLFuncDataType(types.get(i + 1));
          supported = params[i] != null;
        }
        if (supported)
        {
          result.add(new FunctionMetadata(functionMetaData.getContainer(), functionMetaData.getFunctionName(), params,
                                          DMQLRepUtil.supportedPLSQLFuncDataType(types.get(0))));
        }
      }
      return result;
    }
    catch (SQLException e)
    {
      // Failures reading the allow-list or the dictionary reach the compiler as the unchecked
      // CompilationRTException.
      throw new CompilationRTException("Failed to read the functions of package " + functionMetaData.getContainer(), e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  public CmdbClass getNativeQueryMetadata(String queryName) throws CompilationRTException, QueryDiagnostic
  {
    return DMQLRepUtil.getSQLMetadata((OracleConnection) getConnection(), queryName);
  }

  /** The basic type of a column of native SQL, as DMQL gives it. */
  static CmdbBasicType columnType(int sqlType)
  {
    // Numeric JDBC types map to NUMBER, binary to RAW, the date and timestamp kinds and the code
    // -101 to DATE, and CLOB to CLOB. Every other type, VARCHAR for one, maps to STRING, which the
    // iterator then reads with getString.
    switch (sqlType)
    {
      case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT: case Types.DECIMAL: case Types.NUMERIC:
      case Types.FLOAT: case Types.REAL: case Types.DOUBLE:
        return CmdbRepositoryModelManager.PreDefinedTypes.NUMBER;
      case Types.BINARY: case Types.VARBINARY:
        return CmdbRepositoryModelManager.PreDefinedTypes.RAW;
      case Types.DATE: case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: case -101:
        return CmdbRepositoryModelManager.PreDefinedTypes.DATE;
      case Types.CLOB:
        return CmdbRepositoryModelManager.PreDefinedTypes.CLOB;
      default:
        return CmdbRepositoryModelManager.PreDefinedTypes.STRING;
    }
  }

  /** The rows of a compiled query, fetched as they are asked for. */
  static class RepositoryResultIterator implements ResultIterator
  {
    private final String m_sql;
    private PreparedStatement m_stmt;
    private ResultSet m_rs;
    private String[] m_names;
    private CmdbBasicType[] m_types;
    /**
     * Every row fetched so far stays here, so setIteratorIndex can move back to a row already
     * returned without running the query again.
     */
    private final ArrayList<ResultRow> m_rows = new ArrayList<ResultRow>();
    private int m_index = 0;
    /**
     * Set once the rows run out, a fetch fails or the iterator is closed; after that, fetch reads
     * nothing.
     */
    private boolean m_complete = false;

    RepositoryResultIterator(Connection conn, String sql, List<String> names, List<CmdbBasicType> types, int fetchSize)
      throws EvaluationException
    {
      m_sql = sql;
      try
      {
        m_stmt = conn.prepareStatement(sql);
        if (fetchSize > 0)
        {
          m_stmt.setFetchSize(fetchSize);
        }
        m_rs = m_stmt.executeQuery();
        // Null names mean native SQL, so column labels and types come from the result set metadata
        // instead of the compiler.
        if (names == null)
        {
          // native SQL: the columns as the statement describes them
          ResultSetMetaData md = m_rs.getMetaData();
          names = new ArrayList<String>();
          types = new ArrayList<CmdbBasicType>();
          for (int i = 1; i <= md.getColumnCount(); i++)
          {
            names.add(md.getColumnLabel(i));
            types.add(columnType(md.getColumnType(i)));
          }
        }
        m_names = names.toArray(new String[0]);
        m_types = types.toArray(new CmdbBasicType[0]);
      }
      catch (SQLException e)
      {
        // Releases what was opened before the failure and marks the iterator complete before the
        // SQL is reported.
        closeResultIterator();
        throw new EvaluationException("DMQL_SMTM_EVAL_ERR", new Object[] { sql }, e);
      }
    }

    /** Reads one more row; false when there is none. */
    private boolean fetch()
    {
      // The guard also matters because closing sets m_rs to null, and without it a later call
      // would dereference null.
      if (m_complete)
      {
        return false;
      }
      try
      {
        if (!m_rs.next())
        {
          // Reaching the end closes the statement and result set at once, so they are not held
          // until the caller closes; buffered rows stay readable.
          closeResultIterator();
          return false;
        }
        CmdbPropertyValue[] values = new CmdbPropertyValue[m_names.length];
        for (int i = 0; i < values.length; i++)
        {
          values[i] = value(i + 1, CompilerUtils.toTopBasicType(m_types[i]));
        }
        m_rows.add(new ResultRow(m_names, values));
        return true;
      }
      catch (Exception e)
      {
        // Any failure closes the iterator and is rethrown as the unchecked EMSystemException, so
        // getNext, getAllRows and numResults can throw although they declare nothing.
        closeResultIterator();
        throw new EMSystemException(MessageType.ERROR, new LocalizedMessage("Failed to fetch the rows of: " + m_sql), null, e);
      }
    }

    private CmdbPropertyValue value(int col, CompilerUtils.TopBasicType type) throws SQLException, CmdbException
    {
      switch (type)
      {
        case NUMBER:
          // In every branch, SQL NULL gives a null value rather than a value object.
          return m_rs.getBigDecimal(col) == null ? null : new CmdbNumberValue(m_rs.getBigDecimal(col));
        case BOOLEAN:
          // Booleans are stored as numbers: 0 reads false, and any other number, 1 or -2 alike,
          // reads true.
          return m_rs.getBigDecimal(col) == null ? null : new CmdbBooleanValue(m_rs.getBigDecimal(col).signum() != 0);
        case RAW:
          return m_rs.getBytes(col) == null ? null : new CmdbRawValue(m_rs.getBytes(col));
        case DATE:
          Timestamp t = m_rs.getTimestamp(col);
          if (t == null)
          {
            return null;
          }
          // The timestamp's instant goes into a Calendar in the default time zone.
          Calendar cal = Calendar.getInstance();
          cal.setTimeInMillis(t.getTime());
          return new CmdbDateValue(cal);
        case CLOB:
          String text = m_rs.getString(col);
          // The text is re-encoded as UTF-8 bytes to serve as the CLOB's stream.
          return text == null ? null : new CmdbClobValue(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        default:
          return m_rs.getString(col) == null ? null : new CmdbStringValue(m_rs.getString(col));
      }
    }

    public ResultRow getNext()
    {
      // Fetches only while the index is past the buffer. At index 10 with 3 rows buffered, it
      // reads on until row 10 exists and returns it, with rows 3 to 9 buffered but not returned;
      // if the rows run out first, it returns null.
      while (m_index >= m_rows.size() && fetch())
      {
      }
      if (m_index < m_rows.size())
      {
        return m_rows.get(m_index++);
      }
      return null;
    }

    public void closeResultIterator()
    {
      m_complete = true;
      JDBCUtil.close(m_stmt, m_rs);
      m_stmt = null;
      m_rs = null;
    }

    public void setIteratorIndex(int indexVal)
    {
      // Negative values are ignored; a value past the buffered rows makes the next getNext fetch
      // forward to it.
      if (indexVal >= 0)
      {
        m_index = indexVal;
      }
    }

    public ResultRow[] getAllRows()
    {
      while (fetch())
      {
      }
      // Returns the rows from the index to the end and moves the index there: with 5 rows and
      // index 2 it returns rows 2 to 4 and leaves index 5. Math.min turns an index past the end
      // into an empty array.
      ResultRow[] rest = m_rows.subList(Math.min(m_index, m_rows.size()), m_rows.size()).toArray(new ResultRow[0]);
      m_index = m_rows.size();
      return rest;
    }

    public boolean isComplete()
    {
      // True once the rows are exhausted or the iterator is closed, even while buffered rows are
      // still unread.
      return m_complete;
    }

    public int numResults()
    {
      // Reads every remaining row first, so the count covers all rows, including those already
      // returned.
      while (fetch())
      {
      }
      return m_rows.size();
    }

    public ResultSetDescriptor getResultSetDescriptor()
    {
      ArrayList<String> names = new ArrayList<String>();
      ArrayList<CmdbBasicType> types = new ArrayList<CmdbBasicType>();
      for (int i = 0; i < m_names.length; i++)
      {
        names.add(m_names[i]);
        types.add(m_types[i]);
      }
      return new ResultSetDescriptor(names, types);
    }
  }

  /** The compiled queries of a set, by name; each query without binds installs as a view. */
  static class RepositoryCompiledQuerySet implements CompiledQuerySet
  {
    /**
     * Insertion order is the compile order from compile, which fixes the order of the statements
     * from getCompiledQuerySetStrings.
     */
    private final LinkedHashMap<String, CompiledQuery> m_queries;
    private final String m_contextName;

    RepositoryCompiledQuerySet(LinkedHashMap<String, CompiledQuery> queries, String contextName)
    {
      m_queries = queries;
      m_contextName = contextName;
    }

    private CompiledQuery query(String queryName)
    {
      CompiledQuery q = m_queries.get(queryName);
      if (q == null)
      {
        throw new IllegalArgumentException("Query name " + queryName + " not found in the compiled query set");
      }
      return q;
    }

    public ResultSetDescriptor getResultSetDescriptor(String queryName)
    {
      CompiledQuery q = query(queryName);
      return new ResultSetDescriptor(q.getPropertyNames(), q.getPropertyTypes());
    }

    public StringBuilder[] getCompiledQuerySetStrings()
    {
      // One slot per query in map order. A slot stays null for a query that references parameters,
      // and every slot stays null when no context name was given; installCompiledQuerySet skips
      // those nulls.
      StringBuilder[] ddl = new StringBuilder[m_queries.size()];
      int i = 0;
      for (CompiledQuery q : m_queries.values())
      {
        if (m_contextName != null && q.getRefedParamNames().isEmpty())
        {
          // Worked case: context INV and query number 2 give CREATE OR REPLACE VIEW INVV2 AS
          // followed by the SQL, the name form uninstallCompiledQuerySet later looks for.
          ddl[i] = new StringBuilder("CREATE OR REPLACE VIEW ").append(m_contextName).append('V').append(q.getQueryNumber())
            .append(" AS ").append(q.getText());
        }
        i++;
      }
      return ddl;
    }

    public String[] getReferencedParamNames(String queryName)
    {
      return query(queryName).getRefedParamNames().toArray(new String[0]);
    }

    public String[] getReferencedQueryNames(String queryName)
    {
      return query(queryName).getRefedQueryNames().toArray(new String[0]);
    }
  }
}
