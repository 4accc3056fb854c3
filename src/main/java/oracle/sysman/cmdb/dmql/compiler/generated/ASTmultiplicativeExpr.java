/*
 * Node subclass without extra members; jjtAccept forwards to the ASTmultiplicativeExpr overload of
 * DMQLVisitor and returns its result.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTmultiplicativeExpr extends SimpleNode 
{
  public ASTmultiplicativeExpr(int id) {
    super(id);
  }

  public ASTmultiplicativeExpr(DMQL p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
