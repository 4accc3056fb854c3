/*
 * Node type without own state; jjtAccept passes this node to the DMQLVisitor overload taking
 * ASTQuery.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTQuery extends SimpleNode 
{
  public ASTQuery(int id) {
    super(id);
  }

  public ASTQuery(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
