/*
 * Holds one notification as read from a queue payload. init unpacks a 17-member database object:
 * an event object, notification type, ping flag, device and rule details, a hash queue name,
 * locale, and optional repeat count, email format, retry count and requeue id. It also records the
 * queue name and id the caller supplies. getAttributes packs the payload fields back into a
 * 17-element array at the same positions, so the two methods have to change together. The int
 * constants give names to numeric codes for notification types, event types, statuses, email
 * formats and delivery methods.
 */
package oracle.sysman.emdrep.notification;

import java.sql.SQLException;

import oracle.sql.Datum;
import oracle.sql.NUMBER;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sysman.core.model.events.evtmodel.DetailedEvent;

public class Notification
{
    //Notification types
    public static final int NORMAL_NOTIFICATION = 1; //normal notification
    public static final int RETRY_NOTIFICATION = 2; //during retry
    public static final int ESCALATION_NOTIFICATION = 3; //escalation
    public static final int REPEAT_NOTIFICATION = 4; //repeat
    public static final int STOP_DEQUEUEING = 5; //stop dequeueing
    public static final int START_DEQUEUEING = 6; //start dequeueing
    public static final int REFRESH_EMAIL_GATEWAYS = 7; // refresh of gateway list
    public static final int REFRESH_SITE_URL = 8; //current site changed    
    
    // Event Types
    public static final int METRIC_SEVERITY = 1;
    public static final int POLICY_VIOLATION = 2;
    public static final int JOB_STATE_CHANGE = 3;
    public static final int METRIC_CA_STATE_CHANGE = 4;
    public static final int POLICY_CA_STATE_CHANGE = 5;
    public static final int RCA_SEVERITY = 6;
    public static final int RCA_RETRY_SEVERITY = 7;
    public static final int RCA_RETRY_EVENT = 8;
    public static final int RCA_COMPLETED_SEVERITY = 9;
    
    // Notification Status
    public static final int NOTIF_STATUS_NEW = 1;
    public static final int NOTIF_STATUS_IGNORE = 2;
    public static final int NOTIF_STATUS_RCA_CAUSE = 3;
    public static final int NOTIF_STATUS_RCA_NO_CAUSE = 4;
    
    // Email formats
    public static final int EMAIL_LONG_FORMAT = 1;
    public static final int EMAIL_SHORT_FORMAT = 0;

    //Methods
    public static final int EMAIL = 1;
    public static final int PAGER = 5;
    public static final int OSCOMMAND = 2;
    public static final int SNMP = 3;
    public static final int PLSQL = 4;
    public static final int JAVA = 9;
    public static final int TICKET = 10;

    private int m_notification_type;
    private boolean m_is_ping;
    private DetailedEvent m_event;
    private STRUCT m_eventPLSQLObj; 
    private RAW m_device_guid;
    private String m_device_name;
    private String m_device_owner;
    private int m_device_type;
    private RAW m_rule_guid;
    private String m_rule_name;
    private String m_rule_owner;
    private String m_hash_qname;
    private String m_localeCountry;
    private String m_localeLanguage;
    
    /**
     * -1 means the payload member was null; init only overwrites these fields when the member is
     * present, so on a reused object an absent member keeps the earlier value.
     */
    private int m_repeatCount = -1;
    private int m_emailFormat = -1;
    private int m_numRetries = -1;
    /**
     * Stays null unless member 16 is present.
     */
    private RAW m_requeue_guid;
    
    // AQ Queue attributes
    private String m_actual_qname;
    private RAW m_qid;


    public Notification()
    {
    }


    /**
     * Fills this object from qObject and rejects null or any attribute count other than 17.
     * Members 1, 2 and 6 are read as numbers without a null check, so they must be present. String
     * members that are null become empty strings.
     */
    public void init(STRUCT qObject, String actual_qname, RAW qid)
            throws IllegalArgumentException, SQLException
    {
        Datum[] members;
        NUMBER number;

        if(qObject == null) throw new IllegalArgumentException("Null argument");

        members = (Datum[]) qObject.getOracleAttributes();
        if(members.length != 17) throw new IllegalArgumentException("Invalid column count: " + members.length);

        // A null event member leaves m_event null, so getEvent returns null and
        // getEventInstanceGUID has nothing to read from.
        if(members[0] != null)
        {
          STRUCT eventObj = (STRUCT)members[0];
          try
          {
            // The parsed event and the raw object are kept side by side; getAttributes returns the
            // raw object, not one rebuilt from m_event.
            m_event = DetailedEvent.createDetailedEvent(eventObj, 0);
            m_eventPLSQLObj = eventObj;            
          }
          catch(Exception e)
          {
            // Any failure while building the event is printed and then rethrown as
            // IllegalArgumentException carrying its message.
            e.printStackTrace();
            throw new IllegalArgumentException("Invalid Event object: " + e + "   " + e.getMessage());
          }
        }
        
        number = (NUMBER) members[1]; m_notification_type = number.intValue();
        // Only the value 1 counts as a ping; any other number reads as false.
        number = (NUMBER) members[2]; m_is_ping = (number.intValue() == 1);
        if(members[3] != null)
          m_device_guid = (RAW) members[3];

        if(members[4] != null)
          m_device_name = members[4].stringValue();
        else
          m_device_name = "";

        if(members[5] != null)
          m_device_owner = (String) members[5].stringValue();
        else
          m_device_owner = "";

        number = (NUMBER) members[6];
        m_device_type = number.intValue();

        // No null check is needed here, since casting null succeeds and simply leaves the rule id
        // null.
        m_rule_guid = (RAW) members[7];
        
        if(members[8] != null)
          m_rule_name = members[8].stringValue();
        else
          m_rule_name = "";
          
        if(members[9] != null)
          m_rule_owner = (String) members[9].stringValue();
        else
          m_rule_owner = "";
          
        if(members[10] != null)
          m_hash_qname = (String) members[10].stringValue();
        else
          m_hash_qname = "";          
         
        if(members[11] != null)
          m_localeCountry = (String) members[11].stringValue();
        else
          m_localeCountry = "";          
          
        if(members[12] != null)
          m_localeLanguage = (String) members[12].stringValue();
        else
          m_localeLanguage = "";          
        
        if (members[13] != null) {
            number = (NUMBER) members[13]; m_repeatCount = number.intValue();
        }
        if (members[14] != null) {
            number = (NUMBER) members[14]; m_emailFormat = number.intValue();
        }
        if (members[15] != null) {
            number = (NUMBER) members[15]; m_numRetries = number.intValue();         
        }
        if (members[16] != null)
            m_requeue_guid = (RAW) members[16];

        // These come from the caller, not from the payload, and getAttributes does not include
        // them.
        m_actual_qname = actual_qname;
        m_qid = qid;
    }

    /**
     * Index i here matches members[i] in init. Numbers are boxed as Integer and the ping flag as 1
     * or 0. Optional numbers that were never set come back as -1 rather than null, and string
     * members init defaulted come back as empty strings.
     */
    public Object[] getAttributes()
    {
        Object[] attributes = new Object[17];
        attributes[0] = m_eventPLSQLObj;
        attributes[1] = new Integer(m_notification_type);
        attributes[2] = m_is_ping?new Integer(1):new Integer(0);
        attributes[3] = m_device_guid;
        attributes[4] = m_device_name;
        attributes[5] = m_device_owner;
        attributes[6] = new Integer(m_device_type);
        attributes[7] = m_rule_guid;
        attributes[8] = m_rule_name;
        attributes[9] = m_rule_owner;
        attributes[10] = m_hash_qname;
        attributes[11] = m_localeCountry;
        attributes[12] = m_localeLanguage;
        attributes[13] = new Integer(m_repeatCount);
        attributes[14] = new Integer(m_emailFormat);
        attributes[15] = new Integer(m_numRetries);
        attributes[16] = m_requeue_guid;
        return attributes;
    }

    public int getNotificationType()
    {
        return m_notification_type;
    }

    public boolean isPing()
    {
        return m_is_ping;
    }
    
    /**
     * Requires the event member to have been present when init ran.
     */
    public String getEventInstanceGUID()
    {
        return m_event.getInstanceID().getEventInstanceGUID();
    }

    public RAW getDeviceGUID()
    {
        return m_device_guid;
    }

    public int getDeviceType()
    {
        return m_device_type;
    }

    public String getDeviceName()
    {
        return m_device_name;
    }

    public String getDeviceOwner()
    {
        return m_device_owner;
    }

    public RAW getRuleGUID()
    {
        return m_rule_guid;
    }
    
    public String getRuleOwner()
    {
        return m_rule_owner;
    }
    
    public String getRuleName()
    {
        return m_rule_name;
    }        

    public DetailedEvent getEvent()
    {
        return m_event;
    }

    /**
     * The queue the payload was taken from, as passed to init, which is separate from the hash
     * queue name carried in the payload.
     */
    public String getQueueName()
    {
        return m_actual_qname;
    }
    
    public String getHashQueueName()
    {
        return m_hash_qname;
    } 

    public RAW getQueueID()
    {
        return m_qid;
    }
    
    public String getLocaleLanguage()
    {
        return m_localeLanguage;
    }
    public String getLocaleCountry()
    {
        return m_localeCountry;
    }    
    
    /**
     * Here and in the two getters below, -1 means the payload carried no value.
     */
    public int getRepeatCount()
    {
        return m_repeatCount;
    }  
    public int getEmailFormat()
    {
        return m_emailFormat;
    }    
    
    public int getNumRetries()
    {
        return m_numRetries;
    }      

}
