/*
 * Runs a group of steps as one parallel instance. executeImpl marks the container running and
 * saves it, then builds and saves one child instance per enabled step of the held step container.
 * If no step is enabled, it succeeds at once and tells its parent. Otherwise executeInstances
 * starts each child in turn, skipping those whose condition is false and failing those whose
 * condition handling throws. A database error marks the container failed with a database reason
 * and sends a step-failed event to the parent.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.logging.Level;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.StepInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.StepContainer;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.BaseStepImpl;

public abstract class ParallelStepInstanceContainerImpl extends ParallelInstanceContainerImpl
{
	/**
	 * Source of the enabled steps that become children; the no-argument constructor leaves it
	 * null.
	 */
	StepContainer m_oStepContainer; 
	public ParallelStepInstanceContainerImpl()
	{
	}
	public ParallelStepInstanceContainerImpl(StepContainer sContainer, BaseInstanceImpl parent, DSVCExecutionContextImpl ctxt)
	{
		super(parent, ctxt);
		m_oStepContainer = sContainer;
	}
	@Override
	public void executeImpl()
	{
		log(Level.CONFIG,"Executing ...");
		try
		{
			setStatusCode(BaseInstance.StatusCode.STATUS_RUNNING);
			save();
			int cntr = 0;
			BaseStep execStep=null;
			// Indices follow enabledSteps order, so three enabled steps get indices 0, 1 and 2.
			for (Iterator <? extends BaseStep> steps = m_oStepContainer.enabledSteps();steps.hasNext();)
			{
				BaseStepImpl step = (BaseStepImpl)steps.next();

				execStep = step;
				prepareInstanceFromStep(step,  cntr++);
				// prepareInstanceFromStep handles its own SQLException by setting this status to
				// failed, so this check stops building further children after a failed save.
				if (BaseInstance.StatusCode.STATUS_FAILED.equals(getStatusCode()))
					return;
			}
			// execStep only records whether at least one enabled step was seen.
			if (execStep==null)
			{
				log(Level.CONFIG,"No Step to complete, setting status to complete");
				setStatusCode(BaseInstance.StatusCode.STATUS_SUCCEEDED);
				save();
				DeploymentInstanceEvent newEvt = new StepCompletedEvent(getInstanceGUID(),getGUID(),ReasonCode.REASON_STEP_SUCCEEDED);
				processEventToParent(newEvt);				
			}
			else
				executeInstances();
		}
		catch(SQLException se)
		{
			log(Level.CONFIG, "Error saving instance.", se);
			setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent(getInstanceGUID(), getGUID(), ReasonCode.REASON_DATABASE_ERROR);
			processEventToParent(newEvt);
		}
	}
	protected void prepareInstanceFromStep(BaseStep step, int index)
	{
		
		try
		{
			// Each child gets its own clone, so setting its current step does not change this
			// container's context or a sibling's.
			DSVCExecutionContextImpl exInstanceImpl = (DSVCExecutionContextImpl)getDSVCExecutionContext().clone();
			exInstanceImpl.setCurrentStep(step);
			StepInstance sInst = createInstanceImpl(step, this,exInstanceImpl);
			BaseInstanceImpl baseInst = (BaseInstanceImpl)sInst;
			baseInst.setIndex(index);
			baseInst.save();			
			addStepInstance(step.getName().toString(), sInst);
			save();
		}
		catch(SQLException sqe)
		{
			log(Level.CONFIG, "Error saving instance.", sqe);
			setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent(getInstanceGUID(), getGUID(), ReasonCode.REASON_DATABASE_ERROR);
			processEventToParent(newEvt);			
		}
	}

	protected void executeInstances() {
		
		// A null status passes this check; only stopped or suspended prevents starting children.
		if (getStatusCode() != null && (getStatusCode().equals(BaseInstance.StatusCode.STATUS_STOPPED) || getStatusCode().equals(BaseInstance.StatusCode.STATUS_SUSPENDED)))
		{
			log(Level.CONFIG,"Current Status: "+ getStatusCode() + ", not executing the next step");
			return;
		}
		try
		{
			for (Iterator<StepInstance> children = stepInstances(); children.hasNext();)
			{
				StepInstance instance = children.next();
				BaseInstanceImpl baseInst = (BaseInstanceImpl)instance;
				BaseStep step = instance.getStep();
				try {
					log(Level.CONFIG,"Executing step: "+ step.getName());
					// A step without a condition is always executed.
					if (((BaseStepImpl)step).hasCondition() && 
						!((BaseStepImpl)step).isConditionTrue(baseInst.getDSVCExecutionContext(), baseInst) )
					{
						log(Level.CONFIG,"Condition evaluated to false. Setting status to skipped for instance: "+ instance);
						baseInst.setStatusCode(StatusCode.STATUS_SKIPPED);
						baseInst.save();
						// The skipped child is reported as completed through this container's own
						// processEvent, not the parent's, so it is handled like any other finished
						// child.
						StepCompletedEvent stepEvent = new StepCompletedEvent(getInstanceGUID(),instance.getGUID(),ReasonCode.REASON_STEP_SUCCEEDED);
						processEvent(stepEvent);
					}
					else
						baseInst.execute(false);
				} catch (DeplSvcExecutionException ee) {
					log(Level.CONFIG,"error evaluating condition", ee);
					baseInst.setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
					baseInst.save();
					ReasonCode rCode=null;
					rCode = ReasonCode.REASON_STEP_FAILED;
					setReasonCode(rCode);
					DeploymentInstanceEvent newEvt = new StepFailedEvent(getInstanceGUID(), instance.getGUID(), rCode);
					processEvent(newEvt);
				}
			}
		}
		catch(SQLException sqe)
		{
			log(Level.CONFIG, "Error saving instance.", sqe);
			setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent(getInstanceGUID(), getGUID(), ReasonCode.REASON_DATABASE_ERROR);
			processEventToParent(newEvt);
		}			
	}
	public StepInstance getCurrentStepInstance()
	{
		// Always null, since no single child is tracked as current here.
		return null;
	}	
	
	
}
