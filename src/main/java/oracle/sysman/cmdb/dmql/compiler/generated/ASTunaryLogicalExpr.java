/*
 * Parse-tree node for a unary logical expression; jjtAccept passes itself to the visitor's
 * ASTunaryLogicalExpr overload and returns that result unchanged.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

/**
   A unary logical expression.
*/
public class ASTunaryLogicalExpr extends SimpleNode {
    public ASTunaryLogicalExpr(int id) {
        super(id);
    }
    public ASTunaryLogicalExpr(DMQL p, int id) {
        super(p, id);
    }
    
    public Object jjtAccept(DMQLVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
    
}
