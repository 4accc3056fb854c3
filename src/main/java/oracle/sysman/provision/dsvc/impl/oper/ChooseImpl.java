/*
 * Represents a choose step holding an ordered list of choices and an optional default choice. Each
 * choice entering the step, by addChoice, setChoices, setDefaultChoice, unmarshall or clone, is
 * pointed at its owning step with setParentStep and setChoose before setParentForSteps is called
 * on it. Marshalling and unmarshalling of both the choice list and the default choice go through
 * the OperJAXBAdapter singleton.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.provision.dlib.jaxb.ChoiceType;
import oracle.sysman.provision.dlib.jaxb.ChooseStepType;
import oracle.sysman.provision.dlib.jaxb.DefaultChoiceType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Choice;
import oracle.sysman.provision.dsvc.api.oper.Choose;
import oracle.sysman.provision.dsvc.api.oper.DefaultChoice;
import oracle.sysman.provision.dsvc.xml.DeplSvcJAXBException;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;
import oracle.sysman.provision.dsvc.xml.OperJAXBAdapter;

public class ChooseImpl extends StepImpl implements Choose
{
  private List<ChoiceImpl>        m_oChoiceList = new ArrayList<ChoiceImpl> ();
  private DefaultChoiceImpl       m_oDfltChoice;

  public Object clone ()
  {
    // The copy starts out sharing this step's choice list and default choice, so both are replaced
    // by clones re-parented to the copy rather than to this step.
    ChooseImpl clonedObj = (ChooseImpl)super.clone ();
    clonedObj.m_oChoiceList = new ArrayList<ChoiceImpl> ();
    
    for (ChoiceImpl element : this.m_oChoiceList)
    {
      ChoiceImpl choice = (ChoiceImpl)element.clone ();
      choice.setParentStep (clonedObj);
      choice.setChoose (clonedObj);
      choice.setParentForSteps ();
      choice.setParentStep (clonedObj);
      
      clonedObj.m_oChoiceList.add (choice);
    }
    
    if (this.m_oDfltChoice != null)
    {
      DefaultChoiceImpl  dfltChoice = (DefaultChoiceImpl)this.m_oDfltChoice.clone ();
      dfltChoice.setParentStep (clonedObj);
      dfltChoice.setChoose (clonedObj);
      dfltChoice.setParentForSteps ();
      dfltChoice.setParentStep (clonedObj);
      
      clonedObj.m_oDfltChoice = dfltChoice;
    }
    
    return clonedObj;
  }

  public Iterator<? extends Choice> allChoice ()
	{
		return m_oChoiceList.iterator ();
	}

	public void addChoice (Choice choice)
  {
    ChoiceImpl choiceImpl = (ChoiceImpl)choice; 
    choiceImpl.setParentStep (this);
    choiceImpl.setChoose (this);
    choiceImpl.setParentForSteps ();
    addChoiceImpl (choiceImpl);
  }
  
  /**
   * Appends without setting parent or choose links, so a choice added only here keeps whatever
   * links it already had.
   */
  public void addChoiceImpl (ChoiceImpl choice)
  {
    m_oChoiceList.add (choice);
  }

  public DefaultChoiceImpl getDefaultChoiceImpl ()
  {
    return m_oDfltChoice;
  }
  
  public DefaultChoice getDefaultChoice ()
  {
    return m_oDfltChoice;
  }

  public void setDefaultChoice (DefaultChoice dflt)
  {
    m_oDfltChoice = (DefaultChoiceImpl)dflt;
    // The argument must not be null, since it is dereferenced at once; removeDefaultChoice is the
    // way to clear the default.
    m_oDfltChoice.setParentStep (this);
    m_oDfltChoice.setChoose (this);
    m_oDfltChoice.setParentForSteps ();
  }

  public ChoiceImpl getChoice (int index) throws IndexOutOfBoundsException
  {
    // Valid indexes run from 0 to the number of choices minus one; any other throws
    // IndexOutOfBoundsException.
    return m_oChoiceList.get (index);
  }

  public BaseStep.StepType getType ()
  {
    return BaseStep.StepType.CHOOSE;
  }

  @Override
  public void unmarshall (Object jaxb) throws DeplSvcUnmarshallException
  {
    super.unmarshall (jaxb);

    if (!(jaxb instanceof ChooseStepType))
      return;
    
    ChooseStepType  impl = (ChooseStepType)jaxb;
    List<ChoiceType>    chList = impl.getChoice ();
    
    // Unmarshalled choices are appended to whatever the list already holds, and then every choice
    // in it is re-parented to this step.
    setChoicesFromJaxb (chList);
    
    if (impl.getDefaultChoice () != null)
    {
      try
      {
        setDefaultChoice ((DefaultChoice)OperJAXBAdapter.instance ().unmarshall (impl.getDefaultChoice ()));
        // These links are also set inside setDefaultChoice; any failure while adapting or linking
        // is wrapped in DeplSvcUnmarshallException with the JAXB default choice in the message.
        getDefaultChoiceImpl ().setParentStep (this);
        getDefaultChoiceImpl ().setChoose (this);
        getDefaultChoiceImpl ().setParentForSteps ();
      }
      catch (Exception ex)
      {
        throw new DeplSvcUnmarshallException ("Unable to unmarshall default choice" + impl.getDefaultChoice (), ex);
      }
    }
  }

  @Override
  public Object marshall (Object doc, Object jaxb) throws DeplSvcMarshallException
  {
    ChooseStepType impl = null;
    if (jaxb == null)
    {
      impl = (ChooseStepType)createJaxbObject (StepChoiceTypeImpl.ChooseImpl.class, doc);
      jaxb = impl;
    }
    else
    {
      impl = (ChooseStepType)jaxb;
    }

    marshallChoices (doc, impl);
    
    if (getDefaultChoice () != null)
    {
      try
      {
        // The adapter returns the JAXB form of the default choice, which is stored on the step
        // object; any failure becomes DeplSvcMarshallException.
        impl.setDefaultChoice ((DefaultChoiceType)OperJAXBAdapter.instance ().marshall (getDefaultChoice (), doc));
      }
      catch (Exception ex)
      {
        throw new DeplSvcMarshallException ("Unable to marshall default choice" + getDefaultChoice (), ex);
      }
    }

    return super.marshall (doc, jaxb);
  }

  private void marshallChoices (Object doc, ChooseStepType choose) throws DeplSvcMarshallException
  {
    // Choices are marshalled into the JAXB object's own choice list; if that list is null nothing
    // is written.
    if ((m_oChoiceList == null) || (choose.getChoice () == null))
      return;

    try
    {
      OperJAXBAdapter.instance ().marshall (doc, m_oChoiceList, choose.getChoice ());
    }
    catch (Exception ex)
    {
      throw new DeplSvcMarshallException ("Error marshalling Choice", ex);
    }
  }

  private void setChoicesFromJaxb (List<ChoiceType> chList) throws DeplSvcUnmarshallException
  {
    if (chList != null)
    {
      try
      {
        OperJAXBAdapter.instance ().unmarshall (chList, m_oChoiceList);
      }
      catch (DeplSvcJAXBException dsje)
      {
        throw new DeplSvcUnmarshallException ("Error marshalling Steps", dsje);
      }
    }
    
    for (ChoiceImpl choice : m_oChoiceList)
    {
      choice.setParentStep (this);
      choice.setChoose (this);
      choice.setParentForSteps ();
    }
  }

  public void removeChoice (Choice choice)
  {
    // Matches by equals and leaves the removed choice's parent links as they were.
    m_oChoiceList.remove (choice);
  }

  /* (non-Javadoc)
   * @see oracle.sysman.provision.dsvc.api.oper.Choose#removeDefaultChoice()
   */
  public void removeDefaultChoice ()
  {
    this.m_oDfltChoice = null;
  }

  /* (non-Javadoc)
   * @see oracle.sysman.provision.dsvc.api.oper.Choose#setChoices(java.util.List)
   */
  public void setChoices (List<Choice> choices)
  {
      // Replaces all choices, re-parenting each through addChoice; a null list leaves none, and
      // the default choice is not touched.
      m_oChoiceList.clear();
      if( choices != null ) {
          for(Choice curChoice : choices ) {
              addChoice(curChoice);
          }
      }
  }
}
