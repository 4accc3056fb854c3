package oracle.sysman.provision.dlib.jaxb;

import javax.xml.bind.Element;

/**
 * Java content class for InternalCPValue element declaration.
 * <p>The following schema fragment specifies the expected content contained within this java content object. (An element declaration is a complexType binding between an XML element name and the Java representation of the complex type.)
 * <p>
 * <pre>
 * &lt;element name="internalCPValue" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}configPropertyValueType"/>
 * </pre>
 *
 */
public interface InternalCPValue extends ConfigPropertyValueType, Element {

}
