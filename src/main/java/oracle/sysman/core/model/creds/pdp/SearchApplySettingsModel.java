/*
 * Bean for one apply operation of a PDP setting, recording the setting, agent, applying user,
 * time, status code, error message, operation guid and execution id. PdpUtil.arrangeSettingvalues
 * reads the operation guid and fills the held PdpSetting. The remaining getters derive display
 * values from these fields.
 */
package oracle.sysman.core.model.creds.pdp;

import java.sql.Timestamp;
import java.util.Locale;

import oracle.sysman.emSDK.job.dtd.SchedulableEntity;
import oracle.sysman.emSDK.model.EMObject;

public class SearchApplySettingsModel  extends EMObject{

    private PdpSetting m_pdpSetting;
    private String m_agentName;
    private String m_appliedByUser;
    private Timestamp m_appliedOn;
    /**
     * Integer status code, turned into localized text by getNlsStatus.
     */
    private int m_status;
    private String m_errorMessage;
    /**
     * Key of the rows in MGMT_UPDATE_PDP_DATA_COPY that arrangeSettingvalues loads into the
     * setting.
     */
    private String m_operationGuid;
    private String m_executionID;

   public final static String BEAN_UI_NAME_KEY =  "emPageScope.model_creds_pdp_searchSettings";

    /**
     * Leaves every reference field null and the status 0.
     */
    public SearchApplySettingsModel() {
    }

    public SearchApplySettingsModel(PdpSetting setting, String opsguid,
                                           String executionID, String agent,
                                           String appliedBy,
                                           Timestamp appliedOn, int status,
                                           String errorMessage) {
        m_pdpSetting = setting;
        m_operationGuid = opsguid;
        m_executionID = executionID;
        m_agentName = agent;
        m_appliedByUser = appliedBy;
        m_appliedOn = appliedOn;
        m_errorMessage = errorMessage;
        m_status = status;
    }

    public void setPdpSetting(PdpSetting pdpSetting) {
        this.m_pdpSetting = pdpSetting;
    }

    public PdpSetting getPdpSetting() {
        return m_pdpSetting;
    }

    public void setAgentName(String agentName) {
        this.m_agentName = agentName;
    }

    public String getAgentName() {
        return m_agentName;
    }

    public void setAppliedByUser(String appliedByUser) {
        this.m_appliedByUser = appliedByUser;
    }

    public String getAppliedByUser() {
        return m_appliedByUser;
    }

    public void setAppliedOn(Timestamp appliedOn) {
        this.m_appliedOn = appliedOn;
    }

    public Timestamp getAppliedOn() {
        return m_appliedOn;
    }

    public void setStatus(int status) {
        this.m_status = status;
    }

    public int getStatus() {
        return m_status;
    }

    public void setErrorMessage(String errorMessage) {
        this.m_errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return m_errorMessage;
    }

    public void setOperationGuid(String operationGuid) {
        this.m_operationGuid = operationGuid;
    }

    public String getOperationGuid() {
        return m_operationGuid;
    }
   /**
    * Uses the JVM's default locale when the bean has no locale of its own.
    */
   public String getNlsStatus() {
        return SchedulableEntity.getNLSStatus((getLocale() == null) ? Locale.getDefault() :
            getLocale(), m_status);
    }

    public void setExecutionID(String executionID) {
        this.m_executionID = executionID;
    }

    public String getExecutionID() {
        return m_executionID;
    }

    /**
     * Returns null when no setting is held; getPdpType below follows the same rule.
     */
    public String getPdpSettingName(){
         String name = null;
         if(m_pdpSetting !=null){
             name =  m_pdpSetting.getPdpSettingName();
        }
        return name;
    }

    public String getPdpType(){
         String type = null;
         if(m_pdpSetting !=null){
             type=    m_pdpSetting.getPdpType();
        }
        return type;
    }

}
