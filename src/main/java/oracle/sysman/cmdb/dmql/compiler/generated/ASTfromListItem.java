/*
 * Has no members beyond its constructors and jjtAccept, which calls the visitor's ASTfromListItem
 * overload.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTfromListItem extends SimpleNode 
{
  public ASTfromListItem(int id) {
    super(id);
  }

  public ASTfromListItem(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
