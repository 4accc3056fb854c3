package oracle.sysman.eml.gensvc.admin.data.ui;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;
import oracle.sysman.eml.gensvc.admin.data.SystemServiceAssoc;
import oracle.sysman.eml.mntr.util.GenDataObjectList;

/**
 * Page view bean for the system a generic service runs on, with the table of the system's
 * members chosen as key components.
 */
public class SystemAssocPageViewBean extends PageViewBean
{
  private final GenServiceTargetConfigData m_service;
  private GenDataObjectList m_tableData;

  public SystemAssocPageViewBean(GenServiceTargetConfigData service)
  {
    m_service = service;
  }

  /** The service's system, or null when it has none. */
  public SystemServiceAssoc getSystem()
  {
    return (m_service == null) ? null : m_service.getSystemServiceAssoc();
  }

  /** Makes the system (by name, null for none) the one the service runs on; its key components are kept when it stays. */
  public void setSystem(String targetName, String timeZone)
  {
    SystemServiceAssoc system = getSystem();
    if (targetName == null || targetName.length() == 0)
      m_service.setSystemServiceAssoc(null);
    else if (system == null || !targetName.equals(system.getTargetName()))
      m_service.setSystemServiceAssoc(new SystemServiceAssoc(targetName, timeZone));
  }

  /** The members table, or null before the page was first prepared. */
  public GenDataObjectList getTableData()
  {
    return m_tableData;
  }

  public void validate(HttpServletRequest request)
  {
  }

  /** Fills the members table from the system's key targets. */
  public void prepareData(HttpServletRequest request)
  {
    SystemServiceAssoc system = getSystem();
    if (m_tableData == null)
      m_tableData = new GenDataObjectList();
    else
      m_tableData.clear();
    if (system != null)
    {
      ArrayList members = system.getKeyTargets();
      for (int i = 0; i < members.size(); i++)
      {
        DictionaryData row = new DictionaryData();
        row.put("member", members.get(i));
        m_tableData.addItem(row);
      }
      put("systemName", system.getTargetName());
      put("systemTimeZone", system.getTimeZone());
    }
    else
    {
      put("systemName", "");
      put("systemTimeZone", "");
    }
    prepareTableData(m_tableData, GenDataObjectList.DEF_WIZ_BLOCK_SIZE);
    put("systemMembers", m_tableData);
  }
}
