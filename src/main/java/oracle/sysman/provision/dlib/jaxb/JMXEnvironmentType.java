package oracle.sysman.provision.dlib.jaxb;

/**
 * Java content class for JMXEnvironmentType complex type.
 * <p>The following schema fragment specifies the expected content contained within this java content object. (An element declaration is a complexType binding between an XML element name and the Java representation of the complex type.)
 * <p>
 * <pre>
 * &lt;complexType name="JMXEnvironmentType">
 *   &lt;complexContent>
 *     &lt;restriction base="&lt;http://www.w3.org/2001/XMLSchema>anyType">
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
public interface JMXEnvironmentType {




  /**
   * Sets the value of the name property.
   *
   * @param value
   *     allowed object is
   *     {@link java.lang.String }
   */
  public void setName(String value);

  /**
   * Gets the value of the name attribute.
   *
   * @return
   *     possible object is
   *     {@link java.lang.String }
   */
  public String getName();


  /**
   * Sets the value of the value property.
   *
   * @param value
   *     allowed object is
   *     {@link java.lang.String }
   */
  public void setValue(String value);

  /**
   * Gets the value of the value attribute.
   *
   * @return
   *     possible object is
   *     {@link java.lang.String }
   */
  public String getValue();

}
