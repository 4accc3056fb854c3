package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

/**
 * Java content class for JMXInvokeType complex type.
 * <p>The following schema fragment specifies the expected content contained within this java content object. (An element declaration is a complexType binding between an XML element name and the Java representation of the complex type.)
 * <p>
 * <pre>
 * &lt;complexType name="JMXInvokeType">
 *   &lt;complexContent>
 *     &lt;restriction base="&lt;http://www.w3.org/2001/XMLSchema>anyType">
 *       &lt;sequence>
 *         &lt;element name="param" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}JMXParamType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="operationName" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
public interface JMXInvokeType {





  /**
   * Sets the value of the operationName property.
   *
   * @param value
   *     allowed object is
   *     {@link java.lang.String }
   */
  public void setOperationName(String value);

  /**
   * Gets the value of the operationName attribute.
   *
   * @return
   *     possible object is
   *     {@link java.lang.String }
   */
  public String getOperationName();


  /**
   * Gets the value of the param property.
   *
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the param property.
   *
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getParam().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link oracle.sysman.provision.dlib.jaxb.JMXParamType }
   *
   * @return
   *     a reference to the live list, which you may modify at will
   */
  public List getParam();

}
