/*
 * Carries an optional EventRuleExceptionMessage alongside the standard exception data, using the
 * message's label as the exception text.
 */
package oracle.sysman.core.model.events.rulefwk.store;

public class EventRuleException extends Exception
{
  private static final long serialVersionUID = 24362461L;
  private EventRuleExceptionMessage msg;
  
  public EventRuleException()
  {
    msg = null;
  }

  public EventRuleException(EventRuleExceptionMessage msg)
  {
    super(msg.getLabel());
    this.msg = msg;
  }
  
  public EventRuleException(EventRuleExceptionMessage msg, Throwable cause)
  {
    super(msg.getLabel(), cause);
    this.msg = msg;
  }
  
  public EventRuleException(Throwable cause)
  {
    super(cause);
    this.msg = null;
  }
  
  
  /**
   * Returns null for exceptions built without a message object; the message-taking constructors
   * need a non-null msg because they read its label first.
   */
  public EventRuleExceptionMessage getExceptionMessage()
  {
    return msg;
  }
}
