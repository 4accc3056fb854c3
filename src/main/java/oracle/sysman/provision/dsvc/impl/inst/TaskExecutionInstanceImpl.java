/*
 * Runs one task as a serial container that holds up to two children: a main-action instance and,
 * when requested, a remedy-action instance. executeImpl resets the child index, marks the task
 * running and starts the main child. createAndExecuteRemedy either runs the remedy action or, when
 * none exists, reports recovery at once. When a child completes, checkAndExecuteNextInstanceImpl
 * compares its GUID with the remedy child's. It reports RECOVERED if they match and SUCCEEDED
 * otherwise.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.logging.Level;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.StepInstance;
import oracle.sysman.provision.dsvc.api.inst.TaskExecutionInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.TaskImpl;

public class TaskExecutionInstanceImpl extends SerialInstanceContainerImpl implements TaskExecutionInstance {			
	/**
	 * Task definition that supplies the main action, the optional remedy action and the name.
	 */
	private TaskImpl m_oTask;
	
	public TaskExecutionInstanceImpl() {
		super();
	}
	
	public TaskExecutionInstanceImpl(TaskImpl t, BaseInstanceImpl p, DSVCExecutionContextImpl ctxt) {
		super(p,ctxt);
		m_oTask = t;
		setStepNameOrig(m_oTask.getName().toString());
	}
	
	/**
	 * Returns null until a main task instance exists.
	 */
	public Iterator<? extends StepInstance> getMainInstances() {
		return (getMainTaskInstance() == null ? null : getMainTaskInstance().stepInstances());
	}
	
	public Iterator<? extends StepInstance> getRemedyInstances() {
		return (getRemedyTaskInstance() == null ? null : getRemedyTaskInstance().stepInstances());
	}
	
	public void executeImpl() {
		log(Level.CONFIG, "Executing Task execution instance.....");
		try {
			// Resetting the counter gives the main child index 0, so a later remedy child receives
			// index 1.
			m_iCurInstIndex = 0;
			setStatusCode(BaseInstance.StatusCode.STATUS_RUNNING);
			save();

			createAndExecuteMain();

			save();
		} catch (SQLException sqe) {
			log(Level.CONFIG, "Error saving instance", sqe);
			setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent(getInstanceGUID(), getGUID(), BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			processEventToParent(newEvt);
		};
	}
	
	public void createAndExecuteMain() {
		try {
			log(Level.CONFIG, "Creating main steps.....");
			
			// Each child runs against a clone of this task's context.
			DSVCExecutionContextImpl dCtxt = (DSVCExecutionContextImpl) getDSVCExecutionContext().clone();
			MainTaskExecutionInstanceImpl main = new MainTaskExecutionInstanceImpl(m_oTask.getMainAction(), this, dCtxt, m_oTask);
			main.setIndex(m_iCurInstIndex++);
			main.setDSVCExecutionContext(dCtxt);
			main.setStepNameOrig(m_oTask.getName().toString());			
			// The child is persisted first and then registered and made current. This instance is
			// then saved, so the stored state points at the child before execute runs it.
			main.save();
			
			addInstance(main);
			
			setCurrentInstance(main);
			setCurrentInstanceGUID(main.getGUID());
			save();
			
			log(Level.CONFIG, "Executing main steps.....");
			main.execute(false);
		} catch (SQLException sqe) {
			log(Level.CONFIG, "Error saving instance", sqe);
			setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent(getInstanceGUID(), getGUID(), BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			processEventToParent(newEvt);
		};
	}
	
	public void createAndExecuteRemedy() {
		try {
			// With no remedy action, nothing runs. The task is marked succeeded with reason
			// RECOVERED, and a completion event goes to the parent.
			if (m_oTask.getRemedyAction() == null) {
				log(Level.CONFIG, "No remedy action specified, marking it as completed");
				setStatusCode(BaseInstance.StatusCode.STATUS_SUCCEEDED);
				setReasonCode(BaseInstance.ReasonCode.REASON_STEP_RECOVERED);
				DeploymentInstanceEvent newEvt = new StepCompletedEvent(getInstanceGUID(), getGUID(),  BaseInstance.ReasonCode.REASON_STEP_RECOVERED);
				processEventToParent(newEvt);
			} else {
				log(Level.CONFIG, "Creating remedy steps.....");
				
				DSVCExecutionContextImpl dCtxt = (DSVCExecutionContextImpl) getDSVCExecutionContext().clone();
				RemedyTaskExecutionInstanceImpl remedy = new RemedyTaskExecutionInstanceImpl(m_oTask.getRemedyAction(), this, dCtxt, m_oTask);
				// The post-increment continues from the main child. After executeImpl the remedy
				// gets index 1 and the counter moves to 2.
				remedy.setIndex(m_iCurInstIndex++);
				remedy.setDSVCExecutionContext(dCtxt);
				remedy.setStepNameOrig(m_oTask.getName().toString());
				remedy.save();
				
				addInstance(remedy);
				
				setCurrentInstance(remedy);
				setCurrentInstanceGUID(remedy.getGUID());
				save();
				
				log(Level.CONFIG, "Executing remedy steps.....");
				remedy.execute(false);
			}
		} catch (SQLException sqe) {
			log(Level.CONFIG, "Error saving instance", sqe);
			setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent(getInstanceGUID(), getGUID(), BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			processEventToParent(newEvt);
		};		
	}
	
	@Override
	public InstType getInstanceType() {
		return InstType.TASK_EXEC_INST;
	}

	@Override
	public BaseStep getStep() {
		return m_oTask;
	}
	
	public void setStep(TaskImpl t) {
		m_oTask = t;
	}
	
	/**
	 * Decides how the completed child ends this task. Every path returns false.
	 */
	@Override
	public boolean checkAndExecuteNextInstanceImpl(StepCompletedEvent sEvt) {
		
		try {
			// If the completed instance is the remedy instance, mark this step as recovered
			// and fire the StepCompletedEvent
			if (sEvt.getInstanceGUID() != null && getRemedyTaskInstance() != null &&
					sEvt.getInstanceGUID().equals(getRemedyTaskInstance().getGUID()))
			{
				log(Level.CONFIG, "Current Task execution has recovered. Setting status to recovered and firing status update event");
				StepCompletedEvent sEvent = new StepCompletedEvent(getInstanceGUID(), getGUID(), BaseInstance.ReasonCode.REASON_STEP_RECOVERED);
					processEventToParent(sEvent);
				// In the recovery branch the completion event is sent before STATUS_RECOVERED is
				// set and saved.
				setStatusCode(BaseInstance.StatusCode.STATUS_RECOVERED);
				save();
			}
			else
			{
				// Otherwise simply mark the task as succeeded.
				setStatusCode(BaseInstance.StatusCode.STATUS_SUCCEEDED);
				save();
				log(Level.CONFIG, "Instance completed, firing setp complete event");
				DeploymentInstanceEvent newEvt = new StepCompletedEvent(getInstanceGUID(), getGUID(), BaseInstance.ReasonCode.REASON_STEP_SUCCEEDED);
				processEventToParent(newEvt);
			}		
			
			return false;
		}
		catch (SQLException sqe) {
			log(Level.CONFIG, "Error saving instance", sqe);
			setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent(getInstanceGUID(), getGUID(), BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			processEventToParent(newEvt);
			return false;
		}
	}
}
