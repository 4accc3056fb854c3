package oracle.sysman.core.view.creds.pdp;

import oracle.sysman.core.model.creds.pdp.HostPdpSettingModel;
import oracle.sysman.core.model.creds.pdp.PdpSetting;
import oracle.sysman.core.model.creds.pdp.ProcessingAbortException;
import oracle.sysman.emSDK.app.EMExecutionContext;

/**
 * The privilege delegation page of a host (/creds/pdp/hostPdpSetting, bean
 * "view_creds_pdp_hostPdpSetting"): the host's setting that its model read, and a new one (a
 * provider and its command) saved to the repository and the host's agent.
 */
public class HostPdpSettingPage
{
  private HostPdpSettingModel m_model;
  private String m_pdpType;
  private String m_command;
  private String m_status;

  public void setModel(HostPdpSettingModel model)
  {
    m_model = model;
  }

  /** The host's setting, read once a request. */
  public PdpSetting getSetting()
  {
    if (m_model.getPdpSetting() == null)
      m_model.initializeData();
    return m_model.getPdpSetting();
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

  public String getStatus()
  {
    return m_status;
  }

  /**
   * Saves the provider and command given as the host's setting; the page then shows it, or the
   * messages of the values that the validation refused.
   */
  public String save() throws Exception
  {
    PdpSetting setting = new PdpSetting(null, null, m_pdpType, null, null, PdpSetting.SETTING_ENABLED, -1);
    setting.setPdpSettingValue("SETTINGS", m_command);
    m_model.setPdpSetting(setting);
    try
    {
      m_model.updateHostSetting();
      m_status = "Saved";
    }
    catch (ProcessingAbortException e)
    {
      PdpUIUtil.setErrorMessages(setting, EMExecutionContext.getExecutionContext().getLocale(), false);
    }
    m_model.setPdpSetting(null);
    return null;
  }
}
