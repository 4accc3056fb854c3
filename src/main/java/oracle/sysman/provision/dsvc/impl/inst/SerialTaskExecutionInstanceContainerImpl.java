package oracle.sysman.provision.dsvc.impl.inst;

import java.sql.SQLException;
import java.util.logging.Level;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.TaskExecutionInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.TaskImpl;

/**
 * Helper class
 * 
 *
 */
public abstract class SerialTaskExecutionInstanceContainerImpl extends SerialInstanceContainerImpl {
	// Task associated to this container
	private TaskImpl m_oTask;

	/**
	 * Default constructor
	 */
	public SerialTaskExecutionInstanceContainerImpl() {
	}

	/**
	 * Constructor
	 * @param task task
	 * @param parent parent
	 * @param ctxt execution context
	 */
	public SerialTaskExecutionInstanceContainerImpl(TaskImpl task, BaseInstanceImpl parent, DSVCExecutionContextImpl ctxt) {
		super(parent, ctxt);
		m_oTask = task;
		// The task name is kept as the original step name.
		setStepNameOrig(task.getName().toString());
	}

	public TaskExecutionInstance getLatestTaskExecutionInstance() {
		return (TaskExecutionInstance)getCurrentInstance();
	}

	public boolean checkAndExecuteNextInstanceImpl(StepCompletedEvent sEvt) {
		try {
			// Only a completion with REASON_STEP_RECOVERED is acted on; any other reason, null
			// included, returns true and starts nothing.
			if (sEvt.getReasonCode() == null || !sEvt.getReasonCode().equals(
					BaseInstance.ReasonCode.REASON_STEP_RECOVERED)) {
				return true;
			} else {
				// recover if the event indicates that recovery was successful
				log (
						Level.CONFIG,
				"Current Task execution has recovered. Setting status to recovered and " +
				"firing status update event");
				// The status update event is processed before this container's own status is set
				// to recovered and saved.
				StatusUpdateEvent sEvent = new StatusUpdateEvent(sEvt
						.getDeploymentInstanceGUID(), sEvt.getInstanceGUID(),
						sEvt.getReasonCode(),
						BaseInstance.StatusCode.STATUS_RECOVERED);

				// recovered status update
				processStatusUpdateEvent(sEvent);

				// set status
				setStatusCode(BaseInstance.StatusCode.STATUS_RECOVERED);
				save();
				return false;
			} 
		}
		catch (SQLException sqe) {
			// If the save fails, a failure is sent to the parent and true is returned.
			log (Level.CONFIG, "Error saving instance", sqe);
			// TODO: how to make sure that database errors dont trigger such events.
			// need to be handled differently.
			setStatusCode (BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode (BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent (getInstanceGUID(),
					getGUID(), BaseInstance.ReasonCode.REASON_DATABASE_ERROR);

			// process event
			processEventToParent (newEvt);
		} 
		return true;
	} 

	public void executeImpl() {
		log(Level.CONFIG, "Executing Task....");
		try {
			// Each run starts one task execution instance, with index 0.
			m_iCurInstIndex = 0;
			setStatusCode(BaseInstance.StatusCode.STATUS_RUNNING);
			save();
			createAndExecuteTaskExecutionInstance();
			save();
		} catch (SQLException sqe) {
			log (Level.CONFIG, "Error saving instance", sqe);
			// TODO: how to make sure that database errors dont trigger such events.
			// need to be handled differently.

			// fire failure event
			setStatusCode (BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode (BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent (getInstanceGUID(),
					getGUID(), BaseInstance.ReasonCode.REASON_DATABASE_ERROR);

			// process event
			processEventToParent (newEvt);
		}
	}


	/**
	 * Creates and executes a task impl instance 
	 */
	protected void createAndExecuteTaskExecutionInstance() {
		try {
			log(Level.CONFIG, "Creating Task execution instance.....");
			// Each task execution gets a clone of this container's context.
			DSVCExecutionContextImpl dCtxt = (DSVCExecutionContextImpl)getDSVCExecutionContext().clone();
			TaskExecutionInstanceImpl tExec = new TaskExecutionInstanceImpl(m_oTask, this, dCtxt);
			tExec.setIndex(m_iCurInstIndex++);
			// The child is saved, recorded as current, registered and the container saved, all
			// before it runs, so the stored container names it first.
			tExec.save();
			setCurrentTaskExecutionGUID(tExec.getGUID());
			setCurrentTaskExecution(tExec);
			addTaskExecutionInstance(tExec);
			save();
			tExec.execute(false);
		} catch (SQLException sqe) {
			log (Level.CONFIG, "Error saving instance", sqe);
			// TODO: how to make sure that database errors dont trigger such events.
			// need to be handled differently.

			// fire failure event
			setStatusCode (BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode (BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent (getInstanceGUID(),
					getGUID(), BaseInstance.ReasonCode.REASON_DATABASE_ERROR);

			// process event
			processEventToParent (newEvt);
		}
	}

	/**
	 * The current task execution GUID is the same value as the current instance GUID.
	 */
	public String getCurrentTaskExecutionGUID() {
		return getCurrentInstanceGUID();
	}

	public void setCurrentTaskExecutionGUID(String guid) {
		setCurrentInstanceGUID(guid);
	}

	public TaskExecutionInstanceImpl getCurrentTaskExecution() {
		return (TaskExecutionInstanceImpl)getLatestTaskExecutionInstance();
	}

	public void setCurrentTaskExecution(TaskExecutionInstanceImpl tExec) {
		setCurrentInstance(tExec);
	}

	public BaseStep getStep() {
		return m_oTask;
	}
}
