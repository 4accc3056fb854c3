/*
 * Holds one snapshot of the audit configuration read from the repository: the on/off switch, the
 * default action of the filter set, the filters grouped by key, and the last-update timestamp at
 * the database. AuditCacheManager builds one per fetch and copies its values into its own fields
 * when the timestamp has changed.
 */
package oracle.sysman.emdrep.audit;

import java.util.Hashtable;
import java.util.Vector;

public class AuditCacheData
{
    /**
     * Keyed as built by AuditCacheManager.getKey, module name and event name joined by an
     * underscore; each value lists every filter that shares the key.
     */
    private Hashtable<String,Vector<AuditFilter>> m_audFilters = new Hashtable<String,Vector<AuditFilter>>();

    private boolean m_audSwitch = false;
    /**
     * Compared with AuditCacheManager.AUDIT (1) when no filter matches an event.
     */
    private int m_audDefaultAction = 0;
    private String m_lastUpdateAtDB = null;

    public  Hashtable<String,Vector<AuditFilter>>  getAudFilterHash()
    {
        return m_audFilters;
    }

    public  void  setAudFilterHash(Hashtable<String,Vector<AuditFilter>> audFilter)
    {
        this.m_audFilters = audFilter;
    }

   public boolean getAuditSwitch()
    {
        return m_audSwitch;
    }

    public void setAuditSwitch(boolean audSwitch)
    {
       this.m_audSwitch = audSwitch;
    }

    public int getFilterSetAction()
    {
        return m_audDefaultAction;
    }

    public void setFilterSetAction(int audDefaultAction)
    {
      this.m_audDefaultAction = audDefaultAction;
    }

    public String getLastUpdateAtDB()
    {
       return  m_lastUpdateAtDB;
    }

    public void  setLastUpdateAtDB(String lastUpdateAtDB)
    {
        this.m_lastUpdateAtDB = lastUpdateAtDB;
    }
}
