/*
 * Models a step that holds an ordered set of child steps; every container query and change,
 * including the parent-step link, is passed on to the StepContainerImpl held in m_oSteps. Adding
 * or inserting a child goes through that container first, and then the child's parent is set to
 * this flow and it takes this flow's operation. Unmarshall lets the superclass read the shared
 * step data before it loads the children from a FlowStepType and points them at this flow.
 * Marshall writes the children into the JAXB object before the superclass fills in the rest.
 * Cloning gives the copy its own container and points that container's steps at the copy.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import java.util.Iterator;

import oracle.sysman.provision.dlib.jaxb.FlowStepType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dsvc.api.oper.BaseElement;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Flow;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

/**
 * Flow element implementation
 */
public class FlowImpl extends StepImpl implements Flow
{
  /**
   * Holds the child steps and the parent-step link. The constructor creates it, clone replaces it,
   * and unmarshall refills it.
   */
  protected StepContainerImpl m_oSteps;

  /**
   * Constructor
   */
  public FlowImpl()
  {
    m_oSteps = new StepContainerImpl();
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.BaseStep#getType()
   */
  public StepType getType()
  {
    return StepType.FLOW;
  }

  /**
   * Clones this flow together with its contained steps.
   */
  public Object clone()
  {
    FlowImpl clonedObj = (FlowImpl)super.clone();
    // The copy gets its own container instead of whatever super.clone left in the field, so adding
    // or removing children on one flow does not change the other.
    clonedObj.m_oSteps = (StepContainerImpl)m_oSteps.clone();
    // The steps in the copied container must report the copy as their parent, not this flow.
    clonedObj.m_oSteps.setParentForSteps(clonedObj);
    return clonedObj;
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#steps()
   */
  public Iterator<? extends BaseStep> steps()
  {
    return m_oSteps.steps();
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#steps(oracle.sysman.provision.dsvc.api.oper.BaseStep.StepType[])
   */
  public Iterator<? extends BaseStep> steps(StepType[] types)
  {
    return m_oSteps.steps(types);
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#enabledSteps()
   */
  public Iterator<? extends BaseStep> enabledSteps()
  {
    return m_oSteps.enabledSteps();
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#enabledSteps(oracle.sysman.provision.dsvc.api.oper.BaseStep.StepType[])
   */
  public Iterator<? extends BaseStep> enabledSteps(StepType[] types)
  {
    return m_oSteps.enabledSteps(types);
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#allSteps()
   */
  public Iterator<? extends BaseStep> allSteps()
  {
    return m_oSteps.allSteps();
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#allSteps(oracle.sysman.provision.dsvc.api.oper.BaseStep.StepType[])
   */
  public Iterator<? extends BaseStep> allSteps(StepType[] types)
  {
    return m_oSteps.allSteps(types);
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#allEnabledSteps()
   */
  public Iterator<? extends BaseStep> allEnabledSteps()
  {
    return m_oSteps.allEnabledSteps();
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#allEnabledSteps(oracle.sysman.provision.dsvc.api.oper.BaseStep.StepType[])
   */
  public Iterator<? extends BaseStep> allEnabledSteps(StepType[] types)
  {
    return m_oSteps.allEnabledSteps(types);
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.ElementContainer#allElements()
   */
  public Iterator<? extends BaseElement> allElements()
  {
    return m_oSteps.allElements();
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.ElementContainer#getChildElement(java.lang.String)
   */
  public BaseElement getChildElement(String elemName)
  {
    return m_oSteps.getChildElement(elemName);
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.ElementContainer#addChildElement(oracle.sysman.provision.dsvc.api.oper.BaseElement)
   */
  public void addChildElement(BaseElement oElem)
  {
    m_oSteps.addChildElement(oElem);
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#getParentStep()
   */
  public BaseStep getParentStep()
  {
    // The parent step is kept in the container, not in the step's own parent link that setParent
    // sets on children.
    return m_oSteps.getParentStep();
  }

  /**
   * @param oStep
   */
  public void setParentStep(BaseStep oStep)
  {
    // Only the container's parent-step link changes here; the step's parent set through setParent
    // by an enclosing container is a separate value.
    m_oSteps.setParentStep(oStep);
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#getChildStep(java.lang.String)
   */
  public BaseStep getChildStep(String stepName)
  {
    return m_oSteps.getChildStep(stepName);
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#addChildStep(oracle.sysman.provision.dsvc.api.oper.BaseStep)
   */
  public void addChildStep(BaseStep oStep)
  {
    // Any BaseStep that is not a BaseStepImpl throws ClassCastException here, before the container
    // is touched.
    BaseStepImpl stepImpl = (BaseStepImpl)oStep;
    m_oSteps.addChildStep(stepImpl);
    // Linking happens after the container accepts the step, so a failed add leaves the step's
    // parent and operation unchanged.
    stepImpl.setParent(this);
    // The child takes whatever operation this flow holds at the time of the call; a later change
    // to this flow's operation is not passed on here.
    stepImpl.setOperation((OperationImpl)getOperation());
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#removeChildStep(oracle.sysman.provision.dsvc.api.oper.BaseStep)
   */
  public void removeChildStep(BaseStep oStep)
  {
    // Only the container entry is removed; the removed step's parent and operation are not reset
    // here.
    m_oSteps.removeChildStep(oStep);
  }
  
  /**
   * Insert the given step to the step container
   * @param referenceStepName
   * @param position
   * @param newStep
   */
  public void insertChildStep(String referenceStepName, int position, BaseStep newStep)
  {
    BaseStepImpl stepImpl = (BaseStepImpl)newStep;
    // How referenceStepName and position place the step is decided by the container; the parent
    // and operation links that follow are the same as in addChildStep.
    m_oSteps.insertChildStep(referenceStepName, position, stepImpl);
    stepImpl.setParent(this);
    stepImpl.setOperation((OperationImpl)getOperation());
  }

  /**
   * @see oracle.sysman.provision.dsvc.impl.oper.MarshallableImpl#unmarshall(java.lang.Object)
   */
  public void unmarshall(Object oJAXBElement)
    throws DeplSvcUnmarshallException
  {
    // The superclass reads the shared step data first, whatever the JAXB type is.
    super.unmarshall(oJAXBElement);

    // Any other JAXB type gets only the superclass handling and leaves the children unchanged.
    if (oJAXBElement instanceof FlowStepType)
    {
      FlowStepType impl = (FlowStepType)oJAXBElement;
      // A JAXB flow with no steps list keeps the children already in the container rather than
      // clearing them.
      if ((impl.getSteps() != null) && (m_oSteps != null))
      {
        m_oSteps.setSteps(impl.getSteps());
        // This points the steps now in the container back at this flow.
        m_oSteps.setParentForSteps(this);
      }
    }
  }

  /**
   * @see oracle.sysman.provision.dsvc.impl.oper.MarshallableImpl#marshall(java.lang.Object, java.lang.Object)
   */
  public Object marshall(Object oOperationType, Object oJAXBElement)
    throws DeplSvcMarshallException
  {
    FlowStepType impl = null;
    // With no target object, a new FlowStepType is created for the flow choice; otherwise the
    // caller's object is reused, and a target that is not a FlowStepType throws
    // ClassCastException.
    if (oJAXBElement == null)
    {
      impl = (FlowStepType)createJaxbObject(StepChoiceTypeImpl.FlowImpl.class, oOperationType);
      oJAXBElement = (Object)impl;
    }
    else
    {
      impl = (FlowStepType)oJAXBElement;
    }
    if (m_oSteps != null)
    {
      // The children are written into the JAXB object before the superclass marshalls the shared
      // step data into it.
      impl.setSteps(m_oSteps.marshallSteps(oOperationType));
    }
    return super.marshall(oOperationType, oJAXBElement);
  }

}
