package oracle.sysman.provision.dsvc.api.oper;

/**
 * An interface for the Compute Step.
 */
public interface ComputeStep extends BaseStep
{
  /**
   * Return the expression.
   *
   * @return Expression string
   */
  public String getExpression();

  /**
   * Sets the Java expression.
   *
   * @param pExpression Java expression to be computed.
   */
  public void setExpression(String pExpression);

  /**
   * Returns whether this is part of Next Generation
   *
   * @return true if next generation
   */
  public boolean is102();
}
