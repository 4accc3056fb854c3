/*
 * Extends BaseStepType with list and isTargetList values and a steps child.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface PhaseType
    extends BaseStepType
{

    public abstract void setList(String value);

    public abstract String getList();

    public abstract void setIsTargetList(String value);

    public abstract String getIsTargetList();

    public abstract void setSteps(StepChoiceType value);

    public abstract StepChoiceType getSteps();
}
