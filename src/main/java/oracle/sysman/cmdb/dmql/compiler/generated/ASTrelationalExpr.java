/*
 * Parse-tree node for a relational expression; jjtAccept dispatches to
 * DMQLVisitor.visit(ASTrelationalExpr, Object) and returns whatever the visitor returns.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

/**
   A relational expression.
*/
public class ASTrelationalExpr extends SimpleNode {
    public ASTrelationalExpr(int id) {
        super(id);
    }
    public ASTrelationalExpr(DMQL p, int id) {
        super(p, id);
    }
    
    public Object jjtAccept(DMQLVisitor visitor, Object data) {
	return visitor.visit(this, data);
    }
    
}
