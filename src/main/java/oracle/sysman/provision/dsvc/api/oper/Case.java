package oracle.sysman.provision.dsvc.api.oper;

/**
 * A Case in Switch Step.
 */
public interface Case extends StepContainer
{

  /**
   * Returns the value of the case
   *
   * @return Value as String
   */
  public String getValue();

  /**
   * Sets the value to be represented by this case
   *
   * @param pValue String that is represents the value.
   */
  public void setValue(String pValue);

}
