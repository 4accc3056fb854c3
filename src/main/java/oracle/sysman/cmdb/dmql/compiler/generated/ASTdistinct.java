/*
 * Both constructors defer to SimpleNode; visiting goes through jjtAccept to the visitor's
 * ASTdistinct overload.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTdistinct extends SimpleNode 
{
  public ASTdistinct(int id) {
    super(id);
  }

  public ASTdistinct(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
