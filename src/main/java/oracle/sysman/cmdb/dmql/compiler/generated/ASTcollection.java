/*
 * No own state; because this is typed ASTcollection, jjtAccept reaches that visitor overload,
 * chosen at compile time.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTcollection extends SimpleNode 
{
  public ASTcollection(int id) {
    super(id);
  }

  public ASTcollection(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
