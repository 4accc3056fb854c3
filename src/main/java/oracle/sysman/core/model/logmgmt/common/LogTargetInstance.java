package oracle.sysman.core.model.logmgmt.common;

import oracle.sysman.emSDK.logmgmt.TargetInstance;

/**
 * A TargetInstance with two extra fields for the log pages: a type display name and a flag
 * recording whether summary info was gathered.
 */
public class LogTargetInstance extends TargetInstance {
	
	// Target type display name; falls back to the target type when not set
	private String m_typeDisplayName = null;
	
	// For single target, has summary info been collected for all the tabs? 
	private boolean m_summaryCollected = false;

	/**
	 * Constructor
	 * @param targetType
	 * @param targetName
	 * @param targetDisplayName
	 */
	public LogTargetInstance(String targetType, String targetName,
			String targetDisplayName) {
		super(targetType, targetName, targetDisplayName);
	}

	/**
	 * Constructor
	 * @param targetType
	 * @param targetName
	 */
	public LogTargetInstance(String targetType, String targetName) {
		super(targetType, targetName);
	}

	/**
	 * @param typeDisplayName the typeDisplayName to set
	 */
	public void setTypeDisplayName(String typeDisplayName) {
		this.m_typeDisplayName = typeDisplayName;
	}

	/**
	 * @return the typeDisplayName
	 */
	public String getTypeDisplayName() {
		// An unset or null display name falls back to the type, so passing null to the setter
		// restores the fallback.
		return m_typeDisplayName != null ? m_typeDisplayName : this.getType();
	}

	/**
	 * @param summaryCollected the summaryCollected to set
	 */
	public void setSummaryCollected(boolean summaryCollected) {
		this.m_summaryCollected = summaryCollected;
	}

	/**
	 * @return the summaryCollected
	 */
	public boolean isSummaryCollected() {
		return m_summaryCollected;
	}
	
	

}
