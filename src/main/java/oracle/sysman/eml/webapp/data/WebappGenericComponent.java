/*
 * Holds one component target of a web application. The constructor fixes its owning Webapp, name
 * and type. Setters then add display labels, GUID, host, current status, group, load time and the
 * alert and policy counts.
 */
package oracle.sysman.eml.webapp.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A component target (web server, application server, database...) of a web application, as
 * read with the application: its identity, host, status and alert and policy counts.
 */
public class WebappGenericComponent implements Serializable
{
  /**
   * Set once in the constructor, together with name and type; no setter changes these three.
   */
  private Webapp m_webapp;
  private String m_name;
  private String m_type;
  private String m_displayName;
  private String m_typeDisplayName;
  private String m_guid;
  private String m_hostName;
  private String m_currentStatus;
  /**
   * Stays 0 until setGroup is called.
   */
  private int m_group;
  private int m_warningAlerts;
  private int m_criticalAlerts;
  private int m_policyInfo;
  private int m_policyWarnings;
  private int m_policyCriticals;
  /**
   * Null until setLoadTime is called.
   */
  private Date m_loadTime;

  public WebappGenericComponent(Webapp webapp, String name, String type)
  {
    m_webapp = webapp;
    m_name = name;
    m_type = type;
  }

  public String getName()
  {
    return m_name;
  }

  public String getType()
  {
    return m_type;
  }

  public void setLoadTime(Date loadTime)
  {
    m_loadTime = loadTime;
  }

  public void setDisplayLabels(String displayName, String typeDisplayName)
  {
    m_displayName = displayName;
    m_typeDisplayName = typeDisplayName;
  }

  public void setCurrentStatus(String status)
  {
    m_currentStatus = status;
  }

  /**
   * Both alert counts are replaced together; counts never set stay 0.
   */
  public void setAlertCounts(int warnings, int criticals)
  {
    m_warningAlerts = warnings;
    m_criticalAlerts = criticals;
  }

  /**
   * All three policy counts are replaced in one call, so a caller must pass the current value of
   * each.
   */
  public void setPolicyCounts(int info, int warnings, int criticals)
  {
    m_policyInfo = info;
    m_policyWarnings = warnings;
    m_policyCriticals = criticals;
  }

  public String getGuid()
  {
    return m_guid;
  }

  public void setGuid(String guid)
  {
    m_guid = guid;
  }

  public void setGroup(int group)
  {
    m_group = group;
  }

  public String getHostName()
  {
    return m_hostName;
  }

  public void setHostName(String hostName)
  {
    m_hostName = hostName;
  }
}
