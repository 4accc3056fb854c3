/*
 * Describes a JMX step made of a JMX object name and a service URL kept as step attributes, a list
 * of environment entries, and at most one invoke and one set-attribute operation. When the step is
 * run as a job, it reports its job type and adds job variables that identify the deployment
 * instance and the step instance; it adds no targets. unmarshall and marshall convert the whole
 * tree to and from the JAXB JMXStepType through OperJAXBAdapter. clone copies the child objects so
 * that a cloned step does not share them with its source.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.emSDK.job.model.JobVariable;
import oracle.sysman.provision.dlib.jaxb.JMXInvokeType;
import oracle.sysman.provision.dlib.jaxb.JMXSetAttributeType;
import oracle.sysman.provision.dlib.jaxb.JMXStepType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.JMXEnvironment;
import oracle.sysman.provision.dsvc.api.oper.JMXInvoke;
import oracle.sysman.provision.dsvc.api.oper.JMXSetAttribute;
import oracle.sysman.provision.dsvc.api.oper.JMXStep;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.JobProducerInstanceImpl;
import oracle.sysman.provision.dsvc.xml.DeplSvcJAXBException;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;
import oracle.sysman.provision.dsvc.xml.OperJAXBAdapter;

public class JMXStepImpl extends AbstractJobStepImpl
	implements JMXStep
{
	/**
	 * OBJECT_NAME and JMX_SERVICE_URL are the keys under which the object name and service URL are
	 * stored with getAttributeValue and setAttributeValue. The JOB_PARAM names are the job
	 * variable names set in addJobVariables.
	 */
	protected	final String OBJECT_NAME = "objectName";
	protected	final String JMX_SERVICE_URL = "jmxServiceURL";
	protected	final String JOB_TYPE_DEPL_SVC_JOB_TYPE = "DeploymentServiceJMXStepJob";
	protected	final String JOB_PARAM_INSTANCE_NAME = "instanceName";
	protected	final String JOB_PARAM_INSTANCE_GUID = "instanceGuid";
	protected	final String JOB_PARAM_JMX_STEP_INSTANCE_GUID = "jmxStepInstanceGuid";
	protected	final String JOB_PARAM_JMX_STEP_NAME = "jmxStepName";

	JMXInvokeImpl			m_oJMXInvoke;
	JMXSetAttributeImpl		m_oJMXSetAttribute;
	
	/**
	 * Starts empty rather than null, so addEnvironment and unmarshall can add to it straight away.
	 */
	List<JMXEnvironmentImpl>	m_oEnvirons = new ArrayList<JMXEnvironmentImpl>();
	
	public String getJMXServiceURL()
	{
		return getAttributeValue(JMX_SERVICE_URL);
	}
	
	/**
	 * Resolves the stored URL expression against the given instance. A null result stays null, and
	 * anything else becomes its string form; getResolvedObjectName works the same way.
	 */
	public String getResolvedJMXServiceURL( DSVCExecutionContextImpl	dCtxt, BaseInstanceImpl bInst )
		throws DeplSvcExecutionException
	{
		Object retVal = resolveExpression( getJMXServiceURL(), getJMXServiceURL(), dCtxt, bInst, true );
		return (retVal == null ? null : retVal.toString());
	}
	
	public void setJMXServiceURL( String jmxServiceURL )
	{
		setAttributeValue(JMX_SERVICE_URL, jmxServiceURL);
	}
	
	public String getObjectName()
	{
		return getAttributeValue(OBJECT_NAME);
	}
	
	public String getResolvedObjectName( DSVCExecutionContextImpl	dCtxt, BaseInstanceImpl bInst )
		throws DeplSvcExecutionException
	{
		Object retVal = resolveExpression( getObjectName(), getObjectName(), dCtxt, bInst, true );
		return (retVal == null ? null : retVal.toString());
	}	
	
	public void setObjectName( String objectName )
	{
		setAttributeValue(OBJECT_NAME, objectName);
	}
	
	/**
	 * Returns the live list, not a copy, so changes made by callers show up in the step.
	 */
	public List<? extends JMXEnvironment>	getEnvironments()
	{
		return this.m_oEnvirons;
	}
	
	/**
	 * The cast means only JMXEnvironmentImpl instances can be added; any other JMXEnvironment
	 * implementation throws ClassCastException. setInvoke and setJMXSetAttribute cast their
	 * arguments the same way.
	 */
	public void								addEnvironment( JMXEnvironment environ )
	{
		this.m_oEnvirons.add( (JMXEnvironmentImpl) environ );
	}
	
	
	public JMXInvoke				getInvoke()
	{
		return this.m_oJMXInvoke;
	}
	
	public void								setInvoke( JMXInvoke jmxInvoke )
	{
		this.m_oJMXInvoke = (JMXInvokeImpl) jmxInvoke;
	}
	
	public JMXSetAttribute					getJMXSetAttribute()
	{
		return this.m_oJMXSetAttribute;
	}

	public void								setJMXSetAttribute( JMXSetAttribute jmxSetAttribute )
	{
		this.m_oJMXSetAttribute = (JMXSetAttributeImpl) jmxSetAttribute;
	}
	
	
	/**
	 * bInst must be a JobProducerInstanceImpl, or the cast throws ClassCastException. The four
	 * variables carry the parent deployment instance's internal GUID and name, plus this step
	 * instance's GUID and the step's name.
	 */
	@Override
	public void addJobVariables( Job job, DSVCExecutionContextImpl	dCtxt, BaseInstanceImpl	bInst )
	{
		JobProducerInstanceImpl jInst = (JobProducerInstanceImpl) bInst;
		
		addJobVariable( job, new JobVariable( JOB_PARAM_INSTANCE_GUID, bInst.getParentDeploymentInstance().getInternalGUID() ) );
		addJobVariable( job, new JobVariable( JOB_PARAM_INSTANCE_NAME, bInst.getParentDeploymentInstance().getName() ) );
		addJobVariable( job, new JobVariable( JOB_PARAM_JMX_STEP_INSTANCE_GUID, bInst.getGUID() ) );
		addJobVariable( job, new JobVariable( JOB_PARAM_JMX_STEP_NAME, jInst.getStep().getName().toString() ) );
		return;
	}
	
	
	/**
	 * A JMX step adds no job targets.
	 */
	@Override
	public void addJobTargets( Job job, DSVCExecutionContextImpl	dCtxt, BaseInstanceImpl	bInst )
	throws DeplSvcExecutionException
	{
		return;
	}
	
	@Override
	public String getJobType() {
		return JOB_TYPE_DEPL_SVC_JOB_TYPE;
	}
	
	
	public BaseStep.StepType	getType()
	{
		return BaseStep.StepType.JMX;
	}
	
	
	public void	unmarshall( Object jaxb )
		throws DeplSvcUnmarshallException
	{
		super.unmarshall(jaxb);
		// Only a JMXStepType fills the step-specific fields, and an absent environment, invoke or
		// set-attribute element leaves the current value in place. Environment elements are
		// unmarshalled into the step's own list. Adapter JAXB errors are rethrown as
		// DeplSvcUnmarshallException.
		if (jaxb instanceof JMXStepType) {
			JMXStepType impl = (JMXStepType) jaxb;		
			this.setObjectName( impl.getObjectName() );
			this.setJMXServiceURL( impl.getJmxServiceURL() );

			try {
				if (impl.getEnvironment() != null) {
					OperJAXBAdapter.instance().unmarshall( impl.getEnvironment(), this.m_oEnvirons );
				}

				if (impl.getInvoke() != null) {
					this.m_oJMXInvoke = (JMXInvokeImpl) OperJAXBAdapter.instance().unmarshall( impl.getInvoke() );
				}

				if (impl.getSetAttribute() != null) {
					this.m_oJMXSetAttribute = (JMXSetAttributeImpl) OperJAXBAdapter.instance().unmarshall( impl.getSetAttribute() );	
				}

			}
			catch (DeplSvcJAXBException dsje) {
				throw new DeplSvcUnmarshallException( "Error marshalling Steps", dsje );
			}
		}
	}	

	@Override
	public Object	marshall( Object doc, Object jaxb )
		throws DeplSvcMarshallException
	{
		JMXStepType impl = null;

		// With no jaxb supplied, a new JmxStepImpl JAXB object is created for doc; otherwise the
		// given object is filled in place.
		if (jaxb == null) {
			impl = (JMXStepType) createJaxbObject( StepChoiceTypeImpl.JmxStepImpl.class, doc );
			jaxb = impl;
		}
		else {
			impl = (JMXStepType) jaxb;
		}
		
		impl.setObjectName( this.getObjectName() );
		impl.setJmxServiceURL( this.getJMXServiceURL() );
		
		try {
			if (this.m_oEnvirons != null) {
				OperJAXBAdapter.instance().marshall( doc, this.m_oEnvirons, impl.getEnvironment() );
			}	

			// A null invoke or set-attribute is skipped, so a reused jaxb object keeps whatever it
			// already held for that child.
			if (this.m_oJMXInvoke != null) {
				impl.setInvoke( (JMXInvokeType) OperJAXBAdapter.instance().marshall( this.m_oJMXInvoke, doc ) );
			}	

			if (this.m_oJMXSetAttribute != null) {
				impl.setSetAttribute( (JMXSetAttributeType)OperJAXBAdapter.instance().marshall( this.m_oJMXSetAttribute, doc ) );
			}
		}
		catch (DeplSvcJAXBException dsje) {
			throw new DeplSvcMarshallException( "Error marshalling Steps", dsje );
		}
		
		return super.marshall( doc, jaxb );
	}
	


	
	/**
	 * Each non-null invoke and set-attribute child is replaced by its own clone, and every
	 * environment entry is cloned into a new list. Later changes to the clone's children or its
	 * list therefore do not reach the original.
	 */
	public Object	clone()
	{
		JMXStepImpl clonedObj = (JMXStepImpl) super.clone();
		
		if (this.m_oJMXInvoke != null) {
			clonedObj.m_oJMXInvoke = (JMXInvokeImpl) m_oJMXInvoke.clone();
		}
		
		if (this.m_oJMXSetAttribute != null) {
			clonedObj.m_oJMXSetAttribute = (JMXSetAttributeImpl) this.m_oJMXSetAttribute.clone();
		}
		
		clonedObj.m_oEnvirons = new ArrayList<JMXEnvironmentImpl>();
		if (this.m_oEnvirons != null) {
			for (JMXEnvironmentImpl jEnv : this.m_oEnvirons) {
				clonedObj.m_oEnvirons.add( (JMXEnvironmentImpl) jEnv.clone() );
			}
		}
		
		return clonedObj;
	}
	
}
