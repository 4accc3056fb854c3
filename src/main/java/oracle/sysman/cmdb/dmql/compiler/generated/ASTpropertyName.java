/*
 * Parse-tree node for a property name; jjtAccept passes itself to the visitor's ASTpropertyName
 * overload and returns that result unchanged.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

/**
   An identifier.
*/
public class ASTpropertyName extends SimpleNode {
    public ASTpropertyName(int id) {
        super(id);
    }
    public ASTpropertyName(DMQL p, int id) {
        super(p, id);
    }
    
    public Object jjtAccept(DMQLVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
    
}
