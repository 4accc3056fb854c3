/*
 * Represents a configuration property definition as stored in a library document. It adds an
 * isReference flag to the shared property behaviour and can write itself out as a JAXB definition
 * element. Cloning writes the property through the thread's XML generator and re-parses it, with
 * the gathered secure values, into a new definition bound to a new inheritance getter and context.
 * isReference prefers the inherited parent property's flag, so the local flag applies only to
 * properties without a parent.
 */
package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.InvalidLibraryDocumentException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.PropertyType;
import oracle.sysman.provision.dlib.api.UseDefaultValue;
import oracle.sysman.provision.dlib.dal.SecureValueMap;
import oracle.sysman.provision.dlib.jaxb.AbstractPropertyDefinitionType;
import oracle.sysman.provision.dlib.jaxb.AnyConstraintType;
import oracle.sysman.provision.dlib.jaxb.ConfigPropertyDefinitionType;

public class ConfigurationPropertyDefinition extends ConfigurationPropertyImpl
{

   /**
    * Stays false when the parsed element omits the attribute; it is read only when there is no
    * parent property.
    */
   private boolean m_isReference = false;

   ConfigurationPropertyDefinition(final PropertyContext propertyContext)
   {
      // The null-property getter makes this a definition that inherits nothing.
      super(GetConfigurationPropertyBasic.GET_NULL_CONFIG_PROP, propertyContext);
   }

   ConfigurationPropertyDefinition(final GetConfigurationProperty getInheritedProperty,
      final PropertyContext propertyContext)
   {
      super(getInheritedProperty, propertyContext);
   }
   
   public ConfigurationPropertyDefinition(final ConfigPropertyDefinitionType jaxbObject,
      final GetConfigurationProperty getInheritedProperty, final PropertyContext propertyContext)
      throws InvalidLibraryDocumentException
   {
      super(jaxbObject, getInheritedProperty, propertyContext);
      final LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();
      // Parsed with the thread's parser; a null result keeps the default of false.
      final Boolean rawIsReference =
         parser.parseBooleanDef(jaxbObject.getIsReference(),
            "configPropertyDefinitionType:isReference");
      if (rawIsReference != null)
      {
         m_isReference = rawIsReference.booleanValue();
      }
   }

   /**
    * Clones under a temporary canonical name from CanonicalName.getTempName.
    */
   protected ConfigurationPropertyDefinition cloneAsConfigurationPropertyDefinition(
      final GetConfigurationProperty getInheritedProperty,
      final PropertyContext propertyContext)
   {
      return this.cloneAsConfigurationPropertyDefinition(getInheritedProperty,
         propertyContext, CanonicalName.getTempName());
   }
   
   /**
    * Export then re-parse. The property is written to JAXB inside a generator export session, the
    * secure values gathered there are pushed onto the thread's parser, and a new definition is
    * parsed from the element. Both sessions close in finally blocks, and a parse failure becomes
    * LibraryRuntimeException.
    */
   protected ConfigurationPropertyDefinition cloneAsConfigurationPropertyDefinition(
      final GetConfigurationProperty getInheritedProperty,
      final PropertyContext propertyContext,
      final CanonicalName propertyName)
   {
      final ConfigPropertyDefinitionType jaxbObject;
      final SecureValueMap tempExportedSecureValues;
      final LibraryXMLGenerator generator = LibraryXMLGenerator.getGeneratorForThisThread();

      generator.beginExport();
      try
      {
         jaxbObject = asConfigPropertyDefinitionJaxb(propertyName);
         tempExportedSecureValues = generator.getCurrentState().getSecureValueMap();
      }
      finally
      {
         generator.endExport();
      }

      final LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();
      parser.beginParseInternal();
      parser.pushSecureValueMap(tempExportedSecureValues);
      try
      {
         return new ConfigurationPropertyDefinition(jaxbObject, getInheritedProperty,
            propertyContext);
      }
      catch (final InvalidLibraryDocumentException e)
      {
         throw new LibraryRuntimeException(
            "Failed to clone as a new ConfigurationPropertyDefinition.", e);
      }
      finally
      {
         parser.endParse();
      }
   }

   /**
    * Resets the value to the use-default marker; target list properties keep their value.
    */
   protected void clearInheritedFields()
   {
      if (!this.isTargetList())
      {
         myValue = UseDefaultValue.getInstance();
      }
   }

   public ConfigPropertyDefinitionType asConfigPropertyDefinitionJaxb(
      final CanonicalName propertyName)
   {
      // Checks the thread's generator state before writing; the clone path calls this between
      // beginExport and endExport.
      LibraryXMLGenerator.getGeneratorForThisThread().checkState();

      final ConfigPropertyDefinitionType result =
            JaxbAdaptor.getFactory().createConfigPropertyDefinitionType();

      this.populateAbstractConfigPropertyValues(result, propertyName);

      // An unset secret flag counts as false, both when writing the value and when writing the
      // secret attribute.
      final boolean isSecret = (m_isSecret == null) ? false : m_isSecret.booleanValue();

      result.setAssignment(LibraryXMLGenerator.cmdbConfigPropertyValueToJaxb(this.getValue(),
         isSecret));

      // populateAbstractConfigPropertyValues may already have set the type name from
      // getPropertyType; here it is set again from the stored type when one is present.
      if (myType != null)
      {
         result.setCmdbTypeName(this.myType.getCmdbTypeName().toString());
      }

      final AnyConstraintType cvalue = asAnyConstraintTypeJaxb(m_constraint);
      result.setConstraint(cvalue);

      result.setCustomPropertyPriority(m_customPropertyPriority);

      if (m_customUI != null)
      {
         result.setCustomUI(m_customUI);
      }

      // final and required are written only when set, while isReference and secret are always
      // written.
      if (this.getFinal() != null)
      {
         result.setFinal(this.getFinal().toString());
      }

      // Writes the local flag, not the inherited one that isReference would return.
      result.setIsReference(Boolean.toString(m_isReference));
      result.setPresentationOrder(m_presentationOrder);

      if (this.getRequired() != null)
      {
         result.setRequired(this.getRequired().toString());
      }

      result.setSecret(String.valueOf(isSecret));
      result.setVisibility(LibraryXMLGenerator.visibilityToJaxb(m_visibility));
      return result;
   }

   protected void populateAbstractConfigPropertyValues(
                                                       final AbstractPropertyDefinitionType prop,
                                                       final CanonicalName propertyName)
   {
      prop.setName(propertyName.toString());

      final PropertyType proptype = this.getPropertyType();
      if (proptype != null)
      {
         prop.setCmdbTypeName(proptype.getCmdbTypeName().toString());
      }

      prop.setDisplayName(LibraryXMLGenerator.localizableStringToJaxb(this.getDisplayName()));
      prop.setDescription(LibraryXMLGenerator.localizableStringToJaxb(this.getDescription()));
      prop.setCustomMetadata(getMetadata().asPropertiesJaxb());
   }

   /**
    * A parent property, when present, decides the answer, so a value set through setIsReference
    * shows only on properties without a parent.
    */
   @Override
   public boolean isReference()
   {
      final ConfigurationProperty parentConfigurationProperty =
         this.getParentConfigurationPropertyNoException();
      if (parentConfigurationProperty != null)
      {
         return parentConfigurationProperty.isReference();
      }
      else
      {
         return m_isReference;
      }
   }

   @Override
   public void setIsReference(final boolean value)
   {
      // The permission check runs before the write.
      DepLibUtils.checkMethodPermission(getPermissionSetIsReference());
      m_isReference = value;
   }
}
