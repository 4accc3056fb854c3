/*
 * Models a JMX set-attribute operation as an attribute name and an attribute value, each stored as
 * an unresolved string. At run time the resolved getters evaluate them through
 * BaseStepImpl.resolveExpression using a job instance's context. unmarshall and marshall move the
 * pair to and from the JAXB JMXSetAttributeType, and the base class handles its part of the
 * element.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import oracle.sysman.provision.dlib.jaxb.JMXSetAttributeType;
import oracle.sysman.provision.dlib.jaxb.JMXSetAttributeTypeImpl;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.oper.JMXSetAttribute;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.JobProducerInstanceImpl;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

public class JMXSetAttributeImpl extends BaseElementImpl
	implements JMXSetAttribute, Cloneable
{
	String		m_sAttribName;
	String		m_sAttribValue;
	
	public JMXSetAttributeImpl() {}
	
	public JMXSetAttributeImpl( String attributeName, String attributeValue )
	{
		this.m_sAttribName = attributeName;
		this.m_sAttribValue = attributeValue;
	}
	
	public String getAttributeName() {
		return this.m_sAttribName;
	}
	
	
	public String getResolvedAttributeName( DSVCExecutionContextImpl	dCtxt, JobProducerInstanceImpl	jInst )
		throws DeplSvcExecutionException
	{
		BaseStepImpl bStep = (BaseStepImpl) jInst.getStep();
		Object retVal = BaseStepImpl.resolveExpression( getAttributeName(), getAttributeName(), dCtxt, jInst, true );
		return (retVal == null ? null : retVal.toString());
	}
	
	
	public void setAttributeName( String attributeName ) {
		this.m_sAttribName = attributeName;
	}
	
	
	public String getAttributeValue() {
		return this.m_sAttribValue;
	}
	
	
	/**
	 * Both the name and the value are resolved with the flag true. This getter returns the raw
	 * resolved object, while getResolvedAttributeName converts a non-null result to a string.
	 */
	public Object getResolvedAttributeValue( DSVCExecutionContextImpl	dCtxt, JobProducerInstanceImpl	jInst )
	throws DeplSvcExecutionException
	{
		BaseStepImpl bStep = (BaseStepImpl) jInst.getStep();
		return BaseStepImpl.resolveExpression( getAttributeValue(), getAttributeValue(), dCtxt, jInst, true );
	}
	
	
	public void setAttributeValue( String attributeValue ) {
		this.m_sAttribValue = attributeValue;
	}
	
	
	public void	unmarshall( Object jaxb )
		throws DeplSvcUnmarshallException
	{
		super.unmarshall(jaxb);
		if (jaxb instanceof JMXSetAttributeType) {
			JMXSetAttributeType impl = (JMXSetAttributeType) jaxb;
			
			this.setAttributeName( impl.getAttributeName() );
			this.setAttributeValue( impl.getAttributeValue() );
		}
	}
	

	/**
	 * With a null jaxb argument, a new JMXSetAttributeTypeImpl is created for doc and filled;
	 * otherwise the caller's object is filled in place. In both cases the base class marshall
	 * finishes the element, and its result is returned.
	 */
	public Object	marshall( Object doc, Object jaxb )
		throws DeplSvcMarshallException
	{
		JMXSetAttributeType impl = null;

		if (jaxb == null) {
			impl = (JMXSetAttributeType) createJaxbObject( JMXSetAttributeTypeImpl.class, doc );
			jaxb = impl;
		}
		else {
			impl = (JMXSetAttributeType) jaxb;
		}
		
		impl.setAttributeName( this.getAttributeName() );
		impl.setAttributeValue( this.getAttributeValue() );
		

		return super.marshall( doc, jaxb );
	}
	
	
	/**
	 * Both fields are immutable Strings, so nothing beyond the superclass clone needs copying.
	 */
	public Object	clone()
	{
		JMXSetAttributeImpl clonedObj = (JMXSetAttributeImpl) super.clone();
		
		return clonedObj;
	}
}
