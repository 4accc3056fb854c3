package oracle.sysman.provision.dsvc.impl.oper;

import java.util.Iterator;

import oracle.sysman.provision.dlib.jaxb.PhaseType;
import oracle.sysman.provision.dsvc.api.oper.BaseElement;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Phase;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

/**
 * A step that owns an ordered container of child steps and elements, plus "list" and
 * "isTargetList" attributes stored as strings.
 */
public abstract class PhaseImpl extends StepImpl implements Phase
{
   public static final String LIST = "list";
   public static final String IS_TARGET_LIST = "isTargetList";

   protected StepContainerImpl m_oSteps;      // steps that are children of phase

   public PhaseImpl ()
   {
      this.m_oSteps = new StepContainerImpl ();
   }

   @Override
   public Object clone ()
   {
      PhaseImpl clonedObj = (PhaseImpl) super.clone ();
      // super.clone() copies only the m_oSteps reference, so the container is cloned separately
      // and its steps are re-pointed at the clone. Otherwise both phases would share one child
      // list.
      clonedObj.m_oSteps = (StepContainerImpl) this.m_oSteps.clone ();
      clonedObj.m_oSteps.setParentForSteps (clonedObj);
      return clonedObj;
   }
   public PhaseImpl (PhaseImpl phase)
   {
      super (phase);
      // Same as clone(): this phase gets its own copy of the steps, and the copied steps are
      // re-parented to this new phase.
      this.m_oSteps = (StepContainerImpl) phase.m_oSteps.clone ();
      this.m_oSteps.setParentForSteps (this);
   }

   /**
	 * get list name
    *
    * @return List name
	 */
   public String getList ()
   {
      return getAttributeValue (LIST);
	}
   /**
	 * set list name
    *
    * @param list List name
	 */
   public void setList (String list)
   {
      setAttributeValue (LIST, list);
	}
   /**
	 * is target list
    *
    * @return true if the list is a target list
	 */
   public boolean isTargetList ()
   {
      // Boolean.valueOf(String) gives false for null or for any text other than "true" in any
      // case, so an unset attribute reads as false.
      return Boolean.valueOf (getAttributeValue (IS_TARGET_LIST));
	}
   /**
	 * set is target list
    *
    * @param isTargetList (true if target list)
	 */
   public void setIsTargetList (boolean isTargetList)
   {
      setAttributeValue (IS_TARGET_LIST, String.valueOf (isTargetList));
	}

   /**
    * Retrieves the specified child Step
    * @param stepName Name of child Step to be retrieved
    * @return The child Step
    */
   public BaseStep getChildStep (String stepName)
   {
      return this.m_oSteps.getChildStep (stepName);
   }

   /**
    * Adds the specified Step to this Step
    */
   public void addChildStep (BaseStep step)
   {
      // The step must be a BaseStepImpl, otherwise this cast throws ClassCastException.
      BaseStepImpl stepImpl = (BaseStepImpl) step;
      this.m_oSteps.addChildStep (stepImpl);
      // The new child is tied to this phase and to this phase's operation, so it shares the
      // phase's context.
      stepImpl.setParent (this);
      stepImpl.setOperation ((OperationImpl) getOperation ());
   }

   /**
    * Inserts the specified Step into this Step at the given position
    * relative to the referenced child Step
    */
   public void insertChildStep (String referenceStepName, int position, BaseStep step)
   {
      BaseStepImpl stepImpl = (BaseStepImpl) step;
      m_oSteps.insertChildStep (referenceStepName, position, stepImpl);
      stepImpl.setParent (this);
      stepImpl.setOperation ((OperationImpl) getOperation ());
   }

   /**
    * Retrieves the iterator to this Step's child Steps
    * @return The iterator to this Step's child Steps
    */
   public Iterator<? extends BaseStep> allSteps ()
   {
      return this.m_oSteps.allSteps ();
   }

   /**
    * Retrieves the iterator to this Step's child Steps of the specified types
    * @param tp Array of Step types to be retrieved
    * @return The iterator to this Step's child Steps
    */
   public Iterator<? extends BaseStep> allSteps (BaseStep.StepType[] tp)
   {
      return this.m_oSteps.allSteps (tp);
   }

   /**
    * Retrieves the iterator to this Step's child enabled Steps
    * @return The iterator to this Step's child enabled Steps
    */
   public Iterator<? extends BaseStep> allEnabledSteps ()
   {
      return this.m_oSteps.allEnabledSteps ();
   }

   /**
    * Retrieves the iterator to this Step's child enabled Steps of the specified types
    * @param tp Array of Step types to be retrieved
    * @return The iterator to this Step's child enabled Steps
    */
   public Iterator<? extends BaseStep> allEnabledSteps (BaseStep.StepType[] tp)
   {
      return this.m_oSteps.allEnabledSteps (tp);
   }

   /**
    * Retrieves the iterator to this Step's child elements
    * @return The iterator to this Step's child elements
    */
   public Iterator<? extends BaseElement> allElements ()
   {
      return this.m_oSteps.allElements ();
   }

   /**
    * Retrieves the specified child Element
    * @param elementName Name of child Element to be retrieved
    * @return The child Element
    */
   public BaseElement getChildElement (String elementName)
   {
      return this.m_oSteps.getChildElement (elementName);
   }

   /**
    * Adds the specified Element to this Step
    */
   public void addChildElement (BaseElement element)
   {
      this.m_oSteps.addChildElement (element);
   }

   /**
    * Implements the unmarshall method for this class.
    */
   public void unmarshall (Object objJAXB) throws DeplSvcUnmarshallException
   {
      super.unmarshall (objJAXB);

      // Objects that are not a PhaseType still get the inherited fields above. Phase fields are
      // left untouched.
      if (objJAXB instanceof PhaseType)
      {
         PhaseType impl = (PhaseType) objJAXB;
         setList (impl.getList ());
         // A missing or non-"true" isTargetList in the document becomes false here.
         setIsTargetList (Boolean.valueOf (impl.getIsTargetList ()));
         // When the document has no steps, the existing child steps are left as they are.
         if ((impl.getSteps () != null) &&
             (this.m_oSteps != null))
         {
            this.m_oSteps.setSteps (impl.getSteps ());
            // Steps built from the document must be re-parented to this phase before they are
            // used.
            this.m_oSteps.setParentForSteps (this);
         }
      }
   }

   /**
    * Implements the marshall method for this class.
    */
   public Object marshall (Object objDocument, Object objJAXB) throws DeplSvcMarshallException
   {
      if (objJAXB instanceof PhaseType)
      {
         PhaseType impl = (PhaseType) objJAXB;
         // The list name is written only when set. isTargetList below is always written, as
         // "false" when unset.
         if (getList () != null)
         {
            impl.setList (getList ());
         }
         impl.setIsTargetList (String.valueOf (isTargetList ()));
         if (this.m_oSteps != null)
         {
            impl.setSteps (this.m_oSteps.marshallSteps (objDocument));
         }
      }
      // Inherited step fields are written after the phase fields, into the same JAXB object.
      return super.marshall (objDocument, objJAXB);
   }

   /**
    * Retrieves the iterator to this Step's child Steps
    * @return The iterator to this Step's child Steps
    */
   public Iterator<? extends BaseStep> steps ()
   {
      return this.m_oSteps.steps ();
   }

   /**
    * Retrieves the iterator to this Step's child Steps of the specified types
    * @param tp Array of Step types to be retrieved
    * @return The iterator to this Step's child Steps
    */
   public Iterator<? extends BaseStep> steps (BaseStep.StepType[] tp)
   {
      return this.m_oSteps.steps (tp);
   }

   /**
    * Retrieves the iterator to this Step's child enabled Steps
    * @return The iterator to this Step's child enabled Steps
    */
   public Iterator<? extends BaseStep> enabledSteps ()
   {
      return this.m_oSteps.enabledSteps ();
   }

   /**
    * Retrieves the iterator to this Step's child enabled Steps of the specified types
    * @param tp Array of Step types to be retrieved
    * @return The iterator to this Step's child enabled Steps
    */
   public Iterator<? extends BaseStep> enabledSteps (BaseStep.StepType[] tp)
   {
      return this.m_oSteps.enabledSteps (tp);
   }

   /**
    * Retrieves the enclosing (parent) Step for this Step
    * @return The enclosing (parent) Step for this Step
    */
   public BaseStep getParentStep ()
   {
      // The parent step is kept on the step container rather than on this step itself.
      return this.m_oSteps.getParentStep ();
   }

   /**
    * Sets the enclosing (parent) Step for this Step
    * @param step The enclosing (parent) Step for this Step
    */
   public void setParentStep (BaseStep step)
   {
      this.m_oSteps.setParentStep (step);
   }

   /**
    * Removes the specified child Step
    * @param step Step to be removed
    */
   public void removeChildStep (BaseStep step)
   {
      this.m_oSteps.removeChildStep (step);
   }
}
