/*
 * Runs the enabled steps of a step container one after another, each as a child step instance.
 * executeImpl starts the run with the first enabled step, or reports success to the parent at once
 * when there is none. executeStep creates, indexes, saves and launches one child, and
 * checkAndExecuteNextInstanceImpl launches the step that follows the current one. m_oCurStep and
 * m_iCurInstIndex carry the position between these calls, so each launched step is recorded
 * through addStepInstance before the next one is looked up. A failed save fails this container and
 * is reported to the parent.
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

/**
 * Helper class 
 *
 */
public abstract class SerialStepInstanceContainerImpl extends SerialInstanceContainerImpl {
	/**
	 * Source of the enabled steps; executeImpl reads it without a null check, so it must be set
	 * before a run starts.
	 */
	StepContainer m_oStepContainer;
	/**
	 * Step most recently launched, set through addStepInstance; checkAndExecuteNextInstanceImpl
	 * continues from it.
	 */
	BaseStep m_oCurStep;
	String m_sCurStepNameOrig;

	protected SerialStepInstanceContainerImpl() { }

	/**
	 * Stores the container before handing it to buildNextSteps, so both are done before any
	 * execution.
	 */
	protected void initialize (StepContainer sContainer, BaseInstanceImpl parent) {
		super.initialize(parent, getDSVCExecutionContext());
		setStepContainer (sContainer);
		buildNextSteps (sContainer);
	}

	protected void initialize (BaseInstanceImpl parent) {
		super.initialize(parent, getDSVCExecutionContext());
	}

	/**
	 * Constructor
	 * 
	 * @param sContainer step container
	 */
	public SerialStepInstanceContainerImpl (StepContainer sContainer, BaseInstanceImpl p) {
		initialize (sContainer, p);
	}

	/**
	 * Get container
	 * @return container
	 */
	public StepContainer getStepContainer () {
		return m_oStepContainer;
	}

	/**
	 * Set container
	 * @param sContainer step container
	 */
	public void setStepContainer (StepContainer sContainer) {
		m_oStepContainer = sContainer;
	}

	public boolean checkAndExecuteNextInstanceImpl (StepCompletedEvent sEvt) {
		// A null result means no enabled step follows the step recorded by the last
		// addStepInstance.
		BaseStep next = getNextEnabledStep (m_oCurStep);
		if (next != null) {
			// execute next instance
			return executeStep (next);
		} else {
			// Nothing is left to launch, so true is returned; when a step is launched the result
			// is that of executeStep, which is always false.
			return true;
		}
	}

	public void executeImpl () {
		log (Level.CONFIG, "Executing ...");
		try {
			// Restarting at 0 gives the first child step instance index 0, the next 1, and so on
			// through executeStep.
			m_iCurInstIndex = 0;
			setStatusCode (BaseInstance.StatusCode.STATUS_RUNNING);
			save ();

			// Only the first enabled step is launched here; later ones are launched one at a time
			// by checkAndExecuteNextInstanceImpl.
			Iterator<? extends BaseStep> steps = m_oStepContainer.enabledSteps();
			if (steps.hasNext()) {
				// execute the first enabled step 
				BaseStepImpl step =  (BaseStepImpl)steps.next();
				executeStep (step);
			} else {
				// An empty container counts as a success and is reported to the parent as a
				// completed step under this container's GUID.
				log (Level.CONFIG, "No Step to complete, setting status to complete");
				setStatusCode (BaseInstance.StatusCode.STATUS_SUCCEEDED);
				save ();
				DeploymentInstanceEvent newEvt = new StepCompletedEvent (getInstanceGUID(), 
						getGUID(),
						BaseInstance.ReasonCode.REASON_STEP_SUCCEEDED); 

				processEventToParent (newEvt);
			}
		} catch (SQLException se) {
			// A failed save marks this container failed with a database error and sends the
			// StepFailedEvent to the parent instead of handling it here.
			log (Level.CONFIG, "Error saving instance." , se);

			// TODO: how to make sure that database errors dont trigger such events.
			// need to be handled differently.
			setStatusCode (BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode (BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent(getInstanceGUID(), 
					getGUID(), BaseInstance.ReasonCode.REASON_DATABASE_ERROR);

			// process event
			processEventToParent (newEvt);
		}
	}

	protected boolean executeStep (BaseStep step) {
		try {
			log (Level.CONFIG, "Executing step: "  + step.getName());
			// The context is cloned so the current step is set on this child's own copy and not on
			// the container's context.
			DSVCExecutionContextImpl exInstanceImpl = (DSVCExecutionContextImpl)this.getDSVCExecutionContext().clone();
			exInstanceImpl.setCurrentStep (step);
			StepInstance stepInst = createInstanceImpl (step, this, exInstanceImpl);

			// set index
			BaseInstanceImpl bInst = (BaseInstanceImpl)stepInst;
			// Post-increment: the child takes the current index and the counter moves on, e.g. 0
			// and then 1 for two steps.
			bInst.setIndex (m_iCurInstIndex++);
			bInst.save();

			// set stepinstance
			addStepInstance (step, stepInst);
			setCurrentInstance (bInst);
			setCurrentInstanceGUID (bInst.getGUID());
			// Saved after the child is registered as current, so the stored state names the child
			// before it executes.
			save ();
			try {
				// check condition for this step
				if (((BaseStepImpl)step).hasCondition() &&
						!((BaseStepImpl)step).isConditionTrue (exInstanceImpl, bInst)) {

					// A step whose condition is false is saved as skipped and reported to this
					// container as a successful completion, so the run goes on as if it had
					// finished.
					log (Level.CONFIG, "Condition evaluated to false. Setting status to skipped for instance: " + bInst);
					// set status to skipped
					bInst.setStatusCode (BaseInstance.StatusCode.STATUS_SKIPPED);
					bInst.save ();

					StepCompletedEvent stepEvent = new StepCompletedEvent (getInstanceGUID(), bInst.getGUID(),
							BaseInstance.ReasonCode.REASON_STEP_SUCCEEDED);

					// process event
					processEvent (stepEvent);

					// return
					return false;
				}

				bInst.execute(false);
			} catch (DeplSvcExecutionException ee) {
				// An error from the condition check or from execute fails only the child; the
				// container takes REASON_STEP_FAILED and handles the failure event itself instead
				// of passing it to the parent.
				log (Level.CONFIG, "error evaluating condition", ee);
				bInst.setStatusCode (BaseInstance.StatusCode.STATUS_FAILED);
				bInst.save ();	
				BaseInstance.ReasonCode rCode = null;

				rCode = BaseInstance.ReasonCode.REASON_STEP_FAILED;

				setReasonCode (rCode);
				DeploymentInstanceEvent newEvt = new StepFailedEvent (getInstanceGUID(),
						bInst.getGUID(), rCode);
				// process event
				processEvent (newEvt);
			}			
		} catch (SQLException sqe) {
			log (Level.CONFIG, "Error saving instance.", sqe);
			// TODO: how to make sure that database errors dont trigger such events.
			// need to be handled differently.
			setStatusCode (BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode (BaseInstance.ReasonCode.REASON_DATABASE_ERROR);		
			DeploymentInstanceEvent newEvt = new StepFailedEvent(getInstanceGUID(),
					getGUID(), BaseInstance.ReasonCode.REASON_DATABASE_ERROR);

			// process event
			processEventToParent (newEvt);
		}
		return false;
	}

	public void addStepInstance(BaseStep step, StepInstance sInst) {
		// Besides storing the child under the step name, this records that name and the step as
		// current, which the next-step lookup depends on.
		super.addStepInstance(step.getName().toString(), sInst);

		// set the original steps orig name & current step
		setCurrentStepNameOrig (step.getName().toString());
		setCurrentStep(step);
	}

	public StepInstance getCurrentStepInstance () {
		return (StepInstance)getCurrentInstance ();
	}

	public String getCurrentStepNameOrig () {
		return m_sCurStepNameOrig; 
	}

	public void setCurrentStepNameOrig (String nameOrig) {
		m_sCurStepNameOrig = nameOrig ;
	}

	public BaseStep getCurrentStep () {
		return m_oCurStep;
	}

	public void setCurrentStep (BaseStep step) {
		m_oCurStep = step;
	}

}
