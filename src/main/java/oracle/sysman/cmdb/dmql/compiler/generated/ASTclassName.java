/*
 * Carries nothing beyond SimpleNode; jjtAccept lets the DMQLVisitor handle it through the
 * ASTclassName overload.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTclassName extends SimpleNode 
{
  public ASTclassName(int id) {
    super(id);
  }

  public ASTclassName(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
