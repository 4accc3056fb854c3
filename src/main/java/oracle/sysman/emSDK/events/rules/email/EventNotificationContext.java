package oracle.sysman.emSDK.events.rules.email;

import java.sql.Connection;

import oracle.sysman.emSDK.events.evtmodel.IEvent;
import oracle.sysman.emdrep.notification.NotificationContentDetails;

/**
 * Mutable holder with no validation. Each field stays null, or zero for the repeat count, until
 * its setter runs, and calling a setter again overwrites the earlier value.
 */
public class EventNotificationContext
{
  private IEvent event;
  private String ruleName;
  private String ruleOwner;
  /**
   * Zero when setRepeatCount was never called, so an unset count reads the same as a count of
   * zero.
   */
  private int repeatCount;
  /**
   * Only the reference is held. Nothing here opens, commits or closes the connection, so whoever
   * supplies it keeps that duty.
   */
  private Connection dbConnection;
  private NotificationContentDetails notifConDet;

  /**
   * Set the incoming event.
   *
   * @param event The incoming event.
   */
  public void setEvent(IEvent event)
  {
    this.event = event;
  }

  /**
   * Gets the incoming event.
   *
   * @return The incoming event
   */
  public IEvent getEvent()
  {
    return this.event;
  }

  /**
   * Set the rule name.
   *
   * @param ruleName The ruleName that caused this event to be delivered.
   */
  public void setRuleName(String ruleName)
  {
    this.ruleName = ruleName;
  }

  /**
   * Gets the rule name that caused this event to be delivered
   *
   * @return The rule name that caused this event to be delivered
   */
  public String getRuleName()
  {
    return this.ruleName;
  }

  /**
   * Set the rule owner.
   *
   * @param ruleOwner The ruleOwner that caused this event to be delivered.
   */
  public void setRuleOwner(String ruleOwner)
  {
    this.ruleOwner = ruleOwner;
  }

  /**
   * Gets the rule owner that caused this event to be delivered
   *
   * @return The rule owner that caused this event to be delivered
   */
  public String getRuleOwner()
  {
    return this.ruleOwner;
  }

  /**
   * Set the repeat Count.
   *
   * @param repeatCount The repeatCount this event had
   */
  public void setRepeatCount(int repeatCount)
  {
    this.repeatCount = repeatCount;
  }

  /**
   * Gets the repeat count this event had
   *
   * @return repeatCount for this event
   */
  public int getRepeatCount()
  {
    return this.repeatCount;
  }

  /**
   * Set the database connection in use.
   *
   * @param newdbConnection The database connection where rules are being executed
   */
  public void setDbConnection(Connection newdbConnection)
  {
    // Replacing the connection drops the old reference without closing it.
    this.dbConnection = newdbConnection;
  }

  /**
   * Gets the database connection where rules are being executed
   *
   * @return databaseConnection
   */
  public Connection getDbConnection()
  {
    return this.dbConnection;
  }

  /**
   * Set the event content details
   *
   * @param notifConDet The event content details
   */
  public void setNotifConDet(NotificationContentDetails notifConDet)
  {
    this.notifConDet = notifConDet;
  }

  /**
   * Gets the event content details
   *
   * @return notifConDet
   */
  public NotificationContentDetails getNotifConDet()
  {
    return this.notifConDet;
  }

}
