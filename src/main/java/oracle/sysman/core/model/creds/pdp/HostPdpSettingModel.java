/*
 * Reads and writes the PDP setting of one host target, identified by the target name and type held
 * by the bean. initializeData turns the MGMT_PDP_HOST_SETTING rows for that target into a single
 * PdpSetting kept in m_pdpSetting. updateHostSetting writes that kept setting back to the
 * repository and sends matching config properties through an EMDClient created for the target.
 * Name and type must be set first, and a setting must be held (from initializeData or
 * setPdpSetting) before updateHostSetting runs. Updates use the shared connection with auto-commit
 * turned off.
 */
package oracle.sysman.core.model.creds.pdp;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.core.view.creds.pdp.PdpUIUtil;
import oracle.sysman.emSDK.app.exception.EMSystemException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.emSDK.app.exception.MessageType;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.model.EMObject;
import oracle.sysman.emdrep.jobs.commands.PropagateTargetData;
import oracle.sysman.eml.jobs.JobUtil;
import oracle.sysman.resources.eml.creds.PrefCredsMsg;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Bean for reading and updating the PDP setting of a host target
 */
public class HostPdpSettingModel extends EMObject
{

    protected static final Log4jLogger m_log = Log4jLogger.getInstance(HostPdpSettingModel.class);


    public final static String BEAN_UI_NAME_KEY = "emPageScope.model_creds_pdp_hostPdpSetting";

    
    /**
     * Stays null until initializeData or setPdpSetting runs; updateHostSetting reads its PDP type
     * without a null check.
     */
    PdpSetting m_pdpSetting = null;

    
    @Override
    public void setTargetName(String target)
    {
    PdpUtil.debug(m_log,"SetTargetName Called " + target);
        // A null name is ignored, so the name set earlier is kept.
        if ( target != null )
        {
            super.setTargetName( target );
            
        }
    }

    @Override
    public void setTargetType(String type)
    {
        PdpUtil.debug(m_log,"SetTargettype Called " + type);
        if ( type != null )
        {
            super.setTargetType( type );
        }
    }

    @Override
    public void initializeData()
    {
        PdpUtil.debug(m_log,"initilizeData for hostSetting TargetName " + getTargetName() + " target Type" + getTargetType() );
     
        // Joins on target_guid so the bean can select by name and type; each returned row carries
        // one setting name and value.
        String SQL = 
          "SELECT ps.target_guid, ps.pdp_type,ps.pdp_setting_name,ps.pdp_setting_value "+
          " FROM MGMT_PDP_HOST_SETTING  ps, MGMT_TARGETS mt  "+
          " WHERE ps.target_guid = mt.target_guid  AND "+        
          " mt.TARGET_NAME = ?  AND mt.TARGET_TYPE = ?"; 
          
        

        OraclePreparedStatement cstmt = null;
        ResultSet rs = null;
    try{
        cstmt = (OracleCallableStatement) getConnection().prepareCall(
                    SQL);
        
        cstmt.setString(1, getTargetName());
        cstmt.setString(2, getTargetType());
    

        rs = cstmt.executeQuery();
        
        int count = 0;
        
        PdpSetting setting = null;
        rs.findColumn( "target_guid" );
        int pdpTypeIdx = rs.findColumn( "pdp_type" );
        int settingNameIdx = rs.findColumn( "pdp_setting_name" );
        int settingValueIdx = rs.findColumn( "pdp_setting_value" );
        String pdpType = null;
        while ( rs.next() )
      {
            
            
            // Only the first row creates the PdpSetting and supplies pdp_type; later rows only add
            // values to it. For example, rows (SUDO, SETTING_STATUS, v1) and (SUDO, X, v2) give
            // one SUDO setting whose enabled flag comes from v1 and which holds X as a value.
            if ( count == 0 )
          {
              pdpType = rs.getString( pdpTypeIdx );
              setting = new PdpSetting(null,null,pdpType,null,null,0,-1);
              count ++;
          }
              
            String settingName = rs.getString( settingNameIdx );
            String settingVal = rs.getString(settingValueIdx );
       PdpUtil.debug(m_log, " Pdptype " + pdpType + " SettingName " + settingName + " Setting Val " + settingVal);
           // The SETTING_STATUS row sets the enabled flag instead of being stored as a setting
           // value.
           if ( "SETTING_STATUS".equals( settingName) )
          {
              setting.setEnabled(settingVal);
          }
          else
          setting.setPdpSettingValue( settingName, settingVal);
          
      }
              
        // With no rows, the type is NONE, and updateHostSetting then treats the target as having
        // no PDP setting.
        if ( setting == null )
        {
            setting = new PdpSetting(null,null,"NONE",null,null,0,-1);
            
        }
        setPdpSetting( setting );
    }  catch (SQLException e)
    {
        e.printStackTrace();
      throw new EMSystemException(MessageType.ERROR,
          new LocalizedMessage(
            PrefCredsMsg.class.getName(),
            "PDP_ERROR_RETRIVING_DATA"),
          null, e);
    } finally
    {
       JDBCUtil.close(cstmt, rs);
    }
    
    
    
  }

  public void setPdpSetting( PdpSetting pdpSetting)
    {
        m_pdpSetting = pdpSetting;
    }

    public PdpSetting getPdpSetting()
    {
        return m_pdpSetting;
}
    
    /**
     * The property value comes before the PDP name in the result, so ("SUDO", "PATH") gives
     * "EMPDP_PATH_SUDO".
     */
    public static String getConfigPropertyName(String pdpName, String propertyValue)
    {
        return "EMPDP_" + propertyValue +"_" + pdpName;
    }

    public void updateHostSetting() throws SQLException, ProcessingAbortException, CommException
    {
        PdpUtil.debug(m_log,"Update HOST setting called");
        String targetName = getTargetName();
        String targetType = getTargetType();
        
        // Auto-commit is off so the repository changes commit only after the client calls that
        // follow.
        getConnection().setAutoCommit(false);
      EMDClient client = EMDClient.createRemoteEMDClient(targetName,
          targetType);     

        // For NONE, the repository rows are deleted and empty property sets are sent for both SUDO
        // and POWERBROKER.
        if ("NONE".equals(m_pdpSetting.getPdpType()))
        {
            PropagateTargetData.deleteTargetPdpSetting(getConnection(), targetName, targetType);
            
            Properties props = PdpUtil.createEmptyPropertiesForEmdClient("SUDO");
            client.setConfigProperties(props, false);
            
            props = PdpUtil.createEmptyPropertiesForEmdClient("POWERBROKER");
            client.setConfigProperties(props, false);
            getConnection().commit();
            
        }
        else
        {
            // A badly formed value aborts the update before anything is written.
            if(!PdpUIUtil.validateWellFormedSettingValues(getPdpSetting()))
            {
                throw new ProcessingAbortException(null,"VALIDATION_FAILED");
            }

            
            PreparedStatement stmt = null;
            String pdpType = m_pdpSetting.getPdpType();
                       
            JobUtil.debug(m_log,"Client is " + client);
            try
            {
                String[][] nvPairs = getNVPairsfromSetting(m_pdpSetting);
                PropagateTargetData.savePdpToRepos(getConnection(), pdpType, targetName, targetType,  nvPairs);
                
                
                // Empty properties are sent for the type that was not chosen, so only the chosen
                // type keeps values. Types other than SUDO and POWERBROKER clear nothing.
                if ("SUDO".equals(pdpType))
                {
                    Properties props = PdpUtil.createEmptyPropertiesForEmdClient("POWERBROKER");
                    client.setConfigProperties(props, false);
                }
                else
                    if ("POWERBROKER".equals(pdpType))
                    {
                        Properties props = PdpUtil.createEmptyPropertiesForEmdClient("SUDO");
                        client.setConfigProperties(props, false);
                    }
                // The chosen type's values are sent with true, while the clearing calls above pass
                // false.
                Properties props = PdpUtil.createPropertiesForEmdClient(pdpType,nvPairs);
                client.setConfigProperties(props, true);

            } catch (SQLException m)
            {
                getConnection().rollback();
                JobUtil.debug(m_log,"SQLException Exception while appling setting " + m.getMessage());
                m.printStackTrace();
                throw m;

            } catch (CommException cm)
            {
                getConnection().rollback();
                JobUtil.debug(m_log,"CommException Exception while appling setting " + cm.getMessage());
                cm.printStackTrace();
                throw cm;
            }
            finally
            {
                JDBCUtil.close(stmt);
            }
            getConnection().commit();

        }

    }

    /**
     * Returns null when the setting or its value list is null or empty. Otherwise it returns one
     * [name, value] row per PdpSettingValue, in list order, with the name taken from the value's
     * metadata. For example, two values give a 2x2 array.
     */
    private String[][] getNVPairsfromSetting(PdpSetting setting)
    {
        String[][] pairs = ( String[][] ) null;
        
        if ( (setting == null ) || ( setting.getPdpSettingValueList() == null) || (setting.getPdpSettingValueList().size() == 0 ) )
        {
            return pairs;
        }
        
        pairs = new String[setting.getPdpSettingValueList().size()][2];
        
        for ( int i = 0; i < setting.getPdpSettingValueList().size(); i++ )
        {
            PdpSettingValue settingValue = setting.getPdpSettingValueList().get(i);
            String name = settingValue.getPdpMetadataSetting().getPdpSettingName();
            String value = settingValue.getSettingValue();
            pairs[i][0] = name;
            pairs[i][1] = value;
            
        }
        
        return pairs;
    }

}
