/*
 * Parse-tree node for a subquery; jjtAccept passes itself to the visitor's ASTsubquery overload
 * and returns that result unchanged.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

/**
   A subquery.
*/
public class ASTsubquery extends SimpleNode {
    public ASTsubquery(int id) {
        super(id);
    }
    public ASTsubquery(DMQL p, int id) {
        super(p, id);
    }
    
    public Object jjtAccept(DMQLVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
    
}
