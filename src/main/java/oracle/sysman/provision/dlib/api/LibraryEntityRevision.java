package oracle.sysman.provision.dlib.api;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

import oracle.sysman.provision.common.Comment;
import oracle.sysman.provision.common.Commentable;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.URN;

/**
 * One revision of a LibraryEntity. It is either committed, with a positive revision number, or
 * mutable, with revision number 0. A mutable revision still has a GUID, so use getRevisionGUID
 * rather than the number to tell mutable revisions apart. Links, product name and product version
 * are optional strings and come back null when unset. getArchiveUrn names the attachment that is
 * carried into a deployment plan when this revision is added to one. The comment methods are
 * redeclared here so that their documented failure is SQLException on a database error.
 */
public interface LibraryEntityRevision extends AttachmentContainer, Commentable
{
	/**
	 * Get the entity to which this revisions belongs.
	 * 
	 * @return The entity.
	 */
	LibraryEntity<? extends LibraryEntityRevision> getLibraryEntity();

	/**
	 * Create a working copy of this revision.
	 * 
	 * @param workingCopyName
	 *                The working copy label. e.g. "fmw.wls.jdbc"
	 * @return The newly created working copy.
	 * @throws LibraryException
	 *                 On failure to create a working copy.
	 */
	LibraryEntityRevision createWorkingCopy(WorkingCopyName workingCopyName) throws LibraryException;

	/**
	 * Get the revision number. Mutable revisions have no revision number and the revision number is {@code 0}
	 * 
	 * @return The revision number.
	 */
	int getRevisionNumber();

	/**
	 * Get the revision URN. Mutable revisions have no revision number and the revision number is {@code 0}
	 * Examples of revision URN are
	 * 		oracle:opc:wls:1_1:local
	 * 		oracle:opc:wls:1_1.2:local
	 * 		
	 * @return The revision URN.
	 */
	URN.URNWithVersion getRevisionURN();

	/**
	 * Get the revision GUID. Mutable revisions have a Revision GUID for EM instance
	 * 
	 * @return The revision GUID.
	 */
	GUID getRevisionGUID();

	/**
	 * Get the maturity status of this entity revision.
	 * 
	 * @return The maturity status.
	 */
	MaturityStatus getMaturityStatus();

	/**
	 * Set the maturity status for this entity revision.
	 * 
	 * @param maturity
	 *                The new maturity status.
	 */
	void setMaturityStatus(MaturityStatus maturity);

	/**
	 * Whether this revision is a working copy.
	 * 
	 * @return {@code true} if this is a working copy, {@code false} if this is a branch.
	 */
	boolean isWorkingCopy();

	/**
	 * Get the label (and UUID) of the working copy from which this revision is branched off. This can be
	 * {@code null} if this revision is not branched off from another.
	 * 
	 * @return The working copy name.
	 */
	WorkingCopyName getWorkingCopyLabel();

	/**
	 * Whether this revision is mutable.
	 * 
	 * @return {@code true} if mutable, {@code false} otherwise.
	 */
	boolean isMutable();

	/**
	 * Get the upload status for this revision.
	 * 
	 * @return The upload status.
	 */
	UploadStatus getUploadStatus();

	/**
	 * Set the upload status for this revision.
	 * 
	 * @param uploadStatus
	 *                The upload status.
	 */
	void setUploadStatus(UploadStatus uploadStatus);

	/**
	 * Creation time of this revision, kept separately from the owning entity's own getCreatedOn.
	 */
	Calendar getCreatedOn();

	/**
	 * Time of the last change to this revision, kept separately from the owning entity's
	 * getLastUpdated.
	 */
	Calendar getLastUpdated();

	/**
	 * Properties attached to this revision. They are separate from the metadata folder that
	 * LibraryObject.getMetadata returns for the entity.
	 */
	EntityPropertyFolder getEntityRevisionProperties();

    /**
     * Sets the links for this revision.
     * @param links Links to other Provisioning entities.
     */
    void setLinks(String links);

    /**
     * Gets the links for this revision.
     * @return Links to other Library entities, or <code>null</code> if none.
     */
    String getLinks();

    /**
     * Sets the product name for this revision.
     * @param productName The product name, or <code>null</code> if none.
     */
    void setProductName(String productName);

    /**
     * Get the product name for this revision.
     * @return The product name, or <code>null</code> if none.
     */
    String getProductName();

    /**
     * Set the product version for this revision.
     * @param productVersion the product version, or <code>null</code> if none.
     */
    void setProductVersion(String productVersion);

    /**
     * Get the product version for this revision.
     * @return The product version, or <code>null</code> if none.
     */
    String getProductVersion();

	/**
	 * Get an URN pointed to some of the entity revision attachments (i.e. media files).
	 * That attachment(URN) will be included inside the deployment plan entity revision,
	 * if the entity revision will be added to the deployment plan.
	 *
	 * Unless we want to use additional storage locations for attachments,
	 * this property will be usually ignored.
	 *
	 * @return the attachment URN, that should be attached/included to deployment plan entity revision on attach.
	 */
	URN.URNWithVersion getArchiveUrn();

	/**
	 * Provides the status of the revision.
	 *
	 * @return The current status of the revision (related to the archive pointed out by the revision).
	 */
	EntityRevisionStatus getStatus();

	/**
	 * Add a comment to this revision.
	 * 
	 * @param body
	 *                The comment body.
	 * @param id
	 *                The author ID.
	 * @param subject
	 *                The comment subject.
	 * 
	 * @throws SQLException
	 *                 On database error.
	 */
	@Override
	void addComment(String body, long id, String subject) throws SQLException;

	/**
	 * Add a comment to this revision.
	 * 
	 * @param body
	 *                The comment body.
	 * @param id
	 *                The author ID.
	 * @param subject
	 *                The comment subject.
	 * @param category
	 *                 The comment category.
	 * @param subcategory
	 *                 The comment subcategory.
	 * 
	 * @throws SQLException
	 *                 On database error.
	 */
	@Override
	void addComment(String body, long id, String subject, String category, String subcategory) throws SQLException;

	/**
	 * Get an iterable object over the comments in this revision.
	 * 
	 * @return The iterable object.
	 * 
	 * @throws SQLException
	 *                 On database error.
	 */
	@Override
	List<? extends Comment> getComments() throws SQLException;

	/**
	 * Get an iterable object over the comments in this revision.
	 * 
	 * @param category
	 *                The category to search on.
	 * @param subcategory
	 *                The subcategory to search on.
	 * 
	 * @return The iterator.
	 * 
	 * @throws SQLException
	 *                 On database error.
	 */
	@Override
	List<? extends Comment> getComments(String category, String subcategory) throws SQLException;

	/**
	 * Get an iterable object over the comments in this revision.
	 * 
	 * @param category
	 *                The category to search on.
	 * 
	 * @return The iterator.
	 * 
	 * @throws SQLException
	 *                 On database error.
	 */
	@Override
	List<? extends Comment> getCommentsByCategory(String category) throws SQLException;

	/**
	 * Get an iterable object over the comments in this revision.
	 * 
	 * @param subject
	 *                The subject to search on.
	 * 
	 * @return The iterator.
	 * 
	 * @throws SQLException
	 *                 On database error.
	 */
	@Override
	List<? extends Comment> getCommentsBySubject(String subject) throws SQLException;
}
