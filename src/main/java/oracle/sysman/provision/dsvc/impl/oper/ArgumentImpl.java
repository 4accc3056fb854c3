/*
 * Models an operation argument as a Java class name paired with a value string, on top of the
 * name, description and attribute handling of BaseElementImpl. unmarshall lets the base class read
 * the common BaseType fields first and then copies the class name and value from an
 * ExecJavaArgType. marshall fills an ExecJavaArgType, creating one through createJaxbObject when
 * none is supplied, and writes only these two fields.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import oracle.sysman.provision.dlib.jaxb.ExecJavaArgType;
import oracle.sysman.provision.dlib.jaxb.ExecJavaArgTypeImpl;
import oracle.sysman.provision.dsvc.api.oper.Argument;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

//-- This class contains an implementation of an operation argument
//-----------------------------------------------------------------------------
public class ArgumentImpl extends BaseElementImpl 
                          implements Argument
{
   //-- Data Members
   //--------------------------------------------------------------------------

   private String m_sClassname;
   private String m_sValue;
   
   //-- Construction
   //--------------------------------------------------------------------------

   public ArgumentImpl ()
   { this(null,null); }

   public ArgumentImpl(String classname, String value)
   { 
     m_sClassname=classname; 
     m_sValue=value;
   } 

   //-- Argument Interface
   //--------------------------------------------------------------------------

   @Override
   public String getJavaClassname()
      { return m_sClassname; }

   @Override
   public void setJavaClassname(String classname)
      { m_sClassname=classname; }

   @Override
   public String getValue()
     { return m_sValue; }

   @Override
   public void setValue(String value)
     { m_sValue=value; }

   //-- JAXBConvertible Interface Methods
   //--------------------------------------------------------------------------

   public void unmarshall(Object jaxb)
   throws DeplSvcUnmarshallException
   {
      // Runs first so the name, display name and description are read before the argument-specific
      // fields; an input that is not an ExecJavaArgType keeps only what the base class set.
      super.unmarshall(jaxb);

      if ( jaxb instanceof ExecJavaArgType )
      {
         ExecJavaArgType impl = (ExecJavaArgType)jaxb;
 
         setJavaClassname(impl.getJavaClassname());
         setValue(impl.getValue());
      }
   }

   public Object marshall(final Object doc, Object jaxb)
   throws DeplSvcMarshallException
   {
      ExecJavaArgType impl = null;
      if ( jaxb == null )
      {
         // With no target object, a new ExecJavaArgTypeImpl is built reflectively around doc, and
         // any failure surfaces as DeplSvcMarshallException.
         impl = (ExecJavaArgType)createJaxbObject(ExecJavaArgTypeImpl.class,doc);
         jaxb = impl;
      }
      else 
      { impl = (ExecJavaArgType) jaxb; }

      // Null fields are skipped, so a supplied jaxb object keeps its own class name or value
      // wherever this argument has none.
      if ( getJavaClassname() != null )
      { impl.setJavaClassname(getJavaClassname()); }
      if ( getValue() != null )
      { impl.setValue(getValue()); }

      return jaxb;
   }
}
