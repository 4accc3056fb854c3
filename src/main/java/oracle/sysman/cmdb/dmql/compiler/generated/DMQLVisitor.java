/*
 * Visitor over DMQL tree nodes: each node class's jjtAccept calls visit(this, data), and because
 * this has that class's static type, Java picks the overload written for it. The data argument
 * carries whatever context the caller chooses down the walk, and the returned Object is whatever
 * the implementation builds. All methods are abstract, so an implementor must supply every
 * overload; adding a node class means adding an overload here and to each implementor.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public interface DMQLVisitor {
    /**
     * Overload chosen when the argument's static type is SimpleNode; overload choice is made at
     * compile time, so calling visit with a SimpleNode reference to an ASTeq still lands here
     * unless the call goes through that node's own jjtAccept.
     */
    Object visit(SimpleNode node, Object data);
    /**
     * The remaining overloads follow the order of the ids in DMQLTreeConstants, one per node
     * class.
     */
    Object visit(ASTQuery node, Object data);
    Object visit(ASTdmqlWithExtensions node, Object data);
    Object visit(ASTdmqlExtSubq node, Object data);
    Object visit(ASTnativeText node, Object data);
    /**
     * No overload exists for the "void" kind, id 4, so the list jumps from nativeText straight to
     * setExpr.
     */
    Object visit(ASTsetExpr node, Object data);
    Object visit(ASTsubquery node, Object data);
    Object visit(ASTdistinct node, Object data);
    Object visit(ASTselectList node, Object data);
    Object visit(ASTselectListItem node, Object data);
    Object visit(ASTfromList node, Object data);
    Object visit(ASTfromListItem node, Object data);
    Object visit(ASTpredicate node, Object data);
    Object visit(ASTscalarValue node, Object data);
    Object visit(ASTcollection node, Object data);
    Object visit(ASTorExpr node, Object data);
    Object visit(ASTandExpr node, Object data);
    Object visit(ASTunaryLogicalExpr node, Object data);
    Object visit(ASTrelationalExpr node, Object data);
    Object visit(ASTinClause node, Object data);
    Object visit(ASTisNullClause node, Object data);
    Object visit(ASTisNotNullClause node, Object data);
    Object visit(ASTisExactInstanceOf node, Object data);
    Object visit(ASTisAnInstanceOf node, Object data);
    Object visit(ASTisInstanceOf node, Object data);
    Object visit(ASTplus node, Object data);
    Object visit(ASTminus node, Object data);
    Object visit(ASTconcat node, Object data);
    Object visit(ASTsimpleExpr node, Object data);
    Object visit(ASTmult node, Object data);
    Object visit(ASTdiv node, Object data);
    Object visit(ASTmod node, Object data);
    Object visit(ASTmultiplicativeExpr node, Object data);
    Object visit(ASTexponentExpr node, Object data);
    Object visit(ASTunaryExpr node, Object data);
    Object visit(ASTlistSubsetExpr node, Object data);
    Object visit(ASTdeRefDot node, Object data);
    Object visit(ASTdeRefTraverse node, Object data);
    Object visit(ASTdeRefHalfTraverse node, Object data);
    Object visit(ASTcastToSubtype node, Object data);
    Object visit(ASTrownumExpr node, Object data);
    Object visit(ASTexprList node, Object data);
    Object visit(ASTfunctionCall node, Object data);
    Object visit(ASTaggregateFunction node, Object data);
    Object visit(ASTexistentialExpr node, Object data);
    Object visit(ASTatLeastOne node, Object data);
    Object visit(ASTall node, Object data);
    Object visit(ASTlistSubset node, Object data);
    Object visit(ASTlimit node, Object data);
    Object visit(ASTlimitValue node, Object data);
    Object visit(ASTcount node, Object data);
    Object visit(ASTmax node, Object data);
    Object visit(ASTmin node, Object data);
    Object visit(ASTsum node, Object data);
    Object visit(ASTavg node, Object data);
    Object visit(ASTscalar node, Object data);
    /**
     * The six comparison overloads eq through ge match ids 56 to 61.
     */
    Object visit(ASTeq node, Object data);
    Object visit(ASTne node, Object data);
    Object visit(ASTlt node, Object data);
    Object visit(ASTgt node, Object data);
    Object visit(ASTle node, Object data);
    Object visit(ASTge node, Object data);
    Object visit(ASTunionAll node, Object data);
    Object visit(ASTunion node, Object data);
    Object visit(ASTintersect node, Object data);
    Object visit(ASTset_minus node, Object data);
    Object visit(ASTliteral node, Object data);
    Object visit(ASTnullLiteral node, Object data);
    /**
     * An ASTstringLiteral carries its text in getValue, which yields "unset" if setValue was never
     * called.
     */
    Object visit(ASTstringLiteral node, Object data);
    Object visit(ASTnumericLiteral node, Object data);
    Object visit(ASTbooleanLiteral node, Object data);
    Object visit(ASTid node, Object data);
    Object visit(ASTpropertyName node, Object data);
    Object visit(ASTclassName node, Object data);
    Object visit(ASTalias node, Object data);
    Object visit(ASTtraversalName node, Object data);
    Object visit(ASTsimpleId node, Object data);
    /**
     * Last overload, for parameter, id 77, the highest kind number.
     */
    Object visit(ASTparameter node, Object data);
}
