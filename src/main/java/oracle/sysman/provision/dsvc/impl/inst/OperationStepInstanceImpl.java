/*
 * Runs one operation step of a deployment by creating, configuring and starting a child deployment
 * instance, then routes later events between that child and the parent. executeImpl builds the
 * child from the step's resolved package revision and operation name. It stores the child's GUID
 * and name in this object, and getDeploymentInstance reloads the child from that GUID. Events
 * addressed to this step's GUID change its status and are reported upward through
 * processEventToParent; all other events are forwarded to the child, if one exists. A SQLException
 * from save() marks the step failed with REASON_DATABASE_ERROR and sends a StepFailedEvent to the
 * parent.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import java.sql.SQLException;
import java.util.logging.Level;

import oracle.sysman.provision.dlib.api.LibraryContext;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dsvc.api.DeploymentInstance;
import oracle.sysman.provision.dsvc.api.DeploymentServiceManager;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.OperationStepInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.OperationStep;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.DSVCImplManager;
import oracle.sysman.provision.dsvc.impl.oper.OperationStepImpl;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;

/**
 * Step-level instance whose status and reason codes, save() and parent reporting come from
 * BaseInstanceImpl.
 */
public class OperationStepInstanceImpl extends BaseInstanceImpl implements
		OperationStepInstance {

	/**
	 * Step definition set by the constructor; it supplies the name, package path, operation name,
	 * user, schedule and clone flag used in executeImpl.
	 */
	protected OperationStepImpl m_oOperStep;
	/**
	 * GUID of the child deployment instance, null until executeImpl has saved the child; while it
	 * is null, getDeploymentInstance returns null and the event handlers treat the step as not yet
	 * executed.
	 */
	protected String m_sOperDeplInstGuid;
	/**
	 * Child instance name, stored alongside the GUID and shown by toString.
	 */
	protected String m_sOperDeplInstName;

	public OperationStepInstanceImpl(OperationStepImpl oper,
			BaseInstanceImpl parent, DSVCExecutionContextImpl dCtxt) {
		super(parent, dCtxt);
		// Must run before the next line, which reads m_oOperStep; a null step throws
		// NullPointerException there.
		setOperationStep(oper);
		setStepNameOrig(m_oOperStep.getName().toString());
	}

	public DeploymentInstance getDeploymentInstance()
			throws DeplSvcExecutionException {
		// The context returned here is handed back to LibraryManagerFactory in the finally block,
		// so it is reinstalled on every exit, including the early null return and the thrown
		// exception.
		LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
		try {
			// No child has been created yet, so no database lookup is made.
			if (m_sOperDeplInstGuid == null) {
				return null;
			}

			try {
				// Each call reads the child afresh by GUID with nothing cached, so the forwarding
				// branch of receiveEvent queries the data source twice.
				return DepSvcDataSource.instance()
						.getDeploymentInstanceFromGuid(m_sOperDeplInstGuid);
			} catch (SQLException sqe) {
				log(Level.SEVERE, "Error extracting Deployment Instance", sqe);
				// The SQL failure is logged as SEVERE and wrapped, so callers handle a single
				// checked exception type.
				DeplSvcExecutionException dsee = new DeplSvcExecutionException(
						"Error extracting Deployment Instance", sqe);
				throw dsee;
			}
		} finally {
			LibraryManagerFactory.setLibraryContext(lCtxt);
		}
	}

	public String getDeploymentInstanceGuid() {
		return (m_sOperDeplInstGuid);
	}

	public void setDeploymentInstanceGuid(String guid) {
		m_sOperDeplInstGuid = guid;
	}

	public void setDeploymentInstanceName(String name) {
		m_sOperDeplInstName = name;
	}

	public String getDeploymentInstanceName() {
		return (m_sOperDeplInstName);
	}

	/**
	 * Events whose instance GUID equals this step's GUID are dispatched here by event type. Every
	 * other event, including one with a null instance GUID, is passed down to the child when one
	 * exists, or logged and dropped otherwise.
	 */
	public void receiveEvent(DeploymentInstanceEvent evtCandidate) {
		try {
			log(Level.CONFIG, "Receive Event: " + evtCandidate);
			if (evtCandidate.getInstanceGUID() != null
					&& evtCandidate.getInstanceGUID().equals(getGUID())) {
				if (evtCandidate instanceof StatusChangedEvent)
					receiveStatusChangedEvent(((StatusChangedEvent) evtCandidate));
				else if (evtCandidate instanceof UserActionEvent)
					receiveUserActionEvent(((UserActionEvent) evtCandidate));
				else if (evtCandidate instanceof StepFailedEvent)
					receiveStepFailedEvent((StepFailedEvent) evtCandidate);
				else
					log(Level.CONFIG,
							"Discarding event: " + evtCandidate.toString());
			} else {
				// A failed lookup here jumps to the catch below, which fails the step.
				if (getDeploymentInstance() != null) {
					log(Level.CONFIG,
							"Passing event to child deployment instance");
					// The event is stamped with the child's GUID before being handed down.
					evtCandidate.setDeploymentInstanceGUID(getDeploymentInstanceGuid());
					((DeploymentInstanceImpl) getDeploymentInstance())
							.receiveEvent(evtCandidate);
					log(Level.CONFIG,
							"Done passing event to child deployment instance");
				} else
					log(Level.CONFIG,
							"Instance GUID: "
									+ evtCandidate.getInstanceGUID()
									+ " does not match, discarding event: "
									+ evtCandidate.toString());
			}
		} catch (DeplSvcExecutionException dsee) {
			// there was an error getting the deployment instance
			log(Level.CONFIG, "Error getting deployment instance", dsee);
			// Status and reason are set only in memory here; the parent learns of the failure
			// through the StepFailedEvent.
			setStatusCode(StatusCode.STATUS_FAILED);
			setReasonCode(ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent(
					getInstanceGUID(), getGUID(),
					ReasonCode.REASON_DATABASE_ERROR);
			processEventToParent(newEvt);
		}
	}

	/**
	 * The child is looked up once and may be null when the step has not run. Stop, suspend,
	 * resume, continue and confirm are each gated on the current status; ignore, retry, recover
	 * and recover-and-continue are honoured only while the step is failed.
	 */
	void receiveUserActionEvent(UserActionEvent evt) {
		try {
			DeploymentInstanceImpl dInst = (DeploymentInstanceImpl) getDeploymentInstance();

			if (evt.getReasonCode().equals(ReasonCode.REASON_USER_STOPPED)) {
				// A stop is ignored once the step has succeeded or completed with errors;
				// otherwise this step's status is saved before the child is stopped.
				if (!getStatusCode().equals(StatusCode.STATUS_SUCCEEDED)
						&& !getStatusCode().equals(
								StatusCode.STATUS_COMPLETED_WITH_ERRORS)) {
					setStatusCode(StatusCode.STATUS_STOPPED);
					save();
					if (dInst != null)
						dInst.stop();
				}
			} else if (evt.getReasonCode().equals(
					ReasonCode.REASON_USER_SUSPENDED)) {
				// Same guard as for stop, applied to suspend.
				if (!getStatusCode().equals(StatusCode.STATUS_SUCCEEDED)
						&& !getStatusCode().equals(
								StatusCode.STATUS_COMPLETED_WITH_ERRORS)) {
					setStatusCode(StatusCode.STATUS_SUSPENDED);
					save();
					if (dInst != null)
						dInst.suspend();
				}
			} else if (evt.getReasonCode().equals(
					ReasonCode.REASON_USER_RESUME)) {
				/* execution can be resumed only if the status is suspended */
				if (getStatusCode().equals(StatusCode.STATUS_SUSPENDED)) {
					// The running status is saved before the child resumes.
					setStatusCode(StatusCode.STATUS_RUNNING);
					save();
					// Without a child, resuming starts the step itself through execute.
					if (dInst != null)
						dInst.resume();
					else
						/*
						 * There will be no deployment instance in the case when
						 * an operation step is suspended before it is executed!
						 */
						execute(true);

				} else {
					log(Level.CONFIG,
							"Discarding event as status is not in suspended"
									+ evt);
				}
			} else if (evt.getReasonCode().equals(
					ReasonCode.REASON_USER_CONTINUE)) {
				// Continue is accepted only when the status is recovered. The status is not
				// changed here, and the event's instance GUID is passed on to the child.
				if (getStatusCode().equals(StatusCode.STATUS_RECOVERED)) {

					if (dInst != null)
						dInst.continueExecution(evt.getInstanceGUID());
				} else
					log(Level.CONFIG,
							"Discarding event as status is not in recovered"
									+ evt);
			} else if (evt.getReasonCode().equals(
					ReasonCode.REASON_USER_CONFIRM)) {
				// Without a child, a confirm leaves the status at action required and propagates
				// nothing.
				if (StatusCode.STATUS_ACTION_REQUIRED == getStatusCode()) {
					if (dInst != null) {
						setStatusCode(StatusCode.STATUS_RUNNING);
						save();
						log(Level.CONFIG,
								"Propagating Confirm event to child deployment instance: name: "
										+ dInst.getName() + " GUID: "
										+ dInst.getInternalGUID());
						dInst.confirm();

						log(Level.CONFIG,
								"Propagated Confirm event to child deployment instance: name: "
										+ dInst.getName() + " GUID: "
										+ dInst.getInternalGUID());
					}
				} else {
					log(Level.CONFIG,
							"Discarding event as status is not in action required"
									+ evt);
				}
			} else if (isStatusFailed()) {
				// Ignore keeps the failed status but records REASON_USER_IGNORE, and the
				// StepCompletedEvent lets the parent treat the step as done.
				if (evt.getReasonCode().equals(ReasonCode.REASON_USER_IGNORE)) {
					setReasonCode(evt.getReasonCode());
					save();
					log(Level.CONFIG,
							"Ingore event received  Firing step complete event.");
					StepCompletedEvent stepEvent = new StepCompletedEvent(
							getInstanceGUID(), getGUID(),
							ReasonCode.REASON_USER_IGNORE);
					processEventToParent(stepEvent);
				} else if (evt.getReasonCode().equals(ReasonCode.REASON_USER_RETRY)) {
					// The reason is cleared before rerunning, and the save after the branch
					// persists the cleared reason.
					setReasonCode(null);
					if (dInst != null) {
						log(Level.CONFIG,
								"Propagating Retry event to child deployment instance: name: "
										+ dInst.getName() + " GUID: "
										+ dInst.getInternalGUID());
						dInst.retry();
						log(Level.CONFIG,
								"Propagated Retry event to child deployment instance: name: "
										+ dInst.getName() + " GUID: "
										+ dInst.getInternalGUID());
					} else
						/*
						 * There will be no deployment instance in the case when
						 * an operation step fails before it is executed!
						 */
						execute(true);
					save();
				} else if (evt.getReasonCode().equals(ReasonCode.REASON_USER_RECOVER)) {
					// With no child, recover does nothing and saves nothing; the same holds for
					// recover-and-continue below.
					if (dInst != null) {
						log(Level.CONFIG,
								"Propagating Recover event to child deployment instance: name: "
										+ dInst.getName() + " GUID: "
										+ dInst.getInternalGUID());
						dInst.recover(evt.getInstanceGUID());
						log(Level.CONFIG,
								"Propagated Recover event to child deployment instance: name: "
										+ dInst.getName() + " GUID: "
										+ dInst.getInternalGUID());
						save();
					}
				} else if (evt.getReasonCode().equals(ReasonCode.REASON_USER_RECOVER_AND_CONTINUE)) {
					if (dInst != null) {
						log(Level.CONFIG,
								"Propagating Recover and continue event to child deployment instance: name: "
										+ dInst.getName() + " GUID: "
										+ dInst.getInternalGUID());
						dInst.recoverAndContinue(evt.getInstanceGUID());
						log(Level.CONFIG,
								"Propagated Recover and continue event to child deployment instance: name: "
										+ dInst.getName() + " GUID: "
										+ dInst.getInternalGUID());
						save();
					}
				} else {
					log(Level.CONFIG,
							"Discarding event as reason code is not in ignore/retry/recover/recover and continue "
									+ evt);
				}
				
			} else {
				log(Level.CONFIG, "Discarding event as status is not in failed"
						+ evt);
			}
		} catch (SQLException se) {
			// Covers a SQLException from any save() in the branches above.
			log(Level.CONFIG, "Error saving instance", se);
			setStatusCode(StatusCode.STATUS_FAILED);
			setReasonCode(ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent(
					getInstanceGUID(), getGUID(),
					ReasonCode.REASON_DATABASE_ERROR);
			processEventToParent(newEvt);
		} catch (DeplSvcExecutionException dsee) {
			// there was an error getting the deployment instance
			log(Level.CONFIG, "Error getting child instance", dsee);
			// A failed child lookup here reports REASON_UNKNOWN, whereas receiveEvent reports
			// REASON_DATABASE_ERROR for the same failure.
			setStatusCode(StatusCode.STATUS_FAILED);
			setReasonCode(ReasonCode.REASON_UNKNOWN);

			DeploymentInstanceEvent newEvt = new StepFailedEvent(
					getInstanceGUID(), getGUID(), ReasonCode.REASON_UNKNOWN);
			processEventToParent(newEvt);
		}
	}

	/**
	 * Only failures carrying REASON_STEP_FAILED are taken, and only while running, failed,
	 * scheduled or action required; all others are dropped without logging.
	 */
	void receiveStepFailedEvent(StepFailedEvent evt) {
		if (isStatusRunningOrFailedOrScheduledOrActionRequired()
                && evt.getReasonCode() != null
                && evt.getReasonCode().equals(ReasonCode.REASON_STEP_FAILED))
            receiveFailedCode(evt.getReasonCode());
	}

	void receiveStatusChangedEvent(StatusChangedEvent evt) {
		try {
			/*
			 * Status changes are only taken over while this step is running,
			 * failed, scheduled or waiting for an action
			 */
			if (isStatusRunningOrFailedOrScheduledOrActionRequired()) {
				// The incoming status is adopted as-is and saved before deciding what to report.
				setStatusCode(evt.getStatusCode());
				save();

				// For example, a child reporting STATUS_COMPLETED_WITH_ERRORS leaves this step
				// saved with that status and sends the parent a StepCompletedEvent with
				// REASON_STEP_SUCCEEDED.
				if (evt.getStatusCode() != null
						&& (evt.getStatusCode().equals(
								StatusCode.STATUS_SUCCEEDED) || evt
								.getStatusCode().equals(
										StatusCode.STATUS_COMPLETED_WITH_ERRORS))) {
					log(Level.CONFIG, "Step completed, firing step complete event.");
					DeploymentInstanceEvent sEvent = new StepCompletedEvent(
							getInstanceGUID(), getGUID(),
							ReasonCode.REASON_STEP_SUCCEEDED);
					processEventToParent(sEvent);
				} else if (evt.getStatusCode() != null
						&& evt.getStatusCode().equals(StatusCode.STATUS_FAILED)) {
					log(Level.CONFIG, "Step failed, firing status update event");
					// receiveFailedCode sets failed again, saves a second time and reports the
					// event's reason code upward.
					receiveFailedCode(evt.getReasonCode());
				} else if (evt.getStatusCode() == null
						|| !(evt.getStatusCode()
								.equals(StatusCode.STATUS_SCHEDULED))) {
					// Any other status, including null, is passed up as a StatusUpdateEvent with
					// this step's current status; a change to scheduled is not reported.
					StatusUpdateEvent sEvent = new StatusUpdateEvent(
							getInstanceGUID(), getGUID(),
							ReasonCode.REASON_UNKNOWN, getStatusCode());
					processEventToParent(sEvent);

				}
			} else {
				log(Level.CONFIG,
						" Status not failed/completed, discarding event: "
								+ evt);
			}
		} catch (SQLException se) {
			log(Level.CONFIG, "Error saving instance", se);
			setStatusCode(StatusCode.STATUS_FAILED);
			setReasonCode(ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent(
					getInstanceGUID(), getGUID(),
					ReasonCode.REASON_DATABASE_ERROR);
			processEventToParent(newEvt);
		}
	}

	/**
	 * Records the reason, then the failed status, and saves; the parent receives a
	 * StatusUpdateEvent carrying the stored reason rather than a StepFailedEvent.
	 */
	void receiveFailedCode(ReasonCode rCode) {
		try {
			setReasonCode(rCode);
			setStatusCode(StatusCode.STATUS_FAILED);
			save();

			StatusUpdateEvent sEvent = new StatusUpdateEvent(getInstanceGUID(),
					getGUID(), getReasonCode(), StatusCode.STATUS_FAILED);
			processEventToParent(sEvent);
		} catch (SQLException se) {
			log(Level.CONFIG, "Error saving instance", se);
			setStatusCode(StatusCode.STATUS_FAILED);
			setReasonCode(ReasonCode.REASON_DATABASE_ERROR);
			// When saving fails, the reason being recorded is replaced by REASON_DATABASE_ERROR.
			DeploymentInstanceEvent newEvt = new StepFailedEvent(
					getInstanceGUID(), getGUID(),
					ReasonCode.REASON_DATABASE_ERROR);
			processEventToParent(newEvt);
		}
	}

	/**
	 * Order matters: the scheduled status is saved, the step is initialized, then the child is
	 * created, configured and saved with saveAll. Its GUID and name are stored before start, so
	 * events arriving once the child runs can be forwarded to it. Running is saved last.
	 */
	public void executeImpl() {
		try {
			try {
				setStatusCode(StatusCode.STATUS_SCHEDULED);
				save();
				/* Start by creating the deployment instance */
				m_oOperStep.initializeExecution(getDSVCExecutionContext(), this);
				String instName = DSVCImplManager.instance().getDeploymentInstanceName(m_oOperStep.getName().toString(), getGUID());
				
				String instPath = getParentDeploymentInstance().getPath();
				String newPath = m_oOperStep.getResolvedPackagePath();
				// For example, parent path "a/b" and package path "c" give "a/b/c"; when either is
				// null the other is used alone, and when both are null the result is null.
				String fullPath = (instPath == null) ? newPath : ((newPath == null) ? instPath :instPath + "/" + newPath);
				log(Level.CONFIG, "Creating deployment instance: name:" + instName +
						" operName: " + m_oOperStep.getResolvedOperationName() +
						" config prop path: " + fullPath);
				DeploymentInstanceImpl deplInst = (DeploymentInstanceImpl) DeploymentServiceManager
						.instance()
						.createDeploymentInstance(
								m_oOperStep.getResolvedPackageEntityRevision().getRevisionURN().toString(),
								m_oOperStep.getResolvedOperationName(),
								instName);
				deplInst.setDeploymentInstanceProperties(getDSVCExecutionContext()
						.getDeploymentInstanceProperties());
				// When neither the step nor the parent supplies a user, createdBy is left unset on
				// the child.
				String user = m_oOperStep.getUser();
				// User is not always set from the operation step
				if (user == null) 
					user = getParentDeploymentInstance().getCreatedBy();
				if(user!=null)
					deplInst.setCreatedBy(user);
				
				deplInst.setPathAndUpdateProperties(fullPath);
				deplInst.setParentDeploymentInstanceGuid(getParentDeploymentInstance().getInternalGUID());
				
				// The top creator's name is carried down: if parent P has no creator name, the
				// child gets "P", and a grandchild created under that child also gets "P".
				String creatorName = getParentDeploymentInstance().getCreatorDeploymentInstanceName() != null ? 
						getParentDeploymentInstance().getCreatorDeploymentInstanceName() :
						getParentDeploymentInstance().getName() ;
					
				deplInst.setCreatorDeploymentInstanceName(creatorName);
				deplInst.setStagingArea(getParentDeploymentInstance().getStagingArea());
				// When the step's clone flag is false, the child gets setCloneProps(true) and the
				// parent's config property GUID; when the flag is true, neither is set.
				if (m_oOperStep.getClone() == false) {
					deplInst.setCloneProps(true);
					deplInst.setConfigPropGUID(getParentDeploymentInstance().getConfigPropGUID());
					
				}
			
				// Must precede the next line, because the internal GUID is read from the saved
				// child.
				deplInst.saveAll();
				setDeploymentInstanceGuid(deplInst.getInternalGUID());
				setDeploymentInstanceName(deplInst.getName());
				save();
				deplInst.setSchedule(m_oOperStep.getSchedule());
				deplInst.start(this);
				setStatusCode(StatusCode.STATUS_RUNNING);
				save();
			} catch (Exception ex) {
				log(Level.SEVERE, "Error executing operation step", ex);
				setStatusCode(StatusCode.STATUS_FAILED);
				ReasonCode rCode = null;

				rCode = ReasonCode.REASON_STEP_FAILED;

				setReasonCode(rCode);
				save();
				
				StepFailedEvent sEvent = new StepFailedEvent(getInstanceGUID(),
						getGUID(), rCode,
						"Failed to submit the job", ex);
				receiveEvent(sEvent);
			}
		} catch (SQLException sqe) {
			log(Level.CONFIG, "Error Saving instance.", sqe);
			setStatusCode(StatusCode.STATUS_FAILED);
			setReasonCode(ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent(
					getInstanceGUID(), getGUID(),
					ReasonCode.REASON_DATABASE_ERROR);
			processEventToParent(newEvt);
		}
	}

	public InstType getInstanceType() {
		return (BaseInstance.InstType.OPERATION_STEP_INST);
	}

	public OperationStep getOperationStep() {
		return m_oOperStep;
	}

	public void setOperationStep(OperationStepImpl oper) {
		m_oOperStep = oper;
	}

	/**
	 * Returns the same object as getOperationStep, typed as the general step interface.
	 */
	public BaseStep getStep() {
		return m_oOperStep;
	}

	/**
	 * Step name, this GUID and the child's name and GUID, where the last two are null before
	 * execution.
	 */
	public String toString() {
		return (getClassName() + " [ Step Name: " + getStep().getName()
				+ " GUID: " + getGUID() + " [ deploymentInstance name: "
				+ getDeploymentInstanceName() + " guid: "
				+ getDeploymentInstanceGuid() + "] ]");
	}

}
