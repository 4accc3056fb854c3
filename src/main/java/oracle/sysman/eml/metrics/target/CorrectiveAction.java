package oracle.sysman.eml.metrics.target;

import oracle.sysman.emSDK.creds.JobCredRecord;
import oracle.sysman.emSDK.job.MultiTaskJob;
import oracle.sysman.emSDK.job.dtd.Parameter;

/**
 * A corrective action job as the monitoring settings pages hold it before it is submitted: the
 * single-task job's name, description, owner, parameters and overridden credentials, or
 * the multi-task job, with the id of the job it was made from (null for a new one).
 */
public class CorrectiveAction
{
  private String               m_name;
  private String               m_description;
  private String               m_owner;
  private Parameter[]          m_parameters;
  private JobCredRecord[]      m_overriddenCreds;
  private MultiTaskJob         m_multiTaskJob;
  private String               m_jobID;
  private CALargeParamIntgBean m_largeParamIntgBean;

  public CorrectiveAction(String name, String description, String type, String owner, Parameter[] parameters,
                          JobCredRecord[] overriddenCreds, String jobID, CALargeParamIntgBean largeParamIntgBean)
  {
    m_name = name;
    m_description = description;
    m_owner = owner;
    m_parameters = parameters;
    m_overriddenCreds = overriddenCreds;
    m_jobID = jobID;
    m_largeParamIntgBean = largeParamIntgBean;
  }

  public CorrectiveAction(MultiTaskJob multiTaskJob, String jobID, CALargeParamIntgBean largeParamIntgBean)
  {
    m_multiTaskJob = multiTaskJob;
    m_jobID = jobID;
    m_largeParamIntgBean = largeParamIntgBean;
  }

  public String getName()
  {
    return m_name;
  }

  public String getDescription()
  {
    return m_description;
  }

  public String getOwner()
  {
    return m_owner;
  }

  public Parameter[] getParameters()
  {
    return m_parameters;
  }

  public JobCredRecord[] getOverriddenCreds()
  {
    return m_overriddenCreds;
  }

  public MultiTaskJob getMultiTaskJob()
  {
    return m_multiTaskJob;
  }

  public String getJobID()
  {
    return m_jobID;
  }

  public CALargeParamIntgBean getCALargeParamIntgBean()
  {
    return m_largeParamIntgBean;
  }
}
