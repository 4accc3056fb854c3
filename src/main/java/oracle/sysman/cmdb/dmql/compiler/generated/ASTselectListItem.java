/*
 * Parse-tree node for one select list item; jjtAccept passes itself to the visitor's
 * ASTselectListItem overload and returns that result unchanged.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

/**
   A select list item.
*/
public class ASTselectListItem extends SimpleNode {
    public ASTselectListItem(int id) {
        super(id);
    }
    public ASTselectListItem(DMQL p, int id) {
        super(p, id);
    }
    
    public Object jjtAccept(DMQLVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
    
}
