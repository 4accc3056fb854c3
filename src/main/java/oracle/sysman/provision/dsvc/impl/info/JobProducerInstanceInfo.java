/*
 * Run-time record for one instance of a job-producer step; it is not a container. getStep returns
 * the JobProducerImpl it was built from. The job execution context is not a constructor argument:
 * it stays null until setJobExecution is called, so getJobExecution gives a useful result only
 * after that call.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.Timestamp;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.JobExecution;
import oracle.sysman.provision.dsvc.api.inst.JobProducerInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.impl.oper.JobProducerImpl;

public class JobProducerInstanceInfo extends BaseInstanceInfo implements JobProducerInstance {
	protected JobProducerImpl m_oJobProducer;
	/**
	 * Null until setJobExecution; getJobExecution hands it out as the JobExecution interface.
	 */
	protected JobExecutionInfo m_oJobExecInfo;
  
  public JobProducerInstanceInfo(JobProducerImpl jobProducer, String guid, BaseInstance.StatusCode status, BaseInstance.ReasonCode reason, 
	    Timestamp createdOn, Timestamp startedOn, Timestamp lastUpdatedOn, Timestamp completedOn, String statusURL, int execCount)
	{
		super(guid, status, reason, createdOn, startedOn, lastUpdatedOn, completedOn, statusURL, execCount);
		m_oJobProducer = jobProducer;
	}
	
	/*
	 * (non-Javadoc)
	 * @see oracle.sysman.provision.dsvc.api.inst.JobProducerInstance#getJobExecution()
	 */
	@Override
	public JobExecution getJobExecution() {
		return m_oJobExecInfo;
	}
  
  public void setJobExecution(JobExecutionInfo jobExecution)
  {
    m_oJobExecInfo = jobExecution;
  }

	@Override
	public BaseInstance.InstType getInstanceType()
	{
	  return BaseInstance.InstType.JOB_PRODUCER_INST;
	}

	@Override
	public BaseStep getStep() {
		return m_oJobProducer;
	}
}
