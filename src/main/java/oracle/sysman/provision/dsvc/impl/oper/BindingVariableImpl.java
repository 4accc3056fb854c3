/*
 * Models one binding variable: a path, a value, a secret flag and a name102 attribute, all but the
 * path stored as string attributes of the base element. unmarshall copies these from a JAXB
 * BindingType and marshall writes them back, and both hand the same JAXB object to the base class
 * so it can handle its own fields.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.dlib.jaxb.BindingType;
import oracle.sysman.provision.dlib.jaxb.BindingTypeImpl;
import oracle.sysman.provision.dsvc.api.oper.BindingVariable;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

public class BindingVariableImpl extends BaseElementImpl implements BindingVariable
{
  public static final String VALUE = "value";
  public static final String IS_SECRET = "secretStatus";
  public static final String NAME_102 = "name102";
  
  private CanonicalPath m_oPath;

  public BindingVariableImpl ()
  {
    super ();
  }

  public BindingVariableImpl (CanonicalPath path)
  {
    super ();
    setPath (path);
  }

  public String getName102 ()
  {
    return getAttributeValue (NAME_102);
  }

  public void setName102 (String name)
  {
    setAttributeValue (NAME_102, name);
  }
  
  public CanonicalPath getPath ()
  {
      return m_oPath;
  }

  public void setPath (CanonicalPath path)
  {
    // Copying the path's name into the element name keeps getName in line with the path; a null
    // path clears the path but leaves the name as it was.
    if (path != null)
    {
      setName (path.getName ());
    }
    
    m_oPath = path;
  }

  public String getValue ()
  {
    return getAttributeValue (VALUE);
  }

  public void setValue (String value)
  {
    setAttributeValue (VALUE, value);
  }

  public boolean isSecret ()
  {
    // Boolean.valueOf yields true only for "true" in any letter case, so a missing attribute or a
    // value such as "yes" reads as false.
    return Boolean.valueOf (getAttributeValue (IS_SECRET));
  }

  public void setIsSecret (boolean secret)
  {
    setAttributeValue (IS_SECRET, String.valueOf (secret));
  }

  public void unmarshall (Object jaxb) throws DeplSvcUnmarshallException
  {
    super.unmarshall (jaxb);
    
    if (jaxb instanceof BindingType)
    {
      BindingType  impl = (BindingType)jaxb;
      
      if (impl.getPath () == null)
      {
        // Let's assume that it is the old style of binding, select by name.
        setPath (CanonicalPath.getInstance (impl.getName ()));
      }
      else
      {
        setPath (CanonicalPath.getInstance (impl.getPath ()));
      }
      
      setValue (impl.getValue ());
      setIsSecret (Boolean.valueOf (impl.getSecretStatus ()));
      
      // Skipping a null keeps any name102 already set on this object.
      if(impl.getName102() != null) {
          setName102(impl.getName102());
      }
    }
  }

  public Object marshall (Object doc, Object jaxb) throws DeplSvcMarshallException
  {
    BindingType impl = null;
    if (jaxb == null)
    {
      impl = (BindingTypeImpl)createJaxbObject (BindingTypeImpl.class, doc);
      jaxb = impl;
    }
    else
    {
      impl = (BindingType)jaxb;
    }

    impl = (BindingType)jaxb;
    
    // Path and value are written only when present, while the secret status is always written, as
    // "true" or "false", and name102 is copied even when null.
    if (getPath () != null)
    {
      impl.setPath (getPath ().toString ());
    }
    
    if (getValue () != null)
    {
      impl.setValue (getValue ());
    }

    impl.setSecretStatus (String.valueOf (isSecret ()));
    impl.setName102(getName102());
    
    return super.marshall (doc, jaxb);
  }
}
