/*
 * Holds a rule GUID together with its schedule time; both fields are set only in the constructor,
 * and the Date passed in is the same object the getter returns.
 */
package oracle.sysman.core.model.events.rulefwk.ruleengine;

import java.util.Date;

/**
 * Pairs a rule GUID with the time it is scheduled for.
 */
public class DurationRuleEnqueue {

  private String ruleGUID;

  private Date scheduleTime;

  public DurationRuleEnqueue(String ruleGUID, Date scheduleTime) {
    this.ruleGUID = ruleGUID;
    this.scheduleTime = scheduleTime;

  }

  public Date getScheduleTime() {
    return this.scheduleTime;
  }

  public String getRuleGUID() {
    return this.ruleGUID;
  }

  @Override
  public String toString() {
    return "Rule: " + this.ruleGUID + " Schedule Time: " + this.scheduleTime;
  }

}
