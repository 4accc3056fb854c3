package oracle.sysman.core.view.creds.pdp;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import oracle.sysman.core.model.creds.pdp.PdpSetting;
import oracle.sysman.core.model.creds.pdp.PdpUtil;
import oracle.sysman.core.model.creds.pdp.ProcessingAbortException;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.tgt.sel.SelectedTarget;
import oracle.sysman.resources.eml.creds.PrefCredsMsg;

/**
 * The privilege delegation settings library (/jobs/pdp/viewPdpSettings, bean
 * "view_creds_pdp_settings"): the named settings with their applies still to be done, a new one
 * (a name, a provider and its command) created, and one applied to hosts (a job carries it to
 * their agents).
 */
public class PdpSettingsPage
{
  private String m_name;
  private String m_pdpType;
  private String m_command;
  private String m_error;
  private String m_applySetting;
  private String m_hosts;

  public List<PdpSetting> getSettings() throws Exception
  {
    return PdpUtil.getPdpSettingInfo(EMExecutionContext.getExecutionContext().getConnection(), null);
  }

  public String getName()
  {
    return m_name;
  }

  public void setName(String name)
  {
    m_name = name;
  }

  public String getPdpType()
  {
    return m_pdpType;
  }

  public void setPdpType(String pdpType)
  {
    m_pdpType = pdpType;
  }

  public String getCommand()
  {
    return m_command;
  }

  public void setCommand(String command)
  {
    m_command = command;
  }

  /** The guid of the setting to apply. */
  public String getApplySetting()
  {
    return m_applySetting;
  }

  public void setApplySetting(String applySetting)
  {
    m_applySetting = applySetting;
  }

  /** The hosts to apply it to, by name, separated by commas. */
  public String getHosts()
  {
    return m_hosts;
  }

  public void setHosts(String hosts)
  {
    m_hosts = hosts;
  }

  /** The reason the last create was refused, or null. */
  public String getError()
  {
    return m_error;
  }

  /** Creates the setting given; the page then lists it, or says why the repository refused it. */
  public String create() throws Exception
  {
    PdpSetting setting = new PdpSetting(null, m_name, m_pdpType, null, null, PdpSetting.SETTING_ENABLED, 0);
    setting.setPdpSettingValue("SETTINGS", m_command);
    EMExecutionContext context = EMExecutionContext.getExecutionContext();
    Connection conn = context.getConnection();
    try
    {
      PdpUtil.createSetting(conn, setting);
      conn.commit();
    }
    catch (ProcessingAbortException e)
    {
      m_error = ResourceBundle.getBundle(PrefCredsMsg.class.getName(), context.getLocale()).getString(e.getErrorId());
    }
    return null;
  }

  /** Submits the apply of the setting chosen to the hosts given; the page then lists it pending. */
  public String apply() throws Exception
  {
    Connection conn = EMExecutionContext.getExecutionContext().getConnection();
    List<SelectedTarget> targets = new ArrayList<SelectedTarget>();
    for (String host : m_hosts.split(","))
      if (host.trim().length() > 0)
        targets.add(new SelectedTarget(host.trim(), "host"));
    PdpUtil.submitApplyOperation(conn, PdpUtil.getPdpSettingInfo(conn, m_applySetting).get(0), targets);
    conn.commit();
    return null;
  }
}
