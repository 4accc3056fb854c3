/*
 * Node type whose constructors defer to SimpleNode and whose jjtAccept calls the ASTlistSubset
 * overload.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTlistSubset extends SimpleNode 
{
  public ASTlistSubset(int id) {
    super(id);
  }

  public ASTlistSubset(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
