/*
 * Represents a switch step: an expression, an ordered list of cases and an optional default case.
 * Cases passed to addCase, setCases, setDefaultCase, unmarshall or clone get this switch as their
 * parent step and switch, and setParentForSteps is called on them. addCaseImpl only appends.
 * unmarshall and marshall convert the expression and cases to and from a SwitchStepType through
 * OperJAXBAdapter. clone copies the cases so that the copy's cases point at the copy.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.provision.dlib.jaxb.CaseType;
import oracle.sysman.provision.dlib.jaxb.DefaultCaseType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dlib.jaxb.SwitchStepType;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Case;
import oracle.sysman.provision.dsvc.api.oper.DefaultCase;
import oracle.sysman.provision.dsvc.api.oper.Switch;
import oracle.sysman.provision.dsvc.xml.DeplSvcJAXBException;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;
import oracle.sysman.provision.dsvc.xml.OperJAXBAdapter;

public class SwitchImpl extends StepImpl implements Switch
{
  /**
   * Attribute key under which the expression is stored through getAttributeValue and
   * setAttributeValue.
   */
  public static final String EXPRESSION = "expression";

  /**
   * Cases in insertion order; getCase indexes into this list.
   */
  private List < CaseImpl >  m_oCaseList = new ArrayList < CaseImpl >();
  /**
   * Null when no default case is set.
   */
  private DefaultCaseImpl    m_oDfltCase;

  public SwitchImpl()
  {
    super();
  }

  /**
   * Builds a fresh case list instead of keeping the one from super.clone. It clones each case and
   * the default and points their parent step and switch at the copy, so the copy's cases do not
   * link back to this switch.
   */
  public Object clone()
  {
    SwitchImpl clonedObj = (SwitchImpl) super.clone();
    clonedObj.m_oCaseList =  new ArrayList <CaseImpl> ();
    for (CaseImpl element : m_oCaseList) {
      CaseImpl caseImpl = (CaseImpl) element.clone();
      caseImpl.setParentStep(clonedObj);
      caseImpl.setSwitch(clonedObj);
      caseImpl.setParentForSteps();
      caseImpl.setParentStep(clonedObj);
      clonedObj.m_oCaseList.add(caseImpl);
    }
    if (m_oDfltCase != null) {
      DefaultCaseImpl dfltCaseImpl = (DefaultCaseImpl) m_oDfltCase.clone();
      dfltCaseImpl.setParentStep(clonedObj);
      dfltCaseImpl.setSwitch(clonedObj);
      dfltCaseImpl.setParentForSteps();
      dfltCaseImpl.setParentStep(clonedObj);
      clonedObj.m_oDfltCase =dfltCaseImpl;
    }
    
    return clonedObj;
  }

  public String getExpression()
  {
    return getAttributeValue(EXPRESSION);
  }

  public void setExpression(String expr)
  {
    setAttributeValue(EXPRESSION, expr);
  }

  public Iterator < ? extends Case > allCase()
  {
    return m_oCaseList.iterator();
  }

  /**
   * Throws IndexOutOfBoundsException for any index below zero or at or past the number of cases.
   */
  public CaseImpl getCase(int index) throws IndexOutOfBoundsException
  {
    return  m_oCaseList.get(index);
  }

  /**
   * Casts to CaseImpl, so any other Case implementation throws ClassCastException. The case is
   * linked to this switch before it is appended.
   */
  public void addCase(Case cse)
  {
    CaseImpl caseImpl = (CaseImpl)cse;   
    caseImpl.setParentStep(this);
    caseImpl.setSwitch(this);
    caseImpl.setParentForSteps();
    addCaseImpl(caseImpl);
  }
  
  /**
   * Appends without setting parent or switch links; use addCase when those links are needed.
   */
  public void addCaseImpl(CaseImpl cse)
  {
    m_oCaseList.add(cse);
  }

  public DefaultCaseImpl getDefaultCaseImpl()
  {
    return m_oDfltCase;
  }
  
  public DefaultCase getDefaultCase()
  {
    return m_oDfltCase;
  }

  /**
   * Casts to DefaultCaseImpl and links it to this switch. A null argument throws
   * NullPointerException on the first call, and removeDefaultCase is what clears the default.
   */
  public void setDefaultCase(DefaultCase dflt)
  {
    DefaultCaseImpl  dfltCaseImpl = (DefaultCaseImpl)dflt;
    dfltCaseImpl.setParentStep(this);
    dfltCaseImpl.setSwitch(this);
    dfltCaseImpl.setParentForSteps();
    m_oDfltCase = dfltCaseImpl;
  }

  public StepType getType()
  {
    return BaseStep.StepType.SWITCH;
  }

  /**
   * Reads the expression, cases and default only from a SwitchStepType. Any exception while
   * unmarshalling the default is wrapped in DeplSvcUnmarshallException.
   */
  public void unmarshall(Object jaxb) throws DeplSvcUnmarshallException
  {
    super.unmarshall(jaxb);
    if (jaxb instanceof SwitchStepType)
    {
      final SwitchStepType impl = (SwitchStepType) jaxb;
      setExpression(impl.getExpression());
      final List < CaseType > cseList = impl.getCase();
      setCasesFromJaxb(cseList);
      if (impl.getDefault() != null)
      {
        try {          
          setDefaultCase((DefaultCase) OperJAXBAdapter.instance().unmarshall(impl.getDefault()));
          getDefaultCaseImpl().setParentStep(this);
          getDefaultCaseImpl().setSwitch(this);
          getDefaultCaseImpl().setParentForSteps();
        }
        catch (Exception ex) {
          throw new DeplSvcUnmarshallException("Unable to unmarshall default choice" + impl .getDefault() , ex);
        }        
      }
    }
  }

  @SuppressWarnings("deprecation")
  public Object marshall(Object doc, Object jaxb) throws DeplSvcMarshallException
  {
    // Creates a new SwitchStepType when jaxb is null. Otherwise it casts the given object, so a
    // non-switch JAXB object throws ClassCastException.
    SwitchStepType impl = null;
    if(jaxb == null)
    {
      impl = (SwitchStepType)createJaxbObject(
        StepChoiceTypeImpl.SwitchImpl.class, doc);
      jaxb = impl;
    }
    else
      impl = (SwitchStepType) jaxb;

    marshallCases(doc,impl);
    if (getDefaultCase() != null)
    {
      try {
        impl.setDefault((DefaultCaseType) OperJAXBAdapter.instance().marshall(getDefaultCase(), doc));
      }
      catch (Exception ex) {
        throw new DeplSvcMarshallException("Unable to marshall default choice" + getDefaultCase() , ex);
      }
    }
    // A null expression leaves the JAXB expression as it was.
    if (getExpression() != null)
      impl.setExpression(getExpression());
    return super.marshall(doc, jaxb);
  }

  @SuppressWarnings("deprecation")
  private void marshallCases(Object doc, SwitchStepType swtch) throws DeplSvcMarshallException
  {
    // Cases are written into the JAXB object's existing case list; when that list is null, no case
    // is marshalled.
    if (m_oCaseList != null && swtch.getCase() != null) {
      try {
        OperJAXBAdapter.instance().marshall(doc, m_oCaseList, swtch.getCase());
      }
      catch (Exception ex) {
        throw new DeplSvcMarshallException("Error marshalling Choice", ex);
      }
    }
  }

  /**
   * OperJAXBAdapter fills m_oCaseList from the JAXB cases. Afterwards every case in the list,
   * including any already there, is linked to this switch.
   */
  private void setCasesFromJaxb(List < CaseType > cseList) throws DeplSvcUnmarshallException
  {
    if (cseList != null) {
      try {
        OperJAXBAdapter.instance().unmarshall(cseList, m_oCaseList);
      }
      catch (DeplSvcJAXBException dsje) {
        throw new DeplSvcUnmarshallException("Error marshalling Steps", dsje);
      }
    }
    
    for (final CaseImpl switchCase : m_oCaseList) {
      switchCase.setParentStep(this);
      switchCase.setSwitch(this);
      switchCase.setParentForSteps();
    }
  }

  /**
   * List.remove matches by equals and removes only the first match; an absent case changes
   * nothing.
   */
  public void removeCase(Case cse)
  {
    m_oCaseList.remove(cse);
  }

  public void removeDefaultCase()
  {
    m_oDfltCase = null;
  }
  
  /**
   * Clears the list first, so a null argument leaves the switch with no cases. Each new case goes
   * through addCase and is linked to this switch.
   */
  public void setCases(List<Case> cases)
  {
    m_oCaseList.clear();
    if (cases != null){
      for (Iterator < Case>iter=cases.iterator(); iter.hasNext(); ) {
        Case curCase=iter.next();
        addCase(curCase);
      }
    }
  }
}
