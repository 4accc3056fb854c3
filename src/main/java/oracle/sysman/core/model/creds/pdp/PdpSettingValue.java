/*
 * Pairs one PDP metadata setting with the value entered for it; PdpSetting creates these with a
 * null value, and its setPdpSettingValue matches them by the metadata setting's name.
 */
package oracle.sysman.core.model.creds.pdp;

import oracle.sysman.emSDK.creds.PdpMetadataSetting;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class PdpSettingValue
{
  protected static final Log4jLogger m_log = Log4jLogger
      .getInstance( PdpSettingValue.class );
  
  private String m_settingValue;
  
  private PdpMetadataSetting m_pdpMetadataSetting;
  public PdpSettingValue(PdpMetadataSetting setting, String settingValue)
  {
    super();
    m_pdpMetadataSetting = setting;
    // The value may stay null until set; getNVPairsfromSetting copies it out unchanged, null
    // included.
    m_settingValue = settingValue;
    
  }
  
  public void setSettingValue( String settingValue) 
    {
        m_settingValue = settingValue;
    }

    public String getSettingValue()
    {
        return m_settingValue;
    }


  public PdpMetadataSetting getPdpMetadataSetting()
    {
        return m_pdpMetadataSetting;
    }
    
    public void setPdpMetadataSetting(PdpMetadataSetting setting) 
    {
        m_pdpMetadataSetting = setting;
    }
}
