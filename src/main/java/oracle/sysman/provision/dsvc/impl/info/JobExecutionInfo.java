/*
 * Value holder for the context of one job execution: the constructor sets the job and execution
 * ids, name, type, description and an integer status, and each getter returns its field as stored.
 * There are no setters, so a caller such as JobProducerInstanceInfo exposes it read-only through
 * the JobExecution interface.
 */
package oracle.sysman.provision.dsvc.impl.info;

import oracle.sysman.provision.dsvc.api.inst.JobExecution;

/**
 * Information about the job to communicate the job context, etc.
 */
public class JobExecutionInfo implements JobExecution
{
  String m_sJobID;		  // Job id
  String m_sExecID;     //Execution ID
  String m_sJobName;	  // Job name
  String m_sJobType;    // Job type
  String m_sJobDescription; // Job description
  /**
   * Stored as given; nothing here checks its range or interprets the value.
   */
  int    m_iJobStatus;


  public JobExecutionInfo(String jobID, String execID, String jobName, 
    String jobType, String jobDesc, int jobStatus)
  {
    m_sJobID = jobID; 
    m_sExecID = execID; 
    m_sJobName = jobName; 
    m_sJobType = jobType; 
    m_sJobDescription = jobDesc;
    m_iJobStatus = jobStatus;
  }
  public String getJobID()
  {
    return m_sJobID;
  }

  public String getExecID()
  {
    return m_sExecID;
  }

  public String getJobName()
  {
    return m_sJobName;
  }

  public String getJobType()
  {
    return m_sJobType;
  }

  public String getJobDescription()
  {
    return m_sJobDescription;
  }

  public int getJobStatus()
  {
    return m_iJobStatus;
  }
}
