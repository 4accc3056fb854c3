/*
 * Adds no fields to SimpleNode; visiting it through jjtAccept reaches the DMQLVisitor overload for
 * ASTlimitValue.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTlimitValue extends SimpleNode 
{
  public ASTlimitValue(int id) {
    super(id);
  }

  public ASTlimitValue(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
