/*
 * Holds display data for one library entity, taken from one of three sources: a loaded revision
 * object, an entity without revision details, or a search result row. The constructors copy the
 * values they need into cached fields, and most getters simply return those fields. The revision
 * object is kept in `entity` or, for search-row data, loaded on first need by
 * getLibraryEntityRevision, which getDirectory, updateMaturity and getDisplayPath call.
 * Application name and description are stored as localizable strings and resolved with the client
 * locale each time they are read.
 */
package oracle.sysman.core.model.dlib;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.core.model.dlib.rsc.DLibModelRsrc;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.provision.common.Comment;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringResource;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.Application;
import oracle.sysman.provision.dlib.api.DirectiveEntityRevision;
import oracle.sysman.provision.dlib.api.EntityRevisionStatus;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.MaturityStatus;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.ProcedureEntityRevision;
import oracle.sysman.provision.dlib.api.ProfileEntityRevision;
import oracle.sysman.provision.dlib.api.UploadStatus;
import oracle.sysman.provision.dlib.api.WorkingCopyName;
import oracle.sysman.provision.dlib.search.SearchResultRow;

/**
 * Which fields are filled depends on the constructor used; fields a constructor skips keep their
 * null, false or zero defaults.
 */
public class EntityData extends DLibObjectData {
	private LibraryEntityRevision entity;
	/**
	 * Set only by the search-row constructors; it is the source that getLibraryEntityRevision
	 * later loads the revision from.
	 */
	private SearchResultRow m_srr; // if this model entityData should derive from a search result row...
	private WorkingCopyName m_wcName; // working copy label if any
	private int m_revNum; // revision number, -1 if latest
	private URN.URNWithVersion m_parentRevUrn;
	private URN.URNWithVersion m_revUrn; // specific revision URN. Same as
										// m_revNum, null if latest.
	private URN.URNVersionless m_urn; // entity URN.
	/**
	 * Set only by the LibraryEntity constructor, so that getDirectory has a directory when no
	 * revision can be loaded.
	 */
	private LibraryDirectory m_entityDir; // directory of an entity built without a revision
	private MaturityStatus m_maturityStatus;
	private UploadStatus m_uploadStatus;
	private EntityRevisionStatus m_revStatus;
	private boolean m_deployable = false; // flags whether this is deployable
											// type package (vs other package
											// types)
	private boolean m_template = false;
	private LibraryEntityType m_type; // entity type
	/**
	 * True when at least one comment exists; stays false if reading the comments fails.
	 */
	private boolean m_isNotes;
	private String m_productName;
	private String m_productVersion;
	private LocalizableString m_applicationDisplayName;
	private LocalizableString m_applicationDescription;

	public EntityData(LibraryEntityRevision entityRevision) {
		

		// The directory path passed up is null when the entity has no directory.
		super(entityRevision.getLibraryEntity().getDisplayName(), entityRevision
				.getLibraryEntity().getDescription(),entityRevision.getLibraryEntity().getDirectory() == null ? null : entityRevision.getLibraryEntity().getDirectory().getPath(), entityRevision
				.getLibraryEntity().getOwner(), entityRevision
				.getLibraryEntity().isOracleAuthored());
	
		entity = entityRevision;
	
		m_wcName = entityRevision.getWorkingCopyLabel();
		m_revNum = entityRevision.getRevisionNumber();
		// Only package revisions have a parent URN; for other revision classes it stays null.
		if (entityRevision instanceof PackageEntityRevision) {
			m_parentRevUrn = ((PackageEntityRevision) entityRevision).getParentURN();
		}
		
		m_revUrn = entityRevision.getRevisionURN();
		
		if (entityRevision instanceof PackageEntityRevision) {
			m_deployable = ((PackageEntityRevision) entity).isDeployable();
		}
		if (entityRevision instanceof PackageEntityRevision) {
			m_template = ((PackageEntityRevision) entity).isTemplate();
		}
		// The type comes from the runtime class of the revision, so a class not listed in
		// getTypeOfEntity leaves m_type null.
		m_type = getTypeOfEntity(entityRevision);
		
		m_maturityStatus = entityRevision.getMaturityStatus();
		
		// An SQLException only prints a message, leaves m_isNotes false, and lets construction
		// continue.
		try {
			
			List<? extends Comment> comments = entity.getComments();
			m_isNotes = comments.size() > 0;
			
		} catch (SQLException sqlE) {
			
			
			System.out.println("isNotesAvailable.Error getting prev comments "
					+ sqlE.getMessage());

		}

		m_productName = entityRevision.getProductName();
		m_productVersion = entityRevision.getProductVersion();
		// The application is optional; without it both application fields stay null and their
		// getters return empty strings.
		Application app = entityRevision.getLibraryEntity().getApplication();
		if (app != null)
		{
			m_applicationDisplayName = app.getDisplayName();
			m_applicationDescription = app.getDescription();
		}
		
		 m_uploadStatus = entityRevision.getUploadStatus();
		 
		 m_revStatus = entityRevision.getStatus();
	}

	/**
	 * Call this to get an entity without the revision information
	 * 
	 * @param entity
	 */
	protected EntityData(LibraryEntity entity) {
		super(entity.getDisplayName(), entity.getDescription(), entity.getDirectory() == null ? null : entity.getDirectory().getPath(),
				entity.getOwner(), entity.isOracleAuthored());
		// With no revision, m_revUrn stays null, so getRevisionAsString reports the latest label,
		// and maturity, product and upload fields stay unset.
		m_wcName = null;
		m_revNum = -1;
		
			m_urn = entity.getURN();
			m_entityDir = entity.getDirectory();
		
		m_type = entity.getEntityType();
		try {
			
			List<? extends Comment> comments = entity.getComments();
			m_isNotes = comments.size() > 0;
			
		} catch (SQLException sqlE) {
			
			
			System.out.println("isNotesAvailable.Error getting prev comments "
					+ sqlE.getMessage());

		}
	}

	/*
	 * Builds the data from a search result row; with onlyEntities set, no
	 * revision information is taken.
	 */
	protected EntityData(SearchResultRow srr, boolean onlyEntities) {
		super(srr.getDisplayName(),
				srr.getLocalizableDescription(), srr
						.getDirCanonicalPath(), srr.getOwner(), srr.isOracleAuthored());
		
		// With onlyEntities false this builds the same state as the public SearchResultRow
		// constructor.
		if (!onlyEntities) {
			initializeEntityRevision(srr);
		}

		else {
			m_srr = srr;
			m_wcName = null;
			m_revNum = -1;
			
			try {
				// A malformed entity URN prints a stack trace and leaves m_urn null.
				m_urn = URN.valueOf(srr.getEntityURN()).asVersionlessURN();
			} catch (MalformedURNException e) {
				e.printStackTrace();
			}
			m_type = srr.getEntityType();
			m_isNotes = srr.isCommentsAvailable();
		}
	}

	public EntityData(SearchResultRow srr) {
		super(srr.getDisplayName(), srr.getLocalizableDescription(),
				srr.getDirCanonicalPath(), srr.getOwner(),srr.isOracleAuthored());
		initializeEntityRevision(srr);
	}

	/**
	 * Fills every revision field from the row and keeps the row in m_srr so the full revision can
	 * be loaded later.
	 */
	private void initializeEntityRevision(SearchResultRow srr) {
		m_srr = srr;
		m_revNum = srr.getRevision();
		m_wcName = srr.getWorkingCopyLabel();
		m_parentRevUrn = srr.getParentRevUrn();
		try {
			// A malformed revision URN is ignored, leaving m_revUrn null, which makes
			// getRevisionAsString show the latest label.
			m_revUrn = URN.URNWithVersion.valueOf(srr.getRevisionURN());
		} catch (MalformedURNException e) {

		}
		m_maturityStatus = MaturityStatus.valueOf(srr.getMaturity());
		m_deployable = srr.getDeployable();
		m_template = srr.getTemplate();
		m_type = LibraryEntityType.valueOf(srr.getType());
		m_isNotes = srr.isRevCommentsAvailable();
		m_productName = srr.getProductName();
		m_productVersion = srr.getProductVersion();
		
		m_uploadStatus = srr.getUploadStatus();
		
		m_revStatus = srr.getStatus();
		
		String appName = srr.getApplicationDisplayName();
		String appNameId = srr.getApplicationDisplayNameId();
		String appNameRes = srr.getApplicationDisplayNameRes();
		String appDesc = srr.getApplicationDescription();
		String appDescId = srr.getApplicationDescriptionId();
		String appDescRes = srr.getApplicationDescriptionRes();
		// A localizable string is built only when both the resource name and the id are present,
		// with the plain text passed as the third argument; otherwise the field is null and the
		// getter returns an empty string.
		if (appNameRes != null && appNameId != null)
		{
			m_applicationDisplayName = (LocalizableStringResource.getInstance(appNameRes, appNameId, appName));
		}
		else
		{
			m_applicationDisplayName = null;
		}
		if (appDescRes != null && appDescId != null)
		{
			m_applicationDescription = (LocalizableStringResource.getInstance(appDescRes, appDescId, appDesc));
		}
		else
		{
			m_applicationDescription = null;
		}
	}

	public URN.URNWithVersion getParentUrn() {
		return m_parentRevUrn;
	}
	
	public EntityRevisionStatus getStatus() {
		
		return m_revStatus;
	}
	
	

	public DirectoryData getDirectory() {
		// Without a revision, the directory of the entity given at construction is used.
		entity = getLibraryEntityRevision();
		LibraryDirectory parentDir = entity != null ? entity.getLibraryEntity().getDirectory() : m_entityDir;
		if (parentDir != null) {
			return new DirectoryData(parentDir);
		}
		return null;
	}

	public String getRevisionAsString() {

		String rev;
		// A set revision URN gives a header built from the number and working-copy label, for
		// example revision 3 with no label gives getEntityHeaderRevision(3, null); without it the
		// LABEL_latest text is read from the resource bundle in the client locale.
		if (m_revUrn != null) {
			rev = ModelUtil.getEntityHeaderRevision(m_revNum, m_wcName);
		} else {
			ResourceBundle rb = ResourceBundle.getBundle(DLibModelRsrc.class
					.getName(), NLSUtil.getClientLocale());
			rev = rb.getString("LABEL_latest");
		}
		return rev;
	}

	public WorkingCopyName getWorkingCopyLabel() {
		return m_wcName;
	}

	public int getRevisionNumber() {
		return m_revNum;
	}

	public URN.URNWithVersion getUrn() {
		return m_revUrn;
	}

	public URN.URNVersionless getEntityUrn() {
		return m_urn;
	}

	public String getMaturity() {
		// Entity-only data never sets a maturity, so it yields an empty string here.
		if (m_maturityStatus != null) {
			return m_maturityStatus.name();
		} else {
			return "";
		}
	}

	public boolean isWorkingCopy() {
		// Any working-copy label, whatever its text, marks this as a working copy.
		return m_wcName != null;
	}

	public boolean isDeployable() {
		return m_deployable;
	}

	/**
	 * Changes only the cached flag, not the revision object.
	 */
	protected void setDeployableInternal(boolean b) {
		m_deployable = b;
	}
	
	public boolean isTemplate() {
		return m_template;
	}

	public boolean isPackageType() {
		// Requires m_type to be set, since equals is called on it.
		return m_type.equals(LibraryEntityType.PACKAGE);
	}

	private LibraryEntityType getTypeOfEntity(
			LibraryEntityRevision entityRevision) {
		// Checks the revision's runtime class against the four known kinds in turn; any other
		// class gives null.
		if (entityRevision instanceof PackageEntityRevision) {
			return LibraryEntityType.PACKAGE;
		} else if (entityRevision instanceof ProcedureEntityRevision) {
			return LibraryEntityType.PROCEDURE;
		} else if (entityRevision instanceof ProfileEntityRevision) {
			return LibraryEntityType.PROFILE;
		} else if (entityRevision instanceof DirectiveEntityRevision) {
			return LibraryEntityType.DIRECTIVE;
		}
		return null;
	}

	public LibraryEntityType getType() {
		return m_type;
	}

	/**
	 * Loads lazily and caches the result. A LibraryException is rethrown as a
	 * LibraryRuntimeException, and the next call tries the load again.
	 */
	protected LibraryEntityRevision getLibraryEntityRevision() {
		// The cached or constructor-given revision wins; a load through m_srr happens only while
		// `entity` is still null.
		if (entity != null) {
			return entity;
		} else if (m_srr != null) {
			try {
				entity = m_srr.getEntityRevision();
			} catch (LibraryException e) {
				// Because the failure is not cached, the next call tries the load again.
				throw new LibraryRuntimeException(e);
			}
			return entity;
		} else {
			// Entity-only data built from a LibraryEntity has neither a revision nor a row, so
			// callers must handle null.
			return null;
		}
	}

	/**
	 * Updates the revision object first, if there is one, then the cached status.
	 */
	protected void updateMaturity(MaturityStatus maturity) {
		entity = getLibraryEntityRevision();
		// When no revision can be had, only the cached maturity changes.
		if (entity != null)
			entity.setMaturityStatus(maturity);
		m_maturityStatus = maturity;
	}

	public LocalizableString getDisplayPath() {
		entity = getLibraryEntityRevision();
		// Requires a loadable revision, since the result of getLibraryEntityRevision is used
		// without a null check.
		return entity.getLibraryEntity().getDisplayPath();
	}
	
	public String getProductName(){
		return this.m_productName;
	}
	
	public String getProductVersion(){
		return this.m_productVersion;
	}
	
	 /**
	  * Reports the value fixed at construction; comments added later are not reflected.
	  */
	 public boolean isNotesAvailable() {
	
		 
		 return m_isNotes;
		
		  }
	 
	 public String getApplicationDisplayName()
	 {
	    if (m_applicationDisplayName != null)
		{
	      // The client locale is looked up on every call, so the text follows the current client's
	      // language.
	      Locale locale = NLSUtil.getClientLocale();
	      return m_applicationDisplayName.getLocalizedString(locale);
		}
	    return "";
	 } 
	 
	 public String getApplicationDescription()
	 {
	    if (m_applicationDescription != null)
		{
	      Locale locale = NLSUtil.getClientLocale();
	      return m_applicationDescription.getLocalizedString(locale);
		}
	    return "";
	 } 
	 
public boolean isPrevAttachments() {
	   
	  
	    // Returns false for every entity, whatever its state.
	    return false;
		
		  }

public UploadStatus getUploadStatus() {
	   
	  
 // Null for entity-only data, since only the revision and search-row paths set it.
 return m_uploadStatus;
	
	  }


 
 


		

}
