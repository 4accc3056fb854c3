/*
 * Stateless node; jjtAccept passes itself and data to the visitor's ASTeq overload, returning the
 * result.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTeq extends SimpleNode 
{
  public ASTeq(int id) {
    super(id);
  }

  public ASTeq(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
