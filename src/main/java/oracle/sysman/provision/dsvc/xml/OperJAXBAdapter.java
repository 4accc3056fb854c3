/*
 * Converts between generated JAXB objects of the dlib.jaxb package and the deployment service's
 * operation implementation classes. A shared instance builds a JAXBContext and a table keyed by a
 * JAXB object's runtime class name. unmarshall looks that name up, instantiates the mapped class
 * and lets it read the JAXB object through OperJAXBConvertible, while marshall asks an
 * OperJAXBConvertible to produce its JAXB form against an XMLDocument. The operation-level entry
 * points switch the DeploymentServiceManager context to the library's connection and user for the
 * call and restore the earlier context afterwards.
 */
package oracle.sysman.provision.dsvc.xml;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import oracle.sysman.provision.dlib.api.LibraryContext;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.jaxb.OperationType;
import oracle.sysman.provision.dsvc.api.DeploymentServiceContext;
import oracle.sysman.provision.dsvc.api.DeploymentServiceManager;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.dsvc.impl.oper.ArgumentImpl;
import oracle.sysman.provision.dsvc.impl.oper.BindingVariableImpl;
import oracle.sysman.provision.dsvc.impl.oper.CaseImpl;
import oracle.sysman.provision.dsvc.impl.oper.ChoiceImpl;
import oracle.sysman.provision.dsvc.impl.oper.ChooseImpl;
import oracle.sysman.provision.dsvc.impl.oper.Component102StepImpl;
import oracle.sysman.provision.dsvc.impl.oper.ComputeStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.DefaultCaseImpl;
import oracle.sysman.provision.dsvc.impl.oper.DefaultChoiceImpl;
import oracle.sysman.provision.dsvc.impl.oper.Directive102StepImpl;
import oracle.sysman.provision.dsvc.impl.oper.DirectiveStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.EntityStageImpl;
import oracle.sysman.provision.dsvc.impl.oper.ExecJavaStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.FlowImpl;
import oracle.sysman.provision.dsvc.impl.oper.GroupImpl;
import oracle.sysman.provision.dsvc.impl.oper.HostCommandStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.JMXEnvironmentImpl;
import oracle.sysman.provision.dsvc.impl.oper.JMXInvokeImpl;
import oracle.sysman.provision.dsvc.impl.oper.JMXParamImpl;
import oracle.sysman.provision.dsvc.impl.oper.JMXSetAttributeImpl;
import oracle.sysman.provision.dsvc.impl.oper.JMXStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.ManualStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.OperationImpl;
import oracle.sysman.provision.dsvc.impl.oper.OperationStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.ParallelPhaseImpl;
import oracle.sysman.provision.dsvc.impl.oper.ProcedureStepImpl;
import oracle.sysman.provision.dsvc.impl.oper.RollingPhaseImpl;
import oracle.sysman.provision.dsvc.impl.oper.SwitchImpl;
import oracle.sysman.provision.dsvc.impl.oper.TaskImpl;
import oracle.sysman.util.logging.log4j.Log4jLogger;
import oracle.xml.parser.v2.XMLDocument;

/**
 * Class OperJAXBAdapter is used for marshalling/unmarshalling of each JAXB pojo object
 *
 */
public class OperJAXBAdapter
{
  private static final Log4jLogger LOGGER = Log4jLogger.getLogger(OperJAXBAdapter.class);

  /**
   * Built eagerly when the class loads; a JAXBContext failure in the constructor is logged, not
   * thrown, so it leaves m_context null rather than failing class loading.
   */
  private static final OperJAXBAdapter s_instance = new OperJAXBAdapter();

  private static final String CONTEXT_PATH = "oracle.sysman.provision.dlib.jaxb";

  /**
   * Maps JAXB implementation class names to the impl class to create; several keys may share one
   * target, e.g. OperationImpl and OperationTypeImpl both map to OperationImpl. The synchronized
   * wrapper makes concurrent lookups on the shared instance go through one lock.
   */
  protected Map<String,Class> m_oUnmarshaller;
  protected JAXBContext m_context;

  public static OperJAXBAdapter instance() throws DeplSvcJAXBException
  {
    if (s_instance == null)
      throw new DeplSvcJAXBException("Unable to crate JAXBContext");
    else
      return s_instance;
  }

  OperJAXBAdapter()
  {
    // Create the JAXBContext.
    try
    {
      ClassLoader thisLoader = OperJAXBAdapter.class.getClassLoader();
      // Resolves the dlib.jaxb package with the loader that loaded this class, rather than the
      // thread context loader that the one-argument newInstance uses.
      m_context = JAXBContext.newInstance(CONTEXT_PATH, thisLoader);
    }
    catch (JAXBException je)
    {
    	LOGGER.error("Unable to create new JAXBContext instance", je);
    }

    if (m_context == null)
    {
    	LOGGER.error("The JAXBContext is null!");
    }
   

    // maps JAXB implementation class names to the operation impl classes
    m_oUnmarshaller = Collections.synchronizedMap(new LinkedHashMap<String,Class>());

    // Keys must equal Class.getName() of the runtime JAXB object exactly, which is why nested step
    // classes are written with $ rather than a dot.
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.OperationImpl",
	OperationImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.OperationTypeImpl",
	OperationImpl.class);

    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl$ChooseImpl",
	ChooseImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.ChoiceTypeImpl",
	ChoiceImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.DefaultChoiceTypeImpl",
	DefaultChoiceImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl$Component102StepImpl",
	Component102StepImpl.class);

    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl$Directive102StepImpl",
	Directive102StepImpl.class);

    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl$ComputeStepImpl",
	ComputeStepImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl$DirectiveStepImpl",
	DirectiveStepImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl$EntityStageStepImpl",
	EntityStageImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl$FlowImpl",
	FlowImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl$GroupImpl",
	GroupImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl$HostCommandStepImpl",
	HostCommandStepImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl$ManualStepImpl",
	ManualStepImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl$OperationStepImpl",
	OperationStepImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl$ParallelPhaseImpl",
	ParallelPhaseImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl$ProcedureStepImpl",
	ProcedureStepImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl$RollingPhaseImpl",
	RollingPhaseImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl$SwitchImpl",
	SwitchImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.CaseTypeImpl",
	CaseImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.DefaultCaseTypeImpl",
	DefaultCaseImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl$TaskImpl",
	TaskImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.BindingTypeImpl",
	BindingVariableImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl$ExecJavaStepImpl",
	ExecJavaStepImpl.class);

    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.ExecJavaArgTypeImpl",
	ArgumentImpl.class);

    // Both the nested step class and the standalone JMXStepTypeImpl map to JMXStepImpl, so a JMX
    // step unmarshals the same whichever JAXB class carries it.
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl$JmxStepImpl",
	JMXStepImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.JMXStepTypeImpl",
	JMXStepImpl.class);

    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.JMXEnvironmentTypeImpl",
	JMXEnvironmentImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.JMXInvokeTypeImpl",
	JMXInvokeImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.JMXSetAttributeTypeImpl",
	JMXSetAttributeImpl.class);
    m_oUnmarshaller.put("oracle.sysman.provision.dlib.jaxb.JMXParamTypeImpl",
	JMXParamImpl.class);
  }

  /**
   * Returns null for a null input or a class with no table entry, so callers must check; a
   * StepChoiceTypeImpl$SwitchImpl object, for example, yields a new SwitchImpl that has read
   * itself from it. The mapped class needs an accessible no-arg constructor and must implement
   * OperJAXBConvertible; any failure, including a failed cast, becomes a
   * DeplSvcUnmarshallException.
   */
  public Object unmarshall(Object obj) throws DeplSvcUnmarshallException
  {
    Object impl = null;
    if (obj != null)
    {
      Class um = m_oUnmarshaller.get(obj.getClass().getName());
      if (um != null)
      {
        OperJAXBConvertible my = null;
        try
        {
          my = (OperJAXBConvertible)um.newInstance();
          my.unmarshall(obj);
          impl = my;
        }
        catch (Exception e)
        {
          throw new DeplSvcUnmarshallException("Failed to unmarshall object: "+obj, e);
        }
      }
    }
    return impl;
  }

  /**
   * Anything not OperJAXBConvertible, null included, is rejected; the object's marshall gets the
   * document and null as its second argument.
   */
  public Object marshall(Object obj, Object doc) throws DeplSvcMarshallException
  {
    if (obj instanceof OperJAXBConvertible)
    {
      return ((OperJAXBConvertible)obj).marshall(doc, null);
    }
    else
    {
      throw new DeplSvcMarshallException("Cannot marshall object: ");
    }
  }

  /**
   * A null source returns without touching the target; otherwise the target is cleared and filled
   * in iteration order, and an unmapped element aborts with an exception, leaving the target
   * holding only the elements converted so far.
   */
  public void unmarshall(Collection from, Collection to)
    throws DeplSvcUnmarshallException
  {
    if (from == null)
      return;

    to.clear();
    Iterator it = from.iterator();
    Object impl = null;
    while (it.hasNext())
    {
      Object elem = it.next();
      impl = unmarshall(elem);
      if (impl != null)
        to.add(impl);
      else
        throw new DeplSvcUnmarshallException("Failed to unmarshall element:"+elem);
    }
    return;
  }

  /**
   * Same contract as the collection unmarshall; every element is marshalled against the one shared
   * doc, and the first null result stops the loop with an exception.
   */
  public void marshall(Object doc, Collection from, Collection to)
    throws DeplSvcMarshallException
  {
    if (from == null)
      return;
    to.clear();
    Iterator<?> it = from.iterator();
    Object impl = null;
    while (it.hasNext())
    {
      Object elem = it.next();
      impl = marshall(elem, doc);
      if (impl != null)
        to.add(impl);
      else
        throw new DeplSvcMarshallException("Failed to marshall element:"+elem);
    }
    return;
  }

  public Operation getOperationFromJaxb(OperationType oper)
  throws DeplSvcUnmarshallException
  {
    // The earlier context is captured before any switch so the finally block can put it back
    // whether unmarshalling succeeds or throws.
    DeploymentServiceContext dCtxt = setDeploymentServiceContext();
    try
    {
      return (Operation) unmarshall(oper);
    }
    catch(DeplSvcUnmarshallException dsue)
    {
      throw dsue;
    }
    finally
    {
      // Runs even on failure; without it the library's connection and user would stay installed in
      // the manager.
      DeploymentServiceManager.instance().setDeploymentServiceContext(dCtxt);
    }
  }

  /**
   * Creates a JAXB object from an Operation impl
   * @param oper - the impl object
   * @return the JAXB object
   * @throws DeplSvcMarshallException
   */
  public OperationType getJAXBOperation(Operation oper)
  throws DeplSvcMarshallException
  {
    DeploymentServiceContext dCtxt = setDeploymentServiceContext();
    try
    {
      // A fresh XMLDocument is made for each operation; if the impl returns something other than
      // an OperationType, the cast throws ClassCastException rather than a marshall exception.
      return (OperationType) marshall(oper,createXMLDocument());
    }
    catch(DeplSvcMarshallException dsue)
    {
      throw dsue;
    }
    finally
    {
      DeploymentServiceManager.instance().setDeploymentServiceContext(dCtxt);
    }
  }

  /**
   * Creates an instance of the POJO classes used by the JAXB jar
   * @param c - the class to instantiate
   * @param doc - the XML document passed to the constructor
   * @return the POJO object
   * @throws Exception
   */
  public Object createJaxbObject(Class c, Object doc) throws Exception
  {
    // Needs a public constructor taking exactly one XMLDocument; a class without one fails with
    // NoSuchMethodException, and exceptions thrown by the constructor arrive wrapped in
    // InvocationTargetException.
    Object[] args = new Object[]{doc};
    Class[]  params = new Class[]{ getXMLDocumentClass() };
    Constructor con = c.getConstructor(params);
    return con.newInstance(args);
  }

  /**
   * Returns the XML document class that is used by the JAXB classes
   * @return XMLDocument.class
   */
  public static Class getXMLDocumentClass()
  {
    return XMLDocument.class;
  }


  /**
   * Creates a new XML document for use by the JAXB classes
   * @return a new XMLDocument
   */
  public Object createXMLDocument()
  {
    return new XMLDocument();
  }

  /**
   * Returns the context current before the call. It switches to the library's connection and user
   * only when a library context exists; otherwise nothing changes and the later restore simply
   * sets the same context again.
   */
  private static DeploymentServiceContext setDeploymentServiceContext()
  {
    DeploymentServiceContext dCtxt =
      DeploymentServiceManager.instance().getDeploymentServiceContext();
    LibraryContext lCtxt = LibraryManagerFactory.getLibraryContext();
    if (lCtxt != null)
    {
      DeploymentServiceManager.instance().setDeploymentServiceContext(
        lCtxt.getConnection(), lCtxt.getUser());
    }
    return dCtxt;
  }
}
