package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;

/**
 * Status update event: This captures a status update event from within 
 * a step of an operation. A method may want to update the status 
 * for debugging or tracking purposes
 *
 */
/*package*/public class StatusUpdateEvent extends DeploymentInstanceEvent {
	static final long serialVersionUID = 1865157374666680041L;
	/**
	 * The new status, held apart from the reason code; the task container uses it to announce a
	 * recovered status.
	 */
	BaseInstance.StatusCode m_oStatus;
	
	/**
	 * Constructor
	 * 
	 * @param deploymentInstanceGUID deployment instance guid
	 * @param instanceGUID instance guid
	 * @param rCode reasoncode
	 * @param sCode status
	 * 
	 */
	public StatusUpdateEvent(String deploymentInstanceGUID, 
			String instanceGUID,
			BaseInstance.ReasonCode rCode,
			BaseInstance.StatusCode sCode) {
		super (deploymentInstanceGUID, instanceGUID, rCode);
		m_oStatus = sCode;			
	}
	
	public BaseInstance.StatusCode getStatusCode () {
		return m_oStatus;
	}
	
	public void setStatusCode (BaseInstance.StatusCode sCode) {
		m_oStatus = sCode;
	}
	
	public String toString () {
		return super.toString() + " status = " + getStatusCode();
	}
}
