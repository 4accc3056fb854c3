package oracle.sysman.cmdb.dmql.compiler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import oracle.sysman.cmdb.api.CmdbAssocReference;
import oracle.sysman.cmdb.api.CmdbAssociation;
import oracle.sysman.cmdb.api.CmdbBasicType;
import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbClassProperty;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbExplicitAssociation;
import oracle.sysman.cmdb.api.CmdbListType;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbQualifier;
import oracle.sysman.cmdb.api.CmdbReferenceName;
import oracle.sysman.cmdb.api.CmdbRoleName;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.dmql.api.FunctionMetadata;
import oracle.sysman.cmdb.dmql.api.LocationRange;
import oracle.sysman.cmdb.dmql.api.QueryDiagnostic;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTQuery;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTaggregateFunction;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTalias;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTall;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTandExpr;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTatLeastOne;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTavg;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTbooleanLiteral;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTcastToSubtype;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTclassCollection;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTclassName;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTcollection;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTconcat;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTcount;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTdeRefDot;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTdeRefHalfTraverse;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTdeRefTraverse;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTdistinct;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTdiv;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTdmqlExtSubq;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTdmqlWithExtensions;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTeq;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTexistentialExpr;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTexponentExpr;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTexprList;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTfromList;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTfromListItem;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTfunctionCall;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTge;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTgt;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTid;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTinClause;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTintersect;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTisAnInstanceOf;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTisExactInstanceOf;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTisInstanceOf;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTisNotNullClause;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTisNullClause;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTle;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTlimit;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTlimitValue;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTlistSubset;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTlistSubsetExpr;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTliteral;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTlt;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTmax;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTmin;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTminus;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTmod;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTmult;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTmultiplicativeExpr;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTnativeText;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTne;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTnullLiteral;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTnumericLiteral;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTorExpr;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTparameter;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTplus;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTpredicate;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTpropertyName;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTrelationalExpr;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTrownumExpr;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTscalar;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTscalarValue;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTselectList;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTselectListItem;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTsetExpr;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTset_minus;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTsimpleExpr;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTsimpleId;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTstringLiteral;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTsubquery;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTsum;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTtraversalName;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTunaryExpr;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTunaryLogicalExpr;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTunion;
import oracle.sysman.cmdb.dmql.compiler.generated.ASTunionAll;
import oracle.sysman.cmdb.dmql.compiler.generated.DMQLVisitor;
import oracle.sysman.cmdb.dmql.compiler.generated.SimpleNode;
import oracle.sysman.cmdb.dmql.compiler.generated.Token;
import oracle.sysman.cmdb.rep.CmdbRepositoryModelManager;

/**
 * A visitor which does pass one of compilation on the Parse Tree, infers the modeled type
 * of the nodes of the parse tree, and creates the modeled type of sub queries.
 */
public class DMQLPass1Visitor implements DMQLVisitor
{

    // Constants

    /**
     * Constants for hidden qualifier
     */
    static private final String HIDDEN_QUALIFIER_NAME = "UI_ON";
    /**
     * A property whose UI_ON qualifier has this value is left out of "select *".
     */
    static private final String HIDDEN_QUALIFIER_VALUE = "0";

    /**
     * The prefix for generated property names
     */
    static private final String GENERATED_PROPERTY_NAME_PREFIX="_p";

    /**
     * The limit for column names, both explicit column aliases and names made unique for "select
     * *".
     */
    static private final int MAX_PROPERTY_LENGTH = 30;
    static private final int MAX_ALIAS_LENGTH = 30;

    /**
     * Default dmql name for dmql with extensions
     */
    static private final String DEFAULT_QUERY_NAME_FOR_DMQL_W_EXT = "DMQL";

    /**
     * This counter is shared by all instances and is never reset, so generated type names stay
     * distinct across compilations.
     */
    private static int s_counter = 0;

    // Instance Variables

    private int m_generatedPropertyNameCount = 0;

    private SymbolTable m_symtab;

    private HashMap<String, CmdbBasicType> m_params = null;

    private StatementInfo m_stmtInfo = new StatementInfo();

    private ScopeStack m_scopeStack = new ScopeStack();

    private ArrayList<String> m_queriesInSet = null;

    public DMQLPass1Visitor(SymbolTable symtab,
                            HashMap<String, CmdbBasicType> params,
                            ArrayList<String> queriesInSet)
    {
        m_symtab = symtab;
        // Null arguments are replaced by empty collections, so lookups never need a null check.
        if(params != null)
            m_params = params;
        else
            m_params = new HashMap<String, CmdbBasicType>();
        if(queriesInSet != null)
            m_queriesInSet = queriesInSet;
        else
            m_queriesInSet = new ArrayList<String>();
    }

    /**
     * Statement Info
     */
    public StatementInfo getStatementInfo()
    {
        return m_stmtInfo;
    }

    /**
     * Visit SimpleNode.  Since no nodes derive from SimpleNode it should never be called.
     */
    @Override
    public Object visit(SimpleNode node, Object data)
    {
        throw new CompilationRTException("'visit(SimpleNode, ...)' called");
    }

    /**
     * Visit & Process ASTQuery
     * Pass through
     */
    @Override
    public Object visit(ASTQuery node, Object data)
    {
        node.childrenAccept(this, data);

        // Take the node info of the first child
        SimpleNode subqueryNode = (SimpleNode)node.jjtGetChild(0);
        // The query takes a copy of its first child's node info, so later changes to one do not
        // affect the other.
        node.setNodeInfo(new NodeInfo(subqueryNode.getNodeInfo()));

        return null;
    }

    /**
     * Visit ASTdmqlWithExtensions
     * pass through
     */
    @Override
    public Object visit(ASTdmqlWithExtensions node, Object data)
    {
        node.childrenAccept(this, data);

        node.setNodeInfo(new NodeInfo(null, null, null));
        
        return null;
    }

    /**
     * Visit & Process ASTdmqlExtSubq
     *
     * <ul>
     * <li>Check if dmql subquery name is already defined using m_symtab.getType
     * <li>If not, register the subquery class under the dmql subquery name and
     * mark it as query scoped.
     * </ul>
     */
    @Override
    public Object visit(ASTdmqlExtSubq node, Object data)
    {
        node.childrenAccept(this, data);

        // The last child is the subquery; an optional first child gives its name
        int subqueryChildIdx = node.jjtGetNumChildren() - 1; // 0 or 1
        String queryName = DEFAULT_QUERY_NAME_FOR_DMQL_W_EXT;
        if (subqueryChildIdx > 0)
        {
            queryName = ((SimpleNode)node.jjtGetChild(0)).getNodeInfo().getName();
        }

        SimpleNode subqueryNode = (SimpleNode)node.jjtGetChild(subqueryChildIdx);
        CmdbClass subqueryClass = (CmdbClass)subqueryNode.getNodeInfo().getModeledType();

        // Cmdbtypename format is package, name, modeltype
        CmdbTypeName queryTypeName = new CmdbTypeName(">nativeSubq<",
                                                      queryName,
                                                      "CLASS");

        // QUERY NAME ALREADY EXIST?
        if (m_symtab.getType(queryTypeName) != null)
        {
            // Two unnamed extension subqueries both get the default name, which raises its own
            // diagnostic.
            if(DEFAULT_QUERY_NAME_FOR_DMQL_W_EXT.equals(queryName))
            {
                throw new QueryDiagnostic("DUPLICATE_DEFAULT_SUBQUERY_NAME_IN_NATIVE_EXT",
                                          new String[]{queryName},
                                          ((SimpleNode)node.jjtGetChild(0)).getRange());
            }
            else
            {
                throw new QueryDiagnostic("DUPLICATE_SUBQUERY_NAME_IN_NATIVE_EXT",
                                          new String[]{queryName},
                                          ((SimpleNode)node.jjtGetChild(0)).getRange());
            }
        }
        else
        {
            // Register the type under the query name and mark it as query scoped
            m_symtab.renameDMQLType(queryTypeName, subqueryClass);
            m_symtab.markAsQueryScoped(queryTypeName);
        }

        node.setNodeInfo(new NodeInfo(null, null, subqueryClass));

        return null;
    }

    /**
     * Visit & Process Native Text
     * just pass through
     */
    @Override
    public Object visit(ASTnativeText node, Object data)
    {
        // Native text needs no processing
        return null;
    }

    /**
     * Visit & Process ASTsetExpr
     */
    @Override
    public Object visit(ASTsetExpr node, Object data)
    {
        node.childrenAccept(this, data);

        checkChildCount(node, 3);
        SimpleNode leftNode = (SimpleNode)node.jjtGetChild(0);
        SimpleNode rightNode = (SimpleNode)node.jjtGetChild(2);
        // Operands may themselves be set expressions, so set operations chain. Child 1 is the
        // operator.
        if(!(leftNode instanceof ASTsubquery) && !(leftNode instanceof ASTsetExpr))
        {
            throw new QueryDiagnostic("SETOP_OPERAND_NOT_A_SUBQUERY", null,
                                      leftNode.getRange());
        }
        if(!(rightNode instanceof ASTsubquery) && !(rightNode instanceof ASTsetExpr))
        {
            throw new QueryDiagnostic("SETOP_OPERAND_NOT_A_SUBQUERY", null,
                                      rightNode.getRange());
        }
        CmdbModeledType leftType = leftNode.getNodeInfo().getModeledType();
        CmdbModeledType rightType = rightNode.getNodeInfo().getModeledType();

        CmdbClass resultShape = checkSetConsistency(leftType, rightType, node.getRange());

        // no name for the moment
        node.setNodeInfo(new NodeInfo(null, null, resultShape, NodeInfo.NameKind.CLASS));
        return null;
    }

    /**
     * Visit & Process ASTsubquery
     *
     * The from list, the assertion list and the select list are visited inside a
     * new scope-stack level, in that order.
     */
    @Override
    public Object visit(ASTsubquery node, Object data)
    {
        // indexShift equals 0 or 1
        int indexShift = 0;
        // Set indexShift if distinct subquery
        if (node.jjtGetChild(0) instanceof ASTdistinct)
        {
            indexShift = 1;
        }

        // There are at least 2 children
        ASTfromList fromListNode = (ASTfromList)node.jjtGetChild(1+indexShift);
        // The from list is visited first, although it is not the first child, so its aliases are
        // in scope when the assertion list and select list resolve names.
        m_scopeStack.startNewLevel(fromListNode);

        fromListNode.jjtAccept(this, data);
        if(node.jjtGetNumChildren() > 2+indexShift)
        {
            node.jjtGetChild(2+indexShift).jjtAccept(this, data); // assertion list
        }

        SimpleNode selectListNode = (SimpleNode)node.jjtGetChild(0+indexShift);
        selectListNode.jjtAccept(this, data); // selectlist
        
        // The level must be popped only after the select list has been visited, because the
        // select-list dereferences resolve their aliases through this level.
        m_scopeStack.removeCurrentLevel();

        // Build the class describing the query result
        CmdbClass queryClass = new CmdbClass(generateTypeName("Query"),
                                             "descr",
                                             "class nlsId",
                                             null,
                                             "author",
                                             1);
        
        // Columns are added in select-list order, so set operations that match columns by position
        // depend on this order.
        for (int i = 0; i < selectListNode.jjtGetNumChildren(); i++)
        {
            SimpleNode colNode = (SimpleNode)selectListNode.jjtGetChild(i);
            String colName = colNode.getNodeInfo().getName();
            CmdbTypeName colTypeName = colNode.getNodeInfo().getModeledType().getTypeName();
            CmdbClassProperty columnProperty = 
                new CmdbClassProperty(colName,
                                      "descr",
                                      "nlsId",
                                      null,
                                      true,
                                      colTypeName,
                                      "-1",
                                      null);

            try
            {
                queryClass.addProperty(columnProperty);
            }
            catch(CmdbException e)
            {
                // Duplicate column names are already rejected in the select-list visit, so a
                // failure here is treated as an internal error.
                throw new CompilationRTException("Adding property " + colName + 
                                                 "to Select Model type", 
                                                 e);
            }
        }
        
        m_symtab.putDMQLType(queryClass);

        // Set the query node info
        node.setNodeInfo(new NodeInfo(null, null, queryClass));

        return null;
    }

    /**
     * Visit & Process ASTdistinct
     * nop
     */
    @Override
    public Object visit(ASTdistinct node, Object data)
    {
        // No data, node so return
        return null;
    }

    /**
     * Visit & Process ASTselectList
     * Expands an empty select list to the visible basic properties of the aliases
     * in scope, and makes sure that no two columns of the select list have the same name.
     */
    @Override
    public Object visit(ASTselectList node, Object data)
    {
        // For "select *", the aliases of the current scope level are expanded to
        // their properties, skipping hidden and non-basic ones.
        if(node.jjtGetNumChildren() == 0)
        {
            int childIndex = 0;
            // Only the aliases of the current level are expanded, so aliases from enclosing
            // queries or exists-in clauses are not included.
            ArrayList<String> levelAliases = m_scopeStack.getLevelAliases();
            ArrayList<String> columnNames = new ArrayList<String>(); // for uniquifying names
            for(String alias : levelAliases)
            {
                CmdbClass aliasClass = (CmdbClass)m_scopeStack.getAliasType(alias);
                CmdbClassProperty[] properties = aliasClass.getProperties();
                for(CmdbClassProperty property : properties)
                {
                    // A property is hidden when its UI_ON qualifier has the value "0". A missing
                    // qualifier, or any other value, keeps the property.
                    CmdbQualifier qualifier = property.getQualifier(HIDDEN_QUALIFIER_NAME);
                    if(qualifier != null &&
                       HIDDEN_QUALIFIER_VALUE.equals(qualifier.getValue()))
                    {
                        continue;
                    }
                    CmdbModeledType propType = getPropertyType(aliasClass,
                                                               property.getName(),
                                                               node.getRange());
                    if(!(propType instanceof CmdbBasicType))
                    {
                        continue; // only include basic types
                    }

                    // Insert the appropriate ASTselectListItem as the little subtree:
                    //
                    //                selectListItem
                    //                /            \
                    //             scalarValue     id (column name)
                    //                 |
                    //              deRefDot
                    //              /     \
                    //       id (alias)   propertyName
                    //                        |
                    //                        id (property name)
                    // The numbers are the parser's node ids.
                    ASTselectListItem selectListItem = 
                        new ASTselectListItem(9);
                    ASTscalarValue scalarValue = 
                        new ASTscalarValue(13);
                    ASTdeRefDot deRefDot = 
                        new ASTdeRefDot(36);
                    ASTid idAlias = new ASTid(71);
                    ASTpropertyName propertyName = 
                        new ASTpropertyName(72);
                    ASTid idProperty = new ASTid(71);
                    ASTid idColumnName = new ASTid(71);

                    // All synthesized nodes share the select list's first token, so diagnostics
                    // about them point at the select list.
                    Token token = node.getFirstToken();
                    setNodeTokens(selectListItem, token, token);
                    setNodeTokens(scalarValue, token, token);
                    setNodeTokens(deRefDot, token, token);
                    setNodeTokens(idAlias, token, token);
                    setNodeTokens(propertyName, token, token);
                    setNodeTokens(idProperty, token, token);
                    setNodeTokens(idColumnName, token, token);

                    // For making connections:
                    //        selectListItem connects to scalarValue and idColumnName
                    //        scalarValue connects to deRefDot
                    //        deRefDot connects to idAlias and propertyName
                    //        propertyName connects to idProperty
                    // This is done in a top-down order rather than the bottom-up compilation
                    // order.  That's okay.
                    connect(selectListItem, scalarValue, 0);
                    connect(scalarValue, deRefDot, 0);
                    connect(deRefDot, idAlias, 0);
                    connect(deRefDot, propertyName, 1);
                    connect(propertyName, idProperty, 0);
                    connect(selectListItem, idColumnName, 1);

                    // The ids get their node info here, before they are visited. An ASTid with no
                    // children keeps this preset info, and the alias id is typed later through the
                    // scope stack.
                    NodeInfo idAliasNI = new NodeInfo(alias, null, null, NodeInfo.NameKind.ALIAS);
                    idAlias.setNodeInfo(idAliasNI);
                    NodeInfo idPropertyNI = new NodeInfo(property.getName(), 
                                                         null, 
                                                         null,
                                                         NodeInfo.NameKind.PROPERTY);
                    idProperty.setNodeInfo(idPropertyNI);
                    // Two aliases that share a property name give distinct columns. For example,
                    // NAME and NAME give "NAME" and "NAME1", and a third NAME gives "NAME2".
                    String uniqueColName = makeUnique(property.getName(),
                                                      columnNames, // list used to uniquify names
                                                      MAX_PROPERTY_LENGTH);
                    columnNames.add(uniqueColName);

                    NodeInfo idColumnNameNI = new NodeInfo(uniqueColName, null, null);
                    idColumnName.setNodeInfo(idColumnNameNI);

                    // Now, link into the parse tree
                    connect(node, selectListItem, childIndex);
                    ++childIndex;
                }
            }
        }

        node.childrenAccept(this, data); // pick up the select-list items

        // This check also fires when "select *" finds no visible basic properties in scope.
        if(node.jjtGetNumChildren() < 1)
        {
            throw new QueryDiagnostic("ZERO_LENGTH_SELECT_LIST", null, node.getRange());
        }

        // A HashMap is used here only for its put return value: a non-null result means the name
        // was already used by an earlier column.
        HashMap<String, String> columnNames = new HashMap<String, String>();

        SimpleNode selectListNode = node;
        for(int i=0; i < selectListNode.jjtGetNumChildren(); i++)
        {
            SimpleNode itemNode = (SimpleNode)selectListNode.jjtGetChild(i);
            String replacedObject =
                columnNames.put(itemNode.getNodeInfo().getName(), "x");
            if(replacedObject != null)
            {
                throw new QueryDiagnostic("DUPL_NAME_IN_SELECT_LIST",
                                          new String[]{itemNode.getNodeInfo().getName()},
                                          itemNode.getRange());
            }
        }

        return null;
    }

    /**
     * Visit & Process ASTselectListItem
     * Name the column after its alias, the dereferenced property or a generated name
     */
    @Override
    public Object visit(ASTselectListItem node, Object data)
    {
        node.childrenAccept(this, data);

        SimpleNode scalarValueNode = (SimpleNode)node.jjtGetChild(0);
        NodeInfo itemNodeInfo = new NodeInfo(scalarValueNode.getNodeInfo());

        // A second child is an explicit column alias. It is limited to MAX_PROPERTY_LENGTH and is
        // not checked by ASTalias.
        if(node.jjtGetNumChildren() == 2)
        {
            // There is a column alias
            SimpleNode aliasNode = (SimpleNode)node.jjtGetChild(1);
            String aliasName = aliasNode.getNodeInfo().getName();
            if(aliasName.length()>MAX_PROPERTY_LENGTH)
            {
                throw new QueryDiagnostic("ALIAS_NAME_TOO_LONG",
                                          new String[]{String.valueOf(MAX_PROPERTY_LENGTH)},
                                          aliasNode.getRange());
            }
            itemNodeInfo.setName(aliasName);
        }
        else
        {
            // There is no column alias
            // If the child is a deRef, take the name of the property:

            SimpleNode exprNode = (SimpleNode)scalarValueNode.jjtGetChild(0);
            // Only a single dereference such as a.prop names the column after its property. Other
            // expressions get "_p1", "_p2", and so on.
            if(exprNode instanceof ASTdeRefDot)
            {
                SimpleNode propertyNameNode = (SimpleNode)exprNode.jjtGetChild(1);
                if(!(propertyNameNode instanceof ASTpropertyName))
                {
                    throw new CompilationRTException("propName of deref is " + propertyNameNode);
                }
                itemNodeInfo.setName(propertyNameNode.getNodeInfo().getName());
            }
            else
            {
                // Generate a temp name
                m_generatedPropertyNameCount++;

                itemNodeInfo.setName(GENERATED_PROPERTY_NAME_PREFIX + 
                                     m_generatedPropertyNameCount);
            }
        }
        // The check runs on the scalar value node, so its deRefDot child and every deeper one must
        // start from an alias.
        checkForAliasDeref(scalarValueNode, data);
        
        node.setNodeInfo(itemNodeInfo);
        
        return null;
    }

    /**
     * Visit & Process ASTfromList
     * childrenAccept (pass through)
     */
    @Override
    public Object visit(ASTfromList node, Object data)
    {
        node.childrenAccept(this, data);
   
        return null;
    }

    /**
     * Visit & Process ASTfromListItem
     * Add alias to scope on current scope-stack level.
     */
    @Override
    public Object visit(ASTfromListItem node, Object data)
    {
        node.childrenAccept(this, data);

        SimpleNode collectionNode = (SimpleNode)node.jjtGetChild(0);
        NodeInfo collectionInfo = collectionNode.getNodeInfo();
        String collectionName = collectionInfo.getName();
        CmdbModeledType collectionType = collectionInfo.getModeledType();

        // If there is no alias, create an alias node named after the collection
        // if it is a class, and connect it as the second child; otherwise error.
        if(node.jjtGetNumChildren() == 1)
        {
            if(collectionName == null ||
               collectionInfo.getKind() != NodeInfo.NameKind.CLASS)
            {
                throw new QueryDiagnostic("NO_ALIAS_FOR_FROM_LIST_ITEM", 
                                          null, 
                                          node.getRange());
            }
            ASTalias aliasNode = new ASTalias(74);
            aliasNode.setNodeInfo(new NodeInfo(collectionName,
                                               null,    /* package name */
                                               null,    /* modeled type*/
                                               NodeInfo.NameKind.ALIAS));
            // The generated alias spans the whole item, so diagnostics about the alias point at
            // the item's text.
            setNodeTokens(aliasNode, node.getFirstToken(), node.getLastToken());
            connect(node, aliasNode, 1);
        }

        SimpleNode aliasNode = (SimpleNode) node.jjtGetChild(1);
        String aliasName = aliasNode.getNodeInfo().getName();
        // The alias is added to the level opened by the enclosing subquery, whose declaration node
        // is the from list.
        m_scopeStack.addAlias(aliasName, collectionType, aliasNode.getRange());

        return null;
    }

    /**
     * Visit & Process ASTpredicate
     */
    @Override
    public Object visit(ASTpredicate node, Object data)
    {
        node.childrenAccept(this, data);
        checkChildCount(node, 1);
        
        SimpleNode child = (SimpleNode)node.jjtGetChild(0);
        node.setNodeInfo(new NodeInfo(child.getNodeInfo()));
        checkForAliasDeref(child, data);
        // A predicate must be a boolean, and a bare null literal is retyped to BOOLEAN here.
        checkForBasicType(child, CompilerUtils.TopBasicType.BOOLEAN);
        
        return null;
    }

    /**
     * Visit & Process ASTscalarValue
     * pass through
     */
    @Override
    public Object visit(ASTscalarValue node, Object data)
    {
        node.childrenAccept(this, data);
        checkChildCount(node, 1);

        SimpleNode child = (SimpleNode)node.jjtGetChild(0);
        node.setNodeInfo(new NodeInfo(child.getNodeInfo()));
        checkForScalar(child);
        
        return null;
    }

    /**
     * Visit & Process ASTcollection
     * Pass through to child after making sure it is a class and not a bare alias
     */
    @Override
    public Object visit(ASTcollection node, Object data)
    {
        node.childrenAccept(this, data);
        checkChildCount(node, 1);

        SimpleNode child = (SimpleNode)node.jjtGetChild(0);
        determineExpressionType(child);
        checkForClass(child);
        NodeInfo ni = child.getNodeInfo();
        
        // A bare alias is rejected, but a dereference of an alias, whose kind is PROPERTY, is
        // accepted as a collection.
        if(ni.getKind() == NodeInfo.NameKind.ALIAS)
        {
            throw new QueryDiagnostic("ALIAS_NOT_DEREFERENCED",
                                      new String[]{ni.getName()},
                                      node.getRange());
        }
        node.setNodeInfo(new NodeInfo(ni));
        return null;
    }
   
    /**
     * Visit & Process ASTclassCollection
     */
    public Object visit(ASTclassCollection node, Object data)
    {
        node.childrenAccept(this, data);

        return null;
    }

    /**
     * Visit & Process ASTorExpr
     */
    @Override
    public Object visit(ASTorExpr node, Object data)
    {
        return visitAndOrExpr(node, data);
    }
    
    /**
     * Visit & Process ASTandExpr
     */
    @Override
    public Object visit(ASTandExpr node, Object data)
    {
        return visitAndOrExpr(node, data);
    }
    
    /**
     * Combined visitor routine for AND and OR
     */
    private Object visitAndOrExpr(SimpleNode node, Object data)
    {
        node.childrenAccept(this, data);
        checkChildCount(node, 2);
        
        SimpleNode leftNode = (SimpleNode)node.jjtGetChild(0);
        SimpleNode rightNode = (SimpleNode)node.jjtGetChild(1);
        checkForBasicType(leftNode, CompilerUtils.TopBasicType.BOOLEAN);
        checkForBasicType(rightNode, CompilerUtils.TopBasicType.BOOLEAN);

        // The result of AND or OR is always BOOLEAN, and both operands must already be booleans.
        node.setNodeInfo(new NodeInfo(null, null, CmdbRepositoryModelManager.PreDefinedTypes.BOOLEAN));
        return null;
    }
    
    /**
     * Visit & Process ASTunaryLogicalExpr
     * pass through
     */
    @Override
    public Object visit(ASTunaryLogicalExpr node, Object data)
    {
        node.childrenAccept(this, data);
        checkChildCount(node, 1);
        
        SimpleNode childNode = (SimpleNode)node.jjtGetChild(0);
        checkForBasicType(childNode, CompilerUtils.TopBasicType.BOOLEAN);
        NodeInfo ni = new NodeInfo(childNode.getNodeInfo());
        node.setNodeInfo(ni);
        return null;
    }
    
    /**
     * Visit & Process ASTrelationalExpr
     */
    @Override
    public Object visit(ASTrelationalExpr node, Object data)
    {
        node.childrenAccept(this, data);
        checkChildCount(node, 3);
        
        SimpleNode leftNode = (SimpleNode)node.jjtGetChild(0);
        SimpleNode rightNode = (SimpleNode)node.jjtGetChild(2);
        checkForScalar(leftNode);
        checkForScalar(rightNode);
        
        // check that the types of the two nodes are the same

        NodeInfo niLeft = leftNode.getNodeInfo();
        NodeInfo niRight = rightNode.getNodeInfo();
        
        // Perform 'null' special case type fixup
        nullLiteralTypeFixup(niLeft, niRight);
        
        CmdbBasicType leftTopType = 
            CompilerUtils.toTopBasicCmdbType((CmdbBasicType)niLeft.getModeledType());
        CmdbBasicType rightTopType = 
            CompilerUtils.toTopBasicCmdbType((CmdbBasicType)niRight.getModeledType());

        // Operands are compared by top basic type, so different basic types that share a top type
        // can be compared.
        if(leftTopType.getName() != rightTopType.getName())
        {
            // operand types are not the same
            String[] args = { leftTopType.getName(),
                              rightTopType.getName()};
            throw new QueryDiagnostic("OPERAND_TYPES_NOT_SAME",
                                      args,
                                      node.getRange());
        }
        // Booleans may only be compared with = or <>. The operator is always the middle child.
        if(leftTopType == CmdbRepositoryModelManager.PreDefinedTypes.BOOLEAN)
        {
            // Booleans can only be compared with EQ or NE
            if(!((node.jjtGetChild(1) instanceof ASTeq) ||
                 (node.jjtGetChild(1) instanceof ASTne)))
            {
                throw new QueryDiagnostic("BOOLEAN_INEQUALITY_NOT_ALLOWED",
                                          null, 
                                          node.getRange());
            }
        }
        node.setNodeInfo(new NodeInfo(null, null, CmdbRepositoryModelManager.PreDefinedTypes.BOOLEAN));
        return null;
    }
    
    /**
     * Visit & Process ASTisInstanceOf
     */
    @Override
    public Object visit(ASTisInstanceOf node, Object data)
    {
        node.childrenAccept(this, data);

        checkChildCount(node, 3);

        SimpleNode exprNode = (SimpleNode)node.jjtGetChild(0);
        SimpleNode subtypeNode = (SimpleNode)node.jjtGetChild(2);
        checkExprAndSubtypeNodes(exprNode, subtypeNode, false);
        
        node.setNodeInfo(new NodeInfo(null, null, CmdbRepositoryModelManager.PreDefinedTypes.BOOLEAN));
        return null;
    }
    
    /**
     * Visit & Process ASTisExactInstanceOf
     */
    @Override
    public Object visit(ASTisExactInstanceOf node, Object data)
    {
        node.childrenAccept(this, data);
        
        return null;
    }
    
    /**
     * Visit & Process ASTisAnInstanceOf
     */
    @Override
    public Object visit(ASTisAnInstanceOf node, Object data)
    {
        node.childrenAccept(this, data);
        
        return null;
    }

    private static final CompilerUtils.TopBasicType[] STRING_OR_CLOB = new CompilerUtils.TopBasicType[] {
        CompilerUtils.TopBasicType.STRING,
        CompilerUtils.TopBasicType.CLOB
    };
    
    /**
     * Visit & Process ASTsimpleExpr
     */
    @Override
    public Object visit(ASTsimpleExpr node, Object data)
    {
        node.childrenAccept(this, data);
        checkChildCount(node, 3);
        
        SimpleNode leftNode = (SimpleNode)node.jjtGetChild(0);
        SimpleNode rightNode = (SimpleNode)node.jjtGetChild(2);
        // The null fixup runs before the operand checks. For example, "null || name" gives the
        // null the STRING type of name.
        nullLiteralTypeFixup(leftNode.getNodeInfo(), rightNode.getNodeInfo());
        CmdbBasicType resultType = null;
        if(node.jjtGetChild(1) instanceof ASTconcat)
        {
            // Check for string or CLOB
            CompilerUtils.TopBasicType leftType = checkForBasicTypes(leftNode, STRING_OR_CLOB);
            CompilerUtils.TopBasicType rightType = checkForBasicTypes(rightNode, STRING_OR_CLOB);
            
            // CLOB wins over STRING. For example, STRING || CLOB gives CLOB, and STRING || STRING
            // gives STRING.
            if(leftType == CompilerUtils.TopBasicType.CLOB ||
               rightType == CompilerUtils.TopBasicType.CLOB)
            {
                resultType = CmdbRepositoryModelManager.PreDefinedTypes.CLOB;
            }
            else
            {
                resultType = CmdbRepositoryModelManager.PreDefinedTypes.STRING;
            }
        }
        else
        {
            checkForBasicType(leftNode, CompilerUtils.TopBasicType.NUMBER);
            checkForBasicType(rightNode, CompilerUtils.TopBasicType.NUMBER);
            resultType = CmdbRepositoryModelManager.PreDefinedTypes.NUMBER;
        }
        node.setNodeInfo(new NodeInfo(null, null, resultType));
        return null;
    }

    /**
     * Visit & Process ASTplus
     * pass-through
     */
    @Override
    public Object visit(ASTplus node, Object data)
    {
        node.childrenAccept(this, data);
        return null;
    }
    
    /**
     * Visit & Process ASTminus
     * pass-through
     */
    @Override
    public Object visit(ASTminus node, Object data)
    {
        node.childrenAccept(this, data);
        return null;
    }
    
    /**
     * Visit & Process ASTconcat
     * pass-through
     */
    @Override
    public Object visit(ASTconcat node, Object data)
    {
        node.childrenAccept(this, data);
        return null;
    }
    
    /**
     * Visit & Process ASTmultiplicativeExpr
     *
     */
    @Override
    public Object visit(ASTmultiplicativeExpr node, Object data)
    {
        node.childrenAccept(this, data);
        checkChildCount(node, 3);
        
        SimpleNode leftNode = (SimpleNode)node.jjtGetChild(0);
        SimpleNode rightNode = (SimpleNode)node.jjtGetChild(2);
        
        NodeInfo niLeft = leftNode.getNodeInfo();
        NodeInfo niRight = rightNode.getNodeInfo();
        
        // Perform null literal type fixup
        nullLiteralTypeFixup(niLeft, niRight);

        checkForBasicType(leftNode, CompilerUtils.TopBasicType.NUMBER);
        checkForBasicType(rightNode, CompilerUtils.TopBasicType.NUMBER);
        node.setNodeInfo(new NodeInfo(null, null, CmdbRepositoryModelManager.PreDefinedTypes.NUMBER));

        return null;
    }
    
    /**
     * Visit & Process ASTmult
     * pass-through
     */
    @Override
    public Object visit(ASTmult node, Object data)
    {
        node.childrenAccept(this, data);
        return null;
    }

    /**
     * Visit & Process ASTdiv
     * pass-through
     */
    @Override
    public Object visit(ASTdiv node, Object data)
    {
        node.childrenAccept(this, data);
        return null;
    }
    
    /**
     * Visit & Process ASTmod
     * pass-through
     */
    @Override
    public Object visit(ASTmod node, Object data)
    {
        node.childrenAccept(this, data);
        return null;
    }
    
    /**
     * Visit & Process ASTexponentExpr
     * pass-through
     */
    @Override
    public Object visit(ASTexponentExpr node, Object data)
    {
        node.childrenAccept(this, data);
        return null;
    }
    
    /**
     * Visit & Process ASTunaryExpr
     * pass-through
     */
    @Override
    public Object visit(ASTunaryExpr node, Object data)
    {
        // basically pass-through
        node.childrenAccept(this, data);
        checkChildCount(node, 1);
        
        SimpleNode childNode = (SimpleNode)node.jjtGetChild(0);
        checkForBasicType(childNode, CompilerUtils.TopBasicType.NUMBER);
        // The child's node info, including its name and kind, is kept. The result is already known
        // to be a number.
        node.setNodeInfo(new NodeInfo(childNode.getNodeInfo()));
        return null;
    }
    
    /**
     * Visit & Process ASTlistSubsetExpr
     */
    @Override
    public Object visit(ASTlistSubsetExpr node, Object data)
    {
        // not supported
        notSupported(node);
        return null;
    }

    /**
     * Does common processing for deRefDot and the traversals: visits the children,
     * makes sure the left side is a class and checks the visibility of an alias
     * on the left side.  Returns the node info of the left side.
     */
    private NodeInfo commonDerefProcessing(SimpleNode node, Object data)
    {
        node.childrenAccept(this, data);
        checkChildCount(node, 2);

        SimpleNode collectionNode = (SimpleNode)node.jjtGetChild(0);

        // Determine the type of the left side
        determineExpressionType(collectionNode);

        // Make sure that the left side is a class!
        checkForClass(collectionNode);

        checkAliasDerefVisibility(node);

        return collectionNode.getNodeInfo();
    }

    /**
     * Make sure an alias dereferenced by this node is visible from here.
     *
     * A from-list alias may not be referenced across an intervening subquery, and
     * the reference may not cross 2 or more from-list and/or exists-in boundaries
     * below the subquery that declares the alias.
     */
    private void checkAliasDerefVisibility(SimpleNode node)
    {
        // Only bare aliases on the left side are checked. Classes, properties and traversal
        // results have another kind and pass unchecked.
        SimpleNode collectionNode = (SimpleNode)node.jjtGetChild(0);
        if(collectionNode.getNodeInfo().getKind() != NodeInfo.NameKind.ALIAS)
        {
            return;
        }
        String aliasName  = collectionNode.getNodeInfo().getName();

        SimpleNode declNode = m_scopeStack.getAliasDeclNode(aliasName);

        // Case 1: from-list alias
        SimpleNode currentNode;
        if(declNode instanceof ASTfromList)
        {
            // Walk up the tree until we find the declNode, noting whether an
            // intervening subquery node is seen.
            boolean interveningSubqueryFlag = false;
            currentNode = collectionNode;
            // Walk up from the alias reference toward the declaring from list. The walk only
            // reaches it when the reference lies inside that from list's subtree. Passing an
            // ASTsubquery on the way means the alias is used inside a subquery nested in the from
            // list, which is rejected below.
            while(currentNode != declNode)
            {
                currentNode = (SimpleNode)currentNode.jjtGetParent();
                if(currentNode instanceof ASTsubquery)
                {
                    interveningSubqueryFlag = true;
                }
                // The null check comes after the subquery test, so reaching the root without
                // meeting declNode ends the walk quietly. Case 1 then raises nothing, and only the
                // level count below applies.
                if(currentNode == null)
                {
                    // Didn't hit the declaration node
                    break;
                }
            }
            // The declaration node was reached across an intervening subquery
            if(currentNode == declNode && interveningSubqueryFlag)
            {
                throw new QueryDiagnostic("ALIAS_VIS_FROM_CLAUSE_SUBQUERY",
                                          new String[]{aliasName},
                                          node.getRange());
            }
        }
        // Case 2: from-list or exists-in alias
        // For a from-list alias, the boundary is the subquery owning the from list
        SimpleNode subqueryDeclNode = declNode;
        if(subqueryDeclNode instanceof ASTfromList)
        {
            subqueryDeclNode = (SimpleNode)subqueryDeclNode.jjtGetParent();
            if(!(subqueryDeclNode instanceof ASTsubquery))
            {
                throw new CompilationRTException("Parent of declNode " +
                                                 declNode.toDumpString() +
                                                 " is of type " +
                                                 subqueryDeclNode.getClass() +
                                                 "\nbut expected a ASTsubquery");
            }
        }
        // Count the from-list and exists-in nodes up to subqueryDeclNode
        currentNode = collectionNode;
        int interveningFromInCount = 0;
        // Worked count: a reference inside the predicates of two nested exists-in clauses below
        // the declaring subquery gives 2, which is rejected. A reference inside one exists-in
        // gives 1, which is accepted.
        while(currentNode != subqueryDeclNode)
        {
            if(currentNode == null)
            {
                throw new CompilationRTException("Didn't find subquery node for ref node " +
                                                 collectionNode.toDumpString() +
                                                 "\nto subqueryDeclNode " +
                                                 subqueryDeclNode.toDumpString());
            }
            if(currentNode instanceof ASTfromList)
            {
                ++interveningFromInCount;
            }
            else if(currentNode instanceof ASTexistentialExpr)
            {
                ++interveningFromInCount;
            }
            currentNode = (SimpleNode)currentNode.jjtGetParent();
        }
        // The node that declares the alias is never counted, so one crossed boundary is allowed
        // and two or more are not.
        if(interveningFromInCount >= 2)
        {
            throw new QueryDiagnostic("ALIAS_VIS_LEVELS_EXCEEDED",
                                      new String[]{aliasName},
                                      node.getRange());
        }
    }

    /**
     * Visit & Process ASTdeRefDot
     */
    @Override
    public Object visit(ASTdeRefDot node, Object data)
    {
        NodeInfo collectionNodeInfo = commonDerefProcessing(node, data);
        
        CmdbClass cmt = (CmdbClass)collectionNodeInfo.getModeledType();

        SimpleNode propertyNode = (SimpleNode)node.jjtGetChild(1);
        NodeInfo propertyNodeInfo = propertyNode.getNodeInfo();
        CmdbModeledType propType = 
            getPropertyType(cmt, propertyNodeInfo.getName(), propertyNode.getRange());
        
        // For a List property, the type becomes the element class, or for a
        // list of basic values a class created for that basic type.
        if (propType instanceof CmdbListType)
        {
            // A list-valued property dereferences to its element type, so the result can serve as
            // a collection.
            CmdbTypeName tn = ((CmdbListType)propType).getElementTypeName();
            propType = m_symtab.getType(tn);
            if (propType == null)
            {
                throw new CompilationRTException("List element type not found: "+tn, node.getRange());
            }
            // A list of basic values is wrapped in a class created for that basic type. The class
            // takes the internal name of the basic type's own class.
            if (propType.isBasicType())
            {
                CmdbClass resultClass = 
                    m_symtab.createClassForListOfBasic((CmdbBasicType)propType);
                CmdbModeledType basicClass = m_symtab.getType(((CmdbBasicType)propType).getBasicClassName());
                resultClass.setInternalName(basicClass.getInternalName());
                propType = resultClass;
            }
            else if (!propType.isClassType())
            {
                throw new CompilationRTException("List element type not Basic or Class: "+tn, node.getRange());
            }
        }

        // The kind PROPERTY, not ALIAS, is what makes checkForAliasDeref reject a chained
        // dereference such as a.b.c.
        NodeInfo ni = new NodeInfo(/*name=*/null, 
                                   /*packagename=*/null, 
                                   propType,
                                   NodeInfo.NameKind.PROPERTY);
        node.setNodeInfo(ni);
        return null;
    }

    /**
     * Visit & Process ASTdeRefTraverse
     */
    @Override
    public Object visit(ASTdeRefTraverse node, Object data)
    {
        return commonTraversalCode(node, data, false); // full traversal
    }
    
    /**
     * Visit & Process ASTdeRefHalfTraverse
     */
    @Override
    public Object visit(ASTdeRefHalfTraverse node, Object data)
    {
        return commonTraversalCode(node, data, true); // half traversal
    }

    /**
     * Code common to both traversal forms.
     */
    private Object commonTraversalCode(SimpleNode node, Object data, boolean halfFlag)
    {
        NodeInfo collectionNodeInfo = commonDerefProcessing(node, data);

        CmdbClass cmt = (CmdbClass)collectionNodeInfo.getModeledType();

        NodeInfo rightNodeInfo = ((SimpleNode)node.jjtGetChild(1)).getNodeInfo();
        
        String roleName =  rightNodeInfo.getName();

        CmdbClass refedClass = deriveRefedClass(cmt, roleName, halfFlag, node.getRange());
        NodeInfo ni = new NodeInfo(null, null, refedClass);
        node.setNodeInfo(ni);
        return null;
    }

    /**
     * Find an association implied by a role traversal, then produce the
     * class referenced by the starting class via that role.
     */
    private CmdbClass deriveRefedClass(CmdbClass startingClass, 
                                       String roleName,
                                       boolean halfFlag,
                                       LocationRange diagRange)
    {
        // There are three cases. A full traversal from a class goes through the role's association
        // to the referenced class. A half traversal from a class yields the explicit association
        // itself. Starting from an explicit association, only a half traversal is allowed, and it
        // yields the class referenced by the role.
        boolean startFromExplicitAssocFlag = (startingClass instanceof CmdbExplicitAssociation);
        CmdbAssociation assoc;
        CmdbTypeName ctn = startingClass.getTypeName();
        if(startFromExplicitAssocFlag)
        {
            // Starting with an explicit, the start class is an association type, 
            // not a real class type!
            if(!halfFlag)
            {
                String dispName = CompilerUtils.qualifiedIdDisplayName(ctn.getPackage(),
                                                                       ctn.getName());
                throw new QueryDiagnostic("EXPLICIT_REQUIRES_HALF_TRAVERSAL",
                                          new String[]{dispName},
                                          diagRange);
            }
            assoc = (CmdbExplicitAssociation)startingClass;
        }
        else
        {
            // For an ordinary class, the association is found through the role name qualified by
            // the starting class's package, name and model type.
            assoc = m_symtab.getRole(new CmdbRoleName(ctn.getPackage(),
                                                      ctn.getName(),
                                                      ctn.getModelType(),
                                                      roleName));
        }
        if(assoc == null)
        {
            throw new QueryDiagnostic("ROLE_NOT_FOUND_FOR_CLASS",
                                      new String[]{roleName,
                                                   CompilerUtils.qualifiedIdDisplayName(ctn.getPackage(), 
                                                                                        ctn.getName())},
                                      diagRange);
        }
        // The role must also name a reference within the association that was found. Otherwise the
        // same diagnostic is raised as for a missing association.
        CmdbAssocReference ref = assoc.getReference(roleName);
        if(ref == null)
        {
            throw new QueryDiagnostic("ROLE_NOT_FOUND_FOR_CLASS",
                                      new String[]{roleName,
                                                   CompilerUtils.qualifiedIdDisplayName(ctn.getPackage(), 
                                                                                        ctn.getName())},
                                      diagRange);
        }
        // We got a role reference, now derive the referenced class, unless
        // this is a half traversal from a true class (not starting from exp assoc)
        CmdbModeledType referencedClass;
        if(!halfFlag || startFromExplicitAssocFlag)
        {
            referencedClass = getRefedClass(ref);
        }
        else // start from a real, non-exp-assoc class, but used half traversal
        {
            // verify that the association is an explicit, then use that explicit
            if(!(assoc instanceof CmdbExplicitAssociation))
            {
                throw new QueryDiagnostic("HALF_TRAVERSAL_MUST_REF_EXPLICIT",
                                          null,
                                          diagRange);
            }
            referencedClass = (CmdbExplicitAssociation)assoc;
        }
        return (CmdbClass)referencedClass;
    }

    private CmdbClass getRefedClass(CmdbAssocReference ref)
    {
        CmdbReferenceName rn = ref.getReferenceName();
        // The reference name is turned into a type name with the same package, name and model
        // type, and the result must resolve to a class.
        CmdbTypeName referencedClassName = new CmdbTypeName(rn.getPackage(),
                                                            rn.getName(),
                                                            rn.getModelType());
        CmdbModeledType referencedClass = 
            m_symtab.getType(referencedClassName);
        if(referencedClass == null)
        {
            throw new CompilationRTException("Can't find class for reference: " + rn);
        }
        if(!(referencedClass instanceof CmdbClass))
        {
            throw new CompilationRTException("Traversal to non-class for reference: " + rn);
        }
        return (CmdbClass)referencedClass;
    }
    
    /**
     * Visit & Process ASTexprList
     */
    @Override
    public Object visit(ASTexprList node, Object data)
    {
        node.childrenAccept(this, data);
        int numChildren = node.jjtGetNumChildren();
        for(int i=0; i < numChildren; i++)
        {
            // Every element must be a basic value, and a class or bare alias is rejected.
            checkForScalar((SimpleNode)node.jjtGetChild(i));
        }
        node.setNodeInfo(new NodeInfo(null, null, null));
        return null;
    }
    
    /**
     * Visit & Process ASTinClause
     */
    @Override
    public Object visit(ASTinClause node, Object data)
    {
        // The child count is checked before visiting, so a malformed node fails before any child
        // is processed.
        checkChildCount(node, 2);
        node.childrenAccept(this, data);

        SimpleNode exprNode = (SimpleNode)node.jjtGetChild(0);
        determineExpressionType(exprNode);
        NodeInfo exprNodeInfo = exprNode.getNodeInfo();
        // A null literal cannot be the tested value, because the list elements take their type
        // from it.
        if(exprNodeInfo.isNullLiteral())
        {
            // Null is not allowed as the tested expression
            throw new QueryDiagnostic("NULL_IN_NOT_ALLOWED", null, exprNode.getRange());
        }
        checkForScalar(exprNode);
        CompilerUtils.TopBasicType exprTopBasicType = 
            CompilerUtils.toTopBasicType(exprNodeInfo.getModeledType());
        SimpleNode exprListNode = (SimpleNode)node.jjtGetChild(1);
        int exprListCount = exprListNode.jjtGetNumChildren();
        if(exprListCount == 0)
        {
            throw new QueryDiagnostic("EMPTY_EXPR_LIST", null, node.getRange());
        }
        // Each list element must have the top basic type of the tested expression
        for(int i=0; i<exprListCount; ++i)
        {
            checkForBasicType((SimpleNode)exprListNode.jjtGetChild(i), 
                              exprTopBasicType);
        }
        node.setNodeInfo(new NodeInfo(null, null, CmdbRepositoryModelManager.PreDefinedTypes.BOOLEAN));
        return null;
    }
    
    /**
     * Visit & Process ASTisNullClause
     */
    @Override
    public Object visit(ASTisNullClause node, Object data)
    {
        commonNullClauseLogic(node);
        
        return null;
    }
    
    /**
     * Visit & Process ASTisNotNullClause
     */
    @Override
    public Object visit(ASTisNotNullClause node, Object data)
    {
        commonNullClauseLogic(node);
        
        return null;
    }
    
    private void commonNullClauseLogic(SimpleNode node)
    {
        checkChildCount(node, 1);
        // The children are visited with null data, and the result keeps the child's name and kind
        // but is retyped to BOOLEAN.
        node.childrenAccept(this, null);
        NodeInfo ni = 
            new NodeInfo(((SimpleNode)node.jjtGetChild(0)).getNodeInfo());
        ni.setModeledType(CmdbRepositoryModelManager.PreDefinedTypes.BOOLEAN);
        node.setNodeInfo(ni);
    }

    /**
     * visit & process ASTfunctionCall
     */
    @Override
    public Object visit(ASTfunctionCall node, Object data)
    {
        // Look up the function metadata by container, name and argument types,
        // and take the return type from it.
        int functionNameIdx = node.jjtGetNumChildren()-2;
        // The container name is read from its node info before the children are visited.
        String functionContainer = 
            functionNameIdx > 0 ?
            ((SimpleNode)node.jjtGetChild(0)).getNodeInfo().getName() :
            null;
        node.childrenAccept(this, data);

        SimpleNode fnNode = (SimpleNode)node.jjtGetChild(functionNameIdx);
        SimpleNode exprListNode = (SimpleNode)node.jjtGetChild(functionNameIdx+1);
        int numArguments = exprListNode.jjtGetNumChildren();

        // With no arguments, argTypes stays null rather than becoming an empty array.
        CmdbModeledType[] argTypes = null;
        ArrayList<Integer> nullParamPositions = new ArrayList<Integer>(0);
        ArrayList<SimpleNode> nullParamNodes = new ArrayList<SimpleNode>(0);
        if(numArguments > 0)
        {
            argTypes = new CmdbModeledType[numArguments];
            for(int i=0; i < numArguments; i++)
            {
                SimpleNode paramNode = (SimpleNode)exprListNode.jjtGetChild(i);
                NodeInfo paramNodeInfo = paramNode.getNodeInfo();
                // A null literal argument passes the null-literal type to the lookup. After the
                // lookup it is retyped to the chosen function's parameter type.
                argTypes[i] = paramNodeInfo.getModeledType();
                if(paramNodeInfo.isNullLiteral())
                {
                    nullParamPositions.add(Integer.valueOf(i));
                    nullParamNodes.add(paramNode);
                }
            }
        }

        FunctionMetadata funcMetadata = 
            m_symtab.getFunctionMetadata(functionContainer, /*pkgname*/
                                         fnNode.getNodeInfo().getName(),
                                         argTypes,
                                         node.getRange());
        CmdbModeledType returnType = funcMetadata.getReturnType();

        if(functionContainer != null)
        {
            m_stmtInfo.setRefsExtFuncs(true);
        }

        if(!nullParamPositions.isEmpty())
        {
            // give null literal arguments the type of the matching function parameter
            CmdbModeledType[] realParamTypes = funcMetadata.getParameterTypes();
            int numNulls = nullParamPositions.size();
            for(int i=0; i<numNulls; ++i)
            {
                // For example, for f(1, null) with parameter types (NUMBER, STRING), argument 1 is
                // retyped to STRING.
                checkForBasicType(nullParamNodes.get(i),
                                  CompilerUtils.toTopBasicType(realParamTypes[nullParamPositions.get(i).intValue()]));
            }
        }

        NodeInfo ni = new NodeInfo(null, null, returnType);
        // Only functions without a container carry their metadata as special info. A function with
        // a container marks the statement as referencing external functions.
        if(functionContainer == null)
        {
            ni.setSpecial(funcMetadata);
        }
        node.setNodeInfo(ni);

        return null;
    }
    
    /**
     * Visit & Process ASTaggregateFunction
     */
    @Override
    public Object visit(ASTaggregateFunction node, Object data)
    {
        node.childrenAccept(this, data);
        checkChildCount(node, 2);

        SimpleNode funcNameNode = (SimpleNode)node.jjtGetChild(0);
        SimpleNode funcCollectionNode = (SimpleNode)node.jjtGetChild(1);
        int funcId = funcNameNode.getId();

        determineExpressionType(funcCollectionNode);

        LocationRange locationRange = node.getRange();
        CmdbBasicType resultType = CmdbRepositoryModelManager.PreDefinedTypes.NUMBER;

        // Check legality of the column type and derive the result type;
        // funcId is the parser's node id of the function name
        if (funcId != 50)
        {
            CmdbClass collectionType = (CmdbClass)funcCollectionNode.getNodeInfo().getModeledType();

            CmdbClassProperty[] props = collectionType.getProperties();
            int numProps = (props == null ? 0 : props.length);
            if(numProps != 1)
            {
                throw new QueryDiagnostic("AGG_FUNC_WRONG_NUM_SUBQUERY_COLUMNS",
                                          new String[]{funcNameNode.displayValue(),
                                                       String.valueOf(numProps)},
                                          locationRange);
            }
            CmdbTypeName typeName = props[0].getTypeName();
            CmdbBasicType type1 = (CmdbBasicType)m_symtab.getType(typeName);
            // Id 55 takes the column's type as is, with no type check.
            if(funcId == 55)
            {
                resultType = type1;
            }
            else
            {
                CompilerUtils.TopBasicType topType = CompilerUtils.toTopBasicType(type1);
                // Ids 51 and 52 accept number, string or date columns and keep that column type.
                // The remaining ids require a number column and give NUMBER.
                if(funcId == 51 || funcId == 52)
                {
                    // Number, string or date; the result has the column's type
                    if(topType != CompilerUtils.TopBasicType.NUMBER &&
                       topType != CompilerUtils.TopBasicType.STRING &&
                       topType != CompilerUtils.TopBasicType.DATE)
                    {
                        throw new QueryDiagnostic("AGG_FUNC_SUBQUERY_BAD_COL_TYPE",
                                                  new String[]{funcNameNode.displayValue(),
                                                               topType.toString()},
                                                  locationRange);
                    }
                    resultType = type1;
                }
                else
                {
                    // Must be numeric
                    if(topType != CompilerUtils.TopBasicType.NUMBER)
                    {
                        throw new QueryDiagnostic("AGG_FUNC_SUBQUERY_COL_TYPE_NONNUM",
                                                  new String[]{funcNameNode.displayValue(),
                                                               topType.toString()},
                                                  locationRange);
                    }
                }
            }
        }
        // Id 50 always gives NUMBER and never inspects the collection's columns.
        node.setNodeInfo(new NodeInfo(null, null, resultType));

        return null;
    }

    /**
     * Visit & Process ASTcastToSubtype
     */
    @Override
    public Object visit(ASTcastToSubtype node, Object data)
    {
        node.childrenAccept(this, data);
        checkChildCount(node, 2);

        SimpleNode exprNode = (SimpleNode)node.jjtGetChild(0);
        SimpleNode subtypeNode = (SimpleNode)node.jjtGetChild(1);
        checkExprAndSubtypeNodes(exprNode, subtypeNode, true);
        // The cast's result type is the subtype class, which checkExprAndSubtypeNodes has already
        // resolved and stored on the subtype node.
        node.setNodeInfo(new NodeInfo(null, 
                                      null, 
                                      subtypeNode.getNodeInfo().getModeledType()));

        return null;
    }

    /**
     * Visit & Process ASTexistentialExpr
     */
    @Override
    public Object visit(ASTexistentialExpr node, Object data)
    {
        // Children are: indicator, alias, collection, predicate.
        // The alias is declared in a new scope level for the predicate.
        checkChildCount(node, 4);

        SimpleNode collectionNode = (SimpleNode)node.jjtGetChild(2);
        if(!(collectionNode instanceof ASTcollection))
        {
            throw new CompilationRTException("Collection node is :" + collectionNode);
        }
        // Do the collection node to set its node info:
        collectionNode.jjtAccept(this, data);
        checkForClass(collectionNode);
        CmdbModeledType collectionType = collectionNode.getNodeInfo().getModeledType();

        SimpleNode aliasNode = (SimpleNode)node.jjtGetChild(1);
        aliasNode.jjtAccept(this, data);
        String alias = aliasNode.getNodeInfo().getName();

        // The existential node itself is the declaration node of this level, and
        // checkAliasDerefVisibility uses it as the boundary.
        m_scopeStack.startNewLevel(node);
        m_scopeStack.addAlias(alias, collectionType, aliasNode.getRange());
       
        SimpleNode predicateNode = (SimpleNode)node.jjtGetChild(3);
        // The predicate is the only child visited with the new alias in scope.
        predicateNode.jjtAccept(this, data);

        m_scopeStack.removeCurrentLevel();

        // The indicator is visited last and has no children.
        SimpleNode indicatorNode = (SimpleNode)node.jjtGetChild(0);
        indicatorNode.jjtAccept(this, data);

        node.setNodeInfo(new NodeInfo(null, null, CmdbRepositoryModelManager.PreDefinedTypes.BOOLEAN));
        return null;
    }
    
    /**
     * Visit & Process ASTatLeastOne
     */
    @Override
    public Object visit(ASTatLeastOne node, Object data)
    {
        // has no children
        checkChildCount(node, 0);
        return null;
    }
    
    /**
     * Visit & Process ASTall
     */
    @Override
    public Object visit(ASTall node, Object data)
    {
        // has no children
        checkChildCount(node, 0);
        return null;
    }
    
    /**
     * Visit & Process ASTlistSubset
     */
    @Override
    public Object visit(ASTlistSubset node, Object data)
    {
        // not supported
        notSupported(node);
        node.childrenAccept(this, data);
        
        return null;
    }
    
    /**
     * Visit & Process ASTlimit
     */
    @Override
    public Object visit(ASTlimit node, Object data)
    {
        node.childrenAccept(this, data);

        return null;
    }
    
    /**
     * Visit & Process ASTlimitValue
     */
    @Override
    public Object visit(ASTlimitValue node, Object data)
    {
        node.childrenAccept(this, data);
        
        return null;
    }
    
    /**
     * Visit & Process ASTcount
     */
    @Override
    public Object visit(ASTcount node, Object data)
    {
        return null;
    }
    
    /**
     * Visit & Process ASTmax
     */
    @Override
    public Object visit(ASTmax node, Object data)
    {
        return null;
    }
    
    /**
     * Visit & Process ASTmin
     */
    @Override
    public Object visit(ASTmin node, Object data)
    {
        return null;
    }
    
    /**
     * Visit & Process ASTsum
     */
    @Override
    public Object visit(ASTsum node, Object data)
    {
        return null;
    }
    
    /**
     * Visit & Process ASTavg
     */
    @Override
    public Object visit(ASTavg node, Object data)
    {
        return null;
    }
    
    /**
     * Visit & Process ASTscalar
     */
    @Override
    public Object visit(ASTscalar node, Object data)
    {
        return null;
    }
    
    /**
     * Visit & Process ASTeq
     */
    @Override
    public Object visit(ASTeq node, Object data)
    {
        return null;
    }
    
    /**
     * Visit & Process ASTne
     */
    @Override
    public Object visit(ASTne node, Object data)
    {
        return null;
    }
    
    /**
     * Visit & Process ASTlt
     */
    @Override
    public Object visit(ASTlt node, Object data)
    {
        return null;
    }
    
    /**
     * Visit & Process ASTgt
     */
    @Override
    public Object visit(ASTgt node, Object data)
    {
        return null;
    }
    
    /**
     * Visit & Process ASTle
     */
    @Override
    public Object visit(ASTle node, Object data)
    {
        return null;
    }
    
    /**
     * Visit & Process ASTge
     */
    @Override
    public Object visit(ASTge node, Object data)
    {
        return null;
    }
    
    /**
     * Visit & Process ASTunionAll
     */
    @Override
    public Object visit(ASTunionAll node, Object data)
    {
        // nothing
        return null;
    }
    
    /**
     * Visit & Process ASTunion
     */
    @Override
    public Object visit(ASTunion node, Object data)
    {
        return null;
    }
    
    /**
     * Visit & Process ASTintersect
     */
    @Override
    public Object visit(ASTintersect node, Object data)
    {
        // nothing
        return null;
    }
    
    /**
     * Visit & Process ASTset_minus
     */
    @Override
    public Object visit(ASTset_minus node, Object data)
    {
        // nothing
        return null;
    }
    
    /**
     * Visit & Process ASTnullLiteral
     */
    @Override
    public Object visit(ASTnullLiteral node, Object data)
    {
        // For a null literal, we temporarily give the null literal stand-in type so that
        // uniform checking logic can be used; the actual type is patched in later
        // from some other node, e.g. in comparisons and arithmetic.
        NodeInfo ni = node.getNodeInfo();
        // The null-literal type is a placeholder. Comparisons, arithmetic, IN lists, function
        // arguments and set operations replace it with the type of the other operand.
        ni.setModeledType(m_symtab.getType(SymbolTable.NULL_LITERAL_TYPE_NAME));
        return null;
    }
    
    /**
     * Visit & Process ASTstringLiteral
     */
    @Override
    public Object visit(ASTstringLiteral node, Object data)
    {
        node.getNodeInfo().setModeledType(CmdbRepositoryModelManager.PreDefinedTypes.STRING);
        return null;
    }
    
    /**
     * Visit & Process ASTnumericLiteral
     */
    @Override
    public Object visit(ASTnumericLiteral node, Object data)
    {
        node.getNodeInfo().setModeledType(CmdbRepositoryModelManager.PreDefinedTypes.NUMBER);
        return null;
    }
    
    /**
     * Visit & Process ASTbooleanLiteral
     */
    @Override
    public Object visit(ASTbooleanLiteral node, Object data)
    {
        node.getNodeInfo().setModeledType(CmdbRepositoryModelManager.PreDefinedTypes.BOOLEAN);
        return null;
    }
    
    /**
     * Visit & Process ASTliteral
     * pass through to the single literal child
     */
    @Override
    public Object visit(ASTliteral node, Object data)
    {
        node.childrenAccept(this, data);
        checkChildCount(node, 1);

        NodeInfo ni = ((SimpleNode)node.jjtGetChild(0)).getNodeInfo();
        
        node.setNodeInfo(new NodeInfo(ni));
        return null;
    }
    
    /**
     * Visit & Process ASTpropertyName
     * pass thru
     */
    @Override
    public Object visit(ASTpropertyName node, Object data)
    {
        node.childrenAccept(this, data);
        NodeInfo ni = ((SimpleNode)node.jjtGetChild(0)).getNodeInfo();
        node.setNodeInfo(new NodeInfo(ni));
        return null;
    }
    
    /**
     * Visit & Process ASTclassName
     * pass through to id
     */
    @Override
    public Object visit(ASTclassName node, Object data)
    {
        node.childrenAccept(this, data);
        checkChildCount(node, 1);

        SimpleNode identifierNode = (SimpleNode)node.jjtGetChild(0);
        node.setNodeInfo(new NodeInfo(identifierNode.getNodeInfo()));
        return null;
    }
    
    /**
     * Visit & Process ASTalias
     */
    @Override
    public Object visit(ASTalias node, Object data)
    {
        node.childrenAccept(this, data);
        checkChildCount(node, 1);

        NodeInfo ni = new NodeInfo(((SimpleNode)node.jjtGetChild(0)).getNodeInfo());
        String name = ni.getName();
        if(name.length()>MAX_ALIAS_LENGTH)
        {
            throw new QueryDiagnostic("ALIAS_NAME_TOO_LONG",
                                      new String[]{String.valueOf(MAX_ALIAS_LENGTH)},
                                      node.getRange());
        }
        node.setNodeInfo(ni);
        return null;
    }
    
    /**
     * Visit & Process ASTtraversalName
     * Pass through
     */
    @Override
    public Object visit(ASTtraversalName node, Object data)
    {
        node.childrenAccept(this, data);
        checkChildCount(node, 1);

        NodeInfo ni = new NodeInfo(((SimpleNode)node.jjtGetChild(0)).getNodeInfo());
        node.setNodeInfo(ni);
        return null;
    }
    
    /**
     * Visit & Process ASTid
     */
    @Override
    public Object visit(ASTid node, Object data)
    {
        node.childrenAccept(this, data); // form a node info for the id

        int nodeChildren = node.jjtGetNumChildren();
        // Two children form a package-qualified name, which is always treated as a class.
        if(nodeChildren == 2)
        {
            // Fully qualified ID
            SimpleNode packageNameNode = (SimpleNode)node.jjtGetChild(0);
            SimpleNode nameNode = (SimpleNode)node.jjtGetChild(1);
            NodeInfo packageNameNodeInfo = packageNameNode.getNodeInfo();
            NodeInfo nameNodeInfo = nameNode.getNodeInfo();
            NodeInfo ni = new NodeInfo(nameNodeInfo);
            ni.setPackageName(packageNameNodeInfo.getName());
            ni.setKind(NodeInfo.NameKind.CLASS);
            node.setNodeInfo(ni);
            // Detach the children, making this id a leaf
            packageNameNode.jjtSetParent(null);
            nameNode.jjtSetParent(null);
            node.removeChildren();
        }
        else if(nodeChildren == 1)
        {
            // Unqualified id has one child -- the name
            SimpleNode child = (SimpleNode)node.jjtGetChild(0);
            node.setNodeInfo(new NodeInfo(child.getNodeInfo()));
            // Detach the child, making this id a leaf
            child.jjtSetParent(null);
            node.removeChildren();
        }
        else if(nodeChildren > 2)
        {
            throw new CompilationRTException("Number of children > 2 for ASTid node: " + 
                                              node.toDumpString());
        }
        // An id with no children skips the branches above and keeps the node info it was given
        // when it was created.
        NodeInfo ni = node.getNodeInfo();
        String name = ni.getName();
        // Only the first '#' counts. "host#saved" becomes "host#SAVED", while "a#b#SAVED" fails
        // because the suffix after the first '#' is "b#SAVED".
        int i = name.indexOf('#');
        if(i >= 0)
        {
            // The only allowed suffix is "#SAVED", normalized to upper case
            if(!name.substring(i+1).equalsIgnoreCase("SAVED"))
            {
                throw new QueryDiagnostic("BAD_SUFFIX",
                                          new String[]{"#", name},
                                          node.getRange());
            }
            ni.setName(name.substring(0,i)+"#SAVED");
        }
        return null;
    }
    
    /**
     * Visit & Process ASTrownumExpr
     */
    @Override
    public Object visit(ASTrownumExpr node, Object data)
    {
        node.setNodeInfo(new NodeInfo(null, 
                                      null, 
                                      CmdbRepositoryModelManager.PreDefinedTypes.NUMBER,
                                      NodeInfo.NameKind.PROPERTY));

        return null;
    }

    /**
     * Visit & Process ASTsimpleId
     */
    @Override
    public Object visit(ASTsimpleId node, Object data)
    {
        // Nothing to do
        return null;
    }
    
    /**
     * Visit & Process ASTparameter
     */
    @Override
    public Object visit(ASTparameter node, Object data)
    {
        node.childrenAccept(this, data);
        checkChildCount(node, 1);

        NodeInfo ni = new NodeInfo(((SimpleNode)node.jjtGetChild(0)).getNodeInfo());
        String name = ni.getName();
        // Parameter names may have at most 25 characters, and a name of 26 characters is rejected.
        if(name.length() > 25)
        {
            throw new QueryDiagnostic("PARAM_NAME_TOO_LONG",
                                      new String[]{String.valueOf(25)},
                                      node.getRange());
        }
        // the name must be one of the parameters passed to this visitor
        CmdbModeledType type = m_params.get(name);
        if(type != null)
        {
            ni.setModeledType(type);
        }
        else
        {
            throw new QueryDiagnostic("PARAM_NAME_NOT_FOUND",
                                      new String[]{name},
                                      node.getRange());
        }
        ni.setKind(NodeInfo.NameKind.PARAMETER);
        node.setNodeInfo(ni);
        // Each use of a parameter is recorded in the statement info.
        m_stmtInfo.addParam(name);
        
        return null;
    }

    ////////////////////////////////////////////////////////////
    // Helper Functions
    ////////////////////////////////////////////////////////////

    /**
     * Treat the feature that this node represents as not supported. Analogous
     * to an Unsupported Feature exception.
     */
    private static void notSupported(SimpleNode node)
    {
        throw new CompilationRTException("Feature not supported yet: Id = " +node.toString(),
                                         node.getRange());
    }

    /**
     * Make sure that a node has the expected number of children.  If not, then throw
     * an internal error runtime exception!
     */
    private static void checkChildCount(SimpleNode node, int expectedCount)
    {
        int childCount = node.jjtGetNumChildren();
        if(childCount != expectedCount)
        {
            String nodeText = node.toString();
            throw new CompilationRTException("Node " + nodeText + ": number of children is " + 
                                             childCount + ", but expected exactly " + expectedCount);
        }
    }

    private static LocationRange spannedRange(LocationRange b, LocationRange e)
    {
        // If one range is missing, the other is used for both ends. If both are missing, the
        // result is null.
        if(b == null)
        {
            b = e;
        }
        if(e == null)
        {
            e = b;
        }
        if(e == null)
        {
            return null;
        }
        return new LocationRange(b.getBegin(), e.getEnd());
    }
    private static LocationRange spannedRange(SimpleNode startNode, SimpleNode endNode)
    {
        return spannedRange(startNode.getRange(), endNode.getRange());
    }
    

    /**
     * Make sure there is type information associated with this node.  If not, then
     * throw a user exception.  If the node has a non-basic type, throw a user exception
     * that a scalar is expected.
     */
    private static void checkForScalar(SimpleNode node)
    {
        NodeInfo ni = node.getNodeInfo();
        if(ni == null)
        {
            throw new CompilationRTException("CheckForScalar found no node info for " + node);
        }
        CmdbModeledType type = ni.getModeledType();
        // A node with no type is usually an alias used without a property, so the diagnostic hints
        // at dereferencing it.
        if(type == null)
        {
            // typically an alias name that should have been dereferenced
            throw new QueryDiagnostic("EXPECTED_SCALAR_W_ALIAS_HINT",
                                      null,
                                      node.getRange());
        }
        if(!(type instanceof CmdbBasicType))
        {
            throw new QueryDiagnostic("EXPECTED_SCALAR",
                                      new String[]{CompilerUtils.qualifiedIdDisplayName(type.getPackage(),
                                                                                        type.getName())},
                                      node.getRange());
        }
    }

    /**
     * Make sure there is type information associated with this node.  If not, then
     * throw a user exception.  If the node's type is not a class, a user exception
     * is thrown that a class is expected.
     */
    private static void checkForClass(SimpleNode node)
    {
        NodeInfo ni = node.getNodeInfo();
        if(ni == null)
        {
            throw new CompilationRTException("checkForClass found no node info for " + node);
        }
        CmdbModeledType type = ni.getModeledType();
        if(type == null)
        {
            throw new QueryDiagnostic("EXPECTED_CLASS2", null, node.getRange());
        }
        if(!(type instanceof CmdbClass))
        {
            // The class name is quoted for the message. For example, package pkg and class Host
            // give "pkg":"Host", and with no package it is just "Host".
            String pkgName = type.getPackage();
            throw new QueryDiagnostic("EXPECTED_CLASS",
                                      new String[]{(pkgName != null ? "\"" +
                                                    pkgName +
                                                    "\":" :
                                                    "") +
                                                   "\"" +
                                                   type.getName() +
                                                   "\""},
                                      node.getRange());
        }
    }

    /**
     * Make sure there is type information associated with this node.  If not, then
     * throw an internal exception.  If the node has not the expected type, then
     * an exception is thrown that an object of an expected type is expected.
     */
    private static void checkForBasicType(SimpleNode node, 
                                          CompilerUtils.TopBasicType expectedType)
    {
        NodeInfo ni = node.getNodeInfo();
        if(ni == null)
        {
            throw new CompilationRTException("checkForBasicType found no node info for " +
                                              node);
        }
        if(!ni.isBasicType(expectedType))
        {
            // Special case for null literal -- adjust the null literal's type now
            // and quit checking this node
            if(ni.isNullLiteral())
            {
                ni.setModeledType(CompilerUtils.toCmdbBasicType(expectedType)); 
                return;
            }
            String resourceID = null;
            switch(expectedType)
            {
            case STRING:
                resourceID = "EXPECTED_STRING";
                break;
            case NUMBER:
                resourceID = "EXPECTED_NUMBER";
                break;
            case RAW:
                resourceID = "EXPECTED_RAW";
                break;
            case DATE:
                resourceID = "EXPECTED_DATE";
                break;
            case BOOLEAN:
                resourceID = "EXPECTED_BOOLEAN";
                break;
            case CLOB:
                resourceID = "EXPECTED_CLOB";
                break;
            default:
                break;
            }
            CmdbModeledType type = ni.getModeledType();
            CmdbTypeName typeName = (type != null ? type.getTypeName() : null);
            String typeStr = CompilerUtils.typeNameDisplayName(typeName);
            throw new QueryDiagnostic(resourceID,
                                      new String[]{(typeStr == null ? 
                                                    "unknown type" :
                                                    typeStr)},
                                      node.getRange());
        }
    }

    /**
     * Make sure there is type information associated with this node.  If the
     * node does not have one of the given expected types then an exception is
     * thrown that an object of an expected type is expected.
     * @return  type passed in that matched actual type
     */
    private static CompilerUtils.TopBasicType checkForBasicTypes(SimpleNode node, 
                                                                 CompilerUtils.TopBasicType[] expectedTypes)
    {
        // The types are tried in order, and a null literal always matches the first one, because
        // checkForBasicType retypes it.
        for(CompilerUtils.TopBasicType expectedType : expectedTypes)
        {
            try 
            {
                checkForBasicType(node, expectedType);
                return expectedType;
            }
            catch(QueryDiagnostic ignore)
            {
                // try the next expected type
            }
        }
        String expectedTypesStr = Arrays.asList(expectedTypes).toString();
        CmdbModeledType type = node.getNodeInfo().getModeledType();
        CmdbTypeName typeName = (type != null ? type.getTypeName() : null);
        String typeStr = CompilerUtils.typeNameDisplayName(typeName);

        throw new QueryDiagnostic("EXPECTED_ONE_OF_N_TYPES",
                                  new String[]{(typeStr == null ? 
                                                "unknown type" :
                                                typeStr), 
                                               expectedTypesStr},
                                  node.getRange());
    }

    /**
     * Determine the modeled type of a node.  If the type is not set yet, the node
     * must be an ASTid, whose name is resolved here.
     * This code assumes that children of this node have already been accepted.
     */
    private CmdbModeledType determineExpressionType(SimpleNode node)
    {
        NodeInfo ni = node.getNodeInfo();
        if(ni == null)
        {
            throw new CompilationRTException("Could not determine expression type: no node info for node " +
                                             node);
        }
        CmdbModeledType mt = ni.getModeledType();
        if(mt != null)
        {
            return mt;
        }
        // Only an id can still lack a type here, because every other node sets its type while it
        // is visited.
        if(!(node instanceof ASTid))
        {
            throw new CompilationRTException("Type was not set for a non-id node " +
                                             node + "; nodeInfo: " + ni);
        }
        String name = ni.getName();
        LocationRange range = node.getRange();

        // Resolution order: qualified class, alias, 'this', dmql subquery,
        // reusable query, unqualified class.

        String pkgName = ni.getPackageName();
        if(pkgName != null && !"".equals(pkgName))
        {
            mt = m_symtab.getClass(ni, range);
            if(mt != null)
            {
                ni.setModeledType(mt);
                ni.setKind(NodeInfo.NameKind.CLASS);
                return mt;
            }
            // fully qualified package name did not resolve
            throw new QueryDiagnostic("CLASS_NOT_FOUND",
                                      new String[]{CompilerUtils.qualifiedIdDisplayName(pkgName, name)},
                                      range);
        }
        mt = m_scopeStack.getAliasType(name);
        if(mt != null)
        {
            ni.setModeledType(mt);
            ni.setKind(NodeInfo.NameKind.ALIAS);
            return mt;
        }
        
        // handle special case for 'this' symbol
        if("this".equals(name))
        {
            mt = m_symtab.getType(SymbolTable.THIS_TYPE_NAME);
            if(mt != null)
            {
                ni.setPackageName(SymbolTable.THIS_TYPE_NAME.getPackage());
                ni.setModeledType(mt);
                ni.setKind(NodeInfo.NameKind.CLASS);

                m_stmtInfo.setRefsThis(true);
                return mt;
            }
        }

        // the name could be a dmql subquery name registered by a dmqlExtSubq node
        mt = m_symtab.getType(new CmdbTypeName(">nativeSubq<",
                                               name,
                                               "CLASS"),
                              range);
        if(mt != null)
        {
            m_stmtInfo.addDMQLsubqueryRefedInDMQL(name);
            ni.setModeledType(mt);
            ni.setKind(NodeInfo.NameKind.CLASS);
            return mt;
        }
        // If there's a reusable query in the set with the given name, then we use that.
        if(m_queriesInSet != null && m_queriesInSet.contains(name))
        {
            // The package is set to ">reusable<" before the lookup, and the query is recorded as
            // referenced even when the lookup fails.
            ni.setPackageName(">reusable<");
            m_stmtInfo.addQuery(name);
            mt = m_symtab.getClass(ni, range);
            if(mt != null)
            {
                ni.setModeledType(mt);
                ni.setKind(NodeInfo.NameKind.CLASS);
                return mt;
            }
            // A listed reusable query with no class yet raises a separate exception, not a
            // not-found diagnostic.
            throw new NotCompiledReusableQueryException(name, range);
        }
        // Now try for ordinary class resolution for an unqualified class, with no package:
        mt = m_symtab.getClass(ni, range);
        if(mt != null)
        {
            ni.setModeledType(mt);
            ni.setKind(NodeInfo.NameKind.CLASS);
            return mt;
        }
        // Not found
        if("this".equals(name))
        {
            throw new QueryDiagnostic("CLASS_FOR_THIS_TOKEN_NOT_FOUND",
                                      null,
                                      range);
        }
        throw new QueryDiagnostic("CLASS_OR_ALIAS_NOT_FOUND",
                                  new String[]{ni.getDisplayName()},
                                  range);
    }

    /**
     * Generate a fake name based on the supplied root string
     */
    public static CmdbTypeName generateTypeName(String root)
    {
        // The counter is static, so it is shared by every visitor. For example, with root "Query"
        // and counter 3 the name is "Query_3" in package ">subquery<".
        s_counter++;

        String name = (root != null ? root : "DMQLType") + "_" + s_counter;

        return new CmdbTypeName(">subquery<",
                                name,
                                "CLASS");
    }

    /**
     * Get the modeled type of the named property from the given class
     */
    private CmdbModeledType getPropertyType(CmdbClass cmdbClass, 
                                            String propertyName,
                                            LocationRange propLocn)
    {
        CmdbClassProperty cp = cmdbClass.getProperty(propertyName);
        if(cp == null)
        {
            throw new QueryDiagnostic("CANT_FIND_PROPERTY",
                                      new String[]{propertyName,
                                                   CompilerUtils.qualifiedIdDisplayName(cmdbClass.getPackage(),
                                                                                        cmdbClass.getName())},
                                      propLocn);
        }
        // The declared type must exist in the symbol table, and a missing one is an internal error
        // rather than a user diagnostic.
        CmdbModeledType propType = m_symtab.getType(cp.getTypeName());
        if(propType == null)
        {
            throw new CompilationRTException("Cannot find type of property " + 
                                             propertyName + " in class " +
                                             cmdbClass.getName());
        }
        return propType;
    }

    /**
     * Make a name unique by appending a serial counter to a base name until it is
     * not in the list.  The returned name is not added to the list.
     */
    private static String makeUnique(String name, 
                                     ArrayList<String> usedNames, 
                                     int maxLength)
    {
        String uniqueName = name;
        String nameBase = name;
        // For a name of at most maxLength - 3 characters, the base is the full name.
        if(name.length() > maxLength - 3)
        {
            // Keep only the leading characters
            nameBase = name.substring(0, maxLength - 3);
        }
        int i = 0;
        // For example, with "ID" and "ID1" already used, the result is "ID2". The caller must add
        // the result to the list itself.
        while(usedNames.contains(uniqueName))
        {
            ++i;
            uniqueName = nameBase + i;
        }
        return uniqueName;
    }

    /**
     * Tells whether type1 is a subtype of type 2
     */
    private boolean isSubtypeOf(CmdbTypeName type1, CmdbTypeName type2)
    {
        // type1 is a subtype when it appears in type2's subtype list or equals type2, so a class
        // counts as its own subtype.
        CmdbTypeName[] subtypeNames = m_symtab.getSubtypes(type2);
        if(subtypeNames != null)
        {
            for(CmdbTypeName tn : subtypeNames)
            {
                if(type1.equals(tn))
                {
                    return true;
                }
            }
        }
        // Even if the list of subtypes is empty, do this test: if it's equal
        // then result is true.
        return type1.equals(type2);
    }

    /**
     * Tells whether type 1 and type 2 have common descendants.
     */
    private boolean haveCommonDescendants(CmdbTypeName type1, CmdbTypeName type2)
    {
        CmdbTypeName[] subtype1Names = m_symtab.getSubtypes(type1);
        CmdbTypeName[] subtype2Names = m_symtab.getSubtypes(type2);
                
        // If there are no subtypes, then use the type itself as a singleton
        // list
        if(subtype1Names == null || subtype1Names.length == 0)
        {
            subtype1Names = new CmdbTypeName[]{type1};
        }
        if(subtype2Names == null || subtype2Names.length == 0)
        {
            subtype2Names = new CmdbTypeName[]{type2};
        }
        // now see if there is a common name
        for(CmdbTypeName tn2 : subtype2Names)
        {
            for(CmdbTypeName tn1 : subtype1Names)
            {
                if(tn1.equals(tn2))
                {
                    return true;
                }
            }
        }
        return false;
    }

    private static String displayValue(CmdbTypeName tn)
    {
        return CompilerUtils.qualifiedIdDisplayName(tn.getPackage(),
                                                    tn.getName());
    }

    private void checkExprAndSubtypeNodes(SimpleNode exprNode, 
                                          SimpleNode subtypeNode,
                                          boolean castExpr)
    {
        NodeInfo subtypeInfo = subtypeNode.getNodeInfo();
        CmdbTypeName subtypeTypeName = new CmdbTypeName(subtypeInfo.getPackageName(),
                                                        subtypeInfo.getName(),
                                                        "CLASS");
        determineExpressionType(exprNode);
        checkForClass(exprNode);

        NodeInfo exprInfo = exprNode.getNodeInfo();

        // The class is resolved through the symbol table, and the resolved type name replaces the
        // one built from the node. For example, an unqualified name picks up its resolved package.
        CmdbClass subtype = m_symtab.getClass(subtypeInfo, subtypeNode.getRange());
        if(subtype == null)
        {
            throw new QueryDiagnostic("CLASS_NOT_FOUND",
                                      new String[]{displayValue(subtypeTypeName)},
                                      subtypeNode.getRange());
        }
        subtypeTypeName = subtype.getTypeName();
        subtypeInfo.setModeledType(subtype);
        subtypeInfo.setKind(NodeInfo.NameKind.CLASS);
        
        CmdbTypeName exprTypeName = exprInfo.getModeledType().getTypeName();

        if(castExpr)
        {
            // Cast is legal if the subtype is actually a subtype
            if(!isSubtypeOf(subtypeTypeName, exprTypeName))
            {
                throw new QueryDiagnostic("NOT_A_SUBTYPE_OF_CLASS",
                                          new String[]{displayValue(subtypeTypeName),
                                                       displayValue(exprTypeName)},
                                          spannedRange(exprNode, subtypeNode));
            }
        }
        else
        {
            // Is Legal if the two types have common descendants
            if(!haveCommonDescendants(subtypeTypeName, exprTypeName))
            {
                throw new QueryDiagnostic("NO_COMMON_DESCENDANTS",
                                          new String[]{displayValue(exprTypeName),
                                                       displayValue(subtypeTypeName)},
                                          spannedRange(exprNode, subtypeNode));
            }
        }
    }

    private static void nullLiteralTypeFixup(NodeInfo nodeInfo1, NodeInfo nodeInfo2)
    {
        // Only one side is fixed up. If both sides are null literals, the first keeps the
        // null-literal type.
        if(nodeInfo1.isNullLiteral())
        {
            nodeInfo1.setModeledType(nodeInfo2.getModeledType());
        }
        else if(nodeInfo2.isNullLiteral())
        {
            nodeInfo2.setModeledType(nodeInfo1.getModeledType());
        }
    }

    /**
     * Check that the column types of the two set operands are compatible and build
     * the class of the set operation result.  If not compatible, throw an exception.
     */
    private CmdbClass checkSetConsistency(CmdbModeledType leftClassType,
                                          CmdbModeledType rightClassType,
                                          LocationRange locnRange)
    {
        // Both operands are subquery or set results, which are always classes, so anything else is
        // an internal error.
        if(!(leftClassType instanceof CmdbClass) ||
           !(rightClassType instanceof CmdbClass))
        {
            throw new CompilationRTException("A type is not a class.  leftType=" +
                                             (leftClassType == null ?
                                              "unknown" : leftClassType.toString()) +
                                             ", rightType=" + 
                                             (rightClassType == null ?
                                              "unknown" : rightClassType.toString()));
        }
        CmdbClass leftClass = (CmdbClass)leftClassType;
        CmdbClass rightClass = (CmdbClass)rightClassType;

        CmdbClassProperty[] leftProps = leftClass.getProperties();
        CmdbClassProperty[] rightProps = rightClass.getProperties();
        CmdbClass resultClass = 
            new CmdbClass(generateTypeName("setOp"),
                          "descr",
                          "class nlsId",
                          null,
                          "author",
                          1);

        // Columns are matched by position. For example, a 2-column left side and a 3-column right
        // side raise a mismatch with counts 2 and 3.
        if(leftProps.length != rightProps.length)
        {
            throw new QueryDiagnostic("COLUMN_COUNT_MISMATCH",
                                      new String[]{String.valueOf(leftProps.length),
                                                   String.valueOf(rightProps.length)},
                                      locnRange);
        }

        for(int i=0; i < leftProps.length; i++)
        {
            CmdbTypeName leftTypeName = leftProps[i].getTypeName();
            CmdbTypeName rightTypeName = rightProps[i].getTypeName();
            // Result columns take the left side's names. A null literal column on the left takes
            // the right side's type.
            CmdbTypeName resultTypeName = leftTypeName;

            // A null literal column takes the type of the other side
            if(leftTypeName.equals(SymbolTable.NULL_LITERAL_TYPE_NAME))
            {
                resultTypeName = rightTypeName;
            }
            else if(!(rightTypeName.equals(SymbolTable.NULL_LITERAL_TYPE_NAME)))
            {
                // Neither side is a null literal
                if(CompilerUtils.toTopBasicType(m_symtab.getType(leftTypeName)) != 
                   CompilerUtils.toTopBasicType(m_symtab.getType(rightTypeName)))
                {
                    throw new QueryDiagnostic("PROPERTY_TYPE_MISMATCH",
                                              new String[]{String.valueOf(i+1),
                                                           leftTypeName.toString(),
                                                           rightTypeName.toString()},
                                              locnRange);
                }
            }

            CmdbClassProperty nextProperty = 
                new CmdbClassProperty(leftProps[i].getName(),
                                      "descr",
                                      "nlsId",
                                      null,
                                      true,
                                      resultTypeName,
                                      "-1",
                                      null);
                
            try
            {
                resultClass.addProperty(nextProperty);
            }
            catch(CmdbException e)
            {
                throw new CompilationRTException("Adding property " + i + " to setOp type", e);
            }
        }
        return resultClass;
    }

    /**
     * Check at every level below the given node that every property dereference
     * starts from an alias.
     */
    private static void checkForAliasDeref(SimpleNode node, Object data)
    {
        // Only the descendants of node are examined, not node itself, and the whole subtree is
        // walked.
        int childCount = node.jjtGetNumChildren();
        for(int i=0; i<childCount; ++i)
        {
            SimpleNode childNode = (SimpleNode)node.jjtGetChild(i);
            if(childNode instanceof ASTdeRefDot)
            {
                NodeInfo collectionNodeInfo = 
                    ((SimpleNode)childNode.jjtGetChild(0)).getNodeInfo();
                // The kind is set when the left side is resolved, so this check must run after the
                // children have been visited.
                if(collectionNodeInfo.getKind() != NodeInfo.NameKind.ALIAS)
                {
                    throw new QueryDiagnostic("PROPERTY_REQUIRES_ALIAS", 
                                              null, 
                                              childNode.getRange());
                }
            }
            checkForAliasDeref(childNode, data);
        }
    }

    /**
     * Set the beginning and ending tokens of the given node
     */
    private static void setNodeTokens(SimpleNode node, Token firstToken, Token lastToken)
    {
        node.setFirstToken(firstToken);
        node.setLastToken(lastToken);
    }

    /**
     * Connect the nodes by making the parent the parent of the child and adding the child
     * to the parent at the given position
     */
    private static void connect (SimpleNode parent, SimpleNode child, int position)
    {
        // Both links are set, so the child can be reached from the parent and can walk back up to
        // it, as checkAliasDerefVisibility does.
        parent.jjtAddChild(child, position);
        child.jjtSetParent(parent);
    }

}
