/*
 * Models a manual step whose own data is one instruction text, kept as the "text" attribute, and
 * converts it to and from the JAXB ManualStepType. Unmarshalling lets the base class read the
 * shared step fields first and then copies the text. Marshalling creates the JAXB object when none
 * is passed in, fills the text, and hands that same object to the base class to add the shared
 * fields.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import oracle.sysman.provision.dlib.jaxb.ManualStepType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.ManualStep;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

public class ManualStepImpl extends BaseStepImpl implements ManualStep
{
  public static final String TEXT = "text";

  public String getInstruction()
    {
      return getAttributeValue(TEXT);
    }

  public void setInstruction(String text)
    {
      setAttributeValue(TEXT, text);
    }

  public BaseStep.StepType getType()
    {
      return BaseStep.StepType.MANUAL;
    }

  @Override
  public void unmarshall(Object jaxb) throws DeplSvcUnmarshallException
    {
      super.unmarshall(jaxb);

      // Any other JAXB type leaves the current instruction unchanged after the base fields are
      // read.
      if (jaxb instanceof ManualStepType)
        {
          ManualStepType impl = (ManualStepType) jaxb;
          setInstruction(impl.getText());
       }

    }

  @Override
  public Object marshall(Object doc, Object jaxb) throws DeplSvcMarshallException
    {
      ManualStepType impl;

      if (jaxb == null)
        {
          // Creating the object here means super.marshall receives a manual-step element instead
          // of building a generic one.
          impl = (ManualStepType) createJaxbObject(StepChoiceTypeImpl.ManualStepImpl.class, doc);
          jaxb = impl;
        }
      else
        {
          impl = (ManualStepType) jaxb;
        }


      // A null instruction leaves whatever text the passed-in JAXB object already holds.
      if (getInstruction() != null)
        {
          impl.setText(getInstruction());
        }
      
      return super.marshall(doc, jaxb);
    }
  
}
