/*
 * Adds nothing to SimpleNode except visitor dispatch: jjtAccept calls the ASTdmqlWithExtensions
 * overload and returns its value.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTdmqlWithExtensions extends SimpleNode 
{
  public ASTdmqlWithExtensions(int id) {
    super(id);
  }

  public ASTdmqlWithExtensions(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
