/*
 * Node type with no extra members; jjtAccept sends it to the DMQLVisitor overload declared for
 * ASTdmqlExtSubq.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTdmqlExtSubq extends SimpleNode 
{
  public ASTdmqlExtSubq(int id) {
    super(id);
  }

  public ASTdmqlExtSubq(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
