/*
 * Event reporting that a step instance failed, with an optional text reason and exception
 * alongside the base reason code. The constructors chain from five arguments to four to three, so
 * each fills the fields it is given and leaves the rest null.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;

/**
 * Step failed event
 * 
 *
 */
/*package*/public class StepFailedEvent extends DeploymentInstanceEvent {
    static final long serialVersionUID = -4301192247170682687L;
    
    /**
     * Null unless set by the four- or five-argument constructor or by setReason.
     */
    protected String m_sReason;
    /**
     * Null unless set by the five-argument constructor or by setException.
     */
    protected Exception m_oException;
    
    public StepFailedEvent(String deploymentInstanceGUID, 
                           String instanceGUID, 
                           BaseInstance.ReasonCode rCode){
        super (deploymentInstanceGUID, instanceGUID, rCode);
    }
    
    /**
     * Constructor

     * @param deploymentInstanceGUID deployment instance guid
     * @param instanceGUID instance guid 
     * @param rCode reasoncode
     * @param reason record details
     */
    public StepFailedEvent(String deploymentInstanceGUID, 
                           String instanceGUID, 
                           BaseInstance.ReasonCode rCode,
                           String reason){
        this (deploymentInstanceGUID, instanceGUID, rCode);
        m_sReason = reason;
    }
    
    /**
     * Constructor
     * @param deploymentInstanceGUID
     * @param instanceGUID
     * @param rCode
     * @param reason
     * @param excep
     */
    public StepFailedEvent(String deploymentInstanceGUID, 
                           String instanceGUID, 
                           BaseInstance.ReasonCode rCode, 
                           String reason, 
                           Exception excep){
        this (deploymentInstanceGUID, instanceGUID, rCode, reason);
        m_oException = excep;
    }
    
    public String getReason(){ return m_sReason;}
    public void setReason(String reason){ m_sReason = reason;}
   
    public Exception getException(){ return m_oException;}
    public void setException(Exception excep){m_oException = excep;}
    
    public String toString(){
        // Only the exception is appended; the reason text does not appear in the result.
        return super.toString() + "exception = " + m_oException;
    }
}
