/*
 * Parse-tree node for a rownum expression; jjtAccept passes itself to the visitor's ASTrownumExpr
 * overload and returns that result.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

/**
   A rownum expression.
*/
public class ASTrownumExpr extends SimpleNode {
    public ASTrownumExpr(int id) {
        super(id);
    }
    public ASTrownumExpr(DMQL p, int id) {
        super(p, id);
    }
    
    public Object jjtAccept(DMQLVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
    
}
