/*
 * Parse-tree node that holds a string literal's text; setValue stores it, getValue reads it, and
 * jjtAccept sends the node to its visitor overload.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

/**
   A string literal.
*/
public class ASTstringLiteral extends SimpleNode {
    /**
     * Starts as "unset", so getValue and toString return that marker for any node whose setValue
     * was never called.
     */
    private String m_value = "unset";
    
    public ASTstringLiteral(int id) {
        super(id);
    }

    public ASTstringLiteral(DMQL p, int id) {
        super(p, id);
    }
    
    public void setValue(String value) {
        m_value = value;
    }
    
    public String getValue() {
        return m_value;
    }

    public String toString() {
        return "Literal>>>>>>>>>>>>> " + m_value;
    }
    
    public Object jjtAccept(DMQLVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
