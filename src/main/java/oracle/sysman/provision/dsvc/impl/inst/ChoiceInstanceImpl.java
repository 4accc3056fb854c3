/*
 * Runs one branch of a choose step. It is built over that branch's StepContainer, takes its
 * execution context and name from the enclosing step, and reports which branch it is through
 * getChoiceExpression.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.ChoiceInstance;
import oracle.sysman.provision.dsvc.api.oper.Choice;
import oracle.sysman.provision.dsvc.api.oper.DefaultChoice;
import oracle.sysman.provision.dsvc.api.oper.StepContainer;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.BaseStepImpl;

public class ChoiceInstanceImpl extends StepInstanceContainerImpl
		implements
			ChoiceInstance
{

	public ChoiceInstanceImpl()
	{
	}

	public ChoiceInstanceImpl(StepContainer container,
							  BaseInstanceImpl parent,
							  DSVCExecutionContextImpl ctxt, 
							  BaseStepImpl step)
	{
		super(container, parent);
		setDSVCExecutionContext(ctxt);
		// The step passed in is the enclosing choose step, so the instance is named after that
		// step and not after the branch.
		setStepNameOrig(step.getName().toString());
	}

	public void initialize(StepContainer container, BaseInstanceImpl parent)
	{
		super.initialize(container, parent);
	}
	
	public BaseInstance.InstType getInstanceType()
    {
		return BaseInstance.InstType.CHOICE_INST;
    }

	public String getChoiceExpression()
	{
		StepContainer sCon = getStepContainer();
		if(sCon instanceof Choice)
		{
			Choice ch = ((Choice)sCon);
			// The branch value is shown as text, so a value of "prod" gives "prod" and a null
			// value gives "null". A default branch gives "DEFAULT", and any other container gives
			// "CHOICE".
			return String.valueOf(ch.getValue());
		} else if(sCon instanceof DefaultChoice)
		{
			return "DEFAULT";
		}
		
		// We should not get here
		return "CHOICE";
	}

}
