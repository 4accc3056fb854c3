package oracle.sysman.emSDK.notification;

import java.sql.Timestamp;

import oracle.sysman.emdrep.notification.JavaContent;

/**
 * An Alert notification message - one for each alert generated. An implementation of the NotificationMessage
 * interface
 * 
 */
public class AlertNotificationMessage extends NotificationMessage
{
  /** the JavaContent */
  private JavaContent m_javaContent = null;

  /**
   * Create a new AlertNotificationMessage object. Called internally when a JavaContent for an alert is found, creates
   * and returns the corresponding AlertNotificationMessage object
   * @param Java content
   */
  public AlertNotificationMessage(JavaContent jc)
  {
    // The type reaches the superclass before it is checked. A null content fails here with
    // NullPointerException.
    super(jc.getSourceType());

    // Two types are accepted: ALERT (1) and RCA_COMPLETED_SEVERITY (9). Callers tell them apart
    // with getSourceType; anything else throws IllegalArgumentException.
    if (jc.getSourceType() != NotificationMessage.ALERT && jc.getSourceType() != NotificationMessage.RCA_COMPLETED_SEVERITY)
    {
      throw new IllegalArgumentException("Source type should be Alert or RCA Completed Severity");
    }
    // Every getter reads through to this content on each call; this class keeps no values of its
    // own.
    m_javaContent = jc;
  }

  /*
   * The target name for the target to which the notification is applicable.
   */
  public String getTargetName()
  {
    return m_javaContent.getTargetName();
  }

  /**
   * The type of the target converted to a string.
   */
  public String getTargetType()
  {
    return m_javaContent.getTargetType();
  }

  /**
   * The display name to be used for this target in reports or UI.
   */
  public String getTargetDisplayName()
  {
    return m_javaContent.getTargetDisplayName();
  }

  /**
   * The display name of the target type to be used for this target in reports or UI.
   */
  public String getTargetTypeDisplayName()
  {
    return m_javaContent.getTargetTypeDisplayName();
  }

  /*
   * The target timezone region
   */
  public String getTargetTimezoneRegion()
  {
    // The region name is whatever the content reports as its target timezone.
    return m_javaContent.getTargetTimezone();
  }

  /**
   * The name of the host of the target.
   */
  public String getHost()
  {
    return m_javaContent.getHost();
  }

  /*
   * The severity guid
   */
  public String getSeverityGuid()
  {
    return m_javaContent.getSeverityGuid();
  }

  /*
   * The cycle guid
   */
  public String getCycleGuid()
  {
    return m_javaContent.getCycleGuid();
  }

  /*
   * The metric name
   */
  public String getMetricName()
  {
    return m_javaContent.getMetricName();
  }

  /*
   * The metric column
   */
  public String getMetricColumn()
  {
    return m_javaContent.getMetricColumn();
  }

  /*
   * The metric description
   */
  public String getMetricDescription()
  {
    return m_javaContent.getMetricDescription();
  }

  /*
   * The metric display name
   */
  public String getMetricDisplayName()
  {
    return m_javaContent.getMetricDisplayName();
  }

  /*
   * The metric column display name
   */
  public String getMetricColumnDisplayName()
  {
    return m_javaContent.getMetricColumnDisplayName();
  }

  /*
   * Severity level of alert. e.g. Clear, Minor Warning, Warning, Critical or Unreachable.
   */
  public String getViolationLevel()
  {
    return m_javaContent.getViolationLevel();
  }

  /*
   * The full text of the alert message.
   */
  public String getSeverityMessage()
  {
    return m_javaContent.getSeverityMessage();
  }

  /*
   * get the time stamp when the collection of metric was done
   */
  public Timestamp getCollectionTimestamp()
  {
    // Collection time maps to the content's occurred timestamp.
    return m_javaContent.getOccurredTimestamp();
  }

  /*
   * get the time stamp when the metric value was loaded
   */
  public Timestamp getLoadTimestamp()
  {
    // Load time maps to the content's logged timestamp.
    return m_javaContent.getLoggedTimestamp();
  }

  /*
   * get the metric value
   */
  public String getMetricValue()
  {
    return m_javaContent.getMetricValue();
  }

  /*
   * get the Rule name for which the alert was generated
   */
  public String getRuleName()
  {
    return m_javaContent.getRuleName();
  }

  /*
   * get the Rule owner for which the alert was generated
   */
  public String getRuleOwner()
  {
    return m_javaContent.getRuleOwner();
  }
  
  /*
   * Get the key names specified when the violation occurred
   */
  public String[] getKeyNames()
  {
    // Key names and key values come as separate arrays from the same content.
    return m_javaContent.getKeyNames();
  }

  /**
   * Get the key values specified when the violation occurred
   */
  public String[] getKeyValues()
  {
    return m_javaContent.getKeyValues();
  }
  
  /**
   * Get the context names specified when the violation occurred
   */
  public String[] getViolationContextNames()
  {
    return m_javaContent.getViolationContextNames();
  }

  /**
   * Get the context values specified when the violation occurred
   */
  public String[] getViolationContextValues()
  {
    return m_javaContent.getViolationContextValues();
  }

  /**
   * Get the target info array --> Lifecycle ,cost center, contacts etc.
   */
  public String[] getDeviceContext()
  {
    return m_javaContent.getDeviceContext();
  }
}
