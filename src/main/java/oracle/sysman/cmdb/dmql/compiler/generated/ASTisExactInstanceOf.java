/*
 * Stateless node whose jjtAccept selects the visitor's ASTisExactInstanceOf overload, forwarding
 * data unchanged and returning the result.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTisExactInstanceOf extends SimpleNode 
{
  public ASTisExactInstanceOf(int id) {
    super(id);
  }

  public ASTisExactInstanceOf(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
