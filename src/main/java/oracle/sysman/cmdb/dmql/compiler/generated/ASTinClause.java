/*
 * Adds only visitor dispatch to SimpleNode; jjtAccept invokes the ASTinClause overload with the
 * given data.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTinClause extends SimpleNode 
{
  public ASTinClause(int id) {
    super(id);
  }

  public ASTinClause(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
