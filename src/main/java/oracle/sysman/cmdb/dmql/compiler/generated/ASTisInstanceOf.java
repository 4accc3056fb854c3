/*
 * Only constructors and jjtAccept; the latter calls the visitor's ASTisInstanceOf overload and
 * returns its value.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTisInstanceOf extends SimpleNode 
{
  public ASTisInstanceOf(int id) {
    super(id);
  }

  public ASTisInstanceOf(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
