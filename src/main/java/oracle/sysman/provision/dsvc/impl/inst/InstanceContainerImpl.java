/*
 * Abstract base for execution instances that hold an ordered list of child instances, exposing one
 * raw list under several typed views (steps, phase elements, task executions, step containers)
 * whose casts succeed only if the caller's expected type matches what was added. For a phase,
 * initializeElementsList resolves the phase's list expression into elements,
 * createPhaseElementInstances then makes one scheduled, saved child per element, and getTargets
 * caches those elements as targets. buildNextSteps links each enabled step to its successor for
 * getNextStep, and getNewCompletedStatus rolls child statuses into one result.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.provision.dlib.api.ExpressionValue;
import oracle.sysman.provision.dlib.api.TargetListPropertyValue;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.IllegalListException;
import oracle.sysman.provision.dsvc.api.inst.PhaseElementInstance;
import oracle.sysman.provision.dsvc.api.inst.StepInstance;
import oracle.sysman.provision.dsvc.api.inst.TaskExecutionInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.StepContainer;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.BaseStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.PhaseImpl;

public abstract class InstanceContainerImpl extends BaseInstanceImpl
{
  PhaseImpl m_oPhase;
  /**
   * Every typed accessor reads and adds to this one list, and nothing checks element types on add.
   */
  ArrayList m_oInsts = new ArrayList();
  /**
   * Maps each enabled step to the enabled step after it; buildNextSteps swaps in a new map instead
   * of clearing this one.
   */
  Map<BaseStepImpl, BaseStepImpl> m_oNextSteps = Collections.synchronizedMap(new LinkedHashMap());
  TargetListPropertyValue m_oTargetList;
  
  /**
   * Elements from the last successful list evaluation; empty until initializeElementsList
   * succeeds, so element instance creation before that makes nothing.
   */
  List m_oList = new ArrayList();
  /**
   * Null means targets are not yet computed, or the last evaluation failed.
   */
  List<TargetPropertyValue> m_oTargets = null;
  boolean m_initialized = false;
  public InstanceContainerImpl() {}
  
  public InstanceContainerImpl(BaseInstanceImpl parent, DSVCExecutionContextImpl dCtxt)
  {
    super(parent, dCtxt);
  }
  
  public Iterator instances() {
    return m_oInsts.iterator();
  }
  
  /**
   * Linear search in insertion order that returns the first child whose GUID equals the argument,
   * or null when none match.
   */
  public BaseInstanceImpl getInstance(String guid)
  {
    BaseInstanceImpl retInst = null;
    Iterator it = instances();
    while (it.hasNext())
    {
      BaseInstance bInst = (BaseInstance)it.next();
      if (bInst.getGUID().equals(guid))
      {
        retInst = (BaseInstanceImpl)bInst;
        break;
      }
    }
    return retInst;
  }
  
  
  /**
   * An index outside the list throws IndexOutOfBoundsException.
   */
  public BaseInstanceImpl getInstance(int index)
  {
    return (BaseInstanceImpl)m_oInsts.get(index);
  }
  
  public void addInstance(BaseInstanceImpl bInst)
  {
    // The unchecked assignment lets any instance kind be added here.
    ArrayList<BaseInstanceImpl> list = m_oInsts;
    list.add(bInst);
  }
  
  
  @Deprecated
  public Iterator<StepInstance> allStepInstances()
  {
    return stepInstances();
  }
  
  
  public Iterator<StepInstance> stepInstances()
  {
    // The cast is unchecked, so a child of another kind fails with ClassCastException only when
    // the caller reads it as a StepInstance.
    ArrayList<StepInstance> list = m_oInsts;
    return list.iterator();
  }
  
  
  public StepInstance getChildInstance(String guid)
  {
    return getStepInstance(guid);
  }
  
  
  public StepInstance getStepInstance(String guid)
  {
    return (StepInstance)getInstance(guid);
  }
  
  
  public void addStepInstance(String stepNameOrig, StepInstance sInst)
  {
    addInstance((BaseInstanceImpl)sInst);
  }
  
  
  public StepInstance getStepInstance(int index)
  {
    return (StepInstance)getInstance(index);
  }
  
  /**
   * For enabled steps A, B, C this yields A to B and B to C; C gets no entry, so getNextStep(C)
   * returns null.
   */
  protected Map<BaseStepImpl, BaseStepImpl> buildNextSteps(StepContainer sContainer)
  {
    BaseStepImpl lastStep = null;
    this.m_oNextSteps = Collections.synchronizedMap(new LinkedHashMap());
    Iterator<? extends BaseStep> it = sContainer.enabledSteps();
    while (it.hasNext())
    {
      BaseStepImpl step = (BaseStepImpl)it.next();
      if (lastStep != null) {
        this.m_oNextSteps.put(lastStep, step);
      }
      lastStep = step;
    }
    
    return this.m_oNextSteps;
  }
  
  /**
   * Returns null for the last enabled step, for a step not in the map, or before buildNextSteps
   * runs.
   */
  BaseStep getNextStep(BaseStep step)
  {
    return (BaseStep)this.m_oNextSteps.get(step);
  }
  
  /**
   * Same lookup as getNextStep, because the map is built only from enabled steps.
   */
  BaseStep getNextEnabledStep(BaseStep step)
  {
    return getNextStep(step);
  }
  
  
  public Iterator<PhaseElementInstanceImpl> phaseElementInstances()
  {
    ArrayList<PhaseElementInstanceImpl> list = m_oInsts;
    return list.iterator();
  }
  
  
  public Iterator<? extends PhaseElementInstance> getPhaseElementInstances()
  {
    return phaseElementInstances();
  }
  
  public PhaseElementInstanceImpl getPhaseElementInstance(String guid)
  {
    return (PhaseElementInstanceImpl)getInstance(guid);
  }
  
  public void addPhaseElementInstance(PhaseElementInstanceImpl pInst)
  {
    addInstance(pInst);
  }
  
  public PhaseElementInstanceImpl getPhaseElementInstance(int index)
  {
    return (PhaseElementInstanceImpl)getInstance(index);
  }
  
  /**
   * Computed only once. A phase that is not a target list gets an empty list, and that empty list
   * stays cached. If list evaluation fails, the error is logged, an empty list is returned and
   * nothing is cached, so later calls evaluate again.
   */
  public List<TargetPropertyValue> getTargets(DSVCExecutionContextImpl ctx, PhaseImpl phase)
  {
    try
    {
      if (m_oTargets == null)
      {
        // The empty cache is set before evaluating, so a non-target-list phase ends with an empty
        // list that is kept.
        m_oTargets = new ArrayList();
        if (phase.isTargetList())
        {
          // If initializeElementsList already ran, for example before element instances were
          // created, its m_oList is reused without evaluating again.
          if (!m_initialized)
            initializeElementsList(ctx, phase);
          if (m_oList != null) {
            for (Object obj : m_oList) {
              // Every element of a target list is expected to be a TargetPropertyValue; any other
              // element throws ClassCastException, which the catch below does not handle.
              m_oTargets.add((TargetPropertyValue)obj);
            }
          }
        }
      }
    } catch (IllegalListException ile) {
      log(Level.SEVERE, "Failed to evaluate target list: " + ile);
      m_oTargets = null;
      m_initialized = false;
      return new ArrayList();
    }
    return m_oTargets;
  }
  
  
  public void initializeElementsList(DSVCExecutionContextImpl ctx, PhaseImpl phase)
    throws IllegalListException
  {
    // Set before evaluating, so a failed evaluation still counts as initialized; getTargets
    // clears the flag when evaluation fails so that it evaluates again.
    m_initialized = true;
    
    try
    {
      String list = phase.getList();
      // Resolves the phase's list expression in the given context, with this container as the
      // instance.
      Object obj = PhaseImpl.resolveExpression(list, list, ctx, this, false);
      // A target-list phase must resolve to a TargetListPropertyValue; other phases may resolve to
      // a CMDB list or a plain List.
      if ((phase.isTargetList()) && (!(obj instanceof TargetListPropertyValue))) {
        throw new DeplSvcExecutionException("Invalid phaseElement list," + " got: type: " + obj
          .getClass().getName() + "value: " + obj + " expected: type: " + TargetListPropertyValue.class
          .getName());
      }
      
      if ((obj instanceof TargetListPropertyValue))
      {
        // Keeps the wrapper for getTargetList and continues with its values, which go through the
        // same checks below.
        m_oTargetList = ((TargetListPropertyValue)obj);
        obj = m_oTargetList.getTargetValues();
      }
      
      if ((obj instanceof CmdbListPropertyValue))
      {
        CmdbListPropertyValue cmdbList = (CmdbListPropertyValue)obj;
        // A CMDB list's value array becomes a fixed-size list view through Arrays.asList.
        obj = Arrays.asList((Object[])cmdbList.getValue());
      }
      else if ((obj instanceof ExpressionValue))
      {
        throw new DeplSvcExecutionException("Elements inside List as expression is not supported");
      }
      else if (!(obj instanceof List)) {
        CmdbListPropertyValue cmdbList = new CmdbListPropertyValue(new TargetPropertyValue[0]);
        
        obj = Arrays.asList((Object[])cmdbList.getValue());
      }
      if (!(obj instanceof List)) {
        throw new IllegalListException("Invalid list: " + obj + " during evaluation " + " of list: " + list);
      }
      
      // m_oList changes only on success, so a failed evaluation keeps the earlier elements.
      m_oList = ((List)obj);
      return;
    } catch (DeplSvcExecutionException dsee) {
      // Errors from resolving or from the checks above are rewrapped so that getTargets can catch
      // them as IllegalListException.
      throw new IllegalListException("Failed to evaluate list.", dsee);
    }
  }
  
  /**
   * Reads m_oList, so initializeElementsList must run first. For elements [t1, t2] it creates two
   * children with indexes 0 and 1, each SCHEDULED.
   */
  public void createPhaseElementInstances(PhaseImpl phase)
    throws SQLException
  {
    log(Level.CONFIG, "Creating element instances");
    for (int cntr = 0; cntr < m_oList.size(); cntr++)
    {
      Object elem = m_oList.get(cntr);
      // Each child gets its own clone of the context, so one child's current element and index do
      // not affect its siblings.
      DSVCExecutionContextImpl eCtxtImpl = (DSVCExecutionContextImpl)getDSVCExecutionContext().clone();
      eCtxtImpl.setCurrentElement(elem);
      eCtxtImpl.setCurrentElementIndex(cntr);
      PhaseElementInstanceImpl elemInst = new PhaseElementInstanceImpl(phase, this, eCtxtImpl);
      elemInst.setElement(elem);
      elemInst.setIndex(cntr);
      elemInst.setStatusCode(BaseInstance.StatusCode.STATUS_SCHEDULED);
      elemInst.save();
      addPhaseElementInstance(elemInst);
      // The container is saved after each child, so if a save throws SQLException, the children
      // created before it stay added and saved.
      save();
    }
  }
  
  public PhaseImpl getPhase()
  {
    return this.m_oPhase;
  }
  
  public void setPhase(PhaseImpl phase)
  {
    m_oPhase = phase;
  }
  
  /**
   * Returns the live list, not a copy.
   */
  public List getList()
  {
    return m_oList;
  }
  
  /**
   * Null unless an evaluation resolved to a TargetListPropertyValue.
   */
  public TargetListPropertyValue getTargetList()
  {
    return m_oTargetList;
  }
  
  
  public Iterator<? extends TaskExecutionInstance> taskExecutionInstances()
  {
    return getTaskExecutionInstanceList().iterator();
  }
  
  
  public Iterator<? extends TaskExecutionInstance> getTaskExecutionInstances()
  {
    return taskExecutionInstances();
  }
  
  public void addTaskExecutionInstance(TaskExecutionInstanceImpl tExec)
  {
    addInstance(tExec);
  }
  
  public TaskExecutionInstanceImpl getTaskExecutionInstance(int index)
  {
    return (TaskExecutionInstanceImpl)getInstance(index);
  }
  
  
  /**
   * Returns the backing list itself, so changes made through it change this container's children.
   */
  public List<? extends TaskExecutionInstance> getTaskExecutionInstanceList()
  {
    ArrayList<TaskExecutionInstanceImpl> list = m_oInsts;
    return list;
  }
  
  public Iterator<StepInstanceContainerImpl> stepInstanceContainers()
  {
    return getStepInstanceContainerList().iterator();
  }
  
  /**
   * Returns the first child that is a main task, or null. Reading the list as step containers
   * expects every child to be one.
   */
  public MainTaskExecutionInstanceImpl getMainTaskInstance()
  {
    List<StepInstanceContainerImpl> stepInstConts = getStepInstanceContainerList();
    for (StepInstanceContainerImpl stepInstCont : stepInstConts)
    {
      if ((stepInstCont instanceof MainTaskExecutionInstanceImpl))
        return (MainTaskExecutionInstanceImpl)stepInstCont;
    }
    return null;
  }
  
  public RemedyTaskExecutionInstanceImpl getRemedyTaskInstance()
  {
    List<StepInstanceContainerImpl> stepInstConts = getStepInstanceContainerList();
    for (StepInstanceContainerImpl stepInstCont : stepInstConts)
    {
      if ((stepInstCont instanceof RemedyTaskExecutionInstanceImpl))
        return (RemedyTaskExecutionInstanceImpl)stepInstCont;
    }
    return null;
  }
  
  public Iterator<StepInstanceContainerImpl> getStepInstanceContainers()
  {
    return stepInstanceContainers();
  }
  
  /**
   * Appends instead of replacing, so after a second call getRemedyTaskInstance still returns the
   * first remedy task.
   */
  public void setRemedyTaskInstance(RemedyTaskExecutionInstanceImpl rTExec)
  {
    addInstance(rTExec);
  }
  
  public void setMainTaskInstance(MainTaskExecutionInstanceImpl mTExec)
  {
    addInstance(mTExec);
  }
  
  public StepInstanceContainerImpl getStepInstanceContainer(int index)
  {
    return (StepInstanceContainerImpl)getInstance(index);
  }
  
  public StepInstanceContainerImpl getStepInstanceContainer(String guid)
  {
    return (StepInstanceContainerImpl)getInstance(guid);
  }
  
  
  public List<StepInstanceContainerImpl> getStepInstanceContainerList()
  {
    ArrayList<StepInstanceContainerImpl> list = m_oInsts;
    return list;
  }
  
  /**
   * With no children the result is SUCCEEDED. For children [SUCCEEDED, FAILED step whose step
   * ignores failure, COMPLETED_WITH_ERRORS], the second is skipped and the third gives
   * COMPLETED_WITH_ERRORS. Statuses other than failed or completed-with-errors never change the
   * result.
   */
  public BaseInstance.StatusCode getNewCompletedStatus()
  {
    BaseInstance.StatusCode retStatus = BaseInstance.StatusCode.STATUS_SUCCEEDED;
    Iterator it = instances();
    while (it.hasNext())
    {
      BaseInstanceImpl bInst = (BaseInstanceImpl)it.next();
      if ((BaseInstance.StatusCode.STATUS_FAILED == bInst.getStatusCode()) || 
        (BaseInstance.StatusCode.STATUS_COMPLETED_WITH_ERRORS == bInst.getStatusCode()))
      {
        if ((bInst instanceof StepInstance))
        {
          StepInstance stepInst = (StepInstance)bInst;
          BaseStepImpl bStep = (BaseStepImpl)stepInst.getStep();
          if ((bStep != null) && (bStep.isIgnoreFailure()))
          {
            log(Level.CONFIG, "Ignore failure is true for step: " + bStep
              .getName() + " status: " + bInst.getStatusCode());
            continue;
          }
        }
        // The first failure that counts ends the scan, since no later child can change the result.
        retStatus = BaseInstance.StatusCode.STATUS_COMPLETED_WITH_ERRORS;
        break;
      }
    }
    return retStatus;
  }
}
