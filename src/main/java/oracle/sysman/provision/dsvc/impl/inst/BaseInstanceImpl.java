/*
 * Runtime state of one deployment step, or of the operation at the root: identity GUIDs, parent
 * link, timestamps, status and reason code, plus the logic that moves events up the instance tree.
 * execute resolves the status URL, on retry resets the status to running and tells the parent,
 * then hands control to the subclass's executeImpl. Events go upward through processEventToParent,
 * which runs the parent's processEvent on the depot's background executor; the default
 * processEvent forwards again until the root operation instance consumes a step-completed event.
 * setStatusCode decides from the step's publish settings, loaded once on first use, whether to
 * publish a step-level status event through the data source. Logging walks the parent chain to the
 * operation instance to reach the deployment instance's logger and caches that instance in
 * m_oDeplInst.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import oracle.sysman.provision.common.Comment;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.StepInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.BaseStep.EventOption;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.impl.DSVCDepot;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.AbstractJobStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.BaseStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.ChooseImpl;
import oracle.sysman.provision.dsvc.impl.oper.ComputeStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.ExecJavaStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.FlowImpl;
import oracle.sysman.provision.dsvc.impl.oper.GroupImpl;
import oracle.sysman.provision.dsvc.impl.oper.JobProducerImpl;
import oracle.sysman.provision.dsvc.impl.oper.ManualStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.OperationStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.ParallelPhaseImpl;
import oracle.sysman.provision.dsvc.impl.oper.PhaseImpl;
import oracle.sysman.provision.dsvc.impl.oper.RollingPhaseImpl;
import oracle.sysman.provision.dsvc.impl.oper.SwitchImpl;
import oracle.sysman.provision.dsvc.impl.oper.TaskImpl;
import oracle.sysman.provision.dsvc.util.TimeUtil;

public abstract class BaseInstanceImpl implements BaseInstance
{
  //resolved status url of this instance
  protected String m_sStatusURL;
  /**
   * Separator used by getClassName to strip the package from the runtime class name.
   */
  protected static final String DOT = ".";
  /**
   * Position of this instance, set through setIndex; it defaults to 0 and here is only shown by
   * toString.
   */
  int m_iIndex = 0;
  //cached reference to the DeploymentInstance which this instance(step) belongs to
  protected DeploymentInstanceImpl m_oDeplInst;
  //parent instance
  protected BaseInstanceImpl m_parent;

  /**
   * Set in initialize, which also registers this instance as the context's current base instance.
   */
  protected DSVCExecutionContextImpl m_oContext;

  protected String m_sGUID;
  protected String m_sStepNameOrig;
  /**
   * Shared by a whole subtree: initialize copies it from the parent, so only a root instance needs
   * setInstanceGUID.
   */
  protected String m_sInstanceGUID;
  /**
   * Filled lazily by getParentGUID from the parent's GUID when not set explicitly.
   */
  protected String m_sParentGUID;
  
  protected ReasonCode m_oCode;
  /**
   * Defaults to STATUS_SCHEDULED in initialize when nothing has set it earlier.
   */
  protected StatusCode m_oStatus;
  
  protected Timestamp m_oStarted;
  protected Timestamp m_oLastUpdated;
  protected Timestamp m_oCompleted;
  protected Timestamp m_oCreated;
  /**
   * Publish settings below are copied from the step by loadStepLevelStatusInfo, once, the first
   * time needToPublishEvent runs; the status list may later be replaced by the step's list, which
   * can be null.
   */
  boolean m_isStepLevelStatusInfoLoaded = false;
  boolean m_oPublishEvent               = false;
  EventOption  m_oPublishEventOption;
  List<StatusCode>    m_oPublishEventStatusList = new ArrayList<StatusCode>();
  
  
  /**
   * Leaves parent, context and status unset, so a subclass using it must call initialize itself.
   */
  protected BaseInstanceImpl()
  {
  }

  /**
   * Runs during construction, so the context sees this instance before any subclass fields are
   * assigned.
   */
  protected void initialize(BaseInstanceImpl parent, DSVCExecutionContextImpl ctx)
  {
      if(m_oStatus == null)
      {
          m_oStatus = StatusCode.STATUS_SCHEDULED;
      }
      
      setParent(parent);
      setDSVCExecutionContext(ctx);
      
    if (ctx != null)
    {
      ctx.setCurrentBaseInstance(this);
    }
    
    if (parent != null)
    {
      // Without a parent the instance GUID stays as it was, which is null for a fresh instance.
      m_sInstanceGUID = parent.getInstanceGUID();
    }
  }
  /**
   * Attention: we cannot reliably invoke any virtual function from the 
   *            constructor of the BaseInstanceImpl !

   * @param parent
   * @param ctx
   */
  public BaseInstanceImpl(BaseInstanceImpl parent, DSVCExecutionContextImpl ctx)
  {
    this();
    initialize(parent, ctx);
  }

  public abstract void receiveEvent(DeploymentInstanceEvent evt);

  /**
   * With retry false this only resolves the status URL and calls executeImpl.
   */
  public void execute(boolean retry)
  {
    // Sometimes this instance needs to compute status URL based on the link in the step
    // Every instance has a complimentary step (that defines it) except for the operation
    // instance where it is a link to whole operation
    try{
        // A failure to resolve the URL is only logged at CONFIG, so execution always continues to
        // executeImpl.
        setStatusURL();
    }catch(Throwable t){
        log(Level.CONFIG, "Error setting status url [" + t.getMessage() +"]", t);
    }
      if(retry) 
    {
          //if it is retrying then reset to running state and fire the status update event to the parent
        setStatusCode(StatusCode.STATUS_RUNNING);
          setReasonCode(null);
          log(Level.CONFIG, "Firing status update event");
          // The event carries REASON_UNKNOWN and the new RUNNING status, so the parent learns that
          // this step is active again.
          StatusUpdateEvent sEvent = new StatusUpdateEvent(getInstanceGUID(),
                                                           getGUID(),
                                                           ReasonCode.REASON_UNKNOWN,
                                                           getStatusCode());
          // Delivery is asynchronous, so executeImpl may start before the parent has handled the
          // event.
          processEventToParent(sEvent);
      }
      executeImpl();
  }

  public abstract void executeImpl();

  /** return timestamp when instance was started
   * @inheritDoc
   */
  public Timestamp getStartedOn()
  {
    return getStarted();
  }
  public Timestamp getStarted()
  {
    return m_oStarted;
  }

  public void setStarted(Timestamp t)
  {
    m_oStarted = t;
  }

  /** return timestamp when instance was last updated (i.e. status was set or changed)
   * @inheritDoc
   */
  public Timestamp getLastUpdated()
  {
    return m_oLastUpdated;
  }

  public void setLastUpdated(Timestamp t)
  {
    m_oLastUpdated = t;
  }

  /** 
   * @return timestamp when instance was created
   */
  public Timestamp getCreated()
  {
    return m_oCreated;
  }

  public void setCreated(Timestamp t)
  {
    m_oCreated = t;
  }

  /** return timestamp when instance was completed
   * @inheritDoc
   */
  public Timestamp getCompleted()
  {
    return m_oCompleted;
  }

  public void setCompleted(Timestamp t)
  {
    m_oCompleted = t;
  }

  public String getGUID()
  {
    return m_sGUID;
  }

  public void setGUID(String guid)
  {
    m_sGUID = guid;
  }

  public String getStepNameOrig()
  {
    return m_sStepNameOrig;
  }

  public void setStepNameOrig(String nameOrig)
  {
    m_sStepNameOrig = nameOrig;
  }
    
  public BaseStep getStep()
  {
    // Instances that are not a StepInstance return null, which makes setStatusCode skip event
    // publishing.
    if (this instanceof StepInstance)
    {
      return ((StepInstance) this).getStep();
    }
    return null;
  }

  public String getInstanceGUID()
  {
    return m_sInstanceGUID;
  }

  public void setInstanceGUID(String guid)
  {
    m_sInstanceGUID = guid;
  }

  public DSVCExecutionContextImpl getDSVCExecutionContext()
  {
    return m_oContext;
  }

  public void setDSVCExecutionContext(DSVCExecutionContextImpl ctx)
  {
    m_oContext = ctx;
  }
  public BaseInstanceImpl getParent()
  {
    return m_parent;
  }
    
  public void setParent(BaseInstanceImpl p)
  {
    m_parent = p;
  }
    
  public String getParentGUID()
  {
    // The first non-null result is cached, so a later setParent does not change it unless
    // setParentGUID is called.
    if (m_sParentGUID != null) return m_sParentGUID;
    if (m_parent != null) m_sParentGUID = m_parent.getGUID();
    return m_sParentGUID;
  }

  public void setParentGUID(String pGUID)
  {
    m_sParentGUID = pGUID;
  }

  /** return the reason code
   * @inheritDoc
   */
  public ReasonCode getReasonCode()
  {
    return m_oCode;
  }

  public void setReasonCode(ReasonCode code)
  {
    m_oCode = code;
  }

  /** return current status code
   * @inheritDoc
   */
  public final StatusCode getStatusCode()
  {
    return m_oStatus;
  }

  public void setStatusCodeOnly(StatusCode sCode)
  {
      // Changes only the field: no step event is considered or published.
      m_oStatus = sCode;
  }
  
  public void setStatusCode(StatusCode sCode)
  {
      // Used as the old value only if the stored status cannot be read below.
      StatusCode curStatus = m_oStatus;
      setStatusCodeOnly(sCode);
      // Operation instances and other instances without a step stop here after the field update.
      if(getStep() == null)
          return;
      
      if(needToPublishEvent(sCode))
      {
          log(Level.CONFIG, "StepEvent: yes this status is in our list");
          try
          {
              // The stored status, read as an int and mapped with enumValueOf, replaces the
              // in-memory old value. Example: memory says RUNNING, stored RUNNING, new FAILED, so
              // the event is published.
              int status = DepSvcDataSource.instance().getInstanceStatus(getGUID());
              curStatus  = StatusCode.enumValueOf(status);
          }
          catch (SQLException sqe)
          {
              log(Level.WARNING, "Failed to retreive current status of the step", sqe);
          }
          boolean isStatusChanged = false;
          // Statuses are compared by reference, so the event fires only when the new code is a
          // different StatusCode object than the stored one.
          if(!(curStatus == sCode))
              isStatusChanged = true;
          if(isStatusChanged)
          {
              log(Level.CONFIG, "StepEvent: Old status: " + curStatus + " and new Status: " + sCode + " are differnt, " +
                                "publishing step level status change event ");
              try
              {
                  DeploymentInstanceImpl dInst = getParentDeploymentInstance();
                  // Publishes for the owning deployment instance with the fixed detail text
                  // "details"; a SQL failure is logged and the status change still stands.
                  DepSvcDataSource.instance().publishStepLevelStatusEvent(dInst, this, sCode, "details");
              }
              catch (SQLException sqe)
              {
                  log(Level.WARNING, "Error publishing event", sqe);
              }
          }
          else
          {
              log(Level.CONFIG, "StepEvent:Old Status: " + curStatus + " and new Status: " + m_oStatus + " are same, no " +
                                "step level status change event will be published.");
          }
      }
      else
      {
          log(Level.CONFIG, "StepEvent: this event is not in our list:" + m_oPublishEventStatusList);
      }
  }

  /**
   * Marks itself loaded first, so it runs at most once per instance; it needs a non-null step,
   * which setStatusCode ensures before reaching needToPublishEvent.
   */
  void loadStepLevelStatusInfo()
  {
      m_isStepLevelStatusInfoLoaded = true;
      BaseStep step = getStep();
      m_oPublishEvent = step.getPublishEvent();
      if(m_oPublishEvent)
      {
          m_oPublishEventOption     = step.getPublishEventOption();
          m_oPublishEventStatusList = step.getPublishEventStatusList();
          if((m_oPublishEventStatusList == null || m_oPublishEventStatusList.size() == 0) && 
              m_oPublishEventOption.equals(EventOption.EXCEPT))
          {
              // EXCEPT with an empty or null list excludes nothing, so it is treated as ALL.
              m_oPublishEventOption = EventOption.ALL;
          }
      }
      
  }
  
  /**
   * 
   * Algorithm:
   * STEP1: if publish event is set to true then check whether this status is in the list, if not then what the user has specified, 
   *        AND,  option. If any yes, then fire the event.
   * STEP2: if publish event is set to false, then fire the event only when the event is FAILED, or ACTION
   */
  boolean needToPublishEvent(StatusCode s)
  {
      
      //load this information only if it is needed
      if(!m_isStepLevelStatusInfoLoaded)
      {
          loadStepLevelStatusInfo();
      }
      //STEP1:
      if(m_oPublishEvent)
      {
          //user wants every event regardless of the status list
          if(m_oPublishEventOption.equals(EventOption.ALL))
        {
              return true;
          }
          else if(m_oPublishEventOption.equals(EventOption.NONE))
        {
              return false;
          }

        // A null status list counts as not containing the status.
        boolean contains = m_oPublishEventStatusList != null && m_oPublishEventStatusList.contains(s);
          if(contains && m_oPublishEventOption.equals(EventOption.IN))
            {
              return true;
          }
            else if(!contains &&  m_oPublishEventOption.equals(EventOption.EXCEPT))
            {
              return true;
          }
      }else
        {
          //by default send anyway if its is FAILED|ACTION_REQUIRED
          if(s.equals(StatusCode.STATUS_ACTION_REQUIRED) || s.equals(StatusCode.STATUS_FAILED))
          {
              return true;
          }
      }
        
        return false;
    }
  
  /**
   * Job steps ask the step for their targets, except compute and Java execution steps, which have
   * none here; an evaluation error also yields null. Phases delegate to the container subclass;
   * any other instance returns null.
   */
  public List<TargetPropertyValue> getTargets()
  {
    BaseStepImpl step      = (BaseStepImpl ) getStep();
    if (step instanceof AbstractJobStepImpl)
    {
        if ((step instanceof ComputeStepImpl) || (step instanceof ExecJavaStepImpl))
        {
          return null;
        }
        try
        {
          return (((AbstractJobStepImpl) step).getJobTargets(
              getDSVCExecutionContext(), this));
        }
        catch (DeplSvcExecutionException dsee)
        {
          return null;
        }
    }
    
    if (step instanceof PhaseImpl)
    {
      // The cast requires that an instance whose step is a PhaseImpl is also an
      // InstanceContainerImpl.
      InstanceContainerImpl instCont = (InstanceContainerImpl) this;
      return instCont.getTargets(getDSVCExecutionContext(), (PhaseImpl)step);
    }
      
    return null;
  }
  
  public void setIndex(int index)
  {
          m_iIndex = index;
  }
  
  public int getIndex()
  {
      return m_iIndex;
  }
  
  public void setParentDeploymentInstance(DeploymentInstanceImpl parent)
  {
      m_oDeplInst = parent;
  }
  
  /**
   * Found once and cached. A root operation instance asks its own getInstance; any other instance
   * walks up to the topmost parent and asks it, provided it is an operation instance. Null results
   * are not cached, so the walk repeats on every call.
   */
  public DeploymentInstanceImpl getParentDeploymentInstance()
  {
      if(m_oDeplInst != null)
        
          return m_oDeplInst;
        
        if(getParent() == null && this instanceof OperationInstanceImpl)
        {
            m_oDeplInst = ((OperationInstanceImpl)this).getInstance();
          return m_oDeplInst;
        }
        
        BaseInstanceImpl parent = getParent();
        if(parent == null)
        {
            //this behavior is not desired. in this case the step instances should have a valid parent.
            //no logging here: log() resolves the logger through this method and would recurse
            return null;
        }
        
        // Climbs to the root of the instance tree.
        while(parent.getParent() != null)
        {
            parent = parent.getParent();
        }
        
        if(parent instanceof OperationInstanceImpl)
        {
            // Recursion ends at the root's first branch, and the root caches the value too.
            m_oDeplInst = parent.getParentDeploymentInstance();
          return m_oDeplInst;
        }
        //return null if the top parent is not an operation instance
        return null;
  }
  
    /**
     * Process an event and forwards it to the parent for further processing
     * @param evt
     */
    public void processEvent(DeploymentInstanceEvent evt)
    {
        // Default handling simply relays; subclasses can override it to act on events before or
        // instead of forwarding.
        processEventToParent(evt);
    }
    
    /**
     * Send the event to the parent, processed in the background by the DepSVC depot
     * 
     * @param evt
     */
  public void processEventToParent(final DeploymentInstanceEvent evt)
  {
    // Logging goes through getParentDeploymentInstance, so it is dropped silently when no
    // deployment instance is reachable.
    log(Level.CONFIG, "Processing event " + evt);
    if(getParent() != null)
    {
        final BaseInstanceImpl parent = getParent();
          // The parent handles the event in the depot's background executor, not in the caller's
          // thread, so this method returns before the event is processed.
          DSVCDepot.instance().executeInBackground(new Runnable(){
            public void run()
            {
                parent.processEvent(evt);
            }});
    }
    else
    {
        //SHOULD NOT REACH THIS POINT UNLESS THIS IS THE OperationInstance
        if (this instanceof OperationInstanceImpl && evt instanceof StepCompletedEvent)
        {
            ((OperationInstanceImpl)this).setOperationCompleted((StepCompletedEvent) evt);
        }
        else
        {
            // Any event reaching a parentless instance is discarded, except a step-completed event
            // at an operation instance.
            log(Level.CONFIG, "Discarding event: " + evt);
        }
    }
  }

    /**
     * Maps a step definition to its runtime instance class; the first matching instanceof test
     * wins, so a step class must be tested before any class it extends. An unmatched or null step
     * gives null.
     */
    public StepInstance createInstanceImpl(BaseStep step,
                                           BaseInstanceImpl parent,
                                           DSVCExecutionContextImpl ctx)
    {
        BaseInstanceImpl inst = null;
        if (step instanceof ParallelPhaseImpl)
        {
            inst = new ParallelPhaseInstanceImpl((ParallelPhaseImpl) step, parent, ctx);
        }
        else if (step instanceof RollingPhaseImpl)
        {
            inst = new RollingPhaseInstanceImpl((RollingPhaseImpl) step, parent, ctx);
        }
        else if (step instanceof ManualStepImpl)
        {
            inst = new ManualInstanceImpl((ManualStepImpl) step, parent, ctx);
        }
        else if (step instanceof OperationStepImpl)
        {
            inst = new OperationStepInstanceImpl((OperationStepImpl) step, parent, ctx);
        }
          else if (step instanceof JobProducerImpl)
          {
              inst = new JobProducerInstanceImpl((JobProducerImpl) step, parent, ctx);
          }
        else if (step instanceof TaskImpl)
        {
            inst = new TaskInstanceImpl((TaskImpl) step, parent, ctx);
        }
        else if (step instanceof SwitchImpl)
        {
            inst = new SwitchInstanceImpl((SwitchImpl) step, parent, ctx);
        }
        else if (step instanceof ChooseImpl)
        {
            inst = new ChooseInstanceImpl((ChooseImpl) step, parent, ctx);
        }
        else if (step instanceof GroupImpl)
        {
            inst = new GroupInstanceImpl((GroupImpl) step, parent, ctx);
        }
        else if (step instanceof FlowImpl)
        {
            inst = new FlowInstanceImpl((FlowImpl) step, parent, ctx);
        }
        
        return (StepInstance)inst;
    }

      public void save()
          throws SQLException
    {
        // Persistence is done entirely by the data source singleton, which throws SQLException on
        // failure.
        DepSvcDataSource.instance().saveInstance(this);
    }

    public String toString()
    {
        // Used as the prefix of every log line written by log.
        return getClassName() + " [ Guid = " + getGUID() + " idx = " + getIndex() + " ]";
    }

    public String getClassName()
    {
        // Returns the class name without its package. Example: "a.b.TaskInstanceImpl" gives
        // "TaskInstanceImpl"; a nested class keeps its "Outer$Inner" form.
        String cls = getClass().getName();
        int idx = cls.lastIndexOf(DOT);
        if (idx != -1)
        {
            return cls.substring(idx + 1, cls.length());
        }
        return cls;
    }

    public void log(Level level, String msg)
    {
        log(level, msg, null);
    }

    /*
     *  Uses the parent deployment logger
     */
    public void log(Level level, String msg, Throwable t)
    {
        // Both the deployment instance and its logger must be non-null, otherwise the message is
        // dropped without any error.
        if ((getParentDeploymentInstance() != null) &&
            (getParentDeploymentInstance().getInstanceLogger() != null))
        {
            if (t == null)
            {
                getParentDeploymentInstance().getInstanceLogger().log(level, toString() + ": " + msg);
            }
            else
            {
                getParentDeploymentInstance().getInstanceLogger().log(level, toString() + ": " + msg, t);
            }
        }
    }
    
    /**
     * True for ACTION_REQUIRED, RUNNING, RECOVERED or FAILED; false for any other status and for
     * null.
     */
    protected boolean updateStatus()
    {
        StatusCode st= getStatusCode();
        if(st != null)
        {
           return st.equals(StatusCode.STATUS_ACTION_REQUIRED) || st.equals(StatusCode.STATUS_RUNNING) || st.equals(StatusCode.STATUS_RECOVERED) || st.equals(StatusCode.STATUS_FAILED);
        }
        return false;
    }
    
    /**
     * A null status counts as not running.
     */
    boolean isStatusRunning()
    {
        StatusCode st= getStatusCode();
        if(st != null)
        {
           return st.equals(StatusCode.STATUS_RUNNING);
        }
        return false;
    }

    public Iterator<Comment>  getComments()
        throws SQLException
    {
        return DepSvcDataSource.instance().getComments(this);
    }
    public void           addComment(Comment comment)
        throws SQLException
    {
        DepSvcDataSource.instance().insertComment(this, comment);
    }
    
    public Timestamp getCreatedOn()
    {
        return getCreated();
    }
    
    public Timestamp getLastUpdatedOn()
    {
        return getLastUpdated();
    }
    
    public Timestamp getCompletedOn()
    {
        return getCompleted();
    }
    
    public long getElapsedTime()
    {
        // TimeUtil gets creation, completion and last update times plus the running flag.
        return TimeUtil.getElapsedTime(getCreatedOn(),getCompletedOn(), getLastUpdatedOn(), isRunning());
    }
    
    /**
     * A null status gives false, as in the other status checks below.
     */
    boolean isStatusRunningOrFailed()
    {
        if(getStatusCode() != null)
        {
            return (getStatusCode().equals(StatusCode.STATUS_RUNNING) || getStatusCode().equals(StatusCode.STATUS_FAILED));
        }
        else
            return false;
        
    }
    
    boolean isStatusFailed()
    {
        return  isStatusFailed(getStatusCode());
    }

    boolean isStatusFailed(StatusCode sCode)
    {
        if(sCode != null)
        {
            return sCode.equals(StatusCode.STATUS_FAILED);
        }
        else
            return false;

    }

    /**
     * Null-safe; true for RUNNING, FAILED, ACTION_REQUIRED or SCHEDULED.
     */
    boolean isStatusRunningOrFailedOrScheduledOrActionRequired()
    {
        if(getStatusCode() != null)
        {
            return (getStatusCode().equals(StatusCode.STATUS_RUNNING) || getStatusCode().equals(StatusCode.STATUS_FAILED) || 
                     getStatusCode().equals(StatusCode.STATUS_ACTION_REQUIRED) || getStatusCode().equals(StatusCode.STATUS_SCHEDULED));
        }
        else
            return false;
        
    }
   
    boolean isStatusActionRequiredOrFailedOrRecovered()
    {
        return isStatusActionRequiredOrFailedOrRecovered(getStatusCode());
    }
    
    /**
     * Null-safe; true for ACTION_REQUIRED, RECOVERED or FAILED.
     */
    boolean isStatusActionRequiredOrFailedOrRecovered(StatusCode st)
    {
        
        if(st != null)
        {
           return st.equals(StatusCode.STATUS_ACTION_REQUIRED) || st.equals(StatusCode.STATUS_RECOVERED) || st.equals(StatusCode.STATUS_FAILED);
        }
        return false;
    }
    
    /**
     * Returns the first child status in iteration order that is ACTION_REQUIRED, FAILED or
     * RECOVERED, or null when none is. Example: RUNNING, FAILED, ACTION_REQUIRED gives FAILED.
     * Each element must be a BaseInstanceImpl.
     */
    StatusCode getNewStatus(Iterator it)
    {
        while(it.hasNext())
        {
            BaseInstanceImpl bInst = (BaseInstanceImpl)it.next();
            StatusCode st = bInst.getStatusCode();
            if(isStatusActionRequiredOrFailedOrRecovered(st))
            {
                return st;
            }
        }
        return null;
    }
    
    /**
     * Holds the last resolved URL, which is null until setStatusURL has resolved one.
     */
    public String getStatusURLImpl(){
        return m_sStatusURL;
    }
    
    public String getStatusURL() throws DeplSvcExecutionException{
        return getStatusURLImpl();
    }
    
    public void setStatusURL(String statusURL){
        m_sStatusURL = statusURL;
    }
    
    
    /**
     * A step instance takes the URL from its step; an operation instance takes the operation's
     * URL, checked second so it wins if both apply. The URL is resolved as expression "statusURL",
     * and only a non-null result replaces the stored value.
     */
    public void setStatusURL() throws DeplSvcExecutionException{
        String url = null;
        if (this instanceof StepInstance)
        {
          BaseStep step = ((StepInstance) this).getStep();
          BaseStepImpl stepImpl = (BaseStepImpl)step;
          url = stepImpl.getStatusURL();
        }

        if (this instanceof OperationInstanceImpl){          
          url = getParentDeploymentInstance().getOperation().getStatusURL();
        }
        
        
        if (url != null) {
            Object urlObj = BaseStepImpl.resolveExpression("statusURL",url,getDSVCExecutionContext(), this, true);

            if (urlObj != null)
            {
               url = urlObj.toString();
               //we are setting the value that it is resolving
               m_sStatusURL = url; 
            }
        }

        
    }
    
    public boolean isRunning(){
        // Running and completed checks are both delegated to StatusCodeUtil on the current status.
        return StatusCodeUtil.isRunning(getStatusCode());
    }
    
    public boolean isCompleted(){
        return StatusCodeUtil.isCompleted(getStatusCode());
    }

}
