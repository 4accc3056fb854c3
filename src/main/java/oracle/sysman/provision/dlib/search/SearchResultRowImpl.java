/*
 * Holds one row of a library search result as plain fields, and turns the stored raw strings into
 * typed values when they are read. A row starts with an entity GUID and a revision GUID. Each
 * column is then fed through set(propName, propVal), which calls the matching setter or writes the
 * field directly. Several getters build a WorkingCopyName, URN, CanonicalPath, LibraryEntityType
 * or LocalizableString from the raw text on every call, and return null for blank input.
 * getEntityRevision goes back to the library through the depot singleton to load the full revision
 * named by the stored revision URN.
 */
package oracle.sysman.provision.dlib.search;

import java.util.Calendar;

import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringResource;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.EntityRevisionStatus;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.UploadStatus;
import oracle.sysman.provision.dlib.api.WorkingCopyName;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;

public class SearchResultRowImpl implements SearchResultRow
{
	private String						m_revisionGuid;

	private String						m_entityGuid;

	private String						m_revisionURN;

	private String						m_entityURN;

	private String						m_name;

	private String						m_displayName;

	private String						m_type;

	private int							m_revision;

	private boolean						m_deployable;

	private String						m_maturity;

	private String						m_description;

	private String						m_directory;

	private Calendar					m_lastUpdated;

	private Calendar					m_createdOn;

	/**
	 * True only after setRevision has run, directly or through set with "REVISION", so callers can
	 * tell an explicit revision from the int default of 0.
	 */
	private boolean						m_isRevisionSet;

	private boolean						m_isDeployable;

	private String						m_productName;

	private String						m_productVersion;

	/**
	 * Raw label text; getWorkingCopyLabel wraps it in a WorkingCopyName only when it is non-empty.
	 */
	private String						m_wcLabel;

	/**
	 * Each ID field below and its matching resource field are used by getLocalizableValue only
	 * when both are non-empty; otherwise only the plain text is used.
	 */
	private String						m_displayNameId;

	private String						m_displayNameRes;

	private String						m_descriptionId;

	private String						m_descriptionRes;

	private String						m_parentRevUrn;

	private boolean						m_template;

	private String						m_dirCanonicalPath;

	private String						m_owner;

	/**
	 * Any of the three entity comment properties in set turns this on, whatever their value; only
	 * a new row starts it at false again.
	 */
	private boolean						m_commentsAvailable	= false;

	/**
	 * Same rule as m_commentsAvailable, driven by the three revision comment properties.
	 */
	private boolean						m_revCommentsAvailable	= false;

	private String						m_applicationDisplayName;

	private String						m_applicationDisplayNameId;

	private String						m_applicationDisplayNameRes;

	private String						m_applicationDescription;

	private String						m_applicationDescriptionId;

	private String						m_applicationDescriptionRes;

	private UploadStatus				m_uploadStatus;

	private EntityRevisionStatus		m_status;

	private boolean						m_oracleAuthored	= false;

	/**
	 * Gets the {@link LibraryEntityRevision} represented by this row.
	 * @return the {@link LibraryEntityRevision} represented by this row
	 */
	@Override
	public LibraryEntityRevision getEntityRevision() throws LibraryException
	{
		// Each call asks the depot singleton for its entity manager and loads the revision again;
		// nothing is cached on the row.
		EntityManager em = LibraryDepotImpl.instance().getEntityManager();
		try
		{
			// The revision URN is parsed from the stored string here, so a malformed value only
			// shows up when this method is called.
			return em.getEntityRevision(URN.valueOf(this.m_revisionURN));
		}
		catch (MalformedURNException e)
		{
			System.out.println("MalformedURNException");
		}
		// Reached only when parsing failed, so the caller gets null instead of an exception.
		return null;
	}

	/**
	 * Only the two GUIDs are fixed here; every other field stays null, zero or false until set or
	 * a setter fills it.
	 */
	public SearchResultRowImpl(final String entGUID, final String revGUID)
	{
		// initialization
		this.m_entityGuid = entGUID;
		this.m_revisionGuid = revGUID;
		this.m_isRevisionSet = false;
		this.m_commentsAvailable = false;
		this.m_revCommentsAvailable = false;
	}

	public String getDirectory()
	{
		return this.m_directory;
	}

	public boolean isRevisionSet()
	{
		return this.m_isRevisionSet;
	}

	public String getRevisionGuid()
	{
		return this.m_revisionGuid;
	}

	public String getEntityGuid()
	{
		return this.m_entityGuid;
	}

	@Override
	public String getRevisionURN()
	{
		return this.m_revisionURN;
	}

	@Override
	public String getEntityURN()
	{
		return this.m_entityURN;
	}

	@Override
	public String getName()
	{
		return this.m_name;
	}

	@Override
	public String getType()
	{
		return this.m_type;
	}

	@Override
	public int getRevision()
	{
		return this.m_revision;
	}

	@Override
	public boolean getDeployable()
	{
		return this.m_deployable;
	}

	@Override
	public String getMaturity()
	{
		return this.m_maturity;
	}

	@Override
	public String getDescription()
	{
		return this.m_description;
	}

	@Override
	public Calendar getLastUpdated()
	{
		return this.m_lastUpdated;
	}

	@Override
	public Calendar getCreatedOn()
	{
		return this.m_createdOn;
	}

	@Override
	public String getProductName()
	{
		return this.m_productName;
	}

	@Override
	public String getProductVersion()
	{
		return this.m_productVersion;
	}

	@Override
	public EntityRevisionStatus getStatus()
	{
		return this.m_status;
	}

	@Override
	public WorkingCopyName getWorkingCopyLabel()
	{
		// Null and empty both mean no label; otherwise a new WorkingCopyName is built on each
		// call.
		if (this.m_wcLabel == null || this.m_wcLabel.length() == 0)
		{
			return null;
		}
		return new WorkingCopyName(this.m_wcLabel);
	}

	@Override
	public LocalizableString getDisplayName()
	{
		// The fallback text is m_displayName, which only set with "DISPLAY_NAME" fills.
		return this.getLocalizableValue(this.m_displayNameRes, this.m_displayNameId, this.m_displayName);
	}

	@Override
	public LocalizableString getLocalizableDescription()
	{
		return this.getLocalizableValue(this.m_descriptionRes, this.m_descriptionId, this.m_description);
	}

	@Override
	public URN.URNWithVersion getParentRevUrn()
	{
		// A blank stored value means there is no parent revision.
		if (this.m_parentRevUrn == null || this.m_parentRevUrn.length() == 0)
		{
			return null;
		}
		try
		{
			return URN.URNWithVersion.valueOf(this.m_parentRevUrn);
		}
		catch (MalformedURNException e)
		{
			// A malformed stored URN is reported the same way as an absent one, as null.
			return null;
		}

	}

	@Override
	public boolean getTemplate()
	{
		// Delegates so that both accessors always report the same template flag.
		return this.isTemplate();
	}

	@Override
	public boolean isTemplate()
	{
		return this.m_template;
	}

	@Override
	public boolean isCommentsAvailable()
	{
		return this.m_commentsAvailable;
	}

	@Override
	public boolean isRevCommentsAvailable()
	{
		return this.m_revCommentsAvailable;
	}

	@Override
	public CanonicalPath getDirCanonicalPath()
	{
		// Blank gives null; otherwise a CanonicalPath is obtained from the raw text on each call.
		if (this.m_dirCanonicalPath == null || this.m_dirCanonicalPath.length() == 0)
		{
			return null;
		}
		return CanonicalPath.getInstance(this.m_dirCanonicalPath);
	}

	@Override
	public String getOwner()
	{
		return this.m_owner;
	}

	@Override
	public LibraryEntityType getEntityType()
	{
		// The type string is the raw ENTITY_TYPE value; a blank one gives null before
		// LibraryEntityType.valueOf is tried.
		if (this.m_type == null || this.m_type.length() == 0)
		{
			return null;
		}
		return LibraryEntityType.valueOf(this.m_type);
	}

	@Override
	public String getApplicationDisplayName()
	{
		return this.m_applicationDisplayName;
	}

	@Override
	public String getApplicationDisplayNameId()
	{
		return this.m_applicationDisplayNameId;
	}

	@Override
	public String getApplicationDisplayNameRes()
	{
		return this.m_applicationDisplayNameRes;
	}

	@Override
	public String getApplicationDescription()
	{
		return this.m_applicationDescription;
	}

	@Override
	public String getApplicationDescriptionId()
	{
		return this.m_applicationDescriptionId;
	}

	@Override
	public String getApplicationDescriptionRes()
	{
		return this.m_applicationDescriptionRes;
	}

	@Override
	public UploadStatus getUploadStatus()
	{
		return this.m_uploadStatus;
	}

	@Override
	public boolean isOracleAuthored()
	{
		return this.m_oracleAuthored;
	}

	public void setDirectory(final String directory)
	{
		this.m_directory = directory;
	}

	@Override
	public void setRevisionURN(final String revisionURN)
	{
		this.m_revisionURN = revisionURN;
	}

	@Override
	public void setEntityURN(final String entityURN)
	{
		this.m_entityURN = entityURN;
	}

	@Override
	public void setName(final String name)
	{
		this.m_name = name;
	}

	@Override
	public void setType(final String type)
	{
		this.m_type = type;
	}

	@Override
	public void setRevision(final int revision)
	{
		this.m_revision = revision;
		// Marks the revision as explicitly set, even when the value is 0.
		this.m_isRevisionSet = true;
	}

	@Override
	public void setDeployable(final boolean deployable)
	{
		this.m_deployable = deployable;
	}

	@Override
	public void setMaturity(final String maturity)
	{
		this.m_maturity = maturity;
	}

	@Override
	public void setDescription(final String description)
	{
		this.m_description = description;
	}

	@Override
	public void setLastUpdated(final Calendar lastUpdated)
	{
		this.m_lastUpdated = lastUpdated;
	}

	@Override
	public void setCreatedOn(final Calendar createdOn)
	{
		this.m_createdOn = createdOn;
	}

	@Override
	public void setLastUpdated(final String lastUpdated)
	{
		// Expects six space-separated numbers, day month year hour minute second, the form that
		// SearchUtil.calToStr writes.
		this.m_lastUpdated = SearchUtil.strToCal(lastUpdated);
	}

	@Override
	public void setCreatedOn(final String createdOn)
	{
		this.m_createdOn = SearchUtil.strToCal(createdOn);
	}

	/**
	 * Dispatches on an exact, case-sensitive property name, tested top to bottom, so the first
	 * matching branch wins. Names not listed are ignored without error, and a null name throws
	 * NullPointerException from equals.
	 */
	public void set(final String propName, final String propVal)
	{
		if (propName.equals("NAME"))
		{
			this.setName(propVal);
		}
		else if (propName.equals("DISPLAY_NAME"))
		{
			this.m_displayName = propVal;
		}
		else if (propName.equals("DESCRIPTION"))
		{
			this.setDescription(propVal);
		}
		else if (propName.equals("CREATED_ON"))
		{
			this.setCreatedOn(propVal);
		}
		else if (propName.equals("LAST_UPDATED"))
		{
			this.setLastUpdated(propVal);
		}
		else if (propName.equals("DEPLOYABLE"))
		{
			// Only the exact string "T" gives true, so "t", "Y" and "F" all give false; a null
			// value throws NullPointerException.
			this.setDeployable(propVal.equals("T"));
		}
		else if (propName.equals("ENTITY_TYPE"))
		{
			this.setType(propVal);
		}
		else if (propName.equals("DIRECTORY"))
		{
			this.setDirectory(propVal);
		}
		else if (propName.equals("MATURITY_STATUS"))
		{
			this.setMaturity(propVal);
		}
		else if (propName.equals("REVISION"))
		{
			// Integer.decode accepts hex and octal prefixes, so "12" gives 12 but "012" gives 10;
			// non-numeric text throws NumberFormatException out of set.
			this.setRevision(Integer.decode(propVal));
		}
		else if (propName.equals("REVISION_URN"))
		{
			this.setRevisionURN(propVal);
		}
		else if (propName.equals("ENTITY_URN"))
		{
			this.setEntityURN(propVal);
		}
		else if (propName.equals("DEPLOYABLE"))
		{
			this.setEntityURN(propVal);
		}
		else if (propName.equals("productName"))
		{
			this.m_productName = propVal;
		}
		else if (propName.equals("productVersion"))
		{
			this.m_productVersion = propVal;
		}
		else if (propName.equals("DISPLAY_NAME_ID"))
		{
			this.m_displayNameId = propVal;
		}
		else if (propName.equals("DISPLAY_NAME_RES"))
		{
			this.m_displayNameRes = propVal;
		}
		else if (propName.equals("WORKING_COPY_LABEL"))
		{
			this.m_wcLabel = propVal;
		}
		else if (propName.equals("PARENT_REV_URN"))
		{
			this.m_parentRevUrn = propVal;
		}
		else if (propName.equals("TEMPLATE"))
		{
			this.m_template = propVal.equals("T");
		}
		else if (propName.equals("DESCRIPTION_ID"))
		{
			this.m_descriptionId = propVal;
		}
		else if (propName.equals("DESCRIPTION_RES"))
		{
			this.m_descriptionRes = propVal;
		}
		else if (propName.equals("DIR_CANONICAL_PATH"))
		{
			this.m_dirCanonicalPath = propVal;
		}
		else if (propName.equals("OWNER"))
		{
			this.m_owner = propVal;
		}
		else if (propName.equals("COMMENTS_SUBJECT"))
		{
			// The value is not stored; any of the three comment properties only records that
			// comments exist.
			this.m_commentsAvailable = true;
		}
		else if (propName.equals("COMMENTS_TEXT"))
		{
			this.m_commentsAvailable = true;
		}
		else if (propName.equals("COMMENTS_CATEGORY"))
		{
			this.m_commentsAvailable = true;
		}
		else if (propName.equals("REVISION_COMMENTS_SUBJECT"))
		{
			this.m_revCommentsAvailable = true;
		}
		else if (propName.equals("REVISION_COMMENTS_TEXT"))
		{
			this.m_revCommentsAvailable = true;
		}
		else if (propName.equals("REVISION_COMMENTS_CATEGORY"))
		{
			this.m_revCommentsAvailable = true;
		}
		else if (propName.equals("APPLICATION_DISPLAY_NAME"))
		{
			this.m_applicationDisplayName = propVal;
		}
		else if (propName.equals("APPLICATION_DESCRIPTION"))
		{
			this.m_applicationDescription = propVal;
		}
		else if (propName.equals("APPLICATION_NAME_ID"))
		{
			this.m_applicationDisplayNameId = propVal;
		}
		else if (propName.equals("APPLICATION_NAME_RES"))
		{
			this.m_applicationDisplayNameRes = propVal;
		}
		else if (propName.equals("APPLICATION_DESC_ID"))
		{
			this.m_applicationDescriptionId = propVal;
		}
		else if (propName.equals("APPLICATION_DESC_RES"))
		{
			this.m_applicationDescriptionRes = propVal;
		}
		else if (propName.equals("UPLOAD_STATUS"))
		{
			// Null, empty and a single space all leave the upload status as it was, which is null
			// unless it was set earlier.
			if (propVal != null && !propVal.equals("") && !propVal.equals(" "))
			{
				this.m_uploadStatus = UploadStatus.valueOf(propVal);
			}
		}
		else if (propName.equals("STATUS"))
		{
			// handle invalid states for propVal too..
			if (propVal != null && !propVal.equals("") && !propVal.equals(" "))
			{
				// The same blank rule as for the upload status keeps the earlier status.
				this.m_status = EntityRevisionStatus.valueOf(propVal);
			}
		}
		else if (propName.equals("ORACLE_AUTHORED"))
		{
			// Same exact "T" rule as DEPLOYABLE and TEMPLATE.
			this.m_oracleAuthored = propVal.equals("T");
		}
	}

	/**
	 * Builds a LocalizableString for one text and uses the resource and ID only when both are
	 * non-empty; otherwise both become empty strings and the plain name is the only text. For
	 * example, res "R" with id "" calls getInstance("", "", canName), while res "R" with id "K"
	 * passes all three values on.
	 */
	private LocalizableString getLocalizableValue(final String res, final String id, final String canName)
	{
		LocalizableString ls = null;
		if (res == null || res.length() == 0 || id == null || id.length() == 0)
		{
			// If id or res is null, the canonical name represents the display name
			// and display name should not be null, hence need to create an instance of localisable string using the canonical name.
			ls = LocalizableStringResource.getInstance("", "", canName);
		}
		else
		{
			ls = LocalizableStringResource.getInstance(res, id, canName);
		}
		return ls;
	}

}
