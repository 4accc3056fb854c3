/*
 * Node type holding no state beyond SimpleNode; jjtAccept returns whatever the DMQLVisitor's
 * ASTaggregateFunction overload returns for it.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTaggregateFunction extends SimpleNode 
{
  public ASTaggregateFunction(int id) {
    super(id);
  }

  public ASTaggregateFunction(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
