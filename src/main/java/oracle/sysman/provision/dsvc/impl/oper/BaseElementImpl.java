/*
 * Holds the state shared by oper elements: a canonical name, a name-and-description delegate for
 * display name and description, and an insertion-ordered, synchronized map of string attributes.
 * setName also records the name string under the guid attribute, so the name and that attribute
 * change together whenever the name is set through it. unmarshall and marshall copy the name,
 * display name and description between this object and a BaseType JAXB object and leave other
 * inputs untouched; subclasses add their own fields on top. createJaxbObject builds JAXB objects
 * reflectively for subclass marshall methods, while the copy constructor and clone give each copy
 * its own attribute map and cloned name-description.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.impl.GetMethodPermissionDelegates;
import oracle.sysman.provision.dlib.impl.LibraryXMLGenerator;
import oracle.sysman.provision.dlib.impl.LibraryXMLParser;
import oracle.sysman.provision.dlib.impl.NameDescriptionImpl;
import oracle.sysman.provision.dlib.jaxb.BaseType;
import oracle.sysman.provision.dsvc.api.oper.BaseElement;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;
import oracle.sysman.provision.dsvc.xml.OperJAXBAdapter;
import oracle.sysman.provision.dsvc.xml.OperJAXBConvertible;

//-- This class is the base class for Oper objects
//-----------------------------------------------------------------------------
public class BaseElementImpl implements BaseElement,
                                        OperJAXBConvertible,
                                        Cloneable
{
   //-- Data Members
   //--------------------------------------------------------------------------
   //
   //-- string to store the automatically generated name prefix
   protected static final String AUTO_GEN_CAN_NAME = "DSVC_OPER_AUTO_NAME_";

   //-- name of this element. 
   //   Note that an unnamed object will be assigned a synthetic name
   protected CanonicalName    m_oName;

   //-- Name and Description information
   protected NameDescriptionImpl nameDescription;

   //-- Attributes
   public static final String ERROR_MODE = "errorMode";
   /**
    * Attribute key under which setName stores the name string.
    */
   public static final String GUID_ATTRIBUTE = "guid";
   public static final String NAME = "name";
   public static final String DISPLAY_NAME = "displayName";
   public static final String DESCRIPTION = "description";
   
   public static final String REPLACEMENT_STRING = "&0a#t&;";

   /**
    * Keeps attributes in insertion order, so getAttributeNames returns them in the order they were
    * first added; the synchronized wrapper guards single calls.
    */
   private Map<String,String>  m_oAttrs;

   
   //-- Constructor
   //--------------------------------------------------------------------------

   public BaseElementImpl()
   {
      // The synthetic name below, the prefix followed by the GUID text, is assigned directly and
      // not through setName, so a new element starts with an empty attribute map and no guid
      // attribute.
      nameDescription  = new NameDescriptionImpl(GetMethodPermissionDelegates.ALWAYS_TRUE_INSTANCE);

      //-- Create a unique name
      m_oName = CanonicalName.valueOf(AUTO_GEN_CAN_NAME 
                                      + GUID.randomGUID().toString());

      m_oAttrs = Collections.synchronizedMap(new LinkedHashMap<String,String>());
   }

   public BaseElementImpl (BaseElementImpl baseElement) {
      // The map must exist before setName, which writes the guid attribute into it; the source
      // attributes copied afterwards overwrite that entry with the source's own guid value when it
      // has one.
      m_oAttrs = Collections.synchronizedMap(new LinkedHashMap<String,String>());
   	setName (baseElement.getName());
      nameDescription  = baseElement.nameDescription.clone();
      Set<Map.Entry<String, String>> entrySet = baseElement.m_oAttrs.entrySet();
      for (Map.Entry<String, String> entry: entrySet) {
         m_oAttrs.put(entry.getKey(), entry.getValue());
      }
   }
   
   public Object clone () {
      try {
         BaseElementImpl clonedObj = (BaseElementImpl) super.clone();
         if (m_oName != null) {
            // Rebuilds the name from its string form so the clone holds its own CanonicalName
            // object.
            clonedObj.m_oName = CanonicalName.valueOf(m_oName.toString());
         } else {
            clonedObj.m_oName = null;
         }

         clonedObj.nameDescription  = nameDescription.clone();
         // A fresh map stops the clone and the original from sharing attributes, which the shallow
         // super.clone would otherwise leave them doing.
         clonedObj.m_oAttrs = Collections.synchronizedMap(new LinkedHashMap<String,String>());
         Set<Map.Entry<String, String>> entrySet = m_oAttrs.entrySet();
         for (Map.Entry<String, String> entry: entrySet) {
            clonedObj.m_oAttrs.put(entry.getKey(), entry.getValue());
         }
         return clonedObj;
      } catch (CloneNotSupportedException e) {
         e.printStackTrace();
         // Callers get null if Object.clone throws.
         return null;
      }
   }
   
   //-- BaseElement Interface Methods
   //--------------------------------------------------------------------------
   
   @Override
   public CanonicalName getName()
   {
      return m_oName;
   }

   public void setName(CanonicalName name)
   {
      m_oName = name;

      // A null name clears the field but leaves any earlier guid attribute in place.
      if ( name != null )
      { setAttributeValue(GUID_ATTRIBUTE,name.toString()); }
   }
      
   @Override
   public LocalizableString getDisplayName()
   {
      return nameDescription.getDisplayName();
   }

   @Override
   public void setDisplayName(LocalizableString dispName)
   {
      nameDescription.setDisplayName(dispName);
     }
   
   @Override
   public void setDisplayName(String dispName)
   {
      nameDescription.setDisplayName(dispName);
     }

   
   @Override
   public LocalizableString getDescription()
      { return nameDescription.getDescription(); }

   @Override
   public void setDescription (LocalizableString desc)
     {nameDescription.setDescription(desc); }

   @Override
   
   public void setDescription(String desc)
   {    nameDescription.setDescription(desc); }
   
   
   @Override
   public String getAttributeValue(String name)
      { return m_oAttrs.get(name); }

   @Override
   public void setAttributeValue(String name, String value)
      { m_oAttrs.put(name,value); }

   /**
    * The iterator walks the live key set in insertion order.
    */
   @Override
   public Iterator getAttributeNames()
      { return m_oAttrs.keySet().iterator(); }

   //-- OperJAXBConvertible Interface Methods
   //--------------------------------------------------------------------------

   public void unmarshall(Object jaxb)
   throws DeplSvcUnmarshallException
   {
      if ( jaxb instanceof BaseType )
      {
         BaseType impl = (BaseType)jaxb;

         // Goes through setName, so the parsed name also replaces the guid attribute.
         setName(CanonicalName.valueOf(impl.getName()));
         
         // The parser is obtained per thread and turns the JAXB localized string types into
         // LocalizableString values.
         LibraryXMLParser xmlParser = LibraryXMLParser.getInstanceForThisThread();

         setDisplayName(xmlParser.parseLocalizedStringType(impl.getDisplayName()));
         setDescription(xmlParser.parseLocalizedStringType(impl.getDescription()));
      }
   }

   public Object marshall(Object doc, Object jaxb)
   throws DeplSvcMarshallException
   {
      // Non-BaseType objects are returned unchanged; null fields are skipped so values already on
      // the jaxb object stay.
      if ( jaxb instanceof BaseType )
      {
         BaseType impl = (BaseType)jaxb;

         if ( getName() != null ) 
         { impl.setName(getName().toString()); }

         if ( getDisplayName() != null ) 
         { 
            impl.setDisplayName(
               LibraryXMLGenerator.localizableStringToJaxb(getDisplayName())); 
         }
         if ( getDescription() != null ) 
         { 
            impl.setDescription(
                LibraryXMLGenerator.localizableStringToJaxb(getDescription())); 
         }
      
      }

      return jaxb;
   }

   
   /**
    * Writes nothing; both arguments are ignored.
    */
   @Override
   public void debug(PrintWriter pw, String ident)
   {
   }

   //-- helper methods
   //--------------------------------------------------------------------------

   public Object createJaxbObject (final Class jaxbClass, final Object doc) 
     throws DeplSvcMarshallException
   {
      try
      {
         final Object[] args = { doc };
         // getConstructor looks for a public constructor whose single parameter type is exactly
         // the adapter's XML document class, and doc is passed to it.
         final Class[]  params =  new Class[] {		OperJAXBAdapter.instance().getXMLDocumentClass() };

         final Constructor con = jaxbClass.getConstructor(params);

         return con.newInstance(args);
      }

      catch ( final Exception ex )
      {
         // Any failure, including a missing constructor or one that throws, is wrapped with the
         // class named in the message.
         throw new DeplSvcMarshallException("Failed to create jaxb class"
                                             + jaxbClass, ex);
      }
   }
   
}
