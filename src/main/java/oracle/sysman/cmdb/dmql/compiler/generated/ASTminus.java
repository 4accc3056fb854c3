/*
 * Stateless node; jjtAccept passes itself with the caller's data to the visitor's ASTminus
 * overload.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTminus extends SimpleNode 
{
  public ASTminus(int id) {
    super(id);
  }

  public ASTminus(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
