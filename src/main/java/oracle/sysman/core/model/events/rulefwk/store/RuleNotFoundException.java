package oracle.sysman.core.model.events.rulefwk.store;

/**
 * ClassName :RuleNotFoundException 
 * Represents an exception when a requested EventRule is not found in the system/repository 
 */
public class RuleNotFoundException extends EventRuleException
{

	/**
	 * This is thrown when a requested rule is absent. It carries a message and optionally the
	 * cause.
	 */
	private static final long	serialVersionUID	= 24362464L;

	public RuleNotFoundException(EventRuleExceptionMessage msg)
	{
		super(msg);
	}

	public RuleNotFoundException(EventRuleExceptionMessage msg,Throwable cause)
	{
		super(msg,cause);
	}
}
