/*
 * Rule-store error for duplicate rules, built from an EventRuleExceptionMessage with an optional
 * cause.
 */
package oracle.sysman.core.model.events.rulefwk.store;

public class DuplicateRuleException extends EventRuleException
{

	private static final long serialVersionUID = 24362463L;

	public DuplicateRuleException(EventRuleExceptionMessage msg)
	{
		super(msg);
	}
	
	public DuplicateRuleException(EventRuleExceptionMessage msg, Throwable cause)
	{
		super(msg, cause);
	}
}
