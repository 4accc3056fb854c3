/*
 * Base class for library entity revisions that carry a folder of configuration properties. Each
 * constructor builds the folder, either empty or from the parsed JAXB element, and gives it this
 * revision's permission delegates. populateJaxbEntity writes the folder back after the superclass
 * fields. toString renders the folder under the owning entity's canonical name, and validate runs
 * the constraint validator over it.
 */
package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.dlib.api.ConfigurableEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.WorkingCopyName;
import oracle.sysman.provision.dlib.constraint.ConstraintValidator;
import oracle.sysman.provision.dlib.jaxb.ConfigurableEntityType;
import oracle.sysman.provision.dlib.validation.ValidationResultsSummary;

public abstract class ConfigurableEntityRevisionImpl extends LibraryEntityRevisionImpl implements ConfigurableEntityRevision
{
   /**
    * Created once in each constructor and never reassigned; serialization, rendering and
    * validation all read this one folder.
    */
   final ConfigurationPropertyFolderDefinition configProperties;

   public ConfigurableEntityRevisionImpl(final int revisionNumber, final GUID guid,
                                         final GetLibraryEntityDelegate<? extends LibraryEntityRevisionImpl> getEntity)
   {
      super(revisionNumber, guid, getEntity);
      // Starts with an empty folder when the revision is built without a JAXB source; its edit
      // permissions come from this revision.
      configProperties = new ConfigurationPropertyFolderDefinition(GetMethodPermissionDelegates.getInstance(this), this);
   }

   protected ConfigurableEntityRevisionImpl(final int revisionNumber,
                                            final GUID guid,
                                            final ConfigurableEntityType jaxbObject,
                                            final WorkingCopyName wcName,
                                            final int wcRev,
                                            final GetLibraryEntityDelegate<? extends LibraryEntityRevisionImpl> getEntity)
   {
      super(revisionNumber, guid, jaxbObject, wcName, wcRev, getEntity);
      // Rebuilds the folder from the parsed configuration-properties element, with the same
      // permission source as the other constructor.
      configProperties = new ConfigurationPropertyFolderDefinition(jaxbObject.getConfigurationProperties(),
                                                                   GetMethodPermissionDelegates.getInstance(this), this);
   }

   protected void populateJaxbEntity(final ConfigurableEntityType jaxbEntity)
   {
      // The superclass fields are written first, then the properties element is set on the same
      // JAXB object.
      super.populateJaxbEntity(jaxbEntity);
      jaxbEntity.setConfigurationProperties(getConfigurationProperties().asConfigPropertiesJaxb());
   }

   @Override
   public abstract AbstractLibraryEntityImpl<? extends ConfigurableEntityRevisionImpl> getLibraryEntity();

   @Override
   public ConfigurationPropertyFolderDefinition getConfigurationProperties()
   {
      return configProperties;
   }

   @Override
   public String toString(final boolean encodeSecret) throws LibraryException
   {
      // The label comes from the owning library entity. encodeSecret is passed straight to the
      // folder, which decides how secret values appear.
      final CanonicalName name = getLibraryEntity().getCanonicalName();
      final ConfigurationPropertyFolderDefinition folder = getConfigurationProperties();
      return folder.toString(name, encodeSecret);
   }
   @Override
   public ValidationResultsSummary validate()
   {
      ValidationResultsSummary results = new ValidationResultsSummary(this);
      ConstraintValidator constval = new ConstraintValidator();
      constval.validate(this, configProperties, results);
      // Returns null when every constraint passes, so callers test for null; a non-null result
      // always reports as invalid.
      return results.isValid() ? null : results;
   }
}
