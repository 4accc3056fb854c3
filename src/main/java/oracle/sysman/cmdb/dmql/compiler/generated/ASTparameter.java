/*
 * Node type whose jjtAccept calls the visitor's ASTparameter overload with this node and the
 * caller's data.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTparameter extends SimpleNode 
{
  private String m_name;

  public ASTparameter(int id) {
    super(id);
  }

  public ASTparameter(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
