/*
 * Runs child instances one at a time and passes events between this container, its parent and its
 * single current child. Child events enter through processEvent, which drops any event whose GUID
 * is not the current child's. processStatusUpdateEvent maps a child status onto this container,
 * applying the step's ignore-failure flag and error mode, and reports the result upward.
 * processStepCompletedEvent asks the subclass hook checkAndExecuteNextInstanceImpl to start the
 * next child, and when it returns true this container is completed and the parent notified. In the
 * other direction, receiveEvent forwards events to the current child, but user actions first
 * change this container's status in receiveUserActionEvent; each handler turns a SQLException from
 * save into a database-error StepFailedEvent sent to the parent.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import java.sql.SQLException;
import java.util.logging.Level;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance.ReasonCode;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance.StatusCode;
import oracle.sysman.provision.dsvc.api.inst.StepInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseElement.ErrorMode;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.BaseStepImpl;

public abstract class SerialInstanceContainerImpl extends InstanceContainerImpl
{
  /**
   * Position of the next child to run. It is read and written only through the accessors here;
   * subclasses advance it and compare it with their list size.
   */
  int  m_iCurInstIndex = 0;
  /**
   * The child currently running. Incoming child events are matched against m_sCurInstGUID, not
   * against this object.
   */
  BaseInstanceImpl  m_oCurInst;
  String  m_sCurInstGUID;

  public SerialInstanceContainerImpl()
  {

  }
  public SerialInstanceContainerImpl(BaseInstanceImpl parent, DSVCExecutionContextImpl  dCtxt)
  {
    super(parent,dCtxt);
  }
  public int getCurrentInstanceIndex() 
    { 
      return m_iCurInstIndex; 
    }
   
    public void setCurrentInstanceIndex(int  index) 
    { 
      m_iCurInstIndex = index; 
    }
    public String getCurrentInstanceGUID() 
    { 
      return m_sCurInstGUID; 
    }
       
    public void setCurrentInstanceGUID(String  guid) 
    { 
      m_sCurInstGUID = guid; 
    }
        
    public BaseInstanceImpl getCurrentInstance() 
    { 
      return m_oCurInst; 
    }
    
    public void setCurrentInstance ( BaseInstanceImpl  bInst ) 
    { 
      m_oCurInst = bInst; 
    }            
   /**
    * Each added child becomes the current one, so after several adds the last one added is current
    * until a subclass calls setCurrentInstance.
    */
   public void addInstance(BaseInstanceImpl  bInst)
    {
      super.addInstance(bInst);
      m_oCurInst = bInst;
      m_sCurInstGUID = bInst.getGUID();
    }
    public void processEvent(DeploymentInstanceEvent evt)
    {
      log(Level.CONFIG, "processing event : " + evt);
      // A null or different instance GUID means the event came from a child other than the current
      // one, and it is only logged.
      if ( evt.getInstanceGUID() == null || !evt.getInstanceGUID().equals( getCurrentInstanceGUID()))
      {
         log(Level.CONFIG, "Current instance guid : " + getCurrentInstanceGUID() +
                           " mismatch, discarding event: " + evt);  
      }
      else
      { 
        if ( evt instanceof StepCompletedEvent )
          processStepCompletedEvent ((StepCompletedEvent)evt);
        else if ( evt instanceof StatusUpdateEvent )
          processStatusUpdateEvent ((StatusUpdateEvent)evt);
        else if ( evt instanceof StepFailedEvent )
        {
          // A failure is rewritten as a STATUS_FAILED status update and sent back through
          // processEvent, so it passes the same GUID check and ends in processStatusUpdateEvent
          // with the original reason code.
          StatusUpdateEvent sEvent = new StatusUpdateEvent (evt.getDeploymentInstanceGUID(), 
                                        evt.getInstanceGUID(),evt.getReasonCode(), StatusCode.STATUS_FAILED);
          processEvent(sEvent);
        }
        else
          log(Level.CONFIG, "Discarding event: " + evt );
      }
    }
    
    public void processStatusUpdateEvent(StatusUpdateEvent evt)
    {
      try
      {
        // When updateStatus() returns false, the event changes nothing and is only logged in the
        // else branch below.
        if ( updateStatus() )
        {
          StepCompletedEvent stepCompleteEvent = null;
          // A child that succeeded, completed with errors or is running leaves this container
          // RUNNING. Whether the container itself has finished is decided only in
          // processStepCompletedEvent.
          if ( evt.getStatusCode() != null &&
               (evt.getStatusCode().equals(StatusCode.STATUS_SUCCEEDED) ||
                evt.getStatusCode().equals ( StatusCode.STATUS_COMPLETED_WITH_ERRORS ) ||
                evt.getStatusCode().equals ( StatusCode.STATUS_RUNNING ) ) )
          {
            log(Level.CONFIG, "Setting status to : " + StatusCode.STATUS_RUNNING);
            setStatusCode(StatusCode.STATUS_RUNNING);
          }
          else if ( evt.getStatusCode() != null && evt.getStatusCode().equals( StatusCode.STATUS_FAILED) )
          {
            // Only a current child that is a StepInstance with a non-null step can turn a failure
            // into a completion. Any other child's failure is copied onto this container
            // unchanged.
            BaseInstanceImpl bInst = getCurrentInstance();
            if ( bInst instanceof StepInstance )
            {
              StepInstance  stepInst = (StepInstance)bInst;
              BaseStepImpl step = (BaseStepImpl)(stepInst.getStep());
              if ( step != null )
              {
                // With ignore-failure set, the child's reason code is saved as
                // REASON_IGNORE_FAILURE. A completion is then processed locally, so the sequence
                // moves on to the next child as if the step had succeeded.
                boolean ignoreFailure = step.isIgnoreFailure(); 
                if ( ignoreFailure )
                {
                  log ( Level.CONFIG, "Ignore failure is true for step: " + step.getName() +
                                      ", firing step complete event");
                  bInst.setReasonCode(ReasonCode.REASON_IGNORE_FAILURE);
                  bInst.save();
                  stepCompleteEvent = new StepCompletedEvent (getInstanceGUID() ,
                                                    evt.getInstanceGUID(),ReasonCode.REASON_IGNORE_FAILURE );
                  processStepCompletedEvent(stepCompleteEvent);
                }
                else
                {
                  // CONTINUE_ON_ERROR also completes the step locally and moves on. Unlike
                  // ignore-failure, it leaves the child's stored reason code as it is.
                  ErrorMode  errMode = step.getEvaluatedErrorMode();
                  if ( errMode == ErrorMode.CONTINUE_ON_ERROR)
                  {
                    log ( Level.CONFIG, "Error mode Continue on error for step: " + step.getName() +
                                      ", firing step completed event");
                    stepCompleteEvent = new StepCompletedEvent (getInstanceGUID() ,
                                                         evt.getInstanceGUID() ,
                                                         ReasonCode.REASON_STEP_CONTINUE_ON_ERROR );
                    processStepCompletedEvent(stepCompleteEvent);  
                  }
                  else if ( errMode == ErrorMode.SKIP_ELEMENT )
                  {
                    //A phase element instance should recognize this event and fire event to parent.
                    if ( ( this instanceof PhaseElementInstanceImpl )   
                       )
                    {
                      log ( Level.CONFIG, "Error mode Skip element for step: " + step.getName() + 
                                        ", firing step completed event");
                      // Under SKIP_ELEMENT inside a phase element, the whole element is closed as
                      // completed with errors, and a completion carrying this container's GUID
                      // goes to the parent. No next child is started by this path.
                      setStatusCode(StatusCode.STATUS_COMPLETED_WITH_ERRORS);
                      this.save();
                      stepCompleteEvent = new StepCompletedEvent (getInstanceGUID() ,
                                                    getGUID() ,
                                                    ReasonCode.REASON_STEP_SKIP_ELEMENT );
                      processEventToParent(stepCompleteEvent);  
                    }
                    else
                    {
                      // Outside a phase element, SKIP_ELEMENT has no special effect and the
                      // container takes the failed status.
                      log(Level.CONFIG,"Setting status to : " + evt.getStatusCode());  
                      setStatusCode(evt.getStatusCode());
                    }  
                  }
                  else
                  {
                    log(Level.CONFIG,"Setting status to : " + evt.getStatusCode());  
                    setStatusCode(evt.getStatusCode());                    
                  }
                }
              }
              else
              {
                log(Level.CONFIG,"Setting status to : " + evt.getStatusCode());  
                setStatusCode(evt.getStatusCode());  
              }  
            }
            else
            {
              log(Level.CONFIG,"Setting status to : " + evt.getStatusCode());  
              setStatusCode(evt.getStatusCode());                
            }
          }
          else
          {
            log(Level.CONFIG,"Setting status to : " + evt.getStatusCode());  
            setStatusCode(evt.getStatusCode());  
          }
          // A non-null stepCompleteEvent means the completion path already saved state and
          // notified as needed. Sending a status update too would report the same change twice.
          if ( stepCompleteEvent == null ) 
          {
            //Fire this only when step complete event is not fired
            this.save();
            log(Level.CONFIG,"Firing status update event to parent. ");
            // The parent receives this container's resulting status, not the child's, together
            // with the child's reason code.
            StatusUpdateEvent sEvent = new StatusUpdateEvent(getInstanceGUID(), 
                                    getGUID(), evt.getReasonCode(), getStatusCode());
            processEventToParent(sEvent);
          }
        }
        else
        {
          log ( Level.CONFIG ,"CurrentStatus: " + this.getStatusCode()
                              +" discarding event: " + evt );
        }
      }
      catch ( SQLException sqe )
      {
        // A save error marks this container FAILED with a database-error reason and reports it as
        // a failure to the parent. The event being handled is dropped.
        log(Level.CONFIG,"Error Saving instance", sqe);
        setStatusCode(StatusCode.STATUS_FAILED);
        setReasonCode ( ReasonCode.REASON_DATABASE_ERROR );
        DeploymentInstanceEvent newEvt = new StepFailedEvent ( getInstanceGUID(),  getGUID(), 
                                             ReasonCode.REASON_DATABASE_ERROR );
        processEventToParent( newEvt );  
      }
       
    }
    public void processStepCompletedEvent(StepCompletedEvent sEvt)
    {
      try
      {
      //Mark the status as completed if not already marked
        if ( !isStatusRunning() )
        {
          // When isStatusRunning() is false, a SUCCEEDED update is run through
          // processStatusUpdateEvent first. If accepted, it sets this container RUNNING and
          // reports that to the parent before the next child is tried.
          StatusUpdateEvent sEvent = new StatusUpdateEvent ( 
            sEvt.getDeploymentInstanceGUID() , 
                                                             sEvt.getInstanceGUID(),
                                                             sEvt.getReasonCode(),
                                                             StatusCode.STATUS_SUCCEEDED );  
          processStatusUpdateEvent( sEvent );  
        }
        
        // A true result means no child is left to run. The final status then comes from
        // getNewCompletedStatus, is saved, and a REASON_STEP_SUCCEEDED completion goes to the
        // parent.
        if ( checkAndExecuteNextInstance( sEvt ) ) 
        {
          StatusCode  sCode = getNewCompletedStatus();
          log ( Level.CONFIG, "Setting status to: " + sCode );
          setStatusCode( sCode );
          this.save();
          log ( Level.CONFIG, "Completed instance. Fire step complete event." );
          DeploymentInstanceEvent newEvt = new StepCompletedEvent (  getInstanceGUID(), 
                               getGUID(),
                               ReasonCode.REASON_STEP_SUCCEEDED);
          processEventToParent( newEvt );
        }
      }
      catch ( SQLException sqe )
      {
        log(Level.CONFIG,"Error Saving instance", sqe);
        setStatusCode(StatusCode.STATUS_FAILED);
        setReasonCode ( ReasonCode.REASON_DATABASE_ERROR );
        DeploymentInstanceEvent newEvt = new StepFailedEvent ( getInstanceGUID(),  getGUID(), 
                                             ReasonCode.REASON_DATABASE_ERROR );
        processEventToParent( newEvt );  
      }
    }

    public boolean checkAndExecuteNextInstance(StepCompletedEvent sEvt)
    {
      // While the container is suspended or stopped, no next child is started and false keeps it
      // from completing. A later resume restarts the sequence by processing a completion for the
      // current child.
      if ( getStatusCode() == StatusCode.STATUS_SUSPENDED ||
           getStatusCode() == StatusCode.STATUS_STOPPED )
      {
        return false;  
      } 
      return checkAndExecuteNextInstanceImpl(sEvt);   
    }
    /**
     * Subclass contract: either start the next child and return false, or return true when nothing
     * is left to run.
     */
    public abstract boolean checkAndExecuteNextInstanceImpl(StepCompletedEvent sEvt);

    public void receiveEvent(DeploymentInstanceEvent evt)
    {
      log(Level.CONFIG, "Received Event: " + evt  );
      // Events for a different deployment instance, or any event while this container has no
      // instance GUID, are only logged.
      if ( ( getInstanceGUID() == null ) ||
           ( !getInstanceGUID().equals( evt.getDeploymentInstanceGUID() ) ) )
      {
        log(Level.CONFIG, "Instance guid: " + getInstanceGUID() + 
                          " doesnot match, discarding event: " + evt);  
      }
      else
      {
        // User actions are applied here first. Every other event is passed unchanged to the
        // current child, if there is one.
        if ( evt instanceof UserActionEvent )
          receiveUserActionEvent((UserActionEvent)evt);
        else if ( getCurrentInstance() != null ) 
        {
          getCurrentInstance().receiveEvent(evt);
        }
        else
          log(Level.CONFIG, "Current instance null, discarding event: " + evt);
      }
    }
    public void receiveUserActionEvent(UserActionEvent evt)
    {
      try
      {
        // A resume is not checked against this container's GUID. Only a SUSPENDED container acts
        // on it.
        if ( evt.getReasonCode().equals(ReasonCode.REASON_USER_RESUME))
        {
          if ( getStatusCode().equals(StatusCode.STATUS_SUSPENDED) )
          {
            setStatusCode( StatusCode.STATUS_RUNNING );
            save();
            // If the current child is itself suspended, the resume is retargeted to that child.
            // Otherwise the child had already finished, so a completion for it is processed to
            // start the next child.
            if ( getCurrentInstance() != null &&  
                 getCurrentInstance().getStatusCode().equals(StatusCode.STATUS_SUSPENDED))
            {
              evt.setInstanceGUID(getCurrentInstanceGUID());
              getCurrentInstance().receiveEvent(evt);
            }
            else
            {
              DeploymentInstanceEvent newEvt = new StepCompletedEvent ( getInstanceGUID(), 
                                                     getCurrentInstanceGUID(), 
                                                     ReasonCode.REASON_STEP_SUCCEEDED );
              processEvent(newEvt);  
            }
          }
        }
        else if ( evt.getReasonCode().equals(ReasonCode.REASON_USER_RETRY) &&
             evt.getInstanceGUID().equals(getGUID()) )
        {
          // Retry applies only when aimed at this container. A FAILED container is set back to
          // RUNNING with its reason cleared, and any other status is left as it is.
          if ( getStatusCode().equals(StatusCode.STATUS_FAILED) )
          {
            setStatusCode( StatusCode.STATUS_RUNNING );
            setReasonCode( null );
            save();
          }
          if ( getCurrentInstance() != null )
          {
            // The event's GUID is rewritten to the current child's, so the same event passes the
            // child's own GUID check.
            evt.setInstanceGUID(getCurrentInstanceGUID());
            getCurrentInstance().receiveEvent(evt);
          }
          else
            execute(true);
        }
        else if ( evt.getReasonCode().equals(ReasonCode.REASON_USER_CONFIRM) &&
                  evt.getInstanceGUID().equals(getGUID()) )
        {
          // A confirm changes the status only from ACTION_REQUIRED. It is still forwarded to the
          // current child either way.
          if ( getStatusCode().equals(StatusCode.STATUS_ACTION_REQUIRED) )  
          {
            setStatusCode( StatusCode.STATUS_RUNNING );
            setReasonCode( null );
            save();    
          }
          if ( getCurrentInstance() != null )
          {
            evt.setInstanceGUID(getCurrentInstanceGUID());
            getCurrentInstance().receiveEvent(evt);
          }
        }
        else if ( evt.getReasonCode().equals(ReasonCode.REASON_USER_STOPPED) )
        {
          // Stop is ignored once the container has succeeded, completed with errors or stopped. A
          // suspended container can still be stopped, and the stop is passed down.
          if ( ( getStatusCode().equals( StatusCode.STATUS_SUCCEEDED )) ||
               ( getStatusCode().equals( StatusCode.STATUS_COMPLETED_WITH_ERRORS )) ||
               ( getStatusCode().equals( StatusCode.STATUS_STOPPED ) ) )
          {
            log ( Level.CONFIG ,"Status: " + getStatusCode() + " in succeeded/completed with error/suspended discarding event: " + evt );  
          }
          else
          {
            setStatusCode ( StatusCode.STATUS_STOPPED );
            save();
            if ( getCurrentInstance() != null )
            { 
              evt.setInstanceGUID(getCurrentInstanceGUID()); 
              getCurrentInstance().receiveEvent(evt);
            }
          }
        }
        else if ( evt.getReasonCode().equals(ReasonCode.REASON_USER_SUSPENDED ) )  
        {
          // Suspend is ignored in those three states and also when the container is already
          // suspended.
          if ( ( getStatusCode().equals( StatusCode.STATUS_SUCCEEDED )) ||
               ( getStatusCode().equals( StatusCode.STATUS_COMPLETED_WITH_ERRORS )) ||
               ( getStatusCode().equals( StatusCode.STATUS_STOPPED ) ) ||
               ( getStatusCode().equals( StatusCode.STATUS_SUSPENDED ) ))
          {
            log ( Level.CONFIG ,"Status: " + getStatusCode() + " in succeeded/completed with error/stopped/suspended discarding event: " + evt );  
          }
          else
          {
            setStatusCode ( StatusCode.STATUS_SUSPENDED );
            save();
            if ( getCurrentInstance() != null )
            { 
              evt.setInstanceGUID(getCurrentInstanceGUID()); 
              getCurrentInstance().receiveEvent(evt);
            }
          }
        }
        else if ( this instanceof TaskInstanceImpl &&
                  evt.getInstanceGUID().equals(getGUID()) &&
                  evt.getReasonCode().equals(ReasonCode.REASON_USER_CONTINUE ) )
        {
          // Continue applies only to a task instance in RECOVERED. It is set RUNNING, reported to
          // the parent, then a new task execution instance is created and run, and the state is
          // saved again.
          TaskInstanceImpl tInst = (TaskInstanceImpl)this;
          if ( getStatusCode() != null &&
               getStatusCode().equals ( StatusCode.STATUS_RECOVERED) )
          {
            setStatusCode( StatusCode.STATUS_RUNNING );
            this.save();
//Now fire status update event
        log(Level.CONFIG,"Firing status update event to parent. ");
            StatusUpdateEvent sEvent = new StatusUpdateEvent(getInstanceGUID(), 
                                  getGUID(), evt.getReasonCode(), getStatusCode());
      processEventToParent(sEvent);                          
            tInst.createAndExecuteTaskExecutionInstance();
            save();
          }
          else
          {
            log ( Level.CONFIG ,"Current status: " + getStatusCode() + " is not Recovered, discarding event : " + evt );
          }
        }
        else if ( ( (this instanceof TaskInstanceImpl) || (this instanceof TaskExecutionInstanceImpl ) ) &&
                  evt.getInstanceGUID().equals(getGUID()) &&
                  evt.getReasonCode().equals(ReasonCode.REASON_USER_RECOVER ) )
        {
          if ( getStatusCode() != null &&
               getStatusCode().equals ( StatusCode.STATUS_FAILED) )
          {
            // A task instance passes the recover request down to its current task execution. A
            // task execution instead starts its own remedy.
            if ( this instanceof TaskInstanceImpl )
            {
              String guid = this.getCurrentInstanceGUID();
              log ( Level.CONFIG , "Updating event: " + evt + " with cur task exec guid: " + guid);
              evt.setInstanceGUID(guid);
              log ( Level.CONFIG , "Updated event: " + evt);
              getCurrentInstance().receiveEvent(evt);
            }
            else if ( this instanceof TaskExecutionInstanceImpl )
            {
              // The remedy is created at most once. If a remedy task instance already exists, the
              // recover request is dropped.
              if (  getRemedyTaskInstance() == null  ) 
              {
                TaskExecutionInstanceImpl tExec = (TaskExecutionInstanceImpl)this;
                setStatusCode(StatusCode.STATUS_RUNNING);
                this.save();
                //Now fire status update event
        log(Level.CONFIG,"Firing status update event to parent. ");
                StatusUpdateEvent sEvent = new StatusUpdateEvent(getInstanceGUID(), 
                                      getGUID(), evt.getReasonCode(), getStatusCode());
          processEventToParent(sEvent);                          
                tExec.createAndExecuteRemedy();
                save();
              }
              else
              {
              log ( Level.CONFIG , "Remedy already executed, discarding event : " + evt );  
      }
            }
          }
          else
          {
            log ( Level.CONFIG ,"Current status: " + getStatusCode() + " is not Failed, discarding event : " + evt );
          } 
        }
        else if ( evt.getReasonCode().equals(ReasonCode.REASON_USER_IGNORE ) &&
                  evt.getInstanceGUID().equals(getGUID()) )
        {
          if ( ( getStatusCode() != null &&
                 getStatusCode().equals( StatusCode.STATUS_FAILED) ) )
          {
              // Ignore keeps the FAILED status but saves REASON_USER_IGNORE. It then reports a
              // completion to the parent instead of the failure.
              setReasonCode(ReasonCode.REASON_USER_IGNORE);
              save();
              log(Level.CONFIG,"Ingore event received  Firing step complete event.");
              StepCompletedEvent stepEvent = new StepCompletedEvent ( getInstanceGUID(),
                                                    getGUID(),
                                                    ReasonCode.REASON_USER_IGNORE );
      processEventToParent ( stepEvent );               
          }
          else
          {
            log(Level.CONFIG,"Current status: " + getStatusCode() + " is not Failed, discarding event : " + evt);
          }                  
        }                  
        else
        {            
          // User actions that match no branch above, including ones aimed at another GUID, go to
          // the current child. With no current child they are dropped.
          if ( getCurrentInstance() != null )
          {
            getCurrentInstance().receiveEvent(evt);  
          }
        }
      }
      catch ( SQLException sqe )
      {
        // The status and reason are set here but not saved. The parent is told of the failure.
        log(Level.CONFIG, "Error saving instance",sqe);
        setStatusCode(StatusCode.STATUS_FAILED);
        setReasonCode ( ReasonCode.REASON_DATABASE_ERROR );
        DeploymentInstanceEvent newEvt = new StepFailedEvent ( getInstanceGUID(), 
                                             getGUID(), 
                                             ReasonCode.REASON_DATABASE_ERROR );
        processEventToParent( newEvt );  
      }
    }
}
