/*
 * Runtime instance for one branch of a choice: a step-instance container built over a Case or
 * DefaultCase container and reported as CASE_INST. getCaseExpression gives a label for the branch:
 * the case's value as text, "DEFAULT" for the default case, and "CASE" for any other container.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.CaseInstance;
import oracle.sysman.provision.dsvc.api.oper.Case;
import oracle.sysman.provision.dsvc.api.oper.DefaultCase;
import oracle.sysman.provision.dsvc.api.oper.StepContainer;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.BaseStepImpl;

public class CaseInstanceImpl extends StepInstanceContainerImpl
                              implements CaseInstance
{
    public CaseInstanceImpl()
    {
    }

    public CaseInstanceImpl(StepContainer sContainer,
                            BaseInstanceImpl parent,
                            DSVCExecutionContextImpl ctxt,
                            BaseStepImpl step)
    {
        // The superclass constructor takes no context, so the context is set afterwards; the
        // passed step must be non-null and named, because its name becomes the original step name.
        super(sContainer, parent);
        
        setDSVCExecutionContext(ctxt);
        setStepNameOrig(step.getName().toString());
    }

    public void initialize(StepContainer container, BaseInstanceImpl parent)
    {
        super.initialize(container, parent);
    }

    public InstType getInstanceType()
    {
        return BaseInstance.InstType.CASE_INST;
    }

    public String getCaseExpression()
    {
        StepContainer sCon = getStepContainer();
        if (sCon instanceof Case) 
        {
            Case ch = (Case)sCon;
            // String.valueOf turns a null case value into the text "null" rather than throwing.
            return String.valueOf(ch.getValue());            
        }
        else if (sCon instanceof DefaultCase)
        {
            return "DEFAULT";
        }
        
        return "CASE";
    }
}
