/*
 * Holds the identity, descriptive fields and an integer status of one job execution. It can be
 * built from a Job model, from a job ID and execution ID, or by copying another instance, and
 * every field can be changed later through setters.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.provision.dsvc.api.inst.JobExecution;

public class JobExecutionImpl implements JobExecution
{
  String m_jobID;
  String m_execID;
  String m_jobName;
  String m_jobType;
  String m_jobDesc;
  /**
   * Starts at 1 for every constructor except the copy constructor, which takes the source's
   * status.
   */
  int m_iJobStatus = 1;
  
  /**
   * Copies ID, execution ID, name and description from the job; the job type stays null and the
   * status keeps its default.
   */
  public JobExecutionImpl(Job job)
  {
    m_jobID = job.getJobId();
    m_execID = job.getExecutionId();
    m_jobName = job.getJobName();
    m_jobDesc = job.getDescription();
  }
  
  /**
   * Only the two IDs are set; name, type and description stay null until their setters are called.
   */
  public JobExecutionImpl(String jobid, String execid)
  {
    m_jobID = jobid;
    m_execID = execid;
  }
  
  /**
   * Copies all six fields from the source through its getters, including type and status.
   */
  public JobExecutionImpl(JobExecutionImpl jExec)
  {
    m_jobID = jExec.getJobID();
    m_execID = jExec.getExecID();
    m_jobName = jExec.getJobName();
    m_jobType = jExec.getJobType();
    m_jobDesc = jExec.getJobDescription();
    m_iJobStatus = jExec.getJobStatus();
  }
  
  public String getJobID()
  {
    return m_jobID;
  }
  
  public String getExecID()
  {
    return m_execID;
  }
  
  public String getJobName()
  {
    return m_jobName;
  }
  
  public String getJobType()
  {
    return m_jobType;
  }
  
  public String getJobDescription()
  {
    return m_jobDesc;
  }
  
  public int getJobStatus()
  {
    return m_iJobStatus;
  }
  
  public void setJobName(String jName)
  {
    m_jobName = jName;
  }
  
  public void setJobType(String jType)
  {
    m_jobType = jType;
  }
  
  public void setJobDescription(String jDesc)
  {
    m_jobDesc = jDesc;
  }
  
  public void setJobID(String jobID)
  {
    m_jobID = jobID;
  }
  
  public void setExecID(String execID)
  {
    m_execID = execID;
  }
  
  public void setJobStatus(int jobStatus)
  {
    m_iJobStatus = jobStatus;
  }
}
