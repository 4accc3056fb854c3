package oracle.sysman.cmdb.dmql.compiler.generated;

/**
   A set expression such as <code>collection UNION (collection INTERSECT collection)</code>
*/
public class ASTsetExpr extends SimpleNode {
    public ASTsetExpr(int id) {
        super(id);
    }
    public ASTsetExpr(DMQL p, int id) {
        super(p, id);
    }
    
    /**
     * Double dispatch: this static type picks the ASTsetExpr overload; data and the result pass
     * through unchanged.
     */
    public Object jjtAccept(DMQLVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
    
}
