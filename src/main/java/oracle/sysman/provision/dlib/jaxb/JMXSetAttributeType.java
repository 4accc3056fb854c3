package oracle.sysman.provision.dlib.jaxb;

/**
 * Java content class for JMXSetAttributeType complex type.
 * <p>The following schema fragment specifies the expected content contained within this java content object. (An element declaration is a complexType binding between an XML element name and the Java representation of the complex type.)
 * <p>
 * <pre>
 * &lt;complexType name="JMXSetAttributeType">
 *   &lt;complexContent>
 *     &lt;restriction base="&lt;http://www.w3.org/2001/XMLSchema>anyType">
 *       &lt;attribute name="attributeName" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="attributeValue" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
public interface JMXSetAttributeType {




  /**
   * Sets the value of the attributeName property.
   *
   * @param value
   *     allowed object is
   *     {@link java.lang.String }
   */
  public void setAttributeName(String value);

  /**
   * Gets the value of the attributeName attribute.
   *
   * @return
   *     possible object is
   *     {@link java.lang.String }
   */
  public String getAttributeName();


  /**
   * Sets the value of the attributeValue property.
   *
   * @param value
   *     allowed object is
   *     {@link java.lang.String }
   */
  public void setAttributeValue(String value);

  /**
   * Gets the value of the attributeValue attribute.
   *
   * @return
   *     possible object is
   *     {@link java.lang.String }
   */
  public String getAttributeValue();

}
