/*
 * Wraps an EL expression string as a property value. The expression serves as its text form, its
 * equality key and its hash source.
 */
package oracle.sysman.provision.dlib.api;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.util.Objects;

public class ExpressionValue extends CmdbPropertyValue
{

  /** EL expression for expression property */
  String m_expression = "";

  /**
   * Leaves the expression as the empty string rather than null.
   */
  public ExpressionValue()
  {
  }

  /**
   * @param elExpression EL expression
   */
  public ExpressionValue(String elExpression)
  {
    m_expression = elExpression;
  }

  /**
   * @return EL expression
   */
  public String getExpression()
  {
    return m_expression;
  }

  @Override
  public String toString()
  {
    return m_expression;
  }

  /**
   * Builds a new instance from the same string instead of calling super.clone, so no
   * CloneNotSupportedException is declared.
   */
  public ExpressionValue clone()
  {
    return new ExpressionValue(m_expression);
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == null)
    {
      return false;
    }
    // The exact class match means a subclass instance never equals this one.
    if (!o.getClass().equals(getClass()))
    {
      return false;
    }
    ExpressionValue rhs = (ExpressionValue) o;
    return Objects.equalCheckNull(rhs.getExpression(), getExpression());
  }

  @Override
  public int hashCode()
  {
    // A null expression, which the one-argument constructor accepts, hashes to a fixed constant
    // instead of throwing.
    if (m_expression == null)
    {
      return 7207;
    }

    return m_expression.hashCode();
  }
}
