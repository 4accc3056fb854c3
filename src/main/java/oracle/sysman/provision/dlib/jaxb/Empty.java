/*
 * Marker interface with no methods for the library's empty element type.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface Empty  {
}
