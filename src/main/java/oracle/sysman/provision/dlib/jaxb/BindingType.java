package oracle.sysman.provision.dlib.jaxb;

/**
 * Extends BaseType with secretStatus, value and path. It also has a second name property, exposed
 * as getName102 and setName102, which is kept apart from the inherited getName and setName. All of
 * these accessors take and return plain strings.
 */
public interface BindingType
  extends BaseType
{

  /**
   * Sets the value of the secretStatus property.
   * 
   * @param xva
   *     allowed object is
   *     {@link String }
   *     
   */
  void setSecretStatus(String xva);

  /**
   * Gets the value of the secretStatus property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  String getSecretStatus();

  /**
   * Sets the value of the name property.
   * 
   * @param xva
   *     allowed object is
   *     {@link String }
   *     
   */
  void setName102(String xva);

  /**
   * Gets the value of the name property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  String getName102();

  /**
   * Sets the value of the value property.
   * 
   * @param xva
   *     allowed object is
   *     {@link String }
   *     
   */
  void setValue(String xva);

  /**
   * Gets the value of the value property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  String getValue();

  /**
   * Sets the value of the path property.
   * 
   * @param xva
   *     allowed object is
   *     {@link String }
   *     
   */
  void setPath(String xva);

  /**
   * Gets the value of the path property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  String getPath();

}
