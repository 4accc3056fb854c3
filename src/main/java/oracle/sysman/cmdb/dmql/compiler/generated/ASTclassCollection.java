/*
 * Node type built with or without a DMQL instance; jjtAccept routes it to the ASTclassCollection
 * visit overload.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTclassCollection extends SimpleNode 
{
  public ASTclassCollection(int id) {
    super(id);
  }

  public ASTclassCollection(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
