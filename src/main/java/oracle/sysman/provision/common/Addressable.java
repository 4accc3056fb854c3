package oracle.sysman.provision.common;

/**
 * Implemented by entities that are identified by a CanonicalName within a NameSpace. The fully
 * qualified name combines the two.
 */
public interface Addressable{

    /**
     * Gets this item's name.  The CanonicalName of the location consists of a string of alpha-numeric characters, the 
     * first of which must be alphabetical, and may contain the _ character. It cannot contain other special characters nor spaces
     * This CanonicalName will be unique within its comain.
     * 
     * The CanonicalName can also be construed as a fully qualified path to the object if the paths of the objects parents were built
     * using PATH_SEP
     * 
     * @return the object's CanonicalName
     */
    public CanonicalName getCanonicalName();
    
    /**
     * Gets the NameSpace of the CanonicalName.
     * @return the <code>NameSpace</code> of the object
     */
    public NameSpace getNameSpace();

    /**
     * Gets the object's fully qualified name, which is the combination of its NameSpace and CanonicalName.
     * @return a string representing the entity's NameSpace and CanonicalName
     */
    public String getFullyQualifiedName();
}
