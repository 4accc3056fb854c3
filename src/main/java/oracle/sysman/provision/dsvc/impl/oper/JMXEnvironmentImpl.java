/*
 * Holds one name and value pair for a JMX environment entry. The pair is read from and written to
 * a JAXB element, and can be resolved as expressions at execution time. The resolved name is
 * returned as a String, while the resolved value is returned as whatever object resolution yields.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import oracle.sysman.provision.dlib.jaxb.JMXEnvironmentType;
import oracle.sysman.provision.dlib.jaxb.JMXEnvironmentTypeImpl;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.oper.JMXEnvironment;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.JobProducerInstanceImpl;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

/**
 * Class to represent the JMX Invoke Env element
 */
public class JMXEnvironmentImpl
  extends BaseElementImpl
  implements JMXEnvironment, Cloneable
{
  /**
   * Raw, unresolved name and value. Both are package-visible and can be null until set or
   * unmarshalled.
   */
  String  m_sName;
  String  m_sValue;

  /**
   * Constructor
   */
  public JMXEnvironmentImpl()
  {
    super();
  }

  /**
   * Constructor
   */
  public JMXEnvironmentImpl(String name, String value)
  {
    super();
    m_sName = name;
    m_sValue = value;
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.JMXEnvironment#getEnvVarName()
   */
  public String getEnvVarName()
  {
    return m_sName;
  }

  /**
   * Get the resolved environment variable name
   */
  public String getResolvedEnvVarName(DSVCExecutionContextImpl oDSVCExecContext, JobProducerInstanceImpl oInstance)
    throws DeplSvcExecutionException
   {
     BaseStepImpl oBaseStep = (BaseStepImpl)oInstance.getStep();
     // The raw name is passed as both the expression name and the expression text. Name resolution
     // passes true as the last argument, while value resolution passes false.
     Object oResolvedName = BaseStepImpl.resolveExpression(getEnvVarName(), 
                                                           getEnvVarName(), 
                                                           oDSVCExecContext,
                                                           oInstance, 
                                                           true);

     // A null resolution stays null; anything else is converted with toString.
     return (oResolvedName == null ? null : oResolvedName.toString());
   }


  /**
   * @see oracle.sysman.provision.dsvc.api.oper.JMXEnvironment#setEnvVarName(java.lang.String)
   */
  public void setEnvVarName(String name)
  {
    m_sName = name;
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.JMXEnvironment#getValue()
   */
  public String getValue()
  {
    return m_sValue;
  }

  /**
   * Get the resolved value
   */
  public Object getResolvedValue(DSVCExecutionContextImpl oDSVCExecContext, JobProducerInstanceImpl oInstance)
    throws DeplSvcExecutionException
   {
     BaseStepImpl oBaseStep = (BaseStepImpl)oInstance.getStep();
     // The resolved value is returned as is, so callers get the object resolution produced, not
     // necessarily a String.
     Object oResolvedValue = BaseStepImpl.resolveExpression(getValue(), 
                                                            getValue(), 
                                                            oDSVCExecContext,
                                                            oInstance, 
                                                            false);

     return oResolvedValue;
   }


  /**
   * @see oracle.sysman.provision.dsvc.api.oper.JMXEnvironment#setValue(java.lang.String)
   */
  public void setValue(String value)
  {
    m_sValue = value;
  }


  public void unmarshall(Object oJAXBElement)
    throws DeplSvcUnmarshallException
  {
    super.unmarshall(oJAXBElement);
    // The name and value are copied only from a JMXEnvironmentType; any other element leaves them
    // unchanged.
    if (oJAXBElement instanceof JMXEnvironmentType)
    {
      JMXEnvironmentType impl = (JMXEnvironmentType)oJAXBElement;
      setEnvVarName(impl.getName());
      setValue(impl.getValue());
    }
  }

  public Object marshall(Object oOperationType, Object oJAXBElement)
    throws DeplSvcMarshallException
  {
    JMXEnvironmentType impl = null;
    if (oJAXBElement == null)
    {
      // A passed-in element is cast to JMXEnvironmentTypeImpl, so an element that implements only
      // the interface throws ClassCastException.
      impl = (JMXEnvironmentTypeImpl)createJaxbObject(JMXEnvironmentTypeImpl.class, oOperationType);
      oJAXBElement = (Object)impl;
    }
    else
    {
      impl = (JMXEnvironmentTypeImpl)oJAXBElement;
    }

    // The name and value are written even when null, which overwrites any values already in a
    // passed-in element.
    impl.setName(getEnvVarName());
    impl.setValue(getValue());
    return super.marshall(oOperationType, oJAXBElement);
  }

  public Object clone()
  {
    // No extra copying is done because the only fields here are Strings.
    JMXEnvironmentImpl clonedObj = (JMXEnvironmentImpl)super.clone();
    return clonedObj;
  }
}
