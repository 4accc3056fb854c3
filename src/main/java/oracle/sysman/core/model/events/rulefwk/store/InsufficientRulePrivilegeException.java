package oracle.sysman.core.model.events.rulefwk.store;

/**
 * ClassName :InsufficientRulePrivilegeException
 * Thrown when a user does not have privilege to execute a method call. 
 */
public class InsufficientRulePrivilegeException extends EventRuleException
{

	/**
	 * This carries a message and optionally the underlying cause. Its serialVersionUID differs
	 * from the other rule exceptions.
	 */
	private static final long	serialVersionUID	= 24362462L;

	public InsufficientRulePrivilegeException(EventRuleExceptionMessage msg)
	{
		super(msg);
	}

	public InsufficientRulePrivilegeException(EventRuleExceptionMessage msg,Throwable cause)
	{
		super(msg,cause);
	}
}
