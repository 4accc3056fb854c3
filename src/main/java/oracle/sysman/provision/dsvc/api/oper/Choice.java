package oracle.sysman.provision.dsvc.api.oper;

/**
 * An individual choice in the Choose Step.
 */
public interface Choice extends StepContainer
{
  /**
   * Returns the expression for this choice
   *
   * @return Expression as String
   */
  public String getExpression();

  /**
   * Sets the expression of this container.
   *
   * @param pExpression Single expression
   */
  public void setExpression(String pExpression);

  /**
   * Gets the value
   *
   * @return value
   */
  public String getValue();

  /**
   * Sets the value
   *
   * @param pValue
   */
  public void setValue(String pValue);

}
