package oracle.sysman.provision.dlib.api;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.NameDescription;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.constraint.PropertyConstraint;

/**
 * A named reference to a {@link ConfigurableEntityRevision}, held in a {@link ConfigurableEntityContainer}.
 * 
 */
public interface ConfigurableEntityReference<T extends ConfigurableEntityRevision> extends NameDescription
{
  /**
   * Get the canonical name previously added with
   * {@link ConfigurableEntityContainer#addReference(CanonicalName, ConfigurableEntityRevision)}.
   * 
   * @return the configurable entity reference canonical name.
   */
  CanonicalName getCanonicalName();

  /**
   * Gets the referenced entity
   * 
   * @return the referenced entity revision
   */
  T getReferencedEntity();

  /**
   * @param entity the entity revision to reference
   */
  void setReferencedEntity(ConfigurableEntityRevision entity);


  /**
   * Sets the referenced entity by its versionless URN.
   *
   * @param librayEntityURN the versionless URN of the entity to reference
   */
  void setReferencedEntityURN(URN.URNVersionless librayEntityURN) throws LibraryUsageException;


  /**
   * @return The type of the referenced entity
   */
  LibraryEntityType getEntityType();

  /**
   * Get the property values in the context of this specific reference
   * 
   * @return the properties held for this reference
   */
  ConfigurationPropertyFolder getConfigurationProperties() throws LibraryException;

  /**
   * Get the constraints defined for this reference.
   * 
   * @return The constraints of this reference.
   */
  Iterable<? extends PropertyConstraint> getConstraints();

  /**
   * Removes a constraint.
   * 
   * @param restriction the constraint to remove
   */
  void removeConstraint(PropertyConstraint restriction);

  /**
   * Adds a constraint.
   * 
   * @param restriction the constraint to add
   */
  void addConstraint(PropertyConstraint restriction);

}
