/*
 * Parse-tree node for a traversal name; jjtAccept passes itself to the visitor's ASTtraversalName
 * overload and returns that result unchanged.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

/**
   A traversal name.
*/
public class ASTtraversalName extends SimpleNode {
    public ASTtraversalName(int id) {
        super(id);
    }
    public ASTtraversalName(DMQL p, int id) {
        super(p, id);
    }
    
    public Object jjtAccept(DMQLVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
    
}
