/*
 * Contract for constraints that hold an expression string, read and replaced through a getter and
 * setter.
 */
package oracle.sysman.provision.dlib.constraint;

public interface ExpressionConstraint
{
  public String getExpression ();

  public void setExpression (String expr);
}
