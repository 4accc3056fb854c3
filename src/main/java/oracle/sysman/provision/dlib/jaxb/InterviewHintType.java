package oracle.sysman.provision.dlib.jaxb;

/**
 * Java content class for interviewHintType complex type.
 * <p>The following schema fragment specifies the expected content contained within this java content object. (An element declaration is a complexType binding between an XML element name and the Java representation of the complex type.)
 * <p>
 * <pre>
 * &lt;complexType name="interviewHintType">
 *   &lt;complexContent>
 *     &lt;restriction base="&lt;http://www.w3.org/2001/XMLSchema>anyType">
 *       &lt;sequence>
 *         &lt;element name="interviewPriority" type="{http://www.w3.org/2001/XMLSchema}string" default="none"/>
 *         &lt;element name="subpkgInterviewOrder" type="{http://www.w3.org/2001/XMLSchema}string" default="unordered"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
public interface InterviewHintType {



  /**
   * Sets the value of the interviewPriority property.
   *
   * @param value
   *     allowed object is
   *     {@link java.lang.String }
   */
  public void setInterviewPriority(String value);

  /**
   * Gets the value of the interviewPriority element.
   *
   * @return
   *     possible object is
   *     {@link java.lang.String }
   */
  public String getInterviewPriority();


  /**
   * Sets the value of the subpkgInterviewOrder property.
   *
   * @param value
   *     allowed object is
   *     {@link java.lang.String }
   */
  public void setSubpkgInterviewOrder(String value);

  /**
   * Gets the value of the subpkgInterviewOrder element.
   *
   * @return
   *     possible object is
   *     {@link java.lang.String }
   */
  public String getSubpkgInterviewOrder();

}
