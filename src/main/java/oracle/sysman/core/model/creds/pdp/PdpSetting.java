/*
 * Models one PDP setting: its identity fields, an enabled flag and a list of values, one per
 * metadata setting that CredentialManager defines for the setting's PDP type. The constructor
 * builds that list with empty values, and setPdpSettingValue later fills entries by setting name,
 * so the type must be known at construction for values to be stored. Type NONE gets empty
 * parameter and value lists and never consults the metadata.
 */
package oracle.sysman.core.model.creds.pdp;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.PdpMetadata;
import oracle.sysman.emSDK.creds.PdpMetadataParam;
import oracle.sysman.emSDK.creds.PdpMetadataSetting;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class PdpSetting
{

  protected static final Log4jLogger m_log = Log4jLogger
      .getInstance( PdpSetting.class );
  
  private String m_pdpSettingName;
  private String m_pdpSettingGuid;
  private String m_pdpType;
  private String m_createdBy;
  private Timestamp m_lastModified;
  private int  m_applyPendingCount;
  public static final int SETTING_ENABLED = 1;
  public static final int SETTING_DISABLED = 0;
  
  /**
   * Holds SETTING_ENABLED or SETTING_DISABLED when set through setEnabled; the constructor stores
   * any int it is given.
   */
  private int  m_enabled = SETTING_DISABLED;
 
//  (metadatasetting-->value)-metadataparams
  
  private List<PdpSettingValue> m_pdpSettingValue;
  /**
   * Parameter metadata of the PDP type, fetched at construction; empty for NONE.
   */
  private List<PdpMetadataParam> m_pdpMetadataParams;

  public PdpSetting( String settingGuid,
      String pdpSettingName,
      String pdpType,
      String createdBy,
      Timestamp lastModified,
      int enableOrDisable,
      int applyPendingCount
      )
    {
      super();
      
      m_pdpSettingGuid = settingGuid;
      // Setting names are stored uppercased, here and in setPdpSettingName.
      if ( pdpSettingName != null )
        pdpSettingName = pdpSettingName.toUpperCase();
      
      m_pdpSettingName = pdpSettingName;
      m_pdpType = pdpType;
      m_createdBy = createdBy;
      m_lastModified = lastModified;
      m_enabled = enableOrDisable;
      m_applyPendingCount = applyPendingCount;
      List<PdpSettingValue> vals = new ArrayList<PdpSettingValue>();
      
      if ( "NONE".equals( pdpType ) )
      {
        m_pdpMetadataParams = new ArrayList<PdpMetadataParam>();
      }
      else
      {
        // For any type other than NONE, CredentialManager must return metadata for the type, since
        // the result is dereferenced directly.
        m_pdpMetadataParams = getPdpMetadata( m_pdpType )
            .getPdpMetadataParams();
        List<PdpMetadataSetting> metasettings = getPdpMetadata( m_pdpType )
            .getPdpMetadataSettings();
        // Each metadata setting gets a PdpSettingValue with a null value, in metadata order, which
        // is the order HostPdpSettingModel later flattens them in.
        for ( PdpMetadataSetting setting : metasettings )
        {
          PdpSettingValue oneSetting = new PdpSettingValue( setting, null );
          vals.add( oneSetting );
        }
      }
      m_pdpSettingValue = vals;

    }
  
  public void setPdpSettingName( String pdpSettingName)
    {
      if ( pdpSettingName != null )
        pdpSettingName = pdpSettingName.toUpperCase();
        m_pdpSettingName = pdpSettingName;
    }

    public String getPdpSettingName()
    {
        return m_pdpSettingName;
    }

  public void setPdpType( String pdpType )
    {
        // Changing the type here does not rebuild the value or parameter lists made by the
        // constructor.
        m_pdpType = pdpType;
    }

    public String getPdpType()
    {
        return m_pdpType;
    }

  public String getPdpTypeNlsId()
  {
    // Looks up the metadata again on each call, so it depends on m_pdpType naming a type
    // CredentialManager knows.
    return getPdpMetadata( m_pdpType ).getPdpNameNlsId();
  }

  public void setCreatedBy( String createdBy )
    {
        m_createdBy = createdBy;
    }

    public String getCreatedBy()
    {
        return m_createdBy;
    }

  public void setLastModified( Timestamp lastModified )
    {
      m_lastModified = lastModified;
    }

    public Timestamp getLastModified()
    {
        return m_lastModified;
    }
   
  public void setApplyPendingCount(int applyPendingCount)
  {
    m_applyPendingCount = applyPendingCount;
  }

    public int getApplyPendingCount()
    {
        return m_applyPendingCount;
    }
  
  public void setEnabled( String enabled ) 
    {
      
    // Only "0" and "1" are accepted; any other text, such as "true" or "2", disables the setting.
    // The argument must be non-null.
    if ( !enabled.equals( Integer.toString( SETTING_DISABLED )) &&  !enabled.equals( Integer.toString( SETTING_ENABLED )) )
      {
        m_enabled = SETTING_DISABLED;
      } else
        m_enabled = Integer.parseInt( enabled );
    }

    public String getEnabled()
    {
        return Integer.toString( m_enabled );
    }
    
    public int getEnabledInt()
    {
      return m_enabled;
    }
  
  public void setPdpSettingGuid(String guid) 
    {
        m_pdpSettingGuid =guid;
    }

    public String getPdpSettingGuid()
    {
        return m_pdpSettingGuid;
    }

    public static PdpMetadata getPdpMetadata(String name)
    {

        CredentialManager mgr = CredentialManager.getInstance();
        PdpMetadata meta = mgr.getPdpMetadata( name );

        return meta;
    }

    public List<PdpMetadataParam> getPdpMetadataParamList()
    {
        return m_pdpMetadataParams;
    }
    
    public List<PdpSettingValue> getPdpSettingValueList() 
    {
        return m_pdpSettingValue;
    }

  public void setPdpSettingValueList( List<PdpSettingValue> list)
    {
        m_pdpSettingValue = list;
    }
    
    public void setPdpSettingValue( String settingName, String value) 
    {
        // Linear search by exact, case-sensitive metadata setting name; only the first match is
        // updated, and an unknown name changes nothing.
        for (PdpSettingValue row : m_pdpSettingValue )
        {
            if ( row.getPdpMetadataSetting().getPdpSettingName().equals( settingName ))
            {
                row.setSettingValue( value );
                break;
            }
        }
    }
  

}
