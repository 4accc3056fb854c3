/*
 * Holds no state; jjtAccept routes this node and the data argument to the DMQLVisitor's ASTmult
 * overload.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTmult extends SimpleNode 
{
  public ASTmult(int id) {
    super(id);
  }

  public ASTmult(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
