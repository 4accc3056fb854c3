package oracle.sysman.provision.dlib.api;

import oracle.sysman.provision.common.CanonicalName;

/**
 * Represents a container of configurable entity references.
 * 
 */
public interface ConfigurableEntityContainer<T extends ConfigurableEntityRevision>
{

  /**
   * Get the entity referenced with a given name.
   * 
   * @param name the name of the reference to get.
   * @return the reference, or null if no reference with that name exists.
   */
  ConfigurableEntityReference<? extends T> getReference(CanonicalName name);

  /**
   * Returns an iterable of the configurable entity references in this container, including the references from the
   * inheritance hierarchy.
   * 
   * @return iterator to iterate through configurable entity references
   */
  Iterable<? extends ConfigurableEntityReference<? extends T>> getReferences();

  /**
   * Returns an iterable of configurable entity references inherited by this container from parent(s)
   * 
   * @return iterator of configurable entity references inherited by this container from parent(s)
   */
  Iterable<? extends ConfigurableEntityReference<? extends T>> getReferencesInherited();

  /**
   * Returns an iterable of configurable entity references declared directly in this container (ignoring possible
   * parent(s))
   * 
   * @return iterator to iterate through configurable entity references declared directly in this container
   */
  Iterable<? extends ConfigurableEntityReference<? extends T>> getReferencesDeclaredHere();

  /**
   * Returns the number of configurable entity references declared in this container (ignoring possible parents).
   * 
   * @return the number of configurable entity references declared in this container
   */
  int getDeclaredReferencesCount();

  /**
   * Returns the declared configurable entity reference at the given index. (Order as returned by
   * {@link #getReferencesDeclaredHere()})
   * 
   * @param index the index of the reference to get
   * @return the reference
   * @throws IndexOutOfBoundsException if the index is out of range
   */
  ConfigurableEntityReference<? extends T> getDeclaredReferenceAt(int index) throws IndexOutOfBoundsException;

  /**
   * Returns the reference at the given index.
   * 
   * @deprecated Use {@link #getDeclaredReferenceAt(int) getDeclaredReferenceAt} instead
   * @param index the index of the reference to get
   * @return the reference
   * @throws IndexOutOfBoundsException if the index is out of range
   */
  @Deprecated
  ConfigurableEntityReference<? extends T> getReferenceAt(int index) throws IndexOutOfBoundsException;

  /**
   * Remove the overriding values for a given property from the current recipe or configuration.
   * 
   * @param propertyName Name (canonical name) of the property override value to remove.
   */
  void cancelOverride(CanonicalName propertyName);

  /**
   * Adds a new configurable entity reference.
   * 
   * @param targetListEntryName the name of the reference
   * @param entity the entity to add to the container
   */
  ConfigurableEntityReference<T> addReference(CanonicalName targetListEntryName, ConfigurableEntityRevision entity);

  /**
   * Adds a new configurable entity reference at the specified index
   * 
   * @param index the position of the new reference
   * @param targetListEntryName the name of the reference
   * @param entity the entity to add to the container
   */
  ConfigurableEntityReference<T> addReferenceAt(int index, CanonicalName targetListEntryName,
      ConfigurableEntityRevision entity) throws IndexOutOfBoundsException;

  /**
   * Remove the reference at the given index.
   * 
   * @param index the index of the reference to remove.
   */
  public void removeReferenceAt(int index) throws IndexOutOfBoundsException;

  /**
   * Remove the reference with the given name.
   * 
   * @param targetListEntryName the name of the reference
   */
  public void removeReference(CanonicalName targetListEntryName);

  /**
   * Swap the references located at the given indexes
   * 
   * @param index1 the index of the first reference to swap.
   * @param index2 the index of the second reference to swap.
   * @throws IndexOutOfBoundsException if an index is out of range
   */
  public void swapReferenceAt(int index1, int index2) throws IndexOutOfBoundsException;

}
