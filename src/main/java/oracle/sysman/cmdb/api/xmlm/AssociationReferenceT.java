package oracle.sysman.cmdb.api.xmlm;

import java.math.BigInteger;
import java.util.List;

import javax.xml.bind.Element;

/**
 * Reference from an association to a class. Attributes are plain values, and Map is a repeatable
 * child element.
 */
public interface AssociationReferenceT {
    /**
     * Sets the <code>referencedPackage</code> attribute.
     *
     * @param value a <code>String</code> value
     */
    void setReferencedPackage(String value);

    /**
     * Gets the <code>referencedPackage</code> attribute.
     */
    String getReferencedPackage();

    /**
     * Sets the <code>minCardinality</code> attribute.
     *
     * @param value a <code>BigInteger</code> value
     */
    void setMinCardinality(BigInteger value);

    /**
     * Gets the <code>minCardinality</code> attribute.
     */
    BigInteger getMinCardinality();

    /**
     * Sets the <code>referenceKeyName</code> attribute.
     *
     * @param value a <code>String</code> value
     */
    void setReferenceKeyName(String value);

    /**
     * Gets the <code>referenceKeyName</code> attribute.
     */
    String getReferenceKeyName();

    /**
     * Sets the <code>referencedClass</code> attribute.
     *
     * @param value a <code>String</code> value
     */
    void setReferencedClass(String value);

    /**
     * Gets the <code>referencedClass</code> attribute.
     */
    String getReferencedClass();

    /**
     * Sets the <code>role</code> attribute.
     *
     * @param value a <code>String</code> value
     */
    void setRole(String value);

    /**
     * Gets the <code>role</code> attribute.
     */
    String getRole();

    /**
     * Sets the <code>maxCardinality</code> attribute.
     *
     * @param value a <code>String</code> value
     */
    void setMaxCardinality(String value);

    /**
     * Gets the <code>maxCardinality</code> attribute.
     */
    String getMaxCardinality();


    /**
     * Raw List of the repeatable Map children. Items are MapImpl objects or simple-type values, as
     * built by createJaxbNode.
     */
    List getMap();

    //interface for the repeatable Map element
    interface Map extends MapT, Element {

    }
}
