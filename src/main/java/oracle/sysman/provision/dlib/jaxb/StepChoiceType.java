/*
 * Declares a choice holder with one accessor that returns an untyped List, plus nested interfaces
 * that each join one step, phase or group type with javax.xml.bind.Element and add no members.
 * Each nested interface lets a single object carry both its content type's properties and the JAXB
 * marker for a whole XML element.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import javax.xml.bind.Element;

/**
 * Has a collection of choices.
 */
public  interface StepChoiceType
{


    /**
     * The List is raw, so nothing here restricts entry types and callers must cast what they read.
     */
    public List getFlowOrSwitchOrChoose();

    public  interface Group
        extends GroupType,Element
    {
    }

    /**
     * ParallelPhase and RollingPhase both extend PhaseType, so only the interface itself tells
     * them apart.
     */
    public  interface ParallelPhase
        extends PhaseType,Element
    {
    }

    public  interface RollingPhase
        extends PhaseType,Element
    {
    }

    public  interface ExecJavaStep
        extends ExecJavaStepType,Element
    {
    }

    public  interface JmxStep
        extends JMXStepType,Element
    {
    }

    public  interface OperationStep
        extends OperationStepType,Element
    {
    }

    public  interface ProcedureStep
        extends ProcedureStepType,Element
    {
    }

    public  interface DirectiveStep
        extends DirectiveStepType,Element
    {
    }

    public  interface EntityStageStep
        extends EntityStageStepType,Element
    {
    }

    public  interface Directive102Step
        extends Directive102StepType,Element
    {
    }

    public  interface Component102Step
        extends Component102StepType,Element
    {
    }

    public  interface HostCommandStep
        extends HostCommandStepType,Element
    {
    }

    public  interface ManualStep
        extends ManualStepType,Element
    {
    }

    public  interface ComputeStep
        extends ComputeStepType,Element
    {
    }

    public  interface Task
        extends TaskStepType,Element
    {
    }

    public  interface Choose
        extends ChooseStepType,Element
    {
    }

    public  interface Switch
        extends SwitchStepType,Element
    {
    }

    public  interface Flow
        extends FlowStepType,Element
    {
    }

}
