/*
 * Stateless node subclass; jjtAccept hands this ASTexprList and the data argument to the visitor's
 * overload.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTexprList extends SimpleNode 
{
  public ASTexprList(int id) {
    super(id);
  }

  public ASTexprList(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
