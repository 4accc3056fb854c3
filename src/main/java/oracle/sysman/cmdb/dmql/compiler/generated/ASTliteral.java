/*
 * Unlike the numeric and null literal nodes, keeps no value field; jjtAccept dispatches to the
 * ASTliteral overload.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTliteral extends SimpleNode 
{
  public ASTliteral(int id) {
    super(id);
  }

  public ASTliteral(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
