package oracle.sysman.provision.dlib.api;

import java.util.List;
import java.util.Locale;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.util.SaferMap;

/**
 * A configuration property whose children are split into two groups. Primitive properties are
 * listed by getPropertyNames(), and nested target lists are listed by getChildTargetListNames().
 */
public interface TargetListProperty
  extends ConfigurationProperty
{
  /**
   * The parent of this property, if any.
   */
  public TargetListProperty getParentConfigurationProperty() throws LibraryException;

  /**
   * Creates an unnamed primitive configuration property of the specified type.
   * 
   * @param type
   *          The type of the new property
   * @return The newly created primitive configuration property.
   * @postcondition getPropertyNames().contains(the name of the new property)
   */
  public ConfigurationProperty createProperty(CanonicalName type);
  
  /**
   * Creates an unnamed primitive configuration property.
   * 
   * @postcondition getPropertyNames().contains(the name of the new property)
   */
  public ConfigurationProperty createProperty();

  /**
   * Creates a named primitive configuration property with the specified localizable strings and locale.
   * 
   * @param type
   *          The type of the new property
   * @param dname - display name
   * @param desc  - description
   * @param locale - locale
   * @return The newly created primitive configuration property.
   * @postcondition getPropertyNames().contains(the name of the new property)
   */
  public ConfigurationProperty createProperty(CanonicalName type,
          LocalizableString dname, 
          LocalizableString desc, 
          java.util.Locale locale) throws LibraryException;
  
  /**
   * Creates a named primitive configuration property with the specified localizable strings and locale.
   * 
   * @param dname - display name
   * @param desc  - description
   * @param locale - locale
   * @return The newly created primitive configuration property.
   * @postcondition getPropertyNames().contains(the name of the new property)
   */
  public ConfigurationProperty createProperty(LocalizableString dname, 
                                              LocalizableString desc, 
                                              java.util.Locale locale) throws LibraryException;
  
  /**
   * Removes the primitive property of the specified name.
   * 
   * @precondition getPropertyNames().contains(name)
   * @param name
   *          The name of the primitive configuration property to remove.
   * @postcondition ! getPropertyNames().contains(name)
   */
  public void removeProperty(CanonicalName name);

  /**
   * Creates a nested target-list child. It is listed by getChildTargetListNames(), not
   * getPropertyNames(), and it carries its own target list type.
   */
  public TargetListProperty createTargetListProperty(CanonicalName type, String targetListType);
  
  public TargetListProperty createTargetListProperty(String targetListType);

  /**
   * Named variant of createTargetListProperty. The display name and description are given with the
   * locale they are entered in.
   */
  public TargetListProperty createTargetListProperty(CanonicalName type, String targetListType,
                        LocalizableString dname, 
                        LocalizableString desc, 
                        java.util.Locale locale) throws LibraryException;

  public TargetListProperty createTargetListProperty(String targetListType, LocalizableString dname, LocalizableString desc, Locale locale)
  throws LibraryException;
                        
  /**
   * Adds a target of the given type and returns the value that stands for it.
   */
  public TargetPropertyValue addTarget(String type);
  
  /**
   * Same as addTarget, but places the new target at the given position in the list of targets.
   */
  public TargetPropertyValue addTargetAt(String type, int index);
  
  public void removeTarget(String name);
  
  public void removeTargetAt(int index);

  /**
   * Returns the set of names of all primitive (non-target-list) properties.
   *
   * @return The set of names of primitive configuration properties.
   */
  public Iterable<? extends CanonicalName> getPropertyNames();

  /**
   * Returns the primitive property of the specified name.
   * 
   * @precondition getPropertyNames().contains(name)
   * @param name
   *          property name
   * @return The primitive property of the specified name.
   */
  public ConfigurationProperty getProperty(CanonicalName name);

  /**
   * Returns the set of names of all target-list child properties.
   * 
   * @return The set of names of all target-list child properties.
   */
  public Iterable<? extends CanonicalName> getChildTargetListNames();

  /**
   * Returns the target-list child property of the specified name.
   *
   * @precondition getChildTargetListNames().contains(name)
   * @param name
   *        name of the child target list
   * @return The target-list child property of the specified name.
   */
  public TargetListProperty getChildTargetList(CanonicalName name);

  public String getInterview102();

  public String getCredentialType102();

  /**
   * Returns the target list type name.
   * @return type name
   */
  public String getTargetListType();
  
  /**
   * Checks if none of parents of this child list has a property that will by having
   * that name created in this list of properties. The name is compared based on user provided display name.
   * @param dname - localizable display name with translations 
   * @return boolean value  
   */
  boolean validatePropertyNewDisplayName(LocalizableString dname, Locale locale);
  
  /**
   * Creates new instance of ConfigurationProperty representing domain level property. The new instance will
   * provide properties with propagated traits.   
   */
  ConfigurationProperty createPropertyOverrideForTargetValue(ConfigurationProperty property);
  
  /**
   * Creates new instance of TargetListProperty representing domain level property and all nested 
   * properties. The new instance will provide properties with propagated traits.   
   */
  TargetListProperty createTargetListOverrideForTargetValue(TargetListProperty property);
  
  /**
   * TargetListPropertyValue forwards to this method and returns an empty list when it has no
   * delegate.
   */
  Iterable<String> getTypeNames();
  
  /**
   * TargetListPropertyValue forwards to this method and returns an empty list when it has no
   * delegate.
   */
  List<String> getSetNames(String type);
  
  void setCredentialTypes(SaferMap<String, List<String>> credentialTypes);
  
  /**
   * Checks if new properties can be added to this target list.
   * @return MethodPermission with flag enabled set to true if we can create a property
   */
  MethodPermission getPermissionCreateProperty();
  
  /**
   * Checks if property/targetList with such name can be deleted from this target list.
   * @return MethodPermission with flag enabled set to true if we can delete a property
   */
  MethodPermission getPermissionDeleteProperty(CanonicalName propName);

  /**
   * Same as {@link #getRequiredButUnassignedProperties(boolean)} but recursive is <code>false</code> 
   */
  List<CanonicalPath> getRequiredButUnassignedProperties() throws LibraryException;

  /**
   * Returns list of property paths that miss values. All of those properties are marked as required and
   * do not have value.
   * 
   * @postcondition result != null
   * @postcondition result.isEmpty() == isFullySpecified(recursive)
   * @param recursive
   *          <code>true</code> if we want to also discover required but unassigned properties in child target
   *          lists.
   * @return list of canonical paths.
   */
  List<CanonicalPath> getRequiredButUnassignedProperties(boolean recursive) throws LibraryException;

  /**
   * Triggers recomputation of for 'getRequiredButUnassignedProperties'.
   */
  public void recomputeRequiredButUnassignedProperties(boolean recursive) throws LibraryException;
  
  /**
   * Returns <code>true</code> if all properties marked as required have their values specified. 
   * Same as {@link #isFullySpecified(boolean)} but <code>recursive = false</code>
   */
  boolean isFullySpecified() throws LibraryException;

  /**
   * Returns true exactly when getRequiredButUnassignedProperties(recursive) is empty. With
   * recursive true, required properties in child target lists also count.
   */
  boolean isFullySpecified(boolean recursive) throws LibraryException;

  /**
   * Calculates fully qualified property paths without names that are marked as required.
   * 
   * @postcondition result != null
   * @return list of canonical paths that are marked as required.
   */
  List<CanonicalPath> getRequiredProperties() throws LibraryException;

  /**
   * Calculates fully qualified property paths without names that are marked as required.
   * 
   * @postcondition result != null
   * @param recursive
   *          <code>true</code> if we want to also discover required but unassigned properties in child target
   *          lists.
   * @return list of canonical paths that are marked as required.
   */
  List<CanonicalPath> getRequiredProperties(boolean recursive) throws LibraryException;

}
