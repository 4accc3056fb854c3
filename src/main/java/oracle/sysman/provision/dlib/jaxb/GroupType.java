/*
 * Gets and sets the nested steps child that a group step adds.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface GroupType  
  extends BaseStepType
{
  public void setSteps(StepChoiceType value);
  public StepChoiceType getSteps();
}
