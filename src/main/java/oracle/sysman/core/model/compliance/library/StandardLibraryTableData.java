package oracle.sysman.core.model.compliance.library;

import java.sql.Timestamp;
import java.util.Comparator;

/**
 * 
 * This class represents all the data within the standard table in the standard library
 * 
 */
public class StandardLibraryTableData
{
	private String m_guid = null;
	private String m_iName = null;
	private String m_author = null;
	/**
	 * Version, lifecycle status and usage type stay 0 until set.
	 */
	private int m_version;
	private String m_displayName = null;
	/**
	 * Formatted display name is kept apart from the display name and is the key NAME_ORDER sorts
	 * on.
	 */
	private String m_formattedDisplayName = null;
	private String m_description = null;
	private String m_keywords = null;
	private String m_targetType = null;
	/**
	 * Code and display text are separate fields; setting one never updates the other. The same
	 * holds for lifecycle status and usage type.
	 */
	private String m_targetTypeDisplay = null;
	private int m_lifeCycleStatus;
	private String m_lifeCycleStatusDisplay = null;
	private int m_usageType;
	private String m_usageTypeDisplay = null;
	/**
	 * Boxed so the count can remain null when it was never set, unlike the int fields.
	 */
	private Integer m_evalScheduledCt = null;
	private String m_detailLink = null;
	private boolean m_isValid = false;
	private boolean m_isSystem = false;
	private String m_lastUpdated = null;
	/**
	 * String and Timestamp forms of the same time are stored separately and are not kept in step;
	 * the same applies to the created-on pair.
	 */
	private Timestamp m_lastUpdatedTS = null;
	private String m_lastUpdatedBy = null;
	private String m_createdOn = null;
	private Timestamp m_createdOnTS = null;
	private boolean m_fullPriv = false;

	/**
	 * Default constructor
	 */
	public StandardLibraryTableData(){};
	
	/**
	 * This method will set the guid for a standard
	 * @param p_guid The guid
	 */
	public void setGuid(String p_guid)
	{
		m_guid = p_guid;
	}
	
	/**
	 * This method will get the guid for a standard
	 * @return The m_guid
	 */
	public String getGuid()
	{
		return m_guid;
	}
	
	/**
	 * This method will sets the display name of the standard
	 * @param p_displayName The display name
	 */
	public void setDisplayName(String p_displayName)
	{
		m_displayName = p_displayName;
	}
	
	/**
	 * This method will get the display name for a standard
	 * @return The m_displayName
	 */
	public String getDisplayName()
	{
		return m_displayName;
	}
	
	/**
	 * This method will set the formatted display name of the standard
	 * @param p_formattedDisplayName The formatted display name
	 */
	public void setFormattedDisplayName(String p_formattedDisplayName)
	{
		m_formattedDisplayName = p_formattedDisplayName;
	}
	
	/**
	 * This method will get the formatted display name for a standard
	 * @return The formatted display name for a standard
	 */
	public String getFormattedDisplayName()
	{
		return m_formattedDisplayName;
	}
	
	/**
	 * This method will set the iName of the standard
	 * @param p_iName The iName
	 */
	public void setIName(String p_iName)
	{
		m_iName = p_iName;
	}
	
	/**
	 * This method will get the iName of a standard
	 * @return The iName
	 */
	public String getIName()
	{
		return m_iName;
	}
	
	/**
	 * This method will set the author of the standard
	 * @param p_author The author
	 */
	public void setAuthor(String p_author)
	{
		m_author = p_author;
	}
	
	/**
	 * This method will get the author of a standard
	 * @return The author
	 */
	public String getAuthor()
	{
		return m_author;
	}
	
	/**
	 * This method will set the numeric version of the standard
	 * @param p_version The standard version
	 */
	public void setVersion(int p_version)
	{
		m_version = p_version;
	}
	
	/**
	 * This method will get the numeric version of the standard
	 * @return The numberic version of the standard
	 */
	public int getVersion()
	{
		return m_version;
	}
	
	/**
	 * This method will set the description of a standard
	 * @param p_desc The description
	 */
	public void setDescription(String p_desc)
	{
		m_description = p_desc;
	}
	
	/**
	 * This method will get the description of the standard
	 * @return The description
	 */
	public String getDescription()
	{
		return m_description;
	}
	
	/**
	 * This method will sets the detail link for a standard
	 * @param p_detailLink The detail link
	 */
	public void setDetailLink(String p_detailLink)
	{
		m_detailLink = p_detailLink;
	}
	
	/**
	 * This method will get the detail link for the standard
	 * @return The standard detail link
	 */
	public String getDetailLink()
	{
		return m_detailLink;
	}

	/**
	 * This method will sets the keywords for a standard
	 * @param p_keywords The keywords
	 */
	public void setKeywords(String p_keywords)
	{
		m_keywords = p_keywords;
	}
	
	/**
	 * This method will get the keywords for a standard
	 * @return The keywords
	 */
	public String getKeywords()
	{
		return m_keywords;
	}
	
	/**
	 * This method will sets the number of rules an evaluation has scheduled for a standard
	 * @param p_evalScheduledCt The number of Standard Rule Evaluations scheduled
	 */
	public void setEvalScheduleCt(Integer p_evalScheduledCt)
	{
		m_evalScheduledCt = p_evalScheduledCt;
	}
	
	/**
	 * This method will get the number of rules an evaluation has scheduled for a standard
	 * @return The number of standard rule evaluations scheduled
	 */
	public Integer getEvalScheduleCt()
	{
		return m_evalScheduledCt;
	}
	
	/**
	 * This method will sets the target type for a standard
	 * @param p_targetType The target type
	 */
	public void setTargetType(String p_targetType)
	{
		m_targetType = p_targetType;
	}
	
	/**
	 * This method will get the target type for a standard
	 * @return The target type
	 */
	public String getTargetType()
	{
		return m_targetType;
	}
	
	/**
	 * This method will sets the display value of the target type for a standard
	 * @param p_targetType The target type
	 */
	public void setTargetTypeDisplay(String p_targetType)
	{
		m_targetTypeDisplay = p_targetType;
	}
	
	/**
	 * This method will get the display name of the target type for a standard
	 * @return The target type display name
	 */
	public String getTargetTypeDisplay()
	{
		return m_targetTypeDisplay;
	}
	
	/**
	 * This method will sets the lifecycle status for a standard
	 * @param p_lifeCycleStatus The lifecycle status
	 */
	public void setLifeCycleStatus(int p_lifeCycleStatus)
	{
		m_lifeCycleStatus = p_lifeCycleStatus;
	}
	
	/**
	 * This method will get the lifecycle status for a standard
	 * @return The lifecycle status
	 */
	public int getLifecycleStatus()
	{
		return m_lifeCycleStatus;
	}
	
	/**
	 * This method will sets the String value of the lifecycle status for a standard
	 * @param p_lifeCycleStatus The lifecycle status
	 */
	public void setLifeCycleStatusDisplay(String p_lifeCycleStatus)
	{
		m_lifeCycleStatusDisplay = p_lifeCycleStatus;
	}
	
	/**
	 * This method will get the String value of lifecycle status for a standard
	 * @return The lifecycle status
	 */
	public String getLifecycleStatusDisplay()
	{
		return m_lifeCycleStatusDisplay;
	}
	
	/**
	 * This method will sets the usage type for a standard
	 * @param p_usageType The usage type
	 */
	public void setUsageType(int p_usageType)
	{
		m_usageType = p_usageType;
	}
	
	/**
	 * This method will get the usage type for a standard
	 * @return The usage type
	 */
	public int getUsageType()
	{
		return m_usageType;
	}
	
	/**
	 * This method will sets the String value of the usage type for a standard
	 * @param p_usageType The usage type
	 */
	public void setUsageTypeDisplay(String p_usageType)
	{
		m_usageTypeDisplay = p_usageType;
	}
	
	/**
	 * This method will get the String value of the usage type for a standard
	 * @return The usage type
	 */
	public String getUsageTypeDisplay()
	{
		return m_usageTypeDisplay;
	}	

	/**
	 * This method will sets the isSystem for a standard
	 * @param p_isSystem The isSystem
	 */
	public void setIsSystem(int p_isSystem)
	{
		// Only 1 maps to true; 0, 2, -1 or any other value gives false.
		m_isSystem = (p_isSystem == 1 ? true : false);
	}
	
	/**
	 * This method will get the isSystem for a standard
	 * @return The isSystem
	 */
	public boolean getIsSystem()
	{
		return m_isSystem;
	}	
	
	/**
	 * This method will sets the isValid for a standard
	 * @param p_isValid The isValid
	 */
	public void setIsValid(int p_isValid)
	{
		// Only 1 maps to true; any other value gives false.
		m_isValid = (p_isValid == 1 ? true : false);
	}
	
	/**
	 * This method will get the isValid for the standard
	 * @return The isValid
	 */
	public boolean getIsValid()
	{
		return m_isValid;
	}

	/**
	 * This method will set the last updated time of a standard
	 * @param p_lastUpdated
	 */
	public void setLastUpdated(String p_lastUpdated)
	{
		m_lastUpdated = p_lastUpdated;
	}
	
	/**
	 * This method will get the last updated time of a standard
	 * @return
	 */
	public String getLastUpdated()
	{
		return m_lastUpdated;
	}
	
	/**
	 * This method will set the last updated time stamp of a standard
	 * @param p_lastUpdatedTS The last updated time stamp
	 */
	public void setLastUpdatedTS(Timestamp p_lastUpdatedTS)
	{
		m_lastUpdatedTS = p_lastUpdatedTS;
	}
	
	/**
	 * This method will get the last updated time stamp of a standard
	 * @return The last updated time stamp
	 */
	public Timestamp getLastUpdatedTS()
	{
		return m_lastUpdatedTS;
	}
	
	/**
	 * This method will set the last updated by user of a standard
	 * @param p_lastUpdatedBy
	 */
	public void setLastUpdatedBy(String p_lastUpdatedBy)
	{
		m_lastUpdatedBy = p_lastUpdatedBy;
	}
	
	/**
	 * This method will get the last updated by user of a standard
	 * @return
	 */ 
	public String getLastUpdatedBy()
	{
		return m_lastUpdatedBy;
	}
	
	/**
	 * This method will set the created on time of a standard
	 * @param p_createdOn
	 */
	public void setCreatedOn(String p_createdOn)
	{
		m_createdOn = p_createdOn;
	}
	
	/**
	 * This method will get the created on time of a standard
	 * @return
	 */
	public String getCreatedOn()
	{
		return m_createdOn;
	}
	
	/**
	 * This method will set the created on time stamp of a standard
	 * @param p_createdOnTS
	 */
	public void setCreatedOnTS(Timestamp p_createdOnTS)
	{
		m_createdOnTS = p_createdOnTS;
	}
	
	/**
	 * This method will get the created on time stamp of a standard
	 * @return
	 */
	public Timestamp getCreatedOnTS()
	{
		return m_createdOnTS;
	}
	
	/**
	 * Sorts by formatted display name with String.compareTo, so ordering is by character code and
	 * case-sensitive: "Zeta" sorts before "alpha".
	 */
	public static final Comparator NAME_ORDER =
			new Comparator() {
			public int compare(Object o1, Object o2) {
				// Both arguments are cast, so a collection holding any other type throws
				// ClassCastException while sorting.
				StandardLibraryTableData data1 = (StandardLibraryTableData) o1;
				StandardLibraryTableData data2 = (StandardLibraryTableData) o2;
	
				// Every element must have a formatted display name set; a null on the left side
				// throws NullPointerException.
				return (data1.getFormattedDisplayName()).compareTo(data2.getFormattedDisplayName());
			}
			};
	
	/**
	 * Two rows are equal when their GUIDs match, whatever their other fields hold; this row's GUID
	 * must be set before calling.
	 */
	public boolean equals(Object p_data)
	{
		if(p_data == null || !(p_data instanceof StandardLibraryTableData) ||
		   (!this.m_guid.equals(((StandardLibraryTableData)p_data).getGuid())))
			return false;
		else return true;
	}

	/**
	 * Hash code is taken from the GUID so that rows equal by GUID hash alike.
	 */
	public int hashCode()
	{
		return (m_guid == null ? 0 : m_guid.hashCode());
	}
}
