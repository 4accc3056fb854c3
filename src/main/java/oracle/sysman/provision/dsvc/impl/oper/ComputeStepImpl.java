/*
 * Models a compute step whose settings are an expression and an is102 flag, both held as string
 * attributes in the inherited attribute store. Unmarshalling copies these settings from a
 * ComputeStepType object after the base step fields are read. Marshalling writes them back into a
 * ComputeStepType, creating one for the document when none is supplied. When the step runs as a
 * job, it adds four variables that name the deployment instance and the step instance. It adds no
 * targets, credential records or credential variables.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.provision.dlib.jaxb.ComputeStepType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.ComputeStep;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

/**
 * Class defining the compute step.
 */

public class ComputeStepImpl extends AbstractJobStepImpl implements ComputeStep
{
    /**
     * Job type name that getJobType returns for every compute step.
     */
    public static final String JOB_NAME  = "DeploymentServiceComputeStepJob";
    /**
     * Attribute keys under which getExpression/setExpression and the is102 accessors keep their
     * values.
     */
    public static final String EXPRESSION = "expression";
    public static final String IS_102 = "is102";
    
  
    /**
     * The constructor.
     */
    public ComputeStepImpl()
    {
    }
    
    // ---------------------------------------------------------
    // Methods derived from abstract classes or interfaces
    // ---------------------------------------------------------
    
    /**
     * Method to get the expression.
     * 
     * @return String.
     */
    public String getExpression()
    {
        return getAttributeValue(EXPRESSION);
    }
  
    /**
     * Method to set the expression.
     * 
     * @param sExpression - String
     */
    public void setExpression(String sExpression)
    {
        setAttributeValue(EXPRESSION, sExpression);
    }
  
    
    /**
     * @see oracle.sysman.provision.dsvc.api.inst.ExecutionElement#getType()
     */
    public BaseStep.StepType getType()
    {
        return BaseStep.StepType.COMPUTE;
    }
    

    /**
     * @see oracle.sysman.provision.dsvc.impl.oper.AbstractJobStepImpl#getJobType()
     */
    public String getJobType()
    {
        return ComputeStepImpl.JOB_NAME;
    }



    /**
     * @see oracle.sysman.provision.dsvc.impl.oper.AbstractJobStepImpl#unmarshall(java.lang.Object)
     */
    public void unmarshall(Object jaxb)
    throws DeplSvcUnmarshallException
    {
        // Base step fields are read first; input that is not a ComputeStepType gets only that base
        // handling.
        super.unmarshall(jaxb);

        if (jaxb instanceof ComputeStepType) {
            ComputeStepType impl = (ComputeStepType) jaxb;
            // The expression is copied as given, even when null, whereas the string form of
            // setIs102 ignores a null flag.
            this.setExpression(impl.getExpression());
            this.setIs102(impl.getIs102());
        }
    }

    /**
     * @see oracle.sysman.provision.dsvc.impl.oper.AbstractJobStepImpl#marshall(java.lang.Object, java.lang.Object)
     */
    public Object marshall(Object doc, Object jaxb)
        throws DeplSvcMarshallException
    {
        ComputeStepType impl = null;
        // With no target object, a new compute-step JAXB object is created for doc; otherwise the
        // caller's object is filled in place and passed on.
        if (jaxb == null)
        {
            impl = (ComputeStepType) createJaxbObject(StepChoiceTypeImpl.ComputeStepImpl.class, doc);
            jaxb = impl;
        }
        else
        {
            impl = (ComputeStepType)jaxb;
        }
        
        // Unset values are skipped, so any expression or is102 value already on a passed-in object
        // is kept.
        if (getExpression() != null) {
        	impl.setExpression(getExpression());
        }
        
        if(getIs102() != null) {
        	impl.setIs102(getIs102());
        }
        
        // The base class writes the common step fields into the same object, and its result is
        // returned.
        return super.marshall(doc, jaxb);
    }
    
    /**
     * @see oracle.sysman.provision.dsvc.impl.oper.AbstractJobStepImpl#addJobVariables(oracle.sysman.emSDK.job.model.Job, oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl, oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl)
     */
    public void addJobVariables(Job job, DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst)
        throws DeplSvcExecutionException
    {
        // instance_name and instance_guid both come from the deployment instance held in the
        // execution context.
        addJobVariable(job, createJobVariable("instance_name", dCtxt.getDeploymentInstance().getName()));
        // The cast means the context's deployment instance must be a DeploymentInstanceImpl, or a
        // ClassCastException is thrown.
        addJobVariable(job, createJobVariable("instance_guid",((DeploymentInstanceImpl) dCtxt.getDeploymentInstance()).getInternalGUID()));

        addJobVariable(job, createJobVariable("step_name", getName().toString()));
        // The GUID of bInst lets the job tie its run back to this step instance.
        addJobVariable(job, createJobVariable("step_inst_guid", bInst.getGUID()));
        
    }

    /**
     * @see oracle.sysman.provision.dsvc.impl.oper.AbstractJobStepImpl#addJobTargets(oracle.sysman.emSDK.job.model.Job, oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl, oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl)
     */
    public void addJobTargets(Job job, DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst)
        throws DeplSvcExecutionException
    {
    }

    /**
     * @see oracle.sysman.provision.dsvc.impl.oper.AbstractJobStepImpl#addJobCredRecords(oracle.sysman.emSDK.job.model.Job, oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl, oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl)
     */
    public void addJobCredRecords(Job job, DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst)
        throws DeplSvcExecutionException
    {
    }

    /**
     * @see oracle.sysman.provision.dsvc.impl.oper.AbstractJobStepImpl#addJobCredVariables(oracle.sysman.emSDK.job.model.Job, oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl)
     */
    public void addJobCredVariables(Job job, BaseInstanceImpl bInst )
        throws DeplSvcExecutionException
    {
    }
    
    /**
     *  Convenience method to check whether the target is 102.
     */
    @Override
    public boolean is102() {
    	// Boolean.valueOf is true only for "true" in any letter case, so a missing or other value
    	// gives false.
    	return Boolean.valueOf(getAttributeValue(IS_102));
    }
    
    public String getIs102() {
    	// A missing flag stays null so that marshall can leave it out; a stored value is
    	// normalised, so "TRUE" gives "true" and "yes" gives "false".
    	if(getAttributeValue(IS_102) != null) {
    		return Boolean.valueOf(getAttributeValue(IS_102)).toString();
    	}
    	return null;
    }
    
	public void setIs102(String is102) 
    {
        // A null input leaves the current flag unchanged; any other string is parsed, so "True" is
        // stored as "true".
        if (is102 != null) {
            this.setIs102(Boolean.valueOf(is102).booleanValue());
        }
    }
    
    public void setIs102(boolean is102) 
    {
    	 // Always stores the lowercase text "true" or "false".
    	 setAttributeValue(IS_102, String.valueOf(is102));
    }
}
