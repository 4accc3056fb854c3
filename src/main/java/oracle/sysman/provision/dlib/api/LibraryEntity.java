package oracle.sysman.provision.dlib.api;

import oracle.sysman.provision.common.Addressable;
import oracle.sysman.provision.common.Commentable;
import oracle.sysman.provision.common.HasNameDescription;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.common.Taggable;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;

/**
 * A versioned Library item. T is the revision type it hands out, so a caller holding
 * LibraryEntity<PackageEntityRevision> gets package revisions back without a cast. Committed
 * revision numbers are positive, and 0 from getLatestRevisionNumber means nothing has been
 * committed yet. Working copies are looked up by WorkingCopyName, not by number.
 */
public interface LibraryEntity<T extends LibraryEntityRevision> extends LibraryObject, Addressable, Commentable, Taggable
{
	/**
	 * Get the entity type for this library object.
	 * 
	 * @return The entity type.
	 */
	LibraryEntityType getEntityType();

	/**
	 * Get the Library URN for this library object.
	 * 
	 * @return The Library URN.
	 */
	URN.URNVersionless getURN();

	/**
	 * Get the visibility of this entity.
	 * 
	 * @return The entity visibility.
	 */
	Visibility getVisibility();

	/**
	 * Set the entity visibility.
	 * 
	 * @param visibility
	 *                The entity visibility.
	 * @throws LibraryException
	 *                 On failure to change visibility of the entity.
	 */
	void setVisibility(Visibility visibility) throws LibraryException;

	/**
	 * Get the resource bundle name of the resource bundle that is associated with this entities resources.
	 * 
	 * @return The resource bundle name.
	 */
	String getResourceBundleName();

	/**
	 * Get the name of the application to which this entity belongs.
	 * 
	 * @return The application name or {@code null} if it does not belong to an application.
	 */
	String getApplicationName();

	/**
	 * Get the application to which this entity belongs.
	 * 
	 * @return The application or {@code null} if it does not belong to an application.
	 */
	Application getApplication();

	/**
	 * Get the latest committed revision number.
	 * 
	 * @return The revision number of the latest revision or {@code 0} if none.
	 */
	int getLatestRevisionNumber();

	/**
	 * Get the latest committed revision.
	 * 
	 * @return The revision or {@code null} if none.
	 */
	T getLatestRevision();

	/**
	 * Get an entity revision by revision number.
	 * 
	 * @param revisionNumber
	 *                A positive revision number.
	 * @return The revision or {@code null} if none.
	 */
	T getRevision(int revisionNumber) throws IndexOutOfBoundsException;

	/**
	 * Get an iterable over the committed revisions of this entity.
	 * 
	 * @return An iterable object.
	 */
	Iterable<T> getAllCommittedRevisions();

	/**
	 * An iterable over all of the working copy names that are branched from this entity.
	 * 
	 * @return An iterable object.
	 */
	Iterable<? extends WorkingCopyName> getWorkingCopyNames();

	/**
	 * Get a working copy of the entity.
	 * 
	 * @param name
	 *                The working copy name
	 * @return The working copy or {@code null} if none.
	 */
	T getWorkingCopy(WorkingCopyName name);

	/**
	 * DEPRECATED -- PLease use {@link LibraryEntityType}
	 * 
	 */
	@Deprecated
	public enum EntityType implements HasNameDescription
	{
		/**
		 * Mirrors LibraryEntityType, and the first four resource keys match that enum's. OPERATION
		 * has no counterpart there, so converting it by name with LibraryEntityType.valueOf throws
		 * IllegalArgumentException.
		 */
		PACKAGE(       "BASIC_TYPE_PACKAGE"),
		PROFILE(       "BASIC_TYPE_PROFILE"),
		DIRECTIVE(      "BASIC_TYPE_DIRECTIVE"),
        PROCEDURE("BASIC_TYPE_PROCEDURE"),
        OPERATION("BASIC_TYPE_OPERATION");

        private final String displayNameResourceKey;

        @Override
        public LocalizableString getDisplayName()
        {
            return LibraryResources.get(displayNameResourceKey);
        }

        @Override
        public LocalizableString getDescription()
        {
            // No description is kept for these types. Every constant returns the same empty
            // literal.
            return LocalizableStringLiteral.EMPTY;
        }

        private EntityType(final String displayNameResourceKey)
        {
            this.displayNameResourceKey = displayNameResourceKey;
        }
    }

    /**
     * Enumeration of supported entity visibility values.
     */
    enum Visibility
    {
        /**
         * An entity is either PUBLIC or HIDDEN. Changing it goes through setVisibility, which can
         * fail with LibraryException.
         */
        PUBLIC, HIDDEN;
    }
}
