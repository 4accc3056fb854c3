/*
 * Keeps a folder of named properties in one map, with an edit permission that comes from a
 * delegate. A folder starts empty, is filled from a JAXB definitions list, or is copied from
 * another folder. Each stored property gets a new PropertyContext built from this folder's
 * delegate. putProperty is the single insert path and checks that subclass folders hold only
 * matching property subclasses. Create and delete calls check the permission before changing the
 * map, and asPropertiesJaxb writes the entries back out in keySet order.
 */
package oracle.sysman.provision.dlib.impl;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.PropertyFolder;
import oracle.sysman.provision.dlib.jaxb.MetadataPropertyDefinitionType;
import oracle.sysman.provision.dlib.jaxb.MetadataPropertyDefinitionsType;
import oracle.sysman.provision.util.SaferMap;

public class PropertyFolderImpl implements PropertyFolder, HasEditPermission
{
   /**
    * Keyed by canonical name, so one name maps to at most one property; populateFrom and
    * asPropertiesJaxb both walk it through getPropertyNames.
    */
   protected final SaferMap<CanonicalName, PropertyImpl> properties = SaferMap.getInstanceLinked();

   /**
    * Invoked on every permission query, so the permission is read at call time rather than fixed
    * when the folder is built.
    */
   final GetMethodPermissionDelegate m_getPermissionEditFolder;

   /**
    * A later put with the same name replaces the earlier property, so JAXB input with a duplicate
    * name keeps the last definition.
    */
   protected void putProperty(CanonicalName name, PropertyImpl prop)
   {
      if (this instanceof EntityPropertyFolderImpl)
         DepLibUtils.doAssert((prop instanceof EntityPropertyImpl), "Expected an EntityPropertyImpl"); //$NON-NLS-1$
      else if (this instanceof ConfigurationPropertyFolderImpl)
      {
         DepLibUtils.doAssert((prop instanceof ConfigurationPropertyImpl), "Expected a ConfigurationPropertyImpl");

         if (this instanceof ConfigurationPropertyFolderDefinition)
            DepLibUtils.doAssert((prop instanceof ConfigurationPropertyDefinition), "Expected a ConfigurationPropertyDefinition"); //$NON-NLS-1$
         else if (this instanceof ConfigurationPropertyFolderOverride)
            DepLibUtils.doAssert((prop instanceof ConfigurationPropertyOverride), "Expected a ConfigurationPropertyOverride"); //$NON-NLS-1$
      }

      this.properties.put(name, prop);
   }

   public PropertyFolderImpl(GetMethodPermissionDelegate getPermissionEditFolder)
   {
      this.m_getPermissionEditFolder = getPermissionEditFolder;
   }

   public PropertyFolderImpl(MetadataPropertyDefinitionsType jaxbObject, GetMethodPermissionDelegate getPermissionEditFolder)
   {
      this(getPermissionEditFolder);

      // A null definitions object leaves the folder empty.
      if (jaxbObject != null)
      {
         List<MetadataPropertyDefinitionType> defs = jaxbObject.getMetadata();
         for (MetadataPropertyDefinitionType def : defs)
         {
            CanonicalName propName = CanonicalName.valueOf(def.getName());
            PropertyImpl propImpl = new PropertyImpl(def, getContextForProperties());
            putProperty(propName, propImpl);
         }
      }
   }

   /**
    * The copy uses the given delegate, so its permission checks can differ from this folder's.
    */
   protected PropertyFolderImpl clone(GetMethodPermissionDelegate getPermissionEditFolder)
   {
      PropertyFolderImpl result = new PropertyFolderImpl(getPermissionEditFolder);

      result.populateFrom(this);

      return result;
   }

   public void populateFrom(PropertyFolderImpl metadataProperties)
   {
      for (CanonicalName currName : metadataProperties.getPropertyNames())
      {
         PropertyImpl value = metadataProperties.getProperty(currName);
         // Each property is copied with this folder's context, so copies answer to the target
         // folder's permission, not the source's.
         putProperty(currName, new PropertyImpl(value, getContextForProperties()));
      }
   }

   public MetadataPropertyDefinitionsType asPropertiesJaxb()
   {
      MetadataPropertyDefinitionsType result = JaxbAdaptor.getFactory().createMetadataPropertyDefinitionsType();
      List<MetadataPropertyDefinitionType> defs = result.getMetadata();

      for (CanonicalName propName : getPropertyNames())
      {
         PropertyImpl propImpl = getProperty(propName);
         defs.add(propImpl.asJaxb(propName));
      }

      return result;
   }

   @Override
   public PropertyImpl createProperty(CanonicalName name) throws UneditablePropertyException
   {
      // The permission is checked before the lookup, so even a call that would return an existing
      // property fails without edit rights.
      DepLibUtils.checkMethodPermission(getPermissionCreateProperty());

      PropertyImpl property = getProperty(name);

      // An existing property is returned unchanged rather than replaced.
      if (property == null)
      {
         property = new PropertyImpl(getContextForProperties());
         putProperty(name, property);
      }

      return property;
   }

   @Override
   public PropertyImpl createProperty() throws UneditablePropertyException
   {
      DepLibUtils.checkMethodPermission(getPermissionCreateProperty());

      // Names are "PROPERTY_" plus the current time in milliseconds plus a counter. For example,
      // at time 1000 with the counter at 1 this gives PROPERTY_1000_1, and a second call in the
      // same millisecond gives PROPERTY_1000_2.
      CanonicalName newName = generateUniqueCanonicalName();
      PropertyImpl property = new PropertyImpl(getContextForProperties());
      putProperty(newName, property);

      return property;
   }

   protected PropertyContext getContextForProperties()
   {
      return new PropertyContext(m_getPermissionEditFolder);
   }

   @Override
   public MethodPermission getEditPermission()
   {
      return m_getPermissionEditFolder.invoke();
   }

   /**
    * Static and synchronized, so concurrent callers across all folders never read the same counter
    * value.
    */
   protected static synchronized CanonicalName generateUniqueCanonicalName()
   {
      return CanonicalName.valueOf("PROPERTY_" + new Date().getTime() + "_" + uniqueCounter++); //$NON-NLS-1$ //$NON-NLS-2$
   }

   static private int uniqueCounter = 1;

   @Override
   public void deleteProperty(CanonicalName name) throws UneditablePropertyException
   {
      // The delete permission is checked even when the name has no property.
      DepLibUtils.checkMethodPermission(getPermissionDeleteProperty(name));

      properties.remove(name);
   }

   @Override
   public MethodPermission getPermissionCreateProperty()
   {
      // Creating a property needs only the edit permission
      return getEditPermission();
   }

   @Override
   public MethodPermission getPermissionDeleteProperty(CanonicalName name)
   {
      // Deleting a property needs only the edit permission
      return getEditPermission();
   }

   @Override
   public PropertyImpl getProperty(CanonicalName name)
   {
      return properties.get(name);
   }

   @Override
   public Iterable<? extends CanonicalName> getPropertyNames()
   {
      return properties.keySet();
   }

   @Override
   public PropertyFolder getSubfolder(CanonicalName name) throws LibraryException
   {
      // Folders here have no subfolders, so every name gives null and the names list is empty.
      return null;
   }

   @Override
   public Iterable<? extends CanonicalName> getSubfolderNames() throws LibraryException
   {
      return Collections.emptyList();
   }

   @Deprecated
   static PackageEntityRevisionImpl getDefiningPackage(LibraryEntityRevisionImpl entityRev)
   {
      return getPackageOrNull(entityRev);
   }

   /**
    * Returns the revision cast to a package revision when it is one, and null both for null input
    * and for any other revision type.
    */
   static PackageEntityRevisionImpl getPackageOrNull(LibraryEntityRevisionImpl entityRev)
   {
      if (entityRev == null || !(entityRev instanceof PackageEntityRevisionImpl))
         return null;

      PackageEntityRevisionImpl packageRevision = (PackageEntityRevisionImpl) entityRev;

      return packageRevision;
   }
}
