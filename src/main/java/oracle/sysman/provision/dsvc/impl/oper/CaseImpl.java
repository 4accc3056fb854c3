/*
 * Extends the default case with a value attribute, reading it from a JAXB CaseType and writing it
 * back into one.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import oracle.sysman.provision.dlib.jaxb.CaseType;
import oracle.sysman.provision.dlib.jaxb.CaseTypeImpl;
import oracle.sysman.provision.dsvc.api.oper.Case;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

public class CaseImpl extends DefaultCaseImpl implements Case
{
  public static final String VALUE = "value";

  public String getValue ()
  {
    return getAttributeValue (VALUE);
  }

  public void setValue (String valueOrExpr)
  {
    setAttributeValue (VALUE, valueOrExpr);
  }

  public void unmarshall (Object jaxb) throws DeplSvcUnmarshallException
  {
    super.unmarshall (jaxb);
    
    if ((jaxb == null) || !(jaxb instanceof CaseType))
      return;
    
    CaseType  impl = (CaseType)jaxb;
    
    // The base class unmarshalls its part first, then the value is copied, null included.
    setValue (impl.getValue ());
  }

  public Object marshall (Object doc, Object jaxb) throws DeplSvcMarshallException
  {
    CaseType impl = null;
    if (jaxb == null)
    {
      // With no target given, a new CaseTypeImpl is created for the document and becomes the
      // object that is filled.
      impl = (CaseType)createJaxbObject (CaseTypeImpl.class, doc);
      jaxb = impl;
    }
    else
    {
      impl = (CaseType)jaxb;
    }

    if (getValue () != null)
    {
      impl.setValue (getValue ());
    }

    // Passing the same JAXB object on lets the base class add its own fields to the object this
    // method created or was given.
    return super.marshall (doc, jaxb);
  }
}
