/*
 * Represents a task step that holds two step containers, the main steps and the remedy steps. The
 * constructor creates both with this task as their parent step. unmarshall fills them from a
 * TaskStepType's main and remedy choices, and marshall writes them back through marshallSteps.
 * clone copies both containers so that their steps and parent belong to the copy.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import oracle.sysman.provision.dlib.jaxb.StepChoiceType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dlib.jaxb.TaskStepType;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.StepContainer;
import oracle.sysman.provision.dsvc.api.oper.Task;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

public class TaskImpl extends StepImpl implements Task
{
  /**
   * In the code shown, only the constructor and clone assign this, so it is not null after
   * construction.
   */
  protected StepContainerImpl  m_oMainSteps;

  protected StepContainerImpl  m_oRemedySteps;

  public TaskImpl()
  {

    super();

    m_oMainSteps = new StepContainerImpl();
    m_oMainSteps.setParentStep(this);
    
    m_oRemedySteps = new StepContainerImpl();
    m_oRemedySteps.setParentStep(this);
  }
  
  /**
   * Clones each container, then calls setParentForSteps so the copied steps belong to the copied
   * container. It then calls setParentStep so that container belongs to the cloned task.
   */
  public Object clone()
  {
    TaskImpl clonedObj = (TaskImpl) super.clone();
    clonedObj.m_oMainSteps = (StepContainerImpl) m_oMainSteps.clone();
    clonedObj.m_oMainSteps.setParentForSteps(clonedObj.m_oMainSteps);
    clonedObj.m_oMainSteps.setParentStep(clonedObj);
    
    if(m_oRemedySteps != null)
    {
      clonedObj.m_oRemedySteps = (StepContainerImpl) m_oRemedySteps.clone();
      clonedObj.m_oRemedySteps.setParentForSteps(clonedObj.m_oRemedySteps);
      clonedObj.m_oRemedySteps.setParentStep(clonedObj);
    }
    
    return clonedObj;
  }

  public StepContainer getMainAction()
  {
    return m_oMainSteps;
  }

  public StepContainer getRemedyAction()
  {
    return m_oRemedySteps;
  }

  public StepType getType()
  {
    return BaseStep.StepType.TASK;
  }

  public void unmarshall(Object jaxb) throws DeplSvcUnmarshallException
  {
    super.unmarshall(jaxb);
    if (jaxb instanceof TaskStepType){
      TaskStepType impl = (TaskStepType) jaxb;
      setMainSteps(impl.getMain());
      setRemedySteps(impl.getRemedy());
    }
  }

  /**
   * Creates a TaskStepType when jaxb is null and otherwise casts the given one. Main and remedy
   * are set before the superclass marshalls.
   */
  public Object marshall(Object doc, Object jaxb) throws DeplSvcMarshallException
  {
    TaskStepType impl = null;
    if (jaxb == null)
    {
      impl = (TaskStepType) createJaxbObject(StepChoiceTypeImpl.TaskImpl.class, doc);
      jaxb = impl;
    }
    else
      impl = (TaskStepType) jaxb;
    marshallMainSteps(doc, impl);
    marshallRemedySteps(doc, impl);
    return super.marshall(doc, jaxb);
  }

  /**
   * A null choice leaves the existing main steps untouched. Otherwise the container is refilled
   * and its steps and parent are linked again.
   */
  private void setMainSteps(StepChoiceType sChoice) throws DeplSvcUnmarshallException
  {
    if (sChoice != null && m_oMainSteps != null) 
    {      
      m_oMainSteps.setSteps(sChoice);
      m_oMainSteps.setParentForSteps(m_oMainSteps);
      m_oMainSteps.setParentStep(this);
    }
  }

  /**
   * Same rules as setMainSteps, applied to the remedy container.
   */
  private void setRemedySteps(StepChoiceType sChoice) throws DeplSvcUnmarshallException
  {
    if (sChoice != null && m_oRemedySteps != null)
    {
      m_oRemedySteps.setSteps(sChoice);
      m_oRemedySteps.setParentForSteps(m_oRemedySteps);
      m_oRemedySteps.setParentStep(this);
    }
  }

  private void marshallMainSteps(Object doc, TaskStepType task) throws DeplSvcMarshallException
  {
    if (m_oMainSteps != null){
      task.setMain(m_oMainSteps.marshallSteps(doc));
    }
  }

  private void marshallRemedySteps(Object doc, TaskStepType task) throws DeplSvcMarshallException
  {
    if (m_oRemedySteps != null){      
      task.setRemedy(m_oRemedySteps.marshallSteps(doc));
    }
  }
}
