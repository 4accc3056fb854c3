/*
 * Runs one job-producing step: executeImpl initializes directive or procedure steps, then restarts
 * the held job or submits a new one, marks the instance running and checks the job's status right
 * after submission. Later progress arrives through receiveEvent, which passes only events carrying
 * this instance's GUID to the status-changed, user-action or step-failed handlers. Each handler
 * sets status and reason code, persists them with save() and reports to the parent through
 * processEventToParent. A SQLException from any save marks the instance failed with a
 * database-error reason and sends a StepFailedEvent to the parent.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import java.sql.SQLException;
import java.util.logging.Level;

import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.JobExecution;
import oracle.sysman.provision.dsvc.api.inst.JobProducerInstance;
import oracle.sysman.provision.dsvc.api.inst.JobSubmissionException;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.ComputeStep;
import oracle.sysman.provision.dsvc.api.oper.ExecJavaStep;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.DirectiveStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.JobProducerImpl;
import oracle.sysman.provision.dsvc.impl.oper.ProcedureStepImpl;
import oracle.sysman.provision.util.Pair;

/**
 * Represents an instance of a JobProducer.
 * This instance submits or restarts the job and tracks its status.
 */
public class JobProducerInstanceImpl extends BaseInstanceImpl implements
		JobProducerInstance {

	/**
	 * Step definition this instance runs, set once by the constructor; its concrete type decides
	 * initialization in executeImpl and whether success triggers a configuration-property update.
	 */
	JobProducerImpl m_oJobPro;
	/**
	 * Current job execution, null until a job is submitted or setJob is called; when non-null,
	 * executeImpl restarts this job instead of submitting a new one.
	 */
	JobExecutionImpl m_oJob;

	public JobProducerInstanceImpl(JobProducerImpl pro,
			PhaseElementInstanceImpl parent, DSVCExecutionContextImpl ctx) {
		super(parent, ctx);
		m_oJobPro = pro;
		// The step name is copied from the producer at construction, so a producer with no name
		// fails here with a NullPointerException.
		this.setStepNameOrig(m_oJobPro.getName().toString());
	}

	public JobProducerInstanceImpl(JobProducerImpl pro,
			BaseInstanceImpl parent, DSVCExecutionContextImpl ctx) {
		super(parent, ctx);
		m_oJobPro = pro;
		this.setStepNameOrig(m_oJobPro.getName().toString());
	}

	public JobExecution getJob() {
		return m_oJob;
	}

	public void setJob(JobExecutionImpl jobExec) {
		m_oJob = jobExec;
	}

	public void setStatusCode(BaseInstance.StatusCode s) {
		super.setStatusCode(s);
	}

	/**
	 * Events with a null or different instance GUID are logged and dropped, as are matching events
	 * of any type other than the three handled ones.
	 */
	public void receiveEvent(DeploymentInstanceEvent evt) {
		log(Level.CONFIG, "Receive Event: " + evt);
		if (evt.getInstanceGUID() != null
				&& evt.getInstanceGUID().equals(getGUID())) {
			if (evt instanceof StatusChangedEvent)
				receiveStatusChangedEvent((StatusChangedEvent) evt);
			else if (evt instanceof UserActionEvent)
				receiveUserActionEvent((UserActionEvent) evt);
			else if (evt instanceof StepFailedEvent)
				receiveStepFailedEvent((StepFailedEvent) evt);
			else {
				log(Level.CONFIG, "Discarding event: " + evt);
			}
		} else
			log(Level.CONFIG, "Instance GUID: " + evt.getInstanceGUID()
					+ " does not match, discarding event: " + evt);
	}

	/**
	 * Acts only while the status is FAILED. Ignore keeps the FAILED status but records and saves
	 * the ignore reason, then tells the parent the step completed. Retry clears the reason code
	 * without saving and calls execute(true). Any other reason code is logged and dropped.
	 */
	public void receiveUserActionEvent(UserActionEvent evt) {
		try {
			if( isStatusFailed() ) {
				if (evt.getReasonCode().equals(BaseInstance.ReasonCode.REASON_USER_IGNORE)) {
					setReasonCode(BaseInstance.ReasonCode.REASON_USER_IGNORE);
					save();
					log(Level.CONFIG,
							"Ingore event received  Firing step complete event.");
					StepCompletedEvent stepEvent = new StepCompletedEvent(
							getInstanceGUID(),
							getGUID(),	
							BaseInstance.ReasonCode.REASON_USER_IGNORE);
					// The completed event carries REASON_USER_IGNORE, unlike the success path,
					// which sends REASON_STEP_SUCCEEDED.
					processEventToParent(stepEvent);
				} else if(evt.getReasonCode().equals(BaseInstance.ReasonCode.REASON_USER_RETRY)) {
					log(Level.CONFIG, "Retry event received.");
					setReasonCode(null);
					log(Level.CONFIG, "Instance level (non-Instance) Retry event received.");
					execute(true);
				} else {
					log(Level.CONFIG,
							"Expecting confirm/ignore event, discarding event "
							+ evt);
				}
			} else {
				log(Level.CONFIG,
						"Status not failed, discarding event " + evt);
			}
	
		} catch (SQLException se) {
			log(Level.CONFIG, "Error saving instance", se);
			setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent(
				getInstanceGUID(), getGUID(),
				BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			processEventToParent(newEvt);
	
		}
	}

	/**
	 * Only REASON_STEP_FAILED, and only while running or failed, reaches receiveFailedCode;
	 * everything else is dropped without a log entry.
	 */
	public void receiveStepFailedEvent(StepFailedEvent evt) {
		if (isStatusRunningOrFailed() && (evt.getReasonCode() != null)) {
			if (evt.getReasonCode().equals(
					BaseInstance.ReasonCode.REASON_STEP_FAILED))
				receiveFailedCode(evt.getReasonCode());
		}
	}

	/**
	 * The job status is copied first, whatever the instance status; then the reason code picks one
	 * of three paths (job succeeded, failed or running), and any other or null code changes
	 * nothing.
	 */
	public void receiveStatusChangedEvent(StatusChangedEvent evt) {
		try {
			// -1 means the event carries no job status
			if (evt.getJobStatus() != -1) {
				log(Level.CONFIG,
						"Updating job status of this instance to "
								+ evt.getJobStatus());
				// Before any job exists, m_oJob is null and the reported job status is not kept.
				if (m_oJob != null) {
					m_oJob.setJobStatus(evt.getJobStatus());
				}
			}
			if (isStatusRunningOrFailed()) {
				if ((evt.getReasonCode() != null)
						&& evt.getReasonCode().equals(
								BaseInstance.ReasonCode.REASON_JOB_SUCCEEDED)) {
					// Let the deployment instance update the configuration properties
					if( m_oJobPro instanceof ExecJavaStep || m_oJobPro instanceof ComputeStep )
					{
						// Only Java-execution and compute steps ask the deployment instance to
						// update configuration properties, and this happens before the step is
						// marked succeeded; without a parent deployment instance the update is
						// skipped.
						DeploymentInstanceImpl dInst = getParentDeploymentInstance() ;
						if( dInst != null )
							dInst.receiveEvent(new UpdateConfigPropsEvent(evt.getDeploymentInstanceGUID(), evt.getInstanceGUID(), evt.getReasonCode()));
					}

					
					log(Level.CONFIG,
						"Step completed, firing step complete event.");
					// Status and cleared reason are saved before the completion event goes to the
					// parent, so stored state already shows success when the parent reacts.
					setStatusCode(BaseInstance.StatusCode.STATUS_SUCCEEDED);
					setReasonCode(null);
					save();
					DeploymentInstanceEvent sEvent = new StepCompletedEvent(
					getInstanceGUID(),
					getGUID(), BaseInstance.ReasonCode.REASON_STEP_SUCCEEDED);								
					processEventToParent(sEvent);
					
				} else if ((evt.getReasonCode() != null)
						&& evt
								.getReasonCode()
								.equals(
										BaseInstance.ReasonCode.REASON_JOB_FAILED)) {
					log(Level.CONFIG,
							"Step failed, firing status update event");
					// receiveFailedCode accepts REASON_JOB_FAILED, so this saves FAILED and sends
					// a StatusUpdateEvent rather than a StepFailedEvent.
					receiveFailedCode(evt.getReasonCode());				
				} else if ((evt.getReasonCode() != null)
						&& evt
								.getReasonCode()
								.equals(
										BaseInstance.ReasonCode.REASON_JOB_RUNNING)) {
					log(Level.CONFIG,
							"Step running, firing status update event");
					// A FAILED instance moves back to RUNNING here; the parent gets REASON_UNKNOWN
					// together with the new status.
					setStatusCode(BaseInstance.StatusCode.STATUS_RUNNING);
					setReasonCode(null);
					save();
					StatusUpdateEvent sEvent = new StatusUpdateEvent(
							getInstanceGUID(),
							getGUID(),
							BaseInstance.ReasonCode.REASON_UNKNOWN,
							getStatusCode());
					processEventToParent(sEvent);	
				}
			} else {
				log(Level.CONFIG, " Status not failed/completed, discarding event: "
						+ evt);
			}
		} catch (SQLException se) {
			log(Level.CONFIG, "Error saving instance", se);
			setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent(
				getInstanceGUID(), getGUID(),
				BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			processEventToParent(newEvt);
		}
	}

	/**
	 * Accepts only JOB_FAILED, JOB_SUSPENDED and STEP_FAILED; a null or other code is logged and
	 * ignored. A suspended job is also stored as STATUS_FAILED, told apart only by its reason
	 * code.
	 */
	public void receiveFailedCode(
			BaseInstance.ReasonCode rCode) {
		
		/*
		 * A database error while saving the status and reason code results in firing of a StepFailedEvent.
		 */
		try {
			if ( rCode != null && ( rCode.equals(BaseInstance.ReasonCode.REASON_JOB_FAILED) 
						|| rCode.equals(BaseInstance.ReasonCode.REASON_JOB_SUSPENDED)
						|| rCode.equals(BaseInstance.ReasonCode.REASON_STEP_FAILED) )
			) {
					setReasonCode(rCode);
					setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
					save();
					// getReasonCode() returns the rCode just set, so the parent receives the same
					// reason that was saved.
					StatusUpdateEvent sEvent = new StatusUpdateEvent(getInstanceGUID(),
					getGUID(),getReasonCode() , BaseInstance.StatusCode.STATUS_FAILED );
					processEventToParent(sEvent);
			} else {
				log(Level.CONFIG , "Invalid reason code: " + rCode );
			}
		}
		catch( SQLException se )
		{ 
			log( Level.CONFIG, "Error saving instance", se);
			setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent(getInstanceGUID(), getGUID(), BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			processEventToParent(newEvt);
		}
	}

	/**
	 * The inner try turns submission and initialization errors into a step failure; the outer try
	 * catches SQLException from every save, including those inside the inner catch blocks.
	 */
	public void executeImpl() {
		try {
			try {
				log(Level.CONFIG, "Executing Step");
				// Only directive and procedure steps are initialized before the job; if
				// initialization throws DeplSvcExecutionException, nothing is submitted.
				if (m_oJobPro instanceof DirectiveStepImpl) {
					DirectiveStepImpl dir = (DirectiveStepImpl) m_oJobPro;
					dir.initializeExecution(getDSVCExecutionContext(), this);
				} else if( m_oJobPro instanceof ProcedureStepImpl) {
					ProcedureStepImpl proc = (ProcedureStepImpl) m_oJobPro;
					proc.initializeExecution(getDSVCExecutionContext(), this);
				}
				
				//resume
				if (getJob() != null) {
					// On restart, RUNNING is saved before the job call, and the returned execution
					// replaces the old handle in m_oJob.
					setStatusCode(BaseInstance.StatusCode.STATUS_RUNNING);
					setReasonCode(null);
					save();
					log(Level.CONFIG,
							"restarting job for instance: " + this
									+ " with ids: " + m_oJob.getJobID() + ":"
									+ m_oJob.getExecID() );
					m_oJob = (JobExecutionImpl) m_oJobPro.restarttJob(
							JobManager.instance(),
							getDSVCExecutionContext(), this);
					log(Level.CONFIG,
							"Successfully restarted job for instance: " + this
									+ " with ids: " + m_oJob.getJobID() + ":"
									+ m_oJob.getExecID());
	
				} //fresh submission
				else {
					m_oJob = (JobExecutionImpl) m_oJobPro.submitJob(JobManager
							.instance(), getDSVCExecutionContext(),
							this);
				}
				
				// Both paths set RUNNING again, but it is saved only after the post-submission
				// status lookup.
				setStatusCode(BaseInstance.StatusCode.STATUS_RUNNING);
				setReasonCode(null);
				
				// first() holds the job status and second() the status bucket for the execution
				// just submitted or restarted.
				Pair<Integer,Integer> statusPair = DepSvcDataSource.instance().getJobExecutionStatus(m_oJob.getExecID());
	
				log(Level.CONFIG,"Job Status post submission status: " + statusPair.first() + " status bucket: " + statusPair.second());
	
				save();
				
				// status bucket -4 is a failure, except for job status 21
				if(statusPair.second().intValue() == -4 && statusPair.first().intValue() != 21 ) {
					// Traced: bucket -4 with job status 5 takes this failure path; bucket -4 with
					// job status 21, or any other bucket, leaves the instance RUNNING to wait for
					// later events.
					log(Level.CONFIG,"Job Failed during submission status: " + statusPair.first() + " status bucket: " + statusPair.second());
					setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
					BaseInstance.ReasonCode rCode = BaseInstance.ReasonCode.REASON_STEP_FAILED;
					setReasonCode(rCode);
					save();
					/*
					 * Handle the failed submission like a step that ran and failed.
					 */
					StepFailedEvent sEvent = new StepFailedEvent(getInstanceGUID(), getGUID(), rCode);
					// The event carries this instance's GUID and REASON_STEP_FAILED, so
					// receiveEvent routes it to receiveFailedCode, which saves again and sends a
					// StatusUpdateEvent to the parent.
					receiveEvent(sEvent);
				}
			} catch (JobSubmissionException jse) {
				log(Level.CONFIG, "Failed to submit/restart the job.", jse);
				setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
				BaseInstance.ReasonCode rCode = null;
				rCode = BaseInstance.ReasonCode.REASON_STEP_FAILED;
				setReasonCode(rCode);
				save();
				// Unlike the post-submission failure, this event also carries a message and the
				// causing exception.
				StepFailedEvent sEvent = new StepFailedEvent(getInstanceGUID(), getGUID(), rCode, "Failed to submit/restart the job" , jse);
				receiveEvent(sEvent);
			} catch(DeplSvcExecutionException ex) {
				log(Level.CONFIG, "Failed to initialize." , ex);
				setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
				BaseInstance.ReasonCode rCode = BaseInstance.ReasonCode.REASON_STEP_FAILED;
				setReasonCode(rCode);
				save();
				StepFailedEvent sEvent = new StepFailedEvent(getInstanceGUID(), getGUID(), rCode, "Failed to initialize" , ex);
				receiveEvent(sEvent);				
			}
		}
		catch( SQLException sqe )
		{
			// As in the handlers, the failed state stays in memory only, since saving is what
			// failed.
			log(Level.CONFIG,"Error Saving instance." , sqe );
			setStatusCode( BaseInstance.StatusCode.STATUS_FAILED );
			setReasonCode( BaseInstance.ReasonCode.REASON_DATABASE_ERROR );
			DeploymentInstanceEvent newEvt = new StepFailedEvent(getInstanceGUID(), getGUID(), BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			processEventToParent(newEvt);
		}
		
	}

	/**
	 * A null status counts as neither running nor failed, so every handler that checks it drops
	 * its event.
	 */
	boolean isStatusRunningOrFailed() {
		if( getStatusCode() != null ) {
			return (getStatusCode().equals(BaseInstance.StatusCode.STATUS_RUNNING) || getStatusCode().equals(BaseInstance.StatusCode.STATUS_FAILED) );
		} else {
			return false;
		}
	}

	boolean isStatusFailed() {
		if ( getStatusCode() != null ) {
			return getStatusCode().equals(BaseInstance.StatusCode.STATUS_FAILED);
		}
		else {
			return false;
		}
	}
	
	public String toString() {
		return getClassName() + " [ Step Name: " + getStep().getName() + " GUID: "
				+ getGUID() + " " ;
	}
	
	public JobProducerImpl getJobProducer() {
		return m_oJobPro;
	}
	
	public BaseInstance.InstType getInstanceType() {
		return BaseInstance.InstType.JOB_PRODUCER_INST;
	}

	public  JobExecution getJobExecution() {
		return m_oJob;
	}
	
	public BaseStep getStep() {
		return m_oJobPro;
	}
}
