/*
 * Parse-tree node for a select list; jjtAccept passes itself to the visitor's ASTselectList
 * overload and returns that result unchanged.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

/**
   A select list.
*/
public class ASTselectList extends SimpleNode {
    public ASTselectList(int id) {
        super(id);
    }
    public ASTselectList(DMQL p, int id) {
        super(p, id);
    }
    
    public Object jjtAccept(DMQLVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
    
}
