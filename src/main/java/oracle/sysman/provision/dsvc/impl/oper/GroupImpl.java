/*
 * Models a group step whose child steps live in a StepContainerImpl; every container query and
 * change, including the parent-step link, is handed to that container. New or inserted children
 * are stored in the container, then get this group as parent and this group's operation.
 * Unmarshall reads the shared step data through the superclass and then loads children from a
 * GroupType. Marshall writes them back before the superclass finishes the JAXB object. Cloning
 * copies the container and re-points its steps at the copy.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import java.util.Iterator;

import oracle.sysman.provision.dlib.jaxb.GroupType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dsvc.api.oper.BaseElement;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Group;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

/**
 * GroupImpl
 */
public class GroupImpl extends StepImpl implements Group
{
  /**
   * Holds this group's children and the parent-step link. The constructor creates it, clone
   * replaces it, and unmarshall refills it.
   */
  protected StepContainerImpl m_oSteps;

  /**
   * Constructor
   */
  public GroupImpl()
  {
    m_oSteps = new StepContainerImpl();
  }

  /**
   * Clones this group together with its contained steps.
   */
  public Object clone()
  {
    GroupImpl clonedObj = (GroupImpl)super.clone();
    // Replacing the container keeps the clone from sharing a child list with this group, so
    // changes to one group's children do not show in the other.
    clonedObj.m_oSteps = (StepContainerImpl)m_oSteps.clone();
    // The steps in the copied container are pointed at the cloned group rather than this one.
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
   * @see oracle.sysman.provision.dsvc.api.oper.BaseStep#getType()
   */
  public StepType getType()
  {
    return StepType.GROUP;
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#getParentStep()
   */
  public BaseStep getParentStep()
  {
    // The parent step comes from the container, not from the parent link that setParent sets on
    // each child step.
    return m_oSteps.getParentStep();
  }

  /**
   * @param oStep
   */
  public void setParentStep(BaseStep oStep)
  {
    // This changes only the container's parent-step link; the step's own parent set through
    // setParent is a separate value.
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
    // A step that is not a BaseStepImpl fails this cast with ClassCastException before anything is
    // added.
    BaseStepImpl stepImpl = (BaseStepImpl)oStep;
    m_oSteps.addChildStep(stepImpl);
    // The parent and operation are set after the container has accepted the step, so a failed add
    // leaves the step unchanged.
    stepImpl.setParent(this);
    // The operation is copied as it stands now; if this group's operation changes later, children
    // added earlier are not updated here.
    stepImpl.setOperation((OperationImpl)getOperation());
  }

  /**
   * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#removeChildStep(oracle.sysman.provision.dsvc.api.oper.BaseStep)
   */
  public void removeChildStep(BaseStep oStep)
  {
    // The step leaves the container, but its parent and operation links are not reset here.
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
    // The container decides where referenceStepName and position put the step; the child is linked
    // the same way as in addChildStep.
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
    // Shared step data is read by the superclass first for any JAXB type.
    super.unmarshall(oJAXBElement);

    // Other JAXB types leave the current children as they are.
    if (oJAXBElement instanceof GroupType)
    {
      GroupType impl = (GroupType)oJAXBElement;
      // A GroupType without a steps list keeps the existing children instead of emptying the
      // container.
      if ((impl.getSteps() != null) && (m_oSteps != null))
      {
        m_oSteps.setSteps(impl.getSteps());
        // Each step now in the container gets this group as its parent.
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
    GroupType impl = null;
    // A null target makes a new GroupType for the group choice; a non-null target must already be
    // a GroupType or the cast throws.
    if (oJAXBElement == null)
    {
      impl = (GroupType)createJaxbObject(StepChoiceTypeImpl.GroupImpl.class, oOperationType);
      oJAXBElement = (Object)impl;
    }
    else
    {
      impl = (GroupType)oJAXBElement;
    }
    if (m_oSteps != null)
    {
      // Children go into the JAXB object before the superclass marshalls the shared step fields.
      impl.setSteps(m_oSteps.marshallSteps(oOperationType));
    }
    return super.marshall(oOperationType, oJAXBElement);
  }
}
