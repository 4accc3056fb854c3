/*
 * Stateless node; jjtAccept hands this ASTne and data to the visitor and returns its result.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTne extends SimpleNode 
{
  public ASTne(int id) {
    super(id);
  }

  public ASTne(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
