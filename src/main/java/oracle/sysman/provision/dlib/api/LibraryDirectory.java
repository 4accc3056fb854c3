package oracle.sysman.provision.dlib.api;

import java.util.EnumSet;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.GUID;

/**
 * A directory in the Library filesystem tree. Because it is itself a LibraryObject, it has its own
 * GUID, owner, private flag and parent directory. getChildren and getEntities list only direct
 * children. A null type set means no filtering, and a base type also admits the types derived from
 * it. getSubdirectory returns null when the path is not found, while the listing methods return
 * empty iterables rather than null. getParentDirectoryGuid identifies the parent by GUID, whereas
 * getDirectory from LibraryObject returns the parent object itself.
 */
public interface LibraryDirectory extends LibraryObject
{
    /**
     * 
     * @return the directory name
     */
    CanonicalName getName();
    
    /**
     * 
     * @return the path to the directory from the root directory
     */
    CanonicalPath getPath();

    /**
     * An iterator over the Library objects that are direct
     * children of the current directory.
     * @param entityTypes A set of library entity types to consider.
     *                The resulting set will allow only the entity types
     *                specified in entityTypes, but may be less.
     *                In other words, if a base class is specified,
     *                all classes that are derived from the base class
     *                will be allowed, in addition to the base class itself.
     *				  If entityTypes is null the set is not filtered.
     *
     * @returns an iterator over the library objects that are children in the current directory
     *          and which extend LibraryEntityRevision.
     *          An empty iterable object is returned if there are none.
     */
    Iterable<? extends LibraryObject> getChildren(EnumSet<LibraryEntityType> entityTypes);

    /**
     * 
     * @return true if this directory is editable by the current user
     */
    boolean isEditable();

    /**
     * An iterator over the Library objects that are 
     * direct children of the current directory.
     * @param entityTypes A set of library entity types to consider.
     *                The resulting set will allow only the entity types
     *                specified in entityTypes, but may be less.
     *                In other words, if a base class is specified,
     *                all classes that are derived from the base class
     *                will be allowed, in addition to the base class itself.
     *				  If entityTypes is null the set is not filtered.
     * 
     * @return Iterable
     *         object.
     */
    Iterable<? extends LibraryEntity<?>> getEntities(EnumSet<LibraryEntityType> entityTypes);

    /**
     * Get an iterable over entity revisions.
     *
     * @param filter
     *            An entity revision filter.
     *
     * @return An iterable object over entity revisions.
     * @throws LibraryException
     */
    Iterable<? extends LibraryEntityRevision> getEntityRevisions(EntityRevisionFilter filter)
            throws LibraryException;

    /**
     * Get a particular subdirectory by path relative to the current directory
     * @param subpath The subdirectory path on a particular subdirectory.
     * 
     * @return the found subdirectory. if not found, null is returned.
     */
    LibraryDirectory getSubdirectory(CanonicalName subpath);
    
    /**
     * An iterator over the subdirectories directly underneath this one in the 
     * Library filesystem.
     * 
     * @return An iterable object over the subdirectories directly under this 
     *         one in the Library filesystem.
     */
    Iterable<? extends LibraryDirectory> getDirectories();
    
    /**
     * 
     * @return true if this is the root directory.
     */
    boolean isRootDirectory();
    
    /**
     * 
     * @return true if this is an empty directory.
     */
    boolean isEmpty();

    /**
     * Set the directory editable flag
     * 
     * @param isEditable
     *                editable flag
     */
    void setEditable(boolean isEditable);

    /**
     * Get the parent directory uid to which this directory belongs.
     * 
     * @return the <code>GUID</code> of the parent directory.
     */
    GUID getParentDirectoryGuid();

}
