package oracle.sysman.cmdb.dmql.compiler.generated;

/**
   A value that may or may not be scalar.
*/
public class ASTscalarValue extends SimpleNode {
    public ASTscalarValue(int id) {
        super(id);
    }
    public ASTscalarValue(DMQL p, int id) {
        super(p, id);
    }
    
    /**
     * Double dispatch: selects the ASTscalarValue overload of visit and returns its result
     * unchanged.
     */
    public Object jjtAccept(DMQLVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
    
}
