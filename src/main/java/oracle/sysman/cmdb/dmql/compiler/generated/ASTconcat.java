/*
 * Node subclass whose only behavior is jjtAccept, forwarding the node and data to the ASTconcat
 * overload.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTconcat extends SimpleNode 
{
  public ASTconcat(int id) {
    super(id);
  }

  public ASTconcat(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
