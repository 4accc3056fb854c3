package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

/**
 * A reference to another entity, named by the referencedEntity attribute, with four independent
 * live lists. These are constraints (AnyPropertyConstraintType), property overrides
 * (OverriddenConfigPropertyType), target-list property overrides
 * (OverriddenTargetListPropertyType) and imported property overrides. In BasicReferenceTypeImpl
 * they occupy slots 0 to 3 in that order. The imported list names no element type here. The
 * implementation fills it with ImportedConfigPropertyOverridesTypeImpl objects built from
 * importedPropertyOverride elements.
 */
public interface BasicReferenceType
{

  /**
   * Sets the value of the referencedEntity property.
   * 
   * @param xva
   *     allowed object is
   *     {@link String }
   *     
   */
  void setReferencedEntity(String xva);

  /**
   * Gets the value of the referencedEntity property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  String getReferencedEntity();

  /**
   * Gets the value of the constraint property.
   * 
   * <p>This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the constraint property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getConstraint().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link oracle.sysman.provision.dlib.jaxb.AnyPropertyConstraintType }
   * 
   * 
   */
  List getConstraint();

  /**
   * Gets the value of the propertyOverride property.
   * 
   * <p>This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the propertyOverride property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getPropertyOverride().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link oracle.sysman.provision.dlib.jaxb.OverriddenConfigPropertyType }
   * 
   * 
   */
  List getPropertyOverride();

  /**
   * Gets the value of the targetListPropertyOverride property.
   * 
   * <p>This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the targetListPropertyOverride property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getTargetListPropertyOverride().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link oracle.sysman.provision.dlib.jaxb.OverriddenTargetListPropertyType }
   * 
   * 
   */
  List getTargetListPropertyOverride();

  /**
   * Gets the value of the importedPropertyOverride property.
   * 
   * <p>This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the importedPropertyOverride property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getImportedPropertyOverride().add(newItem);
   * </pre>
   * 
   * 
   */
  List getImportedPropertyOverride();

}
