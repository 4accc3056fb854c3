package oracle.sysman.provision.dlib.jaxb;

/**
 * Java content class for JMXParamType complex type.
 * <p>The following schema fragment specifies the expected content contained within this java content object. (An element declaration is a complexType binding between an XML element name and the Java representation of the complex type.)
 * <p>
 * <pre>
 * &lt;complexType name="JMXParamType">
 *   &lt;complexContent>
 *     &lt;restriction base="&lt;http://www.w3.org/2001/XMLSchema>anyType">
 *       &lt;attribute name="javaClassname" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
public interface JMXParamType {




  /**
   * Sets the value of the javaClassname property.
   *
   * @param value
   *     allowed object is
   *     {@link java.lang.String }
   */
  public void setJavaClassname(String value);

  /**
   * Gets the value of the javaClassname attribute.
   *
   * @return
   *     possible object is
   *     {@link java.lang.String }
   */
  public String getJavaClassname();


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
