/*
 * Extends the default choice with value and expression string attributes, copying both from a JAXB
 * ChoiceType after the base class unmarshalls, and writing them into one before the base class
 * marshalls.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import oracle.sysman.provision.dlib.jaxb.ChoiceType;
import oracle.sysman.provision.dlib.jaxb.ChoiceTypeImpl;
import oracle.sysman.provision.dsvc.api.oper.Choice;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

public class ChoiceImpl extends DefaultChoiceImpl implements Choice
{
  public static final String VALUE = "value";
  public static final String EXPRESSION = "expression";

  public ChoiceImpl ()
  {
    super ();
  }

  public String getValue ()
  {
    return getAttributeValue (VALUE);
  }

  public void setValue (String valueOrExpr)
  {
    setAttributeValue (VALUE, valueOrExpr);
  }

  public String getExpression ()
  {
    return getAttributeValue (EXPRESSION);
  }

  public void setExpression (String expr)
  {
    setAttributeValue (EXPRESSION, expr);
  }

  public void unmarshall (Object jaxb) throws DeplSvcUnmarshallException
  {
    super.unmarshall (jaxb);
    
    // Input of any other type leaves only what the base class read.
    if (!(jaxb instanceof ChoiceType))
      return;
    
    ChoiceType  impl = (ChoiceType)jaxb;
    // Both attributes are overwritten, so an expression or value missing from the input becomes
    // null here.
    setExpression (impl.getExpression ());
    setValue (impl.getValue ());
  }

  public Object marshall (Object doc, Object jaxb) throws DeplSvcMarshallException
  {
    ChoiceType impl = null;
    if (jaxb == null)
    {
      impl = (ChoiceType)createJaxbObject (ChoiceTypeImpl.class, doc);
      jaxb = impl;
    }
    else
    {
      impl = (ChoiceType)jaxb;
    }

    // Unset attributes are left as they are on a supplied JAXB object rather than cleared.
    if (getExpression () != null)
    {
      impl.setExpression (getExpression ());
    }

    if (getValue () != null)
    {
      impl.setValue (getValue ());
    }

    return super.marshall (doc, jaxb);
  }
}
