/*
 * Stateless node subclass; jjtAccept selects the visitor's ASTcastToSubtype overload and passes
 * data through unchanged.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTcastToSubtype extends SimpleNode 
{
  public ASTcastToSubtype(int id) {
    super(id);
  }

  public ASTcastToSubtype(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
