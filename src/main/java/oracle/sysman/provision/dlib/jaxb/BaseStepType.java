package oracle.sysman.provision.dlib.jaxb;

/**
 * A step that adds a single editable attribute to AbstractStepType, exposed as a plain string.
 */
public interface BaseStepType
  extends AbstractStepType
{

  /**
   * Sets the value of the editable property.
   * 
   * @param xva
   *     allowed object is
   *     {@link String }
   *     
   */
  void setEditable(String xva);

  /**
   * Gets the value of the editable property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  String getEditable();

}
