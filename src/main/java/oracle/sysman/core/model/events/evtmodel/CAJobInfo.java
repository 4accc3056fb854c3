package oracle.sysman.core.model.events.evtmodel;

import oracle.sysman.emSDK.events.metadata.SeverityCode;

/**
 ** CAJobInfo.java
 **
 ** This class has attributes that define the job that was
 ** executed when an event was published. The three
 ** attributes are: a job execution id, the current status
 ** of the job execution and the severity level.
 */
public class CAJobInfo
{
  private String mExecID;                            // last job execution that triggered publishing this event.
  /**
   * Plain int status code. The class applies no range or meaning to it.
   */
  private int mJobStatus;                            // the current status of the execution
  private SeverityCode mSeverityLevel;

  /**
   * Package-private, so only classes in this package can create one. Arguments are stored as given
   * with no checks, and the public setters can change any field later.
   */
  CAJobInfo(String executionID, int jobStatus, SeverityCode severityLevel)
  {
    this.mExecID = executionID;
    this.mJobStatus = jobStatus;
    this.mSeverityLevel = severityLevel;
  }

  public void setJobExecutionID(String executionID)
  {
    this.mExecID = executionID;
  }

  public void setJobStatus(int jobStatus)
  {
    this.mJobStatus = jobStatus;
  }

  public void setSeverityLevel(SeverityCode severityLevel)
  {
    this.mSeverityLevel = severityLevel;
  }

  public String getJobExecutionID()
  {
    return mExecID;
  }

  public int getJobStatus()
  {
    return mJobStatus;
  }

  public SeverityCode getSeverityLevel()
  {
    return mSeverityLevel;
  }
}
