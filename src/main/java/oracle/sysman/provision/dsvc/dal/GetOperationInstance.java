/*
 * Rebuilds the runtime instance tree of one deployment instance from the MGMT_DSVC_INSTANCES
 * table. getOperationInstance reads all rows under the deployment with one hierarchical query. It
 * turns each recognised row into a typed instance, binds it to the enabled step whose name matches
 * STEP_NAME_ORIG, and records it in a guid-to-instance map and a parent-to-children map ordered by
 * instance index. Once an operation row has been read, job details are fetched for the collected
 * exec ids. generateOperationInstanceTree then walks the children map depth-first from that root,
 * linking parents, cloning execution contexts and applying type-specific setup through
 * performChildSpecificAction. getData is the generic entry point and accepts only a
 * DeploymentInstanceImpl.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.IllegalListException;
import oracle.sysman.provision.dsvc.api.inst.JobExecution;
import oracle.sysman.provision.dsvc.api.inst.StepInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.StepContainer;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.CaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.ChoiceInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.ChooseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.FlowInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.GroupInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.InstanceContainerImpl;
import oracle.sysman.provision.dsvc.impl.inst.JobExecutionImpl;
import oracle.sysman.provision.dsvc.impl.inst.JobProducerInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.MainTaskExecutionInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.ManualInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.OperationInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.OperationStepInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.ParallelPhaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.PhaseElementInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.RemedyTaskExecutionInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.RollingPhaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.StepInstanceContainerImpl;
import oracle.sysman.provision.dsvc.impl.inst.SwitchInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.TaskExecutionInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.TaskInstanceImpl;
import oracle.sysman.provision.dsvc.impl.oper.BaseStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.ChooseImpl;
import oracle.sysman.provision.dsvc.impl.oper.FlowImpl;
import oracle.sysman.provision.dsvc.impl.oper.GroupImpl;
import oracle.sysman.provision.dsvc.impl.oper.JobProducerImpl;
import oracle.sysman.provision.dsvc.impl.oper.ManualStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.OperationImpl;
import oracle.sysman.provision.dsvc.impl.oper.OperationStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.ParallelPhaseImpl;
import oracle.sysman.provision.dsvc.impl.oper.PhaseImpl;
import oracle.sysman.provision.dsvc.impl.oper.RollingPhaseImpl;
import oracle.sysman.provision.dsvc.impl.oper.StepImpl;
import oracle.sysman.provision.dsvc.impl.oper.SwitchImpl;
import oracle.sysman.provision.dsvc.impl.oper.TaskImpl;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Loads a stored operation instance hierarchy and reconnects it to the operation's step
 * definitions so it can be used as a live object graph.
 */
public class GetOperationInstance extends DataAccessObject
{

  /**
   * Returns null when dInst is null, and also when no row of the operation instance type exists
   * for the deployment. Any exception raised inside the try block, including class cast errors
   * from mismatched step types, is rethrown wrapped in a DALException.
   */
  public OperationInstanceImpl getOperationInstance(Connection conn, DeploymentInstanceImpl dInst) throws SQLException
  {
    if(dInst == null)
    {
      return null;
    }
    // Receives one entry per row, which is null when the row's instance type code matches none of
    // the branches below.
    ArrayList<BaseInstanceImpl>   lst                   = new ArrayList<BaseInstanceImpl>();
    
    OperationImpl                 oper                  = (OperationImpl)dInst.getOperation();
    // Only enabled steps are keyed, so a row whose original step name is absent or disabled gets a
    // null step; casting null to any step class succeeds.
    Map<String,BaseStepImpl>      stepMap               = populateStepMap(oper);
    // Maps a parent guid to a sorted map from child index to child guid; it is filled only for
    // rows that have a parent guid.
    Map<String, Map<Integer, String>> parentChildMap    = Collections.synchronizedMap(new LinkedHashMap<String, Map<Integer, String>>());
    Map<String, BaseInstanceImpl> guidInstMap           = Collections.synchronizedMap(new LinkedHashMap<String, BaseInstanceImpl>());
    // Exec guids of job producer rows that carry a job guid, gathered so that job details can be
    // fetched in a single call after the loop.
    List<String>                  execIds               = new ArrayList<String>();
    
    // CONNECT BY starts at rows with no parent, so the operation root is returned before its
    // descendants. Row order does not matter for the later build, because the tree is assembled
    // from the maps and not while reading.
    String sql = "SELECT INSTANCE_GUID, STEP_NAME, STEP_NAME_ORIG, INSTANCE_TYPE, PARENT_INSTANCE_GUID, STATUS, REASON_CODE, CREATED, " +
                  "STARTED, LAST_UPDATED, COMPLETED, TARGET_NAME, TARGET_TYPE, ELEMENT, INSTANCE_INDEX, CURRENT_INSTANCE_GUID, " +
                  "JOB_GUID, EXEC_GUID, JOB_NAME, DEPL_INSTANCE_GUID, DEPL_INSTANCE_NAME, STATUS_URL " +
                  "FROM MGMT_DSVC_INSTANCES WHERE PARENT_DEPL_INSTANCE_GUID = :1 " +
                  "START WITH PARENT_INSTANCE_GUID IS NULL CONNECT BY PRIOR INSTANCE_GUID = PARENT_INSTANCE_GUID";
    PreparedStatement stmt = null;
    OperationInstanceImpl operInstanceImpl = null;
    

    ResultSet set = null;
    try
    {
      stmt = conn.prepareStatement(sql); 
      // The deployment's internal guid fills the single bind variable, which limits the rows to
      // those of this deployment.
      stmt.setString(1,dInst.getInternalGUID());
      set = stmt.executeQuery();

      while(set.next())
      {
        BaseInstanceImpl instance = null;
        BaseStep   stp = null;

        String  statusUrl = set.getString("STATUS_URL");
        
        String guid = set.getString("INSTANCE_GUID");
        
        String stepNameOrig = set.getString("STEP_NAME_ORIG");
                
        String parentGuid = set.getString("PARENT_INSTANCE_GUID");
        
        // Always the deployment's own guid, identical for every row; each instance receives it
        // through setInstanceGUID.
        String instGuid = dInst.getInternalGUID();

        String curGuid = set.getString("CURRENT_INSTANCE_GUID");      
        
        int instType = set.getInt("INSTANCE_TYPE");

        int index = set.getInt("INSTANCE_INDEX");

        String tgtName = set.getString("TARGET_NAME");
        
        String tgtType = set.getString("TARGET_TYPE");
        
        String jobId = set.getString("JOB_GUID");
        
        String jobName = set.getString("JOB_NAME");
        
        String execId = set.getString("EXEC_GUID");        

        int status = set.getInt("STATUS");
        
        // getInt returns 0 for SQL NULL, so wasNull is needed to tell a missing reason from a real
        // code 0. NULL becomes -1 before enumValueOf is applied.
        int reason = set.getInt("REASON_CODE");
        if(set.wasNull())
        {
          reason = -1;
        }        

        Timestamp created     = set.getTimestamp("CREATED");
        Timestamp started     = set.getTimestamp("STARTED");
        Timestamp lastUpdated = set.getTimestamp("LAST_UPDATED");
        Timestamp completed   = set.getTimestamp("COMPLETED");
        
        String deplInstGuid = set.getString("DEPL_INSTANCE_GUID");
        String deplInstName = set.getString("DEPL_INSTANCE_NAME");

        // The operation row has no step of its own and uses the OperationImpl taken from the
        // deployment, so the step lookup is skipped for it.
        if(instType != BaseInstance.InstType.OPERATION_INST.getCode())
        {
          stp = stepMap.get(stepNameOrig);
        }
        
        if(instType == BaseInstance.InstType.OPERATION_STEP_INST.getCode())
        {
          // The instance is built from the step only, with both trailing arguments null; its
          // parent and context are attached later while the tree is built.
          OperationStepInstanceImpl operStep = new OperationStepInstanceImpl((OperationStepImpl)stp, null,null);
          operStep.setDeploymentInstanceGuid(deplInstGuid);
          operStep.setDeploymentInstanceName(deplInstName);
          instance = operStep;
          instance.setParentDeploymentInstance(dInst);
          
        }
        else if(instType == BaseInstance.InstType.OPERATION_INST.getCode())
        {
          // If more than one row has the operation type, each replaces the previous one, and only
          // the last becomes the returned root.
          operInstanceImpl = new OperationInstanceImpl(dInst, oper);
          
          // This is the only context created directly from the deployment; every descendant gets a
          // clone of its parent's context in setParentChildMapping.
          DSVCExecutionContextImpl eCtxt = new DSVCExecutionContextImpl(dInst);
          operInstanceImpl.setDSVCExecutionContext(eCtxt);
          
          operInstanceImpl.setCurrentInstanceGUID(curGuid);
          // The same guid is stored again in the common block below with the same value, so the
          // map entry is unchanged.
          guidInstMap.put(guid,  operInstanceImpl);
          dInst.setOperationInstance(operInstanceImpl);
          instance = operInstanceImpl;
          instance.setParentDeploymentInstance(dInst);          
          
        }
        else if(instType == BaseInstance.InstType.ROLLING_INST.getCode())
        {
          RollingPhaseInstanceImpl rInst = new RollingPhaseInstanceImpl((RollingPhaseImpl)stp, null,null);
          instance = rInst;                    
          instance.setParentDeploymentInstance(dInst);
        }
        else if(instType == BaseInstance.InstType.PARALLEL_INST.getCode())
        {
          instance = new ParallelPhaseInstanceImpl((ParallelPhaseImpl)stp,null,null);
          instance.setParentDeploymentInstance(dInst);
        }
        else if(instType == BaseInstance.InstType.PHASE_ELEMENT_INST.getCode())
        {
          // Phase elements carry no step here; they get their phase, element and context from
          // their parent in performElemInstAction.
          PhaseElementInstanceImpl tgtInstanceImpl = new PhaseElementInstanceImpl();
          tgtInstanceImpl.setCurrentInstanceGUID(curGuid);
          
          tgtInstanceImpl.setTargetName(tgtName);
          tgtInstanceImpl.setTargetType(tgtType);
          instance = tgtInstanceImpl;
          instance.setParentDeploymentInstance(dInst);
        }
        else if(instType == BaseInstance.InstType.MANUAL_INST.getCode())
        {
          instance = new ManualInstanceImpl((ManualStepImpl)stp,null,null);
          instance.setParentDeploymentInstance(dInst);
        }
        else if(instType == BaseInstance.InstType.JOB_PRODUCER_INST.getCode())
        {
          JobProducerInstanceImpl jInst = new JobProducerInstanceImpl((JobProducerImpl)stp, null,null);
          instance = jInst;
          instance.setParentDeploymentInstance(dInst);
          // Holds a placeholder with only job guid, exec guid and name;
          // performJobProducerInstAction later replaces it with the record fetched by getJobInfo.
          if(jobId != null)
          {
            JobExecutionImpl jExec = new JobExecutionImpl(jobId, execId);
            jExec.setJobName(jobName);
            jInst.setJob(jExec);
            execIds.add(execId);
          }
        }
        else if(instType == BaseInstance.InstType.GROUP_INST.getCode())
        {
          GroupInstanceImpl gInst = new GroupInstanceImpl((GroupImpl)stp, null,null);
          gInst.setCurrentInstanceGUID(curGuid);
          instance = gInst;
          instance.setParentDeploymentInstance(dInst);
        }
        else if(instType == BaseInstance.InstType.TASK_INST.getCode())
        {
          // The CURRENT_INSTANCE_GUID column is stored here as the current task execution guid
          // rather than as a current instance guid.
          TaskInstanceImpl taskInstanceImpl = new TaskInstanceImpl((TaskImpl)stp, null, null);
          taskInstanceImpl.setCurrentTaskExecutionGUID(curGuid);
          instance = taskInstanceImpl;
          instance.setParentDeploymentInstance(dInst);
        }
        else if(instType == BaseInstance.InstType.TASK_EXEC_INST.getCode())
        {
          // Task executions are built without a step; performTaskExecInstAction copies the step
          // from the parent TaskInstanceImpl.
          TaskExecutionInstanceImpl taskExecInstanceImpl = new TaskExecutionInstanceImpl();
          taskExecInstanceImpl.setCurrentInstanceGUID(curGuid);
          instance = taskExecInstanceImpl;
          instance.setParentDeploymentInstance(dInst);
        }
        else if(instType == BaseInstance.InstType.MAIN_TASK_EXEC_INST.getCode())
        {
          MainTaskExecutionInstanceImpl tExecInstContImpl = new MainTaskExecutionInstanceImpl();
          tExecInstContImpl.setCurrentInstanceGUID(curGuid);
          instance = tExecInstContImpl;
          instance.setParentDeploymentInstance(dInst);
        }
        else if(instType == BaseInstance.InstType.REMEDY_TASK_EXEC_INST.getCode())
        {
          RemedyTaskExecutionInstanceImpl tExecInstContImpl = new RemedyTaskExecutionInstanceImpl();
          tExecInstContImpl.setCurrentInstanceGUID(curGuid);
          instance = tExecInstContImpl;
          instance.setParentDeploymentInstance(dInst);
        }
        else if(instType == BaseInstance.InstType.FLOW_INST.getCode())
        {
          FlowInstanceImpl fInst = new FlowInstanceImpl((FlowImpl)stp, null, null);
          instance = fInst;
          instance.setParentDeploymentInstance(dInst);
        }  
        else if (instType == BaseInstance.InstType.SWITCH_INST.getCode())
        {
          SwitchInstanceImpl switchExecInstanceImpl = new SwitchInstanceImpl((SwitchImpl)stp, null,null);     
          instance = switchExecInstanceImpl;
          instance.setParentDeploymentInstance(dInst);
        }
        else if (instType == BaseInstance.InstType.CHOOSE_INST.getCode())
        {
          ChooseInstanceImpl chooseExecInstanceImpl = new ChooseInstanceImpl((ChooseImpl)stp, null,null);
          instance = chooseExecInstanceImpl;
          instance.setParentDeploymentInstance(dInst);
        }  
        else if (instType == BaseInstance.InstType.CASE_INST.getCode())
        {
          // The row index selects which case of the parent switch this instance represents, and
          // performCaseInstAction resolves it.
          CaseInstanceImpl caseExecInstanceImpl = new CaseInstanceImpl();
          instance = caseExecInstanceImpl;
          instance.setParentDeploymentInstance(dInst);
          caseExecInstanceImpl.setCurrentInstanceGUID(curGuid);
          caseExecInstanceImpl.setIndex(index);
        }
        else if (instType == BaseInstance.InstType.CHOICE_INST.getCode())
        {
          // As with cases, the index selects the choice of the parent choose step, and -1 selects
          // the default choice.
          ChoiceInstanceImpl choiceExecInstanceImpl = new ChoiceInstanceImpl();
          choiceExecInstanceImpl.setCurrentInstanceGUID(curGuid);
          choiceExecInstanceImpl.setIndex(index);
          instance = choiceExecInstanceImpl;
          instance.setParentDeploymentInstance(dInst);
        }

        // Rows with an unrecognised type code skip this block, so they are neither mapped nor
        // linked. Any rows below them are recorded under a parent guid that is never visited,
        // which keeps them out of the tree.
        if(instance != null)
        {
          instance.setParentDeploymentInstance(dInst);
          instance.setGUID(guid);
          instance.setStatusURL(statusUrl);
          instance.setStepNameOrig(stepNameOrig);
          instance.setParentGUID(parentGuid);
          instance.setInstanceGUID(instGuid);
          instance.setStatusCodeOnly(BaseInstance.StatusCode.enumValueOf(status));         
          instance.setReasonCode(BaseInstance.ReasonCode.enumValueOf(reason));
          instance.setCreated(created);
          instance.setStarted(started);
          instance.setLastUpdated(lastUpdated);
          instance.setCompleted(completed);
          // The index also sets the child's position in its parent's sorted child map, so the
          // order of siblings follows INSTANCE_INDEX.
          instance.setIndex(index);
          guidInstMap.put(guid, instance);
          // Rows without a parent guid, such as the root, are left out of the map by
          // addParentChildMapping.
          parentChildMap = addParentChildMapping(parentGuid, instance, parentChildMap);
        }
        lst.add(instance); 
      }  
      
      // With no operation row, no tree is built and null is returned. Otherwise job info is
      // requested once for every collected exec id, even if the list is empty.
      if(operInstanceImpl != null)
      {
        Map jobIdJobExecMap = DepSvcDataSource.instance().getJobInfo(execIds);
        // The root guid comes from the value set in the common block above, which is the operation
        // row's INSTANCE_GUID.
        generateOperationInstanceTree(operInstanceImpl.getGUID(),parentChildMap,guidInstMap,jobIdJobExecMap,stepMap);        
      }
    }
    catch(IllegalListException itle)
    {
      throw new DALException(itle);
    }
    catch (SQLException e)
    {
      throw new DALException(e);
    }
    catch (Exception ex)
    {
      throw new DALException(ex); 
    }
    finally
    {      
      // Runs on success and on failure, so the statement and result set are released on every
      // path.
      JDBCUtil.close(stmt, set);
    }
    return operInstanceImpl;
  }

  /**
   * @param pGuid
   * @param parentChildMap
   * @param guidInstMap
   * @param jobIdJobExecMap
   * @param stepMap 
   * @throws IllegalListException 
   */
  void generateOperationInstanceTree(String pGuid, Map parentChildMap, Map guidInstMap, Map jobIdJobExecMap, Map stepMap) throws IllegalListException 
  {    
    // Works pre-order: each child is linked and set up before its own children. This matters
    // because grandchildren rely on it; for example, a phase element reads the element list that
    // performPhaseStepAction built on its parent phase, and a main task execution reads the step
    // copied onto its parent task execution.
    BaseInstanceImpl parent = (BaseInstanceImpl)guidInstMap.get(pGuid);
    Map childMap = (Map)parentChildMap.get(pGuid);

    if (childMap != null)
    {
      // Keys come from a TreeMap, so children are visited in ascending index order. Siblings
      // stored with indexes 2, 0 and 1 are processed as 0, 1 and 2, with a default case or choice
      // at -1 first.
      Iterator it = childMap.keySet().iterator();
      while (it.hasNext())
      {
        String childGuid = (String) childMap.get(it.next());
        BaseInstanceImpl child = (BaseInstanceImpl)guidInstMap.get(childGuid);

        // Must run before performChildSpecificAction, which evaluates conditions and sets elements
        // through the execution context cloned here.
        setParentChildMapping(parent, child, stepMap);

        performChildSpecificAction(parent, child,jobIdJobExecMap, stepMap);
                
        
        // Containers register the child under its step object, while a flow registers it under the
        // step name string, so the flow branch needs the child to have a step.
        if(parent instanceof StepInstanceContainerImpl)
        {
          StepInstanceContainerImpl stepCont = (StepInstanceContainerImpl)parent;
          StepInstance stepInst = (StepInstance)child;
          stepCont.addStepInstance(stepInst.getStep(),stepInst);        
        }
        else if(parent instanceof FlowInstanceImpl)
        {
          FlowInstanceImpl fInst = (FlowInstanceImpl)parent;
          StepInstance stepInst = (StepInstance)child;
          fInst.addStepInstance(stepInst.getStep().getName().toString(), stepInst);
        }

        // Recursion happens only for children that have children of their own, so its depth equals
        // the depth of the stored tree.
        if (parentChildMap.containsKey(childGuid))
        {
          generateOperationInstanceTree(childGuid, parentChildMap, guidInstMap, jobIdJobExecMap, stepMap);
        }
      }
    }
    
    // Once all children are attached, the container's current child is restored from the guid
    // stored at load time. That guid must name an instance loaded by this query.
    String curGuid = null;
    if(parent instanceof StepInstanceContainerImpl)
    {
      curGuid = ((StepInstanceContainerImpl)parent).getCurrentInstanceGUID();
    }
    else if(parent instanceof RollingPhaseInstanceImpl)
    {
      curGuid = ((RollingPhaseInstanceImpl)parent).getCurrentInstanceGUID();
    }
    if(curGuid != null)
    {
      BaseInstanceImpl curInst = (BaseInstanceImpl)guidInstMap.get(curGuid);
                
      if(parent instanceof StepInstanceContainerImpl)
      {
        StepInstanceContainerImpl cInst = (StepInstanceContainerImpl)parent;
        cInst.setCurrentInstance(curInst);
        // The stored index is zero-based and the current index is one-based: a current child with
        // index 0 gives 1, and index 2 gives 3.
        cInst.setCurrentInstanceIndex(curInst.getIndex()+1);
      }        
    }
  }

  /**
   * @param parent
   * @param child
   * @param jobIdJobExecMap
   * @param stepMap 
   * @throws IllegalListException 
   */
  void performChildSpecificAction(BaseInstanceImpl parent, BaseInstanceImpl child, Map jobIdJobExecMap, Map stepMap) throws IllegalListException 
  {

    // The first matching instanceof branch wins, so if one of these classes extends another, the
    // test for the subclass must stay above that for its superclass. Types not listed, such as the
    // operation instance, get no extra setup.
    if (child instanceof PhaseElementInstanceImpl)
    {
      // The parent must be an InstanceContainerImpl, otherwise the cast fails and the load is
      // rethrown as a DALException.
      performElemInstAction((InstanceContainerImpl) parent, (PhaseElementInstanceImpl) child);
    }
    else if (child instanceof RollingPhaseInstanceImpl)
    {
      performRollingInstAction(parent, (RollingPhaseInstanceImpl) child,
          (RollingPhaseImpl) stepMap.get(child.getStepNameOrig()));
    }
    else if (child instanceof ParallelPhaseInstanceImpl)
    {
      performParallelInstAction(parent, (ParallelPhaseInstanceImpl) child,
          (ParallelPhaseImpl) stepMap.get(child.getStepNameOrig()));
    }
    else if (child instanceof ManualInstanceImpl)
    {
      performManualStepInstAction(parent, (ManualInstanceImpl) child);
    }
    else if (child instanceof JobProducerInstanceImpl)
    {
      performJobProducerInstAction(parent, (JobProducerInstanceImpl) child, jobIdJobExecMap);
    }
    else if (child instanceof OperationStepInstanceImpl)
    {
      performOperationStepInstAction(parent, (OperationStepInstanceImpl) child);
    }
    else if (child instanceof GroupInstanceImpl)
    {
      performGroupInstAction(parent, (GroupInstanceImpl) child);
    }
    else if (child instanceof FlowInstanceImpl)
    {
      performFlowInstAction(parent, (FlowInstanceImpl) child);
    }
    else if (child instanceof TaskInstanceImpl)
    {
      performTaskInstAction(parent, (TaskInstanceImpl) child);
    }
    else if (child instanceof TaskExecutionInstanceImpl)
    {
      performTaskExecInstAction(parent, (TaskExecutionInstanceImpl) child);        
    }
    else if (child instanceof MainTaskExecutionInstanceImpl)
    {
      performMainTaskExecInstAction(parent, (MainTaskExecutionInstanceImpl) child);        
    }
    else if (child instanceof RemedyTaskExecutionInstanceImpl)
    {
      performRemedyTaskExecInstAction(parent, (RemedyTaskExecutionInstanceImpl) child);
    }
    else if (child instanceof SwitchInstanceImpl)
    {
      performSwitchInstAction(parent, (SwitchInstanceImpl) child);        
    }
    else if (child instanceof ChooseInstanceImpl)
    {
      performChooseInstAction(parent, (ChooseInstanceImpl) child);        
    }
    else if (child instanceof CaseInstanceImpl)
    {
      performCaseInstAction(parent, (CaseInstanceImpl) child);        
    }  
    else if (child instanceof ChoiceInstanceImpl)
    {
      performChoiceInstAction(parent, (ChoiceInstanceImpl) child);        
    }  
  }

  /**
   * @param parent
   * @param child
   */
  void performGroupInstAction(BaseInstanceImpl parent, GroupInstanceImpl child)
  {
    // Group children need nothing beyond the common linking done in setParentChildMapping;
    // clearing the parameters affects only local copies.
    parent  = null;
    child   = null;
  }

  /**
   * @param parent
   * @param child
   */
  void performElemInstAction(InstanceContainerImpl parent, PhaseElementInstanceImpl child)
  {            
    // The element is picked from the parent's list by the child's stored index. Index 2 selects
    // the third list entry and sets the current element index in the context to 2; an index
    // outside the list throws, which ends the load.
    child.initialize(parent.getPhase(), parent);
    DSVCExecutionContextImpl eCtxt = child.getDSVCExecutionContext();
    
    List  list    = parent.getList();  
    Object  element = list.get(child.getIndex());
    eCtxt.setCurrentElement(element);
    eCtxt.setCurrentElementIndex(child.getIndex());
    child.setElement(element);    
    parent.addPhaseElementInstance(child);
  }

  /**
   * @param parent
   * @param child
   * @param rollingPhase 
   * @throws IllegalListException 
   */
  void performRollingInstAction(BaseInstanceImpl parent, RollingPhaseInstanceImpl child, RollingPhaseImpl rollingPhase) throws IllegalListException 
  {
    // Rolling and parallel phases share performPhaseStepAction and differ only in the phase type
    // looked up by the original step name.
    performPhaseStepAction(parent, child, rollingPhase);    
  }

  /**
   * @param parent
   * @param child
   * @param phase
   * @throws IllegalListException 
   */
  void performPhaseStepAction(BaseInstanceImpl parent, InstanceContainerImpl child, PhaseImpl phase) throws IllegalListException 
  {                
    // The element list is initialised only when the phase condition holds in the child's own
    // context. A false condition, or one whose evaluation throws, leaves the list uninitialised.
    if(evaluateCondition(phase, child))
    {
      child.initializeElementsList(child.getDSVCExecutionContext(), phase);
    }

    parent = null;
  }

  /**
   * @param parent
   * @param child
   * @param parallelPhase 
   * @throws IllegalListException 
   */
  void performParallelInstAction(BaseInstanceImpl parent, ParallelPhaseInstanceImpl child, ParallelPhaseImpl parallelPhase) throws IllegalListException 
  {
    performPhaseStepAction(parent, child, parallelPhase);    
  }

  /**
   * @param step
   * @param state
   */
  boolean evaluateCondition(StepImpl step, BaseInstanceImpl state)
  {
    // A DeplSvcExecutionException during evaluation is treated as a false condition and is not
    // propagated.
    try{
      boolean cond = step.isConditionTrue(state.getDSVCExecutionContext(), state);
      return cond;
    }
    catch (DeplSvcExecutionException e){
      return false;
    }
  }  

  /**
   * @param parent
   * @param child
   */
  void performManualStepInstAction(BaseInstanceImpl parent, ManualInstanceImpl child)
  {     
    // Manual step children need no setup beyond the common parent linking.
    parent  = null;
    child   = null;
  }
  
  void performFlowInstAction(BaseInstanceImpl parent, FlowInstanceImpl child)
  {     
    // Flow children need no setup here; the flow parent registers its children by step name in
    // generateOperationInstanceTree.
    parent  = null;
    child   = null;
  }
  
  void performTaskInstAction(BaseInstanceImpl parent, TaskInstanceImpl child)
  {     
    // Task instances get their step at construction, and their executions are attached when those
    // children are visited.
    parent  = null;
    child   = null;
  }
   
  void performTaskExecInstAction(BaseInstanceImpl parent, TaskExecutionInstanceImpl child)
  {   
    // Executions are attached only under a TaskInstanceImpl. The parent task's step and name
    // replace the STEP_NAME_ORIG read from the row, and a null step leaves both unset.
    if(!(parent instanceof TaskInstanceImpl))
    {
     return;
    }
    TaskInstanceImpl tInst = (TaskInstanceImpl)parent;
    tInst.addTaskExecutionInstance(child);
    TaskImpl step = (TaskImpl)tInst.getStep();
    if(step != null)
    {
      child.setStep(step);
      child.setStepNameOrig(step.getName().toString());
    }
  }

  void performMainTaskExecInstAction(BaseInstanceImpl parent, MainTaskExecutionInstanceImpl child)
  {        
    // The parent task execution received its step in performTaskExecInstAction, which ran earlier
    // in the pre-order walk. With no step there, the main execution stays uninitialised and
    // unregistered.
    if(parent == null || child == null)
    {
     return;
    }
    if(parent instanceof TaskExecutionInstanceImpl)
    {      
      TaskExecutionInstanceImpl tInst = (TaskExecutionInstanceImpl)parent;
      TaskImpl step = (TaskImpl)tInst.getStep();
      if(step == null)
      {
        return;
      }
      child.initialize(step.getMainAction(), tInst);      
      tInst.setMainTaskInstance(child);
    }
  }

  /**
   * Mirrors performMainTaskExecInstAction but binds the step's remedy action and registers the
   * child as the remedy instance.
   */
  void performRemedyTaskExecInstAction(BaseInstanceImpl parent, RemedyTaskExecutionInstanceImpl child)
  {        
    if(parent == null || child == null)
    {
      return;
    }

    if(parent instanceof TaskExecutionInstanceImpl)
    {
      TaskExecutionInstanceImpl tInst = (TaskExecutionInstanceImpl)parent;
      TaskImpl step = (TaskImpl)tInst.getStep();
      if(step == null)
      {
        return;
      }
      child.initialize(step.getRemedyAction(), tInst);      
      tInst.setRemedyTaskInstance(child);
    }
  }
  
  void performChooseInstAction(BaseInstanceImpl parent, ChooseInstanceImpl child)
  {    
    // Choose children need no setup here; their choices are resolved in performChoiceInstAction.
    parent  = null;
    child   = null;
  }
  
  void performSwitchInstAction(BaseInstanceImpl parent, SwitchInstanceImpl child)
  {        
    // Switch children need no setup here; their cases are resolved in performCaseInstAction.
    parent  = null;
    child   = null;
  }
  
  void performCaseInstAction(BaseInstanceImpl parent, CaseInstanceImpl  child)
  {       
    if(parent == null || child == null)
    {
      return;
    }

    if(parent instanceof SwitchInstanceImpl)
    {
      SwitchInstanceImpl sInst = (SwitchInstanceImpl)parent;
      CaseInstanceImpl cInst = child;
      SwitchImpl step = (SwitchImpl)sInst.getStep();
      if(step == null)
      {
        return;
      }
      
      // Any index other than -1 is passed to getCase. If the case lookup yields no container, the
      // case instance is left uninitialised and does not become current.
      int index = child.getIndex();
      StepContainer container = null;
      if(index == -1)          // default case
      {
        container = step.getDefaultCase();
      }
      else
      {
        container = step.getCase(index);
      }
      if(container != null)
      {
        cInst.initialize(container, sInst);
        // Cases are visited in ascending index with -1 first, so among several resolved cases the
        // highest-index one is current, unless the later current-instance step in
        // generateOperationInstanceTree replaces it.
        sInst.setCurrentInstance(cInst);
      }
    }
  }
  
  void performChoiceInstAction(BaseInstanceImpl parent, ChoiceInstanceImpl  child)
  {        
    if(parent == null || child == null)
    {
      return;
    }

    if(parent instanceof ChooseInstanceImpl && child instanceof ChoiceInstanceImpl)
    {
      ChooseInstanceImpl chooseInst = (ChooseInstanceImpl)parent;
      ChoiceInstanceImpl choiceInst = child;
      ChooseImpl step = (ChooseImpl)chooseInst.getStep();
      if(step == null)
      {
        return;
      }
      
      // Uses the same index rule as cases: -1 selects the default choice, any other value selects
      // that numbered choice.
      int index = child.getIndex();
      StepContainer container = null;
      if(index == -1)          // default choice
      {
        container = step.getDefaultChoice();
      }
      else
      {
        container = step.getChoice(index);
      }
      if(container != null)
      {
        choiceInst.initialize(container, chooseInst);
        // As with cases, the last resolved choice in index order is left as current unless the
        // container logic in generateOperationInstanceTree replaces it.
        chooseInst.setCurrentInstance(choiceInst);
      }
    }
  }

  /**
   * @param parent
   * @param child
   * @param jobIdJobExecMap 
   */
  void performJobProducerInstAction(BaseInstanceImpl parent, JobProducerInstanceImpl child, Map jobIdJobExecMap)
  {
    parent  = null;

    // The placeholder set while reading rows supplies the job guid used as the lookup key into the
    // map returned by getJobInfo.
    JobExecution jExecSet = child.getJob();    
    if(jExecSet != null)
    {
      JobExecutionImpl jExec = (JobExecutionImpl)jobIdJobExecMap.get(jExecSet.getJobID());
      // Whatever the lookup returns replaces the placeholder, including a null result when the job
      // id has no entry.
      child.setJob(jExec);
    }     
  }

  /**
   * @param parent
   * @param child
   */
  void performOperationStepInstAction(BaseInstanceImpl parent, OperationStepInstanceImpl child)
  {
    parent  = null;
    child   = null;
  }

  /**
   * @param parent
   * @param child
   * @param stepMap 
   */
  void setParentChildMapping(BaseInstanceImpl parent, BaseInstanceImpl child, Map stepMap)
  {    
    // Each child gets its own clone of the parent's context, with the current step and instance
    // set to the child, so changes made for one child are not written into the parent's context.
    // Because the root's context is created when the rows are read and the walk is top-down, each
    // child reached from the root clones from a parent that was set up first.
    child.setParent(parent);
    DSVCExecutionContextImpl eCtxt = parent.getDSVCExecutionContext();
    if(eCtxt != null)
    {
      DSVCExecutionContextImpl ctxCl = (DSVCExecutionContextImpl)eCtxt.clone();          
      // Uses the step matching the child's original name; it is null for types such as phase
      // elements or case instances, which are stored without a step name.
      ctxCl.setCurrentStep((BaseStep)stepMap.get(child.getStepNameOrig()));
      ctxCl.setCurrentBaseInstance(child);
      child.setDSVCExecutionContext(ctxCl);
    }
  }

  @Override
  public Object getData(Connection conn, Object arg) throws SQLException
  {
    // Any argument other than a DeploymentInstanceImpl, including null, is rejected with a
    // DALException naming the expected class.
    if(arg instanceof DeploymentInstanceImpl)
    {
      return getOperationInstance(conn, (DeploymentInstanceImpl)arg);      
    }      
    else
    {
      throw new DALException("Illegal argument: " + arg + " expecting " + DeploymentInstanceImpl.class);      
    }

  }
  
  /**
   * @param pImpl
   */
  Map<String,BaseStepImpl> populateStepMap(OperationImpl pImpl)
  {
    // Keys are step names as strings. If two enabled steps share a name, the later one in
    // iteration order replaces the earlier.
    Map<String,BaseStepImpl> stepMap = Collections.synchronizedMap(new LinkedHashMap<String,BaseStepImpl>());
    Iterator it = pImpl.allEnabledSteps();
    while(it.hasNext())
    {
      BaseStepImpl stp = (BaseStepImpl)it.next();
      stepMap.put(stp.getName().toString(), stp);        
    }
    return stepMap;
  }
  
  Map<String, Map<Integer, String>> addParentChildMapping(String parentGUID, BaseInstanceImpl child, Map<String, Map<Integer, String>> parentChildMap)
  {
    // Returns the map it was given, or a new one when given null, so callers must use the return
    // value.
    String childGUID = child.getGUID();

    if (parentChildMap == null)
    {
      parentChildMap = Collections.synchronizedMap(new LinkedHashMap<String, Map<Integer, String>>());
    }
    // A child without a parent, such as the operation root, is only returned and never recorded as
    // anyone's child.
    if (parentGUID == null)
    {
      return parentChildMap;
    }
    Map<Integer, String> childMap = null;
    childMap = parentChildMap.get(parentGUID);
    if (childMap == null)
    {
      // Each parent's children are held in a TreeMap keyed by index. Two siblings with the same
      // index keep only the guid inserted last; rows with index 1 then 0 produce {0: second guid,
      // 1: first guid}.
      childMap = Collections.synchronizedSortedMap(new TreeMap<Integer, String>());
    }
    childMap.put(new Integer(child.getIndex()), childGUID);
    // Putting the map back is what stores a newly created child map; for an existing one it
    // rewrites the same entry.
    parentChildMap.put(parentGUID, childMap);

    return parentChildMap;
  }
}
