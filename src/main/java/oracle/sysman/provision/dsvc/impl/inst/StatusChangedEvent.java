/*
 * Event reporting a status change for an instance within a deployment instance. Depending on the
 * constructor it carries a reason code, a status code, or a reason code with an integer job
 * status; the status-code constructor passes a null reason code to the base event.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;

/*package*/public class StatusChangedEvent extends DeploymentInstanceEvent {
	static final long serialVersionUID = 4412968761921941492L;
	
	/**
	 * -1 means no job status was given; only the four-argument constructor or setJobStatus
	 * replaces it.
	 */
	protected int m_iJobStatus = -1; 
	protected BaseInstance.StatusCode m_oStatus = null;
		
	public StatusChangedEvent(String deploymentInstanceGUID,
			String instanceGUID,
			BaseInstance.ReasonCode rCode) {
		super(deploymentInstanceGUID, instanceGUID, rCode);
	}

    public StatusChangedEvent(String deploymentInstanceGUID,
                              String instanceGUID,
                              BaseInstance.StatusCode sCode) {
        this(deploymentInstanceGUID, instanceGUID, (BaseInstance.ReasonCode)null);
        m_oStatus = sCode;
    }
	
	public StatusChangedEvent(String deploymentInstanceGUID,
			String instanceGUID,
			BaseInstance.ReasonCode rCode,
			int jobStatus) {
		this(deploymentInstanceGUID, instanceGUID, rCode);
		m_iJobStatus = jobStatus;
	}

	public void setJobStatus(int jobStatus) {
		m_iJobStatus = jobStatus; 
	}
	
	public int getJobStatus() { return m_iJobStatus; }

    public BaseInstance.StatusCode getStatusCode() {
        return m_oStatus;
    }

    public void setStatusCode(BaseInstance.StatusCode sCode) {
        m_oStatus = sCode;
    }
	
	public String toString() {
		return super.toString() + " job status = " + m_iJobStatus
         + " status : " + m_oStatus;
	}
}
