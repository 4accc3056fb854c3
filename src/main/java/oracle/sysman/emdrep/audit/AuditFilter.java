/*
 * Holds one audit filter: a name, seven match criteria and an integer action, with plain accessors
 * for each. checkMatch compares an event's seven attributes against the criteria, where a
 * criterion of "%" accepts any value. The action is only stored and returned, so acting on a match
 * is left to the caller.
 */
package oracle.sysman.emdrep.audit;

public class AuditFilter {

	/**
	 * These are the criteria checked by checkMatch; the filter name is not one of them. Each
	 * criterion must be non-null before checkMatch runs, since equals is called on it.
	 */
	private String m_filterName    	= null;
	private String m_moduleName  	= null;
	private String m_eventName     	= null;
	private String m_eventStatus    = null;
	private String m_userName     	= null;
	private String m_objectClass    = null;
	private String m_objectType 	= null;
	private String m_objectName     = null;
	
	/**
	 * Returned as is; checkMatch never reads it.
	 */
	private int	   m_filterAction	= 0;
	
	public AuditFilter(String filterName, String moduleName, String eventName, String eventStatus, 
	   				   String userName, String objectClass, String objectType, String objectName,
	   				   int filterAction) {
		
		this.m_filterName      	= filterName;				   	
		this.m_moduleName		= moduleName;
	    this.m_eventName		= eventName;
		this.m_eventStatus		= eventStatus;
		this.m_userName			= userName;
		this.m_objectClass		= objectClass;
		this.m_objectType		= objectType;
		this.m_objectName 		= objectName;  
		this.m_filterAction 	= filterAction;
	}

	public String getFilterName() {
		return m_filterName;
	}

	public void setFilterName(String filterName) {
		this.m_filterName = filterName;
	}

	public String getModuleName() {
		return m_moduleName;
	}

	public void setModuleName(String moduleName) {
		this.m_moduleName = moduleName;
	}

	public String getEventName() {
		return m_eventName;
	}

	public void setEventName(String eventName) {
		this.m_eventName = eventName;
	}

	public String getEventStatus() {
		return m_eventStatus;
	}

	public void setEventStatus(String eventStatus) {
		this.m_eventStatus = eventStatus;
	}

	public String getUserName() {
		return m_userName;
	}

	public void setUserName(String userName) {
		this.m_userName = userName;
	}

	public String getObjectClass() {
		return m_objectClass;
	}

	public void setObjectClass(String objectClass) {
		this.m_objectClass = objectClass;
	}

	public String getObjectType() {
		return m_objectType;
	}

	public void setObjectType(String objectType) {
		this.m_objectType = objectType;
	}

	public String getObjectName() {
		return m_objectName;
	}

	public void setObjectName(String objectName) {
		this.m_objectName = objectName;
	}

	public int getFilterAction() {
		return m_filterAction;
	}

	public void setFilterAction(int filterAction) {
		this.m_filterAction = filterAction;
	}	
	
	/**
	 * Returns true only when all seven attributes pass. Each criterion must be exactly "%" or
	 * equal the argument by case-sensitive String.equals. There is no partial wildcard, so "AB%"
	 * only matches the literal text "AB%".
	 */
	public boolean checkMatch(String moduleName, String eventName, String eventStatus, 
		String userName, String objectClass, String objectType, String objectName) {
		
		// Example: with event name "LOGIN" and every other criterion "%", any module and user
		// logging LOGIN matches, but "LOGOUT" is rejected. A null argument fails every criterion
		// other than "%", because equals(null) is false.
		if (!((this.m_moduleName.equals("%") || 
			   this.m_moduleName.equals(moduleName)) && 
			  (this.m_eventName.equals("%") ||
			  this.m_eventName.equals(eventName)) && 
			  (this.m_eventStatus.equals("%") ||
			  this.m_eventStatus.equals(eventStatus)) &&
			  (this.m_userName.equals("%") ||
			  this.m_userName.equals(userName)) &&
			  (this.m_objectClass.equals("%") ||
			  this.m_objectClass.equals(objectClass)) &&	
			  (this.m_objectType.equals("%") ||
			  this.m_objectType.equals(objectType)) && 
			  (this.m_objectName.equals("%") ||
			  this.m_objectName.equals(objectName)))) {
			return false;
		}
		return true;	
	}
	
}
