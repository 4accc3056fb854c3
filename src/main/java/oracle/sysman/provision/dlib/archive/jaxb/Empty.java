/*
 * Marker interface with no members, implemented by EmptyImpl.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

public interface Empty {
}
