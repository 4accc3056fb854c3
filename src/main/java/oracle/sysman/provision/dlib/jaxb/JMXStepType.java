package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

/**
 * Java content class for JMXStepType complex type.
 * <p>The following schema fragment specifies the expected content contained within this java content object. (An element declaration is a complexType binding between an XML element name and the Java representation of the complex type.)
 * <p>
 * <pre>
 * &lt;complexType name="JMXStepType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.oracle.com/Provisioning/DeploymentLibrary}abstractStepType">
 *       &lt;sequence>
 *         &lt;element name="environment" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}JMXEnvironmentType" maxOccurs="unbounded"/>
 *         &lt;element name="setAttribute" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}JMXSetAttributeType"/>
 *         &lt;element name="invoke" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}JMXInvokeType"/>
 *       &lt;/sequence>
 *       &lt;attribute name="objectName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="jmxServiceURL" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
public interface JMXStepType extends AbstractStepType {





  /**
   * Sets the value of the objectName property.
   *
   * @param value
   *     allowed object is
   *     {@link java.lang.String }
   */
  public void setObjectName(String value);

  /**
   * Gets the value of the objectName attribute.
   *
   * @return
   *     possible object is
   *     {@link java.lang.String }
   */
  public String getObjectName();


  /**
   * Sets the value of the jmxServiceURL property.
   *
   * @param value
   *     allowed object is
   *     {@link java.lang.String }
   */
  public void setJmxServiceURL(String value);

  /**
   * Gets the value of the jmxServiceURL attribute.
   *
   * @return
   *     possible object is
   *     {@link java.lang.String }
   */
  public String getJmxServiceURL();


  /**
   * Gets the value of the environment property.
   *
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the environment property.
   *
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getEnvironment().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link oracle.sysman.provision.dlib.jaxb.JMXEnvironmentType }
   *
   * @return
   *     a reference to the live list, which you may modify at will
   */
  public List getEnvironment();


  /**
   * Sets the value of the setAttribute property.
   *
   * @param value
   *     allowed object is
   *     {@link oracle.sysman.provision.dlib.jaxb.JMXSetAttributeType }
   */
  public void setSetAttribute(JMXSetAttributeType value);

  /**
   * Gets the value of the setAttribute element.
   *
   * @return
   *     possible object is
   *     {@link oracle.sysman.provision.dlib.jaxb.JMXSetAttributeType }
   */
  public JMXSetAttributeType getSetAttribute();


  /**
   * Sets the value of the invoke property.
   *
   * @param value
   *     allowed object is
   *     {@link oracle.sysman.provision.dlib.jaxb.JMXInvokeType }
   */
  public void setInvoke(JMXInvokeType value);

  /**
   * Gets the value of the invoke element.
   *
   * @return
   *     possible object is
   *     {@link oracle.sysman.provision.dlib.jaxb.JMXInvokeType }
   */
  public JMXInvokeType getInvoke();

}
