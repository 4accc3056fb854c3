/*
 * Builds the text of an SNMP MIB module for one event type. generateMib reads the type's SNMP OID
 * prefix and name and derives camel-cased identifiers from them. It then fills the MessageFormat
 * templates below in output order: header and imports, OID assignments, a table and entry
 * definition, one OBJECT-TYPE per variable, and a single TRAP-TYPE. The variables are the
 * SysAttribute constants in declaration order, followed by the type's own SNMP attributes in list
 * order. That same order is used for the entry SEQUENCE, the object definitions and the trap
 * variable list. The two static maps are filled once, at class load, from the enums.
 */
package oracle.sysman.emdrep.notification;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.core.model.events.evtmodel.metadata.EventAttribute;
import oracle.sysman.core.model.events.evtmodel.metadata.EventType;
import oracle.sysman.core.model.events.evtmodel.metadata.SNMPSpecification;

public class MibGenerator
{

    /**
     * Variables written into every generated MIB ahead of the event type's own attributes; each
     * order number becomes the sub-identifier under the entry, and the constants here are numbered
     * 1 to 30 without gaps or repeats.
     */
    public enum SysAttribute
    { 
        RULE_NAME("rule_name", "Name of the rule that triggered the notification", 1),
        RULE_OWNER("rule_owner", "Owner of the rule that triggered the notification", 2),
        METHOD_NAME("method_name", "Name of the snmp notification method", 3),
        METHOD_OWNER("method_owner", "Owner of the snmp notification method", 4),
        EVENT_TYPE("event_type", "Event Type", 5),
        CREATION_DATE("sys_creation_date", "Creation Date", 6),
        MODIFIED_DATE("sys_modified_date", "Modified Date", 7),
        MODIFIED_BY("sys_modified_by", "Modified By", 8),
        PRIORITY("sys_priority", "Priority", 9),
        IMPACT("sys_impact", "Impact", 10),
        URGENCY("sys_urgency", "Urgency", 11),
        ITIL_TYPE("sys_itil_type", "ITIL Type", 12),
        ORCL_SR_ID("sys_orcl_sr_id", "SR Id", 13),
        OWNER("sys_owner", "Owner", 14),
        RESOLUTION_STATE("sys_resolution_state", "Resolution State", 15),
        ESCALATED("sys_escalated", "Escalated", 16),
        ACKNOWLEDGE("sys_acknowledge", "Acknowledge", 17),
        SEVERITY("sys_severity", "Severity", 18),
        MSG("sys_msg", "Message", 19),
        CUSTOM_ATTRIBUTES("custom_attributes", "A comma separated list of custom attribute names and their values", 20),
        TICKET_ID("sys_ticket_id", "Ticket ID", 21),
        TICKET_URL("sys_ticket_url", "Ticket URL", 22),
        CA_JOB_NAME("ca_job_name", "Corrective Action Job Name", 23),
        CA_JOB_TYPE("ca_job_type", "Corrective Action Job Type", 24),
        CA_JOB_OWNER("ca_job_owner", "Corrective Action Job Owner", 25),
        CA_JOB_STATUS("ca_job_status", "Corrective Action Job Status", 26),
        CA_SEVERITY("sys_ca_severity", "Severity level which triggered CA ", 27),
        TARGET_NAME("sys_target_name", "Target Name", 28),
        TARGET_TYPE("sys_target_type", "Target Type", 29),
        HOST_NAME("sys_host_name", "Host Name", 30);
        
        private final String m_name;
        private final String m_description;
        private final int m_order;
        private final String m_type;
        
        
        /**
         * Every constant here uses this constructor, so each one gets DEFAULTTYPE (DisplayString).
         * DEFAULTTYPE is a compile-time constant, so reading it from the enclosing class while the
         * enum initializes already sees its value.
         */
        SysAttribute(String name, String description, int order)
        {
           m_name = name;
           m_description = description;
           m_order = order;
           m_type = DEFAULTTYPE;
        }
        
        /**
         * Lets a constant declare a SYNTAX other than DisplayString; the value goes straight into
         * the SYNTAX line and the entry SEQUENCE, so it has to name a type known to the generated
         * module.
         */
        SysAttribute(String name, String description, int order, String type)
        {
           m_name = name;
           m_description = description;
           m_order = order;
           m_type = type;
        }
        
        public String getName()
        {
           return m_name;
        }
        
        public String getDescription()
        {
            return m_description;
        }
        
        public int getOrder()
        {
            return m_order;
        }
        
        public String getType()
        {
           return m_type;
        }
        
        /**
         * Joins the fixed table-entry path with the order number, e.g. order 5 gives ".1.1.5".
         */
        public String getOIDSuffix()
        {
            return TABLE_ENTRY + m_order;
        }
        
        /**
         * Uses the same naming as the type attributes, e.g. "rule_name" becomes "oraEMruleName".
         */
        public String getSnmpName()
        {
            return snmpName(m_name);
        }   
    };
    
    /**
     * Groups that the parent OID element maps to; mapVob looks a group up by its id and
     * generateMib prefixes its name with "oraEM", e.g. id "2" gives "oraEMdb".
     */
    public enum emVob
    {
        //oraEMCore     1.3.6.1.4.1.111.15.1.  1
        CORE ("core", "1"),
        //oraEMDB       1.3.6.1.4.1.111.15.1.  2 
        DB ("db", "2"),
        //oraEMAS       1.3.6.1.4.1.111.15.1.  3 
        AS ("as", "3"),
        //oraEMCS       1.3.6.1.4.1.111.15.1.  4 
        CS ("cs", "4"),
        //oraEMPSFT 1.3.6.1.4.1.111.15.1.  5
        PSFT("psft", "5"),
        //oraEMSeibel       1.3.6.1.4.1.111.15.1.  6 
        SEIBEL("seibel", "6"),
        OTHERS("others", "7");
        
        private final String  m_name;        
        private final String  m_id;        
       
        emVob (final String name, final String id )
        {
            m_name = name;            
            m_id = id;            
        }
        
        public String getName()
        {
            return m_name;
        }        
       
        public String getId()
        {
            return m_id;
        }        
        
    };
    
    /**
     * SYNTAX for every type-specific attribute and, through the three-argument constructor, for
     * every system attribute.
     */
    private static final String DEFAULTTYPE = "DisplayString";
    private static final String EOL = "\n";
    private static final String COMMA = ",";
    
    static final String TABLE_ENTRY = ".1.1.";
    
    /**
     * The templates below are MessageFormat patterns: quoted '{' and '}' are written out as
     * literal ASN.1 braces, while unquoted {n} are replaced by arguments.
     */
    static final String EVENTHEADER = "{0} DEFINITIONS ::= BEGIN" + EOL + EOL;
    static final String EVENTIMPORTS = "IMPORTS" + EOL +
                                       "    enterprises" + EOL +
                                       "        FROM RFC1155-SMI" + EOL +
                                       "    DisplayString" + EOL +
                                       "        FROM RFC1213-MIB" + EOL +
                                       "    OBJECT-TYPE" + EOL +
                                       "        FROM RFC-1212" + EOL +
                                       "    TRAP-TYPE" + EOL +
                                       "        FROM RFC-1215;" + EOL + EOL; 
    static final String EVENTOIDS = "oracle               OBJECT IDENTIFIER ::= { enterprises 111 }" + EOL + 
    		                        "oraEM                OBJECT IDENTIFIER ::= { oracle 15 }" + EOL + 
    		                        "oraEMObjects         OBJECT IDENTIFIER ::= { oraEM 1 }" + EOL;
    		                        
    	                                
    /**
     * {0} is the group name and {1} its id, giving a line such as "oraEMdb OBJECT IDENTIFIER ::= {
     * oraEMObjects 2 }".
     */
    static final String EVENTVOBOID = "{0}            OBJECT IDENTIFIER ::= '{' oraEMObjects {1} '}'" + EOL; 
    /**
     * {1} is the group name and {2} the last element of the OID prefix, so the event type's OID
     * sits directly under its group.
     */
    static final String EVENTTYPEOID = "{0}          OBJECT IDENTIFIER ::= '{' {1} {2} '}'" + EOL + EOL; 
    
    /**
     * {0} and {2} get the camel-cased type name; {1} gets the same name with a capital first
     * letter, because it names the entry's SEQUENCE type.
     */
    static final String EVENTTABLE = "{0}Table  OBJECT-TYPE" + EOL +
                                     "    SYNTAX SEQUENCE OF {1}Entry" + EOL +
                                     "    ACCESS     not-accessible" + EOL +
                                     "    STATUS     mandatory" + EOL +
                                     "    DESCRIPTION" + EOL +
                                     "        \"Information on events generated by Oracle Enterprise Manager. This table is not queryable; it exists only to document the event type specific variables included in EM traps. Each trap contains a single instance of each variable in the table.\" " + EOL +
                                     "    ::= '{' {2} 1 '}'" + EOL + EOL;

    /**
     * Defines the row object as sub-id 1 of the table; generateMib passes the camel-cased name for
     * {0}, {2} and {3} and the capitalised name for {1}.
     */
    static final String EVENTENTRY1 = "{0}Entry  OBJECT-TYPE" + EOL +
                                     "    SYNTAX     {1}Entry" + EOL +
                                     "    ACCESS     not-accessible" + EOL +
                                     "    STATUS     mandatory" + EOL +
                                     "    DESCRIPTION " + EOL +
                                     "        \"Information about attributes of an event generated by Oracle Enterprise Manager\" " + EOL +
                                     "    INDEX '{' {2}Index '}'" + EOL + "    ::= '{' {3}Table 1 '}'" + EOL + EOL;
    
     /**
      * {1} is the prebuilt member list, with its final comma and newline already cut off so the
      * last member has no separator.
      */
     static final String EVENTENTRY2 = "{0}Entry ::= SEQUENCE '{' " + EOL +
                                      "{1}" + EOL + "    '}'" + EOL + EOL; 
                                     
    static final String EVENTINDEX = "{0}Index";
    
    /**
     * One of these is written per variable: {0} is the name, {1} the SYNTAX, {2} the description,
     * {3} the event type name whose Entry is the parent, and {4} the sub-id under that entry.
     */
    static final String EVENTENTRY = "{0}  OBJECT-TYPE" + EOL +
                                    "    SYNTAX     {1}" + EOL +
                                    "    ACCESS     read-only" + EOL +
                                    "    STATUS     mandatory" + EOL +
                                    "    DESCRIPTION" + EOL +
                                    "     \"{2}\" " + EOL +
                                    "    ::= '{' {3}Entry {4} '}'" + EOL + EOL;
    
    /**
     * Names the event type's OID as the enterprise and uses the fixed specific trap number 2; {2}
     * is the comma-separated variable list.
     */
    static final String EVENTTRAP = "{0}Trap TRAP-TYPE" + EOL +
                                   "   ENTERPRISE  {1}" + EOL +
                                   "   VARIABLES   '{'" + EOL +
                                   "   {2} " + EOL + "   '}'" + EOL +
                                   "   DESCRIPTION" + EOL +
                                   "       \"The variables included in the {3}Trap trap.\" " + EOL +
                                   "   ::= 2 " + EOL;
 
    
    /**
     * Keyed by each attribute's name.
     */
    private static final Map<String,SysAttribute> s_sysAttribMap = new HashMap<String, SysAttribute>();
    private static final Map<String, emVob> s_emVobMap = new HashMap<String, emVob>();
    
    /**
     * Runs at class load, after the enum constants exist; a repeated name or id would leave only
     * the last constant in its map.
     */
    static
    {
        for (SysAttribute sysattr : SysAttribute.values())
        {
            s_sysAttribMap.put(sysattr.getName(), sysattr);
        }
        for (emVob vob : emVob.values())
        {
            s_emVobMap.put(vob.getId(), vob);
        }
    }
    
    /**
     * Returns the full MIB text for eventType, ending in END. The OID prefix needs at least two
     * dot-separated elements, and each name in the SNMP attribute list has to resolve to an
     * attribute that carries an SNMP OID.
     */
    public static String generateMib(EventType eventType)
    {    
        SNMPSpecification spec = eventType.getSNMPSpecification();
        String oidPrefix = spec.getOIDPrefix();
        String evType = eventType.getName();
        // E.g. "Metric-Alert" becomes "metricAlert", which is used in the table, entry, OID and
        // trap names.
        String snmpEventTypeName = camelCase(evType);
        
        //figure out some of the oids that we need
        String eventElement = getLastElement(oidPrefix);
        String vobElement = getParentElement(oidPrefix);
        String vobName = "oraEM" + mapVob(vobElement);
        
        StringBuffer out = new StringBuffer();
        //file header
        out.append(MessageFormat.format(EVENTHEADER,leadUpperCase(snmpEventTypeName)));
        //imports
        out.append(EVENTIMPORTS); 
        //oids
        out.append(EVENTOIDS);
        
        out.append(MessageFormat.format(EVENTVOBOID,vobName,vobElement));
        out.append(MessageFormat.format(EVENTTYPEOID,snmpEventTypeName,vobName,eventElement));
        
        //table header
        out.append(MessageFormat.format(EVENTTABLE,snmpEventTypeName,leadUpperCase(snmpEventTypeName),snmpEventTypeName));
        
        //entry
        out.append(MessageFormat.format(EVENTENTRY1,snmpEventTypeName,leadUpperCase(snmpEventTypeName),snmpEventTypeName,snmpEventTypeName));
        
        // Builds the SEQUENCE members as "name SYNTAX," pairs that each end in a comma and
        // newline, so cutting two characters drops only the last separator; the list is never
        // empty because SysAttribute has constants.
        StringBuffer list = new StringBuffer();
        //first the system generated
        for (SysAttribute sysattr : SysAttribute.values())
        {
            list.append("    ").append(sysattr.getSnmpName()).append(EOL).
                append("        ").append(sysattr.getType()).append(COMMA).append(EOL);
        }
        // Type-specific attributes follow the system ones, in the order the specification lists
        // them.
        List<String> typeAttribs = spec.getSNMPAttribNameList();
        for(String attribName : typeAttribs)
        {
            EventAttribute typeAttrib = eventType.getAttribute(attribName);
            list.append("    ").append(snmpName(typeAttrib.getName())).append(EOL)
               .append("        ").append(DEFAULTTYPE).append(COMMA).append(EOL);  
        }
        out.append(MessageFormat.format(EVENTENTRY2,leadUpperCase(snmpEventTypeName),
                                        list.substring(0, list.length()-2)));  
        //system variables
        for (SysAttribute sysattr : SysAttribute.values())
        {
            // The order is passed as a String so MessageFormat inserts the digits as they are,
            // instead of formatting a number with locale grouping.
            out.append(MessageFormat.format(EVENTENTRY, 
                                        sysattr.getSnmpName(),
                                        sysattr.getType(),
                                        sysattr.getDescription(),
                                        snmpEventTypeName,
                                        "" + sysattr.getOrder()));     
        }
        
        //type specific
        for(String attribName : typeAttribs)
        {
            EventAttribute typeAttrib = eventType.getAttribute(attribName);   
            // Type-specific attributes use their label as the description and the last element of
            // their own SNMP OID as the sub-id, e.g. an OID ending in ".40" gives "40".
            out.append(MessageFormat.format(EVENTENTRY, 
                                         snmpName(typeAttrib.getName()),
                                         DEFAULTTYPE,
                                         typeAttrib.getLabel(),
                                         snmpEventTypeName,
                                         getLastElement(typeAttrib.getSNMPOID())));
        }
       
        //trap
        StringBuffer  trapvars = new StringBuffer();;
        // Lists the same variables in the same order as the SEQUENCE, here without SYNTAX; the
        // final comma and newline are trimmed the same way.
        for (SysAttribute sysattr : SysAttribute.values())
        {
            trapvars.append("    ").append(sysattr.getSnmpName()).append(COMMA).append(EOL);
        }
        for(String attribName : typeAttribs)
        {
            EventAttribute typeAttrib = eventType.getAttribute(attribName);
            trapvars.append("    ").append(snmpName(typeAttrib.getName())).append(COMMA).append(EOL);                    
        }
        
        out.append(MessageFormat.format(EVENTTRAP,snmpEventTypeName,
            snmpEventTypeName,trapvars.substring(0, trapvars.length() - 2),
            snmpEventTypeName));
        
        // Closes the module opened by the DEFINITIONS header.
        out.append(EOL).append("END");  
        return new String(out);
    }
    
    /**
     * Lower-cases the input and turns dashes into underscores, then removes one underscore per
     * pass and upper-cases the character after it; a trailing underscore is simply dropped, and
     * each pass shortens the string, so the loop ends. E.g. "CPU_Util-Pct" gives "cpu_util_pct",
     * then "cpuUtil_pct", then "cpuUtilPct".
     */
    private static String camelCase(String instr)
    {
        //first let's replace any dashes with underscores and lower it at the same time.
        String lower = instr.toLowerCase().replace("-", "_");
        //now we have a lower cased event name with underscores
        //we now need to replace it with camelCase
        int pos = 0;
        while ((pos = lower.indexOf("_")) != -1)
        {   
            if (pos < lower.length() - 1)
            {
                lower = lower.substring(0,pos) + lower.substring(pos +1, pos + 2).toUpperCase() + lower.substring(pos + 2);
            }
            else
            {
                //just kill the last character
                lower = lower.substring(0,pos);
            }           
        }
        return lower;
    }
    
    private static String snmpName(String name)
    {
        //add 'oraEM' as a prefix to the camel cased name
        return "oraEM" + camelCase(name);
    }
            
    /**
     * Capitalises only the first character; the input must be non-empty, or substring throws.
     */
    private static String leadUpperCase(String instr)
    {
        return instr.substring(0, 1).toUpperCase() + instr.substring(1);
    }
    
    
    /**
     * With no period the whole string comes back, because lastIndexOf returns -1 and the substring
     * starts at 0.
     */
    private static String getLastElement(String oid)
    {
        //take everything after the last period
        String ret = oid.substring(oid.lastIndexOf('.') + 1);
        return ret;
    }
    
    /**
     * Needs at least one period; without one, substring(0, -1) throws.
     */
    private static String stripLastElement(String oid)
    {
        //take everything before the last period
        String ret = oid.substring(0,oid.lastIndexOf('.'));
        return ret;
    }
    
    private static String getParentElement(String oid)
    {
        String parentOid = stripLastElement(oid);
        return getLastElement(parentOid);
    }
    
    /**   
     * Given id, it returns the vob name, defaults to OTHERS
     */
    private static String mapVob( String id)
    {  
       // Looks the group up by its id string, not by its name.
       emVob vob = s_emVobMap.get(id);
       
       //default to OTHERS
       if (vob==null)
           vob = emVob.OTHERS;
       
       return vob.getName();      
    }
    
}
