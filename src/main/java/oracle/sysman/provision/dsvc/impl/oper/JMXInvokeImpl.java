/*
 * Represents a JMX operation call: an operation name plus an ordered list of parameter objects.
 * The parameters are converted to and from JAXB form in one call to OperJAXBAdapter, and adapter
 * errors are rethrown as the service's marshal or unmarshal exceptions. The operation name can be
 * resolved as an expression at execution time, and clone gives the copy its own cloned parameters.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.provision.dlib.jaxb.JMXInvokeType;
import oracle.sysman.provision.dlib.jaxb.JMXInvokeTypeImpl;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.oper.JMXInvoke;
import oracle.sysman.provision.dsvc.api.oper.JMXParam;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.JobProducerInstanceImpl;
import oracle.sysman.provision.dsvc.xml.DeplSvcJAXBException;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;
import oracle.sysman.provision.dsvc.xml.OperJAXBAdapter;

public class JMXInvokeImpl
  extends BaseElementImpl
  implements JMXInvoke, Cloneable
{
  String  m_sOperName;
  /**
   * The concrete parameters. addParam casts to JMXParamImpl, so other JMXParam implementations
   * throw ClassCastException, and getParams hands out this list itself.
   */
  List<JMXParamImpl> m_oParams;

  /**
   * Constructor
   */
  public JMXInvokeImpl()
  {
    super();
    m_oParams = new ArrayList<JMXParamImpl>();
  }


  /**
   * @see oracle.sysman.provision.dsvc.api.oper.JMXInvoke#getOperationName()
   */
  public String getOperationName()
  {
    return m_sOperName;
  }

  /**
   * Get the resolved operation name
   */
  public String getResolvedOperationName(DSVCExecutionContextImpl oDSVCExecContext, JobProducerInstanceImpl oInstance)
    throws DeplSvcExecutionException
   {
     BaseStepImpl oBaseStep = (BaseStepImpl)oInstance.getStep();
     // The raw operation name serves as both the expression name and the expression text.
     Object oResolvedName = BaseStepImpl.resolveExpression(getOperationName(), 
                                                           getOperationName(), 
                                                           oDSVCExecContext,
                                                           oInstance, 
                                                           true);

     // Null stays null; any other resolved object is converted with toString.
     return (oResolvedName == null ? null : oResolvedName.toString());
   }


  /**
   * @see oracle.sysman.provision.dsvc.api.oper.JMXInvoke#setOperationName(java.lang.String)
   */
  public void setOperationName(String operName)
  {
    m_sOperName = operName;
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.JMXInvoke#getParams()
   */
  public List<? extends JMXParam> getParams()
  {
    return m_oParams;
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.JMXInvoke#addParam(oracle.sysman.provision.dsvc.api.oper.JMXParam)
   */
  public void addParam(JMXParam jmxParam)
  {
    m_oParams.add((JMXParamImpl)jmxParam);
  }

  /**
   * @see oracle.sysman.provision.dsvc.impl.oper.BaseElementImpl#unmarshall(java.lang.Object)
   */
  public void unmarshall(Object oJAXBElement)
    throws DeplSvcUnmarshallException
  {
    super.unmarshall(oJAXBElement);
    if (oJAXBElement instanceof JMXInvokeType)
    {
      JMXInvokeType impl = (JMXInvokeType)oJAXBElement;
      setOperationName(impl.getOperationName());

      try
      {
        // The parameters are read only when the element has a param list. m_oParams is passed to
        // the adapter as the target and is not cleared here first.
        if( impl.getParam() != null )
          (OperJAXBAdapter.instance()).unmarshall(impl.getParam(), m_oParams);
      }
      catch(DeplSvcJAXBException dsje)
      {
        // A DeplSvcJAXBException from the adapter is wrapped, with its cause kept, in the
        // exception type this method declares.
        throw new DeplSvcUnmarshallException("Error marshalling Steps", dsje);
      }
    }
  }

  /**
   * @see oracle.sysman.provision.dsvc.impl.oper.BaseElementImpl#marshall(java.lang.Object, java.lang.Object)
   */
  public Object marshall(Object oOperationType, Object oJAXBElement)
    throws DeplSvcMarshallException
  {
    JMXInvokeType impl = null;
    if (oJAXBElement == null)
    {
      impl = (JMXInvokeType)createJaxbObject(JMXInvokeTypeImpl.class, oOperationType);
      oJAXBElement = (Object)impl;
    }
    else
    {
      impl = (JMXInvokeType)oJAXBElement;
    }

    // The operation name is written even when null.
    impl.setOperationName(this.getOperationName());
    try
    {
      // The parameters are marshalled into the element's own param list, which the adapter
      // receives as its target.
      if( m_oParams != null )
        (OperJAXBAdapter.instance()).marshall(oOperationType, m_oParams, impl.getParam());
    }
    catch(DeplSvcJAXBException dsje)
    {
      throw new DeplSvcMarshallException("Error marshalling Steps", dsje);
    }
    return super.marshall(oOperationType, oJAXBElement);
  }

  public Object clone()
  {
    JMXInvokeImpl clonedObj = (JMXInvokeImpl)super.clone();
    // clone JMXParams
    clonedObj.m_oParams = new ArrayList<JMXParamImpl>();
    if( m_oParams != null )
    {
      for( JMXParamImpl jParam : m_oParams )
      {
        clonedObj.m_oParams.add((JMXParamImpl)jParam.clone());
      }
    }
    return clonedObj;
  }
}
