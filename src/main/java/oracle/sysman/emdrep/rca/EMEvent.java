/*
 * Holds one repository event as plain fields with getters and setters, with no checks of its own.
 * EMEventTest.getTests fills one from a row of the events_test result, and EMEventTest.getEvents
 * later reads its message, NLS id, parameters and creation date back when it reports the step.
 */
package oracle.sysman.emdrep.rca;

import java.util.Date;

public class EMEvent {

  public static final String CFG_CHANGE_EVENT = "config_change";   
  public static final String CFGSTD_VIOL_EVENT = "ora_cs_rule_viol";   
  
  private Target mTarget;
  private String mEventType;
  private String mEventInstanceGUID;
  private String msourceObjName;
  private String msourceObjNlsId;
	/**
	 * Stays null when the row's date string does not parse in the yyyyMMdd HH:mm:ss form; getTests
	 * prints the error and keeps the event anyway.
	 */
	private Date mCreationDate;
	private String mMessage;
	/**
	 * The NLS id and the parameters go unchanged, together with the message, to setStepStatus when
	 * the event is reported as a cause.
	 */
	private String mMessageNlsId;
	private String mMessageParams;
	
	public EMEvent() {
	  super();
	}
            
  public String getEventInstanceGUID()
  {
      return mEventInstanceGUID;
  }
                    
  public void setEventInstanceGUID(String eventInstanceGUID)
  {
      mEventInstanceGUID = eventInstanceGUID;
  }

  public void setTarget(Target target) {
    this.mTarget = target;
  }
  public Target getTarget() {
    return mTarget;
  }

	public void setCreationDate(Date creationDate) {
		this.mCreationDate = creationDate;
	}
	public Date getCreationDate() {
		return mCreationDate;
	}
	
	public void setMessage(String message) {
		this.mMessage = message;
	}
	public String getMessage() {
		return mMessage;
	}
	
	public void setMessageNlsId(String messageNlsId) {
		this.mMessageNlsId = messageNlsId;
	}
	public String getMessageNlsId() {
		return mMessageNlsId;
	}

	public void setMessageParams(String messageParams) {
		this.mMessageParams = messageParams;
	}
	public String getMessageParams() {
		return mMessageParams;
	}

  public void setEventType(String eventType) {
    this.mEventType = eventType;
  }
  public String getEventType() {
    return mEventType;
  }
  
  public void setSourceObjName(String sourceObjName) {
    this.msourceObjName = sourceObjName;
  }
  public String getSourceObjName() {
    return msourceObjName;
  }

  public void setSourceObjNlsId(String sourceObjNlsId) {
    this.msourceObjNlsId = sourceObjNlsId;
  }
  public String getSourceObjNlsId() {
    return msourceObjNlsId;
  }
}
