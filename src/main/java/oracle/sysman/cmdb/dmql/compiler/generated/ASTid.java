/*
 * Node type without state; jjtAccept dispatches this ASTid to the DMQLVisitor and returns the
 * result.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTid extends SimpleNode 
{
  public ASTid(int id) {
    super(id);
  }

  public ASTid(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
