/*
 * Adds only visitor dispatch to SimpleNode; jjtAccept invokes the visitor's ASTpredicate overload
 * with given data.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTpredicate extends SimpleNode 
{
  public ASTpredicate(int id) {
    super(id);
  }

  public ASTpredicate(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
