/*
 * Wraps a repeat or duration signal for one rule. The constructor turns an Oracle struct plus an
 * SCN into a DetailedEvent and keeps the rule GUID and the optional repeat message. The kind is
 * not passed in but worked out: a repeat message means REPEAT, and none means DURATION. After
 * construction the fields are only read through the getters.
 */
package oracle.sysman.emdrep.event;

import oracle.sql.STRUCT;
import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class is used to process event bus signal message. The message sources come from:
 *   1) Repeat message
 *   2) Duration message
 * This class contains the parsed message
 */
public class EventBusSignalMessage {
    private oracle.sysman.core.model.events.evtmodel.DetailedEvent m_de;
    private String m_ruleGuid;
    private STRUCT m_evBusRepeatMsg;
    private int    m_type;
    
    private final static Log4jLogger m_log = Log4jLogger.getLogger("event.EventBusSignalMessage");
    
    public final static int REPEAT = 0;
    public final static int DURATION = 1;
    
    EventBusSignalMessage(oracle.sql.STRUCT deStruct, 
                          long scn,
                          String ruleGuid,
                          STRUCT evBusRepeatMsg) {
        DetailedEvent de = null;
        
        if (deStruct == null) 
            throw new IllegalArgumentException("Null argument");
        
        // Throwable is caught, so any failure while building the event, including an Error, is
        // rethrown as IllegalArgumentException with the cause attached.
        try {
            
            de = DetailedEvent.createDetailedEvent(deStruct, scn);
        } catch (Throwable th) {
            throw new IllegalArgumentException("Invaild detailed event struct object " + th.getMessage(), th);
        }
        
        m_de = de;
        m_ruleGuid = ruleGuid;
        m_evBusRepeatMsg = evBusRepeatMsg;
        
        // For example, passing null for evBusRepeatMsg sets the type to DURATION (1).
        if (evBusRepeatMsg == null)
            m_type = DURATION;
        else
            m_type = REPEAT;
    }
    
    public DetailedEvent getEvent() {
        return m_de;
    }
    
    public String getRuleGuid() {
        return m_ruleGuid;
    }
    
    public STRUCT getRepeatMessage() {
        return m_evBusRepeatMsg;
    }
    
    public int getType() {
        return m_type;
    }
    
    /**
     * The repeat message struct is left out of the text; only the type, event and rule GUID
     * appear.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("EventBusSignalMessage : ");
        
        sb.append(" Type: " + (getType() == EventBusSignalMessage.REPEAT ? "REPEAT" : "DURATION"));
        sb.append(" DetailedEvent: " + getEvent());
        sb.append(" RuleGuid: " + getRuleGuid());
        return sb.toString();
    }
}
