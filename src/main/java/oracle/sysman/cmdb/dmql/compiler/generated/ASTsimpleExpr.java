/*
 * Parse-tree node for a simple expression; jjtAccept passes itself to the visitor's ASTsimpleExpr
 * overload and returns that result.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

/**
   A simple expression.
*/
public class ASTsimpleExpr extends SimpleNode {
    public ASTsimpleExpr(int id) {
        super(id);
    }
    public ASTsimpleExpr(DMQL p, int id) {
        super(p, id);
    }
    
    public Object jjtAccept(DMQLVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
    
}
