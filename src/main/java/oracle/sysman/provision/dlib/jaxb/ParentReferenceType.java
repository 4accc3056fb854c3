/*
 * Describes a reference to an entity by its referencedEntity string.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface ParentReferenceType {
    public abstract void setReferencedEntity(String value);

    public abstract String getReferencedEntity();
}
