/*
 * Numbers each kind of DMQL tree node from 0 to 77 and pairs each number with a readable name in
 * jjtNodeName. The constants and the array share one order, so code holding one of these ids can
 * look up its name as jjtNodeName[id]. Fields of an interface are implicitly public, static and
 * final, so implementors and importers read them without qualification.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public interface DMQLTreeConstants
{
  /**
   * Each value doubles as an index into jjtNodeName, so the numbers must stay contiguous from 0
   * and in the same order as the array; inserting a kind in the middle means renumbering every
   * later constant and shifting the array to match.
   */
  public int JJTQUERY = 0;
  public int JJTDMQLWITHEXTENSIONS = 1;
  public int JJTDMQLEXTSUBQ = 2;
  public int JJTNATIVETEXT = 3;
  /**
   * Kind 4 has the name "void" in the array but DMQLVisitor has no matching overload.
   */
  public int JJTVOID = 4;
  public int JJTSETEXPR = 5;
  public int JJTSUBQUERY = 6;
  public int JJTDISTINCT = 7;
  public int JJTSELECTLIST = 8;
  public int JJTSELECTLISTITEM = 9;
  public int JJTFROMLIST = 10;
  public int JJTFROMLISTITEM = 11;
  public int JJTPREDICATE = 12;
  public int JJTSCALARVALUE = 13;
  public int JJTCOLLECTION = 14;
  public int JJTOREXPR = 15;
  public int JJTANDEXPR = 16;
  public int JJTUNARYLOGICALEXPR = 17;
  public int JJTRELATIONALEXPR = 18;
  public int JJTINCLAUSE = 19;
  public int JJTISNULLCLAUSE = 20;
  public int JJTISNOTNULLCLAUSE = 21;
  public int JJTISEXACTINSTANCEOF = 22;
  public int JJTISANINSTANCEOF = 23;
  public int JJTISINSTANCEOF = 24;
  /**
   * Ids 25 to 27 are the plus, minus and concat kinds, numbered just before simpleExpr at 28.
   */
  public int JJTPLUS = 25;
  public int JJTMINUS = 26;
  public int JJTCONCAT = 27;
  public int JJTSIMPLEEXPR = 28;
  public int JJTMULT = 29;
  public int JJTDIV = 30;
  public int JJTMOD = 31;
  public int JJTMULTIPLICATIVEEXPR = 32;
  public int JJTEXPONENTEXPR = 33;
  public int JJTUNARYEXPR = 34;
  public int JJTLISTSUBSETEXPR = 35;
  public int JJTDEREFDOT = 36;
  public int JJTDEREFTRAVERSE = 37;
  public int JJTDEREFHALFTRAVERSE = 38;
  public int JJTCASTTOSUBTYPE = 39;
  public int JJTROWNUMEXPR = 40;
  public int JJTEXPRLIST = 41;
  public int JJTFUNCTIONCALL = 42;
  public int JJTAGGREGATEFUNCTION = 43;
  public int JJTEXISTENTIALEXPR = 44;
  public int JJTATLEASTONE = 45;
  public int JJTALL = 46;
  public int JJTLISTSUBSET = 47;
  public int JJTLIMIT = 48;
  public int JJTLIMITVALUE = 49;
  /**
   * Ids 50 to 55 are count, max, min, sum, avg and scalar, grouped right after the limit kinds.
   */
  public int JJTCOUNT = 50;
  public int JJTMAX = 51;
  public int JJTMIN = 52;
  public int JJTSUM = 53;
  public int JJTAVG = 54;
  public int JJTSCALAR = 55;
  /**
   * Ids 56 to 61 are the six comparison kinds eq, ne, lt, gt, le and ge.
   */
  public int JJTEQ = 56;
  public int JJTNE = 57;
  public int JJTLT = 58;
  public int JJTGT = 59;
  public int JJTLE = 60;
  public int JJTGE = 61;
  /**
   * Ids 62 to 65 are the set operators unionAll, union, intersect and set_minus.
   */
  public int JJTUNIONALL = 62;
  public int JJTUNION = 63;
  public int JJTINTERSECT = 64;
  public int JJTSET_MINUS = 65;
  public int JJTLITERAL = 66;
  public int JJTNULLLITERAL = 67;
  public int JJTSTRINGLITERAL = 68;
  public int JJTNUMERICLITERAL = 69;
  public int JJTBOOLEANLITERAL = 70;
  public int JJTID = 71;
  public int JJTPROPERTYNAME = 72;
  public int JJTCLASSNAME = 73;
  public int JJTALIAS = 74;
  public int JJTTRAVERSALNAME = 75;
  public int JJTSIMPLEID = 76;
  /**
   * Highest id; jjtNodeName must therefore hold exactly 78 entries.
   */
  public int JJTPARAMETER = 77;


  /**
   * Indexed by the constants above: for example JJTSTRINGLITERAL is 68 and jjtNodeName[68] is
   * "stringLiteral". The trailing comma after "parameter" is legal Java and adds no element, so
   * the length stays 78.
   */
  public String[] jjtNodeName = {
    "Query",
    "dmqlWithExtensions",
    "dmqlExtSubq",
    "nativeText",
    "void",
    "setExpr",
    "subquery",
    "distinct",
    "selectList",
    "selectListItem",
    "fromList",
    "fromListItem",
    "predicate",
    "scalarValue",
    "collection",
    "orExpr",
    "andExpr",
    "unaryLogicalExpr",
    "relationalExpr",
    "inClause",
    "isNullClause",
    "isNotNullClause",
    "isExactInstanceOf",
    "isAnInstanceOf",
    "isInstanceOf",
    "plus",
    "minus",
    "concat",
    "simpleExpr",
    "mult",
    "div",
    "mod",
    "multiplicativeExpr",
    "exponentExpr",
    "unaryExpr",
    "listSubsetExpr",
    "deRefDot",
    "deRefTraverse",
    "deRefHalfTraverse",
    "castToSubtype",
    "rownumExpr",
    "exprList",
    "functionCall",
    "aggregateFunction",
    "existentialExpr",
    "atLeastOne",
    "all",
    "listSubset",
    "limit",
    "limitValue",
    "count",
    "max",
    "min",
    "sum",
    "avg",
    "scalar",
    "eq",
    "ne",
    "lt",
    "gt",
    "le",
    "ge",
    "unionAll",
    "union",
    "intersect",
    "set_minus",
    "literal",
    "nullLiteral",
    "stringLiteral",
    "numericLiteral",
    "booleanLiteral",
    "id",
    "propertyName",
    "className",
    "alias",
    "traversalName",
    "simpleId",
    "parameter",
  };
}
