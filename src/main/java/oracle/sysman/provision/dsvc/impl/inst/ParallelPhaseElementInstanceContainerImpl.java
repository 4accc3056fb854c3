/*
 * Runs a parallel phase. executeImpl builds the element list from the execution context and the
 * phase, saves this instance as running, and then either finishes at once when the list is empty
 * or creates and starts one child element instance per list entry. Children report back through
 * the event handling inherited from ParallelInstanceContainerImpl, which combines their statuses.
 * A bad list is reported to the parent as a failed status update, while a failed save is reported
 * as a StepFailedEvent with a database reason code.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.logging.Level;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.IllegalListException;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.ParallelPhaseImpl;

/**
 * Base class for parallel phase instances. Sub type of ParallelInstanceContainerImpl.
 * ParallelPhaseInstanceImpl is a sub-class of this instance.
 */
public abstract class ParallelPhaseElementInstanceContainerImpl extends ParallelInstanceContainerImpl
{
    /**
     * Phase definition this instance runs; it is used to build the element list and is handed to
     * every element instance created.
     */
    ParallelPhaseImpl m_oParallelPhase;

    public ParallelPhaseElementInstanceContainerImpl(ParallelPhaseImpl impl, BaseInstanceImpl parent, DSVCExecutionContextImpl ctx)
    {
        super(parent, ctx);
        m_oParallelPhase = impl;
        setStepNameOrig(impl.getName().toString());
        setPhase(impl);
    }

    @Override
    public BaseInstance.InstType getInstanceType()
    {
        return BaseInstance.InstType.PARALLEL_INST;
    }

    /**
     * This method initializes the element list.  Once initialized it creates the child element
     * instances.
     */
    @Override
    public void executeImpl()
    {
        DeploymentInstanceEvent newEvt;
        StatusUpdateEvent sEvt;

        try {
            log(Level.CONFIG, "Executing Parallel Phase");
            try {
                // Fills m_oList, so it must run before the size check below and before
                // executeElements reads the list.
                initializeElementsList(getDSVCExecutionContext(), m_oParallelPhase);

                setStatusCode(BaseInstance.StatusCode.STATUS_RUNNING);
                save();
                // With zero elements no children are made: the instance goes straight to succeeded
                // and sends a StepCompletedEvent to its parent.
                if (m_oList.size() == 0) {
                    log(Level.CONFIG, "No elements found in the list.  Setting status to completed ");
                    setStatusCode(BaseInstance.StatusCode.STATUS_SUCCEEDED);
                    save();

                    newEvt = new StepCompletedEvent(getInstanceGUID(), getGUID(), BaseInstance.ReasonCode.REASON_STEP_SUCCEEDED);
                    processEventToParent(newEvt);
                }
                else {
                    executeElements();
                }
            } catch (IllegalListException ile) {
                log(Level.CONFIG, "Failed to initialize element list. " + this, ile);
                setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
                BaseInstance.ReasonCode rCode = BaseInstance.ReasonCode.REASON_STEP_FAILED;
                setReasonCode(rCode);
                save();

                // A list failure goes up as a status update carrying REASON_STEP_FAILED, unlike
                // database errors, which send a StepFailedEvent.
                sEvt = new StatusUpdateEvent(getInstanceGUID(), getGUID(), getReasonCode(), BaseInstance.StatusCode.STATUS_FAILED);
                processEventToParent(sEvt);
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
     * After the elements are initialized the elements are created and execute.  Execute is not
     * forced in this situation.
     */
    public void executeElements()
    {
        PhaseElementInstanceImpl elemInst;
        DSVCExecutionContextImpl eCtxtImpl;
        Object t;

        try {
            for (int cntr = 0; cntr < m_oList.size(); cntr++){
                log(Level.CONFIG, "Creating element instances");
                t = m_oList.get(cntr);
                // Each element gets its own copy of the context so that setting the current
                // element and index does not affect its siblings; for a three-entry list the
                // copies hold indexes 0, 1 and 2.
                eCtxtImpl = (DSVCExecutionContextImpl)getDSVCExecutionContext().clone();
                eCtxtImpl.setCurrentElement(t);
                eCtxtImpl.setCurrentElementIndex(cntr);

                elemInst = new PhaseElementInstanceImpl(m_oParallelPhase, this, eCtxtImpl);
                elemInst.setElement(t);
                elemInst.setIndex(cntr);
                // Every child is saved as scheduled and added before any is started, so the
                // all-children-completed check in the parent class sees the full set even if an
                // early child finishes at once.
                elemInst.setStatusCode(BaseInstance.StatusCode.STATUS_SCHEDULED);
                elemInst.save();
                addPhaseElementInstance(elemInst);
                save();
            }

            PhaseElementInstanceImpl phaseElementInstance;
            for (Iterator it = phaseElementInstances(); it.hasNext();){
                phaseElementInstance = (PhaseElementInstanceImpl)it.next();
                log(Level.CONFIG, "Executing element instance..." + phaseElementInstance);
                // Passing false starts the child without forcing execution.
                phaseElementInstance.execute(false);
            }
        } catch (SQLException sqe) {
            // A failed save ends both loops, so children already created stay in place and any not
            // yet started are never run.
            log(Level.CONFIG, "Error saving instance", sqe);
            setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
            setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
            DeploymentInstanceEvent newEvt = new StepFailedEvent(getInstanceGUID(), getGUID(), BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
            processEventToParent(newEvt);
        }

    }

} // End of class
