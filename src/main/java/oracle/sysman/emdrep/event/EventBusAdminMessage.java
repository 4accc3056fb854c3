/*
 * Holds one event bus admin message, decoded from an Oracle object with exactly five attributes: a
 * message text, an operation code and three string parameters. Alongside these it keeps the rule
 * expression and rule function supplied by the caller. The package-private constructor does all
 * the decoding once. The getters then return the stored fields, and toString joins them for
 * logging.
 */
package oracle.sysman.emdrep.event;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class is used to process event bus admin message. The message sources come from:
 *   1) Rule removal and addition
 *   2) Queue addition and deletion
 * This class contains the parsed message
 */
public class EventBusAdminMessage {
    
    public final static String REASSIGN_Q  = "REASSIGN_Q";
    public final static String REFRESH_RULE = "REFRESH_RULE";

    /**
     * The operation codes run from 1 to 3; a null operation attribute leaves m_operation at 0,
     * which matches none of them.
     */
    public final static int OP_ADD = 1;
    public final static int OP_DELETE = 2;
    public final static int OP_UPDATE = 3;
    
    private String m_message;
    private int    m_operation;
    private String m_param1;
    private String m_param2;
    private String m_param3;
    private String m_ruleExpression;
    private String m_ruleFunction;
    
      private final static Log4jLogger m_log = 
        Log4jLogger.getLogger("event.EventBusAdminMessage");
    
    /**
     * Attributes are read by position: 0 is the message, 1 the operation, and 2 to 4 the
     * parameters. A null attribute leaves its field null, or 0 for the operation, so getters may
     * return null.
     */
    EventBusAdminMessage(oracle.sql.STRUCT qObject, 
                         String ruleExpression,
                         String ruleFunction) throws java.sql.SQLException {
        if (qObject == null) 
            throw new IllegalArgumentException("Null argument");
        
        oracle.sql.Datum members[] = qObject.getOracleAttributes();
        // The count is checked before any attribute is read; for example, a four-attribute object
        // throws "Invalid column count: 4".
        if (members.length != 5) 
            throw new IllegalArgumentException("Invalid column count: " + members.length);
        
        if (members[0] != null) 
            m_message = members[0].stringValue();
        
        // Attribute 1 must be an oracle.sql.NUMBER, otherwise this cast throws ClassCastException.
        oracle.sql.NUMBER numOperation = (oracle.sql.NUMBER)members[1];
        if (numOperation != null) 
            m_operation =  numOperation.intValue();
        
        if (members[2] != null)    
            m_param1 = members[2].stringValue();
        
        if (members[3] != null)  
            m_param2 = members[3].stringValue();
        
        if (members[4] != null)               
            m_param3 = members[4].stringValue();
        
        m_ruleExpression = ruleExpression;
        m_ruleFunction   = ruleFunction;
      
    }
    
    public String getMessage() {
        return m_message;
    }
    
    public int getOperation() {
        return m_operation;
    }
    
    public String getParam1() {
        return m_param1;
    }

    public String getParam2() {
        return m_param2;
    }
    
    public String getParam3() {
        return m_param3;
    }
    
    public String getRuleExpression() {
        return m_ruleExpression;
    }
    
    public String getRuleFunction() {
        return m_ruleFunction;
    }
    
    /**
     * Values are appended as the getters return them, so null fields print as "null".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("EventBusAdminMessage : ");
        sb.append(" Message : " + getMessage());
        sb.append(" Operation : " + getOperation());
        sb.append(" Param1 : " + getParam1());
        sb.append(" Param2 : " + getParam2());
        sb.append(" Param3 : " + getParam3());
        sb.append(" RuleExpression : " + getRuleExpression());
        sb.append(" RuleFunction : " + getRuleFunction());
        return sb.toString();
    }
    }
