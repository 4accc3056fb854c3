package oracle.sysman.provision.dlib.jaxb;

/**
 * Common base for named entities. The name is an attribute, while displayName and description are
 * LocalizedStringType child elements. BaseTypeImpl keeps displayName in slot 0 and description in
 * slot 1.
 */
public interface BaseType
{

  /**
   * Sets the value of the name property.
   * 
   * @param xva
   *     allowed object is
   *     {@link String }
   *     
   */
  void setName(String xva);

  /**
   * Gets the value of the name property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  String getName();

  /**
   * Sets the value of the displayName property.
   * 
   * @param xva
   *     allowed object is
   *     {@link LocalizedStringType }
   *     
   */
  void setDisplayName(LocalizedStringType xva);

  /**
   * Gets the value of the displayName property.
   * 
   * @return
   *     possible object is
   *     {@link LocalizedStringType }
   *     
   */
  LocalizedStringType getDisplayName();

  /**
   * Sets the value of the description property.
   * 
   * @param xva
   *     allowed object is
   *     {@link LocalizedStringType }
   *     
   */
  void setDescription(LocalizedStringType xva);

  /**
   * Gets the value of the description property.
   * 
   * @return
   *     possible object is
   *     {@link LocalizedStringType }
   *     
   */
  LocalizedStringType getDescription();

}
