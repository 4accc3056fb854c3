/*
 * Models the default branch of a choose: an element that holds an ordered group of steps and a
 * reference to the choose it belongs to. Step and element lookups, iteration and edits are passed
 * to a StepContainerImpl that is built in the constructor. Adding or inserting a step links that
 * step to this choice, and it also copies the choose's operation onto the step when a choose is
 * already set. Unmarshalling takes the steps from a DefaultChoiceType and re-links their parents.
 * Marshalling fills in a DefaultChoiceType, which is created when the caller passes none.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import java.util.Iterator;

import oracle.sysman.provision.dlib.jaxb.DefaultChoiceType;
import oracle.sysman.provision.dlib.jaxb.DefaultChoiceTypeImpl;
import oracle.sysman.provision.dsvc.api.oper.BaseElement;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Choose;
import oracle.sysman.provision.dsvc.api.oper.DefaultChoice;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

/**
 * Class representing the Default Choice.
 */

public class DefaultChoiceImpl extends BaseElementImpl implements DefaultChoice
{
    /**
     * Holds the child steps, the other child elements and the parent-step link for this choice.
     */
    protected StepContainerImpl m_oSteps;
    /**
     * Choose this default choice belongs to; it is null until setChoose is called, and it supplies
     * the operation for steps added afterwards.
     */
    protected ChooseImpl m_oChoose;
    /**
     * The constructor.
     */
    public DefaultChoiceImpl()
    {
    	m_oSteps = new StepContainerImpl();
					                                 
    }

   
    // ---------------------------------------------------------
    // Methods derived from abstract classes or interfaces
    // ---------------------------------------------------------

 /**
 * @return an object that is a clone of this one
 */
 public Object clone()
 {
     DefaultChoiceImpl clonedObj = (DefaultChoiceImpl) super.clone();
     // The copy gets its own step container, so later edits to either object's steps stay
     // separate; the choose reference is not replaced here.
     clonedObj.m_oSteps = (StepContainerImpl) m_oSteps.clone();
     return clonedObj;
 }

  
  /**
    * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#getChildStep(java.lang.String)
    */
   public BaseStep getChildStep(String name)
   {
     return m_oSteps.getChildStep(name);
   }

   /**
    * @see oracle.sysman.provision.dsvc.api.oper.MultiStepContainer#addChildStep(oracle.sysman.provision.dsvc.api.oper.BaseStep)
    */
   public void addChildStep(BaseStep elem)
   {
     // The cast limits the input to BaseStepImpl; other BaseStep types cause a ClassCastException.
     BaseStepImpl stepImpl = (BaseStepImpl)elem;
     
     m_oSteps.addChildStep(stepImpl);
     // The step is stored first and then pointed at this choice as its parent.
     stepImpl.setParent(this);
     // The choose's operation is copied only when a choose is already set; steps added before
     // setChoose get no operation here.
     if (this.getChooseImpl() != null)
     	stepImpl.setOperation((OperationImpl) this.getChooseImpl().getOperation());
   
   }

@Override
public void insertChildStep(String referenceStepName, int position,
		BaseStep elem) {
	 BaseStepImpl stepImpl = (BaseStepImpl)elem;
     // The container decides where position falls relative to the step named by referenceStepName.
     m_oSteps.insertChildStep(referenceStepName,position,stepImpl);
     stepImpl.setParent(this);
     if (this.getChooseImpl() != null)
     	stepImpl.setOperation((OperationImpl) this.getChooseImpl().getOperation());
 }

/**
    * @see oracle.sysman.provision.dsvc.api.oper.MultiStepContainer#allSteps()
    */
   public Iterator<? extends BaseStep> allSteps()
   {
     return m_oSteps.allSteps();
   }
 
   /**
    * @see oracle.sysman.provision.dsvc.api.oper.MultiStepContainer#allSteps(oracle.sysman.provision.dsvc.api.oper.BaseStep.StepType[])
    */
   public Iterator<? extends BaseStep> allSteps(BaseStep.StepType[] type)
   {
     return m_oSteps.allSteps(type);
   }
 
   /**
    * @see oracle.sysman.provision.dsvc.api.oper.MultiStepContainer#allEnabledSteps()
    */
   public Iterator<? extends BaseStep> allEnabledSteps()
   {
     return m_oSteps.allEnabledSteps();
   }
   
   /**
    * @see oracle.sysman.provision.dsvc.api.oper.MultiStepContainer#allEnabledSteps(oracle.sysman.provision.dsvc.api.oper.BaseStep.StepType[])
    */
   public Iterator<? extends BaseStep> allEnabledSteps(BaseStep.StepType[] type)
   {
     return m_oSteps.allEnabledSteps(type);
   }
 
 
   /**
    * returns an Iterator of child step and child elements
    */
   public Iterator<? extends BaseElement> allElements()
   {
     // The result includes non-step elements added through addChildElement.
     return m_oSteps.allElements();
   }

   /**
    * @see oracle.sysman.provision.dsvc.api.oper.MultiStepContainer#getChildElement(java.lang.String)
    */
   public BaseElement getChildElement(String name)
   {
     return m_oSteps.getChildElement(name);
   }
 
   /**
    * @see oracle.sysman.provision.dsvc.api.oper.MultiStepContainer#addChildElement(oracle.sysman.provision.dsvc.api.oper.BaseElement)
    */
   public void addChildElement(BaseElement elem)
   {
     // No parent or operation is set on the element, unlike addChildStep.
     m_oSteps.addChildElement(elem);
   }
 
    /**
     * @see oracle.sysman.provision.dsvc.impl.oper.BaseElementImpl#unmarshall(java.lang.Object)
     */
    public void unmarshall(Object jaxb)
    throws DeplSvcUnmarshallException
    {
        // Base element fields are read first, so the steps are handled last.
        super.unmarshall(jaxb);
        
     	if (jaxb instanceof DefaultChoiceType) {
            DefaultChoiceType impl = (DefaultChoiceType) jaxb;
            // An input without a steps section leaves the existing steps as they are.
            if (this.m_oSteps != null && impl.getSteps() != null) {
                m_oSteps.setSteps(impl.getSteps());
                // The new steps are pointed back at this choice; their operation is not set here.
                m_oSteps.setParentForSteps(this);
            }
       }
    }
    
    /**
     * @see oracle.sysman.provision.dsvc.impl.oper.BaseElementImpl#marshall(java.lang.Object, java.lang.Object)
     */
    public Object marshall(Object doc, Object jaxb)
    throws DeplSvcMarshallException
    {
        DefaultChoiceType impl = null;
        if (jaxb == null)
        {
            // When the caller passes no target, a DefaultChoiceTypeImpl is created for doc and
            // returned through the base marshall.
            impl = (DefaultChoiceType) createJaxbObject(DefaultChoiceTypeImpl.class, doc);
            jaxb = impl;
        }
        else
        {
            impl = (DefaultChoiceType)jaxb;
        }
        
        if (this.m_oSteps != null) {
            // The steps section of the target is overwritten with the container's marshalled
            // steps.
            impl.setSteps(m_oSteps.marshallSteps(doc));
        }
            
        // The base class adds the common element fields to the same object.
        return super.marshall(doc, jaxb);
    }
    
    
    /**
     * @see oracle.sysman.provision.dsvc.api.oper.OpStepContainer#steps()
     */
    public Iterator<? extends BaseStep> steps()
    {
        return m_oSteps.steps();
    }

    /**
     * @see oracle.sysman.provision.dsvc.api.oper.OpStepContainer#steps(oracle.sysman.provision.dsvc.api.oper.BaseStep.StepType[])
     */
    public Iterator<? extends BaseStep> steps(BaseStep.StepType[] type)
    {
        return m_oSteps.steps(type);
    }
    
    /**
     * @see oracle.sysman.provision.dsvc.api.oper.OpStepContainer#enabledSteps()
     */
    public Iterator<? extends BaseStep> enabledSteps()
    {
        return m_oSteps.enabledSteps();
    }
    
    /**
     * @see oracle.sysman.provision.dsvc.api.oper.OpStepContainer#enabledSteps(oracle.sysman.provision.dsvc.api.oper.BaseStep.StepType[])
     */
    public Iterator<? extends BaseStep> enabledSteps(BaseStep.StepType[] type)
    {
        return m_oSteps.enabledSteps(type);
    }

    /**
     * @see oracle.sysman.provision.dsvc.api.oper.BaseElement#getParentStep()
     */
    public BaseStep getParentStep()
    {
        // The parent step lives in the step container rather than in this class.
        return m_oSteps.getParentStep();
    }

    public void setParentStep(BaseStep step)
    {
        m_oSteps.setParentStep(step);
    }

   
    /**
    * Implementation of method for DefaultChoice
    * @see oracle.sysman.provision.dsvc.api.oper.DefaultChoice#getChoose()
    */
    public Choose getChoose()
    {
        // Returns the same reference as getChooseImpl, typed as the API interface.
        return m_oChoose;
    }

    /**
     * Method to get the Choose implementation object.
     */
     public ChooseImpl getChooseImpl()
     {
         return m_oChoose;
     }
     
    /**
     * Method to Set the Choose Object
     */
    public void setChoose(ChooseImpl chooseStep)
	{
		// Existing steps keep their current operation; only later additions pick up this choose's
		// operation.
		m_oChoose = chooseStep;		
	}
	
    /**
     * Method to set Parent For each Child Element
     */
    public void setParentForSteps()
    {
		// Re-links all held steps to this choice as their parent.
		m_oSteps.setParentForSteps(this);
    }
    
    @Override
    public void removeChildStep(BaseStep step) {
    	// The removed step's parent and operation are left as they were.
    	m_oSteps.removeChildStep(step);
    }
}
