/*
 * Node subclass holding no fields; jjtAccept passes it to the DMQLVisitor's ASTisAnInstanceOf
 * overload and returns the outcome.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTisAnInstanceOf extends SimpleNode 
{
  public ASTisAnInstanceOf(int id) {
    super(id);
  }

  public ASTisAnInstanceOf(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
