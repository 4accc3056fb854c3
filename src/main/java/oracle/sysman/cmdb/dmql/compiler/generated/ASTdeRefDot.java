/*
 * Stateless node; jjtAccept returns the result of the DMQLVisitor's ASTdeRefDot visit method,
 * passing data along.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTdeRefDot extends SimpleNode 
{
  public ASTdeRefDot(int id) {
    super(id);
  }

  public ASTdeRefDot(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
