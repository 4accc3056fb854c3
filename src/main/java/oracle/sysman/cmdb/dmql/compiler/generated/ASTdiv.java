/*
 * Holds no fields; jjtAccept invokes the visitor's ASTdiv overload with this node and the caller's
 * data.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTdiv extends SimpleNode 
{
  public ASTdiv(int id) {
    super(id);
  }

  public ASTdiv(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
