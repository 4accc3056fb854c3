package oracle.sysman.provision.dlib.jaxb;

/**
 * Adds main and remedy step choices to the members inherited from BaseStepType.
 */
public interface TaskStepType extends BaseStepType
{
  /**
   * Set the StepChoiceType element
   * @param value StepChoiceType
   */
  public void setMain(StepChoiceType value);

  /**
   * Get the StepChoiceType element
   * @return StepChoiceType
   */
  public StepChoiceType getMain();

  /**
   * Set the StepChoiceType element
   * @param value StepChoiceType
   */
  public void setRemedy(StepChoiceType value);

  /**
   * Get the StepChoiceType element
   * @return StepChoiceType
   */
  public StepChoiceType getRemedy();
}
