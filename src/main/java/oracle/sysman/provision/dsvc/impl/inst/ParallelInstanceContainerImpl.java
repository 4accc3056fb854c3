package oracle.sysman.provision.dsvc.impl.inst;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.logging.Level;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.StepInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseElement;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;

/**
 * The base class for all Parallel instances.
 */
public abstract class ParallelInstanceContainerImpl extends InstanceContainerImpl
{

    public ParallelInstanceContainerImpl()
    {
        super();
    }

    public ParallelInstanceContainerImpl(BaseInstanceImpl parent, DSVCExecutionContextImpl ctxt)
    {
        super(parent, ctxt);
    }

    /**
     * This method takes the supplied event and determines which method if appropriate to handle
     * the event.  It can deal with StatusUpdate event and StepCompleted event.  In all other
     * cases it will discard the event.
     *
     * @param   evt     The event to process.
     */
    @Override
    public void processEvent(DeploymentInstanceEvent evt)
    {
        log(Level.CONFIG, "processing event " + evt);
        StatusUpdateEvent sEvent;
        // Only events whose instance guid resolves through getInstance are handled; any other
        // event is logged and dropped.
        if (getInstance(evt.getInstanceGUID()) != null) {
            if(evt instanceof StepCompletedEvent) {
                processStepCompletedEvent((StepCompletedEvent)evt);
            }
            else if(evt instanceof StatusUpdateEvent) {
                processStatusUpdateEvent((StatusUpdateEvent)evt);
            }
            else if(evt instanceof StepFailedEvent) {
                // A step failure is handled as a status update to failed.
                sEvent = new StatusUpdateEvent(evt.getDeploymentInstanceGUID(), evt.getInstanceGUID(), evt.getReasonCode(), BaseInstance.StatusCode.STATUS_FAILED);
                // Re-entering processEvent repeats the guid lookup and routes the synthesized
                // failed status to processStatusUpdateEvent.
                processEvent(sEvent);
            }
            else {
                log(Level.CONFIG, "Discarding event: " + evt);
            }

        }
        else {
            log(Level.CONFIG, "instance guid not found, discarding event: " + evt);
        }

    }

    /**
     * This method processes all StatusUpdate events sent by children (phases/set instances).
     * It sets the status of its self.
     *
     * @param   evt The StatusUpdate event.
     */
    public void processStatusUpdateEvent(StatusUpdateEvent evt)
    {
        boolean updated = false;
        DeploymentInstanceEvent newEvt;
        StepCompletedEvent stepCompleteEvent;
        StatusUpdateEvent sEvent;  // the updated status.

        try {
            // Deal with ignore failure and continue on error tags if the
            // status event was sent by a step.
            if (evt.getStatusCode() != null && evt.getStatusCode().equals(BaseInstance.StatusCode.STATUS_FAILED)) {
                // The sender is looked up by guid, so a failing step's own ignore-failure flag and
                // error mode decide whether the failure is absorbed.
                BaseInstanceImpl bInst = getInstance(evt.getInstanceGUID());
                if (bInst instanceof StepInstance) {
                    StepInstance sInst = (StepInstance)bInst;
                    BaseStep bStep = sInst.getStep();
                    if (bStep.isIgnoreFailure()) {
                        log(Level.CONFIG, "Ignore failure is true for step: " + bStep.getName() + ", firing step complete event: " + evt);
                        // Ignore failure records the reason on the child and saves it before the
                        // completion is processed. Continue on error, below, fires completion
                        // without touching the child. Both return early, so this container's
                        // status is never set from the failure.
                        bInst.setReasonCode(BaseInstance.ReasonCode.REASON_IGNORE_FAILURE);
                        bInst.save();
                        stepCompleteEvent = new StepCompletedEvent(getInstanceGUID(), evt.getInstanceGUID(), BaseInstance.ReasonCode.REASON_IGNORE_FAILURE);
                        processStepCompletedEvent(stepCompleteEvent);
                        return;
                    }
                    else {
                        //check the error mode.
                        BaseElement.ErrorMode errMode = bStep.getEvaluatedErrorMode();
                        if (errMode == BaseElement.ErrorMode.CONTINUE_ON_ERROR) {
                            log(Level.CONFIG, "Error mode Continue on error for step: " + bStep.getName() + ", firing step completed event");
                            stepCompleteEvent = new StepCompletedEvent(getInstanceGUID(), evt.getInstanceGUID(), BaseInstance.ReasonCode.REASON_STEP_CONTINUE_ON_ERROR);
                            processStepCompletedEvent(stepCompleteEvent);
                            return;
                        }
                    }
                }
            }
            // deal with status running, should really only be used by the parallel instance.
            if (isStatusRunning()) {
                // While running, any status a child reports is adopted as is, so one failed child
                // fails the whole parallel container even while siblings are still running.
                log(Level.CONFIG, "Setting status to : " + evt.getStatusCode());
                setStatusCode(evt.getStatusCode());
                updated = true;
            }
            else if (isStatusActionRequiredOrFailedOrRecovered()) {
                // From action-required, failed or recovered, only a succeeded,
                // completed-with-errors or running report can change the status. The new value is
                // recomputed from all step instances rather than taken from the event, and a null
                // result means running.
                if (evt.getStatusCode() != null &&
                        (evt.getStatusCode().equals(BaseInstance.StatusCode.STATUS_SUCCEEDED) ||
                                evt.getStatusCode().equals(BaseInstance.StatusCode.STATUS_COMPLETED_WITH_ERRORS) ||
                                evt.getStatusCode().equals(BaseInstance.StatusCode.STATUS_RUNNING)
                                )) {
                    BaseInstance.StatusCode newStatus = getNewStatus(stepInstances());
                    if (newStatus == null)
                        newStatus = BaseInstance.StatusCode.STATUS_RUNNING;

                    log(Level.CONFIG, "Setting status to : " + newStatus);
                    setStatusCode(newStatus);
                    updated = true;
                }
            }
            if (updated) {
                // The status is saved before the parent is notified. If the save throws, the
                // parent receives a StepFailedEvent with a database error instead of the status
                // update.
                save();
                log(Level.CONFIG, "Firing status update event to parent. " + this);
                // The child's reason code is forwarded, but with this container's own guid and
                // status.
                sEvent = new StatusUpdateEvent(getInstanceGUID(), getGUID(), evt.getReasonCode(), getStatusCode());
                processEventToParent(sEvent);
            }
            else {
                log(Level.CONFIG, "CurrentStatus: " + getStatusCode() + " EventStatus: " + evt.getStatusCode() + " discarding event: " + evt);
            }
        } catch (SQLException sqe) {
            // The failed status is only set in memory here, since saving is what failed.
            log(Level.CONFIG, "Error Saving instance", sqe);
            setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
            setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
            newEvt = new StepFailedEvent(getInstanceGUID(), getGUID(), BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
            processEventToParent(newEvt);
        }

    }

    /**
     * This method is called when a step completed event is recd.  This method will
     * check all child instances are completed and send a all complete event.
     *
     * @param   evt The step completed event
     */
    void processStepCompletedEvent(StepCompletedEvent evt)
    {
        try {

            BaseInstance.StatusCode sCode;

            // When not running, for example after an earlier child failed, the completed child is
            // first reported as succeeded. This lets the status be recomputed and possibly return
            // to running.
            if (!isStatusRunning()) {
                StatusUpdateEvent sEvent = new StatusUpdateEvent(evt.getDeploymentInstanceGUID(), evt.getInstanceGUID(), evt.getReasonCode(), BaseInstance.StatusCode.STATUS_SUCCEEDED);
                log(Level.CONFIG, "Firing status update event: " + sEvent);
                processStatusUpdateEvent(sEvent);
            }

            // Completion is decided over the phase element instances. With no element instances
            // the check passes.
            if (areAllChildInstancesCompletedOrSkipped(phaseElementInstances())) {
                // This succeeded update reaches the parent only while the container is running.
                // The status is then replaced by getNewCompletedStatus and saved.
                StatusUpdateEvent sEvent = new StatusUpdateEvent(evt.getDeploymentInstanceGUID(), evt.getInstanceGUID(), evt.getReasonCode(), BaseInstance.StatusCode.STATUS_SUCCEEDED);
                processStatusUpdateEvent(sEvent);

                sCode = getNewCompletedStatus();
                log(Level.CONFIG, "Setting status to: " + sCode);
                setStatusCode(sCode);
                save();

                log(Level.CONFIG, "All child instances completed/skipped.  Firing step complete event.");
                // The completion event always carries REASON_STEP_SUCCEEDED, whatever status
                // getNewCompletedStatus produced.
                DeploymentInstanceEvent newEvt = new StepCompletedEvent(getInstanceGUID(), getGUID(), BaseInstance.ReasonCode.REASON_STEP_SUCCEEDED);
                processEventToParent(newEvt);
            }
        } catch (SQLException sqe) {
            log(Level.CONFIG, "Error saving instance", sqe);
            setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
            setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
            DeploymentInstanceEvent newEvt = new StepFailedEvent(getInstanceGUID(), getGUID(), BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
            processEventToParent(newEvt);
        }
    }

    /**
     * Handles UserAction events itself; any other event with an instance guid is
     * broadcast to the child instances as a clone.
     *
     * @param evt   The event
     */
    @Override
    public void receiveEvent(DeploymentInstanceEvent evt)
    {
        log(Level.CONFIG, "Event recd: " + evt );
        // User actions are always handled here, even with no children. Other events are forwarded
        // only when there is at least one phase element instance and the event names an instance.
        if (evt instanceof UserActionEvent) {
            receiveUserActionEvent((UserActionEvent)evt);
        }
        else if(phaseElementInstances().hasNext() && evt.getInstanceGUID() != null ){
                log(Level.CONFIG, "Broadcasting event to all child instances: " );
                broadcastEvent(evt);
        }
        else {
            log(Level.CONFIG, "No Child instances, discarding event: " + evt);
        }
    }

    /**
     * This method handles user action events received from higher instances.
     *
     * @param evt The event.
     */
    public void receiveUserActionEvent(UserActionEvent evt)
    {
        DeploymentInstanceEvent newEvt;
        try {
            // The event's reason code must be non-null here, and for stop, suspend and resume so
            // must this instance's status.
            if (evt.getReasonCode().equals(BaseInstance.ReasonCode.REASON_USER_STOPPED)) {
                // Stop is ignored once the container has succeeded, completed with errors or
                // already stopped. Otherwise the stopped status is saved before children are told,
                // so a save failure leaves the children unstopped.
                if (!getStatusCode().equals(BaseInstance.StatusCode.STATUS_SUCCEEDED) &&
                        !getStatusCode().equals(BaseInstance.StatusCode.STATUS_COMPLETED_WITH_ERRORS) &&
                        !getStatusCode().equals(BaseInstance.StatusCode.STATUS_STOPPED)) {
                    setStatusCode(BaseInstance.StatusCode.STATUS_STOPPED);
                    save();
                    broadcastUserActionEvent(BaseInstance.ReasonCode.REASON_USER_STOPPED);
                }
                else {
                    log(Level.CONFIG, "Status: " + getStatusCode() + " in succeeded/completed with error/stopped discarding event: " + evt);
                }
            }
            else if(evt.getReasonCode().equals(BaseInstance.ReasonCode.REASON_USER_SUSPENDED)) {
                // Suspend also skips a container that is already suspended.
                if (!getStatusCode().equals(BaseInstance.StatusCode.STATUS_SUCCEEDED) &&
                        !getStatusCode().equals(BaseInstance.StatusCode.STATUS_COMPLETED_WITH_ERRORS) &&
                        !getStatusCode().equals(BaseInstance.StatusCode.STATUS_SUSPENDED) &&
                        !getStatusCode().equals(BaseInstance.StatusCode.STATUS_STOPPED)) {
                    setStatusCode(BaseInstance.StatusCode.STATUS_SUSPENDED);
                    save();
                    broadcastUserActionEvent(BaseInstance.ReasonCode.REASON_USER_SUSPENDED);
                }
                else {
                    log(Level.CONFIG, "Status: " + getStatusCode() + " in succeeded/completed with error/stopped/suspended discarding event: " + evt);
                }
            }
            else if (evt.getReasonCode().equals(BaseInstance.ReasonCode.REASON_USER_RESUME)){
                // Resume only acts on a suspended container. In any other status the event is
                // dropped without a log entry.
                if (getStatusCode().equals(BaseInstance.StatusCode.STATUS_SUSPENDED)){
                    setStatusCode(BaseInstance.StatusCode.STATUS_RUNNING);
                    save();
                    broadcastUserActionEvent(BaseInstance.ReasonCode.REASON_USER_RESUME);
                }
            }
            // check to see if we are the guid, in which case clear status back down and execute.
            else if (evt.getReasonCode().equals(BaseInstance.ReasonCode.REASON_USER_RETRY) &&
                     evt.getInstanceGUID().equals(getGUID())) {
                // Only a failed container is reset to running with its reason cleared. In any
                // other status it is still re-executed, or the retry is passed on.
                if (getStatusCode() != null && getStatusCode().equals(BaseInstance.StatusCode.STATUS_FAILED)) {
                    setStatusCode(BaseInstance.StatusCode.STATUS_RUNNING);
                    // clear back down the failure id, because I am retrying.
                    setReasonCode(null);
                    save();
                }
                // With no child instances the container re-runs itself with execute(true).
                // Otherwise each child receives a retry addressed to its own guid.
                if (!instances().hasNext()) {
                    execute(true);
                }
                else{
                    broadcastUserActionEvent(BaseInstance.ReasonCode.REASON_USER_RETRY);
                }
            }
            else if (evt.getReasonCode().equals(BaseInstance.ReasonCode.REASON_USER_IGNORE) &&
                     evt.getInstanceGUID().equals(getGUID())) {
                if (getStatusCode() != null && getStatusCode().equals(BaseInstance.StatusCode.STATUS_FAILED)){
                    setStatusCode(BaseInstance.StatusCode.STATUS_RUNNING);
                    // clear back down the failure id, because the failure is ignored.
                    setReasonCode(null);
                    save();
                }
                if (!instances().hasNext()) {
                    execute(true);
                }
                else {
                    // Unlike retry, the forwarded ignore keeps the incoming event's guids instead
                    // of addressing each child by its own.
                    broadcastUserActionEvent(evt, BaseInstance.ReasonCode.REASON_USER_IGNORE);
                }

            }
            else {
                // Retry or ignore aimed at another instance, and any other reason code, are passed
                // down to the children as clones.
                broadcastEvent(evt);
            }
        } catch (SQLException sqe) {
            log(Level.CONFIG, "Error saving instance", sqe);
            setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
            setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
            newEvt = new StepFailedEvent(getInstanceGUID(), getGUID(), BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
            processEventToParent(newEvt);
        }
    }

    /**
     * This method takes the iterator and loops indicating whether all instances have
     * completed or skipped.
     *
     * @param   childInstances  The list of child instances.
     * @return  True if everything has ended happily, otherwise false.
     */
    public boolean areAllChildInstancesCompletedOrSkipped(Iterator childInstances)
    {
        boolean retVal = true;
        BaseInstance bInst;
        StepInstance sInst;
        BaseStep bStep;
        BaseElement.ErrorMode errMode;

        // A null iterator counts as not completed, but an empty one counts as completed.
        if (childInstances != null) {
            // The iterator is consumed, so callers must pass a fresh one.
            for (;childInstances.hasNext();) {
                bInst = (BaseInstance)childInstances.next();

                // Succeeded, completed-with-errors and skipped children are done; a child with a
                // null status is not.
                if (bInst.getStatusCode() == null || ( !bInst.getStatusCode().equals(BaseInstance.StatusCode.STATUS_SUCCEEDED) &&
                                                  !bInst.getStatusCode().equals(BaseInstance.StatusCode.STATUS_COMPLETED_WITH_ERRORS) &&
                                                  !bInst.getStatusCode().equals(BaseInstance.StatusCode.STATUS_SKIPPED))) {
                    // A failed step still counts as done when its step ignores failure or
                    // continues on error. Any other unfinished child, including a scheduled one or
                    // a failed non-step, ends the scan with false. Example: a succeeded child, a
                    // skipped child and a failed continue-on-error step give true; adding one
                    // running child gives false.
                    if (bInst instanceof StepInstance && (bInst.getStatusCode() != null &&
                                                         bInst.getStatusCode().equals(BaseInstance.StatusCode.STATUS_FAILED))) {
                        sInst = (StepInstance)bInst;
                        bStep = sInst.getStep();
                        errMode = bStep.getEvaluatedErrorMode();

                        if (bStep.isIgnoreFailure()) {
                            log(Level.CONFIG, "Ignore failure is true for step: " + bStep.getName() + " status: " + bInst.getStatusCode());
                        }
                        else if (errMode.equals(BaseElement.ErrorMode.CONTINUE_ON_ERROR)) {
                            log(Level.CONFIG, "Error mode continue on error for set: " + bStep.getName() + " status: " + "Failed");
                        }
                        else {
                            retVal = false;
                            break;
                        }
                    }
                    else {
                        retVal = false;
                        break;
                    }
                }
            }
        }
        else {
            retVal = false;
        }

        return retVal;
    }

    /**
     * Broadcasts the user action event to all child instances. A new event is created for
     * each child, keeping the guids of the supplied event.
     *
     * @param uae   The user action event.
     * @param rCode The rcode to set.
     */
    public void broadcastUserActionEvent(UserActionEvent uae, BaseInstance.ReasonCode rCode)
    {
        BaseInstanceImpl child;
        DeploymentInstanceEvent newEvt;

        for(Iterator children = instances(); children.hasNext();) {
            child = (BaseInstanceImpl)children.next();
            // Each child gets its own new event, but all carry the incoming event's deployment and
            // instance guids, with rCode as the reason.
            newEvt = new UserActionEvent(uae.getDeploymentInstanceGUID(), uae.getInstanceGUID(), rCode);
            child.receiveEvent(newEvt);
        }  //endof for

    }

    /**
     * This method is used to broadcast a user action event only, for example suspend or stop
     *
     * @param rCode The reason code.
     */
    public void broadcastUserActionEvent(BaseInstance.ReasonCode rCode)
    {
        BaseInstanceImpl child;
        DeploymentInstanceEvent newEvt;


        for(Iterator children = instances(); children.hasNext();) {
            child = (BaseInstanceImpl)children.next();
            // Each event is addressed to the child's own guid, with getInstanceGUID() as the
            // deployment guid, as in the other events built here.
            newEvt = new UserActionEvent(getInstanceGUID(), child.getGUID(), rCode);
            child.receiveEvent(newEvt);
        }  //endof for
    }

    /**
     * This method is used for a custom message, this gets the child instances and clones the event for each.
     *
     * @param evt   The event to clone.
     */
    public void broadcastEvent(DeploymentInstanceEvent evt)
    {
        DeploymentInstanceEvent die;
        BaseInstanceImpl child;

        try {
            for (Iterator children = instances(); children.hasNext();) {
                // A separate clone per child keeps children from sharing one event object. If
                // cloning fails, the loop stops, the remaining children receive nothing, and the
                // error is only logged.
                die = (DeploymentInstanceEvent)evt.clone();
                child = (BaseInstanceImpl)children.next();
                child.receiveEvent(die);
            }

        } catch (CloneNotSupportedException cnse) {
            log (Level.CONFIG,  cnse.getMessage(), cnse);
        }
    }

    
} // End of class.
