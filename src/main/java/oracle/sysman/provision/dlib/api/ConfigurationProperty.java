package oracle.sysman.provision.dlib.api;

import java.math.BigInteger;
import java.util.ResourceBundle;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.constraint.Constraint;
import oracle.sysman.provision.dlib.spi.CustomUI;

/**
 * This class represents the computed configuration (context dependent) of an {@link Application} {@link Property}.
 */
public interface ConfigurationProperty extends Property
{
  /**
   * Lookup may fail and throws LibraryException. Note the split below: the is- methods report
   * markings including inherited ones and can throw. The get- methods return only this property's
   * explicit marking as a Boolean object, so no explicit marking can be represented.
   */
  public ConfigurationProperty getParentConfigurationProperty() throws LibraryException;


  /** @return true, if this property is marked as secret explicitly or implicitly (inherited) */
  public boolean isSecret() throws LibraryException;

  /** @return true, if this property is marked as secret explicitly */
  public Boolean getSecret();

  /**
   * @param isSecret the new secret marking
   * @throws UneditablePropertyException when the property cannot be modified (for example corrupted or not editable
   *           immediately)
   */
  public void setSecret(final Boolean isSecret) throws UneditablePropertyException;

  /** @return true, if this property is marked as final explicitly or implicitly (inherited) */
  public boolean isFinal() throws LibraryException;

  /** @return true, if this property is marked as final explicitly */
  public Boolean getFinal();

  /**
   * @return the permission required to call {@link #setFinal(Boolean) setFinal}
   */
  MethodPermission getPermissionSetFinal();

  /**
   * @param isFinal the new final marking
   * @throws UneditablePropertyException when the property cannot be modified (for example corrupted or not editable
   *           immediately)
   */
  void setFinal(final Boolean isFinal) throws UneditablePropertyException;

  /** @return true, if this property is marked as required explicitly or implicitly (inherited) */
  public boolean isRequired() throws LibraryException;

  /** @return true, if this property is marked as required explicitly */
  public Boolean getRequired();

  /**
   * @return the permission required to call {@link #setRequired(Boolean) setRequired}
   */
  MethodPermission getPermissionSetRequired();

  /**
   * @param isRequired the new required marking
   * @throws UneditablePropertyException when the property cannot be modified (for example corrupted or not editable
   *           immediately)
   */
  public void setRequired(final Boolean isRequired) throws UneditablePropertyException;

  /** @return true if this configuration property defines a reference */
  public boolean isReference();

  /**
   * @return the permission required to call {@link #setIsReference(boolean) setIsReference}
   */
  public MethodPermission getPermissionSetIsReference();

  /**
   * defines whether this configuration property defines a reference
   * 
   * @param isReference - true if the reference is defined
   */
  public void setIsReference(boolean isReference);

  /**
   * @return true if this configuration property is a target list
   */
  boolean isTargetList();

  /**
   * defines whether this configuration property is a target list or not.
   * 
   * @param isTargetList - true if the property defines a target list
   * 
   */
  @Deprecated
  public void setIsTargetList(boolean isTargetList);

  /**
   * Returns the position of the property in the presentation.
   * 
   * @return - position of the property in the parent folder (optional)
   */
  BigInteger getPresentationOrder();

  /**
   * defines the position of the property in the presentation.
   * 
   * @param index - new position of the configuration property in the parent folder (optional)
   */
  public void setPresentationOrder(BigInteger index);

  /**
   * Returns the position of the property in the presentation, evaluated with inheritance.
   * 
   * @see #getPresentationOrder()
   * 
   * @return - position of the property in the parent folder (optional)
   * @throws LibraryException if the evaluation fails
   */
  BigInteger getPresentationOrderEvaluated() throws LibraryException;

  /**
   * Return the {@link Visibility Visiblity} of the property
   * 
   * @return whether the property is visible externally; either PUBLIC or HIDDEN.
   */
  Visibility getVisibility() throws LibraryException;

  /**
   * Set the Visibility of the property
   * 
   * @param visibility either PUBLIC or HIDDEN
   */
  public void setVisibility(Visibility visibility);

  /**
   * @return the text hints of the property
   */
  LocalizableString getTextHints();

  /**
   * Returns the resource bundle with definition of strings placed in localized text objects and messages
   * 
   * @return the resource bundle
   */
  ResourceBundle getResourceBundle();

  /**
   * @return the custom UI of the property
   */
  public CustomUI getCustomUI();

  /**
   * @param customUI the custom UI of the property
   */
  public void setCustomUI(CustomUI customUI);

  /**
   * @return true if this property is defined as a configuration item, false otherwise(in this case, this property is
   *         considered an application property)
   */
  @Deprecated
  public boolean isConfigurationItem();

  /**
   * @return the constraint of this property
   */
  public Constraint getConstraint();

  /**
   * @param constraint - the new constraint definition of the property
   * @throws IllegalArgumentException if the constraint is not acceptable
   */
  public void setConstraint(Constraint constraint) throws IllegalArgumentException;

  /**
   * @see #evaluateAssignment()
   * @return the assignment inherited from the parents in the hierarchy
   */
  public CmdbPropertyValue getInheritedAssignment() throws LibraryException;

  /**
   * Computed assignment, inherited from parents and overridden by own assignment.
   * 
   * @return the evaluation of the assignment
   * @throws LibraryException if the evaluation fails
   */
  public CmdbPropertyValue evaluateAssignment() throws LibraryException;

  /**
   * Return the "raw" value (non-resolved references)
   * 
   * @return the value, may be null
   */
  CmdbPropertyValue getValue();

  /**
   * Sets the value of this property.
   * 
   * @param value the value to set
   */
  public void setValue(CmdbPropertyValue value) throws UneditablePropertyException;

  /**
   * Gets the metadata for this property.
   * 
   * @return the folder containing metadata for this property
   */
  PropertyFolder getMetadata();

  /**
   * @return the custom-property priority defined in property
   */
  BigInteger getCustomPropertyPriority();

  /**
   * @param index the custom-property priority
   */
  void setCustomPropertyPriority(BigInteger index);

  /**
   * @return the evaluated custom-property priority
   */
  BigInteger getCustomPropertyPriorityEvaluated() throws LibraryException;

  /**
   * Only two values. getVisibility and setVisibility are documented to use exactly these, so
   * adding a value affects every caller that switches on them.
   */
  public enum Visibility {
    PUBLIC,
    HIDDEN
  }

}
