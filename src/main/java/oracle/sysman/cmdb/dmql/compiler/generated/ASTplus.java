/*
 * Stateless node; jjtAccept forwards this ASTplus and the data to the DMQLVisitor, returning its
 * result.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTplus extends SimpleNode 
{
  public ASTplus(int id) {
    super(id);
  }

  public ASTplus(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
