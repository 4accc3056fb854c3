/*
 * Both constructors only forward to SimpleNode; jjtAccept hands this node to the visitor's
 * ASTalias overload.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTalias extends SimpleNode 
{
  public ASTalias(int id) {
    super(id);
  }

  public ASTalias(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
