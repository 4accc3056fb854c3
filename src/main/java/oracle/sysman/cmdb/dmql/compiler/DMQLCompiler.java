package oracle.sysman.cmdb.dmql.compiler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.sysman.cmdb.api.CmdbBasicType;
import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbClassProperty;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.dmql.api.Location;
import oracle.sysman.cmdb.dmql.api.LocationRange;
import oracle.sysman.cmdb.dmql.api.QueryDiagnostic;
import oracle.sysman.cmdb.dmql.api.QueryManager;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTQuery;
import oracle.sysman.cmdb.dmql.compiler.generated.DMQL;
import oracle.sysman.cmdb.dmql.compiler.generated.ParseException;
import oracle.sysman.cmdb.dmql.compiler.generated.Token;
import oracle.sysman.cmdb.dmql.compiler.generated.TokenMgrError;

/**
 * Compiles DMQL queries against one symbol table: each query is parsed, typed by
 * DMQLPass1Visitor and written as SQL by SQLGenerator. The queries of one query set share the
 * table, with its default package, its managed entity type ("this") and the reusable queries
 * compiled so far. A query that is wrong gives a QueryDiagnostic.
 */
public class DMQLCompiler
{
  private final SymbolTable m_symtab;
  private final HashMap<String, CompiledQuery> m_reusable = new HashMap<String, CompiledQuery>();

  public DMQLCompiler(CmdbModelManager cmm, QueryManager queryManager)
  {
    m_symtab = new SymbolTable(cmm, queryManager);
  }

  public void setDefaultPackageName(String defaultPackageName)
  {
    m_symtab.setDefaultPackageName(defaultPackageName);
  }

  /** The class that "this" names: an instance of it, by its UID property. */
  public void setManagedEntityType(CmdbClass managedEntityType)
  {
    m_symtab.putDMQLType(SymbolTable.THIS_TYPE_NAME, managedEntityType);
  }

  /**
   * Compiles one query. A reusable query (one whose results are not reported) becomes a class that
   * the later queries of the set may read by its name.
   *
   * @param queriesInSet the names of the reusable queries of the set
   * @throws NotCompiledReusableQueryException if the query reads a reusable query not compiled yet
   */
  public CompiledQuery compile(String queryName, String queryText, boolean reportResults,
                               HashMap<String, CmdbBasicType> params, ArrayList<String> queriesInSet, int queryNumber)
  {
    ASTQuery tree;
    try
    {
      tree = new DMQL(new StringReader(queryText)).Query();
    }
    catch (ParseException e)
    {
      Token t = e.currentToken != null && e.currentToken.next != null ? e.currentToken.next : e.currentToken;
      throw new QueryDiagnostic("PARSE_FAILURE", new Object[] { e.getMessage() }, t == null ? null
        : new LocationRange(new Location(t.beginLine, t.beginColumn), new Location(t.endLine, t.endColumn)));
    }
    catch (TokenMgrError e)
    {
      throw new QueryDiagnostic("PARSE_FAILURE", new Object[] { e.getMessage() }, null);
    }
    try
    {
      DMQLPass1Visitor pass1 = new DMQLPass1Visitor(m_symtab, params, queriesInSet);
      tree.jjtAccept(pass1, null);
      SQLGenerator pass2 = new SQLGenerator(m_symtab, m_reusable);
      String sql = pass2.generate(tree);

      ArrayList<String> propertyNames = null;
      ArrayList<CmdbBasicType> propertyTypes = null;
      if (tree.getNodeInfo().getModeledType() instanceof CmdbClass)
      {
        propertyNames = new ArrayList<String>();
        propertyTypes = new ArrayList<CmdbBasicType>();
        for (CmdbClassProperty p : ((CmdbClass) tree.getNodeInfo().getModeledType()).getProperties())
        {
          propertyNames.add(p.getName());
          propertyTypes.add(CompilerUtils.toTopBasicCmdbType(m_symtab.getType(p.getTypeName())));
        }
      }
      StatementInfo si = pass1.getStatementInfo();
      CompiledQuery q = new CompiledQuery(sql, queryName, !reportResults, reportResults, queryNumber, si.isRefsThis(),
                                          si.isRefsExtFuncs(), new ArrayList<String>(pass2.getParams()),
                                          new ArrayList<String>(pass2.getQueries()), propertyNames, propertyTypes);
      if (!reportResults)
      {
        m_reusable.put(queryName, q);
        m_symtab.putDMQLType(new CmdbTypeName(">reusable<", queryName, "CLASS"), tree.getNodeInfo().getModeledType());
      }
      return q;
    }
    finally
    {
      m_symtab.removeQueryScopedSymbols();
    }
  }
}
