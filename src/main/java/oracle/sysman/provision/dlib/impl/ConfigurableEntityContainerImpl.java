package oracle.sysman.provision.dlib.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.ConfigurableEntityContainer;
import oracle.sysman.provision.dlib.api.ConfigurableEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.LibraryUsageException;
import oracle.sysman.provision.dlib.jaxb.NamedReferenceType;
import oracle.sysman.provision.dlib.jaxb.NamedReferencesType;
import oracle.sysman.provision.util.Iterables;
import oracle.sysman.provision.util.Objects;

/**
 * Implements functionality applicable to configurable entity containers.
 *
 *
 * @param <T> the type of entity revision referenced by the contained references
 */
public class ConfigurableEntityContainerImpl<T extends ConfigurableEntityRevisionImpl>
   implements ConfigurableEntityContainer<T>
{
   /**
    * Overrides of inherited references, at most one per name. Entries come from parsed JAXB, or
    * are created by getReferencesInherited when first read.
    */
   final List<ConfigurableEntityReferenceImpl<? extends T>> m_overriddenReferences;
   /**
    * References declared at this level, in order. The index-based methods act on this list only,
    * never on inherited references.
    */
   final List<ConfigurableEntityReferenceImpl<? extends T>> m_declaredReferences;

   final ContainerContext<T> m_containerContext;

   ConfigurableEntityContainerImpl(ContainerContext<T> containerContext)
   {
      m_overriddenReferences = new ArrayList<ConfigurableEntityReferenceImpl<? extends T>>();
      m_declaredReferences = new ArrayList<ConfigurableEntityReferenceImpl<? extends T>>();

      m_containerContext = containerContext;
   }


   /**
    * Null means there is no parent. LibraryException from the context becomes
    * LibraryRuntimeException.
    */
   protected ConfigurableEntityContainerImpl<T> getParentContainer()
   {
      try
      {
        return m_containerContext.getParentContainer();
      }
      catch(LibraryException e)
      {
         throw new LibraryRuntimeException("Could not retrieve the parent", e);
      }
   }


   /**
    * Generate the JAXB back to the caller.
    * @return JAXB version of this object
    */
   public NamedReferencesType asJaxb()
   {
      final NamedReferencesType result = JaxbAdaptor.getFactory().createNamedReferencesType();
      List<NamedReferenceType> jaxbReferences = result.getReference();

      // getReferences runs getReferencesInherited, so exporting can add default overrides to
      // m_overriddenReferences. References whose asJaxbOrNull returns null are left out of the
      // output.
      for(ConfigurableEntityReferenceImpl<? extends ConfigurableEntityRevisionImpl> curr : getReferences())
      {
         NamedReferenceType jaxbRef = curr.asJaxbOrNull();  // may be null
         if (jaxbRef != null)
            jaxbReferences.add(jaxbRef);
      }

      return result;
   }


   /**
    * A name already inherited from the parent is stored as an override; any other name is a new
    * declaration, which must pass canReferenceBeAdded.
    */
   protected void addOrOverrideReference(NamedReferenceType jaxbObject, AbstractEntityManagerImpl entityManager)
   {
      CanonicalName newName = ConfigurableEntityReferenceImpl.parseReferenceName(jaxbObject);

      // Is this an override?
      ConfigurableEntityReferenceImpl<? extends T> inheritedRef = findReference(newName, getReferencesInheritedInternal());

      if (inheritedRef != null)
      {
         // Checked before the add so that a second override of one name is rejected rather than
         // stored twice.
         if (getReferenceOverride(newName) != null)
            throw new LibraryRuntimeException("Duplicate reference override detected.  Reference name=\"" + newName + "\".");

         m_overriddenReferences.add(new ConfigurableEntityReferenceOverride(
            jaxbObject,
            inheritedRef,
            entityManager,
            m_containerContext.getContainerConfigProps(),
            m_containerContext.getContainerType()));
      }
      else
      {
         // New declaration
         addReference(new ConfigurableEntityReferenceDefinition<T>(
            jaxbObject,
            entityManager,
            m_containerContext.getContainerConfigProps(),
            m_containerContext.getContainerType()));
      }
   }


   @Override
   public ConfigurableEntityReferenceImpl<T> addReference(CanonicalName name, ConfigurableEntityRevision entityToReference)
   {
      // T is erased, so this cast is unchecked and the argument's type is not verified here.
      final T unsafe = (T) entityToReference;
      return addReference(name, unsafe);
   }


   @Override
   public ConfigurableEntityReferenceImpl<T> addReferenceAt(int i, CanonicalName name, ConfigurableEntityRevision referenceBaseType)
      throws IndexOutOfBoundsException
   {
      final T unsafe = (T)referenceBaseType;
      return addReferenceAt(i, name, unsafe);
   }

   /**
    * Add a reference at the given index of the declared references.
    *
    * @param i index
    * @param reference reference to add
    *
    * @return the reference added
    */
   protected ConfigurableEntityReferenceImpl<T> addReferenceAt(int i, ConfigurableEntityReferenceImpl<T> reference)
      throws ArrayIndexOutOfBoundsException
   {
   	// The name check runs before the insert, so a rejected name leaves the list unchanged. An
   	// index outside 0..size throws from List.add after the check passes.
   	CanonicalName newName = reference.getCanonicalName();
   	if (!m_containerContext.canReferenceBeAdded(newName))
   	{
   	   throw new LibraryUsageException("Cannot add the reference because the name \"" + newName + "\" is already in use.");
   	}

      m_declaredReferences.add(i, reference);
      return reference;
   }


   public ConfigurableEntityReferenceImpl<T> addReferenceAt(int i, CanonicalName name, T ent)
      throws ArrayIndexOutOfBoundsException
   {
      return addReferenceAt(i,
            new ConfigurableEntityReferenceDefinition<T>(
               name, ent, m_containerContext.getContainerConfigProps(), m_containerContext.getContainerType()));
   }


   public ConfigurableEntityReferenceImpl<T> addReference(CanonicalName name, T ent)
   {
      // Appends: the index is the current count. With 3 declared references the new one goes to
      // index 3.
      return addReferenceAt(getDeclaredReferencesCount(), name, ent);
   }


   protected ConfigurableEntityReferenceImpl<T> addReference(ConfigurableEntityReferenceDefinition<T> reference)
   {
      return addReferenceAt(getDeclaredReferencesCount(), reference);
   }


   @Override
   public ConfigurableEntityReferenceImpl<? extends T> getReference(CanonicalName name)
   {
      return findReference(name, getReferences());
   }

   protected ConfigurableEntityReferenceImpl<? extends T> getReferenceDeclaredHere(CanonicalName name)
   {
      return findReference(name, m_declaredReferences);
   }

   protected ConfigurableEntityReferenceImpl<? extends T> getReferenceOverride(CanonicalName name)
   {
      // Look for an overridden reference (if there is one).
      return findReference(name, m_overriddenReferences);
   }


   protected ConfigurableEntityReferenceImpl<? extends T> getReferenceInheritedInternal(CanonicalName name)
   {
      // Look for an inherited reference (if there is one).
      return findReference(name, getReferencesInheritedInternal());
   }


   /**
    * Find a reference with the given name in the given list.
    *
    * @param name the name to look for
    * @param list the references to search
    *
    * @return the first matching reference, or null if there is none
    *
    * @throws NullPointerException if the list is null, or if any elements in the list are null
    */
   protected static <T extends ConfigurableEntityRevisionImpl> ConfigurableEntityReferenceImpl<? extends T> findReference(
      CanonicalName name,
      Iterable<? extends ConfigurableEntityReferenceImpl<? extends T>> list)
   {
      // Linear search in iteration order; the first reference with an equal name wins.
      for(ConfigurableEntityReferenceImpl<? extends T> currRef : list)
      {
         if (Objects.equal(currRef.getCanonicalName(), name))
         {
            return currRef;
         }
      }

      return null;
   }


   @Override
   public ConfigurableEntityReferenceImpl<? extends T> getDeclaredReferenceAt(int i) throws IndexOutOfBoundsException
   {
      return m_declaredReferences.get(i);
   }


   @Deprecated
   @Override
   public ConfigurableEntityReferenceImpl<? extends T> getReferenceAt(int i)
   {
      return getDeclaredReferenceAt(i);
   }


   @Override
   public int getDeclaredReferencesCount()
   {
      return m_declaredReferences.size();
   }


   @Override
   public Iterable<? extends ConfigurableEntityReferenceImpl<? extends T>> getReferences()
   {
      // Inherited references, each in its override form, come first, then those declared here. The
      // parent's getReferences recurses up the whole chain.
      return Iterables.concat(
         getReferencesInherited(),
         getReferencesDeclaredHere()
      );
   }

   @Override
   public Iterable<? extends ConfigurableEntityReferenceImpl<? extends T>> getReferencesDeclaredHere()
   {
      return m_declaredReferences;
   }


   /**
    * Get all the references that the container inherits, each in its overridden form at this level.
    *
    * @return the inherited references
    */
   @Override
   public List<? extends ConfigurableEntityReferenceImpl<? extends T>> getReferencesInherited()
   {
      // An inherited reference with no override gets a default one, which is stored. Later calls
      // then return the same object, and cancelOverride can remove it.
      final List<ConfigurableEntityReferenceImpl<? extends T>> result = new ArrayList<ConfigurableEntityReferenceImpl<? extends T>>();

      for(final ConfigurableEntityReferenceImpl<? extends T> inheritedRef : getReferencesInheritedInternal())
      {
         ConfigurableEntityReferenceImpl<? extends T> override = getReferenceOverride(inheritedRef.getCanonicalName());

         if (override == null)
         {
            // There is no override for the reference at this level - so create it.
            override = new ConfigurableEntityReferenceOverride<>(
               inheritedRef,
               m_containerContext.getContainerConfigProps(),
               m_containerContext.getContainerType()
            );

            m_overriddenReferences.add(override);
         }

         // Add the overridden version to the result
         result.add(override);
      }

      return result;
   }


   /**
    * The parent's full list, inherited plus declared, or a new empty list at the root.
    */
   protected Iterable<? extends ConfigurableEntityReferenceImpl<? extends T>> getReferencesInheritedInternal()
   {
      ConfigurableEntityContainerImpl<T> parentContainer = getParentContainer();

      if (parentContainer != null)
      {
         return parentContainer.getReferences();
      }
      else
      {
         return new ArrayList<ConfigurableEntityReferenceImpl<? extends T>>();
      }
   }


   @Override
   public void removeReference(CanonicalName name)
   {
      // Searches only the references declared here and removes the first match. Inherited
      // references cannot be removed this way.
      Iterator<ConfigurableEntityReferenceImpl<? extends T>> referenceIter = m_declaredReferences.iterator();
      while (referenceIter.hasNext())
      {
         ConfigurableEntityReferenceImpl<? extends T> curr = referenceIter.next();
         CanonicalName canonicalName = curr.getCanonicalName();

         if (Objects.equal(name, canonicalName))
         {
            referenceIter.remove();
            return;
         }
      }

      // Reached only when no declared reference has the name.
      throw new LibraryUsageException("Unable to remove reference " + name + "; there is no such reference declared in this container.");
   }


   @Override
   public void removeReferenceAt(int i) throws ArrayIndexOutOfBoundsException
   {
      m_declaredReferences.remove(i);
   }


   @Override
   public void swapReferenceAt(int idx1, int idx2) throws ArrayIndexOutOfBoundsException
   {
      ConfigurableEntityReferenceImpl<? extends T> ref1 = m_declaredReferences.get(idx1);
      // List.set returns the element it replaces, so ref2 is the old value at idx2. Equal indexes
      // leave the list unchanged.
      ConfigurableEntityReferenceImpl<? extends T> ref2 = m_declaredReferences.set(idx2, ref1);
      m_declaredReferences.set(idx1, ref2);
   }


   @Override
   public void cancelOverride(CanonicalName name)
   {
      // Removes the override at this level only. A later getReferencesInherited creates a new
      // default override for the name.
      Iterator<ConfigurableEntityReferenceImpl<? extends T>> referenceIter = m_overriddenReferences.iterator();
      while (referenceIter.hasNext())
      {
         ConfigurableEntityReferenceImpl<? extends T> curr = referenceIter.next();
         CanonicalName canonicalName = curr.getCanonicalName();

         if (Objects.equal(name, canonicalName))
         {
            referenceIter.remove();
            return;
         }
      }

      // Didn't find an override - that's OK (unless the name doesn't appear inherited, either)

      if (getReferenceInheritedInternal(name) == null)
         throw new LibraryUsageException("Unable to cancel override for reference name=" + name + "; there is no such reference inherited by this container.");
   }

   /**
    * Supplies the container-specific context used by the generic ConfigurableEntityContainer.
    */
   interface ContainerContext<T extends ConfigurableEntityRevisionImpl>
   {
      /**
       * Returns null when the container has no parent.
       */
      ConfigurableEntityContainerImpl<T> getParentContainer()
         throws LibraryException;


      LibraryEntityType getContainerType();


      /**
       * Determine whether a reference can be added to the container with the given name.
       *
       * @param name the name of the reference to be added
       *
       * @return true if the reference can be added; false otherwise.
       */
      boolean canReferenceBeAdded(CanonicalName name);


      /**
       * Get the config properties of the current container.
       *
       * @return the configuration properties of the current container
       */
      ConfigurationPropertyFolderImpl getContainerConfigProps();
   }

}
