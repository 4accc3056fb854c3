package oracle.sysman.provision.dlib.search;

import java.util.Calendar;

import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.EntityRevisionStatus;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.UploadStatus;
import oracle.sysman.provision.dlib.api.WorkingCopyName;

/**
 * <p><code><pre>
 * SearchResultRow
 * </pre></code></p>
 * 
 * Corresponds to one row of search result set.
 * 
 */
public interface SearchResultRow 
{

    /**
     * This is the only getter declared to throw LibraryException, so callers must handle it.
     */
    public LibraryEntityRevision getEntityRevision() throws LibraryException;

    /**
     * getter methods
     */
    
    public String getName ();
    /**
     * 
     * @return Type of the LibraryEntity as indicated by LibraryEntityType enum.
     */
    public String getType();

    /**
     * 
     * @return Entity Revision Number.
     */
    public int getRevision();
    /**
     * Only the deployable flag and the maturity value are exposed here.
     */
    public boolean getDeployable();
    public String getMaturity();

    public String getDescription ();

    
    /**
     * 
     * @return Last Updated Timestamp of the LibraryEntity
     */
    public Calendar getLastUpdated();
    
    /**
     * 
     * @return Timestamp of the creation of the LibraryEntity
     */
    public Calendar getCreatedOn();
    
    /**
     * 
     * @return RevisionUrn in Canonical Notation of the LibraryEntity 
     * indicated by the LibraryEntityRevision
     */
    public String getRevisionURN() ;
    
    /**
     * 
     * @return Entity URN in Canonical Notation of the LibraryEntity 
     * indicated by the LibraryEntityRevision
     */
    public String getEntityURN();
    
    /**
	 * @return Entity ProductName in Canonical Notation of the LibraryEntity 
	 * indicated by the LibraryEntityRevision
	 */
	public String getProductName();

	/**
	 * @return Entity ProductVersion in Canonical Notation of the LibraryEntity 
	 * indicated by the LibraryEntityRevision
	 */
	public String getProductVersion();
    
    /**
     * getName returns a plain String, while display name and description are also offered as
     * LocalizableString values.
     */
    public LocalizableString getDisplayName();
	
	public LocalizableString getLocalizableDescription();
	
	/**
	 * 
	 * @return DirCanonicalPath of the entity
	 */
	public CanonicalPath getDirCanonicalPath();
	
	/**
	 * 
	 * @return Owner of the entity
	 */
	public String getOwner() ;
	
	/**
	 * 
	 * @return parent revision urn
	 */
	public URN.URNWithVersion getParentRevUrn();
	
	/**
	 * 
	 * @return boolean indicating if the LibraryEntity is template
	 */
	public boolean getTemplate();
	
	/**
	 * 
	 * @return working copy name
	 */
	public WorkingCopyName getWorkingCopyLabel();
    /**
     * 
     * @return Given SearchResultRow, return the corresponding EntityType 
     * (used in case one is searching over multiple entity types).
     */
	public LibraryEntityType getEntityType();
	
	/**
     * Returns if the current item is a template
     * 
     * @return true if current item is template; false otherwise
	 */
	public boolean isTemplate();
	
	/**
	 * @return
	 * if true -> comments on the entity is available
	 */
	public boolean isCommentsAvailable();
	
	/**
	 * @return
	 * If true -> if revision comments is available
	 */
	public boolean isRevCommentsAvailable();
	
	/**
     * @return the applicationDisplayName
     */
    public String getApplicationDisplayName();
    
    /**
     * @return the applicationDisplayNameId
     */
    public String getApplicationDisplayNameId();
    
    /**
     * @return the applicationDisplayNameRes
     */
    public String getApplicationDisplayNameRes();
    
    /**
     * @return the applicationDescription
     */
    public String getApplicationDescription();
    
    /**
     * @return the applicationDescriptionId
     */
    public String getApplicationDescriptionId();
    
    /**
     * @return the applicationDescriptionRes
     */
    public String getApplicationDescriptionRes();
    
	/**
	 * Upload status and revision status are returned as enums, not strings.
	 */
	public UploadStatus getUploadStatus();
	
	public EntityRevisionStatus getStatus();
	
	public boolean isOracleAuthored();

    /**
     * setter methods
     */

    public void setName(String name);

    /**
     * Type is set as a String, although getEntityType returns a LibraryEntityType.
     */
    public void setType(String type);

    public void setRevision(int revision);

    public void setDeployable(boolean deployable);

    public void setMaturity(String maturity);

    public void setDescription(String description);

    public void setLastUpdated(Calendar lastUpdated);

    public void setCreatedOn(Calendar createdOn);

    /**
     * String overloads exist beside the Calendar setters, so timestamps can be set from text as
     * well as from a Calendar.
     */
    public void setLastUpdated(String lastUpdated);

    public void setCreatedOn(String createdOn);

    public void setRevisionURN(String revisionUrn);

    /**
     * Only the URNs, name, type, revision and the fields above can be set; the other values are
     * read-only through this interface.
     */
    public void setEntityURN(String entityUrn);
}
