/*
 * Stateless node; jjtAccept forwards this ASTlimit and the data to the visitor, returning its
 * result.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTlimit extends SimpleNode 
{
  public ASTlimit(int id) {
    super(id);
  }

  public ASTlimit(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
