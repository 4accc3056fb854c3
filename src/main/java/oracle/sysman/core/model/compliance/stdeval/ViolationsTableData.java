/*
 * Holds one compliance violation row for display and mirrors its event fields into the attribute
 * map inherited from EventHeader. Each event setter stores the raw string and also puts it in
 * mAttribs under a sys_ key, so the header only sees changes made through the setters. The
 * priority and resolution labels are resolved lazily from those raw values and then cached, so the
 * raw values should be set before the label getters are first called.
 */
package oracle.sysman.core.model.compliance.stdeval;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.core.model.events.evtmodel.EventHeader;
import oracle.sysman.core.model.events.evtmodel.util.EventMessageUtil;
import oracle.sysman.emSDK.events.evtmodel.EventInstantiationFailException;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class ViolationsTableData extends EventHeader
{
  /***** Properties for Compliance violations table ******/
  private java.util.Map<String, String> _violationsTableMap  = new HashMap<String, String>();
  private String[]     _orderedColumnValues; // Unformatted values of compliance violation result row. The values are ordered based on column label formatting order. 

  /***** Properties for Violations table row *****/
  private String       _evaluationDate       = null;
  private String       _eventLastUpdated     = null;
  private String       _eventOwner           = null;
  private String       _eventResolution      = null;
  private String       _resolutionStateLabel; // Translatable event resolution label which will be generated base on '_eventResolution' above 
  private boolean      _eventAcknowldedged   = false; // true for 'Acknowledged', false for 'Unacknowledged'
  private String       _eventPriority        = null;
  private String       _priorityLabel;  // Translatable event priority label which will be generated base on '_eventPriority' above
  private String       _eventEscalated       = null;
  
  /** Holds the instancedId property */
  private String       _eventInstanceGuid    = null;

  private String       _eventOraRowScn       = null;

  private static final Log4jLogger s_log = Log4jLogger.getLogger("core.compliance.model.ViolationsTableData");
  
  public ViolationsTableData() throws EventInstantiationFailException
  {
    super();
  }

  public void setViolationsTableMap(Map<String, String> violationsTableMap)
  {
    this._violationsTableMap = violationsTableMap;
  }

  public Map<String, String> getViolationsTableMap()
  {
    return _violationsTableMap;
  }

  public void setEventInstanceGuid(String eventInstanceGuid)
  {
    this._eventInstanceGuid = eventInstanceGuid;
    mAttribs.put("sys_event_instance_id", this._eventInstanceGuid);
  }

  public String getEventInstanceGuid()
  {
    return _eventInstanceGuid;
  }

  public void setEventOraRowScn(String eventOraRowScn)
  {
    this._eventOraRowScn = eventOraRowScn;
    // mRowSCN is a long, so the string must hold a decimal number: for example "48213" becomes
    // 48213L. Null or non-numeric text makes Long.parseLong throw NumberFormatException after the
    // string field has already been updated.
    this.mRowSCN = Long.parseLong(this._eventOraRowScn);
  }

  public String getEventOraRowScn()
  {
    return _eventOraRowScn;
  }

  public void setEvaluationDate(String evaluationDate)
  {
    this._evaluationDate = evaluationDate;
  }

  public String getEvaluationDate()
  {
    return _evaluationDate;
  }

  public void setEventLastUpdated(String eventLastUpdated)
  {
    this._eventLastUpdated = eventLastUpdated;
    mAttribs.put("sys_modified_date", this._eventLastUpdated);
  }

  public String getEventLastUpdated()
  {
    return _eventLastUpdated;
  }

  /**
   * @param eventOwner The eventOwner to set.
   */
  public void setEventOwner(String eventOwner)
  {
    this._eventOwner = eventOwner;
    mAttribs.put("sys_owner", this._eventOwner);
  }

  /**
   * @return Returns the eventOwner.
   */
  public String getEventOwner()
  {
    return _eventOwner;
  }

  public void setEventResolution(String eventResolution)
  {
    this._eventResolution = eventResolution;
    mAttribs.put("sys_resolution_state", this._eventResolution);
  }

  public String getEventResolution()
  {
    return _eventResolution;
  }
  
  public String getResolutionStateLabel()
  {
    // The label is computed from the resolution on the first call and then kept; a later
    // setEventResolution does not clear it, so the cached label follows the resolution seen at
    // first use.
    if (this._resolutionStateLabel == null)
    {
      // The raw resolution serves both as the message key and as the default text, looked up in
      // the EventSysMsg bundle.
      this._resolutionStateLabel = EventMessageUtil.getLabel(_eventResolution, _eventResolution, 
              "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg");
    }
    return this._resolutionStateLabel;
  }

  public void setEventAcknowledged(boolean acknowledged)
  {
    this._eventAcknowldedged = acknowledged;
    String newVal = null;
    // The header receives the flag as text, "1" for acknowledged and "0" otherwise, while the
    // boolean field keeps the typed value.
    if (acknowledged)
    {
      newVal = Integer.toString(1);
    }
    else
    {
      newVal = Integer.toString(0);
    }
    mAttribs.put("sys_acknowledge", newVal);
  }

  public boolean isEventAcknowledged()
  {
    return _eventAcknowldedged;
  }

  public void setEventPriority(String eventPriority)
  {
    this._eventPriority = eventPriority;
    mAttribs.put("sys_priority", this._eventPriority);
  }

  public String getEventPriority()
  {
    return _eventPriority;
  }

  public String getPriorityLabel()
  {
    // Same caching rule as the resolution label: resolved from the priority on first use and kept
    // after that.
    if (this._priorityLabel == null)
    {
      this._priorityLabel = EventMessageUtil.getLabel(_eventPriority, _eventPriority, 
              "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg");
    }
    return this._priorityLabel;
  }

  /**
   * @param eventEscalated The eventEscaltaed to set.
   */
  public void setEventEscalated(String eventEscalated)
  {
    this._eventEscalated = eventEscalated;
    mAttribs.put("sys_escalated", eventEscalated);
  }

  /**
   * @return Returns the eventEscaltaed.
   */
  public String getEventEscalated()
  {
    return this._eventEscalated;
  }

  public void setOrderedColumnValues(String[] orderedColumnValues)
  {
    // Copies element by element into a fresh array, so later changes to the caller's array do not
    // show here; a null argument throws NullPointerException.
    int size = orderedColumnValues.length;
    this._orderedColumnValues = new String[size];
    for(int i=0; i<size; i++)
    {
      this._orderedColumnValues[i] = orderedColumnValues[i];
    }
  }

  public String[] getOrderedColumnValues()
  {
    // Returns the held array itself, so changes made through it affect this row.
    return this._orderedColumnValues;
  }

}
