/*
 * Contract that adds nothing to InstanceNamedReferenceType.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface InstanceReferenceType extends InstanceNamedReferenceType {

}
