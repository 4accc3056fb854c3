/*
 * Parse-tree node for a signed expression; jjtAccept passes itself to the visitor's ASTunaryExpr
 * overload and returns that result unchanged.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

/**
   An expression that is prefaced with + or -.
*/
public class ASTunaryExpr extends SimpleNode {
    public ASTunaryExpr(int id) {
        super(id);
    }
    public ASTunaryExpr(DMQL p, int id) {
        super(p, id);
    }
    
    public Object jjtAccept(DMQLVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
