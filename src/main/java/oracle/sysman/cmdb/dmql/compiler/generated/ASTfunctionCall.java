/*
 * Stateless node type; jjtAccept resolves to the visitor's ASTfunctionCall overload and returns
 * whatever it yields.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTfunctionCall extends SimpleNode 
{
  public ASTfunctionCall(int id) {
    super(id);
  }

  public ASTfunctionCall(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
