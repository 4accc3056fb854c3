/*
 * Represents one revision of a library entity. It holds the revision's own metadata (number, GUID,
 * working-copy label and number, dates, owner, maturity, upload status, archive URN, links), a
 * property folder and an attachment container, and reaches entity-level data such as name,
 * directory and visibility through a replaceable GetLibraryEntityDelegate. One constructor builds
 * a fresh in-memory revision; the other rebuilds one from a JAXB LibraryEntityType using the
 * parser bound to the current thread, turning bad attachments or archive URNs into parser warnings
 * instead of exceptions. populateJaxbEntity writes the revision back out. The revision is editable
 * only while it carries a working-copy label. createWorkingCopyCommon and createCopy run subclass
 * hooks inside a thread-bound parse session and then re-date the result.
 */
package oracle.sysman.provision.dlib.impl;

import java.io.InputStream;
import java.math.BigInteger;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.Comment;
import oracle.sysman.provision.common.Commentable;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.Attachment;
import oracle.sysman.provision.dlib.api.EntityProperty;
import oracle.sysman.provision.dlib.api.EntityRevisionStatus;
import oracle.sysman.provision.dlib.api.InvalidLibraryDocumentException;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryUsageException;
import oracle.sysman.provision.dlib.api.MaturityStatus;
import oracle.sysman.provision.dlib.api.UploadStatus;
import oracle.sysman.provision.dlib.api.WorkingCopyName;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.jaxb.AttachmentsType;
import oracle.sysman.provision.dlib.jaxb.EntitiesType;
import oracle.sysman.provision.dlib.jaxb.FileAttachmentType;
import oracle.sysman.provision.dlib.jaxb.LibraryEntityType;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.validation.ValidationResultsSummary;

public abstract class LibraryEntityRevisionImpl implements LibraryEntityRevision,
		HasEditPermission, Commentable
{
	/**
	 * Supplies the owning entity on demand instead of holding a direct reference. Both
	 * constructors and setLibraryEntity assert that it is non-null, and getEntityManager
	 * dereferences it directly.
	 */
	private GetLibraryEntityDelegate<? extends LibraryEntityRevisionImpl> getLibraryEntity;

	int revisionNumber;
	/**
	 * A non-null label is the only thing that makes this revision a working copy. It drives
	 * isWorkingCopy, isMutable and the edit permission, and it adds the label and workingCopyRev
	 * to the URN built by getRevisionURN.
	 */
	WorkingCopyName workingCopyLabel;

	// This is only populated for WorkingCopies, and does not need to be populated for revisions
	int workingCopyRev;

	/**
	 * Starts as UNTESTED. The XML constructor replaces it with the parsed status, and
	 * updateAsNewWorkingCopy puts it back to UNTESTED on every new copy.
	 */
	MaturityStatus maturityStatus = MaturityStatus.UNTESTED;
	GUID revisionGuid;
	/**
	 * This constructor never sets either date, so getCreatedOn and getLastUpdated would trip their
	 * assertions until updateAsNewEntity or updateAsNewWorkingCopy fills them in.
	 */
	Calendar creationDate;
	Calendar lastModificationDate;
	String revisionAuthor;
	String entityOwner;
	UploadStatus uploadStatus;
	/**
	 * Final and created in each constructor. The productName and productVersion accessors read and
	 * write string properties in this folder.
	 */
	final EntityPropertyFolderImpl revisionProperties;

	String links;
	// urn to the revision in the source library, if this revision has been pulled/pushed from another library
	URN.URNWithVersion archiveUrn;

	EntityRevisionStatus entityRevisionStatus;

	/**
	 * For a revision that is not parsed from XML.
	 */
	public LibraryEntityRevisionImpl(int revisionNumber, GUID guid,
			GetLibraryEntityDelegate<? extends LibraryEntityRevisionImpl> getEntity)
	{
		// The date fields stay null here, so a revision built this way must be dated with
		// updateAsNewEntity before populateJaxbEntity or the date getters are used.
		DepLibUtils.doAssert(getEntity != null,
				"attempted to create a revision with null library entity getter");
		getLibraryEntity = getEntity;
		this.revisionNumber = revisionNumber;
		this.revisionProperties = EntityPropertyFolderImpl.getInstance(this);
		this.revisionGuid = guid;
	}

	/**
	 * For an actual revision parsed in from XML and associated with an existing
	 * entity.
	 * 
	 * @param jaxbObject
	 *            The XML object the revision is rebuilding itself from
	 * @param getEntity
	 *            The object's immediate parent
	 */
	protected LibraryEntityRevisionImpl(int revisionNumber, GUID guid,
			LibraryEntityType jaxbObject, WorkingCopyName wcName, int wcRev,
			GetLibraryEntityDelegate<? extends LibraryEntityRevisionImpl> getEntity)
	{
		DepLibUtils.doAssert(getEntity != null,
				"attempted to create a revision with null library entity getter");
		getLibraryEntity = getEntity;
		// The parser is taken from the current thread rather than passed in. It collects the
		// warnings raised below, and createWorkingCopyCommon and createCopy each open such a
		// thread-bound session before running their hooks.
		LibraryXMLParser parser = LibraryXMLParser
				.getInstanceForThisThread();

		this.revisionNumber = revisionNumber;
		this.revisionGuid = guid;
		this.workingCopyLabel = wcName;
		this.workingCopyRev = wcRev;

		revisionProperties = EntityPropertyFolderImpl.getInstance(
				jaxbObject.getAdditionalEntityProperties(), this);

		// attachmentContainer is declared further down, but its initializer runs before this
		// constructor body, so the container already exists when the parsed attachments are added.
		parseAttachments(parser, jaxbObject.getAttachments());

		// properties of revision
		this.entityOwner = jaxbObject.getCreatedBy();
		this.creationDate = parser.parseDateDefaultNow(jaxbObject
				.getCreatedOn());
		this.lastModificationDate = parser.parseDateDefaultNow(jaxbObject
				.getLastUpdated());

		jaxbObject.getLinks();
		this.maturityStatus = parser.parseMaturityStatus(jaxbObject
				.getMaturityStatus());

		// Not used for Revision
		jaxbObject.getPrivate();

		// Attempt to load the archiveUrn if available
		String archiveUrnString = jaxbObject.getArchiveUrn();
		// A null or empty archive URN is skipped, which leaves archiveUrn null, and
		// populateJaxbEntity then writes no archive URN.
		if (archiveUrnString != null && !archiveUrnString.equals(""))
		{
			try
			{
				// If the parsed URN is not a versioned URN, the cast throws a ClassCastException;
				// the catch below turns that, like any parse error, into a warning.
				this.archiveUrn = (URN.URNWithVersion) URN
						.valueOf(archiveUrnString);
			}
			catch (Exception ex)
			{
				parser.addWarning("Failed to add archive urn in "
						+ toString() + ": ", ex);
			}
		}
	}

	private void parseAttachments(LibraryXMLParser parser,
			AttachmentsType attachmentsJaxb)
	{
		if (attachmentsJaxb != null)
		{
			List<FileAttachmentType> attachmentsListJaxb = attachmentsJaxb
					.getAttachment();
			// Each attachment is handled on its own: the parser may return null, which is skipped,
			// and a failed add becomes a warning, so one bad attachment does not stop the rest
			// from loading.
			for (FileAttachmentType curr : attachmentsListJaxb)
			{
				AttachmentImpl newAttachment = parser
						.parseFileAttachment(curr);
				if (newAttachment != null)
				{
					try
					{
						attachmentContainer
								.addAttachmentInternal(newAttachment);
					}
					catch (Exception ex)
					{
						parser.addWarning("Failed to add Attachment in "
								+ toString() + ": ", ex);
					}
				}
			}
		}
	}

	public abstract EntitiesType toJaxbEntitiesType();

	public abstract LibraryEntityType toJaxb();

	@Override
	public URN.URNWithVersion getArchiveUrn()
	{
		return this.archiveUrn;
	}

	public void setArchiveUrn(URN.URNWithVersion urn)
	{
		this.archiveUrn = urn;
	}

	/**
	 * Fills the JAXB object from two sources: revision fields (properties, attachments, dates,
	 * maturity, revision number, archive URN) and the owning entity (application, description,
	 * directory, names, namespace, private flag, visibility).
	 */
	protected void populateJaxbEntity(LibraryEntityType jaxbEntity)
	{
		AbstractLibraryEntityImpl<?> libraryEntity = this
				.getLibraryEntity();

		jaxbEntity.setAdditionalEntityProperties(this.revisionProperties
				.asEntityPropertiesJaxb());
		jaxbEntity.setApplication(libraryEntity.getApplicationName());
		jaxbEntity.setAttachments(LibraryXMLGenerator
				.attachmentsToJaxb(getAttachments()));
		jaxbEntity.setCreatedBy(this.entityOwner);
		jaxbEntity.setCreatedOn(this.getCreatedOn());
		jaxbEntity.setDescription(LibraryXMLGenerator
				.localizableStringToJaxb(libraryEntity.getDescription()));

		LibraryDirectory directory = libraryEntity.getDirectory();
		// An entity with no directory leaves the JAXB directory field unset instead of writing an
		// empty path.
		if (directory != null)
		{
			jaxbEntity.setDirectory(directory.getPath().toString());
		}

		jaxbEntity.setDisplayName(LibraryXMLGenerator
				.localizableStringToJaxb(libraryEntity.getDisplayName()));
		// Goes through the asserting getters, so both dates must already be set when this revision
		// is serialized.
		jaxbEntity.setLastUpdated(this.getLastUpdated());
		jaxbEntity.setMaturityStatus(this.getMaturityStatus().name());
		jaxbEntity.setName(libraryEntity.getCanonicalName().toString());
		jaxbEntity.setNamespace(libraryEntity.getNameSpace().toString());

		// Only the entity's own private flag is written; parents are not
		// considered here
		jaxbEntity.setPrivate(LibraryXMLGenerator
				.booleanToBooleanDef(libraryEntity.isPrivate()));

		// Example: revision 3 is written as BigInteger 3.
		jaxbEntity.setRevision(BigInteger.valueOf(this.getRevisionNumber()));
		jaxbEntity.setVisibility(libraryEntity.getVisibility().name());

		if (this.archiveUrn != null)
		{
			jaxbEntity.setArchiveUrn(this.archiveUrn.toString());
		}
	}

	@Override
	public MethodPermission getEditPermission()
	{
		return myModificationPermission;
	}

	@Override
	public abstract AbstractLibraryEntityImpl<? extends LibraryEntityRevisionImpl> getLibraryEntity();

	/**
	 * canInvoke re-reads the working-copy state on every call, so the permission changes as soon
	 * as workingCopyLabel is set or cleared.
	 */
	protected final MethodPermission myModificationPermission = new MethodPermission()
	{
		@Override
		public boolean canInvoke()
		{
			return LibraryEntityRevisionImpl.this.isWorkingCopy();
		}

		@Override
		public LocalizableString getReason()
		{
			if (canInvoke())
			{
				return LocalizableStringLiteral.EMPTY;
			}
			else
			{
				// The denial reason names the entity's display name and this revision's versioned
				// URN as text.
				LocalizableString reason = LibraryResources.get(
						"PERMISSION_ITEM_IS_CHECKED_IN_AND_IMMUTABLE",
						LibraryEntityRevisionImpl.this.getLibraryEntity()
								.getDisplayName(),
						LocalizableStringLiteral
								.getInstance(LibraryEntityRevisionImpl.this
										.getRevisionURN().toString()));

				return reason;
			}
		}

	};

	/**
	 * Reaches the entity through the delegate field itself rather than through the abstract
	 * getLibraryEntity().
	 */
	public AbstractEntityManagerImpl getEntityManager()
	{
		// Not sure whether we should assert here or not. It's possible this
		// could be null, but it would be unexpected.
		AbstractEntityManagerImpl entityManager = this.getLibraryEntity
				.getEntityManager();
		DepLibUtils.doAssert(entityManager != null,
				"EntityManager should not be null");
		return entityManager;
	}

	public void setLibraryEntity(
			GetLibraryEntityDelegate<? extends LibraryEntityRevisionImpl> delegate)
	{
		DepLibUtils
				.doAssert(delegate != null,
						"attempted to set a revision's library entity getter to null");
		getLibraryEntity = delegate;
	}

	public GetLibraryEntityDelegate<? extends LibraryEntityRevisionImpl> getLibraryEntityGetter()
	{
		return getLibraryEntity;
	}

	@Override
	public Calendar getCreatedOn()
	{
		DepLibUtils.doAssert(creationDate != null,
				"creationDate should be initialized before using the revision");
		return creationDate;
	}

	@Override
	public Calendar getLastUpdated()
	{
		DepLibUtils
				.doAssert(
						lastModificationDate != null,
						"lastModificationDate should be initialized before using the revision");
		return lastModificationDate;
	}

	@Override
	public MaturityStatus getMaturityStatus()
	{
		return maturityStatus;
	}

	@Override
	public int getRevisionNumber()
	{
		return revisionNumber;
	}

	/**
	 * @return the versioned URN of this revision, or null if there is no
	 *         library entity
	 */
	@Override
	public URN.URNWithVersion getRevisionURN()
	{
		// With no entity the URN is null. Example: for revision 3 with no label the result is
		// URN.valueOf(entityUrn, 3); a working copy also passes its label and workingCopyRev.
		LibraryEntity<?> e = getLibraryEntity();
		if (e == null)
		{
			return null;
		}
		if (workingCopyLabel == null)
		{
			return URN.valueOf(e.getURN(), revisionNumber);
		}
		else
		{
			return URN.valueOf(e.getURN(), revisionNumber,
					workingCopyLabel.toString(), workingCopyRev);
		}

	}

	@Override
	public GUID getRevisionGUID()
	{
		return revisionGuid;
	}

	@Override
	public WorkingCopyName getWorkingCopyLabel()
	{
		return workingCopyLabel;
	}

	@Override
	public boolean isMutable()
	{
		return isWorkingCopy();
	}

	@Override
	public boolean isWorkingCopy()
	{
		return workingCopyLabel != null;
	}

	@Override
	public void setMaturityStatus(MaturityStatus m)
	{
		this.maturityStatus = m;
	}

	/**
	 *
	 * @return a string that represents an identifer the user can see
	 */
	@Override
	public String toString()
	{
		return "(" + this.getClass().getSimpleName() + ", Revision UUID="
				+ getRevisionGUID() + ", URN=" + getRevisionURN() + ")";
	}

	@Override
	public EntityPropertyFolderImpl getEntityRevisionProperties()
	{
		return this.revisionProperties;
	}

	// Helper method for the createWorkingCopy(),
	// since the flow is largely identical.
	LibraryEntityRevisionImpl createWorkingCopyCommon(WorkingCopyName label)
			throws LibraryException
	{
		// A null label is rejected before any parse session is opened, so nothing has to be
		// cleaned up.
		if (label == null)
		{
			throw new IllegalArgumentException("label cannot be null");
		}
		else
		{
			AbstractEntityManagerImpl entityManager = this
					.getEntityManager();
			// Opens a parse session bound to this thread. The finally block ends it and reports
			// the result even when the subclass hook throws, so the thread is not left with an
			// open session.
			LibraryXMLParser parser = LibraryXMLParser
					.beginParseForThisThread(entityManager,
							new LibraryXmlParseContext());
			parser.addInfo("Begin createWorkingCopy parse");
			try
			{
				LibraryEntityRevisionImpl result = createWorkingCopyInternal(label);
				// The working copy keeps this revision's entityOwner; createCopy takes the
				// entity's owner instead.
				result.updateAsNewWorkingCopy(this.entityOwner);
				return result;
			}
			finally
			{
				LibraryXmlParseResult result = parser.endParse();
				entityManager.reportInternalXmlParse(result);
			}
		}
	}

	LibraryEntityRevisionImpl createCopy(URN.URNVersionless newEntityURN,
			AbstractEntityManagerImpl.GetTemporaryLibraryEntity tempEntity) throws LibraryException
	{
		AbstractEntityManagerImpl entityManager = this
				.getEntityManager();
		LibraryXMLParser parser = LibraryXMLParser
				.beginParseForThisThread(entityManager,
						new LibraryXmlParseContext());
		parser.addInfo("Begin createCopy Parse");
		try
		{
			// Same session handling as createWorkingCopyCommon, but the subclass hook builds a
			// revision under newEntityURN with the temporary entity getter.
			LibraryEntityRevisionImpl result = createCopyInternal(
					newEntityURN, tempEntity);

			// the new copy is owned by the owner of this revision's entity
			result.updateAsNewWorkingCopy(this.getLibraryEntity()
					.getOwner());
			return result;
		}
		finally
		{
			LibraryXmlParseResult result = parser.endParse();
			entityManager.reportInternalXmlParse(result);
		}
	}

	abstract LibraryEntityRevisionImpl createCopyInternal(
			URN.URNVersionless newEntityURN, AbstractEntityManagerImpl.GetTemporaryLibraryEntity tempEntity)
			throws InvalidLibraryDocumentException;

	abstract LibraryEntityRevisionImpl createWorkingCopyInternal(
			WorkingCopyName label) throws InvalidLibraryDocumentException;

	/**
	 * Turns this revision into the entity's first working copy by giving it the initial label,
	 * which makes it mutable, and stamping both dates with the current time.
	 */
	public void updateAsNewEntity()
	{
		workingCopyLabel = AbstractEntityManagerImpl.INITIAL_WORKING_COPY_NAME;

		creationDate = Calendar.getInstance();
		// Both fields point at the same Calendar object, so changing one in place changes the
		// other.
		lastModificationDate = creationDate;

	}

	/**
	 * Re-dates the revision, resets maturity and sets the owner. The working-copy label is left as
	 * the subclass hook produced it.
	 */
	void updateAsNewWorkingCopy(String entityOwner)
	{
		creationDate = Calendar.getInstance();
		lastModificationDate = creationDate;

		// assume leaves don't override this.
		maturityStatus = MaturityStatus.UNTESTED;

		this.entityOwner = entityOwner;
	}

	/**
	 * Accepts every original by default; package-private subclasses may narrow this.
	 */
	boolean isValidReferenceOverrideTargetFor(
			LibraryEntityRevision original)
	{
		return true;
	}

	@Override
	public UploadStatus getUploadStatus()
	{
		return this.uploadStatus;
	}

	@Override
	public void setUploadStatus(UploadStatus uploadStatus)
	{
		this.uploadStatus = uploadStatus;
	}

	// This is the container that represents the attachments
	private final AttachmentContainerImpl attachmentContainer = new AttachmentContainerImpl();

	/**
	 * Every attachment method from here down forwards unchanged to attachmentContainer, which
	 * holds the order, index and path lookups.
	 */
	@Override
	@Deprecated
	public void addAttachment(FileSet fileSet)
	{
		attachmentContainer.addAttachment(fileSet);
	}

	@Override
	public Attachment addAttachment(String path, InputStream in,
			String contentType) throws LibraryUsageException
	{
		return attachmentContainer.addAttachment(path, in, contentType);
	}

	@Override
	public Attachment addAttachmentAt(int i, String path, InputStream in,
			String contentType) throws LibraryUsageException,
			IndexOutOfBoundsException
	{
		return attachmentContainer
				.addAttachmentAt(i, path, in, contentType);
	}

	@Override
	public Attachment addAttachment(String path, InputStream in)
			throws LibraryUsageException
	{
		return attachmentContainer.addAttachment(path, in);
	}

	@Override
	public Attachment addAttachmentAt(int i, String path, InputStream in)
			throws LibraryUsageException, IndexOutOfBoundsException
	{
		return attachmentContainer.addAttachmentAt(i, path, in);
	}

	@Override
	@Deprecated
	public FileSet getAttachment(CanonicalName name)
	{
		return attachmentContainer.getAttachment(name);
	}

	@Override
	public Attachment getAttachment(String path)
	{
		return attachmentContainer.getAttachment(path);
	}

	@Override
	public Attachment getAttachmentAt(int i)
			throws IndexOutOfBoundsException
	{
		return attachmentContainer.getAttachmentAt(i);
	}

	@Override
	public int getAttachmentCount()
	{
		return attachmentContainer.getAttachmentCount();
	}

	@Override
	public Iterable<? extends AttachmentImpl> getAttachments()
	{
		return attachmentContainer.getAttachments();
	}

	@Override
	@Deprecated
	public void removeAttachment(CanonicalName name)
	{
		attachmentContainer.removeAttachment(name);
	}

	@Override
	public boolean removeAttachment(String path)
	{
		return attachmentContainer.removeAttachment(path);
	}

	@Override
	public void removeAttachmentAt(int i)
	{
		attachmentContainer.removeAttachmentAt(i);
	}

	@Override
	public void swapAttachmentsAt(int index1, int index2)
			throws IndexOutOfBoundsException
	{
		attachmentContainer.swapAttachmentsAt(index1, index2);
	}

	@Override
	public void setLinks(String links)
	{
		this.links = links;
	}

	@Override
	public String getLinks()
	{
		return this.links;
	}

	/**
	 * Canonical property names for the product accessors below, stored in revisionProperties.
	 */
	private static final String PROPERTY_NAME_PRODUCT_VERSION = "productVersion";
	private static final String PROPERTY_NAME_PRODUCT_NAME = "productName";
	/**
	 * Default returned by the product getters when a property is absent, cannot be evaluated, or
	 * holds a non-string value.
	 */
	private static final String PROPERTY_VALUE_NULL_VALUE = "";

	/**
	 * Returns the string value for the "productName" EntityProperty.
	 *
	 * @return value the productName. If not found in the properties, returns
	 *         empty string ("")
	 */
	@Override
	public String getProductName()
	{
		// Example: with no productName property, or one whose value is not a CmdbStringValue, the
		// result is "".
		return getPropertyString(PROPERTY_NAME_PRODUCT_NAME,
				PROPERTY_VALUE_NULL_VALUE);
	}

	/**
	 * Sets the string value for the "productName" EntityProperty.
	 *
	 * @param s
	 *            the product name; null clears the value
	 */
	@Override
	public void setProductName(String s)
	{
		// Creates the property through createProperty if needed. Passing null stores a null value
		// rather than removing the property.
		setPropertyString(PROPERTY_NAME_PRODUCT_NAME, s);
	}

	/**
	 * Returns the string value for the "productVersion" EntityProperty.
	 *
	 * @return value the productVersion. If not found in the properties, returns
	 *         empty string ("")
	 */
	@Override
	public String getProductVersion()
	{
		return getPropertyString(PROPERTY_NAME_PRODUCT_VERSION,
				PROPERTY_VALUE_NULL_VALUE);
	}

	/**
	 * Sets the string value for the "productVersion" EntityProperty.
	 *
	 * @param s
	 *            the product version; null clears the value
	 */
	@Override
	public void setProductVersion(String s)
	{
		setPropertyString(PROPERTY_NAME_PRODUCT_VERSION, s);
	}

	public void setStatus(EntityRevisionStatus status)
	{
		this.entityRevisionStatus = status;
	}

	@Override
	public EntityRevisionStatus getStatus()
	{
		return this.entityRevisionStatus;
	}

	/**
	 * @param user
	 *            the commenting user
	 * @param time
	 *            the time of commenting
	 * @param comment
	 *            the text of the comment
	 * @throws SQLException
	 */
	@Override
	public void addComment(String user, long time, String comment)
			throws SQLException
	{
		// Records the comment with a null subject and a null category.
		addComment(user, time, null, null, comment);
	}

	@Override
	public void addComment(String user, long time, String subject,
			String category, String comment) throws SQLException
	{
		Comment c = Comment.getInstance(user, time, subject, category,
				comment);
		// Writes straight to the depot's data source for this revision; an SQLException from the
		// insert reaches the caller.
		LibraryDepotImpl.instance().getLibraryDataSource()
				.insertComment(this, c);
	}

	private void addComment(Comment curr) throws SQLException
	{
		addComment(curr.getUser(), curr.getTimestamp(), curr.getSubject(),
				curr.getCategory(), curr.getText());
	}

	@Override
	public List<? extends Comment> getComments() throws SQLException
	{
		// Passes null for both subject and category; the single-filter variants below pass null
		// for whichever one they do not filter on.
		return getComments(null, null);
	}

	@Override
	public List<? extends Comment> getComments(String subject,
			String category) throws SQLException
	{
		return LibraryDepotImpl.instance().getLibraryDataSource()
				.getComments(this, subject, category);
	}

	@Override
	public List<? extends Comment> getCommentsBySubject(String subject)
			throws SQLException
	{
		return getComments(subject, null);
	}

	@Override
	public List<? extends Comment> getCommentsByCategory(String category)
			throws SQLException
	{
		return getComments(null, category);
	}

	/**
	 * Returns a summary tied to this revision with nothing added here; subclasses can build on it.
	 */
	protected ValidationResultsSummary genericValidate()
	{
		ValidationResultsSummary results = new ValidationResultsSummary(
				this);

		return results;
	}

	private String getPropertyString(String canonicalName, String nullString)
	{
		EntityProperty property = getEntityRevisionProperties()
				.getProperty(
						CanonicalName
								.valueOf(canonicalName));
		String result;

		if (property != null)
		{
			CmdbPropertyValue value;

			try
			{
				// A LibraryException during evaluation is treated the same as having no value, so
				// the getter falls back to nullString instead of throwing.
				value = property.evaluateAssignment();
			}
			catch (LibraryException ex)
			{
				// ignore the failed evaluation
				value = null;
			}

			// The instanceof test also rejects null; any non-string value, such as a number,
			// yields nullString.
			if (value != null
					&& (value instanceof CmdbStringValue))
			{
				result = ((CmdbStringValue) value).getValue();
			}
			else
			{
				result = nullString;
			}
		}
		else
		{
			result = nullString;
		}
		return result;
	}

	private void setPropertyString(String canonicalName, String value)
	{
		CanonicalName cname = CanonicalName.valueOf(canonicalName);
		// The property is always obtained through createProperty and its value is then replaced,
		// so a setter call always leaves a property with this name in the folder.
		EntityProperty property = getEntityRevisionProperties()
				.createProperty(cname);

		if (value != null)
		{
			CmdbPropertyValue propertyValue = new CmdbStringValue(value);

			property.setValue(propertyValue);
		}
		else
		{
			property.setValue(null);
		}
	}

}
