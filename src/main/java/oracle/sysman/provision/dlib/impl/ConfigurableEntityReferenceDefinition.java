/*
 * Represents a reference that a container declares itself, as opposed to one it inherits, and that
 * carries its own display name and description. Those two values live in a NameDescriptionImpl
 * whose permission delegates are bound to this reference. They come from the copied object in the
 * clone constructor, from the JAXB object in the parsing constructor, and from the canonical name
 * in the two constructors for new references. asJaxbOrNull adds the description, the referenced
 * entity URN and the configuration property overrides to the superclass output. clone copies the
 * reference by exporting it and parsing it back through the generator and parser bound to the
 * current thread.
 */
package oracle.sysman.provision.dlib.impl;

import java.util.List;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.dal.SecureValueMap;
import oracle.sysman.provision.dlib.jaxb.NamedReferenceType;
import oracle.sysman.provision.util.JavaUtils;

/**
 * Represents a reference declared in a container, with its own display name and description.
 */
public class ConfigurableEntityReferenceDefinition<T extends ConfigurableEntityRevisionImpl> extends ConfigurableEntityReferenceImpl<T>
{
   /**
    * All name and description getters and setters go through this object, which checks edit
    * permission through the delegates created for this reference.
    */
   private final NameDescriptionImpl m_nameAndDescription;


   /**
    * Clone constructor.
    * @param basedOn object on which this class is based
    * @param basedOnJaxb JAXB object on which this class is based
    * @param configPropertyOverrides configuration property overrides, may be null
    */
   ConfigurableEntityReferenceDefinition(ConfigurableEntityReferenceDefinition<T> basedOn, NamedReferenceType basedOnJaxb, ConfigurationPropertyFolderImpl configPropertyOverrides)
   {
      super(basedOn, basedOnJaxb, configPropertyOverrides);

      // The display name and description are copied from the source object, not read from
      // basedOnJaxb.
      m_nameAndDescription = new NameDescriptionImpl(GetMethodPermissionDelegates.getInstance(this), basedOn.getDisplayName(), basedOn.getDescription());
   }



   /**
    * Construct the ConfigurableEntityReference based on the given JAXB object.
    * @param jaxbObject JAXB object to read from
    */
   public ConfigurableEntityReferenceDefinition(NamedReferenceType jaxbObject, AbstractEntityManagerImpl entityManager,
      ConfigurationPropertyFolderImpl containerConfigProps,
                                                 LibraryEntityType entityType)
   {
      super(jaxbObject, entityManager, containerConfigProps, entityType);

      // Returns the parser bound to the current thread, so its state belongs to whatever parse is
      // in progress on that thread.
      final LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();

      final LocalizableString description = parser.parseLocalizedStringType(jaxbObject.getDescription());
      final LocalizableString displayName = parser.parseLocalizedStringType(jaxbObject.getDisplayName());

      m_nameAndDescription = new NameDescriptionImpl(
         GetMethodPermissionDelegates.getInstance(this),
         displayName, description);
   }


   /**
    * Constructor for a new ConfigurableEntityReference object
    */
   public ConfigurableEntityReferenceDefinition(CanonicalName name, T target,
                                                ConfigurationPropertyFolderImpl containerConfigProps,
                                                LibraryEntityType entityType)
   {
      super(name, target, containerConfigProps, entityType);

      m_nameAndDescription = new NameDescriptionImpl(GetMethodPermissionDelegates.getInstance(this));

      // A new reference starts with the string form of its canonical name as its display name, and
      // with no description set here.
      setDisplayName(name.toString());
   }

   /**
    * Constructor for a new ConfigurableEntityReference object
    */
   public ConfigurableEntityReferenceDefinition(CanonicalName name, T target, LibraryEntityType entityType)
   {
      // Unlike the constructor above, this one passes null container config properties and sets
      // the extra superclass flag.
      super(name, target, null, entityType, true);

      m_nameAndDescription = new NameDescriptionImpl(GetMethodPermissionDelegates.getInstance(this));

      setDisplayName(name.toString());
   }


   /**
    * Generate the JAXB back to the caller.
    * @return JAXB of this object
    */
   public NamedReferenceType asJaxb()
   {
      // Delegates directly to asJaxbOrNull, whose override in this class adds the description, the
      // URN and the property overrides.
      return asJaxbOrNull();
   }


   /** {@inheritDoc} */
   @Override
   public NamedReferenceType asJaxbOrNull()
   {
      // The superclass fills in the common fields, and the fields specific to a declared reference
      // are added after it.
      final NamedReferenceType result = super.asJaxbOrNull();

      result.setDescription(LibraryXMLGenerator.localizableStringToJaxb(getDescription()));


      URN urn = getReferencedEntityURN();

      // When there is no referenced entity URN, an empty string is written, so the attribute is
      // always set.
      if (urn != null)
         result.setReferencedEntity(urn.toString());
      else
         result.setReferencedEntity("");


      try
      {
         // The overrides come from this reference's own configuration properties, and a checked
         // LibraryException is rethrown unchecked.
         populateJaxbConfigPropOverrides(result, getConfigurationProperties());
      }
      catch (LibraryException e)
      {
         // Should not happen
         throw new LibraryRuntimeException("unexpected: " + e, e);
      }

      return result;
   }


   /**
    * Generate a copy of this object via a JAXB round trip.
    *
    * @return clone of this object
    */
   @Override
   public ConfigurableEntityReferenceDefinition<T> clone()
   {
      // Copies the reference in two phases: an export to JAXB, then a parse of that JAXB inside a
      // parse session of its own.
      final LibraryXMLGenerator generator = LibraryXMLGenerator.getGeneratorForThisThread();

      NamedReferenceType basedOnJaxb;
      SecureValueMap inMemorySecureValueMap;

      // endExport sits in a finally block, so the generator on this thread is closed even if
      // asJaxb throws.
      generator.beginExport();
      try
      {
         basedOnJaxb = asJaxb();
         // The secure value map is captured before the export ends, so secure values written
         // during the export can be resolved in the parse.
         inMemorySecureValueMap = generator.getCurrentState().getSecureValueMap();
      }
      finally
      {
         generator.endExport();
      }


      final LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();

      final ConfigurableEntityReferenceDefinition<T> result;
      final LibraryXmlParseResult parseResult;

      parser.beginParseInternal();
      // The map captured above is pushed into the parse session before the copy is built from
      // basedOnJaxb.
      parser.pushSecureValueMap(inMemorySecureValueMap);

      try
      {
         // Only instances whose configuration properties have no container are expected here.
         DepLibUtils.doAssert(this.getConfigurationProperties().getContainer() == null,
            "Attempting to clone a non-deployment instance properties instance of ConfigurableEntityReferenceDefinition");

         // Null overrides give the copy no configuration property overrides beyond what the
         // superclass takes from basedOn and basedOnJaxb.
         result = new ConfigurableEntityReferenceDefinition<T>(this, basedOnJaxb, /*configPropertyOverrides*/ null);
      }
      finally
      {
         // endParse runs even when construction fails, which closes the parse session and yields
         // its warnings.
         parseResult = parser.endParse();
      }

      List<String> warnings = parseResult.getWarnings();
      // Any parse warning fails the whole clone, so a partly parsed copy is never returned.
      if (warnings.size() > 0)
         throw new LibraryRuntimeException("ConfigurableEntityReferenceDefinition cloning failed: " + JavaUtils.iterableToString(warnings));

      return result;
   }


   @Override
   public GetConfigurationPropertyFolderImpl getOverriddenConfigPropFolder()
   {
      // The folder is looked up each time invoke is called, so it reflects the current referenced
      // entity, or null when there is none.
      return new GetConfigurationPropertyFolderImpl()
      {
         @Override
         public ConfigurationPropertyFolderImpl invoke()
            throws LibraryException
         {
            T referencedEntity = ConfigurableEntityReferenceDefinition.this.getReferencedEntity();

            if (referencedEntity == null)
            {
               return null;
            }
            else
            {
               return referencedEntity.getConfigurationProperties();
            }
         }
      };
   }


   @Override
   public LocalizableString getDescription()
   {
      return m_nameAndDescription.getDescription();
   }

   @Override
   public LocalizableString getDisplayName()
   {
      return m_nameAndDescription.getDisplayName();
   }

   @Override
   public void setDescription(LocalizableString desc)
   {
      try
      {
         m_nameAndDescription.setDescription(desc);
      }
      catch(UneditablePropertyException e)
      {
         // Rethrows with this reference as the subject, keeping the original exception as its
         // cause; the three setters below do the same.
         throw new UneditablePropertyException(this, e);
      }
   }


   @Override
   public void setDescription(String desc)
   {
      try
      {
         m_nameAndDescription.setDescription(desc);
      }
      catch(UneditablePropertyException e)
      {
         throw new UneditablePropertyException(this, e);
      }
   }


   @Override
   public void setDisplayName(LocalizableString name)
   {
      try
      {
         m_nameAndDescription.setDisplayName(name);
      }
      catch(UneditablePropertyException e)
      {
         throw new UneditablePropertyException(this, e);
      }
   }


   @Override
   public void setDisplayName(String name)
   {
      try
      {
         m_nameAndDescription.setDisplayName(name);
      }
      catch(UneditablePropertyException e)
      {
         throw new UneditablePropertyException(this, e);
      }
   }

   @Override
   public MethodPermission getPermissionSetDescription()
   {
      // Permission descriptions for both fields come from the same NameDescriptionImpl that
      // enforces them in the setters.
      return m_nameAndDescription.getPermissionSetDescription();
   }


   @Override
   public MethodPermission getPermissionSetDisplayName()
   {
      return m_nameAndDescription.getPermissionSetDisplayName();
   }
}
