/*
 * Represents one run of a deployment operation inside a deployment instance. It uses that
 * instance's operation as its step container, picks out its step instances by status or kind, and
 * walks the nested instance tree to find an instance by GUID. When a step completed event arrives
 * whose instance GUID matches this instance's GUID, it saves the deployment instance and stops its
 * logger. Status changes are passed to the parent deployment instance and, when that parent is
 * itself nested, sent as a status changed event to the grandparent.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.OperationInstance;
import oracle.sysman.provision.dsvc.api.inst.StepInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;

/**
 * This class represents the instance of a deployment operation and
 * propagates its status to the owning deployment instances.
 * 
 */
public class OperationInstanceImpl
	extends StepInstanceContainerImpl
	implements OperationInstance
{
	/**
	 * constructor for instantiation
	 * 
	 * @param inst
	 *            The deployment instance this operation instance belongs to
	 * @param oper
	 *            The operation
	 */
	public OperationInstanceImpl(DeploymentInstanceImpl inst,
			Operation oper)
	{
		super(oper, null);
		// The step container is taken from inst.getOperation(), not from oper, so oper reaches
		// only the superclass constructor; createOperationInstance passes that same operation for
		// both.
		this.setStepContainer(inst.getOperation());
	    this.setDSVCExecutionContext(new DSVCExecutionContextImpl(inst));
		this.setStepNameOrig( inst.getOperation().getName().toString());
		// Runs last and also records the deployment instance's internal GUID through
		// setInstanceGUID, so getInstance, getOperation and toString can rely on the stored
		// deployment instance.
		this.setInstance(inst);
	}

	public static OperationInstanceImpl createOperationInstance(
	          DeploymentInstanceImpl inst)
	{
		OperationInstanceImpl impl = new OperationInstanceImpl(inst, 
		                                   inst.getOperation());
		return impl;
	}

	public void setInstance(DeploymentInstanceImpl instance)
	{
		m_oDeplInst = instance;
		this.setInstanceGUID(m_oDeplInst.getInternalGUID());
	}

	/**
	 * @return Returns the inst.
	 */
	public DeploymentInstanceImpl getInstance()
	{
		return m_oDeplInst;
	}
	
	/**
	 * Returns the step instances having the given status.
	 */
	public List<StepInstance> getInstances(StatusCode status)
	{
	  // Always returns a list, empty when there are no step instances or none has the given
	  // status.
	  List<StepInstance> instances = new Vector<StepInstance>();
	  Iterator<StepInstance>  itStepInst = stepInstances();
	  if ( itStepInst != null )
	  {
		while(itStepInst.hasNext())
		{
			StepInstance sInst = itStepInst.next();
			if ( sInst.getStatusCode().equals(status) )
			{
			  instances.add(sInst);
			}
		}
	  }

	  return instances;
	}

	/**
	 * Returns a description of the failed steps, or null if there are none.
	 */
	public String getFailedSteps()
	{
	  List<StepInstance> sInstList = getInstances(StatusCode.STATUS_FAILED);
	  String stepDetails = null;
	  if ( sInstList != null )
	  {
		for (StepInstance sInst : sInstList)
		{
			BaseStep step = sInst.getStep();
			// Each failed step adds one "name : type" line. For example, failed steps A of type X
			// and B of type Y give "Failed Steps:\nA : X\nB : Y\n".
			stepDetails = (stepDetails == null ? "" : stepDetails)
				+ step.getName().toString() + " : " + step.getType() + "\n";
		}
	  }
	  
	  // The header is added only when at least one failed step was found, so the method returns
	  // null rather than an empty text when none failed.
	  if ( stepDetails != null )
	  {
		stepDetails = "Failed Steps:\n" + stepDetails;
	  }
	  
	  return stepDetails;
	}

	/**
	 * Returns the job producer step instances having the given status.
	 */
	public List<JobProducerInstanceImpl> getJobInstances(StatusCode status)
	{
	  List<JobProducerInstanceImpl> instances = new ArrayList<JobProducerInstanceImpl>();
	  Iterator<StepInstance>  itStepInst = stepInstances();
	  if ( itStepInst != null )
	  {
		while(itStepInst.hasNext())
		{
			StepInstance sInst = itStepInst.next();
			// Only job producer steps count here; other step kinds are skipped even when their
			// status matches.
			if ( sInst instanceof JobProducerInstanceImpl &&
				 sInst.getStatusCode().equals(status) )
			{
			  instances.add((JobProducerInstanceImpl)sInst);
			}
		}
	  }

	  return instances;
	}

	/**
	 * Returns the deployment instances started by the operation steps.
	 */
	public List<DeploymentInstanceImpl> getChildDeploymentInstances()
		throws DeploymentServiceException
	{
		try
		{
		  List<DeploymentInstanceImpl> deplInstList = new ArrayList<DeploymentInstanceImpl>();
		  Iterator<StepInstance>  it = stepInstances();
		  StepInstance sInst = null;
		  OperationStepInstanceImpl oStepInst = null;
		  while(it.hasNext())
		  {
			sInst = it.next();
			if( sInst instanceof OperationStepInstanceImpl)
			{
			  oStepInst = (OperationStepInstanceImpl) sInst;
			  // Each operation step contributes the deployment instance it started. A
			  // DeplSvcExecutionException from that lookup is wrapped in a
			  // DeploymentServiceException below.
			  deplInstList.add((DeploymentInstanceImpl)oStepInst.getDeploymentInstance());
			}
		  }
		  return deplInstList;
		}
		catch(DeplSvcExecutionException dsee)
		{
		  throw new DeploymentServiceException(
			"Error while getting deployment instance from operation step",
			dsee
		  );
		}
	}

   
	/**
	 * Handles the step completed event if it belongs to this instance.
	 */
	public void setOperationCompleted(StepCompletedEvent sEvt)
	{
	    log(Level.CONFIG, "event: " + sEvt );
	    log(Level.CONFIG, "Instance: " + this );
	    // A null GUID on either the event or this instance counts as a mismatch, so the event goes
	    // to the discarding branch.
	    if ( (( sEvt.getInstanceGUID() != null) && ( this.getGUID() != null) ) &&
	         ( sEvt.getInstanceGUID().equals( this.getGUID() ) ) )
	    {
	          log(Level.CONFIG, "Receving step complete event: " + sEvt );
	          try
	          {
	            // "commit" status and others
	            log(Level.CONFIG, "Instance: " + this.getGUID() + " Completed" );

	            // If saveAll throws SQLException, stopLogger is skipped and this instance is
	            // marked failed with a database error reason. That setStatusCode call also
	            // propagates up the parent chain.
	            m_oDeplInst.saveAll();

	            // release resources
	            m_oDeplInst.stopLogger();
			  }
	          catch(SQLException sqe)
	          {
	            log(Level.CONFIG, "Exception", sqe);
	    	    setStatusCode(StatusCode.STATUS_FAILED);
	    	    setReasonCode(ReasonCode.REASON_DATABASE_ERROR);
	    	  }
	    }
	    else
	    {
	      log(Level.CONFIG, "instance guid: " + this.getGUID() +
	        " doesnot match, " +  " discarding step complete event: " + sEvt);
	    }
	}

	@Override
	public String toString()
	{
		return getClassName() + " [ " +
			"Inst Name: " + getInstance().getName() + " " +
			"GUID: " + this.getGUID() + " ]";
	}
	@Override
	public InstType getInstanceType()
	{
	    return InstType.OPERATION_INST;
	}
	@Override
	public Operation getOperation()
	{
	  return m_oDeplInst.getOperation();
	}
	  
	
	/**
	 * Sets the status code and passes it on to the parent deployment
	 * instance. If that one has a parent deployment instance itself,
	 * a status changed event is sent to it.
	 * 
	 * @param sCode
	 */
	@Override
	public void setStatusCode(BaseInstance.StatusCode sCode)
	{
		// Order matters: this instance first, then the parent deployment instance, then the event
		// to the grandparent, so the grandparent sees a parent whose status is already updated.
		super.setStatusCode( sCode );
		
		if (getParentDeploymentInstance() != null)
			getParentDeploymentInstance().setStatusCode(sCode);

        try
        {
          // The event is sent only for a nested chain, that is, when the parent deployment
          // instance has a parent of its own.
          if ( getParentDeploymentInstance() != null &&
               getParentDeploymentInstance().getParentDeploymentInstance() != null )
          {
        	String instGuid = getParentDeploymentInstance().getInternalGUID();
        	// The instance GUID is looked up from the data source by the parent's internal GUID.
        	// The event then carries the grandparent's GUID, that instance GUID and the new
        	// status.
        	String instanceGUID = DepSvcDataSource.instance().getInstanceGuidFromDeploymentInstance(instGuid);
        	String parentInstGuid = getParentDeploymentInstance().getParentDeploymentInstanceGuid();
            StatusChangedEvent dEvent = new StatusChangedEvent(parentInstGuid, instanceGUID, sCode);
        	log(Level.CONFIG, "Sending status changed event: " + dEvent + " to inst: " +
        			getParentDeploymentInstance().getParentDeploymentInstance() +
        			" guid: " + parentInstGuid + " instance: " + instanceGUID);
            ((DeploymentInstanceImpl) getParentDeploymentInstance().getParentDeploymentInstance()).receiveEvent(dEvent);
		  }
		}
		catch (SQLException sqe)
		{
		  // A database error is only logged; the statuses already set on this instance and its
		  // parent remain.
		  log(Level.SEVERE, "Error updating parent status", sqe );
		}

	}


	public BaseInstanceImpl getInstanceFromGuid(String instanceGUID)
	{
	  List<BaseInstanceImpl> retInsts = allInstances();
	  for(BaseInstanceImpl bInst : retInsts)
	  {
	    // Does a linear search over the flattened tree and returns the first match in depth-first
	    // order, or null if no instance has that GUID.
	    if ( bInst.getGUID().equals(instanceGUID) )
	    {
		  return bInst;
		}
	  }
	  
	  return null;
	}

	protected List<BaseInstanceImpl>   allInstances()
	{
	  List<BaseInstanceImpl> retInsts = new ArrayList<BaseInstanceImpl>();
	  Iterator<BaseInstanceImpl> insts = instances();
	  // Fills the list with every instance reachable from this container, at any depth.
	  allInstances(retInsts, insts);
	  return retInsts;
	}

	// collects the given instances and, recursively, the instances of all containers among them
	protected void allInstances(List<BaseInstanceImpl> retInsts, Iterator<? extends BaseInstance> insts)
	{
	  while(insts.hasNext())
	  {
		// Each container is added before its children, so the list is in pre-order. The cast
		// assumes every element is a BaseInstanceImpl.
		BaseInstanceImpl inst = (BaseInstanceImpl)insts.next();
		retInsts.add(inst);
		if ( inst instanceof InstanceContainerImpl)
		{
		  InstanceContainerImpl instCont = (InstanceContainerImpl) inst;
		  Iterator<BaseInstanceImpl> iter = instCont.instances();
		  allInstances(retInsts, iter);
		}
	  }
	}

}
