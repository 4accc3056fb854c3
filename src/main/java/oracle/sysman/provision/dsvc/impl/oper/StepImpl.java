package oracle.sysman.provision.dsvc.impl.oper;

import oracle.sysman.provision.dlib.jaxb.BaseStepType;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Step;
import oracle.sysman.provision.dsvc.api.oper.StepContainer;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

/** This is the StepImpl class defines the basic atribute of steps
 */
public abstract class StepImpl extends BaseStepImpl implements Step
{

    /**
     * Constructor
     */
    public StepImpl()
    {
        super();
    }
    
    public StepImpl(StepImpl step)
    {
        super(step);
        setEditable(step.isEditable());
    }
    
    public static final String EDITABLE = "editable";

    /**
     * Is this element editable.
     * It always reads the editable attribute as despite of parent being not editable this can be true. However this attribute needs to be inherited from the parent.
     */
    public boolean isEditable()
    {
        // A missing attribute means editable. Any stored value other than "true" (ignoring case)
        // reads as false through Boolean.valueOf.
        if (getAttributeValue(EDITABLE) == null)
        {
            return true;
        }
        return Boolean.valueOf(getAttributeValue(EDITABLE));
    }
    
    /**
     * This returns the evaluated value for the IsEditable.
     */
    public boolean getEvaluatedIsEditable()
    {
        // A false local value is final. Otherwise the result comes from the nearest owning Step,
        // found directly or through a container's parent step. It is the local value when no such
        // step exists.
        boolean isEditable = isEditable();
        if (isEditable && getParent() != null)
        {
            if (getParent() instanceof Step)
            {
                Step parent = (Step)(getParent());
                isEditable = parent.getEvaluatedIsEditable();
            }
            else if (getParent() instanceof StepContainer)
            {
                //The parent is a step container. So need to do the check on the step container
                BaseStep parent = getParent().getParentStep();
                //The getParentStep can return null
                if (parent != null && parent instanceof Step)
                {
                    Step stepParent = (Step)parent;
                    isEditable = stepParent.getEvaluatedIsEditable();
                }                
            }
        }
        return isEditable;
    }

    /**
     * @see oracle.sysman.provision.dsvc.api.oper.BaseStep#setEditable(boolean)
     */
    public void setEditable(boolean editable)
    {
        setEditable(String.valueOf(editable));
    }

    private void setEditable(String editable)
    {
        setAttributeValue(EDITABLE, editable);
    }
    
 
    /**
     * @see oracle.sysman.provision.dsvc.xml.JAXBSource#unmarshall(java.lang.Object)
     */
    public void unmarshall(Object jaxb) throws DeplSvcUnmarshallException
    {
        super.unmarshall(jaxb);
        if (jaxb instanceof BaseStepType)
        {
            BaseStepType impl = (BaseStepType) jaxb;
            // The attribute string is stored as read, and isEditable applies the defaulting when
            // it is read back.
            setEditable(impl.getEditable());           
        }
    }

    /**
     * @see oracle.sysman.provision.dsvc.xml.JAXBSink#marshall(java.lang.Object, java.lang.Object)
     */
    public Object marshall(Object doc, Object jaxb) throws DeplSvcMarshallException
    {
        if (jaxb instanceof BaseStepType)
        {
            BaseStepType impl = (BaseStepType) jaxb;
            // Writes this step's own value, not the inherited one, so a missing attribute is
            // written as "true".
            impl.setEditable(String.valueOf(isEditable()));
        }
        return super.marshall(doc, jaxb);
    }
    
}
