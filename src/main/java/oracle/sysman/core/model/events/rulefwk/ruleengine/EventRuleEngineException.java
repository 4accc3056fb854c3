/*
 * Checked exception that execute throws when the rule session fails while processing an event,
 * keeping the cause.
 */
package oracle.sysman.core.model.events.rulefwk.ruleengine;

public class  EventRuleEngineException extends Exception
{

  static final long serialVersionUID = 11000;
  
  public EventRuleEngineException(String msg)
  {
    super(msg);
  }

  public EventRuleEngineException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
