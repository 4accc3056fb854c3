/*
 * Node type without fields of its own; the DMQLVisitor's ASTexistentialExpr overload receives it
 * whenever jjtAccept is called.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTexistentialExpr extends SimpleNode 
{
  public ASTexistentialExpr(int id) {
    super(id);
  }

  public ASTexistentialExpr(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
