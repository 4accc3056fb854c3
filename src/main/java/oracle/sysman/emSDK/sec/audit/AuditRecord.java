/*
 * Carries the data of one audited event from a caller to AuditManager and on to AuditLogHandler.
 * Module name, event name and status identify the event. Together with the user and the primary
 * object's class, type and name, they decide in AuditManager.isAuditEnabled whether the record is
 * written at all. A record is built either with just the three identifying values and then filled
 * in through setters, or all at once with the long constructor. Primary and secondary object
 * fields have no single-field setters; each group of four is replaced together.
 */
package oracle.sysman.emSDK.sec.audit;

import java.sql.Timestamp;

/***
 * Encapsulates the data that needs to be audited.
 * This class is exposed to the clients of Audit Service via AuditManager.
 * 
 * @see AuditManager
 * 
 */

public class AuditRecord {
	/**
	 * These three fields have no setters, so they never change after construction.
	 */
	private String m_moduleName 			= null;
	private String m_eventName				= null;
	private String m_eventStatus			= null;
	private String m_eventMessage			= null;
	/**
	 * The timestamp stays null unless it is given to the long constructor or to setEventTimeStamp;
	 * nothing here fills it in.
	 */
	private Timestamp m_eventTimeStamp		= null;
	private String m_priObjectClass 		= null;
	private String m_priObjectType 			= null;
	private String m_priObjectName 			= null;
	private String m_priObjectOwner 		= null;
	private String m_secObjectClass 		= null;
	private String m_secObjectType 			= null;
	private String m_secObjectName 			= null;
	private String m_secObjectOwner 		= null;
	/**
	 * Ten supplementary data slots with no fixed meaning in this class; each has its own getter
	 * and setter and defaults to null.
	 */
	private String m_evtSuppData1 			= null;
	private String m_evtSuppData2 			= null;
	private String m_evtSuppData3 			= null;
	private String m_evtSuppData4 			= null;
	private String m_evtSuppData5 			= null;
	private String m_evtSuppData6 			= null;
	private String m_evtSuppData7 			= null;
	private String m_evtSuppData8 			= null;
	private String m_evtSuppData9 			= null;
	private String m_evtSuppData10 			= null;
	
	/**
	 * Extra name and value pairs; the array reference itself is stored and returned, never copied.
	 */
	private AuditRecordNVPair[] m_audRecArr = null;
	
/**
 * AuditRecord Constructor that holds the module name, event name and
 * event status of the record.
 * 
 * @param moduleName the audit module name
 * @param eventName the audit event name
 * @param eventStatus "Success/Failure"
 * 
 */
	public AuditRecord(String moduleName, String eventName, String eventStatus){
		this.m_moduleName 	= moduleName;
		this.m_eventName 	= eventName;
		this.m_eventStatus 	= eventStatus; 
	}


	/**
	 * All arguments except the timestamp and the pair array are Strings, so arguments in the wrong
	 * position still compile. The order is module, event, status, message, timestamp, then primary
	 * class, type, name and owner, then the same four for the secondary object, then the ten data
	 * slots in order.
	 */
	public AuditRecord(String 			moduleName,
					 String 			eventName,
					 String 			eventStatus,
					 String 			eventMessage,
					 Timestamp			eventTimeStamp,
					 String 			priObjectClass,
					 String 			priObjectType,
					 String 			priObjectName, 
					 String 			priObjectOwner,
					 String 			secObjectClass,
					 String 			secObjectType,
					 String 			secObjectName,
					 String 			secObjectowner,
					 String 			evtSuppData1,
					 String 			evtSuppData2,
					 String 			evtSuppData3,
					 String 			evtSuppData4,
					 String 			evtSuppData5,
					 String 			evtSuppData6,
					 String 			evtSuppData7,
					 String 			evtSuppData8,
					 String 			evtSuppData9,
					 String 			evtSuppData10,
					 AuditRecordNVPair  audRecDetArr[]
					 )
	{
		this.m_moduleName 		= moduleName;
		this.m_eventName 		= eventName;
		this.m_eventStatus 		= eventStatus; 
		this.m_eventMessage		= eventMessage;
		this.m_eventTimeStamp	= eventTimeStamp;
		this.m_priObjectClass 	= priObjectClass;
		this.m_priObjectType 	= priObjectType;
		this.m_priObjectName 	= priObjectName;
		this.m_priObjectOwner 	= priObjectOwner;
		this.m_secObjectClass 	= secObjectClass;
		this.m_secObjectType 	= secObjectType;
		this.m_secObjectName 	= secObjectName;
		this.m_secObjectOwner 	= secObjectowner;
		this.m_evtSuppData1 	= evtSuppData1; 
		this.m_evtSuppData2		= evtSuppData2;
		this.m_evtSuppData3 	= evtSuppData3;
		this.m_evtSuppData4 	= evtSuppData4;
		this.m_evtSuppData5 	= evtSuppData5;
		this.m_evtSuppData6 	= evtSuppData6;
		this.m_evtSuppData7 	= evtSuppData7;
		this.m_evtSuppData8 	= evtSuppData8;
		this.m_evtSuppData9 	= evtSuppData9;
		this.m_evtSuppData10 	= evtSuppData10;
		
		// Because the caller's array is kept, later changes to its elements show up in this
		// record.
		this.m_audRecArr 	= audRecDetArr;
	}
	/**
	 * setPrimaryObject 
	 * 
	 * Sets the class, type, name and owner of the primary object.
	 */
		 
	public void setPrimaryObject (String priObjectClass,
								  String priObjectType,
								  String priObjectName,
								  String priObjectOwner) {
		// All four primary fields are overwritten together; passing null for one clears it rather
		// than keeping the old value.
		this.m_priObjectClass 	= priObjectClass;
		this.m_priObjectType 	= priObjectType;
		this.m_priObjectName 	= priObjectName;
		this.m_priObjectOwner 	= priObjectOwner;
	} 

	/**
	 * The secondary object takes no part in AuditManager's enable check; it is only passed on for
	 * logging.
	 */
	public void setSecondaryObject (String secObjectClass,
							String secObjectType,
							String secObjectName,
							String secObjectOwner) {
	this.m_secObjectClass 	= secObjectClass;
	this.m_secObjectType 	= secObjectType;
	this.m_secObjectName 	= secObjectName;
	this.m_secObjectOwner 	= secObjectOwner;
	}
	
	public String getModuleName() {
		return m_moduleName;
	}
	public String getEventName() {
		return m_eventName;
	}
	/**
	 * AuditManager upper-cases module, event and status before the enable check, so "success" and
	 * "SUCCESS" are checked identically; a null becomes an empty string there.
	 */
	public String getEventStatus() {
		return m_eventStatus;
	}
	public String getEventMessage() {
		return m_eventMessage;
	}
	public void setEventMessage(String message ) {
		this.m_eventMessage = message;
	}
	public Timestamp getEventTimeStamp() {
		return m_eventTimeStamp;
	}
	public void setEventTimeStamp(Timestamp timeStamp) {
		this.m_eventTimeStamp = timeStamp;
	}
	
	public String getPriObjectClass() {
		return m_priObjectClass;
	}
	/**
	 * Unlike the class, the primary object's type and name reach the enable check without
	 * upper-casing, so their case is kept as given.
	 */
	public String getPriObjectType() {
		return m_priObjectType;
	}
	public String getPriObjectName() {
		return m_priObjectName;
	}
	public String getPriObjectOwner() {
		return m_priObjectOwner;
	}
	public String getSecObjectClass() {
		return m_secObjectClass;
	}
	public String getSecObjectType() {
		return m_secObjectType;
	}
	public String getSecObjectName() {
		return m_secObjectName;
	}
	public String getSecObjectOwner() {
		return m_secObjectOwner;
	}
	public String getEvtSuppData1() {
		return m_evtSuppData1;
	}
	public void setEvtSuppData1(String data1) {
		this.m_evtSuppData1 = data1;
	}
	public String getEvtSuppData2() {
		return m_evtSuppData2;
	}
	public void setEvtSuppData2(String data2) {
		this.m_evtSuppData2 = data2;
	}
	public String getEvtSuppData3() {
		return m_evtSuppData3;
	}
	public void setEvtSuppData3(String data3) {
		this.m_evtSuppData3 = data3;
	}
	public String getEvtSuppData4() {
		return m_evtSuppData4;
	}
	public void setEvtSuppData4(String data4) {
		this.m_evtSuppData4 = data4;
	}
	public String getEvtSuppData5() {
		return m_evtSuppData5;
	}
	public void setEvtSuppData5(String data5) {
		this.m_evtSuppData5 = data5;
	}
	public String getEvtSuppData6() {
		return m_evtSuppData6;
	}
	public void setEvtSuppData6(String data6) {
		this.m_evtSuppData6 = data6;
	}
	public String getEvtSuppData7() {
		return m_evtSuppData7;
	}
	public void setEvtSuppData7(String data7) {
		this.m_evtSuppData7 = data7;
	}
	public String getEvtSuppData8() {
		return m_evtSuppData8;
	}
	public void setEvtSuppData8(String data8) {
		this.m_evtSuppData8 = data8;
	}
	public String getEvtSuppData9() {
		return m_evtSuppData9;
	}
	public void setEvtSuppData9(String data9) {
		this.m_evtSuppData9 = data9;
	}
	public String getEvtSuppData10() {
		return m_evtSuppData10;
	}
	public void setEvtSuppData10(String data10) {
		this.m_evtSuppData10 = data10;
	}
	
	public AuditRecordNVPair[]  getAuditRecordArray() {
		return m_audRecArr;
	}
	
	public void setAuditRecordArray(AuditRecordNVPair[]audRecArr) {
		m_audRecArr = audRecArr;
	}
}
