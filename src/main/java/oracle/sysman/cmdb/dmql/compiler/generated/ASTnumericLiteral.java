/*
 * Stores a string value set through setValue, which reads "unset" if never set; toString shows it
 * after a fixed prefix, and jjtAccept dispatches to the ASTnumericLiteral overload.
 */
package oracle.sysman.cmdb.dmql.compiler.generated;

public class ASTnumericLiteral extends SimpleNode 
{
  private String m_value = "unset";

  public ASTnumericLiteral(int id) {
    super(id);
  }

  public ASTnumericLiteral(DMQL p, int id) {
    super(p, id);
  }

  public void setValue(String value)
  {
    this.m_value = value;
  }

  public String getValue()
  {
    return this.m_value;
  }

  public String toString()
  {
    return "Literal>>>>>>>>>>>>> " + this.m_value;
  }

  /** Accept the visitor. **/
  public Object jjtAccept(DMQLVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
