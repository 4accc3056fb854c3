/*
 * Gets and sets the nested steps child that a flow step adds.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface FlowStepType  
  extends BaseStepType
{
  public void setSteps(StepChoiceType value);
  public StepChoiceType getSteps();
}
