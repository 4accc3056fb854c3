package oracle.sysman.provision.dlib.api;

import java.util.List;
import java.util.Locale;

import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.UneditablePropertyException;

/**
 * Interface allowing for manipulation of an {@link Application Application's} {@link Property property definitions}.
 */
public interface ConfigurationPropertyFolder extends PropertyFolder
{

  /**
   * @return the entity that defines this folder
   * @throws LibraryException if the defining entity cannot be retrieved
   */
  public ConfigurableEntityRevision getDefiningEntity() throws LibraryException;

  /**
   * Returns a list of properties that are marked as "required" and yet have not been assigned a value.
   * 
   * @return the paths of the required properties with empty (null) values
   * @throws LibraryException if the properties cannot be evaluated
   */
  public List<CanonicalPath> getRequiredButUnassignedProperties() throws LibraryException;

  /**
   * Returns a list of properties that are marked as "required" and yet have not been assigned a value.
   * 
   * @return the paths of the required properties with empty (null) values
   * @throws LibraryException if the properties cannot be evaluated
   */
  public List<CanonicalPath> getRequiredButUnassignedProperties(boolean result) throws LibraryException;

  /**
   * Recomputes the result of getRequiredButUnassignedProperties.
   * 
   * @param recursive If true, the method will recompute the results in this folder and all folders below it. If
   *          false, it will only recompute the result on the folder for which it was invoked.
   * @throws LibraryException if the properties cannot be evaluated
   */
  public void recomputeRequiredButUnassignedProperties(boolean recursive) throws LibraryException;

  /**
   * @return true if the folder is fully specified, and false if any properties are not specified.
   * 
   */
  public boolean isFullySpecified() throws LibraryException;

  /**
   * @return true if the folder is fully specified, and false if any properties are not specified.
   * @throws LibraryException if any error occurs during the process to determine whether a property has a fully
   *           specified value.
   */
  public boolean isFullySpecified(boolean b) throws LibraryException;

  /**
   * Get the sub-folder under this folder by the provided name, if it exists.
   * 
   * @param name the name of the subfolder.
   * 
   * @return the subfolder
   * 
   * @throws LibraryException if the subfolder cannot be retrieved
   */
  public ConfigurationPropertyFolder getSubfolder(CanonicalName name) throws LibraryException;

  /**
   * Get the {@link ConfigurableEntityReference reference} embedding the subfolder with the given name.
   * 
   * @param name the name of the subfolder
   * @return the reference
   * @throws LibraryException if the reference cannot be retrieved
   */
  public ConfigurableEntityReference<? extends ConfigurableEntityRevision> getReferenceForSubfolder(CanonicalName name)
      throws LibraryException;

  /**
   * @return the folder that contains this ConfigurationPropertyFolder.
   */
  public ConfigurationPropertyFolder getContainer();

  /**
   * Get the {@link ConfigurationProperty} contained in this folder with the given name.
   * 
   * @param propertyName name of property
   * @return the property or NULL if none exist with the given name
   */
  public ConfigurationProperty getProperty(CanonicalName propertyName);

  /**
   * Get the {@link ConfigurationProperty} contained in this folder with the given path.<bR>
   * <b>Note</b>: The path can refer to a property in this folder, or to a property in a subfolder. The root of the path
   * is this folder.
   * 
   * @param path A relative path inside the folder or subfolder.
   * @return the property or NULL if none exist at this path.
   * @throws LibraryException An error occurred while getting the property.
   */
  public ConfigurationProperty getProperty(CanonicalPath path) throws LibraryException;

  /**
   * 
   * @deprecated Please use {@link ConfigurationPropertyFolder#getProperty(CanonicalName)} to retrieve the property.
   */
  @Deprecated
  public ConfigurationProperty getTargetListProperty(CanonicalName propertyName);

  /**
   * @return the names of the target list properties in this folder.
   */
  public Iterable<? extends CanonicalName> getTargetListPropertyNames();

  /**
   * Create a new {@link ConfigurationProperty} in this folder.
   * 
   * @param propertyName name of the new Property
   * @return the new Property
   * @throws UneditablePropertyException if the folder cannot be modified
   */
  public ConfigurationProperty createProperty(CanonicalName propertyName) throws UneditablePropertyException;

  /**
   * Convenience method providing default Canonical Name
   * 
   * @see #createProperty(CanonicalName)
   */
  public ConfigurationProperty createProperty() throws UneditablePropertyException;

  /**
   * Create a new {@link ConfigurationProperty} in this folder.
   * 
   * @param propertyName Canonical name of the property (which will be the key to access it).
   * @param displayName The display name of the property.
   * @param description The description of the property.
   * @param locale The locale of the display name and description.
   * @return the new Property
   * @throws UneditablePropertyException if the folder cannot be modified.
   * @throws LibraryException if the property cannot be created
   */
  public ConfigurationProperty createProperty(CanonicalName propertyName, LocalizableString displayName,
      LocalizableString description, Locale locale) throws UneditablePropertyException, LibraryException;

  /**
   * Convenience method for creating a property with a default Canonical Name.
   * 
   * @param displayName The display name of the property.
   * @param description The description of the property.
   * @param locale The locale of the display name and description.
   * @return the new Property
   * @throws UneditablePropertyException if the folder cannot be modified.
   * @throws LibraryException if the property cannot be created
   * @see #createProperty(CanonicalName, LocalizableString, LocalizableString, Locale)
   */
  public ConfigurationProperty createProperty(LocalizableString displayName, LocalizableString description, Locale locale)
      throws UneditablePropertyException, LibraryException;

  /**
   * Checks that the property's name is unique in this folder
   * 
   * @param displayName the name to check
   * @param locale the name's locale
   * @return true if the passed-in name is unique in this folder
   */
  public boolean validatePropertyNewDisplayName(LocalizableString displayName, Locale locale);

  /**
   * Create a new {@link TargetListProperty} in this folder.
   * 
   * @param propertyName Canonical name of the {@link TargetListProperty target list} (which will be the key to access
   *          it).
   * @param targetListEntryName Used to identify the target list entry
   * @return the new Property
   * @throws LibraryException if the property cannot be created
   * @throws UneditablePropertyException if the folder cannot be modified
   */
  public TargetListProperty createTargetListProperty(CanonicalName propertyName, String targetListEntryName)
      throws LibraryException, UneditablePropertyException;

  /**
   * Convenience method providing a default Canonical Name
   * 
   * @see #createTargetListProperty(CanonicalName, String)
   */
  public TargetListProperty createTargetListProperty(String targetListEntryName) throws LibraryException,
      UneditablePropertyException;

  /**
   * Create a new {@link TargetListProperty} in this folder.
   * 
   * @param propertyName Canonical name of the Target List (which will be the key to access it).
   * @param targetListEntryName Used to identify the target list entry
   * @param displayName The display name of the property.
   * @param description The description of the property.
   * @param locale The locale of the display name and description.
   * @return the new Property
   * @throws LibraryException if the property cannot be created
   * @throws UneditablePropertyException if the folder cannot be modified
   */
  public TargetListProperty createTargetListProperty(CanonicalName propertyName, String targetListEntryName,
      LocalizableString displayName, LocalizableString description, Locale locale) throws LibraryException,
      UneditablePropertyException;

  /**
   * Create a new {@link TargetListProperty} in this folder with a default Canonical Name.
   * 
   * @param targetListEntryName Used to identify the target list entry
   * @param displayName The display name of the property.
   * @param description The description of the property.
   * @param locale The locale of the display name and description.
   * @return the new Property
   * @throws LibraryException if the property cannot be created
   * @throws UneditablePropertyException if the folder cannot be modified
   * @see #createTargetListProperty(CanonicalName, String, LocalizableString, LocalizableString, Locale)
   */
  public TargetListProperty createTargetListProperty(String targetListEntryName, LocalizableString displayName,
      LocalizableString description, Locale locale) throws LibraryException, UneditablePropertyException;

  /**
   * 
   * @return the names of user-defined properties beneath this folder, sorted.
   * 
   */
  public Iterable<? extends CanonicalName> getCustomPropertiesSorted() throws LibraryException;

  /**
   * Returns the names of the properties whose type matches the provided type.
   * 
   * @param type the type to match
   * @return the matching property names
   */
  public Iterable<? extends CanonicalName> getPropertyNamesWithType(CmdbTypeName type);

}
