package oracle.sysman.emSDK.notification;

import java.sql.Timestamp;

import oracle.sysman.emdrep.notification.JavaContent;

/**
 * An AlertCA notification message - one for each AlertCA generated. An implementation of the NotificationMessage
 * interface
 * 
 */
public class AlertCANotificationMessage extends NotificationMessage
{

  /** the JavaContent */
  private JavaContent m_javaContent = null;

  /**
   * Create a new AlertCANotificationMessage object. Called internally when a JavaContent for an alert CA corrective
   * action state change is found, creates and returns the corresponding AlertCANotificationMessage object
   * @param Java content
   */
  public AlertCANotificationMessage(JavaContent jc)
  {
    // The type reaches the superclass before it is checked. A null content fails here with
    // NullPointerException.
    super(jc.getSourceType());

    // Only ALERT_CA_STATE_CHANGE (4) is accepted. Any other type throws IllegalArgumentException,
    // so every instance wraps corrective action content.
    if (jc.getSourceType() != NotificationMessage.ALERT_CA_STATE_CHANGE)
    {
      throw new IllegalArgumentException("Source type should be Alert corrective action state change");
    }
    // Every getter reads through to this content on each call; this class keeps no values of its
    // own.
    m_javaContent = jc;
  }

  /**
   * Get the job name
   * @return the job name
   */
  public String getJobName()
  {
    return m_javaContent.getJobName();
  }

  /**
   * Get the job type
   * @return the job type
   */
  public String getJobType()
  {
    return m_javaContent.getJobType();
  }

  /**
   * Get the owner of the job
   * @return the owner of the job
   */
  public String getJobOwner()
  {
    return m_javaContent.getJobOwner();
  }

  /**
   * Get the job state
   * @return the job state
   */
  public String getJobStatus()
  {
    return m_javaContent.getJobStatus();
  }

  /**
   * Get the severity guid
   * @return the severity guid
   */
  public String getSeverityGuid()
  {
    return m_javaContent.getSeverityGuid();
  }

  /**
   * Get the cycle guid
   * @return the cycle guid
   */
  public String getCycleGuid()
  {
    return m_javaContent.getCycleGuid();
  }

  /**
   * The names of the targets to which the notification is applicable.
   * @return a list of targe names corresponding to members of the group specified.
   */
  public String[] getTargetNames()
  {
    return m_javaContent.getTargetNames();
  }

  /**
   * The types of the targets converted to strings.
   * @return a list of target types corresponding to members of the group specified.
   */
  public String[] getTargetTypes()
  {
    return m_javaContent.getTargetTypes();
  }

  /**
   * The target timezone region
   * @return the target timezone
   */
  public String getTargetTimezoneRegion()
  {
    // The region name is whatever the content reports as its target timezone.
    return m_javaContent.getTargetTimezone();
  }

  /**
   * The metric name
   * @return the metric name
   */
  public String getMetricName()
  {
    return m_javaContent.getMetricName();
  }

  /**
   * The metric column
   * @return the metric column
   */
  public String getMetricColumn()
  {
    return m_javaContent.getMetricColumn();
  }

  /**
   * The metric display name
   * @return the metric display name
   */
  public String getMetricDisplayName()
  {
    return m_javaContent.getMetricDisplayName();
  }

  /**
   * The metric column display name
   * @return the metric column display name
   */
  public String getMetricColumnDisplayName()
  {
    return m_javaContent.getMetricColumnDisplayName();
  }

  /**
   * get the violation level
   * @return - violation level
   */
  public String getViolationLevel()
  {
    return m_javaContent.getViolationLevel();
  }

  /**
   * get the time stamp when the collection of metric was done
   * @return - collection timestamp
   */
  public Timestamp getCollectionTimestamp()
  {
    // Collection time maps to the content's occurred timestamp.
    return m_javaContent.getOccurredTimestamp();
  }

  /**
   * get the time stamp when the metric value was loaded
   * @return - load timestamp
   */
  public Timestamp getLoadTimestamp()
  {
    // Load time maps to the content's logged timestamp.
    return m_javaContent.getLoggedTimestamp();
  }

  /**
   * get the metric value
   * @return - metric value
   */
  public String getMetricValue()
  {
    return m_javaContent.getMetricValue();
  }

  /**
   * get the Rule name for which the alert was generated
   * @return - Rule name
   */
  public String getRuleName()
  {
    return m_javaContent.getRuleName();
  }

  /**
   * get the Rule owner for which the alert was generated
   * @return - Rule owner
   */
  public String getRuleOwner()
  {
    return m_javaContent.getRuleOwner();
  }

  /**
   * Get the key names specified when the violation occurred
   * @return String[]
   */
  public String[] getKeyNames()
  {
    // Key names and key values come as separate arrays from the same content.
    return m_javaContent.getKeyNames();
  }

  /**
   * Get the key values specified when the violation occurred
   * @return String[]
   */
  public String[] getKeyValues()
  {
    return m_javaContent.getKeyValues();
  }

  /**
   * Get the context names specified when the violation occurred
   * @return String[]
   */
  public String[] getViolationContextNames()
  {
    // Context names and values likewise come as two separate arrays.
    return m_javaContent.getViolationContextNames();
  }

  /**
   * Get the context values specified when the violation occurred
   * @return String[]
   */
  public String[] getViolationContextValues()
  {
    return m_javaContent.getViolationContextValues();
  }

  /**
   * Get the target info array --> Lifecycle ,cost center, contacts etc.
   * @return String[]
   */
  public String[] getDeviceContext()
  {
    return m_javaContent.getDeviceContext();
  }
}
