package oracle.sysman.emdrep.notification;

/**
 * The content of an SNMP trap: the trap's enterprise OID, the uptime it reports, and the
 * variable bindings as items (OID name, value).
 */
public class SNMPContent extends NotificationContent
{
    private String m_trapOID;
    private long m_targetUptime;

    public void setSnmpTrapOID(String oid)
    {
        m_trapOID = oid;
    }

    public String getSnmpTrapOID()
    {
        return m_trapOID;
    }

    public void setTargetUptime(long uptime)
    {
        m_targetUptime = uptime;
    }

    public long getTargetUptime()
    {
        return m_targetUptime;
    }
}
