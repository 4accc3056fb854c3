/*
 * Checked rule-store error carrying an EventRuleExceptionMessage and an optional cause. Because it
 * extends EventRuleException, getRLExpression must catch it first to mark the rule broken.
 */
package oracle.sysman.core.model.events.rulefwk.ruleengine;

import oracle.sysman.core.model.events.rulefwk.store.EventRuleException;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleExceptionMessage;

/**
 * Exception thrown by the <code>RuleGenerator</code>.
 * 
 */
public class RuleGeneratorException extends EventRuleException
{
	private static final long	serialVersionUID	= 1L;
	
	public RuleGeneratorException (EventRuleExceptionMessage msg)
	{
		super(msg);
	}
	
	public RuleGeneratorException (EventRuleExceptionMessage msg, Throwable cause)
	{
		super(msg, cause);
	}
}
