/*
 * Contract for a configuration property definition that extends AbstractPropertyDefinitionType. It
 * adds string flags such as final, secret, required and visibility, two BigInteger numbers, and
 * custom UI and priority settings. It also has three nested elements: a text hint, a constraint
 * and an assigned value.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.math.BigInteger;

public interface ConfigPropertyDefinitionType
  extends AbstractPropertyDefinitionType
{
  /**
   * Flags are typed as String, not boolean, so callers pass and compare the lexical form
   * themselves.
   */
  public void setFinal(String value);

  public String getFinal();

  public void setCustomUI(String value);

  public String getCustomUI();

  /**
   * BigInteger holds arbitrary-precision integers, so large priority values cannot overflow.
   */
  public void setCustomPropertyPriority(BigInteger value);

  public BigInteger getCustomPropertyPriority();

  public void setVisibility(String value);

  public String getVisibility();

  public void setSecret(String value);

  public String getSecret();

  public void setIsConfigurationItem(String value);

  public String getIsConfigurationItem();

  public void setIsReference(String value);

  public String getIsReference();

  public void setRequired(String value);

  public String getRequired();

  public void setIsTargetList(String value);

  public String getIsTargetList();

  /**
   * Like the priority, the presentation order is an arbitrary-precision integer.
   */
  public void setPresentationOrder(BigInteger value);

  public BigInteger getPresentationOrder();

  /**
   * @see ConfigPropertyDefinitionTypeImpl#setTextHint
   */
  public void setTextHint(LocalizedStringType value);

  /**
   * @see ConfigPropertyDefinitionTypeImpl#setTextHint
   */
  public LocalizedStringType getTextHint();

  /**
   * @see ConfigPropertyDefinitionTypeImpl#setConstraint
   */
  public void setConstraint(AnyConstraintType value);

  /**
   * @see ConfigPropertyDefinitionTypeImpl#setConstraint
   */
  public AnyConstraintType getConstraint();

  /**
   * @see ConfigPropertyDefinitionTypeImpl#setAssignment
   */
  public void setAssignment(ConfigPropertyValueType value);

  /**
   * @see ConfigPropertyDefinitionTypeImpl#setAssignment
   */
  public ConfigPropertyValueType getAssignment();

}
