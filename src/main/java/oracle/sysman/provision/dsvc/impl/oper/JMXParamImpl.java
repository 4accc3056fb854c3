/*
 * Holds one JMX parameter as a Java class name and a value, both kept as raw strings that may
 * contain expressions. The resolved getters evaluate these strings through
 * BaseStepImpl.resolveExpression against an execution context and a job instance. unmarshall and
 * marshall copy the two fields from and to the JAXB JMXParamType form, after or before the base
 * class handles its own part.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import oracle.sysman.provision.dlib.jaxb.JMXParamType;
import oracle.sysman.provision.dlib.jaxb.JMXParamTypeImpl;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.oper.JMXParam;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.JobProducerInstanceImpl;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

public class JMXParamImpl extends BaseElementImpl
	implements JMXParam, Cloneable
{
	String		m_sClassName;
	String		m_sValue;
	
	public JMXParamImpl() {}
	
	public JMXParamImpl( String className, String value )
	{
		this.m_sClassName = className;
		this.m_sValue = value;
	}
	
	public String getJavaClassName() {
		return this.m_sClassName;
	}
	
	
	/**
	 * Evaluates the stored class name as an expression, passing it as both expression arguments
	 * with the flag true. A null result stays null, and any other result is converted to its
	 * string form.
	 */
	public String getResolvedJavaClassName( DSVCExecutionContextImpl	dCtxt, JobProducerInstanceImpl	jInst )
		throws DeplSvcExecutionException
	{
		BaseStepImpl bStep = (BaseStepImpl) jInst.getStep();
		Object retVal = BaseStepImpl.resolveExpression( getJavaClassName(), getJavaClassName(), dCtxt, jInst, true );
		return (retVal == null ? null : retVal.toString());
	}
	
	
	public void setJavaClassName( String className ) {
		this.m_sClassName = className;
	}
	
	
	public String getValue() {
		return this.m_sValue;
	}
	
	
	/**
	 * Unlike the class name, the value is resolved with the flag false. Whatever object
	 * resolveExpression yields is returned as is, without converting it to a string.
	 */
	public Object getResolvedValue( DSVCExecutionContextImpl	dCtxt, JobProducerInstanceImpl	jInst )
	throws DeplSvcExecutionException
	{
		BaseStepImpl bStep = (BaseStepImpl) jInst.getStep();
		return BaseStepImpl.resolveExpression( getValue(), getValue(), dCtxt, jInst, false );
	}
	
	
	public void setValue( String value ) {
		this.m_sValue = value;
	}
	
	
	/**
	 * The base fields are read first. A JAXB object of any type other than JMXParamType leaves
	 * both fields as they were.
	 */
	public void	unmarshall( Object jaxb )
		throws DeplSvcUnmarshallException
	{
		super.unmarshall(jaxb);
		if (jaxb instanceof JMXParamType) {
			JMXParamType impl = (JMXParamType) jaxb;
			
			this.setJavaClassName( impl.getJavaClassname() );
			this.setValue( impl.getValue() );
		}
	}
	

	public Object	marshall( Object doc, Object jaxb )
		throws DeplSvcMarshallException
	{
		JMXParamType impl = null;

		if (jaxb == null) {
			impl = (JMXParamType) createJaxbObject( JMXParamTypeImpl.class, doc );
			jaxb = impl;
		}
		else {
			impl = (JMXParamType) jaxb;
		}
		
		impl.setJavaClassname( this.getJavaClassName() );
		impl.setValue( this.getValue() );
		

		return super.marshall( doc, jaxb );
	}
	
	
	public Object	clone()
	{
		JMXParamImpl clonedObj = (JMXParamImpl) super.clone();
		
		return clonedObj;
	}
}
