package oracle.sysman.eml.gensvc.admin.data.ui;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;
import oracle.sysman.eml.gensvc.admin.data.TargetData;
import oracle.sysman.resources.eml.gensvc.GensvcStr;

/**
 * Page view bean for the general page of a generic service: its name, its time zone
 * ("useSystemTimeZone" to follow its system's) and its other properties, by name.
 */
public class GeneralPageViewBean extends PageViewBean
{
  private final TargetData m_targetData;
  private String m_serviceName;
  private final Map m_serviceProperties = new HashMap();

  public GeneralPageViewBean(TargetData targetData)
  {
    m_targetData = targetData;
    m_serviceName = (targetData == null) ? null : targetData.getTargetName();
  }

  public TargetData getTargetData()
  {
    return m_targetData;
  }

  public String getServiceName()
  {
    return m_serviceName;
  }

  /** The name the service gets. */
  public void setServiceName(String serviceName)
  {
    m_serviceName = serviceName;
    if (m_targetData != null)
      m_targetData.setTargetName(serviceName);
  }

  public void setServiceTimeZone(String timeZone)
  {
    m_targetData.setTimeZone(timeZone);
  }

  public void setProperty(String name, String value)
  {
    m_serviceProperties.put(name, value);
  }

  public void removeProperty(String name)
  {
    m_serviceProperties.remove(name);
  }

  /** The properties set on the page, by name. */
  public Map getServiceProperties()
  {
    return m_serviceProperties;
  }

  /** The service needs a name. */
  public void validate(HttpServletRequest request)
  {
    if (m_serviceName == null || m_serviceName.trim().length() == 0)
      GenSvcUtil.showError(request, GensvcStr.getMessage(request, "SERVICE_NAME_REQUIRED"));
  }

  public void prepareData(HttpServletRequest request)
  {
    put("serviceName", m_serviceName);
    put("serviceTimeZone", m_targetData == null ? null : m_targetData.getTimeZone());
    put("serviceProperties", m_serviceProperties);
  }
}
