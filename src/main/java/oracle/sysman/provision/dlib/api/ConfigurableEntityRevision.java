package oracle.sysman.provision.dlib.api;

import oracle.sysman.provision.dlib.validation.ValidationResultsSummary;

/**
 * Interface representing a configurable entity revision instance in a Library, such as Recipes and Configurations.
 * 
 */
public interface ConfigurableEntityRevision extends LibraryEntityRevision
{

  /**
   * Redeclared here so the return type is LibraryEntity parameterized by a wildcard of
   * LibraryEntityRevision. Implementations may return an entity typed to their own revision kind.
   */
  @Override
  LibraryEntity<? extends LibraryEntityRevision> getLibraryEntity();

  /**
   * Create a working copy of this entity which can be updated.
   * 
   * @param workingCopyName the name of the working copy to use.
   * @return the new working copy
   * 
   * @throws LibraryException if a working copy create failure occurs.
   */
  public ConfigurableEntityRevision createWorkingCopy(WorkingCopyName workingCopyName) throws LibraryException;

  /**
   * Get the {@link ConfigurationProperty Properties Configuration} of this entity revision
   */
  ConfigurationPropertyFolder getConfigurationProperties();

  /**
   * Retrieve a human-readable presentation of this entity revision
   * 
   * @param includeDependencies indicates if the dependencies should be included in rendering.
   * 
   * @throws LibraryException if the presentation could not be built.
   */
  String toString(boolean includeDependencies) throws LibraryException;

  /**
   * Perform validations to determine whether this entity revision, in its entirety, is valid. i.e., that all required
   * dependencies have been added, and all required items have been assigned values.
   */
  ValidationResultsSummary validate();
  
}
