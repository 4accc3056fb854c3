/*
 * Abstract holder for the state of one deployment instance: GUID, status and reason codes, four
 * timestamps, status URL and index. All are set once by the constructor and read back by getters.
 * Comments are not held in memory; each `getComments` or `addComment` call goes to the repository
 * through `DepSvcDataSource`. The completed and running checks, and with them elapsed time, are
 * derived from the stored status code through `StatusCodeUtil`.
 */
package oracle.sysman.provision.dsvc.impl.info;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.provision.common.Comment;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.impl.inst.StatusCodeUtil;
import oracle.sysman.provision.dsvc.util.TimeUtil;

public abstract class BaseInstanceInfo implements BaseInstance
{
  protected String                          m_sGUID;

  protected BaseInstance.StatusCode         m_oStatusCode;

  protected BaseInstance.ReasonCode         m_oReasonCode;

  protected List<Comment>                   m_oComments;

  protected Timestamp                       m_oCreatedOn;
  
  protected Timestamp                       m_oStartedOn;  

  protected Timestamp                       m_oLastUpdatedOn;
  
  protected Timestamp                       m_oCompletedOn;

  protected String                          m_sStatusURL;
  
  protected int                             m_iIndex;

  public BaseInstanceInfo(String  guid,  BaseInstance.StatusCode status,
                          BaseInstance.ReasonCode reason, Timestamp createdOn, Timestamp startedOn, 
                          Timestamp lastUpdatedOn, Timestamp completedOn, String statusURL, int index)
  {
    m_sGUID          = guid;

    m_oStatusCode    = status;
    m_oReasonCode    = reason;

    m_oCreatedOn     = createdOn;
    m_oStartedOn     = startedOn;
    m_oLastUpdatedOn = lastUpdatedOn;
    m_oCompletedOn   = completedOn;
    
    m_sStatusURL     = statusURL;
    
    m_iIndex         = index;
  }

  public String getGUID()
  {
    return m_sGUID;
  }

  public BaseInstance.StatusCode getStatusCode()
  {
    return m_oStatusCode;
  }

  public BaseInstance.ReasonCode getReasonCode()
  {
    return m_oReasonCode;
  }

  /**
   * Queries the repository on every call, so the result reflects the stored comments at that
   * moment. `SQLException` is passed to the caller unwrapped.
   */
  public Iterator<Comment> getComments() throws SQLException
  {
    return DepSvcDataSource.instance().getComments(this);
  }

  /**
   * Writes immediately, passing this instance as the owner of the comment.
   */
  public void addComment(Comment comment) throws SQLException
  {
    DepSvcDataSource.instance().insertComment(this, comment);
  }
  
  public Timestamp getCreatedOn()
  {
    return m_oCreatedOn;
  }

  public Timestamp getStartedOn()
  {
    return m_oStartedOn;
  }

  public Timestamp getLastUpdatedOn()
  {
    return m_oLastUpdatedOn;
  }
  
  public Timestamp getCompletedOn()
  {
    return m_oCompletedOn;  
  }

  /**
   * Combines creation, completion and last-update times with the running flag. Because `isRunning`
   * reads the status code, the result depends on both the timestamps and the status.
   */
  public long getElapsedTime()
  {
    return TimeUtil.getElapsedTime(getCreatedOn(), getCompletedOn(), getLastUpdatedOn(), isRunning());
  }

  public String   getStatusURL()
  {
    return m_sStatusURL;
  }
  
  public int      getIndex()
  {
    return m_iIndex;
  }

  /**
   * Decided by the status code alone, not by whether `m_oCompletedOn` is set.
   */
  public boolean isCompleted()
  {
    return StatusCodeUtil.isCompleted(getStatusCode());
  }
  
  public boolean isRunning()
  {
    return StatusCodeUtil.isRunning(getStatusCode());
  }
}
