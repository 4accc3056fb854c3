/*
 * Builds one SELECT statement from a query tree already typed by the first pass, and records the
 * bind names of its ? markers in the order they appear in the text. generate dispatches to
 * queryExpr, subquery and extensions. FROM items are built by collection, traverse and add into a
 * Block; value and cond build expressions. All of these append to the shared m_params list, which
 * cut and the later addAll calls reorder so that it follows the SQL text. m_scopes is a stack of
 * alias maps, pushed for each query block, existential or aggregate, and popped in finally.
 * DMQLCompiler makes a new generator for each query, so generate is called once and getParams and
 * getQueries are read after it.
 */
package oracle.sysman.cmdb.dmql.compiler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import oracle.sysman.cmdb.api.CmdbAssocReference;
import oracle.sysman.cmdb.api.CmdbAssociation;
import oracle.sysman.cmdb.api.CmdbBasicType;
import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbClassProperty;
import oracle.sysman.cmdb.api.CmdbExplicitAssociation;
import oracle.sysman.cmdb.api.CmdbImplicitAssociation;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbPropertyMap;
import oracle.sysman.cmdb.api.CmdbRoleName;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.dmql.api.FunctionMetadata;
import oracle.sysman.cmdb.dmql.api.QueryDiagnostic;
import oracle.sysman.cmdb.dmql.compiler.generated.*;

/**
 * Second pass of the DMQL compiler: turns a query tree typed by DMQLPass1Visitor into one SELECT
 * statement of the repository. A class is read from the table of its instances, named by its
 * internal name with a column a property named as the property, or from its view or base query;
 * a class with subclasses from the union of theirs. A traversal joins the classes at the ends of
 * the association on its property maps (an explicit association through its own instances). A DMQL
 * parameter becomes a ? bind, in the order of the text; select-list names become quoted column
 * names; booleans are the numbers 1 and 0. "this" is the managed entity whose UID property is bound
 * to the parameter named "this".
 */
class SQLGenerator
{
  /**
   * Bind name that the "this" condition adds to the block's whereParams.
   */
  static final String THIS_PARAMETER = CompilerUtils.THIS_IDENTIFIER;

  /**
   * Index 0 is the column compared when casting to a subclass; indexes 3 and 2 are the package and
   * class columns that instanceOf concatenates.
   */
  private static final String[] RESERVED = { "cmdbIVID", "cmdbDataVersion", "cmdbClassName", "cmdbPackageName" };

  /** A collection read in a FROM clause: its SQL alias and class. */
  private static final class Source
  {
    final String alias;
    final CmdbClass cls;

    Source(String alias, CmdbClass cls)
    {
      this.alias = alias;
      this.cls = cls;
    }

    /**
     * Both parts are quoted: alias $1 and property Name give "$1"."Name".
     */
    String col(String property)
    {
      return quote(alias) + "." + quote(property);
    }
  }

  /** What a query block reads: its FROM entries, the conditions that join them and their binds. */
  private static final class Block
  {
    final List<String> from = new ArrayList<String>();
    final List<String> where = new ArrayList<String>();
    /**
     * Binds of the conditions in where (only the "this" UID condition adds any). They are kept
     * apart so that the caller can put them in m_params where the WHERE text falls.
     */
    final List<String> whereParams = new ArrayList<String>();
  }

  private final SymbolTable m_symtab;
  /**
   * The compiler's map of reusable queries compiled earlier in the set; their SQL is inlined where
   * a query reads them.
   */
  private final Map<String, CompiledQuery> m_reusable;
  /**
   * Bind names in text order; each ? emitted by value adds its name here at the moment it is
   * written.
   */
  private final List<String> m_params = new ArrayList<String>();
  /**
   * Names of reusable queries read, each listed once.
   */
  private final List<String> m_queries = new ArrayList<String>();
  /**
   * The head of the list is the innermost scope: push adds at the front and lookup iterates from
   * the front.
   */
  private final LinkedList<Map<String, Source>> m_scopes = new LinkedList<Map<String, Source>>();
  /**
   * Counter for generated aliases; it is never reset, so $1, $2... are unique within the whole
   * statement.
   */
  private int m_aliasCount = 0;

  SQLGenerator(SymbolTable symtab, Map<String, CompiledQuery> reusable)
  {
    m_symtab = symtab;
    m_reusable = reusable;
  }

  /** The names of the parameters bound, one a ? of the statement, in order. */
  List<String> getParams()
  {
    return m_params;
  }

  /** The reusable queries of the set that the statement reads. */
  List<String> getQueries()
  {
    return m_queries;
  }

  String generate(ASTQuery query)
  {
    // The first child is the body; an optional second child holds the row limit.
    SimpleNode body = child(query, 0);
    if (body instanceof ASTdmqlWithExtensions)
    {
      return extensions(body);
    }
    String sql = queryExpr(body);
    if (query.jjtGetNumChildren() > 1)
    {
      SimpleNode value = child(child(child(query, 1), 0), 0);
      // A limit of 10 gives SELECT * FROM (...) WHERE ROWNUM <= 10. The limit is generated after
      // the body, so a limit parameter's bind comes last, as its ? does.
      sql = "SELECT * FROM (" + sql + ") WHERE ROWNUM <= " + value(value);
    }
    return sql;
  }

  /** dmql: name as query ... sql: text -- the queries as named subqueries of the native text. */
  private String extensions(SimpleNode n)
  {
    StringBuilder b = new StringBuilder("WITH ");
    // All children but the last are named DMQL queries; the last holds the native SQL text,
    // appended as it stands.
    int last = n.jjtGetNumChildren() - 1;
    for (int i = 0; i < last; i++)
    {
      SimpleNode sub = child(n, i);
      // A sub-query without a name child is called DMQL.
      String name = sub.jjtGetNumChildren() > 1 ? info(child(sub, 0)).getName() : "DMQL";
      // A plain identifier such as my_q is written bare; any other name, such as my query, is
      // quoted.
      b.append(i > 0 ? ", " : "").append(name.matches("[A-Za-z][\\w$#]*") ? name : quote(name))
       .append(" AS (").append(queryExpr(child(sub, sub.jjtGetNumChildren() - 1))).append(")");
    }
    return b.append(" ").append(info(child(n, last)).getValue()).toString();
  }

  private String queryExpr(SimpleNode n)
  {
    if (n instanceof ASTsubquery)
    {
      return subquery(n, null);
    }
    if (!(n instanceof ASTsetExpr))
    {
      throw new CompilationRTException("Not a query: " + n, n.getRange());
    }
    // UNION, INTERSECT and MINUS are refused when any result column is a CLOB; the message gives
    // the column's 1-based position.
    CmdbClassProperty[] props = ((CmdbClass) info(n).getModeledType()).getProperties();
    for (int i = 0; i < props.length; i++)
    {
      if (CompilerUtils.toTopBasicType(m_symtab.getType(props[i].getTypeName())) == CompilerUtils.TopBasicType.CLOB)
      {
        throw new QueryDiagnostic("SETOP_WITH_CLOB_NOT_ALLOWED", new String[] { String.valueOf(i + 1), props[i].getName() }, n.getRange());
      }
    }
    SimpleNode op = child(n, 1);
    // Any operator node that is not UNION ALL, UNION or INTERSECT becomes MINUS.
    String operator = op instanceof ASTunionAll ? "UNION ALL" : op instanceof ASTunion ? "UNION"
                    : op instanceof ASTintersect ? "INTERSECT" : "MINUS";
    // The left side is generated first, so its binds precede those of the right side, as in the
    // text.
    return "(" + queryExpr(child(n, 0)) + ") " + operator + " (" + queryExpr(child(n, 2)) + ")";
  }

  /**
   * A query block. With an aggregate (COUNT, MAX...; "" for scalar) it selects that of its only
   * column, or the count of its rows, instead of its select list.
   */
  private String subquery(SimpleNode n, String aggregate)
  {
    // A leading DISTINCT node shifts the select list, FROM list and predicate one child to the
    // right.
    int first = child(n, 0) instanceof ASTdistinct ? 1 : 0;
    SimpleNode selectList = child(n, first);
    Block blk = new Block();
    m_scopes.push(new HashMap<String, Source>());
    try
    {
      // The binds of the FROM items and of the predicate are generated before the select list but
      // appear after it in the text. They are cut out here and re-added after the select list's
      // binds, in this order: FROM, "this" condition, predicate.
      int mark = m_params.size();
      SimpleNode fromList = child(n, first + 1);
      for (int i = 0; i < fromList.jjtGetNumChildren(); i++)
      {
        SimpleNode item = child(fromList, i);
        String alias = info(child(item, 1)).getName();
        declare(alias, collection(child(child(item, 0), 0), alias, blk), item);
      }
      List<String> fromParams = cut(mark);
      // There is a predicate only when a child follows the FROM list.
      String predicate = n.jjtGetNumChildren() > first + 2 ? cond(child(n, first + 2)) : null;
      List<String> whereParams = cut(mark);
      StringBuilder b = new StringBuilder("SELECT ");
      if (first == 1)
      {
        // DISTINCT is refused with any non-empty aggregate; the scalar form ("") is allowed.
        if (aggregate != null && aggregate.length() > 0)
        {
          throw new QueryDiagnostic("DISTINCT_WITH_COUNT_NOT_ALLOWED", null, n.getRange());
        }
        checkNoClob(selectList);
        b.append("DISTINCT ");
      }
      if ("COUNT".equals(aggregate))
      {
        // COUNT ignores the select list and counts rows.
        b.append("COUNT(*)");
      }
      else if (aggregate != null)
      {
        // The other aggregates use the first select item: MAX gives SELECT MAX("a"."size") ...;
        // scalar gives just the column.
        String column = value(child(child(selectList, 0), 0));
        b.append(aggregate.length() == 0 ? column : aggregate + "(" + column + ")");
      }
      else
      {
        for (int i = 0; i < selectList.jjtGetNumChildren(); i++)
        {
          SimpleNode item = child(selectList, i);
          // Each column takes the select item's name, quoted, as its alias.
          b.append(i > 0 ? ", " : "").append(value(child(item, 0))).append(" AS ").append(quote(info(item).getName()));
        }
      }
      m_params.addAll(fromParams);
      m_params.addAll(blk.whereParams);
      m_params.addAll(whereParams);
      return b.append(fromWhere(blk, predicate)).toString();
    }
    finally
    {
      m_scopes.pop();
    }
  }

  private void checkNoClob(SimpleNode selectList)
  {
    for (int i = 0; i < selectList.jjtGetNumChildren(); i++)
    {
      CmdbModeledType t = info(child(selectList, i)).getModeledType();
      if (CompilerUtils.toTopBasicType(t) == CompilerUtils.TopBasicType.CLOB)
      {
        throw new QueryDiagnostic("DISTINCT_WITH_CLOB_NOT_ALLOWED", new String[] { String.valueOf(i + 1), t.getName() },
                                  selectList.getRange());
      }
    }
  }

  /**
   * The block's own join and "this" conditions come before the user predicate; subquery and
   * existential add their binds in that same order. An empty condition list writes no WHERE.
   */
  private static String fromWhere(Block blk, String predicate)
  {
    StringBuilder b = new StringBuilder(" FROM ").append(join(blk.from, ", "));
    List<String> where = new ArrayList<String>(blk.where);
    if (predicate != null)
    {
      where.add(predicate);
    }
    if (!where.isEmpty())
    {
      b.append(" WHERE ").append(join(where, " AND "));
    }
    return b.toString();
  }

  /**
   * Every open scope is searched, so an alias may neither repeat in a block nor shadow an outer
   * alias; either gives DUPLICATE_ALIAS.
   */
  private void declare(String alias, Source s, SimpleNode node)
  {
    for (Map<String, Source> scope : m_scopes)
    {
      if (scope.containsKey(alias))
      {
        throw new QueryDiagnostic("DUPLICATE_ALIAS", new String[] { alias }, node.getRange());
      }
    }
    m_scopes.peek().put(alias, s);
  }

  /**
   * An alias missing from every scope means the first pass let through a tree this pass cannot
   * handle, so it is an internal error, not a query diagnostic.
   */
  private Source lookup(String alias, SimpleNode node)
  {
    for (Map<String, Source> scope : m_scopes)
    {
      if (scope.containsKey(alias))
      {
        return scope.get(alias);
      }
    }
    throw new CompilationRTException("Alias not in scope: " + alias, node.getRange());
  }

  // -- collections

  /** The collection of a FROM item, existential or aggregate, read under the alias (null: a new one). */
  private Source collection(SimpleNode e, String alias, Block blk)
  {
    if (e instanceof ASTid)
    {
      NodeInfo ni = info(e);
      // A name that is an alias in scope adds no FROM entry; the existing source is reused, for
      // example as the start of a traversal.
      if (ni.getKind() == NodeInfo.NameKind.ALIAS)
      {
        return lookup(ni.getName(), e);
      }
      CmdbClass cls = (CmdbClass) ni.getModeledType();
      alias = alias != null ? alias : nextAlias();
      if (">nativeSubq<".equals(ni.getPackageName()))
      {
        // A native subquery's name is written unquoted as the FROM text.
        blk.from.add(ni.getName() + " " + quote(alias));
      }
      else if (">reusable<".equals(ni.getPackageName()))
      {
        CompiledQuery q = m_reusable.get(ni.getName());
        // The reusable query's SQL is inlined, so its bind names are added here, where its text
        // falls in the FROM clause.
        blk.from.add("(" + q.getText() + ") " + quote(alias));
        m_params.addAll(q.getRefedParamNames());
        if (!m_queries.contains(ni.getName()))
        {
          m_queries.add(ni.getName());
        }
      }
      else
      {
        blk.from.add(classSql(cls) + " " + quote(alias));
        // "this" reads its class, restricted to the managed entity by UID. The bind goes to
        // whereParams because the condition is printed in WHERE, after all FROM binds.
        if (SymbolTable.THIS_TYPE_NAME.getName().equals(ni.getName()) && "".equals(ni.getPackageName()))
        {
          blk.where.add(new Source(alias, cls).col(cls.getUIdPropertyName()) + " = ?");
          blk.whereParams.add(THIS_PARAMETER);
        }
      }
      return new Source(alias, cls);
    }
    if (e instanceof ASTsubquery || e instanceof ASTsetExpr)
    {
      alias = alias != null ? alias : nextAlias();
      // The subquery's binds go straight into m_params, at the FROM position the caller cuts out.
      blk.from.add("(" + queryExpr(e) + ") " + quote(alias));
      return new Source(alias, (CmdbClass) info(e).getModeledType());
    }
    if (e instanceof ASTdeRefTraverse || e instanceof ASTdeRefHalfTraverse)
    {
      return traverse(e, null, alias, blk);
    }
    if (e instanceof ASTcastToSubtype)
    {
      SimpleNode inner = child(e, 0);
      CmdbClass sub = (CmdbClass) info(child(e, 1)).getModeledType();
      // A cast traversal goes straight to the subclass's table instead of joining the class and
      // then the subclass.
      if (inner instanceof ASTdeRefTraverse || inner instanceof ASTdeRefHalfTraverse)
      {
        return traverse(inner, sub, alias, blk);
      }
      Source s = collection(inner, null, blk);
      Source d = add(sub, alias, blk);
      // Other casts join the subclass table on the identity column. For alias x cast to Sub: FROM
      // Sub "$2" WHERE "$2"."cmdbIVID" = "x"."cmdbIVID".
      blk.where.add(d.col(RESERVED[0]) + " = " + s.col(RESERVED[0]));
      return d;
    }
    throw new CompilationRTException("Feature not supported yet: collection " + e, e.getRange());
  }

  /**
   * A traversal a->role (to the class of the role, or to cls when it is cast) or a half traversal
   * a~>role: the new collection joined to a on the property maps of the association.
   */
  private Source traverse(SimpleNode e, CmdbClass cls, String alias, Block blk)
  {
    // The start collection needs no alias of its own, so collection generates one when it must add
    // a FROM entry.
    Source s = collection(child(e, 0), null, blk);
    String role = info(child(e, 1)).getName();
    CmdbClass dest = cls != null ? cls : (CmdbClass) info(e).getModeledType();
    // Starting from an association instance itself, the destination joins through the reference of
    // the named role.
    if (s.cls instanceof CmdbExplicitAssociation)
    {
      Source d = add(dest, alias, blk);
      link(((CmdbAssociation) s.cls).getReference(role), s, d, blk);
      return d;
    }
    CmdbTypeName ctn = s.cls.getTypeName();
    CmdbAssociation assoc = m_symtab.getRole(new CmdbRoleName(ctn.getPackage(), ctn.getName(), ctn.getModelType(), role));
    if (assoc instanceof CmdbImplicitAssociation)
    {
      Source d = add(dest, alias, blk);
      CmdbPropertyMap[] maps = assoc.getTraversalPropertyMaps(role);
      // With maps host -> name this gives "$1"."host" = "$2"."name". Null maps add no condition.
      for (int i = 0; maps != null && i < maps.length; i++)
      {
        blk.where.add(s.col(maps[i].getReferencingPropertyName()) + " = " + d.col(maps[i].getReferencedPropertyName()));
      }
      return d;
    }
    CmdbExplicitAssociation ea = (CmdbExplicitAssociation) assoc;
    CmdbAssocReference near = null;
    // near ends as the last reference whose role is not the requested one; with none it stays null
    // and link joins nothing.
    for (CmdbAssocReference ref : ea.getReferences())
    {
      if (!role.equals(ref.getReferenceName().getRole()))
      {
        near = ref;
      }
    }
    // A half traversal stops at the association's instances and gives them the user's alias; a
    // full one goes on to the destination class.
    boolean half = e instanceof ASTdeRefHalfTraverse;
    Source x = add(ea, half ? alias : null, blk);
    link(near, x, s, blk);
    if (half)
    {
      return x;
    }
    Source d = add(dest, alias, blk);
    link(ea.getReference(role), x, d, blk);
    return d;
  }

  /** Joins the instances of an explicit association to the class of one of its ends. */
  private static void link(CmdbAssocReference ref, Source association, Source end, Block blk)
  {
    // A null reference or null maps add no join condition.
    CmdbPropertyMap[] maps = ref == null ? null : ref.getPropertyMaps();
    for (int i = 0; maps != null && i < maps.length; i++)
    {
      blk.where.add(association.col(maps[i].getReferencingPropertyName()) + " = " + end.col(maps[i].getReferencedPropertyName()));
    }
  }

  private Source add(CmdbClass cls, String alias, Block blk)
  {
    alias = alias != null ? alias : nextAlias();
    blk.from.add(classSql(cls) + " " + quote(alias));
    return new Source(alias, cls);
  }

  /**
   * Where the instances of a class are: its table or base query when the model does not manage its
   * data, else the table named by its internal name, with those of its subclasses.
   */
  private String classSql(CmdbClass c)
  {
    // Data the model does not manage comes from its table, or else from its base query in
    // parentheses.
    if (!c.getIsManagedData())
    {
      return c.getTableName() != null ? c.getTableName() : "(" + c.getNonCmdbManagedQuery() + ")";
    }
    CmdbTypeName[] subs = m_symtab.getSubtypes(c.getTypeName());
    if (subs == null || subs.length == 0)
    {
      return quote(c.getInternalName());
    }
    // Only properties of basic type become columns, and the same list is used for each branch, so
    // the UNION ALL branches line up. For class C with one subclass S: (SELECT "id" FROM "IC"
    // UNION ALL SELECT "id" FROM "IS"), where IC and IS are the internal names.
    List<String> cols = new ArrayList<String>();
    for (CmdbClassProperty p : c.getProperties())
    {
      if (m_symtab.getType(p.getTypeName()) instanceof CmdbBasicType)
      {
        cols.add(quote(p.getName()));
      }
    }
    String select = "SELECT " + join(cols, ", ") + " FROM ";
    StringBuilder b = new StringBuilder("(").append(select).append(quote(c.getInternalName()));
    for (CmdbTypeName sub : subs)
    {
      b.append(" UNION ALL ").append(select).append(quote(m_symtab.getClass(sub).getInternalName()));
    }
    return b.append(")").toString();
  }

  // -- scalar values and conditions

  private String value(SimpleNode n)
  {
    // Wrapper nodes pass through to their first child.
    if (n instanceof ASTscalarValue || n instanceof ASTpredicate || n instanceof ASTliteral || n instanceof ASTlimitValue)
    {
      return value(child(n, 0));
    }
    if (n instanceof ASTnullLiteral)
    {
      return "NULL";
    }
    if (n instanceof ASTstringLiteral)
    {
      // Quotes are doubled: O'Brien becomes 'O''Brien'.
      return "'" + ((ASTstringLiteral) n).getValue().replace("'", "''") + "'";
    }
    if (n instanceof ASTnumericLiteral)
    {
      return ((ASTnumericLiteral) n).getValue();
    }
    if (n instanceof ASTbooleanLiteral)
    {
      return "true".equals(info(n).getValue()) ? "1" : "0";
    }
    if (n instanceof ASTparameter)
    {
      // The name is added as the ? is written, which keeps m_params in text order within one
      // expression.
      m_params.add(info(n).getName());
      return "?";
    }
    if (n instanceof ASTrownumExpr)
    {
      return "ROWNUM";
    }
    if (n instanceof ASTdeRefDot)
    {
      return lookup(info(child(n, 0)).getName(), n).col(info(child(n, 1)).getName());
    }
    if (n instanceof ASTfunctionCall)
    {
      return function(n);
    }
    if (n instanceof ASTaggregateFunction)
    {
      return aggregate(n);
    }
    if (n instanceof ASTsimpleExpr)
    {
      // Any operator that is not plus or minus is concatenation (||).
      String op = child(n, 1) instanceof ASTplus ? " + " : child(n, 1) instanceof ASTminus ? " - " : " || ";
      return "(" + value(child(n, 0)) + op + value(child(n, 2)) + ")";
    }
    if (n instanceof ASTmultiplicativeExpr)
    {
      String left = value(child(n, 0));
      String right = value(child(n, 2));
      // mod becomes MOD(a, b); the others are infix * or /.
      return child(n, 1) instanceof ASTmod ? "MOD(" + left + ", " + right + ")"
           : "(" + left + (child(n, 1) instanceof ASTmult ? " * " : " / ") + right + ")";
    }
    if (n instanceof ASTexponentExpr)
    {
      return "POWER(" + value(child(n, 0)) + ", " + value(child(n, 1)) + ")";
    }
    if (n instanceof ASTunaryExpr)
    {
      return "(-" + value(child(n, 0)) + ")";
    }
    // Any other boolean expression becomes a number: a > 1 gives CASE WHEN a > 1 THEN 1 ELSE 0
    // END.
    if (info(n).isBasicBoolean())
    {
      return "CASE WHEN " + cond(n) + " THEN 1 ELSE 0 END";
    }
    throw new CompilationRTException("Feature not supported yet: value " + n, n.getRange());
  }

  private String cond(SimpleNode n)
  {
    if (n instanceof ASTpredicate || n instanceof ASTscalarValue || n instanceof ASTliteral)
    {
      return cond(child(n, 0));
    }
    if (n instanceof ASTbooleanLiteral)
    {
      // Boolean literals become a condition that is always true (1 = 1) or always false (1 = 0).
      return "true".equals(info(n).getValue()) ? "1 = 1" : "1 = 0";
    }
    if (n instanceof ASTorExpr || n instanceof ASTandExpr)
    {
      return "(" + cond(child(n, 0)) + (n instanceof ASTorExpr ? " OR " : " AND ") + cond(child(n, 1)) + ")";
    }
    if (n instanceof ASTunaryLogicalExpr)
    {
      return "NOT (" + cond(child(n, 0)) + ")";
    }
    if (n instanceof ASTrelationalExpr)
    {
      SimpleNode op = child(n, 1);
      // An operator node that matches none of eq, ne, lt, gt or le is taken as >=.
      String operator = op instanceof ASTeq ? " = " : op instanceof ASTne ? " <> " : op instanceof ASTlt ? " < "
                      : op instanceof ASTgt ? " > " : op instanceof ASTle ? " <= " : " >= ";
      return value(child(n, 0)) + operator + value(child(n, 2));
    }
    if (n instanceof ASTinClause)
    {
      String e = value(child(n, 0));
      SimpleNode list = child(n, 1);
      List<String> items = new ArrayList<String>();
      for (int i = 0; i < list.jjtGetNumChildren(); i++)
      {
        items.add(value(child(list, i)));
      }
      return e + " IN (" + join(items, ", ") + ")";
    }
    if (n instanceof ASTisNullClause || n instanceof ASTisNotNullClause)
    {
      return value(child(n, 0)) + (n instanceof ASTisNullClause ? " IS NULL" : " IS NOT NULL");
    }
    if (n instanceof ASTisInstanceOf)
    {
      return instanceOf(n);
    }
    if (n instanceof ASTexistentialExpr)
    {
      return existential(n);
    }
    // A boolean value is stored as a number, so flag becomes "x"."flag" = 1.
    return value(n) + " = 1";
  }

  /** alias is [exact|an] instance of Class: the class of the instance (of Class or a subclass). */
  private String instanceOf(SimpleNode n)
  {
    Source s = lookup(info(child(n, 0)).getName(), n);
    CmdbClass target = (CmdbClass) info(child(n, 2)).getModeledType();
    List<CmdbTypeName> names = new ArrayList<CmdbTypeName>();
    names.add(target.getTypeName());
    // An exact-instance test checks only the named class; otherwise the class's subtypes are
    // accepted as well.
    CmdbTypeName[] subs = child(n, 1) instanceof ASTisExactInstanceOf ? null : m_symtab.getSubtypes(target.getTypeName());
    for (int i = 0; subs != null && i < subs.length; i++)
    {
      names.add(subs[i]);
    }
    // A class whose data the model does not manage has no class columns, so the test is settled
    // here from its declared type, as 1 = 1 or 1 = 0.
    if (!s.cls.getIsManagedData())
    {
      return names.contains(s.cls.getTypeName()) ? "1 = 1" : "1 = 0";
    }
    List<String> values = new ArrayList<String>();
    for (CmdbTypeName tn : names)
    {
      // The suffix from SUFFIX_CHAR onward is dropped from a name, so the value matches the stored
      // class name.
      String name = SymbolTable.isTypeNameWithSuffix(tn) ? tn.getName().substring(0, tn.getName().indexOf(SymbolTable.SUFFIX_CHAR)) : tn.getName();
      values.add("'" + (tn.getPackage() + ":" + name).replace("'", "''") + "'");
    }
    // For target p:C with subtype p:D: "$1"."cmdbPackageName" || ':' || "$1"."cmdbClassName" IN
    // ('p:C', 'p:D').
    return s.col(RESERVED[3]) + " || ':' || " + s.col(RESERVED[2]) + " IN (" + join(values, ", ") + ")";
  }

  /** atLeastOne / all alias in collection satisfies predicate. */
  private String existential(SimpleNode n)
  {
    Block blk = new Block();
    m_scopes.push(new HashMap<String, Source>());
    try
    {
      String alias = info(child(n, 1)).getName();
      // The collection's FROM binds go straight into m_params, then the "this" bind, then the
      // predicate's, matching SELECT 1 FROM ... WHERE ....
      declare(alias, collection(child(child(n, 2), 0), alias, blk), n);
      m_params.addAll(blk.whereParams);
      boolean all = child(n, 0) instanceof ASTall;
      String predicate = cond(child(n, 3));
      // "all x satisfy P" is written as "no x fails P": NOT EXISTS (... WHERE NOT (P)).
      return (all ? "NOT " : "") + "EXISTS (SELECT 1" + fromWhere(blk, all ? "NOT (" + predicate + ")" : predicate) + ")";
    }
    finally
    {
      m_scopes.pop();
    }
  }

  /** count, max, min, sum, avg or scalar of a query, or of a collection, as a scalar subquery. */
  private String aggregate(SimpleNode n)
  {
    SimpleNode f = child(n, 0);
    // Any aggregate node other than count, max, min, sum or avg is scalar (""), which yields just
    // the parenthesized column.
    String fn = f instanceof ASTcount ? "COUNT" : f instanceof ASTmax ? "MAX" : f instanceof ASTmin ? "MIN"
              : f instanceof ASTsum ? "SUM" : f instanceof ASTavg ? "AVG" : "";
    SimpleNode arg = child(n, 1);
    if (arg instanceof ASTsubquery)
    {
      return "(" + subquery(arg, fn) + ")";
    }
    CmdbClass cls = (CmdbClass) info(arg).getModeledType();
    // Non-COUNT aggregates read the first property of the collection's class.
    String column = fn.equals("COUNT") ? null : quote(cls.getProperties()[0].getName());
    if (arg instanceof ASTsetExpr)
    {
      String alias = nextAlias();
      String select = column == null ? "COUNT(*)" : fn + "(" + quote(alias) + "." + column + ")";
      return "(SELECT " + select + " FROM (" + queryExpr(arg) + ") " + quote(alias) + ")";
    }
    Block blk = new Block();
    m_scopes.push(new HashMap<String, Source>());
    try
    {
      Source s = collection(arg, null, blk);
      m_params.addAll(blk.whereParams);
      String select = column == null ? "COUNT(*)" : fn + "(" + quote(s.alias) + "." + column + ")";
      // count(a->role) gives (SELECT COUNT(*) FROM ... WHERE <joins>), a scalar subquery with its
      // own scope.
      return "(SELECT " + select + fromWhere(blk, null) + ")";
    }
    finally
    {
      m_scopes.pop();
    }
  }

  /** A built-in function as the repository's function, or a function of a package. */
  private String function(SimpleNode n)
  {
    // The children are an optional package name, the function name and the argument list; with a
    // package the call is written as package.name(args).
    int nameIdx = n.jjtGetNumChildren() - 2;
    String name = info(child(n, nameIdx)).getName();
    SimpleNode list = child(n, nameIdx + 1);
    List<String> a = new ArrayList<String>();
    for (int i = 0; i < list.jjtGetNumChildren(); i++)
    {
      a.add(value(child(list, i)));
    }
    if (nameIdx > 0)
    {
      return info(child(n, 0)).getName() + "." + name + "(" + join(a, ", ") + ")";
    }
    FunctionMetadata md = (FunctionMetadata) info(n).getSpecial();
    // Conversions are chosen by the declared type of the first parameter.
    CompilerUtils.TopBasicType arg = a.isEmpty() ? null : CompilerUtils.toTopBasicType(md.getParameterTypes()[0]);
    String lower = name.toLowerCase();
    if (lower.equals("systimestamp"))
    {
      return "SYSTIMESTAMP";
    }
    if (lower.equals("adddays"))
    {
      return "(" + a.get(0) + " + " + a.get(1) + ")";
    }
    if (lower.equals("daysbetween"))
    {
      // Subtracting two dates gives their difference in days.
      return "(CAST(" + a.get(0) + " AS DATE) - CAST(" + a.get(1) + " AS DATE))";
    }
    if (lower.equals("string"))
    {
      switch (arg)
      {
        // A boolean 1 or 0 becomes 'true' or 'false'.
        case BOOLEAN: return "CASE " + a.get(0) + " WHEN 1 THEN 'true' WHEN 0 THEN 'false' END";
        case RAW: return "RAWTOHEX(" + a.get(0) + ")";
        case CLOB: return "CAST(" + a.get(0) + " AS VARCHAR2(4000))";
        default: return "TO_CHAR(" + join(a, ", ") + ")";
      }
    }
    if (lower.equals("number"))
    {
      return arg == CompilerUtils.TopBasicType.BOOLEAN ? a.get(0) : "TO_NUMBER(" + a.get(0) + ")";
    }
    if (lower.equals("boolean"))
    {
      // From a number, SIGN(ABS(x)) maps -5 to 1 and 0 to 0. From a string, the listed words match
      // case-insensitively and give 1; anything else gives 0.
      return arg == CompilerUtils.TopBasicType.NUMBER ? "SIGN(ABS(" + a.get(0) + "))"
           : "CASE LOWER(" + a.get(0) + ") WHEN 'true' THEN 1 WHEN 'y' THEN 1 WHEN 'yes' THEN 1 WHEN '1' THEN 1 ELSE 0 END";
    }
    if (lower.equals("raw"))
    {
      return "HEXTORAW(" + a.get(0) + ")";
    }
    if (lower.equals("clob"))
    {
      return "TO_CLOB(" + a.get(0) + ")";
    }
    if (lower.equals("timestamp"))
    {
      return "TO_TIMESTAMP_TZ(" + join(a, ", ") + ")";
    }
    // Any other built-in keeps its arguments under its name in upper case.
    return name.toUpperCase() + "(" + join(a, ", ") + ")";
  }

  // -- helpers

  private List<String> cut(int mark)
  {
    // Removes and returns the binds added since mark, so that the caller can re-add them in text
    // order.
    List<String> added = new ArrayList<String>(m_params.subList(mark, m_params.size()));
    m_params.subList(mark, m_params.size()).clear();
    return added;
  }

  private String nextAlias()
  {
    return "$" + (++m_aliasCount);
  }

  private static SimpleNode child(SimpleNode n, int i)
  {
    return (SimpleNode) n.jjtGetChild(i);
  }

  private static NodeInfo info(SimpleNode n)
  {
    return n.getNodeInfo();
  }

  static String quote(String name)
  {
    // Embedded quotes are doubled: a"b becomes "a""b".
    return "\"" + name.replace("\"", "\"\"") + "\"";
  }

  private static String join(List<String> items, String separator)
  {
    StringBuilder b = new StringBuilder();
    for (String item : items)
    {
      // The separator is added only once the builder holds text, so an empty first item drops the
      // next separator: ["", "x"] gives "x".
      b.append(b.length() > 0 ? separator : "").append(item);
    }
    return b.toString();
  }
}
