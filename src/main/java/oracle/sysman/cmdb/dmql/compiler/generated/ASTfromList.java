/*
 * Constructors forward to SimpleNode; jjtAccept routes the node to the DMQLVisitor overload for
 * ASTfromList.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTfromList extends SimpleNode 
{
  public ASTfromList(int id) {
    super(id);
  }

  public ASTfromList(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
