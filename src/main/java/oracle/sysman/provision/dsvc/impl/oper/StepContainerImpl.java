package oracle.sysman.provision.dsvc.impl.oper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import oracle.sysman.provision.dlib.jaxb.StepChoiceType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dsvc.api.oper.BaseElement;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Case;
import oracle.sysman.provision.dsvc.api.oper.Choice;
import oracle.sysman.provision.dsvc.api.oper.Choose;
import oracle.sysman.provision.dsvc.api.oper.DefaultCase;
import oracle.sysman.provision.dsvc.api.oper.DefaultChoice;
import oracle.sysman.provision.dsvc.api.oper.StepContainer;
import oracle.sysman.provision.dsvc.api.oper.Switch;
import oracle.sysman.provision.dsvc.api.oper.Task;
import oracle.sysman.provision.dsvc.xml.DeplSvcJAXBException;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;
import oracle.sysman.provision.dsvc.xml.OperJAXBAdapter;

/** Implementation of StepContainer 
 */

public class StepContainerImpl implements StepContainer, Collection<BaseStepImpl>, Cloneable
{
    /** Step Map containing the the steps stored against step name as key*/
    protected Map<String, BaseStepImpl>    m_oStepMap = Collections.synchronizedMap(new HashMap<String, BaseStepImpl>());
    /** Steps stored in a list in order added */
    protected List<BaseStepImpl>       m_oStepList     = new LinkedList<BaseStepImpl>();
    
    /**
     * Step that owns this container. insertStep copies its operation onto each step inserted by
     * name or position.
     */
    protected BaseStep             m_oParent;

    /**
     * Constructor
     */
    public StepContainerImpl()
    {
        super();
    }

    /**
     * @see java.lang.Object#clone()
     */
    public Object clone()
    {
        try
        {
            // super.clone copies field references, so the clone would share the map and list with
            // the original without the fresh ones below. m_oParent stays shared with the original.
            StepContainerImpl clonedObj = (StepContainerImpl)super.clone();
            clonedObj.m_oStepMap = Collections.synchronizedMap(new HashMap<String, BaseStepImpl>());
            clonedObj.m_oStepList = new LinkedList<BaseStepImpl>();
            
            Iterator<BaseStepImpl> itr = m_oStepList.iterator();
            
            while (itr.hasNext())
            {
                BaseStepImpl element = itr.next();
                // Each step is cloned and re-parented to the clone. Appending with a null name
                // keeps the original order.
                BaseStepImpl stepImpl = (BaseStepImpl) element.clone();
                stepImpl.setParent(clonedObj);
                clonedObj.insertStep(null, 0, stepImpl);
            }           
            
            return clonedObj;
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#elements()
     */
    public Iterator<? extends BaseElement> elements()
    {
        return m_oStepList.iterator();
    }

    /**
     * @see oracle.sysman.provision.dsvc.api.oper.BaseElement#getChildElement(java.lang.String)
     */
    public BaseElement getChildElement(String name)
    {
        return m_oStepMap.get(name);
    }

    /**
     * insert a step at specifed tag.
     * @param name - name of item the 'step' is to be inserted after/before
     * @param position - '0' for inserting the step just before the steps matched with the reference name,
     *                 '1' for inserting the step just after the steps matched with the reference name  
     * @param step - the Step object to be inserted
     */
    public synchronized void insertStep(String name, int position, BaseStep step)
    {
        if (step == null)
        {
            return;
        }
        if (name == null)
        {
            m_oStepList.add((BaseStepImpl) step);
            m_oStepMap.put(step.getName().toString(), (BaseStepImpl) step);
            return;
        }
        
        Object obj = m_oStepMap.get(name);
        if (obj != null)
        {
            // indexOf matches by equals. A step found in the map but not in the list is appended
            // instead.
            int index = (m_oStepList.indexOf(obj));
            if (index >= 0)
            {
                if (position > 0)
                {
                    index++;
                }
                m_oStepList.add(index, (BaseStepImpl) step);
            }
            else
            {
                m_oStepList.add((BaseStepImpl) step);
            }
        }
        else
        {
            // For example, with 3 steps, position 0 puts the step first and 3 puts it last. A
            // negative position makes LinkedList.add throw IndexOutOfBoundsException.
            if (position > m_oStepList.size())
            {
                // Position out of range: the step is silently not inserted
                return;
            }
            m_oStepList.add(position, (BaseStepImpl) step);
        }
        m_oStepMap.put(step.getName().toString(), (BaseStepImpl) step);
        // After adding the step to list set its parent
        adoptStep(step);
    }

    /**
     * Sets this container as the step's parent; the operation is copied only when this container
     * has a parent step.
     */
    private void adoptStep(BaseStep step)
    {
        ((BaseStepImpl)step).setParent(this);
        BaseStep parentStep = getParentStep();
        if (parentStep != null)
        {
            ((BaseStepImpl)step).setOperation((OperationImpl)parentStep.getOperation());
        }               
    }

    /**
     * Remove the Step from StepContainer based on supplied name
     * 
     * @param name - Name of Step to be removed.
     */
    public synchronized void removeStep(String name)
    {
        if (name == null)
        {
            return;
        }
        BaseStep p = m_oStepMap.get(name);
        if (p != null)
        {
            m_oStepMap.remove(name);
            m_oStepList.remove(p);
        }
    }
    /**
     * Replace a step at the position of the old step.
     * 
     * @param oldStep - Step to be replaced.
     * @param newStep - Step to be put in its place.
     * @return false if either step is null or the old step is not present
     */
    public synchronized boolean replaceStep(BaseStep oldStep, BaseStep newStep)
    {
        if (oldStep == null || newStep == null)
        {
            return false;
        }
        // If the old step is not present no operation is to be done and returns false
        int position = (m_oStepList.indexOf(oldStep));
        if (position < 0)
        {
            return false;
        }
        removeStep(oldStep.getName().toString());
        
        m_oStepMap.put(newStep.getName().toString(), (BaseStepImpl) newStep);
        m_oStepList.add(position, (BaseStepImpl) newStep);
        adoptStep(newStep);
        return true;        
    }
    
    /**
     * @see java.util.Collection#size()
     */
    public int size()
    {
        return m_oStepList.size();
    }

    /**
     * @see java.util.Collection#isEmpty()
     */
    public boolean isEmpty()
    {
        return m_oStepList.isEmpty();
    }

    /**
     * @see java.util.Collection#contains(java.lang.Object)
     */
    public boolean contains(Object o)
    {
        return m_oStepList.contains(o);
    }

    /**
     * @see java.util.Collection#iterator()
     */
    public Iterator<BaseStepImpl> iterator()
    {
        return m_oStepList.iterator();
    }

    /**
     * @see java.util.Collection#toArray()
     */
    public Object[] toArray()
    {
        return m_oStepList.toArray();
    }

    /**
     * @see java.util.Collection#toArray(java.lang.Object[])
     */
    public <T> T[] toArray(T[] a)
    {
        return m_oStepList.toArray(a);
    }

    /**
     * @see java.util.Collection#add(java.lang.Object)
     */
    public boolean add(BaseStepImpl o)
    {
        // This is false only for null. A non-null step is appended without its parent being set.
        if (o instanceof BaseStepImpl)
        {
            insertStep(null, 0, o);
            return true;
        }
        return false;
    }

    /**
     * Insert the step at reference step
     * 
     * @param name - Name of Step at which 'o' is to be inserted
     * @param position - '0' for inserting just before, '1' for inserting just after
     * @param o - Step Object to be inserted
     */
    public boolean insert(String name, int position, Object o)
    {
        // Returns false for null or for anything that is not a BaseStep.
        if (o instanceof BaseStep)
        {
            insertStep(name, position, (BaseStep)o);
            return true;
        }
        return false;
    }
    
    /**
     * @see java.util.Collection#remove(java.lang.Object)
     */
    public synchronized boolean remove(Object o)
    {
        // Returns false when no step had that name. A null argument throws
        // NullPointerException.
        String name = ((BaseStepImpl)o).getName().toString();
        boolean present = m_oStepMap.containsKey(name);
        removeStep(name);
        return present;
    }

    /**
     * @see java.util.Collection#containsAll(java.util.Collection)
     */
    public boolean containsAll(Collection<?> c)
    {
        c = null;
        return false;
    }

    /**
     * @see java.util.Collection#addAll(java.util.Collection)
     */
    public boolean addAll(Collection<? extends BaseStepImpl> c)
    {
        c = null;
        return false;
    }

    /**
     * @see java.util.Collection#removeAll(java.util.Collection)
     */
    public boolean removeAll(Collection<?> c)
    {
        c = null;
        return false;
    }

    /**
     * @see java.util.Collection#retainAll(java.util.Collection)
     */
    public boolean retainAll(Collection<?> c)
    {
        c = null;
        return false;
    }

    /**
     * @see java.util.Collection#clear()
     */
    public void clear()
    {
        // Both structures are cleared together so the name lookup and the ordered list stay
        // consistent.
        m_oStepList.clear();
        m_oStepMap.clear();
    }

    /**
     * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#getChildStep(java.lang.String)
     */
    public BaseStep getChildStep(String name)
    {
        return m_oStepMap.get(name);
    }

    /**
     * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#addChildStep(oracle.sysman.provision.dsvc.api.oper.BaseStep)
     */
    public void addChildStep(BaseStep elem)
    {
        BaseStepImpl stepImpl = (BaseStepImpl)elem;
        // add appends through insertStep's null-name path, which skips setParent, so the parent is
        // set here.
        add(stepImpl);
        stepImpl.setParent(this);
    }

    /**
     * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#steps()
     */
    public Iterator<? extends BaseStep> steps()
    {
        return m_oStepList.iterator();
    }

    /**
     * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#steps(BaseStep.StepType[])
     */
    public Iterator<? extends BaseStep> steps(BaseStep.StepType[] type)
    {
        return stepsImpl(false, type);
    }

    /**
     * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#enabledSteps()
     */
    public Iterator<? extends BaseStep> enabledSteps()
    {
        return stepsImpl(true, null);
    }

    /**
     * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#enabledSteps(BaseStep.StepType[])
     */
    public Iterator<? extends BaseStep> enabledSteps(BaseStep.StepType[] type)
    {
        return stepsImpl(true, type);
    }

    /**
     * Internal Helper method
     * 
     * @param onlyEnabled - true if step(s) to be enabled only
     * @param type - Step Type(s) to be returned
     * @return Iterator<? extends BaseStep>
     */
    public Iterator<? extends BaseStep> stepsImpl(boolean onlyEnabled, BaseStep.StepType[] type)
    {
        // Disabled steps are dropped before the type test. A null type array accepts every type,
        // and an empty array accepts none. The result is a new list, so later changes to the
        // container do not affect the returned iterator.
        List<BaseStepImpl> returnList = new ArrayList<BaseStepImpl>();

        boolean addStep = true;
        BaseStepImpl step;
        Iterator<? extends BaseStep> it = steps();
        while (it.hasNext())
        {
            step = (BaseStepImpl) it.next();
            addStep = true;
            if (onlyEnabled && !step.isEnabled())
            {
                continue;
            }
            if (type != null)
            {
                addStep = false;
                for (int cntr = 0; cntr < type.length; cntr++)
                {
                    if (type[cntr].equals(step.getType()))
                    {
                        addStep = true;
                        break;
                    }
                }
            }
            if (addStep)
            {
                returnList.add(step);
            }
        }

        return returnList.iterator();
    }
    
    /**
     * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#insertChildStep(String, int, BaseStep)
     */
    public void insertChildStep(String referenceStepName, int position, BaseStep elem)
    {
        BaseStepImpl stepImpl = (BaseStepImpl)elem;
        // A step that is not a BaseStep makes the cast above throw, so insert's false result is
        // never reached from here.
        insert(referenceStepName, position, elem);
        stepImpl.setParent(this);
    }


    /**
     * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#allSteps()
     */
    public Iterator<? extends BaseStep> allSteps()
    {
        return allSteps(null);
    }
    
    /**
     * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#allSteps(BaseStep.StepType[])
     */
    public Iterator<? extends BaseStep> allSteps(BaseStep.StepType[] type)
    {
        return getAllSteps(type, false);
    }

    /**
     * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#allEnabledSteps()
     */
    public Iterator<? extends BaseStep> allEnabledSteps()
    {
        return allEnabledSteps(null);
    }

    /**
     * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#allEnabledSteps(BaseStep.StepType[])
     */
    public Iterator<? extends BaseStep> allEnabledSteps(BaseStep.StepType[] type)
    {
        return getAllSteps(type, true);
    }

    /**
     * Collects steps from the whole tree depth first, each parent before its descendants, into one
     * new list.
     */
    private Iterator<? extends BaseStep> getAllSteps(BaseStep.StepType[] type, boolean onlyEnabled)
    {
        List<BaseStepImpl> returnStepList = new ArrayList<BaseStepImpl>();
        getAllStepsImpl(type, onlyEnabled, this, returnStepList);
        return returnStepList.iterator();
    }

    private void getAllStepsImpl( BaseStep.StepType[] type, boolean onlyEnabled, StepContainer stepConatier, List<BaseStepImpl> stepList)
    {
        BaseStepImpl step;
        boolean addStep = true;
        Iterator<? extends BaseStep> it = stepConatier.steps();
        while (it.hasNext())
        {
            step = (BaseStepImpl) it.next();

            addStep = true;
            // A disabled step is skipped together with everything beneath it, because continue
            // also bypasses the recursion below.
            if (onlyEnabled && !step.isEnabled())
            {
                continue;
            }
            if (type != null)
            {
                addStep = false;
                for (int cntr = 0; cntr < type.length; cntr++)
                {
                    if (type[cntr].equals(step.getType()))
                    {
                        addStep = true;
                        break;
                    }
                }
            }
            // A step rejected only by the type filter is still descended into, so its matching
            // descendants are returned.
            if (addStep)
            {
                stepList.add(step);
            }

            // This is checked first, so a step that is both a StepContainer and a Switch, Choose
            // or Task is walked only as a container.
            if (step instanceof StepContainer)
            {
                StepContainer sContainer = (StepContainer) step;
                getAllStepsImpl(type, onlyEnabled, sContainer , stepList);
            }
            else if (step instanceof Switch)
            {
                Switch switchStep = (Switch) step;
                // Switch steps are walked case by case, then through the default case if there is
                // one. Choose steps are walked the same way.
                Iterator<? extends Case> iter = switchStep.allCase();
                while (iter.hasNext())
                {
                    getAllStepsImpl(type, onlyEnabled, iter.next(), stepList);
                }
                DefaultCase dflt = switchStep.getDefaultCase();
                if (dflt != null)
                {
                    getAllStepsImpl(type, onlyEnabled, dflt, stepList);
                }                
            }
            else if (step instanceof Choose)
            {
                Choose choose = (Choose) step;
                Iterator<? extends Choice> iter = choose.allChoice();
                while (iter.hasNext())
                {
                    getAllStepsImpl(type, onlyEnabled, iter.next(), stepList);
                }
                DefaultChoice dflt = choose.getDefaultChoice();
                if (dflt != null)
                {
                    getAllStepsImpl(type, onlyEnabled, dflt, stepList);
                }               
            }
            else if (step instanceof Task)
            {
                Task task = (Task) step;
                // The main action is walked without a null check. The remedy action is walked only
                // when it is present.
                getAllStepsImpl(type, onlyEnabled, task.getMainAction(), stepList);
                if(task.getRemedyAction() != null)
                {
                    getAllStepsImpl(type, onlyEnabled, task.getRemedyAction(), stepList);
                }
            }
        }
    }

    /**
     * @see oracle.sysman.provision.dsvc.api.oper.StepContainer#allElements()
     */
    public Iterator<? extends BaseElement> allElements()
    {
        // Returns only the direct children, the same as elements().
        return elements();
    }

    /**
     * @see oracle.sysman.provision.dsvc.api.oper.BaseElement#addChildElement(oracle.sysman.provision.dsvc.api.oper.BaseElement)
     */
    public void addChildElement(BaseElement elem)
    {
        add((BaseStepImpl)elem);
    }
    
    //Steps Related functions
    /**
     * Marshall all the steps of this container. 
     * 
     * @param doc - Document where these elements are to be attached
     * @return StepChoiceType -  Object of StepChoiceType which contains the Jaxb elements
     * for the steps.
     * @throws DeplSvcMarshallException
     */
    StepChoiceType marshallSteps(Object doc) throws DeplSvcMarshallException
    {
        try
        {
            
            // Any failure, including a runtime exception, is wrapped in DeplSvcMarshallException.
            StepChoiceType steps = (StepChoiceType) OperJAXBAdapter.instance().createJaxbObject(StepChoiceTypeImpl.class, doc);
            OperJAXBAdapter.instance().marshall(doc, this, steps.getFlowOrSwitchOrChoose());
            
            return steps;                         
        }
        catch (Exception ex)
        {
            throw new DeplSvcMarshallException("Error marshalling Steps", ex);
        }          
    }

    /**
     * It inserts all the steps to the StepContainer class. These steps are to be given in the form of 
     * JAXB generated StepChoiceType object
     * 
     * @param sChoice - The StepChoiceType holding the steps
     * @throws DeplSvcUnmarshallException
     */
    void setSteps(StepChoiceType sChoice) throws DeplSvcUnmarshallException    
    {
        // A null StepChoiceType or a null step list leaves the container unchanged. The adapter
        // adds the unmarshalled steps into this container.
        if (sChoice!= null && sChoice.getFlowOrSwitchOrChoose() != null)
        {
            try
            {
                OperJAXBAdapter.instance().unmarshall(sChoice.getFlowOrSwitchOrChoose(), this);
            }
            catch (DeplSvcJAXBException dsje)
            {
                throw new DeplSvcUnmarshallException("Error marshalling Steps",dsje);
            }            
        }
    }
    
    /**
     * Called to set the parent. When there are hierarchical Step containers then the step contained has to be 
     * set as parent for those containers.
     * 
     * @param parent refernce Step Container
     */
    public void setParentForSteps(StepContainer parent)
    {
        // Sets the given container, not this one, as the parent of every direct child.
        Iterator<? extends BaseStep> steps = steps();
        BaseStepImpl                 step = null;
        while (steps.hasNext())
        {
            step = (BaseStepImpl) steps.next();
            step.setParent(parent);
        }
    }
    
    public BaseStep getParentStep()
    {
        return m_oParent; 
    }
    
    public void setParentStep(BaseStep parent)
    {
        m_oParent = parent;
    }
    
    public void removeChildStep(BaseStep step)
    {
        removeStep(step.getName().toString());  
    }

}
