/*
 * Runs the elements of a rolling phase in order, one element instance at a time. executeImpl
 * builds the element list and marks the container running. An empty list completes at once;
 * otherwise the element instances are created and the first one started. Each later completion
 * reaches checkAndExecuteNextInstanceImpl, which starts the next element until the index reaches
 * the list size. A list-initialisation failure is reported upward as a FAILED status update, and
 * save errors as a database-error StepFailedEvent.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import java.sql.SQLException;
import java.util.logging.Level;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance.ReasonCode;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance.StatusCode;
import oracle.sysman.provision.dsvc.api.inst.IllegalListException;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.RollingPhaseImpl;

public abstract class SerialPhaseElementInstanceContainerImpl extends SerialInstanceContainerImpl
{
  RollingPhaseImpl  m_oRollingPhase =  null; 
  public SerialPhaseElementInstanceContainerImpl(RollingPhaseImpl impl,
                            BaseInstanceImpl  parent, 
                            DSVCExecutionContextImpl  ctx )
  {
    super(parent, ctx);
    m_oRollingPhase = impl;
    // The phase's name is stored as this instance's step name, and the phase itself is attached.
    setStepNameOrig(impl.getName().toString()); 
    setPhase ( impl);
  }
  
  public PhaseElementInstanceImpl getCurrentPhaseElementInstance() 
  { 
    return (PhaseElementInstanceImpl)getCurrentInstance(); 
  }
      
    public void setCurrentPhaseElementInstance ( PhaseElementInstanceImpl  pInst ) 
    { 
      setCurrentInstance( pInst);
    }
    public boolean checkAndExecuteNextInstanceImpl(StepCompletedEvent sEvt)
    {
      // m_iCurInstIndex counts the elements started so far. For example, with 3 elements
      // executeImpl starts index 0; the first two completions start 1 and 2, leaving the index at
      // 3. The third completion finds 3 == size and returns true, completing the container.
      if ( m_iCurInstIndex != m_oList.size() ) 
        return executeNextPhaseElement();  
      else
        return true; 
    }
    public void executeImpl()
            
    {
      log(Level.CONFIG, "Executing Rolling Phase....");
      try
      {
        try
        {
  
          initializeElementsList(getDSVCExecutionContext(), m_oRollingPhase);
          setStatusCode( StatusCode.STATUS_RUNNING );
          save();
          if ( m_oList.size() == 0 )
          {
            log(Level.CONFIG, "No elements found in the list found. Setting status to completed ");  
            setStatusCode( StatusCode.STATUS_SUCCEEDED );
            save();
            DeploymentInstanceEvent newEvt = new StepCompletedEvent ( getInstanceGUID(), 
                                 getGUID(), 
                                 ReasonCode.REASON_STEP_SUCCEEDED );
            processEventToParent( newEvt );
          }
          else
          {
            // The index is reset so a rerun starts again from the first element.
            m_iCurInstIndex = 0;
            createPhaseElementInstances( m_oRollingPhase );
            executeNextPhaseElement();  
          }
        }
        catch ( IllegalListException ile )
        {
          log(Level.CONFIG, "Failed to initialize elements list. " + this,ile);
          setStatusCode(StatusCode.STATUS_FAILED);    
          ReasonCode rCode = ReasonCode.REASON_STEP_FAILED ;
          setReasonCode( rCode );
          save();
          // A bad list is reported as a FAILED status update rather than a StepFailedEvent, with
          // reason REASON_STEP_FAILED.
          StatusUpdateEvent sEvt = new StatusUpdateEvent(getInstanceGUID(),
                                                         getGUID(),
                                                         getReasonCode(),
                                                         StatusCode.STATUS_FAILED);
          processEventToParent(sEvt);                          
        }                              
      }
      catch ( SQLException sqe )
      {
        log(Level.CONFIG,"Error saving instance", sqe);
        setStatusCode(StatusCode.STATUS_FAILED);
        setReasonCode ( ReasonCode.REASON_DATABASE_ERROR );
        DeploymentInstanceEvent newEvt = new StepFailedEvent ( getInstanceGUID(),  getGUID(), 
                                             ReasonCode.REASON_DATABASE_ERROR );
        processEventToParent( newEvt );  
      }
    }
    
    public boolean executeNextPhaseElement()
    {
      try
      { 
        // The index is advanced before the element runs. A null instance is treated as nothing
        // left, so true is returned and the container completes.
        PhaseElementInstanceImpl elemInst = getPhaseElementInstance(m_iCurInstIndex++);
        if ( elemInst == null )
          return true;
        log( Level.CONFIG, "Executing element instance: " + elemInst);
        setCurrentInstance(elemInst);
        setCurrentInstanceGUID(elemInst.getGUID());
        // The current element and its GUID are set and saved before it executes, so the events it
        // fires pass the GUID filter in processEvent.
        save();
        elemInst.execute(false);
        // False means an element is now running and the container has not finished.
        return false;
      }
      catch ( SQLException sqe )
      {
        log(Level.CONFIG, "Error saving instance", sqe);
        setStatusCode(StatusCode.STATUS_FAILED);
        setReasonCode ( ReasonCode.REASON_DATABASE_ERROR );
        DeploymentInstanceEvent newEvt = new StepFailedEvent ( getInstanceGUID(), getGUID(), 
                                             ReasonCode.REASON_DATABASE_ERROR );
        processEventToParent( newEvt );
        return false;  
      }
    }
}
